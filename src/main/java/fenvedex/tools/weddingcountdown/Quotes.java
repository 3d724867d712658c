package fenvedex.tools.weddingcountdown;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import java.util.Arrays;

/**
 * Shows a wedding quote, and another on each tap; the one shown is saved as "currentQuote" for the menu.
 */
public class Quotes extends AppCompatActivity {
    String[] quotes;
    int index;
    TextView quoteText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quotes);
        quotes = getResources().getStringArray(R.array.quotes);
        quoteText = findViewById(R.id.quotetext);
        SharedPreferences sP = PreferenceManager.getDefaultSharedPreferences(this);
        // Opens on the saved quote, or on the first one when none is saved yet.
        index = Math.max(0, Arrays.asList(quotes).indexOf(sP.getString("currentQuote", "")));
        showQuote();
        findViewById(R.id.nextquote).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                index = (index + 1) % quotes.length;
                showQuote();
            }
        });
    }

    private void showQuote() {
        quoteText.setText(quotes[index]);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("currentQuote", quotes[index]).apply();
    }
}

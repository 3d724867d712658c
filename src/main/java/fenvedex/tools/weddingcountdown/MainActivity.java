/*
 * Runs the countdown screen. onCreate either hands over to the menu, or reads from default
 * preferences, once: names, phrase, font style, colour, shown units, event date and theme. Between
 * onResume and onPause, tick redraws the remaining time every second on the main thread, and
 * countdownText splits the seconds over the chosen units. The background is one of Misc's theme
 * drawables, or the picture whose URI CropSavedPref keeps.
 */
package fenvedex.tools.weddingcountdown;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import org.joda.time.LocalDateTime;

import java.io.FileNotFoundException;

import fenvedex.tools.weddingcountdown.userimage.CenterCropDrawable;
import fenvedex.tools.weddingcountdown.userimage.CropSavedPref;

/**
 * The countdown screen: the names, the phrase and the time left in the units chosen in Settings.
 */
public class MainActivity extends AppCompatActivity {
    SharedPreferences sP;
    TextView cdtime;
    LocalDateTime eventDate;
    boolean showDays, showHours, showMins, showSecs;
    /**
     * Bound to the main looper, so tick may touch views.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    final Runnable tick = new Runnable() {
        @Override
        public void run() {
            updateCountdown();
            // Reposts itself, so one call to run starts a chain that lasts until removeCallbacks
            // in onPause.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sP = PreferenceManager.getDefaultSharedPreferences(this);
        // Unless the countdown is the main screen, the menu is, and the countdown is opened from there.
        if (!sP.getBoolean("cdasmain", false) && !"mainmenu".equals(getIntent().getStringExtra("calledfrom"))) {
            startActivity(new Intent(this, MainMenuActivity.class));
            finish();
            // Returning here skips the layout and every read below for an activity that is already
            // finishing.
            return;
        }
        setContentView(R.layout.countdown);

        TextView names = findViewById(R.id.cdnames);
        TextView phrase = findViewById(R.id.cdphrase);
        cdtime = findViewById(R.id.cdtime);
        names.setText(sP.getString("name", ""));
        phrase.setText(sP.getString("cdphrase", getResources().getString(R.string.cdphrase)));

        // The style index in R.array.style_array is the Typeface style.
        Typeface font = Typeface.create(Typeface.createFromAsset(getAssets(), "fonts/COMFORTAA-REGULAR.TTF"),
                sP.getInt("style", 0));
        int textColor = sP.getInt("tColor", Color.BLACK);
        for (TextView tv : new TextView[]{names, phrase, cdtime}) {
            tv.setTypeface(font);
            tv.setTextColor(textColor);
        }

        showDays = sP.getBoolean("showDays", true);
        showHours = sP.getBoolean("showHours", true);
        showMins = sP.getBoolean("showMins", true);
        showSecs = sP.getBoolean("showSecs", true);
        // The month is stored as 1 to 12, as LocalDateTime expects. With nothing saved, the target
        // is midnight on 1 January 2020.
        eventDate = new LocalDateTime(sP.getInt("year", 2020), sP.getInt("month", 1), sP.getInt("day", 1),
                sP.getInt("hour", 0), sP.getInt("minute", 0));

        setBackgroundTheme(sP.getInt("theme", 0));

        Button menu = findViewById(R.id.menubutton);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(v.getContext(), MainMenuActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Draws at once rather than a second later, then schedules the next tick.
        tick.run();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(tick);
    }

    private void updateCountdown() {
        // toDate reads the local date-time in the device's default time zone. Once the date has
        // passed, the clamp keeps every unit at 0.
        long millisLeft = eventDate.toDate().getTime() - System.currentTimeMillis();
        cdtime.setText(countdownText(Math.max(0, millisLeft) / 1000));
    }

    /**
     * One line per shown unit. The largest shown unit takes all the time above it: with days hidden,
     * hours count the whole time.
     */
    String countdownText(long seconds) {
        StringBuilder text = new StringBuilder();
        if (showDays) {
            // Example: 90061 seconds with all units shown gives 1 day, then 3661 left gives 1
            // hour, and 61 gives 1 minute and 1 second. With days hidden, the hours line reads 25.
            text.append(seconds / 86400).append(' ').append(getString(R.string.days2)).append('\n');
            seconds %= 86400;
        }
        if (showHours) {
            text.append(seconds / 3600).append(' ').append(getString(R.string.hours2)).append('\n');
            seconds %= 3600;
        }
        if (showMins) {
            text.append(seconds / 60).append(' ').append(getString(R.string.minutes2)).append('\n');
            seconds %= 60;
        }
        if (showSecs) {
            text.append(seconds).append(' ').append(getString(R.string.seconds2)).append('\n');
        }
        // Trim drops the last newline; with no unit shown the text is empty.
        return text.toString().trim();
    }

    private void setBackgroundTheme(int themeID) {
        Misc.setImgReferences();
        Drawable dr = ContextCompat.getDrawable(getApplicationContext(), Misc.setUserTheme(themeID));
        getWindow().setBackgroundDrawable(new CenterCropDrawable(dr));
        // The same theme drawable goes on both the window and the content view, each wrapped to
        // fill and crop.
        findViewById(android.R.id.content).setBackground(new CenterCropDrawable(dr));
        String imagePath = CropSavedPref.getStoredImagePath(this);
        // Theme 20 is the user's own picture; without a readable one the gray window stays.
        if (themeID == 20 && !imagePath.isEmpty()) {
            Uri uri = Uri.parse(imagePath);
            try {
                Drawable picture = Drawable.createFromStream(getContentResolver().openInputStream(uri), uri.toString());
                findViewById(android.R.id.content).setBackground(new CenterCropDrawable(picture));
            } catch (FileNotFoundException e) {
                // Only the window turns gray here; the content view keeps the drawable set above.
                getWindow().setBackgroundDrawableResource(R.color.gray28);
            }
        }
    }
}

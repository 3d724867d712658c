package fenvedex.tools.weddingcountdown;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import fenvedex.tools.weddingcountdown.userimage.CropSavedPref;

/**
 * Lists the background themes. A free or owned theme is saved and Settings opens again showing
 * it; a premium theme not owned yet opens Settings with its position, which starts the purchase
 * there; the last entry lets the user pick an own picture.
 */
public class ChooseTheme extends AppCompatActivity {
    private static final int OWN_PICTURE = 20;
    private static final int PICK_IMAGE = 1;
    String[] themes, themeskus;
    SharedPreferences sP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choosetheme);
        sP = PreferenceManager.getDefaultSharedPreferences(this);
        themes = getResources().getStringArray(R.array.bgthemes);
        themeskus = getResources().getStringArray(R.array.themeskus);

        String[] labels = new String[themes.length];
        for (int i = 0; i < themes.length; i++) {
            labels[i] = themeskus[i].startsWith("bg") ? themes[i] + " (premium)" : themes[i];
        }
        ListView themeList = findViewById(R.id.themeList);
        themeList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));
        themeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == OWN_PICTURE) {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    startActivityForResult(intent, PICK_IMAGE);
                    return;
                }
                String sku = themeskus[position];
                if (!sku.startsWith("bg") || sP.getBoolean(sku, false)) {
                    saveThemeAndOpenSettings(position);
                } else {
                    // not owned: Settings starts the purchase of this theme
                    Intent intent = settingsIntent();
                    intent.putExtra("premiumThemePosition", position);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            // keep read access after a restart, Settings and the countdown load the picture later
            getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            CropSavedPref.storeImagePath(this, uri.toString());
            saveThemeAndOpenSettings(OWN_PICTURE);
        }
    }

    private void saveThemeAndOpenSettings(int position) {
        SharedPreferences.Editor editor = sP.edit();
        editor.putInt("theme", position);
        editor.commit();
        startActivity(settingsIntent());
        finish();
    }

    // a new Settings in place of the one below this screen
    private Intent settingsIntent() {
        Intent intent = new Intent(this, AppSettings.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
}

package fenvedex.tools.weddingcountdown.userimage;

import android.content.Context;

import androidx.preference.PreferenceManager;

/**
 * Where the URI of the user's own background picture (theme 20) is kept.
 */
public class CropSavedPref {
    private static final String KEY = "storedImagePath";

    public static String getStoredImagePath(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY, "");
    }

    public static void storeImagePath(Context context, String path) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY, path).commit();
    }
}

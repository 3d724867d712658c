// Small working replacement for the to-do widget's typeface helper: no font file here; it gives the system sans-serif.
package com.yalantis.beamazingtoday.util;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceUtil {

    public static Typeface getAvenirTypeface(Context context) {
        return Typeface.SANS_SERIF;
    }
}

// Stand-in for the ads SDK's LoadAdError: the error reported when an ad could not be loaded.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}

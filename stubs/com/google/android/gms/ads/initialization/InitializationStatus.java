// Stand-in for the ads SDK's InitializationStatus: passed when initialisation completes; it carries nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}

/*
 * Receives the completion notice from MobileAds.initialize, which WeddingApplication passes it to.
 * The constructor stores that application, and the completion method takes the initialization
 * status without acting on it.
 */
package fenvedex.tools.weddingcountdown;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

class InitializationCallback implements OnInitializationCompleteListener {

    final WeddingApplication application;

    InitializationCallback(WeddingApplication application) {
        this.application = application;
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        // This callback is invoked once the AdMob SDK is initialized.
    }
}

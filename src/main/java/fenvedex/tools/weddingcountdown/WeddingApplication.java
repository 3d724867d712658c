/*
 * Sets up app-wide services at process start. It connects to Play Billing, whose async purchase
 * query writes each owned product into default SharedPreferences as a boolean. It also initializes
 * Mobile Ads and reads the premium and no-ads flags once. It tracks the most recently started
 * activity through the activity lifecycle callbacks. When the process comes to the foreground, the
 * inner AppOpenAdManager shows a cached app-open ad on that activity or starts loading one, unless
 * the user has an ads-free flag. Purchase flags saved by the query are read into these fields only
 * on a later onCreate.
 */
package fenvedex.tools.weddingcountdown;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;
import java.util.List;

public class WeddingApplication extends Application
        implements Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    private static final String TAG = "MyApplication";

    private AppOpenAdManager appOpenAdManager;
    /**
     * Computed once in onCreate from preferences. Billing results saved afterwards do not update
     * them in this process.
     */
    boolean hasPremium, adsRemoved, userHasAdsFreeVersion;

    /**
     * Stays null until the first activity starts. It is not updated while an app-open ad is
     * showing.
     */
    private Activity currentActivity;
    private BillingClient billingClient;
    /** Interface definition for a callback to be invoked when an app open ad is complete. */
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(this);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        setupBillingClient();
        // The default is true, and the flag is set to false right away, so only the first launch
        // after install logs true.
        boolean firstInstall = sharedPref.getBoolean("firstinstall", true);
        Log.d("342024", "firstinstall " + firstInstall);
        savePreferences("firstinstall", false);
        // Registering the process-level observer makes onStart below fire each time the whole app
        // returns to the foreground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        appOpenAdManager = new AppOpenAdManager();
        MobileAds.initialize(this, new InitializationCallback(this));

        hasPremium = sharedPref.getBoolean("premiumOwned", false);
        adsRemoved = sharedPref.getBoolean("noads2024", false);
        // Either flag alone is enough to suppress app-open ads in both manager methods.
        userHasAdsFreeVersion = hasPremium || adsRemoved;

    }

    /**
     * The purchase-update listener is empty, so new purchases are picked up only through
     * queryPurchases on a later connection.
     */
    private void setupBillingClient() {
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener((billingResult, list) -> {
                })
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Response code 0 is the billing library's OK code. Other setup results skip the
                // query.
                if (billingResult.getResponseCode() == 0) {
                    queryPurchases();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * Only one-time in-app products are queried, not subscriptions.
     */
    private void queryPurchases() {
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();
        billingClient.queryPurchasesAsync(
                queryPurchasesParams,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(
                            @NonNull BillingResult billingResult,
                            @NonNull List<Purchase> purchases) {
                        // check billingResult
                        if (billingResult.getResponseCode() == 0) {
                            for (Purchase purchase : purchases) {
                                // Handle each purchase

                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                                    Date purchaseDate = new Date(purchase.getPurchaseTime());
                                    // The product list prints as "[premium]"; dropping the first
                                    // and last characters leaves "premium". A purchase with two
                                    // products prints as "[a, b]" and becomes "a, b".
                                    String productId = purchase.getProducts().toString();
                                    productId = productId.substring(1, productId.length() - 1);
                                    savePreferences(productId, true);
                                    if (productId.equals("premium") || productId.equals("noads2022")  || productId.equals("noads2024")) {
                                        savePreferences(getResources().getString(R.string.skunoads), true);
                                    }
                                    else if (productId.equals("premium")) {
                                        savePreferences("premiumOwned", true);
                                    }
                                    else if (productId.startsWith("bg")){
                                        // handle bgs here
                                        savePreferences(productId, true);
                                    }
                                }
                            }
                        } else {
                            // A failed query only logs, and no preference is changed.
                            Log.d("352024", "Failed to query purchases: " + billingResult.getDebugMessage());

                        }
                    }
                }
        );
    }

    /**
     * apply writes to disk asynchronously, but later reads in this process see the new value at
     * once.
     */
    private void savePreferences(String prefname, boolean value){
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(prefname, value);
        editor.apply();
    }

    /**
     * The ad is shown on whichever activity last started, as recorded by onActivityStarted.
     */
    @Override
    public void onStart(LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
        appOpenAdManager.showAdIfAvailable(currentActivity);

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Track the current activity unless an app open ad is being shown.
        if (!appOpenAdManager.isShowingAd) {
            currentActivity = activity;
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
    }

    /**
     * This outer method only writes a log line. The manager's two-argument method is the one that
     * displays ads.
     */
    public void showAdIfAvailable(
            @NonNull final Activity activity,
            @NonNull WeddingApplication.OnShowAdCompleteListener onShowAdCompleteListener) {
        Log.d(TAG, "The user is a premium user. Ads won't be shown.");
    }
    /**
     * Holds at most one loaded app-open ad, along with loading and showing flags and the time of
     * the last load. A loaded ad counts as usable for 3 hours.
     */
    private class AppOpenAdManager {

        @Nullable
        private AppOpenAd appOpenAd = null;
        private boolean isLoadingAd = false;
        private boolean isShowingAd = false;

        /**
         * Set only when an ad loads. While it is 0, no ad exists, so the age check is not reached.
         */
        private long loadTime = 0;

        private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
        private static final String LOG_TAG = "AppOpenAdManager";

        /** Constructor. */
        public AppOpenAdManager() {}

        /** Request an ad. */
        private void loadAd(Context context) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoadingAd || isAdAvailable()) {
                return;
            }

            // The flag is set before the async load starts, so repeated calls return early. Both
            // load callbacks clear it.
            isLoadingAd = true;
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(
                    context, AD_UNIT_ID, request,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            // Keeps the ad and stamps its load time, which isAdAvailable later
                            // ages against.
                            appOpenAd = ad;
                            isLoadingAd = false;
                            loadTime = (new Date()).getTime();

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            isLoadingAd = false;
                        }
                    });
        }

        /** Check if ad was loaded less than n hours ago. */
        private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
            // An ad loaded 2 hours ago gives 7,200,000 ms, which is under 3 × 3,600,000 =
            // 10,800,000, so it is still usable.
            long dateDifference = (new Date()).getTime() - this.loadTime;
            long numMilliSecondsPerHour = 3600000;
            return (dateDifference < (numMilliSecondsPerHour * numHours));
        }

        /** Check if ad exists and can be shown. */
        private boolean isAdAvailable() {
            // Both conditions must hold, so an expired ad counts as unavailable and loadAd may
            // replace it.
            return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(3);
        }

        /**
         * Supplies an empty completion listener for callers that need no follow-up.
         */
        private void showAdIfAvailable(@NonNull final Activity activity) {
            if (userHasAdsFreeVersion){
                return;
            }
            // This resolves to the manager's own two-argument overload, not the outer class's,
            // because Java searches the innermost class declaring a method of that name.
            showAdIfAvailable(
                    activity,
                    new OnShowAdCompleteListener() {
                        @Override
                        public void onShowAdComplete() {
                        }
                    });
        }

        /**
         * Show the ad if one isn't already showing.
         */
        private void showAdIfAvailable(
                @NonNull final Activity activity,
                @NonNull final OnShowAdCompleteListener onShowAdCompleteListener) {
            // If the app open ad is already showing, do not show the ad again.
            if (isShowingAd) {
                // Stops a second foreground event from stacking another ad on top of the one
                // showing.
                return;
            }

            if (userHasAdsFreeVersion){
                return;
            }

            // If the app open ad is not available yet, invoke the callback then load the ad.
            if (!isAdAvailable()) {
                // With no usable ad, the caller is released at once and a load starts. The first
                // foreground only loads, and a later one can show.
                onShowAdCompleteListener.onShowAdComplete();
                loadAd(activity);
                return;
            }

            Log.d(LOG_TAG, "Will show ad.");
            // The callback is attached before show so that dismissal or failure is always caught.
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        // Dismissal and show failure run the same steps: drop the ad, clear the
                        // flag, notify the caller, and preload the next ad.
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            appOpenAd = null;
                            isShowingAd = false;

                            onShowAdCompleteListener.onShowAdComplete();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            appOpenAd = null;
                            isShowingAd = false;

                            onShowAdCompleteListener.onShowAdComplete();
                            loadAd(activity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                        }
                    });
            // The flag is set before show so onActivityStarted stops updating currentActivity
            // while the ad is up.
            isShowingAd = true;
            appOpenAd.show(activity);

        }
    }
}

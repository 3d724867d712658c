/*
 * Info screen of the app. It reads preferences to decide whether to show an adaptive banner ad and
 * which background to draw, then wires buttons and the logo to outside intents: web pages, a store
 * search and an email draft. onCreate must set the layout before any view lookup, and must set
 * adContainerView and themeID before loadBanner and setBackgroundTheme read them. The banner's
 * AdView is the only resource released in onDestroy.
 */
package fenvedex.tools.weddingcountdown;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import fenvedex.tools.weddingcountdown.userimage.CenterCropDrawable;
import fenvedex.tools.weddingcountdown.userimage.CropSavedPref;

public class Info extends Activity {
    FrameLayout adContainerView;
    AdView adView;
    /**
     * True when the preference keyed by the skunoads string resource is set. In that case
     * loadBanner never runs and adView stays null.
     */
    boolean adsRemoved;
    String adID;
    SharedPreferences sharedPreferences;
    /**
     * Comes from the "theme" preference, defaulting to 0. The value 20 means the user's own image
     * is the background.
     */
    int themeID;
    Context context;
    boolean hasPremium;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout has to be inflated first, or the findViewById calls below find nothing.
        setContentView(R.layout.info);
        context = this;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        adContainerView = findViewById(R.id.adContainerInfo);

        //check if ads have been removed
        adsRemoved = sharedPreferences.getBoolean(getResources().getString(R.string.skunoads),false);

        // The completion callback is empty, so the banner request below does not wait for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adID = getResources().getString(R.string.adIDbanner);
        if(!adsRemoved) {
            loadBanner(adID);
        }

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        Button sendMailButton = findViewById(R.id.sendmail);
        Button moreButton = findViewById(R.id.moreButton);
        ImageView logo = findViewById(R.id.kulanalogo);
        Button privacyPolicyInfo = findViewById(R.id.ppButton);
        Button privacyPolicySettings = findViewById(R.id.ppSettings);

        // This has to be read before setBackgroundTheme, which picks the drawable from themeID.
        themeID = sharedPreferences.getInt("theme", 0);
        setBackgroundTheme();

        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens the link from the kulanalink resource in whatever app handles
                // ACTION_VIEW for that URL.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.kulanalink)));
                startActivity(intent);
            }
        });

        privacyPolicyInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.pplink)));
                startActivity(intent);
            }
        });

        //more button
        moreButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The market: scheme sends the search query to an installed app store.
                intent.setData(Uri.parse("market://search?q=pub:Sample Dev Studio"));
                startActivity(intent);
            }
        });

        sendMailButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The app name is used as the email subject.
                sendEmail(getResources().getString(R.string.app_name));
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://search?q=pub:Sample Dev Studio"));
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the banner in code rather than from the layout. The view is added to the container,
     * given a size and then asked to load. The listener only logs whether the load succeeded or
     * failed.
     */
    private void loadBanner(String adUnitId) {
        // Create a new ad view.
        adView = new AdView(this);
        adView.setAdUnitId(adUnitId);
        adContainerView.addView(adView);

        // Request an anchored adaptive banner sized to the screen width.
        AdSize adSize = getAdSize();
        // AdView needs its size set before loadAd is called.
        adView.setAdSize(adSize);
         //Set up device ID for TEstin
        ArrayList<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add("53EFB2CFBC588AB2224812A88BEC29F1");
        RequestConfiguration configuration = new RequestConfiguration.Builder().build();
        // This applies a request configuration globally for MobileAds before the request is built.
        MobileAds.setRequestConfiguration(configuration);
        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The listener is attached after loadAd. Only the loaded and failed callbacks do anything,
        // and both just write to the log.
        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.d("bannertest", "ad is loaded");
            }

            public void onAdFailedToLoad(LoadAdError adError) {
                Log.d("bannertest", "failed to load"+adError.getMessage());
                // Code to be executed when an ad request fails.
            }

            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }
    /**
     * Converts the screen width from pixels to density-independent units and truncates it. For
     * example, 1080 px at density 2.625 gives 411.43, which becomes 411. It then asks for an
     * anchored adaptive banner of that width in the current orientation.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        Log.d("MIOMIOADAPTIVE", "ad size "+AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth).getHeight());
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Turns the ad flags back on and swaps the banner unit id. This only affects a banner loaded
     * after the call.
     */
    private void activateAdsForTesting() {
        adsRemoved = false;
        adID = "ca-app-pub-3940256099942544/6300978111";
        hasPremium = false;
    }

    protected void sendEmail(String subject) {
        Intent Email = new Intent(Intent.ACTION_VIEW);
        // The subject and recipient go into the mailto query string, and ACTION_VIEW lets a mail
        // app open a draft.
        Email.setData(Uri.parse("mailto:?subject=" + subject + "&to=apps@devstudio.example"));
        try {
            startActivity(Email);
        } catch (ActivityNotFoundException e) {
            // startActivity throws when no app handles mailto, so a toast is shown instead of
            // crashing.
            Toast.makeText(this, "There is no email client installed.", Toast.LENGTH_SHORT)
                .show();
        }
    }

    //*** BACKGROUND IMAGES ***//
    private void setBackgroundTheme() {
        Misc.setImgReferences();
        // The returned value is used as a drawable resource id for the chosen theme.
        int currentTheme = Misc.setUserTheme(themeID);
        Drawable dr = ContextCompat.getDrawable(getApplicationContext(), currentTheme);
        // The same drawable is wrapped twice, once for the window and once for the content view,
        // so both draw it center-cropped.
        getWindow().setBackgroundDrawable(new CenterCropDrawable(dr));
        findViewById(android.R.id.content).setBackground(new CenterCropDrawable(dr));
        //if user theme, get the user's background
        if (themeID == 20) {
            // A user theme replaces the theme background that was just applied.
            setupUserBG();
        }
    }

    /**
     * Loads the image saved by the crop feature from its stored URI. The window gets the raw
     * drawable and the content view gets a center-cropped wrapper.
     */
    private void setupUserBG() {
        String imagePath = CropSavedPref.getStoredImagePath(context);
        // With no saved path only the window falls back to gray28. The content view keeps the
        // theme background set earlier.
        if (imagePath.isEmpty()) {
            getWindow().setBackgroundDrawableResource(R.color.gray28);
        } else {
            Uri uri = Uri.parse(imagePath);
            // Try-with-resources closes the stream even when decoding fails.
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                Drawable dr = Drawable.createFromStream(in, uri.toString());
                getWindow().setBackgroundDrawable(dr);
                findViewById(android.R.id.content).setBackground(new CenterCropDrawable(dr));
            } catch (IOException e) {
                // A read failure falls back to the same gray window background as a missing path.
                getWindow().setBackgroundDrawableResource(R.color.gray28);
            }
        }
    }


    /**
     * The action bar's home button closes this screen and returns to the one below it. Any other
     * item goes to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; go home
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onDestroy() {
        // adView is null when ads were removed, because loadBanner never ran.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }


}

/*
 * Shows the app's main menu, a set of tiles that open the countdown, budget planner, quotes, to-do
 * list and guest list screens, each labelled with a short summary read from shared preferences or
 * the local databases. onCreate fills these summaries, starts a background thread that refreshes
 * the countdown text each minute, runs the user consent flow before the ads SDK is started, and
 * asks for the notification permission. Clicks on settings and countdown go through
 * showInterstitial unless the user has an ad-free flag. The shared field clickedOn records which
 * tile was tapped, so the ad's dismiss callback or the no-ad branch can open the matching screen
 * afterwards. onDestroy stops the refresh thread that setCountdownTime starts.
 */
package fenvedex.tools.weddingcountdown;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;

import fenvedex.tools.weddingcountdown.budgetplanner.PlannerActivity;
import fenvedex.tools.weddingcountdown.guestlist.database.Guest;
import fenvedex.tools.weddingcountdown.guestlist.repository.GetAllGuestsSpec;
import fenvedex.tools.weddingcountdown.guestlist.repository.GuestsSqlRepository;

import org.joda.time.Days;
import org.joda.time.LocalDateTime;
import org.joda.time.Period;

public class MainMenuActivity extends AppCompatActivity {

    RelativeLayout countdown;
    RelativeLayout planner;
    RelativeLayout quote;
    RelativeLayout organizer;
    RelativeLayout guests;
    Button settingsbutton;
    Button infobutton;
    TextView cd;
    TextView cdtxt;
    TextView otxt;
    TextView qtxt;
    TextView gltxt;
    TextView plannerhl;
    TextView quotehl;
    TextView organizerhl;
    TextView glhl;
    LocalDateTime eventDate;
    /**
     * Parts of the event date, read from preferences in setCountdownTime; month is 1-based, as
     * LocalDateTime expects.
     */
    int year, month, day, hour, minute;
    Typeface font1;
    SharedPreferences sP;
    Vector quotes;
    Context context;
    private NotificationManager notificationManager;
    String adIDinter, adID;
    boolean userimage = false;
    final String lang = Locale.getDefault().getLanguage();
    /**
     * Holds a loaded ad until it is shown. It is reset to null on dismissal, on show failure and
     * on load failure, so onResume can load a fresh one.
     */
    InterstitialAd interstitialAd;
    /**
     * Code of the last tapped tile: "S" settings, "C" countdown, "P" planner, "Q" quotes. It stays
     * empty until one of these is tapped, and showInterstitial and the dismiss callback use it to
     * pick the next screen.
     */
    String clickedOn = "";
    boolean adsRemoved;
    /**
     * Also used as the notification id in showThankYouNotification.
     */
    private static final int PERMISSION_REQUEST_CODE_NOTIFICATIONS = 1;
    private static final String CHANNEL_ID = "dummy_channel";
    /**
     * initializeMobileAdsSdk can be reached both from the consent callback and directly from
     * onCreate, and this flag lets only the first call through.
     */
    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);
    private String TAG = "342024";
    /**
     * userHasAdsFreeVersion is computed once in onCreate from the two flags. Later writes to
     * hasPremium or adsRemoved do not change it, except in disableAdsForTesting, which sets it
     * directly.
     */
    boolean userHasAdsFreeVersion, hasPremium;
    /**
     * Countdown refresh thread, created in setCountdownTime and interrupted in onDestroy.
     */
    Thread t;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mainscreen);

        context = this;

        // Font applied to the five headline views below.
        font1 = Typeface.createFromAsset(getAssets(), "fonts/COMFORTAA-REGULAR.TTF");

        quotes = new Vector();

        countdown = findViewById(R.id.rel1);
        planner = findViewById(R.id.rel2);
        quote = findViewById(R.id.rel3);
        organizer = findViewById(R.id.rel4);
        guests = findViewById(R.id.rel5);

        settingsbutton = findViewById(R.id.settingsbutton);
        infobutton = findViewById(R.id.infobutton);
        cd= findViewById(R.id.cdhl);
        cdtxt= findViewById(R.id.cdtxt);
        otxt= findViewById(R.id.otxt);
        qtxt= findViewById(R.id.quotetxt);
        gltxt= findViewById(R.id.gltxt);
        plannerhl= findViewById(R.id.plannerhl);
        quotehl= findViewById(R.id.quotehl);
        organizerhl= findViewById(R.id.organizerhl);
        glhl= findViewById(R.id.glhl);
        sP = PreferenceManager.getDefaultSharedPreferences(this);

        cd.setTypeface(font1);
        plannerhl.setTypeface(font1);
        quotehl.setTypeface(font1);
        organizerhl.setTypeface(font1);
        glhl.setTypeface(font1);

        // Must come after the findViewById calls, because it writes cdtxt at once.
        setCountdownTime();

        String q= sP.getString("currentQuote","click here");
        // A 40-character quote shows as its first 25 characters plus "...". A 20-character quote,
        // or the default "click here", shows unchanged.
        String qtxt1 = (!q.equals("click here") && q.length() >24 ? q.substring(0,25)+"..." : q);

        qtxt.setText(qtxt1);

        // Each helper runs its own full query over the guest table.
        int totalguests = getTotalGuests();
        int attending = getAttending();

        // Three lines: total, attending, and total minus attending. For example, 10 guests with 7
        // attending gives 10, 7 and 3, each followed by its string resource.
        gltxt.setText(totalguests+" "+getResources().getString(R.string.guests)+"\n"+
                attending+" "+getResources().getString(R.string.attending2)+"\n" +
                (totalguests-attending)+" "+getResources().getString(R.string.notattending));

        String skunoads = getResources().getString(R.string.skunoads);
        hasPremium = sP.getBoolean("premiumOwned", false);
        adsRemoved = sP.getBoolean(skunoads, false);
        userHasAdsFreeVersion = hasPremium || adsRemoved;
        adIDinter = getResources().getString(R.string.adIDinter);
        adID = getResources().getString(R.string.adIDbanner);

        // Consent request for the User Messaging Platform, with users not tagged as under the age
        // of consent.
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        final ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // The update is asynchronous. The success lambda runs later, so the canRequestAds check
        // after this call sees consent stored from an earlier session.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            this,
                            loadAndShowError -> {
                                if (loadAndShowError != null) {
                                    // Consent gathering failed.
                                    Log.w(TAG, String.format("%s: %s",loadAndShowError.getErrorCode(),loadAndShowError.getMessage()));
                                }

                                // Starts the ads SDK once consent allows it; if the direct call
                                // below has already run, the atomic flag makes this a no-op.
                                if (consentInformation.canRequestAds()) {
                                    initializeMobileAdsSdk();
                                }

                                // A form being available is taken to mean GDPR applies, and the
                                // result is saved under "GDPRapplies" on every pass through this
                                // callback.
                                boolean inEEA = consentInformation.isConsentFormAvailable();

                                if(inEEA){
                                    SharedPreferences.Editor editor = sP.edit();
                                    editor.putBoolean("GDPRapplies", true);
                                    editor.apply();
                                } else{
                                    SharedPreferences.Editor editor = sP.edit();
                                    editor.putBoolean("GDPRapplies", false);
                                    editor.apply();
                                }
                            }
                    );
                },
                requestConsentError -> {
                    // Consent gathering failed.
                    Log.w(TAG, String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                });

        // For a returning user whose consent is already stored, ads can start without waiting for
        // the update callback.
        if (consentInformation.canRequestAds()) {
            initializeMobileAdsSdk();
        }

        // first, request permission to send notifications
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // The outcome arrives in onRequestPermissionsResult with this request code.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_CODE_NOTIFICATIONS);
        }

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Runs on every onCreate; it needs notificationManager, which is set on the line above.
        createNotificationChannel();

        settingsbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before showInterstitial, so whichever path runs, with or without an ad,
                // knows to open the settings screen.
                clickedOn= "S";

                if(!userHasAdsFreeVersion){
                    // When no ad is loaded, showInterstitial opens the settings screen right away.
                    showInterstitial();
                } else{
                    Intent intent= new Intent(view.getContext(), AppSettings.class);
                    startActivity(intent);
                }
            }
        });

        countdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickedOn= "C";
                Log.d(TAG, "premium?: "+ hasPremium+" adsRemoved?: "+adsRemoved);
                if(!userHasAdsFreeVersion){
                    showInterstitial();
                    Log.d(TAG, "interstitial shown");
                } else{
                    // The "calledfrom" extra marks MainActivity as opened from this menu; the
                    // dismiss callback and showInterstitial add the same extra.
                    Intent intent= new Intent(view.getContext(), MainActivity.class);
                    intent.putExtra("calledfrom", "mainmenu");
                    startActivity(intent);
                }
            }
        });

        planner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Planner and quotes set clickedOn but open their screen directly, with no ad.
                clickedOn="P";
                Intent intent= new Intent(view.getContext(), PlannerActivity.class);
                startActivity(intent);
            }
        });

        quote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickedOn="Q";
                Intent intent= new Intent(view.getContext(), Quotes.class);
                startActivity(intent);
            }
        });

        organizer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The organizer, guest and info tiles do not set clickedOn, so clickedOn keeps
                // whatever value an earlier tap left.
                Intent intent= new Intent(view.getContext(), ToDoList.class);
                startActivity(intent);
            }
        });

        guests.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(view.getContext(), GuestListActivity.class);
                startActivity(intent);
            }
        });

        infobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent= new Intent(view.getContext(), Info.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Counts guests whose isAttending is true. An empty list returns 0, because the isEmpty check
     * only skips the loop.
     */
    private int getAttending() { //returns number of attending guests

        List<Guest> list = GuestsSqlRepository.get(this).query(new GetAllGuestsSpec());
        int attending = 0;

        if(!list.isEmpty()){
            for(Guest g : list){
                if(g.isAttending()){
                    attending++;
                }
            }
        }

        return attending;
    }

    /**
     * Counts every guest, attending or not; onCreate subtracts getAttending from it to get the
     * not-attending count.
     */
    private int getTotalGuests(){

        List<Guest> list = GuestsSqlRepository.get(this).query(new GetAllGuestsSpec());
        return list.size();
    }

    /**
     * When no date has been saved, the defaults give 1 January 2020 at 00:00.
     */
    private void setCountdownTime() {

        sP = PreferenceManager.getDefaultSharedPreferences(this);

        year = sP.getInt("year",2020);
        month = sP.getInt("month",1);
        day = sP.getInt("day",1);
        hour = sP.getInt("hour",0);
        minute = sP.getInt("minute",0);

        // Joda-Time throws if the stored parts form no valid date, for example month 13 or 30
        // February.
        eventDate = new LocalDateTime(year,month,day,hour,minute);

        // Fills cdtxt right away, so the text is not stale for the first minute before the
        // thread's first tick.
        updateTextView(eventDate); //initial call before the thread mechanism

        // Only an interrupt ends this loop; onDestroy interrupts t. Views are touched only through
        // runOnUiThread, because the loop itself runs off the UI thread.
        t = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        Thread.sleep(60000); // every minute, check and update textview
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                updateTextView(eventDate);
                            }
                        });
                    }
                } catch (InterruptedException ignored) {
                }
            }
        };

        t.start();
    }

    private void updateTextView(LocalDateTime eventdate){

        LocalDateTime now = LocalDateTime.now();

        // compareTo returns -1 only while now is before the event. Once the event is reached,
        // cdtxt keeps the last text it was given.
        if(now.compareTo(eventdate) !=-1){ // event date already reached, nothing to update

        } else{

            // Only the hours field is taken from this period; the day count comes from daysBetween
            // below. For example, from 1 January 10:00 to 3 January 16:30 this gives 2 days and 6
            // hours, shown as "2 <days>, 6 <hours>, ...".
            Period interval = new Period(now,eventdate).normalizedStandard();
            // Counts whole days only, so 47 hours ahead gives 1.
            int days= (Days.daysBetween(now, eventdate)).getDays();

            String l1= ""+days+" "+ getResources().getString(R.string.days2)+", "+interval.getHours()+" "+getResources().getString(R.string.hours2) + ", ...";

            cdtxt.setText(l1);
        }
    }

    /**
     * Opens a new DatabaseHandler and loads every task only to count them.
     */
    private int getListSize(){
        DatabaseHandler dh = new DatabaseHandler(this);
        List<ListTask> tasks = dh.getAllTasks();
        return tasks.size();
    }

    /**
     * A task counts as done when isChecked() returns 1. The result is the total minus the done
     * tasks, with getListSize reading the table again; for example, 8 tasks with 3 done gives 5.
     */
    private int getUncheckedTasks(){

        int checked =0;
        DatabaseHandler dh = new DatabaseHandler(this);
        List<ListTask> tasks = dh.getAllTasks();
        for(ListTask t : tasks){
            if(t.isChecked() ==1){
                checked++;
            }
        }
        return getListSize()-checked;
    }

    /**
     * Initializes the Mobile Ads SDK, only on the first call.
     */
    private void initializeMobileAdsSdk() {
        // getAndSet returns the previous value, so only the first caller sees false and goes on.
        if (isMobileAdsInitializeCalled.getAndSet(true)) {
            return;
        }

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this);
        // Both helpers run here, in this order, before the check below. That check therefore reads
        // userHasAdsFreeVersion as disableAdsForTesting left it.
        activateAdsForTesting();
        disableAdsForTesting();


        if(!userHasAdsFreeVersion) loadInterAd();
    }

    /**
     * Builds a high-importance channel under CHANNEL_ID, the id that showThankYouNotification
     * posts to.
     */
    private void createNotificationChannel() {
        CharSequence name = "Important Notification Channel";
        String description = "This notification contains important announcement, etc.";
        int importance = NotificationManager.IMPORTANCE_HIGH;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
        channel.setDescription(description);
        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Loading is asynchronous: interstitialAd is set only when onAdLoaded runs, and stays null
     * until then.
     */
    public void loadInterAd(){

        AdRequest adRequest = new AdRequest.Builder().build();

        final List<String> testDevices = new ArrayList<>();
        testDevices.add("53EFB2CFBC588AB2224812A88BEC29F1");
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .setTestDeviceIds(testDevices)
                .build();
        // The request configuration applies to the whole SDK and is set before the load below.
        MobileAds.setRequestConfiguration(requestConfiguration);

        InterstitialAd.load(this,adIDinter, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interAd) {
                        // Stored so showInterstitial can show it, with the full-screen callback
                        // attached before any show.
                        interstitialAd = interAd;
                        interAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        // Make sure to set your reference to null so you don't
                                        // show it a second time.
                                        interstitialAd = null;
                                        Log.d("TAG", "The ad was dismissed.");
                                        // Uses the same tile-to-screen mapping as
                                        // showInterstitial's no-ad branch, so the user reaches the
                                        // tapped screen once the ad closes.
                                        if(clickedOn.equals("Q")) {
                                            Intent intent= new Intent(context,  Quotes.class);
                                            startActivity(intent);
                                        } else if(clickedOn.equals("S")){
                                            Intent intent= new Intent(context,  AppSettings.class);
                                            startActivity(intent);
                                        } else if(clickedOn.equals("P")){
                                            Intent intent= new Intent(context,  PlannerActivity.class);
                                            startActivity(intent);
                                        } else if(clickedOn.equals("C")) {
                                            Intent intent= new Intent(context, MainActivity.class);
                                            intent.putExtra("calledfrom", "mainmenu");
                                            startActivity(intent);
                                        }
                                        // Runs after any of the branches, or when none matched,
                                        // and closes this menu, which removes it from the back
                                        // stack.
                                        finish();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        // Make sure to set your reference to null so you don't
                                        // show it a second time.
                                        interstitialAd = null;
                                        Log.d("41322", "The ad failed to show.");
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        Log.d("41322", "The ad was shown.");
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.d("onadfailedload 41322",loadAdError.getMessage());
                        interstitialAd = null;
                    }
                });
    }

    /**
     * The notification is built first. The permission check then returns early when the permission
     * is denied, so nothing is posted.
     */
    private void showThankYouNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle("Thank You! \uD83D\uDE4F")
                .setContentText("You have granted permission to receive notifications from this app.")
                .setPriority(NotificationCompat.PRIORITY_HIGH);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        // Posts with id 1, the request code value, so repeated grants replace one notification
        // instead of stacking.
        notificationManager.notify(PERMISSION_REQUEST_CODE_NOTIFICATIONS, builder.build());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE_NOTIFICATIONS) {
            // An empty results array counts as denied and leads to the Snackbar hint.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                showThankYouNotification();
            } else {
                // The Snackbar is anchored to the activity's content view.
                View view = getWindow().getDecorView().findViewById(android.R.id.content);
                Snackbar.make(view,
                        "To enable permissions, go to Settings -> Apps & notifications -> See all apps -> Wedding Countdown -> Permissions, and turn on Notifications.",
                        Snackbar.LENGTH_LONG).show();

            }
        }
    }



    /**
     * When an ad is loaded, only the show happens here, and navigation waits for the dismiss
     * callback. With no ad, the branch for clickedOn opens the screen at once, and an empty or
     * other code opens nothing.
     */
    private void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else if(clickedOn.equals("S")){
            Intent intent= new Intent(context,  AppSettings.class);
            startActivity(intent);
        } else if(clickedOn.equals("Q")) {
            Intent intent= new Intent(context,  Quotes.class);
            startActivity(intent);
        } else if(clickedOn.equals("P")) {
            Intent intent= new Intent(context, PlannerActivity.class);
            startActivity(intent);
        } else if(clickedOn.equals("C")) {
            Intent intent= new Intent(context, MainActivity.class);
            intent.putExtra("calledfrom", "mainmenu");
            startActivity(intent);
        }
    }

    /**
     * Replaces both ad unit ids and clears both purchase flags; it leaves userHasAdsFreeVersion as
     * it was.
     */
    private void activateAdsForTesting() {
        adsRemoved = false;
        hasPremium = false;
        adIDinter = "ca-app-pub-3940256099942544/1033173712";
        adID = "ca-app-pub-3940256099942544/6300978111";
    }

    /**
     * Sets all three flags to true, including the combined flag that the click handlers and
     * initializeMobileAdsSdk read.
     */
    private void disableAdsForTesting() {
        adsRemoved = true;
        hasPremium = true;
        userHasAdsFreeVersion = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new ad is loaded only when none is held, adsRemoved is false and consent allows ads;
        // hasPremium is not checked here.
        if(interstitialAd == null){
            // Asks for a new ad on each resume while none is held; consent is read fresh each time
            // from stored consent information.
            if (!adsRemoved && UserMessagingPlatform.getConsentInformation(this).canRequestAds()) {
                loadInterAd();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Task counts are set each time the activity starts, after onCreate and after a restart.
        otxt.setText(getListSize()+" "+getResources().getString(R.string.tasks)+"\n" +
                getUncheckedTasks()+" "+ getResources().getString(R.string.tasks)+" "+getResources().getString(R.string.open));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Always non-null here, since onCreate starts the thread through setCountdownTime. The
        // interrupt makes sleep throw, which ends the loop.
        t.interrupt();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, this opens the home screen. It then finishes this
        // activity and calls System.exit(0), which ends the whole app process.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startMain);
        finish();
        System.exit(0);

    }
}

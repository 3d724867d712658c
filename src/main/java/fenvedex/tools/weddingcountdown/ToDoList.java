/*
 * Runs the to-do list screen. onCreate reads the theme and ad flags from default
 * SharedPreferences, adds an adaptive banner unless ads were removed, and paints the background.
 * It then copies every task from DatabaseHandler into mGoals and wires that list into the
 * library's BatRecyclerView, adapter, animator and touch helper. The add, delete and move
 * callbacks change only the in-memory mGoals and notify the adapter. Changes reach the database
 * only in onBackPressed, which wipes the table and writes mGoals back in list order.
 */
package fenvedex.tools.weddingcountdown;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.yalantis.beamazingtoday.interfaces.BatModel;
import com.yalantis.beamazingtoday.listeners.BatListener;
import com.yalantis.beamazingtoday.listeners.OnItemClickListener;
import com.yalantis.beamazingtoday.listeners.OnOutsideClickedListener;
import com.yalantis.beamazingtoday.ui.adapter.BatAdapter;
import com.yalantis.beamazingtoday.ui.animator.BatItemAnimator;
import com.yalantis.beamazingtoday.ui.callback.BatCallback;
import com.yalantis.beamazingtoday.ui.widget.BatRecyclerView;
import com.yalantis.beamazingtoday.util.TypefaceUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import fenvedex.tools.weddingcountdown.userimage.CenterCropDrawable;
import fenvedex.tools.weddingcountdown.userimage.CropSavedPref;

public class ToDoList extends AppCompatActivity implements BatListener, OnItemClickListener, OnOutsideClickedListener  {
    Vector<String> tasks;
    Context context;
    /**
     * Read from the "theme" preference. Value 20 switches the background to the user's own stored
     * image.
     */
    int themeID;
    private BatRecyclerView mRecyclerView;
    private BatAdapter mAdapter;
    private BatItemAnimator mAnimator;
    SharedPreferences sP;
    DatabaseHandler db;
    AdView adView;
    String adID, adIDinter;
    boolean hasPremium, adsRemoved;
    FrameLayout adContainerView;
    /**
     * The field bg is shadowed by a local in setBackgroundTheme. pos is assigned in onCreate while
     * mGoals is still empty, so it holds 0.
     */
    int bg, pos;
    /**
     * The same list object is handed to BatAdapter, so every structural change below must be
     * followed by an adapter notify call. Index 0 is the top row.
     */
    private List<BatModel> mGoals;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.todolist);
        sP = PreferenceManager.getDefaultSharedPreferences(this);
        context = this;

        adContainerView = findViewById(R.id.adContainerToDo);

        themeID = sP.getInt("theme", 0);
        // The key comes from a string resource. When it is true no AdView is ever created and
        // adView stays null, which onDestroy relies on.
        adsRemoved = sP.getBoolean(getResources().getString(R.string.skunoads), false); // with noads
        hasPremium = sP.getBoolean("premiumOwned", false);
        adID = getResources().getString(R.string.adIDbanner);
        if (!adsRemoved) {
            loadBanner(adID);
        }

        setBackgroundTheme();

        db = new DatabaseHandler(this);

        context = ToDoList.this;
        // typeface
        TextView textView = findViewById(R.id.text_title);
        textView.setTypeface(TypefaceUtil.getAvenirTypeface(this));

        mGoals = new ArrayList<>();
        pos = mGoals.size();
        // load mGoals from database and add it to mGoals list
        List<ListTask> listTasks = db.getAllTasks();
        // Database order is kept as list order. A stored checked value of exactly 1 means checked,
        // and any other value loads as unchecked.
        for (ListTask lT : listTasks) {
            Goal goal = new Goal(lT.getName());
            goal.setChecked(lT.isChecked() == 1);
            mGoals.add(goal);
        }

        mRecyclerView = findViewById(R.id.bat_recycler_view);
        mRecyclerView.setRadioButtonSelector(R.drawable.selector_radio1);
        mRecyclerView.setAddButtonColor(ContextCompat.getColor(context, R.color.darkred));
        mAnimator = new BatItemAnimator();
        mRecyclerView.getView().setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.getView().setPadding(0, 0, 0, 55); // keeps the last item from being hidden by the +
        // The adapter receives this activity as its listener, so the add, delete and move methods
        // below are its entry points.
        mAdapter = new BatAdapter(mGoals, this, mAnimator);
        mAdapter.setOnItemClickListener(this).setOnOutsideClickListener(this);
        mRecyclerView.getView().setAdapter(mAdapter);
        // Attaches the library's BatCallback, built with this activity as its listener, to the
        // recycler's inner RecyclerView so it receives touch gestures.
        new ItemTouchHelper(new BatCallback(this)).attachToRecyclerView(mRecyclerView.getView());
        mRecyclerView.getView().setItemAnimator(mAnimator);
        mRecyclerView.setAddItemListener(this);

        // A tap on the empty root area cancels the add-field animation, the same as an outside
        // click on the adapter.
        findViewById(R.id.root).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mRecyclerView.revertAnimation();
                    }
                });
    }


    @Override
    public void add(final String text) {
        // Inserting at index 0 puts the newest task at the top and shifts all existing rows down
        // by one.
        mGoals.add(0, new Goal(text));
        mAdapter.notify(0, 0);
        mRecyclerView.setRadioButtonSelector(R.drawable.selector_radio1);
    }

    @Override
    public void delete(int position) {
        // position must be in 0..size-1, or List.remove throws IndexOutOfBoundsException.
        mGoals.remove(position);
        mAdapter.notify(1, position);
    }

    @Override
    public void move(int from, int to) {
        // A negative index on either side means there is no valid row, so both the list and the
        // adapter are left untouched.
        if (from < 0 || to < 0) {
            return;
        }
        // The animator is told the destination before notify runs, so it knows which row is
        // landing.
        mAnimator.setPosition(to);
        final BatModel goal = mGoals.get(from);
        // Removing and then re-inserting at to performs the move. For example, from 3 to 1 on
        // [a,b,c,d] gives [a,d,b,c].
        mGoals.remove(goal);
        mGoals.add(to, goal);
        mAdapter.notify(2, from, to);

        // When either end is the top row, Math.min is 0, so the view scrolls back to the first
        // row. A move from 0 to 4 scrolls to position 0.
        if (from == 0 || to == 0) {
            mRecyclerView.getView().scrollToPosition(Math.min(from, to));
        }
    }

    @Override
    public void onClick(BatModel model, int viewType) {
        // Shows the tapped task's text in a short toast. viewType is not used.
        Toast.makeText(this, model.getText(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onOutsideClicked() {
        mRecyclerView.revertAnimation();
    }


    /**
     * Misc.setImgReferences runs first, then Misc.setUserTheme maps themeID to a drawable
     * resource. That drawable is center-cropped onto both the window and the content view.
     */
    private void setBackgroundTheme() {
        Misc.setImgReferences();
        int bg = Misc.setUserTheme(themeID);
        Drawable backgr = ContextCompat.getDrawable(getApplicationContext(), bg);
        getWindow().setBackgroundDrawable(new CenterCropDrawable(backgr));
        findViewById(android.R.id.content).setBackground(new CenterCropDrawable(backgr));

        // This runs after the themed drawable is applied, so for theme 20 the user image replaces
        // it.
        if (themeID == 20){
            setupUserBG();
        }


    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner. For example, 1080 px at
     * density 2.75 gives 392.7, which truncates to 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return it for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * initBannerAd must run first, because it creates the adView that loadAd is called on.
     */
    private  void loadBanner(String adID){
        initBannerAd(adID);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    private void initBannerAd(String adID) {
        // The completion listener is empty, so the banner request below is issued without waiting
        // for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adView = new AdView(this);
        adView.setAdUnitId(adID);
        // The view is placed in the container before its size is set. The size comes from
        // getAdSize, which is computed per orientation.
        adContainerView.addView(adView);

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        Log.d("bannertest", "adsize is " + adSize);

        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add("53EFB2CFBC588AB2224812A88BEC29F1");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().build();
        MobileAds.setRequestConfiguration(configuration);

    }

    /**
     * Clears both ad flags and swaps in a fixed ad unit. This has an effect only if it runs in
     * onCreate before adsRemoved is checked and loadBanner reads adID.
     */
    private void activateAdsForTesting(){
        adsRemoved = false;
        hasPremium = false;
        adID = "ca-app-pub-3940256099942544/6300978111";
    }

    /**
     * Shows the image the user saved through CropSavedPref. The window gets the raw drawable while
     * the content view gets a center-cropped copy.
     */
    private void setupUserBG(){
        String storedImagePath = CropSavedPref.getStoredImagePath(context);
        // On both fallback paths only the window turns gray. The content view keeps the theme
        // drawable set earlier in setBackgroundTheme.
        if (storedImagePath.isEmpty()){
            getWindow().setBackgroundDrawableResource(R.color.gray28);
        }
        else{
            Uri imageUri = Uri.parse(storedImagePath);
            // try-with-resources closes the stream even when decoding throws.
            try (InputStream inputStream = getContentResolver().openInputStream(imageUri)) {
                Drawable cdImg = Drawable.createFromStream(inputStream, imageUri .toString());
                getWindow().setBackgroundDrawable(cdImg);
                findViewById(android.R.id.content).setBackground(new CenterCropDrawable(cdImg));
            } catch (IOException e) {
                getWindow().setBackgroundDrawableResource(R.color.gray28);
            }
        }
    }

    /**
     * The database is fully replaced, not merged: rows are deleted, then each goal is written with
     * its index as the first argument. For example, [flowers checked, venue] is stored as
     * (0,"flowers",1) and (1,"venue",0).
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        db.deleteAll();
        for (int i = 0; i < mGoals.size(); i++) {
            int checked = 0;
            if(mGoals.get(i).isChecked()) checked = 1;
            db.addTask(new ListTask(i, mGoals.get(i).getText(), checked));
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

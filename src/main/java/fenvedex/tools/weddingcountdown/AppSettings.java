/*
 * Settings screen for the countdown. It loads stored values from the default shared preferences
 * into the views and lets the user edit the names, phrase, date, time, text color, style, shown
 * units and main-countdown switch. Most edits are written back at once through the savePreferences
 * overloads; the four unit flags are written only when Save is pressed. Google Play Billing runs
 * alongside: onCreate builds a BillingClient with a purchase listener and starts the connection.
 * Once connected, the remove-ads price is fetched and, if the launching intent carries
 * premiumThemePosition, the purchase flow for that theme starts; a completed theme purchase stores
 * the theme and its sku flag, then reopens this activity.
 */
package fenvedex.tools.weddingcountdown;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.Semaphore;
import java.util.stream.Collectors;

import fenvedex.tools.weddingcountdown.userimage.CropSavedPref;

/**
 * Fields are shared between onCreate, the dialog listeners and the billing callbacks;
 * updateRemoveAdsButton wraps its view changes in runOnUiThread so the billing callbacks can call
 * it.
 */
public class AppSettings extends AppCompatActivity {
	RelativeLayout relbg,reltheme;
    String [] themes, styles;
    ImageButton changeTheme, editNames, editPhrase, editDate, editTime, calIcon, timeIcon, pickColor;
    /**
     * textColor holds the ARGB value read from "tColor"; it is used only to tint the pickColor
     * button at start.
     */
    TextView namestv, phrasetv, timetv, datetv, themetv; Button invite, save; int textColor;
    /**
     * These flags mirror the four unit checkboxes; the listeners in saveShownUnits keep them in
     * step, and saveData persists them.
     */
    boolean bshowDays, bshowHours, bshowMins, bshowSecs;
    String cdphrase, names, eventdate; Button buyButton;
    /**
     * year, month and day hold the stored event date, with month as 1 to 12 because updateDisplay
     * stores Calendar.MONTH plus one.
     */
    SimpleDateFormat dateFormat; CheckBox showDays, showHours, showMins, showSecs; int hour, mins, day, month, year, themeID;
    Uri uriPath;
    Calendar mCalendar;
    /**
     * These start as the date and time when onCreate runs and seed the pickers. The date listener
     * replaces mYear, mMonth and mDay, but nothing replaces mHour and mMin, so the time picker
     * always opens at the onCreate time.
     */
    int mYear,mMonth,mDay,mHour,mMin;
    TimePickerDialog mTimePickerDialog;
    DatePickerDialog mDatePickerDialog;
    // For storing a captured iamge, its path
    String storedPath; BillingClient billingClient; Context context;  Handler  billinghandler;
    boolean adsAreRemoved; SharedPreferences sP; PurchasesUpdatedListener purchasesUpdatedListener;
    /**
     * premiumThemePosition stays -1 unless the launching intent supplies it; it is used as an
     * index into the themeskus array and is saved as "theme" after a theme purchase.
     */
    int premiumThemePosition = -1; String themeToPurchase; Vector<Theme> allThemes = new Vector<Theme>();
    /**
     * Writes the picked date into mCalendar, keeping its time of day. The date is stored only when
     * the combined date and time is not in the past; otherwise a toast appears and nothing is
     * saved.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,int dayOfMonth) {
			// mYear, mMonth and mDay are updated even for a rejected date, so the picker reopens
			// at the date that was refused.
			mYear = year;
			mMonth = monthOfYear;
	        mDay = dayOfMonth;// dayOfMonth in a certain month is a number between 1 and 31
			mCalendar.set(Calendar.YEAR, mYear);
			mCalendar.set(Calendar.MONTH, mMonth);
			mCalendar.set(Calendar.DAY_OF_MONTH, mDay);
			//check if the date is in the past
			Calendar rightnow = Calendar.getInstance();
	        // The check includes the hour and minute already in mCalendar. For example, picking
	        // today while mCalendar still holds the onCreate time gives a moment slightly before
	        // now, so it is rejected; picking today after a later time has been set passes.
	        if(mCalendar.getTime().before( rightnow.getTime() ) ) {
	        	Toast toast = Toast.makeText(AppSettings.this, getResources().getString(R.string.futuredate), Toast.LENGTH_LONG); 
                toast.setGravity(Gravity.CENTER, 0, 0);              
             toast.show();
	        }else{
	        updateDisplay();
	        }	         
		}
	};
	// register set time popup
	private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			// The time goes into mCalendar so that a later date check compares the full moment;
			// date and time are still stored under separate preference keys.
			mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			mCalendar.set(Calendar.MINUTE, minute);
			mCalendar.set(Calendar.AM_PM, mCalendar.get(Calendar.AM_PM));

			// Set label for time view.
			updateTime(hourOfDay, minute);
			
			//save new time
			savePreferences("hour", hourOfDay);
			savePreferences("minute", minute);
			 
		}	
	};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appsettings);
        // context is used for the dialogs, the billing builder and the restart intent.
        context = this;
        // sP is used for reads; writes go through savePreferences, which opens the same default
        // preferences.
        sP = PreferenceManager.getDefaultSharedPreferences(this);	
		styles =  getResources().getStringArray(R.array.style_array);					
		// initialize layout
		changeTheme = findViewById(R.id.changeTheme);
        editNames = findViewById(R.id.editNames);
        editPhrase = findViewById(R.id.editPhrase);
        editDate = findViewById(R.id.editDate);
        editTime = findViewById(R.id.editTime);
        pickColor = findViewById(R.id.pickColor);      
        phrasetv= findViewById(R.id.phrase);        
        invite = findViewById(R.id.inviteBtn);
        save = findViewById(R.id.save);
        namestv = findViewById(R.id.names);
        timetv = findViewById(R.id.weddingTime);
        datetv = findViewById(R.id.weddingDate);
        themetv = findViewById(R.id.theme);
        relbg = findViewById(R.id.relbg);
        reltheme = findViewById(R.id.reltheme);
        showDays = findViewById(R.id.cbdays);
        showHours = findViewById(R.id.cbhours);
        showMins = findViewById(R.id.cbmins);
        showSecs = findViewById(R.id.cbsecs);
        buyButton = findViewById(R.id.buyButton);
		
		//create countdown time
		billinghandler = new Handler(Looper.getMainLooper());
		// mCalendar starts at the current moment; the picked date and time are set on top of it,
		// so seconds and milliseconds stay as they were at creation.
		mCalendar = Calendar.getInstance();
		Calendar now = Calendar.getInstance();
		mYear = now.get(Calendar.YEAR);
		mMonth = now.get(Calendar.MONTH);
		mDay = now.get(Calendar.DAY_OF_MONTH);
		mHour = now.get(Calendar.HOUR_OF_DAY);// 24-hour clock
		mMin = now.get(Calendar.MINUTE);// Minute
		
		//set default date according to locale
		setLocaleDateFormat(Locale.getDefault());	
		
		// initialize all values from sharedPrefs
		bshowDays = sP.getBoolean   ("showDays",  true);
		bshowHours = sP.getBoolean  ("showHours", true);
		bshowMins = sP.getBoolean   ("showMins",  true);
		bshowSecs = sP.getBoolean   ("showSecs",  true);		    
	    textColor = sP.getInt("tColor", Color.BLACK);
	    cdphrase = sP.getString("cdphrase", getResources().getString(R.string.cdphrase));
	    names = sP.getString("name", "");
		// These are fallbacks for a first run; the date text shown comes from the separately
		// stored "eventDate" string, not from these three values.
		year = sP.getInt( "year", 2025);
		// In Java, the literal 07 is octal and equals 7.
		month = sP.getInt( "month", 07);
		day = sP.getInt( "day", 07);
		hour = sP.getInt( "hour", 0);
		mins = sP.getInt( "minute", 0);
	    eventdate = sP.getString("eventDate", "07/07/2025");
	    themeID = sP.getInt("theme",0 );
        // A stored theme of -1 is mapped to 0 so that it can index the themes array.
        if (themeID == -1){ themeID = 0;
    }
	    namestv.setText(names);
		phrasetv.setText(cdphrase);		
		timetv.setText(sP.getString("timeStr", ""));
		datetv.setText(eventdate);
		// The checkboxes are restored before saveShownUnits attaches its listeners, so restoring
		// does not run the enabling rules; the minutes and seconds boxes get no enabled-state
		// adjustment at start.
		showHours.setChecked(bshowHours);
		showDays.setChecked(bshowDays);
		showMins.setChecked(bshowMins);
		showSecs.setChecked(bshowSecs);			
		themes = getResources().getStringArray(R.array.bgthemes);
		// The catch covers a stored theme id beyond the end of the bgthemes array; the label then
		// reads "error" instead of crashing.
		try {
			themetv.setText(themes[themeID]);
		}catch (Exception e){
			themetv.setText("error");
			Log.e("AppSettingBug", e.getMessage());
		}

        // The flag is read under the key given by the remove-ads sku string. When it is set, the
        // button shows the done text and stops taking clicks.
        adsAreRemoved = sP.getBoolean(getResources().getString(R.string.skunoads), false);
        if (adsAreRemoved) {
            buyButton.setText(getResources().getString(R.string.adsareremoved));
            buyButton.setClickable(false);
        }
		//set imgReferences			
		Misc.setImgReferences();
		//get theme
		int theTheme = Misc.setUserTheme(themeID);
			
		//load bg Pic		
		if(themeID==20){
			setupUserBG();
		}else{
			 relbg.setBackgroundResource(theTheme);	
			}
		
			
		//check active checkboxes * save activations	    	
		saveShownUnits();
		// * color chooser hand over current color
		pickColor.setBackgroundColor(textColor);
		
		//set up switch as main countdown
		SwitchCompat cdswitch = findViewById(R.id.cdswitch);
		// The switch state is stored under "cdasmain" as soon as it changes.
		cdswitch.setChecked( sP.getBoolean("cdasmain", false));
		cdswitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {  
		    @Override  
		    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {  
		        // cdswitch.isChecked() equals the isChecked argument here, so the stored value is
		        // the new switch state.
		        if(cdswitch.isChecked()){
		        	savePreferences("cdasmain", true);
		        }else{
		        	savePreferences("cdasmain", false);	        	
		        }          
		    }  
		});// end switchButton
				
		
		setUpSpinnerForStyle();

        //save which units are shown
        saveShownUnits();

        // Handles only results with an OK code. Each purchase in the PURCHASED state is routed by
        // its first product id: the remove-ads id sets the flag and updates the button, while an
        // id starting with "bg" saves the chosen theme and its sku flag and restarts this screen.
        // Any purchase not yet acknowledged is then acknowledged, whichever branch ran.
        purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    for (Purchase purchase : purchases) {
                        if( purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                            // Only the first product id of each purchase is examined.
                            String sku = purchase.getProducts().get(0);
                            if(sku.equals(getResources().getString(R.string.skunoads))){
                            savePreferences("noads2024", true);
                            updateRemoveAdsButton();
                                Log.d("362024", "purchase complete now what");
                            }else if(sku.startsWith("bg")){//premium
                                Log.d("362024", "premium bg was purchased restart AppSettings");
                                Log.d("362024", "sku is "+sku+" and themeID is" + premiumThemePosition);
                                // we already know which theme is clicked, so set it visible
                                savePreferences("theme", premiumThemePosition);
                                savePreferences(sku, true);
                                Intent intent = new Intent(context, AppSettings.class);                             // new instance
                                // CLEAR_TOP with a fresh start reruns onCreate, which reloads the
                                // theme and background just saved.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);                                                          // new instance
                                finish();
                            }

                            if (!purchase.isAcknowledged()) {
                                AcknowledgePurchaseParams ackPurchaseParams =
                                        AcknowledgePurchaseParams.newBuilder()
                                                .setPurchaseToken(purchase.getPurchaseToken())
                                                .build();
                                billingClient.acknowledgePurchase(ackPurchaseParams, acknowledgePurchaseResponseListener);
                            }


                        }}
                }
            }
        };
        // Initialize a BillingClient with PurchasesUpdatedListener onCreate method
        billingClient = BillingClient.newBuilder(context).setListener(purchasesUpdatedListener).enablePendingPurchases().build();

        // The connection is asynchronous; price lookup and any theme purchase start in
        // onBillingSetupFinished.
        connectToGooglePlayBilling();

        // we might get extra here
        Intent intent = getIntent();
        // check if intent provides premiumThemePosition extra
        if (intent != null && intent.hasExtra("premiumThemePosition")) {
            // This position indexes themeskus in launchBillingFlowForThemes and becomes the saved
            // theme after purchase.
            premiumThemePosition = intent.getIntExtra("premiumThemePosition", -1);
        }

        // change theme clicked, open chooseTheme activity
		changeTheme.setOnClickListener(new View.OnClickListener() {
  		public void onClick(View v){
  			Intent intent = new Intent(v.getContext(), ChooseTheme.class);
  			startActivity(intent);	 		 		
  		}
  		}); 

        //edit Names
        editNames.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                showNamesDialog(); //show edit Names dialog
            }
        });

        //edit Names click on textview
        namestv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                showNamesDialog(); //show edit Names dialog
            }
        });

        //edit Phrase
        editPhrase.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                showPhraseDialog();     //show edit Phrase dialog
            }
        });

		//edit Time
		editTime.setOnClickListener(new View.OnClickListener() {
  		public void onClick(View v) {
  			showTimePicker(v);				
  		}
  		});

        //date Dialog
        editDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDatePicker(v);
            }
        });

        //purchase buy button
        if(!adsAreRemoved) {
            buyButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The remove-ads purchase is started by product id; queryAndLaunchBillingFlow
                    // opens the flow only if details come back.
                    List<String> skus = new ArrayList<>();
                    skus.add("noads2024");
                    queryAndLaunchBillingFlow(skus);
                }
            });
        }
  		
  		
  		// pick Color
		pickColor.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) { 
				// The dialog opens at the stored "tColor". A color is kept only on "ok", which
				// saves it and tints the button; the textColor field is not updated.
				ColorPickerDialogBuilder
                .with(AppSettings.this)
                .setTitle("Choose color")
                .initialColor(sP.getInt("tColor", Color.BLACK))
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .density(12)
                .setOnColorSelectedListener(new OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int selectedColor) {
                    }
                })
                .setPositiveButton("ok", new ColorPickerClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
						savePreferences("tColor", selectedColor);
                        pickColor.setBackgroundColor(selectedColor);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which){
                    }
                })
                .build()
                .show();
			}}); 
		// end pickColor	
		//Invite Action
		invite.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
					String subject = "Wedding Countdown (Android)";
					sendEmail(subject);	
		        }                            	
		});		//end invites
		
			//Save action
		save.setOnClickListener(new View.OnClickListener() {
  		public void onClick(View v) {
  			// saveData writes only the four unit flags, because every other setting was already
  			// stored when it was edited.
  			saveData();
			Intent intent = new Intent(v.getContext(), MainActivity.class);
			startActivity(intent);  		
  		}
  		});
	}//end oncreate


    /**
     * Chooses the date pattern from the prefix of the locale's string form; any locale not matched
     * keeps the default dd.MM.yyyy. For example, "en_US" gives MM/dd/yyyy, while "en_GB" falls
     * through to dd.MM.yyyy. The "ko" test has no underscore, so both "ko" and "ko_KR" match.
     */
    public void setLocaleDateFormat(Locale locale){
        dateFormat = new SimpleDateFormat(DATE_FORMAT_DEFAULT, Locale.getDefault());

        if (locale.toString().startsWith("en_US")) {
            dateFormat = new SimpleDateFormat(DATE_FORMAT_US, Locale.US);
        } else if (locale.toString().startsWith("de_")) {
            dateFormat = new SimpleDateFormat(DATE_FORMAT_DE, Locale.GERMAN);
        } else if (locale.toString().startsWith("es_")) {
            dateFormat = new SimpleDateFormat(DATE_FORMAT_ES, Locale.getDefault());
        } else if (locale.toString().startsWith("ja_")) {
            dateFormat = new SimpleDateFormat(DATE_FORMAT_JP, Locale.JAPAN);
        } else if (locale.toString().startsWith("ko")) {
            dateFormat = new SimpleDateFormat(DATE_FORMAT_KO, Locale.KOREA);
        } else if (locale.toString().startsWith("pt_")) {
            dateFormat = new SimpleDateFormat(DATE_FORMAT_PT, Locale.FRENCH);
        } else if (locale.toString().startsWith("fr_")) {
            dateFormat = new SimpleDateFormat(DATE_FORMAT_FR, Locale.getDefault());
        }
    }

    /**
     * Patterns used by setLocaleDateFormat; MM is the month number and yyyy the four-digit year.
     */
    private static final String DATE_FORMAT_DEFAULT = "dd.MM.yyyy";
    private static final String DATE_FORMAT_KO = "yyyy/MM/dd";
    private static final String DATE_FORMAT_PT = "dd/MM/yyyy";
    private static final String DATE_FORMAT_FR = "dd/MM/yyyy";
    private static final String DATE_FORMAT_DE = "dd.MM.yyyy";
    private static final String DATE_FORMAT_ES = "dd/MM/yyyy";
    private static final String DATE_FORMAT_JP = "yyyy/MM/dd";
    private static final String DATE_FORMAT_US = "MM/dd/yyyy";

    /**
     * Requests details for each id as a one-time in-app product. The flow is launched only for the
     * first returned entry, and only if the code is OK and the list is not empty; otherwise
     * nothing visible happens.
     */
    private void queryAndLaunchBillingFlow(List<String> skuList) {
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                skuList.stream().map(product -> QueryProductDetailsParams.Product.newBuilder().setProductId(product).setProductType(BillingClient.ProductType.INAPP).build())
                                        .collect(Collectors.toList())

                        )
                        .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
                if( billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && !list.isEmpty() ){
                    ProductDetails productDetails = list.get(0); // only the first product is used
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(Arrays.asList(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build())).build() ;
                    billingClient.launchBillingFlow(AppSettings.this, billingFlowParams);
                }
            }
        });



    }

    /**
     * Fills the style spinner from the style_array resource and selects the stored "style" index.
     * Each selection stores the chosen position; if the listener also fires for the restored
     * selection, it writes the same value back.
     */
    private void setUpSpinnerForStyle() {
		final Spinner style_spinner = findViewById(R.id.spinnerstyle);			 
		final int savedstyle = sP.getInt("style", 0);		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
				
				R.layout.my_spinner_dropdown_item, 
				styles);		
		adapter.setDropDownViewResource( R.layout.my_spinner_dropdown_item ); 
		
	    
		// attaching data adapter to spinner
		style_spinner.setAdapter(adapter);
			style_spinner.setSelection(savedstyle);
	
			style_spinner.setOnItemSelectedListener(new OnItemSelectedListener(){
		    @Override
		    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {		    	
		    	int lastStyleId = style_spinner.getSelectedItemPosition(); 
		    	savePreferences("style", lastStyleId);
		    try {
				// view can be null when no item view exists; the catch keeps that case from
				// crashing.
				view.setBackgroundColor(Color.TRANSPARENT);
			} catch (NullPointerException npe) {
			}		    	
		    }
		    @Override
		    public void onNothingSelected(AdapterView<?> parent) {
		    }
			});	
	}
    /**
     * An empty stored path gives a plain gray window background. Otherwise the image is loaded if
     * read permission is already held, or permission is requested when no rationale is due.
     * requestRead then runs in both cases and repeats the check, so with permission granted
     * getAndSetUserBG runs twice.
     */
    private void setupUserBG() {
    	storedPath = CropSavedPref.getStoredImagePath(context);
        if (storedPath.isEmpty()) {
            getWindow().setBackgroundDrawableResource(R.color.gray28);
        }else{
         uriPath = Uri.parse(storedPath);    
        	
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {               
           if (ActivityCompat.shouldShowRequestPermissionRationale(this,   Manifest.permission.READ_EXTERNAL_STORAGE)) {            
           }else{
               // No explanation needed, we can request the permission.
               ActivityCompat.requestPermissions(this,
                       new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                       RC_READ_READ_EXTERNAL_STORAGE);
           }
        } else {
       	 // dont need to request permission if the permission is already granted
            getAndSetUserBG(uriPath);
       }requestRead();
        }
    }
    
    private void getAndSetUserBG( Uri uriPath) {
	    // try-with-resources closes the stream. On an IOException the background keeps whatever
	    // was set before.
	    try (InputStream in = getContentResolver().openInputStream(uriPath)) {
			Drawable drawable = Drawable.createFromStream(
					in, uriPath.toString());
	    	getWindow().setBackgroundDrawable(drawable);
       }catch(IOException e) {
       }
   }
	/**
	 * Rules for the unit boxes: days on with hours off disables minutes and seconds and clears
	 * their flags; hours on re-enables them. Turning minutes off also clears seconds, and seconds
	 * cannot stay on without minutes. For example, with days checked and hours then unchecked,
	 * bshowMins and bshowSecs become false, but those boxes keep their checked marks and are only
	 * disabled.
	 */
	private void saveShownUnits() {
		showDays.setOnCheckedChangeListener(new OnCheckedChangeListener() {  
			  @Override  
			  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {  
			    if(showDays.isChecked()){			    
			    	bshowDays =true;
	    			// The hours flag decides the case here, so the order in which days and hours
	    			// are toggled gives the same end state.
	    			if(!bshowHours){
	    				showMins.setEnabled(false);
	    				showSecs.setEnabled(false);
	    				bshowMins = false;
	    				bshowSecs = false;
	    				
	    			}else if(bshowHours){
	    				showMins.setEnabled(true);
	    				showSecs.setEnabled(true);
	    			}
	    			
			    }else if(!showDays.isChecked()){
			    	bshowDays = false;
			    	showMins.setEnabled(true);
	    			showSecs.setEnabled(true);
			    }	     
			 }
			  });// end days			
			  showHours.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				  @Override  
				  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {  
				     
				    if(showHours.isChecked()){ 
				    	bshowHours = true;
		    			showMins.setEnabled(true);
		    			showSecs.setEnabled(true);
				    }else if(!showHours.isChecked()){
				    	bshowHours = false;
				    	if(bshowDays){
				    		showMins.setEnabled(false);
		    				showSecs.setEnabled(false);
		    				bshowMins = false;
		    				bshowSecs = false;
				    	}else if(!bshowDays){
	    			showMins.setEnabled(true);
	    			showSecs.setEnabled(true);
				    	}				    		
				    }
				 }
				  });// end hours
			  showMins.setOnCheckedChangeListener(new OnCheckedChangeListener() {  
				  @Override  
				  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {  
				    if(showMins.isChecked()){
				    	bshowMins = true;
				    }else if(!showMins.isChecked()){
				    	bshowMins = false;
				    	bshowSecs = false;
				    	// Unchecking seconds fires its listener, which sees minutes off and keeps
				    	// the seconds flag false.
				    	showSecs.setChecked(false);
				    	}				    		
				    }				
				  });// end mins			
			  showSecs.setOnCheckedChangeListener(new OnCheckedChangeListener() {  
				  @Override  
				  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {  
				  	// Minutes are tested first, so checking seconds while minutes are off is
				  	// reverted at once; the inner setChecked(false) fires this listener once more,
				  	// and it then ends with the flag false.
				  	if(!showMins.isChecked()){
				  		bshowSecs = false;
				  		showSecs.setChecked(false);
				  	}else if(showSecs.isChecked()){
					    	bshowSecs = true;
					    }else if(!showSecs.isChecked()){
					    	bshowSecs = false;
					    }    
				    }				
				  });// end secs	
			}
	/**
	 * shows a calendar date picker
	 * @param view the clicked view
	 */
	private void showDatePicker(View view) {		
		//show datepicker dialog
		mDatePickerDialog = new DatePickerDialog(view.getContext(), 
				R.style.DateDialogTheme1, 
				mDateSetListener, mYear, mMonth, mDay);
		// Cancelling leaves mCalendar and the stored date unchanged.
		mDatePickerDialog.setCancelable(true);
		mDatePickerDialog.show(); 
	}
	/**
	 * shows a time picker
	 * @param view the clicked view
	 */
	private void showTimePicker(View view) {
		//show time dialog
		mTimePickerDialog = new TimePickerDialog(view.getContext(),
				R.style.TimeDialogTheme1,
				mTimeSetListener,
				mHour, mMin, false);
		// The false argument in the constructor above requests a 12-hour picker, matching the
		// AM/PM label built by updateTime.
		mTimePickerDialog.setCancelable(true);
		mTimePickerDialog.show();
	}
	/**
	 * Starts email client and fills out subject and content
	 * 
	 * @param subject subject
	 */protected void sendEmail(String subject) {	 					
					String uriiPhone = "<br><br>Download Wedding Countdown for iPhone:<br> " + Uri.parse("https://itunes.apple.com/us/app/free-wedding-countdown/idYOUR_APP_ID");
					String uriAndroid =  "Download Wedding Countdown for Android:<br> " + Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName());

					// ACTION_SENDTO with a bare mailto: URI limits the choice to mail apps; the
					// subject and text are filled from the extras below.
					Intent intent = new Intent(Intent.ACTION_SENDTO);
					intent.setData(Uri.parse("mailto:")); // only email apps should handle this
					intent.putExtra(Intent.EXTRA_SUBJECT, "i found an app to count down to our wedding! ");
					intent.putExtra(Intent.EXTRA_TEXT, AppSettings.this.getResources().getString(R.string.downloadapp)+": " + Uri.parse("https://www.homepage.example"));
					//try start standart/default mailapp
					try {
						// startActivity throws ActivityNotFoundException when no app can handle
						// the intent; a short toast is shown instead.
						startActivity(intent);
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(AppSettings.this, "There is no email client installed.", Toast.LENGTH_SHORT).show();
					}				
				}//end sendEmail
	
	/**			
	 * Shows user input dialog for Names
	*/
	public void showNamesDialog() {
		// get promptsView
		LayoutInflater li = LayoutInflater.from(context);
		// The dialog layout is inflated without a parent because the AlertDialog supplies its own
		// container.
		View promptsView = li.inflate(R.layout.user_input_dialog_box, null);
	
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context,R.style.Dialog1);
	
		// set user_input_dialog_box.xml to alertdialog builder view
		alertDialogBuilder.setView(promptsView);
	
		final EditText userInputDialogEditText = promptsView  .findViewById(R.id.userInputDialog);
	
		//set current names into dialog
		userInputDialogEditText.setText(names);
	
		// set dialog message
		alertDialogBuilder.setCancelable(false).setPositiveButton("Save",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				// get user input and set it to result
				// edit text
				names = userInputDialogEditText.getText().toString();
				namestv.setText(names);
				savePreferences("name", names);
			}
			
		  })
		.setNegativeButton("Cancel",
		  new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog,int id) {
			dialog.cancel();
		    }
		  });		
		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();	
		// show it
		alertDialog.show();	
		alertDialog.getWindow().setGravity(Gravity.CENTER);
		
	}	
	/**			
	 * Shows user input dialog for Phrase
	*/	
	public void showPhraseDialog() {
		// get promptsView
		LayoutInflater li = LayoutInflater.from(context);
		View promptsView = li.inflate(R.layout.user_input_dialog_box, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context,R.style.Dialog1);

		// set user_input_dialog_box.xml to alertdialog builder view
		alertDialogBuilder.setView(promptsView);

		final EditText userInputDialogEditText = promptsView
				.findViewById(R.id.userInputDialog);
		TextView tv = promptsView
				.findViewById(R.id.dialogTitle);//dialog title
		TextView tv2 = promptsView
				.findViewById(R.id.tip);//user tip
		// The same input layout is reused, with its title and tip replaced for the phrase. An
		// empty entry is stored as an empty string.
		tv2.setText("Leave empty if you don't want to show a phrase.");
		tv.setText("Phrase");

		//set current phrase into dialog	
		userInputDialogEditText.setText(cdphrase);

		// set dialog message
		alertDialogBuilder
		.setCancelable(false)
		.setPositiveButton("Save",
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int id) {
				// get user input and set it to result
				// edit text
				cdphrase = userInputDialogEditText.getText().toString();
				phrasetv.setText(cdphrase);
				savePreferences("cdphrase", cdphrase);
			}

		})
.setNegativeButton("Cancel",
		new DialogInterface.OnClickListener() {
	public void onClick(DialogInterface dialog,int id) {
		dialog.cancel();
	}
});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();
		alertDialog.getWindow().setGravity(Gravity.CENTER);

	}
	/**
	 * updates time string
	 * @param hour hour of day
	 * @param mins minute
	 */
	private void updateTime(int hour, int mins) {
		
		// Converts the 24-hour value to a 12-hour label. Hour 0 becomes 12 AM, 12 stays 12 PM, and
		// 13 becomes 1 PM. For example, 9 and 5 give "9:05 AM", and 23 and 30 give "11:30 PM".
		String amPm = "";
		if (hour > 12) {
		    amPm = "PM";
		    hour -= 12;
		} else if (hour == 0) {
		    hour += 12;
		    amPm = "AM";
		}else if (hour == 12) {
		    amPm="PM";
		}else {
		    amPm = "AM";
		}
	    // Minutes below 10 get a leading zero; hours are not padded.
	    String minuteString = mins < 10 ? "0"+mins : String.valueOf(mins);
	    
		StringBuilder fullTime = new StringBuilder()
			.append(hour).append(':')
			.append(minuteString)
			.append(" ")
			.append(amPm);
		timetv.setText(fullTime);
		// The label is stored as "timeStr" so that onCreate can show it without reformatting.
		savePreferences("timeStr", fullTime+"");
	}
	/**
	 * updates Date String
	 */
	private void updateDisplay() {	
		// Shows and stores the date in mCalendar. The month is saved one-based: March has
		// Calendar.MONTH 2, so "month" becomes 3 and "monthname" becomes getMonthName(3), the
		// third month name for the default locale.
		datetv.setText(dateFormat.format(mCalendar.getTime()) );

		int monthval = mCalendar.get(Calendar.MONTH)+1;
		savePreferences( "month", monthval);
		savePreferences( "monthname", getMonthName(monthval, Locale.getDefault()) );
		savePreferences( "year", mCalendar.get(Calendar.YEAR));
		savePreferences( "day", mCalendar.get(Calendar.DAY_OF_MONTH));			
		savePreferences("eventDate", datetv.getText()+"");
				
		// These reads return the values just written, so the fallbacks are used only if a write
		// failed.
		year = sP.getInt( "year", 2023);
		month = sP.getInt( "month", 1);
		day = sP.getInt( "day", 1);
	}
	/**
	 * mon must be 1 to 12; it is shifted to the zero-based array from DateFormatSymbols, and 0
	 * would throw an index exception.
	 */
	public static String getMonthName(int mon, Locale locale) {
	    String monthName="";
	    DateFormatSymbols symbols = new DateFormatSymbols(locale);
	    String[] monthNames = symbols.getMonths();
	    monthName = monthNames[mon - 1];
	    return monthName;
	}
	
	
	/**
	 * This request code is passed with the storage permission request so that its result can be
	 * matched to it.
	 */
	private static final int RC_READ_READ_EXTERNAL_STORAGE = 777;

		/**
		 * Requests read permission if it is missing; otherwise it loads the picture at uriPath,
		 * which setupUserBG has already parsed.
		 */
		public void requestRead() {
			if (ContextCompat.checkSelfPermission( this,
							Manifest.permission.READ_EXTERNAL_STORAGE) 
							!= PackageManager.PERMISSION_GRANTED) 
			{
				ActivityCompat.requestPermissions(this,
						new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
						RC_READ_READ_EXTERNAL_STORAGE);
			} else {
				//We already have permission, lets do something with it
			   	getAndSetUserBG(uriPath);
			}
		}	
		
   //save all data
	public void saveData() {
        // The unit flags are written here, only when Save is pressed, unlike the other settings.
        savePreferences("showDays", bshowDays);	
        savePreferences("showHours", bshowHours);		
        savePreferences("showMins", bshowMins);
        savePreferences("showSecs", bshowSecs);	      
	}
	
	
	
      //savePrefreences
    private void savePreferences(String key, int value) {
		   // Each overload commits synchronously, so the value is on disk before the next read of
		   // the same key; the purchase listener relies on this before restarting the activity.
		   SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
		   editor.putInt(key, value);
		   editor.commit(); //returns Boolean success or failur
	}
    private void savePreferences(String key, String value) {
 		   SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
 		   editor.putString(key, value);
 		   editor.commit(); //returns Boolean success or failur
 	}
    private void savePreferences(String key, boolean value) {
 		   SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
 		   editor.putBoolean(key, value);
 		   editor.commit(); //returns Boolean success or failur
 	}

	/**
	 * This listener is passed to acknowledgePurchase in the purchase listener.
	 */
	AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;

    // Semaphore to synchronize access to the billing client connection
private Semaphore connectionSemaphore = new Semaphore(1); // A binary semaphore (0 or 1)
/**
 * This flag is set on a successful setup and cleared on disconnect; connectToGooglePlayBilling and
 * the delayed retry both check it.
 */
private boolean isBillingClientConnected = false;

    private boolean isConnectingToBilling = false;

    /**
     * Starts a billing connection unless one is already up or already in progress. On success it
     * fetches prices and, if the intent asks for a theme, starts that purchase. On disconnect it
     * releases the permit and retries once after two seconds on billinghandler.
     */
    private void connectToGooglePlayBilling() {
        // Check if already connected
        if (isBillingClientConnected) {
            return;
        }
        // Attempt to acquire the semaphore, quit if not possible because
        // we might be inside the onBillingSetupFinished callback
        if (!connectionSemaphore.tryAcquire()) {
            // Return immediately if the semaphore cannot be acquired
            return;
        }

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    isBillingClientConnected = true;
                    // The price lookup runs only after setup reports OK, because product queries
                    // need a ready client.
                    queryProductDetails();
                    // Check for premiumThemePosition extra here
                    Intent intent = getIntent();
                    if (intent != null && intent.hasExtra("premiumThemePosition")) {
                            launchBillingFlowForThemes();
                    }
                } else {
                    // Handle the setup error here
                    String error = billingResult.getResponseCode()+"".toString();
                }
                // Release the semaphore
                connectionSemaphore.release();
            }

            @Override
            public void onBillingServiceDisconnected() {
                // We have been disconnected
                isBillingClientConnected = false;
                Log.d("AppSettingBilling", "billing connecting on billing service disconnected");
                // Release the semaphore and try to reconnect in 2 seconds
                try {
                    connectionSemaphore.release();
                } catch (Exception e){
                    Log.e("AppSettingError", e.getMessage());
                }
                if (billinghandler != null) {
                    // The retry runs on the main looper; the flag check skips it if a connection
                    // came up during the wait.
                    billinghandler.postDelayed(() -> {
                        // Only reconnect if not already connected
                        if (!isBillingClientConnected) {
                           connectToGooglePlayBilling();
                            Log.d("AppSettingBilling", "reconnecting billing connecting on billing service disconnected");
                        }
                    }, 2000); // wait for 2000 ms (2 s) before retrying
                } else {
                    Log.e("BillingHandlerError", "Billing handler is null. Delayed reconnection attempt skipped.");
                }
            }
        });
    }


    /**
     * Queries the in-app product details for the remove-ads product, "premium" and all theme skus
     * and shows the price of the remove-ads product on the buy button.
     */
    private void queryProductDetails(){
        // The query list holds the remove-ads id, "premium", and every entry of themeskus; the
        // list grows past its initial capacity of 2 as needed.
        String[] skuList = getApplicationContext().getResources().getStringArray(R.array.themeskus);
        List<String> skuList2 = new ArrayList<>(2);
        skuList2.add(getResources().getString(R.string.skunoads));
        skuList2.add("premium");
        for (String sku : skuList) {
            skuList2.add(sku);
        }
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                skuList2.stream().map(product -> QueryProductDetailsParams.Product.newBuilder().setProductId(product).setProductType(BillingClient.ProductType.INAPP).build())
                                        .collect(Collectors.toList())
                        )
                        .build();

        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
            // process returned productDetailsList
            for (ProductDetails productDetails : productDetailsList) {
                // Only the remove-ads entry is used, to put its formatted price on the button;
                // when ads are already removed, the button keeps its done text.
                if (productDetails.getProductId().equals(getResources().getString(R.string.skunoads)) && !adsAreRemoved) {
                    // One-time offer details are used because every product here is queried as the
                    // in-app type.
                    ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetails.getOneTimePurchaseOfferDetails();
                    String priceCurrencyCode = oneTimePurchaseOfferDetails.getFormattedPrice();
                    updateRemoveAdsButton(priceCurrencyCode);
                }
            }
        });
    }

    /**
     * Puts the button in its done state; the purchase listener calls it, and runOnUiThread makes
     * that safe from any thread.
     */
    private void updateRemoveAdsButton() {
        // make buy button clickable false and
        // make button text not a price -> "Done, thanks!"
        // run on ui
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buyButton.setText(getResources().getString(R.string.adsareremoved));
                buyButton.setClickable(false);
                buyButton.setEnabled(false);

            }
        });
    }

    /**
     * Shows the price and makes the button active; it is called from the product details callback.
     */
    private void updateRemoveAdsButton(String price) {
        // make buy button clickable and
        // show the price as button text
        // run on ui
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                buyButton.setText(price);
                buyButton.setClickable(true);
                buyButton.setEnabled(true);

            }
        });
    }

    /**
     * Queries the same product list as queryProductDetails but launches the flow only for the
     * theme id at premiumThemePosition in themeskus. For example, position 0 selects the first
     * entry of themeskus, not the first entry of the query list.
     */
    private void launchBillingFlowForThemes() {
        // like querydetails
        // but now look for the theme at premiumThemePosition

        String[] themeskus = getApplicationContext().getResources().getStringArray(R.array.themeskus);
        List<String> skuList2 = new ArrayList<>(2);
        skuList2.add(getResources().getString(R.string.skunoads));
        skuList2.add("premium");
        for (String sku : themeskus) {
            skuList2.add(sku);
        }
        // use position to get correct sku from themeskus array
        themeToPurchase = themeskus[premiumThemePosition];
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                skuList2.stream().map(product -> QueryProductDetailsParams.Product.newBuilder().setProductId(product).setProductType(BillingClient.ProductType.INAPP).build())
                                        .collect(Collectors.toList())
                        )
                        .build();


        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
            // process returned productDetailsList
            for (ProductDetails productDetails : productDetailsList) {
                if (productDetails.getProductId().equals(themeToPurchase)) {
                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(Arrays.asList(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build())).build();

                    // Inside the lambda, this refers to the activity, which launchBillingFlow
                    // needs.
                    billingClient.launchBillingFlow(this, billingFlowParams);

                }
            }
        });
    }

    private Handler findUiHandler() {
        return new Handler(Looper.getMainLooper());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the billing connection together with the activity so that the client does not
        // outlive it.
        billingClient.endConnection();
    }

}

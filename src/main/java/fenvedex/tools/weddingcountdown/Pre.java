/*
 * Runs a setup screen that asks for a name and an event date, stores them, then hands over to
 * MainActivity. On creation it checks the default SharedPreferences, and a stored non-empty name
 * sends the user straight on to MainActivity. Otherwise a date dialog, opened from the date row or
 * its calendar icon, writes the picked day into mCalendar and the mYear/mMonth/mDay fields, and
 * the TextView shows it. The save button accepts only a day after today, writes the name and the
 * date parts to preferences, and opens MainActivity. Any other day gets a toast and the screen
 * stays.
 */
package fenvedex.tools.weddingcountdown;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.content.pm.PackageInfoCompat;
import androidx.preference.PreferenceManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class Pre extends Activity{

    /**
     * Pattern used both to show the picked date and, through the TextView text, to store it as
     * "eventDate"; month and day are two digits, year four.
     */
    private static final String DATE_FORMAT = "MM/dd/yyyy";
    /**
     * Seeds for the picker dialogs: they start at the current moment and follow the last value
     * picked, so reopening a dialog shows the prior choice. mMonth is zero-based like
     * Calendar.MONTH.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMin;
    private TextView mDateDisplay, eventtimeTV;
    private ImageButton calImage, timeImage;
    EditText nameInput;
    static final int DATE_DIALOG_ID = 0;
    /**
     * mCalendar holds the chosen event moment, and now is fixed when onCreate runs as the
     * reference for the future-date check. Both start at about the same instant, so the event
     * keeps that time of day unless a time is set.
     */
    Calendar mCalendar, now;
    DatePickerDialog mDatePickerDialog;
    TimePickerDialog mTimePickerDialog;
    SimpleDateFormat dateFormat;
    Context context;
    View dummy;
    RelativeLayout relDate, relTime;
    int criticalUpdateVersion = 9;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        getVersion(context);
        setContentView(R.layout.pre);
        context = this;
        // Skip setup when a name has already been saved
        if(!prefs.getString("name","").isEmpty()){
            Intent i = new Intent(context, MainActivity.class);
            startActivity(i);
            // finish() does not return, so the rest of onCreate still runs on this closing
            // activity.
            finish();
        }
        // Without a Locale argument the formatter uses the device's default locale.
        dateFormat = new SimpleDateFormat((DATE_FORMAT));
        // capture our View elements
        mCalendar = Calendar.getInstance();
        now = Calendar.getInstance();
        calImage = findViewById(R.id.cal1);
        nameInput = findViewById(R.id.destInput);
        relDate = findViewById(R.id.relDateInput);

        // get the current date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMin = c.get(Calendar.MINUTE);
        mDateDisplay = findViewById(R.id.dateInput);
        relDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(v);
            }
        });

        calImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(v);
            }
        });

        // display the current date
        updateDisplay();

        Button savePRE = findViewById(R.id.savePRE);
        dummy = findViewById(R.id.focus_thief);
        // This moves initial focus to the dummy view, away from nameInput.
        dummy.requestFocus();
        savePRE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString();
                boolean toMain = false;
                // Only a date after today is accepted
                if(now.get(Calendar.YEAR)!=mCalendar.get(Calendar.YEAR)||
                        now.get(Calendar.MONTH)!=mCalendar.get(Calendar.MONTH)||
                        now.get(Calendar.DAY_OF_MONTH)!=mCalendar.get(Calendar.DAY_OF_MONTH)){
                    // Reached only when the picked day differs from today, and this rejects past
                    // days. Example: with now on the 10th, picking the 11th passes, picking the
                    // 9th fails here, and picking the 10th never reaches this test.
                    if(!mCalendar.before(now)){
                        toMain = true;
                    }
                }
                if(toMain) {
                    // Values are stored only for an accepted date. A non-empty name makes the next
                    // onCreate skip this screen.
                    savePreferences("name", name);
                    // Calendar.MONTH counts from 0, so March (2) is stored as 3, and the month
                    // name is looked up from this 1-based value.
                    int intMonth = mCalendar.get(Calendar.MONTH)+1;
                    String monthStr = AppSettings.getMonthName(intMonth, Locale.getDefault());
                    // Stored as the displayed MM/dd/yyyy text, while the separate int keys hold
                    // the same date.
                    savePreferences("eventDate", mDateDisplay.getText().toString());
                    // Hour is 0 to 23, taken from HOUR_OF_DAY.
                    savePreferences("hour", mCalendar.get(Calendar.HOUR_OF_DAY));
                    savePreferences("month", intMonth);
                    savePreferences("monthname", monthStr);
                    savePreferences("year", mCalendar.get(Calendar.YEAR));
                    savePreferences("day", mCalendar.get(Calendar.DAY_OF_MONTH));
                    savePreferences("minute", mCalendar.get(Calendar.MINUTE));
                    Intent i = new Intent(v.getContext(), MainActivity.class);
                    startActivity(i);
                    finish();
                }
                else if(!toMain){
                    Toast.makeText(Pre.this, "Please enter a future date.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void showTimePicker(View v) {
        // false selects a 12-hour clock face, and the dialog opens at the last hour and minute
        // chosen.
        mTimePickerDialog = new TimePickerDialog(v.getContext(), R.style.TimeDialogTheme1, mTimeSetListener, mHour,mMin,false);
        mTimePickerDialog.setCancelable(true);
        mTimePickerDialog.show();
        // The dialog is sized to two thirds of the screen in each direction, e.g. 1080 px wide
        // gives 720. setLayout comes after show() so it applies to the shown window.
        int hi = (int) (getDeviceHeight()/1.5);
        int wi =(int) (getDeviceWidth()/1.5);
        Window w = mTimePickerDialog.getWindow();
        w.setLayout(wi,hi);
    }

    private void showDatePicker(View v) {
        // mMonth is zero-based, matching what DatePickerDialog expects.
        mDatePickerDialog = new DatePickerDialog(v.getContext(), R.style.DateDialogTheme1, mDateSetListener, mYear,mMonth,mDay);
        mDatePickerDialog.setCancelable(true);
        mDatePickerDialog.show();
    }

    private void updateDisplay() {
        // Shows only the date part of mCalendar.
        mDateDisplay.setText(dateFormat.format(mCalendar.getTime()));
    }

    /**
     * Copies the chosen time into the seeds and mCalendar, refreshes the time text and saves hour
     * and minute at once, without waiting for the save button.
     */
    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker tp, int hourOfDay, int minute) {
            mHour = hourOfDay;
            mMin = minute;
            mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            mCalendar.set(Calendar.MINUTE, minute);
            mCalendar.set(Calendar.AM_PM, mCalendar.get(Calendar.AM_PM));
            updateTime(hourOfDay, minute);
            savePreferences("hour", hourOfDay);
            savePreferences("minute", minute);
        }
    };

    /**
     * Each call opens its own editor, and commit() writes synchronously before returning, so the
     * save sequence makes one write per key. The boolean result is not checked.
     */
    private void savePreferences(String key, int value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    private void savePreferences(String key, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString(key, value);
        editor.commit();
    }

    // the callback received when
    // the user "sets" the date in the dialog
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // DatePicker months are zero-based like Calendar.MONTH, so no shift is needed. Only
            // the date fields change, and the time of day in mCalendar stays.
            mYear = year;
            mMonth = month;
            mDay = dayOfMonth;
            mCalendar.set(Calendar.YEAR, mYear);
            mCalendar.set(Calendar.MONTH, mMonth);
            mCalendar.set(Calendar.DAY_OF_MONTH, mDay);

            updateDisplay();
        }
    };

    // updates the time we display in the TextView
    private void updateTime(int hours, int minutes) {
        // Converts 24-hour time to 12-hour text: 0 becomes 12 AM, 12 stays 12 PM, 13 becomes 1 PM
        // and 9 stays 9 AM.
        String timeSet = "";
        if (hours > 12) {
            hours -= 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hours += 12;
            timeSet = "AM";
        } else if (hours == 12) {
            timeSet = "PM";
        } else {
            timeSet = "AM";
        }
        String minutesLocal = "";
        // Pads single-digit minutes, so hour 13 and minute 5 give "1:05 PM".
        if (minutes < 10)
            minutesLocal = "0" + minutes;
        else
            minutesLocal = String.valueOf(minutes);

        // Append in a StringBuilder
        String aTime = new StringBuilder().append(hours).append(':')
                .append(minutesLocal).append(" ").append(timeSet).toString();
        eventtimeTV.setText(aTime);
        // save to shared preferences
        savePreferences("timeStr", aTime);
    }

    public int getDeviceWidth() {
        // Reports the full display size in pixels via the default display's metrics; the height
        // method below works the same way.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displaymetrics);// getting
        // metrics
        // of
        // display
        return displaymetrics.widthPixels;
    }

    public int getDeviceHeight() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displaymetrics);// getting metrics
        // of display

        return displaymetrics.heightPixels;
    }
    public int getVersion(Context context){
        int verCode = 0;
        try {
            // Reads this package's version code through PackageInfoCompat, which handles the long
            // code across API levels. If the package is not found the trace is printed and the
            // method returns verCode.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            long longVersionCode = PackageInfoCompat.getLongVersionCode(packageInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }
    private void checkForAppUpdate() {
        // The version marker lives in the "AppPrefs" file, separate from the default preferences
        // that clearSharedPreferences empties, so it survives that clear. The -1 default stands
        // for no stored code.
        SharedPreferences preferences = getSharedPreferences("AppPrefs", MODE_PRIVATE);
        int lastVersionCode = preferences.getInt("lastVersionCode", -1);

        if (-1 > lastVersionCode) {
            // Emptying the default preferences removes the stored name, so the next launch shows
            // this setup screen again.
            clearSharedPreferences();
            // Update the saved version code
            preferences.edit().putInt("lastVersionCode", -1).apply();
        }
    }

    private void clearCachedResources() {
            // Deletes each direct entry of the app cache directory and logs whether the delete
            // worked. File.delete() returns false for a non-empty subdirectory.
            File cacheDir = getCacheDir();
            if (cacheDir.isDirectory()) {
                File[] files = cacheDir.listFiles();
                for (File file : files) {
                    boolean deleted = file.delete();
                    Log.d("CacheClear", "Deleting cache file: " + file.getName() + " Deleted: " + deleted);
                }
            }
    }

    private void clearSharedPreferences() {
        // apply() writes asynchronously, unlike the commit() used by savePreferences, and clear()
        // drops every key in the default preferences.
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .edit()
                .clear()
                .apply();
    }

}

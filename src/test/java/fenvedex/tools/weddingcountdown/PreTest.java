/*
 * Covers Pre, the first-run screen that takes the couple's names and a wedding date and saves them
 * to the default preferences. saveWithDate types the names, opens the date picker through cal1,
 * sets and confirms a date, idles the main looper, then presses savePRE. A future date is stored
 * in several forms and sends the user on to MainActivity, and a later launch of Pre goes there
 * straight away. Today or a past date only shows a toast and stores nothing.
 */
package fenvedex.tools.weddingcountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class PreTest {

    private static void saveWithDate(Pre pre, Calendar date) {
        ((EditText) pre.findViewById(R.id.destInput)).setText("Anna & Ben");
        pre.findViewById(R.id.cal1).performClick();
        // The click on cal1 shows a DatePickerDialog, which is the latest dialog at this point.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar's months are 0-based and are passed on unchanged, as DatePickerDialog expects.
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs queued main-thread work, so the picked date reaches Pre before savePRE is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        pre.findViewById(R.id.savePRE).performClick();
    }

    @Test
    public void firstRunSavesNamesAndDateThenOpensCountdownAndLaterLaunchesSkipSetup() {
        Calendar date = Calendar.getInstance();
        // The 14th of March next year is always in the future, whatever today's date is.
        date.set(date.get(Calendar.YEAR) + 1, Calendar.MARCH, 14);
        Pre pre = Robolectric.buildActivity(Pre.class).setup().get();
        saveWithDate(pre, date);

        SharedPreferences sP = PreferenceManager.getDefaultSharedPreferences(pre);
        assertEquals("Anna & Ben", sP.getString("name", ""));
        assertEquals(date.get(Calendar.YEAR), sP.getInt("year", 0));
        // The picker's 0-based Calendar.MARCH, which is 2, is stored as month 3.
        assertEquals(3, sP.getInt("month", 0));
        assertEquals("March", sP.getString("monthname", ""));
        assertEquals(14, sP.getInt("day", 0));
        // eventDate is stored as month/day/year, with the month and day padded to two digits.
        assertEquals(String.format("03/14/%d", date.get(Calendar.YEAR)), sP.getString("eventDate", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(pre).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pre.isFinishing());

        // A second Pre on the same preferences finds the saved setup and goes straight to
        // MainActivity, without the user saving again.
        Pre later = Robolectric.buildActivity(Pre.class).setup().get();
        Intent next = shadowOf(later).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void todayOrPastDateIsRefusedAndNothingIsStored() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Both yesterday and today are refused, so a date must be strictly after today.
        for (Calendar date : new Calendar[]{yesterday, Calendar.getInstance()}) {
            Pre pre = Robolectric.buildActivity(Pre.class).setup().get();
            assertNull(shadowOf(pre).getNextStartedActivity());
            // Clears earlier toasts, so the assertion sees only the toast from this save.
            ShadowToast.reset();
            saveWithDate(pre, date);
            assertEquals("Please enter a future date.", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(pre).getNextStartedActivity());
            SharedPreferences sP = PreferenceManager.getDefaultSharedPreferences(pre);
            // None of the keys that a successful save writes may exist after a refusal.
            assertFalse(sP.contains("name") || sP.contains("eventDate") || sP.contains("year"));
        }
    }
}

/*
 * Drives the Settings screen under Robolectric through its views and checks the default
 * preferences it writes. It covers the names and date dialogs (a past date is refused with a
 * toast), the rules tying the unit checkboxes together, saving and opening the countdown, the
 * colour picker, and a buy click that records nothing. JUnit makes a new instance per test, so
 * each test gets a freshly set up activity.
 */
package fenvedex.tools.weddingcountdown;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    /**
     * setup takes the activity through create, start and resume, so its views and listeners are
     * ready.
     */
    private final AppSettings a = Robolectric.buildActivity(AppSettings.class).setup().get();
    private final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(a);

    private static void positive(android.app.Dialog d) {
        ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work the click posted before the assertions read
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void pickDate(int y, int m, int d) {
        a.editDate.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months start at 0, so Calendar.JUNE is 5.
        dialog.updateDate(y, m, d);
        positive(dialog);
    }

    @Test
    public void namesDialogAndDateRefusesThePast() {
        a.editNames.performClick();
        androidx.appcompat.app.AlertDialog names = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) names.findViewById(R.id.userInputDialog)).setText("Ann & Bob");
        names.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ann & Bob", a.namestv.getText().toString());
        assertEquals("Ann & Bob", sp.getString("name", null));

        int next = Calendar.getInstance().get(Calendar.YEAR) + 1;
        pickDate(next, Calendar.JUNE, 15);
        assertEquals(15, sp.getInt("day", 0));
        // JUNE, which is 5, is stored as 6: the 1-based month the countdown screen reads.
        assertEquals(6, sp.getInt("month", 0));
        assertEquals(next, sp.getInt("year", 0));
        // The label shows month, day and year, with the month and day in two digits.
        assertEquals("06/15/" + next, a.datetv.getText().toString());

        // A date three years before next year lies in the past, so the toast appears and the
        // stored date and label stay as before.
        pickDate(next - 3, Calendar.MARCH, 2);
        assertEquals(a.getString(R.string.futuredate), ShadowToast.getTextOfLatestToast());
        assertEquals(15, sp.getInt("day", 0));
        assertEquals(6, sp.getInt("month", 0));
        assertEquals(next, sp.getInt("year", 0));
        assertEquals("06/15/" + next, a.datetv.getText().toString());
    }

    @Test
    public void unitRulesThenSaveStoresUnitsAndOpensCountdown() {
        a.showMins.performClick();                      // minutes off turns seconds off
        assertFalse(a.showSecs.isChecked());
        a.showMins.performClick();
        a.showSecs.performClick();
        assertTrue(a.showSecs.isChecked());

        a.showHours.performClick();                     // days on, hours off: no minutes, no seconds
        assertFalse(a.showMins.isEnabled());
        assertFalse(a.showSecs.isEnabled());
        // Save stores the checkbox states and starts MainActivity, whose intent
        // getNextStartedActivity then pops.
        a.save.performClick();
        assertTrue(sp.getBoolean("showDays", false));
        assertFalse(sp.getBoolean("showHours", true));
        assertFalse(sp.getBoolean("showMins", true));
        assertFalse(sp.getBoolean("showSecs", true));
        assertEquals(MainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.showDays.performClick();                      // without days, minutes and seconds are allowed again
        assertTrue(a.showMins.isEnabled());
        assertTrue(a.showSecs.isEnabled());
    }

    @Test
    public void colourPickerStoresColourAndBuyStaysUnpaid() {
        a.pickColor.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) ((ViewGroup) shadowOf(picker).getView()).getChildAt(2)).setProgress(255); // green on the default black
        positive(picker);
        // Color.GREEN is 0xFF00FF00: full green over the zero red and blue of the default black.
        assertEquals(Color.GREEN, sp.getInt("tColor", 0));

        a.buyButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sp.contains("noads2024"));
        // The click alone records no purchase: the key stays absent and the label is not the
        // ads-removed text.
        assertNotEquals(a.getString(R.string.adsareremoved), a.buyButton.getText().toString());
    }
}

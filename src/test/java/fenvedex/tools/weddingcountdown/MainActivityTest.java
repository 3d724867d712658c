/*
 * Verifies MainActivity's countdown screen from values put straight into the default
 * SharedPreferences. save stores the names, the wedding date and time, and which units to show,
 * and it sets cdasmain so MainActivity stays open. shownTime builds a fresh activity and reads the
 * countdown text. The tests cover the shown text, colour and typeface, how time above the largest
 * shown unit is folded into it, clamping at zero for past dates, and when MainActivity hands over
 * to MainMenuActivity.
 */
package fenvedex.tools.weddingcountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Saves the wedding time and which units show, as Pre and Settings do. */
    private static void save(LocalDateTime date, boolean days, boolean hours, boolean mins, boolean secs) {
        // The month is stored 1-based, as getMonthOfYear returns it, and seconds are not stored,
        // so the target falls on a whole minute.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("name", "Anna & Ben").putBoolean("cdasmain", true)
                .putInt("year", date.getYear()).putInt("month", date.getMonthOfYear()).putInt("day", date.getDayOfMonth())
                .putInt("hour", date.getHourOfDay()).putInt("minute", date.getMinuteOfHour())
                .putBoolean("showDays", days).putBoolean("showHours", hours)
                .putBoolean("showMins", mins).putBoolean("showSecs", secs).commit();
    }

    private static String shownTime() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return ((TextView) main.findViewById(R.id.cdtime)).getText().toString();
    }

    @Test
    public void showsNamesPhraseAndTimeLeftInChosenUnitsColourAndStyle() {
        // The target is about 3 days, 5 hours and 30 minutes ahead, with only days and hours
        // shown; the dropped minutes absorb the lost seconds, so the text stays "3 days\n5 hours".
        save(LocalDateTime.now().plusDays(3).plusHours(5).plusMinutes(30), true, true, false, false);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("cdphrase", "until we say yes").putInt("tColor", Color.RED).putInt("style", 1).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        TextView names = main.findViewById(R.id.cdnames);
        assertEquals("Anna & Ben", names.getText().toString());
        assertEquals("until we say yes", ((TextView) main.findViewById(R.id.cdphrase)).getText().toString());
        assertEquals("3 days\n5 hours", ((TextView) main.findViewById(R.id.cdtime)).getText().toString());
        assertEquals(Color.RED, names.getCurrentTextColor());
        // style 1 gives the names view a bold typeface.
        assertEquals(Typeface.BOLD, names.getTypeface().getStyle());

        main.findViewById(R.id.menubutton).performClick();
        assertEquals(MainMenuActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void largestShownUnitTakesTheTimeAboveItAndNothingGoesBelowZero() {
        save(LocalDateTime.now().plusDays(2).plusHours(3).plusMinutes(30), false, true, false, false);
        // With days hidden, hours is the largest shown unit and takes in the days: 2 × 24 + 3 = 51
        // hours; the leftover 30 minutes do not round it up.
        assertEquals("51 hours", shownTime());
        save(LocalDateTime.now().plusDays(1).plusMinutes(90), true, false, true, false);
        // Days and minutes are shown and hours are hidden, so the hour and a half beyond one day
        // becomes about 90 minutes. It may read 89, because the stored time drops seconds and the
        // clock moves on before the activity reads it.
        assertTrue(shownTime().matches("1 days\n(89|90) minutes"));
        save(LocalDateTime.now().minusDays(2), true, true, true, true);
        // A date two days past shows zero in every unit instead of negative values.
        assertEquals("0 days\n0 hours\n0 minutes\n0 seconds", shownTime());
    }

    @Test
    public void handsOnToTheMenuUnlessCountdownIsMainOrOpenedFromMenu() {
        save(LocalDateTime.now().plusDays(3).plusHours(1), true, true, true, true);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("cdasmain", false).commit();

        // create() alone is enough here: with cdasmain false and no calledfrom extra, MainActivity
        // starts the menu and finishes while it is being created.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(MainMenuActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        // The calledfrom extra set to "mainmenu" keeps MainActivity open even though cdasmain is
        // false.
        Intent fromMenu = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("calledfrom", "mainmenu");
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, fromMenu).setup().get();
        assertFalse(opened.isFinishing());
        // Only the first line is checked, since the smaller units change with the time the test
        // takes to run.
        assertEquals("3 days", ((TextView) opened.findViewById(R.id.cdtime)).getText().toString().split("\n")[0]);
    }
}

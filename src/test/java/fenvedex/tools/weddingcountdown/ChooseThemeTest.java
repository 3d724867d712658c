/*
 * Drives ChooseTheme with Robolectric by clicking rows of its theme list. It then checks what
 * reaches SharedPreferences and what the AppSettings screen that follows shows. A pick on rows 3,
 * 16 or 17 finishes ChooseTheme and starts AppSettings, and shownTheme builds that AppSettings
 * from the started intent, so the intent links the two screens. A free row or an owned premium row
 * is saved under "theme" at once, while an unowned premium row only passes its position as an
 * extra. Row 20 opens a document picker instead, and the picker's result stores the image and
 * saves theme 20.
 */
package fenvedex.tools.weddingcountdown;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.ListView;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fenvedex.tools.weddingcountdown.userimage.CropSavedPref;

@RunWith(RobolectricTestRunner.class)
public class ChooseThemeTest {
    /**
     * The same default preference store that ChooseTheme and AppSettings read and write, so the
     * assertions see their saves directly.
     */
    private final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** Picks the theme at position in a new ChooseTheme and returns the intent it starts. */
    private Intent pick(int position) {
        // setup() runs create, start and resume, so the list exists before the click; the position
        // is also passed as the row id.
        ChooseTheme c = Robolectric.buildActivity(ChooseTheme.class).setup().get();
        ((ListView) c.findViewById(R.id.themeList)).performItemClick(null, position, position);
        // pick fails unless the click finishes ChooseTheme and hands on to AppSettings, so it
        // cannot be used for row 20.
        assertTrue(c.isFinishing());
        Intent next = shadowOf(c).getNextStartedActivity();
        assertEquals(AppSettings.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private String shownTheme(Intent intent) {
        // Building AppSettings with the captured intent shows what the user would see next,
        // including the effect of any premiumThemePosition extra.
        AppSettings s = Robolectric.buildActivity(AppSettings.class, intent).setup().get();
        return s.themetv.getText().toString();
    }

    @Test
    public void freeThemeIsSavedAndShownInSettings() {
        Intent next = pick(3);
        assertEquals(3, sp.getInt("theme", -1));
        assertEquals("Mint", shownTheme(next));
    }

    @Test
    public void premiumThemeIsLockedUntilOwned() {
        // A known saved theme, 2, so the test can prove that the locked pick leaves it unchanged.
        sp.edit().putInt("theme", 2).commit();
        Intent next = pick(16);
        // Row 16 is not owned, so its position travels as premiumThemePosition, and AppSettings
        // keeps showing Lavender, the theme saved as 2.
        assertEquals(16, next.getIntExtra("premiumThemePosition", -1));
        assertEquals("Lavender", shownTheme(next));    // billing stand-in: unpaid, nothing changes
        assertEquals(2, sp.getInt("theme", -1));

        // Setting bg17 marks row 17 as owned, so the same click now saves the theme directly and
        // adds no extra.
        sp.edit().putBoolean("bg17", true).commit();
        next = pick(17);
        assertFalse(next.hasExtra("premiumThemePosition"));
        assertEquals(17, sp.getInt("theme", -1));
        assertEquals("Silver", shownTheme(next));
    }

    @Test
    public void ownPictureIsStoredAndSavedAsTheme20() {
        ChooseTheme c = Robolectric.buildActivity(ChooseTheme.class).setup().get();
        ((ListView) c.findViewById(R.id.themeList)).performItemClick(null, 20, 20);
        Intent picker = shadowOf(c).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // receiveResult feeds the picker's reply back into ChooseTheme as if the user had chosen
        // this content URI.
        shadowOf(c).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/picture/7")));
        assertEquals("content://media/picture/7", CropSavedPref.getStoredImagePath(c));
        assertEquals(20, sp.getInt("theme", -1));
        // AppSettings starts only after the picker result, so the next started activity is fetched
        // here rather than right after the click.
        assertEquals("Own picture", shownTheme(shadowOf(c).getNextStartedActivity()));
    }
}

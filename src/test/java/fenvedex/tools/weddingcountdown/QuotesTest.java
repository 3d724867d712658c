/*
 * Checks that Quotes shows entries from the quotes string array, saves the current one under
 * "currentQuote" and moves to another on a tap. It also checks that MainMenuActivity shows the
 * saved quote. The menu cuts a quote to its first 25 characters plus "..." and shows "click here"
 * when no quote is saved. Quotes reopens on the saved quote and wraps from the last entry of the
 * array back to the first.
 */
package fenvedex.tools.weddingcountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuotesTest {
    private SharedPreferences prefs;
    /**
     * The quote array loaded from resources, used to predict which quote each step should show.
     */
    private String[] quotes;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetRepositories();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        quotes = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.quotes);
    }

    private String menuQuote() {
        return ((TextView) Robolectric.buildActivity(MainMenuActivity.class).setup().get()
                .findViewById(R.id.quotetxt)).getText().toString();
    }

    @Test
    public void quoteIsShownSavedChangedOnTapAndShownInMenu() {
        Quotes activity = Robolectric.buildActivity(Quotes.class).setup().get();
        TextView text = activity.findViewById(R.id.quotetext);
        String first = text.getText().toString();
        // With nothing saved, the first quote in the array is shown and saved straight away.
        assertEquals(quotes[0], first);
        assertEquals(first, prefs.getString("currentQuote", null));

        activity.findViewById(R.id.nextquote).performClick();
        String second = text.getText().toString();
        // A tap moves to a different quote and saves it; the test only requires that it differ
        // from the first.
        assertNotEquals(first, second);
        assertEquals(second, prefs.getString("currentQuote", null));

        // The menu shows the first 25 characters plus "...", so this expects the second quote to
        // be longer than 25 characters.
        assertEquals(second.substring(0, 25) + "...", menuQuote());
    }

    @Test
    public void reopensOnSavedQuoteAndWrapsAfterLast() {
        String last = quotes[quotes.length - 1];
        prefs.edit().putString("currentQuote", last).commit();
        Quotes activity = Robolectric.buildActivity(Quotes.class).setup().get();
        TextView text = activity.findViewById(R.id.quotetext);
        // Reopening starts from the saved quote rather than from the first one.
        assertEquals(last, text.getText().toString());

        activity.findViewById(R.id.nextquote).performClick();
        // A tap on the last quote wraps back to index 0 and saves that quote.
        assertEquals(quotes[0], text.getText().toString());
        assertEquals(quotes[0], prefs.getString("currentQuote", null));
    }

    @Test
    public void menuShowsPlaceholderWithoutQuoteAndShortQuoteUncut() {
        // With no saved quote, the menu shows "click here".
        assertEquals("click here", menuQuote());
        String short24 = "Love is patient and kind";
        prefs.edit().putString("currentQuote", short24).commit();
        // This quote is 24 characters long, below the 25-character cut, so it is shown whole
        // without "...".
        assertEquals(short24, menuQuote());
    }
}

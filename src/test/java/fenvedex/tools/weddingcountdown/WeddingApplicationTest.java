/*
 * Checks what the application records about itself on creation, before any screen is opened, when
 * the billing library reports no purchases.
 */
package fenvedex.tools.weddingcountdown;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeddingApplicationTest {

    @Test
    public void startMarksInstallSeenAndRecordsNoPurchase() {
        WeddingApplication app = (WeddingApplication) RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The default is true, so reading false proves the application wrote the flag as false.
        assertFalse(prefs.getBoolean("firstinstall", true));
        // The billing stand-in knows no purchases, so no product id may be saved as owned.
        for (String key : prefs.getAll().keySet()) {
            // Fails on any preference set to true, naming its key in the message.
            assertNotEquals(key, Boolean.TRUE, prefs.getAll().get(key));
        }
        assertFalse(app.userHasAdsFreeVersion);
    }
}

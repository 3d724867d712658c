/*
 * Checks the Info screen: its ad container, the intents its link views start, and what happens on
 * a device with no email app. clickAndGetIntent clicks a view and returns the next activity Info
 * started. A "noads2024" preference set before the activity is built leaves the ad container
 * empty. Turning on Robolectric's activity checking makes the mail intent impossible to start, and
 * the screen then shows a toast instead.
 */
package fenvedex.tools.weddingcountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

    private Intent clickAndGetIntent(Info info, int viewId) {
        info.findViewById(viewId).performClick();
        // Returns null when the click started nothing, which the second test relies on.
        return shadowOf(info).getNextStartedActivity();
    }

    @Test
    public void linksStartTheirIntentsAndBannerIsShown() {
        Info info = Robolectric.buildActivity(Info.class).setup().get();
        ViewGroup ads = info.findViewById(R.id.adContainerInfo);
        // Without the ads-removed preference, exactly one child is added to the container, and it
        // is an AdView.
        assertEquals(1, ads.getChildCount());
        assertTrue(ads.getChildAt(0) instanceof AdView);

        Intent logo = clickAndGetIntent(info, R.id.kulanalogo);
        assertEquals(Intent.ACTION_VIEW, logo.getAction());
        assertEquals(info.getString(R.string.kulanalink), logo.getDataString());
        assertEquals(info.getString(R.string.pplink), clickAndGetIntent(info, R.id.ppButton).getDataString());
        // Unlike the two links above, this market search URI is compared with a literal string,
        // not with a string resource.
        assertEquals("market://search?q=pub:Sample Dev Studio", clickAndGetIntent(info, R.id.moreButton).getDataString());

        Intent mail = clickAndGetIntent(info, R.id.sendmail);
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertTrue(mail.getDataString().startsWith("mailto:"));
        // No toast appears, because the mail intent could be started.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void noEmailClientShowsToastAndRemovedAdsLeaveContainerEmpty() {
        Application app = RuntimeEnvironment.getApplication();
        // Committed before the activity is built, since the container is checked right after
        // setup.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("noads2024", true).commit();
        Info info = Robolectric.buildActivity(Info.class).setup().get();
        assertEquals(0, ((ViewGroup) info.findViewById(R.id.adContainerInfo)).getChildCount());

        // With activity checking on, starting an intent that no installed activity handles throws,
        // so nothing is recorded and Info falls back to a toast.
        shadowOf(app).checkActivities(true);
        assertNull(clickAndGetIntent(info, R.id.sendmail));
        assertEquals("There is no email client installed.", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Checks MainMenuActivity's summary tiles and navigation. The tiles draw on the guest repository,
 * the task database, preferences and the wedding date. Each test sets its data up before it builds
 * the menu, and the second test also shows that the task counts are read again on restart. The
 * menu starts one thread of its own, which must end when the menu is destroyed. It also asks for
 * notification permission and posts a notification once that permission is granted.
 */
package fenvedex.tools.weddingcountdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import org.joda.time.LocalDateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import fenvedex.tools.weddingcountdown.budgetplanner.PlannerActivity;
import fenvedex.tools.weddingcountdown.guestlist.database.Guest;
import fenvedex.tools.weddingcountdown.guestlist.repository.GuestsSqlRepository;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {
    /**
     * The Robolectric application behind the repository, the preferences, the task database and
     * the notification manager used below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Resets the repositories, so the two guests counted below are only the ones this test
        // adds.
        TestSupport.resetRepositories();
    }

    private static String text(MainMenuActivity menu, int id) {
        return ((TextView) menu.findViewById(id)).getText().toString();
    }

    @Test
    public void showsGuestsAndQuoteAndEveryTileOpensItsScreen() {
        Guest anna = new Guest("Anna");
        anna.setAttending(true);
        GuestsSqlRepository.get(app).add(anna);
        GuestsSqlRepository.get(app).add(new Guest("Ben"));
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("currentQuote", "Love is patient, love is kind, it waits.").commit();
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();

        assertEquals("2 guests\n1 attending\n1 not attending", text(menu, R.id.gltxt));
        // The saved quote is 40 characters long; the menu keeps its first 25, "Love is patient,
        // love is ", and adds "...".
        assertEquals("Love is patient, love is ...", text(menu, R.id.quotetxt));

        // views and screens are parallel arrays: clicking views[i] must start screens[i], and each
        // getNextStartedActivity call takes one started intent off the queue.
        int[] views = {R.id.rel1, R.id.rel2, R.id.rel3, R.id.rel4, R.id.rel5, R.id.settingsbutton, R.id.infobutton};
        Class<?>[] screens = {MainActivity.class, PlannerActivity.class, Quotes.class, ToDoList.class,
                GuestListActivity.class, AppSettings.class, Info.class};
        for (int i = 0; i < views.length; i++) {
            menu.findViewById(views[i]).performClick();
            Intent started = shadowOf(menu).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void countdownLineAndTaskCountsOnStartAndRestart() {
        LocalDateTime date = LocalDateTime.now().plusDays(10).plusHours(5).plusMinutes(30);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("year", date.getYear())
                .putInt("month", date.getMonthOfYear()).putInt("day", date.getDayOfMonth())
                .putInt("hour", date.getHourOfDay()).putInt("minute", date.getMinuteOfHour()).commit();
        DatabaseHandler db = new DatabaseHandler(app);
        // The third argument decides whether a task counts as open: with one task at 1 and one at
        // 0, the menu reports 1 open.
        db.addTask(new ListTask(0, "Book venue", 1));
        db.addTask(new ListTask(1, "Send invitations", 0));
        ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
        // The target is 10 days, 5 hours and 30 minutes ahead; the line shows days and hours, then
        // "...".
        assertEquals("10 days, 5 hours, ...", text(controller.get(), R.id.cdtxt));
        assertEquals("2 tasks\n1 tasks open", text(controller.get(), R.id.otxt));

        db.addTask(new ListTask(2, "Buy rings", 0));
        // Takes the activity through stop and restart, so the third task, added after setup, must
        // appear in the counts after this.
        controller.pause().stop().restart().start().resume();
        assertEquals("3 tasks\n2 tasks open", text(controller.get(), R.id.otxt));
    }

    @Test
    public void countdownThreadEndsWhenMenuIsDestroyed() throws InterruptedException {
        // A snapshot of the live threads, so the threads started during setup can be found by
        // difference.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MainMenuActivity> controller = Robolectric.buildActivity(MainMenuActivity.class).setup();
        List<Thread> started = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Keeps only new threads whose class is nested in MainMenuActivity, which leaves out
            // threads that the framework starts.
            if (!before.contains(thread) && thread.getClass().getEnclosingClass() == MainMenuActivity.class) {
                started.add(thread);
            }
        }
        assertEquals(1, started.size());
        controller.pause().stop().destroy();
        // Waits up to five seconds for the thread to stop after destroy; isAlive then shows
        // whether it really ended.
        started.get(0).join(5000);
        assertFalse(started.get(0).isAlive());
    }

    @Test
    public void grantedNotificationPermissionPostsThankYou() {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS,
                shadowOf(menu).getLastRequestedPermission().requestedPermissions[0]);
        // The permission is granted on the application first, so the notification can be posted
        // once the reply arrives.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Simulates the system's reply with request code 1 and a granted result; the menu then
        // posts one notification with id 1.
        menu.onRequestPermissionsResult(1, new String[]{Manifest.permission.POST_NOTIFICATIONS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notifications).size());
        assertTrue(shadowOf(notifications).getNotification(1) != null);
    }
}

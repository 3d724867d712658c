/*
 * Exercises GuestListActivity end to end. Guests are added through the add button's dialog, ticked
 * through the row check boxes and removed through a long-press dialog. The result is then read in
 * three ways: screen reads the RecyclerView rows, stored reads the database through
 * GuestsSqlRepository, and a fresh activity shows the data outlives the screen. A MainMenuActivity
 * built at the end shows the same guests feeding the menu's summary. The row helper idles the main
 * looper before reading, so work the activity has queued runs before the rows are inspected.
 */
package fenvedex.tools.weddingcountdown;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import fenvedex.tools.weddingcountdown.guestlist.database.Guest;
import fenvedex.tools.weddingcountdown.guestlist.repository.GetAllGuestsSpec;
import fenvedex.tools.weddingcountdown.guestlist.repository.GuestsSqlRepository;

@RunWith(RobolectricTestRunner.class)
public class GuestListActivityTest {

    @Before
    public void setUp() throws Exception {
        // Resets the repositories before each test, so counts such as "2 guests" depend only on
        // what this test adds.
        TestSupport.resetRepositories();
    }

    private static GuestListActivity build() {
        return Robolectric.buildActivity(GuestListActivity.class).setup().get();
    }

    private static void add(GuestListActivity a, String name) {
        a.findViewById(R.id.guest_list_button_add).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(name);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static View row(GuestListActivity a, int i) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = a.findViewById(R.id.guest_list_recycler_view);
        // Forces a 1000 by 2000 pixel measure and layout, so that view holders are bound for the
        // positions that fit on screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
        // A position with no bound holder gives null, which screen treats as the end of the list;
        // this holds while every row fits in 2000 pixels.
        return h == null ? null : h.itemView;
    }

    /** The rows as shown, e.g. "Ann*,Cid" (* = attending ticked). */
    private static String screen(GuestListActivity a) {
        StringBuilder s = new StringBuilder();
        // row is called again for each part of the text, and each call repeats the idle and the
        // layout; the loop stops at the first position with no holder.
        for (int i = 0; row(a, i) != null; i++) {
            s.append(i > 0 ? "," : "").append(((TextView) row(a, i).findViewById(R.id.list_item_guest_name)).getText())
                    .append(((CheckBox) row(a, i).findViewById(R.id.list_item_guest_attending)).isChecked() ? "*" : "");
        }
        return s.toString();
    }

    private static String stored() {
        StringBuilder s = new StringBuilder();
        // Reads the database directly, so this string shows what was stored, independent of what
        // the adapter displays.
        for (Guest g : GuestsSqlRepository.get(RuntimeEnvironment.getApplication()).query(new GetAllGuestsSpec())) {
            s.append(s.length() > 0 ? "," : "").append(g.getName()).append(g.isAttending() ? "*" : "");
        }
        return s.toString();
    }

    private static void remove(GuestListActivity a, int i, int button) {
        // The long press on the row opens the remove dialog; the button argument chooses which
        // dialog button is pressed.
        row(a, i).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    @Test
    public void addMarkAndRemoveGuestsShowInListStoreAndMenu() {
        GuestListActivity a = build();
        add(a, "Ann");
        add(a, "Bob");
        add(a, "Cid");
        row(a, 0).findViewById(R.id.list_item_guest_attending).performClick();
        row(a, 1).findViewById(R.id.list_item_guest_attending).performClick();
        // Ann and Bob, at positions 0 and 1, were ticked; Cid stays unticked.
        assertEquals("Ann*,Bob*,Cid", screen(a));

        // Confirms removal of Bob, who was attending, so the menu should then count 2 guests, 1
        // attending and 1 not.
        remove(a, 1, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Ann*,Cid", screen(a));
        assertEquals("Ann*,Cid", stored());
        // A newly built activity reloads from storage, so matching rows prove that both the
        // removal and the ticks were saved.
        assertEquals("Ann*,Cid", screen(build()));

        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        assertEquals("2 guests\n1 attending\n1 not attending",
                ((TextView) menu.findViewById(R.id.gltxt)).getText().toString());
    }
}

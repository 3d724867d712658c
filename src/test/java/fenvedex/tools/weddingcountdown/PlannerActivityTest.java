/*
 * Drives the budget planner's PlannerActivity through its add dialog and its long-press menus,
 * then compares the list and header total it shows. The helpers that read dialogs or the list idle
 * the main looper first, so work the activity has queued runs before anything is read. save fills
 * the open plan dialog and presses OK, and menu long-presses a row and picks a menu item. screen
 * lays out the RecyclerView and formats each name=cost pair with the total. The tests show a name
 * falling back to the spinner's label, a cost falling back to 0.00, and plans being stored so that
 * a new activity shows them again.
 */
package fenvedex.tools.weddingcountdown;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import fenvedex.tools.weddingcountdown.budgetplanner.PlannerActivity;

@RunWith(RobolectricTestRunner.class)
public class PlannerActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.resetRepositories();
    }

    private static AlertDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the dialog shown most recently: the plan dialog after an add or edit, or the
        // long-press menu or delete confirmation.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static EditText field(int id) {
        return dialog().findViewById(id);
    }

    /** Fills the open plan dialog (spinner -1 / name null = leave it) and presses OK. */
    private static void save(int spinner, String name, String cost) {
        AlertDialog d = dialog();
        // A negative spinner or a null name leaves that field alone, so an edit keeps the value
        // the dialog opened with.
        if (spinner >= 0) ((Spinner) d.findViewById(R.id.dialog_spinner)).setSelection(spinner);
        if (name != null) field(R.id.dialog_text_name).setText(name);
        field(R.id.dialog_text_cost).setText(cost);
        // Lets the dialog react to the new spinner selection before OK is pressed; the last test
        // needs this, because a spinner pick clears the typed name.
        shadowOf(Looper.getMainLooper()).idle();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static RecyclerView list(PlannerActivity a) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = a.findViewById(R.id.activity_plan_recycler_view);
        // Forces a 1000 by 2000 pixel layout, so that holders are bound for every row the tests
        // create.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    /** Rows and header total as shown, e.g. "Venue=10.00,Cake=2.00 total=12.00". */
    private static String screen(PlannerActivity a) {
        RecyclerView rv = list(a);
        StringBuilder s = new StringBuilder();
        // An activity with no adapter yet is read as an empty list.
        int n = rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
        for (int i = 0; i < n; i++) {
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            s.append(i > 0 ? "," : "").append(text(row, R.id.list_item_name)).append('=')
                    .append(text(row, R.id.list_item_cost));
        }
        // The total is found by searching the whole window for list_item_cost, and findViewById
        // returns the first match; the expected strings show that this is the header total, not a
        // row.
        return s.append(" total=").append(text(a.getWindow().getDecorView(), R.id.list_item_cost)).toString();
    }

    /** Long-presses a row and picks a context menu item (0 = edit, 1 = delete). */
    private static void menu(PlannerActivity a, int row, int item) {
        // The long press goes to list_item_layout inside the row, not to the row view itself.
        list(a).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.list_item_layout).performLongClick();
        // The long-press choices appear as an AlertDialog list, which is why dialog() can return
        // them.
        shadowOf(dialog()).clickOnItem(item);
    }

    private static PlannerActivity build() {
        return Robolectric.buildActivity(PlannerActivity.class).setup().get();
    }

    @Test
    public void addEditDeleteAndPlansSurviveRestart() {
        PlannerActivity a = build();
        a.findViewById(R.id.activity_button_add_plan).performClick();
        // Spinner position 2 with an empty name saves the plan under the spinner's label,
        // Catering, and the unparsable cost "abc" becomes 0.00.
        save(2, "", "abc");
        a.findViewById(R.id.activity_button_add_plan).performClick();
        // A typed name is kept over the spinner's label; 12.5 is shown with two decimals, and the
        // total is 0.00 + 12.50 = 12.50.
        save(0, "Cake", "12.5");
        assertEquals("Catering=0.00,Cake=12.50 total=12.50", screen(a));

        menu(a, 1, 0);
        assertEquals("Cake", field(R.id.dialog_text_name).getText().toString());
        // The edit dialog shows the cost as it was typed, 12.5, not the formatted 12.50.
        assertEquals("12.5", field(R.id.dialog_text_cost).getText().toString());
        save(-1, null, "20");
        menu(a, 0, 0);
        assertEquals("Catering", ((Spinner) dialog().findViewById(R.id.dialog_spinner)).getSelectedItem());
        save(-1, null, "300");
        // After both edits, the total is 300.00 + 20.00 = 320.00.
        assertEquals("Catering=300.00,Cake=20.00 total=320.00", screen(a));

        menu(a, 0, 1);
        // Deleting asks for confirmation; pressing the positive button removes Catering.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("Cake=20.00 total=20.00", screen(a));
        // A new activity reads the plans from storage, so the edits and the deletion were saved.
        assertEquals("Cake=20.00 total=20.00", screen(build()));
    }

    @Test
    public void emptyInputsFallBackAndEmptyListShowsZero() {
        PlannerActivity a = build();
        View noPlans = a.findViewById(R.id.activity_no_plans_text);
        // With no plans, only the header total remains, and the no-plans text is shown.
        assertEquals(" total=0.00", screen(a));
        assertEquals(View.VISIBLE, noPlans.getVisibility());

        a.findViewById(R.id.activity_button_add_plan).performClick();
        // The spinner's default selection with an empty name gives "Other", and the empty cost
        // gives 0.00.
        save(-1, "", "");
        assertEquals("Other=0.00 total=0.00", screen(a));
        // The no-plans text is hidden with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, noPlans.getVisibility());

        menu(a, 0, 1);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(" total=0.00", screen(a));
        assertEquals(View.VISIBLE, noPlans.getVisibility());

        // A spinner pick clears a typed name; the list comes back after being emptied.
        a.findViewById(R.id.activity_button_add_plan).performClick();
        field(R.id.dialog_text_name).setText("Cake");
        // Cake was typed first, but selecting spinner item 3 clears it, so the plan is saved as
        // Dress at 7.00.
        save(3, null, "7");
        assertEquals("Dress=7.00 total=7.00", screen(a));
    }
}

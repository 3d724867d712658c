/*
 * Drives the to-do screen only through the views a user touches. Helpers type into the widget's
 * input row, lay the list out before reading its rows, and read the saved tasks back from the
 * database. The single test adds, checks, reorders, deletes and taps tasks, then leaves the screen
 * and opens a fresh one. Each assertion expects exactly the list left by the step before, so the
 * steps can't be reordered independently.
 */
package fenvedex.tools.weddingcountdown;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yalantis.beamazingtoday.ui.callback.BatCallback;
import com.yalantis.beamazingtoday.ui.widget.BatRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToDoListTest {

    /**
     * The to-do widget wraps the RecyclerView that holds the rows; getView hands that inner list
     * back.
     */
    private static RecyclerView list(ToDoList activity) {
        return ((BatRecyclerView) activity.findViewById(R.id.bat_recycler_view)).getView();
    }

    /**
     * Assumes the widget's first child is the input row, with the text field at child 0 and the
     * add button at child 1. New tasks go to the top, so typing A, B, C shows "C,B,A".
     */
    private static void type(ToDoList activity, String text) {
        ViewGroup input = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.bat_recycler_view)).getChildAt(0);
        ((EditText) input.getChildAt(0)).setText(text);
        input.getChildAt(1).performClick();
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that isn't laid out, so this only
     * works after screen() has laid the list out; otherwise the cast throws a
     * NullPointerException.
     */
    private static ViewGroup row(RecyclerView rv, int position) {
        return (ViewGroup) rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The rows as the user sees them, e.g. "A,B*" (* = checked). */
    private static String screen(RecyclerView rv) {
        // Runs posted main-thread work first, so adapter changes are applied before the rows are
        // bound.
        shadowOf(Looper.getMainLooper()).idle();
        // Lays the list out in a fixed 1000×2000 box so every row gets a holder; a row that didn't
        // fit would make row() fail.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 2000);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            ViewGroup row = row(rv, i);
            // Each row holds its checkbox at child 0 and its text at child 1.
            s.append(i > 0 ? "," : "").append(((TextView) row.getChildAt(1)).getText())
                    .append(((CheckBox) row.getChildAt(0)).isChecked() ? "*" : "");
        }
        return s.toString();
    }

    private static String stored() {
        StringBuilder s = new StringBuilder();
        // Reads through a new handler, so it shows what was written to the database, not what the
        // screen holds.
        for (ListTask t : new DatabaseHandler(RuntimeEnvironment.getApplication()).getAllTasks()) {
            s.append(s.length() > 0 ? "," : "").append(t.getName()).append(t.isChecked() == 1 ? "*" : "");
        }
        return s.toString();
    }

    @Test
    public void editsAreStoredOnBackAndShownAgain() {
        ToDoList activity = Robolectric.buildActivity(ToDoList.class).setup().get();
        RecyclerView rv = list(activity);
        type(activity, "A");
        type(activity, "B");
        type(activity, "C");
        assertEquals("C,B,A", screen(rv));

        // Checks B by clicking the checkbox of the second row.
        row(rv, 1).getChildAt(0).performClick();
        assertEquals("C,B*,A", screen(rv));

        BatCallback callback = new BatCallback(activity);
        // Dragging the last row to the top shifts the others down (not a swap).
        callback.onMove(rv, rv.findViewHolderForAdapterPosition(2), rv.findViewHolderForAdapterPosition(0));
        assertEquals("A,C,B*", screen(rv));
        // Swiping the middle row removes C: "A,C,B*" becomes "A,B*".
        callback.onSwiped(rv.findViewHolderForAdapterPosition(1), 0);
        assertEquals("A,B*", screen(rv));

        // Tapping a task's text shows that text as a toast.
        row(rv, 1).getChildAt(1).performClick();
        assertEquals("B", ShadowToast.getTextOfLatestToast());

        // Leaving the screen is what saves the list; the new activity below must then load "A,B*"
        // back from the database.
        activity.onBackPressed();
        assertEquals("A,B*", stored());
        ToDoList again = Robolectric.buildActivity(ToDoList.class).setup().get();
        assertEquals("A,B*", screen(list(again)));
    }
}

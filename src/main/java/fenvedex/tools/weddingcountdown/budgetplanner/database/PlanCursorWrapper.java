/*
 * Reads a Plan from whichever row the wrapped cursor stands on. Columns are found by name, so
 * their order in the query does not matter.
 */
package fenvedex.tools.weddingcountdown.budgetplanner.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.UUID;

public class PlanCursorWrapper extends CursorWrapper {

    public PlanCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    public Plan getPlan() {
        String uuid = getString(getColumnIndexOrThrow("uuid"));
        String name = getString(getColumnIndexOrThrow("name"));
        double cost = getDouble(getColumnIndexOrThrow("cost"));

        // A uuid text that is not in UUID form makes fromString throw IllegalArgumentException.
        return new Plan(UUID.fromString(uuid), name, cost);
    }
}

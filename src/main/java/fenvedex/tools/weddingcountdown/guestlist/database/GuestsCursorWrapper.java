/*
 * Builds a Guest from whichever row the wrapped cursor stands on, finding each column by name.
 */
package fenvedex.tools.weddingcountdown.guestlist.database;

import android.database.Cursor;
import android.database.CursorWrapper;

import java.util.UUID;

public class GuestsCursorWrapper extends CursorWrapper {

    public GuestsCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    public Guest getGuest() {
        String uuid = getString(getColumnIndexOrThrow("uuid"));
        String name = getString(getColumnIndexOrThrow("name"));
        int attendance = getInt(getColumnIndexOrThrow("attendance"));

        // Any nonzero attendance counts as attending and 0 as not. A uuid not in UUID form makes
        // fromString throw.
        return new Guest(UUID.fromString(uuid), name, attendance != 0);
    }
}

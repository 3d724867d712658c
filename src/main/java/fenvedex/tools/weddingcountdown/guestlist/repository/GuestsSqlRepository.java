/*
 * Keeps guests in the SQLite table guests through one shared instance that holds a writable
 * database for its lifetime. Writes turn a Guest into column values, and update and remove match
 * rows by the id text in the uuid column. Reads run a Specification's SQL and turn each cursor row
 * into a Guest.
 */
package fenvedex.tools.weddingcountdown.guestlist.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import fenvedex.tools.weddingcountdown.guestlist.database.Guest;
import fenvedex.tools.weddingcountdown.guestlist.database.GuestBaseHelper;
import fenvedex.tools.weddingcountdown.guestlist.database.GuestsCursorWrapper;

public class GuestsSqlRepository implements Repository<Guest> {

    /**
     * Built on the first call to get, then reused by every later caller.
     */
    private static GuestsSqlRepository sRepository;

    private final Context mContext;
    private final SQLiteDatabase mDatabase;

    public static GuestsSqlRepository get(Context context) {
        if (sRepository == null) {
            sRepository = new GuestsSqlRepository(context);
        }

        return sRepository;
    }

    private GuestsSqlRepository(Context context) {
        mContext = context.getApplicationContext();
        mDatabase = new GuestBaseHelper(mContext).getWritableDatabase();
    }

    @Override
    public void add(Guest guest) {
        ContentValues contentValues = getContentValues(guest);
        mDatabase.insert("guests", null, contentValues);
    }

    @Override
    public void update(Guest guest) {
        String uuid = guest.getId().toString();
        ContentValues contentValues = getContentValues(guest);

        // Rows are matched by uuid; if no row matches, nothing changes.
        mDatabase.update(
                "guests",
                contentValues,
                "uuid = ?", new String[]{uuid}
        );
    }

    @Override
    public void remove(Guest guest) {
        String uuid = guest.getId().toString();
        mDatabase.delete( "guests", "uuid = ?", new String[] { uuid } );
    }

    @Override
    public List<Guest> query(Specification specification) {
        List<Guest> guests = new ArrayList<>();
        // The SQL runs with no bound arguments, so the specification must put every value into the
        // query text.
        GuestsCursorWrapper cursor = new GuestsCursorWrapper( mDatabase.rawQuery( specification.toSqlQuery(), new String[]{} ) );

        try {
            // On an empty result the cursor is already after the last row, so the loop never runs
            // and an empty list is returned.
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                guests.add(cursor.getGuest());
                cursor.moveToNext();
            }
        } finally {
            // Runs even if reading a row throws, so the cursor is always released.
            cursor.close();
        }

        return guests;
    }

    private static ContentValues getContentValues(Guest guest) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("uuid", guest.getId().toString());
        contentValues.put("name", guest.getName());
        // True is stored as 1 and false as 0.
        contentValues.put("attendance", guest.isAttending() ? 1 : 0);

        return contentValues;
    }
}

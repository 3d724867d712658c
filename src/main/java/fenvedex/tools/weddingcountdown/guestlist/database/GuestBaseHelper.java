/*
 * Opens guests.db and creates the guests table when the file is first made, with the id as text
 * and attendance as an integer. At VERSION 1 onUpgrade does nothing, so the table keeps the layout
 * it was created with.
 */
package fenvedex.tools.weddingcountdown.guestlist.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GuestBaseHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;
    private static final String DATABASE_NAME = "guests.db";

    public GuestBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE guests (uuid TEXT, name TEXT, attendance INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

/*
 * Opens plans.db and creates its one table the first time the file is made, with uuid stored as
 * text and cost as a real number. VERSION stays 1 and onUpgrade is empty, so raising VERSION alone
 * would keep the old table as it is.
 */
package fenvedex.tools.weddingcountdown.budgetplanner.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PlanBaseHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;
    private static final String DATABASE_NAME = "plans.db";

    public PlanBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // PlansSqlRepository writes to a table named "guests"; it lives in this database file only.
        db.execSQL("CREATE TABLE guests (uuid TEXT, name TEXT, cost REAL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

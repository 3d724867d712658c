/*
 * Keeps the to-do list in one SQLite table with no key or constraints: getAllTasks reads every row
 * sorted by the saved index, deleteAll empties the table and addTask inserts a single row. Each of
 * the three opens its own database handle and closes it before returning, so nothing stays open
 * between calls.
 */
package fenvedex.tools.weddingcountdown;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the to-do list's tasks, each with its place in the list, its text and its checked state.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "tasks.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_TASKS = "tasks";
    /**
     * This column orders the list on reading, but nothing makes it unique: two tasks saved with
     * the same index both stay, and SQLite picks the order between them.
     */
    private static final String KEY_INDEX = "task_index";
    private static final String KEY_NAME = "name";
    private static final String KEY_CHECKED = "checked";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_TASKS + " (" + KEY_INDEX + " INTEGER, "
                + KEY_NAME + " TEXT, " + KEY_CHECKED + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    /** The stored tasks, ordered by the index they were saved with. */
    public List<ListTask> getAllTasks() {
        List<ListTask> tasks = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Passing KEY_INDEX as orderBy sorts ascending, so rows saved as 2, 0, 1 come back as 0,
        // 1, 2. An empty table gives an empty list.
        Cursor cursor = db.query(TABLE_TASKS, null, null, null, null, null, KEY_INDEX);
        while (cursor.moveToNext()) {
            tasks.add(new ListTask(
                    cursor.getInt(cursor.getColumnIndexOrThrow(KEY_INDEX)),
                    cursor.getString(cursor.getColumnIndexOrThrow(KEY_NAME)),
                    cursor.getInt(cursor.getColumnIndexOrThrow(KEY_CHECKED))));
        }
        cursor.close();
        db.close();
        return tasks;
    }

    public void deleteAll() {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_TASKS, null, null);
        db.close();
    }

    public void addTask(ListTask task) {
        ContentValues values = new ContentValues();
        values.put(KEY_INDEX, task.getIndex());
        values.put(KEY_NAME, task.getName());
        // ListTask keeps the checked state as an int, so whatever number it holds is stored as is.
        values.put(KEY_CHECKED, task.isChecked());
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE_TASKS, null, values);
        db.close();
    }
}

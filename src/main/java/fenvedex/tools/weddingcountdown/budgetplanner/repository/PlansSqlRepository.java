/*
 * Stores plans in SQLite through one shared instance, mapping each Plan to a row with uuid, name
 * and cost columns. Updates and deletes find the row by the plan's id, as a string, in the uuid
 * column. Reads run the SQL that a Specification produces and turn each row back into a Plan.
 */
package fenvedex.tools.weddingcountdown.budgetplanner.repository;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import fenvedex.tools.weddingcountdown.budgetplanner.database.Plan;
import fenvedex.tools.weddingcountdown.budgetplanner.database.PlanBaseHelper;
import fenvedex.tools.weddingcountdown.budgetplanner.database.PlanCursorWrapper;

public class PlansSqlRepository implements Repository<Plan> {
    private static PlansSqlRepository sRepository;
    private final SQLiteDatabase mDatabase;

    /**
     * Creates the instance on the first call; later calls ignore their context and return the same
     * object.
     */
    public static PlansSqlRepository get(Context context) {
        if (sRepository == null) {
            sRepository = new PlansSqlRepository(context);
        }
        return sRepository;
    }

    private PlansSqlRepository(Context context) {
        // The application context is used because the static instance outlives the activity that
        // first asks for it.
        Context applicationContext = context.getApplicationContext();
        mDatabase = new PlanBaseHelper(applicationContext).getWritableDatabase();
    }


    @Override
    public void add(Plan plan) {
        ContentValues values = getContentValues(plan);
        mDatabase.insert("guests", null, values);
    }

    @Override
    public void update(Plan plan) {
        String uuidString = plan.getId().toString();
        ContentValues values = getContentValues(plan);
        // Rewrites every column, uuid included with its unchanged value. If no row has that uuid,
        // no row changes.
        mDatabase.update("guests", values,
                "uuid = ?",
                new String[]{uuidString});
    }

    @Override
    public void remove(Plan plan) {
        String uuidString = plan.getId().toString();
        mDatabase.delete("guests",
                "uuid = ?",
                new String[]{uuidString});
    }

    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    @Override
    public List<Plan> query(Specification specification) {
        List<Plan> Plans = new ArrayList<>();
        // No bind arguments are passed, so the specification's SQL must be complete by itself.
        PlanCursorWrapper cursor = new PlanCursorWrapper(mDatabase.rawQuery(specification.toSqlQuery(), new String[]{}));
        try {
            // On an empty result, moveToFirst fails and isAfterLast is already true, so an empty
            // list is returned.
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                Plans.add(cursor.getPlan());
                cursor.moveToNext();
            }
        } finally {
            // Closed in finally so the cursor is released even if building a Plan throws.
            cursor.close();
        }
        return Plans;
    }

    /**
     * Sums every stored plan, e.g. 1200.0 and 350.5 give 1550.5; with no rows it returns 0.0.
     */
    public double getTotalCost(){
        double total = 0.0;
        List<Plan> plans = query(new GetAllPlansSpec());
        for (Plan p: plans) {
            total += p.getCost();
        }

        return total;
    }


    /**
     * These column names must match the uuid column used in the where clauses of update and
     * remove.
     */
    private static ContentValues getContentValues(Plan plan) {
        ContentValues values = new ContentValues();
        values.put("uuid", plan.getId().toString());
        values.put("name", plan.getName());
        values.put("cost", plan.getCost());

        return values;
    }
}

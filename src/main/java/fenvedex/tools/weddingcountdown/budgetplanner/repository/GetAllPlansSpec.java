/*
 * Selects every stored plan from the table that PlanBaseHelper names guests.
 */
package fenvedex.tools.weddingcountdown.budgetplanner.repository;

public class GetAllPlansSpec implements Specification {
    @Override
    public String toSqlQuery() {
        return "SELECT * FROM guests";
    }
}

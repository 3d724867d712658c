/*
 * A selection written as one SQL string for a Repository to run.
 */
package fenvedex.tools.weddingcountdown.budgetplanner.repository;

public interface Specification {
    String toSqlQuery();
}

/*
 * A selection expressed as one SQL string, which a Repository runs.
 */
package fenvedex.tools.weddingcountdown.guestlist.repository;

public interface Specification {
    String toSqlQuery();
}

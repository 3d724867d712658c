/*
 * Selects every row of the guests table that GuestBaseHelper creates.
 */
package fenvedex.tools.weddingcountdown.guestlist.repository;

public class GetAllGuestsSpec implements Specification {
    @Override
    public String toSqlQuery() {
        return "SELECT * FROM guests";
    }
}

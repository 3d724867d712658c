/*
 * Storage for a single item type: add, update or remove one item, and query with SQL from a
 * Specification.
 */
package fenvedex.tools.weddingcountdown.guestlist.repository;

import java.util.List;

public interface Repository<T> {
    void add(T item);

    void update(T item);

    void remove(T item);

    List<T> query(Specification specification);
}

// A stand-in for Realm (io.realm): Realm's native store does not run on this host, so these
// classes keep the records in memory and in a JSON file instead.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * The objects a query found, in the order they were stored. The list is fixed when the query
 * runs; it does not follow later writes.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final List<E> items;

    RealmResults(List<E> items) {
        this.items = new ArrayList<>(items);
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}

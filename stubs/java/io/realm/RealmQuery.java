// A stand-in for Realm (io.realm): Realm's native store does not run on this host, so these
// classes keep the records in memory and in a JSON file instead.
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A query over the stored objects of one class. Conditions added with equalTo must all hold.
 */
public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<String> fieldNames = new ArrayList<>();
    private final List<String> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /** Keeps the objects whose field {@code fieldName} equals {@code value}. */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        // Fails here, as Realm does, when the class has no such field.
        if (Realm.findField(clazz, fieldName) == null) {
            throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in "
                    + clazz.getName() + ".");
        }
        fieldNames.add(fieldName);
        values.add(value);
        return this;
    }

    /** The first matching object in storage order, or null when none matches. */
    public E findFirst() {
        for (E item : realm.objectsOf(clazz)) {
            if (matches(item)) {
                return item;
            }
        }
        return null;
    }

    /** All matching objects, in storage order. */
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E item : realm.objectsOf(clazz)) {
            if (matches(item)) {
                found.add(item);
            }
        }
        return new RealmResults<>(found);
    }

    private boolean matches(E item) {
        for (int i = 0; i < fieldNames.size(); i++) {
            Object fieldValue = Realm.readField(item, fieldNames.get(i));
            if (!Objects.equals(fieldValue, values.get(i))) {
                return false;
            }
        }
        return true;
    }
}

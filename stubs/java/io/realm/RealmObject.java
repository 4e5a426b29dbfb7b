// A stand-in for Realm (io.realm): Realm's native store does not run on this host, so these
// classes keep the records in memory and in a JSON file instead.
package io.realm;

/**
 * Base class of the objects Realm stores. Here it is a plain class with no state: the stored
 * object's own fields are what is kept.
 */
public abstract class RealmObject {
}

// Stand-in for Realm's io.realm.RealmModel (stubs/): in-memory, no native core.
package io.realm;

/**
 * Marks a class whose objects a Realm can store. The models extend RealmObject, which carries it.
 */
public interface RealmModel {
}

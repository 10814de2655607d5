// Stand-in for Realm's io.realm.RealmChangeListener (stubs/): in-memory, no native core.
package io.realm;

/**
 * Called on the main looper after a commit that changed the observed results or object, and once
 * when an async query has loaded.
 */
public interface RealmChangeListener<T> {
    void onChange(T t);
}

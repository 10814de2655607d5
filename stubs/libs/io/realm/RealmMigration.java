// Stand-in for Realm's io.realm.RealmMigration (stubs/): in-memory, no native core.
package io.realm;

/**
 * Run when a Realm is opened with a higher schema version than its store was opened with earlier
 * in the process. A store opened for the first time starts at the configured version.
 */
public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}

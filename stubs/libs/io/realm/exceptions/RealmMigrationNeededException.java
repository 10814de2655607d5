// Stand-in for Realm's io.realm.exceptions.RealmMigrationNeededException (stubs/): in-memory, no native core.
package io.realm.exceptions;

/**
 * Realm throws this when a file's schema differs from the models and no migration is set. The
 * in-memory store always has the models' schema, so the stand-in never throws it; AppRealm catches
 * it.
 */
public class RealmMigrationNeededException extends RuntimeException {
    public RealmMigrationNeededException(String canonicalRealmPath, String detailMessage) {
        super(detailMessage);
    }
}

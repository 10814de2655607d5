// Stand-in for Realm's io.realm.exceptions.RealmFileException (stubs/): in-memory, no native core.
package io.realm.exceptions;

/**
 * Realm throws this when its file cannot be opened; the stand-in when the Realm file it starts a
 * store from cannot be read. AppRealm catches it.
 */
public class RealmFileException extends RealmException {
    public RealmFileException(String message) {
        super(message);
    }
}

// Stand-in for Realm's io.realm.exceptions.RealmFileException (stubs/): in-memory, no native core.
package io.realm.exceptions;

/**
 * Realm throws this when its file cannot be opened. The in-memory stand-in has no file, so it never
 * throws it; AppRealm catches it.
 */
public class RealmFileException extends RealmException {
    public RealmFileException(String message) {
        super(message);
    }
}

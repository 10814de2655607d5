// Stand-in for Realm's io.realm.exceptions.RealmPrimaryKeyConstraintException (stubs/): in-memory, no native core.
package io.realm.exceptions;

/**
 * Thrown when copyToRealm or insert meets a primary key value that is already stored.
 */
public class RealmPrimaryKeyConstraintException extends RealmException {
    public RealmPrimaryKeyConstraintException(String detailMessage) {
        super(detailMessage);
    }
}

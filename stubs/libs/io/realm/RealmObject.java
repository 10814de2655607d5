// Stand-in for Realm's io.realm.RealmObject (stubs/): in-memory, no native core.
package io.realm;

/**
 * Base class of the models. An object is managed once a Realm has stored it; queries return the
 * stored instance itself, so a change made to it inside a write transaction stays. The two
 * bookkeeping fields are transient, so Gson and the stand-in's field copies leave them out.
 */
public abstract class RealmObject implements RealmModel {
    transient RealmStore realmStore;
    transient boolean realmDeleted;

    /**
     * Needs a write transaction. A deleted object stays managed but is no longer valid.
     */
    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (realmDeleted) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        realmStore.checkInWrite();
        realmStore.remove(this);
    }

    /**
     * Unmanaged objects are always valid; managed ones until they are deleted.
     */
    public final boolean isValid() {
        return realmStore == null || !realmDeleted;
    }

    public boolean isManaged() {
        return realmStore != null;
    }

    public static <E extends RealmModel> boolean isManaged(E object) {
        return object instanceof RealmObject && ((RealmObject) object).isManaged();
    }

    /**
     * The listener runs on the main looper after each commit that changed one of this object's
     * fields or deleted it. Only managed objects can be observed.
     */
    public final <E extends RealmModel> void addChangeListener(RealmChangeListener<E> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        if (realmStore == null) {
            throw new IllegalArgumentException("Cannot add change listener to an unmanaged RealmObject.");
        }
        realmStore.observe(this, listener);
    }

    public final <E extends RealmModel> void removeChangeListener(RealmChangeListener<E> listener) {
        if (realmStore != null) {
            realmStore.unobserve(this, listener);
        }
    }
}

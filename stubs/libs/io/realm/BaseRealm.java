// Stand-in for Realm's io.realm.BaseRealm (stubs/): in-memory, no native core.
package io.realm;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

/**
 * One opened reference to a store. As with Realm, opening the same configuration again on a
 * thread hands back the same instance and counts the open; close() closes it when the count
 * reaches zero. Each instance has its own write transaction.
 */
public abstract class BaseRealm implements Closeable {
    final RealmConfiguration configuration;
    final RealmStore store;
    /** Undoes what the open transaction stored or deleted, newest last. */
    final List<Runnable> undo = new ArrayList<>();
    Thread writerThread;
    int openCount = 1;
    boolean closed;
    private boolean mInTransaction;

    BaseRealm(RealmConfiguration configuration, RealmStore store) {
        this.configuration = configuration;
        this.store = store;
    }

    /**
     * Transactions do not nest: a second begin on the same instance throws.
     */
    public void beginTransaction() {
        checkIfValid();
        if (mInTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction in " + configuration.name);
        }
        mInTransaction = true;
        writerThread = Thread.currentThread();
        store.begin(this);
    }

    public void commitTransaction() {
        checkIfValid();
        if (!mInTransaction) {
            throw new IllegalStateException("Can't commit a non-existing write transaction");
        }
        mInTransaction = false;
        store.commit(this);
    }

    public void cancelTransaction() {
        checkIfValid();
        if (!mInTransaction) {
            throw new IllegalStateException("Can't cancel a non-existing write transaction");
        }
        mInTransaction = false;
        store.cancel(this);
    }

    public boolean isInTransaction() {
        return mInTransaction;
    }

    /**
     * Results re-run whenever the store has changed, so there is nothing to catch up on.
     */
    public void refresh() {
        checkIfValid();
        if (mInTransaction) {
            throw new IllegalStateException("Cannot refresh a Realm instance inside of a transaction.");
        }
    }

    /**
     * The last close of an instance cancels a transaction left open.
     */
    @Override
    public void close() {
        if (closed || --openCount > 0) {
            return;
        }
        if (mInTransaction) {
            cancelTransaction();
        }
        closed = true;
    }

    public void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkIfInTransaction() {
        checkIfValid();
        if (!mInTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}

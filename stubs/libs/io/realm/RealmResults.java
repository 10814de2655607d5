// Stand-in for Realm's io.realm.RealmResults (stubs/): in-memory, no native core.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The live result of a query: whenever the store has changed since the last read, the query runs
 * again, so get and size see deletions and new matches. Iterators walk the rows of the moment they
 * were made, so deleting inside a for-each loop is safe.
 */
public class RealmResults<E> extends AbstractList<E> {
    private final RealmQuery<E> mQuery;
    private final List<RealmChangeListener<RealmResults<E>>> mListeners = new ArrayList<>();
    private List<E> mRows = Collections.emptyList();
    private boolean mLoaded;
    private long mVersion = -1;
    private Object mBaseline;

    RealmResults(RealmQuery<E> query, boolean loaded) {
        mQuery = query;
        mLoaded = loaded;
        rows();
    }

    private synchronized List<E> rows() {
        long version = mQuery.store.version;
        if (mLoaded && version != mVersion) {
            mRows = mQuery.evaluate();
            mVersion = version;
        }
        return mRows;
    }

    /** Runs an async query on the main looper; its listeners are called once. */
    void load() {
        synchronized (this) {
            mLoaded = true;
            mBaseline = state();
        }
        fire();
    }

    /** After commits: the listeners are called when the rows or their field values changed. */
    void notifyIfChanged() {
        synchronized (this) {
            if (!mLoaded || mListeners.isEmpty()) {
                return;
            }
            Object state = state();
            if (RealmStore.same(state, mBaseline)) {
                return;
            }
            mBaseline = state;
        }
        fire();
    }

    private synchronized Object state() {
        List<Object> state = new ArrayList<>();
        synchronized (mQuery.store) {
            for (E row : rows()) {
                state.add(RealmStore.state(row));
            }
        }
        return state;
    }

    private void fire() {
        List<RealmChangeListener<RealmResults<E>>> listeners;
        synchronized (this) {
            listeners = new ArrayList<>(mListeners);
        }
        for (RealmChangeListener<RealmResults<E>> listener : listeners) {
            listener.onChange(this);
        }
    }

    /**
     * The listener runs on the main looper after each commit that changed these results, and once
     * when async results load.
     */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        synchronized (this) {
            if (mListeners.isEmpty() && mLoaded) {
                mBaseline = state();
            }
            mListeners.add(listener);
        }
        mQuery.store.observe(this);
    }

    /** Removes every listener of these results; later commits call none of them. */
    public void removeAllChangeListeners() {
        synchronized (this) {
            mListeners.clear();
        }
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(new ArrayList<>(rows())).iterator();
    }

    public E first() {
        List<E> rows = rows();
        if (rows.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return rows.get(0);
    }

    public E last() {
        List<E> rows = rows();
        if (rows.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return rows.get(rows.size() - 1);
    }

    /**
     * Needs a write transaction. Returns whether there was anything to delete.
     */
    public boolean deleteAllFromRealm() {
        mQuery.store.checkInWrite();
        List<E> rows = new ArrayList<>(rows());
        for (E row : rows) {
            mQuery.store.remove((RealmObject) row);
        }
        return !rows.isEmpty();
    }
}

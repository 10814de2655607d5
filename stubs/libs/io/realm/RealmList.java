// Stand-in for Realm's io.realm.RealmList (stubs/): in-memory, no native core.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;

/**
 * A list field of a model. Unmanaged it is a plain list. Managed, it belongs to one stored object:
 * changing it needs a write transaction, and an unmanaged object added to it is stored first
 * (updating the stored one with its primary key, if any), as Realm does.
 */
public class RealmList<E> extends AbstractList<E> {
    final List<E> items = new ArrayList<>();
    RealmStore realmStore;
    Object realmOwner;

    public RealmList() {
    }

    @SafeVarargs
    public RealmList(E... objects) {
        if (objects == null) {
            throw new IllegalArgumentException("The objects argument cannot be null");
        }
        Collections.addAll(items, objects);
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public E set(int location, E object) {
        return items.set(location, managed(object));
    }

    @Override
    public void add(int location, E object) {
        items.add(location, managed(object));
        modCount++;
    }

    @Override
    public E remove(int location) {
        checkWrite();
        modCount++;
        return items.remove(location);
    }

    @Override
    public void clear() {
        checkWrite();
        modCount++;
        items.clear();
    }

    private void checkWrite() {
        if (realmStore != null) {
            realmStore.checkInWrite();
        }
    }

    private E managed(E object) {
        checkWrite();
        if (realmStore != null && object instanceof RealmObject) {
            return realmStore.copyIn(object, true, new IdentityHashMap<>());
        }
        return object;
    }

    private void checkManaged() {
        if (realmStore == null) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
    }

    /**
     * A query over the list's objects. Managed lists only.
     */
    public RealmQuery<E> where() {
        checkManaged();
        return new RealmQuery<>(this);
    }

    /**
     * Managed lists only.
     */
    public RealmResults<E> sort(String fieldName) {
        checkManaged();
        return where().sort(fieldName).findAll();
    }

    /**
     * Deletes the list's objects from the Realm and empties the list. Managed lists only, in a
     * write transaction. Returns whether there was anything to delete.
     */
    public boolean deleteAllFromRealm() {
        checkManaged();
        realmStore.checkInWrite();
        if (items.isEmpty()) {
            return false;
        }
        for (E item : new ArrayList<>(items)) {
            realmStore.remove((RealmObject) item);
        }
        items.clear();
        modCount++;
        return true;
    }
}

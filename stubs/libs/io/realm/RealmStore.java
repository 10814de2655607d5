// Stand-in for Realm's storage core (stubs/): in-memory, no native core. One store per Realm file name.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmPrimaryKeyConstraintException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The objects of one Realm file name, kept in memory and shared by every Realm instance opened on
 * that name in the process. The stored objects are the managed objects the app holds. A model's
 * persisted fields are its instance fields up to RealmObject, less static, transient and @Ignore
 * ones; the @PrimaryKey field keys the object. Methods that touch the tables lock the store.
 */
final class RealmStore {
    private static final Map<String, RealmStore> sStores = new HashMap<>();
    private static final Map<Class<?>, Map<String, Field>> sFields = new HashMap<>();

    private final Map<Class<?>, List<RealmObject>> mTables = new LinkedHashMap<>();
    private final Map<Class<?>, Map<Object, RealmObject>> mKeys = new HashMap<>();
    private final List<BaseRealm> mWriters = new ArrayList<>();
    private final List<RealmResults<?>> mObservedResults = new ArrayList<>();
    private final Map<RealmObject, List<RealmChangeListener<Object>>> mObjectListeners = new IdentityHashMap<>();
    private final Map<RealmObject, Object> mObjectStates = new IdentityHashMap<>();

    /** Raised by every change to the tables and by every commit; results re-run when it moved. */
    volatile long version;
    /** The schema version the store was opened with, or -1 while it has never been opened. */
    long schemaVersion = -1;

    static synchronized RealmStore of(String name) {
        RealmStore store = sStores.get(name);
        if (store == null) {
            store = new RealmStore();
            sStores.put(name, store);
        }
        return store;
    }

    // ---- model reflection ----

    static Map<String, Field> fields(Class<?> clazz) {
        synchronized (sFields) {
            Map<String, Field> fields = sFields.get(clazz);
            if (fields == null) {
                fields = new LinkedHashMap<>();
                for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        int modifiers = field.getModifiers();
                        if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                                || field.isSynthetic() || field.isAnnotationPresent(Ignore.class)) {
                            continue;
                        }
                        field.setAccessible(true);
                        fields.putIfAbsent(field.getName(), field);
                    }
                }
                sFields.put(clazz, fields);
            }
            return fields;
        }
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz).values()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static RealmObject newInstance(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return (RealmObject) constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not create an instance of " + clazz.getName(), e);
        }
    }

    /** Integer keys of any width find each other. */
    private static Object keyOf(Object value) {
        return value instanceof Number && !(value instanceof Double || value instanceof Float)
                ? (Object) ((Number) value).longValue() : value;
    }

    // ---- transactions ----

    synchronized void begin(BaseRealm writer) {
        mWriters.add(writer);
    }

    /**
     * Links to deleted objects are cleared and unmanaged objects set on stored ones are stored, as
     * Realm does when the field is set. Listeners are then told on the main looper.
     */
    synchronized void commit(BaseRealm writer) {
        normalize();
        writer.undo.clear();
        mWriters.remove(writer);
        version++;
        post(this::notifyListeners);
    }

    /**
     * Objects stored or deleted in the transaction are taken out or put back. Field values changed
     * on stored objects keep their new values.
     */
    synchronized void cancel(BaseRealm writer) {
        for (int i = writer.undo.size() - 1; i >= 0; i--) {
            writer.undo.get(i).run();
        }
        writer.undo.clear();
        mWriters.remove(writer);
        version++;
    }

    /** The transaction writes on this store go to: the calling thread's, else any open one. */
    synchronized BaseRealm checkInWrite() {
        for (BaseRealm writer : mWriters) {
            if (writer.writerThread == Thread.currentThread()) {
                return writer;
            }
        }
        if (mWriters.isEmpty()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
        return mWriters.get(0);
    }

    // ---- tables ----

    synchronized List<RealmObject> all(Class<?> clazz) {
        List<RealmObject> table = mTables.get(clazz);
        return table == null ? new ArrayList<RealmObject>() : new ArrayList<>(table);
    }

    synchronized List<Class<?>> classes() {
        return new ArrayList<>(mTables.keySet());
    }

    private void add(RealmObject object) {
        Class<?> clazz = object.getClass();
        List<RealmObject> table = mTables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            mTables.put(clazz, table);
        }
        table.add(object);
        Field key = primaryKey(clazz);
        if (key != null) {
            Map<Object, RealmObject> index = mKeys.get(clazz);
            if (index == null) {
                index = new HashMap<>();
                mKeys.put(clazz, index);
            }
            index.put(keyOf(get(key, object)), object);
        }
        object.realmStore = this;
        object.realmDeleted = false;
        version++;
        checkInWrite().undo.add(() -> take(object));
    }

    private void take(RealmObject object) {
        List<RealmObject> table = mTables.get(object.getClass());
        for (int i = 0; table != null && i < table.size(); i++) {
            if (table.get(i) == object) {
                table.remove(i);
                break;
            }
        }
        Map<Object, RealmObject> index = mKeys.get(object.getClass());
        if (index != null) {
            Object key = keyOf(get(primaryKey(object.getClass()), object));
            if (index.get(key) == object) {
                index.remove(key);
            }
        }
        object.realmDeleted = true;
        version++;
    }

    /** An object already deleted is left alone. */
    synchronized void remove(RealmObject object) {
        if (object.realmStore != this || object.realmDeleted) {
            return;
        }
        take(object);
        checkInWrite().undo.add(() -> add(object));
    }

    synchronized void removeAll(Class<?> clazz) {
        for (RealmObject object : all(clazz)) {
            remove(object);
        }
    }

    /** A new object as its constructor leaves it, stored; its lists come out managed. */
    synchronized <E> E create(Class<E> clazz) {
        return clazz.cast(copyIn(newInstance(clazz), false, new IdentityHashMap<>()));
    }

    /** What findFirstAsync gives when nothing matches: an object managed here but not valid. */
    synchronized RealmObject placeholder(Class<?> clazz) {
        RealmObject object = newInstance(clazz);
        object.realmStore = this;
        object.realmDeleted = true;
        return object;
    }

    /** What Realm.deleteRealm leaves: no objects, no listeners, and a schema version to be set again. */
    synchronized void clear() {
        for (List<RealmObject> table : mTables.values()) {
            for (RealmObject object : table) {
                object.realmDeleted = true;
            }
        }
        mTables.clear();
        mKeys.clear();
        for (BaseRealm writer : mWriters) {
            writer.undo.clear();
        }
        mObservedResults.clear();
        mObjectListeners.clear();
        mObjectStates.clear();
        schemaVersion = -1;
        version++;
    }

    private RealmObject find(Class<?> clazz, Field key, Object value) {
        Map<Object, RealmObject> index = mKeys.get(clazz);
        RealmObject object = index == null ? null : index.get(keyOf(value));
        return object != null && Objects.equals(keyOf(get(key, object)), keyOf(value)) ? object : null;
    }

    // ---- copies in and out ----

    /**
     * Stores a copy of an unmanaged object and of the unmanaged objects it links to, and returns
     * the stored copy; objects already stored here are linked as they are. An object whose primary
     * key is stored already is updated in place when update is set, else the copy throws.
     * copies maps each object met to its stored copy, so shared and circular links stay so.
     * A list field left null becomes an empty list, as it reads on a managed object.
     */
    @SuppressWarnings("unchecked")
    synchronized <E> E copyIn(E object, boolean update, Map<Object, Object> copies) {
        RealmObject source = (RealmObject) object;
        if (source.realmStore == this) {
            return object;
        }
        Object done = copies.get(source);
        if (done != null) {
            return (E) done;
        }
        Class<?> clazz = source.getClass();
        Field key = primaryKey(clazz);
        RealmObject target = key == null ? null : find(clazz, key, get(key, source));
        if (target != null && !update) {
            throw new RealmPrimaryKeyConstraintException("Primary key value already exists: " + get(key, source) + " .");
        }
        if (target == null) {
            target = newInstance(clazz);
            if (key != null) {
                set(key, target, get(key, source));
            }
            add(target);
        }
        copies.put(source, target);
        for (Field field : fields(clazz).values()) {
            if (field == key) {
                continue;
            }
            Object value = get(field, source);
            Object old = get(field, target);
            if (value == null && RealmList.class.isAssignableFrom(field.getType())) {
                value = new RealmList<>(); // a stored object's list is never null, only empty
            }
            if (value instanceof RealmList && old instanceof RealmList && ((RealmList<?>) old).realmOwner == target) {
                fill((RealmList<?>) old, (RealmList<?>) value, update, copies);
            } else {
                set(field, target, copyValueIn(value, target, update, copies));
            }
        }
        return (E) target;
    }

    private Object copyValueIn(Object value, RealmObject owner, boolean update, Map<Object, Object> copies) {
        if (value instanceof RealmObject) {
            return copyIn(value, update, copies);
        }
        if (value instanceof RealmList) {
            RealmList<?> list = new RealmList<>();
            list.realmStore = this;
            list.realmOwner = owner;
            fill(list, (RealmList<?>) value, update, copies);
            return list;
        }
        return detach(value);
    }

    @SuppressWarnings("unchecked")
    private void fill(RealmList<?> target, List<?> source, boolean update, Map<Object, Object> copies) {
        List<Object> items = new ArrayList<>();
        for (Object item : source) {
            items.add(item instanceof RealmObject ? copyIn(item, update, copies) : detach(item));
        }
        List<Object> targetItems = (List<Object>) target.items;
        targetItems.clear();
        targetItems.addAll(items);
    }

    /** Values that are mutable or shared get their own instance. */
    private static Object detach(Object value) {
        if (value instanceof MutableRealmInteger) {
            return MutableRealmInteger.valueOf(((MutableRealmInteger) value).get());
        }
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof byte[]) {
            return ((byte[]) value).clone();
        }
        return value;
    }

    /**
     * The unmanaged copy copyFromRealm returns, linked objects and lists included. Links to
     * deleted objects become null; a link to an object not stored yet is kept as it is.
     */
    synchronized Object copyOut(Object value, Map<Object, Object> copies) {
        if (value instanceof RealmObject) {
            RealmObject source = (RealmObject) value;
            if (source.realmStore == null) {
                return source;
            }
            if (source.realmDeleted) {
                return null;
            }
            Object done = copies.get(source);
            if (done != null) {
                return done;
            }
            RealmObject copy = newInstance(source.getClass());
            copies.put(source, copy);
            for (Field field : fields(source.getClass()).values()) {
                set(field, copy, copyOut(get(field, source), copies));
            }
            return copy;
        }
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object item : ((RealmList<?>) value).items) {
                Object copy = copyOut(item, copies);
                if (copy != null) {
                    list.items.add(copy);
                }
            }
            return list;
        }
        return detach(value);
    }

    /** Brings stored objects' links in line: see commit. */
    @SuppressWarnings("unchecked")
    private void normalize() {
        for (Class<?> clazz : classes()) {
            List<Field> links = new ArrayList<>();
            for (Field field : fields(clazz).values()) {
                if (RealmModel.class.isAssignableFrom(field.getType()) || RealmList.class.isAssignableFrom(field.getType())) {
                    links.add(field);
                }
            }
            if (links.isEmpty()) {
                continue;
            }
            for (RealmObject object : all(clazz)) {
                for (Field field : links) {
                    Object value = get(field, object);
                    if (value instanceof RealmObject) {
                        RealmObject link = (RealmObject) value;
                        if (link.realmStore != this) {
                            set(field, object, copyIn(link, true, new IdentityHashMap<>()));
                        } else if (link.realmDeleted) {
                            set(field, object, null);
                        }
                    } else if (value instanceof RealmList) {
                        RealmList<?> list = (RealmList<?>) value;
                        if (list.realmStore != this || list.realmOwner != object) {
                            set(field, object, copyValueIn(list, object, true, new IdentityHashMap<>()));
                            continue;
                        }
                        List<Object> items = (List<Object>) list.items;
                        for (int i = items.size() - 1; i >= 0; i--) {
                            if (!(items.get(i) instanceof RealmObject)) {
                                continue;
                            }
                            RealmObject item = (RealmObject) items.get(i);
                            if (item.realmStore != this) {
                                items.set(i, copyIn(item, true, new IdentityHashMap<>()));
                            } else if (item.realmDeleted) {
                                items.remove(i);
                            }
                        }
                    }
                }
            }
        }
    }

    // ---- change listeners ----

    synchronized void observe(RealmResults<?> results) {
        for (RealmResults<?> observed : mObservedResults) {
            if (observed == results) {
                return;
            }
        }
        mObservedResults.add(results);
    }

    @SuppressWarnings("unchecked")
    synchronized void observe(RealmObject object, RealmChangeListener<?> listener) {
        List<RealmChangeListener<Object>> listeners = mObjectListeners.get(object);
        if (listeners == null) {
            listeners = new ArrayList<>();
            mObjectListeners.put(object, listeners);
            mObjectStates.put(object, state(object));
        }
        listeners.add((RealmChangeListener<Object>) listener);
    }

    synchronized void unobserve(RealmObject object, RealmChangeListener<?> listener) {
        List<RealmChangeListener<Object>> listeners = mObjectListeners.get(object);
        if (listeners != null && listeners.remove(listener) && listeners.isEmpty()) {
            mObjectListeners.remove(object);
            mObjectStates.remove(object);
        }
    }

    synchronized List<RealmChangeListener<Object>> listeners(RealmObject object) {
        List<RealmChangeListener<Object>> listeners = mObjectListeners.get(object);
        return listeners == null ? new ArrayList<RealmChangeListener<Object>>() : new ArrayList<>(listeners);
    }

    /** A new Handler each time, so a main looper replaced between Robolectric tests is still reached. */
    void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Runs on the main looper after each commit: each observed result or object whose state moved
     * since its listeners were last told is told now.
     */
    private void notifyListeners() {
        List<RealmResults<?>> results;
        List<RealmObject> objects;
        synchronized (this) {
            results = new ArrayList<>(mObservedResults);
            objects = new ArrayList<>(mObjectListeners.keySet());
        }
        for (RealmResults<?> result : results) {
            result.notifyIfChanged();
        }
        for (RealmObject object : objects) {
            boolean changed;
            synchronized (this) {
                Object state = state(object);
                changed = !same(state, mObjectStates.get(object));
                mObjectStates.put(object, state);
            }
            if (changed) {
                for (RealmChangeListener<Object> listener : listeners(object)) {
                    listener.onChange(object);
                }
            }
        }
    }

    /**
     * What a listener compares: an object with whether it is deleted and its field values, lists
     * as their current items. Linked objects count by identity.
     */
    static Object state(Object value) {
        if (!(value instanceof RealmObject)) {
            return value;
        }
        RealmObject object = (RealmObject) value;
        List<Object> state = new ArrayList<>();
        state.add(object);
        state.add(object.realmDeleted);
        for (Field field : fields(object.getClass()).values()) {
            Object fieldValue = get(field, object);
            if (fieldValue instanceof RealmList) {
                fieldValue = new ArrayList<>(((RealmList<?>) fieldValue).items);
            } else if (fieldValue instanceof MutableRealmInteger) {
                fieldValue = ((MutableRealmInteger) fieldValue).get();
            } else if (!(fieldValue instanceof RealmObject)) {
                fieldValue = detach(fieldValue);
            }
            state.add(fieldValue);
        }
        return state;
    }

    static boolean same(Object a, Object b) {
        if (a instanceof RealmObject || b instanceof RealmObject) {
            return a == b;
        }
        if (a instanceof List && b instanceof List) {
            List<?> x = (List<?>) a;
            List<?> y = (List<?>) b;
            if (x.size() != y.size()) {
                return false;
            }
            for (int i = 0; i < x.size(); i++) {
                if (!same(x.get(i), y.get(i))) {
                    return false;
                }
            }
            return true;
        }
        if (a instanceof byte[] && b instanceof byte[]) {
            return Arrays.equals((byte[]) a, (byte[]) b);
        }
        return Objects.equals(a, b);
    }
}

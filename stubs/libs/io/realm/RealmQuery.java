// Stand-in for Realm's io.realm.RealmQuery (stubs/): in-memory, no native core.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Conditions on field names, read by reflection. A dotted name follows links ("user.id"); through
 * a list link it matches when any element does. Conditions join with AND unless or() comes between
 * them, and AND binds tighter than OR, as in Realm's query language; an or() with nothing to join
 * is dropped, and an empty group matches everything.
 * sort and limit apply in the order they were called.
 */
public class RealmQuery<E> {
    private static final Object OR = "OR";
    private static final Object BEGIN_GROUP = "(";
    private static final Object END_GROUP = ")";

    final RealmStore store;
    private final BaseRealm mRealm;
    private final Class<E> mClass;
    private final RealmList<E> mList;
    /** Conditions (Predicate) and the OR, BEGIN_GROUP and END_GROUP markers, in call order. */
    private final List<Object> mTokens = new ArrayList<>();
    /** Sorts (Comparator) and limits (Long), in call order. */
    private final List<Object> mDescriptors = new ArrayList<>();
    private boolean mOrNext;

    RealmQuery(BaseRealm realm, Class<E> clazz) {
        store = realm.store;
        mRealm = realm;
        mClass = clazz;
        mList = null;
    }

    /** A query over the objects of a managed list. */
    RealmQuery(RealmList<E> list) {
        store = list.realmStore;
        mRealm = null;
        mClass = null;
        mList = list;
    }

    /** The frozen copy a RealmResults runs, untouched by later calls on this query. */
    private RealmQuery(RealmQuery<E> query) {
        store = query.store;
        mRealm = query.mRealm;
        mClass = query.mClass;
        mList = query.mList;
        mTokens.addAll(query.mTokens);
        mDescriptors.addAll(query.mDescriptors);
    }

    public boolean isValid() {
        return mRealm == null || !mRealm.closed;
    }

    // ---- conditions ----

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return equalTo(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> equalTo(String fieldName, String value, Case casing) {
        if (casing == Case.INSENSITIVE) {
            return condition(fieldName, v -> v instanceof String && value != null && ((String) v).equalsIgnoreCase(value)
                    || v == null && value == null);
        }
        return condition(fieldName, v -> equal(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Short value) {
        return condition(fieldName, v -> equal(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, v -> equal(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return condition(fieldName, v -> equal(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, v -> equal(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return condition(fieldName, v -> !equal(v, value));
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        if (value == null) {
            throw new IllegalArgumentException("Non-null 'value' required");
        }
        if (casing == Case.INSENSITIVE) {
            String lower = value.toLowerCase(Locale.ROOT);
            return condition(fieldName, v -> v instanceof String && ((String) v).toLowerCase(Locale.ROOT).contains(lower));
        }
        return condition(fieldName, v -> v instanceof String && ((String) v).contains(value));
    }

    public RealmQuery<E> between(String fieldName, int from, int to) {
        return between(fieldName, (Object) from, to);
    }

    public RealmQuery<E> between(String fieldName, long from, long to) {
        return between(fieldName, (Object) from, to);
    }

    public RealmQuery<E> between(String fieldName, double from, double to) {
        return between(fieldName, (Object) from, to);
    }

    private RealmQuery<E> between(String fieldName, Object from, Object to) {
        return condition(fieldName, v -> comparable(v, from) && compare(v, from) >= 0 && compare(v, to) <= 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return compared(fieldName, value, 1);
    }

    public RealmQuery<E> greaterThan(String fieldName, long value) {
        return compared(fieldName, value, 1);
    }

    public RealmQuery<E> greaterThan(String fieldName, Date value) {
        return compared(fieldName, value, 1);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, int value) {
        return condition(fieldName, v -> comparable(v, value) && compare(v, value) >= 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, int value) {
        return condition(fieldName, v -> comparable(v, value) && compare(v, value) <= 0);
    }

    private RealmQuery<E> compared(String fieldName, Object value, int sign) {
        return condition(fieldName, v -> comparable(v, value) && Integer.signum(compare(v, value)) == sign);
    }

    public RealmQuery<E> isNull(String fieldName) {
        return condition(fieldName, v -> v == null);
    }

    /**
     * At the start of the query or of a group there is nothing to join, so the call is dropped.
     */
    public RealmQuery<E> or() {
        if (!mTokens.isEmpty() && mTokens.get(mTokens.size() - 1) != BEGIN_GROUP) {
            mOrNext = true;
        }
        return this;
    }

    public RealmQuery<E> beginGroup() {
        join();
        mTokens.add(BEGIN_GROUP);
        return this;
    }

    public RealmQuery<E> endGroup() {
        mOrNext = false;
        mTokens.add(END_GROUP);
        return this;
    }

    private RealmQuery<E> condition(String fieldName, Predicate<Object> test) {
        checkField(fieldName);
        join();
        mTokens.add((Predicate<Object>) object -> {
            for (Object value : values(object, fieldName)) {
                if (test.test(value)) {
                    return true;
                }
            }
            return false;
        });
        return this;
    }

    /**
     * As Realm does, an unknown field name throws IllegalArgumentException when the condition or sort
     * is added. Queries over a list are checked when they run.
     */
    private void checkField(String path) {
        Class<?> clazz = mClass;
        for (String name : path.split("\\.")) {
            if (clazz == null) {
                return;
            }
            Field field = RealmStore.fields(clazz).get(name);
            if (field == null) {
                throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                        + clazz.getSimpleName() + "'.");
            }
            clazz = field.getType();
            if (RealmList.class.isAssignableFrom(clazz)) {
                Type type = field.getGenericType();
                Type element = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : null;
                clazz = element instanceof Class ? (Class<?>) element : null;
            }
        }
    }

    private void join() {
        if (mOrNext) {
            mTokens.add(OR);
            mOrNext = false;
        }
    }

    // ---- sort and limit ----

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    /**
     * Nulls come first in ascending order.
     */
    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        checkField(fieldName);
        int sign = sortOrder == Sort.DESCENDING ? -1 : 1;
        mDescriptors.add((Comparator<Object>) (a, b) -> sign * compareForSort(first(values(a, fieldName)), first(values(b, fieldName))));
        return this;
    }

    public RealmQuery<E> limit(long limit) {
        if (limit < 1) {
            throw new IllegalArgumentException("Only positive numbers above 0 are allowed. Yours was: " + limit);
        }
        mDescriptors.add(limit);
        return this;
    }

    // ---- running ----

    public long count() {
        checkQuery();
        return evaluate().size();
    }

    public RealmResults<E> findAll() {
        checkQuery();
        return new RealmResults<>(new RealmQuery<>(this), true);
    }

    /**
     * The results are empty until the query runs on the main looper; their listeners are then
     * called once.
     */
    public RealmResults<E> findAllAsync() {
        checkQuery();
        RealmResults<E> results = new RealmResults<>(new RealmQuery<>(this), false);
        store.post(results::load);
        return results;
    }

    public E findFirst() {
        checkQuery();
        List<E> rows = evaluate();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Returns the first match, or an invalid object when nothing matches. Listeners added to it
     * before the main looper runs next are then called once, as when Realm's async object loads.
     */
    public E findFirstAsync() {
        E first = findFirst();
        E object = first != null ? first : mClass.cast(store.placeholder(mClass));
        RealmObject observed = (RealmObject) object;
        List<RealmChangeListener<Object>> before = store.listeners(observed);
        store.post(() -> {
            for (RealmChangeListener<Object> listener : store.listeners(observed)) {
                if (!before.contains(listener)) {
                    listener.onChange(observed);
                }
            }
        });
        return object;
    }

    private void checkQuery() {
        if (mRealm != null) {
            mRealm.checkIfValid();
        }
    }

    @SuppressWarnings("unchecked")
    List<E> evaluate() {
        synchronized (store) {
            List<Object> rows = new ArrayList<>(mList != null ? mList.items : store.all(mClass));
            int[] position = {0};
            Predicate<Object> match = mTokens.isEmpty() ? o -> true : or(position);
            rows.removeIf(o -> o == null || o instanceof RealmObject && ((RealmObject) o).realmDeleted || !match.test(o));
            for (Object descriptor : mDescriptors) {
                if (descriptor instanceof Comparator) {
                    rows.sort((Comparator<Object>) descriptor);
                } else if (rows.size() > (Long) descriptor) {
                    rows = new ArrayList<>(rows.subList(0, (int) (long) (Long) descriptor));
                }
            }
            return (List<E>) rows;
        }
    }

    // The tokens read as: or := and (OR and)*, and := unary unary*, unary := condition | ( or ).

    private Predicate<Object> or(int[] position) {
        Predicate<Object> result = and(position);
        while (position[0] < mTokens.size() && mTokens.get(position[0]) == OR) {
            position[0]++;
            result = result.or(and(position));
        }
        return result;
    }

    private Predicate<Object> and(int[] position) {
        Predicate<Object> result = o -> true;
        while (position[0] < mTokens.size() && mTokens.get(position[0]) != OR && mTokens.get(position[0]) != END_GROUP) {
            result = result.and(unary(position));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private Predicate<Object> unary(int[] position) {
        Object token = mTokens.get(position[0]++);
        if (token != BEGIN_GROUP) {
            return (Predicate<Object>) token;
        }
        Predicate<Object> group = or(position);
        if (position[0] < mTokens.size()) {
            position[0]++;
        }
        return group;
    }

    // ---- field values ----

    /**
     * The values at a dotted field path; a list on the way gives one value per element. Deleted
     * objects count as null links. An unknown field name throws IllegalArgumentException.
     */
    static List<Object> values(Object object, String path) {
        List<Object> values = Collections.singletonList(object);
        for (String name : path.split("\\.")) {
            List<Object> next = new ArrayList<>();
            for (Object value : values) {
                if (value == null) {
                    continue;
                }
                Field field = RealmStore.fields(value.getClass()).get(name);
                if (field == null) {
                    throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                            + value.getClass().getSimpleName() + "'.");
                }
                Object fieldValue = RealmStore.get(field, value);
                if (fieldValue instanceof RealmList) {
                    for (Object item : ((RealmList<?>) fieldValue).items) {
                        if (!(item instanceof RealmObject && ((RealmObject) item).realmDeleted)) {
                            next.add(item);
                        }
                    }
                } else if (fieldValue instanceof RealmObject && ((RealmObject) fieldValue).realmDeleted) {
                    next.add(null);
                } else if (fieldValue instanceof MutableRealmInteger) {
                    next.add(((MutableRealmInteger) fieldValue).get());
                } else {
                    next.add(fieldValue);
                }
            }
            values = next;
        }
        return values;
    }

    private static Object first(List<Object> values) {
        return values.isEmpty() ? null : values.get(0);
    }

    private static boolean equal(Object fieldValue, Object value) {
        if (fieldValue == null || value == null) {
            return fieldValue == value;
        }
        return comparable(fieldValue, value) ? compare(fieldValue, value) == 0 : fieldValue.equals(value);
    }

    private static boolean comparable(Object a, Object b) {
        return a instanceof Number && b instanceof Number
                || a instanceof Date && b instanceof Date
                || a instanceof String && b instanceof String
                || a instanceof Boolean && b instanceof Boolean;
    }

    /** Integers of any width compare exactly; other numbers as doubles. */
    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a instanceof Number) {
            Number x = (Number) a;
            Number y = (Number) b;
            boolean integral = !(x instanceof Double || x instanceof Float || y instanceof Double || y instanceof Float);
            return integral ? Long.compare(x.longValue(), y.longValue()) : Double.compare(x.doubleValue(), y.doubleValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }

    private static int compareForSort(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        return comparable(a, b) ? compare(a, b) : 0;
    }
}

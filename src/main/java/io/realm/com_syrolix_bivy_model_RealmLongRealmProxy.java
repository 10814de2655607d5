/*
 * Backs the RealmLong model with a Realm proxy that stores one nullable integer column, var, in
 * the RealmLong table. Static helpers build the expected schema and column keys, create objects
 * from JSON, copy unmanaged objects into a Realm, bulk-insert them through native table calls, and
 * make detached copies. The copy and insert paths fill an identity cache, so an object met twice
 * within one call maps to a single row. A proxy instance takes its realm, row and column keys from
 * a thread-local object context, which newProxyInstance sets just before construction and clears
 * just after.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.syrolix.bivy.model.RealmLong;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class com_syrolix_bivy_model_RealmLongRealmProxy extends RealmLong
    implements RealmObjectProxy, com_syrolix_bivy_model_RealmLongRealmProxyInterface {

    /**
     * Holds the table key of the var column, resolved from the RealmLong class schema; super(1)
     * matches the single column registered here.
     */
    public static final class RealmLongColumnInfo extends ColumnInfo {
        public long varColKey;

        public RealmLongColumnInfo(OsSchemaInfo schemaInfo) {
            super(1);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("RealmLong");
            this.varColKey = addColumnDetails("var", "var", objectSchemaInfo);
        }

        /**
         * Builds a copy of another column info: mutable is passed on to the base class, and
         * copy(src, this) then carries the column key across.
         */
        public RealmLongColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new RealmLongColumnInfo(this, mutable);
        }

        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final RealmLongColumnInfo src = (RealmLongColumnInfo) rawSrc;
            final RealmLongColumnInfo dst = (RealmLongColumnInfo) rawDst;
            dst.varColKey = src.varColKey;
        }
    }

    /**
     * Holds the internal class name, the same string used by the schema builder and by
     * getSimpleClassName.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "RealmLong";
    }

    /**
     * Built once when the class loads and shared by every instance through
     * getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private RealmLongColumnInfo columnInfo;
    private ProxyState<RealmLong> proxyState;

    /**
     * The body dereferences proxyState, so the field must already be filled by
     * realm$injectObjectContext; marking construction finished switches realmSet$var from the
     * default-value path to normal checked writes.
     */
    public com_syrolix_bivy_model_RealmLongRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the realm, row, column info, default-value flag and excluded fields from the
     * thread-local context into this proxy. A second call returns at once because proxyState is
     * already set.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RealmLongColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * checkIfValid throws if the realm can no longer be used before the row is read; a null cell
     * comes back as null rather than 0, so callers must handle a missing value.
     */
    @Override
    @SuppressWarnings("cast")
    public Long realmGet$var() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.varColKey)) {
            return null;
        }
        return (java.lang.Long) proxyState.getRow$realm().getLong(columnInfo.varColKey);
    }

    @Override
    public void realmSet$var(Long value) {
        // During construction the value is written only if the context accepts default values, and
        // it goes through the table with the default flag set; otherwise the call is ignored and
        // the row keeps the value it was created with.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.varColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setLong(columnInfo.varColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        // After construction every write checks realm validity first; null clears the cell and any
        // other Long is stored as it is.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.varColKey);
        } else {
            proxyState.getRow$realm().setLong(columnInfo.varColKey, value);
        }
    }

    /**
     * Describes RealmLong as a non-embedded class with one persisted property, var, of INTEGER
     * type. The three false flags mark it as not a primary key, not indexed and not required,
     * which is why null is allowed.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "RealmLong", false, 1, 0);
        builder.addPersistedProperty("", "var", RealmFieldType.INTEGER, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static RealmLongColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RealmLongColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "RealmLong";
    }

    /**
     * A new object is always created, since there is no primary key to look up, so update has no
     * effect here. var is set only when the key is present: a JSON null stores null, and a missing
     * key leaves the default.
     */
    @SuppressWarnings("cast")
    public static RealmLong createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        RealmLong obj = realm.createObjectInternal(RealmLong.class, true, Collections.<String>emptyList());
        if (json.has("var")) {
            if (json.isNull("var")) {
                ((com_syrolix_bivy_model_RealmLongRealmProxyInterface) obj).realmSet$var(null);
            } else {
                ((com_syrolix_bivy_model_RealmLongRealmProxyInterface) obj).realmSet$var((long) json.getLong("var"));
            }
        }
        return obj;
    }

    /**
     * Reads the JSON object into an unmanaged RealmLong, skipping unknown keys and turning a JSON
     * null into null, then copies it into the realm and returns the managed copy; for example
     * {"var": 5, "x": 1} yields one row with var 5.
     */
    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static RealmLong createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        RealmLong obj = new RealmLong();
        com_syrolix_bivy_model_RealmLongRealmProxyInterface objProxy = (com_syrolix_bivy_model_RealmLongRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("var")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$var(null);
                } else {
                    objProxy.realmSet$var((long) reader.nextLong());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return realm.copyToRealm(obj);
    }

    /**
     * An unfrozen object already managed by a realm with this file path is returned unchanged, and
     * one owned by a realm on another thread throws. Frozen objects skip both checks and are
     * copied. Otherwise an object already copied during this call is taken from the cache before a
     * fresh copy is made.
     */
    public static RealmLong copyOrUpdate(Realm realm, RealmLongColumnInfo columnInfo, RealmLong object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm realm$realm = proxy.realmGet$proxyState().getRealm$realm();
                if (realm$realm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                        " threads cannot be copied into this Realm instance.");
                }
                if (realm$realm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (RealmLong) cachedRealmObject;
        }
        return copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Writes var through an OsObjectBuilder into a new row and wraps the row in a proxy. The pair
     * is cached before returning, so later references to the same unmanaged object resolve to this
     * copy.
     */
    public static RealmLong copy(Realm realm, RealmLongColumnInfo columnInfo, RealmLong newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (RealmLong) cachedRealmObject;
        }

        Table table = realm.getTable(RealmLong.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.varColKey, newObject.realmGet$var());

        // Create the underlying object and cache it
        com_syrolix_bivy_model_RealmLongRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Inserts one object without building a proxy and returns its object key. An object already
     * managed by a realm with this file path returns its existing key instead. A null var is not
     * written, so the new row keeps whatever that column starts with.
     */
    public static long insert(Realm realm, RealmLong object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(RealmLong.class);
        long tableNativePtr = table.getNativePtr();
        RealmLongColumnInfo columnInfo = (RealmLongColumnInfo) realm.getSchema().getColumnInfo(RealmLong.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        Number realmGet$var = ((com_syrolix_bivy_model_RealmLongRealmProxyInterface) object).realmGet$var();
        if (realmGet$var != null) {
          Table.nativeSetLong(tableNativePtr, columnInfo.varColKey, objKey, realmGet$var.longValue(), false);
        }
        return objKey;
    }

    /**
     * Bulk form of insert: the table, native pointer and column info are fetched once. Each object
     * is then skipped if it is already cached, mapped to its existing key if this realm manages
     * it, or given a new row, so an object repeated in the iterator gets only one row.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(RealmLong.class);
        long tableNativePtr = table.getNativePtr();
        RealmLongColumnInfo columnInfo = (RealmLongColumnInfo) realm.getSchema().getColumnInfo(RealmLong.class);
        RealmLong object = null;
        while (objects.hasNext()) {
            object = (RealmLong) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            long objKey = OsObject.createRow(table);
            cache.put(object, objKey);
            Number realmGet$var = ((com_syrolix_bivy_model_RealmLongRealmProxyInterface) object).realmGet$var();
            if (realmGet$var != null) {
              Table.nativeSetLong(tableNativePtr, columnInfo.varColKey, objKey, realmGet$var.longValue(), false);
            }
        }
    }

    /**
     * Works like the single insert except that a null var is written explicitly as null. With no
     * primary key, an unmanaged object always gets a new row even when update is intended.
     */
    public static long insertOrUpdate(Realm realm, RealmLong object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(RealmLong.class);
        long tableNativePtr = table.getNativePtr();
        RealmLongColumnInfo columnInfo = (RealmLongColumnInfo) realm.getSchema().getColumnInfo(RealmLong.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        Number realmGet$var = ((com_syrolix_bivy_model_RealmLongRealmProxyInterface) object).realmGet$var();
        if (realmGet$var != null) {
          Table.nativeSetLong(tableNativePtr, columnInfo.varColKey, objKey, realmGet$var.longValue(), false);
        } else {
          Table.nativeSetNull(tableNativePtr, columnInfo.varColKey, objKey, false);
        }
        return objKey;
    }

    /**
     * Bulk form of insertOrUpdate, with the same cache and same-realm shortcuts as the bulk
     * insert; it differs only in writing null explicitly.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(RealmLong.class);
        long tableNativePtr = table.getNativePtr();
        RealmLongColumnInfo columnInfo = (RealmLongColumnInfo) realm.getSchema().getColumnInfo(RealmLong.class);
        RealmLong object = null;
        while (objects.hasNext()) {
            object = (RealmLong) objects.next();
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            long objKey = OsObject.createRow(table);
            cache.put(object, objKey);
            Number realmGet$var = ((com_syrolix_bivy_model_RealmLongRealmProxyInterface) object).realmGet$var();
            if (realmGet$var != null) {
              Table.nativeSetLong(tableNativePtr, columnInfo.varColKey, objKey, realmGet$var.longValue(), false);
            } else {
              Table.nativeSetNull(tableNativePtr, columnInfo.varColKey, objKey, false);
            }
        }
    }

    /**
     * Fills the thread-local context with the realm, the row and the RealmLong column info, with
     * no default values and no excluded fields, so the proxy built next can take them up. The
     * context is then cleared so it cannot reach the next object built on this thread.
     */
    public static com_syrolix_bivy_model_RealmLongRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm,
                          row,
                          realm.getSchema().getColumnInfo(RealmLong.class),
                          false,
                          Collections.<String>emptyList());
        com_syrolix_bivy_model_RealmLongRealmProxy obj = new com_syrolix_bivy_model_RealmLongRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Makes an unmanaged copy and returns null past maxDepth or for a null source. The cache
     * records the shallowest depth at which each source was copied. A source met again at the same
     * or a deeper level returns the cached copy as is; one met at a shallower level has its copy
     * refilled and minDepth lowered. For example, a source first seen at depth 2 and then at depth
     * 1 has var copied again and minDepth set to 1.
     */
    public static RealmLong createDetachedCopy(RealmLong realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check if object is already in the cache
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        RealmLong unmanagedObject;
          if (cachedObject == null) {
            unmanagedObject = new RealmLong();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (RealmLong) cachedObject.object;
            }
            unmanagedObject = (RealmLong) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_syrolix_bivy_model_RealmLongRealmProxyInterface unmanagedCopy = (com_syrolix_bivy_model_RealmLongRealmProxyInterface) unmanagedObject;
        com_syrolix_bivy_model_RealmLongRealmProxyInterface realmSource = (com_syrolix_bivy_model_RealmLongRealmProxyInterface) realmObject;

        // Deep copy of var
        unmanagedCopy.realmSet$var(realmSource.realmGet$var());

        return unmanagedObject;
    }

    /**
     * An invalid object prints a fixed marker instead of its fields, because realmGet$var would
     * throw on the validity check.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("RealmLong = proxy[");
        stringBuilder.append("{");
        stringBuilder.append("var:");
        stringBuilder.append(realmGet$var() != null ? realmGet$var() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines realm path, table name and object key, so every proxy for the same row hashes
     * alike; equals compares these same three values among others.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long objKey = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int by XOR of its high and low halves; for objKey 5 the
        // high half is 0, so 5 is added to 31 times the running result.
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they have the same class, realm path, frozen state, realm
     * version, table name and object key, so proxies of one row taken from different versions are
     * not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        com_syrolix_bivy_model_RealmLongRealmProxy aRealmLong = (com_syrolix_bivy_model_RealmLongRealmProxy)o;

        BaseRealm otherRealm = aRealmLong.proxyState.getRealm$realm();
        BaseRealm thisRealm = proxyState.getRealm$realm();
        String otherRealmPath = otherRealm.getPath();
        String realmPath = thisRealm.getPath();
        if (realmPath != null ? !realmPath.equals(otherRealmPath) : otherRealmPath != null) return false;
        if (thisRealm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRealmLong.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getObjectKey() != aRealmLong.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}

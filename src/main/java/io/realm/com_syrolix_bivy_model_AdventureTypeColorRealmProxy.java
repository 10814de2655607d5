/*
 * Maps the AdventureTypeColor model onto a table of two nullable string columns, hexCode and
 * adventureTypeName, and moves data between managed rows, plain unmanaged objects and JSON. A
 * managed proxy takes its ProxyState and column keys from the thread-local object context in
 * realm$injectObjectContext; its getters and setters then read and write the row through the keys
 * held in AdventureTypeColorColumnInfo. Static helpers copy unmanaged objects into a Realm
 * (copyOrUpdate, copy, insert, insertOrUpdate), turn managed rows back into plain objects
 * (createDetachedCopy) and build objects from JSON. The identity maps passed into these helpers
 * make each source object produce at most one row per call.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.syrolix.bivy.model.AdventureTypeColor;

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
public class com_syrolix_bivy_model_AdventureTypeColorRealmProxy extends AdventureTypeColor
    implements RealmObjectProxy, com_syrolix_bivy_model_AdventureTypeColorRealmProxyInterface {

    /**
     * Holds the column keys of the two properties, resolved by property name from the schema entry
     * "AdventureTypeColor", so accessors can address columns by key instead of by name.
     */
    public static final class AdventureTypeColorColumnInfo extends ColumnInfo {
        public long hexCodeColKey;
        public long adventureTypeNameColKey;

        public AdventureTypeColorColumnInfo(OsSchemaInfo schemaInfo) {
            // Sized for two columns, matching the two addColumnDetails calls below.
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("AdventureTypeColor");
            this.hexCodeColKey = addColumnDetails("hexCode", "hexCode", objectSchemaInfo);
            this.adventureTypeNameColKey = addColumnDetails("adventureTypeName", "adventureTypeName", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean): the base class gets the mutable flag, and
         * copy(src, this) transfers both column keys.
         */
        public AdventureTypeColorColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new AdventureTypeColorColumnInfo(this, mutable);
        }

        /**
         * Both arguments must be AdventureTypeColorColumnInfo instances, or the casts throw
         * ClassCastException.
         */
        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final AdventureTypeColorColumnInfo src = (AdventureTypeColorColumnInfo) rawSrc;
            final AdventureTypeColorColumnInfo dst = (AdventureTypeColorColumnInfo) rawDst;
            dst.hexCodeColKey = src.hexCodeColKey;
            dst.adventureTypeNameColKey = src.adventureTypeNameColKey;
        }
    }

    private static final String NO_ALIAS = "";
    /**
     * Column keys for this proxy's table; stays null until realm$injectObjectContext runs, and
     * every accessor depends on it.
     */
    private AdventureTypeColorColumnInfo columnInfo;
    private ProxyState<AdventureTypeColor> proxyState;
    /**
     * Built once when the class loads and handed out by getExpectedObjectSchemaInfo, so every
     * caller shares the same instance.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Sizes the builder for two persisted and zero computed properties; the two properties
        // below are strings with no primary key, no index and no required flag, so both accept
        // null.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "AdventureTypeColor", false, 2, 0);
        builder.addPersistedProperty("", "hexCode", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "adventureTypeName", RealmFieldType.STRING, false, false, false);
        return builder.build();
    }

    /**
     * proxyState must already be set when this body runs, or the call throws NullPointerException;
     * newProxyInstance fills the thread-local context before constructing so
     * realm$injectObjectContext has something to read.
     */
    public com_syrolix_bivy_model_AdventureTypeColorRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // The early return makes injection happen once; later calls keep the existing state
        // instead of rebinding to whatever the context holds at that moment.
        if (this.proxyState != null) {
            return;
        }
        // Reads the context the caller set on this thread; the row, column info, default-value
        // flag and excluded fields all come from it.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (AdventureTypeColorColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<AdventureTypeColor>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public String realmGet$hexCode() {
        // Fails when the owning Realm can no longer be used, before any read of the row.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.hexCodeColKey);
    }

    public void realmSet$hexCode(String value) {
        // While the object is still being constructed, setter calls come from field initialisers.
        // With acceptDefaultValue false (as newProxyInstance sets it) they are ignored, so an
        // existing row is not overwritten by Java defaults; with it true the value is written
        // through the table with the final argument true, marking it as a default value.
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.hexCodeColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.hexCodeColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        // After construction, a null value is routed to setNull and any other value to setString
        // on the bound row.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.hexCodeColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.hexCodeColKey, value);
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$adventureTypeName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.adventureTypeNameColKey);
    }

    /**
     * Same construction-time and normal paths as realmSet$hexCode, applied to the
     * adventureTypeName column.
     */
    public void realmSet$adventureTypeName(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.adventureTypeNameColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.adventureTypeNameColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.adventureTypeNameColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.adventureTypeNameColKey, value);
        }
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static AdventureTypeColorColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new AdventureTypeColorColumnInfo(schemaInfo);
    }

    /**
     * Creates the managed row first (default values accepted, no excluded fields) and then sets
     * only the keys present in the JSON. A key with JSON null sets null, and an absent key leaves
     * the row's value as created. For example, {"hexCode":"#FF0000"} sets hexCode and leaves
     * adventureTypeName untouched. The update argument is not read here.
     */
    public static AdventureTypeColor createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        AdventureTypeColor obj = realm.createObjectInternal(AdventureTypeColor.class, true, Collections.<String>emptyList());
        if (json.has("hexCode")) {
            if (json.isNull("hexCode")) {
                obj.realmSet$hexCode(null);
            } else {
                obj.realmSet$hexCode(json.getString("hexCode"));
            }
        }
        if (json.has("adventureTypeName")) {
            if (json.isNull("adventureTypeName")) {
                obj.realmSet$adventureTypeName(null);
            } else {
                obj.realmSet$adventureTypeName(json.getString("adventureTypeName"));
            }
        }
        return obj;
    }

    /**
     * Fills an unmanaged object from the reader, which must be positioned at the start of an
     * object, and then copies it into the Realm. Keys other than the two fields are skipped, so
     * extra JSON members do no harm.
     */
    @TargetApi(11)
    public static AdventureTypeColor createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        final AdventureTypeColor obj = new AdventureTypeColor();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("hexCode")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$hexCode(reader.nextString());
                } else {
                    // skipValue consumes the null token; without it the next nextName call would
                    // find a value instead of a name.
                    reader.skipValue();
                    obj.realmSet$hexCode(null);
                }
            } else if (name.equals("adventureTypeName")) {
                if (reader.peek() != JsonToken.NULL) {
                    obj.realmSet$adventureTypeName(reader.nextString());
                } else {
                    reader.skipValue();
                    obj.realmSet$adventureTypeName(null);
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return realm.copyToRealm(obj);
    }

    /**
     * Binds the thread-local context to this row with default values refused, so the new proxy's
     * field initialisers cannot overwrite stored data. Clearing it afterwards keeps a later
     * construction on this thread from picking up the same row.
     */
    public static com_syrolix_bivy_model_AdventureTypeColorRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(AdventureTypeColor.class), false, Collections.<String>emptyList());
        com_syrolix_bivy_model_AdventureTypeColorRealmProxy obj = new com_syrolix_bivy_model_AdventureTypeColorRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * A managed, non-frozen source from another thread is rejected, and one already stored at this
     * Realm's path is returned as is. Frozen objects, unmanaged objects and objects from a
     * different Realm file fall through to a cache lookup and then a fresh copy.
     */
    public static AdventureTypeColor copyOrUpdate(Realm realm, AdventureTypeColorColumnInfo columnInfo, AdventureTypeColor object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Returns the proxy already made for this source object earlier in the same operation, so
        // shared references map to one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (AdventureTypeColor) cachedRealmObject;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Checks the cache again because copy can also be called directly. Both string values are
     * collected into the builder, and createNewObject makes the row in one step. The source is
     * then mapped to its new proxy so later references reuse it.
     */
    public static AdventureTypeColor copy(Realm realm, AdventureTypeColorColumnInfo columnInfo, AdventureTypeColor newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (AdventureTypeColor) cachedRealmObject;
        }

        Table table = realm.getTable(AdventureTypeColor.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        builder.addString(columnInfo.hexCodeColKey, newObject.realmGet$hexCode());
        builder.addString(columnInfo.adventureTypeNameColKey, newObject.realmGet$adventureTypeName());

        com_syrolix_bivy_model_AdventureTypeColorRealmProxy realmObject = newProxyInstance(realm, builder.createNewObject());
        cache.put(newObject, realmObject);

        return realmObject;
    }

    /**
     * A managed, non-frozen object already at this Realm's path is not written; its existing key
     * is returned. Otherwise a new row is created and its key is cached before the fields are
     * written. Null fields are skipped, so the new row keeps its column's initial value.
     */
    public static long insert(Realm realm, AdventureTypeColor object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null && cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return cachedRealmObject.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(AdventureTypeColor.class);
        long tableNativePtr = table.getNativePtr();
        AdventureTypeColorColumnInfo columnInfo = (AdventureTypeColorColumnInfo) realm.getSchema().getColumnInfo(AdventureTypeColor.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$hexCode = object.realmGet$hexCode();
        if (realmGet$hexCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.hexCodeColKey, objKey, realmGet$hexCode, false);
        }
        String realmGet$adventureTypeName = object.realmGet$adventureTypeName();
        if (realmGet$adventureTypeName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.adventureTypeNameColKey, objKey, realmGet$adventureTypeName, false);
        }
        return objKey;
    }

    /**
     * Looks up the table pointer and column info once for the whole batch. Objects already in the
     * cache are skipped, so an iterator yielding the same object twice, such as [a, a], creates a
     * single row.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(AdventureTypeColor.class);
        long tableNativePtr = table.getNativePtr();
        AdventureTypeColorColumnInfo columnInfo = (AdventureTypeColorColumnInfo) realm.getSchema().getColumnInfo(AdventureTypeColor.class);
        AdventureTypeColor object = null;
        while (objects.hasNext()) {
            object = (AdventureTypeColor) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
                    if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null && cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        // A same-Realm managed object is recorded under its existing key and not
                        // rewritten.
                        cache.put(object, cachedRealmObject.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long objKey = OsObject.createRow(table);
                cache.put(object, objKey);
                String realmGet$hexCode = ((com_syrolix_bivy_model_AdventureTypeColorRealmProxyInterface) object).realmGet$hexCode();
                if (realmGet$hexCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.hexCodeColKey, objKey, realmGet$hexCode, false);
                }
                String realmGet$adventureTypeName = ((com_syrolix_bivy_model_AdventureTypeColorRealmProxyInterface) object).realmGet$adventureTypeName();
                if (realmGet$adventureTypeName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.adventureTypeNameColKey, objKey, realmGet$adventureTypeName, false);
                }
            }
        }
    }

    /**
     * Same flow as the single-object insert, but a null field is written explicitly with
     * nativeSetNull. With no primary key column in this table, there is no existing row to match,
     * so a fresh row is created just as insert does.
     */
    public static long insertOrUpdate(Realm realm, AdventureTypeColor object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null && cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return cachedRealmObject.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(AdventureTypeColor.class);
        long tableNativePtr = table.getNativePtr();
        AdventureTypeColorColumnInfo columnInfo = (AdventureTypeColorColumnInfo) realm.getSchema().getColumnInfo(AdventureTypeColor.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$hexCode = object.realmGet$hexCode();
        if (realmGet$hexCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.hexCodeColKey, objKey, realmGet$hexCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.hexCodeColKey, objKey, false);
        }
        String realmGet$adventureTypeName = object.realmGet$adventureTypeName();
        if (realmGet$adventureTypeName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.adventureTypeNameColKey, objKey, realmGet$adventureTypeName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.adventureTypeNameColKey, objKey, false);
        }
        return objKey;
    }

    /**
     * Batch form of insertOrUpdate: the table and column info are looked up once, cached objects
     * are skipped, and null fields are written explicitly as nulls.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(AdventureTypeColor.class);
        long tableNativePtr = table.getNativePtr();
        AdventureTypeColorColumnInfo columnInfo = (AdventureTypeColorColumnInfo) realm.getSchema().getColumnInfo(AdventureTypeColor.class);
        AdventureTypeColor object = null;
        while (objects.hasNext()) {
            object = (AdventureTypeColor) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
                    if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null && cachedRealmObject.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, cachedRealmObject.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long objKey = OsObject.createRow(table);
                cache.put(object, objKey);
                String realmGet$hexCode = ((com_syrolix_bivy_model_AdventureTypeColorRealmProxyInterface) object).realmGet$hexCode();
                if (realmGet$hexCode != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.hexCodeColKey, objKey, realmGet$hexCode, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.hexCodeColKey, objKey, false);
                }
                String realmGet$adventureTypeName = ((com_syrolix_bivy_model_AdventureTypeColorRealmProxyInterface) object).realmGet$adventureTypeName();
                if (realmGet$adventureTypeName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.adventureTypeNameColKey, objKey, realmGet$adventureTypeName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.adventureTypeNameColKey, objKey, false);
                }
            }
        }
    }

    /**
     * Returns null once currentDepth passes maxDepth or when the source is null. The source must
     * be a managed proxy, or the cast to RealmObjectProxy below throws. The cache records the
     * smallest depth at which each source was seen, so repeated or cyclic references reuse one
     * plain object.
     */
    public static AdventureTypeColor createDetachedCopy(AdventureTypeColor realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        AdventureTypeColor unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new AdventureTypeColor();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (AdventureTypeColor) cachedObject.object;
            }
            unmanagedObject = (AdventureTypeColor) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_syrolix_bivy_model_AdventureTypeColorRealmProxyInterface unmanagedCopy = (com_syrolix_bivy_model_AdventureTypeColorRealmProxyInterface) unmanagedObject;
        com_syrolix_bivy_model_AdventureTypeColorRealmProxyInterface realmSource = (com_syrolix_bivy_model_AdventureTypeColorRealmProxyInterface) realmObject;
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Both values are plain strings, so the copy holds its own references and does not depend
        // on the Realm remaining open.
        unmanagedCopy.realmSet$hexCode(realmSource.realmGet$hexCode());
        unmanagedCopy.realmSet$adventureTypeName(realmSource.realmGet$adventureTypeName());

        return unmanagedObject;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A deleted row or an unusable Realm yields "Invalid object" instead of an exception from
        // the getters.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        // Produces, for example, AdventureTypeColor =
        // proxy[{hexCode:#00FF00},{adventureTypeName:null}], with null fields printed as the text
        // null.
        StringBuilder stringBuilder = new StringBuilder("AdventureTypeColor = proxy[");
        stringBuilder.append("{hexCode:");
        stringBuilder.append(realmGet$hexCode() != null ? realmGet$hexCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{adventureTypeName:");
        stringBuilder.append(realmGet$adventureTypeName() != null ? realmGet$adventureTypeName() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @Override
    public int hashCode() {
        // The hash depends only on the Realm path, the table name and the object key, so two
        // proxies bound to the same row hash alike. This matches equals, which requires those same
        // three values among its checks.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int by XOR of its high and low halves; a key of 5
        // contributes 5.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Two proxies are equal only if they share the class, Realm path, frozen state, Realm
        // version, table name and object key; proxies for the same row from a live and a frozen
        // Realm are therefore unequal.
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;
        com_syrolix_bivy_model_AdventureTypeColorRealmProxy aAdventureTypeColor = (com_syrolix_bivy_model_AdventureTypeColorRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aAdventureTypeColor.proxyState.getRealm$realm().getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (proxyState.getRealm$realm().isFrozen() != aAdventureTypeColor.proxyState.getRealm$realm().isFrozen()) return false;
        if (!proxyState.getRealm$realm().sharedRealm.getVersionID().equals(aAdventureTypeColor.proxyState.getRealm$realm().sharedRealm.getVersionID())) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aAdventureTypeColor.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getObjectKey() != aAdventureTypeColor.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

    public static String getSimpleClassName() {
        return "AdventureTypeColor";
    }

    /**
     * The same "AdventureTypeColor" literal is used for the schema lookup in the column-info
     * constructor, in createExpectedObjectSchemaInfo and in getSimpleClassName; changing one
     * without the others makes getObjectSchemaInfo look up a class name that the schema does not
     * hold.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "AdventureTypeColor";
    }
}

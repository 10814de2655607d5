/*
 * Maps the Trail model onto a row of the Realm "Trail" table, so each field read or write goes
 * straight to the stored row instead of to a Java field. Column keys are resolved once per schema
 * into TrailColumnInfo, and each proxy gets its Realm, row and column info from a thread-local
 * object context that callers set just before construction and clear right after. The static
 * helpers bring data in from JSON objects, JSON streams and unmanaged Trail instances, find
 * existing rows by the string primary key, and then either create a row, update one, or refuse a
 * duplicate key. createDetachedCopy goes the other way and builds an unmanaged Trail from a
 * managed one.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.syrolix.bivy.model.Trail;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purpose: A realm proxy type for use by Realm, backing the fields of Trail with a row of the Trail table
 */
@SuppressWarnings("all")
public class com_syrolix_bivy_model_TrailRealmProxy extends Trail
        implements RealmObjectProxy, com_syrolix_bivy_model_TrailRealmProxyInterface {

    /**
     * Holds the native column key of each Trail property for one schema; keys are looked up by
     * property name rather than fixed, so every proxy and static helper must take them from an
     * instance built for the Realm it works on.
     */
    public static final class TrailColumnInfo extends ColumnInfo {
        public long primaryKeyIdColKey;
        public long adventureIdColKey;
        public long gpsDataColKey;
        public long dateModifiedColKey;

        /**
         * super(4) sizes the base class for the four properties; each addColumnDetails call
         * resolves one property by name in the "Trail" object schema and records the key it
         * returns.
         */
        public TrailColumnInfo(OsSchemaInfo schemaInfo) {
            super(4);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Trail");
            this.primaryKeyIdColKey = addColumnDetails("primaryKeyId", "primaryKeyId", objectSchemaInfo);
            this.adventureIdColKey = addColumnDetails("adventureId", "adventureId", objectSchemaInfo);
            this.gpsDataColKey = addColumnDetails("gpsData", "gpsData", objectSchemaInfo);
            this.dateModifiedColKey = addColumnDetails("dateModified", "dateModified", objectSchemaInfo);
        }

        /**
         * Builds a copy of another column-info object; the base constructor receives the mutable
         * flag and copy(src, this) then moves the four keys across.
         */
        public TrailColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new TrailColumnInfo(this, mutable);
        }

        /**
         * Both arguments must really be TrailColumnInfo, or the casts throw ClassCastException;
         * every key in the destination is overwritten, so nothing from its earlier state survives.
         */
        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final TrailColumnInfo src = (TrailColumnInfo) rawSrc;
            final TrailColumnInfo dst = (TrailColumnInfo) rawDst;
            dst.primaryKeyIdColKey = src.primaryKeyIdColKey;
            dst.adventureIdColKey = src.adventureIdColKey;
            dst.gpsDataColKey = src.gpsDataColKey;
            dst.dateModifiedColKey = src.dateModifiedColKey;
        }
    }

    private static final String NO_ALIAS = "";
    /**
     * Built once when the class loads and returned unchanged by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Set only by realm$injectObjectContext; holds the column keys the getters and setters use for
     * this proxy's row.
     */
    private TrailColumnInfo columnInfo;
    /**
     * Holds the Realm, the row and the construction flags; each accessor goes through it.
     */
    private ProxyState<Trail> proxyState;

    /**
     * proxyState is assigned only in realm$injectObjectContext, so the context must already be
     * injected when this body runs; marking construction finished here ends the period in which
     * the setters below treat writes as default values.
     */
    public com_syrolix_bivy_model_TrailRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Copies the thread-local object context into this proxy; the early return makes a second call
     * a no-op, so a proxy can never be moved to another row once it is set up.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The context must have been filled by the caller, as newProxyInstance and copyOrUpdate do
        // with objectContext.set, or the Realm and row read from it are not the ones meant for
        // this object.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (TrailColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Trail>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Runs the Realm's validity check before each read, then reads the string straight from the
     * row; a null primary key comes back as null.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$primaryKeyId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.primaryKeyIdColKey);
    }

    /**
     * Before construction finishes, any value is dropped, so a field initializer in Trail cannot
     * touch the key of an existing row. After that the call always throws, so the key is set only
     * when a row is created.
     */
    @Override
    public void realmSet$primaryKeyId(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        throw new io.realm.exceptions.RealmException("Primary key field 'primaryKeyId' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$adventureId() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.adventureIdColKey);
    }

    /**
     * While under construction, the value is written only if the context accepts defaults;
     * newProxyInstance and the update paths pass false, so Trail's initializers do not overwrite
     * stored values.
     */
    @Override
    public void realmSet$adventureId(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // During construction the write goes through the table with the row's object key
            // instead of through the Row accessor used for later writes.
            final Row row$realm = proxyState.getRow$realm();
            row$realm.getTable().setLong(columnInfo.adventureIdColKey, row$realm.getObjectKey(), value, true);
            return;
        }
        // After construction, a normal write first runs the validity check and then sets the long
        // in place.
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.adventureIdColKey, value);
    }

    /**
     * Returns the stored bytes, or null when the column holds null, since the schema declares this
     * column nullable.
     */
    @Override
    @SuppressWarnings("cast")
    public byte[] realmGet$gpsData() {
        proxyState.getRealm$realm().checkIfValid();
        return (byte[]) proxyState.getRow$realm().getBinaryByteArray(columnInfo.gpsDataColKey);
    }

    /**
     * Follows the same construction rules as realmSet$adventureId; a null value becomes an
     * explicit null in the column rather than an empty byte array.
     */
    @Override
    public void realmSet$gpsData(byte[] value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.gpsDataColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setBinaryByteArray(columnInfo.gpsDataColKey, row$realm.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.gpsDataColKey);
        } else {
            proxyState.getRow$realm().setBinaryByteArray(columnInfo.gpsDataColKey, (byte[]) value);
        }
    }

    /**
     * The null check comes first, so a null column yields null instead of going through getDate.
     */
    @Override
    @SuppressWarnings("cast")
    public Date realmGet$dateModified() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.dateModifiedColKey)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.dateModifiedColKey);
    }

    /**
     * Follows the same pattern as realmSet$gpsData: defaults are kept only when the context
     * accepts them, and a null value clears the column.
     */
    @Override
    public void realmSet$dateModified(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row$realm = proxyState.getRow$realm();
            if (value == null) {
                row$realm.getTable().setNull(columnInfo.dateModifiedColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setDate(columnInfo.dateModifiedColKey, row$realm.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.dateModifiedColKey);
        } else {
            proxyState.getRow$realm().setDate(columnInfo.dateModifiedColKey, (java.util.Date) value);
        }
    }

    /**
     * Used by the static helpers to reach the Realm and row behind any managed Trail.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * The 4 passed to the builder matches the four persisted properties added below. From the
     * flags, primaryKeyId is the primary key and may be null, adventureId is required, and gpsData
     * and dateModified are optional.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder(NO_ALIAS, "Trail", false, 4, 0);
        // Flags: isPrimaryKey, isIndexed, isRequired
        builder.addPersistedProperty(NO_ALIAS, "primaryKeyId", RealmFieldType.STRING, true, false, false);
        builder.addPersistedProperty(NO_ALIAS, "adventureId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "gpsData", RealmFieldType.BINARY, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "dateModified", RealmFieldType.DATE, false, false, false);
        return builder.build();
    }

    /**
     * Returns the single instance built when the class loaded.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Each call builds fresh keys from the given schema, so the result belongs to that schema
     * only.
     */
    public static TrailColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new TrailColumnInfo(schemaInfo);
    }

    /**
     * Matches the table name used in the schema and in ClassNameHelper.
     */
    public static String getSimpleClassName() {
        return "Trail";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "Trail";
    }

    /**
     * With update true, looks up an existing row by primaryKeyId, where a JSON null matches a null
     * key, and wraps any match in a proxy. Otherwise it creates a row with that key. It then
     * copies only the keys present in the JSON, so absent fields keep their stored or default
     * values.
     */
    @SuppressWarnings("cast")
    public static Trail createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
            boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        Trail obj = null;
        if (update) {
            Table table = realm.getTable(Trail.class);
            final long pkColumnKey = ((TrailColumnInfo) realm.getSchema().getColumnInfo(Trail.class)).primaryKeyIdColKey;
            // When the key is absent, json.isNull reports true, so an update with no key searches
            // for a row whose key is null.
            long rowIndex = Table.NO_MATCH;
            if (json.isNull("primaryKeyId")) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, json.getString("primaryKeyId"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The context is set with defaults off and cleared in finally, so an exception
                    // during construction cannot leave a stale context on this thread.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(Trail.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_syrolix_bivy_model_TrailRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // Creation needs the key present, but a JSON null is allowed and creates a row with a
            // null key.
            if (!json.has("primaryKeyId")) {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'primaryKeyId'.");
            }
            if (json.isNull("primaryKeyId")) {
                obj = (io.realm.com_syrolix_bivy_model_TrailRealmProxy) realm.createObjectInternal(Trail.class, null, true, excludeFields);
            } else {
                obj = (io.realm.com_syrolix_bivy_model_TrailRealmProxy) realm.createObjectInternal(Trail.class, json.getString("primaryKeyId"), true, excludeFields);
            }
        }

        final com_syrolix_bivy_model_TrailRealmProxyInterface objProxy = (com_syrolix_bivy_model_TrailRealmProxyInterface) obj;
        // adventureId is a required long, so an explicit JSON null is rejected while a missing key
        // leaves the value unchanged.
        if (json.has("adventureId")) {
            if (json.isNull("adventureId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'adventureId' to null.");
            } else {
                objProxy.realmSet$adventureId((long) json.getLong("adventureId"));
            }
        }
        if (json.has("gpsData")) {
            if (json.isNull("gpsData")) {
                objProxy.realmSet$gpsData(null);
            } else {
                // A non-null gpsData value must be a JSON string; JsonUtils.stringToBytes turns it
                // into the byte array that is stored.
                objProxy.realmSet$gpsData(JsonUtils.stringToBytes(json.getString("gpsData")));
            }
        }
        if (json.has("dateModified")) {
            if (json.isNull("dateModified")) {
                objProxy.realmSet$dateModified(null);
            } else {
                // dateModified can be a string, parsed by JsonUtils.stringToDate, or any other
                // value read as epoch milliseconds; 1000 gives one second after 1970-01-01 UTC.
                Object timestamp = json.get("dateModified");
                if (timestamp instanceof String) {
                    objProxy.realmSet$dateModified(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$dateModified(new Date(json.getLong("dateModified")));
                }
            }
        }
        return obj;
    }

    /**
     * Parses the stream into a plain unmanaged Trail first and only then hands it to
     * copyToRealmOrUpdate, so nothing reaches the Realm unless the whole object parses and has a
     * key.
     */
    @SuppressWarnings("cast")
    @TargetApi(11)
    public static Trail createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        Trail obj = new Trail();
        final com_syrolix_bivy_model_TrailRealmProxyInterface objProxy = (com_syrolix_bivy_model_TrailRealmProxyInterface) obj;
        reader.beginObject();
        // Records that the key field appeared, even with a null value, because a null key is valid
        // but a missing one is not.
        boolean jsonHasPrimaryKey = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("primaryKeyId")) {
                // Peeking first keeps the reader in step: a null token must be consumed with
                // skipValue before the field is set to null.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$primaryKeyId((String) reader.nextString());

                } else {
                    reader.skipValue();
                    objProxy.realmSet$primaryKeyId(null);
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("adventureId")) {
                // The null token is skipped before the throw, so the reader is not left sitting on
                // the unread value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'adventureId' to null.");
                } else {
                    objProxy.realmSet$adventureId((long) reader.nextLong());
                }
            } else if (name.equals("gpsData")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$gpsData(JsonUtils.stringToBytes(reader.nextString()));
                } else {
                    reader.skipValue();
                    objProxy.realmSet$gpsData(null);
                }
            } else if (name.equals("dateModified")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$dateModified(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    // Only non-negative timestamps are stored; -1 or any negative number leaves
                    // dateModified at the value Trail gives it.
                    if (timestamp > -1) {
                        objProxy.realmSet$dateModified(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$dateModified(JsonUtils.stringToDate(reader.nextString()));
                }
            } else {
                // Unknown names are skipped, so extra JSON properties are ignored rather than
                // rejected.
                reader.skipValue();
            }
        }
        reader.endObject();
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'primaryKeyId'.");
        }
        // Because this is an upsert, a stream object whose key matches an existing row overwrites
        // that row's fields.
        return realm.copyToRealmOrUpdate(obj);
    }

    /**
     * Returns the object unchanged if it is already a live proxy of this same Realm file.
     * Otherwise it returns the proxy cached for it, or updates the row with the same key when
     * update is true and such a row exists, or falls back to copy to create one.
     */
    public static Trail copyOrUpdate(Realm realm, TrailColumnInfo columnInfo, Trail object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        BaseRealm realm$realm = null;
        // Frozen objects skip this shortcut and are always copied or updated as data.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy proxy = (RealmObjectProxy)object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                realm$realm = proxy.realmGet$proxyState().getRealm$realm();
                // This thread check runs before the path check, so an object from another thread
                // is refused even if it belongs to the same file.
                if (realm$realm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (realm$realm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to the proxy already made for it during this call
        // tree, so an object met twice is written once.
        RealmObjectProxy cachedProxy = cache.get(object);
        if (cachedProxy != null) {
            return (Trail) cachedProxy;
        }

        Trail realmObject = null;
        boolean canUpdate = update;
        // canUpdate is cleared when no row has the key, so update mode falls back to creating a
        // new row.
        if (canUpdate) {
            Table table = realm.getTable(Trail.class);
            final long pkColumnKey = columnInfo.primaryKeyIdColKey;
            String value = ((com_syrolix_bivy_model_TrailRealmProxyInterface) object).realmGet$primaryKeyId();
            long rowIndex = Table.NO_MATCH;
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnKey);
            } else {
                rowIndex = table.findFirstString(pkColumnKey, value);
            }
            if (rowIndex == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new com_syrolix_bivy_model_TrailRealmProxy();
                    // The new proxy is cached before update runs, so repeat references to the same
                    // source resolve to this row.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        // update rewrites the matched row; copy builds a new one.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from all four field values of newObject in one builder call and caches the
     * resulting proxy against the source object.
     */
    public static Trail copy(Realm realm, TrailColumnInfo columnInfo, Trail newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedProxy = cache.get(newObject);
        if (cachedProxy != null) {
            return (Trail) cachedProxy;
        }

        Table table = realm.getTable(Trail.class);
        // The flags given by the caller go to the builder along with the table.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.primaryKeyIdColKey, ((com_syrolix_bivy_model_TrailRealmProxyInterface) newObject).realmGet$primaryKeyId());
        // Each field is read through the proxy interface, so the source can be an unmanaged Trail
        // or a proxy from another Realm.
        builder.addInteger(columnInfo.adventureIdColKey, ((com_syrolix_bivy_model_TrailRealmProxyInterface) newObject).realmGet$adventureId());
        builder.addByteArray(columnInfo.gpsDataColKey, ((com_syrolix_bivy_model_TrailRealmProxyInterface) newObject).realmGet$gpsData());
        builder.addDate(columnInfo.dateModifiedColKey, ((com_syrolix_bivy_model_TrailRealmProxyInterface) newObject).realmGet$dateModified());

        // Create the underlying object and cache it
        Row row = builder.createNewObject();
        // newProxyInstance wraps the new row with defaults off, so Trail's initializers do not
        // overwrite what the builder just stored.
        com_syrolix_bivy_model_TrailRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        return realmObjectCopy;
    }

    /**
     * Writes one Trail straight through the native table and returns its object key without making
     * a proxy. A key that already exists is refused through throwDuplicatePrimaryKeyException
     * instead of being updated.
     */
    public static long insert(Realm realm, Trail object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                // A proxy already stored in this same file is not written again; its existing
                // object key is returned.
                if (proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
                }
            }
        }
        Table table = realm.getTable(Trail.class);
        long tableNativePtr = table.getNativePtr();
        TrailColumnInfo columnInfo = (TrailColumnInfo) realm.getSchema().getColumnInfo(Trail.class);
        long pkColumnKey = columnInfo.primaryKeyIdColKey;
        Object primaryKeyValue = ((com_syrolix_bivy_model_TrailRealmProxyInterface) object).realmGet$primaryKeyId();
        // NO_MATCH stays in place only if neither search finds the key, and in that case the row
        // is created with it.
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String)primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The source is cached against its row key before the fields are written.
        cache.put(object, rowIndex);
        // adventureId is always written; it is a primitive long, so an unset Trail writes its Java
        // default of 0.
        Table.nativeSetLong(tableNativePtr, columnInfo.adventureIdColKey, rowIndex, ((com_syrolix_bivy_model_TrailRealmProxyInterface) object).realmGet$adventureId(), false);
        byte[] realmGet$gpsData = ((com_syrolix_bivy_model_TrailRealmProxyInterface) object).realmGet$gpsData();
        // Null gpsData and dateModified are skipped, because the row was just created and has no
        // earlier value to clear.
        if (realmGet$gpsData != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo.gpsDataColKey, rowIndex, realmGet$gpsData, false);
        }
        java.util.Date realmGet$dateModified = ((com_syrolix_bivy_model_TrailRealmProxyInterface) object).realmGet$dateModified();
        if (realmGet$dateModified != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateModifiedColKey, rowIndex, realmGet$dateModified.getTime(), false);
        }

        return rowIndex;
    }

    /**
     * Inserts many Trail objects with the same rules as the single-object insert, resolving the
     * table and column keys once before the loop.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Trail.class);
        long tableNativePtr = table.getNativePtr();
        TrailColumnInfo columnInfo = (TrailColumnInfo) realm.getSchema().getColumnInfo(Trail.class);
        long pkColumnKey = columnInfo.primaryKeyIdColKey;
        Trail object = null;
        while (objects.hasNext()) {
            object = (Trail) objects.next();
            // Objects already in the cache, such as repeats later in the iterator, are skipped;
            // unlike single insert, this does not throw for them.
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                    if (proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        // A proxy already stored in this file is only recorded in the cache with
                        // its existing key.
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
            }
            Object primaryKeyValue = ((com_syrolix_bivy_model_TrailRealmProxyInterface) object).realmGet$primaryKeyId();
            long rowIndex = Table.NO_MATCH;
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String)primaryKeyValue);
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
            } else {
                // A row found by key means a duplicate, which is refused the same way as in single
                // insert.
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            cache.put(object, rowIndex);
            Table.nativeSetLong(tableNativePtr, columnInfo.adventureIdColKey, rowIndex, ((com_syrolix_bivy_model_TrailRealmProxyInterface) object).realmGet$adventureId(), false);
            byte[] realmGet$gpsData = ((com_syrolix_bivy_model_TrailRealmProxyInterface) object).realmGet$gpsData();
            if (realmGet$gpsData != null) {
                Table.nativeSetByteArray(tableNativePtr, columnInfo.gpsDataColKey, rowIndex, realmGet$gpsData, false);
            }
            java.util.Date realmGet$dateModified = ((com_syrolix_bivy_model_TrailRealmProxyInterface) object).realmGet$dateModified();
            if (realmGet$dateModified != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateModifiedColKey, rowIndex, realmGet$dateModified.getTime(), false);
            }
        }
    }

    /**
     * Like insert, but a row that already has the key is overwritten instead of refused, and the
     * cache records the row key that was written.
     */
    public static long insertOrUpdate(Realm realm, Trail object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                if (proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
                }
            }
        }
        Table table = realm.getTable(Trail.class);
        long tableNativePtr = table.getNativePtr();
        TrailColumnInfo columnInfo = (TrailColumnInfo) realm.getSchema().getColumnInfo(Trail.class);
        long pkColumnKey = columnInfo.primaryKeyIdColKey;
        Object primaryKeyValue = ((com_syrolix_bivy_model_TrailRealmProxyInterface) object).realmGet$primaryKeyId();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String)primaryKeyValue);
        }
        // No duplicate check here: a found row is reused and all three non-key columns are written
        // over.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.adventureIdColKey, rowIndex, ((com_syrolix_bivy_model_TrailRealmProxyInterface) object).realmGet$adventureId(), false);
        byte[] realmGet$gpsData = ((com_syrolix_bivy_model_TrailRealmProxyInterface) object).realmGet$gpsData();
        if (realmGet$gpsData != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo.gpsDataColKey, rowIndex, realmGet$gpsData, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.gpsDataColKey, rowIndex, false);
        }
        java.util.Date realmGet$dateModified = ((com_syrolix_bivy_model_TrailRealmProxyInterface) object).realmGet$dateModified();
        if (realmGet$dateModified != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateModifiedColKey, rowIndex, realmGet$dateModified.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.dateModifiedColKey, rowIndex, false);
        }

        return rowIndex;
    }

    /**
     * Applies the single-object insertOrUpdate rules to each element, skipping objects already in
     * the cache.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Trail.class);
        long tableNativePtr = table.getNativePtr();
        TrailColumnInfo columnInfo = (TrailColumnInfo) realm.getSchema().getColumnInfo(Trail.class);
        long pkColumnKey = columnInfo.primaryKeyIdColKey;
        Trail object = null;
        while (objects.hasNext()) {
            object = (Trail) objects.next();
            // Objects already handled earlier in this batch are skipped, so each one is written
            // once.
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().getRealm$realm() != null) {
                    if (proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
            }
            Object primaryKeyValue = ((com_syrolix_bivy_model_TrailRealmProxyInterface) object).realmGet$primaryKeyId();
            long rowIndex = Table.NO_MATCH;
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, (String)primaryKeyValue);
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
            }
            cache.put(object, rowIndex);
            Table.nativeSetLong(tableNativePtr, columnInfo.adventureIdColKey, rowIndex, ((com_syrolix_bivy_model_TrailRealmProxyInterface) object).realmGet$adventureId(), false);
            byte[] realmGet$gpsData = ((com_syrolix_bivy_model_TrailRealmProxyInterface) object).realmGet$gpsData();
            if (realmGet$gpsData != null) {
                Table.nativeSetByteArray(tableNativePtr, columnInfo.gpsDataColKey, rowIndex, realmGet$gpsData, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.gpsDataColKey, rowIndex, false);
            }
            java.util.Date realmGet$dateModified = ((com_syrolix_bivy_model_TrailRealmProxyInterface) object).realmGet$dateModified();
            if (realmGet$dateModified != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateModifiedColKey, rowIndex, realmGet$dateModified.getTime(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.dateModifiedColKey, rowIndex, false);
            }
        }
    }

    /**
     * Returns null once currentDepth is past maxDepth, or for a null input; with maxDepth 0, depth
     * 0 is copied and depth 1 gives null. Copies every field into an unmanaged Trail that is tied
     * to no Realm.
     */
    public static Trail createDetachedCopy(Trail realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Trail unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Trail();
            // The cache entry records the depth of the first visit, so later visits can decide
            // whether to copy again.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A visit at the same or a greater depth reuses the existing copy as is; one cached at
            // depth 2 and met again at depth 1 is filled again and its minDepth drops to 1.
            if (currentDepth >= cachedObject.minDepth) {
                //noinspection unchecked
                return (Trail) cachedObject.object;
            }
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            unmanagedObject = (Trail) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Setters on the unmanaged Trail only fill Java fields, so the copy keeps its values after
        // this Realm closes.
        com_syrolix_bivy_model_TrailRealmProxyInterface unmanagedCopy = (com_syrolix_bivy_model_TrailRealmProxyInterface) unmanagedObject;
        com_syrolix_bivy_model_TrailRealmProxyInterface realmSource = (com_syrolix_bivy_model_TrailRealmProxyInterface) realmObject;

        // Deep copy of primaryKeyId
        unmanagedCopy.realmSet$primaryKeyId(realmSource.realmGet$primaryKeyId());

        // Deep copy of adventureId
        unmanagedCopy.realmSet$adventureId(realmSource.realmGet$adventureId());

        // Deep copy of gpsData
        unmanagedCopy.realmSet$gpsData(realmSource.realmGet$gpsData());

        // Deep copy of dateModified
        unmanagedCopy.realmSet$dateModified(realmSource.realmGet$dateModified());

        // The same instance that was placed in the cache is returned, so every reference to the
        // source maps to one copy.
        return unmanagedObject;
    }

    /**
     * Sets the thread-local context to this row with defaults off, builds the proxy, which picks
     * the context up during construction, then clears it for the next caller.
     */
    public static com_syrolix_bivy_model_TrailRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(Trail.class), false, Collections.<String> emptyList());
        io.realm.com_syrolix_bivy_model_TrailRealmProxy obj = new io.realm.com_syrolix_bivy_model_TrailRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Writes all four values of newObject over the row behind realmObject and returns realmObject.
     * The key column is written too, but with the same value that was used to find the row.
     */
    public static Trail update(Realm realm, TrailColumnInfo columnInfo, Trail realmObject, Trail newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(Trail.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.primaryKeyIdColKey, ((com_syrolix_bivy_model_TrailRealmProxyInterface) newObject).realmGet$primaryKeyId());
        builder.addInteger(columnInfo.adventureIdColKey, ((com_syrolix_bivy_model_TrailRealmProxyInterface) newObject).realmGet$adventureId());
        builder.addByteArray(columnInfo.gpsDataColKey, ((com_syrolix_bivy_model_TrailRealmProxyInterface) newObject).realmGet$gpsData());
        builder.addDate(columnInfo.dateModifiedColKey, ((com_syrolix_bivy_model_TrailRealmProxyInterface) newObject).realmGet$dateModified());

        // Applies the collected values to the existing row instead of creating a new object; the
        // flags given to the builder come from the caller.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    /**
     * A proxy that is no longer valid prints a fixed marker instead of reading its row.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }

        StringBuilder stringBuilder = new StringBuilder("Trail = proxy[");
        stringBuilder.append("{primaryKeyId:");
        stringBuilder.append(realmGet$primaryKeyId() != null ? realmGet$primaryKeyId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{adventureId:");
        stringBuilder.append(realmGet$adventureId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{gpsData:");
        // Binary data is shown only by its length; 12 stored bytes print as binary(12).
        stringBuilder.append(realmGet$gpsData() != null ? "binary(" + realmGet$gpsData().length + ")" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dateModified:");
        stringBuilder.append(realmGet$dateModified() != null ? realmGet$dateModified() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines the Realm path, the table name and the row key, so two proxies for the same row
     * give the same hash. The row key is folded into 32 bits: for key 5, (5 ^ 0) is 5, and for key
     * 2^32 the high word gives 1.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they point at the same row key in the same table and Realm file,
     * with the same frozen state and version. Field values are never compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        com_syrolix_bivy_model_TrailRealmProxy aTrail = (com_syrolix_bivy_model_TrailRealmProxy) o;

        final BaseRealm otherRealm = aTrail.proxyState.getRealm$realm();
        final BaseRealm thisRealm = proxyState.getRealm$realm();
        final String otherRealmPath = otherRealm.getPath();
        final String realmPath = thisRealm.getPath();
        if (realmPath != null ? !realmPath.equals(otherRealmPath) : otherRealmPath != null) return false;
        // A frozen and a live proxy of the same row are not equal, even at the same data.
        if (thisRealm.isFrozen() != otherRealm.isFrozen()) return false;
        // Proxies read at different Realm versions are treated as different, even for the same
        // row.
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aTrail.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Two rows with the same key in the same table count as the same object.
        if (proxyState.getRow$realm().getObjectKey() != aTrail.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

}

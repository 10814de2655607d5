/*
 * Backs the stored Image type, which holds one nullable string column, mBase64, by sending each
 * field read and write through a ProxyState that pairs a Realm instance with a native row.
 * newProxyInstance fills a thread-local object context, and realm$injectObjectContext pulls the
 * realm, row and column keys out of it, so that context must be set before a proxy is constructed
 * and cleared afterwards. The static helpers move data into a Realm: copyOrUpdate and copy build a
 * managed object with OsObjectBuilder, while the insert and insertOrUpdate variants write rows
 * directly by native pointer and return object keys. createDetachedCopy goes the other way and
 * produces an unmanaged Image.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.syrolix.bivy.model.Image;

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
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class com_syrolix_bivy_model_ImageRealmProxy extends Image
    implements RealmObjectProxy, com_syrolix_bivy_model_ImageRealmProxyInterface {

    /**
     * Maps the schema property name to the native column key used by every read and write in this
     * proxy.
     */
    public static final class ImageColumnInfo extends ColumnInfo {
        public long mBase64ColKey;

        public ImageColumnInfo(OsSchemaInfo schemaInfo) {
            // The constructor argument is the column count, and it must match the single
            // addColumnDetails call below.
            super(1);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Image");
            this.mBase64ColKey = addColumnDetails("mBase64", "mBase64", objectSchemaInfo);
        }

        /**
         * Builds a copy with the chosen mutability, then transfers the column key through
         * copy(src, dst).
         */
        public ImageColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new ImageColumnInfo(this, mutable);
        }

        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            ImageColumnInfo src = (ImageColumnInfo) rawSrc;
            ImageColumnInfo dst = (ImageColumnInfo) rawDst;
            dst.mBase64ColKey = src.mBase64ColKey;
        }
    }

    private static final String NO_ALIAS = "";
    /**
     * Holds the column key read from the object context; it stays null until
     * realm$injectObjectContext runs.
     */
    private ImageColumnInfo columnInfo;
    private ProxyState<Image> proxyState;
    /**
     * Built once when the class loads, and returned as is by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * This body dereferences proxyState, so realm$injectObjectContext must already have run
     * against a filled object context, as newProxyInstance arranges.
     */
    public com_syrolix_bivy_model_ImageRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // The early return makes injection idempotent: a second call keeps the first realm and row
        // rather than reading a context that may since have been cleared.
        if (this.proxyState != null) {
            return;
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (ImageColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Image>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Validates the realm before reading, so reading from a closed or invalid realm fails there
     * instead of returning a value from the native row.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$mBase64() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mBase64ColKey);
    }

    @Override
    public void realmSet$mBase64(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // While the object is under construction, the value is written through the table with
            // the default flag set to true, rather than through the row setter.
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mBase64ColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.mBase64ColKey, row.getObjectKey(), value, true);
            }
            return;
        }

        // After construction, the realm is validated first, and a null value clears the column
        // with setNull, since setString takes a non-null value.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mBase64ColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.mBase64ColKey, value);
        }
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Two proxies are equal only when they share the realm path, the frozen state, the
     * shared-realm version, the table name and the object key, so the same row seen through a
     * frozen copy or at another version counts as different.
     */
    @Override
    @SuppressWarnings("all")
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;

        com_syrolix_bivy_model_ImageRealmProxy aImage = (com_syrolix_bivy_model_ImageRealmProxy)o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aImage.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aImage.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        if (proxyState.getRow$realm().getObjectKey() != aImage.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

    /**
     * Combines the realm path, table name and object key, each a field that equals also compares,
     * so equal proxies always get equal hashes.
     */
    @Override
    @SuppressWarnings("all")
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long objectKey = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int by XOR-ing its upper and lower halves; for example, key
        // 5 gives 5 ^ 0 = 5.
        result = 31 * result + (int) (objectKey ^ (objectKey >>> 32));
        return result;
    }

    /**
     * Checks validity first so that no invalid row is read; a valid object with no value prints as
     * Image = proxy[{mBase64:null}].
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Image = proxy[");
        stringBuilder.append("{mBase64:");
        stringBuilder.append(realmGet$mBase64() != null ? realmGet$mBase64() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Describes the class Image as not embedded, with room for one persisted property and no
     * computed ones.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Image", false, 1, 0);
        // The three false flags mean mBase64 is not a primary key, not indexed and not required,
        // so null is a valid stored value.
        builder.addPersistedProperty("", "mBase64", RealmFieldType.STRING, false, false, false);

        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static ImageColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new ImageColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "Image";
    }

    public static final class ClassNameHelper {
        public static final java.lang.String INTERNAL_CLASS_NAME = "Image";
    }

    /**
     * The update flag is not read here; the method always creates a new managed object before
     * applying the JSON values.
     */
    @SuppressWarnings("cast")
    public static Image createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        final List<String> excludeFields = Collections.<String> emptyList();
        Image obj = realm.createObjectInternal(Image.class, true, excludeFields);

        final com_syrolix_bivy_model_ImageRealmProxyInterface objProxy = (com_syrolix_bivy_model_ImageRealmProxyInterface) obj;
        // A missing key leaves the field as created, while an explicit JSON null stores null.
        if (json.has("mBase64")) {
            if (json.isNull("mBase64")) {
                objProxy.realmSet$mBase64(null);
            } else {
                objProxy.realmSet$mBase64((String) json.getString("mBase64"));
            }
        }
        return obj;
    }

    /**
     * Parses into an unmanaged Image first, then copies it in with copyToRealm, so the stream is
     * fully read before anything is written.
     */
    @TargetApi(11)
    @SuppressWarnings("cast")
    public static Image createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        Image obj = new Image();
        final com_syrolix_bivy_model_ImageRealmProxyInterface objProxy = (com_syrolix_bivy_model_ImageRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // If the key appears more than once, the last value wins, because each occurrence
            // calls the setter again.
            if (name.equals("mBase64")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mBase64(null);
                } else {
                    objProxy.realmSet$mBase64((String) reader.nextString());
                }
            } else {
                // Unknown keys are skipped value by value, so extra fields in the input do not
                // break parsing.
                reader.skipValue();
            }
        }
        reader.endObject();
        return realm.copyToRealm(obj);
    }

    /**
     * Passes false for accepting defaults, so setters called during construction return early
     * without writing to the row.
     */
    public static com_syrolix_bivy_model_ImageRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(Image.class), false, Collections.<String>emptyList());
        com_syrolix_bivy_model_ImageRealmProxy obj = new com_syrolix_bivy_model_ImageRealmProxy();
        // The context is cleared right after construction, so a later proxy cannot pick up this
        // realm and row by mistake.
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed, unfrozen object unchanged when it already belongs to a realm with the
     * same path, and throws if it belongs to a Realm on another thread. Frozen and unmanaged
     * objects fall through to the cache and then to copy.
     */
    public static Image copyOrUpdate(Realm realm, ImageColumnInfo columnInfo, Image object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = objProxy.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed copies, so an object reached twice during
        // one copy yields a single row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Image) cachedRealmObject;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Also checks the cache, so it is safe to call directly, and then builds the row in one step
     * with OsObjectBuilder.
     */
    public static Image copy(Realm realm, ImageColumnInfo columnInfo, Image newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Image) cachedRealmObject;
        } else {
            com_syrolix_bivy_model_ImageRealmProxyInterface realmObjectSource = (com_syrolix_bivy_model_ImageRealmProxyInterface) newObject;

            Table table = realm.getTable(Image.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);

            builder.addString(columnInfo.mBase64ColKey, realmObjectSource.realmGet$mBase64());

            com_syrolix_bivy_model_ImageRealmProxy managedCopy = newProxyInstance(realm, builder.createNewObject());
            // The new copy is stored in the cache before returning, so any later reference to
            // newObject in the same operation reuses it.
            cache.put(newObject, managedCopy);

            return managedCopy;
        }
    }

    /**
     * Returns the existing object key for an object already managed in this realm at the same
     * path; otherwise it creates a fresh row and records its key in the cache.
     */
    public static long insert(Realm realm, Image object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(Image.class);
        long tableNativePtr = table.getNativePtr();
        ImageColumnInfo columnInfo = (ImageColumnInfo) realm.getSchema().getColumnInfo(Image.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$mBase64 = ((com_syrolix_bivy_model_ImageRealmProxyInterface)object).realmGet$mBase64();
        // A null value is not written, so the new row keeps its default for mBase64.
        if (realmGet$mBase64 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mBase64ColKey, objKey, realmGet$mBase64, false);
        }
        return objKey;
    }

    /**
     * Objects already in the cache are skipped, so an object that appears twice in the iterator
     * gets one row.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(Image.class);
        long tableNativePtr = table.getNativePtr();
        ImageColumnInfo columnInfo = (ImageColumnInfo) realm.getSchema().getColumnInfo(Image.class);
        Image object = null;
        while (objects.hasNext()) {
            object = (Image) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy objProxy = (RealmObjectProxy) object;
                    if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, objProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long objKey = OsObject.createRow(table);
                cache.put(object, objKey);
                String realmGet$mBase64 = ((com_syrolix_bivy_model_ImageRealmProxyInterface) object).realmGet$mBase64();
                if (realmGet$mBase64 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mBase64ColKey, objKey, realmGet$mBase64, false);
                }
            }
        }
    }

    /**
     * Follows the same steps as insert, except that a null value is written explicitly with
     * nativeSetNull rather than left out.
     */
    public static long insertOrUpdate(Realm realm, Image object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(Image.class);
        long tableNativePtr = table.getNativePtr();
        ImageColumnInfo columnInfo = (ImageColumnInfo) realm.getSchema().getColumnInfo(Image.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);
        String realmGet$mBase64 = ((com_syrolix_bivy_model_ImageRealmProxyInterface)object).realmGet$mBase64();
        if (realmGet$mBase64 != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mBase64ColKey, objKey, realmGet$mBase64, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mBase64ColKey, objKey, false);
        }
        return objKey;
    }

    /**
     * Batch form of insertOrUpdate. It shares one table pointer and column lookup for all objects
     * and skips any object already in the cache.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(Image.class);
        long tableNativePtr = table.getNativePtr();
        ImageColumnInfo columnInfo = (ImageColumnInfo) realm.getSchema().getColumnInfo(Image.class);
        Image object = null;
        while (objects.hasNext()) {
            object = (Image) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy objProxy = (RealmObjectProxy) object;
                    if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, objProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long objKey = OsObject.createRow(table);
                cache.put(object, objKey);
                String realmGet$mBase64 = ((com_syrolix_bivy_model_ImageRealmProxyInterface) object).realmGet$mBase64();
                if (realmGet$mBase64 != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mBase64ColKey, objKey, realmGet$mBase64, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mBase64ColKey, objKey, false);
                }
            }
        }
    }

    /**
     * Returns null past maxDepth or for a null input. The cache keeps the shallowest depth at
     * which each source was reached: if an object is first seen at depth 2 and then at depth 1,
     * then 1 < 2, so it is refreshed and its minDepth becomes 1; if it is then seen at depth 3,
     * then 3 >= 1, so the cached copy is returned without copying again.
     */
    public static Image createDetachedCopy(Image realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Check if object is already cached
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Image unmanagedObject;
        if (cachedObject == null) {
            // Object does not yet exist in unmanaged world
            unmanagedObject = new Image();
            // Save the standalone object in the cache
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // The standalone already exists in this short-living unmanaged representation, reuse it
            // and update the cache entry if it is outdated
            if (currentDepth >= cachedObject.minDepth) {
                return (Image) cachedObject.object;
            }
            unmanagedObject = (Image) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        com_syrolix_bivy_model_ImageRealmProxyInterface unmanagedCopy = (com_syrolix_bivy_model_ImageRealmProxyInterface) unmanagedObject;
        com_syrolix_bivy_model_ImageRealmProxyInterface realmSource = (com_syrolix_bivy_model_ImageRealmProxyInterface) realmObject;
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        unmanagedCopy.realmSet$mBase64(realmSource.realmGet$mBase64());
        return unmanagedObject;
    }

}

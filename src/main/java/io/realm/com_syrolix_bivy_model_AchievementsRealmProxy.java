/*
 * Maps the Achievements model onto a Realm table with two object-link columns, levels and scores,
 * and moves data between unmanaged objects, JSON and stored rows. A proxy instance takes its
 * realm, row and column keys from the thread's object context when it is injected, and from then
 * on its getters and setters read and write the row's link columns directly. The static copy,
 * insert and insertOrUpdate paths first create this object's row and record it in a
 * caller-supplied cache. They then resolve each link through that cache or by delegating to the
 * Levels and Scores proxies, so a referenced object met twice maps to a single row.
 * createDetachedCopy runs the other way and builds unmanaged objects down to a depth limit.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.syrolix.bivy.model.Achievements;
import com.syrolix.bivy.model.Levels;
import com.syrolix.bivy.model.Scores;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class com_syrolix_bivy_model_AchievementsRealmProxy extends Achievements
        implements RealmObjectProxy, com_syrolix_bivy_model_AchievementsRealmProxyInterface {

    /**
     * Holds the column keys of the two link columns, looked up once by name from the schema so
     * that each accessor can use a stored key instead of searching by name.
     */
    public static final class AchievementsColumnInfo extends ColumnInfo {
        public long levelsColKey;
        public long scoresColKey;

        public AchievementsColumnInfo(OsSchemaInfo schemaInfo) {
            // Two is the number of columns this info will register.
            super(2);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Achievements");
            // Maps the Java field name to the stored column name, both "levels" here, and returns
            // the column key that the accessors pass to Row and Table.
            this.levelsColKey = addColumnDetails("levels", "levels", objectSchemaInfo);
            this.scoresColKey = addColumnDetails("scores", "scores", objectSchemaInfo);
        }

        /**
         * Copy constructor used by copy(boolean); the base class receives the mutable flag and the
         * two keys are then copied over.
         */
        public AchievementsColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new AchievementsColumnInfo(this, mutable);
        }

        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            // Both casts throw ClassCastException if a ColumnInfo of another model class is
            // passed.
            final AchievementsColumnInfo src = (AchievementsColumnInfo) rawSrc;
            final AchievementsColumnInfo dst = (AchievementsColumnInfo) rawDst;
            dst.levelsColKey = src.levelsColKey;
            dst.scoresColKey = src.scoresColKey;
        }
    }

    private static final String NO_ALIAS = "";
    /**
     * Built once when the class loads and then returned unchanged by getExpectedObjectSchemaInfo.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Stays null until realm$injectObjectContext runs, and every accessor dereferences it.
     */
    private AchievementsColumnInfo columnInfo;
    /**
     * Carries the realm, row, default-value flag and excluded fields; isUnderConstruction on it
     * decides which branch the setters take.
     */
    private ProxyState<Achievements> proxyState;

    public com_syrolix_bivy_model_AchievementsRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call returns here, so an already bound proxy is never rebound to another row.
        if (this.proxyState != null) {
            return;
        }

        // The thread-local context is filled by newProxyInstance just before the constructor runs,
        // and it supplies everything this proxy binds to.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (AchievementsColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Achievements>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public Levels realmGet$levels() {
        // Fails if the realm can no longer be used, before the row is touched.
        proxyState.getRealm$realm().checkIfValid();
        // An unset link reads as null rather than as an empty object.
        if (proxyState.getRow$realm().isNullLink(columnInfo.levelsColKey)) {
            return null;
        }
        // Wraps the linked object key in a managed Levels from the same realm; the empty list
        // means no fields are excluded.
        return proxyState.getRealm$realm().get(Levels.class, proxyState.getRow$realm().getLink(columnInfo.levelsColKey), false, Collections.<String>emptyList());
    }

    public void realmSet$levels(Levels value) {
        // While the row is still being built, the setter only applies default values assigned by
        // the model's constructor, and only when the context allows them.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Realm realm = (Realm) proxyState.getRealm$realm();
            // Fields listed as excluded, such as keys that a JSON import will set itself, keep the
            // value they get later instead of the constructor default.
            if (proxyState.getExcludeFields$realm().contains("levels")) {
                return;
            }
            // A link needs an object key, so an unmanaged default value is copied into the realm
            // first and the managed copy is linked.
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.levelsColKey);
                return;
            }
            proxyState.checkValidObject(value);
            // During construction the link is written through the table with the row's own key;
            // the final true marks it as a default value.
            row.getTable().setLink(columnInfo.levelsColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }

        // Normal path: null clears the link, and any other value must be a valid managed object
        // before its object key is read.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.levelsColKey);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.levelsColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    @SuppressWarnings("cast")
    public Scores realmGet$scores() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.scoresColKey)) {
            return null;
        }
        return proxyState.getRealm$realm().get(Scores.class, proxyState.getRow$realm().getLink(columnInfo.scoresColKey), false, Collections.<String>emptyList());
    }

    public void realmSet$scores(Scores value) {
        // Same construction-time rules as realmSet$levels, applied to the scores column.
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Realm realm = (Realm) proxyState.getRealm$realm();
            if (proxyState.getExcludeFields$realm().contains("scores")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = realm.copyToRealm(value);
            }

            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.scoresColKey);
                return;
            }
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.scoresColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }

        // Same normal-path rules as realmSet$levels: null clears the link, and anything else must
        // be a valid managed object.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.scoresColKey);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.scoresColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    @Override
    @SuppressWarnings("ReferenceIdentity")
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    @SuppressWarnings("all")
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // Declares the Achievements class with two persisted properties and no computed ones.
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Achievements", false, 2, 0);
        // An OBJECT link property whose target class is "Levels"; scores below links to "Scores"
        // the same way.
        builder.addPersistedLinkProperty("",
                "levels",
                RealmFieldType.OBJECT,
                "Levels");
        builder.addPersistedLinkProperty("",
                "scores",
                RealmFieldType.OBJECT,
                "Scores");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static AchievementsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new AchievementsColumnInfo(schemaInfo);
    }

    public static String getSimpleClassName() {
        return "Achievements";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "Achievements";
    }

    @SuppressWarnings("cast")
    public static Achievements createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Each key present in the JSON, null values included, is excluded from construction
        // defaults and set from the JSON below. A key that is absent keeps its default. For
        // example, {"levels": null} excludes levels and then clears that link, while scores keeps
        // its default.
        final List<String> excludeFields = new ArrayList<String>(2);
        if (json.has("levels")) {
            excludeFields.add("levels");
        }
        if (json.has("scores")) {
            excludeFields.add("scores");
        }
        Achievements obj = realm.createObjectInternal(Achievements.class, true, excludeFields);

        if (json.has("levels")) {
            if (json.isNull("levels")) {
                ((com_syrolix_bivy_model_AchievementsRealmProxyInterface) obj).realmSet$levels(null);
            } else {
                // The nested object is created through the Levels proxy with the same update flag,
                // and the link is set to the result.
                Levels levelsObj = com_syrolix_bivy_model_LevelsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("levels"), update);
                ((com_syrolix_bivy_model_AchievementsRealmProxyInterface) obj).realmSet$levels(levelsObj);
            }
        }
        if (json.has("scores")) {
            if (json.isNull("scores")) {
                ((com_syrolix_bivy_model_AchievementsRealmProxyInterface) obj).realmSet$scores(null);
            } else {
                Scores scoresObj = com_syrolix_bivy_model_ScoresRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("scores"), update);
                ((com_syrolix_bivy_model_AchievementsRealmProxyInterface) obj).realmSet$scores(scoresObj);
            }
        }
        return obj;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressWarnings("cast")
    public static Achievements createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        // Fields are read into an unmanaged object, and nothing is written to the realm until the
        // whole JSON object has been consumed.
        final Achievements obj = new Achievements();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("levels")) {
                // A JSON null must still be consumed with skipValue, or the reader would stay on
                // that token.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_syrolix_bivy_model_AchievementsRealmProxyInterface) obj).realmSet$levels(null);
                } else {
                    Levels levelsObj = com_syrolix_bivy_model_LevelsRealmProxy.createUsingJsonStream(realm, reader);
                    ((com_syrolix_bivy_model_AchievementsRealmProxyInterface) obj).realmSet$levels(levelsObj);
                }
            } else if (name.equals("scores")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_syrolix_bivy_model_AchievementsRealmProxyInterface) obj).realmSet$scores(null);
                } else {
                    Scores scoresObj = com_syrolix_bivy_model_ScoresRealmProxy.createUsingJsonStream(realm, reader);
                    ((com_syrolix_bivy_model_AchievementsRealmProxyInterface) obj).realmSet$scores(scoresObj);
                }
            } else {
                // Unknown keys are skipped so that extra JSON fields are ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        // copyToRealm stores the object and its nested links, and the managed copy is returned
        // rather than obj.
        return realm.copyToRealm(obj);
    }

    public static Achievements copyOrUpdate(Realm realm, AchievementsColumnInfo columnInfo, Achievements object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this check and are always copied.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy cachedProxy = (RealmObjectProxy)object;
            if (cachedProxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = ((RealmObjectProxy)object).realmGet$proxyState().getRealm$realm();
                // Copying across threads is refused with IllegalArgumentException before any row
                // is created.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // An object already managed by a realm at the same path is returned as is, with no
                // copy.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // An object already copied earlier in the same operation returns its earlier copy, so
        // shared references are not duplicated.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Achievements) cachedRealmObject;
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    public static Achievements copy(Realm realm, AchievementsColumnInfo columnInfo, Achievements newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Achievements) cachedRealmObject;
        }

        // The new row gets no scalar values, because this model has only the two link fields.
        OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(Achievements.class), flags);

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        com_syrolix_bivy_model_AchievementsRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        // The copy is cached before any link is followed. If levels or scores leads back to
        // newObject, the nested copy then finds this copy in the cache instead of recursing
        // forever.
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        Levels levelsObj = newObject.realmGet$levels();
        if (levelsObj == null) {
            // A null source link is written as null explicitly on the new row.
            realmObjectCopy.realmSet$levels(null);
        } else {
            // A linked object that is already in the cache reuses its copy; otherwise the Levels
            // proxy copies it, sharing the same cache and flags.
            Levels cachelevels = (Levels) cache.get(levelsObj);
            if (cachelevels != null) {
                realmObjectCopy.realmSet$levels(cachelevels);
            } else {
                realmObjectCopy.realmSet$levels(com_syrolix_bivy_model_LevelsRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_LevelsRealmProxy.LevelsColumnInfo) realm.getSchema().getColumnInfo(Levels.class), levelsObj, update, cache, flags));
            }
        }

        Scores scoresObj = newObject.realmGet$scores();
        if (scoresObj == null) {
            realmObjectCopy.realmSet$scores(null);
        } else {
            // Scores is resolved the same way: from the cache if present, otherwise through the
            // Scores proxy's copyOrUpdate.
            Scores cachescores = (Scores) cache.get(scoresObj);
            if (cachescores != null) {
                realmObjectCopy.realmSet$scores(cachescores);
            } else {
                realmObjectCopy.realmSet$scores(com_syrolix_bivy_model_ScoresRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_ScoresRealmProxy.ScoresColumnInfo) realm.getSchema().getColumnInfo(Scores.class), scoresObj, update, cache, flags));
            }
        }

        return realmObjectCopy;
    }

    public static long insert(Realm realm, Achievements object, Map<RealmModel, Long> cache) {
        // An object already managed by this realm path is not inserted again; its existing object
        // key is returned.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(Achievements.class);
        long tableNativePtr = table.getNativePtr();
        AchievementsColumnInfo columnInfo = (AchievementsColumnInfo) realm.getSchema().getColumnInfo(Achievements.class);
        // The key is cached right after the row is created, so cycles through the links resolve to
        // this key.
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);

        Levels levelsObj = object.realmGet$levels();
        // On a fresh row a null link is simply left unset; insertOrUpdate nullifies it explicitly
        // instead.
        if (levelsObj != null) {
            Long cachelevels = cache.get(levelsObj);
            if (cachelevels == null) {
                cachelevels = com_syrolix_bivy_model_LevelsRealmProxy.insert(realm, levelsObj, cache);
            }
            // Links the row to the cached or newly inserted Levels key through the native table
            // pointer, with no proxy in between.
            Table.nativeSetLink(tableNativePtr, columnInfo.levelsColKey, objKey, cachelevels, false);
        }

        Scores scoresObj = object.realmGet$scores();
        if (scoresObj != null) {
            Long cachescores = cache.get(scoresObj);
            if (cachescores == null) {
                cachescores = com_syrolix_bivy_model_ScoresRealmProxy.insert(realm, scoresObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.scoresColKey, objKey, cachescores, false);
        }

        return objKey;
    }

    /**
     * Bulk form of insert that reads the table, pointer and column info once for the whole
     * iterator.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Achievements.class);
        long tableNativePtr = table.getNativePtr();
        AchievementsColumnInfo columnInfo = (AchievementsColumnInfo) realm.getSchema().getColumnInfo(Achievements.class);
        Achievements object = null;
        while (objects.hasNext()) {
            object = (Achievements) objects.next();
            // Objects already in the cache, whether handled earlier in the loop or reached as a
            // link, are skipped so each one gets at most one row.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                    RealmObjectProxy objProxy = (RealmObjectProxy) object;
                    if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        // A managed object of this realm only records its existing key; no row is
                        // created for it.
                        cache.put(object, objProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                        continue;
                    }
                }
                long objKey = OsObject.createRow(table);
                cache.put(object, objKey);

                Levels levelsObj = ((com_syrolix_bivy_model_AchievementsRealmProxyInterface) object).realmGet$levels();
                if (levelsObj != null) {
                    Long cachelevels = cache.get(levelsObj);
                    if (cachelevels == null) {
                        cachelevels = com_syrolix_bivy_model_LevelsRealmProxy.insert(realm, levelsObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.levelsColKey, objKey, cachelevels, false);
                }

                Scores scoresObj = ((com_syrolix_bivy_model_AchievementsRealmProxyInterface) object).realmGet$scores();
                if (scoresObj != null) {
                    Long cachescores = cache.get(scoresObj);
                    if (cachescores == null) {
                        cachescores = com_syrolix_bivy_model_ScoresRealmProxy.insert(realm, scoresObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.scoresColKey, objKey, cachescores, false);
                }

            }
        }
    }

    /**
     * Differs from insert in two ways: linked objects go through insertOrUpdate on their own
     * proxies, and a null link is nullified explicitly. A new row is still created for every
     * unmanaged Achievements, because no key matching is done here.
     */
    public static long insertOrUpdate(Realm realm, Achievements object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objProxy = (RealmObjectProxy) object;
            if (objProxy.realmGet$proxyState().getRealm$realm() != null && objProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(Achievements.class);
        long tableNativePtr = table.getNativePtr();
        AchievementsColumnInfo columnInfo = (AchievementsColumnInfo) realm.getSchema().getColumnInfo(Achievements.class);
        long objKey = OsObject.createRow(table);
        cache.put(object, objKey);

        Levels levelsObj = object.realmGet$levels();
        if (levelsObj != null) {
            Long cachelevels = cache.get(levelsObj);
            if (cachelevels == null) {
                cachelevels = com_syrolix_bivy_model_LevelsRealmProxy.insertOrUpdate(realm, levelsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.levelsColKey, objKey, cachelevels, false);
        } else {
            // Clears the levels link when the source has none.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.levelsColKey, objKey);
        }

        Scores scoresObj = object.realmGet$scores();
        if (scoresObj != null) {
            Long cachescores = cache.get(scoresObj);
            if (cachescores == null) {
                cachescores = com_syrolix_bivy_model_ScoresRealmProxy.insertOrUpdate(realm, scoresObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.scoresColKey, objKey, cachescores, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.scoresColKey, objKey);
        }

        return objKey;
    }

    /**
     * Bulk form of insertOrUpdate, with the same cache-skip and same-realm shortcuts as the bulk
     * insert.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Achievements.class);
        long tableNativePtr = table.getNativePtr();
        AchievementsColumnInfo columnInfo = (AchievementsColumnInfo) realm.getSchema().getColumnInfo(Achievements.class);
        Achievements object = null;
        while (objects.hasNext()) {
            object = (Achievements) objects.next();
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

                Levels levelsObj = ((com_syrolix_bivy_model_AchievementsRealmProxyInterface) object).realmGet$levels();
                if (levelsObj != null) {
                    Long cachelevels = cache.get(levelsObj);
                    if (cachelevels == null) {
                        cachelevels = com_syrolix_bivy_model_LevelsRealmProxy.insertOrUpdate(realm, levelsObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.levelsColKey, objKey, cachelevels, false);
                } else {
                    // As in the single-object form, a null link is cleared explicitly.
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.levelsColKey, objKey);
                }

                Scores scoresObj = ((com_syrolix_bivy_model_AchievementsRealmProxyInterface) object).realmGet$scores();
                if (scoresObj != null) {
                    Long cachescores = cache.get(scoresObj);
                    if (cachescores == null) {
                        cachescores = com_syrolix_bivy_model_ScoresRealmProxy.insertOrUpdate(realm, scoresObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.scoresColKey, objKey, cachescores, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.scoresColKey, objKey);
                }

            }
        }
    }

    public static Achievements createDetachedCopy(Achievements realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Objects deeper than maxDepth become null links. With maxDepth 1, this object at depth 0
        // and its Levels at depth 1 are copied, and the Levels' own links at depth 2 come back
        // null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Achievements unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new Achievements();
            // The cache records the depth at which each source object was first copied.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (Achievements)cachedObject.object;
            }
            unmanagedObject = (Achievements)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        final Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Deep copy of levels
        unmanagedObject.realmSet$levels(com_syrolix_bivy_model_LevelsRealmProxy.createDetachedCopy(realmObject.realmGet$levels(), (currentDepth + 1), maxDepth, cache));
        // Deep copy of scores
        unmanagedObject.realmSet$scores(com_syrolix_bivy_model_ScoresRealmProxy.createDetachedCopy(realmObject.realmGet$scores(), (currentDepth + 1), maxDepth, cache));
        return unmanagedObject;
    }

    /**
     * Creates a managed proxy for an existing row by filling the thread's object context,
     * constructing the proxy (which binds from that context) and then clearing it.
     */
    public static com_syrolix_bivy_model_AchievementsRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // Passing false for default values means constructor defaults on link fields create no
        // extra objects.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(Achievements.class), false, Collections.<String>emptyList());
        com_syrolix_bivy_model_AchievementsRealmProxy obj = new com_syrolix_bivy_model_AchievementsRealmProxy();
        // Cleared right away so that a later construction on this thread cannot pick up this row.
        objectContext.clear();
        return obj;
    }

    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // A deleted object or a closed realm prints a fixed marker instead of throwing.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Achievements = proxy[");
        stringBuilder.append("{levels:");
        // Links are shown only as their type name or null, not their contents.
        stringBuilder.append(realmGet$levels() != null ? "Levels" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{scores:");
        stringBuilder.append(realmGet$scores() != null ? "Scores" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public int hashCode() {
        // The hash is built from the realm path, table name and object key, which are the same
        // things equals compares apart from the frozen state and version.
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long objKey = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into 32 bits: a key of 5 gives 5 ^ 0 = 5.
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only proxies of exactly this class can be equal, so an unmanaged Achievements never
        // equals a proxy.
        if (o == null || getClass() != o.getClass()) return false;

        com_syrolix_bivy_model_AchievementsRealmProxy aAchievements = (com_syrolix_bivy_model_AchievementsRealmProxy)o;

        BaseRealm otherRealm = aAchievements.proxyState.getRealm$realm();
        if (proxyState.getRealm$realm().getPath() != null
                ? !proxyState.getRealm$realm().getPath().equals(otherRealm.getPath())
                : otherRealm.getPath() != null) return false;
        // A frozen and a live proxy for the same row are unequal, as are proxies from realms at
        // different versions.
        if (proxyState.getRealm$realm().isFrozen() != otherRealm.isFrozen()) return false;
        if (!proxyState.getRealm$realm().sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aAchievements.proxyState.getRow$realm().getTable().getName();

        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Equal only when realm path, frozen state, version, table and object key all match.
        if (proxyState.getRow$realm().getObjectKey() != aAchievements.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}

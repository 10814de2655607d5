/*
 * Maps the Route model onto a Realm table: each proxy instance reads and writes one stored row
 * through its ProxyState, and the static methods copy, insert, update, detach and parse Route
 * objects from JSON. RouteColumnInfo looks up the 20 column keys once from the schema, and every
 * accessor and static writer takes its key from there. Building a proxy depends on a thread-local
 * object context: the caller sets the realm, row and column info, constructs the proxy, then
 * clears the context, and realm$injectObjectContext pulls those values into the instance. The copy
 * and insert paths share an identity cache keyed by source object, so a route, comment or feature
 * reached twice in one call resolves to one row. Lists and links are handed to the proxies of
 * RealmLong, Feature, Comment, RouteDetails and AdventureType, which follow the same steps for
 * their own tables.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.syrolix.bivy.model.AdventureType;
import com.syrolix.bivy.model.Comment;
import com.syrolix.bivy.model.Feature;
import com.syrolix.bivy.model.RealmLong;
import com.syrolix.bivy.model.Route;
import com.syrolix.bivy.model.RouteDetails;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Route so a managed proxy can stand in wherever a Route is expected. Every realmGet$ and
 * realmSet$ override sends field access to the bound row instead of the Java fields inherited from
 * Route, so the same Route reference can be either unmanaged (plain fields) or managed (this
 * class).
 */
@SuppressWarnings("all")
public class com_syrolix_bivy_model_RouteRealmProxy extends Route
        implements RealmObjectProxy, com_syrolix_bivy_model_RouteRealmProxyInterface {

    /**
     * Holds one native column key per persisted Route field. Keys are looked up by property name
     * in the live schema, so accessors never depend on the order in which columns are declared or
     * stored. A new persisted field needs a key here, a line in both constructors' paths and a
     * line in copy(ColumnInfo, ColumnInfo).
     */
    public static final class RouteColumnInfo extends ColumnInfo {
        /**
         * Key of the string primary-key column; copyOrUpdate, insert, insertOrUpdate and the JSON
         * importer all search this column to find an existing row.
         */
        public long primaryKeyIdColKey;
        /**
         * Plain integer column, separate from primaryKeyId; it has no uniqueness rule here and can
         * be rewritten freely.
         */
        public long idColKey;
        public long routeTypeColKey;
        public long adventureIdColKey;
        public long descriptionColKey;
        public long difficultyIndexColKey;
        public long firstAscentColKey;
        /**
         * Key of the list column holding links to RealmLong rows; it is read through OsList and
         * getModelList rather than single-value getters and setters.
         */
        public long featureIdsRealmColKey;
        /**
         * Key of the list column linking to Feature rows.
         */
        public long featuresColKey;
        public long nameColKey;
        public long qualityColKey;
        public long sortingColKey;
        public long difficultyColKey;
        public long popularityColKey;
        /**
         * Key of the single-link column to a RouteDetails row; the row reports a null link when
         * nothing is set.
         */
        public long routeDetailsColKey;
        public long keyPhotoIdColKey;
        public long uploadedColKey;
        public long localColKey;
        /**
         * Key of the list column linking to Comment rows.
         */
        public long commentsColKey;
        /**
         * Key of the single-link column to an AdventureType row.
         */
        public long primaryRouteTypeColKey;

        /**
         * Builds the key table from the schema passed in. The 20 handed to super matches the 20
         * addColumnDetails calls below; each call returns the key of the named Route property, and
         * the same string is passed as both names because no property is renamed.
         */
        public RouteColumnInfo(OsSchemaInfo schemaInfo) {
            super(20);
            // Every lookup below goes through this one Route object schema, so all keys belong to
            // the same table.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Route");
            this.primaryKeyIdColKey = addColumnDetails("primaryKeyId", "primaryKeyId", objectSchemaInfo);
            this.idColKey = addColumnDetails("id", "id", objectSchemaInfo);
            this.routeTypeColKey = addColumnDetails("routeType", "routeType", objectSchemaInfo);
            this.adventureIdColKey = addColumnDetails("adventureId", "adventureId", objectSchemaInfo);
            this.descriptionColKey = addColumnDetails("description", "description", objectSchemaInfo);
            this.difficultyIndexColKey = addColumnDetails("difficultyIndex", "difficultyIndex", objectSchemaInfo);
            this.firstAscentColKey = addColumnDetails("firstAscent", "firstAscent", objectSchemaInfo);
            this.featureIdsRealmColKey = addColumnDetails("featureIdsRealm", "featureIdsRealm", objectSchemaInfo);
            this.featuresColKey = addColumnDetails("features", "features", objectSchemaInfo);
            this.nameColKey = addColumnDetails("name", "name", objectSchemaInfo);
            this.qualityColKey = addColumnDetails("quality", "quality", objectSchemaInfo);
            this.sortingColKey = addColumnDetails("sorting", "sorting", objectSchemaInfo);
            this.difficultyColKey = addColumnDetails("difficulty", "difficulty", objectSchemaInfo);
            this.popularityColKey = addColumnDetails("popularity", "popularity", objectSchemaInfo);
            this.routeDetailsColKey = addColumnDetails("routeDetails", "routeDetails", objectSchemaInfo);
            this.keyPhotoIdColKey = addColumnDetails("keyPhotoId", "keyPhotoId", objectSchemaInfo);
            this.uploadedColKey = addColumnDetails("uploaded", "uploaded", objectSchemaInfo);
            this.localColKey = addColumnDetails("local", "local", objectSchemaInfo);
            this.commentsColKey = addColumnDetails("comments", "comments", objectSchemaInfo);
            this.primaryRouteTypeColKey = addColumnDetails("primaryRouteType", "primaryRouteType", objectSchemaInfo);
        }

        /**
         * Creates a second key table from an existing one; mutable is forwarded to the base class,
         * and copy(src, this) then transfers each key so no schema lookup is needed.
         */
        public RouteColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new RouteColumnInfo(this, mutable);
        }

        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final RouteColumnInfo src = (RouteColumnInfo) rawSrc;
            final RouteColumnInfo dst = (RouteColumnInfo) rawDst;
            dst.primaryKeyIdColKey = src.primaryKeyIdColKey;
            dst.idColKey = src.idColKey;
            dst.routeTypeColKey = src.routeTypeColKey;
            dst.adventureIdColKey = src.adventureIdColKey;
            dst.descriptionColKey = src.descriptionColKey;
            dst.difficultyIndexColKey = src.difficultyIndexColKey;
            dst.firstAscentColKey = src.firstAscentColKey;
            dst.featureIdsRealmColKey = src.featureIdsRealmColKey;
            dst.featuresColKey = src.featuresColKey;
            dst.nameColKey = src.nameColKey;
            dst.qualityColKey = src.qualityColKey;
            dst.sortingColKey = src.sortingColKey;
            dst.difficultyColKey = src.difficultyColKey;
            dst.popularityColKey = src.popularityColKey;
            dst.routeDetailsColKey = src.routeDetailsColKey;
            dst.keyPhotoIdColKey = src.keyPhotoIdColKey;
            dst.uploadedColKey = src.uploadedColKey;
            dst.localColKey = src.localColKey;
            dst.commentsColKey = src.commentsColKey;
            dst.primaryRouteTypeColKey = src.primaryRouteTypeColKey;
        }
    }

    /**
     * Passed as the first argument of every schema-builder call in createExpectedObjectSchemaInfo.
     */
    private static final String NO_ALIAS = "";
    /**
     * Built once when the class is loaded. NO_ALIAS is a compile-time constant, so it is already
     * usable when createExpectedObjectSchemaInfo runs during this initializer.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for this proxy's table, taken from the object context during injection and then
     * only read by the accessors.
     */
    private RouteColumnInfo columnInfo;
    /**
     * Holds the realm, row, default-value flag and excluded-field names for this proxy. It is null
     * until realm$injectObjectContext runs and is never replaced afterwards, so every accessor
     * assumes injection already happened.
     */
    private ProxyState<Route> proxyState;
    /**
     * Lazily built wrapper for the featureIdsRealm list; once set, realmGet$featureIdsRealm
     * returns this same instance on every call.
     */
    private RealmList<RealmLong> featureIdsRealmRealmList;
    /**
     * Lazily built wrapper for the features list, cached the same way.
     */
    private RealmList<Feature> featuresRealmList;
    /**
     * Lazily built wrapper for the comments list, cached the same way.
     */
    private RealmList<Comment> commentsRealmList;

    /**
     * Calls setConstructionFinished on proxyState, so proxyState must already be non-null when
     * this body runs: realm$injectObjectContext has to run first, reading the context a static
     * factory placed on this thread. Until this call, setters take their isUnderConstruction
     * branch; afterwards they write through the row with a validity check.
     */
    public com_syrolix_bivy_model_RouteRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The context is per thread, so a factory setting it on one thread cannot bind a proxy
        // being built on another.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (RouteColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Route>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Whether construction-time setter calls may write values; newProxyInstance and the update
        // lookups pass false, so building a proxy over an existing row never overwrites its data.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // Names of list and link fields whose construction-time writes must be skipped; the list
        // and link setters check this set before doing anything.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Every getter first checks that the realm is still usable, then reads straight from the row,
     * so the value is the current stored one and nothing is kept in a Java field. Reading after
     * the realm is closed fails in checkIfValid instead of touching native memory.
     */
    @SuppressWarnings("cast")
    public long realmGet$adventureId() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.adventureIdColKey);
    }

    /**
     * Wraps the native list once and keeps it in commentsRealmList, so later calls skip the
     * getModelList lookup. The wrapper is bound to the row, so adding or removing through it
     * changes the stored list.
     */
    @SuppressWarnings("cast")
    public RealmList<Comment> realmGet$comments() {
        proxyState.getRealm$realm().checkIfValid();
        // The cache is per proxy instance; two proxies of the same row each build their own
        // wrapper.
        if (commentsRealmList != null) {
            return commentsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.commentsColKey);
            commentsRealmList =
                    new RealmList<Comment>(Comment.class, osList, proxyState.getRealm$realm());
            return commentsRealmList;
        }
    }

    /**
     * Returns null when the column holds null, since description is registered as a nullable
     * string.
     */
    @SuppressWarnings("cast")
    public String realmGet$description() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.descriptionColKey);
    }

    /**
     * Nullable string like description; null comes back as null, not as an empty string.
     */
    @SuppressWarnings("cast")
    public String realmGet$difficulty() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.difficultyColKey);
    }

    /**
     * The column stores a 64-bit integer, narrowed here with an int cast; a stored 4294967297
     * would read back as 1. Values written through realmSet$difficultyIndex always fit.
     */
    @SuppressWarnings("cast")
    public int realmGet$difficultyIndex() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.difficultyIndexColKey);
    }

    /**
     * Same lazy caching as realmGet$comments, using featureIdsRealmColKey and RealmLong as the
     * element class.
     */
    @SuppressWarnings("cast")
    public RealmList<RealmLong> realmGet$featureIdsRealm() {
        proxyState.getRealm$realm().checkIfValid();
        if (featureIdsRealmRealmList != null) {
            return featureIdsRealmRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.featureIdsRealmColKey);
            featureIdsRealmRealmList =
                    new RealmList<RealmLong>(RealmLong.class, osList, proxyState.getRealm$realm());
            return featureIdsRealmRealmList;
        }
    }

    /**
     * Same lazy caching as realmGet$comments, for the Feature list.
     */
    @SuppressWarnings("cast")
    public RealmList<Feature> realmGet$features() {
        proxyState.getRealm$realm().checkIfValid();
        if (featuresRealmList != null) {
            return featuresRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.featuresColKey);
            featuresRealmList =
                    new RealmList<Feature>(Feature.class, osList, proxyState.getRealm$realm());
            return featuresRealmList;
        }
    }

    @SuppressWarnings("cast")
    public String realmGet$firstAscent() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.firstAscentColKey);
    }

    /**
     * Reads the plain id column; the row's identity in the table is primaryKeyId, not this value.
     */
    @SuppressWarnings("cast")
    public long realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.idColKey);
    }

    /**
     * Read as a plain long; it is not a link, so no linked object is loaded.
     */
    @SuppressWarnings("cast")
    public long realmGet$keyPhotoId() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.keyPhotoIdColKey);
    }

    /**
     * Boolean column registered as required, so it never reads as null.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$local() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.localColKey);
    }

    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.nameColKey);
    }

    /**
     * Required double column; the cast only restates the getDouble result type.
     */
    @SuppressWarnings("cast")
    public double realmGet$popularity() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.popularityColKey);
    }

    /**
     * Can return null, because the schema registers the primary-key column as nullable.
     */
    @SuppressWarnings("cast")
    public String realmGet$primaryKeyId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.primaryKeyIdColKey);
    }

    /**
     * Returns null for an empty link; otherwise fetches the linked AdventureType by object key
     * with no excluded fields. Nothing is cached, so each call yields a new proxy object for the
     * same row: compare results with equals, not ==.
     */
    @SuppressWarnings("cast")
    public AdventureType realmGet$primaryRouteType() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.primaryRouteTypeColKey)) {
            return null;
        }
        // The false argument asks for no default values, so reading never writes anything into the
        // linked row.
        return proxyState.getRealm$realm().get(AdventureType.class, proxyState.getRow$realm().getLink(columnInfo.primaryRouteTypeColKey), false, Collections.<String> emptyList());
    }

    /**
     * Narrowed from the stored long with an int cast, like difficultyIndex.
     */
    @SuppressWarnings("cast")
    public int realmGet$quality() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.qualityColKey);
    }

    /**
     * Same pattern as realmGet$primaryRouteType: null for an empty link, otherwise a fresh
     * RouteDetails proxy for the linked row on each call.
     */
    @SuppressWarnings("cast")
    public RouteDetails realmGet$routeDetails() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.routeDetailsColKey)) {
            return null;
        }
        return proxyState.getRealm$realm().get(RouteDetails.class, proxyState.getRow$realm().getLink(columnInfo.routeDetailsColKey), false, Collections.<String> emptyList());
    }

    /**
     * Stored and returned as a full 64-bit value with no narrowing, unlike the int fields.
     */
    @SuppressWarnings("cast")
    public long realmGet$routeType() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.routeTypeColKey);
    }

    /**
     * Narrowed from the stored long with an int cast, like quality.
     */
    @SuppressWarnings("cast")
    public int realmGet$sorting() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.sortingColKey);
    }

    @SuppressWarnings("cast")
    public boolean realmGet$uploaded() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.uploadedColKey);
    }

    /**
     * Two paths: during construction it writes through the table only when defaults are accepted,
     * otherwise it checks the realm and writes to the row. The normal path must run inside a write
     * transaction, as all Realm writes must.
     */
    public void realmSet$adventureId(long value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was already set on model creation.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // json object can not have null as value here.
            Row row = proxyState.getRow$realm();
            // Writes by object key through the table rather than through the row object used on
            // the normal path.
            row.getTable().setLong(columnInfo.adventureIdColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.adventureIdColKey, (long) value);
    }

    /**
     * Replaces the whole comment list. During construction, an unmanaged input list is first
     * rebuilt so that each unmanaged Comment is copied into the realm; managed and null items pass
     * through as they are.
     */
    public void realmSet$comments(RealmList<Comment> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // Skipped when the JSON importer listed this field in excludeFields, so the importer
            // alone fills the list.
            if (proxyState.getExcludeFields$realm().contains("comments")) {
                return;
            }
            // Only an unmanaged RealmList is rebuilt; a managed list already holds rows of a
            // realm.
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Comment> original = value;
                // The caller's list is left untouched; a new list holding managed items replaces
                // the local reference.
                value = new RealmList<Comment>();
                for (Comment item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        // copyToRealm adds a new Comment row for each unmanaged item.
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList modelList = proxyState.getRow$realm().getModelList(columnInfo.commentsColKey);
        // A null value counts as zero elements, so null and an empty list end with the same stored
        // result.
        int objects = (value != null) ? value.size() : 0;

        // For lists of equal lengths, we need to set each element directly as clearing the receiver
        // list can be wrong if the input and target list are backed by the same row.
        int currentObjects = (int) modelList.size();
        // Example: the row holds [a, b, c] and the input is [c, a, b]; equal lengths, so each slot
        // is overwritten with setRow. An input of two elements instead takes the else branch,
        // clears the list and appends both.
        if (objects == currentObjects) {
            for (int i = 0; i < objects; i++) {
                Comment linkedObject = value.get(i);
                // Throws if the item is unmanaged or belongs to another realm, so on the normal
                // path every element must already be a managed object of this realm.
                proxyState.checkValidObject(linkedObject);
                modelList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // Otherwise, clear the list first, then add each element.
            modelList.removeAll();
            // After removeAll a null input leaves the list empty and stops here, before the loop
            // dereferences value.
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                Comment linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                modelList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Nullable string column: null is stored with setNull and any other value with setString, on
     * both the construction path and the normal path.
     */
    public void realmSet$description(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was already set on model creation.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // A null here clears any value already present in the new row rather than being
            // ignored.
            if (value == null) {
                row.getTable().setNull(columnInfo.descriptionColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.descriptionColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.descriptionColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.descriptionColKey, (String) value);
    }

    /**
     * Same nullable-string handling as realmSet$description, for the difficulty column.
     */
    public void realmSet$difficulty(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was already set on model creation.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.difficultyColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.difficultyColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.difficultyColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.difficultyColKey, (String) value);
    }

    /**
     * The int is widened to long before storing, so any int value, negative included, round-trips
     * through realmGet$difficultyIndex.
     */
    public void realmSet$difficultyIndex(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was already set on model creation.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // json object can not have null as value here.
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.difficultyIndexColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.difficultyIndexColKey, (long) value);
    }

    /**
     * Same replace-in-place logic as realmSet$comments, applied to RealmLong rows in the
     * featureIdsRealm column.
     */
    public void realmSet$featureIdsRealm(RealmList<RealmLong> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("featureIdsRealm")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<RealmLong> original = value;
                value = new RealmList<RealmLong>();
                for (RealmLong item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        // Each unmanaged RealmLong is added as a new row with copyToRealm.
                        value.add(realm.copyToRealm(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList modelList = proxyState.getRow$realm().getModelList(columnInfo.featureIdsRealmColKey);
        int objects = (value != null) ? value.size() : 0;

        // For lists of equal lengths, we need to set each element directly as clearing the receiver
        // list can be wrong if the input and target list are backed by the same row.
        int currentObjects = (int) modelList.size();
        if (objects == currentObjects) {
            for (int i = 0; i < objects; i++) {
                RealmLong linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                modelList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // Otherwise, clear the list first, then add each element.
            modelList.removeAll();
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                RealmLong linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                modelList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Same as realmSet$comments except that, during construction, unmanaged Feature items are
     * stored with copyToRealmOrUpdate instead of copyToRealm.
     */
    public void realmSet$features(RealmList<Feature> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("features")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Feature> original = value;
                value = new RealmList<Feature>();
                for (Feature item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        // copyToRealmOrUpdate stores the Feature and returns the managed copy that
                        // goes into the new list.
                        value.add(realm.copyToRealmOrUpdate(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList modelList = proxyState.getRow$realm().getModelList(columnInfo.featuresColKey);
        int objects = (value != null) ? value.size() : 0;

        // For lists of equal lengths, we need to set each element directly as clearing the receiver
        // list can be wrong if the input and target list are backed by the same row.
        int currentObjects = (int) modelList.size();
        if (objects == currentObjects) {
            for (int i = 0; i < objects; i++) {
                Feature linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                modelList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // Otherwise, clear the list first, then add each element.
            modelList.removeAll();
            if (value == null) {
                return;
            }
            for (int i = 0; i < objects; i++) {
                Feature linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                modelList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Same nullable-string handling as realmSet$description, for firstAscent.
     */
    public void realmSet$firstAscent(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was already set on model creation.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.firstAscentColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.firstAscentColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.firstAscentColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.firstAscentColKey, (String) value);
    }

    /**
     * id is a plain integer column, not the primary key, so unlike primaryKeyId it can be changed
     * after creation.
     */
    public void realmSet$id(long value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was already set on model creation.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // json object can not have null as value here.
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.idColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.idColKey, (long) value);
    }

    /**
     * Plain long write; no check that a photo with this id exists.
     */
    public void realmSet$keyPhotoId(long value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was already set on model creation.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // json object can not have null as value here.
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.keyPhotoIdColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.keyPhotoIdColKey, (long) value);
    }

    /**
     * Required boolean column, written as given on both paths.
     */
    public void realmSet$local(boolean value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was already set on model creation.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // json object can not have null as value here.
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.localColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.localColKey, (boolean) value);
    }

    /**
     * Same nullable-string handling as realmSet$description, for name.
     */
    public void realmSet$name(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was already set on model creation.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.nameColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.nameColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.nameColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.nameColKey, (String) value);
    }

    /**
     * Required double column; NaN and infinities are passed to the row unchanged.
     */
    public void realmSet$popularity(double value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was already set on model creation.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // json object can not have null as value here.
            Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.popularityColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.popularityColKey, (double) value);
    }

    /**
     * The primary key cannot be rewritten on a managed object: after the validity check this
     * always throws, so a closed realm reports that error first. Changing a route's key means
     * creating another row with the new key.
     */
    public void realmSet$primaryKeyId(String value) {
        if (proxyState.isUnderConstruction()) {
            // The primary key is written when the row is created.
            return;
        }

        // This is a primary key and it cannot be changed
        proxyState.getRealm$realm().checkIfValid();
        throw new io.realm.exceptions.RealmException("Primary key field 'primaryKeyId' cannot be changed after object was created.");
    }

    /**
     * Single-link setter. During construction an unmanaged AdventureType is first stored with
     * copyToRealmOrUpdate, then linked by object key; null clears the link with nullifyLink
     * instead.
     */
    public void realmSet$primaryRouteType(AdventureType value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // An excluded field keeps whatever the JSON importer writes later.
            if (proxyState.getExcludeFields$realm().contains("primaryRouteType")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                value = ((Realm) proxyState.getRealm$realm()).copyToRealmOrUpdate((AdventureType) value);
            }

            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.primaryRouteTypeColKey);
                return;
            }
            // Rejects an AdventureType that is unmanaged or from another realm before its object
            // key is used.
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.primaryRouteTypeColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }

        // Outside construction no copying happens, so the value must already be managed in this
        // realm or checkValidObject throws.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.primaryRouteTypeColKey);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.primaryRouteTypeColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Stored as a long and read back through an int cast.
     */
    public void realmSet$quality(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was already set on model creation.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // json object can not have null as value here.
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.qualityColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.qualityColKey, (long) value);
    }

    /**
     * Same single-link logic as realmSet$primaryRouteType, for the RouteDetails link.
     */
    public void realmSet$routeDetails(RouteDetails value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("routeDetails")) {
                return;
            }
            if (value != null && !RealmObject.isManaged(value)) {
                // An unmanaged RouteDetails is stored first so that a managed object key exists to
                // link to.
                value = ((Realm) proxyState.getRealm$realm()).copyToRealmOrUpdate((RouteDetails) value);
            }

            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.routeDetailsColKey);
                return;
            }
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.routeDetailsColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            // Clears the link; the RouteDetails row it pointed to stays in the table.
            proxyState.getRow$realm().nullifyLink(columnInfo.routeDetailsColKey);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.routeDetailsColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Full 64-bit write with no narrowing.
     */
    public void realmSet$routeType(long value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was already set on model creation.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // json object can not have null as value here.
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.routeTypeColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.routeTypeColKey, (long) value);
    }

    /**
     * Stored as a long and read back through an int cast.
     */
    public void realmSet$sorting(int value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was already set on model creation.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // json object can not have null as value here.
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.sortingColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.sortingColKey, (long) value);
    }

    /**
     * Required boolean column, written as given on both paths.
     */
    public void realmSet$uploaded(boolean value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the field was already set on model creation.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // json object can not have null as value here.
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.uploadedColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.uploadedColKey, (boolean) value);
    }

    /**
     * Builds a one-line summary such as Route = proxy[{primaryKeyId:r1},{id:7},...]. Lists print
     * only their size, e.g. RealmList<Feature>[3], and links print only the target type name or
     * null, so no linked object is expanded. A deleted object or one from a closed realm yields
     * Invalid object instead.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Route = proxy[");
        stringBuilder.append("{primaryKeyId:");
        // Each nullable getter is called twice, once for the test and once for the value, so each
        // call reads the row again.
        stringBuilder.append(realmGet$primaryKeyId() != null ? realmGet$primaryKeyId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{routeType:");
        stringBuilder.append(realmGet$routeType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{adventureId:");
        stringBuilder.append(realmGet$adventureId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{description:");
        stringBuilder.append(realmGet$description() != null ? realmGet$description() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{difficultyIndex:");
        stringBuilder.append(realmGet$difficultyIndex());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{firstAscent:");
        stringBuilder.append(realmGet$firstAscent() != null ? realmGet$firstAscent() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{featureIdsRealm:");
        // Calling the list getter here also creates and caches the list wrapper as a side effect.
        stringBuilder.append("RealmList<RealmLong>[").append(realmGet$featureIdsRealm().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{features:");
        stringBuilder.append("RealmList<Feature>[").append(realmGet$features().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{name:");
        stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{quality:");
        stringBuilder.append(realmGet$quality());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{sorting:");
        stringBuilder.append(realmGet$sorting());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{difficulty:");
        stringBuilder.append(realmGet$difficulty() != null ? realmGet$difficulty() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{popularity:");
        stringBuilder.append(realmGet$popularity());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{routeDetails:");
        // Only tests for a link; the RouteDetails content is not printed.
        stringBuilder.append(realmGet$routeDetails() != null ? "RouteDetails" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{keyPhotoId:");
        stringBuilder.append(realmGet$keyPhotoId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{uploaded:");
        stringBuilder.append(realmGet$uploaded());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{local:");
        stringBuilder.append(realmGet$local());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{comments:");
        stringBuilder.append("RealmList<Comment>[").append(realmGet$comments().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{primaryRouteType:");
        stringBuilder.append(realmGet$primaryRouteType() != null ? "AdventureType" : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Gives other proxies and the static helpers access to this object's realm and row, e.g. for
     * same-realm checks and object keys.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines realm path, table name and object key with the 31-multiplier scheme, so proxies of
     * the same row hash alike. The key is folded to 32 bits as rowIndex ^ (rowIndex >>> 32): key 5
     * folds to 5, key 4294967298 folds to 3. Version and frozen state are left out, which keeps
     * equal objects hashing alike.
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        com_syrolix_bivy_model_RouteRealmProxy aRoute = (com_syrolix_bivy_model_RouteRealmProxy)o;

        String path = proxyState.getRealm$realm().getPath();
        String otherPath = aRoute.proxyState.getRealm$realm().getPath();
        // Handles a null path on either side without throwing.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        boolean isFrozen = this.proxyState.getRealm$realm().isFrozen();
        if (isFrozen != aRoute.proxyState.getRealm$realm().isFrozen()) return false;
        // Proxies of the same row taken from different versions of the realm compare unequal.
        if (!proxyState.getRealm$realm().sharedRealm.getVersionID().equals(aRoute.proxyState.getRealm$realm().sharedRealm.getVersionID())) return false;

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aRoute.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Same table and same object key means the same stored route.
        if (proxyState.getRow$realm().getObjectKey() != aRoute.proxyState.getRow$realm().getObjectKey()) {
            return false;
        }


        return true;
    }

    /**
     * Returns the shape the stored Route table is expected to match, built once at class load.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Creates a new key table from the given schema for callers that need Route's column keys.
     */
    public static RouteColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new RouteColumnInfo(schemaInfo);
    }

    /**
     * Binds a new proxy to an existing row. The context is set before new and cleared right after,
     * because the construction path reads it through realm$injectObjectContext; leaving it set
     * would let the next construction on this thread bind to the same row.
     */
    public static com_syrolix_bivy_model_RouteRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Default values are ignored so that no unexpected linked objects get created.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(Route.class), false, Collections.<String>emptyList());
        com_syrolix_bivy_model_RouteRealmProxy obj = new com_syrolix_bivy_model_RouteRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Returns a managed Route for object, reusing what already exists. A live proxy from a
     * same-thread realm at the same path is returned unchanged; one from another thread throws.
     * Otherwise the cache is checked, then, if update is true, the primary key selects an existing
     * row to overwrite through update; with no match or update false, copy adds a new row.
     */
    public static Route copyOrUpdate(Realm realm, RouteColumnInfo columnInfo, Route object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen proxies skip this shortcut and are copied like unmanaged objects.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                // Objects are bound to the thread of their realm, so a proxy from another thread
                // cannot even be read here.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                // Same file: the object is already stored, so no copy is made.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A source object seen earlier in this copy operation maps to the row made for it, so
        // shared references and cycles resolve to one copy.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Route) cachedRealmObject;
        }

        Route realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(Route.class);
            long pkColumnIndex = columnInfo.primaryKeyIdColKey;
            String value = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$primaryKeyId();
            long rowIndex = Table.NO_MATCH;
            // A null key is matched against a row whose key column is null, since the key column
            // is nullable.
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            if (rowIndex != Table.NO_MATCH) {
                // The try/finally clears the context even if construction throws, so a stale row
                // cannot bind the next proxy on this thread.
                try {
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new com_syrolix_bivy_model_RouteRealmProxy();
                    // The source is cached before update follows links, so a link back to this
                    // route resolves to this proxy.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            } else {
                // No row holds this key, so the object is inserted instead of updated.
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, columnInfo, realmObject, object, cache, flags);
        } else {
            return copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Adds a new Route row from newObject and returns its proxy. Plain values go into an
     * OsObjectBuilder first; after createNewObject the source is cached, then each list and link
     * is rebuilt, reusing cached targets or recursing into the target proxy's copyOrUpdate with
     * the same update flag and cache.
     */
    public static Route copy(Realm realm, RouteColumnInfo columnInfo, Route newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Route) cachedRealmObject;
        }

        // The source may be an unmanaged Route or a proxy from another realm; either way its
        // values are read through the proxy interface.
        com_syrolix_bivy_model_RouteRealmProxyInterface realmObjectSource = (com_syrolix_bivy_model_RouteRealmProxyInterface) newObject;

        Table table = realm.getTable(Route.class);
        // flags are handed to the builder, which applies them when it creates the row.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Plain fields go in first; links and lists follow once the row exists.
        builder.addString(columnInfo.primaryKeyIdColKey, realmObjectSource.realmGet$primaryKeyId());
        builder.addInteger(columnInfo.idColKey, realmObjectSource.realmGet$id());
        builder.addInteger(columnInfo.routeTypeColKey, realmObjectSource.realmGet$routeType());
        builder.addInteger(columnInfo.adventureIdColKey, realmObjectSource.realmGet$adventureId());
        builder.addString(columnInfo.descriptionColKey, realmObjectSource.realmGet$description());
        builder.addInteger(columnInfo.difficultyIndexColKey, realmObjectSource.realmGet$difficultyIndex());
        builder.addString(columnInfo.firstAscentColKey, realmObjectSource.realmGet$firstAscent());
        builder.addString(columnInfo.nameColKey, realmObjectSource.realmGet$name());
        builder.addInteger(columnInfo.qualityColKey, realmObjectSource.realmGet$quality());
        builder.addInteger(columnInfo.sortingColKey, realmObjectSource.realmGet$sorting());
        builder.addString(columnInfo.difficultyColKey, realmObjectSource.realmGet$difficulty());
        builder.addDouble(columnInfo.popularityColKey, realmObjectSource.realmGet$popularity());
        builder.addInteger(columnInfo.keyPhotoIdColKey, realmObjectSource.realmGet$keyPhotoId());
        builder.addBoolean(columnInfo.uploadedColKey, realmObjectSource.realmGet$uploaded());
        builder.addBoolean(columnInfo.localColKey, realmObjectSource.realmGet$local());

        // The new object is cached before following links so that cycles resolve to it.
        Row row = builder.createNewObject();
        com_syrolix_bivy_model_RouteRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        // A null source list is skipped, leaving the new row's list as created.
        RealmList<RealmLong> featureIdsRealmList = realmObjectSource.realmGet$featureIdsRealm();
        if (featureIdsRealmList != null) {
            RealmList<RealmLong> featureIdsRealmRealmList = realmObjectCopy.realmGet$featureIdsRealm();
            // Cleared before filling so the result holds exactly the source's elements in source
            // order.
            featureIdsRealmRealmList.clear();
            for (int i = 0; i < featureIdsRealmList.size(); i++) {
                RealmLong featureIdsRealmItem = featureIdsRealmList.get(i);
                // Example: two routes in one copy call sharing a RealmLong instance; the second
                // route finds it here and links to the row already made for it.
                RealmLong cachefeatureIdsRealm = (RealmLong) cache.get(featureIdsRealmItem);
                if (cachefeatureIdsRealm != null) {
                    featureIdsRealmRealmList.add(cachefeatureIdsRealm);
                } else {
                    featureIdsRealmRealmList.add(com_syrolix_bivy_model_RealmLongRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_RealmLongRealmProxy.RealmLongColumnInfo) realm.getSchema().getColumnInfo(RealmLong.class), featureIdsRealmItem, update, cache, flags));
                }
            }
        }

        // Same rebuild as featureIdsRealm, resolving each Feature through the cache or
        // FeatureRealmProxy.copyOrUpdate.
        RealmList<Feature> featuresList = realmObjectSource.realmGet$features();
        if (featuresList != null) {
            RealmList<Feature> featuresRealmList = realmObjectCopy.realmGet$features();
            featuresRealmList.clear();
            for (int i = 0; i < featuresList.size(); i++) {
                Feature featuresItem = featuresList.get(i);
                Feature cachefeatures = (Feature) cache.get(featuresItem);
                if (cachefeatures != null) {
                    featuresRealmList.add(cachefeatures);
                } else {
                    featuresRealmList.add(com_syrolix_bivy_model_FeatureRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_FeatureRealmProxy.FeatureColumnInfo) realm.getSchema().getColumnInfo(Feature.class), featuresItem, update, cache, flags));
                }
            }
        }

        RouteDetails routeDetailsObj = realmObjectSource.realmGet$routeDetails();
        // A null link is written explicitly through the setter; construction is already finished,
        // so the normal setter path runs.
        if (routeDetailsObj == null) {
            realmObjectCopy.realmSet$routeDetails(null);
        } else {
            RouteDetails cacherouteDetails = (RouteDetails) cache.get(routeDetailsObj);
            if (cacherouteDetails != null) {
                realmObjectCopy.realmSet$routeDetails(cacherouteDetails);
            } else {
                // The linked RouteDetails is copied or updated with the same flags and cache, then
                // linked.
                realmObjectCopy.realmSet$routeDetails(com_syrolix_bivy_model_RouteDetailsRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_RouteDetailsRealmProxy.RouteDetailsColumnInfo) realm.getSchema().getColumnInfo(RouteDetails.class), routeDetailsObj, update, cache, flags));
            }
        }

        // Comments follow the same rebuild as the other lists.
        RealmList<Comment> commentsList = realmObjectSource.realmGet$comments();
        if (commentsList != null) {
            RealmList<Comment> commentsRealmList = realmObjectCopy.realmGet$comments();
            commentsRealmList.clear();
            for (int i = 0; i < commentsList.size(); i++) {
                Comment commentsItem = commentsList.get(i);
                Comment cachecomments = (Comment) cache.get(commentsItem);
                if (cachecomments != null) {
                    commentsRealmList.add(cachecomments);
                } else {
                    commentsRealmList.add(com_syrolix_bivy_model_CommentRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_CommentRealmProxy.CommentColumnInfo) realm.getSchema().getColumnInfo(Comment.class), commentsItem, update, cache, flags));
                }
            }
        }

        // Handled like routeDetails: null clears the link, otherwise a cached or freshly copied
        // AdventureType is linked.
        AdventureType primaryRouteTypeObj = realmObjectSource.realmGet$primaryRouteType();
        if (primaryRouteTypeObj == null) {
            realmObjectCopy.realmSet$primaryRouteType(null);
        } else {
            AdventureType cacheprimaryRouteType = (AdventureType) cache.get(primaryRouteTypeObj);
            if (cacheprimaryRouteType != null) {
                realmObjectCopy.realmSet$primaryRouteType(cacheprimaryRouteType);
            } else {
                realmObjectCopy.realmSet$primaryRouteType(com_syrolix_bivy_model_AdventureTypeRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_AdventureTypeRealmProxy.AdventureTypeColumnInfo) realm.getSchema().getColumnInfo(AdventureType.class), primaryRouteTypeObj, update, cache, flags));
            }
        }
        return realmObjectCopy;
    }

    /**
     * Writes object into a new row without creating proxies and returns its object key. An already
     * managed object of this realm just returns its own key. A key already in the table throws
     * through throwDuplicatePrimaryKeyException instead of overwriting; insertOrUpdate is the
     * overwriting variant.
     */
    public static long insert(Realm realm, Route object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objectProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(Route.class);
        // Native table handle used by the static Table.native* setters below, which write by
        // column key and object key without a proxy.
        long tableNativePtr = table.getNativePtr();
        RouteColumnInfo columnInfo = (RouteColumnInfo) realm.getSchema().getColumnInfo(Route.class);
        long pkColumnKey = columnInfo.primaryKeyIdColKey;
        String primaryKeyValue = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$primaryKeyId();
        long rowIndex = Table.NO_MATCH;
        // Null keys are searched with the null finder because the key column is nullable.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            // createRowWithPrimaryKey both adds the row and sets its key, which is why the key
            // column is not written again below.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The map now holds this route's key; nested insert calls for lists and links look objects
        // up here before inserting them.
        cache.put(object, rowIndex);
        long currentRowIndex = rowIndex;

        Table.nativeSetLong(tableNativePtr, columnInfo.idColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$id(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.routeTypeColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$routeType(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.adventureIdColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$adventureId(), false);
        String realmGet$description = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$description();
        // A null string is skipped rather than written as null, leaving the column as the new row
        // holds it.
        if (realmGet$description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionColKey, currentRowIndex, realmGet$description, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.difficultyIndexColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$difficultyIndex(), false);
        String realmGet$firstAscent = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$firstAscent();
        if (realmGet$firstAscent != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.firstAscentColKey, currentRowIndex, realmGet$firstAscent, false);
        }

        RealmList<RealmLong> featureIdsRealmList = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$featureIdsRealm();
        if (featureIdsRealmList != null) {
            // An OsList on the new row; elements are only appended since the row starts fresh.
            OsList featureIdsRealmOsList = new OsList(table.getUncheckedRow(currentRowIndex), columnInfo.featureIdsRealmColKey);
            for (RealmLong featureIdsRealmItem : featureIdsRealmList) {
                // Items already inserted in this call reuse their key from cache; others are
                // inserted through the RealmLong proxy and the returned key is linked.
                Long cacheFeatureIdsRealmItemIndex = cache.get(featureIdsRealmItem);
                if (cacheFeatureIdsRealmItemIndex == null) {
                    cacheFeatureIdsRealmItemIndex = com_syrolix_bivy_model_RealmLongRealmProxy.insert(realm, featureIdsRealmItem, cache);
                }
                featureIdsRealmOsList.addRow(cacheFeatureIdsRealmItemIndex);
            }
        }

        // Same append-only filling for Feature links.
        RealmList<Feature> featuresList = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$features();
        if (featuresList != null) {
            OsList featuresOsList = new OsList(table.getUncheckedRow(currentRowIndex), columnInfo.featuresColKey);
            for (Feature featuresItem : featuresList) {
                Long cacheFeaturesItemIndex = cache.get(featuresItem);
                if (cacheFeaturesItemIndex == null) {
                    cacheFeaturesItemIndex = com_syrolix_bivy_model_FeatureRealmProxy.insert(realm, featuresItem, cache);
                }
                featuresOsList.addRow(cacheFeaturesItemIndex);
            }
        }

        String realmGet$name = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, currentRowIndex, realmGet$name, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.qualityColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$quality(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.sortingColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$sorting(), false);
        String realmGet$difficulty = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$difficulty();
        if (realmGet$difficulty != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.difficultyColKey, currentRowIndex, realmGet$difficulty, false);
        }
        Table.nativeSetDouble(tableNativePtr, columnInfo.popularityColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$popularity(), false);

        // A null routeDetails leaves the link column unset on the new row.
        RouteDetails routeDetailsObj = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$routeDetails();
        if (routeDetailsObj != null) {
            Long cacheRouteDetailsIndex = cache.get(routeDetailsObj);
            if (cacheRouteDetailsIndex == null) {
                cacheRouteDetailsIndex = com_syrolix_bivy_model_RouteDetailsRealmProxy.insert(realm, routeDetailsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.routeDetailsColKey, currentRowIndex, cacheRouteDetailsIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.keyPhotoIdColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$keyPhotoId(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.uploadedColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$uploaded(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.localColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$local(), false);

        // Comments are appended the same way as the other lists.
        RealmList<Comment> commentsList = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$comments();
        if (commentsList != null) {
            OsList commentsOsList = new OsList(table.getUncheckedRow(currentRowIndex), columnInfo.commentsColKey);
            for (Comment commentsItem : commentsList) {
                Long cacheCommentsItemIndex = cache.get(commentsItem);
                if (cacheCommentsItemIndex == null) {
                    cacheCommentsItemIndex = com_syrolix_bivy_model_CommentRealmProxy.insert(realm, commentsItem, cache);
                }
                commentsOsList.addRow(cacheCommentsItemIndex);
            }
        }

        // Links the AdventureType row, inserting it first when the cache has no key for it.
        AdventureType primaryRouteTypeObj = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$primaryRouteType();
        if (primaryRouteTypeObj != null) {
            Long cacheprimaryRouteTypeIndex = cache.get(primaryRouteTypeObj);
            if (cacheprimaryRouteTypeIndex == null) {
                cacheprimaryRouteTypeIndex = com_syrolix_bivy_model_AdventureTypeRealmProxy.insert(realm, primaryRouteTypeObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.primaryRouteTypeColKey, currentRowIndex, cacheprimaryRouteTypeIndex, false);
        }
        return currentRowIndex;
    }

    /**
     * Batch form of insert: table, handle and column info are resolved once for all objects.
     * Objects already in cache are skipped, and same-realm managed objects are recorded with their
     * existing key and skipped. Each remaining object follows the single-object steps, including
     * the duplicate-key exception, which stops the loop at that object.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Route.class);
        long tableNativePtr = table.getNativePtr();
        RouteColumnInfo columnInfo = (RouteColumnInfo) realm.getSchema().getColumnInfo(Route.class);
        long pkColumnKey = columnInfo.primaryKeyIdColKey;
        Route object = null;
        while (objects.hasNext()) {
            object = (Route) objects.next();
            // containsKey rather than get, so an object handled earlier in the batch, or by a
            // nested insert, is not written twice.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy objectProxy = (RealmObjectProxy) object;
                if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // Recording the key lets later objects in the batch link to this managed route
                    // without inserting it.
                    cache.put(object, objectProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            String primaryKeyValue = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$primaryKeyId();
            long rowIndex = Table.NO_MATCH;
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
            }
            // Same duplicate rule as the single insert: an existing key throws instead of
            // updating.
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
            } else {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            // Cached before nested inserts so a list item that points back to this route finds its
            // key.
            cache.put(object, rowIndex);
            long currentRowIndex = rowIndex;

            Table.nativeSetLong(tableNativePtr, columnInfo.idColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$id(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.routeTypeColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$routeType(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.adventureIdColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$adventureId(), false);
            String realmGet$description = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$description();
            if (realmGet$description != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.descriptionColKey, currentRowIndex, realmGet$description, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.difficultyIndexColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$difficultyIndex(), false);
            String realmGet$firstAscent = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$firstAscent();
            if (realmGet$firstAscent != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.firstAscentColKey, currentRowIndex, realmGet$firstAscent, false);
            }

            // List and link handling below matches the single-object insert exactly.
            RealmList<RealmLong> featureIdsRealmList = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$featureIdsRealm();
            if (featureIdsRealmList != null) {
                OsList featureIdsRealmOsList = new OsList(table.getUncheckedRow(currentRowIndex), columnInfo.featureIdsRealmColKey);
                for (RealmLong featureIdsRealmItem : featureIdsRealmList) {
                    Long cacheFeatureIdsRealmItemIndex = cache.get(featureIdsRealmItem);
                    if (cacheFeatureIdsRealmItemIndex == null) {
                        cacheFeatureIdsRealmItemIndex = com_syrolix_bivy_model_RealmLongRealmProxy.insert(realm, featureIdsRealmItem, cache);
                    }
                    featureIdsRealmOsList.addRow(cacheFeatureIdsRealmItemIndex);
                }
            }

            RealmList<Feature> featuresList = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$features();
            if (featuresList != null) {
                OsList featuresOsList = new OsList(table.getUncheckedRow(currentRowIndex), columnInfo.featuresColKey);
                for (Feature featuresItem : featuresList) {
                    Long cacheFeaturesItemIndex = cache.get(featuresItem);
                    if (cacheFeaturesItemIndex == null) {
                        cacheFeaturesItemIndex = com_syrolix_bivy_model_FeatureRealmProxy.insert(realm, featuresItem, cache);
                    }
                    featuresOsList.addRow(cacheFeaturesItemIndex);
                }
            }

            String realmGet$name = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$name();
            if (realmGet$name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, currentRowIndex, realmGet$name, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.qualityColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$quality(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.sortingColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$sorting(), false);
            String realmGet$difficulty = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$difficulty();
            if (realmGet$difficulty != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.difficultyColKey, currentRowIndex, realmGet$difficulty, false);
            }
            Table.nativeSetDouble(tableNativePtr, columnInfo.popularityColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$popularity(), false);

            RouteDetails routeDetailsObj = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$routeDetails();
            if (routeDetailsObj != null) {
                Long cacheRouteDetailsIndex = cache.get(routeDetailsObj);
                if (cacheRouteDetailsIndex == null) {
                    cacheRouteDetailsIndex = com_syrolix_bivy_model_RouteDetailsRealmProxy.insert(realm, routeDetailsObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.routeDetailsColKey, currentRowIndex, cacheRouteDetailsIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.keyPhotoIdColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$keyPhotoId(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.uploadedColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$uploaded(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.localColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$local(), false);

            RealmList<Comment> commentsList = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$comments();
            if (commentsList != null) {
                OsList commentsOsList = new OsList(table.getUncheckedRow(currentRowIndex), columnInfo.commentsColKey);
                for (Comment commentsItem : commentsList) {
                    Long cacheCommentsItemIndex = cache.get(commentsItem);
                    if (cacheCommentsItemIndex == null) {
                        cacheCommentsItemIndex = com_syrolix_bivy_model_CommentRealmProxy.insert(realm, commentsItem, cache);
                    }
                    commentsOsList.addRow(cacheCommentsItemIndex);
                }
            }

            AdventureType primaryRouteTypeObj = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$primaryRouteType();
            if (primaryRouteTypeObj != null) {
                Long cacheprimaryRouteTypeIndex = cache.get(primaryRouteTypeObj);
                if (cacheprimaryRouteTypeIndex == null) {
                    cacheprimaryRouteTypeIndex = com_syrolix_bivy_model_AdventureTypeRealmProxy.insert(realm, primaryRouteTypeObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.primaryRouteTypeColKey, currentRowIndex, cacheprimaryRouteTypeIndex, false);
            }
        }
    }

    /**
     * Like insert, but an existing row with the same primary key is overwritten instead of
     * throwing. Because that row may already hold data, null strings are written as nulls, null
     * links are cleared, and lists are replaced rather than appended to.
     */
    public static long insertOrUpdate(Realm realm, Route object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objectProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(Route.class);
        long tableNativePtr = table.getNativePtr();
        RouteColumnInfo columnInfo = (RouteColumnInfo) realm.getSchema().getColumnInfo(Route.class);
        long pkColumnKey = columnInfo.primaryKeyIdColKey;
        String primaryKeyValue = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$primaryKeyId();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // Only a missing key adds a row; a found row is reused as is.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        long currentRowIndex = rowIndex;

        Table.nativeSetLong(tableNativePtr, columnInfo.idColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$id(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.routeTypeColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$routeType(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.adventureIdColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$adventureId(), false);
        String realmGet$description = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$description();
        if (realmGet$description != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.descriptionColKey, currentRowIndex, realmGet$description, false);
        } else {
            // Needed because a reused row may still hold an old description.
            Table.nativeSetNull(tableNativePtr, columnInfo.descriptionColKey, currentRowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.difficultyIndexColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$difficultyIndex(), false);
        String realmGet$firstAscent = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$firstAscent();
        if (realmGet$firstAscent != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.firstAscentColKey, currentRowIndex, realmGet$firstAscent, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.firstAscentColKey, currentRowIndex, false);
        }

        // The OsList is opened before the source list is read so its current size can decide
        // between overwriting in place and rebuilding.
        OsList featureIdsRealmOsList = new OsList(table.getUncheckedRow(currentRowIndex), columnInfo.featureIdsRealmColKey);
        RealmList<RealmLong> featureIdsRealmList = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$featureIdsRealm();
        // Example: the row holds 2 ids and the source has 2, so both slots are overwritten with
        // setRow; a source of 3 elements or null takes the else branch, clears the list and
        // appends (nothing, for null).
        if (featureIdsRealmList != null && featureIdsRealmList.size() == featureIdsRealmOsList.size()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are backed by the same row.
            int objects = featureIdsRealmList.size();
            for (int i = 0; i < objects; i++) {
                RealmLong featureIdsRealmItem = featureIdsRealmList.get(i);
                Long cacheItemIndexFeatureIdsRealm = cache.get(featureIdsRealmItem);
                if (cacheItemIndexFeatureIdsRealm == null) {
                    // Nested items are written with insertOrUpdate too, so matching rows in the
                    // RealmLong table are overwritten rather than duplicated.
                    cacheItemIndexFeatureIdsRealm = com_syrolix_bivy_model_RealmLongRealmProxy.insertOrUpdate(realm, featureIdsRealmItem, cache);
                }
                featureIdsRealmOsList.setRow(i, cacheItemIndexFeatureIdsRealm);
            }
        } else {
            // removeAll runs even for a null source list, so a null list ends up stored as empty.
            featureIdsRealmOsList.removeAll();
            if (featureIdsRealmList != null) {
                for (RealmLong featureIdsRealmItem : featureIdsRealmList) {
                    Long cacheItemIndexFeatureIdsRealm = cache.get(featureIdsRealmItem);
                    if (cacheItemIndexFeatureIdsRealm == null) {
                        cacheItemIndexFeatureIdsRealm = com_syrolix_bivy_model_RealmLongRealmProxy.insertOrUpdate(realm, featureIdsRealmItem, cache);
                    }
                    featureIdsRealmOsList.addRow(cacheItemIndexFeatureIdsRealm);
                }
            }
        }

        // Same size-based choice between setRow and rebuild for Feature links.
        OsList featuresOsList = new OsList(table.getUncheckedRow(currentRowIndex), columnInfo.featuresColKey);
        RealmList<Feature> featuresList = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$features();
        if (featuresList != null && featuresList.size() == featuresOsList.size()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are backed by the same row.
            int objects = featuresList.size();
            for (int i = 0; i < objects; i++) {
                Feature featuresItem = featuresList.get(i);
                Long cacheItemIndexFeatures = cache.get(featuresItem);
                if (cacheItemIndexFeatures == null) {
                    cacheItemIndexFeatures = com_syrolix_bivy_model_FeatureRealmProxy.insertOrUpdate(realm, featuresItem, cache);
                }
                featuresOsList.setRow(i, cacheItemIndexFeatures);
            }
        } else {
            featuresOsList.removeAll();
            if (featuresList != null) {
                for (Feature featuresItem : featuresList) {
                    Long cacheItemIndexFeatures = cache.get(featuresItem);
                    if (cacheItemIndexFeatures == null) {
                        cacheItemIndexFeatures = com_syrolix_bivy_model_FeatureRealmProxy.insertOrUpdate(realm, featuresItem, cache);
                    }
                    featuresOsList.addRow(cacheItemIndexFeatures);
                }
            }
        }

        String realmGet$name = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$name();
        if (realmGet$name != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, currentRowIndex, realmGet$name, false);
        } else {
            // Clears an old name when the source has none.
            Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, currentRowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.qualityColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$quality(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.sortingColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$sorting(), false);
        String realmGet$difficulty = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$difficulty();
        if (realmGet$difficulty != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.difficultyColKey, currentRowIndex, realmGet$difficulty, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.difficultyColKey, currentRowIndex, false);
        }
        Table.nativeSetDouble(tableNativePtr, columnInfo.popularityColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$popularity(), false);

        RouteDetails routeDetailsObj = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$routeDetails();
        if (routeDetailsObj != null) {
            Long cacheRouteDetailsIndex = cache.get(routeDetailsObj);
            if (cacheRouteDetailsIndex == null) {
                cacheRouteDetailsIndex = com_syrolix_bivy_model_RouteDetailsRealmProxy.insertOrUpdate(realm, routeDetailsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.routeDetailsColKey, currentRowIndex, cacheRouteDetailsIndex, false);
        } else {
            // Clears a previously set link when the source has no RouteDetails.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.routeDetailsColKey, currentRowIndex);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.keyPhotoIdColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$keyPhotoId(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.uploadedColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$uploaded(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.localColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$local(), false);

        // Same size-based list replacement for comments.
        OsList commentsOsList = new OsList(table.getUncheckedRow(currentRowIndex), columnInfo.commentsColKey);
        RealmList<Comment> commentsList = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$comments();
        if (commentsList != null && commentsList.size() == commentsOsList.size()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are backed by the same row.
            int objects = commentsList.size();
            for (int i = 0; i < objects; i++) {
                Comment commentsItem = commentsList.get(i);
                Long cacheItemIndexComments = cache.get(commentsItem);
                if (cacheItemIndexComments == null) {
                    cacheItemIndexComments = com_syrolix_bivy_model_CommentRealmProxy.insertOrUpdate(realm, commentsItem, cache);
                }
                commentsOsList.setRow(i, cacheItemIndexComments);
            }
        } else {
            commentsOsList.removeAll();
            if (commentsList != null) {
                for (Comment commentsItem : commentsList) {
                    Long cacheItemIndexComments = cache.get(commentsItem);
                    if (cacheItemIndexComments == null) {
                        cacheItemIndexComments = com_syrolix_bivy_model_CommentRealmProxy.insertOrUpdate(realm, commentsItem, cache);
                    }
                    commentsOsList.addRow(cacheItemIndexComments);
                }
            }
        }

        AdventureType primaryRouteTypeObj = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$primaryRouteType();
        if (primaryRouteTypeObj != null) {
            Long cacheprimaryRouteTypeIndex = cache.get(primaryRouteTypeObj);
            if (cacheprimaryRouteTypeIndex == null) {
                cacheprimaryRouteTypeIndex = com_syrolix_bivy_model_AdventureTypeRealmProxy.insertOrUpdate(realm, primaryRouteTypeObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.primaryRouteTypeColKey, currentRowIndex, cacheprimaryRouteTypeIndex, false);
        } else {
            // Clears a previously set AdventureType link when the source has none.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.primaryRouteTypeColKey, currentRowIndex);
        }
        return currentRowIndex;
    }

    /**
     * Batch form of insertOrUpdate with the same skip rules as the batch insert; a matching key
     * reuses the row instead of throwing, so a batch can overwrite several existing routes.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Route.class);
        long tableNativePtr = table.getNativePtr();
        RouteColumnInfo columnInfo = (RouteColumnInfo) realm.getSchema().getColumnInfo(Route.class);
        long pkColumnKey = columnInfo.primaryKeyIdColKey;
        Route object = null;
        while (objects.hasNext()) {
            object = (Route) objects.next();
            // Objects handled earlier in the batch, or reached through nested calls, are not
            // written again.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy objectProxy = (RealmObjectProxy) object;
                if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, objectProxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            String primaryKeyValue = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$primaryKeyId();
            long rowIndex = Table.NO_MATCH;
            if (primaryKeyValue == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
            }
            // Missing keys add a row; existing keys are updated in place.
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
            }
            // Cached before lists and links are written, so nested items pointing back here
            // resolve to this row.
            cache.put(object, rowIndex);
            long currentRowIndex = rowIndex;

            Table.nativeSetLong(tableNativePtr, columnInfo.idColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$id(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.routeTypeColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$routeType(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.adventureIdColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$adventureId(), false);
            String realmGet$description = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$description();
            if (realmGet$description != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.descriptionColKey, currentRowIndex, realmGet$description, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.descriptionColKey, currentRowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.difficultyIndexColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$difficultyIndex(), false);
            String realmGet$firstAscent = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$firstAscent();
            if (realmGet$firstAscent != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.firstAscentColKey, currentRowIndex, realmGet$firstAscent, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.firstAscentColKey, currentRowIndex, false);
            }

            OsList featureIdsRealmOsList = new OsList(table.getUncheckedRow(currentRowIndex), columnInfo.featureIdsRealmColKey);
            RealmList<RealmLong> featureIdsRealmList = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$featureIdsRealm();
            if (featureIdsRealmList != null && featureIdsRealmList.size() == featureIdsRealmOsList.size()) {
                // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are backed by the same row.
                int objects1 = featureIdsRealmList.size();
                // The count is named objects1 because objects is already the iterator parameter of
                // this method.
                for (int i = 0; i < objects1; i++) {
                    RealmLong featureIdsRealmItem = featureIdsRealmList.get(i);
                    Long cacheItemIndexFeatureIdsRealm = cache.get(featureIdsRealmItem);
                    if (cacheItemIndexFeatureIdsRealm == null) {
                        cacheItemIndexFeatureIdsRealm = com_syrolix_bivy_model_RealmLongRealmProxy.insertOrUpdate(realm, featureIdsRealmItem, cache);
                    }
                    featureIdsRealmOsList.setRow(i, cacheItemIndexFeatureIdsRealm);
                }
            } else {
                // A null source list empties the stored list, as in the single-object form.
                featureIdsRealmOsList.removeAll();
                if (featureIdsRealmList != null) {
                    for (RealmLong featureIdsRealmItem : featureIdsRealmList) {
                        Long cacheItemIndexFeatureIdsRealm = cache.get(featureIdsRealmItem);
                        if (cacheItemIndexFeatureIdsRealm == null) {
                            cacheItemIndexFeatureIdsRealm = com_syrolix_bivy_model_RealmLongRealmProxy.insertOrUpdate(realm, featureIdsRealmItem, cache);
                        }
                        featureIdsRealmOsList.addRow(cacheItemIndexFeatureIdsRealm);
                    }
                }
            }

            OsList featuresOsList = new OsList(table.getUncheckedRow(currentRowIndex), columnInfo.featuresColKey);
            RealmList<Feature> featuresList = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$features();
            if (featuresList != null && featuresList.size() == featuresOsList.size()) {
                // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are backed by the same row.
                int objects1 = featuresList.size();
                // Same in-place overwrite for features when lengths match.
                for (int i = 0; i < objects1; i++) {
                    Feature featuresItem = featuresList.get(i);
                    Long cacheItemIndexFeatures = cache.get(featuresItem);
                    if (cacheItemIndexFeatures == null) {
                        cacheItemIndexFeatures = com_syrolix_bivy_model_FeatureRealmProxy.insertOrUpdate(realm, featuresItem, cache);
                    }
                    featuresOsList.setRow(i, cacheItemIndexFeatures);
                }
            } else {
                featuresOsList.removeAll();
                if (featuresList != null) {
                    for (Feature featuresItem : featuresList) {
                        Long cacheItemIndexFeatures = cache.get(featuresItem);
                        if (cacheItemIndexFeatures == null) {
                            cacheItemIndexFeatures = com_syrolix_bivy_model_FeatureRealmProxy.insertOrUpdate(realm, featuresItem, cache);
                        }
                        featuresOsList.addRow(cacheItemIndexFeatures);
                    }
                }
            }

            String realmGet$name = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$name();
            if (realmGet$name != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, currentRowIndex, realmGet$name, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, currentRowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.qualityColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$quality(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.sortingColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$sorting(), false);
            String realmGet$difficulty = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$difficulty();
            if (realmGet$difficulty != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.difficultyColKey, currentRowIndex, realmGet$difficulty, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.difficultyColKey, currentRowIndex, false);
            }
            Table.nativeSetDouble(tableNativePtr, columnInfo.popularityColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$popularity(), false);

            RouteDetails routeDetailsObj = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$routeDetails();
            if (routeDetailsObj != null) {
                Long cacheRouteDetailsIndex = cache.get(routeDetailsObj);
                if (cacheRouteDetailsIndex == null) {
                    cacheRouteDetailsIndex = com_syrolix_bivy_model_RouteDetailsRealmProxy.insertOrUpdate(realm, routeDetailsObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.routeDetailsColKey, currentRowIndex, cacheRouteDetailsIndex, false);
            } else {
                // Clears an old RouteDetails link when the source has none.
                Table.nativeNullifyLink(tableNativePtr, columnInfo.routeDetailsColKey, currentRowIndex);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.keyPhotoIdColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$keyPhotoId(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.uploadedColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$uploaded(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.localColKey, currentRowIndex, ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$local(), false);

            OsList commentsOsList = new OsList(table.getUncheckedRow(currentRowIndex), columnInfo.commentsColKey);
            RealmList<Comment> commentsList = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$comments();
            if (commentsList != null && commentsList.size() == commentsOsList.size()) {
                // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are backed by the same row.
                int objects1 = commentsList.size();
                // Same in-place overwrite for comments when lengths match.
                for (int i = 0; i < objects1; i++) {
                    Comment commentsItem = commentsList.get(i);
                    Long cacheItemIndexComments = cache.get(commentsItem);
                    if (cacheItemIndexComments == null) {
                        cacheItemIndexComments = com_syrolix_bivy_model_CommentRealmProxy.insertOrUpdate(realm, commentsItem, cache);
                    }
                    commentsOsList.setRow(i, cacheItemIndexComments);
                }
            } else {
                commentsOsList.removeAll();
                if (commentsList != null) {
                    for (Comment commentsItem : commentsList) {
                        Long cacheItemIndexComments = cache.get(commentsItem);
                        if (cacheItemIndexComments == null) {
                            cacheItemIndexComments = com_syrolix_bivy_model_CommentRealmProxy.insertOrUpdate(realm, commentsItem, cache);
                        }
                        commentsOsList.addRow(cacheItemIndexComments);
                    }
                }
            }

            AdventureType primaryRouteTypeObj = ((com_syrolix_bivy_model_RouteRealmProxyInterface) object).realmGet$primaryRouteType();
            if (primaryRouteTypeObj != null) {
                Long cacheprimaryRouteTypeIndex = cache.get(primaryRouteTypeObj);
                if (cacheprimaryRouteTypeIndex == null) {
                    cacheprimaryRouteTypeIndex = com_syrolix_bivy_model_AdventureTypeRealmProxy.insertOrUpdate(realm, primaryRouteTypeObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.primaryRouteTypeColKey, currentRowIndex, cacheprimaryRouteTypeIndex, false);
            } else {
                // Clears an old AdventureType link when the source has none.
                Table.nativeNullifyLink(tableNativePtr, columnInfo.primaryRouteTypeColKey, currentRowIndex);
            }
        }
    }

    /**
     * Builds an unmanaged Route from a managed one, following links down to maxDepth. cache maps
     * each managed object to its copy and the shallowest depth it was copied at, so a shared
     * object is copied once and filled again only when reached at a shallower depth, where more of
     * its links fit.
     */
    public static Route createDetachedCopy(Route realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Past maxDepth, or for a null source, the result is null. Single links are requested at
        // currentDepth + 1, so at maxDepth the routeDetails and primaryRouteType links come back
        // null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Route unmanagedObject;
        if (cachedObject == null) {
            // A new copy is cached before its fields are filled, so a cycle back to this route
            // returns the same object rather than recursing without end.
            unmanagedObject = new Route();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, (RealmModel) unmanagedObject));
        } else {
            // Example: copied first at depth 2, reached again at depth 3, so it is reused as is;
            // reached again at depth 1, so the same object is refilled with the deeper allowance
            // and its recorded depth becomes 1.
            if (currentDepth >= cachedObject.minDepth) {
                return (Route) cachedObject.object;
            }
            unmanagedObject = (Route) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        com_syrolix_bivy_model_RouteRealmProxyInterface unmanagedCopy = (com_syrolix_bivy_model_RouteRealmProxyInterface) unmanagedObject;
        com_syrolix_bivy_model_RouteRealmProxyInterface realmSource = (com_syrolix_bivy_model_RouteRealmProxyInterface) realmObject;
        // Values are copied through the proxy interface; on the unmanaged copy these setters just
        // store Java fields.
        unmanagedCopy.realmSet$primaryKeyId(realmSource.realmGet$primaryKeyId());
        unmanagedCopy.realmSet$id(realmSource.realmGet$id());
        unmanagedCopy.realmSet$routeType(realmSource.realmGet$routeType());
        unmanagedCopy.realmSet$adventureId(realmSource.realmGet$adventureId());
        unmanagedCopy.realmSet$description(realmSource.realmGet$description());
        unmanagedCopy.realmSet$difficultyIndex(realmSource.realmGet$difficultyIndex());
        unmanagedCopy.realmSet$firstAscent(realmSource.realmGet$firstAscent());

        // Deep copy of featureIdsRealm
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$featureIdsRealm(null);
        } else {
            RealmList<RealmLong> managedfeatureIdsRealmList = realmSource.realmGet$featureIdsRealm();
            RealmList<RealmLong> unmanagedfeatureIdsRealmList = new RealmList<RealmLong>();
            // The empty list is attached before it is filled, so it is the same instance that
            // receives the items below.
            unmanagedCopy.realmSet$featureIdsRealm(unmanagedfeatureIdsRealmList);
            int nextDepth = currentDepth + 1;
            int size = managedfeatureIdsRealmList.size();
            for (int i = 0; i < size; i++) {
                RealmLong item = com_syrolix_bivy_model_RealmLongRealmProxy.createDetachedCopy(managedfeatureIdsRealmList.get(i), nextDepth, maxDepth, cache);
                unmanagedfeatureIdsRealmList.add(item);
            }
        }

        // Deep copy of features
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$features(null);
        } else {
            RealmList<Feature> managedfeaturesList = realmSource.realmGet$features();
            RealmList<Feature> unmanagedfeaturesList = new RealmList<Feature>();
            unmanagedCopy.realmSet$features(unmanagedfeaturesList);
            int nextDepth = currentDepth + 1;
            int size = managedfeaturesList.size();
            for (int i = 0; i < size; i++) {
                Feature item = com_syrolix_bivy_model_FeatureRealmProxy.createDetachedCopy(managedfeaturesList.get(i), nextDepth, maxDepth, cache);
                unmanagedfeaturesList.add(item);
            }
        }
        // Plain values are copied at every depth; only lists and links depend on it.
        unmanagedCopy.realmSet$name(realmSource.realmGet$name());
        unmanagedCopy.realmSet$quality(realmSource.realmGet$quality());
        unmanagedCopy.realmSet$sorting(realmSource.realmGet$sorting());
        unmanagedCopy.realmSet$difficulty(realmSource.realmGet$difficulty());
        unmanagedCopy.realmSet$popularity(realmSource.realmGet$popularity());

        // Deep copy of routeDetails
        unmanagedCopy.realmSet$routeDetails(com_syrolix_bivy_model_RouteDetailsRealmProxy.createDetachedCopy(realmSource.realmGet$routeDetails(), currentDepth + 1, maxDepth, cache));
        unmanagedCopy.realmSet$keyPhotoId(realmSource.realmGet$keyPhotoId());
        unmanagedCopy.realmSet$uploaded(realmSource.realmGet$uploaded());
        unmanagedCopy.realmSet$local(realmSource.realmGet$local());

        // Deep copy of comments
        if (currentDepth == maxDepth) {
            unmanagedCopy.realmSet$comments(null);
        } else {
            RealmList<Comment> managedcommentsList = realmSource.realmGet$comments();
            RealmList<Comment> unmanagedcommentsList = new RealmList<Comment>();
            unmanagedCopy.realmSet$comments(unmanagedcommentsList);
            int nextDepth = currentDepth + 1;
            int size = managedcommentsList.size();
            for (int i = 0; i < size; i++) {
                Comment item = com_syrolix_bivy_model_CommentRealmProxy.createDetachedCopy(managedcommentsList.get(i), nextDepth, maxDepth, cache);
                unmanagedcommentsList.add(item);
            }
        }

        // Deep copy of primaryRouteType
        unmanagedCopy.realmSet$primaryRouteType(com_syrolix_bivy_model_AdventureTypeRealmProxy.createDetachedCopy(realmSource.realmGet$primaryRouteType(), currentDepth + 1, maxDepth, cache));
        return unmanagedObject;
    }

    /**
     * Overwrites the row behind realmObject with every value of newObject. Columns, lists and
     * links are staged in a builder and written in one updateExistingTopLevelObject call. Linked
     * objects are resolved through the cache or copyOrUpdate with update forced to true, so
     * matching linked rows are overwritten as well.
     */
    public static Route update(Realm realm, RouteColumnInfo columnInfo, Route realmObject, Route newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_syrolix_bivy_model_RouteRealmProxyInterface realmObjectSource = (com_syrolix_bivy_model_RouteRealmProxyInterface) newObject;
        Table table = realm.getTable(Route.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // realmObject is already bound to the row whose key equals this value, found by
        // copyOrUpdate.
        builder.addString(columnInfo.primaryKeyIdColKey, realmObjectSource.realmGet$primaryKeyId());
        builder.addInteger(columnInfo.idColKey, realmObjectSource.realmGet$id());
        builder.addInteger(columnInfo.routeTypeColKey, realmObjectSource.realmGet$routeType());
        builder.addInteger(columnInfo.adventureIdColKey, realmObjectSource.realmGet$adventureId());
        builder.addString(columnInfo.descriptionColKey, realmObjectSource.realmGet$description());
        builder.addInteger(columnInfo.difficultyIndexColKey, realmObjectSource.realmGet$difficultyIndex());
        builder.addString(columnInfo.firstAscentColKey, realmObjectSource.realmGet$firstAscent());

        RealmList<RealmLong> featureIdsRealmList = realmObjectSource.realmGet$featureIdsRealm();
        if (featureIdsRealmList != null) {
            RealmList<RealmLong> featureIdsRealmManagedCopy = new RealmList<RealmLong>();
            for (int i = 0; i < featureIdsRealmList.size(); i++) {
                RealmLong featureIdsRealmItem = featureIdsRealmList.get(i);
                RealmLong cachefeatureIdsRealm = (RealmLong) cache.get(featureIdsRealmItem);
                if (cachefeatureIdsRealm != null) {
                    featureIdsRealmManagedCopy.add(cachefeatureIdsRealm);
                } else {
                    // update is passed as true here whatever the caller's flag was, since this
                    // path only runs for updates.
                    featureIdsRealmManagedCopy.add(com_syrolix_bivy_model_RealmLongRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_RealmLongRealmProxy.RealmLongColumnInfo) realm.getSchema().getColumnInfo(RealmLong.class), featureIdsRealmItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.featureIdsRealmColKey, featureIdsRealmManagedCopy);
        } else {
            // A null source list is staged as an empty list, so the stored list ends up empty.
            builder.addObjectList(columnInfo.featureIdsRealmColKey, new RealmList<RealmLong>());
        }

        RealmList<Feature> featuresList = realmObjectSource.realmGet$features();
        if (featuresList != null) {
            RealmList<Feature> featuresManagedCopy = new RealmList<Feature>();
            for (int i = 0; i < featuresList.size(); i++) {
                Feature featuresItem = featuresList.get(i);
                Feature cachefeatures = (Feature) cache.get(featuresItem);
                if (cachefeatures != null) {
                    featuresManagedCopy.add(cachefeatures);
                } else {
                    featuresManagedCopy.add(com_syrolix_bivy_model_FeatureRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_FeatureRealmProxy.FeatureColumnInfo) realm.getSchema().getColumnInfo(Feature.class), featuresItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.featuresColKey, featuresManagedCopy);
        } else {
            builder.addObjectList(columnInfo.featuresColKey, new RealmList<Feature>());
        }
        builder.addString(columnInfo.nameColKey, realmObjectSource.realmGet$name());
        builder.addInteger(columnInfo.qualityColKey, realmObjectSource.realmGet$quality());
        builder.addInteger(columnInfo.sortingColKey, realmObjectSource.realmGet$sorting());
        builder.addString(columnInfo.difficultyColKey, realmObjectSource.realmGet$difficulty());
        builder.addDouble(columnInfo.popularityColKey, realmObjectSource.realmGet$popularity());

        RouteDetails routeDetailsObj = realmObjectSource.realmGet$routeDetails();
        if (routeDetailsObj == null) {
            // addNull stages a cleared link for routeDetails.
            builder.addNull(columnInfo.routeDetailsColKey);
        } else {
            RouteDetails cacherouteDetails = (RouteDetails) cache.get(routeDetailsObj);
            if (cacherouteDetails != null) {
                builder.addObject(columnInfo.routeDetailsColKey, cacherouteDetails);
            } else {
                builder.addObject(columnInfo.routeDetailsColKey, com_syrolix_bivy_model_RouteDetailsRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_RouteDetailsRealmProxy.RouteDetailsColumnInfo) realm.getSchema().getColumnInfo(RouteDetails.class), routeDetailsObj, true, cache, flags));
            }
        }
        builder.addInteger(columnInfo.keyPhotoIdColKey, realmObjectSource.realmGet$keyPhotoId());
        builder.addBoolean(columnInfo.uploadedColKey, realmObjectSource.realmGet$uploaded());
        builder.addBoolean(columnInfo.localColKey, realmObjectSource.realmGet$local());

        RealmList<Comment> commentsList = realmObjectSource.realmGet$comments();
        if (commentsList != null) {
            RealmList<Comment> commentsManagedCopy = new RealmList<Comment>();
            for (int i = 0; i < commentsList.size(); i++) {
                Comment commentsItem = commentsList.get(i);
                Comment cachecomments = (Comment) cache.get(commentsItem);
                if (cachecomments != null) {
                    commentsManagedCopy.add(cachecomments);
                } else {
                    commentsManagedCopy.add(com_syrolix_bivy_model_CommentRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_CommentRealmProxy.CommentColumnInfo) realm.getSchema().getColumnInfo(Comment.class), commentsItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.commentsColKey, commentsManagedCopy);
        } else {
            // Same empty-list rule as featureIdsRealm when the source has no comments.
            builder.addObjectList(columnInfo.commentsColKey, new RealmList<Comment>());
        }

        AdventureType primaryRouteTypeObj = realmObjectSource.realmGet$primaryRouteType();
        if (primaryRouteTypeObj == null) {
            builder.addNull(columnInfo.primaryRouteTypeColKey);
        } else {
            AdventureType cacheprimaryRouteType = (AdventureType) cache.get(primaryRouteTypeObj);
            if (cacheprimaryRouteType != null) {
                builder.addObject(columnInfo.primaryRouteTypeColKey, cacheprimaryRouteType);
            } else {
                builder.addObject(columnInfo.primaryRouteTypeColKey, com_syrolix_bivy_model_AdventureTypeRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_AdventureTypeRealmProxy.AdventureTypeColumnInfo) realm.getSchema().getColumnInfo(AdventureType.class), primaryRouteTypeObj, true, cache, flags));
            }
        }
        // Nothing reaches the row until this call; realmObject, bound to the same row, then reads
        // the new values.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    /**
     * Creates or updates a managed Route from a JSONObject. With update true and a matching
     * primaryKeyId, a proxy is bound to that row; otherwise a new row is created with the key, and
     * a JSON object with no key field throws. Only keys present in the JSON are written; absent
     * keys keep the row's current or default values, and null for a non-nullable field throws.
     */
    @SuppressWarnings("cast")
    public static Route createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Capacity matches the five list and link fields that can be excluded below.
        final List<String> excludeFields = new ArrayList<String>(5);
        com_syrolix_bivy_model_RouteRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(Route.class);
            RouteColumnInfo columnInfo = (RouteColumnInfo) realm.getSchema().getColumnInfo(Route.class);
            long pkColumnIndex = columnInfo.primaryKeyIdColKey;
            long rowIndex = Table.NO_MATCH;
            // isNull is true for an explicit JSON null, which is matched against a row with a null
            // key.
            if (json.isNull("primaryKeyId")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("primaryKeyId"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Bound without default values, so building the proxy does not disturb the
                    // existing row.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(Route.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_syrolix_bivy_model_RouteRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached both when update is false and when no row matched the key.
        if (obj == null) {
            // The list and link setters skip excluded fields during construction, so a field
            // present in the JSON is written only from the JSON value below.
            if (json.has("featureIdsRealm")) {
                excludeFields.add("featureIdsRealm");
            }
            if (json.has("features")) {
                excludeFields.add("features");
            }
            if (json.has("routeDetails")) {
                excludeFields.add("routeDetails");
            }
            if (json.has("comments")) {
                excludeFields.add("comments");
            }
            if (json.has("primaryRouteType")) {
                excludeFields.add("primaryRouteType");
            }
            if (json.has("primaryKeyId")) {
                if (json.isNull("primaryKeyId")) {
                    // A JSON null key creates a row with a null primary key.
                    obj = (io.realm.com_syrolix_bivy_model_RouteRealmProxy) realm.createObjectInternal(Route.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_syrolix_bivy_model_RouteRealmProxy) realm.createObjectInternal(Route.class, json.getString("primaryKeyId"), true, excludeFields);
                }
            } else {
                // A new row cannot be created without its key, so the field must be present
                // whenever no existing row was found.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'primaryKeyId'.");
            }
        }
        final com_syrolix_bivy_model_RouteRealmProxyInterface objProxy = (com_syrolix_bivy_model_RouteRealmProxyInterface) obj;
        if (json.has("id")) {
            if (json.isNull("id")) {
                // Thrown after the row already exists, so earlier writes stay in the current write
                // transaction unless the caller cancels it.
                throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
            } else {
                objProxy.realmSet$id((long) json.getLong("id"));
            }
        }
        if (json.has("routeType")) {
            if (json.isNull("routeType")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'routeType' to null.");
            } else {
                objProxy.realmSet$routeType((long) json.getLong("routeType"));
            }
        }
        if (json.has("adventureId")) {
            if (json.isNull("adventureId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'adventureId' to null.");
            } else {
                objProxy.realmSet$adventureId((long) json.getLong("adventureId"));
            }
        }
        if (json.has("description")) {
            if (json.isNull("description")) {
                objProxy.realmSet$description(null);
            } else {
                objProxy.realmSet$description((java.lang.String) json.getString("description"));
            }
        }
        if (json.has("difficultyIndex")) {
            if (json.isNull("difficultyIndex")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'difficultyIndex' to null.");
            } else {
                // getInt coerces numeric strings and doubles, e.g. 2.9 becomes 2; other values
                // throw JSONException.
                objProxy.realmSet$difficultyIndex((int) json.getInt("difficultyIndex"));
            }
        }
        if (json.has("firstAscent")) {
            if (json.isNull("firstAscent")) {
                objProxy.realmSet$firstAscent(null);
            } else {
                objProxy.realmSet$firstAscent((java.lang.String) json.getString("firstAscent"));
            }
        }
        if (json.has("featureIdsRealm")) {
            if (json.isNull("featureIdsRealm")) {
                objProxy.realmSet$featureIdsRealm(null);
            } else {
                // The existing list is cleared first, so the JSON array replaces rather than
                // extends it; each element is created or updated through the RealmLong proxy with
                // the same update flag.
                objProxy.realmGet$featureIdsRealm().clear();
                JSONArray array = json.getJSONArray("featureIdsRealm");
                for (int i = 0; i < array.length(); i++) {
                    RealmLong item = com_syrolix_bivy_model_RealmLongRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$featureIdsRealm().add(item);
                }
            }
        }
        if (json.has("features")) {
            if (json.isNull("features")) {
                objProxy.realmSet$features(null);
            } else {
                // Same replace-then-fill for features, each element parsed by the Feature proxy.
                objProxy.realmGet$features().clear();
                JSONArray array = json.getJSONArray("features");
                for (int i = 0; i < array.length(); i++) {
                    Feature item = com_syrolix_bivy_model_FeatureRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$features().add(item);
                }
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                objProxy.realmSet$name(null);
            } else {
                objProxy.realmSet$name((java.lang.String) json.getString("name"));
            }
        }
        if (json.has("quality")) {
            if (json.isNull("quality")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'quality' to null.");
            } else {
                objProxy.realmSet$quality((int) json.getInt("quality"));
            }
        }
        if (json.has("sorting")) {
            if (json.isNull("sorting")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'sorting' to null.");
            } else {
                objProxy.realmSet$sorting((int) json.getInt("sorting"));
            }
        }
        if (json.has("difficulty")) {
            if (json.isNull("difficulty")) {
                objProxy.realmSet$difficulty(null);
            } else {
                objProxy.realmSet$difficulty((java.lang.String) json.getString("difficulty"));
            }
        }
        if (json.has("popularity")) {
            if (json.isNull("popularity")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'popularity' to null.");
            } else {
                objProxy.realmSet$popularity((double) json.getDouble("popularity"));
            }
        }
        if (json.has("routeDetails")) {
            if (json.isNull("routeDetails")) {
                objProxy.realmSet$routeDetails(null);
            } else {
                // The nested object is created or updated the same way, then linked; a JSON null
                // clears the link instead.
                RouteDetails routeDetailsObj = com_syrolix_bivy_model_RouteDetailsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("routeDetails"), update);
                objProxy.realmSet$routeDetails(routeDetailsObj);
            }
        }
        if (json.has("keyPhotoId")) {
            if (json.isNull("keyPhotoId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'keyPhotoId' to null.");
            } else {
                objProxy.realmSet$keyPhotoId((long) json.getLong("keyPhotoId"));
            }
        }
        if (json.has("uploaded")) {
            if (json.isNull("uploaded")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'uploaded' to null.");
            } else {
                objProxy.realmSet$uploaded((boolean) json.getBoolean("uploaded"));
            }
        }
        if (json.has("local")) {
            if (json.isNull("local")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'local' to null.");
            } else {
                objProxy.realmSet$local((boolean) json.getBoolean("local"));
            }
        }
        if (json.has("comments")) {
            if (json.isNull("comments")) {
                objProxy.realmSet$comments(null);
            } else {
                // Same replace-then-fill for comments.
                objProxy.realmGet$comments().clear();
                JSONArray array = json.getJSONArray("comments");
                for (int i = 0; i < array.length(); i++) {
                    Comment item = com_syrolix_bivy_model_CommentRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$comments().add(item);
                }
            }
        }
        if (json.has("primaryRouteType")) {
            if (json.isNull("primaryRouteType")) {
                objProxy.realmSet$primaryRouteType(null);
            } else {
                // Parsed and stored by the AdventureType proxy, then linked to this route.
                AdventureType primaryRouteTypeObj = com_syrolix_bivy_model_AdventureTypeRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("primaryRouteType"), update);
                objProxy.realmSet$primaryRouteType(primaryRouteTypeObj);
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from a streaming JsonReader into an unmanaged Route, then stores it
     * with copyToRealmOrUpdate, so an existing row with the same key is overwritten. Fields may
     * arrive in any order and unknown names are skipped. TargetApi(11) matches
     * android.util.JsonReader being available from API level 11.
     */
    @TargetApi(11)
    @SuppressWarnings("cast")
    public static Route createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        // Built unmanaged, so the setters below only fill Java fields and nothing is written until
        // the final copy.
        final Route realmObject = new Route();
        final com_syrolix_bivy_model_RouteRealmProxyInterface objProxy = (com_syrolix_bivy_model_RouteRealmProxyInterface) realmObject;
        boolean foundPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("primaryKeyId")) {
                // Null is consumed with skipValue so the reader moves on to the next name.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$primaryKeyId((java.lang.String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$primaryKeyId(null);
                }
                // Set even for a null key, since a null primary key is allowed.
                foundPrimaryKey = true;
            } else if (name.equals("id")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before throwing, leaving the reader on the next
                    // name.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    objProxy.realmSet$id((long) reader.nextLong());
                }
            } else if (name.equals("routeType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'routeType' to null.");
                } else {
                    objProxy.realmSet$routeType((long) reader.nextLong());
                }
            } else if (name.equals("adventureId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'adventureId' to null.");
                } else {
                    objProxy.realmSet$adventureId((long) reader.nextLong());
                }
            } else if (name.equals("description")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$description((java.lang.String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$description(null);
                }
            } else if (name.equals("difficultyIndex")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'difficultyIndex' to null.");
                } else {
                    // nextInt fails if the number does not fit in an int.
                    objProxy.realmSet$difficultyIndex((int) reader.nextInt());
                }
            } else if (name.equals("firstAscent")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$firstAscent((java.lang.String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$firstAscent(null);
                }
            } else if (name.equals("featureIdsRealm")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$featureIdsRealm(null);
                } else {
                    // A fresh unmanaged list; each element is parsed from the same reader by the
                    // RealmLong proxy and appended in stream order.
                    objProxy.realmSet$featureIdsRealm(new RealmList<RealmLong>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        RealmLong item = com_syrolix_bivy_model_RealmLongRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$featureIdsRealm().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("features")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$features(null);
                } else {
                    // Same array handling for features, parsed by the Feature proxy.
                    objProxy.realmSet$features(new RealmList<Feature>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Feature item = com_syrolix_bivy_model_FeatureRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$features().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("name")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$name((java.lang.String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$name(null);
                }
            } else if (name.equals("quality")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'quality' to null.");
                } else {
                    objProxy.realmSet$quality((int) reader.nextInt());
                }
            } else if (name.equals("sorting")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'sorting' to null.");
                } else {
                    objProxy.realmSet$sorting((int) reader.nextInt());
                }
            } else if (name.equals("difficulty")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$difficulty((java.lang.String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$difficulty(null);
                }
            } else if (name.equals("popularity")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'popularity' to null.");
                } else {
                    objProxy.realmSet$popularity((double) reader.nextDouble());
                }
            } else if (name.equals("routeDetails")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$routeDetails(null);
                } else {
                    // The nested object is parsed from the same reader, consuming it completely
                    // before the next name is read.
                    RouteDetails routeDetailsObj = com_syrolix_bivy_model_RouteDetailsRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$routeDetails(routeDetailsObj);
                }
            } else if (name.equals("keyPhotoId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'keyPhotoId' to null.");
                } else {
                    objProxy.realmSet$keyPhotoId((long) reader.nextLong());
                }
            } else if (name.equals("uploaded")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'uploaded' to null.");
                } else {
                    objProxy.realmSet$uploaded((boolean) reader.nextBoolean());
                }
            } else if (name.equals("local")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'local' to null.");
                } else {
                    objProxy.realmSet$local((boolean) reader.nextBoolean());
                }
            } else if (name.equals("comments")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$comments(null);
                } else {
                    // Same array handling for comments.
                    objProxy.realmSet$comments(new RealmList<Comment>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Comment item = com_syrolix_bivy_model_CommentRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$comments().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("primaryRouteType")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$primaryRouteType(null);
                } else {
                    AdventureType primaryRouteTypeObj = com_syrolix_bivy_model_AdventureTypeRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$primaryRouteType(primaryRouteTypeObj);
                }
            } else {
                // An unknown name is skipped along with its whole value, nested objects and arrays
                // included.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after the whole object is read, so the key may appear anywhere in it.
        if (!foundPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'primaryKeyId'.");
        }
        // Insert or overwrite by primary key; the parsed object stays unmanaged and the managed
        // copy is returned.
        return realm.copyToRealmOrUpdate(realmObject);
    }

    /**
     * Declares the shape the stored Route table must have: 20 persisted properties and no computed
     * ones, in the order listed. Each addPersistedProperty call passes primary-key, indexed and
     * required flags: primaryKeyId is the primary key and nullable, every integer, double and
     * boolean is required, and the other strings are nullable.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder(NO_ALIAS, "Route", false, 20, 0);
        // Primary key and nullable, which is why null keys are searched with findFirstNull
        // throughout.
        builder.addPersistedProperty(NO_ALIAS, "primaryKeyId", RealmFieldType.STRING, true, false, false);
        builder.addPersistedProperty(NO_ALIAS, "id", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "routeType", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "adventureId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "description", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "difficultyIndex", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "firstAscent", RealmFieldType.STRING, false, false, false);
        // List and link properties name their target class, which must be part of the same schema.
        builder.addPersistedLinkProperty(NO_ALIAS, "featureIdsRealm", RealmFieldType.LIST, "RealmLong");
        builder.addPersistedLinkProperty(NO_ALIAS, "features", RealmFieldType.LIST, "Feature");
        builder.addPersistedProperty(NO_ALIAS, "name", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "quality", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "sorting", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "difficulty", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "popularity", RealmFieldType.DOUBLE, false, false, true);
        // OBJECT marks a single link, matching the isNullLink and getLink reads in the getter.
        builder.addPersistedLinkProperty(NO_ALIAS, "routeDetails", RealmFieldType.OBJECT, "RouteDetails");
        builder.addPersistedProperty(NO_ALIAS, "keyPhotoId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "uploaded", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "local", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedLinkProperty(NO_ALIAS, "comments", RealmFieldType.LIST, "Comment");
        builder.addPersistedLinkProperty(NO_ALIAS, "primaryRouteType", RealmFieldType.OBJECT, "AdventureType");
        return builder.build();
    }

    /**
     * Returns the same class name used by the schema builder and ClassNameHelper; all three have
     * to stay in step.
     */
    public static String getSimpleClassName() {
        return "Route";
    }

    /**
     * Exposes the internal class name as a compile-time constant.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "Route";
    }
}

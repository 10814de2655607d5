/*
 * Binds the AdventureDetails model to a Realm table. Each instance of this class is a proxy whose
 * getters and setters read and write one row through ProxyState, using column keys resolved once
 * into AdventureDetailsColumnInfo. Static methods move data into the table by four routes: JSON
 * objects, streamed JSON, copying or updating unmanaged object graphs (copyOrUpdate, copy,
 * update), and insert/insertOrUpdate, which write columns through the native table pointer.
 * createDetachedCopy goes the other way. A proxy is usable only after a thread-local
 * RealmObjectContext has been set and realm$injectObjectContext has read it, so every construction
 * site sets the context, calls the constructor and then clears it.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.syrolix.bivy.model.AdventureDetails;
import com.syrolix.bivy.model.Photo;
import com.syrolix.bivy.model.Trail;
import com.syrolix.bivy.model.Waypoint;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.Property;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.android.JsonUtils;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
public class com_syrolix_bivy_model_AdventureDetailsRealmProxy extends AdventureDetails
    implements RealmObjectProxy, com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface {

    /**
     * Holds one column key per persisted AdventureDetails field, looked up by name from the
     * schema, so accessors and static writers address columns by key instead of by name. Adding a
     * field means a new key field here, an addColumnDetails call in the constructor, a line in
     * copy and a property in createExpectedObjectSchemaInfo. Without the copy line, that key stays
     * at its default 0 in copied instances.
     */
    public static final class AdventureDetailsColumnInfo extends ColumnInfo {
        /**
         * Key of the string primary-key column. createOrUpdateUsingJsonObject, copyOrUpdate,
         * insert and insertOrUpdate all search this column for the incoming id, or for a null id,
         * before they reuse an existing row or create one.
         */
        public long primaryKeyIdColKey;
        public long adventureIdColKey;
        public long cityColKey;
        public long countryColKey;
        public long dateCreatedColKey;
        public long dateModifiedColKey;
        public long elevationColKey;
        public long avgSpeedColKey;
        public long topSpeedColKey;
        public long caloriesBurnedColKey;
        public long elevationDownhillColKey;
        public long elevationMaxColKey;
        public long elevationMinColKey;
        public long elevUpColKey;
        public long lastAccessedColKey;
        public long lengthColKey;
        public long outNBackColKey;
        public long stateColKey;
        public long userClimbingLevelColKey;
        public long userContributeLevelColKey;
        public long userIdColKey;
        public long userNameColKey;
        public long userTrailsLevelColKey;
        public long userUploadedColKey;
        public long userWaterwaysLevelColKey;
        /**
         * trailColKey, photosColKey and waypointsColKey address link columns. The first holds one
         * Trail object key or a null link. The other two hold ordered lists of Photo and Waypoint
         * object keys, which are read and written through OsList.
         */
        public long trailColKey;
        public long photosColKey;
        public long restTimeColKey;
        public long trailIdColKey;
        public long waypointsColKey;

        /**
         * Resolves each key from the AdventureDetails entry of the given schema, so keys come from
         * the opened file's schema. The 30 given to the superclass equals the thirty
         * addColumnDetails calls here and the property count that createExpectedObjectSchemaInfo
         * passes to the schema builder.
         */
        public AdventureDetailsColumnInfo(OsSchemaInfo schemaInfo) {
            super(30);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("AdventureDetails");
            // Each call passes the same string as both the Java field name and the column name, so
            // the stored column names equal the model's field names.
            this.primaryKeyIdColKey = addColumnDetails("primaryKeyId", "primaryKeyId", objectSchemaInfo);
            this.adventureIdColKey = addColumnDetails("adventureId", "adventureId", objectSchemaInfo);
            this.cityColKey = addColumnDetails("city", "city", objectSchemaInfo);
            this.countryColKey = addColumnDetails("country", "country", objectSchemaInfo);
            this.dateCreatedColKey = addColumnDetails("dateCreated", "dateCreated", objectSchemaInfo);
            this.dateModifiedColKey = addColumnDetails("dateModified", "dateModified", objectSchemaInfo);
            this.elevationColKey = addColumnDetails("elevation", "elevation", objectSchemaInfo);
            this.avgSpeedColKey = addColumnDetails("avgSpeed", "avgSpeed", objectSchemaInfo);
            this.topSpeedColKey = addColumnDetails("topSpeed", "topSpeed", objectSchemaInfo);
            this.caloriesBurnedColKey = addColumnDetails("caloriesBurned", "caloriesBurned", objectSchemaInfo);
            this.elevationDownhillColKey = addColumnDetails("elevationDownhill", "elevationDownhill", objectSchemaInfo);
            this.elevationMaxColKey = addColumnDetails("elevationMax", "elevationMax", objectSchemaInfo);
            this.elevationMinColKey = addColumnDetails("elevationMin", "elevationMin", objectSchemaInfo);
            this.elevUpColKey = addColumnDetails("elevUp", "elevUp", objectSchemaInfo);
            this.lastAccessedColKey = addColumnDetails("lastAccessed", "lastAccessed", objectSchemaInfo);
            this.lengthColKey = addColumnDetails("length", "length", objectSchemaInfo);
            this.outNBackColKey = addColumnDetails("outNBack", "outNBack", objectSchemaInfo);
            this.stateColKey = addColumnDetails("state", "state", objectSchemaInfo);
            this.userClimbingLevelColKey = addColumnDetails("userClimbingLevel", "userClimbingLevel", objectSchemaInfo);
            this.userContributeLevelColKey = addColumnDetails("userContributeLevel", "userContributeLevel", objectSchemaInfo);
            this.userIdColKey = addColumnDetails("userId", "userId", objectSchemaInfo);
            this.userNameColKey = addColumnDetails("userName", "userName", objectSchemaInfo);
            this.userTrailsLevelColKey = addColumnDetails("userTrailsLevel", "userTrailsLevel", objectSchemaInfo);
            this.userUploadedColKey = addColumnDetails("userUploaded", "userUploaded", objectSchemaInfo);
            this.userWaterwaysLevelColKey = addColumnDetails("userWaterwaysLevel", "userWaterwaysLevel", objectSchemaInfo);
            this.trailColKey = addColumnDetails("trail", "trail", objectSchemaInfo);
            this.photosColKey = addColumnDetails("photos", "photos", objectSchemaInfo);
            this.restTimeColKey = addColumnDetails("restTime", "restTime", objectSchemaInfo);
            this.trailIdColKey = addColumnDetails("trailId", "trailId", objectSchemaInfo);
            this.waypointsColKey = addColumnDetails("waypoints", "waypoints", objectSchemaInfo);
        }

        /**
         * Copy constructor: the superclass records the mutability flag, then copy(src, this)
         * transfers all thirty keys. src must be an AdventureDetailsColumnInfo, because copy casts
         * both of its arguments.
         */
        public AdventureDetailsColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a new instance instead of this, so a caller gets a mutable or immutable snapshot
         * of the same keys without sharing the object.
         */
        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new AdventureDetailsColumnInfo(this, mutable);
        }

        /**
         * Transfers every key from src to dst. Both arguments are cast to
         * AdventureDetailsColumnInfo, so passing column info for another table throws
         * ClassCastException before anything is copied.
         */
        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final AdventureDetailsColumnInfo src = (AdventureDetailsColumnInfo) rawSrc;
            final AdventureDetailsColumnInfo dst = (AdventureDetailsColumnInfo) rawDst;
            dst.primaryKeyIdColKey = src.primaryKeyIdColKey;
            dst.adventureIdColKey = src.adventureIdColKey;
            dst.cityColKey = src.cityColKey;
            dst.countryColKey = src.countryColKey;
            dst.dateCreatedColKey = src.dateCreatedColKey;
            dst.dateModifiedColKey = src.dateModifiedColKey;
            dst.elevationColKey = src.elevationColKey;
            dst.avgSpeedColKey = src.avgSpeedColKey;
            dst.topSpeedColKey = src.topSpeedColKey;
            dst.caloriesBurnedColKey = src.caloriesBurnedColKey;
            dst.elevationDownhillColKey = src.elevationDownhillColKey;
            dst.elevationMaxColKey = src.elevationMaxColKey;
            dst.elevationMinColKey = src.elevationMinColKey;
            dst.elevUpColKey = src.elevUpColKey;
            dst.lastAccessedColKey = src.lastAccessedColKey;
            dst.lengthColKey = src.lengthColKey;
            dst.outNBackColKey = src.outNBackColKey;
            dst.stateColKey = src.stateColKey;
            dst.userClimbingLevelColKey = src.userClimbingLevelColKey;
            dst.userContributeLevelColKey = src.userContributeLevelColKey;
            dst.userIdColKey = src.userIdColKey;
            dst.userNameColKey = src.userNameColKey;
            dst.userTrailsLevelColKey = src.userTrailsLevelColKey;
            dst.userUploadedColKey = src.userUploadedColKey;
            dst.userWaterwaysLevelColKey = src.userWaterwaysLevelColKey;
            dst.trailColKey = src.trailColKey;
            dst.photosColKey = src.photosColKey;
            dst.restTimeColKey = src.restTimeColKey;
            dst.trailIdColKey = src.trailIdColKey;
            dst.waypointsColKey = src.waypointsColKey;
        }
    }

    private static final String NO_ALIAS = "";
    /**
     * Built once during class initialisation; getExpectedObjectSchemaInfo returns this same
     * instance on every call instead of rebuilding it.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for this proxy's table. The field is assigned only in realm$injectObjectContext,
     * from the thread's object context, and every getter and setter reads its key from here.
     */
    private AdventureDetailsColumnInfo columnInfo;
    /**
     * Holds the realm, row, default-value flag and excluded field names for this proxy. It is null
     * until realm$injectObjectContext runs, and that method returns at once when the field is
     * already set, so a second call cannot rebind the proxy to another row.
     */
    private ProxyState<AdventureDetails> proxyState;
    /**
     * List wrappers built on first use. realmGet$photos and realmGet$waypoints create each one
     * once and return the same object on later calls.
     */
    private RealmList<Photo> photosRealmList;
    private RealmList<Waypoint> waypointsRealmList;

    /**
     * Only marks construction as finished. proxyState is not assigned here, so
     * realm$injectObjectContext must already have filled it before this body runs. Until this
     * call, isUnderConstruction sends setter calls down their default-value branches.
     */
    public com_syrolix_bivy_model_AdventureDetailsRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // The early return keeps the first binding: once proxyState exists, any context left on
        // the thread is ignored, even if it now names another row.
        if (this.proxyState != null) {
            return;
        }

        // Reads the context that the caller set on this thread just before constructing the proxy,
        // as newProxyInstance, copyOrUpdate and createOrUpdateUsingJsonObject do. Column info,
        // row, default-value flag and excluded fields all come from that context, so it has to be
        // set before construction; those callers clear it right afterwards.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (AdventureDetailsColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<AdventureDetails>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Each getter starts with checkIfValid on the owning realm, so a read against a realm that can
     * no longer be used fails before the row is touched. The primary-key column is nullable in the
     * schema, so this getter can return null.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$primaryKeyId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.primaryKeyIdColKey);
    }

    /**
     * Primary-key writes are refused. While the object is under construction the incoming value is
     * dropped. After construction, any call, even one with the current value, throws
     * RealmException once the realm check passes. A new id reaches the row only through
     * createObjectInternal, createRowWithPrimaryKey or the object builders.
     */
    @Override
    public void realmSet$primaryKeyId(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key field is ignored.
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        throw new io.realm.exceptions.RealmException("Primary key field 'primaryKeyId' cannot be changed after object was created.");
    }

    /**
     * Required integer column, so the long from the row is returned as is, with no null case.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$adventureId() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.adventureIdColKey);
    }

    /**
     * The scalar setters share this shape. Under construction, the value is written only if the
     * context accepts default values, through the table with a trailing true that flags the write
     * as a default; otherwise it is dropped. That is how newProxyInstance and the update paths
     * stop a value set by the model's own construction from overwriting the stored adventureId.
     * After construction, the realm is checked and the row is written directly.
     */
    @Override
    public void realmSet$adventureId(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.adventureIdColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.adventureIdColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$city() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.cityColKey);
    }

    /**
     * Nullable string setter: null becomes setNull in both phases because city is not REQUIRED in
     * the schema. Non-null text is stored unchanged; this class does no trimming and no length
     * check.
     */
    @Override
    public void realmSet$city(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.cityColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.cityColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.cityColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.cityColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$country() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.countryColKey);
    }

    /**
     * Same shape as realmSet$city, on the country column: null clears it, and under construction
     * the write is kept only when default values are accepted.
     */
    @Override
    public void realmSet$country(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.countryColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.countryColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.countryColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.countryColKey, value);
    }

    /**
     * Date getters test isNull first and return null for an empty column; otherwise getDate turns
     * the stored timestamp into a Date.
     */
    @Override
    @SuppressWarnings("cast")
    public Date realmGet$dateCreated() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.dateCreatedColKey)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.dateCreatedColKey);
    }

    /**
     * Nullable date setter. The null test comes before setDate in both phases, so the setDate
     * calls here are never handed null.
     */
    @Override
    public void realmSet$dateCreated(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.dateCreatedColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setDate(columnInfo.dateCreatedColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.dateCreatedColKey);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.dateCreatedColKey, value);
    }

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
     * Same as realmSet$dateCreated, but for dateModified. Nothing here requires dateModified to be
     * later than dateCreated, so any ordering between them is up to the caller.
     */
    @Override
    public void realmSet$dateModified(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.dateModifiedColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setDate(columnInfo.dateModifiedColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.dateModifiedColKey);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.dateModifiedColKey, value);
    }

    /**
     * Required double column: no null branch, and NaN or infinite values pass through this getter
     * and the setter below unchecked.
     */
    @Override
    @SuppressWarnings("cast")
    public double realmGet$elevation() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.elevationColKey);
    }

    @Override
    public void realmSet$elevation(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.elevationColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.elevationColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public double realmGet$avgSpeed() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.avgSpeedColKey);
    }

    @Override
    public void realmSet$avgSpeed(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.avgSpeedColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.avgSpeedColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public double realmGet$topSpeed() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.topSpeedColKey);
    }

    @Override
    public void realmSet$topSpeed(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.topSpeedColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.topSpeedColKey, value);
    }

    /**
     * caloriesBurned is the only FLOAT column; every other numeric column is double or integer.
     * Values reaching it from the JSON readers are therefore narrowed from double first.
     */
    @Override
    @SuppressWarnings("cast")
    public float realmGet$caloriesBurned() {
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.caloriesBurnedColKey);
    }

    /**
     * Stores a 32-bit float, so digits beyond about seven significant places are lost; for
     * example, 0.1 is stored as about 0.10000000149.
     */
    @Override
    public void realmSet$caloriesBurned(float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setFloat(columnInfo.caloriesBurnedColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.caloriesBurnedColKey, value);
    }

    /**
     * elevationDownhill, elevationMax, elevationMin and elevUp are independent required doubles.
     * No code in this class checks that elevationMin is at most elevationMax, and none derives one
     * of them from another.
     */
    @Override
    @SuppressWarnings("cast")
    public double realmGet$elevationDownhill() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.elevationDownhillColKey);
    }

    @Override
    public void realmSet$elevationDownhill(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.elevationDownhillColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.elevationDownhillColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public double realmGet$elevationMax() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.elevationMaxColKey);
    }

    @Override
    public void realmSet$elevationMax(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.elevationMaxColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.elevationMaxColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public double realmGet$elevationMin() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.elevationMinColKey);
    }

    @Override
    public void realmSet$elevationMin(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.elevationMinColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.elevationMinColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public double realmGet$elevUp() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.elevUpColKey);
    }

    @Override
    public void realmSet$elevUp(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.elevUpColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.elevUpColKey, value);
    }

    /**
     * Third nullable date column, read with the same isNull test, so an empty column yields null
     * rather than a Date.
     */
    @Override
    @SuppressWarnings("cast")
    public Date realmGet$lastAccessed() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.lastAccessedColKey)) {
            return null;
        }
        return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.lastAccessedColKey);
    }

    @Override
    public void realmSet$lastAccessed(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lastAccessedColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setDate(columnInfo.lastAccessedColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lastAccessedColKey);
            return;
        }
        proxyState.getRow$realm().setDate(columnInfo.lastAccessedColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public double realmGet$length() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.lengthColKey);
    }

    @Override
    public void realmSet$length(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.lengthColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.lengthColKey, value);
    }

    /**
     * Required boolean column. outNBack has no null state, so the JSON readers throw on an
     * explicit null for it instead of clearing it.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$outNBack() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.outNBackColKey);
    }

    @Override
    public void realmSet$outNBack(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.outNBackColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.outNBackColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$state() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.stateColKey);
    }

    /**
     * Nullable string setter with the same null handling and default-value gate as realmSet$city.
     */
    @Override
    public void realmSet$state(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.stateColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.stateColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.stateColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.stateColKey, value);
    }

    /**
     * userClimbingLevel, userContributeLevel, userId, userTrailsLevel and userWaterwaysLevel are
     * required integers stored as long. No range is enforced in this class, so negative values are
     * stored like any other.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$userClimbingLevel() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.userClimbingLevelColKey);
    }

    @Override
    public void realmSet$userClimbingLevel(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.userClimbingLevelColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.userClimbingLevelColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$userContributeLevel() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.userContributeLevelColKey);
    }

    @Override
    public void realmSet$userContributeLevel(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.userContributeLevelColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.userContributeLevelColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$userId() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.userIdColKey);
    }

    @Override
    public void realmSet$userId(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.userIdColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.userIdColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$userName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.userNameColKey);
    }

    /**
     * userName follows the city pattern: null clears the column in both phases, and any other
     * string is stored as given.
     */
    @Override
    public void realmSet$userName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.userNameColKey, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.userNameColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.userNameColKey);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.userNameColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$userTrailsLevel() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.userTrailsLevelColKey);
    }

    @Override
    public void realmSet$userTrailsLevel(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.userTrailsLevelColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.userTrailsLevelColKey, value);
    }

    /**
     * Required boolean; the JSON readers reject null for it just as they do for outNBack.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$userUploaded() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.userUploadedColKey);
    }

    @Override
    public void realmSet$userUploaded(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.userUploadedColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.userUploadedColKey, value);
    }

    @Override
    @SuppressWarnings("cast")
    public long realmGet$userWaterwaysLevel() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.userWaterwaysLevelColKey);
    }

    @Override
    public void realmSet$userWaterwaysLevel(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.userWaterwaysLevelColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.userWaterwaysLevelColKey, value);
    }

    /**
     * A null link returns null. Otherwise the stored object key becomes a Trail proxy through
     * realm.get with no excluded fields. Unlike the list getters, nothing is cached here, so each
     * call asks the realm again.
     */
    @Override
    @SuppressWarnings("cast")
    public Trail realmGet$trail() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.trailColKey)) {
            return null;
        }
        return (Trail) proxyState.getRealm$realm().get(Trail.class, proxyState.getRow$realm().getLink(columnInfo.trailColKey), false, Collections.<String>emptyList());
    }

    /**
     * Link setter. Under construction it honours the default-value flag and the excluded fields,
     * copies an unmanaged Trail into the realm, and then stores its key flagged as a default.
     * After construction it accepts only objects that pass checkValidObject.
     */
    @Override
    public void realmSet$trail(Trail value) {
        // The realm is cast to Realm on entry, before either branch, because copyToRealmOrUpdate
        // below is a Realm method.
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // When the JSON import is going to set trail itself, the default is skipped, so it
            // cannot create a Trail row that would be replaced straight away.
            if (proxyState.getExcludeFields$realm().contains("trail")) {
                return;
            }
            // A link stores the object key of a row, so an unmanaged default must first become
            // managed through copyToRealmOrUpdate; a managed value is used as is.
            if (value != null) {
                boolean isManaged = RealmObject.isManaged(value);
                if (!isManaged) {
                    value = realm.copyToRealmOrUpdate(value);
                }
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.trailColKey);
                return;
            }
            // checkValidObject runs before the cast to RealmObjectProxy and the key lookup, so an
            // object that cannot be a link target is refused before anything is written.
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.trailColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }

        // After construction there is no copy step: an unmanaged Trail passed here is refused by
        // checkValidObject rather than copied in.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.trailColKey);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.trailColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Builds the wrapper once over the row's OsList and keeps it. The wrapper reads through to the
     * column, so items written later, by the setter's setRow or addRow or through the wrapper
     * itself, show up without rebuilding it.
     */
    @Override
    @SuppressWarnings("cast")
    public RealmList<Photo> realmGet$photos() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (photosRealmList != null) {
            return photosRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.photosColKey);
            photosRealmList = new RealmList<Photo>(Photo.class, osList, proxyState.getRealm$realm());
            return photosRealmList;
        }
    }

    /**
     * List setter. Under construction, an unmanaged input list is rebuilt item by item: nulls and
     * managed items are kept, and unmanaged items are replaced by their managed copies. This
     * branch does not return, so both phases continue into the common write below.
     */
    @Override
    public void realmSet$photos(RealmList<Photo> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("photos")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                RealmList<Photo> original = value;
                value = new RealmList<Photo>();
                for (Photo item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealmOrUpdate(item));
                    }
                }
            }
        }

        // The write compares the input's length with the stored list's to choose between
        // overwriting slots and rebuilding the list.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.photosColKey);
        // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.

        if (value != null && value.size() == osList.size()) {

            // Equal lengths overwrite slot by slot. With three stored photos and a three-item
            // input, slots 0, 1 and 2 receive the input keys in order and the list is never
            // emptied, so passing the managed list itself keeps its contents.
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Photo linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }

        } else {
            // removeAll runs before the null test, so passing null empties the column instead of
            // leaving it as it was. With three stored photos and a two-item input, the list is
            // emptied and both items are appended.
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Photo linkedObject = value.get(i);
                // Items are checked one at a time as they are written, so an item that fails
                // checkValidObject stops the loop with the earlier items already stored.
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Required integer stored as long; this class applies no unit or range, so the caller's value
     * is stored as given.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$restTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.restTimeColKey);
    }

    @Override
    public void realmSet$restTime(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.restTimeColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.restTimeColKey, value);
    }

    /**
     * trailId is a plain integer column, separate from the trail link. Setting one never changes
     * the other, and nothing in this class keeps them in agreement.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$trailId() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.trailIdColKey);
    }

    @Override
    public void realmSet$trailId(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.trailIdColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.trailIdColKey, value);
    }

    /**
     * Same build-once, reused wrapper as realmGet$photos, over the waypoints list column.
     */
    @Override
    @SuppressWarnings("cast")
    public RealmList<Waypoint> realmGet$waypoints() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (waypointsRealmList != null) {
            return waypointsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.waypointsColKey);
            waypointsRealmList = new RealmList<Waypoint>(Waypoint.class, osList, proxyState.getRealm$realm());
            return waypointsRealmList;
        }
    }

    /**
     * Mirrors realmSet$photos for waypoints. Unmanaged items are copied in during construction;
     * equal lengths overwrite slot by slot; any other case, null included, empties the list before
     * appending.
     */
    @Override
    public void realmSet$waypoints(RealmList<Waypoint> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("waypoints")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                RealmList<Waypoint> original = value;
                value = new RealmList<Waypoint>();
                for (Waypoint item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealmOrUpdate(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.waypointsColKey);
        // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.

        if (value != null && value.size() == osList.size()) {

            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Waypoint linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }

        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            int objects = value.size();
            for (int i = 0; i < objects; i++) {
                Waypoint linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Describes the table this proxy expects: thirty persisted properties and no computed ones, in
     * the same order as the column-info fields. Numeric and boolean columns are REQUIRED, while
     * strings and dates, including the string primary key, are nullable. That is why every writer
     * can look up a null primary key with findFirstNull. Link properties name their target class
     * instead of carrying flags.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder(NO_ALIAS, "AdventureDetails", false, 30, 0);
        // The primary key is declared nullable and not INDEXED. A null primaryKeyId counts as one
        // key value and is found through findFirstNull like any other.
        builder.addPersistedProperty(NO_ALIAS, "primaryKeyId", RealmFieldType.STRING, Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "adventureId", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "city", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "country", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "dateCreated", RealmFieldType.DATE, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "dateModified", RealmFieldType.DATE, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "elevation", RealmFieldType.DOUBLE, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "avgSpeed", RealmFieldType.DOUBLE, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "topSpeed", RealmFieldType.DOUBLE, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "caloriesBurned", RealmFieldType.FLOAT, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "elevationDownhill", RealmFieldType.DOUBLE, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "elevationMax", RealmFieldType.DOUBLE, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "elevationMin", RealmFieldType.DOUBLE, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "elevUp", RealmFieldType.DOUBLE, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "lastAccessed", RealmFieldType.DATE, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "length", RealmFieldType.DOUBLE, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "outNBack", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "state", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "userClimbingLevel", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "userContributeLevel", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "userId", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "userName", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "userTrailsLevel", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "userUploaded", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "userWaterwaysLevel", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        // trail is a single OBJECT link to Trail. photos and waypoints are LIST links, so their
        // values are ordered lists of object keys in which the same target may appear more than
        // once.
        builder.addPersistedLinkProperty(NO_ALIAS, "trail", RealmFieldType.OBJECT, "Trail");
        builder.addPersistedLinkProperty(NO_ALIAS, "photos", RealmFieldType.LIST, "Photo");
        builder.addPersistedProperty(NO_ALIAS, "restTime", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty(NO_ALIAS, "trailId", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedLinkProperty(NO_ALIAS, "waypoints", RealmFieldType.LIST, "Waypoint");
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Called with the schema of an opened realm. Each call builds a new
     * AdventureDetailsColumnInfo, so each realm file gets keys resolved from its own schema.
     */
    public static AdventureDetailsColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new AdventureDetailsColumnInfo(schemaInfo);
    }

    /**
     * Table name used in schema lookups. It must match the string in
     * createExpectedObjectSchemaInfo, AdventureDetailsColumnInfo and ClassNameHelper.
     */
    public static String getSimpleClassName() {
        return "AdventureDetails";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "AdventureDetails";
    }

    /**
     * Applies a JSONObject to a managed AdventureDetails and returns it. With update true, it
     * first looks for a row whose primaryKeyId equals the JSON value and reuses that row;
     * otherwise, or when no row matches, it creates one. Each field present in the JSON is then
     * written through the proxy setters, so absent keys keep their current or default values.
     * Nested trail, photos and waypoints go through their own proxies with the same update flag.
     */
    @SuppressWarnings("cast")
    public static AdventureDetails createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Capacity 3 matches the three link fields that may be excluded: trail, photos and
        // waypoints.
        final List<String> excludeFields = new ArrayList<String>(3);
        com_syrolix_bivy_model_AdventureDetailsRealmProxy obj = null;
        // Update mode looks up an existing row by primary key, using the column key from this
        // realm's schema.
        if (update) {
            Table table = realm.getTable(AdventureDetails.class);
            long pkColumnKey = ((AdventureDetailsColumnInfo) realm.getSchema().getColumnInfo(AdventureDetails.class)).primaryKeyIdColKey;
            long objKey = Table.NO_MATCH;
            // json.isNull is true both for an explicit null and for a missing key. In update mode,
            // a JSON object with no primaryKeyId therefore updates an existing row keyed by null
            // if there is one. If there is none, it goes on to the exception below, because has()
            // is false.
            if (json.isNull("primaryKeyId")) {
                objKey = table.findFirstNull(pkColumnKey);
            } else {
                objKey = table.findFirstString(pkColumnKey, json.getString("primaryKeyId"));
            }
            if (objKey != Table.NO_MATCH) {
                // The context is set only around the constructor call and cleared in finally, so
                // an exception from the constructor does not leave this row on the thread. Default
                // values are refused, so construction cannot overwrite stored columns.
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(objKey), realm.getSchema().getColumnInfo(AdventureDetails.class), false, Collections.<String>emptyList());
                    obj = new com_syrolix_bivy_model_AdventureDetailsRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Link fields present in the JSON are excluded, so the new object's default values do not
        // create linked rows that the JSON would then replace; fields absent from the JSON keep
        // their defaults.
        if (obj == null) {
            if (json.has("trail")) {
                excludeFields.add("trail");
            }
            if (json.has("photos")) {
                excludeFields.add("photos");
            }
            if (json.has("waypoints")) {
                excludeFields.add("waypoints");
            }
            // The key must be present but may be null. It becomes the new row's primary key
            // through createObjectInternal with default values accepted, so fields the JSON leaves
            // out take the values set during the model's construction.
            if (json.has("primaryKeyId")) {
                if (json.isNull("primaryKeyId")) {
                    obj = (com_syrolix_bivy_model_AdventureDetailsRealmProxy) realm.createObjectInternal(AdventureDetails.class, null, true, excludeFields);
                } else {
                    obj = (com_syrolix_bivy_model_AdventureDetailsRealmProxy) realm.createObjectInternal(AdventureDetails.class, json.getString("primaryKeyId"), true, excludeFields);
                }
            } else {
                // Only the creation path requires the key; an update that found a row never
                // reaches this check.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'primaryKeyId'.");
            }
        }

        // From here on, both paths write through the proxy setters, so each write passes
        // checkIfValid and follows the setters' null rules.
        final com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface objProxy = (com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) obj;
        // Required columns reject an explicit JSON null with IllegalArgumentException. By that
        // point, fields handled earlier in this method have already been written to the row.
        if (json.has("adventureId")) {
            if (json.isNull("adventureId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'adventureId' to null.");
            } else {
                // getLong truncates a fractional JSON number, so 12.9 is stored as 12.
                objProxy.realmSet$adventureId((long) json.getLong("adventureId"));
            }
        }
        // Nullable fields turn an explicit JSON null into a cleared column; an absent key leaves
        // the column as it was.
        if (json.has("city")) {
            if (json.isNull("city")) {
                objProxy.realmSet$city(null);
            } else {
                objProxy.realmSet$city((String) json.getString("city"));
            }
        }
        if (json.has("country")) {
            if (json.isNull("country")) {
                objProxy.realmSet$country(null);
            } else {
                objProxy.realmSet$country((String) json.getString("country"));
            }
        }
        // A string timestamp goes through JsonUtils.stringToDate. Any other value is read with
        // getLong as milliseconds since the epoch, so 1000 becomes one second past the epoch.
        if (json.has("dateCreated")) {
            if (json.isNull("dateCreated")) {
                objProxy.realmSet$dateCreated(null);
            } else {
                Object timestamp = json.get("dateCreated");
                if (timestamp instanceof String) {
                    objProxy.realmSet$dateCreated(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$dateCreated(new Date(json.getLong("dateCreated")));
                }
            }
        }
        if (json.has("dateModified")) {
            if (json.isNull("dateModified")) {
                objProxy.realmSet$dateModified(null);
            } else {
                Object timestamp = json.get("dateModified");
                if (timestamp instanceof String) {
                    objProxy.realmSet$dateModified(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$dateModified(new Date(json.getLong("dateModified")));
                }
            }
        }
        if (json.has("elevation")) {
            if (json.isNull("elevation")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'elevation' to null.");
            } else {
                objProxy.realmSet$elevation((double) json.getDouble("elevation"));
            }
        }
        if (json.has("avgSpeed")) {
            if (json.isNull("avgSpeed")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'avgSpeed' to null.");
            } else {
                objProxy.realmSet$avgSpeed((double) json.getDouble("avgSpeed"));
            }
        }
        if (json.has("topSpeed")) {
            if (json.isNull("topSpeed")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'topSpeed' to null.");
            } else {
                objProxy.realmSet$topSpeed((double) json.getDouble("topSpeed"));
            }
        }
        if (json.has("caloriesBurned")) {
            if (json.isNull("caloriesBurned")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'caloriesBurned' to null.");
            } else {
                // getDouble followed by a cast to float, because caloriesBurned is a FLOAT column;
                // a double beyond float range becomes infinity.
                objProxy.realmSet$caloriesBurned((float) json.getDouble("caloriesBurned"));
            }
        }
        if (json.has("elevationDownhill")) {
            if (json.isNull("elevationDownhill")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'elevationDownhill' to null.");
            } else {
                objProxy.realmSet$elevationDownhill((double) json.getDouble("elevationDownhill"));
            }
        }
        if (json.has("elevationMax")) {
            if (json.isNull("elevationMax")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'elevationMax' to null.");
            } else {
                objProxy.realmSet$elevationMax((double) json.getDouble("elevationMax"));
            }
        }
        if (json.has("elevationMin")) {
            if (json.isNull("elevationMin")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'elevationMin' to null.");
            } else {
                objProxy.realmSet$elevationMin((double) json.getDouble("elevationMin"));
            }
        }
        if (json.has("elevUp")) {
            if (json.isNull("elevUp")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'elevUp' to null.");
            } else {
                objProxy.realmSet$elevUp((double) json.getDouble("elevUp"));
            }
        }
        if (json.has("lastAccessed")) {
            if (json.isNull("lastAccessed")) {
                objProxy.realmSet$lastAccessed(null);
            } else {
                Object timestamp = json.get("lastAccessed");
                if (timestamp instanceof String) {
                    objProxy.realmSet$lastAccessed(JsonUtils.stringToDate((String) timestamp));
                } else {
                    objProxy.realmSet$lastAccessed(new Date(json.getLong("lastAccessed")));
                }
            }
        }
        if (json.has("length")) {
            if (json.isNull("length")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'length' to null.");
            } else {
                objProxy.realmSet$length((double) json.getDouble("length"));
            }
        }
        if (json.has("outNBack")) {
            if (json.isNull("outNBack")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'outNBack' to null.");
            } else {
                objProxy.realmSet$outNBack((boolean) json.getBoolean("outNBack"));
            }
        }
        if (json.has("state")) {
            if (json.isNull("state")) {
                objProxy.realmSet$state(null);
            } else {
                objProxy.realmSet$state((String) json.getString("state"));
            }
        }
        if (json.has("userClimbingLevel")) {
            if (json.isNull("userClimbingLevel")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'userClimbingLevel' to null.");
            } else {
                objProxy.realmSet$userClimbingLevel((long) json.getLong("userClimbingLevel"));
            }
        }
        if (json.has("userContributeLevel")) {
            if (json.isNull("userContributeLevel")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'userContributeLevel' to null.");
            } else {
                objProxy.realmSet$userContributeLevel((long) json.getLong("userContributeLevel"));
            }
        }
        if (json.has("userId")) {
            if (json.isNull("userId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'userId' to null.");
            } else {
                objProxy.realmSet$userId((long) json.getLong("userId"));
            }
        }
        if (json.has("userName")) {
            if (json.isNull("userName")) {
                objProxy.realmSet$userName(null);
            } else {
                objProxy.realmSet$userName((String) json.getString("userName"));
            }
        }
        if (json.has("userTrailsLevel")) {
            if (json.isNull("userTrailsLevel")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'userTrailsLevel' to null.");
            } else {
                objProxy.realmSet$userTrailsLevel((long) json.getLong("userTrailsLevel"));
            }
        }
        if (json.has("userUploaded")) {
            if (json.isNull("userUploaded")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'userUploaded' to null.");
            } else {
                objProxy.realmSet$userUploaded((boolean) json.getBoolean("userUploaded"));
            }
        }
        if (json.has("userWaterwaysLevel")) {
            if (json.isNull("userWaterwaysLevel")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'userWaterwaysLevel' to null.");
            } else {
                objProxy.realmSet$userWaterwaysLevel((long) json.getLong("userWaterwaysLevel"));
            }
        }
        // An explicit null clears the link. Otherwise TrailRealmProxy creates or updates the
        // nested JSON object with the same update flag, and the managed result is linked.
        if (json.has("trail")) {
            if (json.isNull("trail")) {
                objProxy.realmSet$trail(null);
            } else {
                Trail trailObj = com_syrolix_bivy_model_TrailRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("trail"), update);
                objProxy.realmSet$trail(trailObj);
            }
        }
        if (json.has("photos")) {
            if (json.isNull("photos")) {
                objProxy.realmSet$photos(null);
            } else {
                // The existing list is cleared first, so the JSON array replaces it rather than
                // extending it, and an empty array leaves it empty. Each element is turned into a
                // managed Photo by PhotoRealmProxy and appended in array order.
                objProxy.realmGet$photos().clear();
                JSONArray array = json.getJSONArray("photos");
                for (int i = 0; i < array.length(); i++) {
                    Photo item = com_syrolix_bivy_model_PhotoRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$photos().add(item);
                }
            }
        }
        if (json.has("restTime")) {
            if (json.isNull("restTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'restTime' to null.");
            } else {
                objProxy.realmSet$restTime((long) json.getLong("restTime"));
            }
        }
        if (json.has("trailId")) {
            if (json.isNull("trailId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'trailId' to null.");
            } else {
                objProxy.realmSet$trailId((long) json.getLong("trailId"));
            }
        }
        if (json.has("waypoints")) {
            if (json.isNull("waypoints")) {
                objProxy.realmSet$waypoints(null);
            } else {
                objProxy.realmGet$waypoints().clear();
                JSONArray array = json.getJSONArray("waypoints");
                for (int i = 0; i < array.length(); i++) {
                    Waypoint item = com_syrolix_bivy_model_WaypointRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    objProxy.realmGet$waypoints().add(item);
                }
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from the stream into an unmanaged AdventureDetails and then passes it
     * to copyToRealmOrUpdate, so nothing reaches the realm until the whole object has been parsed.
     * Unknown names are skipped, and a missing primaryKeyId is detected only after endObject.
     */
    @SuppressWarnings("cast")
    @TargetApi(11)
    public static AdventureDetails createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // Set when the name primaryKeyId appears, whatever its value, and checked only after the
        // whole object has been read.
        boolean jsonHasPrimaryKey = false;
        // Fields are collected on a plain model object, not a proxy, so the setters called below
        // are the model's own.
        final AdventureDetails obj = new AdventureDetails();
        final com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface objProxy = (com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) obj;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // The empty first branch lets every field test be written as an else-if.
            if (false) {
            } else if (name.equals("primaryKeyId")) {
                // On the unmanaged model, the primary-key setter takes any value, null included,
                // so a JSON null key gives a row keyed by null.
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$primaryKeyId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$primaryKeyId(null);
                }
                jsonHasPrimaryKey = true;
            } else if (name.equals("adventureId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$adventureId((long) reader.nextLong());
                } else {
                    // skipValue consumes the null before the exception, so the reader is past this
                    // value. The half-filled object is simply dropped, since it was never copied
                    // into the realm.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'adventureId' to null.");
                }
            } else if (name.equals("city")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$city((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$city(null);
                }
            } else if (name.equals("country")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$country((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$country(null);
                }
            } else if (name.equals("dateCreated")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$dateCreated(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$dateCreated(new Date(timestamp));
                    }
                } else {
                    // Any other token is read as a string and parsed by JsonUtils.stringToDate.
                    objProxy.realmSet$dateCreated(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("dateModified")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$dateModified(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$dateModified(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$dateModified(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("elevation")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$elevation((double) reader.nextDouble());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'elevation' to null.");
                }
            } else if (name.equals("avgSpeed")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$avgSpeed((double) reader.nextDouble());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'avgSpeed' to null.");
                }
            } else if (name.equals("topSpeed")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$topSpeed((double) reader.nextDouble());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'topSpeed' to null.");
                }
            } else if (name.equals("caloriesBurned")) {
                if (reader.peek() != JsonToken.NULL) {
                    // nextDouble followed by a cast to float, matching the FLOAT column, as in the
                    // JSONObject path.
                    objProxy.realmSet$caloriesBurned((float) reader.nextDouble());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'caloriesBurned' to null.");
                }
            } else if (name.equals("elevationDownhill")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$elevationDownhill((double) reader.nextDouble());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'elevationDownhill' to null.");
                }
            } else if (name.equals("elevationMax")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$elevationMax((double) reader.nextDouble());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'elevationMax' to null.");
                }
            } else if (name.equals("elevationMin")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$elevationMin((double) reader.nextDouble());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'elevationMin' to null.");
                }
            } else if (name.equals("elevUp")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$elevUp((double) reader.nextDouble());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'elevUp' to null.");
                }
            } else if (name.equals("lastAccessed")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$lastAccessed(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        objProxy.realmSet$lastAccessed(new Date(timestamp));
                    }
                } else {
                    objProxy.realmSet$lastAccessed(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("length")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$length((double) reader.nextDouble());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'length' to null.");
                }
            } else if (name.equals("outNBack")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$outNBack((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'outNBack' to null.");
                }
            } else if (name.equals("state")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$state((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$state(null);
                }
            } else if (name.equals("userClimbingLevel")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$userClimbingLevel((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'userClimbingLevel' to null.");
                }
            } else if (name.equals("userContributeLevel")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$userContributeLevel((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'userContributeLevel' to null.");
                }
            } else if (name.equals("userId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$userId((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'userId' to null.");
                }
            } else if (name.equals("userName")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$userName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    objProxy.realmSet$userName(null);
                }
            } else if (name.equals("userTrailsLevel")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$userTrailsLevel((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'userTrailsLevel' to null.");
                }
            } else if (name.equals("userUploaded")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$userUploaded((boolean) reader.nextBoolean());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'userUploaded' to null.");
                }
            } else if (name.equals("userWaterwaysLevel")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$userWaterwaysLevel((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'userWaterwaysLevel' to null.");
                }
            } else if (name.equals("trail")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$trail(null);
                } else {
                    // TrailRealmProxy consumes a non-null trail value from this same reader before
                    // the loop reads the next name.
                    Trail trailObj = com_syrolix_bivy_model_TrailRealmProxy.createUsingJsonStream(realm, reader);
                    objProxy.realmSet$trail(trailObj);
                }
            } else if (name.equals("photos")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$photos(null);
                } else {
                    // A new unmanaged list replaces any default, and items are appended in stream
                    // order between beginArray and endArray. A null token sets the field to null
                    // instead.
                    objProxy.realmSet$photos(new RealmList<Photo>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Photo item = com_syrolix_bivy_model_PhotoRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$photos().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("restTime")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$restTime((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'restTime' to null.");
                }
            } else if (name.equals("trailId")) {
                if (reader.peek() != JsonToken.NULL) {
                    objProxy.realmSet$trailId((long) reader.nextLong());
                } else {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'trailId' to null.");
                }
            } else if (name.equals("waypoints")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$waypoints(null);
                } else {
                    objProxy.realmSet$waypoints(new RealmList<Waypoint>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Waypoint item = com_syrolix_bivy_model_WaypointRealmProxy.createUsingJsonStream(realm, reader);
                        objProxy.realmGet$waypoints().add(item);
                    }
                    reader.endArray();
                }
            } else {
                // Names that match no field are skipped whole, nested values included, so extra
                // JSON members are ignored.
                reader.skipValue();
            }
        }
        reader.endObject();
        // A stream without primaryKeyId is rejected only here, after every other field has been
        // read.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'primaryKeyId'.");
        }
        // Only now is the object written: copyToRealmOrUpdate updates the row with the same
        // primaryKeyId or creates one, and returns the managed object.
        return realm.copyToRealmOrUpdate(obj);
    }

    public static com_syrolix_bivy_model_AdventureDetailsRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // set must come before the constructor because realm$injectObjectContext reads the context
        // during construction. clear comes after it so that a later proxy built on this thread
        // does not pick up this row.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(AdventureDetails.class), false, Collections.<String>emptyList());
        com_syrolix_bivy_model_AdventureDetailsRealmProxy obj = new com_syrolix_bivy_model_AdventureDetailsRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Turns a possibly unmanaged AdventureDetails into a managed one. Objects already in this
     * realm are returned unchanged, and objects already handled in this call come from the cache.
     * The rest are either updated in place, when update is requested and a row with the same key
     * exists, or copied into a new row.
     */
    public static AdventureDetails copyOrUpdate(Realm realm, AdventureDetailsColumnInfo columnInfo, AdventureDetails object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A proxy from a live realm is not copied. Frozen objects, and proxies whose realm is
        // null, skip this block and are copied like unmanaged ones.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // A managed object from a Realm on another thread is refused outright rather than
            // copied.
            if (otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // Only the file path is compared, so two Realm instances opened on the same file count
            // as the same target, and the object is returned unchanged.
            if (otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps each source object to its managed counterpart for the current copy. A hit
        // means this object was already handled in this call tree, which is how shared or cyclic
        // references end up on one row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (AdventureDetails) cachedRealmObject;
        }

        com_syrolix_bivy_model_AdventureDetailsRealmProxy realmObject = null;
        boolean canUpdate = update;
        // When an update is requested, the source's primary key, null included, picks an existing
        // row. A match builds a proxy on that row and caches it before update() runs. No match
        // switches to copy, which still receives the original update flag for nested objects.
        if (canUpdate) {
            Table table = realm.getTable(AdventureDetails.class);
            long pkColumnKey = columnInfo.primaryKeyIdColKey;
            String value = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$primaryKeyId();
            long objKey = Table.NO_MATCH;
            if (value == null) {
                objKey = table.findFirstNull(pkColumnKey);
            } else {
                objKey = table.findFirstString(pkColumnKey, value);
            }
            if (objKey == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // Default values are refused while binding to the found row, so construction
                    // cannot overwrite stored columns before update() writes the source's values.
                    objectContext.set(realm, table.getUncheckedRow(objKey), columnInfo, false, Collections.<String>emptyList());
                    realmObject = new com_syrolix_bivy_model_AdventureDetailsRealmProxy();
                    cache.put(object, realmObject);
                } finally {
                    objectContext.clear();
                }
            }
        }

        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from a source object. All scalar columns go into an OsObjectBuilder, the
     * row is created in one step, and only then are links and lists filled.
     */
    public static AdventureDetails copy(Realm realm, AdventureDetailsColumnInfo columnInfo, AdventureDetails newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // copy is public and can be called without going through copyOrUpdate, so it checks the
        // cache itself.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (AdventureDetails) cachedRealmObject;
        }

        com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface unmanagedSource = (com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) newObject;

        Table table = realm.getTable(AdventureDetails.class);
        // The same flags go to this builder and to every nested copyOrUpdate, so one import
        // setting covers the whole object graph.
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.primaryKeyIdColKey, unmanagedSource.realmGet$primaryKeyId());
        builder.addInteger(columnInfo.adventureIdColKey, unmanagedSource.realmGet$adventureId());
        builder.addString(columnInfo.cityColKey, unmanagedSource.realmGet$city());
        builder.addString(columnInfo.countryColKey, unmanagedSource.realmGet$country());
        builder.addDate(columnInfo.dateCreatedColKey, unmanagedSource.realmGet$dateCreated());
        builder.addDate(columnInfo.dateModifiedColKey, unmanagedSource.realmGet$dateModified());
        builder.addDouble(columnInfo.elevationColKey, unmanagedSource.realmGet$elevation());
        builder.addDouble(columnInfo.avgSpeedColKey, unmanagedSource.realmGet$avgSpeed());
        builder.addDouble(columnInfo.topSpeedColKey, unmanagedSource.realmGet$topSpeed());
        builder.addFloat(columnInfo.caloriesBurnedColKey, unmanagedSource.realmGet$caloriesBurned());
        builder.addDouble(columnInfo.elevationDownhillColKey, unmanagedSource.realmGet$elevationDownhill());
        builder.addDouble(columnInfo.elevationMaxColKey, unmanagedSource.realmGet$elevationMax());
        builder.addDouble(columnInfo.elevationMinColKey, unmanagedSource.realmGet$elevationMin());
        builder.addDouble(columnInfo.elevUpColKey, unmanagedSource.realmGet$elevUp());
        builder.addDate(columnInfo.lastAccessedColKey, unmanagedSource.realmGet$lastAccessed());
        builder.addDouble(columnInfo.lengthColKey, unmanagedSource.realmGet$length());
        builder.addBoolean(columnInfo.outNBackColKey, unmanagedSource.realmGet$outNBack());
        builder.addString(columnInfo.stateColKey, unmanagedSource.realmGet$state());
        builder.addInteger(columnInfo.userClimbingLevelColKey, unmanagedSource.realmGet$userClimbingLevel());
        builder.addInteger(columnInfo.userContributeLevelColKey, unmanagedSource.realmGet$userContributeLevel());
        builder.addInteger(columnInfo.userIdColKey, unmanagedSource.realmGet$userId());
        builder.addString(columnInfo.userNameColKey, unmanagedSource.realmGet$userName());
        builder.addInteger(columnInfo.userTrailsLevelColKey, unmanagedSource.realmGet$userTrailsLevel());
        builder.addBoolean(columnInfo.userUploadedColKey, unmanagedSource.realmGet$userUploaded());
        builder.addInteger(columnInfo.userWaterwaysLevelColKey, unmanagedSource.realmGet$userWaterwaysLevel());
        builder.addInteger(columnInfo.restTimeColKey, unmanagedSource.realmGet$restTime());
        builder.addInteger(columnInfo.trailIdColKey, unmanagedSource.realmGet$trailId());

        // Create the object and cache it before the references are set, so cycles resolve through the cache
        Row row = builder.createNewObject();
        // newProxyInstance binds with default values refused, so constructing the proxy does not
        // overwrite the columns just written by the builder.
        com_syrolix_bivy_model_AdventureDetailsRealmProxy managedCopy = newProxyInstance(realm, row);
        cache.put(newObject, managedCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        Trail trailObj = unmanagedSource.realmGet$trail();
        // A null trail is written as a null link. Otherwise a managed Trail already in the cache
        // is reused, or TrailRealmProxy.copyOrUpdate copies it with the same update flag, cache
        // and flags.
        if (trailObj == null) {
            managedCopy.realmSet$trail(null);
        } else {
            Trail cachetrail = (Trail) cache.get(trailObj);
            if (cachetrail != null) {
                managedCopy.realmSet$trail(cachetrail);
            } else {
                managedCopy.realmSet$trail(com_syrolix_bivy_model_TrailRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_TrailRealmProxy.TrailColumnInfo) realm.getSchema().getColumnInfo(Trail.class), trailObj, update, cache, flags));
            }
        }

        RealmList<Photo> photosUnmanagedList = unmanagedSource.realmGet$photos();
        // A null source list leaves the new row's list empty. Otherwise the list is cleared and
        // the source items are appended in order, each taken from the cache or copied through
        // PhotoRealmProxy.copyOrUpdate.
        if (photosUnmanagedList != null) {
            RealmList<Photo> photosManagedList = managedCopy.realmGet$photos();
            photosManagedList.clear();
            for (int i = 0; i < photosUnmanagedList.size(); i++) {
                Photo photosUnmanagedItem = photosUnmanagedList.get(i);
                Photo cachephotos = (Photo) cache.get(photosUnmanagedItem);
                if (cachephotos != null) {
                    photosManagedList.add(cachephotos);
                } else {
                    photosManagedList.add(com_syrolix_bivy_model_PhotoRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_PhotoRealmProxy.PhotoColumnInfo) realm.getSchema().getColumnInfo(Photo.class), photosUnmanagedItem, update, cache, flags));
                }
            }
        }

        // Waypoints follow the same steps as photos: a null source list leaves the new list empty;
        // otherwise items are resolved through the cache or copied, then appended in order.
        RealmList<Waypoint> waypointsUnmanagedList = unmanagedSource.realmGet$waypoints();
        if (waypointsUnmanagedList != null) {
            RealmList<Waypoint> waypointsManagedList = managedCopy.realmGet$waypoints();
            waypointsManagedList.clear();
            for (int i = 0; i < waypointsUnmanagedList.size(); i++) {
                Waypoint waypointsUnmanagedItem = waypointsUnmanagedList.get(i);
                Waypoint cachewaypoints = (Waypoint) cache.get(waypointsUnmanagedItem);
                if (cachewaypoints != null) {
                    waypointsManagedList.add(cachewaypoints);
                } else {
                    waypointsManagedList.add(com_syrolix_bivy_model_WaypointRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_WaypointRealmProxy.WaypointColumnInfo) realm.getSchema().getColumnInfo(Waypoint.class), waypointsUnmanagedItem, update, cache, flags));
                }
            }
        }

        return managedCopy;
    }

    /**
     * Writes an object straight to the table through native setters without building a proxy, and
     * returns the new row's object key. Unlike insertOrUpdate, it does not overwrite an existing
     * row with the same primary key, and it does not write null strings or dates.
     */
    @SuppressWarnings("cast")
    public static long insert(Realm realm, AdventureDetails object, Map<RealmModel, Long> cache) {
        // An object already managed by a live realm at the same path is not inserted again: its
        // existing key is returned and nothing is written.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(AdventureDetails.class);
        long tableNativePtr = table.getNativePtr();
        AdventureDetailsColumnInfo columnInfo = (AdventureDetailsColumnInfo) realm.getSchema().getColumnInfo(AdventureDetails.class);
        // primaryKeyColumnIndex holds the column key from columnInfo. rowIndex below holds an
        // object key returned by the lookup or by createRowWithPrimaryKey.
        long primaryKeyColumnIndex = columnInfo.primaryKeyIdColKey;
        long rowIndex = Table.NO_MATCH;
        String value = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$primaryKeyId();
        if (value == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, primaryKeyColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, primaryKeyColumnIndex, value);
        }
        // A new row is created with the key already set. A row that already holds the same key is
        // passed to throwDuplicatePrimaryKeyException instead of being written.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, value);
        } else {
            Table.throwDuplicatePrimaryKeyException(value);
        }
        // The key is cached before the links are followed, so any nested insert that reaches this
        // object again finds its key instead of inserting it a second time.
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.adventureIdColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$adventureId(), false);
        String realmGet$city = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$city();
        // A null city is skipped rather than written as null; the row was created in this call, so
        // the column keeps the value createRowWithPrimaryKey gave it.
        if (realmGet$city != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.cityColKey, rowIndex, realmGet$city, false);
        }
        String realmGet$country = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$country();
        if (realmGet$country != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.countryColKey, rowIndex, realmGet$country, false);
        }
        java.util.Date realmGet$dateCreated = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$dateCreated();
        if (realmGet$dateCreated != null) {
            // Dates are stored from getTime in milliseconds, so a Date of 1500 ms is stored as
            // 1500.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateCreatedColKey, rowIndex, realmGet$dateCreated.getTime(), false);
        }
        java.util.Date realmGet$dateModified = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$dateModified();
        if (realmGet$dateModified != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateModifiedColKey, rowIndex, realmGet$dateModified.getTime(), false);
        }
        Table.nativeSetDouble(tableNativePtr, columnInfo.elevationColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$elevation(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.avgSpeedColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$avgSpeed(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.topSpeedColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$topSpeed(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.caloriesBurnedColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$caloriesBurned(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.elevationDownhillColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$elevationDownhill(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.elevationMaxColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$elevationMax(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.elevationMinColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$elevationMin(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.elevUpColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$elevUp(), false);
        java.util.Date realmGet$lastAccessed = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$lastAccessed();
        if (realmGet$lastAccessed != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastAccessedColKey, rowIndex, realmGet$lastAccessed.getTime(), false);
        }
        Table.nativeSetDouble(tableNativePtr, columnInfo.lengthColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$length(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.outNBackColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$outNBack(), false);
        String realmGet$state = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$state();
        if (realmGet$state != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.stateColKey, rowIndex, realmGet$state, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.userClimbingLevelColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$userClimbingLevel(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.userContributeLevelColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$userContributeLevel(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.userIdColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$userId(), false);
        String realmGet$userName = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$userName();
        if (realmGet$userName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userNameColKey, rowIndex, realmGet$userName, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.userTrailsLevelColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$userTrailsLevel(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.userUploadedColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$userUploaded(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.userWaterwaysLevelColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$userWaterwaysLevel(), false);

        // The trail link reuses a key already in the cache, or first inserts the Trail through its
        // own proxy. A null trail leaves the link unset.
        Trail trailObj = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$trail();
        if (trailObj != null) {
            Long cacheTrail = cache.get(trailObj);
            if (cacheTrail == null) {
                cacheTrail = com_syrolix_bivy_model_TrailRealmProxy.insert(realm, trailObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.trailColKey, rowIndex, cacheTrail, false);
        }

        RealmList<Photo> photosList = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$photos();
        if (photosList != null) {
            // Items are appended without clearing the list, since the row was created in this
            // call. Each item reuses a cached key or is inserted through PhotoRealmProxy.insert,
            // and the same item appearing twice is appended twice with one key.
            OsList osList0 = new OsList(table.getUncheckedRow(rowIndex), columnInfo.photosColKey);
            for (Photo photosItem : photosList) {
                Long cachePhotos = cache.get(photosItem);
                if (cachePhotos == null) {
                    cachePhotos = com_syrolix_bivy_model_PhotoRealmProxy.insert(realm, photosItem, cache);
                }
                osList0.addRow(cachePhotos);
            }
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.restTimeColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$restTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.trailIdColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$trailId(), false);

        RealmList<Waypoint> waypointsList = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$waypoints();
        if (waypointsList != null) {
            OsList osList2 = new OsList(table.getUncheckedRow(rowIndex), columnInfo.waypointsColKey);
            for (Waypoint waypointsItem : waypointsList) {
                Long cacheWaypoints = cache.get(waypointsItem);
                if (cacheWaypoints == null) {
                    cacheWaypoints = com_syrolix_bivy_model_WaypointRealmProxy.insert(realm, waypointsItem, cache);
                }
                osList2.addRow(cacheWaypoints);
            }
        }
        return rowIndex;
    }

    /**
     * Same per-object steps as the single insert, but the table, pointer and column info are
     * fetched once for the whole iterator. Objects already in the cache are skipped. A duplicate
     * primary key is still passed to throwDuplicatePrimaryKeyException partway through, after
     * earlier objects have been written.
     */
    @SuppressWarnings("cast")
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(AdventureDetails.class);
        long tableNativePtr = table.getNativePtr();
        AdventureDetailsColumnInfo columnInfo = (AdventureDetailsColumnInfo) realm.getSchema().getColumnInfo(AdventureDetails.class);
        long primaryKeyColumnIndex = columnInfo.primaryKeyIdColKey;
        AdventureDetails object = null;
        while (objects.hasNext()) {
            // Each element is cast to AdventureDetails, so the iterator may hold only this model
            // type.
            object = (AdventureDetails) objects.next();
            // Objects already written earlier in this call, by this loop or by a nested insert,
            // are skipped.
            if (cache.containsKey(object)) {
                continue;
            }
            // A managed object from this realm is not written again; only its key is recorded, so
            // that links from later objects can use it.
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                continue;
            }
            long rowIndex = Table.NO_MATCH;
            String value = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$primaryKeyId();
            if (value == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, primaryKeyColumnIndex);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, primaryKeyColumnIndex, value);
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, value);
            } else {
                Table.throwDuplicatePrimaryKeyException(value);
            }
            cache.put(object, rowIndex);
            Table.nativeSetLong(tableNativePtr, columnInfo.adventureIdColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$adventureId(), false);
            String realmGet$city = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$city();
            if (realmGet$city != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.cityColKey, rowIndex, realmGet$city, false);
            }
            String realmGet$country = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$country();
            if (realmGet$country != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.countryColKey, rowIndex, realmGet$country, false);
            }
            java.util.Date realmGet$dateCreated = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$dateCreated();
            if (realmGet$dateCreated != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateCreatedColKey, rowIndex, realmGet$dateCreated.getTime(), false);
            }
            java.util.Date realmGet$dateModified = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$dateModified();
            if (realmGet$dateModified != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateModifiedColKey, rowIndex, realmGet$dateModified.getTime(), false);
            }
            Table.nativeSetDouble(tableNativePtr, columnInfo.elevationColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$elevation(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.avgSpeedColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$avgSpeed(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.topSpeedColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$topSpeed(), false);
            Table.nativeSetFloat(tableNativePtr, columnInfo.caloriesBurnedColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$caloriesBurned(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.elevationDownhillColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$elevationDownhill(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.elevationMaxColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$elevationMax(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.elevationMinColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$elevationMin(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.elevUpColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$elevUp(), false);
            java.util.Date realmGet$lastAccessed = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$lastAccessed();
            if (realmGet$lastAccessed != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastAccessedColKey, rowIndex, realmGet$lastAccessed.getTime(), false);
            }
            Table.nativeSetDouble(tableNativePtr, columnInfo.lengthColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$length(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.outNBackColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$outNBack(), false);
            String realmGet$state = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$state();
            if (realmGet$state != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.stateColKey, rowIndex, realmGet$state, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.userClimbingLevelColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$userClimbingLevel(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.userContributeLevelColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$userContributeLevel(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.userIdColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$userId(), false);
            String realmGet$userName = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$userName();
            if (realmGet$userName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.userNameColKey, rowIndex, realmGet$userName, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.userTrailsLevelColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$userTrailsLevel(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.userUploadedColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$userUploaded(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.userWaterwaysLevelColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$userWaterwaysLevel(), false);

            Trail trailObj = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$trail();
            if (trailObj != null) {
                Long cacheTrail = cache.get(trailObj);
                if (cacheTrail == null) {
                    cacheTrail = com_syrolix_bivy_model_TrailRealmProxy.insert(realm, trailObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.trailColKey, rowIndex, cacheTrail, false);
            }

            RealmList<Photo> photosList = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$photos();
            if (photosList != null) {
                OsList osList0 = new OsList(table.getUncheckedRow(rowIndex), columnInfo.photosColKey);
                for (Photo photosItem : photosList) {
                    Long cachePhotos = cache.get(photosItem);
                    if (cachePhotos == null) {
                        cachePhotos = com_syrolix_bivy_model_PhotoRealmProxy.insert(realm, photosItem, cache);
                    }
                    osList0.addRow(cachePhotos);
                }
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.restTimeColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$restTime(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.trailIdColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$trailId(), false);

            RealmList<Waypoint> waypointsList = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$waypoints();
            if (waypointsList != null) {
                OsList osList2 = new OsList(table.getUncheckedRow(rowIndex), columnInfo.waypointsColKey);
                for (Waypoint waypointsItem : waypointsList) {
                    Long cacheWaypoints = cache.get(waypointsItem);
                    if (cacheWaypoints == null) {
                        cacheWaypoints = com_syrolix_bivy_model_WaypointRealmProxy.insert(realm, waypointsItem, cache);
                    }
                    osList2.addRow(cacheWaypoints);
                }
            }
        }
    }

    /**
     * Like insert, but an existing row with the same primary key is overwritten instead of
     * rejected, so every column is written explicitly. Null strings and dates become nulls, a null
     * trail clears the link, and lists are replaced. Returns the row's object key.
     */
    @SuppressWarnings("cast")
    public static long insertOrUpdate(Realm realm, AdventureDetails object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(AdventureDetails.class);
        long tableNativePtr = table.getNativePtr();
        AdventureDetailsColumnInfo columnInfo = (AdventureDetailsColumnInfo) realm.getSchema().getColumnInfo(AdventureDetails.class);
        long primaryKeyColumnIndex = columnInfo.primaryKeyIdColKey;
        long rowIndex = Table.NO_MATCH;
        String value = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$primaryKeyId();
        if (value == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, primaryKeyColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, primaryKeyColumnIndex, value);
        }
        // No duplicate check: a matching row is reused, and every column below overwrites its old
        // value.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, value);
        }
        cache.put(object, rowIndex);
        Table.nativeSetLong(tableNativePtr, columnInfo.adventureIdColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$adventureId(), false);
        String realmGet$city = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$city();
        if (realmGet$city != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.cityColKey, rowIndex, realmGet$city, false);
        } else {
            // The explicit setNull is needed because the row may already exist and still hold an
            // older city; the same applies to each nullable column below.
            Table.nativeSetNull(tableNativePtr, columnInfo.cityColKey, rowIndex, false);
        }
        String realmGet$country = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$country();
        if (realmGet$country != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.countryColKey, rowIndex, realmGet$country, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.countryColKey, rowIndex, false);
        }
        java.util.Date realmGet$dateCreated = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$dateCreated();
        if (realmGet$dateCreated != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateCreatedColKey, rowIndex, realmGet$dateCreated.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.dateCreatedColKey, rowIndex, false);
        }
        java.util.Date realmGet$dateModified = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$dateModified();
        if (realmGet$dateModified != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateModifiedColKey, rowIndex, realmGet$dateModified.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.dateModifiedColKey, rowIndex, false);
        }
        Table.nativeSetDouble(tableNativePtr, columnInfo.elevationColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$elevation(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.avgSpeedColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$avgSpeed(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.topSpeedColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$topSpeed(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.caloriesBurnedColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$caloriesBurned(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.elevationDownhillColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$elevationDownhill(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.elevationMaxColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$elevationMax(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.elevationMinColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$elevationMin(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.elevUpColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$elevUp(), false);
        java.util.Date realmGet$lastAccessed = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$lastAccessed();
        if (realmGet$lastAccessed != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastAccessedColKey, rowIndex, realmGet$lastAccessed.getTime(), false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lastAccessedColKey, rowIndex, false);
        }
        Table.nativeSetDouble(tableNativePtr, columnInfo.lengthColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$length(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.outNBackColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$outNBack(), false);
        String realmGet$state = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$state();
        if (realmGet$state != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.stateColKey, rowIndex, realmGet$state, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.stateColKey, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.userClimbingLevelColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$userClimbingLevel(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.userContributeLevelColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$userContributeLevel(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.userIdColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$userId(), false);
        String realmGet$userName = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$userName();
        if (realmGet$userName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userNameColKey, rowIndex, realmGet$userName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.userNameColKey, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.userTrailsLevelColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$userTrailsLevel(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.userUploadedColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$userUploaded(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.userWaterwaysLevelColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$userWaterwaysLevel(), false);

        Trail trailObj = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$trail();
        if (trailObj != null) {
            Long cacheTrail = cache.get(trailObj);
            if (cacheTrail == null) {
                cacheTrail = com_syrolix_bivy_model_TrailRealmProxy.insertOrUpdate(realm, trailObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.trailColKey, rowIndex, cacheTrail, false);
        } else {
            // nativeNullifyLink clears an existing link when the source has no trail, so an update
            // does not leave an old Trail attached.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.trailColKey, rowIndex);
        }

        // Photos follow the setter's rule. With two stored photos and a two-item source, slots 0
        // and 1 are overwritten in place; with a three-item source, the list is emptied and all
        // three are appended. Each item's key comes from the cache or a nested insertOrUpdate.
        OsList osList0 = new OsList(table.getUncheckedRow(rowIndex), columnInfo.photosColKey);
        RealmList<Photo> photosList = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$photos();
        if (photosList != null && photosList.size() == osList0.size()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            int objects = photosList.size();
            for (int i = 0; i < objects; i++) {
                Photo photosItem = photosList.get(i);
                Long cachePhotos = cache.get(photosItem);
                if (cachePhotos == null) {
                    cachePhotos = com_syrolix_bivy_model_PhotoRealmProxy.insertOrUpdate(realm, photosItem, cache);
                }
                osList0.setRow(i, cachePhotos);
            }
        } else {
            // removeAll comes before the null test, so a null photos list on the source leaves the
            // stored list empty.
            osList0.removeAll();
            if (photosList != null) {
                for (Photo photosItem : photosList) {
                    Long cachePhotos = cache.get(photosItem);
                    if (cachePhotos == null) {
                        cachePhotos = com_syrolix_bivy_model_PhotoRealmProxy.insertOrUpdate(realm, photosItem, cache);
                    }
                    osList0.addRow(cachePhotos);
                }
            }
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.restTimeColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$restTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.trailIdColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$trailId(), false);

        OsList osList2 = new OsList(table.getUncheckedRow(rowIndex), columnInfo.waypointsColKey);
        RealmList<Waypoint> waypointsList = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$waypoints();
        if (waypointsList != null && waypointsList.size() == osList2.size()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            int objects = waypointsList.size();
            for (int i = 0; i < objects; i++) {
                Waypoint waypointsItem = waypointsList.get(i);
                Long cacheWaypoints = cache.get(waypointsItem);
                if (cacheWaypoints == null) {
                    cacheWaypoints = com_syrolix_bivy_model_WaypointRealmProxy.insertOrUpdate(realm, waypointsItem, cache);
                }
                osList2.setRow(i, cacheWaypoints);
            }
        } else {
            osList2.removeAll();
            if (waypointsList != null) {
                for (Waypoint waypointsItem : waypointsList) {
                    Long cacheWaypoints = cache.get(waypointsItem);
                    if (cacheWaypoints == null) {
                        cacheWaypoints = com_syrolix_bivy_model_WaypointRealmProxy.insertOrUpdate(realm, waypointsItem, cache);
                    }
                    osList2.addRow(cacheWaypoints);
                }
            }
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate. The table and column info are fetched once, and objects
     * already in the cache, or already managed in this realm, are recorded or skipped rather than
     * written again.
     */
    @SuppressWarnings("cast")
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(AdventureDetails.class);
        long tableNativePtr = table.getNativePtr();
        AdventureDetailsColumnInfo columnInfo = (AdventureDetailsColumnInfo) realm.getSchema().getColumnInfo(AdventureDetails.class);
        long primaryKeyColumnIndex = columnInfo.primaryKeyIdColKey;
        AdventureDetails object = null;
        while (objects.hasNext()) {
            object = (AdventureDetails) objects.next();
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                continue;
            }
            long rowIndex = Table.NO_MATCH;
            String value = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$primaryKeyId();
            if (value == null) {
                rowIndex = Table.nativeFindFirstNull(tableNativePtr, primaryKeyColumnIndex);
            } else {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, primaryKeyColumnIndex, value);
            }
            // Two distinct source objects in the iterator that share a primary key end on the same
            // row, and the later one's values replace the earlier's.
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, primaryKeyColumnIndex, value);
            }
            cache.put(object, rowIndex);
            Table.nativeSetLong(tableNativePtr, columnInfo.adventureIdColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$adventureId(), false);
            String realmGet$city = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$city();
            if (realmGet$city != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.cityColKey, rowIndex, realmGet$city, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.cityColKey, rowIndex, false);
            }
            String realmGet$country = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$country();
            if (realmGet$country != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.countryColKey, rowIndex, realmGet$country, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.countryColKey, rowIndex, false);
            }
            java.util.Date realmGet$dateCreated = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$dateCreated();
            if (realmGet$dateCreated != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateCreatedColKey, rowIndex, realmGet$dateCreated.getTime(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.dateCreatedColKey, rowIndex, false);
            }
            java.util.Date realmGet$dateModified = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$dateModified();
            if (realmGet$dateModified != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateModifiedColKey, rowIndex, realmGet$dateModified.getTime(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.dateModifiedColKey, rowIndex, false);
            }
            Table.nativeSetDouble(tableNativePtr, columnInfo.elevationColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$elevation(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.avgSpeedColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$avgSpeed(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.topSpeedColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$topSpeed(), false);
            Table.nativeSetFloat(tableNativePtr, columnInfo.caloriesBurnedColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$caloriesBurned(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.elevationDownhillColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$elevationDownhill(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.elevationMaxColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$elevationMax(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.elevationMinColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$elevationMin(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.elevUpColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$elevUp(), false);
            java.util.Date realmGet$lastAccessed = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$lastAccessed();
            if (realmGet$lastAccessed != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastAccessedColKey, rowIndex, realmGet$lastAccessed.getTime(), false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.lastAccessedColKey, rowIndex, false);
            }
            Table.nativeSetDouble(tableNativePtr, columnInfo.lengthColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$length(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.outNBackColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$outNBack(), false);
            String realmGet$state = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$state();
            if (realmGet$state != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.stateColKey, rowIndex, realmGet$state, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.stateColKey, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.userClimbingLevelColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$userClimbingLevel(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.userContributeLevelColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$userContributeLevel(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.userIdColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$userId(), false);
            String realmGet$userName = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$userName();
            if (realmGet$userName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.userNameColKey, rowIndex, realmGet$userName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.userNameColKey, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.userTrailsLevelColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$userTrailsLevel(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.userUploadedColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$userUploaded(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.userWaterwaysLevelColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$userWaterwaysLevel(), false);

            Trail trailObj = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$trail();
            if (trailObj != null) {
                Long cacheTrail = cache.get(trailObj);
                if (cacheTrail == null) {
                    cacheTrail = com_syrolix_bivy_model_TrailRealmProxy.insertOrUpdate(realm, trailObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.trailColKey, rowIndex, cacheTrail, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.trailColKey, rowIndex);
            }

            OsList osList0 = new OsList(table.getUncheckedRow(rowIndex), columnInfo.photosColKey);
            RealmList<Photo> photosList = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$photos();
            if (photosList != null && photosList.size() == osList0.size()) {
                // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
                int objects1 = photosList.size();
                for (int i = 0; i < objects1; i++) {
                    Photo photosItem = photosList.get(i);
                    Long cachePhotos = cache.get(photosItem);
                    if (cachePhotos == null) {
                        cachePhotos = com_syrolix_bivy_model_PhotoRealmProxy.insertOrUpdate(realm, photosItem, cache);
                    }
                    osList0.setRow(i, cachePhotos);
                }
            } else {
                osList0.removeAll();
                if (photosList != null) {
                    for (Photo photosItem : photosList) {
                        Long cachePhotos = cache.get(photosItem);
                        if (cachePhotos == null) {
                            cachePhotos = com_syrolix_bivy_model_PhotoRealmProxy.insertOrUpdate(realm, photosItem, cache);
                        }
                        osList0.addRow(cachePhotos);
                    }
                }
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.restTimeColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$restTime(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.trailIdColKey, rowIndex, ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$trailId(), false);

            OsList osList2 = new OsList(table.getUncheckedRow(rowIndex), columnInfo.waypointsColKey);
            RealmList<Waypoint> waypointsList = ((com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) object).realmGet$waypoints();
            if (waypointsList != null && waypointsList.size() == osList2.size()) {
                // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
                int objects1 = waypointsList.size();
                for (int i = 0; i < objects1; i++) {
                    Waypoint waypointsItem = waypointsList.get(i);
                    Long cacheWaypoints = cache.get(waypointsItem);
                    if (cacheWaypoints == null) {
                        cacheWaypoints = com_syrolix_bivy_model_WaypointRealmProxy.insertOrUpdate(realm, waypointsItem, cache);
                    }
                    osList2.setRow(i, cacheWaypoints);
                }
            } else {
                osList2.removeAll();
                if (waypointsList != null) {
                    for (Waypoint waypointsItem : waypointsList) {
                        Long cacheWaypoints = cache.get(waypointsItem);
                        if (cacheWaypoints == null) {
                            cacheWaypoints = com_syrolix_bivy_model_WaypointRealmProxy.insertOrUpdate(realm, waypointsItem, cache);
                        }
                        osList2.addRow(cacheWaypoints);
                    }
                }
            }
        }
    }

    /**
     * Builds an unmanaged copy of a managed object, following links down to maxDepth levels. Links
     * are followed at currentDepth + 1, and when currentDepth equals maxDepth the lists are set to
     * null rather than copied. The cache records, for each managed object, its copy and the
     * shallowest depth at which the copy was filled.
     */
    public static AdventureDetails createDetachedCopy(AdventureDetails realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Beyond the depth limit the result is null. For example, an AdventureDetails reached at
        // depth 2 with maxDepth 1 returns null, as does a null realmObject at any depth.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // The cache maps each managed object to its unmanaged copy, so shared and cyclic
        // references become shared references between the copies.
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        AdventureDetails unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new AdventureDetails();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // A copy made at the same or a shallower depth already holds at least as much of
                // the graph, so it is returned as is.
                return (AdventureDetails) cachedObject.object;
            }
            // Worked case with maxDepth 2: first met at depth 2, the object is copied with its
            // lists null. Met again at depth 1, which is less than 2, the same copy is refilled
            // from depth 1, so its lists are now copied, and minDepth becomes 1. Met at depth 3
            // later, it is returned unchanged.
            unmanagedObject = (AdventureDetails) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        final Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface unmanagedCopy = (com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) unmanagedObject;
        com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface realmSource = (com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) realmObject;
        // nextDepth is passed to the trail copy and to every list element, so each hop along a
        // link uses up one level.
        int nextDepth = currentDepth + 1;

        // Deep copy of primaryKeyId
        unmanagedCopy.realmSet$primaryKeyId(realmSource.realmGet$primaryKeyId());

        // Deep copy of adventureId
        unmanagedCopy.realmSet$adventureId(realmSource.realmGet$adventureId());

        // Deep copy of city
        unmanagedCopy.realmSet$city(realmSource.realmGet$city());

        // Deep copy of country
        unmanagedCopy.realmSet$country(realmSource.realmGet$country());

        // Deep copy of dateCreated
        unmanagedCopy.realmSet$dateCreated(realmSource.realmGet$dateCreated());

        // Deep copy of dateModified
        unmanagedCopy.realmSet$dateModified(realmSource.realmGet$dateModified());

        // Deep copy of elevation
        unmanagedCopy.realmSet$elevation(realmSource.realmGet$elevation());

        // Deep copy of avgSpeed
        unmanagedCopy.realmSet$avgSpeed(realmSource.realmGet$avgSpeed());

        // Deep copy of topSpeed
        unmanagedCopy.realmSet$topSpeed(realmSource.realmGet$topSpeed());

        // Deep copy of caloriesBurned
        unmanagedCopy.realmSet$caloriesBurned(realmSource.realmGet$caloriesBurned());

        // Deep copy of elevationDownhill
        unmanagedCopy.realmSet$elevationDownhill(realmSource.realmGet$elevationDownhill());

        // Deep copy of elevationMax
        unmanagedCopy.realmSet$elevationMax(realmSource.realmGet$elevationMax());

        // Deep copy of elevationMin
        unmanagedCopy.realmSet$elevationMin(realmSource.realmGet$elevationMin());

        // Deep copy of elevUp
        unmanagedCopy.realmSet$elevUp(realmSource.realmGet$elevUp());

        // Deep copy of lastAccessed
        unmanagedCopy.realmSet$lastAccessed(realmSource.realmGet$lastAccessed());

        // Deep copy of length
        unmanagedCopy.realmSet$length(realmSource.realmGet$length());

        // Deep copy of outNBack
        unmanagedCopy.realmSet$outNBack(realmSource.realmGet$outNBack());

        // Deep copy of state
        unmanagedCopy.realmSet$state(realmSource.realmGet$state());

        // Deep copy of userClimbingLevel
        unmanagedCopy.realmSet$userClimbingLevel(realmSource.realmGet$userClimbingLevel());

        // Deep copy of userContributeLevel
        unmanagedCopy.realmSet$userContributeLevel(realmSource.realmGet$userContributeLevel());

        // Deep copy of userId
        unmanagedCopy.realmSet$userId(realmSource.realmGet$userId());

        // Deep copy of userName
        unmanagedCopy.realmSet$userName(realmSource.realmGet$userName());

        // Deep copy of userTrailsLevel
        unmanagedCopy.realmSet$userTrailsLevel(realmSource.realmGet$userTrailsLevel());

        // Deep copy of userUploaded
        unmanagedCopy.realmSet$userUploaded(realmSource.realmGet$userUploaded());

        // Deep copy of userWaterwaysLevel
        unmanagedCopy.realmSet$userWaterwaysLevel(realmSource.realmGet$userWaterwaysLevel());

        // Deep copy of trail
        unmanagedCopy.realmSet$trail(com_syrolix_bivy_model_TrailRealmProxy.createDetachedCopy(realmSource.realmGet$trail(), nextDepth, maxDepth, cache));

        // Deep copy of photos
        if (currentDepth == maxDepth) {
            // At the depth limit the list is set to null, not to an empty list, so callers see
            // null for a list that was not copied and an empty list for one that was copied and
            // had no items.
            unmanagedCopy.realmSet$photos(null);
        } else {
            RealmList<Photo> managedlistValue = realmSource.realmGet$photos();
            RealmList<Photo> unmanagedlistValue = new RealmList<Photo>();
            // The empty list is attached to the copy before it is filled; each Photo copy uses the
            // same cache and nextDepth.
            unmanagedCopy.realmSet$photos(unmanagedlistValue);
            int nextDepth2 = nextDepth;
            int size = managedlistValue.size();
            for (int i2 = 0; i2 < size; i2++) {
                Photo item = managedlistValue.get(i2);
                Photo photo = com_syrolix_bivy_model_PhotoRealmProxy.createDetachedCopy(item, nextDepth2, maxDepth, cache);
                unmanagedlistValue.add(photo);
            }
        }

        // Deep copy of restTime
        unmanagedCopy.realmSet$restTime(realmSource.realmGet$restTime());

        // Deep copy of trailId
        unmanagedCopy.realmSet$trailId(realmSource.realmGet$trailId());

        // Deep copy of waypoints
        if (currentDepth == maxDepth) {
            // Same depth rule for waypoints: null at the limit, otherwise a new list filled with
            // detached copies at nextDepth.
            unmanagedCopy.realmSet$waypoints(null);
        } else {
            RealmList<Waypoint> managedlistValue = realmSource.realmGet$waypoints();
            RealmList<Waypoint> unmanagedlistValue = new RealmList<Waypoint>();
            unmanagedCopy.realmSet$waypoints(unmanagedlistValue);
            int size = managedlistValue.size();
            for (int i3 = 0; i3 < size; i3++) {
                Waypoint item = managedlistValue.get(i3);
                Waypoint waypoint = com_syrolix_bivy_model_WaypointRealmProxy.createDetachedCopy(item, nextDepth, maxDepth, cache);
                unmanagedlistValue.add(waypoint);
            }
        }

        return unmanagedObject;
    }

    /**
     * Overwrites an existing managed row with every field of the source in one
     * updateExistingTopLevelObject call, and returns the realmObject passed in rather than a new
     * proxy. Linked objects come from the cache or are copied with update true. A null list in the
     * source is written as an empty list, which clears the stored one.
     */
    public static AdventureDetails update(Realm realm, AdventureDetailsColumnInfo columnInfo, AdventureDetails realmObject, AdventureDetails newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface realmObjectTarget = (com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) realmObject;
        com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface realmObjectSource = (com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface) newObject;
        Table table = realm.getTable(AdventureDetails.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // The primary key is written back with the source's value, which is the value copyOrUpdate
        // used to find this row.
        builder.addString(columnInfo.primaryKeyIdColKey, realmObjectSource.realmGet$primaryKeyId());
        builder.addInteger(columnInfo.adventureIdColKey, realmObjectSource.realmGet$adventureId());
        builder.addString(columnInfo.cityColKey, realmObjectSource.realmGet$city());
        builder.addString(columnInfo.countryColKey, realmObjectSource.realmGet$country());
        builder.addDate(columnInfo.dateCreatedColKey, realmObjectSource.realmGet$dateCreated());
        builder.addDate(columnInfo.dateModifiedColKey, realmObjectSource.realmGet$dateModified());
        builder.addDouble(columnInfo.elevationColKey, realmObjectSource.realmGet$elevation());
        builder.addDouble(columnInfo.avgSpeedColKey, realmObjectSource.realmGet$avgSpeed());
        builder.addDouble(columnInfo.topSpeedColKey, realmObjectSource.realmGet$topSpeed());
        builder.addFloat(columnInfo.caloriesBurnedColKey, realmObjectSource.realmGet$caloriesBurned());
        builder.addDouble(columnInfo.elevationDownhillColKey, realmObjectSource.realmGet$elevationDownhill());
        builder.addDouble(columnInfo.elevationMaxColKey, realmObjectSource.realmGet$elevationMax());
        builder.addDouble(columnInfo.elevationMinColKey, realmObjectSource.realmGet$elevationMin());
        builder.addDouble(columnInfo.elevUpColKey, realmObjectSource.realmGet$elevUp());
        builder.addDate(columnInfo.lastAccessedColKey, realmObjectSource.realmGet$lastAccessed());
        builder.addDouble(columnInfo.lengthColKey, realmObjectSource.realmGet$length());
        builder.addBoolean(columnInfo.outNBackColKey, realmObjectSource.realmGet$outNBack());
        builder.addString(columnInfo.stateColKey, realmObjectSource.realmGet$state());
        builder.addInteger(columnInfo.userClimbingLevelColKey, realmObjectSource.realmGet$userClimbingLevel());
        builder.addInteger(columnInfo.userContributeLevelColKey, realmObjectSource.realmGet$userContributeLevel());
        builder.addInteger(columnInfo.userIdColKey, realmObjectSource.realmGet$userId());
        builder.addString(columnInfo.userNameColKey, realmObjectSource.realmGet$userName());
        builder.addInteger(columnInfo.userTrailsLevelColKey, realmObjectSource.realmGet$userTrailsLevel());
        builder.addBoolean(columnInfo.userUploadedColKey, realmObjectSource.realmGet$userUploaded());
        builder.addInteger(columnInfo.userWaterwaysLevelColKey, realmObjectSource.realmGet$userWaterwaysLevel());

        Trail trailObj = realmObjectSource.realmGet$trail();
        if (trailObj == null) {
            // addNull records an empty link, so a source without a trail clears the stored one.
            builder.addNull(columnInfo.trailColKey);
        } else {
            Trail cachetrail = (Trail) cache.get(trailObj);
            if (cachetrail != null) {
                builder.addObject(columnInfo.trailColKey, cachetrail);
            } else {
                // Linked objects not in the cache are copied with update passed as true, so a
                // Trail with a known key updates its row.
                builder.addObject(columnInfo.trailColKey, com_syrolix_bivy_model_TrailRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_TrailRealmProxy.TrailColumnInfo) realm.getSchema().getColumnInfo(Trail.class), trailObj, true, cache, flags));
            }
        }

        RealmList<Photo> photosList = realmObjectSource.realmGet$photos();
        if (photosList != null) {
            RealmList<Photo> photosManagedCopy = new RealmList<Photo>();
            for (int i0 = 0; i0 < photosList.size(); i0++) {
                Photo photosItem = photosList.get(i0);
                Photo cachephotos = (Photo) cache.get(photosItem);
                if (cachephotos != null) {
                    photosManagedCopy.add(cachephotos);
                } else {
                    photosManagedCopy.add(com_syrolix_bivy_model_PhotoRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_PhotoRealmProxy.PhotoColumnInfo) realm.getSchema().getColumnInfo(Photo.class), photosItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.photosColKey, photosManagedCopy);
        } else {
            // A null source list is written as an empty list, which clears the stored photos;
            // waypoints below are handled the same way.
            builder.addObjectList(columnInfo.photosColKey, new RealmList<Photo>());
        }
        builder.addInteger(columnInfo.restTimeColKey, realmObjectSource.realmGet$restTime());
        builder.addInteger(columnInfo.trailIdColKey, realmObjectSource.realmGet$trailId());

        RealmList<Waypoint> waypointsList = realmObjectSource.realmGet$waypoints();
        if (waypointsList != null) {
            RealmList<Waypoint> waypointsManagedCopy = new RealmList<Waypoint>();
            for (int i1 = 0; i1 < waypointsList.size(); i1++) {
                Waypoint waypointsItem = waypointsList.get(i1);
                Waypoint cachewaypoints = (Waypoint) cache.get(waypointsItem);
                if (cachewaypoints != null) {
                    waypointsManagedCopy.add(cachewaypoints);
                } else {
                    waypointsManagedCopy.add(com_syrolix_bivy_model_WaypointRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_WaypointRealmProxy.WaypointColumnInfo) realm.getSchema().getColumnInfo(Waypoint.class), waypointsItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.waypointsColKey, waypointsManagedCopy);
        } else {
            builder.addObjectList(columnInfo.waypointsColKey, new RealmList<Waypoint>());
        }

        // Every column added above is applied to the existing object in one call. realmObject, the
        // proxy already bound to that row, is what the method returns.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    /**
     * Prints every field as {name:value} inside "AdventureDetails = proxy[...]". The trail link
     * prints only "Trail" or "null", and lists print their size, for example
     * {photos:RealmList<Photo>[3]}, so linked objects are not expanded.
     */
    @Override
    public String toString() {
        // An object that is no longer valid yields "Invalid object" without reading any column.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("AdventureDetails = proxy[");
        stringBuilder.append("{primaryKeyId:");
        stringBuilder.append(realmGet$primaryKeyId() != null ? realmGet$primaryKeyId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{adventureId:");
        stringBuilder.append(realmGet$adventureId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{city:");
        stringBuilder.append(realmGet$city() != null ? realmGet$city() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{country:");
        stringBuilder.append(realmGet$country() != null ? realmGet$country() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dateCreated:");
        stringBuilder.append(realmGet$dateCreated() != null ? realmGet$dateCreated() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dateModified:");
        stringBuilder.append(realmGet$dateModified() != null ? realmGet$dateModified() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{elevation:");
        stringBuilder.append(realmGet$elevation());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{avgSpeed:");
        stringBuilder.append(realmGet$avgSpeed());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{topSpeed:");
        stringBuilder.append(realmGet$topSpeed());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{caloriesBurned:");
        stringBuilder.append(realmGet$caloriesBurned());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{elevationDownhill:");
        stringBuilder.append(realmGet$elevationDownhill());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{elevationMax:");
        stringBuilder.append(realmGet$elevationMax());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{elevationMin:");
        stringBuilder.append(realmGet$elevationMin());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{elevUp:");
        stringBuilder.append(realmGet$elevUp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastAccessed:");
        stringBuilder.append(realmGet$lastAccessed() != null ? realmGet$lastAccessed() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{length:");
        stringBuilder.append(realmGet$length());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{outNBack:");
        stringBuilder.append(realmGet$outNBack());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{state:");
        stringBuilder.append(realmGet$state() != null ? realmGet$state() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userClimbingLevel:");
        stringBuilder.append(realmGet$userClimbingLevel());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userContributeLevel:");
        stringBuilder.append(realmGet$userContributeLevel());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userId:");
        stringBuilder.append(realmGet$userId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userName:");
        stringBuilder.append(realmGet$userName() != null ? realmGet$userName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userTrailsLevel:");
        stringBuilder.append(realmGet$userTrailsLevel());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userUploaded:");
        stringBuilder.append(realmGet$userUploaded());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userWaterwaysLevel:");
        stringBuilder.append(realmGet$userWaterwaysLevel());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trail:");
        stringBuilder.append(realmGet$trail() != null ? "Trail" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{photos:");
        stringBuilder.append("RealmList<Photo>[").append(realmGet$photos().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{restTime:");
        stringBuilder.append(realmGet$restTime());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trailId:");
        stringBuilder.append(realmGet$trailId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{waypoints:");
        stringBuilder.append("RealmList<Waypoint>[").append(realmGet$waypoints().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Exposes this proxy's state; the static methods here and other proxies use it to reach a
     * managed object's realm and row.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines realm path, table name and object key with the 17/31 scheme. Version and frozen
     * state are left out, and equals only adds conditions on top of the hashed values, so equal
     * proxies always hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // The XOR folds the key's upper 32 bits into the lower ones before the cast: key 5
        // contributes 5, and key 4294967296 contributes 1.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal only when they share class, realm path, frozen state, realm version,
     * table and object key.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means an unmanaged AdventureDetails never equals a proxy, even
        // when every field value matches.
        if (o == null || getClass() != o.getClass()) return false;

        com_syrolix_bivy_model_AdventureDetailsRealmProxy aAdventureDetails = (com_syrolix_bivy_model_AdventureDetailsRealmProxy)o;

        BaseRealm otherRealm = aAdventureDetails.proxyState.getRealm$realm();
        BaseRealm thisRealm = proxyState.getRealm$realm();
        String otherRealmPath = otherRealm.getPath();
        String realmPath = thisRealm.getPath();
        if (realmPath != null ? !realmPath.equals(otherRealmPath) : otherRealmPath != null) return false;
        // A frozen view and a live view of the same row compare unequal here.
        if (thisRealm.isFrozen() != otherRealm.isFrozen()) return false;
        // Proxies from realm instances at different versions compare unequal, even when they point
        // at the same row.
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aAdventureDetails.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // With realm, version and table matching, the object key decides equality.
        if (proxyState.getRow$realm().getObjectKey() != aAdventureDetails.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}

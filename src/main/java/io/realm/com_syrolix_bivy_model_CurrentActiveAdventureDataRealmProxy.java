package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.AdventureDetails;
import com.syrolix.bivy.model.AdventureType;
import com.syrolix.bivy.model.CurrentActiveAdventureData;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the model class so a proxy can stand wherever a CurrentActiveAdventureData is expected.
 * The static helpers below cast plain model instances to the proxy interface as well, so the same
 * realmGet$/realmSet$ calls work on unmanaged objects and on proxies alike; only proxies route
 * them to a row.
 */
@SuppressWarnings("all")
public class com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxy
        extends CurrentActiveAdventureData
        implements RealmObjectProxy,
        com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface {

    /**
     * Passed as the alias argument for the class and for each of its properties in
     * createExpectedObjectSchemaInfo.
     */
    private static final String NO_ALIAS = "";
    /**
     * Built once, when the class is initialised, and handed out unchanged by
     * getExpectedObjectSchemaInfo; it describes the table layout that the column keys below are
     * expected to match.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Column keys for this proxy's table. It stays null until realm$injectObjectContext copies it
     * from the object context, and every accessor indexes the row through it.
     */
    private CurrentActiveAdventureDataColumnInfo columnInfo;
    /**
     * Holds the Realm, the row, the default-value flag and the excluded field names for this
     * proxy. It is null until realm$injectObjectContext runs, and its construction flag decides
     * which branch each setter takes.
     */
    private ProxyState<CurrentActiveAdventureData> proxyState;

    /**
     * Maps each of the 32 persisted properties to a column key of this class's table. The keys are
     * looked up by name once per schema and are then shared by the accessors and by the static
     * copy, insert and update helpers.
     */
    @SuppressWarnings("unused")
    public static final class CurrentActiveAdventureDataColumnInfo extends ColumnInfo {
        /**
         * Key of the int primary-key column; the lookups by id in the JSON, copy and insert paths
         * use it as pkColumnKey.
         */
        public long idColKey;
        /**
         * adventure and currentTrack both link to Adventure rows through separate columns, so they
         * can point to different rows or to the same one.
         */
        public long adventureColKey;
        public long currentTrackColKey;
        public long adventureTypeColKey;
        public long adventureDetailsColKey;
        public long trailColKey;
        /**
         * Key of the only date column, which the schema declares nullable.
         */
        public long lastPointSaveDateColKey;
        public long recordingSecondsColKey;
        public long trackTypeColKey;
        public long elapsedTimeColKey;
        public long trackingRunningColKey;
        public long displayedOffPathDialogColKey;
        public long showingSystemNotificationColKey;
        public long recordStateColKey;
        public long trackCurrentCoordinateIndexColKey;
        public long trackRemainingDistanceColKey;
        public long trackOnPathColKey;
        public long trackingColKey;
        public long trackedPausedColKey;
        public long trackPointsOnPathCountColKey;
        public long trackPointsOffPathCountColKey;
        public long trackLastCoordinateIndexColKey;
        public long trackMovementDirectionColKey;
        /**
         * Key of the only string column, also nullable in the schema.
         */
        public long trackLastVisitedPointsColKey;
        public long mapLatitudeColKey;
        public long mapLongitudeColKey;
        /**
         * Key of the only FLOAT column; every other fractional value here is a double.
         */
        public long mapZoomColKey;
        public long mCumulativeUpColKey;
        public long mCumulativeDownColKey;
        public long mMaxSpeedColKey;
        public long mRestingTimeColKey;
        public long trackStartIndexColKey;

        /**
         * Reads the column keys from the live schema. The 32 passed to super matches the number of
         * addColumnDetails calls that follow, one per persisted property, and so the number of key
         * fields above.
         */
        public CurrentActiveAdventureDataColumnInfo(OsSchemaInfo schemaInfo) {
            super(32);
            // Looked up by the internal class name, the same string that getSimpleClassName and
            // ClassNameHelper give.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("CurrentActiveAdventureData");
            // Each call passes the Java field name and the stored column name; for every property
            // in this class the two are the same string. The key it returns is what the matching
            // accessor uses for the life of this ColumnInfo.
            this.idColKey = addColumnDetails("id", "id", objectSchemaInfo);
            this.adventureColKey = addColumnDetails("adventure", "adventure", objectSchemaInfo);
            this.currentTrackColKey = addColumnDetails("currentTrack", "currentTrack", objectSchemaInfo);
            this.adventureTypeColKey = addColumnDetails("adventureType", "adventureType", objectSchemaInfo);
            this.adventureDetailsColKey = addColumnDetails("adventureDetails", "adventureDetails", objectSchemaInfo);
            this.trailColKey = addColumnDetails("trail", "trail", objectSchemaInfo);
            this.lastPointSaveDateColKey = addColumnDetails("lastPointSaveDate", "lastPointSaveDate", objectSchemaInfo);
            this.recordingSecondsColKey = addColumnDetails("recordingSeconds", "recordingSeconds", objectSchemaInfo);
            this.trackTypeColKey = addColumnDetails("trackType", "trackType", objectSchemaInfo);
            this.elapsedTimeColKey = addColumnDetails("elapsedTime", "elapsedTime", objectSchemaInfo);
            this.trackingRunningColKey = addColumnDetails("trackingRunning", "trackingRunning", objectSchemaInfo);
            this.displayedOffPathDialogColKey = addColumnDetails("displayedOffPathDialog", "displayedOffPathDialog", objectSchemaInfo);
            this.showingSystemNotificationColKey = addColumnDetails("showingSystemNotification", "showingSystemNotification", objectSchemaInfo);
            this.recordStateColKey = addColumnDetails("recordState", "recordState", objectSchemaInfo);
            this.trackCurrentCoordinateIndexColKey = addColumnDetails("trackCurrentCoordinateIndex", "trackCurrentCoordinateIndex", objectSchemaInfo);
            this.trackRemainingDistanceColKey = addColumnDetails("trackRemainingDistance", "trackRemainingDistance", objectSchemaInfo);
            this.trackOnPathColKey = addColumnDetails("trackOnPath", "trackOnPath", objectSchemaInfo);
            this.trackingColKey = addColumnDetails("tracking", "tracking", objectSchemaInfo);
            this.trackedPausedColKey = addColumnDetails("trackedPaused", "trackedPaused", objectSchemaInfo);
            this.trackPointsOnPathCountColKey = addColumnDetails("trackPointsOnPathCount", "trackPointsOnPathCount", objectSchemaInfo);
            this.trackPointsOffPathCountColKey = addColumnDetails("trackPointsOffPathCount", "trackPointsOffPathCount", objectSchemaInfo);
            this.trackLastCoordinateIndexColKey = addColumnDetails("trackLastCoordinateIndex", "trackLastCoordinateIndex", objectSchemaInfo);
            this.trackMovementDirectionColKey = addColumnDetails("trackMovementDirection", "trackMovementDirection", objectSchemaInfo);
            this.trackLastVisitedPointsColKey = addColumnDetails("trackLastVisitedPoints", "trackLastVisitedPoints", objectSchemaInfo);
            this.mapLatitudeColKey = addColumnDetails("mapLatitude", "mapLatitude", objectSchemaInfo);
            this.mapLongitudeColKey = addColumnDetails("mapLongitude", "mapLongitude", objectSchemaInfo);
            this.mapZoomColKey = addColumnDetails("mapZoom", "mapZoom", objectSchemaInfo);
            this.mCumulativeUpColKey = addColumnDetails("mCumulativeUp", "mCumulativeUp", objectSchemaInfo);
            this.mCumulativeDownColKey = addColumnDetails("mCumulativeDown", "mCumulativeDown", objectSchemaInfo);
            this.mMaxSpeedColKey = addColumnDetails("mMaxSpeed", "mMaxSpeed", objectSchemaInfo);
            this.mRestingTimeColKey = addColumnDetails("mRestingTime", "mRestingTime", objectSchemaInfo);
            this.trackStartIndexColKey = addColumnDetails("trackStartIndex", "trackStartIndex", objectSchemaInfo);
        }

        /**
         * Builds the base part from src, then copy(src, this) fills every key field. src must be a
         * CurrentActiveAdventureDataColumnInfo, or the cast inside copy throws ClassCastException.
         */
        public CurrentActiveAdventureDataColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        /**
         * Returns a new instance holding the same keys and passes the mutable flag on to the base
         * class.
         */
        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new CurrentActiveAdventureDataColumnInfo(this, mutable);
        }

        /**
         * Copies every column key from src to dst, field by field. Both arguments are cast, so
         * column info of another class throws ClassCastException. A column added to the class
         * needs a line here as well as in the schema constructor, or copies keep a stale or unset
         * key.
         */
        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final CurrentActiveAdventureDataColumnInfo src = (CurrentActiveAdventureDataColumnInfo) rawSrc;
            final CurrentActiveAdventureDataColumnInfo dst = (CurrentActiveAdventureDataColumnInfo) rawDst;
            dst.idColKey = src.idColKey;
            dst.adventureColKey = src.adventureColKey;
            dst.currentTrackColKey = src.currentTrackColKey;
            dst.adventureTypeColKey = src.adventureTypeColKey;
            dst.adventureDetailsColKey = src.adventureDetailsColKey;
            dst.trailColKey = src.trailColKey;
            dst.lastPointSaveDateColKey = src.lastPointSaveDateColKey;
            dst.recordingSecondsColKey = src.recordingSecondsColKey;
            dst.trackTypeColKey = src.trackTypeColKey;
            dst.elapsedTimeColKey = src.elapsedTimeColKey;
            dst.trackingRunningColKey = src.trackingRunningColKey;
            dst.displayedOffPathDialogColKey = src.displayedOffPathDialogColKey;
            dst.showingSystemNotificationColKey = src.showingSystemNotificationColKey;
            dst.recordStateColKey = src.recordStateColKey;
            dst.trackCurrentCoordinateIndexColKey = src.trackCurrentCoordinateIndexColKey;
            dst.trackRemainingDistanceColKey = src.trackRemainingDistanceColKey;
            dst.trackOnPathColKey = src.trackOnPathColKey;
            dst.trackingColKey = src.trackingColKey;
            dst.trackedPausedColKey = src.trackedPausedColKey;
            dst.trackPointsOnPathCountColKey = src.trackPointsOnPathCountColKey;
            dst.trackPointsOffPathCountColKey = src.trackPointsOffPathCountColKey;
            dst.trackLastCoordinateIndexColKey = src.trackLastCoordinateIndexColKey;
            dst.trackMovementDirectionColKey = src.trackMovementDirectionColKey;
            dst.trackLastVisitedPointsColKey = src.trackLastVisitedPointsColKey;
            dst.mapLatitudeColKey = src.mapLatitudeColKey;
            dst.mapLongitudeColKey = src.mapLongitudeColKey;
            dst.mapZoomColKey = src.mapZoomColKey;
            dst.mCumulativeUpColKey = src.mCumulativeUpColKey;
            dst.mCumulativeDownColKey = src.mCumulativeDownColKey;
            dst.mMaxSpeedColKey = src.mMaxSpeedColKey;
            dst.mRestingTimeColKey = src.mRestingTimeColKey;
            dst.trackStartIndexColKey = src.trackStartIndexColKey;
        }
    }

    /**
     * proxyState must already be non-null when this body runs, so realm$injectObjectContext has to
     * have been called during construction; each direct construction site here sets
     * BaseRealm.objectContext first. Marking construction finished moves every setter from its
     * construction branch to its normal branch.
     */
    public com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Returns at once when proxyState is set, so the context is read at most once per proxy.
     * Otherwise it copies the Realm, row, column info, default-value flag and excluded fields from
     * the thread-local context, which the constructing caller must have filled on the same thread.
     */
    @Override
    @SuppressWarnings("cast")
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        // Thread-local, so only a context filled on this same thread is seen here.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context holds this class's column info; column info of another
        // class would throw ClassCastException here.
        this.columnInfo = (CurrentActiveAdventureDataColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<CurrentActiveAdventureData>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // Tells setters called during construction whether to store their values at all.
        // newProxyInstance, copyOrUpdate and the JSON lookup by id pass false, so wrapping an
        // existing row writes nothing to it.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // Link setters check this list during construction and skip the named columns; the JSON
        // import fills it with the link keys found in its input.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * checkIfValid runs before the read, as in every getter here, so a closed Realm fails before
     * the row is touched. The id column holds a 64-bit integer and the int cast keeps its low 32
     * bits, so a stored 4294967297 would read back as 1.
     */
    @SuppressWarnings("cast")
    public int realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.idColKey);
    }

    /**
     * During construction the call is ignored and nothing is written. After construction it always
     * throws RealmException, even when the new value equals the stored id, so the id of a managed
     * object cannot change through this proxy.
     */
    @SuppressWarnings("cast")
    public void realmSet$id(int value) {
        if (proxyState.isUnderConstruction()) {
            // The primary key is only taken while the object is being created
            return;
        }
        // checkIfValid comes before the throw, so on a closed Realm it is that check that fails.
        proxyState.getRealm$realm().checkIfValid();
        throw new io.realm.exceptions.RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    /**
     * A null link returns null. Otherwise the linked row's key is passed to the Realm's get
     * together with the Adventure class, default values off and no excluded fields, and the result
     * is a managed Adventure for that row.
     */
    public Adventure realmGet$adventure() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.adventureColKey)) {
            return null;
        }
        return proxyState.getRealm$realm().get(Adventure.class, proxyState.getRow$realm().getLink(columnInfo.adventureColKey), false, Collections.<String>emptyList());
    }

    /**
     * Takes one of two paths. During construction the value is stored only when defaults are
     * accepted and adventure is not excluded, and an unmanaged Adventure is first copied in with
     * copyToRealmOrUpdate. After construction the value must be a managed proxy that passes
     * checkValidObject. On both paths null clears the link.
     */
    public void realmSet$adventure(Adventure value) {
        // The cast to Realm is needed for copyToRealmOrUpdate, which only the construction branch
        // calls.
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            // When the context refuses default values, any call made during construction is
            // dropped and the row keeps what it already holds.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // The JSON import lists link keys present in its input here, so this link is set from
            // the JSON after construction rather than now.
            if (proxyState.getExcludeFields$realm().contains("adventure")) {
                return;
            }
            // Unmanaged values are copied into the Realm, or merged with an existing row by their
            // primary key, so the link always targets a row of this Realm; values that are already
            // managed are used as they are.
            value = (value == null || RealmObject.isManaged(value)) ? value : realm.copyToRealmOrUpdate(value);
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.adventureColKey);
                return;
            }
            // Validates the target before its row key is read.
            proxyState.checkValidObject(value);
            // Writes through the Table with the object key and a trailing true flag, the same form
            // every setter here uses while the object is under construction.
            row.getTable().setLink(columnInfo.adventureColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }
        // Normal path: the Realm is checked before the link changes, so on a closed Realm nothing
        // is written.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.adventureColKey);
            return;
        }
        // The value must be a managed proxy: its row key is read through the RealmObjectProxy cast
        // on the next line.
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.adventureColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Same lookup as realmGet$adventure but through its own column, so the two Adventure links are
     * read independently.
     */
    public Adventure realmGet$currentTrack() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.currentTrackColKey)) {
            return null;
        }
        return proxyState.getRealm$realm().get(Adventure.class, proxyState.getRow$realm().getLink(columnInfo.currentTrackColKey), false, Collections.<String>emptyList());
    }

    /**
     * Follows realmSet$adventure step by step. During construction it is skipped when currentTrack
     * is in the excluded list, which the JSON import fills when its input has a currentTrack key.
     */
    public void realmSet$currentTrack(Adventure value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("currentTrack")) {
                return;
            }
            // An unmanaged Adventure given to both adventure and currentTrack during construction
            // is passed to copyToRealmOrUpdate once for each link, and each call merges by primary
            // key.
            value = (value == null || RealmObject.isManaged(value)) ? value : realm.copyToRealmOrUpdate(value);
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.currentTrackColKey);
                return;
            }
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.currentTrackColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.currentTrackColKey);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.currentTrackColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Returns null for an empty link; otherwise a managed AdventureType built by the Realm from
     * the linked row key.
     */
    public AdventureType realmGet$adventureType() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.adventureTypeColKey)) {
            return null;
        }
        return proxyState.getRealm$realm().get(AdventureType.class, proxyState.getRow$realm().getLink(columnInfo.adventureTypeColKey), false, Collections.<String>emptyList());
    }

    /**
     * Same two paths as the other link setters, with AdventureType as the target; the excluded
     * name checked during construction is adventureType.
     */
    public void realmSet$adventureType(AdventureType value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("adventureType")) {
                return;
            }
            value = (value == null || RealmObject.isManaged(value)) ? value : realm.copyToRealmOrUpdate(value);
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.adventureTypeColKey);
                return;
            }
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.adventureTypeColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.adventureTypeColKey);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.adventureTypeColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Returns null for an empty link; otherwise a managed AdventureDetails for the linked row key.
     */
    public AdventureDetails realmGet$adventureDetails() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.adventureDetailsColKey)) {
            return null;
        }
        return proxyState.getRealm$realm().get(AdventureDetails.class, proxyState.getRow$realm().getLink(columnInfo.adventureDetailsColKey), false, Collections.<String>emptyList());
    }

    /**
     * Same two paths as the other link setters, targeting AdventureDetails; during construction an
     * unmanaged value is copied in before its key is linked.
     */
    public void realmSet$adventureDetails(AdventureDetails value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("adventureDetails")) {
                return;
            }
            value = (value == null || RealmObject.isManaged(value)) ? value : realm.copyToRealmOrUpdate(value);
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.adventureDetailsColKey);
                return;
            }
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.adventureDetailsColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.adventureDetailsColKey);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.adventureDetailsColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * Returns null for an empty link; otherwise a managed Trail for the linked row key.
     */
    public Trail realmGet$trail() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNullLink(columnInfo.trailColKey)) {
            return null;
        }
        return proxyState.getRealm$realm().get(Trail.class, proxyState.getRow$realm().getLink(columnInfo.trailColKey), false, Collections.<String>emptyList());
    }

    /**
     * Same two paths as the other link setters, targeting Trail. After construction a null value
     * clears the link and any other value must already be managed.
     */
    public void realmSet$trail(Trail value) {
        Realm realm = (Realm) proxyState.getRealm$realm();
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("trail")) {
                return;
            }
            value = (value == null || RealmObject.isManaged(value)) ? value : realm.copyToRealmOrUpdate(value);
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.nullifyLink(columnInfo.trailColKey);
                return;
            }
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.trailColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.trailColKey);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.trailColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * The column is nullable, so isNull is checked first and an empty cell reads as null instead
     * of being passed to getDate.
     */
    public Date realmGet$lastPointSaveDate() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.lastPointSaveDateColKey)) {
            return null;
        }
        return proxyState.getRow$realm().getDate(columnInfo.lastPointSaveDateColKey);
    }

    /**
     * Null goes through setNull on both paths. Unlike the link setters there is no excluded-field
     * check, and the JSON import here puts only link names in that list.
     */
    public void realmSet$lastPointSaveDate(Date value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // During construction a null date is written as null through the Table rather than
                // the Row, with the same trailing true flag as the other construction writes.
                row.getTable().setNull(columnInfo.lastPointSaveDateColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setDate(columnInfo.lastPointSaveDateColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lastPointSaveDateColKey);
        } else {
            proxyState.getRow$realm().setDate(columnInfo.lastPointSaveDateColKey, value);
        }
    }

    /**
     * A full 64-bit read, so any long stored here comes back unchanged.
     */
    @SuppressWarnings("cast")
    public long realmGet$recordingSeconds() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.recordingSecondsColKey);
    }

    /**
     * Primitive setters share one shape. During construction they write only when default values
     * are accepted; otherwise they check the Realm and write to the row. A primitive has no null
     * case.
     */
    public void realmSet$recordingSeconds(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // The row is written through its Table by object key during construction, as in the
            // link setters.
            row.getTable().setLong(columnInfo.recordingSecondsColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.recordingSecondsColKey, value);
    }

    /**
     * Stored and returned as a long, with no narrowing.
     */
    @SuppressWarnings("cast")
    public long realmGet$trackType() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.trackTypeColKey);
    }

    /**
     * Long setter; the value is stored as given, with no range check here.
     */
    public void realmSet$trackType(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.trackTypeColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.trackTypeColKey, value);
    }

    /**
     * Full 64-bit read of elapsedTime.
     */
    @SuppressWarnings("cast")
    public long realmGet$elapsedTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.elapsedTimeColKey);
    }

    /**
     * Same shape as the other long setters; during construction the write is dropped when defaults
     * are refused.
     */
    public void realmSet$elapsedTime(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.elapsedTimeColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.elapsedTimeColKey, value);
    }

    /**
     * Boolean read from a required column, so there is no null case.
     */
    public boolean realmGet$trackingRunning() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.trackingRunningColKey);
    }

    /**
     * Boolean setter: stores true or false in the required column, with no null branch to handle.
     */
    public void realmSet$trackingRunning(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.trackingRunningColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.trackingRunningColKey, value);
    }

    /**
     * Boolean read of displayedOffPathDialog from a required column.
     */
    public boolean realmGet$displayedOffPathDialog() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.displayedOffPathDialogColKey);
    }

    /**
     * Same boolean setter shape: a write during construction only when defaults are accepted,
     * otherwise a checked write to the row.
     */
    public void realmSet$displayedOffPathDialog(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.displayedOffPathDialogColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.displayedOffPathDialogColKey, value);
    }

    /**
     * Boolean read of showingSystemNotification.
     */
    public boolean realmGet$showingSystemNotification() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.showingSystemNotificationColKey);
    }

    /**
     * Boolean setter for showingSystemNotification, following the shared primitive pattern.
     */
    public void realmSet$showingSystemNotification(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.showingSystemNotificationColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.showingSystemNotificationColKey, value);
    }

    /**
     * Full 64-bit read of recordState; the Java side keeps it as a long rather than an int.
     */
    @SuppressWarnings("cast")
    public long realmGet$recordState() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.recordStateColKey);
    }

    /**
     * Long setter for recordState.
     */
    public void realmSet$recordState(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.recordStateColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.recordStateColKey, value);
    }

    /**
     * Read as a full long, unlike trackLastCoordinateIndex and trackStartIndex, which go through
     * the int cast.
     */
    @SuppressWarnings("cast")
    public long realmGet$trackCurrentCoordinateIndex() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.trackCurrentCoordinateIndexColKey);
    }

    /**
     * Long setter for trackCurrentCoordinateIndex; values beyond the int range are kept here,
     * unlike the int index setters.
     */
    public void realmSet$trackCurrentCoordinateIndex(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.trackCurrentCoordinateIndexColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.trackCurrentCoordinateIndexColKey, value);
    }

    /**
     * Double read; the column is required, so it never yields null.
     */
    @SuppressWarnings("cast")
    public double realmGet$trackRemainingDistance() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.trackRemainingDistanceColKey);
    }

    /**
     * Double setter; the value is stored as given, including negative numbers or NaN, since
     * nothing here checks the range.
     */
    public void realmSet$trackRemainingDistance(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.trackRemainingDistanceColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.trackRemainingDistanceColKey, value);
    }

    /**
     * Boolean read of trackOnPath.
     */
    public boolean realmGet$trackOnPath() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.trackOnPathColKey);
    }

    /**
     * Boolean setter for trackOnPath.
     */
    public void realmSet$trackOnPath(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.trackOnPathColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.trackOnPathColKey, value);
    }

    /**
     * Boolean read of tracking.
     */
    public boolean realmGet$tracking() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.trackingColKey);
    }

    /**
     * Boolean setter for tracking; it keeps its own column, separate from trackingRunning.
     */
    public void realmSet$tracking(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.trackingColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.trackingColKey, value);
    }

    /**
     * Boolean read of trackedPaused.
     */
    @SuppressWarnings("cast")
    public boolean realmGet$trackedPaused() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.trackedPausedColKey);
    }

    /**
     * Boolean setter for trackedPaused.
     */
    public void realmSet$trackedPaused(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.trackedPausedColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.trackedPausedColKey, value);
    }

    /**
     * Same low-32-bit int cast as realmGet$id; values written through the int setter fit and come
     * back unchanged.
     */
    @SuppressWarnings("cast")
    public int realmGet$trackPointsOnPathCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.trackPointsOnPathCountColKey);
    }

    /**
     * The int widens to long without loss when it is stored.
     */
    public void realmSet$trackPointsOnPathCount(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.trackPointsOnPathCountColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.trackPointsOnPathCountColKey, value);
    }

    /**
     * Int read through the same 32-bit cast.
     */
    @SuppressWarnings("cast")
    public int realmGet$trackPointsOffPathCount() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.trackPointsOffPathCountColKey);
    }

    /**
     * Int setter; the value widens to long in the column.
     */
    public void realmSet$trackPointsOffPathCount(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.trackPointsOffPathCountColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.trackPointsOffPathCountColKey, value);
    }

    /**
     * Int read of trackLastCoordinateIndex, narrowed from the 64-bit column.
     */
    @SuppressWarnings("cast")
    public int realmGet$trackLastCoordinateIndex() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.trackLastCoordinateIndexColKey);
    }

    /**
     * Int setter for trackLastCoordinateIndex.
     */
    public void realmSet$trackLastCoordinateIndex(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.trackLastCoordinateIndexColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.trackLastCoordinateIndexColKey, value);
    }

    /**
     * Int read of trackMovementDirection, narrowed from the 64-bit column.
     */
    @SuppressWarnings("cast")
    public int realmGet$trackMovementDirection() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.trackMovementDirectionColKey);
    }

    /**
     * Int setter for trackMovementDirection; any int is accepted, since nothing here limits it to
     * a set of values.
     */
    public void realmSet$trackMovementDirection(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.trackMovementDirectionColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.trackMovementDirectionColKey, value);
    }

    /**
     * Nullable column. Unlike the date getter there is no separate isNull check; the result is
     * what getString returns for the cell.
     */
    public String realmGet$trackLastVisitedPoints() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.trackLastVisitedPointsColKey);
    }

    /**
     * Null goes through setNull on both paths and other values through setString, so setString is
     * only given non-null strings.
     */
    public void realmSet$trackLastVisitedPoints(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.trackLastVisitedPointsColKey, row.getObjectKey(), true);
            } else {
                row.getTable().setString(columnInfo.trackLastVisitedPointsColKey, row.getObjectKey(), value, true);
            }
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.trackLastVisitedPointsColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.trackLastVisitedPointsColKey, value);
        }
    }

    /**
     * Double read of mapLatitude; nothing here bounds it to a latitude range.
     */
    @SuppressWarnings("cast")
    public double realmGet$mapLatitude() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.mapLatitudeColKey);
    }

    /**
     * Double setter for mapLatitude, stored as given.
     */
    public void realmSet$mapLatitude(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.mapLatitudeColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.mapLatitudeColKey, value);
    }

    /**
     * Double read of mapLongitude.
     */
    @SuppressWarnings("cast")
    public double realmGet$mapLongitude() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.mapLongitudeColKey);
    }

    /**
     * Double setter for mapLongitude.
     */
    public void realmSet$mapLongitude(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.mapLongitudeColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.mapLongitudeColKey, value);
    }

    /**
     * Read from the only FLOAT column, so values keep single precision, about seven significant
     * digits.
     */
    @SuppressWarnings("cast")
    public float realmGet$mapZoom() {
        proxyState.getRealm$realm().checkIfValid();
        return (float) proxyState.getRow$realm().getFloat(columnInfo.mapZoomColKey);
    }

    /**
     * Float setter; doubles reaching it from the JSON paths have been narrowed by a cast before
     * the call.
     */
    public void realmSet$mapZoom(float value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setFloat(columnInfo.mapZoomColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setFloat(columnInfo.mapZoomColKey, value);
    }

    /**
     * Double read of mCumulativeUp.
     */
    @SuppressWarnings("cast")
    public double realmGet$mCumulativeUp() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.mCumulativeUpColKey);
    }

    /**
     * Double setter for mCumulativeUp.
     */
    public void realmSet$mCumulativeUp(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.mCumulativeUpColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.mCumulativeUpColKey, value);
    }

    /**
     * Double read of mCumulativeDown.
     */
    @SuppressWarnings("cast")
    public double realmGet$mCumulativeDown() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.mCumulativeDownColKey);
    }

    /**
     * Double setter for mCumulativeDown.
     */
    public void realmSet$mCumulativeDown(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.mCumulativeDownColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.mCumulativeDownColKey, value);
    }

    /**
     * Double read of mMaxSpeed.
     */
    @SuppressWarnings("cast")
    public double realmGet$mMaxSpeed() {
        proxyState.getRealm$realm().checkIfValid();
        return (double) proxyState.getRow$realm().getDouble(columnInfo.mMaxSpeedColKey);
    }

    /**
     * Double setter for mMaxSpeed.
     */
    public void realmSet$mMaxSpeed(double value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setDouble(columnInfo.mMaxSpeedColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setDouble(columnInfo.mMaxSpeedColKey, value);
    }

    /**
     * Full long read of mRestingTime.
     */
    @SuppressWarnings("cast")
    public long realmGet$mRestingTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.mRestingTimeColKey);
    }

    /**
     * Long setter for mRestingTime.
     */
    public void realmSet$mRestingTime(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.mRestingTimeColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.mRestingTimeColKey, value);
    }

    /**
     * Int read through the 32-bit cast, like the other int index fields.
     */
    public int realmGet$trackStartIndex() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.trackStartIndexColKey);
    }

    /**
     * Int setter for trackStartIndex; during construction it writes only when defaults are
     * accepted.
     */
    public void realmSet$trackStartIndex(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.trackStartIndexColKey, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.trackStartIndexColKey, value);
    }

    /**
     * Declares the table Realm expects for this class, with room for 32 persisted and no computed
     * properties, in the same order as the column key fields. The last argument of each
     * addPersistedProperty call marks the column required (true) or nullable (false); only
     * lastPointSaveDate and trackLastVisitedPoints are nullable. Links are added separately, each
     * with its target class name.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder(NO_ALIAS, "CurrentActiveAdventureData", false, 32, 0);
        // Flags: primary key, indexed, required
        builder.addPersistedProperty(NO_ALIAS, "id", RealmFieldType.INTEGER, true, false, true);
        // Link properties take no required flag; each column holds at most one object key of the
        // named class, and two of them target Adventure.
        builder.addPersistedLinkProperty(NO_ALIAS, "adventure", RealmFieldType.OBJECT, "Adventure");
        builder.addPersistedLinkProperty(NO_ALIAS, "currentTrack", RealmFieldType.OBJECT, "Adventure");
        builder.addPersistedLinkProperty(NO_ALIAS, "adventureType", RealmFieldType.OBJECT, "AdventureType");
        builder.addPersistedLinkProperty(NO_ALIAS, "adventureDetails", RealmFieldType.OBJECT, "AdventureDetails");
        builder.addPersistedLinkProperty(NO_ALIAS, "trail", RealmFieldType.OBJECT, "Trail");
        // Nullable, which matches the isNull check in its getter and the setNull branches in its
        // setter.
        builder.addPersistedProperty(NO_ALIAS, "lastPointSaveDate", RealmFieldType.DATE, false, false, false);
        // Required integer column: the JSON paths reject null for it, and the getter reads it
        // without a null check.
        builder.addPersistedProperty(NO_ALIAS, "recordingSeconds", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "trackType", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "elapsedTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "trackingRunning", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "displayedOffPathDialog", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "showingSystemNotification", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "recordState", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "trackCurrentCoordinateIndex", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "trackRemainingDistance", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "trackOnPath", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "tracking", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "trackedPaused", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "trackPointsOnPathCount", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "trackPointsOffPathCount", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "trackLastCoordinateIndex", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "trackMovementDirection", RealmFieldType.INTEGER, false, false, true);
        // The only string column, and nullable, so JSON null is accepted for it.
        builder.addPersistedProperty(NO_ALIAS, "trackLastVisitedPoints", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty(NO_ALIAS, "mapLatitude", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "mapLongitude", RealmFieldType.DOUBLE, false, false, true);
        // The only FLOAT column; both JSON paths narrow a double into it.
        builder.addPersistedProperty(NO_ALIAS, "mapZoom", RealmFieldType.FLOAT, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "mCumulativeUp", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "mCumulativeDown", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "mMaxSpeed", RealmFieldType.DOUBLE, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "mRestingTime", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty(NO_ALIAS, "trackStartIndex", RealmFieldType.INTEGER, false, false, true);
        // The result becomes the shared expectedObjectSchemaInfo; it is built a single time.
        return builder.build();
    }

    /**
     * Returns the shared instance built at class initialisation, the same object on every call.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Creates new column info bound to the given schema, with every key looked up by name in that
     * schema.
     */
    public static CurrentActiveAdventureDataColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new CurrentActiveAdventureDataColumnInfo(schemaInfo);
    }

    /**
     * Returns the same name used for the table and for the schema lookups.
     */
    public static String getSimpleClassName() {
        return "CurrentActiveAdventureData";
    }

    /**
     * Exposes the table's internal class name as a compile-time constant.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "CurrentActiveAdventureData";
    }

    /**
     * Turns a JSONObject into a managed object in three steps. With update set, a row whose id
     * matches is found and wrapped; otherwise a new row is created from the id, with link keys
     * present in the JSON excluded; then every recognised key in the JSON is applied through the
     * proxy setters. Absent keys leave stored or initial values alone, and an explicit null clears
     * nullable fields but throws IllegalArgumentException for required ones. It writes to the
     * Realm, so a write transaction must be open.
     */
    @SuppressWarnings("cast")
    public static CurrentActiveAdventureData createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Collects link keys found in the JSON. The capacity of five matches the five link
        // properties, the only names ever added.
        final List<String> excludeFields = new ArrayList<String>(5);
        com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxy obj = null;
        // Without update the id is never looked up here; creating a row with an id that already
        // exists is left to createObjectInternal.
        if (update) {
            Table table = realm.getTable(CurrentActiveAdventureData.class);
            final CurrentActiveAdventureDataColumnInfo columnInfo = (CurrentActiveAdventureDataColumnInfo) realm.getSchema().getColumnInfo(CurrentActiveAdventureData.class);
            long pkColumnKey = columnInfo.idColKey;
            long objKey = Table.NO_MATCH;
            // org.json's isNull is also true for a missing key, so a JSON without id skips the
            // lookup and later fails in the creation branch.
            if (!json.isNull("id")) {
                // getLong converts the JSON value; for an id of 42 this returns the key of the row
                // whose id is 42, or NO_MATCH when there is none.
                long immutableObjKey = table.findFirstLong(pkColumnKey, json.getLong("id"));
                if (immutableObjKey != Table.NO_MATCH) {
                    objKey = immutableObjKey;
                }
            }
            // A match is wrapped without default values or exclusions, so building the proxy
            // leaves the stored fields untouched. The context is cleared in finally, so a failure
            // while constructing cannot leave it set for the next construction on this thread.
            if (objKey != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    objectContext.set(realm, table.getUncheckedRow(objKey), realm.getSchema().getColumnInfo(CurrentActiveAdventureData.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        // Reached with no update, or when no row matched. The link keys present in the JSON are
        // excluded so their initial values are not written just before the JSON values replace
        // them.
        if (obj == null) {
            if (json.has("adventure")) {
                excludeFields.add("adventure");
            }
            if (json.has("currentTrack")) {
                excludeFields.add("currentTrack");
            }
            if (json.has("adventureType")) {
                excludeFields.add("adventureType");
            }
            if (json.has("adventureDetails")) {
                excludeFields.add("adventureDetails");
            }
            if (json.has("trail")) {
                excludeFields.add("trail");
            }
            // The id key is required for creation. With id 12 the new row is created with primary
            // key 12; a JSON null passes null as the key to createObjectInternal.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (io.realm.com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxy) realm.createObjectInternal(CurrentActiveAdventureData.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxy) realm.createObjectInternal(CurrentActiveAdventureData.class, json.getInt("id"), true, excludeFields);
                }
            } else {
                // Thrown before anything has been written, so a JSON without id leaves the Realm
                // unchanged.
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        // A nested JSON object is imported recursively by the Adventure proxy with the same update
        // flag and then linked; a JSON null clears the link. There is no cache here, so the same
        // nested object given twice is imported twice and merged or duplicated according to
        // update.
        if (json.has("adventure")) {
            if (json.isNull("adventure")) {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$adventure(null);
            } else {
                // The object returned for the nested JSON is handed to the proxy setter, which
                // runs its normal, post-construction path.
                Adventure adventureObj = com_syrolix_bivy_model_AdventureRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("adventure"), update);
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$adventure(adventureObj);
            }
        }
        // currentTrack is imported the same way as adventure, also through the Adventure proxy.
        if (json.has("currentTrack")) {
            if (json.isNull("currentTrack")) {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$currentTrack(null);
            } else {
                Adventure currentTrackObj = com_syrolix_bivy_model_AdventureRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("currentTrack"), update);
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$currentTrack(currentTrackObj);
            }
        }
        // adventureType is imported through the AdventureType proxy's own JSON method.
        if (json.has("adventureType")) {
            if (json.isNull("adventureType")) {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$adventureType(null);
            } else {
                AdventureType adventureTypeObj = com_syrolix_bivy_model_AdventureTypeRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("adventureType"), update);
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$adventureType(adventureTypeObj);
            }
        }
        // adventureDetails is imported through the AdventureDetails proxy's own JSON method.
        if (json.has("adventureDetails")) {
            if (json.isNull("adventureDetails")) {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$adventureDetails(null);
            } else {
                AdventureDetails adventureDetailsObj = com_syrolix_bivy_model_AdventureDetailsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("adventureDetails"), update);
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$adventureDetails(adventureDetailsObj);
            }
        }
        // trail is imported through the Trail proxy's own JSON method.
        if (json.has("trail")) {
            if (json.isNull("trail")) {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$trail(null);
            } else {
                Trail trailObj = com_syrolix_bivy_model_TrailRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("trail"), update);
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$trail(trailObj);
            }
        }
        // Accepts two JSON forms: a string parsed by JsonUtils.stringToDate, or a number read as
        // milliseconds since the epoch, so 0 becomes the epoch itself and 86400000 one day later.
        if (json.has("lastPointSaveDate")) {
            if (json.isNull("lastPointSaveDate")) {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$lastPointSaveDate(null);
            } else {
                Object timestamp = json.get("lastPointSaveDate");
                if (timestamp instanceof String) {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$lastPointSaveDate(JsonUtils.stringToDate((String) timestamp));
                } else {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$lastPointSaveDate(new Date(json.getLong("lastPointSaveDate")));
                }
            }
        }
        // For a required field an explicit JSON null throws IllegalArgumentException, but any keys
        // handled before it have already been written, so whether those writes last depends on the
        // caller's transaction.
        if (json.has("recordingSeconds")) {
            if (json.isNull("recordingSeconds")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'recordingSeconds' to null.");
            } else {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$recordingSeconds((long) json.getLong("recordingSeconds"));
            }
        }
        // Same rule for trackType: a missing key leaves the stored value alone and null throws;
        // otherwise getLong gives the value.
        if (json.has("trackType")) {
            if (json.isNull("trackType")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'trackType' to null.");
            } else {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$trackType((long) json.getLong("trackType"));
            }
        }
        // elapsedTime is read with getLong; a JSON null throws before anything is written for this
        // key.
        if (json.has("elapsedTime")) {
            if (json.isNull("elapsedTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'elapsedTime' to null.");
            } else {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$elapsedTime((long) json.getLong("elapsedTime"));
            }
        }
        // Boolean keys go through getBoolean and must hold a JSON boolean, or a value that
        // org.json can convert to one.
        if (json.has("trackingRunning")) {
            if (json.isNull("trackingRunning")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'trackingRunning' to null.");
            } else {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$trackingRunning((boolean) json.getBoolean("trackingRunning"));
            }
        }
        // displayedOffPathDialog follows the boolean rule above.
        if (json.has("displayedOffPathDialog")) {
            if (json.isNull("displayedOffPathDialog")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'displayedOffPathDialog' to null.");
            } else {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$displayedOffPathDialog((boolean) json.getBoolean("displayedOffPathDialog"));
            }
        }
        // showingSystemNotification follows the boolean rule above.
        if (json.has("showingSystemNotification")) {
            if (json.isNull("showingSystemNotification")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'showingSystemNotification' to null.");
            } else {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$showingSystemNotification((boolean) json.getBoolean("showingSystemNotification"));
            }
        }
        // recordState is read as a long, like the other long columns.
        if (json.has("recordState")) {
            if (json.isNull("recordState")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'recordState' to null.");
            } else {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$recordState((long) json.getLong("recordState"));
            }
        }
        // trackCurrentCoordinateIndex is read as a long, unlike the int index keys further down.
        if (json.has("trackCurrentCoordinateIndex")) {
            if (json.isNull("trackCurrentCoordinateIndex")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'trackCurrentCoordinateIndex' to null.");
            } else {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$trackCurrentCoordinateIndex((long) json.getLong("trackCurrentCoordinateIndex"));
            }
        }
        // Doubles are read with getDouble, so an integer in the JSON such as 5 is stored as 5.0.
        if (json.has("trackRemainingDistance")) {
            if (json.isNull("trackRemainingDistance")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'trackRemainingDistance' to null.");
            } else {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$trackRemainingDistance((double) json.getDouble("trackRemainingDistance"));
            }
        }
        // trackOnPath follows the boolean rule.
        if (json.has("trackOnPath")) {
            if (json.isNull("trackOnPath")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'trackOnPath' to null.");
            } else {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$trackOnPath((boolean) json.getBoolean("trackOnPath"));
            }
        }
        // tracking follows the boolean rule.
        if (json.has("tracking")) {
            if (json.isNull("tracking")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'tracking' to null.");
            } else {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$tracking((boolean) json.getBoolean("tracking"));
            }
        }
        // trackedPaused follows the boolean rule.
        if (json.has("trackedPaused")) {
            if (json.isNull("trackedPaused")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'trackedPaused' to null.");
            } else {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$trackedPaused((boolean) json.getBoolean("trackedPaused"));
            }
        }
        // getInt truncates a fractional JSON number toward zero, so 3.9 is stored as 3.
        if (json.has("trackPointsOnPathCount")) {
            if (json.isNull("trackPointsOnPathCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'trackPointsOnPathCount' to null.");
            } else {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$trackPointsOnPathCount((int) json.getInt("trackPointsOnPathCount"));
            }
        }
        // trackPointsOffPathCount is read with getInt, with the same truncation.
        if (json.has("trackPointsOffPathCount")) {
            if (json.isNull("trackPointsOffPathCount")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'trackPointsOffPathCount' to null.");
            } else {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$trackPointsOffPathCount((int) json.getInt("trackPointsOffPathCount"));
            }
        }
        // trackLastCoordinateIndex is read with getInt.
        if (json.has("trackLastCoordinateIndex")) {
            if (json.isNull("trackLastCoordinateIndex")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'trackLastCoordinateIndex' to null.");
            } else {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$trackLastCoordinateIndex((int) json.getInt("trackLastCoordinateIndex"));
            }
        }
        // trackMovementDirection is read with getInt; nothing here limits the value.
        if (json.has("trackMovementDirection")) {
            if (json.isNull("trackMovementDirection")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'trackMovementDirection' to null.");
            } else {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$trackMovementDirection((int) json.getInt("trackMovementDirection"));
            }
        }
        // A nullable string: JSON null clears the cell, and any other value is read with
        // getString.
        if (json.has("trackLastVisitedPoints")) {
            if (json.isNull("trackLastVisitedPoints")) {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$trackLastVisitedPoints(null);
            } else {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$trackLastVisitedPoints((String) json.getString("trackLastVisitedPoints"));
            }
        }
        // mapLatitude is read as a double; null throws, as for every required field.
        if (json.has("mapLatitude")) {
            if (json.isNull("mapLatitude")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mapLatitude' to null.");
            } else {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$mapLatitude((double) json.getDouble("mapLatitude"));
            }
        }
        // mapLongitude is read as a double.
        if (json.has("mapLongitude")) {
            if (json.isNull("mapLongitude")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mapLongitude' to null.");
            } else {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$mapLongitude((double) json.getDouble("mapLongitude"));
            }
        }
        // The cast narrows the double to a float, so 14.123456789 is stored as the nearest float,
        // about 14.123457.
        if (json.has("mapZoom")) {
            if (json.isNull("mapZoom")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mapZoom' to null.");
            } else {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$mapZoom((float) json.getDouble("mapZoom"));
            }
        }
        // mCumulativeUp is read as a double.
        if (json.has("mCumulativeUp")) {
            if (json.isNull("mCumulativeUp")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mCumulativeUp' to null.");
            } else {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$mCumulativeUp((double) json.getDouble("mCumulativeUp"));
            }
        }
        // mCumulativeDown is read as a double.
        if (json.has("mCumulativeDown")) {
            if (json.isNull("mCumulativeDown")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mCumulativeDown' to null.");
            } else {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$mCumulativeDown((double) json.getDouble("mCumulativeDown"));
            }
        }
        // mMaxSpeed is read as a double.
        if (json.has("mMaxSpeed")) {
            if (json.isNull("mMaxSpeed")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mMaxSpeed' to null.");
            } else {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$mMaxSpeed((double) json.getDouble("mMaxSpeed"));
            }
        }
        // mRestingTime is read as a long.
        if (json.has("mRestingTime")) {
            if (json.isNull("mRestingTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mRestingTime' to null.");
            } else {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$mRestingTime((long) json.getLong("mRestingTime"));
            }
        }
        // trackStartIndex is read with getInt, like the other int index keys.
        if (json.has("trackStartIndex")) {
            if (json.isNull("trackStartIndex")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'trackStartIndex' to null.");
            } else {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$trackStartIndex((int) json.getInt("trackStartIndex"));
            }
        }
        // Returns the proxy for the created or updated row.
        return obj;
    }

    /**
     * Reads one JSON object from the stream into a plain model object, then copies it in with
     * copyToRealmOrUpdate, so an existing row with the same id is updated rather than duplicated.
     * Unknown keys are skipped, nested objects go to the linked classes' stream readers, and the
     * id check runs only after the whole object is read. TargetApi reflects that
     * android.util.JsonReader needs API level 11.
     */
    @SuppressWarnings("cast")
    @TargetApi(11)
    public static CurrentActiveAdventureData createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        // A plain model instance: this object reaches the Realm only through the copy at the end.
        final CurrentActiveAdventureData obj = new CurrentActiveAdventureData();
        // Set once an id key has been read, and checked only after endObject.
        boolean jsonHasPrimaryKey = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                // A null id throws; skipValue consumes the null first, so the reader has moved
                // past it.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$id((int) reader.nextInt());
                }
                // Reached only after nextInt succeeded. A repeated id key simply overwrites the
                // earlier value.
                jsonHasPrimaryKey = true;
            } else if (name.equals("adventure")) {
                // A null link is consumed and the field set to null; otherwise the nested object
                // is read from the same stream by the Adventure proxy.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$adventure(null);
                } else {
                    // The nested reader consumes the whole nested object, leaving this loop at the
                    // next key.
                    Adventure adventureObj = com_syrolix_bivy_model_AdventureRealmProxy.createUsingJsonStream(realm, reader);
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$adventure(adventureObj);
                }
            } else if (name.equals("currentTrack")) {
                // currentTrack is read the same way, also by the Adventure proxy's stream reader.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$currentTrack(null);
                } else {
                    Adventure currentTrackObj = com_syrolix_bivy_model_AdventureRealmProxy.createUsingJsonStream(realm, reader);
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$currentTrack(currentTrackObj);
                }
            } else if (name.equals("adventureType")) {
                // adventureType is read by the AdventureType proxy's stream reader.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$adventureType(null);
                } else {
                    AdventureType adventureTypeObj = com_syrolix_bivy_model_AdventureTypeRealmProxy.createUsingJsonStream(realm, reader);
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$adventureType(adventureTypeObj);
                }
            } else if (name.equals("adventureDetails")) {
                // adventureDetails is read by the AdventureDetails proxy's stream reader.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$adventureDetails(null);
                } else {
                    AdventureDetails adventureDetailsObj = com_syrolix_bivy_model_AdventureDetailsRealmProxy.createUsingJsonStream(realm, reader);
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$adventureDetails(adventureDetailsObj);
                }
            } else if (name.equals("trail")) {
                // trail is read by the Trail proxy's stream reader.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$trail(null);
                } else {
                    Trail trailObj = com_syrolix_bivy_model_TrailRealmProxy.createUsingJsonStream(realm, reader);
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$trail(trailObj);
                }
            } else if (name.equals("lastPointSaveDate")) {
                // Three forms: null clears the field, a number is epoch milliseconds, and anything
                // else is read as a string for JsonUtils.stringToDate.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$lastPointSaveDate(null);
                } else if (reader.peek() == JsonToken.NUMBER) {
                    // Only values greater than -1 are applied: -1 or -5 leaves the field at its
                    // initial value, while 0 sets the epoch.
                    long timestamp = reader.nextLong();
                    if (timestamp > -1) {
                        ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$lastPointSaveDate(new Date(timestamp));
                    }
                } else {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$lastPointSaveDate(JsonUtils.stringToDate(reader.nextString()));
                }
            } else if (name.equals("recordingSeconds")) {
                // The null is consumed before the throw. This object has not been copied in yet,
                // so nothing of it reaches the Realm, though nested links read earlier may already
                // have been.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'recordingSeconds' to null.");
                } else {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$recordingSeconds((long) reader.nextLong());
                }
            } else if (name.equals("trackType")) {
                // trackType must be a number; null throws after being consumed.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'trackType' to null.");
                } else {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$trackType((long) reader.nextLong());
                }
            } else if (name.equals("elapsedTime")) {
                // elapsedTime is read with nextLong.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'elapsedTime' to null.");
                } else {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$elapsedTime((long) reader.nextLong());
                }
            } else if (name.equals("trackingRunning")) {
                // Booleans use nextBoolean, which fails on anything that is not a JSON boolean.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'trackingRunning' to null.");
                } else {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$trackingRunning((boolean) reader.nextBoolean());
                }
            } else if (name.equals("displayedOffPathDialog")) {
                // displayedOffPathDialog follows the same boolean rule.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'displayedOffPathDialog' to null.");
                } else {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$displayedOffPathDialog((boolean) reader.nextBoolean());
                }
            } else if (name.equals("showingSystemNotification")) {
                // showingSystemNotification follows the same boolean rule.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'showingSystemNotification' to null.");
                } else {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$showingSystemNotification((boolean) reader.nextBoolean());
                }
            } else if (name.equals("recordState")) {
                // recordState is read with nextLong.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'recordState' to null.");
                } else {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$recordState((long) reader.nextLong());
                }
            } else if (name.equals("trackCurrentCoordinateIndex")) {
                // trackCurrentCoordinateIndex is read with nextLong, keeping values outside the
                // int range.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'trackCurrentCoordinateIndex' to null.");
                } else {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$trackCurrentCoordinateIndex((long) reader.nextLong());
                }
            } else if (name.equals("trackRemainingDistance")) {
                // Doubles use nextDouble, which also accepts an integer such as 5.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'trackRemainingDistance' to null.");
                } else {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$trackRemainingDistance((double) reader.nextDouble());
                }
            } else if (name.equals("trackOnPath")) {
                // trackOnPath follows the boolean rule.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'trackOnPath' to null.");
                } else {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$trackOnPath((boolean) reader.nextBoolean());
                }
            } else if (name.equals("tracking")) {
                // tracking follows the boolean rule.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'tracking' to null.");
                } else {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$tracking((boolean) reader.nextBoolean());
                }
            } else if (name.equals("trackedPaused")) {
                // trackedPaused follows the boolean rule.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'trackedPaused' to null.");
                } else {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$trackedPaused((boolean) reader.nextBoolean());
                }
            } else if (name.equals("trackPointsOnPathCount")) {
                // nextInt fails with NumberFormatException for a value that does not fit an int,
                // such as 3000000000.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'trackPointsOnPathCount' to null.");
                } else {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$trackPointsOnPathCount((int) reader.nextInt());
                }
            } else if (name.equals("trackPointsOffPathCount")) {
                // trackPointsOffPathCount is read with nextInt.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'trackPointsOffPathCount' to null.");
                } else {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$trackPointsOffPathCount((int) reader.nextInt());
                }
            } else if (name.equals("trackLastCoordinateIndex")) {
                // trackLastCoordinateIndex is read with nextInt.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'trackLastCoordinateIndex' to null.");
                } else {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$trackLastCoordinateIndex((int) reader.nextInt());
                }
            } else if (name.equals("trackMovementDirection")) {
                // trackMovementDirection is read with nextInt.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'trackMovementDirection' to null.");
                } else {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$trackMovementDirection((int) reader.nextInt());
                }
            } else if (name.equals("trackLastVisitedPoints")) {
                // A nullable string: null clears it, and any other value is read with nextString.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$trackLastVisitedPoints(null);
                } else {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$trackLastVisitedPoints((String) reader.nextString());
                }
            } else if (name.equals("mapLatitude")) {
                // mapLatitude is read with nextDouble.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mapLatitude' to null.");
                } else {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$mapLatitude((double) reader.nextDouble());
                }
            } else if (name.equals("mapLongitude")) {
                // mapLongitude is read with nextDouble.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mapLongitude' to null.");
                } else {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$mapLongitude((double) reader.nextDouble());
                }
            } else if (name.equals("mapZoom")) {
                // The double from the stream is narrowed to a float, losing digits beyond single
                // precision.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mapZoom' to null.");
                } else {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$mapZoom((float) reader.nextDouble());
                }
            } else if (name.equals("mCumulativeUp")) {
                // mCumulativeUp is read with nextDouble.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mCumulativeUp' to null.");
                } else {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$mCumulativeUp((double) reader.nextDouble());
                }
            } else if (name.equals("mCumulativeDown")) {
                // mCumulativeDown is read with nextDouble.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mCumulativeDown' to null.");
                } else {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$mCumulativeDown((double) reader.nextDouble());
                }
            } else if (name.equals("mMaxSpeed")) {
                // mMaxSpeed is read with nextDouble.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mMaxSpeed' to null.");
                } else {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$mMaxSpeed((double) reader.nextDouble());
                }
            } else if (name.equals("mRestingTime")) {
                // mRestingTime is read with nextLong.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mRestingTime' to null.");
                } else {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$mRestingTime((long) reader.nextLong());
                }
            } else if (name.equals("trackStartIndex")) {
                // trackStartIndex is read with nextInt.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'trackStartIndex' to null.");
                } else {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) obj).realmSet$trackStartIndex((int) reader.nextInt());
                }
            } else {
                // Unknown keys are skipped whole, nested objects and arrays included, so extra
                // JSON fields are tolerated.
                reader.skipValue();
            }
        }
        // Closes the object so the stream is positioned after it for the caller.
        reader.endObject();
        // Checked only now, so a missing id is reported after the whole object, nested links
        // included, has been read.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        // Merges by id, so reading the same JSON twice updates one row instead of adding two.
        return realm.copyToRealmOrUpdate(obj);
    }

    /**
     * Copies an object into realm. One already managed by a Realm with the same path is returned
     * as it is, and one from a Realm on another thread is rejected. Otherwise the cache is
     * checked; then, with update set, an existing row with the same id is wrapped and overwritten
     * by update, and with no match or no update a new row is built by copy.
     */
    public static CurrentActiveAdventureData copyOrUpdate(Realm realm, CurrentActiveAdventureDataColumnInfo columnInfo, CurrentActiveAdventureData object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this shortcut and are copied like unmanaged ones, even when they
        // come from the same Realm file.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            final BaseRealm realm$realm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
            if (realm$realm != null) {
                // The thread check comes before the path check, so a live object from another
                // thread fails even when it belongs to the same file.
                if (realm$realm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same path means the object already lives in this Realm, so nothing is copied.
                if (realm$realm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The cache maps source objects to their managed copies for one whole copy operation, so
        // an object reached twice, or again through a cycle, is copied once.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (CurrentActiveAdventureData) cachedRealmObject;
        } else {
            CurrentActiveAdventureData realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(CurrentActiveAdventureData.class);
                long pkColumnKey = columnInfo.idColKey;
                // The source's int id is looked up in the id column; a match is the only thing
                // that leads to update rather than copy.
                long rowIndex = table.findFirstLong(pkColumnKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) object).realmGet$id());
                // No row has this id: fall back to creating one, still passing the caller's update
                // flag so the linked objects are merged by key.
                if (rowIndex == Table.NO_MATCH) {
                    canUpdate = false;
                } else {
                    try {
                        // The existing row is wrapped without default values, so building the
                        // proxy writes nothing, and it is cached before update runs so links back
                        // to this object resolve to it.
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                        realmObject = new io.realm.com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxy();
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                }
            }
            // For example, with update true and a stored row of id 3, a source with id 3 goes to
            // update and one with id 4 goes to copy.
            return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
        }
    }

    /**
     * Creates a new row. The id and all 26 non-link values are collected in an OsObjectBuilder and
     * the row is created in one step; the proxy is wrapped and cached; then the five links are
     * set, each from the cache or by recursing into the target class's copyOrUpdate.
     */
    public static CurrentActiveAdventureData copy(Realm realm, CurrentActiveAdventureDataColumnInfo columnInfo, CurrentActiveAdventureData newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A cache hit returns the copy already made in this operation instead of creating a second
        // row.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (CurrentActiveAdventureData) cachedRealmObject;
        } else {
            // The flags go to the builder and on to each nested copyOrUpdate.
            OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(CurrentActiveAdventureData.class), flags);

            // Add all primitive fields in a single step.
            builder.addInteger(columnInfo.idColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$id());
            builder.addDate(columnInfo.lastPointSaveDateColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$lastPointSaveDate());
            builder.addInteger(columnInfo.recordingSecondsColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$recordingSeconds());
            builder.addInteger(columnInfo.trackTypeColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$trackType());
            builder.addInteger(columnInfo.elapsedTimeColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$elapsedTime());
            builder.addBoolean(columnInfo.trackingRunningColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$trackingRunning());
            builder.addBoolean(columnInfo.displayedOffPathDialogColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$displayedOffPathDialog());
            builder.addBoolean(columnInfo.showingSystemNotificationColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$showingSystemNotification());
            builder.addInteger(columnInfo.recordStateColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$recordState());
            builder.addInteger(columnInfo.trackCurrentCoordinateIndexColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$trackCurrentCoordinateIndex());
            builder.addDouble(columnInfo.trackRemainingDistanceColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$trackRemainingDistance());
            builder.addBoolean(columnInfo.trackOnPathColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$trackOnPath());
            builder.addBoolean(columnInfo.trackingColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$tracking());
            builder.addBoolean(columnInfo.trackedPausedColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$trackedPaused());
            builder.addInteger(columnInfo.trackPointsOnPathCountColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$trackPointsOnPathCount());
            builder.addInteger(columnInfo.trackPointsOffPathCountColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$trackPointsOffPathCount());
            builder.addInteger(columnInfo.trackLastCoordinateIndexColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$trackLastCoordinateIndex());
            builder.addInteger(columnInfo.trackMovementDirectionColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$trackMovementDirection());
            builder.addString(columnInfo.trackLastVisitedPointsColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$trackLastVisitedPoints());
            builder.addDouble(columnInfo.mapLatitudeColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$mapLatitude());
            builder.addDouble(columnInfo.mapLongitudeColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$mapLongitude());
            builder.addFloat(columnInfo.mapZoomColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$mapZoom());
            builder.addDouble(columnInfo.mCumulativeUpColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$mCumulativeUp());
            builder.addDouble(columnInfo.mCumulativeDownColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$mCumulativeDown());
            builder.addDouble(columnInfo.mMaxSpeedColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$mMaxSpeed());
            builder.addInteger(columnInfo.mRestingTimeColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$mRestingTime());
            builder.addInteger(columnInfo.trackStartIndexColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$trackStartIndex());

            // Create the underlying object and cache it before setting any object/objectlist references
            // This will allow us to break any circular dependencies by using the object cache.
            Row row = builder.createNewObject();
            // newProxyInstance builds the proxy with default values off, so constructing it does
            // not overwrite the values just written.
            io.realm.com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxy realmObjectCopy = newProxyInstance(realm, row);
            // Keyed by the source object, so a later reference to this source in the same
            // operation resolves to this copy.
            cache.put(newObject, realmObjectCopy);

            // Finally add all fields that reference other  Realm Objects, either directly or through a list
            Adventure adventureObj = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$adventure();
            // The proxy is past construction, so these setters take their normal path and need
            // managed values; the cache or copyOrUpdate provides them.
            if (adventureObj == null) {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) realmObjectCopy).realmSet$adventure(null);
            } else {
                // A cache hit means this Adventure was already copied earlier in the same
                // operation.
                Adventure cacheadventure = (Adventure) cache.get(adventureObj);
                if (cacheadventure != null) {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) realmObjectCopy).realmSet$adventure(cacheadventure);
                } else {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) realmObjectCopy).realmSet$adventure(com_syrolix_bivy_model_AdventureRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_AdventureRealmProxy.AdventureColumnInfo) realm.getSchema().getColumnInfo(Adventure.class), adventureObj, update, cache, flags));
                }
            }

            // The second Adventure link is resolved the same way through the shared cache.
            Adventure currentTrackObj = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$currentTrack();
            if (currentTrackObj == null) {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) realmObjectCopy).realmSet$currentTrack(null);
            } else {
                // If currentTrack is the same Java object as adventure, the copy made for
                // adventure just above is found here, and both links point to one row.
                Adventure cachecurrentTrack = (Adventure) cache.get(currentTrackObj);
                if (cachecurrentTrack != null) {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) realmObjectCopy).realmSet$currentTrack(cachecurrentTrack);
                } else {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) realmObjectCopy).realmSet$currentTrack(com_syrolix_bivy_model_AdventureRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_AdventureRealmProxy.AdventureColumnInfo) realm.getSchema().getColumnInfo(Adventure.class), currentTrackObj, update, cache, flags));
                }
            }

            // AdventureType is resolved through the cache or copied by the AdventureType proxy
            // with the same update flag and flags.
            AdventureType adventureTypeObj = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$adventureType();
            if (adventureTypeObj == null) {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) realmObjectCopy).realmSet$adventureType(null);
            } else {
                AdventureType cacheadventureType = (AdventureType) cache.get(adventureTypeObj);
                if (cacheadventureType != null) {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) realmObjectCopy).realmSet$adventureType(cacheadventureType);
                } else {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) realmObjectCopy).realmSet$adventureType(com_syrolix_bivy_model_AdventureTypeRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_AdventureTypeRealmProxy.AdventureTypeColumnInfo) realm.getSchema().getColumnInfo(AdventureType.class), adventureTypeObj, update, cache, flags));
                }
            }

            // AdventureDetails is resolved through the cache or by the AdventureDetails proxy's
            // copyOrUpdate.
            AdventureDetails adventureDetailsObj = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$adventureDetails();
            if (adventureDetailsObj == null) {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) realmObjectCopy).realmSet$adventureDetails(null);
            } else {
                AdventureDetails cacheadventureDetails = (AdventureDetails) cache.get(adventureDetailsObj);
                if (cacheadventureDetails != null) {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) realmObjectCopy).realmSet$adventureDetails(cacheadventureDetails);
                } else {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) realmObjectCopy).realmSet$adventureDetails(com_syrolix_bivy_model_AdventureDetailsRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_AdventureDetailsRealmProxy.AdventureDetailsColumnInfo) realm.getSchema().getColumnInfo(AdventureDetails.class), adventureDetailsObj, update, cache, flags));
                }
            }

            // Trail is resolved through the cache or by the Trail proxy's copyOrUpdate.
            Trail trailObj = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$trail();
            if (trailObj == null) {
                ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) realmObjectCopy).realmSet$trail(null);
            } else {
                Trail cachetrail = (Trail) cache.get(trailObj);
                if (cachetrail != null) {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) realmObjectCopy).realmSet$trail(cachetrail);
                } else {
                    ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) realmObjectCopy).realmSet$trail(com_syrolix_bivy_model_TrailRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_TrailRealmProxy.TrailColumnInfo) realm.getSchema().getColumnInfo(Trail.class), trailObj, update, cache, flags));
                }
            }

            // Returns the new managed proxy, not the source object.
            return realmObjectCopy;
        }
    }

    /**
     * Inserts without building proxies, writing straight to the native table by object key, and
     * returns the key. An object managed by a Realm with the same path is not inserted again; its
     * key is returned. An existing row with the same id leads to
     * throwDuplicatePrimaryKeyException. A null link, date or string is not written, so the new
     * row keeps its initial value there.
     */
    public static long insert(Realm realm, CurrentActiveAdventureData object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            // Only the path is compared here; the existing key is returned unchanged.
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(CurrentActiveAdventureData.class);
        // The native pointer is taken once and used for every write below.
        long tableNativePtr = table.getNativePtr();
        CurrentActiveAdventureDataColumnInfo columnInfo = (CurrentActiveAdventureDataColumnInfo) realm.getSchema().getColumnInfo(CurrentActiveAdventureData.class);
        long pkColumnKey = columnInfo.idColKey;
        // realmGet$id returns an int, so the boxed value is never null and the lookup below always
        // runs.
        Number primaryKeyValue = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) object).realmGet$id();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$id());
        }
        if (rowIndex == Table.NO_MATCH) {
            // The row is created with its primary key in one step, before any other column is set.
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$id());
        } else {
            // A duplicate id is not reused: throwDuplicatePrimaryKeyException reports the clash
            // with the duplicate id.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before the links are followed, so a cycle back to this object finds its key
        // instead of inserting it again.
        cache.put(object, rowIndex);
        Adventure adventureObj = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) object).realmGet$adventure();
        if (adventureObj != null) {
            // A linked object already inserted in this batch reuses its key; otherwise the
            // Adventure proxy inserts it and returns its key.
            Long cacheadventure = cache.get(adventureObj);
            if (cacheadventure == null) {
                cacheadventure = com_syrolix_bivy_model_AdventureRealmProxy.insert(realm, adventureObj, cache);
            }
            // Every native write in the insert paths passes false as the trailing flag.
            Table.nativeSetLink(tableNativePtr, columnInfo.adventureColKey, rowIndex, cacheadventure, false);
        }
        Adventure currentTrackObj = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) object).realmGet$currentTrack();
        if (currentTrackObj != null) {
            // The same Adventure object under both links is inserted once; the second lookup finds
            // the key cached by the first.
            Long cachecurrentTrack = cache.get(currentTrackObj);
            if (cachecurrentTrack == null) {
                cachecurrentTrack = com_syrolix_bivy_model_AdventureRealmProxy.insert(realm, currentTrackObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.currentTrackColKey, rowIndex, cachecurrentTrack, false);
        }
        AdventureType adventureTypeObj = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) object).realmGet$adventureType();
        if (adventureTypeObj != null) {
            // AdventureType is inserted through its own proxy unless it is already cached.
            Long cacheadventureType = cache.get(adventureTypeObj);
            if (cacheadventureType == null) {
                cacheadventureType = com_syrolix_bivy_model_AdventureTypeRealmProxy.insert(realm, adventureTypeObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.adventureTypeColKey, rowIndex, cacheadventureType, false);
        }
        AdventureDetails adventureDetailsObj = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) object).realmGet$adventureDetails();
        if (adventureDetailsObj != null) {
            // AdventureDetails is inserted through its own proxy unless it is already cached.
            Long cacheadventureDetails = cache.get(adventureDetailsObj);
            if (cacheadventureDetails == null) {
                cacheadventureDetails = com_syrolix_bivy_model_AdventureDetailsRealmProxy.insert(realm, adventureDetailsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.adventureDetailsColKey, rowIndex, cacheadventureDetails, false);
        }
        Trail trailObj = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) object).realmGet$trail();
        if (trailObj != null) {
            // Trail is inserted through its own proxy unless it is already cached.
            Long cachetrail = cache.get(trailObj);
            if (cachetrail == null) {
                cachetrail = com_syrolix_bivy_model_TrailRealmProxy.insert(realm, trailObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.trailColKey, rowIndex, cachetrail, false);
        }
        Date realmGet$lastPointSaveDate = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) object).realmGet$lastPointSaveDate();
        // A null date is skipped; the row was just created, so its cell keeps its initial state.
        if (realmGet$lastPointSaveDate != null) {
            // Dates are stored from getTime, the milliseconds since the epoch.
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastPointSaveDateColKey, rowIndex, realmGet$lastPointSaveDate.getTime(), false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.recordingSecondsColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$recordingSeconds(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.trackTypeColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackType(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.elapsedTimeColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$elapsedTime(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.trackingRunningColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackingRunning(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.displayedOffPathDialogColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$displayedOffPathDialog(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.showingSystemNotificationColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$showingSystemNotification(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.recordStateColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$recordState(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.trackCurrentCoordinateIndexColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackCurrentCoordinateIndex(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.trackRemainingDistanceColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackRemainingDistance(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.trackOnPathColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackOnPath(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.trackingColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$tracking(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.trackedPausedColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackedPaused(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.trackPointsOnPathCountColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackPointsOnPathCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.trackPointsOffPathCountColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackPointsOffPathCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.trackLastCoordinateIndexColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackLastCoordinateIndex(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.trackMovementDirectionColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackMovementDirection(), false);
        String realmGet$trackLastVisitedPoints = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackLastVisitedPoints();
        // A null string is skipped for the same reason as the null date.
        if (realmGet$trackLastVisitedPoints != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.trackLastVisitedPointsColKey, rowIndex, realmGet$trackLastVisitedPoints, false);
        }
        Table.nativeSetDouble(tableNativePtr, columnInfo.mapLatitudeColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$mapLatitude(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.mapLongitudeColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$mapLongitude(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.mapZoomColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$mapZoom(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.mCumulativeUpColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$mCumulativeUp(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.mCumulativeDownColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$mCumulativeDown(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.mMaxSpeedColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$mMaxSpeed(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.mRestingTimeColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$mRestingTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.trackStartIndexColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackStartIndex(), false);
        return rowIndex;
    }

    /**
     * Batch form of insert. The table and column info are resolved once, then each object is
     * handled like the single form; objects already in the cache, whether from this batch or from
     * an earlier call sharing the map, are skipped, and managed objects of this Realm are cached
     * under their existing key.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(CurrentActiveAdventureData.class);
        long tableNativePtr = table.getNativePtr();
        CurrentActiveAdventureDataColumnInfo columnInfo = (CurrentActiveAdventureDataColumnInfo) realm.getSchema().getColumnInfo(CurrentActiveAdventureData.class);
        long pkColumnKey = columnInfo.idColKey;
        RealmModel object = null;
        while (objects.hasNext()) {
            object = objects.next();
            // Also skips objects already inserted as links of earlier objects in the batch.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // Recording the key lets later objects that link to this one use it directly.
                    cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            // Boxed from an int, so it is never null.
            Number primaryKeyValue = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) object).realmGet$id();
            long rowIndex = Table.NO_MATCH;
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$id());
            }
            if (rowIndex == Table.NO_MATCH) {
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$id());
            } else {
                // A duplicate id in the batch goes to throwDuplicatePrimaryKeyException, as in the
                // single-object form.
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            // Cached before links, for the same cycle reason as in the single form.
            cache.put(object, rowIndex);
            Adventure adventureObj = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) object).realmGet$adventure();
            if (adventureObj != null) {
                Long cacheadventure = cache.get(adventureObj);
                if (cacheadventure == null) {
                    cacheadventure = com_syrolix_bivy_model_AdventureRealmProxy.insert(realm, adventureObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.adventureColKey, rowIndex, cacheadventure, false);
            }
            Adventure currentTrackObj = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) object).realmGet$currentTrack();
            if (currentTrackObj != null) {
                Long cachecurrentTrack = cache.get(currentTrackObj);
                if (cachecurrentTrack == null) {
                    cachecurrentTrack = com_syrolix_bivy_model_AdventureRealmProxy.insert(realm, currentTrackObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.currentTrackColKey, rowIndex, cachecurrentTrack, false);
            }
            AdventureType adventureTypeObj = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) object).realmGet$adventureType();
            if (adventureTypeObj != null) {
                Long cacheadventureType = cache.get(adventureTypeObj);
                if (cacheadventureType == null) {
                    cacheadventureType = com_syrolix_bivy_model_AdventureTypeRealmProxy.insert(realm, adventureTypeObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.adventureTypeColKey, rowIndex, cacheadventureType, false);
            }
            AdventureDetails adventureDetailsObj = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) object).realmGet$adventureDetails();
            if (adventureDetailsObj != null) {
                Long cacheadventureDetails = cache.get(adventureDetailsObj);
                if (cacheadventureDetails == null) {
                    cacheadventureDetails = com_syrolix_bivy_model_AdventureDetailsRealmProxy.insert(realm, adventureDetailsObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.adventureDetailsColKey, rowIndex, cacheadventureDetails, false);
            }
            Trail trailObj = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) object).realmGet$trail();
            if (trailObj != null) {
                Long cachetrail = cache.get(trailObj);
                if (cachetrail == null) {
                    cachetrail = com_syrolix_bivy_model_TrailRealmProxy.insert(realm, trailObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.trailColKey, rowIndex, cachetrail, false);
            }
            Date realmGet$lastPointSaveDate = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) object).realmGet$lastPointSaveDate();
            if (realmGet$lastPointSaveDate != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastPointSaveDateColKey, rowIndex, realmGet$lastPointSaveDate.getTime(), false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.recordingSecondsColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$recordingSeconds(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.trackTypeColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackType(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.elapsedTimeColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$elapsedTime(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.trackingRunningColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackingRunning(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.displayedOffPathDialogColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$displayedOffPathDialog(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.showingSystemNotificationColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$showingSystemNotification(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.recordStateColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$recordState(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.trackCurrentCoordinateIndexColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackCurrentCoordinateIndex(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.trackRemainingDistanceColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackRemainingDistance(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.trackOnPathColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackOnPath(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.trackingColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$tracking(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.trackedPausedColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackedPaused(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.trackPointsOnPathCountColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackPointsOnPathCount(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.trackPointsOffPathCountColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackPointsOffPathCount(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.trackLastCoordinateIndexColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackLastCoordinateIndex(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.trackMovementDirectionColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackMovementDirection(), false);
            String realmGet$trackLastVisitedPoints = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackLastVisitedPoints();
            if (realmGet$trackLastVisitedPoints != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.trackLastVisitedPointsColKey, rowIndex, realmGet$trackLastVisitedPoints, false);
            }
            Table.nativeSetDouble(tableNativePtr, columnInfo.mapLatitudeColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$mapLatitude(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.mapLongitudeColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$mapLongitude(), false);
            Table.nativeSetFloat(tableNativePtr, columnInfo.mapZoomColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$mapZoom(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.mCumulativeUpColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$mCumulativeUp(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.mCumulativeDownColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$mCumulativeDown(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.mMaxSpeedColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$mMaxSpeed(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.mRestingTimeColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$mRestingTime(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.trackStartIndexColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackStartIndex(), false);
        }
    }

    /**
     * Like insert, but an existing row with the same id is reused and overwritten instead of
     * raising a duplicate error. Every column is therefore written: null links are cleared with
     * nativeNullifyLink and a null date or string with nativeSetNull, since a reused row may still
     * hold old values.
     */
    public static long insertOrUpdate(Realm realm, CurrentActiveAdventureData object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return proxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(CurrentActiveAdventureData.class);
        long tableNativePtr = table.getNativePtr();
        CurrentActiveAdventureDataColumnInfo columnInfo = (CurrentActiveAdventureDataColumnInfo) realm.getSchema().getColumnInfo(CurrentActiveAdventureData.class);
        long pkColumnKey = columnInfo.idColKey;
        long rowIndex = Table.NO_MATCH;
        // Kept as Object; it is boxed from an int, so it is never null.
        Object primaryKeyValue = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) object).realmGet$id();
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$id());
        }
        // A row is created only when none has this id: inserting id 3 twice writes the second
        // object's values into the first row.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$id());
        }
        // Cached before links so a cycle back to this object resolves to its key.
        cache.put(object, rowIndex);
        Adventure adventureObj = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) object).realmGet$adventure();
        if (adventureObj != null) {
            Long cacheadventure = cache.get(adventureObj);
            if (cacheadventure == null) {
                // Linked objects are also inserted or updated by their own proxies, so their rows
                // are merged by key as well.
                cacheadventure = com_syrolix_bivy_model_AdventureRealmProxy.insertOrUpdate(realm, adventureObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.adventureColKey, rowIndex, cacheadventure, false);
        } else {
            // An explicit clear, because a reused row may still hold an old link.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.adventureColKey, rowIndex);
        }
        Adventure currentTrackObj = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) object).realmGet$currentTrack();
        if (currentTrackObj != null) {
            Long cachecurrentTrack = cache.get(currentTrackObj);
            if (cachecurrentTrack == null) {
                cachecurrentTrack = com_syrolix_bivy_model_AdventureRealmProxy.insertOrUpdate(realm, currentTrackObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.currentTrackColKey, rowIndex, cachecurrentTrack, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.currentTrackColKey, rowIndex);
        }
        AdventureType adventureTypeObj = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) object).realmGet$adventureType();
        if (adventureTypeObj != null) {
            Long cacheadventureType = cache.get(adventureTypeObj);
            if (cacheadventureType == null) {
                cacheadventureType = com_syrolix_bivy_model_AdventureTypeRealmProxy.insertOrUpdate(realm, adventureTypeObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.adventureTypeColKey, rowIndex, cacheadventureType, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.adventureTypeColKey, rowIndex);
        }
        AdventureDetails adventureDetailsObj = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) object).realmGet$adventureDetails();
        if (adventureDetailsObj != null) {
            Long cacheadventureDetails = cache.get(adventureDetailsObj);
            if (cacheadventureDetails == null) {
                cacheadventureDetails = com_syrolix_bivy_model_AdventureDetailsRealmProxy.insertOrUpdate(realm, adventureDetailsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.adventureDetailsColKey, rowIndex, cacheadventureDetails, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.adventureDetailsColKey, rowIndex);
        }
        Trail trailObj = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) object).realmGet$trail();
        if (trailObj != null) {
            Long cachetrail = cache.get(trailObj);
            if (cachetrail == null) {
                cachetrail = com_syrolix_bivy_model_TrailRealmProxy.insertOrUpdate(realm, trailObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.trailColKey, rowIndex, cachetrail, false);
        } else {
            Table.nativeNullifyLink(tableNativePtr, columnInfo.trailColKey, rowIndex);
        }
        Date realmGet$lastPointSaveDate = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) object).realmGet$lastPointSaveDate();
        if (realmGet$lastPointSaveDate != null) {
            Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastPointSaveDateColKey, rowIndex, realmGet$lastPointSaveDate.getTime(), false);
        } else {
            // A null date clears the cell for the same reason.
            Table.nativeSetNull(tableNativePtr, columnInfo.lastPointSaveDateColKey, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.recordingSecondsColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$recordingSeconds(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.trackTypeColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackType(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.elapsedTimeColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$elapsedTime(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.trackingRunningColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackingRunning(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.displayedOffPathDialogColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$displayedOffPathDialog(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.showingSystemNotificationColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$showingSystemNotification(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.recordStateColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$recordState(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.trackCurrentCoordinateIndexColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackCurrentCoordinateIndex(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.trackRemainingDistanceColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackRemainingDistance(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.trackOnPathColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackOnPath(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.trackingColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$tracking(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.trackedPausedColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackedPaused(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.trackPointsOnPathCountColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackPointsOnPathCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.trackPointsOffPathCountColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackPointsOffPathCount(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.trackLastCoordinateIndexColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackLastCoordinateIndex(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.trackMovementDirectionColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackMovementDirection(), false);
        String realmGet$trackLastVisitedPoints = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackLastVisitedPoints();
        if (realmGet$trackLastVisitedPoints != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.trackLastVisitedPointsColKey, rowIndex, realmGet$trackLastVisitedPoints, false);
        } else {
            // A null string clears the cell, so a reused row does not keep its old text.
            Table.nativeSetNull(tableNativePtr, columnInfo.trackLastVisitedPointsColKey, rowIndex, false);
        }
        Table.nativeSetDouble(tableNativePtr, columnInfo.mapLatitudeColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$mapLatitude(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.mapLongitudeColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$mapLongitude(), false);
        Table.nativeSetFloat(tableNativePtr, columnInfo.mapZoomColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$mapZoom(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.mCumulativeUpColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$mCumulativeUp(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.mCumulativeDownColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$mCumulativeDown(), false);
        Table.nativeSetDouble(tableNativePtr, columnInfo.mMaxSpeedColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$mMaxSpeed(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.mRestingTimeColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$mRestingTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.trackStartIndexColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackStartIndex(), false);
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate: the table and column info are resolved once, cached and
     * same-Realm objects are skipped as in the batch insert, and every other object is merged into
     * the row with its id or into a new row.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(CurrentActiveAdventureData.class);
        long tableNativePtr = table.getNativePtr();
        CurrentActiveAdventureDataColumnInfo columnInfo = (CurrentActiveAdventureDataColumnInfo) realm.getSchema().getColumnInfo(CurrentActiveAdventureData.class);
        long pkColumnKey = columnInfo.idColKey;
        RealmModel object = null;
        while (objects.hasNext()) {
            object = objects.next();
            // Objects already handled in this batch, directly or as links, are not written twice.
            if (cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
                RealmObjectProxy proxy = (RealmObjectProxy) object;
                if (proxy.realmGet$proxyState().getRealm$realm() != null && proxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, proxy.realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
            }
            long rowIndex = Table.NO_MATCH;
            Object primaryKeyValue = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) object).realmGet$id();
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$id());
            }
            if (rowIndex == Table.NO_MATCH) {
                // A new row is created only for an id not yet present.
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$id());
            }
            cache.put(object, rowIndex);
            Adventure adventureObj = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) object).realmGet$adventure();
            if (adventureObj != null) {
                Long cacheadventure = cache.get(adventureObj);
                if (cacheadventure == null) {
                    cacheadventure = com_syrolix_bivy_model_AdventureRealmProxy.insertOrUpdate(realm, adventureObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.adventureColKey, rowIndex, cacheadventure, false);
            } else {
                // Clears an old link on a reused row when the source has none.
                Table.nativeNullifyLink(tableNativePtr, columnInfo.adventureColKey, rowIndex);
            }
            Adventure currentTrackObj = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) object).realmGet$currentTrack();
            if (currentTrackObj != null) {
                Long cachecurrentTrack = cache.get(currentTrackObj);
                if (cachecurrentTrack == null) {
                    cachecurrentTrack = com_syrolix_bivy_model_AdventureRealmProxy.insertOrUpdate(realm, currentTrackObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.currentTrackColKey, rowIndex, cachecurrentTrack, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.currentTrackColKey, rowIndex);
            }
            AdventureType adventureTypeObj = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) object).realmGet$adventureType();
            if (adventureTypeObj != null) {
                Long cacheadventureType = cache.get(adventureTypeObj);
                if (cacheadventureType == null) {
                    cacheadventureType = com_syrolix_bivy_model_AdventureTypeRealmProxy.insertOrUpdate(realm, adventureTypeObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.adventureTypeColKey, rowIndex, cacheadventureType, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.adventureTypeColKey, rowIndex);
            }
            AdventureDetails adventureDetailsObj = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) object).realmGet$adventureDetails();
            if (adventureDetailsObj != null) {
                Long cacheadventureDetails = cache.get(adventureDetailsObj);
                if (cacheadventureDetails == null) {
                    cacheadventureDetails = com_syrolix_bivy_model_AdventureDetailsRealmProxy.insertOrUpdate(realm, adventureDetailsObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.adventureDetailsColKey, rowIndex, cacheadventureDetails, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.adventureDetailsColKey, rowIndex);
            }
            Trail trailObj = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) object).realmGet$trail();
            if (trailObj != null) {
                Long cachetrail = cache.get(trailObj);
                if (cachetrail == null) {
                    cachetrail = com_syrolix_bivy_model_TrailRealmProxy.insertOrUpdate(realm, trailObj, cache);
                }
                Table.nativeSetLink(tableNativePtr, columnInfo.trailColKey, rowIndex, cachetrail, false);
            } else {
                Table.nativeNullifyLink(tableNativePtr, columnInfo.trailColKey, rowIndex);
            }
            Date realmGet$lastPointSaveDate = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) object).realmGet$lastPointSaveDate();
            if (realmGet$lastPointSaveDate != null) {
                Table.nativeSetTimestamp(tableNativePtr, columnInfo.lastPointSaveDateColKey, rowIndex, realmGet$lastPointSaveDate.getTime(), false);
            } else {
                // Clears an old date on a reused row.
                Table.nativeSetNull(tableNativePtr, columnInfo.lastPointSaveDateColKey, rowIndex, false);
            }
            Table.nativeSetLong(tableNativePtr, columnInfo.recordingSecondsColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$recordingSeconds(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.trackTypeColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackType(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.elapsedTimeColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$elapsedTime(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.trackingRunningColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackingRunning(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.displayedOffPathDialogColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$displayedOffPathDialog(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.showingSystemNotificationColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$showingSystemNotification(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.recordStateColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$recordState(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.trackCurrentCoordinateIndexColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackCurrentCoordinateIndex(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.trackRemainingDistanceColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackRemainingDistance(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.trackOnPathColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackOnPath(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.trackingColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$tracking(), false);
            Table.nativeSetBoolean(tableNativePtr, columnInfo.trackedPausedColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackedPaused(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.trackPointsOnPathCountColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackPointsOnPathCount(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.trackPointsOffPathCountColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackPointsOffPathCount(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.trackLastCoordinateIndexColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackLastCoordinateIndex(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.trackMovementDirectionColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackMovementDirection(), false);
            String realmGet$trackLastVisitedPoints = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackLastVisitedPoints();
            if (realmGet$trackLastVisitedPoints != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.trackLastVisitedPointsColKey, rowIndex, realmGet$trackLastVisitedPoints, false);
            } else {
                // Clears an old string on a reused row.
                Table.nativeSetNull(tableNativePtr, columnInfo.trackLastVisitedPointsColKey, rowIndex, false);
            }
            Table.nativeSetDouble(tableNativePtr, columnInfo.mapLatitudeColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$mapLatitude(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.mapLongitudeColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$mapLongitude(), false);
            Table.nativeSetFloat(tableNativePtr, columnInfo.mapZoomColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$mapZoom(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.mCumulativeUpColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$mCumulativeUp(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.mCumulativeDownColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$mCumulativeDown(), false);
            Table.nativeSetDouble(tableNativePtr, columnInfo.mMaxSpeedColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$mMaxSpeed(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.mRestingTimeColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$mRestingTime(), false);
            Table.nativeSetLong(tableNativePtr, columnInfo.trackStartIndexColKey, rowIndex, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface)object).realmGet$trackStartIndex(), false);
        }
    }

    /**
     * Builds an unmanaged copy of a managed object and follows its links one level deeper per
     * step: links are copied at currentDepth + 1. Called with currentDepth 2 and maxDepth 1 it
     * returns null at once. The cache records each managed object's copy and the shallowest depth
     * it was reached at, so shared or cyclic references yield a single copy.
     */
    public static CurrentActiveAdventureData createDetachedCopy(CurrentActiveAdventureData realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // A null source returns null, which is how absent links come out of the nested calls.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        CurrentActiveAdventureData unmanagedObject;
        // First visit: the copy is created and cached before its fields are filled, so a cycle
        // back to this object finds it.
        if (cachedObject == null) {
            unmanagedObject = new CurrentActiveAdventureData();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Already reached at this depth or a shallower one, e.g. minDepth 1 and now depth
                // 2, so its links went at least as deep then as they could now.
                return (CurrentActiveAdventureData) cachedObject.object;
            }
            // Reached at a shallower depth than before, e.g. minDepth 3 and now 1: the same copy
            // is refilled so its links can be followed two levels deeper.
            unmanagedObject = (CurrentActiveAdventureData) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Set on the plain model object, not on a proxy.
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        // Deep copy of adventure
        unmanagedObject.realmSet$adventure(com_syrolix_bivy_model_AdventureRealmProxy.createDetachedCopy(realmObject.realmGet$adventure(), currentDepth + 1, maxDepth, cache));
        // Deep copy of currentTrack
        unmanagedObject.realmSet$currentTrack(com_syrolix_bivy_model_AdventureRealmProxy.createDetachedCopy(realmObject.realmGet$currentTrack(), currentDepth + 1, maxDepth, cache));
        // Deep copy of adventureType
        unmanagedObject.realmSet$adventureType(com_syrolix_bivy_model_AdventureTypeRealmProxy.createDetachedCopy(realmObject.realmGet$adventureType(), currentDepth + 1, maxDepth, cache));
        // Deep copy of adventureDetails
        unmanagedObject.realmSet$adventureDetails(com_syrolix_bivy_model_AdventureDetailsRealmProxy.createDetachedCopy(realmObject.realmGet$adventureDetails(), currentDepth + 1, maxDepth, cache));
        // Deep copy of trail
        unmanagedObject.realmSet$trail(com_syrolix_bivy_model_TrailRealmProxy.createDetachedCopy(realmObject.realmGet$trail(), currentDepth + 1, maxDepth, cache));
        // Scalars need no depth check; they are copied whenever this object is copied.
        unmanagedObject.realmSet$lastPointSaveDate(realmObject.realmGet$lastPointSaveDate());
        unmanagedObject.realmSet$recordingSeconds(realmObject.realmGet$recordingSeconds());
        unmanagedObject.realmSet$trackType(realmObject.realmGet$trackType());
        unmanagedObject.realmSet$elapsedTime(realmObject.realmGet$elapsedTime());
        unmanagedObject.realmSet$trackingRunning(realmObject.realmGet$trackingRunning());
        unmanagedObject.realmSet$displayedOffPathDialog(realmObject.realmGet$displayedOffPathDialog());
        unmanagedObject.realmSet$showingSystemNotification(realmObject.realmGet$showingSystemNotification());
        unmanagedObject.realmSet$recordState(realmObject.realmGet$recordState());
        unmanagedObject.realmSet$trackCurrentCoordinateIndex(realmObject.realmGet$trackCurrentCoordinateIndex());
        unmanagedObject.realmSet$trackRemainingDistance(realmObject.realmGet$trackRemainingDistance());
        unmanagedObject.realmSet$trackOnPath(realmObject.realmGet$trackOnPath());
        unmanagedObject.realmSet$tracking(realmObject.realmGet$tracking());
        unmanagedObject.realmSet$trackedPaused(realmObject.realmGet$trackedPaused());
        unmanagedObject.realmSet$trackPointsOnPathCount(realmObject.realmGet$trackPointsOnPathCount());
        unmanagedObject.realmSet$trackPointsOffPathCount(realmObject.realmGet$trackPointsOffPathCount());
        unmanagedObject.realmSet$trackLastCoordinateIndex(realmObject.realmGet$trackLastCoordinateIndex());
        unmanagedObject.realmSet$trackMovementDirection(realmObject.realmGet$trackMovementDirection());
        // A null string is passed on as null.
        unmanagedObject.realmSet$trackLastVisitedPoints(realmObject.realmGet$trackLastVisitedPoints());
        unmanagedObject.realmSet$mapLatitude(realmObject.realmGet$mapLatitude());
        unmanagedObject.realmSet$mapLongitude(realmObject.realmGet$mapLongitude());
        unmanagedObject.realmSet$mapZoom(realmObject.realmGet$mapZoom());
        unmanagedObject.realmSet$mCumulativeUp(realmObject.realmGet$mCumulativeUp());
        unmanagedObject.realmSet$mCumulativeDown(realmObject.realmGet$mCumulativeDown());
        unmanagedObject.realmSet$mMaxSpeed(realmObject.realmGet$mMaxSpeed());
        unmanagedObject.realmSet$mRestingTime(realmObject.realmGet$mRestingTime());
        unmanagedObject.realmSet$trackStartIndex(realmObject.realmGet$trackStartIndex());
        return unmanagedObject;
    }

    /**
     * Wraps an existing row in a proxy: fills the thread-local context, constructs the proxy and
     * clears the context again.
     */
    public static com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The column info comes from the Realm's schema, not from the caller.
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(CurrentActiveAdventureData.class), false, Collections.<String>emptyList());
        com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxy obj = new io.realm.com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Overwrites an existing row with every value of newObject in one OsObjectBuilder pass ending
     * in updateExistingTopLevelObject, and returns the proxy that already wraps that row. Each
     * link is resolved before it is added, from the cache or by the target class's copyOrUpdate
     * with update forced to true; null links are added as null, which clears old links.
     */
    public static CurrentActiveAdventureData update(Realm realm, CurrentActiveAdventureDataColumnInfo columnInfo, CurrentActiveAdventureData realmObject, CurrentActiveAdventureData newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // The builder targets this class's table and carries the caller's flags.
        Table table = realm.getTable(CurrentActiveAdventureData.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // The id is added too; it equals the row's id, because copyOrUpdate found the row by it.
        builder.addInteger(columnInfo.idColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$id());

        // Add all fields that reference other Realm Objects
        Adventure adventureObj = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$adventure();
        // addNull clears an existing link, unlike copy, where a new row starts without one.
        if (adventureObj == null) {
            builder.addNull(columnInfo.adventureColKey);
        } else {
            Adventure cacheadventure = (Adventure) cache.get(adventureObj);
            if (cacheadventure != null) {
                builder.addObject(columnInfo.adventureColKey, cacheadventure);
            } else {
                // Passes true for update, so a linked object with a stored match is merged rather
                // than duplicated, whatever flag the top-level call used.
                builder.addObject(columnInfo.adventureColKey, com_syrolix_bivy_model_AdventureRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_AdventureRealmProxy.AdventureColumnInfo) realm.getSchema().getColumnInfo(Adventure.class), adventureObj, true, cache, flags));
            }
        }

        Adventure currentTrackObj = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$currentTrack();
        if (currentTrackObj == null) {
            builder.addNull(columnInfo.currentTrackColKey);
        } else {
            Adventure cachecurrentTrack = (Adventure) cache.get(currentTrackObj);
            if (cachecurrentTrack != null) {
                builder.addObject(columnInfo.currentTrackColKey, cachecurrentTrack);
            } else {
                builder.addObject(columnInfo.currentTrackColKey, com_syrolix_bivy_model_AdventureRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_AdventureRealmProxy.AdventureColumnInfo) realm.getSchema().getColumnInfo(Adventure.class), currentTrackObj, true, cache, flags));
            }
        }

        AdventureType adventureTypeObj = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$adventureType();
        if (adventureTypeObj == null) {
            builder.addNull(columnInfo.adventureTypeColKey);
        } else {
            AdventureType cacheadventureType = (AdventureType) cache.get(adventureTypeObj);
            if (cacheadventureType != null) {
                builder.addObject(columnInfo.adventureTypeColKey, cacheadventureType);
            } else {
                builder.addObject(columnInfo.adventureTypeColKey, com_syrolix_bivy_model_AdventureTypeRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_AdventureTypeRealmProxy.AdventureTypeColumnInfo) realm.getSchema().getColumnInfo(AdventureType.class), adventureTypeObj, true, cache, flags));
            }
        }

        AdventureDetails adventureDetailsObj = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$adventureDetails();
        if (adventureDetailsObj == null) {
            builder.addNull(columnInfo.adventureDetailsColKey);
        } else {
            AdventureDetails cacheadventureDetails = (AdventureDetails) cache.get(adventureDetailsObj);
            if (cacheadventureDetails != null) {
                builder.addObject(columnInfo.adventureDetailsColKey, cacheadventureDetails);
            } else {
                builder.addObject(columnInfo.adventureDetailsColKey, com_syrolix_bivy_model_AdventureDetailsRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_AdventureDetailsRealmProxy.AdventureDetailsColumnInfo) realm.getSchema().getColumnInfo(AdventureDetails.class), adventureDetailsObj, true, cache, flags));
            }
        }

        Trail trailObj = ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$trail();
        if (trailObj == null) {
            builder.addNull(columnInfo.trailColKey);
        } else {
            Trail cachetrail = (Trail) cache.get(trailObj);
            if (cachetrail != null) {
                builder.addObject(columnInfo.trailColKey, cachetrail);
            } else {
                builder.addObject(columnInfo.trailColKey, com_syrolix_bivy_model_TrailRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_TrailRealmProxy.TrailColumnInfo) realm.getSchema().getColumnInfo(Trail.class), trailObj, true, cache, flags));
            }
        }

        // The values from here on replace the stored ones even when they equal the class's initial
        // values.
        builder.addDate(columnInfo.lastPointSaveDateColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$lastPointSaveDate());
        builder.addInteger(columnInfo.recordingSecondsColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$recordingSeconds());
        builder.addInteger(columnInfo.trackTypeColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$trackType());
        builder.addInteger(columnInfo.elapsedTimeColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$elapsedTime());
        builder.addBoolean(columnInfo.trackingRunningColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$trackingRunning());
        builder.addBoolean(columnInfo.displayedOffPathDialogColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$displayedOffPathDialog());
        builder.addBoolean(columnInfo.showingSystemNotificationColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$showingSystemNotification());
        builder.addInteger(columnInfo.recordStateColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$recordState());
        builder.addInteger(columnInfo.trackCurrentCoordinateIndexColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$trackCurrentCoordinateIndex());
        builder.addDouble(columnInfo.trackRemainingDistanceColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$trackRemainingDistance());
        builder.addBoolean(columnInfo.trackOnPathColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$trackOnPath());
        builder.addBoolean(columnInfo.trackingColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$tracking());
        builder.addBoolean(columnInfo.trackedPausedColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$trackedPaused());
        builder.addInteger(columnInfo.trackPointsOnPathCountColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$trackPointsOnPathCount());
        builder.addInteger(columnInfo.trackPointsOffPathCountColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$trackPointsOffPathCount());
        builder.addInteger(columnInfo.trackLastCoordinateIndexColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$trackLastCoordinateIndex());
        builder.addInteger(columnInfo.trackMovementDirectionColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$trackMovementDirection());
        builder.addString(columnInfo.trackLastVisitedPointsColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$trackLastVisitedPoints());
        builder.addDouble(columnInfo.mapLatitudeColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$mapLatitude());
        builder.addDouble(columnInfo.mapLongitudeColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$mapLongitude());
        builder.addFloat(columnInfo.mapZoomColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$mapZoom());
        builder.addDouble(columnInfo.mCumulativeUpColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$mCumulativeUp());
        builder.addDouble(columnInfo.mCumulativeDownColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$mCumulativeDown());
        builder.addDouble(columnInfo.mMaxSpeedColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$mMaxSpeed());
        builder.addInteger(columnInfo.mRestingTimeColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$mRestingTime());
        builder.addInteger(columnInfo.trackStartIndexColKey, ((com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxyInterface) newObject).realmGet$trackStartIndex());
        // This object's row changes only at this call; linked objects were already copied or
        // updated above.
        builder.updateExistingTopLevelObject();
        // Returns the proxy passed in, which now reflects the new values.
        return realmObject;
    }

    /**
     * Returns a one-line summary such as CurrentActiveAdventureData =
     * proxy[{id:5},{adventure:Adventure},...]. Links show only their class name or null, never
     * their contents, so printing does not walk into linked objects.
     */
    @Override
    public String toString() {
        // A deleted or closed object prints Invalid object instead of reading its row.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("CurrentActiveAdventureData = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{adventure:");
        // Only shows whether the link is set, not which row it points to.
        stringBuilder.append(realmGet$adventure() != null ? "Adventure" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{currentTrack:");
        stringBuilder.append(realmGet$currentTrack() != null ? "Adventure" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{adventureType:");
        stringBuilder.append(realmGet$adventureType() != null ? "AdventureType" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{adventureDetails:");
        stringBuilder.append(realmGet$adventureDetails() != null ? "AdventureDetails" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trail:");
        stringBuilder.append(realmGet$trail() != null ? "Trail" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastPointSaveDate:");
        // A null date prints as null; otherwise the Date's own text form is used.
        stringBuilder.append(realmGet$lastPointSaveDate() != null ? realmGet$lastPointSaveDate() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{recordingSeconds:");
        stringBuilder.append(realmGet$recordingSeconds());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trackType:");
        stringBuilder.append(realmGet$trackType());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{elapsedTime:");
        stringBuilder.append(realmGet$elapsedTime());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trackingRunning:");
        stringBuilder.append(realmGet$trackingRunning());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{displayedOffPathDialog:");
        stringBuilder.append(realmGet$displayedOffPathDialog());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{showingSystemNotification:");
        stringBuilder.append(realmGet$showingSystemNotification());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{recordState:");
        stringBuilder.append(realmGet$recordState());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trackCurrentCoordinateIndex:");
        stringBuilder.append(realmGet$trackCurrentCoordinateIndex());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trackRemainingDistance:");
        stringBuilder.append(realmGet$trackRemainingDistance());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trackOnPath:");
        stringBuilder.append(realmGet$trackOnPath());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tracking:");
        stringBuilder.append(realmGet$tracking());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trackedPaused:");
        stringBuilder.append(realmGet$trackedPaused());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trackPointsOnPathCount:");
        stringBuilder.append(realmGet$trackPointsOnPathCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trackPointsOffPathCount:");
        stringBuilder.append(realmGet$trackPointsOffPathCount());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trackLastCoordinateIndex:");
        stringBuilder.append(realmGet$trackLastCoordinateIndex());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trackMovementDirection:");
        stringBuilder.append(realmGet$trackMovementDirection());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trackLastVisitedPoints:");
        stringBuilder.append(realmGet$trackLastVisitedPoints() != null ? realmGet$trackLastVisitedPoints() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mapLatitude:");
        stringBuilder.append(realmGet$mapLatitude());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mapLongitude:");
        stringBuilder.append(realmGet$mapLongitude());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mapZoom:");
        stringBuilder.append(realmGet$mapZoom());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mCumulativeUp:");
        stringBuilder.append(realmGet$mCumulativeUp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mCumulativeDown:");
        stringBuilder.append(realmGet$mCumulativeDown());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mMaxSpeed:");
        stringBuilder.append(realmGet$mMaxSpeed());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mRestingTime:");
        stringBuilder.append(realmGet$mRestingTime());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{trackStartIndex:");
        stringBuilder.append(realmGet$trackStartIndex());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Gives the static helpers, and other code holding the proxy interface, access to this proxy's
     * Realm and row.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines the Realm path, table name and object key with the usual multiplier 31, so the hash
     * identifies the row, not its field values, and editing fields does not change it. The 64-bit
     * key is folded by XORing its halves, e.g. key 5 contributes 5. The version is left out, which
     * keeps objects that equals calls equal on the same hash.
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
        // Requires the exact class, so a plain unmanaged CurrentActiveAdventureData never equals a
        // proxy.
        if (o == null || getClass() != o.getClass()) return false;

        com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxy aCurrentActiveAdventureData = (com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxy)o; // OK because we're checking the generated class

        BaseRealm otherRealm = aCurrentActiveAdventureData.proxyState.getRealm$realm();
        BaseRealm thisRealm = proxyState.getRealm$realm();
        String path1 = thisRealm.getPath();
        String path2 = otherRealm.getPath();
        // A null-tolerant comparison of the two Realm paths.
        if (path1 == null ? path2 != null : !path1.equals(path2)) return false;
        // A frozen proxy and a live proxy of the same row are not equal.
        if (thisRealm.isFrozen() != otherRealm.isFrozen()) return false;
        // Proxies seen at different snapshot versions are unequal even for the same row.
        if (!thisRealm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aCurrentActiveAdventureData.proxyState.getRow$realm().getTable().getName();
        // The table names must match before the keys are compared, because keys are only
        // meaningful within one table.
        if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

        // With the same Realm, version and table, identity comes down to the object key.
        if (proxyState.getRow$realm().getObjectKey() != aCurrentActiveAdventureData.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}

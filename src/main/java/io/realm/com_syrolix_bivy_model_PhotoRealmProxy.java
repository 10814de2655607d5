/*
 * Maps the Photo model onto a Realm table, with realmGet$ and realmSet$ calls on a proxy instance
 * reading and writing columns of one stored row through the column keys cached in PhotoColumnInfo.
 * Static methods move data into rows from JSON objects, JSON streams and plain Photo objects
 * (copyOrUpdate, copy, update, insert, insertOrUpdate), and createDetachedCopy turns a row back
 * into a plain Photo up to a depth limit. In this class each proxy is built right after the
 * thread-local BaseRealm.objectContext is set to a realm, row and column info, and the context is
 * cleared afterwards; realm$injectObjectContext copies that context into proxyState. Rows are
 * keyed by the string primaryKeyId, which can't change once a row exists. The single Achievements
 * link is copied, inserted or detached through the Achievements proxy, with identity maps passed
 * along so shared or cyclic references are stored once.
 */
package io.realm;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.syrolix.bivy.model.Achievements;
import com.syrolix.bivy.model.Photo;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Photo so a managed instance can be used wherever a Photo is expected while its accessors
 * go to the stored row; the static methods cast both plain Photo objects and proxies to the
 * accessor interface to reach fields the same way.
 */
public class com_syrolix_bivy_model_PhotoRealmProxy extends Photo
    implements RealmObjectProxy, com_syrolix_bivy_model_PhotoRealmProxyInterface {

    /**
     * Holds the column keys of the Photo table for the schema of one open realm; accessors and the
     * static writers address columns through these numbers instead of by name, so the keys must
     * come from the same realm as the row being touched.
     */
    public static final class PhotoColumnInfo extends ColumnInfo {
        /**
         * One key per persisted field, filled by addColumnDetails from the table schema; both name
         * arguments are identical for every column here.
         */
        public long primaryKeyIdColKey;
        public long idColKey;
        public long captionColKey;
        public long ageColKey;
        public long uploadedByColKey;
        public long imageUrlColKey;
        public long metaLoadedColKey;
        public long userUploadedColKey;
        public long localColKey;
        public long entityIdColKey;
        public long byteArrayColKey;
        public long externalUrlColKey;
        public long userNameColKey;
        public long achievementsColKey;
        public long userIdColKey;

        public PhotoColumnInfo(OsSchemaInfo schemaInfo) {
            // The capacity 15 matches the fifteen addColumnDetails calls below, one per column,
            // the achievements link included.
            super(15);
            // Reads the Photo table's schema from the realm being opened, so the keys below only
            // hold for that realm's file.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Photo");
            this.primaryKeyIdColKey = addColumnDetails("primaryKeyId", "primaryKeyId", objectSchemaInfo);
            this.idColKey = addColumnDetails("id", "id", objectSchemaInfo);
            this.captionColKey = addColumnDetails("caption", "caption", objectSchemaInfo);
            this.ageColKey = addColumnDetails("age", "age", objectSchemaInfo);
            this.uploadedByColKey = addColumnDetails("uploadedBy", "uploadedBy", objectSchemaInfo);
            this.imageUrlColKey = addColumnDetails("imageUrl", "imageUrl", objectSchemaInfo);
            this.metaLoadedColKey = addColumnDetails("metaLoaded", "metaLoaded", objectSchemaInfo);
            this.userUploadedColKey = addColumnDetails("userUploaded", "userUploaded", objectSchemaInfo);
            this.localColKey = addColumnDetails("local", "local", objectSchemaInfo);
            this.entityIdColKey = addColumnDetails("entityId", "entityId", objectSchemaInfo);
            this.byteArrayColKey = addColumnDetails("byteArray", "byteArray", objectSchemaInfo);
            this.externalUrlColKey = addColumnDetails("externalUrl", "externalUrl", objectSchemaInfo);
            this.userNameColKey = addColumnDetails("userName", "userName", objectSchemaInfo);
            this.achievementsColKey = addColumnDetails("achievements", "achievements", objectSchemaInfo);
            this.userIdColKey = addColumnDetails("userId", "userId", objectSchemaInfo);
        }

        /**
         * Lets the base class take over its shared state for the requested mutability, then copies
         * all fifteen keys across with copy(src, this).
         */
        public PhotoColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new PhotoColumnInfo(this, mutable);
        }

        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            PhotoColumnInfo src = (PhotoColumnInfo) rawSrc;
            PhotoColumnInfo dst = (PhotoColumnInfo) rawDst;
            dst.primaryKeyIdColKey = src.primaryKeyIdColKey;
            dst.idColKey = src.idColKey;
            dst.captionColKey = src.captionColKey;
            dst.ageColKey = src.ageColKey;
            dst.uploadedByColKey = src.uploadedByColKey;
            dst.imageUrlColKey = src.imageUrlColKey;
            dst.metaLoadedColKey = src.metaLoadedColKey;
            dst.userUploadedColKey = src.userUploadedColKey;
            dst.localColKey = src.localColKey;
            dst.entityIdColKey = src.entityIdColKey;
            dst.byteArrayColKey = src.byteArrayColKey;
            dst.externalUrlColKey = src.externalUrlColKey;
            dst.userNameColKey = src.userNameColKey;
            dst.achievementsColKey = src.achievementsColKey;
            dst.userIdColKey = src.userIdColKey;
        }
    }

    private static final String NO_ALIAS = "";
    /**
     * Built once when the class loads; it describes the fifteen persisted properties this proxy
     * expects, and getExpectedObjectSchemaInfo returns this same instance on every call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Assigned only in realm$injectObjectContext; every accessor dereferences it, so a proxy must
     * be injected before any field is read or written.
     */
    private PhotoColumnInfo columnInfo;
    /**
     * Holds the realm, row, default-value flag and excluded fields for this instance; its
     * isUnderConstruction flag makes every setter choose between the default-value path and a
     * normal write.
     */
    private ProxyState<Photo> proxyState;

    /**
     * Relies on proxyState being non-null already, since no initializer assigns it; it has to be
     * filled from the thread-local context before this body runs. Marking construction finished
     * switches all setters from the default-value path to normal row writes.
     */
    public com_syrolix_bivy_model_PhotoRealmProxy() {
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        // A second call returns at once, so an instance keeps the row it was first bound to even
        // if the context later holds another row.
        if (this.proxyState != null) {
            return;
        }
        // objectContext is thread-local, so injection only sees values set earlier on the same
        // thread.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The context must carry Photo's column info; any other kind fails this cast with
        // ClassCastException.
        this.columnInfo = (PhotoColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Photo>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // The accept-default flag and excluded fields are only consulted by the setters while
        // construction is still running.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the primary key string from the stored row; checkIfValid runs first on every getter
     * and setter so a closed realm or wrong thread fails before the row is touched.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$primaryKeyId() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.primaryKeyIdColKey);
    }

    /**
     * The primary key is set only when a row is created, by createObjectInternal or
     * createRowWithPrimaryKey in the static methods, never through this setter.
     */
    @Override
    public void realmSet$primaryKeyId(String value) {
        // During construction the call is dropped, so a value assigned at that time never reaches
        // the row, which keeps the key it was created with.
        if (proxyState.isUnderConstruction()) {
            // default value of the field is used
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // After construction every call ends here with a RealmException once the realm check
        // passes, even when the value equals the stored key.
        throw new RealmException("Primary key field 'primaryKeyId' cannot be changed after object was created.");
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$id() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.idColKey);
    }

    /**
     * Pattern shared by the optional field setters: during construction the value is written as a
     * default, and only if the context accepts defaults; afterwards it goes straight to the row,
     * which Realm only allows inside a write transaction. A null value clears the column instead
     * of storing a string.
     */
    @Override
    public void realmSet$id(String value) {
        if (proxyState.isUnderConstruction()) {
        // newProxyInstance and the lookup branches in createOrUpdateUsingJsonObject and
        // copyOrUpdate all pass false here, so values assigned during construction cannot
        // overwrite data already stored in the row.
        if (!proxyState.getAcceptDefaultValue$realm()) {
            return;
        }
        Row row = proxyState.getRow$realm();
        if (value == null) {
            // The trailing true marks the write as a default value rather than a normal change.
            row.getTable().setNull(columnInfo.idColKey, row.getObjectKey(), true);
        } else {
            row.getTable().setString(columnInfo.idColKey, row.getObjectKey(), value, true);
        }
        return;
        }
        // Past construction, the realm must still be open and used on its own thread before the
        // row is changed.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.idColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.idColKey, value);
        }
    }

    /**
     * Optional string column; a stored null comes back as null.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$caption() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.captionColKey);
    }

    /**
     * Same two-path rule as realmSet$id, applied to the caption column.
     */
    @Override
    public void realmSet$caption(String value) {
        if (proxyState.isUnderConstruction()) {
        if (!proxyState.getAcceptDefaultValue$realm()) {
            return;
        }
        Row row = proxyState.getRow$realm();
        if (value == null) {
            row.getTable().setNull(columnInfo.captionColKey, row.getObjectKey(), true);
        } else {
            row.getTable().setString(columnInfo.captionColKey, row.getObjectKey(), value, true);
        }
        return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.captionColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.captionColKey, value);
        }
    }

    /**
     * age is stored as an optional string, not as a number, so no numeric range applies.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$age() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.ageColKey);
    }

    /**
     * Same default and null handling as realmSet$id, applied to age.
     */
    @Override
    public void realmSet$age(String value) {
        if (proxyState.isUnderConstruction()) {
        if (!proxyState.getAcceptDefaultValue$realm()) {
            return;
        }
        Row row = proxyState.getRow$realm();
        if (value == null) {
            row.getTable().setNull(columnInfo.ageColKey, row.getObjectKey(), true);
        } else {
            row.getTable().setString(columnInfo.ageColKey, row.getObjectKey(), value, true);
        }
        return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.ageColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.ageColKey, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$uploadedBy() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.uploadedByColKey);
    }

    /**
     * Same pattern for uploadedBy; passing null clears the column on both paths.
     */
    @Override
    public void realmSet$uploadedBy(String value) {
        if (proxyState.isUnderConstruction()) {
        if (!proxyState.getAcceptDefaultValue$realm()) {
            return;
        }
        Row row = proxyState.getRow$realm();
        if (value == null) {
            row.getTable().setNull(columnInfo.uploadedByColKey, row.getObjectKey(), true);
        } else {
            row.getTable().setString(columnInfo.uploadedByColKey, row.getObjectKey(), value, true);
        }
        return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.uploadedByColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.uploadedByColKey, value);
        }
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$imageUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.imageUrlColKey);
    }

    /**
     * Same pattern for imageUrl; the string is stored without any format check.
     */
    @Override
    public void realmSet$imageUrl(String value) {
        if (proxyState.isUnderConstruction()) {
        if (!proxyState.getAcceptDefaultValue$realm()) {
            return;
        }
        Row row = proxyState.getRow$realm();
        if (value == null) {
            row.getTable().setNull(columnInfo.imageUrlColKey, row.getObjectKey(), true);
        } else {
            row.getTable().setString(columnInfo.imageUrlColKey, row.getObjectKey(), value, true);
        }
        return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.imageUrlColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.imageUrlColKey, value);
        }
    }

    /**
     * metaLoaded is a required boolean column, so the getter never meets a null and returns the
     * primitive directly.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$metaLoaded() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.metaLoadedColKey);
    }

    /**
     * Primitive setters have no null branch: the value is written as a default during construction
     * when defaults are accepted, otherwise straight to the row.
     */
    @Override
    public void realmSet$metaLoaded(boolean value) {
        if (proxyState.isUnderConstruction()) {
        if (!proxyState.getAcceptDefaultValue$realm()) {
            return;
        }
        Row row = proxyState.getRow$realm();
        row.getTable().setBoolean(columnInfo.metaLoadedColKey, row.getObjectKey(), value, true);
        return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.metaLoadedColKey, value);
    }

    /**
     * Required boolean column read like metaLoaded.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$userUploaded() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.userUploadedColKey);
    }

    /**
     * Same primitive pattern as realmSet$metaLoaded, applied to userUploaded.
     */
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

    /**
     * Required boolean column; its value is never null.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$local() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.localColKey);
    }

    /**
     * Same primitive pattern, writing the local column.
     */
    @Override
    public void realmSet$local(boolean value) {
        if (proxyState.isUnderConstruction()) {
        if (!proxyState.getAcceptDefaultValue$realm()) {
            return;
        }
        Row row = proxyState.getRow$realm();
        row.getTable().setBoolean(columnInfo.localColKey, row.getObjectKey(), value, true);
        return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.localColKey, value);
    }

    /**
     * entityId is a required integer column read as a 64-bit long.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$entityId() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.entityIdColKey);
    }

    /**
     * Same primitive pattern as realmSet$metaLoaded, using setLong.
     */
    @Override
    public void realmSet$entityId(long value) {
        if (proxyState.isUnderConstruction()) {
        if (!proxyState.getAcceptDefaultValue$realm()) {
            return;
        }
        Row row = proxyState.getRow$realm();
        row.getTable().setLong(columnInfo.entityIdColKey, row.getObjectKey(), value, true);
        return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.entityIdColKey, value);
    }

    /**
     * Returns the stored binary value as a byte array, or null when the optional column is empty.
     */
    @Override
    @SuppressWarnings("cast")
    public byte[] realmGet$byteArray() {
        proxyState.getRealm$realm().checkIfValid();
        return (byte[]) proxyState.getRow$realm().getBinaryByteArray(columnInfo.byteArrayColKey);
    }

    /**
     * byteArray is an optional binary column: null clears it, any other array is written whole.
     */
    @Override
    public void realmSet$byteArray(byte[] value) {
        if (proxyState.isUnderConstruction()) {
        if (!proxyState.getAcceptDefaultValue$realm()) {
            return;
        }
        Row row = proxyState.getRow$realm();
        if (value == null) {
            row.getTable().setNull(columnInfo.byteArrayColKey, row.getObjectKey(), true);
        } else {
            row.getTable().setBinaryByteArray(columnInfo.byteArrayColKey, row.getObjectKey(), value, true);
        }
        return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.byteArrayColKey);
        } else {
            proxyState.getRow$realm().setBinaryByteArray(columnInfo.byteArrayColKey, value);
        }
    }

    /**
     * externalUrl holds a required boolean, not a string, and is read like the other boolean
     * columns.
     */
    @Override
    @SuppressWarnings("cast")
    public boolean realmGet$externalUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.externalUrlColKey);
    }

    /**
     * Same primitive pattern as realmSet$metaLoaded, applied to externalUrl.
     */
    @Override
    public void realmSet$externalUrl(boolean value) {
        if (proxyState.isUnderConstruction()) {
        if (!proxyState.getAcceptDefaultValue$realm()) {
            return;
        }
        Row row = proxyState.getRow$realm();
        row.getTable().setBoolean(columnInfo.externalUrlColKey, row.getObjectKey(), value, true);
        return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.externalUrlColKey, value);
    }

    /**
     * Optional string column read like caption.
     */
    @Override
    @SuppressWarnings("cast")
    public String realmGet$userName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.userNameColKey);
    }

    /**
     * Same pattern as realmSet$id; null clears the userName column.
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
        } else {
            row.getTable().setString(columnInfo.userNameColKey, row.getObjectKey(), value, true);
        }
        return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.userNameColKey);
        } else {
            proxyState.getRow$realm().setString(columnInfo.userNameColKey, value);
        }
    }

    /**
     * Follows the single link to an Achievements row and returns a managed Achievements for it, or
     * null when the link is empty.
     */
    @Override
    @SuppressWarnings("cast")
    public Achievements realmGet$achievements() {
        proxyState.getRealm$realm().checkIfValid();
        // An empty link yields null without building any object.
        if (proxyState.getRow$realm().isNullLink(columnInfo.achievementsColKey)) {
            return null;
        }
        // The realm builds a managed Achievements for the linked object key, passing false and an
        // empty list so no defaults are accepted and no fields excluded.
        return (Achievements) proxyState.getRealm$realm().get(Achievements.class, proxyState.getRow$realm().getLink(columnInfo.achievementsColKey), false, Collections.<String>emptyList());
    }

    /**
     * Sets or clears the link; the target has to be a managed object in this realm by the time its
     * object key is stored.
     */
    @Override
    public void realmSet$achievements(Achievements value) {
        if (proxyState.isUnderConstruction()) {
        if (!proxyState.getAcceptDefaultValue$realm()) {
            return;
        }
        // Excluded fields are left untouched; createOrUpdateUsingJsonObject lists achievements
        // here when the JSON carries it, so a value assigned during construction does not create
        // an Achievements that the JSON value then replaces.
        if (proxyState.getExcludeFields$realm().contains("achievements")) {
            return;
        }

        // During construction an unmanaged Achievements is first copied into the realm, because a
        // link can only store the key of an existing row.
        if (value != null && !RealmObject.isManaged(value)) {
            value = ((Realm) proxyState.getRealm$realm()).copyToRealm(value);
                }

        final Row row = proxyState.getRow$realm();
        if (value == null) {
            row.nullifyLink(columnInfo.achievementsColKey);
        } else {
            // checkValidObject validates the target before its object key is read from its proxy
            // state.
            proxyState.checkValidObject(value);
            row.getTable().setLink(columnInfo.achievementsColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
        }
        return;
        }
        // Unlike the construction path, an unmanaged value is not copied here; it reaches
        // checkValidObject as given.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().nullifyLink(columnInfo.achievementsColKey);
            return;
        }
        proxyState.checkValidObject(value);
        proxyState.getRow$realm().setLink(columnInfo.achievementsColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }

    /**
     * userId is a required integer column, read as a long like entityId.
     */
    @Override
    @SuppressWarnings("cast")
    public long realmGet$userId() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.userIdColKey);
    }

    /**
     * Same primitive pattern as realmSet$entityId, applied to userId.
     */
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

    /**
     * Declares the table layout this proxy expects: primaryKeyId is the string primary key and may
     * be null, the other strings and the byte array are optional, booleans and integers are
     * required, and achievements links to the Achievements table.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The two counts size the builder for 15 persisted properties and no computed ones.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Photo", false, 15, 0);
        // The only PRIMARY_KEY property; no column in this table is marked INDEXED.
        builder.addPersistedProperty("", "primaryKeyId", RealmFieldType.STRING, Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("", "id", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("", "caption", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("", "age", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("", "uploadedBy", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("", "imageUrl", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        // REQUIRED columns cannot hold null, which is why both JSON readers throw on a null for
        // metaLoaded, userUploaded, local, entityId, externalUrl and userId.
        builder.addPersistedProperty("", "metaLoaded", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("", "userUploaded", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("", "local", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("", "entityId", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("", "byteArray", RealmFieldType.BINARY, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        builder.addPersistedProperty("", "externalUrl", RealmFieldType.BOOLEAN, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        builder.addPersistedProperty("", "userName", RealmFieldType.STRING, !Property.PRIMARY_KEY, !Property.INDEXED, !Property.REQUIRED);
        // Object links carry no required flag and can always be empty.
        builder.addPersistedLinkProperty("", "achievements", RealmFieldType.OBJECT, "Achievements");
        builder.addPersistedProperty("", "userId", RealmFieldType.INTEGER, !Property.PRIMARY_KEY, !Property.INDEXED, Property.REQUIRED);
        return builder.build();
    }

    /**
     * Returns the instance built at class load; every caller gets the same object.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Builds a new set of column keys from the given schema on each call; nothing is cached here.
     */
    public static PhotoColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PhotoColumnInfo(schemaInfo);
    }

    /**
     * Photo is both the simple class name and the table name, matching ClassNameHelper below.
     */
    public static String getSimpleClassName() {
        return "Photo";
    }

    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "Photo";
    }

    /**
     * Maps a JSONObject onto a managed Photo and needs an open write transaction. With update set,
     * an existing row whose primaryKeyId matches is reused; otherwise a new row is created with
     * the key from the JSON. Only keys present in the JSON are written, so absent keys keep their
     * stored or default values, and an explicit null clears optional fields but throws
     * IllegalArgumentException for required ones.
     */
    @SuppressWarnings("cast")
    public static Photo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
            throws JSONException {
        // Lists fields the new object must not default; only achievements can be added, hence
        // capacity 1.
        final List<String> excludeFields = new ArrayList<String>(1);
        com_syrolix_bivy_model_PhotoRealmProxy obj = null;
        if (update) {
            Table table = realm.getTable(Photo.class);
            PhotoColumnInfo columnInfo = (PhotoColumnInfo) realm.getSchema().getColumnInfo(Photo.class);
            long pkColumnKey = columnInfo.primaryKeyIdColKey;
            long colKey = Table.NO_MATCH;
            // JSONObject.isNull is also true when the key is missing, so in update mode a JSON
            // such as {"caption":"x"} looks for the row with a null key and, if none exists,
            // reaches the primary key check below, which throws.
            if (json.isNull("primaryKeyId")) {
                colKey = table.findFirstNull(pkColumnKey);
            } else {
                colKey = table.findFirstString(pkColumnKey, json.getString("primaryKeyId"));
            }
            // Table.NO_MATCH means no row holds that key; obj then stays null and a new row is
            // created below.
            if (colKey != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // Binds a proxy to the found row with defaults rejected and nothing excluded,
                    // so construction leaves stored values alone; the finally block clears the
                    // context even if construction throws.
                    objectContext.set(realm, table.getUncheckedRow(colKey), realm.getSchema().getColumnInfo(Photo.class), false, Collections.<String> emptyList());
                    obj = new io.realm.com_syrolix_bivy_model_PhotoRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // When achievements comes with the JSON it is excluded from defaults on the new
            // object, because it is set from the JSON further down.
            if (json.has("achievements")) {
                excludeFields.add("achievements");
            }
            // A new row needs its key at creation: a JSON null creates it with a null key, and a
            // missing key ends in IllegalArgumentException.
            if (json.has("primaryKeyId")) {
                if (json.isNull("primaryKeyId")) {
                    obj = (io.realm.com_syrolix_bivy_model_PhotoRealmProxy) realm.createObjectInternal(Photo.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.com_syrolix_bivy_model_PhotoRealmProxy) realm.createObjectInternal(Photo.class, json.getString("primaryKeyId"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'primaryKeyId'.");
            }
        }
        // Every other field is optional in the JSON; has() skips missing keys, leaving that column
        // as it already is.
        if (json.has("id")) {
            if (json.isNull("id")) {
                ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$id(null);
            } else {
                ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$id((String) json.getString("id"));
            }
        }
        if (json.has("caption")) {
            if (json.isNull("caption")) {
                ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$caption(null);
            } else {
                ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$caption((String) json.getString("caption"));
            }
        }
        if (json.has("age")) {
            if (json.isNull("age")) {
                ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$age(null);
            } else {
                ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$age((String) json.getString("age"));
            }
        }
        if (json.has("uploadedBy")) {
            if (json.isNull("uploadedBy")) {
                ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$uploadedBy(null);
            } else {
                ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$uploadedBy((String) json.getString("uploadedBy"));
            }
        }
        if (json.has("imageUrl")) {
            if (json.isNull("imageUrl")) {
                ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$imageUrl(null);
            } else {
                ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$imageUrl((String) json.getString("imageUrl"));
            }
        }
        // Required boolean: JSON null is refused, otherwise getBoolean converts the value and
        // throws JSONException when it can't be read as a boolean.
        if (json.has("metaLoaded")) {
            if (json.isNull("metaLoaded")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'metaLoaded' to null.");
            } else {
                ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$metaLoaded((boolean) json.getBoolean("metaLoaded"));
            }
        }
        if (json.has("userUploaded")) {
            if (json.isNull("userUploaded")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'userUploaded' to null.");
            } else {
                ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$userUploaded((boolean) json.getBoolean("userUploaded"));
            }
        }
        if (json.has("local")) {
            if (json.isNull("local")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'local' to null.");
            } else {
                ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$local((boolean) json.getBoolean("local"));
            }
        }
        // getLong takes numbers or numeric strings and truncates fractions, so a JSON value of 3.9
        // is stored as 3; null throws before any write.
        if (json.has("entityId")) {
            if (json.isNull("entityId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'entityId' to null.");
            } else {
                ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$entityId((long) json.getLong("entityId"));
            }
        }
        // The binary field arrives as a JSON string and is turned into bytes by
        // JsonUtils.stringToBytes; a JSON null clears it.
        if (json.has("byteArray")) {
            if (json.isNull("byteArray")) {
                ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$byteArray(null);
            } else {
                ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$byteArray(JsonUtils.stringToBytes(json.getString("byteArray")));
            }
        }
        if (json.has("externalUrl")) {
            if (json.isNull("externalUrl")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'externalUrl' to null.");
            } else {
                ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$externalUrl((boolean) json.getBoolean("externalUrl"));
            }
        }
        if (json.has("userName")) {
            if (json.isNull("userName")) {
                ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$userName(null);
            } else {
                ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$userName((String) json.getString("userName"));
            }
        }
        // A nested object is created or updated through the Achievements proxy with the same
        // update flag and then linked; a JSON null clears the link.
        if (json.has("achievements")) {
            if (json.isNull("achievements")) {
                ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$achievements(null);
            } else {
                Achievements achievementsObj = com_syrolix_bivy_model_AchievementsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("achievements"), update);
                ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$achievements(achievementsObj);
            }
        }
        if (json.has("userId")) {
            if (json.isNull("userId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'userId' to null.");
            } else {
                ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$userId((long) json.getLong("userId"));
            }
        }
        // Returns the proxy bound to the stored row, a managed object rather than a copy.
        return obj;
    }

    /**
     * Reads one Photo from a streaming JsonReader into an unmanaged Photo, then stores it with
     * copyToRealmOrUpdate, so a row with the same primaryKeyId is overwritten rather than
     * duplicated. Unknown names are skipped, a null for a required field throws
     * IllegalArgumentException, and the object must carry primaryKeyId even if its value is null.
     */
    @SuppressWarnings("cast")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Photo createUsingJsonStream(Realm realm, JsonReader reader)
            throws IOException {
        // An unmanaged Photo collects this object's own values first; the Photo row is only
        // written after the whole object has been read.
        Photo obj = new Photo();
        reader.beginObject();
        boolean hasPrimaryKey = false;
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Names are matched exactly and case-sensitively; each branch reads exactly one value
            // so the reader stays aligned with the next name.
            if (name.equals("primaryKeyId")) {
                // peek chooses between reading a string and consuming a JSON null, since
                // nextString can't read a null token.
                if (reader.peek() != JsonToken.NULL) {
                    ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$primaryKeyId((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$primaryKeyId(null);
                }
                // Set for a null key too: only a missing name counts as no primary key.
                hasPrimaryKey = true;
            } else if (name.equals("id")) {
                if (reader.peek() != JsonToken.NULL) {
                    ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$id((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$id(null);
                }
            } else if (name.equals("caption")) {
                if (reader.peek() != JsonToken.NULL) {
                    ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$caption((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$caption(null);
                }
            } else if (name.equals("age")) {
                if (reader.peek() != JsonToken.NULL) {
                    ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$age((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$age(null);
                }
            } else if (name.equals("uploadedBy")) {
                if (reader.peek() != JsonToken.NULL) {
                    ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$uploadedBy((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$uploadedBy(null);
                }
            } else if (name.equals("imageUrl")) {
                if (reader.peek() != JsonToken.NULL) {
                    ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$imageUrl((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$imageUrl(null);
                }
            } else if (name.equals("metaLoaded")) {
                // For required fields the null token is consumed before throwing, so the reader
                // already sits past the bad value.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'metaLoaded' to null.");
                } else {
                    ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$metaLoaded((boolean) reader.nextBoolean());
                }
            } else if (name.equals("userUploaded")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'userUploaded' to null.");
                } else {
                    ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$userUploaded((boolean) reader.nextBoolean());
                }
            } else if (name.equals("local")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'local' to null.");
                } else {
                    ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$local((boolean) reader.nextBoolean());
                }
            } else if (name.equals("entityId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'entityId' to null.");
                } else {
                    ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$entityId((long) reader.nextLong());
                }
            } else if (name.equals("byteArray")) {
                // Binary values come in as strings and are converted with JsonUtils.stringToBytes.
                if (reader.peek() != JsonToken.NULL) {
                    ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$byteArray((byte[]) JsonUtils.stringToBytes(reader.nextString()));
                } else {
                    reader.skipValue();
                    ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$byteArray(null);
                }
            } else if (name.equals("externalUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'externalUrl' to null.");
                } else {
                    ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$externalUrl((boolean) reader.nextBoolean());
                }
            } else if (name.equals("userName")) {
                if (reader.peek() != JsonToken.NULL) {
                    ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$userName((String) reader.nextString());
                } else {
                    reader.skipValue();
                    ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$userName(null);
                }
            } else if (name.equals("achievements")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$achievements(null);
                } else {
                    // Hands the reader to the Achievements proxy, which consumes the nested object
                    // and returns the object to link.
                    Achievements achievementsObj = com_syrolix_bivy_model_AchievementsRealmProxy.createUsingJsonStream(realm, reader);
                    ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$achievements(achievementsObj);
                }
            } else if (name.equals("userId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'userId' to null.");
                } else {
                    ((com_syrolix_bivy_model_PhotoRealmProxyInterface) obj).realmSet$userId((long) reader.nextLong());
                }
            } else {
                // Names with no matching field are skipped together with their whole value, nested
                // objects and arrays included.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked after endObject, so the full object is consumed before the missing-key error is
        // raised.
        if (!hasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'primaryKeyId'.");
        }
        // copyToRealmOrUpdate matches on primaryKeyId: a matching row is updated, otherwise a new
        // one is created, and the managed result is returned.
        return realm.copyToRealmOrUpdate(obj);
    }

    /**
     * Returns the managed Photo for object in realm. A live proxy from this realm's file comes
     * back unchanged; with update set and a row matching primaryKeyId, that row is overwritten by
     * update, and otherwise copy makes a new row. The cache maps source objects to their managed
     * results so shared or cyclic references are stored once.
     */
    public static Photo copyOrUpdate(Realm realm, PhotoColumnInfo columnInfo, Photo object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Frozen objects skip this shortcut and are handled as data to copy, even when they come
        // from the same file.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            if (otherRealm != null) {
                // A live object belonging to another thread's Realm can't be copied here and is
                // refused with IllegalArgumentException.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                // Same file on the same thread means the object is already managed here, so no
                // copy is made.
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // An object already handled earlier in the same run returns its earlier result, which is
        // how cycles end.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Photo) cachedRealmObject;
        }

        Photo realmObject = null;
        boolean canUpdate = update;
        // canUpdate starts as update and drops to false when no row has the key, which turns the
        // call into a plain copy.
        if (canUpdate) {
            Table table = realm.getTable(Photo.class);
            long pkColumnKey = columnInfo.primaryKeyIdColKey;
            String value = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$primaryKeyId();
            long objKey = Table.NO_MATCH;
            // A null primary key is a valid key and is looked up as the row whose key column is
            // null.
            if (value == null) {
                objKey = table.findFirstNull(pkColumnKey);
            } else {
                objKey = table.findFirstString(pkColumnKey, value);
            }
            if (objKey == Table.NO_MATCH) {
                canUpdate = false;
            } else {
                try {
                    // Wraps the existing row with defaults rejected and caches it before update
                    // runs, so nested references back to this object find it.
                    objectContext.set(realm, table.getUncheckedRow(objKey), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new io.realm.com_syrolix_bivy_model_PhotoRealmProxy();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    // Cleared in finally so the thread-local context never keeps this row after
                    // construction, whether it succeeds or throws.
                    objectContext.clear();
                }
            }
        }

        // update writes object's values into the found row; copy builds a new row from them.
        return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Creates a new row from newObject's values: all scalar columns, primary key included, go into
     * one OsObjectBuilder and the row is created in a single step. The link is set afterwards
     * because its target may itself need copying, possibly back through this object.
     */
    public static Photo copy(Realm realm, PhotoColumnInfo columnInfo, Photo newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A cached result wins, so a source object reached twice in one run yields one row.
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Photo) cachedRealmObject;
        }

        // rejecting default values to avoid creating unexpected objects from RealmModel/RealmList fields.
        OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(Photo.class), flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.primaryKeyIdColKey, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) newObject).realmGet$primaryKeyId());
        builder.addString(columnInfo.idColKey, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) newObject).realmGet$id());
        builder.addString(columnInfo.captionColKey, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) newObject).realmGet$caption());
        builder.addString(columnInfo.ageColKey, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) newObject).realmGet$age());
        builder.addString(columnInfo.uploadedByColKey, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) newObject).realmGet$uploadedBy());
        builder.addString(columnInfo.imageUrlColKey, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) newObject).realmGet$imageUrl());
        builder.addBoolean(columnInfo.metaLoadedColKey, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) newObject).realmGet$metaLoaded());
        builder.addBoolean(columnInfo.userUploadedColKey, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) newObject).realmGet$userUploaded());
        builder.addBoolean(columnInfo.localColKey, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) newObject).realmGet$local());
        builder.addInteger(columnInfo.entityIdColKey, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) newObject).realmGet$entityId());
        builder.addByteArray(columnInfo.byteArrayColKey, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) newObject).realmGet$byteArray());
        builder.addBoolean(columnInfo.externalUrlColKey, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) newObject).realmGet$externalUrl());
        builder.addString(columnInfo.userNameColKey, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) newObject).realmGet$userName());
        // userId joins the other scalars ahead of the link, although the schema lists it after
        // achievements.
        builder.addInteger(columnInfo.userIdColKey, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) newObject).realmGet$userId());

        // Create the underlying object and cache it before setting any object/objectlist references
        // This will allow us to break any circular dependencies by using the object cache.
        Row row = builder.createNewObject();
        // newProxyInstance binds a proxy to the new row with defaults rejected.
        com_syrolix_bivy_model_PhotoRealmProxy realmObjectCopy = newProxyInstance(realm, row);
        cache.put(newObject, realmObjectCopy);

        // Finally add all fields that reference other Realm Objects, either directly or through a list
        Achievements achievementsObj = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) newObject).realmGet$achievements();
        // A null link is written explicitly so the new row has no Achievements.
        if (achievementsObj == null) {
            realmObjectCopy.realmSet$achievements(null);
        } else {
            // An Achievements already copied in this run is linked directly; otherwise
            // copyOrUpdate with the same update flag stores or finds it first.
            Achievements cacheachievements = (Achievements) cache.get(achievementsObj);
            if (cacheachievements != null) {
                realmObjectCopy.realmSet$achievements(cacheachievements);
            } else {
                realmObjectCopy.realmSet$achievements(com_syrolix_bivy_model_AchievementsRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_AchievementsRealmProxy.AchievementsColumnInfo) realm.getSchema().getColumnInfo(Achievements.class), achievementsObj, update, cache, flags));
            }
        }

        // Returns the proxy for the new row, which the cache now also maps from newObject.
        return realmObjectCopy;
    }

    /**
     * Writes object as a new row and returns its object key; unlike copy, no proxy is built and
     * values go straight into the table through native calls. A row with the same primaryKeyId
     * makes it throw instead of overwriting. The cache maps each written object to its key so
     * links reuse rows written earlier in the same run.
     */
    public static long insert(Realm realm, Photo object, Map<RealmModel,Long> cache) {
        // A live proxy from the same realm file is already stored, so its own key is returned and
        // nothing is written.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(Photo.class);
        // The native table pointer is read once and reused for every column write below.
        long tableNativePtr = table.getNativePtr();
        PhotoColumnInfo columnInfo = (PhotoColumnInfo) realm.getSchema().getColumnInfo(Photo.class);
        long pkColumnKey = columnInfo.primaryKeyIdColKey;
        String primaryKeyValue = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$primaryKeyId();
        long rowIndex = Table.NO_MATCH;
        // Null and non-null keys take different searches; each yields NO_MATCH when no row has the
        // key.
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        } else {
            // A row with this key already exists, and insert raises the duplicate-key error rather
            // than overwriting it.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before the link is written, so a reference back to this object later in the run
        // finds its key instead of inserting it again.
        cache.put(object, rowIndex);
        String realmGet$id = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$id();
        // A null optional value is simply not written, leaving the new row's column as created.
        if (realmGet$id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.idColKey, rowIndex, realmGet$id, false);
        }
        String realmGet$caption = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$caption();
        if (realmGet$caption != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.captionColKey, rowIndex, realmGet$caption, false);
        }
        String realmGet$age = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$age();
        if (realmGet$age != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ageColKey, rowIndex, realmGet$age, false);
        }
        String realmGet$uploadedBy = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$uploadedBy();
        if (realmGet$uploadedBy != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uploadedByColKey, rowIndex, realmGet$uploadedBy, false);
        }
        String realmGet$imageUrl = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$imageUrl();
        if (realmGet$imageUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageUrlColKey, rowIndex, realmGet$imageUrl, false);
        }
        // Required primitives are written unconditionally, with false values and zeros included.
        Table.nativeSetBoolean(tableNativePtr, columnInfo.metaLoadedColKey, rowIndex, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$metaLoaded(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.userUploadedColKey, rowIndex, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$userUploaded(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.localColKey, rowIndex, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$local(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.entityIdColKey, rowIndex, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$entityId(), false);
        byte[] realmGet$byteArray = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$byteArray();
        if (realmGet$byteArray != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo.byteArrayColKey, rowIndex, realmGet$byteArray, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.externalUrlColKey, rowIndex, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$externalUrl(), false);
        String realmGet$userName = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$userName();
        if (realmGet$userName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userNameColKey, rowIndex, realmGet$userName, false);
        }

        Achievements achievementsObj = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$achievements();
        if (achievementsObj != null) {
            Long cacheachievements = cache.get(achievementsObj);
            if (cacheachievements == null) {
                // An Achievements not yet seen in this run is inserted first so its key can be
                // linked.
                cacheachievements = com_syrolix_bivy_model_AchievementsRealmProxy.insert(realm, achievementsObj, cache);
            }
            // Stores the Achievements object key; with a null achievements the new row gets no
            // link.
            Table.nativeSetLink(tableNativePtr, columnInfo.achievementsColKey, rowIndex, cacheachievements, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.userIdColKey, rowIndex, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$userId(), false);
        return rowIndex;
    }

    /**
     * Inserts many Photo objects in one pass, sharing the table pointer and column keys. Objects
     * already in the cache are skipped, so one instance listed twice is written once, but two
     * distinct objects with the same primaryKeyId make the second throw. Nothing is returned; the
     * resulting keys are left in the cache.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(Photo.class);
        long tableNativePtr = table.getNativePtr();
        PhotoColumnInfo columnInfo = (PhotoColumnInfo) realm.getSchema().getColumnInfo(Photo.class);
        long pkColumnKey = columnInfo.primaryKeyIdColKey;
        Photo object = null;
        while (objects.hasNext()) {
            // Each element is cast to Photo, so an iterator holding another model type throws
            // ClassCastException at that element.
            object = (Photo) objects.next();
            if(!cache.containsKey(object)) {
                // Managed objects already in this file only record their existing key.
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
                String primaryKeyValue = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$primaryKeyId();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                } else {
                    // Same duplicate-key rule as the single-object insert: an existing row with
                    // this key stops the whole run.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$id = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$id();
                if (realmGet$id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.idColKey, rowIndex, realmGet$id, false);
                }
                String realmGet$caption = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$caption();
                if (realmGet$caption != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.captionColKey, rowIndex, realmGet$caption, false);
                }
                String realmGet$age = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$age();
                if (realmGet$age != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ageColKey, rowIndex, realmGet$age, false);
                }
                String realmGet$uploadedBy = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$uploadedBy();
                if (realmGet$uploadedBy != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.uploadedByColKey, rowIndex, realmGet$uploadedBy, false);
                }
                String realmGet$imageUrl = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$imageUrl();
                if (realmGet$imageUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.imageUrlColKey, rowIndex, realmGet$imageUrl, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.metaLoadedColKey, rowIndex, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$metaLoaded(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.userUploadedColKey, rowIndex, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$userUploaded(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.localColKey, rowIndex, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$local(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.entityIdColKey, rowIndex, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$entityId(), false);
                byte[] realmGet$byteArray = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$byteArray();
                if (realmGet$byteArray != null) {
                    Table.nativeSetByteArray(tableNativePtr, columnInfo.byteArrayColKey, rowIndex, realmGet$byteArray, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.externalUrlColKey, rowIndex, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$externalUrl(), false);
                String realmGet$userName = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$userName();
                if (realmGet$userName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.userNameColKey, rowIndex, realmGet$userName, false);
                }

                Achievements achievementsObj = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$achievements();
                if (achievementsObj != null) {
                    Long cacheachievements = cache.get(achievementsObj);
                    if (cacheachievements == null) {
                        cacheachievements = com_syrolix_bivy_model_AchievementsRealmProxy.insert(realm, achievementsObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.achievementsColKey, rowIndex, cacheachievements, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.userIdColKey, rowIndex, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$userId(), false);
            }
        }
    }

    /**
     * Like insert, but an existing row with the same primaryKeyId is reused and overwritten
     * instead of raising an error. Every column is written, nulls and an empty link included, so
     * nothing of the old row survives except its primary key.
     */
    public static long insertOrUpdate(Realm realm, Photo object, Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(Photo.class);
        long tableNativePtr = table.getNativePtr();
        PhotoColumnInfo columnInfo = (PhotoColumnInfo) realm.getSchema().getColumnInfo(Photo.class);
        long pkColumnKey = columnInfo.primaryKeyIdColKey;
        String primaryKeyValue = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$primaryKeyId();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
        }
        // Without a matching row a new one is created; otherwise rowIndex already points at the
        // row to overwrite.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
        }
        // Cached before the link is handled so a reference back to this object reuses this key.
        cache.put(object, rowIndex);
        String realmGet$id = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$id();
        if (realmGet$id != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.idColKey, rowIndex, realmGet$id, false);
        } else {
            // Nulls are written here, unlike in insert, because a reused row may still hold an old
            // value.
            Table.nativeSetNull(tableNativePtr, columnInfo.idColKey, rowIndex, false);
        }
        String realmGet$caption = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$caption();
        if (realmGet$caption != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.captionColKey, rowIndex, realmGet$caption, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.captionColKey, rowIndex, false);
        }
        String realmGet$age = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$age();
        if (realmGet$age != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.ageColKey, rowIndex, realmGet$age, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.ageColKey, rowIndex, false);
        }
        String realmGet$uploadedBy = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$uploadedBy();
        if (realmGet$uploadedBy != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.uploadedByColKey, rowIndex, realmGet$uploadedBy, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.uploadedByColKey, rowIndex, false);
        }
        String realmGet$imageUrl = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$imageUrl();
        if (realmGet$imageUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.imageUrlColKey, rowIndex, realmGet$imageUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.imageUrlColKey, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.metaLoadedColKey, rowIndex, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$metaLoaded(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.userUploadedColKey, rowIndex, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$userUploaded(), false);
        Table.nativeSetBoolean(tableNativePtr, columnInfo.localColKey, rowIndex, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$local(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.entityIdColKey, rowIndex, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$entityId(), false);
        byte[] realmGet$byteArray = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$byteArray();
        if (realmGet$byteArray != null) {
            Table.nativeSetByteArray(tableNativePtr, columnInfo.byteArrayColKey, rowIndex, realmGet$byteArray, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.byteArrayColKey, rowIndex, false);
        }
        Table.nativeSetBoolean(tableNativePtr, columnInfo.externalUrlColKey, rowIndex, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$externalUrl(), false);
        String realmGet$userName = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$userName();
        if (realmGet$userName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.userNameColKey, rowIndex, realmGet$userName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.userNameColKey, rowIndex, false);
        }

        Achievements achievementsObj = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$achievements();
        if (achievementsObj != null) {
            Long cacheachievements = cache.get(achievementsObj);
            if (cacheachievements == null) {
                // The linked Achievements goes through insertOrUpdate as well, so the update
                // behaviour covers the whole graph.
                cacheachievements = com_syrolix_bivy_model_AchievementsRealmProxy.insertOrUpdate(realm, achievementsObj, cache);
            }
            Table.nativeSetLink(tableNativePtr, columnInfo.achievementsColKey, rowIndex, cacheachievements, false);
        } else {
            // Clears any link the old row may still hold.
            Table.nativeNullifyLink(tableNativePtr, columnInfo.achievementsColKey, rowIndex);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.userIdColKey, rowIndex, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$userId(), false);
        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate: per object, cached ones are skipped, managed ones from this
     * file record their key, and the rest are matched by primaryKeyId and created or overwritten.
     * When two distinct objects share a key, the later one's values end up in the row.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
        Table table = realm.getTable(Photo.class);
        long tableNativePtr = table.getNativePtr();
        PhotoColumnInfo columnInfo = (PhotoColumnInfo) realm.getSchema().getColumnInfo(Photo.class);
        long pkColumnKey = columnInfo.primaryKeyIdColKey;
        Photo object = null;
        while (objects.hasNext()) {
            object = (Photo) objects.next();
            // Only objects not yet in the cache are processed, so a repeated instance is written
            // once.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
                String primaryKeyValue = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$primaryKeyId();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
                }
                // No failure on an existing key here; the found row is overwritten below.
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$id = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$id();
                if (realmGet$id != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.idColKey, rowIndex, realmGet$id, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.idColKey, rowIndex, false);
                }
                String realmGet$caption = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$caption();
                if (realmGet$caption != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.captionColKey, rowIndex, realmGet$caption, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.captionColKey, rowIndex, false);
                }
                String realmGet$age = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$age();
                if (realmGet$age != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.ageColKey, rowIndex, realmGet$age, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.ageColKey, rowIndex, false);
                }
                String realmGet$uploadedBy = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$uploadedBy();
                if (realmGet$uploadedBy != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.uploadedByColKey, rowIndex, realmGet$uploadedBy, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.uploadedByColKey, rowIndex, false);
                }
                String realmGet$imageUrl = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$imageUrl();
                if (realmGet$imageUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.imageUrlColKey, rowIndex, realmGet$imageUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.imageUrlColKey, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.metaLoadedColKey, rowIndex, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$metaLoaded(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.userUploadedColKey, rowIndex, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$userUploaded(), false);
                Table.nativeSetBoolean(tableNativePtr, columnInfo.localColKey, rowIndex, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$local(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.entityIdColKey, rowIndex, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$entityId(), false);
                byte[] realmGet$byteArray = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$byteArray();
                if (realmGet$byteArray != null) {
                    Table.nativeSetByteArray(tableNativePtr, columnInfo.byteArrayColKey, rowIndex, realmGet$byteArray, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.byteArrayColKey, rowIndex, false);
                }
                Table.nativeSetBoolean(tableNativePtr, columnInfo.externalUrlColKey, rowIndex, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$externalUrl(), false);
                String realmGet$userName = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$userName();
                if (realmGet$userName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.userNameColKey, rowIndex, realmGet$userName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.userNameColKey, rowIndex, false);
                }

                Achievements achievementsObj = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$achievements();
                if (achievementsObj != null) {
                    Long cacheachievements = cache.get(achievementsObj);
                    if (cacheachievements == null) {
                        cacheachievements = com_syrolix_bivy_model_AchievementsRealmProxy.insertOrUpdate(realm, achievementsObj, cache);
                    }
                    Table.nativeSetLink(tableNativePtr, columnInfo.achievementsColKey, rowIndex, cacheachievements, false);
                } else {
                    Table.nativeNullifyLink(tableNativePtr, columnInfo.achievementsColKey, rowIndex);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.userIdColKey, rowIndex, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) object).realmGet$userId(), false);
            }
        }
    }

    /**
     * Builds an unmanaged Photo holding the values of the managed realmObject, asking for the
     * achievements copy one level deeper. currentDepth counts links followed from the starting
     * object, and the cache keeps one copy per source object together with the shallowest depth it
     * was made at.
     */
    public static Photo createDetachedCopy(Photo realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Example: at currentDepth 3 with maxDepth 2 the method returns null; a null realmObject
        // also yields null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Photo unmanagedObject;
        // A new copy is cached before its fields are filled, so a cycle that leads back here
        // receives this same copy.
        if (cachedObject == null) {
            unmanagedObject = new Photo();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse the cached copy unless it was created at a deeper level
            if (currentDepth >= cachedObject.minDepth) {
                return (Photo) cachedObject.object;
            }
            // Reached at a shallower depth than before, e.g. cached at depth 2 and now met at
            // depth 1: the same object is refilled and minDepth lowered to 1, so its link can be
            // followed one level further.
            unmanagedObject = (Photo) cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm objectRealm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        ((com_syrolix_bivy_model_PhotoRealmProxyInterface) unmanagedObject).realmSet$primaryKeyId(((com_syrolix_bivy_model_PhotoRealmProxyInterface) realmObject).realmGet$primaryKeyId());
        ((com_syrolix_bivy_model_PhotoRealmProxyInterface) unmanagedObject).realmSet$id(((com_syrolix_bivy_model_PhotoRealmProxyInterface) realmObject).realmGet$id());
        ((com_syrolix_bivy_model_PhotoRealmProxyInterface) unmanagedObject).realmSet$caption(((com_syrolix_bivy_model_PhotoRealmProxyInterface) realmObject).realmGet$caption());
        ((com_syrolix_bivy_model_PhotoRealmProxyInterface) unmanagedObject).realmSet$age(((com_syrolix_bivy_model_PhotoRealmProxyInterface) realmObject).realmGet$age());
        ((com_syrolix_bivy_model_PhotoRealmProxyInterface) unmanagedObject).realmSet$uploadedBy(((com_syrolix_bivy_model_PhotoRealmProxyInterface) realmObject).realmGet$uploadedBy());
        ((com_syrolix_bivy_model_PhotoRealmProxyInterface) unmanagedObject).realmSet$imageUrl(((com_syrolix_bivy_model_PhotoRealmProxyInterface) realmObject).realmGet$imageUrl());
        ((com_syrolix_bivy_model_PhotoRealmProxyInterface) unmanagedObject).realmSet$metaLoaded(((com_syrolix_bivy_model_PhotoRealmProxyInterface) realmObject).realmGet$metaLoaded());
        ((com_syrolix_bivy_model_PhotoRealmProxyInterface) unmanagedObject).realmSet$userUploaded(((com_syrolix_bivy_model_PhotoRealmProxyInterface) realmObject).realmGet$userUploaded());
        ((com_syrolix_bivy_model_PhotoRealmProxyInterface) unmanagedObject).realmSet$local(((com_syrolix_bivy_model_PhotoRealmProxyInterface) realmObject).realmGet$local());
        ((com_syrolix_bivy_model_PhotoRealmProxyInterface) unmanagedObject).realmSet$entityId(((com_syrolix_bivy_model_PhotoRealmProxyInterface) realmObject).realmGet$entityId());
        ((com_syrolix_bivy_model_PhotoRealmProxyInterface) unmanagedObject).realmSet$byteArray(((com_syrolix_bivy_model_PhotoRealmProxyInterface) realmObject).realmGet$byteArray());
        ((com_syrolix_bivy_model_PhotoRealmProxyInterface) unmanagedObject).realmSet$externalUrl(((com_syrolix_bivy_model_PhotoRealmProxyInterface) realmObject).realmGet$externalUrl());
        ((com_syrolix_bivy_model_PhotoRealmProxyInterface) unmanagedObject).realmSet$userName(((com_syrolix_bivy_model_PhotoRealmProxyInterface) realmObject).realmGet$userName());

        // Deep copy of achievements
        ((com_syrolix_bivy_model_PhotoRealmProxyInterface) unmanagedObject).realmSet$achievements(com_syrolix_bivy_model_AchievementsRealmProxy.createDetachedCopy(((com_syrolix_bivy_model_PhotoRealmProxyInterface) realmObject).realmGet$achievements(), currentDepth + 1, maxDepth, cache));
        ((com_syrolix_bivy_model_PhotoRealmProxyInterface) unmanagedObject).realmSet$userId(((com_syrolix_bivy_model_PhotoRealmProxyInterface) realmObject).realmGet$userId());

        // Returns the plain copy; changes made to it do not reach the realm.
        return unmanagedObject;
    }

    /**
     * Wraps an existing row in a new proxy by setting the thread-local context, constructing, then
     * clearing it; defaults are rejected and no fields are excluded, so the row's stored values
     * stay intact.
     */
    public static com_syrolix_bivy_model_PhotoRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(Photo.class), false, Collections.<String>emptyList());
        io.realm.com_syrolix_bivy_model_PhotoRealmProxy obj = new io.realm.com_syrolix_bivy_model_PhotoRealmProxy();
        // Clearing keeps later construction on this thread from picking up this row.
        objectContext.clear();
        return obj;
    }

    /**
     * Overwrites the existing row behind realmObject with every value of newObject, link included,
     * in one builder write, and returns realmObject. The primary key is written too, with the same
     * value copyOrUpdate used to find the row.
     */
    public static Photo update(Realm realm, PhotoColumnInfo columnInfo, Photo realmObject, Photo newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(Photo.class), flags);

        // Add all non-"object reference" fields
        builder.addString(columnInfo.primaryKeyIdColKey, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) newObject).realmGet$primaryKeyId());
        builder.addString(columnInfo.idColKey, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) newObject).realmGet$id());
        builder.addString(columnInfo.captionColKey, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) newObject).realmGet$caption());
        builder.addString(columnInfo.ageColKey, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) newObject).realmGet$age());
        builder.addString(columnInfo.uploadedByColKey, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) newObject).realmGet$uploadedBy());
        builder.addString(columnInfo.imageUrlColKey, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) newObject).realmGet$imageUrl());
        builder.addBoolean(columnInfo.metaLoadedColKey, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) newObject).realmGet$metaLoaded());
        builder.addBoolean(columnInfo.userUploadedColKey, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) newObject).realmGet$userUploaded());
        builder.addBoolean(columnInfo.localColKey, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) newObject).realmGet$local());
        builder.addInteger(columnInfo.entityIdColKey, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) newObject).realmGet$entityId());
        builder.addByteArray(columnInfo.byteArrayColKey, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) newObject).realmGet$byteArray());
        builder.addBoolean(columnInfo.externalUrlColKey, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) newObject).realmGet$externalUrl());
        builder.addString(columnInfo.userNameColKey, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) newObject).realmGet$userName());

        // The link target is resolved before the write: null clears it, a cached managed copy is
        // reused, and otherwise copyOrUpdate stores or finds it with update forced to true.
        Achievements achievementsObj = ((com_syrolix_bivy_model_PhotoRealmProxyInterface) newObject).realmGet$achievements();
        if (achievementsObj == null) {
            builder.addNull(columnInfo.achievementsColKey);
        } else {
            Achievements cacheachievements = (Achievements) cache.get(achievementsObj);
            if (cacheachievements != null) {
                builder.addObject(columnInfo.achievementsColKey, cacheachievements);
            } else {
                builder.addObject(columnInfo.achievementsColKey, com_syrolix_bivy_model_AchievementsRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_AchievementsRealmProxy.AchievementsColumnInfo) realm.getSchema().getColumnInfo(Achievements.class), achievementsObj, true, cache, flags));
            }
        }

        builder.addInteger(columnInfo.userIdColKey, ((com_syrolix_bivy_model_PhotoRealmProxyInterface) newObject).realmGet$userId());

        // Applies all collected values at once to the existing object holding the primary key
        // added above.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    /**
     * Lists each field in schema order inside Photo = proxy[...]; nulls print as null, the byte
     * array prints only its length, e.g. binary(3) for three bytes, and the link prints the word
     * Achievements instead of its contents.
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An invalid proxy, such as one whose row was deleted or whose realm was closed, is
        // reported without reading any field.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Photo = proxy[");
        stringBuilder.append("{primaryKeyId:");
        stringBuilder.append(realmGet$primaryKeyId() != null ? realmGet$primaryKeyId() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id() != null ? realmGet$id() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{caption:");
        stringBuilder.append(realmGet$caption() != null ? realmGet$caption() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{age:");
        stringBuilder.append(realmGet$age() != null ? realmGet$age() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{uploadedBy:");
        stringBuilder.append(realmGet$uploadedBy() != null ? realmGet$uploadedBy() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{imageUrl:");
        stringBuilder.append(realmGet$imageUrl() != null ? realmGet$imageUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{metaLoaded:");
        stringBuilder.append(realmGet$metaLoaded());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userUploaded:");
        stringBuilder.append(realmGet$userUploaded());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{local:");
        stringBuilder.append(realmGet$local());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{entityId:");
        stringBuilder.append(realmGet$entityId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{byteArray:");
        stringBuilder.append(realmGet$byteArray() == null ? "null" : "binary(" + ((byte[]) realmGet$byteArray()).length + ")");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{externalUrl:");
        stringBuilder.append(realmGet$externalUrl());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userName:");
        stringBuilder.append(realmGet$userName() != null ? realmGet$userName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{achievements:");
        stringBuilder.append(realmGet$achievements() != null ? "Achievements" : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{userId:");
        stringBuilder.append(realmGet$userId());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Gives the static methods and the library access to this proxy's realm and row.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the realm path, table name and object key, so two proxies for the same row in the
     * same file hash alike even when built separately; field values play no part.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        // Folds the 64-bit key into an int by XOR-ing its high and low halves: key 5 adds 5, while
        // key 4294967297 (2^32 + 1) adds 0 because the halves cancel.
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Equal only for proxies of this exact class pointing at the same object key in the same table
     * of the same file, with the same frozen state and realm version.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Any other class, including a plain Photo with identical values, is never equal.
        if (o == null || getClass() != o.getClass()) return false;

        com_syrolix_bivy_model_PhotoRealmProxy aPhoto = (com_syrolix_bivy_model_PhotoRealmProxy)o;

        // Paths are compared null-safely, so two null paths count as equal.
        BaseRealm otherRealm = aPhoto.proxyState.getRealm$realm();
        //noinspection SimplifiableIfStatement
        if (proxyState.getRealm$realm().getPath() != null ? !proxyState.getRealm$realm().getPath().equals(otherRealm.getPath()) : otherRealm.getPath() != null) return false;
        if (proxyState.getRealm$realm().isFrozen() != otherRealm.isFrozen()) return false;
        // Proxies from realm instances at different versions compare unequal even for the same
        // row.
        if (!proxyState.getRealm$realm().sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getName();
        String otherTableName = aPhoto.proxyState.getRow$realm().getTable().getName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Last check after the table names match: both proxies must point at the same object key.
        if (proxyState.getRow$realm().getObjectKey() != aPhoto.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

}

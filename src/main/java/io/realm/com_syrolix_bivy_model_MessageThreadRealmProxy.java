/*
 * Maps the MessageThread model onto a table row. The proxy subclass's accessors read and write the
 * columns of one bound row instead of Java fields. Static helpers copy, insert, update, import
 * from JSON and detach such objects. Each proxy takes its realm, row, column keys and
 * default-value rules from a thread-local object context, which the factories here set just before
 * calling the constructor and clear just after. The Message and Contact link lists recurse into
 * their own proxy classes, sharing a cache keyed by source object so that an object reached twice
 * is written once and reference cycles terminate.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.syrolix.bivy.model.Contact;
import com.syrolix.bivy.model.Message;
import com.syrolix.bivy.model.MessageThread;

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
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses the model so a row-backed MessageThread can be handed out wherever the plain model
 * type is expected, with every realmGet$/realmSet$ accessor overridden to go through the bound
 * row.
 */
public class com_syrolix_bivy_model_MessageThreadRealmProxy extends MessageThread
    implements RealmObjectProxy, com_syrolix_bivy_model_MessageThreadRealmProxyInterface {

    /**
     * Holds the column key of each of the five MessageThread properties for one schema, so
     * accessors and writers can address cells without resolving names on every call.
     */
    public static final class MessageThreadColumnInfo extends ColumnInfo {
        public long idColKey;
        public long messagesColKey;
        public long participantsColKey;
        public long groupIdColKey;
        public long apiAccountIdColKey;

        public MessageThreadColumnInfo(OsSchemaInfo schemaInfo) {
            // The 5 matches the five columns registered below; a new property needs a matching
            // field, an addColumnDetails call and a line in copy.
            super(5);
            // Looks the table up under the internal name "MessageThread", the same name the
            // expected schema and ClassNameHelper use.
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("MessageThread");
            // Each call binds a Java field name to its internal column name (identical here) and
            // returns the key the accessors use.
            this.idColKey = addColumnDetails("id", "id", objectSchemaInfo);
            this.messagesColKey = addColumnDetails("messages", "messages", objectSchemaInfo);
            this.participantsColKey = addColumnDetails("participants", "participants", objectSchemaInfo);
            this.groupIdColKey = addColumnDetails("groupId", "groupId", objectSchemaInfo);
            this.apiAccountIdColKey = addColumnDetails("apiAccountId", "apiAccountId", objectSchemaInfo);
        }

        /**
         * Copy constructor behind copy(boolean): the base class receives the mutable flag, then
         * the five keys are copied across by copy(src, this).
         */
        public MessageThreadColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new MessageThreadColumnInfo(this, mutable);
        }

        @Override
        public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final MessageThreadColumnInfo src = (MessageThreadColumnInfo) rawSrc;
            final MessageThreadColumnInfo dst = (MessageThreadColumnInfo) rawDst;
            dst.idColKey = src.idColKey;
            dst.messagesColKey = src.messagesColKey;
            dst.participantsColKey = src.participantsColKey;
            dst.groupIdColKey = src.groupIdColKey;
            dst.apiAccountIdColKey = src.apiAccountIdColKey;
        }
    }

    /**
     * Built once when the class loads and returned by getExpectedObjectSchemaInfo; it describes
     * the table layout this proxy's column keys assume.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "MessageThread", false, 5, 0);
        // id is the primary key column; copyOrUpdate, insert and insertOrUpdate all find existing
        // rows by this column.
        builder.addPersistedProperty("", "id", RealmFieldType.INTEGER, true, false, true);
        // Both link lists hold object keys of rows in the Message and Contact tables, which is why
        // the setters below must turn every item into a managed object before linking it.
        builder.addPersistedLinkProperty("", "messages", RealmFieldType.LIST, "Message");
        builder.addPersistedLinkProperty("", "participants", RealmFieldType.LIST, "Contact");
        // groupId is stored in a 64-bit INTEGER column although its Java type is short; the
        // accessors narrow and widen it.
        builder.addPersistedProperty("", "groupId", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "apiAccountId", RealmFieldType.INTEGER, false, false, true);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Set once by realm$injectObjectContext and read by every accessor to find the column to
     * touch.
     */
    private MessageThreadColumnInfo columnInfo;
    /**
     * Binds this proxy to its realm and row and records whether construction is still running,
     * which changes how the setters behave.
     */
    private ProxyState<MessageThread> proxyState;
    /**
     * Lazily filled by realmGet$messages so repeated calls hand back the same list wrapper.
     */
    private RealmList<Message> messagesRealmList;
    private RealmList<Contact> participantsRealmList;

    public com_syrolix_bivy_model_MessageThreadRealmProxy() {
        // Once this flag is set, the id setter throws and the other setters write straight to the
        // row instead of following the construction-time default rules.
        proxyState.setConstructionFinished();
    }

    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }

        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (MessageThreadColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<MessageThread>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    @SuppressWarnings("cast")
    public long realmGet$id() {
        // Every getter calls checkIfValid first, so use of a closed realm or use from the wrong
        // thread fails with an exception before the row is read.
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.idColKey);
    }

    /**
     * During construction the call is ignored, because the factories already put the key into the
     * row when creating it (through createObjectInternal, OsObjectBuilder or
     * createRowWithPrimaryKey). After construction, any call throws once the realm check passes.
     */
    public void realmSet$id(long value) {
        if (proxyState.isUnderConstruction()) {
            return;
        } else {
            proxyState.getRealm$realm().checkIfValid();
            throw new io.realm.exceptions.RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    /**
     * The first call wraps the row's link list in a RealmList and caches it; later calls return
     * that same instance, which stays backed by the same OsList.
     */
    public RealmList<Message> realmGet$messages() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (messagesRealmList != null) {
            return messagesRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.messagesColKey);
            messagesRealmList = new RealmList<Message>(Message.class, osList, proxyState.getRealm$realm());
            return messagesRealmList;
        }
    }

    /**
     * During construction the call is dropped when defaults are not accepted or when "messages" is
     * excluded, as JSON import does when it supplies the list itself. Otherwise unmanaged items
     * are first copied in with copyToRealmOrUpdate, since only managed rows have object keys that
     * can be linked. Null and already managed items are kept as they are.
     */
    public void realmSet$messages(RealmList<Message> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("messages")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Message> original = value;
                value = new RealmList<Message>();
                for (Message item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealmOrUpdate(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.messagesColKey);
        // Length decides between overwriting in place and rebuilding. With 3 stored links and 3
        // new items, positions 0, 1 and 2 are overwritten. With 2 new items, or null, the list is
        // cleared, and for 2 items both are then appended. checkValidObject runs on each item
        // before its object key is read.
        int objCount = (int) osList.size();
        if (value != null && value.size() == objCount) {
            // For lists of equal lengths, each element is set directly.
            int i = 0;
            for (Message linkedObject : value) {
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i++, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            for (Message linkedObject : value) {
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    public RealmList<Contact> realmGet$participants() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (participantsRealmList != null) {
            return participantsRealmList;
        } else {
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.participantsColKey);
            participantsRealmList = new RealmList<Contact>(Contact.class, osList, proxyState.getRealm$realm());
            return participantsRealmList;
        }
    }

    /**
     * Same rules as realmSet$messages, applied to the Contact link list and the "participants"
     * exclusion name.
     */
    public void realmSet$participants(RealmList<Contact> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("participants")) {
                return;
            }
            if (value != null && !value.isManaged()) {
                final Realm realm = (Realm) proxyState.getRealm$realm();
                final RealmList<Contact> original = value;
                value = new RealmList<Contact>();
                for (Contact item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.copyToRealmOrUpdate(item));
                    }
                }
            }
        }

        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.participantsColKey);
        int objCount = (int) osList.size();
        if (value != null && value.size() == objCount) {
            // For lists of equal lengths, each element is set directly.
            int i = 0;
            for (Contact linkedObject : value) {
                proxyState.checkValidObject(linkedObject);
                osList.setRow(i++, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            osList.removeAll();
            if (value == null) {
                return;
            }
            for (Contact linkedObject : value) {
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    @SuppressWarnings("cast")
    public short realmGet$groupId() {
        proxyState.getRealm$realm().checkIfValid();
        // The long read from the column is narrowed to short, keeping its low 16 bits: a stored
        // 70000 would come back as 4464 (70000 − 65536).
        return (short) proxyState.getRow$realm().getLong(columnInfo.groupIdColKey);
    }

    /**
     * During construction, the value is written only when defaults are accepted, and it goes
     * through the table's setLong with the final flag true, marking it as a default write. After
     * construction the row is written directly once the realm check passes.
     */
    public void realmSet$groupId(short value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.groupIdColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        // Widened back to long for the 64-bit column; every short value fits, so nothing is lost
        // on this side.
        proxyState.getRow$realm().setLong(columnInfo.groupIdColKey, (long) value);
    }

    @SuppressWarnings("cast")
    public long realmGet$apiAccountId() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.apiAccountIdColKey);
    }

    /**
     * Same construction and post-construction rules as realmSet$groupId, without any narrowing,
     * because the Java type already matches the column.
     */
    public void realmSet$apiAccountId(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.apiAccountIdColKey, row.getObjectKey(), value, true);
            return;
        }

        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.apiAccountIdColKey, (long) value);
    }

    @Override
    @SuppressWarnings("cast,hiding")
    public ProxyState<?> realmGet$proxyState() {
        // Exposes this proxy's realm and row; the list setters and the copy/insert helpers read
        // the object key from here when linking this object elsewhere.
        return proxyState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        com_syrolix_bivy_model_MessageThreadRealmProxy aMessageThread = (com_syrolix_bivy_model_MessageThreadRealmProxy)o;

        BaseRealm otherRealm = aMessageThread.proxyState.getRealm$realm();
        BaseRealm realm2 = proxyState.getRealm$realm();
        String path1 = realm2.getPath();
        String path2 = otherRealm.getPath();
        if (path1 != null ? !path1.equals(path2) : path2 != null) return false;
        if (realm2.isFrozen() != otherRealm.isFrozen()) return false;
        if (!realm2.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName1 = proxyState.getRow$realm().getTable().getName();
        String tableName2 = aMessageThread.proxyState.getRow$realm().getTable().getName();
        if (tableName1 != null ? !tableName1.equals(tableName2) : tableName2 != null) return false;

        if (proxyState.getRow$realm().getObjectKey() != aMessageThread.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }

    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getName();
        long objKey = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (objKey ^ (objKey >>> 32));
        return result;
    }

    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("MessageThread = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{messages:");
        stringBuilder.append("RealmList<Message>[").append(realmGet$messages().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{participants:");
        stringBuilder.append("RealmList<Contact>[").append(realmGet$participants().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{groupId:");
        stringBuilder.append(realmGet$groupId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{apiAccountId:");
        stringBuilder.append(realmGet$apiAccountId());
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    private static final String NO_ALIAS = "";

    public static String getSimpleClassName() {
        return "MessageThread";
    }

    public static final class ClassNameHelper {
        /**
         * Internal table name used by the schema lookups in this class.
         */
        public static final String INTERNAL_CLASS_NAME = "MessageThread";
    }

    @SuppressWarnings("cast")
    public static MessageThread createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        // Collects the list fields the JSON supplies, so that creating the row skips their
        // defaults; the JSON values replace them further down.
        final ArrayList<String> excludeFields = new ArrayList<String>(2);
        com_syrolix_bivy_model_MessageThreadRealmProxy obj = null;
        if (update) {
            final Table table = realm.getTable(MessageThread.class);
            final long pkColumnIndex = ((MessageThreadColumnInfo)realm.getSchema().getColumnInfo(MessageThread.class)).idColKey;
            long rowIndex = -1;
            // A JSON null id skips the lookup, leaving rowIndex at its initial value.
            if (!json.isNull("id")) {
                rowIndex = table.findFirstLong(pkColumnIndex, json.getLong("id"));
            }
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The context is set with acceptDefault false so that constructing a proxy
                    // over an existing row does not overwrite it with field defaults; the finally
                    // clears the context even if the constructor throws.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(MessageThread.class), false, Collections.<String> emptyList());
                    obj = new com_syrolix_bivy_model_MessageThreadRealmProxy();
                } finally {
                    objectContext.clear();
                }
            }
        }

        if (obj == null) {
            if (json.has("messages")) {
                excludeFields.add("messages");
            }
            if (json.has("participants")) {
                excludeFields.add("participants");
            }
            // Creating a row requires an "id" key, though its value may be JSON null, which is
            // passed to createObjectInternal as a null key.
            if (json.has("id")) {
                if (json.isNull("id")) {
                    obj = (com_syrolix_bivy_model_MessageThreadRealmProxy) realm.createObjectInternal(MessageThread.class, null, true, excludeFields);
                } else {
                    obj = (com_syrolix_bivy_model_MessageThreadRealmProxy) realm.createObjectInternal(MessageThread.class, json.getLong("id"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        // An explicit null clears the list through the setter. An array replaces the list: it is
        // cleared, then each element is created or updated by the Message proxy with the same
        // update flag and appended in array order.
        if (json.has("messages")) {
            if (json.isNull("messages")) {
                obj.realmSet$messages(null);
            } else {
                obj.realmGet$messages().clear();
                JSONArray array = json.getJSONArray("messages");
                for (int i = 0; i < array.length(); i++) {
                    Message item = com_syrolix_bivy_model_MessageRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.realmGet$messages().add(item);
                }
            }
        }
        if (json.has("participants")) {
            if (json.isNull("participants")) {
                obj.realmSet$participants(null);
            } else {
                obj.realmGet$participants().clear();
                JSONArray array = json.getJSONArray("participants");
                for (int i = 0; i < array.length(); i++) {
                    Contact item = com_syrolix_bivy_model_ContactRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
                    obj.realmGet$participants().add(item);
                }
            }
        }
        // Keys that are absent leave the column untouched, or at its default on a new row; only an
        // explicit null is rejected, because the column is required.
        if (json.has("groupId")) {
            if (json.isNull("groupId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'groupId' to null.");
            } else {
                // getInt then a cast to short keeps the low 16 bits, so a JSON value of 70000 is
                // stored as 4464.
                obj.realmSet$groupId((short) json.getInt("groupId"));
            }
        }
        if (json.has("apiAccountId")) {
            if (json.isNull("apiAccountId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'apiAccountId' to null.");
            } else {
                obj.realmSet$apiAccountId((long) json.getLong("apiAccountId"));
            }
        }
        return obj;
    }

    @TargetApi(11)
    public static MessageThread createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        boolean foundPrimaryKey = false;
        MessageThread obj = new MessageThread();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("id")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                } else {
                    obj.realmSet$id((long) reader.nextLong());
                }
                foundPrimaryKey = true;
            } else if (name.equals("messages")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$messages(null);
                } else {
                    // The field gets a fresh list, then each array element is parsed by the
                    // Message proxy's stream reader and appended.
                    obj.realmSet$messages(new RealmList<Message>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Message item = com_syrolix_bivy_model_MessageRealmProxy.createUsingJsonStream(realm, reader);
                        obj.realmGet$messages().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("participants")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$participants(null);
                } else {
                    obj.realmSet$participants(new RealmList<Contact>());
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Contact item = com_syrolix_bivy_model_ContactRealmProxy.createUsingJsonStream(realm, reader);
                        obj.realmGet$participants().add(item);
                    }
                    reader.endArray();
                }
            } else if (name.equals("groupId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'groupId' to null.");
                } else {
                    obj.realmSet$groupId((short) reader.nextInt());
                }
            } else if (name.equals("apiAccountId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'apiAccountId' to null.");
                } else {
                    obj.realmSet$apiAccountId((long) reader.nextLong());
                }
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        if (!foundPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
        }
        return realm.copyToRealmOrUpdate(obj);
    }

    /**
     * Returns the managed counterpart of object in this realm. An unfrozen proxy from another
     * thread throws, and one from the same realm path is returned unchanged. Otherwise, with
     * update true and a row already holding the same id, that row is overwritten by update; in
     * every other case a new row is made by copy.
     */
    public static MessageThread copyOrUpdate(Realm realm, MessageThreadColumnInfo columnInfo, MessageThread object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
            if (cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A source object already processed in this import returns its earlier result, which keeps
        // shared or cyclic references to a single row.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (MessageThread) cachedRealmObject;
        }

        MessageThread realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(MessageThread.class);
            long pkColumnIndex = columnInfo.idColKey;
            long rowIndex = table.findFirstLong(pkColumnIndex, object.realmGet$id());
            if (rowIndex != Table.NO_MATCH) {
                try {
                    // acceptDefault false keeps the proxy's construction from writing defaults
                    // into the existing row; the finally always clears the thread-local context.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String>emptyList());
                    realmObject = new com_syrolix_bivy_model_MessageThreadRealmProxy();
                    // Cached before update runs, so a linked object pointing back at this thread
                    // resolves to this proxy instead of recursing.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            } else {
                // No row with this id yet, so copy creates one even though an update was
                // requested.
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
     * Creates a new row from newObject's values. Scalars go through one OsObjectBuilder write; the
     * link lists are filled afterwards, because their items may themselves need copying first.
     */
    public static MessageThread copy(Realm realm, MessageThreadColumnInfo columnInfo, MessageThread newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (MessageThread) cachedRealmObject;
        }

        Table table = realm.getTable(MessageThread.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.idColKey, newObject.realmGet$id());
        builder.addInteger(columnInfo.groupIdColKey, newObject.realmGet$groupId());
        builder.addInteger(columnInfo.apiAccountIdColKey, newObject.realmGet$apiAccountId());

        // Create the underlying object and cache it before setting the list references
        com_syrolix_bivy_model_MessageThreadRealmProxy realmObject = newProxyInstance(realm, builder.createNewObject());
        // The cache entry must exist before the lists are walked: an item that links back to this
        // thread then finds the new proxy in the cache instead of starting another copy.
        cache.put(newObject, realmObject);

        // Each source item is taken from the cache when it was already copied, otherwise it is
        // copied or updated by the Message proxy with the same update flag. The new list is
        // cleared first and filled in source order; a null source list leaves it empty.
        RealmList<Message> messagesRealmList = newObject.realmGet$messages();
        if (messagesRealmList != null) {
            RealmList<Message> messagesRealmList_new = realmObject.realmGet$messages();
            messagesRealmList_new.clear();
            for (int i = 0; i < messagesRealmList.size(); i++) {
                Message messagesItem = messagesRealmList.get(i);
                Message cachemessages = (Message) cache.get(messagesItem);
                if (cachemessages != null) {
                    messagesRealmList_new.add(cachemessages);
                } else {
                    messagesRealmList_new.add(com_syrolix_bivy_model_MessageRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_MessageRealmProxy.MessageColumnInfo) realm.getSchema().getColumnInfo(Message.class), messagesItem, update, cache, flags));
                }
            }
        }

        RealmList<Contact> participantsRealmList = newObject.realmGet$participants();
        if (participantsRealmList != null) {
            RealmList<Contact> participantsRealmList_new = realmObject.realmGet$participants();
            participantsRealmList_new.clear();
            for (int i = 0; i < participantsRealmList.size(); i++) {
                Contact participantsItem = participantsRealmList.get(i);
                Contact cacheparticipants = (Contact) cache.get(participantsItem);
                if (cacheparticipants != null) {
                    participantsRealmList_new.add(cacheparticipants);
                } else {
                    participantsRealmList_new.add(com_syrolix_bivy_model_ContactRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_ContactRealmProxy.ContactColumnInfo) realm.getSchema().getColumnInfo(Contact.class), participantsItem, update, cache, flags));
                }
            }
        }

        return realmObject;
    }

    /**
     * Writes object as a new row without building a proxy and returns the row's key. A managed,
     * unfrozen object of this same realm is not written again; its key is returned. An id that
     * already exists throws instead of overwriting.
     */
    public static long insert(Realm realm, MessageThread object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
        && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(MessageThread.class);
        long tableNativePtr = table.getNativePtr();
        MessageThreadColumnInfo columnInfo = (MessageThreadColumnInfo) realm.getSchema().getColumnInfo(MessageThread.class);
        long pkColumnKey = columnInfo.idColKey;
        // Boxed from the primitive id, so the null check that follows only guards the lookup.
        Long primaryKeyValue = object.realmGet$id();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.realmGet$id());
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.realmGet$id());
        } else {
            // insert never overwrites: a row already holding this id raises the duplicate primary
            // key exception.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Cached before the lists are written, so items that link back to this thread reuse this
        // key rather than inserting it again.
        cache.put(object, rowIndex);

        RealmList<Message> messagesList = object.realmGet$messages();
        if (messagesList != null) {
            // The row was just created, so links are only appended; each item's key comes from the
            // cache or from inserting that Message first.
            OsList messagesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.messagesColKey);
            for (Message messagesItem : messagesList) {
                Long cacheItemIndexmessages = cache.get(messagesItem);
                if (cacheItemIndexmessages == null) {
                    cacheItemIndexmessages = com_syrolix_bivy_model_MessageRealmProxy.insert(realm, messagesItem, cache);
                }
                messagesOsList.addRow(cacheItemIndexmessages);
            }
        }

        RealmList<Contact> participantsList = object.realmGet$participants();
        if (participantsList != null) {
            OsList participantsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.participantsColKey);
            for (Contact participantsItem : participantsList) {
                Long cacheItemIndexparticipants = cache.get(participantsItem);
                if (cacheItemIndexparticipants == null) {
                    cacheItemIndexparticipants = com_syrolix_bivy_model_ContactRealmProxy.insert(realm, participantsItem, cache);
                }
                participantsOsList.addRow(cacheItemIndexparticipants);
            }
        }

        // The final false marks these as ordinary writes rather than defaults.
        Table.nativeSetLong(tableNativePtr, columnInfo.groupIdColKey, rowIndex, (long) object.realmGet$groupId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.apiAccountIdColKey, rowIndex, (long) object.realmGet$apiAccountId(), false);
        return rowIndex;
    }

    /**
     * Batch form of insert. The table, native pointer and column info are resolved once, and any
     * object already in the cache is skipped, so an object appearing twice in the iterator, or one
     * inserted earlier as a linked item, is written only once.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(MessageThread.class);
        long tableNativePtr = table.getNativePtr();
        MessageThreadColumnInfo columnInfo = (MessageThreadColumnInfo) realm.getSchema().getColumnInfo(MessageThread.class);
        long pkColumnKey = columnInfo.idColKey;
        MessageThread object = null;
        while (objects.hasNext()) {
            object = (MessageThread) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
                        && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    // A managed object of this realm is only recorded with its existing key, which
                    // lets later links to it resolve without a write.
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
                Long primaryKeyValue = object.realmGet$id();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue != null) {
                    rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.realmGet$id());
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.realmGet$id());
                } else {
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);

                RealmList<Message> messagesList = object.realmGet$messages();
                if (messagesList != null) {
                    OsList messagesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.messagesColKey);
                    for (Message messagesItem : messagesList) {
                        Long cacheItemIndexmessages = cache.get(messagesItem);
                        if (cacheItemIndexmessages == null) {
                            cacheItemIndexmessages = com_syrolix_bivy_model_MessageRealmProxy.insert(realm, messagesItem, cache);
                        }
                        messagesOsList.addRow(cacheItemIndexmessages);
                    }
                }

                RealmList<Contact> participantsList = object.realmGet$participants();
                if (participantsList != null) {
                    OsList participantsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.participantsColKey);
                    for (Contact participantsItem : participantsList) {
                        Long cacheItemIndexparticipants = cache.get(participantsItem);
                        if (cacheItemIndexparticipants == null) {
                            cacheItemIndexparticipants = com_syrolix_bivy_model_ContactRealmProxy.insert(realm, participantsItem, cache);
                        }
                        participantsOsList.addRow(cacheItemIndexparticipants);
                    }
                }

                Table.nativeSetLong(tableNativePtr, columnInfo.groupIdColKey, rowIndex, (long) object.realmGet$groupId(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.apiAccountIdColKey, rowIndex, (long) object.realmGet$apiAccountId(), false);
            }
        }
    }

    /**
     * Like insert, but a row that already holds this id is reused and overwritten instead of
     * raising an error. Returns that row's key; a managed object of this same realm is returned by
     * key untouched.
     */
    public static long insertOrUpdate(Realm realm, MessageThread object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
        && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(MessageThread.class);
        long tableNativePtr = table.getNativePtr();
        MessageThreadColumnInfo columnInfo = (MessageThreadColumnInfo) realm.getSchema().getColumnInfo(MessageThread.class);
        long pkColumnKey = columnInfo.idColKey;
        long rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.realmGet$id());
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.realmGet$id());
        }
        cache.put(object, rowIndex);

        // Uses the same length rule as the setters. With equal sizes, each position is overwritten
        // with the item's key; otherwise the stored list is cleared and refilled. A null source
        // list leaves it empty, so an update can wipe existing links.
        OsList messagesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.messagesColKey);
        RealmList<Message> messagesList = object.realmGet$messages();
        if (messagesList != null && messagesList.size() == messagesOsList.size()) {
            int objectCount = messagesList.size();
            for (int i = 0; i < objectCount; i++) {
                Message messagesItem = messagesList.get(i);
                Long cacheItemIndexmessages = cache.get(messagesItem);
                if (cacheItemIndexmessages == null) {
                    cacheItemIndexmessages = com_syrolix_bivy_model_MessageRealmProxy.insertOrUpdate(realm, messagesItem, cache);
                }
                messagesOsList.setRow(i, cacheItemIndexmessages);
            }
        } else {
            messagesOsList.removeAll();
            if (messagesList != null) {
                for (Message messagesItem : messagesList) {
                    Long cacheItemIndexmessages = cache.get(messagesItem);
                    if (cacheItemIndexmessages == null) {
                        cacheItemIndexmessages = com_syrolix_bivy_model_MessageRealmProxy.insertOrUpdate(realm, messagesItem, cache);
                    }
                    messagesOsList.addRow(cacheItemIndexmessages);
                }
            }
        }

        // Same in-place-or-rebuild rule for the Contact links, with missing items written first by
        // the Contact proxy's insertOrUpdate.
        OsList participantsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.participantsColKey);
        RealmList<Contact> participantsList = object.realmGet$participants();
        if (participantsList != null && participantsList.size() == participantsOsList.size()) {
            int objectCount = participantsList.size();
            for (int i = 0; i < objectCount; i++) {
                Contact participantsItem = participantsList.get(i);
                Long cacheItemIndexparticipants = cache.get(participantsItem);
                if (cacheItemIndexparticipants == null) {
                    cacheItemIndexparticipants = com_syrolix_bivy_model_ContactRealmProxy.insertOrUpdate(realm, participantsItem, cache);
                }
                participantsOsList.setRow(i, cacheItemIndexparticipants);
            }
        } else {
            participantsOsList.removeAll();
            if (participantsList != null) {
                for (Contact participantsItem : participantsList) {
                    Long cacheItemIndexparticipants = cache.get(participantsItem);
                    if (cacheItemIndexparticipants == null) {
                        cacheItemIndexparticipants = com_syrolix_bivy_model_ContactRealmProxy.insertOrUpdate(realm, participantsItem, cache);
                    }
                    participantsOsList.addRow(cacheItemIndexparticipants);
                }
            }
        }

        // Scalars are written last and unconditionally, so every call overwrites both columns of a
        // reused row.
        Table.nativeSetLong(tableNativePtr, columnInfo.groupIdColKey, rowIndex, (long) object.realmGet$groupId(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.apiAccountIdColKey, rowIndex, (long) object.realmGet$apiAccountId(), false);
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, with the same per-object steps; objects already in the cache
     * are skipped, so each is written at most once per call.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(MessageThread.class);
        long tableNativePtr = table.getNativePtr();
        MessageThreadColumnInfo columnInfo = (MessageThreadColumnInfo) realm.getSchema().getColumnInfo(MessageThread.class);
        long pkColumnKey = columnInfo.idColKey;
        MessageThread object = null;
        while (objects.hasNext()) {
            object = (MessageThread) objects.next();
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)
                        && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null
                && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                    continue;
                }
                long rowIndex = Table.nativeFindFirstInt(tableNativePtr, pkColumnKey, object.realmGet$id());
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, object.realmGet$id());
                }
                cache.put(object, rowIndex);

                OsList messagesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.messagesColKey);
                RealmList<Message> messagesList = object.realmGet$messages();
                if (messagesList != null && messagesList.size() == messagesOsList.size()) {
                    int objectCount = messagesList.size();
                    for (int i = 0; i < objectCount; i++) {
                        Message messagesItem = messagesList.get(i);
                        Long cacheItemIndexmessages = cache.get(messagesItem);
                        if (cacheItemIndexmessages == null) {
                            cacheItemIndexmessages = com_syrolix_bivy_model_MessageRealmProxy.insertOrUpdate(realm, messagesItem, cache);
                        }
                        messagesOsList.setRow(i, cacheItemIndexmessages);
                    }
                } else {
                    messagesOsList.removeAll();
                    if (messagesList != null) {
                        for (Message messagesItem : messagesList) {
                            Long cacheItemIndexmessages = cache.get(messagesItem);
                            if (cacheItemIndexmessages == null) {
                                cacheItemIndexmessages = com_syrolix_bivy_model_MessageRealmProxy.insertOrUpdate(realm, messagesItem, cache);
                            }
                            messagesOsList.addRow(cacheItemIndexmessages);
                        }
                    }
                }

                OsList participantsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.participantsColKey);
                RealmList<Contact> participantsList = object.realmGet$participants();
                if (participantsList != null && participantsList.size() == participantsOsList.size()) {
                    int objectCount = participantsList.size();
                    for (int i = 0; i < objectCount; i++) {
                        Contact participantsItem = participantsList.get(i);
                        Long cacheItemIndexparticipants = cache.get(participantsItem);
                        if (cacheItemIndexparticipants == null) {
                            cacheItemIndexparticipants = com_syrolix_bivy_model_ContactRealmProxy.insertOrUpdate(realm, participantsItem, cache);
                        }
                        participantsOsList.setRow(i, cacheItemIndexparticipants);
                    }
                } else {
                    participantsOsList.removeAll();
                    if (participantsList != null) {
                        for (Contact participantsItem : participantsList) {
                            Long cacheItemIndexparticipants = cache.get(participantsItem);
                            if (cacheItemIndexparticipants == null) {
                                cacheItemIndexparticipants = com_syrolix_bivy_model_ContactRealmProxy.insertOrUpdate(realm, participantsItem, cache);
                            }
                            participantsOsList.addRow(cacheItemIndexparticipants);
                        }
                    }
                }

                Table.nativeSetLong(tableNativePtr, columnInfo.groupIdColKey, rowIndex, (long) object.realmGet$groupId(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.apiAccountIdColKey, rowIndex, (long) object.realmGet$apiAccountId(), false);
            }
        }
    }

    /**
     * Wraps an existing row in a proxy. acceptDefault false and an empty exclusion list are put
     * into the context, so the constructor's field initializers cannot overwrite the row. The
     * context is cleared right after construction so that no later construction on this thread
     * picks it up.
     */
    public static com_syrolix_bivy_model_MessageThreadRealmProxy newProxyInstance(BaseRealm realm, Row row) {
        // Ignore default values to avoid creating unexpected objects from RealmModel/RealmList fields
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(MessageThread.class), false, Collections.<String> emptyList());
        com_syrolix_bivy_model_MessageThreadRealmProxy obj = new com_syrolix_bivy_model_MessageThreadRealmProxy();
        objectContext.clear();
        return obj;
    }

    /**
     * Overwrites every column of the row behind realmObject with newObject's values and returns
     * realmObject itself. List items are resolved from the cache or through copyOrUpdate with
     * update forced to true, so linked rows are updated as well. A null list is written as an
     * empty one, clearing the stored links.
     */
    public static MessageThread update(Realm realm, MessageThreadColumnInfo columnInfo, MessageThread realmObject, MessageThread newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        OsObjectBuilder builder = new OsObjectBuilder(realm.getTable(MessageThread.class), flags);

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.idColKey, newObject.realmGet$id());

        RealmList<Message> messagesRealmList = newObject.realmGet$messages();
        if (messagesRealmList != null) {
            RealmList<Message> messagesManagedCopy = new RealmList<Message>();
            for (int i = 0; i < messagesRealmList.size(); i++) {
                Message messagesItem = messagesRealmList.get(i);
                Message cachemessages = (Message) cache.get(messagesItem);
                if (cachemessages != null) {
                    messagesManagedCopy.add(cachemessages);
                } else {
                    messagesManagedCopy.add(com_syrolix_bivy_model_MessageRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_MessageRealmProxy.MessageColumnInfo) realm.getSchema().getColumnInfo(Message.class), messagesItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.messagesColKey, messagesManagedCopy);
        } else {
            builder.addObjectList(columnInfo.messagesColKey, new RealmList<Message>());
        }

        RealmList<Contact> participantsRealmList = newObject.realmGet$participants();
        if (participantsRealmList != null) {
            RealmList<Contact> participantsManagedCopy = new RealmList<Contact>();
            for (int i = 0; i < participantsRealmList.size(); i++) {
                Contact participantsItem = participantsRealmList.get(i);
                Contact cacheparticipants = (Contact) cache.get(participantsItem);
                if (cacheparticipants != null) {
                    participantsManagedCopy.add(cacheparticipants);
                } else {
                    participantsManagedCopy.add(com_syrolix_bivy_model_ContactRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_ContactRealmProxy.ContactColumnInfo) realm.getSchema().getColumnInfo(Contact.class), participantsItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.participantsColKey, participantsManagedCopy);
        } else {
            builder.addObjectList(columnInfo.participantsColKey, new RealmList<Contact>());
        }

        // Add all non-"object reference" fields
        builder.addInteger(columnInfo.groupIdColKey, newObject.realmGet$groupId());
        builder.addInteger(columnInfo.apiAccountIdColKey, newObject.realmGet$apiAccountId());

        // Applies all collected values to the existing row in one call; nothing before this writes
        // the row itself.
        builder.updateExistingTopLevelObject();
        return realmObject;
    }

    public static MessageThreadColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        // One instance is built per schema; the accessors then read their column keys from it.
        return new MessageThreadColumnInfo(schemaInfo);
    }

    /**
     * Builds an unmanaged copy of a managed thread, following links up to maxDepth. The cache maps
     * each managed object to its copy and the shallowest depth at which it was copied, so shared
     * objects become shared copies and cycles terminate.
     */
    public static MessageThread createDetachedCopy(MessageThread realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        // Past the depth limit, or for a null link, the caller receives null in place of the
        // object.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        MessageThread unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new MessageThread();
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                return (MessageThread)cachedObject.object;
            }
            // An object first copied at depth 2 and met again at depth 1 is refilled, reusing the
            // same instance, so that its lists are followed one level further; minDepth records
            // the new, shallower depth.
            unmanagedObject = (MessageThread)cachedObject.object;
            cachedObject.minDepth = currentDepth;
        }
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Copying onto the unmanaged instance: this goes to the model's own setter, not this
        // proxy's, so the primary key rule does not apply here.
        unmanagedObject.realmSet$id(realmObject.realmGet$id());

        // Deep copy of messages
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$messages(null);
        } else {
            // The detached list is attached before it is filled, so a cyclic path that reaches
            // this object again sees the list that is being built.
            RealmList<Message> managedmessagesList = realmObject.realmGet$messages();
            RealmList<Message> unmanagedmessagesList = new RealmList<Message>();
            unmanagedObject.realmSet$messages(unmanagedmessagesList);
            int nextDepth = currentDepth + 1;
            int size = managedmessagesList.size();
            for (int i = 0; i < size; i++) {
                Message item = com_syrolix_bivy_model_MessageRealmProxy.createDetachedCopy(managedmessagesList.get(i), nextDepth, maxDepth, cache);
                unmanagedmessagesList.add(item);
            }
        }

        // Deep copy of participants
        if (currentDepth == maxDepth) {
            // Same depth cut-off as messages: at maxDepth the participants list is null, otherwise
            // each Contact is detached one level deeper.
            unmanagedObject.realmSet$participants(null);
        } else {
            RealmList<Contact> managedparticipantsList = realmObject.realmGet$participants();
            RealmList<Contact> unmanagedparticipantsList = new RealmList<Contact>();
            unmanagedObject.realmSet$participants(unmanagedparticipantsList);
            int nextDepth = currentDepth + 1;
            int size = managedparticipantsList.size();
            for (int i = 0; i < size; i++) {
                Contact item = com_syrolix_bivy_model_ContactRealmProxy.createDetachedCopy(managedparticipantsList.get(i), nextDepth, maxDepth, cache);
                unmanagedparticipantsList.add(item);
            }
        }

        // Scalars are copied last and unconditionally, including when an object is refilled at a
        // shallower depth.
        unmanagedObject.realmSet$groupId(realmObject.realmGet$groupId());
        unmanagedObject.realmSet$apiAccountId(realmObject.realmGet$apiAccountId());
        return unmanagedObject;
    }

}

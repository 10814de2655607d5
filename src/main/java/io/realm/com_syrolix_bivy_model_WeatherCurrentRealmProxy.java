/*
 * Maps the WeatherCurrent model onto a Realm table: it declares the expected 13-column schema,
 * resolves column keys, and acts as the managed subclass whose getters and setters read and write
 * a bound database row instead of Java fields. Objects reach the table through JSON (a parsed
 * JSONObject or a streamed JsonReader), through insert and insertOrUpdate, which write columns
 * directly by native table pointer, or through copyOrUpdate and copy, which use an object builder
 * and return a bound proxy. A proxy is made by setting realm, row and column info in the
 * thread-local object context, constructing the proxy, which pulls them in through
 * realm$injectObjectContext, and then clearing the context. The primary key id is fixed when the
 * row is created, and once construction has finished any call to realmSet$id throws. hashCode is
 * built from the row's file path, table name and object key, and equals also requires the same
 * frozen state and version.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.syrolix.bivy.model.WeatherCurrent;

import io.realm.exceptions.RealmException;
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

/**
 * Managed form of WeatherCurrent: every accessor goes to the row held in proxyState rather than to
 * the superclass's own fields, so a proxy is only usable after realm$injectObjectContext has
 * filled proxyState and columnInfo.
 */
public class com_syrolix_bivy_model_WeatherCurrentRealmProxy extends WeatherCurrent
        implements RealmObjectProxy, com_syrolix_bivy_model_WeatherCurrentRealmProxyInterface {

    private static final String NO_ALIAS = "";
    /**
     * Built once when the class is initialised and handed out unchanged by
     * getExpectedObjectSchemaInfo, so every caller sees the same 13-property description.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();
    /**
     * Column keys for this proxy's table, taken from the thread-local object context at injection;
     * every getter and setter indexes the row through it.
     */
    private WeatherCurrentColumnInfo columnInfo;
    /**
     * Holds the realm, row, default-value flag and excluded fields; it stays null until
     * realm$injectObjectContext runs, and that method tests for null so it injects only once.
     */
    private ProxyState<WeatherCurrent> proxyState;

    /**
     * Caches the column key of each WeatherCurrent property for one schema, so accessors reach a
     * column by key instead of looking it up by name on each call.
     */
    public static final class WeatherCurrentColumnInfo extends ColumnInfo {
        public long humidityColKey;
        public long idColKey;
        public long isPremiumColKey;
        public long latLastUpdatedColKey;
        public long lonLastUpdatedColKey;
        public long pressureColKey;
        public long tempColKey;
        public long tempHighColKey;
        public long tempLowColKey;
        public long timeLastUpdatedColKey;
        public long weatherTypeColKey;
        public long weatherTypeIconColKey;
        public long windColKey;

        /**
         * Asks the schema for the WeatherCurrent table and resolves the keys one by one; the 13
         * passed to super matches the number of addColumnDetails calls below and the number of
         * properties the schema builder declares.
         */
        public WeatherCurrentColumnInfo(OsSchemaInfo osSchemaInfo) {
            super(13);
            OsObjectSchemaInfo objectSchemaInfo = osSchemaInfo.getObjectSchemaInfo("WeatherCurrent");
            // Lookup is by property name, so a renamed or added property has to change here, in
            // the schema builder and in copy(ColumnInfo, ColumnInfo) together.
            this.idColKey = addColumnDetails("id", "id", objectSchemaInfo);
            this.isPremiumColKey = addColumnDetails("isPremium", "isPremium", objectSchemaInfo);
            this.timeLastUpdatedColKey = addColumnDetails("timeLastUpdated", "timeLastUpdated", objectSchemaInfo);
            this.latLastUpdatedColKey = addColumnDetails("latLastUpdated", "latLastUpdated", objectSchemaInfo);
            this.lonLastUpdatedColKey = addColumnDetails("lonLastUpdated", "lonLastUpdated", objectSchemaInfo);
            this.tempColKey = addColumnDetails("temp", "temp", objectSchemaInfo);
            this.weatherTypeColKey = addColumnDetails("weatherType", "weatherType", objectSchemaInfo);
            this.weatherTypeIconColKey = addColumnDetails("weatherTypeIcon", "weatherTypeIcon", objectSchemaInfo);
            this.humidityColKey = addColumnDetails("humidity", "humidity", objectSchemaInfo);
            this.windColKey = addColumnDetails("wind", "wind", objectSchemaInfo);
            this.tempHighColKey = addColumnDetails("tempHigh", "tempHigh", objectSchemaInfo);
            this.tempLowColKey = addColumnDetails("tempLow", "tempLow", objectSchemaInfo);
            this.pressureColKey = addColumnDetails("pressure", "pressure", objectSchemaInfo);
        }

        /**
         * Copy constructor: the base copies its own state with the requested mutability, then
         * copy(ColumnInfo, ColumnInfo) carries over the 13 key fields, which are declared only in
         * this subclass.
         */
        public WeatherCurrentColumnInfo(ColumnInfo columnInfo, boolean mutable) {
            super(columnInfo, mutable);
            copy(columnInfo, this);
        }

        /**
         * Produces a new instance through the copy constructor, passing the mutable flag on to the
         * base unchanged.
         */
        @Override
        public final ColumnInfo copy(boolean mutable) {
            return new WeatherCurrentColumnInfo(this, mutable);
        }

        /**
         * Overwrites every key in the second argument with the matching key from the first; both
         * arguments must be WeatherCurrentColumnInfo or the casts throw ClassCastException. A
         * field left out here would keep its default value in a copied instance.
         */
        @Override
        public final void copy(ColumnInfo columnInfo, ColumnInfo columnInfo2) {
            WeatherCurrentColumnInfo weatherCurrentColumnInfo = (WeatherCurrentColumnInfo) columnInfo;
            WeatherCurrentColumnInfo weatherCurrentColumnInfo2 = (WeatherCurrentColumnInfo) columnInfo2;
            weatherCurrentColumnInfo2.idColKey = weatherCurrentColumnInfo.idColKey;
            weatherCurrentColumnInfo2.isPremiumColKey = weatherCurrentColumnInfo.isPremiumColKey;
            weatherCurrentColumnInfo2.timeLastUpdatedColKey = weatherCurrentColumnInfo.timeLastUpdatedColKey;
            weatherCurrentColumnInfo2.latLastUpdatedColKey = weatherCurrentColumnInfo.latLastUpdatedColKey;
            weatherCurrentColumnInfo2.lonLastUpdatedColKey = weatherCurrentColumnInfo.lonLastUpdatedColKey;
            weatherCurrentColumnInfo2.tempColKey = weatherCurrentColumnInfo.tempColKey;
            weatherCurrentColumnInfo2.weatherTypeColKey = weatherCurrentColumnInfo.weatherTypeColKey;
            weatherCurrentColumnInfo2.weatherTypeIconColKey = weatherCurrentColumnInfo.weatherTypeIconColKey;
            weatherCurrentColumnInfo2.humidityColKey = weatherCurrentColumnInfo.humidityColKey;
            weatherCurrentColumnInfo2.windColKey = weatherCurrentColumnInfo.windColKey;
            weatherCurrentColumnInfo2.tempHighColKey = weatherCurrentColumnInfo.tempHighColKey;
            weatherCurrentColumnInfo2.tempLowColKey = weatherCurrentColumnInfo.tempLowColKey;
            weatherCurrentColumnInfo2.pressureColKey = weatherCurrentColumnInfo.pressureColKey;
        }
    }

    /**
     * Holds the table's internal name; the schema builder reads it, while getSimpleClassName and
     * the column info constructor use the same literal, so all three must change together.
     */
    public static final class ClassNameHelper {
        public static final String INTERNAL_CLASS_NAME = "WeatherCurrent";
    }

    /**
     * Construction finishes here: setters called before this point take the under-construction
     * branch, and after it they write straight to the row. proxyState is dereferenced immediately,
     * so realm$injectObjectContext must already have filled it, which is why proxies are only
     * built while an object context is set.
     */
    public com_syrolix_bivy_model_WeatherCurrentRealmProxy() {
        proxyState.setConstructionFinished();
    }

    /**
     * Describes the table this code expects: an INTEGER id with the first flag set, plus BOOLEAN,
     * INTEGER, DOUBLE and STRING columns. The last flag is false exactly for the four string
     * columns, which are the only ones whose JSON null is accepted and stored as null; every
     * column with true either throws on a JSON null or is the id.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        // The 13 matches the count of addPersistedProperty calls below.
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", ClassNameHelper.INTERNAL_CLASS_NAME, false, 13, 0);
        // One RealmFieldType local is reused for every integer column, whether the Java side is an
        // int or a long.
        RealmFieldType realmFieldType = RealmFieldType.INTEGER;
        builder.addPersistedProperty("", "id", realmFieldType, true, false, true);
        builder.addPersistedProperty("", "isPremium", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "timeLastUpdated", realmFieldType, false, false, true);
        RealmFieldType realmFieldType2 = RealmFieldType.DOUBLE;
        builder.addPersistedProperty("", "latLastUpdated", realmFieldType2, false, false, true);
        builder.addPersistedProperty("", "lonLastUpdated", realmFieldType2, false, false, true);
        builder.addPersistedProperty("", "temp", realmFieldType, false, false, true);
        // weatherType, weatherTypeIcon, wind and pressure are the string columns, and the only
        // ones the setters and insert paths allow to be null.
        RealmFieldType realmFieldType3 = RealmFieldType.STRING;
        builder.addPersistedProperty("", "weatherType", realmFieldType3, false, false, false);
        builder.addPersistedProperty("", "weatherTypeIcon", realmFieldType3, false, false, false);
        builder.addPersistedProperty("", "humidity", realmFieldType, false, false, true);
        builder.addPersistedProperty("", "wind", realmFieldType3, false, false, false);
        builder.addPersistedProperty("", "tempHigh", realmFieldType, false, false, true);
        builder.addPersistedProperty("", "tempLow", realmFieldType, false, false, true);
        builder.addPersistedProperty("", "pressure", realmFieldType3, false, false, false);
        return builder.build();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    public static String getSimpleClassName() {
        return "WeatherCurrent";
    }

    /**
     * Creates or updates one managed object from a parsed JSON object. With update true, a
     * non-null id is looked up first, and a found row is wrapped in a proxy bound through the
     * object context; otherwise a new object is created with the JSON id as its primary key.
     * Afterwards only keys present in the JSON are written, so absent keys keep the row's current
     * values. Example: {"id":5,"temp":12} with update true and an existing row 5 changes just temp
     * to 12.
     */
    public static WeatherCurrent createOrUpdateUsingJsonObject(Realm realm, JSONObject jSONObject, boolean update) throws JSONException {
        com_syrolix_bivy_model_WeatherCurrentRealmProxy com_syrolix_bivy_model_weathercurrentrealmproxy = null;
        // No field is excluded when a new object is created below.
        List<String> excludeFields = Collections.emptyList();
        if (update) {
            // Update mode tries to reuse the row whose id matches the JSON id.
            Table table = realm.getTable(WeatherCurrent.class);
            // The key comes from the schema's cached column info, because this method receives no
            // column info argument.
            long idColKey = ((WeatherCurrentColumnInfo) realm.getSchema().getColumnInfo(WeatherCurrent.class)).idColKey;
            long objectKey = -1;
            // isNull is true for both a missing and a JSON null id, so either leaves objectKey at
            // -1 and skips the lookup.
            if (!jSONObject.isNull("id")) {
                // findFirstLong gives -1 when no row holds this id, which sends control to the
                // creation branch below.
                objectKey = table.findFirstLong(idColKey, jSONObject.getLong("id"));
            }
            if (objectKey != -1) {
                // The constructor below pulls realm, row and column info from this thread-local
                // context; clearing it in finally keeps a failed construction from leaving this
                // row in place for the next proxy built on the thread.
                BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.objectContext.get();
                try {
                    realmObjectContext.set(realm, table.getUncheckedRow(objectKey), realm.getSchema().getColumnInfo(WeatherCurrent.class), false, Collections.emptyList());
                    com_syrolix_bivy_model_weathercurrentrealmproxy = new com_syrolix_bivy_model_WeatherCurrentRealmProxy();
                } finally {
                    realmObjectContext.clear();
                }
            }
        }
        if (com_syrolix_bivy_model_weathercurrentrealmproxy == null) {
            // Reached when update is false or no row matched; a present id, even a JSON null one,
            // creates the object, and a missing id throws.
            if (jSONObject.has("id")) {
                if (jSONObject.isNull("id")) {
                    // A JSON null id is passed to createObjectInternal as a null primary key,
                    // leaving that call to accept or reject it.
                    com_syrolix_bivy_model_weathercurrentrealmproxy = (com_syrolix_bivy_model_WeatherCurrentRealmProxy) realm.createObjectInternal(WeatherCurrent.class, (Object) null, true, excludeFields);
                } else {
                    // The lookup above read the id with getLong, but creation reads it with
                    // getInt, so the stored key is the int value of the JSON number.
                    com_syrolix_bivy_model_weathercurrentrealmproxy = (com_syrolix_bivy_model_WeatherCurrentRealmProxy) realm.createObjectInternal(WeatherCurrent.class, Integer.valueOf(jSONObject.getInt("id")), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
            }
        }
        // Each non-nullable field follows one pattern: absent means untouched, JSON null throws
        // IllegalArgumentException, and any other value goes through the proxy setter, which
        // writes the managed row at once. This method does not undo fields it already set before a
        // later field throws.
        if (jSONObject.has("isPremium")) {
            if (!jSONObject.isNull("isPremium")) {
                com_syrolix_bivy_model_weathercurrentrealmproxy.realmSet$isPremium(jSONObject.getBoolean("isPremium"));
            } else {
                throw new IllegalArgumentException("Trying to set non-nullable field 'isPremium' to null.");
            }
        }
        if (jSONObject.has("timeLastUpdated")) {
            if (!jSONObject.isNull("timeLastUpdated")) {
                com_syrolix_bivy_model_weathercurrentrealmproxy.realmSet$timeLastUpdated(jSONObject.getLong("timeLastUpdated"));
            } else {
                throw new IllegalArgumentException("Trying to set non-nullable field 'timeLastUpdated' to null.");
            }
        }
        if (jSONObject.has("latLastUpdated")) {
            if (!jSONObject.isNull("latLastUpdated")) {
                com_syrolix_bivy_model_weathercurrentrealmproxy.realmSet$latLastUpdated(jSONObject.getDouble("latLastUpdated"));
            } else {
                throw new IllegalArgumentException("Trying to set non-nullable field 'latLastUpdated' to null.");
            }
        }
        if (jSONObject.has("lonLastUpdated")) {
            if (!jSONObject.isNull("lonLastUpdated")) {
                com_syrolix_bivy_model_weathercurrentrealmproxy.realmSet$lonLastUpdated(jSONObject.getDouble("lonLastUpdated"));
            } else {
                throw new IllegalArgumentException("Trying to set non-nullable field 'lonLastUpdated' to null.");
            }
        }
        if (jSONObject.has("temp")) {
            if (!jSONObject.isNull("temp")) {
                com_syrolix_bivy_model_weathercurrentrealmproxy.realmSet$temp(jSONObject.getInt("temp"));
            } else {
                throw new IllegalArgumentException("Trying to set non-nullable field 'temp' to null.");
            }
        }
        // Nullable string fields differ only in that a JSON null clears the column instead of
        // throwing.
        if (jSONObject.has("weatherType")) {
            if (jSONObject.isNull("weatherType")) {
                com_syrolix_bivy_model_weathercurrentrealmproxy.realmSet$weatherType(null);
            } else {
                com_syrolix_bivy_model_weathercurrentrealmproxy.realmSet$weatherType(jSONObject.getString("weatherType"));
            }
        }
        if (jSONObject.has("weatherTypeIcon")) {
            if (jSONObject.isNull("weatherTypeIcon")) {
                com_syrolix_bivy_model_weathercurrentrealmproxy.realmSet$weatherTypeIcon(null);
            } else {
                com_syrolix_bivy_model_weathercurrentrealmproxy.realmSet$weatherTypeIcon(jSONObject.getString("weatherTypeIcon"));
            }
        }
        if (jSONObject.has("humidity")) {
            if (!jSONObject.isNull("humidity")) {
                com_syrolix_bivy_model_weathercurrentrealmproxy.realmSet$humidity(jSONObject.getInt("humidity"));
            } else {
                throw new IllegalArgumentException("Trying to set non-nullable field 'humidity' to null.");
            }
        }
        if (jSONObject.has("wind")) {
            if (jSONObject.isNull("wind")) {
                com_syrolix_bivy_model_weathercurrentrealmproxy.realmSet$wind(null);
            } else {
                com_syrolix_bivy_model_weathercurrentrealmproxy.realmSet$wind(jSONObject.getString("wind"));
            }
        }
        if (jSONObject.has("tempHigh")) {
            if (!jSONObject.isNull("tempHigh")) {
                com_syrolix_bivy_model_weathercurrentrealmproxy.realmSet$tempHigh(jSONObject.getInt("tempHigh"));
            } else {
                throw new IllegalArgumentException("Trying to set non-nullable field 'tempHigh' to null.");
            }
        }
        if (jSONObject.has("tempLow")) {
            if (!jSONObject.isNull("tempLow")) {
                com_syrolix_bivy_model_weathercurrentrealmproxy.realmSet$tempLow(jSONObject.getInt("tempLow"));
            } else {
                throw new IllegalArgumentException("Trying to set non-nullable field 'tempLow' to null.");
            }
        }
        if (jSONObject.has("pressure")) {
            if (jSONObject.isNull("pressure")) {
                com_syrolix_bivy_model_weathercurrentrealmproxy.realmSet$pressure(null);
            } else {
                com_syrolix_bivy_model_weathercurrentrealmproxy.realmSet$pressure(jSONObject.getString("pressure"));
            }
        }
        return com_syrolix_bivy_model_weathercurrentrealmproxy;
    }

    /**
     * Streams one JSON object into an unmanaged WeatherCurrent, then hands it to
     * copyToRealmOrUpdate, so a stored row with the same id is updated and otherwise a new one is
     * created. Unknown keys are skipped. The closing brace is consumed before the id check, so a
     * missing id throws only after the whole object has been read.
     */
    @TargetApi(11)
    public static WeatherCurrent createUsingJsonStream(Realm realm, JsonReader jsonReader) throws IOException {
        // Values collect on a plain object, so no row is touched until the whole object has been
        // read without error.
        WeatherCurrent weatherCurrent = new WeatherCurrent();
        jsonReader.beginObject();
        // Tracks whether a non-null id was read; unlike the JSONObject path, a null id here throws
        // rather than reaching creation as a null primary key.
        boolean hasPrimaryKey = false;
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            if (nextName.equals("id")) {
                if (jsonReader.peek() != JsonToken.NULL) {
                    weatherCurrent.realmSet$id(jsonReader.nextInt());
                    hasPrimaryKey = true;
                } else {
                    // The null token is consumed before throwing, so the reader is left positioned
                    // after the value.
                    jsonReader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
                }
            } else if (nextName.equals("isPremium")) {
                if (jsonReader.peek() != JsonToken.NULL) {
                    weatherCurrent.realmSet$isPremium(jsonReader.nextBoolean());
                } else {
                    jsonReader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'isPremium' to null.");
                }
            } else if (nextName.equals("timeLastUpdated")) {
                if (jsonReader.peek() != JsonToken.NULL) {
                    weatherCurrent.realmSet$timeLastUpdated(jsonReader.nextLong());
                } else {
                    jsonReader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'timeLastUpdated' to null.");
                }
            } else if (nextName.equals("latLastUpdated")) {
                if (jsonReader.peek() != JsonToken.NULL) {
                    weatherCurrent.realmSet$latLastUpdated(jsonReader.nextDouble());
                } else {
                    jsonReader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'latLastUpdated' to null.");
                }
            } else if (nextName.equals("lonLastUpdated")) {
                if (jsonReader.peek() != JsonToken.NULL) {
                    weatherCurrent.realmSet$lonLastUpdated(jsonReader.nextDouble());
                } else {
                    jsonReader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'lonLastUpdated' to null.");
                }
            } else if (nextName.equals("temp")) {
                if (jsonReader.peek() != JsonToken.NULL) {
                    weatherCurrent.realmSet$temp(jsonReader.nextInt());
                } else {
                    jsonReader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'temp' to null.");
                }
            } else if (nextName.equals("weatherType")) {
                // For string fields a null token is consumed and the field is set to null instead
                // of throwing.
                if (jsonReader.peek() != JsonToken.NULL) {
                    weatherCurrent.realmSet$weatherType(jsonReader.nextString());
                } else {
                    jsonReader.skipValue();
                    weatherCurrent.realmSet$weatherType(null);
                }
            } else if (nextName.equals("weatherTypeIcon")) {
                if (jsonReader.peek() != JsonToken.NULL) {
                    weatherCurrent.realmSet$weatherTypeIcon(jsonReader.nextString());
                } else {
                    jsonReader.skipValue();
                    weatherCurrent.realmSet$weatherTypeIcon(null);
                }
            } else if (nextName.equals("humidity")) {
                if (jsonReader.peek() != JsonToken.NULL) {
                    weatherCurrent.realmSet$humidity(jsonReader.nextInt());
                } else {
                    jsonReader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'humidity' to null.");
                }
            } else if (nextName.equals("wind")) {
                if (jsonReader.peek() != JsonToken.NULL) {
                    weatherCurrent.realmSet$wind(jsonReader.nextString());
                } else {
                    jsonReader.skipValue();
                    weatherCurrent.realmSet$wind(null);
                }
            } else if (nextName.equals("tempHigh")) {
                if (jsonReader.peek() != JsonToken.NULL) {
                    weatherCurrent.realmSet$tempHigh(jsonReader.nextInt());
                } else {
                    jsonReader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'tempHigh' to null.");
                }
            } else if (nextName.equals("tempLow")) {
                if (jsonReader.peek() != JsonToken.NULL) {
                    weatherCurrent.realmSet$tempLow(jsonReader.nextInt());
                } else {
                    jsonReader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'tempLow' to null.");
                }
            } else if (nextName.equals("pressure")) {
                if (jsonReader.peek() != JsonToken.NULL) {
                    weatherCurrent.realmSet$pressure(jsonReader.nextString());
                } else {
                    jsonReader.skipValue();
                    weatherCurrent.realmSet$pressure(null);
                }
            } else {
                // Any other key is skipped along with its whole value, nested or not.
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        if (hasPrimaryKey) {
            // copyToRealmOrUpdate picks between update and insert by id, so a streamed object
            // replaces a stored one with the same id.
            return realm.copyToRealmOrUpdate(weatherCurrent);
        }
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'id'.");
    }

    /**
     * Writes one object straight into the table without building a proxy and returns its object
     * key. An unfrozen proxy already held by a realm at the same path is not written again; its
     * existing key is returned. Otherwise a new row is created with the object's id, and an id
     * that already has a row is passed to throwDuplicatePrimaryKeyException instead.
     */
    public static long insert(Realm realm, WeatherCurrent weatherCurrent, Map<RealmModel, Long> map) {
        if ((weatherCurrent instanceof RealmObjectProxy) && !RealmObject.isFrozen(weatherCurrent)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) weatherCurrent;
            // The test compares file paths rather than instances, so a proxy from another Realm
            // instance on the same file counts as already stored.
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return realmObjectProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(WeatherCurrent.class);
        long nativePtr = table.getNativePtr();
        WeatherCurrentColumnInfo weatherCurrentColumnInfo = (WeatherCurrentColumnInfo) realm.getSchema().getColumnInfo(WeatherCurrent.class);
        long idColKey = weatherCurrentColumnInfo.idColKey;
        Integer primaryKeyValue = weatherCurrent.realmGet$id();
        // -1 means no row holds this id yet.
        long objectKey = primaryKeyValue == null ? -1 : Table.nativeFindFirstInt(nativePtr, idColKey, weatherCurrent.realmGet$id());
        if (objectKey == -1) {
            objectKey = OsObject.createRowWithPrimaryKey(table, idColKey, Integer.valueOf(weatherCurrent.realmGet$id()));
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The key is recorded before the columns are filled, so the batch overload skips this
        // object if the iterator yields it again.
        map.put(weatherCurrent, Long.valueOf(objectKey));
        // Primitive columns are always written, so whatever the object holds for them, set or not,
        // ends up in the row.
        Table.nativeSetBoolean(nativePtr, weatherCurrentColumnInfo.isPremiumColKey, objectKey, weatherCurrent.realmGet$isPremium(), false);
        Table.nativeSetLong(nativePtr, weatherCurrentColumnInfo.timeLastUpdatedColKey, objectKey, weatherCurrent.realmGet$timeLastUpdated(), false);
        Table.nativeSetDouble(nativePtr, weatherCurrentColumnInfo.latLastUpdatedColKey, objectKey, weatherCurrent.realmGet$latLastUpdated(), false);
        Table.nativeSetDouble(nativePtr, weatherCurrentColumnInfo.lonLastUpdatedColKey, objectKey, weatherCurrent.realmGet$lonLastUpdated(), false);
        Table.nativeSetLong(nativePtr, weatherCurrentColumnInfo.tempColKey, objectKey, weatherCurrent.realmGet$temp(), false);
        // Strings are written only when non-null; the row is new, so a skipped column keeps the
        // value a fresh row starts with.
        String realmGet$weatherType = weatherCurrent.realmGet$weatherType();
        if (realmGet$weatherType != null) {
            Table.nativeSetString(nativePtr, weatherCurrentColumnInfo.weatherTypeColKey, objectKey, realmGet$weatherType, false);
        }
        String realmGet$weatherTypeIcon = weatherCurrent.realmGet$weatherTypeIcon();
        if (realmGet$weatherTypeIcon != null) {
            Table.nativeSetString(nativePtr, weatherCurrentColumnInfo.weatherTypeIconColKey, objectKey, realmGet$weatherTypeIcon, false);
        }
        Table.nativeSetLong(nativePtr, weatherCurrentColumnInfo.humidityColKey, objectKey, weatherCurrent.realmGet$humidity(), false);
        String realmGet$wind = weatherCurrent.realmGet$wind();
        if (realmGet$wind != null) {
            Table.nativeSetString(nativePtr, weatherCurrentColumnInfo.windColKey, objectKey, realmGet$wind, false);
        }
        Table.nativeSetLong(nativePtr, weatherCurrentColumnInfo.tempHighColKey, objectKey, weatherCurrent.realmGet$tempHigh(), false);
        Table.nativeSetLong(nativePtr, weatherCurrentColumnInfo.tempLowColKey, objectKey, weatherCurrent.realmGet$tempLow(), false);
        String realmGet$pressure = weatherCurrent.realmGet$pressure();
        if (realmGet$pressure != null) {
            Table.nativeSetString(nativePtr, weatherCurrentColumnInfo.pressureColKey, objectKey, realmGet$pressure, false);
        }
        return objectKey;
    }

    /**
     * Batch form of insert: table, pointer and column info are resolved once for the whole
     * iterator. Objects already in the map are skipped, so a repeated element is written once;
     * unfrozen proxies from a realm at the same path only get their existing key recorded; every
     * other element is written like the single-object insert, including the duplicate-id handling.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> it, Map<RealmModel, Long> map) {
        Table table = realm.getTable(WeatherCurrent.class);
        long nativePtr = table.getNativePtr();
        WeatherCurrentColumnInfo weatherCurrentColumnInfo = (WeatherCurrentColumnInfo) realm.getSchema().getColumnInfo(WeatherCurrent.class);
        long idColKey = weatherCurrentColumnInfo.idColKey;
        while (it.hasNext()) {
            // The cast assumes the iterator yields only WeatherCurrent instances; any other model
            // type throws ClassCastException.
            WeatherCurrent weatherCurrent = (WeatherCurrent) it.next();
            if (!map.containsKey(weatherCurrent)) {
                // A row is written unless the element is an unfrozen proxy whose realm has the
                // target's path, which is the single-object early return written as one condition.
                if (!(weatherCurrent instanceof RealmObjectProxy) || RealmObject.isFrozen(weatherCurrent) || ((RealmObjectProxy) weatherCurrent).realmGet$proxyState().getRealm$realm() == null || !((RealmObjectProxy) weatherCurrent).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    Integer primaryKeyValue = weatherCurrent.realmGet$id();
                    long objectKey = primaryKeyValue == null ? -1 : Table.nativeFindFirstInt(nativePtr, idColKey, weatherCurrent.realmGet$id());
                    if (objectKey == -1) {
                        objectKey = OsObject.createRowWithPrimaryKey(table, idColKey, Integer.valueOf(weatherCurrent.realmGet$id()));
                    } else {
                        Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                    }
                    map.put(weatherCurrent, Long.valueOf(objectKey));
                    Table.nativeSetBoolean(nativePtr, weatherCurrentColumnInfo.isPremiumColKey, objectKey, weatherCurrent.realmGet$isPremium(), false);
                    Table.nativeSetLong(nativePtr, weatherCurrentColumnInfo.timeLastUpdatedColKey, objectKey, weatherCurrent.realmGet$timeLastUpdated(), false);
                    Table.nativeSetDouble(nativePtr, weatherCurrentColumnInfo.latLastUpdatedColKey, objectKey, weatherCurrent.realmGet$latLastUpdated(), false);
                    Table.nativeSetDouble(nativePtr, weatherCurrentColumnInfo.lonLastUpdatedColKey, objectKey, weatherCurrent.realmGet$lonLastUpdated(), false);
                    Table.nativeSetLong(nativePtr, weatherCurrentColumnInfo.tempColKey, objectKey, weatherCurrent.realmGet$temp(), false);
                    String realmGet$weatherType = weatherCurrent.realmGet$weatherType();
                    if (realmGet$weatherType != null) {
                        Table.nativeSetString(nativePtr, weatherCurrentColumnInfo.weatherTypeColKey, objectKey, realmGet$weatherType, false);
                    }
                    String realmGet$weatherTypeIcon = weatherCurrent.realmGet$weatherTypeIcon();
                    if (realmGet$weatherTypeIcon != null) {
                        Table.nativeSetString(nativePtr, weatherCurrentColumnInfo.weatherTypeIconColKey, objectKey, realmGet$weatherTypeIcon, false);
                    }
                    Table.nativeSetLong(nativePtr, weatherCurrentColumnInfo.humidityColKey, objectKey, weatherCurrent.realmGet$humidity(), false);
                    String realmGet$wind = weatherCurrent.realmGet$wind();
                    if (realmGet$wind != null) {
                        Table.nativeSetString(nativePtr, weatherCurrentColumnInfo.windColKey, objectKey, realmGet$wind, false);
                    }
                    Table.nativeSetLong(nativePtr, weatherCurrentColumnInfo.tempHighColKey, objectKey, weatherCurrent.realmGet$tempHigh(), false);
                    Table.nativeSetLong(nativePtr, weatherCurrentColumnInfo.tempLowColKey, objectKey, weatherCurrent.realmGet$tempLow(), false);
                    String realmGet$pressure = weatherCurrent.realmGet$pressure();
                    if (realmGet$pressure != null) {
                        Table.nativeSetString(nativePtr, weatherCurrentColumnInfo.pressureColKey, objectKey, realmGet$pressure, false);
                    }
                } else {
                    // Already stored in this file: only its key goes into the map, and no columns
                    // are rewritten.
                    map.put(weatherCurrent, Long.valueOf(((RealmObjectProxy) weatherCurrent).realmGet$proxyState().getRow$realm().getObjectKey()));
                }
            }
        }
    }

    /**
     * Like insert, but a row that already holds the same id is reused and overwritten column by
     * column instead of being reported as a duplicate. Returns the key of the row written, or the
     * proxy's own key for an unfrozen proxy already in a realm at the same path.
     */
    public static long insertOrUpdate(Realm realm, WeatherCurrent weatherCurrent, Map<RealmModel, Long> map) {
        if ((weatherCurrent instanceof RealmObjectProxy) && !RealmObject.isFrozen(weatherCurrent)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) weatherCurrent;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null && realmObjectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return realmObjectProxy.realmGet$proxyState().getRow$realm().getObjectKey();
            }
        }
        Table table = realm.getTable(WeatherCurrent.class);
        long nativePtr = table.getNativePtr();
        WeatherCurrentColumnInfo weatherCurrentColumnInfo = (WeatherCurrentColumnInfo) realm.getSchema().getColumnInfo(WeatherCurrent.class);
        long idColKey = weatherCurrentColumnInfo.idColKey;
        long objectKey = -1;
        if (Integer.valueOf(weatherCurrent.realmGet$id()) != null) {
            objectKey = Table.nativeFindFirstInt(nativePtr, idColKey, weatherCurrent.realmGet$id());
        }
        // Only a missing id creates a row. Example: calling this twice for id 7 writes one row;
        // the second call finds it and overwrites its other 12 columns.
        if (objectKey == -1) {
            objectKey = OsObject.createRowWithPrimaryKey(table, idColKey, Integer.valueOf(weatherCurrent.realmGet$id()));
        }
        map.put(weatherCurrent, Long.valueOf(objectKey));
        Table.nativeSetBoolean(nativePtr, weatherCurrentColumnInfo.isPremiumColKey, objectKey, weatherCurrent.realmGet$isPremium(), false);
        Table.nativeSetLong(nativePtr, weatherCurrentColumnInfo.timeLastUpdatedColKey, objectKey, weatherCurrent.realmGet$timeLastUpdated(), false);
        Table.nativeSetDouble(nativePtr, weatherCurrentColumnInfo.latLastUpdatedColKey, objectKey, weatherCurrent.realmGet$latLastUpdated(), false);
        Table.nativeSetDouble(nativePtr, weatherCurrentColumnInfo.lonLastUpdatedColKey, objectKey, weatherCurrent.realmGet$lonLastUpdated(), false);
        Table.nativeSetLong(nativePtr, weatherCurrentColumnInfo.tempColKey, objectKey, weatherCurrent.realmGet$temp(), false);
        // Nulls are written explicitly here because the row may be an existing one; skipping them
        // as insert does would leave the old string in place.
        String realmGet$weatherType = weatherCurrent.realmGet$weatherType();
        if (realmGet$weatherType != null) {
            Table.nativeSetString(nativePtr, weatherCurrentColumnInfo.weatherTypeColKey, objectKey, realmGet$weatherType, false);
        } else {
            Table.nativeSetNull(nativePtr, weatherCurrentColumnInfo.weatherTypeColKey, objectKey, false);
        }
        String realmGet$weatherTypeIcon = weatherCurrent.realmGet$weatherTypeIcon();
        if (realmGet$weatherTypeIcon != null) {
            Table.nativeSetString(nativePtr, weatherCurrentColumnInfo.weatherTypeIconColKey, objectKey, realmGet$weatherTypeIcon, false);
        } else {
            Table.nativeSetNull(nativePtr, weatherCurrentColumnInfo.weatherTypeIconColKey, objectKey, false);
        }
        Table.nativeSetLong(nativePtr, weatherCurrentColumnInfo.humidityColKey, objectKey, weatherCurrent.realmGet$humidity(), false);
        String realmGet$wind = weatherCurrent.realmGet$wind();
        if (realmGet$wind != null) {
            Table.nativeSetString(nativePtr, weatherCurrentColumnInfo.windColKey, objectKey, realmGet$wind, false);
        } else {
            Table.nativeSetNull(nativePtr, weatherCurrentColumnInfo.windColKey, objectKey, false);
        }
        Table.nativeSetLong(nativePtr, weatherCurrentColumnInfo.tempHighColKey, objectKey, weatherCurrent.realmGet$tempHigh(), false);
        Table.nativeSetLong(nativePtr, weatherCurrentColumnInfo.tempLowColKey, objectKey, weatherCurrent.realmGet$tempLow(), false);
        String realmGet$pressure = weatherCurrent.realmGet$pressure();
        if (realmGet$pressure != null) {
            Table.nativeSetString(nativePtr, weatherCurrentColumnInfo.pressureColKey, objectKey, realmGet$pressure, false);
        } else {
            Table.nativeSetNull(nativePtr, weatherCurrentColumnInfo.pressureColKey, objectKey, false);
        }
        return objectKey;
    }

    /**
     * Batch form of insertOrUpdate with the same skipping rules as the batch insert: map members
     * are ignored, unfrozen same-path proxies only record their key, and every other element is
     * found by id or created, then has every column overwritten, nulls included.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> it, Map<RealmModel, Long> map) {
        Table table = realm.getTable(WeatherCurrent.class);
        long nativePtr = table.getNativePtr();
        WeatherCurrentColumnInfo weatherCurrentColumnInfo = (WeatherCurrentColumnInfo) realm.getSchema().getColumnInfo(WeatherCurrent.class);
        long idColKey = weatherCurrentColumnInfo.idColKey;
        while (it.hasNext()) {
            WeatherCurrent weatherCurrent = (WeatherCurrent) it.next();
            if (!map.containsKey(weatherCurrent)) {
                if (!(weatherCurrent instanceof RealmObjectProxy) || RealmObject.isFrozen(weatherCurrent) || ((RealmObjectProxy) weatherCurrent).realmGet$proxyState().getRealm$realm() == null || !((RealmObjectProxy) weatherCurrent).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                    long objectKey = -1;
                    if (Integer.valueOf(weatherCurrent.realmGet$id()) != null) {
                        objectKey = Table.nativeFindFirstInt(nativePtr, idColKey, weatherCurrent.realmGet$id());
                    }
                    if (objectKey == -1) {
                        objectKey = OsObject.createRowWithPrimaryKey(table, idColKey, Integer.valueOf(weatherCurrent.realmGet$id()));
                    }
                    // Recorded before the writes so a later repeat of this element in the iterator
                    // is skipped.
                    map.put(weatherCurrent, Long.valueOf(objectKey));
                    Table.nativeSetBoolean(nativePtr, weatherCurrentColumnInfo.isPremiumColKey, objectKey, weatherCurrent.realmGet$isPremium(), false);
                    Table.nativeSetLong(nativePtr, weatherCurrentColumnInfo.timeLastUpdatedColKey, objectKey, weatherCurrent.realmGet$timeLastUpdated(), false);
                    Table.nativeSetDouble(nativePtr, weatherCurrentColumnInfo.latLastUpdatedColKey, objectKey, weatherCurrent.realmGet$latLastUpdated(), false);
                    Table.nativeSetDouble(nativePtr, weatherCurrentColumnInfo.lonLastUpdatedColKey, objectKey, weatherCurrent.realmGet$lonLastUpdated(), false);
                    Table.nativeSetLong(nativePtr, weatherCurrentColumnInfo.tempColKey, objectKey, weatherCurrent.realmGet$temp(), false);
                    String realmGet$weatherType = weatherCurrent.realmGet$weatherType();
                    if (realmGet$weatherType != null) {
                        Table.nativeSetString(nativePtr, weatherCurrentColumnInfo.weatherTypeColKey, objectKey, realmGet$weatherType, false);
                    } else {
                        Table.nativeSetNull(nativePtr, weatherCurrentColumnInfo.weatherTypeColKey, objectKey, false);
                    }
                    String realmGet$weatherTypeIcon = weatherCurrent.realmGet$weatherTypeIcon();
                    if (realmGet$weatherTypeIcon != null) {
                        Table.nativeSetString(nativePtr, weatherCurrentColumnInfo.weatherTypeIconColKey, objectKey, realmGet$weatherTypeIcon, false);
                    } else {
                        Table.nativeSetNull(nativePtr, weatherCurrentColumnInfo.weatherTypeIconColKey, objectKey, false);
                    }
                    Table.nativeSetLong(nativePtr, weatherCurrentColumnInfo.humidityColKey, objectKey, weatherCurrent.realmGet$humidity(), false);
                    String realmGet$wind = weatherCurrent.realmGet$wind();
                    if (realmGet$wind != null) {
                        Table.nativeSetString(nativePtr, weatherCurrentColumnInfo.windColKey, objectKey, realmGet$wind, false);
                    } else {
                        Table.nativeSetNull(nativePtr, weatherCurrentColumnInfo.windColKey, objectKey, false);
                    }
                    Table.nativeSetLong(nativePtr, weatherCurrentColumnInfo.tempHighColKey, objectKey, weatherCurrent.realmGet$tempHigh(), false);
                    Table.nativeSetLong(nativePtr, weatherCurrentColumnInfo.tempLowColKey, objectKey, weatherCurrent.realmGet$tempLow(), false);
                    String realmGet$pressure = weatherCurrent.realmGet$pressure();
                    if (realmGet$pressure != null) {
                        Table.nativeSetString(nativePtr, weatherCurrentColumnInfo.pressureColKey, objectKey, realmGet$pressure, false);
                    } else {
                        Table.nativeSetNull(nativePtr, weatherCurrentColumnInfo.pressureColKey, objectKey, false);
                    }
                } else {
                    map.put(weatherCurrent, Long.valueOf(((RealmObjectProxy) weatherCurrent).realmGet$proxyState().getRow$realm().getObjectKey()));
                }
            }
        }
    }

    /**
     * Returns an unmanaged copy of a managed object, or null when the object is null or
     * currentDepth exceeds maxDepth. The map caches copies for one detaching run along with the
     * smallest depth each was reached at. Example: first reached at depth 2, then at depth 1: the
     * second call reuses the same copy, lowers minDepth to 1 and refills it; reached again at
     * depth 3, the cached copy is returned as is.
     */
    public static WeatherCurrent createDetachedCopy(WeatherCurrent weatherCurrent, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> map) {
        WeatherCurrent weatherCurrent2;
        if (currentDepth > maxDepth || weatherCurrent == null) {
            return null;
        }
        CacheData cacheData = map.get(weatherCurrent);
        if (cacheData == null) {
            weatherCurrent2 = new WeatherCurrent();
            map.put(weatherCurrent, new CacheData(currentDepth, weatherCurrent2));
        } else if (currentDepth >= cacheData.minDepth) {
            return (WeatherCurrent) cacheData.object;
        } else {
            weatherCurrent2 = (WeatherCurrent) cacheData.object;
            cacheData.minDepth = currentDepth;
        }
        Realm realm = (Realm) ((RealmObjectProxy) weatherCurrent).realmGet$proxyState().getRealm$realm();
        // All 13 values are copied through the getters; no field links to another model object, so
        // depth only matters for the cache check above.
        weatherCurrent2.realmSet$id(weatherCurrent.realmGet$id());
        weatherCurrent2.realmSet$isPremium(weatherCurrent.realmGet$isPremium());
        weatherCurrent2.realmSet$timeLastUpdated(weatherCurrent.realmGet$timeLastUpdated());
        weatherCurrent2.realmSet$latLastUpdated(weatherCurrent.realmGet$latLastUpdated());
        weatherCurrent2.realmSet$lonLastUpdated(weatherCurrent.realmGet$lonLastUpdated());
        weatherCurrent2.realmSet$temp(weatherCurrent.realmGet$temp());
        weatherCurrent2.realmSet$weatherType(weatherCurrent.realmGet$weatherType());
        weatherCurrent2.realmSet$weatherTypeIcon(weatherCurrent.realmGet$weatherTypeIcon());
        weatherCurrent2.realmSet$humidity(weatherCurrent.realmGet$humidity());
        weatherCurrent2.realmSet$wind(weatherCurrent.realmGet$wind());
        weatherCurrent2.realmSet$tempHigh(weatherCurrent.realmGet$tempHigh());
        weatherCurrent2.realmSet$tempLow(weatherCurrent.realmGet$tempLow());
        weatherCurrent2.realmSet$pressure(weatherCurrent.realmGet$pressure());
        return weatherCurrent2;
    }

    /**
     * Writes all 13 values of the unmanaged source, the fourth argument, into the object already
     * bound to the proxy passed third, and returns that proxy. Null strings go to the builder like
     * any other value, and the import flags in set are handed to the builder unchanged.
     */
    public static WeatherCurrent update(Realm realm, WeatherCurrentColumnInfo weatherCurrentColumnInfo, WeatherCurrent weatherCurrent, WeatherCurrent weatherCurrent2, Map<RealmModel, RealmObjectProxy> map, Set<ImportFlag> set) {
        OsObjectBuilder osObjectBuilder = new OsObjectBuilder(realm.getTable(WeatherCurrent.class), set);
        osObjectBuilder.addInteger(weatherCurrentColumnInfo.idColKey, Integer.valueOf(weatherCurrent2.realmGet$id()));
        osObjectBuilder.addBoolean(weatherCurrentColumnInfo.isPremiumColKey, Boolean.valueOf(weatherCurrent2.realmGet$isPremium()));
        osObjectBuilder.addInteger(weatherCurrentColumnInfo.timeLastUpdatedColKey, Long.valueOf(weatherCurrent2.realmGet$timeLastUpdated()));
        osObjectBuilder.addDouble(weatherCurrentColumnInfo.latLastUpdatedColKey, Double.valueOf(weatherCurrent2.realmGet$latLastUpdated()));
        osObjectBuilder.addDouble(weatherCurrentColumnInfo.lonLastUpdatedColKey, Double.valueOf(weatherCurrent2.realmGet$lonLastUpdated()));
        osObjectBuilder.addInteger(weatherCurrentColumnInfo.tempColKey, Integer.valueOf(weatherCurrent2.realmGet$temp()));
        osObjectBuilder.addString(weatherCurrentColumnInfo.weatherTypeColKey, weatherCurrent2.realmGet$weatherType());
        osObjectBuilder.addString(weatherCurrentColumnInfo.weatherTypeIconColKey, weatherCurrent2.realmGet$weatherTypeIcon());
        osObjectBuilder.addInteger(weatherCurrentColumnInfo.humidityColKey, Integer.valueOf(weatherCurrent2.realmGet$humidity()));
        osObjectBuilder.addString(weatherCurrentColumnInfo.windColKey, weatherCurrent2.realmGet$wind());
        osObjectBuilder.addInteger(weatherCurrentColumnInfo.tempHighColKey, Integer.valueOf(weatherCurrent2.realmGet$tempHigh()));
        osObjectBuilder.addInteger(weatherCurrentColumnInfo.tempLowColKey, Integer.valueOf(weatherCurrent2.realmGet$tempLow()));
        osObjectBuilder.addString(weatherCurrentColumnInfo.pressureColKey, weatherCurrent2.realmGet$pressure());
        // Applies the collected values to an existing object rather than creating one, so this is
        // reached only after copyOrUpdate has found a row with the same id.
        osObjectBuilder.updateExistingTopLevelObject();
        return weatherCurrent;
    }

    public static WeatherCurrentColumnInfo createColumnInfo(OsSchemaInfo osSchemaInfo) {
        return new WeatherCurrentColumnInfo(osSchemaInfo);
    }

    /**
     * Creates a new managed row from an unmanaged object and returns the proxy bound to it; if the
     * map already holds a proxy for this source, that proxy is returned and nothing is written.
     */
    public static WeatherCurrent copy(Realm realm, WeatherCurrentColumnInfo weatherCurrentColumnInfo, WeatherCurrent weatherCurrent, boolean update, Map<RealmModel, RealmObjectProxy> map, Set<ImportFlag> set) {
        RealmObjectProxy realmObjectProxy = map.get(weatherCurrent);
        if (realmObjectProxy != null) {
            return (WeatherCurrent) realmObjectProxy;
        }
        OsObjectBuilder osObjectBuilder = new OsObjectBuilder(realm.getTable(WeatherCurrent.class), set);
        osObjectBuilder.addInteger(weatherCurrentColumnInfo.idColKey, Integer.valueOf(weatherCurrent.realmGet$id()));
        osObjectBuilder.addBoolean(weatherCurrentColumnInfo.isPremiumColKey, Boolean.valueOf(weatherCurrent.realmGet$isPremium()));
        osObjectBuilder.addInteger(weatherCurrentColumnInfo.timeLastUpdatedColKey, Long.valueOf(weatherCurrent.realmGet$timeLastUpdated()));
        osObjectBuilder.addDouble(weatherCurrentColumnInfo.latLastUpdatedColKey, Double.valueOf(weatherCurrent.realmGet$latLastUpdated()));
        osObjectBuilder.addDouble(weatherCurrentColumnInfo.lonLastUpdatedColKey, Double.valueOf(weatherCurrent.realmGet$lonLastUpdated()));
        osObjectBuilder.addInteger(weatherCurrentColumnInfo.tempColKey, Integer.valueOf(weatherCurrent.realmGet$temp()));
        osObjectBuilder.addString(weatherCurrentColumnInfo.weatherTypeColKey, weatherCurrent.realmGet$weatherType());
        osObjectBuilder.addString(weatherCurrentColumnInfo.weatherTypeIconColKey, weatherCurrent.realmGet$weatherTypeIcon());
        osObjectBuilder.addInteger(weatherCurrentColumnInfo.humidityColKey, Integer.valueOf(weatherCurrent.realmGet$humidity()));
        osObjectBuilder.addString(weatherCurrentColumnInfo.windColKey, weatherCurrent.realmGet$wind());
        osObjectBuilder.addInteger(weatherCurrentColumnInfo.tempHighColKey, Integer.valueOf(weatherCurrent.realmGet$tempHigh()));
        osObjectBuilder.addInteger(weatherCurrentColumnInfo.tempLowColKey, Integer.valueOf(weatherCurrent.realmGet$tempLow()));
        osObjectBuilder.addString(weatherCurrentColumnInfo.pressureColKey, weatherCurrent.realmGet$pressure());
        // createNewObject makes the row, and newProxyInstance binds a fresh proxy to it through
        // the object context.
        com_syrolix_bivy_model_WeatherCurrentRealmProxy newProxyInstance = newProxyInstance(realm, osObjectBuilder.createNewObject());
        // Caching the result lets later references to the same source in one copy operation
        // resolve to this proxy instead of creating another row.
        map.put(weatherCurrent, newProxyInstance);
        return newProxyInstance;
    }

    /**
     * Entry point for copying into a realm. An unfrozen proxy from another thread is rejected; one
     * already in a realm at the same path is returned unchanged; a source already in the map
     * returns its cached proxy. With update true and a row holding the same id, that row is bound
     * to a new proxy and overwritten by update; otherwise copy creates a new row.
     */
    public static WeatherCurrent copyOrUpdate(Realm realm, WeatherCurrentColumnInfo weatherCurrentColumnInfo, WeatherCurrent weatherCurrent, boolean update, Map<RealmModel, RealmObjectProxy> map, Set<ImportFlag> set) {
        if ((weatherCurrent instanceof RealmObjectProxy) && !RealmObject.isFrozen(weatherCurrent)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) weatherCurrent;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null) {
                BaseRealm realm$realm = realmObjectProxy.realmGet$proxyState().getRealm$realm();
                // The thread check comes before the path check, so a proxy from another thread is
                // rejected even when it belongs to the same file.
                if (realm$realm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                } else if (realm$realm.getPath().equals(realm.getPath())) {
                    return weatherCurrent;
                }
            }
        }
        // Fetched before the map lookup, but only used when an existing row is bound below.
        BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.objectContext.get();
        RealmObjectProxy cachedRealmObject = map.get(weatherCurrent);
        if (cachedRealmObject != null) {
            return (WeatherCurrent) cachedRealmObject;
        }
        com_syrolix_bivy_model_WeatherCurrentRealmProxy com_syrolix_bivy_model_weathercurrentrealmproxy = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(WeatherCurrent.class);
            long idColKey = weatherCurrentColumnInfo.idColKey;
            // Example: copying an object with id 3 while row 3 exists takes the update branch;
            // with no row 3 it becomes a plain copy.
            long objectKey = table.findFirstLong(idColKey, weatherCurrent.realmGet$id());
            if (objectKey == -1) {
                // No existing row with this primary key: fall back to a plain copy
                canUpdate = false;
            } else {
                try {
                    // The context must be set before the constructor runs, because the proxy reads
                    // realm, row and column info from it during construction.
                    realmObjectContext.set(realm, table.getUncheckedRow(objectKey), weatherCurrentColumnInfo, false, Collections.emptyList());
                    com_syrolix_bivy_model_weathercurrentrealmproxy = new com_syrolix_bivy_model_WeatherCurrentRealmProxy();
                    // Mapped before update runs, so meeting the same source again in this
                    // operation reuses this proxy.
                    map.put(weatherCurrent, com_syrolix_bivy_model_weathercurrentrealmproxy);
                } finally {
                    realmObjectContext.clear();
                }
            }
        }
        return canUpdate ? update(realm, weatherCurrentColumnInfo, com_syrolix_bivy_model_weathercurrentrealmproxy, weatherCurrent, map, set) : copy(realm, weatherCurrentColumnInfo, weatherCurrent, update, map, set);
    }

    /**
     * Binds a fresh proxy to an existing row: the context is set, the constructor draws from it,
     * and it is cleared again so the next construction on this thread does not pick up this row.
     */
    public static com_syrolix_bivy_model_WeatherCurrentRealmProxy newProxyInstance(BaseRealm baseRealm, Row row) {
        BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.objectContext.get();
        realmObjectContext.set(baseRealm, row, baseRealm.getSchema().getColumnInfo(WeatherCurrent.class), false, Collections.emptyList());
        com_syrolix_bivy_model_WeatherCurrentRealmProxy com_syrolix_bivy_model_weathercurrentrealmproxy = new com_syrolix_bivy_model_WeatherCurrentRealmProxy();
        realmObjectContext.clear();
        return com_syrolix_bivy_model_weathercurrentrealmproxy;
    }

    /**
     * Pulls the realm, row, column info, default-value flag and excluded fields from the
     * thread-local object context. It acts only while proxyState is null, so a second call leaves
     * the first binding in place, and the context must hold this proxy's row whenever a proxy is
     * constructed.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState == null) {
            BaseRealm.RealmObjectContext realmObjectContext = BaseRealm.objectContext.get();
            this.columnInfo = (WeatherCurrentColumnInfo) realmObjectContext.getColumnInfo();
            this.proxyState = new ProxyState<>(this);
            this.proxyState.setRealm$realm(realmObjectContext.getRealm());
            this.proxyState.setRow$realm(realmObjectContext.getRow());
            this.proxyState.setAcceptDefaultValue$realm(realmObjectContext.getAcceptDefaultValue());
            this.proxyState.setExcludeFields$realm(realmObjectContext.getExcludeFields());
        }
    }

    @Override
    public ProxyState<?> realmGet$proxyState() {
        return this.proxyState;
    }

    /**
     * Every getter checks that the realm is valid before reading the row. Integer fields are
     * stored as 64-bit integers and narrowed with an int cast; values written by the int setters
     * read back unchanged, e.g. 85 stored reads back as 85.
     */
    @Override
    public int realmGet$humidity() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (int) this.proxyState.getRow$realm().getLong(this.columnInfo.humidityColKey);
    }

    /**
     * id is read from the row like the other integers; the proxy keeps no copy of it.
     */
    @Override
    public int realmGet$id() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (int) this.proxyState.getRow$realm().getLong(this.columnInfo.idColKey);
    }

    @Override
    public boolean realmGet$isPremium() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getBoolean(this.columnInfo.isPremiumColKey);
    }

    @Override
    public double realmGet$latLastUpdated() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getDouble(this.columnInfo.latLastUpdatedColKey);
    }

    @Override
    public double realmGet$lonLastUpdated() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getDouble(this.columnInfo.lonLastUpdatedColKey);
    }

    /**
     * The string getters can yield null, which is why toString guards each of the four string
     * columns before appending.
     */
    @Override
    public String realmGet$pressure() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.pressureColKey);
    }

    @Override
    public int realmGet$temp() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (int) this.proxyState.getRow$realm().getLong(this.columnInfo.tempColKey);
    }

    @Override
    public int realmGet$tempHigh() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (int) this.proxyState.getRow$realm().getLong(this.columnInfo.tempHighColKey);
    }

    @Override
    public int realmGet$tempLow() {
        this.proxyState.getRealm$realm().checkIfValid();
        return (int) this.proxyState.getRow$realm().getLong(this.columnInfo.tempLowColKey);
    }

    @Override
    public long realmGet$timeLastUpdated() {
        this.proxyState.getRealm$realm().checkIfValid();
        // timeLastUpdated is the only integer column returned as a long, with no narrowing.
        return this.proxyState.getRow$realm().getLong(this.columnInfo.timeLastUpdatedColKey);
    }

    @Override
    public String realmGet$weatherType() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.weatherTypeColKey);
    }

    @Override
    public String realmGet$weatherTypeIcon() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.weatherTypeIconColKey);
    }

    @Override
    public String realmGet$wind() {
        this.proxyState.getRealm$realm().checkIfValid();
        return this.proxyState.getRow$realm().getString(this.columnInfo.windColKey);
    }

    /**
     * Setters have two modes. After construction they check the realm and write to the row. While
     * under construction they write only when the context allowed default values, going through
     * the table with the final flag true; otherwise the value is dropped.
     */
    @Override
    public void realmSet$humidity(int value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.humidityColKey, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row$realm = this.proxyState.getRow$realm();
            row$realm.getTable().setLong(this.columnInfo.humidityColKey, row$realm.getObjectKey(), value, true);
        }
    }

    /**
     * No branch writes the id, which is fixed when the row is created with its primary key. During
     * construction the call is ignored; afterwards it throws RealmException once the realm check
     * has run.
     */
    @Override
    public void realmSet$id(int value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
        }
    }

    @Override
    public void realmSet$isPremium(boolean value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setBoolean(this.columnInfo.isPremiumColKey, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row$realm = this.proxyState.getRow$realm();
            row$realm.getTable().setBoolean(this.columnInfo.isPremiumColKey, row$realm.getObjectKey(), value, true);
        }
    }

    @Override
    public void realmSet$latLastUpdated(double value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setDouble(this.columnInfo.latLastUpdatedColKey, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row$realm = this.proxyState.getRow$realm();
            row$realm.getTable().setDouble(this.columnInfo.latLastUpdatedColKey, row$realm.getObjectKey(), value, true);
        }
    }

    @Override
    public void realmSet$lonLastUpdated(double value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setDouble(this.columnInfo.lonLastUpdatedColKey, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row$realm = this.proxyState.getRow$realm();
            row$realm.getTable().setDouble(this.columnInfo.lonLastUpdatedColKey, row$realm.getObjectKey(), value, true);
        }
    }

    /**
     * For string columns a null value is stored with setNull rather than setString, in both modes.
     */
    @Override
    public void realmSet$pressure(String str) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            // The return keeps setString below from also running for a null value.
            if (str == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.pressureColKey);
                return;
            }
            this.proxyState.getRow$realm().setString(this.columnInfo.pressureColKey, str);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row$realm = this.proxyState.getRow$realm();
            if (str == null) {
                row$realm.getTable().setNull(this.columnInfo.pressureColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setString(this.columnInfo.pressureColKey, row$realm.getObjectKey(), str, true);
            }
        }
    }

    @Override
    public void realmSet$temp(int value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.tempColKey, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row$realm = this.proxyState.getRow$realm();
            row$realm.getTable().setLong(this.columnInfo.tempColKey, row$realm.getObjectKey(), value, true);
        }
    }

    @Override
    public void realmSet$tempHigh(int value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.tempHighColKey, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row$realm = this.proxyState.getRow$realm();
            row$realm.getTable().setLong(this.columnInfo.tempHighColKey, row$realm.getObjectKey(), value, true);
        }
    }

    @Override
    public void realmSet$tempLow(int value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.tempLowColKey, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row$realm = this.proxyState.getRow$realm();
            row$realm.getTable().setLong(this.columnInfo.tempLowColKey, row$realm.getObjectKey(), value, true);
        }
    }

    @Override
    public void realmSet$timeLastUpdated(long value) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            this.proxyState.getRow$realm().setLong(this.columnInfo.timeLastUpdatedColKey, value);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row$realm = this.proxyState.getRow$realm();
            row$realm.getTable().setLong(this.columnInfo.timeLastUpdatedColKey, row$realm.getObjectKey(), value, true);
        }
    }

    @Override
    public void realmSet$weatherType(String str) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (str == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.weatherTypeColKey);
                return;
            }
            this.proxyState.getRow$realm().setString(this.columnInfo.weatherTypeColKey, str);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row$realm = this.proxyState.getRow$realm();
            if (str == null) {
                row$realm.getTable().setNull(this.columnInfo.weatherTypeColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setString(this.columnInfo.weatherTypeColKey, row$realm.getObjectKey(), str, true);
            }
        }
    }

    @Override
    public void realmSet$weatherTypeIcon(String str) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (str == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.weatherTypeIconColKey);
                return;
            }
            this.proxyState.getRow$realm().setString(this.columnInfo.weatherTypeIconColKey, str);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row$realm = this.proxyState.getRow$realm();
            if (str == null) {
                row$realm.getTable().setNull(this.columnInfo.weatherTypeIconColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setString(this.columnInfo.weatherTypeIconColKey, row$realm.getObjectKey(), str, true);
            }
        }
    }

    @Override
    public void realmSet$wind(String str) {
        if (!this.proxyState.isUnderConstruction()) {
            this.proxyState.getRealm$realm().checkIfValid();
            if (str == null) {
                this.proxyState.getRow$realm().setNull(this.columnInfo.windColKey);
                return;
            }
            this.proxyState.getRow$realm().setString(this.columnInfo.windColKey, str);
        } else if (this.proxyState.getAcceptDefaultValue$realm()) {
            Row row$realm = this.proxyState.getRow$realm();
            if (str == null) {
                row$realm.getTable().setNull(this.columnInfo.windColKey, row$realm.getObjectKey(), true);
            } else {
                row$realm.getTable().setString(this.columnInfo.windColKey, row$realm.getObjectKey(), str, true);
            }
        }
    }

    /**
     * Two proxies are equal only when they point at the same object key in the same-named table,
     * in realms with the same path, frozen state and version. Example: the same row read through a
     * live realm and through a frozen one is not equal, nor are two frozen snapshots taken at
     * different versions.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass means a plain WeatherCurrent never equals a proxy, even with
        // identical values.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        com_syrolix_bivy_model_WeatherCurrentRealmProxy com_syrolix_bivy_model_weathercurrentrealmproxy = (com_syrolix_bivy_model_WeatherCurrentRealmProxy) obj;
        BaseRealm realm$realm = this.proxyState.getRealm$realm();
        BaseRealm realm$realm2 = com_syrolix_bivy_model_weathercurrentrealmproxy.proxyState.getRealm$realm();
        String path = realm$realm.getPath();
        String path2 = realm$realm2.getPath();
        if (path == null ? path2 != null : !path.equals(path2)) {
            return false;
        }
        if (realm$realm.isFrozen() != realm$realm2.isFrozen()) {
            return false;
        }
        // The version comparison keeps proxies from different snapshots of the same file apart.
        if (!realm$realm.sharedRealm.getVersionID().equals(realm$realm2.sharedRealm.getVersionID())) {
            return false;
        }
        String className = this.proxyState.getRow$realm().getTable().getName();
        String className2 = com_syrolix_bivy_model_weathercurrentrealmproxy.proxyState.getRow$realm().getTable().getName();
        if (className == null ? className2 != null : !className.equals(className2)) {
            return false;
        }
        if (this.proxyState.getRow$realm().getObjectKey() == com_syrolix_bivy_model_weathercurrentrealmproxy.proxyState.getRow$realm().getObjectKey()) {
            return true;
        }
        return false;
    }

    /**
     * Combines path, table name and object key with a multiplier of 31; frozen state and version
     * are left out, which stays consistent with equals because equal proxies share all three
     * hashed parts. With a null path and null name the start is (0 + 527) * 31 = 16337, then 16337
     * * 31 plus the folded key; for key 5 that is 506447 + 5 = 506452.
     */
    @Override
    public int hashCode() {
        String path = this.proxyState.getRealm$realm().getPath();
        String name = this.proxyState.getRow$realm().getTable().getName();
        long objectKey = this.proxyState.getRow$realm().getObjectKey();
        int nameHash = 0;
        int hashCode = ((path != null ? path.hashCode() : 0) + 527) * 31;
        if (name != null) {
            nameHash = name.hashCode();
        }
        // The key is folded by xor-ing its high 32 bits into the low ones before the int cast, so
        // the high half still contributes; for any key below 2^32 the fold is just the key's low
        // 32 bits.
        return (hashCode + nameHash) * 31 + (int) ((objectKey >>> 32) ^ objectKey);
    }

    /**
     * An invalid object gives the fixed text Invalid object without touching its row; otherwise
     * every field appears in schema order as {name:value} pairs inside WeatherCurrent =
     * proxy[...], for example starting WeatherCurrent = proxy[{id:5},{isPremium:false}.
     */
    @Override
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("WeatherCurrent = proxy[");
        stringBuilder.append("{id:");
        stringBuilder.append(realmGet$id());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{isPremium:");
        stringBuilder.append(realmGet$isPremium());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{timeLastUpdated:");
        stringBuilder.append(realmGet$timeLastUpdated());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{latLastUpdated:");
        stringBuilder.append(realmGet$latLastUpdated());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lonLastUpdated:");
        stringBuilder.append(realmGet$lonLastUpdated());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{temp:");
        stringBuilder.append(realmGet$temp());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{weatherType:");
        // Each string getter is called twice, once for the null test and once for the value, and a
        // null prints as the text null.
        stringBuilder.append(realmGet$weatherType() != null ? realmGet$weatherType() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{weatherTypeIcon:");
        stringBuilder.append(realmGet$weatherTypeIcon() != null ? realmGet$weatherTypeIcon() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{humidity:");
        stringBuilder.append(realmGet$humidity());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{wind:");
        stringBuilder.append(realmGet$wind() != null ? realmGet$wind() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tempHigh:");
        stringBuilder.append(realmGet$tempHigh());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tempLow:");
        stringBuilder.append(realmGet$tempLow());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pressure:");
        stringBuilder.append(realmGet$pressure() != null ? realmGet$pressure() : "null");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }
}

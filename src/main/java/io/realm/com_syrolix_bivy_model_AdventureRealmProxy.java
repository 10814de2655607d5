/*
 * Connects the Adventure model to its Realm table. It declares the table's 31 columns and resolves
 * their keys. It moves Adventure data in and out of the database through JSON import, direct row
 * insertion, copying into a realm, detached copies out of it, and per-field accessors on live
 * proxies. A proxy receives its realm, row and column keys from the thread-local
 * BaseRealm.objectContext, which callers set just before constructing it and clear right after.
 * Every write path finds rows by the string primaryKeyId. Linked objects go to their own classes'
 * proxies, and one shared cache map lets each object be handled once so that cycles end.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.AdventureDetails;
import com.syrolix.bivy.model.AdventureType;
import com.syrolix.bivy.model.Comment;
import com.syrolix.bivy.model.Feature;
import com.syrolix.bivy.model.Route;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** ********************************************************************
 * This file provides the static implementations of the methods that connect the model objects with the
 * underlying Realm OS.
 *
 ********************************************************************** */
public class com_syrolix_bivy_model_AdventureRealmProxy extends Adventure
    implements RealmObjectProxy, com_syrolix_bivy_model_AdventureRealmProxyInterface {
  /**
   * Copies the realm, row, column keys, default-value flag and excluded field names from the
   * thread-local object context into a new ProxyState. The early return makes the first call win,
   * so a later call cannot rebind the proxy to another row. The context must be populated on this
   * thread before the proxy is constructed; newProxyInstance, copyOrUpdate and
   * createOrUpdateUsingJsonObject all set it just before `new` and clear it just after.
   */
  @Override
  public void realm$injectObjectContext() {
    if (this.proxyState != null) {
      return;
    }
    // The context is thread-local, so it only carries what was set on the current thread; two
    // threads building proxies at once do not see each other's rows.
    final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
    // The cast requires the context to hold this class's column info; column info belonging to
    // another model class throws ClassCastException here.
    this.columnInfo = (AdventureColumnInfo) context.getColumnInfo();
    // This is the only assignment of proxyState, which the constructor below depends on when it
    // calls setConstructionFinished.
    this.proxyState = new ProxyState<Adventure>(this);
    proxyState.setRealm$realm(context.getRealm());
    proxyState.setRow$realm(context.getRow());
    // Decides whether realmSet$ calls made before construction finishes are written to the row or
    // dropped; every setter below checks it while isUnderConstruction is true.
    proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
    // Names of relation fields that setters must skip during construction, so the caller can fill
    // them afterwards; only the list and link setters consult this set.
    proxyState.setExcludeFields$realm(context.getExcludeFields());
  }

  /**
   * Keeps one native column key per persisted Adventure property, so accessors address columns by
   * key rather than by name. The keys are resolved once against the schema of an open realm. A
   * mutable or immutable duplicate can be made through copy(boolean).
   */
  public static final class AdventureColumnInfo extends ColumnInfo {
    /**
     * Key of the string primary-key column. Every row lookup in the import, insert and copy paths
     * searches this column, switching to findFirstNull when the key value is null.
     */
    public long primaryKeyIdColKey;
    public long idColKey;
    public long descriptionColKey;
    public long latitudeColKey;
    public long longitudeColKey;
    public long primaryTypeIdColKey;
    public long difficultyIndexColKey;
    /**
     * The four list columns (adventureTypes, features, routes, comments) are accessed through
     * OsList; the two single links (primaryAdventureType, adventureDetails) through Row link
     * calls.
     */
    public long adventureTypesColKey;
    public long featuresColKey;
    public long origIdColKey;
    public long routesColKey;
    public long searchNameColKey;
    public long nameColKey;
    public long seasonColKey;
    public long qualityColKey;
    public long popularityColKey;
    public long difficultyColKey;
    public long cityColKey;
    public long stateColKey;
    public long durationColKey;
    public long lengthColKey;
    public long elevationChangeColKey;
    public long primaryAdventureTypeColKey;
    public long adventureDetailsColKey;
    public long keyPhotoIdColKey;
    public long outNBackColKey;
    public long uploadedColKey;
    public long localColKey;
    public long commentsColKey;
    public long trackUserIdColKey;
    public long dateCreatedColKey;

    /**
     * Resolves each key by name from the "Adventure" entry of the given schema info.
     */
    @SuppressWarnings("PMD.CollapsibleIfStatements")
    public AdventureColumnInfo(OsSchemaInfo schemaInfo) {
      // 31 matches the number of addColumnDetails calls below and the persisted-property count
      // given to the schema builder; these counts must change together when a property is added or
      // removed.
      super(31);
      // The lookup name "Adventure" is the same internal class name used by getSimpleClassName,
      // ClassNameHelper and the schema builder.
      OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Adventure");
      // Each call takes the Java field name and the stored column name, which are identical for
      // every property here, registers them and returns the column key kept in the matching field.
      this.primaryKeyIdColKey = addColumnDetails("primaryKeyId", "primaryKeyId", objectSchemaInfo);
      this.idColKey = addColumnDetails("id", "id", objectSchemaInfo);
      this.descriptionColKey = addColumnDetails("description", "description", objectSchemaInfo);
      this.latitudeColKey = addColumnDetails("latitude", "latitude", objectSchemaInfo);
      this.longitudeColKey = addColumnDetails("longitude", "longitude", objectSchemaInfo);
      this.primaryTypeIdColKey = addColumnDetails("primaryTypeId", "primaryTypeId", objectSchemaInfo);
      this.difficultyIndexColKey = addColumnDetails("difficultyIndex", "difficultyIndex", objectSchemaInfo);
      this.adventureTypesColKey = addColumnDetails("adventureTypes", "adventureTypes", objectSchemaInfo);
      this.featuresColKey = addColumnDetails("features", "features", objectSchemaInfo);
      this.origIdColKey = addColumnDetails("origId", "origId", objectSchemaInfo);
      this.routesColKey = addColumnDetails("routes", "routes", objectSchemaInfo);
      this.searchNameColKey = addColumnDetails("searchName", "searchName", objectSchemaInfo);
      this.nameColKey = addColumnDetails("name", "name", objectSchemaInfo);
      this.seasonColKey = addColumnDetails("season", "season", objectSchemaInfo);
      this.qualityColKey = addColumnDetails("quality", "quality", objectSchemaInfo);
      this.popularityColKey = addColumnDetails("popularity", "popularity", objectSchemaInfo);
      this.difficultyColKey = addColumnDetails("difficulty", "difficulty", objectSchemaInfo);
      this.cityColKey = addColumnDetails("city", "city", objectSchemaInfo);
      this.stateColKey = addColumnDetails("state", "state", objectSchemaInfo);
      this.durationColKey = addColumnDetails("duration", "duration", objectSchemaInfo);
      this.lengthColKey = addColumnDetails("length", "length", objectSchemaInfo);
      this.elevationChangeColKey = addColumnDetails("elevationChange", "elevationChange", objectSchemaInfo);
      this.primaryAdventureTypeColKey = addColumnDetails("primaryAdventureType", "primaryAdventureType", objectSchemaInfo);
      this.adventureDetailsColKey = addColumnDetails("adventureDetails", "adventureDetails", objectSchemaInfo);
      this.keyPhotoIdColKey = addColumnDetails("keyPhotoId", "keyPhotoId", objectSchemaInfo);
      this.outNBackColKey = addColumnDetails("outNBack", "outNBack", objectSchemaInfo);
      this.uploadedColKey = addColumnDetails("uploaded", "uploaded", objectSchemaInfo);
      this.localColKey = addColumnDetails("local", "local", objectSchemaInfo);
      this.commentsColKey = addColumnDetails("comments", "comments", objectSchemaInfo);
      this.trackUserIdColKey = addColumnDetails("trackUserId", "trackUserId", objectSchemaInfo);
      this.dateCreatedColKey = addColumnDetails("dateCreated", "dateCreated", objectSchemaInfo);
    }

    /**
     * Builds a snapshot of src: the base constructor handles the shared column details with the
     * given mutability, then copy(src, this) fills the 31 key fields declared in this class.
     */
    @SuppressWarnings("PMD.BooleanGetMethodName")
    public AdventureColumnInfo(ColumnInfo src, boolean mutable) {
      super(src, mutable);
      copy(src, this);
    }

    /**
     * Returns a fresh instance carrying the same keys; the mutable flag only reaches the base
     * constructor.
     */
    @Override
    public final ColumnInfo copy(boolean mutable) {
      return new AdventureColumnInfo(this, mutable);
    }

    /**
     * Both arguments must be AdventureColumnInfo or the casts throw ClassCastException. Every key
     * field is assigned one by one, so a field added to the class but left out here would stay 0
     * in copies.
     */
    @Override
    public final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
      final AdventureColumnInfo src = (AdventureColumnInfo) rawSrc;
      final AdventureColumnInfo dst = (AdventureColumnInfo) rawDst;
      dst.primaryKeyIdColKey = src.primaryKeyIdColKey;
      dst.idColKey = src.idColKey;
      dst.descriptionColKey = src.descriptionColKey;
      dst.latitudeColKey = src.latitudeColKey;
      dst.longitudeColKey = src.longitudeColKey;
      dst.primaryTypeIdColKey = src.primaryTypeIdColKey;
      dst.difficultyIndexColKey = src.difficultyIndexColKey;
      dst.adventureTypesColKey = src.adventureTypesColKey;
      dst.featuresColKey = src.featuresColKey;
      dst.origIdColKey = src.origIdColKey;
      dst.routesColKey = src.routesColKey;
      dst.searchNameColKey = src.searchNameColKey;
      dst.nameColKey = src.nameColKey;
      dst.seasonColKey = src.seasonColKey;
      dst.qualityColKey = src.qualityColKey;
      dst.popularityColKey = src.popularityColKey;
      dst.difficultyColKey = src.difficultyColKey;
      dst.cityColKey = src.cityColKey;
      dst.stateColKey = src.stateColKey;
      dst.durationColKey = src.durationColKey;
      dst.lengthColKey = src.lengthColKey;
      dst.elevationChangeColKey = src.elevationChangeColKey;
      dst.primaryAdventureTypeColKey = src.primaryAdventureTypeColKey;
      dst.adventureDetailsColKey = src.adventureDetailsColKey;
      dst.keyPhotoIdColKey = src.keyPhotoIdColKey;
      dst.outNBackColKey = src.outNBackColKey;
      dst.uploadedColKey = src.uploadedColKey;
      dst.localColKey = src.localColKey;
      dst.commentsColKey = src.commentsColKey;
      dst.trackUserIdColKey = src.trackUserIdColKey;
      dst.dateCreatedColKey = src.dateCreatedColKey;
    }
  }

  /**
   * Built once when the class initializes. getExpectedObjectSchemaInfo hands this same instance to
   * every caller, so a change to it would be seen by all of them.
   */
  private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

  /**
   * Set only by realm$injectObjectContext. The constructor and every accessor dereference these
   * fields, so a proxy whose context injection never ran throws NullPointerException at
   * construction.
   */
  private AdventureColumnInfo columnInfo;
  private ProxyState<Adventure> proxyState;
  /**
   * Lazily built RealmList wrappers over the four list columns, one set per proxy. The matching
   * realmGet$ method creates each wrapper on first call and returns the same instance afterwards.
   */
  private RealmList<AdventureType> adventureTypesRealmList;
  private RealmList<Feature> featuresRealmList;
  private RealmList<Route> routesRealmList;
  private RealmList<Comment> commentsRealmList;

  /**
   * proxyState is non-null here only if realm$injectObjectContext ran before this body, since that
   * method holds its sole assignment. Marking construction finished moves every setter from the
   * construction rules (default-value flag, excluded fields, silent primary key) to plain row
   * writes.
   */
  public com_syrolix_bivy_model_AdventureRealmProxy() {
    proxyState.setConstructionFinished();
  }

  private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
    // Declares the internal class "Adventure" with room for 31 persisted and 0 computed
    // properties, matching the column count in AdventureColumnInfo.
    OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Adventure", false, 31, 0);
    // The three booleans are primary key, indexed and required. primaryKeyId is the primary key
    // but not required, so null is a valid and unique key value. That is why every lookup in this
    // class branches to a null search when the key is null.
    builder.addPersistedProperty("", "primaryKeyId", RealmFieldType.STRING, true, false, false);
    // Numeric and boolean columns are required, which is why both JSON importers throw on a JSON
    // null for them; the string columns and dateCreated are nullable and accept null.
    builder.addPersistedProperty("", "id", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "description", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("", "latitude", RealmFieldType.DOUBLE, false, false, true);
    builder.addPersistedProperty("", "longitude", RealmFieldType.DOUBLE, false, false, true);
    builder.addPersistedProperty("", "primaryTypeId", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "difficultyIndex", RealmFieldType.INTEGER, false, false, true);
    // List links name their target by internal class name. "AdventureType" is also the target of
    // the single link primaryAdventureType below, so the same AdventureType rows can be reached
    // both ways.
    builder.addPersistedLinkProperty("", "adventureTypes", RealmFieldType.LIST, "AdventureType");
    builder.addPersistedLinkProperty("", "features", RealmFieldType.LIST, "Feature");
    builder.addPersistedProperty("", "origId", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedLinkProperty("", "routes", RealmFieldType.LIST, "Route");
    builder.addPersistedProperty("", "searchName", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("", "name", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("", "season", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("", "quality", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "popularity", RealmFieldType.DOUBLE, false, false, true);
    builder.addPersistedProperty("", "difficulty", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("", "city", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("", "state", RealmFieldType.STRING, false, false, false);
    builder.addPersistedProperty("", "duration", RealmFieldType.DOUBLE, false, false, true);
    builder.addPersistedProperty("", "length", RealmFieldType.DOUBLE, false, false, true);
    builder.addPersistedProperty("", "elevationChange", RealmFieldType.DOUBLE, false, false, true);
    // OBJECT marks a single nullable link; the write paths store null for it by nullifying the
    // link rather than with setNull.
    builder.addPersistedLinkProperty("", "primaryAdventureType", RealmFieldType.OBJECT, "AdventureType");
    builder.addPersistedLinkProperty("", "adventureDetails", RealmFieldType.OBJECT, "AdventureDetails");
    builder.addPersistedProperty("", "keyPhotoId", RealmFieldType.INTEGER, false, false, true);
    builder.addPersistedProperty("", "outNBack", RealmFieldType.BOOLEAN, false, false, true);
    builder.addPersistedProperty("", "uploaded", RealmFieldType.BOOLEAN, false, false, true);
    builder.addPersistedProperty("", "local", RealmFieldType.BOOLEAN, false, false, true);
    builder.addPersistedLinkProperty("", "comments", RealmFieldType.LIST, "Comment");
    builder.addPersistedProperty("", "trackUserId", RealmFieldType.INTEGER, false, false, true);
    // dateCreated is a nullable DATE column, written by the insert paths as milliseconds taken
    // from Date.getTime.
    builder.addPersistedProperty("", "dateCreated", RealmFieldType.DATE, false, false, false);
    return builder.build();
  }

  /**
   * Returns the expected `Adventure` schema.
   *
   * @return the expected schema for this type.
   */
  public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
    return expectedObjectSchemaInfo;
  }

  /**
   * Resolves all 31 column keys against the given schema info; the result is the kind of object
   * the accessors expect in columnInfo.
   */
  public static AdventureColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
    return new AdventureColumnInfo(schemaInfo);
  }

  /**
   * Returns the internal class name, the same string used for the schema entry and the column
   * lookup.
   */
  public static String getSimpleClassName() {
    return "Adventure";
  }

  public static final class ClassNameHelper {
    public static final String INTERNAL_CLASS_NAME = "Adventure";
  }

  /**
   * Imports one JSON object as an Adventure. With update true it first looks for a row whose
   * primaryKeyId equals the JSON key and wraps it. Otherwise it creates a row with that key,
   * rejecting JSON that lacks the key. Afterwards only keys present in the JSON are applied
   * through the proxy setters, so absent keys keep their current or initial values. Nested objects
   * go through the linked classes' importers with the same update flag. A JSON null on a required
   * field throws IllegalArgumentException; fields handled before that one are already set.
   */
  public static Adventure createOrUpdateUsingJsonObject(Realm realm, JSONObject json,
      boolean update) throws JSONException {
    // Sized for the six relation fields (four lists, two links) that may be excluded from
    // construction-time setters.
    final List<String> excludeFields = new ArrayList<String>(6);
    com_syrolix_bivy_model_AdventureRealmProxy obj = null;
    if (update) {
      Table table = realm.getTable(Adventure.class);
      // The key column is read from the realm's current schema.
      final long pkColumnKey = ((AdventureColumnInfo) realm.getSchema().getColumnInfo(Adventure.class)).primaryKeyIdColKey;
      long rowIndex = Table.NO_MATCH;
      // With a JSON null key, the row whose key is null counts as the match, because the key
      // column is nullable.
      if (json.isNull("primaryKeyId")) {
        rowIndex = table.findFirstNull(pkColumnKey);
      } else {
        rowIndex = table.findFirstString(pkColumnKey, json.getString("primaryKeyId"));
      }
      // A row was found, so it is wrapped in a proxy. The context is set for the constructor and
      // cleared in finally, so a failure during construction does not leave a stale row in this
      // thread's context.
      if (rowIndex != Table.NO_MATCH) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
          // Passing false for acceptDefaultValue turns realmSet$ calls made while the proxy is
          // under construction into no-ops, so construction does not touch the stored values of
          // the existing row.
          objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.getSchema().getColumnInfo(Adventure.class), false, Collections.<String> emptyList());
          obj = new com_syrolix_bivy_model_AdventureRealmProxy();
        } finally {
          objectContext.clear();
        }
      }
    }
    // Reached when update is false or the lookup found nothing; either way a new row is created
    // below.
    if (obj == null) {
      // Relations present in the JSON are listed so that, while the new object is constructed, the
      // list and link setters skip them when they check the excluded fields. The blocks below then
      // fill them from the JSON. Example: JSON with "routes" and "comments" gives excludeFields =
      // [routes, comments].
      if (json.has("adventureTypes")) {
        excludeFields.add("adventureTypes");
      }
      if (json.has("features")) {
        excludeFields.add("features");
      }
      if (json.has("routes")) {
        excludeFields.add("routes");
      }
      if (json.has("primaryAdventureType")) {
        excludeFields.add("primaryAdventureType");
      }
      if (json.has("adventureDetails")) {
        excludeFields.add("adventureDetails");
      }
      if (json.has("comments")) {
        excludeFields.add("comments");
      }
      // The key has to be supplied when the object is created: once construction has finished,
      // realmSet$primaryKeyId throws.
      if (json.has("primaryKeyId")) {
        if (json.isNull("primaryKeyId")) {
          obj = (com_syrolix_bivy_model_AdventureRealmProxy) realm.createObjectInternal(Adventure.class, null, true, excludeFields);
        } else {
          obj = (com_syrolix_bivy_model_AdventureRealmProxy) realm.createObjectInternal(Adventure.class, json.getString("primaryKeyId"), true, excludeFields);
        }
      } else {
        // An explicit JSON null key is accepted and creates the null-key row, but a missing key is
        // not.
        throw new IllegalArgumentException("JSON object doesn't have the primary key field 'primaryKeyId'.");
      }
    }
    // Each block runs only when its key exists in the JSON. Example: {"primaryKeyId":"a","id":5}
    // on an existing row changes id to 5 and leaves latitude, name and every relation as stored.
    if (json.has("id")) {
      if (json.isNull("id")) {
        // id is a required column, so a JSON null is refused instead of being stored.
        throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
      } else {
        // org.json getLong accepts JSON numbers and numeric strings; any other value throws
        // JSONException.
        obj.realmSet$id((long) json.getLong("id"));
      }
    }
    if (json.has("description")) {
      if (json.isNull("description")) {
        // description is a nullable string column, so a JSON null is stored as null.
        obj.realmSet$description(null);
      } else {
        obj.realmSet$description((String) json.getString("description"));
      }
    }
    if (json.has("latitude")) {
      if (json.isNull("latitude")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'latitude' to null.");
      } else {
        // getDouble also accepts numeric strings, so "12.5" is stored as 12.5.
        obj.realmSet$latitude((double) json.getDouble("latitude"));
      }
    }
    if (json.has("longitude")) {
      if (json.isNull("longitude")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'longitude' to null.");
      } else {
        obj.realmSet$longitude((double) json.getDouble("longitude"));
      }
    }
    if (json.has("primaryTypeId")) {
      if (json.isNull("primaryTypeId")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'primaryTypeId' to null.");
      } else {
        obj.realmSet$primaryTypeId((long) json.getLong("primaryTypeId"));
      }
    }
    if (json.has("difficultyIndex")) {
      if (json.isNull("difficultyIndex")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'difficultyIndex' to null.");
      } else {
        // difficultyIndex is an int property kept in an INTEGER column, so it is read with getInt.
        obj.realmSet$difficultyIndex((int) json.getInt("difficultyIndex"));
      }
    }
    // For a list, a JSON null goes through the list setter with null, which empties the stored
    // list. A JSON array replaces the list: current entries are cleared, then each element is
    // imported and appended in array order. An array element that is not a JSON object makes
    // getJSONObject throw.
    if (json.has("adventureTypes")) {
      if (json.isNull("adventureTypes")) {
        obj.realmSet$adventureTypes(null);
      } else {
        // Clearing first means the result holds exactly the array's elements, not the old list
        // plus the new ones.
        obj.realmGet$adventureTypes().clear();
        JSONArray array = json.getJSONArray("adventureTypes");
        for (int i = 0; i < array.length(); i++) {
          // Each element goes to its own class's importer with the same update flag, so nested
          // rows get the same create-or-update choice as this one.
          AdventureType item = com_syrolix_bivy_model_AdventureTypeRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
          obj.realmGet$adventureTypes().add(item);
        }
      }
    }
    if (json.has("features")) {
      if (json.isNull("features")) {
        // features follows the same list rules: null empties the stored list, and an array
        // replaces its contents.
        obj.realmSet$features(null);
      } else {
        obj.realmGet$features().clear();
        JSONArray array = json.getJSONArray("features");
        for (int i = 0; i < array.length(); i++) {
          Feature item = com_syrolix_bivy_model_FeatureRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
          obj.realmGet$features().add(item);
        }
      }
    }
    if (json.has("origId")) {
      if (json.isNull("origId")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'origId' to null.");
      } else {
        // origId is an int property read with getInt and stored in an INTEGER column.
        obj.realmSet$origId((int) json.getInt("origId"));
      }
    }
    if (json.has("routes")) {
      if (json.isNull("routes")) {
        // routes follows the same list rules as adventureTypes.
        obj.realmSet$routes(null);
      } else {
        obj.realmGet$routes().clear();
        JSONArray array = json.getJSONArray("routes");
        for (int i = 0; i < array.length(); i++) {
          Route item = com_syrolix_bivy_model_RouteRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
          obj.realmGet$routes().add(item);
        }
      }
    }
    if (json.has("searchName")) {
      if (json.isNull("searchName")) {
        obj.realmSet$searchName(null);
      } else {
        obj.realmSet$searchName((String) json.getString("searchName"));
      }
    }
    if (json.has("name")) {
      if (json.isNull("name")) {
        obj.realmSet$name(null);
      } else {
        obj.realmSet$name((String) json.getString("name"));
      }
    }
    if (json.has("season")) {
      if (json.isNull("season")) {
        obj.realmSet$season(null);
      } else {
        obj.realmSet$season((String) json.getString("season"));
      }
    }
    // quality is required, so null is refused; popularity below follows the same rule.
    if (json.has("quality")) {
      if (json.isNull("quality")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'quality' to null.");
      } else {
        obj.realmSet$quality((int) json.getInt("quality"));
      }
    }
    if (json.has("popularity")) {
      if (json.isNull("popularity")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'popularity' to null.");
      } else {
        obj.realmSet$popularity((double) json.getDouble("popularity"));
      }
    }
    if (json.has("difficulty")) {
      if (json.isNull("difficulty")) {
        obj.realmSet$difficulty(null);
      } else {
        obj.realmSet$difficulty((String) json.getString("difficulty"));
      }
    }
    if (json.has("city")) {
      if (json.isNull("city")) {
        obj.realmSet$city(null);
      } else {
        obj.realmSet$city((String) json.getString("city"));
      }
    }
    if (json.has("state")) {
      if (json.isNull("state")) {
        obj.realmSet$state(null);
      } else {
        obj.realmSet$state((String) json.getString("state"));
      }
    }
    // duration, length and elevationChange are required DOUBLE columns, so each one refuses a JSON
    // null.
    if (json.has("duration")) {
      if (json.isNull("duration")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'duration' to null.");
      } else {
        obj.realmSet$duration((double) json.getDouble("duration"));
      }
    }
    if (json.has("length")) {
      if (json.isNull("length")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'length' to null.");
      } else {
        obj.realmSet$length((double) json.getDouble("length"));
      }
    }
    if (json.has("elevationChange")) {
      if (json.isNull("elevationChange")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'elevationChange' to null.");
      } else {
        obj.realmSet$elevationChange((double) json.getDouble("elevationChange"));
      }
    }
    // Single link: a JSON null clears the link. A JSON object is first imported by the linked
    // class, and the object it returns is then linked.
    if (json.has("primaryAdventureType")) {
      if (json.isNull("primaryAdventureType")) {
        obj.realmSet$primaryAdventureType(null);
      } else {
        AdventureType primaryAdventureTypeObj = com_syrolix_bivy_model_AdventureTypeRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("primaryAdventureType"), update);
        obj.realmSet$primaryAdventureType(primaryAdventureTypeObj);
      }
    }
    if (json.has("adventureDetails")) {
      if (json.isNull("adventureDetails")) {
        obj.realmSet$adventureDetails(null);
      } else {
        // adventureDetails follows the same single-link rule with the AdventureDetails importer.
        AdventureDetails adventureDetailsObj = com_syrolix_bivy_model_AdventureDetailsRealmProxy.createOrUpdateUsingJsonObject(realm, json.getJSONObject("adventureDetails"), update);
        obj.realmSet$adventureDetails(adventureDetailsObj);
      }
    }
    if (json.has("keyPhotoId")) {
      if (json.isNull("keyPhotoId")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'keyPhotoId' to null.");
      } else {
        obj.realmSet$keyPhotoId((long) json.getLong("keyPhotoId"));
      }
    }
    // getBoolean also accepts the strings "true" and "false", ignoring case.
    if (json.has("outNBack")) {
      if (json.isNull("outNBack")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'outNBack' to null.");
      } else {
        obj.realmSet$outNBack((boolean) json.getBoolean("outNBack"));
      }
    }
    if (json.has("uploaded")) {
      if (json.isNull("uploaded")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'uploaded' to null.");
      } else {
        obj.realmSet$uploaded((boolean) json.getBoolean("uploaded"));
      }
    }
    if (json.has("local")) {
      if (json.isNull("local")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'local' to null.");
      } else {
        obj.realmSet$local((boolean) json.getBoolean("local"));
      }
    }
    // comments follows the same list rules as the other relations.
    if (json.has("comments")) {
      if (json.isNull("comments")) {
        obj.realmSet$comments(null);
      } else {
        obj.realmGet$comments().clear();
        JSONArray array = json.getJSONArray("comments");
        for (int i = 0; i < array.length(); i++) {
          Comment item = com_syrolix_bivy_model_CommentRealmProxy.createOrUpdateUsingJsonObject(realm, array.getJSONObject(i), update);
          obj.realmGet$comments().add(item);
        }
      }
    }
    // trackUserId is a required INTEGER column, so null is refused.
    if (json.has("trackUserId")) {
      if (json.isNull("trackUserId")) {
        throw new IllegalArgumentException("Trying to set non-nullable field 'trackUserId' to null.");
      } else {
        obj.realmSet$trackUserId((long) json.getLong("trackUserId"));
      }
    }
    // Dates accept two forms: a JSON string parsed by JsonUtils.stringToDate, or a number taken as
    // milliseconds since the epoch. For example, 1500 becomes a Date 1.5 seconds after the epoch.
    if (json.has("dateCreated")) {
      if (json.isNull("dateCreated")) {
        obj.realmSet$dateCreated(null);
      } else {
        // get returns the raw JSON value so that its runtime type can choose the parser.
        Object timestamp = json.get("dateCreated");
        if (timestamp instanceof String) {
          obj.realmSet$dateCreated(JsonUtils.stringToDate((String) timestamp));
        } else {
          obj.realmSet$dateCreated(new Date(json.getLong("dateCreated")));
        }
      }
    }
    // Returns the managed proxy: either the wrapped existing row or the newly created one.
    return obj;
  }

  /**
   * Reads one JSON object from the stream into an unmanaged Adventure, then saves it with
   * copyToRealmOrUpdate, so a stored row with the same key is overwritten rather than rejected.
   * Fields are taken in stream order and unknown names are skipped. The key is only checked after
   * the whole object has been read, so a missing key is reported after the reader has passed the
   * object's closing brace.
   */
  @TargetApi(11)
  @SuppressWarnings("cast")
  public static Adventure createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
    Adventure obj = new Adventure();
    // Set when the key name is seen, whatever its value, including null; it is checked after
    // endObject.
    boolean jsonHasPrimaryKey = false;
    reader.beginObject();
    while (reader.hasNext()) {
      String name = reader.nextName();
      // Each branch peeks first, because a NULL token has to be consumed with skipValue rather
      // than read with nextString.
      if (name.equals("primaryKeyId")) {
        if (reader.peek() != JsonToken.NULL) {
          obj.realmSet$primaryKeyId((String) reader.nextString());
        } else {
          reader.skipValue();
          obj.realmSet$primaryKeyId(null);
        }
        jsonHasPrimaryKey = true;
      } else if (name.equals("id")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          // The null token is consumed before throwing so the reader is past the value.
          throw new IllegalArgumentException("Trying to set non-nullable field 'id' to null.");
        } else {
          // nextLong also accepts a string holding a long.
          obj.realmSet$id((long) reader.nextLong());
        }
      } else if (name.equals("description")) {
        if (reader.peek() != JsonToken.NULL) {
          obj.realmSet$description((String) reader.nextString());
        } else {
          reader.skipValue();
          obj.realmSet$description(null);
        }
      } else if (name.equals("latitude")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'latitude' to null.");
        } else {
          // nextDouble reads numbers and numeric strings alike.
          obj.realmSet$latitude((double) reader.nextDouble());
        }
      } else if (name.equals("longitude")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'longitude' to null.");
        } else {
          obj.realmSet$longitude((double) reader.nextDouble());
        }
      } else if (name.equals("primaryTypeId")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'primaryTypeId' to null.");
        } else {
          obj.realmSet$primaryTypeId((long) reader.nextLong());
        }
      } else if (name.equals("difficultyIndex")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'difficultyIndex' to null.");
        } else {
          obj.realmSet$difficultyIndex((int) reader.nextInt());
        }
      } else if (name.equals("adventureTypes")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.realmSet$adventureTypes(null);
        } else {
          // A fresh unmanaged RealmList is installed before the loop, so the array's elements are
          // appended to an empty list. Each element object is read from the same reader by the
          // linked class's stream importer.
          obj.realmSet$adventureTypes(new RealmList<AdventureType>());
          reader.beginArray();
          while (reader.hasNext()) {
            AdventureType item = com_syrolix_bivy_model_AdventureTypeRealmProxy.createUsingJsonStream(realm, reader);
            obj.realmGet$adventureTypes().add(item);
          }
          // endArray must follow the last element so that the outer loop resumes at the next
          // property name.
          reader.endArray();
        }
      } else if (name.equals("features")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.realmSet$features(null);
        } else {
          // features uses the same array handling as adventureTypes.
          obj.realmSet$features(new RealmList<Feature>());
          reader.beginArray();
          while (reader.hasNext()) {
            Feature item = com_syrolix_bivy_model_FeatureRealmProxy.createUsingJsonStream(realm, reader);
            obj.realmGet$features().add(item);
          }
          reader.endArray();
        }
      } else if (name.equals("origId")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'origId' to null.");
        } else {
          obj.realmSet$origId((int) reader.nextInt());
        }
      } else if (name.equals("routes")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.realmSet$routes(null);
        } else {
          obj.realmSet$routes(new RealmList<Route>());
          reader.beginArray();
          while (reader.hasNext()) {
            Route item = com_syrolix_bivy_model_RouteRealmProxy.createUsingJsonStream(realm, reader);
            obj.realmGet$routes().add(item);
          }
          reader.endArray();
        }
      } else if (name.equals("searchName")) {
        if (reader.peek() != JsonToken.NULL) {
          obj.realmSet$searchName((String) reader.nextString());
        } else {
          reader.skipValue();
          obj.realmSet$searchName(null);
        }
      } else if (name.equals("name")) {
        if (reader.peek() != JsonToken.NULL) {
          obj.realmSet$name((String) reader.nextString());
        } else {
          reader.skipValue();
          obj.realmSet$name(null);
        }
      } else if (name.equals("season")) {
        if (reader.peek() != JsonToken.NULL) {
          obj.realmSet$season((String) reader.nextString());
        } else {
          reader.skipValue();
          obj.realmSet$season(null);
        }
      } else if (name.equals("quality")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'quality' to null.");
        } else {
          obj.realmSet$quality((int) reader.nextInt());
        }
      } else if (name.equals("popularity")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'popularity' to null.");
        } else {
          obj.realmSet$popularity((double) reader.nextDouble());
        }
      } else if (name.equals("difficulty")) {
        if (reader.peek() != JsonToken.NULL) {
          obj.realmSet$difficulty((String) reader.nextString());
        } else {
          reader.skipValue();
          obj.realmSet$difficulty(null);
        }
      } else if (name.equals("city")) {
        if (reader.peek() != JsonToken.NULL) {
          obj.realmSet$city((String) reader.nextString());
        } else {
          reader.skipValue();
          obj.realmSet$city(null);
        }
      } else if (name.equals("state")) {
        if (reader.peek() != JsonToken.NULL) {
          obj.realmSet$state((String) reader.nextString());
        } else {
          reader.skipValue();
          obj.realmSet$state(null);
        }
      } else if (name.equals("duration")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'duration' to null.");
        } else {
          obj.realmSet$duration((double) reader.nextDouble());
        }
      } else if (name.equals("length")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'length' to null.");
        } else {
          obj.realmSet$length((double) reader.nextDouble());
        }
      } else if (name.equals("elevationChange")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'elevationChange' to null.");
        } else {
          obj.realmSet$elevationChange((double) reader.nextDouble());
        }
      } else if (name.equals("primaryAdventureType")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.realmSet$primaryAdventureType(null);
        } else {
          // The nested object is read in place from the same reader by the linked class before the
          // link is set.
          AdventureType primaryAdventureTypeObj = com_syrolix_bivy_model_AdventureTypeRealmProxy.createUsingJsonStream(realm, reader);
          obj.realmSet$primaryAdventureType(primaryAdventureTypeObj);
        }
      } else if (name.equals("adventureDetails")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.realmSet$adventureDetails(null);
        } else {
          AdventureDetails adventureDetailsObj = com_syrolix_bivy_model_AdventureDetailsRealmProxy.createUsingJsonStream(realm, reader);
          obj.realmSet$adventureDetails(adventureDetailsObj);
        }
      } else if (name.equals("keyPhotoId")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'keyPhotoId' to null.");
        } else {
          obj.realmSet$keyPhotoId((long) reader.nextLong());
        }
      } else if (name.equals("outNBack")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'outNBack' to null.");
        } else {
          obj.realmSet$outNBack((boolean) reader.nextBoolean());
        }
      } else if (name.equals("uploaded")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'uploaded' to null.");
        } else {
          obj.realmSet$uploaded((boolean) reader.nextBoolean());
        }
      } else if (name.equals("local")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'local' to null.");
        } else {
          obj.realmSet$local((boolean) reader.nextBoolean());
        }
      } else if (name.equals("comments")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.realmSet$comments(null);
        } else {
          obj.realmSet$comments(new RealmList<Comment>());
          reader.beginArray();
          while (reader.hasNext()) {
            Comment item = com_syrolix_bivy_model_CommentRealmProxy.createUsingJsonStream(realm, reader);
            obj.realmGet$comments().add(item);
          }
          reader.endArray();
        }
      } else if (name.equals("trackUserId")) {
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          throw new IllegalArgumentException("Trying to set non-nullable field 'trackUserId' to null.");
        } else {
          obj.realmSet$trackUserId((long) reader.nextLong());
        }
      } else if (name.equals("dateCreated")) {
        // Three token cases: NULL clears the date, NUMBER is milliseconds since the epoch, and
        // anything else is read as a string and parsed by JsonUtils.stringToDate.
        if (reader.peek() == JsonToken.NULL) {
          reader.skipValue();
          obj.realmSet$dateCreated(null);
        } else if (reader.peek() == JsonToken.NUMBER) {
          long timestamp = reader.nextLong();
          // Only timestamps of 0 or more are stored. -1 or any lower number is consumed and
          // dropped, leaving dateCreated as the unmanaged object already held it. Example: 2000
          // gives a Date two seconds after the epoch, while -5 changes nothing.
          if (timestamp > -1) {
            obj.realmSet$dateCreated(new Date(timestamp));
          }
        } else {
          obj.realmSet$dateCreated((Date) JsonUtils.stringToDate(reader.nextString()));
        }
      } else {
        // Unknown names are skipped together with their whole value, nested objects and arrays
        // included.
        reader.skipValue();
      }
    }
    reader.endObject();
    // The key check sits here rather than up front because the stream can be read only once, in
    // order.
    if (!jsonHasPrimaryKey) {
      throw new IllegalArgumentException("JSON object doesn't have the primary key field 'primaryKeyId'.");
    }
    // Saves the unmanaged object with update semantics and returns the managed result.
    return realm.copyToRealmOrUpdate(obj);
  }

  /**
   * Writes an object straight into the table with native setters, without building proxies, and
   * returns its row key. An object that is already a live proxy of this same realm file is not
   * rewritten; its key is returned. A row with the same primary key makes the call throw, so this
   * path never overwrites. The cache maps every object written so far to its row key and is shared
   * with the linked classes' insert methods.
   */
  public static long insert(Realm realm, Adventure object, Map<RealmModel,Long> cache) {
    // Shortcut for a live, unfrozen proxy whose realm has the same file path as the target. Frozen
    // proxies and proxies of other files fall through and are written as new rows.
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
      return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
    }
    // The table pointer and column keys are read once and reused for every native call below.
    Table table = realm.getTable(Adventure.class);
    long tableNativePtr = table.getNativePtr();
    AdventureColumnInfo columnInfo = (AdventureColumnInfo) realm.getSchema().getColumnInfo(Adventure.class);
    long pkColumnKey = columnInfo.primaryKeyIdColKey;
    String primaryKeyValue = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$primaryKeyId();
    long rowIndex = Table.NO_MATCH;
    // A null key searches for the row whose key is null.
    if (primaryKeyValue == null) {
      rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
    } else {
      rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
    }
    // Only an unused key gets a new row, created with its key already set.
    if (rowIndex == Table.NO_MATCH) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
    } else {
      // insert refuses existing keys: a match raises the duplicate-key exception before any column
      // of this object is written.
      Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
    }
    // Recorded before any relation is followed, so a relation that leads back to this object finds
    // its row key in the cache instead of inserting it again without end.
    cache.put(object, rowIndex);
    Table.nativeSetLong(tableNativePtr, columnInfo.idColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$id(), false);
    String realmGet$description = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$description();
    // Null strings are skipped and the new row keeps the value it was created with. insertOrUpdate
    // instead writes null explicitly, because its row may hold an older value.
    if (realmGet$description != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.descriptionColKey, rowIndex, realmGet$description, false);
    }
    Table.nativeSetDouble(tableNativePtr, columnInfo.latitudeColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$latitude(), false);
    Table.nativeSetDouble(tableNativePtr, columnInfo.longitudeColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$longitude(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.primaryTypeIdColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$primaryTypeId(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.difficultyIndexColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$difficultyIndex(), false);

    RealmList<AdventureType> adventureTypesList = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$adventureTypes();
    // A null list writes nothing. Otherwise each element's row key comes from the cache, or from
    // inserting the element through its class, and is appended in list order.
    if (adventureTypesList != null) {
      OsList adventureTypesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.adventureTypesColKey);
      for (AdventureType adventureTypesItem : adventureTypesList) {
        Long cacheItemIndexadventureTypes = cache.get(adventureTypesItem);
        if (cacheItemIndexadventureTypes == null) {
          // Elements missing from the cache are inserted by their own class, which receives the
          // same cache map.
          cacheItemIndexadventureTypes = com_syrolix_bivy_model_AdventureTypeRealmProxy.insert(realm, adventureTypesItem, cache);
        }
        adventureTypesOsList.addRow(cacheItemIndexadventureTypes);
      }
    }

    RealmList<Feature> featuresList = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$features();
    if (featuresList != null) {
      OsList featuresOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.featuresColKey);
      for (Feature featuresItem : featuresList) {
        Long cacheItemIndexfeatures = cache.get(featuresItem);
        if (cacheItemIndexfeatures == null) {
          cacheItemIndexfeatures = com_syrolix_bivy_model_FeatureRealmProxy.insert(realm, featuresItem, cache);
        }
        featuresOsList.addRow(cacheItemIndexfeatures);
      }
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.origIdColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$origId(), false);

    RealmList<Route> routesList = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$routes();
    if (routesList != null) {
      OsList routesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.routesColKey);
      for (Route routesItem : routesList) {
        Long cacheItemIndexroutes = cache.get(routesItem);
        if (cacheItemIndexroutes == null) {
          cacheItemIndexroutes = com_syrolix_bivy_model_RouteRealmProxy.insert(realm, routesItem, cache);
        }
        routesOsList.addRow(cacheItemIndexroutes);
      }
    }
    String realmGet$searchName = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$searchName();
    if (realmGet$searchName != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.searchNameColKey, rowIndex, realmGet$searchName, false);
    }
    String realmGet$name = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$name();
    if (realmGet$name != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, realmGet$name, false);
    }
    String realmGet$season = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$season();
    if (realmGet$season != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.seasonColKey, rowIndex, realmGet$season, false);
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.qualityColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$quality(), false);
    Table.nativeSetDouble(tableNativePtr, columnInfo.popularityColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$popularity(), false);
    String realmGet$difficulty = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$difficulty();
    if (realmGet$difficulty != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.difficultyColKey, rowIndex, realmGet$difficulty, false);
    }
    String realmGet$city = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$city();
    if (realmGet$city != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.cityColKey, rowIndex, realmGet$city, false);
    }
    String realmGet$state = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$state();
    if (realmGet$state != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.stateColKey, rowIndex, realmGet$state, false);
    }
    Table.nativeSetDouble(tableNativePtr, columnInfo.durationColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$duration(), false);
    Table.nativeSetDouble(tableNativePtr, columnInfo.lengthColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$length(), false);
    Table.nativeSetDouble(tableNativePtr, columnInfo.elevationChangeColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$elevationChange(), false);

    // A single link follows the same cache-or-insert rule, then stores the target row key with
    // nativeSetLink; a null link writes nothing.
    AdventureType primaryAdventureTypeObj = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$primaryAdventureType();
    if (primaryAdventureTypeObj != null) {
      Long cachePrimaryAdventureType = cache.get(primaryAdventureTypeObj);
      if (cachePrimaryAdventureType == null) {
        cachePrimaryAdventureType = com_syrolix_bivy_model_AdventureTypeRealmProxy.insert(realm, primaryAdventureTypeObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.primaryAdventureTypeColKey, rowIndex, cachePrimaryAdventureType, false);
    }

    AdventureDetails adventureDetailsObj = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$adventureDetails();
    if (adventureDetailsObj != null) {
      Long cacheadventureDetails = cache.get(adventureDetailsObj);
      if (cacheadventureDetails == null) {
        cacheadventureDetails = com_syrolix_bivy_model_AdventureDetailsRealmProxy.insert(realm, adventureDetailsObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.adventureDetailsColKey, rowIndex, cacheadventureDetails, false);
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.keyPhotoIdColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$keyPhotoId(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.outNBackColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$outNBack(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.uploadedColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$uploaded(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.localColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$local(), false);

    RealmList<Comment> commentsList = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$comments();
    if (commentsList != null) {
      OsList commentsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.commentsColKey);
      for (Comment commentsItem : commentsList) {
        Long cacheItemIndexcomments = cache.get(commentsItem);
        if (cacheItemIndexcomments == null) {
          cacheItemIndexcomments = com_syrolix_bivy_model_CommentRealmProxy.insert(realm, commentsItem, cache);
        }
        commentsOsList.addRow(cacheItemIndexcomments);
      }
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.trackUserIdColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$trackUserId(), false);
    java.util.Date realmGet$dateCreated = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$dateCreated();
    if (realmGet$dateCreated != null) {
      // Stored as milliseconds since the epoch from Date.getTime; a null date writes nothing.
      Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateCreatedColKey, rowIndex, realmGet$dateCreated.getTime(), false);
    }
    // Returns the new row's key, which a caller can store as a link target.
    return rowIndex;
  }

  /**
   * Batch form of insert. It looks up the table and column keys once, then applies the
   * single-object rules to each object. Objects already in the cache are skipped. Live proxies of
   * this realm are only recorded in the cache with their existing key, so later objects can still
   * link to them.
   */
  public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
    Table table = realm.getTable(Adventure.class);
    long tableNativePtr = table.getNativePtr();
    AdventureColumnInfo columnInfo = (AdventureColumnInfo) realm.getSchema().getColumnInfo(Adventure.class);
    long pkColumnKey = columnInfo.primaryKeyIdColKey;
    Adventure object = null;
    while (objects.hasNext()) {
      object = (Adventure) objects.next();
      // Skips objects already written in this batch, either directly or as another object's
      // relation, so each object produces at most one row.
      if(cache.containsKey(object)) {
        continue;
      }
      if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
        continue;
      }
      String primaryKeyValue = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$primaryKeyId();
      long rowIndex = Table.NO_MATCH;
      if (primaryKeyValue == null) {
        rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
      } else {
        rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
      }
      if (rowIndex == Table.NO_MATCH) {
        rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
      } else {
        // As in the single-object form, an existing key aborts with the duplicate-key exception;
        // rows already written for earlier objects of the batch are not undone here.
        Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
      }
      cache.put(object, rowIndex);
      Table.nativeSetLong(tableNativePtr, columnInfo.idColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$id(), false);
      String realmGet$description = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$description();
      if (realmGet$description != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.descriptionColKey, rowIndex, realmGet$description, false);
      }
      Table.nativeSetDouble(tableNativePtr, columnInfo.latitudeColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$latitude(), false);
      Table.nativeSetDouble(tableNativePtr, columnInfo.longitudeColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$longitude(), false);
      Table.nativeSetLong(tableNativePtr, columnInfo.primaryTypeIdColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$primaryTypeId(), false);
      Table.nativeSetLong(tableNativePtr, columnInfo.difficultyIndexColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$difficultyIndex(), false);

      RealmList<AdventureType> adventureTypesList = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$adventureTypes();
      if (adventureTypesList != null) {
        OsList adventureTypesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.adventureTypesColKey);
        for (AdventureType adventureTypesItem : adventureTypesList) {
          Long cacheItemIndexadventureTypes = cache.get(adventureTypesItem);
          if (cacheItemIndexadventureTypes == null) {
            cacheItemIndexadventureTypes = com_syrolix_bivy_model_AdventureTypeRealmProxy.insert(realm, adventureTypesItem, cache);
          }
          adventureTypesOsList.addRow(cacheItemIndexadventureTypes);
        }
      }

      RealmList<Feature> featuresList = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$features();
      if (featuresList != null) {
        OsList featuresOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.featuresColKey);
        for (Feature featuresItem : featuresList) {
          Long cacheItemIndexfeatures = cache.get(featuresItem);
          if (cacheItemIndexfeatures == null) {
            cacheItemIndexfeatures = com_syrolix_bivy_model_FeatureRealmProxy.insert(realm, featuresItem, cache);
          }
          featuresOsList.addRow(cacheItemIndexfeatures);
        }
      }
      Table.nativeSetLong(tableNativePtr, columnInfo.origIdColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$origId(), false);

      RealmList<Route> routesList = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$routes();
      if (routesList != null) {
        OsList routesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.routesColKey);
        for (Route routesItem : routesList) {
          Long cacheItemIndexroutes = cache.get(routesItem);
          if (cacheItemIndexroutes == null) {
            cacheItemIndexroutes = com_syrolix_bivy_model_RouteRealmProxy.insert(realm, routesItem, cache);
          }
          routesOsList.addRow(cacheItemIndexroutes);
        }
      }
      String realmGet$searchName = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$searchName();
      if (realmGet$searchName != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.searchNameColKey, rowIndex, realmGet$searchName, false);
      }
      String realmGet$name = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$name();
      if (realmGet$name != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, realmGet$name, false);
      }
      String realmGet$season = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$season();
      if (realmGet$season != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.seasonColKey, rowIndex, realmGet$season, false);
      }
      Table.nativeSetLong(tableNativePtr, columnInfo.qualityColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$quality(), false);
      Table.nativeSetDouble(tableNativePtr, columnInfo.popularityColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$popularity(), false);
      String realmGet$difficulty = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$difficulty();
      if (realmGet$difficulty != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.difficultyColKey, rowIndex, realmGet$difficulty, false);
      }
      String realmGet$city = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$city();
      if (realmGet$city != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.cityColKey, rowIndex, realmGet$city, false);
      }
      String realmGet$state = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$state();
      if (realmGet$state != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.stateColKey, rowIndex, realmGet$state, false);
      }
      Table.nativeSetDouble(tableNativePtr, columnInfo.durationColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$duration(), false);
      Table.nativeSetDouble(tableNativePtr, columnInfo.lengthColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$length(), false);
      Table.nativeSetDouble(tableNativePtr, columnInfo.elevationChangeColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$elevationChange(), false);

      AdventureType primaryAdventureTypeObj = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$primaryAdventureType();
      if (primaryAdventureTypeObj != null) {
        Long cachePrimaryAdventureType = cache.get(primaryAdventureTypeObj);
        if (cachePrimaryAdventureType == null) {
          cachePrimaryAdventureType = com_syrolix_bivy_model_AdventureTypeRealmProxy.insert(realm, primaryAdventureTypeObj, cache);
        }
        Table.nativeSetLink(tableNativePtr, columnInfo.primaryAdventureTypeColKey, rowIndex, cachePrimaryAdventureType, false);
      }

      AdventureDetails adventureDetailsObj = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$adventureDetails();
      if (adventureDetailsObj != null) {
        Long cacheadventureDetails = cache.get(adventureDetailsObj);
        if (cacheadventureDetails == null) {
          cacheadventureDetails = com_syrolix_bivy_model_AdventureDetailsRealmProxy.insert(realm, adventureDetailsObj, cache);
        }
        Table.nativeSetLink(tableNativePtr, columnInfo.adventureDetailsColKey, rowIndex, cacheadventureDetails, false);
      }
      Table.nativeSetLong(tableNativePtr, columnInfo.keyPhotoIdColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$keyPhotoId(), false);
      Table.nativeSetBoolean(tableNativePtr, columnInfo.outNBackColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$outNBack(), false);
      Table.nativeSetBoolean(tableNativePtr, columnInfo.uploadedColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$uploaded(), false);
      Table.nativeSetBoolean(tableNativePtr, columnInfo.localColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$local(), false);

      RealmList<Comment> commentsList = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$comments();
      if (commentsList != null) {
        OsList commentsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.commentsColKey);
        for (Comment commentsItem : commentsList) {
          Long cacheItemIndexcomments = cache.get(commentsItem);
          if (cacheItemIndexcomments == null) {
            cacheItemIndexcomments = com_syrolix_bivy_model_CommentRealmProxy.insert(realm, commentsItem, cache);
          }
          commentsOsList.addRow(cacheItemIndexcomments);
        }
      }
      Table.nativeSetLong(tableNativePtr, columnInfo.trackUserIdColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$trackUserId(), false);
      java.util.Date realmGet$dateCreated = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$dateCreated();
      if (realmGet$dateCreated != null) {
        Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateCreatedColKey, rowIndex, realmGet$dateCreated.getTime(), false);
      }
    }
  }

  /**
   * Like insert, but an existing row with the same key is reused and overwritten rather than
   * rejected. Every column is written, with null strings, links and dates written as null, so the
   * row ends up matching the object. Lists are reconciled rather than appended to. Returns the row
   * key.
   */
  public static long insertOrUpdate(Realm realm, Adventure object, Map<RealmModel,Long> cache) {
    if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
      return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
    }
    Table table = realm.getTable(Adventure.class);
    long tableNativePtr = table.getNativePtr();
    AdventureColumnInfo columnInfo = (AdventureColumnInfo) realm.getSchema().getColumnInfo(Adventure.class);
    long pkColumnKey = columnInfo.primaryKeyIdColKey;
    String primaryKeyValue = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$primaryKeyId();
    long rowIndex = Table.NO_MATCH;
    if (primaryKeyValue == null) {
      rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
    } else {
      rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
    }
    // No duplicate check here: a found row is simply overwritten.
    if (rowIndex == Table.NO_MATCH) {
      rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
    }
    cache.put(object, rowIndex);
    Table.nativeSetLong(tableNativePtr, columnInfo.idColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$id(), false);
    String realmGet$description = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$description();
    if (realmGet$description != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.descriptionColKey, rowIndex, realmGet$description, false);
    } else {
      // The explicit null write clears whatever an earlier save left in a reused row.
      Table.nativeSetNull(tableNativePtr, columnInfo.descriptionColKey, rowIndex, false);
    }
    Table.nativeSetDouble(tableNativePtr, columnInfo.latitudeColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$latitude(), false);
    Table.nativeSetDouble(tableNativePtr, columnInfo.longitudeColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$longitude(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.primaryTypeIdColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$primaryTypeId(), false);
    Table.nativeSetLong(tableNativePtr, columnInfo.difficultyIndexColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$difficultyIndex(), false);

    // Reconciles the stored list with the object's list. With equal sizes, each position is
    // overwritten in place with setRow. With different sizes or a null list, the stored list is
    // emptied and, unless the list is null, refilled in order. Example: stored 3 and given 3 gives
    // three setRow calls; stored 3 and given 2 gives removeAll then two addRow calls; null leaves
    // the list empty.
    OsList adventureTypesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.adventureTypesColKey);
    RealmList<AdventureType> adventureTypesList = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$adventureTypes();
    if (adventureTypesList != null && adventureTypesList.size() == adventureTypesOsList.size()) {
      int objects = adventureTypesList.size();
      for (int i = 0; i < objects; i++) {
        AdventureType adventureTypesItem = adventureTypesList.get(i);
        Long cacheItemIndexadventureTypes = cache.get(adventureTypesItem);
        if (cacheItemIndexadventureTypes == null) {
          // Nested elements go through their own class's insertOrUpdate with the shared cache.
          cacheItemIndexadventureTypes = com_syrolix_bivy_model_AdventureTypeRealmProxy.insertOrUpdate(realm, adventureTypesItem, cache);
        }
        adventureTypesOsList.setRow(i, cacheItemIndexadventureTypes);
      }
    } else {
      // removeAll also runs for a null list, so null clears the stored relations.
      adventureTypesOsList.removeAll();
      if (adventureTypesList != null) {
        for (AdventureType adventureTypesItem : adventureTypesList) {
          Long cacheItemIndexadventureTypes = cache.get(adventureTypesItem);
          if (cacheItemIndexadventureTypes == null) {
            cacheItemIndexadventureTypes = com_syrolix_bivy_model_AdventureTypeRealmProxy.insertOrUpdate(realm, adventureTypesItem, cache);
          }
          adventureTypesOsList.addRow(cacheItemIndexadventureTypes);
        }
      }
    }

    // features is reconciled by the same size rule as adventureTypes.
    OsList featuresOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.featuresColKey);
    RealmList<Feature> featuresList = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$features();
    if (featuresList != null && featuresList.size() == featuresOsList.size()) {
      int objects = featuresList.size();
      for (int i = 0; i < objects; i++) {
        Feature featuresItem = featuresList.get(i);
        Long cacheItemIndexfeatures = cache.get(featuresItem);
        if (cacheItemIndexfeatures == null) {
          cacheItemIndexfeatures = com_syrolix_bivy_model_FeatureRealmProxy.insertOrUpdate(realm, featuresItem, cache);
        }
        featuresOsList.setRow(i, cacheItemIndexfeatures);
      }
    } else {
      featuresOsList.removeAll();
      if (featuresList != null) {
        for (Feature featuresItem : featuresList) {
          Long cacheItemIndexfeatures = cache.get(featuresItem);
          if (cacheItemIndexfeatures == null) {
            cacheItemIndexfeatures = com_syrolix_bivy_model_FeatureRealmProxy.insertOrUpdate(realm, featuresItem, cache);
          }
          featuresOsList.addRow(cacheItemIndexfeatures);
        }
      }
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.origIdColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$origId(), false);
    OsList routesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.routesColKey);
    RealmList<Route> routesList = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$routes();
    if (routesList != null && routesList.size() == routesOsList.size()) {
      int objects = routesList.size();
      for (int i = 0; i < objects; i++) {
        Route routesItem = routesList.get(i);
        Long cacheItemIndexroutes = cache.get(routesItem);
        if (cacheItemIndexroutes == null) {
          cacheItemIndexroutes = com_syrolix_bivy_model_RouteRealmProxy.insertOrUpdate(realm, routesItem, cache);
        }
        routesOsList.setRow(i, cacheItemIndexroutes);
      }
    } else {
      routesOsList.removeAll();
      if (routesList != null) {
        for (Route routesItem : routesList) {
          Long cacheItemIndexroutes = cache.get(routesItem);
          if (cacheItemIndexroutes == null) {
            cacheItemIndexroutes = com_syrolix_bivy_model_RouteRealmProxy.insertOrUpdate(realm, routesItem, cache);
          }
          routesOsList.addRow(cacheItemIndexroutes);
        }
      }
    }
    String realmGet$searchName = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$searchName();
    if (realmGet$searchName != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.searchNameColKey, rowIndex, realmGet$searchName, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.searchNameColKey, rowIndex, false);
    }
    String realmGet$name = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$name();
    if (realmGet$name != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, realmGet$name, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, rowIndex, false);
    }
    String realmGet$season = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$season();
    if (realmGet$season != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.seasonColKey, rowIndex, realmGet$season, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.seasonColKey, rowIndex, false);
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.qualityColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$quality(), false);
    Table.nativeSetDouble(tableNativePtr, columnInfo.popularityColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$popularity(), false);
    String realmGet$difficulty = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$difficulty();
    if (realmGet$difficulty != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.difficultyColKey, rowIndex, realmGet$difficulty, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.difficultyColKey, rowIndex, false);
    }
    String realmGet$city = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$city();
    if (realmGet$city != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.cityColKey, rowIndex, realmGet$city, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.cityColKey, rowIndex, false);
    }
    String realmGet$state = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$state();
    if (realmGet$state != null) {
      Table.nativeSetString(tableNativePtr, columnInfo.stateColKey, rowIndex, realmGet$state, false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.stateColKey, rowIndex, false);
    }
    Table.nativeSetDouble(tableNativePtr, columnInfo.durationColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$duration(), false);
    Table.nativeSetDouble(tableNativePtr, columnInfo.lengthColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$length(), false);
    Table.nativeSetDouble(tableNativePtr, columnInfo.elevationChangeColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$elevationChange(), false);

    AdventureType primaryAdventureTypeObj = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$primaryAdventureType();
    if (primaryAdventureTypeObj != null) {
      Long cachePrimaryAdventureType = cache.get(primaryAdventureTypeObj);
      if (cachePrimaryAdventureType == null) {
        cachePrimaryAdventureType = com_syrolix_bivy_model_AdventureTypeRealmProxy.insertOrUpdate(realm, primaryAdventureTypeObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.primaryAdventureTypeColKey, rowIndex, cachePrimaryAdventureType, false);
    }  else {
      Table.nativeNullifyLink(tableNativePtr, columnInfo.primaryAdventureTypeColKey, rowIndex);
    }

    AdventureDetails adventureDetailsObj = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$adventureDetails();
    if (adventureDetailsObj != null) {
      Long cacheadventureDetails = cache.get(adventureDetailsObj);
      if (cacheadventureDetails == null) {
        cacheadventureDetails = com_syrolix_bivy_model_AdventureDetailsRealmProxy.insertOrUpdate(realm, adventureDetailsObj, cache);
      }
      Table.nativeSetLink(tableNativePtr, columnInfo.adventureDetailsColKey, rowIndex, cacheadventureDetails, false);
    }  else {
      Table.nativeNullifyLink(tableNativePtr, columnInfo.adventureDetailsColKey, rowIndex);
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.keyPhotoIdColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$keyPhotoId(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.outNBackColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$outNBack(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.uploadedColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$uploaded(), false);
    Table.nativeSetBoolean(tableNativePtr, columnInfo.localColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$local(), false);

    OsList commentsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.commentsColKey);
    RealmList<Comment> commentsList = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$comments();
    if (commentsList != null && commentsList.size() == commentsOsList.size()) {
      int objects = commentsList.size();
      for (int i = 0; i < objects; i++) {
        Comment commentsItem = commentsList.get(i);
        Long cacheItemIndexcomments = cache.get(commentsItem);
        if (cacheItemIndexcomments == null) {
          cacheItemIndexcomments = com_syrolix_bivy_model_CommentRealmProxy.insertOrUpdate(realm, commentsItem, cache);
        }
        commentsOsList.setRow(i, cacheItemIndexcomments);
      }
    } else {
      commentsOsList.removeAll();
      if (commentsList != null) {
        for (Comment commentsItem : commentsList) {
          Long cacheItemIndexcomments = cache.get(commentsItem);
          if (cacheItemIndexcomments == null) {
            cacheItemIndexcomments = com_syrolix_bivy_model_CommentRealmProxy.insertOrUpdate(realm, commentsItem, cache);
          }
          commentsOsList.addRow(cacheItemIndexcomments);
        }
      }
    }
    Table.nativeSetLong(tableNativePtr, columnInfo.trackUserIdColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$trackUserId(), false);
    java.util.Date realmGet$dateCreated = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$dateCreated();
    if (realmGet$dateCreated != null) {
      Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateCreatedColKey, rowIndex, realmGet$dateCreated.getTime(), false);
    } else {
      Table.nativeSetNull(tableNativePtr, columnInfo.dateCreatedColKey, rowIndex, false);
    }
    // Returns the key of the reused or new row.
    return rowIndex;
  }

  /**
   * Batch form of insertOrUpdate with the table and column keys fetched once. The skip and cache
   * rules are those of the batch insert, but matching keys are overwritten instead of rejected.
   */
  public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel,Long> cache) {
    Table table = realm.getTable(Adventure.class);
    long tableNativePtr = table.getNativePtr();
    AdventureColumnInfo columnInfo = (AdventureColumnInfo) realm.getSchema().getColumnInfo(Adventure.class);
    long pkColumnKey = columnInfo.primaryKeyIdColKey;
    Adventure object = null;
    while (objects.hasNext()) {
      object = (Adventure) objects.next();
      if(cache.containsKey(object)) {
        continue;
      }
      // Live proxies of this realm are only recorded, not rewritten.
      if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
        cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
        continue;
      }
      String primaryKeyValue = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$primaryKeyId();
      long rowIndex = Table.NO_MATCH;
      if (primaryKeyValue == null) {
        rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnKey);
      } else {
        rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnKey, primaryKeyValue);
      }
      if (rowIndex == Table.NO_MATCH) {
        rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnKey, primaryKeyValue);
      }
      // Cached before lists and links are followed, so a relation that leads back to this object
      // resolves to this row.
      cache.put(object, rowIndex);
      Table.nativeSetLong(tableNativePtr, columnInfo.idColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$id(), false);
      String realmGet$description = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$description();
      if (realmGet$description != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.descriptionColKey, rowIndex, realmGet$description, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.descriptionColKey, rowIndex, false);
      }
      Table.nativeSetDouble(tableNativePtr, columnInfo.latitudeColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$latitude(), false);
      Table.nativeSetDouble(tableNativePtr, columnInfo.longitudeColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$longitude(), false);
      Table.nativeSetLong(tableNativePtr, columnInfo.primaryTypeIdColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$primaryTypeId(), false);
      Table.nativeSetLong(tableNativePtr, columnInfo.difficultyIndexColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$difficultyIndex(), false);

      OsList adventureTypesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.adventureTypesColKey);
      RealmList<AdventureType> adventureTypesList = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$adventureTypes();
      if (adventureTypesList != null && adventureTypesList.size() == adventureTypesOsList.size()) {
        // Per-list count names avoid clashing with the iterator parameter called objects.
        int objectsadventureTypes = adventureTypesList.size();
        for (int i = 0; i < objectsadventureTypes; i++) {
          AdventureType adventureTypesItem = adventureTypesList.get(i);
          Long cacheItemIndexadventureTypes = cache.get(adventureTypesItem);
          if (cacheItemIndexadventureTypes == null) {
            cacheItemIndexadventureTypes = com_syrolix_bivy_model_AdventureTypeRealmProxy.insertOrUpdate(realm, adventureTypesItem, cache);
          }
          adventureTypesOsList.setRow(i, cacheItemIndexadventureTypes);
        }
      } else {
        adventureTypesOsList.removeAll();
        if (adventureTypesList != null) {
          for (AdventureType adventureTypesItem : adventureTypesList) {
            Long cacheItemIndexadventureTypes = cache.get(adventureTypesItem);
            if (cacheItemIndexadventureTypes == null) {
              cacheItemIndexadventureTypes = com_syrolix_bivy_model_AdventureTypeRealmProxy.insertOrUpdate(realm, adventureTypesItem, cache);
            }
            adventureTypesOsList.addRow(cacheItemIndexadventureTypes);
          }
        }
      }

      OsList featuresOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.featuresColKey);
      RealmList<Feature> featuresList = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$features();
      if (featuresList != null && featuresList.size() == featuresOsList.size()) {
        int objectsfeatures = featuresList.size();
        for (int i = 0; i < objectsfeatures; i++) {
          Feature featuresItem = featuresList.get(i);
          Long cacheItemIndexfeatures = cache.get(featuresItem);
          if (cacheItemIndexfeatures == null) {
            cacheItemIndexfeatures = com_syrolix_bivy_model_FeatureRealmProxy.insertOrUpdate(realm, featuresItem, cache);
          }
          featuresOsList.setRow(i, cacheItemIndexfeatures);
        }
      } else {
        featuresOsList.removeAll();
        if (featuresList != null) {
          for (Feature featuresItem : featuresList) {
            Long cacheItemIndexfeatures = cache.get(featuresItem);
            if (cacheItemIndexfeatures == null) {
              cacheItemIndexfeatures = com_syrolix_bivy_model_FeatureRealmProxy.insertOrUpdate(realm, featuresItem, cache);
            }
            featuresOsList.addRow(cacheItemIndexfeatures);
          }
        }
      }
      Table.nativeSetLong(tableNativePtr, columnInfo.origIdColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$origId(), false);
      OsList routesOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.routesColKey);
      RealmList<Route> routesList = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$routes();
      if (routesList != null && routesList.size() == routesOsList.size()) {
        int objectsroutes = routesList.size();
        for (int i = 0; i < objectsroutes; i++) {
          Route routesItem = routesList.get(i);
          Long cacheItemIndexroutes = cache.get(routesItem);
          if (cacheItemIndexroutes == null) {
            cacheItemIndexroutes = com_syrolix_bivy_model_RouteRealmProxy.insertOrUpdate(realm, routesItem, cache);
          }
          routesOsList.setRow(i, cacheItemIndexroutes);
        }
      } else {
        routesOsList.removeAll();
        if (routesList != null) {
          for (Route routesItem : routesList) {
            Long cacheItemIndexroutes = cache.get(routesItem);
            if (cacheItemIndexroutes == null) {
              cacheItemIndexroutes = com_syrolix_bivy_model_RouteRealmProxy.insertOrUpdate(realm, routesItem, cache);
            }
            routesOsList.addRow(cacheItemIndexroutes);
          }
        }
      }
      String realmGet$searchName = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$searchName();
      if (realmGet$searchName != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.searchNameColKey, rowIndex, realmGet$searchName, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.searchNameColKey, rowIndex, false);
      }
      String realmGet$name = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$name();
      if (realmGet$name != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.nameColKey, rowIndex, realmGet$name, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.nameColKey, rowIndex, false);
      }
      String realmGet$season = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$season();
      if (realmGet$season != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.seasonColKey, rowIndex, realmGet$season, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.seasonColKey, rowIndex, false);
      }
      Table.nativeSetLong(tableNativePtr, columnInfo.qualityColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$quality(), false);
      Table.nativeSetDouble(tableNativePtr, columnInfo.popularityColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$popularity(), false);
      String realmGet$difficulty = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$difficulty();
      if (realmGet$difficulty != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.difficultyColKey, rowIndex, realmGet$difficulty, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.difficultyColKey, rowIndex, false);
      }
      String realmGet$city = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$city();
      if (realmGet$city != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.cityColKey, rowIndex, realmGet$city, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.cityColKey, rowIndex, false);
      }
      String realmGet$state = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$state();
      if (realmGet$state != null) {
        Table.nativeSetString(tableNativePtr, columnInfo.stateColKey, rowIndex, realmGet$state, false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.stateColKey, rowIndex, false);
      }
      Table.nativeSetDouble(tableNativePtr, columnInfo.durationColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$duration(), false);
      Table.nativeSetDouble(tableNativePtr, columnInfo.lengthColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$length(), false);
      Table.nativeSetDouble(tableNativePtr, columnInfo.elevationChangeColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$elevationChange(), false);

      AdventureType primaryAdventureTypeObj = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$primaryAdventureType();
      if (primaryAdventureTypeObj != null) {
        Long cachePrimaryAdventureType = cache.get(primaryAdventureTypeObj);
        if (cachePrimaryAdventureType == null) {
          cachePrimaryAdventureType = com_syrolix_bivy_model_AdventureTypeRealmProxy.insertOrUpdate(realm, primaryAdventureTypeObj, cache);
        }
        Table.nativeSetLink(tableNativePtr, columnInfo.primaryAdventureTypeColKey, rowIndex, cachePrimaryAdventureType, false);
      } else {
        Table.nativeNullifyLink(tableNativePtr, columnInfo.primaryAdventureTypeColKey, rowIndex);
      }

      AdventureDetails adventureDetailsObj = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$adventureDetails();
      if (adventureDetailsObj != null) {
        Long cacheadventureDetails = cache.get(adventureDetailsObj);
        if (cacheadventureDetails == null) {
          cacheadventureDetails = com_syrolix_bivy_model_AdventureDetailsRealmProxy.insertOrUpdate(realm, adventureDetailsObj, cache);
        }
        Table.nativeSetLink(tableNativePtr, columnInfo.adventureDetailsColKey, rowIndex, cacheadventureDetails, false);
      } else {
        Table.nativeNullifyLink(tableNativePtr, columnInfo.adventureDetailsColKey, rowIndex);
      }
      Table.nativeSetLong(tableNativePtr, columnInfo.keyPhotoIdColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$keyPhotoId(), false);
      Table.nativeSetBoolean(tableNativePtr, columnInfo.outNBackColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$outNBack(), false);
      Table.nativeSetBoolean(tableNativePtr, columnInfo.uploadedColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$uploaded(), false);
      Table.nativeSetBoolean(tableNativePtr, columnInfo.localColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$local(), false);

      OsList commentsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.commentsColKey);
      RealmList<Comment> commentsList = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$comments();
      if (commentsList != null && commentsList.size() == commentsOsList.size()) {
        int objectscomments = commentsList.size();
        for (int i = 0; i < objectscomments; i++) {
          Comment commentsItem = commentsList.get(i);
          Long cacheItemIndexcomments = cache.get(commentsItem);
          if (cacheItemIndexcomments == null) {
            cacheItemIndexcomments = com_syrolix_bivy_model_CommentRealmProxy.insertOrUpdate(realm, commentsItem, cache);
          }
          commentsOsList.setRow(i, cacheItemIndexcomments);
        }
      } else {
        commentsOsList.removeAll();
        if (commentsList != null) {
          for (Comment commentsItem : commentsList) {
            Long cacheItemIndexcomments = cache.get(commentsItem);
            if (cacheItemIndexcomments == null) {
              cacheItemIndexcomments = com_syrolix_bivy_model_CommentRealmProxy.insertOrUpdate(realm, commentsItem, cache);
            }
            commentsOsList.addRow(cacheItemIndexcomments);
          }
        }
      }
      Table.nativeSetLong(tableNativePtr, columnInfo.trackUserIdColKey, rowIndex, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$trackUserId(), false);
      java.util.Date realmGet$dateCreated = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$dateCreated();
      if (realmGet$dateCreated != null) {
        Table.nativeSetTimestamp(tableNativePtr, columnInfo.dateCreatedColKey, rowIndex, realmGet$dateCreated.getTime(), false);
      } else {
        Table.nativeSetNull(tableNativePtr, columnInfo.dateCreatedColKey, rowIndex, false);
      }
    }
  }

  /**
   * Wraps an existing row in a proxy. The context is set right before the constructor because
   * realm$injectObjectContext reads it there. It is cleared right after so the next construction
   * on this thread starts empty. false means construction-time setters do not write to the row.
   */
  @SuppressWarnings("cast")
  public static com_syrolix_bivy_model_AdventureRealmProxy newProxyInstance(BaseRealm realm,
      Row row) {
    // The new proxy does not accept default values
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    objectContext.set(realm, row, realm.getSchema().getColumnInfo(Adventure.class), false, Collections.<String>emptyList());
    com_syrolix_bivy_model_AdventureRealmProxy obj = new com_syrolix_bivy_model_AdventureRealmProxy();
    objectContext.clear();
    return obj;
  }

  /**
   * Returns a managed Adventure for object. A live proxy of this same realm file is returned
   * unchanged, and one whose realm belongs to another thread is rejected. Otherwise the cache is
   * consulted first. When update is true the key column is then searched: a hit wraps the existing
   * row and passes it to update, while a miss, or update false, falls back to copy, which creates
   * a new row.
   */
  public static Adventure copyOrUpdate(Realm realm, AdventureColumnInfo columnInfo, Adventure object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
    if (object instanceof RealmObjectProxy) {
      final RealmObjectProxy cachedRealmObject = (RealmObjectProxy) object;
      if (!RealmObject.isFrozen(cachedRealmObject) && cachedRealmObject.realmGet$proxyState().getRealm$realm() != null) {
        final BaseRealm otherRealm = cachedRealmObject.realmGet$proxyState().getRealm$realm();
        // The thread check comes first, so an object from another thread is refused even if it
        // belongs to the same file.
        if (otherRealm.threadId != realm.threadId) {
          throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Same file and same thread: the object is already managed here and needs no copying.
        if (otherRealm.getPath().equals(realm.getPath())) {
          return object;
        }
      }
    }
    final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
    RealmObjectProxy cachedRealmObject = cache.get(object);
    // A cache hit returns the copy made earlier in this operation, so an object referenced twice
    // in a graph maps to one managed object.
    if (cachedRealmObject != null) {
      return (Adventure) cachedRealmObject;
    }

    com_syrolix_bivy_model_AdventureRealmProxy realmObject = null;
    boolean canUpdate = update;
    if (canUpdate) {
      Table table = realm.getTable(Adventure.class);
      long pkColumnKey = columnInfo.primaryKeyIdColKey;
      String value = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) object).realmGet$primaryKeyId();
      long objKey = Table.NO_MATCH;
      if (value == null) {
        objKey = table.findFirstNull(pkColumnKey);
      } else {
        objKey = table.findFirstString(pkColumnKey, value);
      }
      if (objKey == Table.NO_MATCH) {
        // No stored row has this key, so the object is copied instead. copy still receives the
        // caller's update flag and passes it to nested objects.
        canUpdate = false;
      } else {
        try {
          objectContext.set(realm, table.getUncheckedRow(objKey), columnInfo, false, Collections.<String> emptyList());
          realmObject = new com_syrolix_bivy_model_AdventureRealmProxy();
          // Cached before update walks the relations, so a relation that leads back to this object
          // resolves to realmObject.
          cache.put(object, (RealmObjectProxy) realmObject);
        } finally {
          objectContext.clear();
        }
      }
    }
    return (canUpdate) ? update(realm, columnInfo, realmObject, object, cache, flags) : copy(realm, columnInfo, object, update, cache, flags);
  }

  /**
   * Creates a new row from every scalar column of newObject in one builder call, wraps it and
   * caches the wrapper, then sets the four lists and two links. Relation targets come from the
   * cache or from their class's copyOrUpdate, using the same update flag and cache. Returns the
   * new proxy.
   */
  public static Adventure copy(Realm realm, AdventureColumnInfo columnInfo, Adventure newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
    RealmObjectProxy cachedRealmObject = cache.get(newObject);
    if (cachedRealmObject != null) {
      return (Adventure) cachedRealmObject;
    }

    Table table = realm.getTable(Adventure.class);
    // The import flags are handed to the builder unchanged.
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);

    // The primary key goes in with the other columns because the builder creates the object with
    // all of these values in one step.
    builder.addString(columnInfo.primaryKeyIdColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$primaryKeyId());
    builder.addInteger(columnInfo.idColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$id());
    builder.addString(columnInfo.descriptionColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$description());
    builder.addDouble(columnInfo.latitudeColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$latitude());
    builder.addDouble(columnInfo.longitudeColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$longitude());
    builder.addInteger(columnInfo.primaryTypeIdColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$primaryTypeId());
    builder.addInteger(columnInfo.difficultyIndexColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$difficultyIndex());
    builder.addInteger(columnInfo.origIdColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$origId());
    builder.addString(columnInfo.searchNameColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$searchName());
    builder.addString(columnInfo.nameColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$name());
    builder.addString(columnInfo.seasonColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$season());
    builder.addInteger(columnInfo.qualityColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$quality());
    builder.addDouble(columnInfo.popularityColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$popularity());
    builder.addString(columnInfo.difficultyColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$difficulty());
    builder.addString(columnInfo.cityColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$city());
    builder.addString(columnInfo.stateColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$state());
    builder.addDouble(columnInfo.durationColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$duration());
    builder.addDouble(columnInfo.lengthColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$length());
    builder.addDouble(columnInfo.elevationChangeColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$elevationChange());
    builder.addInteger(columnInfo.keyPhotoIdColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$keyPhotoId());
    builder.addBoolean(columnInfo.outNBackColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$outNBack());
    builder.addBoolean(columnInfo.uploadedColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$uploaded());
    builder.addBoolean(columnInfo.localColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$local());
    builder.addInteger(columnInfo.trackUserIdColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$trackUserId());
    builder.addDate(columnInfo.dateCreatedColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$dateCreated());

    // Create the underlying object and cache it before setting any object/objectlist references
    // This will allow us to break any circular dependencies by using the object cache.
    com_syrolix_bivy_model_AdventureRealmProxy realmObjectCopy = newProxyInstance(realm, builder.createNewObject());
    cache.put(newObject, realmObjectCopy);
    RealmList<AdventureType> adventureTypesList = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$adventureTypes();
    if (adventureTypesList != null) {
      RealmList<AdventureType> adventureTypesRealmList = realmObjectCopy.realmGet$adventureTypes();
      // Cleared before appending so the copy holds exactly the source's elements, in the source's
      // order.
      adventureTypesRealmList.clear();
      for (int i = 0; i < adventureTypesList.size(); i++) {
        AdventureType adventureTypesItem = adventureTypesList.get(i);
        // An element already copied in this operation is reused instead of being copied again.
        AdventureType cacheadventureTypes = (AdventureType) cache.get(adventureTypesItem);
        if (cacheadventureTypes != null) {
          adventureTypesRealmList.add(cacheadventureTypes);
        } else {
          adventureTypesRealmList.add(com_syrolix_bivy_model_AdventureTypeRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_AdventureTypeRealmProxy.AdventureTypeColumnInfo) realm.getSchema().getColumnInfo(AdventureType.class), adventureTypesItem, update, cache, flags));
        }
      }
    }

    RealmList<Feature> featuresList = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$features();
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

    RealmList<Route> routesList = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$routes();
    if (routesList != null) {
      RealmList<Route> routesRealmList = realmObjectCopy.realmGet$routes();
      routesRealmList.clear();
      for (int i = 0; i < routesList.size(); i++) {
        Route routesItem = routesList.get(i);
        Route cacheroutes = (Route) cache.get(routesItem);
        if (cacheroutes != null) {
          routesRealmList.add(cacheroutes);
        } else {
          routesRealmList.add(com_syrolix_bivy_model_RouteRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_RouteRealmProxy.RouteColumnInfo) realm.getSchema().getColumnInfo(Route.class), routesItem, update, cache, flags));
        }
      }
    }

    AdventureType primaryAdventureTypeObj = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$primaryAdventureType();
    // A null source link is written as null on the copy.
    if (primaryAdventureTypeObj == null) {
      realmObjectCopy.realmSet$primaryAdventureType(null);
    } else {
      AdventureType cacheprimaryAdventureType = (AdventureType) cache.get(primaryAdventureTypeObj);
      if (cacheprimaryAdventureType != null) {
        realmObjectCopy.realmSet$primaryAdventureType(cacheprimaryAdventureType);
      } else {
        realmObjectCopy.realmSet$primaryAdventureType(com_syrolix_bivy_model_AdventureTypeRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_AdventureTypeRealmProxy.AdventureTypeColumnInfo) realm.getSchema().getColumnInfo(AdventureType.class), primaryAdventureTypeObj, update, cache, flags));
      }
    }

    AdventureDetails adventureDetailsObj = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$adventureDetails();
    if (adventureDetailsObj == null) {
      realmObjectCopy.realmSet$adventureDetails(null);
    } else {
      AdventureDetails cacheadventureDetails = (AdventureDetails) cache.get(adventureDetailsObj);
      if (cacheadventureDetails != null) {
        realmObjectCopy.realmSet$adventureDetails(cacheadventureDetails);
      } else {
        realmObjectCopy.realmSet$adventureDetails(com_syrolix_bivy_model_AdventureDetailsRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_AdventureDetailsRealmProxy.AdventureDetailsColumnInfo) realm.getSchema().getColumnInfo(AdventureDetails.class), adventureDetailsObj, update, cache, flags));
      }
    }

    RealmList<Comment> commentsList = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$comments();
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

    // Returns the managed copy with its scalar columns and every relation set.
    return realmObjectCopy;
  }

  /**
   * Builds an unmanaged copy of a managed Adventure, following relations down to maxDepth levels.
   * Returns null for a null object or when currentDepth exceeds maxDepth. At maxDepth, lists
   * become null instead of being read. The cache maps each managed object to its unmanaged copy
   * and to the smallest depth at which that copy was filled, so shared objects are copied once and
   * cycles end.
   */
  public static Adventure createDetachedCopy(Adventure realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
    if (currentDepth > maxDepth || realmObject == null) {
      return null;
    }
    CacheData<RealmModel> cachedObject = cache.get(realmObject);
    Adventure unmanagedObject;
    if (cachedObject == null) {
      unmanagedObject = new Adventure();
      // Registered before any relation is followed, so a cycle back to this object finds the copy
      // in progress.
      cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
    } else {
      // A copy made at the same or a smaller depth already reached at least as deep, so it is
      // reused. Otherwise the same unmanaged instance is refilled from this shallower depth and
      // its minDepth lowered. Example: first reached at depth 2 with maxDepth 2, its lists were
      // set to null; reached again at depth 1, 1 < 2, so it is refilled and its lists are now
      // copied.
      if (currentDepth >= cachedObject.minDepth) {
        return (Adventure) cachedObject.object;
      }
      unmanagedObject = (Adventure) cachedObject.object;
      cachedObject.minDepth = currentDepth;
    }
    Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
    unmanagedObject.realmSet$primaryKeyId(((com_syrolix_bivy_model_AdventureRealmProxyInterface) realmObject).realmGet$primaryKeyId());
    unmanagedObject.realmSet$id(((com_syrolix_bivy_model_AdventureRealmProxyInterface) realmObject).realmGet$id());
    unmanagedObject.realmSet$description(((com_syrolix_bivy_model_AdventureRealmProxyInterface) realmObject).realmGet$description());
    unmanagedObject.realmSet$latitude(((com_syrolix_bivy_model_AdventureRealmProxyInterface) realmObject).realmGet$latitude());
    unmanagedObject.realmSet$longitude(((com_syrolix_bivy_model_AdventureRealmProxyInterface) realmObject).realmGet$longitude());
    unmanagedObject.realmSet$primaryTypeId(((com_syrolix_bivy_model_AdventureRealmProxyInterface) realmObject).realmGet$primaryTypeId());
    unmanagedObject.realmSet$difficultyIndex(((com_syrolix_bivy_model_AdventureRealmProxyInterface) realmObject).realmGet$difficultyIndex());
    // Deep copy of adventureTypes
    if (currentDepth == maxDepth) {
      // At the depth limit the list is set to null, not to an empty list.
      unmanagedObject.realmSet$adventureTypes(null);
    } else {
      RealmList<AdventureType> managedadventureTypesList = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) realmObject).realmGet$adventureTypes();
      RealmList<AdventureType> unmanagedadventureTypesList = new RealmList<AdventureType>();
      unmanagedObject.realmSet$adventureTypes(unmanagedadventureTypesList);
      // List elements are copied one level deeper; an element's copy returns null once that depth
      // passes maxDepth.
      int nextDepth = currentDepth + 1;
      int size = managedadventureTypesList.size();
      for (int i = 0; i < size; i++) {
        AdventureType item = com_syrolix_bivy_model_AdventureTypeRealmProxy.createDetachedCopy(managedadventureTypesList.get(i), nextDepth, maxDepth, cache);
        unmanagedadventureTypesList.add(item);
      }
    }

    // Deep copy of features
    if (currentDepth == maxDepth) {
      unmanagedObject.realmSet$features(null);
    } else {
      RealmList<Feature> managedfeaturesList = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) realmObject).realmGet$features();
      RealmList<Feature> unmanagedfeaturesList = new RealmList<Feature>();
      unmanagedObject.realmSet$features(unmanagedfeaturesList);
      int nextDepth = currentDepth + 1;
      int size = managedfeaturesList.size();
      for (int i = 0; i < size; i++) {
        Feature item = com_syrolix_bivy_model_FeatureRealmProxy.createDetachedCopy(managedfeaturesList.get(i), nextDepth, maxDepth, cache);
        unmanagedfeaturesList.add(item);
      }
    }

    unmanagedObject.realmSet$origId(((com_syrolix_bivy_model_AdventureRealmProxyInterface) realmObject).realmGet$origId());
    // Deep copy of routes
    if (currentDepth == maxDepth) {
      unmanagedObject.realmSet$routes(null);
    } else {
      RealmList<Route> managedroutesList = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) realmObject).realmGet$routes();
      RealmList<Route> unmanagedroutesList = new RealmList<Route>();
      unmanagedObject.realmSet$routes(unmanagedroutesList);
      int nextDepth = currentDepth + 1;
      int size = managedroutesList.size();
      for (int i = 0; i < size; i++) {
        Route item = com_syrolix_bivy_model_RouteRealmProxy.createDetachedCopy(managedroutesList.get(i), nextDepth, maxDepth, cache);
        unmanagedroutesList.add(item);
      }
    }

    unmanagedObject.realmSet$searchName(((com_syrolix_bivy_model_AdventureRealmProxyInterface) realmObject).realmGet$searchName());
    unmanagedObject.realmSet$name(((com_syrolix_bivy_model_AdventureRealmProxyInterface) realmObject).realmGet$name());
    unmanagedObject.realmSet$season(((com_syrolix_bivy_model_AdventureRealmProxyInterface) realmObject).realmGet$season());
    unmanagedObject.realmSet$quality(((com_syrolix_bivy_model_AdventureRealmProxyInterface) realmObject).realmGet$quality());
    unmanagedObject.realmSet$popularity(((com_syrolix_bivy_model_AdventureRealmProxyInterface) realmObject).realmGet$popularity());
    unmanagedObject.realmSet$difficulty(((com_syrolix_bivy_model_AdventureRealmProxyInterface) realmObject).realmGet$difficulty());
    unmanagedObject.realmSet$city(((com_syrolix_bivy_model_AdventureRealmProxyInterface) realmObject).realmGet$city());
    unmanagedObject.realmSet$state(((com_syrolix_bivy_model_AdventureRealmProxyInterface) realmObject).realmGet$state());
    unmanagedObject.realmSet$duration(((com_syrolix_bivy_model_AdventureRealmProxyInterface) realmObject).realmGet$duration());
    unmanagedObject.realmSet$length(((com_syrolix_bivy_model_AdventureRealmProxyInterface) realmObject).realmGet$length());
    unmanagedObject.realmSet$elevationChange(((com_syrolix_bivy_model_AdventureRealmProxyInterface) realmObject).realmGet$elevationChange());
    // Deep copy of primaryAdventureType
    unmanagedObject.realmSet$primaryAdventureType(com_syrolix_bivy_model_AdventureTypeRealmProxy.createDetachedCopy(((com_syrolix_bivy_model_AdventureRealmProxyInterface) realmObject).realmGet$primaryAdventureType(), currentDepth + 1, maxDepth, cache));
    // Deep copy of adventureDetails
    unmanagedObject.realmSet$adventureDetails(com_syrolix_bivy_model_AdventureDetailsRealmProxy.createDetachedCopy(((com_syrolix_bivy_model_AdventureRealmProxyInterface) realmObject).realmGet$adventureDetails(), currentDepth + 1, maxDepth, cache));
    // Scalar columns are copied at every depth; only relations are limited by maxDepth.
    unmanagedObject.realmSet$keyPhotoId(((com_syrolix_bivy_model_AdventureRealmProxyInterface) realmObject).realmGet$keyPhotoId());
    unmanagedObject.realmSet$outNBack(((com_syrolix_bivy_model_AdventureRealmProxyInterface) realmObject).realmGet$outNBack());
    unmanagedObject.realmSet$uploaded(((com_syrolix_bivy_model_AdventureRealmProxyInterface) realmObject).realmGet$uploaded());
    unmanagedObject.realmSet$local(((com_syrolix_bivy_model_AdventureRealmProxyInterface) realmObject).realmGet$local());
    // Deep copy of comments
    if (currentDepth == maxDepth) {
      unmanagedObject.realmSet$comments(null);
    } else {
      RealmList<Comment> managedcommentsList = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) realmObject).realmGet$comments();
      RealmList<Comment> unmanagedcommentsList = new RealmList<Comment>();
      unmanagedObject.realmSet$comments(unmanagedcommentsList);
      int nextDepth = currentDepth + 1;
      int size = managedcommentsList.size();
      for (int i = 0; i < size; i++) {
        Comment item = com_syrolix_bivy_model_CommentRealmProxy.createDetachedCopy(managedcommentsList.get(i), nextDepth, maxDepth, cache);
        unmanagedcommentsList.add(item);
      }
    }

    unmanagedObject.realmSet$trackUserId(((com_syrolix_bivy_model_AdventureRealmProxyInterface) realmObject).realmGet$trackUserId());
    unmanagedObject.realmSet$dateCreated(((com_syrolix_bivy_model_AdventureRealmProxyInterface) realmObject).realmGet$dateCreated());
    // Returns the copy, which has no realm and no row behind it.
    return unmanagedObject;
  }

  /**
   * Overwrites the existing row wrapped by realmObject with every column of newObject and returns
   * realmObject. Relation targets are resolved first, each from the cache or through its class's
   * copyOrUpdate with update forced to true. A null list becomes an empty list and a null link is
   * written as null, so the stored row fully reflects newObject.
   */
  public static Adventure update(Realm realm, AdventureColumnInfo columnInfo, Adventure realmObject, Adventure newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
    Table table = realm.getTable(Adventure.class);
    OsObjectBuilder builder = new OsObjectBuilder(table, flags);

    // The key is written as well; it equals the stored key because copyOrUpdate found this row by
    // it.
    builder.addString(columnInfo.primaryKeyIdColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$primaryKeyId());
    builder.addInteger(columnInfo.idColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$id());
    builder.addString(columnInfo.descriptionColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$description());
    builder.addDouble(columnInfo.latitudeColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$latitude());
    builder.addDouble(columnInfo.longitudeColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$longitude());
    builder.addInteger(columnInfo.primaryTypeIdColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$primaryTypeId());
    builder.addInteger(columnInfo.difficultyIndexColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$difficultyIndex());
    RealmList<AdventureType> adventureTypesList = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$adventureTypes();
    if (adventureTypesList != null) {
      RealmList<AdventureType> managedadventureTypesList = new RealmList<AdventureType>();
      for (int i = 0; i < adventureTypesList.size(); i++) {
        AdventureType adventureTypesItem = adventureTypesList.get(i);
        AdventureType cacheadventureTypes = (AdventureType) cache.get(adventureTypesItem);
        if (cacheadventureTypes != null) {
          managedadventureTypesList.add(cacheadventureTypes);
        } else {
          // update is passed as true here whatever the caller's flag was.
          managedadventureTypesList.add(com_syrolix_bivy_model_AdventureTypeRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_AdventureTypeRealmProxy.AdventureTypeColumnInfo) realm.getSchema().getColumnInfo(AdventureType.class), adventureTypesItem, true, cache, flags));
        }
      }
      builder.addObjectList(columnInfo.adventureTypesColKey, managedadventureTypesList);
    } else {
      // A null list is stored as empty, removing any earlier elements.
      builder.addObjectList(columnInfo.adventureTypesColKey, new RealmList<AdventureType>());
    }

    RealmList<Feature> featuresList = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$features();
    if (featuresList != null) {
      RealmList<Feature> managedfeaturesList = new RealmList<Feature>();
      for (int i = 0; i < featuresList.size(); i++) {
        Feature featuresItem = featuresList.get(i);
        Feature cachefeatures = (Feature) cache.get(featuresItem);
        if (cachefeatures != null) {
          managedfeaturesList.add(cachefeatures);
        } else {
          managedfeaturesList.add(com_syrolix_bivy_model_FeatureRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_FeatureRealmProxy.FeatureColumnInfo) realm.getSchema().getColumnInfo(Feature.class), featuresItem, true, cache, flags));
        }
      }
      builder.addObjectList(columnInfo.featuresColKey, managedfeaturesList);
    } else {
      builder.addObjectList(columnInfo.featuresColKey, new RealmList<Feature>());
    }

    builder.addInteger(columnInfo.origIdColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$origId());
    RealmList<Route> routesList = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$routes();
    if (routesList != null) {
      RealmList<Route> managedroutesList = new RealmList<Route>();
      for (int i = 0; i < routesList.size(); i++) {
        Route routesItem = routesList.get(i);
        Route cacheroutes = (Route) cache.get(routesItem);
        if (cacheroutes != null) {
          managedroutesList.add(cacheroutes);
        } else {
          managedroutesList.add(com_syrolix_bivy_model_RouteRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_RouteRealmProxy.RouteColumnInfo) realm.getSchema().getColumnInfo(Route.class), routesItem, true, cache, flags));
        }
      }
      builder.addObjectList(columnInfo.routesColKey, managedroutesList);
    } else {
      builder.addObjectList(columnInfo.routesColKey, new RealmList<Route>());
    }

    builder.addString(columnInfo.searchNameColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$searchName());
    builder.addString(columnInfo.nameColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$name());
    builder.addString(columnInfo.seasonColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$season());
    builder.addInteger(columnInfo.qualityColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$quality());
    builder.addDouble(columnInfo.popularityColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$popularity());
    builder.addString(columnInfo.difficultyColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$difficulty());
    builder.addString(columnInfo.cityColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$city());
    builder.addString(columnInfo.stateColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$state());
    builder.addDouble(columnInfo.durationColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$duration());
    builder.addDouble(columnInfo.lengthColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$length());
    builder.addDouble(columnInfo.elevationChangeColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$elevationChange());
    AdventureType primaryAdventureTypeObj = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$primaryAdventureType();
    if (primaryAdventureTypeObj == null) {
      // addNull on a link column clears the stored link.
      builder.addNull(columnInfo.primaryAdventureTypeColKey);
    } else {
      AdventureType cacheprimaryAdventureType = (AdventureType) cache.get(primaryAdventureTypeObj);
      if (cacheprimaryAdventureType != null) {
        builder.addObject(columnInfo.primaryAdventureTypeColKey, cacheprimaryAdventureType);
      } else {
        builder.addObject(columnInfo.primaryAdventureTypeColKey, com_syrolix_bivy_model_AdventureTypeRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_AdventureTypeRealmProxy.AdventureTypeColumnInfo) realm.getSchema().getColumnInfo(AdventureType.class), primaryAdventureTypeObj, true, cache, flags));
      }
    }

    AdventureDetails adventureDetailsObj = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$adventureDetails();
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

    builder.addInteger(columnInfo.keyPhotoIdColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$keyPhotoId());
    builder.addBoolean(columnInfo.outNBackColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$outNBack());
    builder.addBoolean(columnInfo.uploadedColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$uploaded());
    builder.addBoolean(columnInfo.localColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$local());
    RealmList<Comment> commentsList = ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$comments();
    if (commentsList != null) {
      RealmList<Comment> managedcommentsList = new RealmList<Comment>();
      for (int i = 0; i < commentsList.size(); i++) {
        Comment commentsItem = commentsList.get(i);
        Comment cachecomments = (Comment) cache.get(commentsItem);
        if (cachecomments != null) {
          managedcommentsList.add(cachecomments);
        } else {
          managedcommentsList.add(com_syrolix_bivy_model_CommentRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_CommentRealmProxy.CommentColumnInfo) realm.getSchema().getColumnInfo(Comment.class), commentsItem, true, cache, flags));
        }
      }
      builder.addObjectList(columnInfo.commentsColKey, managedcommentsList);
    } else {
      builder.addObjectList(columnInfo.commentsColKey, new RealmList<Comment>());
    }

    builder.addInteger(columnInfo.trackUserIdColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$trackUserId());
    builder.addDate(columnInfo.dateCreatedColKey, ((com_syrolix_bivy_model_AdventureRealmProxyInterface) newObject).realmGet$dateCreated());

    // Adventure's own columns are written only by this call; nested objects were already saved by
    // the copyOrUpdate calls above.
    builder.updateExistingTopLevelObject();
    return realmObject;
  }

  /**
   * Two proxies are equal when their realms have the same path, the same frozen state and the same
   * version, and they point at the same object key in tables of the same name. An unmanaged
   * Adventure never equals a proxy because the runtime classes differ.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    com_syrolix_bivy_model_AdventureRealmProxy aAdventure = (com_syrolix_bivy_model_AdventureRealmProxy)o;

    final BaseRealm realm = proxyState.getRealm$realm();
    final BaseRealm otherRealm = aAdventure.proxyState.getRealm$realm();
    String path = realm.getPath();
    String otherPath = otherRealm.getPath();
    // Null-aware path comparison: two null paths count as equal.
    if (path == null ? otherPath != null : !path.equals(otherPath)) return false;
    if (realm.isFrozen() != otherRealm.isFrozen()) return false;
    // The same row seen from two snapshots at different versions compares unequal.
    if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
      return false;
    }

    String tableName = proxyState.getRow$realm().getTable().getName();
    String otherTableName = aAdventure.proxyState.getRow$realm().getTable().getName();
    if (tableName == null ? otherTableName != null : !tableName.equals(otherTableName)) return false;

    // Object keys are compared as long values; the same table and key means the same stored
    // object.
    if (proxyState.getRow$realm().getObjectKey() != aAdventure.proxyState.getRow$realm().getObjectKey()) return false;

    return true;
  }

  /**
   * Combines realm path, table name and object key with the usual 17/31 scheme. It leaves out
   * version and frozen state, which equals also compares, so equal proxies still get equal hashes.
   */
  @Override
  public int hashCode() {
    String realmName = proxyState.getRealm$realm().getPath();
    String tableName = proxyState.getRow$realm().getTable().getName();
    long rowIndex = proxyState.getRow$realm().getObjectKey();

    int result = 17;
    result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
    result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
    // Folds the 64-bit key into an int by xoring its two halves. Example: key 5 contributes 5; key
    // 2^32 gives (2^32 ^ 1) cast to int, which is 1.
    result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
    return result;
  }

  /**
   * Describes the proxy as "Adventure = proxy[...]" with one {name:value} entry per field. Lists
   * are shown only by element type and size, for example {routes:RealmList<Route>[3]}, and links
   * only by class name or "null". An object that is no longer valid yields "Invalid object".
   */
  @SuppressWarnings("ArrayToString")
  @Override
  public String toString() {
    // Checked first because every getter below would otherwise run against an invalid row.
    if (!RealmObject.isValid(this)) {
      return "Invalid object";
    }
    StringBuilder stringBuilder = new StringBuilder("Adventure = proxy[");
    stringBuilder.append("{primaryKeyId:");
    stringBuilder.append(realmGet$primaryKeyId() != null ? realmGet$primaryKeyId() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{id:");
    stringBuilder.append(realmGet$id());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{description:");
    stringBuilder.append(realmGet$description() != null ? realmGet$description() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{latitude:");
    stringBuilder.append(realmGet$latitude());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{longitude:");
    stringBuilder.append(realmGet$longitude());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{primaryTypeId:");
    stringBuilder.append(realmGet$primaryTypeId());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{difficultyIndex:");
    stringBuilder.append(realmGet$difficultyIndex());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{adventureTypes:");
    // List entries show only the size, e.g. RealmList<AdventureType>[2].
    stringBuilder.append("RealmList<AdventureType>[").append(realmGet$adventureTypes().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{features:");
    stringBuilder.append("RealmList<Feature>[").append(realmGet$features().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{origId:");
    stringBuilder.append(realmGet$origId());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{routes:");
    stringBuilder.append("RealmList<Route>[").append(realmGet$routes().size()).append("]");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{searchName:");
    stringBuilder.append(realmGet$searchName() != null ? realmGet$searchName() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{name:");
    stringBuilder.append(realmGet$name() != null ? realmGet$name() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{season:");
    stringBuilder.append(realmGet$season() != null ? realmGet$season() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{quality:");
    stringBuilder.append(realmGet$quality());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{popularity:");
    stringBuilder.append(realmGet$popularity());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{difficulty:");
    stringBuilder.append(realmGet$difficulty() != null ? realmGet$difficulty() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{city:");
    stringBuilder.append(realmGet$city() != null ? realmGet$city() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{state:");
    stringBuilder.append(realmGet$state() != null ? realmGet$state() : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{duration:");
    stringBuilder.append(realmGet$duration());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{length:");
    stringBuilder.append(realmGet$length());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{elevationChange:");
    stringBuilder.append(realmGet$elevationChange());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{primaryAdventureType:");
    stringBuilder.append(realmGet$primaryAdventureType() != null ? "AdventureType" : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{adventureDetails:");
    stringBuilder.append(realmGet$adventureDetails() != null ? "AdventureDetails" : "null");
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{keyPhotoId:");
    stringBuilder.append(realmGet$keyPhotoId());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{outNBack:");
    stringBuilder.append(realmGet$outNBack());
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
    stringBuilder.append("{trackUserId:");
    stringBuilder.append(realmGet$trackUserId());
    stringBuilder.append("}");
    stringBuilder.append(",");
    stringBuilder.append("{dateCreated:");
    // A Date is printed with Date.toString, whose text depends on the default time zone.
    stringBuilder.append(realmGet$dateCreated() != null ? realmGet$dateCreated() : "null");
    stringBuilder.append("}");
    stringBuilder.append("]");
    return stringBuilder.toString();
  }

  /**
   * Gives framework code access to this proxy's realm and row; the methods above use it to compare
   * realms and read object keys.
   */
  @Override
  public ProxyState<?> realmGet$proxyState() {
    return proxyState;
  }

  /**
   * Every getter first calls checkIfValid on the owning realm, then reads the column by the key
   * held in columnInfo.
   */
  @Override
  public String realmGet$primaryKeyId() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.primaryKeyIdColKey);
  }

  /**
   * During construction the call is ignored, leaving the key given at row creation in place.
   * Afterwards it always throws RealmException, after the realm validity check.
   */
  @Override
  public void realmSet$primaryKeyId(String value) {
    if (proxyState.isUnderConstruction()) {
      // default value of the field is used
      return;
    }
    proxyState.getRealm$realm().checkIfValid();
    throw new io.realm.exceptions.RealmException("Primary key field 'primaryKeyId' cannot be changed after object was created.");
  }

  /**
   * The INTEGER column is read as a long.
   */
  @Override
  public long realmGet$id() {
    proxyState.getRealm$realm().checkIfValid();
    return (long) proxyState.getRow$realm().getLong(columnInfo.idColKey);
  }

  /**
   * Setter pattern shared by the scalar fields. During construction the value is written only when
   * the context accepted default values, through Table with the default flag set to true.
   * Otherwise the realm is checked for validity and the value is written through the row.
   */
  @Override
  public void realmSet$id(long value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      // The last argument, true, marks this as a default-value write made during construction.
      row.getTable().setLong(columnInfo.idColKey, row.getObjectKey(), value, true);
    }else {
      proxyState.getRealm$realm().checkIfValid();
      // Normal mode: a plain row write after the validity check.
      proxyState.getRow$realm().setLong(columnInfo.idColKey, value);
    }
  }

  @Override
  public String realmGet$description() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.descriptionColKey);
  }

  @Override
  public void realmSet$description(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      // Nullable string: null is written with setNull, both during construction and in normal
      // mode.
      if (value == null) {
        row.getTable().setNull(columnInfo.descriptionColKey, row.getObjectKey(), true);
      } else {
        row.getTable().setString(columnInfo.descriptionColKey, row.getObjectKey(), value, true);
      }
    }else {
      proxyState.getRealm$realm().checkIfValid();
      if (value == null) {
        proxyState.getRow$realm().setNull(columnInfo.descriptionColKey);
      } else {
        proxyState.getRow$realm().setString(columnInfo.descriptionColKey, value);
      }
    }
  }

  /**
   * latitude and longitude are required DOUBLE columns, so these getters never see null.
   */
  @Override
  public double realmGet$latitude() {
    proxyState.getRealm$realm().checkIfValid();
    return (double) proxyState.getRow$realm().getDouble(columnInfo.latitudeColKey);
  }

  /**
   * Same construction and normal-mode split as realmSet$id, using setDouble.
   */
  @Override
  public void realmSet$latitude(double value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setDouble(columnInfo.latitudeColKey, row.getObjectKey(), value, true);
    }else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setDouble(columnInfo.latitudeColKey, value);
    }
  }

  @Override
  public double realmGet$longitude() {
    proxyState.getRealm$realm().checkIfValid();
    return (double) proxyState.getRow$realm().getDouble(columnInfo.longitudeColKey);
  }

  @Override
  public void realmSet$longitude(double value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setDouble(columnInfo.longitudeColKey, row.getObjectKey(), value, true);
    }else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setDouble(columnInfo.longitudeColKey, value);
    }
  }

  @Override
  public long realmGet$primaryTypeId() {
    proxyState.getRealm$realm().checkIfValid();
    return (long) proxyState.getRow$realm().getLong(columnInfo.primaryTypeIdColKey);
  }

  @Override
  public void realmSet$primaryTypeId(long value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.primaryTypeIdColKey, row.getObjectKey(), value, true);
    }else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setLong(columnInfo.primaryTypeIdColKey, value);
    }
  }

  @Override
  public int realmGet$difficultyIndex() {
    proxyState.getRealm$realm().checkIfValid();
    // The column holds a long; the cast narrows it to int.
    return (int) proxyState.getRow$realm().getLong(columnInfo.difficultyIndexColKey);
  }

  @Override
  public void realmSet$difficultyIndex(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.difficultyIndexColKey, row.getObjectKey(), value, true);
    }else {
      proxyState.getRealm$realm().checkIfValid();
      // Widened to long for the INTEGER column.
      proxyState.getRow$realm().setLong(columnInfo.difficultyIndexColKey, (long) value);
    }
  }

  /**
   * Returns a RealmList over the stored list column, created on the first call and kept in
   * adventureTypesRealmList for later calls on this proxy.
   */
  @Override
  public RealmList<AdventureType> realmGet$adventureTypes() {
    proxyState.getRealm$realm().checkIfValid();
    // use the cached value if available
    if (adventureTypesRealmList != null) {
      return adventureTypesRealmList;
    } else {
      OsList osList = proxyState.getRow$realm().getModelList(columnInfo.adventureTypesColKey);
      adventureTypesRealmList = new RealmList<AdventureType>(AdventureType.class, osList, proxyState.getRealm$realm());
      return adventureTypesRealmList;
    }
  }

  /**
   * During construction it returns early when defaults are not accepted or the field is excluded.
   * It then replaces an unmanaged list by a new one in which unmanaged elements are saved with
   * copyToRealmOrUpdate, while managed and null elements are kept. In both modes the stored list
   * is then reconciled: equal sizes overwrite positions in place, otherwise the list is emptied
   * and refilled; null empties it.
   */
  @Override
  public void realmSet$adventureTypes(RealmList<AdventureType> value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      if (proxyState.getExcludeFields$realm().contains("adventureTypes")) {
        return;
      }
      // Only unmanaged lists are rebuilt; a managed list is used as given.
      if (value != null && !value.isManaged()) {
        final Realm realm = (Realm) proxyState.getRealm$realm();
        final RealmList<AdventureType> original = value;
        value = new RealmList<AdventureType>();
        for (AdventureType item: original) {
          if (item == null || RealmObject.isManaged(item)) {
            value.add(item);
          } else {
            value.add(realm.copyToRealmOrUpdate(item));
          }
        }
      }
    }

    // Runs in both modes, after any conversion done during construction.
    proxyState.getRealm$realm().checkIfValid();
    OsList osList = proxyState.getRow$realm().getModelList(columnInfo.adventureTypesColKey);
    // Same length: overwrite each element in place
    if (value != null && value.size() == osList.size()) {
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        RealmModel linkedObject = value.get(i);
        // Each element goes through checkValidObject before its object key is read and stored.
        proxyState.checkValidObject(linkedObject);
        osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
      }
    } else {
      // Reached when the sizes differ or value is null; null leaves the list empty.
      osList.removeAll();
      if (value == null) {
        return;
      }
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        RealmModel linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
        osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
      }
    }
  }

  /**
   * Same lazy caching as adventureTypes, using featuresRealmList.
   */
  @Override
  public RealmList<Feature> realmGet$features() {
    proxyState.getRealm$realm().checkIfValid();
    // use the cached value if available
    if (featuresRealmList != null) {
      return featuresRealmList;
    } else {
      OsList osList = proxyState.getRow$realm().getModelList(columnInfo.featuresColKey);
      featuresRealmList = new RealmList<Feature>(Feature.class, osList, proxyState.getRealm$realm());
      return featuresRealmList;
    }
  }

  /**
   * Same construction and reconciliation rules as realmSet$adventureTypes, applied to the features
   * column.
   */
  @Override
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
        for (Feature item: original) {
          if (item == null || RealmObject.isManaged(item)) {
            value.add(item);
          } else {
            value.add(realm.copyToRealmOrUpdate(item));
          }
        }
      }
    }

    proxyState.getRealm$realm().checkIfValid();
    OsList osList = proxyState.getRow$realm().getModelList(columnInfo.featuresColKey);
    // Same length: overwrite each element in place
    if (value != null && value.size() == osList.size()) {
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        RealmModel linkedObject = value.get(i);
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
        RealmModel linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
        osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
      }
    }
  }

  @Override
  public int realmGet$origId() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.origIdColKey);
  }

  /**
   * Widened to long when written in normal mode.
   */
  @Override
  public void realmSet$origId(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.origIdColKey, row.getObjectKey(), value, true);
    }else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setLong(columnInfo.origIdColKey, (long) value);
    }
  }

  /**
   * Same lazy caching as the other lists, using routesRealmList.
   */
  @Override
  public RealmList<Route> realmGet$routes() {
    proxyState.getRealm$realm().checkIfValid();
    // use the cached value if available
    if (routesRealmList != null) {
      return routesRealmList;
    } else {
      OsList osList = proxyState.getRow$realm().getModelList(columnInfo.routesColKey);
      routesRealmList = new RealmList<Route>(Route.class, osList, proxyState.getRealm$realm());
      return routesRealmList;
    }
  }

  /**
   * Same rules as the other list setters, applied to routes.
   */
  @Override
  public void realmSet$routes(RealmList<Route> value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      if (proxyState.getExcludeFields$realm().contains("routes")) {
        return;
      }
      if (value != null && !value.isManaged()) {
        final Realm realm = (Realm) proxyState.getRealm$realm();
        final RealmList<Route> original = value;
        value = new RealmList<Route>();
        for (Route item: original) {
          if (item == null || RealmObject.isManaged(item)) {
            value.add(item);
          } else {
            value.add(realm.copyToRealmOrUpdate(item));
          }
        }
      }
    }

    proxyState.getRealm$realm().checkIfValid();
    OsList osList = proxyState.getRow$realm().getModelList(columnInfo.routesColKey);
    // Same length: overwrite each element in place
    if (value != null && value.size() == osList.size()) {
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        RealmModel linkedObject = value.get(i);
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
        RealmModel linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
        osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
      }
    }
  }

  @Override
  public String realmGet$searchName() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.searchNameColKey);
  }

  /**
   * Nullable string like description: null is written with setNull.
   */
  @Override
  public void realmSet$searchName(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.searchNameColKey, row.getObjectKey(), true);
      } else {
        row.getTable().setString(columnInfo.searchNameColKey, row.getObjectKey(), value, true);
      }
    }else {
      proxyState.getRealm$realm().checkIfValid();
      if (value == null) {
        proxyState.getRow$realm().setNull(columnInfo.searchNameColKey);
      } else {
        proxyState.getRow$realm().setString(columnInfo.searchNameColKey, value);
      }
    }
  }

  @Override
  public String realmGet$name() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.nameColKey);
  }

  @Override
  public void realmSet$name(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.nameColKey, row.getObjectKey(), true);
      } else {
        row.getTable().setString(columnInfo.nameColKey, row.getObjectKey(), value, true);
      }
    }else {
      proxyState.getRealm$realm().checkIfValid();
      if (value == null) {
        proxyState.getRow$realm().setNull(columnInfo.nameColKey);
      } else {
        proxyState.getRow$realm().setString(columnInfo.nameColKey, value);
      }
    }
  }

  @Override
  public String realmGet$season() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.seasonColKey);
  }

  @Override
  public void realmSet$season(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.seasonColKey, row.getObjectKey(), true);
      } else {
        row.getTable().setString(columnInfo.seasonColKey, row.getObjectKey(), value, true);
      }
    }else {
      proxyState.getRealm$realm().checkIfValid();
      if (value == null) {
        proxyState.getRow$realm().setNull(columnInfo.seasonColKey);
      } else {
        proxyState.getRow$realm().setString(columnInfo.seasonColKey, value);
      }
    }
  }

  /**
   * Narrowed from the stored long to int.
   */
  @Override
  public int realmGet$quality() {
    proxyState.getRealm$realm().checkIfValid();
    return (int) proxyState.getRow$realm().getLong(columnInfo.qualityColKey);
  }

  @Override
  public void realmSet$quality(int value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.qualityColKey, row.getObjectKey(), value, true);
    }else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setLong(columnInfo.qualityColKey, (long) value);
    }
  }

  @Override
  public double realmGet$popularity() {
    proxyState.getRealm$realm().checkIfValid();
    return (double) proxyState.getRow$realm().getDouble(columnInfo.popularityColKey);
  }

  /**
   * Same construction and normal-mode split as the other DOUBLE setters.
   */
  @Override
  public void realmSet$popularity(double value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setDouble(columnInfo.popularityColKey, row.getObjectKey(), value, true);
    }else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setDouble(columnInfo.popularityColKey, value);
    }
  }

  @Override
  public String realmGet$difficulty() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.difficultyColKey);
  }

  @Override
  public void realmSet$difficulty(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.difficultyColKey, row.getObjectKey(), true);
      } else {
        row.getTable().setString(columnInfo.difficultyColKey, row.getObjectKey(), value, true);
      }
    }else {
      proxyState.getRealm$realm().checkIfValid();
      if (value == null) {
        proxyState.getRow$realm().setNull(columnInfo.difficultyColKey);
      } else {
        proxyState.getRow$realm().setString(columnInfo.difficultyColKey, value);
      }
    }
  }

  @Override
  public String realmGet$city() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.cityColKey);
  }

  @Override
  public void realmSet$city(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.cityColKey, row.getObjectKey(), true);
      } else {
        row.getTable().setString(columnInfo.cityColKey, row.getObjectKey(), value, true);
      }
    }else {
      proxyState.getRealm$realm().checkIfValid();
      if (value == null) {
        proxyState.getRow$realm().setNull(columnInfo.cityColKey);
      } else {
        proxyState.getRow$realm().setString(columnInfo.cityColKey, value);
      }
    }
  }

  @Override
  public String realmGet$state() {
    proxyState.getRealm$realm().checkIfValid();
    return proxyState.getRow$realm().getString(columnInfo.stateColKey);
  }

  @Override
  public void realmSet$state(String value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.stateColKey, row.getObjectKey(), true);
      } else {
        row.getTable().setString(columnInfo.stateColKey, row.getObjectKey(), value, true);
      }
    }else {
      proxyState.getRealm$realm().checkIfValid();
      if (value == null) {
        proxyState.getRow$realm().setNull(columnInfo.stateColKey);
      } else {
        proxyState.getRow$realm().setString(columnInfo.stateColKey, value);
      }
    }
  }

  @Override
  public double realmGet$duration() {
    proxyState.getRealm$realm().checkIfValid();
    return (double) proxyState.getRow$realm().getDouble(columnInfo.durationColKey);
  }

  @Override
  public void realmSet$duration(double value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setDouble(columnInfo.durationColKey, row.getObjectKey(), value, true);
    }else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setDouble(columnInfo.durationColKey, value);
    }
  }

  @Override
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
      final Row row = proxyState.getRow$realm();
      row.getTable().setDouble(columnInfo.lengthColKey, row.getObjectKey(), value, true);
    }else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setDouble(columnInfo.lengthColKey, value);
    }
  }

  @Override
  public double realmGet$elevationChange() {
    proxyState.getRealm$realm().checkIfValid();
    return (double) proxyState.getRow$realm().getDouble(columnInfo.elevationChangeColKey);
  }

  @Override
  public void realmSet$elevationChange(double value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setDouble(columnInfo.elevationChangeColKey, row.getObjectKey(), value, true);
    }else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setDouble(columnInfo.elevationChangeColKey, value);
    }
  }

  /**
   * Returns null when the link is empty. Otherwise it asks the realm for the linked AdventureType
   * by object key on every call; single links are not cached the way lists are.
   */
  @Override
  public AdventureType realmGet$primaryAdventureType() {
    proxyState.getRealm$realm().checkIfValid();
    if (proxyState.getRow$realm().isNullLink(columnInfo.primaryAdventureTypeColKey)) {
      return null;
    }
    return proxyState.getRealm$realm().get(AdventureType.class, proxyState.getRow$realm().getLink(columnInfo.primaryAdventureTypeColKey), false, Collections.<String> emptyList());
  }

  /**
   * During construction it returns early when defaults are not accepted or the field is excluded.
   * It saves an unmanaged value with copyToRealmOrUpdate, then clears or sets the link with the
   * default flag. Outside construction the value is not copied: it goes straight to
   * checkValidObject and its object key is stored, and null clears the link.
   */
  @Override
  public void realmSet$primaryAdventureType(AdventureType value) {
    // The realm is fetched before the mode check; only the construction branch uses it, to save
    // unmanaged values.
    final Realm realm = (Realm) proxyState.getRealm$realm();
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      if (proxyState.getExcludeFields$realm().contains("primaryAdventureType")) {
        return;
      }
      if (value != null && !RealmObject.isManaged(value)) {
        value = realm.copyToRealmOrUpdate(value);
      }
      // A null value, whether given or left after conversion, clears the link and ends the call.
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.nullifyLink(columnInfo.primaryAdventureTypeColKey);
        return;
      }

      proxyState.checkValidObject(value);
      // true marks this as a default-value write made during construction.
      row.getTable().setLink(columnInfo.primaryAdventureTypeColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
    } else {
      proxyState.getRealm$realm().checkIfValid();
      if (value == null) {
        proxyState.getRow$realm().nullifyLink(columnInfo.primaryAdventureTypeColKey);
        return;
      }

      proxyState.checkValidObject(value);
      proxyState.getRow$realm().setLink(columnInfo.primaryAdventureTypeColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }
  }

  /**
   * Same lookup as primaryAdventureType: null for an empty link, otherwise a new lookup by object
   * key.
   */
  @Override
  public AdventureDetails realmGet$adventureDetails() {
    proxyState.getRealm$realm().checkIfValid();
    if (proxyState.getRow$realm().isNullLink(columnInfo.adventureDetailsColKey)) {
      return null;
    }
    return proxyState.getRealm$realm().get(AdventureDetails.class, proxyState.getRow$realm().getLink(columnInfo.adventureDetailsColKey), false, Collections.<String> emptyList());
  }

  /**
   * Same rules as realmSet$primaryAdventureType, applied to adventureDetails.
   */
  @Override
  public void realmSet$adventureDetails(AdventureDetails value) {
    final Realm realm = (Realm) proxyState.getRealm$realm();
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      if (proxyState.getExcludeFields$realm().contains("adventureDetails")) {
        return;
      }
      if (value != null && !RealmObject.isManaged(value)) {
        value = realm.copyToRealmOrUpdate(value);
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.nullifyLink(columnInfo.adventureDetailsColKey);
        return;
      }

      proxyState.checkValidObject(value);
      row.getTable().setLink(columnInfo.adventureDetailsColKey, row.getObjectKey(), ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey(), true);
    } else {
      proxyState.getRealm$realm().checkIfValid();
      if (value == null) {
        proxyState.getRow$realm().nullifyLink(columnInfo.adventureDetailsColKey);
        return;
      }

      proxyState.checkValidObject(value);
      proxyState.getRow$realm().setLink(columnInfo.adventureDetailsColKey, ((RealmObjectProxy) value).realmGet$proxyState().getRow$realm().getObjectKey());
    }
  }

  @Override
  public long realmGet$keyPhotoId() {
    proxyState.getRealm$realm().checkIfValid();
    return (long) proxyState.getRow$realm().getLong(columnInfo.keyPhotoIdColKey);
  }

  @Override
  public void realmSet$keyPhotoId(long value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.keyPhotoIdColKey, row.getObjectKey(), value, true);
    }else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setLong(columnInfo.keyPhotoIdColKey, (long) value);
    }
  }

  /**
   * Required BOOLEAN column, read directly with no null check.
   */
  @Override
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
      final Row row = proxyState.getRow$realm();
      row.getTable().setBoolean(columnInfo.outNBackColKey, row.getObjectKey(), value, true);
    }else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setBoolean(columnInfo.outNBackColKey, (boolean) value);
    }
  }

  @Override
  public boolean realmGet$uploaded() {
    proxyState.getRealm$realm().checkIfValid();
    return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.uploadedColKey);
  }

  @Override
  public void realmSet$uploaded(boolean value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setBoolean(columnInfo.uploadedColKey, row.getObjectKey(), value, true);
    }else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setBoolean(columnInfo.uploadedColKey, (boolean) value);
    }
  }

  @Override
  public boolean realmGet$local() {
    proxyState.getRealm$realm().checkIfValid();
    return (boolean) proxyState.getRow$realm().getBoolean(columnInfo.localColKey);
  }

  @Override
  public void realmSet$local(boolean value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setBoolean(columnInfo.localColKey, row.getObjectKey(), value, true);
    }else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setBoolean(columnInfo.localColKey, (boolean) value);
    }
  }

  /**
   * Same lazy caching as the other lists, using commentsRealmList.
   */
  @Override
  public RealmList<Comment> realmGet$comments() {
    proxyState.getRealm$realm().checkIfValid();
    // use the cached value if available
    if (commentsRealmList != null) {
      return commentsRealmList;
    } else {
      OsList osList = proxyState.getRow$realm().getModelList(columnInfo.commentsColKey);
      commentsRealmList = new RealmList<Comment>(Comment.class, osList, proxyState.getRealm$realm());
      return commentsRealmList;
    }
  }

  /**
   * Same rules as the other list setters, except that unmanaged comments met during construction
   * are saved with copyToRealm instead of copyToRealmOrUpdate.
   */
  @Override
  public void realmSet$comments(RealmList<Comment> value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      if (proxyState.getExcludeFields$realm().contains("comments")) {
        return;
      }
      if (value != null && !value.isManaged()) {
        final Realm realm = (Realm) proxyState.getRealm$realm();
        final RealmList<Comment> original = value;
        value = new RealmList<Comment>();
        for (Comment item: original) {
          if (item == null || RealmObject.isManaged(item)) {
            value.add(item);
          } else {
            value.add(realm.copyToRealm(item));
          }
        }
      }
    }

    proxyState.getRealm$realm().checkIfValid();
    OsList osList = proxyState.getRow$realm().getModelList(columnInfo.commentsColKey);
    // Same length: overwrite each element in place
    if (value != null && value.size() == osList.size()) {
      int objects = value.size();
      for (int i = 0; i < objects; i++) {
        RealmModel linkedObject = value.get(i);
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
        RealmModel linkedObject = value.get(i);
        proxyState.checkValidObject(linkedObject);
        osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
      }
    }
  }

  /**
   * Required INTEGER column read as a long.
   */
  @Override
  public long realmGet$trackUserId() {
    proxyState.getRealm$realm().checkIfValid();
    return (long) proxyState.getRow$realm().getLong(columnInfo.trackUserIdColKey);
  }

  @Override
  public void realmSet$trackUserId(long value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      row.getTable().setLong(columnInfo.trackUserIdColKey, row.getObjectKey(), value, true);
    }else {
      proxyState.getRealm$realm().checkIfValid();
      proxyState.getRow$realm().setLong(columnInfo.trackUserIdColKey, (long) value);
    }
  }

  /**
   * dateCreated is nullable, so the null check comes before getDate and returns null for an empty
   * column.
   */
  @Override
  public Date realmGet$dateCreated() {
    proxyState.getRealm$realm().checkIfValid();
    if (proxyState.getRow$realm().isNull(columnInfo.dateCreatedColKey)) {
      return null;
    }
    return (java.util.Date) proxyState.getRow$realm().getDate(columnInfo.dateCreatedColKey);
  }

  /**
   * null is written with setNull and a Date with setDate, both during construction and in normal
   * mode.
   */
  @Override
  public void realmSet$dateCreated(Date value) {
    if (proxyState.isUnderConstruction()) {
      if (!proxyState.getAcceptDefaultValue$realm()) {
        return;
      }
      final Row row = proxyState.getRow$realm();
      if (value == null) {
        row.getTable().setNull(columnInfo.dateCreatedColKey, row.getObjectKey(), true);
      } else {
        row.getTable().setDate(columnInfo.dateCreatedColKey, row.getObjectKey(), value, true);
      }
    }else {
      proxyState.getRealm$realm().checkIfValid();
      if (value == null) {
        proxyState.getRow$realm().setNull(columnInfo.dateCreatedColKey);
      } else {
        proxyState.getRow$realm().setDate(columnInfo.dateCreatedColKey, value);
      }
    }
  }
}

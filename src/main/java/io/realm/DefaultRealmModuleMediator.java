/*
 * Routes each per-class persistence operation of a Realm module to the proxy class of one of 34
 * model types. Each routing method first turns its input (an object, a Class or a simple class
 * name) into one model Class. It then walks an if-else chain in a fixed order and calls the
 * matching proxy's static method, throwing the base class's missing-proxy exception when no branch
 * matches. The only shared state is the unmodifiable MODEL_CLASSES set, built once in the static
 * initializer. The set, every chain, the schema-info map and the name tables must list the same
 * classes. The bulk inserts take their class from the first element alone.
 */
package io.realm;

import android.util.JsonReader;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Marks this mediator as a Realm module. It extends RealmProxyMediator and overrides its
 * class-specific methods, relying on the inherited helpers checkClass, checkClassName,
 * getMissingProxyClassException and getNotEmbeddedClassException. It declares no instance fields,
 * so nothing stored on an instance changes between calls, and all per-call data arrives as
 * parameters.
 */
@RealmModule
public class DefaultRealmModuleMediator extends RealmProxyMediator {

    /**
     * Holds all 34 model classes this mediator handles: 33 from the model package and
     * CheckInMessageConfig from the api.model package. getModelClasses returns this instance
     * itself, so every caller shares it. Because it is an unmodifiable view, an add or remove
     * through it throws UnsupportedOperationException. A class added here also needs a branch in
     * every dispatch chain below; without one, calls for it fall through to the missing-proxy
     * exception.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The initial capacity of 34 matches the number of adds. HashSet rounds it up to a 64-slot
        // table whose resize threshold at the default 0.75 load factor is 48, so all 34 entries
        // fit without rehashing. HashSet iteration does not follow insertion order, so nothing may
        // rely on the order of MODEL_CLASSES. The fixed order exists only in the if-else chains.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(34);
        // The adds follow the same order as the branches of every dispatch chain below, starting
        // with WeatherStickPacket, which makes it easy to check that each class appears
        // everywhere. The set drops duplicates silently, so a repeated add would leave the count
        // at 34 or below and would never raise it.
        modelClasses.add(com.syrolix.bivy.model.WeatherStickPacket.class);
        modelClasses.add(com.syrolix.bivy.model.WeatherHour.class);
        modelClasses.add(com.syrolix.bivy.model.WeatherCurrent.class);
        modelClasses.add(com.syrolix.bivy.model.Waypoint.class);
        modelClasses.add(com.syrolix.bivy.model.UserMin.class);
        modelClasses.add(com.syrolix.bivy.model.User.class);
        modelClasses.add(com.syrolix.bivy.model.Trail.class);
        modelClasses.add(com.syrolix.bivy.model.Scores.class);
        modelClasses.add(com.syrolix.bivy.model.RouteType.class);
        modelClasses.add(com.syrolix.bivy.model.RouteDetails.class);
        modelClasses.add(com.syrolix.bivy.model.Route.class);
        modelClasses.add(com.syrolix.bivy.model.RealmString.class);
        modelClasses.add(com.syrolix.bivy.model.RealmSetting.class);
        modelClasses.add(com.syrolix.bivy.model.RealmMovementRecord.class);
        modelClasses.add(com.syrolix.bivy.model.RealmLong.class);
        modelClasses.add(com.syrolix.bivy.model.Poi.class);
        modelClasses.add(com.syrolix.bivy.model.Place.class);
        modelClasses.add(com.syrolix.bivy.model.Photo.class);
        modelClasses.add(com.syrolix.bivy.model.MessageThread.class);
        modelClasses.add(com.syrolix.bivy.model.Message.class);
        modelClasses.add(com.syrolix.bivy.model.Levels.class);
        modelClasses.add(com.syrolix.bivy.model.KeywordSearchEntity.class);
        modelClasses.add(com.syrolix.bivy.model.Image.class);
        modelClasses.add(com.syrolix.bivy.model.Feature.class);
        modelClasses.add(com.syrolix.bivy.model.CurrentActiveAdventureData.class);
        modelClasses.add(com.syrolix.bivy.model.Contact.class);
        modelClasses.add(com.syrolix.bivy.model.Comment.class);
        modelClasses.add(com.syrolix.bivy.model.AdventureTypeColor.class);
        modelClasses.add(com.syrolix.bivy.model.AdventureTypeCategory.class);
        modelClasses.add(com.syrolix.bivy.model.AdventureType.class);
        modelClasses.add(com.syrolix.bivy.model.AdventureDetails.class);
        modelClasses.add(com.syrolix.bivy.model.Adventure.class);
        modelClasses.add(com.syrolix.bivy.model.Achievements.class);
        // This is the only entry outside the model package. Its simple name must still differ from
        // every other model's simple name, because getClazzImpl and getSimpleClassNameImpl key
        // classes by simple name alone.
        modelClasses.add(com.syrolix.bivy.api.model.CheckInMessageConfig.class);
        // The local set is wrapped in an unmodifiable view, and no other reference to it is kept,
        // so no code can change the contents after the static block runs. That block runs once,
        // during class initialisation, before any method here can read MODEL_CLASSES.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Copies obj into the realm, or updates the stored object, by delegating to the proxy's static
     * copyOrUpdate. It passes the column info for that class, looked up through realm.getSchema().
     * The update flag, the cache map from source objects to their proxies, and the import flags
     * are forwarded unchanged; this method neither reads nor writes them. The proxy's result goes
     * through clazz.cast, so a result of the wrong type throws ClassCastException instead of being
     * returned.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (obj instanceof RealmObjectProxy) ? (Class<E>) obj.getClass().getSuperclass() : (Class<E>) obj.getClass();

        // Resolution example for a User. A managed User is an instance of User's proxy class,
        // which implements RealmObjectProxy, so getSuperclass() yields User. A User built with new
        // User() is not a proxy, so getClass() yields User directly. Either way clazz equals
        // User.class, and the sixth branch is taken. Matching uses Class equality rather than
        // instanceof, so a subclass of a listed model would match no branch.
        if (clazz.equals(com.syrolix.bivy.model.WeatherStickPacket.class)) {
            // The column info is fetched from the schema on each call and downcast to
            // WeatherStickPacket's own ColumnInfo subtype. The downcast holds only if the schema's
            // info for this class came from this same proxy, as createColumnInfo below provides;
            // otherwise it throws ClassCastException.
            return clazz.cast(com_syrolix_bivy_model_WeatherStickPacketRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_WeatherStickPacketRealmProxy.WeatherStickPacketColumnInfo) realm.getSchema().getColumnInfo(com.syrolix.bivy.model.WeatherStickPacket.class), (com.syrolix.bivy.model.WeatherStickPacket) obj, update, cache, flags));
        } else if (clazz.equals(com.syrolix.bivy.model.WeatherHour.class)) {
            return clazz.cast(com_syrolix_bivy_model_WeatherHourRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_WeatherHourRealmProxy.WeatherHourColumnInfo) realm.getSchema().getColumnInfo(com.syrolix.bivy.model.WeatherHour.class), (com.syrolix.bivy.model.WeatherHour) obj, update, cache, flags));
        } else if (clazz.equals(com.syrolix.bivy.model.WeatherCurrent.class)) {
            return clazz.cast(com_syrolix_bivy_model_WeatherCurrentRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_WeatherCurrentRealmProxy.WeatherCurrentColumnInfo) realm.getSchema().getColumnInfo(com.syrolix.bivy.model.WeatherCurrent.class), (com.syrolix.bivy.model.WeatherCurrent) obj, update, cache, flags));
        } else if (clazz.equals(com.syrolix.bivy.model.Waypoint.class)) {
            return clazz.cast(com_syrolix_bivy_model_WaypointRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_WaypointRealmProxy.WaypointColumnInfo) realm.getSchema().getColumnInfo(com.syrolix.bivy.model.Waypoint.class), (com.syrolix.bivy.model.Waypoint) obj, update, cache, flags));
        } else if (clazz.equals(com.syrolix.bivy.model.UserMin.class)) {
            return clazz.cast(com_syrolix_bivy_model_UserMinRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_UserMinRealmProxy.UserMinColumnInfo) realm.getSchema().getColumnInfo(com.syrolix.bivy.model.UserMin.class), (com.syrolix.bivy.model.UserMin) obj, update, cache, flags));
        } else if (clazz.equals(com.syrolix.bivy.model.User.class)) {
            return clazz.cast(com_syrolix_bivy_model_UserRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_UserRealmProxy.UserColumnInfo) realm.getSchema().getColumnInfo(com.syrolix.bivy.model.User.class), (com.syrolix.bivy.model.User) obj, update, cache, flags));
        } else if (clazz.equals(com.syrolix.bivy.model.Trail.class)) {
            return clazz.cast(com_syrolix_bivy_model_TrailRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_TrailRealmProxy.TrailColumnInfo) realm.getSchema().getColumnInfo(com.syrolix.bivy.model.Trail.class), (com.syrolix.bivy.model.Trail) obj, update, cache, flags));
        } else if (clazz.equals(com.syrolix.bivy.model.Scores.class)) {
            // The update flag is forwarded for Scores as well, even though hasPrimaryKeyImpl
            // reports that Scores has no primary key. This method treats keyed and keyless classes
            // alike, so any difference in how update is honoured lies inside the proxy's
            // copyOrUpdate.
            return clazz.cast(com_syrolix_bivy_model_ScoresRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_ScoresRealmProxy.ScoresColumnInfo) realm.getSchema().getColumnInfo(com.syrolix.bivy.model.Scores.class), (com.syrolix.bivy.model.Scores) obj, update, cache, flags));
        } else if (clazz.equals(com.syrolix.bivy.model.RouteType.class)) {
            return clazz.cast(com_syrolix_bivy_model_RouteTypeRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_RouteTypeRealmProxy.RouteTypeColumnInfo) realm.getSchema().getColumnInfo(com.syrolix.bivy.model.RouteType.class), (com.syrolix.bivy.model.RouteType) obj, update, cache, flags));
        } else if (clazz.equals(com.syrolix.bivy.model.RouteDetails.class)) {
            return clazz.cast(com_syrolix_bivy_model_RouteDetailsRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_RouteDetailsRealmProxy.RouteDetailsColumnInfo) realm.getSchema().getColumnInfo(com.syrolix.bivy.model.RouteDetails.class), (com.syrolix.bivy.model.RouteDetails) obj, update, cache, flags));
        } else if (clazz.equals(com.syrolix.bivy.model.Route.class)) {
            // Route, RouteType and RouteDetails are three distinct classes, and Class.equals keeps
            // them apart whatever the branch order. The order affects only how many comparisons a
            // lookup costs: 11 for Route, 9 for RouteType.
            return clazz.cast(com_syrolix_bivy_model_RouteRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_RouteRealmProxy.RouteColumnInfo) realm.getSchema().getColumnInfo(com.syrolix.bivy.model.Route.class), (com.syrolix.bivy.model.Route) obj, update, cache, flags));
        } else if (clazz.equals(com.syrolix.bivy.model.RealmString.class)) {
            return clazz.cast(com_syrolix_bivy_model_RealmStringRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_RealmStringRealmProxy.RealmStringColumnInfo) realm.getSchema().getColumnInfo(com.syrolix.bivy.model.RealmString.class), (com.syrolix.bivy.model.RealmString) obj, update, cache, flags));
        } else if (clazz.equals(com.syrolix.bivy.model.RealmSetting.class)) {
            return clazz.cast(com_syrolix_bivy_model_RealmSettingRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_RealmSettingRealmProxy.RealmSettingColumnInfo) realm.getSchema().getColumnInfo(com.syrolix.bivy.model.RealmSetting.class), (com.syrolix.bivy.model.RealmSetting) obj, update, cache, flags));
        } else if (clazz.equals(com.syrolix.bivy.model.RealmMovementRecord.class)) {
            return clazz.cast(com_syrolix_bivy_model_RealmMovementRecordRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_RealmMovementRecordRealmProxy.RealmMovementRecordColumnInfo) realm.getSchema().getColumnInfo(com.syrolix.bivy.model.RealmMovementRecord.class), (com.syrolix.bivy.model.RealmMovementRecord) obj, update, cache, flags));
        } else if (clazz.equals(com.syrolix.bivy.model.RealmLong.class)) {
            return clazz.cast(com_syrolix_bivy_model_RealmLongRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_RealmLongRealmProxy.RealmLongColumnInfo) realm.getSchema().getColumnInfo(com.syrolix.bivy.model.RealmLong.class), (com.syrolix.bivy.model.RealmLong) obj, update, cache, flags));
        } else if (clazz.equals(com.syrolix.bivy.model.Poi.class)) {
            return clazz.cast(com_syrolix_bivy_model_PoiRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_PoiRealmProxy.PoiColumnInfo) realm.getSchema().getColumnInfo(com.syrolix.bivy.model.Poi.class), (com.syrolix.bivy.model.Poi) obj, update, cache, flags));
        } else if (clazz.equals(com.syrolix.bivy.model.Place.class)) {
            return clazz.cast(com_syrolix_bivy_model_PlaceRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_PlaceRealmProxy.PlaceColumnInfo) realm.getSchema().getColumnInfo(com.syrolix.bivy.model.Place.class), (com.syrolix.bivy.model.Place) obj, update, cache, flags));
        } else if (clazz.equals(com.syrolix.bivy.model.Photo.class)) {
            return clazz.cast(com_syrolix_bivy_model_PhotoRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_PhotoRealmProxy.PhotoColumnInfo) realm.getSchema().getColumnInfo(com.syrolix.bivy.model.Photo.class), (com.syrolix.bivy.model.Photo) obj, update, cache, flags));
        } else if (clazz.equals(com.syrolix.bivy.model.MessageThread.class)) {
            return clazz.cast(com_syrolix_bivy_model_MessageThreadRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_MessageThreadRealmProxy.MessageThreadColumnInfo) realm.getSchema().getColumnInfo(com.syrolix.bivy.model.MessageThread.class), (com.syrolix.bivy.model.MessageThread) obj, update, cache, flags));
        } else if (clazz.equals(com.syrolix.bivy.model.Message.class)) {
            return clazz.cast(com_syrolix_bivy_model_MessageRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_MessageRealmProxy.MessageColumnInfo) realm.getSchema().getColumnInfo(com.syrolix.bivy.model.Message.class), (com.syrolix.bivy.model.Message) obj, update, cache, flags));
        } else if (clazz.equals(com.syrolix.bivy.model.Levels.class)) {
            return clazz.cast(com_syrolix_bivy_model_LevelsRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_LevelsRealmProxy.LevelsColumnInfo) realm.getSchema().getColumnInfo(com.syrolix.bivy.model.Levels.class), (com.syrolix.bivy.model.Levels) obj, update, cache, flags));
        } else if (clazz.equals(com.syrolix.bivy.model.KeywordSearchEntity.class)) {
            return clazz.cast(com_syrolix_bivy_model_KeywordSearchEntityRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_KeywordSearchEntityRealmProxy.KeywordSearchEntityColumnInfo) realm.getSchema().getColumnInfo(com.syrolix.bivy.model.KeywordSearchEntity.class), (com.syrolix.bivy.model.KeywordSearchEntity) obj, update, cache, flags));
        } else if (clazz.equals(com.syrolix.bivy.model.Image.class)) {
            return clazz.cast(com_syrolix_bivy_model_ImageRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_ImageRealmProxy.ImageColumnInfo) realm.getSchema().getColumnInfo(com.syrolix.bivy.model.Image.class), (com.syrolix.bivy.model.Image) obj, update, cache, flags));
        } else if (clazz.equals(com.syrolix.bivy.model.Feature.class)) {
            return clazz.cast(com_syrolix_bivy_model_FeatureRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_FeatureRealmProxy.FeatureColumnInfo) realm.getSchema().getColumnInfo(com.syrolix.bivy.model.Feature.class), (com.syrolix.bivy.model.Feature) obj, update, cache, flags));
        } else if (clazz.equals(com.syrolix.bivy.model.CurrentActiveAdventureData.class)) {
            return clazz.cast(com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxy.CurrentActiveAdventureDataColumnInfo) realm.getSchema().getColumnInfo(com.syrolix.bivy.model.CurrentActiveAdventureData.class), (com.syrolix.bivy.model.CurrentActiveAdventureData) obj, update, cache, flags));
        } else if (clazz.equals(com.syrolix.bivy.model.Contact.class)) {
            return clazz.cast(com_syrolix_bivy_model_ContactRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_ContactRealmProxy.ContactColumnInfo) realm.getSchema().getColumnInfo(com.syrolix.bivy.model.Contact.class), (com.syrolix.bivy.model.Contact) obj, update, cache, flags));
        } else if (clazz.equals(com.syrolix.bivy.model.Comment.class)) {
            return clazz.cast(com_syrolix_bivy_model_CommentRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_CommentRealmProxy.CommentColumnInfo) realm.getSchema().getColumnInfo(com.syrolix.bivy.model.Comment.class), (com.syrolix.bivy.model.Comment) obj, update, cache, flags));
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureTypeColor.class)) {
            return clazz.cast(com_syrolix_bivy_model_AdventureTypeColorRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_AdventureTypeColorRealmProxy.AdventureTypeColorColumnInfo) realm.getSchema().getColumnInfo(com.syrolix.bivy.model.AdventureTypeColor.class), (com.syrolix.bivy.model.AdventureTypeColor) obj, update, cache, flags));
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureTypeCategory.class)) {
            return clazz.cast(com_syrolix_bivy_model_AdventureTypeCategoryRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_AdventureTypeCategoryRealmProxy.AdventureTypeCategoryColumnInfo) realm.getSchema().getColumnInfo(com.syrolix.bivy.model.AdventureTypeCategory.class), (com.syrolix.bivy.model.AdventureTypeCategory) obj, update, cache, flags));
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureType.class)) {
            return clazz.cast(com_syrolix_bivy_model_AdventureTypeRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_AdventureTypeRealmProxy.AdventureTypeColumnInfo) realm.getSchema().getColumnInfo(com.syrolix.bivy.model.AdventureType.class), (com.syrolix.bivy.model.AdventureType) obj, update, cache, flags));
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureDetails.class)) {
            return clazz.cast(com_syrolix_bivy_model_AdventureDetailsRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_AdventureDetailsRealmProxy.AdventureDetailsColumnInfo) realm.getSchema().getColumnInfo(com.syrolix.bivy.model.AdventureDetails.class), (com.syrolix.bivy.model.AdventureDetails) obj, update, cache, flags));
        } else if (clazz.equals(com.syrolix.bivy.model.Adventure.class)) {
            return clazz.cast(com_syrolix_bivy_model_AdventureRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_AdventureRealmProxy.AdventureColumnInfo) realm.getSchema().getColumnInfo(com.syrolix.bivy.model.Adventure.class), (com.syrolix.bivy.model.Adventure) obj, update, cache, flags));
        } else if (clazz.equals(com.syrolix.bivy.model.Achievements.class)) {
            return clazz.cast(com_syrolix_bivy_model_AchievementsRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_model_AchievementsRealmProxy.AchievementsColumnInfo) realm.getSchema().getColumnInfo(com.syrolix.bivy.model.Achievements.class), (com.syrolix.bivy.model.Achievements) obj, update, cache, flags));
        } else if (clazz.equals(com.syrolix.bivy.api.model.CheckInMessageConfig.class)) {
            // CheckInMessageConfig is the last of 34 branches, so resolving it costs 34
            // Class.equals comparisons, while WeatherStickPacket, first in the chain, costs one.
            // The chain is a linear scan, so a class's position is its lookup cost in every method
            // that uses this order.
            return clazz.cast(com_syrolix_bivy_api_model_CheckInMessageConfigRealmProxy.copyOrUpdate(realm, (com_syrolix_bivy_api_model_CheckInMessageConfigRealmProxy.CheckInMessageConfigColumnInfo) realm.getSchema().getColumnInfo(com.syrolix.bivy.api.model.CheckInMessageConfig.class), (com.syrolix.bivy.api.model.CheckInMessageConfig) obj, update, cache, flags));
        } else {
            // This branch is reached when clazz is none of the 34 classes, for example a model
            // from another module. The inherited helper builds the exception and this line throws
            // it, so the method never returns null. A null obj never gets here: instanceof is
            // false for null, so obj.getClass() runs and throws NullPointerException first.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds the column info for one class from schemaInfo by delegating to the matching proxy's
     * static createColumnInfo. copyOrUpdate downcasts the column info it gets from the schema to
     * that proxy's own subtype, so each class's info must come from that class's own proxy, as
     * this chain arranges.
     */
    @SuppressWarnings("cast")
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // The inherited check runs before any comparison, so a class it rejects never reaches the
        // chain. A class that passes it but is not one of the 34 still ends in the missing-proxy
        // exception at the bottom.
        checkClass(clazz);

        // As in the other chains, classes are tested in MODEL_CLASSES add order. Class.equals is
        // identity for Class objects, so only the exact model class matches, never a proxy
        // subclass. Callers must pass, for example, User.class and not User's proxy class.
        if (clazz.equals(com.syrolix.bivy.model.WeatherStickPacket.class)) {
            // Each proxy returns its own ColumnInfo subtype, returned here as the base type.
            // Within this class, only copyOrUpdate narrows it again.
            return com_syrolix_bivy_model_WeatherStickPacketRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.syrolix.bivy.model.WeatherHour.class)) {
            return com_syrolix_bivy_model_WeatherHourRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.syrolix.bivy.model.WeatherCurrent.class)) {
            return com_syrolix_bivy_model_WeatherCurrentRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.syrolix.bivy.model.Waypoint.class)) {
            return com_syrolix_bivy_model_WaypointRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.syrolix.bivy.model.UserMin.class)) {
            return com_syrolix_bivy_model_UserMinRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.syrolix.bivy.model.User.class)) {
            return com_syrolix_bivy_model_UserRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.syrolix.bivy.model.Trail.class)) {
            return com_syrolix_bivy_model_TrailRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.syrolix.bivy.model.Scores.class)) {
            return com_syrolix_bivy_model_ScoresRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.syrolix.bivy.model.RouteType.class)) {
            return com_syrolix_bivy_model_RouteTypeRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.syrolix.bivy.model.RouteDetails.class)) {
            return com_syrolix_bivy_model_RouteDetailsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.syrolix.bivy.model.Route.class)) {
            return com_syrolix_bivy_model_RouteRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.syrolix.bivy.model.RealmString.class)) {
            return com_syrolix_bivy_model_RealmStringRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.syrolix.bivy.model.RealmSetting.class)) {
            return com_syrolix_bivy_model_RealmSettingRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.syrolix.bivy.model.RealmMovementRecord.class)) {
            return com_syrolix_bivy_model_RealmMovementRecordRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.syrolix.bivy.model.RealmLong.class)) {
            return com_syrolix_bivy_model_RealmLongRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.syrolix.bivy.model.Poi.class)) {
            return com_syrolix_bivy_model_PoiRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.syrolix.bivy.model.Place.class)) {
            return com_syrolix_bivy_model_PlaceRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.syrolix.bivy.model.Photo.class)) {
            return com_syrolix_bivy_model_PhotoRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.syrolix.bivy.model.MessageThread.class)) {
            return com_syrolix_bivy_model_MessageThreadRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.syrolix.bivy.model.Message.class)) {
            return com_syrolix_bivy_model_MessageRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.syrolix.bivy.model.Levels.class)) {
            return com_syrolix_bivy_model_LevelsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.syrolix.bivy.model.KeywordSearchEntity.class)) {
            return com_syrolix_bivy_model_KeywordSearchEntityRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.syrolix.bivy.model.Image.class)) {
            return com_syrolix_bivy_model_ImageRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.syrolix.bivy.model.Feature.class)) {
            return com_syrolix_bivy_model_FeatureRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.syrolix.bivy.model.CurrentActiveAdventureData.class)) {
            return com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.syrolix.bivy.model.Contact.class)) {
            return com_syrolix_bivy_model_ContactRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.syrolix.bivy.model.Comment.class)) {
            return com_syrolix_bivy_model_CommentRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureTypeColor.class)) {
            return com_syrolix_bivy_model_AdventureTypeColorRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureTypeCategory.class)) {
            return com_syrolix_bivy_model_AdventureTypeCategoryRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureType.class)) {
            return com_syrolix_bivy_model_AdventureTypeRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureDetails.class)) {
            return com_syrolix_bivy_model_AdventureDetailsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.syrolix.bivy.model.Adventure.class)) {
            return com_syrolix_bivy_model_AdventureRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.syrolix.bivy.model.Achievements.class)) {
            return com_syrolix_bivy_model_AchievementsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.syrolix.bivy.api.model.CheckInMessageConfig.class)) {
            return com_syrolix_bivy_api_model_CheckInMessageConfigRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // An unknown class reaches this line only after passing the inherited check at the
            // top, so this throw covers classes that the check accepts but no branch lists.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Makes an unmanaged copy of a managed object by delegating to the proxy's static
     * createDetachedCopy, with a starting depth of 0 and the caller's maxDepth. The cache of
     * objects already copied is passed through unchanged. maxDepth is forwarded as given; this
     * method neither checks nor clamps it, so a negative value reaches the proxy untouched.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because realmObject is
        // generated by RealmProxy and extends the original model type
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // Unlike copyOrUpdate, this method always takes the class from getSuperclass(), so
        // realmObject must be a proxy instance. For a plain unmanaged model object, the superclass
        // is whatever the model extends. That matches none of the 34 branches unless it is itself
        // a listed model, and the call ends in the missing-proxy exception.
        if (clazz.equals(com.syrolix.bivy.model.WeatherStickPacket.class)) {
            // The literal 0 is the current depth for the root object, and maxDepth is the caller's
            // limit. This method performs no depth check of its own, so any change to the depth
            // rules belongs in the proxy method.
            return clazz.cast(com_syrolix_bivy_model_WeatherStickPacketRealmProxy.createDetachedCopy((com.syrolix.bivy.model.WeatherStickPacket) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.syrolix.bivy.model.WeatherHour.class)) {
            return clazz.cast(com_syrolix_bivy_model_WeatherHourRealmProxy.createDetachedCopy((com.syrolix.bivy.model.WeatherHour) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.syrolix.bivy.model.WeatherCurrent.class)) {
            return clazz.cast(com_syrolix_bivy_model_WeatherCurrentRealmProxy.createDetachedCopy((com.syrolix.bivy.model.WeatherCurrent) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.syrolix.bivy.model.Waypoint.class)) {
            return clazz.cast(com_syrolix_bivy_model_WaypointRealmProxy.createDetachedCopy((com.syrolix.bivy.model.Waypoint) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.syrolix.bivy.model.UserMin.class)) {
            return clazz.cast(com_syrolix_bivy_model_UserMinRealmProxy.createDetachedCopy((com.syrolix.bivy.model.UserMin) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.syrolix.bivy.model.User.class)) {
            return clazz.cast(com_syrolix_bivy_model_UserRealmProxy.createDetachedCopy((com.syrolix.bivy.model.User) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.syrolix.bivy.model.Trail.class)) {
            return clazz.cast(com_syrolix_bivy_model_TrailRealmProxy.createDetachedCopy((com.syrolix.bivy.model.Trail) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.syrolix.bivy.model.Scores.class)) {
            return clazz.cast(com_syrolix_bivy_model_ScoresRealmProxy.createDetachedCopy((com.syrolix.bivy.model.Scores) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.syrolix.bivy.model.RouteType.class)) {
            return clazz.cast(com_syrolix_bivy_model_RouteTypeRealmProxy.createDetachedCopy((com.syrolix.bivy.model.RouteType) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.syrolix.bivy.model.RouteDetails.class)) {
            return clazz.cast(com_syrolix_bivy_model_RouteDetailsRealmProxy.createDetachedCopy((com.syrolix.bivy.model.RouteDetails) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.syrolix.bivy.model.Route.class)) {
            return clazz.cast(com_syrolix_bivy_model_RouteRealmProxy.createDetachedCopy((com.syrolix.bivy.model.Route) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.syrolix.bivy.model.RealmString.class)) {
            return clazz.cast(com_syrolix_bivy_model_RealmStringRealmProxy.createDetachedCopy((com.syrolix.bivy.model.RealmString) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.syrolix.bivy.model.RealmSetting.class)) {
            return clazz.cast(com_syrolix_bivy_model_RealmSettingRealmProxy.createDetachedCopy((com.syrolix.bivy.model.RealmSetting) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.syrolix.bivy.model.RealmMovementRecord.class)) {
            return clazz.cast(com_syrolix_bivy_model_RealmMovementRecordRealmProxy.createDetachedCopy((com.syrolix.bivy.model.RealmMovementRecord) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.syrolix.bivy.model.RealmLong.class)) {
            return clazz.cast(com_syrolix_bivy_model_RealmLongRealmProxy.createDetachedCopy((com.syrolix.bivy.model.RealmLong) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.syrolix.bivy.model.Poi.class)) {
            return clazz.cast(com_syrolix_bivy_model_PoiRealmProxy.createDetachedCopy((com.syrolix.bivy.model.Poi) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.syrolix.bivy.model.Place.class)) {
            return clazz.cast(com_syrolix_bivy_model_PlaceRealmProxy.createDetachedCopy((com.syrolix.bivy.model.Place) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.syrolix.bivy.model.Photo.class)) {
            return clazz.cast(com_syrolix_bivy_model_PhotoRealmProxy.createDetachedCopy((com.syrolix.bivy.model.Photo) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.syrolix.bivy.model.MessageThread.class)) {
            return clazz.cast(com_syrolix_bivy_model_MessageThreadRealmProxy.createDetachedCopy((com.syrolix.bivy.model.MessageThread) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.syrolix.bivy.model.Message.class)) {
            return clazz.cast(com_syrolix_bivy_model_MessageRealmProxy.createDetachedCopy((com.syrolix.bivy.model.Message) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.syrolix.bivy.model.Levels.class)) {
            return clazz.cast(com_syrolix_bivy_model_LevelsRealmProxy.createDetachedCopy((com.syrolix.bivy.model.Levels) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.syrolix.bivy.model.KeywordSearchEntity.class)) {
            return clazz.cast(com_syrolix_bivy_model_KeywordSearchEntityRealmProxy.createDetachedCopy((com.syrolix.bivy.model.KeywordSearchEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.syrolix.bivy.model.Image.class)) {
            return clazz.cast(com_syrolix_bivy_model_ImageRealmProxy.createDetachedCopy((com.syrolix.bivy.model.Image) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.syrolix.bivy.model.Feature.class)) {
            return clazz.cast(com_syrolix_bivy_model_FeatureRealmProxy.createDetachedCopy((com.syrolix.bivy.model.Feature) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.syrolix.bivy.model.CurrentActiveAdventureData.class)) {
            return clazz.cast(com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxy.createDetachedCopy((com.syrolix.bivy.model.CurrentActiveAdventureData) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.syrolix.bivy.model.Contact.class)) {
            return clazz.cast(com_syrolix_bivy_model_ContactRealmProxy.createDetachedCopy((com.syrolix.bivy.model.Contact) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.syrolix.bivy.model.Comment.class)) {
            return clazz.cast(com_syrolix_bivy_model_CommentRealmProxy.createDetachedCopy((com.syrolix.bivy.model.Comment) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureTypeColor.class)) {
            return clazz.cast(com_syrolix_bivy_model_AdventureTypeColorRealmProxy.createDetachedCopy((com.syrolix.bivy.model.AdventureTypeColor) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureTypeCategory.class)) {
            return clazz.cast(com_syrolix_bivy_model_AdventureTypeCategoryRealmProxy.createDetachedCopy((com.syrolix.bivy.model.AdventureTypeCategory) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureType.class)) {
            return clazz.cast(com_syrolix_bivy_model_AdventureTypeRealmProxy.createDetachedCopy((com.syrolix.bivy.model.AdventureType) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureDetails.class)) {
            return clazz.cast(com_syrolix_bivy_model_AdventureDetailsRealmProxy.createDetachedCopy((com.syrolix.bivy.model.AdventureDetails) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.syrolix.bivy.model.Adventure.class)) {
            return clazz.cast(com_syrolix_bivy_model_AdventureRealmProxy.createDetachedCopy((com.syrolix.bivy.model.Adventure) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.syrolix.bivy.model.Achievements.class)) {
            return clazz.cast(com_syrolix_bivy_model_AchievementsRealmProxy.createDetachedCopy((com.syrolix.bivy.model.Achievements) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.syrolix.bivy.api.model.CheckInMessageConfig.class)) {
            return clazz.cast(com_syrolix_bivy_api_model_CheckInMessageConfigRealmProxy.createDetachedCopy((com.syrolix.bivy.api.model.CheckInMessageConfig) realmObject, 0, maxDepth, cache));
        } else {
            // A null realmObject never gets this far: calling getClass() on it at the top of the
            // method throws NullPointerException.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates a new proxy object bound to an existing row. The realm, row, column info,
     * default-value flag and excluded field names are not passed to the proxy constructor. They
     * are placed in the shared object context first, and then the no-argument constructor runs.
     * The context must therefore be set before construction and cleared after it.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // objectContext is a static field of BaseRealm, read here with get(). The same context
        // object is set just below and cleared in the finally block, so it holds this call's
        // values only while the call runs.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // baseRealm arrives as Object and is cast to BaseRealm at this point. A value of
            // another type throws ClassCastException before set runs, and the finally block still
            // calls clear.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // This check runs after the context has been set, so if the class fails it, the
            // context stays populated until the finally block clears it. The try block covers both
            // this check and the branch chain.
            checkClass(clazz);

            // No instance exists yet here, so the class comes from the caller and must be the
            // exact model class. Each new proxy is a subclass of its model class, so clazz.cast
            // always accepts it.
            if (clazz.equals(com.syrolix.bivy.model.WeatherStickPacket.class)) {
                // The proxy is built with its no-argument constructor. The realm, row and column
                // info it is bound to are not arguments; they sit in the context set above. That
                // is why construction has to happen inside the try block, before clear runs.
                return clazz.cast(new com_syrolix_bivy_model_WeatherStickPacketRealmProxy());
            } else if (clazz.equals(com.syrolix.bivy.model.WeatherHour.class)) {
                return clazz.cast(new com_syrolix_bivy_model_WeatherHourRealmProxy());
            } else if (clazz.equals(com.syrolix.bivy.model.WeatherCurrent.class)) {
                return clazz.cast(new com_syrolix_bivy_model_WeatherCurrentRealmProxy());
            } else if (clazz.equals(com.syrolix.bivy.model.Waypoint.class)) {
                return clazz.cast(new com_syrolix_bivy_model_WaypointRealmProxy());
            } else if (clazz.equals(com.syrolix.bivy.model.UserMin.class)) {
                return clazz.cast(new com_syrolix_bivy_model_UserMinRealmProxy());
            } else if (clazz.equals(com.syrolix.bivy.model.User.class)) {
                return clazz.cast(new com_syrolix_bivy_model_UserRealmProxy());
            } else if (clazz.equals(com.syrolix.bivy.model.Trail.class)) {
                return clazz.cast(new com_syrolix_bivy_model_TrailRealmProxy());
            } else if (clazz.equals(com.syrolix.bivy.model.Scores.class)) {
                return clazz.cast(new com_syrolix_bivy_model_ScoresRealmProxy());
            } else if (clazz.equals(com.syrolix.bivy.model.RouteType.class)) {
                return clazz.cast(new com_syrolix_bivy_model_RouteTypeRealmProxy());
            } else if (clazz.equals(com.syrolix.bivy.model.RouteDetails.class)) {
                return clazz.cast(new com_syrolix_bivy_model_RouteDetailsRealmProxy());
            } else if (clazz.equals(com.syrolix.bivy.model.Route.class)) {
                return clazz.cast(new com_syrolix_bivy_model_RouteRealmProxy());
            } else if (clazz.equals(com.syrolix.bivy.model.RealmString.class)) {
                return clazz.cast(new com_syrolix_bivy_model_RealmStringRealmProxy());
            } else if (clazz.equals(com.syrolix.bivy.model.RealmSetting.class)) {
                return clazz.cast(new com_syrolix_bivy_model_RealmSettingRealmProxy());
            } else if (clazz.equals(com.syrolix.bivy.model.RealmMovementRecord.class)) {
                return clazz.cast(new com_syrolix_bivy_model_RealmMovementRecordRealmProxy());
            } else if (clazz.equals(com.syrolix.bivy.model.RealmLong.class)) {
                return clazz.cast(new com_syrolix_bivy_model_RealmLongRealmProxy());
            } else if (clazz.equals(com.syrolix.bivy.model.Poi.class)) {
                return clazz.cast(new com_syrolix_bivy_model_PoiRealmProxy());
            } else if (clazz.equals(com.syrolix.bivy.model.Place.class)) {
                return clazz.cast(new com_syrolix_bivy_model_PlaceRealmProxy());
            } else if (clazz.equals(com.syrolix.bivy.model.Photo.class)) {
                return clazz.cast(new com_syrolix_bivy_model_PhotoRealmProxy());
            } else if (clazz.equals(com.syrolix.bivy.model.MessageThread.class)) {
                return clazz.cast(new com_syrolix_bivy_model_MessageThreadRealmProxy());
            } else if (clazz.equals(com.syrolix.bivy.model.Message.class)) {
                return clazz.cast(new com_syrolix_bivy_model_MessageRealmProxy());
            } else if (clazz.equals(com.syrolix.bivy.model.Levels.class)) {
                return clazz.cast(new com_syrolix_bivy_model_LevelsRealmProxy());
            } else if (clazz.equals(com.syrolix.bivy.model.KeywordSearchEntity.class)) {
                return clazz.cast(new com_syrolix_bivy_model_KeywordSearchEntityRealmProxy());
            } else if (clazz.equals(com.syrolix.bivy.model.Image.class)) {
                return clazz.cast(new com_syrolix_bivy_model_ImageRealmProxy());
            } else if (clazz.equals(com.syrolix.bivy.model.Feature.class)) {
                return clazz.cast(new com_syrolix_bivy_model_FeatureRealmProxy());
            } else if (clazz.equals(com.syrolix.bivy.model.CurrentActiveAdventureData.class)) {
                return clazz.cast(new com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxy());
            } else if (clazz.equals(com.syrolix.bivy.model.Contact.class)) {
                return clazz.cast(new com_syrolix_bivy_model_ContactRealmProxy());
            } else if (clazz.equals(com.syrolix.bivy.model.Comment.class)) {
                return clazz.cast(new com_syrolix_bivy_model_CommentRealmProxy());
            } else if (clazz.equals(com.syrolix.bivy.model.AdventureTypeColor.class)) {
                return clazz.cast(new com_syrolix_bivy_model_AdventureTypeColorRealmProxy());
            } else if (clazz.equals(com.syrolix.bivy.model.AdventureTypeCategory.class)) {
                return clazz.cast(new com_syrolix_bivy_model_AdventureTypeCategoryRealmProxy());
            } else if (clazz.equals(com.syrolix.bivy.model.AdventureType.class)) {
                return clazz.cast(new com_syrolix_bivy_model_AdventureTypeRealmProxy());
            } else if (clazz.equals(com.syrolix.bivy.model.AdventureDetails.class)) {
                return clazz.cast(new com_syrolix_bivy_model_AdventureDetailsRealmProxy());
            } else if (clazz.equals(com.syrolix.bivy.model.Adventure.class)) {
                return clazz.cast(new com_syrolix_bivy_model_AdventureRealmProxy());
            } else if (clazz.equals(com.syrolix.bivy.model.Achievements.class)) {
                return clazz.cast(new com_syrolix_bivy_model_AchievementsRealmProxy());
            } else if (clazz.equals(com.syrolix.bivy.api.model.CheckInMessageConfig.class)) {
                return clazz.cast(new com_syrolix_bivy_api_model_CheckInMessageConfigRealmProxy());
            } else {
                // This throw sits inside the try block, so the finally block still clears the
                // context. The row, realm and column info set above are therefore not left behind
                // after a failed call.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Runs on every exit path, whether the method returns normally or throws. After this
            // line the context no longer carries this call's values, so whatever the proxy needs
            // from the context has to be taken during construction.
            objectContext.clear();
        }
    }

    /**
     * Returns the shared unmodifiable set itself, not a copy, so every caller sees the same 34
     * entries and none can change them. Its iteration order is HashSet order, unrelated to the
     * branch order used elsewhere.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * Never completes normally. Each of the 34 model classes has a branch that throws the
     * not-embedded exception, consistent with isEmbedded returning false for all of them, and any
     * other class throws the missing-proxy exception. The class is taken from managedObject's
     * superclass, so managedObject must be a proxy instance for one of the specific branches to
     * match.
     */
    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E unmanagedObject, E managedObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // This cast is correct because managedObject is
        // generated by RealmProxy and extends the original model type
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) managedObject.getClass().getSuperclass();

        // Every branch in this chain throws. The branches only decide which message results:
        // listed classes get the not-embedded exception, unlisted ones the missing-proxy
        // exception.
        if (clazz.equals(com.syrolix.bivy.model.WeatherStickPacket.class)) {
            // The argument is the fully qualified class name written as a string literal, unlike
            // getSimpleClassNameImpl, which uses simple names. The compiler does not check these
            // literals, so renaming or moving a model class means updating the literal by hand.
            throw getNotEmbeddedClassException("com.syrolix.bivy.model.WeatherStickPacket");
        } else if (clazz.equals(com.syrolix.bivy.model.WeatherHour.class)) {
            throw getNotEmbeddedClassException("com.syrolix.bivy.model.WeatherHour");
        } else if (clazz.equals(com.syrolix.bivy.model.WeatherCurrent.class)) {
            throw getNotEmbeddedClassException("com.syrolix.bivy.model.WeatherCurrent");
        } else if (clazz.equals(com.syrolix.bivy.model.Waypoint.class)) {
            throw getNotEmbeddedClassException("com.syrolix.bivy.model.Waypoint");
        } else if (clazz.equals(com.syrolix.bivy.model.UserMin.class)) {
            throw getNotEmbeddedClassException("com.syrolix.bivy.model.UserMin");
        } else if (clazz.equals(com.syrolix.bivy.model.User.class)) {
            throw getNotEmbeddedClassException("com.syrolix.bivy.model.User");
        } else if (clazz.equals(com.syrolix.bivy.model.Trail.class)) {
            throw getNotEmbeddedClassException("com.syrolix.bivy.model.Trail");
        } else if (clazz.equals(com.syrolix.bivy.model.Scores.class)) {
            throw getNotEmbeddedClassException("com.syrolix.bivy.model.Scores");
        } else if (clazz.equals(com.syrolix.bivy.model.RouteType.class)) {
            throw getNotEmbeddedClassException("com.syrolix.bivy.model.RouteType");
        } else if (clazz.equals(com.syrolix.bivy.model.RouteDetails.class)) {
            throw getNotEmbeddedClassException("com.syrolix.bivy.model.RouteDetails");
        } else if (clazz.equals(com.syrolix.bivy.model.Route.class)) {
            throw getNotEmbeddedClassException("com.syrolix.bivy.model.Route");
        } else if (clazz.equals(com.syrolix.bivy.model.RealmString.class)) {
            throw getNotEmbeddedClassException("com.syrolix.bivy.model.RealmString");
        } else if (clazz.equals(com.syrolix.bivy.model.RealmSetting.class)) {
            throw getNotEmbeddedClassException("com.syrolix.bivy.model.RealmSetting");
        } else if (clazz.equals(com.syrolix.bivy.model.RealmMovementRecord.class)) {
            throw getNotEmbeddedClassException("com.syrolix.bivy.model.RealmMovementRecord");
        } else if (clazz.equals(com.syrolix.bivy.model.RealmLong.class)) {
            throw getNotEmbeddedClassException("com.syrolix.bivy.model.RealmLong");
        } else if (clazz.equals(com.syrolix.bivy.model.Poi.class)) {
            throw getNotEmbeddedClassException("com.syrolix.bivy.model.Poi");
        } else if (clazz.equals(com.syrolix.bivy.model.Place.class)) {
            throw getNotEmbeddedClassException("com.syrolix.bivy.model.Place");
        } else if (clazz.equals(com.syrolix.bivy.model.Photo.class)) {
            throw getNotEmbeddedClassException("com.syrolix.bivy.model.Photo");
        } else if (clazz.equals(com.syrolix.bivy.model.MessageThread.class)) {
            throw getNotEmbeddedClassException("com.syrolix.bivy.model.MessageThread");
        } else if (clazz.equals(com.syrolix.bivy.model.Message.class)) {
            throw getNotEmbeddedClassException("com.syrolix.bivy.model.Message");
        } else if (clazz.equals(com.syrolix.bivy.model.Levels.class)) {
            throw getNotEmbeddedClassException("com.syrolix.bivy.model.Levels");
        } else if (clazz.equals(com.syrolix.bivy.model.KeywordSearchEntity.class)) {
            throw getNotEmbeddedClassException("com.syrolix.bivy.model.KeywordSearchEntity");
        } else if (clazz.equals(com.syrolix.bivy.model.Image.class)) {
            throw getNotEmbeddedClassException("com.syrolix.bivy.model.Image");
        } else if (clazz.equals(com.syrolix.bivy.model.Feature.class)) {
            throw getNotEmbeddedClassException("com.syrolix.bivy.model.Feature");
        } else if (clazz.equals(com.syrolix.bivy.model.CurrentActiveAdventureData.class)) {
            throw getNotEmbeddedClassException("com.syrolix.bivy.model.CurrentActiveAdventureData");
        } else if (clazz.equals(com.syrolix.bivy.model.Contact.class)) {
            throw getNotEmbeddedClassException("com.syrolix.bivy.model.Contact");
        } else if (clazz.equals(com.syrolix.bivy.model.Comment.class)) {
            throw getNotEmbeddedClassException("com.syrolix.bivy.model.Comment");
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureTypeColor.class)) {
            throw getNotEmbeddedClassException("com.syrolix.bivy.model.AdventureTypeColor");
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureTypeCategory.class)) {
            throw getNotEmbeddedClassException("com.syrolix.bivy.model.AdventureTypeCategory");
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureType.class)) {
            throw getNotEmbeddedClassException("com.syrolix.bivy.model.AdventureType");
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureDetails.class)) {
            throw getNotEmbeddedClassException("com.syrolix.bivy.model.AdventureDetails");
        } else if (clazz.equals(com.syrolix.bivy.model.Adventure.class)) {
            throw getNotEmbeddedClassException("com.syrolix.bivy.model.Adventure");
        } else if (clazz.equals(com.syrolix.bivy.model.Achievements.class)) {
            throw getNotEmbeddedClassException("com.syrolix.bivy.model.Achievements");
        } else if (clazz.equals(com.syrolix.bivy.api.model.CheckInMessageConfig.class)) {
            // This literal carries the api.model package, unlike the other 33, which name the
            // model package. Copying a neighbouring branch would give it the wrong package.
            throw getNotEmbeddedClassException("com.syrolix.bivy.api.model.CheckInMessageConfig");
        } else {
            // Reached only when the superclass is not one of the 34. For example, an unmanaged
            // object whose class extends RealmObject directly has RealmObject as its superclass,
            // so the call ends here.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Maps a simple class name back to its model class, as the inverse of getSimpleClassNameImpl.
     * Each string here must equal the string that method returns for the same class, or a round
     * trip would fail. Matching uses String.equals, so it is exact and case-sensitive: "User"
     * gives User.class, while "user" or a fully qualified name falls through to the exception.
     */
    @Override
    public Class<? extends RealmModel> getClazzImpl(String className) {
        // The inherited name check runs before the chain. A name that passes it but is not one of
        // the 34 still ends in the exception built from the name string.
        checkClassName(className);

        // Each test compares whole strings, so names that share a prefix cannot shadow one
        // another, such as "Route", "RouteType" and "RouteDetails", or "Adventure" and
        // "AdventureType". Branch order therefore has no effect on which class is returned.
        if (className.equals("WeatherStickPacket")) {
            return com.syrolix.bivy.model.WeatherStickPacket.class;
        } else if (className.equals("WeatherHour")) {
            return com.syrolix.bivy.model.WeatherHour.class;
        } else if (className.equals("WeatherCurrent")) {
            return com.syrolix.bivy.model.WeatherCurrent.class;
        } else if (className.equals("Waypoint")) {
            return com.syrolix.bivy.model.Waypoint.class;
        } else if (className.equals("UserMin")) {
            return com.syrolix.bivy.model.UserMin.class;
        } else if (className.equals("User")) {
            return com.syrolix.bivy.model.User.class;
        } else if (className.equals("Trail")) {
            return com.syrolix.bivy.model.Trail.class;
        } else if (className.equals("Scores")) {
            return com.syrolix.bivy.model.Scores.class;
        } else if (className.equals("RouteType")) {
            return com.syrolix.bivy.model.RouteType.class;
        } else if (className.equals("RouteDetails")) {
            return com.syrolix.bivy.model.RouteDetails.class;
        } else if (className.equals("Route")) {
            return com.syrolix.bivy.model.Route.class;
        } else if (className.equals("RealmString")) {
            return com.syrolix.bivy.model.RealmString.class;
        } else if (className.equals("RealmSetting")) {
            return com.syrolix.bivy.model.RealmSetting.class;
        } else if (className.equals("RealmMovementRecord")) {
            return com.syrolix.bivy.model.RealmMovementRecord.class;
        } else if (className.equals("RealmLong")) {
            return com.syrolix.bivy.model.RealmLong.class;
        } else if (className.equals("Poi")) {
            return com.syrolix.bivy.model.Poi.class;
        } else if (className.equals("Place")) {
            return com.syrolix.bivy.model.Place.class;
        } else if (className.equals("Photo")) {
            return com.syrolix.bivy.model.Photo.class;
        } else if (className.equals("MessageThread")) {
            return com.syrolix.bivy.model.MessageThread.class;
        } else if (className.equals("Message")) {
            return com.syrolix.bivy.model.Message.class;
        } else if (className.equals("Levels")) {
            return com.syrolix.bivy.model.Levels.class;
        } else if (className.equals("KeywordSearchEntity")) {
            return com.syrolix.bivy.model.KeywordSearchEntity.class;
        } else if (className.equals("Image")) {
            return com.syrolix.bivy.model.Image.class;
        } else if (className.equals("Feature")) {
            return com.syrolix.bivy.model.Feature.class;
        } else if (className.equals("CurrentActiveAdventureData")) {
            return com.syrolix.bivy.model.CurrentActiveAdventureData.class;
        } else if (className.equals("Contact")) {
            return com.syrolix.bivy.model.Contact.class;
        } else if (className.equals("Comment")) {
            return com.syrolix.bivy.model.Comment.class;
        } else if (className.equals("AdventureTypeColor")) {
            return com.syrolix.bivy.model.AdventureTypeColor.class;
        } else if (className.equals("AdventureTypeCategory")) {
            return com.syrolix.bivy.model.AdventureTypeCategory.class;
        } else if (className.equals("AdventureType")) {
            return com.syrolix.bivy.model.AdventureType.class;
        } else if (className.equals("AdventureDetails")) {
            return com.syrolix.bivy.model.AdventureDetails.class;
        } else if (className.equals("Adventure")) {
            return com.syrolix.bivy.model.Adventure.class;
        } else if (className.equals("Achievements")) {
            return com.syrolix.bivy.model.Achievements.class;
        } else if (className.equals("CheckInMessageConfig")) {
            // The api.model class is looked up by its bare simple name, like every other class, so
            // the package plays no part in the lookup. Two model classes with the same simple name
            // in different packages could not both be served by this chain.
            return com.syrolix.bivy.api.model.CheckInMessageConfig.class;
        } else {
            // Uses the String overload of the exception helper, because there is no Class to
            // report. A null className would throw NullPointerException at the first equals call,
            // unless the inherited check above rejects it first.
            throw getMissingProxyClassException(className);
        }
    }

    /**
     * Returns the simple name under which each model class is known. The name comes from a fixed
     * literal rather than Class.getSimpleName(), so the result is constant text. For example,
     * User.class gives "User", and CheckInMessageConfig.class gives "CheckInMessageConfig" despite
     * its different package.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> mediatorClass) {
        // The inherited check runs first, as in createColumnInfo. mediatorClass must be the model
        // class itself, because a proxy class equals none of the listed classes and would fall
        // through to the exception below.
        checkClass(mediatorClass);

        if (mediatorClass.equals(com.syrolix.bivy.model.WeatherStickPacket.class)) {
            // getClazzImpl holds the same 34 strings in the same order, so renaming a model means
            // changing both methods together.
            return "WeatherStickPacket";
        } else if (mediatorClass.equals(com.syrolix.bivy.model.WeatherHour.class)) {
            return "WeatherHour";
        } else if (mediatorClass.equals(com.syrolix.bivy.model.WeatherCurrent.class)) {
            return "WeatherCurrent";
        } else if (mediatorClass.equals(com.syrolix.bivy.model.Waypoint.class)) {
            return "Waypoint";
        } else if (mediatorClass.equals(com.syrolix.bivy.model.UserMin.class)) {
            return "UserMin";
        } else if (mediatorClass.equals(com.syrolix.bivy.model.User.class)) {
            return "User";
        } else if (mediatorClass.equals(com.syrolix.bivy.model.Trail.class)) {
            return "Trail";
        } else if (mediatorClass.equals(com.syrolix.bivy.model.Scores.class)) {
            return "Scores";
        } else if (mediatorClass.equals(com.syrolix.bivy.model.RouteType.class)) {
            return "RouteType";
        } else if (mediatorClass.equals(com.syrolix.bivy.model.RouteDetails.class)) {
            return "RouteDetails";
        } else if (mediatorClass.equals(com.syrolix.bivy.model.Route.class)) {
            return "Route";
        } else if (mediatorClass.equals(com.syrolix.bivy.model.RealmString.class)) {
            return "RealmString";
        } else if (mediatorClass.equals(com.syrolix.bivy.model.RealmSetting.class)) {
            return "RealmSetting";
        } else if (mediatorClass.equals(com.syrolix.bivy.model.RealmMovementRecord.class)) {
            return "RealmMovementRecord";
        } else if (mediatorClass.equals(com.syrolix.bivy.model.RealmLong.class)) {
            return "RealmLong";
        } else if (mediatorClass.equals(com.syrolix.bivy.model.Poi.class)) {
            return "Poi";
        } else if (mediatorClass.equals(com.syrolix.bivy.model.Place.class)) {
            return "Place";
        } else if (mediatorClass.equals(com.syrolix.bivy.model.Photo.class)) {
            return "Photo";
        } else if (mediatorClass.equals(com.syrolix.bivy.model.MessageThread.class)) {
            return "MessageThread";
        } else if (mediatorClass.equals(com.syrolix.bivy.model.Message.class)) {
            return "Message";
        } else if (mediatorClass.equals(com.syrolix.bivy.model.Levels.class)) {
            return "Levels";
        } else if (mediatorClass.equals(com.syrolix.bivy.model.KeywordSearchEntity.class)) {
            return "KeywordSearchEntity";
        } else if (mediatorClass.equals(com.syrolix.bivy.model.Image.class)) {
            return "Image";
        } else if (mediatorClass.equals(com.syrolix.bivy.model.Feature.class)) {
            return "Feature";
        } else if (mediatorClass.equals(com.syrolix.bivy.model.CurrentActiveAdventureData.class)) {
            return "CurrentActiveAdventureData";
        } else if (mediatorClass.equals(com.syrolix.bivy.model.Contact.class)) {
            return "Contact";
        } else if (mediatorClass.equals(com.syrolix.bivy.model.Comment.class)) {
            return "Comment";
        } else if (mediatorClass.equals(com.syrolix.bivy.model.AdventureTypeColor.class)) {
            return "AdventureTypeColor";
        } else if (mediatorClass.equals(com.syrolix.bivy.model.AdventureTypeCategory.class)) {
            return "AdventureTypeCategory";
        } else if (mediatorClass.equals(com.syrolix.bivy.model.AdventureType.class)) {
            return "AdventureType";
        } else if (mediatorClass.equals(com.syrolix.bivy.model.AdventureDetails.class)) {
            return "AdventureDetails";
        } else if (mediatorClass.equals(com.syrolix.bivy.model.Adventure.class)) {
            return "Adventure";
        } else if (mediatorClass.equals(com.syrolix.bivy.model.Achievements.class)) {
            return "Achievements";
        } else if (mediatorClass.equals(com.syrolix.bivy.api.model.CheckInMessageConfig.class)) {
            return "CheckInMessageConfig";
        } else {
            // Uses the Class overload of the helper, whereas getClazzImpl uses the String
            // overload, because each method reports the kind of key it was given.
            throw getMissingProxyClassException(mediatorClass);
        }
    }

    /**
     * Writes one object as a new row through the proxy's static insert and returns the long that
     * call yields. The cache maps objects already written in this operation to their long values.
     * The caller owns it and it is passed through unchanged, so several related inserts can share
     * one map. Class resolution follows copyOrUpdate: a proxy instance maps to its superclass, a
     * plain instance to its own class.
     */
    @Override
    public long insert(Realm realm, RealmModel object, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        // The cast to the model type cannot fail here, because clazz was taken from the object
        // itself: either the object's own class or, for a proxy, the model class it extends.
        if (clazz.equals(com.syrolix.bivy.model.WeatherStickPacket.class)) {
            // The returned long comes straight from the proxy's insert. This method does not
            // interpret it and does not record it in the cache itself.
            return com_syrolix_bivy_model_WeatherStickPacketRealmProxy.insert(realm, (com.syrolix.bivy.model.WeatherStickPacket) object, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.WeatherHour.class)) {
            return com_syrolix_bivy_model_WeatherHourRealmProxy.insert(realm, (com.syrolix.bivy.model.WeatherHour) object, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.WeatherCurrent.class)) {
            return com_syrolix_bivy_model_WeatherCurrentRealmProxy.insert(realm, (com.syrolix.bivy.model.WeatherCurrent) object, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.Waypoint.class)) {
            return com_syrolix_bivy_model_WaypointRealmProxy.insert(realm, (com.syrolix.bivy.model.Waypoint) object, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.UserMin.class)) {
            return com_syrolix_bivy_model_UserMinRealmProxy.insert(realm, (com.syrolix.bivy.model.UserMin) object, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.User.class)) {
            return com_syrolix_bivy_model_UserRealmProxy.insert(realm, (com.syrolix.bivy.model.User) object, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.Trail.class)) {
            return com_syrolix_bivy_model_TrailRealmProxy.insert(realm, (com.syrolix.bivy.model.Trail) object, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.Scores.class)) {
            return com_syrolix_bivy_model_ScoresRealmProxy.insert(realm, (com.syrolix.bivy.model.Scores) object, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.RouteType.class)) {
            return com_syrolix_bivy_model_RouteTypeRealmProxy.insert(realm, (com.syrolix.bivy.model.RouteType) object, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.RouteDetails.class)) {
            return com_syrolix_bivy_model_RouteDetailsRealmProxy.insert(realm, (com.syrolix.bivy.model.RouteDetails) object, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.Route.class)) {
            return com_syrolix_bivy_model_RouteRealmProxy.insert(realm, (com.syrolix.bivy.model.Route) object, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.RealmString.class)) {
            return com_syrolix_bivy_model_RealmStringRealmProxy.insert(realm, (com.syrolix.bivy.model.RealmString) object, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.RealmSetting.class)) {
            return com_syrolix_bivy_model_RealmSettingRealmProxy.insert(realm, (com.syrolix.bivy.model.RealmSetting) object, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.RealmMovementRecord.class)) {
            return com_syrolix_bivy_model_RealmMovementRecordRealmProxy.insert(realm, (com.syrolix.bivy.model.RealmMovementRecord) object, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.RealmLong.class)) {
            return com_syrolix_bivy_model_RealmLongRealmProxy.insert(realm, (com.syrolix.bivy.model.RealmLong) object, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.Poi.class)) {
            return com_syrolix_bivy_model_PoiRealmProxy.insert(realm, (com.syrolix.bivy.model.Poi) object, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.Place.class)) {
            return com_syrolix_bivy_model_PlaceRealmProxy.insert(realm, (com.syrolix.bivy.model.Place) object, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.Photo.class)) {
            return com_syrolix_bivy_model_PhotoRealmProxy.insert(realm, (com.syrolix.bivy.model.Photo) object, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.MessageThread.class)) {
            return com_syrolix_bivy_model_MessageThreadRealmProxy.insert(realm, (com.syrolix.bivy.model.MessageThread) object, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.Message.class)) {
            return com_syrolix_bivy_model_MessageRealmProxy.insert(realm, (com.syrolix.bivy.model.Message) object, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.Levels.class)) {
            return com_syrolix_bivy_model_LevelsRealmProxy.insert(realm, (com.syrolix.bivy.model.Levels) object, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.KeywordSearchEntity.class)) {
            return com_syrolix_bivy_model_KeywordSearchEntityRealmProxy.insert(realm, (com.syrolix.bivy.model.KeywordSearchEntity) object, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.Image.class)) {
            return com_syrolix_bivy_model_ImageRealmProxy.insert(realm, (com.syrolix.bivy.model.Image) object, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.Feature.class)) {
            return com_syrolix_bivy_model_FeatureRealmProxy.insert(realm, (com.syrolix.bivy.model.Feature) object, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.CurrentActiveAdventureData.class)) {
            return com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxy.insert(realm, (com.syrolix.bivy.model.CurrentActiveAdventureData) object, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.Contact.class)) {
            return com_syrolix_bivy_model_ContactRealmProxy.insert(realm, (com.syrolix.bivy.model.Contact) object, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.Comment.class)) {
            return com_syrolix_bivy_model_CommentRealmProxy.insert(realm, (com.syrolix.bivy.model.Comment) object, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureTypeColor.class)) {
            return com_syrolix_bivy_model_AdventureTypeColorRealmProxy.insert(realm, (com.syrolix.bivy.model.AdventureTypeColor) object, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureTypeCategory.class)) {
            return com_syrolix_bivy_model_AdventureTypeCategoryRealmProxy.insert(realm, (com.syrolix.bivy.model.AdventureTypeCategory) object, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureType.class)) {
            return com_syrolix_bivy_model_AdventureTypeRealmProxy.insert(realm, (com.syrolix.bivy.model.AdventureType) object, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureDetails.class)) {
            return com_syrolix_bivy_model_AdventureDetailsRealmProxy.insert(realm, (com.syrolix.bivy.model.AdventureDetails) object, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.Adventure.class)) {
            return com_syrolix_bivy_model_AdventureRealmProxy.insert(realm, (com.syrolix.bivy.model.Adventure) object, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.Achievements.class)) {
            return com_syrolix_bivy_model_AchievementsRealmProxy.insert(realm, (com.syrolix.bivy.model.Achievements) object, cache);
        } else if (clazz.equals(com.syrolix.bivy.api.model.CheckInMessageConfig.class)) {
            return com_syrolix_bivy_api_model_CheckInMessageConfigRealmProxy.insert(realm, (com.syrolix.bivy.api.model.CheckInMessageConfig) object, cache);
        } else {
            // An object of an unlisted class, such as a RealmModel outside this module, ends here
            // before any write. A null object fails earlier, with NullPointerException from
            // getClass() during class resolution.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Inserts every element of objects, choosing the proxy from the first element only. That
     * element goes through the proxy's single-object insert, and the remaining elements go through
     * the same proxy's iterator overload. All elements must therefore share the first element's
     * model class: a collection mixing User and Route objects would hand the Route objects to
     * User's proxy. An empty collection does nothing and throws nothing.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        // The iterator is created once and shared. The first next() below consumes element one, so
        // the proxy receives an iterator positioned at element two, and element one is not
        // inserted twice.
        Iterator<? extends RealmModel> iterator = objects.iterator();
        // Starts as null and is read only inside the hasNext block, after next() has assigned it.
        // For an empty collection it stays null and is never read.
        RealmModel object = null;
        // One cache serves the whole call, sized to the element count. With HashMap's 0.75 load
        // factor, 10 elements give a 16-slot table that resizes after 12 entries, so the map
        // simply grows if more than that are recorded.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());

        // Guards the empty case. With no elements there is no first object to pick a class from,
        // so all routing is skipped and nothing is written.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // Same chain and order as the single-object insert. The first element is inserted here
            // with the shared cache, so whatever is recorded for it is already in the map before
            // the remaining elements are handled.
            if (clazz.equals(com.syrolix.bivy.model.WeatherStickPacket.class)) {
                // The long from the single insert is discarded here, unlike in the single-object
                // method, because the collection method returns void.
                com_syrolix_bivy_model_WeatherStickPacketRealmProxy.insert(realm, (com.syrolix.bivy.model.WeatherStickPacket) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.WeatherHour.class)) {
                com_syrolix_bivy_model_WeatherHourRealmProxy.insert(realm, (com.syrolix.bivy.model.WeatherHour) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.WeatherCurrent.class)) {
                com_syrolix_bivy_model_WeatherCurrentRealmProxy.insert(realm, (com.syrolix.bivy.model.WeatherCurrent) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.Waypoint.class)) {
                com_syrolix_bivy_model_WaypointRealmProxy.insert(realm, (com.syrolix.bivy.model.Waypoint) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.UserMin.class)) {
                com_syrolix_bivy_model_UserMinRealmProxy.insert(realm, (com.syrolix.bivy.model.UserMin) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.User.class)) {
                com_syrolix_bivy_model_UserRealmProxy.insert(realm, (com.syrolix.bivy.model.User) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.Trail.class)) {
                com_syrolix_bivy_model_TrailRealmProxy.insert(realm, (com.syrolix.bivy.model.Trail) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.Scores.class)) {
                com_syrolix_bivy_model_ScoresRealmProxy.insert(realm, (com.syrolix.bivy.model.Scores) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.RouteType.class)) {
                com_syrolix_bivy_model_RouteTypeRealmProxy.insert(realm, (com.syrolix.bivy.model.RouteType) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.RouteDetails.class)) {
                com_syrolix_bivy_model_RouteDetailsRealmProxy.insert(realm, (com.syrolix.bivy.model.RouteDetails) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.Route.class)) {
                com_syrolix_bivy_model_RouteRealmProxy.insert(realm, (com.syrolix.bivy.model.Route) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.RealmString.class)) {
                com_syrolix_bivy_model_RealmStringRealmProxy.insert(realm, (com.syrolix.bivy.model.RealmString) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.RealmSetting.class)) {
                com_syrolix_bivy_model_RealmSettingRealmProxy.insert(realm, (com.syrolix.bivy.model.RealmSetting) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.RealmMovementRecord.class)) {
                com_syrolix_bivy_model_RealmMovementRecordRealmProxy.insert(realm, (com.syrolix.bivy.model.RealmMovementRecord) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.RealmLong.class)) {
                com_syrolix_bivy_model_RealmLongRealmProxy.insert(realm, (com.syrolix.bivy.model.RealmLong) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.Poi.class)) {
                com_syrolix_bivy_model_PoiRealmProxy.insert(realm, (com.syrolix.bivy.model.Poi) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.Place.class)) {
                com_syrolix_bivy_model_PlaceRealmProxy.insert(realm, (com.syrolix.bivy.model.Place) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.Photo.class)) {
                com_syrolix_bivy_model_PhotoRealmProxy.insert(realm, (com.syrolix.bivy.model.Photo) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.MessageThread.class)) {
                com_syrolix_bivy_model_MessageThreadRealmProxy.insert(realm, (com.syrolix.bivy.model.MessageThread) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.Message.class)) {
                com_syrolix_bivy_model_MessageRealmProxy.insert(realm, (com.syrolix.bivy.model.Message) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.Levels.class)) {
                com_syrolix_bivy_model_LevelsRealmProxy.insert(realm, (com.syrolix.bivy.model.Levels) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.KeywordSearchEntity.class)) {
                com_syrolix_bivy_model_KeywordSearchEntityRealmProxy.insert(realm, (com.syrolix.bivy.model.KeywordSearchEntity) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.Image.class)) {
                com_syrolix_bivy_model_ImageRealmProxy.insert(realm, (com.syrolix.bivy.model.Image) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.Feature.class)) {
                com_syrolix_bivy_model_FeatureRealmProxy.insert(realm, (com.syrolix.bivy.model.Feature) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.CurrentActiveAdventureData.class)) {
                com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxy.insert(realm, (com.syrolix.bivy.model.CurrentActiveAdventureData) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.Contact.class)) {
                com_syrolix_bivy_model_ContactRealmProxy.insert(realm, (com.syrolix.bivy.model.Contact) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.Comment.class)) {
                com_syrolix_bivy_model_CommentRealmProxy.insert(realm, (com.syrolix.bivy.model.Comment) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.AdventureTypeColor.class)) {
                com_syrolix_bivy_model_AdventureTypeColorRealmProxy.insert(realm, (com.syrolix.bivy.model.AdventureTypeColor) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.AdventureTypeCategory.class)) {
                com_syrolix_bivy_model_AdventureTypeCategoryRealmProxy.insert(realm, (com.syrolix.bivy.model.AdventureTypeCategory) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.AdventureType.class)) {
                com_syrolix_bivy_model_AdventureTypeRealmProxy.insert(realm, (com.syrolix.bivy.model.AdventureType) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.AdventureDetails.class)) {
                com_syrolix_bivy_model_AdventureDetailsRealmProxy.insert(realm, (com.syrolix.bivy.model.AdventureDetails) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.Adventure.class)) {
                com_syrolix_bivy_model_AdventureRealmProxy.insert(realm, (com.syrolix.bivy.model.Adventure) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.Achievements.class)) {
                com_syrolix_bivy_model_AchievementsRealmProxy.insert(realm, (com.syrolix.bivy.model.Achievements) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.api.model.CheckInMessageConfig.class)) {
                com_syrolix_bivy_api_model_CheckInMessageConfigRealmProxy.insert(realm, (com.syrolix.bivy.api.model.CheckInMessageConfig) object, cache);
            } else {
                // An unknown first element is caught before any proxy call, so nothing from the
                // collection has been written when this throws. Elements after the first are not
                // checked by this method.
                throw getMissingProxyClassException(clazz);
            }
            // Skipped for a one-element collection, so a single element costs one proxy call and
            // the iterator overload is never entered. With three elements, one goes through the
            // single insert and two through the iterator call.
            if (iterator.hasNext()) {
                // The chain is repeated rather than merged with the one above because the first
                // element must be inserted before the iterator is handed over. clazz does not
                // change, so this chain takes the same branch as the first one.
                if (clazz.equals(com.syrolix.bivy.model.WeatherStickPacket.class)) {
                    // The iterator overload receives the same iterator, already past element one,
                    // and the same cache. This method makes one call for all remaining elements,
                    // however many there are.
                    com_syrolix_bivy_model_WeatherStickPacketRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.WeatherHour.class)) {
                    com_syrolix_bivy_model_WeatherHourRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.WeatherCurrent.class)) {
                    com_syrolix_bivy_model_WeatherCurrentRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.Waypoint.class)) {
                    com_syrolix_bivy_model_WaypointRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.UserMin.class)) {
                    com_syrolix_bivy_model_UserMinRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.User.class)) {
                    com_syrolix_bivy_model_UserRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.Trail.class)) {
                    com_syrolix_bivy_model_TrailRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.Scores.class)) {
                    com_syrolix_bivy_model_ScoresRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.RouteType.class)) {
                    com_syrolix_bivy_model_RouteTypeRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.RouteDetails.class)) {
                    com_syrolix_bivy_model_RouteDetailsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.Route.class)) {
                    com_syrolix_bivy_model_RouteRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.RealmString.class)) {
                    com_syrolix_bivy_model_RealmStringRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.RealmSetting.class)) {
                    com_syrolix_bivy_model_RealmSettingRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.RealmMovementRecord.class)) {
                    com_syrolix_bivy_model_RealmMovementRecordRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.RealmLong.class)) {
                    com_syrolix_bivy_model_RealmLongRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.Poi.class)) {
                    com_syrolix_bivy_model_PoiRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.Place.class)) {
                    com_syrolix_bivy_model_PlaceRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.Photo.class)) {
                    com_syrolix_bivy_model_PhotoRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.MessageThread.class)) {
                    com_syrolix_bivy_model_MessageThreadRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.Message.class)) {
                    com_syrolix_bivy_model_MessageRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.Levels.class)) {
                    com_syrolix_bivy_model_LevelsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.KeywordSearchEntity.class)) {
                    com_syrolix_bivy_model_KeywordSearchEntityRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.Image.class)) {
                    com_syrolix_bivy_model_ImageRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.Feature.class)) {
                    com_syrolix_bivy_model_FeatureRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.CurrentActiveAdventureData.class)) {
                    com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.Contact.class)) {
                    com_syrolix_bivy_model_ContactRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.Comment.class)) {
                    com_syrolix_bivy_model_CommentRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.AdventureTypeColor.class)) {
                    com_syrolix_bivy_model_AdventureTypeColorRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.AdventureTypeCategory.class)) {
                    com_syrolix_bivy_model_AdventureTypeCategoryRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.AdventureType.class)) {
                    com_syrolix_bivy_model_AdventureTypeRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.AdventureDetails.class)) {
                    com_syrolix_bivy_model_AdventureDetailsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.Adventure.class)) {
                    com_syrolix_bivy_model_AdventureRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.Achievements.class)) {
                    com_syrolix_bivy_model_AchievementsRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.api.model.CheckInMessageConfig.class)) {
                    com_syrolix_bivy_api_model_CheckInMessageConfigRealmProxy.insert(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Uses the same routing and cache handling as the single-object insert, but each branch calls
     * the proxy's insertOrUpdate instead. Whether a row is added or an existing one updated is
     * decided inside that proxy method, not here, and its long result is returned unchanged.
     */
    @Override
    public long insertOrUpdate(Realm realm, RealmModel obj, Map<RealmModel, Long> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // User, which has a primary key, and Scores, which does not, are routed the same way. This
        // method does not consult hasPrimaryKeyImpl, so any key-based behaviour belongs to the
        // proxy.
        if (clazz.equals(com.syrolix.bivy.model.WeatherStickPacket.class)) {
            // As with insert, the cache map belongs to the caller, so any entries the proxy adds
            // remain visible to the caller after return.
            return com_syrolix_bivy_model_WeatherStickPacketRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.WeatherStickPacket) obj, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.WeatherHour.class)) {
            return com_syrolix_bivy_model_WeatherHourRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.WeatherHour) obj, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.WeatherCurrent.class)) {
            return com_syrolix_bivy_model_WeatherCurrentRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.WeatherCurrent) obj, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.Waypoint.class)) {
            return com_syrolix_bivy_model_WaypointRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.Waypoint) obj, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.UserMin.class)) {
            return com_syrolix_bivy_model_UserMinRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.UserMin) obj, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.User.class)) {
            return com_syrolix_bivy_model_UserRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.User) obj, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.Trail.class)) {
            return com_syrolix_bivy_model_TrailRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.Trail) obj, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.Scores.class)) {
            return com_syrolix_bivy_model_ScoresRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.Scores) obj, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.RouteType.class)) {
            return com_syrolix_bivy_model_RouteTypeRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.RouteType) obj, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.RouteDetails.class)) {
            return com_syrolix_bivy_model_RouteDetailsRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.RouteDetails) obj, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.Route.class)) {
            return com_syrolix_bivy_model_RouteRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.Route) obj, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.RealmString.class)) {
            return com_syrolix_bivy_model_RealmStringRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.RealmString) obj, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.RealmSetting.class)) {
            return com_syrolix_bivy_model_RealmSettingRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.RealmSetting) obj, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.RealmMovementRecord.class)) {
            return com_syrolix_bivy_model_RealmMovementRecordRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.RealmMovementRecord) obj, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.RealmLong.class)) {
            return com_syrolix_bivy_model_RealmLongRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.RealmLong) obj, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.Poi.class)) {
            return com_syrolix_bivy_model_PoiRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.Poi) obj, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.Place.class)) {
            return com_syrolix_bivy_model_PlaceRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.Place) obj, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.Photo.class)) {
            return com_syrolix_bivy_model_PhotoRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.Photo) obj, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.MessageThread.class)) {
            return com_syrolix_bivy_model_MessageThreadRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.MessageThread) obj, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.Message.class)) {
            return com_syrolix_bivy_model_MessageRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.Message) obj, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.Levels.class)) {
            return com_syrolix_bivy_model_LevelsRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.Levels) obj, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.KeywordSearchEntity.class)) {
            return com_syrolix_bivy_model_KeywordSearchEntityRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.KeywordSearchEntity) obj, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.Image.class)) {
            return com_syrolix_bivy_model_ImageRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.Image) obj, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.Feature.class)) {
            return com_syrolix_bivy_model_FeatureRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.Feature) obj, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.CurrentActiveAdventureData.class)) {
            return com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.CurrentActiveAdventureData) obj, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.Contact.class)) {
            return com_syrolix_bivy_model_ContactRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.Contact) obj, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.Comment.class)) {
            return com_syrolix_bivy_model_CommentRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.Comment) obj, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureTypeColor.class)) {
            return com_syrolix_bivy_model_AdventureTypeColorRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.AdventureTypeColor) obj, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureTypeCategory.class)) {
            return com_syrolix_bivy_model_AdventureTypeCategoryRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.AdventureTypeCategory) obj, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureType.class)) {
            return com_syrolix_bivy_model_AdventureTypeRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.AdventureType) obj, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureDetails.class)) {
            return com_syrolix_bivy_model_AdventureDetailsRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.AdventureDetails) obj, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.Adventure.class)) {
            return com_syrolix_bivy_model_AdventureRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.Adventure) obj, cache);
        } else if (clazz.equals(com.syrolix.bivy.model.Achievements.class)) {
            return com_syrolix_bivy_model_AchievementsRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.Achievements) obj, cache);
        } else if (clazz.equals(com.syrolix.bivy.api.model.CheckInMessageConfig.class)) {
            return com_syrolix_bivy_api_model_CheckInMessageConfigRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.api.model.CheckInMessageConfig) obj, cache);
        } else {
            // Same failure path as the single insert: an unlisted class throws before any write,
            // and a null obj throws NullPointerException during class resolution above.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Mirrors the collection insert. The first element picks the class and is written with the
     * proxy's single-object insertOrUpdate. The iterator, already past that element, then goes to
     * the same proxy's iterator insertOrUpdate. Every element must share the first element's model
     * class, and an empty collection writes nothing.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // The cache is created per call and discarded on return, so nothing carries over between
        // two calls of this method. Within one call it is shared by the single-object call and the
        // iterator call.
        Map<RealmModel, Long> cache = new HashMap<RealmModel, Long>(objects.size());

        // Without this guard, next() on an empty iterator would throw NoSuchElementException; with
        // it, an empty collection returns without doing anything.
        if (iterator.hasNext()) {
            //  access the first element to figure out the clazz for the routing below
            object = iterator.next();
            // This cast is correct because obj is either
            // generated by RealmProxy or the original type extending directly from RealmObject
            @SuppressWarnings("unchecked") Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            // Writes the first element with the shared cache. Its long result is dropped, because
            // the collection method returns nothing.
            if (clazz.equals(com.syrolix.bivy.model.WeatherStickPacket.class)) {
                com_syrolix_bivy_model_WeatherStickPacketRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.WeatherStickPacket) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.WeatherHour.class)) {
                com_syrolix_bivy_model_WeatherHourRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.WeatherHour) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.WeatherCurrent.class)) {
                com_syrolix_bivy_model_WeatherCurrentRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.WeatherCurrent) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.Waypoint.class)) {
                com_syrolix_bivy_model_WaypointRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.Waypoint) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.UserMin.class)) {
                com_syrolix_bivy_model_UserMinRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.UserMin) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.User.class)) {
                com_syrolix_bivy_model_UserRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.User) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.Trail.class)) {
                com_syrolix_bivy_model_TrailRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.Trail) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.Scores.class)) {
                com_syrolix_bivy_model_ScoresRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.Scores) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.RouteType.class)) {
                com_syrolix_bivy_model_RouteTypeRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.RouteType) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.RouteDetails.class)) {
                com_syrolix_bivy_model_RouteDetailsRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.RouteDetails) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.Route.class)) {
                com_syrolix_bivy_model_RouteRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.Route) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.RealmString.class)) {
                com_syrolix_bivy_model_RealmStringRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.RealmString) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.RealmSetting.class)) {
                com_syrolix_bivy_model_RealmSettingRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.RealmSetting) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.RealmMovementRecord.class)) {
                com_syrolix_bivy_model_RealmMovementRecordRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.RealmMovementRecord) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.RealmLong.class)) {
                com_syrolix_bivy_model_RealmLongRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.RealmLong) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.Poi.class)) {
                com_syrolix_bivy_model_PoiRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.Poi) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.Place.class)) {
                com_syrolix_bivy_model_PlaceRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.Place) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.Photo.class)) {
                com_syrolix_bivy_model_PhotoRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.Photo) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.MessageThread.class)) {
                com_syrolix_bivy_model_MessageThreadRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.MessageThread) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.Message.class)) {
                com_syrolix_bivy_model_MessageRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.Message) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.Levels.class)) {
                com_syrolix_bivy_model_LevelsRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.Levels) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.KeywordSearchEntity.class)) {
                com_syrolix_bivy_model_KeywordSearchEntityRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.KeywordSearchEntity) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.Image.class)) {
                com_syrolix_bivy_model_ImageRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.Image) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.Feature.class)) {
                com_syrolix_bivy_model_FeatureRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.Feature) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.CurrentActiveAdventureData.class)) {
                com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.CurrentActiveAdventureData) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.Contact.class)) {
                com_syrolix_bivy_model_ContactRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.Contact) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.Comment.class)) {
                com_syrolix_bivy_model_CommentRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.Comment) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.AdventureTypeColor.class)) {
                com_syrolix_bivy_model_AdventureTypeColorRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.AdventureTypeColor) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.AdventureTypeCategory.class)) {
                com_syrolix_bivy_model_AdventureTypeCategoryRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.AdventureTypeCategory) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.AdventureType.class)) {
                com_syrolix_bivy_model_AdventureTypeRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.AdventureType) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.AdventureDetails.class)) {
                com_syrolix_bivy_model_AdventureDetailsRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.AdventureDetails) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.Adventure.class)) {
                com_syrolix_bivy_model_AdventureRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.Adventure) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.model.Achievements.class)) {
                com_syrolix_bivy_model_AchievementsRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.model.Achievements) object, cache);
            } else if (clazz.equals(com.syrolix.bivy.api.model.CheckInMessageConfig.class)) {
                com_syrolix_bivy_api_model_CheckInMessageConfigRealmProxy.insertOrUpdate(realm, (com.syrolix.bivy.api.model.CheckInMessageConfig) object, cache);
            } else {
                // An unlisted first element stops the whole call here, before any element of the
                // collection has been written.
                throw getMissingProxyClassException(clazz);
            }
            // Skipped when the collection had exactly one element. Otherwise this chain takes the
            // same branch as the one above, since clazz does not change between the two.
            if (iterator.hasNext()) {
                if (clazz.equals(com.syrolix.bivy.model.WeatherStickPacket.class)) {
                    // Passes the same iterator, already advanced past element one, and the same
                    // cache. One call covers elements two onward, so a ten-element collection
                    // costs two proxy calls from this method.
                    com_syrolix_bivy_model_WeatherStickPacketRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.WeatherHour.class)) {
                    com_syrolix_bivy_model_WeatherHourRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.WeatherCurrent.class)) {
                    com_syrolix_bivy_model_WeatherCurrentRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.Waypoint.class)) {
                    com_syrolix_bivy_model_WaypointRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.UserMin.class)) {
                    com_syrolix_bivy_model_UserMinRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.User.class)) {
                    com_syrolix_bivy_model_UserRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.Trail.class)) {
                    com_syrolix_bivy_model_TrailRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.Scores.class)) {
                    com_syrolix_bivy_model_ScoresRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.RouteType.class)) {
                    com_syrolix_bivy_model_RouteTypeRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.RouteDetails.class)) {
                    com_syrolix_bivy_model_RouteDetailsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.Route.class)) {
                    com_syrolix_bivy_model_RouteRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.RealmString.class)) {
                    com_syrolix_bivy_model_RealmStringRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.RealmSetting.class)) {
                    com_syrolix_bivy_model_RealmSettingRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.RealmMovementRecord.class)) {
                    com_syrolix_bivy_model_RealmMovementRecordRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.RealmLong.class)) {
                    com_syrolix_bivy_model_RealmLongRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.Poi.class)) {
                    com_syrolix_bivy_model_PoiRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.Place.class)) {
                    com_syrolix_bivy_model_PlaceRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.Photo.class)) {
                    com_syrolix_bivy_model_PhotoRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.MessageThread.class)) {
                    com_syrolix_bivy_model_MessageThreadRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.Message.class)) {
                    com_syrolix_bivy_model_MessageRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.Levels.class)) {
                    com_syrolix_bivy_model_LevelsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.KeywordSearchEntity.class)) {
                    com_syrolix_bivy_model_KeywordSearchEntityRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.Image.class)) {
                    com_syrolix_bivy_model_ImageRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.Feature.class)) {
                    com_syrolix_bivy_model_FeatureRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.CurrentActiveAdventureData.class)) {
                    com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.Contact.class)) {
                    com_syrolix_bivy_model_ContactRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.Comment.class)) {
                    com_syrolix_bivy_model_CommentRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.AdventureTypeColor.class)) {
                    com_syrolix_bivy_model_AdventureTypeColorRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.AdventureTypeCategory.class)) {
                    com_syrolix_bivy_model_AdventureTypeCategoryRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.AdventureType.class)) {
                    com_syrolix_bivy_model_AdventureTypeRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.AdventureDetails.class)) {
                    com_syrolix_bivy_model_AdventureDetailsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.Adventure.class)) {
                    com_syrolix_bivy_model_AdventureRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.model.Achievements.class)) {
                    com_syrolix_bivy_model_AchievementsRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.syrolix.bivy.api.model.CheckInMessageConfig.class)) {
                    com_syrolix_bivy_api_model_CheckInMessageConfigRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Builds or updates an object of clazz from a JSONObject through the proxy's
     * createOrUpdateUsingJsonObject, passing the update flag through. Unlike the object-based
     * methods, the class comes from the caller rather than from an instance, so clazz must be the
     * model class itself; a proxy class would match no branch.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update) throws JSONException {
        checkClass(clazz);

        // The proxy's result goes through clazz.cast, so it must be an instance of clazz or null.
        // Class.cast returns null unchanged, so a null result would be returned as null.
        if (clazz.equals(com.syrolix.bivy.model.WeatherStickPacket.class)) {
            // The JSON object and the update flag are passed to the proxy unchanged. This method
            // does not read the JSON itself, and any JSONException the proxy throws passes
            // straight through.
            return clazz.cast(com_syrolix_bivy_model_WeatherStickPacketRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.syrolix.bivy.model.WeatherHour.class)) {
            return clazz.cast(com_syrolix_bivy_model_WeatherHourRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.syrolix.bivy.model.WeatherCurrent.class)) {
            return clazz.cast(com_syrolix_bivy_model_WeatherCurrentRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.syrolix.bivy.model.Waypoint.class)) {
            return clazz.cast(com_syrolix_bivy_model_WaypointRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.syrolix.bivy.model.UserMin.class)) {
            return clazz.cast(com_syrolix_bivy_model_UserMinRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.syrolix.bivy.model.User.class)) {
            return clazz.cast(com_syrolix_bivy_model_UserRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.syrolix.bivy.model.Trail.class)) {
            return clazz.cast(com_syrolix_bivy_model_TrailRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.syrolix.bivy.model.Scores.class)) {
            return clazz.cast(com_syrolix_bivy_model_ScoresRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.syrolix.bivy.model.RouteType.class)) {
            return clazz.cast(com_syrolix_bivy_model_RouteTypeRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.syrolix.bivy.model.RouteDetails.class)) {
            return clazz.cast(com_syrolix_bivy_model_RouteDetailsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.syrolix.bivy.model.Route.class)) {
            return clazz.cast(com_syrolix_bivy_model_RouteRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.syrolix.bivy.model.RealmString.class)) {
            return clazz.cast(com_syrolix_bivy_model_RealmStringRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.syrolix.bivy.model.RealmSetting.class)) {
            return clazz.cast(com_syrolix_bivy_model_RealmSettingRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.syrolix.bivy.model.RealmMovementRecord.class)) {
            return clazz.cast(com_syrolix_bivy_model_RealmMovementRecordRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.syrolix.bivy.model.RealmLong.class)) {
            return clazz.cast(com_syrolix_bivy_model_RealmLongRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.syrolix.bivy.model.Poi.class)) {
            return clazz.cast(com_syrolix_bivy_model_PoiRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.syrolix.bivy.model.Place.class)) {
            return clazz.cast(com_syrolix_bivy_model_PlaceRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.syrolix.bivy.model.Photo.class)) {
            return clazz.cast(com_syrolix_bivy_model_PhotoRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.syrolix.bivy.model.MessageThread.class)) {
            return clazz.cast(com_syrolix_bivy_model_MessageThreadRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.syrolix.bivy.model.Message.class)) {
            return clazz.cast(com_syrolix_bivy_model_MessageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.syrolix.bivy.model.Levels.class)) {
            return clazz.cast(com_syrolix_bivy_model_LevelsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.syrolix.bivy.model.KeywordSearchEntity.class)) {
            return clazz.cast(com_syrolix_bivy_model_KeywordSearchEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.syrolix.bivy.model.Image.class)) {
            return clazz.cast(com_syrolix_bivy_model_ImageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.syrolix.bivy.model.Feature.class)) {
            return clazz.cast(com_syrolix_bivy_model_FeatureRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.syrolix.bivy.model.CurrentActiveAdventureData.class)) {
            return clazz.cast(com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.syrolix.bivy.model.Contact.class)) {
            return clazz.cast(com_syrolix_bivy_model_ContactRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.syrolix.bivy.model.Comment.class)) {
            return clazz.cast(com_syrolix_bivy_model_CommentRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureTypeColor.class)) {
            return clazz.cast(com_syrolix_bivy_model_AdventureTypeColorRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureTypeCategory.class)) {
            return clazz.cast(com_syrolix_bivy_model_AdventureTypeCategoryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureType.class)) {
            return clazz.cast(com_syrolix_bivy_model_AdventureTypeRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureDetails.class)) {
            return clazz.cast(com_syrolix_bivy_model_AdventureDetailsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.syrolix.bivy.model.Adventure.class)) {
            return clazz.cast(com_syrolix_bivy_model_AdventureRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.syrolix.bivy.model.Achievements.class)) {
            return clazz.cast(com_syrolix_bivy_model_AchievementsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.syrolix.bivy.api.model.CheckInMessageConfig.class)) {
            return clazz.cast(com_syrolix_bivy_api_model_CheckInMessageConfigRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            // Reached only for a class that passed the inherited check but has no branch. By then
            // nothing has been read from json.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reads one object of clazz from an android.util.JsonReader through the proxy's
     * createUsingJsonStream. Unlike the JSONObject method, it has no update flag. Any IOException
     * from reading propagates to the caller unchanged.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader) throws IOException {
        // As in the JSON-object method, the inherited check runs first, so nothing is read from
        // the reader for a class it rejects.
        checkClass(clazz);

        if (clazz.equals(com.syrolix.bivy.model.WeatherStickPacket.class)) {
            // The proxy reads from the reader directly, and its result is cast through clazz as in
            // the other methods.
            return clazz.cast(com_syrolix_bivy_model_WeatherStickPacketRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.syrolix.bivy.model.WeatherHour.class)) {
            return clazz.cast(com_syrolix_bivy_model_WeatherHourRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.syrolix.bivy.model.WeatherCurrent.class)) {
            return clazz.cast(com_syrolix_bivy_model_WeatherCurrentRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.syrolix.bivy.model.Waypoint.class)) {
            return clazz.cast(com_syrolix_bivy_model_WaypointRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.syrolix.bivy.model.UserMin.class)) {
            return clazz.cast(com_syrolix_bivy_model_UserMinRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.syrolix.bivy.model.User.class)) {
            return clazz.cast(com_syrolix_bivy_model_UserRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.syrolix.bivy.model.Trail.class)) {
            return clazz.cast(com_syrolix_bivy_model_TrailRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.syrolix.bivy.model.Scores.class)) {
            return clazz.cast(com_syrolix_bivy_model_ScoresRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.syrolix.bivy.model.RouteType.class)) {
            return clazz.cast(com_syrolix_bivy_model_RouteTypeRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.syrolix.bivy.model.RouteDetails.class)) {
            return clazz.cast(com_syrolix_bivy_model_RouteDetailsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.syrolix.bivy.model.Route.class)) {
            return clazz.cast(com_syrolix_bivy_model_RouteRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.syrolix.bivy.model.RealmString.class)) {
            return clazz.cast(com_syrolix_bivy_model_RealmStringRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.syrolix.bivy.model.RealmSetting.class)) {
            return clazz.cast(com_syrolix_bivy_model_RealmSettingRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.syrolix.bivy.model.RealmMovementRecord.class)) {
            return clazz.cast(com_syrolix_bivy_model_RealmMovementRecordRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.syrolix.bivy.model.RealmLong.class)) {
            return clazz.cast(com_syrolix_bivy_model_RealmLongRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.syrolix.bivy.model.Poi.class)) {
            return clazz.cast(com_syrolix_bivy_model_PoiRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.syrolix.bivy.model.Place.class)) {
            return clazz.cast(com_syrolix_bivy_model_PlaceRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.syrolix.bivy.model.Photo.class)) {
            return clazz.cast(com_syrolix_bivy_model_PhotoRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.syrolix.bivy.model.MessageThread.class)) {
            return clazz.cast(com_syrolix_bivy_model_MessageThreadRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.syrolix.bivy.model.Message.class)) {
            return clazz.cast(com_syrolix_bivy_model_MessageRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.syrolix.bivy.model.Levels.class)) {
            return clazz.cast(com_syrolix_bivy_model_LevelsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.syrolix.bivy.model.KeywordSearchEntity.class)) {
            return clazz.cast(com_syrolix_bivy_model_KeywordSearchEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.syrolix.bivy.model.Image.class)) {
            return clazz.cast(com_syrolix_bivy_model_ImageRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.syrolix.bivy.model.Feature.class)) {
            return clazz.cast(com_syrolix_bivy_model_FeatureRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.syrolix.bivy.model.CurrentActiveAdventureData.class)) {
            return clazz.cast(com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.syrolix.bivy.model.Contact.class)) {
            return clazz.cast(com_syrolix_bivy_model_ContactRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.syrolix.bivy.model.Comment.class)) {
            return clazz.cast(com_syrolix_bivy_model_CommentRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureTypeColor.class)) {
            return clazz.cast(com_syrolix_bivy_model_AdventureTypeColorRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureTypeCategory.class)) {
            return clazz.cast(com_syrolix_bivy_model_AdventureTypeCategoryRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureType.class)) {
            return clazz.cast(com_syrolix_bivy_model_AdventureTypeRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureDetails.class)) {
            return clazz.cast(com_syrolix_bivy_model_AdventureDetailsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.syrolix.bivy.model.Adventure.class)) {
            return clazz.cast(com_syrolix_bivy_model_AdventureRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.syrolix.bivy.model.Achievements.class)) {
            return clazz.cast(com_syrolix_bivy_model_AchievementsRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(com.syrolix.bivy.api.model.CheckInMessageConfig.class)) {
            return clazz.cast(com_syrolix_bivy_api_model_CheckInMessageConfigRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            // Thrown before any proxy touches the reader, so the stream position is unchanged when
            // the class is unlisted.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds a new map on every call, filled from each proxy's getExpectedObjectSchemaInfo, so
     * each caller gets its own mutable map and changes to it do not affect later calls. Its keys
     * must be exactly the 34 classes in MODEL_CLASSES; a class present in one but not the other
     * would put the schema and the class set out of step.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // As with the HashSet above, a capacity of 34 gives a 64-slot table with a threshold of
        // 48, so the 34 puts below never trigger a rehash.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(34);
        // Each key is the model class, not its proxy, matching the Class values used in every
        // dispatch chain. A repeated key would silently overwrite the earlier entry and leave 33
        // entries.
        infoMap.put(com.syrolix.bivy.model.WeatherStickPacket.class, com_syrolix_bivy_model_WeatherStickPacketRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.syrolix.bivy.model.WeatherHour.class, com_syrolix_bivy_model_WeatherHourRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.syrolix.bivy.model.WeatherCurrent.class, com_syrolix_bivy_model_WeatherCurrentRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.syrolix.bivy.model.Waypoint.class, com_syrolix_bivy_model_WaypointRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.syrolix.bivy.model.UserMin.class, com_syrolix_bivy_model_UserMinRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.syrolix.bivy.model.User.class, com_syrolix_bivy_model_UserRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.syrolix.bivy.model.Trail.class, com_syrolix_bivy_model_TrailRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.syrolix.bivy.model.Scores.class, com_syrolix_bivy_model_ScoresRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.syrolix.bivy.model.RouteType.class, com_syrolix_bivy_model_RouteTypeRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.syrolix.bivy.model.RouteDetails.class, com_syrolix_bivy_model_RouteDetailsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.syrolix.bivy.model.Route.class, com_syrolix_bivy_model_RouteRealmProxy.getExpectedObjectSchemaInfo());
        // RealmString and RealmLong get schema entries like every other class even though
        // hasPrimaryKeyImpl lists neither, so having a primary key and having a schema entry are
        // independent.
        infoMap.put(com.syrolix.bivy.model.RealmString.class, com_syrolix_bivy_model_RealmStringRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.syrolix.bivy.model.RealmSetting.class, com_syrolix_bivy_model_RealmSettingRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.syrolix.bivy.model.RealmMovementRecord.class, com_syrolix_bivy_model_RealmMovementRecordRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.syrolix.bivy.model.RealmLong.class, com_syrolix_bivy_model_RealmLongRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.syrolix.bivy.model.Poi.class, com_syrolix_bivy_model_PoiRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.syrolix.bivy.model.Place.class, com_syrolix_bivy_model_PlaceRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.syrolix.bivy.model.Photo.class, com_syrolix_bivy_model_PhotoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.syrolix.bivy.model.MessageThread.class, com_syrolix_bivy_model_MessageThreadRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.syrolix.bivy.model.Message.class, com_syrolix_bivy_model_MessageRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.syrolix.bivy.model.Levels.class, com_syrolix_bivy_model_LevelsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.syrolix.bivy.model.KeywordSearchEntity.class, com_syrolix_bivy_model_KeywordSearchEntityRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.syrolix.bivy.model.Image.class, com_syrolix_bivy_model_ImageRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.syrolix.bivy.model.Feature.class, com_syrolix_bivy_model_FeatureRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.syrolix.bivy.model.CurrentActiveAdventureData.class, com_syrolix_bivy_model_CurrentActiveAdventureDataRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.syrolix.bivy.model.Contact.class, com_syrolix_bivy_model_ContactRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.syrolix.bivy.model.Comment.class, com_syrolix_bivy_model_CommentRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.syrolix.bivy.model.AdventureTypeColor.class, com_syrolix_bivy_model_AdventureTypeColorRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.syrolix.bivy.model.AdventureTypeCategory.class, com_syrolix_bivy_model_AdventureTypeCategoryRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.syrolix.bivy.model.AdventureType.class, com_syrolix_bivy_model_AdventureTypeRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.syrolix.bivy.model.AdventureDetails.class, com_syrolix_bivy_model_AdventureDetailsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.syrolix.bivy.model.Adventure.class, com_syrolix_bivy_model_AdventureRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.syrolix.bivy.model.Achievements.class, com_syrolix_bivy_model_AchievementsRealmProxy.getExpectedObjectSchemaInfo());
        // This is the last of 34 puts, equal to the number of adds to MODEL_CLASSES, which keeps
        // the two collections of classes aligned.
        infoMap.put(com.syrolix.bivy.api.model.CheckInMessageConfig.class, com_syrolix_bivy_api_model_CheckInMessageConfigRealmProxy.getExpectedObjectSchemaInfo());
        // A HashMap's iteration order is unrelated to the order of the puts, so consumers have to
        // look entries up by class rather than by position.
        return infoMap;
    }

    /**
     * Tests with isAssignableFrom rather than equals, so a proxy subclass of a keyed model, such
     * as User's proxy class, also gives true. The dispatch chains, by contrast, accept only the
     * exact model class. 26 of the 34 classes are listed. Scores, RealmString, RealmLong, Levels,
     * Image, Comment, AdventureTypeColor and Achievements are not, so they return false, as does
     * any class outside the module, since this method throws nothing.
     */
    @Override
    public boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {
        // Only the model classes listed here declare a primary key
        return com.syrolix.bivy.model.WeatherStickPacket.class.isAssignableFrom(clazz)
                || com.syrolix.bivy.model.WeatherHour.class.isAssignableFrom(clazz)
                || com.syrolix.bivy.model.WeatherCurrent.class.isAssignableFrom(clazz)
                || com.syrolix.bivy.model.Waypoint.class.isAssignableFrom(clazz)
                || com.syrolix.bivy.model.UserMin.class.isAssignableFrom(clazz)
                || com.syrolix.bivy.model.User.class.isAssignableFrom(clazz)
                || com.syrolix.bivy.model.Trail.class.isAssignableFrom(clazz)
                || com.syrolix.bivy.model.RouteType.class.isAssignableFrom(clazz)
                || com.syrolix.bivy.model.RouteDetails.class.isAssignableFrom(clazz)
                || com.syrolix.bivy.model.Route.class.isAssignableFrom(clazz)
                || com.syrolix.bivy.model.RealmSetting.class.isAssignableFrom(clazz)
                || com.syrolix.bivy.model.RealmMovementRecord.class.isAssignableFrom(clazz)
                || com.syrolix.bivy.model.Poi.class.isAssignableFrom(clazz)
                || com.syrolix.bivy.model.Place.class.isAssignableFrom(clazz)
                || com.syrolix.bivy.model.Photo.class.isAssignableFrom(clazz)
                || com.syrolix.bivy.model.MessageThread.class.isAssignableFrom(clazz)
                || com.syrolix.bivy.model.Message.class.isAssignableFrom(clazz)
                || com.syrolix.bivy.model.KeywordSearchEntity.class.isAssignableFrom(clazz)
                || com.syrolix.bivy.model.Feature.class.isAssignableFrom(clazz)
                || com.syrolix.bivy.model.CurrentActiveAdventureData.class.isAssignableFrom(clazz)
                || com.syrolix.bivy.model.Contact.class.isAssignableFrom(clazz)
                || com.syrolix.bivy.model.AdventureTypeCategory.class.isAssignableFrom(clazz)
                || com.syrolix.bivy.model.AdventureType.class.isAssignableFrom(clazz)
                || com.syrolix.bivy.model.AdventureDetails.class.isAssignableFrom(clazz)
                || com.syrolix.bivy.model.Adventure.class.isAssignableFrom(clazz)
                || com.syrolix.bivy.api.model.CheckInMessageConfig.class.isAssignableFrom(clazz);
    }

    /**
     * Returns false for all 34 classes, so none is treated as embedded, which is why
     * updateEmbeddedObject throws for each of them. Like the dispatch chains, it compares with
     * equals and treats an unlisted class as an error.
     */
    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        // Each branch returns a constant, so a new model class needs a branch here too. Leaving it
        // out makes this lookup throw for that class instead of answering false.
        if (clazz.equals(com.syrolix.bivy.model.WeatherStickPacket.class)) {
            return false;
        } else if (clazz.equals(com.syrolix.bivy.model.WeatherHour.class)) {
            return false;
        } else if (clazz.equals(com.syrolix.bivy.model.WeatherCurrent.class)) {
            return false;
        } else if (clazz.equals(com.syrolix.bivy.model.Waypoint.class)) {
            return false;
        } else if (clazz.equals(com.syrolix.bivy.model.UserMin.class)) {
            return false;
        } else if (clazz.equals(com.syrolix.bivy.model.User.class)) {
            return false;
        } else if (clazz.equals(com.syrolix.bivy.model.Trail.class)) {
            return false;
        } else if (clazz.equals(com.syrolix.bivy.model.Scores.class)) {
            return false;
        } else if (clazz.equals(com.syrolix.bivy.model.RouteType.class)) {
            return false;
        } else if (clazz.equals(com.syrolix.bivy.model.RouteDetails.class)) {
            return false;
        } else if (clazz.equals(com.syrolix.bivy.model.Route.class)) {
            return false;
        } else if (clazz.equals(com.syrolix.bivy.model.RealmString.class)) {
            return false;
        } else if (clazz.equals(com.syrolix.bivy.model.RealmSetting.class)) {
            return false;
        } else if (clazz.equals(com.syrolix.bivy.model.RealmMovementRecord.class)) {
            return false;
        } else if (clazz.equals(com.syrolix.bivy.model.RealmLong.class)) {
            return false;
        } else if (clazz.equals(com.syrolix.bivy.model.Poi.class)) {
            return false;
        } else if (clazz.equals(com.syrolix.bivy.model.Place.class)) {
            return false;
        } else if (clazz.equals(com.syrolix.bivy.model.Photo.class)) {
            return false;
        } else if (clazz.equals(com.syrolix.bivy.model.MessageThread.class)) {
            return false;
        } else if (clazz.equals(com.syrolix.bivy.model.Message.class)) {
            return false;
        } else if (clazz.equals(com.syrolix.bivy.model.Levels.class)) {
            return false;
        } else if (clazz.equals(com.syrolix.bivy.model.KeywordSearchEntity.class)) {
            return false;
        } else if (clazz.equals(com.syrolix.bivy.model.Image.class)) {
            return false;
        } else if (clazz.equals(com.syrolix.bivy.model.Feature.class)) {
            return false;
        } else if (clazz.equals(com.syrolix.bivy.model.CurrentActiveAdventureData.class)) {
            return false;
        } else if (clazz.equals(com.syrolix.bivy.model.Contact.class)) {
            return false;
        } else if (clazz.equals(com.syrolix.bivy.model.Comment.class)) {
            return false;
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureTypeColor.class)) {
            return false;
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureTypeCategory.class)) {
            return false;
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureType.class)) {
            return false;
        } else if (clazz.equals(com.syrolix.bivy.model.AdventureDetails.class)) {
            return false;
        } else if (clazz.equals(com.syrolix.bivy.model.Adventure.class)) {
            return false;
        } else if (clazz.equals(com.syrolix.bivy.model.Achievements.class)) {
            return false;
        } else if (clazz.equals(com.syrolix.bivy.api.model.CheckInMessageConfig.class)) {
            // The api.model class is treated exactly like the model-package classes: it is not
            // embedded.
            return false;
        } else {
            // Unlike hasPrimaryKeyImpl, an unlisted class is an error here rather than a false
            // answer. A proxy class passed by mistake also lands here, because equals matches only
            // the model class itself.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Answers true unconditionally. No input or state affects the result, so any check on this
     * flag sees true for this module.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}

/*
 * Declares paired accessors for an adventure-details record. Each realmGet$ method reads one
 * property, and its realmSet$ partner writes it with the same Java type. The properties mix
 * primitive statistics (long, double, float and boolean), reference-typed String and Date values,
 * a single Trail link, and two RealmList collections. The interface holds no state of its own, so
 * the implementing class owns every stored value. No call order between the pairs is required by
 * anything declared here.
 */
package io.realm;

import java.util.Date;

public interface com_syrolix_bivy_model_AdventureDetailsRealmProxyInterface {
    /**
     * The String identifier pair takes an object type, so it can carry null. The long, double,
     * float and boolean accessors that follow are primitives and always yield a value.
     */
    public String realmGet$primaryKeyId();
    public void realmSet$primaryKeyId(String value);
    public long realmGet$adventureId();
    public void realmSet$adventureId(long value);
    public long realmGet$trailId();
    public void realmSet$trailId(long value);
    public long realmGet$restTime();
    public void realmSet$restTime(long value);
    public boolean realmGet$outNBack();
    public void realmSet$outNBack(boolean value);
    /**
     * The distance, speed and elevation figures are all double. Code that copies them into the
     * float calorie property or the long counters needs an explicit cast.
     */
    public double realmGet$length();
    public void realmSet$length(double value);
    public double realmGet$topSpeed();
    public void realmSet$topSpeed(double value);
    public double realmGet$avgSpeed();
    public void realmSet$avgSpeed(double value);
    public double realmGet$elevation();
    public void realmSet$elevation(double value);
    public double realmGet$elevationMin();
    public void realmSet$elevationMin(double value);
    public double realmGet$elevationMax();
    public void realmSet$elevationMax(double value);
    public double realmGet$elevUp();
    public void realmSet$elevUp(double value);
    public double realmGet$elevationDownhill();
    public void realmSet$elevationDownhill(double value);
    public long realmGet$userId();
    public void realmSet$userId(long value);
    public String realmGet$userName();
    public void realmSet$userName(String value);
    public boolean realmGet$userUploaded();
    public void realmSet$userUploaded(boolean value);
    public long realmGet$userTrailsLevel();
    public void realmSet$userTrailsLevel(long value);
    public long realmGet$userWaterwaysLevel();
    public void realmSet$userWaterwaysLevel(long value);
    public long realmGet$userClimbingLevel();
    public void realmSet$userClimbingLevel(long value);
    public long realmGet$userContributeLevel();
    public void realmSet$userContributeLevel(long value);
    /**
     * The two list properties are typed as RealmList, not as a plain java.util.List. The setters
     * therefore accept only a RealmList of the matching element type, Waypoint or Photo.
     */
    public io.realm.RealmList<com.syrolix.bivy.model.Waypoint> realmGet$waypoints();
    public void realmSet$waypoints(io.realm.RealmList<com.syrolix.bivy.model.Waypoint> value);
    public io.realm.RealmList<com.syrolix.bivy.model.Photo> realmGet$photos();
    public void realmSet$photos(io.realm.RealmList<com.syrolix.bivy.model.Photo> value);
    /**
     * caloriesBurned is the only float in the record. A value read from here widens to double
     * without a cast, but writing a double back requires narrowing it to float.
     */
    public float realmGet$caloriesBurned();
    public void realmSet$caloriesBurned(float value);
    public String realmGet$country();
    public void realmSet$country(String value);
    public String realmGet$state();
    public void realmSet$state(String value);
    public String realmGet$city();
    public void realmSet$city(String value);
    /**
     * The three timestamp properties take java.util.Date objects rather than primitive epoch
     * numbers.
     */
    public Date realmGet$dateCreated();
    public void realmSet$dateCreated(Date value);
    public Date realmGet$dateModified();
    public void realmSet$dateModified(Date value);
    public Date realmGet$lastAccessed();
    public void realmSet$lastAccessed(Date value);
    /**
     * The single Trail reference is an object link, separate from the long trailId held above.
     * Each is set through its own setter.
     */
    public com.syrolix.bivy.model.Trail realmGet$trail();
    public void realmSet$trail(com.syrolix.bivy.model.Trail value);
}

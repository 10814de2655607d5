/*
 * Declares paired accessors for the main adventure record. The pairs cover identifiers,
 * descriptive Strings, numeric measures, location and flags. The record links to one
 * AdventureDetails object and one primary AdventureType, and it holds RealmList collections of
 * Feature, Comment, AdventureType and Route. As with the details interface, each realmGet$ method
 * reads one property, its realmSet$ partner writes the same type, and the implementing class owns
 * all the values. Besides java.util.Date, only the model types used in those signatures are
 * imported; RealmList needs no import because it shares the io.realm package.
 */
package io.realm;

import com.syrolix.bivy.model.AdventureDetails;
import com.syrolix.bivy.model.AdventureType;
import com.syrolix.bivy.model.Comment;
import com.syrolix.bivy.model.Feature;
import com.syrolix.bivy.model.Route;

import java.util.Date;

/**
 * Declares one getter and one setter per property, with no default methods and no constants.
 */
public interface com_syrolix_bivy_model_AdventureRealmProxyInterface {
    public String realmGet$primaryKeyId();
    public void realmSet$primaryKeyId(String value);
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    /**
     * duration, popularity, length and elevationChange are doubles. difficultyIndex, origId and
     * quality are int. The ids are long, so mixing them requires casts.
     */
    public double realmGet$duration();
    public void realmSet$duration(double value);
    public int realmGet$difficultyIndex();
    public void realmSet$difficultyIndex(int value);
    public String realmGet$season();
    public void realmSet$season(String value);
    /**
     * difficulty is a String, stored apart from the int difficultyIndex. Setting one does not
     * change the other through this interface.
     */
    public String realmGet$difficulty();
    public void realmSet$difficulty(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public boolean realmGet$outNBack();
    public void realmSet$outNBack(boolean value);
    public long realmGet$primaryTypeId();
    public void realmSet$primaryTypeId(long value);
    public long realmGet$trackUserId();
    public void realmSet$trackUserId(long value);
    public double realmGet$popularity();
    public void realmSet$popularity(double value);
    public double realmGet$length();
    public void realmSet$length(double value);
    public double realmGet$elevationChange();
    public void realmSet$elevationChange(double value);
    public long realmGet$keyPhotoId();
    public void realmSet$keyPhotoId(long value);
    public String realmGet$state();
    public void realmSet$state(String value);
    public String realmGet$city();
    public void realmSet$city(String value);
    public Date realmGet$dateCreated();
    public void realmSet$dateCreated(Date value);
    public int realmGet$origId();
    public void realmSet$origId(int value);
    /**
     * The adventureDetails pair links to an AdventureDetails object, which exposes its own
     * accessor set, including a long adventureId.
     */
    public AdventureDetails realmGet$adventureDetails();
    public void realmSet$adventureDetails(AdventureDetails value);
    public boolean realmGet$uploaded();
    public void realmSet$uploaded(boolean value);
    public boolean realmGet$local();
    public void realmSet$local(boolean value);
    /**
     * Three to-many properties are declared here, each as a RealmList of a model type: features,
     * comments and adventureTypes.
     */
    public RealmList<Feature> realmGet$features();
    public void realmSet$features(RealmList<Feature> value);
    public RealmList<Comment> realmGet$comments();
    public void realmSet$comments(RealmList<Comment> value);
    public RealmList<AdventureType> realmGet$adventureTypes();
    public void realmSet$adventureTypes(RealmList<AdventureType> value);
    /**
     * Latitude and longitude are plain doubles. No range is enforced by these signatures.
     */
    public double realmGet$latitude();
    public void realmSet$latitude(double value);
    public double realmGet$longitude();
    public void realmSet$longitude(double value);
    public int realmGet$quality();
    public void realmSet$quality(int value);
    /**
     * primaryAdventureType holds one AdventureType, while adventureTypes above holds a list of
     * them. The two are read and written independently.
     */
    public AdventureType realmGet$primaryAdventureType();
    public void realmSet$primaryAdventureType(AdventureType value);
    /**
     * routes is the fourth RealmList property, typed to Route.
     */
    public RealmList<Route> realmGet$routes();
    public void realmSet$routes(RealmList<Route> value);
    /**
     * searchName is a String stored separately from name. Writing name through its setter does not
     * touch it.
     */
    public String realmGet$searchName();
    public void realmSet$searchName(String value);
}

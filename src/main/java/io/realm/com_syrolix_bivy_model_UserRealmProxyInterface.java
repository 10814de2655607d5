/*
 * Accessor contract that Realm's proxy implements for the full user record: profile and privacy
 * strings, many int and long counters, one link to an Achievements object, and to-many lists of
 * Adventure, Route, UserMin, Waypoint, RealmString and RealmLong objects. Getters come first in
 * alphabetical order and setters follow in that same order, so each realmGet$ entry has a
 * realmSet$ partner with the identical type. On a managed object, Realm requires every setter call
 * to run inside a write transaction, and the RealmList getters return the stored live list rather
 * than a copy.
 */
package io.realm;

import com.syrolix.bivy.model.Achievements;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.RealmLong;
import com.syrolix.bivy.model.RealmString;
import com.syrolix.bivy.model.Route;
import com.syrolix.bivy.model.UserMin;
import com.syrolix.bivy.model.Waypoint;

public interface com_syrolix_bivy_model_UserRealmProxyInterface {
    public String realmGet$aboutMe();
    /**
     * Seven separate lists hold Adventure links: accepted, bookmarked, claimed, confirmed,
     * downloaded, rejected and shared. Each is an independent list, so adding or removing an
     * Adventure in one leaves the others unchanged.
     */
    public RealmList<Adventure> realmGet$acceptedRealm();
    /**
     * This is the only to-one link in the record; Realm returns null here when no Achievements
     * object is linked.
     */
    public Achievements realmGet$achievements();
    /**
     * activeTrack is an int but activeTrackTime is a long, so only the second can hold a value
     * wider than 32 bits without narrowing.
     */
    public int realmGet$activeTrack();
    public long realmGet$activeTrackTime();
    public String realmGet$activityPrivacy();
    public String realmGet$birthDate();
    /**
     * The bivy fields are mostly ints. The exceptions are bivyStickAutoRenew, which is a boolean,
     * bivyStickExpiration, which is a long, and bivyStickPhoneNumber, which is a String.
     */
    public int realmGet$bivyCustomerVersion();
    public int realmGet$bivyIncoming();
    public int realmGet$bivyMailbox();
    public int realmGet$bivyOutgoing();
    public int realmGet$bivyPrePaid();
    public boolean realmGet$bivyStickAutoRenew();
    public int realmGet$bivyStickCredits();
    public long realmGet$bivyStickExpiration();
    public int realmGet$bivyStickLocationsInLastHour();
    public int realmGet$bivyStickOverage();
    public String realmGet$bivyStickPhoneNumber();
    public int realmGet$bivyStickState();
    public int realmGet$bivyStickTotal();
    public int realmGet$bivyTracking();
    public int realmGet$bivyWeatherBasic();
    public int realmGet$bivyWeatherPremium();
    public RealmList<Adventure> realmGet$bookmarkedAdventuresRealm();
    public String realmGet$city();
    public RealmList<Adventure> realmGet$claimedAdvsRealm();
    /**
     * Route links are kept in three lists, claimed, confirmed and shared, which parallel the
     * Adventure lists of the same names.
     */
    public RealmList<Route> realmGet$claimedRoutesRealm();
    public int realmGet$climbingLevel();
    public int realmGet$climbingScore();
    public long realmGet$commentsMade();
    public RealmList<Adventure> realmGet$confirmedAdvsRealm();
    public RealmList<Route> realmGet$confirmedRoutesRealm();
    public int realmGet$contributorLevel();
    public int realmGet$contributorScore();
    /**
     * corrections is a long and numCorrections is an int. They are two separate columns, and
     * nothing in this contract keeps them equal.
     */
    public long realmGet$corrections();
    public String realmGet$country();
    public String realmGet$coverPhotoUrl();
    /**
     * dateModified is a plain long here, while the trail record stores its dateModified as a Date,
     * so moving a value between them needs a conversion.
     */
    public long realmGet$dateModified();
    public long realmGet$detailsTime();
    public RealmList<Adventure> realmGet$downloadedAdventuresRealm();
    public String realmGet$email();
    public String realmGet$firstName();
    /**
     * followers, following, friendOf and friends hold UserMin objects rather than full user
     * records, so these links point at the reduced type.
     */
    public RealmList<UserMin> realmGet$followers();
    public RealmList<UserMin> realmGet$following();
    public RealmList<UserMin> realmGet$friendOf();
    public RealmList<UserMin> realmGet$friends();
    public String realmGet$gender();
    /**
     * The boolean column is named isCurrentUser, so its accessor keeps the prefix as
     * realmGet$isCurrentUser.
     */
    public boolean realmGet$isCurrentUser();
    public long realmGet$joinTime();
    public String realmGet$lastName();
    /**
     * latitude and longitude are doubles; a waypoint stores its coordinates as floats, so copying
     * a position there loses precision.
     */
    public double realmGet$latitude();
    public String realmGet$locateType();
    public long realmGet$locationUpdated();
    public String realmGet$locationVisibility();
    public double realmGet$longitude();
    /**
     * needsApiSync is a primitive boolean, so it can never read back as null, unlike the String
     * fields.
     */
    public boolean realmGet$needsApiSync();
    public int realmGet$numCorrections();
    public int realmGet$offroadLevel();
    public int realmGet$offroadScore();
    /**
     * Photos are stored as a list of RealmString objects, not as a list of plain strings.
     */
    public RealmList<RealmString> realmGet$photosRealm();
    public long realmGet$premiumExp();
    public RealmList<Adventure> realmGet$rejectedRealm();
    public int realmGet$reputation();
    public RealmList<Adventure> realmGet$sharedAdventuresRealm();
    public RealmList<Route> realmGet$sharedRoutesRealm();
    public String realmGet$state();
    public String realmGet$statsPrivacy();
    public String realmGet$tracksPrivacy();
    /**
     * tracksRealm and tracksToDeleteQueue are both RealmList<RealmLong> but are independent lists.
     * Moving an entry from one to the other means removing it from the first and adding it to the
     * second.
     */
    public RealmList<RealmLong> realmGet$tracksRealm();
    public RealmList<RealmLong> realmGet$tracksToDeleteQueue();
    public int realmGet$trailsLevel();
    public int realmGet$trailsScore();
    public long realmGet$userId();
    public String realmGet$userName();
    public int realmGet$waterwaysLevel();
    public int realmGet$waterwaysScore();
    /**
     * waypoints links Waypoint objects directly, so each one carries its own float lat/lng and its
     * own owner fields.
     */
    public RealmList<Waypoint> realmGet$waypoints();
    public String realmGet$website();
    /**
     * weight is stored as a long, so fractional values cannot be kept.
     */
    public long realmGet$weight();
    /**
     * On a managed object, a list setter replaces the stored list's contents with the given
     * elements. Assigning an element afterwards does not keep the caller's list object attached.
     */
    public void realmSet$aboutMe(String value);
    public void realmSet$acceptedRealm(RealmList<Adventure> value);
    public void realmSet$achievements(Achievements value);
    public void realmSet$activeTrack(int value);
    public void realmSet$activeTrackTime(long value);
    public void realmSet$activityPrivacy(String value);
    public void realmSet$birthDate(String value);
    public void realmSet$bivyCustomerVersion(int value);
    public void realmSet$bivyIncoming(int value);
    public void realmSet$bivyMailbox(int value);
    public void realmSet$bivyOutgoing(int value);
    public void realmSet$bivyPrePaid(int value);
    public void realmSet$bivyStickAutoRenew(boolean value);
    public void realmSet$bivyStickCredits(int value);
    public void realmSet$bivyStickExpiration(long value);
    public void realmSet$bivyStickLocationsInLastHour(int value);
    public void realmSet$bivyStickOverage(int value);
    public void realmSet$bivyStickPhoneNumber(String value);
    public void realmSet$bivyStickState(int value);
    public void realmSet$bivyStickTotal(int value);
    public void realmSet$bivyTracking(int value);
    public void realmSet$bivyWeatherBasic(int value);
    public void realmSet$bivyWeatherPremium(int value);
    public void realmSet$bookmarkedAdventuresRealm(RealmList<Adventure> value);
    public void realmSet$city(String value);
    public void realmSet$claimedAdvsRealm(RealmList<Adventure> value);
    public void realmSet$claimedRoutesRealm(RealmList<Route> value);
    public void realmSet$climbingLevel(int value);
    public void realmSet$climbingScore(int value);
    public void realmSet$commentsMade(long value);
    public void realmSet$confirmedAdvsRealm(RealmList<Adventure> value);
    public void realmSet$confirmedRoutesRealm(RealmList<Route> value);
    public void realmSet$contributorLevel(int value);
    public void realmSet$contributorScore(int value);
    public void realmSet$corrections(long value);
    public void realmSet$country(String value);
    public void realmSet$coverPhotoUrl(String value);
    public void realmSet$dateModified(long value);
    public void realmSet$detailsTime(long value);
    public void realmSet$downloadedAdventuresRealm(RealmList<Adventure> value);
    public void realmSet$email(String value);
    public void realmSet$firstName(String value);
    public void realmSet$followers(RealmList<UserMin> value);
    public void realmSet$following(RealmList<UserMin> value);
    public void realmSet$friendOf(RealmList<UserMin> value);
    public void realmSet$friends(RealmList<UserMin> value);
    public void realmSet$gender(String value);
    public void realmSet$isCurrentUser(boolean value);
    public void realmSet$joinTime(long value);
    public void realmSet$lastName(String value);
    public void realmSet$latitude(double value);
    public void realmSet$locateType(String value);
    public void realmSet$locationUpdated(long value);
    public void realmSet$locationVisibility(String value);
    public void realmSet$longitude(double value);
    public void realmSet$needsApiSync(boolean value);
    public void realmSet$numCorrections(int value);
    public void realmSet$offroadLevel(int value);
    public void realmSet$offroadScore(int value);
    public void realmSet$photosRealm(RealmList<RealmString> value);
    public void realmSet$premiumExp(long value);
    public void realmSet$rejectedRealm(RealmList<Adventure> value);
    public void realmSet$reputation(int value);
    public void realmSet$sharedAdventuresRealm(RealmList<Adventure> value);
    public void realmSet$sharedRoutesRealm(RealmList<Route> value);
    public void realmSet$state(String value);
    public void realmSet$statsPrivacy(String value);
    public void realmSet$tracksPrivacy(String value);
    public void realmSet$tracksRealm(RealmList<RealmLong> value);
    public void realmSet$tracksToDeleteQueue(RealmList<RealmLong> value);
    public void realmSet$trailsLevel(int value);
    public void realmSet$trailsScore(int value);
    /**
     * userId is a long here and in the reduced user record, so ids copy between the two types
     * without narrowing.
     */
    public void realmSet$userId(long value);
    public void realmSet$userName(String value);
    public void realmSet$waterwaysLevel(int value);
    public void realmSet$waterwaysScore(int value);
    public void realmSet$waypoints(RealmList<Waypoint> value);
    public void realmSet$website(String value);
    public void realmSet$weight(long value);
}

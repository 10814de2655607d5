/*
 * Accessor contract for a stored waypoint: long id, owner id and time, int owner type and type
 * codes, float coordinates, name and description text, two boolean flags and a Photo link
 * alongside a separate photo id. Each getter has a setter taking the same type.
 */
package io.realm;

import com.syrolix.bivy.model.Photo;

public interface com_syrolix_bivy_model_WaypointRealmProxyInterface {
    public String realmGet$description();
    public long realmGet$id();
    /**
     * lat and lng are floats rather than the doubles used in the user records, so double positions
     * stored here are rounded to float precision.
     */
    public float realmGet$lat();
    public float realmGet$lng();
    public String realmGet$name();
    public boolean realmGet$needsUploaded();
    public long realmGet$ownerId();
    public int realmGet$ownerType();
    /**
     * photo is a to-one link and photoId is a separate long column; nothing here keeps the two
     * consistent.
     */
    public Photo realmGet$photo();
    public long realmGet$photoId();
    public long realmGet$time();
    public int realmGet$type();
    public boolean realmGet$valid();
    public void realmSet$description(String value);
    public void realmSet$id(long value);
    public void realmSet$lat(float value);
    public void realmSet$lng(float value);
    public void realmSet$name(String value);
    public void realmSet$needsUploaded(boolean value);
    public void realmSet$ownerId(long value);
    public void realmSet$ownerType(int value);
    public void realmSet$photo(Photo value);
    public void realmSet$photoId(long value);
    public void realmSet$time(long value);
    public void realmSet$type(int value);
    public void realmSet$valid(boolean value);
}

/*
 * Declares accessor pairs for one movement sample: latitude, longitude, speed and altitude as
 * floats, a long time value and a userTrack boolean flag.
 */
package io.realm;

public interface com_syrolix_bivy_model_RealmMovementRecordRealmProxyInterface {
    public float realmGet$latitude();
    public void realmSet$latitude(float value);
    public float realmGet$longitude();
    public void realmSet$longitude(float value);
    public float realmGet$speed();
    public void realmSet$speed(float value);
    public long realmGet$time();
    public void realmSet$time(long value);
    public float realmGet$altitude();
    public void realmSet$altitude(float value);
    public boolean realmGet$userTrack();
    public void realmSet$userTrack(boolean value);
}

/*
 * Declares the getter and setter pairs for a place record: a long id and type, name and code
 * strings, an int zoom level, and latitude and longitude stored as doubles.
 */
package io.realm;

public interface com_syrolix_bivy_model_PlaceRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$code();
    public void realmSet$code(String value);
    public long realmGet$type();
    public void realmSet$type(long value);
    public int realmGet$zoom();
    public void realmSet$zoom(int value);
    public double realmGet$longitude();
    public void realmSet$longitude(double value);
    public double realmGet$latitude();
    public void realmSet$latitude(double value);
}

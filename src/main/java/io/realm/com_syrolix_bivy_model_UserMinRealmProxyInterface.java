/*
 * Accessor contract for a reduced user record with names, a long user id, city and state text, a
 * visibility string and a double latitude/longitude pair. Each getter has a setter taking the same
 * type, nine pairs in all.
 */
package io.realm;

public interface com_syrolix_bivy_model_UserMinRealmProxyInterface {
    public String realmGet$city();
    public String realmGet$firstName();
    public String realmGet$lastName();
    /**
     * The coordinates are doubles, the same as in the full user record, so copying them between
     * the two types needs no conversion.
     */
    public double realmGet$latitude();
    public String realmGet$locationVisibility();
    public double realmGet$longitude();
    public String realmGet$state();
    public long realmGet$userId();
    public String realmGet$userName();
    public void realmSet$city(String value);
    public void realmSet$firstName(String value);
    public void realmSet$lastName(String value);
    public void realmSet$latitude(double value);
    public void realmSet$locationVisibility(String value);
    public void realmSet$longitude(double value);
    public void realmSet$state(String value);
    public void realmSet$userId(long value);
    public void realmSet$userName(String value);
}

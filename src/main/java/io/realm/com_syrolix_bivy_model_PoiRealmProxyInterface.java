/*
 * Declares accessor pairs for a point-of-interest record: id and name, country and state details,
 * an adventure count, a zoom level, a latitude/longitude pair and two corner coordinates.
 */
package io.realm;

public interface com_syrolix_bivy_model_PoiRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$country();
    public void realmSet$country(String value);
    public long realmGet$stateId();
    public void realmSet$stateId(long value);
    public String realmGet$stateName();
    public void realmSet$stateName(String value);
    public String realmGet$stateCode();
    public void realmSet$stateCode(String value);
    public int realmGet$numAdventures();
    public void realmSet$numAdventures(int value);
    public int realmGet$zoom();
    public void realmSet$zoom(int value);
    public double realmGet$latitude();
    public void realmSet$latitude(double value);
    public double realmGet$longitude();
    public void realmSet$longitude(double value);
    /**
     * The NE and SW latitude/longitude values give two opposite corners of a rectangle, and each
     * coordinate is kept in its own double field.
     */
    public double realmGet$latitudeNE();
    public void realmSet$latitudeNE(double value);
    public double realmGet$latitudeSW();
    public void realmSet$latitudeSW(double value);
    public double realmGet$longitudeNE();
    public void realmSet$longitudeNE(double value);
    public double realmGet$longitudeSW();
    public void realmSet$longitudeSW(double value);
}

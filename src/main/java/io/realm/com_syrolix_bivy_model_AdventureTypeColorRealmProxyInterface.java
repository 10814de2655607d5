/*
 * Declares the getter and setter pair for each of the two string fields that the
 * AdventureTypeColor proxy reads and writes.
 */
package io.realm;

public interface com_syrolix_bivy_model_AdventureTypeColorRealmProxyInterface {
    public String realmGet$hexCode();
    public void realmSet$hexCode(String value);
    public String realmGet$adventureTypeName();
    public void realmSet$adventureTypeName(String value);
}

/*
 * Declares get and set pairs for a setting record holding string id, key and value fields.
 */
package io.realm;

public interface com_syrolix_bivy_model_RealmSettingRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$key();
    public void realmSet$key(String value);
    public String realmGet$value();
    public void realmSet$value(String value);
}

/*
 * Declares read and write accessor pairs for three category properties: a long id and two Strings.
 */
package io.realm;

public interface com_syrolix_bivy_model_AdventureTypeCategoryRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
}

/*
 * Declares the get and set pair for a single nullable Long field.
 */
package io.realm;

public interface com_syrolix_bivy_model_RealmLongRealmProxyInterface {
    public Long realmGet$var();
    public void realmSet$var(Long value);
}

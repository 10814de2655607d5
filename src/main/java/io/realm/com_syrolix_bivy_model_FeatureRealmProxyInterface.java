/*
 * Declares accessor pairs for a stored named feature that has a long id and two independent
 * boolean flags, active and selected.
 */
package io.realm;

public interface com_syrolix_bivy_model_FeatureRealmProxyInterface {
    public boolean realmGet$active();
    public boolean realmGet$selected();
    public void realmSet$active(boolean value);
    public String realmGet$name();
    public void realmSet$selected(boolean value);
    public long realmGet$id();
    public void realmSet$name(String value);
    public void realmSet$id(long value);
}

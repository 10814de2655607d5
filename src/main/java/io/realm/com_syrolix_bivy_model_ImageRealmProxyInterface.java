/*
 * Declares the single accessor pair for the stored Image base64 string.
 */
package io.realm;

public interface com_syrolix_bivy_model_ImageRealmProxyInterface {
    public String realmGet$mBase64();
    public void realmSet$mBase64(String value);
}

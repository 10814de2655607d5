/*
 * Declares the read and write accessors a proxy implements for a stored contact record, one
 * realmGet$/realmSet$ pair per persisted field, covering text fields, a numeric contact id and
 * three boolean flags.
 */
package io.realm;

public interface com_syrolix_bivy_model_ContactRealmProxyInterface {
    public String realmGet$emailAddress();
    /**
     * Two identifiers coexist: contactId here is a long, while id below is a String, so callers
     * must pick the one they mean.
     */
    public long realmGet$contactId();
    public String realmGet$phoneNumber();
    public String realmGet$id();
    public String realmGet$phoneType();
    public String realmGet$displayName();
    public boolean realmGet$isEmailContact();
    public boolean realmGet$isSosContact();
    public boolean realmGet$isInternational();
    public void realmSet$emailAddress(String value);
    public void realmSet$contactId(long value);
    public void realmSet$phoneNumber(String value);
    public void realmSet$id(String value);
    public void realmSet$phoneType(String value);
    public void realmSet$displayName(String value);
    public void realmSet$isEmailContact(boolean value);
    public void realmSet$isSosContact(boolean value);
    public void realmSet$isInternational(boolean value);
}

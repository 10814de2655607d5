/*
 * Declares getter and setter pairs for every persisted field of a photo record: string and numeric
 * identifiers, an image URL, raw image bytes, caption and uploader text, several boolean flags and
 * a link to an Achievements object.
 */
package io.realm;

public interface com_syrolix_bivy_model_PhotoRealmProxyInterface {
    public String realmGet$id();
    public void realmSet$id(String value);
    public String realmGet$primaryKeyId();
    public void realmSet$primaryKeyId(String value);
    public long realmGet$entityId();
    public void realmSet$entityId(long value);
    public String realmGet$imageUrl();
    public void realmSet$imageUrl(String value);
    /**
     * The image data is exposed as one plain byte array, so a caller reads or replaces the whole
     * value at once rather than part of it.
     */
    public byte[] realmGet$byteArray();
    public void realmSet$byteArray(byte[] value);
    public boolean realmGet$local();
    public void realmSet$local(boolean value);
    public String realmGet$caption();
    public void realmSet$caption(String value);
    public String realmGet$uploadedBy();
    public void realmSet$uploadedBy(String value);
    public String realmGet$age();
    public void realmSet$age(String value);
    public boolean realmGet$userUploaded();
    public void realmSet$userUploaded(boolean value);
    public boolean realmGet$metaLoaded();
    public void realmSet$metaLoaded(boolean value);
    public long realmGet$userId();
    public void realmSet$userId(long value);
    public String realmGet$userName();
    public void realmSet$userName(String value);
    public boolean realmGet$externalUrl();
    public void realmSet$externalUrl(boolean value);
    public com.syrolix.bivy.model.Achievements realmGet$achievements();
    public void realmSet$achievements(com.syrolix.bivy.model.Achievements value);
}

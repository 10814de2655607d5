/*
 * Declares the getter and setter pairs Realm's proxy uses for a trail record: a long adventure id,
 * a Date modification time, raw GPS bytes and a string id.
 */
package io.realm;

import java.util.Date;

public interface com_syrolix_bivy_model_TrailRealmProxyInterface {
    public long realmGet$adventureId();
    public Date realmGet$dateModified();
    public byte[] realmGet$gpsData();
    public String realmGet$primaryKeyId();
    public void realmSet$adventureId(long value);
    public void realmSet$dateModified(Date value);
    public void realmSet$gpsData(byte[] value);
    public void realmSet$primaryKeyId(String value);
}

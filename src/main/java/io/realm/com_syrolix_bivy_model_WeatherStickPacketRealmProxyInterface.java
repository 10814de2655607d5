/*
 * Accessor pairs for a packet record: a string id, int packet number and type, a long time, and
 * the packet content kept as an encoded string.
 */
package io.realm;

public interface com_syrolix_bivy_model_WeatherStickPacketRealmProxyInterface {
    public String realmGet$encodedString();
    public String realmGet$id();
    public int realmGet$packetNum();
    public long realmGet$time();
    public int realmGet$type();
    public void realmSet$encodedString(String value);
    public void realmSet$id(String value);
    public void realmSet$packetNum(int value);
    public void realmSet$time(long value);
    public void realmSet$type(int value);
}

/*
 * Declares the accessor pairs through which a Realm proxy reads and writes each persisted field of
 * a message: numeric ids, a sender Contact link, text, several boolean flags, a status string, an
 * int message id and a timestamp.
 */
package io.realm;

public interface com_syrolix_bivy_model_MessageRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public long realmGet$threadId();
    public void realmSet$threadId(long value);
    public com.syrolix.bivy.model.Contact realmGet$sender();
    public void realmSet$sender(com.syrolix.bivy.model.Contact value);
    public String realmGet$text();
    public void realmSet$text(String value);
    public boolean realmGet$read();
    public void realmSet$read(boolean value);
    public boolean realmGet$sosAcknowledged();
    public void realmSet$sosAcknowledged(boolean value);
    public boolean realmGet$sentThroughStick();
    public void realmSet$sentThroughStick(boolean value);
    public String realmGet$status();
    public void realmSet$status(String value);
    public int realmGet$messageId();
    public void realmSet$messageId(int value);
    /**
     * Only a getter is declared for this counter, so callers change it through the returned
     * MutableRealmInteger instead of assigning a new one with a setter.
     */
    public MutableRealmInteger realmGet$pendingSendCount();
    public long realmGet$timestamp();
    public void realmSet$timestamp(long value);
}

/*
 * Declares the field accessors for a message thread record: a long id, two RealmList links (one to
 * Contact participants and one to Message entries), a short group id and a long account id.
 */
package io.realm;

import com.syrolix.bivy.model.Contact;

public interface com_syrolix_bivy_model_MessageThreadRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public RealmList<Contact> realmGet$participants();
    public void realmSet$participants(RealmList<Contact> value);
    public RealmList<com.syrolix.bivy.model.Message> realmGet$messages();
    public void realmSet$messages(RealmList<com.syrolix.bivy.model.Message> value);
    public short realmGet$groupId();
    public void realmSet$groupId(short value);
    public long realmGet$apiAccountId();
    public void realmSet$apiAccountId(long value);
}

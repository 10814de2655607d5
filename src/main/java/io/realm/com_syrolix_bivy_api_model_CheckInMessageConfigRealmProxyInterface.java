package io.realm;

import com.syrolix.bivy.model.Contact;

/**
 * The accessor pairs for CheckInMessageConfig persisted fields. id is the primary key, and
 * checkInTargets is a list of linked Contact objects.
 */
public interface com_syrolix_bivy_api_model_CheckInMessageConfigRealmProxyInterface {
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$checkInMessage();
    public void realmSet$checkInMessage(String value);
    public RealmList<Contact> realmGet$checkInTargets();
    public void realmSet$checkInTargets(RealmList<Contact> value);
}

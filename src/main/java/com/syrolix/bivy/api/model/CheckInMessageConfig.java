/*
 * Stores a check-in message and the contacts it goes to as a Realm object. The public getter and
 * setter methods go through the realmGet$/realmSet$ accessors. A Realm proxy subclass overrides
 * those accessors to read and write the stored row, so the plain fields back only unmanaged
 * instances.
 */
package com.syrolix.bivy.api.model;

import com.syrolix.bivy.model.Contact;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_syrolix_bivy_api_model_CheckInMessageConfigRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class CheckInMessageConfig extends RealmObject
        implements com_syrolix_bivy_api_model_CheckInMessageConfigRealmProxyInterface {

    @PrimaryKey
    private int id;

    private String checkInMessage;
    private RealmList<Contact> checkInTargets;

    public CheckInMessageConfig() {
        // A proxy needs its object context before the accessor calls below, which it overrides.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Every new instance starts with primary key 1, so each config made this way shares one
        // key.
        realmSet$id(1);
        // Starts with an empty list, so getCheckInTargets does not return null on a new object.
        realmSet$checkInTargets(new RealmList<Contact>());
    }

    public String getCheckInMessage() {
        return realmGet$checkInMessage();
    }

    public void setCheckInMessage(String message) {
        realmSet$checkInMessage(message);
    }

    public RealmList<Contact> getCheckInTargets() {
        return realmGet$checkInTargets();
    }

    @Override
    public String realmGet$checkInMessage() {
        return checkInMessage;
    }

    @Override
    public RealmList realmGet$checkInTargets() {
        return checkInTargets;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$checkInMessage(String checkInMessage) {
        this.checkInMessage = checkInMessage;
    }

    @Override
    public void realmSet$checkInTargets(RealmList checkInTargets) {
        this.checkInTargets = checkInTargets;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

}

/*
 * Realm-persisted record of one weather-stick packet, keyed by a string id, with a packet number,
 * time, type and encoded string. The public getters and setters route through the
 * realmGet$/realmSet$ accessors, which a Realm-generated proxy overrides for managed objects, so
 * the plain fields back only unmanaged instances. Static helpers wipe the table, bulk-insert an
 * array, or insert-or-update one packet, each inside its own write transaction.
 */
package com.syrolix.bivy.model;

import android.util.Log;

import com.syrolix.bivy.app.AppRealm;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_syrolix_bivy_model_WeatherStickPacketRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Arrays;
import java.util.List;

public class WeatherStickPacket extends RealmObject
        implements com_syrolix_bivy_model_WeatherStickPacketRealmProxyInterface {
    private static final String TAG = WeatherStickPacket.class.getSimpleName();

    /**
     * Primary key: insertOrUpdate replaces an existing row with the same id, while insert of a
     * duplicate id fails.
     */
    @PrimaryKey
    private String id;
    private String encodedString;
    private int packetNum;
    private long time;
    private int type;

    /**
     * Generated proxy subclasses need their Realm object context injected at construction; plain
     * instances skip this step.
     */
    public WeatherStickPacket() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getEncodedString() {
        return realmGet$encodedString();
    }

    public String getId() {
        return realmGet$id();
    }

    public int getPacketNum() {
        return realmGet$packetNum();
    }

    public long getTime() {
        return realmGet$time();
    }

    public int getType() {
        return realmGet$type();
    }

    public void setEncodedString(String encodedString) {
        realmSet$encodedString(encodedString);
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public void setPacketNum(int packetNum) {
        realmSet$packetNum(packetNum);
    }

    public void setTime(long time) {
        realmSet$time(time);
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    /**
     * Deletes every packet row in the realm the caller supplies, unlike the overload below, which
     * obtains its instance from AppRealm.
     */
    public static void clearTableData(Realm realmInst) {
        realmInst.beginTransaction();
        realmInst.delete(WeatherStickPacket.class);
        realmInst.commitTransaction();
    }

    public static void clearTableData() {
        final Realm realm = AppRealm.getRealm();
        realm.beginTransaction();
        realm.delete(WeatherStickPacket.class);
        realm.commitTransaction();
    }

    /**
     * Inserts all packets in one transaction; a runtime failure, such as a null array or a
     * duplicate id, cancels the transaction before rethrowing, so no write stays open.
     */
    public static void saveCollectionInRealm(final WeatherStickPacket[] objs) {
        final Realm realm = AppRealm.getRealm();
        realm.beginTransaction();

        try {
            final List<WeatherStickPacket> objList = Arrays.asList(objs);
            realm.insert(objList);
        } catch (RuntimeException e) {
            realm.cancelTransaction();
            throw e;
        }

        realm.commitTransaction();
    }

    /**
     * Runs insertOrUpdate inside executeTransaction, which commits when the lambda returns; the
     * lambda writes through the outer realm reference rather than its own parameter.
     */
    public static void saveObjectInRealm(Realm realm, final WeatherStickPacket obj) {
        realm.executeTransaction(realm1 -> {
            Log.d(TAG, "saveObjectInRealm#realm: executing transaction");
            realm.insertOrUpdate(obj);
        });

    }



    @Override
    public String realmGet$encodedString() {
        return encodedString;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public int realmGet$packetNum() {
        return packetNum;
    }

    @Override
    public long realmGet$time() {
        return time;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$encodedString(String encodedString) {
        this.encodedString = encodedString;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$packetNum(int packetNum) {
        this.packetNum = packetNum;
    }

    @Override
    public void realmSet$time(long time) {
        this.time = time;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }
}

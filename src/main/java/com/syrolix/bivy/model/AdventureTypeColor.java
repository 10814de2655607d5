/*
 * Stores one difficulty-level color as a hex string. AdventureType.loadDiffColors creates these
 * inside a write, and AdventureType.getDiffLevelColorsInt reads them back as six RGB digits and
 * prefixes them with ff.
 */
package com.syrolix.bivy.model;

import io.realm.RealmObject;
import io.realm.com_syrolix_bivy_model_AdventureTypeColorRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class AdventureTypeColor extends RealmObject
        implements com_syrolix_bivy_model_AdventureTypeColorRealmProxyInterface {


    /**
     * AdventureType.loadDiffColors never sets this; it fills only hexCode.
     */
    private String adventureTypeName;
    /**
     * RGB hex without alpha, for example "00ff00".
     */
    private String hexCode;

    public AdventureTypeColor() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getAdventureTypeName() {
        return realmGet$adventureTypeName();
    }

    public String getHexCode() {
        return realmGet$hexCode();
    }

    public void setAdventureTypeName(String adventureTypeName) {
        realmSet$adventureTypeName(adventureTypeName);
    }

    public void setHexCode(String hexCode) {
        realmSet$hexCode(hexCode);
    }

    public String realmGet$adventureTypeName() {
        return adventureTypeName;
    }

    public String realmGet$hexCode() {
        return hexCode;
    }

    public void realmSet$adventureTypeName(String adventureTypeName) {
        this.adventureTypeName = adventureTypeName;
    }

    public void realmSet$hexCode(String hexCode) {
        this.hexCode = hexCode;
    }
}

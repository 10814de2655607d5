/*
 * Declares the getter and setter pairs through which code reaches the stored fields of an
 * AdventureType. These cover a long id, text fields for the name, icons and description, integer
 * icon ids, double values, boolean flags, an integer sorting value, a single linked
 * AdventureTypeCategory and several lists. Each pair uses the same Java type in both directions,
 * so whatever a setter accepts comes back unchanged in type from its getter. Implementing classes
 * bind each pair to one stored property, so renaming a method here changes which property callers
 * reach.
 */
package io.realm;

import com.syrolix.bivy.model.AdventureTypeCategory;
import com.syrolix.bivy.model.AdventureTypeColor;
import com.syrolix.bivy.model.RealmLong;
import com.syrolix.bivy.model.RealmString;

public interface com_syrolix_bivy_model_AdventureTypeRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public String realmGet$name();
    public void realmSet$name(String value);
    public String realmGet$icon();
    public void realmSet$icon(String value);
    public String realmGet$description();
    public void realmSet$description(String value);
    public String realmGet$iconUnselected();
    public void realmSet$iconUnselected(String value);
    public int realmGet$iconId();
    public void realmSet$iconId(int value);
    public int realmGet$iconGreyId();
    public void realmSet$iconGreyId(int value);
    public int realmGet$iconDarkGreyId();
    public void realmSet$iconDarkGreyId(int value);
    public double realmGet$k1();
    public void realmSet$k1(double value);
    public double realmGet$k2();
    public void realmSet$k2(double value);
    public double realmGet$altitude();
    public void realmSet$altitude(double value);
    public double realmGet$length();
    public void realmSet$length(double value);
    public double realmGet$uphill();
    public void realmSet$uphill(double value);
    public double realmGet$downhill();
    public void realmSet$downhill(double value);
    public boolean realmGet$diffDef();
    public void realmSet$diffDef(boolean value);
    public boolean realmGet$diffSuffix();
    public void realmSet$diffSuffix(boolean value);
    /**
     * The three diffLevel lists hold RealmString elements, so each string is stored inside a model
     * object and not as a bare list value.
     */
    public RealmList<RealmString> realmGet$diffLevelsRealmList();
    public void realmSet$diffLevelsRealmList(RealmList<RealmString> value);
    public RealmList<RealmString> realmGet$diffLevelDefsRealmList();
    public void realmSet$diffLevelDefsRealmList(RealmList<RealmString> value);
    public RealmList<RealmString> realmGet$diffLevelImagesRealmList();
    public void realmSet$diffLevelImagesRealmList(RealmList<RealmString> value);
    public boolean realmGet$selected();
    public void realmSet$selected(boolean value);
    public int realmGet$sorting();
    public void realmSet$sorting(int value);
    public boolean realmGet$hasRoutes();
    public void realmSet$hasRoutes(boolean value);
    public boolean realmGet$active();
    public void realmSet$active(boolean value);
    /**
     * A single link to one AdventureTypeCategory object, unlike the list properties below, which
     * can hold many elements.
     */
    public AdventureTypeCategory realmGet$adventureTypeCategory();
    public void realmSet$adventureTypeCategory(AdventureTypeCategory value);
    /**
     * Links to AdventureTypeColor objects, the model whose proxy stores hexCode and
     * adventureTypeName.
     */
    public RealmList<AdventureTypeColor> realmGet$adventureTypeColorRealmList();
    public void realmSet$adventureTypeColorRealmList(RealmList<AdventureTypeColor> value);
    /**
     * Feature ids are kept as RealmLong elements, one wrapped long per entry.
     */
    public RealmList<RealmLong> realmGet$featureIdsRealmList();
    public void realmSet$featureIdsRealmList(RealmList<RealmLong> value);
}

/*
 * Stores an adventure type as a Realm object and connects the JSON shape that Gson fills with the
 * lists Realm can store. List-valued JSON fields such as diff_levels or features arrive in @Ignore
 * ArrayLists, which Realm does not save. loadRealmLists copies them into RealmString, RealmLong
 * and AdventureTypeColor lists on the stored copy. When an ignored field is still null, its getter
 * rebuilds it from the stored list and caches it. Public getters and setters go through the
 * realmGet$/realmSet$ accessors, and static helpers look up stored types by id or by a missing
 * category link.
 */
package com.syrolix.bivy.model;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.helper.adventure.AdventureTypeManager;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.com_syrolix_bivy_model_AdventureTypeRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.ArrayList;
import java.util.List;

public class AdventureType extends RealmObject
        implements com_syrolix_bivy_model_AdventureTypeRealmProxyInterface {

    /**
     * Primary key; every lookup in this class and each of the is* kind checks compare against it.
     */
    @PrimaryKey
    private long id;
    private boolean active;
    private String description;
    @SerializedName("diff_def")
    private boolean diffDef;
    @SerializedName("diff_suffix")
    private boolean diffSuffix;
    private RealmList<AdventureTypeColor> adventureTypeColorRealmList;
    @SerializedName("diff_level_colors")
    @Ignore
    private ArrayList<String> diffLevelColors;
    /**
     * Stored form of diffLevels, one RealmString per level name.
     */
    private RealmList<RealmString> diffLevelsRealmList;
    @SerializedName("diff_levels")
    @Ignore
    private ArrayList<String> diffLevels;
    private RealmList<RealmString> diffLevelDefsRealmList;
    @SerializedName("diff_level_defs")
    @Ignore
    private ArrayList<String> diffLevelDefs;
    /**
     * Stored form of diffLevelImages; loadDiffLevelImages fills it only when the first image entry
     * is present.
     */
    private RealmList<RealmString> diffLevelImagesRealmList;
    @SerializedName("diff_level_images")
    @Ignore
    private ArrayList<String> diffLevelImages;
    private String name;
    private double k1;
    private double k2;
    private String iconUnselected;
    private int iconId;
    private int iconGreyId;
    private int iconDarkGreyId;
    /**
     * setActive keeps this equal to active, while toggleSelected changes only this flag.
     */
    private boolean selected;
    private String icon;
    private int sorting;
    private double altitude;
    private double length;
    private double uphill;
    private double downhill;
    /**
     * Stored form of featureIds, one RealmLong per id.
     */
    private RealmList<RealmLong> featureIdsRealmList;
    @Ignore
    @SerializedName("features")
    private ArrayList<Long> featureIds;
    /**
     * Category id as sent in JSON; it is not stored, and no code in this class turns it into the
     * adventureTypeCategory link.
     */
    @SerializedName("adv_type_cat")
    @Ignore
    private long advTypeCat;

    /**
     * Stored category link; types where it is null are the ones queryRouteTypes returns.
     */
    private AdventureTypeCategory adventureTypeCategory;
    @SerializedName("has_routes")
    private boolean hasRoutes;

    /**
     * Injects the object context only when the instance is a Realm-managed proxy; plain instances
     * created with new skip it.
     */
    public AdventureType() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }


    /**
     * Builds a data URI by appending the stored base64 icon text to a PNG data prefix, using icon
     * when active and iconUnselected otherwise; getIconUri(boolean) does the same but keys on a
     * passed flag.
     */
    public Uri getActiveIconUri() {
        String iconDataSt = "data:image/png;base64,";
        if (realmGet$active()) {
            iconDataSt = iconDataSt + getIcon();
        } else {
            iconDataSt = iconDataSt + getIconUnselected();
        }
        return Uri.parse(iconDataSt);
    }

    public long getAdvTypeCat() {
        return advTypeCat;
    }

    public AdventureTypeCategory getAdventureTypeCategory() {
        return realmGet$adventureTypeCategory();
    }

    public RealmList<AdventureTypeColor> getAdventureTypeColorRealmList() {
        RealmList list = realmGet$adventureTypeColorRealmList();
        realmSet$adventureTypeColorRealmList(list);
        return list;
    }

    public double getAltitude() {
        return realmGet$altitude();
    }

    public String getDescription() {
        return realmGet$description();
    }

    public ArrayList<String> getDiffLevelColors() {
        return diffLevelColors;
    }

    /**
     * Turns each six-digit RGB hex string into an ARGB int. If the Gson list is null, it is first
     * rebuilt from the stored color objects and cached, so later calls skip the rebuild. Example:
     * "00FF00" becomes "ff00ff00", which parses to 4278255360 as a long and to -16711936 after the
     * int cast, an opaque green in Android's color format.
     */
    public ArrayList<Integer> getDiffLevelColorsInt() {
        ArrayList<Integer> integerDiffLevelColors = new ArrayList<>();
        if (diffLevelColors == null) {
            diffLevelColors = new ArrayList<>();
            for (AdventureTypeColor adventureTypeColor : (RealmList<AdventureTypeColor>) realmGet$adventureTypeColorRealmList()) {
                diffLevelColors.add(adventureTypeColor.getHexCode());
            }
        }
        for (String hexColor : diffLevelColors) {
            // Prefix an opaque alpha channel to the RGB hex code
            hexColor = "ff" + hexColor.toLowerCase();
            // The value is parsed as a long because any value with the ff prefix is larger than
            // Integer.MAX_VALUE; the cast keeps the low 32 bits, so every opaque color comes out
            // negative.
            int color = (int) Long.parseLong(hexColor, 16);
            integerDiffLevelColors.add(color);
        }
        return integerDiffLevelColors;
    }

    /**
     * Returns the Gson list if it is set, and otherwise rebuilds it from the stored strings. When
     * the stored list is null, empty or starts with a null entry, it returns null without caching
     * anything, so the check runs again on each call; only the first entry is tested.
     */
    public ArrayList<String> getDiffLevelDefs() {
        if (diffLevelDefs == null) {
            if (realmGet$diffLevelDefsRealmList() != null && realmGet$diffLevelDefsRealmList().size() != 0 && realmGet$diffLevelDefsRealmList().get(0) != null) {
                diffLevelDefs = new ArrayList<>();
                for (RealmString st : (RealmList<RealmString>) realmGet$diffLevelDefsRealmList()) {
                    diffLevelDefs.add(st.getVar());
                }
            } else {
                return null;
            }
        }
        return diffLevelDefs;
    }

    public RealmList<RealmString> getDiffLevelDefsRealmList() {
        return realmGet$diffLevelDefsRealmList();
    }

    /**
     * Unlike getDiffLevelDefs, this checks every stored entry: a null anywhere throws away the
     * partly built list and returns null, so a cached list never has gaps.
     */
    public ArrayList<String> getDiffLevelImages() {
        if (diffLevelImages == null) {
            if (realmGet$diffLevelImagesRealmList() != null && realmGet$diffLevelImagesRealmList().size() != 0) {
                diffLevelImages = new ArrayList<>();
                for (RealmString st : (RealmList<RealmString>) realmGet$diffLevelImagesRealmList()) {
                    if (st != null) {
                        diffLevelImages.add(st.getVar());
                    } else {
                        diffLevelImages = null;
                        return null;
                    }
                }
            } else {
                return null;
            }
        }
        return diffLevelImages;
    }

    public RealmList<RealmString> getDiffLevelImagesRealmList() {
        return realmGet$diffLevelImagesRealmList();
    }

    /**
     * Uses the same rule as getDiffLevelDefs: the value is cached only after a rebuild from a
     * non-empty stored list whose first entry is not null.
     */
    public ArrayList<String> getDiffLevels() {
        if (diffLevels == null) {
            if (realmGet$diffLevelsRealmList() != null && realmGet$diffLevelsRealmList().size() != 0 && realmGet$diffLevelsRealmList().get(0) != null) {
                diffLevels = new ArrayList<>();
                for (RealmString st : (RealmList<RealmString>) realmGet$diffLevelsRealmList()) {
                    diffLevels.add(st.getVar());
                }
            } else {
                return null;
            }
        }
        return diffLevels;
    }

    public RealmList<RealmString> getDiffLevelsRealmList() {
        return realmGet$diffLevelsRealmList();
    }

    public double getDownhill() {
        return realmGet$downhill();
    }

    /**
     * Rebuilds from the stored ids when needed. An empty stored list gives an empty cached list,
     * and the method returns null only when both the ignored field and the stored list are null.
     */
    public ArrayList<Long> getFeatureIds() {
        if (featureIds == null && realmGet$featureIdsRealmList() != null) {
            featureIds = new ArrayList<>();
            for (RealmLong realmLongId : (RealmList<RealmLong>) realmGet$featureIdsRealmList()) {
                featureIds.add(realmLongId.getVar());
            }
        }
        return featureIds;
    }

    public String getIcon() {
        return realmGet$icon();
    }

    public int getIconDarkGreyId() {
        return realmGet$iconDarkGreyId();
    }

    public int getIconGreyId() {
        return realmGet$iconGreyId();
    }

    public int getIconId() {
        return realmGet$iconId();
    }

    public String getIconUnselected() {
        return realmGet$iconUnselected();
    }

    /**
     * Picks the icon by the selected flag rather than by active.
     */
    public Uri getIconUri() {
        return getIconUri(realmGet$selected());
    }

    public long getId() {
        return realmGet$id();
    }

    public double getK1() {
        return realmGet$k1();
    }

    public double getK2() {
        return realmGet$k2();
    }

    public double getLength() {
        return realmGet$length();
    }

    public String getName() {
        return realmGet$name();
    }

    /**
     * Always uses the selected icon, whatever the flags are.
     */
    public Uri getSelectedIconUri() {
        String iconDataSt = "data:image/png;base64," + getIcon();

        return Uri.parse(iconDataSt);
    }

    public int getSorting() {
        return realmGet$sorting();
    }

    public double getUphill() {
        return realmGet$uphill();
    }

    public boolean isActive() {
        return realmGet$active();
    }

    /**
     * Compares the id with one fixed literal, while the other kind checks below hand the id to
     * AdventureTypeManager.
     */
    public boolean isCamping() {
        return realmGet$id() == 5308279475404800L;
    }

    public boolean isClimbing() {
        return AdventureTypeManager.isClimbing(realmGet$id());
    }

    public boolean isDiffDef() {
        return realmGet$diffDef();
    }

    public boolean isDiffSuffix() {
        return realmGet$diffSuffix();
    }

    public boolean isHasRoutes() {
        return realmGet$hasRoutes();
    }

    /**
     * Is adventure an offroad adventure
     *
     * @return Return true if this is an offroad related adventure.
     */
    public boolean isOffroad() {
        return AdventureTypeManager.isOffroad(realmGet$id());
    }

    public boolean isSelected() {
        return realmGet$selected();
    }

    public boolean isTrails() {
        return AdventureTypeManager.isTrails(realmGet$id());
    }

    public boolean isWaterways() {
        return AdventureTypeManager.isWaterways(realmGet$id());
    }

    /**
     * Uses createObject, which makes managed color objects directly, so this needs an open write
     * transaction. Colors are appended and any already in the stored list stay; a null Gson list
     * adds nothing.
     */
    private static void loadDiffColors(Realm realm, AdventureType realmAdventureType, AdventureType adventureType) {
        ArrayList<String> diffLevelColors = adventureType.getDiffLevelColors();
        if (diffLevelColors == null) {
            return;
        }
        for (String colorSt : diffLevelColors) {
            AdventureTypeColor adventureTypeColor = realm.createObject(AdventureTypeColor.class);
            adventureTypeColor.setHexCode(colorSt);
            realmAdventureType.realmGet$adventureTypeColorRealmList().add(adventureTypeColor);
        }
    }

    /**
     * The RealmStrings are created unmanaged, and adding them to the managed list copies them into
     * the realm. The source list is read through getDiffLevelImages, so on a Gson-built object the
     * JSON list is used as it is.
     */
    private static void loadDiffLevelImages(AdventureType realmAdventureType, AdventureType adventureType) {
        ArrayList<String> diffLevelImages = adventureType.getDiffLevelImages();
        if (diffLevelImages == null) {
            return;
        }
        // Images are only stored when the first entry is present
        if (diffLevelImages.isEmpty() || diffLevelImages.get(0) == null) {
            return;
        }
        for (String fileName : diffLevelImages) {
            RealmString realmString = new RealmString();
            realmString.setVar(fileName);
            realmAdventureType.realmGet$diffLevelImagesRealmList().add(realmString);
        }
    }

    /**
     * Reads through getFeatureIds, so on a Gson-built object the JSON ids are used; each id is
     * wrapped in a new RealmLong and appended to the stored list.
     */
    private static void loadFeatureIds(AdventureType realmAdventureType, AdventureType adventureType) {
        ArrayList<Long> featureIds = adventureType.getFeatureIds();
        if (featureIds == null) {
            return;
        }
        for (Long featureId : featureIds) {
            RealmLong realmLong = new RealmLong();
            realmLong.setVar(featureId);
            realmAdventureType.realmGet$featureIdsRealmList().add(realmLong);
        }
    }

    /**
     * Shared by the level-name and definition lists. A null source does nothing, and null entries
     * are kept as RealmStrings holding null.
     */
    private static void loadRealmList(ArrayList<String> arrayList, RealmList<RealmString> realmStrings) {
        if (arrayList == null) {
            return;
        }
        for (String value : arrayList) {
            RealmString realmString = new RealmString();
            realmString.setVar(value);
            realmStrings.add(realmString);
        }
    }

    /*
    Copies the ignored list fields of the given adventure types into the realm lists
    of the matching adventure types already stored in realm.
     */
    public static void loadRealmLists(Realm realm, List<AdventureType> adventureTypes) {
        AdventureType realmAdventureType;
        for (int i = 0; i < adventureTypes.size(); i++) {
            // findFirst gives null when the id is not stored, so every type passed in must already
            // be saved. The helpers below change managed lists, so the whole loop must run inside
            // a write transaction.
            realmAdventureType = realm.where(AdventureType.class).equalTo("id", adventureTypes.get(i).realmGet$id()).findFirst(); // already in realm
            loadDiffColors(realm, realmAdventureType, adventureTypes.get(i));
            loadFeatureIds(realmAdventureType, adventureTypes.get(i));
            loadDiffLevelImages(realmAdventureType, adventureTypes.get(i));

            // Level names and definitions go through the shared helper, which skips the
            // first-entry check applied to images.
            loadRealmList(adventureTypes.get(i).getDiffLevels(), realmAdventureType.getDiffLevelsRealmList());
            loadRealmList(adventureTypes.get(i).getDiffLevelDefs(), realmAdventureType.getDiffLevelDefsRealmList());
        }
    }

    public static List<AdventureType> queryRouteTypes() {
        // Route types are those with no category link.
        return AppRealm.getRealm().where(AdventureType.class).isNull("adventureTypeCategory").findAll();
    }

    /**
     * A non-numeric or null id returns null instead of throwing, and a numeric id with no stored
     * match also gives null from findFirst. Example: "12" looks up id 12, while "12a" returns
     * null.
     */
    public static AdventureType queryWithId(String id) {
        Realm realm = AppRealm.getRealm();
        try {
            long idLong = Long.valueOf(id);
        } catch (Exception e) {
            return null;
        }
        return realm.where(AdventureType.class).equalTo("id", Long.valueOf(id)).findFirst();
    }

    /**
     * Builds one grouped query of the form id == a OR id == b, skipping strings that do not parse.
     * An empty list, or one where no entry parses, returns null rather than an empty result.
     * Example: ["3", "x", "7"] queries id 3 or id 7.
     */
    public static List<AdventureType> queryWithIds(ArrayList<String> ids) {
        if ((ids != null) && (ids.size() == 0)) {
            return null;
        }
        final RealmQuery<AdventureType> adventureTypeRealmQuery = AppRealm.getRealm().where(AdventureType.class);
        adventureTypeRealmQuery.beginGroup();
        boolean first = true;
        for (String idSt : ids) {
            try {
                long id = Long.valueOf(idSt);
                // Puts or() only between conditions and never before the first one, which the
                // first flag tracks.
                if (!first) {
                    adventureTypeRealmQuery.or();
                } else {
                    first = false;
                }
                adventureTypeRealmQuery.equalTo("id", id);
            } catch (Exception ignored) {
            }

        }
        // No entry parsed, so the group would be empty and the query is not run.
        if (first) {
            return null;
        }
        adventureTypeRealmQuery.endGroup();
        return adventureTypeRealmQuery.findAll();

    }

    /**
     * Sets selected to the same value as active.
     */
    public void setActive(boolean active) {
        realmSet$active(active);
        setSelected(active);
    }

    public void setAdvTypeCat(long advTypeCat) {
        this.advTypeCat = advTypeCat;
    }

    public void setAdventureTypeCategory(AdventureTypeCategory adventureTypeCategory) {
        realmSet$adventureTypeCategory(adventureTypeCategory);
    }

    public void setAdventureTypeColorRealmList(RealmList<AdventureTypeColor> adventureTypeColorRealmList) {
        realmSet$adventureTypeColorRealmList(adventureTypeColorRealmList);
    }

    public void setAltitude(double altitude) {
        realmSet$altitude(altitude);
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public void setDiffDef(boolean diffDef) {
        realmSet$diffDef(diffDef);
    }

    public void setDiffLevelColors(ArrayList<String> diffLevelColors) {
        this.diffLevelColors = diffLevelColors;
    }

    public void setDiffLevelDefs(ArrayList<String> diffLevelDefs) {
        this.diffLevelDefs = diffLevelDefs;
    }

    public void setDiffLevelDefsRealmList(RealmList<RealmString> diffLevelDefsRealmList) {
        realmSet$diffLevelDefsRealmList(diffLevelDefsRealmList);
    }

    public void setDiffLevelImages(ArrayList<String> diffLevelImages) {
        this.diffLevelImages = diffLevelImages;
    }

    public void setDiffLevelImagesRealmList(RealmList<RealmString> diffLevelImagesRealmList) {
        realmSet$diffLevelImagesRealmList(diffLevelImagesRealmList);
    }

    public void setDiffLevels(ArrayList<String> diffLevels) {
        this.diffLevels = diffLevels;
    }

    public void setDiffLevelsRealmList(RealmList<RealmString> diffLevelsRealmList) {
        realmSet$diffLevelsRealmList(diffLevelsRealmList);
    }

    public void setDiffSuffix(boolean diffSuffix) {
        realmSet$diffSuffix(diffSuffix);
    }

    public void setDownhill(double downhill) {
        realmSet$downhill(downhill);
    }

    public void setFeatureIds(ArrayList<Long> featureIds) {
        this.featureIds = featureIds;
    }

    public void setFeatureIdsRealmList(RealmList<RealmLong> featureIdsRealmList) {
        realmSet$featureIdsRealmList(featureIdsRealmList);
    }

    public void setHasRoutes(boolean hasRoutes) {
        realmSet$hasRoutes(hasRoutes);
    }

    public void setIcon(String icon) {
        realmSet$icon(icon);
    }

    public void setIconDarkGreyId(int iconDarkGreyId) {
        realmSet$iconDarkGreyId(iconDarkGreyId);
    }

    public void setIconGreyId(int iconGreyId) {
        realmSet$iconGreyId(iconGreyId);
    }

    public void setIconId(int iconId) {
        realmSet$iconId(iconId);
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public void setK1(double k1) {
        realmSet$k1(k1);
    }

    public void setK2(double k2) {
        realmSet$k2(k2);
    }

    public void setLength(double length) {
        realmSet$length(length);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setSelected(boolean selected) {
        realmSet$selected(selected);
    }

    public void setSorting(int sorting) {
        realmSet$sorting(sorting);
    }

    public void setUphill(double uphill) {
        realmSet$uphill(uphill);
    }

    /**
     * Flips both flags separately, so if they differ before the call they still differ after it.
     */
    public void toggleActive() {
        realmSet$active(!realmGet$active());
        realmSet$selected(!realmGet$selected());
    }

    /**
     * Opens and commits its own transaction, so it must not be called while a transaction is
     * already open on this Realm; the plain setters instead rely on the caller's transaction when
     * the object is managed.
     */
    public void toggleSelected() {
        AppRealm.getRealm().beginTransaction();
        setSelected(!realmGet$selected());
        AppRealm.getRealm().commitTransaction();
    }

    /**
     * Appends icon or iconUnselected, read as base64 PNG data, to the data URI prefix.
     */
    public Uri getIconUri(boolean selected) {
        String iconDataSt = "data:image/png;base64,";
        if (selected) {
            iconDataSt = iconDataSt + getIcon();
        } else {
            iconDataSt = iconDataSt + getIconUnselected();
        }
        return Uri.parse(iconDataSt);
    }

    public RealmList<RealmLong> getFeatureIdsRealmList(RealmList<RealmLong> featureIdsRealmList) {
        return featureIdsRealmList;
    }

    /**
     * Plain field accessors; on a managed object Realm's proxy overrides them to read from the
     * database, which is why the public getters go through them.
     */
    public boolean realmGet$active() {
        return active;
    }

    public AdventureTypeCategory realmGet$adventureTypeCategory() {
        return adventureTypeCategory;
    }

    public RealmList realmGet$adventureTypeColorRealmList() {
        return adventureTypeColorRealmList;
    }

    public double realmGet$altitude() {
        return altitude;
    }

    public String realmGet$description() {
        return description;
    }

    public boolean realmGet$diffDef() {
        return diffDef;
    }

    public RealmList realmGet$diffLevelDefsRealmList() {
        return diffLevelDefsRealmList;
    }

    public RealmList realmGet$diffLevelImagesRealmList() {
        return diffLevelImagesRealmList;
    }

    public RealmList realmGet$diffLevelsRealmList() {
        return diffLevelsRealmList;
    }

    public boolean realmGet$diffSuffix() {
        return diffSuffix;
    }

    public double realmGet$downhill() {
        return downhill;
    }

    public RealmList realmGet$featureIdsRealmList() {
        return featureIdsRealmList;
    }

    public boolean realmGet$hasRoutes() {
        return hasRoutes;
    }

    public String realmGet$icon() {
        return icon;
    }

    public int realmGet$iconDarkGreyId() {
        return iconDarkGreyId;
    }

    public int realmGet$iconGreyId() {
        return iconGreyId;
    }

    public int realmGet$iconId() {
        return iconId;
    }

    public String realmGet$iconUnselected() {
        return iconUnselected;
    }

    public long realmGet$id() {
        return id;
    }

    public double realmGet$k1() {
        return k1;
    }

    public double realmGet$k2() {
        return k2;
    }

    public double realmGet$length() {
        return length;
    }

    public String realmGet$name() {
        return name;
    }

    public boolean realmGet$selected() {
        return selected;
    }

    public int realmGet$sorting() {
        return sorting;
    }

    public double realmGet$uphill() {
        return uphill;
    }

    /**
     * These write the field directly; on a managed object the proxy's version writes to the
     * database and needs a write transaction.
     */
    public void realmSet$active(boolean active) {
        this.active = active;
    }

    public void realmSet$adventureTypeCategory(AdventureTypeCategory adventureTypeCategory) {
        this.adventureTypeCategory = adventureTypeCategory;
    }

    public void realmSet$adventureTypeColorRealmList(RealmList adventureTypeColorRealmList) {
        this.adventureTypeColorRealmList = adventureTypeColorRealmList;
    }

    public void realmSet$altitude(double altitude) {
        this.altitude = altitude;
    }

    public void realmSet$description(String description) {
        this.description = description;
    }

    public void realmSet$diffDef(boolean diffDef) {
        this.diffDef = diffDef;
    }

    public void realmSet$diffLevelDefsRealmList(RealmList diffLevelDefsRealmList) {
        this.diffLevelDefsRealmList = diffLevelDefsRealmList;
    }

    public void realmSet$diffLevelImagesRealmList(RealmList diffLevelImagesRealmList) {
        this.diffLevelImagesRealmList = diffLevelImagesRealmList;
    }

    public void realmSet$diffLevelsRealmList(RealmList diffLevelsRealmList) {
        this.diffLevelsRealmList = diffLevelsRealmList;
    }

    public void realmSet$diffSuffix(boolean diffSuffix) {
        this.diffSuffix = diffSuffix;
    }

    public void realmSet$downhill(double downhill) {
        this.downhill = downhill;
    }

    public void realmSet$featureIdsRealmList(RealmList featureIdsRealmList) {
        this.featureIdsRealmList = featureIdsRealmList;
    }

    public void realmSet$hasRoutes(boolean hasRoutes) {
        this.hasRoutes = hasRoutes;
    }

    public void realmSet$icon(String icon) {
        this.icon = icon;
    }

    public void realmSet$iconDarkGreyId(int iconDarkGreyId) {
        this.iconDarkGreyId = iconDarkGreyId;
    }

    public void realmSet$iconGreyId(int iconGreyId) {
        this.iconGreyId = iconGreyId;
    }

    public void realmSet$iconId(int iconId) {
        this.iconId = iconId;
    }

    public void realmSet$iconUnselected(String iconUnselected) {
        this.iconUnselected = iconUnselected;
    }

    public void realmSet$id(long id) {
        this.id = id;
    }

    public void realmSet$k1(double k1) {
        this.k1 = k1;
    }

    public void realmSet$k2(double k2) {
        this.k2 = k2;
    }

    public void realmSet$length(double length) {
        this.length = length;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void realmSet$selected(boolean selected) {
        this.selected = selected;
    }

    public void realmSet$sorting(int sorting) {
        this.sorting = sorting;
    }

    public void realmSet$uphill(double uphill) {
        this.uphill = uphill;
    }
}

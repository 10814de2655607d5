/*
 * Stores an adventure-type category as a Realm object keyed by id, with a name and a description.
 * Its public getters and setters go through realmGet$/realmSet$ accessors, and AdventureType links
 * to it through adventureTypeCategory, where a missing link marks a route type.
 */
package com.syrolix.bivy.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_syrolix_bivy_model_AdventureTypeCategoryRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class AdventureTypeCategory extends RealmObject
        implements com_syrolix_bivy_model_AdventureTypeCategoryRealmProxyInterface {

    /**
     * Primary key, so each id appears at most once among the stored categories.
     */
    @PrimaryKey
    private long id;
    private String name;
    private String description;

    /**
     * Injects the object context only when the instance is a Realm-managed proxy; plain instances
     * skip it.
     */
    public AdventureTypeCategory() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getDescription() {
        return realmGet$description();
    }

    public long getId() {
        return realmGet$id();
    }

    public String getName() {
        return realmGet$name();
    }

    public void setDescription(String description) {
        realmSet$description(description);
    }

    public void setId(long id) {
        realmSet$id(id);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String realmGet$description() {
        return description;
    }

    public long realmGet$id() {
        return id;
    }

    public String realmGet$name() {
        return name;
    }

    public void realmSet$description(String description) {
        this.description = description;
    }

    public void realmSet$id(long id) {
        this.id = id;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }
}

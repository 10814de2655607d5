/*
 * A stored list of named features, each with separate active and selected flags that can be set or
 * flipped. Static helpers fetch all features, one feature by id, or a set by ids, using the app
 * realm unless a realm is passed in. Results are Realm query results, so they are live and tied to
 * the realm that ran the query.
 */
package com.syrolix.bivy.model;

import com.syrolix.bivy.app.AppRealm;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

public class Feature extends RealmObject {

    @PrimaryKey
    private long id;
    private String name;
    private boolean active;
    private boolean selected;

    // Query all features and return them as a list
    public static List<Feature> queryAll() {
        final Realm realm = AppRealm.getRealm();
        return realm.where(Feature.class).findAll();
    }

    public static Feature queryWithId(final long id) {
        final Realm realm = AppRealm.getRealm();
        return realm.where(Feature.class).equalTo("id", id).findFirst();
    }

    /**
     * Same lookup on the realm passed in; findFirst returns null when no row has that id.
     */
    public static Feature queryWithId(final long id, Realm realm) {
        return realm.where(Feature.class).equalTo("id", id).findFirst();
    }

    /**
     * Builds one group of id matches joined by OR. Ids that do not parse as numbers are skipped,
     * so ["3", "x", "7"] becomes id == 3 OR id == 7.
     */
    public static List<Feature> queryWithIds(final ArrayList<String> ids){
        final Realm realm = AppRealm.freshRealm();
        RealmQuery<Feature> query = realm.where(Feature.class);

        // Empty input returns an empty unmanaged list without running a query.
        if(ids.size() == 0 ) {
            return new RealmList<>();
        }

        query.beginGroup();
        boolean firstAdded = false;
        for(int i = 0; i < ids.size(); i++){
            String id = ids.get(i);
            long parsedId;
            try {

                parsedId = Long.valueOf(id);
            } catch(Exception e) {
                continue;
            }

            // Every id after the first is joined with OR
            if(firstAdded) {
                query.or();

            }

            firstAdded = true;

            query.equalTo("id", parsedId);
        }

        query.endGroup();
        RealmResults<Feature> results = query.findAll();

        return results;
    }

    public Feature() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Flips active. On a managed feature this must run inside a write transaction, and the same
     * holds for toggleSelected.
     */
    public void toggleActive() {
        active = !active;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void toggleSelected() {
        this.selected = !this.selected;
    }
}

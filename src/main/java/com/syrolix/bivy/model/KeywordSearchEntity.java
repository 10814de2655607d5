/*
 * Realm-stored search result that links a display name to an adventure, place or route under a
 * unique id; getEntity returns whichever of those links is set.
 */
package com.syrolix.bivy.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class KeywordSearchEntity extends RealmObject {


    /**
     * Realm primary key, so each id identifies one stored row.
     */
    @PrimaryKey
    private long id;

    private String name;
    private Place place;
    private Route route;
    private Adventure adventure;

    public Adventure getAdventure() {
        return adventure;
    }

    /**
     * Checks adventure first, then place, then route, so if more than one is set the earlier one
     * wins (with a place and a route, the place). Returns null when none is set.
     */
    public Object getEntity(){
        if (adventure != null)
            return adventure;
        if (place != null)
            return place;
        if (route != null)
            return route;
        return null;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Place getPlace() {
        return place;
    }

    public Route getRoute() {
        return route;
    }

    public void setAdventure(Adventure adventure) {
        this.adventure = adventure;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlace(Place place) {
        this.place = place;
    }

    public void setRoute(Route route) {
        this.route = route;
    }
}

/*
 * Holds one user comment on an adventure or route as a Realm-persisted object, with plain getters
 * and setters and no behavior of its own.
 */
package com.syrolix.bivy.model;

import io.realm.RealmObject;

public class Comment extends RealmObject {

    /**
     * advId, id and userId are long fields, but their setters take int, so only values in int
     * range can be stored through them.
     */
    private long advId;
    private String adventureCity;
    private String adventureName;
    private String adventureState;
    private String age;
    /**
     * The creation date and age are kept as strings exactly as set, with no parsing or checking
     * here.
     */
    private String dateCreated;
    private long id;
    private long routeId;
    private String text;
    private long userId;
    private String userName;
    /**
     * Realm stores editing like the other fields, since none of them carries an ignore annotation.
     */
    private boolean editing;

    public Comment() {
    }

    /* Getters */

    public long getAdvId() {
        return advId;
    }

    public String getAdventureCity() {
        return adventureCity;
    }

    public String getAdventureName() {
        return adventureName;
    }

    public String getAdventureState() {
        return adventureState;
    }

    public String getAge() {
        return age;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public long getId() {
        return id;
    }

    public long getRouteId() {
        return routeId;
    }

    public String getText() {
        return text;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isEditing() {
        return editing;
    }

    /* Setters */

    public void setAdvId(int advId) {
        this.advId = advId;
    }

    public void setAdventureCity(String adventureCity) {
        this.adventureCity = adventureCity;
    }

    public void setAdventureName(String adventureName) {
        this.adventureName = adventureName;
    }

    public void setAdventureState(String adventureState) {
        this.adventureState = adventureState;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}

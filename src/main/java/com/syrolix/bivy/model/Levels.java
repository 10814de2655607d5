/*
 * Realm-stored set of integer levels, one field per achievement category. getTypeLevel picks the
 * field that matches a Scores.AchievementCategory.
 */
package com.syrolix.bivy.model;

import io.realm.RealmObject;

public class Levels extends RealmObject {

    /**
     * No range is enforced here; each setter stores any int as given.
     */
    private int contrib;
    private int trails;
    private int waterways;
    private int climbing;
    private int offroad;

    public int getClimbing() {
        return climbing;
    }

    public int getContrib() {
        return contrib;
    }

    public int getOffroad() {
        return offroad;
    }

    public int getTrails() {
        return trails;
    }

    /**
     * Each listed category returns its own field. Any other category falls back to the trails
     * level instead of failing. A null type throws NullPointerException, since Java cannot switch
     * on a null enum.
     */
    public int getTypeLevel(Scores.AchievementCategory type) {
        switch (type) {
            case contrib:
                return getContrib();
            case trails:
                return getTrails();
            case waterways:
                return getWaterways();
            case offroad:
                return getOffroad();
            case climbing:
                return getClimbing();
            default:
                return getTrails();
        }
    }

    public int getWaterways() {
        return waterways;
    }

    public void setClimbing(int climbing) {
        this.climbing = climbing;
    }

    public void setContrib(int contrib) {
        this.contrib = contrib;
    }

    public void setOffroad(int offroad) {
        this.offroad = offroad;
    }

    public void setTrails(int trails) {
        this.trails = trails;
    }

    public void setWaterways(int waterways) {
        this.waterways = waterways;
    }
}

/*
 * Realm-persisted point totals for five categories that can be read or added to by
 * AchievementCategory. getTypeScore picks the total for a category, and setTypeScore adds points
 * to it inside a write transaction on the realm from AppRealm.
 */
package com.syrolix.bivy.model;

import com.syrolix.bivy.app.AppRealm;

import io.realm.RealmObject;

public class Scores extends RealmObject {
    //Fields
    private int trails;
    private int waterways;
    private int offroad;
    private int climbing;
    private int contrib;

    //Subfields
    public enum AchievementCategory {
        /**
         * Each constant matches one total field by name, and both switches below have a case for
         * all five.
         */
        contrib,
        waterways,
        trails,
        climbing,
        offroad
    }

    //Public Methods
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
     * Every constant has its own case, so the trails fallback is reached only by a constant that
     * has no case here.
     */
    public int getTypeScore(AchievementCategory category) {
        switch (category) {
            case contrib:
                return getContrib();
            case waterways:
                return getWaterways();
            case trails:
                return getTrails();
            case climbing:
                return getClimbing();
            case offroad:
                return getOffroad();
            default:
                return getTrails();
        }
    }

    public int getWaterways() {
        return waterways;
    }

    /**
     * The single-field setters open no transaction, so on an object already stored in Realm the
     * caller must have begun one.
     */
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

    /**
     * Adds score to the current total rather than replacing it: trails 40 with score 15 becomes
     * 55, and a negative score subtracts. Realm allows changes to a stored object only inside a
     * write transaction, so the update sits between begin and commit on the realm from AppRealm.
     */
    public void setTypeScore(AchievementCategory category, int score) {
        //Start transaction
        AppRealm.getRealm().beginTransaction();

        //Start switching
        switch (category) {
            case contrib:
                setContrib(getContrib() + score);
                break;
            case waterways:
                setWaterways(getWaterways() + score);
                break;
            case trails:
                setTrails(getTrails() + score);
                break;
            case climbing:
                setClimbing(getClimbing() + score);
                break;
            case offroad:
                setOffroad(getOffroad() + score);
                break;
            default:
                break;
        }

        //Commit
        AppRealm.getRealm().commitTransaction();
    }

    public void setWaterways(int waterways) {
        this.waterways = waterways;
    }
}

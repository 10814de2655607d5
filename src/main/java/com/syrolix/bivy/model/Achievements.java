/*
 * Holds a user's per-category scores and the levels derived from them as a Realm object. addScore
 * passes an amount to Scores and then recomputes all five levels through AchievementManager, so
 * Levels matches Scores after each addScore. Both referenced objects must already be set, or the
 * getters' results are dereferenced as null.
 */
package com.syrolix.bivy.model;

import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.helper.adventure.AchievementManager;

import io.realm.RealmObject;

public class Achievements extends RealmObject {
    private Levels levels;
    private Scores scores;

    /**
     * The level that AchievementManager gives the score, under the server's thresholds once they
     * are loaded, so that stored levels match the points still to go.
     */
    private int getLevelFromScore(int score) {
        return AchievementManager.getCurrentLevel(score);
    }

    /**
     * Rewrites the climbing, contrib, trails, waterways and offroad levels in one Realm write
     * transaction. Realm rejects beginTransaction when one is already open, so this must not run
     * inside a caller's transaction.
     */
    private void updateLevels() {
        AppRealm.getRealm().beginTransaction();
        getLevels().setClimbing(getLevelFromScore(getScores().getClimbing()));
        getLevels().setContrib(getLevelFromScore(getScores().getContrib()));
        getLevels().setTrails(getLevelFromScore(getScores().getTrails()));
        getLevels().setWaterways(getLevelFromScore(getScores().getWaterways()));
        getLevels().setOffroad(getLevelFromScore(getScores().getOffroad()));
        AppRealm.getRealm().commitTransaction();
    }

    public void addScore(Scores.AchievementCategory category, int amount) {
        getScores().setTypeScore(category, amount);
        updateLevels();
    }

    public Levels getLevels() {
        return levels;
    }

    public void setLevels(Levels levels) {
        this.levels = levels;
    }

    public Scores getScores() {
        return scores;
    }

    public void setScores(Scores scores) {
        this.scores = scores;
    }
}

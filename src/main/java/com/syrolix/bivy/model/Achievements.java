package com.syrolix.bivy.model;

import com.syrolix.bivy.app.AppRealm;

import io.realm.RealmObject;

public class Achievements extends RealmObject {
    private Levels levels;
    private Scores scores;

    /**
     * Bands: below 100 gives 0, 100 to 299 gives 1, up to 999 gives 2, up to 2999 gives 3,
     * anything higher gives 4. Negative scores give 0.
     */
    private int getLevelFromScore(int score) {
        if(score < 100) {
            return 0;
        } else if(score < 300) {
            return 1;
        } else if(score < 1000) {
            return 2;
        } else if(score < 3000) {
            return 3;
        } else {
            return 4;
        }
    }

    /**
     * Opens its own write transaction, so it must not run inside another one. Levels and scores
     * must both be set.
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

/*
 * Declares the link accessors for levels and scores that the proxy implements and the import code
 * calls through casts.
 */
package io.realm;

import com.syrolix.bivy.model.Levels;
import com.syrolix.bivy.model.Scores;

public interface com_syrolix_bivy_model_AchievementsRealmProxyInterface {
    public Levels realmGet$levels();
    public void realmSet$levels(Levels value);
    public Scores realmGet$scores();
    public void realmSet$scores(Scores value);
}

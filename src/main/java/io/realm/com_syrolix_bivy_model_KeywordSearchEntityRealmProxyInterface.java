/*
 * Declares accessor pairs for a stored keyword search entry, which carries a long id and a name
 * plus optional links to a Place, a Route or an Adventure.
 */
package io.realm;

import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.Place;
import com.syrolix.bivy.model.Route;

/**
 * The three links are separate fields, so an entry may have any of them set or left null.
 */
public interface com_syrolix_bivy_model_KeywordSearchEntityRealmProxyInterface {
    public Place realmGet$place();
    public void realmSet$place(Place value);
    public String realmGet$name();
    public long realmGet$id();
    public void realmSet$name(String value);
    public void realmSet$id(long value);
    public void realmSet$adventure(Adventure value);
    public void realmSet$route(Route value);
    public Route realmGet$route();
    public Adventure realmGet$adventure();
}

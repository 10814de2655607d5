/*
 * Declares the getter and setter pairs for a comment's stored fields: long ids for the comment,
 * its adventure, its author and a route, text fields for the user name, body, creation date, age
 * and the adventure's name, city and state, and a boolean editing flag.
 */
package io.realm;

public interface com_syrolix_bivy_model_CommentRealmProxyInterface {
    public long realmGet$id();
    public void realmSet$id(long value);
    public long realmGet$advId();
    public void realmSet$advId(long value);
    public String realmGet$userName();
    public void realmSet$userName(String value);
    public String realmGet$text();
    public void realmSet$text(String value);
    public boolean realmGet$editing();
    public void realmSet$editing(boolean value);
    /**
     * dateCreated and age are plain strings, so any parsing or formatting of them happens outside
     * these accessors.
     */
    public String realmGet$dateCreated();
    public void realmSet$dateCreated(String value);
    public String realmGet$age();
    public void realmSet$age(String value);
    public long realmGet$userId();
    public void realmSet$userId(long value);
    public String realmGet$adventureName();
    public void realmSet$adventureName(String value);
    public String realmGet$adventureCity();
    public void realmSet$adventureCity(String value);
    public String realmGet$adventureState();
    public void realmSet$adventureState(String value);
    public long realmGet$routeId();
    public void realmSet$routeId(long value);
}

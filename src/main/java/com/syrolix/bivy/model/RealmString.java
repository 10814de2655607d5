/*
 * Wraps one string as a Realm object so strings can sit in Realm lists.
 */
package com.syrolix.bivy.model;

import io.realm.RealmObject;

public class RealmString extends RealmObject implements RealmVar<String> {

    public String mVar;

    @Override
    public String getVar() {
        return mVar;
    }

    @Override
    public void setVar(String value) {
        mVar = value;
    }
}

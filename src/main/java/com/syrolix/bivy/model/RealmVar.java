/*
 * Gives single-value Realm wrappers one get/set interface.
 */
package com.syrolix.bivy.model;

public interface RealmVar<T> {
    public T getVar();
    public void setVar(T value);
}

/*
 * Realm object holding one image as a Base64 string, accessed only through its getter and setter.
 */
package com.syrolix.bivy.model;

import io.realm.RealmObject;

public class Image extends RealmObject {
    private String mBase64;

    public Image() {
    }

    public String getmBase64() {
        return mBase64;
    }

    public void setmBase64(String base64) {
        mBase64 = base64;
    }
}

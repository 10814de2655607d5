/*
 * then calls the callback's onModified at once, on the calling thread.
 */
package com.syrolix.bivy.helper;

public class Promise {

    public void then(GenericCallback callback){
        callback.onModified();
    }
}

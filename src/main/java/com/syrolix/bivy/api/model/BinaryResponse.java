package com.syrolix.bivy.api.model;

import okhttp3.Request;

/* Used for binary responses */
//TODO find out how to make this work best
public class BinaryResponse {
    /**
     * Raw bytes; how this field gets filled depends on the converter in use.
     */
    public byte[] data;

    public BinaryResponse() {
    }

    /**
     * For OkHttp callbacks that answer the given request; the request is not kept, and the
     * caller fills data from the body.
     */
    public BinaryResponse(Request request) {
    }
}

package com.syrolix.bivy.api.model;

/* Used for binary responses */
//TODO find out how to make this work best
public class BinaryResponse {
    /**
     * Raw bytes; how this field gets filled depends on the converter in use.
     */
    public byte[] data;
}

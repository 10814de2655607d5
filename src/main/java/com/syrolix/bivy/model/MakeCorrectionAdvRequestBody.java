/*
 * Request body holding an adventure id and a correction message, both set only by the constructor.
 */
package com.syrolix.bivy.model;

public class MakeCorrectionAdvRequestBody {
    private long advId;
    private String message;

    public MakeCorrectionAdvRequestBody(long advId, String message) {
        this.advId = advId;
        this.message = message;
    }
}

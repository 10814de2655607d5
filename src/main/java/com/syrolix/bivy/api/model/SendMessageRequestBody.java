package com.syrolix.bivy.api.model;

/**
 * A POJO for sending a message to a user through SVCWS_sendEmail.
 */
public class SendMessageRequestBody {
    public long userId;
    public String message;

    /**
     * Posted by sendMessage; both fields must be given at construction.
     */
    public SendMessageRequestBody(long userId, String message) {
        this.userId = userId;
        this.message = message;
    }
}

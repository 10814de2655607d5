/*
 * Result of the sign-up call: a success flag, a numeric error code and an error message.
 */
package com.syrolix.bivy.api.model;

public class SignUpResponse {
    public boolean success;
    public int errCode;
    public String error;

}

/*
 * Body for the device login call: a force flag and a model id.
 */
package com.syrolix.bivy.api.model;

public class LoginRequestBody {
    public boolean force;
    public String modelId;
}

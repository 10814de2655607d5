/*
 * Gson wrapper that reads a response's user_profile object into a plain DupUser.
 */
package com.syrolix.bivy.model;

import com.google.gson.annotations.SerializedName;

public class GetUserJsonResponse {
    @SerializedName("user_profile")
    public DupUser user;
}

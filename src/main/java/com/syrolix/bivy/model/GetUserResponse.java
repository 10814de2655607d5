/*
 * Gson wrapper that reads the user_profile object into a User rather than a DupUser.
 */
package com.syrolix.bivy.model;

import com.google.gson.annotations.SerializedName;

public class GetUserResponse {
    @SerializedName("user_profile")
    public User user;
}

package com.syrolix.bivy.api.model;

import com.syrolix.bivy.model.User;

public class LoginResponse {

    public boolean success;
    public String error;  // If not successful, this will say why
    public long server_time;
    public boolean lastDevice;
    public boolean promptForce;
    public String deviceId;
    /**
     * deviceId and authKey are returned here together with the user's profile.
     */
    public String authKey;
    public User userProfile;
}

/*
 * Sign-up body sent by UserService.signUp. Gson writes the annotated fields under their snake_case
 * names and the other fields under their Java names. Renaming an unannotated field therefore
 * changes the JSON key that is sent.
 */
package com.syrolix.bivy.api.model;

import com.google.gson.annotations.SerializedName;

public class RegisterUserRequest {
    @SerializedName("user_name")
    public String userName;
    public String password;
    @SerializedName("first_name")
    public String firstName;
    @SerializedName("last_name")
    public String lastName;
    public String email;
    public String state;
    public String city;
    public String country;
    public String gender;
    public String weight;
    public String favoriteActivityTypeFirst;
    public String favoriteActivityTypeSecond;
    @SerializedName("birth_date")
    public String birthDate;
}

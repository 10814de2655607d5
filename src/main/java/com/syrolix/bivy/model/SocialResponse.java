/*
 * Holds a reply's status, message and the user it carries.
 */
package com.syrolix.bivy.model;

public class SocialResponse {

    //Fields
    public User data;
    public String message;
    public String status;

}

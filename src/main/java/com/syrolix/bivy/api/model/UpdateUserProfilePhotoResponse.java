/*
 * Result of a profile photo upload: a private transformed flag and a private photo string.
 */
package com.syrolix.bivy.api.model;

public class UpdateUserProfilePhotoResponse {

    private boolean transformed;
    private String photo;

}

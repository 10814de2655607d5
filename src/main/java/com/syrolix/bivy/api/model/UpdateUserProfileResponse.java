/*
 * Declares no fields, so a profile update reply parsed into it carries no data.
 */
package com.syrolix.bivy.api.model;

public class UpdateUserProfileResponse {

}

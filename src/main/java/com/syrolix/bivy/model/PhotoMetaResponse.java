/*
 * Server metadata for one photo. Snake_case JSON keys are mapped through SerializedName.
 * Photo.setMetaFromResponse treats a zero advId or routeId as absent.
 */
package com.syrolix.bivy.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class PhotoMetaResponse {
	public String description;
	@SerializedName("date_created")
	public Date dateCreated;


	public Achievements userAchievements;

	@SerializedName("user_uploaded")
	public boolean userUploaded;
	@SerializedName("user_name")
	public String userName;
	@SerializedName("user_id")
	public long userId;
	@SerializedName("adv_id")
	public long advId;
	@SerializedName("route_id")
	public long routeId;
}

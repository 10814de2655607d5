/*
 * Upload result: a success flag and a photo id.
 */
package com.syrolix.bivy.model;

public class PhotoUploadResponse {
	public boolean success;
	public long photoId;
}

/*
 * A Realm-stored photo record that can point at a local file, an external URL or a server image
 * id. getUri, getGalleryUri and getDetailUri pick the source in the same order: external URL, then
 * local file, then server id, then the raw imageUrl, else null. They differ only in the size query
 * on the server URL. setFile and setGoogleImageUrl set the flags and imageUrl that this order
 * reads. setMetaFromResponse copies server metadata inside a write transaction on the app's Realm.
 */
package com.syrolix.bivy.model;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.helper.RealmManager;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.util.UUID;

public class Photo extends RealmObject {

	/**
	 * Realm does not store this field. It caches the File that getFile rebuilds from imageUrl
	 * whenever local is true.
	 */
	@Ignore
	private File file;
	private String id;
	private String caption;
	private String age;
	private String imageUrl;
	private String uploadedBy;
	/**
	 * This key is separate from the server id, so a photo that has no server id yet can still be
	 * stored.
	 */
	@PrimaryKey
	private String primaryKeyId;
	private long userId;
	private long entityId;
	private boolean local;
	private boolean externalUrl;
	private byte[] byteArray;

	private String userName;
	private boolean userUploaded;
	private boolean metaLoaded;
	private Achievements achievements;

	@NonNull
	public static String getBivyPhotoUrl(String id) {
		return "https://mobile.photoserver.example/api/images/" + id + "?size=1";
	}

	public Photo() {
		super();
		// Each new instance gets a fresh random UUID as its key, unless setPrimaryKeyId later
		// replaces it.
		setPrimaryKeyId(UUID.randomUUID().toString());
	}

	public Achievements getAchievements() {
		return achievements;
	}

	public String getAge() {
		return age;
	}

	public byte[] getByteArray() {
		return byteArray;
	}

	public String getCaption() {
		return caption;
	}

	/**
	 * Same resolution order as getUri, but the server URL carries no size query.
	 */
	public Uri getDetailUri() {
		Uri uri;
		if (isExternalUrl() && getImageUrl().length() > 0) {
			uri = Uri.parse(getImageUrl());
		} else {
			File file = getFile();
			if (file != null) {
				uri = Uri.fromFile(file);
			} else {
				if (getId() != null && !getId().isEmpty()) {
					uri = Uri.parse("https://mobile.photoserver.example/api/images/" + getId());
				} else if (getImageUrl() != null && !getImageUrl().isEmpty()) {
					uri = Uri.parse(getImageUrl());
				} else {
					uri = null;
				}
			}
		}
		return uri;
	}

	/**
	 * Returns the cached file if there is one. Otherwise it builds one only when local is true and
	 * imageUrl is non-empty, treating imageUrl as a path. Once built, the file stays cached until
	 * setFile replaces it.
	 */
	public File getFile() {
		if (file != null) {
			return file;
		} else if (isLocal() && getImageUrl() != null && !getImageUrl().isEmpty()) {
			file = new File(getImageUrl());
		}
		return file;
	}

	/**
	 * Same resolution order as getUri, but the server URL uses size=2.
	 */
	public Uri getGalleryUri() {
		Uri uri;
		if (isExternalUrl() && getImageUrl().length() > 0) {
			uri = Uri.parse(getImageUrl());
		} else {
			File file = getFile();
			if (file != null) {
				uri = Uri.fromFile(file);
			} else {
				if (getId() != null && !getId().isEmpty()) {
					uri = Uri.parse("https://mobile.photoserver.example/api/images/" + getId() + "?size=" + 2);
				} else if (getImageUrl() != null && !getImageUrl().isEmpty()) {
					uri = Uri.parse(getImageUrl());
				} else {
					uri = null;
				}
			}
		}
		return uri;
	}

	public String getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getPrimaryKeyId() {
		return primaryKeyId;
	}

	public String getUploadedBy() {
		return uploadedBy;
	}

	/**
	 * An external URL wins first, then a local file. After that, a non-empty id yields the size=1
	 * server URL, and imageUrl is used only when there is no id.
	 */
	public Uri getUri() {
		Uri uri;
		if (isExternalUrl() && getImageUrl().length() > 0) {
			uri = Uri.parse(getImageUrl());
		} else {
			File file = getFile();
			if (file != null) {
				uri = Uri.fromFile(file);
			} else {
				String id = getId();
				if (id != null && !id.isEmpty()) {
					uri = Uri.parse(getBivyPhotoUrl(id));
				} else if (getImageUrl() != null && !getImageUrl().isEmpty()) {
					uri = Uri.parse(getImageUrl());
				} else {
					uri = null;
				}
			}
		}
		return uri;
	}

	public long getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public boolean isExternalUrl() {
		return externalUrl;
	}

	public boolean isLocal() {
		return local;
	}

	public boolean isMetaLoaded() {
		return metaLoaded;
	}

	public boolean isUserUploaded() {
		return userUploaded;
	}

	public void setAchievements(Achievements achievements) {
		this.achievements = achievements;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setByteArray(byte[] byteArray) {
		this.byteArray = byteArray;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setExternalUrl(boolean externalUrl) {
		this.externalUrl = externalUrl;
	}

	/**
	 * imageUrl is cleared before local is set, so setFile(null) leaves local true with no path,
	 * and getFile then returns null.
	 */
	public void setFile(File file) {
		this.file = file;
		setImageUrl(null);
		setLocal(true);
		if (file != null) {
			setImageUrl(file.getAbsolutePath());
		}
	}

	/**
	 * The URL serves as both imageUrl and id, and externalUrl is set, so the URI getters parse it
	 * directly.
	 */
	public void setGoogleImageUrl(String imageUrl) {
		setImageUrl(imageUrl);
		setId(imageUrl);
		setExternalUrl(true);
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	/**
	 * Every write below happens inside one transaction on AppRealm.getRealm(). Callers must not
	 * already hold a write transaction on that Realm.
	 */
	public void setMetaFromResponse(PhotoMetaResponse photoMetaResponse) {
		AppRealm.getRealm().beginTransaction();
		// A null description or date keeps the stored caption or age.
		if (photoMetaResponse.description != null) {
			setCaption(photoMetaResponse.description);
		}
		if (photoMetaResponse.dateCreated != null) {
			setAge(photoMetaResponse.dateCreated.toString());
		}
		// A zero id keeps the old entityId. When both ids are non-zero the route id wins, for
		// example advId 5 and routeId 9 give entityId 9.
		if (photoMetaResponse.advId != 0) {
			entityId = photoMetaResponse.advId;
		}
		if (photoMetaResponse.routeId != 0) {
			entityId = photoMetaResponse.routeId;
		}
		// These three values are overwritten unconditionally, even with a null name or a zero id.
		setUserUploaded(photoMetaResponse.userUploaded);
		setUserName(photoMetaResponse.userName);
		if (photoMetaResponse.userAchievements != null) {
			// Passes the current achievements and the response's achievements to
			// RealmManager.setRealmAchievements, then stores what it returns.
			setAchievements(RealmManager.setRealmAchievements(getAchievements(), photoMetaResponse.userAchievements));
		}
		setUserId(photoMetaResponse.userId);
		// metaLoaded is set last, after all other metadata is copied.
		setMetaLoaded(true);
		AppRealm.getRealm().commitTransaction();
	}

	public void setMetaLoaded(boolean metaLoaded) {
		this.metaLoaded = metaLoaded;
	}

	public void setPrimaryKeyId(String primaryKeyId) {
		this.primaryKeyId = primaryKeyId;
	}

	public void setUploadedBy(String uploadedBy) {
		this.uploadedBy = uploadedBy;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserUploaded(boolean userUploaded) {
		this.userUploaded = userUploaded;
	}
}

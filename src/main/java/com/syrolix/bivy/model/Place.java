/*
 * A Realm-stored place keyed by id, holding a code, name, numeric type, coordinates and a zoom
 * level. Apart from plain accessors, the only logic is choosing a map marker icon from the type.
 */
package com.syrolix.bivy.model;

import com.syrolix.bivy.R;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Place extends RealmObject {

	@PrimaryKey
	private long id;
	private String code;
	private String name;
	private long type;
	private double latitude;
	private double longitude;
	private int zoom;

	/**
	 * Realm needs a public no-argument constructor to create instances.
	 */
	public Place() {
		super();
	}

	public String getCode() {
		return code;
	}

	public long getId() {
		return id;
	}

	public double getLatitude() {
		return latitude;
	}

	/**
	 * Type 1 gives the location icon and any other type gives the interest icon, for example type
	 * 2 gives the interest icon.
	 */
	public int getLocatorImageResource() {
		return getType() == 1 ? R.drawable.icon_loaction : R.drawable.icon_interest;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getName() {
		return name;
	}

	public long getType() {
		return type;
	}

	public int getZoom() {
		return zoom;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(long type) {
		this.type = type;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}
}

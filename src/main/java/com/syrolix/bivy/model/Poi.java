/*
 * A Realm-stored point of interest keyed by id. It holds a name, a centre latitude and longitude,
 * extra NE and SW coordinate pairs, state code, id and name, country, zoom level and an adventure
 * count. All members are plain accessors except getLocatorImageResource.
 */
package com.syrolix.bivy.model;

import com.syrolix.bivy.R;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Poi extends RealmObject {
	/**
	 * Realm treats id as the primary key, so it can hold only one Poi per id.
	 */
	@PrimaryKey
	private long id;
	private String name;
	private double latitude;
	private double longitude;
	/**
	 * The NE and SW latitude and longitude pairs are stored separately from the centre point and
	 * are set one value at a time.
	 */
	private double latitudeNE;
	private double longitudeNE;
	private double latitudeSW;
	private double longitudeSW;
	private String stateCode;
	private long stateId;
	private String stateName;
	private String country;
	private int zoom;
	private int numAdventures;

	/**
	 * Realm needs a public no-argument constructor to create instances.
	 */
	public Poi() {
		super();
	}

	public String getCountry() {
		return country;
	}

	public long getId() {
		return id;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLatitudeNE() {
		return latitudeNE;
	}

	public double getLatitudeSW() {
		return latitudeSW;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLongitudeNE() {
		return longitudeNE;
	}

	public double getLongitudeSW() {
		return longitudeSW;
	}

	public String getName() {
		return name;
	}

	public int getNumAdventures() {
		return numAdventures;
	}

	/**
	 * Always returns the location icon whatever the data, unlike Place, which picks an icon from
	 * its type.
	 */
	public int getLocatorImageResource() {
		return R.drawable.icon_loaction;
	}

	public String getStateCode() {
		return stateCode;
	}

	public long getStateId() {
		return stateId;
	}

	public String getStateName() {
		return stateName;
	}

	public int getZoom() {
		return zoom;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLatitudeNE(double latitudeNE) {
		this.latitudeNE = latitudeNE;
	}

	public void setLatitudeSW(double latitudeSW) {
		this.latitudeSW = latitudeSW;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setLongitudeNE(double longitudeNE) {
		this.longitudeNE = longitudeNE;
	}

	public void setLongitudeSW(double longitudeSW) {
		this.longitudeSW = longitudeSW;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNumAdventures(int numAdventures) {
		this.numAdventures = numAdventures;
	}

	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}

	public void setStateId(long stateId) {
		this.stateId = stateId;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}
}

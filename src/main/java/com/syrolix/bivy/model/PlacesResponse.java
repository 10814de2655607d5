/*
 * A list of places together with a server_time value.
 */
package com.syrolix.bivy.model;

import java.util.ArrayList;

public class PlacesResponse {
	public ArrayList<Place> places;
	public long server_time;
}

/*
 * Response wrapper whose elements field holds the returned tracks.
 */
package com.syrolix.bivy.api;

import com.syrolix.bivy.model.Track;

import java.util.ArrayList;

public class TracksResponse {
  public ArrayList<Track> elements;
}

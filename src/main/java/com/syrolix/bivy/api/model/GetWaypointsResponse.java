/*
 * Wraps the waypoint list returned by the waypoint fetch call.
 */
package com.syrolix.bivy.api.model;

import com.syrolix.bivy.model.Waypoint;

import java.util.ArrayList;

public class GetWaypointsResponse {
    public ArrayList<Waypoint> waypoints;
}

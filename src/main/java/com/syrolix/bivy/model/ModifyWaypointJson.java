/*
 * Carries a waypoint id and the operation to apply to it.
 */
package com.syrolix.bivy.model;

public class ModifyWaypointJson {

    public long waypointId;
    public String operation;

}

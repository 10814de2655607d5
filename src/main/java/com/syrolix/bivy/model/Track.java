/*
 * Plain data holder for one track or route, with public mutable fields for identity, owner, name
 * and description, timing, length, elevation, speed, calories, visibility, difficulty and a
 * latitude/longitude pair, and no behavior of its own.
 */
package com.syrolix.bivy.model;

import java.util.ArrayList;

public class Track {
    public long id;
    public long userId;
    public String name;
    public String desc;
    public long advOrRouteType;
    public long dateCreated;
    public long photoId;
    public double duration;
    public double length;
    public double elevMin;
    public double elevMax;
    public double elevChange;
    public double elevUp;
    public double elevDown;
    public double restTime;
    public double topSpeed;
    public double aveSpeed;
    public double calories;
    public int pitches;
    public int visibility;
    public double height;
    public int difficulty;
    public double latitude;
    public double longitude;

    /**
     * Starts null, so code filling it must create the list before adding ids.
     */
    public ArrayList<Long> advOrRouteIds;
    public long trailId;
}

/*
 * Plain holder for one set of statistics: time, distance, average and top speed, calories,
 * vertical and advSize, tagged with the profile stats tab it belongs to. Numbers start at zero and
 * the tab at null until their setters are called.
 */
package com.syrolix.bivy.model;

import com.syrolix.bivy.fragment.ProfileStatsTabFragment;

public class StatsResults
{
    //Fields
    private long time;
    private double distance;
    private double avgSpeed;
    private double topSpeed;
    private double calories;
    private double vertical;
    private long advSize;
    /**
     * Which ProfileStatsTabFragment tab the values belong to, null until setStatsType is called.
     */
    private ProfileStatsTabFragment.Tab statsType;

    //Gets/Sets
    public long getAdvSize()
    { return this.advSize; }

    public double getAvgSpeed()
    { return this.avgSpeed; }

    public double getCalories()
    { return this.calories; }

    public double getDistance()
    { return this.distance; }

    public ProfileStatsTabFragment.Tab getStatsType()
    { return this.statsType; }

    public long getTime()
    { return this.time; }

    public double getTopSpeed()
    { return this.topSpeed; }

    public double getVertical()
    { return this.vertical; }

    public void setAdvSize(long advSize)
    { this.advSize = advSize; }

    public void setAvgSpeed(double avgSpeed)
    { this.avgSpeed = avgSpeed; }

    public void setCalories(double calories)
    { this.calories = calories; }

    public void setDistance(double distance)
    { this.distance = distance; }

    public void setStatsType(ProfileStatsTabFragment.Tab statsType)
    { this.statsType = statsType; }

    public void setTime(long time)
    { this.time = time; }

    public void setTopSpeed(double topSpeed)
    { this.topSpeed = topSpeed; }

    public void setVertical(double vertical)
    { this.vertical = vertical; }

}

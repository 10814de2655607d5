/*
 * Builds statistics from a sequence of location fixes: total distance, ascent and descent,
 * altitude range, resting time and a rolling average speed, plus smoothed copies of the path.
 * didUpdateToLocation appends each record and updates the totals, and the getters read those
 * totals. getCurrentSpeed changes its own window state on each call, so its result depends on how
 * often it is polled. recover restores only resting time, ascent, descent and max speed, and reset
 * clears everything.
 */
package com.syrolix.bivy.track;

import android.location.Location;

import com.syrolix.bivy.model.CurrentActiveAdventureData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MovementTracker {

  private final String TAG = MovementTracker.class.getSimpleName();

  private ArrayList<MovementRecord> mMovementRecords;
  /**
   * Set by callers through setCurrentSpeedCached; it is never computed here.
   */
  public double mCurrentSpeedCached;

  /**
   * Altitude of the previous fix, used as the baseline for ascent and descent.
   */
  private double mLastAltitude;
  private double mCumulativeUp;
  private double mCumulativeDown;
  /**
   * reset sets this to 1000000 so that the first fix's altitude replaces it.
   */
  private double mLowestAltitude;
  private double mHighestAltitude;
  /**
   * Counted in whole seconds.
   */
  private long mElapsedRestingTime;
  private double mTotalDistance;
  private double mMaxSpeed;
  /**
   * Up to ten recent speed samples in m/s, averaged by getCurrentSpeed.
   */
  private List<Double> mSpeedMeasurements;
  /**
   * Record count at which getCurrentSpeed next takes a fresh sample; a new sample is taken only
   * once the list grows past it. reset sets it to 2, so a sample needs at least three records.
   */
  private int mLastNumberOfRecords;

  public MovementTracker() {

    mMovementRecords = new ArrayList<>(100);

    mSpeedMeasurements = new ArrayList<>();
    mLastNumberOfRecords = 0;
  }

  public void run() {
  }

  public void pause() {

  }

  public void persist(CurrentActiveAdventureData persistObject) {

  }

  /**
   * Records, distance and the altitude range are not restored, only these four values.
   */
  public void recover(CurrentActiveAdventureData recoveredData) {

    this.mElapsedRestingTime = recoveredData.getmRestingTime();
    this.setCumulativeUp(recoveredData.getmCumulativeUp());
    this.setCumulativeDown(recoveredData.getmCumulativeDown());
    this.setMaxSpeed(recoveredData.getmMaxSpeed());
  }

  public void reset() {

    mMovementRecords.clear();
    mTotalDistance = 0;
    mLastAltitude = 0;
    mHighestAltitude = 0;
    mLowestAltitude = 1000000;
    mSpeedMeasurements.clear();
    mLastNumberOfRecords = 2;
    mCumulativeUp = 0;
    mCumulativeDown = 0;
    mMaxSpeed = 0;
    this.mCurrentSpeedCached = 0f;
    this.mElapsedRestingTime = 0L;
  }

  /**
   * Example: two fixes 10 s and 2 m apart give 0.2 m/s, which is below 0.3, so 10 s is added. The
   * seconds are truncated, so a 1500 ms interval adds only 1 s.
   */
  private void calcRestingTimeOnPointAdded() {

    // accumulate resting time when the last two points show almost no movement

    int numberOfPoints = mMovementRecords.size();

    if (numberOfPoints > 1) {
      Location lastLoc = mMovementRecords.get(mMovementRecords.size() - 1).location;
      Location beforeLoc = mMovementRecords.get(mMovementRecords.size() - 2).location;

      long intervalTime = lastLoc.getTime() - beforeLoc.getTime();

      if (intervalTime > 0) {
        float metersPerSecond = (lastLoc.distanceTo(beforeLoc) / (float) intervalTime) * 1000;
        if (metersPerSecond < 0.3) {

          this.mElapsedRestingTime += intervalTime / 1000;
        }
      }
    }
  }

  /**
   * Weighted 0.2/0.6/0.2 over neighbours, so i must have a record on each side; for example,
   * altitudes 100, 110 and 130 give 20+66+26 = 112.
   */
  private double smoothAltitudeForIndex(int i) {

    double altitudePlusOne = mMovementRecords.get(i + 1).location.getAltitude();
    double altitudeMinusOne = mMovementRecords.get(i - 1).location.getAltitude();
    double lastAltitude = mMovementRecords.get(i).location.getAltitude();

    return 0.6 * lastAltitude + 0.2 * altitudeMinusOne + 0.2 * altitudePlusOne;
  }

  private double smoothLatitudeForIndex(int i) {

    double latitudePlusOne = mMovementRecords.get(i + 1).location.getLatitude();
    double latitudeMinusOne = mMovementRecords.get(i - 1).location.getLatitude();
    double lastLatitude = mMovementRecords.get(i).location.getLatitude();

    return 0.6 * lastLatitude + 0.2 * latitudeMinusOne + 0.2 * latitudePlusOne;
  }

  private double smoothLongitudeForIndex(int i) {

    double longitudePlusOne = mMovementRecords.get(i + 1).location.getLongitude();
    double longitudeMinusOne = mMovementRecords.get(i - 1).location.getLongitude();
    double lastLongitude = mMovementRecords.get(i).location.getLongitude();

    return 0.6 * lastLongitude + 0.2 * longitudeMinusOne + 0.2 * longitudePlusOne;
  }

  /**
   * The first fix adds no distance or climb.
   */
  public MovementRecord didUpdateToLocation(Location location) {

    double altitude = location.getAltitude();
    MovementRecord record = new MovementRecord();
    record.location = location;


    if (mMovementRecords.size() > 0) {
      float distance = mMovementRecords.get(mMovementRecords.size() - 1).location.distanceTo(location);
      mTotalDistance += distance;
      double altitudeDifference = location.getAltitude() - mLastAltitude;

      // Ascent is capped at the horizontal distance: moving 3 m while altitude jumps 10 m counts 3
      // m. Drops are not capped.
      if (altitudeDifference > distance) {
        altitudeDifference = distance;
      }
      if (altitudeDifference > 0) {
        mCumulativeUp += altitudeDifference;
      } else {
        mCumulativeDown -= altitudeDifference;
      }
    }
    record.totalDistance = mTotalDistance;


    if (altitude < mLowestAltitude) {
      mLowestAltitude = altitude;
    }
    if (altitude > mHighestAltitude) {
      mHighestAltitude = altitude;
    }

    this.mLastAltitude = altitude;

    mMovementRecords.add(record);

    calcRestingTimeOnPointAdded();

    return record;
  }

  public double getCumulativeDown() {
    return mCumulativeDown;
  }

  public double getCumulativeUp() {
    return mCumulativeUp;
  }


  /**
   * Computes no new sample while there are no new records; a fix older than 15 s then resets the
   * window. With new records, it walks back until about 15 s is covered. Example: fixes 5 s apart
   * covering 30 m over three segments give 2 m/s.
   */
  public double getCurrentSpeed() {

    if (mMovementRecords.size() <= mLastNumberOfRecords) {
      if (mMovementRecords.size() > 0) {
        Date date = new Date();
        long timePassedSinceLastLocationSample = date.getTime() - mMovementRecords.get(mMovementRecords.size() - 1).location.getTime();
        if (timePassedSinceLastLocationSample > 15 * 1000) {
          // if we have not gotten a location in 15 seconds or more, there's probably a pause, reset the number of records
          // so we have to start over
          mSpeedMeasurements.clear();
          mSpeedMeasurements.add(0.0);
          // Two more records are needed before the next fresh sample.
          mLastNumberOfRecords = mMovementRecords.size() + 2;
        }
      }
      if (mSpeedMeasurements.size() == 0) {
        mSpeedMeasurements.add(0.0);
      }
    } else {

      //see what our distance is for the last fifteen seconds

      int currentRecordIndex = mMovementRecords.size() - 1;
      Location currentLocation = mMovementRecords.get(currentRecordIndex).location;
      long timeElapsed = 0;

      double distance = 0.0;
      currentRecordIndex--;
      // Stops at the first step where the accumulated time reaches 15 s, or when the oldest record
      // is reached.
      while (timeElapsed < 15 * 1000 && currentRecordIndex >= 0) {

        Location newLocation = mMovementRecords.get(currentRecordIndex).location;
        timeElapsed += currentLocation.getTime() - newLocation.getTime();
        distance += newLocation.distanceTo(currentLocation);
        currentLocation = newLocation;
        currentRecordIndex--;
      }

      //calculate speed m/s
      if (mSpeedMeasurements.size() == 1) {
        if (mSpeedMeasurements.get(0) < 0.1) {
          // drop a single near-zero measurement so it does not drag down the average
          mSpeedMeasurements.clear();
        }
      }


      double speed = distance / (timeElapsed * 0.001);

      mSpeedMeasurements.add(Double.valueOf(speed));


      // Keeps only the ten most recent samples, dropping the oldest first.
      while (mSpeedMeasurements.size() > 10) {
        mSpeedMeasurements.remove(0);
      }

      if (mSpeedMeasurements.size() == 0) {
        mSpeedMeasurements.add(0.0);
      }

      mLastNumberOfRecords = mMovementRecords.size();
    }

    double totalSpeedMeasured = 0;
    int speedMeasurementSize = mSpeedMeasurements.size();
    for (int i = 0; i < speedMeasurementSize; i++) {
      totalSpeedMeasured += mSpeedMeasurements.get(i);
    }
    // The window is never empty here, so the average has a non-zero divisor.
    return totalSpeedMeasured / speedMeasurementSize;
  }

  public double getCurrentSpeedCached() {
    return this.mCurrentSpeedCached;
  }

  public double getHighestAltitude() {
    return mHighestAltitude;
  }

  public MovementRecord getLastRecord() {


    if (mMovementRecords == null || mMovementRecords.size() == 0) {
      return null;
    }
    return mMovementRecords.get(mMovementRecords.size() - 1);
  }

  public double getLowestAltitude() {
    return mLowestAltitude;
  }

  public double getMaxSpeed() {
    return mMaxSpeed;
  }

  /**
   * Returns the live list, not a copy.
   */
  public ArrayList<MovementRecord> getRecords() {
    return mMovementRecords;
  }

  public long getRestingTime() {
    return mElapsedRestingTime;
  }

  /**
   * Only indices 3 to size-4 are smoothed into new records with copied speed and distance; the
   * first and last three are the original objects. For example, 8 records smooth only indices 3
   * and 4, and fewer than 7 smooth none.
   */
  public ArrayList<MovementRecord> getSmoothedLocationData() {

    ArrayList<MovementRecord> results = new ArrayList<MovementRecord>();

    for (int i = 0; i < mMovementRecords.size(); i++) {
      if (i > 2 && i < mMovementRecords.size() - 3) {
        MovementRecord locationRecord = mMovementRecords.get(i);
        MovementRecord newChartPoint = new MovementRecord();

        newChartPoint.location = new Location("");
        newChartPoint.totalDistance = locationRecord.totalDistance;
        newChartPoint.location.setSpeed(locationRecord.location.getSpeed());
        newChartPoint.location.setAltitude(smoothAltitudeForIndex(i));
        newChartPoint.location.setLatitude(smoothLatitudeForIndex(i));
        newChartPoint.location.setLongitude(smoothLongitudeForIndex(i));

        results.add(newChartPoint);
      } else {
        results.add(mMovementRecords.get(i));
      }
    }
    return results;
  }

  /**
   * Appends a reversed copy without its last point, so A B C becomes A B C B A.
   */
  public ArrayList<MovementRecord> getSmoothedLocationData(boolean doubleBack) {
    if (!doubleBack) {
      return getSmoothedLocationData();
    }
    ArrayList<MovementRecord> results = getSmoothedLocationData();
    ArrayList<MovementRecord> moreRecords = getSmoothedLocationData();
    moreRecords.remove(moreRecords.size() - 1);
    Collections.reverse(moreRecords);
    results.addAll(moreRecords);
    return results;
  }

  public double getTotalDistance() {
    return mTotalDistance;
  }

  /*
   * Set new cumulative descent value
   */
  public void setCumulativeDown(double cumulativeDown) {
    this.mCumulativeDown = cumulativeDown;
  }

  public void setCumulativeUp(double cumulativeUp) {
    this.mCumulativeUp = cumulativeUp;
  }

  public void setCurrentSpeedCached(double currentSpeedCached) {
    this.mCurrentSpeedCached = currentSpeedCached;
  }

  public void setMaxSpeed(double maxSpeed) {
    this.mMaxSpeed = maxSpeed;
  }
}

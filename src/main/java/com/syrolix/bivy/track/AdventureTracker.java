/*
 * Follows the user along a loaded target path. Each location update goes through the base class,
 * is matched to the nearest path point, and then the remaining distance is recomputed. Matching
 * searches a window of five points on each side of the current index, and falls back to a scan of
 * the whole path when the index is invalid, or when the fix is neither within 15.24 m of a window
 * point nor inside the window's latitude and longitude box. A match updates the on-path and
 * off-path counters, the recently visited indices that set the movement direction, and the current
 * index. Completion needs more on-path than off-path updates and at least 60% of the path length
 * travelled. All of this state is saved to and restored from CurrentActiveAdventureData.
 */
package com.syrolix.bivy.track;

import android.location.Location;
import android.util.Log;

import com.syrolix.bivy.helper.TrackHelper;
import com.syrolix.bivy.model.AdventureDetails;
import com.syrolix.bivy.model.CurrentActiveAdventureData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AdventureTracker extends AdventurePlayer
{
    public static final String TRACK_NAME_TRACK = "track";

    private static final String TAG = "AdventureTracker";

    public enum MovementDirection { Forward, Backward };

    /**
     * Used only in the full-path scan to decide whether the update counts toward the on-path
     * counter.
     */
    private static final double USER_CLOSE_POINT_THRESHOLD_METERS = 304.8;    // user is "close" to point if within 1000 feet

    private boolean mIsTracking;
    private boolean mIsPaused; // used when tracking active to show user has paused tracking
    private boolean mIsOnPath;

    /**
     * Replaced wholesale by loadTargetAdventureMovement. getChartPositions and
     * getLoadedAdventureTargetPoints return this same live list.
     */
    private ArrayList<MovementRecord> mLoadedAdventureTargetPoints = new ArrayList<>();
    private double mRemainingDistance;
    /**
     * Compared in hasCompletedAdventure. Both counters are zeroed only by beginTracking, so
     * resuming after a pause keeps them.
     */
    private int mPointsOnPathCount;
    private int mPointsOffPathCount;

    /**
     * Starts at 0 and becomes -1 when a full scan finds no point. Every reader bounds-checks it
     * against the target list.
     */
    private int mCurrentCoordinateIndex; // current coordinate is updated with each didUpdateToLocation callback

    private int mLastCoordinateIndex; // used to track last location visited

    /**
     * Holds Integer objects, and List.remove(Integer) removes by value, not by position. Entries
     * persist as a comma-joined string.
     */
    private ArrayList<Integer> mLastVisitedPointIndices = new ArrayList<>(); // used for tracking where user has been on than path

    private MovementDirection mMovementDirection = MovementDirection.Forward; // which direction the user is travelling

    public AdventureTracker() {
    }

    @Override
    public int trackType()
    {
        return UserTrack.TRACK_TYPE_TRACK;
    }

    @Override
    public String trackName()
    {
        return TRACK_NAME_TRACK;
    }

    @Override
    public boolean isRunning()
    {
        // pause() sets mIsPaused even when tracking has not begun, and isRunning() stays false
        // until both flags agree.
        return mIsTracking && !mIsPaused;
    }

    @Override
    public boolean isPaused()
    {
        return mIsPaused;
    }

    @Override
    public void run()
    {
        // A resume keeps the counters, while a fresh start zeroes them through beginTracking.
        if (mIsPaused) {
            resumeTracking();
        }
        else {
            beginTracking();
        }
    }

    @Override
    public void pause()
    {
        mIsPaused = true;
    }

    @Override
    public void stop()
    {
        endTracking();
    }

    @Override
    public boolean isOnPath() { return mIsOnPath; }

    @Override
    public boolean hasCompletedAdventure() {
        double completionPercentage = getCompletionPercentage();
        return hasCompletedAdventureWithCompletionPercentage(completionPercentage);
    }

    @Override
    public List<? extends ChartPosition> getChartPositions() { return mLoadedAdventureTargetPoints; }

    @Override
    public MovementRecord getUserCurrentLocation() {
        if (mCurrentCoordinateIndex != -1 && mCurrentCoordinateIndex < mLoadedAdventureTargetPoints.size()) {
            return mLoadedAdventureTargetPoints.get(mCurrentCoordinateIndex);
        }
        return null;
    }

    @Override
    public double getTotalDistance() {
        int n = mLoadedAdventureTargetPoints.size();
        // Uses the last point's totalDistance as the length of the whole path, and 0.0 when
        // nothing is loaded.
        return n == 0 ? 0.0 : mLoadedAdventureTargetPoints.get(n - 1).totalDistance;
    }

    @Override
    public double getRemainingDistance() { return mRemainingDistance; }

    public int getCurrentCoordinateIndex() { return mCurrentCoordinateIndex; }

    public MovementDirection getMovementDirection() { return mMovementDirection; }

    public List<MovementRecord> getLoadedAdventureTargetPoints() { return mLoadedAdventureTargetPoints; }

    // Update current location is called for every location update
    @Override
    public void didUpdateToLocation(Location location)
    {
        // The base call records the fix only while running, but the path matching and
        // remaining-distance update below run on every update, whatever the state.
        super.didUpdateToLocation(location);
        updateCurrentLocationUsingBoundingBoxMethod(location);
        updateRemainingDistance(location);
    }

    @Override
    public void recover(CurrentActiveAdventureData caad) {
        // super.recover replays the stored fixes into the movement tracker only, and this class's
        // fields are then overwritten from the saved values rather than rebuilt by matching.
        super.recover(caad);
        mCurrentCoordinateIndex = (int)caad.getTrackCurrentCoordinateIndex();
        mRemainingDistance = caad.getTrackRemainingDistance();
        mIsOnPath = caad.isTrackOnPath();
        mIsTracking = caad.isTracking();
        mIsPaused = caad.isTrackedPaused();
        mPointsOnPathCount = caad.getTrackPointsOnPathCount();
        mPointsOffPathCount = caad.getTrackPointsOffPathCount();
        mLastCoordinateIndex = caad.getTrackLastCoordinateIndex();
        // A saved ordinal outside the enum's range throws ArrayIndexOutOfBoundsException.
        mMovementDirection = MovementDirection.values()[caad.getTrackMovementDirection()];
        String lastVisitedPoints = caad.getTrackLastVisitedPoints();
        if (lastVisitedPoints != null) {
            // Entries that do not parse are skipped; for example, "3,7,x" adds 3 and 7. The
            // indices are appended to whatever the list already holds.
            List<String> indexTexts = Arrays.asList(lastVisitedPoints.split(","));
            for (String indexText : indexTexts) {
                try {
                    mLastVisitedPointIndices.add(Integer.valueOf(indexText));
                } catch(Exception ignore) {}
            }
        }
    }

    @Override
    public void persist(CurrentActiveAdventureData caad) {
        // No null check here, so caad must be non-null. For example, visited indices [3, 7] are
        // stored as "3,7".
        super.persist(caad);
        caad.setTrackCurrentCoordinateIndex(mCurrentCoordinateIndex);
        caad.setTrackRemainingDistance(mRemainingDistance);
        caad.setTrackOnPath(mIsOnPath);
        caad.setTracking(mIsTracking);
        caad.setTrackedPaused(mIsPaused);
        caad.setTrackPointsOnPathCount(mPointsOnPathCount);
        caad.setTrackPointsOffPathCount(mPointsOffPathCount);
        caad.setTrackLastCoordinateIndex(mLastCoordinateIndex);
        caad.setTrackMovementDirection(mMovementDirection.ordinal());
        StringBuilder lastVisitedPoints = new StringBuilder();
        for (Integer i : mLastVisitedPointIndices) {
            if (lastVisitedPoints.length() > 0) {
                lastVisitedPoints.append(",");
            }
            lastVisitedPoints.append(i.toString());
        }
        caad.setTrackLastVisitedPoints(lastVisitedPoints.toString());
    }

    public void loadTargetAdventureMovement(AdventureDetails adventureDetails) {
        // The current and last indices are not reset here, so indices from an earlier path may
        // point past the end of the new list. The log below counts the trail's locations, not the
        // loaded target points.
        mLoadedAdventureTargetPoints = TrackHelper.getNewAdventureTargetPointsOutNBack(adventureDetails);
        Log.v(TAG,"loadTargetAdventureMovement loaded " + Integer.toString(adventureDetails.getTrail().getTrailLocations().size()) + " locations");
    }

    public void beginTracking()
    {
        init();
        mIsTracking = true;
    }

    public void resumeTracking()
    {
        mIsPaused = false;
    }

    public void endTracking()
    {
        mIsTracking = false;
    }

    private void init()
    {
        mPointsOnPathCount = 0;
        mPointsOffPathCount = 0;
    }

    /**
     * For example, 3200 travelled over a 5000 total gives 64%, which passes the 60% threshold if
     * on-path updates also outnumber off-path ones. A path with zero length always reports 0%.
     */
    private double getCompletionPercentage() {
        double totalDistance = getTotalDistance();
        return totalDistance != 0 ? getTravelledDistance() / totalDistance * 100.0 : 0.0;
    }

    private boolean hasCompletedAdventureWithCompletionPercentage(double completionPercentage) {
        return (mPointsOnPathCount > mPointsOffPathCount && completionPercentage >= 60.0);
    }

    private void reverseDataIfBackwardDirection() {
        if (mMovementDirection == MovementDirection.Backward) {
            Collections.reverse(mLoadedAdventureTargetPoints);
            mCurrentCoordinateIndex = mLoadedAdventureTargetPoints.size() - mCurrentCoordinateIndex - 1;
            mLastCoordinateIndex = mLoadedAdventureTargetPoints.size() - mLastCoordinateIndex - 1;
        }
    }

    private void updateCurrentLocationUsingBoundingBoxMethod(Location currentLocation)
    {
        // Also covers an empty path and the -1 left by a failed full scan. The full scan then
        // returns -1 again for an empty list.
        if (mCurrentCoordinateIndex < 0 || mLoadedAdventureTargetPoints == null || mLoadedAdventureTargetPoints.size() == 0
                || mCurrentCoordinateIndex >= mLoadedAdventureTargetPoints.size())
        {
            Log.v(TAG,"AdventureTracker - bad previous index");
            updateCurrentLocationNormal(currentLocation);
            return;
        }

        // For example, current index 3 on a 20-point path gives low 0 and high 8, a window of 9
        // points; subList's end is exclusive, hence high + 1.
        int low = mCurrentCoordinateIndex - 5;
        int high = mCurrentCoordinateIndex + 5;
        if (low < 0) low = 0;
        if (high >= mLoadedAdventureTargetPoints.size()) high = mLoadedAdventureTargetPoints.size()-1;

        Log.v(TAG,String.format("AdventureTracker - using locations %d - %d, currentCoordIndex=%d", low, high, mCurrentCoordinateIndex));
        List<MovementRecord> windowPoints = mLoadedAdventureTargetPoints.subList(low, high+1);

        int index = closestPointInBoundingBoxForCurrentLocation( currentLocation, windowPoints);
        if (index == -1)
        {
            Log.v(TAG,"AdventureTracker - not found in bounding box");
            updateCurrentLocationNormal(currentLocation); // not found within bounds of box, err on normal side
        }
        else
        {
            // A window match always counts as on-path and close, whatever its actual distance.
            updateLocationTrackingNewLocationAndReverseDataIfNeeded(currentLocation, index, true, true);
        }
    }

    /**
     * Returns an index into the full target list rather than the window, or -1 when the fix is
     * neither within 15.24 m of a window point nor inside the window's latitude and longitude box.
     */
    private int closestPointInBoundingBoxForCurrentLocation(Location currentLocation, List<MovementRecord> locationArray)
    {
        Log.v(TAG,String.format("- currentLocation (%f, %f)", currentLocation.getLatitude(), currentLocation.getLongitude()));
        // A point 100 km or more away never becomes the best match, so bestIndex can stay -1.
        double bestDistance = 100000; // just high
        int bestIndex = -1;
        double minLat = 90;
        double maxLat = -90;
        double minLon = 180;
        double maxLon = -180;
        boolean closeToPoint = false;
        double latitude = currentLocation.getLatitude();
        double longitude = currentLocation.getLongitude();

        for (MovementRecord location : locationArray) {
            double d = location.location.distanceTo(currentLocation);

            Log.v(TAG,String.format("- point (%f, %f) - userDistanceToPoint = %f (best = %f)", location.location.getLatitude(), location.location.getLongitude(), d, bestDistance));
            if (d < bestDistance) {
                bestDistance = d;
                // indexOf returns the first equal element, so repeated equal points map to the
                // earliest index.
                bestIndex = mLoadedAdventureTargetPoints.indexOf(location);
                Log.v(TAG,String.format("- new best index %d", bestIndex));
            }
            if (d <= 15.24) { closeToPoint = true; Log.v(TAG,"- closeToPoint = YES"); } // within 50 feet

            if (location.location.getLatitude() < minLat) minLat = location.location.getLatitude();
            if (location.location.getLatitude() > maxLat) maxLat = location.location.getLatitude();
            if (location.location.getLongitude() < minLon) minLon = location.location.getLongitude();
            if (location.location.getLongitude() > maxLon) maxLon = location.location.getLongitude();
            Log.v(TAG,String.format("- Bounding box = %f, %f, %f, %f", minLat, maxLat, minLon, maxLon));
        }

        if (!closeToPoint) {
            boolean inBox = (latitude >= minLat && latitude <= maxLat && longitude >= minLon && longitude <= maxLon);
            if (!inBox) {
                Log.v(TAG,"AdventureTracker - returning -1 at end");
                return -1;
            }
        }

        Log.v(TAG,String.format("- returning %d",bestIndex));
        return bestIndex;
    }

    /**
     * Scans every point. Being within 304.8 m of any point counts as close, within 100 m as on
     * path, and the nearest point wins. The result is -1 when the list is empty.
     */
    private void updateCurrentLocationNormal(Location currentLocation)
    {
        boolean closeToPoint = false;
        boolean onPath = false;
        int bestindex = -1;
        int n = mLoadedAdventureTargetPoints.size();

        Log.v(TAG,"updateCurrentLocationNormal checking against " + Integer.toString(n) + " points");

        double bestDistance = 100000; // just high
        for (int i = 0; i < n; i++) {
            MovementRecord pointLocation = mLoadedAdventureTargetPoints.get(i);
            double d = pointLocation.location.distanceTo(currentLocation);
            if (d < USER_CLOSE_POINT_THRESHOLD_METERS) { // within 1000 feet!
                closeToPoint = true;
            }
            if (d <= 100.0) {
                onPath = true;
            }
            if (d < bestDistance) {
                bestDistance = d;
                bestindex = i;
            }
        }
        updateLocationTrackingNewLocationAndReverseDataIfNeeded(currentLocation, bestindex, closeToPoint, onPath);
    }

    /**
     * closeToPoint feeds the completion counters, and foundClosePoint feeds mIsOnPath.
     */
    private void updateLocationTrackingNewLocationAndReverseDataIfNeeded(Location currentLocation, int index, boolean closeToPoint, boolean foundClosePoint)
    {
         Log.v(TAG,"updateLocationTrackingNewLocationAndReverseDataIfNeeded foundClosePoint=" + Boolean.toString(closeToPoint) +
         " bestPointIndex=" + Integer.toString(index) + " mLastCoordinateIndex=" + Integer.toString(mLastCoordinateIndex));
        // The counters change on every update, even when the matched index is unchanged.
        if (closeToPoint) {
            mPointsOnPathCount++;
        }
        else {
            mPointsOffPathCount++;
        }

        mIsOnPath = foundClosePoint;

        // Compares against the index held before the current one, so a newly matched index passes
        // this block twice before later updates skip it. For example, with current 3 and last 2,
        // matching 5 makes last 3; matching 5 again makes last 5; a third 5 is skipped.
        if (mLastCoordinateIndex != index)
        {
            // When reach this location, add to last visited points
            Integer bestIndexNumber = index;
            // Removes the newly matched index by value, so it is not counted as already visited.
            if (mLastVisitedPointIndices.contains(bestIndexNumber))
            {
                mLastVisitedPointIndices.remove(bestIndexNumber);
            }

            // Remove any points from last visited points
            // Remove all points that are further than x feet away -- this is our buffer
            // ... initial implementation
            int forwardCount = 0;
            int backwardCount = 0;
            // Removals are collected and applied after the loop, because removing during the
            // for-each would throw ConcurrentModificationException.
            ArrayList<Integer> removeList = new ArrayList<>();

            for (Integer lastVisitedPoint : mLastVisitedPointIndices)
            {
                // Ensure do not attempt to match a visited point that is no longer on path
                // ... this maycause index to go out of bounds
                int visitedIndex = lastVisitedPoint;
                // Drops stale indices outside the list, for example after a shorter path is loaded.
                if (visitedIndex < 0 || visitedIndex >= mLoadedAdventureTargetPoints.size())
                {
                    removeList.add(lastVisitedPoint);
                    continue;
                }

                // Remove the last visited point if we are to far away from
                MovementRecord point = mLoadedAdventureTargetPoints.get(visitedIndex);
                // A point farther than 40 m is dropped after this pass, but it still counts toward
                // the direction in this pass.
                if (point.location.distanceTo(currentLocation) > 40.0) // about 130 feet
                {
                    removeList.add(lastVisitedPoint);
                }

                // Count forward / backward to determine the movement direction
                if (visitedIndex > index)
                {
                    forwardCount++;
                }
                else
                {
                    backwardCount++;
                }
            }

            for (Integer removal : removeList)
            {
                mLastVisitedPointIndices.remove(removal);
            }

            // Update movement direction as needed
            if (backwardCount != forwardCount)
            {
                mMovementDirection = backwardCount < forwardCount ? MovementDirection.Backward : MovementDirection.Forward;
            }

            Log.v(TAG,String.format(" (forward=%d, backward=%d) Movement direction: %s", forwardCount, backwardCount, mMovementDirection.toString()));

            // The previous current index becomes the last index and joins the visited list before
            // the current index moves on.
            mLastCoordinateIndex = mCurrentCoordinateIndex;

            // Add current to last visited
            mLastVisitedPointIndices.add(mCurrentCoordinateIndex);

            // Update current point
            mCurrentCoordinateIndex = index;

             Log.v(TAG,"updateLocationTrackingNewLocation currentIndex=" + Integer.toString(mCurrentCoordinateIndex) + " onPath=" + Boolean.toString(mIsOnPath));
        }
    }

    /**
     * Moving forward, the remaining distance runs from the next point: total minus that point's
     * totalDistance plus the gap to it. For example, 5000 - 1200 + 30 = 3830. Moving backward, it
     * is the current point's totalDistance plus the gap, for example 1000 + 30 = 1030.
     */
    private void updateRemainingDistance(Location currentLocation)
    {
        double remaining = 0;
        if (mCurrentCoordinateIndex >= 0 && mCurrentCoordinateIndex < mLoadedAdventureTargetPoints.size()) {
            MovementRecord pl = mLoadedAdventureTargetPoints.get(mCurrentCoordinateIndex);
            if (mMovementDirection == MovementDirection.Forward) {
                if (mCurrentCoordinateIndex + 1 < mLoadedAdventureTargetPoints.size()) {
                    pl = mLoadedAdventureTargetPoints.get(mCurrentCoordinateIndex + 1);
                }
            }
            double d = pl.location.distanceTo(currentLocation);
            if (mMovementDirection == MovementDirection.Forward) {
                remaining = getTotalDistance() - pl.totalDistance + d;
            } else if (mMovementDirection == MovementDirection.Backward) {
                remaining = pl.totalDistance + d;
            }
            // Negative results are clamped to 0, and an invalid index also leaves 0.
            if (remaining < 0) {
                remaining = 0;
            }
        }
        mRemainingDistance = remaining;
    }
}

/*
 * Draws an elevation profile into a horizontal LinearLayout by inflating one bar view per sampled
 * movement record. Each bar's width is weighted by its distance to the next record over the total
 * length, and its height comes from its altitude below the maximum. The constructor used picks the
 * mode: Trail draws plain bars, while Track_OR_RECORD draws bottom-aligned filled bars and, for a
 * followed track, shades the bars already passed. Direction and current index are read from the
 * UserTrack singleton both in the constructor and in run. Calling setCompletedElevationUi before
 * run lets run place the completed-elevation label after layout, through a runnable posted to the
 * graph.
 */
package com.syrolix.bivy.helper;

import android.content.Context;
import android.location.Location;
import android.os.Process;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import androidx.core.content.ContextCompat;

import com.syrolix.bivy.R;
import com.syrolix.bivy.model.Trail;
import com.syrolix.bivy.track.AdventureTracker;
import com.syrolix.bivy.track.MovementRecord;
import com.syrolix.bivy.track.UserTrack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TrailGraphThread implements Runnable {

    /**
     * In the backward-track case this is a reversed copy; otherwise it is the caller's list
     * itself.
     */
    private List<MovementRecord> movementRecords;
    private LinearLayout mTrailGraph;
    private Context context;
    private double totalLength;
    private Trail trail;
    /**
     * Graph height in pixels, set only by the second constructor; zero or less makes run fall back
     * to the graph's measured height.
     */
    private int height;

    private Mode currentMode;

    public TrailGraphThread(ArrayList<MovementRecord> movementRecords, LinearLayout mTrailGraph, Context context, double totalLength) {
        this.movementRecords = movementRecords;
        this.mTrailGraph = mTrailGraph;
        this.context = context;
        this.totalLength = totalLength;

        currentMode = Mode.Trail;
    }

    public TrailGraphThread(List<MovementRecord> movementRecords, LinearLayout mTrailGraph, Context context, double totalLength, int height) {
        this.movementRecords = movementRecords;
        this.mTrailGraph = mTrailGraph;
        this.context = context;
        this.totalLength = totalLength;
        this.height = height;

        currentMode = Mode.Track_OR_RECORD;

        // For a track walked backward the records are reversed into a new list, so bars run in the
        // direction of travel and the caller's list is left as it was.
        if (UserTrack.getInstance().getTrackType() == UserTrack.TRACK_TYPE_TRACK) {
            if (UserTrack.getInstance().getMovementDirection() == AdventureTracker.MovementDirection.Backward) {
                List<MovementRecord> movementRecordsCopy = new ArrayList<>(movementRecords);
                Collections.reverse(movementRecordsCopy);
                this.movementRecords = movementRecordsCopy;
            }
        }
    }

    private View mElevationContainer;
    private View mElevationContainerRight;

    private View rootView;

    /**
     * When elevationView is null, updateCompletedElevationUiIfNeeded returns without positioning
     * anything.
     */
    public void setCompletedElevationUi(View elevationView, View elevationViewRight) {
        mElevationContainer = elevationView;
        mElevationContainerRight = elevationViewRight;
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public enum Mode {
        Track_OR_RECORD,
        Trail
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        double elevationPxPerDouble;

        double x = totalLength;

        int maxIndex = TrackHelper.getMaxElvationIndex(movementRecords);
        int minIndex = TrackHelper.getMinElvationIndex(movementRecords);

        double maxElevation = movementRecords.get(maxIndex).getAltitude();
        double minElevation = movementRecords.get(minIndex).getAltitude();

        int elevationViewHeight = height;

        if (elevationViewHeight <= 0) {
            elevationViewHeight = mTrailGraph.getMeasuredHeight();

        }

        if (currentMode == Mode.Track_OR_RECORD) {
            // Horizontal pixels per meter is screen width over total length, or zero when the
            // length is zero; 1080 px over 5400 m gives 0.2.
            elevationPxPerDouble = getElevationPxPerDouble(x > 0 ? DeviceHelper.INSTANCE.getScreenWidth(context) / x : 0, maxElevation - minElevation, 16);

            mTrailGraph.removeAllViews();

            int interval;

            int size = movementRecords.size();

            interval = TrackHelper.getTrailInterpolation(context, size);

            if (UserTrack.getInstance().getTrackType() == UserTrack.TRACK_TYPE_TRACK) {


                int index = 0;
                if (isTrackingOnCurrentAdventure()) {
                    index = UserTrack.getInstance().getCurrentTrackIndex();

                    if (UserTrack.getInstance().getMovementDirection() == AdventureTracker.MovementDirection.Backward) {
                        // Mirrors the current index into the reversed list: with 100 records,
                        // current index 30 becomes 69.
                        index = size - index - 1;
                    }
                }

                int indexDrawn = 0;

                // Stops at size - 1 so that record i + 1 exists; the weight uses only the gap from
                // i to i + 1, even when interval skips records.
                for (int i = 0; i < size - 1; i = i + interval) {

                    Location l = movementRecords.get(i).location;

                    View trailPeakView = LayoutInflater.from(context).inflate(R.layout.trail_peak_layout, null);

                    float weight;
                    LayoutParams params;

                    if (x > 0) {
                        // Width share: 50 m to the next record on a 5000 m route gives weight
                        // 0.01.
                        weight = (float) (l.distanceTo(movementRecords.get(i + 1).location) / x);
                    } else {
                        weight = 1;
                    }

                    // Gap from the top: 12 dp plus how far this point lies below the maximum, in
                    // pixels. At the highest point it is just 12 dp; with 2 px per meter, a point
                    // 50 m lower gets 12 dp plus 100 px.
                    int height = Utils.dpToPx(12, context) + (int) ((maxElevation - l.getAltitude()) * elevationPxPerDouble);

                    // points already passed are drawn as the completed part of the graph
                    if (index > 0 && i < index) {
                        // The filled bar is the total height minus the gap and is bottom-aligned,
                        // so its top traces the profile; 200 px total with a 136 px gap gives a 64
                        // px bar. Because indexDrawn counts these bars, it ends as the child index
                        // of the first bar not yet passed.
                        LayoutParams completedParams = new LayoutParams(0, elevationViewHeight - height, weight);
                        completedParams.gravity = Gravity.BOTTOM;

                        trailPeakView.setBackground(ContextCompat.getDrawable(context, R.color.ui_background_grey_darker));
                        trailPeakView.findViewById(R.id.trail_graph_peak).setVisibility(View.GONE);
                        trailPeakView.findViewById(R.id.trail_graph_completed_line).setVisibility(View.VISIBLE);

                        params = completedParams;

                        indexDrawn++;

                    } else {
                        // Bars not yet passed take the gap itself as their height and keep the
                        // layout's peak view.
                        params = new LayoutParams(0, height, weight);
                    }

                    trailPeakView.setLayoutParams(params);

                    mTrailGraph.addView(trailPeakView);
                }

                updateCompletedElevationUiIfNeeded(indexDrawn);
            } else {
                for (int i = 0; i < size - 1; i = i + interval) {

                    Location l = movementRecords.get(i).location;

                    View trailPeakView = LayoutInflater.from(context).inflate(R.layout.trail_peak_layout, null);

                    trailPeakView.findViewById(R.id.trail_graph_completed_line).setVisibility(View.VISIBLE);
                    trailPeakView.setBackground(ContextCompat.getDrawable(context, R.color.ui_background_grey_darker));

                    trailPeakView.findViewById(R.id.trail_graph_peak).setVisibility(View.GONE);

                    float weight;
                    if (x > 0) {
                        weight = (float) (l.distanceTo(movementRecords.get(i + 1).location) / x);
                    } else {
                        weight = 1;
                    }


                    int height = Utils.dpToPx(12, context) + (int) ((maxElevation - l.getAltitude()) * elevationPxPerDouble);

                    LayoutParams params = new LayoutParams(0, elevationViewHeight - height, weight);

                    params.gravity = Gravity.BOTTOM;

                    trailPeakView.setLayoutParams(params);

                    mTrailGraph.addView(trailPeakView);
                }
            }


        } else {
            elevationPxPerDouble = getElevationPxPerDouble(x > 0 ? DeviceHelper.INSTANCE.getScreenWidth(context) / x : 0, maxElevation - minElevation, 16);

            mTrailGraph.removeAllViews();

            int interval;
            int size = movementRecords.size();
            interval = TrackHelper.getTrailInterpolation(context, size);

            for (int i = 0; i < size - 1; i = i + interval) {

                Location l = movementRecords.get(i).location;

                View trailPeakView = LayoutInflater.from(context).inflate(R.layout.trail_peak_layout, null);

                float weight;
                if (x > 0) {
                    weight = (float) (l.distanceTo(movementRecords.get(i + 1).location) / x);
                } else {
                    weight = 1;
                }

                int height = Utils.dpToPx(12, context) + (int) ((maxElevation - l.getAltitude()) * elevationPxPerDouble);

                // Trail mode sizes each bar to the gap with no gravity, like the track bars not
                // yet passed.
                LayoutParams params = new LayoutParams(0, height, weight);
                trailPeakView.setLayoutParams(params);

                mTrailGraph.addView(trailPeakView);
            }
        }
    }

    /**
     * Returns pixels per meter of elevation. This is twice the horizontal scale, unless the range
     * in meters exceeds the graph's measured height in pixels; then the range is fitted into that
     * height minus the padding. For example, 300 px measured, 48 px padding and a 600 m range give
     * 252 / 600 = 0.42.
     */
    private double getElevationPxPerDouble(double pxPerDouble, double diff, int paddingDP) {
        int padding = Utils.dpToPx(paddingDP, context);
        double ret = 2 * pxPerDouble;
        if (diff > mTrailGraph.getMeasuredHeight()) {
            ret = (mTrailGraph.getMeasuredHeight() - padding) / diff; //leave padding
        }

        return ret;
    }

    /**
     * When this is false, index stays 0 and no bar is shaded as passed.
     */
    private boolean isTrackingOnCurrentAdventure() {
        return UserTrack.getInstance().getTrackType() == UserTrack.TRACK_TYPE_TRACK && UserTrack.getInstance().getTrackingAdventure() != null;
    }


    private void updateCompletedElevationUiIfNeeded(int indexDrawn) {
        if (mElevationContainer == null || UserTrack.getInstance().getTrackType() != UserTrack.TRACK_TYPE_TRACK) {
            return;
        }

        final int finalIndex = indexDrawn;

        // Posted so it runs after the new bars are laid out and have screen positions.
        mTrailGraph.post(new Runnable() {
            @Override
            public void run() {
                // The child at indexDrawn is the first bar not yet passed, and its left screen
                // edge marks the boundary. When every bar is passed there is no such child, and x
                // stays 0.
                View view = mTrailGraph.getChildAt(finalIndex);
                int childCount = mTrailGraph.getChildCount();

                int x = 0;
                if (view != null) {
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    int viewWidth = view.getMeasuredWidth();

                    x = location[0];
                }


                // Past the midpoint, the right-hand container shows the label ending at the
                // boundary by padding it with the screen width minus x. Otherwise the left-hand
                // container is padded by x, so the label starts at the boundary.
                if (finalIndex > childCount / 2) {
                    mElevationContainerRight.setVisibility(View.VISIBLE);
                    mElevationContainer.setVisibility(View.GONE);

                    if (finalIndex >= childCount) {
                        mElevationContainerRight.setPadding(0, 0, 0, 0);
                    } else {
                        mElevationContainerRight.setPadding(0, 0, DeviceHelper.INSTANCE.getScreenWidth(context) - x, 0);
                    }
                } else {
                    mElevationContainerRight.setVisibility(View.GONE);
                    mElevationContainer.setVisibility(View.VISIBLE);

                    mElevationContainer.setPadding(x, 0, 0, 0);
                }
            }
        });

    }

    /**
     * Positions a circle marker after layout over the bar at indexDrawn / index, or over the last
     * bar if no child has that index. It reads rootView, so setRootView must be called first.
     */
    private void addElevationCircle(View elevationCircle, final int indexDrawn, final int index) {


        final int elevationViewIndex = indexDrawn / index;
        mTrailGraph.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                View view = mTrailGraph.getChildAt(elevationViewIndex);
                int translationOffset = 1;

                if (view == null) {
                    view = mTrailGraph.getChildAt(mTrailGraph.getChildCount() - 1);
                }

                if (view != null) {
                    // The circle is centered on the bar's edge: for a filled bar the offset is
                    // measured up from the root view's height, for a gap bar down from the top.
                    if (view.findViewById(R.id.trail_graph_completed_line).getVisibility() == View.VISIBLE) {
                        translationOffset = 0;
                    }

                    view.getLocationOnScreen(location);

                    int rootViewHeight = rootView.getMeasuredHeight();


                    float finalLoc;

                    if (translationOffset == 1) {
                        finalLoc = view.getMeasuredHeight() - elevationCircle.getMeasuredHeight() / 2;
                    } else {
                        finalLoc = rootViewHeight - view.getMeasuredHeight() - elevationCircle.getMeasuredHeight() / 2;
                    }

                    elevationCircle.setTranslationY(finalLoc);


                    int x = location[0];

                    // keep the circle inside the screen
                    if (x > DeviceHelper.INSTANCE.getScreenWidth(context) - elevationCircle.getMeasuredWidth()) {
                        x = DeviceHelper.INSTANCE.getScreenWidth(context) - elevationCircle.getMeasuredWidth();
                    }

                    elevationCircle.setTranslationX(x);
                }
            }
        });
    }
}

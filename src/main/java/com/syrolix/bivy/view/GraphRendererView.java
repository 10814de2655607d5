package com.syrolix.bivy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.syrolix.bivy.R;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.track.MovementRecord;

import java.util.ArrayList;
import java.util.List;

/*
    draw graph for to/from and for hike that has only one distance
 */
public class GraphRendererView extends View {
    private final Context mContext;
    private float mMargin;
    private List<MovementRecord> mMovementRecords;
    private float mPolySize;
    /**
     * Each chart column is kSpaceSize + kDashSize pixels wide, so 5 px with these values.
     */
    public static int kDashSize = 3;
    public static int kSpaceSize = 2;
    private float mMinY;
    private float mVertScale;
    private int mWhiteWidth;
    private int mWidth;//screen width
    private int mHeight;//screen height
    private int mNumPoints;
    private float mBottom;
    private float mPointsPerPoly;
    private float mLength = 100.0F;
    private float mCurrentDist;
    private Canvas mCanvas;
    private float mCurrentElevation;
    private List<Point> mLinePoints = new ArrayList<>();
    private Point mMaxElevation;
    private Point mMinElevation;
    private boolean mIsOutNBack = false;
    private boolean mForward = true;
    private float mRedLineWidth;
    private boolean mHideRedLine;
    private View mTrackNumbersContainer;
    private View mTrackNumbersContainerRight;
    private int elevCircleRadius;
    /** The elevation-dot radius as a fraction of the view height; set by setup, not used for drawing. */
    public static float kMargin;//margin as a fraction of chart height
    /**
     * Maps a chart index to a record. In the forward direction, an out-and-back chart has 2n-1
     * indices and mirrors back without repeating the turnaround record.
     */
    private float getHeight(int index) {
        if (mForward) {
            // With 5 records, indices 5, 6, 7 and 8 read records 3, 2, 1 and 0.
            return getElevation(index < mNumPoints ? index : mNumPoints - (index - mNumPoints + 2));
        } else {
            int reverseIndex = (mIsOutNBack ? mNumPoints + mNumPoints - 1 : mNumPoints -1) - index;
            if (reverseIndex >= mNumPoints)
                reverseIndex = mNumPoints - (reverseIndex - mNumPoints + 2);
            return getElevation(reverseIndex);
        }
    }

    private float getElevation(int index) {
        MovementRecord movementRecord = mMovementRecords.get(index);
        return movementRecord.getAltitude();
    }

    public GraphRendererView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    /**
     * This reads the measured size, so call it after layout. The width and height stay fixed until
     * the next setup call.
     */
    public void setup(List<MovementRecord> movementRecordList, boolean isOutNBack, boolean forward, float length) {
        mMovementRecords = movementRecordList;
        mIsOutNBack = isOutNBack;
        mForward = forward;
        mWidth = this.getMeasuredWidth();
        mHeight = this.getMeasuredHeight();
        mNumPoints = movementRecordList.size();
        mCurrentDist = 0;
        mLength = length;
        elevCircleRadius = Utils.dpToPx(3, getContext());
        mMargin = 0;
        // For example, a radius of 6 px on a 200 px view gives 0.03.
        kMargin = (float) elevCircleRadius / mHeight;
        // This leaves one circle radius below the lowest point, so the minimum-elevation dot is
        // not clipped.
        mBottom = mHeight - elevCircleRadius;
        mRedLineWidth = Utils.dpToPx(1, getContext());
    }

    public void setup(List<MovementRecord> movementRecordList, boolean isOutNBack, boolean forward, float length, float currentDist) {
        /*
         currentDist = 0 when hike is only selected
         and >0 when current trip is selected
         */
        setup(movementRecordList, isOutNBack, forward, length);
        // This must come after the four-argument setup, which resets mCurrentDist to 0.
        mCurrentDist = currentDist;
    }

    public void hideRedLine(boolean hide) {
        mHideRedLine = hide;
    }

    @Override
    public void onDraw(Canvas canvas) {
        mCanvas = canvas;
        render();
    }

    /**
     * Nothing is drawn until setup has run with a non-empty list. The order matters:
     * renderElevation fills mLinePoints, and renderElevationLine reads them and sets the min/max
     * points that renderMinMaxElevation draws.
     */
    public void render() {
        if (mNumPoints > 0) {
            renderElevation();
            renderElevationLine();
            renderCurrentDistLine();
            renderMinMaxElevation();
            positionTrackingNumberViews();
        }
    }

    /**
     * Both containers come from setCompletedUi, but only the first is null-checked.
     */
    private void positionTrackingNumberViews() {
        if (mTrackNumbersContainer == null) {
            return;
        }
        float redLineXPos = getRedLineXPos();

        // Past half the chart's span, the numbers sit left of the red line, right-padded up to it.
        // Otherwise they sit right of it, left-padded.
        if (mCurrentDist > (mIsOutNBack ? mLength : mLength / 2.0f)) {
            mTrackNumbersContainerRight.setVisibility(VISIBLE);
            mTrackNumbersContainer.setVisibility(GONE);

            int right = mWidth - (int) redLineXPos;
            mTrackNumbersContainerRight.setPadding(0, 0, right, 0);
        }
        else {
            mTrackNumbersContainerRight.setVisibility(GONE);
            mTrackNumbersContainer.setVisibility(VISIBLE);

            int left = (int) redLineXPos;
            mTrackNumbersContainer.setPadding(left, 0, 0, 0);
        }
    }

    private void renderCurrentDistLine() {
        if (mHideRedLine) {
            return;
        }
        // The thresholds skip drawing when there is no progress, and keep getRedLineXPos from
        // dividing by a zero length.
        if (mCurrentDist > 0.01F && mLength > 0.001F) {
            //mCurrentDist is only 0 if hike is only selected
            //and >0 when a current trip is selected
            float redLineXPos = getRedLineXPos();
            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(getContext(), R.color.climbing_red));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(mRedLineWidth);
            int[] xPoints = {(int)redLineXPos, (int)redLineXPos};
            int[] yPoints = {mHeight, 0};
            mCanvas.drawLine(xPoints[0], yPoints[0], xPoints[1], yPoints[1], paint);
        }
    }

    /**
     * Maps distance to x across the full width; an out-and-back chart spans twice the length. For
     * example, length 10, out-and-back, distance 5 and width 1000 give x = 250.
     */
    private float getRedLineXPos() {
        float chartLength = mLength;
        if (mIsOutNBack) {
            chartLength *= 2.0f;
        }
        float pos = mCurrentDist/ chartLength * mWidth;

        //if center on red line mCurrentDist = 0, move red line to start of chart
        if (pos - mRedLineWidth < mRedLineWidth) {
            pos = mRedLineWidth;
        }
        //if center on red line mCurrentDist = max, move red line to end of chart
        if (pos + mRedLineWidth > mWidth) {
            pos = mWidth - mRedLineWidth;
        }
        return pos;
    }

    private void renderMinMaxElevation() {
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.waterways_blue));
        paint.setStyle(Paint.Style.FILL);
        mCanvas.drawCircle(mMinElevation.x, mMinElevation.y, elevCircleRadius, paint);
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.climbing_red));
        paint.setStyle(Paint.Style.FILL);
        mCanvas.drawCircle(mMaxElevation.x, mMaxElevation.y, elevCircleRadius, paint);
    }

    /**
     * Needs at least one point; renderElevationPoints always adds a closing point. Ties keep the
     * first index because the comparisons are strict.
     */
    private void renderElevationLine() {
        float max = mLinePoints.get(0).y;
        float min = mLinePoints.get(0).y;
        int minIndex = 0;
        int maxIndex = 0;

        // Instantiates a new Paint object
        Paint dottedLine = new Paint();

        //Set the paint color of the trail line
        dottedLine.setColor(ContextCompat.getColor(getContext(), R.color.trail_dotted_line));
        dottedLine.setStyle(Paint.Style.STROKE);

        //Dashes of 2dp having gaps of 2dp between them
        float[] dashSize = new float[2];
        dashSize[0] = Utils.dpToPx(2, getContext());
        dashSize[1] = Utils.dpToPx(2, getContext());
        PathEffect pathEffect = new DashPathEffect(dashSize, 0);
        dottedLine.setPathEffect(pathEffect);

        //Set the stroke width
        dottedLine.setStrokeWidth(Utils.dpToPx(1, getContext()));

        Path path = new Path();
        int size = mLinePoints.size();
        path.moveTo(mLinePoints.get(0).x, mLinePoints.get(0).y);
        for (int i = 1; i < size; i++) {
            Point pt = mLinePoints.get(i);
            path.lineTo(pt.x, pt.y);
            if (pt.y > max) {
                max = pt.y;
                maxIndex = i;
            }
            if (pt.y < min) {
                min = pt.y;
                minIndex = i;
            }
        }
        // screen y grows downwards, so the smallest y is the highest elevation
        mMaxElevation = mLinePoints.get(minIndex);
        mMinElevation = mLinePoints.get(maxIndex);

        mCanvas.drawPath(path, dottedLine);
    }

    /**
     * This appends to mLinePoints without clearing it; renderElevation clears it first. Each
     * column is mPolySize px wide and advances a fractional mPointsPerPoly records.
     */
    public void renderElevationPoints() {
        //desc: render elevation through polygons
        int prevPolyXpos = 0;
        float prevPolyYpos = 0;
        int lastShortCount;
        float lastWidthV = 0;
        float widthV;
        float polyYpos;
        int startPointIndex = 0;

        int numPoints = mNumPoints;
        // Out-and-back walks 2n-1 indices, matching getHeight.
        if (mIsOutNBack) {
            numPoints = mNumPoints + mNumPoints - 1;
        }

        //Render white edge
        while (prevPolyXpos < mWhiteWidth) {
            //y pos of the current bottom left
            polyYpos = mBottom - ((getHeight(startPointIndex) - mMinY) * mVertScale + mMargin);

            //width which tells use when to make a polygon
            widthV = lastWidthV + mPointsPerPoly; // always a addition of this value

            //number of points to advance for this polygon
            lastShortCount = (int) widthV;
            startPointIndex += lastShortCount;
            // Once the index is clamped, the remaining columns repeat the last record's height.
            if (startPointIndex >= numPoints) {
                //check that the starting point index is not out of bounds
                // we need to stop at the last point
                startPointIndex = numPoints - 1;
            }

            mCurrentElevation = getHeight(startPointIndex);

            //y pos of the next point, used as the bottom right of the polygon
            prevPolyYpos = mBottom - ((mCurrentElevation - mMinY) * mVertScale + mMargin);

            // One pixel above the white edge, so the dotted line sits on the profile. These points
            // also supply the min/max dots.
            mLinePoints.add(new Point(prevPolyXpos, (int) (polyYpos - 1)));
            renderPolygon(prevPolyXpos, 0,
                    prevPolyXpos, (int) (polyYpos),
                    prevPolyXpos + (int) mPolySize, (int) (prevPolyYpos), prevPolyXpos + (int) mPolySize, 0);

            prevPolyXpos = (int) (prevPolyXpos + mPolySize);
            // Carrying the remainder keeps the average advance at mPointsPerPoly. For example, 2.5
            // advances 2, 3, 2, 3.
            lastWidthV = widthV - lastShortCount; // 0.5 left over..
        }

        // Render the different chart as it is was loading data
        while (prevPolyXpos < mWidth) {
            //y pos of the current bottom left
            polyYpos = mBottom - ((getHeight(startPointIndex) - mMinY) * mVertScale + mMargin);

            //width which tells use when to make a polygon
            widthV = lastWidthV + mPointsPerPoly; // always a addition of this value

            //number of points to advance for this polygon
            lastShortCount = (int) widthV;
            startPointIndex += lastShortCount;
            if (startPointIndex >= numPoints) {
                //check that the starting point index is not out of bounds
                // we need to stop at the last point
                startPointIndex = numPoints - 1;
            }

            //y pos of the next point
            prevPolyYpos = mBottom - ((getHeight(startPointIndex) - mMinY) * mVertScale + mMargin);

            mLinePoints.add(new Point(prevPolyXpos, (int) (polyYpos - 1)));
            renderPolygon(prevPolyXpos, 0,
                    prevPolyXpos, mHeight,
                    prevPolyXpos + (int) mPolySize, mHeight, prevPolyXpos + (int) mPolySize, 0);

            prevPolyXpos = (int) (prevPolyXpos + mPolySize);
            lastWidthV = widthV - lastShortCount; // 0.5 left over..
        }
        // Closes the line at the right edge using the last column's right-hand height.
        mLinePoints.add(new Point(prevPolyXpos, (int) (prevPolyYpos - 1)));
    }

    /**
     * Fills the quadrilateral through the four corners in order, closing back to the first corner.
     */
    private void renderPolygon(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) {
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        paint.setStyle(Paint.Style.FILL);

        int[] xPoints = {x1, x2, x3, x4};
        int[] yPoints = {y1, y2, y3, y4};
        Path path = new Path();
        path.moveTo(xPoints[0], yPoints[0]);
        path.lineTo(xPoints[1], yPoints[1]);
        path.lineTo(xPoints[2], yPoints[2]);
        path.lineTo(xPoints[3], yPoints[3]);
        path.lineTo(xPoints[0], yPoints[0]);

        mCanvas.drawPath(path, paint);
    }

    private void renderElevation() {
        float max, polyElevation;
        // These sentinels assume altitudes lie within ±100000.
        max = -100000.0F;
        float minY = 100000.0F;

        //desc: get the min and the max of the elevation
        for (int i = 0; i < mNumPoints; i++) {
            polyElevation = getElevation(i);
            if (polyElevation < minY) {
                minY = polyElevation;
            }
            if (polyElevation > max) {
                max = polyElevation;
            }
        }

        mMinY = minY;

        mPolySize = kSpaceSize + kDashSize;

        //desc: get the number of polys
        int numSegs = (int) (mWidth / mPolySize);

        //desc: The height of the margin
        mMargin = elevCircleRadius;

        //desc: vertical scale
        float difference = max - minY;
        // Without this, a flat track would divide by zero. At least one elevation unit spans the
        // drawable height.
        if (difference < 1) {
            difference = 1;
        }
        // For example, height 200 and radius 6 give mBottom 194 and a margin of 6. With a range of
        // 50 that is 182 / 50 = 3.64 px per unit.
        mVertScale = (mBottom - mMargin * 2.0F) / (difference);

        //desc: points per pole
        mPointsPerPoly = (mNumPoints / (float) numSegs);

        if (mIsOutNBack) {
            mPointsPerPoly = ((mNumPoints + mNumPoints - 1) / (float) numSegs);
        }

        //desc: get the white line width
        mWhiteWidth = mWidth;
        // Without progress, the whole width shows the profile. With progress, the width scales by
        // distance over length (doubled for out-and-back) and is capped at the full width.
        if (mCurrentDist > 0.01F) {
            float total = mLength;
            if (mIsOutNBack) total = mLength * 2.0f;
            float ratio = mCurrentDist / total;
            mWhiteWidth = (int) (ratio * mWidth);

            if (mWhiteWidth > mWidth) {
                mWhiteWidth = mWidth;
            }
        }

        // Cleared on every draw so points do not pile up across redraws.
        mLinePoints.clear();
        renderElevationPoints();
    }

    public void setCompletedUi(View trackNumbersContainer, View trackNumbersContainerRight) {
        mTrackNumbersContainer = trackNumbersContainer;
        mTrackNumbersContainerRight = trackNumbersContainerRight;
    }
}

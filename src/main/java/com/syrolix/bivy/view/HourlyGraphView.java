/*
 * Draws one cell of a linked line graph: a dashed line runs from the left edge through the centre
 * to the right edge, and the area above it is filled grey. Each end's height comes from the gap
 * between a neighbour's padding and this cell's own padding. Cells built from the same values
 * therefore meet at the same height. Paddings are read from XML attributes at construction and can
 * be changed with the setters, which redraw and re-layout the view.
 */
package com.syrolix.bivy.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.syrolix.bivy.R;
import com.syrolix.bivy.helper.DeviceHelper;

public class HourlyGraphView extends View {
    private final String TAG = HourlyGraphView.class.getSimpleName();
    private Context mContext;
    private Paint mFillPaint;
    /**
     * Read as plain integers and used directly as pixel offsets, not dp; drawing uses only the
     * differences between them.
     */
    private int mPrevPadding;
    private int mPadding;
    private int mNextPadding;

    private Paint mDashPaint;

    public HourlyGraphView(Context context) {
        this(context, null);
    }

    public HourlyGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each attribute defaults to 0, so a cell with none set draws both ends level with the
        // centre.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HourlyGraphView, 0, 0);
        try {
            mPrevPadding = a.getInt(R.styleable.HourlyGraphView_prevPadding, 0);
            mPadding = a.getInt(R.styleable.HourlyGraphView_padding, 0);
            mNextPadding = a.getInt(R.styleable.HourlyGraphView_nextPadding, 0);
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            a.recycle();
        }
        mContext = context;
        init();
    }

    private void init() {
        mFillPaint = new Paint();
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(mContext.getResources().getColor(R.color.ui_background_grey));
        mFillPaint.setAntiAlias(true);

        mDashPaint = new Paint();
        mDashPaint.setStyle(Paint.Style.STROKE);
        mDashPaint.setColor(Color.parseColor("#3E9DCA"));
        // Dash and gap are 10 raw pixels each, and the stroke is 4 pixels, with no density
        // scaling.
        mDashPaint.setPathEffect(new DashPathEffect(new float[] {10, 10}, 0));
        mDashPaint.setStrokeWidth(4);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {

    }

    public int getmPrevPadding() {
        return mPrevPadding;
    }

    /**
     * The setters call both invalidate and requestLayout, so any change to an end height is drawn
     * on the next pass.
     */
    public void setmPrevPadding(int mPrevPadding) {
        this.mPrevPadding = mPrevPadding;
        invalidate();
        requestLayout();
    }

    public int getmPadding() {
        return mPadding;
    }

    public void setmPadding(int mPadding) {
        this.mPadding = mPadding;
        invalidate();
        requestLayout();
    }

    public int getmNextPadding() {
        return mNextPadding;
    }

    public void setmNextPadding(int mNextPadding) {
        this.mNextPadding = mNextPadding;
        invalidate();
        requestLayout();
    }

    @Override
    public void onDraw(Canvas canvas) {
        TypedValue value = new TypedValue();
        // The value is read through TypedValue.getFloat, so the resource must be stored as a
        // float; the cast truncates it toward zero.
        mContext.getResources().getValue(R.dimen.weather_hourly_graph_magic_padding, value, true);
        int magicPadding = (int) value.getFloat();

        int heightForGraph = (int)DeviceHelper.INSTANCE.dp2px(mContext, 18.f);

        float midPoint = (float)heightForGraph;
        // Example: 18 dp is 36 px on a 2x screen; with magic padding 4 and top padding 0,
        // midPointY is 40.
        float midPointY = midPoint + magicPadding + (float) getPaddingTop();

        Path left = new Path();

        left.moveTo(0, 0); //start
        left.lineTo(getWidth() / 2, 0); //mid top
        left.lineTo(getWidth() / 2, midPointY); //down to mid y
        // Integer division: prev 40 and pad 20 put the left end at midPointY + 10, lower on
        // screen. Prev 15 and pad 20 give -5 / 2 = -2, so the end sits 2 px higher.
        left.lineTo(0, (mPrevPadding - mPadding) / 2 + midPointY); //up to prevPadding
        // A filled path closes back to its start, so the grey covers the left half above the line.
        canvas.drawPath(left, mFillPaint);

        Path right = new Path();
        right.moveTo(getWidth() / 2, 0); //mid top
        right.lineTo(getWidth() / 2, midPointY); //down to mid y
        right.lineTo(getWidth(), (mNextPadding - mPadding)/2 + midPointY); //top right edge
        right.lineTo(getWidth(), 0); //straight up to top right hand corner
        canvas.drawPath(right, mFillPaint);

        Path dashed = new Path();
        dashed.moveTo(0, (mPrevPadding - mPadding) / 2 + midPointY);
        dashed.lineTo(getWidth() / 2, midPointY);
        dashed.lineTo(getWidth(), (mNextPadding - mPadding)/2 + midPointY);
        // Drawn after both fills so the dashes sit on top of the grey edge.
        canvas.drawPath(dashed, mDashPaint);
    }
}

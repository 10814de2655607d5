/*
 * Draws a fixed grey square at the top-left of the view, then strokes a darker dashed line along
 * its top edge. The square's corner coordinates are raw pixels and do not scale with the view's
 * size or screen density. The dash intervals and stroke width are converted from dp. Both paints
 * and paths are rebuilt on every draw, and only the context is kept as state.
 */
package com.syrolix.bivy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.syrolix.bivy.R;
import com.syrolix.bivy.helper.Utils;

public class TrailGraphView extends View {

    private final Context mContext;

    public TrailGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    public void onDraw(Canvas canvas) {

        //Draw background grey
        Paint grey = new Paint();
        grey.setColor(ContextCompat.getColor(getContext(), R.color.ui_background_grey));
        grey.setStyle(Paint.Style.FILL);
        Path greyPath = new Path();

        // The corners run clockwise from the origin. The final lineTo returns to the first corner
        // and closes the 200 by 200 pixel outline.
        int[] xPointsGrey = {0, 200, 200, 0};
        int[] yPointsGrey = {0, 0, 200, 200};

        greyPath.reset();
        greyPath.moveTo(xPointsGrey[0], yPointsGrey[0]);
        greyPath.lineTo(xPointsGrey[1], yPointsGrey[1]);
        greyPath.lineTo(xPointsGrey[2], yPointsGrey[2]);
        greyPath.lineTo(xPointsGrey[3], yPointsGrey[3]);
        greyPath.lineTo(xPointsGrey[0], yPointsGrey[0]);

        canvas.drawPath(greyPath, grey);

        //Draw dashed line
        Paint dashedLine = new Paint();
        dashedLine.setColor(ContextCompat.getColor(getContext(), R.color.ui_background_grey_darker));
        dashedLine.setStyle(Paint.Style.STROKE);
        // The dash pattern alternates 3dp drawn and 3dp blank, starting at phase 0.
        dashedLine.setPathEffect(new DashPathEffect(new float[]{Utils.dpToPx(3, getContext()), Utils.dpToPx(3, getContext())}, 0));
        dashedLine.setStrokeWidth(Utils.dpToPx(3, getContext()));
        Path dashPath = new Path();

        // Only the first two points are used, so the dashed line covers just the top edge from x 0
        // to 200.
        int[] xPointsDash = {0, 200, 200, 0};
        int[] yPointsDash = {0, 0, 200, 200};

        dashPath.reset();
        dashPath.moveTo(xPointsDash[0], yPointsDash[0]);
        dashPath.lineTo(xPointsDash[1], yPointsDash[1]);

        canvas.drawPath(dashPath, dashedLine);
    }
}

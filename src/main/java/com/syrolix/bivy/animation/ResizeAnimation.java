/*
 * Animates a bottom sheet's peek height between two values: on each frame it computes an
 * interpolated height and writes it straight into the ViewPagerBottomSheetBehavior, so the sheet
 * resizes while the animation runs. The start height defaults to the behavior's peek height when
 * the animation is constructed.
 */
package com.syrolix.bivy.animation;

import android.view.animation.Animation;
import android.view.animation.Transformation;

import biz.laenger.android.vpbs.ViewPagerBottomSheetBehavior;

public class ResizeAnimation extends Animation {
    public ViewPagerBottomSheetBehavior behavior;
    public final int targetHeight;
    public int startHeight;

    public ResizeAnimation(ViewPagerBottomSheetBehavior behavior, int targetHeight) {
        this.behavior = behavior;
        this.targetHeight = targetHeight;
        this.startHeight = behavior.getPeekHeight();
    }

    public ResizeAnimation(ViewPagerBottomSheetBehavior behavior, int targetHeight, int startHeight) {
        this.behavior = behavior;
        this.targetHeight = targetHeight;
        this.startHeight = startHeight;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        int newHeight;
        // Both branches are linear, and with a target of 0 the general formula gives the same
        // startHeight * (1 - t). Example: start 200, target 500 and t 0.5 give 350; the int cast
        // truncates fractions.
        if(targetHeight == 0){//minimize
            newHeight = (int) (startHeight * (1 - interpolatedTime));
        }else {
            newHeight = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
        }
        behavior.setPeekHeight(newHeight);

    }


    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }


    @Override
    public boolean willChangeBounds() {
        return true;
    }
}

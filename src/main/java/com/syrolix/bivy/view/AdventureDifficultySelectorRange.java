/*
 * Two-thumb selector that maps a RangeBar's tick positions to the base class's band range. Its
 * init() inflates the layout and sets up the bar with an invisible track and connecting line so
 * the coloured bands show through, then hands over to the base init(). Thumb moves convert tick
 * indices to bands and repaint; setDifficultyRange() converts the other way and moves the thumbs.
 */
package com.syrolix.bivy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.edmodo.rangebar.RangeBar;
import com.syrolix.bivy.R;

public class AdventureDifficultySelectorRange extends AdventureDifficultySelector {

    private RangeBar mDifficultyRangeBar;

    public AdventureDifficultySelectorRange(Context context) {
        super(context);
    }

    public AdventureDifficultySelectorRange(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdventureDifficultySelectorRange(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        inflateLayout();

        mDifficultyRangeBar = findViewById(R.id.range_bar);
        mDifficultyRangeBar.setVisibility(View.VISIBLE);
        mDifficultyRangeBar.setBarColor(getResources().getColor(R.color.transparent));
        mDifficultyRangeBar.setBarWeight(0f);
        mDifficultyRangeBar.setConnectingLineColor(getResources().getColor(R.color.transparent));
        mDifficultyRangeBar.setTickCount(5);
        mDifficultyRangeBar.setThumbImageNormal(R.drawable.slider_thumbpoint);
        mDifficultyRangeBar.setThumbImagePressed(R.drawable.slider_thumbpoint);

        mDifficultyRangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int leftThumbIndex, int rightThumbIndex) {
                // Thumbs on the same tick would select no band, so they are reset to an adjacent
                // pair; with 4 level colours limit is 3, so a shared tick of 4 gives (4, 3) and a
                // shared tick of 1 gives (2, 1).
                if (rightThumbIndex - leftThumbIndex == 0) {
                    int limit = (mCurrentSingleAdvType != null) ? mCurrentSingleAdvType.getDiffLevelColors().size() : -1;
                    limit--;
                    if (rightThumbIndex >= limit) {
                        rangeBar.setThumbIndices(rightThumbIndex, rightThumbIndex - 1);
                    } else {
                        rangeBar.setThumbIndices(leftThumbIndex + 1, leftThumbIndex);
                    }
                }
                // Ticks bound the bands, so thumbs at ticks 1 and 3 select bands 1 and 2.
                if (rightThumbIndex > leftThumbIndex) {
                    mDifficultyLow = leftThumbIndex;
                    mDifficultyHigh = rightThumbIndex - 1;
                }
                // Repaints only; the listener is not notified from here.
                update();
            }
        });

        super.init();
    }

    @Override
    public void setTickCount(int tickCount) {
        Log.d("Tick Count:", "" + tickCount);
        mDifficultyRangeBar.setTickCount(tickCount);
    }

    @Override
    public void setDifficultyRange(int low, int high) {
        Log.d("Low/High:", low + ", " + high);

        // high arrives as a tick index and is stored as the last included band, so (0, 4) stores
        // 0..3 while the thumbs go to ticks 0 and 4.
        super.setDifficultyRange(low, high - 1);

        mDifficultyRangeBar.setThumbIndices(low, high);
    }


    public void setRangeBarVisibility(int visibility) {
        mDifficultyRangeBar.setVisibility(visibility);
    }
}

/*
 * One-thumb selector that picks a single difficulty band with a SeekBar laid over the colour
 * strip. init() inflates the layout, keeps the seek bar hidden until a real adventure type is set,
 * and hands over to the base init(). Each progress change writes the band index into
 * mDifficultyLow and notifies the listener without repainting. Once the strip has a width, the
 * seek bar is resized so its stops line up with the band centres.
 */
package com.syrolix.bivy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.syrolix.bivy.R;
import com.syrolix.bivy.model.AdventureType;

import java.util.ArrayList;

public class AdventureDifficultySelectorSingle extends AdventureDifficultySelector {

    private SeekBar mSeekBar;

    public AdventureDifficultySelectorSingle(Context context) {
        super(context);
    }

    public AdventureDifficultySelectorSingle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdventureDifficultySelectorSingle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        inflateLayout();

        mSeekBar = findViewById(R.id.seek_bar);
        mSeekBar.setVisibility(View.GONE);

        mSeekBar.setThumb(ContextCompat.getDrawable(getContext(), R.drawable.slider_thumbpoint));
        // Later replaced by setTickCount() when a type's colours are loaded.
        mSeekBar.setMax(4);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mDifficultyLow = progress;
                notifyUpdated();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        super.init();
    }

    @Override
    public void setRangeBarVisibility(int visibility) {

        /* intentionally empty */

    }

    /**
     * Spans the strip width less half a band of margin on each side, so thumb stops line up
     * with band centres. For example, a 400 px strip with 4 bands gets 50 px margins. Returns 0
     * before layout.
     */
    private int setSeekbarWidth() {
        float stripWidth = mDifficultyColors.getWidth();
        float bandCount = mDifficultyColors.getChildCount();
        float proportion = 1/(bandCount*2);

        int marginSize = (int)(proportion*stripWidth);

        // The cast requires the seek bar's parent in the layout to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSeekBar.getLayoutParams();

        params.width = mDifficultyColors.getWidth() - 2 * marginSize;
        params.setMargins(marginSize, 0, marginSize, 0);

        mSeekBar.setLayoutParams(params);

        return params.width;
    }

    @Override
    public void initDifficultyColors(ArrayList<Integer> colors) {
        super.initDifficultyColors(colors);

        // A zero width means the strip is not laid out yet, so sizing is retried once on the next
        // global layout and the listener then removes itself.
        if(setSeekbarWidth() == 0){
            // Once GUI is inflated get real size
            mDifficultyColors.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    setSeekbarWidth();
                    mDifficultyColors.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    @Override
    public void setTickCount(int tickCount) {
        // The base passes bands + 1, so the max becomes bands - 1 and progress 0..max gives one
        // stop per band; 4 colours give 5 ticks and a max of 3.
        mSeekBar.setMax(tickCount - 2);
    }

    @Override
    public void setDifficultyRange(int low, int high) {
        super.setDifficultyRange(low, high);
    }

    @Override
    public void setAdventureType(@Nullable AdventureType advType) {
        super.setAdventureType(advType);

        // Seek bar visibility is handled here because setRangeBarVisibility() does nothing in this
        // class.
        mSeekBar.setVisibility((advType != null) ? View.VISIBLE : View.GONE);
    }

    public void setDifficultyIndex(int index) {
        mDifficultyLow = index;
        // mDifficultyLow is set first; if the progress value changes, SeekBar calls the listener,
        // which stores the same index and notifies.
        mSeekBar.setProgress(index);
    }
}

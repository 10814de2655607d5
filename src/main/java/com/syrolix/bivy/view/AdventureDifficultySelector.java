/*
 * Draws a strip of coloured difficulty bands for an adventure type and tracks a selected band
 * range over it, leaving the picker widget itself to subclasses. Each constructor calls init(),
 * which subclasses override to inflate the layout and set up their widget before calling this
 * init() to find the shared views and apply an empty type. setAdventureType() rebuilds one band
 * per level colour, then asks the subclass for tick count and starting range through
 * setTickCount() and setDifficultyRange(). update() repaints bands inside
 * mDifficultyLow..mDifficultyHigh with their gradient, fills the rest with a flat colour, and
 * refreshes the min/max labels.
 */
package com.syrolix.bivy.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.syrolix.bivy.R;
import com.syrolix.bivy.model.AdventureType;

import java.util.ArrayList;

public abstract class AdventureDifficultySelector extends LinearLayout {

    public TextView mMinDifficultyText;
    public TextView mMaxDifficultyText;
    public LinearLayout mDifficultyColors;
    public LinearLayout mDifficultyImages;
    public TextView mSelectOneTypeView;

    /**
     * Bounds read as an inclusive band range by updateDifficultyColors() and as level indices by
     * updateDifficultyMinMaxText().
     */
    public int mDifficultyLow;
    public int mDifficultyHigh;

    /**
     * Not null once setAdventureType() has run, since a null argument is replaced by a placeholder
     * type.
     */
    public AdventureType mCurrentSingleAdvType;

    /**
     * ARGB fill for bands outside the selected range.
     */
    public int mBackgroundDifficultyColor = 0xFFC7C7C7;

    public AdventureDifficultySelectorListener mListener;

    /**
     * init() runs from inside this superclass constructor, before subclass field initializers, so
     * subclass fields assigned in an overridden init() keep their value only if they have no
     * initializer.
     */
    public AdventureDifficultySelector(Context context) {
        super(context);
        init();
    }

    public AdventureDifficultySelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdventureDifficultySelector(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    public void inflateLayout() {
        LinearLayout.inflate(getContext(), R.layout.view_adventure_difficulty_slider, this);
    }

    /**
     * Expects a subclass init() to have inflated the layout already; this class never inflates, so
     * the lookups below depend on that order.
     */
    public void init() {
        mMinDifficultyText = findViewById(R.id.diff_min_text);
        mMaxDifficultyText = findViewById(R.id.diff_max_text);
        mDifficultyColors = findViewById(R.id.difficulty_colors);
        mDifficultyImages = findViewById(R.id.difficulty_images);
        mSelectOneTypeView = findViewById(R.id.select_one_type_text);

        // Starts with the placeholder type so the strip draws bands and the prompt text is shown.
        setAdventureType(null);

        updateDifficultyMinMaxText();
    }

    private void updateDifficultyMinMaxText() {

        int min = mDifficultyLow;
        int max = mDifficultyHigh;

        // Labels change only for a real level list and when max is below the band count; with 4
        // bands and a range of 0..3 they show levels 0 and 3, while max 4 leaves them as they
        // were.
        if (mCurrentSingleAdvType != null && mCurrentSingleAdvType.getDiffLevels() != null && max < mDifficultyColors.getChildCount()) {
            mMinDifficultyText.setText(mCurrentSingleAdvType.getDiffLevels().get(min));
            mMaxDifficultyText.setText(mCurrentSingleAdvType.getDiffLevels().get(max));
        }
    }

    /**
     * Returns the low bound, which the single selector keeps as its chosen index.
     */
    public int getDifficulty() {
        return getDifficultyLow();
    }

    public int getDifficultyLow() {
        return mDifficultyLow;
    }

    public int getDifficultyHigh() {
        return mDifficultyHigh;
    }

    public void setDifficultyRange(int low, int high) {
        // A reversed range is dropped silently, keeping the old bounds and skipping the repaint.
        if (low > high) {
            return;
        }
        this.mDifficultyLow = low;
        this.mDifficultyHigh = high;
        update();
    }

    public void setAdventureType(@Nullable AdventureType advType) {
        mCurrentSingleAdvType = advType;

        if (advType == null) {
            // A null type is swapped for a placeholder holding four fixed colours, so the strip
            // still draws bands while the range bar is hidden and the prompt shown.
            AdventureType noAdvTypeSelected = new AdventureType();
            ArrayList<String> colors = new ArrayList<>();

            colors.add("c9c9c9");
            colors.add("ababab");
            colors.add("757575");
            colors.add("3d3d3d");
            noAdvTypeSelected.setDiffLevelColors(colors);
            mSelectOneTypeView.setVisibility(VISIBLE);
            setRangeBarVisibility(GONE);
            mMinDifficultyText.setText("");
            mMaxDifficultyText.setText("");
            mCurrentSingleAdvType = noAdvTypeSelected;
        } else {
            mSelectOneTypeView.setVisibility(GONE);
            setRangeBarVisibility(VISIBLE);
        }
        // The rebuild calls setDifficultyRange(), which already runs update(); when the rebuild
        // returns early for an empty colour list, the update() below is the one that repaints.
        initDifficultyWithAdventureType();
        update();
    }

    private void initDifficultyWithAdventureType() {
        ArrayList<Integer> colors = mCurrentSingleAdvType.getDiffLevelColorsInt();

        // A null or empty colour list leaves the existing bands untouched.
        if (colors == null || colors.size() == 0) {
            return;
        }

        // Old bands are removed before new ones are added, so repeated type changes do not stack
        // children.
        mDifficultyColors.removeAllViews();
        mDifficultyImages.removeAllViews();

        initDifficultyColors(colors);
        // One more tick than bands, so each band sits between two ticks: 4 colours give 5 ticks
        // and an initial range of 0..4, which each subclass maps onto its own widget.
        setTickCount(colors.size() + 1);
        setDifficultyRange(0, colors.size());
    }

    public void initDifficultyColors(ArrayList<Integer> colors) {

        for (int i = 0; i < colors.size(); i++) {
            FrameLayout colorRange = new FrameLayout(getContext());

            // Zero width with weight 1 shares the strip width equally among the bands.
            TableLayout.LayoutParams params = new TableLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
            colorRange.setLayoutParams(params);

            int bandStartColor = colors.get(i);
            int bandEndColor;
            // Each band fades into the next band's colour; the last band has nothing after it, so
            // it stays flat.
            if (i == colors.size() - 1) {
                bandEndColor = colors.get(colors.size() - 1);
            } else {
                bandEndColor = colors.get(i + 1);
            }
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{bandStartColor, bandEndColor});

            drawable.setCornerRadius(0f);

            colorRange.setBackground(drawable);
            mDifficultyColors.addView(colorRange);
        }

    }


    public void update() {
        updateDifficultyColors();
        updateDifficultyMinMaxText();
    }

    public void updateDifficultyColors() {
        if (mCurrentSingleAdvType == null) {
            return;
        }
        ArrayList<Integer> colors = mCurrentSingleAdvType.getDiffLevelColorsInt();
        // Assumes one strip child per colour; a missing child is skipped rather than failing.
        for (int i = 0; i < colors.size(); i++) {
            View colorRange = mDifficultyColors.getChildAt(i);
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{colors.get(i), (i == colors.size() - 1) ? colors.get(colors.size() - 1) : colors.get(i + 1)});
            if (colorRange != null) {
                // Example: low 1 and high 2 over 4 bands paint bands 1 and 2 with their gradients
                // and bands 0 and 3 with mBackgroundDifficultyColor.
                if (i >= mDifficultyLow && i <= mDifficultyHigh) {
                    colorRange.setBackground(drawable);
                } else {
                    colorRange.setBackgroundColor(mBackgroundDifficultyColor);
                }
            }
        }
    }

    /**
     * update() does not call this, so the code that changes the selection decides when the
     * listener hears about it.
     */
    public void notifyUpdated() {
        if (mListener != null) {
            mListener.onAdventureDifficultySelectorChanged();
        }
    }

    /**
     * Receives bands + 1 from the base class, to be mapped onto the widget's stops.
     */
    public abstract void setTickCount(int tickCount);

    public abstract void setRangeBarVisibility(int visibility);

    public void setListener(AdventureDifficultySelectorListener listener) {
        mListener = listener;
    }

    public interface AdventureDifficultySelectorListener {
        void onAdventureDifficultySelectorChanged();
    }

}

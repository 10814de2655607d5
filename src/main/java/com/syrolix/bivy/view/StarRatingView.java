/*
 * Shows a horizontal row of five clickable star images that together pick an integer rating from 1
 * to 5. A tap reaches onClick, which maps the tapped star's id to its position and passes it to
 * setRating. setRating clamps the value, switches each star between the on and off drawable,
 * stores it, and fires the registered callback. The stars list keeps the five views in
 * left-to-right order, and the margin, padding, size and editing methods all walk it.
 */
package com.syrolix.bivy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.syrolix.bivy.R;
import com.syrolix.bivy.helper.GenericCallback;
import com.syrolix.bivy.helper.Utils;

import java.util.ArrayList;

public class StarRatingView extends LinearLayout implements View.OnClickListener {
    private GenericCallback mOnRatingChangeCallback;
    private Context mContext;
    private int mRating;
    /**
     * Index i holds the star for rating i + 1, which the loop in setRating depends on.
     */
    private ArrayList<ImageView> stars;
    private ImageView mStar1;
    private ImageView mStar2;
    private ImageView mStar3;
    private ImageView mStar4;
    private ImageView mStar5;

    public StarRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        this.init();
        // This must follow init, because setRating indexes into stars. No callback is registered
        // yet, so this starting rating of 1 notifies nobody.
        this.setRating(1);
    }

    private void init() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        mStar1 = new ImageView(mContext);
        mStar2 = new ImageView(mContext);
        mStar3 = new ImageView(mContext);
        mStar4 = new ImageView(mContext);
        mStar5 = new ImageView(mContext);

        mStar1.setId(R.id.rating_star_1);
        mStar2.setId(R.id.rating_star_2);
        mStar3.setId(R.id.rating_star_3);
        mStar4.setId(R.id.rating_star_4);
        mStar5.setId(R.id.rating_star_5);

        mStar1.setOnClickListener(this);
        mStar2.setOnClickListener(this);
        mStar3.setOnClickListener(this);
        mStar4.setOnClickListener(this);
        mStar5.setOnClickListener(this);

        stars = new ArrayList<>();
        stars.add(mStar1);
        stars.add(mStar2);
        stars.add(mStar3);
        stars.add(mStar4);
        stars.add(mStar5);

        this.addView(mStar1);
        this.addView(mStar2);
        this.addView(mStar3);
        this.addView(mStar4);
        this.addView(mStar5);

        // This runs after the stars are added to the layout, so Utils applies the same margins to
        // each one.
        setMargins();
    }

    private void setMargins() {
        for (ImageView iv : stars) {
            Utils.setMargins(iv, -2, 0, 0, 0);
        }
    }

    /**
     * This only stops taps from reaching onClick. Calls to setRating in code still change the
     * stars and fire the callback.
     */
    public void disableEditing() {
        for (ImageView iv : stars) {
            iv.setClickable(false);
            iv.setFocusable(false);
        }
    }

    public int getRating() {
        return mRating;
    }

    @Override
    public void onClick(View v) {
        // The id of the tapped star gives its 1-based position. Ids other than the five star ids
        // fall through and change nothing.
        switch (v.getId()) {
            case R.id.rating_star_1:
                this.setRating(1);
                break;
            case R.id.rating_star_2:
                this.setRating(2);
                break;
            case R.id.rating_star_3:
                this.setRating(3);
                break;
            case R.id.rating_star_4:
                this.setRating(4);
                break;
            case R.id.rating_star_5:
                this.setRating(5);
                break;
        }
    }

    public void setOnRatingChangeCallback(GenericCallback onRatingChangeCallback) {
        mOnRatingChangeCallback = onRatingChangeCallback;
    }

    /**
     * Out-of-range input is clamped rather than rejected: 0 becomes 1 and 7 becomes 5. With a
     * rating of 3, indices 0 to 2 get the on drawable and 3 to 4 get the off one.
     */
    public void setRating(int rating) {
        if (rating < 1)
            rating = 1;
        if (rating > 5)
            rating = 5;

        for (int i = 0; i < 5; i++) {
            if (rating >= (i + 1))
                stars.get(i).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.filter_star_on));
            else
                stars.get(i).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.filter_star_off));
        }

        mRating = rating;
        // The callback fires on every call, even when the rating has not changed.
        if (mOnRatingChangeCallback != null)
            mOnRatingChangeCallback.onModified();
    }

    public void setSeparation(int dp) {
        for (ImageView iv : stars) {
            // The gap is right padding on each star, converted from dp to pixels, so the last star
            // also gets it.
            iv.setPadding(0, 0, Utils.dpToPx(dp, getContext()), 0);
        }
    }

    public void setStarHeight() {
        // Every star gets a fixed 35dp square size. The dp argument is converted to pixels first.
        int px = Utils.dpToPx(35, getContext());
        for (ImageView iv : stars)
            iv.setLayoutParams(new LayoutParams(px, px));
    }
}

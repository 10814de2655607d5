/*
 * Displays a points award message with its total, plus a category-specific icon and button style,
 * and closes when the button is tapped. onCreate reads the message, total and category from the
 * launching intent before calling initUi, which depends on those fields already being set.
 */
package com.syrolix.bivy.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syrolix.bivy.R;
import com.syrolix.bivy.model.Scores;

public class PointsMessageActivity extends BaseActivity implements View.OnClickListener {

    public static final String POINTS_MESSAGE_EXTRA = "POINTS_MESSAGE_EXTRA";
    public static final String TOTAL_POINTS_EXTRA = "TOTAL_POINTS_EXTRA";

    private String mPointsMessage;
    private String mTotalPoints;
    private View mPositiveBtn;
    private Scores.AchievementCategory mCategory;

    @Override
    public void initUi() {
        super.initUi();

        TextView pointsMessage = (TextView) findViewById(R.id.points_message);
        ImageView pointsIcon = (ImageView) findViewById(R.id.category_pop_icon);
        TextView totalPointsNum = (TextView) findViewById(R.id.total_points_number);

        pointsMessage.setText(mPointsMessage);
        // The total arrives as a string and is suffixed as is, e.g. "150" shows "150 Points!".
        totalPointsNum.setText(mTotalPoints + " Points!");

        mPositiveBtn = findViewById(R.id.positive_btn);
        mPositiveBtn.setOnClickListener(this);

        // Each of the four handled categories sets a matching icon and rounded button background;
        // any other value leaves the layout's defaults.
        switch (mCategory) {
            case contrib:
                pointsIcon.setImageResource(R.drawable.pop_pts_contribute);
                mPositiveBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.contri_btn_rounded));
                break;
            case waterways:
                pointsIcon.setImageResource(R.drawable.pop_pts_water);
                mPositiveBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.waterways_btn_rounded));
                break;
            case trails:
                pointsIcon.setImageResource(R.drawable.pop_pts_trail);
                mPositiveBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.trails_btn_rounded));
                break;
            case climbing:
                pointsIcon.setImageResource(R.drawable.pop_pts_climbing);
                mPositiveBtn.setBackground(ContextCompat.getDrawable(this, R.drawable.climbing_btn_rounded));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.positive_btn:
                // Tapping the button simply closes the screen without setting a result.
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_points_message);

        mPointsMessage = getIntent().getStringExtra(POINTS_MESSAGE_EXTRA);
        mTotalPoints = getIntent().getStringExtra(TOTAL_POINTS_EXTRA);
        // The category is read under a literal key rather than a constant, so launchers must put
        // the enum under exactly "Scores.AchievementCategory".
        mCategory = (Scores.AchievementCategory) getIntent().getSerializableExtra("Scores.AchievementCategory");

        initUi();
    }
}

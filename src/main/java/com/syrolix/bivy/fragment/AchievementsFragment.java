/*
 * Draws five horizontal progress bars, one per achievement category, along with each point total
 * and the points still needed for the next level. onCreateView keeps the root view in mView before
 * calling initUi. initUi binds the views, works out the usable bar width from the screen width
 * minus two margins, and then loads the current user through setData. setData fills the bars, the
 * score text and the to-go text from the user's Achievements. Bar lengths come from
 * getWidthForPoints, which gives each of five levels an equal fifth of the usable width and places
 * the points linearly inside their level.
 */
package com.syrolix.bivy.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrolix.bivy.R;
import com.syrolix.bivy.helper.DeviceHelper;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.helper.adventure.AchievementManager;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.Achievements;
import com.syrolix.bivy.model.User;

public class AchievementsFragment extends BaseFragment
{
    /**
     * Root view that setAchievementBarHeights posts its work onto, so it must be set before
     * setData runs.
     */
    private View mView;

    private View mContribBar;
    private View mTrailBar;
    private View mClimbingBar;
    private View mWaterwaysBar;
    private View mOffroadBar;

    private View mToGoContribBar;
    private View mToGoTrailBar;
    private View mToGoClimbingBar;
    private View mToGoWaterwaysBar;
    private View mToGoOffroadBar;

    /**
     * Containers of the to-go bars; their translation, not the inner bar's, is shifted left.
     */
    private View mToGoContribBarParent;
    private View mToGoTrailBarParent;
    private View mToGoClimbingBarParent;
    private View mToGoWaterwaysBarParent;
    private View mToGoOffroadBarParent;

    private TextView mContribPointsText;
    private TextView mTrailPointsText;
    private TextView mClimbingPointsText;
    private TextView mWaterwaysPointsText;
    private TextView mOffroadPointsText;

    private TextView mContribPointsToGoText;
    private TextView mTrailPointsToGoText;
    private TextView mClimbingPointsToGoText;
    private TextView mWaterwaysPointsToGoText;
    private TextView mOffroadPointsToGoText;

    /**
     * Pixel width the bars may span, set in initUi; getWidthForPoints divides it into five equal
     * level slots.
     */
    private int mUsableWidth;

    /**
     * Returns an empty string at the maximum level, so nothing is shown there; otherwise 40
     * remaining points give "40 to GO".
     */
    private String getToGoText(int score)
    {
        if(AchievementManager.getCurrentLevel(score) == AchievementManager.getMaxLevel())
            return "";
        int remaining = AchievementManager.getRemainingPointsToNextLevel(score);
        return remaining + " to GO";
    }

    private void setAchievementBarHeights(final Achievements scores)
    {
        //Posted so the bars are sized once the view has been laid out.
        mView.post(new Runnable() {
            @Override
            public void run()
            {
                //Check if each achievement is maxed.
                boolean contribMaxed = scores.getLevels().getContrib() >= AchievementManager.getMaxLevel() - 1;
                boolean trailMaxed = scores.getLevels().getTrails() >= AchievementManager.getMaxLevel() - 1;
                boolean climbingMaxed = scores.getLevels().getClimbing() >= AchievementManager.getMaxLevel() - 1;
                boolean waterwaysMaxed = scores.getLevels().getWaterways() >= AchievementManager.getMaxLevel() - 1;
                boolean offroadMaxed = scores.getLevels().getOffroad() >= AchievementManager.getMaxLevel() - 1;

                //Set the achievement bar sizes.
                setBarWidth(scores.getScores().getContrib(), mContribBar);
                setBarWidth(scores.getScores().getTrails(), mTrailBar);
                setBarWidth(scores.getScores().getClimbing(), mClimbingBar);
                setBarWidth(scores.getScores().getWaterways(), mWaterwaysBar);
                setBarWidth(scores.getScores().getOffroad(), mOffroadBar);

                //Translate all the bars to the left.
                float contribWidth = getWidthForPoints(100);
                // Every score bar shifts by the same amount, the width that 100 points map to, so
                // the five bars stay in line with each other.
                mContribBar.setTranslationX(-contribWidth);
                mTrailBar.setTranslationX(-contribWidth);
                mClimbingBar.setTranslationX(-contribWidth);
                mWaterwaysBar.setTranslationX(-contribWidth);
                mOffroadBar.setTranslationX(-contribWidth);

                // Level offset added to the current level below: 1 targets the next level, and 0
                // keeps the current one when maxed.
                int contribLevel = 0;

                //Translate the To Go bars to the left and target the next level unless they are maxed out.
                if(!contribMaxed)
                {
                    mToGoContribBarParent.setTranslationX(-contribWidth);
                    contribLevel = 1;
                }
                else
                    mToGoContribBarParent.setTranslationX(0);


                int trailLevel = 0;
                if(!trailMaxed)
                {
                    mToGoTrailBarParent.setTranslationX(-contribWidth);
                    trailLevel = 1;
                }
                else
                    mToGoTrailBarParent.setTranslationX(0);


                int climbingLevel = 0;
                if(!climbingMaxed)
                {
                    mToGoClimbingBarParent.setTranslationX(-contribWidth);
                    climbingLevel = 1;
                }
                else
                    mToGoClimbingBarParent.setTranslationX(0);

                int waterwayLevel = 0;
                if(!waterwaysMaxed)
                {
                    mToGoWaterwaysBarParent.setTranslationX(-contribWidth);
                    waterwayLevel = 1;
                }
                else
                    mToGoWaterwaysBarParent.setTranslationX(0);

                // Starts at 1 and drops to 0 when maxed, which gives the same values as the other
                // categories.
                int offroadLevel = 1;
                if(!offroadMaxed)
                    mToGoOffroadBarParent.setTranslationX(-contribWidth);
                else
                {
                    mToGoOffroadBarParent.setTranslationX(0);
                    offroadLevel = 0;
                }

                //Set the "to go" bar widths.
                int contribTargetPoints = AchievementManager.getMaxPointsForLevel(AchievementManager.getCurrentLevel(scores.getScores().getContrib()) + contribLevel);
                setBarWidth(contribTargetPoints, mToGoContribBar);
                int trailTargetPoints = AchievementManager.getMaxPointsForLevel(AchievementManager.getCurrentLevel(scores.getScores().getTrails()) + trailLevel);
                setBarWidth(trailTargetPoints, mToGoTrailBar);
                int climbingTargetPoints = AchievementManager.getMaxPointsForLevel(AchievementManager.getCurrentLevel(scores.getScores().getClimbing()) + climbingLevel);
                setBarWidth(climbingTargetPoints, mToGoClimbingBar);
                int waterwaysTargetPoints = AchievementManager.getMaxPointsForLevel(AchievementManager.getCurrentLevel(scores.getScores().getWaterways()) + waterwayLevel);
                setBarWidth(waterwaysTargetPoints, mToGoWaterwaysBar);
                int offroadTargetPoints = AchievementManager.getMaxPointsForLevel(AchievementManager.getCurrentLevel(scores.getScores().getOffroad()) + offroadLevel);
                setBarWidth(offroadTargetPoints, mToGoOffroadBar);

            }
        });
    }

    /**
     * Lint warns about building displayed text by concatenation; the suppression covers the
     * number-to-text conversions below.
     */
    @SuppressLint("SetTextI18n")
    private void setAchievementScoreText(final Achievements scores)
    {
        // Appending "" makes a String. Passing the raw int would select TextView.setText(int),
        // which treats the number as a string resource ID.
        mContribPointsText.setText(scores.getScores().getContrib() + "");
        mTrailPointsText.setText(scores.getScores().getTrails() + "");
        mClimbingPointsText.setText(scores.getScores().getClimbing() + "");
        mWaterwaysPointsText.setText(scores.getScores().getWaterways() + "");
        mOffroadPointsText.setText(scores.getScores().getOffroad() + "");
    }

    private void setAchievementScoreToGoText(final Achievements scores)
    {
        mContribPointsToGoText.setText(getToGoText(scores.getScores().getContrib()));
        mTrailPointsToGoText.setText(getToGoText(scores.getScores().getTrails()));
        mClimbingPointsToGoText.setText(getToGoText(scores.getScores().getClimbing()));
        mWaterwaysPointsToGoText.setText(getToGoText(scores.getScores().getWaterways()));
        mOffroadPointsToGoText.setText(getToGoText(scores.getScores().getOffroad()));
    }


    /*****
     *
     *  Utils
     *
     *****/

    private void setBarWidth(int points, View bar)
    {
        // The float width is truncated to whole pixels before it is applied.
        float width = getWidthForPoints(points);
        Utils.setWidthToViewPx(bar, (int)width);
    }

    public int getViewWidth()
    {
        return mUsableWidth;
    }

    /**
     * Works in level slots: each level gets mUsableWidth / 5 pixels, and points past the level's
     * start fill the slot in proportion to the level's point span.
     */
    public float getWidthForPoints(int points)
    {
        int level = AchievementManager.getCurrentLevel(points);
        int nextLevelPoints = AchievementManager.getMaxPointsForLevel(level + 1);
        int currentLevelPoints = AchievementManager.getMaxPointsForLevel(level);
        // Integer division happens before the float conversion, so 1003 usable pixels give a slot
        // of 200, not 200.6.
        float levelDivide = getViewWidth() / 5;
        float pointsPerPixel = (nextLevelPoints - currentLevelPoints) / levelDivide;
        float myPoints = points - currentLevelPoints;
        // Example with mUsableWidth 1000, if getCurrentLevel(250) is 1 and getMaxPointsForLevel
        // gives 100 for level 1 and 300 for level 2: pointsPerPixel is (300 - 100) / 200 = 1 and
        // myPoints is 150, so width is 200 * 1 + 150 / 1 = 350.
        float width = (levelDivide * level) + (myPoints / pointsPerPixel);
        return width;
    }

    @Override
    public void initUi(View v) {
        super.initUi(v);

        mContribBar = v.findViewById(R.id.contrib_bar);
        mTrailBar = v.findViewById(R.id.trail_bar);
        mClimbingBar = v.findViewById(R.id.climbing_bar);
        mWaterwaysBar = v.findViewById(R.id.waterways_bar);
        mOffroadBar = v.findViewById(R.id.offroad_bar);

        mToGoContribBar = v.findViewById(R.id.to_go_contrib);
        mToGoTrailBar = v.findViewById(R.id.to_go_trail);
        mToGoClimbingBar = v.findViewById(R.id.to_go_climbing);
        mToGoWaterwaysBar = v.findViewById(R.id.to_go_waterways);
        mToGoOffroadBar = v.findViewById(R.id.to_go_offroad);

        mToGoContribBarParent =  v.findViewById(R.id.to_go_contrib_parent);
        mToGoTrailBarParent =  v.findViewById(R.id.to_go_trail_parent);
        mToGoClimbingBarParent =  v.findViewById(R.id.to_go_climbing_parent);
        mToGoWaterwaysBarParent =  v.findViewById(R.id.to_go_waterways_parent);
        mToGoOffroadBarParent =  v.findViewById(R.id.to_go_offroad_parent);

        mContribPointsText =  v.findViewById(R.id.contrib_points);
        mTrailPointsText =  v.findViewById(R.id.trail_points);
        mClimbingPointsText =  v.findViewById(R.id.climbing_points);
        mWaterwaysPointsText =  v.findViewById(R.id.waterways_points);
        mOffroadPointsText =  v.findViewById(R.id.offroad_points);

        mContribPointsToGoText =  v.findViewById(R.id.ach_to_go_text_contrib);
        mTrailPointsToGoText =  v.findViewById(R.id.ach_to_go_text_trail);
        mClimbingPointsToGoText =  v.findViewById(R.id.ach_to_go_text_climbing);
        mWaterwaysPointsToGoText =  v.findViewById(R.id.ach_to_go_text_waterways);
        mOffroadPointsToGoText =  v.findViewById(R.id.ach_to_go_text_offroad);

        // getDimension returns pixels, so both margins come off the screen width in the same unit.
        int width = DeviceHelper.INSTANCE.getScreenWidth(getContext());
        float sideMargin = getResources().getDimension(R.dimen.achievement_margin_side);
        float startMargin = getResources().getDimension(R.dimen.achievement_margin_start);
        // Computed before setData below, so the posted bar sizing has a width to divide.
        mUsableWidth = (int)(width - sideMargin - startMargin);

        // Shows the current user's data as soon as the views exist; setData can be called again
        // later with another user.
        User user = UserManager.getCurrentUser();
        setData(user);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_achievements, container, false);
        // Stored before initUi, since initUi reaches setData and the posted runnable needs mView.
        mView = view;
        initUi(view);
        return view;
    }

    public void setData(User user)
    {
        // A null user leaves the bars and texts as inflated.
        if (user == null)
        {
            return;
        }

        Achievements achievements = user.getAchievements();
        // Bar sizing is posted and runs later, while the two text updates happen immediately.
        setAchievementBarHeights(achievements);
        setAchievementScoreText(achievements);
        setAchievementScoreToGoText(achievements);
    }
}

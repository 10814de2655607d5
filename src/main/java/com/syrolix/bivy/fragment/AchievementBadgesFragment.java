/*
 * Shows up to five achievement badges, one each for climbing, contributions, trails, waterways and
 * offroad. onCreateView inflates the layout, and initUi binds the five image views. Callers then
 * pass an Achievements object to setMode, which picks normal or faded artwork and hands off to the
 * two-argument setAchievementBadges. A badge whose category has no drawable from
 * AchievementManager is hidden, so the row shows only categories that have art. setMode must come
 * after onCreateView, because the badge fields stay null until the view is inflated.
 */
package com.syrolix.bivy.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syrolix.bivy.R;
import com.syrolix.bivy.helper.adventure.AchievementManager;
import com.syrolix.bivy.model.Achievements;
import com.syrolix.bivy.model.Scores;

public class AchievementBadgesFragment extends BaseFragment
{

    /**
     * Chooses the badge style in setMode: Profile draws badges normally and Comment draws them
     * faded.
     */
    public enum Mode
    {
        Profile,
        Comment
    }

    private ImageView mBadgeClimb;
    private ImageView mBadgeContrib;
    private ImageView mBadgeTrail;
    private ImageView mBadgeWaterway;
    private ImageView mBadgeOffroad;

    /**
     * Holds the last set passed to the one-argument setAchievementBadges; setMode does not update
     * it.
     */
    private Achievements currentAchivementBadges;

    private void initViews(View v)
    {
        mBadgeClimb = v.findViewById(R.id.profile_badge_climb);
        mBadgeContrib = v.findViewById(R.id.profile_badge_ccontrib);
        mBadgeTrail = v.findViewById(R.id.profile_badge_trails);
        mBadgeWaterway = v.findViewById(R.id.profile_badge_waterways);
        mBadgeOffroad = v.findViewById(R.id.profile_badge_offroad);
    }

    /**
     * Records the achievements in currentAchivementBadges, then draws them unfaded.
     */
    private void setAchievementBadges(Achievements achievements)
    {
        currentAchivementBadges = achievements;
        setAchievementBadges(achievements, false);
    }

    @Override
    public void initUi(View v) {
        super.initUi(v);
        initViews(v);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_achievement_badges, container, false);
        initUi(v);
        return v;
    }

    /**
     * For each category, a null drawable means GONE, so the badge frees its space instead of
     * leaving a blank gap. Otherwise the view is made visible again, which undoes a GONE left by
     * an earlier call, and the drawable becomes its background.
     */
    private void setAchievementBadges(Achievements achievements, boolean showFaded)
    {
        // Null leaves every badge as it was after any earlier call.
        if (achievements == null)
        {
            return;
        }


        Drawable drawable;
        drawable = AchievementManager.getAchievementDrawable(getContext(),
                Scores.AchievementCategory.climbing, achievements, showFaded);
        if(drawable == null)
            mBadgeClimb.setVisibility(View.GONE);
        else
        {
            mBadgeClimb.setVisibility(View.VISIBLE);
            mBadgeClimb.setBackground(drawable);
        }

        drawable = AchievementManager.getAchievementDrawable(getContext(),
                Scores.AchievementCategory.contrib, achievements, showFaded);
        if(drawable == null)
            mBadgeContrib.setVisibility(View.GONE);
        else
        {
            mBadgeContrib.setVisibility(View.VISIBLE);
            mBadgeContrib.setBackground(drawable);
        }

        drawable = AchievementManager.getAchievementDrawable(getContext(),
                Scores.AchievementCategory.trails, achievements, showFaded);
        if(drawable == null)
            mBadgeTrail.setVisibility(View.GONE);
        else
        {
            mBadgeTrail.setVisibility(View.VISIBLE);
            mBadgeTrail.setBackground(drawable);
        }

        drawable = AchievementManager.getAchievementDrawable(getContext(),
                Scores.AchievementCategory.waterways, achievements, showFaded);
        if(drawable == null)
            mBadgeWaterway.setVisibility(View.GONE);
        else
        {
            mBadgeWaterway.setVisibility(View.VISIBLE);
            mBadgeWaterway.setBackground(drawable);
        }

        drawable = AchievementManager.getAchievementDrawable(getContext(),
                Scores.AchievementCategory.offroad, achievements, showFaded);
        if(drawable == null)
            mBadgeOffroad.setVisibility(View.GONE);
        else
        {
            mBadgeOffroad.setVisibility(View.VISIBLE);
            mBadgeOffroad.setBackground(drawable);
        }
    }

    /**
     * Null achievements change nothing in either mode; the mode only decides the showFaded flag.
     */
    public void setMode(Achievements achievements, Mode mode)
    {
        switch (mode)
        {
            case Profile:
                if(achievements != null)
                    setAchievementBadges(achievements, false);
                break;

            case Comment:
                if(achievements != null)
                    setAchievementBadges(achievements, true);
                break;
        }
    }
}

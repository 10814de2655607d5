/*
 * Holds the achievement point values and level thresholds in static fields. They start with
 * defaults and are replaced once init's server request succeeds. The claim, confirm and route
 * methods look up the value for an adventure's category and primary type and add it to the current
 * user's Achievements score for the matching category. The level helpers turn a score into a level
 * from 0 to 5 by comparing it with the thresholds, and startScoresArr, rebuilt whenever the
 * thresholds change, drives the next-level and progress arithmetic. The message builders, the
 * points screen launcher and the badge lookup read the stored scores and levels to describe or
 * show progress.
 */
package com.syrolix.bivy.helper.adventure;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.PointsMessageActivity;
import com.syrolix.bivy.api.AchievementApi;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.helper.adventure.AdventureSearchService.AdventureCategory;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.Achievements;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.PointsConfigResponse;
import com.syrolix.bivy.model.Route;
import com.syrolix.bivy.model.Scores.AchievementCategory;
import com.syrolix.bivy.model.User;

/**
 * Every member except getTotal and getNextLevel is static, so the point values and thresholds are
 * shared by the whole process rather than held per instance.
 */
public class AchievementManager {

    /**
     * Default score thresholds for levels 1 through 5, used until init succeeds. getCurrentLevel
     * tests them from the highest down, so they must stay in ascending order for the levels to
     * come out right.
     */
    public static int sStartLevel1 = 100;
    public static int sStartLevel2 = 300;
    public static int sStartLevel3 = 1000;
    public static int sStartLevel4 = 3000;
    public static int sStartLevel5 = 10000;

    /**
     * Points a contribution score gains when a correction is accepted. The correction preview
     * message also shows this value.
     */
    public static int correctionPoints = 10;

    /**
     * Claim values per adventure category, chosen in getClaimPoints. claimRoutePoints also serves
     * every Route claim through getClaimPoints(Route).
     */
    public static int claimTrailPoints = 3;
    public static int claimWaterwaysPoints = 3;
    public static int claimRoutePoints = 1;

    /**
     * Claim values that replace the category value when the adventure's primary type matches one
     * of these types.
     */
    public static int claimBackcountrySkiing = 4;
    public static int claimCanyoneering = 5;
    public static int claimMountaineering = 10;
    public static int claimBouldering = 1;
    public static int claimOffroadPoints = 3;

    /**
     * Confirm values per category, the counterparts of the claim values, read by getConfirmPoints.
     */
    public static int confirmTrailPoints = 10;
    public static int confirmWaterwaysPoints = 10;
    public static int confirmRoutePoints = 3;

    /**
     * Confirm values that override the category value for specific primary adventure types, in the
     * same way as the claim overrides.
     */
    public static int confirmBackcountrySkiing = 30;
    public static int confirmCanyoneering = 35;
    public static int confirmMountaineering = 75;
    public static int confirmBouldering = 2;
    public static int confirmOffroadPoints = 10;

    /**
     * Flat values, read outside the class through getPhotoSubmitPoints and getCommentPoints.
     */
    public static int photoSubmitPoints = 30;
    public static int commentPoints = 1;

    /**
     * Points for an accepted adventure or route upload, read through getUploadedAdvPoints and
     * getUploadedRoutePoints.
     */
    public static int uploadedAdvPoints = 100;
    public static int uploadedRoutePoints = 50;

    /**
     * Starts the request for the point configuration and returns at once. Until onSuccess runs,
     * every field keeps its default value, so any points computed before then use the defaults.
     */
    public static void init() {
        // The fields are overwritten in place when the response arrives, so int values that other
        // code copied earlier keep their old numbers.
        AchievementApi.INSTANCE.getValues(new ApiCallback<PointsConfigResponse>() {
            @Override
            public void onSuccess(PointsConfigResponse response) {
                // update scores
                initPointsFromServer(response);
            }

            // On failure the defaults stay in place. Only a throwable with a non-null message is
            // logged to Crashlytics.
            @Override
            public void onFailure(Throwable t) {
                if ((t != null) && (t.getMessage()!= null)) {
                    FirebaseCrashlytics.getInstance().log(t.getMessage());
                }
            }
        });
    }

    /**
     * Copies every value from the response over the defaults. The thresholds list must hold at
     * least five entries, since get(0) through get(4) are read, and they must be ascending for
     * getCurrentLevel.
     */
    private static void initPointsFromServer(PointsConfigResponse pointConfigResponse) {
        // Achievements
        sStartLevel1 = pointConfigResponse.getAchievementPoints().getScoreThresholds().get(0);
        sStartLevel2 = pointConfigResponse.getAchievementPoints().getScoreThresholds().get(1);
        sStartLevel3 = pointConfigResponse.getAchievementPoints().getScoreThresholds().get(2);
        sStartLevel4 = pointConfigResponse.getAchievementPoints().getScoreThresholds().get(3);
        sStartLevel5 = pointConfigResponse.getAchievementPoints().getScoreThresholds().get(4);
        // startScoresArr was filled from the old threshold values, so it is rebuilt here. Without
        // this, the progress messages and getMaxPointsForLevel would keep using the defaults while
        // getCurrentLevel used the new values.
        startScoresArr = new int[]{ 0, sStartLevel1, sStartLevel2, sStartLevel3, sStartLevel4, sStartLevel5 };
        correctionPoints = pointConfigResponse.getAchievementPoints().getAcceptedCorrection();

        // Claim
        claimTrailPoints = pointConfigResponse.getAchievementPoints().getClaim().getTrails();
        claimWaterwaysPoints = pointConfigResponse.getAchievementPoints().getClaim().getWaterways();
        claimRoutePoints = pointConfigResponse.getAchievementPoints().getClaim().getRoute();
        claimBackcountrySkiing = pointConfigResponse.getAchievementPoints().getClaim().getBackcountrySkiing();
        claimCanyoneering = pointConfigResponse.getAchievementPoints().getClaim().getCanyoneering();
        claimMountaineering = pointConfigResponse.getAchievementPoints().getClaim().getMountaineering();
        claimBouldering = pointConfigResponse.getAchievementPoints().getClaim().getBoulderingRoute();
        claimOffroadPoints = pointConfigResponse.getAchievementPoints().getClaim().getOffroad();

        // Confirm
        confirmTrailPoints = pointConfigResponse.getAchievementPoints().getConfirm().getTrails();
        confirmWaterwaysPoints = pointConfigResponse.getAchievementPoints().getConfirm().getWaterways();
        confirmRoutePoints = pointConfigResponse.getAchievementPoints().getConfirm().getRoute();
        confirmBackcountrySkiing = pointConfigResponse.getAchievementPoints().getConfirm().getBackcountrySkiing();
        confirmCanyoneering = pointConfigResponse.getAchievementPoints().getConfirm().getCanyoneering();
        confirmMountaineering = pointConfigResponse.getAchievementPoints().getConfirm().getMountaineering();
        confirmBouldering = pointConfigResponse.getAchievementPoints().getConfirm().getBoulderingRoute();
        confirmOffroadPoints = pointConfigResponse.getAchievementPoints().getConfirm().getOffroad();

        // Photos and comments
        photoSubmitPoints = pointConfigResponse.getAchievementPoints().getPhoto();
        commentPoints = pointConfigResponse.getAchievementPoints().getComment();

        // Upload
        uploadedAdvPoints = pointConfigResponse.getAchievementPoints().getAcceptedAdventure();
        uploadedRoutePoints = pointConfigResponse.getAchievementPoints().getAcceptedRoutes();
    }

    /**
     * Copied from the sStartLevel fields when the class is initialized and again in
     * initPointsFromServer, so getMaxPointsForLevel and the progress messages use the same
     * thresholds as getCurrentLevel. Index 0
     * stands for "no level yet", so the array has six entries.
     */
    public static int[] startScoresArr = { 0, sStartLevel1,
                                                sStartLevel2,
                                                sStartLevel3,
                                                sStartLevel4,
                                                sStartLevel5};

    /**
     * Maps a search category to the achievement category whose score it feeds. Contrib is never
     * returned, and any value without a case falls back to trails.
     */
    public static AchievementCategory getAdventureCategory(AdventureCategory adventureCategory) {
        switch (adventureCategory) {
            case trail:
                return AchievementCategory.trails;
            case waterways:
                return AchievementCategory.waterways;
            case climb:
                return AchievementCategory.climbing;
            case offroad:
                return AchievementCategory.offroad;
            default:
                return AchievementCategory.trails;
        }
    }

    /**
     * Display label for a search category, with the same trails fallback as getAdventureCategory.
     */
    public static String getAdventureCategoryName(AdventureCategory adventureCategory) {
        switch (adventureCategory) {
            case trail:
                return "Trails";
            case waterways:
                return "WaterWays";
            case climb:
                return "Climbing";
            case offroad:
                return "Off Road";
            default:
                return "Trails";
        }
    }

    /**
     * Adds the claim value to the current user's score, or does nothing when
     * UserManager.getCurrentUser returns null. The score goes to the category from
     * getAdventureCategory, so a climb adventure raises the climbing score.
     */
    public static void addClaimPoints(Adventure adventure) {

        User user = UserManager.getCurrentUser();
        if (user == null) {
            return;
        }

        int claimPoints = getClaimPoints(adventure);
        Achievements achievements = user.getAchievements();
        AchievementCategory achievementCategory = getAdventureCategory(adventure.getAdventureCategory());
        achievements.addScore(achievementCategory, claimPoints);
    }

    /**
     * Reverses addClaimPoints by adding the negated claim value. The value is recomputed from the
     * current fields, so if init replaced them between the claim and the removal, the amount
     * subtracted can differ from the amount added.
     */
    public static void removeClaimPoints(Adventure adventure) {

        User user = UserManager.getCurrentUser();
        if (user == null) {
            return;
        }

        int claimPoints = getClaimPoints(adventure);
        claimPoints = -claimPoints;
        Achievements achievements = user.getAchievements();
        AchievementCategory achievementCategory = getAdventureCategory(adventure.getAdventureCategory());
        achievements.addScore(achievementCategory, claimPoints);
    }

    /**
     * Adds the confirm value the same way addClaimPoints adds the claim value, and returns it so
     * the caller can show the amount. Without a current user it returns 0 and changes no score.
     */
    public static int addConfirmPoints(Adventure adventure) {

        User user = UserManager.getCurrentUser();
        if (user == null) {
            return 0;
        }

        int confirmPoints = getConfirmPoints(adventure);
        Achievements achievements = user.getAchievements();
        AchievementCategory achievementCategory = getAdventureCategory(adventure.getAdventureCategory());
        achievements.addScore(achievementCategory, confirmPoints);
        return confirmPoints;
    }

    /**
     * Starts from the category value, then a matching primary type replaces it. With the defaults,
     * a climb adventure of type mountaineering gets 75 rather than the route value of 3. A
     * category with no case and no matching type yields 0.
     */
    public static int getConfirmPoints(Adventure adventure) {

        int confirmPoints = 0;
        switch (adventure.getAdventureCategory()) {
            case trail:
                confirmPoints = confirmTrailPoints;
                break;
            case waterways:
                confirmPoints = confirmWaterwaysPoints;
                break;
            case climb:
                confirmPoints = getConfirmRoutePoints();
                break;
            case offroad:
                confirmPoints = confirmOffroadPoints;
                break;
            default:
                break;
        }

        // Some adventure types override the category points
        long adventureTypeId = adventure.getPrimaryAdventureType().getId();
        if (adventureTypeId == AdventureTypeManager.ADVTYPE_BACKCOUNTRYSKIING) {
            confirmPoints = confirmBackcountrySkiing;
        } else if (adventureTypeId == AdventureTypeManager.ADVTYPE_CANYONEERING) {
            confirmPoints = confirmCanyoneering;
        } else if (adventureTypeId == AdventureTypeManager.ADVTYPE_MOUNTAINEERING) {
            confirmPoints = confirmMountaineering;
        } else if (adventureTypeId == AdventureTypeManager.ROUTETYPE_BOULDERING) {
            confirmPoints = confirmBouldering;
        }

        return confirmPoints;
    }

    /**
     * Uses the same two-step lookup as getConfirmPoints, but with the claim values. With the
     * defaults, a trail adventure of type backcountry skiing gets 4 instead of 3.
     */
    public static int getClaimPoints(Adventure adventure) {

        int claimPoints = 0;
        switch (adventure.getAdventureCategory()) {
            case trail:
                claimPoints = claimTrailPoints;
                break;
            case waterways:
                claimPoints = claimWaterwaysPoints;
                break;
            case climb:
                claimPoints = getClaimRoutePoints();
                break;
            case offroad:
                claimPoints = claimOffroadPoints;
                break;
            default:
                break;
        }

        // Some adventure types override the category points
        long adventureTypeId = adventure.getPrimaryAdventureType().getId();
        if (adventureTypeId == AdventureTypeManager.ADVTYPE_BACKCOUNTRYSKIING) {
            claimPoints = claimBackcountrySkiing;
        } else if (adventureTypeId == AdventureTypeManager.ADVTYPE_CANYONEERING) {
            claimPoints = claimCanyoneering;
        } else if (adventureTypeId == AdventureTypeManager.ADVTYPE_MOUNTAINEERING) {
            claimPoints = claimMountaineering;
        } else if (adventureTypeId == AdventureTypeManager.ROUTETYPE_BOULDERING) {
            claimPoints = claimBouldering;
        }

        return claimPoints;
    }

    /**
     * Tests the thresholds from the top down and returns the first level whose start the points
     * reach. With the defaults, 450 points fails 10000, 3000 and 1000 but reaches 300, giving
     * level 2. Anything under 100, including a negative score, is level 0.
     */
    public static int getCurrentLevel(int points) {

        int level;
        if (points >= sStartLevel5) {
            level = 5;
        } else if (points >= sStartLevel4) {
            level = 4;
        } else if (points >= sStartLevel3) {
            level = 3;
        } else if (points >= sStartLevel2) {
            level = 2;
        } else if (points >= sStartLevel1) {
            level = 1;
        } else {
            level = 0;
        }
        return level;
    }

    /**
     * Names the level above the one the points reach. At level 5 this asks for level 6, which
     * getAchievementLevelName answers with its default name.
     */
    public static String getNextLevelName(int currentPoints) {

        int currentLevel = getCurrentLevel(currentPoints);
        return getAchievementLevelName(currentLevel + 1);
    }


    /**
     * Selects the user's score for the category and passes it to the int overload. A category
     * without a case uses the trails score. The user, its achievements and its scores must all be
     * non-null.
     */
    public static int getRemainingPointsToNextLevel(User user, AchievementCategory category) {

        int remainingPoints = 0;
        switch (category) {
            case climbing:
                remainingPoints = getRemainingPointsToNextLevel(user.getAchievements().getScores().getClimbing());
                break;
            case contrib:
                remainingPoints = getRemainingPointsToNextLevel(user.getAchievements().getScores().getContrib());
                break;
            case trails:
                remainingPoints = getRemainingPointsToNextLevel(user.getAchievements().getScores().getTrails());
                break;
            case waterways:
                remainingPoints = getRemainingPointsToNextLevel(user.getAchievements().getScores().getWaterways());
                break;
            case offroad:
                remainingPoints = getRemainingPointsToNextLevel(user.getAchievements().getScores().getOffroad());
                break;
            default:
                remainingPoints = getRemainingPointsToNextLevel(user.getAchievements().getScores().getTrails());
                break;
        }

        return remainingPoints;
    }

    /**
     * Distance from the points to the start of the next level. With the defaults, 450 points needs
     * 1000 - 450 = 550. At level 5, getMaxPointsForLevel(6) gives 20000, so 12000 points needs
     * 8000. The result is zero or below once the points reach 20000.
     */
    public static int getRemainingPointsToNextLevel(int currentPoints) {

        return getNextLevelPoints(currentPoints) - currentPoints;
    }

    /**
     * Start of the level above the one the points reach, taken from startScoresArr through
     * getMaxPointsForLevel.
     */
    public static int getNextLevelPoints(int currentPoints) {

        int currentLevel = getCurrentLevel(currentPoints);
        return getMaxPointsForLevel(currentLevel + 1);
    }

    /**
     * Reads the threshold for a level index. A negative level gives 0. Any index past the last
     * entry gives twice the top threshold, 20000 with the defaults, so level 6 still has a finite
     * target.
     */
    public static int getMaxPointsForLevel(int level) {
        if (level < 0) {
            return 0;
        } else if (level >= startScoresArr.length) {
            return (startScoresArr[startScoresArr.length - 1] + startScoresArr[startScoresArr.length - 1]);
        } else {
            return startScoresArr[level];
        }
    }

    public static int getUploadedAdvPoints() {
        return uploadedAdvPoints;
    }

    public static int getUploadedRoutePoints() {
        return uploadedRoutePoints;
    }

    public static int getClaimRoutePoints() {
        return claimRoutePoints;
    }

    public static int getConfirmRoutePoints() {
        return confirmRoutePoints;
    }

    public static int getCommentPoints() { return commentPoints; }

    /**
     * Highest level index, which is 5 while startScoresArr has six entries.
     */
    public static int getMaxLevel() {
        return startScoresArr.length - 1;
    }

    public static int getCorrectionPoints() {
        return correctionPoints;
    }

    public static int getPhotoSubmitPoints() {
        return photoSubmitPoints;
    }

    /**
     * Route claims always feed the climbing score with claimRoutePoints, whatever the route holds.
     * Does nothing without a current user.
     */
    public static void addRouteClaimPoints(Route route) {

        User user = UserManager.getCurrentUser();
        if (user == null) {
            return;
        }

        int claimPoints = getClaimPoints(route);
        Achievements achievements = user.getAchievements();

        achievements.addScore(AchievementCategory.climbing, claimPoints);
    }

    /**
     * Subtracts the route claim value from the climbing score. Like removeClaimPoints, it uses the
     * current field value rather than the amount originally added.
     */
    public static void removeRouteClaimPoints(Route route) {

        User user = UserManager.getCurrentUser();
        if (user == null) {
            return;
        }

        int claimPoints = getClaimPoints(route);
        claimPoints = -claimPoints;
        Achievements achievements = user.getAchievements();

        achievements.addScore(AchievementCategory.climbing, claimPoints);
    }

    /**
     * Every route gets claimRoutePoints, regardless of its contents.
     */
    private static int getClaimPoints(Route route) {
        return getClaimRoutePoints();
    }

    /**
     * Builds the message text, then opens PointsMessageActivity with the message, the category
     * total as a string and the category itself. The total is read from achievements as it stands
     * when this method runs.
     */
    public static void createPointsActivity(Context ctx, AchievementCategory achievementCategory, String type, Achievements achievements, int points, int startingLevel) {

        String message = getClaimOrContribPointsAndToGoMessage(achievementCategory, type, achievements, points, startingLevel);
        int totalPoints = achievements.getScores().getTypeScore(achievementCategory);
        Intent intent = new Intent(ctx, PointsMessageActivity.class);
        intent.putExtra("POINTS_MESSAGE_EXTRA", message);
        intent.putExtra("TOTAL_POINTS_EXTRA", "" + totalPoints);
        intent.putExtra("Scores.AchievementCategory", achievementCategory);
        // From an Activity, the screen is started for a result with request code 99, so that
        // Activity's onActivityResult receives it. Any other context starts the screen without a
        // result.
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            activity.startActivityForResult(intent, 99);
        } else {
            ctx.startActivity(intent);
        }
    }

    /**
     * startingLevel is a level index: it is compared with 5 and used to read
     * startScoresArr[startingLevel + 1], so it must lie between 0 and 5. A category with no case
     * below leaves only the opening sentence.
     */
    public static String getClaimOrContribPointsAndToGoMessage(AchievementCategory achievementCategory, String type, Achievements achievements, int achievementPoints, int startingLevel) {
        // The opening sentence reports the stored category total minus achievementPoints. For
        // example, a total of 130 with achievementPoints of 30 gives 100 points.
        int totalPoints = achievements.getScores().getTypeScore(achievementCategory);
        int points = totalPoints - achievementPoints;
        // The correction case replaces this builder instead of appending to it, so its text never
        // includes this opening sentence.
        StringBuilder message = new StringBuilder("You've completed an adventure earning you " + points);
        switch (achievementCategory) {
            case contrib:
                switch (type) {
                    // A correction previews its reward. Below level 5, it checks whether the
                    // contrib score plus correctionPoints reaches the next threshold. With the
                    // defaults and startingLevel 0, a score of 95 gives 105 >= 100, so the message
                    // names Rookie. A score of 80 gives 90, so the message names the 10 points
                    // instead.
                    case "correction":
                        if (startingLevel < 5) {
                            if (achievements.getScores().getContrib() + getCorrectionPoints() >= startScoresArr[startingLevel + 1]) {
                                message = new StringBuilder("If your correction is accepted, you will achieve Contribution " + getAchievementLevelName(startingLevel + 1));
                            } else {
                                message = new StringBuilder("If your correction is accepted, you will earn " + correctionPoints + " points");
                            }
                        } else {
                            // Level 5 has no higher threshold to read, so only the points are
                            // named.
                            message = new StringBuilder("If your correction is accepted, you will earn " + correctionPoints + " points");
                        }
                        System.out.println("Didnt handle this case: " + type);
                        break;
                    // An upload keeps the opening sentence and appends the progress text. Any
                    // other type leaves the opening sentence as it is.
                    case "upload":
                        message.append(" points in Contribute! " + getPointsUpdateMessage(points, achievementCategory, achievements, startingLevel, "Contribution"));
                        break;
                    default:
                        System.out.println("Didnt handle this case: " + type);
                        break;
                }
                break;
            // Each activity category appends the progress text after two line breaks, labelled
            // with that category's display word.
            case trails:
                message.append(" points!").append(System.getProperty("line.separator")).append(System.getProperty("line.separator"))
                        .append(getPointsUpdateMessage(points, achievementCategory, achievements, startingLevel, "Trails"));
                break;
            case waterways:
                message.append(" points").append(System.getProperty("line.separator")).append(System.getProperty("line.separator"))
                        .append(getPointsUpdateMessage(points, achievementCategory, achievements, startingLevel, "Waterways"));
                break;
            case climbing:
                message.append(" points!").append(System.getProperty("line.separator")).append(System.getProperty("line.separator"))
                        .append(getPointsUpdateMessage(points, achievementCategory, achievements, startingLevel, "Climbing"));
                break;
            case offroad:
                message.append(" points!").append(System.getProperty("line.separator")).append(System.getProperty("line.separator"))
                        .append(getPointsUpdateMessage(points, achievementCategory, achievements, startingLevel, "Off Road"));
                break;
        }

        return message.toString();
    }

    /**
     * Chooses one of three texts: a level-up message, the points left to the next level, or the
     * top-level text. currentLevel comes from the stored levels rather than from the score, so it
     * reflects whatever level the Achievements object holds.
     */
    private static String getPointsUpdateMessage(int points, AchievementCategory achievementCategory, Achievements achievements, int startingLevel, String description) {

        String message;
        int currentLevel = achievements.getLevels().getTypeLevel(achievementCategory);
        // startingLevel is the level before the award. A stored level above it means the award
        // crossed a threshold.
        if (currentLevel > startingLevel) {
            // leveled up
            message = "Congratulations! You just achieved " + description + " " + getAchievementLevelName(achievements.getLevels().getTypeLevel(achievementCategory));
        } else if (startingLevel < 5) {
            // The points left are the next threshold minus the stored score. With the defaults,
            // startingLevel 1 and a score of 250 give 300 - 250 = 50 points to Guide.
            int typeScore = achievements.getScores().getTypeScore(achievementCategory);
            int pointsToGo = startScoresArr[startingLevel + 1] - typeScore;
            message = "Only " + pointsToGo + " points to go before you're a " + description + " " + getAchievementLevelName(startingLevel + 1) + "!";
        } else {
            // startingLevel 5 has no next threshold to index, so a fixed text is used.
            message = "You are still a Legend";
        }

        return message;
    }

    /**
     * Names levels 1 to 5. Every other value, including 0 and 6, gets the default name.
     */
    public static String getAchievementLevelName(int level) {
        String levelName;
        switch (level) {
            case 1:
                levelName = "Rookie"; break;
            case 2:
                levelName = "Guide"; break;
            case 3:
                levelName = "XPert"; break;
            case 4:
                levelName = "Pro"; break;
            case 5:
                levelName = "Legend"; break;
            default:
                levelName = "Hacker"; break;
        }
        return levelName;
    }

    /**
     * Sum of all five category scores. Unlike the rest of the class, this is an instance method.
     */
    public int getTotal(Achievements achievements) {
        return achievements.getScores().getClimbing() + achievements.getScores().getContrib() + achievements.getScores().getTrails() + achievements.getScores().getWaterways() + achievements.getScores().getOffroad();
    }

    /**
     * Returns the first index whose threshold is above total. With the defaults, a total of 450
     * skips 0, 100 and 300 and returns 3, for 1000. A total at or above the top threshold finds no
     * index and returns 0. A negative total also returns 0, because index 0 already exceeds it.
     */
    public int getNextLevel(int total) {

        for (int i = 0; i < startScoresArr.length; i++) {
            int nextLevel = startScoresArr[i];
            if (nextLevel - total > 0) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Picks the badge image from the category's stored level. Level 0 uses the off image whatever
     * whiteOutline says. Levels 1 to 5 use the white variant when whiteOutline is true. A level
     * outside 0 to 5, or a category without a case, returns null.
     */
    public static Drawable getAchievementDrawable(Context context, AchievementCategory type, Achievements achievements, boolean whiteOutline) {
        switch (type) {
            case contrib:
                // level is declared in this case and reused by the later cases, which share the
                // switch block's scope. Each case assigns it before reading it.
                int level = achievements.getLevels().getTypeLevel(AchievementCategory.contrib);
                if (level == 0) {
                    return ContextCompat.getDrawable(context, R.drawable.contribute_rookie_off);
                } else if (level == 1) {
                    if (whiteOutline) {
                        return ContextCompat.getDrawable(context, R.drawable.contribute_rookie_white);
                    } else {
                        return ContextCompat.getDrawable(context, R.drawable.contribute_rookie);
                    }
                } else if (level == 2) {
                    if (whiteOutline) {
                        return ContextCompat.getDrawable(context, R.drawable.contribute_guide_white);
                    } else {
                        return ContextCompat.getDrawable(context, R.drawable.contribute_guide);
                    }
                } else if (level == 3) {
                    if (whiteOutline) {
                        return ContextCompat.getDrawable(context, R.drawable.contribute_xpert_white);
                    } else {
                        return ContextCompat.getDrawable(context, R.drawable.contribute_xpert);
                    }
                } else if (level == 4) {
                    if (whiteOutline) {
                        return ContextCompat.getDrawable(context, R.drawable.contribute_pro_white);
                    } else {
                        return ContextCompat.getDrawable(context, R.drawable.contribute_pro);
                    }
                } else if (level == 5) {
                    if (whiteOutline) {
                        return ContextCompat.getDrawable(context, R.drawable.contribute_legend_white);
                    } else {
                        return ContextCompat.getDrawable(context, R.drawable.contribute_legend);
                    }
                }
                // Reached only when the stored level lies outside 0 to 5.
                return null;
            case trails:
                level = achievements.getLevels().getTypeLevel(AchievementCategory.trails);
                if (level == 0) {
                    return ContextCompat.getDrawable(context, R.drawable.trail_rookie_off);
                } else if (level == 1) {
                    if (whiteOutline) {
                        return ContextCompat.getDrawable(context, R.drawable.trail_rookie_white);
                    } else {
                        return ContextCompat.getDrawable(context, R.drawable.trail_rookie);
                    }
                } else if (level == 2) {
                    if (whiteOutline) {
                        return ContextCompat.getDrawable(context, R.drawable.trail_guide_white);
                    } else {
                        return ContextCompat.getDrawable(context, R.drawable.trail_guide);
                    }
                } else if (level == 3) {
                    if (whiteOutline) {
                        return ContextCompat.getDrawable(context, R.drawable.trail_xpert_white);
                    } else {
                        return ContextCompat.getDrawable(context, R.drawable.trail_xpert);
                    }
                } else if (level == 4) {
                    if (whiteOutline) {
                        return ContextCompat.getDrawable(context, R.drawable.trail_pro_white);
                    } else {
                        return ContextCompat.getDrawable(context, R.drawable.trail_pro);
                    }
                } else if (level == 5) {
                    if (whiteOutline) {
                        return ContextCompat.getDrawable(context, R.drawable.trail_legend_white);
                    } else {
                        return ContextCompat.getDrawable(context, R.drawable.trail_legend);
                    }
                }
                return null;
            case waterways:
                level = achievements.getLevels().getTypeLevel(AchievementCategory.waterways);
                if (level == 0) {
                    return ContextCompat.getDrawable(context, R.drawable.water_rookie_off);
                } else if (level == 1) {
                    if (whiteOutline) {
                        return ContextCompat.getDrawable(context, R.drawable.water_rookie_white);
                    } else {
                        return ContextCompat.getDrawable(context, R.drawable.water_rookie);
                    }
                } else if (level == 2) {
                    if (whiteOutline) {
                        return ContextCompat.getDrawable(context, R.drawable.water_guide_white);
                    } else {
                        return ContextCompat.getDrawable(context, R.drawable.water_guide);
                    }
                } else if (level == 3) {
                    if (whiteOutline) {
                        return ContextCompat.getDrawable(context, R.drawable.water_xpert_white);
                    } else {
                        return ContextCompat.getDrawable(context, R.drawable.water_xpert);
                    }
                } else if (level == 4) {
                    if (whiteOutline) {
                        return ContextCompat.getDrawable(context, R.drawable.water_pro_white);
                    } else {
                        return ContextCompat.getDrawable(context, R.drawable.water_pro);
                    }
                } else if (level == 5) {
                    if (whiteOutline) {
                        return ContextCompat.getDrawable(context, R.drawable.water_legend_white);
                    } else {
                        return ContextCompat.getDrawable(context, R.drawable.water_legend);
                    }
                }
                return null;
            case climbing:
                level = achievements.getLevels().getTypeLevel(AchievementCategory.climbing);
                if (level == 0) {
                    return ContextCompat.getDrawable(context, R.drawable.climb_rookie_off);
                } else if (level == 1) {
                    if (whiteOutline) {
                        return ContextCompat.getDrawable(context, R.drawable.climb_rookie_white);
                    } else {
                        return ContextCompat.getDrawable(context, R.drawable.climb_rookie);
                    }
                } else if (level == 2) {
                    if (whiteOutline) {
                        return ContextCompat.getDrawable(context, R.drawable.climb_guide_white);
                    } else {
                        return ContextCompat.getDrawable(context, R.drawable.climb_guide);
                    }
                } else if (level == 3) {
                    if (whiteOutline) {
                        return ContextCompat.getDrawable(context, R.drawable.climb_xpert_white);
                    } else {
                        return ContextCompat.getDrawable(context, R.drawable.climb_xpert);
                    }
                } else if (level == 4) {
                    if (whiteOutline) {
                        return ContextCompat.getDrawable(context, R.drawable.climb_pro_white);
                    } else {
                        return ContextCompat.getDrawable(context, R.drawable.climb_pro);
                    }
                } else if (level == 5) {
                    if (whiteOutline) {
                        return ContextCompat.getDrawable(context, R.drawable.climb_legend_white);
                    } else {
                        return ContextCompat.getDrawable(context, R.drawable.climb_legend);
                    }
                }
                return null;
            case offroad:
                level = achievements.getLevels().getTypeLevel(AchievementCategory.offroad);
                if (level == 0) {
                    return ContextCompat.getDrawable(context, R.drawable.offroad_rookie_off);
                } else if (level == 1) {
                    if (whiteOutline) {
                        return ContextCompat.getDrawable(context, R.drawable.offroad_rookie_white);
                    } else {
                        return ContextCompat.getDrawable(context, R.drawable.offroad_rookie);
                    }
                } else if (level == 2) {
                    if (whiteOutline) {
                        return ContextCompat.getDrawable(context, R.drawable.offroad_guide_white);
                    } else {
                        return ContextCompat.getDrawable(context, R.drawable.offroad_guide);
                    }
                } else if (level == 3) {
                    if (whiteOutline) {
                        return ContextCompat.getDrawable(context, R.drawable.offroad_xpert_white);
                    } else {
                        return ContextCompat.getDrawable(context, R.drawable.offroad_xpert);
                    }
                } else if (level == 4) {
                    if (whiteOutline) {
                        return ContextCompat.getDrawable(context, R.drawable.offroad_pro_white);
                    } else {
                        return ContextCompat.getDrawable(context, R.drawable.offroad_pro);
                    }
                } else if (level == 5) {
                    if (whiteOutline) {
                        return ContextCompat.getDrawable(context, R.drawable.offroad_legend_white);
                    } else {
                        return ContextCompat.getDrawable(context, R.drawable.offroad_legend);
                    }
                }
                return null;
            default:
                return null;
        }
    }
}

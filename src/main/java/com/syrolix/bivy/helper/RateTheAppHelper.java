/*
 * Decides when to show a rate-the-app dialog and keeps its counters in AppSettings. Each adventure
 * detail view increments a persisted count, and from 10 views on, or after any completed track,
 * handleShowingRateTheApp is consulted. That method shows the dialog the first time, and after
 * that only once 30 days have passed since the last showing. Every showing resets the count and
 * stamps the date; after the user has chosen to rate, the dialog itself no longer appears.
 * Persisted state is loaded once, when getInstance first runs.
 */
package com.syrolix.bivy.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.google.AnalyticsManager;

import java.util.Date;

public class RateTheAppHelper {


    private static RateTheAppHelper sInstance;

    private boolean userClickedRateTheApp = false;
    private boolean userSawRateTheApp = false;

    private static final long ADV_DETAILS_VIEWED_THRESHOLD = 10;

    private String ADVENTURE_DETAILS_VIEWED = "ADVENTURE_DETAILS_VIEWED";

    private static final String USER_CLICKED_RATE_THE_APP = "USER_CLICKED_RATE_THE_APP";
    private static final String USER_SAW_RATE_THE_APP = "USER_SAW_RATE_THE_APP";

    private static final String LAST_DATE_SEEN = "LAST_DATE_SEEN";

    /**
     * Time of the last showing in epoch milliseconds; 0 means never shown.
     */
    private long lastDateSeen = 0;
    private long adventureDetailsViewed;
    private static final long DAY_COUNT_THRESHOLD = 30;

    /**
     * Converts elapsed milliseconds to days through Utils.getDaysFromLongTime; reset sets this
     * field together with userSawRateTheApp, so it is nonzero whenever that branch asks.
     */
    private long getDayCount(){
        if(this.lastDateSeen==0) return 0;
        return Utils.getDaysFromLongTime(new Date().getTime()-this.lastDateSeen);
    }

    /**
     * The context is used only on the first call, to load persisted state.
     */
    public static RateTheAppHelper getInstance(Context context){
        if(sInstance==null) {
            sInstance = new RateTheAppHelper();
            sInstance.initData(context);
        }
        return sInstance;
    }

    private void handleShowingRateTheApp(Context context){
        // Example: last shown 12 days ago, so 12 < 30 and nothing happens; the view count keeps
        // growing, and every later view checks again.
        if(this.userSawRateTheApp){
            if(getDayCount()>=DAY_COUNT_THRESHOLD){
                showRateTheAppDialog(context);
            }
        }else{
            showRateTheAppDialog(context);
        }
    }

    private void initData(Context context){
        this.adventureDetailsViewed = AppSettings.getLong(context, ADVENTURE_DETAILS_VIEWED, 0);
        this.userClickedRateTheApp = AppSettings.getBoolean(context, USER_CLICKED_RATE_THE_APP, false);
        this.userSawRateTheApp = AppSettings.getBoolean(context, USER_SAW_RATE_THE_APP, false);
        this.lastDateSeen = AppSettings.getLong(context, LAST_DATE_SEEN, 0);
    }

    /**
     * Permanently marks the app as rated, so showRateTheAppDialog returns before the dialog from
     * then on.
     */
    private void kill(Context context){
        AnalyticsManager.ratedApp();
        this.userClickedRateTheApp = true;
        AppSettings.setBooleanValue(context, USER_CLICKED_RATE_THE_APP, this.userClickedRateTheApp);
    }

    /**
     * Runs on every showing, so the next view-based showing needs 10 more views as well as 30 more
     * days.
     */
    private void reset(Context context){
        this.setAdventureDetailsViewed(0, context);

        this.userSawRateTheApp = true;
        AppSettings.setBooleanValue(context, USER_SAW_RATE_THE_APP, this.userSawRateTheApp);
        this.lastDateSeen = new Date().getTime();
        AppSettings.setLongValue(context, LAST_DATE_SEEN, this.lastDateSeen);
    }

    private void setAdventureDetailsViewed(long adventureDetailsViewed, Context context){
        this.adventureDetailsViewed = adventureDetailsViewed;
        AppSettings.setLongValue(context, ADVENTURE_DETAILS_VIEWED, adventureDetailsViewed);
    }

    private void showRateTheAppDialog(final Context context){
        AnalyticsManager.rateAppPresented();
        // reset and the analytics event run before the clicked check, so the counters and date
        // still update when the dialog is suppressed.
        reset(context);
        if(this.userClickedRateTheApp) return;
        DialogHelper.createForResult(context, "Is Bivy helping you find new adventures?\n" +
                        "Rate it on the App store",
                "Rate Bivy on Google Play!", "Rate Now", "No Thanks", true,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Recorded before leaving the app, so a store that fails to open still
                        // counts as rated.
                        kill(context);
                        // The market scheme opens the Play Store app, and the catch falls back to
                        // the web page when nothing handles that scheme.
                        final Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                        final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // Opens the store in a separate task or document, kept out of this app's
                        // back history.
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {

                            if (context instanceof Activity) {
                                ((Activity) context).startActivityForResult(goToMarket, 99);
                            } else {
                                context.startActivity(goToMarket);
                            }

                        } catch (ActivityNotFoundException e) {

                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName()));

                            if (context instanceof Activity) {
                                ((Activity) context).startActivityForResult(i, 99);
                            } else {
                                context.startActivity(i);
                            }

                        }
                    }
                });

    }

    public void runAdventureDetailsViewedLogic(Context context){
        // The count is persisted at once and keeps rising past 10 until a showing resets it to 0.
        this.setAdventureDetailsViewed(adventureDetailsViewed+1, context);
        if(this.adventureDetailsViewed>=ADV_DETAILS_VIEWED_THRESHOLD){
            handleShowingRateTheApp(context);
        }
    }

    /**
     * A completed track skips the view threshold but is still bound by the 30-day rule.
     */
    public void runTrackedAndCompletedLogic(Context context){
        handleShowingRateTheApp(context);
    }

}

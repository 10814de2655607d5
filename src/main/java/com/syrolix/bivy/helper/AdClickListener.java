/*
 * Click handler for an ad row. It records the click with AnalyticsManager, then opens the ad's URL
 * with an ACTION_VIEW intent through the Activity held by the scroll listener it was given.
 */
package com.syrolix.bivy.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.syrolix.bivy.google.AnalyticsManager;
import com.syrolix.bivy.model.Ad;

public class AdClickListener implements View.OnClickListener {

    private final AdvScrollChangeListener listener;
    private final Ad ad;

    public AdClickListener(AdvScrollChangeListener listener, Ad ad){
        this.listener = listener;
        this.ad = ad;
    }
    @Override
    public void onClick(View v) {
        // The click is recorded before launching, so it is counted even if starting the intent
        // then fails.
        AnalyticsManager.clickedAd();
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.GetUrl()));
        if(listener.mContext instanceof Activity)
            listener.mContext.startActivityForResult(browserIntent, 99);
        else
            listener.mContext.startActivity(browserIntent);
    }

}

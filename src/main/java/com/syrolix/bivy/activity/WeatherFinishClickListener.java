/*
 * Click handler that closes the weather activity it was built with, whichever view it is attached
 * to.
 */
package com.syrolix.bivy.activity;

import android.view.View;

public final class WeatherFinishClickListener implements View.OnClickListener {
    public final WeatherActivity weatherActivity;

    public WeatherFinishClickListener(WeatherActivity weatherActivity) {
        this.weatherActivity = weatherActivity;
    }

    @Override
    public final void onClick(View view) {
        this.weatherActivity.finish();
    }
}

package com.syrolix.bivy.activity;

import android.content.DialogInterface;

/**
 * Reaches the activity through the weatherActivity field of WeatherActivity$3 and calls
 * promptForBivyStick for any button.
 */
public final class WeatherPromptForBivyStickListener implements DialogInterface.OnClickListener {
    public final WeatherActivity$3 owner;

    public WeatherPromptForBivyStickListener(WeatherActivity$3 weatherActivity$3) {
        this.owner = weatherActivity$3;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.weatherActivity.promptForBivyStick();
    }
}

/*
 * Keeps a reference to the weather activity so a dialog button press can call back into it;
 * neither the dialog nor the button index is read.
 */
package com.syrolix.bivy.activity;

import android.content.DialogInterface;

/**
 * Calls promptForBivyStick on the activity for any button.
 */
public final class WeatherPromptForBivyStickListener implements DialogInterface.OnClickListener {
    public final WeatherActivity weatherActivity;

    public WeatherPromptForBivyStickListener(WeatherActivity weatherActivity) {
        this.weatherActivity = weatherActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.weatherActivity.promptForBivyStick();
    }
}

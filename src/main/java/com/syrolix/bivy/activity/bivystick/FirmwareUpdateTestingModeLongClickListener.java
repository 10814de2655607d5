/*
 * Forwards a long press to AboutMyBivyStickActivity.onFirmwareUpdateTestingModeLongClick, passing
 * the pressed view.
 */
package com.syrolix.bivy.activity.bivystick;

import android.view.View;

public final class FirmwareUpdateTestingModeLongClickListener implements View.OnLongClickListener {
    public final AboutMyBivyStickActivity activity;

    public FirmwareUpdateTestingModeLongClickListener(AboutMyBivyStickActivity aboutmybivystickactivity) {
        activity = aboutmybivystickactivity;
    }

    @Override
    public final boolean onLongClick(View view) {
        activity.onFirmwareUpdateTestingModeLongClick(view);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}

/*
 * Dialog button handler that closes the SOS cancel activity whichever button it is attached to,
 * since the button index is never read.
 */
package com.syrolix.bivy.activity;

import android.content.DialogInterface;

public final class SOSCancelDismissListener implements DialogInterface.OnClickListener {
    public final SOSCancelActivity sosCancelActivity;

    public SOSCancelDismissListener(SOSCancelActivity sOSCancelActivity) {
        this.sosCancelActivity = sOSCancelActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.sosCancelActivity.finish();
    }
}

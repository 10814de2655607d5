/*
 * Dialog button listener that forwards each click to the held callback, passing the dialog and
 * ignoring which button was pressed.
 */
package com.syrolix.bivy.helper;

import android.content.DialogInterface;

public final class DialogHelperCallbackClickListener implements DialogInterface.OnClickListener {

    public final DialogHelperCallback callback;

    public DialogHelperCallbackClickListener(DialogHelperCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        callback.onClickListener(dialog);
    }
}

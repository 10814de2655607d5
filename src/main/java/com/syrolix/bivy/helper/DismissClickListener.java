/*
 * Shared, stateless dialog button listener that dismisses the dialog on any button click,
 * whichever button it is.
 */
package com.syrolix.bivy.helper;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public static final DismissClickListener INSTANCE = new DismissClickListener();
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

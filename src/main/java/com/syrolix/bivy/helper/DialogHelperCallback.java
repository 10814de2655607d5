/*
 * Receives the dialog when a createOk dialog's OK button is pressed.
 */
package com.syrolix.bivy.helper;

import android.content.DialogInterface;

public interface DialogHelperCallback {
    public void onClickListener(DialogInterface dialogInterface);
}

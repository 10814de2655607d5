/*
 * An ApiCallback for Boolean results whose success and failure handlers both do nothing; it only
 * keeps a dialog click listener in a public field that neither handler reads.
 */
package com.syrolix.bivy.helper;

import android.content.DialogInterface;

import androidx.annotation.Nullable;

import com.syrolix.bivy.api.ApiCallback;

public class NoOpBooleanCallback implements ApiCallback<Boolean> {

    public final DialogInterface.OnClickListener outer;

    public NoOpBooleanCallback(DialogInterface.OnClickListener _outer) {
        outer = _outer;
    }


    @Override
    public void onSuccess(Boolean value) {
    }

    @Override
    public void onFailure(@Nullable Throwable t) {
    }

}

/*
 * Shows a DatePicker inside an AlertDialog built from the datepicker layout. Callers read the
 * chosen date through the public mDatePicker field and can register a callback that runs when the
 * dialog is dismissed.
 */
package com.syrolix.bivy.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.syrolix.bivy.R;
import com.syrolix.bivy.helper.GenericCallback;

public class MyDatePicker extends DialogFragment {

    /**
     * Stays null until onCreateDialog runs, so callers should read it only after the dialog has
     * been shown.
     */
    public DatePicker mDatePicker;
    private GenericCallback onDismissCallback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View dialog = inflater.inflate(R.layout.datepicker, null);

        mDatePicker = (DatePicker) dialog.findViewById(R.id.dialog_date_datePicker);

        return new AlertDialog.Builder(getActivity())
                .setView(dialog)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The callback is called on dismissal only if setOnDismiss has been called on this
        // instance.
        if (onDismissCallback != null) {
            onDismissCallback.onModified();
        }
    }

    /**
     * Replaces any earlier callback; passing null turns the dismissal notification off.
     */
    public void setOnDismiss(GenericCallback onDismissCallback) {
        this.onDismissCallback = onDismissCallback;
    }
}

/*
 * Base class for the app's fragments. Subclasses override initUi and updateUi, both empty here,
 * and share one non-cancelable progress dialog that showSubmitProgress creates on first use and
 * reuses after that, while hideSubmitProgress dismisses it when it exists.
 */
package com.syrolix.bivy.fragment;

import android.app.ProgressDialog;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.syrolix.bivy.helper.Utils;

public class BaseFragment extends Fragment {
    public ProgressDialog mProgressDialog;

    public void hideSubmitProgress() {
        if (mProgressDialog == null) return;
        mProgressDialog.dismiss();
    }

    public void initUi(View view) {

    }

    public void updateUi() {
    }

    public void showSubmitProgress(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getContext(), Utils.getProgressDialogTheme());
        }
        mProgressDialog.setTitle("");
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }
}

/*
 * Confirms that another user is now a friend and offers to undo it. initUi reads that user from
 * UserManager.getmOtherUserMin(), so it must be set before the view is created. The positive
 * button just closes the fragment. The negative button asks the server to remove the friendship
 * and closes the fragment at once. On success it updates analytics and the local friend list and
 * calls the registered GenericCallback.
 */
package com.syrolix.bivy.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.syrolix.bivy.R;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.BivyGateApi;
import com.syrolix.bivy.google.AnalyticsManager;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.GenericCallback;
import com.syrolix.bivy.helper.NetworkException;
import com.syrolix.bivy.helper.UiHelper;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.UserMin;

public class AddFriendMessageFragment extends BaseFragment implements View.OnClickListener {

    public View positiveBtn;
    public View negativeBtn;
    public TextView friendText;

    /**
     * Notified after a successful removal. It must be set through setGenericCallback before then,
     * since it is called without a null check.
     */
    private GenericCallback genericCallback;


    @Override
    public void initUi(View v)
    {
        super.initUi(v);
        positiveBtn = v.findViewById(R.id.positive_btn);
        negativeBtn = v.findViewById(R.id.negative_btn);
        friendText = v.findViewById(R.id.is_now_a_friend);
        friendText.setText(UserManager.getmOtherUserMin().getFullName() + " is now a friend.");
        positiveBtn.setOnClickListener(this);
        negativeBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.positive_btn:
                UiHelper.removeThisFragment(this);
                break;

            case R.id.negative_btn:
                // Non-cancelable, so the user waits for the request to end; both callbacks dismiss
                // it.
                final ProgressDialog progressDialog = new ProgressDialog(getContext(), Utils.getProgressDialogTheme());
                progressDialog.setTitle("Working...");
                progressDialog.setMessage("");
                progressDialog.setCancelable(false);
                progressDialog.show();
                UserManager.getCurrentUser();
                // Taken as final locals so the callbacks keep this user and a context even after
                // the fragment is removed, when getContext() would return null.
                final UserMin other = UserManager.getmOtherUserMin();
                final Context context = getContext();

                BivyGateApi.INSTANCE.removeFriend(getContext(), other.getUserId(), new ApiCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result)
                    {
                        // Analytics, the local friend list and the callback run on the main thread
                        // through the main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                AnalyticsManager.removeFriend(other);
                                UserManager.removeFriend(other);
                                genericCallback.onModified();
                            }
                        });
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onFailure(@Nullable Throwable throwable) {
                        progressDialog.dismiss();
                        // A NetworkException gets the no-connection dialog; any other failure,
                        // including a null throwable, gets the general API failure dialog.
                        if (throwable instanceof NetworkException)
                            DialogHelper.createNoInternetConnection(context);
                        else
                            DialogHelper.createApiFailure(context);
                    }


                });
                // Runs right after the request is sent, not after it ends, so the dialog and
                // callbacks outlive the fragment.
                UiHelper.removeThisFragment(this);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_add_friend_message, container, false);
        initUi(v);
        return v;
    }


    public void setGenericCallback(GenericCallback genericCallback) {
        this.genericCallback = genericCallback;
    }
}

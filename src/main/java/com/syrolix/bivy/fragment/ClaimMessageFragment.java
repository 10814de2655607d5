/*
 * Message card for claiming or unclaiming an adventure. The caller sets the message, the adventure
 * and a GenericCallback before the view is created, and initViews shows the message and wires both
 * buttons. The positive button only removes the fragment. The negative button toggles the claim
 * through AdventureHelper behind a blocking progress dialog: on success it removes the fragment,
 * and on failure it shows a network or API error and leaves the fragment in place. The callback is
 * notified in both outcomes.
 */
package com.syrolix.bivy.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrolix.bivy.R;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.helper.AdventureHelper;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.GenericCallback;
import com.syrolix.bivy.helper.NetworkException;
import com.syrolix.bivy.helper.UiHelper;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.model.Adventure;

public class ClaimMessageFragment extends BaseFragment implements View.OnClickListener{

    private String mAchivementMessage;
    private Adventure adventure;
    private GenericCallback genericCallback;

    private TextView mPointsMessageTextView;
    public View positiveBtn;
    public View negativeBtn;

    private void initViews(View v) {
        positiveBtn = v.findViewById(R.id.positive_btn);
        negativeBtn = v.findViewById(R.id.negative_btn);
        mPointsMessageTextView = v.findViewById(R.id.points_message);

        // The message is read once here, so it must be set before onCreateView; a later
        // setAchievementMessage does not change the text.
        mPointsMessageTextView.setText(mAchivementMessage);
        positiveBtn.setOnClickListener(this);
        negativeBtn.setOnClickListener(this);
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);
        initViews(view);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.positive_btn:
                UiHelper.removeThisFragment(this);
                break;
            case R.id.negative_btn:
                // With no adventure set, the negative button does nothing.
                if(adventure == null) return;

                // Claim or Unclaim
                ProgressDialog progressDialog = new ProgressDialog(getContext(), Utils.getProgressDialogTheme());
                progressDialog.setTitle("");
                // The text follows the claim state before the toggle; for example, a claimed
                // adventure shows "Unclaiming adventure".
                String progressDialogMessage = AdventureHelper.isClaimed(adventure) ? "Unclaiming adventure" : "Claiming adventure";
                progressDialog.setMessage(progressDialogMessage);
                // Non-cancelable, so the dialog stays up until one of the callbacks dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.show();

                AdventureHelper.toggleClaimAdventure(adventure, new ApiCallback() {
                    @Override
                    public void onFailure(Throwable throwable) {
                        progressDialog.dismiss();
                        // A NetworkException gets the no-internet dialog; any other failure gets
                        // the generic API failure dialog.
                        if (throwable instanceof NetworkException)
                            DialogHelper.createNoInternetConnection(getActivity());
                        else
                            DialogHelper.createApiFailure(getActivity());
                        // Notified on failure as well, so the caller hears of both outcomes;
                        // genericCallback must have been set, or this call throws.
                        genericCallback.onModified();
                    }

                    @Override
                    public void onSuccess(Object object) {
                        progressDialog.dismiss();
                        UiHelper.removeThisFragment(ClaimMessageFragment.this);
                        genericCallback.onModified();
                    }
                });
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_claim_message, container, false);
        initUi(v);
        return v;
    }

    public void setAchievementMessage(String message) {
        mAchivementMessage = message;
    }

    public void setAdventure(Adventure adventure) {
        this.adventure = adventure;
    }

    public void setGenericCallBack(GenericCallback genericCallBack) {
        this.genericCallback = genericCallBack;
    }
}

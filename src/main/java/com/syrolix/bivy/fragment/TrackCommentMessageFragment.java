/*
 * Asks the user to comment on the adventure currently being tracked, then closes itself.
 * onCreateView inflates the layout and hands it to initUi, which binds the views, makes this
 * fragment the listener for both buttons and titles the prompt from the tracking adventure held by
 * the UserTrack singleton. Both buttons end in showNextPopUp, which turns off location sharing for
 * a visible user and pops the fragment stack. The positive button first posts the comment.
 */
package com.syrolix.bivy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.UserApi;
import com.syrolix.bivy.api.model.NullResponse;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.LocationPreferencesHelper;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.track.UserTrack;

public class TrackCommentMessageFragment extends BaseFragment implements View.OnClickListener {

    public View positiveBtn;
    public View negativeBtn;
    public TextView title;
    public TextView commentBox;

    public TrackCommentMessageFragment() {

    }

    private MainActivity getMainActivity() {return (MainActivity)getActivity();}

    /**
     * Inits all the UI stuff. Called once at oncreateview.
     * @param rootView we inflated in oncreateview
     */
    @Override
    public void initUi(View rootView){
        super.initUi(rootView);
        positiveBtn = rootView.findViewById(R.id.positive_btn);
        negativeBtn = rootView.findViewById(R.id.negative_btn);
        title = rootView.findViewById(R.id.title_text);
        commentBox = rootView.findViewById(R.id.comment_box);

        positiveBtn.setOnClickListener(this);
        negativeBtn.setOnClickListener(this);
        Adventure ad = UserTrack.getInstance().getTrackingAdventure();
        // A tracking adventure must already be set when this fragment is created, because its name
        // is read here with no null check.
        title.setText( "So, what did you think of " + ad.getName());
    };

    /**
     * Handle all the clicks here. For xml onclick, ensure id is added to cases
     * @param v inflated from xml
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.positive_btn: {
                // An empty box shows an error dialog and keeps the fragment open. Text made only
                // of spaces has a nonzero length, so it passes and is posted.
                if (commentBox.getText().length() == 0) {
                    DialogHelper.createOk(this.getContext(), "You need to tell us your thoughts!", "Error");
                }
                else {
                    Adventure adventure = UserTrack.getInstance().getTrackingAdventure();
                    // The request is not awaited and both callbacks ignore the result, so
                    // showNextPopUp closes the fragment straight away whatever the request's
                    // outcome.
                    UserApi.INSTANCE.createComment(
                            false, commentBox.getText().toString(), adventure.getId(),new ApiCallback<NullResponse>() {
                                @Override
                                public void onSuccess(NullResponse data) {}

                                @Override
                                public void onFailure(Throwable e) {}
                            }
                    );
                    showNextPopUp();
                }
                break;
            }
            case R.id.negative_btn: {
                showNextPopUp();
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_track_comment_message, container, false);
        initUi(view);
        return  view;
    }

    public void showNextPopUp() {
        User user = UserManager.getCurrentUser();
        // Only a user whose location is visible is switched to SharingLocation.none, with the
        // enum's name passed as the stored value. Other users are left unchanged before the
        // fragment is popped.
        if(user.isLocationVisible()) {
            LocationPreferencesHelper.updateLocationPreferences(
                    user, User.SharingLocation.none, User.SharingLocation.none.name());
        }
        FragmentStack.removeFragment();
    }
}

/*
 * Message shown after an adventure is saved. Title and body keep their layout text until
 * showUploadedMessage switches them to upload-success strings. The OK button runs
 * closeThisFragmentAndCloseTracking. The initialized flag keeps updateUi from writing to views
 * before initUi binds them.
 */
package com.syrolix.bivy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.helper.LocationPreferencesHelper;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.track.UserTrack;

public class SavedAdventureInfoMessageFragment extends BaseFragment implements View.OnClickListener {

    private View positiveBtn;
    /**
     * Set at the end of initUi, once title and body are bound.
     */
    private boolean initialized;
    /**
     * Once set it stays set, so every later updateUi, including after initUi rebinds the views,
     * shows the uploaded text.
     */
    private boolean showUploadedMessage;
    public TextView title;
    public TextView body;

    private MainActivity getMainActivity() {
        return ((MainActivity) getActivity());
    }

    /**
     * When tracking an existing adventure (TRACK_TYPE_TRACK), a local adventure turns sharing off
     * and pops this fragment, while a non-local one moves on to the comment screen. Other track
     * types close tracking and pop this fragment in both branches.
     */
    public void closeThisFragmentAndCloseTracking() {
        if (UserTrack.getInstance().getTrackType() == UserTrack.TRACK_TYPE_TRACK) {
            if (UserTrack.getInstance().getTrackingAdventure().isLocal()) {
                if (UserManager.getCurrentUser().isLocationVisible()) {
                    LocationPreferencesHelper
                            .updateLocationPreferences(
                                    UserManager.getCurrentUser(),
                                    User.SharingLocation.none,
                                    User.SharingLocation.none.name()
                            );
                }
                FragmentStack.removeFragment();
            } else {
                // A non-local tracked adventure moves on to the comment screen instead of popping.
                FragmentStack.setFragment(new TrackCommentMessageFragment());
            }
        } else {
            getMainActivity().closeTracking();

            if (UserManager.getCurrentUser().isLocationVisible()) {
                FragmentStack.removeFragment();
            } else {
                FragmentStack.removeFragment();
            }
        }
    }

    @Override
    public void initUi(View rootView) {
        super.initUi(rootView);

        positiveBtn = rootView.findViewById(R.id.positive_btn);
        title = rootView.findViewById(R.id.message_title);
        body = rootView.findViewById(R.id.message_body);

        positiveBtn.setOnClickListener(this);

        initialized = true;
        // Applies any flag set before the view existed.
        updateUi();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.positive_btn) {
            closeThisFragmentAndCloseTracking();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_saved_adventure_info_message, container, false);
        initUi(rootView);
        return rootView;
    }

    public void showUploadedMessage() {
        // May run before the view exists: e.g. called before onCreateView, updateUi returns early
        // and initUi later shows the text.
        showUploadedMessage = true;
        updateUi();
    }

    @Override
    public void updateUi() {
        if (!initialized) {
            return;
        }
        // Without the flag the layout's default texts stay in place.
        if (showUploadedMessage) {
            title.setText(R.string.upload_successful);
            body.setText(R.string.adventure_upload_thank_you);
        }
    }
}

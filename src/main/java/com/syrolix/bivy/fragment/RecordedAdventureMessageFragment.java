/*
 * Prompt shown after recording an adventure, with the bottom navigation hidden, offering three
 * buttons. Save opens SaveAdventureActivity for a result that TrackHelper handles; discard stops
 * the track, resets track and crash-recovery state, closes tracking, turns sharing off if visible
 * and pops the fragment; resume plays the track and pops the fragment.
 */
package com.syrolix.bivy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.activity.SaveAdventureActivity;
import com.syrolix.bivy.helper.LocationPreferencesHelper;
import com.syrolix.bivy.helper.TrackHelper;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.track.UserTrack;

public class RecordedAdventureMessageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Passed to startActivityForResult for the save screen.
     */
    public static final int SAVE_ADVENTURE_REQUEST_CODE = 1;

    public View positiveBtn;
    public View negativeBtn;
    public View resumeRecordedAdvBtn;

    public MainActivity getMainActivity() {
        return ((MainActivity) getActivity());
    }

    public void closeThisFragmentAndCloseTracking() {
        getMainActivity().closeTracking();

        // Sharing is set to none only while the location is visible, so no update is sent when it
        // is already off.
        if (UserManager.getCurrentUser().isLocationVisible()) {
            LocationPreferencesHelper
                .updateLocationPreferences(
                    UserManager.getCurrentUser(),
                    User.SharingLocation.none,
                    User.SharingLocation.none.name()
                );
        }

        // Popped only after tracking has been closed on the activity.
        FragmentStack.removeFragment();
    }


    @Override
    public void initUi(View rootView) {
        super.initUi(rootView);

        positiveBtn = rootView.findViewById(R.id.positive_btn);
        negativeBtn = rootView.findViewById(R.id.negative_btn);
        resumeRecordedAdvBtn = rootView.findViewById(R.id.resume_record_btn);

        positiveBtn.setOnClickListener(this);
        negativeBtn.setOnClickListener(this);
        resumeRecordedAdvBtn.setOnClickListener(this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded with its request code, and TrackHelper decides what to do with
        // it.
        TrackHelper.handleSaveAdventureFinish(
            getMainActivity(), requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.positive_btn:
                Intent in = new Intent(getActivity(), SaveAdventureActivity.class);
                startActivityForResult(in, SAVE_ADVENTURE_REQUEST_CODE);
                break;
            case R.id.negative_btn:
                // Order matters: the track stops, its state is reset, then tracking is closed and
                // the fragment popped.
                UserTrack.getInstance().stop();
                TrackHelper.resetTrackAndCrashRecovery(getActivity());
                closeThisFragmentAndCloseTracking();
                break;
            case R.id.resume_record_btn:
                // Resuming leaves tracking open and only removes this prompt.
                UserTrack.getInstance().play();
                FragmentStack.removeFragment();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if ((getActivity() instanceof MainActivity)) {
            ((MainActivity) getActivity()).hideBottomNavigation();
        }
        View rootView = inflater.inflate(R.layout.fragment_recorded_adventure_message, container, false);
        initUi(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if ((getActivity() instanceof MainActivity)) {
            ((MainActivity) getActivity()).showBottomNavigation();
        }
    }
}

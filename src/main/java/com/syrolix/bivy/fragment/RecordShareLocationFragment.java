/*
 * Prompt screen about location sharing, shown with the bottom navigation hidden. When the current
 * user's visibility is already "members", initUi switches the texts and icon to a reminder and
 * sets isPromptingToStopSharingLocation. The OK button calls navigateToNextScreen: if not in that
 * mode and the Bivy Stick is connected, it opens a credit prompt activity for a result, otherwise
 * it pops the fragment. onActivityResult stores settings from the prompt's answer and pops the
 * fragment. updateLocationPreferences changes the sharing setting through the API behind a
 * progress dialog, and on failure flags the user for API sync.
 */
package com.syrolix.bivy.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.activity.bivystick.BivyStickCreditPromptActivity;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.model.NullResponse;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.bluetooth.BivyStickBleManager;
import com.syrolix.bivy.bluetooth.BivyStickState;
import com.syrolix.bivy.google.AnalyticsManager;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.User;

public class RecordShareLocationFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = RecordShareLocationFragment.class.getSimpleName();

    private TextView okButton;
    /**
     * Set true only in initUi, when visibility is "members"; it makes navigateToNextScreen pop the
     * fragment instead of prompting.
     */
    private boolean isPromptingToStopSharingLocation;

    private ProgressDialog createProgressDialog() {
        ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(getContext(), Utils.getProgressDialogTheme());
        progressDialog.setTitle(getContext().getString(R.string.updating_location_sharing));
        progressDialog.setMessage("");
        // The dialog can't be cancelled by the user, so only the callbacks below dismiss it.
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    private void navigateToNextScreen(User user) {
        Log.d(TAG, "navigate to next screen");

        // Example: not prompting, stick connected, user non-null opens the prompt; connected with
        // a null user does nothing and the fragment stays; any other state pops the fragment.
        if (!isPromptingToStopSharingLocation &&
            (BivyStickBleManager.INSTANCE.getBivyStickState() == BivyStickState.STATE_CONNECTED)) {
            if (user != null) {
                startBivyStickPromptActivity();
            }
        } else {
            try {
                // A failed removal is only logged, leaving this screen on top.
                FragmentStack.removeFragment();
            } catch (Exception e) {
                Log.d(TAG, "Can't remove fragment. Error:" + e.getMessage());
            }
        }
    }

    private void setNeedsApiSyncInRealm() {
        Log.d(TAG, "setNeedsApiSyncInRealm");
        // Realm writes need a transaction; it is begun and committed even when there is no current
        // user.
        AppRealm.getRealm().beginTransaction();
        if (UserManager.getCurrentUser() != null) {
            // Called after a failed API update, so the user object carries the needs-sync flag.
            UserManager.getCurrentUser().setNeedsApiSync(true);
        }
        AppRealm.getRealm().commitTransaction();
    }

    private void startBivyStickPromptActivity() {
        Log.d(TAG, "startBivyStickPromptActivity");
        //ask if the user want to allow the bivy stick to keep tracking them
        Intent intent = new Intent(getActivity(), BivyStickCreditPromptActivity.class);
        intent.putExtra("EXTRA_STYLE", 1);
        // The request code is the one onActivityResult checks before storing settings.
        startActivityForResult(intent, LocationSettingsFragment.REQUEST_BIVYSTICK_TRACKING_SHARING);
    }

    private void updateLocationPreferences(final User user, User.SharingLocation sharingLocation, final String actionTaken) {
        // The API is called only when the value differs; the same value goes straight to
        // navigation.
        if (user.getSharingLocationEnum() != sharingLocation) {
            final ProgressDialog dialog = createProgressDialog();
            dialog.show();

            user.setSharingLocationEnum(getContext(), sharingLocation, new ApiCallback<NullResponse>() {
                @Override
                public void onFailure(final Throwable error) {
                    Log.e(TAG, "#updateLocationPreferences error message:" + error.getMessage());

                    // Dismiss errors are only logged, so the UI update and navigation below still
                    // run.
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (IllegalArgumentException e1) {
                        Log.d(TAG, e1.getMessage());
                    } catch (Exception e1) {
                        Log.d(TAG, e1.getMessage());
                    }
                    // update the UI anyway
                    MainActivity mainActivity = (MainActivity) getActivity();
                    if (mainActivity != null) {
                        mainActivity.updateLocationUi();
                    }
                    // Failure still refreshes the location UI, flags the user for sync and
                    // navigates, so the screen flow matches success.
                    setNeedsApiSyncInRealm();
                    navigateToNextScreen(user);
                }

                @Override
                public void onSuccess(NullResponse response) {
                    Log.d(TAG, "#updateLocationPreferences success");

                    // UI work is posted to the main looper; navigateToNextScreen below runs before
                    // this posted block.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity mainActivity = (MainActivity) getActivity();
                            if (mainActivity != null) {
                                mainActivity.updateLocationUi();
                            }
                            // Analytics records actionTaken only on success.
                            AnalyticsManager.locationShared(actionTaken);
                            dialog.dismiss();
                        }
                    });

                    navigateToNextScreen(user);
                }
            });
        } else {
            navigateToNextScreen(user);
        }
    }

    @Override
    public void initUi(View rootView) {
        super.initUi(rootView);

        okButton = rootView.findViewById(R.id.fragment_record_share_location_ok_btn);

        TextView headTextView = rootView.findViewById(R.id.share_location_head);
        TextView infoTextView = rootView.findViewById(R.id.share_location_txt);

        okButton.setOnClickListener(this);

        User user = UserManager.getCurrentUser();

        // The stored visibility string is compared with the enum name of members.
        if (user.getLocationVisibility().equals(User.SharingLocation.members.name())) {
            isPromptingToStopSharingLocation = true;

            headTextView.setText(getContext().getString(R.string.sharing_location));
            infoTextView.setText(getContext().getString(R.string.reminder_sharing_location));
            ImageView imageView = rootView.findViewById(R.id.share_icon);
            imageView.setImageResource(R.drawable.pop_shareoff);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == LocationSettingsFragment.REQUEST_BIVYSTICK_TRACKING_SHARING) {
            if (resultCode == Activity.RESULT_OK) {
                // EXTRA_RESULT defaults to 0 when missing; only 1 turns both settings on, and
                // other values leave them unchanged. A non-OK result turns tracking off but leaves
                // sharing as it was.
                int result = data.getIntExtra("EXTRA_RESULT", 0);
                if (result == 1) {
                    AppSettings.setBooleanValue(getActivity(), "BIVY_STICK_TRACKING_LOCATION", true);
                    AppSettings.setBooleanValue(getActivity(), "BIVY_STICK_SHARING_LOCATION", true);
                }
            } else {
                AppSettings.setBooleanValue(getActivity(), "BIVY_STICK_TRACKING_LOCATION", false);
            }

            // remove current fragment
            Log.d(TAG, "Fragment removed");
            // The fragment is popped after any result for this request code.
            FragmentStack.removeFragment();
        }
    }

    @Override
    public void onClick(View v) {
        User user = UserManager.getCurrentUser();

        // Only the OK button is handled; other ids are ignored.
        switch (v.getId()) {
            case R.id.fragment_record_share_location_ok_btn:
                navigateToNextScreen(user);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bottom navigation is hidden while this screen is up and shown again in
        // onDestroyView.
        if ((getActivity() instanceof MainActivity)) {
            ((MainActivity) getActivity()).hideBottomNavigation();
        }

        View rootView = inflater.inflate(R.layout.fragment_record_share_location, container, false);

        initUi(rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if ((getActivity() instanceof MainActivity)) {
            ((MainActivity) getActivity()).showBottomNavigation();
        }
        Log.d(TAG, "Fragment destroyed");
    }
}

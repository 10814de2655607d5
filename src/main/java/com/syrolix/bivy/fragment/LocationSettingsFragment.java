/*
 * Shows and edits two settings of the current user as two rows of three tabs: who may see the
 * user's location (friends, members, none) and whose locations the user is shown. A switch
 * controls location sharing through the device tracked by BivyStickBleManager. Every click goes
 * through onClick, which changes the user's value and then calls updateUi. updateUi resets each
 * row to inactive and highlights the tab matching the stored value. Turning the switch on opens a
 * credit prompt, and onActivityResult stores a flag in AppSettings, moves sharing to members and
 * redraws. The switch's listener is detached whenever code sets it, so redraws never reopen the
 * prompt.
 */
package com.syrolix.bivy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.activity.ProfileActivity;
import com.syrolix.bivy.activity.bivystick.BivyStickCreditPromptActivity;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.model.NullResponse;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.bluetooth.BivyStickBleManager;
import com.syrolix.bivy.bluetooth.BivyStickListener;
import com.syrolix.bivy.bluetooth.BivyStickState;
import com.syrolix.bivy.fragment.map.MapController;
import com.syrolix.bivy.google.AnalyticsManager;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.NetworkException;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.User;

/**
 * The fragment is its own listener for clicks, for the switch and for device events; of the device
 * callbacks only pairStateChanged and onConnectFailure do anything, and both just redraw.
 */
public class LocationSettingsFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, BivyStickListener {

    //region public

    public static final int REQUEST_BIVYSTICK_TRACKING_SHARING = 12403;
    /**
     * Request codes matched in onActivityResult; this class passes only
     * REQUEST_BIVYSTICK_LOCATION_SHARING to startActivityForResult, but results for both codes are
     * handled.
     */
    public static final int REQUEST_BIVYSTICK_LOCATION_SHARING = 22344;

    //endregion

    //region private

    /* Views */
    private View closeBtn;
    private View closeBtnView;
    /**
     * Each tab has three views: a label that updateUi casts to TextView to recolor, a clickable
     * background, and an underline that is visible only on the selected tab.
     */
    private View mShareLocationFriends;
    private View mShareLocationMembers;
    private View mShareLocationDisable;
    private View mShareLocationFriendsBackground;
    private View mShareLocationMembersBackground;
    private View mShareLocationDisableBackground;
    private View mShareLocationFriendsUnderline;
    private View mShareLocationMembersUnderline;
    private View mShareLocationDisableUnderline;
    /**
     * Status texts under the sharing row; both are hidden on reset, and updateUi shows one of
     * them.
     */
    private View mShareLocationSharing;
    private View mShareLocationNotSharing;

    /**
     * Wrapper around the device switch, visible only while the device state is STATE_CONNECTED.
     */
    private View mBivyStickWrapper;
    private SwitchCompat mSwitchBivyStickShare;

    /**
     * The locate row uses the same label, background and underline trio as the sharing row,
     * without status texts.
     */
    private View mLocateFriends;
    private View mLocateMembers;
    private View mLocateDisable;
    private View mLocateFriendsBackground;
    private View mLocateMembersBackground;
    private View mLocateDisableBackground;
    private View mLocateFriendsUnderline;
    private View mLocateMembersUnderline;
    private View mLocateDisableUnderline;

    /* UI */

    @Override
    public void initUi(View rootView) {
        // The base setup runs first, then the fields are bound; updateUi needs every field bound
        // before it runs.
        super.initUi(rootView);
        initViews(rootView);
    }

    /**
     * Listeners go on the background views, not the labels, so onClick switches on background ids;
     * the members background uses the id share_location_everyone_background, and that is the id
     * onClick matches.
     */
    private void initViews(View view) {
        mShareLocationFriends = view.findViewById(R.id.share_location_friends);
        mShareLocationMembers = view.findViewById(R.id.share_location_members);
        mShareLocationDisable = view.findViewById(R.id.share_location_disable);
        mShareLocationFriendsBackground = view.findViewById(R.id.share_location_friends_background);
        mShareLocationMembersBackground = view.findViewById(R.id.share_location_everyone_background);
        mShareLocationDisableBackground = view.findViewById(R.id.share_location_disable_background);
        mShareLocationFriendsUnderline = view.findViewById(R.id.share_location_friends_underline);
        mShareLocationMembersUnderline = view.findViewById(R.id.share_location_members_underline);
        mShareLocationDisableUnderline = view.findViewById(R.id.share_location_disable_underline);
        mShareLocationSharing = view.findViewById(R.id.share_location_sharing);
        mShareLocationNotSharing = view.findViewById(R.id.share_location_not_sharing);

        mLocateFriends = view.findViewById(R.id.locate_friends);
        mLocateMembers = view.findViewById(R.id.locate_members);
        mLocateDisable = view.findViewById(R.id.locate_disable);
        mLocateFriendsBackground = view.findViewById(R.id.locate_friends_background);
        mLocateMembersBackground = view.findViewById(R.id.locate_members_background);
        mLocateDisableBackground = view.findViewById(R.id.locate_disable_background);
        mLocateFriendsUnderline = view.findViewById(R.id.locate_friends_underline);
        mLocateMembersUnderline = view.findViewById(R.id.locate_members_underline);
        mLocateDisableUnderline = view.findViewById(R.id.locate_disable_underline);
        closeBtn = view.findViewById(R.id.close_btn);
        closeBtnView = view.findViewById(R.id.close_btn_view);

        mShareLocationFriendsBackground.setOnClickListener(this);
        mShareLocationMembersBackground.setOnClickListener(this);
        mShareLocationDisableBackground.setOnClickListener(this);

        mLocateFriendsBackground.setOnClickListener(this);
        mLocateMembersBackground.setOnClickListener(this);
        mLocateDisableBackground.setOnClickListener(this);

        closeBtn.setOnClickListener(this);
        closeBtnView.setOnClickListener(this);

        mBivyStickWrapper = view.findViewById(R.id.bivy_stick_share_wrapper);
        mSwitchBivyStickShare = view.findViewById(R.id.switch_share_bivystick);
        // The switch listener is attached once here, and updateBivyStickShareSwitch detaches and
        // reattaches it around each programmatic change.
        mSwitchBivyStickShare.setOnCheckedChangeListener(this);
    }

    /**
     * Any host other than MainActivity is cast to ProfileActivity, so the fragment may only be
     * hosted by one of those two activities, or the cast throws ClassCastException.
     */
    private void close() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateLocationUi();
            FragmentStack.removeOverlayFragment();
        } else {
            ((ProfileActivity) getActivity()).removeLocationFragment();
        }
    }

    /**
     * Puts every locate tab in its unselected look; updateUi calls it before highlighting the
     * chosen tab, so at most one tab looks selected.
     */
    private void setAllLocateTypeInactive() {
        // Friends

        ((TextView) mLocateFriends).setTextColor(ContextCompat.getColor(getContext(), R.color.ui_text_light));

        // The left, mid and right border drawables match each tab's position in the row; the
        // selected look uses the white variants of the same three shapes.
        mLocateFriendsBackground.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.grey_border_left));

        mLocateFriendsUnderline.setVisibility(View.INVISIBLE);

        // Members

        ((TextView) mLocateMembers).setTextColor(ContextCompat.getColor(getContext(), R.color.ui_text_light));

        mLocateMembersBackground.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.grey_border_mid));

        mLocateMembersUnderline.setVisibility(View.INVISIBLE);

        // Disable

        ((TextView) mLocateDisable).setTextColor(ContextCompat.getColor(getContext(), R.color.ui_text_light));

        mLocateDisableBackground.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.grey_border_right));

        mLocateDisableUnderline.setVisibility(View.INVISIBLE);
    }

    /**
     * Same reset for the sharing row, which also hides both status texts; a sharing value with no
     * case in updateUi therefore leaves both texts hidden.
     */
    private void setAllShareLocationInactive() {
        // Friends

        ((TextView) mShareLocationFriends).setTextColor(ContextCompat.getColor(getContext(), R.color.ui_text_light));

        mShareLocationFriendsBackground.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.grey_border_left));

        mShareLocationFriendsUnderline.setVisibility(View.INVISIBLE);

        // Members

        ((TextView) mShareLocationMembers).setTextColor(ContextCompat.getColor(getContext(), R.color.ui_text_light));

        mShareLocationMembersBackground.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.grey_border_mid));

        mShareLocationMembersUnderline.setVisibility(View.INVISIBLE);

        // Disable

        ((TextView) mShareLocationDisable).setTextColor(ContextCompat.getColor(getContext(), R.color.ui_text_light));

        mShareLocationDisableBackground.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.grey_border_right));

        mShareLocationDisableUnderline.setVisibility(View.INVISIBLE);

        // Gone Sharing Text's.

        mShareLocationSharing.setVisibility(View.GONE);
        mShareLocationNotSharing.setVisibility(View.GONE);
    }

    /**
     * Begin and commit are always paired, even with no current user, so the Realm transaction is
     * never left open.
     */
    private void setNeedsApiSyncInRealm() {
        AppRealm.getRealm().beginTransaction();
        if (UserManager.getCurrentUser() != null) {
            UserManager.getCurrentUser().setNeedsApiSync(true);
        }
        AppRealm.getRealm().commitTransaction();
    }

    //endregion

    //region Actions

    private void shareLocationFriendsBackground() {
        // The request is sent through the user object, and the result arrives in the callback; a
        // NetworkException gets the no-connection dialog and any other failure gets the generic
        // API failure dialog.
        UserManager.getCurrentUser().setSharingLocationEnum(getContext(), User.SharingLocation.friends, new ApiCallback<NullResponse>() {
            @Override
            public void onFailure(Throwable e) {
                if (e instanceof NetworkException) {
                    DialogHelper.createNoInternetConnection(getActivity());
                } else {
                    DialogHelper.createApiFailure(getActivity());
                }
            }

            @Override
            public void onSuccess(NullResponse response) {
                // On success the choice is logged to analytics and the tabs are redrawn from the
                // user's stored value.
                AnalyticsManager.locationShared("friends");
                LocationSettingsFragment.this.updateUi();
            }
        });
    }

    /**
     * The members variant used after a device prompt; unlike the click path, its failure also
     * flags the user for a later API sync and redraws.
     */
    private void shareLocationEveryoneBackground() {
        UserManager.getCurrentUser().setSharingLocationEnum(getContext(), User.SharingLocation.members, new ApiCallback<NullResponse>() {
            @Override
            public void onFailure(Throwable e) {
                if (e instanceof NetworkException) {
                    DialogHelper.createNoInternetConnection(getActivity());
                } else {
                    DialogHelper.createApiFailure(getActivity());
                }
                // The sync flag is set in the same failure callback, after the dialog, and
                // updateUi then shows whatever value the user object now holds.
                setNeedsApiSyncInRealm();
                updateUi();
            }

            @Override
            public void onSuccess(NullResponse response) {
                AnalyticsManager.locationShared("members");
                LocationSettingsFragment.this.updateUi();
            }
        });
    }

    /**
     * With the listener detached, setChecked does not reach onCheckedChanged; otherwise true would
     * start the credit prompt again and false would write the stored flag.
     */
    private void updateBivyStickShareSwitch(boolean isOn) {
        mSwitchBivyStickShare.setOnCheckedChangeListener(null);
        mSwitchBivyStickShare.setChecked(isOn);
        mSwitchBivyStickShare.setOnCheckedChangeListener(this);
    }

    //endregion

    //region Lifecycle

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bottom navigation is hidden while this screen is shown; onDestroyView shows it
        // again, and both happen only when the host is MainActivity.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideBottomNavigation();
        }
        View rootView = inflater.inflate(R.layout.fragment_location_settings, container, false);
        initUi(rootView);
        // The first draw happens here, after initUi has bound the views.
        updateUi();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showBottomNavigation();
        }
    }

    //endregion

    //region Interface implementation

    @Override
    public void onClick(View v) {
        // The user is read once for the switch; the friends case instead goes through
        // shareLocationFriendsBackground, which reads the current user again.
        User user = UserManager.getCurrentUser();
        switch (v.getId()) {
            case R.id.share_location_friends_background:
                shareLocationFriendsBackground();
                // Choosing friends turns device sharing off at once, in both the stored flag and
                // the switch, without waiting for the API result.
                AppSettings.setBooleanValue(getActivity(), "BIVY_STICK_SHARING_LOCATION", false);
                updateBivyStickShareSwitch(false);
                break;
            case R.id.share_location_everyone_background:
                // Choosing members leaves the device flag and the switch unchanged.
                user.setSharingLocationEnum(getContext(), User.SharingLocation.members, new ApiCallback<NullResponse>() {
                    @Override
                    public void onFailure(Throwable e) {
                        if (e instanceof NetworkException) {
                            DialogHelper.createNoInternetConnection(getActivity());
                        } else {
                            DialogHelper.createApiFailure(getActivity());
                        }
                    }

                    @Override
                    public void onSuccess(NullResponse response) {
                        AnalyticsManager.locationShared("members");
                        LocationSettingsFragment.this.updateUi();
                    }
                });
                break;
            // Choosing none also turns device sharing off straight away; the API call and the
            // local reset run independently of each other.
            case R.id.share_location_disable_background:
                user.setSharingLocationEnum(getContext(), User.SharingLocation.none, new ApiCallback<NullResponse>() {
                    @Override
                    public void onFailure(Throwable e) {
                        if (e instanceof NetworkException) {
                            DialogHelper.createNoInternetConnection(getActivity());
                        } else {
                            DialogHelper.createApiFailure(getActivity());
                        }
                    }

                    @Override
                    public void onSuccess(NullResponse response) {
                        LocationSettingsFragment.this.updateUi();
                    }
                });
                AppSettings.setBooleanValue(getActivity(), "BIVY_STICK_SHARING_LOCATION", false);
                updateBivyStickShareSwitch(false);
                break;
            // Locate choices are plain setter calls with no callback, so the redraw at the end of
            // onClick already shows them.
            case R.id.locate_friends_background:
                user.setLocateTypeEnum(User.SharingLocation.friends);
                if (MapController.INSTANCE.getControllerInstance() != null) {
                    MapController.INSTANCE.getControllerInstance().getMapUsersHelper();
                }
                break;
            case R.id.locate_members_background:
                user.setLocateTypeEnum(User.SharingLocation.members);
                if (MapController.INSTANCE.getControllerInstance() != null) {
                    MapController.INSTANCE.getControllerInstance().getMapUsersHelper();
                }
                break;
            case R.id.locate_disable_background:
                user.setLocateTypeEnum(User.SharingLocation.none);
                // For none, the controller is only fetched and its result is not used.
                MapController.INSTANCE.getControllerInstance();
                break;
            case R.id.close_btn_view:
                close();
                break;
            case R.id.close_btn:
                close();
                break;
        }
        // The redraw runs after every click, including close, before any API callback has arrived;
        // a successful callback redraws again.
        updateUi();
    }

    @Override
    public void pairStateChanged() {
        // A change in pairing state may change the device state, so the redraw can show or hide
        // the device section.
        updateUi();
    }

    @Override
    public void serialNumberChanged() {

    }

    @Override
    public void phoneNumberChanged() {

    }

    @Override
    public void signalStrengthChanged() {

    }

    @Override
    public void batteryStatusChanged() {

    }

    @Override
    public void onSosChanged() {

    }

    @Override
    public void creditsChanged() {

    }

    @Override
    public void onConnectFailure() {
        // A failed connection is handled by redrawing, which hides the device section unless the
        // state is STATE_CONNECTED.
        updateUi();
    }

    /**
     * Redraws from the stored user values. With no user nothing changes. A null sharing value
     * leaves every row untouched, and a null locate value returns after the sharing row, so the
     * device section is not updated either.
     */
    @Override
    public void updateUi() {
        User currentUser = UserManager.getCurrentUser();
        if (currentUser == null) {
            return;
        }

        User.SharingLocation sharingLocation = currentUser.getSharingLocationEnum();

        if (sharingLocation == null) {
            return;
        }

        setAllShareLocationInactive();

        // Example: for friends, the friends label turns dark, its background becomes the white
        // left shape, its underline shows, and the sharing text appears; none shows the
        // not-sharing text instead.
        switch (sharingLocation) {
            case none:
                ((TextView) mShareLocationDisable).setTextColor(ContextCompat.getColor(getContext(), R.color.ui_text_dark));

                mShareLocationDisableBackground.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.grey_border_white_right));

                mShareLocationDisableUnderline.setVisibility(View.VISIBLE);

                mShareLocationNotSharing.setVisibility(View.VISIBLE);
                break;
            case friends:
                ((TextView) mShareLocationFriends).setTextColor(ContextCompat.getColor(getContext(), R.color.ui_text_dark));

                mShareLocationFriendsBackground.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.grey_border_white_left));

                mShareLocationFriendsUnderline.setVisibility(View.VISIBLE);

                mShareLocationSharing.setVisibility(View.VISIBLE);
                break;
            case members:
                ((TextView) mShareLocationMembers).setTextColor(ContextCompat.getColor(getContext(), R.color.ui_text_dark));

                mShareLocationMembersBackground.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.grey_border_white_mid));

                mShareLocationMembersUnderline.setVisibility(View.VISIBLE);

                mShareLocationSharing.setVisibility(View.VISIBLE);
                break;
        }

        User.SharingLocation locateType = currentUser.getLocateTypeEnum();

        if (locateType == null) {
            return;
        }

        setAllLocateTypeInactive();

        // Same selection for the locate row, which has no status text.
        switch (locateType) {
            case none:
                ((TextView) mLocateDisable).setTextColor(ContextCompat.getColor(getContext(), R.color.ui_text_dark));

                mLocateDisableBackground.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.grey_border_white_right));

                mLocateDisableUnderline.setVisibility(View.VISIBLE);
                break;
            case friends:
                ((TextView) mLocateFriends).setTextColor(ContextCompat.getColor(getContext(), R.color.ui_text_dark));

                mLocateFriendsBackground.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.grey_border_white_left));

                mLocateFriendsUnderline.setVisibility(View.VISIBLE);
                break;
            case members:
                ((TextView) mLocateMembers).setTextColor(ContextCompat.getColor(getContext(), R.color.ui_text_dark));

                mLocateMembersBackground.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.grey_border_white_mid));

                mLocateMembersUnderline.setVisibility(View.VISIBLE);
                break;

        }

        // Only a connected device shows the switch; its position is read from the stored flag,
        // which defaults to false, with the listener detached.
        if (BivyStickBleManager.INSTANCE.getBivyStickState() == BivyStickState.STATE_CONNECTED) {
            mBivyStickWrapper.setVisibility(View.VISIBLE);

            updateBivyStickShareSwitch(AppSettings.getBoolean(getActivity(),
                    "BIVY_STICK_SHARING_LOCATION", false));
        } else {
            mBivyStickWrapper.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A tracking result acts only when it is RESULT_OK and its EXTRA_RESULT extra equals 1. It
        // then stores the sharing flag, moves sharing to members and redraws.
        if (requestCode == REQUEST_BIVYSTICK_TRACKING_SHARING) {
            if (resultCode == Activity.RESULT_OK) {
                int result = data.getIntExtra("EXTRA_RESULT", 0);

                if (result == 1) {
                    // If the user has no sharing value, the method returns before any flag is
                    // stored or request sent.
                    if (UserManager.getCurrentUser().getSharingLocationEnum() == null) {
                        return;
                    }

                    AppSettings.setBooleanValue(getActivity(), "BIVY_STICK_SHARING_LOCATION", true);

                    shareLocationEveryoneBackground();

                    updateUi();
                }
            } else {
                // A non-OK tracking result writes the key BIVY_STICK_TRACKING_LOCATION, which is a
                // different key from the one the switch reads.
                AppSettings.setBooleanValue(getActivity(), "BIVY_STICK_TRACKING_LOCATION", false);
            }
        }

        // Result of the credit prompt that onCheckedChanged starts.
        if (requestCode == REQUEST_BIVYSTICK_LOCATION_SHARING) {
            if (resultCode == Activity.RESULT_OK) {
                User currentUser = UserManager.getCurrentUser();

                // The method returns only when a user exists and has no sharing value; with no
                // current user it carries on.
                if (currentUser != null && currentUser.getSharingLocationEnum() == null) {
                    return;
                }

                // The order is to store the flag, send the members request, then set the switch
                // with its listener detached and redraw.
                AppSettings.setBooleanValue(getActivity(), "BIVY_STICK_SHARING_LOCATION", true);

                shareLocationEveryoneBackground();

                updateBivyStickShareSwitch(true);

                updateUi();
            } else {
                // Cancel or any non-OK result stores false and sets the switch back off, undoing
                // the toggle that opened the prompt.
                AppSettings.setBooleanValue(getActivity(), "BIVY_STICK_SHARING_LOCATION", false);
                updateBivyStickShareSwitch(false);
                updateUi();
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switching on stores nothing yet; the flag is written only in onActivityResult after the
        // prompt returns RESULT_OK. With no current user no prompt opens.
        if (buttonView == mSwitchBivyStickShare) {
            if (isChecked) {
                if (UserManager.getCurrentUser() != null) {
                    Intent bivyStickAuthActivity = new Intent(getActivity(), BivyStickCreditPromptActivity.class);
                    bivyStickAuthActivity.putExtra("EXTRA_STYLE", 0);
                    startActivityForResult(bivyStickAuthActivity, REQUEST_BIVYSTICK_LOCATION_SHARING);
                }
            } else {
                // Switching off only stores false, with no API call and no change to the location
                // sharing choice.
                AppSettings.setBooleanValue(getActivity(), "BIVY_STICK_SHARING_LOCATION", false);
            }
        }
    }

    //endregion
}

/*
 * Shows a profile screen with the user's name, a share-location row showing the current latitude,
 * longitude and elevation, and tab buttons that swap a child fragment into the tab content frame.
 * The starting tab comes from the host activity's intent extras, or else from a lowercased tab
 * name stored under "profileTab", which setCurrentTab writes back. initUi runs from onCreateView:
 * it binds views, marks the fragment initialized, opens the tab and loads the signed-in user.
 * Before that, setCurrentTab only records the requested tab. The current mode decides whether the
 * edit-profile button shows and which user getCurrentUser returns.
 */
package com.syrolix.bivy.fragment;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.EditProfileActivity;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.activity.NewMessageActivity;
import com.syrolix.bivy.activity.ProfileActivity;
import com.syrolix.bivy.activity.ProfileOthersActivity;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.BivyGateApi;
import com.syrolix.bivy.api.model.getShareUrlResponse;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.bluetooth.BlueToothConnection;
import com.syrolix.bivy.helper.DeviceHelper;
import com.syrolix.bivy.helper.GenericCallback;
import com.syrolix.bivy.helper.UnitConversion;
import com.syrolix.bivy.helper.UserHelper;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.track.LocationManager;

import java.text.DecimalFormat;

import rx.subscriptions.CompositeSubscription;

public class ProfileFragment extends BaseFragment
        implements View.OnClickListener, GenericCallback {

    public static final String TAG = ProfileFragment.class.getSimpleName();

    public static final String IS_OTHER_USER_EXTRA = "IS_OTHER_USER_EXTRA";
    /**
     * Intent extra holding a long user id; onCreate opens that user's profile when it is nonzero.
     */
    public static final String EXTRA_OTHERS_PROFILE = "OTHERS_PROFILE";
    /**
     * Intent extra holding the Tab to open, read as a Serializable in onCreate.
     */
    public static final String EXTRA_SELECTED_TAB = "SELECTES_TAB";

    public static final String PROFILE_ITEM_EXTRA = "PROFILE_ITEM_EXTRA";
    /**
     * When a result intent carries this extra, onActivityResult routes it to the adventure detail
     * or to the hosting ProfileActivity.
     */
    public static final String ADV_ID_EXTRA = "ADV_ID";
    public static final String WALL_ID_EXTRA = "WALL_ID_EXTRA";

    /**
     * On a RESULT_OK with this code, onActivityResult reloads the header from UserManager.
     */
    public final int EDIT_PROFILE_REQUEST_CODE = 1;
    private static final int SEND_MESSAGE_REQUEST_CODE = 2;

    /**
     * For these three codes, a RESULT_OK result is checked for the ADV_ID and SHOW_MY_PROFILE
     * extras.
     */
    public static final int PROFILE_ADVENTURES_REQUEST_CODE = 5;
    public static final int COMMUNITY_ACTIVITY_REQUEST_CODE = 6;
    public static final int PROFILE_COMMENT_REQUEST_CODE = 7;

    private TextView profileTracksButton;
    private TextView profileStatsButton;
    private TextView profileSavedButton;

    private View profileTracksUnderline;
    private View profileStatsUnderline;
    private View profileSavedUnderline;

    private ImageView profilePicture;
    private TextView shareLocationUserName;
    private TextView shareLocationLatLongEl;
    private Button shareLocationButton;

    /**
     * Last non-null location delivered by a location callback; the share button reuses it and
     * fetches one directly only while it is still null.
     */
    private Location currentLocation;

    public enum UserMode {
        Me,
        Other
    }
    /**
     * Set to Me by initUi and to Other by setOtherUser; getCurrentUser and overrideCurrentUser
     * branch on it.
     */
    private UserMode currentMode;

    private View mTabFragment;

    /**
     * mTab is the requested tab and is stored even before views exist, while mCurrentTab is the
     * tab actually shown; keeping both lets setCurrentTab defer work and skip repeats.
     */
    private Tab mTab;
    private Tab mCurrentTab;
    private ProfileTabFragment mCurrentTabFragment;
    private User mCurrentUser;
    /**
     * Set by initUi once views are bound; until then setCurrentTab touches no views.
     */
    private boolean initialized;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private NestedScrollView mNestedScrollView;
    private View mEditProfileBtn;

    public ProfileFragment() { }

    public enum Tab {
        Tracks,
        Stats,
        Friends,
        Saved
    }

    /**
     * Joins city, state and country with ", ", skipping empty parts: city "Boulder", state "",
     * country "US" gives state "US", then "Boulder, US"; all empty gives "". Each getter must
     * return a non-null string, since equals is called on it.
     */
    private String getUserAddressText(User user) {
        String city = user.getCity();
        String state = user.getState();
        String country = user.getCountry();
        if (!state.equals("") && !country.equals("")) {
            state = state + ", " + country;
        } else if (state.equals("")) {
            state = country;
        }
        if (!city.equals("") && !state.equals("")) {
            city = city + ", " + state;
        } else if (city.equals("")) {
            city = state;
        }
        return city;
    }

    private void initViews(View view) {
        profilePicture = view.findViewById(R.id.profile_picture);
        shareLocationUserName = view.findViewById(R.id.share_location_name);
        shareLocationLatLongEl = view.findViewById(R.id.share_location_lat_long_el_tv);
        shareLocationButton = view.findViewById(R.id.share_location_button);

        profileTracksButton = view.findViewById(R.id.tab_button_tracks);
        profileStatsButton = view.findViewById(R.id.tab_button_stats);
        profileSavedButton = view.findViewById(R.id.profile_tab_button_saved);
        profileTracksUnderline = view.findViewById(R.id.underline_tracks);
        profileStatsUnderline = view.findViewById(R.id.underline_stats);
        profileSavedUnderline = view.findViewById(R.id.underline_saved);
        shareLocationButton.setOnClickListener(this);
        profileTracksButton.setOnClickListener(this);
        profileStatsButton.setOnClickListener(this);
        profileSavedButton.setOnClickListener(this);
        // At most five decimals with trailing zeros dropped, so 40.123400 shows as "40.1234".
        final DecimalFormat df = new DecimalFormat( "#.#####" );
        // Text reads "lat, lon | elevation unit". Altitude is converted to feet in imperial mode
        // and truncated by the int cast, so 1234.9 m shows as "1234 m". A null location leaves
        // both the text and currentLocation unchanged.
        LocationManager.getInstance().getCurrentLocation(new LocationManager.GetCurrentLocationCallback() {
            @Override
            public void handleLocation(Location location) {
                if(location != null) {
                    String measurement = AppSettings.isSetToImperialFormatCached() ? " ft" : " m";
                    shareLocationLatLongEl.setText(df.format(location.getLatitude()) + ", "
                            + df.format(location.getLongitude()) + " | "
                            + (int) UnitConversion.convertMetersToFeetIf(AppSettings.isSetToImperialFormatCached(), location.getAltitude()) + measurement);
                    currentLocation = location;
                }
            }
        });
        mEditProfileBtn = view.findViewById(R.id.share_location_edit_profile_button);
        DeviceHelper.INSTANCE.getCurrentSdkVersion();
        mTabFragment = view.findViewById(R.id.tab_content_frame);

        mNestedScrollView = view.findViewById(R.id.main_scroll_view);
    }

    private void loadProfileImage() {
        mCurrentUser.getProfileImageUrl();
    }

    // Refreshes the signed-in user and updates the profile and achievements once loaded.
    private void overrideCurrentUser() {
        // In Other mode, returns without refreshing, so another user's profile is not replaced by
        // the signed-in user.
        if (currentMode == UserMode.Other) {
            return;
        }
        UserManager.getCurrentUser();
        UserHelper.overrideCurrentUser(getContext(), new GenericCallback() {
            @Override
            public void onModified() {
                // The refresh can finish after the fragment is detached, when the child fragment
                // manager can no longer be used.
                if (!isAdded()) {
                    return;
                }
                AchievementsFragment achievementsFragment = (AchievementsFragment) getChildFragmentManager().findFragmentById(R.id.achievements_graph);
                // Mode is checked again because setOtherUser may have switched it while the
                // refresh was running.
                if (currentMode == UserMode.Other) {
                    return;
                }

                setCurrentUser(UserManager.getCurrentUser());
                if (achievementsFragment != null) {
                    achievementsFragment.setData(UserManager.getCurrentUser());
                }
            }
        });
    }

    /**
     * Greys all three tab labels and underlines so that only the selected one is then highlighted.
     */
    private void resetTabStyle() {
        setAllTabGrey();
        setAllUnderlineGrey();
    }

    private void setAllTabGrey() {
        profileTracksButton.setTextColor(ContextCompat.getColor(getContext(), R.color.ui_text_light));
        profileStatsButton.setTextColor(ContextCompat.getColor(getContext(), R.color.ui_text_light));
        profileSavedButton.setTextColor(ContextCompat.getColor(getContext(), R.color.ui_text_light));
    }

    private void setAllTabsInactive() {
        int inactiveColor = ContextCompat.getColor(getContext(), R.color.blue_gray);
        int inactiveBgColor = ContextCompat.getColor(getContext(), R.color.white);
    }

    private void setAllUnderlineGrey() {
        profileTracksUnderline.setBackground(ContextCompat.getDrawable(getContext(), R.color.light_grey_bg));
        profileStatsUnderline.setBackground(ContextCompat.getDrawable(getContext(), R.color.light_grey_bg));
        profileSavedUnderline.setBackground(ContextCompat.getDrawable(getContext(), R.color.light_grey_bg));
    }

    private void setCurrentTabStyle(Tab tab) {
        switch (tab) {
            case Tracks:
                resetTabStyle();
                profileTracksButton.setTextColor(ContextCompat.getColor(getContext(), R.color.bivy_red));
                profileTracksUnderline.setBackground(ContextCompat.getDrawable(getContext(), R.color.bivy_red));
                break;
            case Stats:
                resetTabStyle();
                profileStatsButton.setTextColor(ContextCompat.getColor(getContext(), R.color.bivy_red));
                profileStatsUnderline.setBackground(ContextCompat.getDrawable(getContext(), R.color.bivy_red));
                break;
            // Friends has no tab button, so the existing styles stay as they are.
            case Friends:
                break;
            case Saved:
                resetTabStyle();
                profileSavedButton.setTextColor(ContextCompat.getColor(getContext(), R.color.bivy_red));
                profileSavedUnderline.setBackground(ContextCompat.getDrawable(getContext(), R.color.bivy_red));
                break;
        }
    }

    public Tab getCurrentTab() {
        return mCurrentTab;
    }

    public User getCurrentUser() {
        // Other mode reads the user from UserManager.getOtherUser instead of the signed-in user.
        return currentMode == UserMode.Me ? UserManager.getCurrentUser() : UserManager.getOtherUser();
    }

    public NestedScrollView getScrollView() {
        return mNestedScrollView;
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);
        // Views must be bound and initialized set before setCurrentTab, or it would only record
        // the tab.
        initViews(view);
        initialized = true;
        // Falls back to Tracks if onCreate resolved no tab.
        if (mTab == null) {
            mTab = Tab.Tracks;
        }
        setCurrentTab(mTab);
        setCurrentUser(mCurrentUser = UserManager.getCurrentUser());
        // Each initUi starts in Me mode; setOtherUser switches to Other afterwards.
        setMode(UserMode.Me);
        setOnClickListeners(view);
    }

    /**
     * True for a non-null user when nobody is signed in or the user ids differ; a null user gives
     * false.
     */
    public boolean isViewingOtherUser(User user) {
        return user != null && (
                UserManager.getCurrentUser() == null
                        || UserManager.getCurrentUser().getUserId() != user.getUserId());
    }

    public void navigateToFriends() {
        ProfileFriendsTabFragment f = new ProfileFriendsTabFragment();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Replaces the tab content directly, without changing mCurrentTab or the tab styles.
        ft.replace(R.id.tab_content_frame, f).commit();
    }

    public void navigateToFriendsSearch() {
        ProfileSearchFragment f = new ProfileSearchFragment();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.tab_content_frame, f).commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == EDIT_PROFILE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            setCurrentUser(UserManager.getCurrentUser());
        }
        if ((requestCode == PROFILE_ADVENTURES_REQUEST_CODE
                || requestCode == COMMUNITY_ACTIVITY_REQUEST_CODE
                || requestCode == PROFILE_COMMENT_REQUEST_CODE)
                && resultCode == Activity.RESULT_OK) {

            // Host type decides the routing: MainActivity shows the adventure detail, and
            // ProfileActivity receives the whole result intent. Other hosts do nothing.
            if (data.hasExtra(ADV_ID_EXTRA)) {
                FragmentActivity activity = getActivity();
                if (activity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) activity;
                    showAdventureDetail(data, mainActivity);
                } else if (activity instanceof ProfileActivity) {
                    ProfileActivity profileActivity = (ProfileActivity) activity;
                    profileActivity.handleActivityFinished(data);
                }
            }

            // If both extras are present, both branches run in this order.
            if (data.hasExtra("SHOW_MY_PROFILE_EXTRA")) {
                FragmentActivity activity = getActivity();
                if (activity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity) activity;
                    mainActivity.showProfileAndHideDetails();
                } else if (activity instanceof ProfileActivity) {
                    ProfileActivity profileActivity = (ProfileActivity) activity;
                    profileActivity.handleActivityFinished(data);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_location_button:
                //share via a new message when Bluetooth is connected, otherwise share a link
                if(BlueToothConnection.INSTANCE.isConnected()) {
                    Intent i = new Intent(getActivity(), NewMessageActivity.class);
                    i.putExtra("shareLocation", true);
                    startActivity(i);
                    return;
                }
                // Falls back to the location returned directly by getCurrentLocation; if that is
                // also null, the click does nothing.
                if(currentLocation == null) currentLocation = LocationManager.getInstance().getCurrentLocation(null);
                if(currentLocation != null) {
                    // Requests a share URL for the location; both callbacks check isAdded because
                    // the response may arrive after the fragment is detached.
                    BivyGateApi.INSTANCE.getShareUrl(getContext(), currentLocation, new ApiCallback<getShareUrlResponse>() {
                        @Override
                        public void onFailure(@Nullable Throwable error) {
                            if (!isAdded()) {
                                return;
                            }
                            Toast.makeText(getContext(), "Unable to share right now, please try again later.", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onSuccess(getShareUrlResponse response) {
                            if (!isAdded()) {
                                return;
                            }
                            Utils.shareLocation(response.getResult().getUrl(), getContext());
                        }
                    });
                }
                break;
            case R.id.share_location_edit_profile_button:
                //open the edit profile screen
                Intent editProfileIntent = new Intent(getActivity(), EditProfileActivity.class);
                // The result comes back to onActivityResult under EDIT_PROFILE_REQUEST_CODE.
                startActivityForResult(editProfileIntent, EDIT_PROFILE_REQUEST_CODE);
                break;
            case R.id.tab_button_tracks:
                setCurrentTab(Tab.Tracks);
                break;
            case R.id.tab_button_stats:
                setCurrentTab(Tab.Stats);
                break;
            case R.id.profile_tab_button_saved:
                setCurrentTab(Tab.Saved);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the host activity's intent, so the fragment must already be attached to an
        // activity.
        Bundle b = getActivity().getIntent().getExtras();
        if (b != null) {
            // Bundle.getSerializable returns null when the key is absent, which leaves mTab null
            // for the stored-tab fallback below.
            mTab = (Tab) b.getSerializable(EXTRA_SELECTED_TAB);
            //now open other user's profile
            long otherUserId = b.getLong(EXTRA_OTHERS_PROFILE);
            if (otherUserId != 0) {
                // The other user's profile opens on Tracks, whatever tab was passed.
                Utils.openOtherUserProfile(otherUserId, getActivity(), Tab.Tracks);
            }
        }

        // A tab passed in the extras takes precedence over the stored one.
        if (mTab != null) {
            return;
        }
        // Stored as a lowercase tab name with "tracks" as the default: "stats" gives Stats, while
        // "friends" or any unknown value gives Tracks.
        String tab = AppSettings.getString(getContext(), "profileTab", ProfileFragment.Tab.Tracks.name().toLowerCase());
        if (tab.equals(ProfileFragment.Tab.Tracks.name().toLowerCase())) {
            mTab = ProfileFragment.Tab.Tracks;
        } else if (tab.equals(ProfileFragment.Tab.Stats.name().toLowerCase())) {
            mTab = ProfileFragment.Tab.Stats;
        } else if (tab.equals(ProfileFragment.Tab.Saved.name().toLowerCase())) {
            mTab = ProfileFragment.Tab.Saved;
        } else {
            mTab = ProfileFragment.Tab.Tracks;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_profile_me, container, false);
        // initUi runs while the view is being created, so the views are ready before onCreateView
        // returns.
        initUi(v);
        return v;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, refreshes the signed-in user and the location label, using the same
        // format as initViews.
        if (!hidden) {
            overrideCurrentUser();
            final DecimalFormat df = new DecimalFormat( "#.#####" );
            LocationManager.getInstance().getCurrentLocation(new LocationManager.GetCurrentLocationCallback() {
                @Override
                public void handleLocation(Location location) {
                if(location != null) {
                    String measurement = " m";
                    if (AppSettings.isSetToImperialFormatCached()) {
                    measurement = " ft";
                    }
                    shareLocationLatLongEl.setText(df.format(location.getLatitude()) + ", "
                        + df.format(location.getLongitude()) + " | "
                        + (int) UnitConversion.convertMetersToFeetIf(AppSettings.isSetToImperialFormatCached(), location.getAltitude()) + measurement);
                    currentLocation = location;
                }
                }
            });
        }
    }

    @Override
    public void onModified() {

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Re-applies the stored user only when its id is positive; any exception here is
            // caught so that resume continues.
            if (mCurrentUser.getUserId() > 0) {
                setCurrentUser(mCurrentUser);
            }
        } catch (Exception e) {

        }
    }

    public void setCurrentTab(Tab tab) {
        // Recorded first so that a tab requested before initUi is the one initUi opens.
        mTab = tab;
        // Selecting the tab that is already shown does not recreate its fragment.
        if (mCurrentTab == tab) {
            return;
        }
        if (!initialized) {
            return;
        }
        mCurrentTab = tab;
        setCurrentTabStyle(tab);
        setAllTabsInactive();
        int selectedColor = ContextCompat.getColor(getContext(), R.color.climbing_red);
        int selectedStrokeColor = ContextCompat.getColor(getContext(), R.color.ui_text_dark);

        // Each selectable tab gets a new fragment, and its lowercase name is saved under
        // "profileTab" for onCreate to read next time. Friends neither creates a fragment nor
        // saves a name.
        switch (tab) {
            case Stats:
                mCurrentTabFragment = new ProfileStatsTabFragment();
                AppSettings.setStringValue(getContext(), "profileTab", Tab.Stats.name().toLowerCase());
                break;
            case Friends:
                break;
            case Tracks:
                mCurrentTabFragment = new ProfileTracksTabFragment();
                AppSettings.setStringValue(getContext(), "profileTab", Tab.Tracks.name().toLowerCase());
                break;
            case Saved:
                mCurrentTabFragment = new DownloadedAdvsFragment();
                AppSettings.setStringValue(getContext(), "profileTab", Tab.Saved.name().toLowerCase());
                break;
        }
        if (mCurrentTabFragment != null) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.tab_content_frame, mCurrentTabFragment).commit();
            // commit() is asynchronous, so the new tab fragment receives the user before its
            // transaction runs.
            mCurrentTabFragment.setUi(getCurrentUser());
        }
    }

    public void setCurrentUser(User user) {
        // A null user is ignored and the previous user stays shown.
        if (user == null) {
            return;
        }
        mCurrentUser = user;
        boolean viewingOtherUser = isViewingOtherUser(user);
        shareLocationUserName.setText(user.getFullName());

        int numAdvsClimbed = user.getClaimedAdvsRealm().size();
        int numRoutesClimbed = user.getClaimedRoutesRealm().size();
        int numAdvsConfirmed = user.getConfirmedAdvsRealm().size();
        int numRoutesConfirmed = user.getConfirmedRoutesRealm().size();

        loadProfileImage();
        // Location settings are applied only when the user is the signed-in one.
        if (!viewingOtherUser) {
            setCurrentUserLocationSettingsUi();
        }

        // Keeps the open tab's content in step with the header.
        if (mCurrentTabFragment != null) {
            mCurrentTabFragment.setUi(user);
        }
    }

    public void setCurrentUserLocationSettingsUi() {
        if (getContext() == null) {
            return;
        }
    }

    public void setOtherUser(User user) {
        mCurrentUser = user;
        // The header and tab are updated first, then Other mode hides the edit-profile button.
        setCurrentUser(user);
        setMode(UserMode.Other);
        setSocialUi(user);
    }

    private void setSocialUi(User user) {
    }

    public void showAdventureDetail(Intent data, MainActivity mainActivity) {
        mainActivity.showAdventureDetailFromProfile(data);
    }

    /**
     * Me shows the edit-profile button and Other hides it.
     */
    private void setMode(UserMode mode) {
        currentMode = mode;
        switch (mode) {
            case Me:
                mEditProfileBtn.setVisibility(View.VISIBLE);
                break;
            case Other:
                mEditProfileBtn.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The edit-profile button listener is set only here, after initViews and setMode have run.
     */
    private void setOnClickListeners(View view) {
        view.findViewById(R.id.share_location_edit_profile_button).setOnClickListener(this);
    }

    private void showAddFriendMessage() {
        AddFriendMessageFragment addFriendMessageFragment = new AddFriendMessageFragment();
        addFriendMessageFragment.setGenericCallback(new GenericCallback() {
            @Override
            public void onModified() {
                setOtherUser(UserManager.getOtherUser());
            }
        });
        ((ProfileOthersActivity) getActivity()).setTopLevelFragment(addFriendMessageFragment);
    }
}

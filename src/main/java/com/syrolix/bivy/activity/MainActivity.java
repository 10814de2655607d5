/*
 * Runs the app's main screen: a map with stacked bottom sheets for the adventure search list, the
 * adventure detail and its bottom strip, and the tracking panel, plus a bottom navigation bar that
 * shows or hides the profile, groups, messages and device fragments above the map. onCreate builds
 * the views in a fixed order, registers the activity as a listener with AdventureQuery, UserTrack,
 * AdventureManager and BivyStickListeners, and handles deep links and notification intents;
 * onDestroy undoes those registrations. The selected tab is saved under the "currentTab" setting
 * in onPause and restored in initUi and onResume. Static fields hold a pending offline-map or
 * waypoint detail that other screens queue and onResume opens. onActivityResult routes login,
 * permission, scanner and SOS results by request code, and onBackPressed closes the topmost layer
 * before it lets the activity finish.
 */
package com.syrolix.bivy.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import biz.laenger.android.vpbs.ViewPagerBottomSheetBehavior;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.bivystick.BivyStickConnectFragment;
import com.syrolix.bivy.activity.bivystick.BivyStickCreditPromptActivity;
import com.syrolix.bivy.activity.offlinemap.OfflineMapDetailsFragment;
import com.syrolix.bivy.activity.offlinemap.OfflineMapListItem;
import com.syrolix.bivy.activity.offlinemap.OfflineMapsActivity;
import com.syrolix.bivy.api.AdApi;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.BivyGateApi;
import com.syrolix.bivy.api.adventureload.LocalDataBaseManager;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.app.CrashRecovery;
import com.syrolix.bivy.bluetooth.BivyStickBleManager;
import com.syrolix.bivy.bluetooth.BivyStickDeviceData;
import com.syrolix.bivy.bluetooth.BivyStickDeviceScannerKt;
import com.syrolix.bivy.bluetooth.BivyStickListener;
import com.syrolix.bivy.bluetooth.BivyStickListeners;
import com.syrolix.bivy.bluetooth.BivyStickScannerActivity;
import com.syrolix.bivy.bluetooth.BivyStickState;
import com.syrolix.bivy.bluetooth.BivyStickSyncServiceKt;
import com.syrolix.bivy.bluetooth.BivyStickUtilsKt;
import com.syrolix.bivy.bluetooth.BivyStickVersion;
import com.syrolix.bivy.bluetooth.BlueToothConnection;
import com.syrolix.bivy.bluetooth.BluetoothState;
import com.syrolix.bivy.bluetooth.managers.BivyStickSosManager;
import com.syrolix.bivy.fragment.AdvTypeSelectorFragment;
import com.syrolix.bivy.fragment.CommunityFragment;
import com.syrolix.bivy.fragment.FragmentStack;
import com.syrolix.bivy.fragment.LocationSettingsFragment;
import com.syrolix.bivy.fragment.ProfileFragment;
import com.syrolix.bivy.fragment.SearchFragment;
import com.syrolix.bivy.fragment.SettingsActivity;
import com.syrolix.bivy.fragment.TrackFragment;
import com.syrolix.bivy.fragment.WaypointDetailFragment;
import com.syrolix.bivy.fragment.adventuredetail.AdventureDetailBottomFragment;
import com.syrolix.bivy.fragment.adventuredetail.AdventureDetailFragment;
import com.syrolix.bivy.fragment.map.MapController;
import com.syrolix.bivy.fragment.map.MapFragment;
import com.syrolix.bivy.fragment.map.MapSettingsFragment;
import com.syrolix.bivy.fragment.utils.NavigationUtilsKt;
import com.syrolix.bivy.gog.Group;
import com.syrolix.bivy.gog.GroupManager;
import com.syrolix.bivy.google.AnalyticsManager;
import com.syrolix.bivy.groups.GroupsFragment;
import com.syrolix.bivy.helper.AdvScrollChangeListener;
import com.syrolix.bivy.helper.AdventureListRecyclerAdapter;
import com.syrolix.bivy.helper.ApiAccountsManager;
import com.syrolix.bivy.helper.DeviceHelper;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.FormatHelper;
import com.syrolix.bivy.helper.MessageManager;
import com.syrolix.bivy.helper.NotificationHelper;
import com.syrolix.bivy.helper.RateTheAppHelper;
import com.syrolix.bivy.helper.UiHelper;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.helper.adventure.AdventureManager;
import com.syrolix.bivy.helper.adventure.AdventureSearchService;
import com.syrolix.bivy.helper.adventure.RouteManager;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.Ad;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.AdventureDetails;
import com.syrolix.bivy.model.AdventureQuery;
import com.syrolix.bivy.model.Comment;
import com.syrolix.bivy.model.CurrentActiveAdventureData;
import com.syrolix.bivy.model.Message;
import com.syrolix.bivy.model.Route;
import com.syrolix.bivy.model.Trail;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.service.LocationServiceManager;
import com.syrolix.bivy.track.LocationGrantRequester;
import com.syrolix.bivy.track.TrackManager;
import com.syrolix.bivy.track.UserTrack;
import com.syrolix.bivy.view.BivyStickStatusOverlay;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Implements the listener interfaces whose callbacks are registered in onCreate, initBivystickIcon
 * and initBivyStickManager, so query results, track changes, adventure details and Bluetooth
 * device events all arrive here and usually end in updateUi.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, AdventureQuery.AdventureQueryListener, UserTrack.UserTrackListener, AdventureManager.AdventureManagerListener, SettingsActivity.OnUnitsChangedListener, ComponentCallbacks2, BivyStickListener {


    /**
     * Static handle on the running instance. It is set in onCreate only after the duplicate-launch
     * check passes and is cleared in onDestroy, so it is null before creation and after teardown,
     * and any reader must check for null.
     */
    public static MainActivity sMainActivity;

    /**
     * When this extra is on the launch intent, checkIfIsTracking opens the tracking panel, and the
     * marker toggle treats the screen as tracking even if no track is running.
     */
    public static final String EXTRA_OPEN_TRACK_FRAGMENT = "EXTRA_OPEN_TRACK_FRAGMENT";
    /**
     * While the launch intent carries this extra, neither a tab switch nor a back press closes an
     * open adventure detail, and back does not step the map camera back.
     */
    public static final String EXTRA_SHOW_ADV_DETAIL = "EXTRA_SHOW_ADV_DETAIL";
    /**
     * Key of the string that onCreate hands to handleDeepLink; onCreate tests the literal
     * "DEEP_LINK_URI_EXTRA", which has the same value.
     */
    public static final String DEEP_LINK_URI_EXTRA = "DEEP_LINK_URI_EXTRA";

    private static final String FRAGMENT_TAG_START_SCREEN = "FRAGMENT_TAG_START_SCREEN";
    private static final String FRAGMENT_TAG_LIST_FRAGMENT = "adventure_list_fragment";
    private static final String FRAGMENT_TAG_MAP_FRAGMENT = "map_fragment";
    private static final String TAG = "MainActivity";
    public static final int tabResizeAnimationDuration = 300;

    /**
     * Offline-map detail queued by showMapDetailOnActivate. onResume opens it while it is
     * non-null, and showMapDetail sets it back to null so the detail opens only once.
     */
    private static OfflineMapListItem sMapListItem;
    /**
     * Remembers that the queued map detail came from the offline-map list, so hideMapDetail
     * reopens that list when the detail closes.
     */
    private static boolean sMapFromMapList;

    /**
     * Waypoint queued by showWaypointDetailOnActivate; 0 means nothing is pending, and
     * showWaypointDetail resets it to 0 once the detail is shown.
     */
    private static long sWaypointId;
    /**
     * Adventure to reopen when the waypoint detail closes; 0 means none. handleHideWaypointDetail
     * uses it ahead of sWaypointFromWaypointList and then clears it.
     */
    private static long sWaypointAdvId;
    /**
     * When set, closing a waypoint detail returns to the waypoint list; handleHideWaypointDetail
     * clears it after it is used.
     */
    private static boolean sWaypointFromWaypointList;

    /**
     * Request codes for startActivityForResult. onActivityResult tests them in separate if blocks
     * rather than an else chain, so each value must stay distinct from the others, from the codes
     * owned by LocationSettingsFragment and BivyStickDeviceScannerKt, and from the literal 98 it
     * also matches.
     */
    private static final int ROUTE_WALL_DETAILS_REQUEST_CODE = 10;
    private static final int LOGIN_FOR_MESSAGES_REQUEST_CODE = 11;
    public static final int BLUETOOTH_REQUEST_CODE = 12;
    private static final int REQUEST_SOS_ACTIVE = 13;
    public static final int REQUEST_CREATE_WAYPOINT_ACTIVITY = 14;
    public static final int REQUEST_SETTINGS_ACTIVITY = 15;
    public static final int REQUEST_GROUPS_ACTIVITY = 16;
    private static final int LOGIN_FIRST_TIME_RESULT_CODE = 8;
    private static final int LOGIN_FOR_PROFILE_REQUEST_CODE = 1;
    private static final int LOGIN_FOR_TRACK_REQUEST_CODE = 2;
    private static final int LOGIN_FOR_CLAIM_REQUEST_CODE = 5;
    private static final int LOGIN_FOR_BOOKMARK_REQUEST_CODE = 6;
    private static final int SHOW_PROFILE_LOGIN_REQUEST_CODE = 7;
    private static final int LOGIN_FOR_GROUP_REQUEST_CODE = 17;
    private static final int LOGIN_FOR_COMMUNITY_REQUEST_CODE = 9;

    /**
     * Two-state toggle for the locate-me button. False makes the next press centre on the user and
     * set it; true makes the next press fit the current group, when there is one, and clear it.
     */
    private boolean mLocateGroup = false;

    /**
     * Value of mCurrentTab that updateTabFragmentHelper switches on; only Search and Track produce
     * a fragment there.
     */
    public enum Tab {
        Search, Track, Settings, Profile
    }

    /**
     * isListNotOpen compares mMainView with List, and while the two are equal onBackPressed
     * consumes every back press instead of finishing.
     */
    public enum MainView {
        List, Map
    }

    /**
     * Callback for the keyboard watcher in initKeyboardStateListener, called only when the
     * estimated keyboard visibility flips.
     */
    public interface KeyboardVisiblityListener {
        void keyboardVisiblityChanged(boolean visible);
    }

    private String bottomNavigationLastVisibleFragmentTag = "";

    /**
     * Set by showTrackingAndStartRecord. The next back press that reaches the tracking branch
     * clears it instead of collapsing the tracking sheet, and leaving AdvTypeSelectorFragment also
     * clears it.
     */
    private boolean mCloseTrackingOnBackFlag;
    /**
     * Default peek height of the search sheet, in pixels. It starts at 315 and is replaced by
     * setSearchPeekHeight; showSearchAndRecordBtn, updateSearchViewPeak and hideAdventureDetail
     * fall back to it.
     */
    private int mSearchViewPeakHeightPx = 315;
    /**
     * Set when an adventure detail is opened from the signed-in user's profile. Closing the detail
     * by hideAdventureDetail or by back then returns to the profile tab, unless
     * mGoBackToOtherProfile is set.
     */
    private boolean mGoBackToProfile;
    /**
     * Set when an adventure detail is opened from another user's profile. onBackPressed then
     * reopens that user's profile through Utils.openOtherUserProfile; a tab change, or a back
     * press handled by a higher layer, clears it.
     */
    private boolean mGoBackToOtherProfile;
    private List<Ad> mAds = null;
    /**
     * Created together with the adapter on each adventure result change; updateAdvList pushes new
     * pages through it, so it has to exist before updateAdvList can do anything.
     */
    private AdvScrollChangeListener mAdvScrollListener;
    private NestedScrollView mMainSearchWrapper;
    private ViewPagerBottomSheetBehavior<NestedScrollView> mMainSearchBehavior;
    private boolean showCurrentUserProfile;
    private boolean returnToHome = false;
    /**
     * Makes sure onResume attaches its adventure result listener only once per activity instance.
     */
    private boolean shouldUpdateAdventure = true;
    private int lastSelectedTab = 0;
    /**
     * Set by findAnAdventure after it raises the search peek to half the screen. The next state
     * change other than collapsed puts back the default peek and clears the flag, and
     * setSearchPeekHeight leaves the peek alone while the flag is set.
     */
    private boolean mShrinkBackSearchFromFindAnAdventureClick;
    /**
     * Built in onCreate, registered for "broadcast_message" in onResume and unregistered in
     * onPause, so dialogs from it appear only while the activity is in the foreground.
     */
    private BroadcastReceiver mMessageReceiver;
    private boolean returnToLastSelectedTab = false;
    /**
     * Tab name read from the "currentTab" setting, one of "map", "profile", "messages", "stick" or
     * "groups"; any other value falls back to the map.
     */
    private String mCurrentMenuTab;
    private BottomNavigationView bottomNavigation;
    /**
     * Arguments to hand to messagesFragment the next time the messages item is selected. The
     * navigation listener uses them once and then sets the field back to null.
     */
    private Bundle messagesFragmentExtraBundle = null;

    public interface TabChangeListener {
        void onChangedToTab(Tab tab);
    }

    private Tab mCurrentTab;
    private MainView mMainView;
    private LinearLayout mSettingsHeader;

    private NestedScrollView mTrackFragmentScrollView;
    private NestedScrollView mDetailScrollView;
    private NestedScrollView mFloatingApplyClearNestedScrollView;
    /**
     * Peek height of the detail sheet measured by setDetailPhotoHeight. It stays 0 until that
     * runs, and showAdventureDetail then uses 268 dp.
     */
    private int mDetailPeekHeight;
    private View mDetailViewBottom;
    private BottomSheetBehavior mBottomSheetBehaviorAdvDetailBottom;
    private ViewPagerBottomSheetBehavior mBottomSheetBehaviorAdvDetail;
    private ViewPagerBottomSheetBehavior mTrackFragmentBottomSheetBehaviour;
    private View recordBtn;
    private View mLocateMeBtn;
    private View mShowMapSettingsBtn;
    private View mSharingText;

    private FrameLayout mTabContentFrame;
    private View mTabButtonContainer;
    /**
     * When set, showAdventureDetail removes the current FragmentStack fragment before it opens the
     * detail.
     */
    private boolean mTabOpen;
    private int mTabHeightTrack;
    /**
     * True while a detail opened with the list view active is showing; the detail sheet callbacks
     * and onBackPressed clear it when the detail closes.
     */
    private boolean mAdventureDetailPresentedFromList;
    /**
     * The one AdventureManager of this screen. Both detail fragments receive it through
     * setAdventureManager, and this activity is registered as its listener, so detail and trail
     * results come back to onAdventureDetailsReady and onAdventureTrailReady.
     */
    private AdventureManager mAdventureManager = new AdventureManager();
    /**
     * Last tracking peek height given to setTrackingPeekHeight; showTrackFragment applies it again
     * each time the panel opens.
     */
    private int mTrackingPeekHeight;
    private ImageView mSettingsNotification;
    private View mMarkerOnOffBtn;

    private ArrayList<KeyboardVisiblityListener> mKeyboardVisiblityListeners = new ArrayList<>();
    /**
     * Last visibility sent to listeners. It starts false, so the first notification is sent only
     * once the keyboard is judged visible.
     */
    private boolean mKeyboardVisible;
    private LinearLayout mMainAdventureList;
    private AdventureListRecyclerAdapter mAventureListAdapter;
    private View mExpandView;
    private BivyStickStatusOverlay mBivyStickStatusOverlay;

    private View mWaypointsBtn;
    private View mOfflineMapsBtn;

    public Fragment mSearchFragment = null;
    /**
     * Non-null exactly while the tracking panel is open: showTrackFragment creates it and
     * closeTracking sets it back to null, and many methods test it to decide whether the search
     * sheet may come back.
     */
    public Fragment mTrackFragment = null;
    public Fragment mSettingsFragment = null;
    public Fragment mProfileFragment = null;
    public Fragment mCurrentFragment = null;
    /**
     * Start index of the first page of adventures that initAdapterIfNeeded and updateAdvList take
     * with subList(start, ADV_LIST_UPDATE_SIZE).
     */
    private int mAdventureSublistStartIndex;
    /**
     * Page size of the adventure list. With 12 results and a start index of 0, updateAdvList
     * passes indexes 0 to 4; with 3 results it passes all 3.
     */
    public static final int ADV_LIST_UPDATE_SIZE = 5;
    private BivyStickStatusOverlay mMapBivyStickStatusOverlay;
    private View mSosButton;

    /**
     * The four tab fragments are created once per activity, added in initFragments, and afterwards
     * only shown or hidden by setTabStateFragment, so each keeps its state across tab switches.
     */
    private GroupsFragment groupsFragment = new GroupsFragment();
    private BivyStickConnectFragment bivyStickConnectFragment = new BivyStickConnectFragment();
    private MessagesFragment messagesFragment = new MessagesFragment();
    private ProfileFragment profileFragment = new ProfileFragment();
    /**
     * Root content view, used as the anchor for the connect-failure Snackbar.
     */
    private View parent;

    /**
     * Clears the read flag of the first stored Message. Realm only allows writes inside a
     * transaction, hence the begin and commit around the setter.
     */
    private void markFirstMessageUnread() {
        Message message = AppRealm.getRealm().where(Message.class).findFirst();
        AppRealm.getRealm().beginTransaction();
        message.setRead(false);
        AppRealm.getRealm().commitTransaction();
    }

    /**
     * Waits ten seconds, marks the first message unread and posts a messaging notification, which
     * exercises the badge and the notification path of onNewIntent.
     */
    private void testNotificationMessages() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                markFirstMessageUnread();
                NotificationHelper.showNotification(MainActivity.this, NotificationHelper.MESSAGING_NOTIFICATION, "Test", "test", 1452738716312226600L);
            }
        }, 10000);

    }

    /**
     * Finds both device status overlays and gives them one shared click handler. It also registers
     * this activity with mAdventureManager and reads the track tab height, and it must run before
     * updateUi, which writes to the overlays.
     */
    private void initBivystickIcon(){
        mAdventureManager.addListener(this);
        mTabHeightTrack = (int) getResources().getDimension(R.dimen.tab_height_track_full);
        mBivyStickStatusOverlay = findViewById(R.id.bivy_stick_overlay);
        mMapBivyStickStatusOverlay = findViewById(R.id.map_bivy_stick_status_overlay);

        // The map overlay is shown only when a device id has been stored under "BIVYSTICK_ID";
        // notifyBivyStickRegistered shows it later once registration succeeds.
        if(AppSettings.getString(this, "BIVYSTICK_ID", null) != null){
            mMapBivyStickStatusOverlay.setVisibility(View.VISIBLE);
        }else {
            mMapBivyStickStatusOverlay.setVisibility(View.GONE);
        }

        mMapBivyStickStatusOverlay.updateStyle(false);

       // A tap starts the connection flow only when no device is connected; while one is connected
       // the tap does nothing.
       View.OnClickListener handleBivyStickIconClick = v -> {
           if (!BlueToothConnection.INSTANCE.isConnected()){
               connectToBivyStick();
           }
       };

        mBivyStickStatusOverlay.setOnClickListener(handleBivyStickIconClick);
        mMapBivyStickStatusOverlay.setOnClickListener(handleBivyStickIconClick);
    }
    /**
     * The settings badge is shown only when the firmware-update flag is set and the connected
     * device reports BIVY_STICK_V2; firmwareUpdateChanged applies the same test later. A tap opens
     * SettingsActivity for a result, and onActivityResult sends the user to the map if they come
     * back logged out.
     */
    private void initSettingsIcon() {
        mSettingsHeader = findViewById(R.id.settings_header);
        mSettingsNotification = findViewById(R.id.settings_notification);
        if(AppSettings.getBoolean(this, "BIVYSTICK_FIRMWARE_UPDATE", false) && BivyStickDeviceData.INSTANCE.getConnectedBivyStickVersion() != null && BivyStickDeviceData.INSTANCE.getConnectedBivyStickVersion() == BivyStickVersion.BIVY_STICK_V2){
            mSettingsNotification.setVisibility(View.VISIBLE);
        }else{
            mSettingsNotification.setVisibility(View.GONE);
        }
        View.OnClickListener onSettingsTabClicked = view -> {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivityForResult(intent, REQUEST_SETTINGS_ACTIVITY);
        };
        mSettingsHeader.setOnClickListener(onSettingsTabClicked);
    }

    /**
     * Copies the incoming configuration and pins fontScale to 1.0, so text in this activity keeps
     * its designed size whatever the system font-size setting is, while the incoming context's own
     * configuration stays untouched.
     */
    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        Configuration overrideConfiguration = new Configuration(
                newBase.getResources().getConfiguration());
        overrideConfiguration.fontScale = 1.0f;
        applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Estimates whether the soft keyboard is open by comparing the root view height with the
     * visible window frame on every global layout. For example, at density 3.0 the 148 dp
     * threshold is 444 px; with a root of 2400 px and a visible frame from 0 to 1500 the
     * difference is 900 px, so the keyboard counts as shown.
     */
    private void initKeyboardStateListener() {
        final View parentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.
                OnGlobalLayoutListener() {
            private final int estimatedKeyboardDP = 48 + 100;
            private final Rect rect = new Rect();

            @Override
            public void onGlobalLayout() {
                int estimatedKeyboardHeight = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, estimatedKeyboardDP, parentView.getResources().getDisplayMetrics());

                parentView.getWindowVisibleDisplayFrame(rect);
                int rootViewHeight = parentView.getRootView().getHeight();
                int heightDiff = rootViewHeight - (rect.bottom - rect.top);
                boolean isShown = heightDiff >= estimatedKeyboardHeight;

                // Layout passes happen often, so listeners hear only real changes, never the same
                // state twice in a row.
                if (isShown == mKeyboardVisible) {
                    return;
                }

                mKeyboardVisible = isShown;

                for (KeyboardVisiblityListener listener : mKeyboardVisiblityListeners) {
                    listener.keyboardVisiblityChanged(mKeyboardVisible);
                }
            }
        });
    }

    /**
     * ArrayList.remove drops the first matching entry only, so a listener added twice must be
     * removed twice.
     */
    public void removeKeyboardVisiblityListener(KeyboardVisiblityListener listener) {
        mKeyboardVisiblityListeners.remove(listener);
    }

    /**
     * Duplicates are not filtered, so a listener added twice is notified twice per change.
     */
    public void addKeyboardVisiblityListener(KeyboardVisiblityListener listener) {
        mKeyboardVisiblityListeners.add(listener);
    }

    /**
     * Posted so mDetailViewBottom has been measured before its height is read. The stored peek is
     * the photo height plus the bottom strip, for example 600 + 180 = 780 px, and the next
     * showAdventureDetail uses it.
     */
    public void setDetailPhotoHeight(int measuredHeight) {
        mDetailViewBottom.post(new Runnable() {
            @Override
            public void run() {
                setDetailPeekHeight(measuredHeight + mDetailViewBottom.getMeasuredHeight());
            }
        });
    }

    private void setDetailPeekHeight(int peekHeight) {
        mDetailPeekHeight = peekHeight;
    }

    /**
     * Stores the height for showTrackFragment and applies it right away, so initTrackFragmentUi
     * must already have created the behaviour.
     */
    public void setTrackingPeekHeight(int peekHeight) {
        mTrackingPeekHeight = peekHeight;

        getTrackFragmentBottomSheetBehaviour().setPeekHeight(peekHeight);
    }

    /**
     * Replaces whatever fragment is in the top-layer profile container, with no back stack entry.
     */
    public void setTopLevelFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.top_layer_fragment_wrapper_profile_frag, fragment)
                .commit();
    }

    /**
     * Returns null for a null activity. The formula reduces to half the bottom sheet height minus
     * 40 dp: with a sheet of 800 px on a density-2 screen, 400 − 80 gives 320 px.
     */
    public static Float calculateKeyboardOffset(MainActivity activity) {
        if (activity == null) {
            return null;
        }
        int bottomSheetHeight = activity.getBottomSheetHeight();
        float screenHeight = DeviceHelper.INSTANCE.getScreenHeight(activity);
        return screenHeight / 2.0f - (DeviceHelper.INSTANCE.getScreenHeight(activity) - bottomSheetHeight) / 2.0f
                - Utils.dpToPx(40, activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // sMainActivity is assigned after this check, so an abandoned launch leaves it pointing
        // at the running instance.
        if (Utils.handleMultipleActivityLaunch(this)) return;
        sMainActivity = this;

        // The layout must be inflated before any findViewById below; initKeyboardStateListener
        // reads the first child of the content view.
        setContentView(R.layout.activity_main);

        initKeyboardStateListener();

        parent = findViewById(R.id.main_content);

        checkNotificationPermission();
        // permitAll turns off every StrictMode thread check, so disk and network calls made on the
        // main thread by the setup below raise no policy penalty.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .permitAll().build());

        // FragmentStack has to know its two containers before initUi runs, because tab navigation
        // and detail handling remove fragments through it.
        FragmentStack.init(this, R.id.top_layer_fragment_wrapper, R.id.top_layer_overlay_fragment_wrapper);

        // Read before initUi, which uses it to reselect the tab saved by onPause.
        mCurrentMenuTab = AppSettings.getString(this, "currentTab", "map");

        initUi();

        AdventureSearchService.INSTANCE.initData();

        // Registered after initUi so the callbacks, which call updateUi and updateAdvList, find
        // the views and bottom sheets already built.
        AdventureQuery.getInstance().addListener(this);
        UserTrack.getInstance().addListener(this);

        // May show the resume-recording dialog; choosing yes calls showTracking, which needs the
        // tracking sheet from initUi.
        checkCrashRecovery();


        // Loads the deal-of-the-day ads; if the adventure adapter does not exist yet when they
        // arrive, the ads are not put into the list here.
        apiCall(AdApi.getDotdAds(()-> {
            if (mAventureListAdapter != null) {
                mAventureListAdapter.initListAds();
            }
        }));

        // Opens the tracking panel for the EXTRA_OPEN_TRACK_FRAGMENT extra or for a track that is
        // still running or paused.
        checkIfIsTracking();
        handleStartScreenFunc();
        // Deep links are handled after initUi because they move the map and fill in the search
        // fragment found in the layout.
        if (getIntent().hasExtra("DEEP_LINK_URI_EXTRA")) {
            try {
                handleDeepLink(getIntent().getStringExtra(DEEP_LINK_URI_EXTRA));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }


        // Only builds the receiver; onResume registers it.
        initNotifificationMessageHandler();
        // Records that the app has completed a first launch.
        AppSettings.setBooleanValue(this, "NOT_FIRST_RUN", true);

        LocalDataBaseManager.INSTANCE.scheduleDatabaseUpdate();
        LocationServiceManager.getInstance().initialize(getApplicationContext());
        checkForegroundLocationPermissions();
        initBivyStickManager();

        // Runs the launch intent through the same notification routing as later intents, so a
        // notification tap that cold-starts the app still opens messages or weather.
        onNewIntent(getIntent());
        ApiAccountsManager.init();
        // The connectivity filter built below is not registered with any receiver in this method.
        checkBatterySettings();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        GroupManager.init();
        MessageManager.init();

        //check markers state
        if (AppSettings.getBoolean(this, "markersOn", true)) {
            // Puts the marker button icon and the search sheet in line with the saved "markersOn"
            // value before the user sees the screen.
            mMarkerOnOffBtn.setBackground(getResources().getDrawable(R.drawable.hidepins));
            showSearchAndAdjustIcons();
        }else{
            mMarkerOnOffBtn.setBackground(getResources().getDrawable(R.drawable.map_search));
            hideSearchAndAdjustIcons();
        }
        // Requests the user's search data; both callbacks are empty, so the result does not change
        // this screen.
        BivyGateApi.INSTANCE.getUserSearchData(MainActivity.this, new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(@Nullable Boolean sent) {
            }

            @Override
            public void onFailure(@Nullable Throwable throwable) {
            }
        });
    }

    /**
     * Checks Bluetooth permissions, registers this activity for device callbacks, and starts
     * discovery and connection when no device is connected. A SecurityException from these calls
     * is caught and ignored, so creation carries on without a device.
     */
    private void initBivyStickManager() {
        checkBluetoothPermissions();
        try {
            BivyStickBleManager bivyStickBleManager = BivyStickBleManager.INSTANCE;
            BivyStickListeners.INSTANCE.addListener(this);
            if (bivyStickBleManager.getBivyStickState() != BivyStickState.STATE_CONNECTED) {
                Log.d(TAG, "Auto scanning&connect bivy stick device.");
                bivyStickBleManager.discoverAndConnectDevice(null);
            }
        } catch (SecurityException e) {
        }
    }

    /**
     * Reached from a status overlay tap while no device is connected. When a permission is
     * missing, this call only makes the request and returns without opening the scanner.
     */
    private void connectToBivyStick() {
        LocationGrantRequester requester = LocationGrantRequester.INSTANCE;
        // Bluetooth scan and connect permissions are checked before foreground location. The
        // scanner's result comes back under BIVYSTICK_SCAN_REQUEST_CODE.
        if (!requester.hasBluetoothScanAndConnectPermissions(this)) {
            requester.requestPermission(this, LocationGrantRequester.PERMISSION_REQUEST_BLE_SCAN_AND_CONNECT, true);
            return;
        }
        if (requester.hasForegroundPermissions(this)) {
            startActivityForResult(new Intent(this, BivyStickScannerActivity.class), BivyStickDeviceScannerKt.BIVYSTICK_SCAN_REQUEST_CODE);
        } else {
            requester.requestPermission(this, LocationGrantRequester.PERMISSION_REQUEST_LOCATION_BLE, true);
        }
    }

    /**
     * Called at the end of onResume; opens the connection-lost screen when BluetoothState has a
     * pending warning.
     */
    private void checkBluetoothConnectionLost() {
        BluetoothState bluetoothState = BluetoothState.INSTANCE;
        if (bluetoothState.getInitiateWarning()) {
            bluetoothState.createBluetoothConnectionLostActivity();
        }
    }

    /**
     * Shows each "message" extra it receives in an OK dialog over this activity.
     */
    private void initNotifificationMessageHandler() {
        mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String message = intent.getStringExtra("message");
                DialogHelper.createOk(MainActivity.this, message, "Bivy Notification");
            }
        };

    }


    /**
     * Offers to resume a track recovered after a crash. The dialog cannot be dismissed without a
     * choice: "No" resets the recovery data and removes tracks with no trail ids when the user is
     * synced, and "Yes" restores the track and opens the tracking panel.
     */
    private void checkCrashRecovery() {
        if (CrashRecovery.getInstance().checkRecoveryAvailable()) {
            CurrentActiveAdventureData uncompletedTrackingAdventure = CrashRecovery.getInstance().getCrashRecovery();

            String trackRecordMessage = "";

            // TRACK_TYPE_RECORD is resumed as recording and TRACK_TYPE_TRACK as tracking. Any other
            // type shows no dialog and keeps the recovery data.
            if (uncompletedTrackingAdventure.getTrackType() == UserTrack.TRACK_TYPE_RECORD) {
                trackRecordMessage = "It looks like Bivy may have crashed while you were recording.  Would you like to resume recording now?  The last point was saved at "
                        + FormatHelper.getDateFormatted(uncompletedTrackingAdventure.getLastPointSaveDate())
                        + " after recording for "
                        + FormatHelper.getElapsedTime(uncompletedTrackingAdventure.getRecordingSeconds())
                        + ".";
            } else if (uncompletedTrackingAdventure.getTrackType() == UserTrack.TRACK_TYPE_TRACK) {
                trackRecordMessage = "It looks like Bivy may have crashed while you were tracking.  Would you like to resume recording now?  The last point was saved at "
                        + FormatHelper.getDateFormatted(uncompletedTrackingAdventure.getLastPointSaveDate())
                        + " after tracking for "
                        + FormatHelper.getElapsedTime(uncompletedTrackingAdventure.getRecordingSeconds())
                        + ".";
            } else {
                return;
            }

            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("Resume Recording?")
                    .setMessage(trackRecordMessage)
                    .setCancelable(false)
                    .setNegativeButton(R.string.no, (dialog1, which) -> {
                        CrashRecovery.getInstance().reset();

                        TrackManager.getInstance().cleanTracksWithNoTrailIdsIfUserSynced();
                    })
                    .setPositiveButton(R.string.yes, (dialog12, which) -> {
                        CrashRecovery.getInstance().recover();
                        showTracking();
                    })
                    .show();
        }
    }

    /**
     * Called once during onCreate, after crash recovery may already have opened the panel.
     */
    private void checkIfIsTracking() {
        if (getIntent().hasExtra(EXTRA_OPEN_TRACK_FRAGMENT) || UserTrack.getInstance().isRunningOrPaused()) {
            showTracking();
        }
    }

    /**
     * The only start action handled is "OPEN_RECORD_ADV_EXTRA", which opens tracking through
     * showTrackingFirstTime; other values are ignored.
     */
    private void handleStartScreenFunc() {
        Intent intent = getIntent();
        if (intent.hasExtra("MAIN_ACTIVITY_START_ACTION_EXTRA")) {
            String startAction = intent.getStringExtra("MAIN_ACTIVITY_START_ACTION_EXTRA");
            if ("OPEN_RECORD_ADV_EXTRA".equals(startAction)) {
                showTrackingFirstTime();
            }
        }
    }

    /**
     * Each parameter is read from Utils.splitQuery as a list, so repeated keys give several
     * values. A failed number parse only skips that part of the link and does not stop the method.
     */
    private void handleDeepLink(String deepLink) throws UnsupportedEncodingException {
        // Map links carry lat/lng/zoom and search filters; other links end in "<slug>-<id>"

        boolean openedMap = false;
        boolean performedSearch = false;

        Map<String, List<String>> query = Utils.splitQuery(deepLink);

        List<String> lats    = query.get("lat");
        List<String> zooms   = query.get("zoom");
        List<String> lngs    = query.get("lng");
        if (lats != null && lngs != null) {
            try {
                // A missing or zero zoom becomes 10, so "lat=10&lng=20" opens at zoom 10. A bad
                // lat, lng or zoom throws NumberFormatException, which leaves openedMap false so
                // the slug branch below still runs.
                int zoom    = zooms != null ? Integer.parseInt(zooms.get(0)) : 0;
                if (zoom == 0) zoom = 10;
                double lng  = Double.parseDouble(lngs.get(0));
                double lat  = Double.parseDouble(lats.get(0));


                // The map is not ready while the activity is created, so its fragment keeps the
                // position for its style step, as it does a recovered camera.
                CurrentActiveAdventureData position = new CurrentActiveAdventureData();
                position.setMapLocation(lat, lng, zoom);
                ((MapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fragment)).recover(position);

                openedMap = true;
            } catch (NumberFormatException ignore) {}
        }

        // Ids that fail to parse are dropped one by one. Even when every id is dropped, the key's
        // presence sets openedMap and so skips the slug branch.
        List<String> advTypes = query.get("advTypes");
        if (advTypes != null) {
            List<Long> advTypesIds = new ArrayList<>();
            for (String advType : advTypes) {
                try {
                    advTypesIds.add(Long.parseLong(advType));
                } catch (Exception ignore) {}
            }

            getSearchFragment().setAdventureTypes(AdventureSearchService.INSTANCE.getAdventureTypesFromIds(advTypesIds));

            performedSearch = true;
            openedMap = true;
        }

        // Features are honoured only when advTypes is present as well.
        if (advTypes != null) {
            List<String> features = query.get("features");
            if (features != null) {
                List<Long> featuresIds = new ArrayList<>();
                for (String feature : features) {
                    try {
                        featuresIds.add(Long.parseLong(feature));
                    } catch (Exception ignore) {}
                }

                getSearchFragment().setFeatures(AdventureSearchService.INSTANCE.getFeaturesFromIds(featuresIds));

                performedSearch = true;
            }
        }

        // Difficulty needs exactly one adventure type and exactly two values. The upper bound is
        // passed one higher: "difficulty=2&difficulty=4" becomes setDifficulty(2, 5).
        if (advTypes != null && advTypes.size() == 1) {
            List<String> difficulty = query.get("difficulty");
            if (difficulty != null && difficulty.size() == 2) {
                int minDifficulty;
                int maxDifficulty;

                try {
                    minDifficulty = Integer.parseInt(difficulty.get(0));
                    maxDifficulty = Integer.parseInt(difficulty.get(1));

                    getSearchFragment().setDifficulty(minDifficulty, ++maxDifficulty);

                    performedSearch = true;
                } catch (Exception ignore) {}
            }
        }

        // Quality is also passed one higher, so quality=3 sets 4. It does not set performedSearch,
        // so a link carrying only quality stores the value but starts no search.
        List<String> quality = query.get("quality");
        if (quality != null) {
            try {
                int rating = Integer.parseInt(quality.get(0));

                getSearchFragment().setQualityRating(++rating);
            } catch (Exception ignore) {}
        }

        // One search runs after all filters are set, rather than one per filter.
        if (performedSearch) {
            getSearchFragment().triggerSearchAndUpdateSearchViewPeak();
        }

        // The id is the last dash-separated piece of the last path segment:
        // "adventures/lake-trail-123" gives "123". The keywords are searched in the whole link
        // with routes first, then adventures, then users; an id that does not parse or matches no
        // record opens nothing.
        if (!openedMap) {
            String[] components = deepLink.substring(deepLink.lastIndexOf('/') + 1).split("-");
            if (components.length > 0) {
                try {
                    String id = components[components.length - 1];

                    long longId = Long.parseLong(id);

                    if (deepLink.contains("routes")) {
                        Route route = AdventureQuery.getInstance().queryRouteById(longId);
                        if (route != null)
                            showRouteDetail(route);
                    } else if (deepLink.contains("adventures")) {
                        Adventure adventure = AdventureQuery.getInstance().queryAdventureById(longId);
                        if (adventure != null)
                            showAdventureDetail(adventure);
                    } else if (deepLink.contains("users")) {
                        Utils.openOtherUserProfile(longId, this, ProfileFragment.Tab.Stats);
                    }
                } catch (Exception ignored) {}
            }
        }
    }


    /**
     * Order matters: initBivystickIcon and initViews must run before updateBivyStickOverlay and
     * updateUi, which write to the overlays and the SOS button, and initFragments must add the tab
     * fragments before the saved tab is restored at the end.
     */
    @Override
    public void initUi() {
        super.initUi();
        initBivystickIcon();
        initSettingsIcon();
        initViews();
        initOnClickListeners();
        initSearchList();
        updateLocationUi();
        initDetailViewsIfNeeded();
        initTrackFragmentUi();

        updateBivyStickOverlay();

       bottomNavigation = findViewById(R.id.bottom_navigation);
        // Selected before the listener below is attached, so this only marks the item and runs
        // none of the tab logic.
        bottomNavigation.setSelectedItemId(R.id.profile);

        initFragments();

        // Called on every selection. Groups and profile first pass the login check; when the user
        // is not logged in, that call starts login for a result and returns false, none of the
        // later branches match, and returning false leaves the current item selected. The map
        // hides the navigation content and header so only the map shows.
        bottomNavigation.setOnNavigationItemSelectedListener(item -> {
            handleProfileVisibilityFromMap();
            updateMessageNotificationBadge();
            int menuId = item.getItemId();
            if (menuId == R.id.groups && Utils.isLoggedInElseLogInForResult(MainActivity.this, LOGIN_FOR_GROUP_REQUEST_CODE)) {
                setTabStateFragment(BottomNavBarState.GROUPS).commit();
                findViewById(R.id.content_navigation).setVisibility(View.VISIBLE);
                findViewById(R.id.header_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.settings_header).setVisibility(View.VISIBLE);
                return true;
            } else if (menuId == R.id.map) {
                setTabStateFragment(BottomNavBarState.MAP).commit();
                findViewById(R.id.content_navigation).setVisibility(View.GONE);
                findViewById(R.id.header_layout).setVisibility(View.GONE);
                return true;
            } else if (menuId == R.id.messages) {
                // The pending arguments are handed over once and then dropped.
                if (messagesFragmentExtraBundle != null) {
                    messagesFragment.setArguments(messagesFragmentExtraBundle);
                    messagesFragmentExtraBundle = null;
                }
                setTabStateFragment(BottomNavBarState.MESSAGES).commit();
                findViewById(R.id.content_navigation).setVisibility(View.VISIBLE);
                findViewById(R.id.header_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.settings_header).setVisibility(View.VISIBLE);
                return true;
            } else if (menuId == R.id.profile && Utils.isLoggedInElseLogInForResult(MainActivity.this, LOGIN_FOR_PROFILE_REQUEST_CODE)) {
                setTabStateFragment(BottomNavBarState.PROFILE).commit();
                findViewById(R.id.content_navigation).setVisibility(View.VISIBLE);
                findViewById(R.id.header_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.settings_header).setVisibility(View.VISIBLE);
                return true;
            } else if (menuId == R.id.stick) {
                setTabStateFragment(BottomNavBarState.BIVY_STICK).commit();
                findViewById(R.id.content_navigation).setVisibility(View.VISIBLE);
                findViewById(R.id.header_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.settings_header).setVisibility(View.VISIBLE);
                return true;
            }
            return false;
        });

        // Navigating triggers the listener above, so the restored tab shows the right fragment,
        // and an unknown saved name falls back to the map.
        if (mCurrentMenuTab != null && !mCurrentMenuTab.equals("map")) {
            if (mCurrentMenuTab.equals("profile")) {
                navigateToProfile();
            } else if (mCurrentMenuTab.equals("messages")) {
                navigateToMessagesScreen();
            } else if (mCurrentMenuTab.equals("stick")) {
                navigateToBivyStick();
            } else if (mCurrentMenuTab.equals("groups")) {
                navigateToGroups();
            }  else {
                navigateToMap();
            }
        }else {
            navigateToMap();
        }
    }

    /**
     * Finds the views the click listeners and updateUi depend on; the trailing updateUi needs
     * initBivystickIcon to have run first, because it writes to both status overlays.
     */
    private void initViews() {

        mTabContentFrame = findViewById(R.id.tab_content_frame);

        mDetailScrollView = findViewById(R.id.detail_view);
        mFloatingApplyClearNestedScrollView = findViewById(R.id.floating_apply_container);
        mDetailViewBottom = findViewById(R.id.detail_view_bottom);

        mShowMapSettingsBtn = findViewById(R.id.show_map_settings);
        mSharingText = findViewById(R.id.sharing_text);
        mLocateMeBtn = findViewById(R.id.locate_me_btn);
        recordBtn = findViewById(R.id.record_btn);
        mMainAdventureList = findViewById(R.id.main_adventure_list_ll);
        mExpandView = findViewById(R.id.list_bottom_padding);
        mSosButton = findViewById(R.id.button_sos_active);
        mMarkerOnOffBtn = findViewById(R.id.markers_on_off_button);
        mWaypointsBtn = findViewById(R.id.map_waypoint_icon);
        mOfflineMapsBtn = findViewById(R.id.map_offline_map_icon);

        updateUi();
    }

    public NestedScrollView getAdvDetailScrollView() {
        return mDetailScrollView;
    }

    /**
     * Every one of these buttons is dispatched by view id in onClick.
     */
    private void initOnClickListeners() {
        mShowMapSettingsBtn.setOnClickListener(this);
        mLocateMeBtn.setOnClickListener(this);
        mMarkerOnOffBtn.setOnClickListener(this);
        mWaypointsBtn.setOnClickListener(this);
        mOfflineMapsBtn.setOnClickListener(this);
        recordBtn.setOnClickListener(this);
        mSosButton.setOnClickListener(this);
    }

    /**
     * A collapse clears focus from the search field. Any other state undoes a findAnAdventure
     * enlargement once. When expanded, the record button hides if the sheet reaches the screen
     * height minus the button: on a 2000 px screen with a 150 px button, a sheet of 1850 px or
     * more hides it.
     */
    private void initSearchList() {
        mMainSearchWrapper = findViewById(R.id.main_search_wrapper);
        mMainSearchBehavior = ViewPagerBottomSheetBehavior.from(mMainSearchWrapper);
        mMainSearchBehavior.setPeekHeight(mSearchViewPeakHeightPx);

        mMainSearchBehavior.setBottomSheetCallback(new ViewPagerBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    getSearchFragment().clearSearchFocus();
                } else {
                    if (mShrinkBackSearchFromFindAnAdventureClick) {
                        getSearchViewBehavior().setPeekHeight(getDefaultSearchViewHeight());
                    }

                    mShrinkBackSearchFromFindAnAdventureClick = false;
                }

                if (newState == ViewPagerBottomSheetBehavior.STATE_EXPANDED) {
                    if (mMainSearchWrapper.getMeasuredHeight() >= DeviceHelper.INSTANCE.getScreenHeight(MainActivity.this) - recordBtn.getMeasuredHeight()) {
                        recordBtn.setVisibility(View.GONE);
                    } else {
                        recordBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    recordBtn.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Clears search focus only during a user drag, not while the sheet settles.
                if (getSearchViewBehavior().getState() == ViewPagerBottomSheetBehavior.STATE_DRAGGING) {
                    getSearchFragment().clearSearchFocus();
                }
            }
        });

        initAdapterIfNeeded();
    }

    /**
     * Returns if an adapter already exists. Otherwise the change listener stays attached and
     * builds a new adapter and scroll listener on every change of the async results. Up to five
     * results are passed as detached copies; with more than five, the live results from the start
     * index up to index 5 are passed instead.
     */
    private void initAdapterIfNeeded() {
        if (mAventureListAdapter != null) return;
        final MainActivity context = this;
        final RealmResults<Adventure> adventureList = AdventureQuery.getInstance().queryAsync();
        adventureList.addChangeListener(new RealmChangeListener<RealmResults<Adventure>>() {
            @Override
            public void onChange(RealmResults<Adventure> object) {
                List<Adventure> results = AppRealm.getRealm().copyFromRealm(object);

                if (adventureList.size() > ADV_LIST_UPDATE_SIZE) {
                    results = adventureList.subList(mAdventureSublistStartIndex, ADV_LIST_UPDATE_SIZE);
                }

                mAventureListAdapter = new AdventureListRecyclerAdapter(results, context, mMainSearchWrapper);

                mAdvScrollListener = new AdvScrollChangeListener(context, mMainAdventureList, mAventureListAdapter, AdvScrollChangeListener.Mode.Adventures);

                mMainSearchWrapper.setOnScrollChangeListener(mAdvScrollListener);
                AdventureQuery.getInstance().setmResults(results);
            }
        });
    }

    /**
     * Returns the stored default, not the peek height the behaviour currently has.
     */
    public int getDefaultSearchViewHeight() {
        return mSearchViewPeakHeightPx;
    }


    /**
     * Runs once; peek 0 while collapsed keeps both detail sheets hidden until showAdventureDetail
     * gives them a height. hideAdventureDetail zeroes the peek first, so a sheet settling with
     * peek 0 means the detail is closing, which hides the bottom strip and steps the camera back.
     */
    private void initDetailViewsIfNeeded() {
        if (mBottomSheetBehaviorAdvDetail != null) return;

        mBottomSheetBehaviorAdvDetail = ViewPagerBottomSheetBehavior.from(mDetailScrollView);
        mBottomSheetBehaviorAdvDetailBottom = BottomSheetBehavior.from(mDetailViewBottom);

        mBottomSheetBehaviorAdvDetail.setState(ViewPagerBottomSheetBehavior.STATE_COLLAPSED);
        mBottomSheetBehaviorAdvDetail.setPeekHeight(0);

        mBottomSheetBehaviorAdvDetailBottom.setState(ViewPagerBottomSheetBehavior.STATE_COLLAPSED);
        mBottomSheetBehaviorAdvDetailBottom.setPeekHeight(0);

        mBottomSheetBehaviorAdvDetail.setBottomSheetCallback(new ViewPagerBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_SETTLING && mBottomSheetBehaviorAdvDetail.getPeekHeight() == 0) {
                    hideAdventureDetailBottom();
                    backMapCameraPosition();
                }

                if (newState == ViewPagerBottomSheetBehavior.STATE_EXPANDED) {
                    showAdventureDetailBottom();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                // Once the sheet has fully slid out and settled collapsed, the detail is closed as
                // a whole.
                if (slideOffset <= 0 && mBottomSheetBehaviorAdvDetail.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    hideAdventureDetailCompletely();

                    if (mAdventureDetailPresentedFromList) mAdventureDetailPresentedFromList = false;
                }
            }
        });


        mBottomSheetBehaviorAdvDetailBottom.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // The bottom strip cannot be dragged or collapsed on its own: while the main
                // detail still has a peek height, either state is forced back to expanded.
                if(newState==BottomSheetBehavior.STATE_DRAGGING){
                    mBottomSheetBehaviorAdvDetailBottom.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
                if (newState == BottomSheetBehavior.STATE_COLLAPSED && mBottomSheetBehaviorAdvDetail.getPeekHeight() > 0){
                    mBottomSheetBehaviorAdvDetailBottom.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * The tracking sheet starts with a 100 dp peek, and its collapsed and expanded states are
     * passed on to TrackFragment so it can switch layouts.
     */
    private void initTrackFragmentUi() {
        mTrackFragmentScrollView = findViewById(R.id.track_fragment_wrapper);
        mTrackFragmentBottomSheetBehaviour = ViewPagerBottomSheetBehavior.from(mTrackFragmentScrollView);
        mTrackFragmentBottomSheetBehaviour.setPeekHeight(Utils.dpToPx(100, this));

        mTrackFragmentBottomSheetBehaviour.setBottomSheetCallback(new ViewPagerBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    if (mTrackFragment != null) {
                        ((TrackFragment) mTrackFragment).setExpandedView(false);
                    }
                }
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    if (mTrackFragment != null) {
                        ((TrackFragment) mTrackFragment).setExpandedView(true);
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
    }

    /**
     * Does nothing until a map controller exists; otherwise it restores the previous camera and
     * removes the trail line drawn for the closed detail.
     */
    private void backMapCameraPosition() {
        if (MapController.INSTANCE.getControllerInstance() != null) {
            MapController.INSTANCE.getControllerInstance().setPreviousCameraPosition();
            MapController.INSTANCE.getControllerInstance().getRenderer().clearTrailPolyLine();
        }
    }

    /**
     * Runs on every navigation selection: it drops the other-profile return target and closes an
     * open adventure detail, unless the launch intent asked for the detail to stay.
     */
    private void handleProfileVisibilityFromMap() {
        mGoBackToOtherProfile = false;
        if (isShowingAdventureDetail() && !getIntent().hasExtra(EXTRA_SHOW_ADV_DETAIL)) {
            Log.d(TAG, "Profile hideAdventureDetailCompletelyAndBackCamera 1");
            hideAdventureDetailCompletelyAndBackCamera();
        }
    }

    /**
     * True while either detail sheet is expanded.
     */
    private boolean isShowingAdventureDetail() {
        // This checks sheet state, while isShowingAdventureDetails checks
        // peek height instead.
        return mBottomSheetBehaviorAdvDetail.getState() == BottomSheetBehavior.STATE_EXPANDED || mBottomSheetBehaviorAdvDetailBottom.getState() == BottomSheetBehavior.STATE_EXPANDED;
    }

    /**
     * True unless mMainView is List.
     */
    private boolean isListNotOpen() {
        return mMainView != MainView.List;
    }

    /**
     * Does nothing until the first async result has created the adapter. Five or more results pass
     * the first page from the start index up to index 5, fewer pass the whole list, and true
     * clears the list first, so each call replaces it.
     */
    public void updateAdvList(List<Adventure> adventureList) {
        if (mAventureListAdapter != null) {

            if (adventureList.size() >= ADV_LIST_UPDATE_SIZE) {
                mAdvScrollListener.addToAdventureListAndShouldClear(adventureList.subList(mAdventureSublistStartIndex, ADV_LIST_UPDATE_SIZE), true);
            }

            else {
                mAdvScrollListener.addToAdventureListAndShouldClear(adventureList, true);
            }
        }
    }

    /**
     * Selecting the item runs the navigation listener, which swaps the fragments. The tab name is
     * saved straight away, whether or not the listener accepted the selection.
     */
    public void navigateToMap() {
        checkForegroundLocationPermissions();
        bottomNavigation.setSelectedItemId(R.id.map);
        AppSettings.setStringValue(this,"currentTab","map");
    }
    public void navigateToBivyStick() {
        bottomNavigation.setSelectedItemId(R.id.stick);
        AppSettings.setStringValue(this,"currentTab","stick");
    }

    public void navigateToProfile() {
        bottomNavigation.setSelectedItemId(R.id.profile);
        AppSettings.setStringValue(this,"currentTab","profile");
    }


    /**
     * The only navigate method with a null check, so it does nothing if called before initUi has
     * found the navigation bar.
     */
    public void navigateToMessagesScreen() {
        if (bottomNavigation != null) {
            bottomNavigation.setSelectedItemId(R.id.messages);
            AppSettings.setStringValue(this,"currentTab","messages");
        }
    }
    public void navigateToGroups() {
        bottomNavigation.setSelectedItemId(R.id.groups);
        AppSettings.setStringValue(this,"currentTab","groups");
    }
    /**
     * All four tab fragments share one container and are added in a single transaction; the
     * PROFILE state then hides the other three. initUi selects profile to match this starting
     * state.
     */
    private void initFragments() {
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.content_navigation, bivyStickConnectFragment, BivyStickConnectFragment.TAG)
                .add(R.id.content_navigation, profileFragment, ProfileFragment.TAG)
                .add(R.id.content_navigation, groupsFragment, groupsFragment.getTag())
                .add(R.id.content_navigation, messagesFragment, MessagesFragment.TAG)
                .commit();
        setTabStateFragment(BottomNavBarState.PROFILE).commit();
    }

    /**
     * Pops the whole back stack first, so no tab keeps history from another. The transaction comes
     * back uncommitted, so callers must commit it. MAP hides all four fragments to uncover the map
     * beneath and also checks location permission.
     */
    private FragmentTransaction setTabStateFragment(BottomNavBarState currentState) {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (currentState) {
            case PROFILE:
                transaction.show(profileFragment);
                transaction.hide(groupsFragment);
                transaction.hide(bivyStickConnectFragment);
                transaction.hide(messagesFragment);
                break;
            case MAP:
                checkForegroundLocationPermissions();
                transaction.hide(groupsFragment);
                transaction.hide(bivyStickConnectFragment);
                transaction.hide(profileFragment);
                transaction.hide(messagesFragment);
                break;
            case BIVY_STICK:
                transaction.hide(groupsFragment);
                transaction.show(bivyStickConnectFragment);
                transaction.hide(profileFragment);
                transaction.hide(messagesFragment);
                break;
            case GROUPS:
                transaction.show(groupsFragment);
                transaction.hide(bivyStickConnectFragment);
                transaction.hide(profileFragment);
                transaction.hide(messagesFragment);
                break;
            case MESSAGES:
                transaction.hide(groupsFragment);
                transaction.hide(bivyStickConnectFragment);
                transaction.hide(profileFragment);
                transaction.show(messagesFragment);
                break;
        }
        return transaction;
    }

    /**
     * Search gets a new SearchFragment each time while Track reuses the existing one.
     * commitAllowingStateLoss avoids an exception when this runs after state has been saved;
     * Settings and Profile leave the frame and mCurrentFragment unchanged.
     */
    private void updateTabFragmentHelper() {
        Fragment fragment = null;
        String fragmentTag = "";
        switch (mCurrentTab) {
            case Search:
                fragment = new SearchFragment();
                mSearchFragment = fragment;
                fragmentTag = "search_fragment_id";
                break;
            case Track:
                if (mTrackFragment == null) {
                    mTrackFragment = new TrackFragment();
                }
                fragment = mTrackFragment;
                fragmentTag = "track_fragment_id";
                break;
            default:
                break;
        }
        if (fragment != null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.tab_content_frame, fragment, fragmentTag)
                    .commitAllowingStateLoss();
            mCurrentFragment = fragment;
        }
    }

    /**
     * Each request code has its own if block rather than an else chain, so one result can match
     * more than one block; SHOW_PROFILE_LOGIN_REQUEST_CODE is handled by two of them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This result is read only on RESULT_OK. EXTRA_RESULT RESULT_ENABLED turns
        // BIVY_STICK_TRACKING_LOCATION on, and any other value, including a missing extra
        // (RESULT_CANCELLED), turns it off.
        if (requestCode == LocationSettingsFragment.REQUEST_BIVYSTICK_TRACKING_SHARING) {
            if (resultCode == Activity.RESULT_OK) {
                int selectedValue = data.getIntExtra(BivyStickCreditPromptActivity.EXTRA_RESULT, BivyStickCreditPromptActivity.RESULT_CANCELLED);
                if (selectedValue == BivyStickCreditPromptActivity.RESULT_ENABLED) {
                    AppSettings.setBooleanValue(this, "BIVY_STICK_TRACKING_LOCATION", true);
                } else {
                    AppSettings.setBooleanValue(this, "BIVY_STICK_TRACKING_LOCATION", false);
                }
            }
        }

        // A waypoint was created, so the search sheet and record button are hidden.
        if (requestCode == REQUEST_CREATE_WAYPOINT_ACTIVITY && resultCode == RESULT_OK) {
            showSearchAndRecordBtn(false);
        }
        // On a cancelled or failed login the map is selected, so the bar does not stay on a tab
        // the user could not open.
        if (requestCode == LOGIN_FOR_PROFILE_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                showProfileAndHideDetails();
            } else {
                navigateToMap();
            }
        }

        // Refreshes the groups list and shows a modal "Loading..." dialog for a fixed second
        // before opening the groups tab; the delay does not wait for the refresh to finish.
        if (requestCode == LOGIN_FOR_GROUP_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                GroupManager.refreshMyGroups();
                final ProgressDialog progressDialog = new ProgressDialog(MainActivity.this, Utils.getProgressDialogTheme());
                progressDialog.setTitle("");
                progressDialog.setMessage("Loading...");
                progressDialog.setCancelable(false);
                progressDialog.show();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        navigateToGroups();
                    }
                }, 1000);
            } else {
                navigateToMap();
            }
        }

        // Bluetooth was turned on through enableBluetooth, so discovery and connection start
        // again.
        if (requestCode == BLUETOOTH_REQUEST_CODE && resultCode == RESULT_OK) {
            BivyStickBleManager.INSTANCE.discoverAndConnectDevice(null);
        }
        // BIVYSTICK_SCAN_REQUEST_CODE is the scanner started by connectToBivyStick. Registration
        // starts only when the scanner reports BLUETOOTH_SCAN_RESULT true. A missing intent counts
        // as no result.
        if (requestCode == BivyStickDeviceScannerKt.BIVYSTICK_SCAN_REQUEST_CODE) {
            if (data != null && data.getBooleanExtra("BLUETOOTH_SCAN_RESULT", false)) {
                BivyStickBleManager.INSTANCE.startRegisterBivyStick();
            }
        }
        if (requestCode == LOGIN_FOR_COMMUNITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                showCommunity();
            }
        }

        // After a successful login the map is selected before the tracking panel opens over it.
        if (requestCode == LOGIN_FOR_TRACK_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                bottomNavigation.setSelectedItemId(R.id.map);
                showTracking();
            }
        }

        // SHOW_MY_PROFILE_EXTRA takes priority over ADV_ID. An adventure reached this way marks
        // the other-profile return target, so back reopens that profile.
        if ((requestCode == LOGIN_FOR_CLAIM_REQUEST_CODE) || (requestCode == SHOW_PROFILE_LOGIN_REQUEST_CODE) || (requestCode == 98)) {
            if (resultCode == RESULT_OK) {
                returnToHome = false;
                if (data.hasExtra("SHOW_MY_PROFILE_EXTRA")) {
                    showProfileAndHideDetails();
                } else if (data.hasExtra("ADV_ID")) {
                    returnToLastSelectedTab =false;
                    mGoBackToOtherProfile = true;
                    showAdventureDetailFromProfile(data);
                }
            }
        }

        // showCommunity also starts CommunityActivity under this code, so its results arrive here.
        // ADV_ID opens that adventure; Latitude moves the map to the given point at zoom 10, with
        // a missing Longitude read as 0.
        if (requestCode == LOGIN_FOR_BOOKMARK_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                returnToHome = false;
                if (data.hasExtra("ADV_ID")) {
                    showAdventure(data);
                    mGoBackToOtherProfile = true;
                }
                if (data.hasExtra("Latitude")) {
                    double lat = data.getDoubleExtra("Latitude", 0);
                    double lon = data.getDoubleExtra("Longitude", 0);
                    MapController.INSTANCE.getControllerInstance().setLatLongZoom(lat, lon, 10);
                    navigateToMap();
                    mGoBackToOtherProfile = true;
                }

            }
        }
        // Second block for this code; it returns early when no user is signed in.
        if (requestCode == SHOW_PROFILE_LOGIN_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (UserManager.getCurrentUser() == null) return;

                showProfileAndHideDetails();
            }
        }
        // A WALL_ID_EXTRA of 0, or a missing one, opens nothing.
        if (requestCode == ROUTE_WALL_DETAILS_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {

                long claimedId = data.getLongExtra("WALL_ID_EXTRA", 0);
                if (claimedId != 0)
                    showAdventureDetail(AdventureQuery.getInstance().queryAdventureById(claimedId));

            }
        }

        if (requestCode == LOGIN_FOR_MESSAGES_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (UserManager.getCurrentUser() == null) return;
                navigateToMessagesScreen();
            }
        }

        // Only the first true flag is acted on, in the order messages, SOS, cancel SOS.
        if (requestCode == REQUEST_SOS_ACTIVE) {
            if (resultCode == RESULT_OK) {
                if (data.getBooleanExtra("EXTRA_SHOW_MESSAGES", false)) {
                    navigateToMessagesScreen();
                } else if (data.getBooleanExtra("EXTRA_SHOW_SOS", false)) {
                    openSos(true);
                } else if (data.getBooleanExtra("EXTRA_SHOW_SOS_CANCEL", false)) {
                    openCancelSos();
                }
            }

        }

        // Leaving settings logged out returns to the map.
        if (requestCode == REQUEST_SETTINGS_ACTIVITY && UserManager.getCurrentUser() == null)
            navigateToMap();

        // Any result from the groups screen, OK or not, returns to the groups tab.
        if(requestCode==REQUEST_GROUPS_ACTIVITY) {
            navigateToGroups();
        }
    }

    /**
     * Checks the device connection, then compares the current time with a fixed epoch-millisecond
     * constant; before that instant a warning dialog must be acknowledged first, and its OK button
     * continues to showSOSAfterCheck.
     */
    public void openSos(boolean passthrough) {
        BivyStickUtilsKt.checkBivyStickConnection(this.getApplicationContext());

        Date cDate = new Date();
        long sosAvailableTime = 1545393600000L;


        Log.v(TAG, "curdate" + cDate.getTime());
        Log.v(TAG, "comp date" + sosAvailableTime);
        if (cDate.getTime() < sosAvailableTime) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this, Utils.getDialogTheme());
            dialog.setTitle("SOS May Not be Available");
            dialog.setMessage("SOS may not be currently available. It will be available by December 21. If you do not have service you may be receiving this in error - try anyway.");
            dialog.setCancelable(false);
            dialog.setPositiveButton("OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int buttonId) {
                            dialog.cancel();
                            showSOSAfterCheck(passthrough);
                        }
                    });
            AlertDialog alert = dialog.create();
            alert.show();
        } else {
            showSOSAfterCheck(passthrough);
        }
    }

    /**
     * With passthrough, or when no SOS has been started, the user confirms before SosActivity
     * opens; when an SOS is already started, SosActiveActivity opens directly. Both report back
     * under REQUEST_SOS_ACTIVE.
     */
    private void showSOSAfterCheck(boolean passthrough) {
        final BivyStickSosManager sosManager = BivyStickSosManager.INSTANCE;
        if (passthrough || sosManager.getSosState(MainActivity.this) != BivyStickState.SOS_STATE_INITIATED.getValue()) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(MainActivity.this, Utils.getDialogTheme());
            dialog.setTitle("Entering SOS Screen");
            dialog.setMessage("This is for emergencies only.  Are you sure you want to continue?");
            dialog.setCancelable(false);
            dialog.setPositiveButton("Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int buttonId) {
                            // Action for 'Yes' Button

                            Intent intent = new Intent(MainActivity.this, SosActivity.class);
                            startActivityForResult(intent, REQUEST_SOS_ACTIVE);
                        }
                    });

            dialog.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int buttonId) {
                            // Action for 'NO' Button
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = dialog.create();
            alert.show();
        } else {
            Intent intent = new Intent(this, SosActiveActivity.class);
            startActivityForResult(intent, REQUEST_SOS_ACTIVE);
        }
    }

    /**
     * Started without a result, so nothing here reacts when it closes.
     */
    public void openCancelSos() {
        Intent intent = new Intent(MainActivity.this, SOSCancelActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A launch abandoned as a duplicate never built its UI and owns none of the shared state.
        if (bottomNavigation == null) return;
        // Teardown mirrors onCreate: it stops the sync service, clears its notifications, shuts
        // down location updates, unregisters each listener, releases FragmentStack and clears the
        // static handle.
        BivyStickSyncServiceKt.stopBivyStickSyncService();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancels the sync and firmware-update notifications.
        notificationManager.cancel(BivyStickSyncServiceKt.BIVY_STICK_SYNC_NOTIFICATION_ID);
        notificationManager.cancel(BivyStickSyncServiceKt.BIVY_STICK_UPDATE_FIRMWARE_NOTIFICATION_ID);

        LocationServiceManager.getInstance().shutdown();
        mAdventureManager.removeListener(this);
        UserTrack.getInstance().removeListener(this);
        AdventureQuery.getInstance().removeListener(this);
        BivyStickListeners.INSTANCE.removeListener(this);
        FragmentStack.release();
        sMainActivity = null;
    }

    /**
     * updateUi includes updateSosButton, so a change in SOS state is reflected on the button.
     */
    @Override
    public void onSosChanged() {
        updateUi();
    }

    /**
     * The button shows only while an SOS is started and not being cancelled, so a cancel in
     * progress hides it before the state changes.
     */
    private void updateSosButton() {
        final boolean isCancelling = AppSettings.getBoolean(MainActivity.this, "BIVY_STICK_SOS_IS_CANCELLING", false);
        final BivyStickSosManager sosManager = BivyStickSosManager.INSTANCE;
        int sosState = sosManager.getSosState(MainActivity.this);
        boolean showSos = (sosState == BivyStickState.SOS_STATE_INITIATED.getValue()) && !isCancelling;

        mSosButton.setVisibility(showSos ? View.VISIBLE : View.GONE);
    }

    /**
     * Common refresh used by most listener callbacks; it needs the overlays and SOS button found
     * during initUi.
     */
    @Override
    public void updateUi() {
        super.updateUi();
        updateLocationUi();
        updateBivyStickOverlay();
        updateSosButton();

    }

    private void updateBivyStickOverlay() {
        signalStrengthChanged();
        batteryStatusChanged();
    }

    /**
     * Answers from getResources(), the resources built with the font-scale override applied in
     * attachBaseContext.
     */
    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    public void updateLocationUi() {
        final User user = UserManager.getCurrentUser(AppRealm.getRealm());
        if (user != null) {
            boolean isLocationVisible = user.isLocationVisible();
        }
    }


    /**
     * Always stores the value, but applies it only when no tracking panel is open, no
     * findAnAdventure enlargement is active and markers are on, so it never reveals a hidden
     * search sheet.
     */
    public void setSearchPeekHeight(int peekHeight) {
        mSearchViewPeakHeightPx = peekHeight;

        if (mTrackFragment == null && !mShrinkBackSearchFromFindAnAdventureClick && AppSettings.getBoolean(MainActivity.this, "markersOn", true)){
            getSearchViewBehavior().setPeekHeight(peekHeight);
        }
    }

    /**
     * Every button in initOnClickListeners is dispatched here by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_sos_active:
                openSos(false);
                break;
            // First press: closes any waypoint overlay, centres on the user and sets mLocateGroup.
            // Next press with a current group: fits the camera to the group bounds with 200, 400,
            // 200, 400 px padding, or locates the user if that fails, then clears the flag. Next
            // press with no group: locates the user again and leaves the flag set.
            case R.id.locate_me_btn:
                if (mLocateGroup && GroupManager.getGroup(GroupManager.sCurrentGroupId) != null) {
                    Group group = GroupManager.getGroup(GroupManager.sCurrentGroupId);
                    if (group != null) {
                        try {
                            CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(group.getGroupBounds(), 200, 400, 200, 400);
                            if (MapController.INSTANCE.getControllerInstance() != null) {
                                MapController.INSTANCE.getControllerInstance().moveCamera(cu);
                            }
                        }catch (Exception e) {
                            if (MapController.INSTANCE.getControllerInstance() != null) {
                                hideWaypointDetailCompletelyAndBackCamera();
                                MapController.INSTANCE.getControllerInstance().locateMe(MainActivity.this);
                            }
                        }

                    }
                    mLocateGroup = false;

                }else {
                    if (MapController.INSTANCE.getControllerInstance() != null) {
                        hideWaypointDetailCompletelyAndBackCamera();
                        MapController.INSTANCE.getControllerInstance().locateMe(MainActivity.this);
                        mLocateGroup = true;
                    }
                }
                break;
            // Offline maps open only when that feature is enabled for the user or a device is
            // connected.
            case R.id.map_offline_map_icon:
                if (NavigationUtilsKt.isOfflineMapsOrWeatherEnable(this) || BivyStickUtilsKt.checkBivyStickConnection(this)) {
                    showOfflineMaps();
                }
                break;
            case R.id.map_waypoint_icon:
                showWaypoints();
                break;
            // Flips "markersOn", swaps the icon and shows or hides the search sheet; while
            // tracking, the search sheet stays hidden either way. The markers are then redrawn to
            // match.
            case R.id.markers_on_off_button:
                if (AppSettings.getBoolean(this, "markersOn", true)) {
                    AppSettings.setBooleanValue(this, "markersOn", false);
                    mMarkerOnOffBtn.setBackground(getResources().getDrawable(R.drawable.map_search));
                    hideSearchAndAdjustIcons();
                    if (getIntent().hasExtra(EXTRA_OPEN_TRACK_FRAGMENT) || UserTrack.getInstance().isRunningOrPaused()) {
                        showSearchAndRecordBtn(false);
                    }
                } else {
                    AppSettings.setBooleanValue(this, "markersOn", true);
                    mMarkerOnOffBtn.setBackground(getResources().getDrawable(R.drawable.hidepins));
                    if (!getIntent().hasExtra(EXTRA_OPEN_TRACK_FRAGMENT) && !UserTrack.getInstance().isRunningOrPaused()) {
                        showSearchAndAdjustIcons();
                    } else {
                        showSearchAndRecordBtn(false);
                    }
                }
                MapController.INSTANCE.getControllerInstance().updateMapMarkers();
                break;
            case R.id.record_btn:
                showTrackingAndStartRecord();
                break;
            // The map fragment becomes the listener for setting changes; without a map fragment no
            // overlay is shown.
            case R.id.show_map_settings:
                MapSettingsFragment mapSettingsFragment = new MapSettingsFragment();
                Fragment mapFragment = getSupportFragmentManager().findFragmentById(R.id.map_fragment);
                if (mapFragment != null) {
                    mapSettingsFragment.setListener((MapFragment) mapFragment);
                    FragmentStack.setOverlayFragment(mapSettingsFragment);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Saves the current peek so hideAdventureDetail can restore it; a peek of 0 while collapsed
     * hides the sheet entirely.
     */
    private void hideSearch() {
        mLastSearchHeightBeforeHidden = getSearchViewBehavior().getPeekHeight();
        getSearchViewBehavior().setPeekHeight(0);
        getSearchViewBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * 0 means no height was saved, and hideAdventureDetail then uses the default peek.
     */
    private int mLastSearchHeightBeforeHidden;

    /**
     * Clears the stacked fragment, switches to the map and opens the adventure given as ADV_ID,
     * read as 0 when missing. An unknown id shows a "Could not find" dialog and logs the id to
     * Crashlytics.
     */
    private void showAdventure(Intent intent) {
        FragmentStack.removeFragment();
        navigateToMap();
        long advId = intent.getLongExtra("ADV_ID", 0);
        Adventure adventure = AdventureQuery.getInstance().queryAdventureById(advId);
        if (adventure != null) {
            showAdventureDetail(adventure);
        } else {
            DialogHelper.createOk(this, "Could not find that adventure", "Sorry");
            FirebaseCrashlytics.getInstance().log("Could not find Adv when opening detail: " + advId);
        }
    }

    /**
     * Hands the shared manager to the bottom fragment; peek 0 with the expanded state shows the
     * strip at full height.
     */
    private void showAdventureDetailBottom() {
        ((AdventureDetailBottomFragment) getSupportFragmentManager().findFragmentById(R.id.detail_fragment_bottom))
                .setAdventureManager(mAdventureManager);
        mBottomSheetBehaviorAdvDetailBottom.setPeekHeight(0);
        mBottomSheetBehaviorAdvDetailBottom.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Static so other screens can queue a map detail without a reference to this activity;
     * onResume opens it.
     */
    public static void showMapDetailOnActivate(OfflineMapListItem mapListItem, boolean mapFromMapList) {
        sMapListItem = mapListItem;
        sMapFromMapList = mapFromMapList;
    }

    /**
     * Resets the adventure id, so closing this waypoint returns to the list or to nothing.
     */
    public static void showWaypointDetailOnActivate(long waypointId, boolean waypointFromWaypointList) {
        sWaypointId = waypointId;
        sWaypointAdvId = 0;
        sWaypointFromWaypointList = waypointFromWaypointList;
    }

    /**
     * Clears mGoBackToProfile so later closes do not navigate to the profile again, then selects
     * the profile tab.
     */
    private void showProfile(ProfileFragment.Tab tab) {
        mGoBackToProfile = false;
        navigateToProfile();
    }

    /**
     * Posts to the UI thread, so it can be called from any thread; true shows a red badge on the
     * messages item and false removes it.
     */
    private void setMessagesNotificationBadge(boolean show) {
        runOnUiThread(() -> {
            if (show) {
                BadgeDrawable badge = bottomNavigation.getOrCreateBadge(R.id.messages);
                badge.setBackgroundColor(Color.RED);
                badge.setVisible(true);
            } else {
                bottomNavigation.removeBadge(R.id.messages);
            }
        });
    }

    /**
     * A null or empty result expands the list padding to 400 dp so the sheet keeps room; any
     * results restore the standard padding.
     */
    @Override
    public void adventureQueryResultsUpdated(List<Adventure> adventures) {
        updateUi();
        updateAdvList(adventures);
        if (adventures != null) {
            if (adventures.size() > 0) {
                expandListPadding(false);
            } else {
                expandListPadding(true);
            }
        } else {
            expandListPadding(true);
        }
    }

    /**
     * Maps the raw level onto 0 to 5 bars for both overlays: 7 gives 5, 3 gives 3, and anything
     * below 1, including negatives, gives 0.
     */
    @Override
    public void batteryStatusChanged() {
        int batteryLevel = BivyStickDeviceData.INSTANCE.getBatteryLevel();
        Log.d(TAG, "BatteryStatusChanged from MAIN ACTIVITY. Status:" + batteryLevel);
        if (batteryLevel >= 5) {
            mBivyStickStatusOverlay.setBatteryLevel(5);
            mMapBivyStickStatusOverlay.setBatteryLevel(5);
        } else if (batteryLevel >= 4) {
            mBivyStickStatusOverlay.setBatteryLevel(4);
            mMapBivyStickStatusOverlay.setBatteryLevel(4);
        } else if (batteryLevel >= 3) {
            mBivyStickStatusOverlay.setBatteryLevel(3);
            mMapBivyStickStatusOverlay.setBatteryLevel(3);
        } else if (batteryLevel >= 2) {
            mBivyStickStatusOverlay.setBatteryLevel(2);
            mMapBivyStickStatusOverlay.setBatteryLevel(2);
        } else if (batteryLevel >= 1) {
            mBivyStickStatusOverlay.setBatteryLevel(1);
            mMapBivyStickStatusOverlay.setBatteryLevel(1);
        } else {
            mBivyStickStatusOverlay.setBatteryLevel(0);
            mMapBivyStickStatusOverlay.setBatteryLevel(0);
        }
    }

    /**
     * Stops the track timer and resets UserTrack, brings the search sheet back, collapses and
     * hides the tracking sheet with a zero peek, steps the camera back and clears both line
     * layers. mTrackFragment is set to null last because other methods read it as "tracking open".
     */
    public void closeTracking() {
        if (mTrackFragment != null) {
            ((TrackFragment) mTrackFragment).endUpdateVarsTimer();
        }
        UserTrack.getInstance().reset();
        if (AppSettings.getBoolean(this, "markersOn", true)) {
            showSearchAndAdjustIcons();
        }
        showSearchAndRecordBtn(true);
        getTrackFragmentBottomSheetBehaviour().setState(BottomSheetBehavior.STATE_COLLAPSED);
        mTrackFragmentScrollView.setVisibility(View.GONE);
        getTrackFragmentBottomSheetBehaviour().setPeekHeight(0);
        if (MapController.INSTANCE.getControllerInstance() != null) {
            MapController.INSTANCE.getControllerInstance().setPreviousCameraPosition();
            MapController.INSTANCE.getControllerInstance().getRenderer().clearTrackedPolyLine();
            MapController.INSTANCE.getControllerInstance().getRenderer().clearTrailPolyLine();
        }
        mTrackFragment = null;
    }

    /**
     * Collapses the sheet and scrolls its content to the top. The posted scrollTo repeats the
     * reset after the current frame.
     */
    public void collapseSearch() {
        getSearchViewBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
        mMainSearchWrapper.setScrollY(0);
        mMainSearchWrapper.smoothScrollBy(0, 0);
        mMainSearchWrapper.post(() -> mMainSearchWrapper.scrollTo(0, 0));
    }

    /**
     * On Android 12 and later the system enable prompt needs BLUETOOTH_CONNECT, so without it only
     * the permission is requested. An OK result comes back as BLUETOOTH_REQUEST_CODE and restarts
     * discovery.
     */
    @Override
    public void enableBluetooth() {
        Intent enableBtIntent = new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && ContextCompat.checkSelfPermission(this, "android.permission.BLUETOOTH_CONNECT") != PackageManager.PERMISSION_GRANTED) {
            LocationGrantRequester.INSTANCE.requestPermission(this, LocationGrantRequester.PERMISSION_REQUEST_BLE_SCAN_AND_CONNECT, true);
            return;
        }
        startActivityForResult(enableBtIntent, BLUETOOTH_REQUEST_CODE);
    }

    /**
     * 400 dp when empty, otherwise the search_bottom_padding dimension; callers decide which by
     * the result count.
     */
    public void expandListPadding(boolean expand) {
        int height = expand ? Utils.dpToPx(400, this) : (int) getResources().getDimension(R.dimen.search_bottom_padding);
        ViewGroup.LayoutParams layoutParams = mExpandView.getLayoutParams();
        layoutParams.height = height;
        mExpandView.setLayoutParams(layoutParams);
    }

    public void expandSearchView() {
        ViewPagerBottomSheetBehavior searchViewBehavior = getSearchViewBehavior();
        if (searchViewBehavior != null) {
            searchViewBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /**
     * Clears both fragment layers and raises the search peek to half the screen, so a 2000 px
     * screen gives 1000 px. The flag makes the next expand or drag put back the default.
     */
    public void findAnAdventure() {
        FragmentStack.removeFragment();
        FragmentStack.removeOverlayFragment();
        getSearchViewBehavior().setPeekHeight((int) (DeviceHelper.INSTANCE.getScreenHeight(this) / 2.0f));
        mShrinkBackSearchFromFindAnAdventureClick = true;
    }

    /**
     * Same test as initSettingsIcon, applied again whenever the firmware state changes.
     */
    @Override
    public void firmwareUpdateChanged() {
        if (AppSettings.getBoolean(this, "BIVYSTICK_FIRMWARE_UPDATE", false)
                && BivyStickDeviceData.INSTANCE.getConnectedBivyStickVersion() != null
                && BivyStickDeviceData.INSTANCE.getConnectedBivyStickVersion() == BivyStickVersion.BIVY_STICK_V2) {
            mSettingsNotification.setVisibility(View.VISIBLE);
            return;
        }
        mSettingsNotification.setVisibility(View.GONE);
    }

    public ViewPagerBottomSheetBehavior getAdvDetailBehaviour() {
        return mBottomSheetBehaviorAdvDetail;
    }

    public View getAdvDetailBottomView() {
        return mDetailViewBottom;
    }

    public AdventureManager getAdventureManager() {
        return mAdventureManager;
    }

    /**
     * Height covering the map from below: an expanded tracking panel gives its view height, an
     * open but not expanded one gives its peek; otherwise a collapsed search sheet gives its peek,
     * an expanded one its full height, and 0 if no wrapper exists.
     */
    public int getBottomSheetHeight() {
        ViewPagerBottomSheetBehavior trackBehaviour = getTrackFragmentBottomSheetBehaviour();
        if (mTrackFragment != null && trackBehaviour != null) {
            if (getTrackFragmentBottomSheetBehaviour().getState() == BottomSheetBehavior.STATE_EXPANDED) {
                View trackView = mTrackFragment.getView();
                if (trackView != null) {
                    return trackView.getHeight();
                }
            }
            return getTrackFragmentBottomSheetBehaviour().getPeekHeight();
        }
        if (getSearchViewBehavior().getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            return getSearchViewBehavior().getPeekHeight();
        }
        if (mMainSearchWrapper != null) {
            return mMainSearchWrapper.getHeight();
        }
        return 0;
    }

    /**
     * An unrecognised item id maps to PROFILE, the state initFragments starts in.
     */
    public BottomNavBarState getCurrentSelectedTabState() {
        switch (bottomNavigation.getSelectedItemId()) {
            case R.id.groups:
                return BottomNavBarState.GROUPS;
            case R.id.map:
                return BottomNavBarState.MAP;
            case R.id.messages:
                return BottomNavBarState.MESSAGES;
            case R.id.profile:
                return BottomNavBarState.PROFILE;
            case R.id.stick:
                return BottomNavBarState.BIVY_STICK;
            default:
                return BottomNavBarState.PROFILE;
        }
    }

    public Tab getCurrentTab() {
        return mCurrentTab;
    }

    public View getFloatingApplyContainer() {
        return mFloatingApplyClearNestedScrollView;
    }

    /**
     * The search fragment comes from the layout, not from mSearchFragment, and is null if that
     * container holds nothing.
     */
    public SearchFragment getSearchFragment() {
        return (SearchFragment) getSupportFragmentManager().findFragmentById(R.id.main_search_fragment);
    }

    public ViewPagerBottomSheetBehavior getSearchViewBehavior() {
        return mMainSearchBehavior;
    }

    public TrackFragment getTrackFragment() {
        return (TrackFragment) mTrackFragment;
    }

    public ViewPagerBottomSheetBehavior getTrackFragmentBottomSheetBehaviour() {
        return mTrackFragmentBottomSheetBehaviour;
    }

    public int getTrackTabHeight() {
        return mTabHeightTrack;
    }

    /**
     * Returning to an adventure takes priority over returning to the waypoint list; each target is
     * cleared once used, so it is revisited only once.
     */
    public void handleHideWaypointDetail() {
        if (sWaypointAdvId != 0) {
            showAdventureDetail(AdventureQuery.getInstance().queryAdventureById(sWaypointAdvId));
            sWaypointAdvId = 0;
        } else if (sWaypointFromWaypointList) {
            returnToHome = true;
            sWaypointFromWaypointList = false;
            showWaypoints();
        }
    }

    /**
     * Returns to the profile only when the detail came from the user's own profile. Zeroing the
     * peek before collapsing is what the detail callback reads as closing. The search sheet comes
     * back only when not tracking and markers are on, at the saved height or else the default.
     */
    public void hideAdventureDetail() {
        if (mGoBackToProfile && !mGoBackToOtherProfile) {
            showProfile(ProfileFragment.Tab.Tracks);
        }
        mBottomSheetBehaviorAdvDetail.setPeekHeight(0);
        mBottomSheetBehaviorAdvDetail.setState(BottomSheetBehavior.STATE_COLLAPSED);
        if (mTrackFragment == null && AppSettings.getBoolean(this, "markersOn", true)) {
            getSearchViewBehavior().setPeekHeight(mLastSearchHeightBeforeHidden == 0 ? mSearchViewPeakHeightPx : mLastSearchHeightBeforeHidden);
            collapseSearch();
        }
    }

    public void hideAdventureDetailBottom() {
        mBottomSheetBehaviorAdvDetailBottom.setPeekHeight(0);
        mBottomSheetBehaviorAdvDetailBottom.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Closes both detail sheets but leaves the map camera where it is.
     */
    public void hideAdventureDetailCompletely() {
        hideAdventureDetail();
        hideAdventureDetailBottom();
    }

    public void hideAdventureDetailCompletelyAndBackCamera() {
        hideAdventureDetail();
        hideAdventureDetailBottom();
        backMapCameraPosition();
    }

    /**
     * INVISIBLE keeps the bar's space in the layout, so content does not shift.
     */
    public void hideBottomNavigation() {
        bottomNavigation.setVisibility(View.INVISIBLE);
    }

    /**
     * Removes the overlay, then reopens the offline-map list if the detail came from there.
     */
    public void hideMapDetail() {
        FragmentStack.removeOverlayFragment();
        if (sMapFromMapList) {
            sMapFromMapList = false;
            showOfflineMaps();
        }
    }

    /**
     * Uses a 20 dp bottom margin for the record button, compared with 80 dp in
     * showSearchAndAdjustIcons, because there is no sheet below it.
     */
    public void hideSearchAndAdjustIcons() {
        hideSearch();
        if (recordBtn.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) recordBtn.getLayoutParams()).setMargins(0, 0, 0,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics()));
            recordBtn.requestLayout();
        }
    }

    /**
     * The search sheet returns only when no track is running or paused.
     */
    public void hideWaypointDetailCompletelyAndBackCamera() {
        if (!UserTrack.getInstance().isRunningOrPaused()) {
            showSearchAndRecordBtn(true);
        }
        FragmentStack.removeOverlayFragment();
        backMapCameraPosition();
    }

    /**
     * Based on peek height: non-zero from showAdventureDetail until hideAdventureDetail zeroes it.
     */
    public boolean isShowingAdventureDetails() {
        return getAdvDetailBehaviour().getPeekHeight() != 0;
    }

    /**
     * Shows the map overlay on a successful registration; a false result leaves its visibility as
     * it is.
     */
    @Override
    public void notifyBivyStickRegistered(Boolean registered) {
        if (registered) {
            mMapBivyStickStatusOverlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAdventureDetailsReady(AdventureDetails adventureDetails) {
        updateUi();
    }

    /**
     * Counts as the user's own track when the adventure is local and not uploaded, or has a track
     * user id. A local, not-uploaded adventure gives true; an uploaded one with track user id 0
     * gives false.
     */
    @Override
    public void onAdventureTrailReady(Trail trail) {
        Trail currentTrail = mAdventureManager.getCurrentTrail();
        if (currentTrail != null) {
            Adventure currentAdventure = mAdventureManager.getCurrentAdventure();
            boolean isUserTrack = (currentAdventure.isLocal() && !currentAdventure.isUploaded()) || currentAdventure.getTrackUserId() != 0;
            if (MapController.INSTANCE.getControllerInstance() != null) {
                MapController.INSTANCE.getControllerInstance().getRenderer().renderTrailAndFitToMap(currentTrail, isUserTrack);
            }
        }
    }

    @Override
    public void onAdventureUpdated(Adventure adventure) {
        updateUi();
    }

    /**
     * Layers close from the top: overlay, stacked fragment, then the tracking panel, and one press
     * can close several of them. Only when none was open does back try the search sheet, profile
     * return targets, the detail, the list and the camera history, finishing the activity if
     * nothing handled it.
     */
    @Override
    public void onBackPressed() {
        boolean handled = false;
        if (FragmentStack.getOverlayFragment() != null) {
            Fragment overlayFragment = FragmentStack.getOverlayFragment();
            FragmentStack.removeOverlayFragment();
            if (overlayFragment instanceof WaypointDetailFragment) {
                handleHideWaypointDetail();
            }
            handled = true;
        }

        if (FragmentStack.getFragment() != null) {
            // Leaving the type selector drops the close-on-back flag, so the next back collapses
            // the tracking sheet as usual.
            if (mCloseTrackingOnBackFlag && FragmentStack.getFragment() instanceof AdvTypeSelectorFragment) {
                mCloseTrackingOnBackFlag = false;
            }
            if (FragmentStack.getFragment() instanceof ProfileFragment) {
                hideAdventureDetailCompletely();
            }
            FragmentStack.removeFragment();
            handled = true;
        }

        if (mTrackFragment != null) {
            if (isShowingAdventureDetails()) {
                hideAdventureDetailCompletelyAndBackCamera();
                UserTrack userTrack = UserTrack.getInstance();
                // For TRACK_TYPE_TRACK, closing the adventure detail re-draws the tracked adventure's
                // trail and re-centres on the user. This replaces the camera position that
                // hideAdventureDetailCompletelyAndBackCamera just restored.
                if (userTrack.getTrackType() == UserTrack.TRACK_TYPE_TRACK) {
                    if (MapController.INSTANCE.getControllerInstance() != null) {
                        MapController.INSTANCE.getControllerInstance().getRenderer().renderTrailAndFitToMap(
                                userTrack.getTrackingAdventure().getAdventureDetails().getTrail(), false);
                        MapController.INSTANCE.getControllerInstance().locateMe(this);
                    }
                }
            }
            // The first back press after showTrackingAndStartRecord uses up the flag and leaves
            // the sheet as it is.
            if (mCloseTrackingOnBackFlag) {
                mCloseTrackingOnBackFlag = false;
            } else {
                getTrackFragmentBottomSheetBehaviour().setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
            handled = true;
        }

        if (!handled) {
            if (getSearchViewBehavior().getState() == BottomSheetBehavior.STATE_EXPANDED) {
                collapseSearch();
                handled = true;
            }
            // With the own-profile return target set, the detail closes, and also opens the
            // profile tab when the other-profile flag is set as well.
            if (mGoBackToProfile && !handled) {
                hideAdventureDetailCompletelyAndBackCamera();
                if (mGoBackToOtherProfile) {
                    showProfile(null);
                }
                handled = true;
            }
            if (mGoBackToOtherProfile && !handled) {
                Utils.openOtherUserProfile(UserManager.getOtherUser().getUserId(), this, ProfileFragment.Tab.Tracks);
                mGoBackToOtherProfile = false;
                handled = true;
            }
            if (isShowingAdventureDetail() && !getIntent().hasExtra(EXTRA_SHOW_ADV_DETAIL)) {
                hideAdventureDetailCompletelyAndBackCamera();
                if (mAdventureDetailPresentedFromList) mAdventureDetailPresentedFromList = false;
                handled = true;
            }

            // With the list open, back is always consumed
            handled = !isListNotOpen() || handled;

            // Steps the camera back through its history; the return value says whether a previous
            // position existed, and if not the activity finishes.
            if (!handled) {
                MapFragment mapFragment = (MapFragment) getSupportFragmentManager().findFragmentById(R.id.map_fragment);
                if (mapFragment != null && !getIntent().hasExtra(EXTRA_SHOW_ADV_DETAIL)
                        && MapController.INSTANCE.getControllerInstance() != null) {
                    handled = MapController.INSTANCE.getControllerInstance().setPreviousCameraPosition();
                }
            }
        } else {
            // A higher layer handled the press, so the other-profile return target is dropped.
            mGoBackToOtherProfile = false;
        }

        if (!handled) {
            finish();
        }
    }

    /**
     * Reported by the device listener when no device was found.
     */
    @Override
    public void onConnectFailure() {
        Snackbar.make(parent, "No device found! Please try again.", Snackbar.LENGTH_SHORT).show();
    }

    /**
     * A missing NOTIFICATION_TYPE reads as 0 and matches neither type. A messaging notification
     * opens the messages tab and then the thread from EXTRA_MESSAGE_THREAD_ID, read as 0 when
     * missing.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Bundle extras = intent.getExtras();
        if (extras != null) {
            int notificationType = extras.getInt(NotificationHelper.NOTIFICATION_TYPE);
            if (notificationType == NotificationHelper.MESSAGING_NOTIFICATION) {
                navigateToMessagesScreen();
                messagesFragment.openThreadFromNotification(extras.getLong("EXTRA_MESSAGE_THREAD_ID"));
            } else if (notificationType == NotificationHelper.WEATHER_NOTIFICATION) {
                showWeather();
            }
        }
    }

    /**
     * Unregisters the receiver and saves the selected tab, which onResume and initUi read back.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mMessageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        }
        switch (bottomNavigation.getSelectedItemId()) {
            case R.id.groups:
                AppSettings.setStringValue(this, "currentTab", "groups");
                break;
            case R.id.map:
                AppSettings.setStringValue(this, "currentTab", "map");
                break;
            case R.id.messages:
                AppSettings.setStringValue(this, "currentTab", "messages");
                break;
            case R.id.profile:
                AppSettings.setStringValue(this, "currentTab", "profile");
                break;
            case R.id.stick:
                AppSettings.setStringValue(this, "currentTab", "stick");
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes the badge, attaches the results listener once, reselects the saved tab, registers
     * the receiver, marks the app foregrounded, then opens any queued map or waypoint detail and
     * checks for a lost connection.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateMessageNotificationBadge();
        if (shouldUpdateAdventure) {
            shouldUpdateAdventure = false;
            AdventureQuery.getInstance().queryAsync().addChangeListener(new RealmChangeListener<RealmResults<Adventure>>() {
                @Override
                public void onChange(RealmResults<Adventure> object) {
                    List<Adventure> results = AppRealm.getRealm().copyFromRealm(object);
                    adventureQueryResultsUpdated(results);
                    AdventureQuery.getInstance().setmResults(results);
                }
            });
        }

        mCurrentMenuTab = AppSettings.getString(this, "currentTab", "map");
        if (mCurrentMenuTab != null && !mCurrentMenuTab.equals("map")) {
            if (mCurrentMenuTab.equals("profile")) {
                navigateToProfile();
            } else if (mCurrentMenuTab.equals("messages")) {
                navigateToMessagesScreen();
            } else if (mCurrentMenuTab.equals("stick")) {
                navigateToBivyStick();
            } else if (mCurrentMenuTab.equals("groups")) {
                navigateToGroups();
            } else {
                navigateToMap();
            }
        } else {
            navigateToMap();
        }

        if (mMessageReceiver != null) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("broadcast_message"));
        }
        LocationServiceManager.getInstance().setAppState(LocationServiceManager.AppState.Foregrounded);
        updateUi();

        // Both queued details are checked on every resume; each show method clears its pending
        // field so it does not open again.
        if (sMapListItem != null) {
            showMapDetail(sMapListItem, sMapFromMapList);
        }
        if (sWaypointId != 0) {
            showWaypointDetail(sWaypointId, sWaypointAdvId, sWaypointFromWaypointList);
        }
        checkBluetoothConnectionLost();
    }

    /**
     * While running under memory pressure, Utils frees what it can; once in the background,
     * Fresco's image caches are cleared. Other levels, such as UI hidden, are ignored.
     */
    @Override
    public void onTrimMemory(int level) {
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE
                || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
                || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            Utils.freeSomeFreakinMemory();
        } else if (level == ComponentCallbacks2.TRIM_MEMORY_BACKGROUND
                || level == ComponentCallbacks2.TRIM_MEMORY_MODERATE
                || level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
            Fresco.getImagePipeline().clearCaches();
        }
    }

    /**
     * Each call starts a new async query and attaches a new listener that refills the list with
     * the reformatted results.
     */
    @Override
    public void onUnitsChanged() {
        AdventureQuery.getInstance().queryAsync().addChangeListener(new RealmChangeListener<RealmResults<Adventure>>() {
            @Override
            public void onChange(RealmResults<Adventure> object) {
                List<Adventure> results = AppRealm.getRealm().copyFromRealm(object);
                updateAdvList(results);
                AdventureQuery.getInstance().setmResults(results);
            }
        });
    }

    /**
     * After refreshing the overlays, the airplane-mode tip is shown on connection at most once per
     * fixed interval; the stored timestamp defaults to 0, so the first connection always shows it.
     */
    @Override
    public void pairStateChanged() {
        batteryStatusChanged();
        signalStrengthChanged();
        updateBivyStickOverlay();
        if (BivyStickBleManager.INSTANCE.getBivyStickState() == BivyStickState.STATE_CONNECTED
                && System.currentTimeMillis() - AppSettings.getLong(this, "BIVYSTICK_AIRPLANE_MODE_MESSAGE_LAST_TIMESTAMP", 0) > 7889400000L) {
            DialogHelper.createOk(this, "Maximize phone battery by putting your device in airplane mode", "Bivy Stick Connected");
            AppSettings.setLongValue(this, "BIVYSTICK_AIRPLANE_MODE_MESSAGE_LAST_TIMESTAMP", System.currentTimeMillis());
        }
    }

    /**
     * Does nothing for the adventure being tracked. Coming from the profile tab, it remembers that
     * and switches to the map. The detail gets its measured peek or 268 dp, grows from scale 0 to
     * 1.2 over 800 ms and settles to 1 over 300 ms after 810 ms; details load asynchronously into
     * onAdventureDetailsReady. Any exception is only logged to Crashlytics.
     */
    public void showAdventureDetail(Adventure adventure) {
        try {
            if (UiHelper.isCurrentlyTracking(adventure)) return;

            if (bottomNavigation.getSelectedItemId() == R.id.profile) {
                mGoBackToProfile = true;
                navigateToMap();
            }

            initDetailViewsIfNeeded();

            if (mTabOpen) {
                FragmentStack.removeFragment();
            }
            FragmentStack.removeOverlayFragment();

            if (!isListNotOpen()) {
                mAdventureDetailPresentedFromList = true;
            }

            mAdventureManager.setCurrentAdventure(adventure);
            ((AdventureDetailFragment) getSupportFragmentManager().findFragmentById(R.id.detail_fragment))
                    .setAdventureManager(mAdventureManager);

            int peekHeight = mDetailPeekHeight == 0 ? Utils.dpToPx(268, this) : mDetailPeekHeight;

            mDetailScrollView.scrollTo(0, 0);
            mDetailScrollView.setScaleY(0f);
            mDetailScrollView.animate().scaleY(1.2f).setDuration(800).start();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDetailScrollView.setScaleY(1.2f);
                    mDetailScrollView.scrollTo(0, 0);
                    mDetailScrollView.animate().scaleY(1f).setDuration(300).start();
                }
            }, 810);

            mBottomSheetBehaviorAdvDetail.setPeekHeight(peekHeight);
            mBottomSheetBehaviorAdvDetail.setState(BottomSheetBehavior.STATE_COLLAPSED);
            showAdventureDetailBottom();
            hideSearch();

            mAdventureManager.queryAdventureDetails(this);
            AnalyticsManager.viewedAdventure(adventure);
            RateTheAppHelper.getInstance(this).runAdventureDetailsViewedLogic(this);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }

    /**
     * Sets the return flags after showAdventure, so the own-profile target is set whichever tab
     * was selected, and the other-profile target depends only on OTHER_PROFILE_EXTRA.
     */
    public void showAdventureDetailFromProfile(Intent intent) {
        showAdventure(intent);
        mGoBackToProfile = true;
        mGoBackToOtherProfile = intent.hasExtra("OTHER_PROFILE_EXTRA");
        showCurrentUserProfile = intent.hasExtra("FROM_COMMUNITY_ACTIVITY");
    }

    public void showBottomNavigation() {
        bottomNavigation.setVisibility(View.VISIBLE);
    }

    /**
     * Not logged in: login starts for LOGIN_FOR_COMMUNITY_REQUEST_CODE, which calls this again on
     * success. The community screen's own result comes back under the bookmark code.
     */
    public void showCommunity() {
        if (!Utils.isLoggedInElseLogInForResult(this, LOGIN_FOR_COMMUNITY_REQUEST_CODE)) return;

        Intent intent = new Intent(this, CommunityActivity.class);
        intent.putExtra("TAB_EXTRA", CommunityFragment.Tab.NearMe);
        startActivityForResult(intent, LOGIN_FOR_BOOKMARK_REQUEST_CODE);
        FragmentStack.removeOverlayFragment();
    }

    /**
     * Uses the login call without a request code, so nothing reopens these settings after login.
     */
    public void showLocationSettings() {
        if (!Utils.isLoggedInElseLogIn(this)) return;

        FragmentStack.setOverlayFragment(new LocationSettingsFragment());
    }

    /**
     * Clears the queued item first so the next resume does not open it again, then shows the
     * detail as an overlay over the map with the search sheet hidden. Any failure is logged, not
     * thrown.
     */
    public void showMapDetail(OfflineMapListItem item, boolean mapFromMapList) {
        try {
            bottomNavigation.setSelectedItemId(R.id.map);
            hideAdventureDetailCompletely();
            sMapListItem = null;
            sMapFromMapList = mapFromMapList;
            FragmentStack.removeFragment();
            OfflineMapDetailsFragment fragment = OfflineMapDetailsFragment.Companion.create();
            fragment.setRegion(item);
            showSearchAndRecordBtn(false);
            FragmentStack.setOverlayFragment(fragment);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }

    public void showOfflineMaps() {
        startActivity(new Intent(this, OfflineMapsActivity.class));
    }

    /**
     * Not logged in: login starts under LOGIN_FOR_PROFILE_REQUEST_CODE, and a successful result
     * calls this again.
     */
    public void showProfileAndHideDetails() {
        if (!Utils.isLoggedInElseLogInForResult(this, LOGIN_FOR_PROFILE_REQUEST_CODE)) return;

        Log.d(TAG, "Profile hideAdventureDetailCompletely 6");
        hideAdventureDetailCompletely();
        showProfile(null);
    }

    /**
     * The route screen's result comes back under ROUTE_WALL_DETAILS_REQUEST_CODE, which may open a
     * claimed adventure by WALL_ID_EXTRA.
     */
    public void showRouteDetail(Route route) {
        Intent intent = new Intent(this, RouteDetailsActivity.class);
        intent.putExtra("ACTIVITY_FROM_EXTRA", RouteDetailsActivity.MainActivityClassName);
        startActivityForResult(intent, ROUTE_WALL_DETAILS_REQUEST_CODE);
        RouteManager.getInstance().setCurrentRoute(route);
    }

    /**
     * Uses an 80 dp bottom margin so the record button clears the search sheet's peek.
     */
    public void showSearchAndAdjustIcons() {
        showSearchAndRecordBtn(true);
        if (recordBtn.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) recordBtn.getLayoutParams()).setMargins(0, 0, 0,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics()));
            recordBtn.requestLayout();
        }
    }

    /**
     * Showing restores the default peek only when markers are on, but always shows the record
     * button. Hiding sets the peek to 0 without collapsing, unlike hideSearch, and saves no
     * height.
     */
    public void showSearchAndRecordBtn(boolean show) {
        if (show) {
            if (AppSettings.getBoolean(this, "markersOn", true)) {
                getSearchViewBehavior().setPeekHeight(mSearchViewPeakHeightPx);
            }
            recordBtn.setVisibility(View.VISIBLE);
        } else {
            getSearchViewBehavior().setPeekHeight(0);
            recordBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Each call replaces the holder with a new TrackFragment, so a reopened panel starts from a
     * fresh fragment.
     */
    public void showTrackFragment() {
        showSearchAndRecordBtn(false);
        setTrackingPeekHeight(mTrackingPeekHeight);
        mTrackFragmentScrollView.setVisibility(View.VISIBLE);
        mTrackFragment = new TrackFragment();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.track_fragment_holder, mTrackFragment)
                .commit();
    }

    /**
     * Each check that fails starts its prompt and returns with the panel closed: login, background
     * location, then location turned on. A successful login result runs this again through
     * LOGIN_FOR_TRACK_REQUEST_CODE.
     */
    public void showTracking() {
        FragmentStack.removeOverlayFragment();
        if (!Utils.isLoggedInElseLogInForResult(this, LOGIN_FOR_TRACK_REQUEST_CODE)) return;

        LocationGrantRequester requester = LocationGrantRequester.INSTANCE;
        if (!requester.hasBackgroundPermissions(this)) {
            requester.requestPermission(this, LocationGrantRequester.PERMISSION_REQUEST_LOCATION_BACKGROUND, true);
            return;
        }
        if (!requester.isLocationTurnedOn(this)) {
            requester.showTurnLocationOnDialog(this);
            return;
        }

        hideAdventureDetailCompletely();
        getSearchFragment().clearSearch();
        FragmentStack.removeFragment();
        showTrackFragment();
    }

    /**
     * Returns when showTracking left no panel. The replace transaction is committed
     * asynchronously, so the start-record argument is set before the new fragment is attached.
     */
    public void showTrackingAndStartRecord() {
        showTracking();
        if (mTrackFragment == null) return;

        Bundle bundle = new Bundle();
        bundle.putBoolean(TrackFragment.SHOULD_START_RECORD, true);
        mTrackFragment.setArguments(bundle);
        mCloseTrackingOnBackFlag = true;
    }

    /**
     * Same login and background-location checks as showTracking, but it does not check that
     * location is turned on and does not clear the detail, the search or the fragment stack.
     */
    public void showTrackingFirstTime() {
        if (!Utils.isLoggedInElseLogInForResult(this, LOGIN_FOR_TRACK_REQUEST_CODE)) return;

        LocationGrantRequester requester = LocationGrantRequester.INSTANCE;
        if (!requester.hasBackgroundPermissions(this)) {
            requester.requestPermission(this, LocationGrantRequester.PERMISSION_REQUEST_LOCATION_BACKGROUND, true);
            return;
        }
        bottomNavigation.setSelectedItemId(R.id.map);
        showTrackFragment();
    }

    /**
     * Saves the current camera as the previous position so closing the waypoint returns there. Any
     * failure, such as having no map controller yet, is logged rather than thrown.
     */
    public void showWaypointDetail(long waypointId, long waypointAdvId, boolean waypointFromWaypointList) {
        try {
            MapController.INSTANCE.getControllerInstance().setPreviousCameraPosition(
                    MapController.INSTANCE.getControllerInstance().getMapBoxMap().getCameraPosition());
            hideAdventureDetailCompletely();
            bottomNavigation.setSelectedItemId(R.id.map);
            sWaypointId = 0;
            sWaypointAdvId = waypointAdvId;
            sWaypointFromWaypointList = waypointFromWaypointList;
            FragmentStack.removeFragment();
            WaypointDetailFragment fragment = WaypointDetailFragment.create();
            fragment.setWaypoint(waypointId);
            showSearchAndRecordBtn(false);
            FragmentStack.setOverlayFragment(fragment);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }

    /**
     * Shares LOGIN_FOR_PROFILE_REQUEST_CODE, so a successful login from here opens the profile,
     * not the waypoint list.
     */
    public void showWaypoints() {
        if (!Utils.isLoggedInElseLogInForResult(this, LOGIN_FOR_PROFILE_REQUEST_CODE)) return;

        startActivity(new Intent(this, WaypointsActivity.class));
    }

    public void showWeather() {
        startActivity(new Intent(this, WeatherActivity.class));
    }

    @Override
    public void signalStrengthChanged() {
        BivyStickState bivyStickState = BivyStickBleManager.INSTANCE.getBivyStickState();
        // Both overlays get SIGNAL_LEVEL_NO_BT when Bluetooth is unavailable and
        // SIGNAL_LEVEL_NO_CONNECTION when disconnected. In any other state they get the device's
        // raw signal strength.
        if (bivyStickState == BivyStickState.STATE_BLUETOOTH_UNAVAILABLE) {
            mBivyStickStatusOverlay.setSignalLevel(BivyStickStatusOverlay.SIGNAL_LEVEL_NO_BT);
            mMapBivyStickStatusOverlay.setSignalLevel(BivyStickStatusOverlay.SIGNAL_LEVEL_NO_BT);
        } else if (bivyStickState == BivyStickState.STATE_DISCONNECTED) {
            mBivyStickStatusOverlay.setSignalLevel(BivyStickStatusOverlay.SIGNAL_LEVEL_NO_CONNECTION);
            mMapBivyStickStatusOverlay.setSignalLevel(BivyStickStatusOverlay.SIGNAL_LEVEL_NO_CONNECTION);
        } else {
            mBivyStickStatusOverlay.setSignalLevel(BivyStickDeviceData.INSTANCE.getSignalStrength());
            mMapBivyStickStatusOverlay.setSignalLevel(BivyStickDeviceData.INSTANCE.getSignalStrength());
        }
    }

    /**
     * Opens a fresh Realm that try-with-resources closes; if anything throws, the badge is left as
     * it was.
     */
    public void updateMessageNotificationBadge() {
        try (Realm realm = AppRealm.freshRealm()) {
            if (Message.getTotalUnreadMessages(realm) > 0) {
                setMessagesNotificationBadge(true);
            } else {
                setMessagesNotificationBadge(false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A null layout falls back to the default peek; otherwise the layout's measured height is
     * used, so it must already have been measured. The sheet is then collapsed to that peek.
     */
    public void updateSearchViewPeak(LinearLayout layout) {
        if (layout == null) {
            getSearchViewBehavior().setPeekHeight(mSearchViewPeakHeightPx);
        } else {
            getSearchViewBehavior().setPeekHeight(layout.getMeasuredHeight());
        }
        collapseSearch();
    }

    @Override
    public void userTrackChanged() {
        updateUi();
    }

    /**
     * These callbacks are required by the listener interfaces; this screen does nothing with them.
     */
    @Override
    public void onAdventureCommentsReady(List<Comment> comments) {
    }

    @Override
    public void onAdventureDetailsUnavailable() {
    }

    @Override
    public void serialNumberChanged() {
    }

    @Override
    public void trackNeedsToBeRedrawn() {
    }

    @Override
    public void userMovementUpdated() {
    }
}

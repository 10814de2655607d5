/*
 * Shows the status of a paired Bivy Stick: whether it is connected, its account state, renewal
 * date, credit usage, phone number and tracking interval. It also offers shortcuts for SOS,
 * weather, check-in and location sharing. onCreateView builds the views through initUi, then
 * subscribes to BivyStickListeners and syncs with the current pair state. Bluetooth, expiry,
 * registration and discovery callbacks, plus returns from the scanner and browser screens, set
 * mShowingState or bivystickRegistered and then call updateUi to redraw. Views are bound only in
 * initUi, so updateUi must not run before it, and the subscriptions are undone in onDestroyView.
 */
package com.syrolix.bivy.activity.bivystick;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.snackbar.Snackbar;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.BottomNavBarState;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.activity.NewMessageActivity;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.BivyGateApi;
import com.syrolix.bivy.api.model.getShareUrlResponse;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.bluetooth.BivyStickBleManager;
import com.syrolix.bivy.bluetooth.BivyStickDeviceData;
import com.syrolix.bivy.bluetooth.BivyStickDeviceScannerKt;
import com.syrolix.bivy.bluetooth.BivyStickDiscoveryListener;
import com.syrolix.bivy.bluetooth.BivyStickDiscoveryState;
import com.syrolix.bivy.bluetooth.BivyStickListener;
import com.syrolix.bivy.bluetooth.BivyStickListeners;
import com.syrolix.bivy.bluetooth.BivyStickScannerActivity;
import com.syrolix.bivy.bluetooth.BivyStickState;
import com.syrolix.bivy.bluetooth.BivyStickUtilsKt;
import com.syrolix.bivy.bluetooth.BivyStickVersion;
import com.syrolix.bivy.bluetooth.BlueToothConnection;
import com.syrolix.bivy.bluetooth.ExpDateListener;
import com.syrolix.bivy.bluetooth.managers.location.BivyStickLocationData;
import com.syrolix.bivy.checkin.CheckInMessageActivity;
import com.syrolix.bivy.fragment.BaseFragment;
import com.syrolix.bivy.fragment.utils.NavigationUtilsKt;
import com.syrolix.bivy.helper.BivyNetworkManager;
import com.syrolix.bivy.helper.BivyStickDataManager;
import com.syrolix.bivy.helper.UnitConversion;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.BivyStickData;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.track.LocationGrantRequester;
import com.syrolix.bivy.track.LocationManager;

import io.realm.Realm;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * Fragment for the Bivy Stick tab. It is its own click listener and subscribes to connection,
 * expiry-date and discovery events. Its layout is driven by the mShowingState value, which those
 * events and activity results set.
 */
public class BivyStickConnectFragment extends BaseFragment implements View.OnClickListener, BivyStickListener, ExpDateListener, BivyStickDiscoveryListener {
    public static final String TAG = BivyStickConnectFragment.class.getSimpleName();
    /**
     * Request code used when an activity is started for a result, so that onActivityResult can
     * tell the returns apart. The scanner uses its own code from BivyStickDeviceScannerKt.
     */
    public static final int REQUEST_SETTINGS_ACTIVITY = 15;
    /**
     * Request code for the account page opened by the manage button. On return, registration is
     * started again.
     */
    public static final int WEB_ACCOUNTS_REQUEST_CODE = 24;

    private ImageView profilePicture;
    private TextView shareLocationUserName;
    private TextView shareLocationLatLongEl;
    private Button shareLocationButton;

    private View parent;
    private TextView mMessages;
    private TextView mWeatherForecasts;
    private TextView mTracking;
    private TextView mMailboxChecks;
    private TextView mTotalCreditsUsed;
    private TextView mPrepaidCredits;
    private ProgressDialog mDialog;
    private Button mManageButton;
    private Button mConnectButton;
    private Spinner mTrackingIntervalDropDown;
    private LinearLayout mNotConnectedBox;
    private LinearLayout mAccountInfoBox;
    private ConstraintLayout mConfigureCheckIn;
    private TextView mAccountActive;
    private TextView mRenewDate;
    private TextView mPhoneNumber;
    private TextView mPhoneNumberHeader;
    private TextView mTrackingIntervalHeader;
    private LinearLayout mPhoneNumberLinearLayout;
    private LinearLayout mTrackingIntervalLinearLayout;
    private View neverConnectedLayout;
    private Location mCurrentLocation;
    private String mSelectedTrackingInterval;
    /**
     * Display states read by the switch in updateUi. SHOW_GENERIC_PROMPT and SHOW_CONNECT_FAILED
     * draw the same not-connected layout.
     */
    public static final int SHOW_GENERIC_PROMPT = 0;
    public static final int SHOW_MESSAGING_PROMPT = 1;
    public static final int SHOW_CONNECTED = 3;
    public static final int SHOW_CONNECT_FAILED = 4;
    /**
     * Current display state. Starts as the generic prompt until pairStateChanged, a scan result or
     * a discovery event changes it.
     */
    private int mShowingState = SHOW_GENERIC_PROMPT;
    /**
     * True once notifyBivyStickRegistered reports success. pairStateChanged resets it to false on
     * every connect or disconnect. While it is false, an expired or missing expiry date shows
     * CHECKING or STATUS UNKNOWN instead of INACTIVE or NOT ACTIVE.
     */
    private boolean bivystickRegistered = false;
    /**
     * Shared BLE manager singleton. It is used for the pair state and for sending the tracking
     * interval to the stick.
     */
    private BivyStickBleManager manager = BivyStickBleManager.INSTANCE;

    /**
     * Handles three request codes in separate if blocks. Each ends with a UI refresh guarded
     * against a detached fragment, because a result can arrive while the fragment is not attached.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the bivy stick scanner
        if (requestCode == BivyStickDeviceScannerKt.BIVYSTICK_SCAN_REQUEST_CODE) {

            // The scanner reports success through a boolean extra. A null intent, as on
            // back-press, counts as a failed connect.
            if (data != null && data.getBooleanExtra("BLUETOOTH_SCAN_RESULT", false)) {
                // device was successfully connected, register, request data
                BivyStickBleManager.INSTANCE.startRegisterBivyStick();
                // Set before the refresh below so that updateUi draws the connected layout.
                mShowingState = SHOW_CONNECTED;
            } else {
                // device was not selected for connection, responding to cancel
                mShowingState = SHOW_CONNECT_FAILED;
            }
            // updateUi reads the context and resources. If the fragment has lost its host, calls
            // such as getString throw IllegalStateException, which is swallowed here so that a
            // late result does not crash. The same guard is repeated in every callback below.
            if (isAdded() && !isDetached() && getActivity() != null) {
                try {
                    updateUi();
                } catch (IllegalStateException ignored) {
                }
            }
        }
        // Returning from settings only redraws, because units or stored values may have changed.
        if (requestCode == REQUEST_SETTINGS_ACTIVITY) {
            if (isAdded() && !isDetached() && getActivity() != null) {
                try {
                    updateUi();
                } catch (IllegalStateException ignored) {
                }
            }
        }
        if (requestCode == WEB_ACCOUNTS_REQUEST_CODE) {
            // Registration is restarted on return from the account page, the same call made after
            // a successful scan. Account state can then be read again before the redraw.
            BivyStickBleManager.INSTANCE.startRegisterBivyStick();
            if (isAdded() && !isDetached() && getActivity() != null) {
                try {
                    updateUi();
                } catch (IllegalStateException ignored) {
                }
            }
        }
    }

    /**
     * Binds views first, then subscribes to events, then reads the pair state. pairStateChanged
     * may call updateUi, which needs the view fields that initUi sets.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parent = inflater.inflate(R.layout.fragment_bivy_stick_connect, container, false);

        initUi(parent);

        // These three subscriptions are matched by the three removals in onDestroyView. Without
        // the removals, events would keep reaching a fragment whose views are gone.
        BivyStickListeners.INSTANCE.addListener(this);
        BivyStickListeners.INSTANCE.addExpDateListener(this);
        BivyStickListeners.INSTANCE.addDiscoveryListener(this);

        // Matches the layout to the manager's current state. If the state is neither connected nor
        // disconnected, nothing is redrawn and the default prompt state remains.
        pairStateChanged();

        return parent;
    }

    /**
     * Binds every view field, fills the header and location line, and sets the first visibility of
     * the phone and tracking rows. Later calls to updateUi override these from mShowingState.
     */
    @Override
    public void initUi(View view) {
        super.initUi(view);

        initHeaderButtons(view);

        shareLocationUserName = view.findViewById(R.id.share_location_name);
        shareLocationLatLongEl = view.findViewById(R.id.share_location_lat_long_el_tv);
        shareLocationButton = view.findViewById(R.id.share_location_button);
        profilePicture = view.findViewById(R.id.profile_picture);

        // With no signed-in user, the name view keeps its layout text.
        User user = UserManager.getCurrentUser();
        if (user != null) {
            shareLocationUserName.setText(user.getFullName());
            user.getProfileImageUrl();
        }

        // The location arrives through a callback, so the text fills in later. The formatter keeps
        // up to five decimals: a latitude of 46.1234567 shows as 46.12346. The altitude is
        // converted when imperial units are set, and the int cast drops the fraction, so 328.08 ft
        // shows as 328 ft.
        LocationManager.getInstance().getCurrentLocation(new LocationManager.GetCurrentLocationCallback() {
            @Override
            public void handleLocation(Location location) {
                if (location != null) {
                    DecimalFormat df = new DecimalFormat("#.#####");
                    String units = " m";
                    if (AppSettings.isSetToImperialFormatCached()) {
                        units = " ft";
                    }
                    shareLocationLatLongEl.setText(df.format(location.getLatitude())
                            + ", " + df.format(location.getLongitude())
                            + " | " + (int) UnitConversion.convertMetersToFeetIf(AppSettings.isSetToImperialFormatCached(), location.getAltitude()) + units);
                    // Cached so that the share button can build a link without asking for a fresh
                    // fix.
                    mCurrentLocation = location;
                }
            }
        });

        mManageButton = view.findViewById(R.id.bivy_stick_manage_button);
        mConnectButton = view.findViewById(R.id.bivy_stick_connect_button);
        neverConnectedLayout = view.findViewById(R.id.layout_bivy_stick_never_connected);

        mMessages = view.findViewById(R.id.bivy_stick_message_credits_value);
        mWeatherForecasts = view.findViewById(R.id.bivy_stick_weather_credits_value);
        mTracking = view.findViewById(R.id.bivy_stick_tracking_credits_value);
        mMailboxChecks = view.findViewById(R.id.bivy_stick_mailbox_credits_value);
        mTotalCreditsUsed = view.findViewById(R.id.bivy_stick_used_credits);
        mPrepaidCredits = view.findViewById(R.id.bivy_stick_prepaid_credits);
        mPhoneNumberLinearLayout = view.findViewById(R.id.phone_number_linear_layout);
        mPhoneNumberHeader = view.findViewById(R.id.phone_number_header);
        mPhoneNumber = view.findViewById(R.id.phone_number_text);
        // The phone row starts visible only when the Bluetooth link is already up. updateUi shows
        // or hides it again per display state.
        if (BlueToothConnection.INSTANCE.isConnected()) {
            mPhoneNumberLinearLayout.setVisibility(View.VISIBLE);
            mPhoneNumberHeader.setVisibility(View.VISIBLE);
            mPhoneNumber.setVisibility(View.VISIBLE);
        } else {
            mPhoneNumberLinearLayout.setVisibility(View.GONE);
            mPhoneNumberHeader.setVisibility(View.GONE);
            mPhoneNumber.setVisibility(View.GONE);
        }
        mTrackingIntervalLinearLayout = view.findViewById(R.id.tracking_interval_linear_layout);
        mTrackingIntervalHeader = view.findViewById(R.id.tracking_interval_header);
        mTrackingIntervalDropDown = view.findViewById(R.id.tracking_interval_button);
        // The adapter is set before the visibility check, so the spinner already has the saved
        // interval when it appears.
        initTrackingIntervalAdapter();
        // This check uses the connected device's version. The connected branch of updateUi instead
        // reads the "BivyStickVersion" setting and compares it with 2.
        if (BivyStickDeviceData.INSTANCE.getConnectedBivyStickVersion() == BivyStickVersion.BIVY_STICK_V2) {
            mTrackingIntervalHeader.setVisibility(View.VISIBLE);
            mTrackingIntervalDropDown.setVisibility(View.VISIBLE);
            mTrackingIntervalLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mTrackingIntervalLinearLayout.setVisibility(View.GONE);
            mTrackingIntervalHeader.setVisibility(View.GONE);
            mTrackingIntervalDropDown.setVisibility(View.GONE);
        }
        mAccountInfoBox = view.findViewById(R.id.bivy_stick_account_info_box);
        mNotConnectedBox = view.findViewById(R.id.bivy_stick_not_connected_box);
        mAccountActive = view.findViewById(R.id.bivy_stick_account_active);
        mRenewDate = view.findViewById(R.id.bivy_stick_renew_date);

        batteryStatusChanged();
        signalStrengthChanged();

        mManageButton.setOnClickListener(this);
        mConnectButton.setOnClickListener(this);

        shareLocationButton.setOnClickListener(this);
        mPhoneNumber.setOnClickListener(this);
        setUpdateButton();

        // Fills the credit counters from stored device data right away, without waiting for a
        // creditsChanged event.
        updateCreditsUi();
    }

    /**
     * An inner, non-static class so that it can update mSelectedTrackingInterval and reach the
     * fragment's manager.
     */
    public class TrackingIntervalItemSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The row text is kept as the label. The interval value itself comes from the row
            // index, not from the text.
            mSelectedTrackingInterval = parent.getItemAtPosition(position).toString();
            // Utils maps the spinner position to the interval value. The result is pushed to the
            // stick and stored under "trackInterval", which initTrackingIntervalAdapter reads back
            // to restore the selection.
            short interval = Utils.getTrackIntervalFromIndex(position);
            manager.setTrackingInterval(interval);
            AppSettings.setIntValue(getContext(), "trackInterval", interval);
        }

        @Override
        public void onNothingSelected(AdapterView parent){
        }
    }

    /**
     * Fills the spinner with the labels from Utils and selects the row for the saved interval.
     */
    private void initTrackingIntervalAdapter() {
        String[] strings = Utils.getTrackingIntervalItems();
        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), R.layout.spinner_item_small, strings);

        mTrackingIntervalDropDown.setAdapter(arrayAdapter);
        mTrackingIntervalDropDown.setOnItemSelectedListener(new TrackingIntervalItemSelectedListener());
        // With no saved value, 10 is passed to Utils to find the starting row.
        int position = Utils.getIndexOfTrackInterval(AppSettings.getInt(getContext(), "trackInterval", 10));
        mTrackingIntervalDropDown.setSelection(position);

        // Keeps the shown label in step with the selection even before any selection event fires.
        mSelectedTrackingInterval = mTrackingIntervalDropDown.getItemAtPosition(position).toString();
    }

    private void initHeaderButtons(View view) {
        // A view holds one click listener. The lambda set on this same view at the end of the
        // method replaces this fragment as its listener.
        mConfigureCheckIn = view.findViewById(R.id.layout_stick_check_in_setup);
        mConfigureCheckIn.setOnClickListener(this);

        // SOS needs both a live stick connection and SOS enabled. If either check fails, the tap
        // does nothing here. The host is cast to MainActivity, so this fragment assumes that host.
        view.findViewById(R.id.layout_stick_sos).setOnClickListener(v -> {
            if (BivyStickUtilsKt.checkBivyStickConnection(getContext())) {
                if (NavigationUtilsKt.isSOSEnabled()) {
                    // do SOS
                    MainActivity mainActivity = (MainActivity) getActivity();
                    if (mainActivity != null) {
                        mainActivity.openSos(false);
                    }
                }
            }
        });
        // Weather opens at once when offline maps or weather are enabled. Otherwise it needs the
        // stick connection check to pass.
        view.findViewById(R.id.layout_stick_weather).setOnClickListener(v -> {
            if (NavigationUtilsKt.isOfflineMapsOrWeatherEnable(getContext())) {
                MainActivity mainActivity = (MainActivity) getActivity();
                if (mainActivity != null) {
                    mainActivity.showWeather();
                }
            } else if (BivyStickUtilsKt.checkBivyStickConnection(getContext())) {
                MainActivity mainActivity = (MainActivity) getActivity();
                if (mainActivity != null) {
                    mainActivity.showWeather();
                }
            }
        });
        // Sends a check-in through the stick with the current location.
        view.findViewById(R.id.layout_stick_check_in_now).setOnClickListener(v -> {
            if (BivyStickUtilsKt.checkBivyStickConnection(getContext())) {
                Location location = LocationManager.getInstance().getCurrentLocation(null);
                // With no known fix, a 0,0 location is sent so that the check-in still goes out.
                if (location == null) {
                    location = new Location("");
                    location.setLatitude(0);
                    location.setLongitude(0);
                }
                // try-with-resources closes the fresh Realm instance once the message is handed to
                // the manager and the toast is shown.
                try (Realm realm = AppRealm.freshRealm()) {
                    BivyStickLocationData locationData = new BivyStickLocationData(0, 0, location, 0);
                    BivyStickBleManager.INSTANCE.sendAppCheckInMessage(realm, locationData);
                    Toast.makeText(getContext(), getString(R.string.message_check_in_sent), Toast.LENGTH_LONG).show();
                }
            }
        });
        // Opens the check-in message setup screen.
        view.findViewById(R.id.layout_stick_check_in_setup).setOnClickListener(v -> startActivity(new Intent(getActivity(), CheckInMessageActivity.class)));
    }

    /**
     * Refreshes the credit and account text first, then applies the visibility for the current
     * display state.
     */
    @Override
    public void updateUi() {
        super.updateUi();

        Log.d(TAG, "#updateUi for state:" + mShowingState);
        updateCreditsUi();
        updateBivyStickActiveStatus();
        setUpdateButton();
        switch (mShowingState) {
            case SHOW_GENERIC_PROMPT:
            // A failed connect and the generic prompt share this branch. Both show the connect
            // button and hide the account, phone and tracking rows.
            case SHOW_CONNECT_FAILED:
                // hide tracking interval while not connected
                mTrackingIntervalLinearLayout.setVisibility(View.GONE);
                mTrackingIntervalHeader.setVisibility(View.GONE);
                mTrackingIntervalDropDown.setVisibility(View.GONE);

                // hide phone number while not connected
                mPhoneNumberLinearLayout.setVisibility(View.GONE);
                mPhoneNumberHeader.setVisibility(View.GONE);
                mPhoneNumber.setVisibility(View.GONE);

                // show not connected layout
                mNotConnectedBox.setVisibility(View.VISIBLE);
                mAccountInfoBox.setVisibility(View.GONE);
                mConnectButton.setVisibility(View.VISIBLE);
                mManageButton.setVisibility(View.GONE);
                // Closing the dialog here ensures that no progress dialog outlives a finished
                // connect attempt.
                dismissDialog();
                break;
            case SHOW_CONNECTED:
                // Only the connected branch hides the never-connected layout. The not-connected
                // branch leaves it as it is.
                neverConnectedLayout.setVisibility(View.GONE);
                // show connected layout
                mNotConnectedBox.setVisibility(View.GONE);
                mAccountInfoBox.setVisibility(View.VISIBLE);
                mConnectButton.setVisibility(View.GONE);
                mManageButton.setVisibility(View.VISIBLE);

                // show phone number
                mPhoneNumberLinearLayout.setVisibility(View.VISIBLE);
                mPhoneNumberHeader.setVisibility(View.VISIBLE);
                mPhoneNumber.setVisibility(View.VISIBLE);

                // show tracking interval
                if (AppSettings.getInt(getContext(), "BivyStickVersion", 0) == 2) {
                    mTrackingIntervalLinearLayout.setVisibility(View.VISIBLE);
                    mTrackingIntervalHeader.setVisibility(View.VISIBLE);
                    mTrackingIntervalDropDown.setVisibility(View.VISIBLE);
                } else {
                    mTrackingIntervalLinearLayout.setVisibility(View.GONE);
                    mTrackingIntervalHeader.setVisibility(View.GONE);
                    mTrackingIntervalDropDown.setVisibility(View.GONE);
                }
                dismissDialog();
                break;
            // Any other state value leaves the layout unchanged.
            default:

        }
    }

    /**
     * Sets the field to null after cancelling, so repeated calls from several callbacks do
     * nothing.
     */
    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.cancel();
            mDialog = null;
        }
    }

    private void setUpdateButton() {
        if (AppSettings.getBoolean(getContext(), "BIVYSTICK_FIRMWARE_UPDATE", false) && BivyStickDeviceData.INSTANCE.getConnectedBivyStickVersion() != null) {
            BivyStickVersion version = BivyStickDeviceData.INSTANCE.getConnectedBivyStickVersion();
        }
    }

    /**
     * Chooses the status and renewal text from the stored state code, the stored expiry time in
     * epoch milliseconds (0 when unknown) and bivystickRegistered. For example, code 2 with a past
     * expiry, not yet registered and online shows CHECKING / Please wait. The same code with a
     * future expiry shows ACTIVE. The manage button text is left unchanged in the activating and
     * checking branches.
     */
    private void updateBivyStickActiveStatus() {
        BivyStickData bivyStickData = BivyStickDataManager.getBivyStickData();
        // With no stored device data, the phone, status and button text keep their previous
        // values.
        if (bivyStickData == null) return;
        int status = bivyStickData.getBivyStickState();
        long timestamp = AppSettings.getLong(getContext(), "BIVYSTICK_EXP_TIMESTAMP", 0);

        // When no number is stored, a placeholder text is shown in its place.
        String phoneNumber = AppSettings.getString(getContext(), "BIVYSTICK_PHONE_NUMBER", null);
        if (phoneNumber == null) {
            mPhoneNumber.setText("Unavailable");
        } else {
            mPhoneNumber.setText(phoneNumber);
        }

        // 1: activation pending, 0: not active
        if (status == 1) {
            mAccountActive.setText("ACTIVATING");
            mRenewDate.setText("Please wait");
        } else if (status == 0){
            mAccountActive.setText("INACTIVE");
            mRenewDate.setText("Please Activate");
            mManageButton.setText("ACTIVATE");
        } else {
            // Any state code other than 0 or 1 falls into this branch. Here the expiry time
            // decides the text.
            if (timestamp != 0) { //got expires, go ahead and use that one
                Date date = new Date(timestamp);
                SimpleDateFormat df = new SimpleDateFormat("MMM d, yyyy");
                String dateText = df.format(date);

                Date now = new Date();
                // A negative difference means the expiry time has passed. For an expiry one hour
                // ago, diff is about -3,600,000 ms.
                long diff = timestamp - now.getTime();
                if (diff < 0) {

                    // expired, but the registration has not been confirmed yet
                    if (!bivystickRegistered) {
                        // Before registration is confirmed, a passed expiry is not yet treated as
                        // inactive. The text depends only on network availability.
                        if (BivyNetworkManager.INSTANCE.isNetworkAvailable()) {
                            mAccountActive.setText("CHECKING");
                            mRenewDate.setText("Please wait");
                        } else {
                            mAccountActive.setText("STATUS UNKNOWN");
                            mRenewDate.setText("");
                        }
                    } else {

                        mAccountActive.setText("INACTIVE");
                        String alert = getString(R.string.stick_account_expired);
                        mRenewDate.setText(String.format("%s %s", alert, dateText));
                    }

                } else {
                    mAccountActive.setText("ACTIVE");

                    // Auto-renew defaults to true when unset, so the label reads "Renews" unless
                    // it is stored as false.
                    boolean autoRenew = AppSettings.getBoolean(getContext(), "BIVYSTICK_AUTO_RENEW", true);
                    if (autoRenew) {
                        String dateString = "Renews";
                        mRenewDate.setText(String.format("%s %s", dateString, dateText));
                    } else {
                        String dateString = "Expires";
                        mRenewDate.setText(String.format("%s %s", dateString, dateText));
                    }
                    mManageButton.setText("MANAGE");
                }
            } else if(!bivystickRegistered) {
                if (BivyNetworkManager.INSTANCE.isNetworkAvailable()) {
                    mAccountActive.setText("CHECKING");
                    mRenewDate.setText("please wait");
                } else {
                    mAccountActive.setText("STATUS UNKNOWN");
                    mRenewDate.setText("");
                }
            } else {
                mAccountActive.setText("NOT ACTIVE");
                mRenewDate.setText("Please Activate");
                mManageButton.setText("ACTIVATE");
            }
        }
    }

    /**
     * Turns the stored usage counters into credits per category and a total. A premium forecast
     * counts double. Tracking and mailbox counts are rounded up in groups of 6. Does nothing when
     * no device data is stored.
     */
    private void updateCreditsUi() {
        BivyStickData bivyStickData = BivyStickDataManager.getBivyStickData();
        if (bivyStickData == null) return;
        int bivyOutgoing = bivyStickData.getBivyOutgoing();
        int bivyIncoming = bivyStickData.getBivyIncoming();
        int bivyWeatherBasic = bivyStickData.getBivyWeatherBasic();
        int bivyWeatherPremium = bivyStickData.getBivyWeatherPremium();
        int bivyTracking = bivyStickData.getBivyTracking();
        int bivyMailbox = bivyStickData.getBivyMailbox();
        int bivyPrePaid = bivyStickData.getBivyPrePaid();

        // For example, 3 basic and 2 premium forecasts give 3 + 2*2 = 7 credits.
        int weatherCredits = bivyWeatherBasic + bivyWeatherPremium * 2;

        // Ceiling division by 6. For 13 tracking uses, 13/6 = 2 with remainder 1, so 3 credits.
        // For 12 uses, it gives exactly 2.
        int trackingCredits = bivyTracking / 6;
        if (bivyTracking % 6 != 0) trackingCredits += 1;

        int mailboxCredits = bivyMailbox / 6;
        if (bivyMailbox % 6 != 0) mailboxCredits += 1;

        // Outgoing and incoming messages count the same. With 5 out and 4 in, 9 credits are shown.
        int messageCredits = bivyOutgoing + bivyIncoming;
        mMessages.setText(Integer.toString(messageCredits));
        mWeatherForecasts.setText(Integer.toString(weatherCredits));
        mTracking.setText(Integer.toString(trackingCredits));
        mMailboxChecks.setText(Integer.toString(mailboxCredits));

        // For example, 9 message + 7 weather + 3 tracking + 1 mailbox credits give a total of 20.
        int total = messageCredits + weatherCredits + trackingCredits + mailboxCredits;
        mTotalCreditsUsed.setText(Integer.toString(total));
        // A plan category above 1 shows "Unlimited" instead of the prepaid count.
        if (bivyStickData.getBivyStickPlanCategory() > 1L) {
            mPrepaidCredits.setText("Unlimited");
        } else {
            mPrepaidCredits.setText(Integer.toString(bivyPrePaid));
        }
    }

    /**
     * Called by the BLE layer when connecting fails. The state is set to failed whether or not the
     * snackbar is shown.
     */
    @Override
    public void onConnectFailure() {
        Log.d(TAG, "#onConnectFailure");
        dismissDialog();
        if (getActivity() != null) {
            // The snackbar appears only while the Bivy Stick tab is selected, so a failure does
            // not interrupt other tabs. This assumes the host is MainActivity.
            if (((MainActivity) getActivity()).getCurrentSelectedTabState() == BottomNavBarState.BIVY_STICK) {
                Snackbar.make(parent, "No device found! Please try again.", Snackbar.LENGTH_LONG).show();
            }
        }
        mShowingState = SHOW_CONNECT_FAILED;
        if (isAdded() && !isDetached() && getActivity() != null) {
            try {
                updateUi();
            } catch (IllegalStateException ignored) {
            }
        }
    }

    /**
     * Credit events redraw only the counters, not the layout or the status text.
     */
    @Override
    public void creditsChanged() {
        Log.d(TAG, "#creditsChanged");
        if (isAdded() && !isDetached() && getActivity() != null) {
            try {
                updateCreditsUi();
            } catch (IllegalStateException ignored) {
            }
        }
    }

    /**
     * The expiry date drives the status text in updateBivyStickActiveStatus, so a full redraw is
     * done.
     */
    @Override
    public void expDateChanged() {
        Log.d(TAG, "#expDateChanged");
        if (isAdded() && !isDetached() && getActivity() != null) {
            try {
                updateUi();
            } catch (IllegalStateException ignored) {
            }
        }
    }

    @Override
    public void firmwareUpdateChanged() {
        if (isAdded() && !isDetached() && getActivity() != null) {
            try {
                setUpdateButton();
            } catch (IllegalStateException ignored) {
            }
        }
    }

    /**
     * Stores "BIVYSTICK_REGISTERED" as true whatever the result, and stores the inverse of the
     * result under the messaging-alert key. The in-memory flag then changes which branch the
     * status text takes.
     */
    @Override
    public void notifyBivyStickRegistered(Boolean registered) {
        AppSettings.setBooleanValue(getContext(), "BIVYSTICK_REGISTERED", true);
        AppSettings.setBooleanValue(getContext(), "BIVYSTICK_NOT_REGISTERED_HAS_ALERTED_MESSAGING", !registered);
        bivystickRegistered = registered;
        if (isAdded() && !isDetached() && getActivity() != null) {
            try {
                updateUi();
            } catch (IllegalStateException ignored) {
            }
        }
    }

    /**
     * Ignored while the fragment is not visible, so discovery results from a hidden tab do not
     * change mShowingState. States other than failed or discovered are ignored.
     */
    @Override
    public void notifyDiscoveryChanged(@NotNull BivyStickDiscoveryState state) {
        Log.d(TAG, "#notifyDiscoveryChanged");
        if (isVisible() && getActivity() != null) {
            switch (state) {
                case DISCOVERY_FAILED:
                    mShowingState = SHOW_CONNECT_FAILED;
                    if (isAdded() && !isDetached() && getActivity() != null) {
                        try {
                            updateUi();
                        } catch (IllegalStateException ignored) {
                        }
                    }
                    break;
                case DISCOVERED:
                    mShowingState = SHOW_CONNECTED;
                    if (isAdded() && !isDetached() && getActivity() != null) {
                        try {
                            updateUi();
                        } catch (IllegalStateException ignored) {
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * When the tab is shown again, the user name and the location line are refreshed. Data may
     * have changed while the tab was hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            User user = UserManager.getCurrentUser();
            if (user != null) {
                shareLocationUserName.setText(user.getFullName());
                user.getProfileImageUrl();

            } else {
                // The name is cleared when no user is signed in, for example after sign-out.
                shareLocationUserName.setText("");
            }

            LocationManager.getInstance().getCurrentLocation(new LocationManager.GetCurrentLocationCallback() {
                @Override
                public void handleLocation(Location location) {
                    if (location != null) {
                        DecimalFormat df = new DecimalFormat("#.#####");
                        String units = " m";
                        if (AppSettings.isSetToImperialFormatCached()) {
                            units = " ft";
                        }
                        shareLocationLatLongEl.setText(df.format(location.getLatitude())
                                + ", " + df.format(location.getLongitude())
                                + " | " + (int) UnitConversion.convertMetersToFeetIf(AppSettings.isSetToImperialFormatCached(), location.getAltitude()) + units);
                        mCurrentLocation = location;
                    }
                }
            });
        }
    }

    /**
     * Maps the manager's pair state to a display state. A connect or disconnect resets
     * bivystickRegistered, so the status shows as provisional until a new registration result
     * arrives. Other pair states change nothing.
     */
    @Override
    public void pairStateChanged() {
        Log.d(TAG, "pairStateChanged: state " + manager.getBivyStickState());
        if (manager.getBivyStickState() == BivyStickState.STATE_CONNECTED) {
            bivystickRegistered = false;
            mShowingState = SHOW_CONNECTED;
            batteryStatusChanged();
            signalStrengthChanged();
            if (isAdded() && !isDetached() && getActivity() != null) {
                try {
                    updateUi();
                } catch (IllegalStateException ignored) {
                }
            }
            // Closes any progress dialog still open once the stick connects.
            if (mDialog != null && mDialog.isShowing()) {
                Log.d(TAG, "dismiss dialog");
                dismissDialog();
            }
        } else if (manager.getBivyStickState() == BivyStickState.STATE_DISCONNECTED) {
            bivystickRegistered = false;
            mShowingState = SHOW_GENERIC_PROMPT;
            if (isAdded() && !isDetached() && getActivity() != null) {
                try {
                    updateUi();
                } catch (IllegalStateException ignored) {
                }
            }
        }
    }

    /**
     * Removes the three subscriptions made in onCreateView before the views are released.
     */
    @Override
    public void onDestroyView() {
        BivyStickListeners.INSTANCE.removeListener(this);
        BivyStickListeners.INSTANCE.removeExpDateListener(this);
        BivyStickListeners.INSTANCE.removeDiscoveryListener(this);
        super.onDestroyView();
    }

    /**
     * A single dispatch for the buttons that have this fragment as their listener. The header
     * views use their own lambdas.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bivy_stick_connect_button:
                // Opening the scanner needs foreground location permission. Without it, only the
                // permission request is made and the scanner is not opened.
                if (LocationGrantRequester.INSTANCE.hasForegroundPermissions(getActivity())) {
                    Intent intent = new Intent(getContext(), BivyStickScannerActivity.class);
                    startActivityForResult(intent, BivyStickDeviceScannerKt.BIVYSTICK_SCAN_REQUEST_CODE);
                } else {
                    LocationGrantRequester.INSTANCE.requestPermission(
                            getActivity(),
                            LocationGrantRequester.PERMISSION_REQUEST_LOCATION_BLE,
                            true);
                }
                break;

            case R.id.share_location_button:
                // While connected, sharing goes through a new message with the shareLocation
                // extra. Otherwise a link is requested from the server for the cached or current
                // location.
                if (BlueToothConnection.INSTANCE.isConnected()) {
                    Intent intent = new Intent(getActivity(), NewMessageActivity.class);
                    intent.putExtra("shareLocation", true);
                    startActivity(intent);
                } else {
                    // Falls back to a synchronous read when no callback location has been cached
                    // yet. If that is also null, the tap does nothing.
                    if (mCurrentLocation == null) {
                        mCurrentLocation = LocationManager.getInstance().getCurrentLocation(null);
                    }
                    if (mCurrentLocation != null) {
                        // get a share url for the current location
                        BivyGateApi.INSTANCE.getShareUrl(getContext(), mCurrentLocation, new ApiCallback<getShareUrlResponse>() {
                            @Override
                            public void onSuccess(getShareUrlResponse response) {
                                Utils.shareLocation(response.getResult().getUrl(), getContext());
                            }

                            @Override
                            public void onFailure(@Nullable Throwable error) {
                                Toast.makeText(getContext(), "Unable to share right now, please try again later.", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
                break;

            case R.id.bivy_stick_manage_button:
                // The account URL comes from settings, with the string resource as the default. It
                // is opened for a result so that the return triggers re-registration in
                // onActivityResult.
                String customerPortalUrl = AppSettings.getString(getContext(), "BIVYSTICK_ACCOUNT_URL", getResources().getString(R.string.manage_bivystick_url));
                Intent activationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(customerPortalUrl));
                startActivityForResult(activationIntent, WEB_ACCOUNTS_REQUEST_CODE);
                break;
            case R.id.phone_number_text:
                // Copies the shown phone number to the clipboard and confirms with a toast.
                if (mPhoneNumber.getText() != null && mPhoneNumber.getText() != "Unavailable") {
                    ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Phone Number", mPhoneNumber.getText());
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(getContext(), "Phone number copied to clipboard", Toast.LENGTH_LONG).show();
                }
        }
    }
}

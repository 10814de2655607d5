/*
 * Runs the settings screen. It binds the layout's views in initUi, restores the units switch and
 * version labels in onCreate, and rebuilds sign-in state, the API subscription list and the
 * Bluetooth device rows through updateUi on every resume. A single onClick switch keyed by view id
 * handles most taps. These open web pages, login or profile screens, pairing, firmware update and
 * device reset, plus debug screens reached by repeated taps. Between onStart and onStop the
 * activity is registered with BivyStickListeners, so device callbacks can re-run updateUi. A units
 * change is handed back to the caller through the shared intent field, returned with RESULT_OK.
 */
package com.syrolix.bivy.fragment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.BaseActivity;
import com.syrolix.bivy.activity.DebugLocationActivity;
import com.syrolix.bivy.activity.EditProfileActivity;
import com.syrolix.bivy.activity.LoginActivity;
import com.syrolix.bivy.activity.bivystick.BivyStickDebugActivity;
import com.syrolix.bivy.activity.bivystick.otaupdate.OtaBivyStickUpdateActivity;
import com.syrolix.bivy.api.model.ApiAccountData;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.bluetooth.BivyStickAppSDKTesterActivityExample;
import com.syrolix.bivy.bluetooth.BivyStickBleManager;
import com.syrolix.bivy.bluetooth.BivyStickDeviceData;
import com.syrolix.bivy.bluetooth.BivyStickListener;
import com.syrolix.bivy.bluetooth.BivyStickListeners;
import com.syrolix.bivy.bluetooth.BivyStickState;
import com.syrolix.bivy.bluetooth.BivyStickVersion;
import com.syrolix.bivy.bluetooth.BlueToothConnection;
import com.syrolix.bivy.helper.ApiAccountsManager;
import com.syrolix.bivy.helper.ApiSubscriptionAdapter;
import com.syrolix.bivy.helper.DeviceHelper;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.UserHelper;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.track.LocationManager;
import com.syrolix.bivy.track.UserTrack;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class SettingsActivity extends BaseActivity implements View.OnClickListener, BivyStickListener {
	public static final String TAG = SettingsActivity.class.getSimpleName();
	/**
	 * Passed when launching the profile editor; onActivityResult has no branch for it, so the
	 * returning onResume refresh is what updates the screen.
	 */
	public final int EDIT_PROFILE_REQUEST_CODE = 1;
	private final int LOGIN_REQUEST_CODE = 2;
	/**
	 * Serves both as the button label when nobody is signed in and as the value onClick compares
	 * the button text against.
	 */
	private final String mSignInText = "Sign In";
	@Nullable
	public static final String UNITS_CHANGED = "UNITS_CHANGED";
	private View mEditProfileBtn;
	private TextView versionText;
	private Button mSignInOutView;
	private Switch mSettingsSwitch;
	private View mPrivacyContainer;

	private TextView mAppVersion;
	private TextView mFirmwareVerion;
	private Button mFirmwareUpdateBtn;
	private TextView mFirmwareText;
	private Button mResetBivyStickBtn;
	private View mApiListContainer;
	private RecyclerView mApiListRecyclerView;
	private Button mSDKtesterBtn;

	/**
	 * Counts taps on the version row and is never reset, so taps 10, 20, 30 and so on each open
	 * the location debug screen.
	 */
	private int mVersionClicks = 0;

	private SeekBar mGPSAccuracyBar = null;
	private TextView mGPSValue = null;

	private View mPairStickBtn;
	private TextView mPairStickText;
	private TextView mImei;
	/**
	 * Counts pair-row taps while the device is on, paired or connected; the fifth tap resets it to
	 * 0 and opens the device debug screen.
	 */
	private int mBivyStickClicks = 0;
	/**
	 * Set once the user confirms a reset, which hides the reset button on the next UI refresh;
	 * nothing in this class sets it back to false.
	 */
	private boolean isResettingBivyStick;

	/**
	 * A single result intent is shared so the UNITS_CHANGED extra added in
	 * setUnitsChangedIntentExtra is still present when onDestroy sets the result again.
	 */
	private Intent intent = new Intent();

	/**
	 * Shows a confirmation dialog; only its positive button clears the stored user data and calls
	 * updateUi. That call flips the button back to the sign-in label and hides the user-only
	 * views.
	 */
	private void handleSignOut() {
		DialogHelper.setLeftBold(DialogHelper.createForResult(this,
				"Signing out of this device will delete your saved adventures that have not been uploaded and approved and your downloaded adventures." +
						" Are you sure you want to sign out?",
				"Sign Out",
				"SIGN OUT",
				true,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final ProgressDialog progress = new ProgressDialog(SettingsActivity.this, Utils.getProgressDialogTheme());
						progress.setMessage("");
						progress.setTitle("Signing Out..");
						progress.setCancelable(false);
						UserHelper.clearCurrentUserData(SettingsActivity.this.getApplicationContext());
						updateUi();
						progress.dismiss();
					}
				}
		));
	}

	/**
	 * Set the local units settings/defaults based on previously set settings
	 */
	private void initUnitsSettings() {
		// Each branch both moves the switch and writes the setting, so the switch ends up matching
		// the cached imperial flag.
		if (AppSettings.isSetToImperialFormatCached()) {
			setImperialActive();
		} else {
			setMetricActive();
		}
	}

	/**
	 * Display the current version of the app
	 */
	private void initVersion() {
		final String versionPrefix = "Version ";
		try {
			// The versionName comes from this app's own package info; if the lookup throws
			// NameNotFoundException, both version labels are cleared instead.
			String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			versionText.setText(versionPrefix + version);

			// The same version string appears twice: "Version X" in the version row and "Version:
			// X" in the app version label.
			mAppVersion.setText("Version: " + version);
		} catch (PackageManager.NameNotFoundException e) {
			versionText.setText("");
			mAppVersion.setText("");
			e.printStackTrace();
		}
	}

	private void pairBivyStickClicked() {
		// An unknown state makes the tap do nothing.
		if (BlueToothConnection.INSTANCE.getBivyStickState() == null) {
			return;
		}
		switch (BlueToothConnection.INSTANCE.getBivyStickState()) {
			case STATE_BLUETOOTH_UNAVAILABLE:
				DialogHelper.createOk(this, "Bluetooth not available on your device.", "Not available");
				break;
			case STATE_OFF:
			case STATE_DISCONNECTED:
				BlueToothConnection.INSTANCE.discoverAndConnectDevice(null);
				break;
			// In these three states taps 1 to 4 each request a disconnect, and tap 5 opens the
			// debug screen instead of disconnecting.
			case STATE_ON:
			case STATE_PAIRED:
			case STATE_CONNECTED:
				mBivyStickClicks++;
				if (mBivyStickClicks >= 5) {
					mBivyStickClicks = 0;
					startActivity(new Intent(SettingsActivity.this, BivyStickDebugActivity.class));
				} else {
					// The disconnect request runs only once enqueue is called; its success and
					// failure are only logged, and the screen changes through the pairStateChanged
					// callback.
					BlueToothConnection.INSTANCE.disconnect().done(device -> Log.d(TAG, "Device disconnected!"))
							.fail((device, status) -> Log.e(TAG, "Can't disconnect form device!"))
							.enqueue();
				}
				break;
		}
	}

	/**
	 * Sets the units to imperial (miles, yards etc)
	 */
	private void setImperialActive() {
		// The switch's checked state means metric, so imperial is shown as unchecked.
		mSettingsSwitch.setChecked(false);
		AppSettings.setImperial(this, true);
	}

	/**
	 * Sets the units to metric (km, meter etc)
	 */
	private void setMetricActive() {
		mSettingsSwitch.setChecked(true);
		AppSettings.setImperial(this, false);
	}

	/**
	 * If there is a currently logged in user show Sign Out else show Sign In
	 */
	private void setSignInOutText() {
		// A non-null current user is what counts as signed in here and in onClick.
		if (UserManager.getCurrentUser() != null) {
			mSignInOutView.setText("Sign Out");
		} else {
			mSignInOutView.setText(mSignInText);
		}
	}

	private void setAllTracksUiBtnsInactive() {
	}

	private void setAllStatsUiBtnsInactive() {
	}

	/**
	 * Use an intent to notify when the units setting has changed.
	 */
	private void setUnitsChangedIntentExtra() {
		// Marks the result as RESULT_OK with the units flag, so the calling screen can tell that
		// distances need re-formatting.
		intent.putExtra(UNITS_CHANGED, true);
		setResult(RESULT_OK, intent);
	}

	/**
	 * Of the BivyStickListener callbacks, only serialNumberChanged and pairStateChanged act, each
	 * by re-running the whole updateUi; the others have empty bodies.
	 */
	@Override
	public void onConnectFailure() {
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
	public void serialNumberChanged() {
		updateUi();
	}

	@Override
	public void pairStateChanged() {
		updateUi();
	}

	@Override
	public void creditsChanged() {
	}
	@Override
	public void onSosChanged() {
	}

	/**
	 * Reads the BLE manager and device-data singletons and sets the firmware label, the update and
	 * reset buttons, then the pair-row text and IMEI row from the connection state.
	 */
	private void updateBivyStickUi() {
		BivyStickBleManager manager = BivyStickBleManager.INSTANCE;
		BivyStickDeviceData data = BivyStickDeviceData.INSTANCE;
		String serialNumber = data.getSerialNumber().getValue();
		String firmwareVersion = data.getFirmwareVersionValue();
		// A null firmware version leaves the label empty rather than showing a prefix with no
		// value.
		if (firmwareVersion != null) {
			mFirmwareVerion.setText("VERSION: " + firmwareVersion);
		} else {
			mFirmwareVerion.setText("");
		}
		// The update button needs both the stored BIVYSTICK_FIRMWARE_UPDATE flag and a connected
		// BIVY_STICK_V2. For example, flag true with a V1 device hides it and resets the heading
		// text.
		if (AppSettings.getBoolean(this, "BIVYSTICK_FIRMWARE_UPDATE", false) &&
				(data.getConnectedBivyStickVersion() != null &&
						data.getConnectedBivyStickVersion() == BivyStickVersion.BIVY_STICK_V2)) {
			mFirmwareUpdateBtn.setVisibility(View.VISIBLE);
			mFirmwareText.setText("Bivy Stick Firmware: "+firmwareVersion);
		} else {
			mFirmwareUpdateBtn.setVisibility(View.GONE);
			mFirmwareText.setText("Bivy Stick Firmware");
		}
		// Reset is offered only for a connected BIVY_STICK_V1 and only while no reset has been
		// confirmed on this screen.
		if (!isResettingBivyStick && (data.getConnectedBivyStickVersion() != null &&
				data.getConnectedBivyStickVersion() == BivyStickVersion.BIVY_STICK_V1)) {
			mResetBivyStickBtn.setVisibility(View.VISIBLE);
		} else {
			mResetBivyStickBtn.setVisibility(View.GONE);
		}
		// With an unknown state the method stops after the buttons, leaving the pair text and IMEI
		// row as they were.
		if (manager.getBivyStickState()==null) return;
		switch (manager.getBivyStickState()) {
			case STATE_BLUETOOTH_UNAVAILABLE:
				mPairStickText.setText("Pair Bivy Stick (not supported)");
				mImei.setVisibility(View.GONE);
				break;
			case STATE_ON:
			case STATE_OFF:
				mPairStickText.setText("Pair Bivy Stick");
				mImei.setVisibility(View.GONE);
				break;
			case STATE_PAIRED:
				mPairStickText.setText("Connect Bivy Stick");
				mImei.setVisibility(View.GONE);
				// falls through
			case STATE_CONNECTED:
				// Both PAIRED and CONNECTED reach this branch. The IMEI row appears only when a
				// BIVYSTICK_ID is stored; otherwise its visibility is left unchanged.
				mPairStickText.setText("Disconnect Bluetooth");
				String imei = AppSettings.getString(this, "BIVYSTICK_ID", null);
				if (imei != null) {
					mImei.setText("IMEI: " + imei);
					mImei.setVisibility(View.VISIBLE);
				}
				break;
			case STATE_DISCONNECTED:
				mPairStickText.setText("Pair Bivy Stick");
				mImei.setVisibility(View.GONE);
				break;
		}
	}

	/**
	 * Must run after setContentView, because every view later read by updateUi and the init
	 * methods is looked up and wired here.
	 */
	@Override
	public void initUi() {
		super.initUi();
		versionText = findViewById(R.id.setting_version);
		mSignInOutView = findViewById(R.id.setting_sign_in_btn);
		mSignInOutView.setOnClickListener(this);

		mSettingsSwitch = findViewById(R.id.setting_units_switch);
		mSettingsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Fires on every change of the checked state, and each change also stores the
				// units-changed flag in the result intent.
				if (isChecked) {
					setMetricActive();
				} else {
					setImperialActive();
				}
				setUnitsChangedIntentExtra();
			}
		});
		findViewById(R.id.settings_about).setOnClickListener(this);
		findViewById(R.id.settings_contact_us).setOnClickListener(this);
		findViewById(R.id.settings_help).setOnClickListener(this);
		findViewById(R.id.settings_user_guide).setOnClickListener(this);
		findViewById(R.id.settings_account_settings).setOnClickListener(this);
		findViewById(R.id.settings_shop).setOnClickListener(this);
		findViewById(R.id.settings_activate).setOnClickListener(this);
		findViewById(R.id.settings_global_rescue).setOnClickListener(this);
		findViewById(R.id.settings_terms_of_use).setOnClickListener(this);
		findViewById(R.id.settings_privacy_policy).setOnClickListener(this);
		mGPSValue = findViewById(R.id.gps_accuracy_value);
		mGPSAccuracyBar = findViewById(R.id.gps_accuracy_bar);
		//set Value for GPS Accuracy
		int gpsAccuracy = AppSettings.getInt(this, "GPS_ACCURACY", 70);
		mGPSValue.setText(String.valueOf(Math.max(gpsAccuracy / 10, 1)));
		mGPSAccuracyBar.setProgress(gpsAccuracy);
		mGPSAccuracyBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags are saved, so the setProgress call during setup does not write
				// the setting back.
				if (fromUser) {
					AppSettings.setIntValue(getApplicationContext(), "GPS_ACCURACY", progress);
					mGPSValue.setText(String.valueOf(Math.max(progress / 10, 1)));
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// nothing
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The new accuracy is pushed to the location manager only when the finger is
				// lifted, and only while a track is running or paused.
				if (UserTrack.getInstance().isRunningOrPaused()) {
					LocationManager.getInstance().updateLocationRequestSettings();
				}
			}
		});

		setSignInOutText();
		findViewById(R.id.version_wrapper).setOnClickListener(this);
		final View containerView = findViewById(R.id.settings_container);
		// Posting defers the resize until the container has been laid out. If the screen height
		// exceeds 646 dp converted to pixels, the container is stretched to the full screen
		// height; otherwise its layout params are reapplied unchanged.
		containerView.post(new Runnable() {
			@Override
			public void run () {
				ViewGroup.LayoutParams params = findViewById(R.id.settings_container).getLayoutParams();
				float screenHeight = DeviceHelper.INSTANCE.getScreenHeight(containerView.getContext());
				if (screenHeight > Utils.dpToPx(646, getApplicationContext())) {
					params.height = (int) screenHeight;
				}
				containerView.setLayoutParams(params);
			}
		});
		mImei = findViewById(R.id.settings_imei);
		// Only the text is set here; updateBivyStickUi decides whether the IMEI row is visible.
		String imei = AppSettings.getString(this, "BIVYSTICK_ID", null);
		if (imei != null) {
			mImei.setText("IMEI: " + imei);
		}
		mAppVersion = findViewById(R.id.settings_app_version);
		mFirmwareVerion = findViewById(R.id.settings_firmware_version);

		mFirmwareUpdateBtn = findViewById(R.id.settings_firmware_update_btn);
		mFirmwareText = findViewById(R.id.settings_firmware);
		mResetBivyStickBtn = findViewById(R.id.settings_reset_bivy_stick_btn);

		mPrivacyContainer = findViewById(R.id.privacy_options_container);
		mPairStickBtn = findViewById(R.id.pair_stick);
		mPairStickText = findViewById(R.id.pair_stick_text);
		mEditProfileBtn = findViewById(R.id.settings_edit_profile);
		mPairStickBtn.setOnClickListener(this);
		mEditProfileBtn.setOnClickListener(this);
		mFirmwareUpdateBtn.setOnClickListener(this);
		mResetBivyStickBtn.setOnClickListener(this);


		mApiListContainer = findViewById(R.id.apiListContainer);
		mApiListRecyclerView = findViewById(R.id.apiListRecyclerView);

		mSDKtesterBtn = findViewById(R.id.sdk_tester_btn);
		mSDKtesterBtn.setOnClickListener(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Only a successful login triggers an immediate refresh; other request codes, such as the
		// edit-profile code and 99, are not handled here.
		switch (requestCode) {
			case LOGIN_REQUEST_CODE:
				if (resultCode == RESULT_OK) {
					// The user just logged in. Update things.
					updateUi();
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		User user = UserManager.getCurrentUser();
		switch (v.getId()) {
			// The action follows the current user rather than the button text; a mismatch between
			// them is only printed.
			case R.id.setting_sign_in_btn: {
				if (UserManager.getCurrentUser() == null) {
					if (!(mSignInOutView.getText().equals(mSignInText))) {
						System.out.println("Must be Sign In text");
					}
					startActivityForResult(new Intent(this, LoginActivity.class),LOGIN_REQUEST_CODE);
				} else {
					if (mSignInOutView.getText().equals(mSignInText)) {
						System.out.println("Must be Sign Out text");
					}
					handleSignOut();
				}
			}
			break;

			// Inverts the cached units setting, then marks the units as changed in the result, as
			// the switch listener does.
			case R.id.setting_units_switch: {
				if (!AppSettings.isSetToImperialFormatCached()) {
					setImperialActive();
				} else {
					setMetricActive();
				}
				setUnitsChangedIntentExtra();
			}
			break;
			case R.id.settings_contact_us:
				Utils.openWebActivity(this, "https://www.trailapp.example/contact", "Contact Us");
				break;
			case R.id.settings_help:
				Utils.openWebActivity(this, "https://www.trailapp.example/contact", "Help");
				break;
			case R.id.settings_about:
				Utils.openWebActivity(this, "https://www.trailapp.example/about", "About");
				break;
			case R.id.settings_user_guide:
				// Opening the PDF can throw ActivityNotFoundException; that case is caught and
				// reported with a toast.
				try {
					Utils.openWebPdfActivity(this, "https://www.trailapp.example/api/file/user-guide", "Bivy Stick User Guide");
				} catch (ActivityNotFoundException e) {
					Toast.makeText(this, "Cannot display PDF(user-guide cannot be displayed)", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.settings_account_settings: {
				// The external links come from AppSettings keys and fall back to string resources;
				// request code 99 has no handling in onActivityResult.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppSettings.getString(this, "BIVYSTICK_ACCOUNT_URL", getResources().getString(R.string.manage_bivystick_url))));
				startActivityForResult(intent, 99);
			}
			break;
			case R.id.settings_shop: {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppSettings.getString(this, "BIVYSTICK_SHOP_URL", getResources().getString(R.string.manage_bivystick_shop))));
				startActivityForResult(intent, 99);
			}
			break;
			case R.id.settings_activate: {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppSettings.getString(this, "BIVYSTICK_ACTIVATE_URL", getResources().getString(R.string.activate_bivystick_url))));
				startActivityForResult(intent, 99);
			}
			break;
			case R.id.settings_global_rescue: {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppSettings.getString(this, "BIVYSTICK_GLOBAL_RESCUE_URL", getResources().getString(R.string.global_rescue_bivystick_url))));
				startActivityForResult(intent, 99);
			}
			break;
			case R.id.settings_terms_of_use:
				Utils.openWebActivity(this, "https://www.trailapp.example/terms", "Terms of Use");
				break;
			case R.id.settings_privacy_policy:
				Utils.openWebActivity(this, "https://www.trailapp.example/privacy", "Privacy Policy");
				break;
			case R.id.version_wrapper:
				mVersionClicks++;
				if (mVersionClicks % 10 == 0) {
					startActivity(new Intent(this, DebugLocationActivity.class));
				}
				break;
			case R.id.pair_stick:
				pairBivyStickClicked();
				break;
			case R.id.settings_edit_profile:
				Intent editProfileIntent = new Intent(SettingsActivity.this, EditProfileActivity.class);
				startActivityForResult(editProfileIntent, EDIT_PROFILE_REQUEST_CODE);
				break;
			case R.id.settings_firmware_update_btn: {
				// The check is repeated at tap time because the button's visibility reflects only
				// the last refresh; the update screen opens only for a connected V2 device.
				if (BlueToothConnection.INSTANCE.isConnected() && BivyStickDeviceData.INSTANCE.getConnectedBivyStickVersion() == BivyStickVersion.BIVY_STICK_V2) {
					startActivity(new Intent(this, OtaBivyStickUpdateActivity.class));
				}
			}
			break;
			case R.id.settings_reset_bivy_stick_btn: {
				// Reset requires an active connection; otherwise a toast is shown and the break
				// ends this case early.
				if (BivyStickBleManager.INSTANCE.getBivyStickState() != BivyStickState.STATE_CONNECTED) {
					Toast.makeText(this, "Not connected to Bivystick.", Toast.LENGTH_SHORT).show();
					break;
				}
				DialogHelper.createForResult(this,
						"DO NOT RESET IF YOU HAVE ACTIVATED AN SOS BUT HAVE NOT YET RECEIVED A REPLY!\n\n" +
						"Resetting your Bivystick will lose messages and weather / SOS requests that have not sent from the stick yet. You will not be charged for these.\n\n" +
						"Please make sure your Bivystick is NOT plugged in.",
						"Reset Bivystick?",
						"Yes",
						true,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Toast.makeText(SettingsActivity.this, "Resetting Bivystick.", Toast.LENGTH_SHORT).show();
								// The flag is set before resetDevice so that the next UI refresh
								// hides the reset button.
								isResettingBivyStick = true;
								BivyStickBleManager.INSTANCE.resetDevice();
							}
						}
				);
			}
			break;
			case R.id.sdk_tester_btn:
				startActivity(new Intent(SettingsActivity.this, BivyStickAppSDKTesterActivityExample.class));
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: the layout must be set before initUi finds views, and initUnitsSettings
		// and initVersion both use views bound by initUi.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		initUi();
		initUnitsSettings();
		initVersion();
		Log.d(TAG, "CONTEXT "+ this + " BASE CONTEXT "+ getBaseContext());
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		// Sets the result again from the shared intent, keeping any units flag added earlier.
		setResult(RESULT_OK, intent);
		super.onDestroy();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Refreshing on every resume covers returns from the login, profile, web and update
		// screens.
		updateUi();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registration is paired with removal in onStop, so device callbacks reach this screen
		// only while it is started.
		BivyStickListeners.INSTANCE.addListener(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		BivyStickListeners.INSTANCE.removeListener(this);
	}


	public interface OnUnitsChangedListener {
		void onUnitsChanged();
	}

	@Override
	public void updateUi() {
		super.updateUi();
		setSignInOutText();
		//Toggle all the UI elements
		User currentUser = UserManager.getCurrentUser();
		if (currentUser != null) {
			currentUser.getActivityPrivacyEnum().ordinal();
			mEditProfileBtn.setVisibility(View.VISIBLE);
		} else {
			mEditProfileBtn.setVisibility(View.GONE);
		}

		List<ApiAccountData> apiAccounts = ApiAccountsManager.sApiAccounts;
		// The list is shown only when a user is signed in and ApiAccountsManager holds at least
		// one account; each refresh builds a fresh layout manager and adapter.
		if (apiAccounts != null && apiAccounts.size() > 0 && currentUser != null) {
			mApiListContainer.setVisibility(View.VISIBLE);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
			linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			mApiListRecyclerView.setLayoutManager(linearLayoutManager);
			ApiSubscriptionAdapter apiSubscriptionAdapter = new ApiSubscriptionAdapter(apiAccounts, currentUser, this);
			mApiListRecyclerView.setAdapter(apiSubscriptionAdapter);
		} else {
			mApiListContainer.setVisibility(View.GONE);
		}
		updateBivyStickUi();
	}
}

/*
 * Shows the connected stick's firmware version, serial number and stored phone number, and lets
 * the user reset a version-1 stick. Each value is polled once a second by its own checker until it
 * exists. The checker then sets that value's flag in showingState and calls updateUi, which fills
 * in only the flagged fields and hides their spinners. The "reset" flag drives whether the reset
 * button is enabled and is cleared while a reset runs. Connection and reset callbacks arrive
 * through BivyStickListeners from onCreate until onDestroy.
 */
package com.syrolix.bivy.activity.bivystick;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.BaseActivity;
import com.syrolix.bivy.activity.bivystick.otaupdate.OtaBivyStickUpdateActivity;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.bluetooth.BivyStickBleManager;
import com.syrolix.bivy.bluetooth.BivyStickDeviceData;
import com.syrolix.bivy.bluetooth.BivyStickListener;
import com.syrolix.bivy.bluetooth.BivyStickListeners;
import com.syrolix.bivy.bluetooth.BivyStickResetListener;
import com.syrolix.bivy.bluetooth.BivyStickState;
import com.syrolix.bivy.bluetooth.BivyStickVersion;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.FormatHelper;

import java.util.HashMap;

public class AboutMyBivyStickActivity extends BaseActivity implements View.OnClickListener, BivyStickListener, BivyStickResetListener {
	private BivyStickBleManager bivyStickManager;

	private TextView firmwareVersion;
	private TextView serialNumber;
	private TextView phoneNumber;
	private TextView disconnected;

	private ProgressBar serialLoadingCircle;
	private ProgressBar firmwareLoadingCircle;
	private ProgressBar phoneNumberLoadingCircle;

	private Button resetStick;

	/**
	 * Keys "firmware", "serial", "phone" and "reset" record whether that part of the screen is
	 * ready. updateUi unboxes each with get(), so all four must be put before the first updateUi
	 * call or it throws NullPointerException.
	 */
	private HashMap<String, Boolean> showingState = new HashMap<>();

	private ViewGroup resetBivyStickLayout;

	/**
	 * Reposts itself on a Handler tied to the current thread until the shared firmware value is
	 * non-null, so a value that never arrives keeps the loop going. Once the value is present it
	 * marks firmware ready and refreshes at once.
	 */
	private void checkForFirmware() {
		if (BivyStickDeviceData.INSTANCE.getFirmwareVersion().getValue() == null) {
			new Handler().postDelayed(this::checkForFirmware, 1000); // Re-check every second until firmware is retrieved from the stick.
		} else {
			showingState.put("firmware", true);
			updateUi();
		}
	}

	private void checkForPhoneNumber() {
		String stickPhone = "Unavailable";
		// Polling continues only while this returns null. Any non-null string, the "Unavailable"
		// default included, counts as ready, and updateUi decides how to show it.
		stickPhone = AppSettings.getString(this, "BIVYSTICK_PHONE_NUMBER", stickPhone);
		if (stickPhone == null) {
			new Handler().postDelayed(this::checkForPhoneNumber, 1000); // Re-check every second until phone number is retrieved from the stick.
		} else {
			showingState.put("phone", true);
			updateUi();
		}
	}

	private void checkForSerial() {
		// Same polling pattern as checkForFirmware, reading the serial number from the shared
		// device data.
		if (BivyStickDeviceData.INSTANCE.getSerialNumber().getValue() == null) {
			new Handler().postDelayed(this::checkForSerial, 1000); // Re-check every second until serial is retrieved from the stick.
		} else {
			showingState.put("serial", true);
			updateUi();
		}
	}

	private void setFirmwareUpdateTestingMode() {
		firmwareVersion.setOnLongClickListener(new FirmwareUpdateTestingModeLongClickListener(this));
	}

	/**
	 * Target of the firmware text's long click. It opens the OTA update screen only when a stick
	 * is connected and reports version 2; otherwise the press does nothing.
	 */
	public void onFirmwareUpdateTestingModeLongClick(View v) {
		if (bivyStickManager.getBivyStickState() == BivyStickState.STATE_CONNECTED) {
			if (BivyStickDeviceData.INSTANCE.getConnectedBivyStickVersion() == BivyStickVersion.BIVY_STICK_V2) {
				startActivity(new Intent(AboutMyBivyStickActivity.this, OtaBivyStickUpdateActivity.class));
			}
		}
	}

	private void setResetBivyStickLayout(){
		BivyStickDeviceData stickData = BivyStickDeviceData.INSTANCE;
		// The reset section is shown only for a version-1 stick; a null version or any other
		// version hides it. This is called only from initUi.
		if(stickData.getConnectedBivyStickVersion() != null &&
				stickData.getConnectedBivyStickVersion() == BivyStickVersion.BIVY_STICK_V1) {

			resetBivyStickLayout.setVisibility(View.VISIBLE);
		} else {
			resetBivyStickLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void batteryStatusChanged() {
	}

	@Override
	public void creditsChanged() {
		// Does not affect layout.
	}

	@Override
	public void initUi() {
		super.initUi();

		// Flags are set before the checkers below because each checker may call updateUi
		// synchronously when its value is already available. "reset" starts true so the button
		// begins enabled.
		showingState.put("firmware", false);
		showingState.put("serial", false);
		showingState.put("reset", true);
		showingState.put("phone", false);

		firmwareVersion = findViewById(R.id.firmware_version);
		serialNumber = findViewById(R.id.serial_number);
		phoneNumber = findViewById(R.id.phone_number);
		disconnected = findViewById(R.id.home_bivy_stick_disconnected);
		serialLoadingCircle = findViewById(R.id.serial_loading_circle);
		firmwareLoadingCircle = findViewById(R.id.firmware_loading_circle);
		phoneNumberLoadingCircle = findViewById(R.id.phone_number_loading_circle);
		resetStick = findViewById(R.id.reset_bivystick);

		resetBivyStickLayout = findViewById(R.id.reset_bivystick_layout);
		setResetBivyStickLayout();

		// Each checker either marks its field ready now or schedules its own one-second retry.
		checkForFirmware();
		checkForSerial();
		checkForPhoneNumber();

		this.findViewById(R.id.amb_close_activity_btn).setOnClickListener(this);
		resetStick.setOnClickListener(this);
		updateUi();

		setFirmwareUpdateTestingMode();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.amb_close_activity_btn:
				this.finish();
				break;
			case R.id.reset_bivystick:
				if (bivyStickManager.getBivyStickState() == BivyStickState.STATE_CONNECTED) {
					// The confirm handler disables the reset button before asking the manager to
					// reset. The button stays disabled until onResetSuccess, onResetFailure or
					// pairStateChanged sets "reset" back to true.
					DialogHelper.createForResult(this,
									"DO NOT RESET IF YOU HAVE ACTIVATED AN SOS BUT HAVE NOT YET RECEIVED A REPLY!\n\n" +
											"Resetting your Bivystick will lose messages and weather / SOS requests that have not sent from the stick yet. You will not " +
											"be charged for these.\n\nPlease make sure your Bivystick is NOT plugged in.",
									"Reset Bivystick?",
									"Yes",
									true,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											Toast.makeText(AboutMyBivyStickActivity.this, "Resetting Bivystick.", Toast.LENGTH_SHORT).show();
											showingState.put("reset", false);
											updateUi();
											bivyStickManager.resetDevice();
										}
									});
				} else {
					Toast.makeText(this, "Not connected to Bivystick.", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_my_bivystick);

		bivyStickManager = BivyStickBleManager.INSTANCE;
		BivyStickListeners.INSTANCE.addListener(this);
		BivyStickListeners.INSTANCE.addStickResetListener(this);

		initUi();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		BivyStickListeners.INSTANCE.removeListener(this);
		BivyStickListeners.INSTANCE.removeStickResetListener(this);
	}

	@Override
	public void onResetFailure(String reason) {
		Toast.makeText(this, "Reset Failed: " + reason, Toast.LENGTH_LONG).show();
		// Both reset outcomes re-enable the button and run the firmware check again; if the
		// firmware value is still set, the check finishes immediately.
		showingState.put("reset", true);
		checkForFirmware();
		updateUi();
	}

	@Override
	public void onResetSuccess() {
		Toast.makeText(this, "Reset Successful.", Toast.LENGTH_LONG).show();
		// Same recovery steps as onResetFailure, with a success message.
		showingState.put("reset", true);
		checkForFirmware();
		updateUi();
	}

	@Override
	public void pairStateChanged() {
		// On connect, the serial and firmware spinners reappear and both checkers restart; the
		// phone number is not re-polled. On disconnect, the two text fields are cleared and their
		// spinners hidden. Either way the reset button is re-enabled.
		if (bivyStickManager.getBivyStickState() == BivyStickState.STATE_CONNECTED) {
			disconnected.setVisibility(View.INVISIBLE);
			serialLoadingCircle.setVisibility(View.VISIBLE);
			firmwareLoadingCircle.setVisibility(View.VISIBLE);
			showingState.put("reset", true);

			checkForSerial();
			checkForFirmware();

		} else {
			disconnected.setVisibility(View.VISIBLE);
			serialLoadingCircle.setVisibility(View.GONE);
			firmwareLoadingCircle.setVisibility(View.GONE);
			serialNumber.setText("");
			firmwareVersion.setText("");
			showingState.put("reset", true);
		}
		updateUi();
	}

	@Override
	public void phoneNumberChanged() {
		// Does not affect this layout.
	}

	@Override
	public void serialNumberChanged() {
		// Does not affect this layout.
	}

	@Override
	public void signalStrengthChanged() {
		// Currently no signal strength display.
	}

	@Override
	public void updateUi() {
		super.updateUi();

		// Only fields whose flag is true are touched, so the others keep their spinner and layout
		// text.
		if (showingState.get("firmware")) {
			firmwareLoadingCircle.setVisibility(View.GONE);
			firmwareVersion.setText(BivyStickDeviceData.INSTANCE.getFirmwareVersionValue());
		}

		if (showingState.get("serial")) {
			serialLoadingCircle.setVisibility(View.GONE);
			serialNumber.setText(BivyStickDeviceData.INSTANCE.getSerialNumber().getValue());
		}

		if (showingState.get("phone")) {
			phoneNumberLoadingCircle.setVisibility(View.GONE);
			String stickPhone = "Unavailable";
			stickPhone = AppSettings.getString(this, "BIVYSTICK_PHONE_NUMBER", stickPhone);
			// The placeholder, in any letter case, is shown as is; any other stored number goes
			// through the phone formatter.
			if (!stickPhone.equalsIgnoreCase("Unavailable")) {
				stickPhone = FormatHelper.formatPhoneNumber(stickPhone);
			}
			phoneNumber.setText(stickPhone);
		}

		if (showingState.get("reset")) {
			resetStick.setBackgroundResource(R.drawable.button_enable);
			resetStick.setEnabled(true);
		} else {
			resetStick.setBackgroundResource(R.drawable.confirm_button_primary_disabled);
			resetStick.setEnabled(false);
		}
	}
}

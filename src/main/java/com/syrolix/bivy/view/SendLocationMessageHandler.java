/*
 * Wires the share-location button of a message bar and writes the current GPS position into the
 * message text. init sets the button's icon and enabled state from the current location, the
 * signed-in user and link availability, then makes this object the button's listener. Clicks on
 * the send button reach onClick from outside. On send, a message holding the "GPS:[" marker sets
 * the user's location sharing to members.
 */
package com.syrolix.bivy.view;

import android.app.Activity;
import android.location.Location;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.syrolix.bivy.R;
import com.syrolix.bivy.bluetooth.BivyStickBleManager;
import com.syrolix.bivy.bluetooth.BivyStickState;
import com.syrolix.bivy.helper.BivyNetworkManager;
import com.syrolix.bivy.helper.LocationPreferencesHelper;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.track.LocationManager;

public class SendLocationMessageHandler implements View.OnClickListener {
    private Activity mContext;
    private ImageView mButtonSendLocation;
    private EditText mEditMessageText;

    public SendLocationMessageHandler() {
    }

    /**
     * Must run before autoFillLocation or onClick, since both use the views found here.
     */
    public void init(Activity activity, View inflateView) {
        mContext = activity;
        mButtonSendLocation = (ImageView) inflateView.findViewById(R.id.button_send_location);
        mEditMessageText = (EditText) inflateView.findViewById(R.id.message);

        Location currentLocation = LocationManager.getInstance().getCurrentLocation(null);
        boolean enableSendLocation = currentLocation != null;
        if (UserManager.getCurrentUser() == null) {
            enableSendLocation = false;
        }

        // Location can only be sent while the bivy stick is connected or the network is available
        if (BivyStickBleManager.INSTANCE.getBivyStickState() != BivyStickState.STATE_CONNECTED &&
                !BivyNetworkManager.INSTANCE.isNetworkAvailable()) {
            enableSendLocation = false;
        }

        // Icon and enabled state are set from the same flag, so a disabled button always shows the
        // off icon.
        mButtonSendLocation.setImageResource(enableSendLocation ? R.drawable.map_sharing_on : R.drawable.map_share);
        mButtonSendLocation.setEnabled(enableSendLocation);
        mButtonSendLocation.setOnClickListener(this);
    }

    public void autoFillLocation() {
        StringBuilder locationText = new StringBuilder(64);
        Location location = LocationManager.getInstance().getCurrentLocation(null);
        if (location != null) {
            // Five decimals: 47.1234567 and 8.7654321 give "GPS:[47.12346, 8.76543] " with a
            // trailing space.
            locationText.append(String.format("GPS:[%.5f, %.5f] ", location.getLatitude(), location.getLongitude()));
        }
        String message = mEditMessageText.getText().toString().trim();
        // The trim only chooses the branch; existing text is kept untrimmed with a space before
        // the location. With no location only that space is added, and an empty field is set to
        // empty.
        if (!message.isEmpty()) {
            mEditMessageText.setText(mEditMessageText.getText() + " " + locationText.toString());
        } else {
            mEditMessageText.setText(locationText.toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_send_location:
                autoFillLocation();
                break;
            case R.id.send:

                String message = mEditMessageText.getText().toString();
                // The check is on the literal marker, so "GPS:[" typed by hand has the same effect
                // as an auto-filled location.
                if (message.contains("GPS:[")) {
                    User user = UserManager.getCurrentUser();
                    if (user != null) {

                        User.SharingLocation selected = user.getSharingLocationEnum();
                        user = UserManager.getCurrentUser();
                        User.SharingLocation onMessage = User.SharingLocation.members;
                        String privacyString = User.SharingLocation.members.name();

                        LocationPreferencesHelper.updateLocationPreferences(user, onMessage, privacyString);
                    }
                }

                break;
        }

    }
}

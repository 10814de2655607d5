/*
 * Shows connection, signal and battery icons for the stick in one overlay. Every setter stores its
 * value and calls updateUi(), which picks signal and battery drawables from one of two mapping
 * tables chosen by isClearStyle, and reads the Bluetooth connection state from
 * BlueToothConnection.INSTANCE on each call. Connection state is not stored here, so the
 * connection icons and the CONNECT/CONNECTED text change only when init() or a setter triggers a
 * refresh.
 */
package com.syrolix.bivy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrolix.bivy.R;
import com.syrolix.bivy.bluetooth.BlueToothConnection;

public class BivyStickStatusOverlay extends RelativeLayout {

    private static final String TAG = BivyStickStatusOverlay.class.getSimpleName();

    /**
     * Levels 0 to 5 index the signal icons; NO_BT and NO_CONNECTION match no case in either table
     * and fall to the empty-signal icon.
     */
    public static final int SIGNAL_LEVEL_0 = 0;
    public static final int SIGNAL_LEVEL_1 = 1;
    public static final int SIGNAL_LEVEL_2 = 2;
    public static final int SIGNAL_LEVEL_3 = 3;
    public static final int SIGNAL_LEVEL_4 = 4;
    public static final int SIGNAL_LEVEL_5 = 5;
    public static final int SIGNAL_LEVEL_NO_BT = 6;
    public static final int SIGNAL_LEVEL_NO_CONNECTION = 7;


    /**
     * Battery levels 0 to 5; any value outside that range falls to the empty-battery icon.
     */
    public static final int BATTERY_LEVEL_0 = 0;
    public static final int BATTERY_LEVEL_1 = 1;
    public static final int BATTERY_LEVEL_2 = 2;
    public static final int BATTERY_LEVEL_3 = 3;
    public static final int BATTERY_LEVEL_4 = 4;
    public static final int BATTERY_LEVEL_5 = 5;

    private int mBatteryLevel = BATTERY_LEVEL_0;
    /**
     * Starts at NO_BT, which shows the empty-signal icon until setSignalLevel() is called.
     */
    private int mSignalLevel = SIGNAL_LEVEL_NO_BT;

    private ImageView mImageSignal;
    private ImageView mImageBattery;
    private ImageView mBluetooth;
    private TextView mConnectionTv;
    private ImageView mStick;

    private Context mContext;

    /**
     * True selects the clear-style tables in updateUi(); false selects the default tables.
     */
    private boolean isClearStyle = false;

    public BivyStickStatusOverlay(Context context) {
        super(context);
        init(context);
    }

    public BivyStickStatusOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BivyStickStatusOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_bivy_stick_status_overlay, this);
        mImageSignal = findViewById(R.id.image_signal);
        mImageBattery = findViewById(R.id.image_battery);
        mBluetooth = findViewById(R.id.bluetooth_on_off);
        mStick = findViewById(R.id.stick_on_off);
        mConnectionTv = findViewById(R.id.stick_connection_tv);
        // Draws the initial state right after inflation, so the icons show before any setter is
        // called.
        updateUi();
    }

    /**
     * Any int is accepted; values no table case matches fall through to the default case.
     */
    public void setBatteryLevel(int batteryLevel) {
        mBatteryLevel = batteryLevel;
        updateUi();
    }

    public void setSignalLevel(int signalLevel) {
        mSignalLevel = signalLevel;
        updateUi();
    }

    /**
     * Switching style repaints at once using the other pair of tables.
     */
    public void updateStyle(boolean isClearStyle) {
        this.isClearStyle = isClearStyle;
        updateUi();
    }

    private void updateUi() {

        Log.v(TAG, "signal Level: " + mSignalLevel);

        int signalDrawable;
        int batteryDrawable;
        if (isClearStyle) {
            signalDrawable = getClearStyleSignal();
            batteryDrawable = getClearStyleBattery();
        } else {
            signalDrawable = getDefaultStyleSignal();
            batteryDrawable = getDefaultStyleBattery();
        }

        // The connection icons and text follow the live connection, independent of the stored
        // signal level.
        if(!(BlueToothConnection.INSTANCE.isConnected()))
        {
            mBluetooth.setBackground(getResources().getDrawable(R.drawable.bluetooth_off));
            mStick.setBackground(getResources().getDrawable(R.drawable.stick_off));
            mConnectionTv.setText("CONNECT");
        }
        else {
            mBluetooth.setBackground(getResources().getDrawable(R.drawable.bluetooth_on));
            mStick.setBackground(getResources().getDrawable(R.drawable.stick_on));
            mConnectionTv.setText("CONNECTED");
        }

        // Battery and signal icons are set last, from the drawables picked above.
        mImageBattery.setBackground(getResources().getDrawable(batteryDrawable));
        mImageSignal.setBackground(getResources().getDrawable(signalDrawable));
    }

    /**
     * Default signal table: levels 1 to 3 step through the quarter icons and levels 4 and 5 share
     * the full icon.
     */
    private int getDefaultStyleSignal() {
        int resource;
        switch (mSignalLevel) {
            case SIGNAL_LEVEL_0:
                resource = R.drawable.signal_0;
                break;
            case SIGNAL_LEVEL_1:
                resource = R.drawable.signal_25;
                break;
            case SIGNAL_LEVEL_2:
                resource = R.drawable.signal_50;
                break;
            case SIGNAL_LEVEL_3:
                resource = R.drawable.signal_75;
                break;
            case SIGNAL_LEVEL_4:
            case SIGNAL_LEVEL_5:
                resource = R.drawable.signal_100;
                break;
            default:
                resource = R.drawable.signal_0;
                break;
        }
        return resource;
    }

    /**
     * Clear signal table sits one step lower than the default: levels 0 and 1 both show empty,
     * level 3 shows the half icon instead of three quarters, and only level 5 shows full.
     */
    private int getClearStyleSignal() {
        int resource;
        switch (mSignalLevel) {
            case SIGNAL_LEVEL_0:
                resource = R.drawable.signal_0;
                break;
            case SIGNAL_LEVEL_1:
                resource = R.drawable.signal_0;
                break;
            case SIGNAL_LEVEL_2:
                resource = R.drawable.signal_25;
                break;
            case SIGNAL_LEVEL_3:
                resource = R.drawable.signal_50;
                break;
            case SIGNAL_LEVEL_4:
                resource = R.drawable.signal_75;
                break;
            case SIGNAL_LEVEL_5:
                resource = R.drawable.signal_100;
                break;
            default:
                resource = R.drawable.signal_0;
                break;
        }
        return resource;
    }

    /**
     * Clear battery table: levels 1 to 3 step through the quarter icons and levels 4 and 5 share
     * the full icon.
     */
    private int getClearStyleBattery() {
        int resource;
        switch (mBatteryLevel) {
            case BATTERY_LEVEL_0:
                resource = R.drawable.battery_0;
                break;
            case BATTERY_LEVEL_1:
                resource = R.drawable.battery_25;
                break;
            case BATTERY_LEVEL_2:
                resource = R.drawable.battery_50;
                break;
            case BATTERY_LEVEL_3:
                resource = R.drawable.battery_75;
                break;
            case BATTERY_LEVEL_4:
            case BATTERY_LEVEL_5:
                resource = R.drawable.battery_100;
                break;
            default:
                resource = R.drawable.battery_0;
                break;
        }
        return resource;
    }

    /**
     * Default battery table: levels 3 and 4 share the three-quarter icon, so only level 5 shows
     * full.
     */
    private int getDefaultStyleBattery() {
        int resource;
        switch (mBatteryLevel) {
            case BATTERY_LEVEL_0:
                resource = R.drawable.battery_0;
                break;
            case BATTERY_LEVEL_1:
                resource = R.drawable.battery_25;
                break;
            case BATTERY_LEVEL_2:
                resource = R.drawable.battery_50;
                break;
            case BATTERY_LEVEL_3:
            case BATTERY_LEVEL_4:
                resource = R.drawable.battery_75;
                break;
            case BATTERY_LEVEL_5:
                resource = R.drawable.battery_100;
                break;
            default:
                resource = R.drawable.battery_0;
                break;
        }
        return resource;
    }
}

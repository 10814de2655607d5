/*
 * Debug screen for the device's BLE link. Its buttons ask the BLE manager singleton for battery
 * level or IMEI, clear one of three logs held by BivyStickDebugManager, or wipe every stored
 * message and thread from Realm. updateUi copies the three logs into their text views. It runs
 * after each button action, in onStart, and once a second from a Timer that initUi starts and
 * onDestroy cancels. Between onStart and onStop the activity is registered as a modem state
 * listener.
 */
package com.syrolix.bivy.activity.bivystick;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.BaseActivity;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.bluetooth.BivyStickBleManager;
import com.syrolix.bivy.bluetooth.BivyStickListeners;
import com.syrolix.bivy.bluetooth.ModemStateListener;
import com.syrolix.bivy.bluetooth.managers.BivyStickDebugManager;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.model.Message;
import com.syrolix.bivy.model.MessageThread;

import io.realm.Realm;

import java.util.Timer;
import java.util.TimerTask;

public class BivyStickDebugActivity extends BaseActivity implements View.OnClickListener, ModemStateListener {

    private TextView mTextViewMessage;
    private TextView mTextViewCommands;
    private TextView mTextViewResponse;
    private ScrollView mScrollMessage;
    private ScrollView mScrollCommands;
    private ScrollView mScrollResponse;
    private EditText mEditCommand;
    private TextView mTextModemStatus;
    /**
     * Created in initUi, then cancelled and set to null in onDestroy; while it is set, it drives
     * the once-a-second log refresh.
     */
    private Timer mTimer;

    @Override
    public void initUi (){

        super.initUi();
        findViewById( R.id.button_voltage_temp ).setOnClickListener( this );
        findViewById( R.id.button_serial_number ).setOnClickListener( this );
        findViewById( R.id.button_clear_commands ).setOnClickListener( this );
        findViewById( R.id.button_clear_message ).setOnClickListener( this );
        findViewById( R.id.button_clear_response ).setOnClickListener( this );
        findViewById( R.id.button_send_command ).setOnClickListener( this );
        findViewById( R.id.button_debug_custom_test ).setOnClickListener( this );
        findViewById( R.id.button_wipe_messages ).setOnClickListener( this );
        mScrollCommands = (ScrollView)findViewById( R.id.scroll_commands );
        mScrollMessage = (ScrollView)findViewById( R.id.scroll_message );
        mScrollResponse = (ScrollView)findViewById( R.id.scroll_response );
        mTextViewCommands = (TextView) findViewById( R.id.textview_commands );
        mTextViewMessage = (TextView)findViewById( R.id.textview_message );
        mTextViewResponse = (TextView)findViewById( R.id.textview_response );
        mEditCommand = (EditText)findViewById( R.id.edit_send_command );
        mTextModemStatus = (TextView) findViewById( R.id.modem_status_text );

        // Refresh the logs once a second
        mTimer = new Timer();
        // TimerTask.run executes on the Timer's own background thread, so the refresh is posted to
        // the UI thread, where views may be changed.
        TimerTask recurringTask = new TimerTask() {
            @Override
            public void run () {

                runOnUiThread( new Runnable() {
                    @Override
                    public void run () {
                        BivyStickDebugActivity.this.updateUi();
                    }
                } );
            }
        };

        // The first refresh comes after 1000 ms and then every 1000 ms; Timer.schedule is
        // fixed-delay, so a late run pushes later runs back rather than bunching them.
        mTimer.schedule( recurringTask, 1000L, 1000L );
    }

    @Override
    public void onClick ( View v ) {
        switch ( v.getId() ){
            case R.id.button_voltage_temp:
            {
                // Only sends the request and returns; nothing in this activity reads the result
                // directly.
                BivyStickBleManager.INSTANCE.getBatteryLevel();
                break;
            }
            case R.id.button_serial_number:
            {
                BivyStickBleManager.INSTANCE.getIMEINumber();
                break;
            }
            // Each clear button empties one log and refreshes at once instead of waiting for the
            // next timer tick.
            case R.id.button_clear_commands:{
                BivyStickDebugManager.INSTANCE.clearCommandsLog();
                updateUi();
                break;
            }
            case R.id.button_clear_message:{
                BivyStickDebugManager.INSTANCE.clearMessageLog();
                updateUi();
                break;
            }
            case R.id.button_clear_response:{
                BivyStickDebugManager.INSTANCE.clearResponseLog();
                updateUi();
                break;
            }
            case R.id.button_send_command:{
                String cmd = mEditCommand.getText().toString();
                if ( !TextUtils.isEmpty(cmd) ){
                }
                // The field is emptied and the views refreshed whether or not any text was
                // entered.
                mEditCommand.setText("");
                updateUi();
                break;
            }
            case R.id.button_debug_custom_test:
            {
                updateUi();
                break;
            }
            case R.id.button_wipe_messages:{
                // The dialog cannot be cancelled, so the back key or a tap outside cannot dismiss
                // it; only YES or NO closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder( this, Utils.getDialogTheme() );
                builder.setMessage( "Delete all message threads?" );
                builder.setCancelable( false );
                builder.setPositiveButton( "YES", (dialog, which) -> {
                    // Both types are deleted in one transaction, so the commit removes every
                    // Message and every MessageThread together, with no filter by thread or user.
                    Realm realm = AppRealm.getRealm();
                    realm.beginTransaction();
                    realm.delete( Message.class );
                    realm.delete( MessageThread.class );
                    realm.commitTransaction();
                } );
                builder.setNegativeButton( "NO", ( dialog,  which ) -> { /* do nothing */ } );
                AlertDialog alert = builder.create();
                alert.show();
                break;
            }
        }
    }

    @Override
    public void onCreate ( @Nullable Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // The layout must be set before initUi, because its findViewById calls look views up in
        // this layout.
        setContentView( R.layout.activity_bivy_stick_debug );

        initUi();
    }

    @Override
    public void onDestroy () {
        super.onDestroy();

        // Cancelling stops further refreshes from being posted for a destroyed activity; the null
        // check covers a destroy that happens before initUi has run.
        if ( null != mTimer ){
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onStart () {
        super.onStart();

        // This registration is undone in onStop, so the activity only receives modem state updates
        // while it is visible.
        BivyStickListeners.INSTANCE.addModemStateListener( this );
        updateUi();
    }

    @Override
    public void onStop () {
        super.onStop();

        BivyStickListeners.INSTANCE.removeModemStateListener( this );
    }

    @Override
    public void updateUi () {
        super.updateUi();

        // Each log is read in full from the BivyStickDebugManager singleton and replaces the
        // view's text, so repeated calls show the current log rather than appending to it.
        mTextViewCommands.setText( BivyStickDebugManager.INSTANCE.getCommandsLog() );
        mTextViewMessage.setText( BivyStickDebugManager.INSTANCE.getMessageLog() );
        mTextViewResponse.setText( BivyStickDebugManager.INSTANCE.getResponseLog() );
    }

    @Override
    public void modemStateUpdated () {
    }
}

/*
 * Screen for joining a group by typing a four-character code into four single-character boxes.
 * Focus changes record which box is active, text changes copy that box's first character into the
 * code array and move focus forward, and Delete on an empty box moves focus back. The join button
 * is enabled only while all four boxes are non-empty. Joining parses the code as a number and asks
 * GroupAPI first. If that call fails and a Bluetooth link is up, it offers to send the join
 * through the stick instead. On success it shows a joined notification fragment inside this
 * screen.
 */
package com.syrolix.bivy.groups.join;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.button.MaterialButton;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.BaseActivity;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.bluetooth.BivyStickBleManager;
import com.syrolix.bivy.bluetooth.BlueToothConnection;
import com.syrolix.bivy.gog.GroupManager;
import com.syrolix.bivy.groups.notifications.GroupJoinedNotificationFragment;
import com.syrolix.bivy.groups.utils.GroupAPI;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.User;

public class JoinGroupActivity extends BaseActivity implements View.OnClickListener, TextWatcher, View.OnKeyListener, View.OnFocusChangeListener{
    private MaterialButton closeButton;
    /**
     * Each of the four code boxes supplies one character, in order, to the code that is submitted.
     */
    private EditText groupPinEditText, groupCodeEditText1, groupCodeEditText2, groupCodeEditText3, groupCodeEditText4;

    /**
     * Index from 1 to 4 of the box that last reported a focus change; it stays 0 until any box has
     * focus, and afterTextChanged uses it to pick which slot of code to fill.
     */
    private int whoHasFocus;
    /**
     * Set only by the all-four-non-empty checks in afterTextChanged and onKey; onClick ignores the
     * join button while it is false.
     */
    private boolean canClickJoin;
    /**
     * Characters from boxes 1 to 4 at indexes 0 to 3; a slot keeps its old character after its box
     * is cleared, so only the non-empty checks keep a stale code from being submitted.
     */
    private char[] code = new char[4];
    private TextView joinButton;

    /**
     * This one activity listens to all four boxes; afterTextChanged tells them apart by
     * whoHasFocus, and onKey by the view id.
     */
    private void setListners(){
        groupCodeEditText1.addTextChangedListener(this);
        groupCodeEditText2.addTextChangedListener(this);
        groupCodeEditText3.addTextChangedListener(this);
        groupCodeEditText4.addTextChangedListener(this);
        groupCodeEditText1.setOnKeyListener(this);
        groupCodeEditText2.setOnKeyListener(this);
        groupCodeEditText3.setOnKeyListener(this);
        groupCodeEditText4.setOnKeyListener(this);
        groupCodeEditText1.setOnFocusChangeListener(this);
        groupCodeEditText2.setOnFocusChangeListener(this);
        groupCodeEditText3.setOnFocusChangeListener(this);
        groupCodeEditText4.setOnFocusChangeListener(this);
    }

    @Override
    public void initUi() {
        closeButton = findViewById(R.id.join_group_top_bar_container_close_button);
        closeButton.setOnClickListener(this);
        groupPinEditText = findViewById(R.id.join_group_pin_edit_text);
        groupCodeEditText1 = findViewById(R.id.group_code_et1);
        groupCodeEditText2 = findViewById(R.id.group_code_et2);
        groupCodeEditText3 = findViewById(R.id.group_code_et3);
        groupCodeEditText4 = findViewById(R.id.group_code_et4);
        // Must run after the four boxes are looked up above, or the listener calls would hit null
        // fields.
        setListners();
        joinButton = findViewById(R.id.join_group_join_btn);
        joinButton.setOnClickListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before initUi, because findViewById returns views from the
        // content set here.
        setContentView(R.layout.activity_join_group);
        initUi();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.join_group_top_bar_container_close_button:
                //Close the activity.
                finish();
                break;
            case R.id.join_group_join_btn:
                // Taps made while any box is still empty do nothing.
                if (canClickJoin) {
                    // The four characters are read as one decimal number; for example code
                    // {'0','4','2','7'} becomes the string "0427" and then the short 427. Four
                    // digits reach at most 9999, which fits in a short.
                    Short pin = Short.valueOf(new String(code));
                    final JoinGroupActivity context = this;
                    Utils.hideKeyboard(v);
                    ProgressDialog progressDialog = new ProgressDialog(context, Utils.getProgressDialogTheme());
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setTitle("Joining...");
                    progressDialog.setMessage("");
                    // The back button cannot dismiss the spinner, so every branch of both
                    // callbacks below dismisses it itself.
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    GroupAPI.INSTANCE.joinGroup(context, (short)-1, pin, new ApiCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean obj) {
                            // A true result means the join went through; false means the request
                            // completed but the code was not accepted.
                            if(obj){
                                progressDialog.dismiss();

                                Fragment groupJoinedNotficiationFragment = new GroupJoinedNotificationFragment();
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                // The reply arrives asynchronously, so the activity may already be
                                // gone; commitAllowingStateLoss also avoids the exception a plain
                                // commit throws after the state has been saved.
                                if (!fragmentManager.isDestroyed()) {
                                    fragmentManager.beginTransaction().replace(R.id.join_group_fragment_container, groupJoinedNotficiationFragment).commitAllowingStateLoss();
                                }
                            } else{
                                progressDialog.dismiss();
                                DialogHelper.createOk(context, "Unable to Join this Group. Check to make sure the code is correct.", "Failed to Join Group");
                            }
                        }

                        @Override
                        public void onFailure(@Nullable Throwable error) {
                            // The network call failed. The stick is offered as a fallback only
                            // while a Bluetooth connection is up.
                            if (BlueToothConnection.INSTANCE.isConnected()) {

                                progressDialog.dismiss();
                                User user = UserManager.getCurrentUser();
                                // With no current user, the spinner is closed and no prompt is
                                // shown.
                                if (user != null) {
                                    DialogHelper.createForResult(context, "Failed to Join Group through network. Would you like to use Bivy Stick to join group?",
                                            "Join Group Through Stick", "Yes", "Cancel",
                                            true, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // When the dialog's listener fires, the join message
                                                    // goes to the stick and the pending flag is set in
                                                    // GroupManager. The joined fragment is shown right
                                                    // away, before the stick confirms anything.
                                                    dialog.cancel();
                                                    BivyStickBleManager.INSTANCE.sendMessageGroupJoin(user.getUserId(), (short) 0, pin);
                                                    GroupManager.setsGroupBivyOperationPending(true);

                                                    Fragment groupJoinedNotficiationFragment = new GroupJoinedNotificationFragment();
                                                    FragmentManager fragmentManager = getSupportFragmentManager();
                                                    if (!fragmentManager.isDestroyed()) {
                                                        // This commit runs from a dialog click while the
                                                        // activity is in front, so a plain commit is used
                                                        // here.
                                                        fragmentManager.beginTransaction().replace(R.id.join_group_fragment_container, groupJoinedNotficiationFragment).commit();
                                                    }
                                                }
                                            });
                                }
                            } else {
                                progressDialog.dismiss();
                                DialogHelper.createOk(context, "You must be connected to the internet or a Bivy Stick to join a group.",
                                        "Failed to Join Group");
                            }
                        }
                    });

                }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Only the focused box is read, whichever Editable changed. Only its first character is
        // kept, and focus then moves to the next box so typing flows across all four.
        switch (whoHasFocus) {
            case 1:
                if (!groupCodeEditText1.getText().toString().isEmpty()) {
                    code[0] = groupCodeEditText1.getText().toString().charAt(0);
                    groupCodeEditText2.requestFocus();
                }
                break;
            case 2:
                if (!groupCodeEditText2.getText().toString().isEmpty()) {
                    code[1] = groupCodeEditText2.getText().toString().charAt(0);
                    groupCodeEditText3.requestFocus();
                }
                break;
            case 3:
                if (!groupCodeEditText3.getText().toString().isEmpty()) {
                    code[2] = groupCodeEditText3.getText().toString().charAt(0);
                    groupCodeEditText4.requestFocus();
                }
                break;
            // The fourth box is last, so focus stays put after its character is stored.
            case 4:
                if (!groupCodeEditText4.getText().toString().isEmpty()) {
                    code[3] = groupCodeEditText4.getText().toString().charAt(0);
                }
                break;
        }
        // The join state is recomputed from the text in all four boxes, not from code, so clearing
        // any box disables joining again.
        if (!groupCodeEditText1.getText().toString().isEmpty() && !groupCodeEditText2.getText().toString().isEmpty() &&
                !groupCodeEditText3.getText().toString().isEmpty() && !groupCodeEditText4.getText().toString().isEmpty()) {
                joinButton.setBackground(ContextCompat.getDrawable(this,R.drawable.fragment_group_notification_button_background_red));
                canClickJoin = true;
        } else {
            joinButton.setBackground(ContextCompat.getDrawable(this,R.drawable.button_cancel));
            canClickJoin = false;

        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // hasFocus is not checked, so the box losing focus also writes its number; whoHasFocus
        // ends on whichever callback runs last.
        switch (v.getId()) {
            case R.id.group_code_et1:
                whoHasFocus = 1;
                break;
            case R.id.group_code_et2:
                whoHasFocus = 2;
                break;
            case R.id.group_code_et3:
                whoHasFocus = 3;
                break;
            case R.id.group_code_et4:
                whoHasFocus = 4;
                break;
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Delete is handled on key-down, before the box removes any text. So focus moves back
            // only when the box was already empty; for example, Delete in an empty box 3 sends
            // focus to box 2. Box 1 has no earlier box.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                switch (v.getId()) {
                    case R.id.group_code_et2:
                        if (groupCodeEditText2.getText().toString().isEmpty()) {
                            groupCodeEditText1.requestFocus();
                        }
                        break;
                    case R.id.group_code_et3:

                        if (groupCodeEditText3.getText().toString().isEmpty()) {
                            groupCodeEditText2.requestFocus();
                        }
                        break;
                    case R.id.group_code_et4:
                        if (groupCodeEditText4.getText().toString().isEmpty()) {
                            groupCodeEditText3.requestFocus();
                        }
                        break;
                }
                // This check also runs before the deletion takes effect; afterTextChanged repeats
                // it once the text actually changes.
                if (!groupCodeEditText1.getText().toString().isEmpty() && !groupCodeEditText2.getText().toString().isEmpty() &&
                        !groupCodeEditText3.getText().toString().isEmpty() && !groupCodeEditText4.getText().toString().isEmpty()) {
                        joinButton.setBackground(ContextCompat.getDrawable(this,R.drawable.fragment_group_notification_button_background_red));
                        canClickJoin = true;
                } else {
                    joinButton.setBackground(ContextCompat.getDrawable(this,R.drawable.button_cancel));
                    canClickJoin = false;
                }
            }
        }
        // Returning false leaves the key to the box's own handling, so the character is still
        // deleted.
        return false;
    }
}

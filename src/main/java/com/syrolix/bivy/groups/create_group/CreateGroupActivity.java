/*
 * Runs the screen where a user names a new group and picks who to invite, then asks for the group
 * to be created. Invitees come from a name search of local Bivy contacts or from a typed phone
 * number or email submitted with a trailing newline; each is added to GroupCreator's static invite
 * lists and shown as a row in addedMembers whose remove button undoes both. GroupCreator is reset
 * in onCreate, so that shared static state starts empty each time the screen is created. The
 * create button stores the name and calls GroupCreator.createGroup; success shows a confirmation
 * fragment, while failure may offer creation over a connected Bivy Stick.
 */
package com.syrolix.bivy.groups.create_group;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.button.MaterialButton;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.BaseActivity;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.bluetooth.BlueToothConnection;
import com.syrolix.bivy.database.BivyContactRepository;
import com.syrolix.bivy.gog.GroupCreator;
import com.syrolix.bivy.groups.notifications.GroupCreatedNotificationFragement;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.FormatHelper;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.User;

import java.util.regex.Pattern;

public class CreateGroupActivity extends BaseActivity implements View.OnClickListener {

    private MaterialButton closeButton;
    private User currentUser;
    private EditText groupNameEditText;
    private LinearLayout addedMembers;
    private LinearLayout contactList;
    private EditText addMemberEditText;
    private TextView createGroupButton;
    private ImageView disableRequestsToggle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        initUi();
        // Clears whatever GroupCreator holds from an earlier use; it runs before the user can
        // type, so no add made on this screen is lost.
        GroupCreator.reset();
    }

    @Override
    public void initUi() {
        closeButton = findViewById(R.id.create_group_top_bar_container_close_button);
        this.closeButton.setOnClickListener(this);
        currentUser = UserManager.getCurrentUser();
        groupNameEditText = findViewById(R.id.create_group_group_name_container_name);
        addedMembers = findViewById(R.id.create_group_added_member_box);
        contactList = findViewById(R.id.create_group_contacts_list);
        addMemberEditText = findViewById(R.id.create_group_add_member_et);
        addMemberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // A trailing newline submits the entered phone number or email
                if (text.length() > 0 && text.subSequence(text.length() - 1, text.length()).toString().equalsIgnoreCase("\n")) {
                    System.out.println(text);
                    // Both the phone and email handlers are tried; at most one adds an invitee,
                    // since a successful phone add clears the text that the email check then
                    // reads.
                    addPhoneOrEmailToGroup();
                    Utils.hideKeyboard(addMemberEditText);
                } else {
                    // Every other edit, deletions included, reruns the contact search; clearing
                    // the field from code also lands here and empties the result list.
                    handleSearch();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        this.createGroupButton = findViewById(R.id.create_group_create_button);
        createGroupButton.setOnClickListener(this);
    }

    private void handleAddPhoneNumber() {
        final String allNums = FormatHelper.removePhoneFormatting(addMemberEditText.getText().toString());
        // A null result or one shorter than seven characters adds nothing and leaves the typed
        // text in place for the email check.
        if (allNums != null && allNums.length() >= 7) {
            GroupCreator.addInvitePhone(Long.parseLong(allNums));
            // Clearing the field fires onTextChanged again with empty text, which clears the
            // search list and leaves the following handleEmailAddress call nothing to add.
            this.addMemberEditText.setText("");
            final View memberView = getLayoutInflater().inflate(R.layout.group_member_summary, null);
            ((TextView) memberView.findViewById(R.id.group_member_email)).setText("");
            ((TextView) memberView.findViewById(R.id.group_member_fullname)).setText(allNums);
            final ImageView removeButton = memberView.findViewById(R.id.group_member_remove_member);
            memberView.findViewById(R.id.group_member_active_status_image).setVisibility(View.GONE);
            removeButton.setVisibility(View.VISIBLE);
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // allNums is captured, so the remove button parses and removes the same number
                    // that was added.
                    GroupCreator.removeInvitePhone(Long.parseLong(allNums));
                    addedMembers.removeView(memberView);
                }
            });
            this.addedMembers.addView(memberView);

        }
    }

    private void handleEmailAddress() {
        final String emailAddress = addMemberEditText.getText().toString().replace("\n", "").replace(" ", "");
        if (isEmailValid(emailAddress)) {
            GroupCreator.addInviteEmail(emailAddress);
            this.addMemberEditText.setText("");
            final View memberView = getLayoutInflater().inflate(R.layout.group_member_summary, null);
            ((TextView) memberView.findViewById(R.id.group_member_email)).setText("");
            ((TextView) memberView.findViewById(R.id.group_member_fullname)).setText(emailAddress);
            final ImageView removeButton = memberView.findViewById(R.id.group_member_remove_member);
            memberView.findViewById(R.id.group_member_active_status_image).setVisibility(View.GONE);
            removeButton.setVisibility(View.VISIBLE);
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GroupCreator.removeInviteEmail(emailAddress);
                    addedMembers.removeView(memberView);
                }
            });
            this.addedMembers.addView(memberView);

        }
    }

    /**
     * matches() requires the whole string to fit Android's EMAIL_ADDRESS pattern, not just part of
     * it.
     */
    private boolean isEmailValid(final String email) {
        Pattern pattern = Patterns.EMAIL_ADDRESS;
        return pattern.matcher(email).matches();
    }

    public void addBivyContactToGroup(final JsonObject contact) {
        // The bound is the configured limit minus one: with a limit of 5, adds succeed while 0 to
        // 3 are invited, so at most 4 invitees; with the default 0 the bound is -1 and no count of
        // zero or more passes.
        if (GroupCreator.getNumberInvited() < AppSettings.getInt(this, "BIVYSTICK_GROUP_SIZE_LIMIT", 0) - 1) {
            // The contact JSON must hold id, firstName, lastName and userName; Gson's get returns
            // null for a missing key and the getAs call then throws.
            GroupCreator.addInviteUserId(contact.get("id").getAsLong());
            final View memberView = getLayoutInflater().inflate(R.layout.group_member_summary, null);
            final String firstName = contact.get("firstName").getAsString();
            final String lastName = contact.get("lastName").getAsString();
            final String userName = contact.get("userName").getAsString();
            final String fullName = firstName + " " + lastName;
            ((TextView) memberView.findViewById(R.id.group_member_email)).setText(userName);
            ((TextView) memberView.findViewById(R.id.group_member_fullname)).setText(fullName);
            final ImageView removeButton = memberView.findViewById(R.id.group_member_remove_member);
            removeButton.setVisibility(View.VISIBLE);
            memberView.findViewById(R.id.group_member_active_status_image).setVisibility(View.GONE);
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the id from the same captured JSON, so removal matches the id that was
                    // added.
                    GroupCreator.removeInviteUserId(contact.get("id").getAsLong());
                    addedMembers.removeView(memberView);
                }
            });
            this.addedMembers.addView(memberView);
        } else {
            DialogHelper.createOk(this, "Unable to add member, group size limit exceeded.", "Error");
        }
    }

    public void addPhoneOrEmailToGroup() {

        // The limit is checked once for both handlers, which is enough because at most one of them
        // adds per call.
        if (GroupCreator.getNumberInvited() < AppSettings.getInt(this, "BIVYSTICK_GROUP_SIZE_LIMIT", 0) - 1) {
            handleAddPhoneNumber();
            handleEmailAddress();
        } else {
            DialogHelper.createOk(this, "Unable to add member, group size limit exceeded.", "Error");
        }
    }

    /**
     * Builds one search result row; the JSON is kept as the view's tag and is captured by the
     * click listener.
     */
    public View createContactFromJson(final JsonObject contact) {
        final View searchElement = getLayoutInflater().inflate(R.layout.search_contact_layout, null);
        final String firstName = contact.get("firstName").getAsString();
        final String lastName = contact.get("lastName").getAsString();
        final String userName = contact.get("userName").getAsString();
        final String fullName = firstName + " " + lastName;
        ((TextView) searchElement.findViewById(R.id.phone_number)).setText(userName);
        ((TextView) searchElement.findViewById(R.id.display_name)).setText(fullName);
        searchElement.findViewById(R.id.contact_type).setVisibility(View.GONE);
        searchElement.setTag(contact);
        searchElement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addBivyContactToGroup(contact);
                // Clearing the field triggers handleSearch with empty text, so the result list
                // empties after a pick.
                addMemberEditText.setText("");
            }
        });
        return searchElement;
    }

    public void handleSearch() {
        final String text = addMemberEditText.getText().toString();
        // Old results are removed first, so an empty query leaves the list blank rather than
        // stale.
        contactList.removeAllViews();
        if (text.length() == 0) {
            return;
        }
        // Each object returned for the typed name becomes a clickable row, shown in the array's
        // order.
        final JsonArray contactArray = BivyContactRepository.getUsersByName(text, 15);
        for (int i = 0; i < contactArray.size(); i++) {
            final View searchElement = createContactFromJson(contactArray.get(i).getAsJsonObject());
            contactList.addView(searchElement);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.create_group_top_bar_container_close_button:
                finish();
                break;
            case R.id.create_group_create_button:
                final Context context = this;
                // Not cancelable, so the user can't dismiss it while the request runs; both
                // callbacks cancel it.
                final ProgressDialog progressDialog = new ProgressDialog(context, Utils.getProgressDialogTheme());
                progressDialog.setTitle("Creating...");
                progressDialog.setMessage("");
                progressDialog.setCancelable(false);
                progressDialog.show();


                // The name is read from the field at click time and stored before createGroup
                // runs; an empty field stores an empty string.
                GroupCreator.setGroupName(groupNameEditText.getText().toString());
                Utils.hideKeyboard(view);

                GroupCreator.createGroup(new ApiCallback<Boolean>() {
                    @Override
                    public void onFailure(@Nullable Throwable error) {
                        progressDialog.cancel();
                        // The Bivy Stick fallback is offered only when Bluetooth reports a
                        // connection and a current user exists; with no user the progress dialog
                        // closes and nothing else is shown.
                        if (BlueToothConnection.INSTANCE.isConnected()) {
                            final User user = UserManager.getCurrentUser();
                            if (user != null) {
                                DialogHelper.createForResult(context,
                                        "Failed to Create Group through network. Would you like to use Bivy Stick to create group?",
                                        "Create Group Through Stick",
                                        "Yes",
                                        "Cancel", true,
                                        (di, which) -> {
                                            di.cancel();
                                            // Starts creation over the stick with the current
                                            // user's id, and the confirmation fragment is shown
                                            // right after the call, with no result callback
                                            // awaited.
                                            GroupCreator.tryCreateViaBivystick(user.getUserId());
                                            final GroupCreatedNotificationFragement fragment = new GroupCreatedNotificationFragement();
                                            final FragmentManager fragmentManager = getSupportFragmentManager();
                                            // Committing on a destroyed FragmentManager throws
                                            // IllegalStateException, so the swap is skipped if the
                                            // activity is already gone.
                                            if (!fragmentManager.isDestroyed()) {
                                                fragmentManager.beginTransaction().replace(R.id.create_group_fragment_container, fragment).commit();
                                            }
                                        });

                            }
                        } else {
                            DialogHelper.createOk(context, "You must be connected to the internet or a Bivy Stick to create a group.", "Failed to Create Group");
                        }
                    }

                    @Override
                    public void onSuccess(Boolean isReceived) {
                        progressDialog.cancel();
                        if (isReceived) {
                            final GroupCreatedNotificationFragement fragment = new GroupCreatedNotificationFragement();
                            final FragmentManager fragmentManager = getSupportFragmentManager();
                            if (!fragmentManager.isDestroyed()) {
                                // commitAllowingStateLoss lets the swap go through even if the
                                // activity saved its state while the request was running, where
                                // commit would throw.
                                fragmentManager.beginTransaction().replace(R.id.create_group_fragment_container, fragment).commitAllowingStateLoss();
                            }
                        } else {
                            // A false result gets the same message as an unreachable network.
                            DialogHelper.createOk(context, "You must be connected to the internet or a Bivy Stick to create a group.", "Failed to Create Group");
                        }
                    }
                });
                break;
        }
    }
}

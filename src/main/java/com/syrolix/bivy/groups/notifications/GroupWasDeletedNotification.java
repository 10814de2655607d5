/*
 * Notice screen telling the user a group was deleted; its only button logs the tap and finishes
 * the activity. It uses its own layout and button id, separate from the screen shown after the
 * user deletes a group.
 */
package com.syrolix.bivy.groups.notifications;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.BaseActivity;

public class GroupWasDeletedNotification extends BaseActivity {

    private TextView groupDeletedContainerButton;

    @Override
    public void initUi() {
        groupDeletedContainerButton = findViewById(R.id.activity_group_was_deleted_notification_group_deleted_container_button);
        groupDeletedContainerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("GroupsFragment", "Group delete activity button clicked");
                finish();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating first lets initUi find the button in this layout.
        setContentView(R.layout.activity_group_was_deleted_notification);
        initUi();
    }
}

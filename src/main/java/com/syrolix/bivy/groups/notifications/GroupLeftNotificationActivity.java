/*
 * Confirmation screen shown after leaving a group; its single button logs the tap and finishes the
 * activity, so the user returns to whatever screen launched it. It has no other state.
 */
package com.syrolix.bivy.groups.notifications;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.BaseActivity;

public class GroupLeftNotificationActivity extends BaseActivity {

    private TextView groupLeftContainerButton;

    @Override
    public void initUi() {
        groupLeftContainerButton = findViewById(R.id.activity_group_left_notification_group_left_container_button);
        groupLeftContainerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("GroupsFragment", "Group left activity button clicked");
                finish();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist before initUi looks up the button.
        setContentView(R.layout.activity_group_left_notification);
        initUi();
    }
}

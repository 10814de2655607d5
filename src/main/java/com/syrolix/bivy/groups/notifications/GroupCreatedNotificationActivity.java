/*
 * Full-screen confirmation shown after a group is created; its single button is labelled OK in
 * code and closes the screen. It inflates a layout named like a fragment layout as the activity's
 * content.
 */
package com.syrolix.bivy.groups.notifications;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.BaseActivity;

public class GroupCreatedNotificationActivity extends BaseActivity {

    private TextView groupCreatedContainerButton;

    @Override
    public void initUi() {
        groupCreatedContainerButton = findViewById(R.id.fragment_group_created_notification_group_created_container_button);
        // Setting the text here replaces whatever label the layout gives this view.
        groupCreatedContainerButton.setText("OK");
        groupCreatedContainerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("GroupsFragment", "Group created activity button clicked");
                finish();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUi runs after inflation, because findViewById needs the content view.
        setContentView(R.layout.fragment_group_created_notification);
        initUi();
    }
}

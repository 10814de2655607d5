/*
 * Hosts the community fragment declared in its layout, configured from intent extras for whether
 * another user is shown and which tab opens. A successful result from a child launched with code
 * 98, or a call to showAdventureDetailFromProfile, is forwarded to this activity's caller with
 * OTHER_PROFILE_EXTRA set, and the activity closes.
 */
package com.syrolix.bivy.activity;

import android.content.Intent;
import android.os.Bundle;

import com.syrolix.bivy.R;
import com.syrolix.bivy.fragment.CommunityFragment;
import com.syrolix.bivy.helper.GenericCallback;
import com.syrolix.bivy.helper.UserHelper;

public class CommunityActivity extends BaseActivity {

    public static final String IS_OTHER_USER_EXTRA = "IS_OTHER_USER_EXTRA";
    public static final String TAB_EXTRA = "TAB_EXTRA";
    public static final String FROM_COMMUNITY_ACTIVITY= "FROM_COMMUNITY_ACTIVITY";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commnity);
        // The callback is empty, so nothing here waits on or reacts to the override.
        UserHelper.overrideCurrentUser(this, new GenericCallback() {
            @Override
            public void onModified() {
            }
        });
        initFragment();
    }

    private void initFragment() {
        CommunityFragment communityFragment = (CommunityFragment) getSupportFragmentManager().findFragmentById(R.id.community_fragment_id);
        // The tab extra is passed as a raw Serializable and is null when the caller left it out.
        communityFragment.setExtraParams(getIntent().getBooleanExtra(IS_OTHER_USER_EXTRA, false), getIntent().getSerializableExtra(TAB_EXTRA));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result on code 98 is forwarded; the received intent is reused and
        // tagged with both flags before being returned.
        if (requestCode == 98 && resultCode == RESULT_OK) {
            data.putExtra("OTHER_PROFILE_EXTRA", true);
            data.putExtra(FROM_COMMUNITY_ACTIVITY, true);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    public void showAdventureDetailFromProfile(Intent data) {
        // Unlike the result path above, FROM_COMMUNITY_ACTIVITY is not added here.
        data.putExtra("OTHER_PROFILE_EXTRA", true);
        setResult(RESULT_OK, data);
        finish();
    }
}

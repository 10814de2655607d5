/*
 * Hosts a ProfileFragment that shows the user UserManager holds as the other user, and logs an
 * analytics view when that user exists. handleActivityFinished lets hosted screens return a result
 * flagged with OTHER_PROFILE_EXTRA, and setTopLevelFragment swaps a fragment into the top-layer
 * container.
 */
package com.syrolix.bivy.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.syrolix.bivy.R;
import com.syrolix.bivy.fragment.ProfileFragment;
import com.syrolix.bivy.google.AnalyticsManager;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.User;

public class ProfileOthersActivity extends BaseActivity {

    public static final String OTHER_PROFILE_EXTRA = "OTHER_PROFILE_EXTRA";

    public void handleActivityFinished(Intent intent) {
        // The flag is added to the intent it is given, so the receiver can tell that the result
        // came through another user's profile.
        intent.putExtra(OTHER_PROFILE_EXTRA, true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void initUi() {
        super.initUi();

        ProfileFragment profileFragment = (ProfileFragment)
                getSupportFragmentManager().findFragmentById(R.id.profile_other_me_fragment);
        // Nothing is set up if the layout holds no ProfileFragment. The user is passed even when
        // null, but analytics is logged only for a non-null user.
        if (profileFragment != null) {
            User otherUser = UserManager.getOtherUser();
            profileFragment.setOtherUser(otherUser);

            if (otherUser != null) {
                AnalyticsManager.othersProfileViewed(otherUser);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_others_profile);
        initUi();
    }

    public void setTopLevelFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment was in the wrapper first, and commit schedules the
        // change rather than running it at once.
        ft.replace(R.id.top_layer_fragment_wrapper_profile, fragment).commit();
    }
}

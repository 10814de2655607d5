/*
 * Shows the edit-profile layout. onCreate only sets the content view, and onActivityResult hands
 * results to the base class without acting on any of them itself.
 */
package com.syrolix.bivy.activity;

import android.content.Intent;
import android.os.Bundle;

import com.syrolix.bivy.R;

public class EditProfileActivity extends BaseActivity {


    ///////////////////////////////////////////////////////////////////////////
    // Life Cycle
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }



}

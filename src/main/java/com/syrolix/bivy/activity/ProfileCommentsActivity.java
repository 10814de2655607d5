/*
 * Lists the profile comments of either the signed-in user or another user, fetched through
 * UserApi. initUi sets a fixed header, binds the RecyclerView and then starts the request, and the
 * adapter is attached only when the response arrives. showAdventureDetail does not open the
 * adventure itself; it returns the chosen adventure id to the caller.
 */
package com.syrolix.bivy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrolix.bivy.R;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.UserApi;
import com.syrolix.bivy.api.model.CommentResponse;
import com.syrolix.bivy.helper.CommentListAdapter;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.NetworkException;
import com.syrolix.bivy.helper.ProfileItem;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.Comment;
import com.syrolix.bivy.model.User;

import java.util.ArrayList;

public class ProfileCommentsActivity extends BaseActivity implements ProfileItem {

    private RecyclerView mListView;
    private ArrayList<Comment> mComments;

    private void initList() {

        User user;
        // The extra selects another user's profile; without it the current user is used.
        if (getIntent().getBooleanExtra("IS_OTHER_USER_EXTRA", false)) {
            user = UserManager.getOtherUser();
        } else {
            user = UserManager.getCurrentUser();
        }

        // With no user the request is never made, and the list stays without an adapter.
        if (user == null) { return; }

        UserApi.INSTANCE.getProfileComments(user.getUserId(), new ApiCallback<CommentResponse>() {
            @Override
            public void onFailure(Throwable t) {
                // A NetworkException shows the API-failure dialog; any other error shows the
                // no-internet dialog.
                if (t instanceof NetworkException) {
                    DialogHelper.createApiFailure(ProfileCommentsActivity.this);
                } else {
                    DialogHelper.createNoInternetConnection(ProfileCommentsActivity.this);
                }
            }

            @Override
            public void onSuccess(CommentResponse commentResponse) {
                mComments = commentResponse.comments;

                // The response list is handed to a new adapter as is, replacing any adapter set
                // before.
                CommentListAdapter adapter = new CommentListAdapter(ProfileCommentsActivity.this, 0, mComments, false);
                mListView.setAdapter(adapter);
            }
        });
    }

    private void initViews() {
        mListView = (RecyclerView) findViewById(R.id.profile_comments_list_view);
    }

    @Override
    public void initUi() {
        super.initUi();

        setHeaderText((TextView) findViewById(R.id.profile_header_text));

        // initViews must run before initList, because the callback sets the adapter on mListView.
        initViews();
        initList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile_comments);
        initUi();
    }

    @Override
    public void setHeaderText(TextView headerText) {
        headerText.setText("COMMENTS");
    }

    public void showAdventureDetail(long adventureId) {
        Intent intent = new Intent();
        intent.putExtra("ADV_ID", adventureId);
        // The PROFILE_ITEM_EXTRA value tells the receiver that the id came from the comments
        // screen.
        intent.putExtra("PROFILE_ITEM_EXTRA", "COMMENTS");

        setResult(RESULT_OK, intent);
        finish();
    }
}

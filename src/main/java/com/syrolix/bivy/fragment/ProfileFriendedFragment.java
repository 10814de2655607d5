/*
 * Lists the users returned for "friend_of", one row per user built by UiHelper, or shows a
 * no-results text when the list is null or empty. onCreateView reads from the arguments whether
 * another user is shown, then calls initUi. initUi loads the list through UserLoaderService only
 * when a network is available and passes the fragment as the callback, whose onModified rebuilds
 * the rows.
 */
package com.syrolix.bivy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.syrolix.bivy.R;
import com.syrolix.bivy.helper.BivyNetworkManager;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.GenericCallback;
import com.syrolix.bivy.helper.UiHelper;
import com.syrolix.bivy.helper.UserLoaderService;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.model.UserMin;

import io.realm.RealmList;

public class ProfileFriendedFragment extends BaseFragment implements GenericCallback {

    private boolean mIsOtherUser;
    private TextView noFriended;
    private LinearLayout friendedListView;
    private RealmList<UserMin> mFriendedUserMins;

    private void initLists() {
        // Clears existing rows so that rebuilding from onModified does not duplicate them.
        friendedListView.removeAllViews();
        if (mFriendedUserMins != null &&
                mFriendedUserMins.size() > 0) {
            for (UserMin item : mFriendedUserMins) {
                View vi = UiHelper.getUserMinUi(item, getActivity(), this);
                friendedListView.addView(vi);
            }
        } else {
            Utils.setNoResultsText(noFriended, "friend_of");
        }
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);
        friendedListView = view.findViewById(R.id.users_lisview);
        noFriended = view.findViewById(R.id.no_results_users);
        // Offline, a dialog is shown and the list is not loaded, so initLists shows the no-results
        // text unless an earlier list was kept.
        if (!BivyNetworkManager.INSTANCE.isNetworkAvailable()) {
            DialogHelper.createNoInternetConnection(getActivity());
        } else {
            // Returns the current list right away; later changes arrive through onModified.
            mFriendedUserMins = UserLoaderService.getUsers("friend_of", this, mIsOtherUser, getContext());
        }
        initLists();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.template_community_users, container, false);
        if (getArguments() != null) {
            // Without arguments, mIsOtherUser stays false.
            mIsOtherUser = getArguments().getBoolean(ProfileFragment.IS_OTHER_USER_EXTRA);
        }
        initUi(v);
        return v;
    }

    @Override
    public void onModified() {
        initLists();
    }
}

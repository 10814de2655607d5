/*
 * Fills a vertical layout with one row per friend returned by UserLoaderService. The list is
 * fetched only when the network is reported available; otherwise the field stays null and the
 * no-results text is shown instead. Every rebuild goes through initLists, which works from the
 * list held in mFriendsUserMins.
 */
package com.syrolix.bivy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrolix.bivy.R;
import com.syrolix.bivy.helper.BivyNetworkManager;
import com.syrolix.bivy.helper.GenericCallback;
import com.syrolix.bivy.helper.UiHelper;
import com.syrolix.bivy.helper.UserLoaderService;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.model.UserMin;

import io.realm.RealmList;

/**
 * Shows the friends of the current user, or of another user, as chips in a list. It is
 * itself the callback given to each chip, so a change made from a chip reloads the list through
 * onModified.
 */
public class ProfileFriendsFragment extends BaseFragment implements GenericCallback {

    private LinearLayout friendsView;
    private TextView noFriends;
    /**
     * Read from the fragment arguments in onCreateView before initUi runs, so the first load
     * already knows whose friends to fetch; without arguments it stays false.
     */
    private boolean mIsOtherUser;
    private RealmList<UserMin> mFriendsUserMins;

    private void initLists() {
        // Clears old rows first so that a reload from onModified replaces the list instead of
        // appending a second copy.
        friendsView.removeAllViews();

        if(mFriendsUserMins != null && mFriendsUserMins.size() > 0) {
            for(UserMin userMin : mFriendsUserMins) {
                View contentView = UiHelper.getUserMinUiFriend(userMin, getActivity(), this);
                friendsView.addView(contentView);
            }
        } else {
            // Reached for both a null list (no network at start) and an empty one.
            Utils.setNoResultsText(noFriends, "friend");
        }
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);

        friendsView = view.findViewById(R.id.users_lisview);
        noFriends = view.findViewById(R.id.no_results_users);

        // Without network, mFriendsUserMins remains null and initLists falls through to the
        // no-results text.
        if (BivyNetworkManager.INSTANCE.isNetworkAvailable()) {
            mFriendsUserMins = UserLoaderService.getUsers("friend", this, mIsOtherUser, getContext());
        }

        initLists();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.template_community_users, container, false);

        // Must run before initUi, because initUi passes mIsOtherUser to the loader.
        if(getArguments() != null) {
            mIsOtherUser = getArguments().getBoolean("IS_OTHER_USER_EXTRA");
        }

        initUi(v);

        return v;
    }

    @Override
    public void onModified() {
        // Reloads with the same user selection as the first load, but without the network check
        // made in initUi.
        mFriendsUserMins = UserLoaderService.getUsers("friend", this, mIsOtherUser, getContext());
        initLists();
    }
}

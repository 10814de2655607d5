/*
 * Friends tab hosted inside a ProfileFragment. It shows either an empty state (image, header, text
 * and search box) or a ProfileFriendsFragment embedded in the profile_friends_fragment container.
 * initUi binds the views and then calls setUi with the parent's current user. setUi decides the
 * layout from the parent's isViewingOtherUser and the friend count, and tapping the search text
 * asks the parent to open the friends search.
 */
package com.syrolix.bivy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.syrolix.bivy.R;
import com.syrolix.bivy.model.User;

public class ProfileFriendsTabFragment extends ProfileTabFragment implements  View.OnClickListener {

    public TextView mNoFriendsHeader;
    public TextView mNoFriendsText;
    public ImageView mNoFriendsImage;
    public RelativeLayout mContentFragment;
    public ConstraintLayout mSearchBox;
    public TextView mSearchText;

    @Override
    public ProfileFragment getMotherFragment() {
        // Assumes the parent is a ProfileFragment; if this fragment is not nested,
        // getParentFragment gives null and so does this method.
        return (ProfileFragment) getParentFragment();
    }

    @Override
    public void initUi(View v) {
        super.initUi(v);

        mSearchBox = v.findViewById(R.id.friends_search_box);
        mSearchText = v.findViewById(R.id.friends_search_edit_text);
        mContentFragment = v.findViewById(R.id.profile_friends_fragment);
        mNoFriendsImage = v.findViewById(R.id.profile_no_friends_image);
        mNoFriendsHeader = v.findViewById(R.id.profile_no_friends_header);
        mNoFriendsText = v.findViewById(R.id.profile_no_friends_text);

        mSearchText.setOnClickListener(this);

        // The parent's current user may still be null here, which setUi treats as having no
        // friends.
        setUi(getMotherFragment().getCurrentUser());
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        switch(viewId) {
            case R.id.friends_search_edit_text:
                getMotherFragment().navigateToFriendsSearch();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_profile_friends, container, false);

        initUi(v);

        return v;
    }

    @Override
    public void setUi(User currentUser) {
        // setUi can be called before onCreateView has bound the views; mNoFriendsText is the last
        // field assigned in initUi, so a non-null value means all the views are ready.
        if(mNoFriendsText == null) return;

        // The own-profile branch is also taken when the user or the parent is unknown, so those
        // cases get the empty state rather than a hidden search box.
        if(currentUser == null || getMotherFragment() == null || !getMotherFragment().isViewingOtherUser(currentUser)) {
            // Example: a user with 0 friends gets the image, header and text shown; with 3 friends
            // they are hidden and the list fragment is embedded.
            if (currentUser == null || currentUser.getFriends().size() == 0) {
                mNoFriendsImage.setVisibility(View.VISIBLE);
                mNoFriendsHeader.setVisibility(View.VISIBLE);
                mNoFriendsText.setVisibility(View.VISIBLE);
                mSearchBox.setVisibility(View.VISIBLE);
            } else {
                mNoFriendsImage.setVisibility(View.GONE);
                mNoFriendsHeader.setVisibility(View.GONE);
                mNoFriendsText.setVisibility(View.GONE);
                mSearchBox.setVisibility(View.VISIBLE);

                FragmentActivity parentActivity = getActivity();

                // The child transaction is only committed while the fragment is attached to an
                // activity.
                if(parentActivity != null) {
                    FragmentManager fm = getChildFragmentManager();

                    ProfileFriendsFragment communityUserFragment = new ProfileFriendsFragment();
                    // Using replace keeps one list fragment in the container across repeated setUi
                    // calls. The new fragment has no arguments, so its IS_OTHER_USER_EXTRA reads
                    // as false and it loads the current user's friends.
                    fm.beginTransaction().replace(R.id.profile_friends_fragment, communityUserFragment).commit();
                }
            }
        } else {
            // On another user's profile only the search box is hidden; the empty-state views and
            // the container are left as they were.
            mSearchBox.setVisibility(View.GONE);
        }
    }
}

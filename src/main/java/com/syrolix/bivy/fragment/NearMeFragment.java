/*
 * Lists nearby users as rows in a vertical container. initUi first draws whatever near users
 * UserLoaderService already holds. When a network is available it then asks the service to load
 * the near_me list and redraws when that finishes; without a network it shows a dialog instead.
 * Each row gets a callback that reloads and redraws the whole list when that row reports a change.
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
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.GenericCallback;
import com.syrolix.bivy.helper.UiHelper;
import com.syrolix.bivy.helper.UserLoaderService;
import com.syrolix.bivy.model.UserMin;

import io.realm.RealmList;

public class NearMeFragment extends BaseFragment {

    /**
     * Replaced by initNearUsers on every refresh; a null or empty list leaves the container empty.
     */
    private RealmList<UserMin> mUserMins;
    private boolean mIsOtherUser;
    private LinearLayout usersView;
    private TextView loadingText;
    public static final String near_me = "near_me";

    private void initLists(){

        // Existing rows are removed first, so repeated refreshes rebuild the list instead of
        // appending duplicates.
        usersView.removeAllViews();

        if(mUserMins != null && mUserMins.size() > 0) {

            for(UserMin userMin : mUserMins){
                View userMinUi = UiHelper.getUserMinUi(userMin, getActivity(), new GenericCallback() {
                    @Override
                    public void onModified() {
                        initNearUsers();
                    }
                });
                usersView.addView(userMinUi);
            }
        }
    }

    public void initNearUsers(){
        mUserMins = UserLoaderService.getNearUsers();
        initLists();
    }

    @Override
    public void initUi(final View v) {
        super.initUi(v);
        usersView = (LinearLayout) v.findViewById(R.id.users_lisview);
        loadingText = (TextView) v.findViewById(R.id.no_results_users);
        // The loading text is hidden only by the load callback, so it stays visible when there is
        // no network.
        loadingText.setText(" ...Loading");
        initNearUsers();
        if (!BivyNetworkManager.INSTANCE.isNetworkAvailable()) {
            DialogHelper.createNoInternetConnection(getActivity());
        } else {
            UserLoaderService.getUsers(near_me, new GenericCallback() {
                @Override
                public void onModified() {
                    initNearUsers();
                    loadingText.setVisibility(View.GONE);
                }
            }, mIsOtherUser, getContext());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.template_community_users, container, false);

        if (getArguments() != null) {
            // Must be read before initUi, which passes mIsOtherUser to the user load request.
            mIsOtherUser = getArguments().getBoolean("IS_OTHER_USER_EXTRA");
        }

        initUi(v);

        return v;
    }
}

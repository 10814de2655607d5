/*
 * Profile tab that lists a user's confirmed adventures and routes, along with claimed ones, from
 * the user's Realm lists. It shows a count of confirmed adventures plus confirmed routes. initUi
 * binds the views, marks the tab ready and renders the grandparent ProfileFragment's current user.
 * setUi builds a new AdventureListRecyclerAdapter over the linear layout and sets a
 * CompletedTab-mode AdvScrollChangeListener on the profile's scroll view, replacing whatever
 * listener was there.
 */
package com.syrolix.bivy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrolix.bivy.R;
import com.syrolix.bivy.helper.AdvScrollChangeListener;
import com.syrolix.bivy.helper.AdventureListRecyclerAdapter;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.Route;
import com.syrolix.bivy.model.User;

import io.realm.RealmList;

import java.util.List;

public class CompletedAdvsFragment extends ProfileTabFragment {

    private boolean initialized;
    private LinearLayout mConfirmedAdvsLL;
    private TextView mConfirmAdvsNum;


    @Override
    public ProfileFragment getMotherFragment() {
        return (ProfileFragment) getParentFragment().getParentFragment();
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);
        mConfirmAdvsNum = (TextView) view.findViewById(R.id.confirmed_number);
        mConfirmedAdvsLL = (LinearLayout) view.findViewById(R.id.confirmed_advs);
        // The flag is set before calling setUi so that the first render is not skipped.
        initialized = true;
        setUi(getMotherFragment().getCurrentUser());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_advs_completed_tab, container, false);
        initUi(view);
        return view;
    }

    @Override
    public void setUi(User user) {
        if (user == null) {
            return;
        }

        // Rendering needs the bound layout and count view, so calls that arrive before initUi are
        // ignored.
        if (!initialized) return;

        List<Adventure> confirmedAdvs = user.getConfirmedAdvsRealm();

        AdventureListRecyclerAdapter recyclerAdapter = new AdventureListRecyclerAdapter(confirmedAdvs, getContext(), mConfirmedAdvsLL);
        recyclerAdapter.setCompleted(true);
        // The count starts at the confirmed adventures and adds the confirmed routes; for example,
        // 3 adventures and 2 routes show "5".
        int totalAdvNum = confirmedAdvs.size();

        RealmList<Route> confirmedRoutes= user.getConfirmedRoutesRealm();
        recyclerAdapter.setRoutes(confirmedRoutes);
        totalAdvNum += confirmedRoutes.size();

        // claimed adventures and routes are listed but not counted
        List<Adventure> claimedAdvs = user.getClaimedAdvsRealm();
        recyclerAdapter.setClaimedAdventures(claimedAdvs);
        claimedAdvs.size();

        RealmList<Route> claimedRoutes = user.getClaimedRoutesRealm();
        recyclerAdapter.setClaimedRoutes(claimedRoutes);
        claimedRoutes.size();

        AdvScrollChangeListener onScrollListener = new AdvScrollChangeListener(getActivity(), mConfirmedAdvsLL, recyclerAdapter, AdvScrollChangeListener.Mode.CompletedTab);
        getMotherFragment().getScrollView().setOnScrollChangeListener(onScrollListener);
        // Concatenating with "" makes a String, because setText with a bare int would treat the
        // number as a resource id.
        mConfirmAdvsNum.setText(""+totalAdvNum);
    }
}

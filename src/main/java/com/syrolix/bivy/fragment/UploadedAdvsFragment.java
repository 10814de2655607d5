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
import com.syrolix.bivy.model.Route;
import com.syrolix.bivy.model.User;

import io.realm.RealmList;

import java.util.List;

/**
 * Profile tab fragment of {@link ProfileFragment} that lists the user's uploaded adventures and routes.
 */
public class UploadedAdvsFragment extends ProfileTabFragment {

    private LinearLayout    advListLL;
    private TextView        uploadedNumber;

    private boolean         initialized;

    @Override
    public ProfileFragment getMotherFragment() {
        // The grandparent fragment, not the direct parent, is cast to ProfileFragment, so this tab
        // must sit two fragment levels below it or the cast fails.
        return (ProfileFragment) getParentFragment().getParentFragment();
    }

    /**
     * Initializes the ui and all of the recycler views
     */
    @Override
    public void initUi(View v) {
        super.initUi(v);

        uploadedNumber = v.findViewById(R.id.type_number);
        advListLL = v.findViewById(R.id.adventure_list);

        ((TextView) v.findViewById(R.id.type_text)).setText("Uploaded Adventures");

        // Set before setUi below, which returns early until this flag is true.
        initialized = true;

        // Set the initial UI
        setUi(getMotherFragment().getCurrentUser());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_uploaded_advs, container, false);

        initUi(v);

        return v;
    }

    /**
     * Sets a user's info to the UI. Can also perform any additional updates of views
     */
    @Override
    public void setUi(User currentUser) {
        if (null == currentUser) {
            return;
        }

        // setUi can be called before onCreateView has run; returning here keeps uploadedNumber and
        // advListLL from being used while still null.
        if (!initialized) {
            return;
        }

        // Total of uploaded adventures and routes
        int count = 0;
        AdventureListRecyclerAdapter adapter;
        AdvScrollChangeListener listener;

        // Add and show uploaded adventures

        List advs = currentUser.getSharedAdventuresRealm();

        // Figure out what goes on the screen
        adapter = new AdventureListRecyclerAdapter(advs, getContext(), advListLL);

        // The listener shares this adapter, so the routes added below are visible to it as well.
        listener = new AdvScrollChangeListener(getActivity(), advListLL, adapter, AdvScrollChangeListener.Mode.AdvRoutes);

        count += advs.size();

        // Add and show uploaded routes

        RealmList<Route> routes = currentUser.getSharedRoutesRealm();
        adapter.setRoutes(routes);

        // The shown total covers both lists, e.g. 3 adventures and 2 routes display "5".
        count += routes.size();


        // Set the count

        uploadedNumber.setText("" + count);

        // Set the listener for the scroll view

        getMotherFragment().getScrollView().setOnScrollChangeListener(listener);
    }
}

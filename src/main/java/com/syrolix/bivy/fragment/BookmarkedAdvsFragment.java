/*
 * Profile tab that lists the current user's bookmarked adventures with their count. initUi finds
 * the views, marks the fragment initialized and fills it from the parent ProfileFragment's user.
 * setUi can also be called from outside; it returns early before initialization and when the user
 * is null. Each fill builds a new recycler adapter into the LinearLayout and replaces the parent
 * scroll view's listener with one that feeds that adapter.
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
import com.syrolix.bivy.helper.AdvScrollChangeListener;
import com.syrolix.bivy.helper.AdventureListRecyclerAdapter;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.User;

import java.util.List;

public class BookmarkedAdvsFragment extends ProfileTabFragment {

    private LinearLayout advListLL;
    private TextView bookmarkNumber;

    /**
     * Guards setUi against calls made before initUi has looked up the views.
     */
    private boolean initialized;

    @Override
    public ProfileFragment getMotherFragment() {
        // The parent fragment must be a ProfileFragment, or this cast fails.
        return (ProfileFragment) getParentFragment();
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);
        bookmarkNumber = view.findViewById(R.id.type_number);
        advListLL = view.findViewById(R.id.adv_list_ll);

        TextView tabText = view.findViewById(R.id.type_text);
        tabText.setText("Bookmarked Adventures");

        initialized = true;

        setUi(getMotherFragment().getCurrentUser());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.profile_advs_single_type_layout, container, false);
        initUi(v);
        return v;
    }

    @Override
    public void setUi(@Nullable User cu) {
        if (cu == null) return;
        if(!initialized) return;

        // Populate the Bookmarked Adventures
        List<Adventure> bookmarkedAdventures = cu.getBookmarkedAdventuresRealm();
        AdventureListRecyclerAdapter adapter = new AdventureListRecyclerAdapter(bookmarkedAdventures, getContext(), advListLL);
        getMotherFragment().getScrollView().setOnScrollChangeListener(
                new AdvScrollChangeListener(getActivity(), advListLL, adapter, AdvScrollChangeListener.Mode.Tracks));
        // The count is shown as text made by concatenating with an empty string.
        bookmarkNumber.setText(bookmarkedAdventures.size() + "");
    }
}

/*
 * Shows the current user's downloaded adventures as one profile tab. onCreateView inflates the
 * shared single-type layout and calls initUi, which binds the views and then calls setUi with the
 * parent ProfileFragment's current user. setUi fills the adapter and the count and attaches a
 * scroll listener to the parent's scroll view. It also toggles the empty-state image and texts.
 * The parent is expected to be a ProfileFragment, since getMotherFragment casts to it.
 */
package com.syrolix.bivy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrolix.bivy.R;
import com.syrolix.bivy.helper.AdvScrollChangeListener;
import com.syrolix.bivy.helper.AdventureListRecyclerAdapter;
import com.syrolix.bivy.model.User;

import java.util.List;

public class DownloadedAdvsFragment extends ProfileTabFragment {

    private TextView downloadNumber;
    private LinearLayout advListLL;

    private TextView mProfileNoTracksText;
    private TextView mProfileNoTracksHeader;
    private ImageView mProfileNoTracksImage;

    /**
     * Set only at the end of initUi. setUi returns early while this is false, so calls made before
     * the views are bound do nothing.
     */
    private boolean initialized;

    @Override
    public ProfileFragment getMotherFragment() {
        return (ProfileFragment) getParentFragment();
    }

    @Override
    public void initUi(View rootView) {
        super.initUi(rootView);

        downloadNumber = rootView.findViewById(R.id.type_number);
        advListLL = rootView.findViewById(R.id.adv_list_ll);

        TextView typeText = rootView.findViewById(R.id.type_text);
        typeText.setText("Downloaded Adventures");

        mProfileNoTracksImage = rootView.findViewById(R.id.profile_no_tracks_image);
        mProfileNoTracksHeader = rootView.findViewById(R.id.profile_no_tracks_header);
        mProfileNoTracksText = rootView.findViewById(R.id.profile_no_tracks_text);

        initialized = true;
        // Runs after initialized is set; otherwise this first call would return without filling
        // the list.
        setUi(getMotherFragment().getCurrentUser());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.profile_advs_single_type_layout,
                container, false);

        initUi(view);

        return view;
    }

    @Override
    public void setUi(User currentUser) {

        if( currentUser == null) return;
        if(!initialized) return;

        // The list comes straight from the user object on every call, so the count always matches
        // what the adapter was given.
        List advs = currentUser.getDownloadedAdventuresRealm();

        AdventureListRecyclerAdapter adapter = new AdventureListRecyclerAdapter(advs, getContext(), advListLL);

        AdvScrollChangeListener myAdvScrollListener = new AdvScrollChangeListener(getActivity(), advListLL, adapter, AdvScrollChangeListener.Mode.Tracks);
        // Each setUi call replaces the parent scroll view's listener with one bound to the newly
        // built adapter.
        getMotherFragment().getScrollView().setOnScrollChangeListener(myAdvScrollListener);

        // The count is the list size as text, e.g. "0" for an empty list.
        downloadNumber.setText(advs.size() + "");

        // When the adapter reports a change, setUi runs again with a fresh user lookup. That
        // rebuilds the adapter, count and empty state from the current data.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                setUi(getMotherFragment().getCurrentUser());
            }
        });

        // Empty list: show the image, header and text with fixed messages. Otherwise all three are
        // GONE, so they take no space above the list.
        if(advs.isEmpty()) {
            mProfileNoTracksImage.setVisibility(View.VISIBLE);
            mProfileNoTracksHeader.setText("You don't have any Saved Adventures");
            mProfileNoTracksHeader.setVisibility(View.VISIBLE);
            mProfileNoTracksText.setText("Once you save an adventure it will show here");
            mProfileNoTracksText.setVisibility(View.VISIBLE);
        }
        else {
            mProfileNoTracksImage.setVisibility(View.GONE);
            mProfileNoTracksHeader.setVisibility(View.GONE);
            mProfileNoTracksText.setVisibility(View.GONE);
        }
    }
}

/*
 * Shows the profile user's tracked adventures inside a parent profile fragment's tab, or a
 * private-tracks message when the viewer may not see them. onCreateView binds the views, marks the
 * fragment initialized and calls setUi with the parent's current user. setUi decides visibility
 * from privacy and friendship, then runs a sorted Realm query, keeping the results in mTracks with
 * a change listener. Each change delivery calls loadTracks, which builds a list adapter, puts a
 * scroll listener on the parent's scroll view, and updates the count and empty-state views. The
 * adapter's data observer calls setUi again, and onDestroyView detaches the listeners.
 */
package com.syrolix.bivy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.helper.AdvScrollChangeListener;
import com.syrolix.bivy.helper.AdventureListRecyclerAdapter;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.AdventureQuery;
import com.syrolix.bivy.model.User;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.List;

public class ProfileTracksTabFragment extends ProfileTabFragment {
    private TextView mTypeTextView;
    private TextView mNumberTextView;
    private int tracksLoadedCount;
    private LinearLayout advListLL;
    private View mTracksCOntainer;
    private View mNoTracksText;
    private Button mNewTrackButton;
    /**
     * Set only in onCreateView after initUi has bound the views; setUi returns early until then
     * because it writes to those views.
     */
    private boolean initialized;
    private ImageView mProfileNoTracksImage;
    private TextView mProfileNoTracksHeader;
    private TextView mProfileNoTracksText;
    /**
     * Holds the live query result so its listener can be removed before a re-query and in
     * onDestroyView; replaced each time setUi reaches the visible branch.
     */
    private RealmResults<Adventure> mTracks;

    @Override
    public ProfileFragment getMotherFragment() {
        // Null when the fragment has no parent fragment; loadTracks and the adapter observer check
        // for that before using it.
        return (ProfileFragment) getParentFragment();
    }

    @Override
    public void initUi(View rootView) {
        super.initUi(rootView);

        mTypeTextView = rootView.findViewById(R.id.type_text);
        mNumberTextView = rootView.findViewById(R.id.type_number);
        mTypeTextView.setText("Tracked Adventures");
        mTracksCOntainer = rootView.findViewById(R.id.tracks_container);
        mNoTracksText = rootView.findViewById(R.id.tracks_private_message);
        advListLL = rootView.findViewById(R.id.adv_list_ll);

        mProfileNoTracksImage = rootView.findViewById(R.id.profile_no_tracks_image);
        mProfileNoTracksHeader = rootView.findViewById(R.id.profile_no_tracks_header);
        mProfileNoTracksText = rootView.findViewById(R.id.profile_no_tracks_text);
        mNewTrackButton = rootView.findViewById(R.id.profile_new_track_btn);
    }

    public void loadTracks(List<Adventure> advs) {
        // The adapter is built over the Realm results handed in by the change listener and draws
        // into advListLL.
        AdventureListRecyclerAdapter adapter = new AdventureListRecyclerAdapter(advs, getContext(), advListLL);
        if (getMotherFragment() == null) {
            return;
        }
        // Setting the listener replaces the previous one, so only the newest adapter gets scroll
        // events from the parent's scroll view.
        getMotherFragment().getScrollView().setOnScrollChangeListener(
                new AdvScrollChangeListener(
                        getActivity(), advListLL, adapter, AdvScrollChangeListener.Mode.Tracks));

        // Shows the list size as text, e.g. three tracks gives "3".
        mNumberTextView.setText(advs.size() + "");
        // On an adapter data change, setUi re-runs for the parent's current user, which drops the
        // old query listener and starts a new query.
        adapter.registerAdapterDataObserver(
                new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        ProfileFragment mother = getMotherFragment();
                        if (mother != null) {
                            setUi(mother.getCurrentUser());
                        }
                    }
                });

        // Empty results show the image, header, text and a button that starts tracking; any
        // non-empty list hides all four.
        if (advs.isEmpty()) {
            mProfileNoTracksImage.setVisibility(View.VISIBLE);

            mProfileNoTracksHeader.setText("You don't have any tracks");
            mProfileNoTracksHeader.setVisibility(View.VISIBLE);

            mProfileNoTracksText.setText("Once you track an adventure it will show here");
            mProfileNoTracksText.setVisibility(View.VISIBLE);

            mNewTrackButton.setVisibility(View.VISIBLE);
            mNewTrackButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // getActivity is null once detached, so the click then does nothing.
                            MainActivity activity = (MainActivity) getActivity();
                            if (activity != null) {
                                activity.showTrackingFirstTime();
                            }
                        }
                    });
        } else {
            mProfileNoTracksImage.setVisibility(View.GONE);
            mProfileNoTracksHeader.setVisibility(View.GONE);
            mProfileNoTracksText.setVisibility(View.GONE);
            mNewTrackButton.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.profile_advs_single_type_layout, container, false);
        initUi(rootView);
        initialized = true;
        // Must come after initialized is set, or setUi returns without querying.
        setUi(getMotherFragment().getCurrentUser());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Removing the listeners stops Realm callbacks from calling loadTracks after the views are
        // gone.
        if (mTracks != null) {
            mTracks.removeAllChangeListeners();
            mTracks = null;
        }
        super.onDestroyView();
    }

    @Override
    public void setUi(User user) {
        // A null user, or a call before the views are bound, leaves the UI unchanged.
        if (user == null) {
            return;
        }

        if (!initialized) {
            return;
        }

        User.Privacy tracksPrivacy = user.getTracksPrivacyEnum();

        // Tracks are hidden only when viewing another user whose privacy is none, or friends while
        // not a friend. Example: another user with friends privacy who is not a friend gets the
        // container hidden and the private message shown; the own profile always shows tracks.
        if (getMotherFragment().isViewingOtherUser(user) &&
                (tracksPrivacy == User.Privacy.none || (!UserManager.isFriend(user) && tracksPrivacy == User.Privacy.friends))) {
            mTracksCOntainer.setVisibility(View.GONE);
            mNoTracksText.setVisibility(View.VISIBLE);
        } else {
            mTracksCOntainer.setVisibility(View.VISIBLE);
            mNoTracksText.setVisibility(View.GONE);

            if (mTracks != null) {
                // Detaches the previous results so only one query feeds loadTracks.
                mTracks.removeAllChangeListeners();
            }
            if (getMotherFragment().isViewingOtherUser(user)) {
                // Another user's tracks are queried by that user's id.
                RealmResults<Adventure> tracks = AdventureQuery.queryTracksSorted(user.getUserId());
                mTracks = tracks;
                // The list is rebuilt only inside this listener, each time Realm reports the
                // results changed.
                tracks.addChangeListener(new RealmChangeListener<RealmResults<Adventure>>() {
                    @Override
                    public void onChange(RealmResults<Adventure> advs) {
                        loadTracks(advs);
                    }
                });
            } else {
                // The own profile queries with 0L instead of the user's id.
                RealmResults<Adventure> advs = AdventureQuery.queryTracksSorted(0L);
                mTracks = advs;

                advs.addChangeListener(new RealmChangeListener<RealmResults<Adventure>>() {
                    @Override
                    public void onChange(RealmResults<Adventure> advs) {
                        loadTracks(advs);
                    }
                });
            }
        }
    }
}

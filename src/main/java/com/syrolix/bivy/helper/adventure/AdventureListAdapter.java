/*
 * Deprecated list adapter that draws one adventure summary row per position. For each row it
 * inflates a fresh layout and hands it to UiHelper.setAdventureSummaryUi, passing itself so the
 * helper can read the adapter's state through AdventureListAdapterInterface. That state is the
 * downloaded and recorded flags set by setMode and the profile type set by setProfileAdventure.
 */
package com.syrolix.bivy.helper.adventure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syrolix.bivy.R;
import com.syrolix.bivy.fragment.AdventureOrRouteListFragment;
import com.syrolix.bivy.helper.UiHelper;
import com.syrolix.bivy.model.Ad;
import com.syrolix.bivy.model.Adventure;

import java.util.List;

@Deprecated
public class AdventureListAdapter extends ArrayAdapter<Adventure> implements AdventureListAdapterInterface {

    private AdventureListAdapterListener mListener;
    private List<Ad> mAds = null;
    private boolean isProfileAdventure;
    public String mProfileItemType;

    public boolean isDownloaded;
    public boolean isRecorded;

    /**
     * Same list that was passed to the ArrayAdapter superclass; getView and getCount read it
     * directly rather than through the superclass.
     */
    public Context mContext;
    public List<Adventure> mAdventures;

    public AdventureListAdapter(Context context, int resource, List<Adventure> objects) {
        super(context, resource, objects);

        mContext = context;
        mAdventures = objects;
    }

    // Callback for requesting the next range of adventures
    public interface AdventureListAdapterListener {
        void loadNextRangeAdventures();
    }

    public void setListener(AdventureListAdapterListener listener) {
        mListener = listener;
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every call inflates a new summary row, and passing null as the root means no parent
        // layout params are applied.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.fragment_adventure_summary, null);

        Adventure adventure = mAdventures.get(position);
        // A null entry is shown as the bare inflated layout with nothing filled in.
        if (adventure == null)
            return view;

        // Any exception while filling the row is only logged to Crashlytics, and the partly filled
        // row is still returned so the list keeps drawing.
        try {
            UiHelper.setAdventureSummaryUi(position, view, adventure, this, null, null);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }

        return view;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, giving zero rows.
        return mAdventures != null ? mAdventures.size() : 0;
    }

    /**
     * Downloaded sets isDownloaded and Tracked sets isRecorded, each followed by a redraw; any
     * other mode changes no flag and does not refresh.
     */
    public void setMode(AdventureOrRouteListFragment.Mode mode) {
        switch (mode) {
            case Downloaded:
                isDownloaded = true;
                notifyDataSetChanged();
                break;
            case Tracked:
                isRecorded = true;
                notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    public void setProfileAdventure(boolean isProfileAdventure, String profileItemType) {
        this.isProfileAdventure = isProfileAdventure;
        mProfileItemType = profileItemType;

        // Profile lists drop any ads; passing false leaves mAds as it was.
        if (isProfileAdventure)
            mAds = null;
    }

    @Nullable
    @Override
    public Adventure getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public boolean getDownloaded() {
        return isDownloaded;
    }

    @Override
    public boolean getCompleted() {
        // Adventures in this adapter are never reported as completed.
        return false;
    }

    @Override
    public String getProfileType() {
        return mProfileItemType;
    }

    @Override
    public boolean getRecorded() {
        return isRecorded;
    }

    @Override
    public List<Adventure> getAdventures() {
        return mAdventures;
    }
}

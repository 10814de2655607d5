package com.syrolix.bivy.helper.adventure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syrolix.bivy.R;
import com.syrolix.bivy.helper.UiHelper;
import com.syrolix.bivy.model.Route;

import java.util.List;

/**
 * List adapter for route rows. It fills the same summary layout as AdventureListAdapter, with the
 * route parts shown and the adventure-only parts hidden.
 */
public class RouteListAdapter extends ArrayAdapter<Route> {

    public Context mContext;
    public List<Route> mRoutes;

    public RouteListAdapter(Context context, int resource, List<Route> objects) {
        super(context, resource, objects);

        mContext = context;
        mRoutes = objects;
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // As in AdventureListAdapter, every row is inflated anew and convertView is not used.
        View view = inflater.inflate(R.layout.fragment_adventure_summary, null);

        Route route = mRoutes.get(position);
        // A null entry still yields a row, but the row is the bare layout with nothing filled in.
        if (route == null)
            return view;

        // A failure while filling the row is only logged, and the partly filled view is still
        // returned.
        try {
            UiHelper.setRouteSummaryUi(view, mContext, route);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }

        return view;
    }

    @Override
    public int getCount() {
        // A null backing list is treated as empty.
        return mRoutes != null ? mRoutes.size() : 0;
    }
}

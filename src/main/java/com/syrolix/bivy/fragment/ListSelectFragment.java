/*
 * Shows a titled list of SelectItem entries, with a checkmark beside each selected one, and tracks
 * the selected ids. Tapping a row toggles its id in mSelectedIds. In single-select mode the
 * selection is cleared first and the listener is told after each tap. The inner adapter reads
 * mSelectedIds when it draws, so each change to the selection is followed by notifyDataSetChanged
 * to redraw the checkmarks. The setters may run before the view exists and touch views only once
 * initUi has run.
 */
package com.syrolix.bivy.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syrolix.bivy.R;
import com.syrolix.bivy.model.SelectItem;

import java.util.ArrayList;

public class ListSelectFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public interface ListSelectFragmentListener {
        void onSingleItemSelected();
    }

    /**
     * initUi hands this list object to the adapter, so replacing the field afterwards does not
     * change what the adapter shows.
     */
    public ArrayList<SelectItem> mItems = new ArrayList<>();
    /**
     * Defaults to true, so rows toggle freely unless setMultiSelect(false) is called.
     */
    public boolean mMultiSelect = true;
    public ArrayList<String> mSelectedIds = new ArrayList<>();

    private String mTitle;
    private TextView mTitleLabel;
    public ListView mListView;
    public ListAdapter mAdapter;
    public ListSelectFragmentListener mListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_features, container, false);
        initUi(view);

        return view;
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);

        mListView = (ListView) view.findViewById(R.id.features_list_view);
        // The adapter gets the same mItems list and reads mSelectedIds from this fragment at draw
        // time.
        mAdapter = new ListAdapter(this.getContext(), R.layout.fragment_feature_item, mItems);
        mTitleLabel = (TextView) view.findViewById(R.id.title);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        // Runs only after mTitleLabel and mAdapter are assigned above, since updateUi uses both.
        updateUi();
    }

    @Override
    public void updateUi() {
        // Needs the views from initUi, so it may only run once the view is created.
        mTitleLabel.setText(mTitle);

        // Redraws the rows so the checkmarks match mSelectedIds and any change to mItems.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Get the clicked item id and add it if not contained in the selection, or remove it
        // if already selected.
        SelectItem item = (SelectItem) parent.getItemAtPosition(position);

        // if not in multiselect, we should clear out the list
        if (!mMultiSelect) {
            mSelectedIds.clear();
        }

        // In single-select mode the list is empty after the clear, so the tapped id is always
        // added. Tapping an already selected row therefore keeps it selected. In multi-select with
        // [a, b], tapping b leaves [a].
        if (mSelectedIds.contains(item.id)) {
            mSelectedIds.remove(item.id);
        }
        else {
            mSelectedIds.add(item.id);
        }

        // The listener is told only in single-select mode and after the update, so getSelectedIds
        // then holds just the tapped id.
        if (!mMultiSelect) {
            if (mListener != null) {
                mListener.onSingleItemSelected();
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    public class ListAdapter extends ArrayAdapter<SelectItem> {

        /**
         * This is the same list object as the fragment's mItems, and getView indexes it by
         * position.
         */
        private ArrayList<SelectItem> mItems;

        public ListAdapter(Context context, int resource, ArrayList<SelectItem> items) {
            super(context, resource, items);
            mItems = items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflates with a null parent, so the item root's layout attributes are ignored. A
                // recycled convertView skips this step.
                view = inflater.inflate(R.layout.fragment_feature_item, null);
            }

            // A null entry leaves the row as inflated or as last recycled, with whatever text and
            // checkmark it held.
            SelectItem item = mItems.get(position);
            if (item != null) {
                TextView featureName = (TextView) view.findViewById(R.id.feature_name);
                featureName.setText(item.name);

                ImageView checkmark = (ImageView) view.findViewById(R.id.feature_checkmark);

                // GONE rather than INVISIBLE, so unselected rows do not reserve the checkmark's
                // space.
                if (mSelectedIds.contains(item.id)) {
                    checkmark.setVisibility(View.VISIBLE);
                }
                else {
                    checkmark.setVisibility(View.GONE);
                }
            }

            return view;
        }

    }

    // public methods

    public void setListener(ListSelectFragmentListener listener) {
        mListener = listener;
    }

    public void setTitle(String title) {
        mTitle = title;
        // Before initUi there are no views. initUi shows the title itself.
        if (mTitleLabel != null) {
            updateUi();
        }
    }

    public void setSelectedIds(ArrayList<String> selectedIds) {
        // Keeps the caller's list itself rather than a copy, so later taps change the caller's
        // list too.
        mSelectedIds = selectedIds;
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Changes only the flag and keeps the current selection, so several checked ids stay until the
     * next tap clears them.
     */
    public void setMultiSelect(boolean flag) {
        mMultiSelect = flag;
    }

    public ArrayList<String> getSelectedIds() {
        return mSelectedIds;
    }

}

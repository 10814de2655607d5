/*
 * Inflates a small layout with two tappable views and forwards their clicks to the search fragment
 * that the hosting MainActivity exposes. The fragment registers itself as the click listener for
 * both views in initUi, and onClick tells them apart by view id.
 */
package com.syrolix.bivy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.MainActivity;

public class FloatingApplyClearFragment extends BaseFragment implements View.OnClickListener {

    /******************************************************************************
     *** View Initialization
     ******************************************************************************/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_floating_apply_clear, container, false);
        initUi(view);
        return view;
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);

        View applyWrapper = view.findViewById(R.id.apply_wrapper);
        View clearSearch = view.findViewById(R.id.clear_search);

        applyWrapper.setOnClickListener(this);
        clearSearch.setOnClickListener(this);
    }

    /*****************************************************************************
     *** Interactions
     ******************************************************************************/

    @Override
    public void onClick(View v) {
        // Both cases delegate to the activity's search fragment, and any other view id falls
        // through the switch with no effect.
        switch(v.getId()) {
            case R.id.apply_wrapper:
                getMainActivity().getSearchFragment().applyBtnClicked();
                break;

            case R.id.clear_search:
                getMainActivity().getSearchFragment().clearSearch();
                break;
        }
    }

    /*****************************************************************************
     *** Private Helpers
     ******************************************************************************/

    private MainActivity getMainActivity() {
        // Assumes the host is MainActivity, so the cast throws ClassCastException under any other
        // activity.
        return (MainActivity) getActivity();
    }

}

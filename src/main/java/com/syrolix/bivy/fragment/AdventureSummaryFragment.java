/*
 * Inflates the adventure summary layout and nothing more; setAdventure takes an adventure but
 * stores nothing, so the view stays as the layout defines it.
 */
package com.syrolix.bivy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrolix.bivy.R;
import com.syrolix.bivy.model.Adventure;

public class AdventureSummaryFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_adventure_summary, container, false);
    }

    public void setAdventure(Adventure adventure) {
    }
}

/*
 * A fragment that only inflates R.layout.fragment_feature_item, without attaching it to the
 * container, and adds no state or listeners.
 */
package com.syrolix.bivy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.syrolix.bivy.R;

public class FeatureItemFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feature_item, container, false);
    }

}

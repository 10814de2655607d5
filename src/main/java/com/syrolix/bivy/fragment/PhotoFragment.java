/*
 * Inflates the single-photo layout as the whole fragment view; the gallery grid reuses the same
 * layout for each cell.
 */
package com.syrolix.bivy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrolix.bivy.R;

/**
 * PhotoFragment
 * <p/>
 * Photo UI.
 */

public class PhotoFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo, container, false);
    }
}

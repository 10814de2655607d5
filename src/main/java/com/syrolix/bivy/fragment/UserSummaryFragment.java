/*
 * Inflates the fragment_user_summary layout without attaching it to the container, and adds no
 * behaviour of its own beyond that layout.
 */
package com.syrolix.bivy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.syrolix.bivy.R;

/**
 * Fragment that displays a summary of a user.
 */
public class UserSummaryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate( R.layout.fragment_user_summary, container, false );
    }
}

/*
 * Profile tab that shows the user's corrections count as "Corrections Made: N". onCreateView
 * inflates and binds the text view, sets the ready flag and renders the grandparent
 * ProfileFragment's current user. setUi ignores null users and any call made before the view is
 * bound.
 */
package com.syrolix.bivy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrolix.bivy.R;
import com.syrolix.bivy.model.User;

public class CorrectionsFragment extends ProfileTabFragment {

    private boolean initialized;

    private TextView mCorrectionsView;

    @Override
    public ProfileFragment getMotherFragment() {
        return (ProfileFragment) getParentFragment().getParentFragment();
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_corrections, container, false);
        initUi(view);

        mCorrectionsView = (TextView) view.findViewById(R.id.corrections_text);
        // The flag is set only after the text view is bound, so setUi never writes to an unbound
        // view.
        initialized = true;
        setUi(getMotherFragment().getCurrentUser());
        return view;
    }

    @Override
    public void setUi(User user) {
        if (user == null) {
            return;
        }

        if (!initialized) return;

        // For example, a user with 4 corrections shows "Corrections Made: 4".
        String text = "Corrections Made: " + user.getCorrections();
        mCorrectionsView.setText(text);
    }
}

/*
 * Contract for profile tabs: reach the parent profile fragment and redraw for a user.
 */
package com.syrolix.bivy.fragment;

import com.syrolix.bivy.model.User;

public abstract class ProfileTabFragment extends BaseFragment {
    public abstract ProfileFragment getMotherFragment();

    public abstract void setUi(User user);
}

/*
 * A profile tab whose setUi ignores the user it receives and whose getMotherFragment returns null.
 */
package com.syrolix.bivy.fragment;

import com.syrolix.bivy.model.User;

public class PhotosTabFragment extends ProfileTabFragment {

    public PhotosTabFragment() {
    }

    @Override
    public void setUi(User user) {
    }

    @Override
    public ProfileFragment getMotherFragment() {
        return null;
    }
}

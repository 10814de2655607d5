/*
 * A mutable holder that pairs a fragment with a GenericCallback. Both public fields start out
 * null.
 */
package com.syrolix.bivy.fragment;

import androidx.fragment.app.Fragment;

import com.syrolix.bivy.helper.GenericCallback;

public class FragmentListItem {
    public Fragment mFragment;
    public GenericCallback mOnModifiedCallback;
}

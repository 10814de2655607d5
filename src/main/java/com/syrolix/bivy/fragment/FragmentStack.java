package com.syrolix.bivy.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.helper.GenericCallback;

/**
 * Class for the management of the app's fragment stack
 */
public class FragmentStack {
    /**
     * All state is static. init must run before any set or remove call, and release clears the
     * activity reference so it is not held after the activity is gone.
     */
    private static MainActivity sMainActivity = null;
    private static FragmentManager sFragmentManager = null;
    private static int sTopFragmentId = 0;
    private static int sOverlayFragmentId = 0;

    /**
     * Only one fragment is tracked per container. Setting a new one discards the previous one, and
     * nothing is kept to return to.
     */
    private static Fragment sFragment = null;
    private static GenericCallback sFragmentOnModifiedCallback = null;
    private static Fragment sOverlayFragment = null;
    private static GenericCallback sOverlayFragmentOnModifiedCallback = null;

    /**
     * Forgets any tracked fragments without removing them from the fragment manager.
     */
    static public void init(MainActivity mainActivity, int topFragmentId, int overlayFragmentId) {
        sMainActivity = mainActivity;
        sFragmentManager = sMainActivity.getSupportFragmentManager();
        sTopFragmentId = topFragmentId;
        sOverlayFragmentId = overlayFragmentId;
        sFragment = null;
        sFragmentOnModifiedCallback = null;
        sOverlayFragment = null;
        sOverlayFragmentOnModifiedCallback = null;
    }

    static public void release() {
        sMainActivity = null;
        sFragmentManager = null;
        sTopFragmentId = 0;
        sOverlayFragmentId = 0;
        sFragment = null;
        sFragmentOnModifiedCallback = null;
        sOverlayFragment = null;
        sOverlayFragmentOnModifiedCallback = null;
    }

    static public Fragment getFragment() {
        return sFragment;
    }

    static public Fragment getOverlayFragment() {
        return sOverlayFragment;
    }

    static public void removeFragment() {
        // If we don't have a current fragment, then do nothing
        if (sFragment != null) {
            Fragment fragment = sFragment;
            GenericCallback callback = sFragmentOnModifiedCallback;

            // The fields are cleared before the commit and the callback, so inside the callback
            // getFragment() is null, and a setFragment call from it takes the first-add path.
            sFragment = null;
            sFragmentOnModifiedCallback = null;

            FragmentTransaction transaction = sFragmentManager.beginTransaction();
            transaction.remove(fragment);
            // commit() only schedules the removal, so the fragment may still be attached when the
            // callback runs.
            transaction.commit();

            if (callback != null) {
                callback.onModified();
            }
        }
    }

    static public void removeOverlayFragment() {
        // If we don't have a current overlay fragment, then do nothing
        if (sOverlayFragment != null) {
            Fragment fragment = sOverlayFragment;
            GenericCallback callback = sOverlayFragmentOnModifiedCallback;

            sOverlayFragment = null;
            sOverlayFragmentOnModifiedCallback = null;

            FragmentTransaction transaction = sFragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();

            if (callback != null) {
                callback.onModified();
            }
        }
    }

    static public void setFragment(Fragment fragment) {
        setFragment(fragment, null);
    }

    static public void setOverlayFragment(Fragment fragment) {
        setOverlayFragment(fragment, null);
    }

    /**
     * Ignored when no overlay is showing, so a callback set early is never carried over to a later
     * overlay.
     */
    static public void setOverlayFragmentCallback(GenericCallback callback) {
        if (sOverlayFragment != null) {
            sOverlayFragmentOnModifiedCallback = callback;
        }
    }

    /**
     * This method will replace the currently visible fragment with the specified one.
     *
     * @param fragment The fragment to push onto the stack
     * @param callback The callback to execute when the visible fragment has changed; or null
     *                 if this callback is not required.
     */
    static public void setFragment(Fragment fragment, GenericCallback callback) {
        if (sFragment == null) {
            sFragment = fragment;
            sFragmentOnModifiedCallback = callback;

            // The main activity must already have its search fragment, or this call fails.
            sMainActivity.getSearchFragment().clearSearchFocus();

            // Add the new fragment
            FragmentTransaction transaction = sFragmentManager.beginTransaction();
            // replace also removes anything already in the container, including fragments not
            // tracked here.
            transaction.replace(sTopFragmentId, fragment);
            transaction.commit();
        } else {
            Fragment currentFragment = sFragment;
            GenericCallback lastCallback = sFragmentOnModifiedCallback;

            sFragment = fragment;
            sFragmentOnModifiedCallback = callback;

            sMainActivity.getSearchFragment().clearSearchFocus();

            FragmentTransaction transaction = sFragmentManager.beginTransaction();
            // The previous fragment is removed explicitly, and replace then clears whatever else
            // is in the container.
            transaction.remove(currentFragment);
            transaction.replace(sTopFragmentId, fragment);
            transaction.commit();

            // Notify that the last modification was executed
            if (lastCallback != null) {
                // The callback of the replaced fragment runs, not the new one's. By then
                // getFragment() already returns the new fragment.
                lastCallback.onModified();
            }
        }
    }

    /**
     * This method will replace the currently visible overlay fragment with the specified one.
     *
     * @param fragment The fragment to push onto the stack
     * @param callback The callback to execute when the visible fragment has changed; or null
     *                 if this callback is not required.
     */
    static public void setOverlayFragment(Fragment fragment, GenericCallback callback) {
        if (sOverlayFragment == null) {
            sOverlayFragment = fragment;
            sOverlayFragmentOnModifiedCallback = callback;

            sMainActivity.getSearchFragment().clearSearchFocus();

            // Add the new fragment
            FragmentTransaction transaction = sFragmentManager.beginTransaction();
            transaction.replace(sOverlayFragmentId, fragment);
            transaction.commit();
        } else {
            Fragment currentFragment = sOverlayFragment;
            GenericCallback lastCallback = sOverlayFragmentOnModifiedCallback;

            sOverlayFragment = fragment;
            sOverlayFragmentOnModifiedCallback = callback;

            sMainActivity.getSearchFragment().clearSearchFocus();

            FragmentTransaction transaction = sFragmentManager.beginTransaction();
            transaction.remove(currentFragment);
            transaction.replace(sOverlayFragmentId, fragment);
            transaction.commit();

            // Notify that the last modification was executed
            if (lastCallback != null) {
                lastCallback.onModified();
            }
        }
    }
}

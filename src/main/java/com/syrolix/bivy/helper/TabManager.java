/*
 * Remembers the last tab chosen on the adventures and contributions profile pages in a
 * process-wide singleton, so a page can restore it when shown again. Both values are null until
 * first set.
 */
package com.syrolix.bivy.helper;

import com.syrolix.bivy.fragment.ProfileAdvsTabFragment;
import com.syrolix.bivy.fragment.ProfileContriTabFragment;

public class TabManager {

    private static TabManager sInstance;
    private ProfileAdvsTabFragment.Tab advsTab;
    private ProfileContriTabFragment.Tab contriTab;
    private boolean backTabEnabled;

    public static TabManager getInstance(){
        if(sInstance==null) sInstance = new TabManager();
        return sInstance;
    }

    /**
     * The constructor is public, so an instance made directly does not share the tabs stored in
     * the getInstance singleton.
     */
    public TabManager() {}

    public ProfileAdvsTabFragment.Tab getLastAdvsTab() {
        return advsTab;
    }

    public ProfileContriTabFragment.Tab getLastContriTab() {
        return contriTab;
    }

    public void setContriTab(ProfileContriTabFragment.Tab contriTab) {
        this.contriTab = contriTab;
    }

    public void setCurrentAdvsTab(ProfileAdvsTabFragment.Tab currentTab) {
        this.advsTab = currentTab;
    }
}

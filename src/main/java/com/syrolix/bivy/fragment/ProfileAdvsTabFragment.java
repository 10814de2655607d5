/*
 * Hosts a three-tab strip on the profile screen and swaps in a child fragment for completed,
 * bookmarked or downloaded items. initUi binds each tab's click area, label and underline, then
 * reopens the tab last stored in TabManager, falling back to Completed. Each tab change restyles
 * the tabs, records the choice, creates a new child fragment, hands it the stored user and puts it
 * in the content frame. setUi keeps the user so later tab switches can pass it on.
 */
package com.syrolix.bivy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syrolix.bivy.R;
import com.syrolix.bivy.helper.TabManager;
import com.syrolix.bivy.model.User;

public class ProfileAdvsTabFragment extends ProfileTabFragment
        implements View.OnClickListener {

    /**
     * TabManager stores and returns values of this type, which is how initUi reopens the last
     * chosen tab.
     */
    public enum Tab {
        Completed,
        Bookmarked,
        Downloaded
    }

    private Tab mCurrentTab;
    /**
     * The child shown in tab_content_frame; every tab change creates a fresh instance rather than
     * reusing an old one.
     */
    private ProfileTabFragment mCurrentFragment;

    private View mTabCompletedClick;
    private TextView mTabCompletedText;
    private View mTabCompletedUnderline;

    private View mTabBookmarkedClick;
    private TextView mTabBookmarkedText;
    private View mTabBookmarkedUnderline;

    private View mTabDownloadedClick;
    private TextView mTabDownloadedText;
    private View mTabDownloadedUnderline;

    /**
     * Last user given to setUi; it may still be null when the first tab is built, and the child
     * then gets null until setUi runs.
     */
    private User mUser;

    @Override
    public ProfileFragment getMotherFragment() {
        // The cast means this fragment must be nested under a ProfileFragment, because setUi
        // relies on it to decide whether the Downloaded tab is shown.
        return (ProfileFragment)getParentFragment();
    }

    @Override
    public void initUi(View rootView) {
        super.initUi(rootView);

        mTabCompletedClick = rootView.findViewById(R.id.tab_advs_completed_click);
        mTabCompletedText = rootView.findViewById(R.id.tab_advs_completed_text);
        mTabCompletedUnderline = rootView.findViewById(R.id.tab_advs_completed_underline);

        mTabBookmarkedClick = rootView.findViewById(R.id.tab_advs_bookmarked_click);
        mTabBookmarkedText = rootView.findViewById(R.id.tab_advs_bookmarked_text);
        mTabBookmarkedUnderline = rootView.findViewById(R.id.tab_advs_bookmarked_underline);

        mTabDownloadedClick = rootView.findViewById(R.id.tab_advs_downloaded_click);
        mTabDownloadedText = rootView.findViewById(R.id.tab_advs_downloaded_text);
        mTabDownloadedUnderline = rootView.findViewById(R.id.tab_advs_downloaded_underline);

        mTabCompletedClick.setOnClickListener(this);
        mTabBookmarkedClick.setOnClickListener(this);
        mTabDownloadedClick.setOnClickListener(this);

        // Restore the previous selection, defaulting to Completed when TabManager has none.
        Tab tab = TabManager.getInstance().getLastAdvsTab();
        if(tab ==  null) tab = Tab.Completed;
        // Clearing the field gets setCurrentTab past its same-tab check, so a rebuilt view whose
        // field still holds the old tab is still styled and given a child.
        mCurrentTab = null;
        setCurrentTab(tab);
    }

    @Override
    public void onClick(View view) {
        // A view without one of the three tab ids falls through and changes nothing.
        switch (view.getId()){
            case R.id.tab_advs_completed_click:
                setCurrentTab(Tab.Completed);
                break;
            case R.id.tab_advs_bookmarked_click:
                setCurrentTab(Tab.Bookmarked);
                break;
            case R.id.tab_advs_downloaded_click:
                setCurrentTab(Tab.Downloaded);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile_advs_tab, container, false);
        // initUi also selects the first tab and commits the child transaction, so it must run
        // after inflation and before the view is returned.
        initUi(rootView);
        return rootView;
    }

    @Override
    public void setUi(User user) {
        mUser = user;

        // With no child yet, nothing is forwarded and the Downloaded tab's visibility is left as
        // it is.
        if(mCurrentFragment != null) {
            mCurrentFragment.setUi(mUser);
            // For example, viewing another user's profile leaves only Completed and Bookmarked
            // clickable.
            if(getMotherFragment().isViewingOtherUser(mUser)) {
                mTabDownloadedClick.setVisibility(View.GONE);
            } else {
                mTabDownloadedClick.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setCurrentTab(Tab tab){
        // Tapping the active tab again returns here without recreating the child.
        if(tab == mCurrentTab) return;

        // All tabs are reset first so that only the new one ends up highlighted.
        setUiInactive();

        mCurrentTab = tab;
        // Saved at this point so the next initUi reopens this tab.
        TabManager.getInstance().setCurrentAdvsTab(mCurrentTab);
        int activeColor = ContextCompat.getColor(getContext(), R.color.climbing_red);
        int activeTextColor = ContextCompat.getColor(getContext(), R.color.ui_text_dark);

        switch (tab) {
            case Completed:
                mTabCompletedText.setTextColor(activeTextColor);
                mTabCompletedUnderline.setBackgroundColor(activeColor);
                mCurrentFragment = new CompletedAdvsFragment();
                break;
            case Bookmarked:
                mTabBookmarkedText.setTextColor(activeTextColor);
                mTabBookmarkedUnderline.setBackgroundColor(activeColor);
                mCurrentFragment = new BookmarkedAdvsFragment();
                break;
            case Downloaded:
                mTabDownloadedText.setTextColor(activeTextColor);
                mTabDownloadedUnderline.setBackgroundColor(activeColor);
                mCurrentFragment = new DownloadedAdvsFragment();
                break;
        }

        if(mCurrentFragment != null) {
            // Passes the stored user to the new child and updates Downloaded visibility before the
            // transaction is queued.
            setUi(mUser);
            // replace removes the previous child from the frame, and commit schedules the swap
            // rather than running it at once.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.tab_content_frame, mCurrentFragment)
                    .commit();
        }
    }

    private void setUiInactive(){
        // Inactive tabs get a transparent underline and a blue-gray label, and setCurrentTab then
        // recolours only the selected tab.
        int inactiveColor = ContextCompat.getColor(getContext(), R.color.transparent);
        int inactiveTextColor = ContextCompat.getColor(getContext(), R.color.blue_gray);

        mTabCompletedText.setTextColor(inactiveTextColor);
        mTabCompletedUnderline.setBackgroundColor(inactiveColor);

        mTabBookmarkedText.setTextColor(inactiveTextColor);
        mTabBookmarkedUnderline.setBackgroundColor(inactiveColor);

        mTabDownloadedText.setTextColor(inactiveTextColor);
        mTabDownloadedUnderline.setBackgroundColor(inactiveColor);
    }
}

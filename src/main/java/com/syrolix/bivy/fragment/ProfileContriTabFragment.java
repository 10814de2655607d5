/*
 * Hosts a four-tab strip on the profile screen and swaps in a child fragment for photos, comments,
 * uploaded items or corrections. initUi only binds views and click listeners. onCreateView then
 * restores the tab last stored in TabManager, defaulting to Uploaded. Each tab change records the
 * choice, restyles the tabs, creates a new child, commits it into the content frame and hands it
 * the stored user. setUi keeps the user for later switches and forwards it to the current child.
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

public class ProfileContriTabFragment extends ProfileTabFragment
        implements View.OnClickListener {

    /**
     * TabManager stores this type, which lets onCreateView reopen the tab chosen last.
     */
    public enum Tab {
        Photos,
        Comments,
        Uploaded,
        Corrections
    }

    /**
     * Null before the first selection; it is used to ignore taps on the tab already shown.
     */
    private Tab mCurrentTab;
    /**
     * A fresh child instance is created on each tab change, and setUi forwards the user to it.
     */
    private ProfileTabFragment mCurrentFragment;

    private View mPhotosClick;
    private TextView mPhotosText;
    private View mPhotosUnderline;

    private View mCommentsClick;
    private TextView mCommentsText;
    private View mCommentsUnderline;

    private View mUploadedClick;
    private TextView mUploadedText;
    private View mUploadedUnderline;

    private View mCorrectionsClick;
    private TextView mCorrectionsText;
    private View mCorrectionsUnderline;

    /**
     * Set by setUi; it may be null when onCreateView builds the first tab, and the child then
     * receives null until setUi is called.
     */
    private User mUser;

    @Override
    public ProfileFragment getMotherFragment() {
        // No parent lookup happens here, and setUi in this class does not consult this method.
        return null;
    }

    @Override
    public void initUi(View rootView) {
        super.initUi(rootView);

        // Binding does not select a tab here; onCreateView does that after this method returns.
        mPhotosClick = rootView.findViewById(R.id.tab_photo_click);
        mPhotosText = rootView.findViewById(R.id.tab_photo_text);
        mPhotosUnderline = rootView.findViewById(R.id.tab_photo_underline);

        mCommentsClick = rootView.findViewById(R.id.tab_comments_click);
        mCommentsText = rootView.findViewById(R.id.tab_comments_text);
        mCommentsUnderline = rootView.findViewById(R.id.tab_comments_underline);

        mUploadedClick = rootView.findViewById(R.id.tab_uploaded_click);
        mUploadedText = rootView.findViewById(R.id.tab_uploaded_text);
        mUploadedUnderline = rootView.findViewById(R.id.tab_uploaded_underline);

        mCorrectionsClick = rootView.findViewById(R.id.tab_corrections_click);
        mCorrectionsText = rootView.findViewById(R.id.tab_corrections_text);
        mCorrectionsUnderline = rootView.findViewById(R.id.tab_corrections_underline);

        mPhotosClick.setOnClickListener(this);
        mCommentsClick.setOnClickListener(this);
        mUploadedClick.setOnClickListener(this);
        mCorrectionsClick.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A view without one of the four tab ids falls through without changing the selection.
        switch (view.getId()){
            case R.id.tab_photo_click:
                setCurrentTab(Tab.Photos);
                break;
            case R.id.tab_comments_click:
                setCurrentTab(Tab.Comments);
                break;
            case R.id.tab_uploaded_click:
                setCurrentTab(Tab.Uploaded);
                break;
            case R.id.tab_corrections_click:
                setCurrentTab(Tab.Corrections);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile_contri, container, false);

        initUi(rootView);

        // Reopen the last tab, falling back to Uploaded when none has been stored.
        Tab tab = TabManager.getInstance().getLastContriTab();
        if(tab ==  null) tab = Tab.Uploaded;
        // Clearing the field gets setCurrentTab past its same-tab check, so a recreated view still
        // gets a highlighted tab and a child even if the field kept the old value.
        mCurrentTab = null;
        setCurrentTab(tab);


        return rootView;
    }

    @Override
    public void setUi(User user) {
        mUser = user;

        // Only the child is updated, because no tab's visibility depends on the user here.
        if(mCurrentFragment != null) {
            mCurrentFragment.setUi(mUser);
        }
    }

    private void setCurrentTab(Tab tab){
        // Tapping the active tab does nothing, so the existing child and its state are kept.
        if(mCurrentTab == tab) return;

        mCurrentTab = tab;
        // The tab is recorded before restyling, so the next onCreateView restores it.
        TabManager.getInstance().setContriTab(mCurrentTab);

        // Every tab is dimmed first, and the switch below then highlights exactly one.
        setAllInactive();

        int activeColor = ContextCompat.getColor(getContext(), R.color.climbing_red);
        int activeTextColor = ContextCompat.getColor(getContext(), R.color.ui_text_dark);

        switch (tab) {
            case Photos:
                mPhotosText.setTextColor(activeTextColor);
                mPhotosUnderline.setBackgroundColor(activeColor);
                PhotoGalleryFragment galleryFragment = new PhotoGalleryFragment();
                // Marks the gallery as opened from the profile before it is attached.
                galleryFragment.setFromProfile(true);
                mCurrentFragment = galleryFragment;
                break;
            case Comments:
                mCommentsText.setTextColor(activeTextColor);
                mCommentsUnderline.setBackgroundColor(activeColor);
                mCurrentFragment = new CommentListFragment();
                break;
            case Uploaded:
                mUploadedText.setTextColor(activeTextColor);
                mUploadedUnderline.setBackgroundColor(activeColor);
                mCurrentFragment = new UploadedAdvsFragment();
                break;
            case Corrections:
                mCorrectionsText.setTextColor(activeTextColor);
                mCorrectionsUnderline.setBackgroundColor(activeColor);
                mCurrentFragment = new CorrectionsFragment();
                break;
        }

        if(mCurrentFragment != null) {
            // replace drops whichever child was in tab_content_frame, and commit queues the
            // transaction instead of running it immediately. The user is passed to the new child
            // right after it is queued.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.tab_content_frame, mCurrentFragment)
                    .commit();
            mCurrentFragment.setUi(mUser);
        }
    }

    private void setAllInactive(){
        // Inactive tabs get a transparent underline and a blue-gray label, and setCurrentTab then
        // colours only the selected tab.
        int inactiveColor = ContextCompat.getColor(getContext(), R.color.transparent);
        int inactiveTextColor = ContextCompat.getColor(getContext(), R.color.blue_gray);

        mPhotosText.setTextColor(inactiveTextColor);
        mPhotosUnderline.setBackgroundColor(inactiveColor);

        mCommentsText.setTextColor(inactiveTextColor);
        mCommentsUnderline.setBackgroundColor(inactiveColor);

        mUploadedText.setTextColor(inactiveTextColor);
        mUploadedUnderline.setBackgroundColor(inactiveColor);

        mCorrectionsText.setTextColor(inactiveTextColor);
        mCorrectionsUnderline.setBackgroundColor(inactiveColor);
    }

}

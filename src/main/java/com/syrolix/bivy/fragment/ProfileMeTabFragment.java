/*
 * About-me tab hosted in a ProfileFragment. It shows the parent's current user's bio cut to
 * aboutMeSizeLimit characters, with a button that toggles between the full bio plus website link
 * and the short form. setUi fills the text and forwards the user to the AchievementsFragment
 * child. It does nothing until initUi has set initialized, so calls from the parent that come
 * before the views exist are ignored.
 */
package com.syrolix.bivy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.syrolix.bivy.R;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.model.User;

public class ProfileMeTabFragment extends ProfileTabFragment implements android.view.View.OnClickListener {

    private View mAboutMeExpandBtn;
    private TextView mAboutMeText;
    private TextView mWWWText;
    /**
     * The limit is counted in characters: a 200-character bio shows its first 140 characters until
     * it is expanded.
     */
    private int aboutMeSizeLimit = 140;
    /**
     * Starts false, matching the truncated text and hidden website that setUi shows.
     */
    private boolean isAboutMeExpanded;
    private User mUser;
    private boolean initialized;

    private void toggleAboutMe () {
        User currentUser = getMotherFragment().getCurrentUser();

        // With no user, nothing changes and the expanded flag keeps its value.
        if(currentUser == null) return;

        // Collapsed to expanded: full bio, website visible, and the button switches to the
        // collapse icon.
        if (!isAboutMeExpanded) {
            mAboutMeText.setText(currentUser.getAboutMe());
            mWWWText.setVisibility(View.VISIBLE);
            mAboutMeExpandBtn.setBackground(ContextCompat.getDrawable(this.getContext(), R.drawable.collapsebio));
        } else {
            // put the about me text back to its default length
            if(currentUser.getAboutMe().length() > aboutMeSizeLimit) {
                // Cuts at character index 140, so a 141-character bio loses only its last
                // character.
                mAboutMeText.setText(currentUser.getAboutMe().substring(0, aboutMeSizeLimit));
            } else {
                mAboutMeText.setText(currentUser.getAboutMe());
            }

            mWWWText.setVisibility(View.GONE);
            mAboutMeExpandBtn.setBackground(ContextCompat.getDrawable(this.getContext(), R.drawable.expandbio));
        }

        // The flag is flipped after the views are updated, so it always describes what is
        // currently shown.
        isAboutMeExpanded = !isAboutMeExpanded;
    }

    @Override
    public ProfileFragment getMotherFragment() {
        return (ProfileFragment) getParentFragment();
    }

    @Override
    public void initUi(View v) {
        super.initUi(v);
        mAboutMeText = v.findViewById(R.id.profile_about_me_text);
        mWWWText = v.findViewById(R.id.www_text);
        mAboutMeExpandBtn = v.findViewById(R.id.about_me_expand_btn);

        mAboutMeExpandBtn.setOnClickListener(this);
        mWWWText.setOnClickListener(this);

        // Set before the setUi call below; otherwise the first fill would be skipped by the guard
        // in setUi.
        initialized = true;

        setUi(getMotherFragment().getCurrentUser());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch(id) {
            case R.id.about_me_expand_btn:
                toggleAboutMe();
                break;
            case R.id.www_text:
                User currentUser = getMotherFragment().getCurrentUser();

                if(currentUser != null) {
                    String website = currentUser.getWebsite();

                    // An empty website opens an OK dialog that names the user; any other value is
                    // opened in the browser.
                    if(website.equals("")) {
                        DialogHelper.createOk(getContext(), currentUser.getFullName() + " does not have a website listed", "Not Found");
                    } else {
                        Utils.openWebPageInBrowser(getContext(), website);
                    }
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_profile_tab, container, false);

        initUi(v);

        return v;
    }

    @Override
    public void setUi(User currentUser) {
        if(currentUser == null) return;

        // Guards against the parent calling setUi before onCreateView has bound the views.
        if(!initialized) {
            return;
        }

        String aboutMe = currentUser.getAboutMe();
        String defaultAboutMe = aboutMe;

        // truncate the about me text to its default length
        if(aboutMe.length() > aboutMeSizeLimit) {
            defaultAboutMe = aboutMe.substring(0, aboutMeSizeLimit);
        } else {
            defaultAboutMe = aboutMe;
        }

        mAboutMeText.setText(defaultAboutMe);
        // Only the link text is set here; its visibility is controlled by toggleAboutMe.
        mWWWText.setText(currentUser.getWebsite());

        FragmentManager fm = getChildFragmentManager();
        // The achievements chart is looked up in this fragment's child manager by its container
        // id; if it is not there, it is skipped.
        AchievementsFragment af = (AchievementsFragment) fm.findFragmentById(R.id.achievements_graph);
        if(af != null) {
            // Passes the parent's current user, not the currentUser argument of this method.
            af.setData(getMotherFragment().getCurrentUser());
        }
    }
}

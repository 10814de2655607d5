/*
 * Runs a community screen whose tabs are near me, friends, the friended list and a search tab.
 * Each tab replaces a child fragment in a frame. Every tab change goes through setTabContent,
 * which ignores a repeat selection, holds back a request made before initUi has bound the views,
 * restyles the tab labels and then swaps in a new fragment. When setExtraParams has run, each new
 * tab fragment also gets an IS_OTHER_USER_EXTRA flag. The close button pops FragmentStack inside
 * MainActivity or finishes CommunityActivity, and most buttons hide the soft keyboard first.
 */
package com.syrolix.bivy.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.CommunityActivity;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.helper.user.UserManager;

import java.io.Serializable;

public class CommunityFragment extends BaseFragment implements View.OnClickListener {

	public static final String TAG = CommunityFragment.class.getSimpleName();

	/**
	 * Serializable so a tab can arrive through setExtraParams' Serializable parameter, which casts
	 * it back to Tab.
	 */
	public enum Tab implements Serializable{
		NearMe,
		Friend,
		Friended,
		Search
	}


	private FrameLayout mTabContentFrame;
	private Button mCloseBtn;
	private View mTabNearMe, mTabFriend, mTabFollows, mTabSearchHotBox, mUnderlineFriend, mUnderlineFollows, mUnderlineMe;
	private ImageView mTabSearch;
	/**
	 * mCurrentTab is the tab on screen; mTabToSet keeps the latest tab requested before the views
	 * were bound.
	 */
	private Tab mCurrentTab, mTabToSet;
	/**
	 * mUiSet turns true at the end of view binding; mExtraParamSet decides whether tab fragments
	 * receive arguments.
	 */
	private boolean mUiSet, mIsOtherUser, mExtraParamSet;
	private Tab mPassedTab;
	private View mInviteBtn;


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onClick(View view) {
        // The search wrapper is the only tab button that does not hide the keyboard first.
        switch (view.getId()) {
            case R.id.community_close_btn:
                closeKeyboardIfOpen();
                Activity activity = getActivity();
                // The host activity decides how to close: MainActivity pops the fragment stack,
                // CommunityActivity finishes, and any other host does nothing.
                if (activity instanceof MainActivity) {
                    FragmentStack.removeFragment();
                }
                else if (activity instanceof CommunityActivity) {
                    activity.finish();
                }
                break;
            case R.id.invite_btn:
                closeKeyboardIfOpen();
                Utils.openInviteShare(this.getContext());
                break;
            case R.id.tab_button_follows:
                closeKeyboardIfOpen();
                setTabContent(Tab.Friended);
                break;
            case R.id.tab_button_friends:
                closeKeyboardIfOpen();
                setTabContent(Tab.Friend);
                break;
            case R.id.tab_button_near_me:
                closeKeyboardIfOpen();
                setTabContent(Tab.NearMe);
                break;
            case R.id.tab_profile_search_wrapper:
                setTabContent(Tab.Search);
                break;
            default:
                break;
        }
	}


	public void closeKeyboardIfOpen() {
		View view = getActivity().getCurrentFocus();
		// With no focused view there is no window token to hide the keyboard from, so nothing is
		// done.
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_community, container, false);
		initUi(view);
		return view;
	}


	@Override
	public void initUi(View view) {
		super.initUi(view);

		mTabContentFrame = (FrameLayout) view.findViewById(R.id.tab_content_frame);
		mTabNearMe = view.findViewById(R.id.tab_button_near_me);
		mTabFriend = view.findViewById(R.id.tab_button_friends);
		mTabFollows = view.findViewById(R.id.tab_button_follows);
		mTabSearch = (ImageView) view.findViewById(R.id.tab_profile_search);
		mTabSearchHotBox = view.findViewById(R.id.tab_profile_search_wrapper);
		mUnderlineMe = view.findViewById(R.id.underline_me);
		mUnderlineFriend = view.findViewById(R.id.underline_friends);
		mUnderlineFollows = view.findViewById(R.id.underline_follows);

		mInviteBtn = view.findViewById(R.id.invite_btn);
		mCloseBtn = (Button) view.findViewById(R.id.community_close_btn);
		mTabNearMe.setOnClickListener(this);
		mTabFriend.setOnClickListener(this);
		mTabFollows.setOnClickListener(this);
		mTabSearchHotBox.setOnClickListener(this);
		mInviteBtn.setOnClickListener(this);
		mCloseBtn.setOnClickListener(this);
		mUiSet = true;

		// Replays a tab that was requested before binding. mCurrentTab is still null at that
		// point, so the repeat check cannot block it. Without a pending tab, NearMe is shown.
		if (mTabToSet != null) {
			setTabContent(mTabToSet);
		}
		else
			setTabContent(Tab.NearMe);
	}


	public void setExtraParams(boolean isOtherUser, Serializable tab) {
		mIsOtherUser = isOtherUser;
		mExtraParamSet = true;
		mPassedTab = (Tab) tab;
		// This writes to the near-me tab label, so it needs initUi to have bound the views first.
		updateExtraParamUi();
		// Clearing the current tab forces setTabContent to rebuild even when the passed tab is
		// already shown, so the new fragment gets the updated other-user flag. If the passed tab
		// is null, null equals null and nothing is swapped.
		mCurrentTab = null;
		setTabContent(mPassedTab);
	}


	private void resetTabStyle() {
		setAllTabGrey();
		setAllUnderlineGrey();
	}


	private void setAllTabGrey() {
		((TextView) mTabNearMe).setTextColor(ContextCompat.getColor(getContext(), R.color.ui_text_light));
		((TextView) mTabFollows).setTextColor(ContextCompat.getColor(getContext(), R.color.ui_text_light));
		((TextView) mTabFriend).setTextColor(ContextCompat.getColor(getContext(), R.color.ui_text_light));
	}


	private void setAllUnderlineGrey() {
		// The underlines are hidden by setting a transparent background, not a grey one.
		mUnderlineMe.setBackground(ContextCompat.getDrawable(getContext(), R.color.transparent));
		mUnderlineFriend.setBackground(ContextCompat.getDrawable(getContext(), R.color.transparent));
		mUnderlineFollows.setBackground(ContextCompat.getDrawable(getContext(), R.color.transparent));
	}
	

	private void setCurrentTabStyle() {
		switch (mCurrentTab) {
		
		case NearMe:
			resetTabStyle();
			((TextView) mTabNearMe).setTextColor(ContextCompat.getColor(getContext(), R.color.ui_text_dark));
			mUnderlineMe.setBackground(ContextCompat.getDrawable(getContext(), R.color.bivy_red));
			break;
			
		case Friend:
			resetTabStyle();
			((TextView) mTabFriend).setTextColor(ContextCompat.getColor(getContext(), R.color.ui_text_dark));
			mUnderlineFriend.setBackground(ContextCompat.getDrawable(getContext(), R.color.bivy_red));
			break;
			
		case Friended:
			resetTabStyle();
			((TextView) mTabFollows).setTextColor(ContextCompat.getColor(getContext(), R.color.ui_text_dark));
			mUnderlineFollows.setBackground(ContextCompat.getDrawable(getContext(), R.color.bivy_red));
			break;
			
		// Search has no text label or underline, so all three text tabs stay in the inactive
		// style.
		case Search:
			resetTabStyle();
			break;
			
		default:
			break;
		
		}
	}


	public void updateExtraParamUi() {

		if (mIsOtherUser) {
			((TextView) mTabNearMe).setText("Near " + UserManager.getOtherUser().getFirstName());
		}

		else {
			((TextView) mTabNearMe).setText("Near Me");
		}
	}


	public void setTabContent(Tab tab) {

		// Selecting the tab already shown does nothing, so its fragment is not recreated.
		if (mCurrentTab == tab) {
			return;
		}

		// Before binding, only the most recent request is kept; initUi applies it.
		if (!mUiSet) {
			mTabToSet = tab;
			return;
		}


		mCurrentTab = tab;

		setCurrentTabStyle();
		
		Fragment f = null;

		// There is no default case: tab must be non-null, because a switch on a null enum throws
		// NullPointerException.
		switch (tab) {
		
		case NearMe:
			f = new NearMeFragment();
		break;
			
		case Friend:
			f = new ProfileFriendsFragment();
			break;
			
		case Friended:
			f = new ProfileFriendedFragment();
			break;
			
		case Search:
			f = new ProfileSearchFragment();
			break;
		}

		// Arguments are attached only after setExtraParams has run; otherwise the tab fragment
		// starts with no arguments.
		if (mExtraParamSet) {
			Bundle args = new Bundle();
			args.putBoolean("IS_OTHER_USER_EXTRA", mIsOtherUser);
			f.setArguments(args);
		}
		
		// The activity's fragment manager is used, so the container id is looked up in the
		// activity's view tree. Each switch discards the previous tab fragment, and commit only
		// schedules the transaction.
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.tab_content_profile_frame, f).commit();
	}
}

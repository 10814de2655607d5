/*
 * Shows the message at the end of tracking: the points earned for the adventure and how many
 * points remain to the next level in its category. It also offers buttons to finish now or resume
 * recording. The awarded points are computed once and kept through saved instance state, so a
 * recreated view shows the same number without awarding again. Finishing stops the UserTrack,
 * resets track and crash recovery, closes tracking in MainActivity, and then either pops this
 * fragment for local adventures or moves on to a track comment fragment.
 */
package com.syrolix.bivy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.google.AnalyticsManager;
import com.syrolix.bivy.helper.LocationPreferencesHelper;
import com.syrolix.bivy.helper.RateTheAppHelper;
import com.syrolix.bivy.helper.TrackHelper;
import com.syrolix.bivy.helper.adventure.AchievementManager;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.Scores;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.track.UserTrack;

public class CompletedAdventureMessageFragment extends BaseFragment implements View.OnClickListener {
	
	public TextView pointsMessage, pointsToGoMessage;
	public View enterDetailsLaterBtn, resumeBtn;
	private static final int SAVE_ADVENTURE_REQUEST_CODE = 1;
	private static final String CONFIRMED_POINTS_KEY = "confirmed_points";
	/**
	 * Holds the awarded points as text; null means no points have been awarded for this fragment
	 * yet.
	 */
	private String confirmedPoints;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from the save-adventure flow are passed on to TrackHelper along with the hosting
		// MainActivity.
		TrackHelper.handleSaveAdventureFinish(getMainActivity(), requestCode, resultCode, data);
	}
	
	
	@Override
	public void onClick(View view) {
		
		UserTrack t = UserTrack.getInstance();
		
		switch (view.getId()) {
		
			case R.id.enter_later_btn:
				// Stops tracking before resetting the recovery state and closing the tracking UI,
				// then picks the next screen.
				t.stop();
				TrackHelper.resetTrackAndCrashRecovery(getActivity());
				getMainActivity().closeTracking();
				showNextPopUp();
			
			break;
			
			case R.id.resume_record_btn:
				// With no attached activity the cast yields null, so the UserTrack singleton is
				// resumed directly; in either branch this message is then removed.
				if (getMainActivity() != null) {
					getMainActivity().getTrackFragment().playTracking();
				}
				else {
					t.play();
				}
				FragmentStack.removeFragment();
			
			break;

		}
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_completed_adventure_message, container, false);
		// A value still held by this instance wins over the saved one, and the bundle is read only
		// when one exists.
		if (confirmedPoints == null && savedInstanceState != null) {
			confirmedPoints = savedInstanceState.getString(CONFIRMED_POINTS_KEY);
		}
		initUi(view);
		// The rate-the-app logic runs on every view creation, including recreations.
		RateTheAppHelper.getInstance(getContext()).runTrackedAndCompletedLogic(getContext());
		return view;
	}

	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the text makes updateUi find it non-null after recreation, which skips the
		// analytics report and the point award.
		outState.putString(CONFIRMED_POINTS_KEY, confirmedPoints);
	}

	
	@Override
	public void initUi(View view) {
		super.initUi(view);
		enterDetailsLaterBtn = view.findViewById(R.id.enter_later_btn);
		pointsMessage = (TextView) view.findViewById(R.id.points_earned_message);
		pointsToGoMessage = (TextView) view.findViewById(R.id.points_to_go_message);
		resumeBtn = view.findViewById(R.id.resume_record_btn);
		
		enterDetailsLaterBtn.setOnClickListener(this);
		resumeBtn.setOnClickListener(this);
		updateUi();
	}
	
	
	@Override
	public void updateUi() {
		super.updateUi();

		User user = UserManager.getCurrentUser();
		Adventure adventure = UserTrack.getInstance().getTrackingAdventure();

		// Besides setting text, each call reports the adventure to analytics and calls
		// addConfirmPoints, whose result is shown. Both happen only once per fragment.
		if (confirmedPoints == null) {
			AnalyticsManager.confirmedAdventure(adventure);
			confirmedPoints = String.valueOf(AchievementManager.addConfirmPoints(adventure));
		}

		String pointsEarnedMessage = "You've completed an adventure earning you ";
		pointsEarnedMessage += confirmedPoints;
		pointsEarnedMessage += " points!";
		pointsMessage.setText(pointsEarnedMessage);
		
		String pointsToGoMessageStr;

		Scores.AchievementCategory advCategory = AchievementManager.getAdventureCategory(adventure.getAdventureCategory());
		// For example, with 40 points to go the message reads "Only 40 points to go before you're
		// a <category name> <next level name>". At 0 or below it reads "You are a <category enum
		// name> <level name>".
		int pointsToGo = AchievementManager.getRemainingPointsToNextLevel(user, advCategory);

		// The user's score in this category selects the level name used in both messages.
		int typeScore = user.getAchievements().getScores().getTypeScore(advCategory);
		if (pointsToGo > 0) {
			pointsToGoMessageStr = "Only " + pointsToGo + " points to go before you're a " + AchievementManager.getAdventureCategoryName(adventure.getAdventureCategory()) + " " + AchievementManager.getNextLevelName(typeScore);
		}
		else {
			pointsToGoMessageStr = "You are a " + advCategory.toString() + " " + AchievementManager.getNextLevelName(typeScore);
		}
		
		pointsToGoMessage.setText(pointsToGoMessageStr);
	}
	
	
	private void showNextPopUp() {
		// For a local adventure the user's location sharing is turned off, but only if it is
		// visible, and the message closes. Any other adventure continues to the comment step.
		if (UserTrack.getInstance().getTrackingAdventure().isLocal()) {
			if (UserManager.getCurrentUser().isLocationVisible()) {
				LocationPreferencesHelper.updateLocationPreferences(UserManager.getCurrentUser(), User.SharingLocation.none, User.SharingLocation.none.name());
			}
			FragmentStack.removeFragment();
		}
		else {
			FragmentStack.setFragment(new TrackCommentMessageFragment());
		}
	}
	
	
	private MainActivity getMainActivity() {
		return (MainActivity) getActivity();
	}
}

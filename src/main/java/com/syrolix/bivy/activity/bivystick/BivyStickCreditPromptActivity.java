/*
 * Asks the user to confirm a feature that spends stick credits and returns the choice to the
 * caller. The caller picks one of the STYLE_ constants via EXTRA_STYLE, which sets the title,
 * description and button labels and decides which usage figures fill the credits line. The choice
 * comes back in EXTRA_RESULT as RESULT_ENABLED, RESULT_ENABLED_2 (weather's second button) or
 * RESULT_CANCELLED. The cancel button returns Activity.RESULT_CANCELED while the back key returns
 * Activity.RESULT_OK, so callers must read EXTRA_RESULT to tell cancellation apart.
 */
package com.syrolix.bivy.activity.bivystick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.BaseActivity;
import com.syrolix.bivy.helper.BivyStickDataManager;
import com.syrolix.bivy.model.BivyStickData;

public class BivyStickCreditPromptActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Intent extra key holding one of the STYLE_ values; a missing extra falls back to
	 * STYLE_LOCATION_SHARING.
	 */
	public static final String EXTRA_STYLE = "EXTRA_STYLE";
	/**
	 * Result extra key; its value is one of the RESULT_ constants below, which are distinct from
	 * Activity's own result codes.
	 */
	public static final String EXTRA_RESULT = "EXTRA_RESULT";
	public static final int STYLE_LOCATION_SHARING = 0;
	public static final int STYLE_TRACKING = 1;
	public static final int STYLE_MESSAGING_GROUP = 2;
	public static final int STYLE_MESSAGING_SINGLE = 3;
	public static final int STYLE_WEATHER = 4;
	public static final int STYLE_MAILBOX_CHECK = 5;
	public static final int RESULT_CANCELLED = 0;
	public static final int RESULT_ENABLED = 1;
	public static final int RESULT_ENABLED_2 = 2;
	private int mStyle = STYLE_LOCATION_SHARING;
	private TextView mTitle;
	private TextView mDescription;
	private Button mEnable;
	private Button mEnableOption2;
	private Button mCancel;
	private TextView mCreditsUsed;

	@Override
	public void initUi()
	{
		super.initUi();
		mTitle = this.findViewById(R.id.title);
		mDescription = this.findViewById(R.id.description);
		mEnable = this.findViewById(R.id.button_enable);
		mEnableOption2 = this.findViewById(R.id.button_enable_option_2);
		mCancel = this.findViewById(R.id.button_cancel);
		mCreditsUsed = this.findViewById(R.id.credits_used);
		mEnable.setOnClickListener(this);
		mEnableOption2.setOnClickListener(this);
		mCancel.setOnClickListener(this);
	}

	@Override
	public void onBackPressed()
	{
		// The result is set before super.onBackPressed, which finishes the activity; a result set
		// after finishing would not reach the caller.
		Intent result = new Intent();
		result.putExtra(EXTRA_RESULT, RESULT_CANCELLED);
		this.setResult(Activity.RESULT_OK, result);
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v)
	{
		Intent result;
		switch (v.getId())
		{
			case R.id.button_enable:
				result = new Intent();
				result.putExtra(EXTRA_RESULT, RESULT_ENABLED);
				this.setResult(Activity.RESULT_OK, result);
				finish();
				break;
			case R.id.button_enable_option_2:
				result = new Intent();
				result.putExtra(EXTRA_RESULT, RESULT_ENABLED_2);
				this.setResult(Activity.RESULT_OK, result);
				finish();
				break;
			case R.id.button_cancel:
				result = new Intent();
				result.putExtra(EXTRA_RESULT, RESULT_CANCELLED);
				// Same extra as the back key, but with a different result code.
				this.setResult(Activity.RESULT_CANCELED, result);
				finish();
				break;
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bivy_stick_credit_prompt);
		// Read before initUi and updateUi so the first render already uses the requested style.
		mStyle = getIntent().getIntExtra(EXTRA_STYLE, STYLE_LOCATION_SHARING);
		initUi();
		updateUi();
	}

	@Override
	public void updateUi()
	{
		super.updateUi();
		int bivyOutgoing;
		int bivyIncoming;
		int bivyTracking;
		int bivyMailbox;
		BivyStickData bivyData = BivyStickDataManager.getBivyStickData();
		// Without stick data nothing is changed, leaving the layout's own texts in place.
		if (bivyData != null)
		{
			// This total stays on screen only for a style value outside 0 to 5; every known style
			// overwrites the credits line later in this method.
			mCreditsUsed.setText(Integer.toString(bivyData.getBivyStickTotal()));
			// Hidden by default; only the weather style shows the second enable button.
			mEnableOption2.setVisibility(View.GONE);
			switch (mStyle)
			{
				case STYLE_LOCATION_SHARING:
					mTitle.setText(R.string.bivy_stick_credit_title_location_sharing);
					mDescription.setText(R.string.bivy_stick_credit_description_location_sharing);
					mEnable.setText(R.string.bivy_stick_credit_button_enable_location_sharing);
					mCancel.setText(R.string.bivy_stick_credit_button_cancel_location_sharing);
					break;
				case STYLE_TRACKING:
					mTitle.setText(R.string.bivy_stick_credit_title_tracking);
					mDescription.setText(R.string.bivy_stick_credit_description_tracking);
					mEnable.setText(R.string.bivy_stick_credit_button_enable_tracking);
					mCancel.setText(R.string.bivy_stick_credit_button_cancel_tracking);
					break;
				case STYLE_MESSAGING_GROUP:
					mTitle.setText(R.string.bivy_stick_credit_title_messaging);
					mDescription.setText(R.string.bivy_stick_credit_description_messaging_group);
					mEnable.setText(R.string.bivy_stick_credit_button_enable_messaging_group);
					mCancel.setText(R.string.nevermind);
					break;
				case STYLE_MESSAGING_SINGLE:
					mTitle.setText(R.string.bivy_stick_credit_title_messaging);
					mDescription.setText(R.string.bivy_stick_credit_description_messaging_single);
					mEnable.setText(R.string.bivy_stick_credit_button_enable_messaging_group);
					mCancel.setText(R.string.nevermind);
					break;
				case STYLE_WEATHER:
					int bivyWeatherBasic;
					int bivyWeatherPremium;
					mEnableOption2.setVisibility(View.VISIBLE);
					mTitle.setText(R.string.weather_forecast);
					mDescription.setText(R.string.weather_bivy_page1);
					mEnable.setText(R.string.weather_premium_7_day);
					mEnableOption2.setText(R.string.weather_standard_3_day);
					mCancel.setText(R.string.nevermind);
					bivyWeatherPremium = bivyData.getBivyWeatherPremium();
					bivyWeatherBasic = bivyData.getBivyWeatherBasic();
					// Each count gets its own singular or plural noun. For example, premium 1 and
					// basic 3 give "1 Premium forecast, 3 Standard forecasts"; a count of 0 takes
					// the plural.
					if (bivyWeatherPremium == 1 && bivyWeatherBasic == 1)
						mCreditsUsed.setText(Integer.toString(bivyWeatherPremium) + " Premium forecast, " +
								Integer.toString(bivyWeatherBasic) + " Standard forecast");
					else if (bivyWeatherPremium == 1)
						mCreditsUsed.setText(Integer.toString(bivyWeatherPremium) + " Premium forecast, " +
								Integer.toString(bivyWeatherBasic) + " Standard forecasts");
					else if (bivyWeatherBasic == 1)
						mCreditsUsed.setText(Integer.toString(bivyWeatherPremium) + " Premium forecasts, " +
								Integer.toString(bivyWeatherBasic) + " Standard forecast");
					else
						mCreditsUsed.setText(Integer.toString(bivyWeatherPremium) + " Premium forecasts, " +
								Integer.toString(bivyWeatherBasic) + " Standard forecasts");
			
					break;
				case STYLE_MAILBOX_CHECK:
					mTitle.setText(R.string.bivy_stick_credit_title_mailbox_check);
					mDescription.setText(R.string.bivy_stick_credit_description_mailbox_check);
					mEnable.setText(R.string.bivy_stick_credit_button_enable_mailbox_check);
					mCancel.setText(R.string.nevermind);

					bivyMailbox = bivyData.getBivyMailbox();
					// The six-checks-per-credit rate is fixed text; the count itself is shown
					// unconverted.
					mCreditsUsed.setText(Integer.toString(bivyMailbox) + " Mailbox checks, at 6 checks/credit");
					break;
			}
			// Credit summary
			if (mStyle == STYLE_LOCATION_SHARING || mStyle == STYLE_TRACKING)
			{
				bivyTracking = bivyData.getBivyTracking();
				// The count is split into a quotient and a remainder of six, with the remainder
				// scaled by ten. For example, 15 gives 15/6 = 2 and (15%6)*10 = 30, shown as
				// "Tracking/Location 2:30 hrs".
				int bivyCreditCost = bivyTracking / 6;
				int bivyMinutes = bivyTracking % 6;

				// A zero count shows only the rate.
				if (bivyTracking != 0)
				{
					mCreditsUsed.setText("Tracking/Location " + Integer.toString(bivyCreditCost) + ":" + Integer.toString(bivyMinutes * 10) + " hrs, at 1 credit/hour");
				}
				else
				{
					mCreditsUsed.setText("Tracking/Location costs 1 credit/hour");
				}
			}
			if (mStyle == STYLE_MESSAGING_GROUP || mStyle == STYLE_MESSAGING_SINGLE)
			{
				bivyOutgoing = bivyData.getBivyOutgoing();
				bivyIncoming = bivyData.getBivyIncoming();

				 // Uses the same per-count pluralising as the weather text. For example, 1 sent
				 // and 0 received gives "1 message sent, 0 messages received".
				 if (bivyOutgoing == 1 && bivyIncoming == 1)
				 {
						 mCreditsUsed.setText(Integer.toString(bivyOutgoing) + " message sent, " + Integer.toString(bivyIncoming) + " message received");
				 }
				 else if (bivyOutgoing == 1)
				 {
					 mCreditsUsed.setText(Integer.toString(bivyOutgoing) + " message sent, " + Integer.toString(bivyIncoming) + " messages received");
				 }
				 else if (bivyIncoming == 1)
				 {
					 mCreditsUsed.setText(Integer.toString(bivyOutgoing) + " messages sent, " + Integer.toString(bivyIncoming) + " message received");
				 }
				 else
				 {
					 mCreditsUsed.setText(Integer.toString(bivyOutgoing) + " messages sent, " + Integer.toString(bivyIncoming) + " messages received");
				 }
			}
		}
	}
}

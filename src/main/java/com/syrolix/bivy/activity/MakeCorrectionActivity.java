/*
 * Lets the user send a free-text correction about a route or adventure identified by the extras.
 * Tapping send with a non-empty message posts a JSON body to the user API while a progress dialog
 * is shown. On success it records an analytics event, returns RESULT_OK, opens the contribution
 * points screen and closes. On failure it shows an error dialog and keeps the screen open.
 */
package com.syrolix.bivy.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.syrolix.bivy.R;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.UserApi;
import com.syrolix.bivy.api.model.NullResponse;
import com.syrolix.bivy.google.AnalyticsManager;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.NetworkException;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.helper.adventure.AchievementManager;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.Scores;
import com.syrolix.bivy.model.User;

public class MakeCorrectionActivity extends BaseActivity
    implements View.OnClickListener {

  /**
   * These are the values a caller passes as EXTRA_TYPE. Each becomes the prefix of the id key in
   * the request, giving "routeId" or "advId".
   */
  public static final String TYPE_ROUTE = "route";
  public static final String TYPE_ADVENTURE = "adv";

  public static final String EXTRA_ID = "EXTRA_ID";
  public static final String EXTRA_NAME = "EXTRA_NAME";
  public static final String EXTRA_TYPE = "EXTRA_TYPE";
  private TextView mSendView;
  private TextView mProposedCorrectionHeading;


  private EditText mMessageView;
  private long id;
  private String mAdventureName;
  private String abstractType;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_make_correction);
    initUi();
  }

  @Override
  public void initUi() {

    // -1 is the value used when EXTRA_ID is absent.
    this.id = getIntent().getLongExtra(EXTRA_ID, -1L);
    this.abstractType = getIntent().getStringExtra(EXTRA_TYPE);
    this.mAdventureName = getIntent().getStringExtra(EXTRA_NAME);
    initViews();
  }


  private void initViews() {
    mMessageView = (EditText) findViewById(R.id.correction_message);
    mSendView = ((TextView) findViewById(R.id.correction_send_btn));
    mProposedCorrectionHeading = (TextView) findViewById(R.id.proposed_correction_heading);
    // When no name was passed, the heading is hidden rather than shown empty.
    if (mAdventureName !=null){
      mProposedCorrectionHeading.setText(mAdventureName);
    }
    else
      mProposedCorrectionHeading.setVisibility(View.GONE);

    initOnClickListeners();
    Utils.removeEmojiFromKeyboard(mMessageView);
  }


  private void initOnClickListeners() {
    mSendView.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.correction_send_btn:
        // Any non-empty text is accepted, including text made only of spaces.
        if (mMessageView.getText().length() > 0) {
          final ProgressDialog progressDialog = new ProgressDialog(this, Utils.getProgressDialogTheme());
          progressDialog.setTitle("sending..");
          progressDialog.setMessage("");
          progressDialog.setCancelable(false);
          progressDialog.show();
          JsonObject jsonObject = new JsonObject();
          // The key is built from the type. For example, type "route" with id 42 gives {"routeId":
          // 42, "message": "..."}.
          jsonObject.addProperty(abstractType + "Id", id);
          jsonObject.addProperty("message", mMessageView.getText().toString());

          UserApi.INSTANCE.makeCorrection(jsonObject, new ApiCallback<NullResponse>() {
            @Override
            public void onSuccess(final NullResponse nullBodyResponse) {
              User currentUser = UserManager.getCurrentUser();
              AnalyticsManager.correctionsSubmitted(mAdventureName, id);
              setResult(RESULT_OK, new Intent());
              progressDialog.dismiss();


              // The cached user's current contrib score and level are passed with the achievements
              // to the points screen, under the contrib category with the reason "correction".
              int totalScore = currentUser.getAchievements().getScores().getContrib();
              int oldLevel = currentUser.getAchievements().getLevels().getContrib();
                          AchievementManager.createPointsActivity(MakeCorrectionActivity.this, Scores.AchievementCategory.contrib, "correction",
                            currentUser.getAchievements(), totalScore, oldLevel);

              // finish runs after the points screen is launched, so returning from it does not
              // land back on this form.
              finish();

            }

            @Override
            public void onFailure(final Throwable throwable) {
              if (throwable instanceof NetworkException) {
                DialogHelper.createNoInternetConnection(MakeCorrectionActivity.this);
              } else {
                DialogHelper.createApiFailure(MakeCorrectionActivity.this);
              }
              // On failure the activity stays open, so the typed message is kept and can be sent
              // again.
              progressDialog.dismiss();
            }
          });
        } else {
          DialogHelper.createOk(this, "Correction cannot be empty", "Error");
        }
        break;

    }
  }
}

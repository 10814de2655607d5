/*
 * Signs a user in with email and password, then closes the host activity. A sign-in tap validates
 * the form and posts the credentials through UserApi. On success it starts two calls at the same
 * time: BivyGateApi.login, which only stores a session key, and registerApp, which may show an
 * update dialog before handleLoginSuccessResponse saves the login, sets the current user and
 * finishes. One progress dialog is created per attempt and handed down this chain, so whichever
 * step ends the attempt dismisses it. Most exits go through finishActivity, which reopens
 * MainActivity as a fresh task when the activity was started from the splash screen.
 */
package com.syrolix.bivy.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.ForgotPasswordActivity;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.activity.SignUpActivity;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.BivyGateApi;
import com.syrolix.bivy.api.UserApi;
import com.syrolix.bivy.api.model.BivyGateLoginResponse;
import com.syrolix.bivy.api.model.LoginRequestBody;
import com.syrolix.bivy.api.model.LoginResponse;
import com.syrolix.bivy.api.model.NullResponse;
import com.syrolix.bivy.api.model.RegisterAppResponse;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.helper.DeviceHelper;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.FormValidationService;
import com.syrolix.bivy.helper.NetworkException;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.helper.user.UserManager;

import java.util.Locale;

import rx.subscriptions.CompositeSubscription;

/**
 * LoginFragment
 * <p>
 * User sign in with email.
 */

public class LoginFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Request codes 0 here and 1 in FORGOT_PASSWORD_REQUEST_CODE let onActivityResult tell the
     * sign-up result from the forgot-password result.
     */
    private final int SIGNUP_REQUEST_CODE = 0;

    public EditText mEmailIdView;
    public EditText mPasswordView;
    public View mForgotPassword;

    private boolean mIsFirstTimeUiEnabled;
    private View mSkipBtn;
    private ImageView mCloseBtn;

    /**
     * Rebuilt on every loginServerCall, so a retry never reuses the force flag from an earlier
     * attempt.
     */
    private LoginRequestBody mLoginRequestBody;

    /**
     * Holds the dialog of the latest attempt so onDestroyView can dismiss it if the view goes away
     * while a request is still running.
     */
    private ProgressDialog mProgressDialog;

    private int FORGOT_PASSWORD_REQUEST_CODE = 1;

    private static final String TAG = LoginFragment.class.getSimpleName();


    /**
     * Tracks the UserApi login subscription so onDestroyView can clear it; the BivyGateApi calls
     * are not added here.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();


    public LoginFragment() {}

    /**
     * Returns true when the server reports this build is not current, after showing an update
     * dialog; the caller then skips the normal success step and leaves login completion to the
     * dialog. If an update is required, pressing OK opens the store page and the login is not
     * completed on that path. Otherwise OK finishes the login through handleLoginSuccessResponse.
     */
    private boolean appNeedsForcedUpdate(RegisterAppResponse response,final LoginResponse loginResponse, final  ProgressDialog progressDialog) {
        if(!response.getResult().getCurrentVersion()) {
            DialogHelper.createOk(getActivity(), response.getResult().getUpdateMessage(), "Update available", di -> {
                if (response.getResult().getUpdateRequired()){
                    final String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object
                    try {
                        // The market scheme opens the store app; if no activity can handle it, the
                        // catch opens the same package page as a web URL instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }else{
                    handleLoginSuccessResponse(loginResponse,progressDialog);
                    di.dismiss();
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Only a response with promptForce set shows a dialog; confirming it repeats the sign-in with
     * force true. Without promptForce, nothing is shown beyond the progress dialog being dismissed
     * by the caller.
     */
    private void handleError(LoginResponse response) {
        if (response.promptForce)
            DialogHelper.createForResult(getContext(), response.error, "Invalid", "OK", true, (dialog, which) -> {
                loginServerCall(true);
            });
    }

    /**
     * Stores the login through AppSettings, then sets the current user. Success and failure of
     * setCurrentUser end the same way: the dialog is dismissed, the activity result is RESULT_OK
     * and the activity closes, so a failed profile save still counts as signed in.
     */
    private void handleLoginSuccessResponse(LoginResponse response, ProgressDialog progressDialog) {
        AppSettings.handleLogin(getContext(), response);
        UserManager.setCurrentUser(response.userProfile, getContext(), new ApiCallback<NullResponse>() {
            @Override
            public void onSuccess(NullResponse response) {
                progressDialog.dismiss();
                // The callback can arrive after the fragment is detached, in which case there is
                // no activity to set a result on or to finish.
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK, new Intent());
                    finishActivity();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                progressDialog.dismiss();
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK, new Intent());
                    finishActivity();
                }
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure, so only one dialog appears per tap.
     * Example: an empty email reports "Email Id required" and never reaches the format or password
     * checks.
     */
    private boolean isErrorsInForm() {
        if (FormValidationService.isEmpty(mEmailIdView)) {
            DialogHelper.createOk(getActivity(), "Email Id required", "Incomplete");
            return true;
        }
        if (!FormValidationService.isValidEmailAddress(mEmailIdView.getText().toString())) {
            DialogHelper.createOk(getActivity(), "Invalid email id", "Invalid");
            return true;
        }
        if (FormValidationService.isEmpty(mPasswordView)) {
            DialogHelper.createOk(getActivity(), "Password required", "Incomplete");
            return true;
        }

        return false;
    }

    /**
     * Requires AppSettings.deviceId to be set; a null or empty id throws an Error before any
     * dialog or request is made.
     */
    private void loginServerCall(boolean force) {
        String deviceId = AppSettings.deviceId;
        if (deviceId == null || deviceId.length() == 0) {
            throw new Error("Device Id not set");
        }

        mLoginRequestBody = new LoginRequestBody();
        mLoginRequestBody.force = force;
        mLoginRequestBody.modelId = deviceId;
        final String emailId = mEmailIdView.getText().toString().toLowerCase(Locale.ROOT).replace(" ", "");
        String password = mPasswordView.getText().toString();
        final ProgressDialog progressDialog = new ProgressDialog(getContext(), Utils.getProgressDialogTheme());
        progressDialog.setTitle("");
        progressDialog.setMessage("Signing In...");
        // Not cancelable, so the user cannot dismiss the dialog and tap sign-in again while a
        // request is in flight.
        progressDialog.setCancelable(false);
        progressDialog.show();
        mProgressDialog = progressDialog;

        subscriptions.add(UserApi.INSTANCE.login(emailId, password, mLoginRequestBody, new ApiCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                // A response with success false is a rejected login that still arrived as an API
                // success; a transport or server failure goes to onFailure instead.
                if (response.success) {
                    registerApp(response, progressDialog);
                    // Runs alongside registerApp without waiting for it. Its result only stores
                    // SESSION_KEY, and its failure is only logged, so it never blocks or changes
                    // the login outcome.
                    BivyGateApi.INSTANCE.login(emailId, password, new ApiCallback<BivyGateLoginResponse>() {
                        @Override
                        public void onSuccess(BivyGateLoginResponse response) {
                            Log.d(TAG, "BivyGateLoginSuccess:" + response.getResult().toString());
                            AppSettings.setStringValue(getContext(), "SESSION_KEY", response.getResult().getSessionKey());

                        }
                        @Override
                        public void onFailure(Throwable e) {
                            Log.e(TAG, "BivyGateLoginError: " + e.getMessage());
                        }
                    });
                } else {
                    handleError(response);
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                progressDialog.dismiss();
                // A NetworkException shows the no-connection dialog; every other failure is
                // reported as bad credentials.
                if (e instanceof NetworkException) {
                    DialogHelper.createNoInternetConnection(getContext());
                } else {
                    DialogHelper.createOk(getContext(), "Invalid email or password. Please try again.", "Invalid");
                }
            }
        }));
    }

    /**
     * Sends the user id and a numeric app version to BivyGateApi, stores the returned account URL,
     * and then either shows the update dialog or completes the login. If registration fails, the
     * login still completes.
     */
    private void registerApp(final LoginResponse loginResponse, final ProgressDialog progressDialog){
        long userId = loginResponse.userProfile.getUserId();
        String myVersion = "4.4.65";
        // Dots are stripped and the digits read as one number: "4.4.65" becomes 4465. A
        // three-digit result such as 446 from "4.4.6" becomes 4460.
        int androidVersion =  Integer.parseInt(myVersion.replace(".",""));
        String ver = Integer.toString(androidVersion);
        // pad three-digit version numbers to four digits
        if(ver.length() == 3){
            ver= ver + "0";
            androidVersion = Integer.parseInt(ver);
        }

        Log.d(TAG,"Register app params:" + "userId: "+ userId +" androidVersion: "+androidVersion);
        BivyGateApi.INSTANCE.registerApp(userId,androidVersion , new ApiCallback<RegisterAppResponse>() {
            @Override
            public void onSuccess(RegisterAppResponse response) {
                Log.d(TAG, "RegisterAppSuccess:" + response.getResult().toString());
                // The stored URL is the returned base URL with "bivystick" appended directly, so
                // the base URL must already end with a separator.
                AppSettings.setStringValue(getContext(), "BIVYSTICK_ACCOUNT_URL", response.getResult().getBivystickBaseUrl()+"bivystick");
                if(!appNeedsForcedUpdate(response,loginResponse,progressDialog)){
                    handleLoginSuccessResponse(loginResponse, progressDialog);
                }

            }
            @Override
            public void onFailure(Throwable e) {
                Log.e(TAG, "RegisterAppError: " + e.getMessage());
                handleLoginSuccessResponse(loginResponse, progressDialog);
            }
        });
    }

    /**
     * When the activity came from the splash screen, MainActivity is started as a new task that
     * clears the current one, so back does not return to the login screen. The login activity is
     * finished in every case.
     */
    public void finishActivity() {
        if (isComingFromSplashScreen()) {
            Intent intent = new Intent(getContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            if (getActivity() != null) {
                getActivity().startActivityForResult(intent, 99);
            }
        }

        if (getActivity() != null)
            getActivity().finish();
    }

    @Override
    public void initUi(View v){
        super.initUi(v);

        mEmailIdView = (EditText) v.findViewById(R.id.login_email);
        mPasswordView = (EditText) v.findViewById(R.id.login_password);

        mForgotPassword = v.findViewById(R.id.forgot_password_id);
        mSkipBtn = v.findViewById(R.id.skip_btn);
        mCloseBtn = (ImageView) v.findViewById(R.id.login_close_btn);

        v.findViewById(R.id.login_sign_up_id).setOnClickListener(this);
        v.findViewById(R.id.login_sign_in_id).setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
        mForgotPassword.setOnClickListener(this);
        mSkipBtn.setOnClickListener(this);

        Point p = DeviceHelper.INSTANCE.getDisplayDimensions();

        ImageView backgroundImg = (ImageView) v.findViewById(R.id.background);
        backgroundImg.getLayoutParams().height = p.y;

        Utils.changeBackgroundOnFocus(mEmailIdView, v.findViewById(R.id.login_email_underline));
        Utils.changeBackgroundOnFocus(mPasswordView, v.findViewById(R.id.login_password_underline));


    }

    /**
     * Reads the COMING_FROM_SPLASH_EXTRA flag from the host activity's intent, defaulting to
     * false; it is also false while the fragment is detached.
     */
    public boolean isComingFromSplashScreen() {
        if (getActivity() != null) {
            boolean isComingFromSplashScreen = getActivity().getIntent().getBooleanExtra("COMING_FROM_SPLASH_EXTRA", false);
            if (isComingFromSplashScreen) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful sign-up passes RESULT_OK with the sign_up extra up to the caller and closes
        // the login screen. Any other result closes it without setting a result.
        if (requestCode == SIGNUP_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("sign_up", "successfull");
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK, resultIntent);
                    finishActivity();
                }
            } else {
                if (getActivity() != null)
                    finishActivity();
            }
        }
        // The forgot-password screen reports success with RESULT_OK, and only then is the
        // confirmation dialog shown.
        if (requestCode == FORGOT_PASSWORD_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            DialogHelper.createOk(getContext(), "We sent a link to your email that will allow you to change your password.", "Request Sent");
        }

    }

    @Override
    public void onClick(View view){
        Intent intent;

        switch (view.getId()) {
            case R.id.forgot_password_id:
                intent = new Intent(getContext(), ForgotPasswordActivity.class );
                startActivityForResult(intent, FORGOT_PASSWORD_REQUEST_CODE);
                break;
            case R.id.login_sign_in_id:
                // Invalid input stops here after isErrorsInForm has shown its dialog. Valid input
                // always signs in with force true.
                if (isErrorsInForm()) return;
                loginServerCall(true);
                break;
            case R.id.login_sign_up_id:
                // Coming from the splash screen, sign-up just closes this activity and skips
                // opening SignUpActivity.
                if (isComingFromSplashScreen()) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    break;
                }
                intent = new Intent(getActivity(), SignUpActivity.class);
                intent.putExtra("activityFrom", "login");
                startActivityForResult(intent, SIGNUP_REQUEST_CODE);
                break;
            // Close and skip both leave through finishActivity without setting a result.
            case R.id.login_close_btn:
                finishActivity();
                break;
            case R.id.skip_btn:
                finishActivity();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login, container, false);

        initUi(v);

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the subscriptions before the dialog is dismissed stops the login callback from
        // touching views or dialogs that no longer exist.
        subscriptions.clear();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Requires initUi to have run first, because mSkipBtn is only assigned there.
     */
    public void showFirstTimeUi(boolean value) {
        mIsFirstTimeUiEnabled = value;
        mSkipBtn.setVisibility(value ? View.VISIBLE : View.GONE);
    }
}

/*
 * Collects sign-up details from a form, checks them locally, registers the account through
 * UserApi.signUp, then logs in with the same email and password and stores the returned user
 * before closing the hosting activity. Spinner listeners copy each selection into string fields
 * that formValidate and registerUser later read. The country choice switches the state input
 * between a dropdown and a free-text field, and isStateDropDownEnabled records which one counts.
 * showFirstTimeUi must run before any button is tapped, because its flag decides whether finishing
 * opens MainActivity and how the sign-in button routes. While the optional poster image is
 * visible, a tap on sign-up or the birth date only hides the poster.
 */
package com.syrolix.bivy.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.LoginActivity;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.activity.SignUpActivity;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.SignupPosterApi;
import com.syrolix.bivy.api.UserApi;
import com.syrolix.bivy.api.model.LoginRequestBody;
import com.syrolix.bivy.api.model.LoginResponse;
import com.syrolix.bivy.api.model.NullResponse;
import com.syrolix.bivy.api.model.RegisterUserRequest;
import com.syrolix.bivy.api.model.SignUpResponse;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.helper.DeviceHelper;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.FormValidationService;
import com.syrolix.bivy.helper.GenericCallback;
import com.syrolix.bivy.helper.NetworkException;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.SignupPoster;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * One onClick method serves every button registered with this, switching on the view id.
 */
public class SignUpFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Intent extra key under which the sign-in path passes mIsComingFromSplashActivity to
     * LoginActivity.
     */
    public static final String COMING_FROM_SPLASH_EXTRA = "COMING_FROM_SPLASH_EXTRA";

    private EditText mEmailIdView;
    private EditText mPasswordView;
    private EditText mPasswordReView;
    private TextView mDobView;
    private Spinner mStatesDropdown;
    /**
     * Set only by CountryItemSelectedListener, and false until it runs. True means the state comes
     * from mStatesDropdown, false means it comes from mStateEditText, in both validation and the
     * request.
     */
    private boolean isStateDropDownEnabled;
    private EditText mFirstNameView;
    private EditText mLastNameView;
    private EditText mCityView;
    private Spinner mGenderSpinner;
    private Spinner mCountrySpinner;
    private Spinner mFirstFavoriteSpinner;
    private Spinner mSecondFavoriteSpinner;
    private EditText mUserNameView;
    private ImageButton mPosterButton;
    private EditText mStateEditText;

    /**
     * Prefilled with "185" in initUi. Validation requires its text to parse as a long.
     */
    private EditText mWeight;

    /**
     * Captured in registerUser so that handleSucces can log in with exactly the values sent at
     * sign-up.
     */
    private String mSignUpEmailId;
    private String mSignUpPassword;
    /**
     * Stored by showFirstTimeUi. It is read by finishThisActivity and by the sign-in branch of
     * onClick.
     */
    private boolean mIsComingFromSplashActivity;

    /**
     * The five selection fields below hold the chosen item's text and stay null until the matching
     * listener has run at least once.
     */
    private String mSelectedState;
    private String mSelectedFirstFavorite;
    private String mSelectedSecondFavorite;
    private String mSelectedCountry;
    private String mSelectedGender;
    private View mSkipBtn;

    /**
     * Arrays come from Utils and back the state and country adapters.
     */
    private String[] mStates;
    private String[] mCountries;
    private View mSkipSignUpBtn;

    /**
     * Records the chosen state text for formValidate and registerUser. An empty item leaves an
     * empty string, which validation rejects.
     */
    public class StateItemSelectedListener implements AdapterView.OnItemSelectedListener {

        private StateItemSelectedListener() {
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                   long id) {
            mSelectedState = parent.getItemAtPosition(pos).toString();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Besides recording the country, switches which state input is shown and sets the flag that
     * picks the state source.
     */
    public class CountryItemSelectedListener implements AdapterView.OnItemSelectedListener {

        private CountryItemSelectedListener() {
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                   long id) {
            mSelectedCountry = parent.getItemAtPosition(pos).toString();
            // The match is exact and case-sensitive. "USA" shows the dropdown and sets the flag
            // true, while any other text, for example "Canada", shows the free-text field and sets
            // it false.
            if (!mSelectedCountry.equals("USA")) {
                mStateEditText.setVisibility(View.VISIBLE);
                mStatesDropdown.setVisibility(View.GONE);
                isStateDropDownEnabled = false;
            } else {
                mStateEditText.setVisibility(View.GONE);
                mStatesDropdown.setVisibility(View.VISIBLE);
                isStateDropDownEnabled = true;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Stores the raw gender item text; registerUser maps it through Utils.getSelectedGenderName.
     */
    public class GenderItemSelectedListener implements AdapterView.OnItemSelectedListener {
        private GenderItemSelectedListener() {
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                   long id) {
            mSelectedGender = parent.getItemAtPosition(pos).toString();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * The two favorite listeners share one adapter but write separate fields, so both favorites
     * may hold the same activity.
     */
    public class FirstFavoriteItemSelectedListener implements AdapterView.OnItemSelectedListener {
        private FirstFavoriteItemSelectedListener() {
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                   long id) {
            mSelectedFirstFavorite = parent.getItemAtPosition(pos).toString();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    public class SecondFavoriteItemSelectedListener implements AdapterView.OnItemSelectedListener {
        private SecondFavoriteItemSelectedListener() {
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                   long id) {
            mSelectedSecondFavorite = parent.getItemAtPosition(pos).toString();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Returns true when the form is invalid, the opposite of what the name suggests. Checks run in
     * a fixed order and stop at the first failure, which is passed to DialogHelper.createOk.
     * onClick aborts the sign-up on true.
     */
    private boolean formValidate() {
        if (FormValidationService.isEmpty(mEmailIdView)) {
            DialogHelper.createOk(getContext(), "Email can't be left blank", "Incomplete");
            return true;
        }
        if (!FormValidationService.isValidEmailAddress(mEmailIdView.getText().toString())) {
            DialogHelper.createOk(getContext(), "Invalid email id", "Invalid");
            return true;
        }
        if (FormValidationService.isEmpty(mPasswordView)) {
            DialogHelper.createOk(getContext(), "Password can't be left blank", "Incomplete");
            return true;
        }

        // Compares the password field with the repeat field. The order after the emptiness check
        // means an empty password is reported as blank rather than as a mismatch.
        if (!FormValidationService.isTextMatch(mPasswordView, mPasswordReView)) {
            DialogHelper.createOk(getContext(), "Passwords don't match", "Invalid");
            return true;
        }

        if (FormValidationService.isEmpty(mFirstNameView)) {
            DialogHelper.createOk(getContext(), "First Name can't be left blank", "Incomplete");
            return true;
        }

        if (FormValidationService.isEmpty(mLastNameView)) {
            DialogHelper.createOk(getContext(), "Last Name can't be left blank", "Incomplete");
            return true;
        }

        if (FormValidationService.isEmpty(mCityView)) {
            DialogHelper.createOk(getContext(), "City can't be left blank", "Incomplete");
            return true;
        }

        // The state check follows the same flag that registerUser uses, so the value validated is
        // the value sent.
        if (isStateDropDownEnabled) {
            if (mSelectedState.length() == 0) {
                DialogHelper.createOk(getContext(), "State can't be left blank", "Incomplete");
                return true;
            }
        } else {
            if (FormValidationService.isEmpty(mStateEditText)) {
                DialogHelper.createOk(getContext(), "State can't be left blank", "Incomplete");
                return true;
            }
        }

        // Reads mSelectedCountry directly, so it relies on the country listener having run before
        // the sign-up tap.
        if (mSelectedCountry.length() == 0) {
            DialogHelper.createOk(getContext(), "Country can't be left blank", "Incomplete");
            return true;
        }

        if (FormValidationService.isEmpty(mUserNameView)) {
            DialogHelper.createOk(getContext(), "Username can't be left blank", "Incomplete");
            return true;
        }
        // The age rule is 13 years, worked out from the birth date text shown in mDobView.
        if (!FormValidationService.isOlderThan(mDobView, 13)) {
            DialogHelper.createOk(getContext(), "Must be older than 13", "Invalid");
            return true;
        }
        // Only proves the text parses as a long; the parsed number is discarded, and registerUser
        // sends the raw text. For example "185" passes, while "185.5", "" and "abc" throw and are
        // reported as an invalid weight.
        try {
            long weight = Long.parseLong((mWeight.getText().toString()));
        } catch (Exception ex) {
            DialogHelper.createOk(getContext(), "Invalid weight", "Invalid");
            return true;
        }

        return false;
    }

    /**
     * Must be called before the user can tap buttons, since the flag is read only at click and
     * finish time.
     */
    public void showFirstTimeUi(boolean isComingFromSplashActivity) {
        this.mIsComingFromSplashActivity = isComingFromSplashActivity;
    }

    /**
     * Binds every view, wires click and focus behaviour, then fills the spinners. Adapters are set
     * last, so selection callbacks can safely touch the fields bound above.
     */
    @Override
    public void initUi(View rootView) {
        super.initUi(rootView);

        // These three views route to this fragment's onClick. The skip buttons are wired further
        // down.
        rootView.findViewById(R.id.sign_in_btn).setOnClickListener(this);
        rootView.findViewById(R.id.sign_up_btn).setOnClickListener(this);
        rootView.findViewById(R.id.signup_dob).setOnClickListener(this);

        mEmailIdView = (EditText) rootView.findViewById(R.id.signup_email);
        mPasswordView = (EditText) rootView.findViewById(R.id.signup_password);
        mPasswordReView = (EditText) rootView.findViewById(R.id.signup_password_re);
        mUserNameView = (EditText) rootView.findViewById(R.id.signup_username);
        mDobView = (TextView) rootView.findViewById(R.id.signup_dob);
        mStatesDropdown = (Spinner) rootView.findViewById(R.id.signup_state);

        mFirstNameView = (EditText) rootView.findViewById(R.id.signup_firstname);
        mLastNameView = (EditText) rootView.findViewById(R.id.signup_lastname);
        mCityView = (EditText) rootView.findViewById(R.id.signup_city);
        mStateEditText = (EditText) rootView.findViewById(R.id.state_edit_text);

        // Applied to the free-text name, city and username fields only. Email, password and weight
        // are left as they are.
        Utils.removeEmojiFromKeyboard(mFirstNameView);
        Utils.removeEmojiFromKeyboard(mLastNameView);
        Utils.removeEmojiFromKeyboard(mCityView);
        Utils.removeEmojiFromKeyboard(mUserNameView);

        mPosterButton = (ImageButton) rootView.findViewById(R.id.poster_btn);
        mSkipBtn = rootView.findViewById(R.id.skip_btn);
        mGenderSpinner = (Spinner) rootView.findViewById(R.id.signup_gender_dropdown);
        mCountrySpinner = (Spinner) rootView.findViewById(R.id.sign_up_country);
        mFirstFavoriteSpinner = (Spinner) rootView.findViewById(R.id.favorite_first);
        mSecondFavoriteSpinner = (Spinner) rootView.findViewById(R.id.favorite_second);

        mSkipBtn.setOnClickListener(this);
        mWeight = (EditText) rootView.findViewById(R.id.signup_weight);
        // Default weight, so the numeric check passes unless the user edits the field.
        mWeight.setText("185");

        mSkipSignUpBtn = rootView.findViewById(R.id.skip_sign_up_btn);
        mSkipSignUpBtn.setOnClickListener(this);

        DeviceHelper.INSTANCE.getDisplayDimensions();


        // Each input is paired with its underline view through Utils.changeBackgroundOnFocus. The
        // state edit text has one, and the state dropdown does not.
        Utils.changeBackgroundOnFocus(mEmailIdView, rootView.findViewById(R.id.signup_email_underline));

        Utils.changeBackgroundOnFocus(mPasswordView, rootView.findViewById(R.id.signup_password_underline));

        Utils.changeBackgroundOnFocus(mPasswordReView, rootView.findViewById(R.id.signup_password_re_underline));

        Utils.changeBackgroundOnFocus(mUserNameView, rootView.findViewById(R.id.signup_username_underline));


        Utils.changeBackgroundOnFocus(mFirstNameView, rootView.findViewById(R.id.signup_fname_underline));

        Utils.changeBackgroundOnFocus(mLastNameView, rootView.findViewById(R.id.signup_lastname_underline));

        Utils.changeBackgroundOnFocus(mCityView, rootView.findViewById(R.id.signup_city_underline));

        Utils.changeBackgroundOnFocus(mStateEditText, rootView.findViewById(R.id.signup_state_underline));

        Utils.changeBackgroundOnFocus(mGenderSpinner, rootView.findViewById(R.id.signup_gender_underline));

        Utils.changeBackgroundOnFocus(mCountrySpinner, rootView.findViewById(R.id.signup_country_underline));

        Utils.changeBackgroundOnFocus(mDobView, rootView.findViewById(R.id.signup_dob_underline));

        Utils.changeBackgroundOnFocus(mWeight, rootView.findViewById(R.id.signup_weight_underline));

        Utils.changeBackgroundOnFocus(mFirstFavoriteSpinner, rootView.findViewById(R.id.favorite_first_underline));

        Utils.changeBackgroundOnFocus(mSecondFavoriteSpinner, rootView.findViewById(R.id.favorite_second_underline));

        // The country adapter is set first. Its listener shows or hides mStateEditText and
        // mStatesDropdown, which are both bound earlier in this method.
        initCountryAdapter();
        initGenderAdapter();
        initStateAdapter();
        initFavoriteAdapters();


    }

    /**
     * The leading empty entry lets a favorite stay blank. Blank favorites are not validated and
     * are sent as empty strings.
     */
    private void initFavoriteAdapters() {
        String[] activities = {"", "Hiking",
                "Trail Running",
                "Mountain Biking",
                "Road Biking",
                "Snowshoeing",
                "Skiing",
                "Paddling",
                "Sailing",
                "Surfing",
                "Rock Climbing",
                "Mountaineering",
                "Canyoneering",
                "Backpacking",
                "Camping",
                "Hunting",
                "Fishing",
                "Offroading",
                "Travel",
                "Other"};

        // One adapter instance is shared by both favorite spinners, so both always list the same
        // choices.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_white, activities);
        mFirstFavoriteSpinner.setAdapter(dataAdapter);

        mFirstFavoriteSpinner.setOnItemSelectedListener(new FirstFavoriteItemSelectedListener());

        mSecondFavoriteSpinner.setAdapter(dataAdapter);

        mSecondFavoriteSpinner.setOnItemSelectedListener(new SecondFavoriteItemSelectedListener());
    }

    /**
     * The gender items come from Utils. The selected text is translated into the request value
     * later, in registerUser.
     */
    private void initGenderAdapter() {
        String[] data = Utils.getGenderItems();

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_white, data);
        mGenderSpinner.setAdapter(dataAdapter);

        mGenderSpinner.setOnItemSelectedListener(new GenderItemSelectedListener());
    }

    /**
     * Keeps the array in mCountries and attaches the listener that also toggles the state input.
     */
    private void initCountryAdapter() {
        mCountries = Utils.getCountriesArray();

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_white, mCountries);
        mCountrySpinner.setAdapter(dataAdapter);

        mCountrySpinner.setOnItemSelectedListener(new CountryItemSelectedListener());
    }

    /**
     * The dropdown is only shown when the country is "USA". Its selection is used only while
     * isStateDropDownEnabled is true.
     */
    private void initStateAdapter() {
        mStates = Utils.getStatesArray();

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item_white, mStates);
        mStatesDropdown.setAdapter(dataAdapter);

        mStatesDropdown.setOnItemSelectedListener(new StateItemSelectedListener());
    }

    /**
     * When opened from the splash screen, starts MainActivity with request code 99 before
     * finishing. Otherwise it only finishes, returning to whatever started this activity.
     */
    public void finishThisActivity() {
        if (mIsComingFromSplashActivity) {
            Intent intent = new Intent(getContext(), MainActivity.class);

            startActivityForResult(intent, 99);
        }
        getActivity().finish();
    }

    /**
     * Logs in right after a successful sign-up using the stored email and password with force set.
     * Requires a non-empty AppSettings.deviceId and throws an Error otherwise, before any request
     * is made.
     */
    private void handleSucces() {
        final String deviceId = AppSettings.deviceId;
        if (deviceId == null || deviceId.length() == 0) {
            throw new Error("Device Id not set");
        }

        LoginRequestBody body = new LoginRequestBody();
        body.force = true;
        body.modelId = deviceId;
        // The device id is sent as modelId in the login body.
        UserApi.INSTANCE.login(mSignUpEmailId, mSignUpPassword, body, new ApiCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse loginResponse) {
                // A login reply with success false leaves the user on this screen with a generic
                // message.
                if (!loginResponse.success) {
                    DialogHelper.createOk(getContext(), "Oops something went wrong", "WOops");
                } else {
                    // Session data is saved first, then the profile. Both outcomes of
                    // setCurrentUser set RESULT_OK and finish, so a failure to store the profile
                    // does not keep the user here.
                    AppSettings.handleLogin(getContext(), loginResponse);
                    UserManager.setCurrentUser(loginResponse.userProfile, getContext(), new ApiCallback<NullResponse>() {
                        @Override
                        public void onSuccess(NullResponse nullResponse) {
                            getActivity().setResult(Activity.RESULT_OK, new Intent());
                            SignUpFragment.this.finishThisActivity();
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            getActivity().setResult(Activity.RESULT_OK, new Intent());
                            SignUpFragment.this.finishThisActivity();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // On a login failure the activity is still finished, and a dialog is then
                // requested through getContext.
                SignUpFragment.this.finishThisActivity();
                DialogHelper.createOk(getContext(), "Oops something went wrong", "WOops");


            }
        });
    }


    /**
     * Reads every field, builds a RegisterUserRequest, shows a progress dialog and calls
     * UserApi.signUp. Validation must already have passed, because nothing here is checked again.
     */
    private void registerUser() {
        // The email is lowercased with the root locale. This lowercased value is both sent at
        // sign-up and reused for the follow-up login.
        mSignUpEmailId = mEmailIdView.getText().toString().toLowerCase(Locale.ROOT);
        mSignUpPassword = mPasswordView.getText().toString();
        String userName = mUserNameView.getText().toString();
        String firstName = mFirstNameView.getText().toString();
        String lastName = mLastNameView.getText().toString();
        String city = mCityView.getText().toString();
        String weight = mWeight.getText().toString();
        // Same flag as in formValidate. With "USA" the dropdown text is used, and with any other
        // country the typed text is used.
        String state = isStateDropDownEnabled ? mSelectedState : mStateEditText.getText().toString();
        String gender = Utils.getSelectedGenderName(mSelectedGender);

        // The birth date is sent as the displayed text, in whatever format the date picker wrote.
        String dob = mDobView.getText().toString();
        String country = mSelectedCountry;


        RegisterUserRequest request = new RegisterUserRequest();
        request.userName = userName;
        request.password = mSignUpPassword;
        request.email = mSignUpEmailId;
        request.firstName = firstName;
        request.lastName = lastName;
        request.city = city;
        request.state = state;
        request.weight = weight;
        request.gender = gender;
        request.birthDate = dob;
        request.country = country;
        request.favoriteActivityTypeFirst = mSelectedFirstFavorite;
        request.favoriteActivityTypeSecond = mSelectedSecondFavorite;
        // Not cancelable, so the form cannot be resubmitted while the request runs. Every callback
        // branch dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(getContext(), Utils.getProgressDialogTheme());
        progressDialog.setTitle("");
        progressDialog.setMessage("Signing up...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        UserApi.INSTANCE.signUp(request, new ApiCallback<SignUpResponse>() {
            @Override
            public void onSuccess(SignUpResponse signUpResponse) {
                // handleSucces only starts the login request, so the dialog closes at once and the
                // login runs without a progress indicator.
                if (signUpResponse.success) {
                    SignUpFragment.this.handleSucces();
                    progressDialog.dismiss();
                } else {
                    // Shows the server's own error text, for example when the username or email is
                    // refused.
                    DialogHelper.createOk(getActivity(), signUpResponse.error, "Error");
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Throwable t) {
                progressDialog.dismiss();
                // Connection problems get the no-internet dialog. Any other failure gets a generic
                // server error.
                if (t instanceof NetworkException) {
                    DialogHelper.createNoInternetConnection(getContext());
                } else {
                    DialogHelper.createOk(getActivity(), "Sign Up failed, please try again", "SERVER ERROR");
                }
            }
        });


    }


    /**
     * initUi must run before setupPoster, which uses mPosterButton bound there.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sign_up, container, false);
        initUi(rootView);
        setupPoster();

        return rootView;
    }


    /**
     * If SignupPosterApi returns a poster, its Base64 image is decoded into a bitmap and shown
     * over the form; a tap on it hides it. With no poster the button stays invisible, so the
     * poster checks in onClick do nothing.
     */
    private void setupPoster() {


        SignupPoster signupPoster = SignupPosterApi.getSignupPoster();

        if (signupPoster == null) {
            mPosterButton.setVisibility(View.INVISIBLE);
        } else {
            String imageData = signupPoster.GetImageData();
            // The image text is decoded with Base64.DEFAULT, which accepts line breaks in the
            // input.
            byte[] imageBytes = Base64.decode(imageData.getBytes(), Base64.DEFAULT);
            Bitmap bitmap = Utils.getBitmapFromByteArray(imageBytes);


            mPosterButton.setImageBitmap(bitmap);
            mPosterButton.setVisibility(View.VISIBLE);
            // Clearing the background leaves only the bitmap visible on the button.
            mPosterButton.setBackground(null);
            mPosterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPosterButton.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * Every branch hides a visible poster. For sign-up and the birth date, a tap while the poster
     * is visible does nothing more. Sign-in and both skip buttons still go on with their action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sign_in_btn:
                if (mPosterButton.getVisibility() == View.VISIBLE) {
                    mPosterButton.setVisibility(View.INVISIBLE);
                }
                // Assumes the hosting activity is SignUpActivity; any other host makes this cast
                // fail.
                String callerActivity = ((SignUpActivity) getActivity()).mCallerActivity;
                // Opened from login and not from splash: just finish, returning to the existing
                // login screen. Otherwise LoginActivity is started with the splash flag; this
                // screen finishes unless it came from splash. For example, flag true starts login
                // and keeps this activity.
                if (callerActivity != null && callerActivity.equals("login") && !mIsComingFromSplashActivity) {
                    finishThisActivity();
                } else {
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    loginIntent.putExtra(COMING_FROM_SPLASH_EXTRA, mIsComingFromSplashActivity);
                    startActivityForResult(loginIntent, 99);
                    if (!mIsComingFromSplashActivity) {
                        getActivity().finish();
                    }
                }

                break;

            case R.id.sign_up_btn:
                if (mPosterButton.getVisibility() == View.VISIBLE) {
                    mPosterButton.setVisibility(View.INVISIBLE);
                } else {
                    // true means some check failed, and its message has already been passed to
                    // DialogHelper.createOk.
                    if (formValidate()) {
                        return;
                    }
                    registerUser();
                }
                break;

            // Both skip buttons behave the same way: hide the poster if shown, then finish through
            // finishThisActivity.
            case R.id.skip_btn:
                if (mPosterButton.getVisibility() == View.VISIBLE) {
                    mPosterButton.setVisibility(View.INVISIBLE);
                }
                finishThisActivity();
                break;
            case R.id.skip_sign_up_btn:
                if (mPosterButton.getVisibility() == View.VISIBLE) {
                    mPosterButton.setVisibility(View.INVISIBLE);
                }
                finishThisActivity();
                break;
            // The birth date field is a TextView used as a button, opening the picker instead of
            // taking typed input.
            case R.id.signup_dob:
                if (mPosterButton.getVisibility() == View.VISIBLE) {
                    mPosterButton.setVisibility(View.INVISIBLE);
                } else {
                    showDatePicker();
                }
                break;

            default:
                if (mPosterButton.getVisibility() == View.VISIBLE) {
                    mPosterButton.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }


    /**
     * Holds the date chosen through the date listener, and updateLabel reads it.
     */
    private Calendar mCalendar = Calendar.getInstance();

    /**
     * Shows MyDatePicker with an empty tag, then registers a dismiss callback that reads its
     * mDatePicker through Utils.getDate and writes the formatted date into mDobView.
     */
    private void showDatePicker() {
        MyDatePicker datePicker = new MyDatePicker();

        datePicker.show(getActivity()
                .getFragmentManager(), "");

        datePicker.setOnDismiss(new GenericCallback() {
            @Override
            public void onModified() {


                // Gives text such as "Mar 05, 2001" using Locale.US month names. This text
                // is sent as birthDate unchanged.
                SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
                mDobView.setText(format.format(Utils.getDate(datePicker.mDatePicker)));
            }
        });

    }


    /**
     * Copies the picked year, month and day into mCalendar and refreshes the label. DatePicker
     * months are zero-based like Calendar.MONTH, so March arrives as 2 and is stored unchanged.
     */
    public DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            mCalendar.set(Calendar.YEAR, year);
            mCalendar.set(Calendar.MONTH, monthOfYear);
            mCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateLabel();
        }

    };

    /**
     * Formats mCalendar with FormValidationService.sDateFormat in Locale.US. The TextView is
     * looked up through the activity by the signup_dob id, the same id bound to mDobView.
     */
    private void updateLabel() {

        String myFormat = FormValidationService.sDateFormat;
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        TextView dob = (TextView) getActivity().findViewById(
                R.id.signup_dob);

        dob.setText(sdf.format(mCalendar.getTime()));
    }


}

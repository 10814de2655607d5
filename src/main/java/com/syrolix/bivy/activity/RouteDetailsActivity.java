/*
 * Shows one climbing route, the one RouteManager holds as current, with its name, difficulty,
 * description, features, claim state, photo pager, comment list and link back to its wall.
 * onCreate sets the layout and calls initUi, which binds views, attaches listeners, fills fields
 * from the route (setUi), builds the photo adapter, and then loads details and comments
 * (getDetails). mPhotos and mComments are shared with their adapters and changed in place before
 * each notify, so the adapters always read the current lists. Photo, comment, correction and claim
 * actions send logged-out users to LoginActivity first, and onActivityResult passes picker results
 * on and refreshes the screen after an edit.
 */
package com.syrolix.bivy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrolix.bivy.R;
import com.syrolix.bivy.api.AdventureApi;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.model.CommentResponse;
import com.syrolix.bivy.api.model.NullResponse;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.fragment.DotdAddFragment;
import com.syrolix.bivy.google.AnalyticsManager;
import com.syrolix.bivy.helper.AdventureHelper;
import com.syrolix.bivy.helper.AdventurePhotosPagerAdapter;
import com.syrolix.bivy.helper.ChoosePhotoHelperAndUpload;
import com.syrolix.bivy.helper.CommentListAdapter;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.FrescoHelper;
import com.syrolix.bivy.helper.NetworkException;
import com.syrolix.bivy.helper.UiHelper;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.helper.adventure.AchievementManager;
import com.syrolix.bivy.helper.adventure.RouteManager;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.AdventureType;
import com.syrolix.bivy.model.Comment;
import com.syrolix.bivy.model.Photo;
import com.syrolix.bivy.model.PhotoUploadResponse;
import com.syrolix.bivy.model.Route;
import com.syrolix.bivy.model.RouteDetails;
import com.syrolix.bivy.model.Scores;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.view.StarRatingView;
import com.nex3z.flowlayout.FlowLayout;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.util.ArrayList;
import java.util.List;

public class RouteDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult; onActivityResult in this class compares only
     * against EDIT_ROUTE_RESULT_CODE and leaves the rest to the photo helper and super.
     */
    private static final int LOGIN_FOR_PHOTO_REQUEST_CODE = 1;
    private static final int LOGIN_FOR_COMMENT_REQUEST_CODE = 2;
    public static final String ROUTE_ID_EXTRA = "ROUTE_ID_EXTRA";
    /**
     * The values equal the literal case labels in onClick's wall_details switch; a caller puts one
     * under ACTIVITY_FROM_EXTRA, and changing a value here without the matching label makes it
     * fall to the default branch.
     */
    public static String ProfileAdventureActivityClassName = "ProfileAdventureActivityClassName";
    public static String SaveAdventureActivityClassName = "SaveAdventureActivityClassName";
    public static String AdventureDetailsAcitvityClassName = "AdventureDetailsAcitvityClassName";
    public static String MainActivityClassName = "MainActivityClassName";
    /**
     * Intent key read once in initViews into mActivityFromClassName.
     */
    public static final String ACTIVITY_FROM_EXTRA = "ACTIVITY_FROM_EXTRA";
    private static final int LOGIN_FOR_CORRECT_REQUEST_CODE = 3;
    private static final int EDIT_ROUTE_RESULT_CODE = 4;


    private TextView routeNameTextView;
    private TextView routeDifficulty;
    private TextView routeDescription;
    private FlowLayout routeFeatures;
    /**
     * Bound to the same view id as mUploadedBy, so the uploader written by setUi is replaced when
     * setDetails runs.
     */
    private TextView routeUploadedBy;


    private ChoosePhotoHelperAndUpload mChoosePhotoHelperAndUpload;

    /**
     * Backing list given to every CommentListAdapter this activity creates; setComments clears and
     * refills it rather than replacing it, so the adapter keeps reading the same object.
     */
    private ArrayList<Comment> mComments = new ArrayList<>();
    /**
     * Created in initPhotoAdapter and passed to the pager adapter; setPhotos and addPhotoToStart
     * change it in place, so it must exist before either is called.
     */
    private ArrayList<Photo> mPhotos;
    private AdventurePhotosPagerAdapter mPagerAdapter;
    private String mActivityFromClassName;
    private RecyclerView mCommentListView;
    private ViewPager mPhotoViewPager;
    private TextView mUploadedBy;
    private TextView mUploadedByAge;
    private View mAddPhotoBtn;
    private View mDifficultyInfoIcon;
    private EditText mCommentBoxView;
    private TextView mDoneButton;
    /**
     * Original Done button background, saved in initViews before anything changes it, so
     * disableCommentButtons can restore it.
     */
    private Drawable mDoneInitDrawable;
    private CommentListAdapter mCommentListAdapter;
    private View mCorrectButton;
    private ImageView mClaimRouteBtn;
    private View mWallDetails;
    private SimpleDraweeView mCommentPhoto;
    private View mCommentPostHolder;
    private StarRatingView mStarRatingView;
    private TextView mWallAdvName;
    private TextView mPhotosNoText;
    private View mRouteBottomView;
    private ScrollView mContainerScrollView;
    private View mDifficultyBox;
    private TextView mCorrectEditTextView;

    /**
     * Inserts the new photo at index 0, hands the list back to the adapter, notifies it and jumps
     * the pager to page 0 so a fresh upload is shown at once.
     */
    private void addPhotoToStart(Photo photo) {
        if (mPhotos == null) {
            mPhotos = new ArrayList<>();
        }
        mPhotos.add(0, photo);
        mPagerAdapter.setPhotos(mPhotos);
        mPagerAdapter.notifyDataSetChanged();
        mPhotoViewPager.setCurrentItem(0);
    }

    private void choosePhoto() {
        // Without a logged-in user the photo picker is not opened; the login result is not used
        // later to resume the upload.
        if (UserManager.getCurrentUser() == null) {
            // Request login for a photo
            Intent i = new Intent(this, LoginActivity.class);
            startActivityForResult(i, RouteDetailsActivity.LOGIN_FOR_PHOTO_REQUEST_CODE);
            return;
        }

        // A new helper is made for each choice and kept in a field so onActivityResult can pass
        // the picker's result to it; the upload is tied to the current route's id.
        mChoosePhotoHelperAndUpload =
                new ChoosePhotoHelperAndUpload(this, this, RouteManager.getInstance().getCurrentRoute().getId(),
                        ChoosePhotoHelperAndUpload.UploadEntityType.route);
        mChoosePhotoHelperAndUpload.choosePhotoWithCallback(
                new ApiCallback<PhotoUploadResponse>() {
                    @Override
                    public void onFailure(Throwable t) {
                        if (t instanceof NetworkException) {
                            DialogHelper.createNoInternetConnection(RouteDetailsActivity.this);
                        } else {
                            DialogHelper.createApiFailure(RouteDetailsActivity.this);
                        }
                    }

                    @Override
                    public void onSuccess(PhotoUploadResponse photoUploadResponse) {
                        Photo photo = new Photo();
                        // The Photo carries only the returned id, as text (photoId 42 becomes
                        // "42"), and is prepended without reloading the route details.
                        photo.setId("" + photoUploadResponse.photoId);
                        addPhotoToStart(photo);
                    }
                });
    }

    /**
     * Shows a non-cancelable progress dialog, toggles the claim through AdventureHelper, and on
     * success redraws the UI and updates achievement points.
     */
    private void claimRoute() {
        final ProgressDialog progressDialog = new ProgressDialog(this, Utils.getProgressDialogTheme());
        progressDialog.setTitle("");
        final Route currentRoute = RouteManager.getInstance().getCurrentRoute();
        String msg = "Claiming route";
        // Claim state is read before the toggle, so a route already claimed shows "Unclaiming
        // route".
        if(AdventureHelper.isClaimed(currentRoute)) {
           msg = "Unclaiming route";
        }
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();

        AdventureHelper.toggleClaimRoute(currentRoute, new ApiCallback() {
            @Override
            public void onFailure(Throwable t) {
                progressDialog.dismiss();
                if ( t instanceof NetworkException ) {
                    DialogHelper.createNoInternetConnection(RouteDetailsActivity.this);
                }
                else {
                    DialogHelper.createApiFailure(RouteDetailsActivity.this);
                }
            }

            @Override
            public void onSuccess(Object o) {
                // setUi redraws the claim image from the updated claimed list before the dialog
                // closes.
                setUi();
                progressDialog.dismiss();
                // Checked after the toggle, so true here means the route was just claimed.
                if(AdventureHelper.isClaimed(currentRoute)) {
                    // If claiming
                    int oldScore = UserManager.getCurrentUser().getAchievements().getScores().getClimbing();
                    int level = UserManager.getCurrentUser().getAchievements().getLevels().getClimbing();
                    AchievementManager.addRouteClaimPoints(currentRoute);
                    String finalMsg = AchievementManager.getClaimOrContribPointsAndToGoMessage(
                            Scores.AchievementCategory.climbing,
                            "claim", UserManager.getCurrentUser().getAchievements(), oldScore, level);
                    DialogHelper.createOk(RouteDetailsActivity.this, finalMsg, "Points Earned");
                } else {
                    // If unclaiming
                    AchievementManager.removeRouteClaimPoints(currentRoute);
                }
            }
        });
    }

    /**
     * Restores the saved background; the button still receives clicks, and postComment rejects
     * empty text itself.
     */
    private void disableCommentButtons() {
        mDoneButton.setBackground(mDoneInitDrawable);
    }

    private void enableCommentButtons() {
        mDoneButton.setBackground(ContextCompat.getDrawable(this, R.drawable.rounded_corner_done_green));
    }

    /**
     * Shows stored details first, then asks the server for fresh ones if the route is not local,
     * and always reloads comments afterwards.
     */
    private void getDetails() {

        //first try and load details from local realm
        Route currentRoute = RouteManager.getInstance().getCurrentRoute();
        // Looks up a stored RouteDetails whose routeId equals the current route's id, passed as a
        // Long.
        RouteDetails realmRouteDetails = AppRealm.getRealm()
                .where(RouteDetails.class)
                .equalTo("routeId", Long.valueOf(currentRoute.getId()))
                .findFirst();

        // A stored record is applied here and again by the next check; with no stored record, the
        // route's own embedded details are used and applied once by the next check.
        if (realmRouteDetails != null) {
            setDetails(realmRouteDetails);
        }
        else {
            realmRouteDetails = currentRoute.getRouteDetails();
        }
        if (realmRouteDetails != null) {
            setDetails(realmRouteDetails);
        }

        // Local routes never hit the server; for other routes the server result replaces whatever
        // was shown from storage.
        if (!currentRoute.isLocal()) {
            AdventureApi.INSTANCE.getRouteDetails( RouteManager.getInstance().getCurrentRoute(), 0, new ApiCallback<RouteDetails>() {
                @Override
                public void onFailure(Throwable t) {
                    if ( t instanceof NetworkException ) {
                        DialogHelper.createNoInternetConnection(RouteDetailsActivity.this);
                    }
                    else {
                        DialogHelper.createApiFailure(RouteDetailsActivity.this);
                    }
                }

                @Override
                public void onSuccess(RouteDetails routeDetails) {
                    setDetails(routeDetails);
                }
            });
        }

        // Runs right away, without waiting for the details request.
        updateComments();
    }

    /**
     * Every listener is this activity, and onClick dispatches by view id, so initViews must run
     * first or these fields are still null.
     */
    private void initOnClickListeners() {
        //Set Listeners
        mClaimRouteBtn.setOnClickListener(this);
        mAddPhotoBtn.setOnClickListener(this);
        mDoneButton.setOnClickListener(this);
        mCorrectButton.setOnClickListener(this);
        mWallDetails.setOnClickListener(this);
        mDifficultyBox.setOnClickListener(this);
    }





    /**
     * Replaces mPhotos with a new empty list and gives that same list to the adapter, so later
     * in-place changes reach the pager.
     */
    private void initPhotoAdapter() {
        mPhotos = new ArrayList<>();
        mPagerAdapter = new AdventurePhotosPagerAdapter(this, mPhotos, RouteManager.getInstance().getCurrentRoute());
        mPhotoViewPager.setAdapter(mPagerAdapter);
        mPhotoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a swipe the counter reads position plus one over the list size, e.g.
                // position 0 with five photos gives "1 of 5 photos".
                if (mPhotos == null) {
                    mPhotosNoText.setText("");
                } else {
                    mPhotosNoText.setText("" + (position + 1) +
                            " of " + mPhotos.size() + " photos");
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initViews() {
        routeNameTextView = findViewById(R.id.route_detail_name);
        routeDifficulty = findViewById(R.id.route_detail_difficulty_summary);
        routeDescription = findViewById(R.id.route_detail_description);
        routeFeatures = findViewById(R.id.route_detail_features);
        routeUploadedBy = findViewById(R.id.route_detail_uploaded_by);

        //Init Views
        mUploadedBy = findViewById(R.id.route_detail_uploaded_by);
        mUploadedByAge = findViewById(R.id.route_detail_uploaded_age);
        mPhotoViewPager = findViewById(R.id.pager);
        mPhotosNoText = findViewById(R.id.photos_no_text);
        // The pager starts with match-parent width and zero height and is sized by
        // Utils.setViewAspectRatio using 1.333.
        Utils.setViewAspectRatio(1.333f, mPhotoViewPager, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0), this);
        mClaimRouteBtn = findViewById(R.id.route_claimed_img);
        mCommentListView = findViewById(R.id.comment_list);
        mAddPhotoBtn = findViewById(R.id.add_photo_wrapper);
        mCommentBoxView = findViewById(R.id.comment_box);
        mDoneButton = findViewById(R.id.comment_done_button);
        // Captured before the TextWatcher can swap the background, so this is the layout's own
        // drawable.
        mDoneInitDrawable = mDoneButton.getBackground();
        mCommentBoxView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text hides the bottom bar and turns Done green; deleting back to empty shows
                // the bar and restores the button, e.g. typing "a" hides it and one backspace
                // brings it back.
                if (mCommentBoxView.getText().length() > 0) {
                    mRouteBottomView.setVisibility(View.GONE);
                    enableCommentButtons();
                } else {
                    mRouteBottomView.setVisibility(View.VISIBLE);
                    disableCommentButtons();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mCommentBoxView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus shows the bottom bar even when text remains; the button color is
                // left as it is.
                if (!hasFocus) {
                    mRouteBottomView.setVisibility(View.VISIBLE);
                }
            }
        });


        // First adapter over mComments; setUi swaps in a new one over the same list each time it
        // runs.
        mCommentListAdapter = new CommentListAdapter(this, R.layout.fragment_comment, mComments, true);
        mCommentListView.setAdapter(mCommentListAdapter);
        mCommentListView.setLayoutManager(new LinearLayoutManager(this));

        mCorrectButton = findViewById(R.id.correct_btn);
        mWallDetails = findViewById(R.id.wall_details);
        mCommentPhoto = findViewById(R.id.comment_user_photo);
        mCommentPostHolder = findViewById(R.id.comment_post_holder);
        mStarRatingView = findViewById(R.id.quality_rating);
        mWallAdvName = findViewById(R.id.wall_adv_name);

        // Null when the caller set no extra.
        mActivityFromClassName = getIntent().getStringExtra(ACTIVITY_FROM_EXTRA);

        mRouteBottomView = findViewById(R.id.route_bottom_wrapper);
        mContainerScrollView = findViewById(R.id.route_details_wrapper);

        // difficulty
        mDifficultyBox = findViewById(R.id.difficulty_box);
        mDifficultyInfoIcon = findViewById(R.id.difficulty_info);

        mCorrectEditTextView = (TextView) findViewById(R.id.correct_edit_text);
    }
    @Override
    public void initUi() {

        // Order matters: views before listeners and setUi, and the photo adapter before
        // getDetails, because setPhotos uses mPhotos and mPagerAdapter.
        initViews();

        initOnClickListeners();

        setUi();

        //Set up photo adapter
        initPhotoAdapter();

        getDetails();

    }
    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int aRequestCode,
                                 int aResultCode,
                                 Intent aData) {
        // Every result is passed to the photo helper once one exists, whatever the request code,
        // so the helper must ignore codes that are not its own.
        if(mChoosePhotoHelperAndUpload != null) {
            mChoosePhotoHelperAndUpload.onActivityResult(aRequestCode, aResultCode, aData);
        }
        // After the edit screen returns, fields and details are reloaded whatever the result code
        // was; login results for codes 1 to 3 do not repeat the action that asked for login.
        if(aRequestCode == EDIT_ROUTE_RESULT_CODE) {
            setUi();
            getDetails();
        }

        super.onActivityResult(aRequestCode, aResultCode, aData);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_photo_wrapper:
                choosePhoto();
                break;
            case R.id.comment_done_button:
                if(UserManager.getCurrentUser() == null) {
                    Intent i = new Intent(this, LoginActivity.class);
                    startActivityForResult(i, LOGIN_FOR_COMMENT_REQUEST_CODE);
                } else {
                    postComment();
                }
                break;
            case R.id.correct_btn:
                // The branch follows the label setUi wrote, lower-cased: "Edit" opens
                // SaveRouteActivity with the route id before any login check, and any other label
                // needs a login and then opens the correction screen.
                String buttonText = mCorrectEditTextView.getText().toString().toLowerCase();
                if(buttonText.equals("edit")) {
                    Intent i = new Intent(this, SaveRouteActivity.class);
                    i.putExtra(ROUTE_ID_EXTRA,
                            RouteManager.getInstance().getCurrentRoute().getId());
                    startActivityForResult(i, EDIT_ROUTE_RESULT_CODE);
                } else if(UserManager.getCurrentUser() == null) {
                    Intent i = new Intent(this, LoginActivity.class);
                    startActivityForResult(i, LOGIN_FOR_CORRECT_REQUEST_CODE);
                } else {
                    openCorrect();
                }
                break;
            case R.id.wall_details:
                // Profile and main callers get RESULT_OK with WALL_ID_EXTRA set to the route's
                // adventure id, then the activity closes; the adventure details caller gets
                // nothing; any other value just closes. With no current route the first two leave
                // the activity open.
                switch (mActivityFromClassName) {
                    case "ProfileAdventureActivityClassName":
                        Route profRoute =
                                RouteManager.getInstance().getCurrentRoute();
                        if (profRoute == null) {
                            break;
                        }

                        Intent profResultIntent = new Intent();
                        profResultIntent.putExtra("WALL_ID_EXTRA",
                                profRoute.getAdventureId());

                        setResult(Activity.RESULT_OK, profResultIntent);
                        finish();
                        break;
                    case "AdventureDetailsAcitvityClassName":
                        break;
                    case "MainActivityClassName":
                        Route mainRoute =
                                RouteManager.getInstance().getCurrentRoute();
                        if (mainRoute == null) {
                            break;
                        }

                        Intent mainResultIntent = new Intent();
                        mainResultIntent.putExtra(
                                "WALL_ID_EXTRA",
                                mainRoute.getAdventureId());

                        setResult(Activity.RESULT_OK, mainResultIntent);
                        finish();
                        break;
                    default:
                        finish();
                        break;
                }
                break;
            case R.id.route_claimed_img:
                // Login is started without a request code for result, so the claim is not retried
                // after logging in.
                if(UserManager.getCurrentUser() == null) {
                    Intent i = new Intent(this, LoginActivity.class);
                    startActivity(i);
                    return;
                }

                claimRoute();
                break;
            case R.id.difficulty_box:
                // The route's difficulty text is shown in a tooltip above the info icon, not above
                // the tapped box; the transparent overlay lets a tap elsewhere close it.
                String difficultyInfo = RouteManager.getInstance().getCurrentRoute().getDifficultyInfo();

                SimpleTooltip tooltip = new SimpleTooltip.Builder(this)
                        .anchorView(mDifficultyInfoIcon)
                        .text(difficultyInfo)
                        .backgroundColor(Color.BLACK)
                        .arrowColor(Color.BLACK)
                        .textColor(Color.WHITE)
                        .gravity(Gravity.TOP)
                        .animated(false)
                        .transparentOverlay(true)
                        .build();
                tooltip.show();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUi, because every findViewById there reads from it.
        setContentView(R.layout.activity_route_details);
        initUi();
    }
    /**
     * Opens the correction screen with the route's id, the type "route" and its name; with no
     * current route nothing happens.
     */
    private void openCorrect() {
        Route route = RouteManager.getInstance().getCurrentRoute();
        if(route != null) {
            Intent i = new Intent(this, MakeCorrectionActivity.class);
            i.putExtra("EXTRA_ID", route.getId());
            i.putExtra("EXTRA_TYPE", "route");
            i.putExtra("EXTRA_NAME", route.getName());
            startActivity(i);
        }
    }
    private void postComment() {
        String comment = mCommentBoxView.getText().toString();

        // Only a zero length is rejected, so text made only of spaces is posted.
        if(comment.length() == 0) {
            DialogHelper.createOk(this, "You must write a comment first", "Error");
            return;
        }
        RouteManager.getInstance().postComment(comment, new ApiCallback<NullResponse>() {
            @Override
            public void onFailure(Throwable t) {
                // Every failure gets the same connection message, network related or not.
                DialogHelper.createOk(RouteDetailsActivity.this, "Could not post comment, check internet connection", "Error");
            }

            @Override
            public void onSuccess(NullResponse nullResponse) {
                AnalyticsManager.commentMade(RouteManager.getInstance().getCurrentRoute());
                // Clearing the box runs the TextWatcher, which shows the bottom bar and restores
                // the Done button before comments are fetched again.
                mCommentBoxView.setText("");
                updateComments();
            }
        });
    }

    /**
     * With no route or no logged-in user the image is left as it was; otherwise it is yellow when
     * the route is in the user's claimed routes list and white when it is not.
     */
    private void setClaimImage(Route currentRoute) {
        if (currentRoute == null || UserManager.getCurrentUser() == null) {
            return;
        }
        int drawable;
        if (AdventureHelper.isRouteInRealmList(currentRoute,UserManager.getCurrentUser().getClaimedRoutesRealm())) {
            drawable = R.drawable.completed_yellow;
        } else {
            drawable = R.drawable.icon_completed_white;
        }

        mClaimRouteBtn.setBackground(ContextCompat.getDrawable(this, drawable));
    }

    /**
     * Copies the details' photos into a fresh list before setPhotos, which clears mPhotos, and
     * picks the uploader's name or a fixed team label by isUserUploaded.
     */
    private void setDetails(RouteDetails details) {
        if (details == null) return;

        ArrayList<Photo> photoList = new ArrayList<>();
        photoList.addAll(details.getPhotos());
        setPhotos(photoList);

        if (details.isUserUploaded()) {
            mUploadedBy.setText(details.getUserName());
        }
        else {
            mUploadedBy.setText("Bivy Team");
        }
        // The date is shown as its string form, with no formatting.
        mUploadedByAge.setText(details.getDateCreated() + "");
    }

    private void setPhotos(ArrayList<Photo> photos) {
        mPhotos.clear();
        if (photos != null && photos.size() > 0) {

            for (Photo photo : photos) {
                mPhotos.add(photo);
            }
        }


        // The counter is reset to the first page, so an empty list reads "1 of 0 photos".
        mPhotosNoText.setText("1 of " + mPhotos.size() + " photos");
        mPagerAdapter.notifyDataSetChanged();
    }

    private void setUi() {

        // Without a current route every field keeps its previous content.
        if (RouteManager.getInstance().getCurrentRoute() == null) {
            return;
        }

        Route currentRoute = RouteManager.getInstance().getCurrentRoute();
        routeNameTextView.setText(currentRoute.getName());
        routeDifficulty.setText(currentRoute.getDifficulty());
        routeDescription.setText(currentRoute.getDescription());
        UiHelper.setFeaturesUi(currentRoute.getFeatures(), routeFeatures, this);
        routeUploadedBy.setText(currentRoute.getUploadedBy());

        setClaimImage(currentRoute);

        // A new adapter over the same mComments replaces the one from initViews each time this
        // runs.
        mCommentListAdapter = new CommentListAdapter(this, R.layout.fragment_comment, mComments, true);
        mCommentListView.setAdapter(mCommentListAdapter);


        // The fragment comes from the layout and is initialised again on every call, including
        // after a claim or an edit.
        DotdAddFragment dotd = (DotdAddFragment)getSupportFragmentManager().findFragmentById(R.id.route_detail_dotd);
        dotd.init();

        User currentUser = UserManager.getCurrentUser();
        // The comment entry area shows only for a logged-in user viewing a route that is not
        // local.
        if (currentUser != null && ! currentRoute.isLocal()) {
            mCommentPostHolder.setVisibility(View.VISIBLE);
            mCommentPhoto.setImageURI(currentUser.getProfileImageUrl());
        } else {
            mCommentPostHolder.setVisibility(View.GONE);
        }

        // A stored quality of 2 is shown as 3 stars.
        mStarRatingView.setRating(currentRoute.getQuality() + 1); // Rating is zero indexed
        Adventure adventureLocal = currentRoute.getWallAdv();
        if(adventureLocal != null) {
            mWallAdvName.setText(adventureLocal.getName());
        } else {
            mWallAdvName.setText("");
        }

        // Local routes whose wall is missing or not uploaded keep "Edit" and hide the wall link; a
        // local route on an uploaded wall and every non-local route get "Correct" and a visible
        // wall link, and in the local uploaded case the button itself is hidden.
        String correctText = "Edit";
        if( currentRoute.isLocal()) {
            if(currentRoute.getWallAdv() != null && !currentRoute.getWallAdv().isUploaded()) {
                // It is a local wall the route belongs to and it is not uploaded
                mWallDetails.setVisibility(View.GONE);
            } else if(currentRoute.getWallAdv() == null) {
                // There is no wall
                mWallDetails.setVisibility(View.GONE);
            } else {
                // There is a local wall that is uploaded
                mCorrectButton.setVisibility(View.GONE);
                mWallDetails.setVisibility(View.VISIBLE);
                correctText = "Correct";
            }
        } else {
            mWallDetails.setVisibility(View.VISIBLE);
            correctText = "Correct";
        }

        mCorrectEditTextView.setText(correctText);

        // Recorded on every call, so refreshes after a claim or an edit count again.
        AnalyticsManager.viewedRoute(currentRoute);
    }


    /**
     * Shows the comments cached on the route first, then for non-local routes fetches them from
     * the server, stores them back on the route and shows them again.
     */
    private void updateComments() {

        Route currentRoute = RouteManager.getInstance().getCurrentRoute();

        //Load Local Comments
        if (currentRoute != null && currentRoute.getComments() != null)
        {
            setComments(currentRoute.getComments());
        }
        if (currentRoute != null && ! currentRoute.isLocal()) {
            AdventureApi.INSTANCE.getComments(currentRoute.getId(), "routeId", new ApiCallback<CommentResponse>() {
                @Override
                public void onFailure(Throwable t) {
                    if ( t instanceof NetworkException ) {
                        DialogHelper.createNoInternetConnection(RouteDetailsActivity.this);
                    }
                    else {
                        DialogHelper.createApiFailure(RouteDetailsActivity.this);
                    }
                }

                @Override
                public void onSuccess(CommentResponse commentResponse) {
                    currentRoute.setComments(commentResponse.comments);
                    setComments(commentResponse.comments);
                }
            });
        }

    }

    /**
     * Changes mComments in place and notifies the current adapter, which setUi may have swapped,
     * so the list and not the adapter carries the data.
     */
    public void setComments(List<Comment> comments)
    {
        mComments.clear();
        mComments.addAll(comments);
        mCommentListAdapter.notifyDataSetChanged();
    }

    /**
     * Gives the icon wrap-content table layout parameters with weight 1, then loads the type's
     * selected icon through FrescoHelper.
     */
    public void setIconHelper(AdventureType type, SimpleDraweeView iconBtn) {
        // Update layoutParams
        iconBtn.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        FrescoHelper.loadUriWrapContentDp(this, iconBtn, type.getSelectedIconUri());
    }
}

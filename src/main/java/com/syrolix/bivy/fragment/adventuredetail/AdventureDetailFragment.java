/*
 * Shows the current adventure held by an AdventureManager: its name, address, photo pager,
 * comments, routes, waypoints, type chips, stats and elevation graph. setAdventureManager
 * registers the fragment as a manager listener. Each callback (details, comments, trail, adventure
 * updated) and each resume funnels into updateUi, which rereads the manager and resets every
 * section. mComments, mPhotos and mWaypointItems are handed to their adapters and changed in
 * place. Actions that need a signed-in user start LoginActivity with a request code, and
 * onActivityResult replays the action once a user exists. initUi must bind the views before
 * setAdventureManager runs, because initPhotoAdapter uses the bound pager.
 */
package com.syrolix.bivy.fragment.adventuredetail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import biz.laenger.android.vpbs.BottomSheetUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.BaseActivity;
import com.syrolix.bivy.activity.CreateWaypointActivity;
import com.syrolix.bivy.activity.LoginActivity;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.activity.SaveRouteActivity;
import com.syrolix.bivy.adapter.WaypointRecyclerViewAdapter;
import com.syrolix.bivy.api.AdApi;
import com.syrolix.bivy.api.ApiCallback;
import com.syrolix.bivy.api.model.NullResponse;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.app.AppSettings;
import com.syrolix.bivy.fragment.AdventureOrRouteListFragment;
import com.syrolix.bivy.fragment.BaseFragment;
import com.syrolix.bivy.fragment.DotdAddFragment;
import com.syrolix.bivy.google.AnalyticsManager;
import com.syrolix.bivy.helper.ActivityResultStarter;
import com.syrolix.bivy.helper.AdventureHelper;
import com.syrolix.bivy.helper.AdventurePhotosPagerAdapter;
import com.syrolix.bivy.helper.AnalyticsHelper;
import com.syrolix.bivy.helper.ChoosePhotoHelperAndUpload;
import com.syrolix.bivy.helper.CommentListAdapter;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.FormatHelper;
import com.syrolix.bivy.helper.FrescoHelper;
import com.syrolix.bivy.helper.GenericCallback;
import com.syrolix.bivy.helper.NetworkException;
import com.syrolix.bivy.helper.PhotoDetailConfig;
import com.syrolix.bivy.helper.TrackHelper;
import com.syrolix.bivy.helper.UiHelper;
import com.syrolix.bivy.helper.UnitConversion;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.helper.adventure.AdventureManager;
import com.syrolix.bivy.helper.adventure.AdventureSearchService;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.Ad;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.AdventureDetails;
import com.syrolix.bivy.model.AdventureQuery;
import com.syrolix.bivy.model.AdventureType;
import com.syrolix.bivy.model.Comment;
import com.syrolix.bivy.model.Feature;
import com.syrolix.bivy.model.Photo;
import com.syrolix.bivy.model.PhotoUploadResponse;
import com.syrolix.bivy.model.Route;
import com.syrolix.bivy.model.Trail;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.model.Waypoint;
import com.syrolix.bivy.track.MovementRecord;
import com.syrolix.bivy.view.GraphRendererView;
import com.syrolix.bivy.view.StarRatingView;
import com.nex3z.flowlayout.FlowLayout;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click handler, waypoint-list listener, keyboard listener and AdventureManager
 * listener, so all of these callbacks share the fields below and end in updateUi.
 */
public class AdventureDetailFragment extends BaseFragment implements
        WaypointRecyclerViewAdapter.OnListFragmentInteractionListener,
        MainActivity.KeyboardVisiblityListener, GenericCallback, View.OnClickListener,
        ActivityResultStarter, AdventureManager.AdventureManagerListener {

    /**
     * onActivityResult rebuilds the photo pager adapter when a result with this code comes back
     * RESULT_OK.
     */
    public static final int PHOTO_GALLERY_REQUEST_CODE = 8;
    /**
     * Login request codes, one per gated action; they must stay distinct from each other so
     * onActivityResult can tell which action to resume after sign-in.
     */
    private static final int LOGIN_FOR_PHOTO_REQUEST_CODE = 2;
    private static final int UPLOAD_PHOTO_REQUEST_CODE = 3;
    private static final int LOGIN_FOR_COMMENT_REQUEST_CODE = 4;
    private static final int LOGIN_FOR_ADD_ROUTE = 5;
    private static final int LOGIN_FOR_BOOKMARK_REQUEST_CODE = 7;
    private PhotoDetailConfig mPhotoConfig;
    private Drawable mDoneInitDrawable;
    /**
     * Trail already drawn in the graph; setupTrailGraph compares its adventure id with the
     * incoming trail's id to skip redrawing the same adventure.
     */
    private Trail mTrail;
    private GraphRendererView mGraphRendererView;

    private TextView mLengthUnit;
    private TextView mMaxElevation;
    private TextView mMinElevation;
    private StarRatingView mStarRatingView;
    private ImageView mOutNBackIcon;

    private FlowLayout mTypeIconsLinearLayout;
    private TextView mAvgSpeed;
    private TextView mTopSpeedUnits;
    private TextView mAvgSpeedUnits;
    private TextView mTopSpeed;
    private TextView mCalories;
    private TextView mName;
    private TextView mAddress;
    private TextView mAdvDistAway;
    private TextView mAdvLength;

    public void setRoute(Route route) {

    }

    public void setPresentedStandalone(boolean presentedStandalone) {
        mPresentedStandalone = presentedStandalone;
    }

    private boolean mPresentedStandalone;
    private FlowLayout mFeatures;
    private View mWrapper;
    private TextView mSeason;
    private View mSeasonWrapper;
    private TextView mDescription;
    private View mDescriptionWrapper;
    private ImageView mBookmark;
    private SimpleDraweeView mCommentPhoto;
    private View mClose;
    private EditText mCommentBoxView;
    private View mCommentPostHolder;
    private ImageView mShareButton;
    private View mFeaturesWrapper;
    private View mTypeIconsWrapper;
    private View mSpeedsWrapper;
    private View mCaloriesWrapper;
    private View mAddrRatingCont;
    private View mDifficultyWrapper;

    private ViewPager mPhotosPager;
    private TextView photosNoText;

    private AdventurePhotosPagerAdapter mPhotosPagerAdapter;
    private View mUploadedByBtn;
    private TextView difficultySummaryText;
    private View mDifficultyBox;

    private TextView mCumulativeUp;
    private TextView mCumulativeDown;
    private TextView durationText;

    private WaypointRecyclerViewAdapter mWaypointListAdapter;
    private RecyclerView mWaypointRecyclerView;

    private CommentListAdapter mCommentListAdapter;
    private RecyclerView mCommentListView;

    private TextView mDoneButton;

    private Button mUploadButton;
    /**
     * Id of the adventure last drawn by updateUi, 0 until the first draw; used to detect an
     * adventure switch, to query waypoints and to tag new waypoints.
     */
    private long mCurrentAdventureId;

    /**
     * These lists are passed to their adapters, so they are cleared and refilled rather than
     * replaced.
     */
    private ArrayList<Comment> mComments = new ArrayList<>();
    private ArrayList<Photo> mPhotos = new ArrayList<>();

    /**
     * Source of the current adventure, its details and comments; null until setAdventureManager,
     * and onClick fetches it from MainActivity when still null.
     */
    private AdventureManager mAdventureManager;

    private TextView mRoundTripText;
    private ImageButton mAdButton;
    private View mAddRouteButton;
    private View mAddWaypointButton;
    private View mWaypointTitle;
    private View mWaypointButtonHolder;
    /**
     * The waypoint adapter built in initUi holds this exact list, which is why addWaypointsToList
     * clears and refills it.
     */
    private ArrayList<Waypoint> mWaypointItems = new ArrayList<>();
    private View mAddPhoto;
    private TextView mUploadedBy;
    private TextView mUploadedAge;
    private View mTrailRootView;
    private ImageView mAdvTypeIcon;
    private TextView mAdvDistance;
    private View mDifficultyInfoIcon;
    private View mDifficultyInfoButton;
    private Uri mCropImageUri;
    /**
     * Created anew by each choosePhoto call; once it exists, onActivityResult forwards every
     * result to it so it can finish its own pick-and-upload flow.
     */
    private ChoosePhotoHelperAndUpload mChoosePhotoHelperAndUpload;

    public static AdventureDetailFragment create() {
        return new AdventureDetailFragment();
    }

    /**
     * Opens SaveRouteActivity for the current adventure, passing its id under
     * "EXTRA_ADVENTURE_ID"; the manager must already hold an adventure.
     */
    private void addRouteClicked() {
        Intent intent = new Intent(getActivity(), SaveRouteActivity.class);
        intent.putExtra("EXTRA_ADVENTURE_ID", mAdventureManager.getCurrentAdventure().getId());
        startActivityForResult(intent, 99);
    }

    /**
     * Rebuilds the list in place because the waypoint adapter holds this same list. Only adventure
     * waypoints (owner type 1) owned by mCurrentAdventureId and flagged valid are kept.
     */
    private void addWaypointsToList() {
        User currentUser = UserManager.getCurrentUser();
        mWaypointItems.clear();
        // ownerId is boxed to Long before the Realm query; the owner-type filter keeps only
        // waypoints attached to adventures.
        RealmResults<Waypoint> waypoints = AppRealm.getRealm().where(Waypoint.class)
                .equalTo("ownerId", Long.valueOf(mCurrentAdventureId)).equalTo("ownerType", 1).findAll();
        for (Waypoint wp : waypoints) {
            // Waypoints whose valid flag is false are left out of the list.
            if (wp.getValid())
                mWaypointItems.add(wp);
        }

        // Only notifies the adapter, which already holds the refilled list.
        initRecyclerView();
    }

    private void disableCommentButtons() {
        // Restores the background captured in initViews; the button still routes to postComment,
        // which rejects empty text.
        mDoneButton.setBackground(mDoneInitDrawable);
    }

    /**
     * Requires a signed-in user; without one it starts the login screen and onActivityResult calls
     * choosePhoto again once login succeeds.
     */
    private void choosePhoto() {
        if (UserManager.getCurrentUser() == null) {
            Intent intent = new Intent(getContext(), LoginActivity.class);
            startActivityForResult(intent, LOGIN_FOR_PHOTO_REQUEST_CODE);
            return;
        }

        // Each call binds a fresh helper to the current adventure's id with the adventure upload
        // type, replacing any earlier helper.
        mChoosePhotoHelperAndUpload = new ChoosePhotoHelperAndUpload((BaseActivity) getActivity(), this, mAdventureManager.getCurrentAdventure().getId(), ChoosePhotoHelperAndUpload.UploadEntityType.adventure);

        mChoosePhotoHelperAndUpload.choosePhotoWithCallback(new ApiCallback<PhotoUploadResponse>() {
            @Override
            public void onSuccess(PhotoUploadResponse response) {
                // The new Photo carries only the id returned by the upload, turned into a string
                // by concatenation, so it can show at once without reloading details.
                Photo photo = new Photo();
                photo.setId("" + response.photoId);
                addPhotoToStart(photo);
            }

            @Override
            public void onFailure(Throwable t) {
                // Network failures get the no-connection dialog; any other failure gets the
                // generic API failure dialog.
                if (t instanceof NetworkException) {
                    DialogHelper.createNoInternetConnection(getContext());
                } else {
                    DialogHelper.createApiFailure(getActivity());
                }
            }
        });
    }

    /**
     * Inserts at index 0, refreshes the pager and jumps to page 0 so the just-uploaded photo is
     * the one shown; a null list is replaced by a new one first.
     */
    private void addPhotoToStart(Photo photo) {
        if (mPhotos == null) {
            mPhotos = new ArrayList<>();
        }
        mPhotos.add(0, photo);
        mPhotosPagerAdapter.setPhotos(mPhotos);
        mPhotosPagerAdapter.notifyDataSetChanged();
        mPhotosPager.setCurrentItem(0);
    }

    @NonNull
    private View getAdventureTypeKeywordView(AdventureType type) {
        // Inflating with a null parent drops the template root's own layout attributes, so
        // setAdventureTypeKeywords sets the layout params itself.
        View inflate = getActivity().getLayoutInflater().inflate(R.layout.adv_type_template_left_margin, null);
        TextView textView = inflate.findViewById(R.id.text_view);
        textView.setText(type.getName());
        // Chip background follows the type's category; offroad uses the camp drawable, and any
        // other category falls back to the climbing drawable.
        switch (AdventureSearchService.INSTANCE.getAdventureCategory(type)) {
            case trail:
                textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.trails_btn_rounded));
                break;
            case waterways:
                textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.waterways_btn_rounded));
                break;
            case climb:
                textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.climbing_btn_rounded));
                break;
            case offroad:
                textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.camp_btn_rounded));
                break;
            default:
                textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.climbing_btn_rounded));
                break;
        }
        return inflate;
    }

    @NonNull
    private View getRockClimbingView() {
        View inflate = getActivity().getLayoutInflater().inflate(R.layout.adv_type_template_left_margin, null);
        TextView textView = inflate.findViewById(R.id.text_view);
        textView.setText("Rock Climbing");
        textView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.climbing_btn_rounded));
        return inflate;
    }

    /**
     * Every button goes through onClick, which switches on the view id; initViews must run first
     * or these views are null.
     */
    private void initOnClickListeners() {
        mAddPhoto.setOnClickListener(this);
        mUploadButton.setOnClickListener(this);
        mShareButton.setOnClickListener(this);
        mDoneButton.setOnClickListener(this);
        mAddRouteButton.setOnClickListener(this);
        mAddWaypointButton.setOnClickListener(this);
        mWrapper.setOnClickListener(this);
        mBookmark.setOnClickListener(this);
        mClose.setOnClickListener(this);
        mDifficultyBox.setOnClickListener(this);
        mUploadedByBtn.setOnClickListener(this);

        // Any touch on the main wrapper, comment area or comment list hides the keyboard and drops
        // comment focus; returning false lets the touch continue to normal click and scroll
        // handling.
        View.OnTouchListener onTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                clearCommentFocus(v);
                return false;
            }
        };

        mWrapper.setOnTouchListener(onTouchListener);
        mCommentPostHolder.setOnTouchListener(onTouchListener);

        mCommentListView.setOnTouchListener(onTouchListener);
    }

    /**
     * Builds a new pager adapter over mPhotos for the current adventure, so the manager must
     * already hold an adventure and the pager must be bound.
     */
    private void initPhotoAdapter() {
        mPhotosPagerAdapter = new AdventurePhotosPagerAdapter(getActivity(), mPhotos, mAdventureManager.getCurrentAdventure());
        mPhotosPager.setAdapter(mPhotosPagerAdapter);

        // Hooks the pager into the bottom-sheet helper library used by the hosting sheet.
        BottomSheetUtils.setupViewPager(mPhotosPager);

        mPhotosPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mPhotos == null) {
                    photosNoText.setText("");
                } else {
                    photosNoText.setText((position +1) + " of " + mPhotos.size() + " photos");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    private void initRecyclerView() {
        // The adapter already holds mWaypointItems, so a data-changed notice is enough to redraw
        // it.
        mWaypointListAdapter.notifyDataSetChanged();
    }

    /**
     * Binds every view field from the inflated layout and attaches the comment box, comment list
     * and layout-measure behaviour.
     */
    private void initViews(View view) {
        mCommentPostHolder = view.findViewById(R.id.comment_post_holder);
        mCommentBoxView = view.findViewById(R.id.comment_box);
        mPhotosPager = view.findViewById(R.id.pager);
        // The pager gets full width with zero height, which Utils.setViewAspectRatio then sizes
        // from the 1.333 ratio.
        Utils.setViewAspectRatio(1.333f, mPhotosPager, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 0), getContext());

        mCommentListView = view.findViewById(R.id.comment_list);
        mName = view.findViewById(R.id.adv_detail_name);
        mAddress = view.findViewById(R.id.adv_detail_address);
        mCumulativeUp = view.findViewById(R.id.adv_detail_cumulative_up);
        mCumulativeDown = view.findViewById(R.id.adv_detail_cumulative_down);
        mMaxElevation = view.findViewById(R.id.adv_detail_max_elevation);
        mMinElevation = view.findViewById(R.id.adv_detail_min_elevation);
        mDescriptionWrapper = view.findViewById(R.id.description_wrapper);
        mDescription = view.findViewById(R.id.adv_detail_description);
        mSeason = view.findViewById(R.id.adv_detail_season);
        mSeasonWrapper = view.findViewById(R.id.season_wrapper);
        mFeatures = view.findViewById(R.id.adv_detail_features);
        mUploadedBy = view.findViewById(R.id.adv_detail_uploaded_by);
        mUploadedAge = view.findViewById(R.id.adv_detail_uploaded_age);
        mStarRatingView = view.findViewById(R.id.adv_detail_quality_rating);
        mAddrRatingCont = view.findViewById(R.id.addr_quality_wrapper);
        // The rating here is display-only; taps do not change it.
        mStarRatingView.disableEditing();
        mDoneButton = view.findViewById(R.id.comment_done_button);
        mAddPhoto = view.findViewById(R.id.adv_detail_add_photo);
        mFeaturesWrapper = view.findViewById(R.id.adv_detail_features_wrapper);
        mTypeIconsWrapper = view.findViewById(R.id.adv_type_icons_wrapper);
        mTypeIconsLinearLayout = view.findViewById(R.id.detail_type_icons);
        mCaloriesWrapper = view.findViewById(R.id.calories_wrapper);
        mDifficultyWrapper = view.findViewById(R.id.difficulty_box_wrapper);
        mSpeedsWrapper = view.findViewById(R.id.speed_wrapper);
        mAvgSpeed = view.findViewById(R.id.detail_avg_speed);
        mAvgSpeedUnits = view.findViewById(R.id.detail_avg_speed_units);
        mTopSpeed = view.findViewById(R.id.detail_top_speed);
        mTopSpeedUnits = view.findViewById(R.id.detail_top_speed_units);
        mCalories = view.findViewById(R.id.detail_calories_burned);

        // initial background of the Done button, restored when the comment box is empty
        mDoneInitDrawable = mDoneButton.getBackground();

        // After each edit the Done button shows the green enabled look while the box has text and
        // reverts when it is emptied; typing one letter enables it, deleting it disables it.
        mCommentBoxView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mCommentBoxView.getText().length() > 0) {
                    enableCommentButtons();
                } else {
                    disableCommentButtons();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mCommentBoxView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While the comment box has focus MainActivity's adventure-detail bottom view is
                // hidden, and it returns when focus leaves; the cast requires this fragment to
                // live in MainActivity.
                if (!hasFocus) {
                    ((MainActivity) getActivity()).getAdvDetailBottomView().setVisibility(View.VISIBLE);
                } else {
                    ((MainActivity) getActivity()).getAdvDetailBottomView().setVisibility(View.GONE);
                }
            }
        });
        // The comment adapter holds mComments, so later refreshes clear and refill that list.
        mCommentListAdapter = new CommentListAdapter(getActivity(), R.layout.fragment_comment, mComments, true);
        mCommentListView.setAdapter(mCommentListAdapter);
        mCommentListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mUploadButton = view.findViewById(R.id.button_upload);
        mShareButton = view.findViewById(R.id.button_share);
        mAddRouteButton = view.findViewById(R.id.add_route_button);
        mAddWaypointButton = view.findViewById(R.id.add_waypoint_button);
        mWrapper = view.findViewById(R.id.adv_detail_wrapper_main);
        durationText = view.findViewById(R.id.adv_detail_duration_summary);
        photosNoText = view.findViewById(R.id.photos_no_text);
        difficultySummaryText = view.findViewById(R.id.adv_detail_difficulty_summary_summary);
        mBookmark = view.findViewById(R.id.adv_bookmark);
        mAdvTypeIcon = view.findViewById(R.id.primary_adv_type_icon);
        mClose = view.findViewById(R.id.close_adv_detail_btn);
        mLengthUnit = view.findViewById(R.id.distance_units);
        mAdvDistance = view.findViewById(R.id.adv_distance);
        mCommentPhoto = view.findViewById(R.id.comment_user_photo);
        mTrailRootView = view.findViewById(R.id.trail_graph_root_view);

        // Posted so it runs after layout, when the measure view has a real height; that height is
        // handed to MainActivity only when it is the host.
        view.post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() instanceof MainActivity){
                    MainActivity activity = (MainActivity) getActivity();
                    int detailPeekHeight = view.findViewById(R.id.detail_peek_height_measure).getMeasuredHeight();
                    activity.setDetailPhotoHeight(detailPeekHeight);
                }
            }
        });

        mGraphRendererView = view.findViewById(R.id.graph_renderer_view);
        mUploadedByBtn = view.findViewById(R.id.adv_uploaded_by_wrapper);
        mDifficultyBox = view.findViewById(R.id.difficulty_box);
        mDifficultyInfoIcon = view.findViewById(R.id.difficulty_info);
        mAdvLength = view.findViewById(R.id.adv_length);
        mAdvDistAway = view.findViewById(R.id.adv_distance_away);
        mOutNBackIcon = view.findViewById(R.id.out_n_back_icon);

        Utils.removeEmojiFromKeyboard(mCommentBoxView);
    }

    /**
     * Empty text is refused with a dialog; only zero length is checked, so text made of spaces is
     * posted.
     */
    private void postComment() {
        String commentText = mCommentBoxView.getText().toString();
        if (commentText.length() == 0) {
            DialogHelper.createOk(getContext(), "You must write a comment first", "Error");
            return;
        }

        // A non-cancelable progress dialog blocks further input until the callback dismisses it on
        // either outcome.
        final ProgressDialog progressDialog = new ProgressDialog(getContext(), Utils.getProgressDialogTheme());
        progressDialog.setTitle("");
        progressDialog.setMessage("Commenting");
        progressDialog.setCancelable(false);

        progressDialog.show();

        mAdventureManager.postComment(commentText, new ApiCallback<NullResponse>() {
            @Override
            public void onSuccess(NullResponse asset) {

                AnalyticsManager.commentMade(mAdventureManager.getCurrentAdventure());
                progressDialog.dismiss();

                // After a successful post the manager is asked to reload comments from the server;
                // the box keeps its text on failure so the user can retry.
                mAdventureManager.updateAdventureCommentsFromServer();
            }

            @Override
            public void onFailure(Throwable t) {
                progressDialog.dismiss();
                DialogHelper.createOk(getContext(), "Error", "Could not post comment, check internet connection");
            }
        });
    }

    private void setDotdAd() {
        // Assumes the layout contains this child fragment; a missing one throws, and updateUi's
        // catch then stops the rest of that refresh.
        DotdAddFragment frag = (DotdAddFragment) getChildFragmentManager().findFragmentById(R.id.detail_dotd_ad_fragment);
        frag.init();
    }

    private void setAd(Adventure adventure) {
        List<Ad> adList = AdApi.getAdList(adventure.getAdventureTypeIds());
        if (adList == null || adList.size() <= 0) {
            mAdButton.setBackground(null);
            mAdButton.setVisibility(View.INVISIBLE);
        } else {
            final Ad ad = adList.get(0);
            byte[] byteArray = Base64.decode(ad.GetImageData().getBytes(), Base64.DEFAULT);
            Bitmap imageBitmap = Utils.getBitmapFromByteArray(byteArray);
            mAdButton.setImageBitmap(imageBitmap);
            mAdButton.setVisibility(View.VISIBLE);
            mAdButton.setBackground(null);

            mAdButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                            Uri.parse(ad.GetUrl()));
                    startActivityForResult(intent, 99);
                }
            });
        }
    }

    private void setAdventureFeatures(RealmList<Feature> features) {
        UiHelper.setFeaturesUi(features, mFeatures, getActivity());
    }

    /**
     * Rebuilds the type chips: the primary type first, then every other type once, skipping the
     * primary by id. With types A (primary), B and C where C is climbing, the chips read A, B,
     * "Rock Climbing".
     */
    private void setAdventureTypeKeywords(Adventure adventure) {
        // remove all views
        mTypeIconsLinearLayout.removeAllViews();
        View view;
        // The caller checks that the primary type is not null before calling this.
        AdventureType advType = adventure.getPrimaryAdventureType();

        if (advType.isClimbing()) {
            view = getRockClimbingView();
        } else {
            view = getAdventureTypeKeywordView(advType);
        }

        // The cast requires the template's text view to sit in a RelativeLayout; the 2dp top
        // margin is set on those params, which are then given to the inflated root before it is
        // added.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.findViewById(R.id.text_view).getLayoutParams();
        layoutParams.setMargins(0, Utils.dpToPx(2, getContext()), 0, 0);
        view.setLayoutParams(layoutParams);
        mTypeIconsLinearLayout.addView(view);

        for (AdventureType at : adventure.getAdventureTypes()) {
            if (at.getId() == advType.getId()) continue;

            if (at.isClimbing()) {
                view = getRockClimbingView();
            } else {
                view = getAdventureTypeKeywordView(at);
            }

            layoutParams = (RelativeLayout.LayoutParams) view.findViewById(R.id.text_view).getLayoutParams();
            layoutParams.setMargins(0, Utils.dpToPx(2, getContext()), 0, 0);
            view.setLayoutParams(layoutParams);

            mTypeIconsLinearLayout.addView(view);
        }

        if (mTypeIconsLinearLayout.getChildCount() == 0) {
            mTypeIconsWrapper.setVisibility(View.GONE);
        } else {
            mTypeIconsWrapper.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Copies the given photos into mPhotos in place; a null or empty list leaves it empty and the
     * label reads "1 of 0".
     */
    private void setPhotos(ArrayList<Photo> photos) {

        mPhotos.clear();

        if (photos != null && photos.size() > 0) {
            for (Photo photo : photos) {
                mPhotos.add(photo);
            }
        }
        photosNoText.setText("1 of " + mPhotos.size());

        mPhotosPagerAdapter.setPhotos(mPhotos);
    }

    public void setIconHelper(AdventureType type, SimpleDraweeView icon) {
        // A weight of 1 in wrap-content TableLayout params lets icons in a table row share the row
        // width.
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1);
        icon.setLayoutParams(params);
        FrescoHelper.loadUriWrapContentDp(getContext(), icon, type.getSelectedIconUri());
    }

    /**
     * Redraws only when no trail has been graphed yet or the adventure changed. The graph is built
     * from the manager's current details, not from the trail argument, using TrackHelper's target
     * points, the out-and-back flag and the length as a float.
     */
    private void setupTrailGraph(Trail trail) {
        if (trail == null) return;
        if (mTrail == null || mTrail.getAdventureId() != trail.getAdventureId()) {
            mTrail = trail;
            AdventureDetails details = mAdventureManager.getCurrentAdventureDetails();

            // mTrail is already set at this point, so a later call for the same adventure returns
            // at the id check above.
            if (details == null || details.getTrail() == null) return;

            ArrayList<MovementRecord> newTargetPoints = TrackHelper.getNewAdventureTargetPoints(details);

            mGraphRendererView.setup(newTargetPoints, details.isOutNBack(), true, (float) details.getLength());
            mGraphRendererView.invalidate();

        }
    }

    /**
     * Callers make sure a user is signed in. The dialog text reflects the state before the toggle,
     * and both outcomes redraw the icon from the state AdventureHelper then reports.
     */
    public void toggleBookmark() {
        final Adventure currentAdventure = mAdventureManager.getCurrentAdventure();
        String message;
        if (AdventureHelper.isBookmarked(currentAdventure)) {
            message = "Removing from bookmarked";
        } else {
            message = "Adding to bookmarked";
        }

        final ProgressDialog progressDialog = new ProgressDialog(getContext(), Utils.getProgressDialogTheme());
        progressDialog.setTitle("");
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);

        progressDialog.show();
        AdventureHelper.toggleBookmark(currentAdventure, new ApiCallback() {
            @Override
            public void onSuccess(Object asset) {
                updateBookmarkIcon();
                progressDialog.dismiss();
            }

            @Override
            public void onFailure(Throwable t) {
                updateBookmarkIcon();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Picks the filled or empty bookmark image from the adventure's current bookmark state.
     */
    public void updateBookmarkIcon() {
        final Adventure currentAdventure = mAdventureManager.getCurrentAdventure();
        mBookmark.setBackground(currentAdventure.getBookmarkedImage(getContext(), AdventureHelper.isBookmarked(currentAdventure)));
    }

    /**
     * Returns early when the route list child fragment is absent. With no routes the list wrapper
     * and add-route button are hidden; with routes the button shows only for adventures not yet
     * uploaded.
     */
    private void updateRouteList() {
        AdventureOrRouteListFragment listFragment = (AdventureOrRouteListFragment) getChildFragmentManager().findFragmentById(R.id.route_list_fragment);
        if (listFragment == null) return;

        RealmList<Route> routes = mAdventureManager.getCurrentAdventure().getSortedRoutes();

        listFragment.setRoutes(routes);
        if (routes == null || routes.size() <= 0) {
            // getView is non-null here because updateUi returns before this when the view is gone.
            getView().findViewById(R.id.route_list_wrapper).setVisibility(View.GONE);
            mAddRouteButton.setVisibility(View.GONE);
        } else {
            if (mAdventureManager.getCurrentAdventure().isUploaded()) {
                mAddRouteButton.setVisibility(View.GONE);
            } else {
                mAddRouteButton.setVisibility(View.VISIBLE);
            }
            getView().findViewById(R.id.route_list_wrapper).setVisibility(View.VISIBLE);
        }

    }

    /**
     * On success the thank-you dialog shows and updateUi redraws, which hides the upload button
     * once the adventure reports uploaded; on failure the base class's submit progress is hidden
     * before the error dialog.
     */
    private void uploadClicked() {
        AdventureHelper.uploadAdventure(getActivity(), mAdventureManager.getCurrentAdventure().getId(), new ApiCallback<Long>() {
            @Override
            public void onSuccess(Long asset) {

                AnalyticsHelper.sendUploadAdventureAnalyticsEvent(getActivity(), mAdventureManager.getCurrentAdventure());

                DialogHelper.createOk(getActivity(), getContext().getString(R.string.adventure_upload_thank_you), getContext().getString(R.string.upload_successful));
                updateUi();
            }

            @Override
            public void onFailure(Throwable t) {
                hideSubmitProgress();
                if (t instanceof NetworkException) {
                    DialogHelper.createNoInternetConnection(getActivity());
                } else {
                    DialogHelper.createApiFailure(getActivity());
                }
            }
        });
    }

    private void enableCommentButtons() {
        mDoneButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rounded_corner_done_green));
    }

    /**
     * Hides the keyboard for the given view and drops comment focus, which fires the focus
     * listener and restores MainActivity's bottom view.
     */
    public void clearCommentFocus(View view) {
        Utils.hideKeyboard(view);
        mCommentBoxView.clearFocus();
    }

    /**
     * The waypoint adapter is built before initViews so it exists when onModified calls updateUi;
     * that first updateUi returns at once when no manager is set yet.
     */
    @Override
    public void initUi(View rootView) {
        super.initUi(rootView);
        mWaypointTitle = rootView.findViewById(R.id.adv_detail_waypoints_title);
        mWaypointButtonHolder = rootView.findViewById(R.id.adv_detail_add_waypoint_button_holder);
        mWaypointRecyclerView = rootView.findViewById(R.id.waypoints_list_fragment);
        mWaypointListAdapter = new WaypointRecyclerViewAdapter(getContext(), this, mWaypointItems);
        mWaypointRecyclerView.setAdapter(mWaypointListAdapter);
        mWaypointRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        initViews(rootView);
        initOnClickListeners();
        onModified();
    }

    @Override
    public void keyboardVisiblityChanged(boolean isVisible) {
        if (mAdventureManager != null) {
            Adventure adventure = mAdventureManager.getCurrentAdventure();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each login code resumes its action only on RESULT_OK and only if a user is now signed
        // in; cancelling the login leaves the action undone.
        if (requestCode == PHOTO_GALLERY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            initPhotoAdapter();
        }

        if (requestCode == LOGIN_FOR_PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // did not login, don't take photo
            if (UserManager.getCurrentUser() == null) return;

            choosePhoto();
        }

        if (requestCode == LOGIN_FOR_COMMENT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (UserManager.getCurrentUser() == null) return;

            postComment();
        }

        if (requestCode == LOGIN_FOR_ADD_ROUTE && resultCode == Activity.RESULT_OK) {
            if (UserManager.getCurrentUser() == null) return;

            addRouteClicked();
        }

        if (requestCode == LOGIN_FOR_BOOKMARK_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (UserManager.getCurrentUser() == null) return;

            toggleBookmark();
        }

        // Every result, including the login ones above, is also forwarded to the photo helper once
        // one exists.
        if (mChoosePhotoHelperAndUpload != null) {
            mChoosePhotoHelperAndUpload.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * mComments is cleared and updateUi refills it from the manager's getComments rather than from
     * the argument; if the manager returns none the list stays empty.
     */
    @Override
    public void onAdventureCommentsReady(List<Comment> comments) {
        mComments.clear();

        mCommentListAdapter.notifyDataSetChanged();
        updateUi();
    }

    @Override
    public void onAdventureDetailsReady(AdventureDetails details) {
        // Null details clear photos and comments so those of the previous adventure do not stay on
        // screen.
        if (details == null) {
            mPhotos.clear();
            mPhotosPagerAdapter.setPhotos(mPhotos);
            mComments.clear();
            mCommentListAdapter.notifyDataSetChanged();
        }
        updateUi();
    }

    /**
     * No dialog appears when the signed-in user has this adventure downloaded, or when
     * MainActivity is not showing the detail panel; otherwise an informational dialog with a plain
     * OK button appears.
     */
    @Override
    public void onAdventureDetailsUnavailable() {
        User currentUser = UserManager.getCurrentUser();

        if (currentUser != null && AdventureHelper.isAdventureInRealmList(mAdventureManager.getCurrentAdventure(), currentUser.getDownloadedAdventuresRealm()))
            return;

        if (!((MainActivity) getActivity()).isShowingAdventureDetails()) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Adventure Details");
        builder.setMessage("Unable to retrieve full details and path data at this time.  Please try again when service is available.");

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // do nothing
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onAdventureTrailReady(Trail trail) {

        // Any exception from the refresh or the graph is logged to Crashlytics by message only and
        // otherwise dropped.
        try {
            updateUi();
            setupTrailGraph(trail);
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }
    }

    @Override
    public void onAdventureUpdated(Adventure adventure) {
        // Photos are cleared here and refilled by updateUi when details are present; the adapter
        // check covers calls before the pager adapter exists.
        mPhotos.clear();
        if (mPhotosPagerAdapter != null) {
            mPhotosPagerAdapter.setPhotos(mPhotos);
        }
        updateUi();

    }

    @Override
    public void onClick(View v) {

        // Lazily takes MainActivity's manager, which also registers this listener and builds the
        // photo adapter before any case needs them.
        if (mAdventureManager == null) {
            setAdventureManager(((MainActivity)getActivity()).getAdventureManager());
        }
        switch (v.getId()) {
            case R.id.add_route_button:

                // Add route, bookmark and comment start login when no user exists and are replayed
                // by onActivityResult; otherwise they run at once.
                if (UserManager.getCurrentUser() == null) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivityForResult(intent, LOGIN_FOR_ADD_ROUTE);
                } else {
                    addRouteClicked();
                }
                break;
            case R.id.add_waypoint_button:
                // New waypoints are tagged with the adventure id last drawn by updateUi.
                Intent intent = new Intent(getContext(), CreateWaypointActivity.class);
                intent.putExtra("CREATE_WAYPOINT_ADVENTURE_ID", mCurrentAdventureId);

                startActivityForResult(intent, 15);
                break;
            case R.id.adv_bookmark:
                if (UserManager.getCurrentUser() == null) {
                    Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                    startActivityForResult(loginIntent, LOGIN_FOR_BOOKMARK_REQUEST_CODE);
                    return;
                }
                toggleBookmark();
                break;
            case R.id.adv_detail_add_photo:

                choosePhoto();

                break;

            case R.id.adv_detail_add_photo_text:

                choosePhoto();

                break;

            case R.id.adv_uploaded_by_wrapper: {
                if (UserManager.getCurrentUser() == null) {
                    Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                    startActivityForResult(loginIntent, 99);
                    return;
                }
                AdventureDetails details = mAdventureManager.getCurrentAdventureDetails();

                Long userId = null;

                if (details != null) {
                    userId = details.getUserId();
                }

                break;
            }
            case R.id.difficulty_box: {
                // The tooltip appears only when the adventure has difficulty info, anchored above
                // the info icon in black with white text, the same rule that shows or hides that
                // icon in updateUi.
                String info = AdventureHelper.getDifficultyInfo(mAdventureManager.getCurrentAdventure());

                if (info != null && info.length() != 0) {
                    SimpleTooltip infoTip = new SimpleTooltip.Builder(getContext())
                            .anchorView(mDifficultyInfoIcon)
                            .text(info)
                            .gravity(Gravity.TOP)
                            .animated(false)
                            .transparentOverlay(true)
                            .backgroundColor(Color.BLACK)
                            .arrowColor(Color.BLACK)
                            .textColor(Color.WHITE)
                            .build();

                    infoTip.show();
                }
            }
            break;

            case R.id.adv_detail_wrapper_main:
                // clear focus
               clearCommentFocus(getView());
                break;

            case R.id.button_upload:
                uploadClicked();
                break;
            case R.id.button_share:
                Utils.shareAdventure(mAdventureManager, getContext());
                break;
            case R.id.close_adv_detail_btn:
                ((MainActivity)getActivity()).hideAdventureDetailCompletelyAndBackCamera();
                break;
            case R.id.comment_done_button:
                if (UserManager.getCurrentUser() == null) {
                    Intent loginIntent = new Intent(getContext(), LoginActivity.class);
                    startActivityForResult(loginIntent, LOGIN_FOR_COMMENT_REQUEST_CODE);
                    return;
                }
                postComment();
                break;
            default:
                return;
        }
    }

    /**
     * Inflates the layout, registers for keyboard changes on the static MainActivity, binds the
     * views and fills waypoints for the id updateUi last stored, 0 on a fresh fragment.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_adventure_detail, container, false);
        MainActivity.sMainActivity.addKeyboardVisiblityListener(this);

        initUi(view);
        addWaypointsToList();
        return view;
    }

    @Override
    public void onListFragmentInteraction(boolean editMode, boolean isAdd, long waypointId) {

        // Taps made while the list is in edit mode are ignored.
        if (editMode) return;

        if (!isAdd) {
            // Finds the tapped waypoint by id, hides the adventure panel and opens the waypoint
            // detail; an id not in the list does nothing.
            for (int i = 0; i < mWaypointItems.size(); i++) {
                if (mWaypointItems.get(i).getId() == waypointId) {
                    MainActivity.sMainActivity.hideAdventureDetail();
                    MainActivity.sMainActivity.showWaypointDetail(mWaypointItems.get(i).getId(), mCurrentAdventureId, true);
                    return;
                }
            }
        } else {
            // Otherwise opens CreateWaypointActivity with the given waypoint id and the current
            // adventure id.
            Intent intent = new Intent(getContext(), CreateWaypointActivity.class);
            intent.putExtra("CREATE_WAYPOINT_WAYPOINT_ID", waypointId);
            intent.putExtra("CREATE_WAYPOINT_ADVENTURE_ID", mCurrentAdventureId);

            startActivityForResult(intent, 15);
        }
    }

    @Override
    public void onModified() {
        updateUi();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUi();
    }

    /**
     * Unregisters from the manager and the keyboard so neither calls into a stopped fragment;
     * setAdventureManager and onCreateView register again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mAdventureManager != null) {
            mAdventureManager.removeListener(this);
        }
        if (MainActivity.sMainActivity != null) {
            MainActivity.sMainActivity.removeKeyboardVisiblityListener(this);
        }
    }

    /**
     * Adds the listener on every call and rebuilds the photo adapter, so the view must already be
     * bound.
     */
    public void setAdventureManager(AdventureManager adventureManager) {
        mAdventureManager = adventureManager;
        if (mAdventureManager != null) {
            mAdventureManager.addListener(this);
            initPhotoAdapter();
        }
    }

    @Override
    public void updateUi() {
        super.updateUi();

        if (mAdventureManager == null) return;

        Adventure adventure = mAdventureManager.getCurrentAdventure();

        // Stops when the view is gone, the adventure is missing or no longer a valid Realm object,
        // or it can no longer be found by id.
        if (getView() == null || adventure == null || !adventure.isValid() || AdventureQuery.getInstance().queryAdventureById(adventure.getId()) == null) {
            return;
        }

        // The whole refresh sits in one try block; an exception anywhere stops the remaining steps
        // and only its message is logged.
        try {

            if (adventure.getId() != mCurrentAdventureId) {
                // Switching to another adventure clears any unsent comment text.
                mCommentBoxView.setText("");
            }

            mCurrentAdventureId = adventure.getId();
            mName.setText(adventure.getName());

            // The address shows only when both city and state exist, as "City, State"; otherwise
            // it is blank.
            if (adventure.getCity() == null || adventure.getState() == null) {
                mAddress.setText("");
            } else {
                mAddress.setText(adventure.getCity() + ", " + adventure.getState());
            }

            setDotdAd();

            if (adventure.getDescription() != null && adventure.getDescription().length() == 0) {
                mDescriptionWrapper.setVisibility(View.GONE);
            } else {
                mDescriptionWrapper.setVisibility(View.VISIBLE);
                mDescription.setText(adventure.getDescription());
            }

            if (adventure.getSeason() == null || adventure.getSeason().length() == 0) {
                mSeasonWrapper.setVisibility(View.GONE);
            } else {
                mSeasonWrapper.setVisibility(View.VISIBLE);
                mSeason.setText(adventure.getSeason());
            }

            if (adventure.getFeatures() == null || adventure.getFeatures().size() == 0) {
                mFeaturesWrapper.setVisibility(View.GONE);
            } else {
                mFeaturesWrapper.setVisibility(View.VISIBLE);
                setAdventureFeatures(adventure.getFeatures());
            }

            // The stored quality is shifted by one for display, so quality 0 shows a rating of 1.
            mStarRatingView.setRating(adventure.getQuality() + 1);

            if (adventure.getPrimaryAdventureType() != null) {
                setAdventureTypeKeywords(adventure);
            }

            updateRouteList();
            addWaypointsToList();

            // Upload is offered only for local adventures not yet uploaded.
            boolean showUploadButton = (adventure.isLocal() && !adventure.isUploaded());
            mUploadButton.setVisibility((showUploadButton) ? View.VISIBLE : View.GONE);

            AdventureDetails details = mAdventureManager.getCurrentAdventureDetails();

            if (details != null) {

                // we create a new list here so the adapter can check if the list changed and update

                ArrayList<Photo> photoList = new ArrayList<>();

                if (details.getPhotos() != null)
                    photoList.addAll(details.getPhotos());

                setPhotos(photoList);
                setDetailData(adventure, details);
            }

            // Comments appear only for server adventures that were not user-tracked; local and
            // tracked adventures hide them.
            if (!adventure.isLocal() && adventure.getTrackUserId() == 0) {
                mCommentPostHolder.setVisibility(View.VISIBLE);
                mCommentBoxView.setVisibility(View.VISIBLE);
                mCommentListView.setVisibility(View.VISIBLE);

                mCommentListAdapter.notifyDataSetChanged();

                List<Comment> comments = mAdventureManager.getComments();

                // mComments is replaced only when the manager returns comments, and the box text
                // and focus are then cleared, which empties the box after a post once the
                // refreshed comments arrive.
                if (comments != null && comments.size() > 0) {
                    mComments.clear();
                    mComments.addAll(comments);
                    mCommentListAdapter.notifyDataSetChanged();
                    mCommentBoxView.setText("");
                    mCommentBoxView.clearFocus();
                    mCommentListView.requestLayout();
                }

            } else {
                // local adventure so hide comments
                mCommentPostHolder.setVisibility(View.GONE);
                mCommentBoxView.setVisibility(View.GONE);
                mCommentListView.setVisibility(View.GONE);
            }

            // Local adventures never show the share button; the block below hides it again for
            // them.
            if (adventure.isLocal() && adventure.isValid()) {
                mShareButton.setVisibility(View.GONE);
            }

            long durSec = adventure.getDurationSeconds();

            // Duration shows the elapsed time followed by its time-format label, both derived from
            // the same seconds value.
            durationText.setText(FormatHelper.getElapsedTime(durSec) + " " + FormatHelper.getTimeFormat(durSec));

            String distToAdv = Utils.getDistanceAwayString(adventure);
            difficultySummaryText.setText(AdventureHelper.getDifficultyDesc(adventure));

            mBookmark.setBackground(adventure.getBookmarkedImage(getContext(), AdventureHelper.isBookmarked(adventure)));

            User user = UserManager.getCurrentUser();
            if (user != null) {
                mCommentPhoto.setImageURI(user.getProfileImageUrl());
            }

            mAdvTypeIcon.setBackground(ContextCompat.getDrawable(getContext(), adventure.getLocatorImageResource()));

            // The cached unit setting picks "mi" or "km", and UiHelper converts the adventure
            // distance to match.
            boolean isImperial = AppSettings.isSetToImperialFormatCached();
            String unitString;
            if (isImperial) {
                unitString = "mi";
            } else {
                unitString = "km";
            }

            double distance = UiHelper.getAdventureDistanceInCorrectUnits(adventure);
            String formatDist = FormatHelper.formatDistance(distance);
            mAdvLength.setText(formatDist + " " + unitString);

            mAdvDistAway.setText(Utils.getDistanceAwayString(adventure));

            // The round-trip or one-way icon follows AdventureHelper.isRoundTrip.
            if (AdventureHelper.isRoundTrip(adventure)) {
                mOutNBackIcon.setImageResource(R.drawable.icon_roundtrip);
            } else {
                mOutNBackIcon.setImageResource(R.drawable.icon_oneway);
            }

            String diffInfo = AdventureHelper.getDifficultyInfo(mAdventureManager.getCurrentAdventure());

            if (diffInfo == null || diffInfo.length() == 0) {
                mDifficultyInfoIcon.setVisibility(View.GONE);
            } else {
                mDifficultyInfoIcon.setVisibility(View.VISIBLE);
            }

            // Local or user-tracked adventures show recorded stats such as calories and speeds.
            // They hide difficulty, rating, bookmark, photo upload, share and waypoints. Other
            // adventures show difficulty, rating, bookmark, photo upload, share and waypoints.
            if (adventure.isLocal() || adventure.getTrackUserId() != 0) {
                mCaloriesWrapper.setVisibility(View.VISIBLE);
                mDifficultyWrapper.setVisibility(View.GONE);
                mSpeedsWrapper.setVisibility(View.VISIBLE);


                boolean isImperialFormat = AppSettings.isSetToImperialFormatCached();

                String avgStr = (isImperialFormat) ? "Average Speed (mph)" : "Average Speed (kph)";
                mAvgSpeedUnits.setText(avgStr);

                String topStr = (isImperialFormat) ? "Top Speed (mph)" : "Top Speed (kph)";
                mTopSpeedUnits.setText(topStr);

                // Calories are truncated to an int, so 245.9 shows as 245; without details the
                // field shows "0".
                int calories = (int) ((details != null) ? details.getCaloriesBurned() : 0.0);

                mCalories.setText((details != null) ? String.valueOf(calories) : "0");

                // Average speed is length over duration in seconds; a zero duration gives 0
                // instead of dividing by zero. A length of 5000 over 1800 seconds gives about 2.78
                // per second, shown as about 10.0 kph or 6.2 mph.
                double avgSpeed = 0;
                if (adventure.getDurationSeconds() != 0) {
                    avgSpeed = adventure.getLength();
                }

                avgSpeed = avgSpeed / ((adventure.getDurationSeconds() == 0) ? 1 : adventure.getDurationSeconds());

                double dispAvgSpeed = isImperialFormat ? UnitConversion.metersPerSecondToMilesPerHour(avgSpeed) : UnitConversion.metersPerSecondToKilometersPerHour(avgSpeed);
                double topSpeed = (details != null) ? details.getTopSpeed() : 0;

                // Top speed is raised to the average when lower, so the displayed top speed is
                // never below the average.
                if (avgSpeed > topSpeed) {
                    topSpeed = avgSpeed;
                }

                double dispTopSpeed = isImperialFormat ? UnitConversion.metersPerSecondToMilesPerHour(topSpeed) : UnitConversion.metersPerSecondToKilometersPerHour(topSpeed);

                // formatDistance is reused to format the converted speeds.
                mAvgSpeed.setText(FormatHelper.formatDistance(dispAvgSpeed));
                mTopSpeed.setText(FormatHelper.formatDistance(dispTopSpeed));
                mAddrRatingCont.setVisibility(View.GONE);

                mBookmark.setVisibility(View.GONE);
                mAddPhoto.setVisibility(View.GONE);
                mShareButton.setVisibility(View.GONE);
                mWaypointTitle.setVisibility(View.GONE);
                mWaypointButtonHolder.setVisibility(View.GONE);
                mWaypointRecyclerView.setVisibility(View.GONE);
            } else {
                mCaloriesWrapper.setVisibility(View.GONE);
                mDifficultyWrapper.setVisibility(View.VISIBLE);
                mSpeedsWrapper.setVisibility(View.GONE);
                mAddrRatingCont.setVisibility(View.VISIBLE);
                mBookmark.setVisibility(View.VISIBLE);
                mShareButton.setVisibility(View.VISIBLE);
                mAddPhoto.setVisibility(View.VISIBLE);
                mWaypointTitle.setVisibility(View.VISIBLE);
                mWaypointButtonHolder.setVisibility(View.VISIBLE);
                mWaypointRecyclerView.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getMessage());
        }

    }

    /**
     * Callers pass non-null details. Track-type adventures hide the uploader row. Local or
     * user-uploaded adventures show the uploader's name, and the rest show a fixed team label.
     */
    private void setDetailData(Adventure adventure, AdventureDetails details) {

        UiHelper.setMinMaxCumulativeUis(details, mMinElevation, mMaxElevation, mCumulativeUp, mCumulativeDown);

        if (AdventureHelper.isTrackType(adventure)) {
            mUploadedByBtn.setVisibility(View.GONE);
        } else {
            mUploadedByBtn.setVisibility(View.VISIBLE);
        }
        if (adventure.isLocal() || details.isUserUploaded()) {
            mUploadedBy.setText(details.getUserName());
        } else {
            mUploadedBy.setText("Bivy Team");
        }

        // The creation date uses the device's locale date format.
        DateFormat df = android.text.format.DateFormat.getDateFormat(getContext());
        mUploadedAge.setText("" + df.format(details.getDateCreated()));

        // Distance value and unit label are set together from details by UiHelper.
        UiHelper.setDistanceAndUnitsScaleUi(details, mLengthUnit, mAdvDistance);
    }

}

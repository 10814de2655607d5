/*
 * Shows a set of photos in a swipeable pager, with a caption and details panel for the selected
 * photo. onCreate first loads the photos in initPhotoData, which fetches the list from
 * ArgumentPassing using an integer key taken from saved state or from the launching intent. It
 * then builds the pager and controls in initUi, which has to come second because it reads
 * mPhotoConfig. PhotoDetailService fills the details panel for the starting index and again on
 * every page selection. The left and right buttons move one page within the list's bounds, and
 * landscape orientation hides the title, details and gradient overlays.
 */
package com.syrolix.bivy.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.syrolix.bivy.R;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.helper.AdventurePhotosPagerAdapter;
import com.syrolix.bivy.helper.ArgumentPassing;
import com.syrolix.bivy.helper.PhotoDetailConfig;
import com.syrolix.bivy.helper.PhotoDetailService;
import com.syrolix.bivy.model.Photo;
import com.syrolix.bivy.view.ViewPagerCustom;

import java.util.ArrayList;

/**
 * An activity to show photos in detail.
 *
 */
@Deprecated
public class PhotoDetailActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Intent extra giving the starting page; when it is absent, the pager starts at 0.
     */
    public static final String EXTRA_PHOTO_INDEX = "EXTRA_PHOTO_INDEX";
    private ViewPagerCustom mPager;
    private PagerAdapter mPagerAdapter;
    private View mScrollLeftBtn, mScrollRightBtn, mTitle, mDetails, mGradient;

    private TextView mCaptionTextView, mAgeTextView;

    private boolean mIsFromProfile;

    private ViewPagerCustom.OnPageChangeListener mOnPageChangeListener;

    /**
     * Holds the start index and photo list built in initPhotoData; initUi and onClick read it.
     */
    private PhotoDetailConfig mPhotoConfig;

    /**
     * Key under which ArgumentPassing holds the photo list; it is saved in onSaveInstanceState so
     * a recreated activity can look the list up again.
     */
    private int mPassedArgumentKey;

    private ImageView mImageView;

    /**
     * The saved-state key takes precedence over the intent; a missing intent key reads as -1.
     */
    private void initPhotoData(Bundle savedInstanceState) {
        int index = this.getIntent().getIntExtra(EXTRA_PHOTO_INDEX, 0);
        mIsFromProfile = this.getIntent().getBooleanExtra("FROM_PROFILE", false);
        ArrayList<Photo> photos;
        if (savedInstanceState != null) {
            photos = new ArrayList<>(ArgumentPassing.getPassedPhotos(savedInstanceState.getInt("photosArgumentKey")));
        } else {
            photos = new ArrayList<>(ArgumentPassing.getPassedPhotos(this.getIntent().getIntExtra("EXTRA_PHOTOS_ARGUMENT_KEY", -1)));
        }
        // Each photo's metaLoaded flag is cleared in its own Realm write transaction before the
        // photos are shown.
        for (Photo photo : photos) {
            AppRealm.getRealm().beginTransaction();
            photo.setMetaLoaded(false);
            AppRealm.getRealm().commitTransaction();
        }
        mPhotoConfig = new PhotoDetailConfig(index, photos);
    }

    private void initUi() {
        // Instantiate a ViewPager and a PagerAdapter.
        mPager = findViewById(R.id.pager);
        mCaptionTextView = findViewById(R.id.photo_detail_caption);
        mAgeTextView = findViewById(R.id.photo_detail_age);

        mPagerAdapter = new AdventurePhotosPagerAdapter(this, mPhotoConfig.mPhotos, R.layout.photo_detail_photo);

        // DISABLE_ON_CLICK is false by default; when true, it turns off the adapter's page click
        // handling.
        boolean disableOnClickListener = this.getIntent().getBooleanExtra("DISABLE_ON_CLICK", false);
        ((AdventurePhotosPagerAdapter) mPagerAdapter).disableOnClickListener(disableOnClickListener);

        mPager.setAdapter(mPagerAdapter);
        mPager.setCurrentItem(mPhotoConfig.getmCurrentPhotoIndex());

        // Fills the details panel for the starting photo; onPageSelected repeats this for each
        // later page.
        PhotoDetailService.setDetailUi(mPhotoConfig.mPhotos, mPhotoConfig.getmCurrentPhotoIndex(), this.getWindow().getDecorView().getRootView(), mIsFromProfile, this);

        mOnPageChangeListener = new ViewPagerCustom.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                PhotoDetailService.setDetailUi(mPhotoConfig.mPhotos, position, PhotoDetailActivity.this.getWindow().getDecorView().getRootView(), mIsFromProfile, PhotoDetailActivity.this);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mPager.addOnPageChangeListener(mOnPageChangeListener);

        mScrollLeftBtn = findViewById(R.id.scroll_left);
        mScrollRightBtn = findViewById(R.id.scroll_right);

        mScrollLeftBtn.setOnClickListener(this);
        mScrollRightBtn.setOnClickListener(this);

        mTitle = findViewById(R.id.title);
        mDetails = findViewById(R.id.details_wrapper);
        mGradient = findViewById(R.id.gradient);
    }

    /**
     * Only landscape and portrait are handled; any other orientation value leaves the views as
     * they are.
     */
    public void handleScreenOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mGradient.setVisibility(View.GONE);
            mTitle.setVisibility(View.GONE);
            mDetails.setVisibility(View.GONE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mGradient.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.VISIBLE);
            mDetails.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scroll_left:
                // The left button stops at index 0; the right button stops at the last photo and
                // does nothing if the config or its list is missing.
                int prevIdx = mPager.getCurrentItem() - 1;
                if (prevIdx >= 0) {
                    mPager.setCurrentItem(prevIdx);
                }
                break;
            case R.id.scroll_right:
                int nextIndex = mPager.getCurrentItem() + 1;
                if (mPhotoConfig != null && mPhotoConfig.mPhotos != null && nextIndex < mPhotoConfig.mPhotos.size()) {
                    mPager.setCurrentItem(nextIndex);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        handleScreenOrientation(newConfig.orientation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_detail);

        this.initPhotoData(savedInstanceState);

        // When an intent is present, its key replaces the saved one, so the key saved next time
        // comes from the intent.
        if (savedInstanceState != null) {
            mPassedArgumentKey = savedInstanceState.getInt("photosArgumentKey");
        }
        if (this.getIntent() != null) {
            mPassedArgumentKey = this.getIntent().getIntExtra("EXTRA_PHOTOS_ARGUMENT_KEY", -1);
        }

        initUi();

        // Applied once at start so the overlays match the current orientation; later changes
        // arrive through onConfigurationChanged.
        handleScreenOrientation(this.getResources().getConfiguration().orientation);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("photosArgumentKey", mPassedArgumentKey);
    }

}

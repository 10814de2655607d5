/*
 * Runs the adventure search panel: a keyword box with live keyword results, four category buttons
 * that each open a row of adventure type chips, a star rating, a difficulty range, a feature grid
 * and a row of chips summarizing the applied filters. Selection state lives on AdventureType and
 * Feature objects and in the AdventureSearchService singleton; the fragment flips selected flags,
 * and triggerSearch copies rating and difficulty into the service, promotes the selection to
 * active, reruns the query and refreshes map markers. Four booleans record which category row is
 * open, and opening one clears the other three, so at most one is true. Result counts arrive
 * through adventureQueryResultsUpdated, and a keyword row picked while the keyboard is up is
 * clicked again once the keyboard hides.
 */
package com.syrolix.bivy.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.app.BivyApplication;
import com.syrolix.bivy.fragment.map.MapController;
import com.syrolix.bivy.google.AnalyticsManager;
import com.syrolix.bivy.helper.DeviceHelper;
import com.syrolix.bivy.helper.FrescoHelper;
import com.syrolix.bivy.helper.GenericCallback;
import com.syrolix.bivy.helper.KeywordSearchQuery;
import com.syrolix.bivy.helper.UiHelper;
import com.syrolix.bivy.helper.Utils;
import com.syrolix.bivy.helper.adventure.AdventureSearchService;
import com.syrolix.bivy.model.Adventure;
import com.syrolix.bivy.model.AdventureQuery;
import com.syrolix.bivy.model.AdventureType;
import com.syrolix.bivy.model.Feature;
import com.syrolix.bivy.model.SearchResult;
import com.syrolix.bivy.view.AdventureDifficultySelector;
import com.syrolix.bivy.view.StarRatingView;
import com.nex3z.flowlayout.FlowLayout;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchFragment extends BaseFragment implements View.OnClickListener, MainActivity.KeyboardVisiblityListener, GenericCallback, AdventureQuery.AdventureQueryListener {

    private TextView mFeaturesView;
    private EditText mSearchKeywordEditTextView;
    private StarRatingView starRatingView;
    private TextView mResultsSizeText;
    private View mSearchKeywordClearBtn;

    // Container for adventure type buttons.
    private FlowLayout advTypeContainer;

    // Container for the selected filters text.
    private FlowLayout filtersTextWrapper;
    private View closeFiltersTextBtn;

    // Container for features options.
    private FlowLayout featuresContainer;

    // Rounded buttons.
    private View allClimbingBtn;
    private View allOffroadBtn;
    private View allWaterwaysBtn;
    private View allTrailsBtn;
    private TextView allClimbingBtnText;
    private TextView allWaterwaysBtnText;
    private TextView allOffroadBtnText;
    private TextView allTrailsBtnText;

    private View allClimbingUnderline;
    private View allOffroadUnderline;
    private View allWaterwaysUnderline;
    private View allTrailsUnderline;

    private LinearLayout filtersHeightMeasure;

    // Booleans showing which advsType is showing.
    private boolean isTrailsShowing;
    private boolean isWaterwaysShowing;
    private boolean isClimbingShowing;
    private boolean isOffroadShowing;
    private View.OnClickListener mAdvTypeOnClickListenerObject;

    // Maps for above buttons.
    private HashMap<Long, TextView> typeIcons;

    // Shows a Selected filter text
    private View selectedFiltersTextContainer;

    // List of features when only one type selected.
    private View singleFiltersContainer;

    // Search keyword results.
    private LinearLayout mSearchKeywordResults;

    // Difficulty selector
    private AdventureDifficultySelector mDifficultySelector;

    /**
     * Keyword result row whose click is held back until keyboardVisiblityChanged reports the
     * keyboard hidden, then performed once and reset to null.
     */
    private View mChildClicked = null;
    /**
     * Mirrors the keyword box focus and is forced to false when the keyboard hides;
     * isKeyboardVisible reads it.
     */
    private boolean mHasFocus = false;

    // Filters wrapper and close view.
    private View mFiltersWrapper;

    // Small Icons
    private View trailsIcon;
    private View climbingIcon;
    private View waterwaysIcon;
    private View offroadIcon;

    private static final int FEATURES_RESULT_CODE = 1;

    /**
     * Empty public constructor, so the fragment can be created with no arguments.
     */
    public SearchFragment() {

    }

    // |--------------- Public methods -------------------------------
    public void applyBtnClicked() {
        // If text filters are minimized, expand them
        if (isTrailsShowing ||
                isWaterwaysShowing ||
                isClimbingShowing ||
                isOffroadShowing ||
                mSearchKeywordEditTextView.getText().length() != 0) {
            // Only reached when a category row is open or a keyword is typed; otherwise the
            // summary chips are swapped back for the filter controls.
            AdventureSearchService s =
                    AdventureSearchService.INSTANCE;

            // Perform state checks
            checkAndUpdateMultiSelect(s.getGreenAdventureTypes(), isTrailsShowing);
            // Each call acts only if its own category row is open, and at most one row is open, so
            // at most one of these four calls changes the selection.
            checkAndUpdateMultiSelect(s.getBlueAdventureTypes(), isWaterwaysShowing);
            checkAndUpdateMultiSelect(s.getRedAdventureTypes(), isClimbingShowing);
            checkAndUpdateMultiSelect(s.getBrownAdventureTypes(), isOffroadShowing);
            // The search runs after the multi-select checks, so it promotes the selection they
            // just changed.
            triggerSearchAndUpdateSearchViewPeak();
        } else
            closeFiltersText();
    }

    /**
     * Resets keyword, rating, type and feature selection to their defaults, runs the search, then
     * closes any open category row. View rating 1 pairs with service rating 0 because the view
     * always holds the service value plus one.
     */
    public void clearSearch() {
        mSearchKeywordEditTextView.setText("");
        starRatingView.setRating(1);
        AdventureSearchService.INSTANCE.setQualityRating(0);
        AdventureSearchService.INSTANCE.setAllTypesSelected(true);
        AdventureSearchService.INSTANCE.setAllFeaturesSelected(false);
        updateAdvTypesUi();
        onModified();
        triggerSearch();

        // Toggling an open row closes it; these run after triggerSearch, so the search does not
        // depend on which row was showing.
        if (isTrailsShowing)
            toggleAdvsTypeCategoryBtns(AdvTypeCategory.Trails);
        if (isWaterwaysShowing)
            toggleAdvsTypeCategoryBtns(AdvTypeCategory.Waterways);
        if (isClimbingShowing)
            toggleAdvsTypeCategoryBtns(AdvTypeCategory.Climbing);
        if (isOffroadShowing)
            toggleAdvsTypeCategoryBtns(AdvTypeCategory.Offroad);

        // Passing null drops any measured filter height when the peek is updated.
        getMainActivity().updateSearchViewPeak(null);
    }

    /**
     * Always hides the keyboard, but only clears focus and hides the results list when the box is
     * empty, so a typed query keeps its results on screen.
     */
    public void clearSearchFocus() {
        if (mSearchKeywordEditTextView != null) {
            Utils.hideKeyboard(mSearchKeywordEditTextView);
            if (mSearchKeywordEditTextView.getText()==null ||
                    mSearchKeywordEditTextView.getText().length() == 0) {
                mSearchKeywordEditTextView.clearFocus();
                mSearchKeywordResults.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Emptying the text fires the text watcher, which hides the results list before the search is
     * rerun.
     */
    public void clearSearchText() {
        mSearchKeywordEditTextView.setText("");
        triggerSearch();
    }

    /**
     * Casts the host activity; this is null when the fragment is not attached, and callers use the
     * result without a check.
     */
    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * Swaps the summary chips for the editable filters, refreshes the single-type and apply
     * controls, and expands the panel.
     */
    public void handleFiltersClick() {
        closeFiltersText();
        updateWhatToShowUi();
        getMainActivity().expandSearchView();
    }

    public boolean isKeyboardVisible() {
        return mHasFocus;
    }

    /**
     * Discards unapplied changes by copying the active selection back over the selected one, then
     * rebuilds the dependent views.
     */
    public void restoreState() {
        // clean up any active on the selected side along with other states
        AdventureSearchService.INSTANCE.convertActiveToSelected();

        // update any states to reflect current state
        onModified();

        // update the view
        updateAdvTypesUi();
    }

    /**
     * Applies a tap on a type chip. From the all-types state the first tap selects just that type;
     * later taps toggle. Example: all selected, tap A, then A is the only selection; tap A again,
     * nothing is selected, so checkForAllInactiveIcons restores the all-types state.
     */
    public void selectAdvType(AdventureType advType) {
        // This is if All is selected, select none and just select the specific type
        if (AdventureSearchService.INSTANCE.isAllSelectedCheck(true)) {
            AdventureSearchService.INSTANCE.setAllTypesSelected(false);
            advType.setSelected(true);
        } else {
            // Otherwise toggle the specific type
            advType.toggleSelected();
        }

        // Check if we need to set All because no advTypes are otherwise selected
        checkForAllInactiveIcons();
        updateAdvTypesUi();

        // Update other UI
        onModified();
    }

    /**
     * Toggles the feature and mirrors it on the row's checkmark; INVISIBLE keeps the checkmark's
     * space so the text does not shift. The change is applied only by a later search.
     */
    public void selectFeature(View v, Feature feature) {
        feature.toggleSelected();
        if (feature.isSelected()) {
            v.findViewById(R.id.feature_checkmark).setVisibility(View.VISIBLE);
        } else {
            v.findViewById(R.id.feature_checkmark).setVisibility(View.INVISIBLE);
        }
    }

    /// Applies the type selection to each of the given adventure types
    public void setAdventureTypes(RealmList<AdventureType> advTypes) {
        for(AdventureType a : advTypes) {
            selectAdvType(a);
        }
    }

    /**
     * Sets the star view only; the service rating is written by the next triggerSearch as this
     * value minus one.
     */
    public void setQualityRating(int qualityRating) {
        starRatingView.setRating(qualityRating);
    }

    /**
     * Writes the rating and difficulty range into the service, promotes the selection to active
     * and reruns the query. Promotion must come before updateQuery and before setFiltersText,
     * which both read active types. Example: three stars store quality 2.
     */
    private void triggerSearch() {
        AdventureSearchService.INSTANCE.setQualityRating(starRatingView.getRating() - 1);
        AdventureSearchService.INSTANCE.setDifficultyRange(mDifficultySelector.getDifficultyLow(), mDifficultySelector.getDifficultyHigh());

        AdventureSearchService.INSTANCE.convertSelectedToActive();
        AdventureSearchService.INSTANCE.updateQuery();


        // The map controller may not exist yet; markers are refreshed only when it does.
        if (MapController.INSTANCE.getControllerInstance() != null)
            MapController.INSTANCE.getControllerInstance().updateMapMarkers();

        // Outside the all-types state the filter controls collapse into summary chips and the
        // floating apply bar hides.
        if (!AdventureSearchService.INSTANCE.isAllSelectedCheck(true)) {
            mFiltersWrapper.setVisibility(View.GONE);
            selectedFiltersTextContainer.setVisibility(View.VISIBLE);
            setFiltersText();
            getFloatingApplyContainer().setVisibility(View.GONE);
        }

        // Builds the analytics label from each summary chip's text, the keyword, the stored rating
        // when above zero, and the difficulty range when the query accepts it. Example: chip "All
        // Trails", keyword "lake", three stars gives " All Trails lake 2".
        String analyticsQuery = "";

        if (filtersTextWrapper != null && filtersTextWrapper.getChildCount() > 0) {
            for(int i = 0; i < filtersTextWrapper.getChildCount(); i++) {
                // Chips are looked up by filterTextViewId, the same id getFiltersTextView writes
                // into, and rows without that view are skipped.
                View v = filtersTextWrapper.getChildAt(i).findViewById(filterTextViewId);
                if (v != null)
                    analyticsQuery += " " + ((TextView)v).getText().toString();
            }
        }

        analyticsQuery += " " + mSearchKeywordEditTextView.getText().toString();

        if (starRatingView.getRating() - 1 > 0) {
            analyticsQuery += " " + (starRatingView.getRating() - 1);
        }

        if (AdventureQuery.getInstance().checkDifficultyQueryValid())
            analyticsQuery += "Diff low: "+ mDifficultySelector.getDifficultyLow() + " Diff High: "+ mDifficultySelector.getDifficultyHigh();

        AnalyticsManager.searchAdventures(analyticsQuery);
    }

    /**
     * The height read is posted to the filters text wrapper's queue, so it runs after the chips
     * just rebuilt by triggerSearch have been laid out and filtersHeightMeasure reports their new
     * size.
     */
    public void triggerSearchAndUpdateSearchViewPeak() {
        triggerSearch();
        filtersTextWrapper.post(new Runnable() {
            @Override
            public void run() {
                    getMainActivity().updateSearchViewPeak(filtersHeightMeasure);
            }
        });
    }

    /**
     * Restyles only the chips of the open category row, since typeIcons holds just those. Selected
     * chips get the drawable of the category the service reports; any other category falls back to
     * the climbing style, and unselected chips go grey.
     */
    public void updateAdvTypesUi() {
        // Loop through all type views and update their selected state
        for (TextView typeView : typeIcons.values()) {
            AdventureType type = (AdventureType) typeView.getTag();
            if (type.isSelected()) {
                switch (AdventureSearchService.INSTANCE.getAdventureCategory(type)) {
                    case trail:
                        typeView.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.trails_btn_rounded));
                        break;
                    case waterways:
                        typeView.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.waterways_btn_rounded));
                        break;
                    case climb:
                        typeView.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.climbing_btn_rounded));
                        break;
                    case offroad:
                        typeView.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.camp_btn_rounded));
                        break;
                    default:
                        typeView.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.climbing_btn_rounded));
                        break;
                }
            } else {
                typeView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.adv_type_grey_background));
            }
        }
    }

    // |--------------- Private methods -------------------------------
    private void checkAndUpdateMultiSelect(ArrayList<AdventureType> advTypes, boolean toggle) {
        // this updates allTypesSelected when other advTypes are selected, if it
        // is selecting a new adv type, they all become selected to start.
        if (isAllOfTypeSelected(toggle)) {
            AdventureSearchService.INSTANCE.setAllTypesSelected(false);
            for (AdventureType a : advTypes) {
                a.setSelected(true);
            }
        }
    }

    /**
     * Restores the all-types state when the service check with false holds, so the search is never
     * left with an empty type filter.
     */
    private void checkForAllInactiveIcons() {
        if (AdventureSearchService.INSTANCE.isAllSelectedCheck(false)){
            AdventureSearchService.INSTANCE.setAllTypesSelected(true);
        }
    }

    /**
     * At most one row is open, so closing the first open one found closes them all.
     */
    private void closeAllAdvTypes() {
        if (isClimbingShowing)
            toggleAdvsTypeCategoryBtns(AdvTypeCategory.Climbing);
        else if (isTrailsShowing)
            toggleAdvsTypeCategoryBtns(AdvTypeCategory.Trails);
        else if (isWaterwaysShowing)
            toggleAdvsTypeCategoryBtns(AdvTypeCategory.Waterways);
        else if (isOffroadShowing)
            toggleAdvsTypeCategoryBtns(AdvTypeCategory.Offroad);
    }

    /**
     * Shows the editable filters in place of the summary chips, the reverse of what triggerSearch
     * does.
     */
    private void closeFiltersText() {
        selectedFiltersTextContainer.setVisibility(View.GONE);
        mFiltersWrapper.setVisibility(View.VISIBLE);
    }

    /**
     * Starts editing from the last applied search by copying active state into selected state.
     */
    private void convertActiveToSelected() {
        AdventureSearchService.INSTANCE.convertActiveToSelected();
    }

    /**
     * Inflates one summary chip and sets its text. The view is inflated with no parent, so the
     * container's layout params apply when it is added.
     */
    @NonNull
    private View getFiltersTextView(String txt) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.filter_rounded_btn, null);
        ((TextView) v.findViewById(filterTextViewId)).setText(txt);
        return v;
    }

    private View getFloatingApplyContainer() { return getMainActivity().getFloatingApplyContainer(); }

    /**
     * Turns a result count into the banner text. Example: 150 gives "SHOWING 150 ADVENTURES", 200
     * to 999 give "SHOWING HUNDREDS OF ADVENTURES", 1000 and up give "SHOWING THOUSANDS OF
     * ADVENTURES".
     */
    private String getTotalFoundText(int totalFound) {
        String totalFoundText;
        if (totalFound < 200)
            totalFoundText = "SHOWING " + totalFound;
        else if (totalFound < 1000)
            totalFoundText = "SHOWING HUNDREDS OF";
        else
            totalFoundText = "SHOWING THOUSANDS OF";

        return totalFoundText + " ADVENTURES";
    }

    /**
     * Runs on every text change. An empty box restores the filter controls; otherwise filters
     * hide, any open category row closes, and the results list is rebuilt from KeywordSearchQuery
     * with one preview row per result.
     */
    private void handleOnSearchKeywordChanged() {
        if (mSearchKeywordEditTextView.getText().length() == 0){
            mSearchKeywordClearBtn.setVisibility(View.GONE);
            mSearchKeywordResults.setVisibility(View.GONE);
            mFiltersWrapper.setVisibility(View.VISIBLE);
        } else {
            mFiltersWrapper.setVisibility(View.GONE);
            mSearchKeywordResults.setVisibility(View.VISIBLE);
            mSearchKeywordClearBtn.setVisibility(View.VISIBLE);
            closeAllAdvTypes();
            mSearchKeywordResults.setVisibility(View.VISIBLE);
            List<SearchResult> results =
                    KeywordSearchQuery.getInstance().query(mSearchKeywordEditTextView.getText().toString(), getContext());
            // Old rows are cleared before adding new ones, so each keystroke shows only the latest
            // query's results.
            mSearchKeywordResults.removeAllViews();
            for(SearchResult result : results){
                View row = LayoutInflater.from(getContext()).inflate(R.layout.search_preview, null);
                UiHelper.setSearchResultUi(result, row, getContext());
                mSearchKeywordResults.addView(row);
            }
        }
    }

    private void hideSingleFiltersContainer() { singleFiltersContainer.setVisibility(View.GONE); }

    /**
     * Restores the slider only when exactly one type is active; the stored high value is passed
     * plus one, so stored 2 reaches the selector as 3.
     */
    private void initDifficultySliderFromSaved() {
        if (AdventureSearchService.INSTANCE.getActiveAdventureTypes().size() == 1) {
            mDifficultySelector.setDifficultyRange(
                AdventureSearchService.INSTANCE.getDifficultyLow(),
                AdventureSearchService.INSTANCE.getDifficultyHigh() + 1);
        }
    }

    /**
     * Every one of these views routes to onClick, which dispatches on the view id.
     */
    private void initOnClickListener() {
        mFeaturesView.setOnClickListener(this);

        allTrailsBtn.setOnClickListener(this);
        allWaterwaysBtn.setOnClickListener(this);
        allClimbingBtn.setOnClickListener(this);
        allOffroadBtn.setOnClickListener(this);
        closeFiltersTextBtn.setOnClickListener(this);
        filtersTextWrapper.setOnClickListener(this);
        mSearchKeywordClearBtn.setOnClickListener(this);
        selectedFiltersTextContainer.setOnClickListener(this);
    }

    /**
     * Binds every view this fragment uses; the other methods assume these fields are set, so this
     * must run before any of them.
     */
    private void initViews(View rootView) {
        mSearchKeywordEditTextView = (EditText) rootView.findViewById(R.id.search_keywords);
        mResultsSizeText = (TextView) rootView.findViewById(R.id.showing_advs_size_text);
        mFeaturesView = (TextView) rootView.findViewById(R.id.features_button);
        starRatingView = (StarRatingView) rootView.findViewById(R.id.star_rating_view);
        starRatingView.setSeparation(5);
        // The star view holds the service rating plus one, so a stored 0 shows one star.
        starRatingView.setRating(AdventureSearchService.INSTANCE.getQualityRating() + 1);
        mDifficultySelector = (AdventureDifficultySelector) rootView.findViewById(R.id.difficulty_range_bar);

        typeIcons = new HashMap<>();

        allTrailsBtn = rootView.findViewById(R.id.all_trails_btn);
        allWaterwaysBtn = rootView.findViewById(R.id.all_waterways_btn);
        allClimbingBtn = rootView.findViewById(R.id.all_climbing_btn);
        allOffroadBtn = rootView.findViewById(R.id.all_offroad_btn);

        allTrailsUnderline = rootView.findViewById(R.id.trails_underline);
        allWaterwaysUnderline = rootView.findViewById(R.id.waterways_underline);
        allClimbingUnderline = rootView.findViewById(R.id.climbing_underline);
        allOffroadUnderline = rootView.findViewById(R.id.offroad_underline);

        allTrailsBtnText = (TextView)rootView.findViewById(R.id.all_trails_btn_text);
        allWaterwaysBtnText = (TextView)rootView.findViewById(R.id.all_waterways_btn_text);
        allClimbingBtnText = (TextView)rootView.findViewById(R.id.all_climbing_btn_text);
        allOffroadBtnText = (TextView)rootView.findViewById(R.id.all_offroad_btn_text);

        advTypeContainer = (FlowLayout) rootView.findViewById(R.id.adv_type_container);
        featuresContainer = (FlowLayout) rootView.findViewById(R.id.features_container);

        singleFiltersContainer = rootView.findViewById(R.id.single_type_filters_wrapper);

        mFiltersWrapper = rootView.findViewById(R.id.filters_wrapper);
        selectedFiltersTextContainer = rootView.findViewById(R.id.selected_filters_text_container);
        closeFiltersTextBtn = rootView.findViewById(R.id.close_filters_text);
        filtersTextWrapper = (FlowLayout) rootView.findViewById(R.id.filters_text);

        trailsIcon = rootView.findViewById(R.id.trails_filter_icon);
        waterwaysIcon = rootView.findViewById(R.id.waterways_filter_icon);
        climbingIcon = rootView.findViewById(R.id.climb_filter_icon);
        offroadIcon = rootView.findViewById(R.id.offroad_filter_icon);

        mSearchKeywordResults = (LinearLayout) rootView.findViewById(R.id.search_keyword_results);

        // Starts without focus so the keyboard is not raised when the panel appears.
        mSearchKeywordEditTextView.clearFocus();

        filtersHeightMeasure = (LinearLayout) rootView.findViewById(R.id.filters_height_measure);
        mSearchKeywordClearBtn = rootView.findViewById(R.id.clear_search_textbox);

        // Installed after the results list and clear button are bound, since the listeners use
        // both.
        setSearchKeywordListeners();
        final View peakWrapper = rootView.findViewById(R.id.peak_wrapper);

        // Measured after layout by posting to the view's queue; the result sets the panel's
        // collapsed height and the results list's minimum height.
        peakWrapper.post(new Runnable() {
            @Override
            public void run() {
                // A height of zero means layout has not happened yet, and the fixed fallback is
                // used instead.
                int retrievedHeight = peakWrapper.getMeasuredHeight();
                if (retrievedHeight == 0) {
                    // Not measured yet, fall back to a fixed height of 69dp.
                    retrievedHeight = Utils.dpToPx(69, getContext());
                }
                // Example: a 69dp fallback plus 2dp gives a 71dp peek; the results list gets a
                // minimum height of screen height minus that, so it fills the area below the peek.
                int adjustedHeight = retrievedHeight + Utils.dpToPx(2, getContext());
                MainActivity mainActivity = getMainActivity();
                if (mainActivity != null)
                    mainActivity.setSearchPeekHeight(adjustedHeight);

                // The posted task can run after the fragment detaches; then getContext returns
                // null and the application context is used for the screen size.
                if (getContext() != null)
                    mSearchKeywordResults.setMinimumHeight((int)(DeviceHelper.INSTANCE.getScreenHeight(getContext()) - adjustedHeight));
                else
                    mSearchKeywordResults.setMinimumHeight((int)(DeviceHelper.INSTANCE.getScreenHeight(BivyApplication.getBivyApplicationContext()) - adjustedHeight));
            }
        });

        Utils.removeEmojiFromKeyboard(mSearchKeywordEditTextView);
    }

    /**
     * True when the category row is open and the active type count equals the given category
     * list's size; setFiltersText uses it to show one "All ..." chip.
     */
    private boolean isAllOfTypeSelected(boolean isOfTypeShowing, ArrayList<AdventureType> advTypes) {
        return isOfTypeShowing &&
                AdventureSearchService.INSTANCE.getActiveAdventureTypes().size() == advTypes.size();
    }

    /**
     * True when the category row is open and every adventure type, not only the category's, is
     * selected.
     */
    private boolean isAllOfTypeSelected(boolean isOfTypeShowing) {
        return isOfTypeShowing &&
                AdventureSearchService.INSTANCE.getSelectedAdventureTypes().size() ==
                        AdventureSearchService.INSTANCE.getsAllAdventureTypes().size();
    }

    /**
     * Rebuilds the summary chips, first match wins: one "All <category>" chip for the open row
     * when all its types are active; else, if fewer types are active than exist, a chip per active
     * type, one per selected feature, and a difficulty chip; else "All adventures". A rating chip
     * is added afterwards in every case.
     */
    private void setFiltersText() {
        filtersTextWrapper.removeAllViews();

        if (isAllOfTypeSelected(isTrailsShowing, AdventureSearchService.INSTANCE.getGreenAdventureTypes())) {
            View v = getFiltersTextView("All Trails");
            filtersTextWrapper.addView(v);
        }
        else if (isAllOfTypeSelected(isWaterwaysShowing, AdventureSearchService.INSTANCE.getBlueAdventureTypes())) {
            View v = getFiltersTextView("All Waterways");
            filtersTextWrapper.addView(v);
        }
        else if (isAllOfTypeSelected(isClimbingShowing, AdventureSearchService.INSTANCE.getRedAdventureTypes())) {
            View v = getFiltersTextView("All Climbing");
            filtersTextWrapper.addView(v);
        }
        else if (isAllOfTypeSelected(isOffroadShowing, AdventureSearchService.INSTANCE.getBrownAdventureTypes())) {
            View v = getFiltersTextView("All Offroad");
            filtersTextWrapper.addView(v);
        }
        else if (AdventureSearchService.INSTANCE.getActiveAdventureTypes().size()
                < AdventureSearchService.INSTANCE.getsAllAdventureTypes().size()) {

            // Add all active Adventure Types
            for (AdventureType a : AdventureSearchService.INSTANCE.getActiveAdventureTypes()) {
                View v = getFiltersTextView(a.getName());
                filtersTextWrapper.addView(v);
            }

            // Add all active Features
            for (Feature s : AdventureSearchService.INSTANCE.getSelectedFeatures()) {
                View v = getFiltersTextView(s.getName());
                filtersTextWrapper.addView(v);
            }

            // Giving a range if only one type is selected.
            if (AdventureSearchService.INSTANCE.getActiveAdventureTypes().size() == 1) {
                if(AdventureQuery.getInstance().checkDifficultyQueryValid()) {
                    ArrayList<String> difficulty = AdventureSearchService.INSTANCE.getActiveAdventureTypes().get(0).getDiffLevels();
                    View v = getFiltersTextView(
                            difficulty.get(AdventureSearchService.INSTANCE.getDifficultyLow()) +
                                    "-" + difficulty.get(AdventureSearchService.INSTANCE.getDifficultyHigh()));
                    filtersTextWrapper.addView(v);
                }
            }
        }
        else {
            View v = getFiltersTextView("All adventures");
            filtersTextWrapper.addView(v);
        }

        // The rating chip hides its text and shows a read-only star view holding the stored rating
        // plus one, so stored 2 shows three stars.
        if (AdventureSearchService.INSTANCE.getQualityRating() > 0) {
            View v = getFiltersTextView("Dont Care");
            v.findViewById(R.id.text_view).setVisibility(View.GONE);

            v.findViewById(R.id.star_rating_container).setVisibility(View.VISIBLE);
            ((StarRatingView)v.findViewById(R.id.star_rating_view)).setRating(AdventureSearchService.INSTANCE.getQualityRating() + 1);
            ((StarRatingView)v.findViewById(R.id.star_rating_view)).disableEditing();
            filtersTextWrapper.addView(v);
        }
    }

    /**
     * Tags the icon with its type, gives it a click listener that does nothing, lets it take an
     * equal share of a table row through weight 1, and loads the type's active icon.
     */
    private void setIconHelper(AdventureType type, SimpleDraweeView iconView) {
        iconView.setTag(type);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        iconView.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        FrescoHelper.loadUriWrapContentDp(getContext(), iconView, type.getActiveIconUri());
    }

    private void setSearchKeywordListeners() {
        // On the search key, the first result row is stored so it can be clicked once the keyboard
        // has hidden; returning true marks the action as handled.
        mSearchKeywordEditTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mSearchKeywordResults.getChildCount() > 0) {
                        mChildClicked = mSearchKeywordResults.getChildAt(0);
                    }
                    Utils.hideKeyboard(v);
                    getMainActivity().updateSearchViewPeak(null);
                    return true;
                }
                return false;
            }
        });
        // Gaining focus expands the panel so the keyword results have room.
        mSearchKeywordEditTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                mHasFocus = hasFocus;
                if (hasFocus) {
                    getMainActivity().expandSearchView();
                }
            }
        });

        // Only onTextChanged does work, so each edit, including setText calls from this class,
        // refreshes the keyword results.
        mSearchKeywordEditTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handleOnSearchKeywordChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Clears all four category underlines; the opening branch of toggleAdvsTypeCategoryBtns then
     * colors just the open one.
     */
    private void setTypesUIInactive() {
        allClimbingUnderline.setBackground(ContextCompat.getDrawable(getContext(), R.color.transparent));
        allWaterwaysUnderline.setBackground(ContextCompat.getDrawable(getContext(), R.color.transparent));
        allTrailsUnderline.setBackground(ContextCompat.getDrawable(getContext(), R.color.transparent));
        allOffroadUnderline.setBackground(ContextCompat.getDrawable(getContext(), R.color.transparent));
    }

    private void showSingleFilterContainer() { singleFiltersContainer.setVisibility(View.VISIBLE); }

    /**
     * Opens or closes one category row. Opening sets its flag, clears the other three, and
     * rebuilds the chip row from that category's types; closing hides the row and the single-type
     * filters. Either way the panel expands if a row is open, and the apply controls are
     * refreshed.
     */
    private void toggleAdvsTypeCategoryBtns(AdvTypeCategory advTypeCategory) {

        // Close the keyboard when the keyword box is empty.
        if (mSearchKeywordEditTextView != null && mSearchKeywordEditTextView.getText() != null
                && mSearchKeywordEditTextView.getText().length() == 0)
            clearSearchFocus();

        // Every underline is cleared first, so closing a row leaves none colored.
        setTypesUIInactive();

        switch (advTypeCategory) {
            case Trails:
                // Clean boxes and remove/add categories.
                if (isTrailsShowing) {
                    advTypeContainer.setVisibility(View.GONE);
                    isTrailsShowing = false;

                    hideSingleFiltersContainer();
                } else {
                    isTrailsShowing = true;
                    isWaterwaysShowing = false;
                    isClimbingShowing = false;
                    isOffroadShowing = false;

                    allTrailsUnderline.setBackground(ContextCompat.getDrawable(getContext(), R.color.trails_green));
                    advTypeContainer.removeAllViews();
                    // typeIcons is rebuilt with the row, keyed by type id, so updateAdvTypesUi
                    // restyles only chips that are on screen.
                    typeIcons.clear();

                    // Populate with Green adventureTypes.
                    for (AdventureType a : AdventureSearchService.INSTANCE.getGreenAdventureTypes()) {
                        TextView iconView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.adv_type_template, null);
                        iconView.setText(a.getName().toUpperCase());

                        if (a.isSelected()) {
                            // Camping types get the camp style, the rest the trails style
                            int id =  a.getName().toLowerCase().startsWith("camp") ? R.drawable.camp_btn_rounded : R.drawable.trails_btn_rounded;
                            iconView.setBackground(ContextCompat.getDrawable(getContext(), id));
                        }
                        else {
                            iconView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.adv_type_grey_background));
                        }
                        iconView.setTag(a);
                        advTypeContainer.addView(iconView);
                        // Chips use the shared listener created in initUi, so rows can only be
                        // opened after initUi has run.
                        iconView.setOnClickListener(mAdvTypeOnClickListenerObject);
                        typeIcons.put(a.getId(), iconView);
                    }
                    advTypeContainer.setVisibility(View.VISIBLE);
                }
                break;

            case Waterways:
                // Close if it's open and make sure to remove single type filters.
                if (isWaterwaysShowing) {
                    advTypeContainer.setVisibility(View.GONE);
                    isWaterwaysShowing = false;
                    hideSingleFiltersContainer();
                }
                // Change layout and open it
                else {
                    isTrailsShowing = false;
                    isWaterwaysShowing = true;
                    isClimbingShowing = false;
                    isOffroadShowing = false;
                    allWaterwaysUnderline.setBackground(ContextCompat.getDrawable(getContext(), R.color.waterways_blue));
                    advTypeContainer.removeAllViews();
                    typeIcons.clear();

                    // Populate with Blue adventureTypes.
                    for (AdventureType a : AdventureSearchService.INSTANCE.getBlueAdventureTypes()) {
                        TextView iconView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.adv_type_template, null);
                        iconView.setText(a.getName().toUpperCase());

                        if (a.isSelected())
                            iconView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.waterways_btn_rounded));
                        else
                            iconView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.adv_type_grey_background));

                        iconView.setTag(a);
                        advTypeContainer.addView(iconView);
                        iconView.setOnClickListener(mAdvTypeOnClickListenerObject);
                        typeIcons.put(a.getId(), iconView);
                    }
                    advTypeContainer.setVisibility(View.VISIBLE);
                }
                break;

            case Climbing:
                // Close if it's open and make sure to remove single type filters.
                if (isClimbingShowing) {
                    advTypeContainer.setVisibility(View.GONE);
                    isClimbingShowing = false;
                    hideSingleFiltersContainer();
                }
                // Change layout and open it
                else {
                    isTrailsShowing = false;
                    isWaterwaysShowing = false;
                    isClimbingShowing = true;
                    isOffroadShowing = false;
                    allClimbingUnderline.setBackground(ContextCompat.getDrawable(getContext(), R.color.climbing_red));
                    advTypeContainer.removeAllViews();
                    typeIcons.clear();

                    // Populate with Red adventureTypes
                    for (AdventureType a : AdventureSearchService.INSTANCE.getRedAdventureTypes()) {
                        TextView iconView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.adv_type_template, null);
                        iconView.setText(a.getName().toUpperCase());

                        if (a.isSelected())
                            iconView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.climbing_btn_rounded));
                        else
                            iconView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.adv_type_grey_background));

                        iconView.setTag(a);
                        advTypeContainer.addView(iconView);
                        iconView.setOnClickListener(mAdvTypeOnClickListenerObject);
                        typeIcons.put(a.getId(), iconView);
                    }
                    advTypeContainer.setVisibility(View.VISIBLE);
                }
                break;

            case Offroad:
                // Close if it's open and make sure to remove single type filters.
                if (isOffroadShowing) {
                    advTypeContainer.setVisibility(View.GONE);
                    isOffroadShowing = false;
                    hideSingleFiltersContainer();
                }
                // Change layout and open it
                else {
                    isTrailsShowing = false;
                    isWaterwaysShowing = false;
                    isClimbingShowing = false;
                    isOffroadShowing = true;
                    allOffroadUnderline.setBackground(ContextCompat.getDrawable(getContext(), R.color.map_camping_standard));
                    advTypeContainer.removeAllViews();
                    typeIcons.clear();

                    // Populate with Brown adventureTypes
                    for (AdventureType a : AdventureSearchService.INSTANCE.getBrownAdventureTypes()) {
                        TextView iconView = (TextView) getActivity().getLayoutInflater().inflate(R.layout.adv_type_template, null);
                        iconView.setText(a.getName().toUpperCase());

                        if (a.isSelected())
                            iconView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.camp_btn_rounded));
                        else
                            iconView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.adv_type_grey_background));

                        iconView.setTag(a);
                        advTypeContainer.addView(iconView);
                        iconView.setOnClickListener(mAdvTypeOnClickListenerObject);
                        typeIcons.put(a.getId(), iconView);
                    }
                    advTypeContainer.setVisibility(View.VISIBLE);
                }
                break;
        }

        // Only opening a row expands the panel; closing leaves its size alone.
        if (isTrailsShowing || isClimbingShowing || isWaterwaysShowing || isOffroadShowing)
            getMainActivity().expandSearchView();
        updateWhatToShowUi();
    }

    /**
     * Shows the feature grid only when exactly one type is selected, rebuilding it from that
     * selection's features with checkmarks matching their current state; otherwise the grid is
     * hidden.
     */
    private void updateFeaturesUi() {
        if (AdventureSearchService.INSTANCE.getSelectedAdventureTypes().size() == 1) {
            featuresContainer.removeAllViews();
            featuresContainer.setVisibility(View.VISIBLE);

            for (final Feature feature : AdventureSearchService.INSTANCE.getAllFeaturesForSelectedAdventureTypesAndUpdateState()) {
                View v = getActivity().getLayoutInflater().inflate(R.layout.feature_item_template, null);
                int paddingWidth = Utils.dpToPx(30, getContext());
                // Each cell is half the screen width minus 30dp and 2px, and 40dp tall. Example: a
                // 1080px screen where 30dp is 90px gives 540 - 90 - 2 = 448px.
                float menuWidth = DeviceHelper.INSTANCE.getScreenWidth(getContext()) / 2.0F - paddingWidth - 2.0F;
                v.setLayoutParams(new RelativeLayout.LayoutParams((int)menuWidth, Utils.dpToPx(40, getContext())));

                TextView txt = (TextView) v.findViewById(R.id.feature_name);
                txt.setText(feature.getName());

                if (feature.isSelected())
                    v.findViewById(R.id.feature_checkmark).setVisibility(View.VISIBLE);
                else
                    v.findViewById(R.id.feature_checkmark).setVisibility(View.INVISIBLE);

                v.setTag(feature);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clicked view is the cell itself, and its tag holds the Feature it
                        // was built for.
                        selectFeature(v, (Feature) v.getTag());
                    }
                });
                featuresContainer.addView(v);
            }
        }
        else
            featuresContainer.setVisibility(View.GONE);
    }

    /**
     * Setting the text fires the text watcher, so the keyword results are refreshed to match the
     * service keyword.
     */
    private void updateKeywordsUi() {
        mSearchKeywordEditTextView.setText(AdventureSearchService.INSTANCE.getKeyword());
    }

    /**
     * Shows the single-type filters only when exactly one type is selected. The floating apply bar
     * shows when a row is open or one type is selected, and the collapsed height then grows by
     * 55dp to make room for it.
     */
    private void updateWhatToShowUi() {
        if (AdventureSearchService.INSTANCE.getSelectedAdventureTypes().size() == 1)
            showSingleFilterContainer();
        else
            hideSingleFiltersContainer();

        View floatingApplyContainer = getFloatingApplyContainer();

        // The activity may have no apply bar; then the peek height is not changed either.
        if (floatingApplyContainer != null) {
            if (isTrailsShowing
                    || isClimbingShowing
                    || isWaterwaysShowing
                    || isOffroadShowing
                    || AdventureSearchService.INSTANCE.getSelectedAdventureTypes().size() == 1) {
                floatingApplyContainer.setVisibility(View.VISIBLE);
                getMainActivity().getSearchViewBehavior().setPeekHeight(getMainActivity().getDefaultSearchViewHeight() + Utils.dpToPx(55, getContext()));
            } else {
                floatingApplyContainer.setVisibility(View.GONE);
                getMainActivity().getSearchViewBehavior().setPeekHeight(getMainActivity().getDefaultSearchViewHeight());
            }
        }
    }

    /**
     * Query listener callback: drops keyword focus if the box is empty and shows the result count
     * banner.
     */
    @Override
    public void adventureQueryResultsUpdated(List<Adventure> adventures) {
        clearSearchFocus();
        mResultsSizeText.setText(getTotalFoundText(adventures.size()));
    }

    /**
     * Stores a tapped keyword result and hides the keyboard; the click itself is replayed in
     * keyboardVisiblityChanged.
     */
    public void childClicked(View child) {
        Utils.hideKeyboard(mSearchKeywordEditTextView);
        mChildClicked = child;
    }

    /**
     * Binds views and listeners, starts editing from the last applied search, refreshes the
     * dependent views, and then creates the shared chip listener used when a category row opens.
     */
    @Override
    public void initUi(View rootView) {
        super.initUi(rootView);

        initViews(rootView);
        initOnClickListener();

        // Copying active to selected must happen before onModified, which builds the feature grid
        // and apply controls from the selected state.
        convertActiveToSelected();
        onModified();

        mAdvTypeOnClickListenerObject = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdventureType type = (AdventureType) v.getTag();
                selectAdvType(type);

                // Reset slider range if just one type is selected.
                mDifficultySelector.setAdventureType(AdventureSearchService.INSTANCE.getSingleTypeSelected());
            }
        };

        setTypesUIInactive();
    }

    /**
     * When the keyboard hides, a stored result row is clicked. The text is cleared first, which
     * hides the results list through the text watcher but keeps its rows. The field is cleared
     * before the click, so the row is replayed only once.
     */
    @Override
    public void keyboardVisiblityChanged(boolean visible) {
        if (!visible) {
            mHasFocus = false;
            if (mChildClicked != null) {
                mSearchKeywordEditTextView.setText("");
                View tempChild = mChildClicked;
                mChildClicked = null;
                tempChild.performClick();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // Tapping the summary chips or their container reopens the editable filters.
            case R.id.selected_filters_text_container:
            case R.id.filters_text:
                handleFiltersClick();
                break;
            case R.id.apply_wrapper:
                applyBtnClicked();
                break;
            case R.id.all_trails_btn:
                toggleAdvsTypeCategoryBtns(AdvTypeCategory.Trails);
                break;
            case R.id.all_waterways_btn:
                toggleAdvsTypeCategoryBtns(AdvTypeCategory.Waterways);
                break;
            case R.id.all_climbing_btn:
                toggleAdvsTypeCategoryBtns(AdvTypeCategory.Climbing);
                break;
            case R.id.all_offroad_btn:
                toggleAdvsTypeCategoryBtns(AdvTypeCategory.Offroad);
                break;
            // Resets all filters, then shows the editable controls instead of the summary.
            case R.id.close_filters_text:
                clearSearch();
                closeFiltersText();
                break;
            case R.id.clear_search: {
                clearSearch();
            }
            break;
            case R.id.clear_search_textbox:
                clearSearchText();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Registers for query results and keyboard events before building the UI, so callbacks reach a
     * fragment whose views are set up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search, container, false);
        AdventureQuery.getInstance().addListener(this);
        getMainActivity().addKeyboardVisiblityListener(this);
        initUi(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops query callbacks once the fragment's views are gone.
        AdventureQuery.getInstance().removeListener(this);
    }

    /**
     * Forwards the range to the slider; it reaches the service on the next triggerSearch.
     */
    public void setDifficulty(int low, int high) {
        mDifficultySelector.setDifficultyRange(low, high);
    }

    /**
     * Refreshes the feature state in the service, then the single-type and apply controls, the
     * keyword box and the feature grid, all from the current selection.
     */
    @Override
    public void onModified() {
        AdventureSearchService.INSTANCE.getAllFeaturesForSelectedAdventureTypesAndUpdateState();

        // Update various UI components
        updateWhatToShowUi();
        updateKeywordsUi();
        updateFeaturesUi();
    }

    /**
     * Marks each given feature selected and refreshes the dependent views, without running a
     * search.
     */
    public void setFeatures(ArrayList<Feature> selectedFeatures) {
        for(Feature f : selectedFeatures) {
            f.setSelected(true);
        }
        onModified();
    }

    /**
     * The four category rows that toggleAdvsTypeCategoryBtns can open, one per category button.
     */
    public enum AdvTypeCategory {
        Trails,
        Waterways,
        Climbing,
        Offroad
    }

    /**
     * Id of the text view inside a summary chip; used both to set chip text and to read it back
     * for analytics.
     */
    public int filterTextViewId = R.id.text_view;
}

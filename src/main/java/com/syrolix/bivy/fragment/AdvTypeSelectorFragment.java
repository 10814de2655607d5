/*
 * Lets the user pick the adventure type for a track from a row of icons and then start tracking.
 * initUi inflates one icon view per type and tags each view with its AdventureType, so the click
 * handlers and unselectAll can read the type back from the view. The selected icon is coloured and
 * the rest are dark grey, while mSelectedAdventureType and the header text follow each tap. The
 * start button checks background location permission and location services, sets the track's type,
 * starts tracking and then moves on to sharing or closes. selectionSuccessful is reset in
 * onCreateView and set only after a successful start, and onDestroy reads it to decide whether to
 * close tracking.
 */
package com.syrolix.bivy.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.syrolix.bivy.R;
import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.activity.bivystick.BivyStickCreditPromptActivity;
import com.syrolix.bivy.app.AppRealm;
import com.syrolix.bivy.bluetooth.BivyStickBleManager;
import com.syrolix.bivy.bluetooth.BivyStickState;
import com.syrolix.bivy.google.AnalyticsManager;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.adventure.AdventureSearchService;
import com.syrolix.bivy.helper.user.UserManager;
import com.syrolix.bivy.model.AdventureType;
import com.syrolix.bivy.model.User;
import com.syrolix.bivy.track.LocationGrantRequester;
import com.syrolix.bivy.track.UserTrack;
import com.nex3z.flowlayout.FlowLayout;

import java.util.List;

public class AdvTypeSelectorFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = AdvTypeSelectorFragment.class.getSimpleName();

    // Realm
    private AdventureType mSelectedAdventureType;

    // UI
    private FlowLayout advTypesFlowLayout;
    private TextView selectedAdvTypeName;
    private View startAdvBtn;
    private View notSureBtn;

    /**
     * Boxed flag. onCreateView sets it to false before initUi runs, and only the end of the start
     * path sets it to true.
     */
    private Boolean selectionSuccessful;

    public AdvTypeSelectorFragment() {}

    private MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * Shows the selected type's name in the header, with the stored name "Climbing Routes" shown
     * as "Rock Climbing". It dereferences mSelectedAdventureType, so a type must already be chosen
     * when it is called.
     */
    private void setAdvTypeTextHead() {
        String name = mSelectedAdventureType.getName();
        if (name.equals("Climbing Routes"))
            name = "Rock Climbing";
        selectedAdvTypeName.setText(name);
    }

    /**
     * Resets every icon in the flow layout to its dark-grey image, reading each child's type from
     * the tag set in initUi; the tap handler then colours the icon that was tapped.
     */
    private void unselectAll() {
        // Loop through all of them and grey them out
        if (advTypesFlowLayout.getChildCount() > 0) {
            for (int i = 0; i < advTypesFlowLayout.getChildCount(); i++) {
                View view = advTypesFlowLayout.getChildAt(i);
                AdventureType advType = (AdventureType) view.getTag();
                ImageView advTypeIcon = view.findViewById(R.id.advtype_icon);
                advTypeIcon.setImageResource(advType.getIconDarkGreyId());
            }
        }
    }

    @Override
    public void initUi(View view) {
        super.initUi(view);

        advTypesFlowLayout = view.findViewById(R.id.adv_types);
        startAdvBtn = view.findViewById(R.id.start_adv_btn);
        notSureBtn = view.findViewById(R.id.not_sure_btn);
        startAdvBtn.setOnClickListener(this);
        notSureBtn.setOnClickListener(this);

        selectedAdvTypeName = view.findViewById(R.id.selected_adv_type_name);
        selectedAdvTypeName.setText("");

        // In record mode the type keyed "Hiking" in the all-types map is preselected; otherwise
        // the primary type of the adventure being tracked is preselected.
        UserTrack userTrack = UserTrack.getInstance();
        List<AdventureType> advTypes = AdventureSearchService.INSTANCE.getAllAdventureTypesForTrack();

        // A new recording starts with Hiking selected
        if (userTrack.getTrackType() == UserTrack.TRACK_TYPE_RECORD)
            mSelectedAdventureType = AdventureSearchService.INSTANCE.getsAllAdventureTypes().get("Hiking");
        else
            mSelectedAdventureType = userTrack.getTrackingAdventure().getPrimaryAdventureType();

        // Clears icons from an earlier initUi so they are not added a second time when the view is
        // rebuilt.
        advTypesFlowLayout.removeAllViews();

        // Inflate them all, gray them out, and set green if the current one
        for (AdventureType advType : advTypes) {
            // Inflated with no parent, so its layout params are set explicitly below.
            View childView = getActivity().getLayoutInflater().inflate(R.layout.adv_type_icon_layout, null);
            // The tag carries the AdventureType for the click handler and for unselectAll.
            childView.setTag(advType);
            ImageView icon = childView.findViewById(R.id.advtype_icon);
            // Matches by id rather than by reference, so the preselected type lines up with its
            // list entry even when it is a different object.
            if (mSelectedAdventureType.getId() == advType.getId())
                icon.setImageResource(advType.getIconId());
            else
                icon.setImageResource(advType.getIconDarkGreyId());

            // Each icon gets one fifth of the container width, so five icons fit per row; for
            // example, a 300 px container gives 60 px icons.
            int width = ((int) getResources().getDimension(R.dimen.adv_type_container_width)) / 5;
            childView.setLayoutParams(new RelativeLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Greys every icon first and then colours only the tapped one, so exactly one
                    // icon shows as selected.
                    AdventureType advType = (AdventureType) view.getTag();
                    unselectAll();
                    ImageView icon = view.findViewById(R.id.advtype_icon);
                    icon.setImageResource(advType.getIconId());
                    mSelectedAdventureType = advType;
                    setAdvTypeTextHead();
                }
            });
            advTypesFlowLayout.addView(childView);
        }
        // Sets the header once after the loop, for the preselected type.
        setAdvTypeTextHead();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch(id) {
            case R.id.start_adv_btn:
                if(mSelectedAdventureType == null)
                    DialogHelper.createOk(getContext(), "You must select an adventure type to start", "Error");
                else {
                    // Without background location permission the handler requests it and returns,
                    // so the user must tap start again once it is granted.
                    if (!LocationGrantRequester.INSTANCE.hasBackgroundPermissions(getActivity())) {
                        LocationGrantRequester.INSTANCE.requestPermission(getActivity(), 35002, true);
                        return;
                    }
                    // In the same way, if location services are off the handler shows the turn-on
                    // dialog and stops here.
                    if (!LocationGrantRequester.INSTANCE.isLocationTurnedOn(getActivity())) {
                        LocationGrantRequester.INSTANCE.showTurnLocationOnDialog(getActivity());
                        return;
                    }

                    UserTrack userTrack = UserTrack.getInstance();
                    // Looks up the type in Realm by id and hands the result to the track;
                    // findFirst yields null when no row matches.
                    AdventureType primaryAdvType = AppRealm.getRealm().where(AdventureType.class)
                            .equalTo("id", mSelectedAdventureType.getId())
                            .findFirst();
                    userTrack.setTrackingAdventureType(primaryAdvType);

                    // Uses the track fragment's playTracking when the main activity has one, and
                    // otherwise starts the UserTrack directly.
                    if(getMainActivity() != null && getMainActivity().getTrackFragment() != null)
                        getMainActivity().getTrackFragment().playTracking();
                    else
                        userTrack.play();

                    AnalyticsManager.locationShared();

                    // A signed-in user goes on to RecordShareLocationFragment. Otherwise this
                    // fragment is popped and, only if the BLE device reports STATE_CONNECTED, the
                    // credit prompt activity is started for a result with style extra 1.
                    User cu = UserManager.getCurrentUser();
                    if (cu != null)
                        FragmentStack.setFragment(new RecordShareLocationFragment());
                    else {
                        FragmentStack.removeFragment();
                        if (BivyStickBleManager.INSTANCE.getBivyStickState() == BivyStickState.STATE_CONNECTED) {
                            FragmentActivity fa = getActivity();
                            if (fa != null) {
                                Intent intent = new Intent(fa, BivyStickCreditPromptActivity.class);
                                intent.putExtra("EXTRA_STYLE", 1);
                                fa.startActivityForResult(intent, LocationSettingsFragment.REQUEST_BIVYSTICK_TRACKING_SHARING);
                            } else {
                                FragmentStack.removeFragment();
                            }
                        }
                    }

                    // Marking success stops onDestroy from closing the tracking that was just
                    // started.
                    this.selectionSuccessful = true;
                }
                break;
            case R.id.not_sure_btn:
                // "Not sure" pops this fragment and closes tracking without setting a type.
                FragmentStack.removeFragment();
                getMainActivity().closeTracking();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bottom navigation stays hidden while the selector is shown; onDestroy shows it
        // again.
        if(getActivity() instanceof MainActivity)
            ((MainActivity)getActivity()).hideBottomNavigation();
        selectionSuccessful = false;

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_adv_type_selector, container, false);
        initUi(v);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving without a successful start, by back navigation or otherwise, closes tracking.
        if(!selectionSuccessful)
            getMainActivity().closeTracking();
        if(getActivity() instanceof MainActivity)
            ((MainActivity) getActivity()).showBottomNavigation();
    }
}

/*
 * Shows a map settings panel where the user picks one of four map display types and one of three
 * location modes. Each pick restyles its button group, saves the value through MapSettings and
 * tells an optional listener. onCreateView inflates the layout and has initUi bind the views and
 * register clicks. It then reads the saved values and replays them through updateMapTypeTo and
 * updateLocTypeTo so the panel opens showing them. onClick routes each tapped view id to one of
 * those two methods or to close. Both update methods reset every option in their group to inactive
 * before highlighting the chosen one.
 */
package com.syrolix.bivy.fragment.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syrolix.bivy.R;
import com.syrolix.bivy.fragment.BaseFragment;
import com.syrolix.bivy.helper.BivyNetworkManager;
import com.syrolix.bivy.helper.DialogHelper;
import com.syrolix.bivy.helper.SensorHelper;
import com.syrolix.bivy.helper.UiHelper;
import com.syrolix.bivy.map.MapSettings;
import com.syrolix.bivy.map.data.MapDisplayType;
import com.syrolix.bivy.map.data.MapLocateType;

public class MapSettingsFragment
		extends BaseFragment
		implements View.OnClickListener
{

    /**
     * Optional callback, null until setListener is called; both update methods check it before
     * notifying.
     */
    private MapSettingsListener mListener;

    private View mapTypeBtnSatellite;
    private View mapTypeBtnStandard;
    private View mapTypeBtnHybrid;
    private View mapTypeBtnTerrain;

    /**
     * Icon views that get restyled; taps are registered on the matching wrapper views below
     * instead.
     */
    private View mapMeDirectional;
    private View mapMeFollow;
    private View mapMeFixed;
    private View mapMeDirectionalClick;
    private View mapMeFollowClick;
    private View mapMeFixedClick;

    /**
     * Both close views lead to close(), so either one dismisses the panel.
     */
    private View closeBtn;
    private View closeBtnView;

    private View satBackground;
    private View standardBackground;
    private View hybridBackground;
    private View terrainBackground;

    private View hybridUnderline;
    private View satelliteUnderline;
    private View standardUnderline;
    private View terrainUnderline;
    private View midLineUi;

    private View directionalUnderline;
    private View followUnderline;
    private View fixedUnderline;

    /**
     * Starts as STANDARD but is overwritten with the saved value in onCreateView before any button
     * is styled.
     */
    private MapDisplayType mMapType = MapDisplayType.STANDARD;
    /**
     * Null until onCreateView reads the saved value.
     */
    private MapLocateType mLocateType;

    private void close()
    {
        UiHelper.removeThisFragment(this);
    }

    private void initOnClickListeners()
    {
        mapTypeBtnSatellite.setOnClickListener(this);
        mapTypeBtnHybrid.setOnClickListener(this);
        mapTypeBtnStandard.setOnClickListener(this);
        mapTypeBtnTerrain.setOnClickListener(this);

        mapMeDirectionalClick.setOnClickListener(this);
        mapMeFixedClick.setOnClickListener(this);
        mapMeFollowClick.setOnClickListener(this);

        closeBtn.setOnClickListener(this);
        closeBtnView.setOnClickListener(this);
    }

    /**
     * Must run before initOnClickListeners and before either reset method, since those dereference
     * every field bound here.
     */
    private void initViews(final View view)
    {
        mapTypeBtnSatellite = view.findViewById(R.id.map_type_btn_satellite);
        mapTypeBtnHybrid = view.findViewById(R.id.map_type_btn_hybrid);
        mapTypeBtnStandard = view.findViewById(R.id.map_type_btn_standard);
        mapTypeBtnTerrain = view.findViewById(R.id.map_type_btn_terrain);

        mapMeDirectional = view.findViewById(R.id.map_settings_directional_loc);
        mapMeFixed = view.findViewById(R.id.map_settings_fixed_loc);
        mapMeFollow = view.findViewById(R.id.map_settings_follow_loc);

        mapMeDirectionalClick = view.findViewById(R.id.map_settings_directional_loc_wrapper);
        mapMeFixedClick = view.findViewById(R.id.map_settings_fixed_loc_wrapper);
        mapMeFollowClick = view.findViewById(R.id.map_settings_follow_loc_wrapper);

        closeBtn = view.findViewById(R.id.close_btn);
        closeBtnView = view.findViewById(R.id.close_btn_view);

        satBackground = view.findViewById(R.id.map_type_satellite_background);
        standardBackground = view.findViewById(R.id.map_type_standard_background);
        terrainBackground = view.findViewById(R.id.map_type_terrain_background);
        hybridBackground = view.findViewById(R.id.map_type_hybrid_background);

        hybridUnderline = view.findViewById(R.id.map_type_hybrid_underline);
        satelliteUnderline = view.findViewById(R.id.map_type_satellite_underline);
        standardUnderline = view.findViewById(R.id.map_type_standard_underline);
        terrainUnderline = view.findViewById(R.id.map_type_terrain_underline);
        midLineUi = view.findViewById(R.id.map_type_mid_line_ui);

        fixedUnderline = view.findViewById(R.id.fixed_underline);
        followUnderline = view.findViewById(R.id.follow_underline);
        directionalUnderline = view.findViewById(R.id.directional_underline);
    }

    /**
     * The casts mean these three layout views must be ImageViews. Resets each icon to its off
     * drawable and hides every underline so that only the chosen mode is lit afterwards.
     */
    private void setAllLocTypesInactive()
    {
        ((ImageView) mapMeDirectional)
            .setBackground(ContextCompat.getDrawable(getContext(), R.drawable.directional_off));
        ((ImageView) mapMeFollow)
            .setBackground(ContextCompat.getDrawable(getContext(), R.drawable.fixed_off));
        ((ImageView) mapMeFixed)
            .setBackground(ContextCompat.getDrawable(getContext(), R.drawable.fixedoff_off));

        fixedUnderline.setVisibility(View.INVISIBLE);
        followUnderline.setVisibility(View.INVISIBLE);
        directionalUnderline.setVisibility(View.INVISIBLE);
    }

    /**
     * The casts mean the four map type buttons must be TextViews. The border drawables follow each
     * segment's position: satellite is left, standard and hybrid are middle, terrain is right.
     */
    private void setAllMapTypesInactive()
    {
        TextView satTxt = (TextView) mapTypeBtnSatellite;
        TextView hybridTxt = (TextView) mapTypeBtnHybrid;
        TextView standardTxt = (TextView) mapTypeBtnStandard;
        TextView terrainTxt = (TextView) mapTypeBtnTerrain;
        satTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.ui_text_light));
        hybridTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.ui_text_light));
        standardTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.ui_text_light));
        terrainTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.ui_text_light));

        hybridUnderline.setVisibility(View.INVISIBLE);
        satelliteUnderline.setVisibility(View.INVISIBLE);
        standardUnderline.setVisibility(View.INVISIBLE);
        terrainUnderline.setVisibility(View.INVISIBLE);

        midLineUi.setVisibility(View.VISIBLE);

        satBackground.setBackground(ContextCompat.getDrawable(getContext(),
            R.drawable.grey_border_left));
        standardBackground.setBackground(ContextCompat.getDrawable(getContext(),
            R.drawable.grey_border_mid));
        hybridBackground.setBackground(ContextCompat.getDrawable(getContext(),
            R.drawable.grey_border_mid));
        terrainBackground.setBackground(ContextCompat.getDrawable(getContext(),
            R.drawable.grey_border_right));
    }

    /**
     * Order is check, assign, restyle, persist, notify; the early return comes before the
     * assignment, so a refused choice changes nothing in the UI, storage or listener.
     */
    private void updateLocTypeTo(final MapLocateType locType)
    {
        // Directional mode needs a rotation vector sensor; without one a dialog explains it and
        // the previous mode stays highlighted.
        if (locType == MapLocateType.DIRECTIONAL
            && !SensorHelper.hasRotationVectorSensor(getActivity()))
        {
            DialogHelper
                .createOk(getActivity(), "Your device doesn't allow compass mode.", "Not supported");

            return;
        }

        mLocateType = locType;

        // Each case resets the group first, then turns on one icon and its underline.
        switch (locType)
        {
            case DIRECTIONAL:
                setAllLocTypesInactive();

                ((ImageView) mapMeDirectional)
                    .setBackground(ContextCompat.getDrawable(getContext(), R.drawable.directional_on));

                directionalUnderline.setVisibility(View.VISIBLE);
                break;
            case FIXED:
                setAllLocTypesInactive();

                ((ImageView) mapMeFixed)
                    .setBackground(ContextCompat.getDrawable(getContext(), R.drawable.fixedoff_on));

                fixedUnderline.setVisibility(View.VISIBLE);
                break;
            case FOLLOW:
                setAllLocTypesInactive();

                ((ImageView) mapMeFollow)
                    .setBackground(ContextCompat.getDrawable(getContext(), R.drawable.fixed_on));

                followUnderline.setVisibility(View.VISIBLE);
                break;
        }

        // Saved even when the value is unchanged; during onCreateView this writes back the value
        // that was just read.
        MapSettings.setMapLocateType(getActivity(), mLocateType);

        if (mListener != null)
        {
            mListener.locateTypeUpdated(mLocateType);
        }
    }

    private void updateMapTypeTo(final MapDisplayType mapType)
    {
        // The network check applies only when the type actually changes. With STANDARD current and
        // no network, tapping SATELLITE shows the dialog and returns, while tapping STANDARD goes
        // through and just restyles.
        if (mMapType != mapType && !BivyNetworkManager.INSTANCE.isNetworkAvailable())
        {
            DialogHelper.createNoInternetConnection(getContext());

            return;
        }

        mMapType = mapType;

        // Same pattern as the locate switch: reset all four, then darken the text, show the
        // underline and swap in the white border variant for the one chosen segment.
        switch (mapType)
        {
            case HYBRID:
                setAllMapTypesInactive();
                ((TextView) mapTypeBtnHybrid)
                    .setTextColor(ContextCompat.getColor(getContext(), R.color.ui_text_dark));

                hybridUnderline.setVisibility(View.VISIBLE);
                // Hybrid uses the middle white border, the same as standard, because both sit
                // between the left and right segments.
                hybridBackground.setBackground(ContextCompat.getDrawable(getContext(),
                    R.drawable.grey_border_white_mid));
                break;
            case SATELLITE:
                setAllMapTypesInactive();
                ((TextView) mapTypeBtnSatellite)
                    .setTextColor(ContextCompat.getColor(getContext(), R.color.ui_text_dark));

                satelliteUnderline.setVisibility(View.VISIBLE);
                satBackground.setBackground(ContextCompat.getDrawable(getContext(),
                    R.drawable.grey_border_white_left));
                break;
            case STANDARD:
                setAllMapTypesInactive();
                ((TextView) mapTypeBtnStandard)
                    .setTextColor(ContextCompat.getColor(getContext(), R.color.ui_text_dark));

                standardUnderline.setVisibility(View.VISIBLE);
                standardBackground.setBackground(ContextCompat.getDrawable(getContext(),
                    R.drawable.grey_border_white_mid));
                break;
            case TERRAIN:
                setAllMapTypesInactive();
                ((TextView) mapTypeBtnTerrain)
                    .setTextColor(ContextCompat.getColor(getContext(), R.color.ui_text_dark));

                terrainUnderline.setVisibility(View.VISIBLE);
                terrainBackground.setBackground(ContextCompat.getDrawable(getContext(),
                    R.drawable.grey_border_white_right));
                break;
        }

        MapSettings.setMapDisplayType(getActivity(), mMapType);

        if (mListener != null)
        {
            mListener.mapTypeUpdated(mMapType);
        }
    }

    /**
     * Returns the value restored from settings or last accepted, or null before onCreateView.
     */
    public MapLocateType getLocateType()
    {
        return mLocateType;
    }

    public MapDisplayType getMapType()
    {
        return mMapType;
    }

    /**
     * The parent's setup runs first, then views are bound, then listeners are attached, because
     * attaching needs the bound views.
     */
    @Override
    public void initUi(final View view)
    {
        super.initUi(view);

        initViews(view);
        initOnClickListeners();
    }

    @Override
    public void onClick(final View view)
    {
        // Location choices are matched on the wrapper ids, since only the wrappers have this class
        // as their click listener.
        switch (view.getId())
        {
            case R.id.map_type_btn_terrain:
                updateMapTypeTo(MapDisplayType.TERRAIN);
                break;
            case R.id.map_type_btn_hybrid:
                updateMapTypeTo(MapDisplayType.HYBRID);
                break;
            case R.id.map_type_btn_standard:
                updateMapTypeTo(MapDisplayType.STANDARD);
                break;
            case R.id.map_type_btn_satellite:
                updateMapTypeTo(MapDisplayType.SATELLITE);
                break;

            case R.id.map_settings_directional_loc_wrapper:
                updateLocTypeTo(MapLocateType.DIRECTIONAL);
                break;
            case R.id.map_settings_fixed_loc_wrapper:
                updateLocTypeTo(MapLocateType.FIXED);
                break;
            case R.id.map_settings_follow_loc_wrapper:
                updateLocTypeTo(MapLocateType.FOLLOW);
                break;

            case R.id.close_btn_view:
                close();
                break;
            case R.id.close_btn:
                close();
                break;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        final View view = inflater.inflate(R.layout.fragment_map_settings, container, false);

        initUi(view);

        // Restore the saved settings and reflect them in the UI
        mMapType = MapSettings.getMapDisplayType(getActivity());
        mLocateType = MapSettings.getMapLocateType(getActivity());

        // mMapType already equals the saved value here, so the network check in updateMapTypeTo is
        // skipped and the saved type is applied even offline.
        updateMapTypeTo(mMapType);
        // If the saved mode is DIRECTIONAL on a device without the sensor, the dialog appears as
        // the panel opens and no location icon is highlighted.
        updateLocTypeTo(mLocateType);

        return view;
    }

    /**
     * Passing null stops notifications. A listener set before onCreateView also receives the two
     * restore calls made there.
     */
    public void setListener(final MapSettingsFragment.MapSettingsListener listener)
    {
        mListener = listener;
    }

    /**
     * Called after a choice has been accepted and saved; refused choices produce no callback.
     */
    public interface MapSettingsListener
    {
        /**
         * Receives the mode after its icon has been restyled and the value saved.
         */
        void locateTypeUpdated(MapLocateType locateType);

        /**
         * Receives the display type after it has passed the network check and been saved.
         */
        void mapTypeUpdated(MapDisplayType mapType);
    }

}

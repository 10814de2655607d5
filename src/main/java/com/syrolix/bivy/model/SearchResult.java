/*
 * Row model for the search results list, holding an icon resource, a title, a details line and a
 * click handler. setAdventure and setKeywordEntity fill all four from an adventure, place or
 * route. The handler casts the given context to MainActivity when clicked, so that context must be
 * a MainActivity. For keyword results, a click while the search fragment reports the keyboard
 * visible goes to the fragment's childClicked instead of navigating.
 */
package com.syrolix.bivy.model;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.syrolix.bivy.activity.MainActivity;
import com.syrolix.bivy.fragment.map.MapController;
import com.syrolix.bivy.helper.Utils;

public class SearchResult {
    //Fields
    private int iconResource;
    private String details;
    private String titleName;
    private View.OnClickListener mOnClickListener;
    private static String TAG = "SearchResult";

    //Public Methods

    public String getDetails() {
        return this.details;
    }

    public int getIconResource() {
        return iconResource;
    }

    public View.OnClickListener getOnClickHandler() {
        return mOnClickListener;
    }

    public String getTitleName() {
        return this.titleName;
    }


    //Public Methods
    public void setAdventure(final Adventure adventure, final Context context) {
        // A null adventure leaves any earlier icon, title, details and handler in place.
        if (adventure == null) {
            return;
        }

        setIconResource(adventure.getLocatorImageResource());
        setTitleName(adventure.getName());
        // Details join the city and state with a comma and a space.
        setDetails(adventure.getCity() + ", " + adventure.getState());
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity activity = (MainActivity) context;
                activity.showAdventureDetail(adventure);
            }
        };
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setIconResource(int iconResource) {
        this.iconResource = iconResource;
    }

    public void setKeywordEntity(final KeywordSearchEntity keywordEntity, final Context context) {
        if (keywordEntity == null) {
            return;
        }

        // Only Adventure, Place and Route entities are handled; any other kind, or a null entity,
        // leaves all fields unchanged.
        Object entity = keywordEntity.getEntity();
        if (entity instanceof Adventure) {
            final Adventure adventure = (Adventure)entity;
            setIconResource(adventure.getLocatorImageResource());
            setTitleName(adventure.getName());
            setDetails(adventure.getCity() + ", " + adventure.getState());
            mOnClickListener = (view -> {
                MainActivity activity = (MainActivity) context;
                if (activity.getSearchFragment().isKeyboardVisible()) {
                    Log.d(TAG, "Keyboard visible: true");
                    activity.getSearchFragment().childClicked(view);
                } else {
                    Log.d(TAG, "Keyboard visible: false");
                    activity.showAdventureDetail(adventure);
                }
            });
        }
        else if (entity instanceof Place) {
            final Place place = (Place) entity;
            setIconResource(place.getLocatorImageResource());
            setTitleName(place.getName());
            // Places show a state looked up from their code rather than a city and state.
            setDetails(Utils.getStateFromCode(place.getCode()));
            mOnClickListener = (view -> {

                MainActivity activity = (MainActivity) context;
                if (activity.getSearchFragment().isKeyboardVisible()) {
                    Log.d(TAG, "Keyboard visible: true");
                    activity.getSearchFragment().childClicked(view);
                } else {
                    Log.d(TAG, "Keyboard visible: false");
                    // Closes and clears the search and opens the adventure finder, then moves the
                    // map to the place.
                    activity.collapseSearch();
                    activity.getSearchFragment().clearSearchText();
                    activity.findAnAdventure();

                    // A stored zoom of 0 counts as unset and becomes 10; any other value, such as
                    // 14, is used as it is.
                    int zoom = place.getZoom() == 0 ? 10 : place.getZoom();
                    // When no controller instance exists, the map move is skipped and only the
                    // search and finder changes happen.
                    if (MapController.INSTANCE.getControllerInstance() != null) {
                        MapController.INSTANCE.getControllerInstance().setLatLongZoom(place.getLatitude(), place.getLongitude(), zoom);
                    }
                }
            });
        }
        else if (entity instanceof Route) {
            final Route route = (Route)entity;
            setIconResource(route.getLocatorImageResource());
            setTitleName(route.getName());
            // Route details come from the adventure returned by getWallAdv, so that adventure must
            // not be null.
            setDetails(route.getWallAdv().getCity() + ", " + route.getWallAdv().getState());
            mOnClickListener = (view -> {
                MainActivity activity = (MainActivity) context;
                if (activity.getSearchFragment().isKeyboardVisible()) {
                    Log.d(TAG, "Keyboard visible: true");
                    activity.getSearchFragment().childClicked(view);
                } else {
                    Log.d(TAG, "Keyboard visible: false");
                    activity.showRouteDetail(route);
                }
            });
        }
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }
}

/*
 * Turns adventure types, route types and features into SelectItem rows with string ids and a
 * selected flag that starts false. Each converter treats a null list as empty and keeps input
 * order, except fromFeatures, which sorts by name ignoring case.
 */
package com.syrolix.bivy.model;

import com.syrolix.bivy.helper.adventure.AdventureSearchService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class SelectItem {

    //Fields
    public String id;
    public String name;
    public boolean selected;

    //Public Methods
    public static ArrayList<SelectItem> fromAdventureTypes(List<AdventureType> adventureTypes)
    {

        ArrayList<SelectItem> selectItems = new ArrayList<>();
        if (adventureTypes != null) {
            for (AdventureType at :adventureTypes) {
                SelectItem si = new SelectItem();
                // The type named "Climbing Routes" is shown as "Rock Climbing" and every other
                // name passes through unchanged; the id becomes its decimal string, so 12 becomes
                // "12".
                si.name = at.getName().equals("Climbing Routes")? "Rock Climbing" : at.getName();
                si.id = Long.toString(at.getId());
                selectItems.add(si);
            }
        }
        return selectItems;
    }

    public static ArrayList<SelectItem> fromAdventureTypesNoRoutes(List<AdventureType> adventureTypes)
    {

        ArrayList<SelectItem> selectItems = new ArrayList<>();
        if (adventureTypes != null) {
            for (AdventureType at : adventureTypes) {
                // Types that AdventureSearchService counts as route types are left out; otherwise
                // this matches fromAdventureTypes, including the rename.
                if (!AdventureSearchService.INSTANCE.isRouteType(at)) {
                    SelectItem si = new SelectItem();
                    si.name = at.getName().equals("Climbing Routes") ? "Rock Climbing" : at.getName();
                    si.id = Long.toString(at.getId());
                    selectItems.add(si);
                }
            }
        }
        return selectItems;
    }

    public static ArrayList<SelectItem> fromFeatures(List<Feature> features)
    {

        //Local Variables
        ArrayList<SelectItem> selectItems = new ArrayList<>();
        SelectItem si;

        if (features != null) {
            for (Feature feature : features) {
                si = new SelectItem();
                si.name = feature.getName();
                si.id   = Long.toString(feature.getId());
                selectItems.add(si);
            }
        }

        //Sort
        Collections.sort(selectItems, new Comparator<SelectItem>() {
            @Override
            public int compare(SelectItem  o1, SelectItem  o2) {
                return  o1.name.toLowerCase().compareTo(o2.name.toLowerCase());
            }
        });

        return selectItems;

    }

    public static ArrayList<SelectItem> fromRouteTypes(List<RouteType> routeTypes)
    {

        ArrayList<SelectItem> selectItems = new ArrayList<>();
        if (routeTypes != null) {
            for (RouteType rt : routeTypes) {
                SelectItem si = new SelectItem();
                si.name = rt.getName();
                si.id = Long.toString(rt.getId());
                selectItems.add(si);
            }
        }
        return selectItems;

    }

}

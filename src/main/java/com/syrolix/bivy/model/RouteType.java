/*
 * Realm-persisted route type with its display fields, plus a static lookup that loads every stored
 * route type whose id is in a list of id strings. The @Ignore lists are filled from JSON through
 * their serialized names, but Realm does not store them, so they are not kept in the database with
 * the other fields.
 */
package com.syrolix.bivy.model;

import com.google.gson.annotations.SerializedName;
import com.syrolix.bivy.app.AppRealm;

import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

public class RouteType extends RealmObject {

    //Fields
    @PrimaryKey private long id;
    private String icon;
    private String description;
    @SerializedName("diff_def") private boolean diffDef;
    @SerializedName("diff_suffix") private boolean diffSuffix;
    @Ignore @SerializedName("diff_levels") private ArrayList<String> diffLevels;
    @Ignore @SerializedName("diff_level_defs") private ArrayList<String> diffLevelDefs;
    @Ignore @SerializedName("diff_level_images") private ArrayList<String> diffLevelImages;
    @Ignore @SerializedName("diff_level_colors") private ArrayList<String> diffLevelColors;
    @Ignore @SerializedName("features") private ArrayList<Long> featureIds;
    private String name;
    private int sorting;


    //Public Methods
    public static List<RouteType> queryWithIds(ArrayList<String> ids)
    {

        //Begin
        RealmQuery<RouteType> query = AppRealm.getRealm().where(RouteType.class);
        // Wraps the id conditions in one group joined by or(), so ids ["3", "x", "7"] become (id
        // == 3 OR id == 7); ids must not be null, or the loop throws.
        query.beginGroup();
        boolean first = true;
        for (String id : ids)
        {

            try
            {

                // Parsing runs before or() and before the flag changes, so a non-numeric id throws
                // here and adds no stray or() to the query.
                Long value = Long.valueOf(id);

                // or() goes only between two conditions, so the first accepted id adds none.
                if (!first)
                {

                    query.or();

                }
                first = false;
                query.equalTo("id", value);

            }
            catch (Exception e)
            {

                // Ids that are not numbers are skipped

            }

        }
        query.endGroup();
        return query.findAll();

    }


    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getSorting() {
        return sorting;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSorting(int sorting) {
        this.sorting = sorting;
    }

}

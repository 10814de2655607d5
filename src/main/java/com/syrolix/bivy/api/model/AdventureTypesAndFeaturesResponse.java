/*
 * Bundles reference lists returned together: features, adventure types, their categories and route
 * types, plus the server time. Route types reuse the AdventureType class.
 */
package com.syrolix.bivy.api.model;

import com.syrolix.bivy.model.AdventureType;
import com.syrolix.bivy.model.AdventureTypeCategory;
import com.syrolix.bivy.model.Feature;

import java.util.List;

public class AdventureTypesAndFeaturesResponse {

    public List<Feature> features;
    public List<AdventureType> adv_types;
    public List<AdventureTypeCategory> adv_type_cats;
    public List<AdventureType> route_types;
    public long server_time;

}

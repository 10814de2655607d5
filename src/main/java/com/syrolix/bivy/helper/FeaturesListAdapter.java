package com.syrolix.bivy.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrolix.bivy.R;
import com.syrolix.bivy.model.Feature;

import java.util.ArrayList;

/**
 * Shows each Feature's name, with a checkmark visible only when it is selected.
 */
public class FeaturesListAdapter extends ArrayAdapter<Feature> {

    private ArrayList<Feature> mFeatures;

    public FeaturesListAdapter(Context context, int resource, ArrayList<Feature> features) {
        super(context, resource, features);
        this.mFeatures = features;
    }

    /**
     * Rows are recycled, so the checkmark is set to VISIBLE or GONE on every bind. For a null
     * feature the recycled row keeps its previous contents.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Get the data item for this position
        Feature feature = mFeatures.get(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.fragment_feature_item, null);
        }
        // Lookup view for data population
        if(feature != null) {
            TextView featureName = (TextView) convertView.findViewById(R.id.feature_name);

            featureName.setText(feature.getName());

            ImageView featureCheck = (ImageView) convertView.findViewById(R.id.feature_checkmark);

            if(feature.isSelected()) {
                featureCheck.setVisibility(View.VISIBLE);
            } else {
                featureCheck.setVisibility(View.GONE);
            }
        }
        // Return the completed view to render on screen
        return convertView;
    }
}

/*
 * Shows a text log of recorded location samples held by the DebugService singleton, each marked
 * good or bad and listed with its coordinates, altitude, accuracy, age and distance from the
 * previous sample. The activity registers as a listener in onCreate and unregisters in onDestroy.
 * Between those two points, each onUpdated callback rebuilds the whole text from the service's
 * current list.
 */
package com.syrolix.bivy.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.syrolix.bivy.R;
import com.syrolix.bivy.service.DebugLocation;
import com.syrolix.bivy.service.DebugService;

import java.util.List;

public class DebugLocationActivity extends AppCompatActivity
        implements DebugService.DebugServiceListener {

    private TextView mDebugText;

    ///////////////////////////////////////////////////////////////////////////
    // UI methods
    ///////////////////////////////////////////////////////////////////////////

    private void updateUi() {
        // The list is read fresh on every call and nothing is cached here, so the text reflects
        // whatever the service holds at the moment of the update.
        List<DebugLocation> debugLocations = DebugService.getInstance().getLocationData();
        StringBuilder sb = new StringBuilder();
        for (DebugLocation l : debugLocations) {
            // Both labels are eight characters wide, "(good)  " and "(bad)   ", so the numbers of
            // successive entries start in the same column.
            sb.append(l.badLocation ? "(bad)   " : "(good)  ")
            .append(String.format("%f, %f, %f m, horiz accuracy %f m, age %d ms, distance from prev %f \n\n",
                    l.location.getLatitude(),
                    l.location.getLongitude(),
                    l.location.getAltitude(),
                    l.location.getAccuracy(),
                    l.age,
                    l.distance));
        }

        // The text is replaced as a whole, so an empty list leaves the view blank.
        mDebugText.setText(sb.toString());
    }

    ///////////////////////////////////////////////////////////////////////////
    // Lifecycle
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_location);

        // This pairs with removeListener in onDestroy, so callbacks only arrive while this
        // activity exists.
        DebugService.getInstance().addListener(this);

        mDebugText = (TextView) findViewById(R.id.debug_text_view);
        // Fills the view from data the service already holds, without waiting for the next
        // onUpdated.
        updateUi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the service from calling updateUi on an activity that has been
        // destroyed.
        DebugService.getInstance().removeListener(this);
    }

    ///////////////////////////////////////////////////////////////////////////
    // DebugServiceListener
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onUpdated() {
        updateUi();
    }
}

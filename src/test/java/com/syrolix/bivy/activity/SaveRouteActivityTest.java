package com.syrolix.bivy.activity;

import static com.syrolix.bivy.activity.AdventureSteps.dialogMessage;
import static com.syrolix.bivy.activity.AdventureSteps.phone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import com.syrolix.bivy.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SaveRouteActivityTest {

  @Test
  public void routeMissingItsNameDescriptionOrTypeIsRefused() throws Exception {
    phone();
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveRouteActivity.class)
        .putExtra(SaveRouteActivity.EXTRA_ADVENTURE_ID, 2002L);
    SaveRouteActivity save = Robolectric.buildActivity(SaveRouteActivity.class, intent).setup().get();

    save.findViewById(R.id.button_save).performClick();
    assertEquals(save.getString(R.string.route_name_required), dialogMessage());
    ShadowDialog.getLatestDialog().dismiss();
    ((EditText) save.findViewById(R.id.edit_name)).setText("Slab Traverse");
    save.findViewById(R.id.button_save).performClick();
    assertEquals(save.getString(R.string.route_description_required), dialogMessage());
    ShadowDialog.getLatestDialog().dismiss();
    ((EditText) save.findViewById(R.id.edit_description)).setText("Friction moves across the lower slab.");
    save.findViewById(R.id.button_save).performClick();
    assertEquals(save.getString(R.string.route_type_required), dialogMessage());
    assertFalse(save.isFinishing());
  }
}

/*
 * Dialog button handler that backs out of the save-adventure screen: it reports a canceled result
 * to the caller and then finishes the activity.
 */
package com.syrolix.bivy.activity;

import android.app.Activity;
import android.content.DialogInterface;

public final class SaveAdventureCancelListener implements android.content.DialogInterface.OnClickListener {
	public final SaveAdventureActivity owner;

	public SaveAdventureCancelListener(SaveAdventureActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The result is set before finish so that the calling activity receives RESULT_CANCELED in
		// its onActivityResult.
		owner.setResult(Activity.RESULT_CANCELED);
		owner.finish();
	}
}

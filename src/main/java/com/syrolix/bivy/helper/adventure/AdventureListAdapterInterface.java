/*
 * Exposes an adventure list adapter's mode flags, profile type and adventure list, together with
 * its refresh and context methods.
 */
package com.syrolix.bivy.helper.adventure;

import android.content.Context;

import com.syrolix.bivy.model.Adventure;

import java.util.List;

public interface AdventureListAdapterInterface {
    boolean getDownloaded();
    boolean getCompleted();
    String getProfileType();
    boolean getRecorded();
    List<Adventure> getAdventures();

    void notifyDataSetChanged();
    Context getContext();
}

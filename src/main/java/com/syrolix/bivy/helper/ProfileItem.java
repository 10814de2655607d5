/*
 * A profile item fills in a header TextView given by the caller.
 */
package com.syrolix.bivy.helper;

import android.widget.TextView;

public interface ProfileItem {
    void setHeaderText(TextView header);
}

/*
 * A one-method callback type for launching an Intent together with an integer request code.
 */
package com.syrolix.bivy.helper;

import android.content.Intent;

public interface ActivityResultStarter {
    void startActivityForResult(Intent intent, int requestCode);
}

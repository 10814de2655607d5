/*
 * Base menu entry holding a title, an icon resource, a display type and an optional click
 * listener.
 */
package com.syrolix.bivy.profile.model

import android.view.View

open class ProfileMenuItem(
        val title: String,
        val iconId: Int,
        val itemType: ProfileMenuItemType,
        val clickListener: View.OnClickListener?,
        val hasNotification: Boolean = false
)

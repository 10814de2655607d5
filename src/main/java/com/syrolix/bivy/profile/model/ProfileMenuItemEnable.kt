/*
 * Menu entry with separate icons for its enabled and disabled states; its type is always
 * ENABLE_ITEM and it has no notification.
 */
package com.syrolix.bivy.profile.model

import android.view.View

class ProfileMenuItemEnable(
        title: String,
        iconIdEnabled: Int,
        val iconIdDisabled: Int,
        var isEnabled: Boolean = true,
        clickListener: View.OnClickListener
) : ProfileMenuItem(
        title,
        iconIdEnabled,
        ProfileMenuItemType.ENABLE_ITEM,
        clickListener,
        false
)

/*
 * Kinds of menu entries; each value is used as the RecyclerView view type.
 */
package com.syrolix.bivy.profile.model

enum class ProfileMenuItemType(val value: Int) {
    DEFAULT_ITEM(0),
    GROUP_ITEM(1),
    CHILD_ITEM(2),
    HEADER_ITEM(3),
    ENABLE_ITEM(4)
}

/*
 * Tells subscribers which refresh or message follows each dialog step.
 */
package com.syrolix.bivy.fragment.adventuredetail

enum class DialogStatus {
    UPDATE_UI, UPDATE_ICONS, CLAIM_MESSAGE
}

/*
 * Pairs a dialog's optional string value with its DialogStatus.
 */
package com.syrolix.bivy.fragment.adventuredetail

data class AdventureDialogResponse(val value: String?, val status: DialogStatus)

/*
 * Holds one registered device record as mutable properties, each with a default, so an instance
 * can be created with no arguments, filled in field by field, or subclassed.
 */
package com.syrolix.bivy.api.model

open class RegisteredBivyStick {
    var id: String = ""
    var network: Int = 0
    var autoRenew: Boolean = false
    var firmwareVersion: String = ""
    var firmwareFile: String = ""
    var sosValid: Boolean = false
    /**
     * Nullable with an empty-string default, unlike the plain String fields, so readers must
     * handle null.
     */
    var expDate: String? = ""
    var customerVersion: Int = 0
    var checkInTargets: List<String>? = null
    var state: Int = 0
    var checkInMessage: String = ""
    var credits: Int = 0
    var mailboxChecks: Int = 0
    var weatherBasic: Int = 0
    var weatherPremium: Int = 0
    var planCategory: Long = 0
    var phoneNumber: String? = ""
    var groupSizeLimit: Int = 0
    var incoming: Int = 0
    var locations: Int = 0
    var outgoing: Int = 0
    var groupFreeTrialAvailable: Boolean = false
}

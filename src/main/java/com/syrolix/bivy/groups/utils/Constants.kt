/*
 * Holds the search tab titles, a page count of three, and the JSON key names that ConstantsUtils
 * uses to build group request maps.
 */
package com.syrolix.bivy.groups.utils

class Constants {

    companion object {
        // group search tabs
        const val MY_GROUPS_TITLE : String = "MY GROUPS"
        const val ALL_GROUPS_TITLE : String = "ALL GROUPS"
        const val CURRENT_GROUPS_TITLE : String = "CURRENT"

        // general info
        const val NUMBER_OF_PAGES : Int = 3

        const val OPERATION = "operation"
        const val ID = "id"
        const val SESSION_KEY = "sessionKey"
    }
}

/*
 * Builds string maps used as group request parameters, keyed by the names defined in Constants.
 */
package com.syrolix.bivy.groups.utils

class ConstantsUtils {

    companion object {
        val getGroupSearchDataJson: Map<String, String> = mapOf("operation" to "getGroupSearchData")

        /**
         * Every value must be a string, so the id is converted; getGroupJson("k", 5) gives
         * sessionKey k, operation getGroup and id "5".
         */
        fun getGroupJson(sessionKey: String, groupId: Long): Map<String, String> {
            val getGroup = mutableMapOf<String, String>()
            getGroup[Constants.SESSION_KEY] = sessionKey
            getGroup[Constants.OPERATION] = "getGroup"
            getGroup[Constants.ID] = groupId.toString()

            return getGroup
        }
    }
}

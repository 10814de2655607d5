package com.syrolix.bivy.api

/**
 * Sent as the value of PARAM_PLATFORM.
 */
const val PLATFORM = "android"
/**
 * The string values, not the Kotlin names, are the keys placed in request maps, so renaming a
 * value changes what is sent.
 */
const val PARAM_OPERATION = "operation";
const val PARAM_USER_ID = "userId";
const val PARAM_EMAIL = "email";
const val PARAM_PASSWORD = "password";
const val PARAM_LAT = "lat";
const val PARAM_LNG = "lng";
const val PARAM_BIVYSTICK_ID = "bivystickId";
const val PARAM_PLATFORM = "platform";
const val PARAM_SESSION_KEY = "sessionKey";
const val PARAM_CHECK_IN_TARGETS = "checkInTargets";
const val PARAM_CHECK_IN_MESSAGE = "checkInMessage"
const val PARAM_ANDROID_VERSION = "androidVersion";
const val PARAM_TYPE = "type";

/**
 * Operation names are sent under PARAM_OPERATION.
 */
const val OPERATION_PARAMETER = "operationParameter";
const val OPERATION_ADD_FRIEND = "addFriend";
const val OPERATION_REMOVE_FRIEND = "removeFriend";
const val OPERATION_REGISTER_APP = "registerApp";
/**
 * The value is "register", not the constant's name.
 */
const val OPERATION_REGISTER_BIVYSTICK = "register";
const val OPERATION_LOGIN = "login";
const val OPERATION_GET_USER_BINARY = "getUserBinary";
const val OPERATION_GET_USER_LOCATIONS = "getUserLocations";
const val OPERATION_UPDATE_LOCATION = "updateLocation";
/**
 * The value is "requestResetPassword".
 */
const val OPERATION_RESET_PASSWORD = "requestResetPassword";
const val OPERATION_SEND_MESSAGE = "sendMessage";
const val OPERATION_ADD_BOOKMARK = "addBookmark";
const val OPERATION_REMOVE_BOOKMARK = "removeBookmark";
const val OPERATION_ADD_CLAIMED_ROUTE = "addClaimedRoute";
const val OPERATION_REMOVE_CLAIMED_ROUTE = "removeClaimedRoute";
const val OPERATION_ADD_CLAIMED_ADVENTURE = "addClaimedAdventure";
const val OPERATION_REMOVE_CLAIMED_ADVENTURE = "removeClaimedAdventure";
const val OPERATION_ADD_CONFIRMED_ADVENTURE = "addConfirmedAdventure";
const val OPERATION_UPDATE_USER = "updateUser";
const val OPERATION_SET_CHECK_IN = "setCheckIn";
const val OPERATION_DELETE_TRACK = "deleteTrack";
const val OPERATION_GET_SHARE_URL = "getShareURL";
const val OPERATION_GET_USER_SEARCH_DATA = "getUserSearchData";
/**
 * The value is "updatePrivacy".
 */
const val OPERATION_UPDATE_USER_PRIVACY = "updatePrivacy";
const val OPERATION_ENABLE_FREE_GROUP_TRIAL = "enableFreeGroupTrial";

/*
 * Builds outbound Bivy Stick payloads and routes inbound ones to storage and listeners. Each
 * create method fills a ByteBuffer sized for its fixed layout, little-endian, in this order: type
 * byte, usually a 4-byte Unix time, then fields, with text last. The method returns the bytes in
 * an OutboundMessage along with the type code. handleInboundMessageData switches on the first byte
 * and reads fields at fixed offsets. Text is clamped into capped buffers by putBounded before the
 * matching handle method stores it through a fresh Realm and notifies BivyStickListeners. Weather
 * packets go through shared buffers and AppSettings flags, which let two premium halves arriving
 * in either order be joined and decoded once.
 */
package com.syrolix.bivy.bluetooth.messages

import android.content.Context
import android.util.Base64
import android.util.Log
import com.google.android.gms.maps.model.LatLng
import com.syrolix.bivy.app.AppRealm
import com.syrolix.bivy.app.AppSettings
import com.syrolix.bivy.bluetooth.BivyStickBleManager
import com.syrolix.bivy.bluetooth.BivyStickListeners
import com.syrolix.bivy.bluetooth.BivyStickState
import com.syrolix.bivy.bluetooth.OutboundMessage
import com.syrolix.bivy.bluetooth.Transform
import com.syrolix.bivy.bluetooth.bivystickv1.modemlistener.BivyStickModemManager
import com.syrolix.bivy.bluetooth.bivystickv1.modemlistener.ModemMode
import com.syrolix.bivy.bluetooth.managers.BivyStickMessageManager
import com.syrolix.bivy.bluetooth.managers.BivyStickSosManager
import com.syrolix.bivy.bluetooth.managers.CreditUseType
import com.syrolix.bivy.bluetooth.managers.MSG_ID_SOS_CANCEL_RECEIVE
import com.syrolix.bivy.bluetooth.managers.MSG_ID_SOS_INITIATED
import com.syrolix.bivy.bluetooth.managers.location.BivyStickLocationData
import com.syrolix.bivy.gog.GroupManager
import com.syrolix.bivy.helper.RealmHelper
import com.syrolix.bivy.helper.WeatherManager
import com.syrolix.bivy.helper.user.UserManager
import com.syrolix.bivy.model.Message
import com.syrolix.bivy.model.User
import com.syrolix.bivy.model.WeatherStickPacket
import com.syrolix.bivy.track.LocationManager
import io.realm.Realm
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.Arrays
import java.util.Date
import java.util.UUID
import splitties.init.appCtx

/**
 * Ack type codes. createSOSAcknowledgment writes whatever ackType it is given as its last byte.
 */
const val SOS_ACK_TYPE_RECEIVED: Byte = 1
const val SOS_ACK_TYPE_SEEN: Byte = 2

/**
 * Message type codes, each sent or read as the first byte of a payload. The negative literals are
 * the unsigned bytes 0x80 and up. For example, -128 is 0x80 and -98 is 0x9E.
 */
const val MESSAGE_TYPE_TEXT_RECEIVE: Byte = 1
const val MESSAGE_TYPE_FREE_LOCATION: Byte = 2
const val MESSAGE_TYPE_PAID_LOCATION: Byte = 3
const val MESSAGE_TYPE_FREE_MAILBOX: Byte = 17
const val MESSAGE_TYPE_PAID_MAILBOX: Byte = 18
const val MESSAGE_TYPE_EMAIL_RECEIVED: Byte = 20
const val MESSAGE_TYPE_USERID_SEND: Byte = -101 // 0x9B
const val MESSAGE_TYPE_USERID_WITH_LOC_SEND: Byte = -100 // 0x9C
const val MESSAGETYPE_STR_TEXT_SEND : Byte = -99
const val MESSAGETYPE_STR_TEXT_WITH_LOC_SEND : Byte = -98
const val MESSAGE_TYPE_SOS_CANCEL_SEND: Byte = -104 // 0x98
const val MESSAGE_TYPE_OUT_OF_SERVICE: Byte = -103 // 0x99
const val MESSAGE_TYPE_SOS_CANCEL_RECEIVE: Byte = 16
const val MESSAGE_TYPE_SOS_INITIATED: Byte = 11
const val MESSAGE_TYPE_SOS_LOCATION: Byte = 12
const val MESSAGE_TYPE_TEXT_SEND: Byte = -128
const val MESSAGE_TYPE_EMAIL_SEND: Byte = -127
const val MESSAGE_TYPE_TEXT_WITH_LOC_SEND: Byte = -126
const val MESSAGE_TYPE_EMAIL_WITH_LOC_SEND: Byte = -125
const val MESSAGE_TYPE_GROUP_SEND: Byte = -122
const val MESSAGE_TYPE_API_TEXT_SEND: Byte = -121
const val MESSAGE_TYPE_SET_CHECKIN_MSG: Byte = 23
const val MESSAGE_TYPE_ADD_CHECKIN_TARGETS: Byte = 24
const val MESSAGE_TYPE_REMOVE_CHECKIN_TARGETS: Byte = 25
const val MESSAGE_TYPE_TRACKING: Byte = 26
const val MESSAGE_TYPE_REGISTER_DEVICE: Byte = 27 // 0x1B
/**
 * Each _NEW code shares a branch in handleInboundMessageData with its older code: 1 with 65, 20
 * with 66, and 11 with 71.
 */
const val MESSAGE_TYPE_TEXT_RECEIVE_NEW: Byte = 65
const val MESSAGE_TYPE_EMAIL_RECEIVED_NEW: Byte = 66
const val MESSAGE_TYPE_GROUP_CREATED: Byte = 81
const val MESSAGE_TYPE_GROUP_INVITE: Byte = 82
const val MESSAGE_TYPE_GROUP_JOIN: Byte = 83
const val MESSAGE_TYPE_GROUP_MEMBERSTATE: Byte = 84
const val MESSAGE_TYPE_GROUP_LEAVE: Byte = 85
const val MESSAGE_TYPE_GROUP_ADD_MEMBERS: Byte = 86
const val MESSAGE_TYPE_GROUP_LOCATIONS: Byte = 87
const val MESSAGE_TYPE_GROUP_RECEIVE: Byte = 88
const val MESSAGE_TYPE_GROUP_WAYPOINT: Byte = 89
const val MESSAGE_TYPE_SOS_INITIATE: Byte = -106
const val MESSAGE_TYPE_SOS_TEXT_SEND: Byte = -105
const val MESSAGE_TYPE_SOS_INITIATED_NEW: Byte = 71
const val MESSAGE_TYPE_SOS_TEXT_RECEIVE_NEW: Byte = 72
const val MESSAGE_TYPE_SOS_TEXT_ACK: Byte = 73
const val MESSAGE_TYPE_JOIN_FAILED: Byte = 95
const val MESSAGE_TYPE_JOINED_GROUP: Byte = 96
const val MESSAGE_TYPE_APP_CHECKIN: Byte = 67
const val MESSAGE_TYPE_API_TEXT_RECEIVE: Byte = 68
const val MESSAGE_TYPE_USERID_RECEIVE: Byte = 74

/**
 * createSendWeatherMessage sends codes 5 and 6. Codes 7, 8 and 9 are the replies that
 * handleInboundMessageData parses.
 */
const val MESSAGE_TYPE_GROUP_CREATE: Byte = 80
const val MESSAGE_TYPE_WEATHER_REQUEST_BASIC: Byte = 5
const val MESSAGE_TYPE_WEATHER_REQUEST_PREMIUM: Byte = 6
const val MESSAGE_TYPE_WEATHER_STANDARD: Byte = 7
const val MESSAGE_TYPE_WEATHER_PREMIUM_PART1: Byte = 8
const val MESSAGE_TYPE_WEATHER_PREMIUM_PART2: Byte = 9

/**
 * Singleton. Its mutable state is the three weather byte buffers below, plus the weather part
 * flags and ids it keeps in AppSettings.
 */
object BivyStickMessageHandler {
    //region Class Attributes
    private val TAG = BivyStickMessageHandler::class.java.simpleName

    /**
     * Weather payload sizes, counted after the type byte. The first 4 bytes of each payload are
     * the time. The two premium halves together are 131 + 132 = 263 bytes, which fits the 264-byte
     * buffer that handleWeatherResponse joins them in.
     */
    private const val WEATHER_PREMIUM_PART1_SIZE = 131
    private const val WEATHER_PREMIUM_PART2_SIZE = 132
    private const val WEATHER_STANDARD_SIZE = 83

    /**
     * AppSettings keys under which the random id of the latest packet for each premium half is
     * stored.
     */
    private val WEATHER_PART_ONE_ID = "WEATHER_PART_ONE_ID"
    private val WEATHER_PART_TWO_ID = "WEATHER_PART_TWO_ID"
    /**
     * Each value is used twice: as the AppSettings boolean key marking that this half has arrived,
     * and as the suffix of the stored packet id. The later contains(WEATHER_PART_TWO) test reads
     * that suffix to learn which half was stored.
     */
    private var WEATHER_PART_ONE = "part_1"
    private var WEATHER_PART_TWO = "part_2"

    /**
     * Reused for every packet of their kind. put writes from the current position, so each buffer
     * is cleared after use to let the next packet start at index 0.
     */
    private val weatherPremiumPart1 = ByteBuffer.allocate(WEATHER_PREMIUM_PART1_SIZE)
    private val weatherPremiumPart2 = ByteBuffer.allocate(WEATHER_PREMIUM_PART2_SIZE)
    private val standardWeatherByteBuffer = ByteBuffer.allocate(WEATHER_STANDARD_SIZE)

    /**
     * Byte order affects only multi-byte gets and puts on these buffers. It is set once here, when
     * the object is first touched.
     */
    init {
        Log.d(TAG, "LITTLE ENDIAN")
        standardWeatherByteBuffer.order(ByteOrder.LITTLE_ENDIAN)
        weatherPremiumPart1.order(ByteOrder.LITTLE_ENDIAN)
        weatherPremiumPart2.order(ByteOrder.LITTLE_ENDIAN)
    }

    //endregion Class Attributes

    //region Outbound Messages
    private fun getByteArraySizeFromList(stringList: List<String>): Int {
        // Counts UTF-8 bytes, not characters, because toByteArray defaults to UTF-8. For example,
        // ["é", "ab"] gives 2 + 2 = 4.
        var size = 0
        for (s in stringList) {
            size += s.toByteArray().size
        }
        return size
    }

    private fun getCurrentTime(): Int {
        // Milliseconds since the epoch, divided down to seconds and narrowed to a 32-bit Int to
        // fill the 4-byte time field used by most layouts here.
        return (Date().time / 1000).toInt()
    }

    /**
     * Layout, 13 bytes: type, time, latitude float, longitude float.
     */
    fun createAppInitiatedCheckInMessage(realm: Realm?, locationData: BivyStickLocationData): OutboundMessage {
        val location = locationData.location
        var latitude = 0f
        var longitude = 0f
        // When no location is available, both coordinates go out as 0.0.
        if (location != null) {
            latitude = locationData.location.latitude.toFloat()
            longitude = locationData.location.longitude.toFloat()
        }

        var message = OutboundMessage()
        var size = 13
        var data = ByteBuffer.allocate(size)
        data.order(ByteOrder.LITTLE_ENDIAN)

        message.messageType = MESSAGE_TYPE_APP_CHECKIN

        data.put(message.messageType!!)

        // unix time
        data.putInt(getCurrentTime())

        // latitude
        data.putFloat(latitude)

        //longitude
        data.putFloat(longitude)

        message.data = data.array()
        return message
    }

    /**
     * Layout: type, a target count byte, then each target as a length byte followed by its UTF-8
     * bytes. For example, ["ab", "xyz"] gives the count 2, then 2 'a' 'b' 3 'x' 'y' 'z'. Counts or
     * lengths above 255 keep only their low 8 bits.
     */
    fun createCheckInAddTargets(targets: List<String>): OutboundMessage {
        // 2 + list size + sum target length
        var size = 2 + targets.size + getByteArraySizeFromList(targets)

        // Staging buffer sized for the length bytes plus the target bytes, then copied whole into
        // dataFinal after the type and count.
        var data = ByteBuffer.allocate(getByteArraySizeFromList(targets) + targets.size)
        data.order(ByteOrder.LITTLE_ENDIAN)
        for (target in targets) {
            // target length
            data.put(target.toByteArray().size.toByte())
            // target value
            val bytes = target.toByteArray()
            data.put(bytes)
        }

        var message = OutboundMessage()
        // Allocated from size, which the comment above explains, so the header and staging bytes
        // are laid in from index 0.
        var dataFinal = ByteBuffer.allocate(size)
        dataFinal.order(ByteOrder.LITTLE_ENDIAN)

        message.messageType = MESSAGE_TYPE_ADD_CHECKIN_TARGETS

        // message type
        dataFinal.put(message.messageType!!)

        //size list
        dataFinal.put(targets.size.toByte())


        // data
        dataFinal.put(data.array())

        message.data = dataFinal.array()

        return message
    }

    /**
     * Encoded the same way as createCheckInAddTargets. Only the type code differs.
     */
    fun createCheckInRemoveTargets(targets: List<String>): OutboundMessage {
        // 2 + list size + sum target length
        var size = 2 + targets.size + getByteArraySizeFromList(targets)

        var data = ByteBuffer.allocate(getByteArraySizeFromList(targets) + targets.size)
        data.order(ByteOrder.LITTLE_ENDIAN)

        for (target in targets) {
            // target length
            data.put(target.toByteArray().size.toByte())
            // target value
            val bytes = target.toByteArray()
            data.put(bytes)
        }

        var message = OutboundMessage()
        var dataFinal = ByteBuffer.allocate(size)
        dataFinal.order(ByteOrder.LITTLE_ENDIAN)

        message.messageType = MESSAGE_TYPE_REMOVE_CHECKIN_TARGETS

        // message type
        dataFinal.put(message.messageType!!)

        //size list
        dataFinal.put(targets.size.toByte())


        // data
        dataFinal.put(data.array())

        message.data = dataFinal.array()

        return message
    }

    /**
     * Layout: type, time, then the fixed text, with no location and no length byte. The text is 21
     * bytes, so the payload is 5 + 21 = 26.
     */
    fun createCloseSOS(): OutboundMessage {
        val messageText = "Please Cancel the SOS"
        var message = OutboundMessage()
        val size = 5 + messageText.toByteArray().size

        var data = ByteBuffer.allocate(size)
        data.order(ByteOrder.LITTLE_ENDIAN)

        message.messageType = MESSAGE_TYPE_SOS_CANCEL_SEND

        data.put(message.messageType!!)

        // unix time
        data.putInt(getCurrentTime())

        // Text message
        data.put(messageText.toByteArray())

        message.data = data.array()
        return message
    }

    /**
     * Layout, 14 bytes: type, time, latitude, longitude, then one sharing byte.
     */
    fun createFreeLocation(realm: Realm?, locationData: BivyStickLocationData): OutboundMessage {
        val latitude = locationData.location.latitude.toFloat()
        val longitude = locationData.location.longitude.toFloat()

        // Default is members
        var sharingLocation = 2.toByte()
        var user = UserManager.getCurrentUser(realm)
        if(user?.sharingLocationEnum != null) {
            when(user.sharingLocationEnum) {
                User.SharingLocation.friends -> {
                    sharingLocation = 1.toByte()
                }
                User.SharingLocation.members -> {
                    sharingLocation = 2.toByte()
                }
                User.SharingLocation.none -> { sharingLocation = 0.toByte() }
            }
        }

        var message = OutboundMessage()
        var size = 14
        var data = ByteBuffer.allocate(size)
        data.order(ByteOrder.LITTLE_ENDIAN)

        message.messageType = MESSAGE_TYPE_FREE_LOCATION

        data.put(message.messageType!!)

        // unix time
        data.putInt(getCurrentTime())

        // latitude
        data.putFloat(latitude)

        //longitude
        data.putFloat(longitude)

        // targets
        data.put(sharingLocation)

        message.data = data.array()
        return message
    }

    /**
     * Same 14-byte layout and sharing mapping as createFreeLocation, under the FREE_MAILBOX code.
     */
    fun createFreeMailboxCheck(realm: Realm, locationData: BivyStickLocationData): OutboundMessage {
        val latitude = locationData.location.latitude.toFloat()
        val longitude = locationData.location.longitude.toFloat()

        // Default is members
        var sharingLocation = 2.toByte()
        var user = UserManager.getCurrentUser(realm)
        if(user?.sharingLocationEnum != null) {
            when(user.sharingLocationEnum) {
                User.SharingLocation.friends -> {
                    sharingLocation = 1.toByte()
                }
                User.SharingLocation.members -> {
                    sharingLocation = 2.toByte()
                }
                User.SharingLocation.none -> { sharingLocation = 0.toByte() }
            }
        }

        var message = OutboundMessage()
        var size = 14
        var data = ByteBuffer.allocate(size)
        data.order(ByteOrder.LITTLE_ENDIAN)

        message.messageType = MESSAGE_TYPE_FREE_MAILBOX

        data.put(message.messageType!!)

        // unix time
        data.putInt(getCurrentTime())

        // latitude
        data.putFloat(latitude)

        //longitude
        data.putFloat(longitude)

        // targets
        data.put(sharingLocation)

        message.data = data.array()
        return message
    }

    /**
     * Layout: type, time, latitude, longitude, then the fixed 11-byte text, for 13 + 11 = 24
     * bytes.
     */
    fun createInitiateSOS(): OutboundMessage {
        // The position comes from LocationManager at send time, not from the caller. A null result
        // is sent as 0.0, 0.0 below.
        val currentLocation = LocationManager.getInstance().getCurrentLocation(null)
        val messageText = "I need help"
        var message = OutboundMessage()
        val size = 13 + messageText.toByteArray().size

        var data = ByteBuffer.allocate(size)
        data.order(ByteOrder.LITTLE_ENDIAN)

        message.messageType = MESSAGE_TYPE_SOS_INITIATE

        data.put(message.messageType!!)

        // unix time
        data.putInt(getCurrentTime())

        //latitude and longitude
        if (currentLocation != null) {
            data.putFloat(currentLocation.latitude.toFloat())
            data.putFloat(currentLocation.longitude.toFloat())
        } else {
            data.putFloat(0.0f)
            data.putFloat(0.0f)
        }

        // Text message
        data.put(messageText.toByteArray())

        message.data = data.array()
        return message
    }

    /**
     * Same layout and sharing mapping as createFreeLocation, under the PAID_LOCATION code.
     */
    fun createLocation(realm: Realm?, locationData: BivyStickLocationData): OutboundMessage {
        val latitude = locationData.location.latitude.toFloat()
        val longitude = locationData.location.longitude.toFloat()

        // Default is members
        var sharingLocation = 2.toByte()
        var user = UserManager.getCurrentUser(realm)
        if(user?.sharingLocationEnum != null) {
            when(user.sharingLocationEnum) {
                User.SharingLocation.friends -> {
                    sharingLocation = 1.toByte()
                }
                User.SharingLocation.members -> {
                    sharingLocation = 2.toByte()
                }
                User.SharingLocation.none -> { sharingLocation = 0.toByte() }
            }
        }

        var message = OutboundMessage()
        var size = 14
        var data = ByteBuffer.allocate(size)
        data.order(ByteOrder.LITTLE_ENDIAN)

        message.messageType = MESSAGE_TYPE_PAID_LOCATION

        data.put(message.messageType!!)

        // unix time
        data.putInt(getCurrentTime())

        // latitude
        data.putFloat(latitude)

        //longitude
        data.putFloat(longitude)

        // targets
        data.put(sharingLocation)

        message.data = data.array()
        return message
    }

    /**
     * Unlike the other location builders, the sharing byte defaults to 0 here. A missing user or a
     * null setting therefore sends 0, not 2.
     */
    fun createMailboxCheck(realm: Realm, locationData: BivyStickLocationData): OutboundMessage {
        val latitude = locationData.location.latitude.toFloat()
        val longitude = locationData.location.longitude.toFloat()

        // Default none
        var sharingLocation = 0.toByte()
        var user = UserManager.getCurrentUser(realm)
        if(user?.sharingLocationEnum != null) {
            when(user.sharingLocationEnum) {
                User.SharingLocation.friends -> {
                    sharingLocation = 1.toByte()
                }
                User.SharingLocation.members -> {
                    sharingLocation = 2.toByte()
                }
                User.SharingLocation.none -> { } // keeps the default
            }
        }

        var message = OutboundMessage()
        var size = 14
        var data = ByteBuffer.allocate(size)
        data.order(ByteOrder.LITTLE_ENDIAN)

        message.messageType = MESSAGE_TYPE_PAID_MAILBOX

        data.put(message.messageType!!)

        // unix time
        data.putInt(getCurrentTime())

        // latitude
        data.putFloat(latitude)

        //longitude
        data.putFloat(longitude)

        // targets
        data.put(sharingLocation)

        message.data = data.array()
        return message
    }

    /**
     *
     * MESSAGE GROUP COMMANDS
     *
     */
    fun createMessageGroupCreate(userId: Long, name: String): OutboundMessage {
        // Layout: type, user id (8 bytes), latitude, longitude, then the UTF-8 name with no length
        // byte. That is 17 + the name's byte count.
        val currentLocation = LocationManager.getInstance().getCurrentLocation(null)
        var latitude = 0f
        var longitude = 0f
        if (currentLocation != null) {
            latitude = currentLocation.latitude.toFloat()
            longitude = currentLocation.longitude.toFloat()
        }

        var nameArray = name.toByteArray()

        var message = OutboundMessage()
        var size = nameArray.size + 17
        var data = ByteBuffer.allocate(size)
        data.order(ByteOrder.LITTLE_ENDIAN)

        message.messageType = MESSAGE_TYPE_GROUP_CREATE

        data.put(message.messageType!!)

        data.putLong(userId)

        // latitude
        data.putFloat(latitude)

        //longitude
        data.putFloat(longitude)

        data.put(nameArray)

        message.data = data.array()
        return message
    }

    /**
     * Layout, 13 bytes: type, group short id (2 bytes), invitee count fixed at 1, identifier type,
     * then the 8-byte id.
     */
    fun createMessageGroupInviteBivystickId(shortId: Short, bivystickId: Long): OutboundMessage {
        // Identifier type codes written by the invite builders: 1 is a user id, 2 is this id, 8 is
        // a phone number.
        val identifierType = 2.toByte() // 0x02

        var message = OutboundMessage()
        var size = 13
        var data = ByteBuffer.allocate(size)
        data.order(ByteOrder.LITTLE_ENDIAN)

        message.messageType = MESSAGE_TYPE_GROUP_INVITE

        data.put(message.messageType!!)

        data.putShort(shortId)

        data.put(1.toByte()) // inviting 1 user

        data.put(identifierType)

        data.putLong(bivystickId)

        message.data = data.array()
        return message
    }

    /**
     * There is no identifier type byte here. The email's length byte sits in that slot, and the
     * bytes follow, so the payload is 5 + the email's byte count. Lengths above 255 keep only
     * their low 8 bits.
     */
    fun createMessageGroupInviteEmail(shortId: Short, email: String): OutboundMessage {
        var emailBytes = email.toByteArray()

        var size = emailBytes.size + 5

        var message = OutboundMessage()
        var data = ByteBuffer.allocate(size)
        data.order(ByteOrder.LITTLE_ENDIAN)

        message.messageType = MESSAGE_TYPE_GROUP_INVITE

        data.put(message.messageType!!)

        data.putShort(shortId)

        data.put(1.toByte()) // inviting 1 user

        data.put(emailBytes.size.toByte())

        data.put(emailBytes)

        message.data = data.array()
        return message
    }

    /**
     * Same 13-byte invite layout, with identifier type 8 and the phone number as a Long.
     */
    fun createMessageGroupInvitePhone(shortId: Short, phone: Long): OutboundMessage {
        val identifierType = 8.toByte() // 0x08

        var message = OutboundMessage()
        var size = 13
        var data = ByteBuffer.allocate(size)
        data.order(ByteOrder.LITTLE_ENDIAN)

        message.messageType = MESSAGE_TYPE_GROUP_INVITE

        data.put(message.messageType!!)

        data.putShort(shortId)

        data.put(1.toByte()) // inviting 1 user

        data.put(identifierType)

        data.putLong(phone)

        message.data = data.array()
        return message
    }

    /**
     * Same 13-byte invite layout, with identifier type 1 and a user id.
     */
    fun createMessageGroupInviteUserId(shortId: Short, userId: Long): OutboundMessage {
        val identifierType = 1.toByte() // 0x01

        var message = OutboundMessage()
        var size = 13
        var data = ByteBuffer.allocate(size)
        data.order(ByteOrder.LITTLE_ENDIAN)

        message.messageType = MESSAGE_TYPE_GROUP_INVITE

        data.put(message.messageType!!)

        data.putShort(shortId)

        data.put(1.toByte()) // inviting 1 user

        data.put(identifierType)

        data.putLong(userId)

        message.data = data.array()
        return message
    }

    /**
     * Layout, 21 bytes: type, user id (8), group short id (2), pin (2), latitude, longitude. A
     * missing position is sent as 0.0, 0.0.
     */
    fun createMessageGroupJoin(userId: Long, shortId: Short, pin: Short): OutboundMessage {
        val currentLocation = LocationManager.getInstance().getCurrentLocation(null)
        var latitude = 0f
        var longitude = 0f
        if (currentLocation != null) {
            latitude = currentLocation.latitude.toFloat()
            longitude = currentLocation.longitude.toFloat()
        }

        var message = OutboundMessage()
        var size = 21
        var data = ByteBuffer.allocate(size)
        data.order(ByteOrder.LITTLE_ENDIAN)

        message.messageType = MESSAGE_TYPE_GROUP_JOIN

        data.put(message.messageType!!)

        data.putLong(userId)

        data.putShort(shortId)

        data.putShort(pin)

        // latitude
        data.putFloat(latitude)

        //longitude
        data.putFloat(longitude)

        message.data = data.array()
        return message
    }

    /**
     * Layout, 3 bytes: type and group short id.
     */
    fun createMessageGroupLeave(shortId: Short): OutboundMessage {
        var message = OutboundMessage()
        var size = 3
        var data = ByteBuffer.allocate(size)
        data.order(ByteOrder.LITTLE_ENDIAN)

        message.messageType = MESSAGE_TYPE_GROUP_LEAVE

        data.put(message.messageType!!)

        data.putShort(shortId)

        message.data = data.array()
        return message
    }

    /**
     * Layout: type, time, latitude, longitude, group short id, then the text. That is 15 + the
     * text's byte count.
     */
    fun createMessageGroupSend(shortId: Short, message: String): OutboundMessage {
        var messageText = message.toByteArray()

        val size = 15 + messageText.size

        val currentLocation = LocationManager.getInstance().getCurrentLocation(null)

        var outboundMessage = OutboundMessage()
        var data = ByteBuffer.allocate(size)
        data.order(ByteOrder.LITTLE_ENDIAN)

        outboundMessage.messageType = MESSAGE_TYPE_GROUP_SEND

        data.put(outboundMessage.messageType!!)

        // unix time
        data.putInt(getCurrentTime())

        //latitude and longitude
        if (currentLocation != null) {
            data.putFloat(currentLocation.latitude.toFloat())
            data.putFloat(currentLocation.longitude.toFloat())
        } else {
            data.putFloat(0.0f)
            data.putFloat(0.0f)
        }

        // Group id
        data.putShort(shortId)

        // Text message
        data.put(messageText)

        outboundMessage.data = data.array()
        return outboundMessage
    }

    /**
     *
     *
     * END MESSAGE GROUP COMMANDS
     *
     */

    fun createMessageOutOfService(): OutboundMessage {
        // A payload that is only the type byte.
        var message = OutboundMessage()
        var size = 1
        var data = ByteBuffer.allocate(size)
        data.order(ByteOrder.LITTLE_ENDIAN)

        message.messageType = MESSAGE_TYPE_OUT_OF_SERVICE

        data.put(message.messageType!!)

        message.data = data.array()
        return message
    }

    /**
     * Layout, 9 bytes: type and the 8-byte user id.
     */
    fun createMessageRegister(userId: Long): OutboundMessage {
        var message = OutboundMessage()
        var size = 9
        var data = ByteBuffer.allocate(size)
        data.order(ByteOrder.LITTLE_ENDIAN)

        message.messageType = MESSAGE_TYPE_REGISTER_DEVICE

        data.put(message.messageType!!)

        data.putLong(userId)

        message.data = data.array()
        return message
    }

    /**
     * Layout: type, time, latitude, longitude, then the text, for 13 + its byte count. Coordinates
     * are 0.0 when no position is available.
     */
    fun createMessageSOS(messageText: String): OutboundMessage {
        val currentLocation = LocationManager.getInstance().getCurrentLocation(null)
        val messageTextBytes = messageText.toByteArray()
        var message = OutboundMessage()
        val size = 13 + messageTextBytes.size

        var data = ByteBuffer.allocate(size)
        data.order(ByteOrder.LITTLE_ENDIAN)

        message.messageType = MESSAGE_TYPE_SOS_TEXT_SEND

        data.put(message.messageType!!)

        // unix time
        data.putInt(getCurrentTime())

        //latitude and longitude
        if (currentLocation != null) {
            data.putFloat(currentLocation.latitude.toFloat())
            data.putFloat(currentLocation.longitude.toFloat())
        } else {
            data.putFloat(0.0f)
            data.putFloat(0.0f)
        }

        // Text message
        data.put(messageText.toByteArray())

        message.data = data.array()
        return message
    }

    /**
     * Layout, 3 bytes: the SET_TRACKING code, the interval, then a zero byte.
     */
    fun createMessageSetTrackInterval(minutes: Short): OutboundMessage {
        var message = OutboundMessage()
        message.messageType = SetMessages.SET_TRACKING.value
        var data = ByteBuffer.allocate(3)
        data.order(ByteOrder.LITTLE_ENDIAN)
        data.put(message.messageType!!)
        // Only the low 8 bits of the minutes are kept. For example, 300 is sent as 44.
        data.put(minutes.toByte())
        data.put(0x00)
        message.data = data.array()
        return message
    }

    /**
     * Layout, 14 bytes: type, time, the 8-byte message id, then the ack type.
     */
    fun createSOSAcknowledgment(messageId: Long, ackType: Byte): OutboundMessage {
        var message = OutboundMessage()
        var size = 14
        var data = ByteBuffer.allocate(size)
        data.order(ByteOrder.LITTLE_ENDIAN)

        message.messageType = MESSAGE_TYPE_SOS_TEXT_ACK

        data.put(message.messageType!!)

        // unix time
        data.putInt(getCurrentTime())

        // message id
        data.putLong(messageId)

        // ack type
        data.put(ackType)

        message.data = data.array()
        return message
    }

    /**
     * Layout: type, time, API account id (8), then the text, for 13 + its byte count.
     */
    fun createSendApiMessage(apiAccountId: Long, message: String): OutboundMessage {
        var outboundMessage = OutboundMessage()

        var messageText = message.toByteArray()
        var size = 13 + messageText.size

        var data = ByteBuffer.allocate(size)
        data.order(ByteOrder.LITTLE_ENDIAN)

        outboundMessage.messageType = MESSAGE_TYPE_API_TEXT_SEND

        data.put(outboundMessage.messageType!!)

        // unix time
        data.putInt(getCurrentTime())

        // api account id
        data.putLong(apiAccountId)

        // message
        data.put(messageText)

        outboundMessage.data = data.array()
        return outboundMessage
    }

    /**
     * Layout: type, time, user id (8), then the text, for 13 + its byte count.
     */
    fun createSendBivyUserMessage(userId: Long, message: String): OutboundMessage {
        var outboundMessage = OutboundMessage()

        var messageText = message.toByteArray()
        var size = 13 + messageText.size

        var data = ByteBuffer.allocate(size)
        data.order(ByteOrder.LITTLE_ENDIAN)

        outboundMessage.messageType = MESSAGE_TYPE_USERID_SEND

        data.put(outboundMessage.messageType!!)

        // unix time
        data.putInt(getCurrentTime())

        // user id
        data.putLong(userId)

        // message
        data.put(messageText)

        outboundMessage.data = data.array()
        return outboundMessage
    }

    /**
     * Adds 8 bytes of latitude and longitude between the time and the user id, for 21 + the text's
     * byte count.
     */
    fun createSendBivyUserMessageWithLoc(userId: Long, message: String): OutboundMessage {
        val currentLocation = LocationManager.getInstance().getCurrentLocation(null)

        var outboundMessage = OutboundMessage()

        var messageText = message.toByteArray()
        var size = 13 + messageText.size + 8

        var data = ByteBuffer.allocate(size)
        data.order(ByteOrder.LITTLE_ENDIAN)

        outboundMessage.messageType = MESSAGE_TYPE_USERID_WITH_LOC_SEND

        data.put(outboundMessage.messageType!!)

        // unix time
        data.putInt(getCurrentTime())

        //latitude and longitude
        if (currentLocation != null) {
            data.putFloat(currentLocation.latitude.toFloat())
            data.putFloat(currentLocation.longitude.toFloat())
        } else {
            data.putFloat(0.0f)
            data.putFloat(0.0f)
        }

        // user id
        data.putLong(userId)

        // message
        data.put(messageText)

        outboundMessage.data = data.array()
        return outboundMessage
    }

    /**
     * Layout: type, time, the email's length byte, the email bytes, then the text. For example, a
     * 10-byte address and 5-byte text give 6 + 10 + 5 = 21.
     */
    fun createSendEmailMessage(emailAddress: String, message: String): OutboundMessage {
        var outboundMessage = OutboundMessage()
        var emailAddressByte = emailAddress.toByteArray()
        var messageText = message.toByteArray()
        var size = 6 + emailAddressByte.size + messageText.size

        var data = ByteBuffer.allocate(size)
        data.order(ByteOrder.LITTLE_ENDIAN)

        outboundMessage.messageType = MESSAGE_TYPE_EMAIL_SEND

        data.put(outboundMessage.messageType!!)

        // unix time
        data.putInt(getCurrentTime())

        // email length
        data.put(emailAddressByte.size.toByte())

        // email
        data.put(emailAddressByte)

        // message
        data.put(messageText)

        outboundMessage.data = data.array()
        return outboundMessage
    }

    /**
     * Same as createSendEmailMessage, with latitude and longitude placed between the time and the
     * length byte, adding 8.
     */
    fun createSendEmailMessageWithLoc(emailAddress: String, message: String): OutboundMessage {
        val currentLocation = LocationManager.getInstance().getCurrentLocation(null)

        var outboundMessage = OutboundMessage()

        var emailAddressByte = emailAddress.toByteArray()
        var messageText = message.toByteArray()
        var size = 6 + 8 + emailAddressByte.size + messageText.size

        var data = ByteBuffer.allocate(size)
        data.order(ByteOrder.LITTLE_ENDIAN)

        outboundMessage.messageType = MESSAGE_TYPE_EMAIL_WITH_LOC_SEND

        data.put(outboundMessage.messageType!!)

        // unix time
        data.putInt(getCurrentTime())

        //latitude and longitude
        if (currentLocation != null) {
            data.putFloat(currentLocation.latitude.toFloat())
            data.putFloat(currentLocation.longitude.toFloat())
        } else {
            data.putFloat(0.0f)
            data.putFloat(0.0f)
        }

        // email length
        data.put(emailAddressByte.size.toByte())

        // email
        data.put(emailAddressByte)

        // message
        data.put(messageText)

        outboundMessage.data = data.array()
        return outboundMessage
    }

    /**
     * Layout: type, time, the number as an 8-byte Long, then the text, for 13 + its byte count.
     */
    fun createSendMessage(phoneNumber: String, message: String): OutboundMessage {
        var outboundMessage = OutboundMessage()

        val regex = "[^0-9\\+]"
        // Drops every character except digits and '+'. toLong accepts one leading '+' but throws
        // NumberFormatException if the result is empty or has '+' elsewhere.
        val cleanNumber = phoneNumber.replace(Regex(regex), "")

        var messageText = message.toByteArray()
        val size = 13 + messageText.size
        var data = ByteBuffer.allocate(size)
        data.order(ByteOrder.LITTLE_ENDIAN)

        outboundMessage.messageType = MESSAGE_TYPE_TEXT_SEND

        data.put(outboundMessage.messageType!!)

        // unix time
        data.putInt(getCurrentTime())

        // phone
        data.putLong(cleanNumber.toLong())

        // message
        data.put(messageText)

        outboundMessage.data = data.array()
        return outboundMessage
    }

    /**
     * Same as createSendMessage, with latitude and longitude placed before the number, for 21 +
     * the text's byte count.
     */
    fun createSendMessageWithLoc(phoneNumber: String, message: String): OutboundMessage {
        val currentLocation = LocationManager.getInstance().getCurrentLocation(null)

        var outboundMessage = OutboundMessage()

        val regex = "[^0-9\\+]"
        val cleanNumber = phoneNumber.replace(Regex(regex), "")

        var messageText = message.toByteArray()
        val size = 13 + messageText.size + 8

        var data = ByteBuffer.allocate(size)
        data.order(ByteOrder.LITTLE_ENDIAN)

        outboundMessage.messageType = MESSAGE_TYPE_TEXT_WITH_LOC_SEND

        data.put(outboundMessage.messageType!!)

        // unix time
        data.putInt(getCurrentTime())

        //latitude and longitude
        if (currentLocation != null) {
            data.putFloat(currentLocation.latitude.toFloat())
            data.putFloat(currentLocation.longitude.toFloat())
        } else {
            data.putFloat(0.0f)
            data.putFloat(0.0f)
        }

        // phone
        data.putLong(cleanNumber.toLong())

        // message
        data.put(messageText)

        outboundMessage.data = data.array()
        return outboundMessage
    }

    /**
     * Sends the cleaned number as text: type, time, length byte, number bytes, message. Unlike
     * createSendMessage, this keeps a '+' and any leading zeros.
     */
    fun createSendStringNumberMessage(phoneNumber: String, message: String): OutboundMessage {
        var outboundMessage = OutboundMessage()

        val regex = "[^0-9\\+]"
        val cleanNumber = phoneNumber.replace(Regex(regex), "")

        var phoneNumberByte = cleanNumber.toByteArray()
        var messageText = message.toByteArray()
        var size = 6 + phoneNumberByte.size + messageText.size

        var data = ByteBuffer.allocate(size)
        data.order(ByteOrder.LITTLE_ENDIAN)

        outboundMessage.messageType = MESSAGETYPE_STR_TEXT_SEND

        data.put(outboundMessage.messageType!!)

        // unix time
        data.putInt(getCurrentTime())

        // phone length
        data.put(phoneNumberByte.size.toByte())

        // phone
        data.put(phoneNumberByte)

        // message
        data.put(messageText)

        outboundMessage.data = data.array()
        return outboundMessage
    }

    /**
     * Same as createSendStringNumberMessage, with latitude and longitude placed between the time
     * and the length byte.
     */
    fun createSendStringNumberMessageWithLoc(phoneNumber: String, message: String): OutboundMessage {
        val currentLocation = LocationManager.getInstance().getCurrentLocation(null)
        var outboundMessage = OutboundMessage()

        val regex = "[^0-9\\+]"
        val cleanNumber = phoneNumber.replace(Regex(regex), "")

        var phoneNumberByte = cleanNumber.toByteArray()
        var messageText = message.toByteArray()
        var size = 6 + 8 + phoneNumberByte.size + messageText.size

        var data = ByteBuffer.allocate(size)
        data.order(ByteOrder.LITTLE_ENDIAN)

        outboundMessage.messageType = MESSAGETYPE_STR_TEXT_WITH_LOC_SEND

        data.put(outboundMessage.messageType!!)

        // unix time
        data.putInt(getCurrentTime())

        //latitude and longitude
        if (currentLocation != null) {
            data.putFloat(currentLocation.latitude.toFloat())
            data.putFloat(currentLocation.longitude.toFloat())
        } else {
            data.putFloat(0.0f)
            data.putFloat(0.0f)
        }

        // phone length
        data.put(phoneNumberByte.size.toByte())

        // phone
        data.put(phoneNumberByte)

        // message
        data.put(messageText)

        outboundMessage.data = data.array()
        return outboundMessage
    }

    /**
     * Layout, 13 bytes: request code, time, latitude, longitude of the given point.
     */
    fun createSendWeatherMessage(forecastType: CreditUseType, latLng: LatLng): OutboundMessage {
        Log.d(TAG, "#createSendWeatherMessage: forecastType: ${forecastType.value}")

        var message = OutboundMessage()
        var data = ByteBuffer.allocate(13)
        data.order(ByteOrder.LITTLE_ENDIAN)

        // Only WEATHER_STANDARD maps to the basic request. Every other CreditUseType requests
        // premium.
        if(forecastType.value == CreditUseType.WEATHER_STANDARD.value) {
            message.messageType = MESSAGE_TYPE_WEATHER_REQUEST_BASIC

            data.put(message.messageType!!)
        } else {
            message.messageType = MESSAGE_TYPE_WEATHER_REQUEST_PREMIUM

            data.put(message.messageType!!)
        }

        data.putInt(getCurrentTime())

        data.putFloat(latLng.latitude.toFloat())
        data.putFloat(latLng.longitude.toFloat())

        message.data = data.array()
        return message
    }

    /**
     * Layout: type, then the UTF-8 text, with no length byte or time.
     */
    fun createSetCheckInMessage(message: String): OutboundMessage {
        var messageText = message.toByteArray()
        var size = 1 + messageText.size

        var outboundMessage = OutboundMessage()
        var data = ByteBuffer.allocate(size)
        data.order(ByteOrder.LITTLE_ENDIAN)

        outboundMessage.messageType = MESSAGE_TYPE_SET_CHECKIN_MSG

        data.put(outboundMessage.messageType!!)

        data.put(message.toByteArray())

        outboundMessage.data = data.array()
        return outboundMessage
    }

    /**
     * Layout, 22 bytes: type, time, track id (2), index (4), latitude, longitude, altitude (2),
     * sharing byte (same mapping as createFreeLocation).
     */
    fun createTrackPiece(realm: Realm?, locationData: BivyStickLocationData): OutboundMessage {
        val trackId = locationData.trackId.toShort()
        val index = locationData.index
        val latitude = locationData.location.latitude.toFloat()
        val longitude = locationData.location.longitude.toFloat()
        // The altitude is truncated toward zero, then narrowed to 16 bits. Values outside
        // -32768..32767 wrap.
        val altitude = locationData.location.altitude.toInt().toShort()

        // Default is members
        var sharingLocation = 2.toByte()
        var user = UserManager.getCurrentUser(realm)
        if(user?.sharingLocationEnum != null) {
            when(user.sharingLocationEnum) {
                User.SharingLocation.friends -> {
                    sharingLocation = 1.toByte()
                }
                User.SharingLocation.members -> {
                    sharingLocation = 2.toByte()
                }
                User.SharingLocation.none -> { sharingLocation = 0.toByte() }
            }
        }

        var message = OutboundMessage()
        var size = 22
        var data = ByteBuffer.allocate(size)
        data.order(ByteOrder.LITTLE_ENDIAN)

        message.messageType = MESSAGE_TYPE_TRACKING

        data.put(message.messageType!!)

        // unix time
        data.putInt(getCurrentTime())

        data.putShort(trackId)

        data.putInt(index)

        // latitude
        data.putFloat(latitude)

        //longitude
        data.putFloat(longitude)

        // altitude
        data.putShort(altitude)

        // targets
        data.put(sharingLocation)

        message.data = data.array()
        return message
    }

    /**
     * Layout, 13 bytes: type, time, current latitude and longitude, or 0.0 when no position is
     * available.
     */
    fun createUpdateSOS(): OutboundMessage {
        val currentLocation = LocationManager.getInstance().getCurrentLocation(null)
        var message = OutboundMessage()
        val size = 13

        var data = ByteBuffer.allocate(size)
        data.order(ByteOrder.LITTLE_ENDIAN)

        message.messageType = MESSAGE_TYPE_SOS_LOCATION

        data.put(message.messageType!!)

        // unix time
        data.putInt(getCurrentTime())

        //latitude and longitude
        if (currentLocation != null) {
            data.putFloat(currentLocation.latitude.toFloat())
            data.putFloat(currentLocation.longitude.toFloat())
        } else {
            data.putFloat(0.0f)
            data.putFloat(0.0f)
        }

        message.data = data.array()
        Log.d(TAG, "OUTBOUND DATA:" + Arrays.toString(data.array()))
        return message
    }
    //endregion Outbound Messages

    //region In-bound Messages
    private fun handleApiResponse(time: Long, apiAccountId: Long, message: String) {
        // The Realm is closed by use before listeners are notified, so observers read what the
        // handler stored.
        AppRealm.freshRealm().use {
            BivyStickMessageManager.handleApiReceived(
                appCtx,
                it,
                time,
                apiAccountId,
                message
            )
        }

        BivyStickListeners.notifyQueuedMessageStateChanged()
    }

    /**
     * Same pattern as handleApiResponse, for email replies.
     */
    private fun handleEmailResponse(time: Long, emailAddress: String, message: String) {
        AppRealm.freshRealm().use {
            BivyStickMessageManager.handleEmailReceived(
                appCtx,
                it,
                time,
                emailAddress,
                message
            )
        }

        BivyStickListeners.notifyQueuedMessageStateChanged()
    }

    /**
     * Same pattern for SMS replies, keyed by the decimal number string.
     */
    private fun handleSmsResponse(time: Long, number: String, message: String) {
        AppRealm.freshRealm().use { realm ->
            BivyStickMessageManager.handleMessageReceived(appCtx, realm, time, number, message)
        }

        BivyStickListeners.notifyQueuedMessageStateChanged()
    }

    /**
     * Updates the SOS state, stores the text as a received message in the SOS thread, raises a
     * notification, and notifies listeners.
     */
    private fun handleSosResponse(context: Context, time: Long, message: String, isCancelResponse: Boolean, messageId: Long) {
        // A cancel clears the cancelling flag, tells the device, sets the state to none, returns
        // the modem to battery saver, and notifies SOS listeners.
        if(isCancelResponse) {
            AppSettings.setBooleanValue(appCtx, "BIVY_STICK_SOS_IS_CANCELLING", false)
            BivyStickBleManager.sendCancelSOSOnDevice()
            BivyStickSosManager.setSosState(BivyStickState.SOS_STATE_NONE, appCtx)
            BivyStickModemManager.setModemMode(ModemMode.BATTERY_SAVER)
            BivyStickListeners.notifySosChanged()
        } else {
            // Any other SOS text moves the state to initiated, unless it is already set.
            if(BivyStickSosManager.getSosState(appCtx) != BivyStickState.SOS_STATE_INITIATED.value) {
                BivyStickSosManager.setSosState(BivyStickState.SOS_STATE_INITIATED, appCtx)
            }
        }


        // The message is added to the thread inside one transaction. copyFromRealm detaches the
        // contact, so it stays usable after use closes the Realm. The thread is passed on only by
        // id.
        val (sosContact, sosMessageThreadId) = AppRealm.freshRealm().use { realm ->
            var sosContact = BivyStickSosManager.getOrCreateSosContact(realm)!!
            var sosMessageThread = BivyStickSosManager.getOrCreateSosMessageThread(realm)!!

            realm.beginTransaction()
            var sosMessage = Message()
            sosMessage.id = RealmHelper.newId()
            sosMessage.status = "received"
            sosMessage.threadId = sosMessageThread.id
            sosMessage.isRead = false
            sosMessage.sender = sosContact
            sosMessage.text = message
            sosMessage.isSentThroughStick = true
            try {
                // The wire time is in seconds. The model stores milliseconds.
                sosMessage.timestamp = time * 1000
            } catch (e:Exception){}

            sosMessageThread.messages.add(sosMessage)
            realm.commitTransaction()

            Pair(realm.copyFromRealm(sosContact), sosMessageThread.id)
        }

        // Runs after the Realm is closed, using the detached contact and the thread id.
        BivyStickMessageManager.createMessageNotification(sosContact, context, sosMessageThreadId)

        BivyStickListeners.notifyQueuedMessageStateChanged()
    }

    /**
     * Same pattern as handleApiResponse, also passing the sender's message id.
     */
    private fun handleUserIdResponse(time: Long, userId: Long, messageId: Int, message: String) {
        AppRealm.freshRealm().use {
            BivyStickMessageManager.handleUserIdMessageReceived(
                appCtx,
                it,
                time,
                userId,
                messageId,
                message
            )
        }

        BivyStickListeners.notifyQueuedMessageStateChanged()
    }



    /**
     * Type 1 is decoded at once. Type 2 halves are stored until both flags are set, then the
     * current half is joined with the last stored packet.
     */
    private fun handleWeatherResponse(data: ByteArray, time: Long, type: Int, part:String) {
        AppRealm.freshRealm().use { realm ->
            var packetId = UUID.randomUUID().toString() + part;

            // The flag is set before the check below. For the second half to arrive, this makes
            // both flags true.
            if (part == WEATHER_PART_ONE) {
                AppSettings.setBooleanValue(appCtx, WEATHER_PART_ONE, true);
                AppSettings.setStringValue(appCtx, WEATHER_PART_ONE_ID, packetId);
            } else if (part == WEATHER_PART_TWO){
                AppSettings.setBooleanValue(appCtx, WEATHER_PART_TWO, true);
                AppSettings.setStringValue(appCtx, WEATHER_PART_TWO_ID, packetId);
            }

            val weatherStickPacket = WeatherStickPacket();

            // Standard packets are decoded at once. With no return here, they are also saved at
            // the end.
            if (type == 1) {
                Log.v("BivyStickMessageHandler", "standard weather packet received")
                var byteBuffer = ByteBuffer.allocate(WEATHER_STANDARD_SIZE);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                byteBuffer.put(data);
                WeatherManager.getInstance(appCtx).decodeAndSaveStickData(time, type, byteBuffer);
                resetWeatherBuffers();
            } else {
                //premium
                if (AppSettings.getBoolean(appCtx, WEATHER_PART_ONE,false) && AppSettings.getBoolean(appCtx, WEATHER_PART_TWO, false)) {
                    Log.v("BivyStickMessageHandler", "premium weather packet received");
                    realm.where(WeatherStickPacket::class.java).findAll();

                    // The most recently saved packet is taken as the other premium half.
                    var packetPart = realm.where(WeatherStickPacket::class.java).findAll().last();


                    if (packetPart != null) {
                        var encodedData = Base64.decode(packetPart.encodedString, Base64.DEFAULT);

                        // Holds 264 bytes, enough for both halves: 131 + 132 = 263.
                        var byteBuffer = ByteBuffer.allocate(132 * 2);
                        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

                        //Both parts completed
                        if (packetPart.id.contains(WEATHER_PART_TWO)) {
                            // If the stored packet's id ends in part_2, the current data is part
                            // one and goes first. Otherwise the stored part one goes first. For
                            // example, part one is stored, then part two arrives: stored 131 bytes
                            // + current 132 bytes.
                            byteBuffer.put(data);
                            byteBuffer.put(encodedData);
                        } else {
                            byteBuffer.put(encodedData);
                            byteBuffer.put(data);
                        }

                        WeatherManager.getInstance(appCtx).decodeAndSaveStickData(time, type, byteBuffer);
                        resetWeatherBuffers();
                        // Clears the flags and the stored halves, then returns so the completing
                        // half is not saved.
                        WeatherStickPacket.clearTableData(realm)
                        return@use
                    }
                }
            }

            //save
            weatherStickPacket.id = packetId;
            // Reached by a standard packet or by the first premium half. The raw bytes are kept as
            // Base64 under the packet id.
            weatherStickPacket.time = time;
            weatherStickPacket.type = type;
            weatherStickPacket.encodedString = Base64.encodeToString(data, Base64.DEFAULT);

            WeatherStickPacket.saveObjectInRealm(realm, weatherStickPacket);
        }
    }

    /**
     * Converts the 8-byte Long that Transform reads at readOffset into a decimal string.
     */
    private fun readPhoneNumber(byteArray: ByteArray, readOffset: Int): String {
        return Transform.getLong(byteArray, readOffset).toString()
    }

    /**
     * Widens the 4-byte seconds field to Long. Callers multiply by 1000 where milliseconds are
     * needed.
     */
    private fun readTime(byteArray: ByteArray, readOffset: Int): Long {
        return Transform.getInt(byteArray, readOffset).toLong()
    }

    /**
     * Copies as much as fits. start is clamped to the source, and count is clamped to the bytes
     * left in the source and the room left in the buffer. For example, with offset 13 and length 7
     * from dataSize 20, up to 7 bytes are copied. A negative length copies nothing.
     */
    private fun putBounded(buffer: ByteBuffer, source: ByteArray, offset: Int, length: Int) {
        val start = offset.coerceIn(0, source.size)
        val count = length.coerceIn(0, minOf(source.size - start, buffer.remaining()))
        buffer.put(source, start, count)
    }

    /**
     * Besides clearing the byte buffers, this clears both part flags and ids, so the next premium
     * half starts a new pair.
     */
    private fun resetWeatherBuffers() {
        Log.d(TAG, "#resetWeatherBuffers")
        weatherPremiumPart1.clear()
        weatherPremiumPart2.clear()
        standardWeatherByteBuffer.clear()
        AppSettings.setBooleanValue(appCtx, WEATHER_PART_ONE, false);
        AppSettings.setStringValue(appCtx, WEATHER_PART_ONE_ID, null);
        AppSettings.setBooleanValue(appCtx, WEATHER_PART_TWO, false);
        AppSettings.setStringValue(appCtx, WEATHER_PART_TWO_ID, null);
    }

    /**
     * Dispatches on data[0]. dataSize counts from that type byte, so a text starting at offset 13
     * has dataSize - 13 bytes. Unmatched types fall through and are ignored.
     */
    fun handleInboundMessageData(data: ByteArray, dataSize: Int) {
        var type = data[0]
        if (type == MESSAGE_TYPE_TEXT_RECEIVE || type == MESSAGE_TYPE_TEXT_RECEIVE_NEW) {
            Log.d(TAG, "#handleInboundMessageData: MESSAGE_TYPE_TEXT_RECEIVE")
            // Layout: type, time at 1, number at 5 (8 bytes), text from 13. The text is capped at
            // 512 bytes.
            var messageArray = ByteBuffer.allocate(512)
            var time = readTime(data, 1)
            var number = readPhoneNumber(data, 5)
            putBounded(messageArray, data, 13, dataSize - 13)
            // Only the bytes actually copied, up to position, are decoded as UTF-8.
            handleSmsResponse(
                time,
                number,
                String(
                    messageArray.array(), 0, messageArray.position(),
                Charsets.UTF_8
                )
            )
        } else if (type == MESSAGE_TYPE_USERID_RECEIVE) {
            Log.d(TAG, "#handleInboundMessageData: MESSAGE_TYPE_USERID_RECEIVE")
            // Layout: type, time at 1, user id at 5, message id at 13 (4 bytes), text from 17.
            var messageArray = ByteBuffer.allocate(512)
            var time = readTime(data, 1)
            var userId = Transform.getLong(data, 5)
            var messageId = Transform.getInt(data, 13)
            putBounded(messageArray, data, 17, dataSize - 17)
            handleUserIdResponse(time, userId, messageId, String(messageArray.array(), 0, messageArray.position(), Charsets.UTF_8))
        } else if (type == MESSAGE_TYPE_API_TEXT_RECEIVE) {
            Log.d(TAG, "#handleInboundMessageData: MESSAGE_TYPE_TEXT_RECEIVE")
            // Same layout as the SMS receive, with an API account id at offset 5 in place of the
            // number.
            var messageArray = ByteBuffer.allocate(512)
            var time = readTime(data, 1)
            var apiAccountId = Transform.getLong(data, 5)
            putBounded(messageArray, data, 13, dataSize - 13)
            handleApiResponse(time, apiAccountId, String(messageArray.array(), 0, messageArray.position(), Charsets.UTF_8))
        } else if (type == MESSAGE_TYPE_EMAIL_RECEIVED || type == MESSAGE_TYPE_EMAIL_RECEIVED_NEW) {
            Log.d(TAG, "#handleInboundMessageData: MESSAGE_TYPE_EMAIL_RECEIVED")
            // Layout: type, time at 1, email length byte at 5, email from 6, then the text. The
            // email is capped at 128 bytes and the text at 512.
            var emailArray = ByteBuffer.allocate(128)
            var messageArray = ByteBuffer.allocate(512)
            var time = readTime(data, 1)
            // This is a signed byte. A length above 127 reads as negative, and putBounded then
            // copies no email bytes.
            var emailLength = data[5]
            putBounded(emailArray, data, 6, emailLength.toInt())
            // The text offset follows the email bytes actually copied, not the declared length
            // byte.
            var messageOffset = 6 + emailArray.position()
            putBounded(messageArray, data, messageOffset, dataSize - messageOffset)
            // The email is decoded from the whole 128-byte array, and the zero padding is then
            // stripped out.
            handleEmailResponse(
                time, String(
                    emailArray.array(),
                    Charsets.UTF_8
                ).replace("\u0000", ""),
                String(messageArray.array(), 0, messageArray.position(), Charsets.UTF_8)
            )
        } else if (type == MESSAGE_TYPE_WEATHER_STANDARD) {
            Log.d(TAG, "#handleInboundMessageData: MESSAGE_TYPE_WEATHER_STANDARD")
            // data must hold at least 84 bytes, or copyOfRange throws. The 83 bytes after the type
            // go to the standard buffer.
            var time = readTime(data, 1)
            var weatherArray = data.copyOfRange(1, WEATHER_STANDARD_SIZE + 1)
            standardWeatherByteBuffer.put(weatherArray)
            handleWeatherResponse(standardWeatherByteBuffer.array(), time, 1, "")
            // Without this clear, the next 83-byte put into the full buffer would throw
            // BufferOverflowException.
            standardWeatherByteBuffer.clear()
        } else if (type == MESSAGE_TYPE_WEATHER_PREMIUM_PART1) {
            Log.d(TAG, "#handleInboundMessageData: MESSAGE_TYPE_WEATHER_PREMIUM_PART1")
            Log.d(TAG, "PART_1: ${Base64.encodeToString(data, Base64.DEFAULT)}")
            Log.d(TAG, "position BEFORE COPY part1: ${weatherPremiumPart1.position()}")
            // Copies the 131 bytes after the type. The time is then read from the first 4 of them.
            var weatherArray = data.copyOfRange(1, WEATHER_PREMIUM_PART1_SIZE + 1)
            weatherPremiumPart1.put(weatherArray)

            Log.d(TAG, "position AFTER COPY part1: ${weatherPremiumPart1.position()}")
            var time = readTime(weatherPremiumPart1.array(), 0)
            handleWeatherResponse(weatherPremiumPart1.array(), time, 2, WEATHER_PART_ONE)
            weatherPremiumPart1.clear()
        } else if (type == MESSAGE_TYPE_WEATHER_PREMIUM_PART2) {
            Log.d(TAG, "#handleInboundMessageData: MESSAGE_TYPE_WEATHER_PREMIUM_PART2")
            Log.d(TAG, "PART_2: ${Base64.encodeToString(data, Base64.DEFAULT)}")
            Log.d(TAG, "position BEFORE COPY part2: ${weatherPremiumPart1.position()}")
            // Copies the 132 bytes after the type into the part-two buffer.
            var weatherArray = data.copyOfRange(1, WEATHER_PREMIUM_PART2_SIZE + 1)
            weatherPremiumPart2.put(weatherArray)

            Log.d(TAG, "position AFTER COPY part2: ${weatherPremiumPart2.position()}")
            var time = readTime(weatherPremiumPart1.array(), 0)
            handleWeatherResponse(weatherPremiumPart2.array(), time, 2, WEATHER_PART_TWO)
            weatherPremiumPart2.clear()
        } else if (type == MESSAGE_TYPE_SOS_INITIATED || type == MESSAGE_TYPE_SOS_INITIATED_NEW) {
            Log.d(TAG, "#handleInboundMessageData: MESSAGE_TYPE_SOS_INITIATED")
            // Layout: type, time at 1, text from 13. Bytes 5 to 12 are not read. The message id is
            // the fixed MSG_ID_SOS_INITIATED.
            var messageArray = ByteBuffer.allocate(512)
            var time = readTime(data, 1)
            putBounded(messageArray, data, 13, dataSize - 13)
            handleSosResponse(appCtx, time, String(messageArray.array(), 0, messageArray.position(), Charsets.UTF_8), false, MSG_ID_SOS_INITIATED)
        } else if (type == MESSAGE_TYPE_SOS_TEXT_RECEIVE_NEW) {
            Log.d(TAG, "#handleInboundMessageData: MESSAGE_TYPE_SOS_TEXT_RECEIVE")
            var messageArray = ByteBuffer.allocate(512)
            // The message id at offset 5 is acknowledged to the device only when it is non-zero.
            // The text is stored in either case.
            val time = readTime(data, 1)
            val messageId = Transform.getLong(data, 5)
            putBounded(messageArray, data, 13, dataSize - 13)
            if(messageId != 0L) {
                BivyStickBleManager.sendSOSMessageReceivedAcknowledgement(messageId)
            }

            handleSosResponse(appCtx, time, String(messageArray.array(), 0, messageArray.position(), Charsets.UTF_8), false, messageId)
        } else if(type == MESSAGE_TYPE_SOS_CANCEL_RECEIVE) {
            Log.d(TAG, "#handleInboundMessageData: MESSAGE_TYPE_SOS_CANCEL_RECEIVE")
            // Same offsets as SOS_INITIATED, with the fixed cancel id and the cancel path in
            // handleSosResponse.
            val messageArray = ByteBuffer.allocate(512)
            val time = readTime(data, 1)
            val messageId = MSG_ID_SOS_CANCEL_RECEIVE
            putBounded(messageArray, data, 13, dataSize - 13)
            handleSosResponse(appCtx, time, String(messageArray.array(), 0, messageArray.position(), Charsets.UTF_8), true, messageId)

        }else if (type == MESSAGE_TYPE_GROUP_RECEIVE) {
            // Group types pass the whole array, type byte included, to GroupManager for parsing.
            Log.d(TAG, "#handleInboundMessageData: MESSAGE_TYPE_GROUP_RECEIVE")
            GroupManager.handleBivystickGroupMessage(data, appCtx)
        } else if (type == MESSAGE_TYPE_GROUP_CREATED) {
            Log.d(TAG, "#handleInboundMessageData: MESSAGE_TYPE_GROUP_CREATED")
            GroupManager.handleBivystickGroupCreated(data)
        } else if (type == MESSAGE_TYPE_GROUP_ADD_MEMBERS) {
            Log.d(TAG, "#handleInboundMessageData: MESSAGE_TYPE_GROUP_ADD_MEMBERS")
            GroupManager.handleGroupAddMemberFromBivystick(data)
        } else if (type == MESSAGE_TYPE_GROUP_LOCATIONS) {
            Log.d(TAG, "#handleInboundMessageData: MESSAGE_TYPE_GROUP_LOCATIONS")
            GroupManager.handleGroupLocationsFromBivystick(data)
        } else if (type == MESSAGE_TYPE_GROUP_MEMBERSTATE) {
            Log.d(TAG, "#handleInboundMessageData: MESSAGE_TYPE_GROUP_MEMBERSTATE")
            GroupManager.handleGroupMemberStateUpdates(data)
        } else if (type == MESSAGE_TYPE_JOIN_FAILED) {
            Log.d(TAG, "#handleInboundMessageData: MESSAGE_TYPE_GROUP_REQUEST")
            GroupManager.handleJoinFailedFromBivystick(data)
        } else if (type == MESSAGE_TYPE_JOINED_GROUP) {
            Log.d(TAG, "#handleInboundMessageData: MESSAGE_TYPE_GROUP_REQUEST")
            GroupManager.handleJoinSuccessFromBivystick(data)
        }
    }
    //endregion In-bound Messages
}

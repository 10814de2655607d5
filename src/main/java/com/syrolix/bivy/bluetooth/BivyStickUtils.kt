package com.syrolix.bivy.bluetooth

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import com.syrolix.bivy.R

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

import kotlin.jvm.JvmField

import splitties.init.appCtx

/**
 * Resolved once, when this file is first loaded, from the application context.
 */
@JvmField
val mainLooper: Looper = appCtx.mainLooper

@JvmField
val mainThread = Handler(mainLooper)

/**
 * Body runs with the Runnable as its receiver, so inside it this refers to the Runnable itself.
 */
inline fun runnable(crossinline body: Runnable.() -> Unit) = object : Runnable {
    override fun run() = body()
}

/**
 * Utility file for bluetooth manager
 */

// Check if Bivy Stick is connected to the phone.
fun checkBivyStickConnection(context: Context?): Boolean {
    // A null context returns false without showing a toast.
    if (context != null) {
        if (BivyStickBleManager.getBivyStickState() != BivyStickState.STATE_CONNECTED) {
            Toast.makeText(
                context,
                context.getString(R.string.message_connect_to_bivy_stick),
                Toast.LENGTH_LONG
            ).show()
            return false
        }
        return true
    }
    return false

}

/**
 * Calculate total credits used when sending messages/weather/or checking mailbox
 * @param incoming Number of incoming messages.
 * @param outgoing Number of outgoing messages.
 * @param weatherBasic Number of successful basic weather reports.
 * @param weatherPremium Number of successful premium weather reports.
 * @param locations Sharing location.
 * @param mailboxChecks Number of successful "Check Mailbox" trials.
 * @return the number of credits used.
 */
fun calculateTotalUsedCredits(
    incoming: Int,
    outgoing: Int,
    weatherBasic: Int, weatherPremium: Int, locations: Int,
    mailboxChecks: Int
): Int {
    //1 weather report = 1 credit.
    var sum = incoming + outgoing + weatherBasic + weatherPremium
    // Locations and mailbox checks are charged per started block of six: 13 locations give 13 / 6
    // = 2 plus 1 for the remainder, so 3 credits, while 12 give exactly 2.
    sum += locations / 6
    if (locations % 6 != 0) {
        //if there are not enough locations for an additional credit, append another credit.
        sum += 1
    }
    sum += mailboxChecks / 6
    if (mailboxChecks % 6 != 0) {
        //if there are not enough mailbox checks for an additional credit, append another credit.
        sum += 1
    }
    return sum
}

// Turn multiple Bytes into a number
fun littleEndianConversion(bytes: ByteArray): Int {
    // Byte 0 is the least significant, so [0x34, 0x12] gives 0x1234. Only four bytes fit in an
    // Int.
    var result = 0
    for (i in bytes.indices) {
        // Masking with 0xFF stops negative bytes from sign-extending over the higher bits.
        result = result or ((bytes[i].toInt() and 0xFF) shl 8 * i)
    }
    return result
}

/**
 * Helper method for converting string to date
 */
@SuppressLint("SimpleDateFormat")
fun convertStringToDate(dateS: String): Long? {
    // Parses in the default time zone, giving that day's midnight in epoch milliseconds.
    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
    var date: Date? = null
    try {
        date = simpleDateFormat.parse(dateS)
    } catch (e: ParseException) {
        e.printStackTrace()
    }
    // Null when the string could not be parsed.
    return date?.time
}

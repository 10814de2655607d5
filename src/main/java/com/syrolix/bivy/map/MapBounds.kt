/*
 * Reads the whole bivy.realm file and logs its first four bytes as a size, decoded two ways. It
 * also logs the whole file decoded as UTF-8 text. A big-endian unsigned reader for byte arrays is
 * also provided.
 */
package com.syrolix.bivy.map

import android.content.Context
import android.util.Log
import com.syrolix.bivy.helper.FileHelper
import java.io.File
import java.nio.ByteBuffer
import kotlin.text.Charsets

object MapBounds {

	private val TAG = MapBounds::class.java.simpleName

	private fun fileToString(file: File): String {
		val bytes = file.readBytes()
		// Files shorter than four bytes throw an index error here.
		val variableByteSize = byteArrayOf(bytes[0], bytes[1], bytes[2], bytes[3])
		val bb = ByteBuffer.wrap(variableByteSize)
		val intFromCustomFunction = FileHelper.unsignedIntFromByteArray(variableByteSize)
		// ByteBuffer defaults to big-endian, so the bytes 00 00 01 00 give 256, and a set top bit
		// gives a negative value.
		val intFromJavaFunction = bb.getInt()
		val text = String(bytes, Charsets.UTF_8)

		Log.d(TAG, "size 1 : $intFromCustomFunction")
		Log.d(TAG, "size 2 : $intFromJavaFunction")

		return text
	}

	fun createMapBoundsFromFile(context: Context) {

		val filesDir = context.filesDir
		val file = File(filesDir, "bivy.realm")
		val text = fileToString(file)
		Log.d(TAG, text)
	}

	// Reads a big-endian unsigned 32-bit value starting at idx
	@ExperimentalUnsignedTypes
	fun ByteArray.getUIntAt(idx: Int) =
		((this[idx].toUInt() and 0xFFu) shl 24) or
		((this[idx + 1].toUInt() and 0xFFu) shl 16) or
		((this[idx + 2].toUInt() and 0xFFu) shl 8) or
		(this[idx + 3].toUInt() and 0xFFu)
}

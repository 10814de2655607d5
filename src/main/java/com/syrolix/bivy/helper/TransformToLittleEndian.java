/*
 * Appends primitive values to a byte stream least significant byte first, which is little-endian
 * order, one write per byte.
 */
package com.syrolix.bivy.helper;

import java.io.ByteArrayOutputStream;

public class TransformToLittleEndian {
    /**
     * Example: 0x1234 is written as 0x34, then 0x12.
     */
    public static void writeShort(final ByteArrayOutputStream bao, short s) {
        bao.write((byte)((s >> 0) & 0xFF));
        bao.write((byte)((s & 0xFF00)>>8 & 0xFF));

    }

    public static void writeInt(final ByteArrayOutputStream bao, int s) {
        bao.write((byte)((s >> 0) & 0xFF));
        bao.write((byte)((s & 0xFF00)>>8 & 0xFF));
        bao.write((byte)((s & 0xFF0000)>>16 & 0xFF));
        bao.write((byte)((s & 0xFF000000)>>24 & 0xFF));
    }

    /**
     * The L suffix on the masks keeps them 64-bit, so the upper four bytes are extracted from the
     * long.
     */
    public static void writeLong(final ByteArrayOutputStream bao, long s) {
        bao.write((byte)((s >> 0) & 0xFF));
        bao.write((byte)((s & 0xFF00)>>8 & 0xFF));
        bao.write((byte)((s & 0xFF0000)>>16 & 0xFF));
        bao.write((byte)((s & 0xFF000000)>>24 & 0xFF));
        bao.write((byte)((s & 0xFF00000000L)>>32 & 0xFF));
        bao.write((byte)((s & 0xFF0000000000L)>>40 & 0xFF));
        bao.write((byte)((s & 0xFF000000000000L)>>48 & 0xFF));
        bao.write((byte)((s & 0xFF00000000000000L)>>56 & 0xFF));
    }

    /**
     * Writes the IEEE 754 bit pattern from floatToIntBits, which maps every NaN to one canonical
     * pattern.
     */
    public static void writeFloat(final ByteArrayOutputStream bao, float f) {
        int s = Float.floatToIntBits(f);
        bao.write((byte)((s >> 0) & 0xFF));
        bao.write((byte)((s & 0xFF00)>>8 & 0xFF));
        bao.write((byte)((s & 0xFF0000)>>16 & 0xFF));
        bao.write((byte)((s & 0xFF000000)>>24 & 0xFF));

    }
}

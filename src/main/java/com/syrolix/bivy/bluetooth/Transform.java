/*
 * Reads little-endian integers and floats from a byte array starting at index i. Each byte is
 * masked with 0xff so its sign bit does not spread before shifting, and reading past the end
 * throws ArrayIndexOutOfBoundsException.
 */
package com.syrolix.bivy.bluetooth;

/**
 * Provides functions for reading little-endian values from a byte[]
 */
public class Transform {


    public static int getInt(byte[] nums, int i) {
        return (nums[i] & 0xff) | (nums[i + 1] & 0xff) << 8 | (nums[i + 2] & 0xff) << 16 | (nums[i + 3] & 0xff) << 24;
    }

    /**
     * Bytes FF FF FF FF give 4294967295 here but -1 from getInt, because the upper bytes are
     * shifted as long.
     */
    public static long getIntAsLong(byte[] nums, int i) {
        long a = (nums[i] & 0xff) | (long)(nums[i + 1] & 0xff) << 8 | (long)(nums[i + 2] & 0xff) << 16 | (long)(nums[i + 3] & 0xff) << 24;
        return a;
    }

    public static long getLong(byte[] nums, int i) {
        // Must cast to long and shift to long. If not, the result will be a signed int that won't fit
        long a = (nums[i] & 0xff) | (long)(nums[i + 1] & 0xff) << 8 | (long)(nums[i + 2] & 0xff) << 16 | (long)(nums[i + 3] & 0xff) << 24
                | (long)(nums[i + 4] & 0xff) << 32 | (long)(nums[i + 5] & 0xff) << 40 | (long)(nums[i + 6] & 0xff) << 48 | (long)(nums[i + 7] & 0xff) << 56;
        return a;
    }

    /**
     * Bytes FF FF give -1 after the cast to short, while getShortInt returns 65535.
     */
    public static short getShort(byte[] nums, int i) {
        int a = (nums[i] & 0xff) | (nums[i + 1] & 0xff) << 8;
        return (short)a;
    }

    public static int getShortInt(byte[] nums, int i) {
        int a = (nums[i]& 0xff) | (nums[i+1]& 0xff)<<8;
        return a;
    }

    /**
     * Returns the same raw bits as getInt. getfloat applies Float.intBitsToFloat to those bits, so
     * bytes 00 00 80 3F become 1.0f there.
     */
    public static int getUnconvertedFloat(byte[] nums, int i) {
        return (nums[i] & 0xff) | (nums[i + 1] & 0xff) << 8 | (nums[i + 2] & 0xff) << 16 | (nums[i + 3] & 0xff) << 24;
    }

    public static float getfloat(byte[] nums, int i) {
        return Float.intBitsToFloat((nums[i] & 0xff) | (nums[i + 1] & 0xff) << 8 | (nums[i + 2] & 0xff) << 16 | (nums[i + 3] & 0xff) << 24);
    }

}

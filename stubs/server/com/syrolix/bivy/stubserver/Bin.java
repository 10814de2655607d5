// Stand-in replacement server (stubs/): writes the app's field-coded binary answers (the layout BivyBinary reads).
package com.syrolix.bivy.stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Layout, all little-endian: header = version byte (1), set index int, remaining int, item count
 * short; then one table entry per item = type byte + int offset from the start of the items area;
 * then each item = field count short, field table (id byte + short offset from the start of the
 * item's field data), field data (type byte + value).
 */
final class Bin {

    // item types
    static final int USER_MIN = 2, USER = 3, TRAIL = 11, GROUP = 12, GROUP_MEMBER = 13, GROUP_MESSAGE = 14,
            GROUP_WAYPOINT = 15, MESSAGE = 16;
    // field types
    private static final int BYTE = 0, SHORT = 1, INT = 2, LONG = 3, FLOAT = 4, STRING_SMALL = 5, STRING_LARGE = 6,
            LONG_ARRAY_SMALL = 7, LONG_ARRAY_LARGE = 8, FLOAT_ARRAY_SMALL = 9, FLOAT_ARRAY_LARGE = 10;

    private final List<Item> items = new ArrayList<>();

    Item item(int type) {
        Item item = new Item(type);
        items.add(item);
        return item;
    }

    int size() {
        return items.size();
    }

    byte[] bytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1);
        putInt(out, 0);
        putInt(out, 0);
        putShort(out, items.size());
        int offset = 0;
        for (Item item : items) {
            out.write(item.type);
            putInt(out, offset);
            offset += 2 + item.table.size() + item.data.size();
        }
        for (Item item : items) {
            putShort(out, item.count);
            out.writeBytes(item.table.toByteArray());
            out.writeBytes(item.data.toByteArray());
        }
        return out.toByteArray();
    }

    static final class Item {
        final int type;
        final ByteArrayOutputStream table = new ByteArrayOutputStream();
        final ByteArrayOutputStream data = new ByteArrayOutputStream();
        int count;

        Item(int type) {
            this.type = type;
        }

        private void entry(int id, int fieldType) {
            table.write(id & 0xFF);
            putShort(table, data.size());
            data.write(fieldType);
            count++;
        }

        /** Integers go in the narrowest type that holds them; the reader accepts any integer type. */
        Item num(int id, long v) {
            if (v >= Byte.MIN_VALUE && v <= Byte.MAX_VALUE) {
                entry(id, BYTE);
                data.write((int) v);
            } else if (v >= Short.MIN_VALUE && v <= Short.MAX_VALUE) {
                entry(id, SHORT);
                putShort(data, (int) v);
            } else if (v >= Integer.MIN_VALUE && v <= Integer.MAX_VALUE) {
                entry(id, INT);
                putInt(data, (int) v);
            } else {
                entry(id, LONG);
                putLong(data, v);
            }
            return this;
        }

        Item flt(int id, double v) {
            entry(id, FLOAT);
            putInt(data, Float.floatToIntBits((float) v));
            return this;
        }

        /** Null and empty strings are left out, as the app's own writer does. */
        Item str(int id, String s) {
            if (s == null || s.isEmpty()) return this;
            byte[] b = s.getBytes(StandardCharsets.UTF_8);
            if (b.length > 0xFFFF) b = java.util.Arrays.copyOf(b, 0xFFFF);
            if (b.length > 255) {
                entry(id, STRING_LARGE);
                putShort(data, b.length);
            } else {
                entry(id, STRING_SMALL);
                data.write(b.length);
            }
            data.writeBytes(b);
            return this;
        }

        Item longs(int id, Collection<Long> values) {
            if (values == null || values.isEmpty()) return this;
            int n = Math.min(values.size(), 0xFFFF);
            if (n > 255) {
                entry(id, LONG_ARRAY_LARGE);
                putShort(data, n);
            } else {
                entry(id, LONG_ARRAY_SMALL);
                data.write(n);
            }
            int i = 0;
            for (Long v : values) if (i++ < n) putLong(data, v);
            return this;
        }

        Item floats(int id, float[] values) {
            if (values == null || values.length == 0) return this;
            int n = Math.min(values.length, 0xFFFF);
            if (n > 255) {
                entry(id, FLOAT_ARRAY_LARGE);
                putShort(data, n);
            } else {
                entry(id, FLOAT_ARRAY_SMALL);
                data.write(n);
            }
            for (int i = 0; i < n; i++) putInt(data, Float.floatToIntBits(values[i]));
            return this;
        }
    }

    static void putShort(ByteArrayOutputStream out, int v) {
        out.write(v & 0xFF);
        out.write((v >> 8) & 0xFF);
    }

    static void putInt(ByteArrayOutputStream out, int v) {
        for (int i = 0; i < 4; i++) out.write((v >> (8 * i)) & 0xFF);
    }

    static void putLong(ByteArrayOutputStream out, long v) {
        for (int i = 0; i < 8; i++) out.write((int) ((v >> (8 * i)) & 0xFF));
    }

    static void putFloat(ByteArrayOutputStream out, float v) {
        putInt(out, Float.floatToIntBits(v));
    }

    /** A length-prefixed string for the plain record lists (contacts, map users): one signed length byte, at most 127 bytes. */
    static void putShortString(ByteArrayOutputStream out, String s) {
        byte[] b = Store.ascii(s).getBytes(StandardCharsets.US_ASCII);
        int n = Math.min(b.length, 127);
        out.write(n);
        out.write(b, 0, n);
    }
}

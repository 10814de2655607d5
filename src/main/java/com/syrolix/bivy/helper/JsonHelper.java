/*
 * Null-tolerant readers over Gson trees that fall back to a caller-supplied default, or to null
 * for structural lookups, instead of throwing. The FromObject methods check for a non-null object,
 * the member's presence and its kind before converting. The FromElement variants first turn the
 * element into an object through jsonObjectFromElement and then delegate, so both follow the same
 * fallback rules. Numeric conversions also swallow NumberFormatException, leaving the default in
 * place.
 */
package com.syrolix.bivy.helper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class JsonHelper {

    public static String getStringFromObject(JsonObject obj, String member, String defaultValue) {
        String out = defaultValue;
        // An explicit JSON null is a JsonNull, not a primitive, so it yields the default; numbers
        // and booleans come back as their text, such as 5 as '5'.
        if (obj != null && obj.has(member) && obj.get(member).isJsonPrimitive()) {
            out = obj.get(member).getAsString();
        }
        return out;
    }

    public static String getStringFromElement(JsonElement element, String defaultValue) {
        String out = defaultValue;
        // Arrays, objects and JsonNull all fall back to defaultValue.
        if (element != null && element.isJsonPrimitive()) {
            out = element.getAsString();
        }
        return out;
    }

    public static String getStringFromElement(JsonElement element, String member, String defaultValue) {
        String out = defaultValue;
        JsonObject obj = jsonObjectFromElement(element);
        if (obj != null) {
            out = getStringFromObject(obj, member, defaultValue);
        }
        return out;
    }

    public static boolean getBooleanFromObject(JsonObject obj, String member, boolean defaultValue) {
        boolean out = defaultValue;
        if (obj != null && obj.has(member) && obj.get(member).isJsonPrimitive()) {
            // Gson reads a non-boolean primitive with Boolean.parseBoolean on its text, so 'TRUE'
            // gives true while 1 or 'yes' give false without an error.
            out = obj.get(member).getAsBoolean();
        }
        return out;
    }

    public static int getIntFromObject(JsonObject obj, String member, int defaultValue) {
        int out = defaultValue;
        if (obj != null && obj.has(member) && obj.get(member).isJsonPrimitive()) {
            try {
                // A numeric string such as '12' parses to 12; a string like 'abc' or '3.7' throws
                // NumberFormatException and keeps the default.
                out = obj.get(member).getAsInt();
            } catch (NumberFormatException e) {
                //do nothing
            }
        }
        return out;
    }

    public static int getIntFromElement(JsonElement element, String member, int defaultValue) {
        int out = defaultValue;
        JsonObject obj = jsonObjectFromElement(element);
        if (obj != null) {
            out = getIntFromObject(obj, member, defaultValue);
        }
        return out;
    }

    public static long getLongFromObject(JsonObject obj, String member, long defaultValue) {
        long out = defaultValue;
        if (obj != null && obj.has(member) && obj.get(member).isJsonPrimitive()) {
            try {
                out = obj.get(member).getAsLong();
            } catch (NumberFormatException e) {
                //do nothing
            }
        }
        return out;
    }

    public static long getLongFromElement(JsonElement element, String member, long defaultValue) {
        long out = defaultValue;
        JsonObject obj = jsonObjectFromElement(element);
        if (obj != null) {
            out = getLongFromObject(obj, member, defaultValue);
        }
        return out;
    }

    public static double getDoubleFromObject(JsonObject obj, String member, double defaultValue) {
        double out = defaultValue;
        if (obj != null && obj.has(member) && obj.get(member).isJsonPrimitive()) {
            try {
                // Strings that are not numbers keep the default here as well.
                out = obj.get(member).getAsDouble();
            } catch (NumberFormatException e) {
                //do nothing
            }
        }
        return out;
    }

    public static double getDoubleFromElement(JsonElement element, String member, double defaultValue) {
        double out = defaultValue;
        JsonObject obj = jsonObjectFromElement(element);
        if (obj != null) {
            out = getDoubleFromObject(obj, member, defaultValue);
        }
        return out;
    }

    /**
     * Returns null, not an empty object, for null or any non-object element; the element-based
     * getters above rely on that null check.
     */
    public static JsonObject jsonObjectFromElement(JsonElement element) {
        JsonObject out = null;
        if (element != null && element.isJsonObject()) {
            out = element.getAsJsonObject();
        }
        return out;
    }

    public static JsonArray jsonArrayFromElement(JsonElement element) {
        JsonArray out = null;
        if (element != null && element.isJsonArray()) {
            out = element.getAsJsonArray();
        }
        return out;
    }

    public static JsonElement getJsonElementUnderElement(JsonElement element, String member) {
        JsonElement out = null;

        JsonObject obj = jsonObjectFromElement(element);
        if (obj != null) {
            // A member present with JSON null comes back as JsonNull rather than Java null, while
            // a missing member gives null.
            out = obj.get(member);
        }

        return out;
    }

    public static JsonObject getJsonObjectUnderElement(JsonElement element, String member) {
        JsonObject out = null;
        JsonElement elem = getJsonElementUnderElement(element, member);
        // Filters out JsonNull and non-object members that getJsonElementUnderElement passes
        // through.
        if (elem != null && elem.isJsonObject()) {
            out = elem.getAsJsonObject();
        }
        return out;
    }

    public static JsonArray getJsonArrayUnderElement(JsonElement element, String member) {
        JsonArray out = null;
        JsonObject obj = jsonObjectFromElement(element);
        if (obj != null) {
            out = getJsonArrayUnderObject(obj, member);
        }
        return out;
    }

    public static JsonObject getJsonObjectUnderObject(JsonObject obj, String member) {
        JsonObject out = null;
        if (obj != null && obj.has(member) && obj.get(member).isJsonObject()) {
            out = obj.get(member).getAsJsonObject();
        }
        return out;
    }

    public static JsonArray getJsonArrayUnderObject(JsonObject obj, String member) {
        JsonArray out = null;
        if (obj != null && obj.has(member) && obj.get(member).isJsonArray()) {
            out = obj.get(member).getAsJsonArray();
        }
        return out;
    }

    public static String getTrimmedStringFromObject(JsonObject obj, String member, String defaultValue) {
        String out = defaultValue;
        if (obj != null && obj.has(member) && obj.get(member).isJsonPrimitive()) {
            out = obj.get(member).getAsString();
            if (out != null) {
                // Only a found value is trimmed and defaultValue is returned as given; '  Boulder
                // ' becomes 'Boulder'.
                out = out.trim();
            }
        }
        return out;
    }

    /**
     * Always returns a list, empty when the member is missing or not an array; non-primitive
     * entries are skipped, so ['a', 3, null, {}] gives ['a', '3'].
     */
    public static ArrayList<String> getArrayListOfStringsFromObject(JsonObject obj, String member) {
        ArrayList<String> out = new ArrayList<>();
        JsonArray array = getJsonArrayUnderObject(obj, member);
        if (array != null) {
            for (JsonElement element : array) {
                if (element.isJsonPrimitive()) {
                    out.add(element.getAsString());
                }
            }
        }
        return out;
    }

}

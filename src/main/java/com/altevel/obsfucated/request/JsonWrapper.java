/*
 * Each wrapper holds exactly one of an org.json object or array, and every reader checks which one
 * is set before it reads, so a reader of the other kind returns its default. The put methods need
 * an object wrapper and the add methods need an array wrapper. getJson, getJsonAt and toVector
 * wrap nested objects and arrays in new wrappers.
 */
package com.altevel.obsfucated.request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Vector;

/**
 * A JSON object or array (org.json) with lenient access: a missing key or index, or a value of
 * another type, reads as the default ("", 0, false, or null for getJson), and text that does not
 * parse gives an empty object.
 */
public class JsonWrapper {
    /**
     * After any constructor exactly one of these two fields is non-null.
     */
    private JSONObject object;
    private JSONArray array;

    public JsonWrapper(String text) {
        // A null text becomes "", which fails to parse and so gives an empty object.
        String trimmed = text == null ? "" : text.trim();
        try {
            // Only a leading '[' after trimming picks the array parser: " [1,2] " gives an array
            // of two.
            if (trimmed.startsWith("[")) {
                array = new JSONArray(trimmed);
            } else {
                object = new JSONObject(trimmed);
            }
        } catch (JSONException e) {
            // A failed array parse also ends as an empty object, so the wrapper is never empty of
            // both.
            array = null;
            object = new JSONObject();
        }
    }

    /** An empty object, or an empty array when isObject is false. */
    public JsonWrapper(boolean isObject) {
        // The Object-typed argument selects the private constructor rather than the String parser.
        this(isObject ? (Object) new JSONObject() : new JSONArray());
    }

    private JsonWrapper(Object value) {
        if (value instanceof JSONArray) {
            array = (JSONArray) value;
        } else {
            object = (JSONObject) value;
        }
    }

    private static JsonWrapper wrap(Object value) {
        // Strings, numbers, booleans and JSONObject.NULL are not containers, so they wrap to null.
        return value instanceof JSONObject || value instanceof JSONArray ? new JsonWrapper(value) : null;
    }

    private Object raw() {
        return array != null ? array : object;
    }

    public boolean isArray() {
        return array != null;
    }

    public boolean has(String key) {
        // A key holding JSON null counts as absent here.
        return object != null && object.has(key) && !object.isNull(key);
    }

    public Iterator<String> keys() {
        // An array wrapper yields an empty iterator rather than null.
        return object != null ? object.keys() : new JSONObject().keys();
    }

    public int objectLength() {
        return object != null ? object.length() : 0;
    }

    public int arrayLength() {
        return array != null ? array.length() : 0;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        // Through has(), {"a":null} gives the default, not the text "null"; a number such as 5
        // reads as "5".
        return has(key) ? object.optString(key, defaultValue) : defaultValue;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        // optInt converts what it can: "12" reads as 12 and 3.9 as 3; text that is not a number
        // gives the default.
        return object != null ? object.optInt(key, defaultValue) : defaultValue;
    }

    public long getLong(String key) {
        return getLongOr(key, 0L);
    }

    public long getLongOr(String key, long defaultValue) {
        return object != null ? object.optLong(key, defaultValue) : defaultValue;
    }

    public float getFloat(String key) {
        // A missing key or an array wrapper gives 0.
        return object != null ? (float) object.optDouble(key, 0) : 0f;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return object != null ? object.optBoolean(key, defaultValue) : defaultValue;
    }

    public JsonWrapper getJson(String key) {
        // Null when the key is missing or its value is not an object or array.
        return object != null ? wrap(object.opt(key)) : null;
    }

    public JsonWrapper getJsonAt(int index) {
        return array != null ? wrap(array.opt(index)) : null;
    }

    public String getStringAt(int index) {
        return array != null ? array.optString(index, "") : "";
    }

    public int getIntAt(int index) {
        return array != null ? array.optInt(index, 0) : 0;
    }

    public double getDoubleAt(int index) {
        return array != null ? array.optDouble(index, 0) : 0;
    }

    public Vector<JsonWrapper> toVector() {
        Vector<JsonWrapper> items = new Vector<>();
        // Elements that are not objects or arrays become null entries; an object wrapper gives an
        // empty vector.
        for (int i = 0; i < arrayLength(); i++) {
            items.add(getJsonAt(i));
        }
        return items;
    }

    private void put(String key, Object value) {
        try {
            // org.json's put with a null value removes the key, which is how putJson(key, null)
            // clears it.
            object.put(key, value);
        } catch (JSONException e) {
            // The checked JSONException becomes unchecked, so the put methods declare no
            // exceptions.
            throw new IllegalArgumentException(e);
        }
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public void putJson(String key, JsonWrapper value) {
        put(key, value == null ? null : value.raw());
    }

    public void remove(String key) {
        if (object != null) {
            object.remove(key);
        }
    }

    public void addJson(JsonWrapper value) {
        // A null wrapper appends JSON null, so the positions of later elements are kept.
        array.put(value == null ? JSONObject.NULL : value.raw());
    }

    public void addInt(int value) {
        array.put(value);
    }

    @Override
    public String toString() {
        // Prints whichever container is set.
        return raw().toString();
    }
}

package data.json;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A JSON array: a list of asset paths, or the saved table snapshots and cards. Objects read
 * through it come back as Preferences; the wrapper replaces the element in this array, so changes
 * made through it are part of what is saved. Strings are read with getPath.
 */
public class AssetIndex extends JSONArray {

    public AssetIndex() {
        super();
    }

    public AssetIndex(String json) {
        super(json);
    }

    /**
     * Shallow copy of the given array's elements.
     */
    public AssetIndex(JSONArray source) {
        super();
        for (int i = 0; i < source.length(); i++) {
            // opt keeps nested values as they are, so the copy shares them with source.
            put(source.opt(i));
        }
    }

    public AssetIndex add(Object value) {
        put(value);
        return this;
    }

    /**
     * The object at index; throws when the index is out of range or the element is no object.
     */
    @Override
    public Preferences get(int index) {
        Object value = opt(index);
        if (!(value instanceof JSONObject)) {
            // Also thrown for an index out of range, since opt then gives null.
            throw new IllegalArgumentException("No JSON object at index " + index + " of " + length());
        }
        return wrap(index, (JSONObject) value);
    }

    /**
     * The object at index, or null when the index is out of range or holds no object.
     */
    public Preferences getOrNull(int index) {
        JSONObject value = optJSONObject(index);
        return value == null ? null : wrap(index, value);
    }

    public String getPath(int index) {
        // Throws ClassCastException when the element is no string; an index out of range gives
        // null.
        return (String) opt(index);
    }

    public int size() {
        return length();
    }

    public int getCount() {
        return length();
    }

    private Preferences wrap(int index, JSONObject value) {
        if (value instanceof Preferences) {
            return (Preferences) value;
        }
        Preferences wrapped = new Preferences(value);
        // Storing the wrapper back makes later reads return it, so its changes stay in the saved
        // array.
        put(index, wrapped);
        return wrapped;
    }

}

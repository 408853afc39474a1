package data.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * A JSON object of the game's saves and settings. Nested objects and arrays read through it come
 * back as Preferences and AssetIndex; the wrapper replaces the nested value in this object, so
 * changes made through it are part of what is saved.
 */
public class Preferences extends JSONObject {

    public Preferences() {
        super();
    }

    public Preferences(String json) {
        super(json);
    }

    /**
     * Shallow copy of the given object's entries.
     */
    public Preferences(JSONObject source) {
        super();
        for (Iterator<String> keys = source.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Nested objects and arrays are shared with source, not copied.
            put(key, source.opt(key));
        }
    }

    public Integer getInteger(String key) {
        // Throws like getInt when the key is missing or holds no number.
        return getInt(key);
    }

    public Preferences putInt(String key, int value) {
        put(key, value);
        return this;
    }

    public Preferences putObject(String key, Object value) {
        put(key, value);
        return this;
    }

    /**
     * The nested array under key; throws when there is none.
     */
    public AssetIndex getArray(String key) {
        // getJSONArray throws when the key is missing or holds no array.
        JSONArray array = getJSONArray(key);
        if (array instanceof AssetIndex) {
            return (AssetIndex) array;
        }
        AssetIndex wrapped = new AssetIndex(array);
        // Stored back so later reads return this same wrapper and its changes are saved.
        put(key, wrapped);
        return wrapped;
    }

    /**
     * The nested object under key, or null when there is none.
     */
    public Preferences getChild(String key) {
        JSONObject child = optJSONObject(key);
        if (child == null || child instanceof Preferences) {
            // A null cast stays null; an existing wrapper is returned as is.
            return (Preferences) child;
        }
        Preferences wrapped = new Preferences(child);
        put(key, wrapped);
        return wrapped;
    }

    public int size() {
        return length();
    }

}

package app.core;

import cm.lib.core.im.CMFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * JSON helpers, with the factories registered at start.
 */
public class JsonUtils {
    public static final List<CMFactory> factories = new ArrayList<>();

    public static void register(CMFactory factory) {
        if (!factories.contains(factory)) {
            factories.add(factory);
        }
    }

    public static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Adds each element converted to the item class, the first class given.
     */
    @SuppressWarnings("unchecked")
    public static <T> void toList(JSONArray array, List<T> list, Class<?>... classes) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            list.add((T) convert(array.get(i), classes[0]));
        }
    }

    /**
     * Puts each entry, its key converted to the first class given and its value to the second.
     */
    @SuppressWarnings("unchecked")
    public static <K, V> void toMap(JSONObject json, Map<K, V> map, Class<?>... classes) throws JSONException {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put((K) convert(key, classes[0]), (V) convert(json.get(key), classes[1]));
        }
    }

    public static Object convert(Object value, Class<?> type) {
        if (type == String.class) {
            return String.valueOf(value);
        }
        if (type == Long.class) {
            return ((Number) value).longValue();
        }
        if (type == Integer.class) {
            return ((Number) value).intValue();
        }
        if (type == Float.class) {
            return ((Number) value).floatValue();
        }
        return value;
    }
}

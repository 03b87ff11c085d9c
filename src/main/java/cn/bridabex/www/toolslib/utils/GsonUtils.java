/*
 * Converts between JSON and objects with one shared default Gson, and builds a separate Gson when
 * complex map keys are needed.
 */
package cn.bridabex.www.toolslib.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class GsonUtils {
    /**
     * Shared by the parse and toJSON methods; getComplexGson does not use it.
     */
    private static final Gson gson = new Gson();

    public static <T> T parseJSON(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> ArrayList<T> parseJSONArray(String json, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        // Parses the text as an array, so a top level that is not an array throws. Converting each
        // element with clazz keeps the real element type, which a generic ArrayList<T> type would
        // lose.
        for (JsonElement element : JsonParser.parseString(json).getAsJsonArray()) {
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }

    /**
     * 支持复杂Map键的Gson
     */
    public static Gson getComplexGson() {
        // Builds a new Gson on each call.
        return new GsonBuilder().enableComplexMapKeySerialization().create();
    }

    public static String toJSON(Object obj) {
        return gson.toJson(obj);
    }
}

package com.cylaza.sdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads values out of a JSON text by dotted path, e.g. get("config.ability.fee"). An object comes
 * back as its JSON text, anything else as its string form; a missing path gives null.
 */
public class Config {
    private JSONObject root;

    public Config(String jsonText) throws JSONException {
        root = new JSONObject(jsonText);
    }

    public String get(String path) {
        String[] keys = path.split("\\.");
        JSONObject node = root;
        for (int i = 0; i < keys.length - 1 && node != null; i++) {
            node = node.optJSONObject(keys[i]);
        }
        if (node == null) {
            return null;
        }
        Object value = node.opt(keys[keys.length - 1]);
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        return value.toString();
    }
}

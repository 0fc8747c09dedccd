package com.altevel.obsfucated.json;

import com.google.gson.Gson;

/** Turns API JSON into the program's entities and back (Gson). */
public class JsonParser {
    private final Gson gson = new Gson();

    public String toJson(Object value) {
        return gson.toJson(value);
    }

    public <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }
}

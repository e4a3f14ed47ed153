package com.qx.wz.xutils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON text to object and back (Gson). A blank or malformed text reads as null.
 */
public final class JsonUtil {

    private static final Gson GSON = new Gson();

    private JsonUtil() {
        throw new IllegalStateException("No instance!");
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return fromJson(json, (Type) cls);
    }

    public static <T> T fromJson(String json, Type type) {
        if (StringUtil.isBlank(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (com.google.gson.JsonParseException e) {
            return null;
        }
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }
}

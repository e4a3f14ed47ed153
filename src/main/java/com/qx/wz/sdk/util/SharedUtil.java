package com.qx.wz.sdk.util;

import com.qx.wz.sdk.Static;
import com.qx.wz.xutils.JsonUtil;

/**
 * The SDK screens' preferences, kept in the application's SDK preference file (Static.CONTEXT);
 * objects are stored as JSON.
 */
public final class SharedUtil {

    private SharedUtil() {
        throw new IllegalStateException("No instance!");
    }

    public static String getPreferStr(String key) {
        return com.qx.wz.xutils.SharedUtil.getPreferStr(Static.CONTEXT, key);
    }

    public static void setPreferStr(String key, String value) {
        com.qx.wz.xutils.SharedUtil.setPreferStr(Static.CONTEXT, key, value);
    }

    public static boolean getPreferBool(String key, boolean defaultVal) {
        return com.qx.wz.xutils.SharedUtil.getPreferBool(Static.CONTEXT, key, defaultVal);
    }

    public static void setPreferBool(String key, boolean value) {
        com.qx.wz.xutils.SharedUtil.setPreferBool(Static.CONTEXT, key, value);
    }

    public static <T> T getObj(String key, Class<T> cls) {
        return JsonUtil.fromJson(getPreferStr(key), cls);
    }

    public static void setObj(String key, Object obj) {
        setPreferStr(key, obj == null ? null : JsonUtil.toJson(obj));
    }
}

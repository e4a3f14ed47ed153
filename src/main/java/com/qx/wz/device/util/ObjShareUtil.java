/*
 * Stores objects as JSON strings in the private SharedPreferences file "OBJ_TO_JSON", under
 * caller-chosen keys, and reads them back into a requested class; setObj serializes with
 * JsonUtil.toJson and getObj parses with JsonUtil.fromJson.
 */
package com.qx.wz.device.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.qx.wz.xutils.StringUtil;

import com.qx.wz.xutils.JsonUtil;

public class ObjShareUtil {

    /**
     * Returns null when the key is absent or blank, or when parsing throws; a parse failure is
     * logged with the key.
     */
    public static <T> T getObj(Context context, String key, Class<T> t) {
        T obj = null;
        try {
            String imeiStr = getPreferStr(context, "OBJ_TO_JSON", key);
            if (StringUtil.isNotBlank(imeiStr)) {
                obj = JsonUtil.fromJson(imeiStr, t);
            }
        } catch (Exception e) {
            Log.e("ObjShareUtil", "getObj parse failed for key " + key, e);
        }
        return obj;
    }

    public static String getPreferStr(Context c, String fileName, String keyword) {
        SharedPreferences nameSettings = c.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return nameSettings.getString(keyword, null);
    }

    /**
     * A null object is written as an empty string, which the blank check in getObj treats as no
     * value.
     */
    public static <T> void setObj(Context context, String key, T obj) {
        String json = "";
        if (obj != null) {
            json = JsonUtil.toJson(obj);
        }
        setPreferStr(context, "OBJ_TO_JSON", key, json);
    }

    public static void setPreferStr(Context c, String fileName, String keyword,
                                    String value) {
        // A null context or value skips the write silently; the value is trimmed, and commit
        // writes synchronously.
        if (null == c || null == value) {
            return;
        }
        SharedPreferences nameSettings = c.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = nameSettings.edit();
        editor.putString(keyword, value.trim());
        editor.commit();
    }

    public static final String KEY_ANTENN_HEIGHT_OBJ = "KEY_ANTENN_HEIGHT_OBJ";
    public static final String KEY_CONTROLLER_LINKSETTING = "KEY_CONTROLLER_LINKSETTING";

}

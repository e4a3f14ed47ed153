/*
 * Computes API signatures: it validates SignOptions, then passes the secret, signing path,
 * parameter map, extra bytes and timestamp to WzNativeGlueUtil.nativeUnknow1. The version getters
 * return constants from BuildConfig.
 */
package com.qx.wz.sign;

import com.qx.wz.wznativeglue.WzNativeGlueUtil;
import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public final class SignUtil {

    public static final String TAG = "SignUtil";

    public static String getSoVersion() {
        return BuildConfig.SO_VERSION;
    }

    public static String getJarVersion() {
        return BuildConfig.JAR_VERSION;
    }

    /**
     * Build signature for api
     *
     * @param options The sign options
     * @return The signature
     */
    public static String buildSignature(SignOptions options) {
        // options, appKey, appSecret and timestamp go through the xutils check helpers; signPath
        // is not checked and may reach the native call as null.
        ObjectUtil.checkNonNull(options, "The SignOptions is null");
        StringUtil.checkNotBlank(options.getAppKey(), "The AppKey is null");
        StringUtil.checkNotBlank(options.getAppSecret(), "The AppSecret is null");
        StringUtil.checkNotBlank(options.getTimestamp(), "The Timestamp is null");
        Map<String, String> map = options.getParams();
        String secret = options.getAppSecret();
        String apiPath = options.getSignPath();
        String timestamp = options.getTimestamp();
        String extra = "";
        StringBuilder bizParams = new StringBuilder();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // The value under the key extra is passed separately as bytes in the platform
                // default charset, but its entry also stays in the map given to the native call.
                if ("extra".equals(entry.getKey())) {
                    extra = entry.getValue();
                } else {
                    bizParams.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
                }
            }
        } else {
            // A null params map is replaced with an empty one before the native call.
            map = new HashMap<>();
        }

        return WzNativeGlueUtil.nativeUnknow1(secret, apiPath, map, extra.getBytes(), timestamp);
    }
}

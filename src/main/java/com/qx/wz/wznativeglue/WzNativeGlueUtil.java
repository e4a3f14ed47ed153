/*
 * Loads a native library whose name is built from the configured so version, and stores in sCode
 * whether the load worked and whether the library reports the same version. The static initializer
 * runs once, on first use of the class, and sCode is written only there. buildSignature checks its
 * arguments, then checks the load state through isLibLoadedSuccess, then hands the data map and
 * extra bytes to a native method.
 */
package com.qx.wz.wznativeglue;

import android.util.Log;

import java.util.Map;

public class WzNativeGlueUtil {

    private static int sCode;
    /**
     * 成功状态码
     */
    public static final int NORMAL = 0;
    /**
     * so版本错误
     */
    public static final int VERSIONWRONG = 1;
    /**
     * 没有找到so库
     */
    public static final int NOSO = 2;

    static {
        // The version comes from WzNativeConfig, so with SOVERSION "1.1.0" the library name
        // becomes qxsignature-v1.1.0.
        String soVersion = getSoVersion();
        //检测是不是否空串
        if (isEmpty(soVersion)) {
            // Throwing here aborts class initialization, so the class cannot be used at all with a
            // blank version.
            throw new IllegalArgumentException("so verion is null");
        }
        try {
            // Throwable is caught because a missing library surfaces as an Error such as
            // UnsatisfiedLinkError, not an Exception.
            System.loadLibrary("qxsignature-v" + soVersion);
        } catch (Throwable throwable) {
            //这里会捕获加载异常，主要是检测是不是存在so文件
            sCode = NOSO;
            Log.e("QXLOG", "load signature failed");
        }
        // Runs even after a failed load; nativeVersion then throws, and the catch below keeps
        // NOSO as the final code in that case.
        try {
            //检测so版本和jar版本是不是一致
            if (!soVersion.equals(WzNativeGlueUtil.nativeVersion())) {
                sCode = VERSIONWRONG;
                Log.e("QXLOG", "so version is wrong");
            }
        } catch (Throwable e) {
            // Keeps NOSO when the load itself failed, so callers can tell a missing library from a
            // mismatched one.
            if (sCode != NOSO) {
                sCode = VERSIONWRONG;
            }
            Log.e("QXLOG", "so version is wrong");
        }
    }


    /**
     * Returns NORMAL (0), VERSIONWRONG (1) or NOSO (2), as fixed by the static initializer.
     */
    public static int getsCode() {
        return sCode;
    }


    /**
     * 本地动态代理生成sign
     *
     * @param aip_word    接口名称
     * @param aip_data    数据
     * @param aip_time    时间戳
     * @param aip_key     服务器aipKey
     * @param aip_token   服务器aipSecret
     * @return
     * @throws Exception
     */
    public static String buildSignature(String aip_word, Map<String, String> aip_data,
                                        String aip_time, String aip_key, String aip_token) throws Exception {
        // Credentials are checked before the load state, so blank values throw even when the
        // library is unavailable.
        if (isEmpty(aip_key) || isEmpty(aip_token))
            throw new IllegalArgumentException("Invalid appKey or appSecret");

        //so库未正常加载时返回null给上层
        if (!isLibLoadedSuccess()){
            // Callers must handle a null signature, since a failed load or version check does not
            // throw.
            return null;
        }
        // Only the token, word, data map and time go on from here; aip_key is used only in the
        // check above.
        return callUnknow1(aip_word, aip_data, aip_time, aip_token);
    }

    /**
     * Whitespace-only strings count as empty, so " " trims to "" and returns true.
     */
    private static boolean isEmpty(String string) {
        return string == null || "".equals(string.trim());
    }

    /**
     * Splits the map: the value under "extra" is taken out for getBytes, and every other entry is
     * appended as key=value& in the map's iteration order. For example, {a=1, extra=x} gives
     * "a=1&" plus the bytes of "x".
     */
    private static String callUnknow0(String aip_word, Map<String, String> aip_data, String aip_time, String aip_token) {

        StringBuilder sb = new StringBuilder();
        // Starts empty so that a null map, or one without an extra key, passes a zero-length byte
        // array.
        String extra = "";
        if (aip_data != null) {
            for (Map.Entry<String, String> entry : aip_data.entrySet()) {
                if ("extra".equals(entry.getKey())) {
                    extra = entry.getValue();
                } else {

                    sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
                }
            }
        }
        return nativeUnknow0(aip_token, aip_word, sb.toString(), extra.getBytes(), aip_time);
    }


    /**
     * Uses the same extra split as callUnknow0, but the native call receives the original map
     * object, extra entry included, with the extra value also passed separately as bytes.
     */
    private static String callUnknow1(String aip_word, Map<String, String> aip_data, String aip_time, String aip_token) {

        StringBuilder sb = new StringBuilder();
        String extra = "";

        if (aip_data != null) {
            for (Map.Entry<String, String> entry : aip_data.entrySet()) {
                if ("extra".equals(entry.getKey())) {//过滤extra字段。防止重复签名
                    extra = entry.getValue();
                } else {

                    sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
                }
            }
        }

        return nativeUnknow1(aip_token, aip_word, aip_data, extra.getBytes(), aip_time);
    }


    /**
     * aip_secret    time戳动态密钥段
     * aip_word 接口名称
     * data     要签名的数据
     * extra    服务器不是的动态变成32字节key
     * ts       时间戳 秒级/毫秒级
     */
    static native String nativeUnknow0(String aip_secret, String aip_word, String data, byte[] extra, String ts);

    /**
     * aip_secret  time戳动态密钥段
     * aip_word 接口名称
     * data     要签名的数据
     * extra    服务器不是的动态变成32字节key
     * ts       时间戳 秒级/毫秒级
     */
    public static native String nativeUnknow1(String aip_token, String aip_word, Object aip_data, byte[] aip_key, String aip_time);

    /**
     * 返回so版本信息
     */
    static native String nativeVersion();

    /**
     * 判断jni库是否加载成功
     *
     * @return true so加载并且so版本和jar版本一致
     */
    static public boolean isLibLoadedSuccess() {

        // True only when the library loaded and its version matched.
        return getsCode() == NORMAL;
    }


    /**
     * 返回配置的so版本{@value WzNativeConfig#SOVERSION}
     * @return
     */
    static public String getSoVersion(){
        return WzNativeConfig.SOVERSION;
    }

    //正常的jar版本
    static public String getVersion() {
        return WzNativeConfig.JARVERSION;
    }

}

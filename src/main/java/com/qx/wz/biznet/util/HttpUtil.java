/*
 * Builds signed REST URLs. getUrl assembles the request path and stores it on the options as the
 * path to sign, then calls createSign. createSign stamps a timestamp on the options and computes
 * the signature, which getUrl appends as the _sign query parameter. The timestamp comes from
 * ServerTimeUtil when that class has a server time, and from the local clock otherwise.
 */
package com.qx.wz.biznet.util;

import com.qx.wz.biznet.QxHttp;
import com.qx.wz.sign.SignOptions;
import com.qx.wz.sign.SignUtil;
import com.qx.wz.xutils.ObjectUtil;

public final class HttpUtil {
    public static final String KEY_TYPE = "ak";

    public static final String PROTOCOL = "rest";

    public static final String SERVER_PORT = ":8000";

    public static final String SIGNATURE = "_sign";

    public static String createSign(SignOptions option) throws Exception {
        ObjectUtil.checkNonNull(option);
        String timeStamp = String.valueOf(System.currentTimeMillis());

        int count = 0;
        long serverTime = ServerTimeUtil.getTime();
        // Retries up to five times, 100 ms apart, so the caller waits at most about half a second
        // before falling back to local time.
        while (serverTime == ServerTimeUtil.NO_GET_SERVER_TIME && count < 5) {
            Thread.sleep(100);
            serverTime = ServerTimeUtil.getTime();
            count ++;
        }

        if (serverTime != ServerTimeUtil.NO_GET_SERVER_TIME) {
            timeStamp = String.valueOf(serverTime);
        }
        // The same timestamp string goes to QxHttp.SERVICE and to the options before the signature
        // is built.
        QxHttp.SERVICE.setTimestamp(timeStamp);
        option.setTimestamp(timeStamp);
        return SignUtil.buildSignature(option);
    }

    public static String getUrl(SignOptions options) throws Exception {
        ObjectUtil.checkNonNull(options);
        StringBuilder signPath = new StringBuilder();
        signPath.append("/").append(PROTOCOL).append("/");
        // Example: api "sys.time" with appKey "K" gives the path "/rest/sys.time/ak/K".
        signPath.append(options.getApi() + "/" + KEY_TYPE).append("/");
        signPath.append(options.getAppKey());
        options.setSignPath(signPath.toString()); //设置需要签名的路径

        String sign = createSign(options);

        return "http://openapi.sdkservice.example" + SERVER_PORT + signPath.toString() + "?" + SIGNATURE + "=" + sign;
    }
}

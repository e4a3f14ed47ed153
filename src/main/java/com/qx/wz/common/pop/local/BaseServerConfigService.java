/*
 * Fetches server configuration as JSON text from SdkService and caches it per ServerConfigKey in
 * one static map, which every subclass and instance shares. Subclasses only build keys and parse
 * the text; fetching, error checks and caching happen here.
 */
package com.qx.wz.common.pop.local;

import android.text.TextUtils;

import com.qx.wz.cbexception.WzException;
import com.qx.wz.common.pop.common.ServerErrorCode;
import com.qx.wz.common.pop.rpc.apiService.SdkService;
import com.qx.wz.common.pop.rpc.dto.BaseServerConfig;
import com.qx.wz.common.pop.rpc.dto.ServerConfigKey;
import com.qx.wz.common.pop.rpc.result.SDKVersionResult;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseServerConfigService {
    /**
     * Placeholder put into a key for any part that a lookup does not specify.
     */
    public static String DEFAULT_DEVICE_ID = "*";
    public static String DEFAULT_APP_KEY = "*";
    public static String DEFAULT_SDK_TYPE = "*";

    private static String WILDCARD = "*";

    /**
     * Entries are added on each successful fetch and never removed. Lookups rely on
     * ServerConfigKey equality.
     */
    private static Map<ServerConfigKey, String> serverConfigMap = new HashMap<>();
    public SdkService mSdkService;


    public abstract BaseServerConfig getDefaultServerConfig() throws WzException;


    public abstract BaseServerConfig getServerConfig(String deviceId, final String app_key, final String sdk_type) throws WzException;


    public abstract BaseServerConfig getServerConfigByAppKey(final String app_key) throws WzException;


    public abstract BaseServerConfig getServerConfigByDeviceId(final String deviceId) throws WzException;


    public abstract BaseServerConfig getServerConfigBySdkType(final String sdk_type) throws WzException;


    public abstract BaseServerConfig getServerConfigWithoutCache(final String deviceId, final String app_key, final String sdk_type)
            throws WzException;


    public String obtainServerConfig(ServerConfigKey key) throws WzException {
        // Argument order is sdkType, appKey, deviceId, the reverse of the order the key's
        // constructor takes.
        SDKVersionResult result = mSdkService.getServerConfig(key.getSdkType(),
                key.getAppKey(), key.getDeviceId());
        // A null result, a non-zero code or empty text each throw with code 150, and nothing is
        // cached for that key.
        if (result == null || result.getCode() != 0 || TextUtils.isEmpty(result.getServerConfig())) {
            throw new WzException(ServerErrorCode.FAIL_TO_GET_SERVER_CONFIG_ERROR.getCode(),
                    "Error happens to get server config.");
        }
        String configMap = result.getServerConfig();
        serverConfigMap.put(key, result.getServerConfig());
        return configMap;
    }

    public String obtainServerConfigWithCache(ServerConfigKey key) throws WzException {
        String serverConfigCache = serverConfigMap.get(key);
        // Stored values are never null or empty, so null here means the key was never fetched.
        if (serverConfigCache == null) {
            return obtainServerConfig(key);
        }
        return serverConfigCache;
    }

}

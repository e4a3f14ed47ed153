/*
 * Reads server configuration through the shared cache in the base class and parses the JSON text
 * with Gson. The generic getConfig methods parse into a class the caller passes and return Object,
 * which the caller must cast. The deprecated overrides parse into ServerConfig and fall back to a
 * default object for null or empty text. Each method builds a ServerConfigKey with "*" in every
 * part it does not take, and all but getServerConfigWithoutCache may answer from the cache.
 */
package com.qx.wz.common.pop.local;

import com.qx.wz.cbexception.WzException;
import com.qx.wz.common.pop.rpc.apiService.SdkService;
import com.qx.wz.common.pop.rpc.dto.ServerConfig;
import com.qx.wz.common.pop.rpc.dto.ServerConfigKey;
import com.qx.wz.common.pop.util.ApiCommonUtils;
import com.google.gson.Gson;

public class ServerConfigService extends BaseServerConfigService {
    public ServerConfigService(SdkService sdkService) {
        // Sets the inherited mSdkService used for remote fetches.
        this.mSdkService = sdkService;
    }

    private Object getConfigFromService(ServerConfigKey serverConfigKey, Class<?> classOfT) throws WzException {
        String serverConfig = obtainServerConfigWithCache(serverConfigKey);
        Gson gson = new Gson();
        // No null or empty guard here: obtainServerConfigWithCache either returns non-empty text
        // or throws WzException.
        return gson.fromJson(serverConfig, classOfT);
    }

    public Object getConfigByAllConditions(String deviceId, String appKey, String sdkType, Class<?> classOfT)
            throws WzException {
        ApiCommonUtils.validateParams(deviceId, "deviceId");
        ApiCommonUtils.validateParams(appKey, "appKey");
        ApiCommonUtils.validateParams(sdkType, "sdkType");
        // Cached per exact triple; the same triple requested through getServerConfig reuses this
        // entry.
        ServerConfigKey key = new ServerConfigKey(deviceId, appKey, sdkType);
        return getConfigFromService(key, classOfT);
    }

    public Object getConfigByAppKeyAndSdkType(String appKey, String sdkType, Class<?> classOfT)
            throws WzException {
        ApiCommonUtils.validateParams(appKey, "appKey");
        ApiCommonUtils.validateParams(sdkType, "sdkType");
        // For appKey "k" and sdkType "t" the key is ("*", "k", "t").
        ServerConfigKey key = new ServerConfigKey(DEFAULT_DEVICE_ID, appKey, sdkType);
        return getConfigFromService(key, classOfT);

    }

    public Object getConfigBySdkType(String sdkType, Class<?> classOfT) throws WzException {
        ApiCommonUtils.validateParams(sdkType, "sdkType");
        // Only the SDK type narrows the key: ("*", "*", sdkType).
        ServerConfigKey key = new ServerConfigKey(DEFAULT_DEVICE_ID, DEFAULT_APP_KEY, sdkType);
        return getConfigFromService(key, classOfT);

    }

    public Object getDefaultConfig(Class<?> classOfT) throws WzException {
        // Uses the same all-"*" key as getDefaultServerConfig here and in AlgServerConfigService,
        // so all of them read one cached text.
        ServerConfigKey key = new ServerConfigKey(DEFAULT_DEVICE_ID, DEFAULT_APP_KEY,
                DEFAULT_SDK_TYPE);
        return getConfigFromService(key, classOfT);
    }

    /***
     * @see com.qx.wz.common.pop.local.BaseServerConfigService#getDefaultServerConfig()
     */
    @Override
    @Deprecated
    public ServerConfig getDefaultServerConfig() throws WzException {
        ServerConfigKey key = new ServerConfigKey(DEFAULT_DEVICE_ID, DEFAULT_APP_KEY,
                DEFAULT_SDK_TYPE);
        String serverConfig = obtainServerConfigWithCache(key);
        return convertString2ServerCOnfig(serverConfig);
    }

    @Override
    @Deprecated
    public ServerConfig getServerConfig(String deviceId, String appKey, String sdkType)
            throws WzException {
        ApiCommonUtils.validateParams(deviceId, "deviceId");
        ApiCommonUtils.validateParams(appKey, "appKey");
        ApiCommonUtils.validateParams(sdkType, "sdkType");
        ServerConfigKey key = new ServerConfigKey(deviceId, appKey, sdkType);
        // Same cached path as getConfigByAllConditions, but parsed into ServerConfig.
        String serverConfig = obtainServerConfigWithCache(key);
        return convertString2ServerCOnfig(serverConfig);
    }

    @Override
    @Deprecated
    public ServerConfig getServerConfigByAppKey(String appKey) throws WzException {
        ApiCommonUtils.validateParams(appKey, "appKey");
        // Key ("*", appKey, "*"); no generic getConfig method builds this combination.
        ServerConfigKey key = new ServerConfigKey(DEFAULT_DEVICE_ID, appKey,
                DEFAULT_SDK_TYPE);
        String serverConfig = obtainServerConfigWithCache(key);
        return convertString2ServerCOnfig(serverConfig);
    }

    @Override
    @Deprecated
    public ServerConfig getServerConfigByDeviceId(String deviceId) throws WzException {
        ApiCommonUtils.validateParams(deviceId, "deviceId");
        // Key (deviceId, "*", "*"), which no generic getConfig method builds either.
        ServerConfigKey key = new ServerConfigKey(deviceId, DEFAULT_APP_KEY,
                DEFAULT_SDK_TYPE);
        String serverConfig = obtainServerConfigWithCache(key);
        return convertString2ServerCOnfig(serverConfig);
    }

    @Override
    @Deprecated
    public ServerConfig getServerConfigBySdkType(String sdkType) throws WzException {
        ApiCommonUtils.validateParams(sdkType, "sdkType");
        // Equal to the key getConfigBySdkType builds, so the two share a cache entry.
        ServerConfigKey key = new ServerConfigKey(DEFAULT_DEVICE_ID, DEFAULT_APP_KEY,
                sdkType);
        String serverConfig = obtainServerConfigWithCache(key);
        return convertString2ServerCOnfig(serverConfig);
    }

    @Override
    @Deprecated
    public ServerConfig getServerConfigWithoutCache(String deviceId, String appKey, String sdkType)
            throws WzException {
        ApiCommonUtils.validateParams(deviceId, "deviceId");
        ApiCommonUtils.validateParams(appKey, "appKey");
        ApiCommonUtils.validateParams(sdkType, "sdkType");
        ServerConfigKey key = new ServerConfigKey(deviceId, appKey, sdkType);
        // Bypasses the cache read; obtainServerConfig overwrites the stored entry with the fresh
        // text.
        String serverConfig = obtainServerConfig(key);
        return convertString2ServerCOnfig(serverConfig);
    }


    @Deprecated
    private ServerConfig convertString2ServerCOnfig(String serverConfig) {
        // Returned unchanged when the text is null or empty, so callers get an object instead of
        // null.
        ServerConfig serverConfiguration = new ServerConfig();
        if (serverConfig != null && !serverConfig.isEmpty()) {
            Gson gson = new Gson();
            serverConfiguration = gson.fromJson(serverConfig, ServerConfig.class);
        }
        return serverConfiguration;
    }
}

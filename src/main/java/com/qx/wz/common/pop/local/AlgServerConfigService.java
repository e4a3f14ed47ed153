/*
 * Turns lookups by device id, app key and SDK type into a ServerConfigKey, fetches the matching
 * JSON text through the base class, and parses it with Gson into an AlgServerConfig. Parts that a
 * method does not take are filled with the "*" defaults. Every method except
 * getServerConfigWithoutCache reads the shared cache first.
 */
package com.qx.wz.common.pop.local;

import com.qx.wz.cbexception.WzException;
import com.qx.wz.common.pop.rpc.apiService.SdkService;
import com.qx.wz.common.pop.rpc.dto.AlgServerConfig;
import com.qx.wz.common.pop.rpc.dto.ServerConfigKey;
import com.qx.wz.common.pop.util.ApiCommonUtils;
import com.google.gson.Gson;

public class AlgServerConfigService extends BaseServerConfigService {
    public AlgServerConfigService(SdkService sdkService) {
        // mSdkService is the inherited field that obtainServerConfig calls, so it must be non-null
        // before any lookup.
        this.mSdkService = sdkService;
    }

    private AlgServerConfig convertString2ServerConfig(String serverConfig) {
        AlgServerConfig serverConfiguration = new AlgServerConfig();
        // Null or empty text yields a default-constructed AlgServerConfig without calling Gson.
        if (serverConfig != null && !serverConfig.isEmpty()) {
            Gson gson = new Gson();
            serverConfiguration = gson.fromJson(serverConfig, AlgServerConfig.class);
        }
        return serverConfiguration;
    }

    @Override
    public AlgServerConfig getDefaultServerConfig() throws WzException {
        // All three parts are "*", so this shares its cache entry with every other all-default
        // key, including the one ServerConfigService uses.
        ServerConfigKey key = new ServerConfigKey(DEFAULT_DEVICE_ID, DEFAULT_APP_KEY,
                DEFAULT_SDK_TYPE);
        String serverConfig = obtainServerConfigWithCache(key);
        return convertString2ServerConfig(serverConfig);
    }

    @Override
    public AlgServerConfig getServerConfig(String deviceId, String appKey, String sdkType) throws WzException {
        ApiCommonUtils.validateParams(deviceId, "deviceId");
        ApiCommonUtils.validateParams(appKey, "appKey");
        ApiCommonUtils.validateParams(sdkType, "sdkType");
        // Cached under the exact triple, so a value fetched for one device never answers another.
        ServerConfigKey key = new ServerConfigKey(deviceId, appKey, sdkType);
        String serverConfig = obtainServerConfigWithCache(key);
        return convertString2ServerConfig(serverConfig);
    }

    @Override
    public AlgServerConfig getServerConfigByAppKey(String appKey) throws WzException {
        ApiCommonUtils.validateParams(appKey, "appKey");
        // For appKey "abc" the key is ("*", "abc", "*").
        ServerConfigKey key = new ServerConfigKey(DEFAULT_DEVICE_ID, appKey,
                DEFAULT_SDK_TYPE);
        String serverConfig = obtainServerConfigWithCache(key);
        return convertString2ServerConfig(serverConfig);
    }

    @Override
    public AlgServerConfig getServerConfigByDeviceId(String deviceId) throws WzException {
        ApiCommonUtils.validateParams(deviceId, "deviceId");
        ServerConfigKey key = new ServerConfigKey(deviceId, DEFAULT_APP_KEY, DEFAULT_SDK_TYPE);
        String serverConfig = obtainServerConfigWithCache(key);
        return convertString2ServerConfig(serverConfig);
    }

    @Override
    public AlgServerConfig getServerConfigBySdkType(String sdkType) throws WzException {
        ApiCommonUtils.validateParams(sdkType, "sdkType");
        ServerConfigKey key = new ServerConfigKey(DEFAULT_DEVICE_ID, DEFAULT_APP_KEY, sdkType);
        String serverConfig = obtainServerConfigWithCache(key);
        return convertString2ServerConfig(serverConfig);
    }

    @Override
    public AlgServerConfig getServerConfigWithoutCache(String deviceId, String appKey, String sdkType) throws WzException {
        ApiCommonUtils.validateParams(deviceId, "deviceId");
        ApiCommonUtils.validateParams(appKey, "appKey");
        ApiCommonUtils.validateParams(sdkType, "sdkType");
        ServerConfigKey key = new ServerConfigKey(deviceId, appKey, sdkType);
        // Skips the cache read, but obtainServerConfig still stores the fresh text, so later
        // cached lookups for this key see it.
        String serverConfig = obtainServerConfig(key);
        return convertString2ServerConfig(serverConfig);
    }
}

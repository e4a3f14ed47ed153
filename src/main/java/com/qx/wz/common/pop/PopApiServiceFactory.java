/*
 * Builds remote-call clients for two protocols and hands out service proxies taken from them.
 * Every client and proxy lives in a static field, so all factory instances share them. The first
 * factory made for REST or STRING fixes that protocol's client, and later credentials for the same
 * protocol are ignored. Getters create each proxy lazily on first use and return the same one
 * afterwards. All of them except getService read the REST client, while getService reads the
 * STRING client, so a factory for the matching protocol has to be built before any getter is
 * called.
 */
package com.qx.wz.common.pop;

import android.content.Context;

import com.cyrenex.android.old_net.POPClient;
import com.cyrenex.android.old_net.POPClientPolicy;
import com.qx.wz.common.pop.local.AlgServerConfigService;
import com.qx.wz.common.pop.local.ServerConfigService;
import com.qx.wz.common.pop.rpc.apiService.AppService;
import com.qx.wz.common.pop.rpc.apiService.DefSdkService;
import com.qx.wz.common.pop.rpc.apiService.GLSdkService;
import com.qx.wz.common.pop.rpc.apiService.SdkService;
import com.qx.wz.common.pop.rpc.apiService.ShadowService;
import com.qx.wz.common.pop.rpc.common.Protocol;

public class PopApiServiceFactory {
    private static POPClient mPOPClient = null;
    private static POPClient mStringPopClient = null;
    private static AlgServerConfigService mAlgServerConfigService = null;
    private static SdkService mSdkService = null;
    private static ShadowService mShadowService = null;
    private static GLSdkService mGLSdkService = null;
    private static ServerConfigService mServerConfigService = null;
    private static DefSdkService mDefSdkService = null;
    private static AppService mAppService = null;

    private PopApiServiceFactory(Protocol protocol, String appKey, String appSecret, String deviceId, Context context) {
        initPopClient(protocol, appKey, appSecret, deviceId, context);
    }

    /**
     * Returns a new object on every call. Only the static clients it fills are shared, so repeated
     * calls with the same protocol leave the existing client in place.
     */
    public static synchronized PopApiServiceFactory getInstance(Protocol protocol, String appKey, String appSecret,
                                                                String deviceId, Context context) {
        return new PopApiServiceFactory(protocol, appKey, appSecret, deviceId, context);
    }

    /**
     * 根据不同协议创建POPClient
     *
     * @param protocol
     * @param appKey
     * @param appSecret
     * @param deviceId
     * @param context
     */
    private void initPopClient(Protocol protocol, String appKey, String appSecret, String deviceId, Context context) {
        // Protocols other than REST and STRING fall through and create no client.
        switch (protocol) {
            case REST:
                if (mPOPClient == null) {
                    // The policy is cloned before its fields are set, so device id, protocol name
                    // and credentials go to the copy and not to CLIENT_POLICY.
                    POPClientPolicy clientPolicy = POPClientPolicy.CLIENT_POLICY.clone();
                    clientPolicy.deviceId = deviceId;
                    clientPolicy.protocol = protocol.getProtocolName();
                    clientPolicy.appKey = appKey;
                    clientPolicy.appSecret = appSecret;
                    mPOPClient = new POPClient(context, clientPolicy);
                }
                break;
            case STRING:
                if (mStringPopClient == null) {
                    POPClientPolicy clientPolicy = POPClientPolicy.CLIENT_POLICY.clone();
                    clientPolicy.deviceId = deviceId;
                    clientPolicy.protocol = protocol.getProtocolName();
                    clientPolicy.appKey = appKey;
                    clientPolicy.appSecret = appSecret;
                    mStringPopClient = new POPClient(context, clientPolicy);
                }
                break;
        }
    }

    public synchronized AlgServerConfigService getAlgServerConfigService() {
        if (mAlgServerConfigService == null) {
            // Built on getSdkService, so the first call also creates the SdkService proxy, which
            // this wrapper then shares with ServerConfigService.
            mAlgServerConfigService = new AlgServerConfigService(getSdkService());
        }
        return mAlgServerConfigService;
    }

    public synchronized AppService getAppService() {
        if (mAppService == null) {
            // Needs mPOPClient, which exists only after a factory was built with REST.
            mAppService = mPOPClient.getProxy(AppService.class);
        }
        return mAppService;
    }

    public synchronized DefSdkService getDefSdkService() {
        if (mDefSdkService == null) {
            mDefSdkService = mPOPClient.getProxy(DefSdkService.class);
        }
        return mDefSdkService;
    }

    public synchronized GLSdkService getGLSdkService() {
        if (mGLSdkService == null) {
            mGLSdkService = mPOPClient.getProxy(GLSdkService.class);
        }
        return mGLSdkService;
    }

    public synchronized SdkService getSdkService() {
        if (mSdkService == null) {
            mSdkService = mPOPClient.getProxy(SdkService.class);
        }
        return mSdkService;
    }

    public synchronized ServerConfigService getServerConfigService() {
        if (mServerConfigService == null) {
            mServerConfigService = new ServerConfigService(getSdkService());
        }
        return mServerConfigService;
    }


    /**
     * Nothing is cached here: each call asks the STRING client for a proxy of cls, so a STRING
     * factory must exist first.
     */
    public synchronized <Service> Service getService(Class<Service> cls) {
        if (cls == null) {
            throw new RuntimeException("cls is null");
        }
        return mStringPopClient.getProxy(cls);
    }

    public synchronized ShadowService getShadowService() {
        if (mShadowService == null) {
            mShadowService = mPOPClient.getProxy(ShadowService.class);
        }
        return mShadowService;
    }
}

package com.qx.wz.nettime.biz;

import android.content.Context;

import com.qx.wz.biznet.util.OkHttpUtil;
import com.qx.wz.nettime.network.adapter.GsonConverterFactory;
import com.qx.wz.nettime.network.adapter.QxCallAdapterFactory;

import retrofit2.Retrofit;

/**
 * Builds the service interfaces of the SDK's servers (Retrofit on the SDK's signing client) for
 * the credentials and base URL given to init.
 */
public final class NetBizCenter {

    private static volatile NetBizCenter sInstance;

    private Options mOptions;
    private Retrofit mRetrofit;

    private NetBizCenter() {
    }

    public static NetBizCenter getInstance() {
        if (sInstance == null) {
            synchronized (NetBizCenter.class) {
                if (sInstance == null) {
                    sInstance = new NetBizCenter();
                }
            }
        }
        return sInstance;
    }

    public synchronized void init(Options options) {
        mOptions = options;
        mRetrofit = new Retrofit.Builder()
                .baseUrl(options.getBaseUrl())
                .client(OkHttpUtil.buildClient())
                .addCallAdapterFactory(new QxCallAdapterFactory())
                .addConverterFactory(new GsonConverterFactory())
                .build();
    }

    public synchronized <T> T createApi(Class<T> api) {
        if (mRetrofit == null) {
            throw new IllegalStateException("NetBizCenter not initialised");
        }
        return mRetrofit.create(api);
    }

    public synchronized Options getOptions() {
        return mOptions;
    }

    public synchronized void release() {
        mRetrofit = null;
        mOptions = null;
    }

    public static class Options {
        private Context context;
        private String appKey;
        private String appSecret;
        private String deviceId;
        private String deviceType;
        private String baseUrl;

        public Options setContext(Context context) {
            this.context = context;
            return this;
        }

        public Options setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Options setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Options setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Options setDeviceType(String deviceType) {
            this.deviceType = deviceType;
            return this;
        }

        public Options setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Context getContext() {
            return context;
        }

        public String getAppKey() {
            return appKey;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getBaseUrl() {
            return baseUrl;
        }
    }
}

/*
 * The single entry point that builds an RTCM manager from app credentials, device identity and an
 * NTRIP setting.
 */
package com.qx.wz.brtcm.ntrip;

import android.content.Context;

import com.qx.wz.cbexception.WzException;
import com.qx.wz.ntripx.WzNtripSetting;

public class WzRtcmFactory {

    /**
     * 创建RTCM的服务
     *
     * @param wzNtripSetting 自定义NTRIP设置
     */
    public static WzRtcmManager getWzRtcmManager(Context context, String appKey, String appSecret, String deviceType, String deviceId,
                                                 WzNtripSetting wzNtripSetting) throws WzException {
        // Each call builds a new WzRtcmManagerImpl and caches nothing; a WzException thrown during
        // construction passes straight to the caller.
        return new WzRtcmManagerImpl(context, appKey, appSecret, deviceType, deviceId, wzNtripSetting);
    }

}

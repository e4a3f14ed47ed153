/*
 * Creates IRtcm instances by type. getRealRtcm returns a local CORS implementation for
 * RTCM_NTRIP_LOCAL_CORS and an OSS one for every other value except RTCM_NTRIP_QX, while
 * getCapRtcmOss builds a separate OSS variant directly.
 */
package com.qx.wz.brtcm;

import com.qx.wz.brtcm.ntrip.RealRtcmLocalCors;
import com.qx.wz.brtcm.qxoss.CapRtcmOss;
import com.qx.wz.brtcm.qxoss.RealRtcmOss;

public class RtcmFactory {
    public static final int RTCM_OSS = 0;
    public static final int RTCM_NTRIP_QX = 1;
    public static final int RTCM_NTRIP_LOCAL_CORS = 2;

    /**
     * Updated on every getRealRtcm call, including the one that returns null; getCapRtcmOss leaves
     * it unchanged.
     */
    private static int mCurrentRtcm;

    /**
     * 获取OSS下载方式的RTCM实例
     *
     * @return 返回OSS下载方式的RTCM实例
     */
    public static IRtcm getCapRtcmOss() {
        return new CapRtcmOss();
    }

    public static int getCurrentRtcm() {
        return mCurrentRtcm;
    }

    public static IRtcm getRealRtcm(int type) {
        IRtcm iRtcm = null;
        switch (type) {
            case RTCM_NTRIP_QX:
                mCurrentRtcm = RTCM_NTRIP_QX;
                // 该类型无实现，返回 null
                break;
            case RTCM_NTRIP_LOCAL_CORS:
                mCurrentRtcm = RTCM_NTRIP_LOCAL_CORS;
                iRtcm = new RealRtcmLocalCors();
                break;
            default:
                // Unknown values such as 7 or -1 land here, so mCurrentRtcm then reads RTCM_OSS.
                mCurrentRtcm = RTCM_OSS;
                iRtcm = new RealRtcmOss();
                break;
        }

        return iRtcm;
    }
}

package com.qx.wz.brtcm;

import android.net.LinkProperties;
import android.net.Network;

import com.qx.wz.common.bean.QxRtcmAccount;

import java.util.Map;

/**
 * @file IRtcm.java RTCM实现接口
 * @brief rtcm功能接口
 */
public interface IRtcm {
    /**
     * 启动.
     * @param option 配置项
     * @param rtcmListener rtcm回调监听
     */
    void startRtcm(Option option, RtcmListener rtcmListener);

    /**
     * 停止.
     */
    void stop();
	
	/**
     * 资源释放.
     */
    void close();

	/**
     * 启动状态.
     */
	boolean isStarted();

    /**
     * 获取账号信息.
     * @return 账号信息
     */
    QxRtcmAccount getRtcmAccount();

    /**
     * 发送Nmea语句.
     * @param Nmea
     */
    void sendGga(String Nmea);

    /**
     * 保持socket连接.
     * @param network the   Network
     * @param linkProperties  LinkProperties
     * @param map  配置
     */
    void bindNtripSocket(Network network, LinkProperties linkProperties, Map<String, Object> map);
    /**
     * Returns capability information as a string; the format and content are defined by each
     * implementation.
     */
    String getNorsCapInfo();
}

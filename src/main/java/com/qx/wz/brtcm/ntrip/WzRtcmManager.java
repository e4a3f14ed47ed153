/*
 * Contract for an RTCM correction client. A requestRtcmUpdate overload starts the account request
 * with a listener, which receives status codes and RTCM data. sendGGA reports the receiver's
 * position, and close ends the service. The overloads differ only in adding a chosen Network and
 * then a private-account flag.
 */
package com.qx.wz.brtcm.ntrip;

import android.net.LinkProperties;
import android.net.Network;

import java.util.Map;

public interface WzRtcmManager {

	/**
	 * 关闭RTCM服务
	 */
	void close();

	/**
	 * 移除监听器
	 */
	void removeUpdate(WzRtcmListener listener) throws Exception;

	/**
	 * 向服务器发送GGA报文消息
	 * @param ggamsg 符合标准NMEA-0183协议的GGA的数据
	 * @throws Exception
	 */
	void sendGGA(String ggamsg) throws Exception;

	/**
	 * 获取账号信息
	 */
	WzRtcmAccount getRtcmAccount();

	/**
	 * 请求账号，使用默认Network
	 * 连接结果通过监听器进行回调
	 * @throws Exception
	 */
	void requestRtcmUpdate(final WzRtcmListener listener, double lat, double lng, Map<String, String> roleMap) throws Exception;

	/**
	 * @param network 指定的网络
	 * @throws Exception
	 */
	void requestRtcmUpdate(WzRtcmListener listener, double lat, double lng, Map<String, String> roleMap, Network network) throws Exception;

	/**
	 * 请求账号，可指定是否为独立账号
	 * @throws Exception
	 */
	void requestRtcmUpdate(WzRtcmListener listener, double lat, double lng, Map<String, String> roleMap, Network network, boolean isPrivateAccount) throws Exception;



	/**
	 * 设置网络通道绑定配置参数
	 */
	void bindNtripSocket(Network network, LinkProperties linkProperties, Map<String, Object> config);

	/*
	* 设置服务器配置
	* */
	void setServerConfig(ServerConfig serverConfig);

}

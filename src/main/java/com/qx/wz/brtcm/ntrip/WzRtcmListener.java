package com.qx.wz.brtcm.ntrip;

/**
 * 用于接收RTCM数据与状态变化的回调接口
 */

public interface WzRtcmListener {
	/**
	 * 错误码变化回调接口,用户需在接口里处理各类错误码的回调逻辑
     */
	void onStatusChanaged(int code, String message);

	/**
	 * RTCM 数据更新回调接口,获取rtcm data数据包
     */
	void onRtcmDatachanged(RtcmSnippet rtcmData);
}

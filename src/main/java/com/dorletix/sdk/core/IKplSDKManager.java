package com.dorletix.sdk.core;

/**
 * In KplSDKManager, a result of -4 means the worker thread is not running.
 */
public interface IKplSDKManager {
	/**
	 * 初始化SDK
	 * @return 初始化的结果
	 */
	int init();

	/**
	 * 启动SDK数据采集
	 */
	int start();

	/**
	 * 发送GGA到后台
	 */
	int sendGga(String gga);

	/**
	 * 停止SDK
	 */
	int stop(int reason);

	/**
	 * 获取SDK版本号
	 */
	String getSDKVersion();
}

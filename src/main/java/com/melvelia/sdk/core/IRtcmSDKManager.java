package com.melvelia.sdk.core;

import com.melvelia.sdk.config.InitConfig2;

import java.util.List;

/**
 * Main SDK operations. Most of them return an SDK code from Constants, where 0 means success and
 * negative values are errors.
 */
public interface IRtcmSDKManager {
    // 操作接口

    /**
     * 发起鉴权
     *
     * @return SDK错误码
     */
    int auth();

    /**
     * 激活一个或多个服务
     *
     * @param capIds 待激活的服务ID
     * @param callback 用来回调激活结果
     * @return SDK错误码
     */
    int activate(int[] capIds, IRtcmSDKActivateCallback callback);

    /**
     * 终止一个或多个服务
     * @param capIds
     * @return SDK错误码
     */
    int stop(int capIds);

    /**
     * 启动服务
     * @return SDK错误码
     */
    int start(int coordSysIdx);

    /**
     * 清理资源
     * @return SDK错误码
     */
    int cleanup();

    /**
     * 更新GGA数据
     * @param ggaData
     * @return SDK错误码
     */
    int sendGga(String ggaData);

    /**
     * 初始化SDK
     * @param initConfig SDK初始化配置
     * @return SDK错误码
     */
    int init(InitConfig2 initConfig);

    /**
     * 设置输出坐标系
     * @param coordSysIndex  坐标系的索引
     * @param coordCallback 回调对象
     * @return SDK错误码
     */
    int setCoordSys(int coordSysIndex, IRtcmSDKSetCoordCallback coordCallback);

    /**
     * 查询输出坐标系
     * @param coordGetCallback 回调对象
     * @return SDK错误码
     */
    int getCoordSys(IRtcmSDKGetCoordSysCallback coordGetCallback);

    /**
     * 发送配置命令
     * @param cmd 命令类型
     * @param bytes 命令数据
     * @param confCallback 回调
     * @return SDK错误码
     */
    int sendCmd(int cmd, byte[] bytes, IRtcmSDKEncConfigCallback confCallback);

    /**
     * 获取cap的信息
     * @return cap信息
     */
    List<CapInfo> getCapsInfo();

    /**
     * 获取账号信息
     * @return 账号信息
     */
    Account getAccount();

    /**
     * 获取SDK的版本号
     * @return sdk版本号字符串
     */
    String getSDKVersion();

    /**
     * 用户数据文件上传
     * @param fileConfig 文件描述
     * @param fileUploadCallback 回调
     * @return 文件上传状态
     */
    int uploadFile(FileConfig fileConfig, IRtcmSDKFileUploadCallback fileUploadCallback);

    /**
     * DSK审核
     * @param id 审核ID
     * @param name 审核名称
     * @param auditCallback 回调函数
     * @return SDK错误码
     */
    int auditDSK(String id, String name, IRtcmSDKAuditDSKCallback auditCallback);

}

package com.qx.wz.device;

import android.net.LinkProperties;
import android.net.Network;

import com.qx.wz.device.bean.BluetoothOption;
import com.qx.wz.device.bean.QxAdvanced;
import com.qx.wz.device.bean.QxAntenna;
import com.qx.wz.device.bean.QxAuth;
import com.qx.wz.device.bean.QxCoord;
import com.qx.wz.device.bean.QxMode;
import com.qx.wz.device.bean.QxNmea;
import com.qx.wz.device.bean.QxPoint;
import com.qx.wz.device.bean.QxRegister;
import com.qx.wz.device.bean.QxResult;
import com.qx.wz.device.bean.QxRtcm;
import com.qx.wz.device.bean.QxSelfTestNotify;
import com.qx.wz.device.bean.QxSetting;
import com.qx.wz.device.bean.QxSystem;
import com.qx.wz.device.bean.QxTransparent;
import com.qx.wz.device.bean.QxTypeCNmea;
import com.qx.wz.device.bean.QxTypeCSetting;
import com.qx.wz.device.bean.QxUpdate;
import com.qx.wz.device.bean.QxWifiSetting;
import com.qx.wz.device.bean.RtcmOption;
import com.qx.wz.device.bean.WifiOption;
import com.qx.wz.magic.receiver.Commad;
import com.qx.wz.magic.receiver.QxReceiver;
import com.qx.wz.magic.receiver.bean.Ionoinhi;
import com.qx.wz.magic.receiver.bean.Link;
import com.qx.wz.magic.receiver.bean.Occr;
import com.qx.wz.magic.receiver.bean.Options;
import com.qx.wz.magic.receiver.bean.Ota;
import com.qx.wz.magic.receiver.bean.Ots;

import java.util.List;
import java.util.Map;

/**
 * Commands sent to the connected receiver. Most return a QxResult; a few are fire-and-forget void
 * calls.
 */
public interface SendHandler {

    /**
     * Tells whether the connected device is a QX device.
     */
    boolean isQXDev();

    /**
     * 判断连接地图型
     *
     * @return 是否为地图型
     */
    boolean isGeoDev();

    /**
     * @param bund 参数
     * @return 配置参数
     */
    QxResult configDevice(Commad.Device bund);

    /**
     * 绑定数据网络连接
     * @param linkProperties LinkProperties
     * @param network Network
     * @param parms 网络参数
     * @return 配置参数
     */
    QxResult bindNtripSocket(Network network, LinkProperties linkProperties, Map<String, Object> parms);

    /**
     * ota升级2.0
     *
     * @param params 参数
     * @return 命令执行结果，非空
     */
    QxResult exeQxOtaUpdate2(Ota.Update2 params);

    /**
     * ota升级
     *
     * @param params 参数
     * @return 命令执行结果，非空
     */
    QxResult exeQxDevOtaUpdate(QxUpdate params);

    /**
     * 获取OEM APPKey
     *
     * @param bundle 参数
     * @return key
     */
    String getOemAppKey(String bundle);

    /**
     * 获取OEM secret
     *
     * @param bundle 参数
     * @return secret
     */
    String getOemAppSecret(String bundle);

    /**
     * 配置OTA固件路径
     *
     * @param params 参数
     * @return 命令执行结果，非空
     */
    QxResult exeOtaAppFirmware(Ota.App.Firmware params);

    /**
     * 获取设备状态
     *
     * @return 命令执行结果，非空
     */
    QxResult getQxDevStatus();

    /**
     * 获取设备活动状态
     *
     * @return 命令执行结果，非空
     */
    QxResult getQxDevActiveStatus();

    /**
     * 获取设备企联网注册状态
     *
     * @return 命令执行结果，非空
     */
    QxResult getQxDevRegister();

    /**
     * 获取注册信息
     *
     * @return 命令执行结果，非空
     */
    QxResult getQxDevRegReport();

    /**
     * 获取注册有效性
     *
     * @return 命令执行结果，非空
     */
    QxResult getQxDevRegValid();

    /**
     * 返回固件版本信息
     *
     * @return 命令执行结果，非空
     */
    QxResult getQxDevOtaFirmware();

    /**
     * 获取设备信息
     *
     * @return 命令执行结果，非空
     */
    QxResult getQxDevInfo();

    /**
     * 获取设备基础信息汇总
     *
     * @return 命令执行结果，非空
     */
    QxResult getQxDevFeature();

    /**
     * 获取设备能力信息
     *
     * @return 命令执行结果，非空
     */
    QxResult getQxDevCap();

    /**
     * 获取电量
     *
     * @return 命令执行结果，非空
     */
    QxResult getQxDevBattery();

    /**
     * 获取设备工作模式
     *
     * @return 命令执行结果，非空
     */
    QxResult getQxDevWorkMode();

    /**
     * 设置注册报告
     *
     * @param params 参数
     * @return 命令执行结果，非空
     */
    QxResult setQxDevRegReport(int params);

    /**
     * 设置设备工作模式
     *
     * @param params 参数
     * @return 命令执行结果，非空
     */
    QxResult setQxDevWorkMode(int params);

    /**
     * 获取天线信息,包括天线高，天线偏心，天线介质，历元间隔以及截止高度角
     *
     * @return 命令执行结果，非空
     */
    QxResult getQxDevAntenna();

    /**
     * 设置天线信息
     *
     * @param params 参数
     * @return 命令执行结果，非空
     */
    QxResult setQxDevAntenna(QxAntenna params);

    /**
     * 获取设备下载的文件
     * @param server 文件服务器
     * @param path 需要下载文件的地址
     * @return QxResult
     */
    QxResult getQxDevDownload(String server, String path);
    /**
     * 获取设备信息
     * @return QxResult
     */
    QxResult getQxDevAll();

    /**
     * 执行关机
     *
     * @param second 延迟关机时间
     * @return 命令执行结果，非空
     */
    QxResult exeQxDevPwrOff(int second);

    /**
     * 执行重启
     *
     * @return 命令执行结果，非空
     */
    QxResult exeQxDevReboot();

    /**
     * 执行恢复出厂设置
     *
     * @return 命令执行结果，非空
     */
    QxResult exeQxDevReset();

    /**
     * 下载网络rtcm差分源
     *
     * @param rtcm rtcm信息
     */
    QxResult switchToQxOssRtcm(RtcmOption rtcm);

    /**
     * 获取差分源状态
     *
     * @return 命令执行结果，非空
     */
    QxResult getQxLinkCurrent();

    /**
     * Sets the current correction-link source; the int selects which one.
     */
    QxResult setQxLinkCurrent(int params);

    /**
     * 下载网络rtcm差分源
     *
     * @param rtcm rtcm信息
     */
    QxResult switchToLocalCorsNtripRtcm(RtcmOption rtcm);

    /**
     * MockLocater
     * @param option 模拟 option
     */
    QxResult switchToMockConnent(Options.Mock option);

    /**
     * 蓝牙
     * @param option 蓝牙 option
     */
    QxResult switchToBtConnent(BluetoothOption option);

    /**
     * wifi
     * @param option wifi option
     */
    QxResult switchToWifiConnent(WifiOption option);

    /**
     * 停止网络rtcm差分源
     *
     * @return 命令执行结果，非空
     */
    QxResult stopRtcm();

    /**
     * 获取网络差分源挂载点
     *
     * @param bundle 挂载信息
     * @return 命令执行结果，非空
     */
    QxResult prepareGetMountPoint(String bundle, int port);

    /**
     * 获取网络差分源挂载点
     *
     * @return 命令执行结果，非空
     */
    QxResult getMountPoint();

    /**
     * 请求采样时长,流动站非静止无采样
     *
     * @param bundle bundle
     * @return 命令执行结果，非空
     */
    QxResult exeOccrPointStart(Occr.Point.Start bundle);

    /**
     * 结束采样，接收数据
     *
     * @param params 参数
     * @return 命令执行结果，非空
     */
    QxResult exeOccrPointStop(Occr.Point.Stop params);

    /**
     * 开始自定义点解析
     *
     * @return 命令执行结果，非空
     */
    QxResult exeOccrResolveStart(String bundle);

    /**
     * 结束自定义点解析
     *
     * @return 命令执行结果，非空
     */
    QxResult exeOccrResolveStop(String bundle);

    /**
     * 根据设备序列号获取解析必要数据
     *
     * @return 命令执行结果，非空
     */
    QxResult getOccrResolveQuery(Occr.Resolve.Query bundle);

    /**
     * 获取文件名
     *
     * @param params 参数
     * @return 命令执行结果，非空
     */
    QxResult getOccrResultGetName(Occr.File.GetName params);

    /**
     * 获取文件数据
     *
     * @param params 参数
     * @return 命令执行结果，非空
     */
    QxResult getOccrFileGetData(Occr.File.GetData params);

    /**
     * 获取解析结果可用时间
     *
     * @return 命令执行结果，非空
     */
    QxResult getOccrAvailTime();

    /**
     * 打开OCCR服务
     *
     * @return 命令执行结果，非空
     */
    QxResult exeOccrOpen();

    /**
     * 关闭OCCR服务
     *
     * @return 命令执行结果，非空
     */
    QxResult exeOccrClose();

    /**
     * 获取电离层的工作状态
     *
     * @return 命令执行结果，非空
     */
    QxResult getIonoinhiState();

    /**
     * 获取电离层的设置参数
     *
     * @return 命令执行结果，非空
     */
    QxResult getIonoinhiParam();

    /**
     * 设置电离层的参数
     *
     * @param params 参数
     * @return 命令执行结果，非空
     */
    QxResult setIonoinhiParam(Ionoinhi.Param params);

    /**
     * @return 命令执行结果，非空
     */
    QxResult getQxBSPosition();

    /**
     * 获取基站模式
     *
     * @return 命令执行结果，非空
     */
    QxResult getQxBaseStationMode();

    /**
     * 设置基站模式
     *
     * @param params 参数
     * @return 命令执行结果，非空
     */
    QxResult setQxBaseStationMode(QxMode params);

    /**
     * @return 命令执行结果，非空
     */
    QxResult getQxBaseStationPower();

    /**
     * 配置基站移动预警
     *
     * @param params 参数
     * @return 命令执行结果，非空
     */
    QxResult setQxBaseStationMovedWarn(int params);

    /**
     * 查询基站移动预警
     *
     * @return 命令执行结果，非空
     */
    QxResult getQxBaseStationMovedWarn();

    /**
     * 获取基站高级配置
     *
     * @return 命令执行结果，非空
     */
    QxResult getQxBaseStationAdvanced();

    /**
     * 设置基站高级配置
     *
     * @param params 参数
     * @return 命令执行结果，非空
     */
    QxResult setQxBaseStationAdvanced(QxAdvanced params);

    /**
     * 获取OSS信息
     *
     * @param server rtcm信息
     * @return 命令执行结果，非空
     */
    QxResult getOssInfo(RtcmOption server);

    /**
     * 设置投影方式
     *
     * @param params 参数
     * @return 命令执行结果，非空
     */
    QxResult setQxGnssPosition(int params);

    /**
     * 获取投影信息
     *
     * @return 命令执行结果，非空
     */
    QxResult getQxGnssPosition();

    /**
     * 获取差分源状态
     *
     * @return 命令执行结果，非空
     */
    QxResult getQxLinkNetWorkStatus();

    /**
     * 查看周围基站信息
     *
     * @return 命令执行结果，非空
     */
    QxResult getQxLinkNetWorkFindCM(String params);

    /**
     * 上传自定义坐标系
     *
     * @param params 参数
     */
    QxResult setQxLinkNetWorkCoord(QxCoord params);

    /**
     * 获取坐标系转换参数
     *
     * @return 命令执行结果，非空
     */
    QxResult getQxLinkNetWorkCoord(String code);

    /**
     * 设置搜索CM
     */
    void exeQxLinkNetWorkFindCMActive(Link.NetWork.FindCM.Active params);

    /**
     * @return 命令执行结果，非空
     */
    QxResult exeQxLinkNetworkFindcmAudit(Link.NetWork.FindCM.Audit point);

    /**
     * 查询上一次GNSS升级结果
     *
     * @return 命令执行结果，非空
     */
    QxResult getOtaUpdateAsk();

    /**
     * Requests OTA update info from the device.
     */
    QxResult exeQxOtaUpdateInfo();

    /**
     * 获取记录状态
     *
     * @return 命令执行结果，非空
     */
    QxResult getQxRecordStatus();

    /**
     * 记录当前点记录位置点
     *
     * @param params 参数
     * @return 命令执行结果，非空
     */
    QxResult exeQxRecordPoint(QxPoint params);

    /**
     * 获取OTS状态
     */
    QxResult getOtsStatus();

    /**
     * @param params 参数
     * @return 命令执行结果，非空
     */
    QxResult exeQxOtsGnssRecordSwitch(Ots.Gnss.Record.Switch params);

    /**
     * 上传日志
     * @return QxResult
     */
    QxResult exeQxOtsLogUpload(Ots.Log.LogInfo params);

    /**
     * Reports that an OTS upload has finished.
     */
    QxResult exeQxOtsUploadFinish(Ots.Upload.Finish params);

    /**
     * Asks the device for the OTS upload address.
     */
    QxResult getQxOtsUploadGetAddr();

    /**
     * 执行自检
     */
    QxResult exeQxDevSelfTest(List<Integer> self);

    /**
     * 获取打通结果
     */
    QxResult exeQxLinkAuthChallenge(int code, String mchnId, String mchnName, String mchnGuide, String text);

    /**
     * 自检询问
     */
    QxResult exeQxDevSelfTestNotify(QxSelfTestNotify params);

    /**
     * 打通询问
     */
    QxResult exeQxLinkAuthHello(Link.Auth.Hello.Send params);


    /**
     * Sets the radio link power level.
     */
    QxResult exeQxLinkRadioPower(int params);

    /**
     * Dials or hangs up the network link as the int selects.
     */
    QxResult exeQxLinkNetWorkDial(int params);

    QxResult setQxDevRegister(QxRegister params);

    QxResult setQxGnssSystem(QxSystem params);

    QxResult exeQxDevTransparent( QxTransparent params);

    QxResult exeQxImuWork(int params);

    void setQxLinkTypeCNmea(QxTypeCNmea params);

    QxResult getQxLinkWifiStatus();

    QxResult getQxGnssNmea();

    void setQxLinkWifiAuth(QxAuth params);

    QxResult getQxLinkWifiAll();

    QxResult getQxLinkRadioStatus();

    QxResult getQxLinkRadioChList();

    QxResult setQxLinkRadioSetting(QxSetting params);

    QxResult getQxLinkRadioSetting();

    QxResult setQxLinkOptionSetting(Link.LinkSetting params);

    QxResult getQxLinkOptionSetting();

    QxResult setQxGnssNmea(QxNmea params);



    /**
     * Returns capability info as a plain string rather than a QxResult.
     */
    String getQxNorsCapInfo();

    QxResult getQxLinkTypeCSetting();

    QxResult getQxLinkTypecNmeaCap();

    QxResult getQxLinkTypeCNmea();

    QxResult getQxGnssAll();

    /**
     * qx注册的设备结果通知
     */
    void exeQxDevRegister(int params);

    QxResult setQxLinkTypeCSetting(QxTypeCSetting params);

    QxResult getQxImuStatus();

    QxResult getQxImuReport();

    QxResult exeQxGnssClear();

    QxReceiver getQxReceiver();

    QxResult getQxGnssSatellite();

    QxResult setQxLinkWifiSetting(QxWifiSetting params);

    QxResult getQxImuMode();

    QxResult getQxGnssSystem();

    QxResult getQxGnssPdopThreshold();

    QxResult setQxGnssCutangle(double params);

    QxResult setQxImuMode(int params);

    QxResult exeQxImuCal(int params);

    QxResult getQxGnssCutangle();

    QxResult setQxGnssSatellite(int params);

    QxResult exeQxGnssSendData( QxRtcm params);

    QxResult setQxGnssPdopThreshold(double params);

    /**
     * Sends a raw command string to the device.
     */
    QxResult sendFullDeviceCmd(String cmd);

    QxResult setQxImuReport( int params);

    QxResult getQxLinkWifiSetting();

    QxResult getAntennaParam();
}

/*
 * Enumerates device attributes and commands, pairing each with the Java class its payload is
 * carried as, an integer code and, for some constants, a method-style name. Every code is unique
 * across the enum, and codes are grouped in ranges: status and setting reads sit below 0xC8,
 * Boolean set commands run from 0xC8 to 0xd7, and OTS, OTA, NTRIP, fence, function-config, ACK and
 * GEO blocks follow at higher codes. Each constant's values are fixed by whichever constructor
 * built it, and no method here changes them afterwards. The three getters only read those values
 * back, and Attr uses a constant of this type as its key.
 */
package com.qx.wz.device.annotion;

import com.qx.wz.device.bean.GnssClearStatus;
import com.qx.wz.device.bean.QXBaseLocation;
import com.qx.wz.device.bean.QxAckResult;
import com.qx.wz.device.bean.QxActiveStatus;
import com.qx.wz.device.bean.QxAdvanced;
import com.qx.wz.device.bean.QxAntenna;
import com.qx.wz.device.bean.QxAudit;
import com.qx.wz.device.bean.QxBSPosition;
import com.qx.wz.device.bean.QxBattery;
import com.qx.wz.device.bean.QxChList;
import com.qx.wz.device.bean.QxCoord;
import com.qx.wz.device.bean.QxCurrent;
import com.qx.wz.device.bean.QxDevInfo;
import com.qx.wz.device.bean.QxDeviceCap;
import com.qx.wz.device.bean.QxDeviceLogo;
import com.qx.wz.device.bean.QxFeature;
import com.qx.wz.device.bean.QxFindCM;
import com.qx.wz.device.bean.QxFinish;
import com.qx.wz.device.bean.QxFirmware;
import com.qx.wz.device.bean.QxGetAddr;
import com.qx.wz.device.bean.QxImuReport;
import com.qx.wz.device.bean.QxImuStatus;
import com.qx.wz.device.bean.QxIonoiParam;
import com.qx.wz.device.bean.QxIonoiState;
import com.qx.wz.device.bean.QxLinkSetting;
import com.qx.wz.device.bean.QxMode;
import com.qx.wz.device.bean.QxMountPointList;
import com.qx.wz.device.bean.QxNetSevenParam;
import com.qx.wz.device.bean.QxNetWorkStatus;
import com.qx.wz.device.bean.QxNmea;
import com.qx.wz.device.bean.QxNmeaCap;
import com.qx.wz.device.bean.QxOccrAvailTime;
import com.qx.wz.device.bean.QxOccrFile;
import com.qx.wz.device.bean.QxOccrPoint;
import com.qx.wz.device.bean.QxOccrResolve;
import com.qx.wz.device.bean.QxOtaFirmware;
import com.qx.wz.device.bean.QxOtaUpdate2;
import com.qx.wz.device.bean.QxOtaUpdateAsk;
import com.qx.wz.device.bean.QxOtaUpdateInfo;
import com.qx.wz.device.bean.QxOtsLogUpload;
import com.qx.wz.device.bean.QxOtsStatus;
import com.qx.wz.device.bean.QxPosition;
import com.qx.wz.device.bean.QxPower;
import com.qx.wz.device.bean.QxRecordStatus;
import com.qx.wz.device.bean.QxRegValid;
import com.qx.wz.device.bean.QxRegister;
import com.qx.wz.device.bean.QxSatellites;
import com.qx.wz.device.bean.QxSelfTestResult;
import com.qx.wz.device.bean.QxSensor;
import com.qx.wz.device.bean.QxSetting;
import com.qx.wz.device.bean.QxSwitch;
import com.qx.wz.device.bean.QxSystem;
import com.qx.wz.device.bean.QxTileAngle;
import com.qx.wz.device.bean.QxTypeCNmea;
import com.qx.wz.device.bean.QxTypeCSetting;
import com.qx.wz.device.bean.QxWifiSetting;
import com.qx.wz.device.bean.QxWifiStatus;
import com.qx.wz.device.bean.Status;
import com.qx.wz.device.bean.StatusDataDouble;
import com.qx.wz.device.bean.StatusDataInt;

/**
 * <p>
 * 描述：修改读取属性的主要key标识
 *
 * <p>
 */
public enum AttrName {
    //设备
    STATUS(StatusDataInt.class, 0),

    ////设备基本配置
    //--设备模式
    MODE(QxMode.class, 0x0b),
    //--高级设置
    Advanced(QxAdvanced.class, 0x0c),
    //--移动超限报警
    MOVEDWARN(StatusDataInt.class, 0x0d),
    //--电源管理
    POWER(QxPower.class, 0x0e),
    //--基站位置
    BSPOSITION(QxBSPosition.class,0x0f),


    //--设备状态
    DEVICESTATUS(StatusDataInt.class, 0x10),//用于判断死机状态,进入下载模式
    /**
     * A third argument sets the name that getName returns; constants built with two arguments,
     * such as STATUS above, return null there instead.
     */
    DEVICEWORKMODE(StatusDataInt.class, 0x11, "getQxDevWorkMode"),//工作模式
    DEVICEREGREPORT(StatusDataInt.class, 0x12),//向终端上报注册状态
    ACTIVESTATUS(QxActiveStatus.class, 0x13),//激活状态
    /**
     * 0X14 and 0x14 are the same int, because the case of the hex prefix and digits does not
     * change the value, so codes written either way compare equal.
     */
    DEVICECAP(QxDeviceCap.class, 0X14),
    QXDEVLOGO(QxDeviceLogo.class, 0X15),

    //设备注册信息
    DEVINFO(QxDevInfo.class, 0x1e),//设备信息
    ANTENNA(QxAntenna.class, 0x1f),//天线状态
    REGISTER(QxRegister.class, 0x20),//注册状态
    REGVALID(QxRegValid.class, 0X21),//验证码
    BATTERY(QxBattery.class, 0X22),//电池电量
    /**
     * The payload class is Status, unlike the StatusDataInt used by most integer flags here, so
     * getCls reports Status.class for this constant.
     */
    BATTERYTIMEOUT(Status.class, 0X23),//电池电量还有1小时耗尽
    FEATURE(QxFeature.class, 0X24),//待升级的固件
    GETQXDEVOTAFIRMWARE(QxFirmware.class, 0x25),//OTA升级状态
    /**
     * The code jumps from 0x25 to 0x27; no constant in this enum uses 0x26.
     */
    SELFTESTRESULT(QxSelfTestResult.class, 0x27),//自检测情况信息----查询是否低功耗IN/OUT

    //GNSS 卫星导航
    GNSS_CLEAR(GnssClearStatus.class, 0X31, "GnssClearStatus"),//GNSS是否发送清除星历

    //GNSS 卫星导航
    POSITION(QxPosition.class, 0x32),//GNSS位置信息
    TILTANGLE(QxTileAngle.class, 0X33),
    SYSTEM(QxSystem.class, 0x34, "getQxGnssSystem"),//定位解算系统
    SATELLITES(QxSatellites.class, 0x35),//可见卫星信息---注册时需要告诉服务器卫星颗数

    SATELLITESTIMEOUT(Status.class, 0X36),//卫星颗数不足报警
    NMEA(QxNmea.class, 0x37, "getQxGnssNmea"),//NMEA信息输出频度

    CUTANGLE(StatusDataDouble.class, 0x38),//卫星截止角

    PDOPTHRESHOLD(StatusDataDouble.class, 0x39),//卫星PDOP阀值

    /**
     * Its name differs from that of SETQXGNSSPOSITION (0Xcd) only in the get/set prefix.
     */
    POSITIONINTERVAL(StatusDataInt.class, 0x3a, "getQxGnssPosition"),

    QXTYPECNMEA(QxTypeCNmea.class, 0x3b, "getQxLinkTypeCNmea"),
    LINKTYPECNMEACAP(QxNmeaCap.class, 0x3c, "getQxLinkTypecNmeaCap"),

    //IMU数据上报
    REPORT(QxImuReport.class, 0X46),//数据上报
    IMUMODE(StatusDataInt.class, 0X47),//数据上报模式
    IMUSTATUS(QxImuStatus.class, 0X48),//IMU状态上报
    /**
     * It has the same payload class as REPORT (0X46) but a different code, so telling the two
     * apart needs getCode; getCls alone cannot do it.
     */
    REPORTINTERVAL(QxImuReport.class, 0X49),//上报间隔
    /**
     * 0X5a is 90, outside the 0X46–0X49 (70–73) run of the IMU constants above it.
     */
    REPORTSTATUS(QxRecordStatus.class, 0X5a),//原始数据记录命令应答


    //链路层状态
    CURRENT(QxCurrent.class, 0X6e),//当前链路
    NETWORK(QxNetWorkStatus.class, 0X6f),//网络状态
    FINDCM(QxFindCM.class, 0X70),//获取差分数据
    FINDCMCOORD(StatusDataInt.class, 0X71),//厂商差分站坐标信息
    LinkTypeCSetting(QxTypeCSetting.class, 0X72),//链路是否切换
    QXAUDIT(QxAudit.class, 0X73),//审计结果
    QXLINKSETTING(QxLinkSetting.class, 0X74),
    COORD_V2(QxCoord.class, 0X75),

    /**
     * Its name mirrors SETQXLINKRADIOSETTING (0Xd4), differing only in the get/set prefix.
     */
    SETTING(QxSetting.class, 0X82, "getQxLinkRadioSetting"),//当地国家
    CHLIST(QxChList.class, 0X83),//信道列表
    LINKSTATUS(StatusDataInt.class, 0X84),//网络变化通知

    //WIFI状态
    WIFISTATUS(QxWifiStatus.class, 0X96),
    WIFISETTING(QxWifiSetting.class, 0X97),

    //////////////开始事件


    //设备基本信息
    SETQXDEVANTENNA(Boolean.class, 0xC8, "setQxDevAntenna"),//设备天线状态
    /**
     * Like SETQXDEVANTENNA above, each constant through SETQXBASESTATIONMODE is typed Boolean,
     * carries a name starting with set, and has a code from 0xC8 to 0xd7, that is 200 to 215.
     */
    SETQXDEVREGISTER(Boolean.class, 0xC9, "setQxDevRegister"),//修改设备注册状态---QXD注册状态为已注册时，发送该状态会提示RPC注册失败！
    SETQXDEVREGREPORT(Boolean.class, 0xca, "setQxDevRegReport"),//修改设备注册状态----QXD根据该参数重新注册
    SETQXDEVWORKMODE(Boolean.class, 0xcb, "setQxDevWorkMode"),//设置设备工作模式

    //GNSS
    SETQXGNSSSYSTEM(Boolean.class, 0Xcc, "setQxGnssSystem"),//卫星系统
    SETQXGNSSPOSITION(Boolean.class, 0Xcd, "setQxGnssPosition"),//定位输出频度
    SETQXGNSSSATELLITE(Boolean.class, 0Xce, "setQxGnssSatellite"),//定位最小卫星数
    SETQXGNSSNMEA(Boolean.class, 0Xcf, "setQxGnssNmea"),//GNSS NMEA信息输出频度
    SETQXGNSSCUTANGLE(Boolean.class, 0Xd0, "setQxGnssCutangle"),//GNSS 卫星截止角
    SETQXGNSSPDOPTHRESHOLD(Boolean.class, 0Xd1, "setQxGnssPdopThreshold"),//卫星PDOP阀值


    //链路层
    SETQXLINKCURRENT(Boolean.class, 0xd2, "setQxLinkCurrent"),//链路层启动当前通讯链路
    SETQXLINKNETWORKCOORD(Boolean.class, 0xd3, "setQxLinkNetWorkCoord"),//设置网络坐标
    SETQXLINKRADIOSETTING(Boolean.class, 0Xd4, "setQxLinkRadioSetting"),//设置电台频点等信息


    //IMU数据上报
    SETQXIMUMODE(Boolean.class, 0xd5, "setQxImuMode"),//上报模式
    SETQXIMUREPORT(Boolean.class, 0xd6, "setQxImuReport"),//IMU数据上报
    /**
     * 0xd7 is 215, the last code of the Boolean set block.
     */
    SETQXBASESTATIONMODE(Boolean.class, 0xd7, "setQxBaseStationMode"),  //设置基站模式


    //OTA升级
    QXOTSSTATUS(QxOtsStatus.class, 0X12C, "getOtsStatus"),//OTSServer应答OTSClient注册结果
    /**
     * OTS codes run from 0X12C to 0X130, that is 300 to 304; among them only QXOTSSTATUS carries a
     * name.
     */
    QXGETADDR(QxGetAddr.class, 0X12D),//OTSServer通知OTSClient分配存储空间
    QXFINISH(QxFinish.class, 0X12E),//OTSClient通知OTSServer消息传送
    QXSWITCH(QxSwitch.class, 0X12F),//OTSClient通知OTSServer执行更新
    QXOTSLOGUPLOAD(QxOtsLogUpload.class, 0X130),//OTSServer通知OTSClient上传日志

    // OTA 升级
    QXOTAFIRMWARE(QxOtaFirmware.class, 0X190, "exeOtaAppFirmware"),//OTA应用固件升级命令
    /**
     * The OTA block, 0X190 to 0x193, covers 400 to 403, and all four constants carry names; three
     * of them start with exe rather than get or set.
     */
    QXOTAUPDATE2(QxOtaUpdate2.class, 0X191, "exeQxOtaUpdate2"),//OTA协议栈升级状态
    QXOTAUPDATEASK(QxOtaUpdateAsk.class, 0X192, "getOtaUpdateAsk"),//OTA协议栈升级命令
    QXOTAUPDATEINFO(QxOtaUpdateInfo.class, 0x193, "exeQxOtaUpdateInfo"),//JAVA判断固件OTA是否进行升级

    //NTRIP 流动站join
    QXCONTROLLERNTRIPSTATUS(StatusDataInt.class, 0X1f4),//NTRIP状态与质量信息上报
    /**
     * 0X1f4 and 0X1f5 are 500 and 501.
     */
    QXCONTROLLERNTRIPNETSEVENPARAM(QxNetSevenParam.class, 0X1f5),//NTRIP的7参数信息上报

    //电子围网新增
    QXOCCRFILE(QxOccrFile.class, 0X4b0),//围网文件接口
    /**
     * Fence codes 0X4b0 to 0X4b3 are 1200 to 1203.
     */
    QXOCCRPOINT(QxOccrPoint.class, 0X4b1),//围网打点接口
    QXOCCRRESOLVE(QxOccrResolve.class, 0X4b2),//围网解算接口
    QXOCCAVAILTIME(QxOccrAvailTime.class, 0X4b3),//围网可用时间


    //功能配置
    QXINONIPARAM(QxIonoiParam.class, 0X514),//接收机通信新增的接口
    /**
     * 0X514 and 0X515 are 1300 and 1301.
     */
    QXINONISTATE(QxIonoiState.class, 0X515),

    /**
     * The payload is a plain String, and 0X578 is 1400.
     */
    QXNMEADATA(String.class, 0X578),

    //返回的应答结果 -----最后设置
    ACK(QxAckResult.class, 0X2328),//需要通过ACK App通知用户，设置定向电台，注册，修改注册，修改为首次注册失败的标识
    /**
     * 0X2328 and 0X2329 are 9000 and 9001, above every block except the GEO constants.
     */
    MOUNTPOINTLIST(QxMountPointList.class, 0X2329),

    //围网功能
    GEOREGI(StatusDataInt.class, 0X2711),//围网注册功能
    /**
     * GEO codes run from 0X2711 to 0X271f, that is 10001 to 10015, and their payload classes mix
     * StatusDataInt, String, Boolean and two bean classes.
     */
    GEOEXPIREDATE(String.class, 0X2712),
    GEOSENSOR_START_CALIBRATION(Boolean.class, 0X2713),//启动传感器校准
    GEOSENSOR_CALIBRATION_SUCCESS(Boolean.class, 0X2714),
    GEOBaseLocation(QXBaseLocation.class, 0X2715),
    GEOSensor(QxSensor.class, 0X2716),
    GEOACTIVATION(StatusDataInt.class, 0X2717),//是否激活
    GEOAUDITINFO(StatusDataInt.class, 0X2718),
    GEOACTIVATIONSTATUS(StatusDataInt.class, 0X2719),
    GEOACTIVEEXPIRETIME(StatusDataInt.class, 0X271a),
    GEONETWORKMODE(StatusDataInt.class, 0X271b),
    GEOSENSOROPEN(Boolean.class, 0X271c),//传感器开启与关闭
    /**
     * Opening and closing the sensor are two separate Boolean constants, 0X271c and 0X271d, not
     * one constant with a value.
     */
    GEOSENSORCLOSE(Boolean.class, 0X271d),
    GEONETWORKSTATUS(StatusDataInt.class, 0X271e),
    /**
     * 0X271f, that is 10015, is the highest code in the enum.
     */
    GEOREGSTATUS(StatusDataInt.class, 0X271f),
    
    /**
     * The lone semicolon ends the constant list, which the language requires because fields and
     * constructors follow.
     */
    ;

    private final int NOCODE = -1;
    private Class<?> cls;
    /**
     * It starts as NOCODE, but both constructors overwrite it, so getCode returns the code written
     * in the constant's declaration.
     */
    private int code = NOCODE;
    /**
     * The two-argument constructor leaves it null.
     */
    private String name ;

    /**
     * Used by constants declared with only a payload class and a code.
     */
    AttrName(Class<?> cls, int code) {
        this.cls = cls;
        this.code = code;
    }

    /**
     * Used by constants that also declare a method-style name, for example SYSTEM with
     * getQxGnssSystem.
     */
    AttrName(Class<?> cls, int code, String name) {
        this.cls = cls;
        this.code = code;
        this.name = name;
    }

    /**
     * Returns the payload class, for example QxMode.class for MODE or Boolean.class for any
     * constant in the set block.
     */
    public Class<?> getCls() {
        return cls;
    }

    /**
     * Returns the int code: QXOTSSTATUS, declared as 0X12C, gives 300, and STATUS gives 0.
     */
    public int getCode() {
        return code;
    }

    /**
     * Returns this constant's own name field, not Enum.name(): SYSTEM.getName() gives
     * getQxGnssSystem while SYSTEM.name() gives SYSTEM, and constants without a third argument
     * give null.
     */
    public String getName() {
        return name;
    }
}

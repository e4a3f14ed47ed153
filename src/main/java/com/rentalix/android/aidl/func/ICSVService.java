package com.rentalix.android.aidl.func;

import android.content.Context;

import com.rentalix.android.aidl.bean.LongArrayBean;
import com.rentalix.android.aidl.bean.Response;
import com.rentalix.android.aidl.para.CSV;
import com.rentalix.core.bean.EnumCommons;
import com.rentalix.core.bean.VersionValue;

/**
 * @desc Version（版本）相关
 */
public interface ICSVService {
    /**
     * 获取全局ID号,序列号
     */
    Response<Long> getInstrumentNo();

    /**
     * 获取仪器名称
     */
    Response<String> getInstrumentName();

    /**
     * 获取是否激光对中，同时控制光路切换
     *
     * @return
     */
    Response<Boolean> getIsGuideLight();

    /**
     * 检查电池电量
     * 1、buffer[0] 表示电量百分比，范围[0 - 100]，返回-1为无效值。
     * 2、buffer[1]表示外部电源连接状态，1表示外部电池连接，0表示没接连接。
     */
    Response<LongArrayBean> checkPower();

    /**
     * 获取机型-版本号
     * @param type  : 程序索引
     * ICSVDeviceType.CSVFT_FimPro--上位机
     * ICSVDeviceType.CSVFT_HostCpu--主机基带
     * ICSVDeviceType.CSVFT_HostCpuIMU--主机基带-IMU
     * ICSVDeviceType.CSVFT_HostDSPRes--资源
     * ICSVDeviceType.CSVFT_Syscam--上位机安卓
     * ICSVDeviceType.CSVFT_Modmcu--主机电机,TPS-控制器
     * ICSVDeviceType.CSVFT_Modimu--主机IMU
     * ICSVDeviceType.CSVFT_Modfcu--光电总成,TPS-光电基带
     * ICSVDeviceType.CSVFT_Modedl--主机测距
     * ICSVDeviceType.CSVFT_Modtsw--上位机扩展板
     * ICSVDeviceType.CSVFT_ModccdOld--老版本光电总成，无ccd
     * ICSVDeviceType.CSVFT_BTPro--蓝牙
     * ICSVDeviceType.CSVFT_GPSPro--GPS
     * ICSVDeviceType.CSVFT_Camera--上位机电子望远镜
     * ICSVDeviceType.CSVFT_BottomCpu--下基底
     */
    Response<VersionValue> getFirmwareVersion(EnumCommons.ICSVDeviceType type);


    /**
     * 获取激光下对点设备类型。
     * 当仪器支持激光下对点时，由仪器自动初始化，同时传递给程序，模块初始化设备。
     * @return   返回激光下对点设备类型。
     */
    Response<CSV.DownLaserDeviceType> getDownLaserDeviceType();

    /**
     * 打开和关闭单屏幕仪器
     * @param enable
     */
    Response<Void> setSingleScreenDisplay(Boolean enable);

    /**
     * 获取升级文件版本号
     * @param upgradeFileName  :程序升级文件存储位置
     */
    Response<String> getUpdateFileVersion(String upgradeFileName);
    /**
     * 获取仪器型号
     */
    Response<String> getInstrumentName(Context context);

    /**
     * 获取仪器是否注册
     */
    Response<Boolean> getIsRegister();
}

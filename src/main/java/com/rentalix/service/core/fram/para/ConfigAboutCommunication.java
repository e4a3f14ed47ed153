/*
 * Groups the eight communication settings behind one CommunicationParaProxy. The @TypeEnum
 * positions 1018 to 1022 and 3000 to 3002 match the byte positions that proxy reads and writes.
 * reset sets the proxy's defaults and then rewrites all eight. resetToFactory only rewrites what
 * the proxy already caches, and getAllParasFromFram refreshes that cache from storage.
 */
package com.rentalix.service.core.fram.para;

import com.rentalix.service.core.fram.annotation.FramPara;
import com.rentalix.service.core.fram.annotation.TypeEnum;
import com.rentalix.service.core.fram.para.naming.ISystemPara;

/**
 * 内蓝牙通信设置
 */
@FramPara(className = "CommunicationParaProxy", packageName = "com.rentalix.service.core.fram.para", version = 33554432)
public class ConfigAboutCommunication implements ISystemPara {
    private CommunicationParaProxy mCommunicationParaProxy;

    public ConfigAboutCommunication(int version) {
        mCommunicationParaProxy = new CommunicationParaProxy(version);
    }


    @TypeEnum(pos = 1018)
    private SetEnum.CommunicationMode mCommunicationMode;//通信模式

    @TypeEnum(pos = 1019)
    private SetEnum.BaudRate mBaudRate;//串口波特率设置(选项:4800;9600;19200;)

    @TypeEnum(pos = 1020)
    private SetEnum.DataBit mDataBit;//串口数据位设置(选项:7,8)

    @TypeEnum(pos = 1021)
    private SetEnum.CharCheck mCharCheck;//串口奇偶校验设置(选项:无,奇校验,偶校验) 默认：无

    @TypeEnum(pos = 1022)
    private SetEnum.StopBit mStopBit;//串口停止位设置(选项:1,2) 默认：1

    @TypeEnum(pos = 3000)
    private SetEnum.CommunicateModelBit mMode;//工作模式选择  默认：协议输出

    @TypeEnum(pos = 3001)
    private SetEnum.CommunicateTypeBit mCommunicateTypeBit;//通信方式选择  默认：串口

    @TypeEnum(pos = 3002)
    private SetEnum.SerialPortBaudRate mSerialPortBaudRate;//串口波特率 默认1200


    /**
     * With factory true nothing is set, so resetToFactory needs the proxy's fields filled by an
     * earlier read or set; otherwise setAllToFram switches on a null enum and throws
     * NullPointerException.
     */
    private void initPara(boolean factory) {
        if (!factory) {
            // Each of these setters writes its byte at once, and setAllParasToFram then writes
            // every position a second time. For example, position 1019 receives 0x33 and position
            // 1020 receives 0x32.
            mCommunicationParaProxy.setCommunicationMode(SetEnum.CommunicationMode.COMMUNICATION_MODE_OFF);
            // These defaults differ from the proxy's read fallbacks of BAUD_RATE_4800 and
            // DATA_BIT_8, so after a reset a failed read reports a value other than the one just
            // written.
            mCommunicationParaProxy.setBaudRate(SetEnum.BaudRate.BAUD_RATE_19200);
            mCommunicationParaProxy.setDataBit(SetEnum.DataBit.DATA_BIT_7);
            mCommunicationParaProxy.setCharCheck(SetEnum.CharCheck.CHAR_CHECK_NOCHECK);
            mCommunicationParaProxy.setStopBit(SetEnum.StopBit.STOP_BIT_1);
            mCommunicationParaProxy.setMode(SetEnum.CommunicateModelBit.PROTOCOL_STYLE);
            mCommunicationParaProxy.setCommunicateTypeBit(SetEnum.CommunicateTypeBit.SERIAL_PORT);
            mCommunicationParaProxy.setSerialPortBaudRate(SetEnum.SerialPortBaudRate.BAUD_RATE_1200);
        }
    }

    @Override
    public boolean reset() {
        initPara(false);
        return setAllParasToFram();
    }

    @Override
    public boolean resetToFactory() {
        initPara(true);
        return setAllParasToFram();
    }

    @Override
    public boolean getAllParasFromFram() {
        return mCommunicationParaProxy.getAllFromFram();
    }

    @Override
    public boolean setAllParasToFram() {
        return mCommunicationParaProxy.setAllToFram();
    }

    public CommunicationParaProxy getCommunicationParaProxy() {
        return mCommunicationParaProxy;
    }
}

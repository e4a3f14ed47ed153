/*
 * Gives access to the instrument's parameter store in FRAM. The constructor builds a
 * FramSystemPara of the given size, and init must then be called with an IFram so that the store's
 * reads and writes go to framRead and framWrite. The getters hand out the proxy for each parameter
 * group from that one FramSystemPara. readA1LaserType reads its byte through the static
 * FramHelp.read instead of through the fram field.
 */
package com.rentalix.core;

import com.rentalix.core.device.simple.IFram;
import com.rentalix.core.util.FormatUtil;
import com.rentalix.service.core.fram.IReadWrite;
import com.rentalix.service.core.fram.annotation.type.FramHelp;
import com.rentalix.service.core.fram.para.AngleParaProxy;
import com.rentalix.service.core.fram.para.CommunicationParaProxy;
import com.rentalix.service.core.fram.para.DistCoordParaProxy;
import com.rentalix.service.core.fram.para.DownLaserParaProxy;
import com.rentalix.service.core.fram.para.FactoryParaProxy;
import com.rentalix.service.core.fram.para.FramSystemPara;
import com.rentalix.service.core.fram.para.ImageParaProxy;
import com.rentalix.service.core.fram.para.ProjectDefaultParaProxy;
import com.rentalix.service.core.fram.para.PsAtrParaProxy;
import com.rentalix.service.core.fram.para.SetEnum;
import com.rentalix.service.core.fram.para.StationParaProxy;
import com.rentalix.service.core.fram.para.TiltParaProxy;

public class SystemParaProxy {

    /**
     * Set only by init. The adapter reads this field on every call, so a later init with another
     * IFram redirects all access.
     */
    IFram fram;
    FramSystemPara framSystemPara;


    /**
     * The size is passed to FramSystemPara unchanged.
     */
    public SystemParaProxy(int size) {
        framSystemPara = new FramSystemPara(size);
    }

    public  AngleParaProxy getAnglePara(){
        return framSystemPara.getAnglePara().getAngleParaProxy();
    }
    public CommunicationParaProxy getCommunicationPara(){
        return framSystemPara.getCommunicationPara().getCommunicationParaProxy();
    }
    public DistCoordParaProxy getDistCoordPara(){
        return framSystemPara.getDistCoordPara().getDistCoordParaProxy();
    }
    public DownLaserParaProxy getDownLaserPara(){
        return framSystemPara.getDownLaserPara().getDownLaserParaProxy();
    }
    public FactoryParaProxy getFactoryPara(){
        return framSystemPara.getFactoryPara().getFactoryParaProxy();
    }
    public FramSystemPara getFramSystemPara() {
        return framSystemPara;
    }

    public  ImageParaProxy getImagePara(){
        return framSystemPara.getConfigImagePara().getImageParaProxy();
    }
    public ProjectDefaultParaProxy getProjectPara(){
        return framSystemPara.getProjectDefaultPara().getProjectDefaultParaProxy();
    }

    public  PsAtrParaProxy getPsAtrPara(){
        return framSystemPara.getPsAtrPara().getPsAtrParaProxy();
    }
    public StationParaProxy getStationPara(){
        return framSystemPara.getStationPara().getStationParaProxy();
    }
    public TiltParaProxy getTiltPara(){
        return framSystemPara.getTiltPara().getTiltParaProxy();
    }
    public void init(IFram iFram) {
        fram = iFram;
        // The adapter forwards the address, size and buffer unchanged and returns whatever the
        // IFram reports as success.
        framSystemPara.setIReadWrite(new IReadWrite() {
            @Override
            public boolean read(int addr, int size, byte[] data) {
                return   fram.framRead(addr,size,data);
            }

            @Override
            public boolean write(int addr, int size, byte[] data) {
                return fram.framWrite(addr,size,data);
            }
        });
    }


    /**
     * 读取A1中使用的下激光设备类型
     */
    public SetEnum.DownLaserDeviceType readA1LaserType() {
        // Starting value, kept when the read fails, when the byte maps to none of the cases below,
        // or when an exception occurs.
        SetEnum.DownLaserDeviceType deviceType = SetEnum.DownLaserDeviceType.DOWN_LASER_DEVICE_LASER;
        byte[] value = new byte[1];
        try {
            String s = null;
            // A failed read is treated as "0", which maps to the same plain laser type as the
            // default.
            if (FramHelp.read(1289, 1, value)) {
                s = FormatUtil.getByteCorrectValue(value);
            } else {
                s = "0";
            }
            // The byte is compared in its formatted string form; for example, a formatted "3"
            // selects DOWN_LASER_DEVICE_LASER2, while "7" matches no case and leaves the default.
            switch (s) {
                case "0":
                    deviceType = SetEnum.DownLaserDeviceType.DOWN_LASER_DEVICE_LASER;
                    break;
                case "1":
                    deviceType = SetEnum.DownLaserDeviceType.DOWN_LASER_DEVICE_LASER_DIST;
                    break;
                case "2":
                    deviceType = SetEnum.DownLaserDeviceType.DOWN_LASER_DEVICE_NULL;
                    break;
                case "3":
                    deviceType = SetEnum.DownLaserDeviceType.DOWN_LASER_DEVICE_LASER2;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceType;
    }
}

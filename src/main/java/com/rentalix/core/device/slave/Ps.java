/*
 * Controls the photo-sensor measurement slave: it opens and closes the unit, powers off the FPGA,
 * reads distance and reads or writes a constant and a laser value, each as a fixed command through
 * sendCmd or a fast-register read. When the slave is created it tries to read the one-byte
 * protocol version, making up to ten attempts. Read methods fill the caller's objects only on
 * success. Unknown error codes all map to GeneralArt.kArtUnDefine.
 */
package com.rentalix.core.device.slave;

import com.rentalix.core.bean.ps.ConstAndLaser;
import com.rentalix.core.bean.ps.ConstData1;
import com.rentalix.core.bean.ps.PsConst;
import com.rentalix.core.bean.ps.PsDistValue;
import com.rentalix.core.bean.ps.PsLaser;
import com.rentalix.core.bean.ps.SetConstData;
import com.rentalix.core.bean.ps.WorkMode;
import com.rentalix.core.device.Common;
import com.rentalix.core.device.Common.RWType;
import com.rentalix.core.device.GeneralArt;
import com.rentalix.core.device.IRegFactory;
import com.rentalix.core.device.SlaveAddr;
import com.rentalix.core.device.SlaveArtInfo;
import com.rentalix.core.device.def.PsDef;
import com.rentalix.core.inst.Inst;
import com.rentalix.service.core.fram.DataTypeConvert;

import java.util.ArrayList;

/**
 * Photo sensor
 * 光电测量
 */
public class Ps extends AbsSlave<GeneralArt> implements PsDef {

    /**
     * One-byte buffer filled by readProtocol during onSlaveCreate; it keeps whatever the last
     * attempt left if all attempts fail.
     */
    private byte[] protocolVersion = new byte[1];

    public Ps(IRegFactory factory) {
        super(factory);
    }

    public SlaveArtInfo<GeneralArt> close() {

        byte[] data = new byte[0];

        return sendCmd(2, 0, RWType.Write, data, 10);
    }

    public SlaveArtInfo<GeneralArt> fpgaPowerOff() {
        byte[] data = new byte[0];

        return sendCmd(239, 0, RWType.Write, data, 10);
    }

    public SlaveArtInfo<GeneralArt> getConst(ConstAndLaser constAndLaser) {
        byte[] data = new byte[3];

        // Reply is a 2-byte unsigned constant followed by a 1-byte unsigned laser value.
        SlaveArtInfo<GeneralArt> info = sendCmd(4, 3, RWType.Read, data, 10);

        if (info.success()) {
            // New PsConst and PsLaser objects are set only on success, so on failure constAndLaser
            // keeps its old parts.
            PsConst psConst = new PsConst();
            PsLaser psLaser = new PsLaser();
            byte[] constData = new byte[2];
            constData[0] = data[0];
            constData[1] = data[1];
            psConst.setValue(DataTypeConvert.byteToUnit16(constData));
            psLaser.setValue(DataTypeConvert.byte2uint8(data[2]));
            constAndLaser.setConst(psConst);
            constAndLaser.setLaser(psLaser);
        }

        return info;
    }

    /**
     * 暂时无法提供
     */
    public SlaveArtInfo<GeneralArt> getF392ReceivedState() {
        // Returns a fresh status object without talking to the device.
        return new SlaveArtInfo<>(slaveAddress());
    }

    public byte[] getProtocolVersion() {
        // Returns the field itself, so writes by the caller change the stored version bytes.
        return protocolVersion;
    }

    /**
     * 暂时无法提供
     */
    public SlaveArtInfo<GeneralArt> getServoReceivedState() {
        return new SlaveArtInfo<>(slaveAddress());
    }

    @Override
    public void onSlaveCreate(Inst inst) {
        super.onSlaveCreate(inst);

        // Tries up to 10 times with a 10 ms pause after each attempt and stops at the first
        // success; failure is not reported to the caller.
        int retryTimes = 0;
        SlaveArtInfo<GeneralArt> info;
        do {
            info = readProtocol(protocolVersion);
            Common.delayTime(10L);
            ++retryTimes;
        } while (retryTimes < 10 && info.fail());
    }

    public SlaveArtInfo<GeneralArt> open(WorkMode workMode) {
        byte[] data = new byte[3];

        data[0] = (byte) workMode.getValue();

        // Only the first byte, the work-mode value, is sent as the 1-byte payload.
        return sendCmd(1, 1, RWType.Write, data, 10);
    }

    public SlaveArtInfo<GeneralArt> readDist(PsDistValue distValue) {

        byte[] data = new byte[2];

        SlaveArtInfo<GeneralArt> info = readFastRegIgnoreRefresh(2, data);

        if (info.success()) {
            // Distance is the 2-byte fast register read as unsigned, giving 0–65535.
            distValue.mDistance = DataTypeConvert.byteToUnit16(data);
        }
        return info;
    }

    public SlaveArtInfo<GeneralArt> setConst(SetConstData constData) {

        ArrayList<ConstData1> data1List;
        ConstData1 constData1;
        byte[] data;
        int i;
        int size;
        byte[] bytes;
        int constMode = constData.getMode();
        // Mode 0x01 sends 4 bytes per entry (EDM distance, then PS distance, 2 bytes each); any
        // other mode reserves 2 bytes. Two entries give len 8 and a 10-byte buffer.
        int len = (constMode == 0x01) ? (constData.getData1().size() * 4) : 2;

        data = new byte[len + 2];

        data[0] = (byte) constMode;
        // Header is the mode byte and then the payload length, so the total sent is len + 2.
        data[1] = (byte) len;
        switch (constMode) {
            case 0x01:
                data1List = constData.getData1();
                size = data1List.size();
                for (i = 0; i < size; ++i) {
                    constData1 = data1List.get(i);

                    bytes = DataTypeConvert.uint16ToByte(constData1.getEdmDist());
                    for (int j = 0; j < 2; ++j) {
                        // Entry i starts at offset i*4 + 2, so entry 1 occupies bytes 6–9.
                        data[i * 4 + 2 + j] = bytes[j];
                    }

                    bytes = DataTypeConvert.uint16ToByte(constData1.getPsDist());
                    for (int j = 0; j < 2; ++j) {
                        data[i * 4 + 2 + 2 + j] = bytes[j];
                    }
                }
                break;
            case 0x02:
                bytes = DataTypeConvert.uint16ToByte(constData.getData2().getValue());
                for (int j = 0; j < 2; ++j) {
                    data[j + 2] = bytes[j];
                }
                break;
            default:
                // For modes other than 0x01 and 0x02, bytes 2–3 are sent as zeros.
                break;
        }

        return sendCmd(3, len + 2, RWType.Write, data, 10);
    }

    public SlaveArtInfo<GeneralArt> setLaser(PsLaser psLaser) {

        // The laser value is sent as one unsigned byte under command 6.
        byte[] data = DataTypeConvert.int8uToBytes(psLaser.getValue());

        return sendCmd(6, 1, RWType.Write, data, 10);
    }

    @Override
    public GeneralArt handleUnDefineArt(int art) {
        return GeneralArt.kArtUnDefine;
    }

    @Override
    public int slaveAddress() {
        return SlaveAddr.ADDR_PS;
    }
}

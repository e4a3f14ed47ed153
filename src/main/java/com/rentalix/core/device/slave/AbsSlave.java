/*
 * AbsSlave is the base for one slave device on a register bus: it builds a RegContext for the
 * address from slaveAddress(), and each method fetches a typed register from that context, does
 * one read or write, and turns the packed int return code into a SlaveArtInfo through
 * convertToSlaveArtInfo. Subclasses supply the address and handleUnDefineArt, which maps codes the
 * base mapping does not cover to the subclass result type T. onSlaveCreate polls the version
 * register and stores the result, and getVersionStatus keeps the shared versionValue field in step
 * with each successful read.
 */
package com.rentalix.core.device.slave;

import androidx.annotation.CallSuper;

import com.rentalix.core.bean.BasicValue;
import com.rentalix.core.bean.VersionValue;
import com.rentalix.core.device.Common;
import com.rentalix.core.device.GeneralArt;
import com.rentalix.core.device.IRegFactory;
import com.rentalix.core.device.RegContext;
import com.rentalix.core.device.SlaveArtInfo;
import com.rentalix.core.device.register.CommandReg;
import com.rentalix.core.device.register.CustomReg;
import com.rentalix.core.device.register.FastReg;
import com.rentalix.core.device.register.FirmwareReg;
import com.rentalix.core.device.register.FixedLengthReg;
import com.rentalix.core.device.register.IDReg;
import com.rentalix.core.device.register.KeyReg;
import com.rentalix.core.device.register.PowerStatusReg;
import com.rentalix.core.device.register.ProgramStatusReg;
import com.rentalix.core.device.register.ProtocolReg;
import com.rentalix.core.device.register.ResultStatusReg;
import com.rentalix.core.device.register.VersionStatusReg;
import com.rentalix.core.inst.Inst;
import com.rentalix.service.core.fram.DataTypeConvert;

public abstract class AbsSlave<T> {


    /**
     * slaveAddress() runs here, before any subclass field initializers, so a subclass must return
     * its address without relying on its own instance fields.
     */
    public AbsSlave(IRegFactory regFactory) {
        regContext = regFactory.createRegContext(slaveAddress());
        iRegFactory = regFactory;
    }

    /**
     * Created once in the constructor for this slave's address; every register lookup below goes
     * through it.
     */
    RegContext regContext;
    private IRegFactory iRegFactory;

    /**
     * Holds the last successfully read version; getVersionStatus overwrites its numbers and
     * onSlaveCreate replaces the whole object.
     */
    VersionValue versionValue = new VersionValue();


    /**
     * 读快速寄存器
     */
    @SuppressWarnings("unchecked")
    protected SlaveArtInfo<T> angleReadFastRegWithStatus(int commandId, byte[] data) {
        // Unlike readFastRegWithStatus, the refresh and pending-status flags in data[0] are not
        // inspected; only the transport result is converted.
        FastReg fastReg = regContext.getReg(FastReg.class);
        return convertToSlaveArtInfo(fastReg.readFastReg(commandId, data));
    }

    /**
     * The low byte is the bus result and the second byte is the slave's own code; for example
     * 0x0300 gives rt 0 and slave 3, so kArtErr, while 0x0705 gives rt 5, which no case matches,
     * so it stays kArtUnDefine.
     */
    protected SlaveArtInfo<T> convertToSlaveArtInfo(int rtCode) {
        int rt = (rtCode & 0x000000FF);
        int slave = ((rtCode & 0x0000FF00) >> 8);
        GeneralArt art = GeneralArt.kArtUnDefine;
        switch (rt) {
            case 0:
                // With rt 0, a slave code of 0 means OK and 1 to 6 mean error; any other slave
                // code leaves kArtUnDefine.
                switch (slave) {
                    case 0:
                        art = GeneralArt.kArtOk;
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        art = GeneralArt.kArtErr;
                        break;

                }
                break;
            case 1:
                art = GeneralArt.kArtCommErr;
                break;
            case 2:
                art = GeneralArt.kArtArgErr;
                break;
            case 3:
                art = GeneralArt.kArtTimeout;
                break;
        }
        SlaveArtInfo<T> slaveArtInfo = new SlaveArtInfo<>(slaveAddress());
        slaveArtInfo.setArt(art);
        slaveArtInfo.setRtCode(rtCode);//保留原始rtCode，给外部转换
        // Only unmapped codes are handed to the subclass, which receives the second byte (0 to
        // 255) of rtCode.
        if (art == GeneralArt.kArtUnDefine)
            slaveArtInfo.setSlave(handleUnDefineArt(slave));
        return slaveArtInfo;
    }

    public abstract T handleUnDefineArt(int slave);


    /**
     * 实例化slave，首先获取版本
     */
    @CallSuper
    public void onSlaveCreate(Inst inst) {
        // The loop makes at most 100 reads, pausing Common.delayTime(10) after each one, including
        // the last, and stops as soon as art.fail() is false.
        SlaveArtInfo<T> art = null;
        // A local object is filled so the field is replaced only once polling ends; if every read
        // fails, the field becomes a newly constructed VersionValue that was never filled.
        VersionValue versionValue = new VersionValue();
        int retry = 0;
        do {
            art = getVersionStatus(versionValue);
            retry++;
            Common.delayTime(10);
        } while (retry < 100 && art.fail());
        this.versionValue = versionValue;
    }

    public abstract int slaveAddress();


    public SlaveArtInfo<T> getProgramStatus(BasicValue<Integer> output) {
        ProgramStatusReg reg = regContext.getReg(ProgramStatusReg.class);
        byte[] data = new byte[1];
        SlaveArtInfo<T> artInfo = convertToSlaveArtInfo(reg.read(data));
        // The signed byte is widened as is, so 0xFF becomes -1; output is set whether or not the
        // read succeeded.
        output.value = (int) data[0];
        return artInfo;
    }


    /**
     * 获取子设备内部版本
     */
    public SlaveArtInfo<T> getSubSlaveVersion(byte[] output) {
        VersionStatusReg reg = regContext.getReg(VersionStatusReg.class);
        // Whatever the register writes into output is left for the caller; only the return code is
        // converted.
        int rtCode = reg.readSubVersion(output);
        return convertToSlaveArtInfo(rtCode);
    }

    public SlaveArtInfo<T> getProgramStatus(byte[] output) {
        ProgramStatusReg reg = regContext.getReg(ProgramStatusReg.class);
        int rtCode = reg.read(output);
        return convertToSlaveArtInfo(rtCode);
    }

    /**
     * @return 底层版本，由初始化决定
     */
    public VersionValue getVersion() {
        return this.versionValue;
    }

    /**
     * 获取版本
     */
    public SlaveArtInfo<T> getVersionStatus(VersionValue output) {
        VersionStatusReg versionStatusReg = regContext.getReg(VersionStatusReg.class);
        // Three bytes, read in the order hardware, boot, application.
        byte[] version = new byte[3];
        int rtCode = versionStatusReg.read(version);
        SlaveArtInfo<T> artInfo = convertToSlaveArtInfo(rtCode);
        if (artInfo.getArt() == GeneralArt.kArtOk) {
            output.setHardNo(DataTypeConvert.byte2uint8(version[0]));
            output.setBootNo(DataTypeConvert.byte2uint8(version[1]));
            output.setAppNo(DataTypeConvert.byte2uint8(version[2]));
            // Also copied into the field so getVersion reflects the latest successful read, not
            // just the one from onSlaveCreate.
            versionValue.setAppNo(output.getAppNo());
            versionValue.setHardNo(output.getHardNo());
            versionValue.setBootNo(output.getBootNo());
        }
        return artInfo;
    }

    /**
     * 设置状态
     */
    public boolean setProgramStatus(int programStatus) {
        ProgramStatusReg reg = regContext.getReg(ProgramStatusReg.class);
        int rtCode = reg.write(programStatus);
        SlaveArtInfo<T> artInfo = convertToSlaveArtInfo(rtCode);
        // Callers get only success or failure; the mapped GeneralArt is discarded.
        return artInfo.success();
    }

    public SlaveArtInfo<T> readRtStatus(byte[] commandRtStatus) {
        ResultStatusReg reg = regContext.getReg(ResultStatusReg.class);
        int rtCode = reg.redBusReadRtStatus(commandRtStatus);
        SlaveArtInfo<T> artInfo = convertToSlaveArtInfo(rtCode);
        // commandRtStatus needs at least one byte; the state code is that byte shifted right by
        // one with sign extension, so 0x06 gives 3 and 0x86 gives -61.
        artInfo.setStateCode(commandRtStatus[0] >> 1);
        // On a successful read the state code, not the second byte of rtCode, goes to
        // handleUnDefineArt; the art value is left as converted.
        if (artInfo.success())
            artInfo.setSlave(handleUnDefineArt(commandRtStatus[0] >> 1));
        return artInfo;
    }

    public SlaveArtInfo<T> readId(byte[] output) {
        IDReg idReg = regContext.getReg(IDReg.class);
        return convertToSlaveArtInfo(idReg.readId(output));
    }

    public SlaveArtInfo<T> readPowerStatus(byte[] output) {
        PowerStatusReg reg = regContext.getReg(PowerStatusReg.class);
        int rtCode = reg.redBusReadPowStatus(output);
        return convertToSlaveArtInfo(rtCode);
    }

    public SlaveArtInfo<T> writePowerStatus(byte powerState) {
        PowerStatusReg reg = regContext.getReg(PowerStatusReg.class);
        int rtCode = reg.redBusWritePowStatus(powerState);
        return convertToSlaveArtInfo(rtCode);
    }

    public SlaveArtInfo<T> readVersion(byte[] output) {
        VersionStatusReg reg = regContext.getReg(VersionStatusReg.class);
        int rtCode = reg.read(output);
        return convertToSlaveArtInfo(rtCode);
    }

    public boolean writeRegKey(byte[] key) {
        KeyReg keyReg = regContext.getReg(KeyReg.class);
        // Returned directly with no rtCode conversion.
        return keyReg.redBusWriteKey(key);
    }

    public int readEDMRtStatus(byte[] output) {
        ResultStatusReg reg = regContext.getReg(ResultStatusReg.class);
        int rs = reg.redBusReadRtStatus(output);
        // The raw register code is not converted: 1 is returned as 0 and any other value as 1.
        if (rs != 1)
            return 1;
        else
            return 0;
    }


    protected SlaveArtInfo<T> readFastRegWithStatus(int commandId, byte[] data) {
        FastReg fastReg = regContext.getReg(FastReg.class);
        SlaveArtInfo<T> u = convertToSlaveArtInfo(fastReg.readFastReg(commandId, data));
        if (u.success()) {
            // Bit 0x80 of data[0] is the refresh flag; without it, a successful read is marked
            // kArtNoRefresh, e.g. 0x00 or 0x40.
            if ((0x80 & data[0]) != 0) {//更新标识状态
                // With 0x80 and 0x40 both set, e.g. 0xC0, the result status is read; with 0x80
                // alone, e.g. 0x80, the converted result is returned unchanged.
                if ((0x40 & data[0]) != 0) {
                    SlaveArtInfo<T> stateInfo = readRtStatus(new byte[1]);
                    if (stateInfo.success())
                        stateInfo.setArt(GeneralArt.kArtUnDefine);
                    return stateInfo;
                }
            } else
                u.setArt(GeneralArt.kArtNoRefresh);
        }
        return u;
    }

    protected SlaveArtInfo<T> readFastRegIgnoreRefresh(int commandId, byte[] data) {
        FastReg fastReg = regContext.getReg(FastReg.class);
        SlaveArtInfo<T> u = convertToSlaveArtInfo(fastReg.readFastReg(commandId, data));
        // Only the 0x40 flag is checked; the result-status read is returned with its art
        // unchanged.
        if (u.success() && (0x40 & data[0]) != 0) {
            return readRtStatus(new byte[1]);
        } else
            return u;
    }

    public boolean writeData(byte[] data) {
        FirmwareReg reg = regContext.getReg(FirmwareReg.class);
        // Passed straight through as a boolean with no rtCode conversion.
        return reg.writeData(data);
    }

    public boolean writeLen(int len) {
        FirmwareReg reg = regContext.getReg(FirmwareReg.class);
        // Same direct boolean pass-through as writeData.
        return reg.writeLen(len);
    }

    public SlaveArtInfo<T> writeAppAddress(byte[] data) {
        FixedLengthReg reg = regContext.getReg(FixedLengthReg.class);
        // The FixedLengthReg methods here and below all return packed codes that go through the
        // same conversion.
        return convertToSlaveArtInfo(reg.writeAppAddress(data));
    }

    public SlaveArtInfo<T> writeAppData(byte[] data) {
        FixedLengthReg reg = regContext.getReg(FixedLengthReg.class);
        return convertToSlaveArtInfo(reg.writeAppData(data));
    }

    public SlaveArtInfo<T> readAppData(byte[] data) {
        FixedLengthReg reg = regContext.getReg(FixedLengthReg.class);
        return convertToSlaveArtInfo(reg.readAppData(data));
    }

    public SlaveArtInfo<T> readAppAddress(byte[] data) {
        FixedLengthReg reg = regContext.getReg(FixedLengthReg.class);
        return convertToSlaveArtInfo(reg.readAppAddress(data));
    }

    protected SlaveArtInfo<T> sendCmd(int subIndex, int subCmd, Common.RWType type, byte[] data, int timeout) {
        CommandReg commandReg = regContext.getReg(CommandReg.class);
        // Common.RWType.Read becomes true, and any other type becomes false.
        return convertToSlaveArtInfo(commandReg.sendCmd(subIndex, subCmd, type == Common.RWType.Read, data, timeout));
    }

    public SlaveArtInfo<T> readCustomData(byte[] output) {
        CustomReg customReg = regContext.getReg(CustomReg.class);
        // The requested length is taken from the output buffer, so its size sets how much is read.
        return convertToSlaveArtInfo(customReg.readCustomData(output.length, output));
    }


    public SlaveArtInfo<T> readCommandVersion(byte[] commandVersion) {
        CommandReg reg = regContext.getReg(CommandReg.class);
        return convertToSlaveArtInfo(reg.readCommandVersion(commandVersion));
    }

    public SlaveArtInfo<T> readProtocol(byte[] output) {
        ProtocolReg protocolReg = regContext.getReg(ProtocolReg.class);
        // Protocol version bytes go into output, and only the return code is mapped.
        return convertToSlaveArtInfo(protocolReg.redBusReadProtocolVersion(output));
    }


    public boolean isIRegFactory(IRegFactory iRegFactory) {
        // Reference comparison, so only the exact factory instance passed to the constructor
        // matches.
        return this.iRegFactory == iRegFactory;
    }

}

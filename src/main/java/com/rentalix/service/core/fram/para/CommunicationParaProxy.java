/*
 * Caches eight communication settings as enum fields and moves each one to and from a single byte
 * through ByteType, at positions 1018 to 1022 and 3000 to 3002. Each setting has a public setter
 * and a public getter. The setter encodes the enum as a byte code starting at 0x31 and writes it.
 * The getter reads the byte, decodes it back into the field and wraps the field with a success
 * flag in a FramReadResult. getAllFromFram and setAllToFram run all eight in turn, and
 * setAllToFram writes whatever the fields currently hold. Decoding never leaves a field null: a
 * missing or unknown byte sets a fixed default and reports failure.
 */
package com.rentalix.service.core.fram.para;

import com.rentalix.service.core.fram.FramReadResult;
import com.rentalix.service.core.fram.annotation.type.ByteType;

/**
 * 内蓝牙通信设置
 */

public class CommunicationParaProxy {
    private int version;

    public CommunicationParaProxy(int version) {
        this.version = version;
    }

    /**
     * Returns true only when all eight reads succeed. A failure in one setting still lets the
     * other seven fields refresh, and the failed setting's field holds its default rather than its
     * old value.
     */
    public boolean getAllFromFram() {
        //用&会把所有执行完 &&:只要前是false后面就不执行
        return getCommunicationMode().isSuccess
                & getBaudRate().isSuccess
                & getDataBit().isSuccess
                & getCharCheck().isSuccess
                & getStopBit().isSuccess
                & getMode().isSuccess
                & getCommunicateTypeBit().isSuccess
                & getSerialPortBaudRate().isSuccess;
    }

    /**
     * Writes the cached fields back, so each must be non-null: every encoder switches on its enum,
     * and a switch on a null enum throws NullPointerException. Calling getAllFromFram or the
     * individual setters first fills the fields. The result is true only if all eight writes
     * report success.
     */
    public boolean setAllToFram() {
        //用&会把所有执行完
        return setCommunicationMode(mCommunicationMode)
                & setBaudRate(mBaudRate)
                & setDataBit(mDataBit)
                & setCharCheck(mCharCheck)
                & setStopBit(mStopBit)
                & setMode(mMode)
                & setCommunicateTypeBit(mCommunicateTypeBit)
                & setSerialPortBaudRate(mSerialPortBaudRate);
    }

    /**
     * Cached communication mode, shared by its getter, its setter and setAllToFram; it is null
     * until the first read or set.
     */
    SetEnum.CommunicationMode mCommunicationMode;

    /**
     * 通信模式
     */
    public boolean setCommunicationMode(SetEnum.CommunicationMode mode) {
        return setCommunicationModeToFramdefault(mode);
    }

    public FramReadResult<SetEnum.CommunicationMode> getCommunicationMode() {
        FramReadResult<SetEnum.CommunicationMode> result = new FramReadResult<>();
        // The read runs before data is taken, so data reflects this read; on failure it carries
        // the fallback OFF, not the previous value.
        result.isSuccess = getCommunicationModeFromFramdefault();
        result.data = mCommunicationMode;
        return result;
    }

    /**
     * 从FRAM中读取通信模式
     */
    private boolean getCommunicationModeFromFramdefault() {

        // A new ByteType is built for each access, and position 1018 must match both the writer
        // below and the @TypeEnum position in ConfigAboutCommunication.
        Byte date = new ByteType(1018).getData();
        // Null is checked first because the comparisons below unbox date and would throw
        // NullPointerException on null.
        if (date == null) {
            mCommunicationMode = SetEnum.CommunicationMode.COMMUNICATION_MODE_OFF;
            return false;
        }

        // Codes map 0x31 to OFF, 0x32 to RS232 and 0x33 to BLUETOOTH, the inverse of the encoder
        // below; e.g. a stored 0x33 yields BLUETOOTH and true.
        if (date == 0x31) {
            mCommunicationMode = SetEnum.CommunicationMode.COMMUNICATION_MODE_OFF;
        } else if (date == 0x32) {
            mCommunicationMode = SetEnum.CommunicationMode.COMMUNICATION_MODE_RS232;
        } else if (date == 0x33) {
            mCommunicationMode = SetEnum.CommunicationMode.COMMUNICATION_MODE_BLUETOOTH;
        } else {
            // Any other byte, such as 0x00, also gives OFF but returns false, so callers can tell
            // a real OFF (0x31, true) from a fallback (false).
            mCommunicationMode = SetEnum.CommunicationMode.COMMUNICATION_MODE_OFF;
            return false;
        }
        return true;
    }

    /**
     * 向FRAM中存储通信模式，并修改mCommunicationMode
     */
    private boolean setCommunicationModeToFramdefault(SetEnum.CommunicationMode communicationMode) {
        // date starts at 0, so an enum constant with no case here is written as 0, which the
        // reader rejects and decodes as OFF with failure.
        int date = 0;
        switch (communicationMode) {
            case COMMUNICATION_MODE_OFF:
                date = 0x31;
                break;
            case COMMUNICATION_MODE_RS232:
                date = 0x32;
                break;
            case COMMUNICATION_MODE_BLUETOOTH:
                date = 0x33;
                break;
        }
        // The cast keeps the value exactly, since every code used fits in a byte.
        boolean isSuccess = new ByteType(1018).setData((byte) date);
        // The field follows the argument even when the write fails, so after a false return the
        // cache can differ from storage until the next getCommunicationMode re-reads it.
        mCommunicationMode = communicationMode;
        return isSuccess;
    }

    /**
     * Cached baud rate at position 1019, kept separately from mSerialPortBaudRate at position
     * 3002.
     */
    SetEnum.BaudRate mBaudRate;


    /**
     * 串口波特率设置(选项:4800;9600;19200;)
     */
    public boolean setBaudRate(SetEnum.BaudRate baudRate) {
        return setBaudRateToFramdefault(baudRate);
    }

    public FramReadResult<SetEnum.BaudRate> getBaudRate() {
        FramReadResult<SetEnum.BaudRate> result = new FramReadResult<>();
        result.isSuccess = getBaudRateFromFramdefault();
        result.data = mBaudRate;
        return result;
    }


    /**
     * 从FRAM中读取波特率
     */
    private boolean getBaudRateFromFramdefault() {

        // Same decode scheme as the communication mode, with BAUD_RATE_4800 as the fallback for a
        // null or unknown byte.
        Byte date = new ByteType(1019).getData();
        if (date == null) {
            mBaudRate = SetEnum.BaudRate.BAUD_RATE_4800;
            return false;
        }

        // 0x33 means 19200 here but 4800 at position 3002, so the two baud rate code tables are
        // not interchangeable.
        if (date == 0x31) {
            mBaudRate = SetEnum.BaudRate.BAUD_RATE_4800;
        } else if (date == 0x32) {
            mBaudRate = SetEnum.BaudRate.BAUD_RATE_9600;
        } else if (date == 0x33) {
            mBaudRate = SetEnum.BaudRate.BAUD_RATE_19200;
        } else {
            mBaudRate = SetEnum.BaudRate.BAUD_RATE_4800;
            return false;
        }
        return true;
    }

    /**
     * 向FRAM中存储波特率，并修改mBaudRate
     */
    private boolean setBaudRateToFramdefault(SetEnum.BaudRate baudRate) {
        // e.g. setBaudRate(BAUD_RATE_9600) writes 0x32 to position 1019, and a later getBaudRate
        // reads 0x32 back as BAUD_RATE_9600 with success.
        int date = 0;
        switch (baudRate) {
            case BAUD_RATE_4800:
                date = 0x31;
                break;
            case BAUD_RATE_9600:
                date = 0x32;
                break;
            case BAUD_RATE_19200:
                date = 0x33;
                break;
        }
        boolean isSuccess = new ByteType(1019).setData((byte) date);
        mBaudRate = baudRate;
        return isSuccess;

    }

    /**
     * Cached data bit setting at position 1020.
     */
    SetEnum.DataBit mDataBit;

    /**
     * 串口数据位设置(选项:7,8)
     */
    public boolean setDataBit(SetEnum.DataBit mode) {

        return setDataBitToFramdefault(mode);
    }

    public FramReadResult<SetEnum.DataBit> getDataBit() {
        FramReadResult<SetEnum.DataBit> result = new FramReadResult<>();
        result.isSuccess = getDataBitFromFramdefault();
        result.data = mDataBit;
        return result;
    }

    /**
     * 从FRAM中读取数据位
     */
    private boolean getDataBitFromFramdefault() {

        Byte date = new ByteType(1020).getData();
        if (date == null) {
            mDataBit = SetEnum.DataBit.DATA_BIT_8;
            return false;
        }

        // Here 0x31 is DATA_BIT_8 and 0x32 is DATA_BIT_7, the reverse of the 7,8 order in the
        // option list. A null or other byte falls back to DATA_BIT_8.
        if (date == 0x31) {
            mDataBit = SetEnum.DataBit.DATA_BIT_8;
        } else if (date == 0x32) {
            mDataBit = SetEnum.DataBit.DATA_BIT_7;
        } else {
            mDataBit = SetEnum.DataBit.DATA_BIT_8;
            return false;
        }
        return true;
    }

    /**
     * 向FRAM中存储数据位，并修改mDataBit
     */
    private boolean setDataBitToFramdefault(SetEnum.DataBit mode) {
        // Only 0x31 and 0x32 are produced for this two-value setting; a stored 0x33 would read
        // back as DATA_BIT_8 with failure.
        int date = 0;
        switch (mode) {
            case DATA_BIT_8:
                date = 0x31;
                break;
            case DATA_BIT_7:
                date = 0x32;
                break;
        }
        boolean isSuccess = new ByteType(1020).setData((byte) date);
        mDataBit = mode;
        return isSuccess;
    }

    /**
     * Cached parity setting at position 1021.
     */
    SetEnum.CharCheck mCharCheck;

    /**
     * 串口奇偶校验设置(选项:无,奇校验,偶校验)
     */
    public boolean setCharCheck(SetEnum.CharCheck charCheck) {
        return setCharCheckToFramdefault(charCheck);
    }

    public FramReadResult<SetEnum.CharCheck> getCharCheck() {
        FramReadResult<SetEnum.CharCheck> result = new FramReadResult<>();
        result.isSuccess = getCharCheckFromFramdefault();
        result.data = mCharCheck;
        return result;
    }

    /**
     * 从FRAM中读取奇偶校验
     */
    private boolean getCharCheckFromFramdefault() {

        // The fallback for a null or unknown byte is CHAR_CHECK_NOCHECK, the same value that code
        // 0x31 decodes to.
        Byte date = new ByteType(1021).getData();
        if (date == null) {
            mCharCheck = SetEnum.CharCheck.CHAR_CHECK_NOCHECK;
            return false;
        }

        if (date == 0x31) {
            mCharCheck = SetEnum.CharCheck.CHAR_CHECK_NOCHECK;
        } else if (date == 0x32) {
            mCharCheck = SetEnum.CharCheck.CHAR_CHECK_ODD;
        } else if (date == 0x33) {
            mCharCheck = SetEnum.CharCheck.CHAR_CHECK_EVEN;
        } else {
            mCharCheck = SetEnum.CharCheck.CHAR_CHECK_NOCHECK;
            return false;
        }
        return true;
    }

    /**
     * 向FRAM中存储奇偶校验，并修改mCharCheck
     */
    private boolean setCharCheckToFramdefault(SetEnum.CharCheck charCheck) {
        // Codes follow the option order: none is 0x31, odd is 0x32 and even is 0x33.
        int date = 0;
        switch (charCheck) {
            case CHAR_CHECK_NOCHECK:
                date = 0x31;
                break;
            case CHAR_CHECK_ODD:
                date = 0x32;
                break;
            case CHAR_CHECK_EVEN:
                date = 0x33;
                break;
        }
        boolean isSuccess = new ByteType(1021).setData((byte) date);
        mCharCheck = charCheck;
        return isSuccess;
    }

    /**
     * Cached stop bit setting at position 1022.
     */
    SetEnum.StopBit mStopBit;

    /**
     * 串口停止位设置(选项:1,2)
     */
    public boolean setStopBit(SetEnum.StopBit mode) {
        return setStopBitToFramdefault(mode);
    }

    public FramReadResult<SetEnum.StopBit> getStopBit() {
        FramReadResult<SetEnum.StopBit> result = new FramReadResult<>();
        result.isSuccess = getStopBitFromFramdefault();
        result.data = mStopBit;
        return result;
    }

    /**
     * 从FRAM中读取停止位
     */
    private boolean getStopBitFromFramdefault() {

        // Null, or any byte other than 0x31 and 0x32, yields STOP_BIT_1 with false.
        Byte date = new ByteType(1022).getData();
        if (date == null) {
            mStopBit = SetEnum.StopBit.STOP_BIT_1;
            return false;
        }

        if (date == 0x31) {
            mStopBit = SetEnum.StopBit.STOP_BIT_1;
        } else if (date == 0x32) {
            mStopBit = SetEnum.StopBit.STOP_BIT_2;
        } else {
            mStopBit = SetEnum.StopBit.STOP_BIT_1;
            return false;
        }
        return true;
    }

    /**
     * 向FRAM中存储停止位，并修改mStopBit
     */
    private boolean setStopBitToFramdefault(SetEnum.StopBit stopBit) {
        // STOP_BIT_1 is 0x31 and STOP_BIT_2 is 0x32, matching the reader.
        int date = 0;
        switch (stopBit) {
            case STOP_BIT_1:
                date = 0x31;
                break;
            case STOP_BIT_2:
                date = 0x32;
                break;
        }
        boolean isSuccess = new ByteType(1022).setData((byte) date);
        mStopBit = stopBit;
        return isSuccess;
    }

    /**
     * 工作模式选择  默认：协议输出
     */
    SetEnum.CommunicateModelBit mMode;

    /**
     * 工作模式
     */
    public boolean setMode(SetEnum.CommunicateModelBit mode) {
        return setModeToFramdefault(mode);
    }

    public FramReadResult<SetEnum.CommunicateModelBit> getMode() {
        FramReadResult<SetEnum.CommunicateModelBit> result = new FramReadResult<>();
        // On a failed read data still holds PROTOCOL_STYLE, so check isSuccess before trusting it.
        result.isSuccess = getModeFromFramdefault();
        result.data = mMode;
        return result;
    }

    /**
     * 从FRAM中读取工作模式
     */
    private boolean getModeFromFramdefault() {
        // Position 3000 lies outside the 1018 to 1022 block used by the first five settings. The
        // fallback for a null or unknown byte is PROTOCOL_STYLE.
        Byte date = new ByteType(3000).getData();
        if (date == null) {
            mMode = SetEnum.CommunicateModelBit.PROTOCOL_STYLE;
            return false;
        }

        if (date == 0x31) {
            mMode = SetEnum.CommunicateModelBit.PROTOCOL_STYLE;
        } else if (date == 0x32) {
            mMode = SetEnum.CommunicateModelBit.OUTPUT_STYLE;
        } else {
            mMode = SetEnum.CommunicateModelBit.PROTOCOL_STYLE;
            return false;
        }
        return true;
    }

    /**
     * 向FRAM中存储工作模式，并修改mMode
     */
    private boolean setModeToFramdefault(SetEnum.CommunicateModelBit mode) {
        // PROTOCOL_STYLE encodes as 0x31 and OUTPUT_STYLE as 0x32.
        int date = 0;
        switch (mode) {
            case PROTOCOL_STYLE:
                date = 0x31;
                break;
            case OUTPUT_STYLE:
                date = 0x32;
                break;
        }
        boolean isSuccess = new ByteType(3000).setData((byte) date);
        mMode = mode;
        return isSuccess;
    }

    /**
     * 通信方式选择  默认：串口
     */
    SetEnum.CommunicateTypeBit mCommunicateTypeBit;

    /**
     * Writes position 3001 immediately and updates mCommunicateTypeBit even if the write fails.
     */
    public boolean setCommunicateTypeBit(SetEnum.CommunicateTypeBit mode) {
        return setCommunicateTypeBitToFramdefault(mode);
    }

    public FramReadResult<SetEnum.CommunicateTypeBit> getCommunicateTypeBit() {
        FramReadResult<SetEnum.CommunicateTypeBit> result = new FramReadResult<>();
        result.isSuccess = getCommunicateTypeBitFromFramdefault();
        result.data = mCommunicateTypeBit;
        return result;
    }

    /**
     * 从FRAM中读取通信方式
     */
    private boolean getCommunicateTypeBitFromFramdefault() {
        // The fallback for a null or unknown byte is SERIAL_PORT, which is also what code 0x31
        // means.
        Byte date = new ByteType(3001).getData();
        if (date == null) {
            mCommunicateTypeBit = SetEnum.CommunicateTypeBit.SERIAL_PORT;
            return false;
        }

        if (date == 0x31) {
            mCommunicateTypeBit = SetEnum.CommunicateTypeBit.SERIAL_PORT;
        } else if (date == 0x32) {
            mCommunicateTypeBit = SetEnum.CommunicateTypeBit.BLUETOOTH;
        } else if (date == 0x33) {
            mCommunicateTypeBit = SetEnum.CommunicateTypeBit.INTERNET;
        } else {
            mCommunicateTypeBit = SetEnum.CommunicateTypeBit.SERIAL_PORT;
            return false;
        }
        return true;
    }

    /**
     * 向FRAM中存储通信方式，并修改mCommunicateTypeBit
     */
    private boolean setCommunicateTypeBitToFramdefault(SetEnum.CommunicateTypeBit mode) {
        // e.g. INTERNET is written as 0x33, and reading 0x33 back gives INTERNET with true.
        int date = 0;
        switch (mode) {
            case SERIAL_PORT:
                date = 0x31;
                break;
            case BLUETOOTH:
                date = 0x32;
                break;
            case INTERNET:
                date = 0x33;
                break;
        }
        boolean isSuccess = new ByteType(3001).setData((byte) date);
        mCommunicateTypeBit = mode;
        return isSuccess;
    }
    /**
     * 串口波特率
     */
    SetEnum.SerialPortBaudRate mSerialPortBaudRate;

    /**
     * Writes position 3002 at once; setAllToFram later writes the same cached value again.
     */
    public boolean setSerialPortBaudRate(SetEnum.SerialPortBaudRate baudRate) {
        return setSerialPortBaudRateToFramdefault(baudRate);
    }

    public FramReadResult<SetEnum.SerialPortBaudRate> getSerialPortBaudRate() {
        FramReadResult<SetEnum.SerialPortBaudRate> result = new FramReadResult<>();
        result.isSuccess = getSerialPortBaudRateFromFramdefault();
        result.data = mSerialPortBaudRate;
        return result;
    }

    /**
     * 从FRAM中读取串口波特率
     */
    private boolean getSerialPortBaudRateFromFramdefault() {
        // Five codes, 0x31 to 0x35, cover 1200 to 19200 in rising order. A null or other byte
        // gives BAUD_RATE_1200 and false.
        Byte date = new ByteType(3002).getData();
        if (date == null) {
            mSerialPortBaudRate = SetEnum.SerialPortBaudRate.BAUD_RATE_1200;
            return false;
        }

        if (date == 0x31) {
            mSerialPortBaudRate = SetEnum.SerialPortBaudRate.BAUD_RATE_1200;
        } else if (date == 0x32) {
            mSerialPortBaudRate = SetEnum.SerialPortBaudRate.BAUD_RATE_2400;
        } else if (date == 0x33) {
            mSerialPortBaudRate = SetEnum.SerialPortBaudRate.BAUD_RATE_4800;
        } else if (date == 0x34) {
            mSerialPortBaudRate = SetEnum.SerialPortBaudRate.BAUD_RATE_9600;
        } else if (date == 0x35) {
            mSerialPortBaudRate = SetEnum.SerialPortBaudRate.BAUD_RATE_19200;
        } else {
            mSerialPortBaudRate = SetEnum.SerialPortBaudRate.BAUD_RATE_1200;
            return false;
        }
        return true;
    }

    /**
     * 向FRAM中存储串口波特率，并修改mSerialPortBaudRate
     */
    private boolean setSerialPortBaudRateToFramdefault(SetEnum.SerialPortBaudRate baudRate) {
        // e.g. BAUD_RATE_4800 is stored here as 0x33, while setBaudRate stores the same rate at
        // position 1019 as 0x31.
        int date = 0;
        switch (baudRate) {
            case BAUD_RATE_1200:
                date = 0x31;
                break;
            case BAUD_RATE_2400:
                date = 0x32;
                break;
            case BAUD_RATE_4800:
                date = 0x33;
                break;
            case BAUD_RATE_9600:
                date = 0x34;
                break;
            case BAUD_RATE_19200:
                date = 0x35;
                break;
        }
        boolean isSuccess = new ByteType(3002).setData((byte) date);
        mSerialPortBaudRate = baudRate;
        return isSuccess;
    }

}

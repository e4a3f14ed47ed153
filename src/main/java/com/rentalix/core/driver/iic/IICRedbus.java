/*
 * Runs RegPara transfers over the native IIC driver. execute takes the port, direction, buffer and
 * byte count from the RegPara, calls ReadI2C or WriteI2C, and maps the driver result to RT codes:
 * 1 gives REDBUS_RT_NO_ERR and any other value gives REDBUS_RT_COMM_ERR. A static lock makes
 * execute run one transfer at a time across every instance. RedBusReadCommandVersion uses the same
 * access path without the lock.
 */
package com.rentalix.core.driver.iic;

import static com.rentalix.core.driver.RedBusRtEc.REDBUS_RT_COMM_ERR;
import static com.rentalix.core.driver.RedBusRtEc.REDBUS_RT_NO_ERR;
import static com.rentalix.core.driver.RedBusRtEc.REDBUS_TIMEOUT;
import static com.rentalix.core.driver.iic.IICRegisterDefine.*;

import com.rentalix.core.driver.IRedBus;
import com.rentalix.core.driver.RegPara;
import com.rentalix.core.jni.IICDriver;

public class IICRedbus implements IRedBus {

   /**
    * Static, so one lock is shared by every IICRedbus, not held per instance.
    */
   private static final Object lock = new Object();

    /**
     * Used only by RedBusReadCommandVersion; execute uses each RegPara's own timeout.
     */
    private int RedBusTimeOut = REDBUS_TIMEOUT;
    IICDriver IIC;

    public IICRedbus(IICDriver IICDriver) {
        this.IIC = IICDriver;
    }

    private int RedBusAccessData(int AccessType, int port , int Addr, int RegAddr, int ADRLen, byte[] data, int len, int TimeOut) {
        return RedBusDirectAccessData(AccessType, port, Addr, RegAddr, ADRLen, data, len, TimeOut);
    }

    // AccessType 1 reads, anything else writes
    private int RedBusDirectAccessData(int AccessType,int port, int Addr, int RegAddr, int ADRLen, byte[] data, int len, int TimeOut)
    {
        int ret;
        if (AccessType == 1)
        {
            ret = IIC.ReadI2C(port, Addr, RegAddr, ADRLen, data, len, TimeOut);
 		}
 		else
 		{
            ret = IIC.WriteI2C(port, Addr, RegAddr, ADRLen, data, len, TimeOut);
 		}
        return ret;
    }

    /**
     * The port comes from the driver's port definition alone, so every device address gives the
     * same port.
     */
    private int RedBusGetPort(int devAddr) {
        return IIC.getPortDefine().iicPort;
    }


    /**
     * Reads the one-byte protocol register; a failed read gives REDBUS_RT_COMM_ERR. If the value
     * is at most 1, OUTversion[0] stays 0 and the call succeeds without a second read; otherwise
     * the command register is read into OUTversion[0]. stdType is a signed byte, so values 0x80 to
     * 0xFF are negative and also count as at most 1. OUTversion needs at least one element.
     */
    public int RedBusReadCommandVersion(int devAddr, byte[] OUTversion){
        byte[] stdType = {0};
        int port = RedBusGetPort(devAddr);
 		OUTversion[0] = 0;
        int tmp = RedBusAccessData(1, port, devAddr, COMM_PROTOCOL_REG_INDEX, 1, stdType, 1, RedBusTimeOut);
        if(tmp != 1) return REDBUS_RT_COMM_ERR;
 		if(stdType[0] <= 1)
 		{
			return REDBUS_RT_NO_ERR;
 		}
        tmp = RedBusAccessData(1, port, devAddr, COMM_COMMAND_REG_INDEX, 1, OUTversion, 1, RedBusTimeOut);
        if(tmp != 1) return REDBUS_RT_COMM_ERR;
 		return REDBUS_RT_NO_ERR;
	}

 
 
    @Override
    public int execute(RegPara para) {
        // The lock is held for the whole transfer, including the port lookup.
        synchronized(lock) {
            int DeviceAddr = para.getAddr();

            byte[] tmpData;
             int TotalDataLen;
                 int port;
                 int direction= -1;

            port = para.getPort();
            // -1 is RegPara's default, meaning the caller set no port.
            if(port == -1) {
                port = RedBusGetPort(DeviceAddr);
            }

            direction = para.isRead() ? 1 : 0;
            // Reads use outData and writes use inData, matching how RegPara normalises its
            // buffers.
            tmpData = para.isRead()?para.getOutData():para.getInData();
            // The byte count comes from getDepth, which can replace the caller's length.
            TotalDataLen=getDepth(para.getSub_addr(), para.isRead(), para.getOutLen(), para.getInLen());
            int tmp = RedBusAccessData(direction, port,
                    DeviceAddr, para.getSub_addr(), para.getRegAddrFlag(), tmpData, TotalDataLen, para.getTimeout());
            if (tmp != 1) {
                return REDBUS_RT_COMM_ERR;
            }
            return REDBUS_RT_NO_ERR;
        }

    }

    /**
     * Fixed-size registers ignore the caller's length. Example: a read of COMM_VERSION_REG_INDEX
     * (0x26) with outLen 8 sends a length of 3. Data registers and any register not listed, such
     * as COMM_RELAY_DATA_REG_INDEX, keep the caller's length for the chosen direction. The fixed
     * sizes equal the matching *_REG_DEPTH constants.
     */
    private int getDepth(int addr, boolean isRead, int outLen, int inLen) {
        int depth = 0;
        if (isRead) {
            depth = outLen;

        } else {
            depth = inLen;
        }

        switch (addr) {
            case COMM_STATUS1_REG_INDEX:
            case COMM_STATUS2_REG_INDEX:
            case COMM_STATUS3_REG_INDEX:
            case COMM_ID_REG_INDEX:
            case COMM_PROTOCOL_REG_INDEX:
            case COMM_COMMAND_REG_INDEX:
                depth = 1;
                break;
            case COMM_CMD_REG_INDEX:
            case COMM_KEY_REG_INDEX:
                depth = 2;
                break;
            case COMM_VERSION_REG_INDEX:
                depth = 3;
                break;
            case COMM_FMLEN_REG_INDEX:
            case COMM_RELAY_ADDR_REG_INDEX:
            case COMM_APP_LEN_REG_INDEX:
            case COMM_APP_ADS_REG_INDEX:
                depth = 4;
                break;
            case COMM_CMDDAT_REG_INDEX:
            case COMM_FMDAT_REG_INDEX:
            case COMM_APP_DATA_REG_INDEX:
            case COMM_CUSTOM_DATA_REG_INDEX:
                // Gives the same length that was picked before the switch.
                depth = !isRead ? inLen : outLen;
        }
        return depth;
    }

    /**
     * Answers true whatever the driver state; A1DriverSupport wraps this class to report its init
     * flag instead.
     */
    @Override
    public boolean isConnected() {
        return true;
    }
}

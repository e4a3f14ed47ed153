/*
 * Carries register read and write requests to a slave over a serial line. execute reconnects when
 * needed and passes a RegPara to Read or Write, and both build a frame in uartAccessData, send it
 * through the SerialDriver and poll for the reply. tryConnect scans /dev/ttyUSB0 to ttyUSB7 and
 * then /dev/ttyHS0, keeps the first port whose probe gets slave status 1, and scans at most once
 * per 10 seconds. uartAccessData refuses to send while isConnected is false and clears the flag on
 * I/O errors.
 */
package com.rentalix.core.driver.serial;

import com.rentalix.core.device.Common;
import com.rentalix.core.driver.IRedBus;
import com.rentalix.core.driver.RegPara;
import com.rentalix.service.core.fram.DataTypeConvert;

import java.io.IOException;

/**
 * 串口驱动模块，封装底层串口驱动。
 */

public class SerialRedbus implements IRedBus {
	/** 收发cache个数 */
	private final int RW_BUFF_SIZE = 512;

	SerialDriver serialDriver;
	private boolean isConnected = false;
	public String lastInitSuccessDeviceName = "default";
	/**
	 * -1 means no scan has happened since construction or close(); otherwise it holds the time of
	 * the last scan, which tryConnect uses for its 10-second throttle.
	 */
	private long lastTryTime = -1;

	/**
	 * 读接口
	 * 
	 * @param iAddr
	 *            IN：通信地址
	 * @param iRegSubAddr
	 *            IN：寄存器索引
	 * @param iInLen
	 *            IN:定义输入数据cmd的长度
	 * @param pInData
	 *            IN：输入数据cmd
	 * @param iOutLen
	 *            IN：期望输出数据len长度
	 * @param pOutData
	 *            OUT：输出数据缓存
	 * @param iTimeout
	 *            IN：通信超时设置
	 * @return [31,24]通信结果/[15,8]应用数据/[7,0]应答状态
	 */
	public int Read(int iAddr, int iRegSubAddr, int iInLen, byte[] pInData,
			int iOutLen, byte[] pOutData, int iTimeout) {
		return uartAccessData(UartSerialProtocol.APP_READ, iAddr, iRegSubAddr,
				iInLen, pInData, iOutLen, pOutData, iTimeout);
	}

	/**
	 * 写接口
	 * 
	 * @param iAddr
	 *            IN：通信地址
	 * @param iRegSubAddr
	 *            IN：寄存器索引
	 * @param iInLen
	 *            IN:定义输入数据cmd的长度
	 * @param pInData
	 *            IN：输入数据cmd
	 * @param iOutLen
	 *            IN：期望输出数据len长度
	 * @param pOutData
	 *            OUT：输出数据缓存
	 * @param iTimeout
	 *            IN：通信超时设置
	 * @return [31,24]通信结果/[15,8]应用数据/[7,0]应答状态
	 */
	public int Write(int iAddr, int iRegSubAddr, int iInLen, byte[] pInData,
			int iOutLen, byte[] pOutData, int iTimeout) {
		return uartAccessData(UartSerialProtocol.APP_WRITE, iAddr,
				iRegSubAddr, iInLen, pInData, iOutLen, pOutData, iTimeout);
	}

	/**
	 * 嵌入式串口访问函数
	 * 
	 * @return [31,24]通信结果/[15,8]应用数据/[7,0]应答状态
	 */
	private int uartAccessData(int iType, int iAddr, int iRegSubAddr,
			int iInLen, byte[] pInData, int iOutLen, byte[] pOutData,
			int iTimeout) {

		int iResultState = 0;
		int iResultAll;
		int iApplicationData = 0;
		int iSendLen = 0;
		// With no connection nothing is sent, and the result is code 2 in the top byte with a zero
		// status.
		if (!isConnected) {
			return 0x02000000;
		}

		byte[] pCommandData = null;
		int uiIndex;

		// Read frame layout: address, 2-byte length, command, flag 1, 2-byte expected output
		// length, input bytes, checksum, end flag. With iInLen 0 and iOutLen 1 the array is 9
		// bytes, the length field holds 0+1+1+2 = 4, and the checksum sits at index 7.
		if (iType == UartSerialProtocol.APP_READ) {
			// 构建 Read 数据 pCommandData
			pCommandData = new byte[iInLen
					+ UartSerialProtocol.REQ_INDEX_READ_SLAVE_DATA_PARA
					+ UartSerialProtocol.REQ_NUMBER_OF_BYTES_PARITY_BIT
					+ UartSerialProtocol.REQ_NUMBER_OF_BYTES_END];
			pCommandData[UartSerialProtocol.REQ_INDEX_START] = (byte) iAddr;
			// The length is converted as a full int, so the 16-bit length field holds the
			// whole value.
			byte[] iPacketDataLen = DataTypeConvert.uint16ToByte((iInLen
					+ UartSerialProtocol.REQ_NUMBER_OF_BYTES_APP_DATA_CMD
					+ UartSerialProtocol.REQ_NUMBER_OF_BYTES_APP_DATA_RW_FLAG
					+ UartSerialProtocol.REQ_NUMBER_OF_BYTES_READ_SLAVE_DATA_LEN));
			pCommandData[UartSerialProtocol.REQ_INDEX_APP_DATA_LEN] = iPacketDataLen[0];
			pCommandData[UartSerialProtocol.REQ_INDEX_APP_DATA_LEN + 1] = iPacketDataLen[1];
			// 应用层指令+读写命令+读取数据长度
			pCommandData[UartSerialProtocol.REQ_INDEX_APP_DATA_CMD] = (byte) iRegSubAddr;
			pCommandData[UartSerialProtocol.REQ_INDEX_APP_DATA_RW_FLAG] = UartSerialProtocol.APP_READ;
			byte[] iReadDataInputLen = DataTypeConvert.uint16ToByte(iOutLen);
			pCommandData[UartSerialProtocol.REQ_INDEX_READ_SLAVE_DATA_LEN] = iReadDataInputLen[0];
			pCommandData[UartSerialProtocol.REQ_INDEX_READ_SLAVE_DATA_LEN + 1] = iReadDataInputLen[1];
			// 应用层输入数据
			for (uiIndex = 0; uiIndex < iInLen; uiIndex++) {
				pCommandData[UartSerialProtocol.REQ_INDEX_READ_SLAVE_DATA_PARA
						+ uiIndex] = pInData[uiIndex];
			}
			// 校验和检测
			int iParitySumIndex = UartSerialProtocol.REQ_INDEX_READ_SLAVE_DATA_PARA + iInLen;
			// The checksum is the byte-wrapping sum of every earlier byte, accumulated in the slot
			// that Java zero-filled.
			for (uiIndex = 0; uiIndex < iParitySumIndex; uiIndex++) {
				pCommandData[iParitySumIndex] += pCommandData[uiIndex];
			}
			pCommandData[iParitySumIndex + 1] = UartSerialProtocol.END_FLAG;
			iSendLen = iParitySumIndex + 2;
		} else {
			// 构建 write 数据 pCommandData
			pCommandData = new byte[iInLen
					+ UartSerialProtocol.REQ_NUMBER_OF_BYTES_START
					+ UartSerialProtocol.REQ_NUMBER_OF_BYTES_APP_DATA_CMD
					+ UartSerialProtocol.REQ_NUMBER_OF_BYTES_APP_DATA_RW_FLAG
					+ UartSerialProtocol.REQ_NUMBER_OF_BYTES_PARITY_BIT
					+ UartSerialProtocol.REQ_NUMBER_OF_BYTES_END
					+ UartSerialProtocol.REQ_NUMBER_OF_BYTES_APP_DATA_LEN];
			// Write frame layout: address, 2-byte length, command, flag 2, input bytes from index
			// 5, checksum, end flag. For iInLen 3 this gives 10 bytes with a length field of 5.
			pCommandData[UartSerialProtocol.REQ_INDEX_START] = (byte) iAddr;
			byte[] iPacketDataLen = DataTypeConvert.uint16ToByte(iInLen
					+ UartSerialProtocol.REQ_NUMBER_OF_BYTES_APP_DATA_CMD
					+ UartSerialProtocol.REQ_NUMBER_OF_BYTES_APP_DATA_RW_FLAG);
			pCommandData[UartSerialProtocol.REQ_INDEX_APP_DATA_LEN] = iPacketDataLen[0];
			pCommandData[UartSerialProtocol.REQ_INDEX_APP_DATA_LEN + 1] = iPacketDataLen[1];
			// 应用层指令+读写命令+写入数据
			pCommandData[UartSerialProtocol.REQ_INDEX_APP_DATA_CMD] = (byte) iRegSubAddr;
			pCommandData[UartSerialProtocol.REQ_INDEX_APP_DATA_RW_FLAG] = UartSerialProtocol.APP_WRITE;
			// 应用层输入数据
			for (uiIndex = 0; uiIndex < iInLen; uiIndex++) {
				pCommandData[UartSerialProtocol.REQ_INDEX_WRITE_SLAVE_DATA
						+ uiIndex] = pInData[uiIndex];
			}
			// 校验和检测
			int iParitySumIndex = UartSerialProtocol.REQ_INDEX_WRITE_SLAVE_DATA + iInLen;
			for (uiIndex = 0; uiIndex < iParitySumIndex; uiIndex++) {
				pCommandData[iParitySumIndex] += pCommandData[uiIndex];
			}
			pCommandData[iParitySumIndex + 1] = UartSerialProtocol.END_FLAG;
			iSendLen = iParitySumIndex + 2;
		}

		// 发送应用数据
		int iSet_CR = 1;
		boolean bCommError = false;
		// iSet_CR is the communication code used on a normal exit: 1 by default, or 2 if there is
		// no driver or the write threw. A write error makes the loop exit on its first pass.
		if (serialDriver == null) {
			iSet_CR = 2;
		} else {
			try {
				serialDriver.write(pCommandData, 0, iSendLen);
			} catch (IOException e) {
				e.printStackTrace();
				bCommError = true;
				iSet_CR = 2;
			}
		}

		int iCommunicateState = 0;
		int iReceiveNum = 0;
		int iReceiveLen = -1;
		byte[] pRcData = new byte[RW_BUFF_SIZE];
		int iTimeoutCheck = 0;
		while (true) {
			// The counter rises by 5 only on idle polls, and each idle poll sleeps for 5 twice, so
			// time spent receiving bytes is not counted. If iTimeout is 0 or less, the loop exits
			// before reading anything.
			if (iTimeoutCheck >= iTimeout || bCommError) {
				iCommunicateState = iSet_CR;
				break;
			}
			if (serialDriver == null) {
				iCommunicateState = 3;
				break;
			}

			try {
				long uiSleepTime = 5;
				Common.delayTimeIgnoreInterrupt(uiSleepTime);
				if (serialDriver.available() <= 0) {
					Common.delayTimeIgnoreInterrupt(uiSleepTime);
					iTimeoutCheck += uiSleepTime;
					continue;
				}

				byte[] pRcDataCache = new byte[RW_BUFF_SIZE];
				int iReceiveLenCache = serialDriver.read(pRcDataCache);
				if (iReceiveLenCache <= 0) {
					continue;
				}
				// When the reply exceeds the 512 bytes first allocated, the buffer grows to
				// exactly the size needed.
				if (iReceiveNum + iReceiveLenCache > pRcData.length) {
					byte[] pTempRcData = new byte[iReceiveNum + iReceiveLenCache];
					System.arraycopy(pRcData, 0, pTempRcData, 0,
							pRcData.length);
					pRcData = pTempRcData;
				}
				System.arraycopy(pRcDataCache, 0, pRcData, iReceiveNum,
						iReceiveLenCache);
				iReceiveNum += iReceiveLenCache;

				// The header is decoded once, after more than 4 bytes have arrived. Byte 0 must
				// echo the address (otherwise status 5), byte 1 is the slave status, and the data
				// length is byte 2 plus the top nibble of byte 3 shifted into bits 12 to 15.
				if (iReceiveNum > 4 && iReceiveLen == -1) {

					if ((pRcData[UartSerialProtocol.REP_INDEX_START] & 0xff) != iAddr) {
						iCommunicateState = iSet_CR;
						iResultState = 5;
						break;
					}

					// 应答状态
					iResultState = pRcData[UartSerialProtocol.REP_INDEX_ERROR_STATE] & 0xff;
					// 数据长度
					iReceiveLen = pRcData[UartSerialProtocol.REP_INDEX_APP_DATA_LEN] & 0xff;
					int iSBusRet = pRcData[UartSerialProtocol.REP_INDEX_APP_DATA_LEN + 1];
					iReceiveLen |= (iSBusRet & 0xf0) << 8;

					// A reply whose declared length differs from the expected output length ends
					// with code 7.
					if (iReceiveLen != iOutLen) {
						iCommunicateState = 7;
						break;
					}
					// Turns the data length into the whole frame size by adding 8 overhead bytes;
					// for iOutLen 1 the frame is 9 bytes.
					iReceiveLen += UartSerialProtocol.REP_NUMBER_OF_BYTES_START
							+ UartSerialProtocol.REP_NUMBER_OF_BYTES_ERROR_STATE
							+ UartSerialProtocol.REP_NUMBER_OF_BYTES_APP_DATA_LEN
							+ UartSerialProtocol.REP_NUMBER_OF_BYTES_APP_DATA_SLAVE_ERROR
							+ UartSerialProtocol.REP_NUMBER_OF_BYTES_PARITY_BIT
							+ UartSerialProtocol.REP_NUMBER_OF_BYTES_END;
				}

				if (iReceiveLen == -1 || iReceiveNum < iReceiveLen) {
					continue;
				}
				// The end flag must be the last byte of the frame; otherwise the status becomes 6.
				int uiParitySumIndex = iReceiveLen - UartSerialProtocol.REP_NUMBER_OF_BYTES_END;
				if (pRcData[uiParitySumIndex] != UartSerialProtocol.END_FLAG) {
					iCommunicateState = iSet_CR;
					iResultState = 6;
					break;
				}
				// Sums bytes 0 to frameLen-3 and compares the total with the byte just before the
				// end flag; a mismatch gives code 4. For a 9-byte frame, indexes 0 to 6 are
				// checked against index 7.
				byte uiParityData = 0;
				for (uiIndex = 0; uiIndex < uiParitySumIndex
						- UartSerialProtocol.REP_NUMBER_OF_BYTES_PARITY_BIT; uiIndex++) {
					uiParityData += pRcData[uiIndex];
				}
				byte uiParityDataCom = pRcData[uiParitySumIndex
						- UartSerialProtocol.REP_NUMBER_OF_BYTES_PARITY_BIT];
				if (uiParityData != uiParityDataCom) {
					iCommunicateState = 4;
					break;
				}

				// With status 1, bytes 4 and 5 form the application data, but only the low byte
				// survives the final packing.
				if (iResultState == 1 && iReceiveNum > 5) {
					iApplicationData = pRcData[UartSerialProtocol.REP_INDEX_APP_DATA] & 0xff;
					iApplicationData |= (pRcData[UartSerialProtocol.REP_INDEX_APP_DATA + 1] & 0xff) << 8;
				}

				// Output is copied only when the frame is longer than 8 bytes, that is when
				// iOutLen is above 0; iOutLen bytes are taken from index 6.
				if (iReceiveLen > UartSerialProtocol.REP_INDEX_APP_DATA_OUTPUT
						+ UartSerialProtocol.REP_NUMBER_OF_BYTES_PARITY_BIT
						+ UartSerialProtocol.REP_NUMBER_OF_BYTES_END) {
					// 设置输出数据
					System.arraycopy(pRcData,
							UartSerialProtocol.REP_INDEX_APP_DATA + UartSerialProtocol.REP_NUMBER_OF_BYTES_APP_DATA_LEN,
							pOutData, 0, iOutLen);
				}
				iCommunicateState = iSet_CR;
				break;
			} catch (IOException e) {
				e.printStackTrace();
				bCommError = true;
				// A read error sets code 3, and the next loop pass exits because bCommError is
				// set.
				iSet_CR = 3;
			}

		}

		// Any I/O error drops the connection, so the next execute tries to reconnect, subject to
		// the 10-second throttle.
		if (bCommError) {
			isConnected = false;
		}
		iResultAll = iCommunicateState;
		// Reaching the timeout replaces every other communication code with 8.
		if (iTimeoutCheck >= iTimeout) {
			iResultAll = 8;
		}
		// 封装返回值
		return (iResultAll&0xff)<<24
				| (iApplicationData&0xff)<<8
				| (iResultState&0xff);
	}

	public SerialRedbus(SerialDriver serialDriver) {
		this.serialDriver = serialDriver;
	}

	/**
	 * 反馈从机连接
	 */
	private boolean isCommunicateSucceed() {
		// Probe: reads one byte from register 0xA1 at address 0xC0 with timeout 200. Masking with
		// 0xff keeps only the slave status, and only a status of 1 counts as success.
		byte[] rcData = new byte[1];
		int iMainState = 0xff & Read(0xC0, 0xA1, 0, null, 1, rcData,
				200);

		if (iMainState != 1) {
			return false;
		}
		return true;
	}

	public int tryConnect() {
		synchronized (this) {

			// Within 10 seconds of the last scan, the cached state is returned without touching
			// any port.
			if (lastTryTime != -1
					&& (System.currentTimeMillis() - lastTryTime < 10 * 1000)) {
				if (isConnected) {
					return 1;
				} else {
					return -1;
				}
			}

			lastTryTime = System.currentTimeMillis();

			// ui 0 to 7 try /dev/ttyUSB0 to ttyUSB7 and ui 8 tries /dev/ttyHS0; the first port
			// that passes openDriver ends the scan.
			for (int ui = 0; ui <= 8; ui++) {
				String strDevice = "/dev/ttyUSB" + ui;
				if (ui == 8) {
					strDevice = "/dev/ttyHS0";
				}
				boolean bOpenDriver = openDriver(strDevice);
				if (bOpenDriver) {
					break;
				}
			}
			if (isConnected) {
				return 1;
			} else {
				return -1;
			}
		}
	}

	/**
	 * 尝试打开指定串口，并测试串口连接是否为从机。
	 */
	private boolean openDriver(String strDeviceName) {
		int iFD = serialDriver.open(strDeviceName);
		if (iFD == 1) {
			// isConnected must be true before the probe, because uartAccessData returns at once
			// while it is false.
			isConnected = true;
		} else {
			serialDriver.close();
			isConnected = false;
			return false;
		}
		boolean bComSucess = isCommunicateSucceed();
		if (bComSucess) {
			lastInitSuccessDeviceName = strDeviceName;
		} else {
			serialDriver.close();
			isConnected = false;
			return false;
		}
		return true;
	}

	/**
	 * Resetting lastTryTime lets the next tryConnect scan at once instead of waiting out the 10
	 * seconds.
	 */
	public void close() {
		serialDriver.close();
		isConnected = false;
		lastTryTime = -1;
	}

	@Override
	public int execute(RegPara para) {
		synchronized (this) {
			// Runs under the same reentrant lock as tryConnect. If reconnecting fails, the call
			// still goes ahead and returns the not-connected code. Negative lengths are clamped to
			// 0.
			if (!isConnected) {
				tryConnect();
			}
			if (para.isRead()) {
				return Read(para.getAddr(), para.getSub_addr(),
						Math.max(para.getInLen(), 0), para.getInData(),
						Math.max(para.getOutLen(), 0), para.getOutData(),
						para.getTimeout());
			} else {
				return Write(para.getAddr(), para.getSub_addr(),
						Math.max(para.getInLen(), 0), para.getInData(),
						Math.max(para.getOutLen(), 0), para.getOutData(),
						para.getTimeout());
			}
		}
	}

	@Override
	public boolean isConnected() {
		return isConnected;
	}
}

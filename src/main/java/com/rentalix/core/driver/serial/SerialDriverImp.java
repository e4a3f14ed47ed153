/*
 * Opens a device path as a SerialPort at 115200 baud, 8 data bits, 1 stop bit and no parity, and
 * forwards stream calls to it. open returns 1 on success; on IOException it returns -1 and nulls
 * all three fields, which the other methods check.
 */
package com.rentalix.core.driver.serial;

import com.rentalix.core.jni.SerialPort;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialDriverImp implements SerialDriver {
	private InputStream sInputStream;
	private OutputStream sOutputStream;
	private SerialPort sSerialPort;

	@Override
	public int available() throws IOException {
		if (sInputStream != null) {
			return sInputStream.available();
		}
		// -1 means no port is open, the same value that read returns in that case.
		return -1;
	}

	@Override
	public void close() {
		try {
			// Does nothing if no port was opened.
			if (sSerialPort == null) {
				return;
			}
			sInputStream.close();
			sOutputStream.close();
			sSerialPort.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int open(String path) {
		File file = new File(path);
		try {
			sSerialPort = new SerialPort(file, UartSerailConstants.UART_BUADRATE_115200, UartSerailConstants.UART_DATA_BIT_8, UartSerailConstants.UART_STOP_BIT_1, UartSerailConstants.UART_PARITY_NONE);
			sOutputStream = sSerialPort.getOutputStream();
			sInputStream = sSerialPort.getInputStream();
		} catch (IOException e) {
			sOutputStream = null;
			sInputStream = null;
			sSerialPort = null;
			return -1;
		}
		return 1;
	}

	@Override
	public int read(byte[] buffer) throws IOException {
		if (sInputStream != null) {
			return sInputStream.read(buffer);
		}
		return -1;
	}

	@Override
	public int write(byte[] bytes, int offset, int arg) throws IOException {
		if (sOutputStream != null) {
			sOutputStream.write(bytes, offset, arg);
		}
		// Returns 1 even when no port is open and nothing was written.
		return 1;
	}
}

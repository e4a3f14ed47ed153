package com.melvilor.device.usbserial.driver;

import java.io.InterruptedIOException;

/**
 * 串口操作超时异常
 */
public class SerialTimeoutException extends InterruptedIOException
{

	/**
	 * Creates a timeout error with a specified message.
	 * @param s the Detailed Message.
	 */
	public SerialTimeoutException(String s)
	{
		// The message is passed to InterruptedIOException unchanged.
		super(s);
	}
}

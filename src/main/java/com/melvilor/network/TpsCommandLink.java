/*
 * Bridges a serial COM channel to the inherited command handler. Incoming bytes are buffered,
 * split into lines and dispatched. Commands with the fields TS, SET, then ANGLE, COORDINATE or
 * POINT, then ON or OFF switch three output flags. The send methods check those flags before
 * writing a trimmed, CRLF-terminated GB18030 message. One lazily created instance holds the
 * channel and the flags.
 */
package com.melvilor.network;

import app.survey.model.TsCommandHandler;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.io.ComChannel;
import com.melvilor.device.io.DeviceConnection;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.ReceiverCallback;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsDeviceManager;

import java.io.UnsupportedEncodingException;

public class TpsCommandLink extends TsCommandHandler
{
	private static TpsCommandLink	s_instance	= null;

	/**
	 * Creates the shared instance on the first call; every later call returns that same object.
	 */
	public static TpsCommandLink getInstance()
	{
		if (s_instance == null)
		{
			s_instance = new TpsCommandLink();
		}

		return s_instance;
	}

	private ComChannel		    mClientSocket	= new ComChannel();
	private IoListener 			mIoListener		= null;

	/**
	 * Angle output starts off, while coordinate and point output start on, until a SET command
	 * changes them.
	 */
	private boolean	mbAngle				= false;
	private boolean	mbCoordinate		= true;
    private boolean	mbPointMeasured     = true;

	@Override
	public DeviceLinkType getConnectionType()
	{
		return DeviceLinkType.COM;
	}

	@Override
	protected boolean handleCommand(String command)
	{
		// Commands the parent handles are consumed first; only the ones it rejects reach the TS
		// parsing below.
		if (super.handleCommand(command))
		{
			return true;
		}

		if (!commandArray.getString(0).equals("TS"))
		{
			return false;
		}

		// Fields are read by position from the parent's commandArray; for the fields TS, SET,
		// ANGLE, ON, field 2 is ANGLE and field 3 is ON.
		String	strSubCommand		= commandArray.getString(2);
		String  strSubCommandParam  = commandArray.getString(3);

		if (commandArray.getString(1).equals("SET"))
		{
			if (strSubCommand.equals("ANGLE"))
			{
				// Any parameter other than exactly "ON", such as "on" or "OFF", turns the flag
				// off.
				mbAngle = strSubCommandParam.equals("ON") ? true : false;

				sendResponse("@TPBACK,OK");
			}
			else if (strSubCommand.equals("COORDINATE"))
			{
				mbCoordinate = strSubCommandParam.equals("ON") ? true : false;

				sendResponse("@TPBACK,OK");
			}
            else if (strSubCommand.equals("POINT"))
            {
                mbPointMeasured = strSubCommandParam.equals("ON") ? true : false;

                sendResponse("@TPBACK,OK");
            }
			else
			{
				// An unknown subcommand under SET still returns true, so the command counts as
				// handled after the error reply.
				sendResponse("@TPBACK,ERROR");
			}

			return true;
		}

		// TS commands whose second field is anything other than SET are left unhandled.
		return false;
	}

	@Override
	public boolean sendResponse(String responseMessage)
	{
		if (!mClientSocket.isConnected())
		{
			return false;
		}

		// Trimming comes before the empty check, so a message of only whitespace sends nothing and
		// returns false.
		responseMessage = responseMessage.trim();

		if (responseMessage.isEmpty())
		{
			return false;
		}

		byte[]	strSendInfo	= null;
		try
		{
			// CRLF is appended to mark the end of each reply line.
			strSendInfo = (responseMessage + "\r\n").getBytes("GB18030");
		}
		catch (UnsupportedEncodingException e1)
		{
			e1.printStackTrace();
		}

		if (strSendInfo == null)
		{
			return false;
		}
		return writeBytes(strSendInfo.length, strSendInfo);
	}

	public void open()
	{
		mClientSocket.setReceiver(new ReceiverCallback()
		{
			private ByteBufferReader byteBufferReader = new ByteBufferReader();

			@Override
			public void onReceiverCallBack(int dataLen, byte[] data)
			{
				if (DeviceConnection.getInstance() != null)
				{
					// A received chunk may hold part of a line or several lines; the reader keeps
					// leftovers between callbacks, and the loop dispatches each complete line.
					// Data is dropped while no DeviceConnection instance exists.
					byteBufferReader.append(data, dataLen);

					while (true)
					{
						String command = byteBufferReader.readLine();

						if (command == null)
						{
							break;
						}

						handleCommand(command);
					}
				}
			}
		});


		mClientSocket.setListener(new IoListener()
		{
			@Override
			public void onConnectResult(boolean connectedSuccess)
			{
				if (mIoListener != null)
				{
					mIoListener.onConnectResult(connectedSuccess);
				}
			}

			@Override
			public void onDisconnected()
			{
				if (mIoListener != null)
				{
					mIoListener.onDisconnected();
				}
				
				// Reset the speed to zero if it was left active by the remote side
				if (velocityActive)
				{
					// Clearing the flag before sending the stop keeps a later disconnect from
					// sending it again.
					velocityActive = false;

					if (DeviceConnection.getInstance() != null)
					{
						DeviceConnection.getInstance().setVelocity(0, 0);
					}
					else
					{
						// Without a DeviceConnection, a zero range command from the current TPS
						// command set goes straight to the device manager instead.
						TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getRangeCommand(0, 0));
					}
				}
			}
		});

		mClientSocket.open();

	}
	
	public void close()
	{
		mClientSocket.close();
	}

	public boolean isOpen()
	{
		return mClientSocket.isConnected();
	}

	public void setListener(IoListener listener)
	{
		mIoListener = listener;
	}

	public boolean sendAngleCommand(String command)
	{
		if (!mbAngle)
		{
			return false;
		}

		return sendResponse(command);
	}

	public boolean sendCoordinateCommand(String command)
	{
		if (!mbCoordinate)
		{
			return false;
		}

		return sendResponse(command);
	}
	
	public boolean writeBytes(int len, byte[] buffer)
	{
		return mClientSocket.writeBytes(len, buffer);
	}

	/**
	 * Sends only while coordinate output is switched off.
	 */
	public boolean sendWhenCoordinateOff(String command)
	{
		if (mbCoordinate)
		{
			return false;
		}
		return sendResponse(command);
	}

    public boolean sendPointCommand(String command)
    {
        if (!mbPointMeasured)
        {
            return false;
        }

        return sendResponse(command);
    }

	/**
	 * Hands the text straight to the channel, with no connection check, trimming, GB18030 encoding
	 * or CRLF terminator.
	 */
	public boolean sendRaw(String message)
	{
		return mClientSocket.sendText(message);
	}

}

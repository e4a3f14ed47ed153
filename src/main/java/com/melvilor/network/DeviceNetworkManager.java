/*
 * Connects a remote controller to the surveying instrument over a switchable link. It checks and
 * decodes incoming command frames and replies in the same frame format. Bytes from the active
 * channel arrive in onReceiverCallBack and are collected until a whole frame is present. Each
 * decoded command goes to handleCommand, which forwards it raw to the station, lets the parent
 * handler take it, or runs a DEBUG call on a worker thread that answers through sendResponse. One
 * shared instance holds the channel, which switchChannel replaces and wires to this object as
 * receiver and to a listener that relays connect and disconnect events to the registered callback.
 * Status and address strings depend on which channel type switchChannel last installed.
 */
package com.melvilor.network;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Base64;
import android.util.Log;

import app.survey.model.InstrumentType;
import app.survey.model.TsCommandHandler;

import com.rentalix.aidl.bean.Response;
import com.rentalix.aidl.func.IAUSService;
import com.rentalix.aidl.func.IAUTService;
import com.rentalix.aidl.func.IBaseFuncService;
import com.rentalix.aidl.func.IMOTService;
import com.rentalix.aidl.func.ITMCService;
import com.rentalix.aidl.para.AUS;
import com.rentalix.aidl.para.AUT;
import com.rentalix.aidl.para.BAP;
import com.rentalix.aidl.para.MOT;
import com.rentalix.aidl.para.TMC;
import com.rentalix.lib.IMLibClient;
import com.belretec.manage.InstrumentManager;
import com.belretec.station.CommandCode;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.cloud.FunctionType;
import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.device.io.AbstractDeviceIo;
import com.melvilor.device.io.ChannelRouterIo;
import com.melvilor.device.io.DeviceConnection;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.IoRecorder;
import com.melvilor.device.io.LongBluetoothIo;
import com.melvilor.device.io.NtripServer;
import com.melvilor.device.io.ReceiveCallback;
import com.melvilor.device.io.RentalixTpsAutoDevice;
import com.melvilor.device.io.TcpServerIo;
import com.melvilor.device.io.XtBradeLioIo;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsDeviceConnectConfig;

public class DeviceNetworkManager extends TsCommandHandler implements ReceiveCallback 
{
	//数据通信接口
	private AbstractDeviceIo		channel = null;
	
	/**
	 * Receives connect and disconnect events relayed from the channel listener; reconnect also
	 * reports a failed connect result to it when no channel exists.
	 */
	protected IoCallback	callback = null;
	
	private static DeviceNetworkManager	instance = null;
	
	/**
	 * Time in milliseconds of the last setLastMessage call; getLastMessage compares against it to
	 * expire the text.
	 */
	private long			lastMessageTime = 0;
	
	private String			lastMessage = "";
	
	/**
	 * Upload client reused by reportStatus, which closes any earlier upload before starting a new
	 * one.
	 */
	private ShareUploadClient	reporter = new ShareUploadClient(null);
	
	/**
	 * Scratch array for one whole frame; it is reallocated only when a frame is larger than any
	 * seen before, so it may be longer than the current frame.
	 */
	private byte[]			receiveBuffer = null;
	
	/**
	 * Holds received bytes across callbacks, so a frame split over several reads is joined before
	 * parsing.
	 */
	private ByteBufferReader packetBuffer = new ByteBufferReader();;
	
	/**
	 * Creates the shared instance on first use and selects the NTRIP server channel for it;
	 * switchChannel does not open that channel.
	 */
	public static DeviceNetworkManager getInstance()
	{
		if (instance == null)
		{
			instance = new DeviceNetworkManager();
			
			instance.switchChannel(DeviceLinkType.NETWORK_NTRIP_SERVER);
			
		}
		
		return instance;
	}
	
	@Override
	public DeviceLinkType getConnectionType()
	{
		// With no channel installed the type is UNKNOWN, which makes getDeviceAddress return an
		// empty string.
		if (channel == null)
		{
			return DeviceLinkType.UNKNOWN;
		}
		
		return channel.getType();
	}
	
	@Override
	protected boolean	handleCommand(String strCommand)
	{		
		Log.d("debugd", "processCommandData: " + strCommand);
		
		// With no current device and an instrument type other than ALPHA, the whole text goes
		// unparsed to the station manager and counts as handled, so none of the parsing below
		// runs.
		if (DeviceConnection.getCurrentDevice() == null && TpsCommand.getInstance().getType() != InstrumentType.TYPE_ALPHA)
		{
			TpsDeviceManager.getInstance().sendString(strCommand);
			return true;
		}
		
		// From here on, commandArray is the inherited field: field 0 must be TS, field 1 picks the
		// group, field 2 the device service and field 3 the operation.
		if (super.handleCommand(strCommand))
		{
			return true;
		}
		
		if (!commandArray.getString(0).equals("TS"))
		{
			return false;
		}
		
		// For "TS,DEBUG,TMC,EDM,x", deviceCommand is TMC and command is EDM, and x is read later
		// as field 4.
		String deviceCommand = commandArray.getString(2);
		String command = commandArray.getString(3);
		
		switch (commandArray.getString(1))
		{
		case "DEBUG":
			// BAP is matched against field 3, not field 2, so any service name with operation BAP
			// queries the tracking target type.
			if (command.equals("BAP"))
			{
				final IBaseFuncService service = IMLibClient.getInstance().buildClientFunc(IBaseFuncService.class);
				// Each DEBUG call runs on its own new thread and this method returns true at once.
				// The reply comes later as "@DEBUG,<call>,1," plus data on success, or
				// "@DEBUG,<call>,0," plus the error code on failure.
				Thread thread = new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						// 仪器跟踪目标类型
						Response<BAP.TargetTypeForNTS> rsp = service.getTargetTypeForNTS();
						String response = TextFormat.format2("@DEBUG,getTargetTypeForNTS,%d,", rsp.isSuccess() ? 1 : 0);
						if (rsp.isSuccess())
						{
							response += BAP.targetTypeForNTSConvertToString(rsp.data);
						}
						else
						{
							response += rsp.errorCode;
						}

						sendResponse(response);
					}
				});
				thread.start();
				return true;
			}
			
			if (deviceCommand.equals("TMC"))
			{
				final ITMCService	service = IMLibClient.getInstance().buildClientFunc(ITMCService.class);
				
				if (command.equals("EDM"))
				{
					Thread thread = new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							// Field 4 is read from commandArray when the thread runs, not when the
							// command arrives, unlike the branches that first copy it into a final
							// local.
							Response<Void> rsp = service.setEdmMode(TMC.stringConvertToEdmMode(commandArray.getString(4)));
							String response = "@DEBUG,setEdmMode," + (rsp.isSuccess() ? "1," : "0,");
							if (!rsp.isSuccess())
							{
								response += rsp.errorCode;
							}

							sendResponse(response);
						}
					});
					thread.start();
					return true;
				}
				
				if (command.equals("NTS"))
				{
					Thread thread = new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							Response<Void> rsp = service.setEdmModeForNTS(TMC.stringConvertToEdmModeForNTS(commandArray.getString(4)));
							String response = "@DEBUG,setEdmModeForNTS," + (rsp.isSuccess() ? "1," : "0,");
							if (!rsp.isSuccess())
							{
								response += rsp.errorCode;
							}

							sendResponse(response);
						}
					});
					thread.start();
					return true;
				}
				
				if (command.equals("AVG"))
				{
					Thread thread = new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							Response<Void> rsp = service.setEdmAvgTimesForNTS(commandArray.getInt(4));
							String response = "@DEBUG,setEdmAvgTimesForNTS," + (rsp.isSuccess() ? "1," : "0,");
							if (!rsp.isSuccess())
							{
								response += rsp.errorCode;
							}

							sendResponse(response);
						}
					});
					thread.start();
					return true;
				}
				
				if (command.equals("MEAS"))
				{
					Thread thread = new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							Response<Void> rsp = service.doMeasure(
									TMC.stringConvertToMeasurePrg(commandArray.getString(4)), 
									TMC.stringConvertToInclinePrg(commandArray.getString(5))
									);
							String response = "@DEBUG,doMeasure," + (rsp.isSuccess() ? "1," : "0,");
							if (!rsp.isSuccess())
							{
								response += rsp.errorCode;
							}

							sendResponse(response);
						}
					});
					thread.start();
					return true;
				}
				
				if (command.equals("SIM"))
				{
					Thread thread = new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							// Field 4 is parsed as an integer and field 5 is converted to an
							// incline program.
							Response<TMC.SimpleMeaBean> rsp = service.getSimpleMea(commandArray.getInt(4), TMC.stringConvertToInclinePrg(commandArray.getString(5)));

							String response = TextFormat.format2("@DEBUG,getSimpleMea,%d,", rsp.isSuccess() ? 1 : 0);
							if (rsp.isSuccess())
							{
								// The angles arrive in radians and are sent as degrees with eight
								// decimals, so a horizontal angle of π/2 becomes 90.00000000; the
								// slope distance keeps four decimals.
								response += TextFormat.format2("%.8f,%.8f,%.4f,", 
										rsp.data.angle.dha*180.0 / Math.PI, 
										rsp.data.angle.dv*180.0 / Math.PI, 
										rsp.data.dSlopeDistance);
							}
							else
							{
								response += rsp.errorCode;
							}

							sendResponse(response);
						}
					});
					thread.start();
					return true;
				}
			}
			
			if (deviceCommand.equals("AUS"))
			{
				final IAUSService	service = IMLibClient.getInstance().buildClientFunc(IAUSService.class);
				// AUS operations are numbered: 1 reads and 2 sets the user ATR state, 3 reads and
				// 4 sets the user lock state, with field 4 as the on/off text for the setters.
				if (command.equals("1"))
				{
					Thread thread = new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							Response<AUS.OnOffType> rsp = service.getUserAtrState();
							String response = TextFormat.format2("@DEBUG,getUserAtr,%d,", rsp.isSuccess() ? 1 : 0);
							if (rsp.isSuccess())
							{
								response += AUS.onOffTypeConvertToString(rsp.data);
							}
							else
							{
								response += rsp.errorCode;
							}

							sendResponse(response);
						}
					});
					thread.start();
					return true;
				}
				
				if (command.equals("2"))
				{
					final String param_1 = commandArray.getString(4);
					Thread thread = new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							Response<Void> rsp = service.setUserAtrState(AUS.stringToOnOffType(param_1));
							String response = TextFormat.format2("@DEBUG,setUserAtr,%d,", rsp.isSuccess() ? 1 : 0);
							if (!rsp.isSuccess())
							{
								response += rsp.errorCode;
							}
							sendResponse(response);
						}
					});
					thread.start();
					return true;
				}
				
				if (command.equals("3"))
				{
					Thread thread = new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							Response<AUS.OnOffType> rsp = service.getUserLockState();
							String response = TextFormat.format2("@DEBUG,getUserLock,%d,", rsp.isSuccess() ? 1 : 0);
							if (rsp.isSuccess())
							{
								response += AUS.onOffTypeConvertToString(rsp.data);
							}
							else
							{
								response += rsp.errorCode;
							}

							sendResponse(response);
						}
					});
					thread.start();
					return true;
				}
				
				if (command.equals("4"))
				{
					final String param_1 = commandArray.getString(4);
					Thread thread = new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							Response<Void> rsp = service.setUserLockState(AUS.stringToOnOffType(param_1));
							String response = TextFormat.format2("@DEBUG,setUserLock,%d,", rsp.isSuccess() ? 1 : 0);
							if (!rsp.isSuccess())
							{
								response += rsp.errorCode;
							}
							sendResponse(response);
						}
					});
					thread.start();
					return true;
				}
			}
			
			if (deviceCommand.equals("MOT"))
			{
				final IMOTService	service = IMLibClient.getInstance().buildClientFunc(IMOTService.class);
				// MOT operations 1 and 2 read two forms of lock status, 3 starts and 4 stops the
				// controller with a mode from field 4, and 5 rotates by the values of fields 4 and
				// 5.
				if (command.equals("1"))
				{
					Thread thread = new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							Response<MOT.LockStatus> rsp = service.readLockStatus();
							String response = TextFormat.format2("@DEBUG,readLockStatus,%d,", rsp.isSuccess() ? 1 : 0);
							if (rsp.isSuccess())
							{
								response += MOT.lockStatusConvertToString(rsp.data);
							}
							else
							{
								response += rsp.errorCode;
							}

							sendResponse(response);
						}
					});
					thread.start();
					return true;
				}
				
				if (command.equals("2"))
				{
					Thread thread = new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							Response<MOT.AtrLockState> rsp = service.readLockStatus2();
							String response = TextFormat.format2("@DEBUG,readLockStatus2,%d,", rsp.isSuccess() ? 1 : 0);
							if (rsp.isSuccess())
							{
								// Only the state member of the result is appended, in its string
								// form.
								response += rsp.data.state;
							}
							else
							{
								response += rsp.errorCode;
							}

							sendResponse(response);
						}
					});
					thread.start();
					return true;
				}
				
				if (command.equals("3"))
				{
					final String param1 = commandArray.getString(4);

					Thread thread = new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							Response<Void> rsp = service.startController(MOT.stringConvertToMode(param1));
							String response = TextFormat.format2("@DEBUG,startController,%d,", rsp.isSuccess() ? 1 : 0);
							if (!rsp.isSuccess())
							{
								response += rsp.errorCode;
							}
							sendResponse(response);
						}
					});
					thread.start();
					return true;
				}
				
				if (command.equals("4"))
				{
					final String param1 = commandArray.getString(4);

					Thread thread = new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							Response<Void> rsp = service.stopController(MOT.stringConvertToStopMode(param1));
							String response = TextFormat.format2("@DEBUG,stopController,%d,", rsp.isSuccess() ? 1 : 0);
							if (!rsp.isSuccess())
							{
								response += rsp.errorCode;
							}
							sendResponse(response);
						}
					});
					thread.start();
					return true;
				}

				if (command.equals("5"))
				{
					commandArray.getString(4);
					Thread thread = new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							// The two offsets are parsed as doubles from fields 4 and 5 inside the
							// worker thread.
							Response<Void> rsp = service.relativeRotation(commandArray.getDouble(4), commandArray.getDouble(5));
							String response = TextFormat.format2("@DEBUG,relativeRotation,%d,", rsp.isSuccess() ? 1 : 0);
							if (!rsp.isSuccess())
							{
								response += rsp.errorCode;
							}
							sendResponse(response);
						}
					});
					thread.start();
					return true;
				}
			}

			if (deviceCommand.equals("AUT"))
			{
				final IAUTService	service = IMLibClient.getInstance().buildClientFunc(IAUTService.class);
				// AUT operation 0 runs a fine adjust with a fixed range on both axes, 1 and 2 read
				// and set the adjust mode, and 3 locks in.
				if (command.equals("0"))
				{
					Thread thread = new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							// 5 度 (弧度)
							Response<Void> rsp = service.fineAdjust(0.08726646259971647, 0.08726646259971647);
							String response = TextFormat.format2("@DEBUG,fineAdjust,%d,", rsp.isSuccess() ? 1 : 0);
							if (!rsp.isSuccess())
							{
								response += rsp.errorCode;
							}
							sendResponse(response);
						}
					});
					thread.start();
					return true;
				}

				if (command.equals("1"))
				{
					Thread thread = new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							Response<AUT.ADJMode> rsp = service.getFineAdjustMode();
							String response = TextFormat.format2("@DEBUG,getFineAdjustMode,%d,", rsp.isSuccess() ? 1 : 0);
							if (rsp.isSuccess())
							{
								// The mode value is appended through its string conversion.
								response += rsp.data;
							}
							else
							{
								response += rsp.errorCode;
							}

							sendResponse(response);
						}
					});
					thread.start();
					return true;
				}
				
				if (command.equals("2"))
				{
					final String param_1 = commandArray.getString(4);
					Thread thread = new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							Response<Void> rsp = service.setFineAdjustMode(AUT.stringConvertToADJMode(param_1));
							String response = TextFormat.format2("@DEBUG,setFineAdjustMode,%d,", rsp.isSuccess() ? 1 : 0);
							if (!rsp.isSuccess())
							{
								response += rsp.errorCode;
							}
							sendResponse(response);
						}
					});
					thread.start();
					return true;
				}

				if (command.equals("3"))
				{
					Thread thread = new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							Response<Void> rsp = service.lockIn();
							String response = TextFormat.format2("@DEBUG,lockIn,%d,", rsp.isSuccess() ? 1 : 0);
							if (!rsp.isSuccess())
							{
								response += rsp.errorCode;
							}
							sendResponse(response);
						}
					});
					thread.start();
					return true;
				}
			}
			
			if (deviceCommand.equals("SOUTH"))
			{
				// Operations not listed below keep this default code and still reach the feature
				// or parameter call with it.
				CommandCode commandCode = CommandCode.LeicaCmd;

				if (command.equals("LASER_POINTER"))
				{
					commandCode = CommandCode.LASER_POINTER;
				}
				else if (command.equals("LASER_PLUMMET"))
				{
					commandCode = CommandCode.LASER_PLUMMET;
				}
				else if (command.equals("RATICAL"))
				{
					commandCode = CommandCode.RATICAL;
				}
				else if (command.equals("ANGLE"))
				{
					commandCode = CommandCode.ANGLE;
				}
				else if (command.equals("DISTANCE"))
				{
					commandCode = CommandCode.DISTANCE;
				}
				else if (command.equals("COORDINATE"))
				{
					commandCode = CommandCode.COORDINATE;
				}
				else if (command.equals("SHUTDOWN"))
				{
					commandCode = CommandCode.SHUTDOWN;
				}
				else if (command.equals("G_STATION_INFO"))
				{
					commandCode = CommandCode.G_STATION_INFO;
				}
				else if (command.equals("G_POWER"))
				{
					commandCode = CommandCode.G_POWER;
				}
				else if (command.equals("EDM"))
				{
					commandCode = CommandCode.EDM;
				}
				else if (command.equals("COMPENSATOR"))
				{
					commandCode = CommandCode.COMPENSATOR;
				}
				else if (command.equals("PRISM_HIGHT"))
				{
					commandCode = CommandCode.PRISM_HIGHT;
				}
				else if (command.equals("PRISM_CONSTANCE"))
				{
					commandCode = CommandCode.PRISM_CONSTANCE;
				}
				else if (command.equals("AZIMUTH"))
				{
					commandCode = CommandCode.AZIMUTH;
				}
				else if (command.equals("SURVEYMODE"))
				{
					commandCode = CommandCode.SURVEYMODE;
				}
				else if (command.equals("SURVEYMODE_Q"))
				{
					commandCode = CommandCode.SURVEYMODE_Q;
				}
				else if (command.equals("SURVEYMODE_P"))
				{
					commandCode = CommandCode.SURVEYMODE_P;
				}
				else if (command.equals("POINT_TO"))
				{
					commandCode = CommandCode.POINT_TO;
				}
				else if (command.equals("COOR_POINT_TO"))
				{
					commandCode = CommandCode.COOR_POINT_TO;
				}
				else if (command.equals("SWITCH_FACE"))
				{
					commandCode = CommandCode.SWITCH_FACE;
				}

				// Field 4 decides the call: "true" or "false" switches the feature on or off, and
				// any other text is parsed as a number, so 1.5 with operation EDM sets the EDM
				// parameter to 1.5.
				String param1 = commandArray.getString(4);
				if (param1.equals("true") || param1.equals("false"))
				{
					InstrumentManager.getInstance(AppUtils.appContext).switchFeature(commandCode, param1.equals("true"));
				}
				else
				{
					InstrumentManager.getInstance(AppUtils.appContext).setParameter(commandCode, GeoMath.parseDouble(param1));
				}
			}
			// Every DEBUG command counts as handled here, including ones whose service or
			// operation matched no branch above.
			return true;

		default:
			break;
		}

		// Group names other than DEBUG leave the command unhandled.
		return false;
	}
	
	@Override
	public boolean sendResponse(String strResponse)
	{
		// Without a connected channel nothing is framed or sent, and the caller gets false.
		if (channel == null || !channel.isConnected())
		{
			return false;
		}
		
		// The frame is 'T','S', a type byte, a two-byte big-endian payload length, the payload and
		// one XOR checksum byte, so the buffer is six bytes longer than the payload.
		byte[] bStringBuffer = strResponse.getBytes();
		
		int nDataLength = ((bStringBuffer != null)? bStringBuffer.length : 0);
		
		byte[] bResponseBuffer = new byte[nDataLength + 5 + 1];
		
		bResponseBuffer[0] = (byte)'T';
		bResponseBuffer[1] = (byte)'S';
		// Type 1 is also the rotation count passed to rotateRight below; the receiver uses the
		// type byte to undo it.
		bResponseBuffer[2] = (byte)1;
		// The length field holds 0 to 65535; for a 300-byte payload, byte 3 is 0x01 and byte 4 is
		// 0x2C.
		bResponseBuffer[3] = (byte)((nDataLength & 0xFF00) >> 8);
		bResponseBuffer[4] = (byte)(nDataLength & 0x00FF);
		
		if (nDataLength > 0)
		{
			// Only the payload is rotated; the header and length stay plain, so the receiver can
			// find and size the frame.
			byte[] secretData = ChannelRouterIo.rotateRight(1, bStringBuffer, 0, nDataLength);
			
			System.arraycopy(secretData, 0, bResponseBuffer, 5, nDataLength);
		}
		
		// 检验
		bResponseBuffer[bResponseBuffer.length - 1] = ChannelRouterIo.xorChecksum(bResponseBuffer, bResponseBuffer.length - 1);
		
		// The last byte holds the XOR checksum of every byte before it, header included, and the
		// full buffer of payload plus six bytes is written in one call.
		return channel.writeBytes(bResponseBuffer.length, bResponseBuffer);
	}
	
	/**
	 * Closes a connected channel and reopens it at the address derived from the current link type,
	 * so switching type and then reconnecting targets the new endpoint. With no channel at all,
	 * the callback only receives a failed connect result.
	 */
	public void reconnect()
	{
		// Uses isChannelConnected, so server-style channels count as connected when they are open
		// or listening.
		if (isChannelConnected())
		{
			channel.close();
		}
		
		if (channel != null)
		{
			channel.parseAddress(getDeviceAddress());
			channel.open();
		}
		else if (callback != null)
		{
			callback.onConnectResult(false);
		}
	}
	
	
	@Override
	public void	onReceiverCallBack(int nSize, byte[] bRecvData)
	{
		try
		{
			packetBuffer.append(bRecvData, nSize);
			
			// More than five bytes means at least a header and checksum are buffered; a
			// zero-length frame is exactly six bytes.
			while (packetBuffer.available() > 5)
			{
				// 帧头
				if (packetBuffer.byteAt(0) != 'T' || packetBuffer.byteAt(1) != 'S')
				{
					// Bytes before a 'T','S' pair are dropped one at a time until the buffer
					// starts at a frame header.
					packetBuffer.skip(1);
					continue;
				}
				
				int	nPacketType = packetBuffer.byteAt(2) & 0x0FF;
				int	nPacketSize = ((packetBuffer.byteAt(3) & 0x0FF) << 8) | (packetBuffer.byteAt(4) & 0x0FF);
				// The whole frame is the payload plus five header bytes plus one checksum byte; a
				// length field of 0x00,0x0A gives 16 bytes.
				int	nCmdMsgSize = nPacketSize + 5 + 1;
				// An incomplete frame stays in the buffer untouched, and parsing resumes when more
				// bytes arrive.
				if (packetBuffer.available() < nCmdMsgSize)
				{
					// 数据长度不够, 退出, 继续接收
					break;
				}
				
				if (null == receiveBuffer || receiveBuffer.length < nCmdMsgSize)
				{
					receiveBuffer = new byte[nCmdMsgSize];
				}
				
				// 读取命令信息
				packetBuffer.readBytes(receiveBuffer, nCmdMsgSize);
				
				// 检验
				if (ChannelRouterIo.xorChecksum(receiveBuffer, nCmdMsgSize - 1) != receiveBuffer[nCmdMsgSize - 1])
				{
					// A frame that fails the checksum has already been consumed, so it is
					// discarded and parsing moves on to the next bytes.
					continue;
				}
				
				// Frames with an empty payload are consumed without calling handleCommand.
				if (nPacketSize > 0)
				{
					// 还原数据内容
					byte[] dataBuffer = ChannelRouterIo.rotateLeft(nPacketType, receiveBuffer, 5, nPacketSize);
					
					// The type byte is the rotation count undone here, and the text is read from
					// offset 5 of the returned array, its position in the frame.
					String strCommand = new String(dataBuffer, 5, nPacketSize);
					handleCommand(strCommand);
				}
			}
		}
		catch (Exception e)
		{
			// Any exception stops parsing of this batch and is only logged; packetBuffer keeps
			// whatever had not yet been read.
			Log.d("debugd", "Exception: " + e.toString());
			e.toString();
		}
	}
	
	
	/**
	 * Closes the channel but keeps it installed, so reconnect can reopen it.
	 */
	public void disconnect()
	{
		if (channel != null)
		{
			channel.close();
		}
	}
	
	public IoCallback getCallback()
	{
		return callback;
	}
	
	/**
	 * Builds "TS,3,model,rank,link code,connection code,description". The description can contain
	 * colons, so it is Base64 without line breaks and stays a single comma-separated field.
	 */
	public String buildStatusString()
	{
		String description = "";
		
		switch (getConnectionType())
		{
		case TCP_SERVER:
			String strIP = "";
			try
			{
				// If the lookup fails or Wi-Fi is off, the IP stays empty and the description
				// becomes ":4081".
				WifiManager mgr = (WifiManager)AppUtils.appContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

				if (mgr != null && mgr.isWifiEnabled())
				{
					WifiInfo info = mgr.getConnectionInfo();
					int ipAddress = info.getIpAddress();
					// The address integer is in little-endian byte order, so its low byte is the
					// first octet: 0x0100A8C0 becomes 192.168.0.1.
					strIP = (ipAddress & 0xFF) + "." + ((ipAddress >> 8) & 0xFF) + "." + ((ipAddress >> 16) & 0xFF) + "." + (ipAddress >> 24 & 0xFF);
				}
			}
			catch (Exception e)
			{
			}
			
			description = TextFormat.format2("%s:%s", strIP, getDeviceAddress());
			break;
			
		case NETWORK_NTRIP_SERVER:
			// This form starts with "::" and carries the product name and the encrypted cloud
			// value, without the relay host and port used by getDeviceAddress.
			description = TextFormat.format2("::%s:%s", SoftwareLicense.getInstance().getProductName(), SoftwareSettings.getInstance().getCloudEncrypted());
			break;

		default:
			description = getDeviceAddress();
			break;
		}

		return TextFormat.format2("TS,%d,%s,%d,%d,%d,%s",
				3,
				TpsCommand.getInstance().tpsData.model, 
				TpsDeviceConnectConfig.getInstance().getDeviceModel().getRank(), 
				TpsDeviceConnectConfig.getInstance().getLinkType().getCode(),
				getConnectionType().getCode(),
				Base64.encodeToString(description.getBytes(), Base64.NO_WRAP));
	}
	
	public String getLastMessage()
	{
		// Messages older than ten minutes (600000 ms) read as empty, so one set at time t is
		// returned until t plus 600000.
		if (System.currentTimeMillis() - lastMessageTime > 10 * 60 * 1000)
		{
			return "";
		}

		return lastMessage;
	}
	
	/**
	 * Builds the address text by link type: the port for the TCP server, the relay endpoint with
	 * product name and cloud value for NTRIP, and empty otherwise. reconnect passes it to
	 * parseAddress.
	 */
	public String getDeviceAddress()
	{
		String description = "";
		
		switch (getConnectionType())
		{
		case TCP_SERVER:
			description = "4081";
			break;
			
		case NETWORK_NTRIP_SERVER:
			description = TextFormat.format2("tsrelay.example:4080:%s:%s", SoftwareLicense.getInstance().getProductName(), SoftwareSettings.getInstance().getCloudEncrypted());
			break;

		default:
			break;
		}

		return description;
	}
	
	public boolean isChannelConnected()
	{
		if (channel == null)
		{
			return false;
		}
		
		// Server-style channels count as connected when open or listening, even with no peer
		// attached; all other channels use isConnected.
		if (channel instanceof TcpServerIo)
		{
			return ((TcpServerIo)channel).isServerOpen();
		}
		else if (channel instanceof LongBluetoothIo)
		{
			return ((LongBluetoothIo)channel).isInitialized();
		}
		else if (channel instanceof IoRecorder)
		{
			return ((IoRecorder)channel).isListening();
		}
		
		return channel.isConnected();
	}
	
	public void setCallback(IoCallback callback)
	{
		this.callback = callback;
	}

	public void switchChannel(DeviceLinkType deviceType)
	{
		// Asking for the current type again keeps the existing channel and its connection.
		if (channel != null && deviceType == channel.getType())
		{
			return;
		}
		
		// The XT and WLT Bluetooth server links are refused, leaving the old channel untouched,
		// unless the current device is of the auto device class checked here.
		if ((deviceType == DeviceLinkType.BLUETOOTH_XT_SERVER || deviceType == DeviceLinkType.BLUETOOTH_WLT_SERVER)
				&& !(DeviceConnection.getCurrentDevice() instanceof RentalixTpsAutoDevice))
		{
			return;
		}
		
		// The old channel is closed before a new one replaces it, and this method does not open
		// the new one.
		if (channel != null)
		{
			channel.close();
		}
		
		switch (deviceType)
		{
		case BLUETOOTH_SERVER:
			channel = new IoRecorder();
			break;
			
		case TCP_SERVER:
			channel = new TcpServerIo();
			break;
			
		case NETWORK_NTRIP_SERVER:
			channel = new NtripServer();
			break;
			
		case BLUETOOTH_XT_SERVER:
			if (DeviceConnection.getCurrentDevice() != null && DeviceConnection.getCurrentDevice() instanceof RentalixTpsAutoDevice)
			{
				channel = new XtBradeLioIo();
			}
			break;
			
		case BLUETOOTH_WLT_SERVER:
			if (DeviceConnection.getCurrentDevice() != null && DeviceConnection.getCurrentDevice() instanceof RentalixTpsAutoDevice)
			{
				// For WLT, the settings choose between the XT Bluetooth io and the long Bluetooth
				// io.
				if (AppUtils.getSettings().isXtBluetoothEnabled())
				{
					channel = new XtBradeLioIo();
				}
				else
				{
					channel = new LongBluetoothIo();
				}
			}
			break;

		default:
			return;
		}
		
		// Each new channel delivers received bytes to onReceiverCallBack of this object.
		channel.setReceiver(this);
		
		channel.setListener(new IoListener(){

			@Override
			public void onConnectResult(boolean isConnected)
			{
				if (callback != null)
				{
					callback.onConnectResult(isConnected);
				}
			}

			@Override
			public void onDisconnected()
			{
				if (callback != null)
				{
					callback.onDisconnected();
				}

				// If a velocity motion was active when the link dropped, the instrument is stopped
				// with zero speeds. This goes either directly to the current device or as a range
				// command string sent through the station manager.
				if (velocityActive)
				{
					velocityActive = false;
					
					if (DeviceConnection.getCurrentDevice() != null)
					{
						DeviceConnection.getCurrentDevice().setVelocity(0, 0);
					}
					else
					{
						TpsDeviceManager.getInstance().sendString(TpsCommandBase.getCurrent().getRangeCommand(0, 0));
					}
				}
			}
			
		});
		
		return;
	}

	/**
	 * Stores the text with the current time; getLastMessage returns it for the next ten minutes.
	 */
	public void setLastMessage(String lastMessage)
	{
		this.lastMessage = lastMessage;
		this.lastMessageTime = System.currentTimeMillis();
	}
	
	/**
	 * Closes any earlier upload, then submits the current status string as a shared TPS info code
	 * with an empty account.
	 */
	public void reportStatus()
	{
		reporter.close();
		
		String parameter = buildStatusString();
		
		String account = "";

		reporter.makeShareCode(FunctionType.TYPE_FUNCTION_TPS_SHARED_INFO,
				parameter,
				account);
	}
}

/*
 * Frames raw receiver bytes and turns text replies into device state for a receiver with a
 * tilt/laser sensor. convertData keeps a rolling buffer. Binary blocks that start with "$sta-s"
 * and carry a length go only to the debug recorder. Text lines that start with "$" or "#" are
 * returned one per call. sendCommand splits a reply on commas into the shared AppData.tokens and
 * branches on the first token, writing deviceInfo, workState and modeSetting and posting events.
 * Fields set from replies (pppEnabled, linkState, deviceMode, rtkState) then drive isTiltCapable,
 * getLinkTypes, getFmiType and fillDeviceDetails, and initDefaults resets them.
 */
package com.melvilor.device.command;

import com.gartator.tiltlaserlibrary.TiltLaserMethod;
import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.network.ActivateNetworkClient;
import com.melvilor.software.settings.DeviceConnectConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;
import app.device.config.DataLinkType;
import app.device.config.DebugFileManager;
import app.device.config.NamedOption;
import app.device.config.NetworkType;
import app.device.config.TiltSensorType;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;
import app.device.control.EventMessages;

import java.util.ArrayList;

public class TiltLaserProtocol extends UnknownReceiverCommand
{
	/**
	 * Static, so TiltLaserMethod.init runs at most once per process whatever the number of
	 * instances.
	 */
	private static boolean	initialized = false;
	private String rtkState = "";
	/**
	 * Last battery value from $Base_SOC, kept so the next reply can be compared against it.
	 */
	private double	baseSocValue	= 0.0;

	private boolean		pppEnabled		= false;
	private DeviceType3	deviceMode		= DeviceType3.TYPE_FMI;

	/**
	 * Holds bytes across convertData calls, so a frame split between two reads is finished on a
	 * later call.
	 */
	private ByteBufferReader receiveBuffer = null;
	/**
	 * Reused target for binary payloads. It starts at 1024 bytes and grows only when a frame needs
	 * more.
	 */
	private byte[] payloadBuffer = null;

	public static void initTiltLaser()
	{
		if (!initialized)
		{
			initialized = true;
			// The activation result is not kept here; the laser branch checks
			// TiltLaserMethod.isActivated() when it needs it.
			TiltLaserMethod.init(AppUtils.appContext,
					new TiltLaserMethod.ActivateCallback()
					{
						@Override
						public void callback(boolean result, String info)
						{
						}
					});

		}
	}

	@Override
	public byte[] convertData(byte[] chRev_, int nLength_)
	{
		if (receiveBuffer == null)
		{
			receiveBuffer = new ByteBufferReader();
		}

		// A call with zero length appends nothing and only drains data that is already buffered.
		if (nLength_ > 0)
		{
			receiveBuffer.append(chRev_, nLength_);
		}

		if (payloadBuffer == null)
		{
			payloadBuffer = new byte[1024];
		}

		// The loop only runs while more than 8 bytes are buffered; shorter leftovers wait for the
		// next call.
		while (receiveBuffer.available() > 8)
		{
			// Binary frame: "$sta-s...,<length>,<payload>"
			if (    receiveBuffer.byteAt(0) == '$' 
					&&  receiveBuffer.byteAt(1) == 's'
					&&  receiveBuffer.byteAt(2) == 't'
					&&  receiveBuffer.byteAt(3) == 'a'
					&&  receiveBuffer.byteAt(4) == '-'
					&&  receiveBuffer.byteAt(5) == 's'
					)
			{
				int headerEndIndex = -1;
				// The search starts at index 7, so the byte right after "$sta-s" cannot end the
				// header. Example "$sta-s1,12,<12 bytes>": the first comma is at 7, the second at
				// 10, and the length text is "12".
				for (int i = 7; i < receiveBuffer.available(); i++)
				{
					if (receiveBuffer.byteAt(i) == ',')
					{
						headerEndIndex = i;
						break;
					}
				}

				// With no comma yet the frame is incomplete, so the loop stops and keeps the
				// buffer as it is.
				if (headerEndIndex < 0)
				{
					break;
				}

				int valueEndIndex = -1;
				for (int i = headerEndIndex + 1; i < receiveBuffer.available(); i++)
				{
					if (receiveBuffer.byteAt(i) == ',')
					{
						valueEndIndex = i;
						break;
					}
				}

				// valueEndIndex is either -1 or past headerEndIndex, so this only catches a
				// missing second comma.
				if (valueEndIndex <= headerEndIndex)
				{
					break;
				}

			    byte[] chText = new byte[valueEndIndex - headerEndIndex - 1];
			    for (int i = headerEndIndex + 1; i < valueEndIndex; i++)
			    {
			    	chText[i - headerEndIndex - 1] = receiveBuffer.byteAt(i);
				}

				int nByteLength = GeoMath.parseInt(new String(chText, 0, chText.length));

				// A length outside 1..4096 means the "$sta-s" match was not a real header. One
				// byte is dropped and the scan starts again.
				if (nByteLength > 4096 || nByteLength <= 0)
				{
					receiveBuffer.skip(1);
				}
				else if (   nByteLength > 0
					    &&  receiveBuffer.available() >= valueEndIndex + nByteLength + 1)
				{
					// The header up to and including the second comma is dropped. In the example,
					// 1 + 10 = 11 bytes are skipped, then 12 payload bytes are read, so 23 bytes
					// had to be buffered.
					receiveBuffer.skip(1 + valueEndIndex);

					if (payloadBuffer.length < nByteLength)
					{
						payloadBuffer = new byte[nByteLength];
					}
					// The payload goes only to the debug recorder and is not returned, so the loop
					// goes on to look for a text line.
					receiveBuffer.readBytes(payloadBuffer, nByteLength);

					// 调试存储单元
					DebugFileManager.onDataReceived(payloadBuffer, nByteLength);
				}
				else
				{
					break;
				}
			}
			else if (   receiveBuffer.byteAt(0) == '$'
					 || receiveBuffer.byteAt(0) == '#')
			{
				// The offset of LF is used first and CR only when there is no LF. The returned
				// line includes the terminator, so "$GPSver,302,\r\n" has LF at 13 and yields 14
				// bytes.
				int nLineLength = receiveBuffer.indexOf((byte)0x0A);

				if (nLineLength < 0)
				{
					nLineLength = receiveBuffer.indexOf((byte)0x0D);
				}
				if (nLineLength >= 0)
				{
					byte[] text = new byte[nLineLength + 1];
					receiveBuffer.readBytes(text, nLineLength + 1);

					// At most one line is returned per call; the bytes after it stay buffered for
					// the next call.
					return text;
				}
				else
				{
					break;
				}
			}
			else
			{
				// Bytes that don't start a known frame are dropped one at a time until the buffer
				// is back in sync.
				receiveBuffer.skip(1);
			}
		}

		// An empty array means no complete text line is available yet.
		return new byte[0];
	}
	


	@Override
	public void sendCommand(String strCommand_)
	{
		// Replies without '$' are ignored. Every branch below reads fields from this one shared
		// split, so it must come first.
		if (-1 == strCommand_.indexOf("$"))
		{
			return;
		}

		AppData.tokens.split(strCommand_, ",");

		String strCommand = AppData.tokens.getString(0);

		if (strCommand.equalsIgnoreCase("$SYDL"))
		{
			// $SYDL,1000,
			deviceInfo.updateRateText = AppData.tokens.getString(1).trim();
		}
		else if (strCommand.equalsIgnoreCase("$Chain"))
		{
			// field 4 holds the bracketed, colon-separated chain code, e.g. [3:8:10:00:02:01:4]
			if (!AppData.tokens.getString(1).equalsIgnoreCase("OK"))
			{
				return;
			}


			// Network activation starts only on a non-demo connection in the PING GIS app.
			if (   !DeviceConnectionManager.getInstance().getConnectionType().isDemo()
					&& AppUtils.getAppId() == AppId.APP_ID_SURVEY_PING_GIS)
			{
				ActivateNetworkClient.getInstance().startActivation();
			}

			AppData.tokens.getInt(2);
			String sChainCode = AppData.tokens.getString(4);

			// The enclosing brackets are stripped: "[3:8:10:00:02:01:4]" becomes
			// "3:8:10:00:02:01:4", which is split on ':' so key is 3. Text of two characters or
			// fewer is kept as it is.
			if (sChainCode.length() > 2)
			{
				sChainCode = sChainCode.substring(1, sChainCode.length() - 1);
			}

			DelimitedRecord	rec	= new DelimitedRecord();
			rec.split(sChainCode, ":");
			int key = rec.getInt(0);

			// The first chain field picks the link. 3, 5 and 7 give Network over SIM; 14 and 22
			// give Network over Wi-Fi; 28 gives PPP; 25 and every other value, listed or not, give
			// ExtendSource.
			switch (key)
			{
			case 3:
			case 5:
			case 7:
				this.workState.connection.linkType = DataLinkType.Network;
				this.workState.connection.defaultRadio.networkType = NetworkType.TYPE_SIM;
				break;

			case 14:
			case 22:
				this.workState.connection.linkType = DataLinkType.Network;
				this.workState.connection.defaultRadio.networkType = NetworkType.TYPE_WIFI;
				break;

			case 28:
				this.workState.connection.linkType = DataLinkType.PPP;
				break;

			case 25:
				this.workState.connection.linkType = DataLinkType.ExtendSource;
				break;

			case 0:
			case 1:
			case 2:
			case 4:
			case 6:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 15:
			case 18:
			case 21:
			case 24:
			case 26:
			case 27:
			case 29:
			case 30:
			default:
				this.workState.connection.linkType = DataLinkType.ExtendSource;
				break;

			}

			// NMEA output is turned on only for PPP and turned off for every other link.
			DeviceConnectionManager.getInstance().setNmeaOutputEnabled(this.workState.connection.linkType == DataLinkType.PPP);

			this.workState.connection.defaultRadio.stationName = rec.getString(11);
			this.workState.connection.defaultRadio.receiverType = rec.getInt(12);
			this.workState.connection.defaultRadio.frequency = rec.getString(13);		// 13
			this.workState.connection.defaultRadio.receiverSerial = rec.getString(14);
			this.workState.connection.defaultRadio.firmwareVersion = rec.getString(15);
			this.workState.connection.defaultRadio.backupServer.first = rec.getString(17);	// 17
			this.workState.connection.defaultRadio.backupServer.second = rec.getString(18);			// 18
		}
		else if (strCommand.equalsIgnoreCase("$hc_get_imei"))
		{
			String sImei = AppData.tokens.getString(1).trim();
			// Example "Version:ABC-IMEI": the text after the first ':' is "ABC-IMEI", and cutting
			// at the first '-' leaves "ABC". The "-IMEI" check needs it after index 0.
			if (sImei.indexOf("Version:") >= 0)
			{
				sImei = sImei.substring(sImei.indexOf(':') + 1);
			}
			if (sImei.indexOf("-IMEI") > 0)
			{
				sImei = sImei.substring(0, sImei.indexOf('-'));
			}
			deviceInfo.loginPassword = sImei;
		}
		else if (   strCommand.equalsIgnoreCase("$get_rtk_volume")
				 || strCommand.equalsIgnoreCase("$get_mmp")
				 || strCommand.equalsIgnoreCase("$get_agnss")
				 || strCommand.equalsIgnoreCase("$get_antijam")
				 || strCommand.equalsIgnoreCase("$get_ionmode")
				 || strCommand.equalsIgnoreCase("$get_pvtalg")
				 || strCommand.equalsIgnoreCase("$get_psrposbias"))
		{
			// These replies are passed on whole as raw text with code 64, for listeners to parse.
			EventDispatcher.postConfig(64, strCommand_);
		}
		else if (strCommand.equalsIgnoreCase("$get_antenna"))
		{
			// $get_antenna, HLS453, 0.0000, 0.0000, 0.2000
			deviceInfo.antennaInfo.name = AppData.tokens.getString(1);

			deviceInfo.antennaInfo.radius = AppData.tokens.getDouble(2);
			deviceInfo.antennaInfo.height = AppData.tokens.getDouble(3);
			deviceInfo.antennaInfo.l1Offset = AppData.tokens.getDouble(4);

			deviceInfo.antennaInfo.l2Offset = AppData.tokens.getDouble(4);
		}
		else if (strCommand.equalsIgnoreCase("$get_antenna2"))
		{
			deviceInfo.antennaInfo.name = AppData.tokens.getString(1);

			deviceInfo.antennaInfo.radius = AppData.tokens.getDouble(2);
			deviceInfo.antennaInfo.height = AppData.tokens.getDouble(3);
			deviceInfo.antennaInfo.l1Offset = AppData.tokens.getDouble(4);

			deviceInfo.antennaInfo.l2Offset = AppData.tokens.getDouble(5);

			deviceInfo.receiverSerial = AppData.tokens.getString(1);
		}
		else if (strCommand.equalsIgnoreCase("$get_features"))
		{
			String sVersion = AppData.tokens.getString(1);
			// "|YJ" switches to pole mode. Nothing here switches back; only initDefaults resets
			// deviceMode to FMI.
			if (sVersion.contains("|YJ"))
			{
				deviceMode = DeviceType3.TYPE_POLE;
			}

			// linkState decides whether getLinkTypes offers the SDK choices.
			if (sVersion.contains("LASER"))
			{
				linkState = DeviceType4.TYPE_GOOD_SURVEY_SDK;
			}
			else
			{
				linkState = DeviceType4.TYPE_NULL;
			}
		}
		else if (strCommand.equalsIgnoreCase("$get_PPP"))
		{
			// Any reply other than exactly "fail" (case-sensitive) turns on PPP. It replaces the
			// static sourceList with three options and selects the one named in field 2.
			if (!AppData.tokens.getString(1).equals("fail"))
			{
				pppEnabled = true;
				DeviceCommandBase.sourceList.clear();
				DeviceCommandBase.sourceList.add(new NamedOption("B2B", 0));
				DeviceCommandBase.sourceList.add(new NamedOption("E6", 1));
				DeviceCommandBase.sourceList.add(new NamedOption("RXN", 2));

				this.workState.connection.ntripConfig.selectByName(AppData.tokens.getString(2));
			}
		}
		else if (strCommand.equalsIgnoreCase("$record"))
		{
			if (AppData.tokens.getString(1).equalsIgnoreCase("OK"))
			{
				EventDispatcher.postLock(true);
			}
		}
		else if (strCommand.equalsIgnoreCase("$JSJZC"))
		{
			// The numeric 5 is tested first: field 3 then holds the activation info. Otherwise, a
			// field 1 that is not "OK" posts failure, and "OK" takes field 2 and posts success.
			if (5 == AppData.tokens.getInt(1))
			{
				// 用于表示激活状态
				AppData.tokens.getInt(2);
				deviceInfo.antennaName = AppData.tokens.getString(3);
			}
			else if (!AppData.tokens.getString(1).equalsIgnoreCase("OK"))
			{
				EventDispatcher.postTarget(EventMessages.ActivationCode.CODE_ACTIVATION_FAILED);
			}
			else
			{
				deviceInfo.antennaName = AppData.tokens.getString(2);
				EventDispatcher.postTarget(EventMessages.ActivationCode.CODE_ACTIVATION_SUCCESS);
			}
		}
		else if (strCommand.equalsIgnoreCase("$hc_apn_config"))
		{
			// The APN fields are taken only when field 1 equals 2.
			if (2 == AppData.tokens.getInt(1))
			{
				this.workState.connection.defaultRadio.apn.first = AppData.tokens.getString(2);
				this.workState.connection.defaultRadio.apn.second = AppData.tokens.getString(3);
				this.workState.connection.defaultRadio.apn.third = AppData.tokens.getString(4);
			}
		}
		else if (strCommand.equalsIgnoreCase("$Base_SOC"))
		{		
			// $Base_SOC,epoch,1417265.16,98.0
			deviceInfo.casterSuffix = AppData.tokens.getString(1);
			// Field 3 is the value, e.g. 98.0 in the example. A dismiss is posted only when the
			// value is nonzero and moves by more than 0.5: 97.0 then 98.0 posts, 98.0 then 98.2
			// doesn't. The value is stored in every case.
			double tempValue = AppData.tokens.getDouble(3);
			if (Math.abs(tempValue) > 0.0001 && Math.abs(baseSocValue - tempValue) > 0.5)
			{
				EventDispatcher.postDismiss();
			}
			baseSocValue = tempValue;
		}
		else if (strCommand.equalsIgnoreCase("$GPSver"))
		{
			// $GPSver,302,
			deviceInfo.dataFormat = AppData.tokens.getString(1);
		}
		else if (strCommand.equalsIgnoreCase("$get_INS_infor"))
		{
			// Builds "field1_field3"; fillDeviceDetails shows it as the sensor version when it is
			// not empty.
			deviceInfo.loginPassword = TextFormat.format2("%s_%s", AppData.tokens.getString(1), AppData.tokens.getString(3));
			deviceInfo.sourceTable = AppData.tokens.getString(4);

			EventDispatcher.postOverlayClear();
		}
		else if (strCommand.equalsIgnoreCase("$gps"))
		{
			if (AppData.tokens.getString(1).equalsIgnoreCase("ver"))
			{
				deviceInfo.outputSettings.oemVersion = AppData.tokens.getString(2);
			}
		}
		// $hc_gnss_nmea, get, 1, 1, 0, 0, 5
		// $hc_gnss_nmea, set, <GGA>, <GSA>, <GSV>, <GLL>, <ZDA>, < Interval >
		else if (strCommand.equalsIgnoreCase("$hc_gnss_nmea"))
		{
			if (AppData.tokens.getString(1).equalsIgnoreCase("get"))
			{
				EventDispatcher.postConfig(0, strCommand_);
			}
		}
		else if (strCommand.equalsIgnoreCase("$get_RTK_TIMEOUT"))
		{
			// $get_RTK_TIMEOUT, 30, 0.3, 1.2, 1, 0.8
			this.workState.roverSetting.interval = AppData.tokens.getInt(1);
		}
		else if (    strCommand.equalsIgnoreCase("$get_laser_close_time"))
		{
			EventDispatcher.postConfig(64, strCommand_);
		}
		else if (strCommand.equalsIgnoreCase("$gnss_cuf"))
		{
			// The same field 1 sets both the static interval and the rover cufValue.
			this.workState.staticSetting.interval = AppData.tokens.getInt(1);

			this.workState.roverSetting.cufValue = AppData.tokens.getInt(1);
		}
		else if (   strCommand.equalsIgnoreCase("$get_gps_on_off")
				 || strCommand.equalsIgnoreCase("$set_gps_on_off"))
		{
			// $set_gps_on_off,OK,0
			//$get_gps_on_off, on, 0
			modeSetting.gpsOn = AppData.tokens.getBoolean(1);

			EventDispatcher.postOverlayClear();
		}
		else if (   strCommand.equalsIgnoreCase("$get_beidou_on_off")
				 || strCommand.equalsIgnoreCase("$set_beidou_on_off"))
		{
			// $set_beidou_on_off,OK,3

			modeSetting.beidouChannel = AppData.tokens.getInt(1);

			EventDispatcher.postOverlayClear();
		}
		else if (   strCommand.equalsIgnoreCase("$get_glonass_on_off")
				 || strCommand.equalsIgnoreCase("$set_glonass_on_off"))
		{
			modeSetting.glonassOn = AppData.tokens.getBoolean(1);

			EventDispatcher.postOverlayClear();
		}
		else if (   strCommand.equalsIgnoreCase("$get_galileo_on_off")
				 || strCommand.equalsIgnoreCase("$set_galileo_on_off"))
		{
			modeSetting.galileoOn = AppData.tokens.getBoolean(1);

			EventDispatcher.postOverlayClear();
		}
		else if (   strCommand.equalsIgnoreCase("$get_sbas_on_off")
				 || strCommand.equalsIgnoreCase("$set_sbas_on_off"))
		{
			// The boolean becomes 1 or 0 because sbasMode is numeric.
			modeSetting.sbasMode = AppData.tokens.getBoolean(1) ? 1 : 0;

			EventDispatcher.postOverlayClear();
		}
		else if (   strCommand.equalsIgnoreCase("$get_qzss_on_off")
				 || strCommand.equalsIgnoreCase("$set_qzss_on_off"))
		{
			modeSetting.qzssOn = AppData.tokens.getBoolean(1);

			EventDispatcher.postOverlayClear();
		}
		else if (   strCommand.equalsIgnoreCase("$get_irnss_on_off")
				 || strCommand.equalsIgnoreCase("$set_irnss_on_off"))
		{
			modeSetting.irnssOn = AppData.tokens.getBoolean(1);

			EventDispatcher.postOverlayClear();
		}
		else if (strCommand.equalsIgnoreCase("$limit_check"))
		{
			// "$limit_check,A,B" gives "A(B)", which fillDeviceDetails shows once it is not empty.
			rtkState = TextFormat.format2("%s(%s)", AppData.tokens.getString(1), AppData.tokens.getString(2));
			EventDispatcher.postOverlayClear();
		}
		else if (strCommand.equalsIgnoreCase("$laser"))
		{
			// $laser,3,OK,,,,,,,,,
			// $laser,5,60.123,H,-123.234,HA,0,666.666,V,0.123,X,0,0.123,Y,0,0.123,Z,0,0.123,E | S | D,,0.123,L,NAME
			int nLineType = AppData.tokens.getInt(1);
			switch (nLineType)
			{
				case 2:
				{
					// On OK while the outline is shown, a background thread waits 2 s and then
					// asks for a "laser,5" reading. The outline is checked again after the wait
					// because it may have been turned off meanwhile.
					if (   AppData.tokens.getString(2).equalsIgnoreCase("OK")
						&& ImageMarkUtil.showOutline)
					{
						// request a laser reading after a short delay
						new Thread(new Runnable() {
							@Override
							public void run()
							{
								try
								{
									Thread.sleep(2000);
								}
								catch (InterruptedException e)
								{
									e.printStackTrace();
								}

								if (ImageMarkUtil.showOutline)
								{
									String sCommand = GartaTorCommand.buildSentence("laser,5");
									DeviceConnectionManager.getInstance().sendString(TextFormat.format2("%s\r\n", sCommand));
								}
							}
						}).start();
					}
					
					break;
				}
				case 5:
					// More than 8 fields are needed. Field 10 is the activation code, and "1"
					// counts as empty. An empty code while the SDK is not activated posts a sync
					// event and returns without storing the distance.
					if (ImageMarkUtil.showOutline && AppData.tokens.getCount() > 8)
					{
						String sActivateCode = AppData.tokens.getString(10);

						if (sActivateCode.equals("1"))
						{
							sActivateCode = "";
						}

						if (sActivateCode.isEmpty() && !TiltLaserMethod.isActivated())
						{
							EventDispatcher.postSync();
							return ;
						}

						double laserDistance = AppData.tokens.getDouble(2);
						// Distances of 0.05 or less are neither stored nor posted.
						if (laserDistance > 0.05)
						{
							LocationManager2.laserDistance = laserDistance;
							LocationManager2.lastLaserTime = System.currentTimeMillis();

							// Fields 3 to 9 and the code are joined into eight '|'-separated parts
							// and posted with the distance under code 0.
							EventDispatcher.postNamedValue(0, laserDistance,
									TextFormat.format2("%s|%s|%s|%s|%s|%s|%s|%s", AppData.tokens.getString(3)
																				, AppData.tokens.getString(4)
																				, AppData.tokens.getString(5)
																				, AppData.tokens.getString(6)
																				, AppData.tokens.getString(7)
																				, AppData.tokens.getString(8)
																				, AppData.tokens.getString(9)
																				, sActivateCode));
						}

					}
					break;

				case 9:
					// Line type 9 is passed on as raw text with code 48.
					EventDispatcher.postConfig(48, strCommand_);
					break;

				default:
					break;
			}
		}
	}

	@Override
	public DeviceType3 getFmiType()
	{
		return deviceMode;
	}

	@Override
	public ParseType getParseType()
	{
		return ParseType.PARSE_TYPE_GOOD_SURVEY_K6;
	}

	@Override
	public void initDefaults()
	{
		super.initDefaults();

		// Clears the battery baseline, so the first $Base_SOC of a new session is compared against
		// zero.
		baseSocValue = 0.0;


		deviceInfo.tiltMode = TiltSensorType.TiltSurvey;
		// Tilt survey mode is on only when the valid coordinate sensor mode is INS.
		DeviceConnectionManager.getInstance().setTiltSurveyMode(SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS);
		deviceMode = DeviceType3.TYPE_FMI;


		DebugFileManager.logDirectory = "";

		this.workState.roverSetting.enabled = false;
		deviceInfo.outputSettings.refreshInterval = 10;
		deviceInfo.outputSettings.refreshMode = 1;

		deviceInfo.stationName = DeviceConnectConfig.getInstance().getBluetoothName();
		rtkState = "";

		// On a demo connection, PPP, the SDK link state and the source list are set here. This
		// gives tilt and network choices without device replies and selects B2B.
		if (DeviceConnectionManager.getInstance().getConnectionType().isDemo())
		{
			pppEnabled = true;
			linkState = DeviceType4.TYPE_GOOD_SURVEY_SDK;
			DeviceCommandBase.sourceList.clear();
			DeviceCommandBase.sourceList.add(new NamedOption("B2B", "BDS", 0));
			DeviceCommandBase.sourceList.add(new NamedOption("E6", "HAS", 1));
			DeviceCommandBase.sourceList.add(new NamedOption("RXN", 2));

			this.workState.connection.ntripConfig.selectByName("B2B");
		}
	}

	@Override
	public ArrayList<DataLinkType> getLinkTypes(WorkMode2 workMode)
	{
		ArrayList<DataLinkType> linkTypeList;

		// Any linkState other than TYPE_NULL, set by a LASER feature reply or demo mode, offers
		// Network and ExtendSource. Otherwise the base class list is used.
		if (this.linkState != DeviceType4.TYPE_NULL)
		{
			linkTypeList = new ArrayList<DataLinkType>();
			linkTypeList.add(DataLinkType.Network);	//设定为网络RTK
			linkTypeList.add(DataLinkType.ExtendSource);	//设定为自定义源
		}
		else
		{
			linkTypeList = super.getLinkTypes(workMode);
		}


		return linkTypeList;
	}

	@Override
	public boolean fillDeviceDetails(ArrayList<String> header, ArrayList<String> info)
	{
		// Both lists are cleared and then filled in pairs, so header and info indices line up. The
		// sensor version and RTK state rows appear only when they are not empty, and the method
		// always returns true.
		header.clear();
		info.clear();

		header.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial)); info.add(deviceInfo.stationName);
		header.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version)); info.add(deviceInfo.dataFormat);
		header.add(AppUtils.getStringRes(R.string.label_detail_device_info_oem_version)); info.add(deviceInfo.outputSettings.oemVersion);
		if (deviceInfo.loginPassword.length() > 0)
		{
			header.add(AppUtils.getStringRes(R.string.label_detail_device_info_sensor_version)); info.add(deviceInfo.loginPassword);
		}
		if (rtkState.length() > 0)
		{
			header.add(AppUtils.getStringRes(R.string.label_detail_device_info_rtk_state)); info.add(rtkState);
		}
		header.add(AppUtils.getStringRes(R.string.label_detail_device_info_battery_power)); info.add(getBatteryLevelText());

		header.add(AppUtils.getStringRes(R.string.label_activate_time)); info.add(deviceInfo.antennaName);

		return true;
	}

	@Override
	public boolean isTiltCapable()
	{
		// Tilt capability follows PPP: it is true after a $get_PPP reply other than "fail", or in
		// demo mode.
		return pppEnabled;
	}

	@Override
	public boolean isRestartRequired()
	{
		return true;
	}
}

/*
 * Implements a text command dialect for a receiver in two directions. getParameterValue answers
 * incoming #SIC GET, SET, LOG and UNLOG commands from a name-to-value map and returns an @SIC
 * reply that ends in an XOR checksum; onParameters fills that map with defaults. sendCommand reads
 * the other way: it turns $PSIC LASER sentences into static laser and image-mark values, and turns
 * @SIC GET and SET replies into the workState, deviceInfo, channelList, messageList and
 * modeSetting fields, none of which are declared in this class. The capability getters and
 * fillDeviceDetails later read those same fields back, and initDefaults resets the local flags and
 * the rate limit.
 */
package com.melvilor.device.command;

import android.util.Log;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.ReceiverControl;
import com.melvilor.device.ntrip.NtripSourceTable;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;
import app.device.config.BaseStartMode;
import app.device.config.CommandContext;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
import app.device.config.NetworkType;
import app.device.config.NtripSetting;
import app.device.config.PowerLevel2;
import app.device.config.ProtocolInfo;
import app.device.config.TiltSensorType;
import app.device.config.WifiWorkMode;
import app.device.config.WorkMode2;
import app.device.control.EventDispatcher;

import java.util.ArrayList;
import java.util.Map;

/**
 * Holds only three fields of its own: baseStarted, pppEnabled and voiceEnabled. All other state it
 * reads or writes lives outside this class, including the shared AppData.tokens record that
 * sendCommand splits again and again.
 */
public class SicDeviceCommand extends DeviceCommandBase
{
	@Override
	public String getParameterValue(Map<String, String> mapParamsSettings, String strCommand)
	{		
		DelimitedRecord listParams = new DelimitedRecord();
		// The field count decides which reply shape SET, LOG and UNLOG use, so it is kept rather
		// than thrown away.
		int nCount = listParams.split(strCommand, ",");
		String str = "";
		// Case-insensitive, so "#SIC" and "#sic" both pass; any other header gets an empty reply.
		if (!listParams.getString(0).equalsIgnoreCase("#sic"))
		{
			return "";
		}

		// The name and the value are upper-cased here, so map keys must be stored in upper case to
		// be found. A SET also stores its value upper-cased.
		String strCmd = listParams.getString(2).toUpperCase();
		String strParamName = listParams.getString(3).toUpperCase();
		String strParamValue = listParams.getString(4).toUpperCase();

		if (strCmd.equalsIgnoreCase("GET"))
		{
			// A name missing from the map gets no reply.
			if (!mapParamsSettings.containsKey(strParamName))
				return "";
			str = TextFormat.format2("@SIC,,GET,%s,OK,%s", strParamName, mapParamsSettings.get(strParamName));
			str = appendChecksum(str);
		}
		else if (strCmd.equalsIgnoreCase("SET"))
		{
			// Exactly four fields means the SET carried no value, so the echo leaves the value
			// out.
			if (nCount == 4)
				str = TextFormat.format2("@SIC,,SET,%s,OK", strParamName);
			else
				str = TextFormat.format2("@SIC,,SET,%s,%s,OK", strParamName, strParamValue);

			str = appendChecksum(str);
			// Storing after the reply is built means later GETs echo this value, and a name that
			// was not yet in the map is added.
			mapParamsSettings.put(strParamName, strParamValue);
		} else if (strCmd.equalsIgnoreCase("LOG") || strCmd.equalsIgnoreCase("UNLOG"))
		{
			// LOG and UNLOG echo up to two fields after the name. Any other field count leaves the
			// reply empty.
			if (nCount == 4)
				str = appendChecksum(TextFormat.format2("@SIC,,%s,%s,OK", strCmd, strParamName));
			else if (nCount == 5)
				str = appendChecksum(TextFormat.format2("@SIC,,%s,%s,%s,OK", strCmd, strParamName, strParamValue));
			else if (nCount == 6)
				str = appendChecksum(TextFormat.format2("@SIC,,%s,%s,%s,%s,OK", strCmd, strParamName, strParamValue, listParams.getString(5)));
		}

		// Commands other than GET, SET, LOG and UNLOG fall through to the empty string.
		return str;
	}

	// XOR checksum over every byte after the leading '@'
	private String appendChecksum(String strCommand)
	{
		// Uses the platform default charset. Every reply built above is plain ASCII, so each
		// character is one byte.
		byte[] bytes = strCommand.getBytes();
		// Starting from index 1 skips the leading '@'. This needs at least two bytes, which every
		// formatted reply has.
		byte checksum = bytes[1];
		for (int i = 2; i < bytes.length; i++)
		{
			// Worked example: for "@AB" the checksum is 0x41 ^ 0x42 = 0x03, so "*03\r\n" is
			// appended.
			checksum ^= bytes[i];
		}
		return strCommand + TextFormat.format2("*%02X\r\n", checksum);
	}

	/**
	 * Rebuilds channelList from a '|'-separated list, escaped because split takes a regex. Empty
	 * fields are dropped first, so each protocol's id is its position among the non-empty names.
	 */
	private void parseProtocolList(String strProtocols)
	{
		DelimitedRecord record = new DelimitedRecord();
		record.split(strProtocols, "\\|");
		record.removeEmptyFields();
		channelList.clear();
		for (int i = 0; i < record.getCount(); i++)
		{
			channelList.add(new ProtocolInfo(record.getString(i), i));
		}
	}

	/**
	 * Does the same as the UHF.FREQUENCY branch of sendCommand: it parses the list into the
	 * protocol config and then posts a connected event.
	 */
	private void parseFrequencyList(String strFrequencies)
	{
		workState.connection.protocolConfig.parseFrequencies(strFrequencies);
		EventDispatcher.postConnected();
	}

	@Override
	public DeviceType getPrimaryLinkType()
	{
		return ReceiverControl.getCommandType();
	}

	/**
	 * The non-null type is reported only while ReceiverControl.isBusy() holds. isLinkTypeSet
	 * depends on this value.
	 */
	@Override
	public CommandType2 getSensorType()
	{
		return ReceiverControl.isBusy() ? CommandType2.TYPE_SOUTH : CommandType2.TYPE_NULL;
	}

	@Override
	public DeviceType4 getProtocolType()
	{
		return ReceiverControl.getStatusType();
	}

	/**
	 * Set and cleared only by SET acknowledgements in sendCommand and by initDefaults; read by
	 * isBaseReady.
	 */
	private boolean baseStarted = false;
	
	/**
	 * Handles one incoming line, not an outgoing one. $PSIC sentences are consumed and returned at
	 * once; every other line is treated as a reply whose field 2 is GET or SET and whose field 3
	 * is the parameter name.
	 */
	@Override
	public void sendCommand(String strCommand)
	{
		Log.d("debugd", "processGnssLine: " + strCommand);

		// indexOf(...) == 0 tests that the line starts with the prefix.
		if (strCommand.indexOf("$PSIC") == 0)
		{
			// Only LASER sentences are used, and only while the outline display is on and no
			// session is open; any other $PSIC line is dropped.
			if ((0 == strCommand.indexOf("$PSIC,LASER,")) && (ImageMarkUtil.showOutline && !ReceiverControl.hasSession()))
			{
				AppData.tokens.split(strCommand, ",");
				// The 0.0001 threshold treats zero or unparsable fields as absent. The scale is
				// field 13 (or field 14) times field 15, truncated; for example 1.5 * 4 gives
				// scaleX = 6.
				if (AppData.tokens.getDouble(13) > 0.0001)
				{
					ImageMarkUtil.scaleX = (int)(AppData.tokens.getDouble(13) * AppData.tokens.getDouble(15));
					ImageMarkUtil.scaleY = (int)(AppData.tokens.getDouble(14) * AppData.tokens.getDouble(15));
				}

				// A distance in field 9 also records the current time, so the distance and its
				// timestamp stay paired.
				if (AppData.tokens.getDouble(9) > 0.0001)
				{
					LocationManager2.laserDistance = AppData.tokens.getDouble(9);
					LocationManager2.lastLaserTime = System.currentTimeMillis();

					String strTemp = AppData.tokens.getString(16);
					// When field 16 ends in "2" or "C", the posted text is field 16 followed by
					// fields 10-12, 3-8 and 13-15, each with a trailing '|'. Otherwise field 16
					// alone is kept as lastStaticText.
					if (strTemp.endsWith("2") || strTemp.endsWith("C"))
					{
						strTemp = TextFormat.format2("%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|", strTemp,
								AppData.tokens.getString(10), AppData.tokens.getString(11), AppData.tokens.getString(12),
								AppData.tokens.getString(3), AppData.tokens.getString(4), AppData.tokens.getString(5),
								AppData.tokens.getString(6), AppData.tokens.getString(7), AppData.tokens.getString(8),
								AppData.tokens.getString(13), AppData.tokens.getString(14), AppData.tokens.getString(15));
						EventDispatcher.postNamedValue(0, LocationManager2.laserDistance, strTemp);
					}
					else
					{
						LocationManager2.lastStaticText = strTemp;
					}
				}
			}

			return;
		}
		
		// strParam is read right away because several branches below split AppData.tokens again,
		// which overwrites these fields.
		AppData.tokens.split(strCommand, ",");
		String strParam = AppData.tokens.getString(3);
		String strTemp;
		// Two GET reply shapes are accepted: "@SIC,,GET,NAME,OK,VALUE" gives the value from field
		// 5, and "@SIC,,GET,NAME,ARG,OK,VALUE" gives it from field 6. The second shape answers
		// GETs that carry an argument, such as the UHF.CH_FREQUENCY request sent below.
		if (AppData.tokens.getString(2).equalsIgnoreCase("GET"))
		{
			if (AppData.tokens.getString(4).equalsIgnoreCase("OK"))
				strTemp = AppData.tokens.getString(5);
			else if (AppData.tokens.getString(5).equalsIgnoreCase("OK"))
			{
				AppData.tokens.getString(4);
				strTemp = AppData.tokens.getString(6);
			}
			else
				return;
		}
		else if (AppData.tokens.getString(2).equalsIgnoreCase("SET"))
		{
			// "@SIC,,SET,NAME,VALUE,OK" falls through to the shared parameter handling with field
			// 4 as the value. A reply with OK in field 4 instead is an acknowledgement without a
			// value, and only the base and record actions below react to it.
			if (!AppData.tokens.getString(5).equalsIgnoreCase("OK"))
			{
				if (AppData.tokens.getString(4).equalsIgnoreCase("OK"))
				{
					if (strParam.equalsIgnoreCase("GNSS.BASE.START_BASE") || strParam.equalsIgnoreCase("DEVICE.STARTBASE"))
					{
						// Both name spellings are accepted. Each change posts a connection-changed
						// event so that listeners can re-read isBaseReady.
						this.baseStarted = true;
						EventDispatcher.postConnectionChanged();
					}
					else if (strParam.equalsIgnoreCase("GNSS.BASE.STOP_BASE") || strParam.equalsIgnoreCase("DEVICE.STOPBASE"))
					{
						this.baseStarted = false;
						EventDispatcher.postConnectionChanged();
					}
					else if (strParam.equalsIgnoreCase("DEVICE.RECORD.START_RECORD"))
					{
						this.workState.staticSetting.recordEnabled = true;
					}
					else if (strParam.equalsIgnoreCase("DEVICE.RECORD.STOP_RECORD"))
					{
						this.workState.staticSetting.recordEnabled = false;
					}
				}
				// Every SET reply that is not of the NAME,VALUE,OK shape ends here, whether or not
				// it was acknowledged.
				return;
			}
			strTemp = AppData.tokens.getString(4);
		}
		else
			return;

		// From here on, GET values and SET echoes update state the same way. Names are compared
		// case-insensitively, and the first matching branch wins.
		if (strParam.equalsIgnoreCase("DEVICE.CUR_SYSMODE") || strParam.equalsIgnoreCase("DEVICE.SYS_MODE"))
		{
			// Any value other than ROVER or BASE, including an empty one, is treated as Static.
			if (strTemp.equalsIgnoreCase("ROVER"))
			{
				workState.workMode = WorkMode2.Rover;
			}
			else if (strTemp.equalsIgnoreCase("BASE"))
			{
				workState.workMode = WorkMode2.Base;
			} else
			{
				workState.workMode = WorkMode2.Static;
			}
		}
		else if (strParam.equalsIgnoreCase("DEVICE.AVAILABLE_FUNCTION"))
		{
			// Uses substring tests, so "PPP" or "VOICE" anywhere in the list counts. With the
			// default list "WIFI|SENSOR|VOICE|...", voiceEnabled becomes true, pppEnabled becomes
			// false and the tilt mode becomes TiltSurvey.
			voiceEnabled = strTemp.contains("VOICE");
			pppEnabled = strTemp.contains("PPP");
			if (strTemp.contains("SENSOR"))
			{
				deviceInfo.tiltMode = TiltSensorType.TiltSurvey;
			}
			else
			{
				deviceInfo.tiltMode = TiltSensorType.None;
			}
			// The tilt survey flag follows the software's coordinate sensor setting, not the
			// function list just parsed.
			DeviceConnectionManager.getInstance().setTiltSurveyMode(SoftwareSettings.getInstance().getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_NULL ? false : true);
		}
		else if (strParam.equalsIgnoreCase("DEVICE.AVAILABLE_DATALINK"))
		{
			// Tokens are matched exactly here, unlike the substring tests used for the function
			// list. For the default "NO_DATALINK|UHF|CELLULAR_NET|EXT|BLUETOOTH|WIFI" the result
			// is UHF, Network, ExtendSerialPort and ExtendSource.
			ArrayList<String> listDataLink = new ArrayList<>();
			int nCount1 = AppData.tokens.split(strTemp, "\\|");
			for (int i = 0; i < nCount1; ++i)
			{
				listDataLink.add(AppData.tokens.getString(i));
			}

			// The supported list is rebuilt from scratch on every reply, so links the device no
			// longer reports disappear.
			this.workState.connection.supportedLinks.clear();
			listDataLink.contains("NO_DATALINK");

			if (listDataLink.contains("UHF"))
			{
				this.workState.connection.supportedLinks.add(DataLinkType.UHF);
			}

			// DEFAULT_NETWORK is static, shared state. Resetting it first keeps "GPRS|WIFI" from
			// growing on repeated replies; the Network link is added only if at least one of the
			// two was reported.
			NtripSetting.DEFAULT_NETWORK = "";
			if (listDataLink.contains("CELLULAR_NET"))
			{
				NtripSetting.DEFAULT_NETWORK = "GPRS";
			}

			if (listDataLink.contains("WIFI"))
			{
				if (0 < NtripSetting.DEFAULT_NETWORK.length())
				{
					NtripSetting.DEFAULT_NETWORK += "|";
				}
				NtripSetting.DEFAULT_NETWORK += "WIFI";
			}

			if (!NtripSetting.DEFAULT_NETWORK.isEmpty())
			{
				this.workState.connection.supportedLinks.add(DataLinkType.Network);
			}

			if (listDataLink.contains("EXT"))
			{
				this.workState.connection.supportedLinks.add(DataLinkType.ExtendSerialPort);
			}

			if (listDataLink.contains("SLINK"))
			{
				this.workState.connection.supportedLinks.add(DataLinkType.SLINK);
			}

			listDataLink.contains("BLUETOOTH");

			// ExtendSource is always added last, whatever the list contains.
			this.workState.connection.supportedLinks.add(DataLinkType.ExtendSource);
		}
		else if (strParam.equalsIgnoreCase("DEVICE.CUR_DATALINK"))
		{
			// Maps the reported link name onto a link type. Cellular and Wi-Fi both become Network
			// and differ only in networkType.
			if (strTemp.equalsIgnoreCase("UHF"))
			{
				this.workState.connection.linkType = DataLinkType.UHF;
			} else if (strTemp.equalsIgnoreCase("CELLULAR_NET"))
			{
				this.workState.connection.defaultRadio.networkType = NetworkType.TYPE_SIM;
				this.workState.connection.linkType = DataLinkType.Network;
			} else if (strTemp.equalsIgnoreCase("WIFI"))
			{
				this.workState.connection.defaultRadio.networkType = NetworkType.TYPE_WIFI;
				this.workState.connection.linkType = DataLinkType.Network;
			} else if (strTemp.equalsIgnoreCase("EXT"))
			{
				this.workState.connection.linkType = DataLinkType.ExtendSerialPort;
			} else if (strTemp.equalsIgnoreCase("BLUETOOTH"))
			{
				this.workState.connection.linkType = DataLinkType.ExtendSource;
			} else if (strTemp.equalsIgnoreCase("DUAL"))
			{
				this.workState.connection.linkType = DataLinkType.DUAL;
			} else if (strTemp.equalsIgnoreCase("SLINK"))
			{
				this.workState.connection.linkType = DataLinkType.SLINK;
			} else
			{
				// An unknown link name leaves PPP in place, so a PPP link set by
				// GNSS.BDSPPP_ENABLE survives a later CUR_DATALINK reply.
				if (this.workState.connection.linkType != DataLinkType.PPP)
					this.workState.connection.linkType = DataLinkType.None;
			}
		} else if (strParam.equalsIgnoreCase("GNSS.BDSPPP_ENABLE"))
		{
			// Turning PPP off clears the link type only when it is currently PPP, so a UHF or
			// network link already chosen is kept.
			if (strTemp.equalsIgnoreCase("ON"))
			{
				this.workState.connection.linkType = DataLinkType.PPP;
			} else
			{
				if (this.workState.connection.linkType == DataLinkType.PPP)
					this.workState.connection.linkType = DataLinkType.None;
			}
		}
		else if (strParam.equalsIgnoreCase("CAMERA.CURRENTID"))
		{
			// "1" posts switch 1 and "0" posts switch 2; any other value posts nothing.
			if (strTemp.equals("1"))
			{
				EventDispatcher.postSwitch(1);
			}
			else if (strTemp.equals("0"))
			{
				EventDispatcher.postSwitch(2);
			}
		} else if (strParam.equalsIgnoreCase("CAMERA.CURRENTID"))
		{
			if (strTemp.equals("1"))
			{
				EventDispatcher.postSwitch(1);
			} else if (strTemp.equals("0"))
			{
				EventDispatcher.postSwitch(2);
			}
		} else if (strParam.equalsIgnoreCase("NETWORK.CELLULAR_NET.APN"))
		{
			// The APN name, user and password go into the first, second and third slots of the
			// same triple.
			this.workState.connection.defaultRadio.apn.first = strTemp;
		} else if (strParam.equalsIgnoreCase("NETWORK.CELLULAR_NET.APN_USER"))
		{
			this.workState.connection.defaultRadio.apn.second = strTemp;
		} else if (strParam.equalsIgnoreCase("NETWORK.CELLULAR_NET.APN_PASSWORD"))
		{
			this.workState.connection.defaultRadio.apn.third = strTemp;
		} else if (strParam.equalsIgnoreCase("NETWORK.WIFI.CLIENT.WORKPARA"))
		{
			// The value is a '|'-separated record in which only fields 4 and 5, the SSID and
			// password, are used.
			AppData.tokens.split(strTemp, "\\|");

			this.workState.connection.defaultRadio.wifiConfig.ssid = AppData.tokens.getString(4);
			this.workState.connection.defaultRadio.wifiConfig.password = AppData.tokens.getString(5);

		} else if (strParam.equalsIgnoreCase("NETWORK.WIFI.ENABLE")) // wifi是否可用
		{
			// ON only raises a disabled mode to AP, so a client mode already set is kept. Any
			// other value disables Wi-Fi.
			if (strTemp.equals("ON"))
			{
				if (this.workState.connection.defaultRadio.wifiConfig.wifiMode == WifiWorkMode.TYPE_NULL)
					this.workState.connection.defaultRadio.wifiConfig.wifiMode = WifiWorkMode.TYPE_AP;
			} else
			{
				this.workState.connection.defaultRadio.wifiConfig.wifiMode = WifiWorkMode.TYPE_NULL;
			}

		} else if (strParam.equalsIgnoreCase("NETWORK.WIFI.WORKMODE")) // 工作模式
		{
			// Ignored while Wi-Fi is disabled, so NETWORK.WIFI.ENABLE must be handled before this
			// reply for the mode to stick. Any value other than CLIENT means AP.
			if (this.workState.connection.defaultRadio.wifiConfig.wifiMode != WifiWorkMode.TYPE_NULL)
			{
				if (strTemp.equals("CLIENT"))
					this.workState.connection.defaultRadio.wifiConfig.wifiMode = WifiWorkMode.TYPE_CLIENT;
				else
					this.workState.connection.defaultRadio.wifiConfig.wifiMode = WifiWorkMode.TYPE_AP;

			}
		} else if (strParam.equalsIgnoreCase("TRANSPORTATION.NTRIP.WORKPARA"))
		{
			// The first field is skipped. With the default map value, that field is "ntrip", the
			// port is 6070 and the mountpoint is "test"; the host, user and secret follow in the
			// same order.
			int nIndex = 0;
			AppData.tokens.split(strTemp, "\\|");

			AppData.tokens.getString(nIndex++);

			this.workState.connection.defaultRadio.host = AppData.tokens.getString(nIndex++);
			this.workState.connection.defaultRadio.port = AppData.tokens.getInt(nIndex++);
			this.workState.connection.defaultRadio.mountpoint = AppData.tokens.getString(nIndex++);
			this.workState.connection.defaultRadio.user = AppData.tokens.getString(nIndex++);
			this.workState.connection.defaultRadio.secret = AppData.tokens.getString(nIndex++);
		}
		else if (strParam.equalsIgnoreCase("TRANSPORTATION.NTRIP.SOURCETABLE_ENCODE"))
		{
			// The reply is wrapped in a mount-point-list header so that parseSourceTable receives
			// a line in the shape it parses.
			String strNtripSourceTable = "@GNSS,GET,NETWORK.MOUNTPOINTLIST,OK," + strTemp;
			NtripSourceTable.getInstance().parseSourceTable(strNtripSourceTable);
			EventDispatcher.postMountPointList(true);
		} else if (strParam.equalsIgnoreCase("DEVICE.RECORD.RTK_RECORD"))
		{
			// ON sets all three record-related flags together; any other value clears all three.
			if (strTemp.equalsIgnoreCase("ON"))
			{
				workState.baseSetting.repeatEnabled = true;
				workState.roverSetting.enabled = true;
				workState.staticSetting.recordEnabled = true;
			} else
			{
				workState.baseSetting.repeatEnabled = false;
				workState.roverSetting.enabled = false;
				workState.staticSetting.recordEnabled = false;
			}
		} else if (strParam.equalsIgnoreCase("GNSS.CUTANGLE")) // CUT角度
		{
			// The same integer is written to three settings; the default "5" sets each of them to
			// 5.
			workState.baseSetting.interval = GeoMath.parseInt(strTemp);
			workState.roverSetting.precision = GeoMath.parseInt(strTemp);
			workState.staticSetting.cutAngle = GeoMath.parseInt(strTemp);
		} else if (strParam.equalsIgnoreCase("GNSS.AVAILABLE_DIFFTYPE")) // 差分类型
		{
			// messageList is replaced, not merged. String.split drops trailing empty fields, so
			// "A|B|" gives two entries.
			messageList.clear();
			for (String param : strTemp.split("\\|"))
			{
				messageList.add(param);
			}
		} else if (strParam.equalsIgnoreCase("GNSS.BASE.DIFFTYPE")) // 基站差分类型
		{
			this.workState.baseSetting.dataFormat = strTemp;
		} else if (strParam.equalsIgnoreCase("GNSS.PSIC.SICAAT"))
		{
			SouthCommandHandler.sicAtEnabled = !strTemp.equals("OFF");
		} else if (strParam.equalsIgnoreCase("GNSS.PSIC.SICTCM")) //倾斜模块
		{
			SoftwareSettings.getInstance().setCoordinateSensorMode(strTemp.equals("OFF") ? MeasureMode2.MODE_SENSOR_NULL : MeasureMode2.MODE_SENSOR_INS);
		} else if (strParam.equalsIgnoreCase("GNSS.BASE.INTERVAL")) // 基站历元间隔
		{

		} else if (strParam.equalsIgnoreCase("GNSS.BASE.PDOP")) // 基站PODP
		{
			this.workState.baseSetting.minSpacing = GeoMath.parseDouble(strTemp);
		} else if (strParam.equalsIgnoreCase("GNSS.BASE.START_MODE")) //基站架设方式
		{
			// MANUAL is the only mode that sets enabled, and it pairs that with SINGLE. Unknown
			// values fall back to SINGLE with enabled cleared.
			if (strTemp.equalsIgnoreCase("REPEAT"))
			{
				this.workState.baseSetting.enabled = false;
				this.workState.baseSetting.mode = BaseStartMode.REPEAT;
			} else if (strTemp.equalsIgnoreCase("SINGLE"))
			{
				this.workState.baseSetting.enabled = false;
				this.workState.baseSetting.mode = BaseStartMode.SINGLE;
			} else if (strTemp.equalsIgnoreCase("MANUAL"))
			{
				this.workState.baseSetting.enabled = true;
				this.workState.baseSetting.mode = BaseStartMode.SINGLE;
			} else
			{
				this.workState.baseSetting.enabled = false;
				this.workState.baseSetting.mode = BaseStartMode.SINGLE;
			}
		} else if (strParam.equalsIgnoreCase("GNSS.BASE.START_POSITION")) //基站位置
		{
			// The value is latitude|longitude|height, read from fields 0, 1 and 2.
			AppData.tokens.split(strTemp, "\\|");

			this.workState.baseSetting.baseCoord.setLatitude(AppData.tokens.getDouble(0));
			this.workState.baseSetting.baseCoord.setLongitude(AppData.tokens.getDouble(1));
			this.workState.baseSetting.baseCoord.setHeight(AppData.tokens.getDouble(2));
		}
		else if (strParam.equalsIgnoreCase("GNSS.PDOP"))
		{
			this.workState.staticSetting.pdop = GeoMath.parseDouble(strTemp);
		}
		else if (strParam.equalsIgnoreCase("DEVICE.RECORD.POINT_NAME")) // 点名
		{
			this.workState.staticSetting.pointName = strTemp;
		}
		else if (strParam.equalsIgnoreCase("DEVICE.RECORD.INTERVAL")) // 记录历元间隔（秒）
		{
			// OFF leaves the previous interval unchanged. Otherwise the value in seconds becomes
			// milliseconds, so "0.2" gives 200 and "1" gives 1000.
			if (!strTemp.equals("OFF"))
			{
				this.workState.staticSetting.recordInterval = (int)(GeoMath.parseDouble(strTemp) * 1000);
			}
		}
		else if (strParam.equalsIgnoreCase("DEVICE.RECORD.AUTO_REC")) // 测量页面自动记录
		{
			this.workState.staticSetting.autoRecord = strTemp.equals("ON") ? true : false;
		}
		else if (strParam.equalsIgnoreCase("ANTENNA.MEASUREMENT.METHOD"))
		{
			// The integer flag sets the static antenna's mode directly; the base antenna receives
			// that mode's form type.
			this.workState.staticSetting.antenna.setMeasureMode(HeightMeasureMode.fromFlag(GeoMath.parseInt(strTemp)));
			this.workState.baseSetting.antenna.setMeasureMode(HeightMeasureMode.fromFlag(GeoMath.parseInt(strTemp)).getFormType());
		}
		else if (strParam.equalsIgnoreCase("ANTENNA.MEASUREMENT.HEIGHT"))
		{
			// The value is scaled by 0.001, so "1500" becomes 1.5 for both antennas.
			this.workState.staticSetting.antenna.setHeight(GeoMath.parseDouble(strTemp) * 0.001);
			this.workState.baseSetting.antenna.setHeight(GeoMath.parseDouble(strTemp) * 0.001);
		} else if (strParam.equalsIgnoreCase("DEVICE.RECORD.AVAILABLE_INTERVAL")) //可用历元间隔（秒）
		{
			int nCount1 = AppData.tokens.split(strTemp, "\\|");
			for (int i = 0; i < nCount1; i++)
			{
				// Skipping values at or below 0.0001 keeps zero or unparsable fields out of the
				// 1.0 / value division.
				if (AppData.tokens.getDouble(i) <= 0.0001)
					continue;
				// Each interval is turned into a rate in Hz, and the largest one is kept. For
				// example, 0.05 s gives 20. The maximum only grows until initDefaults() resets it to 10.
				int nRate = (int)(1.0 / AppData.tokens.getDouble(i));
				if (nRate > deviceInfo.outputSettings.maxRate)
				{
					deviceInfo.outputSettings.maxRate = nRate;
				}
			}
		} else if (strParam.equalsIgnoreCase("DEVICE.EXPIRE_DATE"))
		{
			// The fields chosen here and in the next few branches are the ones fillDeviceDetails
			// shows: antennaName as the activation time, updateRateText as the battery level,
			// stationName as the serial and dataFormat as the firmware version.
			deviceInfo.antennaName = strTemp;
		} else if (strParam.equalsIgnoreCase("DEVICE.VOICE_ENABLE")) //语音
		{
			deviceInfo.autoReconnect = strTemp.equals("ON") ? true : false;
		} else if (strParam.equalsIgnoreCase("DEVICE.POWER_FREE")) //电量百分比
		{
			deviceInfo.updateRateText = strTemp;
		} else if (strParam.equalsIgnoreCase("DEVICE.INFO.SN"))
		{
			deviceInfo.stationName = strTemp;
		} else if (strParam.equalsIgnoreCase("DEVICE.INFO.APP_VER"))
		{
			deviceInfo.dataFormat = strTemp;
		} else if (strParam.equalsIgnoreCase("GNSS.INFO.SN"))
		{
			deviceInfo.outputSettings.serialNumber = strTemp;
		}
		else if (strParam.equalsIgnoreCase("GNSS.INFO.FIRMWARE_VER"))
		{
			deviceInfo.outputSettings.firmwareVersion = strTemp;
		}
		else if (strParam.equalsIgnoreCase("GNSS.SLINK.EXPIRE_DATE"))
		{
			deviceInfo.smsCenter = strTemp;
		}
		else if (strParam.equalsIgnoreCase("GNSS.XFILL.EXPIRE_DATE"))
		{
			deviceInfo.smsNumber = strTemp;
		}
		else if (strParam.equalsIgnoreCase("UHF.INFO.MODEL"))
		{
			deviceInfo.satelliteSettings.radioModel = strTemp;
		}
		else if (strParam.equalsIgnoreCase("UHF.INFO.SN"))
		{
			deviceInfo.satelliteSettings.radioSerial = strTemp;
		}
		else if (strParam.equalsIgnoreCase("ANTENNA.INFO"))
		{
			// Needs more than four fields. With the default "...|645|925|1185|1147", latitude is
			// 0.0645 and longitude 0.0925, while height is 0.1185 - 0.0925 = 0.026 and accuracy is
			// 0.1147 - 0.0925 = 0.0222.
			if (AppData.tokens.split(strTemp, "\\|") > 4)
			{
				deviceInfo.basePosition.name = AppData.tokens.getString(0);
				deviceInfo.basePosition.latitude = AppData.tokens.getDouble(1) * 0.0001;
				deviceInfo.basePosition.longitude = AppData.tokens.getDouble(2) * 0.0001;
				deviceInfo.basePosition.height = AppData.tokens.getDouble(3) * 0.0001 - deviceInfo.basePosition.longitude;
				deviceInfo.basePosition.accuracy = AppData.tokens.getDouble(4) * 0.0001 - deviceInfo.basePosition.longitude;
			}
		}
		else if (strParam.equalsIgnoreCase("GNSS.BASE.START_MODE")) // 基站架设方式
		{
			if (strTemp.equalsIgnoreCase("REPEAT"))
			{
				this.workState.baseSetting.enabled = false;
				this.workState.baseSetting.mode = BaseStartMode.REPEAT;
			} else if (strTemp.equalsIgnoreCase("MANUAL"))
			{
				this.workState.baseSetting.enabled = true;
				this.workState.baseSetting.mode = BaseStartMode.REPEAT;
			} else if (strTemp.equalsIgnoreCase("SINGLE"))
			{
				this.workState.baseSetting.enabled = false;
				this.workState.baseSetting.mode = BaseStartMode.SINGLE;
			}
		}
        else if (strParam.equalsIgnoreCase("UHF.FREQUENCY")) // 电台可用频率
        {
            workState.connection.protocolConfig.parseFrequencies(strTemp);
            EventDispatcher.postConnected();
        } else if (strParam.equalsIgnoreCase("UHF.BAND_FREQUENCY")) // 电台可用频率
        {
            // A one-character band prefix such as "1|" is removed, so "1|463.125|..." is parsed as
            // "463.125|...". That prefix matches the argument 1 sent with the BAND_FREQUENCY
            // request below.
            if (strTemp.indexOf('|') == 1)
            {
                strTemp = strTemp.substring(2);
            }
            workState.connection.protocolConfig.parseFrequencies(strTemp);
            EventDispatcher.postConnected();
        } else if (strParam.equalsIgnoreCase("UHF.CUR_CHANNEL")) // UHF Channel
		{
            // Only a real channel change stores the new index and asks for that channel's
            // frequency. The reply comes back in the GET-with-argument shape and reaches the
            // UHF.CH_FREQUENCY branch.
            int channelIndex = GeoMath.parseInt(strTemp);
            if (channelIndex != this.workState.connection.protocolConfig.channelIndex)
            {
                this.workState.connection.protocolConfig.setChannelIndex(channelIndex);
                DeviceConnectionManager.getInstance().sendString(TextFormat.format2("#SIC,,GET,UHF.CH_FREQUENCY,%d\r\n", channelIndex));
            }
		} else if (strParam.equalsIgnoreCase("UHF.CH_FREQUENCY")) // 电台通道
		{
			this.workState.connection.protocolConfig.selectFrequency(GeoMath.parseDouble(strTemp));
		}
		else if (strParam.equalsIgnoreCase("UHF.BAUDRATE.AIR")) // 电台波特率
		{
			this.workState.connection.protocolConfig.baudRate = GeoMath.parseInt(strTemp);
		}
        else if (strParam.equalsIgnoreCase("UHF.POWER")) // 电台功率
        {
            // Unknown power names fall back to Low, keeping the value within the three levels that
            // getRadioPowerLevels offers.
            if (strTemp.equalsIgnoreCase("LOW"))
            {
                this.workState.connection.protocolConfig.power = PowerLevel2.Low;
            } else if (strTemp.equalsIgnoreCase("MIDDLE"))
            {
                this.workState.connection.protocolConfig.power = PowerLevel2.Medium;
            } else if (strTemp.equalsIgnoreCase("HIGH"))
            {
                this.workState.connection.protocolConfig.power = PowerLevel2.High;
            } else
            {
                this.workState.connection.protocolConfig.power = PowerLevel2.Low;
            }
        }
        else if (strParam.equalsIgnoreCase("UHF.AVAILABLE_PROTOCOL")) // 电台可用协议
		{
			// Rebuilds channelList with each protocol's position as its id and a fixed baud list
			// of 9600 and 19200. Unlike parseProtocolList, empty fields are kept here and also
			// take an id.
			channelList.clear();
			ArrayList<Integer> baudList = new ArrayList<>();
			baudList.add(9600);
			baudList.add(19200);
			
			int nCount1 = AppData.tokens.split(strTemp, "\\|");
			for (int i = 0; i < nCount1; i++)
			{
				channelList.add(new ProtocolInfo(AppData.tokens.getString(i), i, baudList));
			}
		}
		else if (strParam.equalsIgnoreCase("UHF.PROTOCOL")) // 电台协议
		{
			// Compares display names case-insensitively; if nothing matches, the current channel
			// stays unchanged. This needs channelList filled by UHF.AVAILABLE_PROTOCOL first. The
			// band frequency request is sent either way.
			for (int i = 0; i < channelList.size(); i++)
			{
				if (channelList.get(i).getDisplayName().equalsIgnoreCase(strTemp))
				{
					this.workState.connection.protocolConfig.channel = channelList.get(i).getId();
					break;
				}
			}

			DeviceConnectionManager.getInstance().sendString(TextFormat.format2("#SIC,,GET,UHF.BAND_FREQUENCY,1\r\n"));
		}
		else if (strParam.equalsIgnoreCase("GNSS.SATELLITE.ENABLE.GPS"))
		{
			// Any non-empty value, such as the default "ALL", turns the system on; an empty value
			// turns it off. bds and sbas use 1 and 0 instead of true and false.
			if (!strTemp.isEmpty())
				modeSetting.gps = true;
			else
				modeSetting.gps = false;
		} 
		else if (strParam.equalsIgnoreCase("GNSS.SATELLITE.ENABLE.GALILEO"))
		{
			if (!strTemp.isEmpty())
				modeSetting.galileo = true;
			else
				modeSetting.galileo = false;
		} 
		else if (strParam.equalsIgnoreCase("GNSS.SATELLITE.ENABLE.BDS"))
		{
			if (!strTemp.isEmpty())
				modeSetting.bds = 1;
			else
				modeSetting.bds = 0;
		} 
		else if (strParam.equalsIgnoreCase("GNSS.SATELLITE.ENABLE.GLONASS"))
		{
			if (!strTemp.isEmpty())
				modeSetting.glonass = true;
			else
				modeSetting.glonass = false;
		} 
		else if (strParam.equalsIgnoreCase("GNSS.SATELLITE.ENABLE.SBAS"))
		{
			if (!strTemp.isEmpty())
				modeSetting.sbas = 1;
			else
				modeSetting.sbas = 0;
		}
		else if (strParam.equalsIgnoreCase("GNSS.SATELLITE.DISABLE.GPS"))
		{
			// These names apply the same test as the ENABLE names: a non-empty value sets the flag
			// on, and an empty value sets it off.
			if (strTemp.isEmpty())
				modeSetting.gps = false;
			else
				modeSetting.gps = true;
		} 
		else if (strParam.equalsIgnoreCase("GNSS.SATELLITE.DISABLE.GALILEO"))
		{
			if (strTemp.isEmpty())
				modeSetting.galileo = false;
			else
				modeSetting.galileo = true;
		} 
		else if (strParam.equalsIgnoreCase("GNSS.SATELLITE.DISABLE.BDS"))
		{
			if (strTemp.isEmpty())
				modeSetting.bds = 0;
			else
				modeSetting.bds = 1;
		} 
		else if (strParam.equalsIgnoreCase("GNSS.SATELLITE.DISABLE.GLONASS"))
		{
			if (strTemp.isEmpty())
				modeSetting.glonass = false;
			else
				modeSetting.glonass = true;
		} 
		else if (strParam.equalsIgnoreCase("GNSS.SATELLITE.DISABLE.SBAS"))
		{
			if (strTemp.isEmpty())
				modeSetting.sbas = 0;
			else
				modeSetting.sbas = 1;
		}
	}
	
	/**
	 * Set from the function list and read by isTiltCapable; initDefaults clears it.
	 */
	private boolean pppEnabled = false;
	
	/**
	 * Set from the function list and read by isDualFrequency; initDefaults clears it.
	 */
	private boolean voiceEnabled = false;

	private boolean antennaInfoSet = false;

	/**
	 * Uses the same scaling and longitude offsets as the ANTENNA.INFO branch of sendCommand, and
	 * also records that antenna info was set. Input with four or fewer fields changes nothing.
	 */
	private void parseAntennaInfo(String strAntennaString)
	{
		int nCount = AppData.tokens.split(strAntennaString, "\\|");
		if (nCount > 4)
		{
			antennaInfoSet = true;
			deviceInfo.basePosition.name = AppData.tokens.getString(0);
			deviceInfo.basePosition.latitude = AppData.tokens.getDouble(1) * 0.0001;
			deviceInfo.basePosition.longitude = AppData.tokens.getDouble(2) * 0.0001;
			deviceInfo.basePosition.height = AppData.tokens.getDouble(3) * 0.0001 - deviceInfo.basePosition.longitude;
			deviceInfo.basePosition.accuracy = AppData.tokens.getDouble(4) * 0.0001 - deviceInfo.basePosition.longitude;
		}
	}
	
	@Override
	public boolean isConnectable()
	{
		return true;
	}	
	
	@Override
	public boolean isConnected()
	{
		return true;
	}
	
	@Override
	public boolean isBaseReady()
	{
		// Base readiness counts only in Base mode. It is set by a SET START_BASE acknowledgement
		// and cleared by STOP_BASE or by initDefaults().
		return (workState.workMode == WorkMode2.Base)? this.baseStarted : false;
	}	
	
	@Override
	public double getMinElevation()
	{
		return 0.0;
	}
	
	/**
	 * True only while ReceiverControl reports busy, because it follows getSensorType.
	 */
	@Override
	public boolean isLinkTypeSet()
	{
		return (getSensorType() != CommandType2.TYPE_NULL);
	}
	
	@Override
	public boolean isReadyToRead()
	{
		return true;
	}	
	
	@Override
	public ParseType getParseType()
	{
		return ParseType.PARSE_TYPE_SOUTH_SDK;
	}
	
	/**
	 * Returns a new list on each call, ordered Low, Medium, High, so callers may change it freely.
	 */
	@Override
	public ArrayList<PowerLevel2> getRadioPowerLevels()
	{
		ArrayList<PowerLevel2> list = new ArrayList<>();
		list.add(PowerLevel2.Low);
		list.add(PowerLevel2.Medium);
		list.add(PowerLevel2.High);
		return list;
	}	

	
	/**
	 * Calls the base reset first, then applies this device's values. maxRate starts at 10 Hz, and
	 * DEVICE.RECORD.AVAILABLE_INTERVAL can only raise it. retryLimit is static, so it applies
	 * outside this instance as well.
	 */
	@Override
	public void initDefaults()
	{
		super.initDefaults();
		this.voiceEnabled = false;
		this.pppEnabled = false;
		this.deviceInfo.tiltMode = TiltSensorType.None;
		this.deviceInfo.outputSettings.maxRate = 10;
		this.baseStarted = false;
		CommandContext.retryLimit = 3;
	}
	
	/**
	 * Clears the map and then fills it with the defaults that getParameterValue answers GETs from.
	 * Keys are upper-case because getParameterValue upper-cases incoming names. Many of these keys
	 * match the branches of sendCommand, so an echoed reply is applied there.
	 */
	@Override
	public void onParameters(Map<String, String> mapParams)
	{
		mapParams.clear();
		mapParams.put("DEVICE.CUR_SYSMODE",		"ROVER");
		mapParams.put("DEVICE.SYS_MODE",		"ROVER");
		mapParams.put("DEVICE.CUR_DATALINK",	"UHF");
		mapParams.put("DEVICE.RECORD.POINT_NAME", "0001");
		mapParams.put("DEVICE.RECORD.INTERVAL", "1");
		mapParams.put("DEVICE.RECORD.AUTO_REC", "ON");
		mapParams.put("GNSS.BASE.START_MODE", "SINGLE");
		mapParams.put("GNSS.BASE.START_POSITION", "23.156482|113.755853|21.32");
		mapParams.put("GNSS.BASE.SITE_ID", "0002");
		mapParams.put("GNSS.BASE.DELAY_START", "60");
		mapParams.put("GNSS.BASE.DIFFTYPE",	"RTCM23");
		mapParams.put("GNSS.BASE.PDOP",		"3.5");
		mapParams.put("ANTENNA.INFO",		"HX-CSX049A|645|925|1185|1147");
		mapParams.put("DEVICE.RECORD.RTK_RECORD", "OFF");
		mapParams.put("DEVICE.INFO.SN",		SoftwareLicense.getInstance().getProductName());
		mapParams.put("DEVICE.INFO.APP_VER",	"1.2.200721");
		mapParams.put("DEVICE.EXPIRE_DATE",	"20991231");
		mapParams.put("UHF.INFO.MODEL",		"");
		mapParams.put("GNSS.INFO.SN",		"0001354668");
		mapParams.put("GNSS.INFO.FIRMWARE_VER", "1.25");
		mapParams.put("DEVICE.INFO.BOARD",	"BD970");
		mapParams.put("GNSS.SLINK.EXPIRE_DATE", "20200823");
		mapParams.put("GNSS.XFILL.EXPIRE_DATE",  "20210123");
		mapParams.put("GNSS.XFILL.ENABLE", 	"OFF");
		mapParams.put("GNSS.CUTANGLE", 		"5");
		mapParams.put("GNSS.PDOP", 			"1.2");
		mapParams.put("DEVICE.POWER_FREE", 	"85");
		mapParams.put("UHF.POWER", 			"LOW");
		mapParams.put("RADIO.PROTOCOL", 	"SOUTH");
		mapParams.put("UHF.PROTOCOL", 		"SOUTH");
		mapParams.put("RADIO.CUR_CHANNEL",	"5");
		mapParams.put("UHF.CUR_CHANNEL",	"5");
		mapParams.put("UHF.AVAILABLE_PROTOCOL",	"TRIMTALK|SOUTH|HUACE|SOUTH+|SOUTHx|SATEL|HI-TARGET|FarLink");
		mapParams.put("RADIO.FREQUENCY",	"463.125|464.125|465.125|466.125|463.625|464.625|465.625|466.625");
		mapParams.put("UHF.FREQUENCY",		"463.125|464.125|465.125|466.125|463.625|464.625|465.625|466.625");
		
		mapParams.put("NETWORK.ALLPARA",	 	"|||||MODENTRIP|203.0.113.10|6070|PASSWORD|0000:USER|||CMNET|CARD|CARD|OFF|ON|OFF|||||");
		mapParams.put("TRANSPORTATION.NTRIP.WORKPARA", 	"ntrip|203.0.113.10|6070|test|USER|PASSWORD|");
		
		
		mapParams.put("NETWORK.CELLULAR_NET.APN", 		"CMNET");
		mapParams.put("NETWORK.CELLULAR_NET.APN_USER", 	"");
		mapParams.put("NETWORK.CELLULAR_NET.APN_PASSWORD", "");
		mapParams.put("GNSS.SATELLITE.ENABLE.GPS", 		"ALL");
		mapParams.put("GNSS.SATELLITE.ENABLE.GLONASS", 	"ALL");
		mapParams.put("GNSS.SATELLITE.ENABLE.BDS", 		"ALL");
		mapParams.put("GNSS.SATELLITE.ENABLE.GALILEO", 	"ALL");
		mapParams.put("GNSS.SATELLITE.ENABLE.SBAS", 	"");
		
		// Under sendCommand, this list yields the UHF, Network, ExtendSerialPort and ExtendSource
		// links and sets DEFAULT_NETWORK to "GPRS|WIFI".
		mapParams.put("DEVICE.AVAILABLE_DATALINK", 	"NO_DATALINK|UHF|CELLULAR_NET|EXT|BLUETOOTH|WIFI");
		mapParams.put("DEVICE.AVAILABLE_FUNCTION", 	"WIFI|SENSOR|VOICE|RADIO_ROUTE|RADIO_REPEATER|WIS|TCM|SRTK");
	}

	@Override
	public boolean isAutoStartSupported()
	{
		return true;
	}

	@Override
	public boolean isRoverSupported()
	{
		return true;
	}

	@Override
	public boolean isDynamicSupported()
	{
		return true;
	}

	@Override
	public boolean isDualFrequency()
	{
		return voiceEnabled;
	}
	
	@Override
	public boolean isTiltCapable()
	{
		return this.pppEnabled;
	}

	@Override
	public boolean isTiltModeAllowed()
	{
		return true;
	}
	
	/**
	 * Fills two parallel lists, where each label at index i pairs with the value at index i; both
	 * are cleared first. The radio row appears only when a model is known, and the datalink row
	 * only in Base or Rover mode.
	 */
	@Override
	public boolean fillDeviceDetails(ArrayList<String> listText1, ArrayList<String> listText2)
	{
		listText1.clear();
		listText2.clear();
		listText1.add(AppUtils.getStringRes(R.string.label_detail_device_info_serial));
		listText2.add(deviceInfo.stationName);
		listText1.add(AppUtils.getStringRes(R.string.label_detail_device_info_firmware_version));
		listText2.add(deviceInfo.dataFormat);

		if (!deviceInfo.satelliteSettings.radioModel.isEmpty())
		{
			listText1.add(AppUtils.getStringRes(R.string.label_device_radio));
			listText2.add(deviceInfo.satelliteSettings.radioModel);
		}

		listText1.add(AppUtils.getStringRes(R.string.label_detail_device_info_oem_serial));
		listText2.add(deviceInfo.outputSettings.serialNumber);
		listText1.add(AppUtils.getStringRes(R.string.label_detail_device_info_oem_version));
		listText2.add(deviceInfo.outputSettings.firmwareVersion);

		if (this.workState.workMode == WorkMode2.Base || this.workState.workMode == WorkMode2.Rover)
		{
			listText1.add(AppUtils.getStringRes(R.string.label_detail_device_info_current_datalink));
			listText2.add(this.workState.connection.linkType.getLabel());
		}

		listText1.add(AppUtils.getStringRes(R.string.label_detail_device_info_battery_power));
		// Strips any '%' before appending exactly one, so "85" and "85%" both show as "85%".
		listText2.add(TextFormat.format2("%s%s", deviceInfo.updateRateText.replace("%", ""), "%"));

		listText1.add(AppUtils.getStringRes(R.string.label_activate_time));
		listText2.add(deviceInfo.antennaName);
		return true;
	}
}

/*
 * Translates the receiver's semicolon-separated status replies into the shared device model:
 * `sendCommand` splits one reply into `AppData.tokens` and, keyed on the header in token 0, copies
 * fields into `deviceInfo` and `workState` inherited from `DeviceCommandBase`. Data fields start
 * at token 2. Each header checks a minimum token count before reading any field, so a short reply
 * leaves earlier values in place. `initDefaults` seeds the format and radio channel lists, and
 * several `@GEVC` fields depend on the command type and factory type held by other singletons. The
 * remaining overrides supply fixed option lists and the device-detail rows shown to the user.
 */
package com.melvilor.device.command;

import android.util.Base64;

import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.network.ActivateNetworkClient;
import com.melvilor.software.TenantConfig;
import com.melvilor.software.settings.DeviceConnectConfig;

import app.device.config.BaseStartMode;
import app.device.config.DataLinkType;
import app.device.config.OemType;
import app.device.config.PowerLevel2;
import app.device.config.ProtocolInfo;
import app.device.config.WorkMode2;

import java.util.ArrayList;

/**
 * Receiver command handler whose parsing is all driven through `sendCommand`. The option lists and
 * detail rows it offers match the codes that parser understands.
 */
public class ZhdCommand extends DeviceCommandBase
{
	/**
	 * Returns the XOR of the first `len` bytes, so {0x01, 0x02, 0x04} with len 3 gives 0x07. A
	 * `len` of zero gives 0. A buffer shorter than `len` also returns 0, which cannot be told
	 * apart from a real checksum of 0.
	 */
	private byte calculateXORCheckbyte(byte[] rData, int len)
	{
		// Guards the loop against reading past the end of `rData`.
		if (rData.length < len)
		{
			return 0;
		}

		byte checkByte = 0;
		for (int i = 0; i < len; i++)
		{
			checkByte ^= rData[i];
		}
		return checkByte;
	}

	/**
	 * Parses one complete reply line and updates shared state in place. It returns nothing, and
	 * unknown headers are silently ignored.
	 */
	@Override
	public void sendCommand(String strAsciiCode)
	{
		// `AppData.tokens` is a shared tokenizer, so the token reads below are only valid until
		// the next split. Replies with fewer than two fields carry no data and are dropped here.
		int nSize = AppData.tokens.split(strAsciiCode, ";");
		if (nSize < 2)
		{
			return;
		}

		// The header selects the branch, and matching is exact and case-sensitive: "@GEVr" and
		// "@GEVC" are different replies.
		String strHead = AppData.tokens.getString(0);

		// This header changes no state. It is accepted only so it is not treated as an unknown
		// reply.
		if (strHead.equals("@GESV"))
		{
			if (nSize < 2)
			{
				return;
			}
		}
		else if (strHead.equals("@GEVC"))
		{
			// The first block needs tokens 0–4 only. Tokens 2 and 3 are the values that
			// `fillDeviceDetails` shows under the serial and activation-time labels.
			if (nSize < 5)
			{
				return;
			}

			// 接收机设备参数
			this.deviceInfo.stationName = AppData.tokens.getString(2);		// 激活码
			this.deviceInfo.antennaName = AppData.tokens.getString(3);		// 到期时间

            // 设备类型: 4:Trimble; 9:NovAtel
            OemType oemType = OemType.TYPE_OEM_NULL;
            // Any OEM code other than 4 or 9 resets the shared OEM type to `TYPE_OEM_NULL`, so a
            // previous value is not kept.
            switch(AppData.tokens.getInt(4))
            {
            case 4:
                oemType = OemType.TYPE_OEM_TRIMBLE;
                break;
            case 9:
                oemType = OemType.TYPE_OEM_NOVATEL;
                break;
            default:
                break;
            }
            DeviceCommand2.getInstance().setOemType(oemType);

            // For this app the tenant lookup and activation are keyed on the `stationName` read
            // just above, so these calls must stay after that assignment. They run even when the
            // reply is too short for the rest of this block.
            if(AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP)
			{
                TenantConfig.getInstance().queryTenantByDevice(deviceInfo.stationName);
                ActivateNetworkClient.getInstance().startActivation();
			}

			// Tokens 5–12 are optional as a group: a 5- to 12-token reply updates identity and OEM
			// type but leaves mode, link and radio settings untouched.
			if (nSize < 13)
			{
				return;
			}

		    // CAL 主机开关状态
			if(AppData.tokens.getInt(5) == 0)
            {
                // Any nonzero switch value counts as rover, for example both 1 and 2 map to
                // `Rover`.
                this.workState.workMode = WorkMode2.Base;
            }
            else
            {
                this.workState.workMode = WorkMode2.Rover;
            }

			// CAL MODE当前连接方式:
			// 0:UHF   1:GPRS   2:SCOM1   3:SWITCH   4:RS232
			switch(AppData.tokens.getInt(6))
			{
                // Code 2 depends on the work mode assigned just above, so mode must be parsed
                // first: on a base it is `ExtendSerialPort`, on a rover `ExtendSource`. Codes 1
                // and 3 both map to `Network`, and unknown codes fall back to `UHF`.
                case 0:
                    this.workState.connection.linkType = DataLinkType.UHF;
                    break;
                case 1:
                    this.workState.connection.linkType = DataLinkType.Network;
                    break;
                case 2:
                    this.workState.connection.linkType = DataLinkType.ExtendSerialPort;
                    if (this.workState.workMode == WorkMode2.Rover)
                    {
                        this.workState.connection.linkType = DataLinkType.ExtendSource;
                    }
                    break;
                case 3:
                    this.workState.connection.linkType = DataLinkType.Network;
                    break;
                case 4:
                    this.workState.connection.linkType = DataLinkType.ExtendSource;
                    break;
                default:
                    this.workState.connection.linkType = DataLinkType.UHF;
                    break;
            }

			// CAL UHF协议
			this.workState.connection.protocolConfig.channel = AppData.tokens.getInt(7);

            // CAL 发射速率
            this.workState.connection.protocolConfig.setChannelIndex(AppData.tokens.getInt(8));
			// This is kept as raw text and not parsed, so the display shows exactly what the
			// receiver sent. `@GESI` overwrites the same field.
			this.deviceInfo.updateRateText = AppData.tokens.getString(9);

			// CAL 发射功率
            if(AppData.tokens.getInt(10) == 0x80)
            {
                // Only 0x80 (128) and 0x81 (129) select Low and Medium. Every other value,
                // including 0, becomes High.
                this.workState.connection.protocolConfig.power = PowerLevel2.Low;
            }
            else if(AppData.tokens.getInt(10) == 0x81)
            {
                this.workState.connection.protocolConfig.power = PowerLevel2.Medium;
            }
            else
            {
                this.workState.connection.protocolConfig.power = PowerLevel2.High;
            }

            // CAL 差分龄期
            this.workState.roverSetting.interval = AppData.tokens.getInt(11);	// 差分龄期

			// An empty model string triggers the fallback below. The default name is chosen first
			// by command type and then by factory type, and a command type not listed leaves the
			// model empty.
			this.deviceInfo.receiverSerial = AppData.tokens.getString(12);

			// 无内置型号时, 使用缺省接收机型号
            if(this.deviceInfo.receiverSerial.length() <= 0)
            {
                if(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZHD_A16_IRTK5)
                {
                    if(DeviceFactory.TYPE_FACTORY_ZHD_HISIND == DeviceConnectConfig.getInstance().getFactoryType())
                    {
                        this.deviceInfo.receiverSerial = "iRTK5";//接收机型号
                    }
                    else if(DeviceFactory.TYPE_FACTORY_ZHD_HUAXING == DeviceConnectConfig.getInstance().getFactoryType())
                    {
                        this.deviceInfo.receiverSerial = "A16";//接收机型号
                    }
                    else
                    {
                        this.deviceInfo.receiverSerial = "V98";//接收机型号
                    }
                }
                else if(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZHD_V90)
                {
                    if(DeviceFactory.TYPE_FACTORY_ZHD_HISIND == DeviceConnectConfig.getInstance().getFactoryType())
                    {
                        this.deviceInfo.receiverSerial = "iRTK2";//接收机型号
                    }
                    else if(DeviceFactory.TYPE_FACTORY_ZHD_HUAXING == DeviceConnectConfig.getInstance().getFactoryType())
                    {
                        this.deviceInfo.receiverSerial = "A12";//接收机型号
                    }
                    else
                    {
                        this.deviceInfo.receiverSerial = "V90";//接收机型号
                    }
                }
                else if(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZHD_V30)
                {
                    if(DeviceFactory.TYPE_FACTORY_ZHD_HISIND == DeviceConnectConfig.getInstance().getFactoryType())
                    {
                        this.deviceInfo.receiverSerial = "H32";//接收机型号
                    }
                    else if(DeviceFactory.TYPE_FACTORY_ZHD_HUAXING == DeviceConnectConfig.getInstance().getFactoryType())
                    {
                        this.deviceInfo.receiverSerial = "A10";//接收机型号
                    }
                    else
                    {
                        this.deviceInfo.receiverSerial = "V30";//接收机型号
                    }
                }
                else if(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZHD_V60)
                {
                    this.deviceInfo.receiverSerial = "V60";//接收机型号
                }
                else if(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZHD_A8)
                {
                    if(DeviceFactory.TYPE_FACTORY_ZHD_HUAXING == DeviceConnectConfig.getInstance().getFactoryType())
                    {
                        this.deviceInfo.receiverSerial = "A8";//接收机型号
                    }
                    else
                    {
                        this.deviceInfo.receiverSerial = "V8";//接收机型号
                    }
                }
                else if(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZHD_V100)
                {
                    this.deviceInfo.receiverSerial = "V100";//接收机型号
                }
                else if(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZHD_TS3)
                {
                    this.deviceInfo.receiverSerial = "TS3";//接收机型号
                }
            }

            // Antenna parameters by receiver model; unknown models get an empty name
            this.deviceInfo.basePosition.name = this.deviceInfo.receiverSerial;

            // For example, model "V30" takes phase offsets 0.0755 and 0.0782, slant offset 0.0351
            // and radius 0.08695. "V30 Plus" does not match here because `equals` is exact.
            if(this.deviceInfo.receiverSerial.equals("V30") ||
                this.deviceInfo.receiverSerial.equals("iRTK") ||
                this.deviceInfo.receiverSerial.equals("A7") ||
                this.deviceInfo.receiverSerial.equals("A8") ||
                this.deviceInfo.receiverSerial.equals("V50") ||
                this.deviceInfo.receiverSerial.equals("F61") ||
                this.deviceInfo.receiverSerial.equals("F62") ||
                this.deviceInfo.receiverSerial.equals("F66"))
            {
                deviceInfo.basePosition.phaseOffset1 = 0.0755;
                deviceInfo.basePosition.phaseOffset2 = 0.0782;
                deviceInfo.basePosition.slantHeightOffset = 0.0351;
                deviceInfo.basePosition.antennaRadius = 0.08695;
            }
            else if(this.deviceInfo.receiverSerial.equals("A16") ||
                this.deviceInfo.receiverSerial.equals("iRTK5") ||
                this.deviceInfo.receiverSerial.equals("V98"))
            {
                deviceInfo.basePosition.phaseOffset1 = 0.08954000000000001;
                deviceInfo.basePosition.phaseOffset2 = 0.08725000000000001;
                deviceInfo.basePosition.slantHeightOffset = 0;
                deviceInfo.basePosition.antennaRadius = 0.13;
            }
            else if(this.deviceInfo.receiverSerial.equals("A10"))
            {
                deviceInfo.basePosition.phaseOffset1 = 0.042100000000000005;
                deviceInfo.basePosition.phaseOffset2 = 0.042100000000000005;
                deviceInfo.basePosition.slantHeightOffset = 0.055;
                deviceInfo.basePosition.antennaRadius = 0.092;
            }
            else if(this.deviceInfo.receiverSerial.equals("A10-2"))
            {
                deviceInfo.basePosition.phaseOffset1 = 0.0334;
                deviceInfo.basePosition.phaseOffset2 = 0.0418;
                deviceInfo.basePosition.slantHeightOffset = 0.055;
                deviceInfo.basePosition.antennaRadius = 0.092;
            }
            else if(this.deviceInfo.receiverSerial.equals("iRTK2"))
            {
                deviceInfo.basePosition.phaseOffset1 = 0.0889;
                deviceInfo.basePosition.phaseOffset2 = 0.0903;
                deviceInfo.basePosition.slantHeightOffset = 0.0;
                deviceInfo.basePosition.antennaRadius = 0.13;
            }
            else if(this.deviceInfo.receiverSerial.equals("iRTK2-2"))
            {
                deviceInfo.basePosition.phaseOffset1 = 0.0945;
                deviceInfo.basePosition.phaseOffset2 = 0.0898;
                deviceInfo.basePosition.slantHeightOffset = 0.0;
                deviceInfo.basePosition.antennaRadius = 0.13;
            }
            else if(this.deviceInfo.receiverSerial.equals("V90"))
            {
                deviceInfo.basePosition.phaseOffset1 = 0.0880;
                deviceInfo.basePosition.phaseOffset2 = 0.09040000000000001;
                deviceInfo.basePosition.slantHeightOffset = 0.0;
                deviceInfo.basePosition.antennaRadius = 0.13;
            }
            else if(this.deviceInfo.receiverSerial.equals("V98"))
            {
                deviceInfo.basePosition.phaseOffset1 = 0.08954000000000001;
                deviceInfo.basePosition.phaseOffset2 = 0.08725000000000001;
                deviceInfo.basePosition.slantHeightOffset = 0.0;
                deviceInfo.basePosition.antennaRadius = 0.13;
            }
            else if(this.deviceInfo.receiverSerial.equals("V100"))
            {
                deviceInfo.basePosition.phaseOffset1 = 0.07690000000000001;
                deviceInfo.basePosition.phaseOffset2 = 0.06490000000000001;
                deviceInfo.basePosition.slantHeightOffset = 0;
                deviceInfo.basePosition.antennaRadius = 0.13;
            }
            else if(this.deviceInfo.receiverSerial.equals("V100-2"))
            {
                deviceInfo.basePosition.phaseOffset1 = 0.0771;
                deviceInfo.basePosition.phaseOffset2 = 0.06440000000000001;
                deviceInfo.basePosition.slantHeightOffset = 0;
                deviceInfo.basePosition.antennaRadius = 0.13;
            }
            else if(this.deviceInfo.receiverSerial.equals("V30 Plus") ||
                this.deviceInfo.receiverSerial.equals("A8 Plus") ||
                this.deviceInfo.receiverSerial.equals("F61 Plus"))
            {
                deviceInfo.basePosition.phaseOffset1 = 0.0985;
                deviceInfo.basePosition.phaseOffset2 = 0.0873;
                deviceInfo.basePosition.slantHeightOffset = 0.0;
                deviceInfo.basePosition.antennaRadius = 0.13;
            }
            else if(this.deviceInfo.receiverSerial.equals("V90 Plus"))
            {
                deviceInfo.basePosition.phaseOffset1 = 0.0945;
                deviceInfo.basePosition.phaseOffset2 = 0.0898;
                deviceInfo.basePosition.slantHeightOffset = 0.0;
                deviceInfo.basePosition.antennaRadius = 0.13;
            }
            else if(this.deviceInfo.receiverSerial.equals("V60") ||
                this.deviceInfo.receiverSerial.equals("F60"))
            {
                deviceInfo.basePosition.phaseOffset1 = 0.039909999999999994;
                deviceInfo.basePosition.phaseOffset2 = 0.0498100;
                deviceInfo.basePosition.slantHeightOffset = 0.0563900;
                deviceInfo.basePosition.antennaRadius = 0.0919500;
            }
            else if(this.deviceInfo.receiverSerial.equals("V60-2"))
            {
                deviceInfo.basePosition.phaseOffset1 = 0.03801;
                deviceInfo.basePosition.phaseOffset2 = 0.03841;
                deviceInfo.basePosition.slantHeightOffset = 0.0563900;
                deviceInfo.basePosition.antennaRadius = 0.0919500;
            }
            else if(this.deviceInfo.receiverSerial.equals("V8") ||
                this.deviceInfo.receiverSerial.equals("V9") ||
                this.deviceInfo.receiverSerial.equals("A4") ||
                this.deviceInfo.receiverSerial.equals("A6") ||
                this.deviceInfo.receiverSerial.equals("F12") ||
                this.deviceInfo.receiverSerial.equals("F16"))
            {
                deviceInfo.basePosition.phaseOffset1 = 0.0381600;
                deviceInfo.basePosition.phaseOffset2 = 0.0381600;
                deviceInfo.basePosition.slantHeightOffset = 0.06484000000000001;
                deviceInfo.basePosition.antennaRadius = 0.0980000;
            }
            else if(this.deviceInfo.receiverSerial.equals("F91"))
            {
                deviceInfo.basePosition.phaseOffset1 = 0.0880;
                deviceInfo.basePosition.phaseOffset2 = 0.09040000000000001;
                deviceInfo.basePosition.slantHeightOffset = 0.0;
                deviceInfo.basePosition.antennaRadius = 0.13;
            }
            else if(this.deviceInfo.receiverSerial.equals("H32"))
            {
                deviceInfo.basePosition.phaseOffset1 = 0.0487500;
                deviceInfo.basePosition.phaseOffset2 = 0.0487500;
                deviceInfo.basePosition.slantHeightOffset = 0.0612500;
                deviceInfo.basePosition.antennaRadius = 0.0907800;
            }
            else if(this.deviceInfo.receiverSerial.equals("A12"))
            {
                deviceInfo.basePosition.phaseOffset1 = 0.0902;
                deviceInfo.basePosition.phaseOffset2 = 0.09179999999999999;
                deviceInfo.basePosition.slantHeightOffset = 0.0;
                deviceInfo.basePosition.antennaRadius = 0.13;
            }
            else if(this.deviceInfo.receiverSerial.equals("A20"))
            {
                deviceInfo.basePosition.phaseOffset1 = 0.0766;
                deviceInfo.basePosition.phaseOffset2 = 0.0643;
                deviceInfo.basePosition.slantHeightOffset = 0;
                deviceInfo.basePosition.antennaRadius = 0.13;
            }
            else if(this.deviceInfo.receiverSerial.equals("TS3"))
            {
                deviceInfo.basePosition.phaseOffset1 = 0.0765;
                deviceInfo.basePosition.phaseOffset2 = 0.0638;
                deviceInfo.basePosition.slantHeightOffset = 0;
                deviceInfo.basePosition.antennaRadius = 0.13;
            }
            else if(this.deviceInfo.receiverSerial.equals("TS5"))
            {
                deviceInfo.basePosition.phaseOffset1 = 0.0985;
                deviceInfo.basePosition.phaseOffset2 = 0.0873;
                deviceInfo.basePosition.slantHeightOffset = 0;
                deviceInfo.basePosition.antennaRadius = 0.13;
            }
            else if(this.deviceInfo.receiverSerial.equals("TS7"))
            {
                deviceInfo.basePosition.phaseOffset1 = 0.11727;
                deviceInfo.basePosition.phaseOffset2 = 0.12498000000000001;
                deviceInfo.basePosition.slantHeightOffset = 0;
                deviceInfo.basePosition.antennaRadius = 0.13;
            }
            else if(this.deviceInfo.receiverSerial.equals("EFT M3"))
            {
                deviceInfo.basePosition.phaseOffset1 = 0.07690000000000001;
                deviceInfo.basePosition.phaseOffset2 = 0.06490000000000001;
                deviceInfo.basePosition.slantHeightOffset = 0;
                deviceInfo.basePosition.antennaRadius = 0.13;
            }
            else
            {
                // The name is cleared, but the four offsets keep whatever values they already had,
                // so an unrecognized model inherits the previous model's antenna numbers.
                deviceInfo.basePosition.name = "";
            }
		}
        else if(strHead.equals("@GEVr"))
        {
            // This is a shorter radio-only reply: token 2 is the differential age, tokens 3–5 are
            // the protocol, rate index and power. Unlike `@GEVC`, it places the age first.
            if (nSize < 6)
            {
                return;
            }

            // CAL 差分龄期
            this.workState.roverSetting.interval = AppData.tokens.getInt(2);

            // CAL UHF协议
            this.workState.connection.protocolConfig.channel = AppData.tokens.getInt(3);

            // CAL 发射速率
            this.workState.connection.protocolConfig.setChannelIndex(AppData.tokens.getInt(4));

            // CAL 发射功率
            if(AppData.tokens.getInt(5) == 0x80)
            {
                // Uses the same power coding as `@GEVC`: 0x80 Low, 0x81 Medium, anything else
                // High.
                this.workState.connection.protocolConfig.power = PowerLevel2.Low;
            }
            else if(AppData.tokens.getInt(5) == 0x81)
            {
                this.workState.connection.protocolConfig.power = PowerLevel2.Medium;
            }
            else
            {
                this.workState.connection.protocolConfig.power = PowerLevel2.High;
            }

        }
		else if (strHead.equals("@GEGA"))
		{
			// Fills only the second and third mount-info slots. `@GEGC` fills the first, so the
			// three together come from two different replies.
			if (nSize < 4)
			{
				return;
			}

			// 网络差分配置参数
			this.workState.connection.defaultRadio.mountInfo.second = AppData.tokens.getString(2);	//	base ID
			this.workState.connection.defaultRadio.mountInfo.third = AppData.tokens.getString(3);	//	Loc
		}
		else if(strHead.equals("@GEFJ"))
		{
			if (nSize < 4)
			{
				return;
			}

            // Token 3 is copied into both the rover precision and the base interval, so one reply
            // sets both fields to the same value.
            this.workState.roverSetting.precision = AppData.tokens.getInt(3);
			this.workState.baseSetting.interval = AppData.tokens.getInt(3);
		}
		else if(strHead.equals("@GESI"))
		{
			if (nSize < 3)
			{
				return;
			}

			//	发射速率
			this.deviceInfo.updateRateText = AppData.tokens.getString(2);
		}
		else if(strHead.equals("@GEGC"))
		{
			// Tokens 2–7 are common to both channel types. An NTRIP reply must also reach tokens 8
			// and 9, so it needs at least 10 tokens, while type 1 needs only 8.
			if (nSize < 8)
			{
				return;
			}

			// 网络差分配置参数
			int channelType = AppData.tokens.getInt(2);
			if (channelType != 1 && nSize < 10)
			{
				return;
			}
			if (channelType != 1) // 1: CUSTOM2, otherwise NTRIP
			{
                this.workState.connection.defaultRadio.mode = NtripConnectType.NTRIP;

				//	挂载点名(mountpoint): username
				String strText = AppData.tokens.getString(8);

				String mountpoint = "";
				String user = "";
				// Token 8 is Base64 decoded into "mountpoint:user", for example a decoded
				// "MP1:user1" gives mountpoint MP1 and user user1. `Base64.decode` throws
				// `IllegalArgumentException` on malformed input, and the bytes are turned into
				// text with the platform default charset.
				String decodedString = new String(Base64.decode(strText.getBytes(), Base64.NO_WRAP));
				String[] list = decodedString.split(":");
				// Without a colon the previous mountpoint and user are kept. Extra colons are
				// ignored beyond the second field, so "MP1:user1:x" still yields MP1 and user1.
				if (list != null && list.length >= 2)
				{
					mountpoint = list[0];
					user = list[1];

                    this.workState.connection.defaultRadio.mountpoint = mountpoint;
                    this.workState.connection.defaultRadio.user = user;
				}

				//	用户名(password): loc
                this.workState.connection.defaultRadio.secret = AppData.tokens.getString(9);
			}
			else
			{
				//	挂载点名(mountpoint): GH
                this.workState.connection.defaultRadio.mode = NtripConnectType.CUSTOM2;
                // In this mode the secret and mountpoint come from tokens 3 and 4, not from the
                // encoded token 8.
                this.workState.connection.defaultRadio.secret = AppData.tokens.getString(3);
                this.workState.connection.defaultRadio.mountpoint = AppData.tokens.getString(4);
			}

            // Host, port and the first mount-info slot sit at the same positions for both channel
            // types, so they are read after the branch.
            this.workState.connection.defaultRadio.host = AppData.tokens.getString(5);
            this.workState.connection.defaultRadio.port = AppData.tokens.getInt(6);
            this.workState.connection.defaultRadio.mountInfo.first = AppData.tokens.getString(7);
		}
		else if(strHead.equals("@GEECUTOFF"))
		{
			// This branch has no token-count check and reads token 2 directly. As with `@GEFJ`,
			// the one value goes to both the rover precision and the base interval.
			this.workState.roverSetting.precision = AppData.tokens.getInt(2);
			this.workState.baseSetting.interval = AppData.tokens.getInt(2);
		}
		else if(strHead.equals("@GEIB"))
		{
			// The format code is token 3 and the base coordinates are tokens 5–7. Token 4 is
			// skipped.
			if (nSize < 8)
			{
				return;
			}

			// 差分格式: 1:RTCM23  2:RTCM30  3:CMR  7:RTCM32
			switch(AppData.tokens.getInt(3))
			{
				case 1:
                    this.workState.baseSetting.dataFormat = "RTCM23";
					break;
				case 2:
                    this.workState.baseSetting.dataFormat = "RTCM30";
					break;
				case 3:
                    this.workState.baseSetting.dataFormat = "CMR";
					break;
				case 7:
                    this.workState.baseSetting.dataFormat = "RTCM32";
					break;
				// Unknown differential format codes fall back to RTCM32, the same default that
				// initDefaults sets.
				default:
                    this.workState.baseSetting.dataFormat = "RTCM32";
					break;
			}
			// A reply of this kind always puts the base in `REPEAT` start mode, one of the two
			// modes offered by `getSurveyModes`.
			this.workState.baseSetting.mode = BaseStartMode.REPEAT;

			// Initial given coordinates
			this.workState.baseSetting.baseCoord.setLatitude(AppData.tokens.getDouble(5));
			this.workState.baseSetting.baseCoord.setLongitude(AppData.tokens.getDouble(6));
			this.workState.baseSetting.baseCoord.setHeight(AppData.tokens.getDouble(7));
		}
	}

    /**
     * Returns a fresh list each call, in ascending order. These are the three levels that the
     * 0x80/0x81/other power codes in `sendCommand` can produce.
     */
    @Override
    public ArrayList<PowerLevel2> getRadioPowerLevels()
    {
        ArrayList<PowerLevel2> arrayList = new ArrayList<>();
        arrayList.add(PowerLevel2.Low);
        arrayList.add(PowerLevel2.Medium);
        arrayList.add(PowerLevel2.High);

        return arrayList;
    }

	/**
	 * Selects the parser that splits this receiver's stream into the replies handled by
	 * `sendCommand`.
	 */
	@Override
	public ParseType getParseType()
	{
		return ParseType.PARSE_TYPE_ZHD;
	}

	/**
	 * `super.initDefaults()` must run first, because the lists and data format set below replace
	 * whatever the base class puts there.
	 */
	@Override
	public void initDefaults()
	{
        super.initDefaults();

        // 初始化差分格式列表
        messageList.clear();
        // RTCM32 is listed first and made the default format, matching the fallback used for
        // unknown codes in `@GEIB`.
        messageList.add("RTCM32");
        messageList.add("RTCM30");
        messageList.add("CMR");
        messageList.add("RTCM23");
        this.workState.baseSetting.dataFormat = "RTCM32";

        //信道列表
        ArrayList<Integer> baudrateList = new ArrayList<>();
        // HI-TARGET and, on A16/iRTK5, SOUTH are given the same list object, so changing it for
        // one protocol changes it for the other.
        baudrateList.add(9600);
        baudrateList.add(19200);
        channelList.clear();
        // Every command type gets HI-TARGET. Only `TYPE_COMMAND_ZHD_A16_IRTK5` gets four further
        // protocols, each with its own fixed rate.
        channelList.add(new ProtocolInfo("HI-TARGET", 10, baudrateList));

        // The command type is read from the `DeviceCommand2` singleton when this runs, so it must
        // already be set by then.
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZHD_A16_IRTK5)
        {
            channelList.add(new ProtocolInfo("SOUTH", 1, baudrateList));
            channelList.add(new ProtocolInfo("TRANSEOT", 2, 9600));
            channelList.add(new ProtocolInfo("TRIMMARK III", 4, 19200));
            channelList.add(new ProtocolInfo("TRIMTALK45S", 5, 9600));
        }
	}

	/**
	 * The `workMode` argument is ignored: base and rover are offered the same four link types in
	 * this order.
	 */
	@Override
	public ArrayList<DataLinkType> getLinkTypes(WorkMode2 workMode)
	{
		ArrayList<DataLinkType> arrayList = new ArrayList<>();
		arrayList.add(DataLinkType.Network);
		arrayList.add(DataLinkType.UHF);
		arrayList.add(DataLinkType.ExtendSerialPort);
		arrayList.add(DataLinkType.ExtendSource);

		return arrayList;
	}

	@Override
	public ArrayList<BaseStartMode> getSurveyModes()
	{
		ArrayList<BaseStartMode> surveyModeList = new ArrayList<>();
		surveyModeList.add(BaseStartMode.REPEAT);   //  中继架设	-- 架电台.
		surveyModeList.add(BaseStartMode.SURVEY_POINT);   //  动态架设	-- 不架电台.
		return surveyModeList;
	}

	@Override
	public boolean fillDeviceDetails(ArrayList<String> items, ArrayList<String> data)
	{
		items.clear();
		data.clear();

		items.add(AppUtils.getString(R.string.label_detail_device_info_serial));
		data.add(this.deviceInfo.stationName);

		items.add(AppUtils.getString(R.string.label_activate_time));
		data.add(this.deviceInfo.antennaName);

		items.add(AppUtils.getString(R.string.label_detail_device_info_model));

		data.add(this.deviceInfo.receiverSerial);

		// The data-link row is added only for these two modes. `@GEVC` sets one of them, so the
		// row appears once a full 13-token reply has been parsed, or if the base class gave either
		// mode as a default.
		if(this.workState.workMode == WorkMode2.Base || this.workState.workMode == WorkMode2.Rover)
		{
			items.add(AppUtils.getString(R.string.label_detail_device_info_current_datalink));
			data.add(this.workState.connection.linkType.getName());

		}

		items.add(AppUtils.getString(R.string.label_detail_device_info_battery_power));
		// The battery text comes from the base class, not from anything parsed here.
		data.add(this.getBatteryLevelText());

		// Always reports success once the rows are filled.
		return true;
	}
}

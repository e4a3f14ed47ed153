/*
 * Receives typed responses from a GNSS receiver SDK and turns them into the app's shared device
 * state and its location, satellite and base-station items. Each public handler carries an @Attr
 * tag naming the response it takes. All but the three empty handlers at the end return at once
 * unless DeviceCommand2 reports TYPE_COMMAND_QXWZ. getQxDeviceStatus starts the flow: on a connect
 * result it reports success and queues queries whose answers come back through the other handlers.
 * getQxImuReport sets nTiltState, which getQxPosition later reads to choose between a plain
 * antenna-height offset and a tilt-compensated phase point.
 */
package com.melvilor.device.location;

import com.qx.wz.device.QxDeviceManager;
import com.qx.wz.device.annotion.Attr;
import com.qx.wz.device.annotion.AttrName;
import com.qx.wz.device.bean.QxAntenna;
import com.qx.wz.device.bean.QxBSPosition;
import com.qx.wz.device.bean.QxBattery;
import com.qx.wz.device.bean.QxChList;
import com.qx.wz.device.bean.QxCurrent;
import com.qx.wz.device.bean.QxDevInfo;
import com.qx.wz.device.bean.QxFindCM;
import com.qx.wz.device.bean.QxFirmware;
import com.qx.wz.device.bean.QxImuReport;
import com.qx.wz.device.bean.QxPosition;
import com.qx.wz.device.bean.QxRecordStatus;
import com.qx.wz.device.bean.QxRegValid;
import com.qx.wz.device.bean.QxRegister;
import com.qx.wz.device.bean.QxSatellites;
import com.qx.wz.device.bean.QxSetting;
import com.qx.wz.device.bean.Satellite;
import com.qx.wz.device.bean.StatusDataDouble;
import com.qx.wz.device.bean.StatusDataInt;
import com.qx.wz.device.enumeration.DeviceChannel;
import com.qx.wz.device.enumeration.DeviceWorkMode;
import com.qx.wz.sdk.bean.SolutionStatus;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceModelCommand;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.device.ntrip.NtripCorsClient;
import com.melvilor.device.setting.DeviceConfigManager;
import com.melvilor.network.ActivateNetworkClient;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.GnssSensorType;
import com.melvilor.nmeaparse.SatelliteState;
import com.melvilor.nmeaparse.SatelliteSystem;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssLocationItem;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.nmeaparse.tagSatelliteInfo;
import com.melvilor.nmeaparse.tagSatelliteInfoListItem;
import com.melvilor.nmeaparse.tagVectorSatelliteInfoList;
import com.melvilor.software.TenantConfig;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;

import app.device.config.DataLinkType;
import app.device.config.PowerLevel2;
import app.device.config.ProtocolInfo;
import app.device.config.RadioConfig2;
import app.device.config.ReceiverProfile;
import app.device.config.WorkMode2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class QxwzLocation
{
    /**
     * One instance is reused for every position update and handed to handleLocation each time, so
     * fields not set on an update keep their earlier values.
     */
    private tagGnssLocationItem qxLocationItem = new tagGnssLocationItem(); // 位置信息
    /**
     * Reused across base-position responses; only its id and coordinates are updated before each
     * handleRefStation call.
     */
    private tagGnssRefStationItem qxGnssRefStationItem = new tagGnssRefStationItem(); // 基准信息
    /**
     * Filled by getQxSatellites. getResultGGA also reads its in-lock total when a position reports
     * no used satellites.
     */
    private tagSatelliteInfoListItem qxSatelliteInfoListItem = new tagSatelliteInfoListItem(); // 卫星信息

    /**
     * Shared by getResultGGA and getQxPosition to turn epoch milliseconds into text that
     * tagDateTime.parseString reads. SimpleDateFormat uses the JVM default time zone.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    /**
     * Written by getQxImuReport (0, 2 or 4) and reset to 0 by getQxDeviceStatus. getQxPosition
     * treats only the value 2 as a tilt fix and copies the value into each location item.
     */
    private int nTiltState = 0; // 倾斜状态

    public QxwzLocation()
    {
    }

    /**
     * Builds an NMEA GGA sentence from a position: degrees are split into whole degrees plus
     * decimal minutes, the fields are formatted, then the XOR checksum and CRLF are appended.
     */
    private String getResultGGA(QxPosition qxPosition)
    {
        double lat = Math.abs(qxPosition.getLatitude());
        double lon = Math.abs(qxPosition.getLongitude());

        // Returns an empty string when both absolute coordinates sum below 1e-8, so a zero
        // position yields no sentence.
        if (lat + lon < 1e-8)
        {
            return "";
        }

        // Example: latitude 31.5 gives nLatDu 31 and minutes (31.5 - 31) * 60 = 30.0, which is
        // printed as "3130.00000000".
        int nLatDu = (int) lat;
        int nLonDu = (int) lon;
        // When the minutes are below 10, the format adds a "0" prefix so the minutes part has two
        // integer digits. For example, 31.0875 degrees gives 5.25 minutes, printed as
        // "3105.25000000".
        lat = (lat - nLatDu) * 60;
        lon = (lon - nLonDu) * 60;

        // The hemisphere letter comes from the signed value, while the digits come from the
        // absolute value computed above.
        byte nNS = qxPosition.getLatitude() < 1e-8 ? (byte) 'S' : (byte) 'N';
        byte nEW = qxPosition.getLongitude() < 1e-8 ? (byte) 'W' : (byte) 'E';

        // If the position carries no positive used-satellite count, the in-lock total from the
        // last satellite report is used instead.
        int nUseSatellitesCount = qxPosition.getUseSatCount();
        if (nUseSatellitesCount <= 0 && null != qxSatelliteInfoListItem)
        {
            nUseSatellitesCount = qxSatelliteInfoListItem.getSatInLock();
        }

        tagDateTime dateTime = new tagDateTime();
        // The UTC time is formatted and then parsed back so that hour, minute and second can be
        // read for the time field.
        dateTime.parseString(format.format(new Date(qxPosition.getUtcTime())));
        // The sentence ends with '*' and no checksum yet. The fields in order are time, latitude,
        // N/S, longitude, E/W, solution type, satellites, HDOP, altitude, undulation, age and base
        // id.
        String szGGA = TextFormat
                .format2("$GPGGA,%02d%02d%02d,%02d%s%.8f,%c,%03d%s%.8f,%c,%d,%03d,%.1f,%.3f,M,%.3f,M,%d,%s*",
                        dateTime.getHour(), dateTime.getMinute(), dateTime.getSecond(), nLatDu, (lat < 10 ? "0" : ""), lat, nNS, nLonDu,
                        (lon < 10 ? "0" : ""), lon, nEW, qxPosition.getType(), nUseSatellitesCount,
                        qxPosition.getHdop(), qxPosition.getAltitude(), qxPosition.getUndulation(),
                        (int) qxPosition.getAge(), qxLocationItem.getBaseId());
        // 计算校验和
        byte[] buffer = szGGA.getBytes();
        // The checksum starts at index 1 to skip '$' and the loop stops before the last byte to
        // skip '*'. So for "$AB*" the result is 'A' XOR 'B'.
        int nSum = (int) buffer[1] & 0xFF;
        for (int i = 2; i < buffer.length - 1; i++)
        {
            nSum = nSum ^ ((int) buffer[i] & 0xFF);
        }

        // The checksum is masked to one byte and printed as two uppercase hex digits before the
        // CRLF.
        return szGGA + TextFormat.format2("%02X\r\n", nSum & 0xFF);
    }

    // 基准点位置
    @Attr(attrName = AttrName.BSPOSITION)
    public void getQxBSPosition(QxBSPosition qxBSPosition)
    {

        // Skip responses when another command type is active. Most handlers below begin with this
        // same check.
        if (DeviceCommand2.getInstance().getType() != CommandType.TYPE_COMMAND_QXWZ)
        {
            return;
        }

        if (null == qxBSPosition)
        {
            return;
        }

        // The reference item keeps the numeric base id as text.
        qxGnssRefStationItem.setBaseId(TextFormat.formatInt(qxBSPosition.getId()));
        double[] pdfLatitude = new double[1];
        double[] pdfLongitude = new double[1];
        double[] pdfAltitude = new double[1];

        // Converts the base's earth-centred X/Y/Z to WGS84 latitude, longitude and height. Each
        // one-element array acts as an output parameter.
        GeoMath.xyzToBlhWgs84(qxBSPosition.getX(), qxBSPosition.getY(), qxBSPosition.getZ(), pdfLatitude, pdfLongitude,
                pdfAltitude);
        qxGnssRefStationItem.setLatitude(pdfLatitude[0]);
        qxGnssRefStationItem.setLongitude(pdfLongitude[0]);
        qxGnssRefStationItem.setAltitude(pdfAltitude[0]);

        // The same reused item object is passed on every call.
        DeviceConnectionManager.getInstance().handleRefStation(qxGnssRefStationItem);
    }

    // 电量百分比
    @Attr(attrName = AttrName.BATTERY)
    public void getQxBattery(QxBattery qxBattery)
    {
        if (DeviceCommand2.getInstance().getType() != CommandType.TYPE_COMMAND_QXWZ)
        {
            return;
        }

        // A negative second-battery level is treated as a single-battery device: charging comes
        // from battery A only and the level string holds one number, e.g. "85".
        if (qxBattery.getBBatteryLevel() < 0)
        {
            DeviceCommandBase.getInstance().deviceInfo.charging = ((1 == qxBattery.getABatteryChargeStatus()));

            DeviceCommandBase.getInstance().deviceInfo.batteryLevel = TextFormat.format2("%d",
                    qxBattery.getABatteryLevel());
        } else
        {
            // With two batteries, charging is true if either reports status 1, and the level
            // becomes "A|B", e.g. 85 and 60 give "85|60".
            DeviceCommandBase.getInstance().deviceInfo.charging = ((1 == qxBattery.getABatteryChargeStatus())
                    || (1 == qxBattery.getBBatteryChargeStatus()));

            DeviceCommandBase.getInstance().deviceInfo.batteryLevel = TextFormat.format2("%d|%d",
                    qxBattery.getABatteryLevel(), qxBattery.getBBatteryLevel());
        }
    }

    // 获取接收机当前支持的连接协议信息
    @Attr(attrName = AttrName.CHLIST)
    public void getQxChList(QxChList qxChList)
    {
        if (DeviceCommand2.getInstance().getType() != CommandType.TYPE_COMMAND_QXWZ)
        {
            return;
        }

        // A null response or an empty protocol list still reaches setFrequencyChannels, as an
        // empty list that replaces any earlier channels.
        ArrayList<ProtocolInfo> listOut = new ArrayList<>();
        if (null != qxChList)
        {
            List<QxChList.ProtoListBean> listProtocol = qxChList.getProtoList();
            if (null != listProtocol && listProtocol.size() > 0)
            {
                for (QxChList.ProtoListBean item : listProtocol)
                {
                    // Baud rates are copied into a new ArrayList because ProtocolInfo takes an
                    // ArrayList, while the response exposes a List.
                    ArrayList<Integer> listBaud = new ArrayList<>();
                    List<Integer> items = item.getBaudrate();
                    for (Integer baudval : items)
                    {
                        listBaud.add(baudval);
                    }

                    listOut.add(new ProtocolInfo(item.getProtoName(), item.getProtoID(), listBaud));
                }
            }
        }

        ((DeviceModelCommand) DeviceCommandBase.getInstance()).setFrequencyChannels(listOut);
    }

    // CUTANGLE
    @Attr(attrName = AttrName.CUTANGLE)
    public void getQxCutangle(StatusDataDouble result)
    {
        if (DeviceCommand2.getInstance().getType() != CommandType.TYPE_COMMAND_QXWZ)
        {
            return;
        }
        // The one returned value is truncated to int and stored both as the base elevation mask
        // and as the rover precision.
        DeviceCommandBase.getInstance().workState.baseSetting.elevationMask = (int) result.getResult();
        DeviceCommandBase.getInstance().workState.roverSetting.precision = (int) result.getResult();

    }

    // 获取设备信息响应
    @Attr(attrName = AttrName.DEVINFO)
    public void getQxDevInfo(QxDevInfo qxDevInfo)
    {
        if (DeviceCommand2.getInstance().getType() != CommandType.TYPE_COMMAND_QXWZ)
        {
            return;
        }

        // 获取基本信息
        DeviceCommandBase.getInstance().deviceInfo.serialNumber = qxDevInfo.getSerialNumber();

        // Device identity fields are copied one by one from the response into the shared
        // deviceInfo.
        DeviceCommandBase.getInstance().deviceInfo.partNumber = qxDevInfo.getPartNumber();
        DeviceCommandBase.getInstance().deviceInfo.model = qxDevInfo.getModel();
        DeviceCommandBase.getInstance().deviceInfo.firmwareVersion = qxDevInfo.getFirmwareVersion();
        DeviceCommandBase.getInstance().deviceInfo.hardwareVersion = qxDevInfo.getHardwareVersion();
        DeviceCommandBase.getInstance().deviceInfo.osVersion = qxDevInfo.getOsVersion();
        DeviceCommandBase.getInstance().deviceInfo.gnssInfo.version = qxDevInfo.getGnssVersion();

        DeviceCommandBase.getInstance().deviceInfo.radioInfo.version = qxDevInfo.getRadioVersion();

        // The saved profile for this serial number is loaded, and its rover, base, static and
        // connection settings overwrite the live work state.
        ReceiverProfile receiverProfile = DeviceConfigManager.getInstance()
                .loadGeoConfig(qxDevInfo.getSerialNumber());

        DeviceCommandBase.getInstance().workState.roverSetting.copyFrom(receiverProfile.roverSetting);
        DeviceCommandBase.getInstance().workState.baseSetting.copyFrom(receiverProfile.baseSetting);
        DeviceCommandBase.getInstance().workState.staticSetting.copyFrom(receiverProfile.staticSetting);
        DeviceCommandBase.getInstance().workState.connection.copyFrom(receiverProfile.connection);

        // Antenna offsets are fixed per model family. A model string matching none of the three
        // branches keeps whatever antenna info was already set.
        if (qxDevInfo.getModel().indexOf("SR6") >= 0 || qxDevInfo.getModel().indexOf("Q600") >= 0)
        { // SR6/Q600 天线配置
            DeviceCommandBase.getInstance().deviceInfo.antennaInfo.model = qxDevInfo.getModel();
            DeviceCommandBase.getInstance().deviceInfo.antennaInfo.horizontalOffset = 0.08420000000000001;
            DeviceCommandBase.getInstance().deviceInfo.antennaInfo.verticalOffset = 0.0057 + 0.07;
            DeviceCommandBase.getInstance().deviceInfo.antennaInfo.biasOffset = 0.0;
            DeviceCommandBase.getInstance().deviceInfo.antennaInfo.heightOffset = 0.124;
        } else if (qxDevInfo.getModel().indexOf("mini") >= 0)
        {
            DeviceCommandBase.getInstance().deviceInfo.antennaInfo.model = qxDevInfo.getModel();
            DeviceCommandBase.getInstance().deviceInfo.antennaInfo.horizontalOffset = 0.025 + 0.0405;
            DeviceCommandBase.getInstance().deviceInfo.antennaInfo.verticalOffset = 0.0057 + 0.0514;
            DeviceCommandBase.getInstance().deviceInfo.antennaInfo.biasOffset = 0.0;
            DeviceCommandBase.getInstance().deviceInfo.antennaInfo.heightOffset = 0.124;

            // For the cloud-map app id only, the model name shown has its "SRmini" part replaced.
            if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP)
            {
                DeviceCommandBase.getInstance().deviceInfo.antennaInfo.model = DeviceCommandBase.getInstance().deviceInfo.antennaInfo.model
                        .replace("SRmini", "MINI");
            }
        } else if (qxDevInfo.getModel().equalsIgnoreCase("A100") || qxDevInfo.getModel().equalsIgnoreCase("K10")
                || qxDevInfo.getModel().equalsIgnoreCase("Q300"))
        { // A100/K10/Q300
            DeviceCommandBase.getInstance().deviceInfo.antennaInfo.model = qxDevInfo.getModel();
            DeviceCommandBase.getInstance().deviceInfo.antennaInfo.horizontalOffset = 0.025 + 0.0405;
            DeviceCommandBase.getInstance().deviceInfo.antennaInfo.verticalOffset = 0.0057 + 0.0514;
            DeviceCommandBase.getInstance().deviceInfo.antennaInfo.biasOffset = 0.0;
            DeviceCommandBase.getInstance().deviceInfo.antennaInfo.heightOffset = 0.124;
        }

        // Tenant lookup and activation run only for the cloud-map app id, and only when the
        // connection type is not an internal pad.
        if (!DeviceConnectionManager.getInstance().getConnectionType().isInternalPad())
        {
            if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP)
            {
                TenantConfig.getInstance().queryTenantByDevice(qxDevInfo.getSerialNumber());

                // 启动激活业务
                ActivateNetworkClient.getInstance().startActivation();
            }
        }

    }

    // 获取设备状态响应
    @Attr(attrName = AttrName.STATUS)
    public void getQxDeviceStatus(StatusDataInt result)
    {
        if (DeviceCommand2.getInstance().getType() != CommandType.TYPE_COMMAND_QXWZ)
        {
            return;
        }

        // Only three status codes are handled. Any other value returns before nTiltState is reset.
        if (result.getResult() == 11018)
        {
            DeviceConnectionManager.getInstance().handleDisconnected();

        } else if (result.getResult() == 11017)
        {
            // The IMU work request is 1 when the valid coordinate sensor mode is INS, otherwise 0.
            // It is sent before the connect result is reported.
            QxDeviceManager.getInstance().getNoCacheSendHandler().exeQxImuWork(
                    SoftwareSettings.getInstance()
                            .getValidCoordinateSensorMode() == MeasureMode2.MODE_SENSOR_INS ? 1 : 0);
            DeviceConnectionManager.getInstance().handleConnectResult(true);

            // After a successful connect, these queries are queued; each answer returns through
            // the matching annotated handler in this class.
            QxDeviceManager.getInstance().getNoCacheSendHandler().getQxDevInfo();
            QxDeviceManager.getInstance().getNoCacheSendHandler().getQxReceiver(); // STATE
            QxDeviceManager.getInstance().getNoCacheSendHandler().getQxDevOtaFirmware(); // OTA

            QxDeviceManager.getInstance().getNoCacheSendHandler().getQxDevBattery();
            QxDeviceManager.getInstance().getNoCacheSendHandler().getQxDevRegValid();
            QxDeviceManager.getInstance().getNoCacheSendHandler().getQxLinkNetWorkFindCM("1"); // FindCMND

            // The remaining queries go through getSendHandler instead of getNoCacheSendHandler.
            QxDeviceManager.getInstance().getSendHandler().getQxDevWorkMode(); // WORKMODE

            QxDeviceManager.getInstance().getSendHandler().getQxLinkCurrent();
            QxDeviceManager.getInstance().getSendHandler().getQxGnssCutangle();
            QxDeviceManager.getInstance().getSendHandler().getQxLinkRadioChList();
            QxDeviceManager.getInstance().getSendHandler().getQxLinkRadioSetting();

        } else if (result.getResult() == -11982)
        {
            // A failed connect is reported, and the code then falls through to clear the tilt
            // state.
            DeviceConnectionManager.getInstance().handleConnectResult(false);
        } else
        {
            return;
        }

        // Reached only after one of the three handled codes, so a new connection or a disconnect
        // starts without tilt compensation.
        nTiltState = 0;
    }

    // OTA
    @Attr(attrName = AttrName.GETQXDEVOTAFIRMWARE)
    public void getQxFirmware(QxFirmware qxFirmware)
    {
        // Only the command-type check is present; the firmware response is not stored.
        if (DeviceCommand2.getInstance().getType() != CommandType.TYPE_COMMAND_QXWZ)
        {
            return;
        }

    }

    // 获取IMU
    @Attr(attrName = AttrName.REPORT)
    public void getQxImuReport(QxImuReport qxImuReport)
    {
        if (DeviceCommand2.getInstance().getType() != CommandType.TYPE_COMMAND_QXWZ)
        {
            return;
        }

        // A null report or status 0 means no tilt. Statuses 4 to 6 with one of the two listed
        // codes give state 2, and every other report gives 4.
        if (null == qxImuReport || 0 == qxImuReport.getStatus())
        {
            nTiltState = 0;
        } else if ((4 == qxImuReport.getStatus() || 5 == qxImuReport.getStatus() || 6 == qxImuReport.getStatus())
                && (90000 == qxImuReport.getCodes() || 92002 == qxImuReport.getCodes()))
        {
            nTiltState = 2;
        } else
        {
            nTiltState = 4;
        }
    }

    // CURRENT
    @Attr(attrName = AttrName.CURRENT)
    public void getQxLinkCurrent(QxCurrent qxCurrent)
    {
        if (DeviceCommand2.getInstance().getType() != CommandType.TYPE_COMMAND_QXWZ)
        {
            return;
        }

        // The reported channel number is compared with each DeviceChannel type, and any unmatched
        // channel leaves the link type None.
        if (DeviceChannel.RADIO_INNER.getType() == qxCurrent.getChannel())
        {
            DeviceCommandBase.getInstance().workState.connection.linkType = DataLinkType.UHF;

        } else if (DeviceChannel.MOVE_STATION_NET.getType() == qxCurrent.getChannel())
        {
            DeviceCommandBase.getInstance().workState.connection.linkType = DataLinkType.Network;

        } else if (DeviceChannel.CONTROLLER_NET.getType() == qxCurrent.getChannel())
        {
            DeviceCommandBase.getInstance().workState.connection.linkType = DataLinkType.ExtendSource;

        } else if (DeviceChannel.RADIO_OUTER.getType() == qxCurrent.getChannel())
        {
            DeviceCommandBase.getInstance().workState.connection.linkType = DataLinkType.ExtendSerialPort;

            // With the external radio link, controller data is reset when the network config uses
            // the cloud-map login mode and the NTRIP client is not active.
            if (DeviceCommandBase.getInstance().workState.connection.networkConfig.mode == NtripConnectType.CORS_CONNECT_MODE_CMCC_COLUD_MAP // 云图账号登录
                    && !NtripCorsClient.getInstance().isActive())
            {
                QxDeviceManager.getInstance().resetControllerData();
            }

        } else if (DeviceChannel.STAR_STATION.getType() == qxCurrent.getChannel())
        {
            DeviceCommandBase.getInstance().workState.connection.linkType = DataLinkType.PPP;

        } else
        {
            DeviceCommandBase.getInstance().workState.connection.linkType = DataLinkType.None;
        }
    }

    // 位置信息获取响应
    @Attr(attrName = AttrName.POSITION)
    public void getQxPosition(QxPosition qxPosition)
    {
        if (DeviceCommand2.getInstance().getType() != CommandType.TYPE_COMMAND_QXWZ)
        {
            return;
        }

        // The raw position type is converted to a SolutionStatus and then mapped to the app's
        // FixType. Any status not listed falls back to FIX_TYPE_GPS.
        SolutionStatus en = SolutionStatus.getSolutionStatus(SolutionStatus.convertCmdType(qxPosition.getType()));
        if (en == SolutionStatus.SEARCHING)
        {
            qxLocationItem.setSolutionType(FixType.FIX_TYPE_INVALID);
        } else if (en == SolutionStatus.AUTONOMOUS)
        {
            qxLocationItem.setSolutionType(FixType.FIX_TYPE_GPS);
        } else if (en == SolutionStatus.SBAS)
        {
            qxLocationItem.setSolutionType(FixType.FIX_TYPE_DGPS);
        } else if ((en == SolutionStatus.FLOAT) || (en == SolutionStatus.S_FLOAT) || (en == SolutionStatus.A_FLOAT))
        {
            qxLocationItem.setSolutionType(FixType.FIX_TYPE_FRTK);
        } else if ((en == SolutionStatus.FIX) || (en == SolutionStatus.S_FIX) || (en == SolutionStatus.A_FIX))
        {
            qxLocationItem.setSolutionType(FixType.FIX_TYPE_FIXED);
        } else if (en == SolutionStatus.OUTDATE)
        {
            qxLocationItem.setSolutionType(FixType.FIX_TYPE_OUTDATE);
        } else
        {
            qxLocationItem.setSolutionType(FixType.FIX_TYPE_GPS);
        }

        qxLocationItem.setLatitude(qxPosition.getLatitude());
        qxLocationItem.setLongitude(qxPosition.getLongitude());
        // The stored altitude is the reported altitude plus undulation.
        qxLocationItem.setAltitude(qxPosition.getAltitude() + qxPosition.getUndulation());

        qxLocationItem.setPhaseLatitude(qxLocationItem.getLatitude());
        qxLocationItem.setPhaseLongitude(qxLocationItem.getLongitude());
        qxLocationItem.setPhaseAltitude(qxLocationItem.getAltitude());

        qxLocationItem.setUndulation((float) qxPosition.getUndulation());

        qxLocationItem.setAgeOfDiff((float) qxPosition.getAge());

        qxLocationItem.setHrms((float) qxPosition.getHrms());
        qxLocationItem.setVrms((float) qxPosition.getVrms());
        qxLocationItem.setPdop((float) qxPosition.getPdop());
        qxLocationItem.setHdop((float) qxPosition.getHdop());
        qxLocationItem.setVdop((float) qxPosition.getVdop());

        qxLocationItem.setHeading((float) qxPosition.getHeading());

        qxLocationItem.setGgaSatInLock(qxPosition.getUseSatCount());

        // The current antenna height becomes the phase height that both branches below use.
        qxLocationItem.setPhaseHeight(AntennaConfig.getInstance().getAntennaHeight());

        // Without a tilt fix (any state but 2), the phase point is straight above the position by
        // the antenna height. The main altitude is raised to match.
        if (nTiltState != 2)
        {
            qxLocationItem.setPhaseLatitude(qxLocationItem.getLatitude());
            qxLocationItem.setPhaseLongitude(qxLocationItem.getLongitude());
            qxLocationItem.setPhaseAltitude(qxLocationItem.getAltitude() + qxLocationItem.getPhaseHeight());

            // 天线高加载在平滑的高程上
            qxLocationItem.setAltitude(qxLocationItem.getPhaseAltitude());

        } else
        {
            // Pitch, roll and heading are used as radians here; they are converted to degrees only
            // where they are stored as sensor angles further down.
            double pitch = qxPosition.getPitch();
            double roll = qxPosition.getRoll();
            double head = qxPosition.getHeading();

            // 计算天线相位点偏差 - 坐标原点在定位中心 纬度方向为X轴 经度方向为Y轴
            double x_direction = -Math.cos(head) * Math.sin(roll)
                    + Math.sin(head) * Math.sin(pitch) * Math.cos(roll);
            double y_direction = Math.sin(head) * Math.sin(roll)
                    + Math.cos(head) * Math.sin(pitch) * Math.cos(roll);
            double z_direction = Math.cos(pitch) * Math.cos(roll);
            // Guards atan2 when the east component is near zero. Example: for the level vector (0,
            // 0, 1), x is not negative, so the azimuth becomes PI/2.
            double azimuth = Math.abs(y_direction) > 1e-15 ? Math.atan2(x_direction, y_direction) : (x_direction < 0 ? -Math.PI / 2 : Math.PI / 2);
            double elevation_angle_len = x_direction * x_direction + y_direction * y_direction;
            // When the horizontal length is near zero, the elevation is set to PI/2 instead of
            // dividing by zero, as in the level case.
            double elevation_angle = Math.abs(elevation_angle_len) > 1e-15 ? Math.atan(z_direction / Math.sqrt(elevation_angle_len)) : Math.PI / 2;

            double phase_offset_distance = qxLocationItem.getPhaseHeight();
            // Splits the antenna height along the pole direction into north, east and up parts.
            // Example: elevation PI/2 and height 2 give about (0, 0, -2).
            double enu_x = phase_offset_distance * Math.cos(elevation_angle) * Math.cos(azimuth);
            double enu_y = phase_offset_distance * Math.cos(elevation_angle) * Math.sin(azimuth);
            double enu_z = -phase_offset_distance * Math.sin(elevation_angle);

            double rad_lat = qxLocationItem.getLatitude() * Math.PI / 180.0;    //纬度的弧度值
            double rad_lon = qxLocationItem.getLongitude() * Math.PI / 180.0;   //经度的弧度值

            // Rotates the local north/east/up offset into earth-centred X/Y/Z at the current
            // latitude and longitude.
            double xyz_x = -Math.sin(rad_lat)*Math.cos(rad_lon)*enu_x - Math.sin(rad_lon)*enu_y + Math.cos(rad_lat)*Math.cos(rad_lon)*enu_z;
            double xyz_y = -Math.sin(rad_lat)*Math.sin(rad_lon)*enu_x + Math.cos(rad_lon)*enu_y + Math.cos(rad_lat)*Math.sin(rad_lon)*enu_z;
            double xyz_z = Math.cos(rad_lat)*enu_x + Math.sin(rad_lat)*enu_z;

            double[] pdfX = new double[1];
            double[] pdfY = new double[1];
            double[] pdfH = new double[1];
            double[] pdfB = new double[1];
            double[] pdfL = new double[1];
            double[] pdfZ = new double[1];
            // The position is converted to earth-centred coordinates, the rotated offset is
            // subtracted, and the result is converted back. In the level example, subtracting (0,
            // 0, -2) up moves the phase point 2 up, matching the untilted branch.
            GeoMath.blhToXyzWgs84(qxLocationItem.getLatitude(), qxLocationItem.getLongitude(),
                    qxLocationItem.getAltitude(), pdfX, pdfY, pdfH);
            GeoMath.xyzToBlhWgs84(pdfX[0] - xyz_x, pdfY[0] - xyz_y, pdfH[0] - xyz_z, pdfB, pdfL, pdfZ);

            // 赋值天线相位中心点坐标系 ********************
            qxLocationItem.setPhaseLatitude(pdfB[0]);
            // In this branch only the phase coordinates change; the main altitude is not raised by
            // the antenna height.
            qxLocationItem.setPhaseLongitude(pdfL[0]);
            qxLocationItem.setPhaseAltitude(pdfZ[0]);
        }

        // 赋值时间、基站和倾斜信息 ----------------------
        tagDateTime dateTime = new tagDateTime();
        // The same format round-trip as in getResultGGA fills the item's date and time.
        dateTime.parseString(format.format(new Date(qxPosition.getUtcTime())));
        qxLocationItem.setDateTime(dateTime);
        qxLocationItem.setBaseId(TextFormat.formatLong(qxPosition.getBaseStationId()));
        qxLocationItem.setTiltState(nTiltState);
        // Sensor type is TILT for any non-zero tilt state, including state 4, even though only
        // state 2 used the compensation above.
        qxLocationItem.setSensorType(nTiltState == 0 ? GnssSensorType.TYPE_SENSOR_NULL : GnssSensorType.TYPE_SENSOR_TILT);
        qxLocationItem.setSensorPitch((double) (qxPosition.getPitch() * 180.0 / Math.PI));
        qxLocationItem.setSensorRoll((double) (qxPosition.getRoll() * 180.0 / Math.PI));
        qxLocationItem.setSensorYaw((double) (qxPosition.getHeading() * 180.0 / Math.PI));

        // The same reused item object is passed on every update.
        DeviceConnectionManager.getInstance().handleLocation(qxLocationItem);

    }

    // 获取设备注册期限信息响应
    @Attr(attrName = AttrName.REGVALID)
    public void getQxRegValid(QxRegValid qxRegValid)
    {
        if (DeviceCommand2.getInstance().getType() != CommandType.TYPE_COMMAND_QXWZ)
        {
            return;
        }

        // A zero valid flag clears the expiry text. A negative timestamp gives a fixed sentinel
        // string. Any other value is formatted as a date and time.
        if (0 != qxRegValid.getValid())
        {
            if (qxRegValid.getDevExpireTimestamp() < 0)
            {
                DeviceCommandBase.getInstance().deviceInfo.expireDate = "2999-12-31";
            } else
            {
                // The timestamp is shifted by the value timeZoneOffset returns for the current
                // calendar before formatting.
                DeviceCommandBase.getInstance().deviceInfo.expireDate = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss").format((qxRegValid.getDevExpireTimestamp()
                                + GeoMath.timeZoneOffset(Calendar.getInstance())));
            }
        } else
        {
            DeviceCommandBase.getInstance().deviceInfo.expireDate = "";
        }
    }

    // 获取注册码
    @Attr(attrName = AttrName.REGISTER)
    public void getQxRegister(QxRegister qxRegister)
    {
        if (DeviceCommand2.getInstance().getType() != CommandType.TYPE_COMMAND_QXWZ)
        {
            return;
        }

        // Stored as "secretKey,codes", joined with a single comma.
        DeviceCommandBase.getInstance().deviceInfo.registerInfo = TextFormat.format2("%s,%s",
                qxRegister.getSecretKey(), qxRegister.getCodes());
    }

    // 卫星相关信息
    @Attr(attrName = AttrName.SATELLITES)
    public void getQxSatellites(QxSatellites qxSatellites)
    {
        if (DeviceCommand2.getInstance().getType() != CommandType.TYPE_COMMAND_QXWZ)
        {
            return;
        }

        // Clears the shared item before rebuilding it, so satellites from the previous report do
        // not remain.
        qxSatelliteInfoListItem.clear();
        tagVectorSatelliteInfoList listSatelliteInfo = qxSatelliteInfoListItem.getSatelliteList();


        // The three SNR arrays are indexed in parallel with the satellite list. A satellite whose
        // index is past an array's length keeps that SNR unset.
        float[] qxGNSSSrn1ListArray = qxSatellites.getQxGNSSSrn1List();
        float[] qxGNSSSrn2ListArray = qxSatellites.getQxGNSSSrn2List();
        float[] qxGNSSSrn3ListArray = qxSatellites.getQxGNSSSrn3List();

        int nGpsCount = 0;
        int nGlonassCount = 0;
        int nGallileoCount = 0;
        int nBeidouCount = 0;
        int nQzssCount = 0;

        List<Satellite> listSatellites = qxSatellites.getSatellites();
        // Example: three locked GPS, two BDS with one locked, and one unknown system give
        // satInLock 4 and satInView 6.
        for (int i = 0; i < listSatellites.size(); ++i)
        {
            Satellite qxSatellite = listSatellites.get(i);

            tagSatelliteInfo theSatelliteInfo = new tagSatelliteInfo();

            theSatelliteInfo.setPrn(qxSatellite.getPrn());
            theSatelliteInfo.setAzimuth((float) qxSatellite.getAzimuth());
            theSatelliteInfo.setElevation((float) qxSatellite.getElevationAngle());

            if (i < qxGNSSSrn1ListArray.length)
            {
                theSatelliteInfo.setSnr1(qxGNSSSrn1ListArray[i]);
            }

            if (i < qxGNSSSrn2ListArray.length)
            {
                theSatelliteInfo.setSnr2(qxGNSSSrn2ListArray[i]);
            }

            if (i < qxGNSSSrn3ListArray.length)
            {
                theSatelliteInfo.setSnr3(qxGNSSSrn3ListArray[i]);
            }

            // Lock above zero marks a satellite as resolved; otherwise it is only visible.
            theSatelliteInfo.setStatus((qxSatellite.getLock() > 0 ? SatelliteState.SATSTA_RESOLVE : SatelliteState.SATSTA_VISIBLE));

            String szSystem = qxSatellite.getSystem();
            if (szSystem.equals("GPS"))
            {
                if (qxSatellite.getLock() > 0)
                {
                    nGpsCount++;
                }
                theSatelliteInfo.setType(SatelliteSystem.SATSYS_GPS);
            } else if (szSystem.equals("GLO"))
            {
                if (qxSatellite.getLock() > 0)
                {
                    nGlonassCount++;
                }
                theSatelliteInfo.setType(SatelliteSystem.SATSYS_GLONASS);
            } else if (szSystem.equals("GAL"))
            {
                if (qxSatellite.getLock() > 0)
                {
                    nGallileoCount++;
                }
                theSatelliteInfo.setType(SatelliteSystem.SATSYS_GALILEO);
            } else if (szSystem.equals("BDS"))
            {
                if (qxSatellite.getLock() > 0)
                {
                    nBeidouCount++;
                }
                theSatelliteInfo.setType(SatelliteSystem.SATSYS_BD);
            } else if (szSystem.equals("QZS"))
            {
                if (qxSatellite.getLock() > 0)
                {
                    nQzssCount++;
                }
                theSatelliteInfo.setType(SatelliteSystem.SATSYS_QZSS);
            } else
            {
                // Systems not matched by name are kept in the view list but never added to any
                // in-lock count.
                theSatelliteInfo.setType(SatelliteSystem.SATSYS_NULL);
            }

            listSatelliteInfo.add(theSatelliteInfo);
        }

        qxSatelliteInfoListItem.setGpsInLock(nGpsCount);
        qxSatelliteInfoListItem.setGlonassInLock(nGlonassCount);
        qxSatelliteInfoListItem.setGaileoInLock(nGallileoCount);
        qxSatelliteInfoListItem.setBdInLock(nBeidouCount);
        qxSatelliteInfoListItem.setQzssInLock(nQzssCount);
        qxSatelliteInfoListItem
                .setSatInLock(nGpsCount + nGlonassCount + nGallileoCount + nBeidouCount + nQzssCount);
        qxSatelliteInfoListItem.setSatInView((int)listSatelliteInfo.size());

        // The list taken from this same item is set back on it after filling.
        qxSatelliteInfoListItem.setSatelliteInfoList(listSatelliteInfo);

        DeviceConnectionManager.getInstance().handleSatelliteInfo(qxSatelliteInfoListItem);
    }

    // 获取电台设置
    @Attr(attrName = AttrName.SETTING)
    public void getQxSetting(QxSetting qxSetting)
    {
        if (DeviceCommand2.getInstance().getType() != CommandType.TYPE_COMMAND_QXWZ)
        {
            return;
        }

        // Works on a copy of the current protocol config. Only channel, baud rate and power are
        // replaced, then the copy is written back.
        RadioConfig2 radioConfig2 = new RadioConfig2();
        radioConfig2.copyFrom(DeviceCommandBase.getInstance().workState.connection.protocolConfig);

        radioConfig2.channel = qxSetting.getProtocol();
        radioConfig2.baudRate = qxSetting.getBaudRate();
        // Power value 1 maps to High; every other value maps to Low.
        radioConfig2.power = (qxSetting.getPower() == 1 ? PowerLevel2.High : PowerLevel2.Low);

        DeviceCommandBase.getInstance().workState.connection.protocolConfig.copyFrom(radioConfig2);
    }

    // 获取设备工作模式响应 // 获取和设置
    @Attr(attrName = AttrName.DEVICEWORKMODE)
    public void getWorkMode(StatusDataInt result)
    {
        if (DeviceCommand2.getInstance().getType() != CommandType.TYPE_COMMAND_QXWZ)
        {
            return;
        }

        // Any work mode other than reference or static station is treated as Rover.
        if (DeviceWorkMode.REFERENCE_STATION.getType() == result.getResult())
        {
            DeviceCommandBase.getInstance().workState.workMode = WorkMode2.Base;
        } else if (DeviceWorkMode.STATIC_STATION.getType() == result.getResult())
        {
            DeviceCommandBase.getInstance().workState.workMode = WorkMode2.Static;
        } else
        {
            DeviceCommandBase.getInstance().workState.workMode = WorkMode2.Rover;
        }

        // The NTRIP client is stopped whenever the mode is Base or Static.
        if (DeviceCommandBase.getInstance().workState.workMode != WorkMode2.Rover)
        {
            NtripCorsClient.getInstance().stop();
        }
    }

    // 天线相关信息
    @Attr(attrName = AttrName.ANTENNA)
    public void getQxAntenna(QxAntenna qxAntenna)
    {

    }

    // FINDCM
    @Attr(attrName = AttrName.FINDCM)
    public void getQxFindCM(QxFindCM qxFindCM)
    {

    }

    // REPORTSTATUS
    @Attr(attrName = AttrName.REPORTSTATUS)
    public void getQxRecordStatus(QxRecordStatus qxRecordStatus)
    {

    }

}

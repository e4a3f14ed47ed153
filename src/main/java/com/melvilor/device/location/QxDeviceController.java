/*
 * Static bridge between the app's settings and the QxDeviceManager SDK. For three supported app
 * ids, init sets up SDK logging, builds the option from the AppUtil credentials, initialises and
 * starts the manager, and registers a QxwzLocation listener. Every other method does nothing until
 * init has registered that listener, and nothing again once release has cleared it. The three
 * start methods build a DeviceInfo for reference, moving or static work from the settings and send
 * it with setConnectedCommands. The UHF paths may also correct and persist the radio frequency as
 * a side effect.
 */
package com.melvilor.device.location;

import android.content.Context;
import android.os.Environment;

import com.qx.wz.device.QxDeviceManager;
import com.qx.wz.device.bean.CoordSystem;
import com.qx.wz.device.bean.DeviceInfo;
import com.qx.wz.device.bean.Option;
import com.qx.wz.device.bean.QxAntenna;
import com.qx.wz.device.enumeration.DeviceDiffMode;
import com.qx.wz.device.enumeration.DeviceWorkMode;
import com.qx.wz.device.enumeration.MeasureMode;
import com.qx.wz.device.enumeration.StartUpType;
import com.qx.wz.device.enumeration.TaskMode;
import com.qx.wz.sdk.Static;
import com.qx.wz.sdk.bean.BaseStationType;
import com.qx.wz.sdk.bean.NtripType;
import com.qx.wz.sdk.config.GlobleDeviceConfig;
import com.qx.wz.sdk.util.AppUtil;
import com.melvilor.base.AppIdType;
import com.melvilor.base.AppUtils;
import com.melvilor.device.ntrip.NtripConnectType;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.SettingsStore;

import java.io.File;

import app.device.config.AntennaHeightSettings;
import app.device.config.BaseSettings;
import app.device.config.BaseStartMode;
import app.device.config.CoordinateSystem;
import app.device.config.DataLinkType;
import app.device.config.HeightMeasureMode;
import app.device.config.PowerLevel2;
import app.device.config.RadioConfig;
import app.device.config.RadioSettings;

public class QxDeviceController
{
	/**
	 * Non-null only between a successful init and release, and checked by each command method as
	 * the sign that the SDK is running.
	 */
	private static QxwzLocation qxLocation;

	public static void setImuEnabled(boolean enabled)
	{
		if(qxLocation != null)
		{
			// The IMU switch is sent as 1 for on and 0 for off.
			if(enabled)
			{
				QxDeviceManager.getInstance().getNoCacheSendHandler().exeQxImuWork(1);
			}
			else
			{
				QxDeviceManager.getInstance().getNoCacheSendHandler().exeQxImuWork(0);
			}
		}
	}
	
	public static void init(Context context)
	{
		// Repeat calls and unsupported apps leave the SDK untouched.
		if(qxLocation == null && isSupportedApp())
		{
			//设置sdk日志路径.
			QxDeviceManager.getInstance().setLogPath(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + "sdklog");
			// The option's di field is filled with the device ID and dt with the device type.
			Option option = new Option.Buidler().setAk(AppUtil.mAppKey).setAs(AppUtil.mAppSecret).setDi(AppUtil.mDeviceId)
					.setDt(AppUtil.mDeviceType).setContext(context.getApplicationContext()).build();
			// The SDK is given the application context in every step, not the caller's own
			// context.
			QxDeviceManager.initContext(context.getApplicationContext());
			QxDeviceManager.getInstance().init(option);
			QxDeviceManager.getInstance().start(null);
			GlobleDeviceConfig.config.start();
			Static.init(context);
			
			// The listener is created only after the SDK has started, and its registration is what
			// enables the other methods.
			qxLocation = new QxwzLocation();
			QxDeviceManager.getInstance().register(qxLocation);
		}
	}

	//模块断电
	public static void powerOff()
	{
		if(qxLocation != null)
		{
			QxDeviceManager.getInstance().getNoCacheSendHandler().exeQxDevPwrOff(0);
		}
	}
	
	
	public static void release()
	{
		if(qxLocation != null)
		{
			// The field is cleared after unregistering, so later commands are ignored and a new
			// init can run.
			QxDeviceManager.getInstance().unregister(qxLocation);
			qxLocation = null;
		}	
	}
	
	private static boolean isSupportedApp()
	{
		// Only these three app ids enable the SDK.
		if(AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_SUNNAV_QX ||
		   AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_CLOUD_MAP ||
		   AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_QXWZ)
		{
			return true;
		}
		
		return false;
	}
	
	
	//设置天线高
	public static void setAntennaHeight(HeightMeasureMode heightMeasureType, double height)
	{
		if(qxLocation != null)
		{
			//设置天线高
			QxAntenna antenna = new QxAntenna();
			// The antenna is always configured with the moving station type, even when called for
			// other work modes.
			antenna.setMode(BaseStationType.MOVING_STATION.getCode());
			// The height is sent as a whole number of thousandths, rounded to the nearest one.
			antenna.setHeight((int)Math.round(height * 1000));

			// The upright bottom mode maps to 0 and the slant mode maps to 1; any other mode
			// leaves the measurement type as the new QxAntenna holds it.
			if (heightMeasureType == HeightMeasureMode.UPRIGHT_DEVICE_BOTTON)
			{
				antenna.setMeasumentType(0);
			}
			else if (heightMeasureType == HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE)
			{
				antenna.setMeasumentType(1);
			}
			
			antenna.setExt(0);
			QxDeviceManager.getInstance().getNoCacheSendHandler().setQxDevAntenna(antenna);
		}
	}
		
	public static void startReferenceStation(BaseSettings basePara, RadioSettings radio)
	{
		if (qxLocation != null)
		{
			//set current connect work mode.
			DeviceInfo deviceInfo = new DeviceInfo(); 
			deviceInfo.setNetwork(null);
            
			deviceInfo.setDeviceWorkMode(DeviceWorkMode.REFERENCE_STATION);
			
			// The NTRIP fields are filled from defaultRadio only for a network link; other link
			// types leave them unset.
			if (radio.linkType == DataLinkType.Network)
			{
				deviceInfo.setDeviceDiffMode(DeviceDiffMode.STAR_MOMENT);
				
				deviceInfo.ntripType = NtripType.OTHER_NTRIP.getCode();
				deviceInfo.ntripName = "strong";
				deviceInfo.ntripHost = radio.defaultRadio.host;
				deviceInfo.ntripPort = radio.defaultRadio.port;
				deviceInfo.ntripMount = radio.defaultRadio.secret;
				deviceInfo.ntripBaseType = 1;
				deviceInfo.ntripAccount = radio.defaultRadio.mountpoint;
				deviceInfo.ntripPwd = radio.defaultRadio.user;
			}
			else if (radio.linkType == DataLinkType.UHF)
			{
				// If the stored frequency differs from getFrequencyOrDefault by more than 0.00001,
				// it is replaced and saved to the settings before use. A value of 463.125 against
				// a default of 464.0 is replaced, while a difference of 0.000001 is left alone.
				if(Math.abs(radio.protocolConfig.getFrequency() - radio.protocolConfig.getFrequencyOrDefault()) > 0.00001)
				{
					radio.protocolConfig.setFrequency(radio.protocolConfig.getFrequencyOrDefault());

					SettingsStore.getInstance().setDefaultFrequencyString(radio.protocolConfig.formatFrequencies());
					SettingsStore.getInstance().saveConfig();
				}
				// High power selects the long-distance task mode; any other power level selects
				// long endurance.
				deviceInfo.setTaskMode(radio.protocolConfig.getPower() == PowerLevel2.High ? TaskMode.LONG_DISTANCE : TaskMode.LONG_ENDURANCE);
				deviceInfo.setDeviceDiffMode(DeviceDiffMode.RADIO_STATION_INNER);
			}
			else if (radio.linkType == DataLinkType.ExtendSerialPort)
			{
				deviceInfo.setDeviceDiffMode(DeviceDiffMode.RADIO_STATION_OUTER);
			}
			// The protocol, frequency and channel are sent for every link type, including network
			// links.
			deviceInfo.setRadioProtocol(radio.protocolConfig.getProtocol().getCode());
			deviceInfo.setRadioFrequency(radio.protocolConfig.getFrequencyOrDefault());
			deviceInfo.setRadioBaudrate(radio.protocolConfig.getChannel());
			
			// Single mode starts automatically. Repeat mode starts manually at the base coordinate
			// from basePara with a local height of 0. Any other mode sets no start mode.
			if(basePara.mode == BaseStartMode.SINGLE)
			{
				deviceInfo.setStartMode(StartUpType.AUTO);
			}
			else if (basePara.mode == BaseStartMode.REPEAT)
			{
				deviceInfo.setStartMode(StartUpType.MANUAL);
				deviceInfo.setLocalHeight(0);
				deviceInfo.setB(basePara.baseCoord.getLatitude());
				deviceInfo.setL(basePara.baseCoord.getLongitude());
				deviceInfo.setH(basePara.baseCoord.getAltitude());
			}
            
			// Both branches send the same antenna height; only the measure mode differs.
			if(basePara.antenna.getHeightMeasureMode() == HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE)
			{
				deviceInfo.setMeasureMode(MeasureMode.TILT_HEIGHT);
				deviceInfo.setAntennaHeight(basePara.antenna.getHeight());
			}
			else
			{
				deviceInfo.setMeasureMode(MeasureMode.ALTITUDE_HEIGHT);
				deviceInfo.setAntennaHeight(basePara.antenna.getHeight());
			}
			deviceInfo.setCutAngel(basePara.interval);
			// Each start method ends with the same context and credential fields before the
			// configuration is sent.
			deviceInfo.setContext(Static.CONTEXT);
			deviceInfo.setAppkey(AppUtil.mAppKey);
			deviceInfo.setAppSecret(AppUtil.mAppSecret);
			deviceInfo.setDeviceId(AppUtil.mDeviceId);
			deviceInfo.setDeviceType(AppUtil.mDeviceType);
			QxDeviceManager.getInstance().setConnectedCommands(deviceInfo);
			// Only the reference station path queries the radio setting after sending.
			QxDeviceManager.getInstance().getSendHandler().getQxLinkRadioSetting();
		}
	}
	
	public static void queryBattery()
	{
		if(qxLocation != null)
		{
			//获取电池信息
			QxDeviceManager.getInstance().getNoCacheSendHandler().getQxDevBattery();
		}
	}

	public static void startMovingStation(AntennaHeightSettings antennaHeight, RadioSettings radio)
	{
		if(qxLocation != null)
		{
			//设置工作模式及校正参数
			DeviceInfo deviceInfo=new DeviceInfo();
			deviceInfo.setNetwork(null);
			// Stays TYPE_NULL for UHF, serial port and PPP links, so no coordinate system is sent
			// for them.
			CoordinateSystem coordType = CoordinateSystem.TYPE_NULL;
			
			deviceInfo.setDeviceWorkMode(DeviceWorkMode.MOVING_STATION);
            
			// The height comes from the global AntennaConfig, not from the antennaHeight argument.
			deviceInfo.setHeight(AntennaConfig.getInstance().getHeight());
			if (radio.linkType == DataLinkType.ExtendSource)
			{
				deviceInfo.setDeviceDiffMode(DeviceDiffMode.THIN_HAND);
				coordType = radio.networkConfig.coordSystem;
				// This path compares with the CORS constant, while the network path below compares
				// with QIANXUN; both choose QX_OSS on a match and generic NTRIP otherwise.
				if (radio.networkConfig.mode == NtripConnectType.CORS_CONNECT_MODE_QIANXUN)
				{
					deviceInfo.setNtripType(NtripType.QX_OSS.getCode());
				}
				else
				{
					deviceInfo.setNtripType(NtripType.OTHER_NTRIP.getCode());
				}
				deviceInfo.ntripName = "strong";
				deviceInfo.ntripHost = radio.networkConfig.host;
				deviceInfo.ntripPort = radio.networkConfig.port;
				deviceInfo.ntripMount = radio.networkConfig.secret;
				deviceInfo.ntripBaseType = 1;
				deviceInfo.ntripAccount = radio.networkConfig.mountpoint;
				deviceInfo.ntripPwd = radio.networkConfig.user;
			}
			else if (radio.linkType == DataLinkType.Network)
			{
				deviceInfo.setDeviceDiffMode(DeviceDiffMode.STAR_MOMENT);
				coordType = radio.defaultRadio.coordSystem;
				if (radio.defaultRadio.mode == NtripConnectType.QIANXUN)
				{
					deviceInfo.setNtripType(NtripType.QX_OSS.getCode());
				}
				else
				{
					deviceInfo.setNtripType(NtripType.OTHER_NTRIP.getCode());
				}
				deviceInfo.ntripName = "strong";
				deviceInfo.ntripHost = radio.defaultRadio.host;
				deviceInfo.ntripPort = radio.defaultRadio.port;
				deviceInfo.ntripMount = radio.defaultRadio.secret;
				deviceInfo.ntripBaseType = 1;
				deviceInfo.ntripAccount = radio.defaultRadio.mountpoint;
				deviceInfo.ntripPwd = radio.defaultRadio.user;
			}
			else if (radio.linkType == DataLinkType.UHF)
			{
				if(Math.abs(radio.protocolConfig.getFrequency() - radio.protocolConfig.getFrequencyOrDefault()) > 0.00001)
				{
					radio.protocolConfig.setFrequency(radio.protocolConfig.getFrequencyOrDefault());

					SettingsStore.getInstance().setDefaultFrequencyString(radio.protocolConfig.formatFrequencies());
					SettingsStore.getInstance().saveConfig();
				}
				deviceInfo.setDeviceDiffMode(DeviceDiffMode.RADIO_STATION_INNER);
			}
			else if (radio.linkType == DataLinkType.ExtendSerialPort)
			{
				deviceInfo.setDeviceDiffMode(DeviceDiffMode.RADIO_STATION_OUTER);
			}
			else if (radio.linkType == DataLinkType.PPP)
			{
				deviceInfo.setDeviceDiffMode(DeviceDiffMode.STAR_STAION);
			}
			
			// Only these three systems are mapped; any other value leaves the coordinate system
			// unset.
			if(coordType == CoordinateSystem.TYPE_ITRF2008)
			{
				deviceInfo.setCoordSystem(CoordSystem.ITRF2008);
			}
			else if(coordType == CoordinateSystem.TYPE_WGS84)
			{
				deviceInfo.setCoordSystem(CoordSystem.WGS84);
			}
			else if(coordType == CoordinateSystem.TYPE_CGCS2000)
			{
				deviceInfo.setCoordSystem(CoordSystem.CGCS2000);
			}
            
			deviceInfo.setRadioProtocol(radio.protocolConfig.getProtocol().getCode());
			deviceInfo.setRadioFrequency(radio.protocolConfig.getFrequencyOrDefault());
			deviceInfo.setRadioBaudrate(radio.protocolConfig.getChannel());

			// The measure mode and the height are taken from the global AntennaConfig.
			if(AntennaConfig.getInstance().getHeightMeasureMode() == HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE)
			{
				deviceInfo.setMeasureMode(MeasureMode.TILT_HEIGHT);
			}
			else
			{
				deviceInfo.setMeasureMode(MeasureMode.ALTITUDE_HEIGHT);
			}
			deviceInfo.setAntennaHeight(AntennaConfig.getInstance().getHeight());
			// The cut angle is taken from antennaHeight.precision, the only use of that argument.
			deviceInfo.setCutAngel(antennaHeight.precision);
			deviceInfo.setContext(Static.CONTEXT);
			deviceInfo.setAppkey(AppUtil.mAppKey);
			deviceInfo.setAppSecret(AppUtil.mAppSecret);
			deviceInfo.setDeviceId(AppUtil.mDeviceId);
			deviceInfo.setDeviceType(AppUtil.mDeviceType);
			QxDeviceManager.getInstance().setConnectedCommands(deviceInfo);
		}

	}
	// 设置静态参数开启静态存储
	public static void startStaticStation(RadioConfig radio)
	{
		if(qxLocation != null)
		{
			DeviceInfo deviceInfo = new DeviceInfo();
			deviceInfo.setNetwork(null);
			deviceInfo.setDeviceWorkMode(DeviceWorkMode.STATIC_STATION);
			
			// The point name, measure mode, height, collection gap and cut angle all come from the
			// RadioConfig fields as shown.
			deviceInfo.setPointName(radio.pin);
			if(radio.antenna.getMeasureMode() == HeightMeasureMode.SLANTING_FORM_MEASEURING_LINE)
			{
				deviceInfo.setMeasureMode(MeasureMode.TILT_HEIGHT);
			}
			else
			{
				deviceInfo.setMeasureMode(MeasureMode.ALTITUDE_HEIGHT);
			}
			deviceInfo.setAntennaHeight(radio.antenna.getHeight());
			
			deviceInfo.setCollectionGap(radio.timeout);
			deviceInfo.setCutAngel(radio.reconnectTimes);
			
			deviceInfo.setContext(Static.CONTEXT);
			deviceInfo.setAppkey(AppUtil.mAppKey);
			deviceInfo.setAppSecret(AppUtil.mAppSecret);
			deviceInfo.setDeviceId(AppUtil.mDeviceId);
			deviceInfo.setDeviceType(AppUtil.mDeviceType);
			QxDeviceManager.getInstance().setConnectedCommands(deviceInfo);
		}
	}
}

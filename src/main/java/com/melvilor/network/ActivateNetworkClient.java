/*
 * Reports the app's license and registration details to a server and, on request, asks it for an
 * activation limit for the connected receiver, keeping the answers in shared preferences. An
 * outside timer calls onTick, which ticks three helper clients and, every sixth call, builds a
 * pipe-delimited body and sends it with sendText. onMessage splits the pipe-delimited replies,
 * updates license and settings, and stores limitDate and limitCode in static fields and in
 * preferences keyed by station name. uploadCount and activatePending are shared by both paths, and
 * getInstance must be used so the app-specific setup runs.
 */
package com.melvilor.network;

import android.content.Context;
import android.content.SharedPreferences;

import app.device.control.NetworkEventDispatcher;
import app.device.config.BaseStationSettings;

import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.ntrip.CmccNtripSource;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.SoftwareSettings;

public class ActivateNetworkClient extends ProtocolClient
{	
	/**
	 * Ticked on every onTick; stopClient closes it, and close and restartClient stop it.
	 */
	private VersionChecker			serverClient;
	/**
	 * Only set up by getInstance for two app ids and null otherwise, which is why onTick checks it
	 * before ticking.
	 */
	private ImeiVerifier			sendQueue;
	/**
	 * Ticked on every onTick and is the source of getTransport's advert info.
	 */
	private AdvertManager			transportClient;
	
	/**
	 * Stays true until the first activation reply; while it is true, a cached limit only skips a
	 * new request when the cached code is 9.
	 */
	private boolean					firstAttempt;
	/**
	 * Set by startActivation and cleared by any activation reply or a fresh cached limit; while
	 * set, onTick resends the request each cycle.
	 */
	private boolean					activatePending;
	/**
	 * Countdown between send cycles; setting it to 0 makes the very next onTick run a cycle.
	 */
	private int						tickCounter;
	/**
	 * -1 until an upload reply or a located upload; each upload reply adds one, and a reply of
	 * type 3 takes it back so the upload repeats.
	 */
	private int						uploadCount;
	/**
	 * Copied from field 5 of each upload reply; while true, uploads keep going every cycle and the
	 * read timeout is 15 s.
	 */
	private boolean					forceRefresh;
	
	/**
	 * -1 means no valid cached limit; both statics are set here from replies and from preferences.
	 */
	public static int				limitDate = -1;
	public static int				limitCode;	
	
	private static ActivateNetworkClient instance = null;
	
	protected DelimitedRecord		parser = new DelimitedRecord();

	public ActivateNetworkClient()
	{
		serverClient = new VersionChecker();
		sendQueue = null;
		transportClient = new AdvertManager();
		
		firstAttempt = true;
		activatePending = false;
		tickCounter = 0;
		uploadCount = -1;
		forceRefresh = false;
	}

	/**
	 * Creates the instance on first call and then, by app id, either attaches the IMEI helper or
	 * loads the saved global LimitCode; other apps get neither.
	 */
	public static ActivateNetworkClient getInstance()
	{
		if (instance == null)
		{
			instance = new ActivateNetworkClient();
			
			if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CARTOCAD || AppUtils.getAppId() == AppId.APP_ID_SURVEY_GINTEC)
			{
				instance.sendQueue = new ImeiVerifier();
			}
			else if(AppUtils.getAppId().isJalreZaFamily() || AppUtils.getAppId().isSurmap() || AppUtils.getAppId().isDiMap() || AppUtils.getAppId().isSingularPadFamily() || AppUtils.getAppId() == AppId.APP_ID_SURVEY_PING_GIS)
			{
				SharedPreferences share = AppUtils.getApp().getSharedPreferences("DeviceActivateConfig", Context.MODE_PRIVATE);
				
				limitCode = share.getInt("LimitCode", 0);
			}
		}

		return instance;
	}

	@Override
	protected int getReadTimeout()
	{
		// 15 * 1000 = 15000 ms while the server asks for refresh; otherwise the base class
		// timeout.
		return (forceRefresh ? 15 * 1000 : super.getReadTimeout());
	}

	@Override
	public void onTick()
	{
		serverClient.onTick();
		transportClient.onTick();
		if (sendQueue != null)
			sendQueue.onTick();
		
		// Runs a cycle when the counter drops below zero, then resets it to 5, so from 5 the calls
		// see 4, 3, 2, 1, 0 and the sixth reaches -1.
		if (--tickCounter < 0)
		{
			tickCounter = 5;
			
			// Uploads run while the server demands refresh or while no more than zero uploads have
			// been acknowledged.
			if (forceRefresh || uploadCount <= 0)
			{
				boolean bHasLocationInfo = false;
				// Outside TPS mode a position counts only from a non-demo connection with a valid
				// fix.
				if (!AppUtils.isTpsMode())
				{
					if (!DeviceConnectionManager.getInstance().getConnectionType().isDemo() && LocationManager2.getInstance().hasFix() && LocationManager2.getInstance().getFixType() != FixType.FIX_TYPE_INVALID)
					{
						bHasLocationInfo = true;
					}
				}
				else
				{
					// These early returns also skip the activation step and super.onTick for this
					// cycle.
					if ("msm8953 for arm64".equalsIgnoreCase(DeviceModel.getDeviceModel()))
					{
						String strLicense = SoftwareLicense.getInstance().getSerialNumber();
						if (strLicense.isEmpty())
						{
							return;
						}
					}
					if (TpsCommand.getInstance().tpsData == null)
					{
						return;
					}
					
					// In TPS mode only one upload is made: once uploadCount is 0 or more, no
					// further upload is sent even with forceRefresh.
					if (uploadCount >= 0)
					{
						return;						
					}
				}
				
				// With no fix and uploadCount already 0, or forceRefresh set with no fix, nothing
				// is sent here and control falls through to the activation step.
				if (uploadCount < 0 || bHasLocationInfo)
				{
					String text = "";
					
					String strDeviceName = "";
					if (AppUtils.isTpsMode())
						strDeviceName = TpsCommand.getInstance().tpsData.model;
					else if (bHasLocationInfo)
					{
						// Moving -1 to 0 keeps uploads going, because the test above is
						// uploadCount <= 0, until a reply raises the count to 1.
						if (uploadCount < 0)
						{
							uploadCount = 0;
						}
						strDeviceName = DeviceCommandBase.getInstance().deviceInfo.stationName;

						// Latitude and longitude with 8 decimals and altitude with 4, joined by
						// colons; it stays empty when there is no fix.
						text = TextFormat.format2("%.8f:%.8f:%.4f", LocationManager2.getInstance().getLatitude(), LocationManager2.getInstance().getLongitude(), LocationManager2.getInstance().getAltitude());
					}
					
					// The field order is the record layout of the upload message; the four
					// expiries are joined by colons, and the rank prints as two hex digits before
					// the device name, e.g. rank 10 gives "0A:name".
					String strSendBody = TextFormat.format2("%d|%d|%d|%s|%s|%d|%s|%s|%s|%s|%s|%s|%d:%d:%d:%d|%s|%02X:%s|%s|", 
							SoftwareLicense.getInstance().getLicenseType(),
							AppUtils.getAppId().getModelCode(),
							AppUtils.getAppId().getTypeCode(), 
							AppUtils.getAppVersion(), 
							AppUtils.getLocale().getLanguage(),
							uploadCount,
							SoftwareLicense.getInstance().getProductName(),
							SoftwareLicense.getInstance().getDeviceImei(),
							SoftwareLicense.getAndroidId(),
							SoftwareLicense.getInstance().getSerialNumber(), 
							SoftwareLicense.getInstance().getLicenseName(),
							AppUtils.getSystemVersion(),
							SoftwareLicense.getInstance().getPrimaryExpiry(),
							SoftwareLicense.getInstance().getTrialExpiry(),
							SoftwareLicense.getInstance().getMaintenanceExpiry(),
							SoftwareLicense.getInstance().getSupportExpiry(),
							text,
							DeviceConnectionManager.getInstance().getDeviceModel().getRank(),
							strDeviceName,
							SoftwareLicense.getInstance().getHardwareId());
					
					sendText(MessageCode.CODE_APP_REG_UPLOAD, strSendBody);
					// Returning after an upload means activation and super.onTick wait for a later
					// cycle.
					return;
				}
			}
			
			// Activation requests are only made outside TPS mode.
			if (activatePending && !AppUtils.isTpsMode())
			{
				// Waits for a station name, since it forms the preference keys, and for the
				// command response queue to drain.
				if (!DeviceCommandBase.getInstance().deviceInfo.stationName.isEmpty() && CommandResponseHandler.getInstance().getQueueSize() <= 0)
				{
					String strDeviceName = DeviceCommandBase.getInstance().deviceInfo.stationName;
				
					SharedPreferences share = AppUtils.getApp().getSharedPreferences("DeviceActivateConfig", Context.MODE_PRIVATE);
					// Per-device keys are the station name plus a suffix, e.g. station "R1" gives
					// "R1DateTime", "R1LimitDate" and "R1LimitCode".
					long nSavedTime = share.getLong(TextFormat.format2("%sDateTime", strDeviceName), 0);
					// int arithmetic: the product wraps to about 5.8 days
					if (System.currentTimeMillis() - nSavedTime > 0 && System.currentTimeMillis() - nSavedTime < 1000 * 24 * 3600 * 1000)
					{
						// Inside the window the cached per-device limit is loaded into the
						// statics.
						limitDate = share.getInt(TextFormat.format2("%sLimitDate", strDeviceName), -1);
						limitCode = share.getInt(TextFormat.format2("%sLimitCode", strDeviceName), 0);						
						
						// A cached limit skips the request only if it is positive, was saved less
						// than 6 * 3600 * 1000 = 21,600,000 ms ago, and either a reply came this
						// session or the cached code is 9.
						if (limitDate > 0 && (!firstAttempt || limitCode == 9) && System.currentTimeMillis() - nSavedTime < 6 * 3600 * 1000)
						{
							activatePending = false;	
						}						
					}
					else
					{
						// Outside the window only limitDate is cleared; limitCode keeps its value.
						limitDate = -1;
					}
					
					// When the device's cached code is 0 or missing, the global LimitCode is reset
					// to 0 as well.
					if (share.getInt(TextFormat.format2("%sLimitCode", strDeviceName), 0) == 0)
					{
						limitCode = 0;
						
						SharedPreferences.Editor edit = share.edit();
						edit.putInt("LimitCode", 0);
						edit.commit();
					}
					
					if (activatePending)
					{
						// -1 means no request is sent; the app family is checked before the
						// command type, so those three families get a type whatever command type
						// is active.
						int limitType = -1;
						if (DeviceCommand2.getInstance().getType() != CommandType.TYPE_COMMAND_TX)
						{
							if(AppUtils.getAppId().isSingularPadFamily())
							{
								limitType = 8;
							}
							else if(AppUtils.getAppId().isDiMap())
							{
								limitType = 17;
							}
							else if(AppUtils.getAppId().isSurmap())
							{
								limitType = 21;
							}
							else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_QXWZ)
							{
								if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP)
								{
									limitType = 5;									
								}
							}
							else if (DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_ZX
									|| DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GEO
									|| DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GOOD_SURVEY_K6)
							{
								if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_PING_GIS)
									limitType = 12;									
							}
						}
						else
						{
							// For the TX command type every app sends a request: type 12 for this
							// app id and 5 for all others.
							if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_PING_GIS)
								limitType = 12;									
							else
								limitType = 5;
						}
						
						if (limitType >= 0)
						{
							BaseStationSettings deviceInfo = DeviceCommandBase.getInstance().deviceInfo;
						
							String strModem = deviceInfo.modemSettings.value;
						
							String strAntenna = deviceInfo.antennaName;
							String strOutputCoordinate = deviceInfo.outputSettings.text;
						
							// Sixteen fields; '|' in the remark becomes ',' so it cannot add a
							// field, and the eighth field is always empty.
							String strSendBody = TextFormat.format2("%d|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%d|%s|%s|%s|%s", 
									limitType,
									deviceInfo.receiverSerial,
									deviceInfo.stationName,
									deviceInfo.receiverType,
									strModem,
									deviceInfo.remark.replace('|', ','),
									strOutputCoordinate,
									"",
									deviceInfo.basePosition.toString(),
									deviceInfo.dataFormat,									
									strAntenna,
									AppUtils.getAppId().getTypeCode(),
									SoftwareLicense.getInstance().getProductName(),
									SoftwareLicense.getAndroidId(),
									TextFormat.format2("%.8f:%.8f:%.4f", LocationManager2.getInstance().getLatitude(), LocationManager2.getInstance().getLongitude(), LocationManager2.getInstance().getAltitude()),
									AppUtils.getAppVersion());
							// activatePending stays set, so the request is sent again every sixth
							// tick until a reply arrives.
							sendText(MessageCode.CODE_DEVICE_GET_ACTIVATE, strSendBody);
						}
					}
				}
			}
		}
		
		// Reached only when no upload was sent and no early return was taken.
		super.onTick();
	}

	@Override
	protected boolean onMessage(MessageCode messageCode, String containt)
	{
		// The base class handles its own codes first.
		if (super.onMessage(messageCode, containt))
			return true;

		// Field 0 of each reply is its result code.
		parser.split(containt, "\\|");
		ResultCode resultCode = ResultCode.fromCode(parser.getInt(0));
		// Activation replies are handled even when they fail; other replies only on success.
		if (resultCode == ResultCode.SUCCESS || messageCode == MessageCode.CODE_DEVICE_GET_ACTIVATE_BACK)
		{	
			switch (messageCode)
			{
				case CODE_APP_REG_UPLOAD_BACK:
					// The first reply moves uploadCount from -1 to 0, or from 0 to 1 if a located
					// upload went first.
					uploadCount++;

					parser.split(containt, "\\|");
					// License data and settings are applied only while the new count is at most 1;
					// later replies only update forceRefresh.
					if (uploadCount <= 1)
					{
						SoftwareLicense.getInstance().verifyLicense(parser.getInt(1), parser.getString(2), parser.getString(3), parser.getInt(6), parser.getInt(7), parser.getInt(4));
						SoftwareSettings.getInstance().setSoftwareRegisterKeyId(parser.getString(8));
						SoftwareSettings.getInstance().setCloudServerAddress(parser.getString(9));
						SoftwareSettings.getInstance().setSoftwareRegisterRemark(parser.getString(10));
						SoftwareSettings.getInstance().setDisableCadStakeout(parser.getBoolean(11));
						SoftwareSettings.getInstance().saveConfig();
						
						CmccNtripSource.reportRegistration(false);
						
						NetworkEventDispatcher.postReset();
						
						// When field 1 is 3, the counter is reset and the count lowered, e.g. 0
						// back to -1, so the next tick uploads again and the license is checked
						// again.
						if (parser.getInt(1) == 3)
						{
							tickCounter = 0;
							--uploadCount;
						}
					}
					
					// Taken from every upload reply, including those after the license was
					// applied.
					forceRefresh = parser.getBoolean(5);
					return true;
					
				case CODE_DEVICE_GET_ACTIVATE_BACK:
				{
					// Any activation reply, success or failure, ends the pending request.
					firstAttempt = false;
					activatePending = false;

					String strDeviceName = DeviceCommandBase.getInstance().deviceInfo.stationName;
				
					SharedPreferences share = AppUtils.getApp().getSharedPreferences("DeviceActivateConfig", Context.MODE_PRIVATE);
					// Fields 2 and 3 hold the limit date and code, saved with the current time so
					// onTick can reuse them within the window.
					if (resultCode == ResultCode.SUCCESS)
					{						
						limitDate = parser.getInt(2);
						limitCode = parser.getInt(3);

						SharedPreferences.Editor edit = share.edit();
						edit.putInt("LimitCode", limitCode);
						edit.putLong(TextFormat.format2("%sDateTime", strDeviceName), System.currentTimeMillis());
						edit.putInt(TextFormat.format2("%sLimitCode", strDeviceName), limitCode);
						edit.putInt(TextFormat.format2("%sLimitDate", strDeviceName), limitDate);
						edit.commit();
						
						NetworkEventDispatcher.postReset();
					}
					else
					{
						// On failure the global code is restored, the limit cleared and the saved
						// time zeroed, so the cached entry no longer counts as fresh.
						limitCode = share.getInt("LimitCode", 0);
						limitDate = -1;
						
						long nSavedTime = share.getLong(TextFormat.format2("%sDateTime", strDeviceName), 0);
						if (nSavedTime > 0)
						{
							SharedPreferences.Editor edit = share.edit();
							edit.putLong(TextFormat.format2("%sDateTime", strDeviceName), 0);
							edit.commit();
						}
					}
					return true;
				}
				
				default:
					return false;
			}
		}
		// result codes with the 0xE0 bits set carry a message text in field 1
		else if ((resultCode.getCode() & 0xE0) == 0xE0)
		{
			NetworkEventDispatcher.postSessionMessage(resultCode, parser.getString(1));
			return true;
		}
		
		// Other failures are consumed without any event.
		return true;
	}
	
	public void stopClient()
	{
		// When connected, the client is closed and the thread waits 500 ms; requestVersion(false)
		// runs in both cases.
		if (serverClient.isConnected())
		{
			serverClient.close();

			try
			{
				Thread.sleep(500);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		
		serverClient.requestVersion(false);
	}

	@Override
	public void close()
	{
		// The base connection is closed before the helpers are stopped.
		super.close();

		serverClient.stop();
		transportClient.stopAll();
	}

	public void resumeClient()
	{
		serverClient.downloadVersion();
	}
	
	public AdvertManager.AdvertInfo getTransport()
	{
		// Returns null when adverts are not allowed.
		if (!SoftwareSettings.getInstance().isAdvertAllowed())
			return null;

		return transportClient.loadAdvert();
	}

	public void startActivation()
	{
		// A zero counter makes the next onTick try the request at once.
		activatePending = true;
		tickCounter = 0;
		
		// When a station name is known, the cached per-device limit is loaded right away.
		if (!DeviceCommandBase.getInstance().deviceInfo.stationName.isEmpty())
		{
			String strDeviceName = DeviceCommandBase.getInstance().deviceInfo.stationName;

			SharedPreferences share = AppUtils.getApp().getSharedPreferences("DeviceActivateConfig", Context.MODE_PRIVATE);

			limitDate = share.getInt(TextFormat.format2("%sLimitDate", strDeviceName), -1);
			limitCode = share.getInt(TextFormat.format2("%sLimitCode", strDeviceName), 0);
		}
	}

	public boolean isActivatePending()
	{
		return activatePending;
	}
	
	public void setCallback(TransferListener listener)
	{
		serverClient.setCallback(listener);
	}
	
	public void restartClient()
	{
		serverClient.stop();
	}
}

/*
 * Static front for a GNSS receiver whose calls here are mostly empty bodies or fixed defaults
 * (false, 0, null, an empty string, TYPE_NULL). The only state is the static session and the
 * cached enabled flag. refresh recomputes the flag and isActive reports it as of the last refresh.
 * finishSession pushes NMEA output settings through setParameter before dropping the session, and
 * does so only while a session exists.
 */
package com.melvilor.device.location;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceType;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.software.settings.SoftwareSettings;

public class ReceiverControl
{
	/**
	 * Non-null while a session is open; hasSession tests exactly this.
	 */
	private static ReceiverSession session;
	/**
	 * Written only by refresh; isActive reads it without recomputing.
	 */
	private static boolean enabled;

	public static void initialize(Application application)
	{
	}

	public static void bindActivity(Activity activity)
	{
	}

	/**
	 * Drops the session without sending any receiver settings, unlike finishSession.
	 */
	public static void clearSession()
	{
		if (session != null)
		{
			session = null;
		}
	}

	public static void finishSession()
	{
		if (session != null)
		{
			// The GGA frequency is divided by 1000 before formatting, e.g. 200 becomes 0.2; at
			// 1000 or more no settings are sent.
			if (SoftwareSettings.getInstance().getGgaFrequency() < 1000)
			{
				String sGgaFrequency = TextFormat.formatDefault((double)SoftwareSettings.getInstance().getGgaFrequency() / 1000.0);
				setParameter("GNSS.PSIC.SICPST", "OFF");
				setParameter("GNSS.NMEA.GGA", sGgaFrequency);
				setParameter("GNSS.NMEA.GST", "1");
				setParameter("GNSS.NMEA.GSA", "1");
				setParameter("GNSS.NMEA.ZDA", "1");
			}
			session = null;
		}
	}

	public static boolean isSupportedType(int nType)
	{
		return false;
	}

	public static DeviceType getCommandType()
	{
		return DeviceType.TYPE_NULL;
	}

	public static DeviceType4 getStatusType()
	{
		return DeviceType4.TYPE_NULL;
	}

	public static boolean isConnected()
	{
		return false;
	}

	public static boolean isBusy()
	{
		return false;
	}

	public static boolean hasSession()
	{
		return session != null;
	}

	/**
	 * Takes the SDK's current state: active while a session is open on a connected receiver (it then
	 * supplies the positions itself).
	 */
	public static void refresh()
	{
		// As isConnected returns false, this sets false.
		enabled = hasSession() && isConnected();
	}

	public static boolean isActive()
	{
		return enabled;
	}

	public static void openLog()
	{
	}

	public static void closeLog()
	{
	}

	public static Intent createConfigIntent(Activity activity)
	{
		return null;
	}

	public static Intent createResultIntent(Activity activity)
	{
		return null;
	}

	public static int getSatelliteCount()
	{
		return 0;
	}

	public static void setRenderSurface(Surface surface)
	{
	}

	public static void setSurfaceHolder(SurfaceHolder holder)
	{
	}

	public static void startRecording()
	{
	}

	public static void open()
	{
	}

	public static void close()
	{
	}

	public static void enablePreview(boolean enable)
	{
	}

	public static void stopRecording()
	{
	}

	public static String getVersionText()
	{
		return "";
	}

	public static double[] transformCoordinates(double dEasting, double dNorthing, double dUndulation)
	{
		return null;
	}

	public static double[] getCurrentPosition()
	{
		return null;
	}

	public static void resetReceiver()
	{
	}

	public static void sendMessage(String string)
	{
	}

	public static void setParameter(String sID, String sValue)
	{
	}

	public static void queryParameter(String sID)
	{
	}

	public static void logMessage(String string)
	{
	}

	public static void setDebugMode(boolean bDebug)
	{
	}

	public static boolean parseFrame(int nType, byte[] byFrame)
	{
		return false;
	}
}

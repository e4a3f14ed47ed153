/*
 * Static helpers for device state: a process-wide track id, last known locations from the network
 * and GPS providers, checks on those providers, an MD5 hex digest, requests to switch on GPS,
 * Wi-Fi and mobile data, and range-checked random draws. The location getters check the provider
 * first, so a disabled provider yields null rather than a stale fix. The network switcher logs its
 * failures through WzUtils.getExceptionMsg.
 */
package com.qx.wz.common;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public class CommonUtils {

	private static String TAG = "CommonUtils";
	/**
	 * Zero until the first generateTrackId call; once set, the same value is returned for the rest
	 * of the process.
	 */
	private static long TRACKID;

	public static long generateTrackId() {

		// Builds the id by joining decimal strings: a draw in 0..99, the millisecond clock, then
		// another draw in 0..99. For example, 42, a 13-digit time and 7 give a 16-digit number.
		// The result has at most 2 + 13 + 2 = 17 digits, so parseLong cannot overflow a long.
		if (TRACKID <= 0) {
			long time = System.currentTimeMillis();
			Random random = new Random();
			String id = random.nextInt(100) + "";
			TRACKID = Long.parseLong(id + time + random.nextInt(100));
		}

		return TRACKID;
	}

	public static final Location getAGPSLastLocation(Context context) {

		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		// Returns null when the network provider is off or there is no location service. Otherwise
		// it returns whatever fix that provider last cached, which may itself be null.
		if (isAGPSEnabled(context) && locationManager != null) {
			return locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}

		return null;
	}

	public static final Location getGPSLastLocation(Context context) {

		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		// Same rule as the network getter, applied to the GPS provider.
		if (isGpsEnabled(context) && locationManager != null) {
			return locationManager
					.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}

		return null;
	}

	/** GSM定位方式为网络定位 */
	public static final boolean isAGPSEnabled(Context context) {

		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		return locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/** GPS定位方式为单gps定位 */
	public static final boolean isGpsEnabled(Context context) {

		LocationManager locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);

		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/** md5加密 */
	public static String md5(String string) {
		byte[] hash;
		try {
			// getBytes uses the platform default charset, so non-ASCII input is hashed in that
			// encoding.
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes());
		} catch (NoSuchAlgorithmException e) {
			throw new Error("No MD5 support in this VM.");
		}
		StringBuilder hex = new StringBuilder();
		for (int i = 0; i < hash.length; i++) {
			// toHexString sign-extends a negative byte, so (byte)0xAB gives "ffffffab" and only
			// the last two characters are kept. Values below 16 give one digit and get a leading
			// '0'. The result is therefore always 32 lowercase hex characters.
			String ii = Integer.toHexString(hash[i]);
			if (ii.length() == 1)
				hex.append('0').append(ii.charAt(ii.length() - 1));
			else
				hex.append(ii.substring(ii.length() - 2));
		}
		return hex.toString();
	}

	public static final void openGPS(Context mContext) {
		Intent intent = new Intent();
		// Sends a broadcast to the Settings app's widget provider with a fixed data URI. A
		// cancelled PendingIntent is only printed, so the caller gets no signal that the request
		// failed.
		intent.setClassName("com.android.settings",
				"com.android.settings.widget.SettingsAppWidgetProvider");
		intent.addCategory("android.intent.category.ALTERNATIVE");
		intent.setData(Uri.parse("custom:3"));
		try {
			PendingIntent.getBroadcast(mContext, 0, intent, 0).send();
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}

	/* 打开Wifi */
	public static void setNetworkEnable(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Wi-Fi is switched on first, inside the same try, so an exception there also skips the
		// mobile data step.
		try {
			if (wifiManager != null && !wifiManager.isWifiEnabled()) {
				wifiManager.setWifiEnabled(true);
			}
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// setMobileDataEnabled is not public API, so it is looked up by reflection and forced
			// accessible. Lookup or invocation failures are logged as warnings, anything else as
			// an error, and nothing is rethrown.
			Method setMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
			setMobileDataEnabledMethod.setAccessible(true);
			setMobileDataEnabledMethod.invoke(connectivityManager, true);

		} catch (NoSuchMethodException e) {
			Log.w(TAG, WzUtils.getExceptionMsg(e));
		} catch (InvocationTargetException e) {
			Log.w(TAG, WzUtils.getExceptionMsg(e));
		} catch (IllegalAccessException e) {
			Log.w(TAG, WzUtils.getExceptionMsg(e));
		} catch (Exception e) {
			Log.e(TAG, WzUtils.getExceptionMsg(e));
		}

	}

	/**
	 * Only validates the bounds before consuming one draw; no value reaches the caller.
	 */
	public static void showRandomInteger(int aStart, int aEnd, Random aRandom){
		if (aStart > aEnd) {
			throw new IllegalArgumentException("Start cannot exceed End.");
		}
		// advances the generator; the drawn value is not used
		aRandom.nextDouble();
	}

	public static double showRandomNumber(double aStart, double aEnd, Random aRandom){
		if (aStart > aEnd) {
			throw new IllegalArgumentException("Start cannot exceed End.");
		}
		// Returns a value uniform in [aStart, aEnd). For example, 2, 5 and a draw of 0.5 give 2 +
		// 3 × 0.5 = 3.5. Equal bounds always return aStart.
		return aStart + (aEnd - aStart) * aRandom.nextDouble();
	}
}

package com.melvilor.software;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.melvilor.base.AppUtils;
import com.melvilor.splash.MenuType;

import java.util.Calendar;
import java.util.zip.CRC32;

/**
 * The software licence of this device: who the device is (product name, serial, Android ID), what the
 * registration server granted (licence type, expiry dates yyyymmdd, feature flags) and whether a menu may
 * be used now (getMenuFlags / getOverTimeCode give the over-time bits the licence dialog decodes:
 * 1 GNSS licence, 2 trial/international, 4 TPS, 8 other).
 * <p>A licence record is taken only when its key verifies against the vendor's signature for this device.
 * This build holds no verification key, so every key is refused and the device stays unregistered: every
 * licensed menu reports over-time and leads to the licence screen.
 */
public class SoftwareLicense
{
	/** Identity of the device, given by the main screen once its device service is bound. */
	public interface IdentityProvider
	{
		String getImei();

		String getSerialNumber();
	}

	/** A date of this value or less is "never licensed". */
	private static final int DATE_NEVER = 20000001;

	private static final String PREFERENCES_NAME = "SoftwareLicense";

	private static SoftwareLicense instance = null;

	private IdentityProvider provider = null;

	private int licenseType = 0;
	private String licenseKey = "";
	private String licenseCode = "";
	private String licenseName = "";
	private int primaryExpiry = 0;
	private int trialExpiry = 0;
	private int maintenanceExpiry = 0;
	private int supportExpiry = 0;
	private int featureFlags = 0;
	private int optionFlags = 0;
	private int applyBaseDate = 0;
	private int activateTime = 0;
	private int checkTime = 0;
	private int updateTime = 0;

	/** Today as yyyymmdd: from the receiver's clock when it reported one, else the system clock. */
	private int currentDate = 0;
	private int serverDate = 0;

	public static SoftwareLicense getInstance()
	{
		if (instance == null)
		{
			instance = new SoftwareLicense();
			instance.load();
		}
		return instance;
	}

	public static String getAndroidId()
	{
		Context context = AppUtils.context;
		if (context == null)
			return "";
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public void setProvider(IdentityProvider provider)
	{
		this.provider = provider;
	}

	public String getDeviceImei()
	{
		if (provider == null)
			return "";
		String imei = provider.getImei();
		return imei == null ? "" : imei;
	}

	public String getSerialNumber()
	{
		if (provider == null)
			return "";
		String sn = provider.getSerialNumber();
		return sn == null ? "" : sn;
	}

	/** The device name the registration server knows this device by: its serial, else its Android ID. */
	public String getProductName()
	{
		String sn = getSerialNumber();
		if (!sn.isEmpty())
			return sn;
		return getAndroidId();
	}

	public String getDeviceId()
	{
		return getProductName();
	}

	public String getConfigKey()
	{
		return getProductName();
	}

	public String getHardwareId()
	{
		return Build.HARDWARE == null ? "" : Build.HARDWARE;
	}

	public int getLicenseType()
	{
		return licenseType;
	}

	public String getLicenseName()
	{
		return licenseName;
	}

	public String getLicenseKey()
	{
		return licenseKey;
	}

	public String getLicenseCode()
	{
		return licenseCode;
	}

	public int getPrimaryExpiry()
	{
		return primaryExpiry;
	}

	public int getGnssLicenseDate()
	{
		return primaryExpiry;
	}

	public int getTrialExpiry()
	{
		return trialExpiry;
	}

	public int getInternationalLicenseDate()
	{
		return trialExpiry;
	}

	public int getMaintenanceExpiry()
	{
		return maintenanceExpiry;
	}

	public int getSupportExpiry()
	{
		return supportExpiry;
	}

	public int getExpireTime()
	{
		return primaryExpiry;
	}

	/** Dates by number, in the order the server sends them: 1 primary, 2 trial, 3 maintenance, 4 support. */
	public int getDateField(int index)
	{
		switch (index)
		{
			case 1:
				return primaryExpiry;
			case 2:
				return trialExpiry;
			case 3:
				return maintenanceExpiry;
			case 4:
				return supportExpiry;
			default:
				return 0;
		}
	}

	public int getLicenseFeatureFlags()
	{
		return featureFlags;
	}

	public int getOptionFlags()
	{
		return optionFlags;
	}

	public int getApplyBaseDate()
	{
		return applyBaseDate;
	}

	public int getActivateTime()
	{
		return activateTime;
	}

	public int getCheckTime()
	{
		return checkTime;
	}

	public int getUpdateTime()
	{
		return updateTime;
	}

	public int getServerDate()
	{
		return serverDate;
	}

	public void setCurrentDate(int year, int month, int day)
	{
		currentDate = year * 10000 + month * 100 + day;
	}

	public int getCurrentDate()
	{
		if (currentDate > DATE_NEVER)
			return currentDate;
		Calendar calendar = Calendar.getInstance();
		return calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
	}

	public boolean isActivated()
	{
		return licenseType > 0 && primaryExpiry >= getCurrentDate();
	}

	/**
	 * The over-time bits for a menu: 1 when the GNSS licence is missing or expired; 4 as well, for the
	 * total-station menus, when the TPS licence is. 0 means the menu may be used.
	 */
	public int getOverTimeCode(MenuType menuType)
	{
		int today = getCurrentDate();
		int flags = 0;
		if (primaryExpiry < today)
			flags |= 1;
		if (menuType != null && menuType.name().contains("TPS") && maintenanceExpiry < today)
			flags |= 4;
		return flags;
	}

	public int getMenuFlags(MenuType menuType)
	{
		return getOverTimeCode(menuType);
	}

	/** Rough bounds of mainland China, Hainan and Taiwan. */
	public boolean isInChinaRegion(double latitude, double longitude)
	{
		return latitude >= 18.0 && latitude <= 53.6 && longitude >= 73.5 && longitude <= 135.1;
	}

	/**
	 * The licence the registration server granted: taken only when the key verifies for this device.
	 */
	public boolean verifyLicense(int type, String key, String code, int primary, int trial, int maintenance)
	{
		if (!isKeyValid(key, code))
			return false;

		licenseType = type;
		licenseKey = key;
		licenseCode = code;
		primaryExpiry = primary;
		trialExpiry = trial;
		maintenanceExpiry = maintenance;
		activateTime = getCurrentDate();
		checkTime = activateTime;
		save();
		return true;
	}

	/** A registration key the server sent for this device (register, apply, transfer). */
	public boolean getKeyValue(String key, int type, int expiry)
	{
		return verifyLicense(type, key, licenseCode, expiry, trialExpiry, maintenanceExpiry);
	}

	/**
	 * A key is the vendor's signature of this device's product name. The key that checks it is not part of
	 * this build, so no key verifies.
	 */
	private boolean isKeyValid(String key, String code)
	{
		return false;
	}

	/** True when the stored licence record is whole: none stored, or its checksum matches its fields. */
	public boolean verifyChecksum()
	{
		SharedPreferences preferences = getPreferences();
		if (preferences == null || !preferences.contains("checksum"))
			return true;
		return preferences.getLong("checksum", -1) == checksum(preferences.getInt("type", 0), preferences.getString("key", ""),
				preferences.getInt("primary", 0), preferences.getInt("trial", 0), preferences.getInt("maintenance", 0));
	}

	private SharedPreferences getPreferences()
	{
		Context context = AppUtils.context;
		return context == null ? null : context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	private long checksum(int type, String key, int primary, int trial, int maintenance)
	{
		CRC32 crc = new CRC32();
		crc.update((getProductName() + "|" + type + "|" + key + "|" + primary + "|" + trial + "|" + maintenance).getBytes());
		return crc.getValue();
	}

	private void load()
	{
		SharedPreferences preferences = getPreferences();
		if (preferences == null || !preferences.contains("checksum"))
			return;
		// A record whose checksum does not match is not taken.
		if (!verifyChecksum())
			return;
		String key = preferences.getString("key", "");
		String code = preferences.getString("code", "");
		if (!isKeyValid(key, code))
			return;
		licenseType = preferences.getInt("type", 0);
		licenseKey = key;
		licenseCode = code;
		primaryExpiry = preferences.getInt("primary", 0);
		trialExpiry = preferences.getInt("trial", 0);
		maintenanceExpiry = preferences.getInt("maintenance", 0);
		activateTime = preferences.getInt("activate", 0);
		checkTime = preferences.getInt("check", 0);
	}

	private void save()
	{
		SharedPreferences preferences = getPreferences();
		if (preferences == null)
			return;
		preferences.edit()
				.putInt("type", licenseType)
				.putString("key", licenseKey)
				.putString("code", licenseCode)
				.putInt("primary", primaryExpiry)
				.putInt("trial", trialExpiry)
				.putInt("maintenance", maintenanceExpiry)
				.putInt("activate", activateTime)
				.putInt("check", checkTime)
				.putLong("checksum", checksum(licenseType, licenseKey, primaryExpiry, trialExpiry, maintenanceExpiry))
				.apply();
	}
}

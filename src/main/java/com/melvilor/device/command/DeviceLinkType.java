/*
 * Enumerates the ways the app can reach a device and gives each one an integer code that fromCode
 * turns back into a constant. The constructors assign the codes. A constant with an explicit code
 * takes that code and moves the counter in CodeCounter past it, and each other constant takes the
 * counter's next value, so ordinal and code agree only up to WEB_SOCKET (12). The other methods
 * sort the constants into overlapping groups (Bluetooth, serial, local GNSS, internal pad, Wi-Fi,
 * demo, remote) with switch statements. getDisplayName turns each constant into a localized label,
 * and one of those labels depends on the configured device model.
 */
package com.melvilor.device.command;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.software.settings.DeviceConnectConfig;

public enum DeviceLinkType {
	/**
	 * Explicit codes must keep rising down the list. A code at or below the running counter would
	 * give two constants the same code, and fromCode would then return only the first of them.
	 */
	BLUETOOTH             (0),
	WIFI_TCP,
	NETWORK_TCP,
	NETWORK_UDP,
	COM,
	LOCAL,
	DEMO,
	TCP_SERVER,
	USB,
	NETWORK_NTRIP_CLINT,
	NETWORK_NTRIP_SERVER,
	NETWORK_UDT,
	WEB_SOCKET,
	/**
	 * The code jumps from 12 to 14, so no constant has code 13. From here on the ordinal trails
	 * the code, which is why fromCode needs its linear scan.
	 */
	BLUETOOTH_SERVER      (14),
	BLUETOOTH_CUSTOM      (15),
	COM_UBLOX_8P          (16),
	COM_T8PRO,
	BLUETOOTH_BLE,
	BLUETOOTH_BLE_GIM,
	BLUETOOTH_COM,
	BLUETOOTH_ALLY_NAV_BLE,
	BLUETOOTH_ICEGPS_BLE,
	BLUETOOTH_BLE_CUSTOM,
	BLUETOOTH_LAICA,
	LOCAL_T8PRO,
	BLUETOOTH_ALPHA_BLE,
	BLUETOOTH_BLE_GDM,
	BLUETOOTH_BLE_ALPHA,
	COM_FOIF_TSPAD,
	COM_TF6762,
	LOCAL_SOUTH,
	
	WIFI_GEOMAX,
	BLUETOOTH_BLE_FMI,
	
	COM_LOVD,
	
	WIFI_ZX,
	COM_T1,
	WIFI_ALPHA,
	
	COM_ALPHA_TSPAD,
	WIFI_ZKZT,
	
	UDP_T8PRO,
	WIFI_HI_TARGET,
	
	BLUETOOTH_BLE_JMS,
	
	COM_YAO_YOU,
	
	WIFI_GEO,
	
	BLUETOOTH_BLE_PIGO,
	BLUETOOTH_HI_TARGET,
	
	LOCAL_RENTALIX_TSPAD,
	LOCAL_RENTALIX_TSAUTO,
	
	LOCAL_SOUTH_TSPAD,
	BLUETOOTH_SOUTH_TSPAD,
	BLUETOOTH_RENTALIX_TSPAD,
	
	LOCAL_RENTALIX_ALPHA_R1,
	
	LOCAL_UNIONE,
	
	COM_TX_TSPAD,
	BLUETOOTH_ZHD,
	
	BLUETOOTH_BLE_SOKKIA,
	WIFI_TERSUS,
	ROM_BRIDGE_SHARE,
	
	LOCAL_RENTALIX_SINGULAR_PAD,
	
	LOCAL_RENTALIX_SOUTH_X1,
	LOCAL_RENTALIX_SOUTH_X2,
	
	LOCAL_SOUTH_TSAUTO,
	BLUETOOTH_SOUTH_TSAUTO,
	
	BLUETOOTH_BLE_SOKKIA_NEW,
	
	BLUETOOTH_BLE_RADAR,
	
	WIFI_ZV,
	WIFI_TX,
	BLUETOOTH_BLE_ZV,
	
	GREEN_VALLEY_SDK,
	ZEROMQ_GREEN_VALLEY,
	WIFI_QUECTEL,
	
	COM_YAO_YOU_2,
	
	WIFI_LX_SLAM,

	
	BLUETOOTH_BLE_YZBD,
	/**
	 * BLUETOOTH_BLE_YZBD above gets 74 from the counter, so codes 75 to 109 belong to no constant.
	 */
	BLUETOOTH_XT_SERVER  (110),
	BLUETOOTH_WLT_SERVER (111),
	BLUETOOTH_WLT        (112),

	BLUETOOTH_INSECURE,
	
	BLUETOOTH_HITARGET_SDK (121),
	BLUETOOTH_QXWZ_SDK,
	WIFI_QXWZ_SDK,
	WIFI_HITARGET_SDK,
	BLUETOOTH_SOUTH_SDK,
	WIFI_SOUTH_SDK,

	DEBUG                 (127),
	
	DEMO_SOUTH            (128),
	DEMO_ZX, 
	DEMO_UNKNOWN,
	DEMO_HEADING,
	
	DEMO_QXWZ_SDK,
	
	REMOTE_SHARED         (139),

	REMOTE_BLUETOOTH,
	REMOTE_BLUETOOTH_SOUTH,
	REMOTE_BLUETOOTH_SHARED,
	REMOTE_BLUETOOTH_WLT_SHARED,

	/**
	 * OFFLINE is 160, and UNKNOWN counts on to 161. So fromCode(161) also yields UNKNOWN, the same
	 * result as an unmatched code.
	 */
	OFFLINE								  (160),
	UNKNOWN;
	
	// Constants without an explicit code continue counting from the previous code.
	private static class CodeCounter {
		/**
		 * This field sits in a nested class because an enum constructor may not read the enum's
		 * own non-constant static fields. It is initialized when the first constructor touches
		 * CodeCounter, before any constant exists, and it is written only while the constants are
		 * built in declaration order.
		 */
		private static int nextCode = 0;
	}

	private final int code;
	
	
	/**
	 * Takes the running counter and advances it. For example, WIFI_TCP follows BLUETOOTH(0) and
	 * gets 1, and COM_T8PRO follows COM_UBLOX_8P(16) and gets 17.
	 */
	private DeviceLinkType() {
		this.code = CodeCounter.nextCode;
		CodeCounter.nextCode++;
	}
	
	private DeviceLinkType(int code) {
		this.code = code;
		CodeCounter.nextCode = code + 1;
	}
	
	public int getCode() {
		return code;
	}
	
	/**
	 * First tries the code as an array index, which succeeds only for codes 0 to 12. Otherwise it
	 * scans every constant: for 14, index 14 holds BLUETOOTH_CUSTOM (code 15), the check fails,
	 * and the scan finds BLUETOOTH_SERVER. A negative, unassigned or too-large code yields
	 * UNKNOWN, never null.
	 */
	public static DeviceLinkType fromCode(int code) {
		DeviceLinkType[] values = DeviceLinkType.class.getEnumConstants();
		if (code < values.length && code >= 0) {
			if (values[code].getCode() == code) {
				return values[code];
			}
		}
		for (DeviceLinkType value : values) {
			if (value.getCode() == code) {
				return value;
			}
		}
		return UNKNOWN;
	}

	/**
	 * Several constants share each label, and the label groups differ from the is* tests. For
	 * example, WIFI_TCP shows the TCP label while isWifi is true, and WIFI_GEOMAX shows the Wi-Fi
	 * label while isWifi is false. Constants absent from the switch, such as WEB_SOCKET,
	 * BLUETOOTH_SERVER and UNKNOWN, return their constant name.
	 */
	public String getDisplayName() {
		switch (this) {
		case BLUETOOTH:
		case BLUETOOTH_HI_TARGET:
		case BLUETOOTH_ZHD:
		case BLUETOOTH_CUSTOM:
		case BLUETOOTH_COM:
		case BLUETOOTH_INSECURE:
		case BLUETOOTH_LAICA:
		case BLUETOOTH_BLE:
		case BLUETOOTH_BLE_ALPHA:
		case BLUETOOTH_BLE_GIM:
		case BLUETOOTH_BLE_GDM:
		case BLUETOOTH_ALLY_NAV_BLE:
		case BLUETOOTH_QXWZ_SDK:
		case BLUETOOTH_HITARGET_SDK:
		case BLUETOOTH_SOUTH_SDK:
		case BLUETOOTH_BLE_PIGO:
		case BLUETOOTH_SOUTH_TSPAD:
		case BLUETOOTH_SOUTH_TSAUTO:
		case BLUETOOTH_RENTALIX_TSPAD:
		case BLUETOOTH_BLE_FMI:
		case BLUETOOTH_BLE_RADAR:
		case BLUETOOTH_BLE_ZV:
		case BLUETOOTH_BLE_YZBD:
			return AppUtils.getStringRes(R.string.string_device_linker_type_bluetooth);
		case REMOTE_BLUETOOTH:
        case REMOTE_BLUETOOTH_SHARED:
        case REMOTE_BLUETOOTH_SOUTH:
            // Remote Bluetooth links show the Bluetooth label followed by the remote prism label
            // in brackets.
            return TextFormat.format2("%s[%s]", AppUtils.getStringRes(R.string.string_device_linker_type_bluetooth), AppUtils.getStringRes(R.string.string_tps_remote_prism));
        case BLUETOOTH_ICEGPS_BLE:
        case BLUETOOTH_BLE_JMS:
		case BLUETOOTH_BLE_CUSTOM:
		case BLUETOOTH_ALPHA_BLE:
		case BLUETOOTH_BLE_SOKKIA:
			// The appended "(BLE)" text is fixed English and is not translated.
			return AppUtils.getStringRes(R.string.string_device_linker_type_bluetooth) + "(BLE)";
		case BLUETOOTH_BLE_SOKKIA_NEW:
			return AppUtils.getStringRes(R.string.string_device_linker_type_bluetooth) + "(New BLE)";
		case BLUETOOTH_WLT:
			return AppUtils.getStringRes(R.string.string_device_linker_type_long_bluetooth);
        case REMOTE_BLUETOOTH_WLT_SHARED:
            return TextFormat.format2("%s[%s]", AppUtils.getStringRes(R.string.string_device_linker_type_long_bluetooth), AppUtils.getStringRes(R.string.string_tps_remote_prism));
		case WIFI_TCP:
		case NETWORK_TCP:
			return AppUtils.getStringRes(R.string.string_device_linker_type_tcp);
		case WIFI_GEO:
		case WIFI_ZX:
		case WIFI_TX:
		case WIFI_TERSUS:
		case WIFI_QUECTEL:
		case WIFI_HI_TARGET:
		case WIFI_ZKZT:
		case WIFI_ALPHA:
		case WIFI_ZV:
		case WIFI_QXWZ_SDK:
		case WIFI_SOUTH_SDK:
		case WIFI_HITARGET_SDK:
		case WIFI_GEOMAX:
		case ZEROMQ_GREEN_VALLEY:
		case GREEN_VALLEY_SDK:
		case ROM_BRIDGE_SHARE:
		case WIFI_LX_SLAM:
			return AppUtils.getStringRes(R.string.string_device_linker_type_wifi);
		case COM:
		case COM_UBLOX_8P:
			return AppUtils.getStringRes(R.string.string_device_linker_type_serial_port);
		case COM_TF6762:
			return "TF6762";
		case COM_T1:
			return "T1";
		case COM_FOIF_TSPAD:
		case COM_ALPHA_TSPAD:
		case COM_TX_TSPAD:
		case LOCAL_RENTALIX_TSPAD:
		case LOCAL_RENTALIX_TSAUTO:
		case LOCAL_RENTALIX_SINGULAR_PAD:
		case LOCAL_RENTALIX_SOUTH_X1:
		case LOCAL_RENTALIX_SOUTH_X2:
		case LOCAL_RENTALIX_ALPHA_R1:
		case LOCAL_SOUTH_TSPAD:
		case LOCAL_SOUTH_TSAUTO:
			return AppUtils.getStringRes(R.string.string_device_linker_internal);
		case COM_T8PRO:
		case COM_LOVD:
		case COM_YAO_YOU:
		case COM_YAO_YOU_2:
		case LOCAL_SOUTH:
		case LOCAL_UNIONE:
		case LOCAL_T8PRO:
		case LOCAL:
			return AppUtils.getStringRes(R.string.string_device_linker_internal_gps);
		case DEMO:
		case DEMO_ZX:
		case DEMO_UNKNOWN:
		case DEMO_HEADING:
		case DEMO_SOUTH:
		case DEMO_QXWZ_SDK:
			return AppUtils.getStringRes(R.string.string_device_linker_type_demo);
		case DEBUG:
			return AppUtils.getStringRes(R.string.string_device_linker_type_debug);
		case TCP_SERVER:
			return AppUtils.getStringRes(R.string.string_tcp_server);
		case UDP_T8PRO:
			// The result depends on the configured model: the UDP label if the model's channels
			// include LOCAL_T8PRO, otherwise the internal GPS label. The configuration is read on
			// every call, so the label follows model changes.
			return DeviceConnectConfig.getInstance().getModelType().getChannels().contains(LOCAL_T8PRO) ?
					AppUtils.getStringRes(R.string.string_device_linker_type_udp) :
					AppUtils.getStringRes(R.string.string_device_linker_internal_gps);
		case NETWORK_UDP:
			return AppUtils.getStringRes(R.string.string_device_linker_type_udp);
		case NETWORK_UDT:
			return AppUtils.getStringRes(R.string.string_device_linker_type_udt);
		case USB:
			return AppUtils.getStringRes(R.string.string_device_linker_type_usb);
		case REMOTE_SHARED:
			return AppUtils.getStringRes(R.string.string_device_linker_type_remote);
		case NETWORK_NTRIP_SERVER:
			return AppUtils.getStringRes(R.string.string_device_linker_type_ntrip_server);
		case NETWORK_NTRIP_CLINT:
			return AppUtils.getStringRes(R.string.string_device_linker_type_remote_debug);
		case OFFLINE:
			return AppUtils.getStringRes(R.string.string_device_linker_type_offline);
		}
		
		return toString();
	}
	
	/**
	 * BLUETOOTH_WLT and the remote Bluetooth links count here. The three *_SERVER Bluetooth
	 * constants return false.
	 */
	public boolean isBluetooth() {
		switch (this) {
		case BLUETOOTH:
		case BLUETOOTH_HI_TARGET:
		case BLUETOOTH_ZHD:
		case BLUETOOTH_CUSTOM:
		case BLUETOOTH_COM:
        case REMOTE_BLUETOOTH:
		case BLUETOOTH_INSECURE:
		case BLUETOOTH_LAICA:
		case BLUETOOTH_BLE:
		case BLUETOOTH_BLE_ALPHA:
		case BLUETOOTH_BLE_GIM:
		case BLUETOOTH_BLE_GDM:
		case BLUETOOTH_ALLY_NAV_BLE:
		case BLUETOOTH_ICEGPS_BLE:
		case BLUETOOTH_BLE_JMS:
		case BLUETOOTH_QXWZ_SDK:
		case BLUETOOTH_HITARGET_SDK:
		case BLUETOOTH_SOUTH_SDK:
		case BLUETOOTH_BLE_CUSTOM:
		case BLUETOOTH_ALPHA_BLE:
		case BLUETOOTH_BLE_PIGO:
		case BLUETOOTH_SOUTH_TSPAD:
		case BLUETOOTH_SOUTH_TSAUTO:
		case BLUETOOTH_RENTALIX_TSPAD:
		case BLUETOOTH_BLE_FMI:
		case BLUETOOTH_BLE_SOKKIA:
		case BLUETOOTH_BLE_SOKKIA_NEW:
		case BLUETOOTH_BLE_RADAR:
		case BLUETOOTH_BLE_ZV:
		case BLUETOOTH_BLE_YZBD:
		case BLUETOOTH_WLT:
		case REMOTE_BLUETOOTH_SHARED:
        case REMOTE_BLUETOOTH_SOUTH:
        case REMOTE_BLUETOOTH_WLT_SHARED:
			return true;
		}
		
		return false;
	}
	
	/**
	 * A six-member subset of isBluetooth.
	 */
	public boolean isBluetoothPrimary() {
		switch (this) {
		case BLUETOOTH:
		case BLUETOOTH_HI_TARGET:
		case BLUETOOTH_ZHD:
		case BLUETOOTH_CUSTOM:
		case BLUETOOTH_COM:
        case REMOTE_BLUETOOTH:
			return true;
		}
		
		return false;
	}
	
	/**
	 * COM_T8PRO, COM_LOVD and the two YAO_YOU types count as serial here even though their label
	 * is internal GPS. The COM_*_TSPAD types belong to isInternalPad instead.
	 */
	public boolean isComPort() {
		switch (this) {
		case COM:
		case COM_UBLOX_8P:
		case COM_T8PRO:
		case COM_LOVD:
		case COM_TF6762:
		case COM_T1:
		case COM_YAO_YOU:
		case COM_YAO_YOU_2:
			return true;
		}
		
		return false;
	}
	
	/**
	 * UDP_T8PRO counts as local here, but the LOCAL_RENTALIX_* and LOCAL_SOUTH_TS* pad types do
	 * not. isInternalGps returns the same result.
	 */
	public boolean isLocal() {
		switch (this) {
		case LOCAL:
		case LOCAL_T8PRO:
		case LOCAL_UNIONE:
		case LOCAL_SOUTH:
		case UDP_T8PRO:
			return true;
		}
		
		return false;
	}
	
	/**
	 * Matches exactly the eleven constants that getDisplayName labels as internal, so a new pad
	 * type needs both switches edited. supportsAssist also follows this set.
	 */
	public boolean isInternalPad() {
		switch (this) {
		case COM_FOIF_TSPAD:
		case COM_ALPHA_TSPAD:
		case COM_TX_TSPAD:
		case LOCAL_RENTALIX_TSPAD:
		case LOCAL_RENTALIX_TSAUTO:
		case LOCAL_RENTALIX_SINGULAR_PAD:
		case LOCAL_RENTALIX_SOUTH_X1:
		case LOCAL_RENTALIX_SOUTH_X2:
		case LOCAL_RENTALIX_ALPHA_R1:
		case LOCAL_SOUTH_TSPAD:
		case LOCAL_SOUTH_TSAUTO:
			return true;
		}
		
		return false;
	}

	/**
	 * A total station on one of these links runs on a pad controller that can take a second,
	 * assist device (a GNSS receiver), so the TPS menu offers the assist communication entry.
	 */
	public boolean supportsAssist() {
		return isInternalPad();
	}

	/**
	 * The TPS menu's coordinate items (text/control point survey, coordinate conversion,
	 * calibration): every total-station link carries angles and distances, from which the station
	 * setup gives coordinates.
	 */
	public boolean hasCoordinateSurvey() {
		return true;
	}
	
	public boolean isWifi() {
		switch (this) {
		case WIFI_TCP:
		case WIFI_GEO:
		case WIFI_ZX:
		case WIFI_TX:
		case WIFI_TERSUS:
		case WIFI_QUECTEL:
		case WIFI_HI_TARGET:
		case WIFI_ZKZT:
		case WIFI_ALPHA:
		case WIFI_ZV:
		case WIFI_QXWZ_SDK:
		case WIFI_SOUTH_SDK:
		case WIFI_HITARGET_SDK:
			return true;
		}
		
		return false;
	}
	
	/**
	 * DEBUG counts as a demo here, although getDisplayName gives it its own label.
	 */
	public boolean isDemo() {
		switch (this) {
		case DEMO:
		case DEMO_ZX:
		case DEMO_UNKNOWN:
		case DEMO_HEADING:
		case DEMO_SOUTH:
		case DEMO_QXWZ_SDK:
		case DEBUG:
			return true;
		}
		
		return false;
	}
	
	/**
	 * These are the link types whose names contain SOUTH or RENTALIX, with REMOTE_BLUETOOTH_SOUTH the
	 * only remote one among them.
	 */
	public boolean isSouthRentalixLink() {
		// Twelve cases. LOCAL_SOUTH, DEMO_SOUTH and the two *_SOUTH_SDK types return false.
		switch (this) {
		case REMOTE_BLUETOOTH_SOUTH:
		case BLUETOOTH_SOUTH_TSPAD:
		case BLUETOOTH_SOUTH_TSAUTO:
		case BLUETOOTH_RENTALIX_TSPAD:
		case LOCAL_RENTALIX_TSPAD:
		case LOCAL_RENTALIX_TSAUTO:
		case LOCAL_RENTALIX_SINGULAR_PAD:
		case LOCAL_RENTALIX_SOUTH_X1:
		case LOCAL_RENTALIX_SOUTH_X2:
		case LOCAL_RENTALIX_ALPHA_R1:
		case LOCAL_SOUTH_TSPAD:
		case LOCAL_SOUTH_TSAUTO:
			return true;
		}
		
		return false;
	}
	
	/**
	 * BLUETOOTH_WLT counts as remote, so isRemote and isLeftPositive hold for it, yet its label
	 * has no remote prism suffix.
	 */
	public boolean isRemoteLink() {
		switch (this) {
		case REMOTE_SHARED:
		case REMOTE_BLUETOOTH:
		case BLUETOOTH_WLT:
		case REMOTE_BLUETOOTH_SHARED:
		case REMOTE_BLUETOOTH_SOUTH:
		case REMOTE_BLUETOOTH_WLT_SHARED:
			return true;
		}
		
		return false;
	}

	// The names the screens use for the same tests.

	public String getLabel() {
		return getDisplayName();
	}

	public boolean isRemote() {
		return isRemoteLink();
	}

	/**
	 * On a remote (prism-side) link the operator faces the instrument, so a positive horizontal
	 * angle difference reads as left.
	 */
	public boolean isLeftPositive() {
		return isRemoteLink();
	}

	/**
	 * The handheld's own GNSS (see isLocal).
	 */
	public boolean isInternalGps() {
		return isLocal();
	}
}

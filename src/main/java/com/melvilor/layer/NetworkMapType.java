/*
 * Enumerates the network map sources and menu entries that can be offered for selection. Each one
 * has an integer code whose bits under mask 0x0FF0 name a provider group and whose low bits name a
 * variant. Codes are handed out during constant initialization through a shared counter, so
 * declaration order fixes them. getMapTypes and getRegionalMapTypes build the selectable list from
 * region, availability and settings checks plus the current WmsLayerStore size, and fromCode turns
 * a code back into a constant. The group checks, getDisplayName and getIconRes classify and label
 * a selection from its code or constant.
 */
package com.melvilor.layer;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.layer.wms.WmsLayerStore;
import com.melvilor.software.settings.SettingsStore;

import java.util.ArrayList;

public enum NetworkMapType {

	/**
	 * Negative codes mark menu entries rather than map sources; under the 0x0FF0 mask they give
	 * 0x0FF0, so no provider group check matches them.
	 */
	NETWORK_MAP_WMS_WFS_SETTING(-3),
	NETWORK_MAP_MAP_SETTING(-2),
	NETWORK_MAP_TYPE_NULL(-1),
	//baidu 0x0000
	NETWORK_MAP_TYPE_BAIDU_NORMAL(0),
	/**
	 * A constant without a value takes the next counter value, so BAIDU_SATELLITE gets 1;
	 * inserting a constant between explicit values shifts the codes of every implicit constant
	 * after it.
	 */
	NETWORK_MAP_TYPE_BAIDU_SATELLITE,
	//google 0x0010
	NETWORK_MAP_TYPE_GOOGLE_NORMAL(0x0010),
	NETWORK_MAP_TYPE_GOOGLE_SATELLITE,
	// google tile map 0x0020
	NETWORK_MAP_TYPE_GOOGLE_TILE_NORMAL(0x0020),
	NETWORK_MAP_TYPE_GOOGLE_TILE_SATELLITE,
	NETWORK_MAP_TYPE_OSM_NORMAL(0x0030),
	NETWORK_MAP_TYPE_VWORLD_SATELLITE(0x0038),
	// naver 0x0040
	NETWORK_MAP_TYPE_KOREA_NAVER_NORMAL(0x0040),
	NETWORK_MAP_TYPE_KOREA_NAVER_NORMAL_CADASTRAL,
	NETWORK_MAP_TYPE_KOREA_NAVER_SATELLITE,
	NETWORK_MAP_TYPE_KOREA_NAVER_SATELLITE_CADASTRAL,
	NETWORK_MAP_TYPE_KOREA_NAVER_HYBRID,
	NETWORK_MAP_TYPE_KOREA_NAVER_TERRAIN,
	// kakao 0x0050
	NETWORK_MAP_TYPE_KOREA_KAKAO_NORMAL(0x0050),
	NETWORK_MAP_TYPE_KOREA_KAKAO_SATELLITE,
	NETWORK_MAP_TYPE_KOREA_KAKAO_HYBRID,
	// tianditu 0x0060
	NETWORK_MAP_TYPE_TianDiTu_NORMAL(0x0060),
	NETWORK_MAP_TYPE_TianDiTu_SATELLITE,
	// 高德 0x0070
	NETWORK_MAP_TYPE_AutoNavi_NORMAL(0x0070),
	NETWORK_MAP_TYPE_AutoNavi_SATELLITE,
	// 腾讯 0x0078
	NETWORK_MAP_TYPE_Tencent_NORMAL(0x0078),
	// mapKit 0x0080
	NETWORK_MAP_TYPE_MAPKIT_NORMAL(0x0080),
	NETWORK_MAP_TYPE_MAPKIT_SATELLITE,
	NETWORK_MAP_TYPE_MAPKIT_HYBRID,
	NETWORK_MAP_TYPE_MAPKIT_VECTOR_MAP,
	// wms自定义 0x0100
	NETWORK_MAP_TYPE_WMS_CUSTOM(0x0100),
	/**
	 * The sixteen WMS slots run from 0x0100 to 0x010F, and slot n stands for WmsLayerStore layer
	 * n, so only the first sixteen stored layers have a constant.
	 */
	NETWORK_MAP_TYPE_WMS_CUSTOM_01,
	NETWORK_MAP_TYPE_WMS_CUSTOM_02,
	NETWORK_MAP_TYPE_WMS_CUSTOM_03,
	NETWORK_MAP_TYPE_WMS_CUSTOM_04,
	NETWORK_MAP_TYPE_WMS_CUSTOM_05,
	NETWORK_MAP_TYPE_WMS_CUSTOM_06,
	NETWORK_MAP_TYPE_WMS_CUSTOM_07,
	NETWORK_MAP_TYPE_WMS_CUSTOM_08,
	NETWORK_MAP_TYPE_WMS_CUSTOM_09,
	NETWORK_MAP_TYPE_WMS_CUSTOM_0A,
	NETWORK_MAP_TYPE_WMS_CUSTOM_0B,
	NETWORK_MAP_TYPE_WMS_CUSTOM_0C,
	NETWORK_MAP_TYPE_WMS_CUSTOM_0D,
	NETWORK_MAP_TYPE_WMS_CUSTOM_0E,
	NETWORK_MAP_TYPE_WMS_CUSTOM_0F,
	;

	NetworkMapType() {
		// Takes the counter and advances it, e.g. after GOOGLE_NORMAL(0x0010) has set it to
		// 0x0011, GOOGLE_SATELLITE gets 0x0011 and leaves 0x0012.
		this.code = CodeCounter.nextCode++;
	}

	private NetworkMapType(int value) {
		this.code = value;
		// Restarts the counter so the implicit constants that follow continue from value + 1.
		CodeCounter.nextCode = value + 1;
	}

	/**
	 * fromCode and the WMS slot arithmetic rely on each constant having a distinct code.
	 */
	private final int code;

	/* 获得序号 */
	public int getCode() {
		return code;
	}

	/* 根据序号获取枚举 */
	public static NetworkMapType fromCode(int code) {
		final NetworkMapType[] values = NetworkMapType.class.getEnumConstants();
		// Uses the constant at index code only when its own code matches; otherwise every constant
		// is scanned. Negative codes skip the index check, and an unknown code returns
		// NETWORK_MAP_TYPE_NULL rather than null, e.g. fromCode(0x0102) finds WMS_CUSTOM_02
		// through the scan.
		if (code < values.length && (code >= 0) && (values[code].getCode() == code)) {
			return values[code];
		}
		for (NetworkMapType item : values) {
			if (item.getCode() == code) {
				return item;
			}
		}
		return NETWORK_MAP_TYPE_NULL;
	}

	/**
	 * The counter lives in a nested class because an enum constructor may not read the enum's own
	 * non-constant static fields; the nested class is initialized when the first constructor
	 * touches it.
	 */
	private static class CodeCounter {
		private static int nextCode = 0;
	};

	public static ArrayList<NetworkMapType> getMapTypes() {
		// List order: the "none" entry first, then regional sources, then WMS layers and their
		// management entry, and the map settings entry always last.
		ArrayList<NetworkMapType> List = new ArrayList<NetworkMapType>();
		List.add(NETWORK_MAP_TYPE_NULL);

		List.addAll(getRegionalMapTypes());

		// WMS layers and the WMS/WFS management entry appear only while neither custom maps nor
		// WMS is disabled.
		if (!AppUtils.getInstance().isCustomMapDisabled() && !AppUtils.getInstance().isWmsDisabled()) {
			for (int i = 0; i < WmsLayerStore.getInstance().size(); i++) {
				// Adds one slot per stored layer, e.g. three layers add WMS_CUSTOM, _01 and _02;
				// past sixteen layers fromCode finds no constant and NETWORK_MAP_TYPE_NULL is
				// added.
				List.add(NetworkMapType.fromCode(NetworkMapType.NETWORK_MAP_TYPE_WMS_CUSTOM.getCode() + i));
			}
			List.add(NETWORK_MAP_WMS_WFS_SETTING);
		}

		List.add(NETWORK_MAP_MAP_SETTING);
		return List;
	}

	public static ArrayList<NetworkMapType> getRegionalMapTypes() {
		ArrayList<NetworkMapType> List = new ArrayList<NetworkMapType>();

		// In China: Baidu if available, a Google pair unless blocked, and AutoNavi always.
		// Elsewhere: Naver's four normal and satellite variants, Kakao, VWorld, MapKit normal and
		// a Google pair, each behind its own availability check.
		if (AppUtils.isChinaRegion()) {
			if (AppUtils.isBaiduMapAvailable()) {
				List.add(NETWORK_MAP_TYPE_BAIDU_NORMAL);
				List.add(NETWORK_MAP_TYPE_BAIDU_SATELLITE);
			}
			if (!AppUtils.isGoogleMapBlocked()) {
				// Native Google types need Play services to report SUCCESS and the setting to be
				// on; otherwise the tile variants are offered, so at most one Google pair is
				// added.
				if ((GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(AppUtils.context) == ConnectionResult.SUCCESS)
						&& SettingsStore.getInstance().isEnableGoogleMap()) {
					List.add(NETWORK_MAP_TYPE_GOOGLE_NORMAL);
					List.add(NETWORK_MAP_TYPE_GOOGLE_SATELLITE);
				} else {
					List.add(NETWORK_MAP_TYPE_GOOGLE_TILE_NORMAL);
					List.add(NETWORK_MAP_TYPE_GOOGLE_TILE_SATELLITE);
				}
			}
			List.add(NETWORK_MAP_TYPE_AutoNavi_NORMAL);
			List.add(NETWORK_MAP_TYPE_AutoNavi_SATELLITE);
		} else {
			if (AppUtils.isNaverMapAvailable()) {
				List.add(NETWORK_MAP_TYPE_KOREA_NAVER_NORMAL);
				List.add(NETWORK_MAP_TYPE_KOREA_NAVER_NORMAL_CADASTRAL);
				List.add(NETWORK_MAP_TYPE_KOREA_NAVER_SATELLITE);
				List.add(NETWORK_MAP_TYPE_KOREA_NAVER_SATELLITE_CADASTRAL);
			}
			if (AppUtils.isKakaoMapAvailable()) {
				List.add(NETWORK_MAP_TYPE_KOREA_KAKAO_NORMAL);
				List.add(NETWORK_MAP_TYPE_KOREA_KAKAO_SATELLITE);
				List.add(NETWORK_MAP_TYPE_KOREA_KAKAO_HYBRID);
			}
			if(AppUtils.isVWorldMapAvailable())
			{
				List.add(NETWORK_MAP_TYPE_VWORLD_SATELLITE);
			}

			if(AppUtils.isMapKitAvailable()){
				List.add(NETWORK_MAP_TYPE_MAPKIT_NORMAL);
			}

			// The same native-or-tile choice, but here a Google pair is always added because no
			// block check applies.
			if ((GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(AppUtils.context) == ConnectionResult.SUCCESS)
					&& SettingsStore.getInstance().isEnableGoogleMap()) {
				List.add(NETWORK_MAP_TYPE_GOOGLE_NORMAL);
				List.add(NETWORK_MAP_TYPE_GOOGLE_SATELLITE);
			} else {
				List.add(NETWORK_MAP_TYPE_GOOGLE_TILE_NORMAL);
				List.add(NETWORK_MAP_TYPE_GOOGLE_TILE_SATELLITE);
			}

		}

		// OpenStreetMap is appended last whichever region branch ran.
		List.add(NETWORK_MAP_TYPE_OSM_NORMAL);
		return List;
	}

	public boolean isBaidu() {
		// Masking keeps bits 4 to 11 as the group, e.g. 0x0001 & 0x0FF0 = 0 so BAIDU_SATELLITE
		// counts as Baidu, while WMS codes give 0x0100 and match no group.
		return (getCode() & 0x0FF0) == 0x0000;
	}

	public boolean isGoogle() {
		return (getCode() & 0x0FF0) == 0x0010;
	}

	public boolean isGoogleTile() {
		return (getCode() & 0x0FF0) == 0x0020;
	}

	public boolean isKakao() {
		return (getCode() & 0x0FF0) == 0x0050;
	}

	public boolean isNaver() {
		return (getCode() & 0x0FF0) == 0x0040;
	}

	public boolean isTianDiTu() {
		return (getCode() & 0x0FF0) == 0x0060;
	}

	public boolean isAutoNavi() {
		// Tencent's 0x0078 also masks to 0x0070, so this returns true for it as well.
		return (getCode() & 0x0FF0) == 0x0070;
	}

	public boolean isMapKit() {
		return (getCode() & 0x0FF0) == 0x0080;
	}

	public boolean isOsm() {
		// VWorld's 0x0038 masks to 0x0030, so this also returns true for VWORLD_SATELLITE.
		return (getCode() & 0x0FF0) == 0x0030;
	}

	public boolean isWmsCustom() {
		// The upper bound follows the live WmsLayerStore size, so the result for a slot can change
		// as layers are added or removed; with two layers only 0x0100 and 0x0101 qualify.
		return (getCode() >= NETWORK_MAP_TYPE_WMS_CUSTOM.getCode() && getCode() < (NETWORK_MAP_TYPE_WMS_CUSTOM
				.getCode() + WmsLayerStore.getInstance().size()));
	}

	public String getDisplayName() {

		switch (this) {
		case NETWORK_MAP_WMS_WFS_SETTING:
			return AppUtils.getString(R.string.string_wms_wfs_map_manage);

		case NETWORK_MAP_MAP_SETTING:
			return AppUtils.getString(R.string.string_network_map_correct);

		case NETWORK_MAP_TYPE_NULL:
			return AppUtils.getString(R.string.string_none);

		case NETWORK_MAP_TYPE_BAIDU_NORMAL:
			return StringUtils.format2("百度地图(%s)",
					AppUtils.getString(R.string.string_network_map_normal));

		case NETWORK_MAP_TYPE_BAIDU_SATELLITE:
			return StringUtils.format2("百度地图(%s)",
					AppUtils.getString(R.string.string_network_map_satellite));

		case NETWORK_MAP_TYPE_GOOGLE_NORMAL:
			return StringUtils.format2("Google Map(%s)",
					AppUtils.getString(R.string.string_network_map_normal));

		case NETWORK_MAP_TYPE_GOOGLE_SATELLITE:
			return StringUtils.format2("Google Map(%s)",
					AppUtils.getString(R.string.string_network_map_satellite));

		case NETWORK_MAP_TYPE_GOOGLE_TILE_NORMAL:
			return StringUtils.format2("Google Tile Map(%s)",
					AppUtils.getString(R.string.string_network_map_normal));

		case NETWORK_MAP_TYPE_GOOGLE_TILE_SATELLITE:
			return StringUtils.format2("Google Tile Map(%s)",
					AppUtils.getString(R.string.string_network_map_satellite));

		case NETWORK_MAP_TYPE_AutoNavi_NORMAL:
			return StringUtils.format2("高德地图(%s)",
					AppUtils.getString(R.string.string_network_map_normal));

		case NETWORK_MAP_TYPE_AutoNavi_SATELLITE:
			return StringUtils.format2("高德地图(%s)",
					AppUtils.getString(R.string.string_network_map_satellite));

		case NETWORK_MAP_TYPE_Tencent_NORMAL:
			return "腾讯地图";

		case NETWORK_MAP_TYPE_KOREA_NAVER_NORMAL:
			return StringUtils.format2("Naver Map(%s)",
					AppUtils.getString(R.string.string_network_map_normal));

		case NETWORK_MAP_TYPE_KOREA_NAVER_NORMAL_CADASTRAL:
			return StringUtils.format2("Naver Map(%s+%s)",
					AppUtils.getString(R.string.string_network_map_normal),
					AppUtils.getString(R.string.string_network_map_cadastral));

		case NETWORK_MAP_TYPE_KOREA_NAVER_HYBRID:
			return StringUtils.format2("Naver Map(%s)",
					AppUtils.getString(R.string.string_network_map_hybrid));

		case NETWORK_MAP_TYPE_KOREA_NAVER_TERRAIN:
			return StringUtils.format2("Naver Map(%s)",
					AppUtils.getString(R.string.string_network_map_terrain));

		case NETWORK_MAP_TYPE_KOREA_NAVER_SATELLITE:
			return StringUtils.format2("Naver Map(%s)",
					AppUtils.getString(R.string.string_network_map_satellite));

		case NETWORK_MAP_TYPE_KOREA_NAVER_SATELLITE_CADASTRAL:
			return StringUtils.format2("Naver Map(%s+%s)",
					AppUtils.getString(R.string.string_network_map_satellite),
					AppUtils.getString(R.string.string_network_map_cadastral));

		case NETWORK_MAP_TYPE_TianDiTu_NORMAL:
			return StringUtils.format2("天地图(%s)",
					AppUtils.getString(R.string.string_network_map_normal));

		case NETWORK_MAP_TYPE_TianDiTu_SATELLITE:
			return StringUtils.format2("天地图(%s)",
					AppUtils.getString(R.string.string_network_map_satellite));

		case NETWORK_MAP_TYPE_OSM_NORMAL:
			return AppUtils.getString(R.string.string_network_type_open_street_map);

		case NETWORK_MAP_TYPE_KOREA_KAKAO_NORMAL:
			return StringUtils.format2("Kakao Map(%s)",
					AppUtils.getString(R.string.string_network_map_normal));

		case NETWORK_MAP_TYPE_KOREA_KAKAO_HYBRID:
			return StringUtils.format2("Kakao Map(%s)",
					AppUtils.getString(R.string.string_network_map_hybrid));

		case NETWORK_MAP_TYPE_KOREA_KAKAO_SATELLITE:
			return StringUtils.format2("Kakao Map(%s)",
					AppUtils.getString(R.string.string_network_map_satellite));

		case NETWORK_MAP_TYPE_MAPKIT_NORMAL:
			return StringUtils.format2("MapKit(%s)",
					AppUtils.getString(R.string.string_network_map_normal));

		case NETWORK_MAP_TYPE_MAPKIT_SATELLITE:
			return StringUtils.format2("MapKit(%s)",
					AppUtils.getString(R.string.string_network_map_satellite));

		case NETWORK_MAP_TYPE_MAPKIT_HYBRID:
			return StringUtils.format2("MapKit(%s)",
					AppUtils.getString(R.string.string_network_map_hybrid));

		case NETWORK_MAP_TYPE_MAPKIT_VECTOR_MAP:
			return StringUtils.format2("MapKit(%s)",
					AppUtils.getString(R.string.string_network_map_vector_map));

		case NETWORK_MAP_TYPE_VWORLD_SATELLITE:
			return "VWorld Satellite";

		default:
			// The layer index is code minus 0x0100, e.g. WMS_CUSTOM_03 reads layer 3; a slot with
			// no stored layer falls through to "Unknown".
			if(isWmsCustom()) {
				return StringUtils.format2("WMS[%s]", WmsLayerStore.getInstance().getLayer(getCode() - NETWORK_MAP_TYPE_WMS_CUSTOM.getCode()).name);
			}
			else {
				break;
			}
		}

		return "Unknown";
	}

	public int getIconRes() {
		// Only the listed satellite constants get the satellite icon, and active WMS slots get the
		// WMS icon. Every other constant, including NETWORK_MAP_WMS_WFS_SETTING and WMS slots
		// beyond the store size, gets the normal map icon.
		switch (this) {
		case NETWORK_MAP_TYPE_NULL:
			return R.drawable.icon_menu_map_disable;

		case NETWORK_MAP_MAP_SETTING:
			return R.drawable.icon_menu_setting;

		case NETWORK_MAP_TYPE_BAIDU_SATELLITE:
		case NETWORK_MAP_TYPE_GOOGLE_SATELLITE:
		case NETWORK_MAP_TYPE_GOOGLE_TILE_SATELLITE:
		case NETWORK_MAP_TYPE_KOREA_NAVER_SATELLITE:
		case NETWORK_MAP_TYPE_KOREA_NAVER_SATELLITE_CADASTRAL:
		case NETWORK_MAP_TYPE_AutoNavi_SATELLITE:
		case NETWORK_MAP_TYPE_TianDiTu_SATELLITE:
		case NETWORK_MAP_TYPE_KOREA_KAKAO_SATELLITE:
		case NETWORK_MAP_TYPE_MAPKIT_SATELLITE:
			return R.drawable.icon_menu_map_satellite;

		default:
			if(isWmsCustom()) {
				return R.drawable.icon_menu_wms;
			}
			else
			{
				break;
			}
		}
		return R.drawable.icon_menu_map_normal;
	}

	public boolean isSatelliteLike() {
		// Decided by an explicit case list rather than by group mask, so a new constant returns
		// false until it is listed here.
		switch (this) {
		case NETWORK_MAP_TYPE_GOOGLE_NORMAL:
		case NETWORK_MAP_TYPE_GOOGLE_SATELLITE:
		case NETWORK_MAP_TYPE_GOOGLE_TILE_NORMAL:
		case NETWORK_MAP_TYPE_VWORLD_SATELLITE:
		case NETWORK_MAP_TYPE_TianDiTu_NORMAL:
		case NETWORK_MAP_TYPE_TianDiTu_SATELLITE:
		case NETWORK_MAP_TYPE_AutoNavi_NORMAL:
		case NETWORK_MAP_TYPE_AutoNavi_SATELLITE:
		case NETWORK_MAP_TYPE_Tencent_NORMAL:
			return true;

		default:
			break;
		}
		return false;
	}
}

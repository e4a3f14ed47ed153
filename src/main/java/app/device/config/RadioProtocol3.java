/*
 * Maps the integer radio protocol codes used in device records to enum constants and to the names
 * shown for them. fromCode turns a code into a constant and falls back to PROTOCOL_TYPE_NULL.
 * getDisplayName picks a label; for a few constants the label depends on which app is running, as
 * reported by AppUtils.getCurrentAppId.
 */
package app.device.config;

import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;

public enum RadioProtocol3 {
	/**
	 * Codes run -1 and then 0 to 29 without gaps, then jump to 80, 81 and 82. Declaration order is
	 * the order that getEnumConstants returns.
	 */
	PROTOCOL_TYPE_NULL(-1),
	PROTOCOL_TYPE_SATEL(0),
	PROTOCOL_TYPE_PCC_4FSK(1),
	PROTOCOL_TYPE_PCC_GMSK(2),
	PROTOCOL_TYPE_TrimTalk_450S_T(3),
	PROTOCOL_TYPE_SOUTH_9600(4),
	PROTOCOL_TYPE_TrimTalk_450S_P(5),
	PROTOCOL_TYPE_HiTarget_9600(6),
	PROTOCOL_TYPE_HiTarget_19200(7),
	PROTOCOL_TYPE_TrimMask_II(8),
	PROTOCOL_TYPE_TrimMask_III_19200(9),
	PROTOCOL_TYPE_SOUTH_19200(10),
	PROTOCOL_TYPE_TRIMTALK_9600(11),
	PROTOCOL_TYPE_PCC_GMSK_4800(12),
	PROTOCOL_TYPE_GEOTALK(13),
	PROTOCOL_TYPE_GEOMARK(14),
	PROTOCOL_TYPE_900M_Hopping(15),
	PROTOCOL_TYPE_HZSZ(16),
	PROTOCOL_TYPE_GEO_FHSS(17),
	PROTOCOL_TYPE_FREEWAVE_900M(18),
	PROTOCOL_TYPE_SATEL_ADL(19),
	PROTOCOL_TYPE_SPCCFST(20),
	PROTOCOL_TYPE_SATEL_8FSK(21),
	PROTOCOL_TYPE_SATEL_16FSK(22),
	PROTOCOL_TYPE_SATEL_4FSK(23),
	PROTOCOL_TYPE_TRIMTALK_4800(24),
	PROTOCOL_TYPE_SATEL_4FSK_9600(25),
	PROTOCOL_TYPE_CSS_11000(26),		//11000
	PROTOCOL_TYPE_CSS_12000(27),		//12000
	PROTOCOL_TYPE_CSS_15000(28),		//15000
	PROTOCOL_TYPE_CSS_18000(29),		//18000
	PROTOCOL_TYPE_CSS(80),
	PROTOCOL_TYPE_HC(81),
	PROTOCOL_TYPE_SP(82);	

	/**
	 * An enum constructor may not read its own enum's non-constant static fields, so the counter
	 * sits in a nested class that both constructors can reach.
	 */
	private static class OrdinalCounter {
		private static int nextCode = 0; // 初始化下一个可用的 code 为 0
	}

	private final int code;

	/**
	 * Every constant declared here passes an explicit code, so none of them uses this constructor.
	 * The counter still advances with each explicit code and ends at 83.
	 */
	RadioProtocol3() {
		this.code = OrdinalCounter.nextCode++; // 在私有枚举类的作用下，枚举声明顺序现在与内部 code 值一致
	}	

	RadioProtocol3(int code) {
		this.code = code;
		OrdinalCounter.nextCode = code + 1; // 后续未指定 code 的枚举从此值继续递增
	}
	
	public static RadioProtocol3 fromCode(int code) {
		Class<RadioProtocol3> obj = RadioProtocol3.class;
		// 首先尝试根据 code 作为下标直接访问（这在枚举的 code 值是从 0 开始连续的情况下有效）
		RadioProtocol3[] enumValues = obj.getEnumConstants();
		// With PROTOCOL_TYPE_NULL at index 0, indices 1 to 30 hold the code one below the index
		// (index 5 holds SOUTH_9600, code 4), and indices 31 to 33 hold 80 to 82. So this test
		// matches no code, and every lookup goes through the loop.
		if (code < enumValues.length && code >= 0 && enumValues[code].getCode() == code) {
			return enumValues[code];
		}
		// 如果上述快速访问不适用，则退回到遍历查找
		for (RadioProtocol3 item : enumValues) {
			if (item.getCode() == code) {
				return item;
			}
		}
		// Codes with no constant, such as 30 or 83, end here. A code of -1 is matched by the loop
		// before this line.
		return PROTOCOL_TYPE_NULL; // 找不到对应的 code 时返回 PROTOCOL_TYPE_NULL
	}	
	
	public String getDisplayName() {
		// PROTOCOL_TYPE_NULL has no case of its own and gets the default label.
		switch (this) {
		case PROTOCOL_TYPE_SATEL:
			return "Satel";
		case PROTOCOL_TYPE_PCC_4FSK:
			return "PCC-EOT(4FSK)";
		case PROTOCOL_TYPE_PCC_GMSK:
			return "PCC-EOT(GMSK)";
		case PROTOCOL_TYPE_TrimTalk_450S_T:
			return "TrimTalk 450S(T)(9600)";
		case PROTOCOL_TYPE_SOUTH_9600:
			return AppUtils.getCurrentAppId().hasCustomRadioNames() ? "ATK(9600)" : "South(9600)";
		case PROTOCOL_TYPE_TrimTalk_450S_P:
			return "TrimTalk 450S(P)(9600)";
		case PROTOCOL_TYPE_HiTarget_9600:
			return "HiTarget(9600)";
		case PROTOCOL_TYPE_HiTarget_19200:
			return "HiTarget(19200)";
		case PROTOCOL_TYPE_TrimMask_II:
			return "TrimMask II";
		case PROTOCOL_TYPE_TrimMask_III_19200:
			return "TrimMask III(19200)";
		case PROTOCOL_TYPE_SOUTH_19200:
			return "South(19200)";
		case PROTOCOL_TYPE_TRIMTALK_4800:
			return "TrimTalk(4800)";
		case PROTOCOL_TYPE_PCC_GMSK_4800:
			return "PCC-GMSK(4800)";
		case PROTOCOL_TYPE_GEOTALK:
			return "GEOTALK";
		case PROTOCOL_TYPE_GEOMARK:
			return "GEOMARK";
		case PROTOCOL_TYPE_900M_Hopping:
			return "900M Hopping";
		case PROTOCOL_TYPE_HZSZ:
			return "HZSZ";
		case PROTOCOL_TYPE_GEO_FHSS:
			return "GEO FHSS";
		case PROTOCOL_TYPE_FREEWAVE_900M:
			return "Freewave-900M";
		case PROTOCOL_TYPE_SATEL_ADL:
			return "Satel_ADL";
		case PROTOCOL_TYPE_SPCCFST:
			return "PCCFST";
		case PROTOCOL_TYPE_SATEL_8FSK:
			return "SATEL-8FSK";
		case PROTOCOL_TYPE_SATEL_16FSK:
			return "SATEL-16FSK";
		case PROTOCOL_TYPE_SATEL_4FSK:
			return "SATEL-4FSK(19200)";
		case PROTOCOL_TYPE_TRIMTALK_9600:
			return "TrimTalk(9600)";
		case PROTOCOL_TYPE_SATEL_4FSK_9600:
			return "SATEL-4FSK(9600)";
		case PROTOCOL_TYPE_CSS_18000:
			return "Lora(18000)";
		case PROTOCOL_TYPE_CSS_15000:
			return "Lora(15000)";
		case PROTOCOL_TYPE_CSS_12000:
			return "Lora(12000)";
		case PROTOCOL_TYPE_CSS_11000:
			return "Lora(11000)";
		case PROTOCOL_TYPE_CSS:
			// The checks run in order and the first match wins. An app with custom radio names
			// gets this label even if it is one of the app ids tested below. Each test calls
			// getCurrentAppId again.
			if (AppUtils.getCurrentAppId().hasCustomRadioNames()) {
				return "AlphaTalk15(11000)";
			}
			if (AppUtils.getCurrentAppId() == AppId.APP_ID_SURVEY_MERIDIAN_TGIS) {
				return "AlderLink(11000)";
			}
			if (AppUtils.getCurrentAppId() == AppId.APP_ID_SURVEY_MERIDIAN_METTA) {
				return "BirchLink(11000)";
			}
			if (AppUtils.getCurrentAppId() == AppId.APP_ID_SURVEY_MERIDIAN) {
				return "CedarLink(11000)";
			}
			if (AppUtils.getCurrentAppId() == AppId.APP_ID_SURVEY_MERIDIAN_PRECISE) {
				return "MapleLink(11000)";
			}
			if (AppUtils.getCurrentAppId() == AppId.APP_ID_SURVEY_CLOUD_MAP) {
				return "Oak Link(11000)";
			}
			if (AppUtils.getCurrentAppId() == AppId.APP_ID_SURVEY_GEODEX) {
				return "GeoMask II(11000)";
			}
			if (AppUtils.getCurrentAppId() == AppId.APP_ID_SURVEY_RUNIONE) {
				return "WillowTalk(11000)";
			}
			// The Lora-names flag is checked only after every specific app id has failed to match.
			if (AppUtils.getCurrentAppId().hasLoraRadioNames()) {
				return "CSS";
			}			
			return "Lora(11000)";
		case PROTOCOL_TYPE_HC:
			return "CHC";
		case PROTOCOL_TYPE_SP:
			// The same flag chooses the shorter label here, with no app-id checks before it.
			if (AppUtils.getCurrentAppId().hasLoraRadioNames()) {
				return "Lora";
			}			
			return "SP Protocol";

		default:
			return "UnKnown";
		}
	}

	public int getCode() {
		return code;
	}
}

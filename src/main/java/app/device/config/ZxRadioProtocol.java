/*
 * Maps this radio's integer protocol codes to enum constants and fixed display names; fromCode
 * returns PROTOCOL_TYPE_NULL when no code matches. These codes do not match RadioProtocol3's:
 * TRIMTALK_4800 is 11 and TRIMTALK_9600 is 24 here, the reverse of RadioProtocol3, and the CSS
 * variants use 201 to 204.
 */
package app.device.config;

public enum ZxRadioProtocol {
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
	PROTOCOL_TYPE_TRIMTALK_4800(11),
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
	PROTOCOL_TYPE_TRIMTALK_9600(24),
	/**
	 * Codes jump from 24 to 201 here. These four lie past the end of the constants array.
	 */
	PROTOCOL_TYPE_ZX_CSS_11000(201),		//11000
	PROTOCOL_TYPE_ZX_CSS_12000(202),		//12000
	PROTOCOL_TYPE_ZX_CSS_15000(203),		//15000
	PROTOCOL_TYPE_ZX_CSS_18000(204);		//18000
	
	/**
	 * The counter lives in a nested class because an enum constructor may not read its own enum's
	 * non-constant static fields.
	 */
	private static class OrdinalCounter {
		private static int nextCode = 0; // 初始化下一个可用的 code 为 0
	}

	private final int code;

	/**
	 * No constant here calls this constructor. The counter ends at 205 after the last explicit
	 * code.
	 */
	ZxRadioProtocol() {
		this.code = OrdinalCounter.nextCode++; // 在私有枚举类的作用下，枚举声明顺序现在与内部 code 值一致
	}	

	ZxRadioProtocol(int code) {
		this.code = code;
		OrdinalCounter.nextCode = code + 1; // 后续未指定 code 的枚举从此值继续递增
	}

	public static ZxRadioProtocol fromCode(int code) {
		Class<ZxRadioProtocol> obj = ZxRadioProtocol.class;
		// 首先尝试根据 code 作为下标直接访问（这在枚举的 code 值是从 0 开始连续的情况下有效）
		ZxRadioProtocol[] enumValues = obj.getEnumConstants();
		// PROTOCOL_TYPE_NULL at index 0 shifts each code one below its index (index 12 holds
		// TRIMTALK_4800, code 11), and codes 201 to 204 exceed the 30 constants. So no code passes
		// this test, and lookups run the loop.
		if (code < enumValues.length && code >= 0 && enumValues[code].getCode() == code) {
			return enumValues[code];
		}
		// 如果上述快速访问不适用，则退回到遍历查找
		for (ZxRadioProtocol item : enumValues) {
			if (item.getCode() == code) {
				return item;
			}
		}
		// Unknown codes such as 25 or 200 end here. A code of -1 is matched by the loop before
		// this line.
		return PROTOCOL_TYPE_NULL; // 找不到对应的 code 时返回 PROTOCOL_TYPE_NULL
	}		

	public String getDisplayName() {
		// Unlike RadioProtocol3, these labels do not depend on the running app, and SATEL_4FSK
		// carries no rate suffix. PROTOCOL_TYPE_NULL falls through to the default label.
		switch (this)
		{
		case PROTOCOL_TYPE_SATEL:
			return "Satel";
		case PROTOCOL_TYPE_PCC_4FSK:
			return "PCC-EOT(4FSK)";
		case PROTOCOL_TYPE_PCC_GMSK:
			return "PCC-EOT(GMSK)";
		case PROTOCOL_TYPE_TrimTalk_450S_T:
			return "TrimTalk 450S(T)(9600)";
		case PROTOCOL_TYPE_SOUTH_9600:
			return "South(9600)";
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
			return "SATEL-4FSK";
		case PROTOCOL_TYPE_TRIMTALK_9600:
			return "TrimTalk(9600)";
		case PROTOCOL_TYPE_ZX_CSS_18000:
			return "CSS(18000)";
		case PROTOCOL_TYPE_ZX_CSS_15000:
			return "CSS(15000)";
		case PROTOCOL_TYPE_ZX_CSS_12000:
			return "CSS(12000)";
		case PROTOCOL_TYPE_ZX_CSS_11000:
			return "CSS(11000)";
		default:
			return "UnKnown";
		}
	}
	
	public int getCode() {
		return code;
	}
}

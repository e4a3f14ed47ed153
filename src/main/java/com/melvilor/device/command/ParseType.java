/*
 * Gives each parser kind an int code so codes can be converted to and from constants. A constant
 * with an explicit code starts a block at 0x0000, 0x0100, 0x0200 or 0x0300. Each constant after it
 * takes the next code, so inserting a constant shifts the codes of the ones that follow it in its
 * block. fromValue maps a code back to its constant and gives PARSE_TYPE_UNKNOWN when no constant
 * has that code.
 */
package com.melvilor.device.command;

public enum ParseType
{
	PARSE_TYPE_UNKNOWN(-1),

	PARSE_TYPE_GEO(0x0000),
	PARSE_TYPE_GEO_M5,
	PARSE_TYPE_SOUTH,
	PARSE_TYPE_SOUTH_S82,
	PARSE_TYPE_FOIF,
	PARSE_TYPE_KQGEO,
	PARSE_TYPE_SOKKIA,
	PARSE_TYPE_TRIMBLE,	
	PARSE_TYPE_PENTAX,
	PARSE_TYPE_HUACE,
	PARSE_TYPE_ZHD,
	PARSE_TYPE_ZX,
	PARSE_TYPE_ALLYNAV,
	PARSE_TYPE_ALLYNAV_V2,
	PARSE_TYPE_COMNAV,
	PARSE_TYPE_GOOD_SURVEY,
	PARSE_TYPE_GOOD_SURVEY_K6,
	PARSE_TYPE_TERSUS,	
	PARSE_TYPE_TX,
	PARSE_TYPE_NORTH,
	PARSE_TYPE_ICEGPS,
	PARSE_TYPE_QXWZ,
	PARSE_TYPE_SOUTH_SDK,	
	PARSE_TYPE_SINGULAR,
	PARSE_TYPE_SUNNAV_T200,
	PARSE_TYPE_HI_TARGET,
	PARSE_TYPE_DA_DAO,
	PARSE_TYPE_ALPHA,
	PARSE_TYPE_ZKZT,
	PARSE_TYPE_FORA,
	PARSE_TYPE_JMS,
	PARSE_TYPE_PIGO,
	PARSE_TYPE_XSG,
	PARSE_TYPE_ZV_NAV,
	PARSE_TYPE_HNKC,
	PARSE_TYPE_MJ,
	PARSE_TYPE_QUECTEL,
	PARSE_TYPE_GREEN_VALLEY,
	PARSE_TYPE_GEOSUN,
	PARSE_TYPE_HI_TARGET_SDK,
	
	
	PARSE_TYPE_FMI(0x0100),
	PARSE_TYPE_HUASI,
	PARSE_TYPE_GIM_MINI_8,
	PARSE_TYPE_T8PRO,
	PARSE_TYPE_EMLID_REACH_RS3,
	PARSE_TYPE_NMEA_UNICORE,
	PARSE_TYPE_UNICORE,
	PARSE_TYPE_SLAM_SHARE,
	PARSE_TYPE_SLAM_GREEN_VALLEY,
	PARSE_TYPE_SLAM_LX,
	

	PARSE_TYPE_TPS_ASCII(0x0200),
	PARSE_TYPE_TPS_SOUTH,
	PARSE_TYPE_TPS_TS1000,
	PARSE_TYPE_TPS_F310,
	PARSE_TYPE_TPS_FOIF,
	PARSE_TYPE_TPS_FOIF_PDA,
	PARSE_TYPE_TPS_ALPHA,
	PARSE_TYPE_TPS_TRIMBLE,
	PARSE_TYPE_TPS_SOKKIA,
	PARSE_TYPE_TPS_KTS440,
	PARSE_TYPE_TPS_LEICA_GSI,
	PARSE_TYPE_TPS_GEOCOM,
	PARSE_TYPE_TPS_LEICA_AUTO,
	PARSE_TYPE_TPS_SOUTH_NS10,
	PARSE_TYPE_TPS_SANDING,
	PARSE_TYPE_TPS_GEOMAX,
	
	PARSE_TYPE_TPS_ALPHA_PAD,
	PARSE_TYPE_TPS_ZOOM,
	PARSE_TYPE_TPS_RENTALIX,
	PARSE_TYPE_TPS_RENTALIX_RQS,
	PARSE_TYPE_TPS_RENTALIX_RCS,
	PARSE_TYPE_TPS_NIKON,
	PARSE_TYPE_TPS_CUSTOM,

	PARSE_TYPE_RADAR_LY(0x0300);


	/**
	 * The counter lives outside the enum because enum constructors may not read the enum's own
	 * non-constant static fields.
	 */
	private static class ValueCounter
	{
		private static int nextValue = 0;
	}


	private final int value;


	// Constants without an explicit value continue numbering from the previous one.
	private ParseType()
	{
		// This relies on constants being built in declaration order; the post-increment hands out
		// the current counter value and then advances it.
		this.value = ValueCounter.nextValue++;
	}
	

	private ParseType(int value)
	{
		this.value = value;
		// An explicit code resets the counter, so PARSE_TYPE_GEO_M5 gets 1, PARSE_TYPE_FMI gets
		// 0x0100 (256) and PARSE_TYPE_HUASI gets 257.
		ValueCounter.nextValue = value + 1;
	}

	
	public int getValue()
	{
		return value;
	}

	
	public static ParseType fromValue(int value)
	{
		ParseType[] allEnum = ParseType.class.getEnumConstants();
		// The constant at array index value is tried first. PARSE_TYPE_UNKNOWN sits at index 0
		// with code -1, so a lookup of 0 fails this check and the scan below resolves it as
		// PARSE_TYPE_GEO.
		if (value < allEnum.length && value >= 0)
		{
			if (allEnum[value].value == value)
			{
				return allEnum[value];
			}
		}

		for (ParseType enumValue : allEnum)
		{
			if (enumValue.value == value)
				return enumValue;
		}

		// Reached for any code no constant declares, such as 100 or 0x0400; -1 is matched by the
		// scan as PARSE_TYPE_UNKNOWN itself.
		return PARSE_TYPE_UNKNOWN;
	}
}

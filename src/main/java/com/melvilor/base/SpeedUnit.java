/*
 * Gives each speed unit an integer code, either written on the constant or one more than the
 * previous constant's code, and fromCode maps codes back, with unknown codes giving metres per
 * second. getLabel picks a Chinese or English unit label from the app language, and convert turns
 * a value in metres per second into this unit.
 */
package com.melvilor.base;

public enum SpeedUnit
{
	UNIT_TYPE_M_S(0),
	UNIT_TYPE_M_M,
	UNIT_TYPE_KM_M,
	UNIT_TYPE_KM_H;

	private final int code;

	private SpeedUnit()
	{
		this.code = OrdinalHolder.nextOrdinal ++;
	}

	/**
	 * The array index is tried first and kept only if its code matches; otherwise a linear search
	 * runs.
	 */
	public static SpeedUnit fromCode( int code )
	{
		SpeedUnit[] values = SpeedUnit.class.getEnumConstants();
		if ((code < values.length) && (code >= 0) && (values[code].getCode() == code))
		{
			return values[code];
		}

		for (SpeedUnit speedUnit : values)
		{
			if (speedUnit.getCode() == code)
			{
				return speedUnit;
			}
		}

		return UNIT_TYPE_M_S;
	}

	public final int getCode()
	{
		return code;
	}

	public String getLabel()
	{
		switch (this)
		{
			case UNIT_TYPE_M_M:
				return AppUtils.isChineseLanguage() ? "米/分钟" : "m/min";

			case UNIT_TYPE_KM_M:
				return AppUtils.isChineseLanguage() ? "千米/分钟" : "km/min";

			case UNIT_TYPE_KM_H:
				return AppUtils.isChineseLanguage() ? "千米/时" : "km/h";

            case UNIT_TYPE_M_S:
                return AppUtils.isChineseLanguage() ? "米/秒" : "m/s";

			default:
                return "";
		}
	}

	/**
	 * Takes metres per second, e.g. 10 m/s gives 36 km/h, 600 m/min or 0.6 km/min.
	 */
	public double convert(double dValue)
	{
		switch(this)
		{
			case UNIT_TYPE_M_M:
				return (dValue * 60.0);

			case UNIT_TYPE_KM_M:
				return (dValue * 60.0 / 1000.0);

			case UNIT_TYPE_KM_H:
				return (dValue * 3600 / 1000.0);
		}
		return dValue;
	}

    // 未指定编码的常量依次取下一个编码
	private static class OrdinalHolder
	{
		/**
		 * The counter lives in a nested class because an enum constructor may not read the enum's
		 * own non-constant static fields.
		 */
		private static int nextOrdinal = 0;
	}

	private SpeedUnit( final int code )
	{
		this.code = code;
		// Moves the counter so later constants without a code continue from code + 1; M_M, KM_M
		// and KM_H thus get 1, 2 and 3.
		OrdinalHolder.nextOrdinal = code + 1;
	}
}

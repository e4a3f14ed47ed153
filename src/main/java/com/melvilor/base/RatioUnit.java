/*
 * Gives each ratio unit an integer code, either written on the constant or one more than the
 * previous constant's code, and fromCode maps codes back. The other methods give each unit its
 * scale factor, its display decimals and its symbols. UNIT_TYPE_NULL falls to the default branch
 * in every switch: no scaling, 5 decimals and a resource string or empty symbol.
 */
package com.melvilor.base;

import com.singular.survey.R;

public enum RatioUnit
{
    /**
     * With NULL at -1 and PERCENT at 0, PERMILL and PPM get 1 and 2, so codes are one less than
     * positions; code 1 fails the fast check against values[1] and is found by the search.
     */
    UNIT_TYPE_NULL(-1),
	UNIT_TYPE_PERCENT(0),
	UNIT_TYPE_PERMILL,
	UNIT_TYPE_PPM;

	private final int code;

	private RatioUnit()
	{
		this.code = OrdinalHolder.nextOrdinal ++;
	}

	public static RatioUnit fromCode( int code )
	{
		RatioUnit[] values = RatioUnit.class.getEnumConstants();
		if ((code < values.length) && (code >= 0) && (values[code].getCode() == code))
		{
			return values[code];
		}

		for (RatioUnit ratioUnit : values)
		{
			if (ratioUnit.getCode() == code)
			{
				return ratioUnit;
			}
		}

		// Unknown codes fall back to PERCENT, not NULL.
		return UNIT_TYPE_PERCENT;
	}

	public final int getCode()
	{
		return code;
	}

    /**
     * Turns a scaled value into a plain fraction, for example 5 % into 0.05 or 250 ppm into
     * 0.00025.
     */
    public double toRatio(double dValue)
    {
        switch(this)
        {
            case UNIT_TYPE_PERCENT:
                return dValue * 0.01;

            case UNIT_TYPE_PERMILL:
                return dValue * 0.001;

            case UNIT_TYPE_PPM:
                return dValue * 0.000001;
        }
        return dValue;
    }

    /**
     * NULL gets 5 decimals.
     */
    public int getDecimals()
    {
        switch (this)
        {
            case UNIT_TYPE_PERCENT:
                return 2;
            case UNIT_TYPE_PERMILL:
            case UNIT_TYPE_PPM:
                return 1;
            default:
                return 5;
        }
    }

    /**
     * Reverses toRatio: 0.05 gives 5 for PERCENT, 50 for PERMILL and 50000 for PPM.
     */
    public double toPercentScale(double dRatio)
    {
        switch (this)
        {
            case UNIT_TYPE_PERCENT:
                return dRatio * 100.0;
            case UNIT_TYPE_PERMILL:
                return dRatio * 1000.0;
            case UNIT_TYPE_PPM:
                return dRatio * 1000000.0;
        }

        return dRatio;
    }

    /**
     * NULL shows a localized resource string here but an empty string in getAsciiSymbol; PPM is
     * upper case here and lower case there.
     */
    public String getSymbol()
    {
        switch (this)
        {
            case UNIT_TYPE_PERCENT:
                return "%";
            case UNIT_TYPE_PERMILL:
                return "‰";
            case UNIT_TYPE_PPM:
		        return "PPM";
            default:
                return AppUtils.getStringRes(R.string.string_length_value);
        }
    }

    public String getAsciiSymbol()
    {
        switch (this)
        {
            case UNIT_TYPE_PERCENT:
                return "%";
            case UNIT_TYPE_PERMILL:
                return "‰";
            case UNIT_TYPE_PPM:
                return "ppm";
            default:
                return "";
        }
    }

    // 未指定编码的常量依次取下一个编码
	private static class OrdinalHolder
	{
		private static int nextOrdinal = 0;
	}

	private RatioUnit( final int code )
	{
		this.code = code;
		OrdinalHolder.nextOrdinal = code + 1;
	}
}

/*
 * Gives each pressure unit an integer code, either written on the constant or one more than the
 * previous constant's code, and maps codes back with fromCode. convert turns a value in pascals
 * into this unit, and convertToPa turns it back.
 */
package com.melvilor.base;

public enum PressureUnit
{
	UNIT_TYPE_PA(0),
	UNIT_TYPE_HPA,
	UNIT_TYPE_KPA,
	UNIT_TYPE_MMHG;

	private final int code;

	/**
	 * Constants are built in declaration order, so HPA, KPA and MMHG get 1, 2 and 3.
	 */
	private PressureUnit()
	{
		this.code = OrdinalHolder.nextOrdinal ++;
	}

	/**
	 * The array index is tried first and trusted only if the code matches; otherwise a linear
	 * search runs and an unknown code gives HPA.
	 */
	public static PressureUnit fromCode( int code )
	{
		PressureUnit[] values = PressureUnit.class.getEnumConstants();
		if ((code < values.length) && (code >= 0) && (values[code].getCode() == code))
		{
			return values[code];
		}

		for (PressureUnit pressureUnit : values)
		{
			if (pressureUnit.getCode() == code)
			{
				return pressureUnit;
			}
		}

		return UNIT_TYPE_HPA;
	}

	public final int getCode()
	{
		return code;
	}

    /**
     * 101325 Pa gives 1013.25 hPa, 101.325 kPa and about 760 mmHg; PA returns the value unchanged.
     */
    public double convert(double dValue)
    {
        switch(this)
        {
            case UNIT_TYPE_HPA:
                return (dValue * 0.01);

            case UNIT_TYPE_KPA:
                return (dValue * 0.001);

            case UNIT_TYPE_MMHG:
                return (dValue / 133.322);
        }
        return dValue;
    }

    public String getSymbol()
    {
        switch (this)
        {
            case UNIT_TYPE_PA:
                return "Pa";
            case UNIT_TYPE_HPA:
                return "hPa";
            case UNIT_TYPE_KPA:
                return "kPa";
            case UNIT_TYPE_MMHG:
                return "mmHg";
            default:
                return "";
        }
    }

    public double convertToPa(double dValue)
    {
        switch(this)
        {
            case UNIT_TYPE_HPA:
                return (dValue * 100.0);

            case UNIT_TYPE_KPA:
                return (dValue * 1000.0);

            case UNIT_TYPE_MMHG:
                return (dValue * 133.322);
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

	private PressureUnit( final int code )
	{
		this.code = code;
		// Moves the counter so later constants without a code continue from code + 1.
		OrdinalHolder.nextOrdinal = code + 1;
	}
}

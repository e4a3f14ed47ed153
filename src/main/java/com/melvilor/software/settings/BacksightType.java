/*
 * Gives each backsight orientation method a stable integer code for storage and a localized
 * display name; fromValue turns a stored code back into a constant and falls back to TYPE_POINT.
 */
package com.melvilor.software.settings;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

//后视定向方式
public enum BacksightType
{
	TYPE_POINT(0),
	TYPE_AZIMUTH, 
	TYPE_POINT_LIST,
	;

	private final int value;
    /**
     * The counter sits in a nested class because enum constructors cannot read the enum's own
     * static fields. TYPE_POINT(0) sets it to 1, so TYPE_AZIMUTH gets 1 and TYPE_POINT_LIST gets
     * 2.
     */
    private static class OrdinalCounter
    {
        private static int nextValue = 0;
    }
    BacksightType()
    {
        value = OrdinalCounter.nextValue++;
    }
    BacksightType(int i)
    {
        value = i;
        OrdinalCounter.nextValue = i + 1;
    }

    /**
     * Tries the array slot first and scans only when that slot's code differs; an unmatched code
     * such as -1 or 7 yields TYPE_POINT.
     */
    public static BacksightType fromValue(int value)
    {
        BacksightType[] valuesArray = BacksightType.class.getEnumConstants();
        if (value < valuesArray.length && value >= 0)
        {
            if (valuesArray[value].value == value)
            {
                return valuesArray[value];
            }
        }
        
        //下标不对应时逐项查找
        for (BacksightType valueItem : valuesArray)
        {
            if (valueItem.value == value)
            {
                return valueItem;
            }
        }
        
        return BacksightType.TYPE_POINT;
    }
    
	public String getDisplayName()
	{
		String strDisplay = "";
		switch (this)
		{
			case TYPE_POINT:
				strDisplay = AppUtils.getStringRes(R.string.string_backsight_setting_type_point);
				break;
				
			case TYPE_AZIMUTH:
				strDisplay = AppUtils.getStringRes(R.string.string_backsight_setting_type_azimuth);
				break;				

			case TYPE_POINT_LIST:
				strDisplay = AppUtils.getStringRes(R.string.string_backsight_setting_type_point_list);
				break;	
		}

		return strDisplay;
	}
	    
    public int  getValue() 
    {
    	return value;
    }	
}

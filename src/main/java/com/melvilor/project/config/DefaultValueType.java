/*
 * Enumerates the kinds of default value a field can take, each with an integer code and a
 * localized display name. Codes are assigned in declaration order from a shared counter: the
 * no-argument constructor takes the next counter value, while the int constructor fixes the code
 * and moves the counter past it. So the codes run 0 to 8, then 14, 15 and 16. fromCode maps a
 * stored code back to a constant.
 */
package com.melvilor.project.config;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.survey.electric.dh.PointCode;

public enum DefaultValueType
{
	DEFAULT_TYPE_EMPTY(),
	DEFAULT_TYPE_SAME_PRE(),
	DEFAULT_TYPE_STEP_ADD(),
	DEFAULT_TYPE_STAKE_POINT_NAME(),
	DEFAULT_TYPE_STAKE_POINT_NAME_ADD(),
	DEFAULT_TYPE_TARGET_MILEAGE(),
	DEFAULT_TYPE_STAKE_MILEAGE(),
	DEFAULT_TYPE_STAKE_POINT_NAME_K(),
	DEFAULT_TYPE_TARGET_MILEAGE_K(),
	DEFAULT_TYPE_NEXT_CODE_SAME_DIRECTION(14),
	DEFAULT_TYPE_NEXT_CODE_ZIG_ZAG(),
	
	DEFAULT_TYPE_CENTER_SECTION(16)
	;

	/**
	 * Enum constructors may not read the enum's own non-constant static fields, so the counter
	 * lives in a nested class.
	 */
	private DefaultValueType() {
		value = ValueCounter.nextValue++;
	}
	
	private DefaultValueType(final int value) {
		this.value = value;
		// Later no-argument constants continue from here: after 14, DEFAULT_TYPE_NEXT_CODE_ZIG_ZAG
		// gets 15.
		ValueCounter.nextValue = this.value + 1;
	}
	
	public static DefaultValueType fromCode(int code) 
	{
		DefaultValueType[] values = DefaultValueType.class.getEnumConstants();
		
		// Fast path for codes 0 to 8, where the array index equals the code. Code 14 sits at index
		// 9, so it fails this check and is found by the scan below.
		if (code < values.length && code >= 0 && values[code].getCode() == code)
		{
			return values[code];
		}
		
        for(DefaultValueType dataType: values)
        {
        	if(dataType.getCode() == code)
        	{
        		return dataType;
        	}
        }
        
        // Unknown codes fall back to the empty type. For example, 10 to 13 are not assigned.
        return DEFAULT_TYPE_EMPTY;
    }
	
	public int getCode() {
		return value;
	}
	
    public String getDisplayName()
    {
    	String strDisplayName = "";
    	switch(this)
    	{
    	case DEFAULT_TYPE_EMPTY:
    		strDisplayName = AppUtils.getStringRes(R.string.string_default_value_type_0);
    		break;
    	case DEFAULT_TYPE_SAME_PRE:
    		strDisplayName = AppUtils.getStringRes(R.string.string_default_value_type_1);
    		break;
    	case DEFAULT_TYPE_STEP_ADD:
    		strDisplayName = AppUtils.getStringRes(R.string.string_default_value_type_2);
    		break;
    	case DEFAULT_TYPE_STAKE_POINT_NAME:
    		strDisplayName = AppUtils.getStringRes(R.string.string_default_value_type_3);
    		break;
    	case DEFAULT_TYPE_STAKE_POINT_NAME_ADD:
    		strDisplayName = AppUtils.getStringRes(R.string.string_default_value_type_4);
    		break;
    	case DEFAULT_TYPE_TARGET_MILEAGE:
    		strDisplayName = AppUtils.getStringRes(R.string.string_default_value_type_5);
    		break;
    	case DEFAULT_TYPE_STAKE_MILEAGE:
      		strDisplayName = AppUtils.getStringRes(R.string.string_default_value_type_6);
    		break;
    	case DEFAULT_TYPE_STAKE_POINT_NAME_K:
    		strDisplayName = AppUtils.getStringRes(R.string.string_default_value_type_7);
    		break;
    	case DEFAULT_TYPE_TARGET_MILEAGE_K:
    		strDisplayName = AppUtils.getStringRes(R.string.string_default_value_type_8);
    		break;
    		
    	case DEFAULT_TYPE_NEXT_CODE_SAME_DIRECTION:
    		strDisplayName = AppUtils.getStringRes(R.string.string_code_value_type_e);
    		break;
    		
    	case DEFAULT_TYPE_NEXT_CODE_ZIG_ZAG:
    		strDisplayName = AppUtils.getStringRes(R.string.string_code_value_type_f);
    		break;
    		
    	case DEFAULT_TYPE_CENTER_SECTION:
    		// The center-section constant takes its label from a point code rather than from a
    		// string resource.
    		strDisplayName = PointCode.POINT_CODE_13.getLabel();
    		break;
    	}
    	
    	return strDisplayName;
    }
	
    private final int value; 

    /** 
     * 私有内部类，用于提供值自增 
     */ 
    private static class ValueCounter { 
        private static int nextValue = 0; 
    }
    
};

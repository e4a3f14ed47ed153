/*
 * Names the offset measurement kinds, each with an integer code and a localized title. Codes run
 * from -1 for TYPE_OFFSET_NULL to 3 for TYPE_OFFSET_CYLINDER, assigned by the same counter scheme
 * as the other record enums.
 */
package com.melvilor.survey.record;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

@SuppressWarnings("unused")
public enum OffsetType
{
	TYPE_OFFSET_NULL(-1),

	TYPE_OFFSET_ANGLE,							//角度偏移
	TYPE_OFFSET_DISTANCE,						//距离偏移			
	TYPE_OFFSET_PLANE,							//平面偏移
	TYPE_OFFSET_CYLINDER;				//圆柱偏移
	
	private final int code;

	OffsetType()
	{
		code = OrdinalCounter.nextCode++;
	}
	
	OffsetType(int index)
	{
		code = index;
        OrdinalCounter.nextCode = index + 1;
	}
	
    /**
	 * @brief 通过代码，获取实例对象
	 * @param	code	代码
	 * @return	OffsetType	数据对象
	*/
	public static OffsetType fromCode(int code)
	{
		// Each code equals its ordinal minus one, so the lookup falls through to the loop. Codes
		// outside -1 to 3 return TYPE_OFFSET_NULL.
		OffsetType[] values = OffsetType.class.getEnumConstants();
        
        if (code < values.length && code >= 0 && values[code].getCode() == code)
        {
            return values[code];
        }
        
        for (OffsetType type : values)
        {
			if (type.getCode() == code)
			{
				return type;
			}
        }
        
		return TYPE_OFFSET_NULL;
	}
    
	public String getTitle()
	{
		switch(this)
        {  		
			case TYPE_OFFSET_ANGLE:
				return AppUtils.getStringRes(R.string.string_title_angle_offset_measure);

			case TYPE_OFFSET_DISTANCE:
				return AppUtils.getStringRes(R.string.string_title_distance_offset_measure);

			case TYPE_OFFSET_PLANE:
				return AppUtils.getStringRes(R.string.string_title_plane_offset_measure);
				
			case TYPE_OFFSET_CYLINDER:
				return AppUtils.getStringRes(R.string.string_title_cylinder_offset_measure);
				
			// TYPE_OFFSET_NULL has no title and yields an empty string.
			default:
				return "";
		}
	}
	
	public int getCode()
	{
		return code;
	}
    
	/**
	 * Holds the code counter outside the enum, because enum constructors cannot touch the enum's
	 * own static fields.
	 */
	private static class OrdinalCounter
	{
		private static int nextCode = 0;
	}
    
}

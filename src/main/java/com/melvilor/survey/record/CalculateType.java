/*
 * Lists the coordinate calculation tools and gives each an integer code and a localized title.
 * Codes come from a counter kept in a nested holder class. The explicit -1 on TYPE_CALCULATE_NULL
 * resets the counter to 0, and each later constant takes the next value, so
 * TYPE_CALCULATE_FOUR_POINT is 0 and TYPE_CALCULATE_IMAGE is 12. fromCode turns a stored code back
 * into a constant, and getTitle supplies the display text for it.
 */
package com.melvilor.survey.record;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;

@SuppressWarnings("unused")
public enum CalculateType
{
	TYPE_CALCULATE_NULL(-1),
	
	TYPE_CALCULATE_FOUR_POINT,					//四点标定
	TYPE_CALCULATE_TWO_POINT_TWO_LINE,			//两对点两条线计算点
	TYPE_CALCULATE_TWO_POINT_TWO_ANGLE,
	TYPE_CALCULATE_TWO_POINT_LINE_ANGLE,		//两点一角一线 计算点
	
	TYPE_CALCULATE_OFFSET_POINT,				//从一直点方向偏移
	TYPE_CALCULATE_EQUAL_POINT,					//等分点
	TYPE_CALCULATE_EXTEND_POINT,				//向方向延长

	TYPE_CALCULATE_AVERAGE_POINT,				//均值计算
	TYPE_CALCULATE_CIRCLE_CENTER,				//圆心计算
	TYPE_CALCULATE_FOOT_POINT,					//方向线的垂足
	TYPE_CALCULATE_AREA_DIVISION,
	TYPE_CALCULATE_ROAD,
	TYPE_CALCULATE_IMAGE;
	
    
	private final int code;

	CalculateType()
	{
		// Constants are built in declaration order, so each one without an explicit code takes the
		// current counter value and then advances it.
		code = OrdinalCounter.nextCode++;
	}
	
	CalculateType(int index)
	{
		code = index;
        // Moving the counter past the explicit code makes the following constants continue from
        // it, so after -1 the count restarts at 0.
        OrdinalCounter.nextCode = index + 1;
	}

    /**
	 * @brief 通过代码，获取实例对象
	 * @param	code	代码
	 * @return	CalculateType	数据对象
	*/
	public static CalculateType fromCode(int code)
	{
		// Here every code is its ordinal minus one (TYPE_CALCULATE_FOUR_POINT has ordinal 1 and
		// code 0), so the indexed check fails and the loop finds the match. An unknown code such
		// as 13 or -2 yields TYPE_CALCULATE_NULL.
		CalculateType[] values = CalculateType.class.getEnumConstants();
        
        // The bounds test comes first, so values[code] is only read for a valid index.
        if (code < values.length && code >= 0 && values[code].getCode() == code)
        {
            return values[code];
        }
        
        for (CalculateType type : values)
        {
			if (type.getCode() == code)
			{
				return type;
			}
        }
        
		return TYPE_CALCULATE_NULL;
	}
    
	public String getTitle()
	{
		switch(this)
        {  		
			case TYPE_CALCULATE_FOUR_POINT:
				return AppUtils.getStringRes(R.string.main_menu_tools_coord_calculate_4pt);
				
			case TYPE_CALCULATE_TWO_POINT_LINE_ANGLE:
				return AppUtils.getStringRes(R.string.main_menu_tools_coord_calculate_2pt_line_angle);

			case TYPE_CALCULATE_TWO_POINT_TWO_LINE:
				return AppUtils.getStringRes(R.string.main_menu_tools_coord_calculate_2pt_2ine);

			case TYPE_CALCULATE_TWO_POINT_TWO_ANGLE:
				return AppUtils.getStringRes(R.string.main_menu_tools_coord_calculate_2pt_2angle);

			case TYPE_CALCULATE_OFFSET_POINT:
				return AppUtils.getStringRes(R.string.main_menu_tools_coord_calculate_pt_offset);
				
			case TYPE_CALCULATE_EQUAL_POINT:
				return AppUtils.getStringRes(R.string.main_menu_tools_coord_calculate_equal_point);

			case TYPE_CALCULATE_EXTEND_POINT:
				return AppUtils.getStringRes(R.string.main_menu_tools_coord_calculate_extend_point);
				
			case TYPE_CALCULATE_AVERAGE_POINT:
				return AppUtils.getStringRes(R.string.string_tools_average);
				
			case TYPE_CALCULATE_CIRCLE_CENTER:
				return AppUtils.getStringRes(R.string.string_tools_circle_center);

			case TYPE_CALCULATE_FOOT_POINT:
				return AppUtils.getStringRes(R.string.main_menu_tools_foot_point);

			case TYPE_CALCULATE_AREA_DIVISION:
				return AppUtils.getStringRes(R.string.button_cad_tools_area_division_point);
				
			case TYPE_CALCULATE_ROAD:
				return AppUtils.getStringRes(R.string.title_road_measure);
				
			case TYPE_CALCULATE_IMAGE:
				return AppUtils.getStringRes(R.string.title_road_measure);
				
			// TYPE_CALCULATE_NULL reaches this branch and gets an empty title.
			default:
				return "";
		}
	}
	
	public int getCode()
	{
		return code;
	}
    
	/**
	 * Enum constructors may not read the enum's own static fields, so the running counter lives in
	 * this nested class.
	 */
	private static class OrdinalCounter
	{
		private static int nextCode = 0;
	}
}

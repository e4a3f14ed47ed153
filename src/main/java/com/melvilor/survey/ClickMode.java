/*
 * Enumerates the touch-interaction modes of the map screen, each with an int code taken from
 * declaration order after the explicit -1 and 0, and maps a code back to its constant with
 * fromValue, which returns MODE_CLICK_NULL for an unknown code.
 */
package com.melvilor.survey;

public enum ClickMode
{
	MODE_CLICK_NULL(-1),
	MODE_CLICK_SCREEN_MOVE(0),			// 平移
	MODE_CLICK_SCREEN_POINT(),			// 点击点
	MODE_CLICK_SCREEN_CAD_TEXT(),		// 选择CAD文本
	MODE_CLICK_SCREEN_SELECT_POINT(),	// 选择点
	MODE_CLICK_SCREEN_SELECT_ENTITY(),	// 选择对象
	MODE_CLICK_SCREEN_MULTI_SELECT(),	// 多物体选择
	MODE_CLICK_MX_CAD_CATCH_STAKE_POINT(),	// 选择捕捉放样点
	MODE_CLICK_SCREEN_NAVIGATION_POINT(),	// 选择导航点

	MODE_CLICK_STAKE_POINT_SELECT(),	// 放样选择点
	MODE_CLICK_STAKE_LINE_SELECT(),		// 放样选择线
	MODE_CLICK_STAKE_OBJECT_SELECT(),	// 放样捕捉选择

	MODE_CLICK_GIS_SELECT_ENTITY(),	// GIS选择对象

	MODE_CLICK_TOOLS_SELECT_ENTITY(),		// 数据工具选择实体
	MODE_CLICK_TOOLS_AREA_MEASURE(),		// 数据工具面积测量
	MODE_CLICK_TOOLS_DISTANCE_MEASURE(),	// 数据工具距离测量
	MODE_CLICK_TOOLS_ANGLE_MEASURE(),		// 数据工具角度测量
	MODE_CLICK_TOOLS_SELECT_POINT_LIST(),	// 数据工具选择点列表
	MODE_CLICK_TOOLS_MULTI_POINT_DISTANCE(),	// 数据工具多点测距
;

	public static ClickMode fromValue(int nValue){
		ClickMode[] values = ClickMode.class.getEnumConstants();
		// Index lookup accepts a constant only if its code equals its position, but with
		// MODE_CLICK_NULL(-1) at index 0, fromValue(3) finds MODE_CLICK_SCREEN_CAD_TEXT (code 2)
		// there and moves on to the scan.
		if(nValue < values.length && nValue >= 0) {
			if(values[nValue].getValue() == nValue)
				return values[nValue];
		}
		
		for (ClickMode me : ClickMode.class.getEnumConstants()) {
			if(me.getValue() ==  nValue)
				return me;
		}
		
		return MODE_CLICK_NULL;
	}
	
	public int getValue(){
		return value;
	};
	
	private ClickMode(){
		// A constant without an argument takes the number after the previous one, so
		// MODE_CLICK_SCREEN_POINT gets 1.
		value = OrdinalCounter.nextValue++;
	}
	
	private ClickMode(int nValue)
	{
		value = nValue;
		OrdinalCounter.nextValue = nValue+1;
	}

	private final int value;

	/**
	 * The counter sits in a nested class because enum constructors may not read the enum's own
	 * non-constant static fields.
	 */
	private static class OrdinalCounter {
		private static int nextValue = 0;
	};
}

/*
 * Gives each CAD command an int code, read by getValue and mapped back by fromValue. Codes are set
 * when the class loads: an explicit code resets a shared counter, and the constants after it take
 * consecutive numbers in declaration order, so NULL is -1, INIT is 0 and OPEN is 1.
 */
package com.melvilor.cad.mxcad;

public enum CommandType
{
	COMMAND_TYPE_CAD_NULL(-1),						// 空指令
	COMMAND_TYPE_CAD_INIT(0),						// 初始化
	COMMAND_TYPE_CAD_OPEN,							// 打开CAD图形
	COMMAND_TYPE_CAD_CLOSE,							// 关闭CAD图形
	COMMAND_TYPE_CAD_NEW,							// 新建CAD图形
	COMMAND_TYPE_CAD_SAVE_AS,						// 另存CAD图形

	COMMAND_TYPE_CAD_SELECT_POINT_STAKE,			// 选择点放样
	COMMAND_TYPE_CAD_SELECT_SCREEN_POINT,           // 选择CAD点坐标
	COMMAND_TYPE_CAD_SELECT_POINT,                  // 选择一批特定类型点的中心点
	COMMAND_TYPE_CAD_SELECT_NAVIGATION_POINT,		// 单一导航点选择模式
	COMMAND_TYPE_CAD_SELECT_CAD_TEXT_POINT,			// CAD选择点绘制CAD文本模式
	COMMAND_TYPE_CAD_SELECT_AREA_MEASURE_POINT,		// 选择面积测量点模式
	COMMAND_TYPE_CAD_SELECT_ANGLE_MEASURE_POINT,	// 选择角度测量点模式
	COMMAND_TYPE_CAD_SELECT_DISTANCE_MEASURE_POINT,	// 选择距离测量点模式

	COMMAND_TYPE_CAD_REGEN_EX,						// CAD图形重新创建
	COMMAND_TYPE_CAD_ZOOM_ALL,						// CAD图形全屏显示
	COMMAND_TYPE_CAD_ZOOM_IN,						// CAD图形放大显示
	COMMAND_TYPE_CAD_ZOOM_OUT,						// CAD图形缩小显示
	COMMAND_TYPE_CAD_MOVE_CENTER,					// CAD图形移动中心
	COMMAND_TYPE_CAD_ZOOM_ROTATION,					// CAD图形旋转视图
	COMMAND_TYPE_CAD_LENGTH_UNIT,					// 设定单位(m或mm)

	COMMAND_TYPE_CAD_CLEAR_SELECT,					// 清除用户选择对象
	COMMAND_TYPE_CAD_CLEAR_MX_SELECT,				// 清除mx选择对象
	COMMAND_TYPE_CAD_EXPLODE,						// CAD分解所选的对象
	COMMAND_TYPE_CAD_DRAW,							// 画元素
	COMMAND_TYPE_CAD_DELETE_OBJECT,					// 删除选择点
	COMMAND_TYPE_CAD_MULDELETE_OBJECT,				// 删除选择的多个点
	COMMAND_TYPE_CAD_SAVE_CAD,						// 保存CAD图形
	COMMAND_TYPE_CAD_USER_SELECT,					// 用户选择对象
	COMMAND_TYPE_CAD_SAVE_DEFAULT_CAD,				// 保存默认文件夹下的CAD
	COMMAND_TYPE_CAD_MOVE_NEH;						// 移动指定点的所有图元的点坐标

	/**
	 * An enum constructor may not read the enum's own non-constant static fields, so the counter
	 * lives in this nested holder class, which is initialised on first use.
	 */
	private static class OrdinalCounter
	{
	    private static int nextOrdinal = 0;
	}

	private final int value;

	CommandType()
	{
	    // Takes the counter's value and advances it: OPEN gets 1 because INIT(0) left the counter
	    // at 1.
	    this.value = OrdinalCounter.nextOrdinal++;
	}

	CommandType(int value)
	{
        this.value = value;
        // Implicit constants declared after this one continue numbering from here.
        OrdinalCounter.nextOrdinal = value + 1;
    }

	public int getValue()
	{
		return value;
	}

	public static CommandType fromValue(int value)
	{
		// The constants come in declaration order. The direct index is used only when the constant
		// at that index holds the requested code; otherwise a linear scan looks for it.
		CommandType[] enumValues = CommandType.class.getEnumConstants();
		if (value < enumValues.length && value >= 0 && enumValues[value].value == value) {
			return enumValues[value];
		}

		for (CommandType enumValue : enumValues)
		{
			if (enumValue.value == value) {
				return enumValue;
			}
		}

		// Codes that no constant declares, such as -2 or 100, end here.
		throw new IllegalArgumentException("No enum " + CommandType.class + " with value " + value);
	}
}

/*
 * Element kinds with integer ids: NULL is -1, POINT is 0, and each later constant takes the next
 * id, so LENGTH is 1 through IMAGE at 10. fromId maps an id back to its constant and returns NULL
 * for unknown ids.
 */
package app.cad.element;

public enum ElementType2
{
	ELEMENT_TYPE_NULL(-1),					//空
	ELEMENT_TYPE_POINT(0),					//点
	ELEMENT_TYPE_LENGTH,						//距离
	ELEMENT_TYPE_NUMBER,					//数字
	ELEMENT_TYPE_TEXT,						//文本（文字）
	ELEMENT_TYPE_ANGLE,						//角度
	ELEMENT_TYPE_SELECT_SOL,				//线选择
	ELEMENT_TYPE_ID_POINT,					//ID点
	ELEMENT_TYPE_TRANSECT_POINT,			//横断面点
	ELEMENT_TYPE_AREA,						//区域
	ELEMENT_TYPE_PERCENT,					//百分数
	ELEMENT_TYPE_IMAGE;					    //图片

	private final int typeId;

	/**
	 * Holds the running id in a nested class because enum constructors may not read the enum's own
	 * non-constant static fields.
	 */
	private static class IdCounter
	{
		private static int nextId = 0;
	}
	
	private ElementType2()
	{
		typeId = IdCounter.nextId++;
	}
	
	private ElementType2(int id)
	{
		typeId = id;
		IdCounter.nextId = typeId + 1;
	}
	
	/**
	 * Tries the array slot equal to the id first, then scans all constants. For example, fromId(3)
	 * checks NUMBER at slot 3, whose id is 2, and the scan then finds TEXT.
	 */
	public static ElementType2 fromId(int id)
	{
		ElementType2 [] allTypes = ElementType2.class.getEnumConstants();
		
		if (id < allTypes.length && id >= 0 && allTypes[id].typeId == id)
		{
			return allTypes[id];
		}
		
		for (ElementType2 type : allTypes)
		{
			if (type.typeId == id)
			{
				return type;
			}
		}

		return ELEMENT_TYPE_NULL;
	}
	
	public int getId()
	{
		return typeId;
	}

}

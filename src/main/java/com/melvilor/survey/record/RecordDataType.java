/*
 * Tags the kinds of extra data attached to a record with integer codes, using explicit codes to
 * leave gaps. The electric types take 0 to 2, the attribute types 8 and 9, piling info 10 and
 * radar data 16. fromCode returns DATA_TYPE_NULL for any code without a constant, such as 5.
 */
package com.melvilor.survey.record;

@SuppressWarnings("unused")
public enum RecordDataType
{
	DATA_TYPE_NULL(-1),

	//电力外业通用属性
	DATA_TYPE_ELECTRIC_DH,
	DATA_TYPE_ELECTRIC_SW,
	DATA_TYPE_ELECTRIC_CUSTOM,
	
	//线层
	DATA_TYPE_LAYER_ATTRIBUTE_CUSTOM(8),
		
	/**
	 * Follows the explicit 8, so its code is 9.
	 */
	DATA_TYPE_ATTRIBUTE_CUSTOM,
	
	DATA_TYPE_PILING_INFO,			//桩信息
	
	/**
	 * This explicit code skips 11 to 15.
	 */
	DATA_TYPE_RADAR_INFO(16);		//雷达数据
	
    private final int code;
	
	RecordDataType()
	{
        code = OrdinalCounter.nextCode++;
	}
	
	RecordDataType(int index)
	{
		code = index;
        OrdinalCounter.nextCode = index + 1;
	}
	
    /**
	 * @brief 通过代码，获取实例对象
	 * @param	code	代码
	 * @return	RecordDataType	数据对象
	*/
	public static RecordDataType fromCode(int code)
	{
		RecordDataType[] values = RecordDataType.class.getEnumConstants();
        
        // fromCode(8) misses here because there are only eight constants, and the loop finds it
        // instead.
        if (code < values.length && code >= 0 && values[code].getCode() == code)
        {
            return values[code];
        }
        
        for (RecordDataType type : values)
        {
			if (type.getCode() == code)
			{
				return type;
			}
        }
        
		return DATA_TYPE_NULL;
	}

	public int getCode()
    {
        return code;
    }
    
	private static class OrdinalCounter
	{
		private static int nextCode = 0;
	}
}

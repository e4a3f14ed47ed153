package com.melvilor.project.data;

/**
 * What a point library search matches: name or code (all), name, code, or the exact name.
 * The int value is the id of the search option in the point library screens.
 */
public enum	PointQueryType
{
    TYPE_QUERY_ALL(0),		//名称或编码
    TYPE_QUERY_NAME(1),		//名称
    TYPE_QUERY_CODE(2),		//编码
    TYPE_EQUAL_NAME(3),		//名称相同
;

    private final int value;

    PointQueryType(int value) {
        this.value = value;
    }

    /** Unknown ids give the name search, the point library's default. */
    public static PointQueryType fromValue(int nValue){
        for (PointQueryType me : PointQueryType.values()) {
            if(me.getValue() ==  nValue)
                return me;
        }

        return TYPE_QUERY_NAME;
    }

    public int getValue(){
        return value;
    }
}

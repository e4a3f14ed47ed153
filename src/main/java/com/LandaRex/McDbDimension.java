/*
 * Wraps a dimension entity held in native code and addressed by the handle m_lId inherited from
 * McDbEntity. Every public method passes that handle, plus any arguments, to a matching private
 * static native method. One family reads and writes dimension system variables chosen by a numeric
 * id, in four value types; the rest covers the style id, text, text position, rotation, attachment
 * and rebuilding of the dimension block. Points cross as three-element x, y, z arrays, and setters
 * report success as a boolean from the native side.
 */
package com.LandaRex;

public class  McDbDimension extends  McDbEntity {


    public McDbDimension(long id) {
        super(id);
    }

    /**
     * 获得标注系统变量(浮点)
     * @param varId 标注系统变量ID
     * <P>	返回值：浮点
     */
    public double	GetDimVarDouble(long varId)
    {
        // Four getters share the same varId parameter and differ only in the value type they
        // request; the caller picks the one matching the variable.
        return GetDimVarDouble(m_lId,varId);
    }
    private static native double	GetDimVarDouble(long id,long varId);

    /**
     * 获得标注系统变量(整型)
     * @param varId 标注系统变量ID
     * <P>	返回值：整型
     */
    public int		GetDimVarInt(long varId)
    {
        return GetDimVarInt(m_lId,varId);
    }
    private static native int	GetDimVarInt(long id,long varId);

    /**
     * 获得标注系统变量(关联对象)
     * @param varId 标注系统变量ID
     * <P>	返回值：关联对象
     */
    public long		GetDimVarObjectId(long varId)
    {
        return GetDimVarObjectId(m_lId,varId);
    }
    private static native long	GetDimVarObjectId(long id,long varId);

    /**
     * 获得标注系统变量(字符串)
     * @param varId 标注系统变量ID
     * <P>	返回值：字符串
     */
    public String	GetDimVarString(long varId)
    {
        return GetDimVarString(m_lId,varId);
    }
    private static native String	GetDimVarString(long id,long varId);

    /**
     * 设置标注系统变量(浮点数)
     * @param varId 标注系统变量ID
     * @param val - 浮点数
     */
    public boolean	SetDimVarDouble(long varId, double val)
    {
        // Setters mirror the getters: the same varId with a value of the matching type, and the
        // native result returned as success.
        return SetDimVarDouble(m_lId,varId,val);
    }
    private static native boolean	SetDimVarDouble(long id,long varId, double val);

    /**
     * 设置标注系统变量(整型)
     * @param varId 标注系统变量ID
     * @param val - 整型
     */
    public boolean	SetDimVarInt(long varId, int val)
    {
        return SetDimVarInt(m_lId,varId,val);
    }
    private static native boolean	SetDimVarInt(long id,long varId, int val);

    /**
     * 设置标注系统变量(关联对象)
     * @param varId 标注系统变量ID
     * @param val - 关联对象
     */
    public boolean	SetDimVarObjectId(long varId, long val)
    {
        return SetDimVarObjectId(m_lId,varId,val);
    }
    private static native boolean	SetDimVarObjectId(long id,long varId, long val);
    /**
     * 设置标注系统变量(字符串)
     * @param varId 标注系统变量ID
     * @param val - 字符串
     */
    public boolean	SetDimVarString(long varId, String val)
    {
        return SetDimVarString(m_lId,varId,val);
    }
    private static native boolean	SetDimVarString(long id,long varId, String val);
    /**
     * 尺寸样式ID。
     */
    public long dimensionStyle()
    {
        // Returns the style as an object id, the same kind of value setDimensionStyle takes.
        return dimensionStyle(m_lId);
    }
    /**
     * 标注文字，作为String类型返回标注文字。
     */
    public String dimensionText()
    {
        return dimensionText(m_lId);
    }
    /**
     * 获取爆炸尺寸的文本的显示内容分解为单个组成分解后的文本。返回结果缓冲区。
     */
    public MxResbuf getExplodeText()
    {
        // The native call yields a long handle that becomes the new MxResbuf's id as is.
        long valId = getExplodeText(m_lId);
        return new MxResbuf(valId);
    }
    /**
     * 水平旋转，标注文字的角度，作为double类型返回水平标注文字的角度伸展线。
     */
    public double horizontalRotation()
    {
        return horizontalRotation(m_lId);
    }
    /**
     * 是否使用默认位置，作为布尔值，返回一个值，该值指示该标注是否使用Mx默认放置变量来定位文本。
     */
    public boolean isUsingDefaultTextPosition()
    {
        // Read side of the mode that useSetTextPosition and useDefaultTextPosition change.
        return isUsingDefaultTextPosition(m_lId);
    }
    /**
     * 重建标注块。
     */
    public boolean recomputeDimBlock()
    {
        return recomputeDimBlock(m_lId);
    }
    /**
     * 设置标注样式，标注的样式设置为给定的尺寸样式ID。
     * @param dimensionStyle	- 标注样式ID
     */
    public boolean setDimensionStyle(long dimensionStyle)
    {
        return setDimensionStyle(m_lId,dimensionStyle);
    }
    /**
     * 设置标注文字，标注的文字设置为给定的字符串
     * @param newText	- 标注
     */
    public boolean setDimensionText(String newText)
    {
        // The new text is passed as is to the native side.
        return setDimensionText(m_lId,newText);
    }
    /**
     * 设置标注的水平旋转角度。
     * @param angle	- 扩展(弧度)角度
     */
    public boolean setHorizontalRotation(double angle)
    {
        return setHorizontalRotation(m_lId,angle);
    }
    /**
     * 设置文本的附着状态。
     * @param newAtt	- 文字附着点
     */
    public boolean setTextAttachment(long newAtt)
    {return setTextAttachment(m_lId,newAtt);}
    /**
     * 文本位置设置为给定的坐标。
     * @param newPosition	- 文本的新位置
     */
    public boolean setTextPosition(McGePoint3d newPosition)
    {
        // Packed as {x, y, z}, the same order textPosition reads back.
        double[]pt = new double[]{newPosition.x,newPosition.y,newPosition.z};
        return setTextPosition(m_lId,pt);
    }

    /**
     * 设置文本旋转，设置标注文字的旋转角度。旋转我们使用弧度。
     * @param textRotation	- 标注文字的旋转角度
     */
    public boolean setTextRotation(double textRotation)
    {
        // The angle is in radians, as the doc comment states, and is not converted here.
        return  setTextRotation(m_lId,textRotation);
    }
    /**
     * 文本附件，返回文本的附着状态。
     */
    public long	 textAttachment()
    {
        // Attachment is exchanged as a long, the same type setTextAttachment takes.
        return	textAttachment(m_lId);
    }
    private static native long dimensionStyle(long id) ;
    private static native String dimensionText(long id) ;
    private static native long getExplodeText(long id);
    private static native double horizontalRotation(long id);
    private static native boolean isUsingDefaultTextPosition(long id);
    private static native boolean recomputeDimBlock(long id);
    private static native boolean setDimensionStyle(long id,long dimensionStyle);
    private static native boolean setDimensionText(long id,String newText) ;
    private static native boolean setHorizontalRotation(long id,double angle);
    private static native boolean setTextAttachment(long id,long newAtt);
    private static native boolean setTextPosition(long id,double[]pt);
    private static native boolean setTextRotation(long id, double textRotation);
    private static native long textAttachment(long id);

    /**
     * 获取当前的文字位置信息
     */
    public McGePoint3d	textPosition()
    {
        double[] retPoint = textPosition(m_lId);
        McGePoint3d returnVal = new McGePoint3d();
        // A null array yields a new McGePoint3d with default coordinates rather than null.
        if (retPoint == null) return returnVal;
        returnVal.x = retPoint[0];
        returnVal.y = retPoint[1];
        returnVal.z = retPoint[2];
        return returnVal;

    }

    /**
     * 获取文字旋转角度
     */
    public double	textRotation(){
        return textRotation(m_lId);
    }

    /**
     * Natives for the text-position mode switches and readers; their public wrappers follow below.
     */
    private static native boolean	useDefaultTextPosition(long id);
    private static native boolean	useSetTextPosition(long id);
    private static native double[]	textPosition(long id);
    private static native double	textRotation(long id);


    /**
     * 使用自定义文字位置
     */
    public boolean	useSetTextPosition(){
        // Counterpart of useDefaultTextPosition; the two switch between a custom text position and
        // the default placement.
        return useSetTextPosition(m_lId);
    }

    /**
     * 使用默认文字位置
     */
    public boolean	useDefaultTextPosition(){ return useDefaultTextPosition(m_lId);}
}

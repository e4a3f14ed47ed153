/*
 * Java face of an aligned dimension held in native code, addressed by the inherited handle m_lId.
 * Each getter or setter forwards that handle to a static native method; points cross the boundary
 * as three-element arrays in x, y, z order and are rebuilt as McGePoint3d on the way back.
 */
package com.LandaRex;

public class  McDbAlignedDimension extends  McDbEntity {
    public McDbAlignedDimension(long id) {
        super(id);
    }
    /**
     * 尺寸线位置，作为McGePoint3d类型返回尺寸线位置点。
     */
    public McGePoint3d	dimLinePoint()
    {
        double[] v = dimLinePoint(m_lId);
        McGePoint3d pt = new McGePoint3d();
        // A null array from the native side yields a new McGePoint3d with its default coordinates
        // instead of null.
        if (v == null)
        {
            return pt;
        }
        pt.x = v[0];
        pt.y = v[1];
        pt.z = v[2];
        return pt;
    }
    /**
     * 伸展角(弧度)，作为double类型返回延伸线的倾斜角度。
     */
    public double	oblique()
    {
        return oblique(m_lId);
    }
    /**
     * 设置尺寸线点。
     * @param pos	- 新尺寸线线点
     */
    public boolean	setDimLinePoint(McGePoint3d pos)
    {
        // The point is packed as {x, y, z}, the same order the getters read back.
        double[] v = new double[] {pos.x,pos.y,pos.z};
        return setDimLinePoint(m_lId, v);
    }
    /**
     * 设置扩展角(弧度)。
     * @param degree	- 扩展角(弧度)
     */
    public boolean	setOblique(double degree)
    {
        // The angle is passed through unchanged, in radians as the doc comment states.
        return setOblique(m_lId,degree);
    }
    /**
     * 设置延伸线1点。
     * @param pos	- 要设置的位置
     */
    public boolean	setXLine1Point(McGePoint3d pos)
    {
        double[] v = new double[] {pos.x,pos.y,pos.z};
        return setXLine1Point(m_lId, v);
    }
    /**
     * 设置延伸线2点
     * @param pos	- 要设置的位置
     */
    public boolean	setXLine2Point(McGePoint3d pos)
    {
        double[] v = new double[] {pos.x,pos.y,pos.z};
        return setXLine2Point(m_lId, v);
    }
    /**
     * 延伸线1点
     */
    public McGePoint3d	xLine1Point()
    {
        // Same conversion as dimLinePoint: indexes 0, 1, 2 become x, y, z, and null gives a
        // default point.
        double[] v = xLine1Point(m_lId);
        McGePoint3d pt = new McGePoint3d();
        if (v == null)
        {
            return pt;
        }
        pt.x = v[0];
        pt.y = v[1];
        pt.z = v[2];
        return pt;
    }
    /**
     * 延伸线2点
     */
    public McGePoint3d	xLine2Point()
    {
        double[] v = xLine2Point(m_lId);
        McGePoint3d pt = new McGePoint3d();
        if (v == null)
        {
            return pt;
        }
        pt.x = v[0];
        pt.y = v[1];
        pt.z = v[2];
        return pt;
    }

    private static native double[]	 dimLinePoint(long lId);
    private static native double		oblique(long lId);
    private static native boolean	 setDimLinePoint(long lId, double[] pos);
    private static native boolean	 setOblique(long lId, double degree);
    private static native boolean	 setXLine1Point(long lId, double[] pos);
    private static native boolean	 setXLine2Point(long lId, double[] pos);
    private static native double[] 	xLine1Point(long lId);
    private static native double[] 	xLine2Point(long lId);
}

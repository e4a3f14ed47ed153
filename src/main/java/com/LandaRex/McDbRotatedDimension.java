/*
 * Reads and sets the points and angles of a native rotated dimension. Each point getter unpacks a
 * three-value array into a fresh McGePoint3d and returns an unset new point when native code gives
 * null. Each point setter packs x, y and z into a new array. Angles pass straight through as
 * doubles.
 */
package com.LandaRex;

public class McDbRotatedDimension  extends  McDbEntity {
	public McDbRotatedDimension(long lId)
	{
		super(lId);
	}
	public McGePoint3d dimLinePoint()
	{
		double[] lValue=dimLinePoint(m_lId);
		McGePoint3d pPt=new McGePoint3d();
		if( null==lValue )
		{
			return pPt;
		}
		pPt.x=lValue[0];
		pPt.y=lValue[1];
		pPt.z=lValue[2];
		return pPt;
	}
	
	public double oblique()
	{
		return oblique(m_lId);
	}
	
	public double rotation()
	{
		return rotation(m_lId);
	}
	
	/**
	 * All three point setters pack their point the same way, and pt must not be null.
	 */
	public boolean setDimLinePoint(McGePoint3d pt)
	{
		double[] lValue=new double[3];
		lValue[0]=pt.x;
		lValue[1]=pt.y;
		lValue[2]=pt.z;
		return setDimLinePoint(m_lId,lValue);
	}
	
	public boolean setOblique(double dAngle)
	{
		return setOblique(m_lId,dAngle);
	}
	
	public boolean setRotation(double dAngle)
	{
		return setRotation(m_lId,dAngle);
	}
	
	public boolean setXLine1Point(McGePoint3d pt)
	{
		double[] lValue=new double[3];
		lValue[0]=pt.x;
		lValue[1]=pt.y;
		lValue[2]=pt.z;
		return setXLine1Point(m_lId,lValue);
	}
	
	public boolean setXLine2Point(McGePoint3d pt)
	{
		double[] lValue=new double[3];
		lValue[0]=pt.x;
		lValue[1]=pt.y;
		lValue[2]=pt.z;
		return setXLine2Point(m_lId,lValue);
	}
	
	public McGePoint3d xLine1Point()
	{
		double[] lValue=xLine1Point(m_lId);
		McGePoint3d pPt=new McGePoint3d();
		if( null==lValue )
		{
			return pPt;
		}
		pPt.x=lValue[0];
		pPt.y=lValue[1];
		pPt.z=lValue[2];
		return pPt;
	}
	
	public McGePoint3d xLine2Point()
	{
		double[] lValue=xLine2Point(m_lId);
		McGePoint3d pPt=new McGePoint3d();
		if( null==lValue )
		{
			return pPt;
		}
		pPt.x=lValue[0];
		pPt.y=lValue[1];
		pPt.z=lValue[2];
		return pPt;
	}
	
	private static native double[] dimLinePoint(long lId);
	private static native double[] xLine1Point(long lId);
	private static native double[] xLine2Point(long lId);
	private static native double oblique(long lId);
	private static native double rotation(long lId);
	private static native boolean setDimLinePoint(long lId,double[] pt);
	private static native boolean setXLine1Point(long lId,double[] pt);
	private static native boolean setXLine2Point(long lId,double[] pt);
	private static native boolean setOblique(long lId,double dAngle);
	private static native boolean setRotation(long lId,double dAngle);

}

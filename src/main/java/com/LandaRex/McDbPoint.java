/*
 * Reads and writes a native point entity's position and fixed size, converting between McGePoint3d
 * and the double array that getProp returns.
 */
package com.LandaRex;

public class McDbPoint  extends  McDbEntity {
	public McDbPoint(long lId)
	{
		super(lId);
	}
	public double getFixedSize()
	{
		return getFixedSize( m_lId );
	}


	public McGePoint3d position()
	{
		double[] lValue=getProp( m_lId );
		if( null==lValue )
		{
			// Returns the shared kOrigin object itself, not a copy.
			return McGePoint3d.kOrigin;
		}
		McGePoint3d lPosition=new McGePoint3d();
		lPosition.x=lValue[0];
		lPosition.y=lValue[1];
		lPosition.z=lValue[2];
		return lPosition;
	}

	public boolean setFixedSize( double lSize)
	{
		return setFixedSize( m_lId, lSize );
	}

	public void setPosition(McGePoint3d pPoint)
	{
		// Reads the current property array first and overwrites only its first three values, so
		// any later entries are written back unchanged. A null read makes the call do nothing.
		double[]lValue=getProp(m_lId);
		if( null==lValue )
		{
			return;
		}
		lValue[0]=pPoint.x;
		lValue[1]=pPoint.y;
		lValue[2]=pPoint.z;
		setProp(m_lId,lValue);
	}


	private static native double getFixedSize(long lId);
	private static native double[] getProp(long lId);
	private static native boolean setFixedSize(long lId,double size);
	private static native boolean setProp(long lId, double[] pt);
	
}

/*
 * Wraps a drawing entity that lives on the native side. Each public method passes the inherited
 * m_lId to a private static native counterpart and returns its result; setters return a boolean
 * success flag. Geometry comes back as flat double arrays and is unpacked here into McGePoint3d or
 * McGeVector3d objects. Native handles for matrices and result buffers are wrapped in McGeMatrix3d
 * and MxResbuf. Java keeps no entity state beyond the id, so every read goes to native code.
 */
package com.LandaRex;

public class McDbEntity extends McDbObject {
    /**
     * Values for intersectWith's intersectType argument. The two extend values are separate bits,
     * so kExtendBoth (0x3) equals kExtendThis | kExtendArg (0x1 | 0x2), and kOnBothOperands sets
     * neither bit.
     */
    public interface Intersect
    {
        public final int kOnBothOperands = 0;
        public final int  kExtendThis = 0x1;
        public final int  kExtendArg = 0x2;
        public final int  kExtendBoth = 0x3;
    }
	/**
	 * Passes the native id up to McDbObject; every method below sends the inherited m_lId to
	 * native code.
	 */
	public McDbEntity(long lId)
	{
		super(lId);
	}

	@Override
	public boolean isEntity() {
		return true;
	}
	
	public double arcDensityAngle()
	{
		return arcDensityAngle(m_lId);
	}

	public boolean deleteAllXData()
	{
		return deleteAllXData(m_lId);
	}

	public long drawOrder()
	{
		return nativeDrawOrder(m_lId);
	}

	/**
	 * Returns the native ids of the resulting pieces as plain longs, not as wrapped entity
	 * objects.
	 */
	public long[] explode()
	{
		return explode(m_lId);
	}

	public double fixdLineWidth()
	{
		return fixdLineWidth(m_lId);
	}

	public int[] getColor()
	{
		return getColor(m_lId);
	}

	public int getColorIndex()
	{
		return getColorIndex(m_lId);
	}

	/**
	 * Fills the caller's two points from a six-value native array: minimum x, y, z, then maximum
	 * x, y, z. Returns false and writes nothing when the native side returns null.
	 */
	public boolean getGeomExtents(McGePoint3d minPoint, McGePoint3d maxPoint)
	{
		double[] lValue=getGeomExtents(m_lId);
        if( null==lValue )
        {
            return false;
        }
        if( null==minPoint )
        {
            minPoint=new McGePoint3d();
        }
        if( null==maxPoint )
        {
            maxPoint=new McGePoint3d();
        }
        minPoint.x=lValue[0];
        minPoint.y=lValue[1];
        minPoint.z=lValue[2];
        maxPoint.x=lValue[3];
        maxPoint.y=lValue[4];
        maxPoint.z=lValue[5];

		return true;
	}

	/**
	 * Each call wraps the native matrix handle in a new McGeMatrix3d.
	 */
	public McGeMatrix3d getOCSMatrix()
	{
        long handle = getOCSMatrix(m_lId);
        return new McGeMatrix3d(handle);
	}

	public boolean getVisibility()
	{
		return getVisibility(m_lId);
	}

	/**
	 * entity is the other entity's native id, and intersectType takes the Intersect values. Null
	 * is returned both when native code returns null and when fewer than three values come back,
	 * so no intersection yields null rather than an empty array.
	 */
	public McGePoint3d[] intersectWith(long entity, int intersectType)
	{
		double[] lValue=intersectWith(m_lId,entity,intersectType);
        if( null==lValue )
        {
            return null;
        }
        if( lValue.length <3 )
        {
            return null;
        }
        // the native result is a flat list of x, y, z triples
        McGePoint3d []lValue2= new McGePoint3d[lValue.length/3];
        int index2=0;
        // The (index+2) bound stops at the last full triple: 7 values give 7/3 = 2 points, and the
        // trailing value is ignored.
        for( int index=0; (index+2) < lValue.length; index+=3)
        {
            lValue2[index2]=new McGePoint3d();
            lValue2[index2].x=lValue[index];
            lValue2[index2].y=lValue[index+1];
            lValue2[index2].z=lValue[index+2];
            index2++;
        }
		return lValue2;
	}

	public long layer()
	{
		return nativeLayer(m_lId);
	}

	public String layerName()
	{
		return nativeLayerName(m_lId);
	}

	public long linetype()
	{
		return linetype(m_lId);
	}

	public String linetypeName()
	{
		return  linetypeName(m_lId);
	}

	public double linetypeScale()
	{
		return linetypeScale(m_lId);
	}

	public boolean move(double baseX, double baseY, double dspX, double dspY)
	{
		return move(m_lId,baseX,baseY,dspX,dspY);
	}

	public McGeVector3d normal()
	{
		// A null native result yields a freshly constructed McGeVector3d, never null.
		double[] lValue=normal(m_lId);
		McGeVector3d lResult=new McGeVector3d();
		if( null==lValue )
		{
			return lResult;
		}
		lResult.x=lValue[0];
		lResult.y=lValue[1];
		lResult.z=lValue[2];
		return lResult;
	}

	public boolean rotate(double baseX, double baseY, double angle)
	{
		return rotate(m_lId,baseX,baseY,angle);
	}

	public boolean scale(double baseX, double baseY, double scalefactor)
	{
		return scale(m_lId,baseX,baseY,scalefactor);
	}

	public boolean setArcDensityAngle(double density)
	{
		return setArcDensityAngle(m_lId,density);
	}

	public boolean setColor(int r, int g, int b)
	{
		return setColor(m_lId,r,g,b);
	}

	public boolean setColorIndex(int colorIndex)
	{
		return setColorIndex(m_lId,colorIndex);
	}

	public boolean setDrawOrder(long lDrawOrder)
	{
		return nativeSetDrawOrder(m_lId,lDrawOrder);
	}

	public boolean setFixdLineWidth( double lw)
	{
		return setFixdLineWidth(m_lId,lw);
	}

	public boolean setLayer(long layer)
	{
		return nativesetLayer(m_lId,layer);
	}

	public boolean setLayerName(String layerName)
	{
		return nativesetLayerName(m_lId,layerName);
	}

	public boolean setLinetype(long lLinetypeId)
	{
		return setLinetype(m_lId,lLinetypeId);
	}

	public boolean setLinetypeName(String linetypeName)
	{
		return setLinetypeName(m_lId,linetypeName);
	}

	public boolean setLinetypeScale(double lLinetypeScale)
	{
		return setLinetypeScale(m_lId,lLinetypeScale);
	}

	/**
	 * Copies x, y and z into a three-element array for the native call. normal must not be null,
	 * and no success flag comes back.
	 */
	public void setNormal(McGeVector3d normal)
	{
		double[] lNormal=new double[3];
		lNormal[0]=normal.x;
		lNormal[1]=normal.y;
		lNormal[2]=normal.z;
		setNormal(m_lId,lNormal);
	}

	public boolean setTextStyle(long textStyleId)
	{
		return setTextStyle(m_lId,textStyleId);
	}

	public boolean setTextStyleName( String textStyleName)
	{
		return setTextStyleName(m_lId,textStyleName);
	}

	public boolean setVisibility(boolean visible)
	{
		return setVisibility(m_lId,visible);
	}

	/**
	 * Native code receives the pointer held by the MxResbuf, not the Java object, so pRb must not
	 * be null.
	 */
	public boolean setXData(MxResbuf pRb)
	{
        long lResbuf=pRb.m_ptr;
    	return nativesetXData(m_lId,lResbuf);
	}

	public long textStyle()
	{
		return textStyle( m_lId );
	}

	public String textStyleName()
	{
		return textStyleName(m_lId);
	}

	/**
	 * Like setXData, this hands native code the wrapper's m_ptr; xfm must not be null.
	 */
	public boolean transformBy(McGeMatrix3d xfm)
	{
		return  transformBy(m_lId,xfm.m_ptr);
	}

	/**
	 * Whatever handle native code returns is wrapped in a new MxResbuf.
	 */
	public MxResbuf xData(String regappName)
	{
        long lResbuf=nativexData(m_lId,regappName);
        return new MxResbuf(lResbuf);
	}



	/**
	 * Static natives that take the entity id explicitly as their first argument, so the Java
	 * object itself is never passed to native code.
	 */
	private static native double arcDensityAngle( long lId );
	private static native boolean deleteAllXData( long lId );
	private static native long nativeDrawOrder( long lId );
	private static native long[] explode(long lId);
	private static native double fixdLineWidth( long lId );
	private static native int[] getColor( long lId );
	private static native int getColorIndex( long lId );
	private static native double[] getGeomExtents( long lId );
	private static native long getOCSMatrix( long lId );
	private static native boolean getVisibility( long lId );
	private static native double[] intersectWith( long lId, long entity, int intersectType);
	private static native long nativeLayer( long lId );
	private static native String nativeLayerName( long lId );
	private static native long linetype(long lId);
	private static native String linetypeName( long lId );
	private static native double linetypeScale(long lId);
	private static native boolean move( long lId, double baseX, double baseY, double dspX, double dspY);
	private static native double[] normal( long lId );
	private static native boolean rotate( long lId, double baseX, double baseY, double angle);
	private static native boolean scale( long lId,  double baseX, double baseY, double scalefactor);
	private static native boolean setArcDensityAngle( long lId, double density );
	private static native boolean setColor( long lId, int r, int g, int b);
	private static native boolean setColorIndex( long lId, int colorIndex);
	private static native boolean nativeSetDrawOrder( long lId, long lDrawOrder);
	private static native boolean setFixdLineWidth( long lId, double lw );
	private static native boolean nativesetLayer( long lId, long lLayer);
	private static native boolean nativesetLayerName( long lId, String lLayerName);
	private static native boolean setLinetype(long lId, long lLinetypeId );
	private static native boolean setLinetypeName( long lId, String linetypeName);
	private static native boolean setLinetypeScale( long lId, double lLinetypeScale );
	private static native void setNormal( long lId, double[] normal);
	private static native boolean setTextStyle( long lId, long textStyleId);
	private static native boolean setTextStyleName( long lId, String textStyleName);
	private static native boolean setVisibility( long lId, boolean visible);
	private static native boolean nativesetXData( long lId, long plData);
	private static native long textStyle(long lId);
	private static native String textStyleName( long lId );
	private static native boolean transformBy(long lId, long xfm);
	private static native long nativexData(long lId,String regappName);


}

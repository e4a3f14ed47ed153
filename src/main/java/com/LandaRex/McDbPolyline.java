/*
 * Edits a native polyline vertex by vertex. Points cross to native code as three-element x, y, z
 * arrays and come back the same way, while bulges and widths pass as scalars per vertex index.
 * Every call forwards the id inherited through McDbCurve, and no index is range-checked here.
 */
package com.LandaRex;

public class McDbPolyline extends McDbCurve {
	public McDbPolyline(long lId)
	{
		super(lId);
	}

	public boolean addVertexAt(McGePoint3d pt, double startBulge, double endBulge, double startWidth)
	{
		double[]lValue=new double[3];
		lValue[0]=pt.x;
		lValue[1]=pt.y;
		lValue[2]=pt.z;
		return naddVertexAt( m_lId, lValue,  startBulge,  endBulge,  startWidth);
	}
	/**
	 * Shorthand for the full form, passing zero for both bulges and for the start width.
	 */
	public boolean addVertexAt(McGePoint3d pt)
	{
		double[]lValue=new double[3];
		lValue[0]=pt.x;
		lValue[1]=pt.y;
		lValue[2]=pt.z;
		return naddVertexAt( m_lId, lValue,  0.0,  0.0,  0.0);
	}
	private static native boolean naddVertexAt(long lId, double[] pt, double startBulge, double endBulge, double startWidth);
	
	public double getBulgeAt(int index)
	{
		return ngetBulgeAt( m_lId, index);
	}
	public double getConstantWidth()
	{
		return ngetConstantWidth(m_lId);
	}
	/**
	 * A null native result yields a new McGePoint3d instead of null, so failure is not reported as
	 * null.
	 */
	public McGePoint3d getPointAt(int index)
	{
		double[] lValue=ngetPointAt( m_lId, index);
		McGePoint3d nMcGePoint3d=new McGePoint3d();
		if( null==lValue )
		{
			return nMcGePoint3d;
		}
		nMcGePoint3d.x=lValue[0];
		nMcGePoint3d.y=lValue[1];
		nMcGePoint3d.z=lValue[2];
		return nMcGePoint3d;
	}
	public double[] getWidthsAt(int index)
	{
		return ngetWidthsAt( m_lId,  index);
	}
	public boolean isClosed()
	{
		return nisClosed(m_lId);
	}
	public int numVerts()
	{
		return nnumVerts(m_lId);
	}
    
	public boolean removeVertexAt(int index)  
	{
		return nremoveVertexAt(m_lId,index);
	}
	/**
	 * Returns nothing, unlike most edits here, so no success flag reaches the caller.
	 */
	public void reverseVertex()
	{
		nreverseVertex(m_lId);
	}
	public boolean setBulgeAt( int index, double pt)
	{
		return nsetBulgeAt( m_lId,index,pt );
	}
	public void setClosed( boolean flag)
	{
		nsetClosed(m_lId,flag);
	}
	public void setConstantWidth( double cnstWidth)
	{
		nsetConstantWidth( m_lId, cnstWidth);
	}
	/**
	 * Packs pt into x, y, z the same way addVertexAt does; pt must not be null.
	 */
	public boolean setPointAt( int index, McGePoint3d pt)
	{
		double[] lValue=new double[3];
		lValue[0]=pt.x;
		lValue[1]=pt.y;
		lValue[2]=pt.z;
		return nsetPointAt( m_lId, index, lValue);
	}
	public boolean setWidthsAt( int index, double widths,  double widthe)
	{
		return nsetWidthsAt( m_lId, index, widths, widthe);
	}
	
	private static native double ngetBulgeAt(long lId, int index);
	private static native double ngetConstantWidth(long lId);
	private static native double[] ngetPointAt(long lId, int index);
	private static native double[] ngetWidthsAt(long lId, int index);
	private static native boolean nisClosed(long lId);
	private static native int nnumVerts(long lId);
	private static native boolean nremoveVertexAt(long lId, int index);
	private static native void nreverseVertex(long lId);
	private static native boolean nsetBulgeAt(long lId, int index, double pt);
	private static native void nsetClosed(long lId, boolean flag);
	private static native void nsetConstantWidth(long lId, double cnstWidth);
	private static native boolean nsetPointAt(long lId, int index, double[] pt);
	private static native boolean nsetWidthsAt(long lId, int index, double widths,  double widthe);
}

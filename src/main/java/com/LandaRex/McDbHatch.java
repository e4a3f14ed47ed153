/*
 * Drives a native hatch entity through static natives keyed by the m_lId inherited via McDbCurve.
 * Loop boundaries and pattern definitions are added, read, replaced and removed through these
 * calls. Loops cross as flat double arrays and are converted to and from LoopData, whose vertices
 * carry only x and y. Pattern values are plain getters and setters. evaluateHatch is never invoked
 * by the other methods here.
 */
package com.LandaRex;

public class McDbHatch  extends McDbCurve{
    /**
     * Inner, non-static class, so new LoopData() needs an enclosing McDbHatch instance. vertices
     * and bulges are parallel arrays indexed by vertex.
     */
    public class LoopData
    {
        public int loopType=0;
        public McGePoint3d[] vertices;
        public double[] bulges;
    }

	public McDbHatch(long lId)
	{
		super(lId);
	}

    public boolean addPatternDefinition(double angle, double baseX, double baseY, double offsetX, double offsetY, double[] dashes)
    {
        return naddPatternDefinition( m_lId,  angle,  baseX,  baseY,  offsetX,  offsetY,  dashes);
    }
    public boolean appendLoop(int loopType, double[] vertices, double[] bulges)
    {
        return nappendLoop( m_lId,  loopType,  vertices,  bulges);
    }
    public  boolean clearPatternDefinition()
    {
        return nclearPatternDefinition( m_lId);
    }

    public boolean evaluateHatch()
    {
        return nevaluateHatch( m_lId);
    }

    /**
     * Returns null when native code does; otherwise it unpacks the array. For example, 7 values
     * give the loop type plus (7-1)/3 = 2 vertices. The z coordinate of each vertex is never set
     * from native data.
     */
    public LoopData   getLoopAt(int loopNum)
    {
        double[] lValue=ngetLoopAt( m_lId,  loopNum);
        if( null==lValue )
        {
            return null;
        }
       // first value is the loop type, followed by x, y, bulge for each vertex
       LoopData lLoopData=new LoopData();
       lLoopData.loopType=(int)lValue[0];
       int nPonitCount=(lValue.length-1)/3;
       lLoopData.bulges=new double[nPonitCount];
       lLoopData.vertices=new McGePoint3d[nPonitCount];
       int index2=0;
        // Starts at index 1, just after the loop type, and stops at the last complete triple, so a
        // trailing partial triple is ignored.
        for(int index=1; (index+2)<lValue.length; index+=3)
        {
            lLoopData.vertices[index2]=new McGePoint3d();
            lLoopData.vertices[index2].x=lValue[index];
            lLoopData.vertices[index2].y=lValue[index+1];
            lLoopData.bulges[index2]=lValue[index+2];
            index2++;
        }
        return lLoopData;
    }

    /**
     * Returns the native array unchanged; no layout is imposed on it here.
     */
    public double[]  getPatternDefinitionAt(int index)
    {
        return ngetPatternDefinitionAt( m_lId,  index);
    }

    public int hatchStyle()
	{
		return nhatchStyle(m_lId);
	}

	public boolean isSolid()
	{
		return nisSolid(m_lId);
	}

    public int  loopTypeAt(int loopNum)
    {
        return nloopTypeAt( m_lId,  loopNum);
    }

    public int  numLoops()
    {
        return nnumLoops( m_lId);
    }

    public int  numPatternDefinitions()
    {
        return nnumPatternDefinitions( m_lId);
    }

	public double patternAngle()
	{
		return npatternAngle(m_lId);
	}

	public String patternName()
	{
		return npatternName(m_lId);
	}

	public double patternScale()
	{
		return npatternScale(m_lId);
	}

	public double patternSpace()
	{
		return npatternSpace(m_lId);
	}

	public int patternType()
	{
		return npatternType(m_lId);
	}


    public boolean  removeAllLoop()
    {
        return nremoveAllLoop( m_lId);
    }

    public boolean  removeLoopAt(int loopNum)
    {
        return nremoveLoopAt( m_lId,  loopNum);
    }

	public boolean setHatchStyle(int hatchStyle)
	{
		return nsetHatchStyle(m_lId,hatchStyle);
	}

    /**
     * Flattens the vertices to x, y pairs and drops z, so 3 vertices give a 6-element array.
     * bulges is passed through unchanged, with no length check against the vertices. loopData and
     * its vertices must be non-null.
     */
    public boolean  setLoopAt(int loopNum, LoopData loopData)
    {
        double[] lVertices=new double[loopData.vertices.length*2];
        // index walks the vertices while index2 walks the flat array, advancing twice per vertex.
        for( int index=0,index2=0; index< loopData.vertices.length; )
        {

            lVertices[index2]=loopData.vertices[index].x;
            index2++;
            lVertices[index2]=loopData.vertices[index].y;
            index2++;
            index++;
        }
        return nsetLoopAt( m_lId,  loopNum,  loopData.loopType,  lVertices,  loopData.bulges);
    }

    public boolean  setPattern(int patternType, String patternName)
    {
        return nsetPattern( m_lId,  patternType,  patternName);
    }

    public boolean  setPatternAngle(double angle)
    {
        return nsetPatternAngle( m_lId,  angle);
    }

    public boolean  setPatternScale(double scale)
    {
        return nsetPatternScale( m_lId,  scale);
    }

    public boolean  setPatternSpace(double space)
    {
        return nsetPatternSpace( m_lId,  space);
    }

    /**
     * Static natives keyed by the hatch id; arrays cross the boundary as plain double arrays.
     */
    private static native boolean naddPatternDefinition(long lId, double angle, double baseX, double baseY, double offsetX, double offsetY, double[] dashes);
    private static native boolean nappendLoop(long lId, int loopType, double[] vertices, double[] bulges);
    private static native boolean nclearPatternDefinition(long lId);

    private static native boolean nevaluateHatch(long lId);
    private static native double[] ngetLoopAt(long lId, int loopNum);
    private static native double[] ngetPatternDefinitionAt(long lId, int index);
    private static native int nhatchStyle(long lId);

    private static native boolean nisSolid(long lId);

    private static native int nloopTypeAt(long lId, int loopNum);

    private static native int nnumLoops(long lId);
    private static native int nnumPatternDefinitions(long lId);

    private static native double npatternAngle(long lId);

    private static native String npatternName(long lId);

    private static native double npatternScale(long lId);

    private static native double npatternSpace(long lId);

    private static native int npatternType(long lId);

    private static native boolean nremoveAllLoop(long lId);
    private static native boolean nremoveLoopAt(long lId, int loopNum);


    private static native boolean nsetHatchStyle(long lId, int hatchStyle);

    private static native boolean nsetLoopAt(long lId, int loopNum, int loopType, double[] vertices, double[] bulges);

    private static native boolean nsetPattern(long lId, int patternType, String patternName);
    private static native boolean nsetPatternAngle(long lId, double angle);
    private static native boolean nsetPatternScale(long lId, double scale);
    private static native boolean nsetPatternSpace(long lId, double space);
}

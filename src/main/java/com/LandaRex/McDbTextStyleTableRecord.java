/*
 * Wraps a native text style record, reached either by id or by looking up a style name. Most
 * methods forward the id to a single native call. getFont instead combines two calls, a typeface
 * string and an integer array of flags, into one FontInfo. Setters return the native success flag.
 */
package com.LandaRex;

public class McDbTextStyleTableRecord extends McDbObject 
{
	public McDbTextStyleTableRecord(long lId)
	{
		super(lId);
	}
	/**
	 * getId is static, so it can run inside the super() argument before the object exists; the
	 * name is resolved to an id once, at construction.
	 */
	public McDbTextStyleTableRecord(String styleName)
	{
		super(getId(styleName));
		
	}
	public String bigFontFileName( )
	{
		return bigFontFileName( m_lId );
	}
	public String fileName( )
	{
		return fileName( m_lId );
	}
	public int flagBits( )
	{
		return flagBits( m_lId );
	}

    /**
     * Package-private fields, so code outside com.LandaRex can receive this object but cannot read
     * its fields.
     */
    class FontInfo
    {
        String typeface;
        boolean bold=false;
        boolean italic=false;
        int charset=0;
        int pitchAndFamily=0;
    }
	/**
	 * Reads four ints in this order: bold flag, italic flag, charset and pitchAndFamily. A flag
	 * counts as set only when it equals 1, so a value of 2 gives false. The array must hold at
	 * least four entries, or indexing throws.
	 */
	public FontInfo getFont( )
	{
        FontInfo lFontInfo=new FontInfo();
        lFontInfo.typeface=getFont( m_lId);
        int[] lFlag=getFontParam( m_lId);
        lFontInfo.bold=(lFlag[0]==1)?true:false;
        lFontInfo.italic=(lFlag[1]==1)?true:false;
        lFontInfo.charset=lFlag[2];
        lFontInfo.pitchAndFamily=lFlag[3];
        return lFontInfo;
	}
	public String getName( )
	{
		return getName( m_lId);
	}
	public boolean isShapeFile( )
	{
		return isShapeFile( m_lId );
	}
	public boolean isVertical( )
	{
		return isVertical(m_lId);
	}
	public double obliquingAngle( )
	{
		return obliquingAngle( m_lId );
	}
	public boolean setBigFontFileName( String bigFontFileName )
	{
		return  setBigFontFileName( m_lId, bigFontFileName);
	}
	public boolean setFileName( String fileName )
	{
		return setFileName( m_lId, fileName );
	}
	public boolean setFlagBits( int flag)
	{
		return setFlagBits( m_lId,  flag);
	}
	/**
	 * Takes the same five values that getFont reads back, as separate arguments.
	 */
	public boolean setFont( String typeface,  boolean bold,  boolean italic,  int charset,  int pitchAndFamily)
	{
		return setFont( m_lId,  typeface,  bold,  italic,  charset,  pitchAndFamily);
	}
	public boolean setIsShapeFile( boolean shp)
	{
		return setIsShapeFile( m_lId,  shp);
	}
	public boolean setIsVertical( boolean b)
	{
		return setIsVertical( m_lId,  b);
	}
	public boolean setName( String pName)
	{
		return setName( m_lId,  pName);
	}
	public boolean setObliquingAngle( double ang)
	{
		return setObliquingAngle( m_lId,  ang);
	}
	public boolean setTextSize( double h)
	{
		return setTextSize( m_lId,  h);
	}
	public boolean setXScale( double scale)
	{
		return setXScale( m_lId,  scale);
	}
	public double textSize( )
	{
		return textSize( m_lId );
	}
	public double xScale( )
	{
		return xScale( m_lId );
	}
	
	
	
	private static native long getId(String styleName);
	private static native String bigFontFileName(long lId);
	
	private static native String fileName(long lId);
	private static native int flagBits(long lId);
	private static native String getFont(long lId);
	private static native int[] getFontParam(long lId);
	private static native String getName(long lId);
	private static native boolean isShapeFile(long lId);
	private static native boolean isVertical(long lId);
	private static native double obliquingAngle(long lId);
	private static native boolean setBigFontFileName(long lId,String bigFontFileName);
	private static native boolean setFileName(long lId,String fileName);
	private static native boolean setFlagBits(long lId,int flag);
	private static native boolean setFont(long lId,String typeface,boolean bold,boolean italic,int charset,int pitchAndFamily);
	private static native boolean setIsShapeFile(long lId,boolean shp);
	private static native boolean setIsVertical(long lId,boolean b);
	private static native boolean setName(long lId,String pName);
	private static native boolean setObliquingAngle(long lId,double ang);
	private static native boolean setTextSize(long lId,double h);
	private static native boolean setXScale(long lId,double scale);
	private static native double textSize(long lId);
	private static native double xScale(long lId);

}

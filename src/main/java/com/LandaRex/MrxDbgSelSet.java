/*
 * Holds the entity ids of one selection, filled by native select calls. Each select method
 * replaces the stored array and returns whether the native side returned an array. The overloads
 * without an MxResbuf pass a filter handle of 0. size and at read the latest result and treat a
 * missing array as empty.
 */
package com.LandaRex;

/**
 * 选择集类

 */
public class MrxDbgSelSet {
	

	/**
	 * Null until a select call returns an array, and null again after any select returns null.
	 */
	private long[] m_aryId = null;

	private static native long[] nativeallSelect(long pResbuf);

	
	/**
	 * 使用所有对象选择集
	 */
	public boolean  allSelect() {
		 m_aryId = nativeallSelect(0);
		 return m_aryId != null ;
	}
	
	/**
	 * Returns 0 when there is no array or pos is past the end, e.g. size 2 and pos 5. A negative
	 * pos is not checked and throws.
	 */
	public long at(int pos) {
		if(m_aryId == null || pos >= m_aryId.length)
			return 0;
		return m_aryId[pos];
	}
	
	private static native long[] crossingSelect(double pt1[],double pt2[],long pResbuf);
	
	public boolean crossingSelect(McGePoint3d pt1,McGePoint3d pt2) {
		// Each point is packed as {x, y, z} for the native call.
		double [] arraypt1 = new double[3];
		arraypt1[0] = pt1.x;
		arraypt1[1] = pt1.y;
		arraypt1[2] = pt1.z;
		
		double [] arraypt2 = new double[3];
		arraypt2[0] = pt2.x;
		arraypt2[1] = pt2.y;
		arraypt2[2] = pt2.z;
		
		m_aryId =  crossingSelect(arraypt1,arraypt2,0);
		 return m_aryId != null ;
	}
	
	
	private static native long[] currentSelect(long pResbuf);
	
	
	public boolean currentSelect() {
		 m_aryId =  currentSelect(0);
		 return m_aryId != null ;
	}

	
	public int size() {
		if(m_aryId == null)
			return 0;
		return m_aryId.length;
	}

	
	private static native long[] nativeuserSelect(long pResbuf);
	
	public boolean userSelect() {
		 m_aryId = nativeuserSelect(0);
		 return m_aryId != null ;
	}
	

	/**
	 * 使用所有对象选择集
	 */
	public boolean  allSelect(MxResbuf pResbuf) {
		 // pResbuf must not be null, since its m_ptr is read directly; the same holds for the
		 // other MxResbuf overloads.
		 m_aryId = nativeallSelect(pResbuf.m_ptr);
		 return m_aryId != null ;
	}
	
	public boolean currentSelect(MxResbuf pResbuf) {
		 m_aryId =  currentSelect(pResbuf.m_ptr);
		 return m_aryId != null ;
	}

	public boolean userSelect(MxResbuf pResbuf) {
		 m_aryId = nativeuserSelect(pResbuf.m_ptr);
		 return m_aryId != null ;
	}
	
	public boolean crossingSelect(McGePoint3d pt1,McGePoint3d pt2,MxResbuf pResbuf) {
		double [] arraypt1 = new double[3];
		arraypt1[0] = pt1.x;
		arraypt1[1] = pt1.y;
		arraypt1[2] = pt1.z;
		
		double [] arraypt2 = new double[3];
		arraypt2[0] = pt2.x;
		arraypt2[1] = pt2.y;
		arraypt2[2] = pt2.z;
		
		m_aryId =  crossingSelect(arraypt1,arraypt2,pResbuf.m_ptr);
		 return m_aryId != null ;
	}

}

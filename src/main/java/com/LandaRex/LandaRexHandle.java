/*
 * Java owner of a native object: the constructor stores its address in m_ptr, and finalize frees
 * it. Each method passes m_ptr to a static native that does the work.
 */
package com.LandaRex;

public class LandaRexHandle {
	public LandaRexHandle() {
		m_ptr = creatObject();
	}
	protected void finalize() throws Throwable {
		super.finalize();
		// Frees the native object once the wrapper is collected; m_ptr must not be used after
		// this.
		creatDelete(m_ptr);
	}
	/**
	 * Returns the first id from the native lookup, or 0 when it yields null or nothing.
	 */
	public long get(long handle) {
		long[] obj = null;
		obj = getObjectIds(m_ptr,handle);
		if(obj==null||obj.length==0)
			return 0;
		return obj[0];
	}
	public long[] getArray(int iCount) {
		return getObjectIds(m_ptr,iCount);
	}
	public void set(long handle, long objectId)	{
		set(m_ptr,handle,objectId);
	}
	public void refresh() {
		refresh(m_ptr);
	}
	public long getHandle(long handle) {
		return getHandleForId(m_ptr,handle);
	}
	private static native long creatObject();
	private static native void creatDelete(long ptr);
	private static native long[] getObjectIds(long ptr,long iCount);
	private static native void set(long ptr,long handle, long objectId);
	private static native void refresh(long ptr);
	private static native long getHandleForId(long ptr,long handle);
	public long m_ptr;
}

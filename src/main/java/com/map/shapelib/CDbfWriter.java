/*
 * Wraps a native DBF table writer whose address lives in nativePtr, passing it and the wrapper to
 * shapereadlibJNI on every call. Its methods create a file, add or delete fields, and write
 * double, integer, logical, null or string values at a record and field index, each write
 * returning a boolean result. release frees the native object and finalize calls it again as a
 * fallback.
 */
package com.map.shapelib;

public class CDbfWriter {
  private long nativePtr;
  protected boolean owned;
  
  protected CDbfWriter(long cPtr, boolean cMemoryOwn)
  {
    owned = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(CDbfWriter obj) 
  {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public boolean addField(byte[] fieldName, int type, int width, int nDecimals, int displayType)
  {
    return shapereadlibJNI.CDbfWriter_addField(nativePtr, this, fieldName, type, width, nDecimals, displayType);
  }
  
  public void close()
  {
	  shapereadlibJNI.CDbfWriter_close(nativePtr, this);
  }
  
  public boolean createFile(String filename)
  {
    return shapereadlibJNI.CDbfWriter_createFile(nativePtr, this, filename);
  }

  /**
   * Deletes the native writer only when owned, but zeroes nativePtr in every case, so later calls
   * do nothing; synchronized stops two threads from both passing the non-zero check and deleting
   * twice.
   */
  public synchronized void release()
  {
    if (nativePtr != 0)
    {
      if (owned)
      {
        owned = false;
        shapereadlibJNI.delete_CDbfWriter(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public boolean deleteField(int nField)
  {
	  return shapereadlibJNI.CDbfWriter_deleteField(nativePtr, this, nField);
  }

  @Override
  protected void finalize()
  {
    release();
  }
  
  public CDbfWriter()
  {
    this(shapereadlibJNI.new_CDbfWriter(), true);
  }

	public boolean writeDoubleAttribute(int recordIndex, int fieldIndex, double value)
	{
		return shapereadlibJNI.CDbfWriter_writeDoubleAttribute(nativePtr, this, recordIndex, fieldIndex, value);
	}
	
	public boolean writeIntegerAttribute(int recordIndex, int fieldIndex, int value)
	{
		return shapereadlibJNI.CDbfWriter_writeIntegerAttribute(nativePtr, this, recordIndex, fieldIndex, value);
	}
	
	public boolean writeLogicalAttribute(int recordIndex, int fieldIndex, char byValue)
	{
		return shapereadlibJNI.CDbfWriter_writeLogicalAttribute(nativePtr, this, recordIndex, fieldIndex, byValue);
	}
	
	public boolean writeNULLAttribute(int recordIndex, int fieldIndex)
	{
		return shapereadlibJNI.CDbfWriter_writeNULLAttribute(nativePtr, this, recordIndex, fieldIndex);
	}
	
	/**
	 * size travels to the native call alongside pszValue; the Java side does not compare it with
	 * pszValue.length.
	 */
	public boolean writeStringAttribute(int recordIndex, int fieldIndex, byte[] pszValue, int size)
	{
		return shapereadlibJNI.CDbfWriter_writeStringAttribute(nativePtr, this, recordIndex, fieldIndex, pszValue, size);
	}
}

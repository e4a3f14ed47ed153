/*
 * Wraps a native DBF table reader whose address lives in nativePtr, forwarding every call to
 * shapereadlibJNI with that address and the wrapper itself. A caller constructs it, opens a file,
 * then reads field metadata and per-record attributes by record and field index; string, logical
 * and field-name values come back as raw byte arrays for the caller to decode. release frees the
 * native object, and finalize calls release as a fallback.
 */
package com.map.shapelib;

public class CDbfReader {
  private long nativePtr;
  /**
   * release clears this flag and zeroes nativePtr, so a second call, such as the one finalize
   * makes after an explicit release, deletes nothing more.
   */
  protected boolean owned;
  
  protected CDbfReader(long cPtr, boolean cMemoryOwn)
  {
    owned = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(CDbfReader obj) 
  {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public void close()
  {
    shapereadlibJNI.CDbfReader_close(nativePtr, this);
  }

  public synchronized void release()
  {
    if (nativePtr != 0)
    {
      if (owned)
      {
        owned = false;
        shapereadlibJNI.delete_CDbfReader(nativePtr);
      }
      nativePtr = 0;
    }
  }

  public double getAttributeDouble(int recordIndex, int fieldIndex)
  {
	 return shapereadlibJNI.CDbfReader_getAttributeDouble(nativePtr, this, recordIndex, fieldIndex);
  }
  
  public int getAttributeInteger(int recordIndex, int fieldIndex)
  {
		 return shapereadlibJNI.CDbfReader_getAttributeInteger(nativePtr, this, recordIndex, fieldIndex);	  
  }
  
  public byte[] getAttributeLogical(int recordIndex, int fieldIndex)
  {
		 return shapereadlibJNI.CDbfReader_getAttributeLogical(nativePtr, this, recordIndex, fieldIndex);	  
  }
  
  public byte[] getAttributeString(int recordIndex, int fieldIndex)
  {
	  return shapereadlibJNI.CDbfReader_getAttributeString(nativePtr, this, recordIndex, fieldIndex);	  
  }

  @Override
  protected void finalize()
  {
    release();
  }
  
  public int getFieldCount()
  {
	  return shapereadlibJNI.CDbfReader_getFieldCount(nativePtr, this);  
  }
  
  public byte[] getFieldName(int fieldIndex)
  {
	  return shapereadlibJNI.CDbfReader_getFieldName(nativePtr, this, fieldIndex);  
  }
  
  public int getFieldType(int fieldIndex)
  {
	   return shapereadlibJNI.CDbfReader_getFieldType(nativePtr, this, fieldIndex);  
  }
  
  public int getRecordCount()
  {
	  return shapereadlibJNI.CDbfReader_getRecordCount(nativePtr, this);
  }
  
  public boolean openFile(String filename)
  {
    return shapereadlibJNI.CDbfReader_openFile(nativePtr, this, filename);
  }

  public CDbfReader()
  {
    this(shapereadlibJNI.new_CDbfReader(), true);
  }
}

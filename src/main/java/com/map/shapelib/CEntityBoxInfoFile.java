/*
 * Reads and writes a native file of entity box records through shapereadlibJNI, using
 * tagEntityBoxInfo objects as record buffers. nextEntityInfo fills the given record and returns a
 * boolean, and writeEntityInfo sends one record; both pass the record's native address together
 * with the record object.
 */
package com.map.shapelib;

public class CEntityBoxInfoFile {
  private long nativePtr;
  protected boolean owned;
  
  protected CEntityBoxInfoFile(long cPtr, boolean cMemoryOwn)
  {
    owned = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(CEntityBoxInfoFile obj) 
  {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public void close()
  {
    shapereadlibJNI.CEntityBoxInfoFile_close(nativePtr, this);
  }
  
  public boolean createFile(String filename)
  {
    return shapereadlibJNI.CEntityBoxInfoFile_createFile(nativePtr, this, filename);
  }

  public synchronized void release()
  {
    if (nativePtr != 0)
    {
      if (owned)
      {
        owned = false;
        shapereadlibJNI.delete_CEntityBoxInfoFile(nativePtr);
      }
      nativePtr = 0;
    }
  }

  /**
   * getCPtr turns a null entityInfo, or one already released, into address 0 instead of throwing,
   * and that 0 reaches the native call.
   */
  public boolean nextEntityInfo(tagEntityBoxInfo entityInfo)
  {
    return shapereadlibJNI.CEntityBoxInfoFile_nextEntityInfo(nativePtr, this, tagEntityBoxInfo.getCPtr(entityInfo), entityInfo);
  }

  public boolean openFile(String filename)
  {
    return shapereadlibJNI.CEntityBoxInfoFile_openFile(nativePtr, this, filename);
  }

  @Override
  protected void finalize()
  {
    release();
  }

  public void writeEntityInfo(tagEntityBoxInfo entityInfo)
  {
    shapereadlibJNI.CEntityBoxInfoFile_writeEntityInfo(nativePtr, this, tagEntityBoxInfo.getCPtr(entityInfo), entityInfo);
  }

  public CEntityBoxInfoFile()
  {
    this(shapereadlibJNI.new_CEntityBoxInfoFile(), true);
  }
}

/*
 * Wraps one native entity box record with float bounds fxMin, fxMax, fyMin and fyMax plus integer
 * nFID and color, reading and writing each straight through shapereadlibJNI with no value kept in
 * Java. The public constructor allocates and owns a native record; CEntityBoxInfoFile passes its
 * address to fill or write it, and after release that address is 0.
 */
package com.map.shapelib;

public class tagEntityBoxInfo
{
  private long nativePtr;
  protected boolean owned;
  
  protected tagEntityBoxInfo(long cPtr, boolean cMemoryOwn)
  {
    owned = cMemoryOwn;
    nativePtr = cPtr;
  }

  /**
   * Returns 0 for null, so callers such as CEntityBoxInfoFile can pass a missing record without a
   * NullPointerException here.
   */
  protected static long getCPtr(tagEntityBoxInfo obj) 
  {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  /**
   * Together with the non-zero check, synchronized makes the delete run at most once even when
   * finalize and an explicit call overlap.
   */
  public synchronized void release()
  {
    if (nativePtr != 0)
    {
      if (owned)
      {
        owned = false;
        shapereadlibJNI.delete_tagEntityBoxInfo(nativePtr);
      }
      nativePtr = 0;
    }
  }
 
  public int getColor()
  {
	  return shapereadlibJNI.tagEntityBoxInfo_color_get(nativePtr, this);
  }
  
  public float getFxMax()
  {
    return shapereadlibJNI.tagEntityBoxInfo_fxMax_get(nativePtr, this);
  }
  
  public float getFxMin()
  {
    return shapereadlibJNI.tagEntityBoxInfo_fxMin_get(nativePtr, this);
  }

  public float getFyMax()
  {
    return shapereadlibJNI.tagEntityBoxInfo_fyMax_get(nativePtr, this);
  }
  
  @Override
  protected void finalize() 
  {
    release();
  }
  
  public float getFyMin()
  {
    return shapereadlibJNI.tagEntityBoxInfo_fyMin_get(nativePtr, this);
  }
 
  public int getNFID()
  {
	  return shapereadlibJNI.tagEntityBoxInfo_nFID_get(nativePtr, this);
  }
  
  public void setColor(int value)
  {
	  shapereadlibJNI.tagEntityBoxInfo_color_set(nativePtr, this, value);
  }
  
  public void setFxMax(float value)
  {
    shapereadlibJNI.tagEntityBoxInfo_fxMax_set(nativePtr, this, value);
  }

  public void setFxMin(float value)
  {
    shapereadlibJNI.tagEntityBoxInfo_fxMin_set(nativePtr, this, value);
  }

  public void setFyMax(float value)
  {
    shapereadlibJNI.tagEntityBoxInfo_fyMax_set(nativePtr, this, value);
  }
  
  public void setFyMin(float value)
  {
    shapereadlibJNI.tagEntityBoxInfo_fyMin_set(nativePtr, this, value);
  }
 
  public void setNFID(int value)
  {
	  shapereadlibJNI.tagEntityBoxInfo_nFID_set(nativePtr, this, value);
  }
  
  public tagEntityBoxInfo()
  {
    this(shapereadlibJNI.new_tagEntityBoxInfo(), true);
  }
}

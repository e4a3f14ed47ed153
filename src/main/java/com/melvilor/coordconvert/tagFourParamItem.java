/*
 * Wraps a handle to one record pairing srcE/srcN with destE/destN, each read and written through
 * coordinateconvertlibJNI. Unlike the other parameter wrappers here, it offers no equality,
 * parsing or text form. The public constructor allocates an owned record, which delete frees once,
 * with finalize calling delete as a fallback.
 */
package com.melvilor.coordconvert;

public class tagFourParamItem {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected tagFourParamItem(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(tagFourParamItem obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * After this the handle is 0, and later getters and setters pass 0 to the library.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        coordinateconvertlibJNI.delete_tagFourParamItem(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public double getDestE() {
    return coordinateconvertlibJNI.tagFourParamItem_destE_get(swigCPtr, this);
  }

  public double getDestN() {
    return coordinateconvertlibJNI.tagFourParamItem_destN_get(swigCPtr, this);
  }

  public double getSrcE() {
    return coordinateconvertlibJNI.tagFourParamItem_srcE_get(swigCPtr, this);
  }

  public double getSrcN() {
    return coordinateconvertlibJNI.tagFourParamItem_srcN_get(swigCPtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  public void setDestE(double value) {
    coordinateconvertlibJNI.tagFourParamItem_destE_set(swigCPtr, this, value);
  }

  public void setDestN(double value) {
    coordinateconvertlibJNI.tagFourParamItem_destN_set(swigCPtr, this, value);
  }

  public void setSrcE(double value) {
    coordinateconvertlibJNI.tagFourParamItem_srcE_set(swigCPtr, this, value);
  }

  public void setSrcN(double value) {
    coordinateconvertlibJNI.tagFourParamItem_srcN_set(swigCPtr, this, value);
  }

  public tagFourParamItem() {
    this(coordinateconvertlibJNI.new_tagFourParamItem(), true);
  }

}

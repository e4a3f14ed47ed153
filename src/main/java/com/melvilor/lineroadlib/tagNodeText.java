/*
 * Wraps a native record holding a name and east and north coordinates. The no-argument constructor
 * allocates it through lineroadLibJNI and takes ownership, each getter and setter forwards the
 * stored handle to one native field, and delete() or finalization frees it.
 */
package com.melvilor.lineroadlib;

public class tagNodeText {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected tagNodeText(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(tagNodeText obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees the native record only when this wrapper owns it, then zeroes the handle. A second call,
   * or the finalizer after an explicit call, therefore does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        lineroadLibJNI.delete_tagNodeText(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public double getEast() {
    return lineroadLibJNI.tagNodeText_east_get(swigCPtr, this);
  }

  public String getName() {
    return lineroadLibJNI.tagNodeText_name_get(swigCPtr, this);
  }

  public double getNorth() {
    return lineroadLibJNI.tagNodeText_north_get(swigCPtr, this);
  }

  public void setEast(double value) {
    lineroadLibJNI.tagNodeText_east_set(swigCPtr, this, value);
  }

  protected void finalize() {
    delete();
  }

  public void setName(String value) {
    lineroadLibJNI.tagNodeText_name_set(swigCPtr, this, value);
  }

  public void setNorth(double value) {
    lineroadLibJNI.tagNodeText_north_set(swigCPtr, this, value);
  }

  public tagNodeText() {
    this(lineroadLibJNI.new_tagNodeText(), true);
  }

}

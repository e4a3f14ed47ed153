/*
 * Wraps a native XYZ coordinate record held by the JNI library coordinateconvertlibJNI. Every
 * getter, setter, isValid and toString passes the stored native pointer, plus this object, to a
 * matching JNI call. The public constructor allocates a new native record and marks it as owned.
 * release() frees an owned record, and finalize() calls release() as a fallback; after release the
 * pointer is zero.
 */
package com.melvilor.coordconvert;

public class tagXYZCoord {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected tagXYZCoord(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(tagXYZCoord obj) {
    // A null wrapper maps to pointer 0, so assign(null) hands the native side a zero source
    // pointer.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Synchronized and clears the ownership flag before deleting, so an explicit release and the
   * finalizer together free the native record at most once.
   */
  public synchronized void release() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        coordinateconvertlibJNI.delete_tagXYZCoord(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public double getX() {
    return coordinateconvertlibJNI.tagXYZCoord_X_get(swigCPtr, this);
  }

  public double getY() {
    return coordinateconvertlibJNI.tagXYZCoord_Y_get(swigCPtr, this);
  }

  public double getZ() {
    return coordinateconvertlibJNI.tagXYZCoord_Z_get(swigCPtr, this);
  }

  public boolean isValid() {
    return coordinateconvertlibJNI.tagXYZCoord_isValid(swigCPtr, this);
  }

  @Override
  protected void finalize() {
    release();
  }

  public void assign(tagXYZCoord tCoord) {
    // Copies the values of tCoord into this object's native record; the two Java objects stay
    // separate.
    coordinateconvertlibJNI.tagXYZCoord_set(swigCPtr, this, tagXYZCoord.getCPtr(tCoord), tCoord);
  }

  public void setX(double _X) {
    coordinateconvertlibJNI.tagXYZCoord_X_set(swigCPtr, this, _X);
  }

  public void setY(double _Y) {
    coordinateconvertlibJNI.tagXYZCoord_Y_set(swigCPtr, this, _Y);
  }

  public void setZ(double _Z) {
    coordinateconvertlibJNI.tagXYZCoord_Z_set(swigCPtr, this, _Z);
  }

  @Override
  public String toString() {
    return coordinateconvertlibJNI.tagXYZCoord_toString(swigCPtr, this);
  }

  public tagXYZCoord() {
    this(coordinateconvertlibJNI.new_tagXYZCoord(), true);
  }

}

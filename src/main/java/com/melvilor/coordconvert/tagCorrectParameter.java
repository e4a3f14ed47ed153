/*
 * Wraps a handle to a correction record with DE, DN and Dh values, reading and writing each
 * through a static coordinateconvertlibJNI call that takes the handle and this object. The public
 * constructor allocates a record and owns it. delete releases it once, and finalize calls delete
 * as a fallback. The East/North/Height, offset and isEnabled methods only forward to the DE/DN/Dh
 * and isValid calls, so both sets of names read and write the same stored values.
 */
package com.melvilor.coordconvert;

public class tagCorrectParameter {
  /**
   * Handle of the underlying record. It is zero after delete, and every later accessor passes that
   * zero on unchanged.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected tagCorrectParameter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for a null argument, so isSameAs can pass a null peer as a zero handle.
   */
  protected static long getCPtr(tagCorrectParameter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Synchronized and guarded, so a second call, or the finalizer after an explicit call, does
   * nothing. The record is freed only when this wrapper owns it, but the handle is cleared either
   * way.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        coordinateconvertlibJNI.delete_tagCorrectParameter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean isSameAs(tagCorrectParameter s) {
    return coordinateconvertlibJNI.tagCorrectParameter_equal(swigCPtr, this, tagCorrectParameter.getCPtr(s), s);
  }

  public double getDE() {
    return coordinateconvertlibJNI.tagCorrectParameter_DE_get(swigCPtr, this);
  }

  public double getDN() {
    return coordinateconvertlibJNI.tagCorrectParameter_DN_get(swigCPtr, this);
  }

  public double getDh() {
    return coordinateconvertlibJNI.tagCorrectParameter_Dh_get(swigCPtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  public boolean isValid() {
    return coordinateconvertlibJNI.tagCorrectParameter_isValid(swigCPtr, this);
  }

  public void parseFrom(String pszContent) {
    coordinateconvertlibJNI.tagCorrectParameter_parseString(swigCPtr, this, pszContent);
  }

  public void setDE(double value) {
    coordinateconvertlibJNI.tagCorrectParameter_DE_set(swigCPtr, this, value);
  }

  public void setDN(double value) {
    coordinateconvertlibJNI.tagCorrectParameter_DN_set(swigCPtr, this, value);
  }

  public void setDh(double value) {
    coordinateconvertlibJNI.tagCorrectParameter_Dh_set(swigCPtr, this, value);
  }

  @Override
  public String toString() {
    return coordinateconvertlibJNI.tagCorrectParameter_toString(swigCPtr, this);
  }

  public tagCorrectParameter() {
    this(coordinateconvertlibJNI.new_tagCorrectParameter(), true);
  }

  public double getEast() {
    return getDE();
  }

  public double getNorth() {
    return getDN();
  }

  public double getHeight() {
    return getDh();
  }

  public double getEastOffset() {
    return getDE();
  }

  public double getNorthOffset() {
    return getDN();
  }

  public double getHeightOffset() {
    return getDh();
  }

  public void setEastOffset(double value) {
    setDE(value);
  }

  public void setNorthOffset(double value) {
    setDN(value);
  }

  public void setHeightOffset(double value) {
    setDh(value);
  }

  public boolean isEnabled() {
    return isValid();
  }
}

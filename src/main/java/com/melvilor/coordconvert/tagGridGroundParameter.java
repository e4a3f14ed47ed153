/*
 * Wraps a handle to a record with a name, a use flag, latitude, longitude and altitude, plus an
 * elevation scale factor supplied by the library. Fields are read and written through
 * coordinateconvertlibJNI calls keyed by the handle. parseFrom loads the record from text, and
 * toString returns the library's text form. The public constructor owns the record it creates, and
 * delete, also run by finalize, frees it once.
 */
package com.melvilor.coordconvert;

public class tagGridGroundParameter {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected tagGridGroundParameter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(tagGridGroundParameter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Safe to call repeatedly: the zero-handle check makes later calls no-ops, and a borrowed record
   * is never freed.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        coordinateconvertlibJNI.delete_tagGridGroundParameter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * A null argument is sent as handle 0 through getCPtr.
   */
  public boolean isSameAs(tagGridGroundParameter s) {
    return coordinateconvertlibJNI.tagGridGroundParameter_equal(swigCPtr, this, tagGridGroundParameter.getCPtr(s), s);
  }

  public double getAltitude() {
    return coordinateconvertlibJNI.tagGridGroundParameter_altitude_get(swigCPtr, this);
  }

  /**
   * No stored field backs this; the library's getElevScaleFactor call produces it for the current
   * record on each call.
   */
  public double getElevScaleFactor() {
    return coordinateconvertlibJNI.tagGridGroundParameter_getElevScaleFactor(swigCPtr, this);
  }

  public double getLatitude() {
    return coordinateconvertlibJNI.tagGridGroundParameter_latitude_get(swigCPtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  public double getLongitude() {
    return coordinateconvertlibJNI.tagGridGroundParameter_longitude_get(swigCPtr, this);
  }

  public String getName() {
    return coordinateconvertlibJNI.tagGridGroundParameter_name_get(swigCPtr, this);
  }

  public boolean isUse() {
    return coordinateconvertlibJNI.tagGridGroundParameter_use_get(swigCPtr, this);
  }

  /**
   * Fills the existing record and does not allocate a new one, so the handle and ownership stay
   * unchanged.
   */
  public void parseFrom(String pszContent) {
    coordinateconvertlibJNI.tagGridGroundParameter_parseString(swigCPtr, this, pszContent);
  }

  public void setAltitude(double value) {
    coordinateconvertlibJNI.tagGridGroundParameter_altitude_set(swigCPtr, this, value);
  }

  public void setLatitude(double value) {
    coordinateconvertlibJNI.tagGridGroundParameter_latitude_set(swigCPtr, this, value);
  }

  public void setLongitude(double value) {
    coordinateconvertlibJNI.tagGridGroundParameter_longitude_set(swigCPtr, this, value);
  }

  public void setName(String value) {
    coordinateconvertlibJNI.tagGridGroundParameter_name_set(swigCPtr, this, value);
  }

  public void setUse(boolean value) {
    coordinateconvertlibJNI.tagGridGroundParameter_use_set(swigCPtr, this, value);
  }

  @Override
  public String toString() {
    return coordinateconvertlibJNI.tagGridGroundParameter_toString(swigCPtr, this);
  }

  public tagGridGroundParameter() {
    this(coordinateconvertlibJNI.new_tagGridGroundParameter(), true);
  }

}

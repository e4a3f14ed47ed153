/*
 * Java handle for a native latitude, longitude and altitude record, reached through the address in
 * swigCPtr. Each accessor passes that address and the handle to a coordinateconvertlibJNI call.
 * getHeight, getElevation and setHeight are aliases of the altitude accessors, and copyFrom is an
 * alias of set. The native record is freed only when swigCMemOwn is true, through delete or when
 * finalize runs.
 */
package com.melvilor.coordconvert;

public class tagBLHCoord {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  /**
   * cMemoryOwn decides whether delete frees the native record; the public constructor passes true.
   */
  protected tagBLHCoord(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Gives 0 for null, so set(null) reaches native code as a null address.
   */
  protected static long getCPtr(tagBLHCoord obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees at most once: ownership is cleared before the native free, and the address is zeroed so
   * later calls pass 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        coordinateconvertlibJNI.delete_tagBLHCoord(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public double getAltitude() {
    return coordinateconvertlibJNI.tagBLHCoord_altitude_get(swigCPtr, this);
  }

  public double getLatitude() {
    return coordinateconvertlibJNI.tagBLHCoord_latitude_get(swigCPtr, this);
  }

  public double getLongitude() {
    return coordinateconvertlibJNI.tagBLHCoord_longitude_get(swigCPtr, this);
  }

  public boolean isValid() {
    return coordinateconvertlibJNI.tagBLHCoord_isValid(swigCPtr, this);
  }

  protected void finalize() {
    delete();
  }

  public void set(tagBLHCoord ref) {
    coordinateconvertlibJNI.tagBLHCoord_set(swigCPtr, this, tagBLHCoord.getCPtr(ref), ref);
  }

  public void setAltitude(double value) {
    coordinateconvertlibJNI.tagBLHCoord_altitude_set(swigCPtr, this, value);
  }

  public void setLatitude(double value) {
    coordinateconvertlibJNI.tagBLHCoord_latitude_set(swigCPtr, this, value);
  }

  public void setLongitude(double value) {
    coordinateconvertlibJNI.tagBLHCoord_longitude_set(swigCPtr, this, value);
  }

  public String toString() {
    return coordinateconvertlibJNI.tagBLHCoord_toString(swigCPtr, this);
  }

  public tagBLHCoord() {
    this(coordinateconvertlibJNI.new_tagBLHCoord(), true);
  }

  public double getHeight() {
    return getAltitude();
  }

  public double getElevation() {
    return getAltitude();
  }

  public void setHeight(double value) {
    setAltitude(value);
  }

  public void copyFrom(tagBLHCoord value) {
    set(value);
  }
}

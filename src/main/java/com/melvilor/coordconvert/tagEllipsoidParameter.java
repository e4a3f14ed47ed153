/*
 * Wraps a handle to an ellipsoid record holding a name and the da and df values read by
 * getSemiMajorAxis and getFlattening. It also exposes an eccentricity value obtained from the
 * library's getE2 call rather than a stored field. All access goes through coordinateconvertlibJNI
 * with the handle. Ownership follows the constructor flag, and delete or finalize releases an
 * owned record once.
 */
package com.melvilor.coordconvert;

public class tagEllipsoidParameter {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected tagEllipsoidParameter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(tagEllipsoidParameter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Idempotent: once the handle is 0, later calls, including the one from finalize, skip the free.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        coordinateconvertlibJNI.delete_tagEllipsoidParameter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean isSameAs(tagEllipsoidParameter s) {
    return coordinateconvertlibJNI.tagEllipsoidParameter_equal(swigCPtr, this, tagEllipsoidParameter.getCPtr(s), s);
  }

  public double getSemiMajorAxis() {
    return coordinateconvertlibJNI.tagEllipsoidParameter_da_get(swigCPtr, this);
  }

  public double getFlattening() {
    return coordinateconvertlibJNI.tagEllipsoidParameter_df_get(swigCPtr, this);
  }

  /**
   * No setter exists for this value; each call asks the library's getE2 routine for it on the
   * current record.
   */
  public double getEccentricitySquared() {
    return coordinateconvertlibJNI.tagEllipsoidParameter_getE2(swigCPtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  public String getName() {
    return coordinateconvertlibJNI.tagEllipsoidParameter_name_get(swigCPtr, this);
  }

  public void parseFrom(String pszContent) {
    coordinateconvertlibJNI.tagEllipsoidParameter_parseString(swigCPtr, this, pszContent);
  }

  public void setSemiMajorAxis(double value) {
    coordinateconvertlibJNI.tagEllipsoidParameter_da_set(swigCPtr, this, value);
  }

  public void setFlattening(double value) {
    coordinateconvertlibJNI.tagEllipsoidParameter_df_set(swigCPtr, this, value);
  }

  public void setName(String value) {
    coordinateconvertlibJNI.tagEllipsoidParameter_name_set(swigCPtr, this, value);
  }

  @Override
  public String toString() {
    return coordinateconvertlibJNI.tagEllipsoidParameter_toString(swigCPtr, this);
  }

  public tagEllipsoidParameter() {
    this(coordinateconvertlibJNI.new_tagEllipsoidParameter(), true);
  }

  /**
   * Writes through setFlattening, so the value lands in the same df field that getFlattening
   * returns. No conversion is done here.
   */
  public void setInverseFlattening(double value) {
    setFlattening(value);
  }

  public double getInverseFlattening() {
    return getFlattening();
  }
}

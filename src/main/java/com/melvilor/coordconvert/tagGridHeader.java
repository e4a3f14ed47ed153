/*
 * Wraps a handle to a grid header record with dEmin, dEmax, dEstep, dNmin, dNmax, dNstep and an
 * integer nGSType. Each field is a direct get or set call on coordinateconvertlibJNI with the
 * handle. There is no parsing, equality or text form. The public constructor allocates and owns
 * the record. delete releases an owned record once and zeroes the handle, and finalize calls
 * delete.
 */
package com.melvilor.coordconvert;

public class tagGridHeader {
  /**
   * Record address; 0 after delete, and accessors then pass 0 straight to the library.
   */
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected tagGridHeader(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(tagGridHeader obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The ownership flag is cleared before the free call, so a second call or the finalizer cannot
   * free the record again.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        coordinateconvertlibJNI.delete_tagGridHeader(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public double getDEmax() {
    return coordinateconvertlibJNI.tagGridHeader_dEmax_get(swigCPtr, this);
  }

  public double getDEmin() {
    return coordinateconvertlibJNI.tagGridHeader_dEmin_get(swigCPtr, this);
  }

  public double getDEstep() {
    return coordinateconvertlibJNI.tagGridHeader_dEstep_get(swigCPtr, this);
  }

  public double getDNmax() {
    return coordinateconvertlibJNI.tagGridHeader_dNmax_get(swigCPtr, this);
  }

  @Override
  protected void finalize() {
    delete();
  }

  public double getDNmin() {
    return coordinateconvertlibJNI.tagGridHeader_dNmin_get(swigCPtr, this);
  }

  public double getDNstep() {
    return coordinateconvertlibJNI.tagGridHeader_dNstep_get(swigCPtr, this);
  }

  public int getNGSType() {
    return coordinateconvertlibJNI.tagGridHeader_nGSType_get(swigCPtr, this);
  }

  public void setDEmax(double value) {
    coordinateconvertlibJNI.tagGridHeader_dEmax_set(swigCPtr, this, value);
  }

  public void setDEmin(double value) {
    coordinateconvertlibJNI.tagGridHeader_dEmin_set(swigCPtr, this, value);
  }

  public void setDEstep(double value) {
    coordinateconvertlibJNI.tagGridHeader_dEstep_set(swigCPtr, this, value);
  }

  public void setDNmax(double value) {
    coordinateconvertlibJNI.tagGridHeader_dNmax_set(swigCPtr, this, value);
  }

  public void setDNmin(double value) {
    coordinateconvertlibJNI.tagGridHeader_dNmin_set(swigCPtr, this, value);
  }

  public void setDNstep(double value) {
    coordinateconvertlibJNI.tagGridHeader_dNstep_set(swigCPtr, this, value);
  }

  public void setNGSType(int value) {
    coordinateconvertlibJNI.tagGridHeader_nGSType_set(swigCPtr, this, value);
  }

  /**
   * Passes true so this wrapper owns the new record.
   */
  public tagGridHeader() {
    this(coordinateconvertlibJNI.new_tagGridHeader(), true);
  }

}

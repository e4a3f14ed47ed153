/*
 * Java handle for a native coordinate-system record. The record groups a name, country, remark and
 * key id with nested ellipsoid, projection, datum, horizontal, vertical, ITRF and correction
 * parameter blocks. Getters for the nested blocks return null for address 0. Otherwise they wrap
 * the block's native address in a new handle built with cMemoryOwn false, so deleting or
 * finalizing that handle does not free the block. Setters pass the argument's address and the
 * argument itself to coordinateconvertlibJNI. isEqual, set and parseString act on the whole
 * record, and the trailing alias methods forward to the primary accessors.
 */
package com.melvilor.coordconvert;

public class tagCoordinateSystemParameter {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected tagCoordinateSystemParameter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(tagCoordinateSystemParameter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Gets the address through tagVerticalTransformParameter.getPointer, while the other block
   * setters use getCPtr.
   */
  public void setVerticalParam(tagVerticalTransformParameter value) {
    coordinateconvertlibJNI.tagCoordinateSystemParameter_verticalParam_set(swigCPtr, this, tagVerticalTransformParameter.getPointer(value), value);
  }

  /**
   * Frees only an owned record, at most once; zeroing the address makes later calls pass 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        coordinateconvertlibJNI.delete_tagCoordinateSystemParameter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The comparison runs natively, and a null ref is passed as address 0.
   */
  public boolean isEqual(tagCoordinateSystemParameter ref) {
    return coordinateconvertlibJNI.tagCoordinateSystemParameter_equal(swigCPtr, this, tagCoordinateSystemParameter.getCPtr(ref), ref);
  }

  public tagCorrectParameter getCorrectParam() {
    // Each call builds a new wrapper that keeps no reference to this handle and does not own the
    // block. The other nested-block getters follow the same pattern.
    long cPtr = coordinateconvertlibJNI.tagCoordinateSystemParameter_correctParam_get(swigCPtr, this);
    return (cPtr == 0) ? null : new tagCorrectParameter(cPtr, false);
  }

  public String getCountry() {
    return coordinateconvertlibJNI.tagCoordinateSystemParameter_country_get(swigCPtr, this);
  }

  public tagDatumTransformParameter getDatumParam() {
    long cPtr = coordinateconvertlibJNI.tagCoordinateSystemParameter_datumParam_get(swigCPtr, this);
    return (cPtr == 0) ? null : new tagDatumTransformParameter(cPtr, false);
  }

  protected void finalize() {
    delete();
  }

  public tagEllipsoidParameter getEllipsoidParam() {
    long cPtr = coordinateconvertlibJNI.tagCoordinateSystemParameter_ellipsoidParam_get(swigCPtr, this);
    return (cPtr == 0) ? null : new tagEllipsoidParameter(cPtr, false);
  }

  /**
   * Same as getEllipsoidParam; getEllipsoid further down is a third name for it.
   */
  public tagEllipsoidParameter getEllipsoidParameter() {
    return getEllipsoidParam();
  }

  public tagHorizontalTransformParameter getHorizontalParam() {
    long cPtr = coordinateconvertlibJNI.tagCoordinateSystemParameter_horizontalParam_get(swigCPtr, this);
    return (cPtr == 0) ? null : new tagHorizontalTransformParameter(cPtr, false);
  }

  public tagItrfParameter getItrfParam() {
    long cPtr = coordinateconvertlibJNI.tagCoordinateSystemParameter_itrfParam_get(swigCPtr, this);
    return (cPtr == 0) ? null : new tagItrfParameter(cPtr, false);
  }

  public int getKeyId() {
    return coordinateconvertlibJNI.tagCoordinateSystemParameter_keyId_get(swigCPtr, this);
  }

  public String getName() {
    return coordinateconvertlibJNI.tagCoordinateSystemParameter_name_get(swigCPtr, this);
  }

  public tagProjectParameter getProjectParam() {
    long cPtr = coordinateconvertlibJNI.tagCoordinateSystemParameter_projectParam_get(swigCPtr, this);
    return (cPtr == 0) ? null : new tagProjectParameter(cPtr, false);
  }

  public String getRemark() {
    return coordinateconvertlibJNI.tagCoordinateSystemParameter_remark_get(swigCPtr, this);
  }

  public tagVerticalTransformParameter getVerticalParam() {
    long cPtr = coordinateconvertlibJNI.tagCoordinateSystemParameter_verticalParam_get(swigCPtr, this);
    return (cPtr == 0) ? null : new tagVerticalTransformParameter(cPtr, false);
  }

  /**
   * Unlike tagControlPointItem.parseString, this returns the native boolean result to the caller.
   */
  public boolean parseString(String codeString) {
    return coordinateconvertlibJNI.tagCoordinateSystemParameter_parseString(swigCPtr, this, codeString);
  }

  /**
   * Passes ref's address, or 0 when ref is null, together with ref to the native set call.
   */
  public void set(tagCoordinateSystemParameter ref) {
    coordinateconvertlibJNI.tagCoordinateSystemParameter_set(swigCPtr, this, tagCoordinateSystemParameter.getCPtr(ref), ref);
  }

  public void setCorrectParam(tagCorrectParameter value) {
    coordinateconvertlibJNI.tagCoordinateSystemParameter_correctParam_set(swigCPtr, this, tagCorrectParameter.getCPtr(value), value);
  }

  public void setCountry(String value) {
    coordinateconvertlibJNI.tagCoordinateSystemParameter_country_set(swigCPtr, this, value);
  }

  public void setDatumParam(tagDatumTransformParameter value) {
    coordinateconvertlibJNI.tagCoordinateSystemParameter_datumParam_set(swigCPtr, this, tagDatumTransformParameter.getCPtr(value), value);
  }

  public void setEllipsoidParam(tagEllipsoidParameter value) {
    coordinateconvertlibJNI.tagCoordinateSystemParameter_ellipsoidParam_set(swigCPtr, this, tagEllipsoidParameter.getCPtr(value), value);
  }

  public String toString() {
    return coordinateconvertlibJNI.tagCoordinateSystemParameter_toString(swigCPtr, this);
  }

  public void setHorizontalParam(tagHorizontalTransformParameter value) {
    coordinateconvertlibJNI.tagCoordinateSystemParameter_horizontalParam_set(swigCPtr, this, tagHorizontalTransformParameter.getCPtr(value), value);
  }

  public void setItrfParam(tagItrfParameter value) {
    coordinateconvertlibJNI.tagCoordinateSystemParameter_itrfParam_set(swigCPtr, this, tagItrfParameter.getCPtr(value), value);
  }

  public void setKeyId(int value) {
    coordinateconvertlibJNI.tagCoordinateSystemParameter_keyId_set(swigCPtr, this, value);
  }

  public void setName(String value) {
    coordinateconvertlibJNI.tagCoordinateSystemParameter_name_set(swigCPtr, this, value);
  }

  public void setProjectParam(tagProjectParameter value) {
    coordinateconvertlibJNI.tagCoordinateSystemParameter_projectParam_set(swigCPtr, this, tagProjectParameter.getCPtr(value), value);
  }

  public void setRemark(String value) {
    coordinateconvertlibJNI.tagCoordinateSystemParameter_remark_set(swigCPtr, this, value);
  }

  /**
   * Allocates a new native record owned by this handle, so delete or finalize frees it.
   */
  public tagCoordinateSystemParameter() {
    this(coordinateconvertlibJNI.new_tagCoordinateSystemParameter(), true);
  }

  /**
   * From here on, methods forward to primary accessors. The Parameter, TransformParameter and
   * Projection names reach the same blocks, getSystemName reads name, and setId writes keyId.
   */
  public tagProjectParameter getProjectParameter() {
    return getProjectParam();
  }

  public tagVerticalTransformParameter getVerticalParameter() {
    return getVerticalParam();
  }

  public tagVerticalTransformParameter getVerticalTransformParameter() {
    return getVerticalParam();
  }

  public tagCorrectParameter getCorrectParameter() {
    return getCorrectParam();
  }

  public tagDatumTransformParameter getDatumParameter() {
    return getDatumParam();
  }

  public tagDatumTransformParameter getDatumTransformParameter() {
    return getDatumParam();
  }

  public tagHorizontalTransformParameter getHorizontalParameter() {
    return getHorizontalParam();
  }

  public tagHorizontalTransformParameter getHorizontalTransformParameter() {
    return getHorizontalParam();
  }

  public tagItrfParameter getItrfParameter() {
    return getItrfParam();
  }

  public tagEllipsoidParameter getEllipsoid() {
    return getEllipsoidParam();
  }

  public String getSystemName() {
    return getName();
  }

  public void setProjectParameter(tagProjectParameter value) {
    setProjectParam(value);
  }

  public void setVerticalParameter(tagVerticalTransformParameter value) {
    setVerticalParam(value);
  }

  public void setHorizontalParameter(tagHorizontalTransformParameter value) {
    setHorizontalParam(value);
  }

  public void setId(int value) {
    setKeyId(value);
  }

  public tagProjectParameter getProjectionParameter() {
    return getProjectParam();
  }
}

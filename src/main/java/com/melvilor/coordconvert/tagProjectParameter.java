/*
 * Wraps a native map projection parameter record. The type enum, integer version and grid index,
 * angles, parallels, projection height, reference latitude and the TE, TN and TK values are all
 * stored natively and reached through coordinateconvertlibJNI with this wrapper's handle.
 * isEqualTo, toString and parseString are also answered in native code. The later alias methods
 * map conventional projection names onto those fields: false easting to TE, false northing to TN,
 * scale factor to TK, origin latitude to referenceLatitude, standard parallels to parallel1 and
 * parallel2. The record is freed by delete or finalize only when this wrapper owns it.
 */
package com.melvilor.coordconvert;

public class tagProjectParameter {
  /**
   * Ownership flag tested by delete; cleared before the native free.
   */
  protected boolean cMemOwn;
  /**
   * Native address, 0 after delete.
   */
  private long cPtr;

  /**
   * Adopts a handle; with cMemOwn false the record is never freed from Java.
   */
  protected tagProjectParameter(long cPtr, boolean cMemOwn) {
    this.cMemOwn = cMemOwn;
    this.cPtr = cPtr;
  }

  /**
   * Null becomes the zero handle for native calls.
   */
  protected static long getCPtr(tagProjectParameter obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, so an explicit delete and finalize cannot both free the record; later calls find
   * cPtr at 0.
   */
  public synchronized void delete() {
    if (cPtr != 0) {
      if (cMemOwn) {
        cMemOwn = false;
        coordinateconvertlibJNI.delete_tagProjectParameter(cPtr);
      }
      cPtr = 0;
    }
  }

  public boolean isEqualTo(tagProjectParameter refData) {
    // A null refData is sent as handle 0; both objects are passed so they stay reachable during
    // the call.
    return coordinateconvertlibJNI.tagProjectParameter_equal(cPtr, this, tagProjectParameter.getCPtr(refData), refData);
  }

  public String toString() {
    return coordinateconvertlibJNI.tagProjectParameter_toString(cPtr, this);
  }

  public ProjectionType getType() {
    // The stored integer code is mapped back to its ProjectionType constant.
    return ProjectionType.fromValue(coordinateconvertlibJNI.tagProjectParameter_type_get(cPtr, this));
  }

  public ProjectionType getProjectionType() {
    // Same result as getType.
    return getType();
  }

  public int getVersion() {
    return coordinateconvertlibJNI.tagProjectParameter_version_get(cPtr, this);
  }

  /** The projection's sub type (version / variant code, e.g. the Romanian Stereo 70 versions). */
  public int getSubType() {
    // Reads the same native version field as getVersion; there is no separate field for it.
    return getVersion();
  }

  public double getAzimuth() {
    return coordinateconvertlibJNI.tagProjectParameter_azimuth_get(cPtr, this);
  }

  public double getCentralMeridian() {
    return coordinateconvertlibJNI.tagProjectParameter_centralMeridian_get(cPtr, this);
  }

  public double getGridAngle() {
    return coordinateconvertlibJNI.tagProjectParameter_gridAngle_get(cPtr, this);
  }

  public int getGridIndex() {
    // An integer field, unlike the double-valued angles around it.
    return coordinateconvertlibJNI.tagProjectParameter_gridIndex_get(cPtr, this);
  }

  public double getParallel1() {
    return coordinateconvertlibJNI.tagProjectParameter_parallel1_get(cPtr, this);
  }

  public double getParallel2() {
    return coordinateconvertlibJNI.tagProjectParameter_parallel2_get(cPtr, this);
  }

  public double getProjectionHeight() {
    return coordinateconvertlibJNI.tagProjectParameter_projectionHeight_get(cPtr, this);
  }

  public double getReferenceLatitude() {
    return coordinateconvertlibJNI.tagProjectParameter_referenceLatitude_get(cPtr, this);
  }

  public double getTE() {
    return coordinateconvertlibJNI.tagProjectParameter_TE_get(cPtr, this);
  }

  public double getTK() {
    return coordinateconvertlibJNI.tagProjectParameter_TK_get(cPtr, this);
  }

  public double getTN() {
    return coordinateconvertlibJNI.tagProjectParameter_TN_get(cPtr, this);
  }

  public void parseString(String strText) {
    // Sends the text and this record's handle to the native parser, with no return value.
    coordinateconvertlibJNI.tagProjectParameter_parseString(cPtr, this, strText);
  }

  public void setAzimuth(double value) {
    coordinateconvertlibJNI.tagProjectParameter_azimuth_set(cPtr, this, value);
  }

  public void setCentralMeridian(double value) {
    coordinateconvertlibJNI.tagProjectParameter_centralMeridian_set(cPtr, this, value);
  }

  public void setGridAngle(double value) {
    coordinateconvertlibJNI.tagProjectParameter_gridAngle_set(cPtr, this, value);
  }

  public void setGridIndex(int value) {
    coordinateconvertlibJNI.tagProjectParameter_gridIndex_set(cPtr, this, value);
  }

  public void setParallel1(double value) {
    coordinateconvertlibJNI.tagProjectParameter_parallel1_set(cPtr, this, value);
  }

  public void setParallel2(double value) {
    coordinateconvertlibJNI.tagProjectParameter_parallel2_set(cPtr, this, value);
  }

  public void setProjectionHeight(double value) {
    coordinateconvertlibJNI.tagProjectParameter_projectionHeight_set(cPtr, this, value);
  }

  public void setReferenceLatitude(double value) {
    coordinateconvertlibJNI.tagProjectParameter_referenceLatitude_set(cPtr, this, value);
  }

  public void setTE(double value) {
    coordinateconvertlibJNI.tagProjectParameter_TE_set(cPtr, this, value);
  }

  public void setTK(double value) {
    coordinateconvertlibJNI.tagProjectParameter_TK_set(cPtr, this, value);
  }

  public void setTN(double value) {
    coordinateconvertlibJNI.tagProjectParameter_TN_set(cPtr, this, value);
  }

  public void setType(ProjectionType value) {
    // A null type throws NullPointerException at getValue before any native call, so the stored
    // type is unchanged.
    coordinateconvertlibJNI.tagProjectParameter_type_set(cPtr, this, value.getValue());
  }

  public void setVersion(int value) {
    coordinateconvertlibJNI.tagProjectParameter_version_set(cPtr, this, value);
  }

  public tagProjectParameter() {
    // Allocates a fresh native record and owns it.
    this(coordinateconvertlibJNI.new_tagProjectParameter(), true);
  }

  /**
   * getFalseEasting and getFalseNorthing read the TE and TN fields.
   */
  public double getFalseEasting() {
    return getTE();
  }

  public double getFalseNorthing() {
    return getTN();
  }

  /**
   * getScale and getScaleFactor both read TK, so they always agree.
   */
  public double getScale() {
    return getTK();
  }

  public double getScaleFactor() {
    return getTK();
  }

  /**
   * Reads referenceLatitude under another name.
   */
  public double getOriginLatitude() {
    return getReferenceLatitude();
  }

  /**
   * setFalseEasting and setFalseNorthing write TE and TN, and setScaleFactor writes TK.
   */
  public void setFalseEasting(double value) {
    setTE(value);
  }

  public void setFalseNorthing(double value) {
    setTN(value);
  }

  public void setScaleFactor(double value) {
    setTK(value);
  }

  /**
   * Writes referenceLatitude, the same field getOriginLatitude reads.
   */
  public void setOriginLatitude(double value) {
    setReferenceLatitude(value);
  }

  /**
   * setStandardParallel1 and setStandardParallel2 write parallel1 and parallel2.
   */
  public void setStandardParallel1(double value) {
    setParallel1(value);
  }

  public void setStandardParallel2(double value) {
    setParallel2(value);
  }

  /**
   * Delegates to setType, including its NullPointerException for a null value.
   */
  public void setProjectionType(ProjectionType value) {
    setType(value);
  }
}

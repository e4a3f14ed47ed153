/*
 * Wraps a native grid record indexed by east and north. It holds an origin, a spacing in each
 * direction, mean east, north and height offsets, and three float arrays for easts, norths and
 * heights. Each accessor forwards this wrapper's handle to coordinateconvertlibJNI, and equality,
 * text form and parsing are handled natively. The field set mirrors tagRTCM1023GridParam, with
 * east and north in place of longitude and latitude. An owned record is freed once by delete or
 * finalize.
 */
package com.melvilor.coordconvert;

public class tagRTCM1024GridParam {
  /**
   * Ownership flag; cleared before the native free so the record cannot be freed twice.
   */
  protected boolean cMemOwn;
  /**
   * Native grid address, or 0 after delete.
   */
  private long cPtr;

  /**
   * Wraps an existing handle; with cMemOwn false, Java never frees it.
   */
  protected tagRTCM1024GridParam(long cPtr, boolean cMemOwn) {
    this.cMemOwn = cMemOwn;
    this.cPtr = cPtr;
  }

  /**
   * A null wrapper is passed on as the zero handle.
   */
  protected static long getCPtr(tagRTCM1024GridParam obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and repeatable: the first call frees an owned record and zeroes cPtr, and later
   * calls find 0 and return.
   */
  public synchronized void delete() {
    if (cPtr != 0) {
      if (cMemOwn) {
        cMemOwn = false;
        coordinateconvertlibJNI.delete_tagRTCM1024GridParam(cPtr);
      }
      cPtr = 0;
    }
  }

  public boolean isEqualTo(tagRTCM1024GridParam refData) {
    // Both handles and both objects go to native code; a null refData becomes handle 0.
    return coordinateconvertlibJNI.tagRTCM1024GridParam_equal(cPtr, this, tagRTCM1024GridParam.getCPtr(refData), refData);
  }

  public String toString() {
    // The string is composed natively from the stored fields.
    return coordinateconvertlibJNI.tagRTCM1024GridParam_toString(cPtr, this);
  }

  public float[] getGridEasts() {
    // The array is built by the native layer; write changes back through setGridEasts.
    return coordinateconvertlibJNI.tagRTCM1024GridParam_gridEasts_get(cPtr, this);
  }

  public float[] getGridHeights() {
    return coordinateconvertlibJNI.tagRTCM1024GridParam_gridHeights_get(cPtr, this);
  }

  public float[] getGridNorths() {
    // The north values are kept in their own array, separate from easts and heights.
    return coordinateconvertlibJNI.tagRTCM1024GridParam_gridNorths_get(cPtr, this);
  }

  public double getMeanEastOffset() {
    // The mean offsets are doubles, read independently of the float arrays.
    return coordinateconvertlibJNI.tagRTCM1024GridParam_meanEastOffset_get(cPtr, this);
  }

  public double getMeanHeightOffset() {
    return coordinateconvertlibJNI.tagRTCM1024GridParam_meanHeightOffset_get(cPtr, this);
  }

  public double getMeanNorthOffset() {
    return coordinateconvertlibJNI.tagRTCM1024GridParam_meanNorthOffset_get(cPtr, this);
  }

  public double getOriginEast() {
    // The origin and spacing values are separate native doubles for each axis.
    return coordinateconvertlibJNI.tagRTCM1024GridParam_originEast_get(cPtr, this);
  }

  public double getOriginNorth() {
    return coordinateconvertlibJNI.tagRTCM1024GridParam_originNorth_get(cPtr, this);
  }

  public double getSpacingEast() {
    return coordinateconvertlibJNI.tagRTCM1024GridParam_spacingEast_get(cPtr, this);
  }

  public double getSpacingNorth() {
    return coordinateconvertlibJNI.tagRTCM1024GridParam_spacingNorth_get(cPtr, this);
  }

  public void parseString(String strText) {
    // Passes the text with this record's handle to the native parser; no result comes back.
    coordinateconvertlibJNI.tagRTCM1024GridParam_parseString(cPtr, this, strText);
  }

  public void setGridEasts(float[] value) {
    // The array is passed straight to native code with no length check in Java.
    coordinateconvertlibJNI.tagRTCM1024GridParam_gridEasts_set(cPtr, this, value);
  }

  public void setGridHeights(float[] value) {
    coordinateconvertlibJNI.tagRTCM1024GridParam_gridHeights_set(cPtr, this, value);
  }

  public void setGridNorths(float[] value) {
    coordinateconvertlibJNI.tagRTCM1024GridParam_gridNorths_set(cPtr, this, value);
  }

  public void setMeanEastOffset(double value) {
    // Writes only the east mean offset; north and height have their own setters.
    coordinateconvertlibJNI.tagRTCM1024GridParam_meanEastOffset_set(cPtr, this, value);
  }

  public void setMeanHeightOffset(double value) {
    coordinateconvertlibJNI.tagRTCM1024GridParam_meanHeightOffset_set(cPtr, this, value);
  }

  public void setMeanNorthOffset(double value) {
    coordinateconvertlibJNI.tagRTCM1024GridParam_meanNorthOffset_set(cPtr, this, value);
  }

  public void setOriginEast(double value) {
    // Each origin or spacing setter writes one native double.
    coordinateconvertlibJNI.tagRTCM1024GridParam_originEast_set(cPtr, this, value);
  }

  public void setOriginNorth(double value) {
    coordinateconvertlibJNI.tagRTCM1024GridParam_originNorth_set(cPtr, this, value);
  }

  public void setSpacingEast(double value) {
    coordinateconvertlibJNI.tagRTCM1024GridParam_spacingEast_set(cPtr, this, value);
  }

  public void setSpacingNorth(double value) {
    coordinateconvertlibJNI.tagRTCM1024GridParam_spacingNorth_set(cPtr, this, value);
  }

  public tagRTCM1024GridParam() {
    // Allocates a new native grid record owned by this wrapper.
    this(coordinateconvertlibJNI.new_tagRTCM1024GridParam(), true);
  }

}

/*
 * Wraps a native grid record indexed by latitude and longitude. It holds an origin, a spacing in
 * each direction, mean latitude, longitude and height offsets, and three float arrays for
 * latitudes, longitudes and heights. Every accessor sends this wrapper's handle to
 * coordinateconvertlibJNI, and isEqualTo, toString and parseString are answered natively. The
 * no-argument constructor allocates and owns the record, which delete or finalize frees once. It
 * is the latitude and longitude counterpart of tagRTCM1024GridParam, which uses east and north.
 */
package com.melvilor.coordconvert;

public class tagRTCM1023GridParam {
  /**
   * When true, delete frees the native grid record.
   */
  protected boolean cMemOwn;
  /**
   * Native address of the grid record, or 0 after delete.
   */
  private long cPtr;

  /**
   * Adopts a handle; ownership decides whether Java ever frees it.
   */
  protected tagRTCM1023GridParam(long cPtr, boolean cMemOwn) {
    this.cMemOwn = cMemOwn;
    this.cPtr = cPtr;
  }

  /**
   * Returns 0 for a null wrapper so native calls receive the zero handle.
   */
  protected static long getCPtr(tagRTCM1023GridParam obj) {
    return (obj == null) ? 0 : obj.cPtr;
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so concurrent delete and finalize free the record at most once; a repeat call
   * does nothing.
   */
  public synchronized void delete() {
    if (cPtr != 0) {
      if (cMemOwn) {
        cMemOwn = false;
        coordinateconvertlibJNI.delete_tagRTCM1023GridParam(cPtr);
      }
      cPtr = 0;
    }
  }

  public boolean isEqualTo(tagRTCM1023GridParam refData) {
    // Native comparison of both records; a null refData is passed as handle 0.
    return coordinateconvertlibJNI.tagRTCM1023GridParam_equal(cPtr, this, tagRTCM1023GridParam.getCPtr(refData), refData);
  }

  public String toString() {
    // The text is built by native code from the stored fields.
    return coordinateconvertlibJNI.tagRTCM1023GridParam_toString(cPtr, this);
  }

  public float[] getGridHeights() {
    // The float array is produced by the native layer. To change stored values, pass an array to
    // setGridHeights rather than relying on edits to the returned array.
    return coordinateconvertlibJNI.tagRTCM1023GridParam_gridHeights_get(cPtr, this);
  }

  public float[] getGridLatitudes() {
    // Returns the latitude array from the native record, like getGridHeights.
    return coordinateconvertlibJNI.tagRTCM1023GridParam_gridLatitudes_get(cPtr, this);
  }

  public float[] getGridLongitudes() {
    return coordinateconvertlibJNI.tagRTCM1023GridParam_gridLongitudes_get(cPtr, this);
  }

  public double getMeanHeightOffset() {
    // The mean offsets are doubles, while the per-entry arrays are floats.
    return coordinateconvertlibJNI.tagRTCM1023GridParam_meanHeightOffset_get(cPtr, this);
  }

  public double getMeanLatitudeOffset() {
    return coordinateconvertlibJNI.tagRTCM1023GridParam_meanLatitudeOffset_get(cPtr, this);
  }

  public double getMeanLongitudeOffset() {
    return coordinateconvertlibJNI.tagRTCM1023GridParam_meanLongitudeOffset_get(cPtr, this);
  }

  public double getOriginLatitude() {
    // The origin and spacing getters read separate native fields for latitude and longitude.
    return coordinateconvertlibJNI.tagRTCM1023GridParam_originLatitude_get(cPtr, this);
  }

  public double getOriginLongitude() {
    return coordinateconvertlibJNI.tagRTCM1023GridParam_originLongitude_get(cPtr, this);
  }

  public double getSpacingLatitude() {
    return coordinateconvertlibJNI.tagRTCM1023GridParam_spacingLatitude_get(cPtr, this);
  }

  public double getSpacingLongitude() {
    return coordinateconvertlibJNI.tagRTCM1023GridParam_spacingLongitude_get(cPtr, this);
  }

  public void parseString(String strText) {
    // Hands the text to native code with this record's handle; nothing is returned.
    coordinateconvertlibJNI.tagRTCM1023GridParam_parseString(cPtr, this, strText);
  }

  public void setGridHeights(float[] value) {
    // The array is handed to native code as is; its length is not checked in Java.
    coordinateconvertlibJNI.tagRTCM1023GridParam_gridHeights_set(cPtr, this, value);
  }

  public void setGridLatitudes(float[] value) {
    coordinateconvertlibJNI.tagRTCM1023GridParam_gridLatitudes_set(cPtr, this, value);
  }

  public void setGridLongitudes(float[] value) {
    coordinateconvertlibJNI.tagRTCM1023GridParam_gridLongitudes_set(cPtr, this, value);
  }

  public void setMeanHeightOffset(double value) {
    coordinateconvertlibJNI.tagRTCM1023GridParam_meanHeightOffset_set(cPtr, this, value);
  }

  /**
   * Writes the mean latitude offset; the height and longitude offsets have their own setters.
   */
  public void setMeanLatitudeOffset(double value) {
    coordinateconvertlibJNI.tagRTCM1023GridParam_meanLatitudeOffset_set(cPtr, this, value);
  }

  public void setMeanLongitudeOffset(double value) {
    coordinateconvertlibJNI.tagRTCM1023GridParam_meanLongitudeOffset_set(cPtr, this, value);
  }

  public void setOriginLatitude(double value) {
    // The origin and spacing setters each write one native double.
    coordinateconvertlibJNI.tagRTCM1023GridParam_originLatitude_set(cPtr, this, value);
  }

  public void setOriginLongitude(double value) {
    coordinateconvertlibJNI.tagRTCM1023GridParam_originLongitude_set(cPtr, this, value);
  }

  public void setSpacingLatitude(double value) {
    coordinateconvertlibJNI.tagRTCM1023GridParam_spacingLatitude_set(cPtr, this, value);
  }

  public void setSpacingLongitude(double value) {
    coordinateconvertlibJNI.tagRTCM1023GridParam_spacingLongitude_set(cPtr, this, value);
  }

  public tagRTCM1023GridParam() {
    // Creates and owns a new native grid record.
    this(coordinateconvertlibJNI.new_tagRTCM1023GridParam(), true);
  }

}

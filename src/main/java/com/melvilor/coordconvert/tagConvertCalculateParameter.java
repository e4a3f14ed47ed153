/*
 * Java handle for a native set of options used in a conversion calculation. It holds datum,
 * horizontal and vertical modes, a geoid mode, geoid and grid file names, and horizontal and
 * vertical limits. The enum-typed fields are stored natively as ints: getters turn them back into
 * DatumType, HorizontalType or VerticalMode, and setters pass getValue() or swigValue(). The alias
 * accessors at the end map Type, Tolerance and Limit names onto the same fields. delete or
 * finalize releases the record according to swigCMemOwn.
 */
package com.melvilor.coordconvert;

public class tagConvertCalculateParameter {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected tagConvertCalculateParameter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(tagConvertCalculateParameter obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees the native record only if owned, at most once, and zeroes the address afterwards.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        coordinateconvertlibJNI.delete_tagConvertCalculateParameter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public double getDLimitH() {
    return coordinateconvertlibJNI.tagConvertCalculateParameter_dLimitH_get(swigCPtr, this);
  }

  public double getDLimitV() {
    return coordinateconvertlibJNI.tagConvertCalculateParameter_dLimitV_get(swigCPtr, this);
  }

  public DatumType getDatumMode() {
    return DatumType.fromValue(coordinateconvertlibJNI.tagConvertCalculateParameter_datumMode_get(swigCPtr, this));
  }

  public String getGeoidFile() {
    return coordinateconvertlibJNI.tagConvertCalculateParameter_geoidFile_get(swigCPtr, this);
  }

  protected void finalize() {
    delete();
  }

  /**
   * Kept as a raw int with no enum conversion.
   */
  public int getGeoidMode() {
    return coordinateconvertlibJNI.tagConvertCalculateParameter_geoidMode_get(swigCPtr, this);
  }

  public String getGridFile() {
    return coordinateconvertlibJNI.tagConvertCalculateParameter_gridFile_get(swigCPtr, this);
  }

  public HorizontalType getHorizontalMode() {
    return HorizontalType.fromValue(coordinateconvertlibJNI.tagConvertCalculateParameter_horizontalMode_get(swigCPtr, this));
  }

  /**
   * VerticalMode.swigToEnum throws IllegalArgumentException if the stored int is outside 0 to 6.
   */
  public VerticalMode getVerticalMode() {
    return VerticalMode.swigToEnum(coordinateconvertlibJNI.tagConvertCalculateParameter_verticalMode_get(swigCPtr, this));
  }

  public void setDLimitH(double value) {
    coordinateconvertlibJNI.tagConvertCalculateParameter_dLimitH_set(swigCPtr, this, value);
  }

  public void setDLimitV(double value) {
    coordinateconvertlibJNI.tagConvertCalculateParameter_dLimitV_set(swigCPtr, this, value);
  }

  /**
   * A null value fails with NullPointerException on getValue() before any native call;
   * setHorizontalMode and setVerticalMode behave the same way.
   */
  public void setDatumMode(DatumType value) {
    coordinateconvertlibJNI.tagConvertCalculateParameter_datumMode_set(swigCPtr, this, value.getValue());
  }

  public void setGeoidFile(String value) {
    coordinateconvertlibJNI.tagConvertCalculateParameter_geoidFile_set(swigCPtr, this, value);
  }

  public void setGeoidMode(int value) {
    coordinateconvertlibJNI.tagConvertCalculateParameter_geoidMode_set(swigCPtr, this, value);
  }

  public void setGridFile(String value) {
    coordinateconvertlibJNI.tagConvertCalculateParameter_gridFile_set(swigCPtr, this, value);
  }

  public void setHorizontalMode(HorizontalType value) {
    coordinateconvertlibJNI.tagConvertCalculateParameter_horizontalMode_set(swigCPtr, this, value.getValue());
  }

  public void setVerticalMode(VerticalMode value) {
    coordinateconvertlibJNI.tagConvertCalculateParameter_verticalMode_set(swigCPtr, this, value.swigValue());
  }

  /**
   * Allocates a new native record that this handle owns.
   */
  public tagConvertCalculateParameter() {
    this(coordinateconvertlibJNI.new_tagConvertCalculateParameter(), true);
  }

  public DatumType getDatumType() {
    return getDatumMode();
  }

  public HorizontalType getHorizontalType() {
    return getHorizontalMode();
  }

  public VerticalMode getVerticalType() {
    return getVerticalMode();
  }

  /**
   * The Tolerance and Limit names both read dLimitH and dLimitV; only the Tolerance names have
   * setters.
   */
  public double getHorizontalTolerance() {
    return getDLimitH();
  }

  public double getVerticalTolerance() {
    return getDLimitV();
  }

  public void setDatumType(DatumType value) {
    setDatumMode(value);
  }

  public void setHorizontalType(HorizontalType value) {
    setHorizontalMode(value);
  }

  public void setVerticalType(VerticalMode value) {
    setVerticalMode(value);
  }

  public void setHorizontalTolerance(double value) {
    setDLimitH(value);
  }

  public void setVerticalTolerance(double value) {
    setDLimitV(value);
  }

  public double getHorizontalLimit() {
    return getDLimitH();
  }

  public double getVerticalLimit() {
    return getDLimitV();
  }
}

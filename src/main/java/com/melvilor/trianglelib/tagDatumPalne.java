package com.melvilor.trianglelib;

/**
 * Java view of the native TIN struct tagDatumPalne; accessors forward the held handle plus this object.
 */
public class tagDatumPalne {
  protected boolean ownsNative;

  private long cPtr;

  protected tagDatumPalne(final long cPtr, final boolean ownsNative) {
    this.ownsNative = ownsNative;
    this.cPtr = cPtr;
  }

  /** Returns 0 for null so an absent object passes straight through to the native layer. */
  protected static long getCPtr(final tagDatumPalne obj) {
    return (obj == null) ? 0L : obj.cPtr;
  }

  public synchronized void release() {
    final long handle = this.cPtr;
    if (handle != 0L) {
      if (ownsNative) {
        ownsNative = false;
        TriangleNetLibJNI.delete_tagDatumPalne(handle);
      }
      this.cPtr = 0L;
    }
  }

  @Override
  protected void finalize() {
    release();
  }

  public tagDatumPalne() {
    this(TriangleNetLibJNI.new_tagDatumPalne(), true);
  }

  public double getDatumEast() {
    return TriangleNetLibJNI.tagDatumPalne_datumEast_get(cPtr, this);
  }

  public void setDatumEast(final double value) {
    TriangleNetLibJNI.tagDatumPalne_datumEast_set(cPtr, this, value);
  }

  public double getDatumNorth() {
    return TriangleNetLibJNI.tagDatumPalne_datumNorth_get(cPtr, this);
  }

  public void setDatumNorth(final double value) {
    TriangleNetLibJNI.tagDatumPalne_datumNorth_set(cPtr, this, value);
  }

  public double getDatumHeight() {
    return TriangleNetLibJNI.tagDatumPalne_datumHeight_get(cPtr, this);
  }

  public void setDatumHeight(final double value) {
    TriangleNetLibJNI.tagDatumPalne_datumHeight_set(cPtr, this, value);
  }

  public double getAzimuth() {
    return TriangleNetLibJNI.tagDatumPalne_azimuth_get(cPtr, this);
  }

  public void setAzimuth(final double value) {
    TriangleNetLibJNI.tagDatumPalne_azimuth_set(cPtr, this, value);
  }

  public double getSlope() {
    return TriangleNetLibJNI.tagDatumPalne_slope_get(cPtr, this);
  }

  public void setSlope(final double value) {
    TriangleNetLibJNI.tagDatumPalne_slope_set(cPtr, this, value);
  }

  public double getVerticalSlope() {
    return TriangleNetLibJNI.tagDatumPalne_verticalSlope_get(cPtr, this);
  }

  public void setVerticalSlope(final double value) {
    TriangleNetLibJNI.tagDatumPalne_verticalSlope_set(cPtr, this, value);
  }

  public double getNorth() {
    return getDatumNorth();
  }

  public double getEast() {
    return getDatumEast();
  }

  public double getHeight() {
    return getDatumHeight();
  }

  public void setNorth(double value) {
    setDatumNorth(value);
  }

  public void setEast(double value) {
    setDatumEast(value);
  }

  public void setHeight(double value) {
    setDatumHeight(value);
  }
}


package com.melvilor.lineroadlib;

/**
 * Java view of the native road-design struct tagVtcSectionItem; accessors forward the held handle plus this object.
 */
public class tagVtcSectionItem {
  protected boolean ownsNative;

  private long cPtr;

  protected tagVtcSectionItem(final long cPtr, final boolean ownsNative) {
    this.ownsNative = ownsNative;
    this.cPtr = cPtr;
  }

  /** Returns 0 for null so an absent object passes straight through to the native layer. */
  protected static long getCPtr(final tagVtcSectionItem obj) {
    return (obj == null) ? 0L : obj.cPtr;
  }

  public synchronized void release() {
    final long handle = this.cPtr;
    if (handle != 0L) {
      if (ownsNative) {
        ownsNative = false;
        lineroadLibJNI.delete_tagVtcSectionItem(handle);
      }
      this.cPtr = 0L;
    }
  }

  @Override
  protected void finalize() {
    release();
  }

  public tagVtcSectionItem() {
    this(lineroadLibJNI.new_tagVtcSectionItem(), true);
  }

  public void setMileage(final double jarg2) {
    lineroadLibJNI.tagVtcSectionItem_mileage_set(cPtr, this, jarg2);
  }

  public double getMileage() {
    return lineroadLibJNI.tagVtcSectionItem_mileage_get(cPtr, this);
  }

  public void setInputSlopeRatio(final boolean jarg2) {
    lineroadLibJNI.tagVtcSectionItem_inputSlopeRatio_set(cPtr, this, jarg2);
  }

  public boolean getInputSlopeRatio() {
    return lineroadLibJNI.tagVtcSectionItem_inputSlopeRatio_get(cPtr, this);
  }

  public void setInputCurveLength(final boolean jarg2) {
    lineroadLibJNI.tagVtcSectionItem_inputCurveLength_set(cPtr, this, jarg2);
  }

  public boolean getInputCurveLength() {
    return lineroadLibJNI.tagVtcSectionItem_inputCurveLength_get(cPtr, this);
  }

  public void setEast(final double jarg2) {
    lineroadLibJNI.tagVtcSectionItem_east_set(cPtr, this, jarg2);
  }

  public double getEast() {
    return lineroadLibJNI.tagVtcSectionItem_east_get(cPtr, this);
  }

  public void setNorth(final double jarg2) {
    lineroadLibJNI.tagVtcSectionItem_north_set(cPtr, this, jarg2);
  }

  public double getNorth() {
    return lineroadLibJNI.tagVtcSectionItem_north_get(cPtr, this);
  }

  public void setElevation(final double jarg2) {
    lineroadLibJNI.tagVtcSectionItem_elevation_set(cPtr, this, jarg2);
  }

  public double getElevation() {
    return lineroadLibJNI.tagVtcSectionItem_elevation_get(cPtr, this);
  }

  public void setStartHeight(final double jarg2) {
    lineroadLibJNI.tagVtcSectionItem_startHeight_set(cPtr, this, jarg2);
  }

  public double getStartHeight() {
    return lineroadLibJNI.tagVtcSectionItem_startHeight_get(cPtr, this);
  }

  public void setEndHeight(final double jarg2) {
    lineroadLibJNI.tagVtcSectionItem_endHeight_set(cPtr, this, jarg2);
  }

  public double getEndHeight() {
    return lineroadLibJNI.tagVtcSectionItem_endHeight_get(cPtr, this);
  }

  public void setSlopeRatio1(final double jarg2) {
    lineroadLibJNI.tagVtcSectionItem_slopeRatio1_set(cPtr, this, jarg2);
  }

  public double getSlopeRatio1() {
    return lineroadLibJNI.tagVtcSectionItem_slopeRatio1_get(cPtr, this);
  }

  public void setSlopeRatio2(final double jarg2) {
    lineroadLibJNI.tagVtcSectionItem_slopeRatio2_set(cPtr, this, jarg2);
  }

  public double getSlopeRatio2() {
    return lineroadLibJNI.tagVtcSectionItem_slopeRatio2_get(cPtr, this);
  }

  public void setRadius(final double jarg2) {
    lineroadLibJNI.tagVtcSectionItem_radius_set(cPtr, this, jarg2);
  }

  public double getRadius() {
    return lineroadLibJNI.tagVtcSectionItem_radius_get(cPtr, this);
  }

  public void setCurveLength(final double jarg2) {
    lineroadLibJNI.tagVtcSectionItem_curveLength_set(cPtr, this, jarg2);
  }

  public double getCurveLength() {
    return lineroadLibJNI.tagVtcSectionItem_curveLength_get(cPtr, this);
  }

  public void setInLength(final double jarg2) {
    lineroadLibJNI.tagVtcSectionItem_inLength_set(cPtr, this, jarg2);
  }

  public double getInLength() {
    return lineroadLibJNI.tagVtcSectionItem_inLength_get(cPtr, this);
  }

  public void setOutLength(final double jarg2) {
    lineroadLibJNI.tagVtcSectionItem_outLength_set(cPtr, this, jarg2);
  }

  public double getOutLength() {
    return lineroadLibJNI.tagVtcSectionItem_outLength_get(cPtr, this);
  }

  public void setTLength(final double jarg2) {
    lineroadLibJNI.tagVtcSectionItem_TLength_set(cPtr, this, jarg2);
  }

  public double getTLength() {
    return lineroadLibJNI.tagVtcSectionItem_TLength_get(cPtr, this);
  }

  public void setAfterMileage(final boolean jarg2) {
    lineroadLibJNI.tagVtcSectionItem_afterMileage_set(cPtr, this, jarg2);
  }

  public boolean getAfterMileage() {
    return lineroadLibJNI.tagVtcSectionItem_afterMileage_get(cPtr, this);
  }

  public void setKeyMileage(final double jarg2) {
    lineroadLibJNI.tagVtcSectionItem_keyMileage_set(cPtr, this, jarg2);
  }

  public double getKeyMileage() {
    return lineroadLibJNI.tagVtcSectionItem_keyMileage_get(cPtr, this);
  }

  public String toString() {
    return lineroadLibJNI.tagVtcSectionItem_toString(cPtr, this);
  }

  public void parseString(final String jarg2) {
    lineroadLibJNI.tagVtcSectionItem_parseString(cPtr, this, jarg2);
  }

  public void set(final tagVtcSectionItem jarg2_) {
    lineroadLibJNI.tagVtcSectionItem_set(cPtr, this, tagVtcSectionItem.getCPtr(jarg2_), jarg2_);
  }

  public void setUseCurveLength(boolean value) {
    setInputCurveLength(value);
  }
}


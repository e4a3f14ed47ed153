package com.melvilor.lineroadlib;

/**
 * Java view of the native road-design struct tagSuperHighItem; accessors forward the held handle plus this object.
 */
public class tagSuperHighItem {
  protected boolean ownsNative;

  private long cPtr;

  protected tagSuperHighItem(final long cPtr, final boolean ownsNative) {
    this.ownsNative = ownsNative;
    this.cPtr = cPtr;
  }

  /** Returns 0 for null so an absent object passes straight through to the native layer. */
  protected static long getCPtr(final tagSuperHighItem obj) {
    return (obj == null) ? 0L : obj.cPtr;
  }

  public synchronized void release() {
    final long handle = this.cPtr;
    if (handle != 0L) {
      if (ownsNative) {
        ownsNative = false;
        lineroadLibJNI.delete_tagSuperHighItem(handle);
      }
      this.cPtr = 0L;
    }
  }

  @Override
  protected void finalize() {
    release();
  }

  public tagSuperHighItem() {
    this(lineroadLibJNI.new_tagSuperHighItem__SWIG_0(), true);
  }

  public tagSuperHighItem(final tagSuperHighItem other) {
    this(lineroadLibJNI.new_tagSuperHighItem__SWIG_1(getCPtr(other), other), true);
  }

  public void setMode(final int jarg2) {
    lineroadLibJNI.tagSuperHighItem_mode_set(cPtr, this, jarg2);
  }

  public int getMode() {
    return lineroadLibJNI.tagSuperHighItem_mode_get(cPtr, this);
  }

  public void setMileage(final double jarg2) {
    lineroadLibJNI.tagSuperHighItem_mileage_set(cPtr, this, jarg2);
  }

  public double getMileage() {
    return lineroadLibJNI.tagSuperHighItem_mileage_get(cPtr, this);
  }

  public void setAfterMileage(final boolean jarg2) {
    lineroadLibJNI.tagSuperHighItem_afterMileage_set(cPtr, this, jarg2);
  }

  public boolean getAfterMileage() {
    return lineroadLibJNI.tagSuperHighItem_afterMileage_get(cPtr, this);
  }

  public void setSlopeRatio(final double jarg2) {
    lineroadLibJNI.tagSuperHighItem_slopeRatio_set(cPtr, this, jarg2);
  }

  public double getSlopeRatio() {
    return lineroadLibJNI.tagSuperHighItem_slopeRatio_get(cPtr, this);
  }

  public void setKeyMileage(final double jarg2) {
    lineroadLibJNI.tagSuperHighItem_keyMileage_set(cPtr, this, jarg2);
  }

  public double getKeyMileage() {
    return lineroadLibJNI.tagSuperHighItem_keyMileage_get(cPtr, this);
  }

  public String toString() {
    return lineroadLibJNI.tagSuperHighItem_toString(cPtr, this);
  }

  public void parseString(final String jarg2) {
    lineroadLibJNI.tagSuperHighItem_parseString(cPtr, this, jarg2);
  }
}


package com.melvilor.lineroadlib;

/**
 * Java view of the native road-design struct tagSuperWidenItem; accessors forward the held handle plus this object.
 */
public class tagSuperWidenItem {
  protected boolean ownsNative;

  private long cPtr;

  protected tagSuperWidenItem(final long cPtr, final boolean ownsNative) {
    this.ownsNative = ownsNative;
    this.cPtr = cPtr;
  }

  /** Returns 0 for null so an absent object passes straight through to the native layer. */
  protected static long getCPtr(final tagSuperWidenItem obj) {
    return (obj == null) ? 0L : obj.cPtr;
  }

  public synchronized void release() {
    final long handle = this.cPtr;
    if (handle != 0L) {
      if (ownsNative) {
        ownsNative = false;
        lineroadLibJNI.delete_tagSuperWidenItem(handle);
      }
      this.cPtr = 0L;
    }
  }

  @Override
  protected void finalize() {
    release();
  }

  public tagSuperWidenItem() {
    this(lineroadLibJNI.new_tagSuperWidenItem__SWIG_0(), true);
  }

  public tagSuperWidenItem(final tagSuperWidenItem other) {
    this(lineroadLibJNI.new_tagSuperWidenItem__SWIG_1(getCPtr(other), other), true);
  }

  public void setMode(final int jarg2) {
    lineroadLibJNI.tagSuperWidenItem_mode_set(cPtr, this, jarg2);
  }

  public int getMode() {
    return lineroadLibJNI.tagSuperWidenItem_mode_get(cPtr, this);
  }

  public void setMileage(final double jarg2) {
    lineroadLibJNI.tagSuperWidenItem_mileage_set(cPtr, this, jarg2);
  }

  public double getMileage() {
    return lineroadLibJNI.tagSuperWidenItem_mileage_get(cPtr, this);
  }

  public void setAfterMileage(final boolean jarg2) {
    lineroadLibJNI.tagSuperWidenItem_afterMileage_set(cPtr, this, jarg2);
  }

  public boolean getAfterMileage() {
    return lineroadLibJNI.tagSuperWidenItem_afterMileage_get(cPtr, this);
  }

  public void setKeyMileage(final double jarg2) {
    lineroadLibJNI.tagSuperWidenItem_keyMileage_set(cPtr, this, jarg2);
  }

  public double getKeyMileage() {
    return lineroadLibJNI.tagSuperWidenItem_keyMileage_get(cPtr, this);
  }

  public void setWiden(final double jarg2) {
    lineroadLibJNI.tagSuperWidenItem_widen_set(cPtr, this, jarg2);
  }

  public double getWiden() {
    return lineroadLibJNI.tagSuperWidenItem_widen_get(cPtr, this);
  }

  public String toString() {
    return lineroadLibJNI.tagSuperWidenItem_toString(cPtr, this);
  }

  public void parseString(final String jarg2) {
    lineroadLibJNI.tagSuperWidenItem_parseString(cPtr, this, jarg2);
  }
}


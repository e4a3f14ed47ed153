/*
 * Wraps a native slope item with mode, name, inner, outer and plain widths, radius, slope height
 * and slope ratio, each read and written through lineroadLibJNI with the usual owned handle and
 * release. The mode travels as an int: SectionPartType.fromValue converts it on read and getValue
 * on write. Below the direct accessors sit alias methods that only delegate to them, so changing a
 * direct accessor changes every alias built on it.
 */
package com.melvilor.lineroadlib;

public class tagSlopeItem {
  protected boolean ownsNative;

  private long nativePtr;

  protected static long nativeHandleOf(final tagSlopeItem obj) {
    return (obj == null) ? 0L : obj.nativePtr;
  }

  protected tagSlopeItem(final long nativePtr, final boolean ownsNative) {
    super();
    this.ownsNative = ownsNative;
    this.nativePtr = nativePtr;
  }

  public tagSlopeItem() {
    this(lineroadLibJNI.new_tagSlopeItem__SWIG_0(), true);
  }

  public tagSlopeItem(final tagSlopeItem other) {
    // Copies from other's native record; a null other passes handle 0 and null.
    this(lineroadLibJNI.new_tagSlopeItem__SWIG_1(nativeHandleOf(other), other), true);
  }

  /**
   * Deletes the native item only when owned, then zeroes the handle so repeated calls do nothing.
   */
  public synchronized void release() {
    final long handle = this.nativePtr;
    if (handle != 0L) {
      if (ownsNative) {
        ownsNative = false;
        lineroadLibJNI.delete_tagSlopeItem(handle);
      }
      this.nativePtr = 0L;
    }
  }

  public double getInWidth() {
    return lineroadLibJNI.tagSlopeItem_inWidth_get(nativePtr, this);
  }

  public SectionPartType getMode() {
    // Converts the native int through SectionPartType.fromValue; how an unknown int is handled
    // depends on that enum.
    return SectionPartType.fromValue(lineroadLibJNI.tagSlopeItem_mode_get(nativePtr, this));
  }

  public String getName() {
    return lineroadLibJNI.tagSlopeItem_name_get(nativePtr, this);
  }

  public double getOutWidth() {
    return lineroadLibJNI.tagSlopeItem_outWidth_get(nativePtr, this);
  }

  @Override
  protected void finalize() {
    release();
  }

  public double getRadius() {
    return lineroadLibJNI.tagSlopeItem_radius_get(nativePtr, this);
  }

  public double getSlopeHeight() {
    return lineroadLibJNI.tagSlopeItem_slopeHeight_get(nativePtr, this);
  }

  public double getSlopeRatio() {
    return lineroadLibJNI.tagSlopeItem_slopeRatio_get(nativePtr, this);
  }

  public double getValueSlopeHeight() {
    // getValueSlopeHeight and getValueWidth call named native functions, not the slopeHeight and
    // width field getters, so their results need not match getSlopeHeight and getWidth.
    return lineroadLibJNI.tagSlopeItem_getValueSlopeHeight(nativePtr, this);
  }

  public double getValueWidth() {
    return lineroadLibJNI.tagSlopeItem_getValueWidth(nativePtr, this);
  }

  public double getWidth() {
    return lineroadLibJNI.tagSlopeItem_width_get(nativePtr, this);
  }

  public void parse(final String section) {
    lineroadLibJNI.tagSlopeItem_parseString(nativePtr, this, section);
  }

  public void setInWidth(final double value) {
    lineroadLibJNI.tagSlopeItem_inWidth_set(nativePtr, this, value);
  }

  public void setMode(final SectionPartType value) {
    // A null value throws NullPointerException here before any native call.
    lineroadLibJNI.tagSlopeItem_mode_set(nativePtr, this, value.getValue());
  }

  public void setName(final String value) {
    lineroadLibJNI.tagSlopeItem_name_set(nativePtr, this, value);
  }

  public void setOutWidth(final double value) {
    lineroadLibJNI.tagSlopeItem_outWidth_set(nativePtr, this, value);
  }

  public void setRadius(final double value) {
    lineroadLibJNI.tagSlopeItem_radius_set(nativePtr, this, value);
  }

  public void setSlopeHeight(final double value) {
    lineroadLibJNI.tagSlopeItem_slopeHeight_set(nativePtr, this, value);
  }

  public void setSlopeRatio(final double value) {
    lineroadLibJNI.tagSlopeItem_slopeRatio_set(nativePtr, this, value);
  }

  @Override
  public String toString() {
    return lineroadLibJNI.tagSlopeItem_toString(nativePtr, this);
  }

  public void setWidth(final double value) {
    lineroadLibJNI.tagSlopeItem_width_set(nativePtr, this, value);
  }

  // The names the road design screens and the section template use for the same fields.

  public SectionPartType getType() {
    // getType and getSlopeType both read the mode field.
    return getMode();
  }

  public void setType(final SectionPartType value) {
    setMode(value);
  }

  public SectionPartType getSlopeType() {
    return getMode();
  }

  public double getHeight() {
    // getHeight and getDitchDepth both return the stored slope height, while getHeightDelta below
    // returns getValueSlopeHeight instead.
    return getSlopeHeight();
  }

  public void setHeight(final double value) {
    setSlopeHeight(value);
  }

  public double getDitchDepth() {
    return getSlopeHeight();
  }

  public double getSlope() {
    return getSlopeRatio();
  }

  public void setSlope(final double value) {
    // setSlope and setSlopeScale both write the slope ratio that getSlope reads.
    setSlopeRatio(value);
  }

  public void setSlopeScale(final double value) {
    setSlopeRatio(value);
  }

  public double getDitchInnerWidth() {
    // The ditch inner, outer and bottom widths map to inWidth, outWidth and width.
    return getInWidth();
  }

  public double getDitchOuterWidth() {
    return getOutWidth();
  }

  public double getDitchBottomWidth() {
    return getWidth();
  }

  public double getHeightDelta() {
    return getValueSlopeHeight();
  }

  public double getWidthDelta() {
    // getWidthDelta returns getValueWidth, not the stored width that getDitchBottomWidth returns.
    return getValueWidth();
  }

  public void parseFrom(final String section) {
    // Same as parse; the text goes to native code unchanged.
    parse(section);
  }
}

package com.melvilor.trianglelib;

/**
 * Java view of the native TIN struct tagTriangleItem; accessors forward the held handle plus this object.
 */
public class tagTriangleItem {
  protected boolean ownsNative;

  private long cPtr;

  protected tagTriangleItem(final long cPtr, final boolean ownsNative) {
    this.ownsNative = ownsNative;
    this.cPtr = cPtr;
  }

  /** Returns 0 for null so an absent object passes straight through to the native layer. */
  protected static long getCPtr(final tagTriangleItem obj) {
    return (obj == null) ? 0L : obj.cPtr;
  }

  public synchronized void release() {
    final long handle = this.cPtr;
    if (handle != 0L) {
      if (ownsNative) {
        ownsNative = false;
        TriangleNetLibJNI.delete_tagTriangleItem(handle);
      }
      this.cPtr = 0L;
    }
  }

  @Override
  protected void finalize() {
    release();
  }

  public tagTriangleItem() {
    this(TriangleNetLibJNI.new_tagTriangleItem(), true);
  }

  public double getPt1East() {
    return TriangleNetLibJNI.tagTriangleItem_pt1East_get(cPtr, this);
  }

  public void setPt1East(final double value) {
    TriangleNetLibJNI.tagTriangleItem_pt1East_set(cPtr, this, value);
  }

  public double getPt1North() {
    return TriangleNetLibJNI.tagTriangleItem_pt1North_get(cPtr, this);
  }

  public void setPt1North(final double value) {
    TriangleNetLibJNI.tagTriangleItem_pt1North_set(cPtr, this, value);
  }

  public double getPt1Height() {
    return TriangleNetLibJNI.tagTriangleItem_pt1Height_get(cPtr, this);
  }

  public void setPt1Height(final double value) {
    TriangleNetLibJNI.tagTriangleItem_pt1Height_set(cPtr, this, value);
  }

  public double getPt2East() {
    return TriangleNetLibJNI.tagTriangleItem_pt2East_get(cPtr, this);
  }

  public void setPt2East(final double value) {
    TriangleNetLibJNI.tagTriangleItem_pt2East_set(cPtr, this, value);
  }

  public double getPt2North() {
    return TriangleNetLibJNI.tagTriangleItem_pt2North_get(cPtr, this);
  }

  public void setPt2North(final double value) {
    TriangleNetLibJNI.tagTriangleItem_pt2North_set(cPtr, this, value);
  }

  public double getPt2Height() {
    return TriangleNetLibJNI.tagTriangleItem_pt2Height_get(cPtr, this);
  }

  public void setPt2Height(final double value) {
    TriangleNetLibJNI.tagTriangleItem_pt2Height_set(cPtr, this, value);
  }

  public double getPt3East() {
    return TriangleNetLibJNI.tagTriangleItem_pt3East_get(cPtr, this);
  }

  public void setPt3East(final double value) {
    TriangleNetLibJNI.tagTriangleItem_pt3East_set(cPtr, this, value);
  }

  public double getPt3North() {
    return TriangleNetLibJNI.tagTriangleItem_pt3North_get(cPtr, this);
  }

  public void setPt3North(final double value) {
    TriangleNetLibJNI.tagTriangleItem_pt3North_set(cPtr, this, value);
  }

  public double getPt3Height() {
    return TriangleNetLibJNI.tagTriangleItem_pt3Height_get(cPtr, this);
  }

  public void setPt3Height(final double value) {
    TriangleNetLibJNI.tagTriangleItem_pt3Height_set(cPtr, this, value);
  }

  public double getArea() {
    return TriangleNetLibJNI.tagTriangleItem_getArea(cPtr, this);
  }

  public double getArea3D() {
    return TriangleNetLibJNI.tagTriangleItem_getArea3D(cPtr, this);
  }

  public double getN1() {
    return getPt1North();
  }

  public double getE1() {
    return getPt1East();
  }

  public double getH1() {
    return getPt1Height();
  }

  public double getN2() {
    return getPt2North();
  }

  public double getE2() {
    return getPt2East();
  }

  public double getH2() {
    return getPt2Height();
  }

  public double getN3() {
    return getPt3North();
  }

  public double getE3() {
    return getPt3East();
  }

  public double getH3() {
    return getPt3Height();
  }

  public void setN1(double value) {
    setPt1North(value);
  }

  public void setE1(double value) {
    setPt1East(value);
  }

  public void setH1(double value) {
    setPt1Height(value);
  }

  public void setN2(double value) {
    setPt2North(value);
  }

  public void setE2(double value) {
    setPt2East(value);
  }

  public void setH2(double value) {
    setPt2Height(value);
  }

  public void setN3(double value) {
    setPt3North(value);
  }

  public void setE3(double value) {
    setPt3East(value);
  }

  public void setH3(double value) {
    setPt3Height(value);
  }

  public double getX1() {
    return getPt1North();
  }

  public double getY1() {
    return getPt1East();
  }

  public double getZ1() {
    return getPt1Height();
  }

  public double getNorth1() {
    return getPt1North();
  }

  public double getEast1() {
    return getPt1East();
  }

  public double getHeight1() {
    return getPt1Height();
  }

  public double getX2() {
    return getPt2North();
  }

  public double getY2() {
    return getPt2East();
  }

  public double getZ2() {
    return getPt2Height();
  }

  public double getNorth2() {
    return getPt2North();
  }

  public double getEast2() {
    return getPt2East();
  }

  public double getHeight2() {
    return getPt2Height();
  }

  public double getX3() {
    return getPt3North();
  }

  public double getY3() {
    return getPt3East();
  }

  public double getZ3() {
    return getPt3Height();
  }

  public double getNorth3() {
    return getPt3North();
  }

  public double getEast3() {
    return getPt3East();
  }

  public double getHeight3() {
    return getPt3Height();
  }
}

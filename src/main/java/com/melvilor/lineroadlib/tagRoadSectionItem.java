/*
 * Wraps a native road cross-section record: section, inside and outside names, width, height
 * difference and slope ratio, plus two native lists of tagSuperHighItem and tagSuperWidenItem
 * entries. The list methods add, replace, remove, fetch, count and clear entries by index through
 * lineroadLibJNI. getSlope and getWidthAt ask the native side for values at an offset from the
 * centre. Like the other wrappers, it holds only a native handle and an ownership flag, and
 * delete() or finalization frees an owned record.
 */
package com.melvilor.lineroadlib;

public class tagRoadSectionItem {
  protected boolean swigCMemOwn;
  private long swigCPtr;

  protected tagRoadSectionItem(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(tagRoadSectionItem obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void setSectionName(String value) {
    lineroadLibJNI.tagRoadSectionItem_sectionName_set(swigCPtr, this, value);
  }

  public void setSlopeRatio(double dSlopeRatio) {
    lineroadLibJNI.tagRoadSectionItem_slopeRatio_set(swigCPtr, this, dSlopeRatio);
  }

  /**
   * Passes the new item's handle and the index to the native replace routine and returns its
   * boolean as-is. A null item is sent as handle 0.
   */
  public boolean setSuperHighItem(int nIndex, tagSuperHighItem superHighItem) {
    return lineroadLibJNI.tagRoadSectionItem_setSuperHighItem(swigCPtr, this, nIndex, tagSuperHighItem.getCPtr(superHighItem), superHighItem);
  }

  public boolean setSuperWidenItem(int nIndex, tagSuperWidenItem superWidenItem) {
    return lineroadLibJNI.tagRoadSectionItem_setSuperWidenItem(swigCPtr, this, nIndex, tagSuperWidenItem.getCPtr(superWidenItem), superWidenItem);
  }

  public void setWidth(double value) {
    lineroadLibJNI.tagRoadSectionItem_width_set(swigCPtr, this, value);
  }

  /**
   * Calls the native overload without an index. The two-argument form below calls a separate
   * native overload that also takes nIndex.
   */
  public void addSuperHighItem(tagSuperHighItem item) {
    lineroadLibJNI.tagRoadSectionItem_addSuperHighItem__SWIG_1(swigCPtr, this, tagSuperHighItem.getCPtr(item), item);
  }

  public void addSuperHighItem(tagSuperHighItem superHighItem, int nIndex) {
    lineroadLibJNI.tagRoadSectionItem_addSuperHighItem__SWIG_0(swigCPtr, this, tagSuperHighItem.getCPtr(superHighItem), superHighItem, nIndex);
  }

  /**
   * Same split as addSuperHighItem: this form has no index, and the next one forwards nIndex to
   * its own native overload.
   */
  public void addSuperWidenItem(tagSuperWidenItem item) {
    lineroadLibJNI.tagRoadSectionItem_addSuperWidenItem__SWIG_1(swigCPtr, this, tagSuperWidenItem.getCPtr(item), item);
  }

  public void addSuperWidenItem(tagSuperWidenItem superWidenItem, int nIndex) {
    lineroadLibJNI.tagRoadSectionItem_addSuperWidenItem__SWIG_0(swigCPtr, this, tagSuperWidenItem.getCPtr(superWidenItem), superWidenItem, nIndex);
  }

  public void clearSuperHigh() {
    lineroadLibJNI.tagRoadSectionItem_clearSuperHigh(swigCPtr, this);
  }

  public void clearSuperWiden() {
    lineroadLibJNI.tagRoadSectionItem_clearSuperWiden(swigCPtr, this);
  }

  /**
   * Runs the guarded delete() at finalization, so an owned record that was not freed explicitly is
   * released.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Frees the native section once if owned, then zeroes the handle. Later calls and finalize()
   * then do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        lineroadLibJNI.delete_tagRoadSectionItem(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public double getHeightDiff() {
    return lineroadLibJNI.tagRoadSectionItem_heightDiff_get(swigCPtr, this);
  }

  public String getInSideName() {
    return lineroadLibJNI.tagRoadSectionItem_inSideName_get(swigCPtr, this);
  }

  public String getOutSideName() {
    return lineroadLibJNI.tagRoadSectionItem_outSideName_get(swigCPtr, this);
  }

  public String getSectionName() {
    return lineroadLibJNI.tagRoadSectionItem_sectionName_get(swigCPtr, this);
  }

  public double getSlope(double dCenterOffs) {
    return lineroadLibJNI.tagRoadSectionItem_getSlope(swigCPtr, this, dCenterOffs);
  }

  public double getSlopeRatio() {
    return lineroadLibJNI.tagRoadSectionItem_slopeRatio_get(swigCPtr, this);
  }

  public int getSuperHighCount() {
    return lineroadLibJNI.tagRoadSectionItem_getSuperHighCount(swigCPtr, this);
  }

  /**
   * Each call wraps the returned native pointer in a new tagSuperHighItem with its ownership flag
   * set to true.
   */
  public tagSuperHighItem getSuperHighItem(int nIndex) {
    return new tagSuperHighItem(lineroadLibJNI.tagRoadSectionItem_getSuperHighItem(swigCPtr, this, nIndex), true);
  }

  public int getSuperWidenCount() {
    return lineroadLibJNI.tagRoadSectionItem_getSuperWidenCount(swigCPtr, this);
  }

  /**
   * As with getSuperHighItem, each call creates a new wrapper around the returned pointer, flagged
   * as owning it.
   */
  public tagSuperWidenItem getSuperWidenItem(int nIndex) {
    return new tagSuperWidenItem(lineroadLibJNI.tagRoadSectionItem_getSuperWidenItem(swigCPtr, this, nIndex), true);
  }

  /**
   * Reads the stored width field. getWidthAt instead calls the native getWidth with a centre
   * offset.
   */
  public double getWidth() {
    return lineroadLibJNI.tagRoadSectionItem_width_get(swigCPtr, this);
  }

  public double getWidthAt(double dCenterOffset) {
    return lineroadLibJNI.tagRoadSectionItem_getWidth(swigCPtr, this, dCenterOffset);
  }

  public String toString() {
    return lineroadLibJNI.tagRoadSectionItem_toString(swigCPtr, this);
  }

  public void parseString(String strLine) {
    lineroadLibJNI.tagRoadSectionItem_parseString(swigCPtr, this, strLine);
  }

  /**
   * Returns the native boolean for the removal at nIndex. Java does no range check first.
   */
  public boolean removeSuperHighItem(int nIndex) {
    return lineroadLibJNI.tagRoadSectionItem_removeSuperHighItem(swigCPtr, this, nIndex);
  }

  public boolean removeSuperWidenItem(int nIndex) {
    return lineroadLibJNI.tagRoadSectionItem_removeSuperWidenItem(swigCPtr, this, nIndex);
  }

  public void setHeightDiff(double value) {
    lineroadLibJNI.tagRoadSectionItem_heightDiff_set(swigCPtr, this, value);
  }

  public void setInSideName(String value) {
    lineroadLibJNI.tagRoadSectionItem_inSideName_set(swigCPtr, this, value);
  }

  public void setOutSideName(String value) {
    lineroadLibJNI.tagRoadSectionItem_outSideName_set(swigCPtr, this, value);
  }

  public tagRoadSectionItem() {
    this(lineroadLibJNI.new_tagRoadSectionItem__SWIG_0(), true);
  }

  /**
   * Builds a new native section, owned by this wrapper, from ref through the native copy overload.
   * A null ref is sent as handle 0.
   */
  public tagRoadSectionItem(tagRoadSectionItem ref) {
    this(lineroadLibJNI.new_tagRoadSectionItem__SWIG_1(tagRoadSectionItem.getCPtr(ref), ref), true);
  }

}

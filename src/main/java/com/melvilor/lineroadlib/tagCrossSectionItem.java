/*
 * Wraps a native cross-section record behind a JNI handle: every accessor forwards swigCPtr and
 * the wrapper itself to a lineroadLibJNI entry point, so no field values are kept on the Java
 * side. The record carries a section node list, two side slope node lists, and scalar settings
 * such as mileage, height, offset and cross angle. Design height and stake results come from
 * native methods. Node getters wrap each returned handle in a new tagSectionNode, and the alias
 * methods at the end route other names to the same calls. Owned native memory is released by
 * dispose, which finalize also calls.
 */
package com.melvilor.lineroadlib;

public class tagCrossSectionItem {
	/**
	 * True when this wrapper must delete its native object; dispose clears it before deleting, so
	 * the delete runs at most once.
	 */
	protected boolean swigCMemOwn;
	  /**
	   * Native handle passed to every JNI call; dispose sets it to 0.
	   */
	  private long swigCPtr;
	  
	  /**
	   * Adopts an existing handle, and cMemoryOwn decides whether dispose deletes it; both public
	   * constructors pass true.
	   */
	  protected tagCrossSectionItem(long cPtr, boolean cMemoryOwn) {
	    swigCMemOwn = cMemoryOwn;
	    this.swigCPtr = cPtr;
	  }

	  /**
	   * Yields 0 for a null wrapper, so a null argument reaches native code as a zero handle
	   * instead of throwing here.
	   */
	  protected static long getCPtr(tagCrossSectionItem cppObjectInstance) {
	    return (cppObjectInstance == null) ? 0 : cppObjectInstance.swigCPtr;
	  }

	  /**
	   * Each call wraps the returned handle in a fresh tagSectionNode, so two calls for the same
	   * index give two distinct Java objects.
	   */
	  public tagSectionNode getRightSlopeNode(int nSlopeIndex) {
		    return new tagSectionNode(lineroadLibJNI.tagCrossSectionItem_getRightSlopeNode(swigCPtr, this, nSlopeIndex), true);
		  }

	  public int getSectionCount() {
	    return lineroadLibJNI.tagCrossSectionItem_getSectionCount(swigCPtr, this);
	  }

	  public tagSectionNode getSectionNode(int nSectionIndex) {
		    return new tagSectionNode(lineroadLibJNI.tagCrossSectionItem_getSectionNode(swigCPtr, this, nSectionIndex), true);
	  }

	  /**
	   * Builds a new VectorNodeText around the native result on every call.
	   */
	  public VectorNodeText getSlopeScaleDrawText() {
		    return new VectorNodeText(lineroadLibJNI.tagCrossSectionItem_getSlopeScaleDrawText(swigCPtr, this), true);
		  }

	  /**
	   * Reads the flag through the native vaild_get entry point; setValid writes the same flag
	   * through vaild_set.
	   */
	  public boolean isValid() {
	    return lineroadLibJNI.tagCrossSectionItem_vaild_get(swigCPtr, this);
	  }

	  public boolean isEqual(double dMileage, boolean bAfterMile, double dLeft, double dRight) {
	    return lineroadLibJNI.tagCrossSectionItem_isEqual(swigCPtr, this, dMileage, bAfterMile, dLeft, dRight);
	  }

	  /**
	   * Passes the text to the native parseString entry point; the method returns nothing, so any
	   * outcome stays in the native object.
	   */
	  public void parse(String strText) {
	    lineroadLibJNI.tagCrossSectionItem_parseString(swigCPtr, this, strText);
	  }

	  public void resetNodeType() {
	    lineroadLibJNI.tagCrossSectionItem_reSetNodeType(swigCPtr, this);
	  }

	  public void setAfterMileage(boolean bAfterMile) {
	    lineroadLibJNI.tagCrossSectionItem_afterMileage_set(swigCPtr, this, bAfterMile);
	  }

	  public void setCrossAngle(double dValue) {
	    lineroadLibJNI.tagCrossSectionItem_crossAngle_set(swigCPtr, this, dValue);
	  }

	  public void setHeight(double dValue) {
	    lineroadLibJNI.tagCrossSectionItem_height_set(swigCPtr, this, dValue);
	  }

	  public void setHeightDiff(double dValue) {
	    lineroadLibJNI.tagCrossSectionItem_heightDiff_set(swigCPtr, this, dValue);
	  }

	  public void setLiftHeight(double dValue) {
	    lineroadLibJNI.tagCrossSectionItem_liftHeight_set(swigCPtr, this, dValue);
	  }

	  public void setMileage(double dValue) {
	    lineroadLibJNI.tagCrossSectionItem_mileage_set(swigCPtr, this, dValue);
	  }

	  public void setOffset(double dValue) {
	    lineroadLibJNI.tagCrossSectionItem_offset_set(swigCPtr, this, dValue);
	  }

	  public void setRightHeight(double dValue) {
	    lineroadLibJNI.tagCrossSectionItem_rightHeight_set(swigCPtr, this, dValue);
	  }

	  public void setValid(boolean bValid) {
	    lineroadLibJNI.tagCrossSectionItem_vaild_set(swigCPtr, this, bValid);
	  }

	  /**
	   * result is passed both as its native handle and as the wrapper; the method returns nothing,
	   * so the calculation can reach the caller only through result.
	   */
	  public void stakeCalculate(double dMileage, double dStartMileage, tagSectionStakeResult result) {
	    lineroadLibJNI.tagCrossSectionItem_stakeCalculate(swigCPtr, this, dMileage, dStartMileage, tagSectionStakeResult.nativeHandleOf(result), result);
	  }

	  /**
	   * The overloads that take nIndex call the _SWIG_0 native entry points and those without call
	   * _SWIG_1, so native code decides where an unindexed node goes. The node is passed as its
	   * handle, and a null node becomes handle 0 through getCPtr.
	   */
	  public void addLiftSlopeNode(tagSectionNode item, int nIndex) {
	    lineroadLibJNI.tagCrossSectionItem_addLiftSlopeNode__SWIG_0(swigCPtr, this, tagSectionNode.getCPtr(item), item, nIndex);
	  }

	  public void addLiftSlopeNode(tagSectionNode item) {
	    lineroadLibJNI.tagCrossSectionItem_addLiftSlopeNode__SWIG_1(swigCPtr, this, tagSectionNode.getCPtr(item), item);
	  }

	  public void addRightSlopeNode(tagSectionNode item, int nIndex) {
	    lineroadLibJNI.tagCrossSectionItem_addRightSlopeNode__SWIG_0(swigCPtr, this, tagSectionNode.getCPtr(item), item, nIndex);
	  }

	  public void addRightSlopeNode(tagSectionNode item) {
	    lineroadLibJNI.tagCrossSectionItem_addRightSlopeNode__SWIG_1(swigCPtr, this, tagSectionNode.getCPtr(item), item);
	  }

	  public void addSectionNode(tagSectionNode item, int nIndex) {
	    lineroadLibJNI.tagCrossSectionItem_addSectionNode__SWIG_0(swigCPtr, this, tagSectionNode.getCPtr(item), item, nIndex);
	  }

	  public void addSectionNode(tagSectionNode item) {
	    lineroadLibJNI.tagCrossSectionItem_addSectionNode__SWIG_1(swigCPtr, this, tagSectionNode.getCPtr(item), item);
	  }

	  /**
	   * Lets garbage collection free an owned native object; after an explicit dispose the handle
	   * is already 0, so this call does nothing.
	   */
	  @Override
	  protected void finalize() {
	    dispose();
	  }

	  public void clear() {
	    lineroadLibJNI.tagCrossSectionItem_clear(swigCPtr, this);
	  }

	  public void clearLiftSlope() {
	    lineroadLibJNI.tagCrossSectionItem_clearLiftSlope(swigCPtr, this);
	  }

	  public void clearRightSlope() {
	    lineroadLibJNI.tagCrossSectionItem_clearRightSlope(swigCPtr, this);
	  }

	  public void clearSection() {
	    lineroadLibJNI.tagCrossSectionItem_clearSection(swigCPtr, this);
	  }

	  /**
	   * Synchronized so that concurrent callers, the finalizer included, cannot both delete. The
	   * first caller clears swigCMemOwn before deleting and then zeroes swigCPtr, so later calls
	   * skip both branches. A non-owning wrapper only drops its handle.
	   */
	  public synchronized void dispose() {
	    if (swigCPtr != 0) {
	      if (swigCMemOwn) {
	        swigCMemOwn = false;
	        lineroadLibJNI.delete_tagCrossSectionItem(swigCPtr);
	      }
	      swigCPtr = 0;
	    }
	  }

	  public boolean isAfterMileage() {
	    return lineroadLibJNI.tagCrossSectionItem_afterMileage_get(swigCPtr, this);
	  }

	  public double getCrossAngle() {
	    return lineroadLibJNI.tagCrossSectionItem_crossAngle_get(swigCPtr, this);
	  }

	  public double getDesignHeight(double dLeft, double dRight) {
	    return lineroadLibJNI.tagCrossSectionItem_getDesignHeight(swigCPtr, this, dLeft, dRight);
	  }

	  public double getHeight() {
	    return lineroadLibJNI.tagCrossSectionItem_height_get(swigCPtr, this);
	  }

	  public double getHeightDiff() {
	    return lineroadLibJNI.tagCrossSectionItem_heightDiff_get(swigCPtr, this);
	  }

	  public double getLeftOffset() {
	    return lineroadLibJNI.tagCrossSectionItem_getLeftOffset(swigCPtr, this);
	  }

	  public double getLiftHeight() {
	    return lineroadLibJNI.tagCrossSectionItem_liftHeight_get(swigCPtr, this);
	  }

	  public int getLiftSlopeCount() {
	    return lineroadLibJNI.tagCrossSectionItem_getLiftSlopeCount(swigCPtr, this);
	  }

	  public tagSectionNode getLiftSlopeNode(int nSlopeIndex) {
		    return new tagSectionNode(lineroadLibJNI.tagCrossSectionItem_getLiftSlopeNode(swigCPtr, this, nSlopeIndex), true);
		  }

	  public double getMileage() {
	    return lineroadLibJNI.tagCrossSectionItem_mileage_get(swigCPtr, this);
	  }

	  public double getOffset() {
	    return lineroadLibJNI.tagCrossSectionItem_offset_get(swigCPtr, this);
	  }

	  public double getRightHeight() {
	    return lineroadLibJNI.tagCrossSectionItem_rightHeight_get(swigCPtr, this);
	  }

	  public double getRightOffset() {
	    return lineroadLibJNI.tagCrossSectionItem_getRightOffset(swigCPtr, this);
	  }

	  public int getRightSlopeCount() {
	    return lineroadLibJNI.tagCrossSectionItem_getRightSlopeCount(swigCPtr, this);
	  }

	  @Override
	  public String toString() {
	    return lineroadLibJNI.tagCrossSectionItem_toString(swigCPtr, this);
	  }

	  /**
	   * Allocates a new native object that this wrapper owns.
	   */
	  public tagCrossSectionItem() {
	    this(lineroadLibJNI.new_tagCrossSectionItem__SWIG_0(), true);
	  }

	  /**
	   * The copy is made natively from other's handle. other is passed alongside it, so it stays
	   * reachable while the call runs. The new wrapper owns the copy, and a null other sends
	   * handle 0.
	   */
	  public tagCrossSectionItem(tagCrossSectionItem other) {
	    this(lineroadLibJNI.new_tagCrossSectionItem__SWIG_1(getCPtr(other), other), true);
	  }

  /**
   * getNode and getNodeCount forward to the section node methods, so they share the same index
   * range and behavior.
   */
  public tagSectionNode getNode(int value) {
    return getSectionNode(value);
  }

  public int getNodeCount() {
    return getSectionCount();
  }

  /**
   * The Left-named methods delegate to the Lift-named ones, which call the Lift native entry
   * points.
   */
  public int getLeftSlopeCount() {
    return getLiftSlopeCount();
  }

  public tagSectionNode getLeftSlopeNode(int value) {
    return getLiftSlopeNode(value);
  }

  // The names the road design views and the target height settings use for the same members.

  public int getDesignNodeCount() {
    return getSectionCount();
  }

  public tagSectionNode getDesignNode(int nSectionIndex) {
    return getSectionNode(nSectionIndex);
  }

  public int getLeftSideNodeCount() {
    return getLiftSlopeCount();
  }

  public tagSectionNode getLeftSideNode(int nSlopeIndex) {
    return getLiftSlopeNode(nSlopeIndex);
  }

  public int getRightSideNodeCount() {
    return getRightSlopeCount();
  }

  public tagSectionNode getRightSideNode(int nSlopeIndex) {
    return getRightSlopeNode(nSlopeIndex);
  }

  /**
   * dValue1 becomes stakeCalculate's dMileage and dValue2 its dStartMileage; swapping the
   * arguments swaps mileage and start mileage.
   */
  public void calcStakeResult(double dValue1, double dValue2, tagSectionStakeResult result) {
    stakeCalculate(dValue1, dValue2, result);
  }
}

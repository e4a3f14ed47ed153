/*
 * Wraps a native design cross-section surface record: a native list of tagSectionSurfItem entries
 * with size, add, get and clear, plus mileage, an after-mileage flag and road height. Each of
 * these is read and written through lineroadLibJNI using the swigCPtr handle. getCrossSectionItem
 * hands out a separately owned tagCrossSectionItem wrapper. Release follows the dispose pattern,
 * with finalize as the fallback.
 */
package com.melvilor.lineroadlib;

public class tagDesignCrossSectSurfItem {
	/**
	 * Set when dispose must delete the native object; cleared before that delete.
	 */
	protected boolean swigCMemOwn;
	  private long swigCPtr;
	  
	  protected tagDesignCrossSectSurfItem(long cPtr, boolean cMemoryOwn) {
	    swigCMemOwn = cMemoryOwn;
	    this.swigCPtr = cPtr;
	  }

	  /**
	   * Returns 0 for a null wrapper, which the copy constructor then passes to native code.
	   */
	  protected static long getCPtr(tagDesignCrossSectSurfItem cppObjectInstance) {
	    return (cppObjectInstance == null) ? 0 : cppObjectInstance.swigCPtr;
	  }

	  /**
	   * Both overloads pass the item's handle from tagSectionSurfItem.nativeHandleOf together with
	   * the item. The one-argument form calls a separate native entry point, so native code
	   * decides its placement.
	   */
	  public void addSurfItem(tagSectionSurfItem surfItem, int nIndex) {
	    lineroadLibJNI.tagDesignCrossSectSurfItem_add__SWIG_0(swigCPtr, this, tagSectionSurfItem.nativeHandleOf(surfItem), surfItem, nIndex);
	  }

	  public void addSurfItem(tagSectionSurfItem surfItem) {
	    lineroadLibJNI.tagDesignCrossSectSurfItem_add__SWIG_1(swigCPtr, this, tagSectionSurfItem.nativeHandleOf(surfItem), surfItem);
	  }

	  public void clear() {
	    lineroadLibJNI.tagDesignCrossSectSurfItem_clear(swigCPtr, this);
	  }

	  /**
	   * Deletes the native object only when owned, and only once, then zeroes the handle so that
	   * later calls do nothing.
	   */
	  public synchronized void dispose() {
	    if (swigCPtr != 0) {
	      if (swigCMemOwn) {
	        swigCMemOwn = false;
	        lineroadLibJNI.delete_tagDesignCrossSectSurfItem(swigCPtr);
	      }
	      swigCPtr = 0;
	    }
	  }

	  /**
	   * Builds a new wrapper on each call, so repeated gets of one index return distinct Java
	   * objects.
	   */
	  public tagSectionSurfItem getSurfItem(int nIndex) {
		    return new tagSectionSurfItem(lineroadLibJNI.tagDesignCrossSectSurfItem_get(swigCPtr, this, nIndex), true);
		  }

	  public boolean isAfterMileage() {
	    return lineroadLibJNI.tagDesignCrossSectSurfItem_afterMileage_get(swigCPtr, this);
	  }

	  @Override
	  protected void finalize() {
	    dispose();
	  }

	  /**
	   * The returned tagCrossSectionItem is built with ownership true, so its own dispose or
	   * finalize deletes the native object behind that handle, apart from this wrapper.
	   */
	  public tagCrossSectionItem getCrossSectionItem() {
		    return new tagCrossSectionItem(lineroadLibJNI.tagDesignCrossSectSurfItem_getCrossSectionItem(swigCPtr, this), true);
		  }

	  public double getLeftOffset() {
	    return lineroadLibJNI.tagDesignCrossSectSurfItem_getLeftOffset(swigCPtr, this);
	  }

	  public double getMileage() {
	    return lineroadLibJNI.tagDesignCrossSectSurfItem_mileage_get(swigCPtr, this);
	  }

	  public double getRightOffset() {
	    return lineroadLibJNI.tagDesignCrossSectSurfItem_getRightOffset(swigCPtr, this);
	  }

	  public double getRoadHeight() {
	    return lineroadLibJNI.tagDesignCrossSectSurfItem_roadHeight_get(swigCPtr, this);
	  }

	  public boolean isEqual(double dMileage, boolean bAfterMile) {
	    return lineroadLibJNI.tagDesignCrossSectSurfItem_isEqual(swigCPtr, this, dMileage, bAfterMile);
	  }

	  public void parse(String strText) {
	    lineroadLibJNI.tagDesignCrossSectSurfItem_parseString(swigCPtr, this, strText);
	  }

	  public void setAfterMileage(boolean bAfterMile) {
	    lineroadLibJNI.tagDesignCrossSectSurfItem_afterMileage_set(swigCPtr, this, bAfterMile);
	  }

	  public void setMileage(double dValue) {
	    lineroadLibJNI.tagDesignCrossSectSurfItem_mileage_set(swigCPtr, this, dValue);
	  }

	  public void setRoadHeight(double dValue) {
	    lineroadLibJNI.tagDesignCrossSectSurfItem_roadHeight_set(swigCPtr, this, dValue);
	  }

	  public int size() {
	    return lineroadLibJNI.tagDesignCrossSectSurfItem_size(swigCPtr, this);
	  }

	  @Override
	  public String toString() {
	    return lineroadLibJNI.tagDesignCrossSectSurfItem_toString(swigCPtr, this);
	  }

	  public tagDesignCrossSectSurfItem() {
	    this(lineroadLibJNI.new_tagDesignCrossSectSurfItem__SWIG_0(), true);
	  }

	  /**
	   * Copies natively from other's handle; a null other yields handle 0.
	   */
	  public tagDesignCrossSectSurfItem(tagDesignCrossSectSurfItem other) {
	    this(lineroadLibJNI.new_tagDesignCrossSectSurfItem__SWIG_1(getCPtr(other), other), true);
	  }


}

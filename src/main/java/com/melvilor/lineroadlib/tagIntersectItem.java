/*
 * Wraps a native intersection point record through a JNI handle, forwarding each accessor to
 * lineroadLibJNI with swigCPtr. The stored fields (coordinates, radius, Ls1, Ls2, A1, A2, line
 * length, name, mileage and two flags) have get and set pairs. getValueA1, getValueA2, getValueLs1
 * and getValueLs2 call native methods separate from the raw field getters. parse, set and toString
 * move whole records in and out, and dispose frees owned native memory.
 */
package com.melvilor.lineroadlib;

public class tagIntersectItem {
	/**
	 * Set when dispose must delete the native object; cleared before that delete so it happens
	 * once.
	 */
	protected boolean swigCMemOwn;
	  private long swigCPtr;
	  
	  protected tagIntersectItem(long cPtr, boolean cMemoryOwn) {
	    swigCMemOwn = cMemoryOwn;
	    this.swigCPtr = cPtr;
	  }

	  /**
	   * Returns 0 for a null wrapper, so set with null passes a zero handle.
	   */
	  protected static long getCPtr(tagIntersectItem cppObjectInstance) {
	    return (cppObjectInstance == null) ? 0 : cppObjectInstance.swigCPtr;
	  }

	  public void setLs1(double dLs1) {
	    lineroadLibJNI.tagIntersectItem_Ls1_set(swigCPtr, this, dLs1);
	  }

	  public void setLs2(double dLs2) {
	    lineroadLibJNI.tagIntersectItem_Ls2_set(swigCPtr, this, dLs2);
	  }

	  public void setMileage(double dMileage) {
	    lineroadLibJNI.tagIntersectItem_mileage_set(swigCPtr, this, dMileage);
	  }

	  public void setName(String strName) {
	    lineroadLibJNI.tagIntersectItem_name_set(swigCPtr, this, strName);
	  }

	  public void setNorth(double dNorth) {
	    lineroadLibJNI.tagIntersectItem_north_set(swigCPtr, this, dNorth);
	  }

	  public void setRadius(double dValue) {
	    lineroadLibJNI.tagIntersectItem_radius_set(swigCPtr, this, dValue);
	  }

	  /**
	   * Deletes only when owned, then zeroes swigCPtr, so later calls and the finalizer skip both
	   * branches.
	   */
	  public synchronized void dispose() {
	    if (swigCPtr != 0) {
	      if (swigCMemOwn) {
	        swigCMemOwn = false;
	        lineroadLibJNI.delete_tagIntersectItem(swigCPtr);
	      }
	      swigCPtr = 0;
	    }
	  }

	  public double getA1() {
	    return lineroadLibJNI.tagIntersectItem_A1_get(swigCPtr, this);
	  }

	  public double getA2() {
	    return lineroadLibJNI.tagIntersectItem_A2_get(swigCPtr, this);
	  }

	  public double getEast() {
	    return lineroadLibJNI.tagIntersectItem_east_get(swigCPtr, this);
	  }

	  public boolean isError() {
	    return lineroadLibJNI.tagIntersectItem_error_get(swigCPtr, this);
	  }

	  /**
	   * Lets garbage collection release an owned native object through dispose.
	   */
	  @Override
	  protected void finalize() {
	    dispose();
	  }

	  public boolean isInputLength() {
	    return lineroadLibJNI.tagIntersectItem_inputLength_get(swigCPtr, this);
	  }

	  public double getLineLength() {
	    return lineroadLibJNI.tagIntersectItem_lineLength_get(swigCPtr, this);
	  }

	  public double getLs1() {
	    return lineroadLibJNI.tagIntersectItem_Ls1_get(swigCPtr, this);
	  }

	  public double getLs2() {
	    return lineroadLibJNI.tagIntersectItem_Ls2_get(swigCPtr, this);
	  }

	  public double getMileage() {
	    return lineroadLibJNI.tagIntersectItem_mileage_get(swigCPtr, this);
	  }

	  public String getName() {
	    return lineroadLibJNI.tagIntersectItem_name_get(swigCPtr, this);
	  }

	  public double getNorth() {
	    return lineroadLibJNI.tagIntersectItem_north_get(swigCPtr, this);
	  }

	  public double getRadius() {
	    return lineroadLibJNI.tagIntersectItem_radius_get(swigCPtr, this);
	  }

	  /**
	   * Unlike getA1, which reads the stored A1 field, this calls a separate native method; the
	   * same split holds for A2, Ls1 and Ls2.
	   */
	  public double getValueA1() {
	    return lineroadLibJNI.tagIntersectItem_getValueA1(swigCPtr, this);
	  }

	  public double getValueA2() {
	    return lineroadLibJNI.tagIntersectItem_getValueA2(swigCPtr, this);
	  }

	  public double getValueLs1() {
	    return lineroadLibJNI.tagIntersectItem_getValueLs1(swigCPtr, this);
	  }

	  public double getValueLs2() {
	    return lineroadLibJNI.tagIntersectItem_getValueLs2(swigCPtr, this);
	  }

	  public void parse(String strText) {
	    lineroadLibJNI.tagIntersectItem_parseString(swigCPtr, this, strText);
	  }

	  /**
	   * Passes other's handle and wrapper to the native set entry point.
	   */
	  public void set(tagIntersectItem other) {
	    lineroadLibJNI.tagIntersectItem_set(swigCPtr, this, tagIntersectItem.getCPtr(other), other);
	  }

	  @Override
	  public String toString() {
	    return lineroadLibJNI.tagIntersectItem_toString(swigCPtr, this);
	  }

	  public void setA1(double dValue) {
	    lineroadLibJNI.tagIntersectItem_A1_set(swigCPtr, this, dValue);
	  }

	  public void setA2(double dValue) {
	    lineroadLibJNI.tagIntersectItem_A2_set(swigCPtr, this, dValue);
	  }

	  public void setEast(double dEast) {
	    lineroadLibJNI.tagIntersectItem_east_set(swigCPtr, this, dEast);
	  }

	  public void setError(boolean bError) {
	    lineroadLibJNI.tagIntersectItem_error_set(swigCPtr, this, bError);
	  }

	  public void setInputLength(boolean bLength) {
	    lineroadLibJNI.tagIntersectItem_inputLength_set(swigCPtr, this, bLength);
	  }

	  public void setLineLength(double dLength) {
	    lineroadLibJNI.tagIntersectItem_lineLength_set(swigCPtr, this, dLength);
	  }

	  /**
	   * Allocates an owned native object; there is no copy constructor, so copying goes through
	   * set.
	   */
	  public tagIntersectItem() {
	    this(lineroadLibJNI.new_tagIntersectItem(), true);
	  }


}

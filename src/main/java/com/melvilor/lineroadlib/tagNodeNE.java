/*
 * Wraps a native north-east coordinate pair behind a JNI handle, with a getter and setter for each
 * axis and getN and getE as short aliases. dispose and finalize free the native object when this
 * wrapper owns it.
 */
package com.melvilor.lineroadlib;

public class tagNodeNE {
	protected boolean swigCMemOwn;
	  private long swigCPtr;
	  
	  protected tagNodeNE(long cPtr, boolean cMemoryOwn) {
	    swigCMemOwn = cMemoryOwn;
	    this.swigCPtr = cPtr;
	  }

	  protected static long getCPtr(tagNodeNE cppObjectInstance) {
	    return (cppObjectInstance == null) ? 0 : cppObjectInstance.swigCPtr;
	  }

	  /**
	   * Deletes only when owned and only once, then zeroes the handle so that later calls do
	   * nothing.
	   */
	  public synchronized void dispose() {
	    if (swigCPtr != 0) {
	      if (swigCMemOwn) {
	        swigCMemOwn = false;
	        lineroadLibJNI.delete_tagNodeNE(swigCPtr);
	      }
	      swigCPtr = 0;
	    }
	  }

	  public double getEast() {
	    return lineroadLibJNI.tagNodeNE_east_get(swigCPtr, this);
	  }

	  public double getNorth() {
	    return lineroadLibJNI.tagNodeNE_north_get(swigCPtr, this);
	  }

	  public void setEast(double dValue) {
	    lineroadLibJNI.tagNodeNE_east_set(swigCPtr, this, dValue);
	  }

	  public void setNorth(double dValue) {
	    lineroadLibJNI.tagNodeNE_north_set(swigCPtr, this, dValue);
	  }

	  @Override
	  protected void finalize() {
	    dispose();
	  }

	  public tagNodeNE() {
	    this(lineroadLibJNI.new_tagNodeNE(), true);
	  }

  public double getN() {
    return getNorth();
  }

  public double getE() {
    return getEast();
  }
}

/*
 * Wraps a native alignment element record through a JNI handle. All state lives natively, and each
 * getter or setter forwards swigCPtr plus this wrapper to lineroadLibJNI. The fields cover
 * coordinates, azimuth, radii, several lengths, name, mileage and flags, while getEndMileage and
 * getItemLength call native methods instead of field accessors. The element type crosses the
 * boundary as an int, converted through ElementType2 in both directions. set takes values from
 * another wrapper, parse takes them from text, and dispose releases owned memory.
 */
package com.melvilor.lineroadlib;

public class tagElementItem {
	  /**
	   * Set when this wrapper must delete its native object; dispose clears it before the delete.
	   */
	  protected boolean swigCMemOwn;
	  private long swigCPtr;
	  
	  /**
	   * Adopts a handle, and cMemoryOwn decides whether dispose deletes it.
	   */
	  protected tagElementItem(long cPtr, boolean cMemoryOwn) {
	    swigCMemOwn = cMemoryOwn;
	    this.swigCPtr = cPtr;
	  }

	  /**
	   * Maps a null wrapper to handle 0, which set then passes to native code.
	   */
	  protected static long getCPtr(tagElementItem cppObjectInstance) {
	    return (cppObjectInstance == null) ? 0 : cppObjectInstance.swigCPtr;
	  }

	  public void setAzimuth(double dValue) {
	    lineroadLibJNI.tagElementItem_azimuth_set(swigCPtr, this, dValue);
	  }

	  public void setDirectionR(boolean bR) {
	    lineroadLibJNI.tagElementItem_directionR_set(swigCPtr, this, bR);
	  }

	  public void setEast(double dEast) {
	    lineroadLibJNI.tagElementItem_east_set(swigCPtr, this, dEast);
	  }

	  public void setEndRadius(double dRadius) {
	    lineroadLibJNI.tagElementItem_endRadius_set(swigCPtr, this, dRadius);
	  }

	  public void setError(boolean bError) {
	    lineroadLibJNI.tagElementItem_error_set(swigCPtr, this, bError);
	  }

	  public void setInLcLength(double dLc) {
	    lineroadLibJNI.tagElementItem_inLcLength_set(swigCPtr, this, dLc);
	  }

	  public void setInLsLength(double dLs) {
	    lineroadLibJNI.tagElementItem_inLsLength_set(swigCPtr, this, dLs);
	  }

	  public void setInputAzimuth(boolean bAzimuth) {
	    lineroadLibJNI.tagElementItem_inputAzimuth_set(swigCPtr, this, bAzimuth);
	  }

	  public void setLength(double dLen) {
	    lineroadLibJNI.tagElementItem_length_set(swigCPtr, this, dLen);
	  }

	  public void setMileage(double dMileage) {
	    lineroadLibJNI.tagElementItem_mileage_set(swigCPtr, this, dMileage);
	  }

	  public void setName(String strName) {
	    lineroadLibJNI.tagElementItem_name_set(swigCPtr, this, strName);
	  }

	  public void setNorth(double dNorth) {
	    lineroadLibJNI.tagElementItem_north_set(swigCPtr, this, dNorth);
	  }

	  public void setOutLcLength(double dLc) {
	    lineroadLibJNI.tagElementItem_outLcLength_set(swigCPtr, this, dLc);
	  }

	  public void setOutLsLength(double dLs) {
	    lineroadLibJNI.tagElementItem_outLsLength_set(swigCPtr, this, dLs);
	  }

	  public void setStartRadius(double dRadius) {
	    lineroadLibJNI.tagElementItem_startRadius_set(swigCPtr, this, dRadius);
	  }

	  /**
	   * nType is converted with swigValue before the call, so a null type throws
	   * NullPointerException in Java and nothing is written.
	   */
	  public void setType(com.melvilor.lineroadlib.ElementType2 nType) {
	    lineroadLibJNI.tagElementItem_type_set(swigCPtr, this, nType.swigValue());
	  }

	  public void clear() {
	    lineroadLibJNI.tagElementItem_clear(swigCPtr, this);
	  }

	  /**
	   * Deletes only when owned, clearing the flag first, then zeroes swigCPtr so that repeated
	   * calls, including the one from finalize, do nothing.
	   */
	  public synchronized void dispose() {
	    if (swigCPtr != 0) {
	      if (swigCMemOwn) {
	        swigCMemOwn = false;
	        lineroadLibJNI.delete_tagElementItem(swigCPtr);
	      }
	      swigCPtr = 0;
	    }
	  }

	  public double getAzimuth() {
	    return lineroadLibJNI.tagElementItem_azimuth_get(swigCPtr, this);
	  }

	  public boolean isDirectionR() {
	    return lineroadLibJNI.tagElementItem_directionR_get(swigCPtr, this);
	  }

	  public double getEast() {
	    return lineroadLibJNI.tagElementItem_east_get(swigCPtr, this);
	  }

	  /**
	   * Frees an owned native object at collection time through the same idempotent dispose.
	   */
	  @Override
	  protected void finalize() {
	    dispose();
	  }

	  /**
	   * Calls a native method entry point, not a field getter like getMileage.
	   */
	  public double getEndMileage() {
	    return lineroadLibJNI.tagElementItem_getEndMileage(swigCPtr, this);
	  }

	  public double getEndRadius() {
	    return lineroadLibJNI.tagElementItem_endRadius_get(swigCPtr, this);
	  }

	  public boolean isError() {
	    return lineroadLibJNI.tagElementItem_error_get(swigCPtr, this);
	  }

	  public double getInLcLength() {
	    return lineroadLibJNI.tagElementItem_inLcLength_get(swigCPtr, this);
	  }

	  public double getInLsLength() {
	    return lineroadLibJNI.tagElementItem_inLsLength_get(swigCPtr, this);
	  }

	  public boolean isInputAzimuth() {
	    return lineroadLibJNI.tagElementItem_inputAzimuth_get(swigCPtr, this);
	  }

	  /**
	   * Uses a separate native method from getLength, which reads the length field directly.
	   */
	  public double getItemLength() {
	    return lineroadLibJNI.tagElementItem_getItemLength(swigCPtr, this);
	  }

	  public double getLength() {
	    return lineroadLibJNI.tagElementItem_length_get(swigCPtr, this);
	  }

	  public double getMileage() {
	    return lineroadLibJNI.tagElementItem_mileage_get(swigCPtr, this);
	  }

	  public String getName() {
	    return lineroadLibJNI.tagElementItem_name_get(swigCPtr, this);
	  }

	  public double getNorth() {
	    return lineroadLibJNI.tagElementItem_north_get(swigCPtr, this);
	  }

	  public double getOutLcLength() {
	    return lineroadLibJNI.tagElementItem_outLcLength_get(swigCPtr, this);
	  }

	  public double getOutLsLength() {
	    return lineroadLibJNI.tagElementItem_outLsLength_get(swigCPtr, this);
	  }

	  public double getStartRadius() {
	    return lineroadLibJNI.tagElementItem_startRadius_get(swigCPtr, this);
	  }

	  @Override
	  public String toString() {
	    return lineroadLibJNI.tagElementItem_toString(swigCPtr, this);
	  }

	  /**
	   * Maps the native int back through ElementType2.swigToEnum, so an int with no matching
	   * constant is handled by that method.
	   */
	  public com.melvilor.lineroadlib.ElementType2 getType() {
	    return ElementType2.swigToEnum(lineroadLibJNI.tagElementItem_type_get(swigCPtr, this));
	  }

	  public void parse(String strText) {
	    lineroadLibJNI.tagElementItem_parseString(swigCPtr, this, strText);
	  }

	  /**
	   * Passes other's handle and wrapper to the native set entry point; a null other arrives
	   * there as handle 0.
	   */
	  public void set(tagElementItem other) {
	    lineroadLibJNI.tagElementItem_set(swigCPtr, this, tagElementItem.getCPtr(other), other);
	  }

	  /**
	   * Besides the protected adopting constructor, this is the only constructor: it allocates a
	   * native object owned by this wrapper.
	   */
	  public tagElementItem() {
	    this(lineroadLibJNI.new_tagElementItem(), true);
	  }

}

/*
 * Wraps a native mileage formatter that holds a mileage type, a length unit and a character
 * buffer; formatMileage turns a numeric mileage into text in native code. TypeFormat values cross
 * the JNI boundary as ints through getValue and fromValue. Three public constructors set the type
 * and unit up front to different degrees, and dispose and finalize release owned memory.
 */
package com.melvilor.lineroadlib;

public class tagMileageItem {
	  protected boolean swigCMemOwn;
	  private long swigCPtr;
	  
	  protected tagMileageItem(long cPtr, boolean cMemoryOwn) {
	    swigCMemOwn = cMemoryOwn;
	    this.swigCPtr = cPtr;
	  }

	  protected static long getCPtr(tagMileageItem cppObjectInstance) {
	    return (cppObjectInstance == null) ? 0 : cppObjectInstance.swigCPtr;
	  }

	  /**
	   * Deletes only when owned and only once, then zeroes the handle.
	   */
	  public synchronized void dispose() {
	    if (swigCPtr != 0) {
	      if (swigCMemOwn) {
	        swigCMemOwn = false;
	        lineroadLibJNI.delete_tagMileageItem(swigCPtr);
	      }
	      swigCPtr = 0;
	    }
	  }

	  public String getChBufferData() {
	    return lineroadLibJNI.tagMileageItem_chBufferData_get(swigCPtr, this);
	  }

	  public double getInterval() {
	    return lineroadLibJNI.tagMileageItem_getInterval(swigCPtr, this);
	  }

	  public int getLengthUnitType() {
	    return lineroadLibJNI.tagMileageItem_lengthUnitType_get(swigCPtr, this);
	  }

	  /**
	   * The native int is mapped back with TypeFormat.fromValue, so what an unknown value yields
	   * depends on that method.
	   */
	  public TypeFormat getMileageType() {
	    return TypeFormat.fromValue(lineroadLibJNI.tagMileageItem_mileageType_get(swigCPtr, this));
	  }

	  @Override
	  protected void finalize() {
	    dispose();
	  }

	  public String getTitle() {
	    return lineroadLibJNI.tagMileageItem_getTitle(swigCPtr, this);
	  }

	  public void setChBufferData(String strValue) {
	    lineroadLibJNI.tagMileageItem_chBufferData_set(swigCPtr, this, strValue);
	  }

	  public void setLengthUnitType(int nValue) {
	    lineroadLibJNI.tagMileageItem_lengthUnitType_set(swigCPtr, this, nValue);
	  }

	  /**
	   * eValue is unwrapped before the call, so a null value throws NullPointerException here and
	   * the stored type stays unchanged.
	   */
	  public void setMileageType(TypeFormat eValue) {
	    lineroadLibJNI.tagMileageItem_mileageType_set(swigCPtr, this, eValue.getValue());
	  }

	  /**
	   * The one-argument form calls the native toString overload that takes no bShowUnit, so
	   * whether a unit appears is up to the native default.
	   */
	  public String formatMileage(double dMileage) {
	    return lineroadLibJNI.tagMileageItem_toString__SWIG_1(swigCPtr, this, dMileage);
	  }

	  public String formatMileage(double dMileage, boolean bShowUnit) {
	    return lineroadLibJNI.tagMileageItem_toString__SWIG_0(swigCPtr, this, dMileage, bShowUnit);
	  }

	  public tagMileageItem() {
	    this(lineroadLibJNI.new_tagMileageItem__SWIG_0(), true);
	  }

	  /**
	   * A null eType throws in Java before any native object is allocated, because getValue runs
	   * first.
	   */
	  public tagMileageItem(TypeFormat eType) {
	    this(lineroadLibJNI.new_tagMileageItem__SWIG_1(eType.getValue()), true);
	  }

	  public tagMileageItem(TypeFormat eType, int nLengthUnit) {
	    this(lineroadLibJNI.new_tagMileageItem__SWIG_2(eType.getValue(), nLengthUnit), true);
	  }

}

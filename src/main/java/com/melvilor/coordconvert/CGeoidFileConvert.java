/*
 * Wraps one native geoid-file object, held by its address in nativePointer. Each public method
 * passes that address, the wrapper itself and its own arguments to a static method of
 * coordinateconvertlibJNI, and returns that call's result unchanged. The methods fall into loads
 * and saves named by file format, getting and setting the header, and resolving a height at an X/Y
 * point. The no-argument constructor creates the native object and marks it owned, so delete frees
 * it once, or finalize does if delete was never called; after that the address is 0.
 */
package com.melvilor.coordconvert;

public class CGeoidFileConvert {
	  /**
	   * Only true while this wrapper must free the native object. The protected constructor lets a
	   * caller wrap an address without taking on that duty.
	   */
	  protected boolean owned;
	  private long nativePointer;

	  protected CGeoidFileConvert(long pNativePointer, boolean owned) {
	    this.owned = owned;
	    this.nativePointer = pNativePointer;
	  }

	  /**
	   * Gives 0 for a null wrapper, so callers can pass an absent object as a null native address.
	   */
	  protected static long getNativePointer(CGeoidFileConvert obj) {
	    return (obj == null) ? 0 : obj.nativePointer;
	  }

	  public boolean setGeoidFile(java.lang.String fileName) {
	    // Passing this beside the raw address keeps the wrapper reachable until the native call
	    // returns, so it cannot be finalized mid-call.
	    return coordinateconvertlibJNI.CGeoidFileConvert_setGeoidFile(nativePointer, this, fileName);
	  }

	  public void setGeoidFileKey(java.lang.String fileName) {
	    coordinateconvertlibJNI.CGeoidFileConvert_setGeoidFileKey(nativePointer, this, fileName);
	  }

	  public void setGeoidHeader(tagGeoidHeader gridHeader) {
	    // Sends the header's native address from tagGeoidHeader.getCPtr together with the header
	    // object, the same pairing used for the wrapper's own address.
	    coordinateconvertlibJNI.CGeoidFileConvert_setGeoidHeader(nativePointer, this, tagGeoidHeader.getCPtr(gridHeader), gridHeader);
	  }

	  public void clear() {
	    coordinateconvertlibJNI.CGeoidFileConvert_clear(nativePointer, this);
	  }

	  /**
	   * Synchronized so that concurrent calls, including one from finalize, cannot both free the
	   * object. owned is cleared before the native delete and the address is zeroed after it, so a
	   * second call does nothing. A non-owning wrapper only forgets its address.
	   */
	  public synchronized void delete() {
	    if (nativePointer != 0) {
	      if (owned) {
	        owned = false;
	        coordinateconvertlibJNI.delete_CGeoidFileConvert(nativePointer);
	      }
	      nativePointer = 0;
	    }
	  }

	  public int getGSType() {
	    return coordinateconvertlibJNI.CGeoidFileConvert_getGSType(nativePointer, this);
	  }

	  public tagGeoidHeader getGeoidHeader() {
	    // Each call wraps the returned address in a new tagGeoidHeader built with true as its
	    // second argument, so every call yields a separate wrapper.
	    return new tagGeoidHeader(coordinateconvertlibJNI.CGeoidFileConvert_getGeoidHeader(nativePointer, this), true);
	  }

	  public boolean loadAgrFile(java.lang.String fileName) {
	    return coordinateconvertlibJNI.CGeoidFileConvert_loadAgrFile(nativePointer, this, fileName);
	  }

	  @Override
	  protected void finalize() {
	    // Backstop for wrappers that were never deleted; it relies on delete being safe to repeat.
	    delete();
	  }

	  public boolean loadBinFile(java.lang.String fileName) {
	    return coordinateconvertlibJNI.CGeoidFileConvert_loadBinFile(nativePointer, this, fileName);
	  }

	  public boolean loadBynFile(java.lang.String fileName) {
	    return coordinateconvertlibJNI.CGeoidFileConvert_loadBynFile(nativePointer, this, fileName);
	  }

	  public boolean loadDatFile(java.lang.String fileName) {
	    return coordinateconvertlibJNI.CGeoidFileConvert_loadDatFile(nativePointer, this, fileName);
	  }

	  public boolean loadGeoFile(java.lang.String fileName) {
	    return coordinateconvertlibJNI.CGeoidFileConvert_loadGeoFile(nativePointer, this, fileName);
	  }

	  public boolean loadGff2File(java.lang.String fileName) {
	    return coordinateconvertlibJNI.CGeoidFileConvert_loadGff2File(nativePointer, this, fileName);
	  }

	  public boolean loadGffFile(java.lang.String fileName) {
	    return coordinateconvertlibJNI.CGeoidFileConvert_loadGffFile(nativePointer, this, fileName);
	  }

	  public boolean loadGgfFile(java.lang.String fileName) {
	    return coordinateconvertlibJNI.CGeoidFileConvert_loadGgfFile(nativePointer, this, fileName);
	  }

	  public boolean loadGrdFile(java.lang.String fileName) {
	    return coordinateconvertlibJNI.CGeoidFileConvert_loadGrdFile(nativePointer, this, fileName);
	  }

	  public boolean loadGriFile(java.lang.String fileName) {
	    return coordinateconvertlibJNI.CGeoidFileConvert_loadGriFile(nativePointer, this, fileName);
	  }

	  public boolean loadGsfFile(java.lang.String fileName) {
	    return coordinateconvertlibJNI.CGeoidFileConvert_loadGsfFile(nativePointer, this, fileName);
	  }

	  public boolean loadGtxFile(java.lang.String fileName) {
	    return coordinateconvertlibJNI.CGeoidFileConvert_loadGtxFile(nativePointer, this, fileName);
	  }

	  public boolean loadIsgFile(java.lang.String fileName) {
	    return coordinateconvertlibJNI.CGeoidFileConvert_loadIsgFile(nativePointer, this, fileName);
	  }

	  public boolean loadSgfFile(java.lang.String asGeoidFile) {
	    return coordinateconvertlibJNI.CGeoidFileConvert_loadSgfFile(nativePointer, this, asGeoidFile);
	  }

	  public boolean loadTxtFile(java.lang.String fileName) {
	    return coordinateconvertlibJNI.CGeoidFileConvert_loadTxtFile(nativePointer, this, fileName);
	  }

	  /**
	   * Overload without a plot number. Both overloads hand pH over as given and return the native
	   * int as is.
	   */
	  public int resolveNewH(double dX, double dY, double[] pH) {
	    return coordinateconvertlibJNI.CGeoidFileConvert_resolveNewH__SWIG_1(nativePointer, this, dX, dY, pH);
	  }

	  public int resolveNewH(int nIntPlotNum, double dX, double dY, double[] pH) {
	    return coordinateconvertlibJNI.CGeoidFileConvert_resolveNewH__SWIG_0(nativePointer, this, nIntPlotNum, dX, dY, pH);
	  }

	  public boolean saveGgfFile(java.lang.String fileName) {
	    return coordinateconvertlibJNI.CGeoidFileConvert_saveGgfFile(nativePointer, this, fileName);
	  }

	  public boolean saveGrdFile(java.lang.String fileName) {
	    return coordinateconvertlibJNI.CGeoidFileConvert_saveGrdFile(nativePointer, this, fileName);
	  }

	  public boolean saveGsfFile(java.lang.String fileName) {
	    return coordinateconvertlibJNI.CGeoidFileConvert_saveGsfFile(nativePointer, this, fileName);
	  }

	  public boolean saveTxtFile(java.lang.String fileName) {
	    return coordinateconvertlibJNI.CGeoidFileConvert_saveTxtFile(nativePointer, this, fileName);
	  }

	  public CGeoidFileConvert() {
	    // The native object is created first, and its address then goes to the protected
	    // constructor with owned set to true.
	    this(coordinateconvertlibJNI.new_CGeoidFileConvert(), true);
	  }

	}

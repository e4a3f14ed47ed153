/*
 * Wraps one native grid-file object in the same way as the other wrappers. Every public method
 * passes nativePointer, the wrapper and its arguments to coordinateconvertlibJNI and returns the
 * result unchanged. The methods cover format-named loads, separate east and north reads, saving,
 * header get and set, and resolving at an X/Y point with pE and pN passed along. The public
 * constructor creates and owns the native object, which delete or finalize frees once.
 */
package com.melvilor.coordconvert;

public class CGridFileConvert {
	  protected boolean owned;
	  private long nativePointer;

	  protected CGridFileConvert(long pNativePointer, boolean owned) {
	    this.owned = owned;
	    this.nativePointer = pNativePointer;
	  }

	  protected static long getNativePointer(CGridFileConvert obj) {
	    return (obj == null) ? 0 : obj.nativePointer;
	  }

	  public void clear() {
	    coordinateconvertlibJNI.CGridFileConvert_clear(nativePointer, this);
	  }

	  /**
	   * owned is cleared before the native delete and the address is zeroed after it. Repeated
	   * calls, including the one from finalize, therefore free the object at most once.
	   */
	  public synchronized void delete() {
	    if (nativePointer != 0) {
	      if (owned) {
	        owned = false;
	        coordinateconvertlibJNI.delete_CGridFileConvert(nativePointer);
	      }
	      nativePointer = 0;
	    }
	  }

	  public int getGSType() {
	    return coordinateconvertlibJNI.CGridFileConvert_getGSType(nativePointer, this);
	  }

	  public tagGridHeader getGridHeader() {
	    // Each call wraps the returned address in a new tagGridHeader built with true as its
	    // second argument.
	    return new tagGridHeader(coordinateconvertlibJNI.CGridFileConvert_getGridHeader(nativePointer, this), true);
	  }

	  public boolean loadGrdFile(java.lang.String fileName) {
	    return coordinateconvertlibJNI.CGridFileConvert_loadGrdFile(nativePointer, this, fileName);
	  }

	  @Override
	  protected void finalize() {
	    delete();
	  }

	  public boolean loadGsbFile(java.lang.String fileName) {
	    return coordinateconvertlibJNI.CGridFileConvert_loadGsbFile(nativePointer, this, fileName);
	  }

	  public boolean loadSgfFile(java.lang.String asGridFile) {
	    return coordinateconvertlibJNI.CGridFileConvert_loadSgfFile(nativePointer, this, asGridFile);
	  }

	  public boolean readEast(java.lang.String fileName) {
	    return coordinateconvertlibJNI.CGridFileConvert_readEast(nativePointer, this, fileName);
	  }

	  public boolean readNorth(java.lang.String fileName) {
	    return coordinateconvertlibJNI.CGridFileConvert_readNorth(nativePointer, this, fileName);
	  }

	  public boolean readOsgbFile(java.lang.String fileName) {
	    return coordinateconvertlibJNI.CGridFileConvert_readOsgbFile(nativePointer, this, fileName);
	  }

	  public boolean resolveNE(double dX, double dY, double[] pE, double[] pN) {
	    return coordinateconvertlibJNI.CGridFileConvert_resolveNE(nativePointer, this, dX, dY, pE, pN);
	  }

	  public boolean saveGridFile(java.lang.String fileName) {
	    return coordinateconvertlibJNI.CGridFileConvert_saveGridFile(nativePointer, this, fileName);
	  }

	  public boolean setGridFile(java.lang.String fileName) {
	    return coordinateconvertlibJNI.CGridFileConvert_setGridFile(nativePointer, this, fileName);
	  }

	  public void setGridHeader(tagGridHeader gridHeader) {
	    coordinateconvertlibJNI.CGridFileConvert_setGridHeader(nativePointer, this, tagGridHeader.getCPtr(gridHeader), gridHeader);
	  }

	  public CGridFileConvert() {
	    // The native object exists before the protected constructor records its address as owned.
	    this(coordinateconvertlibJNI.new_CGridFileConvert(), true);
	  }

	}

/*
 * Wraps one native converter object. Its setters pass ellipsoid, projection, seven-parameter, grid
 * and coordinate-system settings and a password. process and processRTK pass raw byte buffers,
 * processQxwz passes a flag and a message, and the convert methods pass tagBLHCoord and
 * tagNEhCoord source and destination structures. Each structure goes over as its native address
 * plus the object itself, and every call forwards nativePointer and the wrapper to
 * coordinateconvertlibJNI. The public constructor owns the native object, and delete or finalize
 * frees it once.
 */
package com.melvilor.coordconvert;

public class CRtcm31Convert {
	  /**
	   * Set from the constructor's owned argument. delete clears it so the native object is freed
	   * at most once.
	   */
	  protected boolean owned;
	  private long nativePointer;

	  protected CRtcm31Convert(long pNativePointer, boolean owned) {
	    this.owned = owned;
	    this.nativePointer = pNativePointer;
	  }

	  protected static long getNativePointer(CRtcm31Convert obj) {
	    return (obj == null) ? 0 : obj.nativePointer;
	  }

	  public boolean convertBLHtoBLH(tagBLHCoord pSourceBL, tagBLHCoord pDestBL) {
	    // Source and destination each go over as a native address plus wrapper pair; the boolean
	    // comes straight from the native call.
	    return coordinateconvertlibJNI.CRtcm31Convert_BLHtoBLH(nativePointer, this, tagBLHCoord.getCPtr(pSourceBL), pSourceBL, tagBLHCoord.getCPtr(pDestBL), pDestBL);
	  }

	  public boolean convertBLHtoBLH2(tagBLHCoord pBL1, tagBLHCoord pBL2) {
	    return coordinateconvertlibJNI.CRtcm31Convert_BLHtoBLH_2(nativePointer, this, tagBLHCoord.getCPtr(pBL1), pBL1, tagBLHCoord.getCPtr(pBL2), pBL2);
	  }

	  public boolean convertBLHtoNEh(tagBLHCoord pSourceBL, tagNEhCoord pDestNEh) {
	    return coordinateconvertlibJNI.CRtcm31Convert_BLHtoNEh(nativePointer, this, tagBLHCoord.getCPtr(pSourceBL), pSourceBL, tagNEhCoord.getCPtr(pDestNEh), pDestNEh);
	  }

	  public boolean convertNEhtoBLH(tagNEhCoord pSourceNEh, tagBLHCoord pDestBLH) {
	    return coordinateconvertlibJNI.CRtcm31Convert_NEhtoBLH(nativePointer, this, tagNEhCoord.getCPtr(pSourceNEh), pSourceNEh, tagBLHCoord.getCPtr(pDestBLH), pDestBLH);
	  }

	  public void clear() {
	    coordinateconvertlibJNI.CRtcm31Convert_clear(nativePointer, this);
	  }

	  /**
	   * The first call on an owned wrapper frees the native object and zeroes the address. Later
	   * calls see 0 and return at once.
	   */
	  public synchronized void delete() {
	    if (nativePointer != 0) {
	      if (owned) {
	        owned = false;
	        coordinateconvertlibJNI.delete_CRtcm31Convert(nativePointer);
	      }
	      nativePointer = 0;
	    }
	  }

	  @Override
	  protected void finalize() {
	    delete();
	  }

	  public boolean getCoordOffset(double dLat, double dLon, tagBLHCoord pBLH) {
	    return coordinateconvertlibJNI.CRtcm31Convert_getCoordOffset(nativePointer, this, dLat, dLon, tagBLHCoord.getCPtr(pBLH), pBLH);
	  }

	  public tagRtcmCoordinateSystemParameter getCoordinateSystemParameter() {
	    // A fresh tagRtcmCoordinateSystemParameter wrapper is built on every call, with true as
	    // its second argument. getRtcmCoordinateSystemParameter does the same through its own
	    // native call.
	    return new tagRtcmCoordinateSystemParameter(coordinateconvertlibJNI.CRtcm31Convert_getCoordinateSystemParameter(nativePointer, this), true);
	  }

	  public double getElevScaleFactor(double dElev) {
	    return coordinateconvertlibJNI.CRtcm31Convert_getElevScaleFactor(nativePointer, this, dElev);
	  }

	  public double getGridScaleFactor(double lat, double lon, double h) {
	    return coordinateconvertlibJNI.CRtcm31Convert_getGridScaleFactor(nativePointer, this, lat, lon, h);
	  }

	  public tagRtcmCoordinateSystemParameter getRtcmCoordinateSystemParameter() {
	    return new tagRtcmCoordinateSystemParameter(coordinateconvertlibJNI.CRtcm31Convert_getRtcmCoordinateSystemParameter(nativePointer, this), true);
	  }

	  public boolean isPasswordError() {
	    return coordinateconvertlibJNI.CRtcm31Convert_isPasswordError(nativePointer, this);
	  }

	  /**
	   * nBufLen is passed as given and is not taken from pBuf.length.
	   */
	  public boolean process(byte[] pBuf, int nBufLen) {
	    return coordinateconvertlibJNI.CRtcm31Convert_process(nativePointer, this, pBuf, nBufLen);
	  }

	  public boolean processQxwz(int nFlag, java.lang.String strMsg) {
	    return coordinateconvertlibJNI.CRtcm31Convert_processQxwz(nativePointer, this, nFlag, strMsg);
	  }

	  public boolean processRTK(byte[] pBuf, int nBufLen) {
	    return coordinateconvertlibJNI.CRtcm31Convert_processRTK(nativePointer, this, pBuf, nBufLen);
	  }

	  public void setCoordinateSystemParameter(tagRtcmCoordinateSystemParameter coordinateSystem) {
	    // Gets the native address through tagRtcmCoordinateSystemParameter.getPointer rather than
	    // getCPtr. setGridParameter does the same for its vertical parameter.
	    coordinateconvertlibJNI.CRtcm31Convert_setCoordinateSystemParameter(nativePointer, this, tagRtcmCoordinateSystemParameter.getPointer(coordinateSystem), coordinateSystem);
	  }

	  public void setDestEllipsoidParameter(boolean bForce, tagEllipsoidParameter ellipsoidParameter) {
	    // bForce is forwarded as given beside the ellipsoid's native address. setProjectParameter
	    // and setSevenParameter take the same form.
	    coordinateconvertlibJNI.CRtcm31Convert_setDestEllipsoidParameter(nativePointer, this, bForce, tagEllipsoidParameter.getCPtr(ellipsoidParameter), ellipsoidParameter);
	  }

	  public void setGridParameter(boolean bSouth, java.lang.String gridFile, tagVerticalTransformParameter verticalTransformParameter) {
	    coordinateconvertlibJNI.CRtcm31Convert_setGridParameter(nativePointer, this, bSouth, gridFile, tagVerticalTransformParameter.getPointer(verticalTransformParameter), verticalTransformParameter);
	  }

	  public void setPassword(java.lang.String strPassword) {
	    coordinateconvertlibJNI.CRtcm31Convert_setPassword(nativePointer, this, strPassword);
	  }

	  public void setProjectParameter(boolean bForce, tagProjectParameter projectParameter) {
	    coordinateconvertlibJNI.CRtcm31Convert_setProjectParameter(nativePointer, this, bForce, tagProjectParameter.getCPtr(projectParameter), projectParameter);
	  }

	  public void setSevenParameter(boolean bForce, tagDatumTransformParameter stDatumTransformParameter) {
	    coordinateconvertlibJNI.CRtcm31Convert_setSevenParameter(nativePointer, this, bForce, tagDatumTransformParameter.getCPtr(stDatumTransformParameter), stDatumTransformParameter);
	  }

	  public CRtcm31Convert() {
	    this(coordinateconvertlibJNI.new_CRtcm31Convert(), true);
	  }

	}

/*
 * Wraps a native converter that holds parameter sets for ellipsoids, projection, datum, horizontal
 * and vertical transforms, ITRF and correction. It converts points between BLH, XYZ and NEh forms
 * using whatever parameters were last handed to it. Setters pass parameter wrappers to the native
 * object, and getters return new owning wrappers. Each conversion writes into a caller-supplied
 * output object instead of returning a value. Every call uses cPtr, so after release native code
 * receives a zero handle.
 */
package com.melvilor.coordconvert;

/** 坐标转换计算. */ 
public class CCoordinateConvert {
  /**
   * Native converter handle; 0 after release or for a null wrapper in getCPtr.
   */
  private long cPtr;
  /**
   * True when release must delete the native converter, as for objects built by the public
   * constructor.
   */
  protected boolean memOwn;

  protected CCoordinateConvert(long cPtr, boolean cMemoryOwn) {
    memOwn = cMemoryOwn;
    this.cPtr = cPtr;
  }

  protected static long getCPtr(CCoordinateConvert obj) {
    return obj == null ? 0 : obj.cPtr;
  }

  /**
   * Each getter call returns a fresh wrapper with memOwn true, so releasing it is independent of
   * this converter.
   */
  public tagItrfParameter getItrfParameter() {
    return new tagItrfParameter(coordinateconvertlibJNI.CCoordinateConvert_getItrfParameter(cPtr, this), true);
  }

  public tagProjectParameter getProjectionParameter() {
    return new tagProjectParameter(coordinateconvertlibJNI.CCoordinateConvert_getProjectionParameter(cPtr, this), true);
  }

  public tagEllipsoidParameter getSrcEllipsoidParameter() {
    return new tagEllipsoidParameter(coordinateconvertlibJNI.CCoordinateConvert_getSrcEllipsoidParameter(cPtr, this), true);
  }

  public tagVerticalTransformParameter getVerticalTransformParameter() {
    return new tagVerticalTransformParameter(coordinateconvertlibJNI.CCoordinateConvert_getVerticalTransformParameter(cPtr, this), true);
  }

  /**
   * Acts only on the native parameter state; no Java-side field changes.
   */
  public void initializeParameter() {
    coordinateconvertlibJNI.CCoordinateConvert_initializeParameter(cPtr, this);
  }

  public void setCoordinateSystemParameter(tagCoordinateSystemParameter value) {
    coordinateconvertlibJNI.CCoordinateConvert_setCoordinateSystemParameter(cPtr, this, tagCoordinateSystemParameter.getCPtr(value), value);
  }

  public void setCorrectParameter(tagCorrectParameter param) {
    coordinateconvertlibJNI.CCoordinateConvert_setCorrectParameter(cPtr, this, tagCorrectParameter.getCPtr(param), param);
  }

  public void setDatumTransformParameter(tagDatumTransformParameter param) {
    coordinateconvertlibJNI.CCoordinateConvert_setDatumTransformParameter(cPtr, this, tagDatumTransformParameter.getCPtr(param), param);
  }

  public void setDestEllipsoidParameter(tagEllipsoidParameter param) {
    coordinateconvertlibJNI.CCoordinateConvert_setDestEllipsoidParameter(cPtr, this, tagEllipsoidParameter.getCPtr(param), param);
  }

  public void setHorizontalTransformParameter(tagHorizontalTransformParameter parameter) {
    coordinateconvertlibJNI.CCoordinateConvert_setHorizontalTransformParameter(cPtr, this, tagHorizontalTransformParameter.getCPtr(parameter), parameter);
  }

  public void setItrfParameter(tagItrfParameter itrfParam) {
    coordinateconvertlibJNI.CCoordinateConvert_setItrfParameter(cPtr, this, tagItrfParameter.getCPtr(itrfParam), itrfParam);
  }

  /**
   * The three velocity components go to native code as plain doubles, apart from any
   * tagItrfParameter set by setItrfParameter.
   */
  public void setItrfVelocity(double dVelocityX, double dVelocityY, double dVelocityZ) {
    coordinateconvertlibJNI.CCoordinateConvert_setItrfVelocity(cPtr, this, dVelocityX, dVelocityY, dVelocityZ);
  }

  public void setProjectionParameter(tagProjectParameter param) {
    coordinateconvertlibJNI.CCoordinateConvert_setProjectionParameter(cPtr, this, tagProjectParameter.getCPtr(param), param);
  }

  public void setSrcEllipsoidParameter(tagEllipsoidParameter param) {
    coordinateconvertlibJNI.CCoordinateConvert_setSrcEllipsoidParameter(cPtr, this, tagEllipsoidParameter.getCPtr(param), param);
  }

  public void setVerticalTransformParameter(tagVerticalTransformParameter param) {
    // The vertical parameter supplies its handle through getPointer, unlike the other parameter
    // types here, which use getCPtr.
    coordinateconvertlibJNI.CCoordinateConvert_setVerticalTransformParameter(cPtr, this, tagVerticalTransformParameter.getPointer(param), param);
  }

  /**
   * Calls the native BLH2NEh entry, which differs from the BLHtoNEh entry used by blhToNEh; the
   * result lands in coordNeh.
   */
  public void blhToNEhDirect(tagBLHCoord coordB, tagNEhCoord coordNeh) {
    coordinateconvertlibJNI.CCoordinateConvert_BLH2NEh(cPtr, this, tagBLHCoord.getCPtr(coordB), coordB, tagNEhCoord.getCPtr(coordNeh), coordNeh);
  }

  public void blhToBlh(tagBLHCoord coordBlh, tagBLHCoord coordResultBlh) {
    // Result is written into coordResultBlh; coordBlh is passed as the source.
    coordinateconvertlibJNI.CCoordinateConvert_BLHtoBLH__SWIG_0(cPtr, this, tagBLHCoord.getCPtr(coordBlh), coordBlh, tagBLHCoord.getCPtr(coordResultBlh), coordResultBlh);
  }

  /**
   * The three ints reach native code unchanged; the plain blhToBlh calls a separate native
   * overload that takes none of them.
   */
  public void blhToBlhWithOptions(tagBLHCoord coordBlh, tagBLHCoord coordResultBlh, int nElevType, int nGeoidModel, int nZoneIndex) {
    coordinateconvertlibJNI.CCoordinateConvert_BLHtoBLH__SWIG_1(cPtr, this, tagBLHCoord.getCPtr(coordBlh), coordBlh, tagBLHCoord.getCPtr(coordResultBlh), coordResultBlh, nElevType, nGeoidModel, nZoneIndex);
  }

  /**
   * Routes to a separate native function, BLHtoBLH_2, rather than the one behind blhToBlh.
   */
  public void blhToBlhV2(tagBLHCoord coordBlh, tagBLHCoord coordResultBlh) {
    coordinateconvertlibJNI.CCoordinateConvert_BLHtoBLH_2__SWIG_0(cPtr, this, tagBLHCoord.getCPtr(coordBlh), coordBlh, tagBLHCoord.getCPtr(coordResultBlh), coordResultBlh);
  }

  /**
   * Same three pass-through ints as blhToBlhWithOptions, sent to the BLHtoBLH_2 overload.
   */
  public void blhToBlhV2WithOptions(tagBLHCoord coordBlh, tagBLHCoord coordResultBlh, int nElevType, int nGeoidModel, int nZoneIndex) {
    coordinateconvertlibJNI.CCoordinateConvert_BLHtoBLH_2__SWIG_1(cPtr, this, tagBLHCoord.getCPtr(coordBlh), coordBlh, tagBLHCoord.getCPtr(coordResultBlh), coordResultBlh, nElevType, nGeoidModel, nZoneIndex);
  }

  /**
   * Takes an ITRF parameter object as an argument for this call, in addition to the three
   * pass-through ints.
   */
  public void blhToBlhItrf(tagBLHCoord coordBlh, tagBLHCoord coordResultBlh, tagItrfParameter parameter, int nElevType, int nGeoidModel, int nZoneIndex) {
    coordinateconvertlibJNI.CCoordinateConvert_BLHtoBLH_Itrf(cPtr, this, tagBLHCoord.getCPtr(coordBlh), coordBlh, tagBLHCoord.getCPtr(coordResultBlh), coordResultBlh, tagItrfParameter.getCPtr(parameter), parameter, nElevType, nGeoidModel, nZoneIndex);
  }

  /**
   * Frees an owned native converter when the garbage collector finalizes this wrapper.
   * Finalization may run late or never, so call release explicitly when done.
   */
  @Override
  protected void finalize() {
    release();
  }

  public void blhToNEh(tagBLHCoord coordB, tagNEhCoord coordNeh) {
    coordinateconvertlibJNI.CCoordinateConvert_BLHtoNEh__SWIG_0(cPtr, this, tagBLHCoord.getCPtr(coordB), coordB, tagNEhCoord.getCPtr(coordNeh), coordNeh);
  }

  /**
   * Options variant of blhToNEh; the three ints are forwarded unchanged to the native call.
   */
  public void blhToNEhWithOptions(tagBLHCoord coordB, tagNEhCoord coordNeh, int nElevType, int nGeoidModel, int nZoneIndex) {
    coordinateconvertlibJNI.CCoordinateConvert_BLHtoNEh__SWIG_1(cPtr, this, tagBLHCoord.getCPtr(coordB), coordB, tagNEhCoord.getCPtr(coordNeh), coordNeh, nElevType, nGeoidModel, nZoneIndex);
  }

  public void blhToXyz(tagBLHCoord coordBlh, tagXYZCoord coordXyz) {
    coordinateconvertlibJNI.CCoordinateConvert_BLHtoXYZ(cPtr, this, tagBLHCoord.getCPtr(coordBlh), coordBlh, tagXYZCoord.getCPtr(coordXyz), coordXyz);
  }

  /**
   * Calls the native NEh2BLH entry, which differs from the NEhtoBLH entry used by nehToBlh.
   */
  public void nehToBlhDirect(tagNEhCoord coordNEh, tagBLHCoord coordBlh) {
    coordinateconvertlibJNI.CCoordinateConvert_NEh2BLH(cPtr, this, tagNEhCoord.getCPtr(coordNEh), coordNEh, tagBLHCoord.getCPtr(coordBlh), coordBlh);
  }

  public void nehToBlh(tagNEhCoord coordNEh, tagBLHCoord pCoordB) {
    coordinateconvertlibJNI.CCoordinateConvert_NEhtoBLH__SWIG_0(cPtr, this, tagNEhCoord.getCPtr(coordNEh), coordNEh, tagBLHCoord.getCPtr(pCoordB), pCoordB);
  }

  /**
   * The three ints are forwarded unchanged; nehToBlh uses the native overload that takes none of
   * them.
   */
  public void nehToBlhWithOptions(tagNEhCoord coordNEh, tagBLHCoord coordB, int nElevType, int nGeoidModel, int nZoneIndex) {
    coordinateconvertlibJNI.CCoordinateConvert_NEhtoBLH__SWIG_1(cPtr, this, tagNEhCoord.getCPtr(coordNEh), coordNEh, tagBLHCoord.getCPtr(coordB), coordB, nElevType, nGeoidModel, nZoneIndex);
  }

  public void xyzToBlh(tagXYZCoord coordXyz, tagBLHCoord coordBlh) {
    coordinateconvertlibJNI.CCoordinateConvert_XYZtoBLH(cPtr, this, tagXYZCoord.getCPtr(coordXyz), coordXyz, tagBLHCoord.getCPtr(coordBlh), coordBlh);
  }

  public void xyzToNEh(tagXYZCoord coordXyz, tagNEhCoord coordNeh) {
    coordinateconvertlibJNI.CCoordinateConvert_XYZtoNEh(cPtr, this, tagXYZCoord.getCPtr(coordXyz), coordXyz, tagNEhCoord.getCPtr(coordNeh), coordNeh);
  }

  public void xyzToXyz(tagXYZCoord coordXyz, tagXYZCoord coordResultXyz) {
    coordinateconvertlibJNI.CCoordinateConvert_XYZtoXYZ(cPtr, this, tagXYZCoord.getCPtr(coordXyz), coordXyz, tagXYZCoord.getCPtr(coordResultXyz), coordResultXyz);
  }

  /**
   * Routes to the native XYZtoXYZ_2 function instead of the one behind xyzToXyz.
   */
  public void xyzToXyzV2(tagXYZCoord coordXyz, tagXYZCoord coordResultXyz) {
    coordinateconvertlibJNI.CCoordinateConvert_XYZtoXYZ_2(cPtr, this, tagXYZCoord.getCPtr(coordXyz), coordXyz, tagXYZCoord.getCPtr(coordResultXyz), coordResultXyz);
  }

  /**
   * Deletes only an owned converter and always zeroes cPtr, so a second call or a later finalize
   * does nothing.
   */
  public synchronized void release() {
    if (cPtr != 0) {
      if (memOwn) {
        memOwn = false;
        coordinateconvertlibJNI.delete_CCoordinateConvert(cPtr);
      }
      cPtr = 0;
    }
  }

  public tagCoordinateSystemParameter getCoordinateSystemParameter() {
    return new tagCoordinateSystemParameter(coordinateconvertlibJNI.CCoordinateConvert_getCoordinateSystemParameter(cPtr, this), true);
  }

  public tagCorrectParameter getCorrectParameter() {
    return new tagCorrectParameter(coordinateconvertlibJNI.CCoordinateConvert_getCorrectParameter(cPtr, this), true);
  }

  public tagDatumTransformParameter getDatumTransformParameter() {
    return new tagDatumTransformParameter(coordinateconvertlibJNI.CCoordinateConvert_getDatumTransformParameter(cPtr, this), true);
  }

  public tagEllipsoidParameter getDestEllipsoidParameter() {
    return new tagEllipsoidParameter(coordinateconvertlibJNI.CCoordinateConvert_getDestEllipsoidParameter(cPtr, this), true);
  }

  /**
   * Returns the double computed natively from the given height, using the converter's current
   * parameters.
   */
  public double getElevScaleFactor(double dUndulationHeight) {
    return coordinateconvertlibJNI.CCoordinateConvert_getElevScaleFactor(cPtr, this, dUndulationHeight);
  }

  /**
   * Latitude and longitude go to native code as doubles; the returned offset comes entirely from
   * the native side.
   */
  public double getGeoidOffset(double dLatitude, double dLongitude) {
    return coordinateconvertlibJNI.CCoordinateConvert_getGeoidOffset(cPtr, this, dLatitude, dLongitude);
  }

  /**
   * Easting, northing and height are passed as given; the scale factor is computed natively.
   */
  public double getGridScaleFactor(double dEasting, double dNorthing, double dSeaLevelHeight) {
    return coordinateconvertlibJNI.CCoordinateConvert_getGridScaleFactor(cPtr, this, dEasting, dNorthing, dSeaLevelHeight);
  }

  public tagHorizontalTransformParameter getHorizontalTransformParameter() {
    return new tagHorizontalTransformParameter(coordinateconvertlibJNI.CCoordinateConvert_getHorizontalTransformParameter(cPtr, this), true);
  }

  /**
   * Creates and owns a new native converter, which release or finalize deletes.
   */
  public CCoordinateConvert() {
    this(coordinateconvertlibJNI.new_CCoordinateConvert(), true);
  }

}

/*
 * Wraps a native road-staking object that sits between CRoadDesignManage and CStakeCurveManage in
 * the class chain. It keeps its own handle in nativePtr and gives the superclass an upcast handle.
 * Its methods forward that handle to lineroadLibJNI for mileage bounds, stake mode, skew-bridge
 * node lists and staking. Several results come back through array or VectorNodeNE arguments rather
 * than return values.
 */
package com.melvilor.lineroadlib;

public class CStakeRoadManage extends CRoadDesignManage {
  /**
   * Handle at this class's level; it is 0 after release and is reported as 0 by getCPtr for a null
   * wrapper.
   */
  private long nativePtr;

  protected CStakeRoadManage(long native_ptr, boolean native_owner) {
    super(lineroadLibJNI.CStakeRoadManage_SWIGUpcast(native_ptr), native_owner);
    nativePtr = native_ptr;
  }

  protected static long getCPtr(CStakeRoadManage obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  /**
   * When reached from CStakeCurveManage.release, memOwn is already false, so only the handle is
   * zeroed here and the object is not deleted a second time.
   */
  @SuppressWarnings("deprecation")
  @Override
  public synchronized void release() {
    if (nativePtr != 0) {
      if (memOwn) {
        memOwn = false;
        lineroadLibJNI.delete_CStakeRoadManage(nativePtr);
      }
      nativePtr = 0;
    }
    super.release();
  }

  /**
   * pMileage, pIsInBrkChain and pAngle are arrays so the native call can write these three values
   * back; the boolean return is what the native call reports.
   */
  public boolean calculateMileageAndAngle(double x, double y, double z, double designMileage, double[] pMileage, boolean[] pIsInBrkChain, double[] pAngle) {
    return lineroadLibJNI.CStakeRoadManage_calculateMileageAndAngle(nativePtr, this, x, y, z, designMileage, pMileage, pIsInBrkChain, pAngle);
  }

  public boolean getMileageBound(double[] pfMileageBegin, double[] pfMileageEnd) {
    return lineroadLibJNI.CStakeRoadManage_getMileageBound(nativePtr, this, pfMileageBegin, pfMileageEnd);
  }

  /**
   * A null pVectorNode reaches the native call as handle 0, because VectorNodeNE.getCPtr returns 0
   * for null.
   */
  public boolean getSkewBridgeNodeList(double x, boolean bClockWise, double fWidth, double fDismin, double fDisMax, VectorNodeNE pVectorNode) {
    return lineroadLibJNI.CStakeRoadManage_getSkewBridgeNodeList(nativePtr, this, x, bClockWise, fWidth, fDismin, fDisMax, VectorNodeNE.getCPtr(pVectorNode), pVectorNode);
  }

  /**
   * RoadStakeType.fromValue accepts only the codes 1 through 8 and throws IllegalArgumentException
   * for any other int, for example 0.
   */
  public RoadStakeType getStakeMode() {
    return RoadStakeType.fromValue(lineroadLibJNI.CStakeRoadManage_getStakeMode(nativePtr, this));
  }

  public void setMileageBound(boolean bBegin, double x, double dis) {
    lineroadLibJNI.CStakeRoadManage_setMileageBound(nativePtr, this, bBegin, x, dis);
  }

  /**
   * nStakeType is converted with getValue, so passing null throws NullPointerException before any
   * native call is made.
   */
  public void setStakeMode(RoadStakeType nStakeType, double fStakeValidLengthFormer, boolean TwoSideMode, double fCrossSectionAngle, int nSkewBridgeNO, double fSetoutInterval) {
    lineroadLibJNI.CStakeRoadManage_setStakeMode(nativePtr, this, nStakeType.getValue(), fStakeValidLengthFormer, TwoSideMode, fCrossSectionAngle, nSkewBridgeNO, fSetoutInterval);
  }

  public RoadErrorType stakeCalculate(double x, double y, double z, tagStakeResult pResult) {
    return RoadErrorType.fromValue(lineroadLibJNI.CStakeRoadManage_stakeCalculate(nativePtr, this, x, y, z, tagStakeResult.getCPtr(pResult), pResult));
  }

  @SuppressWarnings("deprecation")
  @Override
  protected void finalize() {
    release();
  }

  public CStakeRoadManage() {
    this(lineroadLibJNI.new_CStakeRoadManage(), true);
  }

}

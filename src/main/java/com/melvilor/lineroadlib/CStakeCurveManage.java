/*
 * Wraps a native curve-staking object as a subclass of CStakeRoadManage, so one instance offers
 * both its own curve-building calls and the inherited road-staking calls. The constructor keeps
 * the derived handle in nativePtr2 and passes an upcast handle up the superclass chain. Each calc
 * method forwards nativePtr2 and its arguments to lineroadLibJNI and returns that call's int.
 * release frees the derived object first and then delegates upward.
 */
package com.melvilor.lineroadlib;

public class CStakeCurveManage extends CStakeRoadManage {
  /**
   * Handle of this derived object, separate from the upcast handle held by CStakeRoadManage; it
   * becomes 0 after release.
   */
  private long nativePtr2;

  protected CStakeCurveManage(long native_ptr, boolean native_owner) {
    super(lineroadLibJNI.CStakeCurveManage_SWIGUpcast(native_ptr), native_owner);
    nativePtr2 = native_ptr;
  }

  protected static long getCPtr(CStakeCurveManage obj) {
    return (obj == null) ? 0 : obj.nativePtr2;
  }

  /**
   * Releases through this class's handle before the superclass runs its own release.
   */
  @SuppressWarnings("deprecation")
  @Override
  public synchronized void release() {
    if (nativePtr2 != 0) {
      // memOwn is cleared before super.release() runs, so CStakeRoadManage.release finds it false
      // and does not delete the same object again through its upcast handle. A second call finds
      // nativePtr2 already 0 and goes straight to the superclass.
      if (memOwn) {
        memOwn = false;
        lineroadLibJNI.delete_CStakeCurveManage(nativePtr2);
      }
      nativePtr2 = 0;
    }
    super.release();
  }

  public int calcBy2Point(int nDesignType, double x1, double y1, double z1, double x2, double y2, double a1, double r, double a2, boolean bClockWiser) {
    return lineroadLibJNI.CStakeCurveManage_calcBy2Point(nativePtr2, this, nDesignType, x1, y1, z1, x2, y2, a1, r, a2, bClockWiser);
  }

  public int calcBy3Point(double a0, double x1, double y1, double a1, double x2, double y2, double a2, double r) {
    return lineroadLibJNI.CStakeCurveManage_calcBy3Point(nativePtr2, this, a0, x1, y1, a1, x2, y2, a2, r);
  }

  public int calcByIntersectPt(int nType, double x0, double y0, double a0, double x1, double y1, double a1, double r, boolean bClockWiser) {
    return lineroadLibJNI.CStakeCurveManage_calcByIntersectPt(nativePtr2, this, nType, x0, y0, a0, x1, y1, a1, r, bClockWiser);
  }

  public int calcLineBy2Points(double x1, double y1, double z1, double x2, double y2, double z2) {
    return lineroadLibJNI.CStakeCurveManage_calcLineBy2Points(nativePtr2, this, x1, y1, z1, x2, y2, z2);
  }

  public int calcTransitionCurve(double x1, double y1, double z1, double keynode1_a1, double keynode1_a2, double keynode2_a1, double keynode2_a2, double r, boolean bClockWiser) {
    return lineroadLibJNI.CStakeCurveManage_calcTransitionCurve(nativePtr2, this, x1, y1, z1, keynode1_a1, keynode1_a2, keynode2_a1, keynode2_a2, r, bClockWiser);
  }

  @SuppressWarnings("deprecation")
  @Override
  protected void finalize() {
    release();
  }

  /**
   * Creates a fresh native object and marks this wrapper as its owner, so release or finalization
   * deletes it.
   */
  public CStakeCurveManage() {
    this(lineroadLibJNI.new_CStakeCurveManage(), true);
  }

}

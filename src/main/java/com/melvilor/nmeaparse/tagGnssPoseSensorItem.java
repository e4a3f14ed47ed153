/*
 * Wraps one native pose-sensor record made of many double fields, three boolean flags and one int
 * progress value. Each getter and setter forwards the handle and the wrapper itself to one
 * nmealibJNI call, so Java holds no copy of any value. Ownership follows the same scheme as the
 * other wrappers: the public constructor allocates and owns, and release() deletes only owned
 * records before zeroing the handle. finalize() calls release() so that an owned record the
 * program forgot is still freed.
 */
package com.melvilor.nmeaparse;

public class tagGnssPoseSensorItem {
  /**
   * Native address of the record; it is 0 once release() has run, and every accessor then forwards
   * 0.
   */
  private long nativeHandle;
  /**
   * Decides whether release() deletes the record or only drops the address.
   */
  protected boolean memoryOwned;

  /**
   * Wraps an address obtained elsewhere. With memoryOwn false, this wrapper never deletes it.
   */
  protected tagGnssPoseSensorItem(long cPtr, boolean memoryOwn) {
    memoryOwned = memoryOwn;
    nativeHandle = cPtr;
  }

  /**
   * Maps a null wrapper to address 0, so JNI calls taking another record get 0 instead of a
   * NullPointerException.
   */
  protected static long getNativeHandle(tagGnssPoseSensorItem obj) {
    return (obj == null) ? 0 : obj.nativeHandle;
  }

  public double getDYaw2() {
    // Passing the wrapper keeps it referenced during the native call, so finalize() cannot zero or
    // delete the handle midway; every accessor below does the same.
    return nmealibJNI.tagGnssPoseSensorItem_dYaw_2_get(nativeHandle, this);
  }

  public double getDYawY() {
    return nmealibJNI.tagGnssPoseSensorItem_dYaw_Y_get(nativeHandle, this);
  }

  public int getNProgress() {
    // Returned as a raw int; no enum mapping or range check is applied.
    return nmealibJNI.tagGnssPoseSensorItem_nProgress_get(nativeHandle, this);
  }

  public void setCalculateOk(boolean bIsCalculateOK) {
    // The Java name differs from the native field bIsCalculateOK, but both refer to the same
    // stored flag, which isCalculateOk reads back.
    nmealibJNI.tagGnssPoseSensorItem_bIsCalculateOK_set(nativeHandle, this, bIsCalculateOK);
  }

  public void setMagneticInterference(boolean bIsMagneticInterference) {
    nmealibJNI.tagGnssPoseSensorItem_bIsMagneticInterference_set(
        nativeHandle, this, bIsMagneticInterference);
  }

  public void setStationary(boolean bIsStationary) {
    nmealibJNI.tagGnssPoseSensorItem_bIsStationary_set(nativeHandle, this, bIsStationary);
  }

  public void setDAccX(double dAcc_x) {
    // Setters are not synchronized; only release() is, so concurrent writes to one record are not
    // coordinated by this class.
    nmealibJNI.tagGnssPoseSensorItem_dAcc_x_set(nativeHandle, this, dAcc_x);
  }

  public void setDAccY(double dAcc_y) {
    nmealibJNI.tagGnssPoseSensorItem_dAcc_y_set(nativeHandle, this, dAcc_y);
  }

  public void setDAccZ(double dAcc_z) {
    nmealibJNI.tagGnssPoseSensorItem_dAcc_z_set(nativeHandle, this, dAcc_z);
  }

  public void setDAzimuthAngle(double dAzimuthAngle) {
    nmealibJNI.tagGnssPoseSensorItem_dAzimuthAngle_set(nativeHandle, this, dAzimuthAngle);
  }

  public void setDCorrectH(double dCorrect_h) {
    nmealibJNI.tagGnssPoseSensorItem_dCorrect_h_set(nativeHandle, this, dCorrect_h);
  }

  public void setDCorrectX(double dCorrect_x) {
    nmealibJNI.tagGnssPoseSensorItem_dCorrect_x_set(nativeHandle, this, dCorrect_x);
  }

  public void setDCorrectY(double dCorrect_y) {
    nmealibJNI.tagGnssPoseSensorItem_dCorrect_y_set(nativeHandle, this, dCorrect_y);
  }

  public void setDGyroX(double dGyro_x) {
    nmealibJNI.tagGnssPoseSensorItem_dGyro_x_set(nativeHandle, this, dGyro_x);
  }

  public void setDGyroY(double dGyro_y) {
    nmealibJNI.tagGnssPoseSensorItem_dGyro_y_set(nativeHandle, this, dGyro_y);
  }

  public void setDGyroZ(double dGyro_z) {
    nmealibJNI.tagGnssPoseSensorItem_dGyro_z_set(nativeHandle, this, dGyro_z);
  }

  public void setDInclineAngle(double dInclineAngle) {
    nmealibJNI.tagGnssPoseSensorItem_dInclineAngle_set(nativeHandle, this, dInclineAngle);
  }

  public void setDMagX(double dMag_x) {
    nmealibJNI.tagGnssPoseSensorItem_dMag_x_set(nativeHandle, this, dMag_x);
  }

  public void setDMagX2(double dMag_x_2) {
    nmealibJNI.tagGnssPoseSensorItem_dMag_x_2_set(nativeHandle, this, dMag_x_2);
  }

  public void setDMagY(double dMag_y) {
    nmealibJNI.tagGnssPoseSensorItem_dMag_y_set(nativeHandle, this, dMag_y);
  }

  public void setDMagY2(double dMag_y_2) {
    nmealibJNI.tagGnssPoseSensorItem_dMag_y_2_set(nativeHandle, this, dMag_y_2);
  }

  public void setDMagZ(double dMag_z) {
    nmealibJNI.tagGnssPoseSensorItem_dMag_z_set(nativeHandle, this, dMag_z);
  }

  public void setDMagZ2(double dMag_z_2) {
    nmealibJNI.tagGnssPoseSensorItem_dMag_z_2_set(nativeHandle, this, dMag_z_2);
  }

  public void setDPitch(double dPitch) {
    nmealibJNI.tagGnssPoseSensorItem_dPitch_set(nativeHandle, this, dPitch);
  }

  public void setDRoll(double dRoll) {
    nmealibJNI.tagGnssPoseSensorItem_dRoll_set(nativeHandle, this, dRoll);
  }

  public void setDRot(double dRot) {
    nmealibJNI.tagGnssPoseSensorItem_dRot_set(nativeHandle, this, dRot);
  }

  /**
   * Synchronized so the ownership check and the delete happen together, preventing a double delete
   * when a thread and the finalizer race.
   */
  public synchronized void release() {
    if (nativeHandle != 0) {
      if (memoryOwned) {
        // Clearing the flag first means any later call, including finalize(), skips the delete.
        memoryOwned = false;
        nmealibJNI.delete_tagGnssPoseSensorItem(nativeHandle);
      }
      // Zeroed even when the record was not owned, so the wrapper no longer refers to memory it
      // does not manage.
      nativeHandle = 0;
    }
  }

  public void setDYaw(double dYaw) {
    nmealibJNI.tagGnssPoseSensorItem_dYaw_set(nativeHandle, this, dYaw);
  }

  public boolean isCalculateOk() {
    // Boolean flags use is- getters but set- setters; both forward directly to the native field.
    return nmealibJNI.tagGnssPoseSensorItem_bIsCalculateOK_get(nativeHandle, this);
  }

  public void setDYaw2(double dYaw_2) {
    nmealibJNI.tagGnssPoseSensorItem_dYaw_2_set(nativeHandle, this, dYaw_2);
  }

  public boolean isMagneticInterference() {
    return nmealibJNI.tagGnssPoseSensorItem_bIsMagneticInterference_get(nativeHandle, this);
  }

  public void setDYawY(double dYaw_Y) {
    nmealibJNI.tagGnssPoseSensorItem_dYaw_Y_set(nativeHandle, this, dYaw_Y);
  }

  public boolean isStationary() {
    return nmealibJNI.tagGnssPoseSensorItem_bIsStationary_get(nativeHandle, this);
  }

  public void setNProgress(int nProgress) {
    nmealibJNI.tagGnssPoseSensorItem_nProgress_set(nativeHandle, this, nProgress);
  }

  public double getDAccX() {
    return nmealibJNI.tagGnssPoseSensorItem_dAcc_x_get(nativeHandle, this);
  }

  @Override
  protected void finalize() {
    // Runs release() for a wrapper that was never released explicitly; on an already released
    // wrapper, it finds handle 0 and does nothing.
    release();
  }

  public double getDAccY() {
    return nmealibJNI.tagGnssPoseSensorItem_dAcc_y_get(nativeHandle, this);
  }

  public double getDAccZ() {
    return nmealibJNI.tagGnssPoseSensorItem_dAcc_z_get(nativeHandle, this);
  }

  public double getDAzimuthAngle() {
    return nmealibJNI.tagGnssPoseSensorItem_dAzimuthAngle_get(nativeHandle, this);
  }

  public double getDCorrectH() {
    return nmealibJNI.tagGnssPoseSensorItem_dCorrect_h_get(nativeHandle, this);
  }

  public double getDCorrectX() {
    return nmealibJNI.tagGnssPoseSensorItem_dCorrect_x_get(nativeHandle, this);
  }

  public double getDCorrectY() {
    return nmealibJNI.tagGnssPoseSensorItem_dCorrect_y_get(nativeHandle, this);
  }

  public double getDGyroX() {
    return nmealibJNI.tagGnssPoseSensorItem_dGyro_x_get(nativeHandle, this);
  }

  public double getDGyroY() {
    return nmealibJNI.tagGnssPoseSensorItem_dGyro_y_get(nativeHandle, this);
  }

  public double getDGyroZ() {
    return nmealibJNI.tagGnssPoseSensorItem_dGyro_z_get(nativeHandle, this);
  }

  public double getDInclineAngle() {
    return nmealibJNI.tagGnssPoseSensorItem_dInclineAngle_get(nativeHandle, this);
  }

  public double getDMagX() {
    return nmealibJNI.tagGnssPoseSensorItem_dMag_x_get(nativeHandle, this);
  }

  public double getDMagX2() {
    return nmealibJNI.tagGnssPoseSensorItem_dMag_x_2_get(nativeHandle, this);
  }

  public double getDMagY() {
    return nmealibJNI.tagGnssPoseSensorItem_dMag_y_get(nativeHandle, this);
  }

  public double getDMagY2() {
    return nmealibJNI.tagGnssPoseSensorItem_dMag_y_2_get(nativeHandle, this);
  }

  public double getDMagZ() {
    return nmealibJNI.tagGnssPoseSensorItem_dMag_z_get(nativeHandle, this);
  }

  public double getDMagZ2() {
    return nmealibJNI.tagGnssPoseSensorItem_dMag_z_2_get(nativeHandle, this);
  }

  public double getDPitch() {
    return nmealibJNI.tagGnssPoseSensorItem_dPitch_get(nativeHandle, this);
  }

  public double getDRoll() {
    return nmealibJNI.tagGnssPoseSensorItem_dRoll_get(nativeHandle, this);
  }

  public double getDRot() {
    return nmealibJNI.tagGnssPoseSensorItem_dRot_get(nativeHandle, this);
  }

  public double getDYaw() {
    return nmealibJNI.tagGnssPoseSensorItem_dYaw_get(nativeHandle, this);
  }

  public tagGnssPoseSensorItem() {
    // Allocates a new native record and owns it, so release() or finalize() will delete it.
    this(nmealibJNI.new_tagGnssPoseSensorItem(), true);
  }
}

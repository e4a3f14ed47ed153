/*
 * Wraps one native satellite record: a prn, elevation, azimuth, three snr values, a status and a
 * satellite system. Status and type cross to native code as ints through the fromValue and
 * getValue methods of SatelliteState and SatelliteSystem, while the rest are plain floats and an
 * int. Ownership and cleanup follow the handle scheme of the other wrappers.
 */
package com.melvilor.nmeaparse;

public class tagSatelliteInfo {
  private long nativeHandle;
  protected boolean memoryOwned;

  protected tagSatelliteInfo(long cPtr, boolean memoryOwn) {
    memoryOwned = memoryOwn;
    nativeHandle = cPtr;
  }

  protected static long getNativeHandle(tagSatelliteInfo obj) {
    return (obj == null) ? 0 : obj.nativeHandle;
  }

  /**
   * Synchronized so only one caller can delete an owned record. The flag is cleared before the
   * delete, and the handle is zeroed afterwards, so repeated calls do nothing.
   */
  public synchronized void release() {
    if (nativeHandle != 0) {
      if (memoryOwned) {
        memoryOwned = false;
        nmealibJNI.delete_tagSatelliteInfo(nativeHandle);
      }
      nativeHandle = 0;
    }
  }

  public float getAzimuth() {
    return nmealibJNI.tagSatelliteInfo_azimuth_get(nativeHandle, this);
  }

  public float getElevation() {
    return nmealibJNI.tagSatelliteInfo_elevation_get(nativeHandle, this);
  }

  public int getPrn() {
    return nmealibJNI.tagSatelliteInfo_prn_get(nativeHandle, this);
  }

  public float getSnr1() {
    return nmealibJNI.tagSatelliteInfo_snr1_get(nativeHandle, this);
  }

  @Override
  protected void finalize() {
    release();
  }

  public float getSnr2() {
    return nmealibJNI.tagSatelliteInfo_snr2_get(nativeHandle, this);
  }

  public float getSnr3() {
    return nmealibJNI.tagSatelliteInfo_snr3_get(nativeHandle, this);
  }

  public SatelliteState getStatus() {
    // The native int is turned into a constant by SatelliteState.fromValue; unmatched ints are
    // handled however that method handles them.
    return SatelliteState.fromValue(nmealibJNI.tagSatelliteInfo_status_get(nativeHandle, this));
  }

  public SatelliteSystem getType() {
    return SatelliteSystem.fromValue(nmealibJNI.tagSatelliteInfo_type_get(nativeHandle, this));
  }

  public void setAzimuth(float azimuth) {
    nmealibJNI.tagSatelliteInfo_azimuth_set(nativeHandle, this, azimuth);
  }

  public void setElevation(float elevation) {
    nmealibJNI.tagSatelliteInfo_elevation_set(nativeHandle, this, elevation);
  }

  public void setPrn(int prn) {
    nmealibJNI.tagSatelliteInfo_prn_set(nativeHandle, this, prn);
  }

  public void setSnr1(float snr1) {
    nmealibJNI.tagSatelliteInfo_snr1_set(nativeHandle, this, snr1);
  }

  public void setSnr2(float snr2) {
    nmealibJNI.tagSatelliteInfo_snr2_set(nativeHandle, this, snr2);
  }

  public void setSnr3(float snr3) {
    nmealibJNI.tagSatelliteInfo_snr3_set(nativeHandle, this, snr3);
  }

  public void setStatus(SatelliteState status) {
    // status must not be null, because getValue() runs before the native call; the same holds for
    // type in setType.
    nmealibJNI.tagSatelliteInfo_status_set(nativeHandle, this, status.getValue());
  }

  public void setType(SatelliteSystem type) {
    nmealibJNI.tagSatelliteInfo_type_set(nativeHandle, this, type.getValue());
  }

  public tagSatelliteInfo() {
    // Allocates and owns a new native record, later deleted by release() or finalize().
    this(nmealibJNI.new_tagSatelliteInfo(), true);
  }
}

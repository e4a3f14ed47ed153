/*
 * Wraps one native reference-station record holding a position, a base id, a date-time and an int
 * diff type. It uses the same owned and non-owned handle scheme as the other wrappers, forwarding
 * the handle and the wrapper itself on every call. getKeyId asks native code for a derived string
 * rather than reading a stored field.
 */
package com.melvilor.nmeaparse;

public class tagGnssRefStationItem {
  /**
   * Native address; it is 0 after release().
   */
  private long nativeHandle;
  protected boolean memoryOwned;

  protected tagGnssRefStationItem(long cPtr, boolean memoryOwn) {
    memoryOwned = memoryOwn;
    nativeHandle = cPtr;
  }

  protected static long getNativeHandle(tagGnssRefStationItem obj) {
    return (obj == null) ? 0 : obj.nativeHandle;
  }

  public void clear() {
    nmealibJNI.tagGnssRefStationItem_clear(nativeHandle, this);
  }

  /**
   * Synchronized and idempotent: the delete runs only for an owned record, and only once, because
   * the flag is cleared first and the handle zeroed after.
   */
  public synchronized void release() {
    if (nativeHandle != 0) {
      if (memoryOwned) {
        memoryOwned = false;
        nmealibJNI.delete_tagGnssRefStationItem(nativeHandle);
      }
      nativeHandle = 0;
    }
  }

  public double getAltitude() {
    return nmealibJNI.tagGnssRefStationItem_altitude_get(nativeHandle, this);
  }

  public String getBaseId() {
    return nmealibJNI.tagGnssRefStationItem_baseId_get(nativeHandle, this);
  }

  @Override
  protected void finalize() {
    release();
  }

  public tagDateTime getDateTime() {
    long cPtr = nmealibJNI.tagGnssRefStationItem_dateTime_get(nativeHandle, this);
    // A 0 address maps to null; otherwise the returned wrapper is built with false in the
    // ownership position, so its release() never deletes this record's date-time.
    return (cPtr == 0) ? null : new tagDateTime(cPtr, false);
  }

  public int getDiffType() {
    return nmealibJNI.tagGnssRefStationItem_diffType_get(nativeHandle, this);
  }

  public String getKeyId() {
    // Produced by a native routine rather than a field getter, so there is no matching setter.
    return nmealibJNI.tagGnssRefStationItem_getKeyId(nativeHandle, this);
  }

  public double getLatitude() {
    return nmealibJNI.tagGnssRefStationItem_latitude_get(nativeHandle, this);
  }

  public double getLongitude() {
    return nmealibJNI.tagGnssRefStationItem_longitude_get(nativeHandle, this);
  }

  public void assign(tagGnssRefStationItem ref) {
    // A null ref is sent as address 0 through getNativeHandle, together with a null object.
    nmealibJNI.tagGnssRefStationItem_set(
        nativeHandle, this, tagGnssRefStationItem.getNativeHandle(ref), ref);
  }

  public void setAltitude(double altitude) {
    nmealibJNI.tagGnssRefStationItem_altitude_set(nativeHandle, this, altitude);
  }

  public void setBaseId(String baseId) {
    nmealibJNI.tagGnssRefStationItem_baseId_set(nativeHandle, this, baseId);
  }

  public void setDateTime(tagDateTime dateTime) {
    nmealibJNI.tagGnssRefStationItem_dateTime_set(
        nativeHandle, this, tagDateTime.getCPtr(dateTime), dateTime);
  }

  public void setDiffType(int diffType) {
    nmealibJNI.tagGnssRefStationItem_diffType_set(nativeHandle, this, diffType);
  }

  public void setLatitude(double latitude) {
    nmealibJNI.tagGnssRefStationItem_latitude_set(nativeHandle, this, latitude);
  }

  public void setLongitude(double longitude) {
    nmealibJNI.tagGnssRefStationItem_longitude_set(nativeHandle, this, longitude);
  }

  public tagGnssRefStationItem() {
    // Allocates a new native record and takes ownership, so release() or finalize() frees it.
    this(nmealibJNI.new_tagGnssRefStationItem(), true);
  }
}

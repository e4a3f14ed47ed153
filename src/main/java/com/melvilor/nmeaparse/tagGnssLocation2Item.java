/*
 * Holds one location result behind a long handle, with getters and setters that go through
 * nmealibJNI. They cover latitude, longitude, altitude, undulation, the nrms, erms, hrms and vrms
 * values, the ggaSatInLock and ggaSatInView counts, ageOfDiff, the solution type and a date and
 * time. The solution type crosses as an int: setSolutionType sends getValue, and getSolutionType
 * maps the int back with FixType.forValue. set copies another whole item by its handle, and
 * iNmeaOutputListener.onLocation2ItemCallBack takes an item of this type.
 */
package com.melvilor.nmeaparse;

public class tagGnssLocation2Item {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected tagGnssLocation2Item(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(tagGnssLocation2Item obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void setNrms(float nrms)
  {
    nmealibJNI.tagGnssLocation2Item_nrms_set(swigCPtr, this, nrms);
  }

  public void setSolutionType(FixType solutionType)
  {
    // A null solutionType throws NullPointerException before the call, since getValue is read on
    // it.
    nmealibJNI.tagGnssLocation2Item_solutionType_set(swigCPtr, this, solutionType.getValue());
  }

  public void setUndulation(float fUndulation)
  {
    nmealibJNI.tagGnssLocation2Item_undulation_set(swigCPtr, this, fUndulation);
  }

  public void setVrms(float vrms)
  {
    nmealibJNI.tagGnssLocation2Item_vrms_set(swigCPtr, this, vrms);
  }

  public void clear()
  {
    nmealibJNI.tagGnssLocation2Item_clear(swigCPtr, this);
  }

  /**
   * Frees the handle only when owned and zeroes it either way, so a second call and the finalize
   * that follows do nothing.
   */
  public synchronized void delete()
  {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        nmealibJNI.delete_tagGnssLocation2Item(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public float getAgeOfDiff()
  {
    return nmealibJNI.tagGnssLocation2Item_ageOfDiff_get(swigCPtr, this);
  }

  public double getAltitude()
  {
    return nmealibJNI.tagGnssLocation2Item_altitude_get(swigCPtr, this);
  }

  public tagDateTime getDateTime()
  {
    // A handle of 0 gives null instead of a wrapper. Any other handle is wrapped with ownership
    // false, so deleting or collecting the returned tagDateTime never frees it.
    long cPtr = nmealibJNI.tagGnssLocation2Item_dateTime_get(swigCPtr, this);
    return (cPtr == 0) ? null : new tagDateTime(cPtr, false);
  }

  protected void finalize()
  {
    delete();
  }

  public float getErms()
  {
    return nmealibJNI.tagGnssLocation2Item_erms_get(swigCPtr, this);
  }

  public int getGgaSatInLock()
  {
    return nmealibJNI.tagGnssLocation2Item_ggaSatInLock_get(swigCPtr, this);
  }

  public int getGgaSatInView()
  {
    return nmealibJNI.tagGnssLocation2Item_ggaSatInView_get(swigCPtr, this);
  }

  public float getHrms()
  {
    return nmealibJNI.tagGnssLocation2Item_hrms_get(swigCPtr, this);
  }

  public double getLatitude()
  {
    return nmealibJNI.tagGnssLocation2Item_latitude_get(swigCPtr, this);
  }

  public double getLongitude()
  {
    return nmealibJNI.tagGnssLocation2Item_longitude_get(swigCPtr, this);
  }

  public float getNrms()
  {
    return nmealibJNI.tagGnssLocation2Item_nrms_get(swigCPtr, this);
  }

  public FixType getSolutionType()
  {
    // Throws IllegalArgumentException from forValue when the int read from nmealibJNI matches no
    // FixType value.
    return FixType.forValue(nmealibJNI.tagGnssLocation2Item_solutionType_get(swigCPtr, this));
  }

  public float getUndulation()
  {
    return nmealibJNI.tagGnssLocation2Item_undulation_get(swigCPtr, this);
  }

  public float getVrms()
  {
    return nmealibJNI.tagGnssLocation2Item_vrms_get(swigCPtr, this);
  }

  public void set(tagGnssLocation2Item pLocationItem)
  {
    // pLocationItem is passed both as its handle, which is 0 when it is null, and as the object.
    nmealibJNI.tagGnssLocation2Item_set(swigCPtr, this, tagGnssLocation2Item.getCPtr(pLocationItem), pLocationItem);
  }

  public void setAgeOfDiff(float ageOfDiff)
  {
    nmealibJNI.tagGnssLocation2Item_ageOfDiff_set(swigCPtr, this, ageOfDiff);
  }

  public void setAltitude(double altitude)
  {
    nmealibJNI.tagGnssLocation2Item_altitude_set(swigCPtr, this, altitude);
  }

  public void setDateTime(tagDateTime pTime)
  {
    // A null pTime reaches nmealibJNI as handle 0 through tagDateTime.getCPtr.
    nmealibJNI.tagGnssLocation2Item_dateTime_set(swigCPtr, this, tagDateTime.getCPtr(pTime), pTime);
  }

  public void setErms(float erms)
  {
    nmealibJNI.tagGnssLocation2Item_erms_set(swigCPtr, this, erms);
  }

  public void setGgaSatInLock(int nSatInLock)
  {
    nmealibJNI.tagGnssLocation2Item_ggaSatInLock_set(swigCPtr, this, nSatInLock);
  }

  public void setGgaSatInView(int nSatInView)
  {
    nmealibJNI.tagGnssLocation2Item_ggaSatInView_set(swigCPtr, this, nSatInView);
  }

  public void setHrms(float hrms)
  {
    nmealibJNI.tagGnssLocation2Item_hrms_set(swigCPtr, this, hrms);
  }

  public void setLatitude(double latitude)
  {
    nmealibJNI.tagGnssLocation2Item_latitude_set(swigCPtr, this, latitude);
  }

  public void setLongitude(double longitude)
  {
    nmealibJNI.tagGnssLocation2Item_longitude_set(swigCPtr, this, longitude);
  }

  public tagGnssLocation2Item()
  {
    this(nmealibJNI.new_tagGnssLocation2Item(), true);
  }

}

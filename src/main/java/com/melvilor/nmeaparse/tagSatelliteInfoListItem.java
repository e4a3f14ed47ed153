package com.melvilor.nmeaparse;

/**
 * Satellite counts (in view and locked, per system) and the list of satellites, held in native
 * memory by the NMEA parser. Java stores only its address.
 */
public class tagSatelliteInfoListItem {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected tagSatelliteInfoListItem(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public tagSatelliteInfoListItem()
  {
    this(nmealibJNI.new_tagSatelliteInfoListItem(), true);
  }

  protected static long getCPtr(tagSatelliteInfoListItem obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void setGpsInLock(int value)
  {
    nmealibJNI.tagSatelliteInfoListItem_gpsInLock_set(swigCPtr, this, value);
  }

  public int getGpsInLock()
  {
    return nmealibJNI.tagSatelliteInfoListItem_gpsInLock_get(swigCPtr, this);
  }

  public void setBdInLock(int value)
  {
    nmealibJNI.tagSatelliteInfoListItem_bdInLock_set(swigCPtr, this, value);
  }

  public int getBdInLock()
  {
    return nmealibJNI.tagSatelliteInfoListItem_bdInLock_get(swigCPtr, this);
  }

  public void setGlonassInLock(int value)
  {
    nmealibJNI.tagSatelliteInfoListItem_glonassInLock_set(swigCPtr, this, value);
  }

  public int getGlonassInLock()
  {
    return nmealibJNI.tagSatelliteInfoListItem_glonassInLock_get(swigCPtr, this);
  }

  public void setGaileoInLock(int value)
  {
    nmealibJNI.tagSatelliteInfoListItem_gaileoInLock_set(swigCPtr, this, value);
  }

  public int getGaileoInLock()
  {
    return nmealibJNI.tagSatelliteInfoListItem_gaileoInLock_get(swigCPtr, this);
  }

  public void setQzssInLock(int value)
  {
    nmealibJNI.tagSatelliteInfoListItem_qzssInLock_set(swigCPtr, this, value);
  }

  public int getQzssInLock()
  {
    return nmealibJNI.tagSatelliteInfoListItem_qzssInLock_get(swigCPtr, this);
  }

  public void setIgnssInLock(int value)
  {
    nmealibJNI.tagSatelliteInfoListItem_ignssInLock_set(swigCPtr, this, value);
  }

  public int getIgnssInLock()
  {
    return nmealibJNI.tagSatelliteInfoListItem_ignssInLock_get(swigCPtr, this);
  }

  public void setSbasInLock(int value)
  {
    nmealibJNI.tagSatelliteInfoListItem_sbasInLock_set(swigCPtr, this, value);
  }

  public int getSbasInLock()
  {
    return nmealibJNI.tagSatelliteInfoListItem_sbasInLock_get(swigCPtr, this);
  }

  public void setSatInView(int value)
  {
    nmealibJNI.tagSatelliteInfoListItem_satInView_set(swigCPtr, this, value);
  }

  public int getSatInView()
  {
    return nmealibJNI.tagSatelliteInfoListItem_satInView_get(swigCPtr, this);
  }

  public void setSatInLock(int value)
  {
    nmealibJNI.tagSatelliteInfoListItem_satInLock_set(swigCPtr, this, value);
  }

  public int getSatInLock()
  {
    return nmealibJNI.tagSatelliteInfoListItem_satInLock_get(swigCPtr, this);
  }

  public void setSatelliteInfoList(tagVectorSatelliteInfoList value)
  {
    nmealibJNI.tagSatelliteInfoListItem_satelliteInfoList_set(swigCPtr, this, tagVectorSatelliteInfoList.getCPtr(value), value);
  }

  /**
   * The list lives inside this item; it must not outlive it.
   */
  public tagVectorSatelliteInfoList getSatelliteInfoList()
  {
    long cPtr = nmealibJNI.tagSatelliteInfoListItem_satelliteInfoList_get(swigCPtr, this);
    return (cPtr == 0) ? null : new tagVectorSatelliteInfoList(cPtr, false);
  }

  public tagVectorSatelliteInfoList getSatelliteList()
  {
    return getSatelliteInfoList();
  }

  public void set(tagSatelliteInfoListItem item)
  {
    nmealibJNI.tagSatelliteInfoListItem_set(swigCPtr, this, getCPtr(item), item);
  }

  public void clear()
  {
    nmealibJNI.tagSatelliteInfoListItem_clear(swigCPtr, this);
  }

  public synchronized void delete()
  {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        nmealibJNI.delete_tagSatelliteInfoListItem(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  protected void finalize()
  {
    delete();
  }
}

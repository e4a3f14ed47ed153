package com.melvilor.nmeaparse;

/**
 * A list of satellites held in native memory by the NMEA parser. Java stores only its address;
 * entries returned by get() live inside the list.
 */
public class tagVectorSatelliteInfoList {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected tagVectorSatelliteInfoList(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public tagVectorSatelliteInfoList()
  {
    this(nmealibJNI.new_tagVectorSatelliteInfoList__SWIG_0(), true);
  }

  public tagVectorSatelliteInfoList(long n)
  {
    this(nmealibJNI.new_tagVectorSatelliteInfoList__SWIG_1(n), true);
  }

  protected static long getCPtr(tagVectorSatelliteInfoList obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public long size()
  {
    return nmealibJNI.tagVectorSatelliteInfoList_size(swigCPtr, this);
  }

  public long capacity()
  {
    return nmealibJNI.tagVectorSatelliteInfoList_capacity(swigCPtr, this);
  }

  public void reserve(long n)
  {
    nmealibJNI.tagVectorSatelliteInfoList_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty()
  {
    return nmealibJNI.tagVectorSatelliteInfoList_isEmpty(swigCPtr, this);
  }

  public void clear()
  {
    nmealibJNI.tagVectorSatelliteInfoList_clear(swigCPtr, this);
  }

  public void add(tagSatelliteInfo x)
  {
    nmealibJNI.tagVectorSatelliteInfoList_add(swigCPtr, this, tagSatelliteInfo.getNativeHandle(x), x);
  }

  public tagSatelliteInfo get(int i)
  {
    return new tagSatelliteInfo(nmealibJNI.tagVectorSatelliteInfoList_get(swigCPtr, this, i), false);
  }

  public void set(int i, tagSatelliteInfo val)
  {
    nmealibJNI.tagVectorSatelliteInfoList_set(swigCPtr, this, i, tagSatelliteInfo.getNativeHandle(val), val);
  }

  public synchronized void delete()
  {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        nmealibJNI.delete_tagVectorSatelliteInfoList(swigCPtr);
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

/*
 * Wraps a parser object held behind a long handle: the public constructor gets a new handle from
 * nmealibJNI and owns it, and each method forwards that handle plus this object to a matching
 * nmealibJNI call. Bytes go in through processParse or processRtcm, and the format is chosen with
 * setParseType. Results come back through the getters, or through an iNmeaOutputListener passed to
 * regOutputListener. delete, or finalize when the object is collected, frees an owned handle once
 * and then leaves it zero.
 */
package com.melvilor.nmeaparse;

public class NmeaParseManage {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected NmeaParseManage(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(NmeaParseManage obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public void clear()
  {
    nmealibJNI.NmeaParseManage_clear(swigCPtr, this);
  }

  /**
   * Frees the handle only when this object owns it, clearing the flag first. It then zeroes the
   * handle, so a second call, including the one from finalize, does nothing.
   */
  public synchronized void delete()
  {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        nmealibJNI.delete_NmeaParseManage(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void enablePPPSolution(boolean bEnable)
  {
    nmealibJNI.NmeaParseManage_enablePPPSolution(swigCPtr, this, bEnable);
  }

  public void enableSlamSurvey(boolean bEnable)
  {
    nmealibJNI.NmeaParseManage_enableSlamSurvey(swigCPtr, this, bEnable);
  }

  public void enableTiltSurvey(boolean bEnable)
  {
    nmealibJNI.NmeaParseManage_enableTiltSurvey(swigCPtr, this, bEnable);
  }

  protected void finalize()
  {
    delete();
  }

  public tagGnssLocationItem getLocationItem()
  {
    // Each call wraps the returned handle in a new object marked as owner, so that object frees it
    // when deleted or collected.
    return new tagGnssLocationItem(nmealibJNI.NmeaParseManage_getLocationItem(swigCPtr, this), true);
  }

  public tagGnssRefStationItem getRefStationItem()
  {
    return new tagGnssRefStationItem(nmealibJNI.NmeaParseManage_getRefStationItem(swigCPtr, this), true);
  }

  public String getResultGGA()
  {
    return nmealibJNI.NmeaParseManage_getResultGGA(swigCPtr, this);
  }

  public tagSatelliteInfoListItem getSatelliteInfoListItem()
  {
    return new tagSatelliteInfoListItem(nmealibJNI.NmeaParseManage_getSatelliteInfoListItem(swigCPtr, this), true);
  }

  public boolean isEnableSlamSurvey()
  {
    return nmealibJNI.NmeaParseManage_isEnableSlamSurvey(swigCPtr, this);
  }

  public boolean isEnableTiltSurvey()
  {
    return nmealibJNI.NmeaParseManage_isEnableTiltSurvey(swigCPtr, this);
  }

  public boolean isValidTiltSurvey()
  {
    return nmealibJNI.NmeaParseManage_isValidTiltSurvey(swigCPtr, this);
  }

  public boolean processParse(byte[] buffer, int length)
  {
    return nmealibJNI.NmeaParseManage_processParse(swigCPtr, this, buffer, length);
  }

  public boolean processRtcm(byte[] buffer, int length)
  {
    return nmealibJNI.NmeaParseManage_processRtcm(swigCPtr, this, buffer, length);
  }

  public void regOutputListener(iNmeaOutputListener pListenerCallBack)
  {
    // A null listener is sent as handle 0 by getCPtr, and the listener object itself is passed
    // alongside its handle.
    nmealibJNI.NmeaParseManage_regOutputListener(swigCPtr, this, iNmeaOutputListener.getCPtr(pListenerCallBack), pListenerCallBack);
  }

  public void setAntennaHeight(double dHeight)
  {
    nmealibJNI.NmeaParseManage_setAntennaHeight(swigCPtr, this, dHeight);
  }

  public void setArithmeticType(int nType)
  {
    nmealibJNI.NmeaParseManage_setArithmeticType(swigCPtr, this, nType);
  }

  public void setImuRmsLimit(float fVrmsLimit)
  {
    nmealibJNI.NmeaParseManage_setImuRmsLimit(swigCPtr, this, fVrmsLimit);
  }

  public void setParseType(NmeaMessage parseTpye)
  {
    // A null parseTpye throws NullPointerException here, before anything reaches nmealibJNI.
    nmealibJNI.NmeaParseManage_setParseTpye(swigCPtr, this, parseTpye.getValue());
  }

  public void unRegOutputListener()
  {
    nmealibJNI.NmeaParseManage_unRegOutputListener(swigCPtr, this);
  }

  public NmeaParseManage()
  {
    this(nmealibJNI.new_NmeaParseManage(), true);
  }

}

/*
 * Wraps a listener object behind a long handle, and each callback method forwards its arguments to
 * nmealibJNI, passing object arguments as their handles. The public constructor creates and owns a
 * new handle and then connects this Java object to it through director_connect;
 * NmeaParseManage.regOutputListener takes such a listener. swigReleaseOwnership and
 * swigTakeOwnership move ownership, which decides whether delete frees the handle.
 */
package com.melvilor.nmeaparse;

public class iNmeaOutputListener {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected iNmeaOutputListener(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(iNmeaOutputListener obj)
  {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees only an owned handle and then zeroes it, so repeated calls and the later finalize do
   * nothing.
   */
  public synchronized void delete()
  {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        nmealibJNI.delete_iNmeaOutputListener(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize()
  {
    delete();
  }

  public void onDeviceRespondCallBack(String data)
  {
    nmealibJNI.iNmeaOutputListener_onDeviceRespondCallBack(swigCPtr, this, data);
  }

  public void onLocation2ItemCallBack(tagGnssLocation2Item pLocationItem)
  {
    nmealibJNI.iNmeaOutputListener_onLocation2ItemCallBack(swigCPtr, this, tagGnssLocation2Item.getCPtr(pLocationItem), pLocationItem);
  }

  public void onLocationItemCallBack(tagGnssLocationItem pLocationItem)
  {
    // The location item goes over both as the handle from getNativeHandle and as the object
    // itself.
    nmealibJNI.iNmeaOutputListener_onLocationItemCallBack(swigCPtr, this, tagGnssLocationItem.getNativeHandle(pLocationItem), pLocationItem);
  }

  public void onPhaseLocationCallBack(String strrr, double dMoveX, double dMoveY, double dMoveZ, double dMovePacc, double dEmil01X, double dEmil01Y)
  {
    nmealibJNI.iNmeaOutputListener_onPhaseLocationCallBack(swigCPtr, this, strrr, dMoveX, dMoveY, dMoveZ, dMovePacc, dEmil01X, dEmil01Y);
  }

  public void onPoseSensorItemCallBack(tagGnssPoseSensorItem pPoseSensor)
  {
    nmealibJNI.iNmeaOutputListener_onPoseSensorItemCallBack(swigCPtr, this, tagGnssPoseSensorItem.getNativeHandle(pPoseSensor), pPoseSensor);
  }

  public void onRefStationItemCallBack(tagGnssRefStationItem pItemRefStation)
  {
    nmealibJNI.iNmeaOutputListener_onRefStationItemCallBack(swigCPtr, this, tagGnssRefStationItem.getNativeHandle(pItemRefStation), pItemRefStation);
  }

  public void onSatelliteInfoListCallBack(tagSatelliteInfoListItem pItemSatellite)
  {
    nmealibJNI.iNmeaOutputListener_onSatelliteInfoListCallBack(swigCPtr, this, tagSatelliteInfoListItem.getCPtr(pItemSatellite), pItemSatellite);
  }

  protected void swigDirectorDisconnect()
  {
    // Clearing ownership first makes the following delete only zero the handle, without freeing
    // it.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership()
  {
    swigCMemOwn = false;
    // Keeps the Java flag and the nmealibJNI side in step; after release, delete and finalize no
    // longer free the handle.
    nmealibJNI.iNmeaOutputListener_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership()
  {
    swigCMemOwn = true;
    nmealibJNI.iNmeaOutputListener_change_ownership(this, swigCPtr, true);
  }

  public iNmeaOutputListener()
  {
    this(nmealibJNI.new_iNmeaOutputListener(), true);
    // director_connect receives the handle and ownership flag that this(...) has just stored.
    nmealibJNI.iNmeaOutputListener_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}

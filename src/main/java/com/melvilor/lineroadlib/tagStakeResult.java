package com.melvilor.lineroadlib;

/**
 * Java view of the native stake-out result struct; every accessor forwards the held handle plus
 * this object, so the object must not be used after release() has zeroed the handle.
 */
public class tagStakeResult {
  protected boolean ownsNative;

  private long nativePtr;

  protected tagStakeResult(final long nativePtr, final boolean ownsNative) {
    super();
    this.ownsNative = ownsNative;
    this.nativePtr = nativePtr;
  }

  /**
   * Returns 0 for null so callers can pass an absent object straight through to the native layer.
   */
  protected static long getCPtr(final tagStakeResult obj) {
    return (obj == null) ? 0L : obj.nativePtr;
  }

  public tagStakeResult() {
    this(lineroadLibJNI.new_tagStakeResult(), true);
  }

  public void clear() {
    lineroadLibJNI.tagStakeResult_clear(nativePtr, this);
  }

  public synchronized void release() {
    final long handle = this.nativePtr;
    if (handle != 0L) {
      if (ownsNative) {
        ownsNative = false;
        lineroadLibJNI.delete_tagStakeResult(handle);
      }
      this.nativePtr = 0L;
    }
  }

  @Override
  protected void finalize() {
    release();
  }

  public void setName(final String value) {
    lineroadLibJNI.tagStakeResult_name_set(nativePtr, this, value);
  }

  public String getName() {
    return lineroadLibJNI.tagStakeResult_name_get(nativePtr, this);
  }

  public void setMileage(final double value) {
    lineroadLibJNI.tagStakeResult_mileage_set(nativePtr, this, value);
  }

  public double getMileage() {
    return lineroadLibJNI.tagStakeResult_mileage_get(nativePtr, this);
  }

  public void setOffset(final double value) {
    lineroadLibJNI.tagStakeResult_offset_set(nativePtr, this, value);
  }

  public double getOffset() {
    return lineroadLibJNI.tagStakeResult_offset_get(nativePtr, this);
  }

  public void setTargetIndex(final int value) {
    lineroadLibJNI.tagStakeResult_targetIndex_set(nativePtr, this, value);
  }

  public int getTargetIndex() {
    return lineroadLibJNI.tagStakeResult_targetIndex_get(nativePtr, this);
  }

  public void setMileageDiff(final double value) {
    lineroadLibJNI.tagStakeResult_mileageDiff_set(nativePtr, this, value);
  }

  public double getMileageDiff() {
    return lineroadLibJNI.tagStakeResult_mileageDiff_get(nativePtr, this);
  }

  public void setAfterMileage(final boolean value) {
    lineroadLibJNI.tagStakeResult_afterMileage_set(nativePtr, this, value);
  }

  public boolean getAfterMileage() {
    return lineroadLibJNI.tagStakeResult_afterMileage_get(nativePtr, this);
  }

  public void setStationMileage(final double value) {
    lineroadLibJNI.tagStakeResult_stationMileage_set(nativePtr, this, value);
  }

  public double getStationMileage() {
    return lineroadLibJNI.tagStakeResult_stationMileage_get(nativePtr, this);
  }

  public void setAzimuth(final double value) {
    lineroadLibJNI.tagStakeResult_azimuth_set(nativePtr, this, value);
  }

  public double getAzimuth() {
    return lineroadLibJNI.tagStakeResult_azimuth_get(nativePtr, this);
  }

  public void setAzimuthReal(final double value) {
    lineroadLibJNI.tagStakeResult_azimuthReal_set(nativePtr, this, value);
  }

  public double getAzimuthReal() {
    return lineroadLibJNI.tagStakeResult_azimuthReal_get(nativePtr, this);
  }

  public void setRoadAzimuth(final double value) {
    lineroadLibJNI.tagStakeResult_roadAzimuth_set(nativePtr, this, value);
  }

  public double getRoadAzimuth() {
    return lineroadLibJNI.tagStakeResult_roadAzimuth_get(nativePtr, this);
  }

  public void setDesignHgt(final double value) {
    lineroadLibJNI.tagStakeResult_designHgt_set(nativePtr, this, value);
  }

  public double getDesignHgt() {
    return lineroadLibJNI.tagStakeResult_designHgt_get(nativePtr, this);
  }

  public void setDesignNorth(final double value) {
    lineroadLibJNI.tagStakeResult_designNorth_set(nativePtr, this, value);
  }

  public double getDesignNorth() {
    return lineroadLibJNI.tagStakeResult_designNorth_get(nativePtr, this);
  }

  public void setDesignEast(final double value) {
    lineroadLibJNI.tagStakeResult_designEast_set(nativePtr, this, value);
  }

  public double getDesignEast() {
    return lineroadLibJNI.tagStakeResult_designEast_get(nativePtr, this);
  }

  public void setVertical(final double value) {
    lineroadLibJNI.tagStakeResult_vertical_set(nativePtr, this, value);
  }

  public double getVertical() {
    return lineroadLibJNI.tagStakeResult_vertical_get(nativePtr, this);
  }

  public void setHorizontal(final double value) {
    lineroadLibJNI.tagStakeResult_horizontal_set(nativePtr, this, value);
  }

  public double getHorizontal() {
    return lineroadLibJNI.tagStakeResult_horizontal_get(nativePtr, this);
  }

  public void setDetalFront(final double value) {
    lineroadLibJNI.tagStakeResult_detalFront_set(nativePtr, this, value);
  }

  public double getDetalFront() {
    return lineroadLibJNI.tagStakeResult_detalFront_get(nativePtr, this);
  }

  public void setDetalRight(final double value) {
    lineroadLibJNI.tagStakeResult_detalRight_set(nativePtr, this, value);
  }

  public double getDetalRight() {
    return lineroadLibJNI.tagStakeResult_detalRight_get(nativePtr, this);
  }

  public void setDetalE(final double value) {
    lineroadLibJNI.tagStakeResult_detalE_set(nativePtr, this, value);
  }

  public double getDetalE() {
    return lineroadLibJNI.tagStakeResult_detalE_get(nativePtr, this);
  }

  public void setDetalN(final double value) {
    lineroadLibJNI.tagStakeResult_detalN_set(nativePtr, this, value);
  }

  public double getDetalN() {
    return lineroadLibJNI.tagStakeResult_detalN_get(nativePtr, this);
  }

  public void setDetalH(final double value) {
    lineroadLibJNI.tagStakeResult_detalH_set(nativePtr, this, value);
  }

  public double getDetalH() {
    return lineroadLibJNI.tagStakeResult_detalH_get(nativePtr, this);
  }

  public void setDetalEast(final double value) {
    lineroadLibJNI.tagStakeResult_detalEast_set(nativePtr, this, value);
  }

  public double getDetalEast() {
    return lineroadLibJNI.tagStakeResult_detalEast_get(nativePtr, this);
  }

  public void setDetalNorth(final double value) {
    lineroadLibJNI.tagStakeResult_detalNorth_set(nativePtr, this, value);
  }

  public double getDetalNorth() {
    return lineroadLibJNI.tagStakeResult_detalNorth_get(nativePtr, this);
  }

  public void setRoadDetalE(final double value) {
    lineroadLibJNI.tagStakeResult_roadDetalE_set(nativePtr, this, value);
  }

  public double getRoadDetalE() {
    return lineroadLibJNI.tagStakeResult_roadDetalE_get(nativePtr, this);
  }

  public void setRoadDetalN(final double value) {
    lineroadLibJNI.tagStakeResult_roadDetalN_set(nativePtr, this, value);
  }

  public double getRoadDetalN() {
    return lineroadLibJNI.tagStakeResult_roadDetalN_get(nativePtr, this);
  }

  public void setRoadOffset(final double value) {
    lineroadLibJNI.tagStakeResult_roadOffset_set(nativePtr, this, value);
  }

  public double getRoadOffset() {
    return lineroadLibJNI.tagStakeResult_roadOffset_get(nativePtr, this);
  }

  public void setExtendNorth(final double value) {
    lineroadLibJNI.tagStakeResult_extendNorth_set(nativePtr, this, value);
  }

  public double getExtendNorth() {
    return lineroadLibJNI.tagStakeResult_extendNorth_get(nativePtr, this);
  }

  public void setExtendEast(final double value) {
    lineroadLibJNI.tagStakeResult_extendEast_set(nativePtr, this, value);
  }

  public double getExtendEast() {
    return lineroadLibJNI.tagStakeResult_extendEast_get(nativePtr, this);
  }

  public void setExtend(final boolean value) {
    lineroadLibJNI.tagStakeResult_extend_set(nativePtr, this, value);
  }

  public boolean getExtend() {
    return lineroadLibJNI.tagStakeResult_extend_get(nativePtr, this);
  }

  public void setSlopeDistance(final double value) {
    lineroadLibJNI.tagStakeResult_slopeDistance_set(nativePtr, this, value);
  }

  public double getSlopeDistance() {
    return lineroadLibJNI.tagStakeResult_slopeDistance_get(nativePtr, this);
  }

  public void setSlopeBottom(final double value) {
    lineroadLibJNI.tagStakeResult_slopeBottom_set(nativePtr, this, value);
  }

  public double getSlopeBottom() {
    return lineroadLibJNI.tagStakeResult_slopeBottom_get(nativePtr, this);
  }

  public void setDistance(final double value) {
    lineroadLibJNI.tagStakeResult_distance_set(nativePtr, this, value);
  }

  public double getDistance() {
    return lineroadLibJNI.tagStakeResult_distance_get(nativePtr, this);
  }

  public void setStartDistance(final double value) {
    lineroadLibJNI.tagStakeResult_startDistance_set(nativePtr, this, value);
  }

  public double getStartDistance() {
    return lineroadLibJNI.tagStakeResult_startDistance_get(nativePtr, this);
  }

  public void setEndDistance(final double value) {
    lineroadLibJNI.tagStakeResult_endDistance_set(nativePtr, this, value);
  }

  public double getEndDistance() {
    return lineroadLibJNI.tagStakeResult_endDistance_get(nativePtr, this);
  }

  public void setSectionOffset(final double value) {
    lineroadLibJNI.tagStakeResult_sectionOffset_set(nativePtr, this, value);
  }

  public double getSectionOffset() {
    return lineroadLibJNI.tagStakeResult_sectionOffset_get(nativePtr, this);
  }

  public void setSectionLeft(final double value) {
    lineroadLibJNI.tagStakeResult_sectionLeft_set(nativePtr, this, value);
  }

  public double getSectionLeft() {
    return lineroadLibJNI.tagStakeResult_sectionLeft_get(nativePtr, this);
  }

  public void setSectionRight(final double value) {
    lineroadLibJNI.tagStakeResult_sectionRight_set(nativePtr, this, value);
  }

  public double getSectionRight() {
    return lineroadLibJNI.tagStakeResult_sectionRight_get(nativePtr, this);
  }
  public double getDeltaNorth() {
    return getDetalN();
  }

  public void setDeltaNorth(final double value) {
    setDetalN(value);
  }

  public double getDeltaEast() {
    return getDetalE();
  }

  public void setDeltaEast(final double value) {
    setDetalE(value);
  }

  public double getDeltaHeight() {
    return getDetalH();
  }

  public void setDeltaHeight(final double value) {
    setDetalH(value);
  }

  public double getHeightDiff() {
    return getDetalH();
  }

  public void setHeightDiff(final double value) {
    setDetalH(value);
  }

  public double getDeltaH() {
    return getDetalH();
  }

  public void setDeltaH(final double value) {
    setDetalH(value);
  }

  public double getDeltaN() {
    return getDetalN();
  }

  public double getDeltaE() {
    return getDetalE();
  }

  public double getNorthDiff() {
    return getDetalN();
  }

  public double getEastDiff() {
    return getDetalE();
  }

  public double getDesignHeight() {
    return getDesignHgt();
  }

  public void setDesignHeight(final double value) {
    setDesignHgt(value);
  }

  public double getTargetHeight() {
    return getDesignHgt();
  }

  public void setTargetHeight(final double value) {
    setDesignHgt(value);
  }

  public double getDesignElevation() {
    return getDesignHgt();
  }

  public double getTargetNorth() {
    return getDesignNorth();
  }

  public void setTargetNorth(final double value) {
    setDesignNorth(value);
  }

  public double getTargetEast() {
    return getDesignEast();
  }

  public void setTargetEast(final double value) {
    setDesignEast(value);
  }

  public double getDeltaRight() {
    return getDetalRight();
  }

  public double getRightOffset() {
    return getDetalRight();
  }

  public double getDeltaForward() {
    return getDetalFront();
  }

  public double getForwardOffset() {
    return getDetalFront();
  }

  public void setForwardOffset(final double value) {
    setDetalFront(value);
  }

  public double getFrontOffset() {
    return getDetalFront();
  }

  public double getSideOffset() {
    return getOffset();
  }

  public void setSideOffset(final double value) {
    setOffset(value);
  }

  public double getOffsetDistance() {
    return getOffset();
  }

  public double getStationOffset() {
    return getOffset();
  }

  public double getStation() {
    return getMileage();
  }

  public void setGridDeltaNorth(final double value) {
    setDetalNorth(value);
  }

  public void setGridDeltaEast(final double value) {
    setDetalEast(value);
  }

  public double getCorrectedDeltaNorth() {
    return getDetalNorth();
  }

  public double getCorrectedDeltaEast() {
    return getDetalEast();
  }

  public double getDeltaNorthCorrected() {
    return getDetalNorth();
  }

  public double getDeltaEastCorrected() {
    return getDetalEast();
  }

  public void setGridAzimuth(final double value) {
    setAzimuthReal(value);
  }

  public double getCorrectedAzimuth() {
    return getAzimuthReal();
  }

  public void setCorrectedAzimuth(final double value) {
    setAzimuthReal(value);
  }

  public int getSegmentIndex() {
    return getTargetIndex();
  }

  public void setSegmentIndex(final int value) {
    setTargetIndex(value);
  }

  public int getIndex() {
    return getTargetIndex();
  }

  public void setIndex(final int value) {
    setTargetIndex(value);
  }

  public boolean isExtended() {
    return getExtend();
  }

  public void setExtended(final boolean value) {
    setExtend(value);
  }

  public void setBeyondEnd(final boolean value) {
    setExtend(value);
  }

  public boolean isBeyondRange() {
    return getExtend();
  }

  public void setBeyondRange(final boolean value) {
    setExtend(value);
  }

  public String getPointName() {
    return getName();
  }

  public void setTargetName(final String value) {
    setName(value);
  }

  public double getCorrectedNorthDiff() {
    return getDetalNorth();
  }

  public double getCorrectedEastDiff() {
    return getDetalEast();
  }

  public double getCorrectedNorthDelta() {
    return getDetalNorth();
  }

  public double getCorrectedEastDelta() {
    return getDetalEast();
  }

  public double getNorthDelta() {
    return getDetalN();
  }

  public double getEastDelta() {
    return getDetalE();
  }

  public double getDiffNorth() {
    return getDetalN();
  }

  public double getDiffEast() {
    return getDetalE();
  }

  public double getHeightDelta() {
    return getDetalH();
  }

  public double getDiffHeight() {
    return getDetalH();
  }

  public double getHeightDifference() {
    return getDetalH();
  }

  public void setDeltaZ(final double value) {
    setDetalH(value);
  }

  public double getForwardDelta() {
    return getDetalFront();
  }

  public void setForwardDelta(final double value) {
    setDetalFront(value);
  }

  public double getForwardDiff() {
    return getDetalFront();
  }

  public double getFrontDistance() {
    return getDetalFront();
  }

  public double getForwardDistance() {
    return getDetalFront();
  }

  public void setForwardDistance(final double value) {
    setDetalFront(value);
  }

  public double getRightDelta() {
    return getDetalRight();
  }

  public double getRightDiff() {
    return getDetalRight();
  }

  public double getRightDistance() {
    return getDetalRight();
  }

  public void setRightDistance(final double value) {
    setDetalRight(value);
  }

  public double getStakeMileage() {
    return getMileage();
  }

  public double getTransectMileage() {
    return getMileage();
  }

  public void setStationDiff(final double value) {
    setMileageDiff(value);
  }

  public double getAlignmentAzimuth() {
    return getRoadAzimuth();
  }

  public void setLineAzimuth(final double value) {
    setRoadAzimuth(value);
  }

  public void setSegmentAzimuth(final double value) {
    setRoadAzimuth(value);
  }

  public double getTargetAzimuth() {
    return getAzimuth();
  }

  public double getAzimuthToTarget() {
    return getAzimuth();
  }

  public double getBearing() {
    return getAzimuth();
  }

  public boolean isAfterMileage() {
    return getAfterMileage();
  }

  public String getLineName() {
    return getName();
  }

  public String getStakeName() {
    return getName();
  }

  public void setCurveName(final String value) {
    setName(value);
  }

  public void setProjectionNorth(final double value) {
    setDesignNorth(value);
  }

  public void setProjectionEast(final double value) {
    setDesignEast(value);
  }

  public void setProjectionHeight(final double value) {
    setDesignHgt(value);
  }

  public void setProjectNorth(final double value) {
    setDesignNorth(value);
  }

  public void setProjectEast(final double value) {
    setDesignEast(value);
  }

  public void setProjectHeight(final double value) {
    setDesignHgt(value);
  }

  public double getNearNorth() {
    return getDesignNorth();
  }

  public void setNearNorth(final double value) {
    setDesignNorth(value);
  }

  public double getNearEast() {
    return getDesignEast();
  }

  public void setNearEast(final double value) {
    setDesignEast(value);
  }

  public void setNearHeight(final double value) {
    setDesignHgt(value);
  }

  public double getNearestNorth() {
    return getDesignNorth();
  }

  public double getNearestEast() {
    return getDesignEast();
  }

  public void setStakeNorth(final double value) {
    setDesignNorth(value);
  }

  public void setStakeEast(final double value) {
    setDesignEast(value);
  }

  public void setStakeHeight(final double value) {
    setDesignHgt(value);
  }

  // X/Y deltas as the CAD and electric stakeout code name them: X is north, Y is east (as PointEntity x/y).

  public double getDeltaX() {
    return getDetalN();
  }

  public void setDeltaX(final double value) {
    setDetalN(value);
  }

  public double getDeltaY() {
    return getDetalE();
  }

  public void setDeltaY(final double value) {
    setDetalE(value);
  }
}

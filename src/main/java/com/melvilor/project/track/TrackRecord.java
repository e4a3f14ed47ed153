package com.melvilor.project.track;

import com.melvilor.base.ByteUtils;

/**
 * One stored point of a track file (.trb): a 36-byte record after the 256-byte file head.
 * pointIndex is the time in ms since the previous point; pointX, pointY and pointZ are latitude,
 * longitude and height.
 */
public class TrackRecord {
  public static final int RECORD_SIZE = 36;

  public int pointIndex = 0;
  public double pointX = 0.0;
  public double pointY = 0.0;
  public double pointZ = 0.0;
  public double satelliteCount = 0.0;
  public float altitude = 0.0f;
  public int pointFlag = 0;
  public int fixQuality = 0;
  public float hdop = 0.0f;

  public byte[] toBytes() {
    byte[] buffer = new byte[RECORD_SIZE];
    ByteUtils.writeIntBE(pointIndex, buffer, 0);
    ByteUtils.writeDoubleBE(pointX, buffer, 4);
    ByteUtils.writeDoubleBE(pointY, buffer, 12);
    ByteUtils.writeDoubleBE(pointZ, buffer, 20);
    ByteUtils.writeFloatBE(hdop, buffer, 28);
    ByteUtils.writeShortBE((short) pointFlag, buffer, 32);
    ByteUtils.writeShortBE((short) fixQuality, buffer, 34);
    return buffer;
  }

  public boolean fromBytes(byte[] buffer) {
    if (buffer == null || buffer.length < RECORD_SIZE) {
      return false;
    }
    pointIndex = ByteUtils.readIntBE(buffer, 0);
    pointX = ByteUtils.readDoubleBE(buffer, 4);
    pointY = ByteUtils.readDoubleBE(buffer, 12);
    pointZ = ByteUtils.readDoubleBE(buffer, 20);
    hdop = ByteUtils.readFloatBE(buffer, 28);
    pointFlag = ByteUtils.readShortBE(buffer, 32);
    fixQuality = ByteUtils.readShortBE(buffer, 34);
    altitude = (float) pointZ;
    return true;
  }
}

package com.melvilor.project.track;

import com.melvilor.base.ByteUtils;
import com.melvilor.project.ProjectManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * The head of a track file (.trb) as TrackRecorder writes it: "Track" at byte 0, start date
 * (yyyyMMdd) and time (HHmmss) at 56 and 60, the remark length at 64 and the remark from 68; the
 * totals from byte 128: point count, recorded time in ms, length, length with height change,
 * latitude max/min, longitude max/min and height max/min.
 */
public class TrackHeader {
  public static final int HEAD_SIZE = 256;

  public String fileName = "";
  public String remark = "";
  public int startDate = 0;
  public int startTime = 0;
  public int pointCount = 0;
  public int elapsedMillis = 0;
  public double length = 0.0;
  public double lengthWithHeightChange = 0.0;
  public double maxLatitude = 0.0;
  public double minLatitude = 0.0;
  public double maxLongitude = 0.0;
  public double minLongitude = 0.0;
  public double maxHeight = 0.0;
  public double minHeight = 0.0;

  public String getFilePath() {
    return ProjectManager.getInstance().getTrackDir() + "/" + fileName;
  }

  /** Reads the head of the file named by fileName; false when it is missing or not a track file. */
  public boolean loadHeader() {
    File file = new File(getFilePath());
    if (!file.isFile() || file.length() < HEAD_SIZE) {
      return false;
    }

    byte[] head = new byte[HEAD_SIZE];
    try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
      in.readFully(head);
    } catch (IOException e) {
      return false;
    }

    if (!new String(head, 0, 5, StandardCharsets.US_ASCII).equals("Track")) {
      return false;
    }

    startDate = ByteUtils.readIntBE(head, 56);
    startTime = ByteUtils.readIntBE(head, 60);
    int remarkLength = Math.max(0, Math.min(60, ByteUtils.readIntBE(head, 64)));
    remark = new String(head, 68, remarkLength, StandardCharsets.UTF_8);

    pointCount = ByteUtils.readIntBE(head, 128);
    elapsedMillis = ByteUtils.readIntBE(head, 132);
    length = ByteUtils.readDoubleBE(head, 136);
    lengthWithHeightChange = ByteUtils.readDoubleBE(head, 144);
    maxLatitude = ByteUtils.readDoubleBE(head, 152);
    minLatitude = ByteUtils.readDoubleBE(head, 160);
    maxLongitude = ByteUtils.readDoubleBE(head, 168);
    minLongitude = ByteUtils.readDoubleBE(head, 176);
    maxHeight = ByteUtils.readDoubleBE(head, 184);
    minHeight = ByteUtils.readDoubleBE(head, 192);
    return true;
  }

  /** "yyyy-MM-dd HH:mm:ss" of the first point, or "" while no point is recorded. */
  public String formatStartTime() {
    if (startDate <= 0) {
      return "";
    }
    return String.format(Locale.ENGLISH, "%04d-%02d-%02d %02d:%02d:%02d",
        startDate / 10000, startDate / 100 % 100, startDate % 100,
        startTime / 10000, startTime / 100 % 100, startTime % 100);
  }
}

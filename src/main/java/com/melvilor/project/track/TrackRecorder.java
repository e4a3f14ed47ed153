/*
 * Records a GNSS track to a binary file and keeps its projected points in memory for drawing on a
 * map. The lazily created singleton loads its interval settings from an ini file; startTrack
 * creates the header, point record and file name, and appendPoint then filters each fix by minimum
 * movement and by time, distance or either interval. The first accepted fix writes the file's
 * fixed header, and each later one appends a point record. After each accepted fix a 128-byte
 * statistics block at offset 128 is rewritten. stopTrack drops the in-memory state; startTrack
 * must run before appendPoint records anything.
 */
package com.melvilor.project.track;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.melvilor.base.ByteUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.PropertyFile;
import com.melvilor.base.StringUtils;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.ProjectManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;

import app.map.view.MapViewport;

public class TrackRecorder {
  private static TrackRecorder instance = null;
  
  private Paint linePaint = null;
  
  private int recordType = 0; //Type - 0: by Time 1: by Distance
  private double stepTime = 5.0;
  private double stepLength = 1.0;

  /**
   * Wall-clock time of the last accepted point, or -1 after stopTrack; a positive value together
   * with existing points marks a track whose header is already written.
   */
  private long lastPointTime = -1;
  private TrackRecord currentPoint = null;
  private TrackHeader currentTrack = null;
  /**
   * Projected copies of every accepted point, used only for drawing and cleared on start and stop.
   */
  private ArrayList<tagNEhCoord> points = new ArrayList<>();

  private PropertyFile configFile = new PropertyFile();

  /**
   * Creates the instance on first use and loads the saved settings; if the ini file cannot be
   * read, the field defaults stay in force.
   */
  public static TrackRecorder getInstance() {
    if (null == instance) {
      instance = new TrackRecorder();
      instance.loadConfig();
    }

    return instance;
  }

  public TrackHeader getCurrentTrack() {
    return currentTrack;
  }

  /**
   * Stored elapsed time up to the last point plus the time since it: 10000 ms stored and 2500 ms
   * since then gives 12 seconds, truncated. Returns 0 before the first point.
   */
  public int getElapsedSeconds() {
    if (currentTrack == null || lastPointTime < 0) return 0;
    return (int) ((currentTrack.elapsedMillis + System.currentTimeMillis() - lastPointTime) / 1000l);
  }

  public int getRecordType() {
    return this.recordType;
  } 

  public double getStepLength() {
    return this.stepLength;
  }

  public double getStepTime() {
    return this.stepTime;
  }

  public boolean loadConfig() {
    String strConfigFilePath = ProjectManager.getInstance().getConfigDir() + "/ConfigTrack.ini";

    if (!configFile.load(strConfigFilePath)) {
      return false;
    }

    recordType = configFile.getInt("[RecordType]");
    stepTime = configFile.getDouble("[StepTime]");
    stepLength = configFile.getDouble("[StepLength]");
    return true;
  }

  public void drawTrack(Canvas canvas, MapViewport viewPort) {
    int color = Color.RED;
    drawTrackInColor(canvas, viewPort, color);
  }

  /**
   * Draws the track as connected segments in screen space, adding the current location as a final
   * vertex when the location is valid, so the line reaches the live position. Nothing is drawn
   * without stored points, and a single vertex draws nothing.
   */
  public void drawTrackInColor(Canvas canvas, MapViewport viewPort, int color) {
    if (points.size() <= 0) return;

    if (linePaint == null) {
      linePaint = new Paint();
      linePaint.setStyle(Paint.Style.STROKE);
      linePaint.setStrokeWidth(1);
    }
    linePaint.setColor(color);
    
    tagNEhCoord startPoint = null;
    if (LocationManager2.getInstance().isLocationValid()) {
      startPoint = LocationManager2.getInstance().getCurrentNEhCoord();
    }

    double[] points2D = new double[points.size() * 2 + (startPoint != null ? 2 : 0)];
    for (int i = 0; i < points.size(); i++) {
      tagNEhCoord coord = points.get(i);
      points2D[i * 2] = coord.getE();
      points2D[i * 2 + 1] = coord.getN();
    }

    if (startPoint != null) {
      points2D[points.size() * 2] = startPoint.getE();
      points2D[points.size() * 2 + 1] = startPoint.getN();
    }

    // 转换为屏幕坐标
    float[] vertexs = viewPort.coordsToScreen(points2D);

    // Two vertices (4 floats) form one segment directly. More vertices are expanded to drawLines
    // pairs, repeating each inner vertex: three vertices (6 floats) become 8 floats, drawing
    // segments p0-p1 and p1-p2.
    if (vertexs.length == 4) {
      canvas.drawLines(vertexs, 0, 4, linePaint);
    } else if (vertexs.length > 4) {
      float[] lines = new float[vertexs.length * 2 - 4];
      for (int i = 0; i < 4; i++) {
        lines[i] = vertexs[i];
      }

      for (int i = 2; i < vertexs.length - 3; i += 2) {
        lines[i * 2 + 0] = vertexs[i];
        lines[i * 2 + 1] = vertexs[i + 1];
        lines[i * 2 + 2] = vertexs[i + 2];
        lines[i * 2 + 3] = vertexs[i + 3];
      }

      canvas.drawLines(lines, linePaint);
    }
  }
  

  public void appendPoint(tagDateTime utcTime, tagBLHCoord locationB1, tagNEhCoord locationT0, FixType fixType, float hdop, int fixQuality) {
    if (currentTrack == null || currentPoint == null) return;
    File file = new File(currentTrack.getFilePath());
    double distance = 0.0;
    int timeCount = 0;
    FileOutputStream outputStream = null;
    
    // This branch is for later points: the header already exists and the point is appended. The
    // else branch starts a new file.
    if (lastPointTime > 0 && points.size() > 0) {
      tagNEhCoord lastPoint = points.get(points.size() - 1);

      distance = Math.sqrt((locationT0.getE() - lastPoint.getE()) * (locationT0.getE() - lastPoint.getE())  + (locationT0.getN() - lastPoint.getN()) * (locationT0.getN() - lastPoint.getN()));
      // Moves under 0.02 in projected units are dropped in every mode, so a stationary receiver
      // adds no points.
      if ( distance < 0.02 )
        return;
      
      timeCount = (int) (System.currentTimeMillis() - lastPointTime);

      if (recordType == 0) {   // 0:time interval
        // Rounds the gap to tenths of a second before comparing: with stepTime 5, a 4960 ms gap
        // gives 50 and is kept, while 4940 ms gives 49 and is skipped.
        if ((timeCount + 50) / 100 < stepTime * 10.0 ) {
          return;
        }
      } else if (recordType == 1) {    // 1:distance interval
        if (distance < stepLength) {
          return;
        }
      } else {
        // Any other type keeps a point once either the time or the distance step is reached.
        if ((timeCount + 50) / 100 < stepTime * 10.0 && distance < stepLength) {
          return;
        }
      }

      currentPoint.pointIndex = timeCount;
      
      currentTrack.length += distance;
      currentTrack.elapsedMillis += timeCount;
      
      // currentPoint still holds the previous point's altitude here, because its fields are
      // overwritten only after this block.
      if (Math.abs(currentPoint.altitude - locationB1.getHeight()) > 0.02) {
        currentTrack.lengthWithHeightChange += distance;
      }
      
      currentTrack.maxLatitude = Math.max(currentTrack.maxLatitude, locationB1.getLatitude());
      currentTrack.minLatitude = Math.min(currentTrack.minLatitude, locationB1.getLatitude());
      currentTrack.maxLongitude = Math.max(currentTrack.maxLongitude, locationB1.getLongitude());

      currentTrack.minLongitude = Math.min(currentTrack.minLongitude, locationB1.getLongitude());
      currentTrack.maxHeight = Math.max(currentTrack.maxHeight, locationB1.getHeight());
      currentTrack.minHeight = Math.min(currentTrack.minHeight, locationB1.getHeight());

      // append to the existing file
      try {
        outputStream = new FileOutputStream(file, true);
      } catch (FileNotFoundException e1) {
      }
    } else {
      // init time
      currentPoint.pointIndex = 0;
      // Packs the UTC date and time as decimal digits, for example 13:05:09 becomes 130509;
      // loadTrackList sorts on these two integers.
      currentTrack.startDate = utcTime.getYear() * 10000 + utcTime.getMonth() * 100 + utcTime.getDay();
      currentTrack.startTime = utcTime.getHour() * 10000 + utcTime.getMinute() * 100 + utcTime.getSecond();
      currentTrack.elapsedMillis = 0;
      
      // init distance
      currentTrack.lengthWithHeightChange = 0.0;
      currentTrack.length = 0.0;

      currentTrack.maxLatitude = locationB1.getLatitude();
      currentTrack.minLatitude = locationB1.getLatitude();
      currentTrack.maxLongitude = locationB1.getLongitude();

      currentTrack.minLongitude = locationB1.getLongitude();
      currentTrack.maxHeight = locationB1.getHeight();
      currentTrack.minHeight = locationB1.getHeight();

      // File header layout: the tag text at offset 0, the StringUtils.md5HexPadded text of the tag
      // at 16, big-endian start date at 56 and start time at 60, remark byte length at 64, and
      // remark bytes from 68. The remark is cut to 60 bytes.
      byte[] beginByteArray = new byte[TrackHeader.HEAD_SIZE];
      byte[] headCode = "Track".getBytes();
      byte[] headCodeMd5 = StringUtils.md5HexPadded("Track").getBytes();
      System.arraycopy(headCode, 0, beginByteArray, 0, headCode.length);
      System.arraycopy(headCodeMd5, 0, beginByteArray, 16, headCodeMd5.length);

      ByteUtils.writeIntBE(currentTrack.startDate, beginByteArray, 56);
      ByteUtils.writeIntBE(currentTrack.startTime, beginByteArray, 60);

      byte[] remarkByteArray = null;
      try {
        remarkByteArray = currentTrack.remark.getBytes("UTF-8");
      } catch (UnsupportedEncodingException e1) {
      }

      ByteUtils.writeIntBE(remarkByteArray == null ? 0 : Math.min(60, remarkByteArray.length), beginByteArray, 64);
      if (remarkByteArray != null && remarkByteArray.length > 0) {
        System.arraycopy(remarkByteArray, 0, beginByteArray, 68, Math.min(60, remarkByteArray.length));
      }

      try {
        // Opens without append, so a new track overwrites any file of the same name.
        outputStream = new FileOutputStream(file, false);
      } catch (FileNotFoundException e1) {
      }

      if (outputStream != null) {
        try {
          outputStream.write(beginByteArray, 0, TrackHeader.HEAD_SIZE);
        } catch (IOException e1) {
        }
      }
    }

    // Copied so later changes to the caller's coordinate object do not move stored points.
    tagNEhCoord locationCopy = new tagNEhCoord();
    locationCopy.copyFrom(locationT0);
    points.add(locationCopy);
    currentTrack.pointCount ++;

    // Updated for every accepted point, including the first, so the next interval is measured from
    // here.
    lastPointTime = System.currentTimeMillis();

    currentPoint.pointX = locationB1.getLatitude();
    currentPoint.pointY = locationB1.getLongitude();

    currentPoint.pointZ = locationB1.getHeight();

    currentPoint.satelliteCount = locationB1.getLongitude();
    currentPoint.altitude=(float)locationB1.getHeight();
    currentPoint.pointFlag = fixType.getValue();
    currentPoint.fixQuality = fixQuality;
    currentPoint.hdop = hdop;
    byte[] pointByteArray = currentPoint.toBytes();

    // If the stream could not be opened, the point is still kept in memory and counted; only the
    // file misses it.
    if (outputStream != null) {
      try {
        outputStream.write(pointByteArray, 0, pointByteArray.length);
      } catch (IOException e1) {
      }
      
      try {
        outputStream.close();
      } catch (IOException e1) {
      }
    }

    try {
      // Statistics block rewritten in place at offset 128 after every accepted point: point count
      // and elapsed milliseconds as big-endian ints, then length, length with height change, and
      // the latitude, longitude and height bounds as big-endian doubles.
      byte[] headByteArray = new byte[128];
      ByteUtils.writeIntBE(currentTrack.pointCount, headByteArray, 0);
      ByteUtils.writeIntBE(currentTrack.elapsedMillis, headByteArray, 4);
      ByteUtils.writeDoubleBE(currentTrack.length, headByteArray, 8);
      ByteUtils.writeDoubleBE(currentTrack.lengthWithHeightChange, headByteArray, 16);
      ByteUtils.writeDoubleBE(currentTrack.maxLatitude, headByteArray, 24);
      ByteUtils.writeDoubleBE(currentTrack.minLatitude, headByteArray, 32);
      ByteUtils.writeDoubleBE(currentTrack.maxLongitude, headByteArray, 40);

      ByteUtils.writeDoubleBE(currentTrack.minLongitude, headByteArray, 48);
      ByteUtils.writeDoubleBE(currentTrack.maxHeight, headByteArray, 56);
      ByteUtils.writeDoubleBE(currentTrack.minHeight, headByteArray, 64);

      RandomAccessFile rw = new RandomAccessFile(file.getAbsoluteFile(), "rw");
      try {
        rw.seek(128);
        rw.write(headByteArray);
      } finally {
        rw.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Writes the version tag and the three interval settings to the same ini file loadConfig reads.
   */
  public void saveConfig() {
    String strConfigFilePath = ProjectManager.getInstance().getConfigDir() + "/ConfigTrack.ini";

    configFile.putString("[Version]", "V1.0.0");
    configFile.putInt("[RecordType]", recordType);
    configFile.putDouble("[StepTime]", stepTime);
    configFile.putDouble("[StepLength]", stepLength);

    configFile.save(strConfigFilePath);
  }

  public void setRecordType(int recordType) {
    this.recordType = recordType;
  }

  public void setStepLength(double stepLength) {
    this.stepLength = stepLength;
  }
  
  public void setStepTime(double stepTime) {
    this.stepTime = stepTime; 
  }
  
  /**
   * Resets the per-track state and names the file after the current local time with a .trb suffix;
   * the file itself is created by the first appendPoint. Always returns true.
   */
  public boolean startTrack(String remark) {
    this.currentTrack = new TrackHeader();
    currentPoint = new TrackRecord();
    points.clear();
    
    this.currentTrack.remark = remark;
    this.currentTrack.fileName = StringUtils.formatDate("yyyyMMdd_HHmmss", Calendar.getInstance().getTime()) + ".trb";
    FileStorageUtils.ensureDirectory(ProjectManager.getInstance().getTrackDir());
    return true;
  }
  
  /**
   * Clears the track and point objects and the last-point time, so getCurrentTrack returns null
   * and appendPoint ignores fixes until the next startTrack.
   */
  public void stopTrack() {
    points.clear();

    lastPointTime = -1;

    this.currentTrack = null;
    currentPoint = null;
  }
}

/*
 * Keeps an ordered in-memory list of curve design records and persists it as one text line per
 * record in CurveLibrary.csv inside the project data directory. loadLibrary clears the list and
 * then parses each non-empty line of that file into a CurveDesignData. parseCurveText parses
 * supplied text the same way but appends to the list without clearing it. saveLibrary writes each
 * record's toString line back out. buildManage turns a single record into a configured
 * CStakeCurveManage according to its curve type.
 */
package com.melvilor.survey.curve;

import com.melvilor.base.BomDetectingReader;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.StringUtils;
import com.melvilor.lineroadlib.CStakeCurveManage;
import com.melvilor.project.ProjectManager;

import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class StakeCurveLibrary {

  /**
   * 曲线设计数据列表
   */
  private ArrayList<CurveDesignData> curves = new ArrayList<CurveDesignData>();


  /**
   * Chooses one calculation on a new CStakeCurveManage by curveType; an unrecognised type returns
   * the manager without any calculation applied. The azimuth and spiral branches can write to
   * curve.extraValue, so the caller's record is changed by this call.
   */
  public static CStakeCurveManage buildManage(CurveDesignData curve) {
    CStakeCurveManage stakeCurve = new CStakeCurveManage();

    switch (curve.curveType) {
      case CURVE_TYPE_LINE:
        stakeCurve.setStartMileage(curve.parameter);
        stakeCurve.calcLineBy2Points(curve.firstSegment.x, curve.firstSegment.y, curve.firstSegment.z, curve.thirdSegment.x,
            curve.thirdSegment.y, curve.thirdSegment.z);
        break;

      case CURVE_TYPE_CIRCLE_AZIMUTH:
        // flag 1: take the value from the first and second point
        if (1 == curve.extraFlag) {
          // The computed azimuth is stored back into the record, so it stays in the record after
          // this call; with any other flag the stored extraValue is used unchanged.
          curve.extraValue = curve.firstSegment.azimuthTo(curve.secondSegment);
        }

        stakeCurve.calcByIntersectPt(0, curve.secondSegment.x, curve.secondSegment.y, curve.secondSegment.z, curve.parameter,
            curve.totalLength, curve.extraValue, curve.startStake, curve.closed);
        break;

      case CURVE_TYPE_CIRCLE_RADIUS:
        stakeCurve.setStartMileage(curve.parameter);
        stakeCurve.calcBy2Point(3, curve.firstSegment.x, curve.firstSegment.y, curve.firstSegment.z, curve.thirdSegment.x,
            curve.thirdSegment.y, curve.thirdSegment.z, curve.startStake, 0, curve.closed);
        break;

      case CURVE_TYPE_CIRCLE_POINT:
        stakeCurve.setStartMileage(curve.parameter);
        stakeCurve.calcBy3Point(curve.firstSegment.x, curve.firstSegment.y, curve.firstSegment.z, curve.secondSegment.x,
            curve.secondSegment.y, curve.thirdSegment.x, curve.thirdSegment.y, curve.thirdSegment.z);
        break;

      case CURVE_TYPE_CURVE_SPIRAL:
        // flag 1: take the value from the first and second point
        if (1 == curve.extraFlag) {
          curve.extraValue = curve.firstSegment.azimuthTo(curve.secondSegment);
        }

        // An endStake below 0.0001 counts as zero, and the spiral then uses the same
        // intersection-point call as the circle-azimuth case; a larger value selects the
        // transition-curve calculation that takes endStake.
        if (curve.endStake < 0.0001) {
          stakeCurve.calcByIntersectPt(0, curve.secondSegment.x, curve.secondSegment.y, curve.secondSegment.z, curve.parameter,
              curve.totalLength, curve.extraValue, curve.startStake, curve.closed);
        } else {
          stakeCurve.calcTransitionCurve(curve.secondSegment.x, curve.secondSegment.y, curve.secondSegment.z, curve.parameter,
              curve.extraValue, curve.startStake, curve.totalLength, curve.endStake, curve.closed);
        }
        break;

      default:

        break;
    }

    return stakeCurve;
  }

  public void addCurve(CurveDesignData curve) {
    curves.add(curve);
  }

  public void insertCurve(CurveDesignData curve, int nIndex) {
    curves.add(nIndex, curve);
  }

  public void clear() {
    curves.clear();
  }

  public CurveDesignData getCurve(int nIndex) {
    // An out-of-range index returns null rather than throwing.
    if (nIndex < 0 || nIndex >= getCount()) {
      return null;
    }

    return curves.get(nIndex);
  }

  /**
   * Appends to any records already loaded and returns true in every case; empty lines are skipped,
   * and getBytes uses the platform default charset.
   */
  public boolean parseCurveText(String strText) {
    //用曲线标准码初始化曲线
    byte[] bytes = strText.getBytes();
    ByteBufferReader bufferReader = new ByteBufferReader(bytes.length + 16);
    bufferReader.append(bytes, bytes.length);
    while (true) {
      String strLine = bufferReader.readLine();
      if (null == strLine) {
        break;
      }
      if (strLine.isEmpty()) {
        continue;
      }

      CurveDesignData curve = new CurveDesignData();

      curve.parse(strLine);

      addCurve(curve);
    }

    return true;
  }

  // 加载库
  public void loadLibrary() {
    // Clearing first means that a missing or unopenable file leaves the library empty rather than
    // stale.
    clear();

    String strFile = ProjectManager.getInstance().getProjectDataDir() + "/CurveLibrary.csv";

    File file = new File(strFile);
    if (!file.exists()) {
      return;
    }

    InputStreamReader reader = BomDetectingReader.openReader(strFile, "UTF-8");
    if (null == reader) {
      return;
    }

    BomDetectingReader bomReader = new BomDetectingReader(reader);

    while (true) {
      String strLine = bomReader.readLine();
      if (null == strLine) {
        break;
      }
      if (strLine.isEmpty()) {
        continue;
      }

      CurveDesignData curve = new CurveDesignData();

      curve.parse(strLine);

      addCurve(curve);
    }

    bomReader.close();
  }

  public boolean removeCurve(int nIndex) {
    curves.remove(nIndex);

    // Returns true whenever ArrayList.remove returns.
    return true;
  }

  // 保存库
  public void saveLibrary() {
    String strFile = ProjectManager.getInstance().getProjectDataDir() + "/CurveLibrary.csv";

    // Lines are written to a sibling .temp path, and saveAs is called with the real path only
    // after every record has been written; if opening fails, the method returns without writing
    // anything.
    SafeFileWriter writer = new SafeFileWriter(strFile + ".temp");

    if (!writer.openForWrite()) {
      return;
    }

    for (int i = 0; i < getCount(); ++i) {
      CurveDesignData curve = curves.get(i);
      // Each record ends with CRLF, which is what loadLibrary's readLine splits on.
      String strLine = StringUtils.format2("%s\r\n", curve.toString());

      writer.writeStringWithCharset(strLine, "UTF-8");
    }

    writer.saveAs(strFile);
  }

  public void setCurve(int nIndex, CurveDesignData curveDesign) {
    // An index outside the list is ignored without any message.
    if (nIndex >= 0 && nIndex < curves.size()) {
      curves.set(nIndex, curveDesign);
    }
  }

  public int getCount() {
    return curves.size();
  }
}

/*
 * Imports and exports road vertical-section items (tagVtcSectionItem) held by
 * MultiStakeRoadManage. applyValue picks a reader by format id: delimited text, Excel with a
 * configurable column order, fixed-layout Excel tables recognised by their headers, or a Sokkia
 * road file. Each reader replaces the managed sections with one item per accepted row. The ZQB
 * reader does so only when it kept at least one row. Export runs through validateValue, which
 * writes the list last handed over by setSections using the chosen setting's field order and
 * separator. Lengths are converted between meters and the configured length unit in both
 * directions.
 */
package com.melvilor.project.format;

import android.util.Log;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.lineroadlib.SectionCalcMode;
import com.melvilor.lineroadlib.tagVtcSectionItem;
import com.melvilor.project.format.excel.TableReader;
import com.melvilor.project.format.excel.XlsTableReader;
import com.melvilor.project.format.excel.XlsxTableReader;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.road.MultiStakeRoadManage;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class RoadSectionFormat extends DataFormat {
  protected static RoadSectionFormat instance = null;

  /**
   * Sections to export; filled only by setSections and read only by exportSectionsToFile.
   */
  private ArrayList<tagVtcSectionItem> sectionItems = new ArrayList<tagVtcSectionItem>();

  /**
   * Writes one CRLF-terminated line per section in the setting's field order, encoded with the
   * default text encoding. It returns false without writing when the file already exists, when
   * there are no sections, or when opening fails. commit runs only after every line has been
   * written.
   */
  private boolean exportSectionsToFile(String fileName, FormatSetting item) {
    SafeFileWriter sf = new SafeFileWriter(fileName);
    if (!sf.exists() && sectionItems.size() > 0) {
      String strTextEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();

      if (!sf.openForWrite()) {
        return false;
      }

      UnitType unitTypeLength = getLengthUnit();

      String strSeparator = item.separator.getSeparator();

      String strLine;
      ArrayList<FormatField> listFormatField = item.parseFields();
      for (int i = 0; i < sectionItems.size(); i++) {
        tagVtcSectionItem pItem = sectionItems.get(i);

        strLine = "";
        for (int j = 0; j < listFormatField.size(); j++) {
          String strValue = "";

          switch (listFormatField.get(j)) {
            case FORMAT_FIELD_MILEAGE:
              // Stored values are in meters and are converted into the configured length unit
              // before formatting.
              strValue = TextFormat.formatDefault(unitTypeLength.convertFromMeters(pItem.getMileage()));
              break;

            case FORMAT_FIELD_ROAD_ELEVATION:
              strValue = TextFormat.formatDefault(unitTypeLength.convertFromMeters(pItem.getElevation()));
              break;

            case FORMAT_FIELD_ROAD_CURVE_LENGTH:
              strValue = TextFormat.formatDefault(unitTypeLength.convertFromMeters(pItem.getCurveLength()));
              break;

            case FORMAT_FIELD_ROAD_RADIUS:
              strValue = TextFormat.formatDefault(unitTypeLength.convertFromMeters(pItem.getRadius()));
              break;

            // The radius is split by slope change. RADIUS_1 is filled only when the second slope
            // ratio exceeds the first by more than 1e-6, RADIUS_2 only when it is lower by that
            // much. For example, 0.02 then 0.03 fills RADIUS_1, 0.03 then 0.02 fills RADIUS_2, and
            // equal ratios leave both blank.
            case FORMAT_FIELD_ROAD_RADIUS_1:
              strValue = "";
              if ((pItem.getSlopeRatio2() - pItem.getSlopeRatio1()) > 0.000001) {
                strValue = TextFormat.formatDefault(unitTypeLength.convertFromMeters(pItem.getRadius()));
              }
              break;

            case FORMAT_FIELD_ROAD_RADIUS_2:
              strValue = "";
              if ((pItem.getSlopeRatio2() - pItem.getSlopeRatio1()) < -0.000001) {
                strValue = TextFormat.formatDefault(unitTypeLength.convertFromMeters(pItem.getRadius()));
              }
              break;

            // Fields with no case here, such as the null placeholder, still take a column but with
            // an empty value.
            default:
              break;
          }

          if (j > 0) {
            strLine += strSeparator;
          }

          // With separator TYPE_4 each value is right-aligned in 15 characters. parseDelimitedText
          // undoes this by dropping empty fields after splitting.
          strLine += (item.separator == SeparatorType.TYPE_4) ? TextFormat.format2("%15s", strValue) : strValue;
        }

        strLine += "\r\n";
        sf.writeStringWithCharset(strLine, strTextEncoding);
      }
      sf.commit();

      return true;
    }

    return false;
  }

  /**
   * Created on first call; loadDefinition runs once, right after construction.
   */
  public static RoadSectionFormat getInstance() {
    if (instance == null) {
      instance = new RoadSectionFormat();
      instance.loadDefinition();
    }

    return instance;
  }

  /**
   * Raw cell text of one row from a fixed-layout table; saveSections does the parsing later.
   */
  private class SectionRow {
    public String mileage = "";
    public String elevation = "";
    public String radius = "";
  }

  /**
   * Recognises three fixed layouts by the header text in given (row, column) cells. Layouts 100
   * and 101 have their headers in rows 2–3, columns 1 to 4. Layout 102 has them in rows 4–5, with
   * a radius header in column 7. Spaces, or newlines for one cell, are removed from some headers
   * before matching. Returns -1 when no layout matches.
   */
  private int detectTableType(TableReader excelReader) {
    int tableType = -1;

    if (excelReader.getCellText(2, 1).replace(" ", "").indexOf("桩号") >= 0
        && excelReader.getCellText(3, 2).replace(" ", "").indexOf("标高") >= 0
        && excelReader.getCellText(3, 3).indexOf("凸曲线半径") >= 0
        && excelReader.getCellText(3, 4).indexOf("凹曲线半径") >= 0) {
      tableType = 100;
    } else if (excelReader.getCellText(2, 1).indexOf("变坡点桩号") >= 0
        && excelReader.getCellText(2, 2).replace("\n", "").indexOf("变坡点高程") >= 0
        && excelReader.getCellText(3, 3).indexOf("凸半径") >= 0
        && excelReader.getCellText(3, 4).indexOf("凹半径") >= 0) {
      tableType = 101;
    } else if (excelReader.getCellText(4, 1).indexOf("变坡点") >= 0
        && excelReader.getCellText(5, 1).replace(" ", "").indexOf("桩号") >= 0
        && excelReader.getCellText(4, 2).indexOf("变坡点高程") >= 0
        && excelReader.getCellText(4, 7).indexOf("竖曲线半径") >= 0) {
      tableType = 102;
    }
    Log.d("ReadExcel", "getZqbTableType: " + tableType);

    return tableType;
  }

  /**
   * Reads a delimited text file into sections, mapping each column to the field at the same
   * position in the setting's list. The current sections are cleared first, even when the field
   * checks below then return false. The list needs mileage and elevation plus a radius, a curve
   * length, or both RADIUS_1 and RADIUS_2. Once the file is read the result is true, whether or
   * not any row was accepted.
   */
  private boolean parseDelimitedText(String filePahName, FormatSetting currentFormatSetting) {
    MultiStakeRoadManage.getInstance().clearVtcSection();

    ArrayList<FormatField> listFormatField = currentFormatSetting.parseFields();

    if (!listFormatField.contains(FormatField.FORMAT_FIELD_MILEAGE)
        || !listFormatField.contains(FormatField.FORMAT_FIELD_ROAD_ELEVATION)) {
      return false;
    }

    if (!listFormatField.contains(FormatField.FORMAT_FIELD_ROAD_RADIUS)
        && !listFormatField.contains(FormatField.FORMAT_FIELD_ROAD_CURVE_LENGTH)
        && (!listFormatField.contains(FormatField.FORMAT_FIELD_ROAD_RADIUS_1)
            || !listFormatField.contains(FormatField.FORMAT_FIELD_ROAD_RADIUS_2))) {
      return false;
    }

    UnitType unitTypeLength = getLengthUnit();

    String strTextEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();

    ByteBufferReader stringsBuilder = new ByteBufferReader();
    if (!stringsBuilder.open(filePahName)) {
      return false;
    }
    strTextEncoding = stringsBuilder.detectCharset(strTextEncoding);

    byte[] recordBuffer = new byte[4096];
    DelimitedRecord delimitedLine = new DelimitedRecord();
    for (;;) {
      // readLine fills the buffer and returns the byte count, negative at end of input; only that
      // many bytes are decoded.
      int iReadBuffer = stringsBuilder.readLine(recordBuffer);
      if (iReadBuffer < 0) {
        break;
      }

      String strLine = "";
      try {
        strLine = new String(Arrays.copyOf(recordBuffer, iReadBuffer), strTextEncoding);
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
        // If the encoding name is not supported, the line is skipped.
        continue;
      }

      if (strLine.isEmpty()) continue;

      String strSeparator = currentFormatSetting.separator.getSeparator();
      if (strSeparator.equals("|")) strSeparator = "\\|";

      // Full-width commas are turned into ASCII commas so they also act as separators.
      if (strSeparator.equals(",") && strLine.contains("，")) {
        strLine = strLine.replace("，", ",");
      }

      int iColCount = delimitedLine.split(strLine, strSeparator, true);

      // For TYPE_4, empty fields left by repeated separators are dropped and the column count
      // recomputed, matching the padded output of exportSectionsToFile.
      if (currentFormatSetting.separator == SeparatorType.TYPE_4) {
        delimitedLine.removeEmptyFields();
        iColCount = delimitedLine.getCount();
      }

      String strMileage = delimitedLine.getString(listFormatField.indexOf(FormatField.FORMAT_FIELD_MILEAGE));
      String strElevation = delimitedLine.getString(listFormatField.indexOf(FormatField.FORMAT_FIELD_ROAD_ELEVATION));
      // Rows whose mileage or elevation cell is not numeric, such as headers, add no item.
      if (isNumeric(strMileage) && isNumeric(strElevation)) {
        tagVtcSectionItem sectionItem = new tagVtcSectionItem();

        for (int i = 0; i < iColCount; ++i) {
          // Extra columns beyond the field list are ignored.
          if (i >= listFormatField.size()) {
            continue;
          }

          switch (listFormatField.get(i)) {
            case FORMAT_FIELD_MILEAGE:
              // Only mileage goes through parseSignedDouble, which strips K, ZK, + and - markers;
              // the other fields use the plain numeric reader.
              sectionItem.setMileage(unitTypeLength.convertToMeters(parseSignedDouble(delimitedLine.getString(i))));
              break;

            case FORMAT_FIELD_ROAD_ELEVATION:
              sectionItem.setElevation(unitTypeLength.convertToMeters(delimitedLine.getDouble(i)));
              break;

            case FORMAT_FIELD_ROAD_CURVE_LENGTH:
              sectionItem.setCurveLength(unitTypeLength.convertToMeters(delimitedLine.getDouble(i)));
              break;

            case FORMAT_FIELD_ROAD_RADIUS:
              // Radii are stored as absolute values.
              sectionItem.setRadius(unitTypeLength.convertToMeters(Math.abs(delimitedLine.getDouble(i))));
              break;

            case FORMAT_FIELD_ROAD_RADIUS_1:
            case FORMAT_FIELD_ROAD_RADIUS_2: {
              // A split radius column sets the radius only if it is non-zero (above 0.0001 after
              // conversion). If both are filled, the one later in the field list wins.
              double dRadius = unitTypeLength.convertToMeters(Math.abs(delimitedLine.getDouble(i)));
              if (dRadius > 0.0001) {
                sectionItem.setRadius(dRadius);
              }
            } break;

            default:
              break;
          }
        }

        // Chooses whether the item uses curve length or radius. With both columns present, curve
        // length is used only when both values are non-zero; for example, radius 3000 and length 0
        // falls back to radius.
        if (listFormatField.contains(FormatField.FORMAT_FIELD_ROAD_RADIUS)
            && listFormatField.contains(FormatField.FORMAT_FIELD_ROAD_CURVE_LENGTH)) {
          if (Math.abs(sectionItem.getCurveLength()) > 0.0001 && Math.abs(sectionItem.getRadius()) > 0.0001) {
            sectionItem.setUseCurveLength(true);
          } else {
            sectionItem.setUseCurveLength(false);
          }
        } else if (listFormatField.contains(FormatField.FORMAT_FIELD_ROAD_RADIUS)) {
          sectionItem.setUseCurveLength(false);
        } else if (listFormatField.contains(FormatField.FORMAT_FIELD_ROAD_CURVE_LENGTH)) {
          sectionItem.setUseCurveLength(true);
        } else {
          // With only RADIUS_1 and RADIUS_2 the radius is used.
          sectionItem.setUseCurveLength(false);
        }

        MultiStakeRoadManage.getInstance().addVtcSectionItem(sectionItem);
      }
    }

    return true;
  }

  /**
   * Replaces the current sections with the parsed rows. An empty list returns false and leaves the
   * existing sections untouched. Mileage goes through parseSignedDouble without unit conversion,
   * while elevation and radius are converted to meters.
   */
  private boolean saveSections(ArrayList<SectionRow> listData) {
    if (listData.size() <= 0) {
      return false;
    }

    MultiStakeRoadManage.getInstance().clearVtcSection();

    UnitType unitTypeLength = getLengthUnit();

    for (int i = 0; i < listData.size(); i++) {
      SectionRow pItem = listData.get(i);

      tagVtcSectionItem sectionItem = new tagVtcSectionItem();

      sectionItem.setMileage(parseSignedDouble(pItem.mileage));
      sectionItem.setElevation(unitTypeLength.convertToMeters(GeoMath.parseDouble(pItem.elevation)));

      sectionItem.setRadius(unitTypeLength.convertToMeters(GeoMath.parseDouble(pItem.radius)));

      MultiStakeRoadManage.getInstance().addVtcSectionItem(sectionItem);
    }

    return true;
  }

  /**
   * Excel counterpart of parseDelimitedText. It has the same field checks, clears the sections
   * before them in the same way, and applies the same radius and curve-length rules. Column n of
   * every row in every sheet maps to field n of the list.
   */
  private boolean importExcelSections(String filePahName, FormatSetting currentFormatSetting) {
    MultiStakeRoadManage.getInstance().clearVtcSection();

    ArrayList<FormatField> listFormatField = currentFormatSetting.parseFields();

    if (!listFormatField.contains(FormatField.FORMAT_FIELD_MILEAGE)
        || !listFormatField.contains(FormatField.FORMAT_FIELD_ROAD_ELEVATION)) {
      return false;
    }

    if (!listFormatField.contains(FormatField.FORMAT_FIELD_ROAD_RADIUS)
        && !listFormatField.contains(FormatField.FORMAT_FIELD_ROAD_CURVE_LENGTH)
        && (!listFormatField.contains(FormatField.FORMAT_FIELD_ROAD_RADIUS_1)
            || !listFormatField.contains(FormatField.FORMAT_FIELD_ROAD_RADIUS_2))) {
      return false;
    }

    // The .xlsx reader is tried first; if it cannot open the file it is closed and the .xls reader
    // tried.
    TableReader excelReader = new XlsxTableReader();
    if (!excelReader.open(filePahName)) {
      excelReader.close();
      excelReader = new XlsTableReader();
      if (!excelReader.open(filePahName)) {
        return false;
      }
    }

    UnitType unitTypeLength = getLengthUnit();

    int iSheetCount = excelReader.getSheetCount();
    for (int i = 0; i < iSheetCount; ++i) {
      excelReader.selectSheet(i);

      int iRowCount = excelReader.getRowCount();

      for (int j = 0; j < iRowCount; ++j) {
        String strMileage = excelReader.getCellText(j, listFormatField.indexOf(FormatField.FORMAT_FIELD_MILEAGE));
        String strElevation = excelReader.getCellText(j, listFormatField.indexOf(FormatField.FORMAT_FIELD_ROAD_ELEVATION));
        if (isNumeric(strMileage) && isNumeric(strElevation)) {
          tagVtcSectionItem sectionItem = new tagVtcSectionItem();

          for (int n = 0; n < listFormatField.size(); ++n) {
            switch (listFormatField.get(n)) {
              case FORMAT_FIELD_MILEAGE:
                // Unlike the text path, mileage here is read with GeoMath.parseDouble and
                // converted from the length unit, so station notation is not stripped.
                sectionItem.setMileage(unitTypeLength.convertToMeters(GeoMath.parseDouble(excelReader.getCellText(j, n))));
                break;

              case FORMAT_FIELD_ROAD_ELEVATION:
                sectionItem.setElevation(unitTypeLength.convertToMeters(GeoMath.parseDouble(excelReader.getCellText(j, n))));
                break;

              case FORMAT_FIELD_ROAD_CURVE_LENGTH:
                sectionItem.setCurveLength(unitTypeLength.convertToMeters(GeoMath.parseDouble(excelReader.getCellText(j, n))));
                break;

              case FORMAT_FIELD_ROAD_RADIUS:
                sectionItem.setRadius(unitTypeLength.convertToMeters(Math.abs(GeoMath.parseDouble(excelReader.getCellText(j, n)))));
                break;

              case FORMAT_FIELD_ROAD_RADIUS_1:
              case FORMAT_FIELD_ROAD_RADIUS_2: {
                double dRadius =
                    unitTypeLength.convertToMeters(Math.abs(GeoMath.parseDouble(excelReader.getCellText(j, n))));
                if (dRadius > 0.0001) {
                  sectionItem.setRadius(dRadius);
                }
              } break;

              default:
                break;
            }
          }

          if (listFormatField.contains(FormatField.FORMAT_FIELD_ROAD_RADIUS)
              && listFormatField.contains(FormatField.FORMAT_FIELD_ROAD_CURVE_LENGTH)) {
            if (Math.abs(sectionItem.getCurveLength()) > 0.0001 && Math.abs(sectionItem.getRadius()) > 0.0001) {
              sectionItem.setUseCurveLength(true);
            } else {
              sectionItem.setUseCurveLength(false);
            }
          } else if (listFormatField.contains(FormatField.FORMAT_FIELD_ROAD_RADIUS)) {
            sectionItem.setUseCurveLength(false);
          } else if (listFormatField.contains(FormatField.FORMAT_FIELD_ROAD_CURVE_LENGTH)) {
            sectionItem.setUseCurveLength(true);
          } else {
            sectionItem.setUseCurveLength(false);
          }

          MultiStakeRoadManage.getInstance().addVtcSectionItem(sectionItem);
        }
      }
    }
    excelReader.close();

    return true;
  }

  /**
   * Reads fixed-layout tables and detects the layout separately for each sheet; sheets with no
   * known layout are skipped. Rows from all recognised sheets are gathered and then passed
   * together to saveSections. Returns false if the file cannot be opened or no row was kept.
   */
  private boolean importZqbExcel(String filePahName) {
    ArrayList<SectionRow> listData = new ArrayList<SectionRow>();

    TableReader excelReader = new XlsxTableReader();
    if (!excelReader.open(filePahName)) {
      excelReader.close();
      excelReader = new XlsTableReader();
      if (!excelReader.open(filePahName)) {
        return false;
      }
    }

    int iSheetCount = excelReader.getSheetCount();
    for (int i = 0; i < iSheetCount; ++i) {
      excelReader.selectSheet(i);

      int iRowCount = excelReader.getRowCount();

      switch (detectTableType(excelReader)) {
        case 100:
        case 101:
          for (int j = 0; j < iRowCount; ++j) {
            SectionRow rowItem = new SectionRow();
            rowItem.mileage = excelReader.getCellText(j, 1);

            rowItem.elevation = excelReader.getCellText(j, 2);

            String strRadius = excelReader.getCellText(j, 3);
            String strRadiusConcave = excelReader.getCellText(j, 4);
            // The column-3 radius is used when non-empty, otherwise column 4; a row with neither
            // gets an empty radius.
            rowItem.radius = strRadius.isEmpty() ? strRadiusConcave : strRadius;

            // 尝试将海拔高程转换为double, 完成数据有效性检核
            boolean bIsElevationVaild = true;
            try {
              // Double.valueOf throws for blank or header text, so such rows are dropped; only the
              // elevation is checked here.
              double value = Double.valueOf(rowItem.elevation).doubleValue();
            } catch (NumberFormatException e) {
              bIsElevationVaild = false;
            }

            if (bIsElevationVaild) {
              listData.add(rowItem);
            }
          }
          break;

        case 102:
          for (int j = 0; j < iRowCount; ++j) {
            SectionRow rowItem = new SectionRow();
            rowItem.mileage = excelReader.getCellText(j, 1);

            rowItem.elevation = excelReader.getCellText(j, 2);

            // Layout 102 keeps its radii in columns 7 and 8 instead of 3 and 4.
            String strRadius = excelReader.getCellText(j, 7);
            String strRadiusConcave = excelReader.getCellText(j, 8);
            rowItem.radius = strRadius.isEmpty() ? strRadiusConcave : strRadius;

            // 尝试将海拔高程转换为double, 完成数据有效性检核
            boolean bIsElevationVaild = true;
            try {
              double value = Double.valueOf(rowItem.elevation).doubleValue();
            } catch (NumberFormatException e) {
              bIsElevationVaild = false;
            }

            if (bIsElevationVaild) {
              listData.add(rowItem);
            }
          }
          break;

        default:
          break;
      }
    }

    excelReader.close();

    return saveSections(listData);
  }

  /**
   * Turns station text into a number by removing ZK, K, + and - markers and spaces; a '-' anywhere
   * makes the result negative. ZK is removed before K so no Z is left behind. Examples: "K1+250.5"
   * becomes "1250.5", giving 1250.5; "ZK2+100" gives 2100; "-K0+050" gives -50. Null or empty text
   * gives 0, and so does a remainder on which GeoMath.parseDouble throws NumberFormatException.
   */
  private double parseSignedDouble(String strValue) {
    double dFactor = 1.0;

    if (strValue == null || strValue.isEmpty()) {
      return 0.0;
    }

    if (strValue.contains("-")) {
      dFactor = -1.0;
    }

    // 提出数字部分
    String strDouble = strValue.trim().replace("ZK", "").replace("K", "").replace("+", "").replace("-", "").replace(
        " ",
        "");

    double dValue = 0.0;
    try {
      dValue = GeoMath.parseDouble(strDouble) * dFactor;
    } catch (NumberFormatException ex) {
      dValue = 0.0;
    }

    return dValue;
  }

  @Override
  public boolean validateValue(int formatId, String fileName) {
    switch (FormatType2.fromValue(formatId)) {
      default:
        break;
    }

    // The switch has no cases, so every id exports sectionItems through the setting found for that
    // id.
    return exportSectionsToFile(fileName, findItemById(formatId));
  }

  @Override
  public ArrayList<FormatField> getColumns() {
    // Columns offered for custom settings. The null entry comes first and maps to no value on
    // import or export.
    ArrayList<FormatField> listFormatField = new ArrayList<FormatField>();

    listFormatField.add(FormatField.FORMAT_FIELD_NULL);
    listFormatField.add(FormatField.FORMAT_FIELD_MILEAGE);
    listFormatField.add(FormatField.FORMAT_FIELD_ROAD_ELEVATION);
    listFormatField.add(FormatField.FORMAT_FIELD_ROAD_RADIUS);
    listFormatField.add(FormatField.FORMAT_FIELD_ROAD_RADIUS_1);
    listFormatField.add(FormatField.FORMAT_FIELD_ROAD_RADIUS_2);
    listFormatField.add(FormatField.FORMAT_FIELD_ROAD_CURVE_LENGTH);

    return listFormatField;
  }

  @Override
  public FormatType getFormatType() {
    return FormatType.FORMAT_TYPE_ROAD_VERTICAL_CURVE_IMPORT;
  }

  /**
   * Imports a Sokkia-style road file. It clears the sections, sets the parabola calculation mode
   * and scans lines, topping up the buffer in 1024-byte reads. It returns false only when the file
   * cannot be opened.
   */
  public boolean importSokkiaFile(String filePahName) {
    SafeFileWriter sf = new SafeFileWriter(filePahName);

    if (!sf.openForRead()) {
      return false;
    }

    MultiStakeRoadManage.getInstance().clearVtcSection();
    MultiStakeRoadManage.getInstance().setVtcSectionCalcMode(SectionCalcMode.VTC_SECTION_CALC_MODE_PARABOLA);

    // 查找文件中含有","的数据
    // 查找文件中含有IP的数据
    // 查找文件中含有BP的数据
    // 查找文件中含有EP的数据

    ByteBufferReader stringsBuilder = new ByteBufferReader();
    byte[] recordBuffer = new byte[1024];

    int iReadBuffer = sf.read(recordBuffer);
    if (iReadBuffer > 0) {
      stringsBuilder.append(recordBuffer, iReadBuffer);
    }

    DelimitedRecord delimitedLine = new DelimitedRecord();

    tagVtcSectionItem sectionItemBP = null;
    tagVtcSectionItem sectionItemEP = null;
    boolean bIsDataFld = false;
    for (;;) {
      String strLine = stringsBuilder.readLine();
      if (strLine == null) {
        break;
      }

      if (strLine.isEmpty()) continue;

      // Comma lines are read as mileage, elevation and curve length only until an IP, BP or EP
      // line has been seen, and only if their first two fields parse as doubles. A comma in the
      // first position does not count.
      if (!bIsDataFld && strLine.indexOf(',') > 0) {
        // 尝试提取二组浮点数
        delimitedLine.split(strLine, ",");

        try {
          double day = Double.parseDouble(delimitedLine.getString(0));
          double month = Double.parseDouble(delimitedLine.getString(1));
        } catch (Exception ex) {
          continue;
        }

        tagVtcSectionItem sectionItem = new tagVtcSectionItem();
        sectionItem.setMileage(delimitedLine.getDouble(0));
        sectionItem.setElevation(delimitedLine.getDouble(1));
        sectionItem.setCurveLength(delimitedLine.getDouble(2));
        sectionItem.setUseCurveLength(true);

        MultiStakeRoadManage.getInstance().addVtcSectionItem(sectionItem);
      } else if (strLine.indexOf("IP") == 0) {
        bIsDataFld = true;

        delimitedLine.split(strLine.substring(2), " ");
        delimitedLine.removeEmptyFields();

        tagVtcSectionItem sectionItem = new tagVtcSectionItem();
        sectionItem.setMileage(delimitedLine.getDouble(0));
        sectionItem.setElevation(delimitedLine.getDouble(1));
        sectionItem.setCurveLength(delimitedLine.getDouble(2));
        sectionItem.setUseCurveLength(true);

        // IP points are added in file order as they are read.
        MultiStakeRoadManage.getInstance().addVtcSectionItem(sectionItem);
      } else if (strLine.indexOf("EP") == 0) {
        delimitedLine.split(strLine.substring(2), " ");
        delimitedLine.removeEmptyFields();

        sectionItemEP = new tagVtcSectionItem();
        sectionItemEP.setMileage(delimitedLine.getDouble(0));
        sectionItemEP.setElevation(delimitedLine.getDouble(1));
        sectionItemEP.setCurveLength(0.0);
        sectionItemEP.setUseCurveLength(true);
        bIsDataFld = true;
      } else if (strLine.indexOf("BP") >= 0) {
        delimitedLine.split(strLine.substring(strLine.indexOf("BP") + 2), " ");
        delimitedLine.removeEmptyFields();

        sectionItemBP = new tagVtcSectionItem();
        sectionItemBP.setMileage(delimitedLine.getDouble(0));
        sectionItemBP.setElevation(delimitedLine.getDouble(1));
        sectionItemBP.setCurveLength(0.0);
        sectionItemBP.setUseCurveLength(true);
        bIsDataFld = true;
      }

      // When fewer than 1024 bytes remain buffered, another chunk is appended to keep data ahead
      // of readLine. At end of file the reader is committed instead.
      if (stringsBuilder.available() < 1024) {
        iReadBuffer = sf.read(recordBuffer);
        if (iReadBuffer > 0) {
          stringsBuilder.append(recordBuffer, iReadBuffer);
        } else {
          sf.commit();
        }
      }
    }
    sf.commit();

    // BP and EP are held back and placed first and last, wherever they appeared in the file; each
    // carries zero curve length.
    if (sectionItemBP != null) {
      MultiStakeRoadManage.getInstance().addVtcSectionItem(sectionItemBP, 0);
    }

    if (sectionItemEP != null) {
      MultiStakeRoadManage.getInstance().addVtcSectionItem(sectionItemEP);
    }

    return true;
  }

  /**
   * Replaces the export list; validateValue writes whatever was set here last.
   */
  public void setSections(ArrayList<tagVtcSectionItem> sections) {
    sectionItems.clear();
    sectionItems.addAll(sections);
  }

  @Override
  public boolean applyValue(int formatId, String fileSource) {
    boolean bResult = false;

    switch (FormatType2.fromValue(formatId)) {
      case FormatType_ROAD_Surveyor_1: {
        // The Surveyor format picks its reader by file extension, ignoring case.
        if (fileSource.toLowerCase().endsWith(".xls") || fileSource.toLowerCase().endsWith(".xlsx")) {
          bResult = importExcelSections(fileSource, findItemById(formatId));
        } else {
          FormatSetting currentFormatSetting = findItemById(formatId);
          bResult = parseDelimitedText(fileSource, currentFormatSetting);
        }
      } break;

      case FormatType_ROAD_ZQB_1:
        // ZQB tables are read in meters, so the length unit is set before importing.
        setLengthUnit(UnitType.UNIT_TYPE_METER);

        bResult = importZqbExcel(fileSource);
        break;

      case FormatType_ROAD_SOKKIA:
        bResult = importSokkiaFile(fileSource);
        break;

      default: {
        FormatSetting currentFormatSetting = findItemById(formatId);

        // Other ids choose between the Excel and text readers by the setting's file type.
        if (currentFormatSetting.fileType.isExcel()) {
          bResult = importExcelSections(fileSource, currentFormatSetting);
        } else {
          bResult = parseDelimitedText(fileSource, currentFormatSetting);
        }
      }
        break;
    }

    return bResult;
  }

  @Override
  public void releaseResources() {
    // Rebuilds the presets: two delimited text layouts (mileage, elevation, then radius or curve
    // length), the ZQB Excel layout, a Surveyor layout only when the app language is Chinese, and
    // the Sokkia file type. One field list is cleared and refilled for each preset that encodes
    // fields.
    presetItems.clear();
    ArrayList<FormatField> listFormatField = new ArrayList<FormatField>();

    // 里程，高程，半径
    listFormatField.clear();
    listFormatField.add(FormatField.FORMAT_FIELD_MILEAGE);
    listFormatField.add(FormatField.FORMAT_FIELD_ROAD_ELEVATION);
    listFormatField.add(FormatField.FORMAT_FIELD_ROAD_RADIUS);

    FormatSetting item_0 = new FormatSetting();
    item_0.index = FormatType2.FormatType_FIX_CSV1.getValue();
    item_0.selectable = true;
    item_0.label = AppUtils.getStringRes(R.string.label_format_name_vertical_curve);
    item_0.fieldSpec = FormatSetting.encodeFields(listFormatField);
    item_0.separator = SeparatorType.TYPE_0;
    item_0.fileType = FileType.TYPE_DAT_TXT_CSV;
    presetItems.add(item_0);

    // 里程，高程，曲线长
    listFormatField.clear();
    listFormatField.add(FormatField.FORMAT_FIELD_MILEAGE);
    listFormatField.add(FormatField.FORMAT_FIELD_ROAD_ELEVATION);
    listFormatField.add(FormatField.FORMAT_FIELD_ROAD_CURVE_LENGTH);

    FormatSetting item_1 = new FormatSetting();
    item_1.index = FormatType2.FormatType_FIX_CSV2.getValue();
    item_1.selectable = true;
    item_1.label = AppUtils.getStringRes(R.string.label_format_name_vertical_curve);
    item_1.fieldSpec = FormatSetting.encodeFields(listFormatField);
    item_1.separator = SeparatorType.TYPE_0;
    item_1.fileType = FileType.TYPE_DAT_TXT_CSV;
    presetItems.add(item_1);

    FormatSetting item_2 = new FormatSetting();
    item_2.index = FormatType2.FormatType_ROAD_ZQB_1.getValue();
    item_2.selectable = true;
    item_2.label = AppUtils.getStringRes(R.string.label_format_name_vertical_curve);
    item_2.fieldSpec = "";
    item_2.separator = SeparatorType.TYPE_NULL;
    item_2.fileType = FileType.TYPE_XLS_XLSX;
    presetItems.add(item_2);

    if (AppUtils.isChineseLanguage()) {
      FormatSetting item_3 = new FormatSetting();
      listFormatField.clear();
      listFormatField.add(FormatField.FORMAT_FIELD_MILEAGE);
      listFormatField.add(FormatField.FORMAT_FIELD_ROAD_ELEVATION);
      listFormatField.add(FormatField.FORMAT_FIELD_ROAD_RADIUS);
      item_3.index = FormatType2.FormatType_ROAD_Surveyor_1.getValue();
      item_3.selectable = true;
      item_3.label = TextFormat.format2("%s", "测量员");
      item_3.fieldSpec = FormatSetting.encodeFields(listFormatField);
      item_3.separator = SeparatorType.TYPE_0;
      item_3.fileType = FileType.TYPE_XLS_XLSX_TXT;
      presetItems.add(item_3);
    }

    // Unlike the other presets, this one leaves selectable at its default value.
    FormatSetting itemSoldTML = new FormatSetting();
    itemSoldTML.index = FormatType2.FormatType_ROAD_SOKKIA.getValue();
    itemSoldTML.label = AppUtils.getStringRes(R.string.label_format_name_power_magnic);
    itemSoldTML.fieldSpec = "";
    itemSoldTML.separator = SeparatorType.TYPE_NULL;
    itemSoldTML.fileType = FileType.TYPE_ROAD_SOKKIA;
    presetItems.add(itemSoldTML);

  }

  @Override
  public boolean supportsStationField(int formatId) {
    // Station-field support is reported for every format id.
    return true;
  }

}

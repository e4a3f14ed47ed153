/*
 * Moves straight line segments between files and one in-memory list of polyline items held by a
 * lazily created singleton. Each segment has a name, start and end names and coordinates, mileage,
 * azimuth and length. applyValue clears that list, then fills it from a spreadsheet through
 * parseSlLines when the preset's file type is Excel, or otherwise from delimited text through
 * parseCsvLines. validateValue writes the current list out through exportLines. One
 * FormatSetting's pipe-separated field spec sets the column order for both reading and writing.
 * Distances are converted to meters on import and back to the length unit on export, while
 * azimuths go through the base angle format and get no unit conversion.
 */
package com.melvilor.project.format;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.cloud.FunctionType;
import com.melvilor.lineroadlib.tagPolylineItem;
import com.melvilor.project.format.excel.TableReader;
import com.melvilor.project.format.excel.XlsTableReader;
import com.melvilor.project.format.excel.XlsxTableReader;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The polyline list is shared by import, export and callers of getPolylineItems, so after an
 * import it holds only that file's rows until it is replaced or exported.
 */
public class LineFormat extends DataFormat {
  /** Singleton reference. */
  protected static LineFormat  instance = null;

  /**
   * Collection of line items.
   */
  private ArrayList<tagPolylineItem> polylineItems = new ArrayList<>();

  /**
   * Gets the singleton instance if it exists, otherwise it is created on
   * request.
   *
   * @return a LineFormat instance
   */
  public static LineFormat getInstance() {
    // The format definition is loaded only when the instance is first created, so later calls
    // return the same object with the presets it loaded then.
    if (instance == null) {
      instance = new LineFormat();
      instance.loadDefinition();
    }
    return instance;
  }

  @Override
  public boolean supportsStationField(int formatCode) {
    return true;
  }

  @Override
  public boolean supportsCodeField(int formatCode) {
    // The two built-in line presets never offer a code field. A custom format offers one only when
    // its field spec includes the azimuth column, and any other format code always does.
    switch(FormatType2.fromValue(formatCode)) {
      case FormatType_LINE_CSV:
      case FormatType_LINE_SL:
        return false;
      case FormatType_CUSTOM:
        // getItem's setting is parsed afresh on each call, so edits to a custom field spec are
        // seen at once.
        if (this.getItem(formatCode).parseFields().contains(FormatField.FORMAT_FIELD_AZIMUTH)) {
          return true;
        }
        break;
      default:
        return true;
    }
    return false;
  }

  @Override
  public ArrayList<FormatField> getColumns() {
    // All twelve line fields handled by both parsers and the exporter, in a fixed order; any other
    // field in a spec is skipped on import and written as an empty column on export.
    ArrayList<FormatField> fields = new ArrayList<>();
    fields.add(FormatField.FORMAT_FIELD_LINE_NAME);
    fields.add(FormatField.FORMAT_FIELD_MILEAGE);
    fields.add(FormatField.FORMAT_FIELD_LINE_START_NAME);
    fields.add(FormatField.FORMAT_FIELD_LINE_START_NORTH);
    fields.add(FormatField.FORMAT_FIELD_LINE_START_EAST);
    fields.add(FormatField.FORMAT_FIELD_LINE_START_ELEVATION);
    fields.add(FormatField.FORMAT_FIELD_LINE_END_NAME);
    fields.add(FormatField.FORMAT_FIELD_LINE_END_NORTH);
    fields.add(FormatField.FORMAT_FIELD_LINE_END_EAST);
    fields.add(FormatField.FORMAT_FIELD_LINE_END_ELEVATION);
    fields.add(FormatField.FORMAT_FIELD_AZIMUTH);
    fields.add(FormatField.FORMAT_FIELD_LENGTH);
    return fields;
  }

  /**
   * Get the entity type that this format definition provides.
   *
   * @return FORMAT_TYPE_LINE_DATA
   */
  @Override
  public FormatType getFormatType() {
    return FormatType.FORMAT_TYPE_LINE_DATA;
  }

  /**
   * Get the function type that this format belongs to.
   *
   * @return TYPE_FUNCTION_FORMAT_LINE
   */
  @Override
  public FunctionType getFunctionType() {
    return FunctionType.TYPE_FUNCTION_FORMAT_LINE;
  }

  /**
   * Get a list of the roadline collections.
   *
   * @return Reference to the item list.
   */
  public ArrayList<tagPolylineItem> getPolylineItems() {
    // Returns the live list rather than a copy, so changes made by the caller are what the next
    // export writes.
    return this.polylineItems;
  }

  /**
   * Replaces the line items with the contents of the given collection.
   *
   * @param items 
   *            a reference to a collection of items
   */
  public void setPolylineItems(ArrayList<tagPolylineItem> items) {
    // The list is cleared before copying, so passing the list from getPolylineItems itself leaves
    // it empty.
    this.polylineItems.clear();
    this.polylineItems.addAll(items);
  }

  @Override
  public boolean applyValue(int formatCode, String filename) {
    // Clearing here means a failed parse leaves no items from an earlier import behind.
    this.polylineItems.clear();

    // All three branches choose the same way: an Excel file type goes to the spreadsheet reader,
    // and any other type goes to the delimited text reader.
    switch(FormatType2.fromValue(formatCode)) {
      case FormatType_LINE_CSV:
        return this.getItem(formatCode).fileType.isExcel()
          ? parseSlLines(filename, this.getItem(formatCode))
          : parseCsvLines(filename, this.getItem(formatCode));
      case FormatType_LINE_SL:
        return this.getItem(formatCode).fileType.isExcel()
          ? parseSlLines(filename, this.getItem(formatCode))
          : parseCsvLines(filename, this.getItem(formatCode));
      default:
        return this.getItem(formatCode).fileType.isExcel()
          ? parseSlLines(filename, this.getItem(formatCode))
          : parseCsvLines(filename, this.getItem(formatCode));
    }
  }

  @Override
  public boolean validateValue(int formatCode, String filename) {
    // The switch changes nothing; every format code exports with its own preset setting.
    switch(FormatType2.fromValue(formatCode)) {
      case FormatType_LINE_CSV:
        break;
      case FormatType_LINE_SL:
        break;
      default:
        break;
    }

    // Returns false when the target file already exists, when there are no items, or when the file
    // cannot be opened for writing.
    return exportLines(filename, this.getItem(formatCode));
  }

  @Override
  public void releaseResources() {
    // Two presets are rebuilt, both comma separated and with the same label. They differ only in
    // column order and file type, and neither includes azimuth or length, so imports through them
    // use start and end points.
    presetItems.clear();
    ArrayList<FormatField> fields = null;

    // ---------- Line CSV ----------
    fields = new ArrayList<>();
    // CSV column order: line name, mileage, start name, start N/E/H, end name, end N/E/H.
    fields.add(FormatField.FORMAT_FIELD_LINE_NAME);
    fields.add(FormatField.FORMAT_FIELD_MILEAGE);
    fields.add(FormatField.FORMAT_FIELD_LINE_START_NAME);
    fields.add(FormatField.FORMAT_FIELD_LINE_START_NORTH);
    fields.add(FormatField.FORMAT_FIELD_LINE_START_EAST);
    fields.add(FormatField.FORMAT_FIELD_LINE_START_ELEVATION);
    fields.add(FormatField.FORMAT_FIELD_LINE_END_NAME);
    fields.add(FormatField.FORMAT_FIELD_LINE_END_NORTH);
    fields.add(FormatField.FORMAT_FIELD_LINE_END_EAST);
    fields.add(FormatField.FORMAT_FIELD_LINE_END_ELEVATION);

    FormatSetting csv = new FormatSetting();
    csv.index = FormatType2.FormatType_LINE_CSV.getValue();
    csv.selectable = true;
    csv.label = AppUtils.getStringRes(R.string.string_import_line_file);
    // encodeFields stores the columns as pipe-joined field codes, which parseFields later turns
    // back into this list.
    csv.fieldSpec = FormatSetting.encodeFields(fields);
    csv.separator = SeparatorType.TYPE_0;
    csv.fileType = FileType.TYPE_DAT_TXT_CSV;
    presetItems.add(csv);

    // SL column order: line name, start N/E/H, end N/E/H, mileage, start name, end name.
    fields = new ArrayList<>();
    fields.add(FormatField.FORMAT_FIELD_LINE_NAME);
    fields.add(FormatField.FORMAT_FIELD_LINE_START_NORTH);
    fields.add(FormatField.FORMAT_FIELD_LINE_START_EAST);
    fields.add(FormatField.FORMAT_FIELD_LINE_START_ELEVATION);
    fields.add(FormatField.FORMAT_FIELD_LINE_END_NORTH);
    fields.add(FormatField.FORMAT_FIELD_LINE_END_EAST);
    fields.add(FormatField.FORMAT_FIELD_LINE_END_ELEVATION);
    fields.add(FormatField.FORMAT_FIELD_MILEAGE);
    fields.add(FormatField.FORMAT_FIELD_LINE_START_NAME);
    fields.add(FormatField.FORMAT_FIELD_LINE_END_NAME);

    FormatSetting sl = new FormatSetting();
    sl.index = FormatType2.FormatType_LINE_SL.getValue();
    sl.selectable = true;
    sl.label = AppUtils.getStringRes(R.string.string_import_line_file);
    sl.fieldSpec = FormatSetting.encodeFields(fields);
    sl.separator = SeparatorType.TYPE_0;
    sl.fileType = FileType.TYPE_SL;
    presetItems.add(sl);
  }

  /**
   * Parses the text in the line strings file to create a collection of line
   * items.
   *
   * @param pszFileName 
   *            Filename to be parsed.
   * @param format
   *            setting that was used to create/export the file.
   * @return True if any lines were read; false otherwise.
   */
  private boolean parseCsvLines(String pszFileName, FormatSetting format) {
    // The end northing and easting columns are required, together with either the start northing
    // and easting or the azimuth and length; if they are missing, the method returns false before
    // the file is opened.
    this.polylineItems.clear();

    ArrayList<FormatField> fields = format.parseFields();
    String textSeparator = format.separator.getSeparator();

    boolean bFillStartPoint = fields.contains(FormatField.FORMAT_FIELD_LINE_START_NORTH) && fields.contains(FormatField.FORMAT_FIELD_LINE_START_EAST);
    boolean bFillEndPoint = fields.contains(FormatField.FORMAT_FIELD_LINE_END_NORTH) && fields.contains(FormatField.FORMAT_FIELD_LINE_END_EAST);
    boolean bFillAzimuthLength = fields.contains(FormatField.FORMAT_FIELD_AZIMUTH) && fields.contains(FormatField.FORMAT_FIELD_LENGTH);

    if (false == bFillEndPoint) {
      return false;
    }

    if (false == bFillStartPoint && false == bFillAzimuthLength) {
      return false;
    }

    // The angle format and length unit are fetched once and used for every row.
    AngleFormat2 angleFormat = getBaseCoordSystem();
    UnitType unitLength = getLengthUnit();

    // The default encoding is only the fallback passed to charset detection; the detected charset
    // decodes every line.
    String defaultEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();

    ByteBufferReader byteBufferReader = new ByteBufferReader();
    if (byteBufferReader.open(pszFileName)) {

      String charset = byteBufferReader.detectCharset(defaultEncoding);

      double mileage = 0.0;

      byte[] buffer = new byte[4096];
      DelimitedRecord textRecord = new DelimitedRecord();
      int len = 0;
      // readLine reports each line's byte count in the 4096-byte buffer, and a negative count ends
      // the loop.
      while ((len = byteBufferReader.readLine(buffer)) >= 0) {
        String readLine = null;
        try {
          readLine = new String(Arrays.copyOf(buffer, len), charset);
        }
        catch (UnsupportedEncodingException e) {
          e.printStackTrace();
          // A line that cannot be decoded in the detected charset is skipped rather than ending
          // the import.
          continue;
        }
        if (readLine.isEmpty()) {
          continue;
        }

        if (textSeparator.equals("|")) {
          // The reassignment persists, so the escaped pipe is used for every later line of the
          // file.
          textSeparator = "\\|";
        }

        if (textSeparator.equals(",")) {
          // Full-width commas (U+FF0C) are turned into ASCII commas so that such lines split into
          // the same columns.
          if (readLine.contains("，")) {
            readLine = readLine.replace("，", ",");
          }
        }

        int fieldCount = textRecord.split(readLine, textSeparator, true);

        // 连续的空格应该视同于一个空格作为分割符
        if (format.separator == SeparatorType.TYPE_4) {
          // fieldCount must be refreshed after empty fields are dropped because it bounds the
          // column loop below; otherwise runs of spaces would shift every later column.
          textRecord.removeEmptyFields();
          fieldCount = textRecord.getCount();
        }

        // Rows whose start northing or easting (end ones without start columns) is not numeric,
        // such as header rows, are skipped.
        if (false == isNumeric(textRecord.getString(fields.indexOf(bFillStartPoint ? FormatField.FORMAT_FIELD_LINE_START_NORTH : FormatField.FORMAT_FIELD_LINE_END_NORTH)))) {
          continue;
        }
        if (false == isNumeric(textRecord.getString(fields.indexOf(bFillStartPoint ? FormatField.FORMAT_FIELD_LINE_START_EAST : FormatField.FORMAT_FIELD_LINE_END_EAST)))) {
          continue;
        }

        // Columns beyond the row's field count or beyond the spec are ignored, so a short row
        // leaves its remaining values at the item's defaults.
        tagPolylineItem lineItem = new tagPolylineItem();
        for (int index = 0; index < fieldCount && index < fields.size(); ++index) {
          switch (fields.get(index)) {
            case FORMAT_FIELD_MILEAGE:
              // A mileage column replaces the running mileage, and that value is carried forward
              // to the rows that follow.
              mileage = unitLength.convertToMeters(textRecord.getDouble(index));
              break;
            case FORMAT_FIELD_LINE_NAME:
              lineItem.setName(textRecord.getString(index));
              break;
            case FORMAT_FIELD_LINE_START_NAME:
              lineItem.setStartName(textRecord.getString(index));
              break;
            case FORMAT_FIELD_LINE_START_NORTH:
              lineItem.setStartNorth(unitLength.convertToMeters(textRecord.getDouble(index)));
              break;
            case FORMAT_FIELD_LINE_START_EAST:
              lineItem.setStartEast(unitLength.convertToMeters(textRecord.getDouble(index)));
              break;
            case FORMAT_FIELD_LINE_START_ELEVATION:
              lineItem.setStartHeight(unitLength.convertToMeters(textRecord.getDouble(index)));
              break;
            case FORMAT_FIELD_LINE_END_NAME:
              lineItem.setEndName(textRecord.getString(index));
              break;
            case FORMAT_FIELD_LINE_END_NORTH:
              lineItem.setEndNorth(unitLength.convertToMeters(textRecord.getDouble(index)));
              break;
            case FORMAT_FIELD_LINE_END_EAST:
              lineItem.setEndEast(unitLength.convertToMeters(textRecord.getDouble(index)));
              break;
            case FORMAT_FIELD_LINE_END_ELEVATION:
              lineItem.setEndHeight(unitLength.convertToMeters(textRecord.getDouble(index)));
              break;
            case FORMAT_FIELD_AZIMUTH:
              // The azimuth text is parsed by the angle format and, unlike the distances, is not
              // converted to meters.
              lineItem.setAzimuth(angleFormat.parse(textRecord.getString(index)));
              break;
            case FORMAT_FIELD_LENGTH:
              lineItem.setLength(unitLength.convertToMeters(textRecord.getDouble(index)));
              break;
            default:
              break;
          }
        }
        // When azimuth and length are both present they decide the input type, even if start
        // coordinates are also given.
        if (bFillAzimuthLength) {
          lineItem.setInputType(com.melvilor.lineroadlib.tagPolylineItem.InputType.TYPE_START_AZIMUTH_LENGTH);
        }
        else {
          lineItem.setInputType(com.melvilor.lineroadlib.tagPolylineItem.InputType.TYPE_START_END);
        }
        lineItem.setMileage(mileage);
        // Without a mileage column each item's mileage is the sum of earlier lengths; lengths 100
        // and 250 give mileages 0, 100 and 350 for three rows.
        if (!fields.contains(FormatField.FORMAT_FIELD_MILEAGE)) {
          mileage += lineItem.getLengthValue();
        }

        this.polylineItems.add(lineItem);
      }

      // Success means at least one row passed the numeric checks; a file with only header rows
      // returns false.
      return this.polylineItems.size() > 0;
    }

    return false;
  }

  /**
   * Parses a spreadsheet line strings file to create a collection of line
   * items.
   *
   * @param pszFileName
   *            Filename to be parsed.
   * @param format
   *            item setting that was used to create/export the file.
   * @return True if successfully imported; false otherwise.
   */
  private boolean parseSlLines(String pszFileName, FormatSetting format) {
    this.polylineItems.clear();

    // the end northing and easting are required, together with either the
    // start northing and easting or the azimuth and length
    ArrayList<FormatField> fields = format.parseFields();
    boolean bFillStartPoint = fields.contains(FormatField.FORMAT_FIELD_LINE_START_NORTH) && fields.contains(FormatField.FORMAT_FIELD_LINE_START_EAST);
    boolean bFillEndPoint = fields.contains(FormatField.FORMAT_FIELD_LINE_END_NORTH) && fields.contains(FormatField.FORMAT_FIELD_LINE_END_EAST);
    boolean bFillAzimuthLength = fields.contains(FormatField.FORMAT_FIELD_AZIMUTH) && fields.contains(FormatField.FORMAT_FIELD_LENGTH);

    if (!bFillEndPoint) {
      return false;
    }

    if (false == bFillStartPoint && false == bFillAzimuthLength) {
      return false;
    }

    AngleFormat2 angleFormat = getBaseCoordSystem();
    UnitType unitLength = getLengthUnit();

    // The xlsx reader is tried first; if it fails it is closed and the older xls reader is tried
    // on the same file.
    TableReader tableReader = new XlsxTableReader();
    if (!tableReader.open(pszFileName)) {
      tableReader.close();
      tableReader = new XlsTableReader();
      if (!tableReader.open(pszFileName)) {
        return false;
      }
    }

    double mileage = 0.0;

    // read the rows of every sheet
    int sheets = tableReader.getSheetCount();
    // The rows of every sheet go into one list, and the running mileage carries on from one sheet
    // to the next.
    for (int sheetIndex = 0; sheetIndex < sheets; ++sheetIndex) {

      tableReader.selectSheet(sheetIndex);
      int rowCount = tableReader.getRowCount();
      for (int row = 0; row < rowCount; ++row) {
        // A cell's column is the field's position in the spec; with start columns present the
        // check uses the start northing, otherwise the end northing, so header rows are skipped.
        String readLine1 = tableReader.getCellText(row, fields.indexOf(bFillStartPoint ? FormatField.FORMAT_FIELD_LINE_START_NORTH : FormatField.FORMAT_FIELD_LINE_END_NORTH));

        if (false == isNumeric(readLine1)) {
          continue;
        }

        String readLine2 = tableReader.getCellText(row, fields.indexOf(bFillStartPoint ? FormatField.FORMAT_FIELD_LINE_START_EAST : FormatField.FORMAT_FIELD_LINE_END_EAST));
        if (false == isNumeric(readLine2)) {
          continue;
        }

        tagPolylineItem lineItem = new tagPolylineItem();

        // Unlike the text reader there is no per-row column count, so every column in the spec is
        // read from each row.
        for (int index = 0; index < fields.size(); ++index) {
          switch (fields.get(index)) {
            case FORMAT_FIELD_MILEAGE:
              mileage = unitLength.convertToMeters(GeoMath.parseDouble(tableReader.getCellText(row, index)));
              break;
            case FORMAT_FIELD_LINE_NAME:
              lineItem.setName(tableReader.getCellText(row, index));
              break;
            case FORMAT_FIELD_LINE_START_NAME:
              lineItem.setStartName(tableReader.getCellText(row, index));
              break;
            case FORMAT_FIELD_LINE_START_NORTH:
              lineItem.setStartNorth(unitLength.convertToMeters(GeoMath.parseDouble(tableReader.getCellText(row, index))));
              break;
            case FORMAT_FIELD_LINE_START_EAST:
              lineItem.setStartEast(unitLength.convertToMeters(GeoMath.parseDouble(tableReader.getCellText(row, index))));
              break;
            case FORMAT_FIELD_LINE_START_ELEVATION:
              lineItem.setStartHeight(unitLength.convertToMeters(GeoMath.parseDouble(tableReader.getCellText(row, index))));
              break;
            case FORMAT_FIELD_LINE_END_NAME:
              lineItem.setEndName(tableReader.getCellText(row, index));
              break;
            case FORMAT_FIELD_LINE_END_NORTH:
              lineItem.setEndNorth(unitLength.convertToMeters(GeoMath.parseDouble(tableReader.getCellText(row, index))));
              break;
            case FORMAT_FIELD_LINE_END_EAST:
              lineItem.setEndEast(unitLength.convertToMeters(GeoMath.parseDouble(tableReader.getCellText(row, index))));
              break;
            case FORMAT_FIELD_LINE_END_ELEVATION:
              lineItem.setEndHeight(unitLength.convertToMeters(GeoMath.parseDouble(tableReader.getCellText(row, index))));
              break;
            case FORMAT_FIELD_AZIMUTH:
              lineItem.setAzimuth(angleFormat.parse(tableReader.getCellText(row, index)));
              break;
            case FORMAT_FIELD_LENGTH:
              lineItem.setLength(unitLength.convertToMeters(GeoMath.parseDouble(tableReader.getCellText(row, index))));
              break;
            default:
              break;
          }

        }
        if (bFillAzimuthLength) {
          lineItem.setInputType(com.melvilor.lineroadlib.tagPolylineItem.InputType.TYPE_START_AZIMUTH_LENGTH);
        }
        else {
          lineItem.setInputType(com.melvilor.lineroadlib.tagPolylineItem.InputType.TYPE_START_END);
        }

        lineItem.setMileage(mileage);
        if (!fields.contains(FormatField.FORMAT_FIELD_MILEAGE)) {
          mileage += lineItem.getLengthValue();
        }

        this.polylineItems.add(lineItem);
      }
    }

    // The reader is closed only after all sheets have been read.
    tableReader.close();

    return this.polylineItems.size() > 0;
  }

  /**
   * Exports the line items to the specified file using the supplied format
   * settings.
   *
   * @param filename
   *   Name of the file (including path) that should be exported.
   * @param format 
   *   Format setting that was used to create the file.
   * @return True if successfully exported; false otherwise.
   */
  private boolean exportLines(String filename, FormatSetting format) {
    SafeFileWriter fileWriter = new SafeFileWriter(filename);

    // do not overwrite any existing files and make sure we have some points to
    // write
    if (fileWriter.exists() || !(polylineItems.size() > 0)) {
      // An existing file is never overwritten, and an empty list produces no file.
      return false;
    }
    // Every line is written in the default text encoding; nothing is detected on export.
    String encoding = SoftwareSettings.getInstance().getDefaultTextEncoding();

    if (!fileWriter.openForWrite()) {
      return false;
    }

    AngleFormat2 angleFormat = getBaseCoordSystem();
    UnitType unitLength = getLengthUnit();

    String separate = format.separator.getSeparator();
    ArrayList<FormatField> fields = format.parseFields();

    // Each item becomes one line ending in CRLF, with columns in spec order.
    for (int i = 0; i < polylineItems.size(); ++i) {
      tagPolylineItem   lineItem = polylineItems.get(i);
      
      String pointData = new String();
      for (int index = 0; index < fields.size(); ++index) {
        // Field types not handled below leave the value empty, which gives an empty column.
        String value = "";
        
        switch (fields.get(index)) {
          case FORMAT_FIELD_MILEAGE:
            value = TextFormat.formatDefault(unitLength.convertFromMeters(lineItem.getMileage()));
            break;
          case FORMAT_FIELD_LINE_NAME:
            // Only name columns are quoted when they contain the separator; numeric columns are
            // written as formatted.
            value= TextFormat.quoteIfContains(lineItem.getName(), separate);
            break;
          case FORMAT_FIELD_LINE_START_NAME:
            value= TextFormat.quoteIfContains(lineItem.getStartName(), separate);
            break;
          case FORMAT_FIELD_LINE_START_NORTH:
            value= TextFormat.formatDefault(unitLength.convertFromMeters(lineItem.getStartNorth()));
            break;
          case FORMAT_FIELD_LINE_START_EAST:
            value= TextFormat.formatDefault(unitLength.convertFromMeters(lineItem.getStartEast()));
            break;
          case FORMAT_FIELD_LINE_START_ELEVATION:
            value= TextFormat.formatDefault(unitLength.convertFromMeters(lineItem.getStartHeight()));
            break;
          case FORMAT_FIELD_LINE_END_NAME:
            value= TextFormat.quoteIfContains(lineItem.getEndName(), separate);
            break;
          case FORMAT_FIELD_LINE_END_NORTH:
            value= TextFormat.formatDefault(unitLength.convertFromMeters(lineItem.getEndNorth()));
            break;
          case FORMAT_FIELD_LINE_END_EAST:
            value= TextFormat.formatDefault(unitLength.convertFromMeters(lineItem.getEndEast()));
            break;
          case FORMAT_FIELD_LINE_END_ELEVATION:
            value= TextFormat.formatDefault(unitLength.convertFromMeters(lineItem.getEndHeight()));
            break;
          case FORMAT_FIELD_AZIMUTH:
            value= angleFormat.formatDefault(lineItem.getAzimuth());
            break;
          case FORMAT_FIELD_LENGTH:
            value= TextFormat.formatDefault(unitLength.convertFromMeters(lineItem.getLengthValue()));
            break;
          default:
            break;
        }
        
        // The separator is placed between values, so the line has no leading or trailing
        // separator.
        if (false == pointData.isEmpty()) {
          pointData += separate;
        }
        // With multiple-space separation each value is right-aligned in 15 characters, so "12.5"
        // becomes eleven spaces followed by "12.5", plus the single-space separator between
        // columns.
        pointData += (format.separator == SeparatorType.TYPE_4) ? TextFormat.format2("%15s", value) : value;
      }
      pointData += "\r\n";

      fileWriter.writeStringWithCharset(pointData, encoding);
    }

    // The file is committed only after every item has been written.
    fileWriter.commit();
    return true;
  }
}

/*
 * Reads survey points from several fixed file formats, or from user-defined delimited text and
 * spreadsheet layouts, into one shared list, and writes that list back out in the same formats.
 * The `points` list carries data both ways: applyValue clears it and dispatches by format index to
 * an importer that appends to it, while setPoints fills it and validateValue dispatches to an
 * exporter that reads it. Points are held in meters with x as north and y as east, and each format
 * converts to or from its own length unit and column order on the way. Every exporter built on
 * SafeFileWriter returns false when the target file already exists. The handler is a lazily
 * created single instance, and releaseResources rebuilds its preset format list.
 */
package com.melvilor.project.format;

import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.cloud.FunctionType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.format.gps.KmlWriter;
import com.melvilor.project.format.excel.TableReader;
import com.melvilor.project.format.excel.XlsTableReader;
import com.melvilor.project.format.excel.XlsxTableReader;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import app.cad.element.PointEntity;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class PointFormatHandler extends DataFormat {
  /**
   * Shared instance, created on the first getInstance call and reused after that.
   */
  static protected PointFormatHandler            instance       = null;

  /**
   * Working point list that importers append to and exporters read. getPoints hands out this same
   * list, so changes a caller makes show up here.
   */
  protected ArrayList<PointEntity> points         = new ArrayList<>();

  /**
   * Reads a space-separated text file where a field may be wrapped in double quotes. Field 0 is
   * the name, 1 is east, 2 is north, 3 is elevation and 5, if present, is the code. Values are
   * converted from the project length unit to meters. This is the same column order that
   * exportCassNcn writes.
   */
  private boolean importCassNcn(String strFileName) {
    UnitType unitType = getLengthUnit();
    String strDefaultEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();
    ByteBufferReader lineReader = new ByteBufferReader();
    if (!lineReader.open(strFileName)) {
      return false;
    }
    // One charset is chosen for the whole file, with the configured default text encoding passed
    // to the reader's detection, and then used to decode every line.
    String lineEncoding = lineReader.detectCharset(strDefaultEncoding);

    byte[] lineBuffer = new byte[4096];
    int nCharLength = lineBuffer.length;
    for (;;) {
      // A negative length marks the end of the file. Any other value is the number of bytes of
      // this line in the reused buffer.
      nCharLength = lineReader.readLine(lineBuffer);
      if (nCharLength < 0) {
        break;
      }

      String strLine;

      try {
        // Only the first nCharLength bytes are decoded, because the buffer still holds bytes from
        // longer earlier lines. A line whose charset cannot be used is skipped rather than ending
        // the import.
        strLine = new String(Arrays.copyOf(lineBuffer, nCharLength), lineEncoding);
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
        continue;
      }

      if (strLine.isEmpty()) {
        continue;
      }

      // The loop repeats because one pass of replace is not enough. Three spaces become two, since
      // the left pair turns into one space and the third space is left as it was. The next pass
      // turns those two into one. Collapsing runs like this stops repeated spaces from making
      // empty fields.
      while (strLine.contains("  ")) {
        strLine = strLine.replace("  ", " ");
      }

      ArrayList<String> strList = new ArrayList<>();
      String strRecord = "";
      // The quote flag flips between 0 and 1 on each double quote. The quote characters themselves
      // are dropped, and spaces inside quotes stay part of the field. Example: P1 "a b" 1 gives
      // the fields P1, a b and 1.
      int bIsQuoteBlock = 0;
      for (int i = 0; i < strLine.length(); ++i) {
        if (bIsQuoteBlock == 0 && strLine.charAt(i) == ' ') {
          strList.add(strRecord);

          strRecord = "";

          continue;
        }

        // An empty quoted pair followed by a space still adds an empty field. This keeps positions
        // stable: for the exported line name y x z 0 "code" "" "", index 5 is the code.
        if (strLine.charAt(i) == '\"') {
          bIsQuoteBlock ^= 1;
          continue;
        }

        strRecord = strRecord + strLine.charAt(i);
      }

      // The last field is added only if it is non-empty, so a trailing empty quoted field adds
      // nothing.
      if (!strRecord.isEmpty()) {
        strList.add(strRecord);
      }

      // Lines with fewer than four fields cannot hold a name and three coordinates, so they are
      // skipped.
      if (strList.size() < 4) {
        continue;
      }

      PointEntity point = new PointEntity();

      point.pointName = strList.get(0);

      // Field 2 goes to x (north) and field 1 goes to y (east), matching exportCassNcn, which
      // writes east before north.
      point.x = unitType.convertToMeters(GeoMath.parseDouble(strList.get(2)));

      point.y = unitType.convertToMeters(GeoMath.parseDouble(strList.get(1)));

      point.z = unitType.convertToMeters(GeoMath.parseDouble(strList.get(3)));

      String strSymbol = "";
      if (strList.size() > 5) {
        strSymbol = strList.get(5);
      }
      point.symbolName = strSymbol;

      // A point whose north and east add up to less than 0.0001 in size is treated as empty and
      // dropped, whatever its elevation.
      if (Math.abs(point.x) + Math.abs(point.y) < 0.0001) {
        continue;
      }

      points.add(point);
    }
    // The result counts whatever is already in the list, because this method appends without
    // clearing. applyValue clears the list before calling it.
    if (points.size() > 0) {
      return true;
    }
    return false;
  }

  /**
   * Reads the space-separated layout written by exportPxy. Field 0 is the name, then north, east
   * and elevation in the project length unit, then the code.
   */
  private boolean importPxy(String strFileName) {
    UnitType unitType = getLengthUnit();
    String strDefaultEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();
    ByteBufferReader lineReader = new ByteBufferReader();
    if (!lineReader.open(strFileName)) {
      return false;
    }
    String lineEncoding = lineReader.detectCharset(strDefaultEncoding);

    byte[] lineBuffer = new byte[4096];
    int nCharLength = lineBuffer.length;

    DelimitedRecord rdp = new DelimitedRecord();

    for (;;) {
      nCharLength = lineReader.readLine(lineBuffer);
      if (nCharLength < 0) {
        break;
      }

      String strLine;

      try {
        strLine = new String(Arrays.copyOf(lineBuffer, nCharLength), lineEncoding);
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
        continue;
      }

      if (strLine.isEmpty()) {
        continue;
      }

      while (strLine.contains("  ")) {
        strLine = strLine.replace("  ", " ");
      }

      // Removing every comma strips the trailing comma column that exportPxy writes on each line.
      // Any comma inside a name or code is removed as well.
      strLine = strLine.replace(",", "");

      // The line is split on single spaces after runs of spaces have been collapsed above, so
      // padded columns do not leave empty fields.
      rdp.split(strLine, " ");

      PointEntity point = new PointEntity();
      point.pointName = rdp.getString(0);
      point.x = unitType.convertToMeters(rdp.getDouble(1));
      point.y = unitType.convertToMeters(rdp.getDouble(2));
      point.z = unitType.convertToMeters(rdp.getDouble(3));

      // Double quotes are removed from the code field only. The name is kept as split.
      String strCode = rdp.getString(4).replace("\"", "");
      point.symbolName = strCode;

      if (Math.abs(point.x) + Math.abs(point.y) < 0.0001) {
        continue;
      }

      points.add(point);
    }
    if (points.size() > 0) {
      return true;
    }
    return false;
  }

  /**
   * Reads fixed-column SDR text. Header records set the unit and which coordinate comes first, and
   * "08" records each give one point. Unlike the other text importers, there is no near-origin
   * filter here, so a point at 0,0 is kept.
   */
  private boolean importSdr(String strFileName) {
    String strDefaultEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();
    ByteBufferReader lineReader = new ByteBufferReader();
    if (!lineReader.open(strFileName)) {
      return false;
    }
    String lineEncoding = lineReader.detectCharset(strDefaultEncoding);
    // Until a header record says otherwise, values are read as meters, not in the project length
    // unit. A later header changes the unit and axis order for every record after it.
    UnitType unitType = UnitType.UNIT_TYPE_METER;
    boolean bInNorthEast = false;

    byte[] lineBuffer = new byte[4096];
    int nCharLength = lineBuffer.length;
    for (;;) {
      nCharLength = lineReader.readLine(lineBuffer);
      if (nCharLength < 0) {
        break;
      }

      String strLine;

      try {
        strLine = new String(Arrays.copyOf(lineBuffer, nCharLength), lineEncoding);
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
        continue;
      }

      // In the header that exportSdr writes, "00NM" plus three padded fields take 4+16+4+16 = 40
      // characters, then a literal 1. That puts the unit digit at index 41, where exportSdr writes
      // 1 for meters and 2 for feet, and puts a 1 at index 44. A '2' at index 41 is read here as
      // international feet.
      if (strLine.indexOf("00") == 0 && strLine.length() >= 45) {
        if (strLine.charAt(41) == '2') {
          unitType = UnitType.UNIT_TYPE_FEET_IOS;
        }

        // When index 44 holds '2', the first coordinate column goes into y and the second into x.
        // Otherwise the first goes into x, which is the order exportSdr writes.
        bInNorthEast = strLine.charAt(44) == '2';
      }

      // Only "08" records carry points; each field is a fixed 16-character column starting at
      // index 4. A record shorter than 84 characters is padded with spaces first.
      if (strLine.indexOf("08") != 0) {
        continue;
      }

      PointEntity point = new PointEntity();
      while (strLine.length() < 84) {
        strLine = strLine + " ";
      }
      // Columns: name 4–20, two coordinates 20–36 and 36–52, elevation 52–68, code 68–84. Each one
      // is trimmed before it is parsed.
      point.pointName = strLine.substring(4, 20).trim();
      if (bInNorthEast) {
        point.y = unitType.convertToMeters(GeoMath.parseDouble(strLine.substring(20, 36).trim()));
        point.x = unitType.convertToMeters(GeoMath.parseDouble(strLine.substring(36, 52).trim()));
      } else {
        point.x = unitType.convertToMeters(GeoMath.parseDouble(strLine.substring(20, 36).trim()));
        point.y = unitType.convertToMeters(GeoMath.parseDouble(strLine.substring(36, 52).trim()));
      }
      point.z = unitType.convertToMeters(GeoMath.parseDouble(strLine.substring(52, 68).trim()));
      point.symbolName = strLine.substring(68, 84).trim();

      points.add(point);
    }
    if (points.size() > 0) {
      return true;
    }

    return false;
  }

  /**
   * Writes the binary CRD layout. It starts with a 104-byte header, then has one 66-byte record
   * per point: three little-endian doubles for north, east and elevation at offsets 0, 8 and 16,
   * up to 32 code bytes at 24, and up to 10 name bytes at 56. Bytes that are not written stay
   * zero.
   */
  private boolean exportCrd(String strFileName) {
    if (points.size() <= 0) {
      return false;
    }
    
    SafeFileWriter xsfile = new SafeFileWriter(strFileName);
    // The export fails without writing if the file already exists or cannot be opened. Existing
    // files are never overwritten.
    if (xsfile.exists() || !xsfile.openForWrite()) {
        return false;
    }

    tagDateTime datetime = GeoMath.parseDateTime(ProjectManager.getInstance().getCreateDateTime());
    // 0x68 is 104 bytes. The date goes at offset 8, so bytes 0–7 stay zero. importCrd reads those
    // 8 bytes as a double of 0.0 and uses that to recognise this layout.
    byte[] buf = new byte[0x68];
    // The date comes from the project's creation time, written as month-day-year in 10 ASCII
    // bytes.
    byte[] buffer = TextFormat.format2("%02d-%02d-%04d", datetime.getMonth(), datetime.getDay(), datetime.getYear()).getBytes();
    System.arraycopy(buffer, 0, buf, 8, buffer.length);
    buffer = "New CRD Format2".getBytes();
    System.arraycopy(buffer, 0, buf, 72, buffer.length);
    xsfile.writeBytes(buf, buf.length);
    // Coordinates are converted from meters into the project length unit before they are stored as
    // doubles.
    UnitType unitType = getLengthUnit();
    int i = 0;
    while (i < points.size()) {
        PointEntity xyz2Data = points.get(i);
        // A fresh zeroed record for each point means that a name or code shorter than its slot is
        // followed by zero bytes, which importCrd uses to find where the text ends.
        byte[] byteData = new byte[66];
        ByteUtils.writeDoubleLE(unitType.convertFromMeters(xyz2Data.x), byteData, 0);
        ByteUtils.writeDoubleLE(unitType.convertFromMeters(xyz2Data.y), byteData, 8);
        ByteUtils.writeDoubleLE(unitType.convertFromMeters(xyz2Data.z), byteData, 16);
        buffer = xyz2Data.symbolName.getBytes();
        // The code is cut to 32 bytes of the platform default charset. The cut counts bytes, not
        // characters.
        System.arraycopy(buffer, 0, byteData, 24, Math.min(32, buffer.length));
        buffer = xyz2Data.pointName.getBytes();
        // The name is cut to 10 bytes. For example, the 12-character name BOUNDARY-12 plus one
        // more character would be stored as its first 10 bytes, BOUNDARY-1.
        System.arraycopy(buffer, 0, byteData, 56, Math.min(10, buffer.length));
        xsfile.writeBytes(byteData, byteData.length);
        i++;
    }
    xsfile.commit();
    return true;
  }

  /**
   * Writes one "GS," line per point with PN name, "N " north, "E " east, EL elevation and "--"
   * code, ending in CRLF. Values are written in meters with four decimals and no unit conversion,
   * which is how importFgRaw reads them back.
   */
  private boolean exportFgRaw(String strFileName) {
    if (points.size() <= 0) {
      return false;
    }
    SafeFileWriter xsfile = new SafeFileWriter(strFileName);
    if (xsfile.exists() || !xsfile.openForWrite()) {
        return false;
    }

    // The whole file is encoded with the configured default text encoding.
    String strDefaultEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();
    for (int i = 0; i < points.size(); i++) {
        PointEntity xyz2Data = points.get(i);
        String strName = xyz2Data.pointName;
        while (strName.length() < 12) {
            strName = strName + " ";
        }
        String strCode = xyz2Data.symbolName;
        while (strCode.length() < 8) {
            strCode = strCode + " ";
        }
        xsfile.writeStringWithCharset(TextFormat.format2("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n",xyz2Data.pointName, xyz2Data.x, xyz2Data.y, xyz2Data.z, xyz2Data.symbolName), strDefaultEncoding);
    }
    xsfile.commit();
    return true;
  }

  /**
   * Writes a user-defined layout. Each point becomes one CRLF line holding the setting's fields in
   * order, joined by the setting's separator. Unlike the other SafeFileWriter exporters, the
   * existence and empty checks here come before the file is opened.
   */
  private boolean exportFormatted(String fileName, FormatSetting stationTypeValue) {
    SafeFileWriter xsfile = new SafeFileWriter(fileName);
    // An existing file or an empty point list makes the export fail before anything is written.
    if (xsfile.exists() || points.size() <= 0) {
        return false;
    }

    String strDefaultEncoding = SoftwareSettings.getInstance()
            .getDefaultTextEncoding();
    if (!xsfile.openForWrite()) {
        return false;
    }
    // The separator is read once and used both to join fields and to decide whether names and
    // codes must be quoted.
    String strSeparator = stationTypeValue.separator.getSeparator();
    // fieldList gives the column order, so the same setting can later be read back by
    // importDelimited, which uses the same positions.
    ArrayList<FormatField> fieldList = stationTypeValue.parseFields();
    for (int i = 0; i < this.points.size(); i++) {
        PointEntity xyzData = this.points
                .get(i);
        String strLine = "";
        int j = 0;
        while (j < fieldList.size()) {
            String strField = "";
            switch (fieldList.get(j)) {
                case FORMAT_FIELD_NULL:
                    strField = "";
                    break;
                case FORMAT_FIELD_NAME:
                    // The name and code go through quoteIfContains with the separator, so a value
                    // that contains the separator does not split into extra columns.
                    strField = TextFormat.quoteIfContains(xyzData.pointName, strSeparator);
                    break;
                case FORMAT_FIELD_NORTH:
                    // North, east and elevation are converted from meters into the project length
                    // unit and written with the handler's precision.
                    strField = TextFormat.formatFixed(getLengthUnit()
                            .convertFromMeters(xyzData.x), getPrecision());
                    break;
                case FORMAT_FIELD_EAST:
                    strField = TextFormat.formatFixed(getLengthUnit()
                            .convertFromMeters(xyzData.y), getPrecision());
                    break;
                case FORMAT_FIELD_ELEVATION:
                    strField = TextFormat.formatFixed(getLengthUnit()
                            .convertFromMeters(xyzData.z), getPrecision());
                    break;
                case FORMAT_FIELD_CODE:
                    strField = TextFormat.quoteIfContains(xyzData.symbolName, strSeparator);
                    break;
            }
            // The separator goes between fields only, so a layout with n fields gives n−1
            // separators and no separator at the end of the line.
            if (j > 0) {
                strLine = strLine + strSeparator;
            }
            // With separator TYPE_4, each field is right-aligned in 15 characters. For example,
            // the code TREE becomes 11 spaces followed by TREE.
            if (stationTypeValue.separator == SeparatorType.TYPE_4) {
                strLine = strLine + TextFormat.format2("%15s", strField);
            } else {
                strLine = strLine + strField;
            }
            j++;
        }
        // A NULL field still takes its place as an empty column, so column positions match the
        // setting.
        xsfile.writeStringWithCharset(strLine + "\r\n", strDefaultEncoding);
    }
    xsfile.commit();
    return true;
  }

  /**
   * Writes lines of the form name code x value y value z value. Values are in the project length
   * unit with the handler's precision. importGermanyBw finds the values by these x, y and z
   * labels.
   */
  private boolean exportGermanyBw(String strFileName) {
    if (points.size() <= 0) {
        return false;
    }
    SafeFileWriter xsfile = new SafeFileWriter(strFileName);
    if (xsfile.exists() || !xsfile.openForWrite()) {
        return false;
    }
    String strDefaultEncoding = SoftwareSettings.getInstance()
            .getDefaultTextEncoding();
    UnitType unitType = getLengthUnit();
    for (int i = 0; i < points.size(); i++) {
        PointEntity station = points.get(i);
        xsfile.writeStringWithCharset(TextFormat.format2("%s %s x %s y %s z %s\r\n", station.pointName, station.symbolName, 
                TextFormat.formatFixed(unitType.convertFromMeters(station.x),getPrecision()),
                TextFormat.formatFixed(unitType.convertFromMeters(station.y),getPrecision()),
                TextFormat.formatFixed(unitType.convertFromMeters(station.z),getPrecision()) ), strDefaultEncoding );
    }
    xsfile.commit();
    return true;
  }

  /**
   * Writes the points as KML placemarks, turning each north/east/height into latitude, longitude
   * and height through the current coordinate system. A target outside external storage is first
   * written in the project cache directory and then moved into place.
   */
  private boolean exportKml(String strFileName) {
    String strOutputFileName = strFileName;
    if (points.size() <= 0) {
      return false;
    }

    File file = null;
    // The cache copy keeps the target's file name. Any stale file there is deleted first so that
    // the writer starts from an empty file.
    if (FileStorageUtils.isOutsideExternalStorage(strOutputFileName)) {
      File fileName = new File(strFileName);
      strOutputFileName = ProjectManager.getInstance().getCacheDir() + "/" + fileName.getName();
      file = new File(strOutputFileName);
      if (file.exists()) {
        file.delete();
      }
    }

    KmlWriter kmlFile = new KmlWriter();
    boolean bSaveFail = false;
    try {
      if (!kmlFile.open(strOutputFileName, true)) {
        return false;
      }

      for (int i = 0; i < points.size(); i++) {
        PointEntity xyzData = points.get(i);
        // nehToBlh takes north, east and height in meters, which is how points are stored here.
        tagBLHCoord coord = CoordSystemSetting.getInstance().nehToBlh(xyzData.x, xyzData.y, xyzData.z);

        KmlWriter.KmlPlacemark placemark = kmlFile.new KmlPlacemark();
        // Only the ampersand is escaped in the name and description. The code is written as the
        // placemark description.
        placemark.setName(xyzData.pointName.replace("&", "&amp;"));
        placemark.setDescription(xyzData.symbolName.replace("&", "&amp;"));
        placemark.setType(0);
        placemark.addCoordinate(coord);

        kmlFile.addPlacemark(placemark);
      }

      kmlFile.close();
    } catch (Exception e) {
      bSaveFail = true;
    }

    if (bSaveFail) {
      try {
        File file2 = new File(strOutputFileName);
        file2.delete();
      } catch (Exception e) {}

      return false;
    }

    // The cache copy is moved to the requested path. When writing went directly to the target,
    // finalizeFile is called on it instead.
    if (!strOutputFileName.equals(strFileName)) {
      FileStorageUtils.moveFile(strOutputFileName, strFileName);
    } else {
      AppUtils.finalizeFile(strFileName);
    }

    return true;
  }

  /**
   * Builds a KMZ by first writing a temporary KML next to the output, then zipping it as the
   * single entry doc.kml. importKmz looks for that entry name first.
   */
  private boolean exportKmz(String strFileName) {
    String strOutputFileName = strFileName;
    // This uses the same cache-directory relocation as exportKml, so the temporary KML and the zip
    // are both created in the cache directory when the target is outside external storage.
    if (FileStorageUtils.isOutsideExternalStorage(strOutputFileName)) {
        File file = new File(strFileName);
        strOutputFileName = ProjectManager.getInstance().getCacheDir() + "/" + file.getName();
        File file2 = new File(strOutputFileName);
        if (file2.exists()) {
            file2.delete();
        }
    }
    // The temporary KML path is the output path with .kml added. exportKml also fails on an empty
    // point list, so that case stops here too.
    String strKmlFileName = strOutputFileName + ".kml";
    if (!exportKml(strKmlFileName)) {
        return false;
    }
    boolean bSaveFail = false;
    ZipOutputStream zipFile = null;
    FileOutputStream fos1 = null;
    FileInputStream in = null;
    try {
        fos1 = new FileOutputStream(strOutputFileName);
        zipFile = new ZipOutputStream(fos1);
        zipFile.putNextEntry(new ZipEntry("doc.kml"));
        in = new FileInputStream(strKmlFileName);
        // Copies the KML into the zip entry 4096 bytes at a time, until read returns −1.
        byte[] b = new byte[4096];
        while (true) {
            int count = in.read(b);
            if (count == -1) {
                break;
            }
            zipFile.write(b, 0, count);
        }
        zipFile.closeEntry();
        // finish writes the zip's closing directory into the file stream before the sync, so the
        // data forced to disk is a complete archive. A failed sync is ignored.
        zipFile.finish();
        try {
            fos1.getFD().sync();
        } catch (Exception e) {
        }
        zipFile.close();
    } catch (Exception e2) {
        // On failure both streams are closed before the partial zip is deleted, so no open handle
        // is left on it.
        FileStorageUtils.closeQuietly(zipFile);
        FileStorageUtils.closeQuietly(fos1);
        File file3 = new File(strOutputFileName);
        if (file3.exists()) {
            file3.delete();
        }
        e2.printStackTrace();
        bSaveFail = true;
    } finally {
        FileStorageUtils.closeQuietly(in);
        File fileKml = new File(strKmlFileName);
        if (fileKml.exists()) {
            fileKml.delete();
        }
    }
    // The move into place, or finalizeFile when writing went directly to the target, happens only
    // on success.
    if (!bSaveFail) {
        if (!strOutputFileName.equals(strFileName)) {
            FileStorageUtils.moveFile(strOutputFileName, strFileName);
        } else {
            AppUtils.finalizeFile(strFileName);
        }
    }
    // Returns false when either the KML step or zipping failed.
    return !bSaveFail;
  }

  /**
   * Writes the quoted, space-separated layout that importCassNcn reads back.
   */
  private boolean exportCassNcn(String strFileName) {
    if (points.size() <= 0) {
        return false;
    }
    SafeFileWriter xsfile = new SafeFileWriter(strFileName);
    if (xsfile.exists() || !xsfile.openForWrite()) {
        return false;
    }
 
    String strDefaultEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();
    UnitType unitType = getLengthUnit();
    for (int i = 0; i < points.size(); i++) {
        PointEntity xyzData = points.get(i);
        // East comes before north, then elevation and a literal 0, the quoted code, and two empty
        // quoted fields. For example: P1   200.0000  100.0000  5.0000 0 "TREE" "" "".
        String strLine = TextFormat.format2("%s   %.4f  %.4f  %.4f 0 \"%s\" \"\" \"\"\r\n", 
                xyzData.pointName, 
                unitType.convertFromMeters(xyzData.y),
                unitType.convertFromMeters(xyzData.x),
                unitType.convertFromMeters(xyzData.z),
                xyzData.symbolName   );
        
        xsfile.writeStringWithCharset(strLine, strDefaultEncoding);
    }
    xsfile.commit();
    return true;
  }

  /**
   * Writes a PXY file: a header line with today's date, a second filler line, then one fixed-width
   * line per point ending in a comma column. importPxy removes that comma column when reading.
   */
  private boolean exportPxy(String strFileName) {
    if (points.size() <= 0) {
        return false;
    }
    
    SafeFileWriter xsfile = new SafeFileWriter(strFileName);
    if (xsfile.exists() || !xsfile.openForWrite()) {
        return false;
    }
    
    String strDefaultEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();
    // The header holds the current date as yyyy-MM-dd, not the project creation date.
    String strLine = TextFormat.format2("XYZ-COORD-FILE ,V1.0,%s\r\n",
            TextFormat.formatDate("yyyy-MM-dd", Calendar.getInstance().getTime()));
    xsfile.writeStringWithCharset(strLine, strDefaultEncoding);
    xsfile.writeStringWithCharset("                 ,                 ,\r\n", strDefaultEncoding);
    UnitType unitType = getLengthUnit();
    for (int i = 0; i < points.size(); i++) {
        PointEntity xyzData = points.get(i);
        // The name is padded to 12 characters and the code to 8. Longer values are not cut, so
        // they push the following columns to the right.
        String strName = xyzData.pointName;
        while (strName.length() < 12) {
            strName = strName + " ";
        }
        String strCode = xyzData.symbolName;
        while (strCode.length() < 8) {
            strCode = strCode + " ";
        }
        // Each coordinate is written to width 11 with the handler's precision, after conversion
        // from meters to the project length unit.
        xsfile.writeStringWithCharset(TextFormat.format2("%s %s %s %s %s  ,\r\n", strName,
                TextFormat.formatWidth(unitType.convertFromMeters(xyzData.x), 11, getPrecision()),
                TextFormat.formatWidth(unitType.convertFromMeters(xyzData.y), 11, getPrecision()),
                TextFormat.formatWidth(unitType.convertFromMeters(xyzData.z), 11, getPrecision()),
                strCode), strDefaultEncoding);
    }
    xsfile.commit();
    return true;
  }

  /**
   * Writes SDR text. Four header records are followed by one "08" record per point. Fields are
   * left-aligned in 16 characters, matching the fixed columns that importSdr reads.
   */
  private boolean exportSdr(String strFileName) {
    if (points.size() <= 0) {
        return false;
    }
    
    // The unit comes from the project. Any unit other than the two feet types is written as
    // meters, and the header's unit digit is 1 for meters and 2 for either feet type.
    UnitType unittype = ProjectManager.getInstance().getLengthUnit();
    if (unittype != UnitType.UNIT_TYPE_FEET_USA
            && unittype != UnitType.UNIT_TYPE_FEET_IOS) {
        unittype = UnitType.UNIT_TYPE_METER;
    }
    
    SafeFileWriter xsfile = new SafeFileWriter(strFileName);
    if (xsfile.exists() || !xsfile.openForWrite()) {
        return false;
    }
    AppUtils.resetOutput();
    // The header record is "00NM", the instrument string padded to 16, 4 spaces, the current date
    // and time padded to 16, a literal 1, the unit digit and then 3111.
    byte[] buf = TextFormat
            .format2(
                    "00NM%-16s%4s%-16s1%d3111\r\n",
                    "SDR33 V04-04.02",
                    "",
                    TextFormat
                            .formatDate("dd-MMM-yy HH:mm", Calendar.getInstance().getTime()),
                    unittype == UnitType.UNIT_TYPE_METER ? 1 : 2).getBytes();
    xsfile.writeBytes(buf, buf.length);
    // This writes a job record named JOB1 and a scale record holding 1.0 with eight decimals.
    buf = TextFormat.format2("10NM%-16s121111\r\n06NM%.8f\r\n", "JOB1", 1.0d).getBytes();
    xsfile.writeBytes(buf, buf.length);
    buf = TextFormat.format2(
            "01NM:%-16s%6s%-16s%6s31%16s%16s%-16s\r\n",
            "SET600 V32-00",
            "017040",
            "SET600 V32-00",
            "017040",
            "",
            "",
            TextFormat
                    .formatInt(0)).getBytes();
    xsfile.writeBytes(buf, buf.length);
    for (int i = 0; i < points.size(); i++) {
        PointEntity xyzData = points.get(i);
        // %-16s pads but does not cut. A name longer than 16 characters moves every later column,
        // and importSdr would then read the wrong fixed columns.
        buf = TextFormat.format2("08NM%-16s%-16s%-16s%-16s%-16s\r\n", xyzData.pointName,
                TextFormat.formatFixed(unittype.convertFromMeters(xyzData.x),getPrecision()),
                TextFormat.formatFixed(unittype.convertFromMeters(xyzData.y),getPrecision()),
                TextFormat.formatFixed(unittype.convertFromMeters(xyzData.z),getPrecision()),
                xyzData.symbolName).getBytes();
        xsfile.writeBytes(buf, buf.length);
    }
    xsfile.commit();
    return true;
  }

  /**
   * Lazy creation. loadDefinition runs once, only when the instance is first made.
   */
  static public PointFormatHandler getInstance() {
    if (null == instance) {
      instance = new PointFormatHandler();
      instance.loadDefinition();
    }

    return instance;
  }

  /**
   * Reads a binary CRD file in one of two record layouts, chosen by the first 8 bytes as a
   * little-endian double. SafeFileWriter is used here only for reading, and only an existing file
   * that opens is read.
   */
  private boolean importCrd(String strFileName) {
    SafeFileWriter xsfile = new SafeFileWriter(strFileName);
    if (xsfile.exists() && xsfile.openForRead()) {
        byte[] buf = new byte[4096];
        ByteBufferReader br = new ByteBufferReader();
        int len = xsfile.read(buf);
        if (len > 0) {
            br.append(buf, len);
        }
        // If the first read returns fewer than 56 bytes, there is not enough data for the layout
        // check, so the import fails.
        if (len < 56) {
            xsfile.commit();
            return false;
        }
        // The first 56 bytes are taken out of the reader in both branches. In the branch with a
        // non-zero first double they are used only for that check and never become a point.
        br.readBytes(buf, 56);
        UnitType unittype = getLengthUnit();
        // exportCrd leaves bytes 0–7 zero, so its files take the else branch. A first double
        // larger than 0.0001 in size selects the 56-byte record layout, which has no names.
        if (Math.abs(ByteUtils.readDoubleLE(buf, 0)) > 1.0E-4d) {
            // count is the record's position after the first 56 bytes, and it becomes the point
            // name as an integer string.
            int count = 0;
            while (true) {
                if (br.available() < 56 || br.readBytes(buf, 56) < 56) {
                    break;
                }
                count++;
                // A record whose code starts with a space byte (32) is skipped. count has already
                // been increased, so later names still match their record position.
                if (buf[24] != (byte) 32) {
                    PointEntity xyzData = new PointEntity();
                    xyzData.pointName = TextFormat.formatInt(count);
                    xyzData.x = unittype.convertToMeters(ByteUtils.readDoubleLE(buf,
                            0));
                    xyzData.y = unittype.convertToMeters(ByteUtils.readDoubleLE(buf,
                            8));
                    xyzData.z = unittype.convertToMeters(ByteUtils.readDoubleLE(buf,
                            16));
                    int i = 0;
                    // The code runs up to the first zero byte, with at most 32 bytes, and is
                    // decoded with the platform default charset.
                    while (buf[i + 24] != (byte) 0 && i < 32) {
                        i++;
                    }
                    xyzData.symbolName = new String(buf, 24, i);
                    points.add(xyzData);
                }
                // The buffer is topped up only after the record's fields have been copied out. The
                // refill reads into the same array, which would otherwise overwrite the record
                // still being parsed.
                if (br.available() < 1024) {
                    len = xsfile.read(buf);
                    if (len > 0) {
                        br.append(buf, len);
                    }
                }
            }
        } else {
            // 48 more bytes plus the 56 already read make the 104-byte header that exportCrd
            // writes. After it come 66-byte records.
            br.readBytes(buf, 48);
            while (true) {
                if (br.available() < 66 || br.readBytes(buf, 66) < 66) {
                    break;
                }
                int i = 0;
                // The name runs from offset 56 up to the first zero byte, with at most 10 bytes,
                // matching the name slot that exportCrd writes.
                while (buf[i + 56] != (byte) 0 && i < 10) {
                    i++;
                }
                String strName = new String(buf, 56, i);
                i = 0;
                while (buf[i + 24] != (byte) 0 && i < 32) {
                    i++;
                }
                String strCode = new String(buf, 24, i);
                PointEntity xyzData = new PointEntity();
                xyzData.pointName = strName;
                xyzData.x = unittype.convertToMeters(ByteUtils.readDoubleLE(buf, 0));
                xyzData.y = unittype.convertToMeters(ByteUtils.readDoubleLE(buf, 8));
                xyzData.z = unittype.convertToMeters(ByteUtils.readDoubleLE(buf,
                        16));
                xyzData.symbolName = strCode;
                // Records whose north and east are both near zero are dropped. The buffer is
                // topped up after every record, whether it was kept or not.
                if (Math.abs(xyzData.x) + Math.abs(xyzData.y) >= 1.0E-4d) {
                    points.add(xyzData);
                }
                if (br.available() < 1024) {
                    len = xsfile.read(buf);
                    if (len > 0) {
                        br.append(buf, len);
                    }
                }
            }
        }
        xsfile.commit();
        if (points.size() > 0) {
            return true;
        }
        return false;
    }
    return false;
  }

  /**
   * Reads the "GS," lines written by exportFgRaw. Values are taken as meters with no unit
   * conversion, the same way they were written.
   */
  private boolean importFgRaw(String strFileName) {
    String strDefaultEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();
    ByteBufferReader lineReader = new ByteBufferReader();
    if (!lineReader.open(strFileName)) {
      return false;
    }
    String lineEncoding = lineReader.detectCharset(strDefaultEncoding);

    byte[] lineBuffer = new byte[4096];
    int nCharLength = lineBuffer.length;

    DelimitedRecord rdp = new DelimitedRecord();
    for (;;) {
      nCharLength = lineReader.readLine(lineBuffer);
      if (nCharLength < 0) {
        break;
      }

      String strLine;

      try {
        strLine = new String(Arrays.copyOf(lineBuffer, nCharLength), lineEncoding);
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
        continue;
      }

      // only "GS," records hold points; names starting with "SBT-" are skipped
      if (strLine.indexOf("GS,") != 0 || strLine.indexOf("GS,PNSBT-") == 0) {
        continue;
      }

      int nCount = rdp.split(strLine, ",");

      PointEntity point = new PointEntity();
      // Index 0 is the "GS" tag itself. Every later field is recognised by its prefix, so fields
      // may come in any order and unknown fields are ignored.
      for (int i = 1; i < nCount; ++i) {
          String strField = rdp.getString(i);
          if (strField.indexOf("PN") == 0) {
              point.pointName = strField.substring(2);
          }
          else if (strField.indexOf("N ") == 0) {
              // The "N " and "E " prefixes need a space after the letter, so an "EL" field never
              // matches the east test. Each prefix is removed before the value is parsed.
              point.x = GeoMath.parseDouble(strField.substring(2));
          }
          else if (strField.indexOf("E ") == 0) {
              point.y = GeoMath.parseDouble(strField.substring(2));
          }
          else if (strField.indexOf("EL") == 0) {
              point.z = GeoMath.parseDouble(strField.substring(2));
          }
          else if (strField.indexOf("--") == 0 && strField.length() > 2) {
              // A bare "--" with nothing after it leaves the code as the point's default value.
              point.symbolName = strField.substring(2);
          }
      }

      // Lines with no usable north and east, whose sum in size is under 0.0001, are dropped.
      if (Math.abs(point.x) + Math.abs(point.y) < 0.0001) {
          continue;
      }

      points.add(point);
    }
    if (points.size() > 0) {
      return true;
    }
    return false;
  }

  /**
   * Reads the labelled layout written by exportGermanyBw. The first two fields are the name and
   * the code, and each x, y or z label is followed by its value.
   */
  private boolean importGermanyBw(String strFileName) {
    String strDefaultEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();
    ByteBufferReader lineReader = new ByteBufferReader();
    if (!lineReader.open(strFileName)) {
      return false;
    }
    String lineEncoding = lineReader.detectCharset(strDefaultEncoding);

    byte[] lineBuffer = new byte[4096];
    int nCharLength = lineBuffer.length;

    DelimitedRecord rdp = new DelimitedRecord();
    for (;;) {
      nCharLength = lineReader.readLine(lineBuffer);
      if (nCharLength < 0) {
        break;
      }

      String strLine;

      try {
        strLine = new String(Arrays.copyOf(lineBuffer, nCharLength), lineEncoding);
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
        continue;
      }

      if (strLine.isEmpty()) {
        continue;
      }

      // The line is split on single spaces with no collapsing. Runs of spaces therefore give empty
      // fields, and an empty code shifts the fields that follow it.
      int nCount = rdp.split(strLine, " ");
      
      // Lines with fewer than four fields are skipped.
      if (nCount < 4) {
          continue;
      }
 
      PointEntity point = new PointEntity();
      point.pointName = rdp.getString(0);
      point.symbolName = rdp.getString(1);
      
      // The loop is bounded by the line's byte length, not by the field count, so its indexes can
      // run past the last field. The values are converted from the project length unit.
      for (int i = 2; i < nCharLength; ++i) {
          // Each field is compared with the labels, and the field after a match is its value. For
          // example, P1 TREE x 100.0 y 200.0 z 5.0 gives north 100.0, east 200.0 and elevation 5.0
          // in the project unit, which are then converted to meters.
          String strFlag = rdp.getString(i);
          if (strFlag.equals("x")) {
              point.x = getLengthUnit().convertToMeters(rdp.getDouble(i + 1));
          }
          else if (strFlag.equals("y")) {
              point.y = getLengthUnit().convertToMeters(rdp.getDouble(i + 1));
          }
          else if (strFlag.equals("z")) {
              point.z = getLengthUnit().convertToMeters(rdp.getDouble(i + 1));
          }
      }

      // Lines with no usable north and east are dropped, the same as in the other text importers.
      if (Math.abs(point.x) + Math.abs(point.y) < 0.0001) {
          continue;
      }

      points.add(point);
  }
  if (points.size() > 0) {
      return true;
  }
  return false;
  }

  /**
   * Reads comma-separated ITC lines after a header. Field 0 is the name, 1 east, 2 north, 3
   * elevation, 4 code. Each point's unit comes from a unit code, either on its own line or on the
   * line after it.
   */
  private boolean importItc(String strFileName) {
    UnitType unitType = UnitType.UNIT_TYPE_METER;
    String strDefaultEncoding = SoftwareSettings.getInstance()
            .getDefaultTextEncoding();
    ByteBufferReader lineReader = new ByteBufferReader();
    if (!lineReader.open(strFileName)) {
        return false;
    }
    String lineEncoding = lineReader.detectCharset(strDefaultEncoding);
    byte[] lineBuffer = new byte[4096];
    // The first line is read and thrown away as a header.
    lineReader.readLine(lineBuffer);
    DelimitedRecord rdp1 = new DelimitedRecord();
    DelimitedRecord rdp2 = new DelimitedRecord();

    for (;;) {
        int nCharLength = lineReader.readLine(lineBuffer);
        if (nCharLength < 0) {
            break;
        }
        String strLine;
        try {
            strLine = new String(Arrays.copyOf(lineBuffer, nCharLength), lineEncoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            continue;
        }
    
        // rdp1 holds the point line. rdp2 is used only for a continuation line, so the point
        // fields stay in rdp1.
        int nCount = rdp1.split(strLine, ",");
        int nUnitType = rdp1.getInt(5);
        
        // A line with fewer than 8 fields does not carry the unit code. The next line is then used
        // up, and its first field is the unit code. If that next line cannot be decoded, the point
        // is skipped.
        if (nCount < 8) {
            nCharLength = lineReader.readLine(lineBuffer);
            if (nCharLength < 0) {
                break;
            }
            String strData;
            try {
                strData = new String(Arrays.copyOf(lineBuffer, nCharLength),
                        lineEncoding);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                continue;
            }
      
            rdp2.split(strData, ",");
            
            nUnitType = rdp2.getInt(0);
       }
  
        // Unit codes: 3 is international feet, 4 is US feet, 5 or 6 is international inch, and
        // anything else is meters. The unit is chosen again for every point, so one point's unit
        // never carries over to the next.
        if (nUnitType == 3) {
            unitType = UnitType.UNIT_TYPE_FEET_IOS;
        }
        else
            if (nUnitType == 4) {
                unitType = UnitType.UNIT_TYPE_FEET_USA;
            }
            else
                if (nUnitType == 5 || nUnitType == 6) {
                    unitType = UnitType.UNIT_TYPE_INCH_IOS;
                }
                else {
                    unitType = UnitType.UNIT_TYPE_METER;
                }

        PointEntity point = new PointEntity();
        point.pointName = rdp1.getString(0);
        // Field 1 goes to y (east) and field 2 to x (north).
        point.y = unitType.convertToMeters(rdp1.getDouble(1));
        point.x = unitType.convertToMeters(rdp1.getDouble(2));
        point.z = unitType.convertToMeters(rdp1.getDouble(3));
        point.symbolName = rdp1.getString(4);
        if (Math.abs(point.x) + Math.abs(point.y) < 0.0001) {
            continue;
        }  
        points.add(point);
    }
    if (points.size() > 0) {
        return true;
    }
    return false;
  }

  /**
   * Turns the Placemark elements of a parsed KML document into points, using the coordinate system
   * to convert each longitude, latitude and altitude into north, east and height. Placemarks with
   * neither a LineString nor a Point are ignored. No code is set, so the description that
   * exportKml writes is not read back.
   */
  private boolean parseKmlPlacemarks(Document xmlDocument) {
    String strContent;
    Element nodeRoot = xmlDocument.getDocumentElement();

    NodeList placemarkList = nodeRoot.getElementsByTagName("Placemark");
    for (int i = 0; i < placemarkList.getLength(); i++) {
        Element placemark = (Element) placemarkList.item(i);

        String strName = "";
        // getElementsByTagName searches all descendants, so the first name element inside the
        // placemark is used, even if it is nested.
        NodeList nameNodes = placemark.getElementsByTagName("name");
        if (nameNodes.getLength() >= 1) {
            strContent = nameNodes.item(0).getTextContent();
            strName = strContent.trim();
        }
        
        // For a LineString, every vertex becomes a point named Pt1, Pt2 and so on. The loop then
        // moves on to the next placemark.
        NodeList lineStringNodes = placemark.getElementsByTagName("LineString");
        if (lineStringNodes.getLength() >= 1) {
            Element lineString = (Element) lineStringNodes.item(0);

            NodeList coordinatesNodes = lineString.getElementsByTagName("coordinates");
            if (coordinatesNodes.getLength() >= 1) {
                strContent = coordinatesNodes.item(0).getTextContent();
                strContent = strContent.trim();
                // Line breaks become spaces so that a list of tuples over several lines splits on
                // a single delimiter. removeEmptyFields then drops the gaps that repeated spaces
                // leave.
                strContent = strContent.replace('\n', ' ');
                strContent = strContent.replace('\r', ' ');

                DelimitedRecord rd = new DelimitedRecord();
                rd.split(strContent, " ");
                rd.removeEmptyFields();

                DelimitedRecord rd2 = new DelimitedRecord();
                tagBLHCoord blh = new tagBLHCoord();
                for (int j = 0; j < rd.getCount(); ++j) {
                    // Each tuple is longitude,latitude,altitude, which is why field 1 is set as
                    // latitude and field 0 as longitude.
                    rd2.split(rd.getString(j), ",");

                    blh.setLatitude(rd2.getDouble(1));
                    blh.setLongitude(rd2.getDouble(0));
                    blh.setAltitude(rd2.getDouble(2));

                    // One tagBLHCoord is reused for all vertices. Its values are passed to toNeh
                    // right away, so reusing it loses nothing.
                    tagNEhCoord neh = CoordSystemSetting.getInstance().toNeh(blh.getLatitude(),
                            blh.getLongitude(),
                            blh.getAltitude());

                    PointEntity point = new PointEntity();
                    point.pointName = TextFormat.format2("%s%d", "Pt", j + 1);
                    point.x = neh.getNorth();
                    point.y = neh.getEast();
                    point.z = neh.getHeight();

                    points.add(point);
                }

                continue;
            }
        } else {
            NodeList pointNodes = placemark.getElementsByTagName("Point");
            if (pointNodes.getLength() >= 1) {
                Element pointObject = (Element) pointNodes.item(0);

                NodeList coordinatesNodes = pointObject.getElementsByTagName("coordinates");
                if (coordinatesNodes.getLength() >= 1) {
                    strContent = coordinatesNodes.item(0).getTextContent();
                    strContent = strContent.trim();

                    DelimitedRecord rd = new DelimitedRecord();
                    // A Point holds a single longitude,latitude,altitude tuple, so it is split on
                    // commas directly, in the same field order as a LineString vertex.
                    rd.split(strContent, ",");

                    PointEntity point = new PointEntity();
                    tagBLHCoord blh = new tagBLHCoord();
                    point.pointName = strName;
                    blh.setLatitude(rd.getDouble(1));
                    blh.setLongitude(rd.getDouble(0));
                    blh.setAltitude(rd.getDouble(2));

                    tagNEhCoord neh = CoordSystemSetting.getInstance().toNeh(blh.getLatitude(),
                            blh.getLongitude(),
                            blh.getAltitude());

                    point.x = neh.getNorth();
                    point.y = neh.getEast();
                    point.z = neh.getHeight();

                    points.add(point);
                    continue;
                }
            }
        }
    }

    // True if any placemark gave at least one point. Near-origin points are not filtered here.
    if (points.size() > 0) {
        return true;
    }
    return false;
  }

  // keeps the parser from resolving external entities where it supports these features
  private static void disableExternalEntities(DocumentBuilderFactory dbFactory) {
    try {
        dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    } catch (Exception e) {
    }
  }

  private boolean importKml(String strFileName) {
    // The list is cleared here as well as in applyValue, so this method can be called on its own.
    points.clear();
    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
    disableExternalEntities(dbFactory);
    DocumentBuilder dBuilder = null;
    try {
        dBuilder = dbFactory.newDocumentBuilder();
    } catch (Exception e2) {
        return false;
    }

    File xmlFile = new File(strFileName);
    Document xmlDocument = null;
    try {
        // A missing path fails the import without creating anything.
        if (!xmlFile.exists()) {
            return false;
        }
        // The parse goes through a factory that disableExternalEntities has already set up. Any
        // parse or I/O error is printed and the import fails.
        xmlDocument = dBuilder.parse(xmlFile);
    } catch (SAXException _ex) {
        _ex.printStackTrace();
        return false;
    } catch (Exception _ex1) {
        _ex1.printStackTrace();
        return false;
    }

    return parseKmlPlacemarks(xmlDocument);
  }

  /**
   * Reads a KMZ archive, parses its KML entry, and hands the document to parseKmlPlacemarks.
   */
  private boolean importKmz(String strFileName) {
    points.clear();
    DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
    disableExternalEntities(dbFactory);
    DocumentBuilder dBuilder = null;
    try {
        dBuilder = dbFactory.newDocumentBuilder();
    } catch (Exception e2) {
            return false;
    }

    Document xmlDocument = null;
    ZipFile inputStream = null;
    try{
        inputStream = new ZipFile(strFileName);
        // doc.kml, the entry exportKmz writes, is preferred. Otherwise the first entry in the
        // archive's listing is used, whatever its name.
        ZipEntry entry = inputStream.getEntry("doc.kml");
        
        if(entry == null) {
            for(Enumeration<? extends ZipEntry> entries = inputStream.entries(); entries.hasMoreElements(); ) {
                entry = entries.nextElement();
                break;
            }
       }
       
       // The generic catch turns any failure in opening or parsing the entry into a false result.
       InputStream inputstream = inputStream.getInputStream(entry);
       xmlDocument = dBuilder.parse(inputstream);
       
       // The archive is closed on success and closed again quietly in finally, so it is closed on
       // every path.
       inputStream.close();
    } catch (SAXException _ex) {
        _ex.printStackTrace();
        return false;
    } catch (Exception _ex1) {
        _ex1.printStackTrace();
        return false;
    } finally {
        FileStorageUtils.closeQuietly(inputStream);
    }

    return parseKmlPlacemarks(xmlDocument);
  }

  /**
   * The references in the caller's list are copied into the working list. Later changes to the
   * caller's list itself do not reach it, but the PointEntity objects are shared.
   */
  public void setPoints(ArrayList<PointEntity> xyzDataList) {
    points.clear();
    points.addAll(xyzDataList);
  }

  /**
   * Returns false for the seven fixed types listed and true for every other index, including
   * CASS_NCN, PXY, CRD and user layouts.
   */
  @Override
  public boolean supportsStationField(int nTypeIndex) {
    switch (FormatType2.fromValue(nTypeIndex)) {
    case FormatType_CAD:
    case FormatType_DWG:
    case FormatType_KML:
    case FormatType_KMZ:
    case FormatType_SDR:
    case FormatType_ITC:
    case FormatType_FG_RAW:
        return false;

    default:
        break;
    }

    return true;
  }

  /**
   * Exports the current point list to fileName in the format picked by nTypeIndex. The list is not
   * changed, and the result is the exporter's success flag.
   */
  @Override
  public boolean validateValue(int nTypeIndex, String fileName) {
    boolean result = false;
    switch (FormatType2.fromValue(nTypeIndex)) {
    case FormatType_KML:
        result = exportKml(fileName);
    break;
    case FormatType_KMZ:
        result = exportKmz(fileName);
    break;
    case FormatType_SDR:
        result = exportSdr(fileName);
        break;
    case FormatType_FG_RAW:
        result = exportFgRaw(fileName);
        break;
    case FormatType_CASS_NCN:
        result = exportCassNcn(fileName);
        break;
    case FormatType_PXY:
        result = exportPxy(fileName);
        break;
    case FormatType_CRD:
        result = exportCrd(fileName);
        break;
    case FormatType_GERMANY_BW:
        result = exportGermanyBw(fileName);
        break;
    default:
        // Any other index is looked up as a FormatSetting and written by exportFormatted using
        // that setting's fields and separator.
        FormatSetting setting = findItemById(nTypeIndex);
        result = exportFormatted(fileName, setting);
        break;
    }

    return result;
  }

  /**
   * The column choices a layout can use, with NULL first so that a column can be ignored.
   */
  @Override
  public ArrayList<FormatField> getColumns() {
    ArrayList<FormatField> xyz2DataList = new ArrayList<>();
    xyz2DataList.add(FormatField.FORMAT_FIELD_NULL);
    xyz2DataList.add(FormatField.FORMAT_FIELD_NAME);
    xyz2DataList.add(FormatField.FORMAT_FIELD_CODE);
    xyz2DataList.add(FormatField.FORMAT_FIELD_NORTH);
    xyz2DataList.add(FormatField.FORMAT_FIELD_EAST);
    xyz2DataList.add(FormatField.FORMAT_FIELD_ELEVATION);
    return xyz2DataList;
  }

  @Override
  public FunctionType getFunctionType() {
    return FunctionType.TYPE_FUNCTION_FORMAT_POINT;
  }

  @Override
  public FormatType getFormatType() {
    return FormatType.FORMAT_TYPE_POINT_DATA;
  }
  
  /**
   * Returns the live working list, not a copy.
   */
  public ArrayList<PointEntity> getPoints() {
    return points;
  }

  /**
   * Replaces the working list with points read from fileName. The list is cleared first, so after
   * a failed import it is empty or holds only what was read before the failure.
   */
  @Override
  public boolean applyValue(int nTypeIndex, String fileName) {
    points.clear();
    boolean result = false;
      switch (FormatType2.fromValue(nTypeIndex)) {
      case FormatType_KML:
      case FormatType_KMZ:
          // KML and KMZ are told apart by the file extension, ignoring case, not by the index. A
          // .kmz file chosen as KML is still unzipped.
          if (fileName.toLowerCase().endsWith(".kmz")) {
              result = importKmz(fileName);
          } else {
              result = importKml(fileName);
          }
          break;
      case FormatType_SDR:
          result = importSdr(fileName);
          break;
      case FormatType_FG_RAW:
          result = importFgRaw(fileName);
          break;
      case FormatType_ITC:
          result = importItc(fileName);
          break;
      case FormatType_CASS_NCN:
          result = importCassNcn(fileName);
          break;
      case FormatType_PXY:
          result = importPxy(fileName);
          break;
      case FormatType_CRD:
          result = importCrd(fileName);
          break;
      case FormatType_GERMANY_BW:
          result = importGermanyBw(fileName);
          break;
      default:
          FormatSetting formatSetting = findItemById(nTypeIndex);
          // User layouts marked as spreadsheet file types are read through the table readers. All
          // others are read as delimited text.
          if (formatSetting.fileType.isExcel()) {
              result = importSurveyFormat(fileName, formatSetting);
          }
          else {
              result = importDelimited(fileName, formatSetting);
          }
          break;
      }
      return result;
}

  /**
   * Reads a text file using a user layout, where a field's position in the setting is its column
   * index. The layout must include both north and east, or the import fails before the file is
   * opened.
   */
  protected boolean importDelimited(String fileName, FormatSetting stationTypeValue) {
    points.clear();
    
    ArrayList<FormatField> fieldList = stationTypeValue.parseFields();
    if (!fieldList.contains(FormatField.FORMAT_FIELD_NORTH) || !fieldList.contains(FormatField.FORMAT_FIELD_EAST)) {
        return false;
    }
    
    String strDefaultEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();
    ByteBufferReader lineReader = new ByteBufferReader();
    if (!lineReader.open(fileName)) {
        return false;
    }
    
    String lineEncoding = lineReader.detectCharset(strDefaultEncoding);

    byte[] lineBuffer = new byte[4096];
    int nCharLength = lineBuffer.length;

    DelimitedRecord rd = new DelimitedRecord();

    for (;;) {
        nCharLength = lineReader.readLine(lineBuffer);
        if (nCharLength < 0) {
            break;
        }

        String strLine;

        try {
            strLine = new String(Arrays.copyOf(lineBuffer, nCharLength), lineEncoding);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            continue;
        }

        if (strLine.isEmpty()) {
            continue;
        }

        String strSeparator = stationTypeValue.separator.getSeparator();
        if (strSeparator.equals("|")) {
            strSeparator = "\\|";
        }
        
        // When the separator is a comma, the full-width comma U+FF0C is turned into an ASCII
        // comma, so lines typed with such commas still split.
        if (strSeparator.equals(",") && strLine.contains("，")) {
            strLine = strLine.replace("，", ",");
        }
        
        int nCount = rd.split(strLine, strSeparator, true);
        
        // With TYPE_4, empty fields are dropped after splitting and nCount is updated, so the
        // values that remain fill the layout positions in order.
        if(stationTypeValue.separator == SeparatorType.TYPE_4) {
            rd.removeEmptyFields();
            nCount = rd.getCount();
        }

        // Rows whose north or east cell fails isNumeric are skipped before any point is built.
        if (!isNumeric(rd.getString(fieldList.indexOf(FormatField.FORMAT_FIELD_NORTH)))
                || !isNumeric(rd.getString(fieldList.indexOf(FormatField.FORMAT_FIELD_EAST)))) {
            continue;
        }

        PointEntity point = new PointEntity();
        // The loop stops at the shorter of the row and the layout. Columns missing from a short
        // row keep the point's defaults, and extra columns are ignored.
        for (int i = 0; i < nCount && i < fieldList.size(); ++i) {
            switch (fieldList.get(i)) {
            case FORMAT_FIELD_NULL:
                break;
            case FORMAT_FIELD_NAME:
                point.pointName = rd.getString(i);
                break;
            case FORMAT_FIELD_NORTH:
                point.x = getLengthUnit().convertToMeters(rd.getDouble(i));
                break;
            case FORMAT_FIELD_EAST:
                point.y = getLengthUnit().convertToMeters(rd.getDouble(i));
                break;
            case FORMAT_FIELD_ELEVATION:
                point.z = getLengthUnit().convertToMeters(rd.getDouble(i));
                break;
            case FORMAT_FIELD_CODE:
                point.symbolName = rd.getString(i);
                break;
            default:
                break;
            }
        }

        // Here elevation counts as well: a point at north 0, east 0 with elevation 5 is kept,
        // while the fixed-format importers test only north and east.
        if (Math.abs(point.x) + Math.abs(point.y) + Math.abs(point.z) < 0.0001) {
            continue;
        }

        points.add(point);
    }
    
    if (points.size() <= 0) {
        return false;
    }

    return true;
  }

  /**
   * Rebuilds presetItems from nothing: two layouts that are always present, two that depend on the
   * app id, then the fixed formats. Each preset's index is the FormatType2 value that applyValue
   * and validateValue switch on.
   */
  @Override
  public void releaseResources() {
    presetItems.clear();

    // One field list is reused for several presets. encodeFields is called before each clear, so
    // every preset keeps its own encoded field string.
    ArrayList<FormatField> fieldList = new ArrayList<>();
    fieldList.add(FormatField.FORMAT_FIELD_NAME);
    fieldList.add(FormatField.FORMAT_FIELD_CODE);
    fieldList.add(FormatField.FORMAT_FIELD_EAST);
    fieldList.add(FormatField.FORMAT_FIELD_NORTH);
    fieldList.add(FormatField.FORMAT_FIELD_ELEVATION);

    FormatSetting setting = new FormatSetting();
    setting.index = FormatType2.FormatType_CASS.getValue();
    setting.selectable = true;
    setting.label = AppUtils.getStringRes(R.string.label_format_export_name_cass);
    setting.fieldSpec = FormatSetting.encodeFields(fieldList);
    setting.separator = SeparatorType.TYPE_0;
    setting.fileType = FileType.TYPE_DAT;
    presetItems.add(setting);

    // The wsp layout is added only for one specific app id.
    if(AppUtils.getAppId()== AppId.APP_ID_SURVEY_ART_GEO) {
        fieldList.clear();
        fieldList.add(FormatField.FORMAT_FIELD_NAME);
        fieldList.add(FormatField.FORMAT_FIELD_NORTH);
        fieldList.add(FormatField.FORMAT_FIELD_EAST);
        fieldList.add(FormatField.FORMAT_FIELD_ELEVATION);
        fieldList.add(FormatField.FORMAT_FIELD_CODE);

        setting = new FormatSetting();
        setting.index = FormatType2.FormatType_WSP.getValue();
        setting.selectable = true;
        setting.label = "wsp";
        setting.fieldSpec = FormatSetting.encodeFields(fieldList);
        setting.separator = SeparatorType.TYPE_2;
        setting.fileType = FileType.TYPE_TXT;
        presetItems.add(setting);
    }

    fieldList.clear();
    fieldList.add(FormatField.FORMAT_FIELD_NAME);
    fieldList.add(FormatField.FORMAT_FIELD_NORTH);
    fieldList.add(FormatField.FORMAT_FIELD_EAST);
    fieldList.add(FormatField.FORMAT_FIELD_ELEVATION);
    fieldList.add(FormatField.FORMAT_FIELD_CODE);
    setting = new FormatSetting();
    setting.index = FormatType2.FormatType_SURVEY_NEH.getValue();
    setting.selectable = true;
    setting.label = AppUtils.getStringRes(R.string.label_format_export_name_xyh);
    setting.fieldSpec = FormatSetting.encodeFields(fieldList);
    setting.separator = SeparatorType.TYPE_0;
    setting.fileType = FileType.TYPE_DAT_TXT_CSV;
    presetItems.add(setting);

    // The CSV layout is added only for one other app id.
    if(AppUtils.getAppId()== AppId.APP_ID_SURVEY_K_PAD) {
        fieldList.clear();
        fieldList.add(FormatField.FORMAT_FIELD_NAME);
        fieldList.add(FormatField.FORMAT_FIELD_NORTH);
        fieldList.add(FormatField.FORMAT_FIELD_EAST);
        fieldList.add(FormatField.FORMAT_FIELD_ELEVATION);
        fieldList.add(FormatField.FORMAT_FIELD_CODE);

        setting = new FormatSetting();
        setting.index = FormatType2.FormatType_CSV.getValue();
        setting.selectable = true;
        setting.label = "CSV(X Y X 코드)";
        setting.fieldSpec = FormatSetting.encodeFields(fieldList);
        setting.separator = SeparatorType.TYPE_0;
        setting.fileType = FileType.TYPE_CSV;
        presetItems.add(setting);
    }

      // FG RAW
    setting = new FormatSetting();
    setting.index = FormatType2.FormatType_FG_RAW.getValue();
    setting.label = AppUtils.getStringRes(R.string.label_format_export_name_fg_raw);
    setting.fieldSpec = "";
    setting.separator = SeparatorType.TYPE_NULL;
    setting.fileType = FileType.TYPE_RAW;
    presetItems.add(setting);

    // KML
    setting = new FormatSetting();
    setting.index = FormatType2.FormatType_KML.getValue();
    setting.label = AppUtils.getStringRes(R.string.label_format_export_name_kml);
    setting.fieldSpec = "";
    setting.separator = SeparatorType.TYPE_NULL;
    setting.fileType = FileType.TYPE_KML;
    presetItems.add(setting);

    // Cass-NCN
    fieldList.clear();
    fieldList.add(FormatField.FORMAT_FIELD_NAME);
    fieldList.add(FormatField.FORMAT_FIELD_EAST);
    fieldList.add(FormatField.FORMAT_FIELD_NORTH);
    fieldList.add(FormatField.FORMAT_FIELD_ELEVATION);
    fieldList.add(FormatField.FORMAT_FIELD_CODE);
    setting = new FormatSetting();
    setting.index = FormatType2.FormatType_CASS_NCN.getValue();
    setting.label = AppUtils.getStringRes(R.string.label_format_export_name_cass_ncn);
    setting.fieldSpec = FormatSetting.encodeFields(fieldList);
    setting.separator = SeparatorType.TYPE_2;
    setting.fileType = FileType.TYPE_NCN;
    presetItems.add(setting);

    // PXY
    setting = new FormatSetting();
    setting.index = FormatType2.FormatType_PXY.getValue();
    setting.label = AppUtils.getStringRes(R.string.label_format_export_name_pxy);
    // fieldList is not cleared after the CASS_NCN preset, so PXY gets the same encoded fields:
    // name, east, north, elevation, code.
    setting.fieldSpec = FormatSetting.encodeFields(fieldList);
    setting.separator = SeparatorType.TYPE_2;
    setting.fileType = FileType.TYPE_PXY;
    presetItems.add(setting);

    // CRD
    setting = new FormatSetting();
    setting.index = FormatType2.FormatType_CRD.getValue();
    setting.label = AppUtils.getStringRes(R.string.label_format_export_name_crd);
    setting.fieldSpec = "";
    setting.separator = SeparatorType.TYPE_NULL;
    setting.fileType = FileType.TYPE_CRD;
    presetItems.add(setting);

    // sdr
    setting= new FormatSetting();
    setting.index = FormatType2.FormatType_SDR.getValue();
    setting.label = AppUtils.getStringRes(R.string.label_format_export_name_sdr);
    setting.selectable = true;
    setting.fieldSpec = "";
    setting.separator = SeparatorType.TYPE_NULL;
    setting.fileType = FileType.TYPE_SDR;
    presetItems.add(setting);

      // German Bw
      setting = new FormatSetting();
      setting.index = FormatType2.FormatType_GERMANY_BW.getValue();
      setting.label = AppUtils.getStringRes(R.string.label_format_export_name_germany_bw);
      setting.fieldSpec = "";
      setting.separator = SeparatorType.TYPE_NULL;
      setting.fileType = FileType.TYPE_TXT;
      presetItems.add(setting);
  }
  
  /**
   * Reads the first sheet of a spreadsheet using a user layout, where a field's position is its
   * column index. The layout must include both north and east.
   */
  protected boolean importSurveyFormat(String fileName, FormatSetting stationTypeValue) {
      points.clear();

      ArrayList<FormatField> fieldList = stationTypeValue.parseFields();
      if (!fieldList.contains(FormatField.FORMAT_FIELD_NORTH)
              || !fieldList.contains(FormatField.FORMAT_FIELD_EAST)) {
          return false;
      }

      // The xlsx reader is tried first. If it cannot open the file, it is closed and the xls
      // reader is tried before the import is given up.
      TableReader tableReader = new XlsxTableReader();
      if (!tableReader.open(fileName)) {
          tableReader.close();
          tableReader = new XlsTableReader();
          if (!tableReader.open(fileName)) {
              return false;
          }
      }

      int nSheetCount = tableReader.getSheetCount();
      if (nSheetCount > 0) {
          tableReader.selectSheet(0);
          int nTotalRowCount = tableReader.getRowCount();
          // Every row is read, including any title rows. Rows whose north or east cell fails
          // isNumeric are skipped.
          for (int i = 0; i < nTotalRowCount; ++i) {

              String strNorth = tableReader.getCellText(i, fieldList.indexOf(FormatField.FORMAT_FIELD_NORTH));
              String strEast = tableReader.getCellText(i, fieldList.indexOf(FormatField.FORMAT_FIELD_EAST));
              if (!isNumeric(strNorth) || !isNumeric(strEast)) {
                  continue;
              }

              PointEntity point = new PointEntity();
              // Unlike importDelimited, every layout column is read for each row, however many
              // cells the row has.
              for (int j = 0; j < fieldList.size(); ++j) {
                  switch (fieldList.get(j)) {
                  case FORMAT_FIELD_NULL:
                      break;
                  case FORMAT_FIELD_NAME:
                      point.pointName = tableReader.getCellText(i, j);
                      break;
                  case FORMAT_FIELD_NORTH:
                      point.x = getLengthUnit().convertToMeters(GeoMath.parseDouble(tableReader.getCellText(i, j)));
                      break;
                  case FORMAT_FIELD_EAST:
                      point.y = getLengthUnit().convertToMeters(GeoMath.parseDouble(tableReader.getCellText(i, j)));
                      break;
                  case FORMAT_FIELD_ELEVATION:
                      point.z = getLengthUnit().convertToMeters(GeoMath.parseDouble(tableReader.getCellText(i, j)));
                      break;
                  case FORMAT_FIELD_CODE:
                      point.symbolName = tableReader.getCellText(i, j);
                      break;
                  default:
                      break;
                  }
              }

              // As in importDelimited, a point is dropped only when north, east and elevation are
              // all near zero.
              if (Math.abs(point.x) + Math.abs(point.y) + Math.abs(point.z) < 0.0001) {
                  continue;
              }

              points.add(point);
          }
      }

      // The reader is closed after reading whether or not any point was found, and the result then
      // depends only on the list being non-empty.
      tableReader.close();

      if (points.size() <= 0) {
          return false;
      }

      return true;
  }
}

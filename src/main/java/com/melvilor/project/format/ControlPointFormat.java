/*
 * Reads and writes lists of control points, each pairing known local north/east/elevation with a
 * GNSS position, plane and height residuals and two use flags. The shared items list is the hub:
 * importXmlFile, parseDelimitedFile and parseTableFile clear it and fill it, while
 * writeFormattedLines and exportXmlFile read it. applyValue picks an import path from a format id
 * and validateValue picks an export path; for the fixed presets both first set the length unit and
 * angle format that the delimited paths then read back. releaseResources rebuilds the preset
 * format definitions, and getInstance creates a single shared instance that loads its definition
 * once.
 */
package com.melvilor.project.format;

import android.util.Xml;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.cloud.FunctionType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagControlPointItem;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.format.excel.TableReader;
import com.melvilor.project.format.excel.XlsTableReader;
import com.melvilor.project.format.excel.XlsxTableReader;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/// <summary>
/// 控制点数据格式
/// </summary>
public class ControlPointFormat extends DataFormat {

    /**
     * Writes one text line per item, with columns in the order given by
     * formatSetting.parseFields(). It returns false without writing when the target already
     * exists, when items is empty, or when the file cannot be opened for writing. Each point is
     * held in both coordinate forms so that any column can be filled, whichever form the item was
     * stored in.
     */
    private boolean writeFormattedLines(String fileFullName, FormatSetting formatSetting) {
        final SafeFileWriter file = new SafeFileWriter(fileFullName);
        // An existing file is not overwritten here, unlike exportXmlFile, which deletes it first,
        // so a caller re-exporting to the same path must remove the old file beforehand.
        if (file.exists() || items.size() <= 0) {
            return false;
        }
        // The software's default text encoding is used for every line written, so the file's
        // encoding follows that setting rather than the format.
        String charsetName = SoftwareSettings.getInstance().getDefaultTextEncoding();
        if (!file.openForWrite()) {
            return false;
        }
        // The separator is needed both to join the columns and to decide whether a name has to be
        // quoted.
        String separator = formatSetting.separator.getSeparator();

        ArrayList<FormatField> columnKeywords = formatSetting.parseFields();

        // Unit and angle format come from the base-class settings; validateValue sets them to
        // fixed values for the COT and fixed CSV presets just before calling this method.
        UnitType lengthUnit = getLengthUnit();
        AngleFormat2 angleFormat = getGridCoordSystem();

        // Both holders are reused for every item; each pass sets all three components of one
        // holder and the conversion call then fills the other.
        tagNEhCoord coordNeh = new tagNEhCoord();
        tagBLHCoord coordBLH = new tagBLHCoord();

        for (int k = 0; k < items.size(); ++k) {
            tagControlPointItem point = items.get(k);

            // Grid items carry north, east and height in the GnssB/L/H slots, as the parsers store
            // them when no latitude/longitude columns are configured, so they are converted to
            // geodetic form here; geodetic items are converted the other way.
            if (point.isGridCoord()) {
                coordNeh.setNorth(point.getGnssB());
                coordNeh.setEast(point.getGnssL());
                coordNeh.setHeight(point.getGnssH());

                CoordSystemSetting.getInstance().convertNehToBlh(coordNeh, coordBLH, 0, 0, 0);
            } else {
                coordBLH.setLatitude(point.getGnssB());
                coordBLH.setLongitude(point.getGnssL());
                coordBLH.setHeight(point.getGnssH());

                CoordSystemSetting.getInstance().convertBlhToNeh(coordBLH, coordNeh, 0, 0, 0);
            }

            // The row is built up by concatenation and written in one call at the end of the item.
            String content = "";
            for (int field = 0; field < columnKeywords.size(); ++field) {
                // The starting value never reaches the output, because every path through the
                // switch assigns value; fields not listed, such as FORMAT_FIELD_NULL, give an
                // empty column.
                String value = "Y";

                switch (columnKeywords.get(field)) {
                    case FORMAT_FIELD_NAME:
                        // The name is passed through TextFormat.quoteIfContains with the current
                        // separator, so a name containing the separator does not shift the columns
                        // that follow it.
                        value = TextFormat.quoteIfContains(point.getName(), separator);
                        break;
                    case FORMAT_FIELD_KNOWN_NORTH:
                        // Lengths are stored in meters and converted to the configured output
                        // unit; with UNIT_TYPE_METER they are written unchanged.
                        value = TextFormat.formatDefault(lengthUnit.convertFromMeters(point.getKnownNorth()));
                        break;
                    case FORMAT_FIELD_KNOWN_EAST:
                        value = TextFormat.formatDefault(lengthUnit.convertFromMeters(point.getKnownEast()));
                        break;
                    case FORMAT_FIELD_KNOWN_ELEVATION:
                        value = TextFormat.formatDefault(lengthUnit.convertFromMeters(point.getKnownElevation()));
                        break;
                    case FORMAT_FIELD_GNSS_LATITUDE:
                        // Latitude and longitude are always taken from the geodetic holder, so
                        // grid-stored items still export angles converted from their north/east
                        // values.
                        value = angleFormat.formatWithMode(coordBLH.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE);
                        break;
                    case FORMAT_FIELD_GNSS_LONGITUDE:
                        value = angleFormat.formatWithMode(coordBLH.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE);
                        break;
                    case FORMAT_FIELD_GNSS_ALTITUDE:
                        value = TextFormat.formatDefault(lengthUnit.convertFromMeters(coordBLH.getHeight()));
                        break;
                    case FORMAT_FIELD_GNSS_NORTH:
                        value = TextFormat.formatDefault(lengthUnit.convertFromMeters(coordNeh.getNorth()));
                        break;
                    case FORMAT_FIELD_GNSS_EAST:
                        value = TextFormat.formatDefault(lengthUnit.convertFromMeters(coordNeh.getEast()));
                        break;
                    case FORMAT_FIELD_GNSS_ELEVATION:
                        value = TextFormat.formatDefault(lengthUnit.convertFromMeters(coordNeh.getElevation()));
                        break;
                    // Residuals are written as stored with four decimals and no unit conversion,
                    // unlike the coordinate columns.
                    case FORMAT_FIELD_HRMS:
                        value = TextFormat.formatFixed(point.getResidualPlane(), 4);
                        break;
                    case FORMAT_FIELD_VRMS:
                        value = TextFormat.formatFixed(point.getResidualHeight(), 4);
                        break;
                    // Flags are written as Y or N; the parsers turn only "0", "N" or "NO" back
                    // into false.
                    case FORMAT_FIELD_USE_Horizontal:
                        value = point.isUseHorizontal() ? "Y" : "N";
                        break;
                    case FORMAT_FIELD_USE_Vertical:
                        value = point.isUseVertical() ? "Y" : "N";
                        break;
                    default:
                        value = "";
                        break;
                }

                // A separator goes before every column except the first, so n columns give n-1
                // separators and no trailing separator.
                if (field != 0) {
                    content += separator;
                }

                // For TYPE_4 every value is padded with the %15s pattern, giving fixed-width
                // columns; on import, parseDelimitedFile calls removeEmptyFields for TYPE_4 and
                // counts fields again after splitting.
                if (SeparatorType.TYPE_4 == formatSetting.separator) {
                    content += TextFormat.format2("%15s", value);
                } else {
                    content += value;
                }
            }

            // Each row ends with CRLF, whatever platform the app runs on.
            content += "\r\n";
            file.writeStringWithCharset(content, charsetName);
        }

        // Commit happens only after every item has been written; the early returns above never
        // reach it.
        file.commit();
        return true;
    }

    /**
     * Exports items as an XML tree: a root element holding a table, a record with id "Localization
     * Points", one nested record per point with named value children, and a final Units value.
     * Returns false on an empty list or on any exception while building, writing or moving the
     * file.
     */
    public boolean exportXmlFile(String xmlFileName) {
        if (items.size() <= 0) {
            return false;
        }

        File f = new File(xmlFileName);
        // Unlike writeFormattedLines, an existing file is deleted first, so this export always
        // replaces the target.
        if (f.exists()) {
            f.delete();
        }

        // Angle format and unit are fixed for this export; the Units text written after the points
        // is derived from these same two variables, so the header and the data agree.
        AngleFormat2 angleFormat = AngleFormat2.FORMAT_ANGLE_DECIMAL_DU;
        UnitType unitType = UnitType.UNIT_TYPE_METER;

        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document dom = db.newDocument();

            dom.setXmlStandalone(true);
            Element elementRoot = dom.createElement("carlson_xml");
            elementRoot.setAttribute("version", "1.0");
            {
                Element elementTable = dom.createElement("table");
                {
                    Element elementRecord = dom.createElement("record");
                    elementRecord.setAttribute("id", "Localization Points");
                    {
                        // One geodetic holder is reused for every point; each branch below
                        // overwrites all three components before they are read.
                        tagBLHCoord coordBLH = new tagBLHCoord();

                        for (int k = 0; k < items.size(); ++k) {
                            tagControlPointItem point = items.get(k);

                            // Grid-stored items are converted with nehToBlh, so Lat/Lon always
                            // hold geodetic values whatever form the item was stored in.
                            if (point.isGridCoord()) {
                                coordBLH.set(
                                    CoordSystemSetting.getInstance().nehToBlh(point.getGnssB(), point.getGnssL(), point.getGnssH()));
                            } else {
                                coordBLH.setLatitude(point.getGnssB());
                                coordBLH.setLongitude(point.getGnssL());
                                coordBLH.setHeight(point.getGnssH());
                            }

                            {
                                Element elementSubRecord = dom.createElement("record");
                                // Record ids are numbered from 1 by list position, so the first
                                // item becomes "Point 1"; the point's own name goes into the
                                // Description value instead.
                                elementSubRecord.setAttribute("id", TextFormat.format2("Point %d", k + 1));
                                {
                                    Element elementData = dom.createElement("value");
                                    elementData.setAttribute("name", "Lat");
                                    // Angles are written with six decimals and no hemisphere
                                    // marker, so southern and western values keep their sign.
                                    elementData.setAttribute("value", angleFormat.formatWithDecimals(coordBLH.getLatitude(),
                                        AngleFormat2.HEMISPHERE_NONE, 6));

                                    elementSubRecord.appendChild(elementData);
                                }
                                {
                                    Element elementData = dom.createElement("value");
                                    elementData.setAttribute("name", "Lon");
                                    elementData.setAttribute("value", angleFormat.formatWithDecimals(coordBLH.getLongitude(),
                                        AngleFormat2.HEMISPHERE_NONE, 6));

                                    elementSubRecord.appendChild(elementData);
                                }
                                {
                                    Element elementData = dom.createElement("value");
                                    elementData.setAttribute("name", "Ellipsoid_Elv");
                                    elementData.setAttribute("value",
                                        TextFormat.formatFixed(unitType.convertFromMeters(coordBLH.getHeight()), 4));

                                    elementSubRecord.appendChild(elementData);
                                }
                                {
                                    Element elementData = dom.createElement("value");
                                    elementData.setAttribute("name", "Geoid_Separation");
                                    // Geoid separation is always written as zero; importXmlFile
                                    // does not read this value.
                                    elementData.setAttribute("value", "0");

                                    elementSubRecord.appendChild(elementData);
                                }
                                {
                                    Element elementData = dom.createElement("value");
                                    // Local_X carries the known east and Local_Y the known north;
                                    // importXmlFile maps them back the same way, so both must
                                    // change together.
                                    elementData.setAttribute("name", "Local_X");
                                    elementData.setAttribute("value",
                                        TextFormat.formatFixed(unitType.convertFromMeters(point.getKnownEast()), 4));

                                    elementSubRecord.appendChild(elementData);
                                }
                                {
                                    Element elementData = dom.createElement("value");
                                    elementData.setAttribute("name", "Local_Y");
                                    elementData.setAttribute("value",
                                        TextFormat.formatFixed(unitType.convertFromMeters(point.getKnownNorth()), 4));

                                    elementSubRecord.appendChild(elementData);
                                }
                                {
                                    Element elementData = dom.createElement("value");
                                    elementData.setAttribute("name", "Local_Z");
                                    elementData.setAttribute("value",
                                        TextFormat.formatFixed(unitType.convertFromMeters(point.getKnownElevation()), 4));

                                    elementSubRecord.appendChild(elementData);
                                }
                                {
                                    Element elementData = dom.createElement("value");
                                    elementData.setAttribute("name", "HRMS");
                                    // Residuals are written with four decimals and without unit
                                    // conversion, matching the delimited export.
                                    elementData.setAttribute("value", TextFormat.formatFixed(point.getResidualPlane(), 4));

                                    elementSubRecord.appendChild(elementData);
                                }
                                {
                                    Element elementData = dom.createElement("value");
                                    elementData.setAttribute("name", "VRMS");
                                    elementData.setAttribute("value", TextFormat.formatFixed(point.getResidualHeight(), 4));

                                    elementSubRecord.appendChild(elementData);
                                }
                                {
                                    Element elementData = dom.createElement("value");
                                    elementData.setAttribute("name", "Use_Horizontal");
                                    // Flags are written as Yes/No; importXmlFile treats any value
                                    // other than "Yes" (ignoring case) as false.
                                    elementData.setAttribute("value", point.isUseHorizontal() ? "Yes" : "No");

                                    elementSubRecord.appendChild(elementData);
                                }
                                {
                                    Element elementData = dom.createElement("value");
                                    elementData.setAttribute("name", "Use_Vertical");
                                    elementData.setAttribute("value", point.isUseVertical() ? "Yes" : "No");

                                    elementSubRecord.appendChild(elementData);
                                }
                                {
                                    Element elementData = dom.createElement("value");
                                    elementData.setAttribute("name", "Description");
                                    // Description holds the point name; on import a non-empty
                                    // Description replaces the record id as the name.
                                    elementData.setAttribute("value", point.getName());

                                    elementSubRecord.appendChild(elementData);
                                }
                                elementRecord.appendChild(elementSubRecord);
                            }
                        }

                        // The Units value is a child of the outer record and comes after all point
                        // records, which is why importXmlFile reads the whole file once to find it
                        // before it parses the points.
                        Element elementData = dom.createElement("value");
                        elementData.setAttribute("name", "Units");

                        // Any angle format other than the two checked keeps the "Decimal Degrees"
                        // text.
                        String angleString = "Decimal Degrees";
                        if (angleFormat == AngleFormat2.FORMAT_ANGLE_DECIMAL_DU) {
                            angleString = "Decimal Degrees";
                        } else if (angleFormat == AngleFormat2.FORMAT_ANGLE_DU_FEN_MIAO_UNIT) {
                            angleString = "Degrees minutes and seconds";
                        }

                        // Both US and international feet map to "Foot"; importXmlFile reads "Foot"
                        // back as UNIT_TYPE_FEET_IOS. With the fixed settings above, the value is
                        // "WGS84, Decimal Degrees, Metric".
                        String unitString = "Metric";
                        if (unitType == UnitType.UNIT_TYPE_METER) {
                            unitString = "Metric";
                        } else if (unitType == UnitType.UNIT_TYPE_FEET_USA || unitType == UnitType.UNIT_TYPE_FEET_IOS) {
                            unitString = "Foot";
                        }
                        elementData.setAttribute("value", TextFormat.format2("WGS84, %s, %s", angleString, unitString));

                        elementRecord.appendChild(elementData);
                    }
                    elementTable.appendChild(elementRecord);
                }
                elementRoot.appendChild(elementTable);
            }
            dom.appendChild(elementRoot);

            // The output is indented by two spaces per level and declared as UTF-8, the charset
            // importXmlFile passes to its parsers.
            Transformer tf = TransformerFactory.newInstance().newTransformer();
            tf.setOutputProperty(OutputKeys.INDENT, "yes");
            tf.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            tf.setOutputProperty(OutputKeys.ENCODING, "utf-8");

            // 先写入缓存目录，再移动到目标位置
            String destFileName = xmlFileName;
            // Any stale file of the same name in the cache directory is deleted, so the transform
            // writes a fresh file before the move.
            if (FileStorageUtils.isOutsideExternalStorage(xmlFileName)) {
                File cacheFile = new File(xmlFileName);
                destFileName = ProjectManager.getInstance().getCacheDir() + "/" + cacheFile.getName();

                File writeCacheFile = new File(destFileName);
                if(writeCacheFile.exists()){
                    writeCacheFile.delete();
                }
            }

            // Output goes to the cache copy when one was chosen above; the move runs only when the
            // two paths differ.
            tf.transform(new DOMSource(dom), new StreamResult(destFileName));
            if (!destFileName.equals(xmlFileName)) {
                FileStorageUtils.moveFile(destFileName, xmlFileName);
            }

            // The refresh uses the final path, so it runs after the move has put the file in
            // place.
            AppUtils.refreshFile(xmlFileName);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Export dispatcher: the LOC id goes to the XML writer, and every other id goes to
     * writeFormattedLines with the FormatSetting that findItemById returns for that id.
     */
    @Override
    public boolean validateValue(int id, String coordFile) {
        boolean bResult = false;
        switch (FormatType2.fromValue(id)) {
            case FormatType_LOC:
                bResult = exportXmlFile(coordFile);
                break;

            case FormatType_COT:
                // COT exports always use meters and the DU_FENMIAO angle format; because these
                // setters change the instance's stored settings, the values remain in place after
                // the call.
                setLengthUnit(UnitType.UNIT_TYPE_METER);
                setGridCoordSystem(AngleFormat2.FORMAT_ANGLE_DU_FENMIAO);
                bResult = writeFormattedLines(coordFile, findItemById(id));
                break;

            // The three fixed CSV presets set meters and decimal degrees, then continue into
            // default with no break; other ids keep whatever unit and angle format are already
            // set.
            case FormatType_FIX_CSV1:
            case FormatType_FIX_CSV2:
            case FormatType_FIX_CSV3:
                setLengthUnit(UnitType.UNIT_TYPE_METER);
                setGridCoordSystem(AngleFormat2.FORMAT_ANGLE_DECIMAL_DU);
            default:
                bResult = writeFormattedLines(coordFile, findItemById(id));
                break;
        }
        return bResult;
    }

    /// <summary>
    /// 可选的字段列表
    /// </summary>
    @Override
    public ArrayList<FormatField> getColumns() {
        // Columns offered for custom definitions. The first entry is the NULL placeholder, and
        // GNSS north/east/elevation are absent even though the fixed presets below use them.
        ArrayList<FormatField> formatFields = new ArrayList<FormatField>();

        formatFields.add(FormatField.FORMAT_FIELD_NULL);
        formatFields.add(FormatField.FORMAT_FIELD_NAME);
        formatFields.add(FormatField.FORMAT_FIELD_KNOWN_NORTH);
        formatFields.add(FormatField.FORMAT_FIELD_KNOWN_EAST);
        formatFields.add(FormatField.FORMAT_FIELD_KNOWN_ELEVATION);
        formatFields.add(FormatField.FORMAT_FIELD_GNSS_LATITUDE);
        formatFields.add(FormatField.FORMAT_FIELD_GNSS_LONGITUDE);
        formatFields.add(FormatField.FORMAT_FIELD_GNSS_ALTITUDE);
        formatFields.add(FormatField.FORMAT_FIELD_HRMS);
        formatFields.add(FormatField.FORMAT_FIELD_VRMS);
        formatFields.add(FormatField.FORMAT_FIELD_USE_Horizontal);
        formatFields.add(FormatField.FORMAT_FIELD_USE_Vertical);

        return formatFields;
    }

    /**
     * Shared instance, created on the first getInstance call.
     */
    protected static ControlPointFormat instance = null;

    /**
     * loadDefinition runs only when the instance is created, so later calls return the same object
     * with its definitions already loaded.
     */
    public static ControlPointFormat getInstance() {
        if (instance == null) {
            instance = new ControlPointFormat();
            instance.loadDefinition();
        }
        return instance;
    }

    /**
     * Points currently held for import or export; each import path clears it before filling it,
     * and getItems returns this same list object rather than a copy.
     */
    protected ArrayList<tagControlPointItem> items = new ArrayList<tagControlPointItem>();

    @Override
    public FormatType getFormatType() {
        return FormatType.FORMAT_TYPE_CONTROL_POINT_DATA;
    }

    @Override
    public FunctionType getFunctionType() {
        return FunctionType.TYPE_FUNCTION_FORMAT_CONTROL_POINT;
    }

    /**
     * Returns false for the five preset ids and true for any other id; supportsStationField
     * applies the same rule.
     */
    @Override
    public boolean supportsBlockField(int id) {
        switch (FormatType2.fromValue(id)) {
            case FormatType_LOC:
            case FormatType_COT:
            case FormatType_FIX_CSV1:
            case FormatType_FIX_CSV2:
            case FormatType_FIX_CSV3:
                return false;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean supportsStationField(int id) {
        switch (FormatType2.fromValue(id)) {
            case FormatType_LOC:
            case FormatType_COT:
            case FormatType_FIX_CSV1:
            case FormatType_FIX_CSV2:
            case FormatType_FIX_CSV3:
                return false;
            default:
                break;
        }
        return true;
    }

    /**
     * Imports points from the XML layout written by exportXmlFile. The file is read twice: the
     * first pass finds the Units value and sets the angle format and length unit, and the second
     * builds one item per point record with those settings. Returns true when at least one point
     * was kept.
     */
    public boolean importXmlFile(String xmlFileName) {
        // The list is cleared before the existence check, so a missing file leaves items empty as
        // well as returning false.
        items.clear();

        File file = new File(xmlFileName);
        if (!file.exists()) {
            return false;
        }

        InputStream inputStreamSetting = null;
        InputStream inputStream = null;
        try {
            XmlPullParser parserSetting = Xml.newPullParser();
            inputStreamSetting = new FileInputStream(file);
            parserSetting.setInput(inputStreamSetting, "UTF-8");

            // These defaults apply when no Units value is found; note that the angle default
            // differs from the decimal degrees that exportXmlFile writes.
            AngleFormat2 angleFormat = AngleFormat2.FORMAT_ANGLE_DU_FENMIAO;
            UnitType unitType = UnitType.UNIT_TYPE_METER;

            int eventType = parserSetting.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    if (parserSetting.getName().equals("value")) {
                        String unitString = "";
                        {
                            // Two layouts are accepted: an attribute literally named "Units", or
                            // name="Units" followed later by a value attribute. When several
                            // match, the last one read wins.
                            int attributeCount = parserSetting.getAttributeCount();
                            for (int i = 0; i < attributeCount; ++i) {
                                String attributeName = parserSetting.getAttributeName(i);
                                if (attributeName.equals("Units")) {
                                    unitString = parserSetting.getAttributeValue(i);
                                } else if (attributeName.equals("name")) {
                                    String keyName = parserSetting.getAttributeValue(i);

                                    if (keyName.equals("Units")) {
                                        // Only attributes after the name attribute are searched,
                                        // so this layout requires value to come after name.
                                        for (int fixI = i + 1; fixI < parserSetting.getAttributeCount(); ++fixI) {
                                            String keyText = parserSetting.getAttributeName(fixI);
                                            if (keyText.equals("value")) {
                                                unitString = parserSetting.getAttributeValue(fixI);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The Units text is split on commas and fields 1 and 2 are trimmed; for
                        // example "WGS84, Decimal Degrees, Metric" gives "Decimal Degrees" and
                        // "Metric", so decimal degrees and meters are chosen. Unrecognised text
                        // keeps the current setting.
                        if (!unitString.isEmpty()) {
                            DelimitedRecord datas = new DelimitedRecord();
                            datas.split(unitString, ",");

                            {
                                String angleFormatString = datas.getString(1).trim();
                                String unitFormatString = datas.getString(2).trim();

                                if (angleFormatString.equals("Decimal Degrees")) {
                                    angleFormat = AngleFormat2.FORMAT_ANGLE_DECIMAL_DU;
                                }
                                if (angleFormatString.equals("Degrees minutes and seconds")) {
                                    angleFormat = AngleFormat2.FORMAT_ANGLE_DU_FEN_MIAO_UNIT;
                                }

                                if (unitFormatString.equals("Metric")) {
                                    unitType = UnitType.UNIT_TYPE_METER;
                                } else if (unitFormatString.equals("Foot")) {
                                    // "Foot" is always read as international feet, since
                                    // exportXmlFile writes the same word for both foot units.
                                    unitType = UnitType.UNIT_TYPE_FEET_IOS;
                                }
                            }
                        }
                    }
                }
                // The first pass runs to the end of the document, so a Units value anywhere in the
                // file is found.
                eventType = parserSetting.next();
            }

            inputStreamSetting.close();

            XmlPullParser parser = Xml.newPullParser();
            inputStream = new FileInputStream(file);
            parser.setInput(inputStream, "UTF-8");

            // recordCount tracks nesting: 0 before any record, 1 after the outer record starts, 2
            // inside a point record. A record starting at level 1 opens a new point, and its end
            // commits the point and drops back to 1.
            int recordCount = 0;
            tagControlPointItem pointData = null;

            eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equals("record") && 0 == recordCount) {
                            recordCount = 1;
                        } else if (parser.getName().equals("record") && 1 == recordCount) {
                            recordCount = 2;

                            // The record id becomes the initial name, for example "Point 1"; a
                            // non-empty Description value replaces it.
                            pointData = new tagControlPointItem();

                            // 提取点名
                            for (int i = 0; i < parser.getAttributeCount(); ++i) {
                                String keyName = parser.getAttributeName(i);
                                if (keyName.equals("id")) {
                                    pointData.setName(parser.getAttributeValue(i));
                                }
                            }
                        } else if (parser.getName().equals("value") && parser.getAttributeCount() == 2
                                   && null != pointData) {
                            String keyName = parser.getAttributeValue(0).trim();
                            String data = parser.getAttributeValue(1).trim();
                            // An empty Description keeps the name taken from the record id.
                            if (keyName.equals("Description") && !data.isEmpty()) {
                                pointData.setName(data);
                            } else if (keyName.replace(' ', '_').equalsIgnoreCase("Local_X")) {
                                // Coordinates are converted from the file's unit to meters; for
                                // example, with "Foot" a value of 100 is treated as 100
                                // international feet.
                                pointData.setKnownEast(unitType.convertToMeters(GeoMath.parseDouble(data)));
                            } else if (keyName.replace(' ', '_').equalsIgnoreCase("Local_Y")) {
                                pointData.setKnownNorth(unitType.convertToMeters(GeoMath.parseDouble(data)));
                            } else if (keyName.replace(' ', '_').equalsIgnoreCase("Local_Z")) {
                                pointData.setKnownElevation(unitType.convertToMeters(GeoMath.parseDouble(data)));
                            } else if (keyName.equals("Lat")) {
                                // Lat and Lon are parsed with the angle format found in the first
                                // pass.
                                pointData.setGnssB(angleFormat.parse(data));
                            } else if (keyName.equals("Lon")) {
                                pointData.setGnssL(angleFormat.parse(data));
                            } else if (keyName.replace(' ', '_').equalsIgnoreCase("Ellipsoid_Elv")) {
                                pointData.setGnssH(unitType.convertToMeters(GeoMath.parseDouble(data)));
                            } else if (keyName.equals("HRMS")) {
                                // Residuals are stored as read, without unit conversion, matching
                                // the export.
                                pointData.setResidualPlane(GeoMath.parseDouble(data));
                            } else if (keyName.equals("VRMS")) {
                                pointData.setResidualHeight(GeoMath.parseDouble(data));
                            } else if (keyName.replace(" ", "_").equalsIgnoreCase("Use_Horizontal")) {
                                // A flag is true only for "Yes" in any case; any other text,
                                // including "Y", sets it to false.
                                pointData.setUseHorizontal(data.equalsIgnoreCase("Yes"));
                            } else if (keyName.replace(" ", "_").equalsIgnoreCase("Use_Vertical")) {
                                pointData.setUseVertical(data.equalsIgnoreCase("Yes"));
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals("record") && 2 == recordCount) {
                            recordCount = 1;

                            if (null != pointData) {
                                // A point whose |Lat| + |Lon| is below 1E-8 is dropped, for
                                // example one whose Lat and Lon both parse to 0; such points never
                                // reach items.
                                if (Math.abs(pointData.getGnssB()) + Math.abs(pointData.getGnssL()) < 1E-8) {
                                    pointData = null;
                                } else {
                                    items.add(pointData);
                                }
                            }
                        }
                        break;
                }

                // 切换到下一个节点
                eventType = parser.next();
            }

            inputStream.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed here as well, covering the early exits from the try block.
            try {
                if (inputStreamSetting != null) {
                    inputStreamSetting.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return items.size() > 0;
    }

    /**
     * Imports points from a delimited text file using the field order of formatSetting. It
     * requires known north and east columns, plus either latitude and longitude or GNSS north and
     * east. Lines whose known north or east is not numeric, such as header rows, are skipped.
     * Returns true when at least one item was read.
     */
    protected boolean parseDelimitedFile(String fileFullName, FormatSetting formatSetting) {
        items.clear();

        ArrayList<FormatField> columnKeywords = formatSetting.parseFields();

        // 在定义中不存在 "已知 北/东"
        if (!columnKeywords.contains(FormatField.FORMAT_FIELD_KNOWN_NORTH)
            || !columnKeywords.contains(FormatField.FORMAT_FIELD_KNOWN_EAST)) {
            return false;
        }

        // Whether latitude and longitude are both present decides how each point is stored: as
        // geodetic angles, or as grid north/east kept in the GnssB/L slots.
        boolean isExistLatLon = false;
        if (columnKeywords.contains(FormatField.FORMAT_FIELD_GNSS_LATITUDE)
            && columnKeywords.contains(FormatField.FORMAT_FIELD_GNSS_LONGITUDE)) {
            isExistLatLon = true;
        }

        // 在定义中不存在经纬度时，必须包含 "N/E"
        if (!isExistLatLon) {
            if (!columnKeywords.contains(FormatField.FORMAT_FIELD_GNSS_NORTH)
                || !columnKeywords.contains(FormatField.FORMAT_FIELD_GNSS_EAST)) {
                return false;
            }
        }

        UnitType lengthUnit = getLengthUnit();
        AngleFormat2 angleFormat = getGridCoordSystem();


        // The default encoding is passed to detectCharset, and the charset it returns is used to
        // decode every line.
        String cstrSystemTextEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();

        ByteBufferReader fileReader = new ByteBufferReader();
        if (!fileReader.open(fileFullName)) {
            return false;
        }

        String charsetName = fileReader.detectCharset(cstrSystemTextEncoding);

        // The same buffer is reused for every line; readLine returns the number of bytes read, and
        // a negative count marks the end of the file.
        byte[] bytes = new byte[4096];
        DelimitedRecord delimitedRecord = new DelimitedRecord();

        while (true) {
            int bcount = fileReader.readLine(bytes);

            if (bcount < 0) {
                break;
            }

            String lineText = null;
            try {
                // Only the first bcount bytes are decoded, so data left in the buffer from a
                // longer earlier line is not included.
                lineText = new String(Arrays.copyOf(bytes, bcount), charsetName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // A line that cannot be decoded is skipped, and reading continues with the next
                // one.
                continue;
            }

            if (lineText.isEmpty()) {
                continue;
            }

            // The pipe separator is passed to split in its escaped form, \\|, and not as a bare
            // "|".
            String separator = formatSetting.separator.getSeparator();
            if (separator.equals("|")) {
                separator = "\\|";
            }

            // 将中文的逗号替换成英文半角，统一处理
            if (separator.equals(",") && lineText.contains("，")) {
                lineText = lineText.replace("，", ",");
            }

            // datacount bounds the field loop below; for TYPE_4 it is taken again after
            // removeEmptyFields, so column i then indexes the fields that remain.
            int datacount = delimitedRecord.split(lineText, separator, true);
            if (formatSetting.separator == SeparatorType.TYPE_4) {
                delimitedRecord.removeEmptyFields();
                datacount = delimitedRecord.getCount();
            }

            // 判断是否包含有效的数据串
            boolean isValidRecord = true;
            // The checks above guarantee both indexOf calls find a column; a line fails when
            // either of those fields is not numeric.
            if (isValidRecord) {
                if (!isNumeric(delimitedRecord.getString(columnKeywords.indexOf(FormatField.FORMAT_FIELD_KNOWN_NORTH)))
                    || !isNumeric(delimitedRecord.getString(columnKeywords.indexOf(FormatField.FORMAT_FIELD_KNOWN_EAST)))) {
                    isValidRecord = false;
                }
            }

            if (isValidRecord) {
                // The north/east holder exists only when no latitude/longitude columns are
                // configured; otherwise the GNSS north/east/elevation columns are ignored.
                tagNEhCoord gnssNeh = null;
                if (!isExistLatLon) {
                    gnssNeh = new tagNEhCoord();
                }

                tagControlPointItem item = new tagControlPointItem();
                // Both bounds apply: a short line leaves the later fields of the item at their
                // initial values, and extra fields beyond the definition are ignored.
                for (int i = 0; i < datacount && i < columnKeywords.size(); ++i) {
                    String datastring = delimitedRecord.getString(i);
                    switch (columnKeywords.get(i)) {
                        case FORMAT_FIELD_NAME:
                            item.setName(datastring);
                            break;
                        case FORMAT_FIELD_KNOWN_NORTH:
                            // Lengths are converted from the configured unit into meters, the unit
                            // that the export methods convert back from.
                            item.setKnownNorth(lengthUnit.convertToMeters(GeoMath.parseDouble(datastring)));
                            break;
                        case FORMAT_FIELD_KNOWN_EAST:
                            item.setKnownEast(lengthUnit.convertToMeters(GeoMath.parseDouble(datastring)));
                            break;
                        case FORMAT_FIELD_KNOWN_ELEVATION:
                            item.setKnownElevation(lengthUnit.convertToMeters(GeoMath.parseDouble(datastring)));
                            break;
                        case FORMAT_FIELD_GNSS_LATITUDE:
                            item.setGnssB(angleFormat.parse(datastring));
                            break;
                        case FORMAT_FIELD_GNSS_LONGITUDE:
                            item.setGnssL(angleFormat.parse(datastring));
                            break;
                        case FORMAT_FIELD_GNSS_ALTITUDE:
                            item.setGnssH(lengthUnit.convertToMeters(GeoMath.parseDouble(datastring)));
                            break;
                        case FORMAT_FIELD_GNSS_NORTH:
                            if (null != gnssNeh) {
                                gnssNeh.setNorth(lengthUnit.convertToMeters(GeoMath.parseDouble(datastring)));
                            }
                            break;
                        case FORMAT_FIELD_GNSS_EAST:
                            if (null != gnssNeh) {
                                gnssNeh.setEast(lengthUnit.convertToMeters(GeoMath.parseDouble(datastring)));
                            }
                            break;
                        case FORMAT_FIELD_GNSS_ELEVATION:
                            if (null != gnssNeh) {
                                gnssNeh.setHeight(lengthUnit.convertToMeters(GeoMath.parseDouble(datastring)));
                            }
                            break;
                        case FORMAT_FIELD_HRMS:
                            item.setResidualPlane(GeoMath.parseDouble(datastring));
                            break;
                        case FORMAT_FIELD_VRMS:
                            item.setResidualHeight(GeoMath.parseDouble(datastring));
                            break;
                        case FORMAT_FIELD_USE_Horizontal:
                            // Only "0", "N" or "NO" (ignoring case) clear the flag; any other
                            // text, including an empty field, leaves the item's initial value.
                            if (datastring.equals("0") || datastring.equalsIgnoreCase("N") || datastring.equalsIgnoreCase("NO")) {
                                item.setUseHorizontal(false);
                            }
                            break;
                        case FORMAT_FIELD_USE_Vertical:
                            if (datastring.equals("0") || datastring.equalsIgnoreCase("N") || datastring.equalsIgnoreCase("NO")) {
                                item.setUseVertical(false);
                            }
                            break;
                        default:
                            break;
                    }
                }

                // Grid points are stored with north in GnssB, east in GnssL and elevation in
                // GnssH, and marked with setGridCoord so the exporters convert them back to
                // geodetic form.
                if (null != gnssNeh) {
                    item.setGridCoord(true);

                    item.setGnssB(gnssNeh.getNorth());
                    item.setGnssL(gnssNeh.getEast());
                    item.setGnssH(gnssNeh.getElevation());
                }

                // No duplicate check is made, so repeated point names each become a separate item.
                items.add(item);
            }
        }

        return items.size() > 0;
    }

    /**
     * Imports points from an Excel workbook with the same column rules as parseDelimitedFile,
     * treating column i of every row as configured field i. Rows from every sheet go into one
     * list, and rows whose known north or east cell is not numeric are skipped.
     */
    protected boolean parseTableFile(String fileFullName, FormatSetting formatSetting) {
        items.clear();

        ArrayList<FormatField> columnKeywords = formatSetting.parseFields();

        // 在定义中不存在 "已知 北/东"
        if (!columnKeywords.contains(FormatField.FORMAT_FIELD_KNOWN_NORTH)
            || !columnKeywords.contains(FormatField.FORMAT_FIELD_KNOWN_EAST)) {
            return false;
        }

        boolean isExistLatLon = false;
        if (columnKeywords.contains(FormatField.FORMAT_FIELD_GNSS_LATITUDE)
            && columnKeywords.contains(FormatField.FORMAT_FIELD_GNSS_LONGITUDE)) {
            isExistLatLon = true;
        }

        // 在定义中不存在经纬度时，必须包含 "N/E"
        if (!isExistLatLon) {
            if (!columnKeywords.contains(FormatField.FORMAT_FIELD_GNSS_NORTH)
                || !columnKeywords.contains(FormatField.FORMAT_FIELD_GNSS_EAST)) {
                return false;
            }
        }

        UnitType lengthUnit = getLengthUnit();
        AngleFormat2 angleFormat = getGridCoordSystem();

        TableReader fileReader = new XlsxTableReader();

        // The XLSX reader is tried first; if it cannot open the file it is closed and the legacy
        // XLS reader is tried, and false is returned only when both fail.
        if (!fileReader.open(fileFullName)) {
            fileReader.close();
            fileReader = new XlsTableReader();
            if (!fileReader.open(fileFullName)) {
                return false;
            }
        }

        int sheetCount = fileReader.getSheetCount();
        // Sheets are read in order and their points appended to one list, so points on later
        // sheets follow those on earlier ones.
        for (int iSheet = 0; iSheet < sheetCount; ++iSheet) {
            fileReader.selectSheet(iSheet);

            int rowCount = fileReader.getRowCount();
            for (int iRow = 0; iRow < rowCount; ++iRow) {
                // The checks above guarantee both columns exist; a header row fails the numeric
                // test and is skipped.
                String targetN = fileReader.getCellText(iRow, (columnKeywords.indexOf(FormatField.FORMAT_FIELD_KNOWN_NORTH)));
                String targetE = fileReader.getCellText(iRow, (columnKeywords.indexOf(FormatField.FORMAT_FIELD_KNOWN_EAST)));

                // 判断是否包含有效的数据串
                boolean isValidRecord = true;
                if (isValidRecord) {
                    if (!isNumeric(targetN) || !isNumeric(targetE)) {
                        isValidRecord = false;
                    }
                }

                if (isValidRecord) {
                    tagNEhCoord gnssNeh = null;
                    if (!isExistLatLon) {
                        gnssNeh = new tagNEhCoord();
                    }

                    tagControlPointItem item = new tagControlPointItem();
                    // Unlike the delimited parser, there is no per-row field count; every
                    // configured column is read from the row.
                    for (int i = 0; i < columnKeywords.size(); ++i) {
                        String datastring = fileReader.getCellText(iRow, i);
                        switch (columnKeywords.get(i)) {
                            case FORMAT_FIELD_NAME:
                                item.setName(datastring);
                                break;
                            case FORMAT_FIELD_KNOWN_NORTH:
                                item.setKnownNorth(lengthUnit.convertToMeters(GeoMath.parseDouble(datastring)));
                                break;
                            case FORMAT_FIELD_KNOWN_EAST:
                                item.setKnownEast(lengthUnit.convertToMeters(GeoMath.parseDouble(datastring)));
                                break;
                            case FORMAT_FIELD_KNOWN_ELEVATION:
                                item.setKnownElevation(lengthUnit.convertToMeters(GeoMath.parseDouble(datastring)));
                                break;
                            case FORMAT_FIELD_GNSS_LATITUDE:
                                item.setGnssB(angleFormat.parse(datastring));
                                break;
                            case FORMAT_FIELD_GNSS_LONGITUDE:
                                item.setGnssL(angleFormat.parse(datastring));
                                break;
                            case FORMAT_FIELD_GNSS_ALTITUDE:
                                item.setGnssH(lengthUnit.convertToMeters(GeoMath.parseDouble(datastring)));
                                break;
                            case FORMAT_FIELD_GNSS_NORTH:
                                if (null != gnssNeh) {
                                    gnssNeh.setNorth(lengthUnit.convertToMeters(GeoMath.parseDouble(datastring)));
                                }
                                break;
                            case FORMAT_FIELD_GNSS_EAST:
                                if (null != gnssNeh) {
                                    gnssNeh.setEast(lengthUnit.convertToMeters(GeoMath.parseDouble(datastring)));
                                }
                                break;
                            case FORMAT_FIELD_GNSS_ELEVATION:
                                if (null != gnssNeh) {
                                    gnssNeh.setHeight(lengthUnit.convertToMeters(GeoMath.parseDouble(datastring)));
                                }
                                break;
                            case FORMAT_FIELD_HRMS:
                                item.setResidualPlane(GeoMath.parseDouble(datastring));
                                break;
                            case FORMAT_FIELD_VRMS:
                                item.setResidualHeight(GeoMath.parseDouble(datastring));
                                break;
                            case FORMAT_FIELD_USE_Horizontal:
                                if (datastring.equals("0") || datastring.equalsIgnoreCase("N") || datastring.equalsIgnoreCase("NO")) {
                                    item.setUseHorizontal(false);
                                }
                                break;
                            case FORMAT_FIELD_USE_Vertical:
                                if (datastring.equals("0") || datastring.equalsIgnoreCase("N") || datastring.equalsIgnoreCase("NO")) {
                                    item.setUseVertical(false);
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    // Grid points are stored in the same GnssB/L/H layout as in
                    // parseDelimitedFile.
                    if (null != gnssNeh) {
                        item.setGridCoord(true);

                        item.setGnssB(gnssNeh.getNorth());
                        item.setGnssL(gnssNeh.getEast());
                        item.setGnssH(gnssNeh.getElevation());
                    }

                    items.add(item);
                }
            }
        }
        // The reader is closed only after every sheet has been read.
        fileReader.close();

        return items.size() > 0;
    }

    /**
     * Import dispatcher: the LOC id reads XML, COT reads delimited text, and the fixed CSV presets
     * set meters and decimal degrees and then continue into default, which picks the Excel or
     * delimited parser from the format's file type.
     */
    @Override
    public boolean applyValue(int id, String dataFileName) {
        // Clearing here means items is empty even when the chosen parser returns false before it
        // clears the list itself.
        items.clear();

        boolean bRet = false;
        switch (FormatType2.fromValue(id)) {
            case FormatType_LOC:
                bRet = importXmlFile(dataFileName);
                break;
            case FormatType_COT:
                // COT imports use the same fixed unit and angle format as COT exports, so a file
                // written by validateValue reads back with matching settings.
                setLengthUnit(UnitType.UNIT_TYPE_METER);
                setGridCoordSystem(AngleFormat2.FORMAT_ANGLE_DU_FENMIAO);
                bRet = parseDelimitedFile(dataFileName, findItemById(id));
                break;

            case FormatType_FIX_CSV1:
            case FormatType_FIX_CSV2:
            case FormatType_FIX_CSV3:
                setLengthUnit(UnitType.UNIT_TYPE_METER);
                setGridCoordSystem(AngleFormat2.FORMAT_ANGLE_DECIMAL_DU);
            default:
                if (findItemById(id).fileType.isExcel()) {
                    bRet = parseTableFile(dataFileName, findItemById(id));
                } else {
                    bRet = parseDelimitedFile(dataFileName, findItemById(id));
                }
                break;
        }

        return bRet;
    }

    /**
     * The returned list is the live one, so changes made through it affect the next export.
     */
    public ArrayList<tagControlPointItem> getItems() {
        return items;
    }

    /**
     * The given points are copied into the existing list, so references obtained earlier from
     * getItems stay valid; passing that same list empties it, since clear runs before addAll.
     */
    public void setItems(ArrayList<tagControlPointItem> dataset) {
        items.clear();
        items.addAll(dataset);
    }

    /**
     * Rebuilds presetItems with five preset definitions: COT, LOC and three fixed layouts. One
     * field list is reused across blocks; each block encodes it into fieldSpec before the next
     * block clears and refills it, so the order of these steps matters.
     */
    @Override
    public void releaseResources() {
        presetItems.clear();

        ArrayList<FormatField> formatFields = new ArrayList<FormatField>();

        formatFields.add(FormatField.FORMAT_FIELD_NAME);
        formatFields.add(FormatField.FORMAT_FIELD_KNOWN_NORTH);
        formatFields.add(FormatField.FORMAT_FIELD_KNOWN_EAST);
        formatFields.add(FormatField.FORMAT_FIELD_KNOWN_ELEVATION);
        formatFields.add(FormatField.FORMAT_FIELD_GNSS_LATITUDE);
        formatFields.add(FormatField.FORMAT_FIELD_GNSS_LONGITUDE);
        formatFields.add(FormatField.FORMAT_FIELD_GNSS_ALTITUDE);
        formatFields.add(FormatField.FORMAT_FIELD_HRMS);
        formatFields.add(FormatField.FORMAT_FIELD_VRMS);
        formatFields.add(FormatField.FORMAT_FIELD_USE_Horizontal);
        formatFields.add(FormatField.FORMAT_FIELD_USE_Vertical);

        // COT 格式
        {
            // The COT preset exports name, known north/east/elevation, latitude, longitude,
            // altitude, both residuals and both flags, and is marked selectable.
            FormatSetting formatSetting = new FormatSetting();
            formatSetting.index = FormatType2.FormatType_COT.getValue();
            formatSetting.selectable = true;
            formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_cot);
            formatSetting.fieldSpec = FormatSetting.encodeFields(formatFields);
            formatSetting.separator = SeparatorType.TYPE_0;
            formatSetting.fileType = FileType.TYPE_COT;

            presetItems.add(formatSetting);
        }

        // LOC 格式
        {
            FormatSetting formatSetting = new FormatSetting();
            // The LOC preset has no field spec and no separator, because exportXmlFile and
            // importXmlFile use their own fixed layout.
            formatSetting.index = FormatType2.FormatType_LOC.getValue();
            formatSetting.selectable = true;
            formatSetting.label = AppUtils.getStringRes(R.string.string_conversion_parameter_file);
            formatSetting.fieldSpec = "";
            formatSetting.separator = SeparatorType.TYPE_NULL;
            formatSetting.fileType = FileType.TYPE_LOC;

            presetItems.add(formatSetting);
        }

        // FOU 格式，东/北坐标
        {
            formatFields.clear();
            // Two leading NULL columns make the first two fields of each line ignored, so the name
            // is read from the third field; for example, in "a,b,P1,N,E,n,e" the name is P1.
            formatFields.add(FormatField.FORMAT_FIELD_NULL);
            formatFields.add(FormatField.FORMAT_FIELD_NULL);
            formatFields.add(FormatField.FORMAT_FIELD_NAME);
            // With GNSS north/east and no latitude/longitude, points from this layout are imported
            // as grid coordinates.
            formatFields.add(FormatField.FORMAT_FIELD_GNSS_NORTH);
            formatFields.add(FormatField.FORMAT_FIELD_GNSS_EAST);
            formatFields.add(FormatField.FORMAT_FIELD_KNOWN_NORTH);
            formatFields.add(FormatField.FORMAT_FIELD_KNOWN_EAST);

            FormatSetting formatSetting = new FormatSetting();
            formatSetting.index = FormatType2.FormatType_FIX_CSV1.getValue();
            formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_south_fou);
            formatSetting.fieldSpec = FormatSetting.encodeFields(formatFields);
            formatSetting.separator = SeparatorType.TYPE_0;
            formatSetting.fileType = FileType.TYPE_FOU;

            presetItems.add(formatSetting);
        }

        // 华测
        {
            formatFields.clear();
            // Same columns as the preceding FOU preset but without the two ignored leading fields,
            // so the name is the first field.
            formatFields.add(FormatField.FORMAT_FIELD_NAME);
            formatFields.add(FormatField.FORMAT_FIELD_GNSS_NORTH);
            formatFields.add(FormatField.FORMAT_FIELD_GNSS_EAST);
            formatFields.add(FormatField.FORMAT_FIELD_KNOWN_NORTH);
            formatFields.add(FormatField.FORMAT_FIELD_KNOWN_EAST);

            FormatSetting formatSetting = new FormatSetting();
            formatSetting.index = FormatType2.FormatType_FIX_CSV2.getValue();
            formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_chc_fou);
            formatSetting.fieldSpec = FormatSetting.encodeFields(formatFields);
            formatSetting.separator = SeparatorType.TYPE_0;
            formatSetting.fileType = FileType.TYPE_FOU;

            presetItems.add(formatSetting);
        }

        // 中海达，东/北/高程
        {
            formatFields.clear();
            // This layout carries elevations for both the known and the GNSS sides, and it is
            // typed as TFOU rather than FOU.
            formatFields.add(FormatField.FORMAT_FIELD_NAME);
            formatFields.add(FormatField.FORMAT_FIELD_KNOWN_NORTH);
            formatFields.add(FormatField.FORMAT_FIELD_KNOWN_EAST);
            formatFields.add(FormatField.FORMAT_FIELD_KNOWN_ELEVATION);
            formatFields.add(FormatField.FORMAT_FIELD_GNSS_NORTH);
            formatFields.add(FormatField.FORMAT_FIELD_GNSS_EAST);
            formatFields.add(FormatField.FORMAT_FIELD_GNSS_ELEVATION);

            FormatSetting formatSetting = new FormatSetting();
            formatSetting.index = FormatType2.FormatType_FIX_CSV3.getValue();
            formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_zhd_tfou);
            formatSetting.fieldSpec = FormatSetting.encodeFields(formatFields);
            formatSetting.separator = SeparatorType.TYPE_0;
            formatSetting.fileType = FileType.TYPE_TFOU;

            presetItems.add(formatSetting);
        }
    }
}

/*
 * Reads survey points from text, delimited, spreadsheet, CAD drawing, shapefile, KML/KMZ, GeoJSON,
 * JSON and RW5 files and turns each into a PointRecord carrying both a grid (north, east, height)
 * and a geodetic (latitude, longitude, altitude) position, deriving the missing one through the
 * shared CoordSystemSetting. applyValue is the entry point: it empties the record lists, then
 * picks a private reader by format id or hands the id to the base handler. Every reader appends to
 * the shared pointRecords list, which getPointRecords later returns, stamped with the chosen point
 * type. The piling, survey data and text imports instead send their points straight to the project
 * database, PilingManager or StakeoutManager. releaseResources rebuilds the list of built-in
 * formats that the format ids refer to.
 */
package com.melvilor.project.format;

import android.util.Log;

import com.map.shapelib.CDbfReader;
import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.cad.mxcad.CadDrawingLoader;
import com.melvilor.cloud.FunctionType;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.project.format.excel.TableReader;
import com.melvilor.project.format.excel.XlsTableReader;
import com.melvilor.project.format.excel.XlsxTableReader;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.piling.PilingManager;
import com.melvilor.survey.record.PointRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import app.cad.element.CadElement;
import app.cad.element.CadEntity;
import app.cad.element.CadPointElement;
import app.cad.element.DxfLayer;
import app.cad.element.MTextEntity;
import app.cad.element.PilingPointEntity;
import app.cad.element.Point3D;
import app.cad.element.PointElement;
import app.cad.element.PointEntity;
import app.cad.element.TextElement;
import app.cad.element.TextEntity2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Adds latitude and longitude columns to the base delimited and spreadsheet imports and supplies
 * the readers for the formats listed in applyValue. The readers share pointRecords. Only
 * importShapefile clears that list itself, so the others depend on applyValue or clearPoints
 * having emptied it first.
 */
public class SurveyFormatImporter extends PointFormatHandler {
    /**
     * The single output list for all readers. Each reader returns true when the list is non-empty
     * after it runs, so records left over from an earlier call would also make an import count as
     * a success.
     */
    protected ArrayList<PointRecord>        pointRecords     = new ArrayList<>();

    /**
     * Stamped onto every record when getPointRecords returns them. It keeps its value between
     * imports until setPointType changes it.
     */
    private PointType pointType = PointType.POINT_TYPE_INPUT;

    protected static SurveyFormatImporter instance;

    /**
     * Lazily creates the one shared importer. loadDefinition runs only on that first call, so the
     * format definitions are loaded once per process.
     */
    public static SurveyFormatImporter getInstance() {
        if (null == instance) {
            instance = new SurveyFormatImporter();
            instance.loadDefinition();
        }

        return instance;
    }

    /**
     * The string passed in is split into lines and parsed directly as comma text: name, code,
     * three coordinates, then an optional coordinate type in field 5 and a description in field 6.
     * Lines with fewer than four fields are skipped. Each point goes straight into the project
     * database rather than into pointRecords, and the result is always true.
     */
    private boolean importTextPoints(String strFileName, int nDefaultSequence) {
        // The argument is parsed as text content, not opened as a path. Its bytes go into an
        // in-memory reader so the same readLine loop used for files can split it into lines.
        byte[] fileData = strFileName.getBytes();
        ByteBufferReader byteReader = new ByteBufferReader(fileData.length + 16);

        byteReader.append(fileData, fileData.length);

        DelimitedRecord record = new DelimitedRecord();
        String line;
        while (null != (line = byteReader.readLine())) {
            if (line.isEmpty()) {
                continue;
            }

            // U+FF0C, the full-width comma, is turned into an ASCII comma so a line typed with
            // either character splits into the same fields. The same replacement is made in every
            // comma reader in this class.
            if (line.contains("\uff0c")) {
                line = line.replace("\uff0c", ",");
            }

            if (record.split(line, ",", true) < 4) {
                continue;
            }

            // Only the value BLH selects the geodetic branch. Any other value in field 5, or a
            // line with no field 5 at all, is read as north, east, height.
            CoordType coordType = CoordType.fromValue(record.getInt(5));

            PointRecord point = new PointRecord();
            point.setPointType(PointType.POINT_TYPE_INPUT);
            // The caller picks the sequence. importTextFile passes 0, importSurveyDataFile passes
            // 1 and importPilingFile passes 0x10, so the same parser tags points for three
            // different uses.
            point.sequence       = nDefaultSequence;
            if (coordType == CoordType.TYPE_COORD_BLH) {
                point.setCoordType(CoordType.TYPE_COORD_BLH);

                tagBLHCoord blhCoord = new tagBLHCoord();
                point.name = record.getString(0);
                point.code = record.getString(1);
                blhCoord.setLatitude(record.getDouble(2));
                blhCoord.setLongitude(record.getDouble(3));
                blhCoord.setAltitude(record.getDouble(4));
                point.setBlhCoord(blhCoord);

                // The grid position is derived from the parsed latitude, longitude and altitude,
                // so the record holds both forms before it reaches the database.
                tagNEhCoord neCoord = CoordSystemSetting.getInstance().toNeh(blhCoord.getLatitude(), blhCoord.getLongitude(), blhCoord.getAltitude());

                point.setNeCoord(neCoord);
            } else {
                point.setCoordType(CoordType.TYPE_COORD_NEH);

                tagNEhCoord neCoord = new tagNEhCoord();
                point.name = record.getString(0);
                point.code = record.getString(1);
                neCoord.setNorth(record.getDouble(2));
                neCoord.setEast(record.getDouble(3));
                neCoord.setHeight(record.getDouble(4));

                point.setNeCoord(neCoord);
                // The mirror of the branch above: the geodetic position is computed from the grid
                // values that were read.
                point.setBlhCoord(CoordSystemSetting.getInstance().nehToBlh(neCoord.getNorth(), neCoord.getEast(), neCoord.getHeight()));
            }

            String description = record.getString(6);
            // Field 6 is parsed as a date-time only when its first space is at index 10. That fits
            // a ten-character date followed by a space and a time, such as the shape "yyyy-MM-dd
            // HH:mm:ss". Any other description is ignored.
            if (!description.isEmpty() && description.indexOf(' ') == 10) {
                point.inputPoint.dateTime.parseString(description);
            }

            // Each point is written as soon as it is parsed. A failure on a later line therefore
            // leaves earlier points stored.
            ProjectDatabase.getInstance().insertPoint(point);
        }

        return true;
    }

    /**
     * Each comma line holds a name, grid north/east/height in fields 1 to 3, and
     * latitude/longitude/altitude in fields 4 to 6. One line can yield two records with the same
     * name: one NEH record and one BLH record, each kept only when its own horizontal pair is
     * non-zero. applyValue sets the angle format and length unit before calling this method.
     */
    private boolean importCotFile(String strFileName) {
        AngleFormat2      eAngleFormat    = getGridCoordSystem();
        UnitType eUnitType       = getLengthUnit();

        String strEncoding  = SoftwareSettings.getInstance().getDefaultTextEncoding();

        ByteBufferReader fileReader = new ByteBufferReader();
        if (!fileReader.open(strFileName)) {
            return false;
        }

        // The charset name returned here, with the default text encoding passed in, decodes every
        // line. Because it is fixed for the whole file, an unsupported name causes every line to
        // be skipped.
        String strCharSet = fileReader.detectCharset(strEncoding);

        // readLine fills this 4096-byte buffer and returns the byte count. A negative count ends
        // the loop.
        byte[]      szLineBuffer    = new byte[4096];
        DelimitedRecord record          = new DelimitedRecord();

        for (int nCount = fileReader.readLine(szLineBuffer); nCount >= 0; nCount = fileReader.readLine(szLineBuffer)) {
            String data2;
            try {
                // copyOf cuts the buffer to this line's byte count, so bytes left over from a
                // longer earlier line are never decoded.
                data2 = new String(Arrays.copyOf(szLineBuffer, nCount), strCharSet);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                continue;
            }

            if (data2.isEmpty()) {
                continue;
            }

            if (data2.contains("\uff0c")) {
                data2 = data2.replace("\uff0c", ",");
            }

            // The field count is not checked here. Short lines are read through getString and
            // getDouble as DelimitedRecord defines for missing fields, and the thresholds below
            // then drop the empty halves.
            record.split(data2, ",", true);

            PointRecord pointN = new PointRecord();
            pointN.setPointType(PointType.POINT_TYPE_INPUT);
            pointN.name = record.getString(0);
            tagNEhCoord neCoord = new tagNEhCoord();
            neCoord.setNorth(eUnitType.convertToMeters(record.getDouble(1)));
            neCoord.setEast(eUnitType.convertToMeters(record.getDouble(2)));
            neCoord.setHeight(eUnitType.convertToMeters(record.getDouble(3)));

            // North and east must both be larger than 1e-4 after conversion to metres. For
            // example, N = 0 and E = 500 is dropped, and so is a line whose grid fields are blank.
            if (Math.abs(neCoord.getNorth()) > 1.0E-4 && Math.abs(neCoord.getEast()) > 1.0E-4) {
                pointN.setBlhCoord(CoordSystemSetting.getInstance().nehToBlh(neCoord.getNorth(), neCoord.getEast(), neCoord.getHeight()));
                pointN.setNeCoord(neCoord);
                pointN.setCoordType(CoordType.TYPE_COORD_NEH);
                pointRecords.add(pointN);
            }

            PointRecord pointB = new PointRecord();
            pointB.setPointType(PointType.POINT_TYPE_INPUT);
            pointB.name = record.getString(0);
            tagBLHCoord blhCoord = new tagBLHCoord();
            // Latitude and longitude are text parsed in the angle format set before the call, so a
            // degree-minute-second string is turned into the numeric value that toNeh takes.
            double lat = eAngleFormat.parse(record.getString(4));
            double lon = eAngleFormat.parse(record.getString(5));
            blhCoord.setLatitude(lat);
            blhCoord.setLongitude(lon);
            blhCoord.setAltitude(eUnitType.convertToMeters(record.getDouble(6)));

            // The geodetic half follows the same rule as the grid half, with a much smaller
            // threshold of 1e-10 on latitude and longitude. A line with only grid values adds just
            // the NEH record.
            if (Math.abs(blhCoord.getLatitude()) > 1.0E-10 && Math.abs(blhCoord.getLongitude()) > 1.0E-10) {
                pointB.setNeCoord(CoordSystemSetting.getInstance().toNeh(blhCoord.getLatitude(), blhCoord.getLongitude(), blhCoord.getAltitude()));
                pointB.setBlhCoord(blhCoord);
                pointB.setCoordType(CoordType.TYPE_COORD_BLH);
                pointRecords.add(pointB);
            }
        }

        return (pointRecords.size() > 0);
    }

    /**
     * Loads the drawing into the shared CadDrawingLoader and makes two passes over all layers. The
     * first pass collects labelled points from layer SIMB_COOR. The second pass turns MTEXT
     * entities into points and attaches TEXT entities as names or codes. Only named points become
     * NEH records, and the loader is cleared at the end.
     */
    private boolean importCadFile(String strFileName) {
        CadDrawingLoader.getInstance().loadFile(strFileName);
        ArrayList<PointEntity> pointList = new ArrayList<>();
        boolean hasName = false;
        // First pass. Only CAD point entities on layer SIMB_COOR are taken; points on other layers
        // are ignored.
        for (int nLayer = 0; nLayer < CadDrawingLoader.getInstance().getLayerCount(); ++nLayer) {
            DxfLayer layer = CadDrawingLoader.getInstance().getLayer(nLayer);

            String layerName = layer.getName();

            for (int i = 0; i < layer.getEntityCount(); ++i) {
                CadEntity cadEntity = layer.getEntity(i);

                switch (cadEntity.getEntityType()) {
                    case ENTITY_TYPE_CAD_POINT: {
                        if (layerName.equals("SIMB_COOR")) {
                            PointEntity pointEntity = ((CadPointElement) cadEntity).getTextInfo();
                            if (null != pointEntity) {
                                // getTextInfo gives x = north; here x is east, as the labels take it.
                                pointEntity.x = ((CadPointElement) cadEntity).getCenter().east;
                                pointEntity.y = ((CadPointElement) cadEntity).getCenter().north;
                                pointList.add(pointEntity);
                            }
                        }
                    } break;
                }
            }
        }

        // Second pass. It starts only after every SIMB_COOR point is in pointList, so text on any
        // layer can match a point whatever the order of the layers.
        for (int nLayer = 0; nLayer < CadDrawingLoader.getInstance().getLayerCount(); ++nLayer) {
            DxfLayer layer = CadDrawingLoader.getInstance().getLayer(nLayer);

            String layerName = layer.getName();

            for (int i = 0; i < layer.getEntityCount(); ++i) {
                CadEntity cadEntity = layer.getEntity(i);

                switch (cadEntity.getEntityType()) {
                    // Each MTEXT on any layer becomes a new point of its own, named by its text
                    // and placed at the text's base point, with an empty code. It is never merged
                    // with an existing point.
                    case ENTITY_TYPE_CAD_MTEXT: {
                        CadElement cadTextEntity = (MTextEntity) cadEntity;

                        Point3D basePoint = (Point3D) cadTextEntity.getElement(0);
                        String text = ((TextElement) cadTextEntity.getElement(1)).text;
                        double x = basePoint.east;
                        double y = basePoint.north;
                        double z = basePoint.height;

                        // "\P" separates MTEXT paragraphs. Backslashes become slashes, then the
                        // text is split on "/P" and only the first paragraph is kept. For example,
                        // "A12\PNote" becomes "A12/PNote" and then "A12". Any other backslash in
                        // the name also ends up as a slash.
                        if (text.indexOf("\\P") >= 0) {
                            text = text.replace('\\', '/');
                            String[] tokens = text.split("/P");
                            if (null != tokens && tokens.length > 0) {
                                text = tokens[0];
                            }
                        }

                        PointEntity pointEntity = new PointEntity();
                        pointEntity.pointName = text;
                        pointEntity.symbolName = "";
                        pointEntity.x = x;
                        pointEntity.y = y;
                        pointEntity.z = z;
                        pointList.add(pointEntity);
                    } break;

                    case ENTITY_TYPE_CAD_TEXT: {
                        // TEXT on layers Name or Code is matched to a point by exact 3D position,
                        // using the sum of the absolute x, y and z differences below 1e-4.
                        if (layerName.equals("Name") || layerName.equals("Code")) {
                            CadElement cadEntity2 = (TextEntity2) cadEntity;

                            Point3D basePoint = (Point3D) cadEntity2.getElement(0);
                            String text = ((TextElement) cadEntity2.getElement(1)).text;
                            double x = basePoint.east;
                            double y = basePoint.north;
                            double z = basePoint.height;

                            PointEntity pointEntity = null;
                            for (int n = 0; n < pointList.size(); ++n) {
                                PointEntity pointEntity1 = pointList.get(n);
                                // The loop has no break, so when several points fall within
                                // tolerance, the last one in pointList gets the text.
                                if (Math.abs(x - pointEntity1.x) + Math.abs(y - pointEntity1.y) + Math.abs(z - pointEntity1.z) < 1.0E-4) {
                                    pointEntity = pointEntity1;
                                }
                            }

                            // With no point at the text's position, a new nameless point is
                            // created there. It becomes a record only if a Name text later gives
                            // it a name.
                            if (null == pointEntity) {
                                pointEntity = new PointEntity();
                                pointEntity.x = x;
                                pointEntity.y = y;
                                pointEntity.z = z;
                                pointList.add(pointEntity);
                            }

                            // In this branch the layer is Name or Code. A Name text sets the point
                            // name, and a Code text sets the point's code (symbolName).
                            if (!layerName.equals("Name") && !layerName.equals("NUM_COOR")) {
                                if (layerName.equals("Code") || layerName.equals("QUOTE_COOR")) {
                                    pointEntity.symbolName = text;
                                }
                            } else {
                                pointEntity.pointName = text;
                            }
                        } else if (layerName.equals("NUM_COOR") || layerName.equals("QUOTE_COOR")) {
                            CadElement cadEntity2 = (TextEntity2) cadEntity;

                            Point3D basePoint = (Point3D) cadEntity2.getElement(0);
                            TextElement textElement = (TextElement) cadEntity2.getElement(1);

                            PointEntity pointEntity = null;
                            for (int n = 0; n < pointList.size(); ++n) {
                                PointEntity pointEntity1 = pointList.get(n);
                                if (Math.abs(basePoint.east - pointEntity1.x) + Math.abs(basePoint.north - pointEntity1.y)  < textElement.scale * 5.0) {
                                    pointEntity = pointEntity1;
                                    break;
                                }
                            }

                            if (null != pointEntity) {
                                if (layerName.equals("NUM_COOR")) {
                                    pointEntity.pointName = textElement.text;
                                    // Only names taken from NUM_COOR set this flag, and the flag
                                    // alone decides whether the records are sorted below.
                                    hasName = true;
                                } else if (layerName.equals("QUOTE_COOR")) {
                                    pointEntity.symbolName = textElement.text;
                                }
                            }
                        }
                    } break;
                }
            }
        }

        // Points that never got a name, such as SIMB_COOR points with no label text nearby, are
        // dropped here.
        for (int i = 0; i < pointList.size(); ++i) {
            PointEntity pointElement = pointList.get(i);
            if (!pointElement.pointName.isEmpty()) {
                PointRecord record = new PointRecord();
                tagNEhCoord neCoord = new tagNEhCoord();

                record.name = pointElement.pointName;
                record.code = pointElement.symbolName;
                // x (the drawing's east) is stored as north and y as east, as the road and range
                // imports store a drawing's points.
                neCoord.setNorth(pointElement.x);
                neCoord.setEast(pointElement.y);
                neCoord.setHeight(pointElement.z);

                record.setPointType(PointType.POINT_TYPE_INPUT);
                record.setBlhCoord(CoordSystemSetting.getInstance().nehToBlh(neCoord.getNorth(), neCoord.getEast(), neCoord.getHeight()));
                record.setNeCoord(neCoord);
                record.setCoordType(CoordType.TYPE_COORD_NEH);

                pointRecords.add(record);
            }
        }

        if (hasName) {
            // Sorts the whole pointRecords list by the number in each name. Collections.sort is
            // stable, so names that parse to the same number keep their drawing order.
            Collections.sort(pointRecords, new Comparator<PointRecord>() {
                @Override
                public int compare(PointRecord o1, PointRecord o2) {
                    int n1 = GeoMath.parseInt(o1.name);
                    int n2 = GeoMath.parseInt(o2.name);

                    // The result comes from comparisons, not from n1 - n2, so names that parse to
                    // large values of opposite sign cannot overflow the result.
                    return (n1 > n2 ? 1 : (n1 < n2 ? -1 : 0));
                }
            });
        }

        // Clears the shared loader so the drawing's layers do not stay loaded once the points have
        // been copied out.
        CadDrawingLoader.getInstance().clear();

        return (pointRecords.size() > 0);
    }


    /**
     * Reads the whole file as one JSON object and walks its "features" array. Each feature whose
     * geometry type is "Point" becomes a BLH record. Features of other types are passed over, and
     * a feature that fails to parse is logged and skipped.
     */
    private boolean importGeoJsonFile(String strFileName) {
        String strEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();

        ByteBufferReader fileStream = new ByteBufferReader();
        // When the file cannot be opened, nothing is read and the method goes straight to the
        // final size check.
        if (fileStream.open(strFileName, true)) {
            String strCharSet = fileStream.detectCharset(strEncoding);
            // The buffer is one byte larger than available(). readBytes returns the count actually
            // read, and that count limits the bytes that are decoded.
            byte[] pData = new byte[fileStream.available() + 1];

            int nLength  = fileStream.readBytes(pData, pData.length);
            String data2;
            try {
                data2 = new String(Arrays.copyOf(pData, nLength), strCharSet);
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return false;
            }

            try {
                JSONObject jsonRootObj   = new JSONObject(data2);
                // GeoJson要素コレクションを取得
                JSONArray  featuresArray = jsonRootObj.getJSONArray("features");

                for (int i = 0; i < featuresArray.length(); i++) {
                    // Each feature has its own try, so one bad feature, such as one missing
                    // "properties", is logged and the loop goes on to the next feature.
                    try {
                    // GeoJson要素を取得
                    JSONObject   geoJsonObject = featuresArray.getJSONObject(i);

                    // geometry要素
                    JSONObject   geometry     = geoJsonObject.getJSONObject("geometry");
                    // タイプ 点
                    if (geometry.getString("type").equals("Point")) {
                        // 座標配列
                        JSONArray coordinates = geometry.getJSONArray("coordinates");

                        // properties要素
                        JSONObject  properties = geoJsonObject.getJSONObject("properties");

                        PointRecord pointData = new PointRecord();
                        tagBLHCoord coordBLH = new tagBLHCoord();

                        if (properties.has("ptName"))
                            pointData.name = properties.getString("ptName");
                        else {
                            // Without ptName, the name is a serial built from the last stakeout
                            // point name. The number passed is the record count plus one, so with
                            // three records already read it is 4.
                            String strName = StakeoutManager.getInstance().getLastPointName();
                            pointData.name = TextFormat.nextSerial(strName, (pointRecords.size() + 1));
                        }

                        if (properties.has("code"))
                            pointData.code = properties.getString("code");

                        // Index 0 is taken as longitude and index 1 as latitude. Altitude is set
                        // only when a third value exists; otherwise it keeps the tagBLHCoord
                        // default.
                        coordBLH.setLongitude(coordinates.getDouble(0));
                        coordBLH.setLatitude(coordinates.getDouble(1));

                        if (coordinates.length() > 2)
                            coordBLH.setAltitude(coordinates.getDouble(2));

                        pointData.setPointType(PointType.POINT_TYPE_INPUT);
                        tagNEhCoord coordNEh = CoordSystemSetting.getInstance().toNeh(coordBLH.getLatitude(),
                                                                                      coordBLH.getLongitude(),
                                                                                      coordBLH.getAltitude());
                        pointData.setBlhCoord(coordBLH);
                        pointData.setNeCoord(coordNEh);
                        pointData.setCoordType(CoordType.TYPE_COORD_BLH);
                        pointRecords.add(pointData);
                    }
                    } catch (Exception e) {
                        Log.d("debugd", "Exception: " + e.toString());
                    }
                }
            }
            catch(Exception e) {
                Log.d("debugd", "Exception: " + e.toString());
            }

        }

        return (pointRecords.size() > 0);
    }


    /**
     * Each line of the file is a separate JSON object with "type" and "coordinates". Only
     * MultiPolygon lines are used. Their coordinate text is walked bracket by bracket, and every
     * innermost "x,y,z" group becomes an NEH record with a generated serial name.
     */
    private boolean importJsonFile(String strFileName) {

        String strEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();

        ByteBufferReader fileReader = new ByteBufferReader();
        if (!fileReader.open(strFileName, true)) {
            return false;
        }

        String strCharSet = fileReader.detectCharset(strEncoding);

        // The line buffer here is 16384 bytes, four times the size used by the other line readers
        // in this class.
        byte[]      szLineBuffer    = new byte[16384];
        DelimitedRecord compactDrecord  = new DelimitedRecord();

        for (int nCount = fileReader.readLineInto(szLineBuffer, true); nCount >= 0; nCount = fileReader.readLineInto(szLineBuffer, true)) {
            String data2;
            try {
                data2 = new String(Arrays.copyOf(szLineBuffer, nCount), strCharSet);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                continue;
            }

            // Any error on a line, such as a missing key or a non-JSON line, lands in the empty
            // catch below and skips the rest of that line. Points the line had already added stay
            // in the list.
            try {
                JSONObject jsonRootObj   = new JSONObject(data2);

                String strFeature = jsonRootObj.getString("type");

                String strCoordinates = jsonRootObj.getString("coordinates");
                strCoordinates = strCoordinates.trim();

                if (!strFeature.equals("MultiPolygon")) {
                    continue;
                }

                ArrayList<String> pointBlockList = new ArrayList<>();

                // walk the nested brackets, collecting the innermost "x,y,z" groups
                String strCoord = "";
                // lv tracks bracket depth, and strCoord collects the characters since the last
                // bracket. Trace "[[[[1,2,3],[4,5,6],[7,8,9]]]]": each innermost ']' stores a
                // group; the ']' that brings lv to 2 finds three groups, emits them and clears the
                // list. Commas between groups are dropped when the next '[' resets strCoord.
                int lv = 0;
                for (int nIndex = 0; nIndex < strCoordinates.length(); ++nIndex) {
                    if (strCoordinates.charAt(nIndex) == '[') {
                        lv++;
                        strCoord = "";
                        continue;
                    } else if (strCoordinates.charAt(nIndex) == ']') {
                        lv--;

                        // The length of at least 3 passes groups like "1,2" and drops the single
                        // separators and empty strings left between closing brackets.
                        if (strCoord.length() >= 3) {
                            pointBlockList.add(strCoord);
                        }

                        // A ring is emitted when its closing bracket returns the depth to 1 or 2
                        // with at least three groups collected. With fewer groups the list is not
                        // cleared, so those groups are counted with the next ring.
                        if ((lv == 1 || lv == 2) && pointBlockList.size() >= 3) {

                            for (int i = 0; i < pointBlockList.size(); ++i) {
                                compactDrecord.split(pointBlockList.get(i), ",");

                                PointRecord pointData = new PointRecord();
                                tagNEhCoord neCoord = new tagNEhCoord();

                                // The serial number is the current record count plus one, so names
                                // keep counting across rings and lines, starting after the last
                                // stakeout point name.
                                pointData.name = TextFormat.nextSerial(StakeoutManager.getInstance().getLastPointName(), (pointRecords.size() + 1));
                                // The first value of each group is east and the second is north,
                                // the reverse of the column order in the comma readers.
                                neCoord.setEast(compactDrecord.getDouble(0));
                                neCoord.setNorth(compactDrecord.getDouble(1));
                                neCoord.setHeight(compactDrecord.getDouble(2));

                                pointData.setPointType(PointType.POINT_TYPE_INPUT);
                                tagBLHCoord coordBLH = CoordSystemSetting.getInstance().nehToBlh(neCoord.getNorth(),
                                                                                                 neCoord.getEast(),
                                                                                                 neCoord.getHeight());
                                pointData.setBlhCoord(coordBLH);
                                pointData.setNeCoord(neCoord);
                                pointData.setCoordType(CoordType.TYPE_COORD_NEH);
                                pointRecords.add(pointData);
                            }

                            pointBlockList.clear();
                        }

                        strCoord = "";
                        continue;
                    }

                    strCoord += strCoordinates.charAt(nIndex);
                }
            } catch (Exception e) {

            }
        }

        return (pointRecords.size() > 0);
    }


    /**
     * Only lines starting with "GPS," are used. Their fields carry two-letter tags: PN name, LA
     * latitude, LN longitude, EL elevation and "--" code. Metres and decimal degrees are fixed,
     * whatever the handler's settings are.
     */
    private boolean importSurvceRw5File(String strFileName) {
        UnitType eUnitType       = UnitType.UNIT_TYPE_METER;
        AngleFormat2      eAngleFormat    = AngleFormat2.FORMAT_ANGLE_DECIMAL_DU;

        String strEncoding  = SoftwareSettings.getInstance().getDefaultTextEncoding();

        ByteBufferReader fileReader = new ByteBufferReader();
        if (!fileReader.open(strFileName)) {
            return false;
        }

        String strCharSet = fileReader.detectCharset(strEncoding);

        byte[]      szLineBuffer    = new byte[4096];
        DelimitedRecord record          = new DelimitedRecord();

        for (int nCount = fileReader.readLine(szLineBuffer); nCount >= 0; nCount = fileReader.readLine(szLineBuffer)) {
            String data2;
            try {
                data2 = new String(Arrays.copyOf(szLineBuffer, nCount), strCharSet);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                continue;
            }

            if (data2.indexOf("GPS,") == 0) {
                int fieldCount = record.split(data2, ",");

                PointRecord pointData = new PointRecord();
                tagBLHCoord blhCoord = new tagBLHCoord();

                // The loop starts at index 1 to skip the "GPS" tag itself. Fields are matched by
                // prefix in any order, and the two tag characters are cut off. For example,
                // "PN101" gives the name "101" and "--CP" gives the code "CP".
                for (int n = 1; n < fieldCount; ++n) {
                    String field = record.getString(n);
                    if (field.indexOf("PN") == 0) {
                        pointData.name = field.substring(2);
                    } else if (field.indexOf("LA") == 0) {
                        blhCoord.setLatitude(eAngleFormat.parse(field.substring(2)));
                    } else if (field.indexOf("LN") == 0) {
                        blhCoord.setLongitude(eAngleFormat.parse(field.substring(2)));
                    } else if (field.indexOf("EL") == 0) {
                        blhCoord.setAltitude(eUnitType.convertToMeters(GeoMath.parseDouble(field.substring(2))));
                    } else if (field.indexOf("--") == 0 && field.length() > 2) {
                        pointData.code = field.substring(2);
                    }
                }

                pointData.setPointType(PointType.POINT_TYPE_INPUT);

                // A record is kept only when both latitude and longitude are non-zero, so GPS
                // lines without LA or LN add nothing.
                if (Math.abs(blhCoord.getLatitude()) > 1.0E-8 && Math.abs(blhCoord.getLongitude()) > 1.0E-8) {
                    pointData.setNeCoord(CoordSystemSetting.getInstance().toNeh(blhCoord.getLatitude(),
                                                                                 blhCoord.getLongitude(),
                                                                                 blhCoord.getAltitude()));
                    pointData.setBlhCoord(blhCoord);
                    // Both positions are always stored. isExportEnabled decides only which of the
                    // two the record reports as its coordinate type.
                    pointData.setCoordType(isExportEnabled() ? CoordType.TYPE_COORD_NEH : CoordType.TYPE_COORD_BLH);
                    pointRecords.add(pointData);
                }
            }
        }

        return (pointRecords.size() > 0);
    }


    /**
     * Reads point shapes from a .shp file and takes names and codes from the .dbf file beside it.
     * Unlike the other readers, it clears pointRecords itself first. Only POINT and POINT_Z shapes
     * add records; any other shape type still uses up one index.
     */
    private boolean importShapefile(String strFileName) {
        pointRecords.clear();

        FileInputStream fileInputStream ;

        try {
            // If the file cannot be opened, the method returns false before any reader or stream
            // needs closing.
            fileInputStream = new FileInputStream(strFileName);
        } catch (FileNotFoundException e) {
            return false;
        }

        org.nocrala.tools.gis.data.esri.shapefile.ShapeFileReader shapefile;
        try {
            shapefile = new org.nocrala.tools.gis.data.esri.shapefile.ShapeFileReader(fileInputStream);
        } catch (org.nocrala.tools.gis.data.esri.shapefile.exception.InvalidShapeFileException e) {
            // If the header is rejected, the stream is closed before returning false, because
            // nothing after this point runs.
            try {
                fileInputStream.close();
            } catch (IOException e1) {

            }
            return false;
        } catch (IOException e) {
            try {
                fileInputStream.close();
            } catch (IOException e1) {

            }
            return false;
        }

        CDbfReader dbfReader = new CDbfReader();
        // The last four characters are replaced, so "site.shp" opens "site.dbf". If that file
        // cannot be opened, dbfReader is null and shapes are named by their index instead.
        if (!dbfReader.openFile(strFileName.substring(0, strFileName.length() - 4) + ".dbf")) {
            dbfReader = null;
        }

        org.nocrala.tools.gis.data.esri.shapefile.header.ShapeFileHeader recordBounds = shapefile.getHeader();

        // The coordinate system is guessed from the header's bounding box. All four bounds must
        // fit inside ±180 in X and ±90 in Y to be read as degrees, so projected values such as an
        // easting of 500000 take the grid branch. A grid whose whole extent lies within those
        // ranges is read as degrees too.
        boolean isLatLongCoord = (
                            Math.abs(recordBounds.getBoxMinX()) < 180.0
                         && Math.abs(recordBounds.getBoxMaxX()) < 180.0
                         && Math.abs(recordBounds.getBoxMinY()) < 90.0
                         && Math.abs(recordBounds.getBoxMaxY()) < 90.0 );

        int nIndex = 0;
        // An IOException or an invalid shape ends the loop in the empty catches below. The records
        // read up to then are kept, and the stream and .dbf are still closed. A name that cannot
        // be decoded throws UnsupportedEncodingException, which is an IOException, so it ends the
        // loop the same way.
        try {
            // nIndex advances in the loop update for every shape, including skipped types, so it
            // stays equal to the .dbf row of the current shape.
            for (org.nocrala.tools.gis.data.esri.shapefile.shape.AbstractShape anyShape = shapefile.getNextShape(); null != anyShape; anyShape = shapefile.getNextShape(), nIndex++) {
                switch (anyShape.getShapeType()) {
                    case POINT:
                    {
                        org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PointShape shpPoint = (org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PointShape) anyShape;

                        PointRecord pointData = new PointRecord();
                        pointData.setPointType(PointType.POINT_TYPE_INPUT);
                        if (isLatLongCoord) {
                            tagBLHCoord blhCoord = new tagBLHCoord();
                            // Shape Y is taken as latitude or north and X as longitude or east. A
                            // POINT shape has no Z, so its altitude or height keeps the default of
                            // the new coordinate object.
                            blhCoord.setLatitude(shpPoint.getY());
                            blhCoord.setLongitude(shpPoint.getX());

                            tagNEhCoord neCoord = CoordSystemSetting.getInstance().toNeh(blhCoord.getLatitude(),
                                                                                             blhCoord.getLongitude(),
                                                                                             blhCoord.getAltitude());
                            pointData.setBlhCoord(blhCoord);
                            pointData.setNeCoord(neCoord);
                            pointData.setCoordType(CoordType.TYPE_COORD_BLH);
                        } else {
                            tagNEhCoord neCoord = new tagNEhCoord();
                            neCoord.setNorth(shpPoint.getY());
                            neCoord.setEast(shpPoint.getX());

                            tagBLHCoord blhCoord = CoordSystemSetting.getInstance().nehToBlh(neCoord.getNorth(),
                                                                                             neCoord.getEast(),
                                                                                             neCoord.getHeight());
                            pointData.setBlhCoord(blhCoord);
                            pointData.setNeCoord(neCoord);
                            pointData.setCoordType(CoordType.TYPE_COORD_NEH);
                        }

                        if (null != dbfReader && dbfReader.getFieldCount() > 0) {
                            // The first .dbf column becomes the name, and the second, if there is
                            // one, becomes the code. Both are decoded with the app's default text
                            // encoding.
                            pointData.name = new String(dbfReader.getAttributeString(nIndex, 0), SoftwareSettings.getInstance().getDefaultTextEncoding());
                            if (dbfReader.getFieldCount() > 1) {
                                pointData.code = new String(dbfReader.getAttributeString(nIndex, 1), SoftwareSettings.getInstance().getDefaultTextEncoding());
                            }
                        } else {
                            // Without a .dbf, names are the 1-based shape index, so the first
                            // shape is named "1".
                            pointData.name = TextFormat.formatInt(nIndex + 1);
                        }

                        pointRecords.add(pointData);
                    } break;

                    case POINT_Z:
                    {
                        org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PointZShape shpPointZ = (org.nocrala.tools.gis.data.esri.shapefile.shape.shapes.PointZShape) anyShape;

                        PointRecord pointData = new PointRecord();
                        pointData.setPointType(PointType.POINT_TYPE_INPUT);

                        if (isLatLongCoord) {
                            tagBLHCoord blhCoord = new tagBLHCoord();
                            blhCoord.setLatitude(shpPointZ.getY());
                            blhCoord.setLongitude(shpPointZ.getX());
                            blhCoord.setAltitude(shpPointZ.getZ());

                            tagNEhCoord neCoord = CoordSystemSetting.getInstance().toNeh(blhCoord.getLatitude(),
                                                                                             blhCoord.getLongitude(),
                                                                                             blhCoord.getAltitude());
                            pointData.setBlhCoord(blhCoord);
                            pointData.setNeCoord(neCoord);
                            pointData.setCoordType(CoordType.TYPE_COORD_BLH);
                        } else {
                            tagNEhCoord neCoord = new tagNEhCoord();
                            neCoord.setNorth(shpPointZ.getY());
                            neCoord.setEast(shpPointZ.getX());
                            neCoord.setHeight(shpPointZ.getZ());

                            tagBLHCoord blhCoord = CoordSystemSetting.getInstance().nehToBlh(neCoord.getNorth(),
                                                                                                 neCoord.getEast(),
                                                                                                 neCoord.getHeight());
                            pointData.setBlhCoord(blhCoord);
                            pointData.setNeCoord(neCoord);
                            pointData.setCoordType(CoordType.TYPE_COORD_NEH);
                        }

                        if (null != dbfReader && dbfReader.getFieldCount() > 0) {
                            pointData.name = new String(dbfReader.getAttributeString(nIndex, 0), SoftwareSettings.getInstance().getDefaultTextEncoding());
                            if (dbfReader.getFieldCount() > 1) {
                                pointData.code = new String(dbfReader.getAttributeString(nIndex, 1), SoftwareSettings.getInstance().getDefaultTextEncoding());
                            }
                        } else {
                            pointData.name = TextFormat.formatInt(nIndex + 1);
                        }

                        pointRecords.add(pointData);
                    } break;

                }  // switch end
            }
        } catch (IOException e) {

        } catch (org.nocrala.tools.gis.data.esri.shapefile.exception.InvalidShapeFileException e) {

        }

        // The stream is closed whether the loop finished or was cut short by an exception.
        try {
            fileInputStream.close();
        } catch (IOException e) {

        }

        if (null != dbfReader) {
            dbfReader.close();
        }

        return (pointRecords.size() > 0);
    }

    /**
     * Reads every Placemark in the parsed document. LineString vertices become points named Pt1,
     * Pt2 and so on, and a Point placemark becomes one point named by its name element. Both kinds
     * are geodetic and get a grid position from toNeh.
     */
    private boolean parseKmlPlacemarks(Document doc) {
        if (null == doc) {
            return false;
        }

        Element rootElement = doc.getDocumentElement();

        NodeList placeMarkList = rootElement.getElementsByTagName("Placemark");
        for (int nIndex = 0; nIndex < placeMarkList.getLength(); ++nIndex) {
            Element placeMarkNode = (Element) placeMarkList.item(nIndex);

            String strName = "";
            // getElementsByTagName searches all descendants, so the first name element anywhere
            // inside the placemark is used, trimmed.
            NodeList nameList = placeMarkNode.getElementsByTagName("name");
            if (nameList.getLength() >= 1) {
                Element nameNode = (Element) nameList.item(0);
                strName = nameNode.getTextContent();
                strName = strName.trim();
            }

            NodeList lineNode = placeMarkNode.getElementsByTagName("LineString");
            if (lineNode.getLength() >= 1) {
                Element lineStringNode = (Element) lineNode.item(0);

                NodeList coorNodeList = lineStringNode.getElementsByTagName("coordinates");
                if (coorNodeList.getLength() >= 1) {
                    Element coorElement = (Element) coorNodeList.item(0);
                    String strCoorList = coorElement.getTextContent();
                    strCoorList = strCoorList.trim();
                    // Line breaks become spaces so the list splits into "lon,lat,alt" tuples on
                    // spaces. removeEmptyFields then drops the blanks left by repeated spaces. For
                    // example, "1,2,3\n  4,5,6" gives two tuples.
                    strCoorList = strCoorList.replace('\n', ' ');
                    strCoorList = strCoorList.replace('\r', ' ');

                    DelimitedRecord tagRecord = new DelimitedRecord();
                    tagRecord.split(strCoorList, " ");
                    tagRecord.removeEmptyFields();

                    DelimitedRecord compactDrecord = new DelimitedRecord();

                    for (int n = 0; n < tagRecord.getCount(); ++n) {
                        String string = tagRecord.getString(n);
                        compactDrecord.split(string, ",");

                        PointRecord pointData = new PointRecord();
                        tagBLHCoord blhCoord = new tagBLHCoord();

                        // These names restart at Pt1 for each line string and ignore the placemark
                        // name.
                        pointData.name = TextFormat.format2("%s%d", "Pt", n + 1);
                        pointData.setPointType(PointType.POINT_TYPE_INPUT);
                        // Each tuple is read as longitude, then latitude, then altitude.
                        blhCoord.setLatitude(compactDrecord.getDouble(1));
                        blhCoord.setLongitude(compactDrecord.getDouble(0));
                        blhCoord.setAltitude(compactDrecord.getDouble(2));

                        tagNEhCoord neCoord = CoordSystemSetting.getInstance().toNeh(blhCoord.getLatitude(),
                                                                                         blhCoord.getLongitude(),
                                                                                         blhCoord.getAltitude());
                        pointData.setNeCoord(neCoord);
                        pointData.setBlhCoord(blhCoord);
                        pointData.setCoordType(isExportEnabled() ? CoordType.TYPE_COORD_NEH : CoordType.TYPE_COORD_BLH);
                        pointRecords.add(pointData);
                    }

                    // This break leaves the placemark loop after the first LineString that has
                    // coordinates, so placemarks after it in the document are not read.
                    break;
                }
            } else {
                NodeList pointNode = placeMarkNode.getElementsByTagName("Point");
                if (pointNode.getLength() >= 1) {
                    Element pointElement = (Element) pointNode.item(0);

                    NodeList coorList = pointElement.getElementsByTagName("coordinates");
                    if (coorList.getLength() >= 1) {
                        Element coorElement = (Element) coorList.item(0);
                        String strCoord = coorElement.getTextContent();
                        strCoord = strCoord.trim();

                        DelimitedRecord compactDrecord = new DelimitedRecord();
                        compactDrecord.split(strCoord, ",");

                        PointRecord pointData = new PointRecord();
                        tagBLHCoord blhCoord = new tagBLHCoord();

                        pointData.name = strName;
                        pointData.setPointType(PointType.POINT_TYPE_INPUT);
                        blhCoord.setLatitude(compactDrecord.getDouble(1));
                        blhCoord.setLongitude(compactDrecord.getDouble(0));
                        blhCoord.setAltitude(compactDrecord.getDouble(2));

                        tagNEhCoord neCoord = CoordSystemSetting.getInstance().toNeh(blhCoord.getLatitude(),
                                                                                         blhCoord.getLongitude(),
                                                                                         blhCoord.getAltitude());
                        pointData.setNeCoord(neCoord);
                        pointData.setBlhCoord(blhCoord);
                        pointData.setCoordType(isExportEnabled() ? CoordType.TYPE_COORD_NEH : CoordType.TYPE_COORD_BLH);
                        pointRecords.add(pointData);
                    }
                }
            }
        }

        return (pointRecords.size() > 0);
    }

    /**
     * Builds a DOM parser with external general and parameter entities turned off, then parses the
     * file at the given path. A missing file, parser setup failure or parse error returns false;
     * otherwise placemark handling is left to parseKmlPlacemarks.
     */
    private boolean importKml(String strFileName) {
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        try {
            // keep external entities out of imported documents
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e) {
            // not supported by every parser
        }
        DocumentBuilder docBuilder;
        try {
            docBuilder = docBuilderFactory.newDocumentBuilder();
        } catch (Exception e) {
            return false;
        }

        File         input        = new File(strFileName);
        Document doc;
        try {
            if (!input.exists()) {
                return false;
            }
            doc = docBuilder.parse(input);
        } catch (SAXException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }

        return parseKmlPlacemarks(doc);
    }

    /**
     * Same parser setup as importKml, but the document is read from inside a zip archive. The
     * entry "doc.kml" is used when present, and otherwise the first entry the archive lists.
     */
    private boolean importKmz(String strFileName) {
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        try {
            // keep external entities out of imported documents
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e) {
            // not supported by every parser
        }
        DocumentBuilder docBuilder;
        try {
            docBuilder = docBuilderFactory.newDocumentBuilder();
        } catch (Exception e) {
            return false;
        }

        Document doc;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(strFileName);
            ZipEntry zipEntry = zipFile.getEntry("doc.kml");
            if (null == zipEntry) {
                Enumeration<? extends ZipEntry> zipEntryEnumeration = zipFile.entries();
                if (zipEntryEnumeration.hasMoreElements()) {
                    zipEntry = zipEntryEnumeration.nextElement();
                }
            }

            doc = docBuilder.parse(zipFile.getInputStream(zipEntry));

            // The finally block also closes the archive, so it is closed on every path, including
            // parse errors.
            zipFile.close();
        } catch (SAXException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        } finally {
            if (null != zipFile) {
                try {
                    zipFile.close();
                } catch (IOException e) {

                }
            }
        }

        return parseKmlPlacemarks(doc);
    }

    /**
     * Tells callers whether a format has latitude or longitude input. Four built-in formats always
     * say yes. Ids at or above the first custom value say yes when their parsed field list has a
     * latitude or a longitude column.
     */
    @Override
    public boolean supportsAngleField(int formatType) {
        switch (FormatType2.fromValue(formatType)) {
            case FormatType_SURVEY_BLH:
            case FormatType_KML:
            case FormatType_KMZ:
            case FormatType_SURVCE_RW5:
                return true;

            default:
                if (formatType >= FormatType2.FormatType_CUSTOM.getValue()) {
                    FormatSetting item = findItemById(formatType);

                    ArrayList<FormatField> fieldList = item.parseFields();
                    return (fieldList.contains(FormatField.FORMAT_FIELD_LATITUDE)
                            || fieldList.contains(FormatField.FORMAT_FIELD_LONGITUDE));
                }

                return false;
        }
    }

    public void clearPoints() {
        pointRecords.clear();
    }

    /**
     * When no reader has filled pointRecords, records are built from the base handler's point
     * entities, with x taken as north and y as east. Otherwise the existing records are given the
     * current pointType. The live list is returned, so later imports and clearPoints change what
     * the caller holds.
     */
    public ArrayList<PointRecord> getPointRecords() {
        if (pointRecords.size() <= 0) {
            for (PointEntity pointElement : getPoints()) {
                PointRecord pointData = new PointRecord();
                pointData.setPointType(pointType);
                pointData.setCoordType(CoordType.TYPE_COORD_NEH);

                pointData.name = pointElement.pointName;
                pointData.code = pointElement.symbolName;
                pointData.label = pointElement.label;

                tagNEhCoord neCoord0 = new tagNEhCoord();
                neCoord0.setNorth(pointElement.x);
                neCoord0.setEast(pointElement.y);
                neCoord0.setHeight(pointElement.z);

                pointData.setNeCoord(neCoord0);
                tagBLHCoord blhCoord = CoordSystemSetting.getInstance().nehToBlh(neCoord0.getNorth(),
                                                                                 neCoord0.getEast(),
                                                                                 neCoord0.getHeight());
                pointData.setBlhCoord(blhCoord);

                pointRecords.add(pointData);
            }
        } else {
            for (PointRecord point : pointRecords) {
                point.setPointType(pointType);
            }
        }

        return pointRecords;
    }

    /**
     * Among the built-in formats, only SURVEY_BLH says yes. Custom formats use the same
     * latitude-or-longitude test as supportsAngleField.
     */
    @Override
    public boolean supportsBlockField(int formatType) {
        switch (FormatType2.fromValue(formatType)) {
            case FormatType_SURVEY_BLH:
                return true;

            default:
                if (formatType >= FormatType2.FormatType_CUSTOM.getValue()) {
                    FormatSetting item = findItemById(formatType);

                    ArrayList<FormatField> fieldList = item.parseFields();
                    return (fieldList.contains(FormatField.FORMAT_FIELD_LATITUDE)
                            || fieldList.contains(FormatField.FORMAT_FIELD_LONGITUDE));
                }

                return false;
        }
    }

    /**
     * Sequence 0 marks these as plain text input in the database.
     */
    public boolean importTextFile(String strFileName) {
        return importTextPoints(strFileName, 0);
    }

    /**
     * Formats read by a dedicated reader here, and a few others such as FG_RAW, SDR and ITC,
     * return false. Every other built-in format and every custom format returns true.
     */
    @Override
    public boolean supportsStationField(int formatType) {
        switch (FormatType2.fromValue(formatType)) {
            case FormatType_CAD:
            case FormatType_DWG:
            case FormatType_SHP:
            case FormatType_KML:
            case FormatType_KMZ:
            case FormatType_GEOJSON:
            case FormatType_JSON:
            case FormatType_COT:
            case FormatType_SURVCE_RW5:
            case FormatType_FG_RAW:
            case FormatType_SDR:
            case FormatType_ITC:
                return false;

            default:
                break;
        }

        return true;
    }

    /**
     * The branch depends on StakeoutManager's unsaved-point state, not on PilingManager. Without
     * unsaved stake points, the text goes to the database through importTextPoints with sequence
     * 0x10. Otherwise each line is added to PilingManager, which is saved once after the last
     * line. The result is true in both cases.
     */
    public boolean importPilingFile(String strFileName) {
        if (!StakeoutManager.getInstance().hasUnsavedStakePoint()) {
            return importTextPoints(strFileName, 0x10);
        }

        byte[] fileData = strFileName.getBytes();
        PilingManager.getInstance().getPoints();

        ByteBufferReader byteReader = new ByteBufferReader();
        byteReader.append(fileData, fileData.length);

        DelimitedRecord record = new DelimitedRecord();
        String line ;
        while (null != (line = byteReader.readLine())) {
            if (line.isEmpty()) {
                continue;
            }

            if (line.contains("\uff0c")) {
                line = line.replace("\uff0c", ",");
            }

            if (record.split(line, ",", true) < 4) {
                continue;
            }

            PilingPointEntity pointElement = new PilingPointEntity();

            pointElement.pointName = record.getString(0);
            pointElement.symbolName = record.getString(1);
            // Fields 2 to 4 are stored as x, y and z without any unit conversion or coordinate
            // transform.
            pointElement.x = record.getDouble(2);
            pointElement.y = record.getDouble(3);
            pointElement.z = record.getDouble(4);

            PilingManager.getInstance().addPoint(pointElement);
        }

        // A single save after all lines, so the points added to PilingManager are saved together
        // once the last line is read.
        PilingManager.getInstance().save();

        return true;
    }

    /**
     * Same layout as importPilingFile: without unsaved stake points, the text goes to the database
     * with sequence 1. Otherwise each line becomes a PointElement added to StakeoutManager, and
     * the stake points are saved once at the end.
     */
    public boolean importSurveyDataFile(String strFileName) {
        if (!StakeoutManager.getInstance().hasUnsavedStakePoint()) {
            return importTextPoints(strFileName, 1);
        }

        byte[] fileData = strFileName.getBytes();
        StakeoutManager.getInstance().getStakePoints();

        ByteBufferReader byteReader = new ByteBufferReader();
        byteReader.append(fileData, fileData.length);

        DelimitedRecord record = new DelimitedRecord();
        String line ;
        while (null != (line = byteReader.readLine())) {
            if (line.isEmpty()) {
                continue;
            }

            if (line.contains("\uff0c")) {
                line = line.replace("\uff0c", ",");
            }

            if (record.split(line, ",", true) < 4) {
                continue;
            }

            PointEntity pointElement = new PointElement();

            pointElement.pointName = record.getString(0);
            pointElement.symbolName = record.getString(1);
            pointElement.x = record.getDouble(2);
            pointElement.y = record.getDouble(3);
            pointElement.z = record.getDouble(4);

            StakeoutManager.getInstance().addPoint(pointElement);
        }

        StakeoutManager.getInstance().saveStakePoints();

        return true;
    }

    public void setPointType(PointType type) {
        pointType = type;
    }

    /**
     * Appends latitude, longitude and altitude after the base columns, so the column choice offers
     * geodetic fields as well as the base handler's columns.
     */
    @Override
    public ArrayList<FormatField> getColumns() {
        ArrayList<FormatField> fieldList = super.getColumns();

        fieldList.add(FormatField.FORMAT_FIELD_LATITUDE);
        fieldList.add(FormatField.FORMAT_FIELD_LONGITUDE);
        fieldList.add(FormatField.FORMAT_FIELD_ALTITUDE);

        return fieldList;
    }

    @Override
    public FunctionType getFunctionType() {
        return FunctionType.TYPE_FUNCTION_FORMAT_POINT_IMPORT;
    }

    @Override
    public FormatType getFormatType() {
        return FormatType.FORMAT_TYPE_SURVEY_DATA_IMPORT;
    }

    /**
     * Both the record list and the base handler's points are cleared first, so each import starts
     * empty. getPointRecords then sees only this import's results. Ids not listed here are handled
     * by the base handler.
     */
    @Override
    public boolean applyValue(int itemID, String strTag) {
        boolean isOK = false;

        pointRecords.clear();
        points.clear();

        switch (FormatType2.fromValue(itemID)) {
            case FormatType_KML:
            case FormatType_KMZ:
                // KML and KMZ are told apart by file extension, checked case-insensitively, not by
                // id. For example, "Site.KMZ" goes to importKmz and anything else goes to
                // importKml.
                if (strTag.toLowerCase().endsWith(".kmz")) {
                    isOK = importKmz(strTag);
                } else {
                    isOK = importKml(strTag);
                }
                break;

            case FormatType_SURVCE_RW5:
                isOK = importSurvceRw5File(strTag);
                break;

            case FormatType_CAD:
                isOK = importCadFile(strTag);
                break;

            case FormatType_COT:
            {
                // importCotFile reads the angle format and length unit through getGridCoordSystem
                // and getLengthUnit, so they are set before it runs.
                setGridCoordSystem(AngleFormat2.FORMAT_ANGLE_DU_FENMIAO);
                setLengthUnit(UnitType.UNIT_TYPE_METER);

                isOK = importCotFile(strTag);
            } break;

            case FormatType_SHP:
                isOK = importShapefile(strTag);
                break;

            case FormatType_GEOJSON:
                isOK = importGeoJsonFile(strTag);
                break;

            case FormatType_JSON:
                isOK = importJsonFile(strTag);
                break;

            default:
                isOK = super.applyValue(itemID, strTag);
                break;
        }

        return isOK;
    }

    /**
     * Takes over only when the field list has both latitude and longitude; otherwise the base
     * handler reads the file. Each line is split by the format's separator, and columns are mapped
     * by their position in the field list. A row becomes an NEH record when grid values are
     * present and non-zero, and a BLH record otherwise.
     */
    @Override
    protected boolean importDelimited(String strFilePath, FormatSetting formatSetting) {
        ArrayList<FormatField> fieldList = formatSetting.parseFields();

        boolean isConvertToNE = false;
        boolean isConvertBLH  = false;

        if (fieldList.contains(FormatField.FORMAT_FIELD_LATITUDE)
             && fieldList.contains(FormatField.FORMAT_FIELD_LONGITUDE))
            isConvertToNE = true;

        if (!isConvertToNE)
            return super.importDelimited(strFilePath, formatSetting);

        // When grid columns exist, lines whose north or east cell is not numeric, such as a header
        // line, are skipped before any parsing.
        if (  fieldList.contains(FormatField.FORMAT_FIELD_NORTH)
           && fieldList.contains(FormatField.FORMAT_FIELD_EAST)  )
            isConvertBLH = true;

        UnitType eUnitType = getLengthUnit();
        AngleFormat2  eAngleFormat  = getGridCoordSystem();

        String strEncoding = SoftwareSettings.getInstance().getDefaultTextEncoding();

        ByteBufferReader fileReader = new ByteBufferReader();
        if (!fileReader.open(strFilePath)) {
            return false;
        }

        String strCharSet = fileReader.detectCharset(strEncoding);

        byte[]       szLineBuffer   = new byte[4096];
        DelimitedRecord  lineRecord     = new DelimitedRecord();

        for (int nCount = fileReader.readLine(szLineBuffer); nCount >= 0; nCount = fileReader.readLine(szLineBuffer)) {
            String data2;
            try {
                data2 = new String(Arrays.copyOf(szLineBuffer, nCount), strCharSet);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                continue;
            }

            if (data2.isEmpty())
                continue;

            String strSepToken = formatSetting.separator.getSeparator();
            String strSymbol = strSepToken;
            if (strSepToken.equals("|"))
                strSymbol = "\\|";

            // The full-width comma is replaced only when the separator is a comma, so files using
            // other separators keep that character as text.
            if (strSepToken.equals(",")) {
                if (data2.contains("\uff0c")) {
                    data2 = data2.replace("\uff0c", ",");
                }
            }

            int componentCount = lineRecord.split(data2, strSymbol, true);

            // For TYPE_4, empty fields are removed and the count is taken again. Runs of
            // separators therefore do not shift columns: "P1,,100" would give the two fields P1
            // and 100.
            if (formatSetting.separator == SeparatorType.TYPE_4) {
                lineRecord.removeEmptyFields();
                componentCount = lineRecord.getCount();
            }

            if (isConvertBLH) {
                if (  !isNumeric(lineRecord.getString(fieldList.indexOf(FormatField.FORMAT_FIELD_NORTH)))
                    || !isNumeric(lineRecord.getString(fieldList.indexOf(FormatField.FORMAT_FIELD_EAST)))  )
                    continue;
            }

            PointRecord point2      = new PointRecord();
            tagBLHCoord blhCoord    = new tagBLHCoord();
            tagNEhCoord neCoord     = new tagNEhCoord();

            // the coordinate flags stay set for the following lines once a column has been read
            for (int n = 0; n < componentCount; ++n) {
                // Columns beyond the field list are ignored. A short line leaves the unread
                // coordinates at their defaults, and the thresholds below then judge the row.
                if (n >= fieldList.size())
                    break;
                switch (fieldList.get(n)) {
                    case FORMAT_FIELD_NAME:
                        point2.name = lineRecord.getString(n);
                        break;

                    case FORMAT_FIELD_CODE:
                        point2.code = lineRecord.getString(n);
                        break;

                    case FORMAT_FIELD_NORTH:
                        neCoord.setNorth(eUnitType.convertToMeters(lineRecord.getDouble(n)));
                        isConvertBLH = true;
                        break;

                    case FORMAT_FIELD_EAST:
                        neCoord.setEast(eUnitType.convertToMeters(lineRecord.getDouble(n)));
                        isConvertBLH = true;
                        break;

                    case FORMAT_FIELD_ELEVATION:
                        neCoord.setHeight(eUnitType.convertToMeters(lineRecord.getDouble(n)));
                        break;

                    case FORMAT_FIELD_LATITUDE:
                        blhCoord.setLatitude(eAngleFormat.parse(lineRecord.getString(n)));
                        isConvertToNE = true;
                        break;

                    case FORMAT_FIELD_LONGITUDE:
                        blhCoord.setLongitude(eAngleFormat.parse(lineRecord.getString(n)));
                        isConvertToNE = true;
                        break;

                    case FORMAT_FIELD_ALTITUDE:
                        blhCoord.setAltitude(eUnitType.convertToMeters((lineRecord.getDouble(n))));
                        break;

                    default:
                        break;
                }
            }

            point2.setPointType(PointType.POINT_TYPE_INPUT);

            // The grid position wins whenever it is non-zero. The sum of absolute north, east and
            // height must exceed 1e-4; for example, N = E = 0 with h = 0.00005 gives 5e-5 and
            // falls through to the geodetic test, which uses 1e-10.
            if (isConvertBLH && Math.abs(neCoord.getNorth()) + Math.abs(neCoord.getEast())
                             + Math.abs(neCoord.getHeight()) > 1.0E-4) {
                tagBLHCoord localCoord = CoordSystemSetting.getInstance().nehToBlh(neCoord.getNorth(),
                                                                                       neCoord.getEast(),
                                                                                       neCoord.getHeight());
                point2.setBlhCoord(localCoord);
                point2.setNeCoord(neCoord);
                point2.setCoordType(CoordType.TYPE_COORD_NEH);
                pointRecords.add(point2);
            } else if (isConvertToNE && Math.abs(blhCoord.getLatitude()) + Math.abs(blhCoord.getLongitude())
                                     + Math.abs(blhCoord.getAltitude()) > 1.0E-10) {
                tagNEhCoord localCoord = CoordSystemSetting.getInstance().toNeh(blhCoord.getLatitude(),
                                                                                       blhCoord.getLongitude(),
                                                                                       blhCoord.getAltitude());
                point2.setNeCoord(localCoord);
                point2.setBlhCoord(blhCoord);
                // The record holds both positions either way; isExportEnabled only decides which
                // one is reported as the coordinate type.
                point2.setCoordType(isExportEnabled() ? CoordType.TYPE_COORD_NEH : CoordType.TYPE_COORD_BLH);
                pointRecords.add(point2);
            }
        }

        return (pointRecords.size() > 0) ;
    }

    /**
     * Rebuilds presetItems from scratch: the list is cleared, then the built-in formats are added
     * in a fixed order, with some entries added only for certain app ids. Each entry's index is
     * the FormatType2 value that applyValue and the support methods switch on.
     */
    @Override
    public void releaseResources() {
        presetItems.clear();

        ArrayList<FormatField> fieldList = new ArrayList<>();

        FormatSetting formatSetting = new FormatSetting();
        formatSetting.index         = FormatType2.FormatType_CASS.getValue();
        formatSetting.selectable    = true;
        formatSetting.label         = AppUtils.getStringRes(R.string.label_format_export_name_cass);
        fieldList.add(FormatField.FORMAT_FIELD_NAME);
        fieldList.add(FormatField.FORMAT_FIELD_CODE);
        fieldList.add(FormatField.FORMAT_FIELD_EAST);
        fieldList.add(FormatField.FORMAT_FIELD_NORTH);
        fieldList.add(FormatField.FORMAT_FIELD_ELEVATION);
        // encodeFields turns the list into the fieldSpec string here, which is why the same list
        // can be cleared and refilled for the next format below.
        formatSetting.fieldSpec     = FormatSetting.encodeFields(fieldList);
        formatSetting.separator     = SeparatorType.TYPE_0;
        formatSetting.fileType      = FileType.TYPE_DAT;

        presetItems.add(formatSetting);

        // The wsp entry, with columns name, north, east, elevation, code, exists only for this one
        // app id.
        if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ART_GEO) {
            fieldList.clear();
            fieldList.add(FormatField.FORMAT_FIELD_NAME);
            fieldList.add(FormatField.FORMAT_FIELD_NORTH);
            fieldList.add(FormatField.FORMAT_FIELD_EAST);
            fieldList.add(FormatField.FORMAT_FIELD_ELEVATION);
            fieldList.add(FormatField.FORMAT_FIELD_CODE);

            formatSetting = new FormatSetting();
            formatSetting.index         = FormatType2.FormatType_WSP.getValue();
            formatSetting.selectable    = true;
            formatSetting.label         = "wsp";
            formatSetting.fieldSpec     = FormatSetting.encodeFields(fieldList);
            formatSetting.separator     = SeparatorType.TYPE_2;
            formatSetting.fileType      = FileType.TYPE_TXT;

            presetItems.add(formatSetting);
        }

        fieldList.clear();
        fieldList.add(FormatField.FORMAT_FIELD_NAME);
        fieldList.add(FormatField.FORMAT_FIELD_NORTH);
        fieldList.add(FormatField.FORMAT_FIELD_EAST);
        fieldList.add(FormatField.FORMAT_FIELD_ELEVATION);
        fieldList.add(FormatField.FORMAT_FIELD_CODE);

        formatSetting = new FormatSetting();
        formatSetting.index         = FormatType2.FormatType_SURVEY_NEH.getValue();
        formatSetting.selectable    = true;
        formatSetting.label         = AppUtils.getStringRes(R.string.label_format_export_name_xyh);
        formatSetting.fieldSpec     = FormatSetting.encodeFields(fieldList);
        formatSetting.separator     = SeparatorType.TYPE_0;
        formatSetting.fileType      = FileType.TYPE_DAT_TXT_CSV;

        presetItems.add(formatSetting);

        fieldList.clear();
        fieldList.add(FormatField.FORMAT_FIELD_NAME);
        fieldList.add(FormatField.FORMAT_FIELD_LATITUDE);
        fieldList.add(FormatField.FORMAT_FIELD_LONGITUDE);
        fieldList.add(FormatField.FORMAT_FIELD_ALTITUDE);
        fieldList.add(FormatField.FORMAT_FIELD_CODE);

        formatSetting = new FormatSetting();
        formatSetting.index         = FormatType2.FormatType_SURVEY_BLH.getValue();
        formatSetting.selectable    = true;
        formatSetting.label         = AppUtils.getStringRes(R.string.label_format_export_name_blh);
        formatSetting.fieldSpec     = FormatSetting.encodeFields(fieldList);
        formatSetting.separator     = SeparatorType.TYPE_0;
        formatSetting.fileType      = FileType.TYPE_DAT_TXT_CSV;

        presetItems.add(formatSetting);

        // Formats read by dedicated readers, or without a column layout, get an empty fieldSpec
        // and the TYPE_NULL separator.
        formatSetting = new FormatSetting();
        formatSetting.index         = FormatType2.FormatType_CAD.getValue();
        formatSetting.label         = AppUtils.getStringRes(R.string.label_format_name_cad);
        formatSetting.fieldSpec     = "";
        formatSetting.separator     = SeparatorType.TYPE_NULL;
        formatSetting.fileType      = FileType.TYPE_DXF_DWG;

        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        formatSetting.index         = FormatType2.FormatType_SHP.getValue();
        formatSetting.label         = AppUtils.getStringRes(R.string.label_format_name_shp);
        formatSetting.fieldSpec     = "";
        formatSetting.separator     = SeparatorType.TYPE_NULL;
        formatSetting.fileType      = FileType.TYPE_SHP;

        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        formatSetting.index         = FormatType2.FormatType_SURVCE_RW5.getValue();
        formatSetting.label         = AppUtils.getStringRes(R.string.label_format_export_name_survce_rw5);
        formatSetting.fieldSpec     = "";
        formatSetting.separator     = SeparatorType.TYPE_NULL;
        formatSetting.fileType      = FileType.TYPE_RW5;

        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        formatSetting.index         = FormatType2.FormatType_FG_RAW.getValue();
        formatSetting.label         = AppUtils.getStringRes(R.string.label_format_export_name_fg_raw);
        formatSetting.fieldSpec     = "";
        formatSetting.separator     = SeparatorType.TYPE_NULL;
        formatSetting.fileType      = FileType.TYPE_RAW;

        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        formatSetting.index         = FormatType2.FormatType_KML.getValue();
        formatSetting.label         = AppUtils.getStringRes(R.string.label_format_export_name_kml);
        formatSetting.fieldSpec     = "";
        formatSetting.separator     = SeparatorType.TYPE_NULL;
        formatSetting.fileType      = FileType.TYPE_KML;

        presetItems.add(formatSetting);

        fieldList.clear();
        fieldList.add(FormatField.FORMAT_FIELD_NAME);
        fieldList.add(FormatField.FORMAT_FIELD_EAST);
        fieldList.add(FormatField.FORMAT_FIELD_NORTH);
        fieldList.add(FormatField.FORMAT_FIELD_ELEVATION);
        fieldList.add(FormatField.FORMAT_FIELD_CODE);

        formatSetting = new FormatSetting();
        formatSetting.index         = FormatType2.FormatType_CASS_NCN.getValue();
        formatSetting.label         = AppUtils.getStringRes(R.string.label_format_export_name_cass_ncn);
        formatSetting.fieldSpec     = FormatSetting.encodeFields(fieldList);
        formatSetting.separator     = SeparatorType.TYPE_2;
        formatSetting.fileType      = FileType.TYPE_NCN;

        presetItems.add(formatSetting);

        // PXY reuses the list built for CASS_NCN, which is not cleared in between, so both have
        // columns name, east, north, elevation, code.
        formatSetting = new FormatSetting();
        formatSetting.index         = FormatType2.FormatType_PXY.getValue();
        formatSetting.label         = AppUtils.getStringRes(R.string.label_format_export_name_pxy);
        formatSetting.fieldSpec     = FormatSetting.encodeFields(fieldList);
        formatSetting.separator     = SeparatorType.TYPE_2;
        formatSetting.fileType      = FileType.TYPE_PXY;

        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        formatSetting.index         = FormatType2.FormatType_CRD.getValue();
        formatSetting.label         = AppUtils.getStringRes(R.string.label_format_export_name_crd);
        formatSetting.fieldSpec     = "";
        formatSetting.separator     = SeparatorType.TYPE_NULL;
        formatSetting.fileType      = FileType.TYPE_CRD;

        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        formatSetting.index         = FormatType2.FormatType_SDR.getValue();
        formatSetting.label         = AppUtils.getStringRes(R.string.label_format_export_name_sdr);
        formatSetting.selectable    = true;
        formatSetting.fieldSpec     = "";
        formatSetting.separator     = SeparatorType.TYPE_NULL;
        formatSetting.fileType      = FileType.TYPE_SDR;

        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        formatSetting.index         = FormatType2.FormatType_GERMANY_BW.getValue();
        formatSetting.label         = AppUtils.getStringRes(R.string.label_format_export_name_germany_bw);
        formatSetting.fieldSpec     = "";
        formatSetting.separator     = SeparatorType.TYPE_NULL;
        formatSetting.fileType      = FileType.TYPE_TXT;

        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        formatSetting.index         = FormatType2.FormatType_GEOJSON.getValue();
        formatSetting.label         = AppUtils.getStringRes(R.string.label_format_name_geojson);
        formatSetting.fieldSpec     = "";
        formatSetting.separator     = SeparatorType.TYPE_NULL;
        formatSetting.fileType      = FileType.TYPE_GEOJSON;

        presetItems.add(formatSetting);

        // JSON and ITC are offered only when the app id reports extra import formats, so
        // importJsonFile is reachable from the format list only in those apps.
        if (AppUtils.getAppId().hasExtraImportFormats()) {
            formatSetting = new FormatSetting();
            formatSetting.index = FormatType2.FormatType_JSON.getValue();
            formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_json);
            formatSetting.fieldSpec = "";
            formatSetting.separator = SeparatorType.TYPE_NULL;
            formatSetting.fileType = FileType.TYPE_JSON;

            presetItems.add(formatSetting);

            formatSetting = new FormatSetting();
            formatSetting.index = FormatType2.FormatType_ITC.getValue();
            formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_itc);
            formatSetting.fieldSpec = "";
            formatSetting.separator = SeparatorType.TYPE_NULL;
            formatSetting.fileType = FileType.TYPE_TXT;

            presetItems.add(formatSetting);
        }

    }

    /**
     * The spreadsheet version of importDelimited, with the same takeover test, column mapping and
     * keep rules. It tries the xlsx reader first, then the xls reader, and reads every row of the
     * first sheet.
     */
    @Override
    protected boolean importSurveyFormat(String strFilePath, FormatSetting formatSetting) {
        ArrayList<FormatField> fieldList = formatSetting.parseFields();

        boolean isConvertToNE = false;
        boolean isConvertBLH  = false;

        if (fieldList.contains(FormatField.FORMAT_FIELD_LATITUDE)
             && fieldList.contains(FormatField.FORMAT_FIELD_LONGITUDE))
            isConvertToNE = true;

        if (!isConvertToNE)
            return super.importSurveyFormat(strFilePath, formatSetting);

        if ( fieldList.contains(FormatField.FORMAT_FIELD_NORTH)
           && fieldList.contains(FormatField.FORMAT_FIELD_EAST)  )
            isConvertBLH = true;

        XlsxTableReader xlsxTableReader = new XlsxTableReader();
        TableReader file = xlsxTableReader;
        // The xlsx reader is closed before the xls reader is tried, so a file that fails as xlsx
        // is read as xls. If both fail, the result is false.
        if (!file.open(strFilePath)) {
            file.close();
            XlsTableReader xlsTableReader = new XlsTableReader();
            file = xlsTableReader;
            if (!file.open(strFilePath)) {
                return false;
            }
        }

        UnitType eUnitType = getLengthUnit();
        AngleFormat2  eAngleFormat  = getGridCoordSystem();

        if (file.getSheetCount() > 0) {
            // Only the first sheet is read; any later sheets are ignored.
            file.selectSheet(0);

            for (int nRow = 0; nRow < file.getRowCount(); ++nRow) {
                // The north and east cells are read for every row, but they are tested only when
                // grid columns exist. Title or header rows with text in those cells are then
                // skipped.
                String xCoord = file.getCellText(nRow, fieldList.indexOf(FormatField.FORMAT_FIELD_NORTH));
                String yCoord = file.getCellText(nRow, fieldList.indexOf(FormatField.FORMAT_FIELD_EAST));

                if (isConvertBLH) {
                    if (!isNumeric(xCoord) || !isNumeric(yCoord))
                        continue;
                }

                PointRecord point2      = new PointRecord();
                tagBLHCoord blhCoord    = new tagBLHCoord();
                tagNEhCoord neCoord     = new tagNEhCoord();

                // the coordinate flags stay set for the following rows once a column has been read
                for (int i = 0; i < fieldList.size(); ++i) {
                    switch (fieldList.get(i)) {
                        case FORMAT_FIELD_NAME:
                            point2.name = file.getCellText(nRow, i);
                            break;

                        case FORMAT_FIELD_CODE:
                            point2.code = file.getCellText(nRow, i);
                            break;

                        case FORMAT_FIELD_NORTH:
                            neCoord.setNorth(eUnitType.convertToMeters(GeoMath.parseDouble(file.getCellText(nRow, i))));
                            isConvertBLH = true;
                            break;

                        case FORMAT_FIELD_EAST:
                            neCoord.setEast(eUnitType.convertToMeters(GeoMath.parseDouble(file.getCellText(nRow, i))));
                            isConvertBLH = true;
                            break;

                        case FORMAT_FIELD_ELEVATION:
                            neCoord.setHeight(eUnitType.convertToMeters(GeoMath.parseDouble(file.getCellText(nRow, i))));
                            break;

                        case FORMAT_FIELD_LATITUDE:
                            blhCoord.setLatitude(eAngleFormat.parse(file.getCellText(nRow, i)));
                            isConvertToNE = true;
                            break;

                        case FORMAT_FIELD_LONGITUDE:
                            blhCoord.setLongitude(eAngleFormat.parse(file.getCellText(nRow, i)));
                            isConvertToNE = true;
                            break;

                        case FORMAT_FIELD_ALTITUDE:
                            blhCoord.setAltitude(eUnitType.convertToMeters(GeoMath.parseDouble(file.getCellText(nRow, i))));
                            break;

                        default:
                            continue;
                    }
                }

                point2.setPointType(PointType.POINT_TYPE_INPUT);

                if (isConvertBLH && Math.abs(neCoord.getNorth()) + Math.abs(neCoord.getEast())
                                 + Math.abs(neCoord.getHeight()) > 1.0E-4) {
                    tagBLHCoord localCoord = CoordSystemSetting.getInstance().nehToBlh(neCoord.getNorth(),
                                                                                           neCoord.getEast(),
                                                                                           neCoord.getHeight());
                    point2.setBlhCoord(localCoord);
                    point2.setNeCoord(neCoord);
                    point2.setCoordType(CoordType.TYPE_COORD_NEH);
                    pointRecords.add(point2);
                    // The continue skips the geodetic test, so a row yields at most one record,
                    // and grid values take priority.
                    continue;
                }

                if (isConvertToNE && Math.abs(blhCoord.getLatitude()) + Math.abs(blhCoord.getLongitude())
                                  + Math.abs(blhCoord.getAltitude()) > 1.0E-10) {
                    tagNEhCoord localCoord = CoordSystemSetting.getInstance().toNeh(blhCoord.getLatitude(),
                                                                                        blhCoord.getLongitude(),
                                                                                        blhCoord.getAltitude());
                    point2.setNeCoord(localCoord);
                    point2.setBlhCoord(blhCoord);
                    // As in importDelimited, both positions are stored, and isExportEnabled only
                    // picks the reported coordinate type.
                    point2.setCoordType(isExportEnabled() ? CoordType.TYPE_COORD_NEH : CoordType.TYPE_COORD_BLH);
                    pointRecords.add(point2);
                }
            }
        }

        // The table reader is closed before the result is returned.
        file.close();
        return (pointRecords.size() > 0);
    }
}

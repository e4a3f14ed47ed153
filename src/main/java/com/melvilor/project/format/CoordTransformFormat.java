/*
 * Imports a delimited point file in one of three coordinate forms (grid north/east/elevation,
 * geodetic latitude/longitude/altitude, or Cartesian X/Y/Z) and writes those points back out as a
 * CSV file that also lists each point in the other forms. parsePoints, reached through applyValue,
 * fills the shared points list and sets coordType from the chosen field layout. validateValue then
 * reads both to pick the header and the conversion chain for every row, so it has nothing to write
 * until an import has succeeded. Conversions go through the current coordinate system settings,
 * and lengths and angles are converted to and from the configured units. releaseResources rebuilds
 * the preset field layouts offered for import.
 */
package com.melvilor.project.format;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagEllipsoidParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import app.cad.element.PointEntity;

public class CoordTransformFormat  extends DataFormat
{
    protected static CoordTransformFormat instance = null;
    
    /**
     * Creates the instance on the first call and runs loadDefinition on it once; later calls
     * return the same object.
     */
    public static CoordTransformFormat getInstance()
    {
        if (instance == null)
        {
            instance = new CoordTransformFormat();
            instance.loadDefinition();
        }

        return instance;
    }
    
    @Override
    public ArrayList<FormatField> getColumns() 
    {
        // Every field this format can map, in a fixed order; the preset layouts in
        // releaseResources use only name, code and the NEH and BLH fields.
        ArrayList<FormatField> columns = new ArrayList<>();
        columns.add(FormatField.FORMAT_FIELD_NAME);
        columns.add(FormatField.FORMAT_FIELD_CODE);
        columns.add(FormatField.FORMAT_FIELD_NORTH);
        columns.add(FormatField.FORMAT_FIELD_EAST);
        columns.add(FormatField.FORMAT_FIELD_ELEVATION);
        columns.add(FormatField.FORMAT_FIELD_LATITUDE);
        columns.add(FormatField.FORMAT_FIELD_LONGITUDE);
        columns.add(FormatField.FORMAT_FIELD_ALTITUDE);
        columns.add(FormatField.FORMAT_FIELD_X);
        columns.add(FormatField.FORMAT_FIELD_Y);
        columns.add(FormatField.FORMAT_FIELD_Z);

        return columns;
    }

    /**
     * Station and block fields are accepted for every bottom item id, here and in
     * supportsBlockField.
     */
    @Override
    public boolean supportsStationField(int bottomItemId) 
    {
        return true;
    }

    @Override
    public boolean supportsBlockField(int bottomItemId) 
    {
        return true;
    }

    @Override
    public FormatType getFormatType()
    {
        return FormatType.FORMAT_TYPE_COORD_TRANSFORM;
    }

    /**
     * Writes the imported points to a new CSV file at strFilePath and returns true. Returns false
     * without writing when the file already exists, when no points have been imported, or when the
     * file cannot be opened.
     */
    @Override
    public boolean validateValue(int formatTypeValue, String strFilePath) 
    {
        SafeFileWriter file = new SafeFileWriter(strFilePath);
        // Existing files are never overwritten, and an empty point list means there is nothing to
        // export.
        if (file.exists() || points.size() <= 0)
        {
            return false;
        }
        // The header and every row use the software's default text encoding.
        String sFileEncode = SoftwareSettings.getInstance().getDefaultTextEncoding();

        // 打开文件
        if (!file.openForWrite())
        {
            return false;
        }
 
        // 文件头
        String strText = TextFormat.format2("%s,%s,", AppUtils.getStringRes(R.string.label_point_detail_name), AppUtils.getStringRes(R.string.label_point_detail_code));
        switch (coordType) {
            // Latitude/longitude input gives twelve columns: geodetic values, then grid NEH, then
            // WGS84 Cartesian, then Cartesian on the current ellipsoid.
            case TYPE_COORD_BLH:
                strText += TextFormat.format2("%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s\r\n", 
                        AppUtils.getStringRes(R.string.string_latitude),
                        AppUtils.getStringRes(R.string.string_longitude),
                        AppUtils.getStringRes(R.string.string_altitude),
                        AppUtils.getStringRes(R.string.string_northing),
                        AppUtils.getStringRes(R.string.string_easting),
                        AppUtils.getStringRes(R.string.string_elevation),
                        AppUtils.getStringRes(R.string.label_point_detail_wgs84_X),
                        AppUtils.getStringRes(R.string.label_point_detail_wgs84_Y),
                        AppUtils.getStringRes(R.string.label_point_detail_wgs84_Z),
                        AppUtils.getStringRes(R.string.label_point_detail_X),
                        AppUtils.getStringRes(R.string.label_point_detail_Y),
                        AppUtils.getStringRes(R.string.label_point_detail_Z));
                break;
            
            // XYZ input gives nine columns: no WGS84 Cartesian group is produced for it.
            case TYPE_COORD_XYZ:
                strText += TextFormat.format2("%s,%s,%s,%s,%s,%s,%s,%s,%s\r\n", 
                        AppUtils.getStringRes(R.string.label_point_detail_X),
                        AppUtils.getStringRes(R.string.label_point_detail_Y),
                        AppUtils.getStringRes(R.string.label_point_detail_Z),
                        AppUtils.getStringRes(R.string.string_latitude),
                        AppUtils.getStringRes(R.string.string_longitude),
                        AppUtils.getStringRes(R.string.string_altitude),
                        AppUtils.getStringRes(R.string.string_northing),
                        AppUtils.getStringRes(R.string.string_easting),
                        AppUtils.getStringRes(R.string.string_elevation));
                break;
            
            // NEH and any other type: grid values first, followed by geodetic, WGS84 Cartesian and
            // ellipsoid Cartesian, twelve columns like the BLH case.
            default:
                strText += TextFormat.format2("%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s\r\n", 
                        AppUtils.getStringRes(R.string.string_northing),
                        AppUtils.getStringRes(R.string.string_easting),
                        AppUtils.getStringRes(R.string.string_elevation),
                        AppUtils.getStringRes(R.string.string_latitude),
                        AppUtils.getStringRes(R.string.string_longitude),
                        AppUtils.getStringRes(R.string.string_altitude),
                        AppUtils.getStringRes(R.string.label_point_detail_wgs84_X),
                        AppUtils.getStringRes(R.string.label_point_detail_wgs84_Y),
                        AppUtils.getStringRes(R.string.label_point_detail_wgs84_Z),
                        AppUtils.getStringRes(R.string.label_point_detail_X),
                        AppUtils.getStringRes(R.string.label_point_detail_Y),
                        AppUtils.getStringRes(R.string.label_point_detail_Z));
                
                break;
        }
        

        // The header is written once, before any row.
        file.writeStringWithCharset(strText, sFileEncode);

        // 当前时间
        tagDateTime dateTime = new tagDateTime();
        // The current date is captured once and passed as year, month and day to every grid
        // conversion, so all rows of one export use the same date.
        Calendar c = Calendar.getInstance();
        java.sql.Date dt = new java.sql.Date(Calendar.getInstance().getTime().getTime());
        c.setTime(dt);
        dateTime.setYear(c.get(Calendar.YEAR));
        // Calendar months start at 0, hence the +1: January is returned as 0 and stored as 1.
        dateTime.setMonth(c.get(Calendar.MONTH) + 1);
        dateTime.setDay(c.get(Calendar.DAY_OF_MONTH));
        dateTime.setHour(c.get(Calendar.HOUR_OF_DAY));
        dateTime.setMinute(c.get(Calendar.MINUTE));
        dateTime.setSecond(c.get(Calendar.SECOND));

        // Angles are written in the base coordinate system's angle format, and lengths are
        // converted to the configured unit for output.
        AngleFormat2 angleFormat2 = getBaseCoordSystem();
        UnitType unitType = getLengthUnit();

        // 文件身
        double[] pLatitude = new double[1];
        // Single-element arrays act as out-parameters for the GeoMath conversions; they are reused
        // for every point, and each call overwrites element 0 before it is read.
        double[] pLongitude = new double[1];
        double[] pElevation = new double[1];
        double[] pWgsX = new double[1];
        double[] pWgsY = new double[1];
        double[] pWgsZ = new double[1];
        double[] pX = new double[1];
        double[] pY = new double[1];
        double[] pZ = new double[1];
        for(int i = 0; i < points.size(); i++)
        {
            PointEntity point = points.get(i);

            // Name and code pass through quoteForCsv before being joined with commas, so they stay
            // single fields in the CSV row.
            strText = TextFormat.format2("%s,%s,", TextFormat.quoteForCsv(point.pointName), TextFormat.quoteForCsv(point.symbolName));
            
            switch (coordType) {
                case TYPE_COORD_BLH:
                {
                    // For BLH points, x, y and z hold latitude, longitude and altitude exactly as
                    // parsePoints stored them.
                    GeoMath.blhToXyzWgs84(point.x, point.y, point.z, pWgsX, pWgsY, pWgsZ);

                    // The second Cartesian set uses the semi-major axis and flattening of the
                    // ellipsoid in the current coordinate system settings rather than WGS84.
                    tagEllipsoidParameter ellipsoidParam = CoordSystemSetting.getInstance().getEllipsoidParam();
                    GeoMath.blhToXyz(point.x, point.y, point.z, ellipsoidParam.getSemiMajorAxis(), ellipsoidParam.getFlattening(), pX, pY, pZ);
                    
                    tagBLHCoord blhCoord1 = new tagBLHCoord();
                    blhCoord1.setLatitude(point.x);
                    blhCoord1.setLongitude(point.y);
                    blhCoord1.setAltitude(point.z);
                    
                    tagNEhCoord nehCoord1 = new tagNEhCoord();
                    // Grid coordinates come from the coordinate system's own BLH-to-NEH conversion
                    // for the captured date.
                    CoordSystemSetting.getInstance().blhToNeh(blhCoord1, nehCoord1, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());

                    // Lengths are written with four decimals after unit conversion; latitude and
                    // longitude are already formatted strings.
                    strText += TextFormat.format2("%s,%s,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f\r\n", 
                            angleFormat2.formatAngle(point.x, AngleFormat2.HEMISPHERE_LATITUDE),
                            angleFormat2.formatAngle(point.y, AngleFormat2.HEMISPHERE_LONGITUDE),
                            unitType.toUnit(point.z),
                            unitType.toUnit(nehCoord1.getNorth()),
                            unitType.toUnit(nehCoord1.getEast()),
                            unitType.toUnit(nehCoord1.getElevation()),
                            unitType.toUnit(pWgsX[0]),
                            unitType.toUnit(pWgsY[0]),
                            unitType.toUnit(pWgsZ[0]),
                            unitType.toUnit(pX[0]),
                            unitType.toUnit(pY[0]),
                            unitType.toUnit(pZ[0]));

                }
                break;
                
                case TYPE_COORD_XYZ:
                {
                    tagEllipsoidParameter ellipsoidParam = CoordSystemSetting.getInstance().getEllipsoidParam();
                    // For XYZ points, x, y and z are Cartesian; they are first converted to
                    // latitude, longitude and height on the current ellipsoid, and that result
                    // feeds the grid conversion.
                    GeoMath.xyzToBlh(point.x, point.y, point.z, ellipsoidParam.getSemiMajorAxis(), ellipsoidParam.getFlattening(), pLatitude, pLongitude, pElevation);
                    
                    tagBLHCoord blhCoord1 = new tagBLHCoord();
                    blhCoord1.setLatitude(pLatitude[0]);
                    blhCoord1.setLongitude(pLongitude[0]);
                    blhCoord1.setAltitude(pElevation[0]);

                    tagNEhCoord nehCoord1 = new tagNEhCoord();
                    CoordSystemSetting.getInstance().blhToNeh(blhCoord1, nehCoord1, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());

                    strText += TextFormat.format2("%.4f,%.4f,%.4f,%s,%s,%.4f,%.4f,%.4f,%.4f\r\n", 
                            unitType.toUnit(point.x), unitType.toUnit(point.y), unitType.toUnit(point.z),
                            angleFormat2.formatAngle(pLatitude[0], AngleFormat2.HEMISPHERE_LATITUDE),
                            angleFormat2.formatAngle(pLongitude[0], AngleFormat2.HEMISPHERE_LONGITUDE),
                            unitType.toUnit(pElevation[0]),
                            unitType.toUnit(nehCoord1.getNorth()),
                            unitType.toUnit(nehCoord1.getEast()),
                            unitType.toUnit(nehCoord1.getElevation()));

                }
                break;
                
                default:
                {
                    tagNEhCoord nehCoord1 = new tagNEhCoord();
                    
                    // For NEH points, x, y and z are north, east and elevation; the grid point is
                    // converted to BLH first, and both Cartesian sets are derived from that BLH.
                    nehCoord1.setNorth(point.x);
                    nehCoord1.setEast(point.y);
                    nehCoord1.setHeight(point.z);

                    tagBLHCoord blhCoord1 = new tagBLHCoord();
                    CoordSystemSetting.getInstance().nehToBlh(nehCoord1, blhCoord1, dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());

                    GeoMath.blhToXyzWgs84(blhCoord1.getLatitude(), blhCoord1.getLongitude(), blhCoord1.getAltitude(), pWgsX, pWgsY, pWgsZ);
                    
                    tagEllipsoidParameter ellipsoidParam = CoordSystemSetting.getInstance().getEllipsoidParam();
                    GeoMath.blhToXyz(blhCoord1.getLatitude(), blhCoord1.getLongitude(), blhCoord1.getAltitude(), ellipsoidParam.getSemiMajorAxis(), ellipsoidParam.getFlattening(), pX, pY, pZ);
                    
                    strText += TextFormat.format2("%.4f,%.4f,%.4f,%s,%s,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f,%.4f\r\n", 
                            unitType.toUnit(point.x), unitType.toUnit(point.y), unitType.toUnit(point.z),
                            angleFormat2.formatAngle(blhCoord1.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE),
                            angleFormat2.formatAngle(blhCoord1.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE),
                            unitType.toUnit(blhCoord1.getAltitude()),
                            unitType.toUnit(pWgsX[0]),
                            unitType.toUnit(pWgsY[0]),
                            unitType.toUnit(pWgsZ[0]),
                            unitType.toUnit(pX[0]),
                            unitType.toUnit(pY[0]),
                            unitType.toUnit(pZ[0]));
                }
                break;
            }
 
            // Each row is written as soon as it is built.
            file.writeStringWithCharset(strText, sFileEncode);
        }

        // The file is committed only after every row has been written.
        file.commit();
        
        return true;
    }

    /**
     * Replaces the points list with the records read from strFilePath using the field layout of
     * formatSetting, and sets coordType from that layout. Returns true when at least one point was
     * read. Lines that fail to decode, are empty or carry non-numeric coordinates are skipped.
     */
    protected boolean parsePoints(String strFilePath, FormatSetting formatSetting)
    {
        // Clearing first means a failed parse leaves no points from an earlier import behind.
        points.clear();
        
        ArrayList<FormatField> columns = formatSetting.parseFields();
        
        // A layout counts as BLH with latitude and longitude, as XYZ with all three axes, and as
        // NEH with north and east; the height columns are optional in BLH and NEH.
        boolean b_BLH = columns.contains(FormatField.FORMAT_FIELD_LATITUDE) && columns.contains(FormatField.FORMAT_FIELD_LONGITUDE);
        boolean b_XYZ = columns.contains(FormatField.FORMAT_FIELD_X) && columns.contains(FormatField.FORMAT_FIELD_Y)&& columns.contains(FormatField.FORMAT_FIELD_Z);
        boolean b_NEH = columns.contains(FormatField.FORMAT_FIELD_NORTH) && columns.contains(FormatField.FORMAT_FIELD_EAST);
        
        // When several groups are present, NEH wins over BLH and BLH over XYZ: a layout with
        // north, east, latitude and longitude is imported as NEH. With none of the groups the
        // method returns false before the file is opened.
        if(b_NEH)
        {
            coordType = CoordType.TYPE_COORD_NEH;
        }
        else if(b_BLH)
        {
            coordType = CoordType.TYPE_COORD_BLH;
        }
        else if(b_XYZ)
        {
            coordType = CoordType.TYPE_COORD_XYZ;
        }
        else
        {
            return false;
        }
        
        // Input lengths are converted from the configured unit, and angles are parsed with the
        // grid coordinate system's angle format.
        UnitType unitType = getLengthUnit();
        AngleFormat2 angleFormat2 = getGridCoordSystem();

        String sFileEncode = SoftwareSettings.getInstance().getDefaultTextEncoding();

        // 打开原始文件
        ByteBufferReader inputReader = new ByteBufferReader();
        if (!inputReader.open(strFilePath))
        {
            return false;
        }

        // Each line is read into this fixed buffer, and readLine returns its length; the loop ends
        // when the length is negative.
        byte[] readBuffer = new byte[ 4096 ];
        String sLine = new String();
        
        DelimitedRecord record = new DelimitedRecord();
        

        // The charset is detected once for the whole file, with the default encoding passed in; a
        // line that cannot be decoded with it is skipped.
        String sCodeCharset = inputReader.detectCharset(sFileEncode);
        int iLength;
        while ((iLength = inputReader.readLine(readBuffer)) >= 0)
        {
            try
            {
                sLine = new String(Arrays.copyOf(readBuffer, iLength), sCodeCharset);
            }
            catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
                continue;
            }

            if (sLine.isEmpty())
            {
                continue;
            }

            String sSeparator = formatSetting.separator.getSeparator();

            // A pipe is a regex metacharacter, so it is passed escaped with a backslash so that it
            // is matched literally.
            if( sSeparator.equals("|"))
            {
                sSeparator = "\\|";
            }
            
            // With a comma separator, full-width commas in the line are turned into ASCII commas,
            // so both kinds split fields.
            if( sSeparator.equals(",") && sLine.contains("，"))
            {
                sLine = sLine.replace("，", ",");
            }

            int iCount = record.split(sLine, sSeparator, true);
            // For TYPE_4 separators, empty fields are dropped and the count is read again, so a
            // run of separators splits as one.
            if (formatSetting.separator == SeparatorType.TYPE_4)
            {
                record.removeEmptyFields();
                iCount = record.getCount();
            }
            

            // A line is skipped when any required coordinate of any detected group is not numeric,
            // which drops header lines. The check covers every group found in the layout, not only
            // the one chosen as coordType, so a layout with both north/east and latitude/longitude
            // needs all four to be numeric.
            if ((b_NEH && (!isNumeric(record.getString(columns.indexOf(FormatField.FORMAT_FIELD_NORTH))) ||
                                    !isNumeric(record.getString(columns.indexOf(FormatField.FORMAT_FIELD_EAST)))))
                                    ||
               (b_BLH && (!isNumeric(record.getString(columns.indexOf(FormatField.FORMAT_FIELD_LATITUDE))) || 
                          !isNumeric(record.getString(columns.indexOf(FormatField.FORMAT_FIELD_LONGITUDE)))))
                                    ||
               (b_XYZ && (!isNumeric(record.getString(columns.indexOf(FormatField.FORMAT_FIELD_X))) || 
                          !isNumeric(record.getString(columns.indexOf(FormatField.FORMAT_FIELD_Y))) ||
                          !isNumeric(record.getString(columns.indexOf(FormatField.FORMAT_FIELD_Z)))))
                                    )
            {
                continue;
            }

            // Fields fill three holders: BLH values, grid NEH values, and XYZ values kept in the
            // north, east and height slots of a second NEH holder.
            PointEntity point = new PointEntity();
            tagBLHCoord blhCoord = new tagBLHCoord();
            tagNEhCoord nehCoord = new tagNEhCoord();
            tagNEhCoord nehCoord2 = new tagNEhCoord();
            
            // Only fields present in both the line and the layout are read: a short line leaves
            // later fields unset, and extra fields beyond the layout are ignored.
            for (int i = 0; i < iCount && i < columns.size(); i++)
            {
                FormatField recordType = columns.get(i);
                
                switch (recordType) {
                case FORMAT_FIELD_NAME:
                    point.pointName = record.getString(i);
                    break;
                case FORMAT_FIELD_CODE:
                    point.symbolName = record.getString(i);
                    break;
                case FORMAT_FIELD_LATITUDE:
                    blhCoord.setLatitude(angleFormat2.parse(record.getString(i)));
                    break;
                case FORMAT_FIELD_LONGITUDE:
                    blhCoord.setLongitude(angleFormat2.parse(record.getString(i)));
                    break;
                case FORMAT_FIELD_ALTITUDE:
                    blhCoord.setAltitude(unitType.fromUnit(record.getDouble(i)));
                    break;
                case FORMAT_FIELD_NORTH:
                    nehCoord.setNorth(unitType.fromUnit(record.getDouble(i)));
                    break;
                case FORMAT_FIELD_EAST:
                    nehCoord.setEast(unitType.fromUnit(record.getDouble(i)));
                    break;
                case FORMAT_FIELD_ELEVATION:
                    nehCoord.setHeight(unitType.fromUnit(record.getDouble(i)));
                    break;
                case FORMAT_FIELD_X:
                    nehCoord2.setNorth(unitType.fromUnit(record.getDouble(i)));
                    break;
                case FORMAT_FIELD_Y:
                    nehCoord2.setEast(unitType.fromUnit(record.getDouble(i)));
                    break;
                case FORMAT_FIELD_Z:
                    nehCoord2.setHeight(unitType.fromUnit(record.getDouble(i)));
                    break;
                default:
                    break;
                }
            }

            // Only the holder matching coordType is copied into the point, so x, y and z mean
            // latitude/longitude/altitude, X/Y/Z or north/east/elevation depending on the type;
            // validateValue relies on this.
            switch (coordType)
            {
                case TYPE_COORD_BLH:
                {
                    point.x = blhCoord.getLatitude();
                    point.y = blhCoord.getLongitude();
                    point.z = blhCoord.getAltitude();
                }
                break;
                
                case TYPE_COORD_XYZ:
                {
                    point.x = nehCoord2.getNorth();
                    point.y = nehCoord2.getEast();
                    point.z = nehCoord2.getElevation();
                }
                break;
                
                case TYPE_COORD_NEH:
                {
                    point.x = nehCoord.getNorth();
                    point.y = nehCoord.getEast();
                    point.z = nehCoord.getElevation();
                }
                break;
                default:
                    break;
            }

            points.add(point);
        }

        // 关闭文件
        inputReader.close();

        // An import with no usable rows reports failure.
        return (points.size() > 0);
    }

    /**
     * Points from the last import, read by validateValue.
     */
    private ArrayList<PointEntity>       points        = new ArrayList<>();
    /**
     * Coordinate form of the stored points; NEH until a parse sets it.
     */
    private  CoordType              coordType           = CoordType.TYPE_COORD_NEH;

    @Override
    public boolean applyValue(int formatTypeValue, String strFilePath) 
    {
        FormatType2.fromValue(formatTypeValue).ordinal();
        // Import: parses the file with the layout whose id matches formatTypeValue.
        return parsePoints(strFilePath, findItemById(formatTypeValue));
    }

    @Override
    public void releaseResources()
    {
        // Rebuilds the preset import layouts from scratch: two NEH and two BLH orders that differ
        // only in where the code field sits. Each pair shares one index value, and every preset
        // uses separator TYPE_0 and the dat/txt/csv file type.
        this.presetItems.clear();
        
        // NEH1
        ArrayList<FormatField> arrays = new ArrayList<>();
        arrays.add(FormatField.FORMAT_FIELD_NAME);
        arrays.add(FormatField.FORMAT_FIELD_NORTH);
        arrays.add(FormatField.FORMAT_FIELD_EAST);
        arrays.add(FormatField.FORMAT_FIELD_ELEVATION);
        arrays.add(FormatField.FORMAT_FIELD_CODE);

        FormatSetting formatSetting = new FormatSetting();
        formatSetting.index = FormatType2.FormatType_SURVEY_NEH.getValue();
        formatSetting.selectable = true;
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_xyh);
        formatSetting.fieldSpec = FormatSetting.encodeFields(arrays);
        formatSetting.separator =  SeparatorType.TYPE_0;
        formatSetting.fileType = FileType.TYPE_DAT_TXT_CSV;

        this.presetItems.add(formatSetting);

        // NEH2
        arrays.clear();
        arrays.add(FormatField.FORMAT_FIELD_NAME);
        arrays.add(FormatField.FORMAT_FIELD_CODE);
        arrays.add(FormatField.FORMAT_FIELD_NORTH);
        arrays.add(FormatField.FORMAT_FIELD_EAST);
        arrays.add(FormatField.FORMAT_FIELD_ELEVATION);

        formatSetting = new FormatSetting();
        formatSetting.index = FormatType2.FormatType_SURVEY_NEH.getValue();
        formatSetting.selectable = true;
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_xyh);
        formatSetting.fieldSpec = FormatSetting.encodeFields(arrays);
        formatSetting.separator =  SeparatorType.TYPE_0;
        formatSetting.fileType = FileType.TYPE_DAT_TXT_CSV;

        this.presetItems.add(formatSetting);
        
        // BLH1
        arrays.clear();
        arrays.add(FormatField.FORMAT_FIELD_NAME);
        arrays.add(FormatField.FORMAT_FIELD_LATITUDE);
        arrays.add(FormatField.FORMAT_FIELD_LONGITUDE);
        arrays.add(FormatField.FORMAT_FIELD_ALTITUDE);
        arrays.add(FormatField.FORMAT_FIELD_CODE);
        
        formatSetting = new FormatSetting();
        formatSetting.index = FormatType2.FormatType_SURVEY_BLH.getValue();
        formatSetting.selectable = true;
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_blh);
        formatSetting.fieldSpec = FormatSetting.encodeFields(arrays);
        formatSetting.separator =  SeparatorType.TYPE_0;
        formatSetting.fileType = FileType.TYPE_DAT_TXT_CSV;

        this.presetItems.add(formatSetting);
        
        // BLH2
        arrays.clear();
        arrays.add(FormatField.FORMAT_FIELD_NAME);
        arrays.add(FormatField.FORMAT_FIELD_CODE);
        arrays.add(FormatField.FORMAT_FIELD_LATITUDE);
        arrays.add(FormatField.FORMAT_FIELD_LONGITUDE);
        arrays.add(FormatField.FORMAT_FIELD_ALTITUDE);
        
        formatSetting = new FormatSetting();
        formatSetting.index = FormatType2.FormatType_SURVEY_BLH.getValue();
        formatSetting.selectable = true;
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_blh);
        formatSetting.fieldSpec = FormatSetting.encodeFields(arrays);
        formatSetting.separator =  SeparatorType.TYPE_0;
        formatSetting.fileType = FileType.TYPE_DAT_TXT_CSV;

        this.presetItems.add(formatSetting);
    }

}

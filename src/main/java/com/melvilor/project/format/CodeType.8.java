package com.melvilor.project.format;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.SafeFileWriter;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.lineroadlib.CRoadDesignManage;
import com.melvilor.lineroadlib.CStakeRoadManage;
import com.melvilor.lineroadlib.DesignType;
import com.melvilor.lineroadlib.RoadErrorType;
import com.melvilor.lineroadlib.tagBrokenChainItem;
import com.melvilor.lineroadlib.tagElementItem;
import com.melvilor.project.ProjectManager;
import com.melvilor.survey.road.MultiStakeRoadManage;
import com.melvilor.survey.road.RoadFileItem;
import com.melvilor.survey.road.RoadFileList;
import java.io.File;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Import format for road design data. releaseResources builds the list of selectable import
 * formats, and applyValue reads a file into the shared MultiStakeRoadManage according to the
 * chosen format index and the file extension.
 */
public class CodeType extends DataFormat
{
    @Override
    public void releaseResources()
    {
        // The list is cleared first so that repeated calls rebuild it instead of appending
        // duplicate entries. Entries keep the order in which they are added below.
        presetItems.clear();

        FormatSetting formatSetting = new FormatSetting();
        formatSetting.index = FormatType2.FormatType_ROAD_ROB.getValue();
        formatSetting.selectable = true;
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_road);
        formatSetting.fieldSpec = "";
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_ROB;
        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        formatSetting.index = FormatType2.FormatType_ROAD_GEO.getValue();
        formatSetting.selectable = true;
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_road);
        formatSetting.fieldSpec = "";
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_ROAD_GEO;
        presetItems.add(formatSetting);

        // The Surveyor, ELM and ZQB entries are registered only in the Chinese version, so their
        // indices cannot be found in presetItems otherwise.
        if (AppUtils.isChineseVersion())
        {
            // One field list is reused for all three Surveyor specs. Each spec is encoded into a
            // string before the list is cleared for the next one, so encodeFields must stay ahead
            // of the following clear().
            ArrayList<FormatField> fieldList = new ArrayList<>();

            fieldList.clear();
            fieldList.add(FormatField.FORMAT_FIELD_NAME);
            fieldList.add(FormatField.FORMAT_FIELD_NORTH);
            fieldList.add(FormatField.FORMAT_FIELD_EAST);

            fieldList.add(FormatField.FORMAT_FIELD_ROAD_LS_LENGTH_1);
            fieldList.add(FormatField.FORMAT_FIELD_ROAD_LS_LENGTH_2);
            fieldList.add(FormatField.FORMAT_FIELD_ROAD_LS_PARAM_1);
            fieldList.add(FormatField.FORMAT_FIELD_ROAD_LS_PARAM_2);
            fieldList.add(FormatField.FORMAT_FIELD_ROAD_RADIUS);

            formatSetting = new FormatSetting();
            formatSetting.index = FormatType2.FormatType_ROAD_Surveyor_1.getValue();
            formatSetting.selectable = true;
            formatSetting.label = TextFormat.format2("%s[%s]", "\u6d4b\u91cf\u5458", AppUtils.getStringRes(R.string.title_intersection_method));
            formatSetting.fieldSpec = FormatSetting.encodeFields(fieldList);
            formatSetting.separator = SeparatorType.TYPE_0;
            formatSetting.fileType = FileType.TYPE_XLS_XLSX_TXT;
            presetItems.add(formatSetting);

            fieldList.clear();
            fieldList.add(FormatField.FORMAT_FIELD_ROAD_START_MILEAGE);
            fieldList.add(FormatField.FORMAT_FIELD_ROAD_END_MILEAGE);
            fieldList.add(FormatField.FORMAT_FIELD_NORTH);
            fieldList.add(FormatField.FORMAT_FIELD_EAST);
            fieldList.add(FormatField.FORMAT_FIELD_AZIMUTH);
            fieldList.add(FormatField.FORMAT_FIELD_ROAD_START_RADIUS);
            fieldList.add(FormatField.FORMAT_FIELD_ROAD_END_RADIUS);
            formatSetting = new FormatSetting();
            formatSetting.index = FormatType2.FormatType_ROAD_Surveyor_2.getValue();
            // Surveyor_2 and Surveyor_3 are registered but marked not selectable, unlike
            // Surveyor_1.
            formatSetting.selectable = false;
            formatSetting.label = TextFormat.format2("%s[%s]", "\u6d4b\u91cf\u5458", AppUtils.getStringRes(R.string.title_line_element_method));
            formatSetting.fieldSpec = FormatSetting.encodeFields(fieldList);
            formatSetting.separator = SeparatorType.TYPE_0;
            formatSetting.fileType = FileType.TYPE_XLS_XLSX_TXT;
            presetItems.add(formatSetting);

            fieldList.clear();
            fieldList.add(FormatField.FORMAT_FIELD_NORTH);
            fieldList.add(FormatField.FORMAT_FIELD_EAST);
            fieldList.add(FormatField.FORMAT_FIELD_ROAD_RADIUS);
            formatSetting = new FormatSetting();
            formatSetting.index = FormatType2.FormatType_ROAD_Surveyor_3.getValue();
            formatSetting.selectable = false;
            formatSetting.label = TextFormat.format2("%s[%s]", "\u6d4b\u91cf\u5458", AppUtils.getStringRes(R.string.title_line_coordinate_method));
            formatSetting.fieldSpec = FormatSetting.encodeFields(fieldList);
            formatSetting.separator = SeparatorType.TYPE_0;
            formatSetting.fileType = FileType.TYPE_XLS_XLSX_TXT;
            presetItems.add(formatSetting);

            formatSetting = new FormatSetting();
            // Unlike its neighbours, this entry does not set selectable and keeps the
            // FormatSetting default. The same applies to KML, SOUTH, SOUTH_XY, ZHD and SOKKIA.
            formatSetting.index = FormatType2.FormatType_ROAD_ELM.getValue();
            formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_road);
            formatSetting.fieldSpec = "";
            formatSetting.separator = SeparatorType.TYPE_0;
            formatSetting.fileType = FileType.TYPE_ROAD_ELM;
            presetItems.add(formatSetting);

            formatSetting = new FormatSetting();
            formatSetting.index = FormatType2.FormatType_ROAD_ZQB_1.getValue();
            formatSetting.selectable = true;
            formatSetting.label = TextFormat.format2("%s[%s]", AppUtils.getStringRes(R.string.label_format_name_zqb), AppUtils.getStringRes(R.string.title_intersection_method));
            formatSetting.fieldSpec = "";
            formatSetting.separator = SeparatorType.TYPE_NULL;
            formatSetting.fileType = FileType.TYPE_XLS_XLSX;
            presetItems.add(formatSetting);
        }

        formatSetting = new FormatSetting();
        formatSetting.index = FormatType2.FormatType_XML.getValue();
        formatSetting.selectable = true;
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_landxml);
        formatSetting.fieldSpec = "";
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_XML;
        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        formatSetting.index = FormatType2.FormatType_CAD.getValue();
        formatSetting.selectable = true;
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_cad);
        formatSetting.fieldSpec = "";
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_DXF_DWG;
        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        formatSetting.index = FormatType2.FormatType_KML.getValue();
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_kml);
        formatSetting.fieldSpec = "";
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_KML;
        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        formatSetting.index = FormatType2.FormatType_ROAD_SOUTH.getValue();
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_road_south);
        formatSetting.fieldSpec = "";
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_ROAD_SOUTH;
        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        formatSetting.index = FormatType2.FormatType_ROAD_SOUTH_XY.getValue();
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_road);
        formatSetting.fieldSpec = "";
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_ROAD_SOUTH_XY;
        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        formatSetting.index = FormatType2.FormatType_ROAD_ZHD.getValue();
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_road_zhd);
        formatSetting.fieldSpec = "";
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_ROAD_ZHD;
        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        formatSetting.index = FormatType2.FormatType_ROAD_CHC.getValue();
        formatSetting.selectable = true;
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_road_chc);
        formatSetting.fieldSpec = "";
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_ROAD_CHC;
        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        formatSetting.index = FormatType2.FormatType_ROAD_SOKKIA.getValue();
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_power_magnic);
        formatSetting.fieldSpec = "";
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_ROAD_SOKKIA;
        presetItems.add(formatSetting);
    }

    @Override
    public String getProjectDirectory()
    {
        return ProjectManager.getInstance().getRoadDir();
    }

    @Override
    public ArrayList<FormatField> getColumns()
    {
        ArrayList<FormatField> arrayList = new ArrayList<>();
        arrayList.add(FormatField.FORMAT_FIELD_NULL);
        arrayList.add(FormatField.FORMAT_FIELD_ROAD_POINT_NAME);
        arrayList.add(FormatField.FORMAT_FIELD_NORTH);
        arrayList.add(FormatField.FORMAT_FIELD_EAST);
        arrayList.add(FormatField.FORMAT_FIELD_ROAD_POINT_MILEAGE);
        arrayList.add(FormatField.FORMAT_FIELD_ROAD_RADIUS);
        arrayList.add(FormatField.FORMAT_FIELD_ROAD_LS_LENGTH);
        arrayList.add(FormatField.FORMAT_FIELD_ROAD_LS_LENGTH_1);
        arrayList.add(FormatField.FORMAT_FIELD_ROAD_LS_LENGTH_2);
        arrayList.add(FormatField.FORMAT_FIELD_ROAD_LS_PARAM);
        arrayList.add(FormatField.FORMAT_FIELD_ROAD_LS_PARAM_1);
        arrayList.add(FormatField.FORMAT_FIELD_ROAD_LS_PARAM_2);
        arrayList.add(FormatField.FORMAT_FIELD_ROAD_LINE_LENGTH);
        arrayList.add(FormatField.FORMAT_FIELD_ROAD_LINE_TYPE);
        return arrayList;
    }

    @Override
    public boolean isAutoNamed()
    {
        return true;
    }

    @Override
    public boolean isAppendAllowed()
    {
        return false;
    }

    /**
     * Every index and label is rejected.
     */
    @Override
    public boolean validateValue(int index, String label)
    {
        return false;
    }

    /**
     * Parses the whole file as XML into a road design and copies it into the shared manager only
     * if the elements compute with SUCCEED or ERROR_TYPE_LENGTH_INVALID. Every other outcome
     * returns false without copying.
     */
    protected boolean importXmlFile(String fileName)
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try
        {
            // Stops the parser from resolving external entities declared in the document. If the
            // parser rejects a feature, the exception is ignored and parsing proceeds with the
            // parser's defaults.
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e)
        {
            // the parser does not support these features
        }

        DocumentBuilder builder;
        Document doc;
        try
        {
            builder = factory.newDocumentBuilder();
        } catch (Exception e)
        {
            return false;
        }

        File file = new File(fileName);

        try
        {
            file.createNewFile();
            doc = builder.parse(file);
        } catch (SAXException e)
        {
            e.printStackTrace();
            return false;
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

        CRoadDesignManage roadDesignManage = parseRoadDesign(doc);
        RoadErrorType roadError = roadDesignManage.calculateElement();
        // A length-invalid result is still accepted as an import. Only other errors reject the
        // design.
        if (roadError != RoadErrorType.SUCCEED && roadError != RoadErrorType.ERROR_TYPE_LENGTH_INVALID)
        {
            return false;
        }

        MultiStakeRoadManage.getInstance().copyFrom(roadDesignManage);

        return true;
    }

    /**
     * Reads every RoadSurface*.rod entry of a zip archive as an XML road design. A single accepted
     * design replaces the shared road. Two or more are each added as separate roads. If none is
     * accepted, the method returns false.
     */
    protected boolean importRodZip(String fileName)
    {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try
        {
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e)
        {
            // the parser does not support these features
        }

        DocumentBuilder builder;
        Document doc;
        try
        {
            builder = factory.newDocumentBuilder();
        } catch (Exception e)
        {
            return false;
        }

        ArrayList<CStakeRoadManage> roadDesignManageArrayList = new ArrayList<>();

        ZipFile zipFile = null;
        try
        {
            zipFile = new ZipFile(fileName);

            // entries are RoadSurface.rod, RoadSurface-1.rod, RoadSurface-2.rod, ...
            ZipEntry zipEntry = zipFile.getEntry("RoadSurface.rod");
            // The lookup stops at the first missing name. For example, with RoadSurface.rod,
            // RoadSurface-1.rod and RoadSurface-3.rod present, only the first two are read.
            for (int index = 0; zipEntry != null; ++index)
            {
                try
                {
                    // A SAXException skips only this entry. Any other exception, including I/O
                    // errors, leaves the loop and fails the whole import.
                    doc = builder.parse(zipFile.getInputStream(zipEntry));
                    CStakeRoadManage roadDesignManage = parseRoadDesign(doc);
                    RoadErrorType roadError = roadDesignManage.calculateElement();
                    if (roadError == RoadErrorType.SUCCEED || roadError == RoadErrorType.ERROR_TYPE_LENGTH_INVALID)
                    {
                        roadDesignManageArrayList.add(roadDesignManage);
                    }
                } catch (SAXException e)
                {
                    e.printStackTrace();
                }

                // index starts at 0, so after the base entry the next lookups are
                // RoadSurface-1.rod, RoadSurface-2.rod and so on.
                zipEntry = zipFile.getEntry(TextFormat.format2("RoadSurface-%d.rod", (index + 1)));
            }

            zipFile.close();
        } catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

        if (roadDesignManageArrayList.size() > 0)
        {
            if (roadDesignManageArrayList.size() < 2)
            {
                MultiStakeRoadManage.getInstance().copyFrom(roadDesignManageArrayList.get(0));
            }
            else
            {
                for (int index = 0; index < roadDesignManageArrayList.size(); ++index)
                {
                    MultiStakeRoadManage.getInstance().addRoad(roadDesignManageArrayList.get(index));
                }
            }
            return true;
        }

        return false;
    }

private class IntersectRecord
{
    public String name = "";
    public String code = "";
    public String east = "";
    public String east2 = "";
    public String lineType = "";
    public String lengthA = "";
    public String lengthB = "";
};

private class PointRecord
{
    public String name = "";
    public String code = "";
    public boolean hasCoordinate = false;
    public String elementType = "";
    public String east = "";
    public String endMileage = "";
    public String lsLength = "";
    public String category = "";
    public String azimuth = "";
    public String labelNext = "";
    public String endRadius = "";
    public String extraA = "";
    public String lengthB = "";
    public String extraB = "";
    public String nextExtraB = "";
    public boolean hasLineLength = false;
    public String lineLength ="";
    public String code2 ="";
};

private class Annotation
{
    public String chain = "";
    public String value = "";
    public String endHeight = "";
};

    @Override
    public FormatType getFormatType()
    {
        return FormatType.FORMAT_TYPE_ROAD_DATA_IMPORT;
    }

    @Override
    public boolean applyValue(int index, String fileName)
    {
        // The shared road is cleared before every import, so a failed import still leaves it
        // empty.
        MultiStakeRoadManage.getInstance().clear();
        boolean bResult = false;
        switch (FormatType2.fromValue(index))
        {
            case FormatType_XML:
                bResult = importRoadXml(fileName);
                break;
            case FormatType_CAD:
                bResult = importCadEntities(fileName);
                break;
            case FormatType_KML:
            case FormatType_KMZ:
                // KML and KMZ are told apart by extension only, case-insensitively, whichever of
                // the two indices was chosen.
                if (fileName.toLowerCase().endsWith(".kmz"))
                {
                    bResult = importKmz(fileName);
                }
                else
                {
                    bResult = importKml(fileName);
                }
                break;
            case FormatType_ROAD_ZQB_1:
                // ZQB and SOKKIA always read lengths in meters. The default branch does so only
                // when the keep-import-unit setting is off, and the other formats leave the unit
                // unchanged.
                setLengthUnit(UnitType.UNIT_TYPE_METER);
                bResult = parseRoadText(fileName, false);
                break;
            case FormatType_ROAD_ZQB_2:
                setLengthUnit(UnitType.UNIT_TYPE_METER);
                bResult = parseRoadText(fileName, true);
                break;
            case FormatType_ROAD_Surveyor_1:
                // Excel input is detected by the .xls or .xlsx extension. Any other extension is
                // read as text.
                bResult = importIntersects(fileName, fileName.toLowerCase().endsWith(".xls") || fileName.toLowerCase().endsWith(".xlsx"));
                break;
            case FormatType_ROAD_Surveyor_2:
                bResult = importElements(fileName, fileName.toLowerCase().endsWith(".xls") || fileName.toLowerCase().endsWith(".xlsx"));
                break;
            case FormatType_ROAD_Surveyor_3:
                bResult = importCoordinates(fileName, fileName.toLowerCase().endsWith(".xls") || fileName.toLowerCase().endsWith(".xlsx"));
                break;
            case FormatType_ROAD_ROB:
                bResult = MultiStakeRoadManage.getInstance().loadFile(fileName);
                break;
            case FormatType_ROAD_ELM:
                bResult = importElmFile(fileName);
                break;
            case FormatType_ROAD_SOUTH:
                // Extensions are compared case-insensitively. A file with none of the listed
                // extensions leaves bResult false.
                if (fileName.toLowerCase().endsWith(".ip"))
                {
                    bResult = MultiStakeRoadManage.getInstance().importIPFile(fileName);
                }
                else if (fileName.toLowerCase().endsWith(".rod"))
                {
                    bResult = MultiStakeRoadManage.getInstance().importRodFile(fileName);
                }
                else if (fileName.toLowerCase().endsWith(".dy"))
                {
                    bResult = importIntersectList(fileName);
                }
                else if (fileName.toLowerCase().endsWith(".rd"))
                {
                    bResult = loadRoadDesign(fileName);
                }
                else if (fileName.toLowerCase().endsWith(".road"))
                {
                    bResult =  importRoadFile(fileName);
                }
                break;
            case FormatType_ROAD_SOUTH_XY:
                bResult = importIntersectFile(fileName);
                break;
            case FormatType_ROAD_GEO:
                if (fileName.toLowerCase().endsWith(".rp"))
                {
                    bResult = importRpFile(fileName);
                }
                else if (fileName.toLowerCase().endsWith(".le"))
                {
                    bResult = importLeftEdge(fileName);
                }
                else if (fileName.toLowerCase().endsWith(".re"))
                {
                    bResult = importRightEdge(fileName);
                }
                else if (fileName.toLowerCase().endsWith(".rec"))
                {
                    bResult = loadRoadLibrary(fileName);
                }
                break;
            case FormatType_ROAD_ZHD:
                if (fileName.toLowerCase().endsWith(".phi"))
                {
                    bResult = importIntersectCsv(fileName);
                }
                else if (fileName.toLowerCase().endsWith(".sec"))
                {
                    bResult = importElementCsv(fileName);
                }
                else if (fileName.toLowerCase().endsWith(".road2"))
                {
                    bResult = importJsonRoad(fileName);
                }
                else if (fileName.toLowerCase().endsWith(".road"))
                {
                    bResult = importZhdRoad(fileName);
                }
                break;
            case FormatType_ROAD_CHC:
                if (fileName.toLowerCase().endsWith(".rodx"))
                {
                    bResult =  importRodZip(fileName);
                }
                else
                {
                    bResult =  importXmlFile(fileName);
                }
                break;
            case FormatType_ROAD_SOKKIA:
                setLengthUnit(UnitType.UNIT_TYPE_METER);
                bResult =  importIntersectAndSections(fileName);
                break;
            default:
                if(!AppUtils.getSettings().isKeepImportUnit())
                {
                    setLengthUnit(UnitType.UNIT_TYPE_METER);
                }

                // findItemById must return a registered setting for this index. The Excel or text
                // reader is chosen from that setting's file type, not from the file name.
                if(findItemById(index).fileType.isExcel())
                {
                    bResult =  importPointTable(fileName, findItemById(index));
                }
                else
                {
                    bResult =  importTable(fileName, findItemById(index));
                }
                break;
        }

        // This fallback names the road after the file when at most one road was loaded and no name
        // was set, even after a failed import. It keeps the text up to the first dot:
        // "K12.final.xml" gives "K12". A name whose only dot is its first character is kept whole.
        if(MultiStakeRoadManage.getInstance().getRoadCount() <= 1 && MultiStakeRoadManage.getInstance().getRoadName().isEmpty())
        {
            // 获取文件名
            File file = new File(fileName);
            String name = file.getName();
            if(name.indexOf('.') > 0)
            {
                name = name.substring(0, name.indexOf('.'));
            }
            MultiStakeRoadManage.getInstance().setRoadName(name);
        }

        return bResult;
    }

    /**
     * Reads an ELM text file. Lines containing a header text switch the section: points, elements
     * or station equations. Rows before any header (iLine -1) are ignored, as are empty lines and
     * lines with fewer than two comma-separated fields. Returns true if any element or intersect
     * ended up in the shared road.
     */
    public boolean importElmFile(String fileName)
    {
        SafeFileWriter fileReader = new SafeFileWriter(fileName);

        boolean bResult = false;

        // open file
        fileReader.openForRead();

        ByteBufferReader byteBufferReader = new ByteBufferReader();
        byte[] buffer = new byte[1024];

        // The file is read in 1024-byte chunks. After each handled row, another chunk is appended
        // once fewer than 1024 bytes remain buffered.
        int rc = fileReader.read(buffer);
        if (rc > 0)
        {
            byteBufferReader.append(buffer, rc);
        }

        int iLine = -1;
        DelimitedRecord delimitedRecord = new DelimitedRecord();
        tagElementItem pItem = null;
        while (true)
        {
            String strLine = byteBufferReader.readLine();

            if (strLine == null)
            {
                break;
            }

            if (strLine.isEmpty())
            {
                continue;
            }

            // Headers are matched anywhere in the line, not only at its start.
            if (strLine.indexOf("N0,E0,S0,Azi0") >= 0)
            {
                iLine = 0;
                continue;
            }
            else if (strLine.indexOf("Type{L,A,S},R1,R2") >= 0)
            {
                // Reaching the element header is what switches the design type to element mode.
                MultiStakeRoadManage.getInstance().setRoadDesignType(DesignType.DESIGN_TYPE_ELEMENT);
                iLine = 1;
                continue;
            }
            else if (strLine.indexOf("StationsEquation") >= 0)
            {
                iLine = 3;
                continue;
            }

            if (delimitedRecord.split(strLine, ",") < 2)
            {
                continue;
            }

            //导入公路数据
            switch (iLine)
            {
                case 0: // 坐标点
                {
                    tagElementItem pTempItem = new tagElementItem();
                    pTempItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_POINT);
                    pTempItem.setNorth(delimitedRecord.getDouble(0));
                    pTempItem.setEast(delimitedRecord.getDouble(1));
                    pTempItem.setMileage(delimitedRecord.getDouble(2));
                    // The file stores azimuth in radians, and it is kept in degrees. For example,
                    // 1.5708 becomes about 90.0.
                    pTempItem.setAzimuth(delimitedRecord.getDouble(3) * 180.0 / Math.PI);

                    MultiStakeRoadManage.getInstance().addElementItem(pTempItem);
                    // The start mileage is overwritten by every point row, so the last point row
                    // wins.
                    MultiStakeRoadManage.getInstance().setStartMileage(pTempItem.getMileage());
                }
                break;
                case 1: // 线元
                {
                    tagElementItem pTempItem = new tagElementItem();

                    // Only L (line), S (ease) and A (circle) are accepted, with case-sensitive
                    // matching. Other element rows are dropped.
                    if (delimitedRecord.getString(0).equals("L"))
                    {
                        pTempItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_LINE);
                    }
                    else if (delimitedRecord.getString(0).equals("S"))
                    {
                        pTempItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_EASE);
                    }
                    else if (delimitedRecord.getString(0).equals("A"))
                    {
                        pTempItem.setType(com.melvilor.lineroadlib.ElementType2.ELEMENT_TYPE_CIRCLE);
                    }
                    else
                    {
                        continue;
                    }

                    // Only the element read while exactly one item, the start point, is stored
                    // inherits that point's azimuth. Adding it raises the count to 2, so no later
                    // element does.
                    if (pItem == null && MultiStakeRoadManage.getInstance().getElementCount() == 1)
                    {
                        pItem = new tagElementItem();
                        MultiStakeRoadManage.getInstance().getElementItemAt(0, pItem);
                    }

                    if (pItem != null)
                    {
                        pTempItem.setAzimuth(pItem.getAzimuth());
                        pItem = null;
                    }

                    pTempItem.setStartRadius(delimitedRecord.getDouble(1));
                    pTempItem.setEndRadius(delimitedRecord.getDouble(2));

                    pTempItem.setLength(delimitedRecord.getDouble(3));
                    // Only an exact "R" in field 4 sets right-hand direction. Anything else,
                    // including an empty field, leaves it unset.
                    pTempItem.setDirectionR(delimitedRecord.getString(4).equals("R"));

                    MultiStakeRoadManage.getInstance().addElementItem(pTempItem);
                }
                break;
                case 3: // 断链
                {
                    tagBrokenChainItem pTempItem = new tagBrokenChainItem();
                    // Field 0 of a station equation row is not used. The before and after mileages
                    // come from fields 1 and 2.
                    pTempItem.setBeforMileage(delimitedRecord.getDouble(1));
                    pTempItem.setAfterMileage(delimitedRecord.getDouble(2));

                    MultiStakeRoadManage.getInstance().addBrokenChainItem(pTempItem);
                }
                break;
                default:
                    break;
            }

            if (byteBufferReader.available() < 1024)
            {
                rc = fileReader.read(buffer);
                if (rc > 0)
                {
                    byteBufferReader.append(buffer, rc);
                }
                else
                {
                    fileReader.commit();
                }
            }
        }

        fileReader.commit();

        // Azimuths are recomputed once, after every row is read, so the order of rows within the
        // file matters only for the start point.
        MultiStakeRoadManage.getInstance().resetElementAzimuth();

        bResult = MultiStakeRoadManage.getInstance().getElementCount() > 0 || MultiStakeRoadManage.getInstance().getIntersectCount() > 0;

        return bResult;
    }

    /**
     * Registers a road file in RoadFileList. Any existing entry for the same path is removed first
     * so the path appears only once. The file is loaded into the shared manager only to collect
     * its summary, and the manager is cleared again before the list is saved.
     */
    public void addRoadFile(String filePath)
    {
        RoadFileList.getInstance().removeItem(filePath);
        MultiStakeRoadManage.getInstance().loadFile(filePath);

        RoadFileItem roadFileItem = new RoadFileItem();
        // paths inside the road directory are stored relative to it, marked by "@"
        if (filePath.indexOf(ProjectManager.getInstance().getRoadDir()) == 0)
        {
            roadFileItem.path = filePath.replace(ProjectManager.getInstance().getRoadDir(), "@");
        }
        else
        {
            roadFileItem.path = filePath;
        }

        // The check is on the stored path and is case-sensitive. A .robx file is recorded by its
        // file name and road count only, with no design type.
        if (roadFileItem.path.endsWith(".robx"))
        {
            String name = new File(filePath).getName();
            roadFileItem.name = name.indexOf('.') > 0 ? name.substring(0, name.indexOf('.')) : name;
            roadFileItem.roadCount = MultiStakeRoadManage.getInstance().getRoadCount();
            roadFileItem.designType = DesignType.DESIGN_TYPE_NULL;
        }
        else
        {
            // For single-road files, the summary counts come from the road just loaded, so the
            // load above must precede these reads.
            roadFileItem.name = MultiStakeRoadManage.getInstance().getRoadName();
            roadFileItem.startMileage = MultiStakeRoadManage.getInstance().getStartMileage();
            roadFileItem.designType = MultiStakeRoadManage.getInstance().getRoadDesignType();
            roadFileItem.endMileage = MultiStakeRoadManage.getInstance().getEndMileage();
            roadFileItem.verticalCurveCount = MultiStakeRoadManage.getInstance().getVerticalCurveCount();
            roadFileItem.brokenChainCount = MultiStakeRoadManage.getInstance().getBrokenChainCount();
            roadFileItem.crossSectionCount = MultiStakeRoadManage.getInstance().getCrossSectionCount();
            roadFileItem.slopeCount = MultiStakeRoadManage.getInstance().getSlopeCount();
            roadFileItem.superelevationCount = MultiStakeRoadManage.getInstance().getSuperelevationCount();
            roadFileItem.wideningCount = MultiStakeRoadManage.getInstance().getWideningCount();
            roadFileItem.structureCount = MultiStakeRoadManage.getInstance().getStructureCount();
            roadFileItem.templateCount = MultiStakeRoadManage.getInstance().getTemplateCount();
        }

        MultiStakeRoadManage.getInstance().clear();
        RoadFileList.getInstance().add(roadFileItem);
        RoadFileList.getInstance().save();
    }

    protected boolean importZhdRoad(String fileName)
    {
        return false;
    }

    /**
     * Builds the text preview. Excel files, and any file when simple text preview is off, use the
     * base implementation. Otherwise the first entry is always the setting's plain-text
     * description, followed by raw file lines.
     */
    @Override
    public boolean readFileLines(String fileName, FormatSetting setting, RecordSink callback)
    {
        if(!AppUtils.isSimpleTextPreview() || fileName.toLowerCase().endsWith(".xls") || fileName.toLowerCase().endsWith(".xlsx") )
        {
            return super.readFileLines(fileName, setting, callback);
        }

        ArrayList<String> lineList = new ArrayList<>();
        lineList.add(setting.toPlainText());
        // open file
        SafeFileWriter fileReader = new SafeFileWriter(fileName);
        fileReader.openForRead();

        ByteBufferReader byteBufferReader = new ByteBufferReader();

        byte[] buffer = new byte[1024];
        int rc = fileReader.read(buffer);
        if (rc > 0)
        {
            byteBufferReader.append(buffer, rc);
        }

        while (true)
        {
            String strLineReader = byteBufferReader.readCrLfLine();
            if (strLineReader == null)
            {
                break;
            }

            // The buffer is refilled before the current line is handled, with the same 1024-byte
            // threshold as the import readers.
            if (byteBufferReader.available() < 1024)
            {
                rc = fileReader.read(buffer);
                if (rc > 0)
                {
                    byteBufferReader.append(buffer, rc);
                }
                else
                {
                    fileReader.commit();
                }
            }

            // a numbered column header row restarts the preview
            if(strLineReader.indexOf("1,2,3,4,5,6,7,8,9,10") >= 0 )
            {
                // The description line is re-added after the reset, so it stays first.
                lineList.clear();
                lineList.add(setting.toPlainText());
            }
            lineList.add(strLineReader);

            // The loop stops once the list exceeds getMaxLines, so up to getMaxLines + 1 entries,
            // description included, are handed to the callback.
            if(lineList.size() > callback.getMaxLines() )
            {
                break;
            }
        }
        fileReader.commit();

        callback.onLinesRead(setting.separator, lineList);
        return true;
    }
};

/*
 * Maps each file kind the format code deals with to an integer code and to its extensions, without
 * leading dots. Codes are assigned while the class initialises. A constant given a number takes it
 * and moves a running counter to the next number, and each constant without a number takes the
 * counter and advances it. fromValue turns a stored code back into a constant. getExtension gives
 * one primary extension or a comma-separated list for the combined kinds, and isExcel picks out
 * the spreadsheet kinds.
 */
package com.melvilor.project.format;

public enum FileType
{
    TYPE_NULL(-1),                  //无效格式

    /**
     * TYPE_NULL(-1) leaves the counter at 0, and this explicit 0 moves it to 1, so TYPE_TXT is 1,
     * TYPE_CSV 2 and TYPE_XLS_XLSX_TXT 6. No constant has code 7, 8 or 9.
     */
    TYPE_DAT(0),                    //文本DAT
    TYPE_TXT,                       //文本TXT
    TYPE_CSV,                       //文本CSV
    TYPE_XLS,                       //EXCEL 2000
    TYPE_XLSX,                      //EXCEL 2007/2013
    TYPE_XLS_XLSX,
    TYPE_XLS_XLSX_TXT,


    /**
     * The explicit 10 restarts the numbering, so TYPE_COT is 11, TYPE_DXF 12, and every later
     * constant is one more than the one before it. Inserting a constant anywhere after this point
     * shifts the code of every constant below it.
     */
    TYPE_DAT_TXT_CSV(10),
    TYPE_COT,

    TYPE_DXF,                       //AutoCAD
    TYPE_DWG,                       //AutoCAD DWG
    TYPE_DXF_DWG,

    TYPE_SHP,                       //地理信息文件 点线面

    TYPE_KML,                       //地理信息文件 kml
    TYPE_KMZ,                       //地理信息文件 kmz表示压缩的kml文件
    TYPE_GPX,                       //地理信息文件 gpx

    TYPE_XML,


    TYPE_JPEG,

    TYPE_NCN,

    TYPE_PXY,

    TYPE_CRD,

    TYPE_CST,

    TYPE_MUC,

    TYPE_HTML,

    TYPE_RW5,

    TYPE_RAW,

    TYPE_SL,

    TYPE_ROB,

    TYPE_CDB,

    TYPE_LOC,

    TYPE_FOU,
    TYPE_TFOU,

    TYPE_JSON,

    TYPE_ROAD_SOUTH,
    TYPE_ROAD_SOUTH_,
    TYPE_ROAD_SOUTH_XY,
    TYPE_ROAD_GEO,
    TYPE_ROAD_GEO_,
    TYPE_ROAD_ZHD,
    TYPE_ROAD_CHC,
    TYPE_ROAD_SOKKIA,
    TYPE_ROAD_ELM,

    //中海达断面里程文件*.hdm
    TYPE_HDM,

    TYPE_PD,
    TYPE_JXL,
    TYPE_SDR,

    TYPE_PDF,

    TYPE_GML,                       //地理信息文件 GML
    TYPE_GEOJSON,                   //地理信息文件 GeoJSON


    TYPE_GEOID_GGF,
    TYPE_GEOID_SGF,
    TYPE_GEOID_UGF,
    TYPE_GEOID_GSF,
    TYPE_GEOID_GRD,
    TYPE_GEOID_GRI,
    TYPE_GEOID_AGR,

    TYPE_GRID_GSB,

    TYPE_COORD_SYSTEM_SYS,
    TYPE_COORD_SYSTEM_SP,
    TYPE_COORD_SYSTEM_DC,
    TYPE_COORD_SYSTEM_CSP,
    TYPE_COORD_SYSTEM_PRJ,
    TYPE_COORD_SYSTEM_SYSX,
    TYPE_COORD_SYSTEM_CDS,
    TYPE_COORD_SYSTEM_DAM,

    TYPE_TRIANGLE_TNB,
    TYPE_TRIANGLE_SJW,
    ;


    /**
     * Stores v and sets the shared counter to v + 1 so the implicit constants that follow continue
     * from here. For example, TYPE_DAT_TXT_CSV(10) leaves the counter at 11 for TYPE_COT.
     */
    FileType(int v)
    {
        value = v;
        ValueCounter.nextValue = v + 1;
    }

    /**
     * Takes the current counter value and then increments it. This relies on the constants being
     * constructed one by one in declaration order, which Java does for enum constants.
     */
    FileType()
    {
        value = ValueCounter.nextValue++;
    }

    /**
     * First tries the array slot whose index equals the code, which succeeds only when a
     * constant's ordinal equals its code, and then scans all constants in declaration order. For
     * example, fromValue(10) checks values[10], which is TYPE_DXF with code 12, so the scan
     * returns TYPE_DAT_TXT_CSV.
     */
    public static FileType fromValue(int value)
    {
        // getEnumConstants returns the constants in declaration order, so an array index is the
        // constant's ordinal.
        final FileType[] values = FileType.class.getEnumConstants();
        // The bounds check keeps negative codes such as -1, and codes past the last ordinal, out
        // of the direct array lookup.
        if (value < values.length && value >= 0)
        {
            if (values[value].value == value)
            {
                return values[value];
            }
        }

        for (FileType formatType : values)
        {
            if (formatType.value == value)
            {
                return formatType;
            }
        }

        // Codes with no constant, such as 7, 8, 9 or anything above the last code, resolve to
        // TYPE_DAT rather than TYPE_NULL. The code -1 still reaches TYPE_NULL through the scan.
        return TYPE_DAT;
    }

    /**
     * With onlyPrimary true, the combined kinds give a single extension: xlsx for TYPE_XLS_XLSX,
     * txt for TYPE_DAT_TXT_CSV and TYPE_XLS_XLSX_TXT, dxf for TYPE_DXF_DWG and kml for TYPE_KML.
     * With false they give a comma-separated list.
     */
    public String getExtension(boolean onlyPrimary)
    {
        switch (this)
        {
            case TYPE_DAT:
                return "dat";
            case TYPE_TXT:
                return "txt";
            case TYPE_CSV:
                return "csv";
            case TYPE_XLS:
                return "xls";
            case TYPE_XLSX:
                return "xlsx";
            case TYPE_XLS_XLSX:
                return onlyPrimary ? "xlsx" : "xls,xlsx";
            case TYPE_DAT_TXT_CSV:
                return onlyPrimary ? "txt" : "csv,dat,txt";
            case TYPE_XLS_XLSX_TXT:
                return onlyPrimary ? "txt" : "xls,xlsx,txt";
            case TYPE_DXF:
                return "dxf";
            case TYPE_DWG:
                return "dwg";
            case TYPE_DXF_DWG:
                return onlyPrimary ? "dxf" : "dxf,dwg";
            case TYPE_COT:
                return "cot";
            case TYPE_SHP:
                return "shp";
            case TYPE_KML:
                return onlyPrimary ? "kml" : "kml,kmz";
            case TYPE_GML:
                return "gml";
            case TYPE_KMZ:
                return "kmz";
            case TYPE_GPX:
                return "gpx";
            case TYPE_XML:
                return "xml";
            case TYPE_LOC:
                return "loc";
            case TYPE_FOU:
                return "fou";
            case TYPE_TFOU:
                return "tfou";
            case TYPE_GEOJSON:
                return "geojson";
            case TYPE_PDF:
                return "pdf";
            case TYPE_NCN:
                return "ncn";
            case TYPE_PXY:
                return "pxy";
            case TYPE_CRD:
                return "crd";
            case TYPE_SDR:
                return "sdr";
            case TYPE_CST:
                return "cst";
            case TYPE_MUC:
                return "muc";
            case TYPE_CDB:
                return "cdb";
            case TYPE_HTML:
                return "html";
            case TYPE_JSON:
                return "json";
            case TYPE_RW5:
                return "rw5";
            case TYPE_RAW:
                return "raw";
            case TYPE_SL:
                // This extension is returned in upper case, so a case-sensitive comparison sees
                // "SL", not "sl".
                return "SL";
            case TYPE_JPEG:
                return "jpg";
            case TYPE_ROB:
                return "rob";
            // The road kinds, including TYPE_ROAD_SOKKIA, return their full list whatever
            // onlyPrimary is, and some entries are upper case.
            case TYPE_ROAD_GEO:
                return "RP,LE,RE,REC";
            case TYPE_ROAD_GEO_:
                return "RP,LE,RE";
            case TYPE_ROAD_SOUTH:
                return "ip,dy,rod,rd,road";
            case TYPE_ROAD_SOUTH_:
                return "ip,dy,rod";
            case TYPE_ROAD_SOUTH_XY:
                return "xy";
            case TYPE_ROAD_ZHD:
                return "PHI,SEC,road2";
            case TYPE_ROAD_CHC:
                return "rod,rodx";
            case TYPE_ROAD_SOKKIA:
                return "txt,csv";
            case TYPE_ROAD_ELM:
                return "elm";
            case TYPE_HDM:
                return "hdm";
            case TYPE_PD:
                return "pd";
            case TYPE_JXL:
                return "jxl";
            case TYPE_GEOID_GGF:
                return "ggf";
            case TYPE_GEOID_UGF:
                return "ugf";
            case TYPE_GEOID_SGF:
                return "sgf";
            case TYPE_GEOID_GSF:
                return "gsf";
            case TYPE_GRID_GSB:
                return "gsb";
            case TYPE_GEOID_GRD:
                return "grd";
            case TYPE_GEOID_GRI:
                return "gri";
            case TYPE_GEOID_AGR:
                return "agr";
            case TYPE_TRIANGLE_TNB:
                return "tnb";
            case TYPE_TRIANGLE_SJW:
                return "sjw";
            case TYPE_COORD_SYSTEM_SYS:
                return "sys";
            case TYPE_COORD_SYSTEM_SP:
                return "sp";
            case TYPE_COORD_SYSTEM_DC:
                return "dc";
            case TYPE_COORD_SYSTEM_CSP:
                return "csp";
            case TYPE_COORD_SYSTEM_CDS:
                return "cds";
            case TYPE_COORD_SYSTEM_DAM:
                return "dam";
            case TYPE_COORD_SYSTEM_PRJ:
                return "prj";
            case TYPE_COORD_SYSTEM_SYSX:
                return "sysx";
            // TYPE_NULL is the only constant without a case above, so it is the one that arrives
            // here and gets an empty string.
            default:
                break;
        }

        return "";
    }

    /**
     * TYPE_XLS_XLSX_TXT returns false even though its extension list includes xls and xlsx.
     */
    public boolean isExcel()
    {
        switch (this)
        {
            case TYPE_XLS:
            case TYPE_XLSX:
            case TYPE_XLS_XLSX:
                return true;
            default:
                return false;
        }
    }

    public int getValue()
    {
        return value;
    }

    /**
     * Set once by one of the two constructors during class initialisation.
     */
    private final int value;

    /**
     * The counter lives in a separate class because an enum constructor may not read or write a
     * non-constant static field of its own enum. This class is initialised on first use, from the
     * first constructor that runs.
     */
    private static class ValueCounter
    {
        private static int nextValue = 0;
    }
}

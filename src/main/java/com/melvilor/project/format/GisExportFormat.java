/*
 * Describes GIS data export as a lazily created singleton data format. releaseResources fills
 * presetItems with eight export presets: CSV, XLS, two SHP variants, DXF, DWG, KML and KMZ. The
 * supports*Field methods tell callers which optional fields each format code can carry, and the
 * CAD and DWG codes are excluded from the block, slope and station fields. validateValue clears
 * the shared exported flag, and claimExport lets the first caller set it and proceed.
 * onSetupOptions stores the code, decimal and strict options on the instance.
 */
package com.melvilor.project.format;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.software.settings.SoftwareSettings;

import java.util.ArrayList;

/**
 * @file            GisExportFormat.java
 * @brief           GIS文件导出格式
 */
public class GisExportFormat extends DataFormat {
    /**
     * Builds the instance and runs loadDefinition only on the first call. The field is set before
     * loading, so a nested getInstance returns the same object.
     */
    public static GisExportFormat getInstance() {
        if (instance == null) {
            instance = new GisExportFormat();
            instance.loadDefinition();
        }
        return instance;
    }

    protected static GisExportFormat instance = null;

    @Override
    public FormatType getFormatType() {
        return FormatType.FORMAT_TYPE_GIS_DATA_EXPORT;
    }

    /*!
     * @brief               字段内容
     * @return              ArrayList<FormatField>
     */
    @Override
    public ArrayList<FormatField> getColumns() {
        // Returns ten fields in this order. The CSV preset in releaseResources uses the same
        // fields except FORMAT_FIELD_LOCAL_DATE_TIME.
        ArrayList<FormatField> arrayList = new ArrayList<FormatField>();

        arrayList.add(FormatField.FORMAT_FIELD_OBJECT_ID);
        arrayList.add(FormatField.FORMAT_FIELD_NODE_ID);
        arrayList.add(FormatField.FORMAT_FIELD_NORTH);
        arrayList.add(FormatField.FORMAT_FIELD_EAST);
        arrayList.add(FormatField.FORMAT_FIELD_ELEVATION);
        arrayList.add(FormatField.FORMAT_FIELD_LATITUDE);
        arrayList.add(FormatField.FORMAT_FIELD_LONGITUDE);
        arrayList.add(FormatField.FORMAT_FIELD_ALTITUDE);
        arrayList.add(FormatField.FORMAT_FIELD_LOCAL_DATE_TIME);
        arrayList.add(FormatField.FORMAT_FIELD_FEATURE_ATTRIBUTE);

        return arrayList;
    }

    @Override
    public void releaseResources()
    {
        // Clears the list first, so calling this repeatedly rebuilds the eight presets instead of
        // adding duplicates.
        presetItems.clear();

        // Holds the nine fields for the CSV preset; the same list object is cleared and reused for
        // the XLS preset.
        ArrayList<FormatField> arrayList = new ArrayList<FormatField>();

        arrayList.add(FormatField.FORMAT_FIELD_OBJECT_ID);
        arrayList.add(FormatField.FORMAT_FIELD_NODE_ID);
        arrayList.add(FormatField.FORMAT_FIELD_NORTH);
        arrayList.add(FormatField.FORMAT_FIELD_EAST);
        arrayList.add(FormatField.FORMAT_FIELD_ELEVATION);
        arrayList.add(FormatField.FORMAT_FIELD_LATITUDE);
        arrayList.add(FormatField.FORMAT_FIELD_LONGITUDE);
        arrayList.add(FormatField.FORMAT_FIELD_ALTITUDE);
        arrayList.add(FormatField.FORMAT_FIELD_FEATURE_ATTRIBUTE);

        FormatSetting formatSetting = null;
        formatSetting = new FormatSetting();
        formatSetting.index = FormatType2.FormatType_SURVEY_POINT_CSV.getValue();
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_csv);
        // encodeFields runs while the list still holds the nine CSV fields. The list is cleared
        // only after this call, so these steps must stay in this order.
        formatSetting.fieldSpec = FormatSetting.encodeFields(arrayList);
        formatSetting.separator = SeparatorType.TYPE_0;
        formatSetting.fileType = FileType.TYPE_CSV;
        formatSetting.hasHeader = true;
        presetItems.add(formatSetting);

        // The XLS preset carries only the feature attribute field.
        arrayList.clear();
        arrayList.add(FormatField.FORMAT_FIELD_FEATURE_ATTRIBUTE);
        formatSetting = new FormatSetting();
        // Uses code 34 (FormatType_REPORT_XLS) with TYPE_XLS and a header row, like the CSV
        // preset.
        formatSetting.index = FormatType2.FormatType_REPORT_XLS.getValue();
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_gis_xls);
        formatSetting.fieldSpec = FormatSetting.encodeFields(arrayList);
        formatSetting.separator = SeparatorType.TYPE_0;
        formatSetting.fileType = FileType.TYPE_XLS;
        formatSetting.hasHeader = true;
        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        // The two SHP presets share TYPE_SHP and differ only in code (31 for NEh, 32 for BLH) and
        // label. They are the only presets in this class that set selectable.
        formatSetting.index = FormatType2.FormatType_SHP_NEh.getValue();
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_gis_xyh_shp);
        formatSetting.fieldSpec = "";
        formatSetting.selectable = true;
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_SHP;
        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        formatSetting.index = FormatType2.FormatType_SHP_BLH.getValue();
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_gis_blh_shp);
        formatSetting.fieldSpec = "";
        formatSetting.selectable = true;
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_SHP;
        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        // DXF (code 4) and DWG (code 45) share one label and differ in file type. They are the
        // codes that the block, slope and station checks treat as unsupported.
        formatSetting.index = FormatType2.FormatType_CAD.getValue();
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_cad);
        formatSetting.fieldSpec = "";
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_DXF;
        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        formatSetting.index = FormatType2.FormatType_DWG.getValue();
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_cad);
        formatSetting.fieldSpec = "";
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_DWG;
        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        // KML (code 6) and KMZ (code 7) also share one label and differ only in code and file
        // type.
        formatSetting.index = FormatType2.FormatType_KML.getValue();
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_kml);
        formatSetting.fieldSpec = "";
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_KML;
        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        formatSetting.index = FormatType2.FormatType_KMZ.getValue();
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_export_name_kml);
        formatSetting.fieldSpec = "";
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_KMZ;
        presetItems.add(formatSetting);
    }

    /*!
     * @brief                   应用导入格式
     * @param formatType        格式
     * @param strPath           文件路径
     * @return                  boolean
     */
    @Override
    public boolean applyValue(int formatType, String strPath) {
        // Returns false for every code and path.
        return false;
    }

    /*!
     * @brief                   确认格式
     * @param formatType        格式
     * @param strPath           文件路径
     * @return                  boolean
     */
    @Override
    public boolean validateValue(int formatType, String strPath) {
        SoftwareSettings.getInstance().getDefaultTextEncoding();

        try {
            switch (FormatType2.fromValue(formatType)) {
                case FormatType_SHP_NEh:
                    break;
                case FormatType_SHP_BLH:
                    break;
                case FormatType_KMZ:
                    break;
                case FormatType_KML:
                    break;
                case FormatType_SURVEY_POINT_CSV:
                    break;
                case FormatType_CAD:
                case FormatType_DWG:
                    break;
                case FormatType_REPORT_XLS:
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }

        // Clears the export flag on every call, whatever the format code, so the next claimExport
        // can succeed.
        exported = false;
        // Returns false for every format code and path.
        return false;
    }

    /**
     * Set by claimExport and cleared by validateValue; while it is true, further claims fail.
     */
    private boolean exported = false; //防止同一导出操作执行第二次


    /**
     * This lets only the first caller proceed per export flag. The flag is cleared when
     * validateValue checks a new export, so each export can be claimed once.
     */
    public boolean claimExport()
    {
        if (!exported)
        {
            exported = true;
            // A successful claim also sets the static zipCancelled flag on FileStorageUtils; a
            // failed claim leaves that flag unchanged.
            FileStorageUtils.zipCancelled = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean supportsCodeField(int formatType) {
        // The result starts as true and no case changes it, so every code returns true.
        boolean blRet = true;
        switch (FormatType2.fromValue(formatType)) {
            case FormatType_SURVEY_POINT_CSV:
                break;

            default:
                break;
        }
        return blRet;
    }

    /*!
     * @brief               是否支持符号字段输出
     * @param formatType    格式
     * @return              boolean
     */
    @Override
    public boolean supportsColorField(int formatType) {
        // Returns true for every format code.
        return true;
    }

    /*!
     * @brief               是否支持取景框字段输出
     * @param formatType    格式
     * @return              boolean
     */
    @Override
    public boolean supportsBlockField(int formatType) {
        // Returns false only for FormatType_CAD and FormatType_DWG. Any other code returns true,
        // including unknown ones that resolve to FormatType_NULL or FormatType_CUSTOM.
        boolean blRet = true;
        switch (FormatType2.fromValue(formatType)) {
            case FormatType_CAD:
            case FormatType_DWG:
                blRet = false;
                break;

            default:
                break;
        }

        return blRet;
    }

    /*!
     * @brief               是否支持坡度字段输出
     * @param formatType    格式
     * @return              boolean
     */
    @Override
    public boolean supportsSlopeField(int formatType) {
        // Uses the same rule as supportsBlockField: the CAD and DWG codes return false and all
        // others return true.
        boolean blRet = true;
        switch (FormatType2.fromValue(formatType)) {
            case FormatType_CAD:
            case FormatType_DWG:
                blRet = false;
                break;

            default:
                break;
        }

        return blRet;
    }

    /*!
     * @brief               是否支持桩号字段输出
     * @param formatType    格式
     * @return              boolean
     */
    @Override
    public boolean supportsStationField(int formatType) {
        // Uses the same CAD and DWG exclusion as the block and slope checks.
        boolean blRet = true;
        switch (FormatType2.fromValue(formatType)) {
            case FormatType_CAD:
            case FormatType_DWG:
                blRet = false;
                break;

            default:
                break;
        }

        return blRet;
    }

    /*!
     * @brief               是否支持偏距字段输出
     * @param formatType    格式
     * @return              boolean
     */
    @Override
    public boolean supportsOffsetField(int formatType) {
        // Returns false for eight report and survey codes. Of the presets built in
        // releaseResources, only FormatType_SURVEY_POINT_CSV (code 1) is in this list, so the CSV
        // export is the only preset here without offset support.
        boolean blRet = true;
        switch (FormatType2.fromValue(formatType)) {
            case FormatType_SURVEY_POINT_CSV:
            case FormatType_SURVEY_POINT_TPS_CSV:
            case FormatType_CONTROL_REPORT_XLS:
            case FormatType_CONTROL_REPORT_CSV:
            case FormatType_GNSS_REPORT_XLS:
            case FormatType_Transect_REPORT_CSV:
            case FormatType_CST:
            case FormatType_SDR:
                blRet = false;
                break;

            default:
                break;
        }

        return blRet;
    }

    /*!
     * @brief               设置导出参数
     * @param bCode         是否编码
     * @param bCAD          是否成图
     * @param iDecimal      小数位
     * @param bStrict       是否导出合格点位
     */
    @Override
    public void onSetupOptions(boolean bCode, boolean bCAD, int iDecimal, boolean bStrict) {
        // Overwrites the three stored options on each call. Before the first call they keep their
        // defaults of false, 0 and false.
        supportCode = bCode;
        decimalPlace = iDecimal;
        onlyTaggedNE = bStrict;
    }

    private boolean supportCode = false; //格式是否有"编码"字段
    /**
     * Holds the iDecimal value from the last onSetupOptions call, and is 0 until then.
     */
    private int decimalPlace = 0;
    private boolean onlyTaggedNE = false; //是否导出检核精度项
}

/*
 * Handles geoid model files as a data format through a lazily created singleton that offers seven
 * preset geoid kinds. applyValue accepts only those seven format codes, and importGeoidFile
 * registers a chosen file in the shared GeoidLibrary. The export folder and the project directory
 * are both the project's geoid directory, and importGeoidFile uses that directory to shorten paths
 * that lie inside it. The format has no columns, and validation, appending and automatic naming
 * all return false.
 */
package com.melvilor.project.format;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemEntry;
import com.melvilor.setting.coordsystem.GeoidLibrary;

import java.io.File;
import java.util.ArrayList;

/**
 * @file            GeoidFormat.java
 * @brief           大地水准面文件格式
 */
public class GeoidFormat extends DataFormat {
    /**
     * Builds the instance and runs loadDefinition only on the first call; later calls return the
     * same object.
     */
    public static GeoidFormat getInstance() {
        if (instance == null) {
            // The field is set before loadDefinition runs, so a getInstance call made during
            // loading returns this object instead of building another one.
            instance = new GeoidFormat();
            instance.loadDefinition();
        }
        return instance;
    }

    protected static GeoidFormat instance = null;

    @Override
    public FormatType getFormatType() {
        return FormatType.FORMAT_TYPE_GEOID_FILE_IMPORT;
    }

    /*!
     * @brief               获取导出路径
     * @return              String
     */
    @Override
    public String getExportFolder() {
        return ProjectManager.getInstance().getGeoidDir();
    }

    /*!
     * @brief               获取项目路径
     * @return              String
     */
    @Override
    public String getProjectDirectory() {
        return ProjectManager.getInstance().getGeoidDir();
    }

/*!
     * @brief               导入大地水准面文件
     * @param filePath      文件全路径
     */
    public void importGeoidFile(String filePath) {
        //同名比较
        GeoidLibrary.getInstance().removeGeoidByName(filePath);

        File file = new File(filePath);

        // The display name is the file name up to its first dot, so "egm08.v2.ggf" gives "egm08".
        // A name with no dot, or with a dot at position 0 such as ".ggf", is kept whole because
        // indexOf then returns -1 or 0.
        String strName = file.getName();
        strName = strName.indexOf('.') > 0 ? strName.substring(0, strName.indexOf('.')) : strName;

        CoordSystemEntry coordSystemEntry = new CoordSystemEntry();
        coordSystemEntry.displayName = strName;
        // indexOf(...) == 0 tests for a prefix. A path inside the geoid directory is stored as "@"
        // plus the rest, so with the directory "/data/geoid" the path "/data/geoid/egm.ggf"
        // becomes "@/egm.ggf". Any other path is stored as given.
        if (filePath.indexOf(GeoidFormat.getInstance().getProjectDirectory()) == 0) {
            coordSystemEntry.path = "@" + filePath.substring(GeoidFormat.getInstance().getProjectDirectory().length());
        } else {
            coordSystemEntry.path = filePath;
        }

        // The steps run in order: remove by full path, add, then save. saveConfig runs once per
        // import, after the library already holds the new entry.
        GeoidLibrary.getInstance().addGeoid(coordSystemEntry);
        GeoidLibrary.getInstance().saveConfig();
    }

    /*!
     * @brief               字段内容
     * @return              ArrayList<FormatField>
     */
    @Override
    public ArrayList<FormatField> getColumns() {
        // Returns a new empty list on every call, because geoid formats have no field columns.
        return new ArrayList<>();
    }

    /**
     * Clears presetItems and refills it with seven presets, one per geoid kind. Each pairs a
     * FormatType2 code from 144 to 150 with the matching FileType, and all share one label, an
     * empty field spec, no separator and the selectable flag.
     */
    @Override
    public void releaseResources()
    {
        presetItems.clear();
        // The same variable is reused, but each block creates a new FormatSetting before filling
        // it, so the list holds seven separate objects.
        FormatSetting formatSetting = null;

        formatSetting = new FormatSetting();
        formatSetting.selectable = true;
        formatSetting.index = FormatType2.FormatType_GEOID_GGF.getValue();
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_geoid);
        formatSetting.fieldSpec = "";
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_GEOID_GGF;
        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        formatSetting.selectable = true;
        formatSetting.index = FormatType2.FormatType_GEOID_SGF.getValue();
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_geoid);
        formatSetting.fieldSpec = "";
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_GEOID_SGF;
        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        formatSetting.selectable = true;
        formatSetting.index = FormatType2.FormatType_GEOID_UGF.getValue();
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_geoid);
        formatSetting.fieldSpec = "";
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_GEOID_UGF;
        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        formatSetting.selectable = true;
        formatSetting.index = FormatType2.FormatType_GEOID_GSF.getValue();
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_geoid);
        formatSetting.fieldSpec = "";
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_GEOID_GSF;
        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        formatSetting.selectable = true;
        formatSetting.index = FormatType2.FormatType_GEOID_GRD.getValue();
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_geoid);
        formatSetting.fieldSpec = "";
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_GEOID_GRD;
        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        formatSetting.selectable = true;
        formatSetting.index = FormatType2.FormatType_GEOID_GRI.getValue();
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_geoid);
        formatSetting.fieldSpec = "";
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_GEOID_GRI;
        presetItems.add(formatSetting);

        formatSetting = new FormatSetting();
        formatSetting.selectable = true;
        formatSetting.index = FormatType2.FormatType_GEOID_AGR.getValue();
        formatSetting.label = AppUtils.getStringRes(R.string.label_format_name_geoid);
        formatSetting.fieldSpec = "";
        formatSetting.separator = SeparatorType.TYPE_NULL;
        formatSetting.fileType = FileType.TYPE_GEOID_AGR;
        presetItems.add(formatSetting);
    }

    /*!
     * @brief                   判断是否有内部数据
     * @return                  boolean
     */
    @Override
    public boolean hasFormatData(int id) {
        // Returns true for every id.
        return true;
    }

    /*!
     * @brief                   应用导入格式
     * @param formatType        格式
     * @param strPath           文件路径
     * @return                  boolean
     */
    @Override
    public boolean applyValue(int formatType, String strPath) {
        // Returns true only for the seven geoid codes and does not read strPath. Unknown codes
        // resolve to FormatType_NULL or FormatType_CUSTOM and return false.
        boolean blRet = true;
        switch (FormatType2.fromValue(formatType)) {
            case FormatType_GEOID_GGF:
            case FormatType_GEOID_GSF:
            case FormatType_GEOID_UGF:
            case FormatType_GEOID_SGF:
            case FormatType_GEOID_GRD:
            case FormatType_GEOID_GRI:
            case FormatType_GEOID_AGR:
                break;
            default:
                blRet = false;
                break;
        }
        return blRet;
    }

    /*!
     * @brief                   确认格式
     * @param formatType        格式
     * @param strPath           文件路径
     * @return                  boolean
     */
    @Override
    public boolean validateValue(int formatType, String strPath) {
        // Returns false for every code and path.
        return false;
    }

    /*!
     * @brief               是否追加
     * @return              boolean
     */
    @Override
    public boolean isAppendAllowed() {
        // Returns false, so geoid imports are never appended.
        return false;
    }

    /*!
     * @brief               是否属于公共坐标系文件，是否需要读取文件名来确定文件名称
     * @return              boolean
     */
    @Override
    public boolean isAutoNamed() {
        // Returns false for this format.
        return false;
    }
}

package com.melvilor.setting.coordsystem;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.project.format.GeoidFormat;

/**
 * 坐标系统条目数据类
 * <p>
 * 每个条目包含显示名称和文件路径两个字段。
 */
public class CoordSystemEntry {

    /** 条目在列表中的索引，-1 表示未指定 */
    public int index = -1;

    /** 坐标系统显示名称 */
    public String displayName = "";

    /**
     * 配置文件路径
     * <p>
     * 以 '@' 开头表示相对于目录的路径。
     */
    public String path = "";

    /**
     * 将以 '@' 开头的相对路径拼接目录，得到完整路径
     *
     * @return 完整路径，若非以 '@' 开头则返回原路径
     */
    public String resolvePath() {
        String baseFileName = path;

        // 非 '@' 开头的路径直接返回原路径
        if (baseFileName.length() <= 4 || baseFileName.charAt(0) != '@')
            return baseFileName;

        // 去掉 '@' 前缀，拼接目录得到完整本地路径
        String strPath = GeoidFormat.getInstance().getProjectDirectory();
        // Only the '@' is removed. The rest is appended directly to the project directory, with no
        // separator added.
        return strPath + baseFileName.substring(1);
    }

    /**
     * 获取用于列表显示的名称
     * <p>
     * 无路径（path 为空）时显示"无"，否则显示已有的名称。
     *
     * @return 用于 UI 显示的坐标系统名称
     */
    public String getDisplayName() {
        // An entry with an empty path always shows the "none" string, whatever displayName holds.
        if (path.isEmpty()) {
            return AppUtils.getStringRes(R.string.string_none);
        } else {
            return displayName;
        }
    }
}

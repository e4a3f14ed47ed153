/*
 * Gives each backup record kind an integer code that does not depend on declaration position, and
 * maps codes back to kinds. Constants without an argument take the previous code plus one, while
 * constants with an explicit code restart the sequence, so codes form blocks starting at 0, 64, 96
 * and 128, preceded by -2 and -1.
 */
package com.melvilor.project.backup;

/** 定义备份类型 */
public enum BackupType {

    //SQL操作
    TYPE_BACKUP_DROP_TABLE (-2)
    ,TYPE_BACKUP_EXEC_SQL (-1)

    //null
    ,TYPE_BACKUP_NULL (0)

    //project
    ,TYPE_BACKUP_CREATE_PROJECT

    //项目信息表
    ,TYPE_BACKUP_PROJECT_INFO_UPDATE

    //app版本信息
    ,TYPE_BACKUP_APP_VERSION_INSERT

    //天线信息
    ,TYPE_BACKUP_ANTENNA_INFO_INSERT

    //差分站信息
    ,TYPE_BACKUP_REF_STATION_INFO_INSERT

    //坐标系统配置
    ,TYPE_BACKUP_COORD_SYSTEM_CHANGE

    //坐标转换历史记录
    ,TYPE_BACKUP_RTCM_COORD_SYSTEM_INSERT

    //基站校正
    ,TYPE_BACKUP_BASE_CORRECT_CHANGE

    //偏移点校正
    ,TYPE_BACKUP_OFFSET_POINT_CORRECT_CHANGE

    //平面高程转格网
    ,TYPE_BACKUP_GRID_TO_GROUND_CHANGE

    //测量记录
    ,TYPE_BACKUP_GNSS_POSITION_INSERT
    ,TYPE_BACKUP_GNSS_POSITION_UPDATE

    //点坐标
    ,TYPE_BACKUP_POINT_NODE_INSERT
    ,TYPE_BACKUP_POINT_NODE_UPDATE
    ,TYPE_BACKUP_POINT_NODE_DELETE_SIGN
    ,TYPE_BACKUP_POINT_NODE_DELETE
    ,TYPE_BACKUP_POINT_NODE_RESTORE

    //放样状态
    ,TYPE_BACKUP_STAKE_STATE_UPDATE

    //断面线
    ,TYPE_BACKUP_POLYLINE_NODE_INSERT

    //道路断面
    ,TYPE_BACKUP_ROAD_TRANSECT_INSERT

    //通用备注
    ,TYPE_BACKUP_DESCRIPTION_UPDATE

    //资料管理
    ,TYPE_BACKUP_FILE_INFO_UPDATE

    //点图层管理
    ,TYPE_BACKUP_POINT_LAYER_DELETE
    ,TYPE_BACKUP_POINT_LAYER_INSERT
    ,TYPE_BACKUP_POINT_LAYER_UPDATE

    //空模型
    ,TYPE_BACKUP_CAD_NULL (64)

    //CAD图层管理
    ,TYPE_BACKUP_CAD_LAYER_INSERT
    ,TYPE_BACKUP_CAD_LAYER_UPDATE
    ,TYPE_BACKUP_CAD_LAYER_DELETE

    //CAD图形管理
    ,TYPE_BACKUP_CAD_ENTITY_INSERT
    ,TYPE_BACKUP_CAD_ENTITY_UPDATE
    ,TYPE_BACKUP_CAD_ENTITY_DELETE

    //CAD图形数据属性字段
    ,TYPE_BACKUP_CAD_ATTRIBUTE_UPDATE

    //空模型
    ,TYPE_BACKUP_GIS_NULL (96)
    //GIS图层管理
    ,TYPE_BACKUP_GIS_LAYER_INSERT
    ,TYPE_BACKUP_GIS_LAYER_UPDATE
    ,TYPE_BACKUP_GIS_LAYER_DELETE

    //GIS图形管理
    ,TYPE_BACKUP_GIS_ENTITY_INSERT
    ,TYPE_BACKUP_GIS_ENTITY_UPDATE
    ,TYPE_BACKUP_GIS_ENTITY_DELETE

    //GIS图形点
    ,TYPE_BACKUP_GIS_COORDINATE_INSERT
    ,TYPE_BACKUP_GIS_COORDINATE_UPDATE
    ,TYPE_BACKUP_GIS_COORDINATE_DELETE

    //全站仪配置
    ,TYPE_BACKUP_TPS_NULL (128)
    ,TYPE_BACKUP_TPS_SETUP_CHANGE
    ;

    //////////////////// 以上是enum 标记  ///////////////////////
    
    private final int typeCode;

    /**
     * Constants are built in declaration order, so TYPE_BACKUP_CREATE_PROJECT gets 1 right after
     * TYPE_BACKUP_NULL (0).
     */
    BackupType() {
        this.typeCode = OrdinalCounter.nextOrdinal++;
    }

    BackupType(int customCode) {
        this.typeCode = customCode;
        // Restarts the count, so TYPE_BACKUP_CAD_LAYER_INSERT gets 65 after TYPE_BACKUP_CAD_NULL
        // (64).
        OrdinalCounter.nextOrdinal = customCode + 1;
    }

    public int getTypeCode() {
        return typeCode;
    }

    /**
     * Tries values[code] first, which hits only where ordinal equals code; for code 1 it finds
     * TYPE_BACKUP_EXEC_SQL at index 1, so the loop returns TYPE_BACKUP_CREATE_PROJECT.
     */
    public static BackupType fromCode(int code) {
        BackupType[] values = BackupType.values();
        if (code < values.length && code >= 0 && values[code].getTypeCode() == code) {
            return values[code];
        }
        for (BackupType t : values) {
            if (t.getTypeCode() == code) {
                return t;
            }
        }
        // Unknown codes, including those in the gaps between blocks, map here.
        return TYPE_BACKUP_NULL; // 默认返回 TYPE_BACKUP_NULL
    }

    /**
     * Keeps the counter outside the enum because enum constructors may not read the enum's own
     * static fields, which are initialized only after all constants.
     */
    private static class OrdinalCounter {
        private static int nextOrdinal = 0;
    }
}

/*
 * Defines the application's work modes, covering survey, stakeout, geometry capture and point
 * selection, as constants whose int codes are grouped in fixed numeric ranges. fromValue turns a
 * code back into a mode. The instance methods map a mode to its screen title, to a MenuType, and
 * to yes/no groupings for selection, geometry and datum picking. Codes come from declaration order
 * plus explicit restart values.
 */
package com.melvilor.survey;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.splash.MenuType;

public enum WorkMode2
{
    WORK_MODE_NULL(-1),

    /**
     * Survey modes run 0 to 11 in declaration order.
     */
    WORK_MODE_SURVEY(0),		//地形点记录
    WORK_MODE_SURVEY_TEXT(),		//编码测量
    WORK_MODE_SURVEY_CONTROL_POINT(),		//控制点测量
    WORK_MODE_SURVEY_AUTO_POINT(),		//连续记录
    WORK_MODE_CAD_EDIT(),		//CAD编辑模式
    WORK_MODE_CAD_FUNCTION(),		//CAD功能模式
    WORK_MODE_SURVEY_GIS(),		//GIS采集模式
    WORK_MODE_CUSTOM_FUNCTION(),	//自定义特性(GIS测量+CAD放样)
    WORK_MODE_SURVEY_BASE_POINT(),		//基站架设
    WORK_MODE_SURVEY_TPS(),		//测站工作
    WORK_MODE_SURVEY_TPS_OFFSET(),		//测站偏心
    WORK_MODE_SURVEY_TEXT_CONTROL(),		//编码测量(注入控制点)


    //作业模式的范围

    WORK_MODE_STAKEOUT_TRIANGLE(0x0F),	//高程放样


    /**
     * 0x0F for elevation stakeout and 0x10 here fix the start of the stakeout range and leave 12
     * to 14 unused; the stakeout modes that follow get 17 to 23.
     */
    WORK_MODE_STAKEOUT_POINT(0x10),		//点放样功能
    WORK_MODE_STAKEOUT_LINE(),		//线放样功能
    WORK_MODE_STAKEOUT_CURVE(),		//曲线放样功能
    WORK_MODE_STAKEOUT_OBJECT(),		//CAD对象/GIS属性放样功能
    WORK_MODE_STAKEOUT_CATCH_POINT(),	//点云捕捉放样功能
    WORK_MODE_STAKEOUT_MOUNTAIN(),		//山体放样功能
    WORK_MODE_STAKEOUT_SLOPE(),		//边坡放样功能
    WORK_MODE_STAKEOUT_GEOPHYSICAL(),	//物探放样功能
	/**
	 * 0x1F and 0x20 restart the counter, so PILING is 31, ROAD is 32 and RAILWAY is 33.
	 */
	WORK_MODE_STAKEOUT_PILING(0x1F),//双桩定位二维
	WORK_MODE_STAKEOUT_ROAD(0x20),		//线位放样
	WORK_MODE_STAKEOUT_RAILWAY(),	//路基铁路
	
	/**
	 * This block runs from 0x30 (48) to 53, and WORK_MODE_STAKEOUT_END is pinned at 0x5F (95).
	 */
	WORK_MODE_ELECTRIC_SURVEY(0x30),		//测量功能
    WORK_MODE_STAKEOUT_TOWER(),		//杆塔指放
    WORK_MODE_STAKEOUT_ANGLE_BISECTOR(),		//角平分线放样
    WORK_MODE_STAKEOUT_EXCAVATION_LINE(),		//开挖线放样
    WORK_MODE_STAKEOUT_SAMPLE_PLOT(),		//方格网采样
    WORK_MODE_STAKEOUT_TPS_POINT_OFFSET(),		//点偏心放样
    WORK_MODE_STAKEOUT_END(0x5F),

    /**
     * The capture modes are 0x70 (112) and 113; the select modes at 0x80 are 128 to 131.
     */
    WORK_MODE_SURVEY_POLYLINE(0x70),   // 测量折线模式
    WORK_MODE_SURVEY_POLYGON(),		//测量面域模式

    WORK_MODE_SELECT_POINT(0x80),		//点选择
    WORK_MODE_SELECT_MAP_POINT(),		//图面点选择
    WORK_MODE_SELECT_MAP_POINT_LIST(),		//图面点选择,仅选择点文件列表
    WORK_MODE_SELECT_MAP_POINT_RANGE(),		//图面点选择,仅选择点文件范围
	;


    public static WorkMode2 fromValue(int nValue){
        WorkMode2[] values = WorkMode2.class.getEnumConstants();
        // Only a constant whose code equals its array index passes this check. fromValue(0x80) is
        // beyond the 38 constants, so the loop finds WORK_MODE_SELECT_POINT.
        if(nValue < values.length && nValue >= 0) {
            if(values[nValue].getValue() == nValue)
                return values[nValue];
        }

        for (WorkMode2 me : WorkMode2.class.getEnumConstants()) {
            if(me.getValue() ==  nValue)
                return me;
        }

        // Unknown codes, such as 12 in the gap below 0x0F, give WORK_MODE_NULL.
        return WORK_MODE_NULL;
    }

    public int getValue(){
        return value;
    };

    public String getTitle() {
        switch(this){
            case WORK_MODE_SURVEY:
                return AppUtils.getStringRes(R.string.main_menu_survey_point_survey);
            case WORK_MODE_SURVEY_TPS:
                return AppUtils.getStringRes(R.string.main_menu_survey_point_survey_tps);
            case WORK_MODE_SURVEY_TEXT:
                return AppUtils.getStringRes(R.string.main_menu_survey_point_survey_text);
            case WORK_MODE_SURVEY_CONTROL_POINT:
                return AppUtils.getStringRes(R.string.main_menu_survey_control_point_survey);

            case WORK_MODE_STAKEOUT_POINT:
                return AppUtils.getStringRes(R.string.main_menu_survey_point_stakeout);
            case WORK_MODE_STAKEOUT_LINE:
                return AppUtils.getStringRes(R.string.main_menu_survey_line_stakeout);
            case WORK_MODE_STAKEOUT_CURVE:
                return AppUtils.getStringRes(R.string.main_menu_survey_curve_stakeout);
            case WORK_MODE_STAKEOUT_TRIANGLE:
                return AppUtils.getStringRes(R.string.main_menu_survey_elevation_stakeout);
            case WORK_MODE_CAD_EDIT:
                return AppUtils.getStringRes(R.string.main_menu_survey_cad_survey);
            case WORK_MODE_CAD_FUNCTION:
                return AppUtils.getStringRes(R.string.main_menu_survey_cad_stakeout);
            case WORK_MODE_STAKEOUT_ROAD:
                return AppUtils.getStringRes(R.string.main_menu_survey_road_stakeout_construction);
            case WORK_MODE_STAKEOUT_MOUNTAIN:
                return AppUtils.getStringRes(R.string.main_menu_survey_mountain_stakeout);
            case WORK_MODE_STAKEOUT_SLOPE:
                return AppUtils.getStringRes(R.string.main_menu_survey_slope_stakeout);

            default:
                break;
        }
        // Modes without a case, such as WORK_MODE_SURVEY_GIS or the select modes, get an empty
        // title, never null.
        return "";
    }

    public MenuType getMenuType() {
        switch(this){
            // CAD edit and object stakeout share the CAD edit menu, while CAD function and
            // catch-point stakeout share the CAD stakeout menu.
            case WORK_MODE_CAD_EDIT:
            case WORK_MODE_STAKEOUT_OBJECT:
                return MenuType.MENU_TYPE_CAD_EDIT_FUNCTION;
            case WORK_MODE_CAD_FUNCTION:
            case WORK_MODE_STAKEOUT_CATCH_POINT:
                return MenuType.MENU_TYPE_CAD_STAKEOUT_FUNCTION;
            case WORK_MODE_STAKEOUT_TOWER:
                return MenuType.MENU_TYPE_SURVEY_TOWER_STAKEOUT;
            case WORK_MODE_STAKEOUT_EXCAVATION_LINE:
                return MenuType.MENU_TYPE_SURVEY_EXCAVATION_STATEOUT;
            case WORK_MODE_STAKEOUT_SAMPLE_PLOT:
                return MenuType.MENU_TYPE_SURVEY_SAMPLE_PLOT_STATEOUT;
            case WORK_MODE_STAKEOUT_MOUNTAIN:
                return MenuType.MENU_TYPE_SURVEY_MOUNTAIN_STATEOUT;
            case WORK_MODE_STAKEOUT_SLOPE:
                return MenuType.MENU_TYPE_SURVEY_SLOPE_STATEOUT;
            case WORK_MODE_STAKEOUT_GEOPHYSICAL:
                return MenuType.MENU_TYPE_SURVEY_GEOPHYSICAL_STATEOUT;
            case WORK_MODE_STAKEOUT_TRIANGLE:
                return MenuType.MENU_TYPE_SURVEY_ELEVATION_STATEOUT;
            case WORK_MODE_STAKEOUT_ROAD:
                return MenuType.MENU_TYPE_SURVEY_ROAD_STATEOUT;
            case WORK_MODE_ELECTRIC_SURVEY:
                return MenuType.MENU_TYPE_SURVEY_ELECTRIC;
            case WORK_MODE_SURVEY_GIS:
                return MenuType.MENU_TYPE_SURVEY_GIS;

            default:
                break;
        }

        // Any other mode, including WORK_MODE_STAKEOUT_POINT and the survey modes other than GIS,
        // falls through to MENU_TYPE_NULL.
        return MenuType.MENU_TYPE_NULL;
    }

    public boolean isGeometryType(){
        switch(this) {
            // True for the polyline and polygon capture modes, and also for GIS and custom
            // function, which sit in the survey range rather than at 0x70.
            case WORK_MODE_SURVEY_POLYLINE:
            case WORK_MODE_SURVEY_POLYGON:

            case WORK_MODE_SURVEY_GIS:

            case WORK_MODE_CUSTOM_FUNCTION:
                return true;
            default:
                break;
        }

        return false;
    }

    public boolean isSelectMode(){
        switch(this) {
            // Matches exactly the four constants coded 0x80 to 0x83; a constant added after
            // WORK_MODE_SELECT_MAP_POINT_RANGE would get 0x84 but needs its own case here.
            case WORK_MODE_SELECT_POINT:
            case WORK_MODE_SELECT_MAP_POINT:
            case WORK_MODE_SELECT_MAP_POINT_LIST:
            case WORK_MODE_SELECT_MAP_POINT_RANGE:
                return true;
            default:
                break;
        }

        return false;
    }

    /**
     * Picking a point on the network map for the map correction: the map is shown without the
     * correction offset, so the picked position is the map's own.
     */
    public boolean isDatumMode(){
        // Unlike isSelectMode, the list and range map-pick variants return false here.
        return this == WORK_MODE_SELECT_MAP_POINT;
    }

    private WorkMode2(){
        value = OrdinalCounter.nextValue++;
    }

    private WorkMode2(int nValue)
    {
        value = nValue;
        // An explicit code also sets the next default code to nValue+1, which restarts numbering
        // for the following group.
        OrdinalCounter.nextValue = nValue+1;
    }

    private final int value;

    /**
     * The counter is kept in a nested holder because enum constructors cannot read the enum's own
     * non-constant static fields.
     */
    private static class OrdinalCounter {
        private static int nextValue = 0;
    };
}

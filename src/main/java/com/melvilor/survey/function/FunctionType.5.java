package com.melvilor.survey.function;

import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.cad.mxcad.MxCadView;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.io.AbstractDeviceIo;
import com.melvilor.device.io.ComLovdIo;
import com.melvilor.device.io.TiltBleDevice;
import com.melvilor.device.laser.DrawLaserBitmapView;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.network.TpsClient;
import com.melvilor.project.ConnectType2;
import com.melvilor.project.config.CadConfig;
import com.melvilor.project.config.PilingStakeoutConfig;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.config.RoadStakeoutConfig;
import com.melvilor.project.track.TrackRecorder;
import com.melvilor.slam.SlamBridge;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.software.settings.TargetHeightConfig;
import com.melvilor.survey.ClickMode;
import com.melvilor.survey.DrawPanelView;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.photo.MeasureManager;
import com.melvilor.survey.road.RoadStakeState;
import com.melvilor.survey.stakeout.RoadStakeoutManager;

import app.cad.element.EntityType;
import app.cad.tools.ToolManager;

/**
 * 功能菜单功能代码类
 */
public enum FunctionType {
    ;

    private final int code;

    /**
     * Enum constructors may not touch the enum's own non-constant static fields, so the running
     * value lives in the nested Counter class.
     */
    FunctionType(int code)
    {
        this.code = code;
        // After each constant is built, Counter.value holds its code plus one. A constant with
        // code 7 leaves 8, so the last constant built decides the value.
        Counter.value = code + 1;
    }

    /**
     * Tells whether the menu entry for this function should show as switched on. Any constant not
     * listed below reports false.
     */
    public boolean isActive()
    {
        boolean check_result = false;
        switch (this) {
            case FUNCTION_TYPE_GIS_ENTITY_SELECT:
                {
                    // A missing draw panel counts as not active rather than failing. The same rule
                    // holds for every draw-panel case below.
                    DrawPanelView drawPanel = SurveyMenuHelper.getInstance().getDrawPanel();
                    if (drawPanel != null && drawPanel.getScreenClickMode() == ClickMode.MODE_CLICK_GIS_SELECT_ENTITY) {
                        check_result = true;
                    }
                }
                break;

            case FUNCTION_TYPE_MX_CAD_CATCH:
                {
                    DrawPanelView drawPanel = SurveyMenuHelper.getInstance().getDrawPanel();
                    if (drawPanel != null && drawPanel.isScreenCatchCadPoint())
                        check_result = true;
                }
                break;

            case FUNCTION_TYPE_MX_SELECT_NODE:
                {
                    DrawPanelView drawPanel = SurveyMenuHelper.getInstance().getDrawPanel();
                    if (drawPanel != null && drawPanel.isSelectNodeStake())
                        check_result = true;
                }
                break;

            case FUNCTION_TYPE_MX_CAD_WCS_UCS:
                check_result = MxCadView.useUcs;
                break;

            case FUNCTION_TYPE_MX_CAD_WCS:
                check_result = MxCadView.useZeroAngle;
                break;

            case FUNCTION_TYPE_SCREEN_AREA_MEASURE:
                {
                    DrawPanelView drawPanel = SurveyMenuHelper.getInstance().getDrawPanel();
                    if (drawPanel != null && drawPanel.getScreenClickMode() == ClickMode.MODE_CLICK_TOOLS_AREA_MEASURE) {
                        check_result = true;
                    }
                }
                break;

            case FUNCTION_TYPE_IMAGE_SCREEN_AREA_MEASURE:
            case FUNCTION_TYPE_IMAGE_SCREEN_ANGLE_MEASURE:
            case FUNCTION_TYPE_IMAGE_SCREEN_DISTANCE_MEASURE:
                {
                    // The three image measure entries share one check. Each is active only when
                    // the measure manager holds that exact constant, so at most one of them shows
                    // as on.
                    if (MeasureManager.getInstance()
                        .getFunctionType()
                        == this) {
                        check_result = true;
                    }
                }
                break;

            case FUNCTION_TYPE_SCREEN_ANGLE_MEASURE:
                {
                    DrawPanelView drawPanel = SurveyMenuHelper.getInstance().getDrawPanel();
                    if (drawPanel != null && drawPanel.getScreenClickMode() == ClickMode.MODE_CLICK_TOOLS_ANGLE_MEASURE) {
                        check_result = true;
                    }
                }
                break;

            case FUNCTION_TYPE_SCREEN_DISTANCE_MEASURE:
                {
                    DrawPanelView drawPanel = SurveyMenuHelper.getInstance().getDrawPanel();
                    if (drawPanel != null && drawPanel.getScreenClickMode() == ClickMode.MODE_CLICK_TOOLS_DISTANCE_MEASURE) {
                        check_result = true;
                    }
                }
                break;

            case FUNCTION_TYPE_SCREEN_MULTI_POINT_DISTANCE:
                {
                    DrawPanelView drawPanel = SurveyMenuHelper.getInstance().getDrawPanel();
                    if (drawPanel != null && drawPanel.getScreenClickMode() == ClickMode.MODE_CLICK_TOOLS_MULTI_POINT_DISTANCE) {
                        check_result = true;
                    }
                }
                break;

            case FUNCTION_TYPE_SCREEN_SURVEY:
                {
                    DrawPanelView drawPanel = SurveyMenuHelper.getInstance().getDrawPanel();
                    if (drawPanel != null && drawPanel.getScreenClickMode() == ClickMode.MODE_CLICK_SCREEN_POINT) {
                        check_result = true;
                    }
                }
                break;

            case FUNCTION_TYPE_SCREEN_CAD_TEXT:
                {
                    DrawPanelView drawPanel = SurveyMenuHelper.getInstance().getDrawPanel();
                    if (drawPanel != null && drawPanel.getScreenClickMode() == ClickMode.MODE_CLICK_SCREEN_CAD_TEXT) {
                        check_result = true;
                    }
                }
                break;

            case FUNCTION_TYPE_ENTER_REFERENCE_HEIGHT:
                // Any target type other than 0 in survey mode marks reference height as entered.
                check_result = TargetHeightConfig.getInstance()
                    .getTargetType(WorkMode2.WORK_MODE_SURVEY) != 0;
                break;

            case FUNCTION_TYPE_TRACK_RECORD:
                check_result = TrackRecorder.getInstance()
                    .getCurrentTrack() != null;
                break;

            case FUNCTION_TYPE_SURVEY_CONFIRM:
                check_result = PointSurveyConfig.getInstance()
                    .isSurveyEnterConfirm();
                break;

            case FUNCTION_TYPE_SCREEN_NAVIGATION_POINT:
                {
                    DrawPanelView drawPanel = SurveyMenuHelper.getInstance().getDrawPanel();
                    if (drawPanel != null && drawPanel.getScreenClickMode() == ClickMode.MODE_CLICK_SCREEN_NAVIGATION_POINT) {
                        check_result = true;
                    }
                }
                break;

            case FUNCTION_TYPE_PPK_SURVEY:
                check_result = PointSurveyConfig.getInstance()
                    .isPpkEnabled();
                break;

            case FUNCTION_TYPE_CAD_TOOL_4PT:
                check_result = ToolManager.getInstance()
                        .getEntityType() == EntityType.ENTITY_TYPE_TOOLS_4_POINTS_INTERSECT_POINT;
                break;

            case FUNCTION_TYPE_CAD_TOOL_2PT_2LINE:
                check_result =
                    ToolManager.getInstance()
                        .getEntityType() == EntityType.ENTITY_TYPE_TOOLS_2PT_2LINE;
                break;

            case FUNCTION_TYPE_CAD_TOOL_2PT_2ANGLE:
                check_result = ToolManager.getInstance()
                        .getEntityType() == EntityType.ENTITY_TYPE_TOOLS_2PT_2ANGLE;
                break;

            case FUNCTION_TYPE_CAD_TOOL_2PT_LINE_ANGLE:
                check_result = ToolManager.getInstance()
                        .getEntityType() == EntityType.ENTITY_TYPE_TOOLS_2PT_LINE_ANGLE;
                break;

            case FUNCTION_TYPE_CAD_TOOL_LINE_INVERT:
                check_result = ToolManager.getInstance()
                        .getEntityType() == EntityType.ENTITY_TYPE_TOOLS_LINE_INVERT;
                break;

            case FUNCTION_TYPE_CAD_TOOL_SUB_RECT:
                check_result = ToolManager.getInstance()
                        .getEntityType() == EntityType.ENTITY_TYPE_TOOLS_SUB_RECT;
                break;
            case FUNCTION_TYPE_CAD_TOOL_OFFSET_POINT:
                check_result = ToolManager.getInstance()
                        .getEntityType() == EntityType.ENTITY_TYPE_TOOLS_OFFSET_POINT;
                break;

            case FUNCTION_TYPE_CAD_TOOL_DIVIDE_POINT:
                check_result = ToolManager.getInstance()
                        .getEntityType() == EntityType.ENTITY_TYPE_TOOLS_DIVIDE_POINT;
                break;

            case FUNCTION_TYPE_CAD_TOOL_EXTEND_POINT:
                check_result = ToolManager.getInstance()
                        .getEntityType() == EntityType.ENTITY_TYPE_TOOLS_EXTEND_POINT;
                break;

            case FUNCTION_TYPE_STAKE_POINT:
                {
                    DrawPanelView drawPanel = SurveyMenuHelper.getInstance().getDrawPanel();
                    if (drawPanel != null && drawPanel.getScreenClickMode() == ClickMode.MODE_CLICK_STAKE_POINT_SELECT) {
                        check_result = true;
                    }
                }
                break;

            case FUNCTION_TYPE_STAKE_LINE_LEAST:
                // Outside object and excavation-line stakeout this entry stays false, whatever the
                // stakeout setting says.
                if( WorkModeManager.getInstance()
                        .getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_OBJECT
                        || WorkModeManager.getInstance()
                        .getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_EXCAVATION_LINE)
                {
                    check_result = StakeoutConfig.getInstance().isStakeoutEnabled();
                }
                break;

            case FUNCTION_TYPE_CAD_POINT_SURVEY:
                check_result = CadConfig.getInstance()
                    .isEnableSurvey();
                break;

            case FUNCTION_TYPE_PAUSE_LINE:
                check_result = PointSurveyConfig.getInstance()
                    .isPauseCodeLine();
                break;

            case FUNCTION_TYPE_MARK_SURVEY:
                check_result = PointSurveyConfig.getInstance()
                    .isEnableImageMark();
                break;

            case FUNCTION_TYPE_CODE_QUICK:
                check_result = PointSurveyConfig.getInstance()
                    .isEnableQuickCode();
                break;

            case FUNCTION_TYPE_TEXT_CODE_QUICK:
                check_result = PointSurveyConfig.getInstance()
                    .isEnableTextQuickCode();
                break;

            case FUNCTION_TYPE_OFFSET_POINT_SURVEY:
                check_result = PointSurveyConfig.getInstance()
                    .isSingleLineFlag();
                break;

            case FUNCTION_TYPE_STAKE_ROAD_TRANSECT_LEAST:
                check_result = RoadStakeoutConfig.getInstance()
                    .isStakeoutAllowed();
                break;

            case FUNCTION_TYPE_STAKE_POINT_LEAST:
                check_result = StakeoutConfig.getInstance()
                    .isStakeoutEnabled();
                break;

            case FUNCTION_TYPE_STAKE_TARGET_HEIGHT:
                {
                    // The work mode is swapped for the slope mode when a cross section is being
                    // staked, so the target height is read from slope settings.
                    WorkMode2 workMode2 = WorkModeManager.getInstance()
                        .getWorkMode();
                    switch (workMode2) {
                        // Object stakeout checks the object manager and then falls through to the
                        // road state check. Either one can switch to slope mode. The second check
                        // never switches back, so a slope result from the first one is kept.
                        case WORK_MODE_STAKEOUT_OBJECT :
                            if (RoadStakeoutManager.getInstance()
                                .getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION) {
                                workMode2 = WorkMode2.WORK_MODE_STAKEOUT_SLOPE;
                            }
                            // falls through to the road check
                        case WORK_MODE_STAKEOUT_ROAD :
                        case WORK_MODE_STAKEOUT_RAILWAY :
                            if (RoadStakeState.getInstance()
                                .getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION) {
                                workMode2 = WorkMode2.WORK_MODE_STAKEOUT_SLOPE;
                            }
                            break;

                        default:
                            break;
                    }

                    // A height difference within 0.0001 counts as zero, so 0.00005 alone leaves
                    // the entry off. A nonzero target type turns it on whatever the difference is.
                    check_result = TargetHeightConfig.getInstance()
                        .getTargetType(workMode2) != 0
                        || Math.abs(TargetHeightConfig.getInstance().getHeightDiff(workMode2)) > 0.0001;
                }
                break;

            case FUNCTION_TYPE_STAKE_ROAD_CROSS_SECTION_MAP:
                check_result = RoadStakeState.getInstance()
                    .isCrossSectionMapVisible();
                break;

            case FUNCTION_TYPE_STAKE_OBJECT_CROSS_SECTION_MAP:
                check_result = RoadStakeoutManager.getInstance()
                    .isCrossSectionMapVisible();
                break;

            case FUNCTION_TYPE_LASER_POWER:
                // With the Huasi command set, only a connected tilt BLE device can report this
                // state. Any other IO object leaves it off.
                if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_HUASI) {
                    AbstractDeviceIo deviceIo = DeviceConnectionManager.getInstance().getDeviceIo();

                    if (deviceIo != null && deviceIo instanceof TiltBleDevice) {
                        check_result = ((TiltBleDevice) deviceIo).isAutoFix();
                    }
                } else if (DeviceCommandBase.getInstance().getProtocolType() != DeviceType4.TYPE_NULL) {
                    check_result = ImageMarkUtil.showOutline;
                }
                break;

            case FUNCTION_TYPE_OPEN_CAMERA:
                {
                    // The state is the visibility of the laser bitmap view in the app context. If
                    // that view is absent, the entry is off.
                    DrawLaserBitmapView laserView = AppUtils.appContext.findViewById(R.id.drawLaserBitmapView);

                    if (laserView != null) {
                        check_result = (laserView.getVisibility() == View.VISIBLE);
                    }
                }
                break;

            case FUNCTION_TYPE_GRID_LINE:
                check_result = SoftwareSettings.getInstance().isGridLineEnabled();
                break;

            case FUNCTION_TYPE_SURVEY_CAM:
                // An empty camera file path means no survey camera is set.
                check_result = !PointSurveyConfig.getInstance().getSurveyCamFilePath().isEmpty();
                break;

            case FUNCTION_TYPE_POINT_HIDE:
                check_result = DrawPanelView.traceEnabled;
                break;

            case FUNCTION_TYPE_MAP_HIDE:
                check_result = DrawPanelView.debugDrawEnabled;
                break;

            case FUNCTION_TYPE_MOVE_LOCK:
                {
                    DrawPanelView drawPanel = SurveyMenuHelper.getInstance().getDrawPanel();
                    if (drawPanel != null && drawPanel.isHoldPosition()) {
                        check_result = true;
                    }
                }
                break;

            case FUNCTION_TYPE_SELECT_DISABLE:
                {
                    DrawPanelView drawPanel = SurveyMenuHelper.getInstance().getDrawPanel();
                    if (drawPanel != null && drawPanel.getScreenClickMode() == ClickMode.MODE_CLICK_SCREEN_MOVE) {
                        check_result = true;
                    }
                }
                break;

            case FUNCTION_TYPE_SLAM_SURVEY:
                check_result = DeviceConnectionManager.getInstance().isSlamActive();
                break;

            case FUNCTION_TYPE_SFIX_SURVEY:
                // Only the Green Valley SLAM command set can report a running survey. Other
                // command types always give false.
                if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SLAM_GREEN_VALLEY) {
                    check_result = SlamBridge.isSurveyRunning();
                }
                break;

            case FUNCTION_TYPE_TPS_SAVE_SURVEY_POINT:
                check_result = PointSurveyConfig.getInstance()
                    .isEnableSaveSurveyPoint();
                break;

            case FUNCTION_TYPE_TPS_REMOTE_VIEW:
                check_result = TpsClient.getInstance().isRemoteViewEnabled();
                break;

            case FUNCTION_TYPE_TPS_PLUMMET:
                // A level of 0 or below counts as off. This holds for the plummet, laser, cross
                // and LCD light cases too.
                check_result = TpsCommand.getInstance().getPlummetLevel() > 0;
                break;

            case FUNCTION_TYPE_TPS_LASER:
                check_result = TpsCommand.getInstance().getLaserLevel() > 0;
                break;

            case FUNCTION_TYPE_TPS_CROSS:
                check_result = TpsCommand.getInstance().getCrossLevel() > 0;
                break;

            case FUNCTION_TYPE_TPS_PILOT:
                check_result = TpsCommand.getInstance().isPilotEnabled();
                break;

            case FUNCTION_TYPE_TPS_LCD_LIGHT:
                check_result = TpsCommand.getInstance().getLcdLightLevel() > 0;
                break;

            case FUNCTION_TYPE_ZOOM_STAKE_AUTO:
                check_result = StakeoutConfig.getInstance().isAutoZoom();
                break;

            case FUNCTION_TYPE_MOVE_CENTER_AUTO:
                check_result = SoftwareSettings.getInstance().isAutoMoveCenter();
                break;

            case FUNCTION_TYPE_MAP_NAV:
                check_result = PilingStakeoutConfig.getInstance().isMapNavEnabled();
                break;

            case FUNCTION_TYPE_CODE_AUTO_CONNECT_LINE:
                // Any connect type except TYPE_CONNECT_NULL counts as auto line connection on.
                check_result = PointSurveyConfig.getInstance().getConnectType() != ConnectType2.TYPE_CONNECT_NULL;
                break;

            case FUNCTION_TYPE_CAD_DRAW:
            case FUNCTION_TYPE_CAD_TOOLS:
                // Draw and tools are active only while they are the helper's current function.
                // Their state is not read from the tool manager.
                check_result = SurveyMenuHelper.getInstance().getCurrentFunction() == this;
                break;

            case FUNCTION_TYPE_CAD_DRAW_SQUARE_OFFSET:
                check_result = ToolManager.getInstance().getEntityType() == EntityType.ENTITY_TYPE_SQUARE_DRAW;
                break;

            case FUNCTION_TYPE_CAD_DRAW_RECT_OFFSET:
                check_result = ToolManager.getInstance().getEntityType() == EntityType.ENTITY_TYPE_RECT_DRAW;
                break;

            case FUNCTION_TYPE_AVERAGE_TO_LAST_POINT:
                check_result = PointSurveyConfig.getInstance().isSurveyRecordEnabled();
                break;

            case FUNCTION_TYPE_CAD_MULTI_SELECT:
                {
                    DrawPanelView drawPanel = SurveyMenuHelper.getInstance().getDrawPanel();
                    if (drawPanel != null && drawPanel.getScreenClickMode() == ClickMode.MODE_CLICK_SCREEN_MULTI_SELECT) {
                        check_result = true;
                    }
                }
                break;

            default:
                break;
        }

        return check_result;
    }

    /**
     * Tells whether the device side of this function is ready. Only laser power and the camera are
     * handled; every other constant reports false.
     */
    public boolean isDeviceReady() {
        boolean check_result = false;
        switch (this) {
            case FUNCTION_TYPE_LASER_POWER:
                // The LOVD and GIM mini checks must come before the general check for any
                // protocol. If they came after it, those protocols would report the outline flag
                // instead of their own state.
                if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_LOVD) {
                    check_result = ComLovdIo.powerEnabled;
                } else if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GIM_MINI) {
                    AbstractDeviceIo deviceIo = DeviceConnectionManager.getInstance().getDeviceIo();

                    // On GIM mini, only a tilt BLE device reports readiness through auto fix. Any
                    // other IO object leaves it false.
                    if (deviceIo != null && deviceIo instanceof TiltBleDevice) {
                        check_result = ((TiltBleDevice) deviceIo).isAutoFix();
                    }
                } else if (DeviceCommandBase.getInstance().getProtocolType() != DeviceType4.TYPE_NULL) {
                    check_result = ImageMarkUtil.showOutline;
                }
                break;

            case FUNCTION_TYPE_OPEN_CAMERA:
                {
                    // The camera check matches isActive: readiness follows the laser view's
                    // visibility, and a missing view gives false.
                    DrawLaserBitmapView laserView = AppUtils.appContext.findViewById(R.id.drawLaserBitmapView);

                    if (laserView != null) {
                        check_result = (laserView.getVisibility() == View.VISIBLE);
                    }
                }
                break;

            default:
                break;
        }

        return check_result;
    }

    /**
     * Holds the code following the most recently created constant.
     */
    private static class Counter
    {
        private static int value = 0;
    }
}

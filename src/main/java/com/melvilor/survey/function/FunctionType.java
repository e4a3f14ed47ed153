/*
 * Defines each menu and toolbar function as one enum constant with a numeric code, and tells the
 * UI, per constant, what it needs to show and toggle it: whether the function's mode or setting is
 * on now (isActive), whether the hardware behind it reports its on state (isDeviceReady), its
 * caption (getLabel, or the short getLabel2) and its icon bitmap (getIcon). Codes are handed out
 * by the two constructors while the enum initializes: an explicit argument sets the code and moves
 * the shared Counter, and each constant without one takes the next counter value, so codes rise in
 * declaration order with gaps after each jump. fromOrdinal maps a code back to its constant and
 * falls back to FUNCTION_TYPE_NULL. The state queries read singletons and static flags from the
 * drawing, device, configuration and TPS layers on every call and cache nothing, so their answers
 * follow that state as it changes. Only getLabel2 keys its captions on Java's declaration position
 * instead of the code.
 */
package com.melvilor.survey.function;

import com.melvilor.base.AppUtils;
import android.view.View;
import com.singular.survey.R;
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
import android.graphics.Bitmap;
import com.melvilor.base.TextFormat;
import com.melvilor.survey.stakeout.StakeoutLineManager;

/**
 * Every constant carries two numbers that are easy to confuse: getOrdinal() returns the code
 * assigned by the constructors, while Enum.ordinal() is the declaration position, which getLabel2
 * switches on. FUNCTION_TYPE_ZOOM_IN is declared third, so ordinal() gives 2, but its code is 1
 * because FUNCTION_TYPE_NULL(0) left the counter at 1. Adding, deleting or moving a constant
 * changes the positions of all constants after it, even where their codes are pinned by explicit
 * arguments.
 */
public enum FunctionType {

  /**
   * FUNCTION_FINISH is the only constant with a negative code, -1; its constructor call sets the
   * counter to 0, the same value FUNCTION_TYPE_NULL states explicitly on the next constant.
   */
  FUNCTION_FINISH(-1),

  /**
   * Code 0 is also the fallback of fromOrdinal, so a code that matches nothing and a request for 0
   * give the same constant. This constant has no case in isActive, getLabel, getIcon or getLabel2,
   * so it reports false, an empty caption and the default icon.
   */
  FUNCTION_TYPE_NULL(0),
  /**
   * Constants without an argument take the counter in turn: this one gets 1, the next 2, and so on
   * up to FUNCTION_TYPE_MOVE_CENTER at 26. Inserting or removing an entry inside such a run
   * renumbers every later entry up to the next explicit code, so a code obtained before that
   * change would resolve to a different constant through fromOrdinal.
   */
  FUNCTION_TYPE_ZOOM_IN,
  FUNCTION_TYPE_ZOOM_OUT,
  FUNCTION_TYPE_MOVE_CENTER_CANCEL,
  FUNCTION_TYPE_MOVE_CENTER_AUTO,
  FUNCTION_TYPE_ZOOM_ALL,
  FUNCTION_TYPE_ZOOM_STAKE_AUTO,
  FUNCTION_TYPE_NETWORK_MAP_DISPLAY,
  FUNCTION_TYPE_SURVEY_SETTING,
  FUNCTION_TYPE_ANTENNA_SETTING,
  FUNCTION_TYPE_SHARE_CODE,
  FUNCTION_TYPE_QR_SCAN,
  FUNCTION_TYPE_SELECT_DISABLE,
  FUNCTION_TYPE_ZOOM_STAKE_ALL,
  FUNCTION_TYPE_BG_LAYER,
  FUNCTION_TYPE_OFFSET_POINT_CALIBRATION,
  FUNCTION_TYPE_WMS_WFS_MAP,
  FUNCTION_TYPE_TPS_ANTENNA_SETTING,
  FUNCTION_TYPE_PILING_CALIBRATION,
  FUNCTION_TYPE_POINT_STYLE,
  FUNCTION_TYPE_INSTA_CAMERA,
  FUNCTION_TYPE_GRID_LINE,
  FUNCTION_TYPE_MOVE_LOCK,
  FUNCTION_TYPE_DOWNLOAD_CODE,
  FUNCTION_TYPE_DOWNLOAD_WFS,
  FUNCTION_TYPE_AVERAGE_TO_LAST_POINT,
  FUNCTION_TYPE_MOVE_CENTER,

  /**
   * The jump to 30 leaves codes 27 to 29 unused, so fromOrdinal(28) matches nothing and returns
   * FUNCTION_TYPE_NULL. Each explicit code in the list is above the counter value it replaces; one
   * at or below it would repeat an earlier code, and fromOrdinal could then reach only one of the
   * two constants.
   */
  FUNCTION_TYPE_DELETE(30),
  /**
   * 31 and 32 are exactly what the counter would give after DELETE(30), so these arguments pin the
   * codes rather than open a gap; an entry inserted between DELETE and DETAILS would take 31 as
   * well and duplicate DETAILS.
   */
  FUNCTION_TYPE_DETAILS(31),
  FUNCTION_TYPE_POINT_LIBRARY(32),
  FUNCTION_TYPE_POINT_LIBRARY_SELECT,
  FUNCTION_TYPE_CODE_LIBRARY,
  FUNCTION_TYPE_CODE_LIBRARY_SELECT,

  /**
   * The run resumes after POINT_LIBRARY(32): KEY_POINT_SURVEY is 36 and
   * FUNCTION_TYPE_TEXT_CODE_QUICK ends it at 46, while their declaration positions are 34 through
   * 44.
   */
  FUNCTION_TYPE_KEY_POINT_SURVEY,
  FUNCTION_TYPE_TEXT_POINT_SURVEY,
  FUNCTION_TYPE_CONTROL_POINT_SURVEY,
  FUNCTION_TYPE_CONTINUUM_POINT_SURVEY,
  FUNCTION_TYPE_PPK_SURVEY,
  FUNCTION_TYPE_PAUSE_LINE,
  FUNCTION_TYPE_MARK_SURVEY,
  FUNCTION_TYPE_POINT_UNDO,
  FUNCTION_TYPE_CODE_QUICK,
  FUNCTION_TYPE_OFFSET_POINT_SURVEY,

  FUNCTION_TYPE_TEXT_CODE_QUICK,

  /**
   * 48 skips 47, which no constant holds; this run goes from DEVICE_RESET at 49 to CAMERA_SURVEY
   * at 58.
   */
  FUNCTION_TYPE_DEVICE_STATIC_RECORD(48),
  FUNCTION_TYPE_DEVICE_RESET,
  FUNCTION_TYPE_ELECTRON_BUBBLE,
  FUNCTION_TYPE_LASER_POWER,
  FUNCTION_TYPE_OPEN_CAMERA,
  FUNCTION_TYPE_AR_STAKEOUT,
  FUNCTION_TYPE_TPS_CAMERA,
  FUNCTION_TYPE_TPS_CAMERA_CALIBRATION,
  FUNCTION_TYPE_SLAM_SURVEY,
  FUNCTION_TYPE_SFIX_SURVEY,
  FUNCTION_TYPE_CAMERA_SURVEY,

  /**
   * MX_CAD_OPEN starts a run at 65 after the unused 59 to 64; it ends with MX_ZOOM_ALL at 76.
   */
  FUNCTION_TYPE_MX_CAD_OPEN(65),
  FUNCTION_TYPE_MX_CAD_CLOSE,
  FUNCTION_TYPE_MX_CAD_CATCH,
  FUNCTION_TYPE_MX_CAD_UCS,
  FUNCTION_TYPE_MX_SAVE_SA,
  FUNCTION_TYPE_MX_CAD_WCS_UCS,
  FUNCTION_TYPE_MX_CAD_WCS,
  FUNCTION_TYPE_MX_BLOCK,
  FUNCTION_TYPE_MX_REFRESH,
  FUNCTION_TYPE_MX_SELECT_NODE,
  FUNCTION_TYPE_MX_EXTRACT_POINT,
  FUNCTION_TYPE_MX_ZOOM_ALL,
  /**
   * 80 leaves 77 to 79 unused; the run continues to FUNCTION_TYPE_CAD_POINT_STYLE at 92.
   */
  FUNCTION_TYPE_CAD_LAYER(80),
  FUNCTION_TYPE_MAP_BACKGROUND,
  FUNCTION_TYPE_SCREEN_AREA_MEASURE,
  FUNCTION_TYPE_SCREEN_ANGLE_MEASURE,
  FUNCTION_TYPE_SCREEN_SURVEY,
  FUNCTION_TYPE_SCREEN_CAD_TEXT,
  FUNCTION_TYPE_CAD_MULTI_SELECT,
  FUNCTION_TYPE_GIS_ENTITY_SELECT,
  FUNCTION_TYPE_CAD_POINT_SURVEY,
  FUNCTION_TYPE_SCREEN_DISTANCE_MEASURE,
  FUNCTION_TYPE_SCREEN_NAVIGATION_POINT,
  FUNCTION_TYPE_SCREEN_MULTI_POINT_DISTANCE,
  FUNCTION_TYPE_CAD_POINT_STYLE,
  /**
   * 93, 94 and 95 equal the counter values the run would have given after 92, and CAD_DRAW(96)
   * follows on as well, so these four arguments pin existing codes; an entry inserted among them
   * would share a code with the explicit constant after it.
   */
  FUNCTION_TYPE_CAD_DRAW_SQUARE_OFFSET(93),
  FUNCTION_TYPE_CAD_DRAW_RECT_OFFSET(94),
  FUNCTION_TYPE_CAD_DRAW_LINE_EX(95),
  FUNCTION_TYPE_CAD_DRAW(96),
  /**
   * The drawing run gives CAD_DRAW_LINE 97 through CAD_DRAW_IMAGE 111, and CAD_TOOLS(112) below
   * again equals the counter's next value.
   */
  FUNCTION_TYPE_CAD_DRAW_LINE,
  FUNCTION_TYPE_CAD_DRAW_POLYLINE,
  FUNCTION_TYPE_CAD_DRAW_POLYGON,
  FUNCTION_TYPE_CAD_DRAW_B_SPLINE,
  FUNCTION_TYPE_CAD_DRAW_SPLINE,
  FUNCTION_TYPE_CAD_DRAW_ARC,
  FUNCTION_TYPE_CAD_DRAW_SQUARE,
  FUNCTION_TYPE_CAD_DRAW_SQUARE_CENTER,
  FUNCTION_TYPE_CAD_DRAW_RECT,
  FUNCTION_TYPE_CAD_DRAW_RECT_CENTER,
  FUNCTION_TYPE_CAD_DRAW_CIRCLE,
  FUNCTION_TYPE_CAD_DRAW_CIRCLE_3P,
  FUNCTION_TYPE_CAD_DRAW_ELLIPSE,
  FUNCTION_TYPE_CAD_DRAW_TEXT,
  FUNCTION_TYPE_CAD_DRAW_IMAGE,
  FUNCTION_TYPE_CAD_TOOLS(112),
  /**
   * The tool entries run from 113 to FUNCTION_TYPE_CAD_TOOL_AREA_EQUAL_DIVISION at 126.
   */
  FUNCTION_TYPE_CAD_TOOL_2CIRCLE_INTERSECT_POINT,
  FUNCTION_TYPE_CAD_TOOL_4POINT_INTERSECT_POINT,
  FUNCTION_TYPE_CAD_TOOL_OBJECT_INTERSECT_POINT,
  FUNCTION_TYPE_CAD_TOOL_LINE_OFFSET_POINT,
  FUNCTION_TYPE_CAD_TOOL_ENTITY_OFFSET,
  FUNCTION_TYPE_CAD_TOOL_LINE_DIVIDE_POINT,
  FUNCTION_TYPE_CAD_TOOL_DISTANCE_POINT,
  FUNCTION_TYPE_CAD_TOOL_LINE_INVERT,
  FUNCTION_TYPE_CAD_TOOL_LINE_EXTEND,
  FUNCTION_TYPE_CAD_TOOL_AREA_DIVISION_POINT,
  FUNCTION_TYPE_CAD_TOOL_RECT_OFFSET_POINT,
  FUNCTION_TYPE_CAD_TOOL_SQUARE_OFFSET_POINT,
  FUNCTION_TYPE_CAD_TOOL_SUB_RECT,
  FUNCTION_TYPE_CAD_TOOL_AREA_EQUAL_DIVISION,
  /**
   * 127 and 128 again equal the counter's next values; the two measuring entries after them take
   * 129 and 130.
   */
  FUNCTION_TYPE_CAD_DRAW_SETTING(127),
  FUNCTION_TYPE_CAD_TOOL_MEASURE_DISTANCE(128),
  FUNCTION_TYPE_CAD_TOOL_MEASURE_ANGLE,
  FUNCTION_TYPE_CAD_TOOL_MEASURE_OBJECT_DISTANCE,

  /**
   * 136 leaves 131 to 135 unused; the six entries from here take 136 to 142, ending with
   * CAD_TOOL_4PT.
   */
  FUNCTION_TYPE_CAD_TOOL_EXTEND_POINT(136),
  FUNCTION_TYPE_CAD_TOOL_OFFSET_POINT,
  FUNCTION_TYPE_CAD_TOOL_DIVIDE_POINT,
  FUNCTION_TYPE_CAD_TOOL_2PT_2LINE,
  FUNCTION_TYPE_CAD_TOOL_2PT_2ANGLE,
  FUNCTION_TYPE_CAD_TOOL_2PT_LINE_ANGLE,
  FUNCTION_TYPE_CAD_TOOL_4PT,
  /**
   * 143 and 144 follow directly from 142, so they pin codes; the run after SURVEY_GIS ends with
   * PREVIEW_SAVE_SA at 152.
   */
  FUNCTION_TYPE_POINT_CONNECT_LINE(143),
  FUNCTION_TYPE_SURVEY_GIS(144),
  FUNCTION_TYPE_GIS_DIC_LIBRARY,
  FUNCTION_TYPE_GIS_ENTITY_LIBRARY,
  FUNCTION_TYPE_MAP_POINT_SURVEY,
  FUNCTION_TYPE_MAP_POINT_STAKEOUT,
  FUNCTION_TYPE_ENTER_REFERENCE_HEIGHT,
  FUNCTION_TYPE_TRACK_RECORD,
  FUNCTION_TYPE_SURVEY_CONFIRM,
  FUNCTION_TYPE_PREVIEW_SAVE_SA,

  /**
   * The sketch entries take 160 to 169, leaving 153 to 159 unused.
   */
  FUNCTION_TYPE_SKETCH_TAKE_PHOTO(160),
  FUNCTION_TYPE_SKETCH_TEXT,
  FUNCTION_TYPE_SKETCH_POINT_INTO,
  FUNCTION_TYPE_SKETCH_DRAW,
  FUNCTION_TYPE_SKETCH_ARROW,
  FUNCTION_TYPE_SKETCH_ROTATE,

  FUNCTION_TYPE_SKETCH_UNDO,
  FUNCTION_TYPE_SKETCH_REDO,
  FUNCTION_TYPE_SKETCH_CLOSE,
  FUNCTION_TYPE_SKETCH_MARK,

  /**
   * CLOSE takes 176 and the run continues to FUNCTION_TYPE_MAP_HIDE at 185.
   */
  FUNCTION_TYPE_CLOSE(176),
  FUNCTION_TYPE_START_PILE,
  FUNCTION_TYPE_MID_PILE,
  FUNCTION_TYPE_END_PILE,
  FUNCTION_TYPE_NEXT_ROW,
  FUNCTION_TYPE_POINT_SEARCH,
  FUNCTION_TYPE_POINT_ADD,
  FUNCTION_TYPE_POINT_LAYER,
  FUNCTION_TYPE_POINT_HIDE,
  FUNCTION_TYPE_MAP_HIDE,
  /**
   * The three image measurements take 192 to 194; MAP_NAV(224) below leaves 195 to 223 unused and
   * CODE_AUTO_CONNECT_LINE takes 225.
   */
  FUNCTION_TYPE_IMAGE_SCREEN_DISTANCE_MEASURE(192),
  FUNCTION_TYPE_IMAGE_SCREEN_AREA_MEASURE,
  FUNCTION_TYPE_IMAGE_SCREEN_ANGLE_MEASURE,
  FUNCTION_TYPE_MAP_NAV(224),
  FUNCTION_TYPE_CODE_AUTO_CONNECT_LINE,

  /**
   * The thirteen 3D view entries take 240 to 252.
   */
  FUNCTION_TYPE_CAD_3D_VIEW(240),
  FUNCTION_TYPE_CAD_3D_TOP,
  FUNCTION_TYPE_CAD_3D_BOTTOM,
  FUNCTION_TYPE_CAD_3D_FRONT,
  FUNCTION_TYPE_CAD_3D_BACK,
  FUNCTION_TYPE_CAD_3D_LEFT,
  FUNCTION_TYPE_CAD_3D_RIGHT,
  FUNCTION_TYPE_CAD_3D_SW,
  FUNCTION_TYPE_CAD_3D_SE,
  FUNCTION_TYPE_CAD_3D_NE,
  FUNCTION_TYPE_CAD_3D_NW,
  FUNCTION_TYPE_CAD_3D_BOTTOM_BACK,
  FUNCTION_TYPE_CAD_3D_TOP_FRONT,

  /**
   * The point stakeout entries take 256 to 266, ending with STAKE_TARGET_HEIGHT.
   */
  FUNCTION_TYPE_STAKE_POINT(256),
  FUNCTION_TYPE_STAKE_ADD_PEG,
  FUNCTION_TYPE_STAKE_POINT_PRE,
  FUNCTION_TYPE_STAKE_POINT_NEXT,
  FUNCTION_TYPE_STAKE_POINT_LEAST,
  FUNCTION_TYPE_OFFSET_POINT_STAKEOUT,
  FUNCTION_TYPE_STAKE_STATIC_POINT,
  FUNCTION_TYPE_BLOCK_POINT_LEAST,
  FUNCTION_TYPE_STAKE_COMPASS,
  FUNCTION_TYPE_STAKE_TARGET_INFO,
  FUNCTION_TYPE_STAKE_TARGET_HEIGHT,

  /**
   * Line stakeout takes 272 to 277; curve, triangle and object stakeout below start at 288, 304
   * and 320.
   */
  FUNCTION_TYPE_STAKE_LINE(272),
  FUNCTION_TYPE_STAKE_LINE_LIBRARY,
  FUNCTION_TYPE_STAKE_LINE_PRE,
  FUNCTION_TYPE_STAKE_LINE_NEXT,
  FUNCTION_TYPE_STAKE_LINE_CROSS_SECTION_MAP_,
  FUNCTION_TYPE_STAKE_LINE_LEAST,

  FUNCTION_TYPE_STAKE_CURVE(288),
  FUNCTION_TYPE_STAKE_CURVE_LIBRARY,
  FUNCTION_TYPE_STAKE_TRIANGLE(304),
  FUNCTION_TYPE_STAKE_OBJECT(320),
  FUNCTION_TYPE_STAKE_OBJECT_CROSS_SECTION_MAP,

  /**
   * The road stakeout entries take 336 to 353.
   */
  FUNCTION_TYPE_STAKE_ROAD(336),
  FUNCTION_TYPE_ROAD_LIBRARY,
  FUNCTION_TYPE_STAKE_ROAD_TARGET_LIBRARY,
  FUNCTION_TYPE_STAKE_ROAD_TRANSECT_PRE,
  FUNCTION_TYPE_STAKE_ROAD_TRANSECT_NEXT,
  FUNCTION_TYPE_STAKE_ROAD_TRANSECT_LEAST,
  FUNCTION_TYPE_STAKE_ROAD_BRIDGE_LIBRARY,
  FUNCTION_TYPE_STAKE_ROAD_BRIDGE_PRE,
  FUNCTION_TYPE_STAKE_ROAD_BRIDGE_NEXT,
  FUNCTION_TYPE_STAKE_ROAD_CONICAL_SLOPE_LIBRARY,
  FUNCTION_TYPE_STAKE_ROAD_CONICAL_SLOPE_PRE,
  FUNCTION_TYPE_STAKE_ROAD_CONICAL_SLOPE_NEXT,
  FUNCTION_TYPE_STAKE_ROAD_MEASURE,
  FUNCTION_TYPE_STAKE_ROAD_CROSS_SECTION_MAP,
  FUNCTION_TYPE_STAKE_ROAD_BRIDGE_SWITCH,
  FUNCTION_TYPE_STAKE_ROAD_MAP,
  FUNCTION_TYPE_STAKE_ROAD_CHECK,
  FUNCTION_TYPE_STAKE_CUSTOM_CROSS_SECTION_LIBRARY,

  /**
   * The rail entries, including the six shortcut constants at the end, take 384 to 415, so
   * ELECTRIC_LINE_LIBRARY(416) below equals the counter's next value and pins it; that run ends at
   * TOWER_POINT_LIBRARY, 426.
   */
  FUNCTION_TYPE_RAIL_ROAD_STAKE_MODE(384),
  FUNCTION_TYPE_RAIL_ROAD_POINT_LIBRARY,
  FUNCTION_TYPE_RAIL_ASSIST_ROAD_ADD_PEG,
  FUNCTION_TYPE_RAIL_ASSIST_ROAD_LIBRARY,
  FUNCTION_TYPE_RAIL_ASSIST_ROAD_PRE,
  FUNCTION_TYPE_RAIL_ASSIST_ROAD_NEXT,
  FUNCTION_TYPE_RAIL_ROAD_POINT_ADD_PEG,
  FUNCTION_TYPE_RAIL_ROAD_POINT_PRE,
  FUNCTION_TYPE_RAIL_ROAD_POINT_NEXT,
  FUNCTION_TYPE_RAIL_ROAD_TRANSECT_SETTING,
  FUNCTION_TYPE_RAIL_ROAD_TRANSECT_ADD_PEG,
  FUNCTION_TYPE_RAIL_ROAD_TRANSECT_PRE,
  FUNCTION_TYPE_RAIL_ROAD_TRANSECT_NEXT,
  FUNCTION_TYPE_RAIL_ROAD_CROSS_SECTION_ADD_PEG,
  FUNCTION_TYPE_RAIL_SKEW_BRIDGE_LIBRARY,
  FUNCTION_TYPE_RAIL_SKEW_BRIDGE_ADD_PEG,
  FUNCTION_TYPE_RAIL_SKEW_BRIDGE_PRE,
  FUNCTION_TYPE_RAIL_SKEW_BRIDGE_NEXT,
  FUNCTION_TYPE_RAIL_SKEW_OBJECT_LIBRARY,
  FUNCTION_TYPE_RAIL_SKEW_OBJECT_ADD_PEG,
  FUNCTION_TYPE_RAIL_SKEW_OBJECT_PRE,
  FUNCTION_TYPE_RAIL_SKEW_OBJECT_NEXT,
  FUNCTION_TYPE_RAIL_SKEW_OBJECT_SWITCH,
  FUNCTION_TYPE_RAIL_CODE_LIBRARY,
  FUNCTION_TYPE_RAIL_ROAD_SWITCH,
  FUNCTION_TYPE_RAIL_ROAD_TRANSECT_LIST,

  FUNCTION_TYPE_SHORT_CUTS_RAIL_MODE_WAY,
  FUNCTION_TYPE_SHORT_CUTS_RAIL_MODE_POINT,
  FUNCTION_TYPE_SHORT_CUTS_RAIL_MODE_TRANSECT,
  FUNCTION_TYPE_SHORT_CUTS_RAIL_MODE_ASSIST_ROAD,
  FUNCTION_TYPE_SHORT_CUTS_RAIL_MODE_SKEW_BRIDGE,
  FUNCTION_TYPE_SHORT_CUTS_RAIL_MODE_SKEW_OBJECT,

  FUNCTION_TYPE_ELECTRIC_LINE_LIBRARY(416),
  FUNCTION_TYPE_ELECTRIC_POINT_LIBRARY,
  FUNCTION_TYPE_ELECTRIC_TOWER_LIBRARY,
  FUNCTION_TYPE_ELECTRIC_ANGLE_BISECTOR,
  FUNCTION_TYPE_STAKE_TOWER_LINE_PRE,
  FUNCTION_TYPE_STAKE_TOWER_LINE_NEXT,
  FUNCTION_TYPE_STAKE_TOWER_PRE,
  FUNCTION_TYPE_STAKE_TOWER_NEXT,
  FUNCTION_TYPE_STAKE_ANGLE_BISECTOR_PRE,
  FUNCTION_TYPE_STAKE_ANGLE_BISECTOR_NEXT,
  FUNCTION_TYPE_TOWER_POINT_LIBRARY,

  /**
   * 511 sits alone just below the tools run, which takes 512 to 526.
   */
  FUNCTION_TYPE_SURVEY_CAM(511),

  FUNCTION_TYPE_TOOL_COORD_CONVERT(512),
  FUNCTION_TYPE_TOOL_ANGLE_CONVERT,
  FUNCTION_TYPE_TOOL_AREA_CALCULATE,
  FUNCTION_TYPE_TOOL_CALCULATOR,
  FUNCTION_TYPE_TOOL_AZIMUTH_DIST,
  FUNCTION_TYPE_TOOL_ANGLE_OFFSET,
  FUNCTION_TYPE_TOOL_SPACE_DIST,
  FUNCTION_TYPE_TOOL_INTERSECT_ANGLE,
  FUNCTION_TYPE_TOOL_COORD_CALCULATE_4PT,
  FUNCTION_TYPE_TOOL_COORD_CALCULATE_2PT_2LINE,
  FUNCTION_TYPE_TOOL_COORD_CALCULATE_2PT_2ANGLE,
  FUNCTION_TYPE_TOOL_COORD_CALCULATE_2PT_LINE_ANGLE,
  FUNCTION_TYPE_TOOL_COORD_CALCULATE_OFFSET_POINT,
  FUNCTION_TYPE_TOOL_COORD_CALCULATE_EQUAL_POINT,
  FUNCTION_TYPE_TOOL_COORD_CALCULATE_EXTEND_POINT,

  /**
   * The TPS entries take 768 to 784, then 864 to 867 and 896 to 903 after the two explicit jumps
   * below.
   */
  FUNCTION_TYPE_TPS_SURVEY(768),
  FUNCTION_TYPE_TPS_SAVE_SURVEY_POINT,
  FUNCTION_TYPE_TPS_REMOTE_VIEW,
  FUNCTION_TYPE_TPS_OFFLINE_ENTER_ANGLE,
  FUNCTION_TYPE_TPS_OFFLINE_ENTER_DISTANCE,
  FUNCTION_TYPE_TPS_MEASURE_MODE,
  FUNCTION_TYPE_TPS_PLUMMET,
  FUNCTION_TYPE_TPS_REFLECTOR,
  FUNCTION_TYPE_TPS_AIM_AUTO,
  FUNCTION_TYPE_TPS_SWITCH,

  FUNCTION_TYPE_TPS_SET_ANGLE,
  FUNCTION_TYPE_TPS_BUBBLE,
  FUNCTION_TYPE_TPS_LASER,
  FUNCTION_TYPE_TPS_CROSS,
  FUNCTION_TYPE_TPS_PILOT,
  FUNCTION_TYPE_TPS_ROTATE_ANGEL,
  FUNCTION_TYPE_TPS_LCD_LIGHT,
  FUNCTION_TYPE_TPS_SETUP(864),
  FUNCTION_TYPE_TPS_FREE_SETUP,
  FUNCTION_TYPE_TPS_SETTING,

  FUNCTION_TYPE_TPS_QUICK_SETUP,
  FUNCTION_TYPE_TPS_MULTIPLE_SURVEY(896),
  FUNCTION_TYPE_TPS_ANGLE_OFFSET,
  FUNCTION_TYPE_TPS_DISTANCE_OFFSET,
  FUNCTION_TYPE_TPS_PLANE_OFFSET,
  FUNCTION_TYPE_TPS_CYLINDER_OFFSET,
  FUNCTION_TYPE_TPS_REMOTE_HEIGHT,
  FUNCTION_TYPE_TPS_OFFSET_MONITORING,
  FUNCTION_TYPE_TPS_CONTINUUM_SURVEY,

  /**
   * The start marker takes 1792 and the thirty-one entries after it 1793 to 1823; the end marker's
   * 1919 leaves 1824 to 1918 unused.
   */
  FUNCTION_TYPE_CAD_ENTITY_START(1792),
  FUNCTION_TYPE_ENTITY_01,
  FUNCTION_TYPE_ENTITY_02,
  FUNCTION_TYPE_ENTITY_03,
  FUNCTION_TYPE_ENTITY_04,
  FUNCTION_TYPE_ENTITY_05,
  FUNCTION_TYPE_ENTITY_06,
  FUNCTION_TYPE_ENTITY_07,
  FUNCTION_TYPE_ENTITY_08,
  FUNCTION_TYPE_ENTITY_09,
  FUNCTION_TYPE_ENTITY_0A,
  FUNCTION_TYPE_ENTITY_0B,
  FUNCTION_TYPE_ENTITY_0C,
  FUNCTION_TYPE_ENTITY_0D,
  FUNCTION_TYPE_ENTITY_0E,
  FUNCTION_TYPE_ENTITY_0F,
  FUNCTION_TYPE_ENTITY_10,
  FUNCTION_TYPE_ENTITY_11,
  FUNCTION_TYPE_ENTITY_12,
  FUNCTION_TYPE_ENTITY_13,
  FUNCTION_TYPE_ENTITY_14,
  FUNCTION_TYPE_ENTITY_15,
  FUNCTION_TYPE_ENTITY_16,
  FUNCTION_TYPE_ENTITY_17,
  FUNCTION_TYPE_ENTITY_18,
  FUNCTION_TYPE_ENTITY_19,
  FUNCTION_TYPE_ENTITY_1A,
  FUNCTION_TYPE_ENTITY_1B,
  FUNCTION_TYPE_ENTITY_1C,
  FUNCTION_TYPE_ENTITY_1D,
  FUNCTION_TYPE_ENTITY_1E,
  FUNCTION_TYPE_ENTITY_1F,
  FUNCTION_TYPE_CAD_ENTITY_END(1919),

  /**
   * Same layout as the CAD entity block: 1952 for the start, 1953 to 1983 for the thirty-one
   * entries, 2047 for the end.
   */
  FUNCTION_TYPE_GIS_ENTITY_START(1952),
  FUNCTION_TYPE_ENTITY_A1,
  FUNCTION_TYPE_ENTITY_A2,
  FUNCTION_TYPE_ENTITY_A3,
  FUNCTION_TYPE_ENTITY_A4,
  FUNCTION_TYPE_ENTITY_A5,
  FUNCTION_TYPE_ENTITY_A6,
  FUNCTION_TYPE_ENTITY_A7,
  FUNCTION_TYPE_ENTITY_A8,
  FUNCTION_TYPE_ENTITY_A9,
  FUNCTION_TYPE_ENTITY_AA,
  FUNCTION_TYPE_ENTITY_AB,
  FUNCTION_TYPE_ENTITY_AC,
  FUNCTION_TYPE_ENTITY_AD,
  FUNCTION_TYPE_ENTITY_AE,
  FUNCTION_TYPE_ENTITY_AF,
  FUNCTION_TYPE_ENTITY_B0,
  FUNCTION_TYPE_ENTITY_B1,
  FUNCTION_TYPE_ENTITY_B2,
  FUNCTION_TYPE_ENTITY_B3,
  FUNCTION_TYPE_ENTITY_B4,
  FUNCTION_TYPE_ENTITY_B5,
  FUNCTION_TYPE_ENTITY_B6,
  FUNCTION_TYPE_ENTITY_B7,
  FUNCTION_TYPE_ENTITY_B8,
  FUNCTION_TYPE_ENTITY_B9,
  FUNCTION_TYPE_ENTITY_BA,
  FUNCTION_TYPE_ENTITY_BB,
  FUNCTION_TYPE_ENTITY_BC,
  FUNCTION_TYPE_ENTITY_BD,
  FUNCTION_TYPE_ENTITY_BE,
  FUNCTION_TYPE_ENTITY_BF,

  /**
   * None of the constants in the two entity blocks has a case in isActive, isDeviceReady,
   * getLabel, getIcon or getLabel2, so each reports false, an empty caption and the default CAD
   * tools icon.
   */
  FUNCTION_TYPE_GIS_ENTITY_END(2047);

  /**
   * Assigned exactly once, by one of the two constructors; getOrdinal returns it and fromOrdinal
   * searches for it.
   */
  private final int code;

  /**
   * Runs for each constant declared without an argument, in declaration order while the enum class
   * initializes: it takes the counter's value and then advances it. After FUNCTION_TYPE_NULL(0)
   * the counter is 1, so ZOOM_IN gets 1 and leaves 2 for ZOOM_OUT.
   */
  private FunctionType() {
    // The counter lives in a nested class because an enum constructor may not read the enum's own
    // non-constant static fields; a nested class's static field is legal here and is initialized
    // on first use.
    this.code = Counter.value++;
  }

  /**
   * Looks up the constant whose code, as returned by getOrdinal, equals i. One slot of the
   * constants array is tried first and accepted only if its code is exactly i; otherwise every
   * constant is scanned in declaration order. A code that no constant holds, such as 28 or
   * anything below -1, yields FUNCTION_TYPE_NULL rather than an exception.
   */
  public static FunctionType fromOrdinal(final int i) {
    // The constants come back in declaration order, so list[i] is the constant whose
    // Enum.ordinal() is i, not necessarily the one whose code is i.
    FunctionType[] list = FunctionType.class.getEnumConstants();
    // The bounds are checked before indexing, so codes beyond the array, like 2047, go straight to
    // the scan. For fromOrdinal(30), slot 30 holds FUNCTION_TYPE_POINT_LIBRARY, whose code is 32,
    // so it is rejected and the scan below finds DELETE.
    if (i < list.length && i >= 0 && (list[i].getOrdinal() == i)) { return list[i]; }

    // Codes are distinct across the current list, so the first match found is the only match.
    for (FunctionType e : list) {
      if (e.getOrdinal() == i) return e;
    }

    // Reached for codes in the unused ranges between blocks as well as for values outside -1 to
    // 2047.
    return FUNCTION_TYPE_NULL;
  }

  // Next code handed to constants declared without an explicit value
  private static class Counter {
    /**
     * FUNCTION_FINISH's constructor overwrites this with 0 before any argument-less constant reads
     * it; in the code shown nothing reads it once the constants exist.
     */
    private static int value = 0;
  }

  /**
   * Forwards to AppUtils.getStringRes, which getLabel also calls directly in places; both forms
   * give the same text.
   */
  private String lookupText(int textId) {
    return AppUtils.getStringRes(textId);
  }

  /**
   * Returns the assigned code, not Enum.ordinal(): FUNCTION_TYPE_MOVE_CENTER returns 26 here while
   * ordinal() gives 27, and getLabel2 relies on the latter.
   */
  public int getOrdinal() {
    return code;
  }




    /**
     * Used by constants with an explicit code: it stores the code and moves the counter to code +
     * 1, so the argument-less constants after it continue from there; MX_CAD_OPEN(65) leaves 66
     * for MX_CAD_CLOSE.
     */
    FunctionType(int code)
    {
        this.code = code;
        Counter.value = code + 1;
    }

    /**
     * Reports whether this function's mode, toggle or setting is on right now by reading live
     * state on every call: the draw panel's click mode and flags, static flags on view classes,
     * configuration singletons, the CAD tool manager's entity type and the connected device.
     * Nothing is cached, so the answer follows that state as it changes. Constants without a case
     * fall to default and report false.
     */
    public boolean isActive()
    {
        // Stays false for constants without a case and for any case whose source is missing, such
        // as no draw panel or no matching device connection.
        boolean check_result = false;
        switch (this) {
            case FUNCTION_TYPE_GIS_ENTITY_SELECT:
                {
                    // The draw panel is fetched from SurveyMenuHelper on each call; a null panel
                    // leaves the result false instead of throwing.
                    DrawPanelView drawPanel = SurveyMenuHelper.getInstance().getDrawPanel();
                    // GIS entity selection counts as active only while the panel's click mode is
                    // exactly the GIS select mode; switching the panel to any other click mode
                    // turns it off.
                    if (drawPanel != null && drawPanel.getScreenClickMode() == ClickMode.MODE_CLICK_GIS_SELECT_ENTITY) {
                        check_result = true;
                    }
                }
                break;

            case FUNCTION_TYPE_MX_CAD_CATCH:
                {
                    DrawPanelView drawPanel = SurveyMenuHelper.getInstance().getDrawPanel();
                    // Snapping to CAD points is read from a panel flag, not from the click mode,
                    // so it is tested apart from the click-mode cases.
                    if (drawPanel != null && drawPanel.isScreenCatchCadPoint())
                        check_result = true;
                }
                break;

            case FUNCTION_TYPE_MX_SELECT_NODE:
                {
                    DrawPanelView drawPanel = SurveyMenuHelper.getInstance().getDrawPanel();
                    // Node selection likewise comes from its own panel flag rather than the click
                    // mode.
                    if (drawPanel != null && drawPanel.isSelectNodeStake())
                        check_result = true;
                }
                break;

            case FUNCTION_TYPE_MX_CAD_WCS_UCS:
                // These two read static fields on MxCadView, so they answer even when no draw
                // panel exists.
                check_result = MxCadView.useUcs;
                break;

            case FUNCTION_TYPE_MX_CAD_WCS:
                check_result = MxCadView.useZeroAngle;
                break;

            case FUNCTION_TYPE_SCREEN_AREA_MEASURE:
                {
                    DrawPanelView drawPanel = SurveyMenuHelper.getInstance().getDrawPanel();
                    // Area, angle, distance, multi-point distance, screen survey, CAD text and
                    // navigation-point entries each compare the click mode against their own
                    // ClickMode value, with the same null-panel guard as the GIS select case
                    // above.
                    if (drawPanel != null && drawPanel.getScreenClickMode() == ClickMode.MODE_CLICK_TOOLS_AREA_MEASURE) {
                        check_result = true;
                    }
                }
                break;

            case FUNCTION_TYPE_IMAGE_SCREEN_AREA_MEASURE:
            case FUNCTION_TYPE_IMAGE_SCREEN_ANGLE_MEASURE:
            case FUNCTION_TYPE_IMAGE_SCREEN_DISTANCE_MEASURE:
                {
                    // The three image measurement constants share this case: each is active only
                    // when MeasureManager's current function type is this very constant, so
                    // changing that type from distance to area measuring moves the on state from
                    // one entry to the other.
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
                // Reference-height entry counts as on whenever the target type stored for survey
                // mode is anything but 0.
                check_result = TargetHeightConfig.getInstance()
                    .getTargetType(WorkMode2.WORK_MODE_SURVEY) != 0;
                break;

            case FUNCTION_TYPE_TRACK_RECORD:
                // On while TrackRecorder holds a current track; a null track means off.
                check_result = TrackRecorder.getInstance()
                    .getCurrentTrack() != null;
                break;

            case FUNCTION_TYPE_SURVEY_CONFIRM:
                // The enter-confirm, PPK, pause-line, image mark, quick code and single-line flags
                // in this method are each read straight from PointSurveyConfig on every call, so a
                // setting changed elsewhere shows up the next time isActive runs.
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

            // The CAD coordinate tools are active while the tool manager's entity type equals the
            // tool's own entity type, read fresh on every call.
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
                    // Point stakeout is on while the panel's click mode is the stake-point select
                    // mode.
                    if (drawPanel != null && drawPanel.getScreenClickMode() == ClickMode.MODE_CLICK_STAKE_POINT_SELECT) {
                        check_result = true;
                    }
                }
                break;

            case FUNCTION_TYPE_STAKE_LINE_LEAST:
                // The latest-line option is on only in object or excavation-line stakeout work
                // modes, and then follows the stakeout setting; in any other work mode it reports
                // false even when that setting is enabled. STAKE_POINT_LEAST below reads the same
                // setting without a work-mode test.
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
                // The latest cross-section option follows RoadStakeoutConfig with no work-mode
                // test.
                check_result = RoadStakeoutConfig.getInstance()
                    .isStakeoutAllowed();
                break;

            case FUNCTION_TYPE_STAKE_POINT_LEAST:
                check_result = StakeoutConfig.getInstance()
                    .isStakeoutEnabled();
                break;

            case FUNCTION_TYPE_STAKE_TARGET_HEIGHT:
                {
                    // The target height configuration is keyed by work mode, so the mode is
                    // adjusted first: cross-section staking is looked up under the slope mode.
                    WorkMode2 workMode2 = WorkModeManager.getInstance()
                        .getWorkMode();
                    switch (workMode2) {
                        case WORK_MODE_STAKEOUT_OBJECT :
                            // Object stakeout switches to the slope mode when RoadStakeoutManager
                            // is in cross-section staking, then falls into the road check below,
                            // which can set the slope mode again but never sets it back, so a
                            // slope choice made here survives.
                            if (RoadStakeoutManager.getInstance()
                                .getStakeType() == RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION) {
                                workMode2 = WorkMode2.WORK_MODE_STAKEOUT_SLOPE;
                            }
                            // falls through to the road check
                        case WORK_MODE_STAKEOUT_ROAD :
                        case WORK_MODE_STAKEOUT_RAILWAY :
                            // Road and railway stakeout use RoadStakeState's stake mode for the
                            // same choice; other work modes are looked up unchanged.
                            if (RoadStakeState.getInstance()
                                .getStakeMode() == RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION) {
                                workMode2 = WorkMode2.WORK_MODE_STAKEOUT_SLOPE;
                            }
                            break;

                        default:
                            break;
                    }

                    // On if the mode's target type is non-zero or its height difference is beyond
                    // 0.0001 in absolute value, so a stored difference of 0.00005 counts as zero
                    // while -0.002 counts.
                    check_result = TargetHeightConfig.getInstance()
                        .getTargetType(workMode2) != 0
                        || Math.abs(TargetHeightConfig.getInstance().getHeightDiff(workMode2)) > 0.0001;
                }
                break;

            case FUNCTION_TYPE_STAKE_ROAD_CROSS_SECTION_MAP:
                // The road cross-section map follows RoadStakeState's section mode, while the
                // object one below follows RoadStakeoutManager's cross-section flag; the two come
                // from different singletons.
                check_result = RoadStakeState.getInstance()
                    .isSectionMode();
                break;

            case FUNCTION_TYPE_STAKE_OBJECT_CROSS_SECTION_MAP:
                check_result = RoadStakeoutManager.getInstance()
                    .isCrossSectionEnabled();
                break;

            case FUNCTION_TYPE_LASER_POWER:
                // Which source tells whether the laser is on depends on the command type: one
                // specific command type reads the auto-fix state of a connected TiltBleDevice, any
                // other reads ImageMarkUtil.showOutline provided a protocol type is set, and with
                // no protocol type the result stays false.
                if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_HUASI) {
                    AbstractDeviceIo deviceIo = DeviceConnectionManager.getInstance().getDeviceIo();

                    // Only a TiltBleDevice can supply the state; any other device io, or none,
                    // leaves the result false.
                    if (deviceIo != null && deviceIo instanceof TiltBleDevice) {
                        check_result = ((TiltBleDevice) deviceIo).isAutoFix();
                    }
                } else if (DeviceCommandBase.getInstance().getProtocolType() != DeviceType4.TYPE_NULL) {
                    check_result = ImageMarkUtil.showOutline;
                }
                break;

            case FUNCTION_TYPE_OPEN_CAMERA:
                {
                    // The laser bitmap view is looked up in the current activity on every call;
                    // findViewById returns null when that activity's layout has no such view,
                    // which leaves the result false.
                    DrawLaserBitmapView laserView = AppUtils.currentActivity.findViewById(R.id.drawLaserBitmapView);

                    if (laserView != null) {
                        check_result = (laserView.getVisibility() == View.VISIBLE);
                    }
                }
                break;

            case FUNCTION_TYPE_GRID_LINE:
                check_result = SoftwareSettings.getInstance().isGridLineEnabled();
                break;

            case FUNCTION_TYPE_SURVEY_CAM:
                // On when a survey-cam file path has been set, that is when the configured path is
                // not empty.
                check_result = !PointSurveyConfig.getInstance().getSurveyCamFilePath().isEmpty();
                break;

            case FUNCTION_TYPE_POINT_HIDE:
                // Point and map hiding read static flags on DrawPanelView, so they need no panel
                // instance.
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
                    // Disabling selection is reported on while the panel's click mode is the
                    // screen-move mode.
                    if (drawPanel != null && drawPanel.getScreenClickMode() == ClickMode.MODE_CLICK_SCREEN_MOVE) {
                        check_result = true;
                    }
                }
                break;

            case FUNCTION_TYPE_SLAM_SURVEY:
                // SLAM survey follows the connection manager's SLAM state regardless of command
                // type, unlike the SFIX case below.
                check_result = DeviceConnectionManager.getInstance().isSlamActive();
                break;

            case FUNCTION_TYPE_SFIX_SURVEY:
                // The SFIX toggle is only ever on with one particular SLAM command type and then
                // follows SlamBridge's tracking state; with any other command type it stays false.
                if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SLAM_GREEN_VALLEY) {
                    check_result = SlamBridge.isTracking();
                }
                break;

            case FUNCTION_TYPE_TPS_SAVE_SURVEY_POINT:
                check_result = PointSurveyConfig.getInstance()
                    .isEnableSaveSurveyPoint();
                break;

            case FUNCTION_TYPE_TPS_REMOTE_VIEW:
                // Remote view is on while TpsClient reports authorization.
                check_result = TpsClient.getInstance().isAuthorized();
                break;

            case FUNCTION_TYPE_TPS_PLUMMET:
                // The TPS light and laser toggles treat any level or count above 0 as on; 0 or a
                // negative value is off.
                check_result = TpsCommand.getInstance().getPlummetLevel() > 0;
                break;

            case FUNCTION_TYPE_TPS_LASER:
                check_result = TpsCommand.getInstance().getSampleCount() > 0;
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
                // These two auto behaviours mirror boolean settings read on each call; getIcon
                // picks the MOVE_CENTER_AUTO drawable from SoftwareSettings.getAutoMoveCenter()
                // instead.
                check_result = StakeoutConfig.getInstance().isAutoZoom();
                break;

            case FUNCTION_TYPE_MOVE_CENTER_AUTO:
                check_result = SoftwareSettings.getInstance().isAutoMoveCenter();
                break;

            case FUNCTION_TYPE_MAP_NAV:
                check_result = PilingStakeoutConfig.getInstance().isMapNavEnabled();
                break;

            case FUNCTION_TYPE_CODE_AUTO_CONNECT_LINE:
                // Automatic connection by code is on for every connect type except
                // TYPE_CONNECT_NULL.
                check_result = PointSurveyConfig.getInstance().getPointAutoLineType() != ConnectType2.TYPE_CONNECT_NULL;
                break;

            case FUNCTION_TYPE_CAD_DRAW:
            case FUNCTION_TYPE_CAD_TOOLS:
                // The drawing and tools group entries are on while SurveyMenuHelper's current
                // function type is this very constant, so at most one of the two is on at a time.
                check_result = SurveyMenuHelper.getInstance().getFunctionType() == this;
                break;

            case FUNCTION_TYPE_CAD_DRAW_SQUARE_OFFSET:
                // The square and rectangle offset drawing entries follow the tool manager's entity
                // type, like the CAD tools above.
                check_result = ToolManager.getInstance().getEntityType() == EntityType.ENTITY_TYPE_SQUARE_DRAW;
                break;

            case FUNCTION_TYPE_CAD_DRAW_RECT_OFFSET:
                check_result = ToolManager.getInstance().getEntityType() == EntityType.ENTITY_TYPE_RECT_DRAW;
                break;

            case FUNCTION_TYPE_AVERAGE_TO_LAST_POINT:
                // Averaging to the last point mirrors PointSurveyConfig's survey-record setting.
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
     * Reports whether the hardware behind a function is in its on state; only LASER_POWER and
     * OPEN_CAMERA have cases, so every other constant reports false. For OPEN_CAMERA the test is
     * the same view-visibility check as isActive; for LASER_POWER the branch is chosen by protocol
     * type here, while isActive chooses it by command type.
     */
    public boolean isDeviceReady() {
        boolean check_result = false;
        switch (this) {
            case FUNCTION_TYPE_LASER_POWER:
                // The first protocol type tested reads a static power flag, the second reads a
                // TiltBleDevice's auto-fix state, any other set protocol reads
                // ImageMarkUtil.showOutline, and TYPE_NULL leaves false.
                if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_LOVD) {
                    check_result = ComLovdIo.powerEnabled;
                } else if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GIM_MINI) {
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
                    // Repeats the isActive test: a visible view means on, a missing or hidden view
                    // means off.
                    DrawLaserBitmapView laserView = AppUtils.currentActivity.findViewById(R.id.drawLaserBitmapView);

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


	// ********************************************************************************
	// 返回按键标签
	public String getLabel() {
		// Resolves the button caption from string resources at call time, so it follows the app
		// language. The result starts empty and only a matched case replaces it; constants without
		// a case, such as FUNCTION_TYPE_NULL, FUNCTION_TYPE_DETAILS, FUNCTION_TYPE_ZOOM_STAKE_ALL
		// and the entity constants, get an empty string.
		String label = "";

		switch (this) {
            case FUNCTION_FINISH:
                // The back entry uses the back-button text; FUNCTION_TYPE_CLOSE and
                // FUNCTION_TYPE_SKETCH_CLOSE share the end-button text further down.
                label = lookupText(R.string.button_back);
                break;
            case FUNCTION_TYPE_AVERAGE_TO_LAST_POINT:
                label = AppUtils.getStringRes(R.string.button_average_to_last_point);
                break;
            case FUNCTION_TYPE_CAD_MULTI_SELECT:
                label = AppUtils.getStringRes(R.string.button_multi_cad_select);
                break;
            case FUNCTION_TYPE_DELETE:
                label = AppUtils.getStringRes(R.string.button_delete);
                break;
            case FUNCTION_TYPE_CLOSE:
                label = lookupText(R.string.button_end);
                break;
            // 地图
			case FUNCTION_TYPE_ZOOM_IN:
				label = lookupText(R.string.label_function_zoom_in);
				break;
			case FUNCTION_TYPE_ZOOM_OUT:
				label = lookupText(R.string.label_function_zoom_out);
				break;
			case FUNCTION_TYPE_SELECT_DISABLE:
				label = lookupText(R.string.label_function_select_disable);
				break;
			case FUNCTION_TYPE_ZOOM_STAKE_AUTO:
				// ZOOM_STAKE_AUTO uses the auto-zoom text, while ZOOM_STAKE_ALL has no case and
				// gets an empty caption.
				label = lookupText(R.string.string_auto_zoom_map);
				break;
			case FUNCTION_TYPE_ZOOM_ALL:
				label = lookupText(R.string.label_function_zoom_all);
				break;
			case FUNCTION_TYPE_MX_ZOOM_ALL:
				label = lookupText(R.string.label_function_cad_zoom_all);
				break;
			case FUNCTION_TYPE_MOVE_CENTER_CANCEL:
				// MOVE_CENTER_CANCEL and MOVE_CENTER share one caption, so editing that resource
				// changes both entries.
				label = lookupText(R.string.label_function_move_canter);
				break;
			case FUNCTION_TYPE_MOVE_CENTER:
				label = lookupText(R.string.label_function_move_canter);
				break;
			case FUNCTION_TYPE_MOVE_CENTER_AUTO:
				label = lookupText(R.string.label_function_move_canter_auto);
				break;
            case FUNCTION_TYPE_NETWORK_MAP_DISPLAY:
                label = lookupText(R.string.label_function_network_map);
				break;
			case FUNCTION_TYPE_SURVEY_CAM:
				label = lookupText(R.string.label_function_survey_cam);
				break;
			case FUNCTION_TYPE_WMS_WFS_MAP:
				label = lookupText(R.string.label_function_wms_map);
				break;
			case FUNCTION_TYPE_GIS_ENTITY_SELECT:
				label = lookupText(R.string.label_function_map_select);
				break;
            case FUNCTION_TYPE_ANTENNA_SETTING:
                label = lookupText(R.string.string_antenna_param);
                break;
            case FUNCTION_TYPE_TPS_ANTENNA_SETTING:
            // The TPS antenna setting and reflector entries share one caption, and getIcon gives
            // them one icon as well.
            case FUNCTION_TYPE_TPS_REFLECTOR:
                label = lookupText(R.string.main_menu_device_tps_prism_setting);
                break;
            case FUNCTION_TYPE_SHARE_CODE:
                label = lookupText(R.string.string_share_code);
                break;
            case FUNCTION_TYPE_DOWNLOAD_CODE:
                label = lookupText(R.string.string_download_code);
                break;
            case FUNCTION_TYPE_DOWNLOAD_WFS:
                label = lookupText(R.string.string_wfs_update);
                break;
            case FUNCTION_TYPE_QR_SCAN:
                label = lookupText(R.string.button_scan_qr_code);
                break;
			case FUNCTION_TYPE_CODE_LIBRARY:
				label = lookupText(R.string.title_code_library_manage);
				break;
			case FUNCTION_TYPE_CODE_LIBRARY_SELECT:
				label = lookupText(R.string.title_code_library);
				break;
			case FUNCTION_TYPE_BG_LAYER:
				label = lookupText(R.string.title_bg_layer);
				break;
			case FUNCTION_TYPE_OFFSET_POINT_CALIBRATION:
				label = lookupText(R.string.main_menu_adjust_offset_point);
				break;
			case FUNCTION_TYPE_PILING_CALIBRATION:
				label = lookupText(R.string.main_menu_piling_setting);
				break;
			case FUNCTION_TYPE_POINT_LAYER:
				label = lookupText(R.string.title_point_layer);
				break;
            case FUNCTION_TYPE_CAD_LAYER:
				label = lookupText(R.string.title_cad_layer);
                break;
            case FUNCTION_TYPE_POINT_HIDE:
                label = lookupText(R.string.string_hide_point);
                break;
            case FUNCTION_TYPE_MAP_HIDE:
                label = lookupText(R.string.string_hide_map);
                break;
            case FUNCTION_TYPE_MX_CAD_OPEN:
                label = lookupText(R.string.button_open);
                break;
            case FUNCTION_TYPE_MX_CAD_CLOSE:
                label = lookupText(R.string.button_close);
                break;
            case FUNCTION_TYPE_MX_CAD_CATCH:
                label = lookupText(R.string.string_pointer_catch);
                break;
            case FUNCTION_TYPE_MX_SELECT_NODE:
                label = lookupText(R.string.string_select_node_stake);
                break;
            case FUNCTION_TYPE_MX_EXTRACT_POINT:
                label = lookupText(R.string.string_extract_point);
                break;
            case FUNCTION_TYPE_MX_CAD_UCS:
                label = lookupText(R.string.string_cad_correct);
                break;
            case FUNCTION_TYPE_MX_CAD_WCS_UCS:
                label = lookupText(R.string.string_cad_wcs_ucs);
                break;
            case FUNCTION_TYPE_MX_CAD_WCS:
                label = lookupText(R.string.string_cad_wcs_view_angle);
                break;
            case FUNCTION_TYPE_MX_BLOCK:
                label = lookupText(R.string.string_cad_block);
                break;
            case FUNCTION_TYPE_MX_REFRESH:
                label = lookupText(R.string.string_cad_refresh);
                break;
            case FUNCTION_TYPE_MX_SAVE_SA:
                label = lookupText(R.string.button_save_as);
                break;
            // 手绘工具
            case FUNCTION_TYPE_SCREEN_AREA_MEASURE:
            case FUNCTION_TYPE_IMAGE_SCREEN_AREA_MEASURE:
                // Screen and image measurements share captions by kind: area here, angle and
                // distance below, where the CAD measuring tools join them; getIcon groups the same
                // constants under one icon per kind.
                label = lookupText(R.string.label_function_screen_area_measure);
                break;
            case FUNCTION_TYPE_SCREEN_ANGLE_MEASURE:
            case FUNCTION_TYPE_IMAGE_SCREEN_ANGLE_MEASURE:
            case FUNCTION_TYPE_CAD_TOOL_MEASURE_ANGLE:
                label = lookupText(R.string.label_function_screen_angle_measure);
                break;
            case FUNCTION_TYPE_SCREEN_DISTANCE_MEASURE:
            case FUNCTION_TYPE_IMAGE_SCREEN_DISTANCE_MEASURE:
            case FUNCTION_TYPE_CAD_TOOL_MEASURE_DISTANCE:
                label = lookupText(R.string.label_function_screen_distance_measure);
                break;
            case FUNCTION_TYPE_SCREEN_MULTI_POINT_DISTANCE:
                label = lookupText(R.string.label_function_screen_multi_point_distance);
                break;
            case FUNCTION_TYPE_CAD_TOOL_MEASURE_OBJECT_DISTANCE:
                label = lookupText(R.string.label_function_object_distance_measure);
                break;
            case FUNCTION_TYPE_SCREEN_SURVEY:
                label = lookupText(R.string.label_function_screen_survey);
                break;
            case FUNCTION_TYPE_SCREEN_CAD_TEXT:
                label = lookupText(R.string.label_function_cad_text);
                break;
            case FUNCTION_TYPE_ENTER_REFERENCE_HEIGHT:
                label = lookupText(R.string.string_input_reference_height);
                break;
            case FUNCTION_TYPE_TRACK_RECORD:
                label = lookupText(R.string.string_record_track);
                break;
            case FUNCTION_TYPE_SURVEY_CONFIRM:
                label = lookupText(R.string.string_save_point_enter_confirm);
                break;
            case FUNCTION_TYPE_PREVIEW_SAVE_SA:
                label = lookupText(R.string.string_save_preview_map);
                break;
            case FUNCTION_TYPE_SCREEN_NAVIGATION_POINT:
                label = lookupText(R.string.label_function_navigation);
                break;

            case FUNCTION_TYPE_TOOL_ANGLE_CONVERT:
                label = lookupText(R.string.main_menu_tools_angle_conversion);
                break;
            case FUNCTION_TYPE_TOOL_COORD_CONVERT:
                label = lookupText(R.string.main_menu_tools_coord_conversion);
                break;
            case FUNCTION_TYPE_TOOL_AREA_CALCULATE:
                label = lookupText(R.string.main_menu_tools_area);
                break;
            case FUNCTION_TYPE_TOOL_CALCULATOR:
                label = lookupText(R.string.string_tools_calculator);
                break;
            case FUNCTION_TYPE_TOOL_AZIMUTH_DIST:
                label = lookupText(R.string.main_menu_tools_azimuth_dist);
                break;
            case FUNCTION_TYPE_TOOL_ANGLE_OFFSET:
                label = lookupText(R.string.main_menu_tools_angle_offset);
                break;
            case FUNCTION_TYPE_TOOL_SPACE_DIST:
                label = lookupText(R.string.main_menu_tools_space_dist);
                break;
            case FUNCTION_TYPE_TOOL_INTERSECT_ANGLE:
                label = lookupText(R.string.main_menu_tools_interstect_angle);
                break;
            case FUNCTION_TYPE_TOOL_COORD_CALCULATE_4PT:
            case FUNCTION_TYPE_CAD_TOOL_4PT:
                // Each TOOL_COORD_CALCULATE entry shares its caption with the matching CAD tool
                // entry, and getIcon pairs the same constants, so a change to one resource shows
                // on both sides of the pair.
                label = lookupText(R.string.main_menu_tools_coord_calculate_4pt);
                break;
            case FUNCTION_TYPE_TOOL_COORD_CALCULATE_2PT_2LINE:
            case FUNCTION_TYPE_CAD_TOOL_2PT_2LINE:
                label = lookupText(R.string.main_menu_tools_coord_calculate_2pt_2ine);
                break;
            case FUNCTION_TYPE_TOOL_COORD_CALCULATE_2PT_2ANGLE:
            case FUNCTION_TYPE_CAD_TOOL_2PT_2ANGLE:
                label = lookupText(R.string.main_menu_tools_coord_calculate_2pt_2angle);
                break;
            case FUNCTION_TYPE_TOOL_COORD_CALCULATE_2PT_LINE_ANGLE:
            case FUNCTION_TYPE_CAD_TOOL_2PT_LINE_ANGLE:
                label = lookupText(R.string.main_menu_tools_coord_calculate_2pt_line_angle);
                break;
            case FUNCTION_TYPE_TOOL_COORD_CALCULATE_OFFSET_POINT:
            case FUNCTION_TYPE_CAD_TOOL_OFFSET_POINT:
                label = lookupText(R.string.main_menu_tools_coord_calculate_pt_offset);
                break;
            case FUNCTION_TYPE_TOOL_COORD_CALCULATE_EQUAL_POINT:
            case FUNCTION_TYPE_CAD_TOOL_DIVIDE_POINT:
                label = lookupText(R.string.main_menu_tools_coord_calculate_equal_point);
                break;
            case FUNCTION_TYPE_TOOL_COORD_CALCULATE_EXTEND_POINT:
            case FUNCTION_TYPE_CAD_TOOL_EXTEND_POINT:
                label = lookupText(R.string.main_menu_tools_coord_calculate_extend_point);
                break;

            // ========================================================================
			// 公共
			case FUNCTION_TYPE_OFFSET_POINT_STAKEOUT:
				label = lookupText(R.string.string_offset_point_stakeout);
				break;
			case FUNCTION_TYPE_STAKE_STATIC_POINT:
				label = lookupText(R.string.string_precision_location_stakeout);
				break;
            case FUNCTION_TYPE_POINT_LIBRARY:
                label = lookupText(R.string.main_menu_project_point_library);
				break;
			case FUNCTION_TYPE_POINT_LIBRARY_SELECT:
				label = lookupText(R.string.title_coordinate_select);
				break;

			// 要素模板
            case FUNCTION_TYPE_GIS_DIC_LIBRARY:
                label =  lookupText(R.string.title_gis_dic_template);
				break;

			// 要素库
            case FUNCTION_TYPE_GIS_ENTITY_LIBRARY:
                label =  lookupText(R.string.surface_feature_library);
                break;

			// ========================================================================
			//    点放样
			case FUNCTION_TYPE_STAKE_POINT:
                label =  lookupText(R.string.title_point_stakeout);
				break;
			// All eight add-peg style entries, including RAIL_ROAD_TRANSECT_SETTING, show one
			// caption, and getIcon maps the same eight to the add-peg icon.
			case FUNCTION_TYPE_RAIL_ROAD_TRANSECT_SETTING:
            case FUNCTION_TYPE_STAKE_ADD_PEG:
			case FUNCTION_TYPE_RAIL_ROAD_POINT_ADD_PEG:
			case FUNCTION_TYPE_RAIL_ROAD_TRANSECT_ADD_PEG:
			case FUNCTION_TYPE_RAIL_ROAD_CROSS_SECTION_ADD_PEG:
			case FUNCTION_TYPE_RAIL_ASSIST_ROAD_ADD_PEG:
            case FUNCTION_TYPE_RAIL_SKEW_BRIDGE_ADD_PEG:
            case FUNCTION_TYPE_RAIL_SKEW_OBJECT_ADD_PEG:
                label =  lookupText(R.string.button_stakeout_peg);
				break;

            case FUNCTION_TYPE_STAKE_POINT_PRE:
            case FUNCTION_TYPE_RAIL_ROAD_POINT_PRE:
            case FUNCTION_TYPE_STAKE_ROAD_CONICAL_SLOPE_PRE:
                // Caption and icon groupings differ for the previous and next entries:
                // STAKE_ROAD_CONICAL_SLOPE_PRE takes the previous-point caption here but the
                // previous-line icon in getIcon, and STAKE_TOWER_PRE takes the previous-point icon
                // there while its caption is the previous-tower text, so each list has to be
                // edited on its own.
                label = lookupText(R.string.label_function_pre_point);
				break;
			case FUNCTION_TYPE_STAKE_TOWER_PRE:
            case FUNCTION_TYPE_STAKE_ANGLE_BISECTOR_PRE:
                label = lookupText(R.string.label_function_pre_tower);
				break;
			case FUNCTION_TYPE_STAKE_LINE_PRE:
			case FUNCTION_TYPE_STAKE_TOWER_LINE_PRE:
			case FUNCTION_TYPE_RAIL_ASSIST_ROAD_PRE:
                label = lookupText(R.string.label_function_pre_line);
				break;
			case FUNCTION_TYPE_STAKE_ROAD_TRANSECT_PRE:
            case FUNCTION_TYPE_RAIL_ROAD_TRANSECT_PRE:
                label = lookupText(R.string.label_function_pre_cross_section);
				break;
			case FUNCTION_TYPE_STAKE_ROAD_BRIDGE_PRE:
            case FUNCTION_TYPE_RAIL_SKEW_BRIDGE_PRE:
            case FUNCTION_TYPE_RAIL_SKEW_OBJECT_PRE:
                label = lookupText(R.string.label_function_pre_construction);
				break;

            case FUNCTION_TYPE_STAKE_POINT_NEXT:
            case FUNCTION_TYPE_STAKE_ROAD_CONICAL_SLOPE_NEXT:
            case FUNCTION_TYPE_RAIL_ROAD_POINT_NEXT:
                label = lookupText(R.string.label_function_next_point);
				break;
			case FUNCTION_TYPE_STAKE_TOWER_NEXT:
            case FUNCTION_TYPE_STAKE_ANGLE_BISECTOR_NEXT:
                label = lookupText(R.string.label_function_next_tower);
				break;
			case FUNCTION_TYPE_STAKE_LINE_NEXT:
			case FUNCTION_TYPE_STAKE_TOWER_LINE_NEXT:
			case FUNCTION_TYPE_RAIL_ASSIST_ROAD_NEXT:
                label = lookupText(R.string.label_function_next_line);
				break;
			case FUNCTION_TYPE_STAKE_ROAD_TRANSECT_NEXT:
            case FUNCTION_TYPE_RAIL_ROAD_TRANSECT_NEXT:
                label = lookupText(R.string.label_function_next_cross_section);
				break;
			case FUNCTION_TYPE_STAKE_ROAD_BRIDGE_NEXT:
            case FUNCTION_TYPE_RAIL_SKEW_BRIDGE_NEXT:
            case FUNCTION_TYPE_RAIL_SKEW_OBJECT_NEXT:
                label = lookupText(R.string.label_function_next_construction);
				break;

            case FUNCTION_TYPE_STAKE_POINT_LEAST:
            case FUNCTION_TYPE_BLOCK_POINT_LEAST:
                // The latest-point caption covers both the point and the block latest-point
                // entries, as does the icon in getIcon.
                label = lookupText(R.string.string_stakeout_keyboard_latest);
				break;
			case FUNCTION_TYPE_STAKE_LINE_LEAST:
                label = lookupText(R.string.label_function_least_line);
				break;
			case FUNCTION_TYPE_STAKE_ROAD_TRANSECT_LEAST:
                label = lookupText(R.string.label_function_least_cross_section);
				break;

			case FUNCTION_TYPE_STAKE_LINE_LIBRARY:
                label = lookupText(R.string.title_line_library);
				break;
			case FUNCTION_TYPE_RAIL_SKEW_OBJECT_LIBRARY:
            case FUNCTION_TYPE_RAIL_SKEW_BRIDGE_LIBRARY:
            case FUNCTION_TYPE_STAKE_ROAD_CONICAL_SLOPE_LIBRARY:
            case FUNCTION_TYPE_STAKE_ROAD_BRIDGE_LIBRARY:
                // Four library entries share this caption; in getIcon they also share the stake
                // library icon with the line, curve and target libraries.
                label = lookupText(R.string.title_bridge_line_library_manage);
				break;
			case FUNCTION_TYPE_STAKE_CURVE_LIBRARY:
                label = lookupText(R.string.title_curve_library);
				break;
			case FUNCTION_TYPE_STAKE_ROAD_TARGET_LIBRARY:
                label = lookupText(R.string.string_stakeout_list_library);
				break;

            case FUNCTION_TYPE_ROAD_LIBRARY:
                label = lookupText(R.string.title_road_library);
                break;
            case FUNCTION_TYPE_ELECTRIC_POINT_LIBRARY:
                label = lookupText(R.string.title_electric_point_library);
                break;
            case FUNCTION_TYPE_TOWER_POINT_LIBRARY:
                label = lookupText(R.string.title_tower_point_library);
                break;
            case FUNCTION_TYPE_ELECTRIC_LINE_LIBRARY:
                label = lookupText(R.string.title_electric_line);
                break;
			case FUNCTION_TYPE_ELECTRIC_TOWER_LIBRARY:
                label = lookupText(R.string.string_function_electric_tower);
				break;
			case FUNCTION_TYPE_ELECTRIC_ANGLE_BISECTOR:
                label = lookupText(R.string.string_function_electric_angle_bisector);
				break;

			case FUNCTION_TYPE_STAKE_COMPASS:
                label = lookupText(R.string.string_stakeout_compass);
				break;
			case FUNCTION_TYPE_STAKE_TARGET_INFO:
                label = lookupText(R.string.label_stakeout_target_information);
				break;
			case FUNCTION_TYPE_STAKE_TARGET_HEIGHT:
                label = lookupText(R.string.label_stakeout_target_height);
				break;
			case FUNCTION_TYPE_STAKE_CUSTOM_CROSS_SECTION_LIBRARY:
                label = lookupText(R.string.main_menu_survey_stakeout_custom_section);
				break;
			case FUNCTION_TYPE_STAKE_ROAD_CROSS_SECTION_MAP:
			case FUNCTION_TYPE_STAKE_OBJECT_CROSS_SECTION_MAP:
			case FUNCTION_TYPE_RAIL_ROAD_SWITCH:
                // Two cross-section map entries and RAIL_ROAD_SWITCH share this caption and, in
                // getIcon, the cross-section icon.
                label = lookupText(R.string.string_road_cross_section_map);
				break;
			case FUNCTION_TYPE_STAKE_ROAD_BRIDGE_SWITCH:
                // Both stakeout-type switch entries show the same caption; in getIcon they are
                // among the four constants that return null instead of a bitmap.
                label = lookupText(R.string.string_stakeout_type);
				break;
			case FUNCTION_TYPE_RAIL_SKEW_OBJECT_SWITCH:
                label = lookupText(R.string.string_stakeout_type);
				break;

            case FUNCTION_TYPE_MAP_BACKGROUND:
                label = lookupText(R.string.string_draw_bg_color);
                break;
            case FUNCTION_TYPE_MAP_NAV:
                label = lookupText(R.string.string_map_nav);
                break;
            case FUNCTION_TYPE_POINT_STYLE:
                label = lookupText(R.string.button_layer_point_style);
                break;
            case FUNCTION_TYPE_CAD_POINT_STYLE:
                // Combines two captions through the pattern %s[%s]: the point style text followed
                // by the CAD menu text in brackets, so if those resources read Style and CAD the
                // caption is Style[CAD].
                label = TextFormat.format2("%s[%s]", lookupText(R.string.button_layer_point_style), lookupText(R.string.main_menu_survey_cad));
                break;
            case FUNCTION_TYPE_POINT_CONNECT_LINE:
                label = lookupText(R.string.string_survey_point_auto_connect_line);
                break;
            case FUNCTION_TYPE_CODE_AUTO_CONNECT_LINE:
                label = lookupText(R.string.string_auto_connect_code_the_same);
                break;
            case FUNCTION_TYPE_STAKE_ROAD_MAP:
                label = lookupText(R.string.stakeout_map_preview);
                break;
            case FUNCTION_TYPE_STAKE_ROAD_CHECK:
                label = lookupText(R.string.title_road_check_calculate);
                break;
            case FUNCTION_TYPE_DEVICE_RESET:
                label = lookupText(R.string.main_menu_device_reset);
                break;

			//    测量
            case FUNCTION_TYPE_SURVEY_SETTING:
                label = lookupText(R.string.main_menu_survey_setting);
                break;
			case FUNCTION_TYPE_KEY_POINT_SURVEY:
                label = lookupText(R.string.label_function_record_point);
				break;
			case FUNCTION_TYPE_CAD_POINT_SURVEY:
                label = lookupText(R.string.string_enable_survey);
				break;
			case FUNCTION_TYPE_TEXT_POINT_SURVEY:
                label = lookupText(R.string.main_menu_survey_point_survey_text);
				break;
			case FUNCTION_TYPE_MAP_POINT_SURVEY:
                label = lookupText(R.string.main_menu_survey_point_survey);
				break;
			case FUNCTION_TYPE_MAP_POINT_STAKEOUT:
                label = lookupText(R.string.main_menu_survey_point_stakeout);
				break;
			case FUNCTION_TYPE_CONTROL_POINT_SURVEY:
                label = lookupText(R.string.main_menu_survey_control_point_survey);
				break;
			case FUNCTION_TYPE_CONTINUUM_POINT_SURVEY:
            case FUNCTION_TYPE_TPS_CONTINUUM_SURVEY:
                // CONTINUUM_POINT_SURVEY and TPS_CONTINUUM_SURVEY share this caption and, in
                // getIcon, one icon.
                label = lookupText(R.string.button_auto_point_record);
				break;
			case FUNCTION_TYPE_PPK_SURVEY:
                label = lookupText(R.string.string_stop_and_go_point);
				break;
			case FUNCTION_TYPE_PAUSE_LINE:
                label = lookupText(R.string.string_pause_auto_connect_line);
				break;
			case FUNCTION_TYPE_MARK_SURVEY:
                label = lookupText(R.string.button_image_note);
				break;
			case FUNCTION_TYPE_POINT_UNDO:
                label = lookupText(R.string.button_point_nudo);
				break;
			case FUNCTION_TYPE_CODE_QUICK:
            case FUNCTION_TYPE_TEXT_CODE_QUICK:
                label = lookupText(R.string.button_code_quick);
				break;
			case FUNCTION_TYPE_OFFSET_POINT_SURVEY:
                label = lookupText(R.string.button_offset_point_survey);
				break;
			case FUNCTION_TYPE_TPS_SURVEY:
                label = lookupText(R.string.main_menu_survey_point_survey_tps);
				break;
			case FUNCTION_TYPE_TPS_SAVE_SURVEY_POINT:
                label = lookupText(R.string.string_save_to_point_library);
				break;
            //    公路
            //    路面放样
			case FUNCTION_TYPE_STAKE_ROAD_MEASURE:
                label = lookupText(R.string.string_road_measure);
				break;

			// ========================================================================
			case FUNCTION_TYPE_DEVICE_STATIC_RECORD:
                label = lookupText(R.string.title_static_data_record);
				break;

			case FUNCTION_TYPE_SLAM_SURVEY:
				// The two solution entries return at once instead of breaking; the outcome is the
				// same as assigning label and reaching the final return.
				return lookupText(R.string.string_solution_slam);
			case FUNCTION_TYPE_SFIX_SURVEY:
				return lookupText(R.string.string_solution_sfix);
			case FUNCTION_TYPE_CAMERA_SURVEY:
                label = lookupText(R.string.main_menu_device_photo_survey);
				break;

			case FUNCTION_TYPE_TPS_MEASURE_MODE:
                label = lookupText(R.string.string_tps_measure_mode);
				break;
			case FUNCTION_TYPE_TPS_AIM_AUTO:
                label = lookupText(R.string.string_tps_auto_aim);
				break;
			case FUNCTION_TYPE_TPS_SETTING:
                label = lookupText(R.string.main_menu_device_setting);
                break;
			case FUNCTION_TYPE_TPS_SWITCH: // 关机
                label = lookupText(R.string.string_tps_switch);
				break;
			case FUNCTION_TYPE_TPS_BUBBLE: // 电子水准器
                label = lookupText(R.string.string_e_bubble);
				break;

			case FUNCTION_TYPE_TPS_SET_ANGLE:
                label = lookupText(R.string.main_menu_device_tps_set_angle);
				break;
			case FUNCTION_TYPE_TPS_PLUMMET: // 激光对中器
                label = lookupText(R.string.label_laser_plummet_light);
				break;
			case FUNCTION_TYPE_TPS_LASER: // 红色激光
                label = lookupText(R.string.label_laser_flash_switch);
				break;
			case FUNCTION_TYPE_TPS_CROSS: // 光学十字丝
                label = lookupText(R.string.label_cross_hair_light);
				break;
			case FUNCTION_TYPE_TPS_PILOT: // 引导光指示
                label = lookupText(R.string.label_guidance_light);
				break;
			case FUNCTION_TYPE_TPS_LCD_LIGHT:
                label = lookupText(R.string.label_night_light);
				break;
			case FUNCTION_TYPE_AR_STAKEOUT:
                label = lookupText(R.string.label_ar_stakeout);
				break;

			case FUNCTION_TYPE_TPS_SETUP: // 设站
                label = lookupText(R.string.main_menu_device_tps_orientation);
				break;
			case FUNCTION_TYPE_TPS_QUICK_SETUP: // 快速设站
                label = lookupText(R.string.main_menu_device_tps_setup_quick);
				break;
			case FUNCTION_TYPE_TPS_FREE_SETUP: // 自由设站
                label = lookupText(R.string.main_menu_device_tps_free_setup);
				break;
			case FUNCTION_TYPE_TPS_ROTATE_ANGEL: // 旋转到预设角度
                label = lookupText(R.string.label_tps_rotate_to_angle);
				break;
			case FUNCTION_TYPE_TPS_MULTIPLE_SURVEY: // 多次测量
                label = lookupText(R.string.main_menu_survey_tps_multiple_survey);
				break;
			case FUNCTION_TYPE_TPS_OFFSET_MONITORING:
                label = lookupText(R.string.main_menu_survey_tps_offset_monitoring);
				break;
			case FUNCTION_TYPE_TPS_ANGLE_OFFSET:
                label = lookupText(R.string.main_menu_survey_tps_angle_offset_point);
				break;
			case FUNCTION_TYPE_TPS_DISTANCE_OFFSET: // 距离偏心
                label = lookupText(R.string.main_menu_survey_tps_distance_offset_point);
				break;
			case FUNCTION_TYPE_TPS_PLANE_OFFSET:
                label = lookupText(R.string.main_menu_survey_tps_plane_offset_point);
				break;
			case FUNCTION_TYPE_TPS_CYLINDER_OFFSET:
                label = lookupText(R.string.main_menu_survey_tps_cylinder_offset_point);
				break;
			case FUNCTION_TYPE_TPS_REMOTE_HEIGHT: // 远程高度测量
                label = lookupText(R.string.string_title_remote_height_measure);
				break;
			case FUNCTION_TYPE_TPS_REMOTE_VIEW:
                label = lookupText(R.string.string_tps_remote_view);
				break;

			case FUNCTION_TYPE_GRID_LINE:
                label = lookupText(R.string.label_gird_line);
				break;
			case FUNCTION_TYPE_LASER_POWER:
                label = lookupText(R.string.label_laser_enable);
				break;
			case FUNCTION_TYPE_INSTA_CAMERA:
                label = lookupText(R.string.label_insta_camera);
				break;
			case FUNCTION_TYPE_ELECTRON_BUBBLE:
                // The caption is chosen on each call from the connected command type: one type
                // gets the mode text, every other type the tilt survey text; getLabel2 makes the
                // same choice for this constant at declaration position 47.
                label = lookupText((DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GEOSUN) ? R.string.string_mode : R.string.string_tilt_survey);
				break;
			case FUNCTION_TYPE_MOVE_LOCK:
                label = lookupText(R.string.label_hold_position);
				break;
			case FUNCTION_TYPE_OPEN_CAMERA:
                label = lookupText(R.string.label_camera_enable);
				break;
			case FUNCTION_TYPE_TPS_CAMERA:
                label = lookupText(R.string.label_tps_camera);
				break;
			case FUNCTION_TYPE_TPS_CAMERA_CALIBRATION:
                label = lookupText(R.string.label_tps_camera_calibration);
				break;




            //    铁路

            case FUNCTION_TYPE_RAIL_ROAD_STAKE_MODE:
                // The rail and shortcut entries call AppUtils.getStringRes directly, which gives
                // the same text as lookupText.
                label = AppUtils.getStringRes(R.string.string_display_bar_target);
                break;
            case FUNCTION_TYPE_RAIL_ROAD_POINT_LIBRARY:
                label = AppUtils.getStringRes(R.string.label_railway_stakeout_target_list);
                break;

            case FUNCTION_TYPE_RAIL_ASSIST_ROAD_LIBRARY:
                label = AppUtils.getStringRes(R.string.label_railway_auxiliary_road_list);
                break;

            case FUNCTION_TYPE_RAIL_ROAD_TRANSECT_LIST:
                label = AppUtils.getStringRes(R.string.label_railway_cross_section_list);
                break;

            case FUNCTION_TYPE_RAIL_CODE_LIBRARY:
                label = AppUtils.getStringRes(R.string.string_railway_ljd_department);
                break;

            case FUNCTION_TYPE_SHORT_CUTS_RAIL_MODE_WAY:
                label = AppUtils.getStringRes(R.string.main_menu_survey_road_stakeout_line);
                break;

            case FUNCTION_TYPE_SHORT_CUTS_RAIL_MODE_POINT:
                label = AppUtils.getStringRes(R.string.main_menu_survey_road_stakeout_point);
                break;

            case FUNCTION_TYPE_SHORT_CUTS_RAIL_MODE_ASSIST_ROAD:
                label = AppUtils.getStringRes(R.string.string_road_stakeout_assist_road);
                break;

            case FUNCTION_TYPE_SHORT_CUTS_RAIL_MODE_SKEW_BRIDGE:
                label = AppUtils.getStringRes(R.string.string_road_stakeout_skew_bridge);
                break;

            case FUNCTION_TYPE_SHORT_CUTS_RAIL_MODE_SKEW_OBJECT:
                label = AppUtils.getStringRes(R.string.string_road_stakeout_skew_object);
                break;

            case FUNCTION_TYPE_SHORT_CUTS_RAIL_MODE_TRANSECT:
                label = AppUtils.getStringRes(R.string.main_menu_survey_road_measure_cross_section);
                break;

            // CAD
            case FUNCTION_TYPE_CAD_DRAW:
                label = lookupText(R.string.button_cad_draw);
                break;
            case FUNCTION_TYPE_CAD_DRAW_LINE:
                label = AppUtils.getStringRes(R.string.cad_entity_type_line);
                break;
            case FUNCTION_TYPE_CAD_DRAW_POLYLINE:
                label = AppUtils.getStringRes(R.string.cad_entity_type_polyline);
                break;
            case FUNCTION_TYPE_CAD_DRAW_ARC:
                label = AppUtils.getStringRes(R.string.cad_entity_type_arc);
                break;
            case FUNCTION_TYPE_CAD_DRAW_POLYGON:
                label = AppUtils.getStringRes(R.string.cad_entity_type_polygon);
                break;
            case FUNCTION_TYPE_CAD_DRAW_B_SPLINE:
                label = AppUtils.getStringRes(R.string.cad_entity_type_b_spline);
                break;
            case FUNCTION_TYPE_CAD_DRAW_SPLINE:
                label = AppUtils.getStringRes(R.string.cad_entity_type_spline);
                break;
            case FUNCTION_TYPE_CAD_DRAW_SQUARE:
                label = AppUtils.getStringRes(R.string.cad_entity_type_square);
                break;
            case FUNCTION_TYPE_CAD_DRAW_SQUARE_CENTER:
                label = AppUtils.getStringRes(R.string.cad_entity_type_square_center);
                break;
            case FUNCTION_TYPE_CAD_DRAW_RECT:
                label = AppUtils.getStringRes(R.string.cad_entity_type_rect);
                break;
            case FUNCTION_TYPE_CAD_DRAW_RECT_CENTER:
                label = AppUtils.getStringRes(R.string.cad_entity_type_rect_center);
                break;
            case FUNCTION_TYPE_CAD_DRAW_RECT_OFFSET:
                label = AppUtils.getStringRes(R.string.cad_entity_type_rect_draw);
                break;
            case FUNCTION_TYPE_CAD_DRAW_SQUARE_OFFSET:
                label = AppUtils.getStringRes(R.string.cad_entity_type_square_draw);
                break;
            case FUNCTION_TYPE_CAD_DRAW_CIRCLE:
                label = AppUtils.getStringRes(R.string.cad_entity_type_circle_2p);
                break;
            case FUNCTION_TYPE_CAD_DRAW_CIRCLE_3P:
                label = AppUtils.getStringRes(R.string.cad_entity_type_circle_3p);
                break;
            case FUNCTION_TYPE_CAD_DRAW_ELLIPSE:
                label = AppUtils.getStringRes(R.string.cad_entity_type_ellipse);
                break;
            case FUNCTION_TYPE_CAD_DRAW_TEXT:
                label = AppUtils.getStringRes(R.string.cad_entity_type_text);
                break;
            case FUNCTION_TYPE_CAD_DRAW_IMAGE:
                label = AppUtils.getStringRes(R.string.cad_entity_type_image);
                break;
            case FUNCTION_TYPE_CAD_DRAW_LINE_EX:
                label = AppUtils.getStringRes(R.string.button_add_arrow);
                break;
            case FUNCTION_TYPE_CAD_DRAW_SETTING:
                label = AppUtils.getStringRes(R.string.button_setting);
                break;

            case FUNCTION_TYPE_CAD_TOOLS:
                label = lookupText(R.string.main_menu_tools);
                break;
            case FUNCTION_TYPE_CAD_TOOL_2CIRCLE_INTERSECT_POINT:
                label = lookupText(R.string.button_cad_tools_int2dist);
                break;
            case FUNCTION_TYPE_CAD_TOOL_4POINT_INTERSECT_POINT:
                label = lookupText(R.string.button_cad_tools_int4point);
                break;
            case FUNCTION_TYPE_CAD_TOOL_OBJECT_INTERSECT_POINT:
                label = lookupText(R.string.button_cad_tools_int_entity);
                break;
            case FUNCTION_TYPE_CAD_TOOL_LINE_OFFSET_POINT:
                label = lookupText(R.string.button_cad_tools_dist_offset);
                break;
            case FUNCTION_TYPE_CAD_TOOL_ENTITY_OFFSET:
                label = lookupText(R.string.button_cad_tools_offset);
                break;
            case FUNCTION_TYPE_CAD_TOOL_LINE_DIVIDE_POINT:
                label = lookupText(R.string.button_cad_tools_divide);
                break;
            case FUNCTION_TYPE_CAD_TOOL_DISTANCE_POINT:
                label = lookupText(R.string.button_cad_tools_measure);
                break;
            case FUNCTION_TYPE_CAD_TOOL_LINE_INVERT:
                label = lookupText(R.string.button_cad_tools_invert);
                break;
            case FUNCTION_TYPE_CAD_TOOL_LINE_EXTEND:
                label = lookupText(R.string.button_lengthen);
                break;
            case FUNCTION_TYPE_CAD_TOOL_AREA_DIVISION_POINT:
                label = lookupText(R.string.button_cad_tools_area_division_point);
                break;
            case FUNCTION_TYPE_CAD_TOOL_AREA_EQUAL_DIVISION:
                label = lookupText(R.string.button_cad_tools_area_equal_division);
                break;
            case FUNCTION_TYPE_CAD_TOOL_RECT_OFFSET_POINT:
                label = lookupText(R.string.button_cad_tools_rect_offset_point);
                break;
            case FUNCTION_TYPE_CAD_TOOL_SQUARE_OFFSET_POINT:
                label = lookupText(R.string.button_cad_tools_square_offset_point);
                break;
            case FUNCTION_TYPE_CAD_TOOL_SUB_RECT:
                label = lookupText(R.string.button_cad_tools_sub_rect);
                break;

            case FUNCTION_TYPE_SKETCH_TAKE_PHOTO:
                label = lookupText(R.string.button_take_photo);
                break;
            case FUNCTION_TYPE_SKETCH_TEXT:
                label = lookupText(R.string.button_add_note);
                break;
            case FUNCTION_TYPE_SKETCH_POINT_INTO:
                label = lookupText(R.string.button_add_info);
                break;
            case FUNCTION_TYPE_SKETCH_DRAW:
                label = lookupText(R.string.button_add_draw);
                break;
            case FUNCTION_TYPE_SKETCH_ARROW:
                label = lookupText(R.string.button_add_arrow);
                break;
            case FUNCTION_TYPE_SKETCH_MARK:
                label = lookupText(R.string.button_add_mark);
                break;
            case FUNCTION_TYPE_SKETCH_ROTATE:
                label = lookupText(R.string.button_rotate);
                break;
            case FUNCTION_TYPE_SKETCH_UNDO:
                label = lookupText(R.string.button_undo);
                break;
            case FUNCTION_TYPE_SKETCH_REDO:
                label = lookupText(R.string.button_redo);
                break;
            case FUNCTION_TYPE_SKETCH_CLOSE:
                label = lookupText(R.string.button_end);
                break;

            case FUNCTION_TYPE_START_PILE:
                label = lookupText(R.string.button_start_pile);
                break;
            case FUNCTION_TYPE_MID_PILE:
                label = lookupText(R.string.button_mid_pile);
                break;
            case FUNCTION_TYPE_END_PILE:
                label = lookupText(R.string.button_end_pile);
                break;
            case FUNCTION_TYPE_NEXT_ROW:
                label = lookupText(R.string.button_next_row);
                break;
            case FUNCTION_TYPE_POINT_SEARCH:
                label = lookupText(R.string.button_search);
                break;
            case FUNCTION_TYPE_POINT_ADD:
                label = lookupText(R.string.string_input_point);
                break;
            case FUNCTION_TYPE_CAD_3D_VIEW:
                label = lookupText(R.string.title_cad_3d);
                break;
            case FUNCTION_TYPE_CAD_3D_TOP:
                label = lookupText(R.string.button_eyes_top);
                break;
            case FUNCTION_TYPE_CAD_3D_BOTTOM:
                label = lookupText(R.string.button_eyes_bottom);
                break;
            case FUNCTION_TYPE_CAD_3D_FRONT:
                label = lookupText(R.string.button_eyes_front);
                break;
            case FUNCTION_TYPE_CAD_3D_BACK:
                label = lookupText(R.string.button_eyes_back);
                break;
            case FUNCTION_TYPE_CAD_3D_LEFT:
                label = lookupText(R.string.button_eyes_left);
                break;
            case FUNCTION_TYPE_CAD_3D_RIGHT:
                label = lookupText(R.string.button_eyes_right);
                break;
            case FUNCTION_TYPE_CAD_3D_SW:
                // The four oblique 3D views use fixed two-letter text, so their captions do not
                // change with the app language; getLabel2 returns the same letters at positions
                // 168 to 171.
                label = "SW";
                break;
            case FUNCTION_TYPE_CAD_3D_SE:
                label = "SE";
                break;
            case FUNCTION_TYPE_CAD_3D_NE:
                label = "NE";
                break;
            case FUNCTION_TYPE_CAD_3D_NW:
                label = "NW";
                break;
            case FUNCTION_TYPE_CAD_3D_BOTTOM_BACK:
                label = lookupText(R.string.button_eyes_bottom_back);
                break;
            case FUNCTION_TYPE_CAD_3D_TOP_FRONT:
                label = lookupText(R.string.button_eyes_top_front);
                break;
			}
	
		return label;
	}

	// ********************************************************************************
	// 返回菜单按键图标
	public Bitmap getIcon() {
		// Delegates with pressed set to false.
		return getIcon(false);
	}


  ;

  private static class SwitchHolder {
    private static int index;
  }

  /**
   * Returns the menu icon bitmap for this constant through AppUtils.getBitmap. A few cases pick
   * between two drawables from live state (TPS mode, a configuration flag, the device, the pile
   * stake mode); constants without a case get the CAD tools icon from default, while four listed
   * constants return null.
   */
  public Bitmap getIcon(boolean pressed) {
    // Starts null; only the four-constant group that breaks without assigning keeps it null.
    Bitmap classIcon = null;
    switch (this) {
      case FUNCTION_FINISH:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_button_undo);
        break;
      case FUNCTION_TYPE_ZOOM_IN:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_zoom_in);
        break;
      case  FUNCTION_TYPE_ZOOM_OUT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_zoom_out);
        break;
      case FUNCTION_TYPE_SELECT_DISABLE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_disable_select);
        break;
      case FUNCTION_TYPE_ZOOM_STAKE_AUTO:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_zoom_auto);
        break;
      case FUNCTION_TYPE_ZOOM_ALL:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_zoom_all);
        break;
      case FUNCTION_TYPE_MX_ZOOM_ALL:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_zoom_all);
        break;
      case FUNCTION_TYPE_MOVE_CENTER:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_move_to_center);
        break;
      case FUNCTION_TYPE_MOVE_CENTER_AUTO:
        // SoftwareSettings.getAutoMoveCenter() equal to 2 selects the rotate drawable, any other
        // value the plain auto-center drawable; isActive reads isAutoMoveCenter() instead.
        classIcon = (SoftwareSettings.getInstance().getAutoMoveCenter() == 2) ? AppUtils.getBitmap(R.drawable.icon_menu_move_to_rotate_auto)
            : AppUtils.getBitmap(R.drawable.icon_menu_move_to_center_auto);
        break;
      case FUNCTION_TYPE_NETWORK_MAP_DISPLAY:
        // The drawable comes from the currently valid network map type, so the icon follows that
        // setting.
        classIcon = AppUtils.getBitmap(SoftwareSettings.getInstance().getValidNetworkMapType().getIconRes());
        break;
      case FUNCTION_TYPE_SURVEY_CAM:
        classIcon = AppUtils.getBitmap(R.drawable.icon_survey_cam);
        break;
      case FUNCTION_TYPE_WMS_WFS_MAP:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_wms);
        break;
      case FUNCTION_TYPE_GIS_ENTITY_SELECT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_select_entity);
        break;
      case FUNCTION_TYPE_ANTENNA_SETTING:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_antenna_setting);
        break;
      case FUNCTION_TYPE_TPS_REFLECTOR:
      case FUNCTION_TYPE_TPS_ANTENNA_SETTING:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tps_target);
        break;
      case FUNCTION_TYPE_SHARE_CODE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_share_code);
        break;
      case FUNCTION_TYPE_DOWNLOAD_CODE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_download);
        break;
      case FUNCTION_TYPE_DOWNLOAD_WFS:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_wfs_refresh);
        break;
      case FUNCTION_TYPE_QR_SCAN:
        classIcon = AppUtils.getBitmap(R.drawable.icon_scan);
        break;
      case FUNCTION_TYPE_CODE_LIBRARY:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_code_library);
        break;
      case FUNCTION_TYPE_CODE_LIBRARY_SELECT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_code_select);
        break;
      case FUNCTION_TYPE_BG_LAYER:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_bg_layer);
        break;
      case FUNCTION_TYPE_OFFSET_POINT_CALIBRATION:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_offset_calibration);
        break;
      case FUNCTION_TYPE_PILING_CALIBRATION:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_piling_setting);
        break;
      case FUNCTION_TYPE_POINT_LAYER:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_point_layer);
        break;
      case FUNCTION_TYPE_CAD_LAYER:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_layer);
        break;
      case FUNCTION_TYPE_POINT_HIDE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_hide_point);
        break;
      case FUNCTION_TYPE_MAP_HIDE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_hide_map);
        break;
      case FUNCTION_TYPE_MX_CAD_OPEN:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_open);
        break;
      case FUNCTION_TYPE_MX_CAD_CLOSE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_close);
        break;
      case FUNCTION_TYPE_MX_CAD_CATCH:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_catch);
        break;
      case FUNCTION_TYPE_MX_SELECT_NODE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_select_point);
        break;
      case FUNCTION_TYPE_MX_EXTRACT_POINT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_extract);
        break;
      case FUNCTION_TYPE_MX_CAD_UCS:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_ucs);
        break;
      case FUNCTION_TYPE_MX_CAD_WCS_UCS:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_wcs_ucs);
        break;
      case FUNCTION_TYPE_MX_CAD_WCS:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_wcs);
        break;
      // MX_BLOCK and the three switch or stake-mode entries break without assigning, so getIcon
      // returns null for these four; a caller drawing them has to cope with a missing bitmap.
      case FUNCTION_TYPE_MX_BLOCK:
      case FUNCTION_TYPE_STAKE_ROAD_BRIDGE_SWITCH:
      case FUNCTION_TYPE_RAIL_ROAD_STAKE_MODE:
      case FUNCTION_TYPE_RAIL_SKEW_OBJECT_SWITCH:
        break;
      case FUNCTION_TYPE_MX_REFRESH:
        classIcon = AppUtils.getBitmap(R.drawable.icon_refresh);
        break;
      case FUNCTION_TYPE_MX_SAVE_SA:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_save);
        break;
      case FUNCTION_TYPE_SCREEN_AREA_MEASURE:
      case FUNCTION_TYPE_IMAGE_SCREEN_AREA_MEASURE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tools_area_measure);
        break;
      case FUNCTION_TYPE_SCREEN_ANGLE_MEASURE:
      case FUNCTION_TYPE_IMAGE_SCREEN_ANGLE_MEASURE:
      case FUNCTION_TYPE_CAD_TOOL_MEASURE_ANGLE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tools_angle_measure);
        break;
      case FUNCTION_TYPE_SCREEN_DISTANCE_MEASURE:
      case FUNCTION_TYPE_IMAGE_SCREEN_DISTANCE_MEASURE:
      case FUNCTION_TYPE_CAD_TOOL_MEASURE_DISTANCE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tools_distance_measure);
        break;
      case FUNCTION_TYPE_SCREEN_MULTI_POINT_DISTANCE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_multipoint_dist);
        break;
      case FUNCTION_TYPE_CAD_TOOL_MEASURE_OBJECT_DISTANCE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tools_object_distance_measure);
        break;
      case FUNCTION_TYPE_SCREEN_SURVEY:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_screen_survey);
        break;
      case FUNCTION_TYPE_SCREEN_CAD_TEXT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_text);
        break;
      case FUNCTION_TYPE_ENTER_REFERENCE_HEIGHT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_reference_height);
        break;
      case FUNCTION_TYPE_TRACK_RECORD:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_track);
        break;
      case FUNCTION_TYPE_SURVEY_CONFIRM:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_confirm);
        break;
      case FUNCTION_TYPE_PREVIEW_SAVE_SA:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_save);
        break;
      case FUNCTION_TYPE_SCREEN_NAVIGATION_POINT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_navigation);
        break;
      case FUNCTION_TYPE_TOOL_ANGLE_CONVERT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tools_angle_convert);
        break;
      case FUNCTION_TYPE_TOOL_COORD_CONVERT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tools_coordinate_convert);
        break;
      case FUNCTION_TYPE_TOOL_AREA_CALCULATE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tools_area_calculate);
        break;
      case FUNCTION_TYPE_TOOL_CALCULATOR:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tools_calculator);
        break;
      case FUNCTION_TYPE_TOOL_AZIMUTH_DIST:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_coordinate_inverse_calculate);
        break;
      case FUNCTION_TYPE_TOOL_ANGLE_OFFSET:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_point_line_calculate);
        break;
      case FUNCTION_TYPE_TOOL_SPACE_DIST:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_space_distance_calculate);
        break;
      case FUNCTION_TYPE_TOOL_INTERSECT_ANGLE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_angle_calculate);
        break;
      case FUNCTION_TYPE_CAD_TOOL_4PT:
      case FUNCTION_TYPE_TOOL_COORD_CALCULATE_4PT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_point_calculate_4pt);
        break;
      case FUNCTION_TYPE_CAD_TOOL_2PT_2LINE:
      case FUNCTION_TYPE_TOOL_COORD_CALCULATE_2PT_2LINE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_point_calculate_2pt_2line);
        break;
      case FUNCTION_TYPE_CAD_TOOL_2PT_2ANGLE:
      case FUNCTION_TYPE_TOOL_COORD_CALCULATE_2PT_2ANGLE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_point_calculate_2pt_2angle);
        break;
      case FUNCTION_TYPE_CAD_TOOL_2PT_LINE_ANGLE:
      case FUNCTION_TYPE_TOOL_COORD_CALCULATE_2PT_LINE_ANGLE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_point_calculate_2pt_line_angle);
        break;
      case FUNCTION_TYPE_CAD_TOOL_OFFSET_POINT:
      case FUNCTION_TYPE_TOOL_COORD_CALCULATE_OFFSET_POINT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_point_calculate_offset_point);
        break;
      case FUNCTION_TYPE_CAD_TOOL_DIVIDE_POINT:
      case FUNCTION_TYPE_TOOL_COORD_CALCULATE_EQUAL_POINT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_point_calculate_equal_point);
        break;
      case FUNCTION_TYPE_CAD_TOOL_EXTEND_POINT:
      case FUNCTION_TYPE_TOOL_COORD_CALCULATE_EXTEND_POINT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_point_calculate_extend_point);
        break;
      case FUNCTION_TYPE_OFFSET_POINT_STAKEOUT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_offset_point_stake);
        break;
      case FUNCTION_TYPE_STAKE_STATIC_POINT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_precision_stake);
        break;
      case FUNCTION_TYPE_POINT_LIBRARY:
      case FUNCTION_TYPE_ELECTRIC_POINT_LIBRARY:
      case FUNCTION_TYPE_TOWER_POINT_LIBRARY:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_point_library);
        break;
      case FUNCTION_TYPE_POINT_LIBRARY_SELECT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_point_library_select);
        break;
      case FUNCTION_TYPE_GIS_DIC_LIBRARY:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_gis_dic);
        break;
      case FUNCTION_TYPE_GIS_ENTITY_LIBRARY:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_gis_library);
        break;
      case FUNCTION_TYPE_STAKE_POINT:
        // Point stakeout switches drawable when AppUtils.isTpsMode() is true; MAP_POINT_STAKEOUT
        // below uses the same pair, and MAP_POINT_SURVEY makes the same switch between its own
        // pair.
        classIcon = AppUtils.getBitmap(AppUtils.isTpsMode() ? R.drawable.icon_menu_tps_point_stake : R.drawable.icon_menu_point_stake);
        break;
      case FUNCTION_TYPE_RAIL_ROAD_TRANSECT_SETTING:
      case FUNCTION_TYPE_RAIL_SKEW_BRIDGE_ADD_PEG:
      case FUNCTION_TYPE_RAIL_SKEW_OBJECT_ADD_PEG:
      case FUNCTION_TYPE_RAIL_ASSIST_ROAD_ADD_PEG:
      case FUNCTION_TYPE_RAIL_ROAD_CROSS_SECTION_ADD_PEG:
      case FUNCTION_TYPE_RAIL_ROAD_POINT_ADD_PEG:
      case FUNCTION_TYPE_RAIL_ROAD_TRANSECT_ADD_PEG:
      case FUNCTION_TYPE_STAKE_ADD_PEG:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_stake_add_peg);
        break;
      case FUNCTION_TYPE_STAKE_TOWER_PRE:
      case FUNCTION_TYPE_RAIL_ROAD_POINT_PRE:
      case FUNCTION_TYPE_STAKE_ANGLE_BISECTOR_PRE:
      case FUNCTION_TYPE_STAKE_POINT_PRE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_stake_pre_point);
        break;
      case FUNCTION_TYPE_STAKE_ROAD_CONICAL_SLOPE_PRE:
      case FUNCTION_TYPE_RAIL_ROAD_TRANSECT_PRE:
      case FUNCTION_TYPE_RAIL_ASSIST_ROAD_PRE:
      case FUNCTION_TYPE_RAIL_SKEW_BRIDGE_PRE:
      case FUNCTION_TYPE_RAIL_SKEW_OBJECT_PRE:
      case FUNCTION_TYPE_STAKE_ROAD_BRIDGE_PRE:
      case FUNCTION_TYPE_STAKE_ROAD_TRANSECT_PRE:
      case FUNCTION_TYPE_STAKE_TOWER_LINE_PRE:
      case FUNCTION_TYPE_STAKE_LINE_PRE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_stake_pre_line);
        break;
      case FUNCTION_TYPE_STAKE_POINT_NEXT:
      case FUNCTION_TYPE_RAIL_ROAD_POINT_NEXT:
      case FUNCTION_TYPE_STAKE_ANGLE_BISECTOR_NEXT:
      case FUNCTION_TYPE_STAKE_TOWER_NEXT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_stake_next_point);
        break;
      case FUNCTION_TYPE_STAKE_ROAD_CONICAL_SLOPE_NEXT:
      case FUNCTION_TYPE_RAIL_ASSIST_ROAD_NEXT:
      case FUNCTION_TYPE_RAIL_ROAD_TRANSECT_NEXT:
      case FUNCTION_TYPE_STAKE_ROAD_TRANSECT_NEXT:
      case FUNCTION_TYPE_STAKE_ROAD_BRIDGE_NEXT:
      case FUNCTION_TYPE_RAIL_SKEW_OBJECT_NEXT:
      case FUNCTION_TYPE_RAIL_SKEW_BRIDGE_NEXT:
      case FUNCTION_TYPE_STAKE_TOWER_LINE_NEXT:
      case FUNCTION_TYPE_STAKE_LINE_NEXT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_stake_next_line);
        break;
      case FUNCTION_TYPE_STAKE_LINE_LEAST:
      case FUNCTION_TYPE_STAKE_ROAD_TRANSECT_LEAST:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_stake_least_line);
        break;
      case FUNCTION_TYPE_STAKE_CURVE_LIBRARY:
      case FUNCTION_TYPE_STAKE_LINE_LIBRARY:
      case FUNCTION_TYPE_RAIL_SKEW_OBJECT_LIBRARY:
      case FUNCTION_TYPE_RAIL_SKEW_BRIDGE_LIBRARY:
      case FUNCTION_TYPE_STAKE_ROAD_BRIDGE_LIBRARY:
      case FUNCTION_TYPE_STAKE_ROAD_TARGET_LIBRARY:
      case FUNCTION_TYPE_STAKE_ROAD_CONICAL_SLOPE_LIBRARY:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_stake_library);
        break;
      case FUNCTION_TYPE_ROAD_LIBRARY:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_road);
        break;
      case FUNCTION_TYPE_ELECTRIC_LINE_LIBRARY:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_electric_library);
        break;
      case FUNCTION_TYPE_ELECTRIC_TOWER_LIBRARY:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tower_library);
        break;
      case FUNCTION_TYPE_ELECTRIC_ANGLE_BISECTOR:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tools_angle_bisector);
        break;
      case FUNCTION_TYPE_SURVEY_SETTING:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_setting);
        break;
      case FUNCTION_TYPE_KEY_POINT_SURVEY:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_point_survey);
        break;
      case FUNCTION_TYPE_CAD_POINT_SURVEY:
        // Uses the same CadConfig flag as isActive, so icon and on state change together.
        classIcon = AppUtils.getBitmap(CadConfig.getInstance().isEnableSurvey() ? R.drawable.icon_menu_survey_enable : R.drawable.icon_menu_survey_disable);
        break;
      case FUNCTION_TYPE_TEXT_POINT_SURVEY:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_text_point_survey);
        break;
      case FUNCTION_TYPE_MAP_POINT_SURVEY:
        classIcon = AppUtils.getBitmap(AppUtils.isTpsMode() ? R.drawable.icon_menu_map_tps_point_survey : R.drawable.icon_menu_map_point_survey);
        break;
      case FUNCTION_TYPE_MAP_POINT_STAKEOUT:
        classIcon = AppUtils.getBitmap(AppUtils.isTpsMode() ? R.drawable.icon_menu_tps_point_stake : R.drawable.icon_menu_point_stake);
        break;
      case FUNCTION_TYPE_PPK_SURVEY:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_ppk_survey);
        break;
      case FUNCTION_TYPE_PAUSE_LINE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_pause_line);
        break;
      case FUNCTION_TYPE_CONTINUUM_POINT_SURVEY:
      case FUNCTION_TYPE_TPS_CONTINUUM_SURVEY:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_continuum_point_survey);
        break;
      case FUNCTION_TYPE_CONTROL_POINT_SURVEY:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_control_point_survey);
        break;
      case FUNCTION_TYPE_MARK_SURVEY:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_image_mark);
        break;
      case FUNCTION_TYPE_POINT_UNDO:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_point_undo);
        break;
      case FUNCTION_TYPE_TEXT_CODE_QUICK:
      case FUNCTION_TYPE_CODE_QUICK:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_code_quick);
        break;
      case FUNCTION_TYPE_OFFSET_POINT_SURVEY:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_offset_point_servey);
        break;
      case FUNCTION_TYPE_STAKE_ROAD_MEASURE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_road_measure_survey);
        break;
      case FUNCTION_TYPE_STAKE_POINT_LEAST:
      case FUNCTION_TYPE_BLOCK_POINT_LEAST:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_stake_least_point);
        break;
      case FUNCTION_TYPE_STAKE_COMPASS:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_compass);
        break;
      case FUNCTION_TYPE_STAKE_TARGET_INFO:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_button_details);
        break;
      case FUNCTION_TYPE_STAKE_TARGET_HEIGHT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_target_height);
        break;
      case FUNCTION_TYPE_STAKE_CUSTOM_CROSS_SECTION_LIBRARY:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_stake_library);
        break;
      case FUNCTION_TYPE_RAIL_ROAD_SWITCH:
      case FUNCTION_TYPE_STAKE_ROAD_CROSS_SECTION_MAP:
      case FUNCTION_TYPE_STAKE_OBJECT_CROSS_SECTION_MAP:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cross_section);
        break;
      case FUNCTION_TYPE_ELECTRON_BUBBLE:
        // The tilt survey bubble (the item's caption is tilt survey; the program keeps no choice of
        // bubble style, so this one icon is the item's).
        classIcon = AppUtils.getBitmap(R.drawable.icon_tilt_survey_bubble);
        break;
      case FUNCTION_TYPE_LASER_POWER:
        boolean laserLeveling = false;
        // The laser icon shows on or off: with the one command type tested here it reads a
        // TiltBleDevice's auto-fix state; otherwise it reads ImageMarkUtil.showOutline without the
        // protocol-type test that isActive applies first.
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_HUASI) {
          AbstractDeviceIo deviceIo = DeviceConnectionManager.getInstance().getDeviceIo();
          // A different device io, or none, leaves the laser shown as off.
          if (null != deviceIo && deviceIo instanceof TiltBleDevice) {
            TiltBleDevice tiltBleDevice = (TiltBleDevice) deviceIo;
            laserLeveling = tiltBleDevice.isAutoFix();
          }
        } else {
          laserLeveling = ImageMarkUtil.showOutline;
        }
        classIcon =
            laserLeveling ? AppUtils.getBitmap(R.drawable.icon_menu_laser_switch_on) : AppUtils.getBitmap(R.drawable.icon_menu_laser_switch_off);
        break;
      case FUNCTION_TYPE_INSTA_CAMERA:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_insta_camera);
        break;
      case FUNCTION_TYPE_GRID_LINE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_grid);
        break;
      case FUNCTION_TYPE_MOVE_LOCK:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_move_lock);
        break;
      case FUNCTION_TYPE_OPEN_CAMERA:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_laser_camera);
        break;
      case FUNCTION_TYPE_TPS_CAMERA:
        // TPS camera, its calibration and camera survey all use the TPS camera drawable, and the
        // SLAM and SFIX entries below share one SLAM drawable.
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tps_camera);
        break;
      case FUNCTION_TYPE_TPS_CAMERA_CALIBRATION:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tps_camera);
        break;
      case FUNCTION_TYPE_SLAM_SURVEY:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_slam);
        break;
      case FUNCTION_TYPE_SFIX_SURVEY:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_slam);
        break;
      case FUNCTION_TYPE_CAMERA_SURVEY:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tps_camera);
        break;
      case FUNCTION_TYPE_AR_STAKEOUT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_ar);
        break;
      case FUNCTION_TYPE_DEVICE_STATIC_RECORD:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_static_record);
        break;
      case FUNCTION_TYPE_TPS_SURVEY:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tps_point_survey);
        break;
      case FUNCTION_TYPE_TPS_SAVE_SURVEY_POINT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_save);
        break;
      case FUNCTION_TYPE_TPS_REMOTE_VIEW:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_remote_tps_view);
        break;
      case FUNCTION_TYPE_TPS_MEASURE_MODE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_tps_measure_mode);
        break;
      case FUNCTION_TYPE_TPS_AIM_AUTO:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tps_aim_auto);
        break;
      case FUNCTION_TYPE_TPS_SWITCH:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tps_switch);
        break;
      case FUNCTION_TYPE_TPS_SET_ANGLE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tps_set_angle);
        break;
      case FUNCTION_TYPE_TPS_BUBBLE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tps_e_bubble);
        break;
      case FUNCTION_TYPE_TPS_PLUMMET:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tps_laser);
        break;
      case FUNCTION_TYPE_TPS_LASER:
        // Calls isActive, so the icon shows on exactly when the TPS sample count is above 0.
        classIcon = isActive() ? AppUtils.getBitmap(R.drawable.icon_menu_laser_switch_on) : AppUtils.getBitmap(R.drawable.icon_menu_laser_switch_off);
        break;
      case FUNCTION_TYPE_TPS_CROSS:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cross_light);
        break;
      case FUNCTION_TYPE_TPS_PILOT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_pilot_light);
        break;
      case FUNCTION_TYPE_TPS_LCD_LIGHT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tps_back_light);
        break;
      case FUNCTION_TYPE_TPS_SETUP:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tps_setup);
        break;
      case FUNCTION_TYPE_TPS_QUICK_SETUP:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tps_quick_setup);
        break;
      case FUNCTION_TYPE_TPS_FREE_SETUP:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tps_free_setup);
        break;
      case FUNCTION_TYPE_TPS_SETTING:
        classIcon = AppUtils.getBitmap(R.drawable.icon_setting);
        break;
      case FUNCTION_TYPE_TPS_ROTATE_ANGEL:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tps_rotate_angle);
        break;
      case FUNCTION_TYPE_TPS_MULTIPLE_SURVEY:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tps_multiple_survey);
        break;
      case FUNCTION_TYPE_TPS_OFFSET_MONITORING:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tps_point_offset_monitoring);
        break;
      case FUNCTION_TYPE_TPS_ANGLE_OFFSET:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tps_angle_offset_point);
        break;
      case FUNCTION_TYPE_TPS_DISTANCE_OFFSET:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tps_distance_offset_point);
        break;
      case FUNCTION_TYPE_TPS_PLANE_OFFSET:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tps_plane_offset_point);
        break;
      case FUNCTION_TYPE_TPS_CYLINDER_OFFSET:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tps_cylinder_offset_point);
        break;
      case FUNCTION_TYPE_TPS_REMOTE_HEIGHT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tps_remote_height);
        break;
      case FUNCTION_TYPE_MAP_BACKGROUND:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_draw_background);
        break;
      case FUNCTION_TYPE_MAP_NAV:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_nav);
        break;
      case FUNCTION_TYPE_POINT_STYLE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_point_style);
        break;
      case FUNCTION_TYPE_CAD_POINT_STYLE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_point_style);
        break;
      case FUNCTION_TYPE_POINT_CONNECT_LINE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_connect_line);
        break;
      case FUNCTION_TYPE_CODE_AUTO_CONNECT_LINE:
        // Point connect line and code auto connect share one drawable; only the code entry has an
        // isActive case.
        classIcon = AppUtils.getBitmap(R.drawable.icon_connect_line);
        break;
      case FUNCTION_TYPE_STAKE_ROAD_MAP:
        classIcon = AppUtils.getBitmap(R.drawable.icon_road_map);
        break;
      case FUNCTION_TYPE_STAKE_ROAD_CHECK:
        classIcon = AppUtils.getBitmap(R.drawable.icon_road_check);
        break;
      case FUNCTION_TYPE_DEVICE_RESET:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_relocation);
        break;
      case FUNCTION_TYPE_RAIL_ROAD_POINT_LIBRARY:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_stake_library);
        break;
      case FUNCTION_TYPE_RAIL_ASSIST_ROAD_LIBRARY:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_stake_library);
        break;
      case FUNCTION_TYPE_RAIL_ROAD_TRANSECT_LIST:
        classIcon = AppUtils.getBitmap(R.drawable.icon_road_check);
        break;
      case FUNCTION_TYPE_CAD_DRAW:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_draw);
        break;
      case FUNCTION_TYPE_CAD_DRAW_LINE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_line);
        break;
      case FUNCTION_TYPE_CAD_DRAW_POLYLINE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_polyline);
        break;
      case FUNCTION_TYPE_CAD_DRAW_ARC:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_arc);
        break;
      case FUNCTION_TYPE_CAD_DRAW_POLYGON:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_polygon);
        break;
      case FUNCTION_TYPE_CAD_DRAW_B_SPLINE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_b_spline);
        break;
      case FUNCTION_TYPE_CAD_DRAW_SPLINE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_spline);
        break;
      case FUNCTION_TYPE_CAD_DRAW_SQUARE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_square);
        break;
      case FUNCTION_TYPE_CAD_DRAW_SQUARE_CENTER:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_square_center);
        break;
      case FUNCTION_TYPE_CAD_DRAW_RECT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_rect);
        break;
      case FUNCTION_TYPE_CAD_DRAW_RECT_CENTER:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_rect_center);
        break;
      case FUNCTION_TYPE_CAD_DRAW_RECT_OFFSET:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_rect_offset_point);
        break;
      case FUNCTION_TYPE_CAD_DRAW_SQUARE_OFFSET:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_square_offset_point);
        break;
      case FUNCTION_TYPE_CAD_DRAW_CIRCLE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_circle);
        break;
      case FUNCTION_TYPE_CAD_DRAW_CIRCLE_3P:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_circle_3p);
        break;
      case FUNCTION_TYPE_CAD_DRAW_ELLIPSE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_ellipse);
        break;
      case FUNCTION_TYPE_CAD_DRAW_TEXT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_text);
        break;
      case FUNCTION_TYPE_CAD_DRAW_LINE_EX:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_line);
        break;
      case FUNCTION_TYPE_CAD_DRAW_SETTING:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_setting);
        break;
      case FUNCTION_TYPE_DELETE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_delete);
        break;
      case FUNCTION_TYPE_AVERAGE_TO_LAST_POINT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_average_to_last);
        break;
      case FUNCTION_TYPE_CAD_MULTI_SELECT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_multi_select);
        break;
      case FUNCTION_TYPE_CAD_TOOL_2CIRCLE_INTERSECT_POINT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_tools_2circle_intersect);
        break;
      case FUNCTION_TYPE_CAD_TOOL_4POINT_INTERSECT_POINT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_tools_4point_intersect);
        break;
      case FUNCTION_TYPE_CAD_TOOL_OBJECT_INTERSECT_POINT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_tools_object_intersect);
        break;
      case FUNCTION_TYPE_CAD_TOOLS:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_tools);
        break;
      case FUNCTION_TYPE_CAD_TOOL_LINE_OFFSET_POINT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_tools_offset_point);
        break;
      case FUNCTION_TYPE_CAD_TOOL_ENTITY_OFFSET:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_tools_entity_offset);
        break;
      case FUNCTION_TYPE_CAD_TOOL_LINE_DIVIDE_POINT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_tools_equally_divided);
        break;
      case FUNCTION_TYPE_CAD_TOOL_DISTANCE_POINT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_tools_equally_distance);
        break;
      case FUNCTION_TYPE_CAD_TOOL_LINE_INVERT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_tools_invert);
        break;
      case FUNCTION_TYPE_CAD_TOOL_LINE_EXTEND:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_tools_extend);
        break;
      case FUNCTION_TYPE_CAD_TOOL_AREA_DIVISION_POINT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_area_segment_point);
        break;
      case FUNCTION_TYPE_CAD_TOOL_AREA_EQUAL_DIVISION:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_area_division);
        break;
      case FUNCTION_TYPE_CAD_TOOL_RECT_OFFSET_POINT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_rect_offset_point);
        break;
      case FUNCTION_TYPE_CAD_TOOL_SQUARE_OFFSET_POINT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_square_offset_point);
        break;
      case FUNCTION_TYPE_CAD_TOOL_SUB_RECT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_sub_square);
        break;
      case FUNCTION_TYPE_SKETCH_TAKE_PHOTO:
        classIcon = AppUtils.getBitmap(R.drawable.icon_camera);
        break;
      case FUNCTION_TYPE_SKETCH_TEXT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_text);
        break;
      case FUNCTION_TYPE_SKETCH_POINT_INTO:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_button_details);
        break;
      case FUNCTION_TYPE_SKETCH_DRAW:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_draw);
        break;
      case FUNCTION_TYPE_SKETCH_ARROW:
        classIcon = AppUtils.getBitmap(R.drawable.icon_add_arrow);
        break;
      case FUNCTION_TYPE_SKETCH_MARK:
        classIcon = AppUtils.getBitmap(R.drawable.icon_add_mark);
        break;
      case FUNCTION_TYPE_SKETCH_ROTATE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_button_rotate);
        break;
      case FUNCTION_TYPE_SKETCH_UNDO:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_button_undo);
        break;
      case FUNCTION_TYPE_SKETCH_REDO:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_button_redo);
        break;
      case FUNCTION_TYPE_SKETCH_CLOSE:
      case FUNCTION_TYPE_CLOSE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_button_cancel);
        break;
      case FUNCTION_TYPE_START_PILE:
        // The three pile entries act as radio buttons on StakeoutLineManager's stake mode: 0
        // selects START_PILE, 1 MID_PILE and 2 END_PILE, so with mode 1 only the middle entry
        // shows the selected drawable; any other mode value shows all three unselected.
        classIcon = AppUtils.getBitmap(StakeoutLineManager.getInstance().getStakeMode() != 0 ? R.drawable.icon_radio_unselect : R.drawable.icon_radio_selected);
        break;
      case FUNCTION_TYPE_MID_PILE:
        classIcon = AppUtils.getBitmap(StakeoutLineManager.getInstance().getStakeMode() != 1 ? R.drawable.icon_radio_unselect : R.drawable.icon_radio_selected);
        break;
      case FUNCTION_TYPE_END_PILE:
        classIcon = AppUtils.getBitmap(StakeoutLineManager.getInstance().getStakeMode() != 2 ? R.drawable.icon_radio_unselect : R.drawable.icon_radio_selected);
        break;
      case FUNCTION_TYPE_NEXT_ROW:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_next_line);
        break;
      case FUNCTION_TYPE_POINT_SEARCH:
        classIcon = AppUtils.getBitmap(R.drawable.icon_file_search);
        break;
      case FUNCTION_TYPE_POINT_ADD:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_add_point);
        break;
      case FUNCTION_TYPE_CAD_3D_VIEW:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_3d_view);
        break;
      case FUNCTION_TYPE_CAD_3D_TOP:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_3d_view_top);
        break;
      case FUNCTION_TYPE_CAD_3D_BOTTOM:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_3d_view_bottom);
        break;
      case FUNCTION_TYPE_CAD_3D_FRONT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_3d_view_front);
        break;
      case FUNCTION_TYPE_CAD_3D_BACK:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_3d_view_back);
        break;
      case FUNCTION_TYPE_CAD_3D_LEFT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_3d_view_left);
        break;
      case FUNCTION_TYPE_CAD_3D_RIGHT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_3d_view_right);
        break;
      case FUNCTION_TYPE_CAD_3D_SW:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_3d_view_sw);
        break;
      case FUNCTION_TYPE_CAD_3D_SE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_3d_view_se);
        break;
      case FUNCTION_TYPE_CAD_3D_NE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_3d_view_ne);
        break;
      case FUNCTION_TYPE_CAD_3D_NW:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_3d_view_nw);
        break;
      case FUNCTION_TYPE_CAD_3D_BOTTOM_BACK:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_3d_view_bottom_back);
        break;
      case FUNCTION_TYPE_CAD_3D_TOP_FRONT:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_3d_view_top_front);
        break;
      case FUNCTION_TYPE_DETAILS:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_button_details);
        break;
      default:
        // Every constant without a case, including the entity ranges and FUNCTION_TYPE_NULL, gets
        // the CAD tools icon, the same drawable as FUNCTION_TYPE_CAD_TOOLS.
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_tools);
        break;
    }
    
    return classIcon;
  }


	/**
	 * Returns a short caption. In Chinese it switches on Enum.ordinal(), the declaration position,
	 * and returns literal text; any other language gets a resource caption only for
	 * FUNCTION_TYPE_CLOSE and the three pile entries, and an empty string otherwise. Because the
	 * case values are positions, not getOrdinal() codes, adding, removing or moving a constant
	 * shifts which caption every constant declared after it receives.
	 */
	public String getLabel2()
	{
		// The language is tested on each call, so the branch taken follows the current app
		// language.
		if (AppUtils.isChineseLanguage())
		{
			// Positions count from 0 in declaration order: position 0 is FUNCTION_FINISH and
			// position 2 is FUNCTION_TYPE_ZOOM_IN, whose code is 1.
			switch(this.ordinal())
			{
			// Position 257 is FUNCTION_TYPE_SURVEY_CAM, whose code is 511, which shows how far the
			// two numbers drift apart.
			case 257:
				return "监视";
			case 6:
				return "全图";
			case 7:
				return "自动";
			case 82:
				return "长方形";
			case 81:
				return "矩形";
			case 67:
				return "所有";
			case 8:
				return "地图";
			case 17:
				return "WMS";
			// Position 0 is FUNCTION_FINISH, the back entry.
			case 0:
				return "返回";
			case 125:
			case 266:
				return "交会";
			case 126:
			case 160:
				return "连线";
			// Position 27 is FUNCTION_TYPE_MOVE_CENTER, code 26; position 26 below is
			// AVERAGE_TO_LAST_POINT, code 25.
			case 27:
				return "居中";
			case 108:
				return "反向";
			case 75:
				return "选取";
			case 11:
				return "分享码";
			case 12:
				return "扫一扫";
			case 13:
				return "禁选";
			case 19:
				return "桩机";
			case 20:
				return "显示";
			case 21:
			case 49:
				return "相机";
			case 22:
				return "网格";
			case 68:
				return "CAD";
			case 80:
				return "符号";
			case 23:
			case 159:
				return "锁定";
			case 25:
				return "WFS";
			case 26:
				return "合并";
			case 28:
				return "删除";
			case 29:
				return "详情";
			case 30:
			case 31:
				return "点库";
			case 32:
				return "编码库";
			case 33:
				return "编码";
			case 34:
			case 130:
				return "点测量";
			case 35:
				return "文本";
			case 36:
				return "控制点";
			// Positions 37 and 301 are CONTINUUM_POINT_SURVEY and TPS_CONTINUUM_SURVEY, paired as
			// in getLabel; 301 is the highest position listed, so each constant declared after
			// TPS_CONTINUUM_SURVEY falls through to the empty string.
			case 37:
			case 301:
				return "连续点";
			case 38:
				return "PPK";
			case 39:
				return "暂停";
			case 40:
			case 145:
				return "标记";
			case 42:
			case 44:
				return "快速";
			case 43:
				return "测偏点";
			case 45:
				return "静态";
			case 46:
				return "置定位";
			case 47:
			    // Position 47 is FUNCTION_TYPE_ELECTRON_BUBBLE; as in getLabel, its text is chosen
			    // from the command type on each call.
			    return DeviceCommand2.getInstance().getType() == CommandType.TYPE_COMMAND_GEOSUN ? "模式": "倾斜";
			case 48:
			case 285:
				return "激光";
			case 50:
				return "AR";
			case 51:
			case 275:
				return "辅助";
			case 53:
				return "组合";
			case 54:
				return "融合";
			case 55:
			case 76:
			case 273:
				return "测量";
			case 56:
				return "打开";
			case 57:
				return "关闭";
			case 58:
				return "捕捉";
			case 59:
			case 52:
				return "校准";
			case 60:
				return "另存";
			case 61:
				return "坐标系";
			case 62:
				return "视角";
			case 63:
				return "提桩";
			case 64:
				return "重绘";
			case 65:
				return "选点";
			case 66:
				return "提取点";
			case 70:
			case 157:
				return "量面积";
			case 71:
			case 158:
			case 117:
				return "量角度";
			case 72:
				return "取点";
			case 73:
				return "标注";
			case 74:
				return "多选";
			case 77:
			case 156:
			case 116:
				return "量距离";
			case 78:
				return "导航";
			case 79:
				return "多点";
			case 9:
				return "设置";
			case 113:
				return "子方形";
			case 115:
				return "设置";
			case 136:
				return "拍照";
			case 119:
			case 272:
				return "延长点";
			case 16:
			case 120:
			case 270:
				return "偏点";
			case 121:
			case 271:
				return "等分点";
			case 122:
			case 267:
			case 165:
				return "后方";
			case 123:
			case 268:
			case 164:
				return "前方";
			case 124:
			case 269:
				return "正算";
			case 118:
				return "物距";
			case 100:
				return "工具";
			case 132:
				return "标高";
			case 178:
			case 181:
				return "最近点";
			case 175:
			case 220:
			case 224:
			case 227:
			case 216:
			case 229:
			case 233:
			case 223:
				return "加桩";
			case 176:
			case 206:
			case 221:
				return "前一点";
			case 177:
			case 207:
			case 222:
				return "后一点";
			case 179:
				return "放偏点";
			case 180:
				return "精准";
			case 129:
			case 202:
			case 205:
			case 228:
			case 232:
				return "数据";
			case 133:
				return "轨迹";
			case 134:
				return "确认";
			case 135:
			case 274:
				return "保存";
			case 182:
				return "罗盘";
			case 137:
			    return "文本";
			case 138:
				return "点信息";
			case 139:
				return "绘画";
			case 140:
				return "箭头";
			case 186:
				return "线库";
			case 184:
				return "目标高";
			case 188:
			case 219:
			case 251:
				return "后一条";
			case 187:
			case 218:
			case 250:
				return "前一条";
			case 252:
			case 254:
				return "前塔基";
			case 253:
			case 255:
				return "后塔基";
			case 190:
				return "最近线";
			case 195:
			case 238:
				return "截面图";
			case 197:
				return "道路库";
			case 200:
			case 226:
				return "后断面";
			case 199:
			case 225:
				return "前断面";
			case 204:
			case 231:
			case 235:
				return "后斜面";
			case 203:
			case 230:
			case 234:
				return "前斜面";
			case 208:
				return "尺量";
			case 209:
				return "截面图";
			case 210:
			case 236:
				return "方式";
			case 211:
				return "预览";
			case 212:
			    return "验算";
            case 143:
                return "重做";
            // Positions 144 and 146 are SKETCH_CLOSE and FUNCTION_TYPE_CLOSE, which share one text
            // here as they share button_end in getLabel.
            case 144:
            case 146:
                return "结束";
            case 142:
            case 41:
                return "撤消";
            case 239:
            case 213:
                return "断面库";
            case 152:
                return "增加";
            case 151:
                return "查找";
            case 150:
                return "下一排";
            // Positions 147 to 149 are the start, middle and end pile entries, three of the four
            // constants the non-Chinese branch also covers.
            case 147:
                return "头桩";
            case 148:
                return "中间桩";
            case 149:
                return "尾桩";
            case 173:
                return "前上";
            case 172:
                return "底后";
            case 259:
                return "角单位";
            case 258:
                return "转坐标";
            case 260:
                return "面积";
            case 261:
                return "计算器";
            case 262:
                return "反算";
            case 263:
                return "点线";
            case 264:
                return "空间";
            case 265:
                return "夹角";
            case 240:
                return "中心线";
            case 241:
                return "逐点";
            case 242:
                return "测断面";
            case 243:
                return "纵断面";
            case 244:
                return "斜断面";
            case 245:
                return "相交物";
            case 246:
                return "电力线";
            case 248:
                return "塔基";
            case 247:
                return "电力点";
            case 249:
                return "平分线";
			case 2:
				return "放大";
			case 3:
				return "缩小";
			case 5:
				return "跟随";
			case 10:
				return "天线高";
			case 18:
			case 280:
				return "反射体";
			case 15:
			case 69:
				return "背景";
			case 153:
				return "点";
			case 154:
				return "隐点";
			case 155:
				return "隐图";
			case 128:
				return "字典";
			case 174:
			case 131:
				return "点放样";
			case 256:
				return "塔基点";
			case 198:
			case 183:
			case 214:
			case 215:
				return "目标";
			case 192:
			case 88:
				return "曲线";
			case 201:
				return "最近";
			case 278:
				return "模式";
			case 281:
				return "瞄准";
			case 282:
				return "另一面";
			case 283:
				return "置角";
			case 284:
				return "气泡";
			case 279:
				return "下对点";
			case 286:
				return "照明";
			case 287:
				return "导向光";
			case 289:
				return "夜灯";
			case 290:
				return "设站";
			case 293:
				return "设站";
			case 291:
				return "自由";
			case 288:
				return "转向";
			case 294:
				return "多测回";
			case 300:
				return "监测";
			case 295:
				return "角度偏";
			case 296:
				return "距离偏";
			case 297:
				return "平面偏";
			case 298:
				return "圆柱偏";
			case 299:
				return "悬高";
			case 217:
				return "纵断面";
			case 237:
				return "邻近点";
			case 84:
				return "测图";
			case 85:
				return "线段";
			case 86:
				return "多线段";
			case 89:
				return "多线段";
			case 90:
				return "弧";
			case 87:
				return "多边形";
			case 141:
				return "旋转";
			case 161:
				return "3D";
			case 162:
				return "顶部";
			case 163:
				return "底部";
			case 166:
				return "左";
			case 167:
				return "右";
			// Positions 168 to 171 are the oblique 3D views, which getLabel also returns as fixed
			// letters.
			case 168:
				return "SW";
			case 169:
				return "SE";
			case 170:
				return "NE";
			case 171:
				return "NW";
		}

		}
		else
		{
			// Outside Chinese only these four constants get a caption; FUNCTION_TYPE_CLOSE takes
			// button_close here, while getLabel gives it button_end.
			switch(this)
			{
			case FUNCTION_TYPE_CLOSE:
				return lookupText(R.string.button_close);
			case FUNCTION_TYPE_START_PILE:
				return lookupText(R.string.button_start_pile);
			case FUNCTION_TYPE_MID_PILE:
				return lookupText(R.string.button_mid_pile);
			case FUNCTION_TYPE_END_PILE:
				return lookupText(R.string.button_end_pile);
			}
		}

        // Reached for any constant without a case in the branch taken, including Chinese positions
        // that are not listed, such as position 1, FUNCTION_TYPE_NULL.
        return "";
	}
}

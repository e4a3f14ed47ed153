package com.melvilor.survey.function;

import android.graphics.Bitmap;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.io.AbstractDeviceIo;
import com.melvilor.device.io.TiltBleDevice;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.project.config.CadConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.stakeout.StakeoutLineManager;

/**
 * 功能类型
 *
 */
public enum FunctionType {
  ;

  private static class SwitchHolder {
    private static int index;
  }

  /**
   * Returns the menu icon for this function, chosen by a switch over the constant. Most constants
   * map to one fixed drawable. A few read live state at call time (settings, CAD config, stake
   * mode, device connection, TPS mode), so the result can change between calls and callers should
   * fetch it again to refresh the icon. The pressed flag plays no part in the choice. The result
   * can be null for the constants that break out without assigning an icon.
   */
  public Bitmap getIcon(boolean pressed) {
    // Starts as null so the cases that only break leave it null. Every other case assigns a
    // bitmap.
    Bitmap classIcon = null;
    // Several constants share a case group and so share one icon. Regrouping a label moves its
    // icon with it.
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
        // The setting value 2 selects the rotate variant of the auto-center icon. Every other
        // value, including 0 and 1, falls back to the plain auto-center icon.
        classIcon = (SoftwareSettings.getInstance().getAutoMoveCenter() == 2) ? AppUtils.getBitmap(R.drawable.icon_menu_move_to_rotate_auto)
            : AppUtils.getBitmap(R.drawable.icon_menu_move_to_center_auto);
        break;
      case FUNCTION_TYPE_NETWORK_MAP_DISPLAY:
        // The icon id comes from the network map type the settings report as valid, so this icon
        // follows the user's map choice rather than a fixed drawable.
        classIcon = AppUtils.getBitmap(SoftwareSettings.getInstance().getValidNetworkMapType().getIconId());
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
      // The reflector and the TPS antenna setting share the TPS target icon.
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
      // These four constants assign nothing, so getIcon returns null for them. Callers must handle
      // a null bitmap, for example by drawing text or a custom view instead.
      case FUNCTION_TYPE_MX_BLOCK:
      case FUNCTION_TYPE_STAKE_ROAD_BRIDGE_SWITCH:
      case FUNCTION_TYPE_RAIL_ROAD_STAKE_MODE:
      case FUNCTION_TYPE_RAIL_SKEW_OBJECT_SWITCH:
        break;
      case FUNCTION_TYPE_MX_REFRESH:
        classIcon = AppUtils.getBitmap(R.drawable.icon_refresh);
        break;
      // The CAD save and preview save entries below both use the same save drawable as the TPS
      // save entry.
      case FUNCTION_TYPE_MX_SAVE_SA:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_save);
        break;
      // Map screen measuring and image screen measuring share one icon per measured quantity:
      // area, angle or distance.
      case FUNCTION_TYPE_SCREEN_AREA_MEASURE:
      case FUNCTION_TYPE_IMAGE_SCREEN_AREA_MEASURE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tools_area_measure);
        break;
      // The CAD angle tool joins the screen and image angle measures under one icon.
      case FUNCTION_TYPE_SCREEN_ANGLE_MEASURE:
      case FUNCTION_TYPE_IMAGE_SCREEN_ANGLE_MEASURE:
      case FUNCTION_TYPE_CAD_TOOL_MEASURE_ANGLE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tools_angle_measure);
        break;
      // The CAD distance tool joins the screen and image distance measures under one icon.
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
      // Each CAD tool here and its matching coordinate calculation tool share one point
      // calculation icon, so the two menus look the same.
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
      // The general, electric and tower point libraries all show the same point library icon.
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
      // Point stakeout switches icon with the instrument mode. When AppUtils reports TPS mode the
      // total station variant is shown, otherwise the default one.
      case FUNCTION_TYPE_STAKE_POINT:
        classIcon = AppUtils.getBitmap(AppUtils.isTpsMode() ? R.drawable.icon_menu_tps_point_stake : R.drawable.icon_menu_point_stake);
        break;
      // All add-peg actions across stake, road, bridge and skew object modes share one icon.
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
      // Previous-point actions share one icon. Previous-line actions use a separate icon below.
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
      // Next-point actions share one icon. Next-line actions follow as their own group.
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
      // Library entries for curves, lines, skew objects, bridges, road targets and conical slopes
      // all reuse the stake library icon. The custom cross section, rail road point and assist
      // road libraries further down use it too.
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
      // Reflects whether CAD survey is enabled right now in CadConfig. The icon toggles between
      // its enabled and disabled forms when that flag changes.
      case FUNCTION_TYPE_CAD_POINT_SURVEY:
        classIcon = AppUtils.getBitmap(CadConfig.getInstance().isEnableSurvey() ? R.drawable.icon_menu_survey_enable : R.drawable.icon_menu_survey_disable);
        break;
      case FUNCTION_TYPE_TEXT_POINT_SURVEY:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_text_point_survey);
        break;
      // Shows the TPS form in TPS mode, like point stakeout above.
      case FUNCTION_TYPE_MAP_POINT_SURVEY:
        classIcon = AppUtils.getBitmap(AppUtils.isTpsMode() ? R.drawable.icon_menu_map_tps_point_survey : R.drawable.icon_menu_map_point_survey);
        break;
      // Uses the same mode-dependent pair of drawables as point stakeout.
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
      // The rail road switch shares the cross section icon with the road and object cross section
      // maps.
      case FUNCTION_TYPE_RAIL_ROAD_SWITCH:
      case FUNCTION_TYPE_STAKE_ROAD_CROSS_SECTION_MAP:
      case FUNCTION_TYPE_STAKE_OBJECT_CROSS_SECTION_MAP:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cross_section);
        break;
      case FUNCTION_TYPE_ELECTRON_BUBBLE:
        // The drawable id comes from the current electron bubble type in the settings, so the icon
        // follows that selection.
        classIcon = AppUtils.getBitmap(SoftwareSettings.getInstance().getElectronBubbleType().getDrawableId());
        break;
      // The laser state is read from a different source depending on the command type of the
      // connected device.
      case FUNCTION_TYPE_LASER_POWER:
        // Stays false, showing the off icon, unless one of the checks below proves the laser is
        // on.
        boolean laserLeveling = false;
        // For the HUASI command type, the state comes from the connected device's own laser flag.
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_HUASI) {
          AbstractDeviceIo deviceIo = DeviceConnectionManager.getInstance().getDeviceIo();
          // Only a TiltBleDevice exposes isLaserOn. With no device connected, or with any other IO
          // class, the icon stays off.
          if (null != deviceIo && deviceIo instanceof TiltBleDevice) {
            TiltBleDevice tiltBleDevice = (TiltBleDevice) deviceIo;
            laserLeveling = tiltBleDevice.isLaserOn();
          }
        } else {
          // For every other command type, the icon mirrors the shared ImageMarkUtil.showOutline
          // flag instead of a device query.
          laserLeveling = ImageMarkUtil.showOutline;
        }
        // Both branches feed one on/off switch icon pair, shared with the TPS laser entry.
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
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tps_camera);
        break;
      // Camera calibration reuses the TPS camera icon, as camera survey does.
      case FUNCTION_TYPE_TPS_CAMERA_CALIBRATION:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_tps_camera);
        break;
      case FUNCTION_TYPE_SLAM_SURVEY:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_slam);
        break;
      // SFIX survey reuses the SLAM icon.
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
        // Chooses between the same laser on/off drawables according to isActive() on this
        // constant.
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
      // Automatic code line connection and manual point connection share one icon.
      case FUNCTION_TYPE_CODE_AUTO_CONNECT_LINE:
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
      // The rail transect list reuses the road check icon.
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
      // The CAD draw rect and square offset entries share drawables with the CAD tool rect and
      // square offset entries further down.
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
      // Closing a sketch and the general close action both show the cancel icon.
      case FUNCTION_TYPE_SKETCH_CLOSE:
      case FUNCTION_TYPE_CLOSE:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_button_cancel);
        break;
      // Start, middle and end pile act as a radio group over the stake mode of
      // StakeoutLineManager. Mode 0 selects start, 1 selects middle and 2 selects end. Exactly one
      // of the three shows as selected for modes 0 to 2. Any other mode value leaves all three
      // unselected.
      case FUNCTION_TYPE_START_PILE:
        classIcon = AppUtils.getBitmap(StakeoutLineManager.getInstance().getStakeMode() != 0 ? R.drawable.icon_radio_unselect : R.drawable.icon_radio_selected);
        break;
      // Selected only when the stake mode equals 1.
      case FUNCTION_TYPE_MID_PILE:
        classIcon = AppUtils.getBitmap(StakeoutLineManager.getInstance().getStakeMode() != 1 ? R.drawable.icon_radio_unselect : R.drawable.icon_radio_selected);
        break;
      // Selected only when the stake mode equals 2.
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
      // Any constant without its own case, including ones added later, gets the generic CAD tools
      // icon rather than null. Only the explicit empty case group above yields null.
      default:
        classIcon = AppUtils.getBitmap(R.drawable.icon_menu_cad_tools);
        break;
    }
    
    // May be null. See the empty case group above.
    return classIcon;
  }
}

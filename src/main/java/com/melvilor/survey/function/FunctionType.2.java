package com.melvilor.survey.function;

import android.graphics.Bitmap;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;

/**
 * Each constant maps to one button label in getLabel; several constants share a label, so a label
 * alone does not identify the constant.
 */
public enum FunctionType {
    ;

	private static class Counter {
		private static int value;
	}

	// ********************************************************************************
	// 返回按键标签
	public String getLabel() {
		// Any constant without a case below keeps this empty string, so a newly added constant
		// shows a blank label until it gets a case here.
		String label = "";

		// Most cases assign the label and break so that the single return at the end hands it
		// back. Only the SLAM and SFIX cases return early.
		switch (this) {
            // The finish button reuses the "back" text rather than a text of its own.
            case FUNCTION_FINISH:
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
            // Close and sketch close both show the "end" text, so two different buttons can read
            // the same.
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
				label = lookupText(R.string.string_auto_zoom_map);
				break;
			case FUNCTION_TYPE_ZOOM_ALL:
				label = lookupText(R.string.label_function_zoom_all);
				break;
			case FUNCTION_TYPE_MX_ZOOM_ALL:
				label = lookupText(R.string.label_function_cad_zoom_all);
				break;
			// Move-center and its cancel variant share one text. A toggle that swaps between them
			// keeps the same caption.
			case FUNCTION_TYPE_MOVE_CENTER_CANCEL:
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
            // The TPS antenna setting and the reflector both open under the prism setting caption.
            case FUNCTION_TYPE_TPS_ANTENNA_SETTING:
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
            // Each coordinate-calculation tool and its CAD counterpart share a label, so renaming
            // the string changes both menus.
            case FUNCTION_TYPE_TOOL_COORD_CALCULATE_4PT:
            case FUNCTION_TYPE_CAD_TOOL_4PT:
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
			// The transect setting shares the stake-peg caption with every add-peg variant.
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

            // The previous and next groups pair the road, railway and tower stakeout modes by the
            // kind of target they step through: point, tower, line, cross section or construction
            // object. Keep each pair's previous and next cases in step when adding a mode.
            case FUNCTION_TYPE_STAKE_POINT_PRE:
            case FUNCTION_TYPE_RAIL_ROAD_POINT_PRE:
            case FUNCTION_TYPE_STAKE_ROAD_CONICAL_SLOPE_PRE:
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

            // The block-point "latest" button reuses the point-stakeout text.
            case FUNCTION_TYPE_STAKE_POINT_LEAST:
            case FUNCTION_TYPE_BLOCK_POINT_LEAST:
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
			// Skew object, skew bridge, conical slope and road bridge libraries all show the
			// bridge line library title.
			case FUNCTION_TYPE_RAIL_SKEW_OBJECT_LIBRARY:
            case FUNCTION_TYPE_RAIL_SKEW_BRIDGE_LIBRARY:
            case FUNCTION_TYPE_STAKE_ROAD_CONICAL_SLOPE_LIBRARY:
            case FUNCTION_TYPE_STAKE_ROAD_BRIDGE_LIBRARY:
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
			// The railway switch button shows the cross-section-map caption together with the road
			// and object map buttons.
			case FUNCTION_TYPE_STAKE_ROAD_CROSS_SECTION_MAP:
			case FUNCTION_TYPE_STAKE_OBJECT_CROSS_SECTION_MAP:
			case FUNCTION_TYPE_RAIL_ROAD_SWITCH:
                label = lookupText(R.string.string_road_cross_section_map);
				break;
			// Both stakeout-type switches resolve to the same string. They stay separate cases
			// only because they are separate constants.
			case FUNCTION_TYPE_STAKE_ROAD_BRIDGE_SWITCH:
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
                // The CAD point style label combines the point style text with the CAD menu name
                // in brackets, for example "Point Style[CAD]" in an English resource set.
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
            // The TPS continuous survey shares the auto-record caption with the GNSS continuous
            // point survey.
            case FUNCTION_TYPE_TPS_CONTINUUM_SURVEY:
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
            // The text quick-code button shares its caption with the normal quick-code button.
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

			// These two cases return directly instead of assigning the label and breaking. The
			// result is the same string that the final return would give.
			case FUNCTION_TYPE_SLAM_SURVEY:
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
			// Despite the power-off note, the caption comes from the TPS switch string.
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
                // This caption depends on the connected receiver's command type, read each time
                // the label is built. With a GEOSUN command set the button reads as a mode switch,
                // and with any other command set it reads as tilt survey. A cached label will not
                // follow a later device change.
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
            // The extended line tool is captioned as "add arrow", the same string the sketch arrow
            // button uses.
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
            // The four diagonal 3D views use fixed compass abbreviations that are not localized,
            // unlike the other view buttons.
            case FUNCTION_TYPE_CAD_3D_SW:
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
		// The no-argument form always passes false to the overload with a boolean parameter.
		return getIcon(false);
	}

}

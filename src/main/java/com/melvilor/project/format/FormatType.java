/*
 * Enumerates the categories of data format, each with an integer value that DataFormat uses in its
 * ini keys. Constants given a number start a new range, and constants without one take the next
 * number, through a counter that the two constructors share. fromValue maps a stored number back
 * to a constant, and getDisplayName gives a localized title.
 */
package com.melvilor.project.format;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.StringUtils;

public enum FormatType
{
  /**
   * -1 marks no format and is what fromValue returns for unknown numbers; this constant also
   * resets the counter so that the next one starts at 0.
   */
  FORMAT_TYPE_NULL(-1),
  FORMAT_TYPE_POINT_DATA(0),
  /**
   * Takes 1, and the following constants run on to FORMAT_TYPE_GIS_DATA_EXPORT at 11.
   */
  FORMAT_TYPE_LINE_DATA,
  FORMAT_TYPE_SURVEY_DATA_EXPORT,
  FORMAT_TYPE_SURVEY_DATA_IMPORT,
  FORMAT_TYPE_CONTROL_POINT_DATA,
  FORMAT_TYPE_TRANSECT_EXPORT,
  FORMAT_TYPE_TRANSECT_IMPORT,
  FORMAT_TYPE_PILING_DATA,
  FORMAT_TYPE_CAD_DATA,
  FORMAT_TYPE_RANGE_POINT_DATA,
  FORMAT_TYPE_STAKE_POINT_DATA,
  FORMAT_TYPE_GIS_DATA_EXPORT,

  /**
   * Values 12 to 14 are left unused; the road import types after 16 run from 17 to 23.
   */
  FORMAT_TYPE_LINE_DATA_IMPORT(15),
  FORMAT_TYPE_ROAD_DATA_IMPORT(16),
  FORMAT_TYPE_ROAD_FLAT_CURVE_IMPORT,
  FORMAT_TYPE_ROAD_VERTICAL_CURVE_IMPORT,
  FORMAT_TYPE_ROAD_BROKEN_CHAIN_IMPORT,
  FORMAT_TYPE_ROAD_STANDARD_SECTION,
  FORMAT_TYPE_ROAD_SUPER_HIGH,
  FORMAT_TYPE_ROAD_SUPER_WIDTH,
  FORMAT_TYPE_ROAD_CHECK,

  /**
   * Takes 32; the other-file types below take 48 to 51.
   */
  FORMAT_TYPE_CODE_IMPORT(32),

  // 其它文件
  FORMAT_TYPE_GEOID_FILE_IMPORT(48),
  FORMAT_TYPE_GRID_FILE_IMPORT,
  FORMAT_TYPE_TRIANGLE_FILE_IMPORT,
  FORMAT_TYPE_COORD_SYSTEM_IMPORT,
  
  // 土方计算
  FORMAT_TYPE_VOLUME_EXPORT(80),
  /**
   * Takes 81, following the 80 of FORMAT_TYPE_VOLUME_EXPORT.
   */
  FORMAT_TYPE_COORD_TRANSFORM,

  ;

  /**
   * The counter lives in a nested class because an enum constructor may not read a non-constant
   * static field of its own enum.
   */
  private static class IdCounter
  {
    private static int nextId = 0;
  }

  /**
   * Takes the constant at position value only if it carries that value; otherwise it scans all
   * constants. For example, 17 is found by scan as FORMAT_TYPE_ROAD_FLAT_CURVE_IMPORT, since
   * position 17 holds the constant with value 19. Unmatched numbers give FORMAT_TYPE_NULL.
   */
  public static FormatType fromValue(int value)
  {
    FormatType[] values = FormatType.class.getEnumConstants();
    if (value < values.length && value >= 0 && values[value].getValue() == value)
    {
      return values[value];
    }

    for (FormatType e : values) {
      if (e.getValue() == value)
        return e;
    }
    return FormatType.FORMAT_TYPE_NULL;
  }
  
  /**
   * Types without a case, such as the transect types, return an empty string; combined titles are
   * formatted as "title(kind)".
   */
  public String getDisplayName()
  {
    switch(this)
    {
      case FORMAT_TYPE_POINT_DATA:
        return StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.title_line_library), AppUtils.getStringRes(R.string.string_import_coordinate_file));
      case FORMAT_TYPE_LINE_DATA:
        return StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.title_line_library), AppUtils.getStringRes(R.string.string_import_line_file));
      case FORMAT_TYPE_ROAD_DATA_IMPORT:
        return AppUtils.getStringRes(R.string.string_road_design_data);
      case FORMAT_TYPE_SURVEY_DATA_IMPORT:
      case FORMAT_TYPE_SURVEY_DATA_EXPORT:
        return AppUtils.getStringRes(R.string.main_menu_project_point_library);
      case FORMAT_TYPE_RANGE_POINT_DATA:
        return AppUtils.getStringRes(R.string.string_import_coordinate_file);
      case FORMAT_TYPE_STAKE_POINT_DATA:
        return AppUtils.getStringRes(R.string.title_stake_point_library);
      case FORMAT_TYPE_TRIANGLE_FILE_IMPORT:
        return AppUtils.getStringRes(R.string.string_elevation_control_type_triangle_file);
      case FORMAT_TYPE_CONTROL_POINT_DATA:
        return AppUtils.getStringRes(R.string.string_conversion_parameter_file); 
      case FORMAT_TYPE_CODE_IMPORT:
        return AppUtils.getStringRes(R.string.title_code_library);
      case FORMAT_TYPE_COORD_SYSTEM_IMPORT:
        return AppUtils.getStringRes(R.string.label_format_name_coord_system);
      case FORMAT_TYPE_PILING_DATA:
        return AppUtils.getStringRes(R.string.title_point_piling);
      case FORMAT_TYPE_CAD_DATA:
        return AppUtils.getStringRes(R.string.main_menu_survey_cad_survey);
      case FORMAT_TYPE_GEOID_FILE_IMPORT:
        return AppUtils.getStringRes(R.string.label_format_name_geoid);
      case FORMAT_TYPE_GRID_FILE_IMPORT:
        return AppUtils.getStringRes(R.string.label_format_name_grid);
        
      case FORMAT_TYPE_ROAD_FLAT_CURVE_IMPORT:
        return StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_road_design_data), AppUtils.getStringRes(R.string.title_road_flat_curve));
      case FORMAT_TYPE_ROAD_VERTICAL_CURVE_IMPORT:
        return StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_road_design_data), AppUtils.getStringRes(R.string.title_road_vertical_curve));
      case FORMAT_TYPE_ROAD_BROKEN_CHAIN_IMPORT:
        return StringUtils.format2("%s(%s)", AppUtils.getStringRes(R.string.string_road_design_data), AppUtils.getStringRes(R.string.dialog_title_road_broken_chain));
        
      case FORMAT_TYPE_VOLUME_EXPORT:
        return AppUtils.getStringRes(R.string.string_tools_calculation_volume);
      case FORMAT_TYPE_COORD_TRANSFORM:
        return AppUtils.getStringRes(R.string.string_coordinate_transform);
        
      default:
        return "";
    }
  }

  /**
   * Takes the counter's next number, which relies on constants being constructed in declaration
   * order.
   */
  FormatType() {
    value = IdCounter.nextId++;
  }

  /**
   * Uses v and moves the counter to v+1, so the implicit constants after this one continue from
   * it.
   */
  FormatType(int v) {
    value = v;
    IdCounter.nextId = v + 1;
  }

  public int getValue() {
    return value;
  }

  final private int value;
}

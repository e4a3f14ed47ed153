/*
 * Defines the kinds of data item the app exchanges, each with an integer code, and sends an
 * incoming item to the component that stores it. Codes are handed out as the constants are built
 * in declaration order. An explicit value pins a code and resets a shared counter, and each
 * constant without one takes the counter's next value. fromCode maps a code back to its constant,
 * getCodeHex renders a code as a prefixed hex tag, and getTitle and getFilePath give a display
 * title and a target directory. applyValue parses a text payload, or takes a file path, and passes
 * it to the singleton manager for that kind, saving where its case does so.
 */
package com.melvilor.cloud;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.cad.mxcad.MxCadFileOpenRecordActivity;
import com.melvilor.cad.symbol.CadSymbolLibrary;
import com.melvilor.coordconvert.tagRtcmCoordinateSystemParameter;
import com.melvilor.device.ntrip.NtripServerManager;
import com.melvilor.layer.wfs.WfsLayerManager;
import com.melvilor.layer.wms.WmsLayerEntry;
import com.melvilor.layer.wms.WmsLayerStore;
import com.melvilor.project.CadDrawLibraryManager;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.SurveyRange;
import com.melvilor.project.format.CodeFormat;
import com.melvilor.project.format.CoordSystemFormat;
import com.melvilor.project.format.DataFormat;
import com.melvilor.project.format.DataFormatManager;
import com.melvilor.project.format.FormatSetting;
import com.melvilor.project.format.GeoidFormat;
import com.melvilor.project.format.GridFormat;
import com.melvilor.project.format.SurveyFormatImporter;
import com.melvilor.project.format.TriangleFileFormat;
import com.melvilor.setting.coordsystem.CoordSystemController;
import com.melvilor.setting.correct.CalibrationModelManager;
import com.melvilor.setting.correct.ControlPointStore;
import com.melvilor.software.CustomFunctionStore;
import com.melvilor.software.setting.ShortCutSettings;
import com.melvilor.software.settings.MainMenuConfig;
import com.melvilor.software.settings.MeasureRecord;
import com.melvilor.software.settings.PilingCorrectConfig;
import com.melvilor.survey.curve.CurveStakeout;
import com.melvilor.survey.custom.AttributeLibrary;
import com.melvilor.survey.electric.ElectricFunctionLibrary;
import com.melvilor.survey.electric.ElectricLineLibrary;
import com.melvilor.survey.section.CustomSlopeSectionManager;
import com.melvilor.survey.section.SlopeTemplateManager;
import com.melvilor.survey.stakeout.ExcavationLineLibrary;
import com.melvilor.survey.stakeout.LineStakeout;
import com.melvilor.survey.triangle.TriangleLibrary;

import app.survey.model2.DicLibraryManager;

public enum FunctionType
{
	/**
	 * Code -1 marks an unknown kind; fromCode returns this constant whenever no constant carries
	 * the requested code.
	 */
	TYPE_FUNCTION_NULL(-1),

	TYPE_FUNCTION_ALL(0),
	/**
	 * From 1 onward no constant has an explicit value, so the constants below get 2, 3 and so on
	 * up to 21 for TYPE_FUNCTION_TPS_SHARED_INFO. Adding, removing or reordering one here shifts
	 * the code of every later constant in this run.
	 */
	TYPE_FUNCTION_POINT_LIST(1),						//点文件
	TYPE_FUNCTION_CONTROL_POINT_LIST,					//坐标转换已知点
	TYPE_FUNCTION_LINE_LIST,							//直线放样！
	TYPE_FUNCTION_SURVEY_RANGE,						//测量限差
	TYPE_FUNCTION_CORS_LIST,							//CORS账号
	TYPE_FUNCTION_MENU_CONFIG,							//主菜单设置
	TYPE_FUNCTION_CUSTOM_FUNCTION,						//自定义功能
	TYPE_FUNCTION_ELECTRIC_CUSTOM,						//电力测量-自定义类别
	TYPE_FUNCTION_WMS_CONFIG_LIST,						//专题图列表
	TYPE_FUNCTION_TPS_LOGIN_INFO,						//全站仪地址
	TYPE_FUNCTION_CROSS_SECTION_LIST,					//道路横断面
	TYPE_FUNCTION_SLOPE_LIST,							//道路边坡模板
	TYPE_FUNCTION_STAKE_POINT_LIST,						//测量放样点
	TYPE_FUNCTION_PILING_POINT_LIST,					//打桩放样点
	TYPE_FUNCTION_CAD_SYMBOL_LIST,						//点符号库
	TYPE_FUNCTION_CURVE_LINE_LIST,						//曲线放样！
	TYPE_FUNCTION_ELEVATION_LIST,						//控制点程序包
	TYPE_FUNCTION_ATTRIBUTE_CUSTOM,						//点属性程序包
	TYPE_FUNCTION_WFS_CONFIG_LIST,						//WFS电子地图列表
	TYPE_FUNCTION_EXCAVATION_LINE_LIST,					//开挖线
	TYPE_FUNCTION_TPS_SHARED_INFO,						//全站仪地址(带钥匙串)


	/**
	 * Pinning 95 leaves codes 22 to 94 free, so a constant appended to the end of the run above
	 * takes the next free code and does not collide with this one.
	 */
	TYPE_FUNCTION_COMPANY_INFO(95),					//公司信息


	/**
	 * Format kinds span 96 to 111. The implicit constants below take 97 to 105, and
	 * TYPE_FUNCTION_FORMAT_END pins 111, which leaves 106 to 110 unassigned.
	 */
	TYPE_FUNCTION_FORMAT_START(96),
	TYPE_FUNCTION_FORMAT_POINT_IMPORT,					//点导入
	TYPE_FUNCTION_FORMAT_POINT_EXPORT,					//点导出
	TYPE_FUNCTION_FORMAT_LINE,							//直线放样格式
	TYPE_FUNCTION_FORMAT_POINT,							//放样点导出
	TYPE_FUNCTION_FORMAT_CONTROL_POINT,					//控制点导入
	TYPE_FUNCTION_FORMAT_TRANSECT_EXPORT,				//断面数据导出
	TYPE_FUNCTION_FORMAT_TRANSECT_IMPORT,				//断面数据导入
	TYPE_FUNCTION_FORMAT_STAKE_POINT,					//免棱镜数据导入
	TYPE_FUNCTION_FORMAT_PILING_POINT,					//打桩数据导入
	TYPE_FUNCTION_FORMAT_END(111),

	/**
	 * Pinned at 112, one past TYPE_FUNCTION_FORMAT_END, so changes inside the format block do not
	 * move this code.
	 */
	TYPE_FUNCTION_SHORT_CUTS(112),						//快捷键设置


	/**
	 * The coordinate system and device kinds take 128 to 135 in declaration order, ending with
	 * TYPE_FUNCTION_WMS_CONFIG_ITEM at 135.
	 */
	TYPE_FUNCTION_COORDINATE_SYSTEM(128),				//坐标系列表
	TYPE_FUNCTION_COORDINATE_SYSTEM_ITEM,				//坐标系数值
	TYPE_FUNCTION_DEVICE_CONFIG,						//仪器设置程序包
	TYPE_FUNCTION_DEVICE_CONFIG_ITEM,					//仪器工作模式
	TYPE_FUNCTION_COORDINATE_SYSTEM_RTCM,				//RTCM输出数据坐标系参数
	TYPE_FUNCTION_CALIBRATION_MODEL_ITEM,				//仪器校正模板
	TYPE_FUNCTION_COORDINATE_SYSTEM_VALUE,				//坐标系数值列表
	TYPE_FUNCTION_WMS_CONFIG_ITEM,						//专题图数值


	TYPE_FUNCTION_TEXT(159),							//字符串文本

	/**
	 * 160 is the threshold getFilePath tests, and only constants with a code of 160 or more get a
	 * directory. The file kinds below take 161 to 171.
	 */
	TYPE_FUNCTION_FILE(160),							//文件库
	TYPE_FUNCTION_FILE_CODE_LIBRARY,					//编码库
	TYPE_FUNCTION_FILE_GEOID,							//GEOID模型库
	TYPE_FUNCTION_FILE_GRID,							//GRID模型库
	TYPE_FUNCTION_FILE_ELEVATION,						//高程控制点
	TYPE_FUNCTION_FILE_ROAD,							//道路信息
	TYPE_FUNCTION_FILE_GDD,								//GIS调查模板模型库
	TYPE_FUNCTION_FILE_CAD_DRAW,						//CAD图形库
	TYPE_FUNCTION_FILE_PROJECT,							//项目数据
	TYPE_FUNCTION_FILE_ELECTRIC,						//电力线路
	TYPE_FUNCTION_FILE_MXCAD_FILE,						//mxCAD图纸数据
	TYPE_FUNCTION_PROJECT_FILE,							//项目包

	/**
	 * The last two codes are pinned at 254 and 255, the largest values that still fit the two hex
	 * digits getCodeHex writes.
	 */
	TYPE_FUNCTION_FILE_LAN(254),		          	//lan文件
	TYPE_FUNCTION_SHARE_CODE(255);

	/**
	 * Set once in a constructor. This value, not ordinal(), is the one exchanged and looked up,
	 * and it differs from the ordinal for every constant.
	 */
	private final int code;
	
	public int getCode()
	{
		return this.code;
	}

	/**
	 * Returns the constant whose code matches, or TYPE_FUNCTION_NULL if none does. For example,
	 * fromCode(3) gives TYPE_FUNCTION_LINE_LIST and fromCode(50) gives TYPE_FUNCTION_NULL.
	 */
	public static FunctionType fromCode(int code)
	{
		FunctionType[] kinds = FunctionType.class.getEnumConstants();

		// Tries the constant at ordinal position code first. The bounds checks keep negative codes
		// such as -1, and codes of 59 or more, from indexing the array. For 3, the constant at
		// index 3 is TYPE_FUNCTION_CONTROL_POINT_LIST with code 2, so the check fails and the scan
		// below runs.
		if (code < kinds.length && code >=0 && kinds[code].getCode()==code)
		{
			return kinds[code];
		}

		// Linear scan in declaration order. No two constants share a code, so the first match is
		// the only one.
		for (FunctionType kind : kinds)
		{
			if (kind.getCode() == code)
			{
				return kind;
			}
		}

		return TYPE_FUNCTION_NULL;
	}

	/**
	 * Runs once per constant, in declaration order, while the enum initialises; that fixed order
	 * is what makes the counter-based numbering repeatable.
	 */
	private FunctionType()
	{
		// Post-increment: the constant takes the current value and the counter moves on. After
		// TYPE_FUNCTION_POINT_LIST(1) leaves it at 2, TYPE_FUNCTION_CONTROL_POINT_LIST gets 2 and
		// leaves 3.
		code = OrdinalCounter.nextCode++;
	}

	private FunctionType(int c)
	{
		code = c;
		// Resets the counter so the next implicit constant continues from c + 1. For example,
		// after TYPE_FUNCTION_COORDINATE_SYSTEM(128) the following constant gets 129.
		OrdinalCounter.nextCode = c + 1;
	}

	// holds the code given to the next constant declared without an explicit value
	private static class OrdinalCounter
	{
		/**
		 * Kept in a nested class because an enum constructor may not read or write a non-constant
		 * static field of its own enum. The nested class initialises on first access, so this zero
		 * is set before the first constructor writes to it.
		 */
		private static int nextCode = 0;
	}

	/**
	 * True only for the five constants listed. Every other kind returns false, including the other
	 * file and coordinate system kinds.
	 */
	public boolean isDataItem()
	{
		switch (this)
		{
			case TYPE_FUNCTION_FILE_CODE_LIBRARY:
			case TYPE_FUNCTION_COORDINATE_SYSTEM_ITEM:
			case TYPE_FUNCTION_COORDINATE_SYSTEM_VALUE:
			case TYPE_FUNCTION_DEVICE_CONFIG:
			case TYPE_FUNCTION_FILE_CAD_DRAW:
				return true;
			default:
				break;
		}

		return false;
	}

	/**
	 * Hands one incoming item to its owner. List and settings kinds parse value, and file kinds
	 * read paramFilePath instead. paramBAppend is passed on only for the coordinate system, code
	 * library and CAD drawing kinds. Kinds with no case here fall to the default branch, and
	 * nothing is done.
	 */
	public void applyValue(String value, String paramFilePath, boolean paramBAppend)
	{
		switch (this)
		{
			// Three point kinds use the same importer through different entry points: this one,
			// the piling list and the stake point list below.
			case TYPE_FUNCTION_POINT_LIST:
				SurveyFormatImporter.getInstance().importTextFile(value);
				break;
			case TYPE_FUNCTION_CONTROL_POINT_LIST:
			{
				ControlPointStore controlPointStore = new ControlPointStore();
				controlPointStore.parseControlPoints(value);
				// Saves after parsing so that the write covers the points just read.
				controlPointStore.saveControlPoints();
			}
			break;

			case TYPE_FUNCTION_LINE_LIST:
				LineStakeout.getInstance().loadFromString(value);
				break;

			case TYPE_FUNCTION_CURVE_LINE_LIST:
				CurveStakeout.getInstance().parseCurveText(value);
				// Same parse-then-save order as the control points above.
				CurveStakeout.getInstance().saveLibrary();
				break;

			case TYPE_FUNCTION_EXCAVATION_LINE_LIST:
				ExcavationLineLibrary.getInstance().loadFromString(value);
				break;

			case TYPE_FUNCTION_SURVEY_RANGE:
				SurveyRange.getInstance().loadFromText(value);
				break;

			case TYPE_FUNCTION_CORS_LIST:
				NtripServerManager.getInstance().parseServerList(value);
				break;

			case TYPE_FUNCTION_MENU_CONFIG:
				MainMenuConfig.getInstance().parse(value);
				break;

			case TYPE_FUNCTION_CUSTOM_FUNCTION:
				CustomFunctionStore.getInstance().addFromHex(value);
				break;

			case TYPE_FUNCTION_ELECTRIC_CUSTOM:
				ElectricFunctionLibrary.getInstance().addFromString(value);
				break;

			case TYPE_FUNCTION_ATTRIBUTE_CUSTOM:
				AttributeLibrary.getInstance().importItem(value);
			break;

			case TYPE_FUNCTION_WMS_CONFIG_ITEM:
				{
					WmsLayerEntry layerEntry = new WmsLayerEntry();
					// The entry is added, and the default store saved, only if parsing succeeds. A
					// payload that fails to parse is dropped without changing the store.
					if(layerEntry.parse(value))
					{
						WmsLayerStore.getInstance().addLayer(layerEntry);
						WmsLayerStore.getInstance().saveDefault();
					}
				}
				break;

			case TYPE_FUNCTION_WMS_CONFIG_LIST:
				WmsLayerStore.getInstance().mergeFrom(value);
				break;

			case TYPE_FUNCTION_WFS_CONFIG_LIST:
				WfsLayerManager.getInstance().parseLayers(value);
				break;

			case TYPE_FUNCTION_CROSS_SECTION_LIST:
				CustomSlopeSectionManager.getInstance().importSections(value);
				break;

			case TYPE_FUNCTION_SLOPE_LIST:
				SlopeTemplateManager.getInstance().parseTemplates(value);
				break;

			case TYPE_FUNCTION_COMPANY_INFO:
				{
					CompanyCloudTask task = new CompanyCloudTask();
					task.uploadData(value);
				}
				break;

			// Every format kind shares this path; DataFormat.fromFunctionType picks the format
			// that belongs to this constant.
			case TYPE_FUNCTION_FORMAT_START:
			case TYPE_FUNCTION_FORMAT_POINT_IMPORT:
			case TYPE_FUNCTION_FORMAT_POINT_EXPORT:
			case TYPE_FUNCTION_FORMAT_LINE:
			case TYPE_FUNCTION_FORMAT_POINT:
			case TYPE_FUNCTION_FORMAT_STAKE_POINT:
			case TYPE_FUNCTION_FORMAT_CONTROL_POINT:
			case TYPE_FUNCTION_FORMAT_TRANSECT_EXPORT:
			case TYPE_FUNCTION_FORMAT_END:
				{
					DataFormat dataFormatItem = DataFormat.fromFunctionType(this);
					// If no format corresponds to this constant, the payload is ignored.
					if(null != dataFormatItem)
					{
						FormatSetting formatItem = new FormatSetting();
						formatItem.parseSettings(value);
						// Marked selectable before it is added to the format's custom items.
						formatItem.selectable = true;

						dataFormatItem.addCustomItem(formatItem);
					}
				}
				break;

			case TYPE_FUNCTION_PILING_POINT_LIST:
				{
					SurveyFormatImporter.getInstance().importPilingFile(value);
				}
				break;

			case TYPE_FUNCTION_STAKE_POINT_LIST:
				{
					SurveyFormatImporter.getInstance().importSurveyDataFile(value);
				}
				break;

			case TYPE_FUNCTION_CAD_SYMBOL_LIST:
				{
					CadSymbolLibrary.getInstance().parseSymbols(value);
				}
				break;

			case TYPE_FUNCTION_SHORT_CUTS:
				ShortCutSettings.getInstance().parseShortCuts(value);
				break;

			// The list kind imports a block of coordinate system lines, and the item kind below
			// adds one system. Both forward paramBAppend.
			case TYPE_FUNCTION_COORDINATE_SYSTEM:
				CoordSystemFormat.getInstance().importCoordSystemLines(value, paramBAppend);
				break;

			case TYPE_FUNCTION_COORDINATE_SYSTEM_ITEM:
				CoordSystemFormat.getInstance().addCoordSystem(value, paramBAppend);
				break;

			// The parsed RTCM parameter is handed to the coordinate system controller.
			case TYPE_FUNCTION_COORDINATE_SYSTEM_RTCM:
			{
				tagRtcmCoordinateSystemParameter rtcmParameter = new tagRtcmCoordinateSystemParameter();
				rtcmParameter.parseString(value);
				CoordSystemController.getInstance().setRtcmParameter(rtcmParameter);
			}
			break;

			case TYPE_FUNCTION_CALIBRATION_MODEL_ITEM:
				{
					MeasureRecord record = new MeasureRecord();
					record.parse(value);

					// The model list is saved only when addModel reports success. The piling
					// correction settings below are copied from the record and saved in every
					// case.
					if(CalibrationModelManager.getInstance().addModel(record))
					{
						CalibrationModelManager.getInstance().saveModels();
					}

					PilingCorrectConfig.getInstance().copyFrom(record);
					PilingCorrectConfig.getInstance().save();
				}
			break;

			// From here on, the file kinds use paramFilePath and ignore value.
			case TYPE_FUNCTION_FILE_CODE_LIBRARY:
				CodeLibraryManager.getInstance().selectLibrary(paramFilePath, paramBAppend);
				break;

			case TYPE_FUNCTION_FILE_GEOID:
				GeoidFormat.getInstance().importGeoidFile(paramFilePath);
				break;

			case TYPE_FUNCTION_FILE_GRID:
				GridFormat.getInstance().importGridFile(paramFilePath);
				break;

			case TYPE_FUNCTION_FILE_ELEVATION:
				TriangleFileFormat.getInstance().addTriangleFile(paramFilePath);
				break;

			// Unlike TYPE_FUNCTION_FILE_ELEVATION just above, this list kind reads value, not a
			// file path.
			case TYPE_FUNCTION_ELEVATION_LIST:
				TriangleLibrary.getInstance().addFromValue(value);
				break;

			case TYPE_FUNCTION_FILE_ROAD:
				DataFormatManager.getInstance().addRoadFile(paramFilePath);
				break;

			case TYPE_FUNCTION_FILE_ELECTRIC:
				ElectricLineLibrary.getInstance().importLine(paramFilePath);
				break;

			case TYPE_FUNCTION_FILE_GDD:
				DicLibraryManager.getInstance().importDic(paramFilePath);
				break;
			case TYPE_FUNCTION_FILE_CAD_DRAW:
				CadDrawLibraryManager.getInstance().selectLibrary(paramFilePath, paramBAppend);
				break;
			case TYPE_FUNCTION_FILE_MXCAD_FILE:
				MxCadFileOpenRecordActivity.addRecordFile(paramFilePath);
				break;
			// Copies value to the system clipboard as plain text under the label "id", then
			// confirms with a toast.
			case TYPE_FUNCTION_TEXT:
				{
					// CLIPBOARD_SERVICE is the Context constant, read here through the context
					// instance.
					ClipboardManager clipboardManager = (ClipboardManager)AppUtils.context.getSystemService(AppUtils.context.CLIPBOARD_SERVICE);
					clipboardManager.setPrimaryClip(ClipData.newPlainText("id", value));

					AppUtils.showToast(AppUtils.getStringRes(R.string.toast_copy_finish), true);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * Returns "" for every kind below TYPE_FUNCTION_FILE (code 160), such as TYPE_FUNCTION_TEXT at
	 * 159. File kinds get their owner's directory.
	 */
	public String getFilePath()
	{
		if(code < TYPE_FUNCTION_FILE.getCode())
		{
			return "";
		}

		switch (this)
		{
			case TYPE_FUNCTION_FILE_CODE_LIBRARY:
				return CodeFormat.getInstance().getProjectDirectory();

			case TYPE_FUNCTION_FILE_GEOID:
			return GeoidFormat.getInstance().getProjectDirectory();

			case TYPE_FUNCTION_FILE_GRID:
				return GridFormat.getInstance().getProjectDirectory();

			case TYPE_FUNCTION_FILE_ELEVATION:
				return TriangleFileFormat.getInstance().getProjectDirectory();

			case TYPE_FUNCTION_FILE_ROAD:
				return DataFormatManager.getInstance().getProjectDirectory();

			case TYPE_FUNCTION_FILE_ELECTRIC:
				return ProjectManager.getInstance().getElectricDir();

			case TYPE_FUNCTION_FILE_GDD:
				return DicLibraryManager.getInstance().getDicDirectory();

			case TYPE_FUNCTION_FILE_CAD_DRAW:
				return CadDrawLibraryManager.getInstance().getRootDir();

			case TYPE_FUNCTION_FILE_MXCAD_FILE:
				return ProjectManager.getInstance().getMapDir();

			case TYPE_FUNCTION_FILE_PROJECT:
				return ProjectManager.getInstance().getProjectDir();

			// Reached by the file-range kinds that have no case of their own: TYPE_FUNCTION_FILE,
			// TYPE_FUNCTION_PROJECT_FILE, TYPE_FUNCTION_FILE_LAN and TYPE_FUNCTION_SHARE_CODE all
			// get the import directory.
			default:
				return ProjectManager.getInstance().getImportDir();
		}
	}

	/**
	 * Builds a tag from a fixed prefix followed by the code as at least two uppercase hex digits,
	 * using a printf-style pattern. For example, TYPE_FUNCTION_FILE_CODE_LIBRARY (161) gives
	 * XSDHA1 and TYPE_FUNCTION_POINT_LIST (1) gives XSDH01.
	 */
	public String getCodeHex()
	{
		return TextFormat.format2("XSDH%02X", code);
	}

	/**
	 * Maps each kind to a display title taken from string resources. Several kinds share one
	 * title, such as the two point list kinds, the two WMS kinds and all the format kinds.
	 */
	public String getTitle()
	{
		switch (this)
		{
			case TYPE_FUNCTION_POINT_LIST:
			case TYPE_FUNCTION_STAKE_POINT_LIST:
				return AppUtils.getStringRes(R.string.title_library_coordinate_point);

			case TYPE_FUNCTION_PILING_POINT_LIST:
				return AppUtils.getStringRes(R.string.title_point_piling);

			case TYPE_FUNCTION_CAD_SYMBOL_LIST:
				return AppUtils.getStringRes(R.string.string_symbol);

			case TYPE_FUNCTION_CONTROL_POINT_LIST:
				return AppUtils.getStringRes(R.string.string_transform_control_list);

			case TYPE_FUNCTION_LINE_LIST:
				return AppUtils.getStringRes(R.string.title_line_data_list);

			case TYPE_FUNCTION_CURVE_LINE_LIST:
				return AppUtils.getStringRes(R.string.title_curve_data_list);

			case TYPE_FUNCTION_EXCAVATION_LINE_LIST:
				return AppUtils.getStringRes(R.string.string_excavation_line);

			case TYPE_FUNCTION_SURVEY_RANGE:
				return AppUtils.getStringRes(R.string.string_survey_range);

			case TYPE_FUNCTION_CORS_LIST:
				return AppUtils.getStringRes(R.string.title_server_item_edit);

			case TYPE_FUNCTION_MENU_CONFIG:
				return AppUtils.getStringRes(R.string.title_main_function_config);

			case TYPE_FUNCTION_CUSTOM_FUNCTION:
				return AppUtils.getStringRes(R.string.main_menu_survey_custom_function);

			case TYPE_FUNCTION_ELECTRIC_CUSTOM:
				return AppUtils.getStringRes(R.string.string_electric_survey_type);

			case TYPE_FUNCTION_ATTRIBUTE_CUSTOM:
				return AppUtils.getStringRes(R.string.string_point_attributes);

			case TYPE_FUNCTION_WMS_CONFIG_ITEM:
			case TYPE_FUNCTION_WMS_CONFIG_LIST:
				return AppUtils.getStringRes(R.string.string_wms_map_manage);

			case TYPE_FUNCTION_WFS_CONFIG_LIST:
				return AppUtils.getStringRes(R.string.string_wfs_map);

			case TYPE_FUNCTION_TPS_LOGIN_INFO:
				return AppUtils.getStringRes(R.string.string_tps_remote_view);

			case TYPE_FUNCTION_TPS_SHARED_INFO:
				return AppUtils.getStringRes(R.string.string_device_linker_type_remote);

			case TYPE_FUNCTION_CROSS_SECTION_LIST:
				return AppUtils.getStringRes(R.string.title_road_cross_section);

			case TYPE_FUNCTION_SLOPE_LIST:
				return AppUtils.getStringRes(R.string.title_road_slope);

			// Returned as a fixed literal rather than from the resources, so it stays the same
			// whatever resources are loaded.
			case TYPE_FUNCTION_COMPANY_INFO:
				return "公司信息";

			case TYPE_FUNCTION_FORMAT_START:
			case TYPE_FUNCTION_FORMAT_POINT_IMPORT:
			case TYPE_FUNCTION_FORMAT_POINT_EXPORT:
			case TYPE_FUNCTION_FORMAT_LINE:
			case TYPE_FUNCTION_FORMAT_POINT:
			case TYPE_FUNCTION_FORMAT_STAKE_POINT:
			case TYPE_FUNCTION_FORMAT_CONTROL_POINT:
			case TYPE_FUNCTION_FORMAT_TRANSECT_EXPORT:
			case TYPE_FUNCTION_FORMAT_END:
				return AppUtils.getStringRes(R.string.title_custom_format_manage);

			case TYPE_FUNCTION_SHORT_CUTS:
				return AppUtils.getStringRes(R.string.title_shortcut_key);

			case TYPE_FUNCTION_COORDINATE_SYSTEM:
				return AppUtils.getStringRes(R.string.string_coord_system_list);

			case TYPE_FUNCTION_COORDINATE_SYSTEM_VALUE:
			case TYPE_FUNCTION_COORDINATE_SYSTEM_ITEM:
				return AppUtils.getStringRes(R.string.title_coordinate_system);

			case TYPE_FUNCTION_COORDINATE_SYSTEM_RTCM:
				return AppUtils.getStringRes(R.string.title_coordinate_system);

			case TYPE_FUNCTION_CALIBRATION_MODEL_ITEM:
				return AppUtils.getStringRes(R.string.string_device_model);

			case TYPE_FUNCTION_DEVICE_CONFIG:
			case TYPE_FUNCTION_DEVICE_CONFIG_ITEM:
				return AppUtils.getStringRes(R.string.main_menu_device_working_mode_configuration);

			case TYPE_FUNCTION_FILE:
			case TYPE_FUNCTION_FILE_LAN:
				return AppUtils.getStringRes(R.string.label_file);

			case TYPE_FUNCTION_FILE_CODE_LIBRARY:
				return AppUtils.getStringRes(R.string.title_code_library);

			case TYPE_FUNCTION_FILE_GEOID:
				return AppUtils.getStringRes(R.string.title_geoid_file);

			case TYPE_FUNCTION_FILE_GRID:
				return AppUtils.getStringRes(R.string.title_grid_file);

			case TYPE_FUNCTION_FILE_ELEVATION:
				return AppUtils.getStringRes(R.string.title_elevation_data_list);

			case TYPE_FUNCTION_ELEVATION_LIST:
				return AppUtils.getStringRes(R.string.title_elevation_control);

			case TYPE_FUNCTION_FILE_ROAD:
				return AppUtils.getStringRes(R.string.label_format_name_road);

			case TYPE_FUNCTION_FILE_ELECTRIC:
				return AppUtils.getStringRes(R.string.title_electric_line);

			case TYPE_FUNCTION_FILE_GDD:
				return AppUtils.getStringRes(R.string.title_gis_dic_template);

			case TYPE_FUNCTION_FILE_CAD_DRAW:
				return AppUtils.getStringRes(R.string.title_cad_draw_library);

			case TYPE_FUNCTION_FILE_MXCAD_FILE:
				return AppUtils.getStringRes(R.string.label_format_export_name_cad);

			case TYPE_FUNCTION_FILE_PROJECT:
				return AppUtils.getStringRes(R.string.string_project_data);

			case TYPE_FUNCTION_TEXT:
				return AppUtils.getStringRes(R.string.cad_element_type_text_content);

			// Kinds without a case, among them TYPE_FUNCTION_NULL and TYPE_FUNCTION_ALL, get an
			// empty title.
			default:
				return "";
		}
	}
}

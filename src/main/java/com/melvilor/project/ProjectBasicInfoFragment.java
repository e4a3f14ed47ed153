/*
 * Builds and reads the basic-information page of a project form: name, folder, operator, remark,
 * creation time, display units and formats, default point name, and options for a coordinate
 * system, a code library, base correction and data carried over from an existing project.
 * onCreateView inflates the layout once, and initViews fills it, choosing which controls to show
 * from the app id, field mode and the device reconnect setting. onActivityResult stores what the
 * coordinate-system and code-library pickers return. The host reads the choices back through the
 * getters once validateInput passes. projectInfoLoaded switches the page between new-project and
 * existing-project mode, and applyReadOnlyState can set it before or after the view exists.
 */
package com.melvilor.project;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AreaUnit;
import com.melvilor.base.CommonV4Fragment;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.setting.coordsystem.CoordSystemManager;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.setting.coordsystem.CoordinateSystemManageActivity;
import com.melvilor.software.settings.BaseCorrectConfig;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * A page fragment whose state lives mostly in its views; the fields below hold picker results and
 * the mode flag.
 */
public class ProjectBasicInfoFragment extends CommonV4Fragment
{
	/**
	 * Coordinate system type returned by the coordinate-system picker; it stays local until a
	 * result arrives.
	 */
	private CoordSystemType coordSystemType = CoordSystemType.SYSTEM_TYPE_LOCAL;
	/**
	 * Parameters for a local coordinate system parsed from the picker result; null until one is
	 * parsed, and set back to null when an RTCM type is returned.
	 */
	private tagCoordinateSystemParameter coordSystemParam = null;
	
	/**
	 * Code library index returned by the library picker; -1 until the picker returns one, or when
	 * it returns no index.
	 */
	private int codeLibraryIndex = -1;
	/**
	 * True once applyReadOnlyState has run; initViews then skips the new-project defaults and
	 * shows the stored project instead.
	 */
	private boolean projectInfoLoaded = false;	

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) 
	{
		// The view is cached, so a second call reuses it and initViews does not run again; the
		// controls keep whatever the user entered.
		if (rootView != null)
		{
			return rootView;
		}
		
		rootView = inflater.inflate(R.layout.layout_project_basic_info, container, false);
	
		initViews();
		// inputView is inherited; binding happens after initViews because the fields it binds must
		// already exist in rootView.
		setInputView(inputView);

		return rootView;
	}	
	
	// 初始化
	private void initViews()
	{
		// The folder comes from the launching intent; a null or empty extra falls back to the
		// project root.
		String projectPath = getHostActivity().getIntent().getStringExtra("FilePath");
		if (null == projectPath || projectPath.isEmpty())
		{
			projectPath = ProjectManager.getInstance().getProjectRoot();
		}
		// 项目路径
		setTextValue(R.id.editText_ProjectPath, projectPath);
		
		View linearLayout_More = rootView.findViewById(R.id.linearLayout_More);
		linearLayout_More.setVisibility(View.VISIBLE);
		// Tapping the collapsed row swaps it for the extra parameter block, and nothing here swaps
		// it back.
		linearLayout_More.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				setViewVisibility(R.id.linearLayout_More, View.GONE);
				setViewVisibility(R.id.linearLayout_MoreParam, View.VISIBLE);
			}
		});
		
		// An existing project shows all parameters at once.
		if(projectInfoLoaded)
		{
			setViewVisibility(R.id.linearLayout_More, View.GONE);
			setViewVisibility(R.id.linearLayout_MoreParam, View.VISIBLE);
		}		
		
		// 单位
		CustomTextViewLayoutSelect lengthUnitSelect = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Length_Unit);
		lengthUnitSelect.clear();
		for(UnitType index : UnitType.class.getEnumConstants())
		{
			lengthUnitSelect.addLabelWithId(index.getDisplayName(), index.getValue());
		}
		lengthUnitSelect.selectById(ProjectManager.getInstance().getLengthUnit().getValue());
		// Picking a length unit moves the area and residual selections to matching units: the
		// unit's square unit index becomes the area selection and its supported unit the residual
		// selection. The user can still change both afterwards.
		lengthUnitSelect.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
			
			@Override
			public void onSelected(View view, String content, int id)
			{
				UnitType unit = UnitType.fromValue(id);
				
				CustomTextViewLayoutSelect areaUnitSelect = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Area_Unit);
				areaUnitSelect.selectById(unit.getSquareUnit().getIndex());
				CustomTextViewLayoutSelect residualUnitSelect = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Residual_Unit);
				residualUnitSelect.selectById(unit.toSupportedUnit().getValue());				
			}
		});
		
		CustomTextViewLayoutSelect residualUnitSelect = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Residual_Unit);
		// The residual list holds only these six units, so a residual id outside them has no label
		// to select here.
		residualUnitSelect.clear();
		residualUnitSelect.addLabelWithId(UnitType.UNIT_TYPE_METER.getDisplayName(), UnitType.UNIT_TYPE_METER.getValue());
		residualUnitSelect.addLabelWithId(UnitType.UNIT_TYPE_CENTIMETER.getDisplayName(), UnitType.UNIT_TYPE_CENTIMETER.getValue());
		residualUnitSelect.addLabelWithId(UnitType.UNIT_TYPE_MILLIMETER.getDisplayName(), UnitType.UNIT_TYPE_MILLIMETER.getValue());
		residualUnitSelect.addLabelWithId(UnitType.UNIT_TYPE_FEET_USA.getDisplayName(), UnitType.UNIT_TYPE_FEET_USA.getValue());
		residualUnitSelect.addLabelWithId(UnitType.UNIT_TYPE_FEET_IOS.getDisplayName(), UnitType.UNIT_TYPE_FEET_IOS.getValue());
		residualUnitSelect.addLabelWithId(UnitType.UNIT_TYPE_INCH_IOS.getDisplayName(), UnitType.UNIT_TYPE_INCH_IOS.getValue());
		residualUnitSelect.selectById(ProjectManager.getInstance().getResidualUnit().getValue());

		CustomTextViewLayoutSelect areaUnitSelect = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Area_Unit);
		areaUnitSelect.clear();
		for(AreaUnit index : AreaUnit.class.getEnumConstants())
		{
			areaUnitSelect.addLabelWithId(index.getDisplayName(), index.getIndex());
		}
		areaUnitSelect.selectById(ProjectManager.getInstance().getAreaUnit().getIndex());

		// 角度格式
		CustomTextViewLayoutSelect angleFormatSelect = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Angle_Format);
		angleFormatSelect.clear();
		for(AngleFormat2 index : AngleFormat2.class.getEnumConstants())
		{
			// FORMAT_ANGLE_DU_FEN is never offered; in trial mode the formats whose index is
			// FORMAT_ANGLE_G's or higher are dropped as well, so only lower indices remain.
			if (index == AngleFormat2.FORMAT_ANGLE_DU_FEN)
			{
				continue;
			}
			if(index.getIndex() < AngleFormat2.FORMAT_ANGLE_G.getIndex() || !AppUtils.isTrialMode())
			{				
				angleFormatSelect.addLabelWithId(index.getLabel(), index.getIndex());
			}
		}
		angleFormatSelect.selectById(ProjectManager.getInstance().getAngleFormatType().getIndex());
		
		CustomTextViewLayoutSelect latlonFormatSelect = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_LatLon_Format);
		latlonFormatSelect.clear();
		latlonFormatSelect.addLabelWithId(AngleFormat2.FORMAT_ANGLE_DECIMAL_DU.getLabel(), AngleFormat2.FORMAT_ANGLE_DECIMAL_DU.getIndex());
		latlonFormatSelect.addLabelWithId(AngleFormat2.FORMAT_ANGLE_DU_FEN_MIAO_UNIT.getLabel(), AngleFormat2.FORMAT_ANGLE_DU_FEN_MIAO_UNIT.getIndex());
		latlonFormatSelect.addLabelWithId(AngleFormat2.FORMAT_ANGLE_DU_FENMIAO.getLabel(), AngleFormat2.FORMAT_ANGLE_DU_FENMIAO.getIndex());
		latlonFormatSelect.addLabelWithId(AngleFormat2.FORMAT_ANGLE_DU_FEN_MIAO_COLON.getLabel(), AngleFormat2.FORMAT_ANGLE_DU_FEN_MIAO_COLON.getIndex());
		latlonFormatSelect.selectById(ProjectManager.getInstance().getLatLonFormatType().getIndex());
		// In field mode without auto reconnect the latitude/longitude format is hidden, but
		// getLatLonFormat still reads its current selection.
		if(AppUtils.isFieldMode() && !DeviceConnectionManager.getInstance().isAutoReconnect())
		{
			latlonFormatSelect.setVisibility(View.GONE);
		}
		
		CustomTextViewLayoutSelectEdit textPointNameLayout = (CustomTextViewLayoutSelectEdit) rootView.findViewById(R.id.layoutSelectEdit_Default_Point_Name);	
		textPointNameLayout.addLabelArray(new String[] {"Pt1", "P1", "1", "Pt999", "P999", "999",});
		textPointNameLayout.isValidText(ProjectManager.getInstance().getDefaultPointName());
		
		// The same field-mode condition hides the coordinate-system checkbox; later branches may
		// change its visibility again.
		setViewVisibility(R.id.checkButtonCoordinateSystemParam, (AppUtils.isFieldMode() && !DeviceConnectionManager.getInstance().isAutoReconnect()) ? View.GONE : View.VISIBLE);

		// 投影比例
		if(AppUtils.isFieldMode() && Math.abs(ProjectManager.getInstance().getLengthScaleFactor() - 1.0) > 0.00000001)
		{
			setViewVisibility(R.id.checkButtonScaleFactor, View.VISIBLE);			
		}
		
		if(!AppUtils.isFieldMode())
		{
			setViewVisibility(R.id.checkButtonInputFirstPoint, View.VISIBLE);
		}			
		
		// 项目信息
		if (!projectInfoLoaded)
		{							
			// projectPath is reused here to hold the project name extra. If the intent gives no
			// name, a free one is generated; otherwise the given name is shown and locked.
			projectPath = getHostActivity().getIntent().getStringExtra("ProjectName");
			if (null == projectPath)
			{
				// 项目名称
				setTextValue(R.id.editText_ProjectName, TextFormat.formatDate("yyyyMMdd", Calendar.getInstance().getTime()));
				
				projectPath = TextFormat.format2("%s/%s", getTextValue(R.id.editText_ProjectPath), getTextValue(R.id.editText_ProjectName));
				File projectFile = new File(projectPath);
				int nTestNumber = 0;
				// Probes the folder until a free name is found: when the plain date name exists it
				// tries date_1, date_2 and so on, so with date and date_1 both taken the loop
				// stops at date_2. Each try rebuilds the full path from the path field and the new
				// name.
				while (projectFile.exists()) 
				{
					setTextValue(R.id.editText_ProjectName, TextFormat.format2("%s_%d", TextFormat.formatDate("yyyyMMdd", Calendar.getInstance().getTime()), ++nTestNumber));
					
					projectPath = TextFormat.format2("%s/%s", getTextValue(R.id.editText_ProjectPath), getTextValue(R.id.editText_ProjectName));
					projectFile = new File(projectPath);
				}
			}		
			else
			{
				setTextValue(R.id.editText_ProjectName, projectPath);
				setInputEnabled(R.id.editText_ProjectName, false);
			}
			// 操作员
			setTextValue(R.id.editText_Operator, ProjectManager.getInstance().getOperator());
			// 备注
			if (AppUtils.getAppId() == AppId.APP_ID_SURVEY_FOR_GEO)
            {
                setTextValue(R.id.editText_Remark, ProjectManager.getInstance().getRemark());
            }
			// 创建时间
			setTextValue(R.id.editText_CreateTime, TextFormat.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime()));
			
			focusInput(R.id.editText_ProjectName);
			
			// 是否保持资料
			if(!AppUtils.getAppId().isTersus())
			{
				CustomTextViewLayoutSelect projectSelect = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Project);
				// Id -1 means "none"; other ids are positions in projectList, which
				// getSelectedProjectIndex hands back to the caller.
				projectSelect.addLabelWithId(getString(R.string.string_none), -1);
				ArrayList<ProjectFileInfo> projectList = ProjectManager.getInstance().getProjectList();
				
				int defaultIndex = -1;
				
				// The default is the last project whose path equals the saved in-use path,
				// ignoring case; with no match, "none" (-1) is selected.
				for(int  i =0;i < projectList.size(); ++i)
				{
					if(projectList.get(i).path.equalsIgnoreCase(SoftwareSettings.getInstance().getUseProjectPath()))
					{
						defaultIndex = i;
					}
					projectSelect.addLabelWithId(projectList.get(i).name, i);
				}
				projectSelect.enableSorting(true);
				projectSelect.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
					
					@Override
					public void onSelected(View view, String content, int id)
					{
						// The retain-data panel shows only while a real project is selected;
						// getRetainDataFlags and getProjectSaveMode both read its visibility.
						setViewVisibility(R.id.linearLayout_RetainData, id >= 0 ? View.VISIBLE : View.GONE);
						
					}
				});
				projectSelect.selectById(defaultIndex);

				// With no projects the selector is hidden, which makes getProjectSaveMode return
				// 0.
				setViewVisibility(R.id.layoutSelect_Project, (projectList.size() > 0 ? View.VISIBLE : View.GONE));	
				
				setViewVisibility(R.id.checkButtonCoordinateSystemParam, View.GONE);
				
				//保持哪些资料
				applyRetainFlags(SoftwareSettings.getInstance().getProjectRetainParameter());				
			}
			else if (!AppUtils.isFieldMode() || DeviceConnectionManager.getInstance().isAutoReconnect())
			{
				if(AppUtils.getAppId().isTersus())
				{
					CustomTextViewLayoutSelect projectSelect = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Project);
					projectSelect.addLabelWithId(getString(R.string.string_none), -1);
					ArrayList<ProjectFileInfo> projectList = ProjectManager.getInstance().getProjectList();
					
					int defaultIndex = -1;
					
					for(int  i =0;i < projectList.size(); ++i)
					{
						if(projectList.get(i).path.equalsIgnoreCase(SoftwareSettings.getInstance().getUseProjectPath()))
						{
							defaultIndex = i;
						}
						projectSelect.addLabelWithId(projectList.get(i).name, i);
					}
					projectSelect.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
						
						@Override
						public void onSelected(View view, String content, int id)
						{
							// Here choosing a source project hides both pickers, so
							// getProjectSaveMode treats the coordinate-system selector's
							// visibility as the sign that "none" was chosen.
							setViewVisibility(R.id.layoutSelect_CoordSystem, id == -1 ? View.VISIBLE : View.GONE);
							setViewVisibility(R.id.layoutSelect_CodeLibrary, id == -1 ? View.VISIBLE : View.GONE);
						}
					});
					projectSelect.selectById(defaultIndex);
					
					setViewVisibility(R.id.layoutSelect_Project, (projectList.size() > 0 ? View.VISIBLE : View.GONE));		
					
					setClickListenerById(R.id.layoutSelect_CoordSystem, new View.OnClickListener() {
						
						@Override
						public void onClick(View v)
						{
							Intent intent = new Intent(getContext(), CoordinateSystemManageActivity.class);
							intent.putExtra("NewProject", true);
							// Request code 1603 comes back through onActivityResult, which stores
							// the chosen system and shows its name.
							getHostActivity().startActivityForResult(intent, 1603);
						}
					});
					
					setClickListenerById(R.id.layoutSelect_CodeLibrary, new View.OnClickListener() {
						
						@Override
						public void onClick(View v)
						{
							Intent intent = new Intent(AppUtils.context, EntityCodeFileManageActivity.class);
							intent.putExtra("NewProject", true);
							// Request code 1598 comes back through onActivityResult, which stores
							// the library index and shows its name.
							getHostActivity().startActivityForResult(intent, 1598);
						}
					});
					setViewVisibility(R.id.checkButtonCoordinateSystemParam, View.GONE);
					setViewVisibility(R.id.checkButtonCodeLibrary, View.GONE);
				}
				else
				{
					// In this layout choosing "none" shows the coordinate-system checkbox, plus
					// the code-library checkbox when a current library exists; choosing a project
					// hides them.
					if(AppUtils.getAppId().isJalrivelFamily())
					{
						CustomTextViewLayoutSelect projectSelect = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Project);
						projectSelect.addLabelWithId(getString(R.string.string_none), -1);
						ArrayList<ProjectFileInfo> projectList = ProjectManager.getInstance().getProjectList();
						
						int defaultIndex = -1;
						
						for(int  i =0;i < projectList.size(); ++i)
						{
							if(projectList.get(i).path.equalsIgnoreCase(SoftwareSettings.getInstance().getUseProjectPath()))
							{
								defaultIndex = i;
							}
							projectSelect.addLabelWithId(projectList.get(i).name, i);
						}
						projectSelect.setSelectListener(new CustomTextViewLayoutSelect.SelectListener() {
							
							@Override
							public void onSelected(View view, String content, int id)
							{
								setViewVisibility(R.id.checkButtonCoordinateSystemParam, id == -1 ? View.VISIBLE : View.GONE);
								if (CodeLibraryManager.getInstance().getCurrentLibrary() != null)
								{
									setViewVisibility(R.id.checkButtonCodeLibrary, id == -1 ? View.VISIBLE : View.GONE);
								}
							}
						});
						projectSelect.selectById(defaultIndex);
						
						setViewVisibility(R.id.layoutSelect_Project, (projectList.size() > 0 ? View.VISIBLE : View.GONE));		
					}
					
					// For the listed app ids the coordinate-system checkbox starts unchecked; for
					// the others it starts checked only when no parameter set exists for the
					// configured coordinate-system index.
					if(AppUtils.getAppId() == AppId.APP_ID_PILING_SUNNAV || AppUtils.getAppId().isJalreZaFamily() || 
							AppUtils.getAppId() == AppId.APP_ID_SURVEY_TX_APEK_SURVEY || AppUtils.getAppId() == AppId.APP_ID_SURVEY_ZX_KPL_SURVEY
							)
					{
						setCheckedById(R.id.checkButtonCoordinateSystemParam, false);
					}
					else
					{
						boolean isNoneCoordFile = CoordSystemManager.getInstance().getParameterById(SoftwareSettings.getInstance().getCoordinateSystemIndex()) == null;
						setCheckedById(R.id.checkButtonCoordinateSystemParam, isNoneCoordFile);
					}

					// The code-library checkbox appears only when a current library exists; it
					// starts unchecked for the listed ids and checked otherwise.
					if (CodeLibraryManager.getInstance().getCurrentLibrary() != null)
					{
						if(AppUtils.getAppId().isTersus() || AppUtils.getAppId() == AppId.APP_ID_SURVEY_ZX_KPL_SURVEY || AppUtils.getAppId().isJalreZaFamily())
						{
							setCheckedById(R.id.checkButtonCodeLibrary, false);
						}
						else
						{
							setCheckedById(R.id.checkButtonCodeLibrary, true);
						}
						setViewVisibility(R.id.checkButtonCodeLibrary, View.VISIBLE);
					}
				}
				
			}
			
			// The base-correction block appears only for a valid correction that is not already
			// applied to all projects.
			if(BaseCorrectConfig.getInstance().isValid() && !BaseCorrectConfig.getInstance().isApplyAllProject())
			{
				setViewVisibility(R.id.checkButtonBaseCorrectParam, ((!AppUtils.isFieldMode() || DeviceConnectionManager.getInstance().isAutoReconnect()) ? View.VISIBLE : View.GONE));
				
				CustomCheckButton checkButton = (CustomCheckButton) rootView.findViewById(R.id.checkButtonBaseCorrectParam);
				checkButton.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(Button v, boolean isChecked)
					{
						// The correction parameter list shows only for regular app ids, and only
						// while the box is checked.
						setViewVisibility(R.id.linearLayout_CorrectParam, 
								(AppUtils.getAppId().isRegular() && isChecked ? View.VISIBLE : View.GONE) );						
					}
				});
				
				if (AppUtils.getAppId().isTersus() || (AppUtils.getAppId() == AppId.APP_ID_SURVEY_TX_VERTAX_NAV))
				{
					checkButton.setChecked(false);
				}
				else
				{
					// Checked by default when the correction's month and day equal today's;
					// Calendar.MONTH is zero-based, hence the +1. The year is not compared, so a
					// correction made on the same day of an earlier year also matches.
					tagDateTime correctDate = GeoMath.parseDateTime(BaseCorrectConfig.getInstance().displayTime);
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(new Date(Calendar.getInstance().getTime().getTime()));
					checkButton.setChecked(correctDate.getMonth() == (calendar.get(Calendar.MONTH) + 1) && correctDate.getDay() == calendar.get(Calendar.DAY_OF_MONTH));
				}
				
				// Offsets are stored in meters and shown converted to the project's length unit.
				UnitType projectDisplayUnit = ProjectManager.getInstance().getLengthUnit();
				tagNEhCoord dispCoord = BaseCorrectConfig.getInstance().getNehOffset();
				
				CustomTextViewListLayout correctParamLayout = (CustomTextViewListLayout) rootView.findViewById(R.id.linearLayout_CorrectParam);
				correctParamLayout.clearItems();
				// 调整时间
				correctParamLayout.addTextItem(AppUtils.getStringRes(R.string.label_adjustment_time), BaseCorrectConfig.getInstance().displayTime);
				// N,E
				if (SoftwareSettings.getInstance().isDisplayNorthFirst())
				{
					correctParamLayout.addTextItem(AppUtils.getStringRes(R.string.label_adjustment_value_north), TextFormat.formatDefault(projectDisplayUnit.convertFromMeters(dispCoord.getN())));
					correctParamLayout.addTextItem(AppUtils.getStringRes(R.string.label_adjustment_value_east), TextFormat.formatDefault(projectDisplayUnit.convertFromMeters(dispCoord.getE())));
				}
				else
				{
					correctParamLayout.addTextItem(AppUtils.getStringRes(R.string.label_adjustment_value_east), TextFormat.formatDefault(projectDisplayUnit.convertFromMeters(dispCoord.getE())));
					correctParamLayout.addTextItem(AppUtils.getStringRes(R.string.label_adjustment_value_north), TextFormat.formatDefault(projectDisplayUnit.convertFromMeters(dispCoord.getN())));
				}
				// H
				correctParamLayout.addTextItem(AppUtils.getStringRes(R.string.label_adjustment_value_height), TextFormat.formatDefault(projectDisplayUnit.convertFromMeters(dispCoord.getH())));
			}
		}
		else // 读取项目设置
		{
			// Existing project: hide the new-project options and fill the fields from the stored
			// project.
			applyReadOnlyState(true);
		}
	}
	
	// 参数返回
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Only the lower 16 bits are compared, so 1603 and 1598 still match when the request code
		// arrives with higher bits set; other codes go to the base class.
		switch (requestCode & 0xFFFF)
		{
		//坐标系列表
		case 1603:
			// Only result code 998 with an intent is handled; any other result leaves the previous
			// choice in place.
			if (998 == resultCode)
			{
				if (null != data)
				{
					// A missing extra defaults to local. Types other than local and RTCM update
					// coordSystemType but keep the old parameters and label.
					coordSystemType = CoordSystemType.fromCode(data.getIntExtra("CoordinateSystemType", CoordSystemType.SYSTEM_TYPE_LOCAL.getCode()));
					if (coordSystemType == CoordSystemType.SYSTEM_TYPE_LOCAL)
					{
						String sCoordinateSystemParam = data.getStringExtra("CoordinateSystemParameter");
						
						// A missing or empty parameter string keeps the previous parameters and
						// label.
						if (sCoordinateSystemParam != null && !sCoordinateSystemParam.isEmpty())
						{
							// The parameter object is reused, so parseString overwrites any
							// earlier local system instead of creating a new object.
							if (null == coordSystemParam)
							{
								coordSystemParam = new tagCoordinateSystemParameter();
							}
							coordSystemParam.parseString(sCoordinateSystemParam);
							
							setTextValue(R.id.layoutSelect_CoordSystem, coordSystemParam.getName());
						}						
					}
					else if(coordSystemType == CoordSystemType.SYSTEM_TYPE_RTCM)
					{
						coordSystemParam = null;
						
						setTextValue(R.id.layoutSelect_CoordSystem, getContext().getString(R.string.string_coordinate_system_type_rtcm1021_1027));
					}
				}				
			}
			break;
		//编码库列表
		case 1598:
			if (998 == resultCode)
			{
				if (null != data)
				{
					// The index is stored even when no library matches it; the label is then
					// cleared.
					codeLibraryIndex  = data.getIntExtra("SelectIndex", -1);
					
					CodeLibrary codeLibrary = CodeLibraryManager.getInstance().getLibrary(codeLibraryIndex);
					if (codeLibrary != null)
					{
						setTextValue(R.id.layoutSelect_CodeLibrary, codeLibrary.name);
					}
					else
					{
						setTextValue(R.id.layoutSelect_CodeLibrary, "");
					}
				}
			}
			break;			
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	@Override
	public String getTitle() 
	{
		return AppUtils.getStringRes(R.string.label_info);	
	}


	/**
	 * Nothing happens when the page is hidden; entered values stay in the views.
	 */
	@Override
	public void onPageHidden() 
	{
		
	}	

	/*****************************************
	 * 属性值
	 ******************************************/	
	
	// 是否隐藏输入法键盘
	@Override
	public boolean isInputSupported()
	{
		// Always true, so the page takes text through the custom input view.
		return true;
	}	
	
	// 项目名称
	public String getProjectName()
	{
		// Trimmed, matching the name that validateInput checks; the other text getters return the
		// raw field text.
		return getTextValue(R.id.editText_ProjectName).trim();
	}	
	
	// 项目路径
	public String getProjectPath()
	{
		return getTextValue(R.id.editText_ProjectPath);	
	}
	
	// 距离单位
	public UnitType getLengthUnit()
	{
		// Before the view exists, the unit and format getters return the project's stored values,
		// so a page that was never shown still gives usable settings.
		if (null == rootView)
		{
			return ProjectManager.getInstance().getLengthUnit();
		}
		
		// The selected id is the enum value given to addLabelWithId in initViews, so fromValue
		// maps it back to the unit.
		return UnitType.fromValue(((CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Length_Unit)).getSelectedId());
	}
	
	// 距离残差单位
	public UnitType getResidualUnit()
	{
		if (null == rootView)
		{
			return ProjectManager.getInstance().getResidualUnit();
		}
		
		return UnitType.fromValue(((CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Residual_Unit)).getSelectedId());
	}	

	// 面积单位
	public AreaUnit getAreaUnit()
	{
		if (null == rootView)
		{
			return ProjectManager.getInstance().getAreaUnit();
		}
		
		return AreaUnit.fromIndex(((CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Area_Unit)).getSelectedId());
	}
	
	// 角度格式
	public AngleFormat2 getAngleFormat()
	{
		if (null == rootView)
		{
			return ProjectManager.getInstance().getAngleFormatType();
		}
		
		return AngleFormat2.fromIndex(((CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Angle_Format)).getSelectedId());
	}
	
	// 经纬度显示格式
	public AngleFormat2 getLatLonFormat()
	{
		if (null == rootView)
		{
			return ProjectManager.getInstance().getLatLonFormatType();
		}
		
		return AngleFormat2.fromIndex(((CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_LatLon_Format)).getSelectedId());
	}	

	// 默认点名
	public String getDefaultPointName()
	{
		return getTextValue(R.id.layoutSelectEdit_Default_Point_Name);		
	}	
	
	// 比例因子是否生效
	public double getScaleFactor()
	{
		// Before the view exists the factor is a neutral 1.0.
		if (null == rootView)
		{
			return 1.0;
		}
		
		CustomCheckButton checkButton = (CustomCheckButton) rootView.findViewById(R.id.checkButtonScaleFactor);
		// The stored factor applies only when the checkbox is both shown and checked; a hidden but
		// checked box gives 1.0.
		if (checkButton.getVisibility() == View.VISIBLE && checkButton.isChecked())
		{
			return ProjectManager.getInstance().getLengthScaleFactor();
		}
		
		return 1.0;		
	}
	
	// 操作员
	public String getOperator()
	{
		return getTextValue(R.id.editText_Operator);	
	}	
	
	// 备注	
	public String getRemark()
	{
		return getTextValue(R.id.editText_Remark);			
	}

	/**
	 * Local until the coordinate-system picker returns another type.
	 */
	public CoordSystemType getCoordSystemType()
	{
		return coordSystemType;
	}	

	// 坐标系参数
	public tagCoordinateSystemParameter getCoordSystemParameter()
	{
		// Null before any picker result, or after an RTCM system was chosen.
		return coordSystemParam;
	}			
	
	// 创建时间	
	public String getCreateTime()
	{
		return getTextValue(R.id.editText_CreateTime);			
	}	
	
	// 获得选中的编码库索引
	public int getCodeLibraryIndex()
	{
		// -1 unless the library picker returned an index.
		return codeLibraryIndex;
	}
	
	// 是否输入第一点
	public boolean isInputFirstPoint()
	{
		// Before the view exists the answer is false.
		if (null == rootView)
		{
			return false;
		}
		
		return ((CustomCheckButton) rootView.findViewById(R.id.checkButtonInputFirstPoint)).isChecked();
	}	
	
	
	// 获取选中的项目索引
	public int getSelectedProjectIndex()
	{
		if (null == rootView)
		{
			return -1;
		}
		
		// Returns -1 for "none" or before the view exists; otherwise an index into the project
		// list.
		return ((CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Project)).getSelectedId();
	}	
	
	/**
	 * Returns 0 when the project selector is hidden: no projects, read-only mode, or a layout
	 * without it. With "none" chosen it is 1 if the coordinate-system selector is showing, else 2;
	 * with a project chosen it is 1 if the retain-data panel is hidden, else 2. It reads the views
	 * directly, so the page must have been created first.
	 */
	public int getProjectSaveMode()
	{
		int nReturn = 0;
		// 是否保存选中项目
		CustomTextViewLayoutSelect projectSelect = (CustomTextViewLayoutSelect) rootView.findViewById(R.id.layoutSelect_Project);
		if (projectSelect.getVisibility() != View.GONE)
		{
			int projectIndex = projectSelect.getSelectedId();
			if (projectIndex < 0)
			{
				nReturn = (getViewVisibility(R.id.layoutSelect_CoordSystem) != View.GONE) ? 1 : 2;
			}
			else
			{
				nReturn = (getViewVisibility(R.id.linearLayout_RetainData) != View.VISIBLE) ? 1 : 2;
			}
		}
		
		return nReturn;
	}
	
	// 获取需要保留的资料
	public int getRetainDataFlags()
	{
		int nReturn = 0;
		
		// With the panel hidden the result is 3, the coordinate-system and code-library bits;
		// otherwise each checked box adds its own bit.
		if (getViewVisibility(R.id.linearLayout_RetainData) == View.GONE)
		{
			nReturn = 3;
		}
		else
		{
			// The bits match applyRetainFlags: 1 coordinate system, 2 code library, 4 survey
			// range, 8 CAD layer, 16 control points, 32 input points. For example, coordinate
			// system plus control points gives 17.
			nReturn = isCheckedById(R.id.checkBox_CoordSystem) ? 1 : 0;
		
			if (isCheckedById(R.id.checkBox_CodeLibrary))
			{
				nReturn += 2;
			}
			
			if (isCheckedById(R.id.checkBox_SurveyRange))
			{
				nReturn += 4;
			}
			
			if (isCheckedById(R.id.checkBox_CadLayer))
			{
				nReturn += 8;
			}
			
			if (isCheckedById(R.id.checkBox_ControlPoint))
			{
				nReturn += 16;
			}
			
			if (isCheckedById(R.id.checkBox_InputPoint))
			{
				nReturn += 32;
			}
		}
		
		return nReturn;
	}	
	
	// 是否加入基站数据修正
	public boolean isBaseCorrectChecked()
	{
		if (null == rootView)
		{
			return false;
		}
		
		// Only a visible box counts; a hidden checkbox gives false even when checked.
		CustomCheckButton checkButton = (CustomCheckButton) rootView.findViewById(R.id.checkButtonBaseCorrectParam);
		if (checkButton.getVisibility() == View.VISIBLE)
		{
			return checkButton.isChecked();
		}
		return false;
	}

	public boolean isCodeLibraryChecked()
	{
		if (null == rootView)
		{
			return false;
		}
		
		// As with base correction, a hidden code-library checkbox gives false whatever its checked
		// state.
		CustomCheckButton checkButton = (CustomCheckButton) rootView.findViewById(R.id.checkButtonCodeLibrary);
		if (checkButton.getVisibility() == View.VISIBLE)
		{
			return checkButton.isChecked();
		}
		return false;
	}	
	
	public boolean isCoordSystemParamChecked()
	{
		if (null == rootView)
		{
			return false;
		}
		
		// A hidden coordinate-system checkbox gives false, which happens in read-only mode and in
		// several new-project layouts.
		CustomCheckButton checkButton = (CustomCheckButton) rootView.findViewById(R.id.checkButtonCoordinateSystemParam);
		if (checkButton.getVisibility() == View.VISIBLE)
		{
			return checkButton.isChecked();
		}
		return false;
	}		
	
	/*****************************************
	 * 属性设置
	 ******************************************/	
	
	public void applyReadOnlyState(boolean readonly)
	{
		// The flag is set even when the view does not exist yet, so a later initViews builds the
		// page in read-only mode and calls this again.
		projectInfoLoaded = true;
		
		if(rootView == null)
		{
			return;
		}		
		
		// Passing false only re-enables the path field; hidden controls and filled values are not
		// restored.
		setInputEnabled(R.id.editText_ProjectPath, !readonly);
		
		if (readonly)
		{
			// 隐藏
			setViewVisibility(R.id.checkButtonCoordinateSystemParam, View.GONE);
			setViewVisibility(R.id.layoutSelect_Project, View.GONE);
			setViewVisibility(R.id.layoutSelect_CoordSystem, View.GONE);
			setViewVisibility(R.id.checkButtonScaleFactor, View.GONE);
			setViewVisibility(R.id.checkButtonCodeLibrary, View.GONE);
			setViewVisibility(R.id.checkButtonBaseCorrectParam, View.GONE);
			setViewVisibility(R.id.linearLayout_CorrectParam, View.GONE);
			// 是否输入第一点
			setCheckedById(R.id.checkButtonInputFirstPoint, ProjectManager.getInstance().isInputFirstSurveyPoint());
			// 显示项目信息
			setTextValue(R.id.editText_ProjectName, ProjectManager.getInstance().getProjectName());
			setTextValue(R.id.editText_Operator, ProjectManager.getInstance().getOperator());
			setTextValue(R.id.editText_Remark, ProjectManager.getInstance().getRemark());
			setTextValue(R.id.editText_CreateTime, ProjectManager.getInstance().getCreateDateTime());	
			setTextValue(R.id.layoutSelectEdit_Default_Point_Name, ProjectManager.getInstance().getDefaultPointName());
		}		
	}
	
	public void applyRetainFlags(int nRetainFlags)
	{
		// Zero leaves all checkboxes as they are. Otherwise each of the six bits sets or clears
		// its box; for example, 0x11 checks coordinate system and control points and clears the
		// other four.
		if (nRetainFlags > 0)
		{
			setCheckedById(R.id.checkBox_CoordSystem, (nRetainFlags & 0x01) > 0 ? true : false);
			setCheckedById(R.id.checkBox_CodeLibrary, (nRetainFlags & 0x02) > 0 ? true : false);
			setCheckedById(R.id.checkBox_SurveyRange, (nRetainFlags & 0x04) > 0 ? true : false);
			setCheckedById(R.id.checkBox_CadLayer, (nRetainFlags & 0x08) > 0 ? true : false);
			setCheckedById(R.id.checkBox_ControlPoint, (nRetainFlags & 0x10) > 0 ? true : false);
			setCheckedById(R.id.checkBox_InputPoint, (nRetainFlags & 0x20) > 0 ? true : false);					
		}
	}
	
	/** Lets the host activity put the cursor on an input that failed validateInput. */
	public void focusView(int viewId)
	{
		focusInput(viewId);
	}
	
	/**
	 * Checks run in order and stop at the first failure, which shows a prompt: empty trimmed name,
	 * a name with a line break or slash, a default point name with a line break, a missing folder
	 * (new projects only), and a name already taken in the folder.
	 */
	public boolean validateInput()
	{
		// 项目路径
		String projectPath = getTextValue(R.id.editText_ProjectPath);
		
		// 项目名称
		String projectName = getTextValue(R.id.editText_ProjectName);
		String defaultPointName = getTextValue(R.id.layoutSelectEdit_Default_Point_Name);
		
		String sNewName = projectName.trim();
		
		if (sNewName.equals(""))
		{
			showPrompt(R.string.string_prompt_input_name_null);
			return false;				
		}
		
		// A slash would turn the name into a nested path under the folder.
		if (TextFormat.containsLineBreak(sNewName) || sNewName.contains("/"))
		{
			showPrompt(R.string.string_prompt_name_error);
			return false;				
		}
		
		if (TextFormat.containsLineBreak(defaultPointName))
		{
			showPrompt(R.string.string_prompt_name_error);
			return false;			
		}
		
		if(!projectInfoLoaded)
		{
			// The folder must exist only when creating a new project.
			File projectFile = new File(projectPath);
			if (!projectFile.exists())
			{
				showPrompt(R.string.string_prompt_project_path_null);
				return false;
			}				
		}				
		
		// 校验重命名的工程名是否已存在
		if(!projectInfoLoaded || !ProjectManager.getInstance().getProjectName().equalsIgnoreCase(sNewName))
		{
			// The raw path text is joined with the trimmed name, the same form initViews uses when
			// probing for a free default name.
			String newProjectPath = projectPath + "/" + sNewName;
			File projectFile = new File(newProjectPath);
			if (projectFile.exists())
			{
				showPrompt(R.string.string_prompt_project_name_exist);
				return false;
			}				
		}	
		
		return true;
	}
	
	@Override
	public void setInputView(CustomInputView inputView)
	{
		// Only the three free-text fields are bound; the other controls take input through their
		// own widgets.
		super.setInputView(inputView);
		
		bindInput(R.id.editText_ProjectName, inputView);
		bindInput(R.id.editText_Operator, inputView);
		bindInput(R.id.editText_Remark, inputView);
	}
}

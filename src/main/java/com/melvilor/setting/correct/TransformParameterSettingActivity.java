/*
 * Lets the user choose how control points become a coordinate transformation (datum, horizontal
 * and vertical parts, grid and geoid files, and tolerances), then saves the choice to the
 * ConvertConfig singleton. onCreate loads the saved config, and initParameterSelectors fills the
 * selectors from it and works out which transform-type entry matches. From then on,
 * transformTypeListener shows or hides the datum, horizontal, vertical and geoid rows and forces
 * their selections for each type. On OK, onClick checks the control-point counts passed in the
 * starting intent, writes and saves the config, and returns three Retain flags with result code
 * 998. The grid and geoid rows open file-manager activities whose chosen path comes back through
 * onActivityResult.
 */
package com.melvilor.setting.correct;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppConfig;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.FormatUtils;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomTextViewLayoutFilePath;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.VerticalMode;
import com.melvilor.coordconvert.DatumType;
import com.melvilor.coordconvert.HorizontalType;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.ConvertConfig;
import com.melvilor.setting.coordsystem.GeoidFileManageActivity;
import com.melvilor.setting.coordsystem.GridFileManageActivity;
import com.melvilor.setting.coordsystem.CoordSystemSetting;

/**
 * Reads these extras from its starting intent: "PlaneGnss", "PointCount", "PlanePointCount" and
 * "HeightPointCount". A missing count defaults to -1, so any minimum-count check on it fails.
 */
public class TransformParameterSettingActivity extends CommonBaseActivity implements android.view.View.OnClickListener 
{
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_transform_param_calculate_setting);	
		
		// Must run before initParameterSelectors, which takes every initial selection, path and
		// tolerance from the singleton.
		ConvertConfig.getInstance().loadConfig();		
		
		initParameterSelectors();
	}
	
	protected void initParameterSelectors()
	{
		Intent intent = this.getIntent();
		// With PlaneGnss set, the datum-based entries (ids 2 and 3, or 4 and 5) are left out, and
		// in advanced mode the custom entry moves to id 1.
		boolean isPlaneGnss = intent.getBooleanExtra("PlaneGnss", false);
		// Advanced mode accepts either of the two correct modes, but only in the Chinese version.
		// Otherwise the plain list of ids 0 to 3 is used.
		boolean advanceCorrect = (AppConfig.getInstance().isAdvanceCorrectMode() || AppConfig.getInstance().isAdvanceCorrectAltMode()) && AppConfig.isChineseVersion();
		
		// 转换方式
		CustomTextViewLayoutSelect layoutSelect_TransformType = ((CustomTextViewLayoutSelect)this.findViewById(R.id.layoutSelect_Transform_Type));
		// Each entry carries an id. transformTypeListener switches on that id and onClick tests it
		// (4, 6, 7), so the order in which entries are added does not decide any behaviour.
		layoutSelect_TransformType.addItem(getString(R.string.string_param_transform_mode_0), 0);

		if (advanceCorrect)
		{
			if (!isPlaneGnss)
			{
				layoutSelect_TransformType.addItem("七参数", 4);
				layoutSelect_TransformType.addItem("三参数", 5);
			}
			layoutSelect_TransformType.addItem("四参数+高程拟合", 6);
			layoutSelect_TransformType.addItem("四参数", 7);
			layoutSelect_TransformType.addItem("高程拟合", 8);
			if (!isPlaneGnss)
			{
				layoutSelect_TransformType.addItem(getString(R.string.string_custom), 2);
			}
			else
			{
				layoutSelect_TransformType.addItem(getString(R.string.string_custom), 1);
			}
		}
		else
		{
			layoutSelect_TransformType.addItem(getString(R.string.string_param_transform_mode_1), 1);
			if (!isPlaneGnss)
			{
				layoutSelect_TransformType.addItem(getString(R.string.string_param_transform_mode_2), 2);
				layoutSelect_TransformType.addItem(getString(R.string.string_param_transform_mode_3), 3);
			}
		}
		layoutSelect_TransformType.setOnSelectChangeListener(transformTypeListener);
		
		// Works out the transform type from the saved datum, horizontal and vertical types. Any
		// combination with no dedicated entry falls back to 2, the custom entry (1 for plane GNSS).
		int valueIndex = 0;	
		if(advanceCorrect)
		{
			if (ConvertConfig.getInstance().getDatumType() != DatumType.TYPE_DATUM_NULL)
			{
				if (ConvertConfig.getInstance().getHorizontalType() == HorizontalType.TYPE_HORIZONTAL_NULL && ConvertConfig.getInstance().getVerticalType() == VerticalMode.TYPE_VERTUCAL_NULL)
				{
					if (ConvertConfig.getInstance().getDatumType() == DatumType.TYPE_DATUM_BURSA)
					{
						valueIndex = 4;
					}
					else if(ConvertConfig.getInstance().getDatumType() == DatumType.TYPE_DATUM_MOLODENSKY)
					{
						valueIndex = 5;
					}
					else
					{
						valueIndex = 2;
					}
				}
				else
				{
					valueIndex = 2;
				}
			}
			else
			{
				if (ConvertConfig.getInstance().getHorizontalType() == HorizontalType.TYPE_HORIZONTAL_TGO && ConvertConfig.getInstance().getVerticalType() == VerticalMode.TYPE_VERTUCAL_TGO)
				{
					valueIndex = 0;
				}
				else if (ConvertConfig.getInstance().getHorizontalType() == HorizontalType.TYPE_HORIZONTAL_FOUR)
				{
					valueIndex = (ConvertConfig.getInstance().getVerticalType() != VerticalMode.TYPE_VERTUCAL_NULL) ? 6 : 7;
				}
				else if (ConvertConfig.getInstance().getHorizontalType() == HorizontalType.TYPE_HORIZONTAL_NULL)
				{
					valueIndex = 8;
				}
				else
				{
					valueIndex = 2;
				}
			}
		}
		else
		{
			// Example in plain mode: a saved datum of BURSA with horizontal and vertical both none
			// gives 3. A saved datum of none with horizontal FOUR gives 1, because only the TGO
			// pair maps to 0.
			if (ConvertConfig.getInstance().getDatumType() == DatumType.TYPE_DATUM_NULL)
			{
				if (ConvertConfig.getInstance().getHorizontalType() == HorizontalType.TYPE_HORIZONTAL_TGO && ConvertConfig.getInstance().getVerticalType() == VerticalMode.TYPE_VERTUCAL_TGO)
				{
					valueIndex = 0;
				}
				else
				{
					valueIndex = 1;
				}
			}
			else
			{
				if (ConvertConfig.getInstance().getHorizontalType() == HorizontalType.TYPE_HORIZONTAL_NULL && ConvertConfig.getInstance().getVerticalType() == VerticalMode.TYPE_VERTUCAL_NULL)
				{
					valueIndex = 3;
				}
				else
				{
					valueIndex = 2;
				}
			}
		}

		// Plane GNSS offers no datum-based entries, so those results use id 1 instead.
		if (isPlaneGnss && valueIndex >= 2 && valueIndex <= 5)
		{
			valueIndex = 1;
		}
		layoutSelect_TransformType.setSelectedId(valueIndex);


		// 七参数基准面
		CustomTextViewLayoutSelect layoutSelect_DatumMode = ((CustomTextViewLayoutSelect)this.findViewById(R.id.layoutSelect_Datum_Mode));
					
		layoutSelect_DatumMode.addItem(getString(R.string.string_none), DatumType.TYPE_DATUM_NULL.getValue());
		
		// This tests only isAdvanceCorrectMode, not the alternate mode. In the alternate mode the
		// transform list uses the advanced entries while this list offers all four datum methods.
		if (AppConfig.getInstance().isAdvanceCorrectMode() && AppConfig.isChineseVersion())
		{
			layoutSelect_DatumMode.addItem(AppConfig.getResString(R.string.string_seven_parameter_mode_bursa), DatumType.TYPE_DATUM_BURSA.getValue());
			layoutSelect_DatumMode.addItem(AppConfig.getResString(R.string.string_seven_parameter_mode_molodensky), DatumType.TYPE_DATUM_MOLODENSKY.getValue());
		}
		else
		{
			layoutSelect_DatumMode.addItem(getString(R.string.string_seven_parameter_mode_bursa_arithmetic), DatumType.TYPE_DATUM_BURSA_STRICT.getValue());
			layoutSelect_DatumMode.addItem(getString(R.string.string_seven_parameter_mode_helmert), DatumType.TYPE_DATUM_HELMERT.getValue());
			layoutSelect_DatumMode.addItem(getString(R.string.string_seven_parameter_mode_bursa), DatumType.TYPE_DATUM_BURSA.getValue());
			layoutSelect_DatumMode.addItem(getString(R.string.string_seven_parameter_mode_molodensky), DatumType.TYPE_DATUM_MOLODENSKY.getValue());
		}
	
		// The three Retain check buttons change only when the current coordinate system already
		// has parameters of that kind. Otherwise this code never changes their visibility and they
		// keep the layout's setting.
		if (CoordSystemSetting.getInstance().getDatumParameter().getType() != DatumType.TYPE_DATUM_NULL)
		{
			layoutSelect_DatumMode.setOnSelectChangeListener(new CustomTextViewLayoutSelect.OnSelectChangeListener()
			{
				@Override
				public void onSelectChanged(View view, String dataString, int dataIndex) 
				{
					Intent intent = getIntent();
					boolean isPlaneGnss = intent.getBooleanExtra("PlaneGnss", false);
					
					// 保留七参数
					if (!isPlaneGnss)
					{
						// The RetainSeven button is shown only when the new datum choice is none,
						// while the current system has datum parameters. With PlaneGnss its
						// visibility is left alone, and onClick returns RetainSeven as true in any
						// case.
						setViewVisibility(R.id.checkButton_RetainSeven, (DatumType.fromValue(dataIndex) == DatumType.TYPE_DATUM_NULL) ? View.VISIBLE : View.GONE);
					}
					
					// 保留二维转换
					if (CoordSystemSetting.getInstance().getHorizontalParameter().getType() != HorizontalType.TYPE_HORIZONTAL_NULL)
					{
						CustomTextViewLayoutSelect layoutSelect_HorizontalMode = ((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Horizontal_Mode));
						if (layoutSelect_HorizontalMode.getSelectedId() >= 0)
						{
							setViewVisibility(R.id.checkButton_RetainHorizontal, ((DatumType.fromValue(dataIndex) == DatumType.TYPE_DATUM_NULL) && (HorizontalType.fromValue(layoutSelect_HorizontalMode.getSelectedId()) == HorizontalType.TYPE_HORIZONTAL_NULL)) ? View.VISIBLE : View.GONE);
						}
					}
					
					// 保留一维转换
					if (CoordSystemSetting.getInstance().getVerticalParameter().getType() != VerticalMode.TYPE_VERTUCAL_NULL)
					{					
						CustomTextViewLayoutSelect layoutSelect_VerticalMode = ((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Vertical_Mode));
						if (layoutSelect_VerticalMode.getSelectedId() >= 0)
						{
							setViewVisibility(R.id.checkButton_RetainVertical, ((DatumType.fromValue(dataIndex) == DatumType.TYPE_DATUM_NULL) && (VerticalMode.fromValue(layoutSelect_VerticalMode.getSelectedId()) == VerticalMode.TYPE_VERTUCAL_NULL)) ? View.VISIBLE : View.GONE);
						}
					}					
				}
			});
		}
		
		// The saved datum type is applied here, after this selector's items exist. This overrides
		// whatever the transform-type listener may have set earlier.
		layoutSelect_DatumMode.setSelectedId(ConvertConfig.getInstance().getDatumType().getValue());
					
		// 平面转换
		CustomTextViewLayoutSelect layoutSelect_HorizontalMode = ((CustomTextViewLayoutSelect)this.findViewById(R.id.layoutSelect_Horizontal_Mode));
					
		layoutSelect_HorizontalMode.addItem(getString(R.string.string_none), HorizontalType.TYPE_HORIZONTAL_NULL.getValue());
		layoutSelect_HorizontalMode.addItem(getString(R.string.string_four_parameter), HorizontalType.TYPE_HORIZONTAL_FOUR.getValue());
		layoutSelect_HorizontalMode.addItem(getString(R.string.string_horizontal_tgo_parameter), HorizontalType.TYPE_HORIZONTAL_TGO.getValue());

		if (CoordSystemSetting.getInstance().getHorizontalParameter().getType() != HorizontalType.TYPE_HORIZONTAL_NULL)
		{
			layoutSelect_HorizontalMode.setOnSelectChangeListener(new CustomTextViewLayoutSelect.OnSelectChangeListener()
			{
				@Override
				public void onSelectChanged(View view, String dataString, int dataIndex) 
				{
					// 保留二维转换
					CustomTextViewLayoutSelect layoutSelect_DatumMode = ((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Datum_Mode));			
					// The current datum selection is read from the view at call time, so the rule
					// uses the latest datum choice rather than the one at setup.
					setViewVisibility(R.id.checkButton_RetainHorizontal, (DatumType.fromValue(layoutSelect_DatumMode.getSelectedId()) == DatumType.TYPE_DATUM_NULL) && (HorizontalType.fromValue(dataIndex) == HorizontalType.TYPE_HORIZONTAL_NULL) ? View.VISIBLE : View.GONE);
									
				}
			});
		}
		
		layoutSelect_HorizontalMode.setSelectedId(ConvertConfig.getInstance().getHorizontalType().getValue());
					
		// 高程拟合		
		CustomTextViewLayoutSelect layoutSelect_VerticalMode = ((CustomTextViewLayoutSelect)this.findViewById(R.id.layoutSelect_Vertical_Mode));
		
		layoutSelect_VerticalMode.addItem(getString(R.string.string_none), VerticalMode.TYPE_VERTUCAL_NULL.getValue());
		layoutSelect_VerticalMode.addItem(getString(R.string.string_nihe_mode_1), VerticalMode.TYPE_VERTUCAL_FIX_HEIGHT.getValue());
		layoutSelect_VerticalMode.addItem(getString(R.string.string_nihe_mode_2), VerticalMode.TYPE_VERTUCAL_PLANE.getValue());
		layoutSelect_VerticalMode.addItem(getString(R.string.string_nihe_mode_6), VerticalMode.TYPE_VERTUCAL_STRIP.getValue());
		layoutSelect_VerticalMode.addItem(getString(R.string.string_nihe_mode_3), VerticalMode.TYPE_VERTUCAL_SURFACE.getValue());
		layoutSelect_VerticalMode.addItem(getString(R.string.string_nihe_mode_4), VerticalMode.TYPE_VERTUCAL_AUTO.getValue());
		layoutSelect_VerticalMode.addItem(getString(R.string.string_vertical_tgo_parameter), VerticalMode.TYPE_VERTUCAL_TGO.getValue());

		if (CoordSystemSetting.getInstance().getVerticalParameter().getType() != VerticalMode.TYPE_VERTUCAL_NULL)
		{			
			layoutSelect_VerticalMode.setOnSelectChangeListener(new CustomTextViewLayoutSelect.OnSelectChangeListener()
			{
				@Override
				public void onSelectChanged(View view, String dataString, int dataIndex) 
				{
					// 保留一维转换
					CustomTextViewLayoutSelect layoutSelect_DatumMode = ((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Datum_Mode));			
					setViewVisibility(R.id.checkButton_RetainVertical, (DatumType.fromValue(layoutSelect_DatumMode.getSelectedId()) == DatumType.TYPE_DATUM_NULL) && (VerticalMode.fromValue(dataIndex) == VerticalMode.TYPE_VERTUCAL_NULL) ? View.VISIBLE : View.GONE);
									
				}
			});
		}	
		
		// The vertical selector is filled last, so its saved value is applied only after all seven
		// items are present.
		layoutSelect_VerticalMode.setSelectedId(ConvertConfig.getInstance().getVerticalType().getValue());
		
		// 格网文件
		CustomTextViewLayoutFilePath layoutSelect_GridFile = ((CustomTextViewLayoutFilePath)this.findViewById(R.id.layoutSelect_GridFile));
		layoutSelect_GridFile.setText(ConvertConfig.getInstance().getGridFile());
			
		// 大地水准面文件
		CustomTextViewLayoutFilePath layoutSelect_GeoidFile = ((CustomTextViewLayoutFilePath)this.findViewById(R.id.layoutSelect_GeoidFile));
		layoutSelect_GeoidFile.setText(ConvertConfig.getInstance().getGeoidFile());
		
		// The project's distance unit decides both the labels and how the stored tolerances are
		// converted for display.
		UnitType unit = ProjectManager.getInstance().getDistanceUnit();		

		CustomTextViewLayoutSelectEdit layoutSelect_Horizontal = ((CustomTextViewLayoutSelectEdit)this.findViewById(R.id.layoutSelect_Horizontal));				
		layoutSelect_Horizontal.setUnit(unit.getUnitName());
		// Small units get whole-number presets (1 to 100), and other units get decimal presets
		// (0.02 to 1). This keeps the presets in a similar range of magnitude across units.
		if(unit == UnitType.UNIT_TYPE_CENTIMETER || unit == UnitType.UNIT_TYPE_MILLIMETER || unit == UnitType.UNIT_TYPE_INCH_IOS) 
		{
			layoutSelect_Horizontal.setOptions(new String[] {"1", "2", "3", "5", "10", "20", "50", "100"});
		}
		else
		{
			layoutSelect_Horizontal.setOptions(new String[] {"0.02", "0.03", "0.05", "0.1", "0.2", "0.5", "1"});
		}
		// Tolerances are held in the config's own unit. toDisplayValue converts them here, and
		// fromDisplayValue converts the edited value back in onClick.
		layoutSelect_Horizontal.setText(FormatUtils.formatDouble(unit.toDisplayValue(ConvertConfig.getInstance().getHorizontalTolerance()), true));		
		
		CustomTextViewLayoutSelectEdit layoutSelect_Vertical = ((CustomTextViewLayoutSelectEdit)this.findViewById(R.id.layoutSelect_Vertical));			
		layoutSelect_Vertical.setUnit(unit.getUnitName());	
		if(unit == UnitType.UNIT_TYPE_CENTIMETER || unit == UnitType.UNIT_TYPE_MILLIMETER || unit == UnitType.UNIT_TYPE_INCH_IOS) 
		{
			layoutSelect_Vertical.setOptions(new String[] {"1", "2", "3", "5", "10", "20", "50", "100"});
		}
		else
		{
			layoutSelect_Vertical.setOptions(new String[] {"0.02", "0.03", "0.05", "0.1", "0.2", "0.5", "1"});
		}
		layoutSelect_Vertical.setText(FormatUtils.formatDouble(unit.toDisplayValue(ConvertConfig.getInstance().getVerticalTolerance()), true));
		
		// All three views share onClick, which tells them apart by view id.
		this.setViewClickListener(R.id.button_OK, this);
		this.setViewClickListener(R.id.layoutSelect_GridFile, this);
		this.setViewClickListener(R.id.layoutSelect_GeoidFile, this);		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{		
		switch(requestCode)
		{	
			case R.id.layoutSelect_GeoidFile:
			{
				// When no intent comes back, the path field keeps its current text and the call
				// falls through to super.
				if(data != null)
				{
					String filePath = data.getStringExtra("RootPath");
					CustomTextViewLayoutFilePath layoutSelect_HeightNetFile = ((CustomTextViewLayoutFilePath)this.findViewById(R.id.layoutSelect_GeoidFile));
					layoutSelect_HeightNetFile.setText(filePath);
					return;
				}
				break;
			}
			case R.id.layoutSelect_GridFile:
			{
				if(data != null)
				{
					String filePath = data.getStringExtra("RootPath");
					CustomTextViewLayoutFilePath layoutSelect_HeightNetFile = ((CustomTextViewLayoutFilePath)this.findViewById(R.id.layoutSelect_GridFile));
					layoutSelect_HeightNetFile.setText(filePath);
					return;
				}
				break;
			}
			default:
				break;				
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}	
	
	@Override
	public void onClick(View v) 
	{
		if(R.id.button_OK == v.getId())
		{
			// This is the id of the selected entry, not its position, so 4 always means the entry
			// added with id 4.
			int transformMode = ((CustomTextViewLayoutSelect)this.findViewById(R.id.layoutSelect_Transform_Type)).getSelectedId();
			if (4 == transformMode)
			{
				Intent intent = this.getIntent();
				// These checks return before any setter runs, so unlike the vertical checks below
				// they have no in-memory changes to undo.
				int controlPointCount = intent.getIntExtra("PointCount", -1);
				if (3 > controlPointCount)
				{
					showMessage("七参数计算至少需要三个控制点！");
					return;
				}
			}
			else if (6 == transformMode || 7 == transformMode)
			{
				Intent intent = this.getIntent();
				// The four-parameter modes (6 and 7) count plane control points from a separate
				// extra, not from "PointCount".
				int controlPointCount = intent.getIntExtra("PlanePointCount", -1);
				if (2 > controlPointCount)
				{
					showMessage("四参数计算至少需要两个控制点！");
					return;
				}
			}
				
			CustomTextViewLayoutSelect layoutSelect_DatumMode = ((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Datum_Mode));			
			// From here on the singleton is changed in memory. The vertical fit checks below
			// reload the saved settings before they return.
			ConvertConfig.getInstance().setDatumType(DatumType.fromValue(layoutSelect_DatumMode.getSelectedId()));
			
			CustomTextViewLayoutSelect layoutSelect_HorizontalMode = ((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Horizontal_Mode));			
			ConvertConfig.getInstance().setHorizontalType(HorizontalType.fromValue(layoutSelect_HorizontalMode.getSelectedId()));
			
			CustomTextViewLayoutSelect layoutSelect_VerticalMode = ((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Vertical_Mode));			
			ConvertConfig.getInstance().setVerticalType(VerticalMode.fromValue(layoutSelect_VerticalMode.getSelectedId()));
			
			// These minimums apply to whichever transform type is chosen, as long as the vertical
			// selector holds plane, strip or surface fitting. Surface fitting needs 6 height
			// points, plane fitting 3 and strip fitting 2.
			if (AppConfig.isChineseVersion())
			{
				switch (ConvertConfig.getInstance().getVerticalType())
				{
				case TYPE_VERTUCAL_PLANE:
				{
					Intent intent = this.getIntent();
					int controlPointCount = intent.getIntExtra("HeightPointCount", -1);
					if (3 > controlPointCount)
					{
						// Reloading drops the types set just above, so a rejected OK leaves the
						// singleton matching what is saved.
						ConvertConfig.getInstance().loadConfig();
						showMessage("平面拟合计算至少需要三个控制点！");
						return;
					}
				}
					break;

				case TYPE_VERTUCAL_STRIP:
				{
					Intent intent = this.getIntent();
					int controlPointCount = intent.getIntExtra("HeightPointCount", -1);
					if (2 > controlPointCount)
					{
						ConvertConfig.getInstance().loadConfig();
						showMessage("带状拟合计算至少需要两个控制点！");
						return;
					}
				}
					break;

				case TYPE_VERTUCAL_SURFACE:
				{
					Intent intent = this.getIntent();
					int controlPointCount = intent.getIntExtra("HeightPointCount", -1);
					if (6 > controlPointCount)
					{
						ConvertConfig.getInstance().loadConfig();
						showMessage("曲面拟合计算至少需要六个控制点！");
						return;
					}
				}
					break;

				default:
					break;
				}
			}

			CustomTextViewLayoutFilePath layoutSelect_GeoidFile = ((CustomTextViewLayoutFilePath)findViewById(R.id.layoutSelect_GeoidFile));			
			// A geoid file is kept only when its field is visible. Transform types that hide it
			// (0, 3, 4, 5, 7) save an empty path. The grid file row is never hidden, so its path
			// is always written.
			if(View.VISIBLE == layoutSelect_GeoidFile.getVisibility()) 
			{
				ConvertConfig.getInstance().setGeoidFile(layoutSelect_GeoidFile.getText());
			}
			else
			{
				ConvertConfig.getInstance().setGeoidFile("");
			}
			// The path is taken from the field's text even when it was never changed, so the
			// loaded path is saved back as it is.
			ConvertConfig.getInstance().setGridFile(((CustomTextViewLayoutFilePath)findViewById(R.id.layoutSelect_GridFile)).getText());
				
			UnitType unit = ProjectManager.getInstance().getDistanceUnit();
				
			CustomTextViewLayoutSelectEdit layoutSelect_Horizontal = ((CustomTextViewLayoutSelectEdit)findViewById(R.id.layoutSelect_Horizontal));			
			ConvertConfig.getInstance().setHorizontalTolerance(unit.fromDisplayValue(layoutSelect_Horizontal.getDoubleValue()));
			CustomTextViewLayoutSelectEdit layoutSelect_Vertical = ((CustomTextViewLayoutSelectEdit)findViewById(R.id.layoutSelect_Vertical));			
			ConvertConfig.getInstance().setVerticalTolerance(unit.fromDisplayValue(layoutSelect_Vertical.getDoubleValue()));
			
			// The config is persisted only here, after every count check has passed.
			ConvertConfig.getInstance().saveConfig();

			CustomCheckButton checkButton_RetainSeven = (CustomCheckButton)findViewById(R.id.checkButton_RetainSeven);
			CustomCheckButton checkButton_RetainHorizontal = (CustomCheckButton)findViewById(R.id.checkButton_RetainHorizontal);
			CustomCheckButton checkButton_RetainVertical = (CustomCheckButton)findViewById(R.id.checkButton_RetainVertical);
			
			Intent intent = new Intent();
			// A Retain flag is true only if its button is visible and checked, so a checked but
			// hidden button counts as false. PlaneGnss always forces RetainSeven to true.
			intent.putExtra("RetainSeven", (checkButton_RetainSeven.getVisibility() == View.VISIBLE && checkButton_RetainSeven.isChecked()) || getIntent().getBooleanExtra("PlaneGnss", false));
			intent.putExtra("RetainHorizontal", (checkButton_RetainHorizontal.getVisibility() == View.VISIBLE && checkButton_RetainHorizontal.isChecked()));
			intent.putExtra("RetainVertical", (checkButton_RetainVertical.getVisibility() == View.VISIBLE && checkButton_RetainVertical.isChecked()));
			// The result carries only the three flags. The transform settings reach the caller
			// through the saved config, not through the intent.
			this.setResult(998, intent);
			
			TransformParameterSettingActivity.super.finish();
		}
		else if(R.id.layoutSelect_GridFile == v.getId())
		{
			// The view id doubles as the request code so that onActivityResult can tell which path
			// field to fill.
			startActivityForResult(new Intent(TransformParameterSettingActivity.this, GridFileManageActivity.class), R.id.layoutSelect_GridFile);
		}
		else if(R.id.layoutSelect_GeoidFile == v.getId())
		{
			startActivityForResult(new Intent(TransformParameterSettingActivity.this, GeoidFileManageActivity.class), R.id.layoutSelect_GeoidFile);
		}
	}
	
	/**
	 * For each transform-type id, this sets which rows are shown and forces the matching datum,
	 * horizontal and vertical selections. Those selections are what onClick saves and what
	 * initParameterSelectors maps back to an id.
	 */
	CustomTextViewLayoutSelect.OnSelectChangeListener transformTypeListener = new CustomTextViewLayoutSelect.OnSelectChangeListener()
    {
		@Override
		public void onSelectChanged(View view, String dataString, int dataIndex) 
		{
			CustomTextViewLayoutSelect layoutSelect_DatumMode = ((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Datum_Mode));
			CustomTextViewLayoutSelect layoutSelect_HorizontalMode = ((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Horizontal_Mode));
			CustomTextViewLayoutSelect layoutSelect_VerticalMode = ((CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_Vertical_Mode));
			
			CustomTextViewLayoutFilePath layoutSelect_GridFile = ((CustomTextViewLayoutFilePath)findViewById(R.id.layoutSelect_GridFile));
		
			CustomTextViewLayoutFilePath layoutSelect_GeoidFile = ((CustomTextViewLayoutFilePath)findViewById(R.id.layoutSelect_GeoidFile));
			
			// dataIndex is the id given in addItem, so for example case 4 is the seven-parameter
			// entry wherever it appears in the list.
			switch(dataIndex)
			{
				// Type 0 hides every selector and pins the TGO pair with no datum. This is the
				// only combination that initParameterSelectors maps back to 0.
				case 0:		
					layoutSelect_DatumMode.setVisibility(View.GONE);
					layoutSelect_DatumMode.setSelectedId(DatumType.TYPE_DATUM_NULL.getValue());
					layoutSelect_HorizontalMode.setVisibility(View.GONE);
					layoutSelect_HorizontalMode.setSelectedId(HorizontalType.TYPE_HORIZONTAL_TGO.getValue());
					layoutSelect_VerticalMode.setVisibility(View.GONE);
					layoutSelect_VerticalMode.setSelectedId(VerticalMode.TYPE_VERTUCAL_TGO.getValue());
					layoutSelect_GeoidFile.setVisibility(View.GONE);
					break;
				case 1:
					layoutSelect_DatumMode.setVisibility(View.GONE);
					layoutSelect_DatumMode.setSelectedId(DatumType.TYPE_DATUM_NULL.getValue());
					layoutSelect_HorizontalMode.setVisibility(View.VISIBLE);
					// Any earlier horizontal choice is kept unless it is none, in which case FOUR
					// becomes the default. The vertical choice falls back to AUTO in the same way.
					if(layoutSelect_HorizontalMode.getSelectedId() == HorizontalType.TYPE_HORIZONTAL_NULL.getValue())
					{
						layoutSelect_HorizontalMode.setSelectedId(HorizontalType.TYPE_HORIZONTAL_FOUR.getValue());
					}
					layoutSelect_VerticalMode.setVisibility(View.VISIBLE);
					if(layoutSelect_VerticalMode.getSelectedId() == VerticalMode.TYPE_VERTUCAL_NULL.getValue())
					{
						layoutSelect_VerticalMode.setSelectedId(VerticalMode.TYPE_VERTUCAL_AUTO.getValue());
					}
					layoutSelect_GeoidFile.setVisibility(View.VISIBLE);
					break;
				case 2:
					layoutSelect_DatumMode.setVisibility(View.VISIBLE);
					if(layoutSelect_DatumMode.getSelectedId() == DatumType.TYPE_DATUM_NULL.getValue())
					{
						// Custom needs a datum, so a datum of none is replaced with the strict
						// Bursa method. Datum choices already made are kept.
						layoutSelect_DatumMode.setSelectedId(DatumType.TYPE_DATUM_BURSA_STRICT.getValue());
					}
					layoutSelect_HorizontalMode.setVisibility(View.VISIBLE);
					if(layoutSelect_HorizontalMode.getSelectedId() == HorizontalType.TYPE_HORIZONTAL_NULL.getValue())
					{
						layoutSelect_HorizontalMode.setSelectedId(HorizontalType.TYPE_HORIZONTAL_FOUR.getValue());
					}
					layoutSelect_VerticalMode.setVisibility(View.VISIBLE);
					if(layoutSelect_VerticalMode.getSelectedId() == VerticalMode.TYPE_VERTUCAL_NULL.getValue())
					{
						layoutSelect_VerticalMode.setSelectedId(VerticalMode.TYPE_VERTUCAL_AUTO.getValue());
					}
					layoutSelect_GeoidFile.setVisibility(View.VISIBLE);
					break;
				case 3:
					layoutSelect_DatumMode.setVisibility(View.VISIBLE);
					if(layoutSelect_DatumMode.getSelectedId() == DatumType.TYPE_DATUM_NULL.getValue())
					{
						layoutSelect_DatumMode.setSelectedId(DatumType.TYPE_DATUM_BURSA_STRICT.getValue());
					}
					layoutSelect_HorizontalMode.setVisibility(View.GONE);
					layoutSelect_HorizontalMode.setSelectedId(HorizontalType.TYPE_HORIZONTAL_NULL.getValue());
					layoutSelect_VerticalMode.setVisibility(View.GONE);
					layoutSelect_VerticalMode.setSelectedId(VerticalMode.TYPE_VERTUCAL_NULL.getValue());
					layoutSelect_GeoidFile.setVisibility(View.GONE);
					break;
				case 4:
					layoutSelect_DatumMode.setVisibility(View.GONE);
					layoutSelect_DatumMode.setSelectedId(DatumType.TYPE_DATUM_BURSA.getValue());
					layoutSelect_HorizontalMode.setVisibility(View.GONE);
					layoutSelect_HorizontalMode.setSelectedId(HorizontalType.TYPE_HORIZONTAL_NULL.getValue());
					layoutSelect_VerticalMode.setVisibility(View.GONE);
					layoutSelect_VerticalMode.setSelectedId(VerticalMode.TYPE_VERTUCAL_NULL.getValue());
					layoutSelect_GeoidFile.setVisibility(View.GONE);
					break;
				case 5:
					layoutSelect_DatumMode.setVisibility(View.GONE);
					layoutSelect_DatumMode.setSelectedId(DatumType.TYPE_DATUM_MOLODENSKY.getValue());
					layoutSelect_HorizontalMode.setVisibility(View.GONE);
					layoutSelect_HorizontalMode.setSelectedId(HorizontalType.TYPE_HORIZONTAL_NULL.getValue());
					layoutSelect_VerticalMode.setVisibility(View.GONE);
					layoutSelect_VerticalMode.setSelectedId(VerticalMode.TYPE_VERTUCAL_NULL.getValue());
					layoutSelect_GeoidFile.setVisibility(View.GONE);
					break;
				case 6:
					layoutSelect_DatumMode.setVisibility(View.GONE);
					layoutSelect_DatumMode.setSelectedId(DatumType.TYPE_DATUM_NULL.getValue());
					layoutSelect_HorizontalMode.setVisibility(View.GONE);
					layoutSelect_HorizontalMode.setSelectedId(HorizontalType.TYPE_HORIZONTAL_FOUR.getValue());
					layoutSelect_VerticalMode.setVisibility(View.VISIBLE);
					if(layoutSelect_VerticalMode.getSelectedId() == VerticalMode.TYPE_VERTUCAL_NULL.getValue())
					{
						layoutSelect_VerticalMode.setSelectedId(VerticalMode.TYPE_VERTUCAL_AUTO.getValue());
					}
					layoutSelect_GeoidFile.setVisibility(View.VISIBLE);
					break;
				case 7:
					layoutSelect_DatumMode.setVisibility(View.GONE);
					layoutSelect_DatumMode.setSelectedId(DatumType.TYPE_DATUM_NULL.getValue());
					layoutSelect_HorizontalMode.setVisibility(View.GONE);
					layoutSelect_HorizontalMode.setSelectedId(HorizontalType.TYPE_HORIZONTAL_FOUR.getValue());
					layoutSelect_VerticalMode.setVisibility(View.GONE);
					layoutSelect_VerticalMode.setSelectedId(VerticalMode.TYPE_VERTUCAL_NULL.getValue());
					layoutSelect_GeoidFile.setVisibility(View.GONE);
					break;
				case 8:
					layoutSelect_DatumMode.setVisibility(View.GONE);
					layoutSelect_DatumMode.setSelectedId(DatumType.TYPE_DATUM_NULL.getValue());
					layoutSelect_HorizontalMode.setVisibility(View.GONE);
					layoutSelect_HorizontalMode.setSelectedId(HorizontalType.TYPE_HORIZONTAL_NULL.getValue());
					layoutSelect_VerticalMode.setVisibility(View.VISIBLE);
					if(layoutSelect_VerticalMode.getSelectedId() == VerticalMode.TYPE_VERTUCAL_NULL.getValue())
					{
						layoutSelect_VerticalMode.setSelectedId(VerticalMode.TYPE_VERTUCAL_AUTO.getValue());
					}
					layoutSelect_GeoidFile.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
		}		    	
    };
}

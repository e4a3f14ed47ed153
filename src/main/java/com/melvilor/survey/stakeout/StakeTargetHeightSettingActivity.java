/*
 * Lets the user choose where the target height comes from for the work mode passed in the
 * "SurveyWorkMode" intent extra: the design height, a typed height, a triangle-net surface or, in
 * line and curve modes, a cross-section template. initViews attaches the radio listeners, which
 * show and hide the matching input rows, then reads the stored choice and values for that mode
 * from TargetHeightConfig and checks the matching radio. Triangle and section picks come back from
 * picker activities through onActivityResult into the triangleItem and sectionItem fields.
 * saveSettings writes the selection back to TargetHeightConfig and saves it. Every configuration
 * change re-inflates the layout and reruns initViews.
 */
package com.melvilor.survey.stakeout;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.AppUtils;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.lineroadlib.SectionPartType;
import com.melvilor.lineroadlib.tagSlopeItem;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TargetHeightConfig;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.section.CrossSectionTemplate;
import com.melvilor.survey.section.CustomSectionManageActivity;
import com.melvilor.survey.triangle.TriangleLibraryActivity;
import com.melvilor.survey.triangle.TriangleNet;

import java.io.File;

public class StakeTargetHeightSettingActivity extends CommonBaseActivity implements View.OnClickListener {

	/**
	 * Triangle surface shown and saved for the triangle option; initViews builds it from stored
	 * config for the modes that use it, and a picker result replaces its contents, creating it
	 * first if still null.
	 */
	private TriangleNet triangleItem = null;
	/**
	 * Section template for the section option; only line and curve modes fill it from config, and
	 * saveSettings stores type 3 only when it is non-null.
	 */
	private CrossSectionTemplate sectionItem = null; 

	/**
	 * Listeners are attached before the switch below checks a radio, so that check fires the
	 * matching listener and sets the row visibility for the stored choice.
	 */
	private void initViews() {
		CustomInputView viewInputCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
		// The custom input panel is bound to the two height fields only when the layout has it and
		// the software settings support it.
		if (null != viewInputCustom && SoftwareSettings.getInstance().isSupported()) {
			bindInputView(R.id.editView_DesignHeight, viewInputCustom);
			bindInputView(R.id.editView_HeightDiff, viewInputCustom);
		}

		// radio 选项值改变
		((RadioButton) findViewById(R.id.radioButton_DesignHeight)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// In survey mode this option means no reference height, so the
					// height-difference row is hidden as well; in other modes that row stays
					// visible.
					int nSurveyCode = StakeTargetHeightSettingActivity.this.getIntent().getIntExtra("SurveyWorkMode",
							WorkMode2.WORK_MODE_NULL.getValue());
					setViewVisibility(R.id.linearLayout_HeightDiff, (WorkMode2.WORK_MODE_SURVEY.getValue()==nSurveyCode?View.GONE:View.VISIBLE));
					setViewVisibility(R.id.linearLayout_DesignHeight, View.GONE);
					setViewVisibility(R.id.linearLayout_Triangle, View.GONE);

					setViewVisibility(R.id.linearLayout_SectionItem, View.GONE);
				}
			}
		});
		((RadioButton) findViewById(R.id.radioButton_NewDesignHeight)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					setViewVisibility(R.id.linearLayout_HeightDiff, View.VISIBLE);
					setViewVisibility(R.id.linearLayout_DesignHeight, View.VISIBLE);
					setViewVisibility(R.id.linearLayout_Triangle, View.GONE);

					setViewVisibility(R.id.linearLayout_SectionItem, View.GONE);
				}
			}
		});
		((RadioButton) findViewById(R.id.radioButton_Triangle)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					setViewVisibility(R.id.linearLayout_HeightDiff, View.VISIBLE);
					setViewVisibility(R.id.linearLayout_DesignHeight, View.GONE);
					setViewVisibility(R.id.linearLayout_Triangle, View.VISIBLE);

					setViewVisibility(R.id.linearLayout_SectionItem, View.GONE);
				}
			}
		});
		((RadioButton) findViewById(R.id.radioButton_SectionItem)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					setViewVisibility(R.id.linearLayout_DesignHeight, View.GONE);
					setViewVisibility(R.id.linearLayout_Triangle, View.GONE);

					setViewVisibility(R.id.linearLayout_SectionItem, View.VISIBLE);
				}
			}
		});

		// Clears old rows and opens the triangle library in selection mode; the row's own id
		// doubles as the request code matched in onActivityResult.
		CustomTextViewListLayout customTextViewLayoutFile = (CustomTextViewListLayout) findViewById(R.id.linearLayout_TriangleFile);
		customTextViewLayoutFile.clearItems();
		customTextViewLayoutFile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StakeTargetHeightSettingActivity.this, TriangleLibraryActivity.class);
				intent.putExtra("SelectedMode", true);
				startActivityForResult(intent, R.id.linearLayout_TriangleFile);
			}
		});
		// Opens the section manager, again using the row id as the request code.
		CustomTextViewListLayout customTextViewLayoutSection = (CustomTextViewListLayout) findViewById(R.id.linearLayout_SectionItem);
		customTextViewLayoutSection.clearItems();
		customTextViewLayoutSection.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StakeTargetHeightSettingActivity.this, CustomSectionManageActivity.class);
				startActivityForResult(intent, R.id.linearLayout_SectionItem);
			}
		});

		// The stored type code maps to a radio: 1 typed height, 2 triangle, 3 section (line and
		// curve modes only), and any other value to design height.
		int nSurveyCode = this.getIntent().getIntExtra("SurveyWorkMode", WorkMode2.WORK_MODE_NULL.getValue());
		
		switch (WorkMode2.fromValue(nSurveyCode)) {
		case WORK_MODE_SURVEY:
		case WORK_MODE_STAKEOUT_ROAD:
		case WORK_MODE_STAKEOUT_RAILWAY:
		case WORK_MODE_STAKEOUT_OBJECT:
		case WORK_MODE_STAKEOUT_CATCH_POINT: {
			// 获取加入高度类型
			int nTargetType = TargetHeightConfig.getInstance().getTargetType(WorkMode2.fromValue(nSurveyCode));

			if (2 == nTargetType) {
				setCheckedState(R.id.radioButton_Triangle, true);
			} else if (1 == nTargetType) {
				setCheckedState(R.id.radioButton_NewDesignHeight, true);
			} else {
				setCheckedState(R.id.radioButton_DesignHeight, true);
			}

			// Survey mode reuses this layout as a reference-height picker: the first option is
			// relabelled as none, the second as a typed reference height, and the
			// height-difference row is hidden when type 0 is stored.
			if (WorkMode2.WORK_MODE_SURVEY.getValue()==nSurveyCode)
			{
				setTitleText(getString(R.string.string_reference_height));

				RadioButton radioDesignHeight = (RadioButton) findViewById(R.id.radioButton_DesignHeight);
				radioDesignHeight.setText(getString(R.string.string_none));
				if(0==nTargetType)
				{
					setViewVisibility(R.id.linearLayout_HeightDiff, View.GONE);
				}
				
				RadioButton radioNewDesignHeight = (RadioButton) findViewById(R.id.radioButton_NewDesignHeight);
				radioNewDesignHeight.setText(getString(R.string.string_input_reference_height));
				CustomEditTextLayout editView = (CustomEditTextLayout) findViewById(R.id.editView_DesignHeight);
				editView.setHintText(getString(R.string.string_reference_height));
			}
			
			setDistanceValue(R.id.editView_DesignHeight, TargetHeightConfig.getInstance().getNewHeight(WorkMode2.fromValue(nSurveyCode)));

			// A fresh TriangleNet is filled from config; showTriangleItem then clears its path if
			// the file no longer exists.
			triangleItem = new TriangleNet();
			// 三角网面名称
			triangleItem.surfaceName = TargetHeightConfig.getInstance().getTriangleName(WorkMode2.fromValue(nSurveyCode));
			// 三角网文件名称
			triangleItem.filePath = TargetHeightConfig.getInstance().getTriangleFile(WorkMode2.fromValue(nSurveyCode));

			showTriangleItem(triangleItem);
		}
			break;

		case WORK_MODE_STAKEOUT_CURVE:
		case WORK_MODE_STAKEOUT_LINE: {
			// 获取加入高度类型
			int nTargetType = TargetHeightConfig.getInstance().getTargetType(WorkMode2.fromValue(nSurveyCode));

			if(3 == nTargetType)
			{
				setCheckedState(R.id.radioButton_SectionItem, true);
			}
			else if (2 == nTargetType) {
				setCheckedState(R.id.radioButton_Triangle, true);
			} else if (1 == nTargetType) {
				setCheckedState(R.id.radioButton_NewDesignHeight, true);
			} else {
				setCheckedState(R.id.radioButton_DesignHeight, true);
			}

			setDistanceValue(R.id.editView_DesignHeight, TargetHeightConfig.getInstance().getNewHeight(WorkMode2.fromValue(nSurveyCode)));

			triangleItem = new TriangleNet();
			// 三角网面名称
			triangleItem.surfaceName = TargetHeightConfig.getInstance().getTriangleName(WorkMode2.fromValue(nSurveyCode));
			// 三角网文件名称
			triangleItem.filePath = TargetHeightConfig.getInstance().getTriangleFile(WorkMode2.fromValue(nSurveyCode));
			
			showTriangleItem(triangleItem);
			
			// The template is rebuilt from the string that saveSettings stores with toString.
			sectionItem = new CrossSectionTemplate();
			//恢复标准断面项
			sectionItem.parseFrom(TargetHeightConfig.getInstance().getSectionItemName(WorkMode2.fromValue(nSurveyCode)));
			showSectionItem(sectionItem);
		}
			break;

		// Triangle and slope stakeout modes offer only the design height, so the other options and
		// the whole radio group are hidden.
		case WORK_MODE_STAKEOUT_TRIANGLE:
		case WORK_MODE_STAKEOUT_SLOPE: {
			setCheckedState(R.id.radioButton_DesignHeight, true);
			setViewVisibility(R.id.radioButton_NewDesignHeight, View.GONE);
			setViewVisibility(R.id.radioButton_Triangle, View.GONE);
			setViewVisibility(R.id.radioGroup_HeightType, View.GONE);
			
		}
			break;

		// An unknown or missing work mode closes the screen before any values are loaded.
		default:
			setCheckedState(R.id.radioButton_DesignHeight, true);
			setViewVisibility(R.id.radioButton_NewDesignHeight, View.GONE);
			setViewVisibility(R.id.radioButton_Triangle, View.GONE);
			setViewVisibility(R.id.radioGroup_HeightType, View.GONE);

			this.finish();
			return;
		}

		// The hide-triangles flag is read without a mode, so one value is shared across all modes,
		// unlike the per-mode values around it.
		setCheckedState(R.id.checkBox_HideTriangles, TargetHeightConfig.getInstance().isHideTriangles());

		// The height difference is restored for every mode that reaches this point, including
		// triangle and slope stakeout.
		setDistanceValue(R.id.editView_HeightDiff, TargetHeightConfig.getInstance().getHeightDiff(WorkMode2.fromValue(nSurveyCode)));

		bindClickListener(R.id.imageView_Location, this);
		bindClickListener(R.id.button_OK, this);
	}

	/**
	 * Copies the current height into the design field only when the location is valid and the fix
	 * type is not invalid; otherwise the field keeps its value.
	 */
	private void fillHeightFromLocation() {
		if (LocationManager2.getInstance().isLocationValid() && LocationManager2.getInstance().getSolutionType() != FixType.FIX_TYPE_INVALID) {
			setDistanceValue(R.id.editView_DesignHeight, LocationManager2.getInstance().getNehCoord().getHeight());
		}
	}

	/**
	 * The type starts at 0 (design height); a section or triangle choice leaves it at 0 when its
	 * item is null. Per-option values are written only for the checked option, while the height
	 * difference and the type are written on every save.
	 */
	private void saveSettings() {
		int nSurveyCode = this.getIntent().getIntExtra("SurveyWorkMode", WorkMode2.WORK_MODE_NULL.getValue());

		int nTargetType = 0;
		if (true == getCheckedState(R.id.radioButton_SectionItem)) {
			if (null != sectionItem)
			{
				nTargetType = 3;
				TargetHeightConfig.getInstance().setSectionItemName(WorkMode2.fromValue(nSurveyCode), sectionItem.toString());
			}
		} else if (true == getCheckedState(R.id.radioButton_Triangle)) {
			if (null != triangleItem)
			{
				// 三角网面名称
				TargetHeightConfig.getInstance().setTriangleName(WorkMode2.fromValue(nSurveyCode), triangleItem.surfaceName);

				// 三角网文件
				TargetHeightConfig.getInstance().setTriangleFile(WorkMode2.fromValue(nSurveyCode), triangleItem.filePath);
				nTargetType = 2;
			}
			
			// The hide flag is saved whenever the triangle option is checked, even when no surface
			// has been picked.
			TargetHeightConfig.getInstance().setHideTriangles(getCheckedState(R.id.checkBox_HideTriangles));
		} else if (true == getCheckedState(R.id.radioButton_NewDesignHeight)) {
			nTargetType = 1;
			TargetHeightConfig.getInstance().setNewHeight(WorkMode2.fromValue(nSurveyCode), getProjectDoubleValue(R.id.editView_DesignHeight));
		}
		
		TargetHeightConfig.getInstance().setHeightDiff(WorkMode2.fromValue(nSurveyCode), getProjectDoubleValue(R.id.editView_HeightDiff));
		TargetHeightConfig.getInstance().setTargetType(WorkMode2.fromValue(nSurveyCode), nTargetType);
		TargetHeightConfig.getInstance().save();

		// Result code 100 carries no data; the input panel is hidden first because finish would
		// otherwise only hide it and leave the screen open.
		this.setResult(100);
		setViewVisibility(R.id.inputViewCustom, View.GONE);
		this.finish();
	}

	/**
	 * A header row shows the side offset and height difference when the template has a name, or
	 * the none string when it does not; slope parts follow as extra rows.
	 */
	private void showSectionItem(CrossSectionTemplate sectionItem)
	{
		CustomTextViewListLayout customTextViewLayoutSection = (CustomTextViewListLayout) findViewById(R.id.linearLayout_SectionItem);
		customTextViewLayoutSection.clearItems();
		
		customTextViewLayoutSection.setName(sectionItem.name);
		UnitType unitType = ProjectManager.getInstance().getUnitType();
		if (!sectionItem.name.isEmpty()) {
			customTextViewLayoutSection.setName(sectionItem.name);
			customTextViewLayoutSection.addTextItem(
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_offset_distance), TextFormat.formatDefault(unitType.convertFromMeters(sectionItem.sideOffset))+unitType.getSymbol()),
					TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.label_height_diff), TextFormat.formatDefault(unitType.convertFromMeters(sectionItem.heightOffset))+unitType.getSymbol()));
		} else {
			customTextViewLayoutSection.setName(AppUtils.getStringRes(R.string.string_none));
		}
		
		// Each slope, arc-slope or ditch part becomes one row, and other part types are skipped. A
		// platform directly after such a part goes into the same row and is skipped by advancing
		// i; e.g. parts slope, platform, ditch give two rows, the first with the platform width
		// and the second with an empty third column.
		for (int i=0; i<sectionItem.slopeItems.size(); i++) {
			tagSlopeItem item = sectionItem.slopeItems.get(i);

			if (item.getMode() != SectionPartType.TYPE_SLOPE && item.getMode() != SectionPartType.TYPE_ARC_SLOPE && item.getMode() != SectionPartType.TYPE_DITCH) {
				continue;
			}

			// 查找带平台断面
			tagSlopeItem itemPeg = null;
			if ((i + 1) < sectionItem.slopeItems.size()) {
				itemPeg = sectionItem.slopeItems.get(i + 1);
				if (itemPeg.getMode() != SectionPartType.TYPE_PLATFORM) {
					itemPeg = null;

				} else {
					i = i + 1;
				}
			} else {
				itemPeg = null;
			}

			// Slope rows show height and ratio (four decimals), ditch rows show depth and width,
			// and arc-slope rows show height and width; lengths are converted from meters into the
			// project unit.
			if (item.getMode() == SectionPartType.TYPE_SLOPE) {
				customTextViewLayoutSection.addLabelTextItem(3,
						TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_slope_elevation), TextFormat.formatWithPrecision(unitType.convertFromMeters(item.getSlopeHeight()), true))+unitType.getSymbol(),
						TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_slope_ratio), TextFormat.formatDecimals(item.getSlopeRatio(), 4, true)),
						(null != itemPeg) ? TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_road_slope_element_platform), TextFormat.formatWithPrecision(unitType.convertFromMeters(itemPeg.getWidth()), true))+unitType.getSymbol() : "",
						"");
			} else if (item.getMode() == SectionPartType.TYPE_DITCH) {
				customTextViewLayoutSection.addLabelTextItem(3,
						TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_depth), TextFormat.formatWithPrecision(unitType.convertFromMeters(item.getSlopeHeight()), true))+unitType.getSymbol(),
						TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_width), TextFormat.formatWithPrecision(unitType.convertFromMeters(item.getValueWidth()), true))+unitType.getSymbol(),
						(null != itemPeg) ? TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_road_slope_element_platform), TextFormat.formatWithPrecision(unitType.convertFromMeters(itemPeg.getWidth()), true))+unitType.getSymbol() : "",
						"");
			} else {
				customTextViewLayoutSection.addLabelTextItem(3,
						TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_slope_elevation), TextFormat.formatWithPrecision(unitType.convertFromMeters(item.getSlopeHeight()), true))+unitType.getSymbol(),
						TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_width), TextFormat.formatWithPrecision(unitType.convertFromMeters(item.getValueWidth()), true))+unitType.getSymbol(),
						(null != itemPeg) ? TextFormat.format2("%s:%s", AppUtils.getStringRes(R.string.string_road_slope_element_platform), TextFormat.formatWithPrecision(unitType.convertFromMeters(itemPeg.getWidth()), true))+unitType.getSymbol() : "",
						"");
			}
		}
	}
	
	/**
	 * If no file exists at the stored path, the item's path is cleared in place, so the row shows
	 * none and a later save stores an empty path.
	 */
	private void showTriangleItem(TriangleNet triangleItem)
	{
		// 三角网文件不存在时清空文件名
		File file = new File(triangleItem.getFilePath());
		if (!file.exists()) {
			triangleItem.filePath = "";
		}

		CustomTextViewListLayout customTextViewLayoutFile = (CustomTextViewListLayout) findViewById(R.id.linearLayout_TriangleFile);
		customTextViewLayoutFile.clearItems();
		// 三角网面名称
		customTextViewLayoutFile.setName(triangleItem.filePath.isEmpty() ? AppUtils.getStringRes(R.string.string_none) : triangleItem.surfaceName);
		// The second row shows the display form of the file path, or an empty label when there is
		// no path.
		customTextViewLayoutFile.addLabelTextItem(1,
				triangleItem.filePath.isEmpty() ? "" : FileStorageUtils.toDisplayPath(triangleItem.getFilePath()), "", "", "");
	}
	
	/**
	 * While the custom input panel is visible, finish only hides it, so the first back press
	 * closes the panel and the next one closes the screen.
	 */
	@Override
	public void finish() {
		View viewInputCustom = findViewById(R.id.inputViewCustom);
		if (null != viewInputCustom && viewInputCustom.getVisibility() == View.VISIBLE) {
			viewInputCustom.setVisibility(View.GONE);
		} else {
			super.finish();
		}
	}

	@SuppressWarnings("unused")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 选择网文件
		if ((requestCode & 0xffff) == (R.id.linearLayout_TriangleFile & 0xffff) && resultCode == 998 && null != data) {
			if(null == triangleItem)
			{
				triangleItem = new TriangleNet();
			}
			
			triangleItem.parseSettings(data.getStringExtra("NetTriangleItem"));
			showTriangleItem(triangleItem);

			return;
		}
		
		// 选择断面
		if ((requestCode & 0xffff) == (R.id.linearLayout_SectionItem & 0xffff) && resultCode == 998 && null != data) {
			if(null == sectionItem)
			{
				sectionItem = new CrossSectionTemplate();
			}
			
			sectionItem.parseFrom( data.getStringExtra("CustomSectionItem"));
			showSectionItem(sectionItem);

			return;

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (R.id.imageView_Location == v.getId()) {
			fillHeightFromLocation();
		} else if (R.id.button_OK == v.getId()) {
			saveSettings();
		}

	}

	/**
	 * Re-inflating and rerunning initViews reloads everything from stored config, so unsaved
	 * changes on screen, including picked items, revert to the saved values.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		setContentView(R.layout.activity_stake_target_height_setting);

		initViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_stake_target_height_setting);

		initViews();
	}

}

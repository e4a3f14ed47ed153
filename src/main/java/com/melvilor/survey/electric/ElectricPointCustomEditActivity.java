/*
 * Lets the user edit a surveyed point that belongs to a user-defined electric-line point type: its
 * attribute values and either its GNSS antenna setup or its total-station target setup. onCreate
 * reads the static editPointRecord, which the caller must set before launch, and picks the custom
 * definition from the current survey data type. It then fills one info fragment and copies the
 * record's antenna or target into a working setting. The antenna row opens an editor under request
 * code 1774, and onActivityResult copies that editor's answer into the working setting. saveInput
 * writes the values, and any changed setting, back into the record and returns result 998.
 */
package com.melvilor.survey.electric;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseFragmentActivity;
import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.base.PointType;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.NoScrollViewPager;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.tps.setting.TpsSurveyHeightSettingActivity;
import com.melvilor.gis.activity.GisEntityItemInfoFragment;
import com.melvilor.gis.activity.GisEntityItemPreViewFragment;
import com.melvilor.nmeaparse.GnssSensorType;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.ElectricLineConfig;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.setting.SettingRoverAntennaActivity;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.SurveyRecordPoint;

import app.device.config.AntennaConfig;
import app.device.config.AntennaType2;
import app.device.config.NamedPosition;
import app.survey.model.ReflectorType;
import app.survey.model.TargetSettings;
import app.cad.element.Point3D;
import app.survey.model2.StyledEntityList;
import app.gis.attr.input.GisTextAttrEditor;

import java.util.ArrayList;

//输电线路工程测量
public class ElectricPointCustomEditActivity extends CommonBaseFragmentActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Shared static input that the caller sets before starting this activity; saveInput changes
	 * this record in place, not a copy.
	 */
	public static PointRecord	editPointRecord			= null;

	private StyledEntityList	pointDefinition			= null;

	private AntennaConfig antennaSetting = null;

	private TargetSettings			targetSetting		= null;

	private CommonFragmentAdapter fragmentAdapter;

	private GisEntityItemInfoFragment  infoFragment = null;

	@SuppressWarnings("DefaultLocale")
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_electric_point_save_fragment);

		// Custom functions are indexed by their offset from the custom survey type code: a data
		// type code of custom + 2 selects custom function 2.
		pointDefinition = ElectricFunctionLibrary.getInstance().getCustomFunction(ElectricLineConfig.getInstance().getSurveyDataType().getCode() - ElectricSurveyType.SURVEY_TYPE_CUSTOM.getCode());
		// Without a definition, a record, or either GNSS data or a total-station point there is
		// nothing to edit, so the activity closes at once.
		if (null == pointDefinition || null == editPointRecord || (null == editPointRecord.surveyData && null == editPointRecord.tpsPoint))
		{
			finish();
			return;
		}

		setTitleText(StringUtils.format2("%s-%s",  getString(R.string.string_electric_point), pointDefinition.getName()));

		// Exactly one of antennaSetting and targetSetting is created here; refreshViews,
		// onActivityResult and saveInput all branch on which one is non-null.
		if (null != editPointRecord.surveyData) {
			antennaSetting = new AntennaConfig();
			antennaSetting.setMeasureMode(editPointRecord.surveyData.getMountType());
			antennaSetting.setHeight(editPointRecord.surveyData.getDistance());
			antennaSetting.setAntenna(editPointRecord.surveyData.getCodeInfo());
		} else {
			targetSetting = new TargetSettings();
			
			// Only a SurveyRecordPoint carries target settings to copy; for other total-station
			// points the antenna row is hidden and targetSetting keeps its defaults.
			if (editPointRecord.tpsPoint instanceof SurveyRecordPoint) {
				targetSetting.copyFrom(((SurveyRecordPoint) editPointRecord.tpsPoint).coord.targetSettings);
			}
			else
			{
				setViewVisibility(R.id.linearLayout_AntennaSetting, View.GONE);
			}
		}
		
		fragmentAdapter = new CommonFragmentAdapter(getSupportFragmentManager());

		infoFragment = new GisEntityItemInfoFragment();
		infoFragment.setEntityItem(pointDefinition);
		fragmentAdapter.addFragment(infoFragment);
		
		// Names already stored in an ElectricCustomList attachment prefill the fields; any other
		// attachment, or none, starts the fragment with an empty list.
		if(null != editPointRecord.attachment && editPointRecord.attachment instanceof ElectricCustomList)
		{
			infoFragment.setValues(((ElectricCustomList) editPointRecord.attachment).names);
		}
		else
		{
			infoFragment.setValues(new ArrayList<String>());
		}
		
		// The fragment receives the record's plane coordinate and height as a Point3D.
		tagNEhCoord coord = editPointRecord.getNeCoord();

		Point3D   coordInfo = new Point3D();
		coordInfo.east = coord.getNorth();
		coordInfo.north = coord.getEast();
		coordInfo.height = coord.getHeight();
		
		infoFragment.setCoordinate(coordInfo);
		
		ViewPager viewPager = findViewById(R.id.viewPager_Fragment);
		viewPager.setAdapter(fragmentAdapter);
		
		viewPager.addOnPageChangeListener(this);

		TabLayout tabLayout = findViewById(R.id.tabLayout_Fragment);
		tabLayout.setupWithViewPager(viewPager);
		// Only the info fragment is added above, so the tab bar stays hidden unless more pages are
		// added.
		if (fragmentAdapter.getCount() <= 1) {
			tabLayout.setVisibility(View.GONE);
		}
		
		// The custom input view is attached to every page only when the layout has one and
		// SettingsStore reports support.
		CustomInputView customInputView = findViewById(R.id.inputViewCustom);
		if (null != customInputView && SettingsStore.getInstance().isSupported()) {
			for (int i = 0; i < fragmentAdapter.getCount(); ++i) {
				fragmentAdapter.getItem(i).setInputView(customInputView);
			}
		}
		
		refreshViews();

	}

	/**
	 * Shows the current antenna or target setting and wires the antenna, Cancel and OK buttons; it
	 * is also safe to call again because each call just replaces the listeners.
	 */
	public void refreshViews() {
		UnitType unitConverter = ProjectManager.getInstance().getUnitType();
		
		if (null != editPointRecord.surveyData) {
			// With the measure-mode flag the text is height, unit and mode code; otherwise it is
			// height plus the correction (corrected height minus measured height), e.g. 1.8
			// measured and 1.865 corrected shows 1.8+0.065 with the unit symbol.
			setViewText(R.id.textView_AntennaValue, AppUtils.getInstance().isShowAntennaMeasureMode() ?
					StringUtils.format2("%s%s[%s]", StringUtils.formatWithPrecision(unitConverter.convertFromMeters(antennaSetting.getHeight()), true), unitConverter.getSymbol(), antennaSetting.getMeasureMode().getCode())
					: StringUtils.format2("%s+%s%s", StringUtils.formatWithPrecision(unitConverter.convertFromMeters(antennaSetting.getHeight()), true), StringUtils.formatDefault(unitConverter.convertFromMeters(antennaSetting.getCorrectedHeight() - antennaSetting.getHeight())), unitConverter.getSymbol()));

			// Sensor types at or above the incline type disable editing of the antenna row.
			if (editPointRecord.surveyData.getSensorType().getValue() >= GnssSensorType.TYPE_SENSOR_INCLINE.getValue()) {
				setViewEnabled(R.id.linearLayout_Antenna, false);
			}

			setViewClickListener(R.id.linearLayout_Antenna, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("AntennaMeasureType", antennaSetting.getMeasureMode().getCode());
					intent.putExtra("AntennaMeasureHeight", antennaSetting.getHeight());
					intent.putExtra("AntennaInfo", antennaSetting.getActiveAntenna().toString());
					
					intent.setClass(ElectricPointCustomEditActivity.this, SettingRoverAntennaActivity.class);
					
					// Both editors share request code 1774; onActivityResult tells them apart by
					// whether antennaSetting exists.
					startActivityForResult(intent, 1774);
				}
			});
		} else {
			String content = targetSetting.type.getLabel() + "," + StringUtils.formatWithPrecision(unitConverter.convertFromMeters(targetSetting.getValue()), true) + unitConverter.getSymbol();
			// Only the two prism types show the prism constant, which is stored in the prismAngle
			// field and shown in millimetres.
			if (targetSetting.type == ReflectorType.TYPE_TARGET_PRISM || targetSetting.type == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
				content += "," + StringUtils.formatWithPrecision(targetSetting.getPrismAngle(), true) + "mm";
			}
			
			setViewText(R.id.textView_AntennaValue, content);
			
			setViewClickListener(R.id.linearLayout_Antenna, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("TargetMode", targetSetting.type.getCode());
					intent.putExtra("TargetHeight", targetSetting.getValue());
					intent.putExtra("PrismConstant", targetSetting.prismAngle);

					intent.setClass(ElectricPointCustomEditActivity.this, TpsSurveyHeightSettingActivity.class);
					
					startActivityForResult(intent, 1774);
				}
			});
		}

		setViewClickListener(R.id.button_Cancel, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The input view is hidden first because the overridden finish only hides a
				// visible input view instead of closing.
				setViewVisibility(R.id.inputViewCustom, View.GONE);
				finish();
			}
		});

		setViewClickListener(R.id.button_OK, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				saveInput();
			}
		});
	}

	private void saveInput() {
		// Nothing is written unless every field in the info fragment passes validation.
		if (!infoFragment.isAllValid()) {
			showMessage(getString(R.string.string_prompt_input_value_error));
			return;
		}

		ArrayList<String> values = infoFragment.collectValues();
		
		// The record's name and code are rebuilt from the list's description and title so that
		// they follow the edited values.
		if (editPointRecord.attachment instanceof ElectricCustomList) {
		ElectricCustomList codeSetting = (ElectricCustomList) editPointRecord.attachment;
		
		codeSetting.names.clear();
		codeSetting.names.addAll(values);
		
		editPointRecord.name = codeSetting.getDescription();
		editPointRecord.code = codeSetting.getTitle();
		}

		if (null != editPointRecord.surveyData) {
			// Differences up to 0.0001 count as equal, so 1.8000 against 1.80005 leaves the record
			// untouched and coordinates are recomputed only on a real change.
			if (editPointRecord.surveyData.getMountType() != antennaSetting.getMeasureMode() || Math.abs(editPointRecord.surveyData.getDistance() - antennaSetting.getHeight()) > 0.0001 || !editPointRecord.surveyData.getCodeInfo().toString().equals(antennaSetting.getActiveAntenna().toString())) {
				editPointRecord.surveyData.setMountType(antennaSetting.getMeasureMode());
				editPointRecord.surveyData.setDistance(antennaSetting.getHeight());
				editPointRecord.surveyData.setCodeInfo(antennaSetting.getActiveAntenna());

				// The antenna is stored in the project database before the coordinates are
				// recomputed from the new antenna setup.
				ProjectDatabase.getInstance().insertAntennaInfo(antennaSetting.getActiveAntenna());

				editPointRecord.surveyData.updateCoordinates();
			}
		} else {
			if (editPointRecord.tpsPoint instanceof SurveyRecordPoint) {
				SurveyRecordPoint tpsPoint = (SurveyRecordPoint) editPointRecord.tpsPoint;
				
				if (tpsPoint.coord.targetSettings.type != targetSetting.type || Math.abs(tpsPoint.coord.targetSettings.getValue() - targetSetting.getValue()) > 0.0001 || Math.abs(tpsPoint.coord.targetSettings.getPrismAngle() - targetSetting.getPrismAngle()) > 0.0001) {
					tpsPoint.coord.targetSettings.copyFrom(targetSetting);
					
					tpsPoint.isValid();
				}
			}
		}

		Intent intent = new Intent();
		// The caller's list position is echoed back, or -1 if none was passed, so the caller can
		// locate the edited row.
		intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
		intent.putExtra("PointType", PointType.POINT_TYPE_SURVEY.getCode());
		setResult(998, intent);

		// The input view is hidden before finish so that finish closes the activity instead of
		// stopping at hiding the view.
		setViewVisibility(R.id.inputViewCustom, View.GONE);
		finish();
	}

	@Override
	public void finish() {
		View exitView = (View) findViewById(R.id.inputViewCustom);
		if (null != exitView && exitView.getVisibility() == View.VISIBLE) {

			exitView.setVisibility(View.GONE);
		} else {

			super.finish();
		}
	}

	
	@Override
	protected boolean onCustomKeyDown() {
		saveInput();
		
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		CustomInputView customInputView = findViewById(R.id.inputViewCustom);
		// After a rotation the input view is hidden; pages keep it only when AppUtils reports
		// orientation 2, otherwise they get null and lose it.
		if (null != customInputView && SettingsStore.getInstance().isSupported()) {
			customInputView.setVisibility(View.GONE);

			if (2 != AppUtils.getScreenOrientation()) {
				customInputView = null;
			}

			for (int i = 0; i < fragmentAdapter.getCount(); ++i) {
				fragmentAdapter.getItem(i).setInputView(customInputView);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 只比较请求码的低16位
		if (1774 == (requestCode & 0xffff)) {
			if (data == null)
				return;

			UnitType unitConverter = ProjectManager.getInstance().getUnitType();
			if (null != antennaSetting) {
				// Missing extras fall back to mode code 0 and height 0.
				antennaSetting.setMeasureMode(AntennaType2.fromCode(data.getIntExtra("AntennaMeasureType", 0)));
				antennaSetting.setHeight(data.getDoubleExtra("AntennaMeasureHeight", 0));

				// The antenna comes back as a CSV string and is parsed into a new NamedPosition
				// rather than updating the old one.
				NamedPosition activeAntenna = new NamedPosition();
				activeAntenna.parseCsv(data.getStringExtra("AntennaInfo"));
				antennaSetting.setAntenna(activeAntenna);
				
				setViewText(R.id.textView_AntennaValue, AppUtils.getInstance().isShowAntennaMeasureMode() ?
						StringUtils.format2("%s%s[%s]", StringUtils.formatWithPrecision(unitConverter.convertFromMeters(antennaSetting.getHeight()), true), unitConverter.getSymbol(), antennaSetting.getMeasureMode().getCode())
						: StringUtils.format2("%s+%s%s", StringUtils.formatWithPrecision(unitConverter.convertFromMeters(antennaSetting.getHeight()), true), StringUtils.formatDefault(unitConverter.convertFromMeters(antennaSetting.getCorrectedHeight() - antennaSetting.getHeight())), unitConverter.getSymbol()));
			}
			else
			{
				// A missing target mode falls back to a plain prism.
				targetSetting.type = ReflectorType.fromCode(data.getIntExtra("TargetMode", ReflectorType.TYPE_TARGET_PRISM.getCode()));
				targetSetting.setValue(data.getDoubleExtra("TargetHeight", 0));
				targetSetting.prismAngle = data.getDoubleExtra("PrismConstant", 0);

				String content = targetSetting.type.getLabel() + "," + StringUtils.formatWithPrecision(unitConverter.convertFromMeters(targetSetting.getValue()), true) + unitConverter.getSymbol();
				if (targetSetting.type == ReflectorType.TYPE_TARGET_PRISM || targetSetting.type == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
					content += "," + StringUtils.formatWithPrecision(targetSetting.getPrismAngle(), true) + "mm";
				}
				
				setViewText(R.id.textView_AntennaValue, content);
			}

			return;
		}

		// 调用Zxing的二维码
		IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		if (null != scanResult) {
			GisTextAttrEditor.fillScanTarget(scanResult.getContents());
			return;
		}

		super.onActivityResult(requestCode, resultCode, data);

		ViewPager viewPager = findViewById(R.id.viewPager_Fragment);
		// Any other result is passed to the page that is showing, with the request code cut to the
		// fragment's own 16 bits.
		fragmentAdapter.getItem(viewPager.getCurrentItem()).onActivityResult(requestCode & 0xffff, resultCode, data);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		NoScrollViewPager noScrollViewPager = this.findViewById(R.id.viewPager_Fragment);
		// Swiping is turned off while the current page is a preview fragment and turned back on
		// for other pages.
		noScrollViewPager.setNoScroll(fragmentAdapter.getItem(noScrollViewPager.getCurrentItem()) instanceof GisEntityItemPreViewFragment);
	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
	
}

/*
 * Collects the attributes of an electric survey point of the DH kind and attaches them to the
 * point that was just measured. onCreate takes a total-station record from SurveyRecorder when
 * SurveyMenuHelper is enabled, or a GNSS result from RecordSession otherwise, and closes at once
 * if neither exists. initView then fills the selectors and wires the listeners, and initData picks
 * the default type, code and name. The point-type listener decides which inputs are visible, and
 * savePoint reads only the inputs that matter for that type into an ElectricDhRecord. Antenna or
 * target edits go out and come back through request code 1774, and crossing-angle results come
 * back under the calc-angle view id.
 */
package com.melvilor.survey.electric.dh;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.tps.setting.TpsSurveyHeightSettingActivity;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.nmeaparse.GnssSensorType;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.DefaultValueType;
import com.melvilor.project.config.ElectricLineConfig;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.setting.SettingRoverAntennaActivity;
import com.melvilor.software.setting.ShortCutSettings;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.electric.CrossingAngleCalculationActivity;
import com.melvilor.survey.electric.StakeoutLineLayer;
import com.melvilor.survey.electric.ElectricLineActivity;
import com.melvilor.survey.electric.ElectricSurveyType;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.PointRecord2;
import com.melvilor.survey.record.RecordSession;
import com.melvilor.survey.record.StaticSurveyRecord;
import com.melvilor.survey.record.SurveyRecord2;
import com.melvilor.survey.record.SurveyRecordPoint;
import com.melvilor.survey.record.SurveyRecorder;

import java.io.File;

import app.cad.element.PointEntity;
import app.device.config.AntennaConfig;
import app.device.config.AntennaType2;
import app.device.config.NamedPosition;
import app.survey.model.ReflectorType;
import app.survey.model.TargetSettings;

public class ElectricPointSaveActivity_DH extends CommonBaseActivity implements View.OnClickListener
{
	/**
	 * GNSS result for the current point; when non-null, initData and savePoint take the antenna
	 * path instead of the target path.
	 */
	private StaticSurveyRecord	m_gnssRecord = null;
	/**
	 * Working copy of the GNSS antenna parameters, built in onCreate only when a GNSS result
	 * exists; being null is what routes showAntennaSetting and onActivityResult to the target
	 * branch.
	 */
	private AntennaConfig		m_antenna = null;
	/**
	 * Total-station record; target settings are copied from and written back to it only when it is
	 * a SurveyRecordPoint.
	 */
	private PointRecord2		m_tpsRecord = null;
	/**
	 * Working copy of the total-station target settings, created in onCreate whenever
	 * SurveyMenuHelper is enabled.
	 */
	private TargetSettings		m_target = null;
	/**
	 * Azimuth perpendicular to the nearest stakeout line in degrees, kept within 0 to 360 by
	 * initData and passed on to the crossing-angle screen.
	 */
	private double				m_lineAzimuth = 0.0;
	/**
	 * Measured coordinate of the point; initData sets it to null when no line is found nearby,
	 * which hides the calc-angle icon and makes calculateCrossingAngle do nothing.
	 */
	private tagNEhCoord			m_pointCoord = null;
	/**
	 * Zero-based position of this point within a multi-point feature, continued from the last
	 * record's variant by initData and saved as the new record's variant.
	 */
	private int					m_pointIndex = 0;

	private void initView()
	{
		// In total-station mode the antenna/target row is hidden unless the record is a
		// SurveyRecordPoint, the only kind whose target settings savePoint writes back.
		if (SurveyMenuHelper.getInstance().isEnabled() && !(m_tpsRecord instanceof SurveyRecordPoint))
		{
			setViewVisibility(R.id.linearLayout_AntennaSetting, View.GONE);
		}
		CustomInputView inputView = (CustomInputView) findViewById(R.id.inputViewCustom);
		// The on-screen input view is bound to the text fields only when the layout contains it
		// and SoftwareSettings reports support.
		if (inputView != null && SoftwareSettings.getInstance().isSupported())
		{
			bindInputView(R.id.editText_Name, inputView);
			bindInputView(R.id.editText_Remark, inputView);
			bindInputView(R.id.editText_MeasureHeight, inputView);
			bindInputView(R.id.editText_Room_Length, inputView);
			bindInputView(R.id.editText_Angle, inputView);
			bindInputView(R.id.editText_Width, inputView);
		}
		CustomTextViewLayoutSelect pointTypeSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PointType);
		pointTypeSelect.clear();
		PointType[] pointTypes = PointType.values();
		// This counter is advanced only by the gutter-road loop further down, not by the
		// point-type loop.
		int index = 0;
		for (int i = 0; i < pointTypes.length; i++)
		{
			PointType pointType = pointTypes[i];
			pointTypeSelect.addLabelWithId(pointType.getLabel(), pointType.getCode());
		}
		// Each selection recomputes field visibility for the chosen type and, when needed,
		// proposes a new point name.
		pointTypeSelect.setOnItemSelectedListener(new CustomTextViewLayoutSelect.OnItemSelectedListener()
		{
			// Remembers the previous selection for this listener; it starts as null, so the first
			// selection always regenerates the name.
			private PointType lastType = null;

			@Override
			public void onItemSelected(View view, String text, int id)
			{
				PointType type = PointType.fromCode(id);
				PointType typeJ = PointType.POINT_TYPE_J;
				int updateName = 0;
				// The add-to-library check box appears only for type J, and the point-code
				// selector only for type F.
				ElectricPointSaveActivity_DH.this.setViewVisibility(R.id.checkButton_JPeg_Add_Library, type == typeJ ? View.VISIBLE : View.GONE);
				ElectricPointSaveActivity_DH.this.setViewVisibility(R.id.layoutSelect_PointCode, type == PointType.POINT_TYPE_F ? View.VISIBLE : View.GONE);
				PointType type3 = PointType.POINT_TYPE_3;
				ElectricPointSaveActivity_DH.this.setViewVisibility(R.id.layoutSelect_Span, type == type3 ? View.VISIBLE : View.GONE);
				ElectricPointSaveActivity_DH.this.setViewVisibility(R.id.layoutSelect_PoleType, type == type3 ? View.VISIBLE : View.GONE);
				// Measure height is shown for types 3 and 4, for type 5 only at its second point
				// (index 1), and for type 6 only at its third point (index 2).
				if (type != type3 && type != PointType.POINT_TYPE_4
						&& (type != PointType.POINT_TYPE_5 || ElectricPointSaveActivity_DH.this.m_pointIndex != 1)
						&& (type != PointType.POINT_TYPE_6 || ElectricPointSaveActivity_DH.this.m_pointIndex != 2))
				{
					ElectricPointSaveActivity_DH.this.setViewVisibility(R.id.editText_MeasureHeight, View.GONE);
				}
				else
				{
					ElectricPointSaveActivity_DH.this.setViewVisibility(R.id.editText_MeasureHeight, View.VISIBLE);
				}
				// The length and angle group follows the same rule as measure height, except that
				// type 6 never shows it.
				if (type != type3 && type != PointType.POINT_TYPE_4
						&& (type != PointType.POINT_TYPE_5 || ElectricPointSaveActivity_DH.this.m_pointIndex != 1))
				{
					ElectricPointSaveActivity_DH.this.setViewVisibility(R.id.linearLayout_Length_Angle, View.GONE);
				}
				else
				{
					ElectricPointSaveActivity_DH.this.setViewVisibility(R.id.linearLayout_Length_Angle, View.VISIBLE);
				}
				PointType type4 = PointType.POINT_TYPE_4;
				ElectricPointSaveActivity_DH.this.setViewVisibility(R.id.editText_Width, type == type4 ? View.VISIBLE : View.GONE);
				// The gutter-road selector is shown for type 4, type 5 at index 1 and type 6 at
				// index 2; for type 6 it is locked to GUTTER_ROAD_201, which matches the fixed
				// value savePoint stores for that type.
				if (type != type4 && (type != PointType.POINT_TYPE_5 || ElectricPointSaveActivity_DH.this.m_pointIndex != 1)
						&& (type != PointType.POINT_TYPE_6 || ElectricPointSaveActivity_DH.this.m_pointIndex != 2))
				{
					ElectricPointSaveActivity_DH.this.setViewVisibility(R.id.layoutSelect_GutterRoad, View.GONE);
				}
				else
				{
					ElectricPointSaveActivity_DH.this.setViewVisibility(R.id.layoutSelect_GutterRoad, View.VISIBLE);
					if (type == PointType.POINT_TYPE_6)
					{
						CustomTextViewLayoutSelect gutterRoadSelect = (CustomTextViewLayoutSelect) ElectricPointSaveActivity_DH.this.findViewById(R.id.layoutSelect_GutterRoad);
						gutterRoadSelect.setSelectedId(GutterRoadType.GUTTER_ROAD_201.getCode());
						gutterRoadSelect.setEnabled(false);
					}
				}
				// 切换到J/Z类型或从J/Z类型切换回来时，重新生成点名
				if (type != typeJ && type != PointType.POINT_TYPE_Z || type == this.lastType)
				{
					// Traced through the branches, the name is regenerated when entering J or Z
					// from another type, when leaving J or Z for an ordinary type, and on the
					// first selection, but not when switching between two ordinary types or
					// reselecting J or Z.
					if (type != typeJ)
					{
						PointType typeZ = PointType.POINT_TYPE_Z;
						if (type != typeZ)
						{
							PointType previous = this.lastType;
							if (previous == null || previous == typeJ || previous == typeZ)
							{
								updateName = 1;
							}
						}
					}
				}
				else
				{
					updateName = 1;
				}
				this.lastType = type;
				if (updateName != 0)
				{
					// The next name comes from the last record of the chosen type, advanced by the
					// step that getConductorCount returns for that record's gutter type and
					// variant; with no earlier record it starts at J1, Z1 or 1.
					ElectricDhRecord lastPoint = StakeoutManager.getInstance().findDhRecord(type);
					String name;
					if (lastPoint != null)
					{
						int step = lastPoint.pointType.getConductorCount(lastPoint.gutterType, lastPoint.variant);
						name = StringUtils.nextSerial(lastPoint.name, step);
					}
					else
					{
						name = type == typeJ ? "J1" : type == PointType.POINT_TYPE_Z ? "Z1" : "1";
					}
					ElectricPointSaveActivity_DH.this.setViewText(R.id.editText_Name, name);
				}
			}
		});
		CustomTextViewLayoutSelect pointCodeSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PointCode);
		pointCodeSelect.clear();
		PointCode[] pointCodes = PointCode.values();
		for (int i = 0; i < pointCodes.length; i++)
		{
			PointCode pointCode = pointCodes[i];
			pointCodeSelect.addLabelWithId(pointCode.getLabel(), pointCode.getCode());
		}
		CustomTextViewLayoutSelect spanSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Span);
		spanSelect.clear();
		SpanType[] spanTypes = SpanType.values();
		for (int i = 0; i < spanTypes.length; i++)
		{
			SpanType spanType = spanTypes[i];
			spanSelect.addLabelWithId(spanType.getDisplayName(), spanType.getCode());
		}
		// Span starts at SPAN_TYPE_NULL, so a type 3 point saves with no span unless the user
		// picks one.
		spanSelect.setSelectedId(SpanType.SPAN_TYPE_NULL.getCode());
		CustomTextViewLayoutSelect poleTypeSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PoleType);
		poleTypeSelect.clear();
		PoleType[] poleTypes = PoleType.values();
		for (int i = 0; i < poleTypes.length; i++)
		{
			PoleType poleType = poleTypes[i];
			poleTypeSelect.addLabelWithId(poleType.getLabel(), poleType.getCode());
		}
		CustomTextViewLayoutSelect gutterRoadSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GutterRoad);
		gutterRoadSelect.clear();
		GutterRoadType[] gutterRoadTypes = GutterRoadType.values();
		for (; index < gutterRoadTypes.length; index++)
		{
			GutterRoadType gutterRoadType = gutterRoadTypes[index];
			gutterRoadSelect.addLabelWithId(gutterRoadType.getDisplayName(), gutterRoadType.getCode());
		}
		// 200-series gutter roads take a room length instead of an angle; the calc-angle icon is
		// shown only for other series and only when a point coordinate exists (8 and 0 are
		// View.GONE and View.VISIBLE).
		gutterRoadSelect.setOnItemSelectedListener(new CustomTextViewLayoutSelect.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(View view, String text, int id)
			{
				GutterRoadType gutterRoadType = GutterRoadType.fromCode(id);
				ElectricPointSaveActivity_DH.this.setViewVisibility(R.id.editText_Room_Length, gutterRoadType.isSeries200() ? View.VISIBLE : View.GONE);
				ElectricPointSaveActivity_DH.this.setViewVisibility(R.id.editText_Angle, gutterRoadType.isSeries200() ? View.GONE : View.VISIBLE);
				ElectricPointSaveActivity_DH.this.setViewVisibility(R.id.imageView_CalcAngle,
						gutterRoadType.isSeries200() || ElectricPointSaveActivity_DH.this.m_pointCoord == null ? 8 : 0);
			}
		});
		// The angle field defaults to 90 degrees, which is also the fallback value when the
		// crossing-angle screen returns no angle.
		setAngleValue(R.id.editText_Angle, 90.0);
		bindClickListener(R.id.imageView_CalcAngle, this);
		bindClickListener(R.id.button_OK, this);
		((CustomCheckButton) findViewById(R.id.checkButton_JPeg_Add_Library))
				.setOnCheckedChangeListener(new CustomCheckButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(Button button, boolean checked)
			{
				// Checking the box requires the electric library file to exist already; otherwise
				// the box is cleared again and the user is sent to ElectricLineActivity to create
				// one.
				if (checked)
				{
					String path = ElectricLineConfig.getInstance().getElectricLineFilePath();
					// 电力库文件不存在时，提示先新建
					if (!new File(path).exists())
					{
						ElectricPointSaveActivity_DH.this.showMessageById(R.string.string_prompt_new_electric_library_file);
						ElectricPointSaveActivity_DH.this.setViewChecked(R.id.checkButton_JPeg_Add_Library, Boolean.FALSE);
						Intent intent = new Intent(ElectricPointSaveActivity_DH.this, ElectricLineActivity.class);
						ElectricPointSaveActivity_DH.this.startActivity(intent);
					}
				}
			}
		});
	}

	private void initData()
	{
		// Looks for the nearest stakeout line to derive the azimuth at right angles to it; an
		// offset of 1E09 or more counts as no line found.
		if (m_pointCoord != null)
		{
			tagStakeResult result = StakeoutLineLayer.getInstance().locateNearest(m_pointCoord.getNorth(), m_pointCoord.getEast(), m_pointCoord.getHeight());
			if (result != null && result.getOffset() < 1E09)
			{
				// 根据点位于线路的哪一侧，计算垂直于线路的方位角
				double azimuth = result.getAzimuth() + 90.0;
				// The sign of the offset chooses the side: a line azimuth of 30 gives 120 for a
				// positive offset, while a negative offset gives 120 - 180 = -60, wrapped to 300;
				// a line azimuth of 300 with a positive offset gives 390, reduced to 30.
				if (result.getOffset() < 0.0)
				{
					azimuth -= 180.0;
				}
				if (azimuth < 0.0)
				{
					azimuth += 360.0;
				}
				m_lineAzimuth = azimuth >= 360.0 ? azimuth - 360.0 : azimuth;
			}
			else
			{
				// Without a nearby line there is no reference direction, so the coordinate is
				// dropped and the crossing-angle feature stays off.
				m_pointCoord = null;
			}
		}
		// The most recent DH record, as returned for a null type, decides whether an unfinished
		// multi-point feature must be continued.
		ElectricDhRecord lastPoint = StakeoutManager.getInstance().findDhRecord(null);
		PointType typeF = PointType.POINT_TYPE_F;
		PointType selectType;
		if (lastPoint != null)
		{
			// If the last feature has more points than it has recorded, the next index is taken
			// and the type selector is locked; for example a phase count of 3 with last variant 1
			// continues at index 2, while last variant 2 starts a new type F point.
			int pointCount = lastPoint.pointType.getPhaseCount();
			int lastIndex = lastPoint.variant;
			// 上一个多点地物未测完时，继续测下一个点
			if (pointCount > lastIndex + 1)
			{
				this.m_pointIndex = lastIndex + 1;
				selectType = lastPoint.pointType;
				((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PointType)).setEnabled(false);
				CustomEditTextLayout layout = (CustomEditTextLayout) findViewById(R.id.editText_Name);
				// For types 5 and 6 the name hint also states which point of the feature is being
				// measured.
				if (selectType == PointType.POINT_TYPE_5 || selectType == PointType.POINT_TYPE_6)
				{
					int pointIndex = this.m_pointIndex;
					String ordinal = pointIndex == 0 ? getString(R.string.cad_element_type_first_point)
							: pointIndex == 1 ? getString(R.string.cad_element_type_second_point)
							: pointIndex == 2 ? getString(R.string.cad_element_type_third_point) : "";
					layout.setHintText(TextFormat.format("%s(%s)", getString(R.string.string_point_name), ordinal));
				}
			}
			else
			{
				selectType = typeF;
			}
		}
		else
		{
			selectType = typeF;
		}
		((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PointType)).setSelectedId(selectType.getCode());
		// The default point code for type F follows the configured default value type, falling
		// back to "same as previous" when the electric survey mode does not offer the configured
		// one; "same as previous" uses code 13 when there is no earlier record, and any other
		// default type leaves the code empty.
		if (selectType == typeF)
		{
			DefaultValueType defaultType = PointSurveyConfig.getInstance().getCodeTypeForCurrentMode();
			if (!WorkModeManager.getInstance().getOptionsForMode(WorkMode2.WORK_MODE_ELECTRIC_SURVEY).contains(defaultType))
			{
				defaultType = DefaultValueType.DEFAULT_TYPE_SAME_PRE;
			}
			CustomTextViewLayoutSelect pointCodeSelect = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PointCode);
			if (defaultType == DefaultValueType.DEFAULT_TYPE_CENTER_SECTION)
			{
				pointCodeSelect.setSelectedId(PointCode.POINT_CODE_13.getCode());
			}
			else if (defaultType == DefaultValueType.DEFAULT_TYPE_SAME_PRE)
			{
				if (lastPoint != null)
				{
					pointCodeSelect.setSelectedId(lastPoint.pointCode.getCode());
				}
				else
				{
					pointCodeSelect.setSelectedId(PointCode.POINT_CODE_13.getCode());
				}
			}
			else
			{
				pointCodeSelect.setSelectedId(PointCode.POINT_CODE_NULL.getCode());
			}
		}
		UnitType unit = ProjectManager.getInstance().getUnitType();
		// The antenna text shows either the height with the unit and measure mode in brackets, or
		// the height plus the corrected-minus-measured difference, depending on the app setting.
		if (m_gnssRecord != null)
		{
			setViewText(R.id.textView_AntennaValue,
					AppUtils.getAppSettings().isShowMeasureType() ? TextFormat.format("%s%s[%s]", TextFormat.formatWithPrecision(unit.convertFromMeters(m_antenna.getHeight()), true), unit.getSymbol(), m_antenna.getMeasureMode().getDisplayName())
					: TextFormat.format("%s+%s%s", TextFormat.formatWithPrecision(unit.convertFromMeters(m_antenna.getHeight()), true), TextFormat.formatDefault(unit.convertFromMeters(m_antenna.getCorrectedHeight() - m_antenna.getHeight())), unit.getSymbol()));
			// With an incline-capable or higher GNSS sensor the antenna row is disabled, although
			// its click listener is still bound below.
			if (m_gnssRecord.getSensorType().getValue() >= GnssSensorType.TYPE_SENSOR_INCLINE.getValue())
			{
				setViewEnabled(R.id.linearLayout_Antenna, false);
			}
			bindClickListener(R.id.linearLayout_Antenna, new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					ElectricPointSaveActivity_DH.this.showAntennaSetting();
				}
			});
		}
		else
		{
			// For prism and remote prism targets the prism constant in mm is appended after the
			// target type and height.
			String text = m_target.type.getLabel() + "," + TextFormat.formatWithPrecision(unit.convertFromMeters(m_target.getValue()), true) + unit.getSymbol();
			ReflectorType targetMode = m_target.type;
			setViewText(R.id.textView_AntennaValue,
					targetMode == ReflectorType.TYPE_TARGET_PRISM || targetMode == ReflectorType.TYPE_TARGET_REMOTE_PRISM
					? text + "," + TextFormat.formatWithPrecision(m_target.getPrismAngle(), true) + "mm" : text);
			bindClickListener(R.id.linearLayout_Antenna, new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					ElectricPointSaveActivity_DH.this.showAntennaSetting();
				}
			});
		}
	}

	private void showAntennaSetting()
	{
		// Both branches use request code 1774, so onActivityResult tells antenna from target
		// results only by whether m_antenna is null.
		if (m_antenna != null)
		{
			Intent intent = new Intent();
			intent.putExtra("AntennaMeasureType", m_antenna.getMeasureMode().getCode());
			intent.putExtra("AntennaMeasureHeight", m_antenna.getHeight());
			intent.putExtra("AntennaInfo", m_antenna.getActiveAntenna().toString());
			intent.setClass(this, SettingRoverAntennaActivity.class);
			startActivityForResult(intent, 1774);
		}
		else
		{
			Intent intent = new Intent();
			intent.putExtra("TargetMode", m_target.type.getCode());
			intent.putExtra("TargetHeight", m_target.getValue());
			intent.putExtra("PrismConstant", m_target.prismAngle);
			intent.setClass(this, TpsSurveyHeightSettingActivity.class);
			startActivityForResult(intent, 1774);
		}
	}

	private void calculateCrossingAngle()
	{
		// Without a point coordinate there is nothing to intersect with the line, so the screen is
		// not opened.
		if (m_pointCoord == null)
		{
			return;
		}
		Intent intent = new Intent();
		intent.setClass(this, CrossingAngleCalculationActivity.class);
		intent.putExtra("LineAzimuth", m_lineAzimuth);
		intent.putExtra("PointName", getTextValue(R.id.editText_Name));
		intent.putExtra("PointNorth", m_pointCoord.getNorth());
		intent.putExtra("PointEast", m_pointCoord.getEast());
		// The calc-angle view id doubles as the request code; onActivityResult accepts its answer
		// only with result code 998.
		startActivityForResult(intent, R.id.imageView_CalcAngle);
	}

	protected void savePoint()
	{
		String name = getTextValue(R.id.editText_Name);
		// A null or empty name falls through to the name-required message at the end, and a name
		// containing a line break is rejected before anything is written.
		if (name != null && !name.isEmpty())
		{
			if (StringUtils.containsLineBreak(name))
			{
				AppUtils.showMessage(AppUtils.getStringRes(R.string.string_prompt_name_error));
				return;
			}
			ElectricDhRecord info = new ElectricDhRecord();
			info.name = name;
			info.remark = getTextValue(R.id.editText_Remark);
			PointType type = info.pointType = PointType.fromCode(((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PointType)).getSelectedId());
			info.variant = this.m_pointIndex;
			// Each type stores only the values whose inputs the point-type listener makes visible;
			// any other type keeps just its name, remark, type and variant.
			switch (type)
			{
			case POINT_TYPE_F:
				info.pointCode = PointCode.fromCode(((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PointCode))
						.getSelectedId());
				break;
			case POINT_TYPE_3:
				info.spanType = SpanType.fromCode(((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_Span)).getSelectedId());
				info.poleType = PoleType.fromCode(((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_PoleType)).getSelectedId());
				info.distance = getProjectDoubleValue(R.id.editText_MeasureHeight);
				info.angle = getAngleValue(R.id.editText_Angle);
				break;
			case POINT_TYPE_4:
				info.distance = getProjectDoubleValue(R.id.editText_MeasureHeight);
				info.offset = getProjectDoubleValue(R.id.editText_Width);
				// For type 4 a 200-series gutter road stores the room length as gutterWidth and
				// skips the angle, while other series store the angle instead.
				if ((info.gutterType = GutterRoadType.fromCode(((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GutterRoad))
						.getSelectedId())).isSeries200())
				{
					info.gutterWidth = getProjectDoubleValue(R.id.editText_Room_Length);
					break;
				}
				info.angle = getAngleValue(R.id.editText_Angle);
				break;
			case POINT_TYPE_5:
				// Type 5 carries measurements only on its second point (index 1); its other points
				// save without them.
				if (this.m_pointIndex == 1)
				{
					info.distance = getProjectDoubleValue(R.id.editText_MeasureHeight);
					if ((info.gutterType = GutterRoadType.fromCode(((CustomTextViewLayoutSelect) findViewById(R.id.layoutSelect_GutterRoad))
							.getSelectedId())).isSeries200())
					{
						info.gutterWidth = getProjectDoubleValue(R.id.editText_Room_Length);
						break;
					}
					info.angle = getAngleValue(R.id.editText_Angle);
				}
				break;
			case POINT_TYPE_6:
				if (this.m_pointIndex == 2)
				{
					info.distance = getProjectDoubleValue(R.id.editText_MeasureHeight);
					info.gutterType = GutterRoadType.GUTTER_ROAD_201;
				}
				break;
			default:
				break;
			}
			// The DH attributes travel as device info on the current record, with code and station
			// name blanked and the project name set to "0".
			SurveyRecord2.createRecord().setPointName(info.name);
			SurveyRecord2.createRecord().setRemark(info.remark);
			SurveyRecord2.createRecord().setCode("");
			SurveyRecord2.createRecord().setStationName("");
			SurveyRecord2.createRecord().setDeviceInfo(info);
			SurveyRecord2.createRecord().setProjectName("0");
			StaticSurveyRecord gnssRecord = this.m_gnssRecord;
			// Antenna changes count only when the mount mode differs, the height differs by more
			// than 0.0001, or the antenna text differs; the antenna is then stored in the project
			// database and the coordinates are recomputed.
			if (gnssRecord != null)
			{
				// 天线参数有变化时更新记录
				if (gnssRecord.getMountType() != m_antenna.getMeasureMode() || Math.abs(this.m_gnssRecord.getDistance() - m_antenna.getHeight()) > 0.0001
						|| !this.m_gnssRecord.getCodeInfo().toString().equals(m_antenna.getActiveAntenna().toString()))
				{
					this.m_gnssRecord.setMountType(m_antenna.getMeasureMode());
					this.m_gnssRecord.setDistance(m_antenna.getHeight());
					this.m_gnssRecord.setCodeInfo(m_antenna.getActiveAntenna());
					ProjectDatabase.getInstance().insertAntennaInfo(m_antenna.getActiveAntenna());
					this.m_gnssRecord.updateCoordinates();
				}
			}
			else
			{
				PointRecord2 tpsRecord = this.m_tpsRecord;
				if (tpsRecord instanceof SurveyRecordPoint)
				{
					SurveyRecordPoint measureRecord = (SurveyRecordPoint) tpsRecord;
					TargetSettings target = measureRecord.coord.targetSettings;
					// 目标参数有变化时更新记录
					if (target.type != m_target.type || Math.abs(target.getValue() - m_target.getValue()) > 0.0001 || Math.abs(measureRecord.coord.targetSettings.getPrismAngle() - m_target.getPrismAngle()) > 0.0001)
					{
						measureRecord.coord.targetSettings.copyFrom(m_target);
						measureRecord.isValid();
					}
				}
			}
			PointRecord savedPoint = SurveyRecord2.createRecord().getCurrentPoint();
			// When the check box is set, the saved point is also appended to the stakeout line
			// layer, with north as x, east as y and height as z, and the layer is written to the
			// electric library file.
			if (isViewChecked(R.id.checkButton_JPeg_Add_Library) && savedPoint != null)
			{
				// 同时加入电力库
				tagNEhCoord coord = savedPoint.getNeCoord();
				PointEntity libraryPoint = new PointEntity();
				libraryPoint.pointName = savedPoint.name;
				libraryPoint.x = coord.getNorth();
				libraryPoint.y = coord.getEast();
				libraryPoint.z = coord.getHeight();
				String path = ElectricLineConfig.getInstance().getElectricLineFilePath();
				StakeoutLineLayer.getInstance().addPoint(libraryPoint);
				StakeoutLineLayer.getInstance().save(path);
			}
			// The input view is hidden first because the overridden finish only hides a visible
			// keyboard and would otherwise leave the screen open.
			setViewVisibility(R.id.inputViewCustom, View.GONE);
			finish();
			return;
		}
		AppUtils.showMessage(AppUtils.getStringRes(R.string.string_prompt_input_name_null));
	}

	@Override
	public void finish()
	{
		// 自定义键盘显示时先关闭键盘
		View view = findViewById(R.id.inputViewCustom);
		// While the custom input view is visible, the first finish call only hides it and a second
		// call closes the activity.
		if (view != null && view.getVisibility() == View.VISIBLE)
		{
			view.setVisibility(View.GONE);
			return;
		}
		super.finish();
	}

	@Override
	protected boolean onCustomKeyDown()
	{
		// The custom hardware key saves the point and consumes the event.
		savePoint();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 天线高/目标高设置返回
		if (1774 == (0xffff & requestCode))
		{
			// A cancelled settings screen returns no data, so the current values stay unchanged.
			if (data == null)
			{
				return;
			}
			UnitType unit = ProjectManager.getInstance().getUnitType();
			AntennaConfig antenna = this.m_antenna;
			if (antenna != null)
			{
				// The antenna description comes back as CSV text and is parsed into a
				// NamedPosition, matching the toString value that showAntennaSetting sent out.
				antenna.setMeasureMode(AntennaType2.fromCode(data.getIntExtra("AntennaMeasureType", 0)));
				this.m_antenna.setHeight(data.getDoubleExtra("AntennaMeasureHeight", 0.0));
				NamedPosition antennaInfo = new NamedPosition();
				antennaInfo.parseCsv(data.getStringExtra("AntennaInfo"));
				this.m_antenna.setAntenna(antennaInfo);
				setViewText(R.id.textView_AntennaValue,
						AppUtils.getAppSettings().isShowMeasureType()
						? TextFormat.format("%s%s[%s]", TextFormat.formatWithPrecision(unit.convertFromMeters(this.m_antenna.getHeight()), true), unit.getSymbol(), this.m_antenna.getMeasureMode().getDisplayName())
						: TextFormat.format("%s+%s%s", TextFormat.formatWithPrecision(unit.convertFromMeters(this.m_antenna.getHeight()), true), TextFormat.formatDefault(unit.convertFromMeters(this.m_antenna.getCorrectedHeight() - this.m_antenna.getHeight())),
						unit.getSymbol()));
			}
			else
			{
				TargetSettings target = this.m_target;
				ReflectorType prismMode = ReflectorType.TYPE_TARGET_PRISM;
				// A missing target mode defaults to a plain prism, and the display text is rebuilt
				// with the same rules initData uses.
				target.type = ReflectorType.fromCode(data.getIntExtra("TargetMode", prismMode.getCode()));
				this.m_target.setValue(data.getDoubleExtra("TargetHeight", 0.0));
				this.m_target.prismAngle = data.getDoubleExtra("PrismConstant", 0.0);
				String text = this.m_target.type.getLabel() + "," + TextFormat.formatWithPrecision(unit.convertFromMeters(this.m_target.getValue()), true) + unit.getSymbol();
				ReflectorType targetMode = this.m_target.type;
				setViewText(R.id.textView_AntennaValue,
						targetMode == prismMode || targetMode == ReflectorType.TYPE_TARGET_REMOTE_PRISM
						? text + "," + TextFormat.formatWithPrecision(this.m_target.getPrismAngle(), true) + "mm" : text);
			}
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 998 with data updates the angle field, and 90 degrees is used when the
		// Angle extra is absent.
		if (resultCode == 998 && requestCode == R.id.imageView_CalcAngle && data != null)
		{
			setAngleValue(R.id.editText_Angle, data.getDoubleExtra("Angle", 90.0));
		}
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		// Only the OK button and the calc-angle icon are bound to this listener; OK saves and the
		// icon opens the crossing-angle screen.
		if (id != R.id.button_OK)
		{
			if (id == R.id.imageView_CalcAngle)
			{
				calculateCrossingAngle();
			}
		}
		else
		{
			savePoint();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// The layout is inflated again and both init steps rerun, so values typed into the old
		// views are replaced by freshly computed defaults.
		setContentView(R.layout.activity_electric_point_save_dh);
		setTitleText(TextFormat.format("%s-%s", getString(R.string.string_electric_point), ElectricSurveyType.SURVEY_TYPE_DH.getDescription()));
		initView();
		initData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_electric_point_save_dh);
		setTitleText(TextFormat.format("%s-%s", getString(R.string.string_electric_point), ElectricSurveyType.SURVEY_TYPE_DH.getDescription()));
		// The survey source is chosen once here: with SurveyMenuHelper enabled the total-station
		// record and its target settings are used, otherwise the GNSS result.
		if (SurveyMenuHelper.getInstance().isEnabled())
		{
			this.m_tpsRecord = SurveyRecorder.getInstance().getPoint();
			m_pointCoord = this.m_tpsRecord == null ? null : this.m_tpsRecord.getGridCoord();
			TargetSettings target = m_target = new TargetSettings();
			PointRecord2 tpsRecord = this.m_tpsRecord;
			if (tpsRecord instanceof SurveyRecordPoint)
			{
				target.copyFrom(((SurveyRecordPoint) tpsRecord).coord.targetSettings);
			}
		}
		else
		{
			m_gnssRecord = RecordSession.getInstance().getResult();
			if (m_gnssRecord != null)
			{
				m_pointCoord = m_gnssRecord.getNehCoord();
				(m_antenna = new AntennaConfig()).setMeasureMode(m_gnssRecord.getMountType());
				m_antenna.setHeight(m_gnssRecord.getDistance());
				m_antenna.setAntenna(m_gnssRecord.getCodeInfo());
			}
		}
		// With no measured point there is nothing to describe, so the activity closes before any
		// view setup.
		if (m_gnssRecord == null && this.m_tpsRecord == null)
		{
			finish();
			return;
		}
		initView();
		initData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// A shortcut key mapped to either antenna-setting function opens the antenna or target
		// settings; all other keys go to the base class.
		FunctionType functionType = ShortCutSettings.getInstance().getFunctionByKey(keyCode);
		if (functionType != FunctionType.FUNCTION_TYPE_ANTENNA_SETTING && functionType != FunctionType.FUNCTION_TYPE_TPS_ANTENNA_SETTING)
		{
			return super.onKeyDown(keyCode, event);
		}
		showAntennaSetting();
		return true;
	}
}

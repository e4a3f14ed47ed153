/*
 * Lets the user edit the name, code, remark, layer and extra attributes of one offset-survey
 * point, and shows its stored coordinates and measurement details as read-only lists. The point
 * comes in through the static editRecord, which the caller must set before launching. onCreate
 * loads the point's attribute data from ProjectDatabase into dataSource. loadPointData then fills
 * the inputs, builds one AttributeView per extra attribute item and calls showPointDetail to draw
 * the coordinate, offset, solution, precision, reference-station and description lists. The OK
 * button or the custom key runs saveInput, which validates, writes any changes back, returns
 * result 998 and finishes. onActivityResult handles replies from the photo sketch screen, the
 * barcode scanner and the code picker.
 */
package com.melvilor.project.data;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.BearingMode;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.PointType;
import com.melvilor.base.SpeedUnit;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.cad.sketch.PhotoSketchActivity;
import com.melvilor.coordconvert.CRtcm31Convert;
import com.melvilor.coordconvert.ItrfType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagItrfParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.coordconvert.tagRtcmCoordinateSystemParameter;
import com.melvilor.gis.activity.GisEntityItemInfoFragment;
import com.melvilor.nmeaparse.GnssSensorType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.CadEntity;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.SlopeParams;
import com.melvilor.project.config.ElectricLineConfig;
import com.melvilor.setting.coordsystem.CoordSystemController;
import com.melvilor.setting.coordsystem.CoordSystemText;
import com.melvilor.software.settings.GridToGroundConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.MeasureRecord;
import com.melvilor.survey.custom.CustomAttribute;
import com.melvilor.survey.custom.CustomLayerAttribute;
import com.melvilor.survey.electric.ElectricCustomList;
import com.melvilor.survey.electric.ElectricFunctionLibrary;
import com.melvilor.survey.electric.ElectricSurveyType;
import com.melvilor.survey.electric.dh.ElectricDhRecord;
import com.melvilor.survey.electric.sw.ElectricSwRecord;
import com.melvilor.survey.record.LaserSurveyPoint;
import com.melvilor.survey.record.OffsetSurveyRecord;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.StaticSurveyRecord;
import com.melvilor.survey.record.SurveyRecord3;

import app.survey.model2.StyledEntityList;
import app.gis.attr.input.AttributeView;
import app.gis.attr.input.GisTextAttrEditor;
import app.gis.attr.input.FileAttrInput.AttrHost;
import app.cad.element.DxfLayer;

import java.util.ArrayList;

/**
 * Implements AttrHost so the attribute editors can ask for the point's name, code and plane
 * coordinate through the getters below.
 */
public class OffsetPointEditActivity extends CommonBaseActivity implements View.OnClickListener, AttrHost
{
	/**
	 * The point being edited, shared through this static field rather than the Intent. onCreate
	 * finishes at once if it or its offsetPoint is null, so the launcher must set it first. The
	 * save and display code reads and changes this object directly.
	 */
	public static PointRecord			editRecord						= null;	
	
	// 图层名称
	private String layerName = "";
	
	/**
	 * Attribute payload for the point, loaded by point number in onCreate. Its runtime type
	 * decides both which editors are built and which description rows are shown.
	 */
	private SurveyRecord3 dataSource = null;

	/**
	 * Attribute definitions that drive the editable attribute views. They come from the matching
	 * project layer for a CustomLayerAttribute, or from the code library entry for a
	 * CustomAttribute. The list is emptied on every loadPointData.
	 */
	private StyledEntityList extraItems = new StyledEntityList();

	/**
	 * One editor per extraItems entry that produced a view, in creation order. saveInput reads the
	 * values back in this same order.
	 */
	private ArrayList<AttributeView> itemViews = new ArrayList<>();


	/**
	 * Runs from the OK button and the custom key. Any validation failure shows a message and
	 * returns with nothing written and the screen left open.
	 */
	private void saveInput()
	{
		String strName = getTextValue(R.id.editText_Name);		
		// getTextValue may yield null, so null and empty are treated alike as a missing name.
		if (strName == null || strName.isEmpty())
		{
			showMessageById(R.string.string_prompt_input_name_null);
			return;
		}
		if (StringUtils.containsLineBreak(strName))
		{
			showMessageById(R.string.string_prompt_name_error);
			return;
		}

		// Attribute values are collected and saved only when at least one editor exists. With no
		// editors, the stored description data is left as it was.
		if (itemViews.size() > 0){
			ArrayList<String> values = new ArrayList<>();
			for(AttributeView itemView : itemViews){
				// A single editor that reports a warning cancels the whole save. This check runs
				// before anything is written, so no partial attribute list is stored.
				if (! itemView.getWarning().isEmpty()){
					showMessage(getString(R.string.string_prompt_input_value_error));
					return;
				}else {
					// The values gathered so far are passed in, so an editor can build its value
					// from earlier fields in the list.
					values.add(itemView.getValueText(values));
				}
			}
			if (dataSource instanceof CustomLayerAttribute) {
				CustomLayerAttribute item = (CustomLayerAttribute) dataSource;
				if (!layerName.equals(getTextValue(R.id.layoutSelect_LayerName))) {
					item.name = layerName;
				}
				// The stored values are replaced as a whole, in the order of itemViews. They are
				// not merged with the old values.
				item.values.clear();
				item.values.addAll(values);
			} else if (dataSource instanceof CustomAttribute) {
				CustomAttribute item = (CustomAttribute) dataSource;
				// Names are rewritten from extraItems so the stored names line up with the current
				// code library definition, with values matched by position.
				item.names.clear();
				for (int i = 0; i < extraItems.getEntityCount(); i++){
					item.names.add(extraItems.getEntity(i).getName());
				}
				item.values.clear();
				item.values.addAll(values);
			}
			// The description is written whenever editors exist, even if none of the four main
			// fields below changed, and even for points opened with the PointLibrary extra.
			ProjectDatabase.getInstance().updatePointDescription(editRecord.pointNumber, this.dataSource);
		}
		
		String strCode = getTextValue(R.id.editText_Code);
		String strRemark = getTextValue(R.id.editText_Remark);
		String label = getTextValue(R.id.layoutSelect_LayerName);

		// A change in any of name, code, remark or layer label counts as an edit. When that
		// happens, all four fields are copied onto the record together.
		boolean bChange = false;
		if (!strName.equals(editRecord.name)
				|| !strCode.equals(editRecord.code)
				|| !strRemark.equals(editRecord.attribute)
				|| !label.equals(editRecord.getLabel()))
		{
			editRecord.name = strName;
			editRecord.code = strCode;
			editRecord.attribute = strRemark;
			editRecord.label = label;
			bChange = true;
		}

		if (bChange)
		{
			// With the PointLibrary extra set, the record object is changed in memory but not
			// written to the point table. The result is still returned to the caller.
			if (!getIntent().getBooleanExtra("PointLibrary",false)) {
				ProjectDatabase.getInstance().updatePoint(editRecord);
			}

			Intent resultIntent = new Intent();
			// The caller learns which list position changed and that it is an offset-survey point.
			// Position defaults to -1 when the launcher did not pass it.
			resultIntent.putExtra("Position", getIntent().getIntExtra("Position", -1));
			resultIntent.putExtra("PointType", PointType.POINT_TYPE_OFFSET_SURVEY.getCode());
			// Result code 998 is returned only when a main field changed. Otherwise the default
			// result reaches the caller.
			setResult(998, resultIntent);
		}

		// The custom input panel must be hidden first. The overridden finish() only hides a
		// visible panel and returns, so without this line the activity would stay open.
		setViewVisibility(R.id.inputViewCustom, View.GONE);

		finish();
	}

	/**
	 * Rebuilds every read-only list from editRecord and dataSource. Each list is cleared first, so
	 * it is safe to call again after a reload or a configuration change.
	 */
	public void showPointDetail()
	{
		ProjectManager projectManager = ProjectManager.getInstance();
		UnitType unitType = projectManager.getLengthUnit();
		AngleFormat2 formatType = projectManager.getLatLonFormatType();
		AngleFormat2 formatOffsetType = projectManager.getAngleFormatType();

		CustomTextViewListLayout coordLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Coordinate);
		coordLayout.clearItems();

		tagBLHCoord coordBLH = editRecord.offsetPoint.blhCoord;
		tagNEhCoord coord = editRecord.offsetPoint.nehCoord;

		// Latitude and longitude are paired with a grid value. When the north-first setting is on,
		// the rows read lat/N then lon/E; otherwise they read lat/E then lon/N.
		String strlatitude = formatType.formatWithMode(coordBLH.getLatitude(), AngleFormat2.HEMISPHERE_LATITUDE);
		if (SoftwareSettings.getInstance().isDisplayNorthFirst())
		{
			coordLayout.addDualTextItem(getString(R.string.string_lat), strlatitude, getString(R.string.string_n),
					StringUtils.formatDefault(unitType.convertFromMeters(coord.getNorth())) + unitType.getSymbol());
		}
		else
		{
			coordLayout.addDualTextItem(getString(R.string.string_lat), strlatitude, getString(R.string.string_e),
					StringUtils.formatDefault(unitType.convertFromMeters(coord.getEast())) + unitType.getSymbol());
		}

		String strlongitude = formatType.formatWithMode(coordBLH.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE);
		if (SoftwareSettings.getInstance().isDisplayNorthFirst())
		{
			coordLayout.addDualTextItem(getString(R.string.string_lon), strlongitude, getString(R.string.string_e),
					StringUtils.formatDefault(unitType.convertFromMeters(coord.getEast())) + unitType.getSymbol());
		}
		else
		{
			coordLayout.addDualTextItem(getString(R.string.string_lon), strlongitude, getString(R.string.string_n),
					StringUtils.formatDefault(unitType.convertFromMeters(coord.getNorth())) + unitType.getSymbol());
		}

		// Ellipsoidal altitude and grid height share one row. Both are converted from metres into
		// the project length unit.
		coordLayout.addDualTextItem(getString(R.string.string_alt),
				StringUtils.formatDefault(unitType.convertFromMeters(coordBLH.getAltitude())) + unitType.getSymbol(),
				getString(R.string.string_h),
				StringUtils.formatDefault(unitType.convertFromMeters(coord.getHeight())) + unitType.getSymbol());

		{
			CustomTextViewListLayout detailLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Param);
			detailLayout.clearItems();

			// Stays null unless the offset point is a laser or offset survey record. In that case
			// the whole solution, precision and other section is skipped.
			StaticSurveyRecord pSurveyRecord = null;
			if (editRecord.offsetPoint instanceof LaserSurveyPoint)
			{
				// A laser point shows slope distance and azimuth, then horizontal distance and
				// height difference, all taken from the laser measurement. Its base GNSS record is
				// taken from surveyRecord.
				pSurveyRecord = ((LaserSurveyPoint) editRecord.offsetPoint).surveyRecord;

				BearingMode bearingMode = SoftwareSettings.getInstance().getAzimuthMode();
				detailLayout.addDualTextItem(getString(R.string.string_laser_distance),
						StringUtils.formatDefault(unitType.convertFromMeters(((LaserSurveyPoint) editRecord.offsetPoint).distance)) + unitType.getSymbol(),
						getString(R.string.string_azimuth),
						bearingMode.formatBearingDefault(formatOffsetType, ((LaserSurveyPoint) editRecord.offsetPoint).getAzimuth()));

				detailLayout.addDualTextItem(getString(R.string.string_display_bar_level_distance),
						StringUtils.formatDefault(unitType.convertFromMeters(((LaserSurveyPoint) editRecord.offsetPoint).getHorizontalDistance())) + unitType.getSymbol(),
						getString(R.string.string_display_bar_height_diff),
						StringUtils.formatDefault(unitType.convertFromMeters(((LaserSurveyPoint) editRecord.offsetPoint).getHeightDifference())) + unitType.getSymbol());
			}
			else if (editRecord.offsetPoint instanceof OffsetSurveyRecord)
			{
				// An offset record shows bearing, offset distance and offset height. Its GNSS
				// record comes from surveyPoint.
				pSurveyRecord = ((OffsetSurveyRecord) editRecord.offsetPoint).surveyPoint;

				BearingMode bearingMode = SoftwareSettings.getInstance().getAzimuthMode();
				detailLayout.addTextItem(getString(R.string.string_azimuth),
						bearingMode.formatBearingDefault(formatOffsetType, ((OffsetSurveyRecord) editRecord.offsetPoint).getBearing()));

				detailLayout.addDualTextItem(getString(R.string.string_offset_distance),
						StringUtils.formatDefault(unitType.convertFromMeters(((OffsetSurveyRecord) editRecord.offsetPoint).getOffsetDistance())) + unitType.getSymbol(),
						getString(R.string.string_display_bar_height_diff),
						StringUtils.formatDefault(unitType.convertFromMeters(((OffsetSurveyRecord) editRecord.offsetPoint).getOffsetHeight())) + unitType.getSymbol());
			}

			detailLayout.addTextItem(getString(R.string.label_point_detail_local_time), editRecord.offsetPoint.dateTime.toString());

			if (pSurveyRecord != null)
			{
				setViewVisibility(R.id.linearLayout_Solution, View.VISIBLE);

				String strNum = "";
				// Shows the sample count alone when there are no epochs. For example, 5 samples
				// and 0 epochs give "(5)", while 5 samples and 10 epochs give "(5/10)".
				if (pSurveyRecord.getEpochCount() == 0)
				{
					strNum = StringUtils.format2("%d", pSurveyRecord.getSampleCount());

				}
				else
				{
					strNum = StringUtils.format2("%d/%d", pSurveyRecord.getSampleCount(), pSurveyRecord.getEpochCount());
				}

				setViewText(R.id.editText_SolutionState, pSurveyRecord.getFixStatusText());
				if (strNum.length() > 0){
					setViewText(R.id.editText_SatelliteNum, StringUtils.format2("(%s)", strNum));
				}else{
					setViewText(R.id.editText_SatelliteNum, strNum);
				}


				// Tilt rows are added only for a single-sample record. They rely on the sensor
				// type enum values being ordered, so incline-capable sensors also get the bubble
				// tilt angle row.
				if (pSurveyRecord.getSampleTotal() <= 1)
				{
					// 气泡
					if (pSurveyRecord.getSensorType().getValue() >= GnssSensorType.TYPE_SENSOR_BUBBLE.getValue()) {
						coordLayout.addTextItem(getString(R.string.string_incline_angle),
								formatOffsetType.formatDefault(pSurveyRecord.getTiltAngle()));
					}

					// 感应
					if (pSurveyRecord.getSensorType().getValue() >= GnssSensorType.TYPE_SENSOR_INCLINE.getValue()) {

						String str = SoftwareSettings.getInstance().getAzimuthMode().formatBearingDefault(formatOffsetType, pSurveyRecord.getTiltAzimuth());
						coordLayout.addTextItem(getString(R.string.string_projection_azimuth_angle), str);
					}
				}

				tagRtcmCoordinateSystemParameter coordinateSystemParameter = pSurveyRecord.getRtcmParameter();

				// With a stored RTCM coordinate system, the grid scale factor is computed at the
				// point's latitude, longitude and altitude, then shown to 10 decimals.
				if (coordinateSystemParameter != null)
				{
					CRtcm31Convert convert = new CRtcm31Convert();
					convert.setCoordinateSystemParameter(coordinateSystemParameter);

					double gridScaleFactor = convert.getGridScaleFactor(coordBLH.getLatitude(), coordBLH.getLongitude(), coordBLH.getAltitude());
					coordLayout.addTextItem(getString(R.string.label_point_detail_scale_factor),
							StringUtils.formatFixed(gridScaleFactor, 10));
				}
				else
				{
					double gridScaleFactor = CoordSystemController.getInstance().getCorrectedHeight(coordBLH.getLatitude(), coordBLH.getLongitude(), coordBLH.getAltitude());
					coordLayout.addTextItem(getString(R.string.label_point_detail_scale_factor),
							StringUtils.formatFixed(gridScaleFactor, 10));
				}

				// The combined scale factor row appears only when the grid-to-ground configuration
				// reports itself valid.
				if (GridToGroundConfig.getInstance().isValid())
				{
					coordLayout.addTextItem(getString(R.string.string_combined_scale_factor),
							StringUtils.formatFixed(GridToGroundConfig.getInstance().combinedScale, 10));
				}

				com.melvilor.software.settings.PointRecord coordSystem = pSurveyRecord.getCoordSystem();
				MeasureRecord measureParam = pSurveyRecord.getTransformParam();

				// Which offsets are shown depends on what the record carries. With both a
				// coordinate system and transform parameters, it shows adjustment values paired
				// with transect differences, then the measured offsets again. With only one of the
				// two, it shows just that set. With neither, no rows are added.
				if (coordSystem != null && measureParam != null)
				{
					tagNEhCoord coordSystemNeh = coordSystem.getNehOffset();
					tagNEhCoord coordMeasureNeh = pSurveyRecord.offsetCoord;

					if (SoftwareSettings.getInstance().isDisplayNorthFirst())
					{
						coordLayout.addDualTextItem(getString(R.string.label_adjustment_value_north),
								StringUtils.formatDefault(unitType.convertFromMeters(coordSystemNeh.getNorth())) + unitType.getSymbol(),
								getString(R.string.string_display_bar_transect_diff_north),
								StringUtils.formatDefault(unitType.convertFromMeters(coordMeasureNeh.getNorth())) + unitType.getSymbol());

						coordLayout.addDualTextItem(getString(R.string.label_adjustment_value_east),
								StringUtils.formatDefault(unitType.convertFromMeters(coordSystemNeh.getEast())) + unitType.getSymbol(),
								getString(R.string.string_display_bar_transect_diff_east),
								StringUtils.formatDefault(unitType.convertFromMeters(coordMeasureNeh.getEast())) + unitType.getSymbol());
					}
					else
					{
						coordLayout.addDualTextItem(getString(R.string.label_adjustment_value_east),
								StringUtils.formatDefault(unitType.convertFromMeters(coordSystemNeh.getEast())) + unitType.getSymbol(),
								getString(R.string.string_display_bar_transect_diff_east),
								StringUtils.formatDefault(unitType.convertFromMeters(coordMeasureNeh.getEast())) + unitType.getSymbol());

						coordLayout.addDualTextItem(getString(R.string.label_adjustment_value_north),
								StringUtils.formatDefault(unitType.convertFromMeters(coordSystemNeh.getNorth())) + unitType.getSymbol(),
								getString(R.string.string_display_bar_transect_diff_north),
								StringUtils.formatDefault(unitType.convertFromMeters(coordMeasureNeh.getNorth())) + unitType.getSymbol());
					}

					coordLayout.addDualTextItem(getString(R.string.label_adjustment_value_height),
							StringUtils.formatDefault(unitType.convertFromMeters(coordSystemNeh.getHeight())) + unitType.getSymbol(),
							getString(R.string.string_display_bar_transect_diff_height),
							StringUtils.formatDefault(unitType.convertFromMeters(coordMeasureNeh.getHeight())) + unitType.getSymbol());

					if (SoftwareSettings.getInstance().isDisplayNorthFirst())
					{
						coordLayout.addTextItem(getString(R.string.label_adjustment_value_north),
								StringUtils.formatDefault(unitType.convertFromMeters(coordMeasureNeh.getNorth())) + unitType.getSymbol());

						coordLayout.addTextItem(getString(R.string.label_adjustment_value_east),
								StringUtils.formatDefault(unitType.convertFromMeters(coordMeasureNeh.getEast())) + unitType.getSymbol());
					}
					else
					{
						coordLayout.addTextItem(getString(R.string.label_adjustment_value_east),
								StringUtils.formatDefault(unitType.convertFromMeters(coordMeasureNeh.getEast())) + unitType.getSymbol());

						coordLayout.addTextItem(getString(R.string.label_adjustment_value_north),
								StringUtils.formatDefault(unitType.convertFromMeters(coordMeasureNeh.getNorth())) + unitType.getSymbol());
					}

					coordLayout.addTextItem(getString(R.string.label_adjustment_value_height),
							StringUtils.formatDefault(unitType.convertFromMeters(coordMeasureNeh.getHeight())) + unitType.getSymbol());
				}
				else if (coordSystem != null)
				{
					tagNEhCoord coordNeh = coordSystem.getNehOffset();

					if (SoftwareSettings.getInstance().isDisplayNorthFirst())
					{
						coordLayout.addTextItem(getString(R.string.label_adjustment_value_north),
								StringUtils.formatDefault(unitType.convertFromMeters(coordNeh.getNorth())) + unitType.getSymbol());

						coordLayout.addTextItem(getString(R.string.label_adjustment_value_east),
								StringUtils.formatDefault(unitType.convertFromMeters(coordNeh.getEast())) + unitType.getSymbol());
					}
					else
					{
						coordLayout.addTextItem(getString(R.string.label_adjustment_value_east),
								StringUtils.formatDefault(unitType.convertFromMeters(coordNeh.getEast())) + unitType.getSymbol());

						coordLayout.addTextItem(getString(R.string.label_adjustment_value_north),
								StringUtils.formatDefault(unitType.convertFromMeters(coordNeh.getNorth())) + unitType.getSymbol());
					}

					coordLayout.addTextItem(getString(R.string.label_adjustment_value_height),
							StringUtils.formatDefault(unitType.convertFromMeters( coordNeh.getHeight())) + unitType.getSymbol());
				}
				else if (measureParam != null)
				{
					tagNEhCoord coordNeh = pSurveyRecord.offsetCoord;

					if (SoftwareSettings.getInstance().isDisplayNorthFirst())
					{
						coordLayout.addTextItem(getString(R.string.string_display_bar_transect_diff_north),
								StringUtils.formatDefault(unitType.convertFromMeters(coordNeh.getNorth())) + unitType.getSymbol());

						coordLayout.addTextItem(getString(R.string.string_display_bar_transect_diff_east),
								StringUtils.formatDefault(unitType.convertFromMeters(coordNeh.getEast())) + unitType.getSymbol());
					}
					else
					{
						coordLayout.addTextItem(getString(R.string.string_display_bar_transect_diff_east),
								StringUtils.formatDefault(unitType.convertFromMeters(coordNeh.getEast())) + unitType.getSymbol());

						coordLayout.addTextItem(getString(R.string.string_display_bar_transect_diff_north),
								StringUtils.formatDefault(unitType.convertFromMeters(coordNeh.getNorth())) + unitType.getSymbol());
					}

					coordLayout.addTextItem(getString(R.string.string_offset_label_offset_height),
							StringUtils.formatDefault(unitType.convertFromMeters(coordNeh.getHeight())) + unitType.getSymbol());
				}

				GridToGroundConfig.getInstance().getGridCoord();

				CustomTextViewListLayout precisionLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Precision);

				precisionLayout.setVisibility(View.VISIBLE);
				precisionLayout.clearItems();

				// The velocity is converted into the user's chosen speed unit and given that
				// unit's label.
				SpeedUnit speedUnitType = SoftwareSettings.getInstance().getSpeedUnitType();

				String strHeading = StringUtils.formatDefault(speedUnitType.convert(pSurveyRecord.getVelocity())) + speedUnitType.getLabel();
				precisionLayout.addDualTextItem(getString(R.string.label_point_detail_speed), StringUtils.formatWithPrecision(Math.ceil(pSurveyRecord.getAgeOfDiff()), true),
						getString(R.string.label_point_detail_heading), strHeading);


				UnitType residualUnit = ProjectManager.getInstance().getResidualUnit();


				// DOP and RMS values at or below 0.0001 are shown as "NA" rather than as a number.
				// HRMS and VRMS use the residual unit and its precision instead of the length
				// unit.
				String strPdop = "NA";
				if (pSurveyRecord.getPdop() > 0.0001)
				{
					strPdop = StringUtils.formatDefault(pSurveyRecord.getPdop());
				}

				String strHRMS = "NA";
				if (pSurveyRecord.getHrms() > 0.0001)
				{
					strHRMS = StringUtils.formatFixed(residualUnit.convertFromMeters(pSurveyRecord.getHrms()),
							residualUnit.getPrecision()) + residualUnit.getSymbol();
				}


				precisionLayout.addDualTextItem(getString(R.string.label_point_detail_pdop), strPdop, getString(R.string.label_point_detail_hrms), strHRMS);

				String strHdop = "NA";
				if (pSurveyRecord.getHdop() > 0.0001) {
					strHdop = StringUtils.formatDefault(pSurveyRecord.getHdop());
				}

				String strVrms =  "NA";
				if (pSurveyRecord.getVrms() > 0.0001)
				{
					strVrms = StringUtils.formatFixed(residualUnit.convertFromMeters(pSurveyRecord.getVrms()),
							residualUnit.getPrecision()) + residualUnit.getSymbol();
				}

				precisionLayout.addDualTextItem(getString(R.string.label_point_detail_hdop), strHdop, getString(R.string.label_point_detail_vrms), strVrms);

				String strVdop = "NA";
				if (pSurveyRecord.getVdop() > 0.0001) {
					strVdop = StringUtils.formatDefault(pSurveyRecord.getVdop());
				}

				precisionLayout.addDualTextItem(getString(R.string.label_point_detail_vdop), strVdop, getString(R.string.label_point_detail_diff_delay), StringUtils.formatWithPrecision(Math.ceil(pSurveyRecord.getAgeOfDiff()), true));

				precisionLayout.addDualTextItem(getString(R.string.string_record_average_count),  StringUtils.formatInt(pSurveyRecord.getSampleTotal()),
						getString(R.string.string_cut_angle), StringUtils.formatInt(pSurveyRecord.getMeasureCount()));


				CustomTextViewListLayout otherLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Other);
				otherLayout.setVisibility(View.VISIBLE);
				otherLayout.clearItems();

				// The reference station block appears only when the record has one. Its time is
				// formatted as year-month-day hour:minute:second with zero padding.
				tagGnssRefStationItem refStation = pSurveyRecord.getRefStation();
				if (refStation != null)
				{
					otherLayout.addDualTextItem(getString(R.string.label_point_detail_base_id), refStation.getBaseId(),
							getString(R.string.label_point_detail_ref_distance), StringUtils.formatDefault(unitType.convertFromMeters(pSurveyRecord.getGroundDistance())) + unitType.getSymbol());

					otherLayout.addDualTextItem(getString(R.string.string_lat), formatType.formatWithMode(refStation.getLatitude(),
									AngleFormat2.HEMISPHERE_LATITUDE),
							getString(R.string.string_lon),
							formatType.formatWithMode(refStation.getLongitude(), AngleFormat2.HEMISPHERE_LONGITUDE));

					tagDateTime refDateTime = refStation.getDateTime();
					String dateTime = StringUtils.format2("%04d-%02d-%02d %02d:%02d:%02d", refDateTime.getYear(), refDateTime.getMonth(), refDateTime.getDay(),
							refDateTime.getHour(), refDateTime.getMinute(), refDateTime.getSecond());
					otherLayout.addDualTextItem(getString(R.string.string_alt), StringUtils.formatDefault(unitType.convertFromMeters(refStation.getAltitude()))
							+ unitType.getSymbol(), "", dateTime);
				}

				tagItrfParameter itrfParam = pSurveyRecord.getItrfParameter();
				// The frame row is skipped both when there are no ITRF parameters and when their
				// type is TYPE_ITRF_NULL.
				if (itrfParam != null && itrfParam.getType() != ItrfType.TYPE_ITRF_NULL)
				{
					String strItrf = CoordSystemText.itrfName(itrfParam.getType());
					if (AppUtils.getInstance().useTapFrameAlias()) {
						// When the app's alias option is on, every occurrence of "ITRF2014" in the
						// frame name is replaced by "TAP".
						strItrf = strItrf.replaceAll("ITRF2014", "TAP");
					}

					otherLayout.addTextItem(getString(R.string.string_coordinate_frame), strItrf);
				}

				otherLayout.addTextItem(getString(R.string.string_instrument_serial_no), pSurveyRecord.getInstrumentModel());
			}
		}

		CustomTextViewListLayout desLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_DescriptionData);
		desLayout.clearItems();

		// The description rows depend on the runtime type of dataSource. This layout is cleared
		// even when dataSource is null, but it is only made visible when dataSource exists.
		if (dataSource != null) {
			desLayout.setVisibility(View.VISIBLE);
			if (dataSource instanceof ElectricSwRecord) {
				ElectricSwRecord item = (ElectricSwRecord) dataSource;
				desLayout.addDualTextItem(AppUtils.getStringRes(R.string.string_entity_type), item.type.getLabel(), AppUtils.getStringRes(R.string.string_sw_geology), item.geology.getLabel());
				// The spec text row is added only for type codes above POINT_TYPE_7.
				if (item.type.getCode() > com.melvilor.survey.electric.sw.PointType.POINT_TYPE_7.getCode()) {
					desLayout.addTextItem(AppUtils.getStringRes(R.string.string_code), item.getSpecText());
				}
			} else if (dataSource instanceof ElectricDhRecord) {
				ElectricDhRecord item = (ElectricDhRecord) dataSource;

				String dataType = "";
				// Point types with more than one phase show the variant as a 1-based number. For
				// example, variant 0 of a multi-phase type is shown as "Label(1)".
				if (item.pointType.getPhaseCount() > 1) {
					dataType = StringUtils.format2("%s(%d)", item.pointType.getLabel(), item.variant + 1);
				} else {
					dataType = item.pointType.getLabel();
				}
				desLayout.addTextItem(getString(R.string.string_data_type), dataType);

				switch (item.pointType) {
					case POINT_TYPE_3:
						desLayout.addDualTextItem(AppUtils.getStringRes(R.string.string_flag_span), item.spanType.getDisplayName(), AppUtils.getStringRes(R.string.string_pole_type), item.poleType.getLabel());
						desLayout.addDualTextItem(AppUtils.getStringRes(R.string.string_pole_height), StringUtils.formatDefault(unitType.convertFromMeters(item.distance)) + unitType.getSymbol(),
								AppUtils.getStringRes(R.string.string_span_angle), formatOffsetType.formatDefault(item.angle));
						break;
					case POINT_TYPE_F:
						desLayout.addTextItem(AppUtils.getStringRes(R.string.string_point_code), item.pointCode.getLabel());
						break;
					case POINT_TYPE_4:
						desLayout.addDualTextItem(AppUtils.getStringRes(R.string.string_pole_height), StringUtils.formatDefault(unitType.convertFromMeters(item.distance)) + unitType.getSymbol(),
								AppUtils.getStringRes(R.string.string_width), StringUtils.formatDefault(unitType.convertFromMeters(item.offset)) + unitType.getSymbol());
						if (item.gutterType.isSeries200()) {
							desLayout.addDualTextItem(AppUtils.getStringRes(R.string.string_gutter_road_code), item.gutterType.getDisplayName(), AppUtils.getStringRes(R.string.label_detail_electric_room_length),
									StringUtils.formatDefault(unitType.convertFromMeters(item.gutterWidth)) + unitType.getSymbol());
						} else {
							desLayout.addDualTextItem(AppUtils.getStringRes(R.string.string_gutter_road_code), item.gutterType.getDisplayName(), AppUtils.getStringRes(R.string.string_span_angle), formatOffsetType.formatDefault(item.angle));
						}
						break;
					case POINT_TYPE_5:
						// POINT_TYPE_5 adds rows only for variant 1, and POINT_TYPE_6 only for
						// variant 2. Other variants show just the data type row.
						if (item.variant == 1) {
							if (item.gutterType.isSeries200()) {
								desLayout.addDualTextItem(AppUtils.getStringRes(R.string.string_gutter_road_code), item.gutterType.getDisplayName(), AppUtils.getStringRes(R.string.label_detail_electric_room_length),
										StringUtils.formatDefault(unitType.convertFromMeters(item.gutterWidth)) + unitType.getSymbol());
							} else {
								desLayout.addDualTextItem(AppUtils.getStringRes(R.string.string_gutter_road_code), item.gutterType.getDisplayName(), AppUtils.getStringRes(R.string.string_span_angle), formatOffsetType.formatDefault(item.angle));
							}
							desLayout.addTextItem(AppUtils.getStringRes(R.string.string_pole_height), StringUtils.formatDefault(unitType.convertFromMeters(item.distance)) + unitType.getSymbol());
						}
						break;
					case POINT_TYPE_6:
						if (item.variant == 2) {
							desLayout.addTextItem(AppUtils.getStringRes(R.string.string_pole_height), StringUtils.formatDefault(unitType.convertFromMeters(item.distance)) + unitType.getSymbol());
						}
						break;
					default:
						break;
				}
			} else if (dataSource instanceof ElectricCustomList) {
				ElectricCustomList customList = (ElectricCustomList) dataSource;

				// The custom function set is chosen by how far the configured survey type code
				// lies beyond SURVEY_TYPE_CUSTOM. A null result adds no rows.
				StyledEntityList customFunctionList = ElectricFunctionLibrary.getInstance().getCustomFunction(ElectricLineConfig.getInstance().getSurveyDataType().getCode() - ElectricSurveyType.SURVEY_TYPE_CUSTOM.getCode());
				if (customFunctionList != null) {
					for (int i = 0; i < customFunctionList.getEntityCount(); i++) {
						// The primary and secondary entries are skipped. The other entries are
						// paired with customList.names by index, and extra entries beyond that
						// list are ignored.
						if (i == customFunctionList.getPrimaryIndex() || i == customFunctionList.getSecondaryIndex()) {
							continue;
						}
						if (i < customList.names.size()) {
							desLayout.addTextItem(customFunctionList.getEntity(i).getName(), customList.names.get(i));
						}
					}
				}
			} else if (dataSource instanceof CustomAttribute) {
				// The read-only name/value list is shown only when no editable attribute views
				// were built. Otherwise the same values would appear twice.
				if (extraItems.getEntityCount() <= 0) {
					CustomAttribute item = (CustomAttribute) dataSource;

					for (int i = 0; i < item.names.size(); i++) {
						// Names without a matching value index are skipped, so the shorter of the
						// two lists sets the row count.
						if (i < item.values.size()) {
							desLayout.addTextItem(item.names.get(i), item.values.get(i));
						}
					}
				}
			}
		}
	}

	/**
	 * Called from onCreate and again after a configuration change. The steps run in order: fill
	 * the inputs, build the attribute editors, bind the custom input panel, fill the layer
	 * selector, then draw the details.
	 */
	protected void loadPointData()
	{
		setViewText(R.id.editText_Name, editRecord.name);
		setViewText(R.id.editText_Code, editRecord.code);
		setViewText(R.id.editText_Remark, editRecord.attribute);
		setViewText(R.id.textView_Note, editRecord.description);
		// The note view is made visible only when the description is not empty. This code never
		// hides it again.
		if (!editRecord.description.isEmpty()){
			setViewVisibility(R.id.textView_Note, View.VISIBLE);
		}
		if (dataSource != null) {
			extraItems.clearEntities();
			if (dataSource instanceof CustomLayerAttribute) {
				CustomLayerAttribute item = (CustomLayerAttribute) dataSource;
				layerName = item.name;
				// An empty layer name on the attribute falls back to the point's own label before
				// the layer definition is looked up.
				if (layerName.isEmpty()) {
					layerName = editRecord.getLabel();
				}
				SlopeParams line = ProjectDatabase.getInstance().getLayerOrNull(layerName, false);
				if (line != null) {
					extraItems.addAllEntities(line.entities);
				}
			} else if (dataSource instanceof CustomAttribute) {
				CodeLibrary codeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();
				if (codeLibrary != null) {
					// With a code library active, the code field is disabled. The attribute
					// definitions are then taken from the children of the library entry that
					// matches the point's code.
					setViewEnabled(R.id.editText_Code, false);
					CadEntity value = codeLibrary.findCode(editRecord.code);
					if (value != null) {
						extraItems.addAllEntities(value.children);
					}
				}
			}
		}
		if (extraItems.getEntityCount() > 0) {
			// When attribute editors exist, the free-text remark field is hidden in favour of
			// them. saveInput still reads the remark, which keeps its stored value.
			setViewVisibility(R.id.editText_Remark, View.GONE);
			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout_Content);
			linearLayout.setVisibility(View.VISIBLE);
			// The container and itemViews are cleared before rebuilding, so repeated loads do not
			// add duplicate editors.
			linearLayout.removeAllViews();
			itemViews.clear();
			int countItem = extraItems.getEntityCount();
			for (int iIndex = 0; iIndex < countItem; iIndex++) {
				AttributeView attributeView = GisEntityItemInfoFragment.createAttributeView(extraItems, iIndex, this);
				// An item for which no view can be created is left out of itemViews.
				if (attributeView != null) {
					itemViews.add(attributeView);
					linearLayout.addView(attributeView.createEditLayout(this));
					if (dataSource instanceof CustomLayerAttribute) {
						CustomLayerAttribute item = (CustomLayerAttribute) dataSource;
						// Layer attributes are matched to editors by position, and only where a
						// stored value exists for that index.
						if (iIndex < item.values.size()){
							attributeView.setValueText(item.values.get(iIndex));
						}
					}else if (dataSource instanceof CustomAttribute) {
						CustomAttribute item = (CustomAttribute) dataSource;
						for(int i = 0; i < item.names.size() && i < item.values.size(); i++){
							// Code-library attributes are matched by name. The first stored name
							// equal to the item's name supplies the value.
							if (extraItems.getEntity(iIndex).getName().equals(item.names.get(i))){
								attributeView.setValueText(item.values.get(i));
								break;
							}
						}
					}
				}
			}
		}

		CustomInputView inputView = (CustomInputView) findViewById(R.id.inputViewCustom);
		// The custom input panel is bound only when the setting reports it as supported. Otherwise
		// the fields use the system keyboard.
		if (inputView != null && SoftwareSettings.getInstance().isSupported())
		{
			bindInputView(R.id.editText_Name, inputView);
			bindInputView(R.id.editText_Code, inputView);
			bindInputView(R.id.editText_Remark, inputView);
			for(AttributeView attributeView : itemViews){
				attributeView.onInputViewSet(inputView);
			}
		}

		CustomTextViewLayoutSelectCustom layoutSelectLayer = (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelect_LayerName);
		// The selector lists project layers first, then any CAD layer names not already listed, so
		// shared names appear once. The list is sorted before the record's label is written in as
		// the selected text.
		for (int i = 0; i < ProjectDatabase.getInstance().getLayerCount(); i++)
		{
			layoutSelectLayer.addLabel(ProjectDatabase.getInstance().getLayerAt(i).name);
		}
		for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); i++)
		{
			DxfLayer layer = CadDataManager.getInstance().getLayer(i);
			if (!layoutSelectLayer.containsLabel(layer.getName())){
				layoutSelectLayer.addLabel(layer.getName());
			}
		}
		layoutSelectLayer.enableSorting(true);
		layoutSelectLayer.selectById(0);
		setViewText(R.id.layoutSelect_LayerName, editRecord.getLabel());
		if (!AppUtils.getInstance().isLayerSelectEnabled()) {
			setViewVisibility(R.id.layoutSelect_LayerName, View.GONE);
		}

		// The image-note and OK buttons both go through onClick.
		bindClickListener(R.id.button_ImageNote, this);
		bindClickListener(R.id.button_OK, this);

		showPointDetail();
	}

	/**
	 * The AttrHost getters report the record's current name, code and plane coordinate, so editors
	 * see values only after a save has updated editRecord.
	 */
	@Override
	public String getLabelTitle1() {
		return getString(R.string.string_point_name);
	}

	@Override
	public String getLabelTitle2() {
		return getString(R.string.string_point_code);
	}

	@Override
	public String getName() {
		return editRecord.name;
	}

	@Override
	public String getDescription() {
		return editRecord.code;
	}

	@Override
	public tagNEhCoord getCoord() {
		return editRecord.getNeCoord();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_offset_point_edit);

		// Without a point or its offset data there is nothing to show, so the activity closes
		// before anything reads editRecord.
		if (editRecord == null || editRecord.offsetPoint == null)
		{
			finish();
			return;
		}

		dataSource = ProjectDatabase.getInstance().getPointRecordData(editRecord.pointNumber);

		// When the point already has an image file, the button caption is replaced by
		// StringUtils.md5HexPadded of its current text. The same change is made after a sketch
		// returns.
		if (ProjectDatabase.getInstance().hasPointImageFile(editRecord.pointNumber))
		{
			Button textView = (Button) findViewById(R.id.button_ImageNote);
			textView.setText(StringUtils.md5HexPadded(textView.getText().toString()));
		}

		loadPointData();
		// Focus goes to the name field only on first creation, not after a configuration change.
		focusInput(R.id.editText_Name);
	}

	@Override
	public void onDestroy()
	{
		// Clears the scan target held by GisTextAttrEditor so that a later scan result is not
		// delivered to this closed screen.
		GisTextAttrEditor.fillScanTarget(null);
		super.onDestroy();
	}


	@Override
	public void finish()
	{
		// The back action and finish() first close an open custom input panel. Only a second call,
		// with the panel hidden, actually ends the activity.
		View inputView = findViewById(R.id.inputViewCustom);
		if (inputView != null && inputView.getVisibility() == View.VISIBLE)
		{
			inputView.setVisibility(View.GONE);
			return;
		}

		super.finish();
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.button_OK)
		{
			saveInput();
		}
		else if (v.getId() == R.id.button_ImageNote)
		{
			// The sketch screen receives the point through its static pointRecord.
			// onActivityResult clears that field whenever the sketch returns.
			Intent intent = new Intent(OffsetPointEditActivity.this, PhotoSketchActivity.class);

			PhotoSketchActivity.pointRecord = editRecord;
			startActivityForResult(intent, R.id.button_ImageNote);
		}
	}

	@Override
	protected boolean onCustomKeyDown()
	{
		// The custom key behaves like the OK button and reports the key as handled.
		saveInput();
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// The layout is inflated again and reloaded. loadPointData clears its own lists and
		// rebuilds the editors, but edits not yet saved are replaced by the record's stored
		// values.
		setContentView(R.layout.activity_offset_point_edit);

		if (ProjectDatabase.getInstance().hasPointImageFile(editRecord.pointNumber))
		{
			Button textView = (Button) findViewById(R.id.button_ImageNote);
			textView.setText(StringUtils.md5HexPadded(textView.getText().toString()));
		}

		loadPointData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Barcode scan results are handled before anything else. parseActivityResult returns null
		// for other request codes, and a non-null result is passed to the pending attribute
		// editor.
		com.google.zxing.integration.android.IntentResult scanResult = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		if (scanResult != null){
			String name = scanResult.getContents();
			GisTextAttrEditor.fillScanTarget(name);
			return;
		}

		super.onActivityResult(requestCode, resultCode, data);
		if (R.id.button_ImageNote == requestCode)
		{
			// A result code of 100 refreshes the caption from whether the image file now exists.
			// Other result codes leave it unchanged, but the shared record field is still cleared.
			if (100 == resultCode)
			{
				Button textView = (Button) findViewById(R.id.button_ImageNote);

				if (ProjectDatabase.getInstance().hasPointImageFile(editRecord.pointNumber))
				{
					textView.setText(StringUtils.md5HexPadded(getString(R.string.button_image_note)));
				}
				else
				{
					textView.setText(getString(R.string.button_image_note));
				}
			}

			PhotoSketchActivity.pointRecord = null;
			return;
		}
		else if ((requestCode & 0xFFFF) == 1367)
		{
			CustomEditTextCodeSpinner editTextCode = (CustomEditTextCodeSpinner) findViewById(R.id.editText_Code);
			// The code list is refreshed on every return, even when nothing was picked.
			editTextCode.refreshCodes();

			if (data != null)
			{
				String strCodeResult = data.getStringExtra("resultValue");
				if (strCodeResult != null)
				{
					// With addCode set and a non-empty current code, the picked code is appended
					// after the configured separator. For example, the current code "A" and the
					// picked code "B" become "A", then the separator, then "B". Otherwise the
					// picked code replaces the current one.
					if (data.getBooleanExtra("addCode", false))
					{
						String strCode = getTextValue(R.id.editText_Code);
						if (!strCode.isEmpty()) {
							strCodeResult = strCode + SoftwareSettings.getInstance().getCodeSeparator() + strCodeResult;

						}
					}

					setViewText(R.id.editText_Code, strCodeResult);
				}
			}
		}
	}

}

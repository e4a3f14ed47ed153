/*
 * Shows a total-station setup point solved from sightings to known points, and lets the user name
 * it, code it, pick a layer and adjust the instrument height before it is stored. The station
 * record comes either from serialized bytes in the launching intent (a new point) or from the
 * static editedPoint (a stored point being edited). initViews pairs each known point with its
 * observation buffer, derives the orientation offset and per-point residuals, and fills the
 * coordinate and result lists. confirmSave then picks one of three paths: update the edited point,
 * insert a new point through savePoint (after a duplicate-name dialog when needed), or overwrite
 * the station given by the SetupPointId extra. Each path that stores data reports back with result
 * code 998.
 */
package com.melvilor.device.tps.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.PointType;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cad.sketch.PhotoSketchActivity;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.setting.CoordinatePreviewActivity;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.PointRecord2;
import com.melvilor.survey.record.TpsSetupRecord;

import app.cad.element.DxfLayer;
import app.cad.element.PointEntity;
import app.survey.model.HorizontalDirection;
import app.survey.model.IntersectionSolver;
import app.survey.model.Observation;
import app.survey.model.ObservationBuffer;
import app.survey.model.ObservationSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TpsSetupPointSaveActivity extends CommonBaseActivity implements View.OnClickListener
{
	/**
	 * Station record being shown and saved. It is decoded from the intent bytes, or it is the very
	 * object held in editedPoint.tpsPoint, so height edits made in confirmSave change the edited
	 * point in place.
	 */
	private TpsSetupRecord	pointRecord	= null;
	
	/**
	 * Static handoff that the caller sets before launching to edit a stored point. Null, or
	 * cleared when byte data arrives, selects the insert path. It is also passed to
	 * PhotoSketchActivity for image notes.
	 */
	public static PointRecord	editedPoint = null;

	/**
	 * Builds the whole screen from scratch and is rerun on configuration change, so it relies on
	 * no earlier view state. It also decides which record pointRecord refers to.
	 */
	private void initViews() {
		bindClickListener(R.id.button_OK, this);
		bindClickListener(R.id.button_ImageNote, this);

		// A non-negative SetupPointId means an existing station may be overwritten. The checkbox
		// is shown and the name/code/layer block stays hidden until it is ticked. confirmSave
		// reads the same visibility and check state to choose its path.
		long setupPointId = this.getIntent().getLongExtra("SetupPointId", -1);
		if (setupPointId >= 0) {
			CheckBox checkBox = (CheckBox) this.findViewById(R.id.checkBox_NewStationLocation);
			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					setViewVisibility(R.id.linearLayout_BasicInfo, isChecked ? View.VISIBLE : View.GONE);
				}
			});

			setViewVisibility(R.id.checkBox_NewStationLocation, View.VISIBLE);
			setViewVisibility(R.id.linearLayout_BasicInfo, View.GONE);
		}

		// 数字键盘
		CustomInputView apView = (CustomInputView) this.findViewById(R.id.inputViewCustom);
		// The custom keypad is bound only when the layout contains it and the settings support it;
		// otherwise the fields keep the normal input.
		if (apView != null && SoftwareSettings.getInstance().isSupported()) {
			bindInputView(R.id.editText_Name, apView);
			bindInputView(R.id.editText_Code, apView);
			bindInputView(R.id.editText_StationHeight, apView);
		}

		CustomTextViewLayoutSelectCustom layoutSelectCustom = (CustomTextViewLayoutSelectCustom) this.findViewById(R.id.layoutSelect_LayerName);
		// 添加当前工程已有图层
		for (int i = 0; i < ProjectDatabase.getInstance().getLayerCount(); i++) {
			layoutSelectCustom.addLabel(ProjectDatabase.getInstance().getLayerAt(i).name);
		}

		// 添加图纸图层
		for (int i = 0; i < CadDataManager.getInstance().getLayerCount(); i++) {
			DxfLayer cadLayerInfo = CadDataManager.getInstance().getLayer(i);

			if (!layoutSelectCustom.containsLabel(cadLayerInfo.getName())) {
				layoutSelectCustom.addLabel(cadLayerInfo.getName());
			}
		}

		// After sorting, index 0 is only a default; the edit path below replaces it with the
		// stored label.
		layoutSelectCustom.enableSorting(true);
		layoutSelectCustom.selectById(0);

		byte[] byteData = this.getIntent().getByteArrayExtra("TpsIntersectPositionData");
		// The byte extra marks a freshly solved station. editedPoint is cleared so confirmSave
		// inserts, and the image-note button is hidden because it works on editedPoint.
		if (byteData != null) {
			editedPoint = null;

			pointRecord = new TpsSetupRecord();
			pointRecord.fromBytes(byteData);

			setViewText(R.id.editText_Name, this.getIntent().getStringExtra("PointName"));
			setViewText(R.id.editText_Code, this.getIntent().getStringExtra("PointCode"));
			
			setViewVisibility(R.id.button_ImageNote, View.GONE);
		} else {
			// Without the byte extra the caller must have set editedPoint. The cast assigns a
			// reference, not a copy.
			pointRecord = (TpsSetupRecord) editedPoint.tpsPoint;
			setViewText(R.id.editText_Name, editedPoint.name);
			setViewText(R.id.editText_Code, editedPoint.code);

			setViewText(R.id.layoutSelect_LayerName, editedPoint.getLabel());

			// A bullet on the button marks that an image note already exists for this point.
			if (ProjectDatabase.getInstance().hasPointImageFile(editedPoint.pointNumber)) {
				Button button = (Button) this.findViewById(R.id.button_ImageNote);
				button.setText(StringUtils.bulletLabel(button.getText().toString()));
			}
		}

		this.setDistanceValue(R.id.editText_StationHeight, pointRecord.heightOffset);

		UnitType uc = ProjectManager.getInstance().getLengthUnit();

		//设置点坐标信息
		CustomTextViewListLayout coordinateLinearLayout = (CustomTextViewListLayout) this.findViewById(R.id.linearLayout_Coordinate);
		coordinateLinearLayout.clearItems();
		tagNEhCoord nehCoord = pointRecord.getGridCoord();
		AngleFormat2 ac = ProjectManager.getInstance().getAngleFormat();

		// The north/east order follows the display setting. Values are held in meters and
		// converted to the project length unit only for display.
		if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
			coordinateLinearLayout.addTextItem(this.getString(R.string.string_northing), StringUtils.formatDefault(uc.convertFromMeters(nehCoord.getNorth())) + uc.getSymbol());
			coordinateLinearLayout.addTextItem(this.getString(R.string.string_easting), StringUtils.formatDefault(uc.convertFromMeters(nehCoord.getEast())) + uc.getSymbol());
		} else {
			coordinateLinearLayout.addTextItem(this.getString(R.string.string_easting), StringUtils.formatDefault(uc.convertFromMeters(nehCoord.getEast())) + uc.getSymbol());
			coordinateLinearLayout.addTextItem(this.getString(R.string.string_northing), StringUtils.formatDefault(uc.convertFromMeters(nehCoord.getNorth())) + uc.getSymbol());
		}
		coordinateLinearLayout.addTextItem(this.getString(R.string.string_elevation), StringUtils.formatDefault(uc.convertFromMeters(nehCoord.getHeight())) + uc.getSymbol());
		coordinateLinearLayout.addTextItem(this.getString(R.string.string_instrument_height), StringUtils.formatDefault(uc.convertFromMeters(pointRecord.heightOffset)) + uc.getSymbol());
		coordinateLinearLayout.addTextItem(this.getString(R.string.label_point_detail_local_time), pointRecord.getDateTime().toString());

		//设置交会信息
		ArrayList<ObservationSet> intersectData = new ArrayList<ObservationSet>();
		// Pairs known point i with observation buffer i, carrying the buffer's valid and active
		// flags. The loop stops at the shorter list, so 4 points and 3 buffers give 3 sets.
		for (int i = 0; i < pointRecord.points.size(); i++) {
			if (i >= pointRecord.observations.size()) {
				// 合法性检查
				break;
			}

			ObservationSet record = new ObservationSet();
			record.instrument.copyFrom(pointRecord.points.get(i));
			ObservationBuffer observationBuffer = pointRecord.observations.get(i);
			for (int j = 0; j < observationBuffer.size(); j++) {
				record.observations.add(observationBuffer.getObservation(j));
			}

			record.valid = observationBuffer.valid;
			record.active = observationBuffer.active;

			intersectData.add(record);
		}

		// PointEntity holds north in x, east in y and height in z, the same convention used when
		// the known points are read below.
		PointEntity stationPoint = new PointEntity();
		stationPoint.x = nehCoord.getNorth();
		stationPoint.y = nehCoord.getEast();
		stationPoint.z = nehCoord.getHeight();
		// 方位角差, 归算到 [-180, 180]
		double azimuthDiff;
		// The two empty loops shift the offset by whole turns into [-180, 180]. For example, 350
		// becomes -10 after one subtraction, -200 becomes 160 after one addition, and 45 is left
		// as it is.
		for (azimuthDiff = IntersectionSolver.computeOrientationOffset(intersectData, stationPoint); azimuthDiff < -180.0; azimuthDiff += 360.0) {
		}
		for (; azimuthDiff > 180.0; azimuthDiff -= 360.0) {
		}
		coordinateLinearLayout.addTextItem(this.getString(R.string.string_azimuth_diff), ac.formatAngle(azimuthDiff, AngleFormat2.HEMISPHERE_NONE, 1, true));

		// 计算各已知点的残差
		boolean faceLeft = IntersectionSolver.isReversedSense(intersectData);
		for (int i = 0; i < intersectData.size(); i++) {
			ObservationSet record = intersectData.get(i);
			Observation observation = record.getFirstValid();
			if (observation != null) {
				// A negative slope distance marks a sighting without distance. avgHorizontal and
				// avgScale are set to -1, and the split residuals are not computed.
				if (observation.slopeDistance < 0.0) {
					record.avgHorizontal = -1.0;
					record.avgScale = -1.0;
				} else {
					// The predicted target is the station plus (cos, sin) of the azimuth times the
					// distance from getEastOffset. dNorth and dEast are known minus predicted, and
					// avgHorizontal is their length, split again by the sight azimuth. Example:
					// station at N 0 E 0, azimuth 0, distance 100, known point at N 100.03 E 0
					// gives dNorth 0.03, avgHorizontal 0.03, avgVertical 0.03 and avgDistance 0.
					double azimuth = (observation.horizontalAngle + azimuthDiff) * Math.PI / 180.0;
					if (faceLeft != observation.isFaceLeft()) {
						azimuth += Math.PI;
					}
					double horizontalDistance = observation.getEastOffset();
					double dNorth = record.instrument.x - (nehCoord.getNorth() + Math.cos(azimuth) * horizontalDistance);
					double dEast = record.instrument.y - (nehCoord.getEast() + Math.sin(azimuth) * horizontalDistance);
					record.avgHorizontal = Math.sqrt(dNorth * dNorth + dEast * dEast);
					record.avgVertical = Math.cos(azimuth) * record.avgHorizontal;
					record.avgDistance = Math.sin(azimuth) * record.avgHorizontal;
					// Height residual: known height plus target value, minus station height,
					// instrument height and getHorizontalDistance. Example: 12.0 + 1.5 − (10.0 +
					// 1.6 + 1.85) = 0.05.
					record.avgScale = record.instrument.z + observation.targetSettings.getValue() - (nehCoord.getHeight() + pointRecord.heightOffset + observation.getHorizontalDistance());
				}
			}
		}

		// The edit icon on the result list opens a coordinate preview of the station and its known
		// points.
		CustomTextViewListLayout resultLinearLayout = (CustomTextViewListLayout) this.findViewById(R.id.linearLayout_Result);
		resultLinearLayout.setRightBackground(R.drawable.icon_edit_display);
		resultLinearLayout.setOnRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TpsSetupPointSaveActivity.this, CoordinatePreviewActivity.class);
				intent.putExtra("PointName", TpsSetupPointSaveActivity.this.getTextValue(R.id.editText_Name));
				intent.putExtra("PointNorth", TpsSetupPointSaveActivity.this.pointRecord.gridCoord.getNorth());
				intent.putExtra("PointEast", TpsSetupPointSaveActivity.this.pointRecord.gridCoord.getEast());
				intent.putExtra("PointHeight", TpsSetupPointSaveActivity.this.pointRecord.gridCoord.getHeight());

				intent.putExtra("EntityPointCount", TpsSetupPointSaveActivity.this.pointRecord.points.size());
				for (int i = 0; i < TpsSetupPointSaveActivity.this.pointRecord.points.size(); i++) {
					PointEntity pointEntity = new PointEntity();
					pointEntity.copyFrom(TpsSetupPointSaveActivity.this.pointRecord.points.get(i));
					// Each known point's valid and active flags travel as "1" or "0" in symbolName
					// and attributeText. Keys run from EntityPoint1, with the total in
					// EntityPointCount.
					pointEntity.symbolName = TpsSetupPointSaveActivity.this.pointRecord.observations.get(i).valid ? "1" : "0";
					pointEntity.attributeText = TpsSetupPointSaveActivity.this.pointRecord.observations.get(i).active? "1" : "0";

					intent.putExtra(StringUtils.format2("EntityPoint%d", i + 1), pointEntity.toString());
				}

				startActivity(intent);
			}
		});

		resultLinearLayout.clearItems();
		{
			for (int j = 0; j < intersectData.size(); j++) {
				ObservationSet record = intersectData.get(j);

				PointEntity pointEntity = record.instrument;

				// A residual row appears only with more than one known point. A set that is both
				// valid and active shows ΔL, ΔR and ΔH; a set that is only valid shows ΔL and ΔR;
				// any other set shows ΔH alone. ΔL is avgVertical, ΔR is avgDistance and ΔH is
				// avgScale.
				if (intersectData.size() > 1) {
					if (record.valid && record.active) {
						resultLinearLayout.addTextItem(StringUtils.format2("%d:%s", (j + 1), pointEntity.pointName), //
								StringUtils.format2("ΔL:%s/ΔR:%s/ΔH:%s", //
										StringUtils.formatWithPrecision(record.avgVertical, true),//
										StringUtils.formatWithPrecision(record.avgDistance, true),//
										StringUtils.formatWithPrecision(record.avgScale, true)//
								)//
						);
					} else if (record.valid) {
						resultLinearLayout.addTextItem(StringUtils.format2("%d:%s", (j + 1), pointEntity.pointName), //
								StringUtils.format2("ΔL:%s/ΔR:%s", //
										StringUtils.formatWithPrecision(record.avgVertical, true),//
										StringUtils.formatWithPrecision(record.avgDistance, true)//
								)//
						);
					} else {
						resultLinearLayout.addTextItem(StringUtils.format2("%d:%s", (j + 1), pointEntity.pointName), //
								StringUtils.format2("ΔH:%s", //
										StringUtils.formatWithPrecision(record.avgScale, true)//
								)//
						);
					}
				}


				// North and east turn grey when the set is not valid; height turns grey when it is
				// not active.
				if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
					resultLinearLayout.addLabelTextItemColored(
							StringUtils.format2("%s:%s", this.getString(R.string.string_n), StringUtils.formatDefault(uc.convertFromMeters(pointEntity.x))), record.valid ? Color.BLACK : Color.GRAY,
							StringUtils.format2("%s:%s", this.getString(R.string.string_e), StringUtils.formatDefault(uc.convertFromMeters(pointEntity.y))), record.valid ? Color.BLACK : Color.GRAY,
							StringUtils.format2("%s:%s", this.getString(R.string.string_h), StringUtils.formatDefault(uc.convertFromMeters(pointEntity.z))), record.active ? Color.BLACK : Color.GRAY);
				} else {
					resultLinearLayout.addLabelTextItemColored(StringUtils.format2("%s:%s", this.getString(R.string.string_e), StringUtils.formatDefault(uc.convertFromMeters(pointEntity.y))), record.valid ? Color.BLACK : Color.GRAY,
							StringUtils.format2("%s:%s", this.getString(R.string.string_n), StringUtils.formatDefault(uc.convertFromMeters(pointEntity.x))), record.valid ? Color.BLACK : Color.GRAY,
							StringUtils.format2("%s:%s", this.getString(R.string.string_h), StringUtils.formatDefault(uc.convertFromMeters(pointEntity.z))), record.active ? Color.BLACK : Color.GRAY);
				}


				// 添加观测值盘左盘右等
				HorizontalDirection hDirection = SoftwareSettings.getInstance().getHorizontalDisplayAngleMode();
				// A single observation is labelled without an index; several are numbered from 1.
				// The HD and VD columns show the same two distances used in the residual maths
				// above.
				if (record.observations.size() == 1) {
					Observation observation = record.observations.get(0);

					resultLinearLayout.addLabelTextItem(3, //
							StringUtils.format2("H:%s", ac.formatWithMode(hDirection.mirrorAngle(observation.getAzimuth()), AngleFormat2.HEMISPHERE_PAD_DEGREES) + hDirection.getSuffix()),
							StringUtils.format2("%s:%s", this.getString(R.string.string_tps_hd), StringUtils.formatDefault(uc.convertFromMeters(observation.getEastOffset()))),
							StringUtils.format2("%s:%s", this.getString(R.string.string_tps_vd), StringUtils.formatDefault(uc.convertFromMeters(observation.getHorizontalDistance()))), "");


				} else {
					for (int k = 0; k < record.observations.size(); k++) {
						Observation observation = record.observations.get(k);

						resultLinearLayout.addLabelTextItem(3, //
								StringUtils.format2("H%d:%s", (k + 1), ac.formatWithMode(hDirection.mirrorAngle(observation.getAzimuth()), AngleFormat2.HEMISPHERE_PAD_DEGREES) + hDirection.getSuffix()),
								StringUtils.format2("%s%d:%s", this.getString(R.string.string_tps_hd), (k + 1), StringUtils.formatDefault(uc.convertFromMeters(observation.getEastOffset()))),
								StringUtils.format2("%s%d:%s", this.getString(R.string.string_tps_vd), (k + 1), StringUtils.formatDefault(uc.convertFromMeters(observation.getHorizontalDistance()))), "");
					}
				}
			}
		}
	}

	/**
	 * Validates the input and stores the station along one of three paths, closing the screen
	 * unless a dialog or a validation message intervenes.
	 */
	private void confirmSave() {
		// Runs when no overwrite checkbox is shown or it is ticked; otherwise the else branch
		// overwrites the SetupPointId station.
		if (this.getViewVisibility(R.id.checkBox_NewStationLocation) != View.VISIBLE || getCheckedState(R.id.checkBox_NewStationLocation)) {
			String name = this.getTextValue(R.id.editText_Name);

			// The name must be non-empty and on a single line. The early returns leave the screen
			// open with a message.
			if (name == null || name.isEmpty()) {
				showMessageById(R.string.string_prompt_input_name_null);
				return;
			}

			if (StringUtils.containsLineBreak(name)) {
				showMessageById(R.string.string_prompt_name_error);
				return;
			}

			double stationHeight = this.getProjectDoubleValue(R.id.editText_StationHeight);
			boolean isDataChanged = false;
			// The 0.0001 threshold ignores rounding in the field. The grid height drops by the
			// increase in instrument height: height 10.000 with offset 1.500 and a new value of
			// 1.600 becomes 9.900. BLH is then recomputed from the updated grid coordinates.
			if (Math.abs(stationHeight - pointRecord.heightOffset) > 0.0001) {
				tagNEhCoord nehCoord = pointRecord.gridCoord;
				nehCoord.setHeight(nehCoord.getHeight() - (stationHeight - pointRecord.heightOffset));
				tagBLHCoord blhCoord = CoordSystemSetting.getInstance().nehToBlh(pointRecord.gridCoord.getNorth(), pointRecord.gridCoord.getEast(), pointRecord.gridCoord.getHeight());
				pointRecord.position.set(blhCoord);
				pointRecord.heightOffset = stationHeight;

				isDataChanged = true;
			}

			if (editedPoint != null) {

				String code = this.getTextValue(R.id.editText_Code);
				String layer = this.getTextValue(R.id.layoutSelect_LayerName);

				// A change to the name, code or layer marks the point as changed, just like a
				// height change.
				if (!name.equals(editedPoint.name) || !code.equals(editedPoint.code) || !layer.equals(editedPoint.getLabel())) {
					editedPoint.name = name;
					editedPoint.code = code;
					editedPoint.label = layer;

					isDataChanged = true;
				}

				if (isDataChanged) {
					// With PointLibrary set, the database is left untouched and the changed point
					// is only reported back, echoing Position and the setup point type code.
					// Nothing is reported when no data changed.
					if (!this.getIntent().getBooleanExtra("PointLibrary", false)) {
						ProjectDatabase.getInstance().updatePoint(editedPoint);
					}

					Intent intent = new Intent();
					intent.putExtra("Position", this.getIntent().getIntExtra("Position", -1));
					intent.putExtra("PointType", PointType.POINT_TYPE_TPS_SETUP.getCode());
					setResult(998, intent);
				}
			} else {
				// check name validity
				final PointSurveyConfig projectConfig = PointSurveyConfig.getInstance();

				// The duplicate prompt appears only when name-repetition checking is on and the
				// stakeout list already holds this name.
				boolean hasStakeoutPoint = projectConfig.isNameRepetition() && StakeoutManager.getInstance().hasStakeoutPoint(name);
				if (hasStakeoutPoint) {
					LayoutInflater inflater = LayoutInflater.from(TpsSetupPointSaveActivity.this);
					final View view = inflater.inflate(R.layout.layout_name_repetition_prompt, null, false);
					final CheckBox checkBoxReplace = (CheckBox) view.findViewById(R.id.checkBox_Replace);
					// Replace is hidden, so the user can only keep the duplicate name or rename.
					checkBoxReplace.setVisibility(View.GONE);
					final CheckBox checkBoxKeep = (CheckBox) view.findViewById(R.id.checkBox_Keep);
					checkBoxKeep.setVisibility(View.VISIBLE);
					final CheckBox checkBoxRename = (CheckBox) view.findViewById(R.id.checkBox_Rename);
					final CustomEditText customEditText = (CustomEditText) view.findViewById(R.id.editText_Name);

					// name
					String defaultName = WorkModeManager.getInstance().getCurrentDefaultName();
					// The suggested name starts from the work mode default and is advanced by
					// nextSerial until no stakeout point uses it.
					while (StakeoutManager.getInstance().hasStakeoutPoint(defaultName)) {
						defaultName = StringUtils.nextSerial(defaultName);
					}
					customEditText.setText(defaultName);

					view.findViewById(R.id.linearLayout_Rename).setVisibility(View.VISIBLE);
					// The three listeners keep exactly one option ticked: ticking one clears the
					// others, and unticking the last ticked one ticks it again.
					checkBoxReplace.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if (isChecked) {
								checkBoxRename.setChecked(false);
								checkBoxKeep.setChecked(false);
							} else if (checkBoxKeep.getVisibility() == View.VISIBLE && //
									!checkBoxKeep.isChecked() && !checkBoxRename.isChecked()) {
								checkBoxReplace.setChecked(true);
							}
						}
					});
					checkBoxRename.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// The rename field can be edited only while Rename is ticked.
							customEditText.setEnabled(isChecked);
							if (isChecked) {
								checkBoxReplace.setChecked(false);
								checkBoxKeep.setChecked(false);
							} else if (checkBoxKeep.getVisibility() == View.VISIBLE && //
									!checkBoxReplace.isChecked() && !checkBoxKeep.isChecked()) {
								checkBoxRename.setChecked(true);
							}
						}
					});

					checkBoxKeep.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if (isChecked) {
								checkBoxReplace.setChecked(false);
								checkBoxRename.setChecked(false);
							} else if (!checkBoxReplace.isChecked() && //
									!checkBoxRename.isChecked()) {
								checkBoxKeep.setChecked(true);
							}
						}
					});

					new MessageDialog(TpsSetupPointSaveActivity.this, view, //
							TpsSetupPointSaveActivity.this.getString(R.string.string_prompt), //
							TpsSetupPointSaveActivity.this.getString(R.string.button_continue), //
							TpsSetupPointSaveActivity.this.getString(R.string.button_cancel) //
					)//
							.setListener(new MessageDialog.OnDialogButtonListener() {
								@Override
								public void onPositiveClick(View apView, DialogInterface dialog, int which) {
									// The name comes from the main screen field and is replaced by
									// the dialog's field only when Rename is ticked and its row is
									// visible. Keep therefore saves under the duplicate name.
									String name = TpsSetupPointSaveActivity.this.getTextValue(R.id.editText_Name);

									CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox_Rename);
									View viewLinearLayoutRename = view.findViewById(R.id.linearLayout_Rename);

									if (checkBox.isChecked() && viewLinearLayoutRename.getVisibility() == View.VISIBLE) {
										CustomEditText editText = (CustomEditText) view.findViewById(R.id.editText_Name);
										name = editText.getText().toString();
									}

									// save
									TpsSetupPointSaveActivity.this.savePoint(name);
									// Saving and closing happen here because confirmSave returned
									// before its own savePoint call.
									TpsSetupPointSaveActivity.this.finish();

								}

								@Override
								public void onNegativeClick(View apView, DialogInterface dialog, int which) {
								}
							})//
							.showQuietly();

					// Returning keeps the screen open while the dialog waits for an answer.
					return;
				}

				this.savePoint(name);
			}

			// The keypad is hidden first because the overridden finish only hides a visible keypad
			// and returns without closing.
			this.setViewVisibility(R.id.inputViewCustom, View.GONE);

			this.finish();

		} else {
			// Overwrite path: the station stored under SetupPointId receives the current solution
			// instead of a new point being created.
			long setupPointId = this.getIntent().getLongExtra("SetupPointId", -1);

			PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(setupPointId);

			// If the point is missing or has no station data, nothing is written and the screen
			// stays open.
			if (pointRecord != null && pointRecord.tpsPoint != null) {
				double stationHeight = this.getProjectDoubleValue(R.id.editText_StationHeight);
				if (Math.abs(stationHeight - this.pointRecord.heightOffset) > 0.0001) {
					tagNEhCoord nehCoord = this.pointRecord.gridCoord;
					nehCoord.setHeight(nehCoord.getHeight() - (stationHeight - this.pointRecord.heightOffset));
					tagBLHCoord blhCoord = CoordSystemSetting.getInstance().nehToBlh(this.pointRecord.gridCoord.getNorth(), this.pointRecord.gridCoord.getEast(), this.pointRecord.gridCoord.getHeight());
					this.pointRecord.position.set(blhCoord);
					this.pointRecord.heightOffset = stationHeight;
				}

				PointRecord2 tpsIntersectRecord = this.pointRecord;
				tagNEhCoord nehCoord = tpsIntersectRecord.gridCoord;

				// Copies the current station data into the stored record. The result carries the
				// id under both ObjectID and SetupPointId, together with the stored point's name
				// rather than the field text.
				pointRecord.tpsPoint.copyFrom(tpsIntersectRecord);
				ProjectDatabase.getInstance().updatePoint(pointRecord);

				Intent intent = new Intent();
				intent.putExtra("ObjectID", setupPointId);
				intent.putExtra("SetupPointId", setupPointId);
				intent.putExtra("PointName", pointRecord.name);
				intent.putExtra("PointNorth", nehCoord.getNorth());
				intent.putExtra("PointEast", nehCoord.getEast());
				intent.putExtra("PointHeight", nehCoord.getHeight());
				setResult(998, intent);

				this.setViewVisibility(R.id.inputViewCustom, View.GONE);

				this.finish();
			}

		}
	}

	/**
	 * Inserts a new setup point built from pointRecord with the typed code and layer, writes log
	 * lines and sets the result; the caller closes the screen.
	 */
	private void savePoint(String name) {
		final PointRecord record = new PointRecord();
		record.setPointType(PointType.POINT_TYPE_TPS_SETUP);
		record.name =name;
		record.code = getTextValue(R.id.editText_Code);
		record.label = getTextValue(R.id.layoutSelect_LayerName);
		record.tpsPoint.copyFrom(pointRecord);

		long pointId = ProjectDatabase.getInstance().insertPoint(record);
		{
			// Only the archive gets the date and time header before the point line; the log does
			// not.
			final String sHead = StringUtils.format2("--DT%s\r\n--TM%s\r\n", //
					StringUtils.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()), //
					StringUtils.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));//

			DataLogger.getInstance().writeArchive(sHead);
		}

		tagNEhCoord nehCoord = pointRecord.gridCoord;
		// Point line with name, north, east and elevation to four decimals plus the point type
		// name, written to both the log and the archive.
		final String sPoint = StringUtils.format2("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n", name, //
				nehCoord.getNorth(), //
				nehCoord.getEast(), //
				nehCoord.getHeight(), //
				record.getPointType().getName());//
		DataLogger.getInstance().writeLog(sPoint);

		DataLogger.getInstance().writeArchive(sPoint);


		DataLogger.getInstance().writeLog("Initialization time 0,00s\r\n");

		Intent intent = new Intent();
		intent.putExtra("ObjectID", pointId);
		intent.putExtra("PointName", name);
		intent.putExtra("PointNorth", nehCoord.getNorth());
		intent.putExtra("PointEast", nehCoord.getEast());
		intent.putExtra("PointHeight", nehCoord.getHeight());
		setResult(998, intent);
	}

	/**
	 * While the keypad is visible, a call only hides it; the next call closes the screen.
	 */
	@Override
	public void finish() {
		View apView = this.findViewById(R.id.inputViewCustom);
		if (apView != null && apView.getVisibility() == View.VISIBLE) {
			apView.setVisibility(View.GONE);
			return;
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Request code is the button id used when launching. Result 100 refreshes the bullet
		// according to whether an image now exists for editedPoint, and the static handoff is
		// cleared whatever the result.
		case R.id.button_ImageNote: {
			if (100 == resultCode) {
				// set button text
				Button button = (Button) this.findViewById(R.id.button_ImageNote);
				if (ProjectDatabase.getInstance().hasPointImageFile(editedPoint.pointNumber)) {
					button.setText(StringUtils.bulletLabel(this.getString(R.string.button_image_note)));
				} else {
					button.setText(this.getString(R.string.button_image_note));
				}
			}

			// recovery
			PhotoSketchActivity.pointRecord = null;
		}
			return;
		default:
			break;
		}

		// Only the low 16 bits are compared, so a request code with upper bits set still matches.
		// The code list is refreshed before the chosen code is applied.
		if ((requestCode & 0x0000ffff) == 1367) {
			CustomEditTextCodeSpinner spinnerCode = (CustomEditTextCodeSpinner) this.findViewById(R.id.editText_Code);

			// 刷新编码
			spinnerCode.refreshCodes();

			// 获取选中编码
			if (null != data) {
				String sCode = data.getStringExtra("resultValue");
				if (null != sCode) {
					// With addCode set and a non-empty field, the new code is appended after the
					// configured separator: "A" and "B" with separator s give "A" + s + "B".
					// Otherwise the field is replaced.
					if (data.getBooleanExtra("addCode", false)) {
						String value = getTextValue(R.id.editText_Code);
						if (!value.isEmpty()) {
							value += SoftwareSettings.getInstance().getCodeSeparator() + sCode;
							sCode = value;
						}
					}

					setViewText(R.id.editText_Code, sCode);
				}
			}

			return;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_OK) {
			confirmSave();
		} else if (v.getId() == R.id.button_ImageNote) {
			Intent intent = new Intent(this, PhotoSketchActivity.class);

			// Static handoff read by the sketch screen and cleared again in onActivityResult.
			PhotoSketchActivity.pointRecord = editedPoint;

			this.startActivityForResult(intent, R.id.button_ImageNote);
		}
	}

	/**
	 * Rebuilds the layout and reruns initViews, which reloads the name, code, layer and height
	 * from the intent or editedPoint, so unsaved typing is replaced.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.setContentView(R.layout.activity_tps_setup_point_save);
		initViews();
	}

	/**
	 * Builds the screen once the layout is set; initViews needs the views to exist.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_tps_setup_point_save);
		initViews();
	}

}

/*
 * Computes a stakeout point offset from a base point by a distance and an angle. The angle is
 * measured either from north or from the base-to-reference direction. The screen can save the
 * result as a calculated point with log lines, and it hands the result to StakeoutManager as a
 * StakeTarget. onCreate and onConfigurationChanged inflate the layout, wire listeners, restore the
 * previous target and base point, then redraw the labels, in that order. Base and reference points
 * arrive through onActivityResult with result code 998, or, while surveyPending is set, from the
 * next survey-result or location event.
 */
package com.melvilor.tools;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.PointType;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCheckButton;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeTarget;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.SoftwareConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.record.CalculatePointRecord;
import com.melvilor.survey.record.CalculateType;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.TextPointSurveyActivity;
import com.melvilor.survey.record.TpsPointSurveyActivity;

import java.util.Calendar;

import app.device.control.LocationUpdateEvent;
import app.device.control.SurveyResultEvent;
import app.cad.element.PointElement;
import app.cad.element.PointEntity;
import app.survey.model.SurveyMode;

public class ToolsOffsetPointStakeoutActivity extends CommonEventBaseActivity {
	/**
	 * Set by the reference point's function button when edit mode is on and the survey is not
	 * locked. It is cleared by the first SurveyResultEvent that yields a coordinate, or the first
	 * LocationUpdateEvent with a current coordinate; that coordinate is then written into
	 * referencePoint.
	 */
	private boolean surveyPending = false;
	
	/**
	 * When true, the reference point is typed into three edit fields instead of shown as a
	 * labelled value, and calculateStakeoutPoint reads those fields. It is forced true in a locked
	 * survey; otherwise it is loaded from SoftwareConfig and written back in finish.
	 */
	private boolean referenceEditMode = false;
	
	/**
	 * Origin of the offset; filled from the current stake point in loadSavedState or from a
	 * point-library pick.
	 */
	private PointEntity basePoint=  new PointEntity();
	
	/**
	 * Used only when north direction is unchecked: its azimuth from basePoint sets the zero
	 * direction and its height sets the slope for the elevation.
	 */
	private PointEntity referencePoint = new PointEntity();
	
	/**
	 * Null until calculated or restored; saveStakeoutResult treats null as "calculate first, don't
	 * save yet".
	 */
	private PointEntity stakeoutPoint = null;
	
	/**
	 * Must run after every setContentView, because the listeners attach to the freshly inflated
	 * views.
	 */
	private void initViewListeners()
	{
        setViewOnClickListener(R.id.button_Calculate, new View.OnClickListener() {
            public void onClick(View v) {
            	calculateStakeoutPoint();
            }
        });
        
        setViewOnClickListener(R.id.button_Stakeout, new View.OnClickListener() {
            public void onClick(View v) {
            	saveStakeoutResult();
            }
        });

        CustomInputView inputView = findViewById(R.id.inputViewCustom);
        if (null != inputView) {
            // The custom input pad is bound to the five numeric fields only when the settings
            // report it supported.
            if (SoftwareSettings.getInstance().isSupported()) {
                bindCustomInput(R.id.editText_ReferenceNorth, inputView);
                bindCustomInput(R.id.editText_ReferenceEast, inputView);
                bindCustomInput(R.id.editText_ReferenceElevation, inputView);
                bindCustomInput(R.id.editText_L1, inputView);
                bindCustomInput(R.id.editText_A1, inputView);
            }
        }

        // Checking north direction hides the whole reference point section, since the offset then
        // needs only the base point.
        CustomCheckButton btn = findViewById(R.id.checkButton_NorthDirection);
        btn.setOnCheckedChangeListener(new CustomCheckButton.CheckedChangeListener() {
			@Override
			public void onCheckedChanged(Button buttonView, boolean isChecked) {
				setViewVisibility(R.id.linearLayout_ReferencePoint, isChecked ? View.GONE : View.VISIBLE);
			}
		});
		// Default is north direction; loadSavedState, which runs afterwards, may replace it with
		// the saved choice.
		btn.setChecked(true);

        ((CustomTextViewListLayout)findViewById(R.id.viewListLayoutBasePoint)).setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v)
        	{
				Intent intent = new Intent();
				
				intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_STAKE_POINT.getValue());
				
				intent.setClass(ToolsOffsetPointStakeoutActivity.this, PointLibraryActivityV2.class);
				
				// The view id doubles as the request code, so onActivityResult can tell which
				// point the picked result belongs to.
				startActivityForResult(intent, R.id.viewListLayoutBasePoint);
        	}
		});

        CustomTextViewListLayout viewListLayoutReferencePoint = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutReferencePoint);
        viewListLayoutReferencePoint.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v)
        	{
				Intent intent = new Intent();
				
				intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
				
				intent.setClass(ToolsOffsetPointStakeoutActivity.this, PointLibraryActivityV2.class);
				
				startActivityForResult(intent, R.id.viewListLayoutReferencePoint);
        	}
		});

        // In a locked survey this button only opens the point library. Otherwise it toggles edit
        // mode, swapping the icon and switching between the value list and the three edit fields.
        viewListLayoutReferencePoint.setOnRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isSurveyLocked()) {
					Intent intent = new Intent();

					intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());

					intent.setClass(ToolsOffsetPointStakeoutActivity.this, PointLibraryActivityV2.class);

					startActivityForResult(intent, R.id.viewListLayoutReferencePoint);
				} else {
				    referenceEditMode = !referenceEditMode;

					CustomTextViewListLayout viewListLayout =
							(CustomTextViewListLayout) findViewById(R.id.viewListLayoutReferencePoint);
					viewListLayout.setRightBackground(referenceEditMode ? R.drawable
							.icon_select : R.drawable.icon_edit);
					viewListLayout.setValueVisibility(referenceEditMode ? View.GONE : View.VISIBLE);

					setViewVisibility(R.id.editText_ReferenceNorth, referenceEditMode ? View.VISIBLE : View.GONE);
					setViewVisibility(R.id.editText_ReferenceEast, referenceEditMode ? View.VISIBLE : View.GONE);
					setViewVisibility(R.id.editText_ReferenceElevation, referenceEditMode ? View.VISIBLE : View.GONE);
				}
			}
		});

		if (AppUtils.isTpsMode()) {
			viewListLayoutReferencePoint.setFuncBackground(R.drawable.icon_tps);

			viewListLayoutReferencePoint.setOnFuncClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A true result from checkOverTime aborts the click.
					if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS)) {
						return;
					}

					// In unlocked edit mode, a TPS distance measurement is started and its result
					// arrives later in onEventMainThread(SurveyResultEvent). Otherwise a TPS
					// survey screen is opened, asked to return its point under the reference
					// request code.
					if (referenceEditMode && !isSurveyLocked()) {
						surveyPending = true;

						TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
						return;
					}

					Intent intentTps = new Intent();
					intentTps.putExtra("ReturnSurveyPoint", true);

					intentTps.setClass(ToolsOffsetPointStakeoutActivity.this, TpsPointSurveyActivity.class);
					startActivityForResult(intentTps, R.id.viewListLayoutReferencePoint);
				}
			});
		} else {
			viewListLayoutReferencePoint.setFuncBackground(R.drawable.icon_location);

			viewListLayoutReferencePoint.setOnFuncClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT)) {
						return;
					}

					// The GNSS branch starts no measurement; it only arms surveyPending so the
					// next LocationUpdateEvent supplies the current position.
					if (referenceEditMode && !isSurveyLocked()) {
						surveyPending = true;
						return;
					}

					Intent intentTxt = new Intent();
					intentTxt.putExtra("ReturnSurveyPoint", true);

					intentTxt.setClass(ToolsOffsetPointStakeoutActivity.this, TextPointSurveyActivity.class);
					startActivityForResult(intentTxt, R.id.viewListLayoutReferencePoint);
				}
			});
		}

		// Applies the starting edit mode to the widgets, the same way the right-button toggle
		// does.
		viewListLayoutReferencePoint.setRightBackground(referenceEditMode ? R.drawable.icon_select : R.drawable.icon_edit);
		viewListLayoutReferencePoint.setValueVisibility(referenceEditMode ? View.GONE : View.VISIBLE);

		setViewVisibility(R.id.editText_ReferenceNorth, referenceEditMode ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_ReferenceEast, referenceEditMode ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_ReferenceElevation, referenceEditMode ? View.VISIBLE : View.GONE);
		// In a locked survey referenceEditMode is already true, so this only replaces the right
		// icon set just above.
		if (isSurveyLocked()) {
			viewListLayoutReferencePoint.setRightBackground(R.drawable.icon_list_select);
		}

		// A1 starts at 0; loadSavedState runs after this and may restore the saved angle.
		setAngleValue(R.id.editText_A1, 0.0);
	}

	/**
	 * Restores direction, reference point, distance, angle and any previous stakeout point from
	 * the saved StakeTarget. Only the reference labels are redrawn here; callers redraw the base
	 * labels afterwards.
	 */
	private void loadSavedState() {
		StakeTarget stakeTarget = StakeoutManager.getInstance().getStakeTarget();

		if (stakeTarget != null) {
			setCheckValue(R.id.checkButton_NorthDirection, stakeTarget.northDirection);

			referencePoint.copyFrom(stakeTarget.referencePoint);

			setEditValue(R.id.editText_L1, stakeTarget.distance);

			setAngleValue(R.id.editText_A1, stakeTarget.angle);

			if (stakeTarget.stakeoutPoint != null) {
				stakeoutPoint = new PointEntity();
				stakeoutPoint.copyFrom(stakeTarget.stakeoutPoint);

				setEditValue(R.id.editText_North, stakeTarget.stakeoutPoint.x);
				setEditValue(R.id.editText_East, stakeTarget.stakeoutPoint.y);
				setEditValue(R.id.editText_Elevation, stakeTarget.stakeoutPoint.z);
			}

			refreshPointLabels(false, true);
		}

		// Clear the saved target temporarily to read the current stake point
		StakeoutManager.getInstance().setStakeTarget(null);

		PointElement stakePoint = StakeoutManager.getInstance().getCurrentStakePoint();

		// The saved target, even a null one, is put back so StakeoutManager holds the same state
		// it did before the lookup.
		StakeoutManager.getInstance().setStakeTarget(stakeTarget);

		// With no current stake point, basePoint keeps its previous value, which for a fresh
		// entity is its default.
		if (stakePoint != null) {
			basePoint.copyFrom(stakePoint);
		}
	}

	private boolean isSurveyLocked() {
		if (AppUtils.getAppConfig().isSurveyLocked()) {
			return true;
		}

		return false;
	}

	/**
	 * Angles are entered in degrees and converted to radians, and x is north, y is east. In north
	 * mode, with base (1000, 2000), L1 = 10 and A1 = 90, the result is x = 1000 + 10·cos 90° =
	 * 1000 and y = 2000 + 10·sin 90° = 2010, with the elevation left at the base height.
	 */
	private void calculateStakeoutPoint() {
		// Cleared first so an aborted calculation leaves no stale result for saveStakeoutResult to
		// store.
		stakeoutPoint = null;

		boolean isNorthDirection = getCheckValue(R.id.checkButton_NorthDirection);

		if (!isNorthDirection) {
			// Typed values override referencePoint only in edit mode; in list mode the picked or
			// surveyed point is used as is.
			if (referenceEditMode) {
				referencePoint.x = getEditDoubleValue(R.id.editText_ReferenceNorth);
				referencePoint.y = getEditDoubleValue(R.id.editText_ReferenceEast);
				referencePoint.z = getEditDoubleValue(R.id.editText_ReferenceElevation);
			}

			// Coincident points, less than 0.0001 apart in plan, give no direction and would
			// divide by zero in the elevation formula, so the calculation stops with a toast.
			if (Math.abs(basePoint.distance2DTo(referencePoint)) < 0.0001) {
				showToast(R.string.string_calculation_error);
				return;
			}
		}

		double l1 = getEditDoubleValue(R.id.editText_L1);
		double a1 = getAngleValue(R.id.editText_A1) * Math.PI / 180;

		double calcAngle = 0.0;
		double calcElevation = basePoint.z;
		if (!isNorthDirection) {
			calcAngle = basePoint.azimuthTo(referencePoint) * Math.PI / 180;
			// The height is interpolated along the base-to-reference slope using the offset's
			// projection on that line. Example: base z 10, reference z 20, plan distance 100, L1
			// 50, A1 0 gives z = 10 + 10·1·50/100 = 15; at A1 90 the cosine is about 0 and z stays
			// near the base height.
			calcElevation = basePoint.z + (referencePoint.z - basePoint.z) * Math.cos(a1) * l1 / basePoint.distance2DTo(referencePoint);
		}

		stakeoutPoint = new PointEntity();
		stakeoutPoint.x = basePoint.x + l1 * Math.cos(calcAngle + a1);
		stakeoutPoint.y = basePoint.y + l1 * Math.sin(calcAngle + a1);
		stakeoutPoint.z = calcElevation;

		setEditValue(R.id.editText_North, stakeoutPoint.x);
		setEditValue(R.id.editText_East, stakeoutPoint.y);
		setEditValue(R.id.editText_Elevation, stakeoutPoint.z);
	}

	/**
	 * First press with no result only calculates and returns; the next press saves and closes.
	 */
	private void saveStakeoutResult() {
		if (null == stakeoutPoint) {
			calculateStakeoutPoint();
			return;
		}

		// 更新高程
		stakeoutPoint.z = getEditDoubleValue(R.id.editText_Elevation);

		// 计算点存盘
		if (getCheckValue(R.id.checkButton_Save)) {
			// The record keeps both NEH and its BLH conversion from the current coordinate system.
			// The source points are the base point plus the reference point only when the
			// direction is not north.
			CalculatePointRecord data = new CalculatePointRecord();
			data.coordType = CoordType.TYPE_COORD_NEH;
			data.nehCoord.setNorth(stakeoutPoint.x);
			data.nehCoord.setEast(stakeoutPoint.y);
			data.nehCoord.setHeight(stakeoutPoint.z);
			tagBLHCoord blh = CoordSystemSetting.getInstance().nehToBlh(
					stakeoutPoint.x, stakeoutPoint.y, stakeoutPoint.z);
			data.blhCoord.set(blh);

			data.calculateType = CalculateType.TYPE_CALCULATE_TWO_POINT_LINE_ANGLE;
			data.sourcePoints.add(basePoint);
			data.northDirection = getCheckValue(R.id.checkButton_NorthDirection);
			if (! data.northDirection) {
                data.sourcePoints.add(referencePoint);
            }
			data.distance = getEditDoubleValue(R.id.editText_L1);
			data.angle = getAngleValue(R.id.editText_A1);

			// The new name is the next serial after the last stakeout point name, advanced by the
			// configured step.
			String pointName = StringUtils.nextSerial(StakeoutManager.getInstance().getLastPointName(), PointSurveyConfig.getInstance().getPointNameAddStep());

			PointRecord point = new PointRecord();
			point.setPointType(PointType.POINT_TYPE_CALCULATE);
			point.name = pointName;
			point.code = getEditStringValue(R.id.editText_Code);

			point.inputPoint.setRecord(data);

			// 保存点
			ProjectDatabase.getInstance().insertPoint(point);

			// Detail log gets date and time lines first, then the survey and detail logs get the
			// same four-decimal coordinate line, and the coordinate log gets 16-character
			// fixed-width columns.
			String strExtra = StringUtils.format2("--DT%s\r\n--TM%s\r\n",
					StringUtils.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()),
					StringUtils.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));
			DataLogger.getInstance().writeDetailLog(strExtra);

			tagNEhCoord neh = data.nehCoord;
			String strLogInfo = StringUtils.format2("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n", pointName, neh.getNorth(), neh.getEast(), neh.getHeight(), data.calculateType.getName());
			DataLogger.getInstance().writeSurveyLog(strLogInfo);
			DataLogger.getInstance().writeDetailLog(strLogInfo);

			DataLogger.getInstance().writeSurveyLog("Initialization time 0,00s\r\n");
			String strLogRinex = StringUtils.format2("08NM%-16s%-16s%-16s%-16s%-16s\r\n",
					point.name,
					StringUtils.formatDefault(neh.getNorth()),
					StringUtils.formatDefault(neh.getEast()),
					StringUtils.formatDefault(neh.getHeight()),
					point.code);
			DataLogger.getInstance().writeCoordLog(strLogRinex);
		}

		// The target is handed over whether or not the point was saved; result 998 tells the
		// caller a new target is set.
		StakeTarget stakeTarget = new StakeTarget();

		stakeTarget.northDirection = getCheckValue(R.id.checkButton_NorthDirection);

		stakeTarget.referencePoint.copyFrom(referencePoint);

		stakeTarget.distance = getEditDoubleValue(R.id.editText_L1);

		stakeTarget.angle = getAngleValue(R.id.editText_A1);

		stakeTarget.stakeoutPoint = new PointElement();
		stakeTarget.stakeoutPoint.copyFrom(stakeoutPoint);

		StakeoutManager.getInstance().setStakeTarget(stakeTarget);

		setResult(998);

		// finish returns early while the input pad is visible, so it is hidden first to make this
		// finish actually close the screen.
		setViewVisibility(R.id.inputViewCustom, View.GONE);

		finish();
	}

	/**
	 * Each point shows two label rows: name beside the first coordinate, elevation beside the
	 * second. Whether north or east comes first follows the display setting. Values are converted
	 * to the project's unit type for display only.
	 */
	private void refreshPointLabels(boolean isRefreshBase, boolean isRefreshReference)
	{
		UnitType unitType = ProjectManager.getInstance().getUnitType();

		if (isRefreshBase) {
			CustomTextViewListLayout viewListLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutBasePoint);
			viewListLayout.clearItems();
			if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
				viewListLayout.addItem(StringUtils.format2("%s:%s", getString(R.string.string_n), StringUtils.formatDefault(unitType.toDisplayValue(basePoint.x))),
						"",
						StringUtils.format2("%s:%s", getString(R.string.string_name), basePoint.pointName),
						"");
				viewListLayout.addItem(StringUtils.format2("%s:%s", getString(R.string.string_e), StringUtils.formatDefault(unitType.toDisplayValue(basePoint.y))),
						"",
						StringUtils.format2("%s:%s", getString(R.string.string_elevation), StringUtils.formatDefault(unitType.toDisplayValue(basePoint.z))),
						"");
			} else {
				viewListLayout.addItem(StringUtils.format2("%s:%s", getString(R.string.string_e), StringUtils.formatDefault(unitType.toDisplayValue(basePoint.y))),
						"",
						StringUtils.format2("%s:%s", getString(R.string.string_name), basePoint.pointName),
						"");
				viewListLayout.addItem(StringUtils.format2("%s:%s", getString(R.string.string_n), StringUtils.formatDefault(unitType.toDisplayValue(basePoint.x))),
						"",
						StringUtils.format2("%s:%s", getString(R.string.string_elevation), StringUtils.formatDefault(unitType.toDisplayValue(basePoint.z))),
						"");
			}
		}

		if (isRefreshReference) {
			CustomTextViewListLayout viewListLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutReferencePoint);
			viewListLayout.clearItems();
			if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
				viewListLayout.addItem(StringUtils.format2("%s:%s", getString(R.string.string_n), StringUtils.formatDefault(unitType.toDisplayValue(referencePoint.x))),
						"",
						StringUtils.format2("%s:%s", getString(R.string.string_name), referencePoint.pointName),
						"");
				viewListLayout.addItem(StringUtils.format2("%s:%s", getString(R.string.string_e), StringUtils.formatDefault(unitType.toDisplayValue(referencePoint.y))),
						"",
						StringUtils.format2("%s:%s", getString(R.string.string_elevation), StringUtils.formatDefault(unitType.toDisplayValue(referencePoint.z))),
						"");
			} else {
				viewListLayout.addItem(StringUtils.format2("%s:%s", getString(R.string.string_e), StringUtils.formatDefault(unitType.toDisplayValue(referencePoint.y))),
						"",
						StringUtils.format2("%s:%s", getString(R.string.string_name), referencePoint.pointName),
						"");
				viewListLayout.addItem(StringUtils.format2("%s:%s", getString(R.string.string_n), StringUtils.formatDefault(unitType.toDisplayValue(referencePoint.x))),
						"",
						StringUtils.format2("%s:%s", getString(R.string.string_elevation), StringUtils.formatDefault(unitType.toDisplayValue(referencePoint.z))),
						"");
			}

			// The edit fields are filled only when north or east is non-zero, so an unset (0, 0)
			// reference does not overwrite typed values.
			if (Math.abs(referencePoint.x) + Math.abs(referencePoint.y) > 0.0001) {
				setEditValue(R.id.editText_ReferenceNorth, referencePoint.x);
				setEditValue(R.id.editText_ReferenceEast, referencePoint.y);
				setEditValue(R.id.editText_ReferenceElevation, referencePoint.z);
			}
		}
	}

	@Override
	public void finish() {
		// Back first hides the custom input pad if it is showing. Only the next Back saves the
		// edit mode (not in a locked survey, which forces it) and closes the screen.
		View v = findViewById(R.id.inputViewCustom);
		if (null != v) {
			if (v.getVisibility() == View.VISIBLE) {
				v.setVisibility(View.GONE);

				return;
			}
		}

		if (!isSurveyLocked()) {
			SoftwareConfig.getInstance().setReferenceEditMode(referenceEditMode);
			SoftwareConfig.getInstance().save();
		}
		
		super.finish();
	}	

	/**
	 * Only result code 998 is accepted. A non-negative ObjectID loads the point from the database,
	 * and a missing record is ignored. Otherwise the name and coordinates come from extras, each
	 * coordinate defaulting to 0.0. The request code then decides whether base or reference is
	 * replaced.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
    	if (998 == resultCode) {	
			if (null != data) {
				String name = "";
				tagNEhCoord coord = null;
				
				long objectId = data.getLongExtra("ObjectID", -1);
				if (objectId >= 0) {
					PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(objectId);
					if (null == pointRecord){
						return;
					}
					name = pointRecord.name;
					
					coord = pointRecord.getNeCoord();
				} else {
	                name = data.getStringExtra("PointName");
	                coord = new tagNEhCoord();
	                coord.setNorth(data.getDoubleExtra("PointNorth", 0.0));
	                coord.setEast(data.getDoubleExtra("PointEast", 0.0));
	                coord.setHeight(data.getDoubleExtra("PointHeight", 0.0));
				}

                if (R.id.viewListLayoutBasePoint == requestCode) {
                    basePoint.pointName = name;
                    basePoint.x = coord.getNorth();
                    basePoint.y = coord.getEast();
                    basePoint.z = coord.getHeight();

                    refreshPointLabels(true, false);
                } else if (R.id.viewListLayoutReferencePoint == requestCode) {
                    referencePoint.pointName = name;
                    referencePoint.x = coord.getNorth();
                    referencePoint.y = coord.getEast();
                    referencePoint.z = coord.getHeight();

                    refreshPointLabels(false, true);
                }
			}
    	}
	}

	/**
	 * Rebuilds the screen without re-reading the edit mode, so the in-memory mode survives.
	 * loadSavedState then reapplies the saved target and current stake point over the in-memory
	 * values.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		int[] layout = {R.layout.activity_tools_offset_point_stakeout};

		setContentView(layout[0]);

		arrangeNorthEastInputs(R.id.editText_ReferenceNorth, R.id.editText_ReferenceEast);

		initViewListeners();

		loadSavedState();

		refreshPointLabels(true, true);
	}

	/**
	 * Edit mode is settled before initViewListeners because that method sets widget visibility and
	 * icons from it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		int[] layout = {R.layout.activity_tools_offset_point_stakeout};
		
        setContentView(layout[0]);

        arrangeNorthEastInputs(R.id.editText_ReferenceNorth, R.id.editText_ReferenceEast);

		if (isSurveyLocked()) {
			referenceEditMode = true;
		} else {
			referenceEditMode = SoftwareConfig.getInstance().isReferenceEditMode();
		}

        initViewListeners();
		
		loadSavedState();

		refreshPointLabels(true, true);
	}

	//获取测量结果
	public void onEventMainThread(SurveyResultEvent s) {
		if (s == null || s.getResult() == null) {
			showToast(R.string.string_prompt_survey_failed);
			return;
		}

		tagNEhCoord coord = SurveyLocationTracker.getInstance().updateDistance(s.getResult());

		if (coord == null) {
			return;
		}

		if (surveyPending) {
			surveyPending = false;

			referencePoint.pointName = "";
			referencePoint.x = coord.getNorth();
			referencePoint.y = coord.getEast();
			referencePoint.z = coord.getHeight();

			refreshPointLabels(false, true);
		}
	}

	/**
	 * If no current coordinate is available yet, surveyPending stays set, so a later location
	 * update can still fill the reference point.
	 */
	public void onEventMainThread(LocationUpdateEvent s) {
		if (s == null) {
            return;
        }

		if (surveyPending) {
			tagNEhCoord coord = LocationManager2.getInstance().getCurrentNeCoord();

			if (coord == null) {
				return;
			}

			surveyPending = false;

			referencePoint.pointName = "";
			referencePoint.x = coord.getNorth();
			referencePoint.y = coord.getEast();
			referencePoint.z = coord.getHeight();

			refreshPointLabels(false, true);
		}
	}

}

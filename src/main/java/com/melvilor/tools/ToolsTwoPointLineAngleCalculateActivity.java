/*
 * Computes a new point from a start point, a distance and an angle, where the angle is taken
 * either from the start-to-reference direction or as an azimuth or quadrant bearing measured from
 * north. The start and reference points come from the point library, from survey screens that
 * return a point, from manual north/east/elevation fields, or from the next live survey or
 * location event once a waiting flag is set. calculate() fills calculatedPoint and shows it.
 * goToNextPoint() and a completed save both turn that result into the new start point, so legs can
 * be chained. savePoint() reruns calculate() and hands a serialized record to the save screen,
 * whose result comes back through onActivityResult.
 */
package com.melvilor.tools;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.setting.coordsystem.CoordSystemController;
import com.melvilor.software.settings.SoftwareConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.record.CalculatePointRecord;
import com.melvilor.survey.record.CalculateType;
import com.melvilor.survey.record.LaserSurveyPoint;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.TextPointSurveyActivity;
import com.melvilor.survey.record.TpsPointSurveyActivity;

import app.device.control.LocationUpdateEvent;
import app.device.control.SurveyResultEvent;
import app.cad.element.PointEntity;
import app.survey.model.SurveyMode;

public class ToolsTwoPointLineAngleCalculateActivity extends CommonEventBaseActivity{
			
	/**
	 * Re-inflating the layout clears the views, so the north/east fields and initViews() run
	 * again. The saved mode and angle are applied only after initViews(), because initViews()
	 * resets the selector to 1 and the angle to 0. The point fields are kept, so initViews()
	 * redraws both point panels.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The selected mode and angle live only in the views, so they are kept across the reset.
		CustomTextViewLayoutSelect oldLayoutSelectReference = (CustomTextViewLayoutSelect)this.findViewById(R.id.layoutSelect_Reference);
		// Read before setContentView replaces the views; after that the old selector and angle
		// field are gone.
		int nSelectedMode = oldLayoutSelectReference.getSelectedId();
		double dSelectedAngle = getInputAngle(R.id.editText_A1);
		
		setContentView(R.layout.activity_tools_twopoint_angle_line_calculate);
		
		setupNorthEastInput(R.id.editText_StartNorth, R.id.editText_StartEast);
		setupNorthEastInput(R.id.editText_ReferenceNorth, R.id.editText_ReferenceEast);
		
		initViews();

		((CustomTextViewLayoutSelect)this.findViewById(R.id.layoutSelect_Reference)).selectById(nSelectedMode);
		setAngleValue(R.id.editText_A1, dSelectedAngle);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_tools_twopoint_angle_line_calculate);

		// Must be read before initViews(), which uses it to decide whether the second function
		// button is added to each point panel.
		returnToSurveyMain = this.getIntent().getBooleanExtra("ReturnToSurveyMain", false);

		setupNorthEastInput(R.id.editText_StartNorth, R.id.editText_StartEast);
		setupNorthEastInput(R.id.editText_ReferenceNorth, R.id.editText_ReferenceEast);

		// In select-only mode both points use the manual fields. The library pick reaches those
		// fields through showPointInfo(), and calculate() reads them back. The toggle is never
		// stored in this mode.
		if (isSelectOnly()) {
			referencePointManual = true;
			startPointManual = true;
		}
		else{
			startPointManual = SoftwareConfig.getInstance().isStartPointManual();
			referencePointManual = SoftwareConfig.getInstance().isReferencePointManual();
		}

		initViews();
    }
	
	/**
	 * Re-read from the global config on every call rather than cached, so each click sees the
	 * current setting.
	 */
	private boolean isSelectOnly(){
		return AppUtils.getConfig().isPointLibrarySelectOnly();
	}

	private void initViews(){
		// Each button handler only delegates. calculate(), goToNextPoint() and savePoint() share
		// state through the calculatedPoint, startPoint and referencePoint fields.
		setButtonClickListener(R.id.button_Calculate, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calculate();
			}
		});

		setButtonClickListener(R.id.button_Next, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goToNextPoint();
			}
		});

		setButtonClickListener(R.id.button_Save, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				savePoint();
			}
		});

		// 数字键盘
		CustomInputView inputViewCustom = (CustomInputView)this.findViewById(R.id.inputViewCustom);
		// The custom keyboard is attached only when the layout has the view and the setting is on.
		// Otherwise the fields keep the system keyboard.
		if (inputViewCustom != null && SoftwareSettings.getInstance().isCustomKeyboardEnabled()) {
			bindCustomInput(R.id.editText_StartNorth, inputViewCustom);
			bindCustomInput(R.id.editText_StartEast, inputViewCustom);
			bindCustomInput(R.id.editText_StartElevation, inputViewCustom);
			bindCustomInput(R.id.editText_ReferenceNorth, inputViewCustom);
			bindCustomInput(R.id.editText_ReferenceEast, inputViewCustom);
			bindCustomInput(R.id.editText_ReferenceElevation, inputViewCustom);

			bindCustomInput(R.id.editText_A1, inputViewCustom);
			bindCustomInput(R.id.editText_L1, inputViewCustom);
		}

		// 方向参考
		CustomTextViewLayoutSelect layoutSelectReference = (CustomTextViewLayoutSelect)this.findViewById(R.id.layoutSelect_Reference);
		// The ids 0 to 5 are the mode numbers that calculate() and savePoint() branch on. Id 0
		// uses the reference point, 1 and 2 use the angle directly as an azimuth, and 3 to 5 are
		// converted from quadrant bearings.
		layoutSelectReference.addLabelWithId(this.getString(R.string.string_reference_direction_1), 0);
		layoutSelectReference.addLabelWithId(this.getString(R.string.string_reference_direction_0), 1);
		layoutSelectReference.addLabelWithId(TextFormat.format2("%s-NE",  this.getString(R.string.string_bearing)), 2);
		layoutSelectReference.addLabelWithId(TextFormat.format2("%s-SE",  this.getString(R.string.string_bearing)), 3);
		layoutSelectReference.addLabelWithId(TextFormat.format2("%s-SW",  this.getString(R.string.string_bearing)), 4);
		layoutSelectReference.addLabelWithId(TextFormat.format2("%s-NW",  this.getString(R.string.string_bearing)), 5);
		layoutSelectReference.setSelectListener(new CustomTextViewLayoutSelect.SelectListener(){

			@Override
			public void onSelected(View view, String selectLabel, int selectId) {
				// The reference-point block is shown only in mode 0, the only mode whose
				// calculation reads the reference point.
				ToolsTwoPointLineAngleCalculateActivity.this.setViewVisibility(R.id.linearLayout_ReferencePoint, (selectId == 0 ? View.VISIBLE : View.GONE));
			}
			
		});
		// Default mode 1: in calculate() the base azimuth stays 0, so the entered angle is
		// measured straight from north.
		layoutSelectReference.selectById(1);

		// 设置起始点
		final CustomTextViewListLayout customTextViewListLayout01 = (CustomTextViewListLayout)this.findViewById(R.id.viewListLayoutStartPoint);
		// A tap on the panel body always opens the library picker, whatever the manual setting.
		// The request code is the panel's view id, and onActivityResult() uses it to route the
		// returned point.
		customTextViewListLayout01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
				intent.setClass(ToolsTwoPointLineAngleCalculateActivity.this, PointLibraryActivityV2.class);
				ToolsTwoPointLineAngleCalculateActivity.this.startActivityForResult(intent, R.id.viewListLayoutStartPoint);
			}
		});
		
		customTextViewListLayout01.setOnRightClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// In select-only mode the right button is another way into the library picker.
					// Otherwise it flips manual entry and swaps which of the summary text and the
					// three edit fields is visible.
					if (isSelectOnly()) {
						Intent intent = new Intent();
						intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
						intent.setClass(ToolsTwoPointLineAngleCalculateActivity.this, PointLibraryActivityV2.class);
						ToolsTwoPointLineAngleCalculateActivity.this.startActivityForResult(intent, R.id.viewListLayoutStartPoint);
					} else {
						startPointManual = !startPointManual;
						final CustomTextViewListLayout customTextViewListLayout01 = (CustomTextViewListLayout) ToolsTwoPointLineAngleCalculateActivity.this.findViewById(R.id.viewListLayoutStartPoint);
						customTextViewListLayout01.setRightBackground(startPointManual ? R.drawable.icon_select : R.drawable.icon_edit);
						customTextViewListLayout01.setValueVisibility(startPointManual ? View.GONE : View.VISIBLE);
						ToolsTwoPointLineAngleCalculateActivity.this.setViewVisibility(R.id.editText_StartNorth, (startPointManual ? View.VISIBLE : View.GONE));
						ToolsTwoPointLineAngleCalculateActivity.this.setViewVisibility(R.id.editText_StartEast, (startPointManual ? View.VISIBLE : View.GONE));
						ToolsTwoPointLineAngleCalculateActivity.this.setViewVisibility(R.id.editText_StartElevation, (startPointManual ? View.VISIBLE : View.GONE));
					}
				}
			});
		
		// The function button chooses a measuring path from AppUtils.isBradeLio(): the TPS
		// controller in this branch, the location-based survey screen in the other.
		if (AppUtils.isBradeLio()) {
			customTextViewListLayout01.setFuncBackground(R.drawable.icon_tps);
			customTextViewListLayout01.setOnFuncClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When checkOverTime returns true the click does nothing.
					if (DeviceConnectionManager.getInstance()
							.checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS)) {
						return;
					}

					// In manual mode no other screen opens. The waiting flag is set and the
					// precise-distance mode is entered, so the next SurveyResultEvent fills the
					// start point.
					if (startPointManual && !isSelectOnly()) {
						waitingForStartPoint = true;

						TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
					}
					else{
						// Otherwise a TPS survey screen is opened and asked to return its point.
						// It comes back through onActivityResult() with this panel's id as the
						// request code.
						Intent intent = new Intent();
						intent.putExtra("ReturnSurveyPoint", true);
						intent.putExtra("SavePointPrompt", true);
						intent.putExtra("OffsetDistance", true);
						intent.setClass(ToolsTwoPointLineAngleCalculateActivity.this, TpsPointSurveyActivity.class);
						ToolsTwoPointLineAngleCalculateActivity.this
								.startActivityForResult(intent, R.id.viewListLayoutStartPoint);
					}
				}
			});
		}
		else{
			customTextViewListLayout01.setFuncBackground(R.drawable.icon_location);
			customTextViewListLayout01.setOnFuncClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT)) {
						return;
					}

					// In manual mode only the flag is set. The next LocationUpdateEvent with a
					// current NEh position fills the start point.
					if (startPointManual && !isSelectOnly()) {
						waitingForStartPoint = true;
					}
					else{
						Intent intent = new Intent();
						intent.putExtra("ReturnSurveyPoint", true);
						intent.putExtra("SavePointPrompt", true);
						intent.setClass(ToolsTwoPointLineAngleCalculateActivity.this, TextPointSurveyActivity.class);
						ToolsTwoPointLineAngleCalculateActivity.this.startActivityForResult(intent, R.id.viewListLayoutStartPoint);
					}
				}
			});
		}
		
		// The select-point work mode is offered only when the screen was not opened with
		// ReturnToSurveyMain. Its result uses the same request code as the other start-point
		// sources.
		if (!returnToSurveyMain) {
			customTextViewListLayout01.setFunc2Background(R.drawable.icon_menu_select_point);
			customTextViewListLayout01.setOnFunc2ClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startSurveyActivity(WorkMode2.WORK_MODE_SELECT_POINT, R.id.viewListLayoutStartPoint);
				}
			});
		}

		// Sets the first visibility state to match startPointManual. The right-button handler
		// applies the same rules whenever the flag is toggled.
		customTextViewListLayout01.setRightBackground(startPointManual ? R.drawable.icon_select : R.drawable.icon_edit);
		customTextViewListLayout01.setValueVisibility(startPointManual ? View.GONE : View.VISIBLE);
		this.setViewVisibility(R.id.editText_StartNorth, (startPointManual ? View.VISIBLE : View.GONE));
		this.setViewVisibility(R.id.editText_StartEast, (startPointManual ? View.VISIBLE : View.GONE));
		this.setViewVisibility(R.id.editText_StartElevation, (startPointManual ? View.VISIBLE : View.GONE));

		// 设置参考点
		final CustomTextViewListLayout customTextViewListLayout02 = (CustomTextViewListLayout)this.findViewById(R.id.viewListLayoutReferencePoint);
		customTextViewListLayout02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
				intent.setClass(ToolsTwoPointLineAngleCalculateActivity.this, PointLibraryActivityV2.class);
				ToolsTwoPointLineAngleCalculateActivity.this.startActivityForResult(intent, R.id.viewListLayoutReferencePoint);
			}
		});
		customTextViewListLayout02.setOnRightClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isSelectOnly()) {
						Intent intent = new Intent();
						intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
						intent.setClass(ToolsTwoPointLineAngleCalculateActivity.this, PointLibraryActivityV2.class);
						ToolsTwoPointLineAngleCalculateActivity.this.startActivityForResult(intent, R.id.viewListLayoutReferencePoint);
					} else {
						referencePointManual = !referencePointManual;
						final CustomTextViewListLayout customTextViewListLayout02 = (CustomTextViewListLayout) ToolsTwoPointLineAngleCalculateActivity.this.findViewById(R.id.viewListLayoutReferencePoint);
						customTextViewListLayout02.setRightBackground(referencePointManual ? R.drawable.icon_select : R.drawable.icon_edit);
						customTextViewListLayout02.setValueVisibility(referencePointManual ? View.GONE : View.VISIBLE);
						ToolsTwoPointLineAngleCalculateActivity.this.setViewVisibility(R.id.editText_ReferenceNorth, (referencePointManual ? View.VISIBLE : View.GONE));
						ToolsTwoPointLineAngleCalculateActivity.this.setViewVisibility(R.id.editText_ReferenceEast, (referencePointManual ? View.VISIBLE : View.GONE));
						ToolsTwoPointLineAngleCalculateActivity.this.setViewVisibility(R.id.editText_ReferenceElevation, (referencePointManual ? View.VISIBLE : View.GONE));
					}
				}
			});
		if (AppUtils.isBradeLio()) {
			customTextViewListLayout02.setFuncBackground(R.drawable.icon_tps);
			customTextViewListLayout02.setOnFuncClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS)) {
						return;
					}

					// The reference point is measured in the same way as the start point. Here
					// referencePoint is filled when the result event arrives.
					if (referencePointManual && !isSelectOnly()) {
						waitingForReferencePoint = true;

						TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
					}
					else{
						Intent intent = new Intent();
						intent.putExtra("ReturnSurveyPoint", true);
						intent.setClass(ToolsTwoPointLineAngleCalculateActivity.this, TpsPointSurveyActivity.class);
						ToolsTwoPointLineAngleCalculateActivity.this
								.startActivityForResult(intent, R.id.viewListLayoutReferencePoint);
					}
				}
			});
		} else {
			customTextViewListLayout02.setFuncBackground(R.drawable.icon_location);
			customTextViewListLayout02.setOnFuncClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT)) {
						return;
					}

					if (referencePointManual && !isSelectOnly()) {
						waitingForReferencePoint = true;
					}
					else{
						Intent intent = new Intent();
						intent.putExtra("ReturnSurveyPoint", true);
						intent.putExtra("SavePointPrompt", true);
						intent.setClass(ToolsTwoPointLineAngleCalculateActivity.this, TextPointSurveyActivity.class);
						ToolsTwoPointLineAngleCalculateActivity.this
								.startActivityForResult(intent, R.id.viewListLayoutReferencePoint);
					}
				}
			});
		}
		
		if (!returnToSurveyMain) {
			customTextViewListLayout02.setFunc2Background(R.drawable.icon_menu_select_point);
			customTextViewListLayout02.setOnFunc2ClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startSurveyActivity(WorkMode2.WORK_MODE_SELECT_POINT, R.id.viewListLayoutReferencePoint);
				}
			});
		}

		// Sets the first visibility state from referencePointManual, using the same rules as the
		// toggle handler above.
		customTextViewListLayout02.setRightBackground(referencePointManual ? R.drawable.icon_select : R.drawable.icon_edit);
		customTextViewListLayout02.setValueVisibility(referencePointManual ? View.GONE : View.VISIBLE);
		this.setViewVisibility(R.id.editText_ReferenceNorth, (referencePointManual ? View.VISIBLE : View.GONE));
		this.setViewVisibility(R.id.editText_ReferenceEast, (referencePointManual ? View.VISIBLE : View.GONE));
		this.setViewVisibility(R.id.editText_ReferenceElevation, (referencePointManual ? View.VISIBLE : View.GONE));

		// Overrides the icons set just above. In select-only mode both right buttons open the
		// library instead of toggling.
		if (isSelectOnly()) {
			customTextViewListLayout01.setRightBackground(R.drawable.icon_list_select);
			customTextViewListLayout02.setRightBackground(R.drawable.icon_list_select);
		}

		// 角度默认为0
		setAngleValue(R.id.editText_A1, 0.0);
		
		// Fills both panels from the current point fields. On first start these hold empty
		// PointEntity objects; after a rotation they hold the points chosen before.
		showPointInfo(true, true);
	}
	
	/**
	 * Set from the launching intent. When true, the select-point shortcut buttons are not added.
	 */
	private boolean returnToSurveyMain = false;
	/**
	 * When true the point's coordinates come from the edit fields at calculate() time. When false
	 * the last picked or measured value in the point field is used.
	 */
	private boolean startPointManual = false;
	private boolean referencePointManual = false;
	
	/**
	 * Set by a function-button click in manual mode and cleared by the first event that delivers a
	 * coordinate. If both are set, the start point is filled first.
	 */
	private boolean waitingForStartPoint = false;
	private boolean waitingForReferencePoint = false;
	
	/**
	 * Created once and changed in place by every source, so other code holding these objects sees
	 * later changes.
	 */
	private PointEntity startPoint = new PointEntity();
	private PointEntity referencePoint = new PointEntity();
	/**
	 * Null until calculate() succeeds, and set back to null after Next or a finished save. Next
	 * and Save both treat null as having no result.
	 */
	private PointEntity calculatedPoint = null;
	
	// 计算点坐标
	private void calculate(){
		// Cleared first so an early return on an error leaves no old result for Next or Save to
		// use.
		calculatedPoint = null;
		
		//计算模式
        CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) this.findViewById(R.id.layoutSelect_Reference);
        int nCalculateMode = customTextViewLayoutSelect.getSelectedId();
        
        //起始点信息
        if(startPointManual){
        	// Manual values overwrite the point field, so a later switch back to picked mode keeps
        	// the typed values until another point is chosen.
        	startPoint.x = getInputDistance(R.id.editText_StartNorth);
        	startPoint.y = getInputDistance(R.id.editText_StartEast);
        	startPoint.z = getInputDistance(R.id.editText_StartElevation);
        }
        
        if(nCalculateMode == 0){ //参考点方向
        	//参考点
            if(referencePointManual){
            	referencePoint.x = getInputDistance(R.id.editText_ReferenceNorth);
            	referencePoint.y = getInputDistance(R.id.editText_ReferenceEast);
            	referencePoint.z = getInputDistance(R.id.editText_ReferenceElevation);
            }
            
            // Guards the division by the horizontal distance in the height formula and the
            // undefined azimuth. Example: start (100, 200) and reference (100.00005, 200) are
            // 0.00005 apart, below 0.0001, so the calculation stops with an error.
            if(Math.abs(startPoint.distance2DTo(referencePoint)) < 0.0001){
                setViewVisibility(R.id.button_Next, View.GONE);
                showPrompt(getString(R.string.string_calculation_error));
                return;
            }
		}

		// Next is offered only in the modes that don't need a reference point, since a chained
		// start point has no matching reference.
		setViewVisibility(R.id.button_Next, (nCalculateMode != 0 ? View.VISIBLE : View.GONE));

		double dDistance = getInputDistance(R.id.editText_L1);
		// The field is read in degrees and converted to radians. The bearing conversions below
		// work in radians.
		double dAngle = getInputAngle(R.id.editText_A1) * Math.PI / 180.0;
		double dAzimuth = 0.0;
		// Outside mode 0 the new point keeps the start point's elevation.
		double dHeight = startPoint.z;

		// 参考点方向
		if(nCalculateMode == 0){
			// The azimuth to the reference is treated as degrees and becomes the base direction to
			// which the entered angle is added. The elevation is then interpolated along the
			// start-to-reference grade, scaled by the distance projected onto that line. Example:
			// start z 10, reference z 20 at 100 m horizontal, angle 0 and distance 50 give 10 + 10
			// × 1 × 50/100 = 15.
			double dAzimuthHorizontal = startPoint.azimuthTo(referencePoint);

			// 计算方位角
			dAzimuth = dAzimuthHorizontal * Math.PI / 180.0;

			// 计算高程
			dHeight = startPoint.z + (referencePoint.z - startPoint.z) * Math.cos(dAngle) * dDistance / startPoint.distance2DTo(referencePoint);
		}

		// SE bearing
		if(nCalculateMode == 3){
			// Converts a south-east bearing to an azimuth clockwise from north: S30°E becomes 180°
			// − 30° = 150°.
			dAngle = Math.PI - dAngle;
		}

		// SW bearing
		if(nCalculateMode == 4){
			// South-west bearing: S30°W becomes 180° + 30° = 210°.
			dAngle = dAngle + Math.PI;
		}

		// NW bearing
		if(nCalculateMode == 5){
			// North-west bearing: N30°W becomes 360° − 30° = 330°.
			dAngle = 2 * Math.PI - dAngle;
		}

		calculatedPoint = new PointEntity();
		// x holds north and y holds east, so cos moves along north and sin along east, and the
		// angle turns clockwise from north. Example: start (0, 0), azimuth 90° and distance 10
		// give north 0 and east 10.
		calculatedPoint.x = startPoint.x + dDistance * Math.cos(dAzimuth + dAngle);
		calculatedPoint.y = startPoint.y + dDistance * Math.sin(dAzimuth + dAngle);
		calculatedPoint.z = dHeight;

		// Coordinates are kept in meters and converted only for display, in the project's distance
		// unit.
		UnitType un = ProjectManager.getInstance().getDistanceUnit();

		// 显示坐标信息
		CustomTextViewListLayout customTextViewListLayout = (CustomTextViewListLayout)this.findViewById(R.id.linearLayout_Result);
		customTextViewListLayout.clearItems();

        // Only the display order follows the north-first setting; the stored x and y keep their
        // meaning.
        if(SoftwareSettings.getInstance().isDisplayNorthFirst()) {
            customTextViewListLayout.addTextItem(this.getString(R.string.string_northing), TextFormat.formatDefault(un.convertFromMeters(calculatedPoint.x)) + un.getSymbol());
            customTextViewListLayout.addTextItem(this.getString(R.string.string_easting), TextFormat.formatDefault(un.convertFromMeters(calculatedPoint.y)) + un.getSymbol());
        }
        else {
            customTextViewListLayout.addTextItem(this.getString(R.string.string_easting), TextFormat.formatDefault(un.convertFromMeters(calculatedPoint.y)) + un.getSymbol());
            customTextViewListLayout.addTextItem(this.getString(R.string.string_northing), TextFormat.formatDefault(un.convertFromMeters(calculatedPoint.x)) + un.getSymbol());
        }
		customTextViewListLayout.addTextItem(this.getString(R.string.string_elevation), TextFormat.formatDefault(un.convertFromMeters(calculatedPoint.z)) + un.getSymbol());
	}
		
	// 以计算点作为下一个起始点
	private void goToNextPoint(){
		// Does nothing if there is no successful result, for example after a failed calculation or
		// after a previous Next.
		if(calculatedPoint == null){
			return;
		}
		
		//交换计算点为起始点
		startPoint.copyFrom(calculatedPoint);
		
		//显示起点信息
		showPointInfo(true, false);
		
		//清除结果区域显示
		calculatedPoint = null;
		CustomTextViewListLayout customTextViewListLayout = (CustomTextViewListLayout)this.findViewById(R.id.linearLayout_Result);
		customTextViewListLayout.clearItems();
		
		setEditText(R.id.editText_L1, "");
		focusView(R.id.editText_L1);
		
		setViewVisibility(R.id.button_Next, View.GONE);
	}
	
	// 保存建点
	private void savePoint(){
		// Recalculates so the saved record matches what the fields show now, even if they changed
		// after the last Calculate.
		calculate();

		if(calculatedPoint == null){
			return;
		}
		
		CalculatePointRecord calculateRecord = new CalculatePointRecord();
		// The record holds the plane coordinates and the geodetic BLH converted from them by the
		// current coordinate system.
		calculateRecord.coordType = CoordType.TYPE_COORD_NEH;
		calculateRecord.nehCoord.setNorth(calculatedPoint.x);
		calculateRecord.nehCoord.setEast(calculatedPoint.y);
		calculateRecord.nehCoord.setHeight(calculatedPoint.z);

		CoordSystemController coordSystemController = CoordSystemController.getInstance();
		tagBLHCoord blhCoord = coordSystemController.nehToBlh(calculatedPoint.x, calculatedPoint.y, calculatedPoint.z);
		calculateRecord.blhCoord.set(blhCoord);

		calculateRecord.calculateType = CalculateType.TYPE_CALCULATE_TWO_POINT_LINE_ANGLE;
		// The start point object is always the first entry in points; the reference point is
		// appended only in mode 0.
		calculateRecord.points.add(startPoint);
		
		//计算模式
        CustomTextViewLayoutSelect customTextViewLayoutSelect = (CustomTextViewLayoutSelect) this.findViewById(R.id.layoutSelect_Reference);
        int calculateMode = customTextViewLayoutSelect.getSelectedId();
        // singlePoint is true in the bearing modes, and only in reference mode is the reference point
        // stored as a second point in the record.
        calculateRecord.singlePoint = (calculateMode != 0);

        if(!calculateRecord.singlePoint) {
            calculateRecord.points.add(referencePoint);
        }

        // The distance and angle are stored as entered. In the bearing modes the angle is then
        // turned into a whole-circle azimuth in degrees with the same rules calculate() uses, so
        // S30°W is stored as 210.
        calculateRecord.firstValue = getInputDistance(R.id.editText_L1);
        calculateRecord.fourthValue = getInputAngle(R.id.editText_A1);

		// SE bearing
		if(calculateMode == 3){
            calculateRecord.fourthValue = 180 - calculateRecord.fourthValue;
		}

		// SW bearing
		if(calculateMode == 4){
            calculateRecord.fourthValue = 180 + calculateRecord.fourthValue;
		}

		// NW bearing
		if(calculateMode == 5){
            calculateRecord.fourthValue = 360 - calculateRecord.fourthValue;
		}

		Intent intent = new Intent();
		// Suggests the next point name by advancing the last stakeout point name by the configured
		// step.
		intent.putExtra("PointName", TextFormat.nextSerial(StakeoutManager.getInstance().getLastPointName(), PointSurveyConfig.getInstance().getPointNameAddStep()));
		intent.putExtra("PointCode", "");
        // Asks the save screen to offer chaining only in the bearing modes, the same modes that
        // show Next here.
        intent.putExtra("SupportNext", calculateMode != 0);
        intent.putExtra("CalculatePositionData", calculateRecord.toBytes());
		intent.setClass(ToolsTwoPointLineAngleCalculateActivity.this, ToolsCalculatePointSaveActivity.class);
		// The save screen's result comes back with request code button_Save. onActivityResult()
		// then makes the saved point the new start point.
		startActivityForResult(intent, R.id.button_Save);
	}
	
	// 显示点信息
	private void showPointInfo(boolean bShowStartPoint, boolean bShowReferecePoint){
		// Each panel is rebuilt with two rows of label pairs; the north-first setting only swaps
		// which coordinate shares a row with the name.
		UnitType un = ProjectManager.getInstance().getDistanceUnit();
		// 起始点
		if(bShowStartPoint){
			CustomTextViewListLayout customTextViewListLayout01 = (CustomTextViewListLayout)this.findViewById(R.id.viewListLayoutStartPoint);
			customTextViewListLayout01.clearItems();

            if(SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                customTextViewListLayout01.addDualTextItem(
                        TextFormat.format2("%s:%s", this.getString(R.string.string_n), TextFormat.formatDefault(un.convertFromMeters(startPoint.x))), "",
                        TextFormat.format2("%s:%s", this.getString(R.string.string_name), startPoint.pointName), "");
                customTextViewListLayout01.addDualTextItem(
                        TextFormat.format2("%s:%s", this.getString(R.string.string_e), TextFormat.formatDefault(un.convertFromMeters(startPoint.y))), "",
                        TextFormat.format2("%s:%s", this.getString(R.string.string_elevation), TextFormat.formatDefault(un.convertFromMeters(startPoint.z))), "");
            }
            else{
                customTextViewListLayout01.addDualTextItem(
                        TextFormat.format2("%s:%s", this.getString(R.string.string_e), TextFormat.formatDefault(un.convertFromMeters(startPoint.y))), "",
                        TextFormat.format2("%s:%s", this.getString(R.string.string_name), startPoint.pointName), "");
                customTextViewListLayout01.addDualTextItem(
                        TextFormat.format2("%s:%s", this.getString(R.string.string_n), TextFormat.formatDefault(un.convertFromMeters(startPoint.x))), "",
                        TextFormat.format2("%s:%s", this.getString(R.string.string_elevation), TextFormat.formatDefault(un.convertFromMeters(startPoint.z))), "");
            }

			// Copies the point into the manual fields unless its |N| + |E| is at most 0.0001, so a
			// point at the origin leaves the fields as they are. Example: N 0.00005, E 0.00003 sum
			// to 0.00008 and are not copied.
			if(Math.abs(startPoint.x) + Math.abs(startPoint.y) > 0.0001){
				setInputDistance(R.id.editText_StartNorth, startPoint.x);
				setInputDistance(R.id.editText_StartEast, startPoint.y);
				setInputDistance(R.id.editText_StartElevation, startPoint.z);
			}
		}
		
		// 参考点
		if(bShowReferecePoint){
			CustomTextViewListLayout customTextViewListLayout02 = (CustomTextViewListLayout)this.findViewById(R.id.viewListLayoutReferencePoint);
			customTextViewListLayout02.clearItems();

            if(SoftwareSettings.getInstance().isDisplayNorthFirst()) {
                customTextViewListLayout02.addDualTextItem(
                        TextFormat.format2("%s:%s", this.getString(R.string.string_n), TextFormat.formatDefault(un.convertFromMeters(referencePoint.x))), "",
                        TextFormat.format2("%s:%s", this.getString(R.string.string_name), referencePoint.pointName), "");
                customTextViewListLayout02.addDualTextItem(
                        TextFormat.format2("%s:%s", this.getString(R.string.string_e), TextFormat.formatDefault(un.convertFromMeters(referencePoint.y))), "",
                        TextFormat.format2("%s:%s", this.getString(R.string.string_elevation), TextFormat.formatDefault(un.convertFromMeters(referencePoint.z))), "");
            }
            else{
                customTextViewListLayout02.addDualTextItem(
                        TextFormat.format2("%s:%s", this.getString(R.string.string_e), TextFormat.formatDefault(un.convertFromMeters(referencePoint.y))), "",
                        TextFormat.format2("%s:%s", this.getString(R.string.string_name), referencePoint.pointName), "");
                customTextViewListLayout02.addDualTextItem(
                        TextFormat.format2("%s:%s", this.getString(R.string.string_n), TextFormat.formatDefault(un.convertFromMeters(referencePoint.x))), "",
                        TextFormat.format2("%s:%s", this.getString(R.string.string_elevation), TextFormat.formatDefault(un.convertFromMeters(referencePoint.z))), "");
            }

			// Same origin test for the reference point's manual fields.
			if(Math.abs(referencePoint.x) + Math.abs(referencePoint.y) > 0.0001){
				setInputDistance(R.id.editText_ReferenceNorth, referencePoint.x);
				setInputDistance(R.id.editText_ReferenceEast, referencePoint.y);
				setInputDistance(R.id.editText_ReferenceElevation, referencePoint.z);
			}
		}
	}
    
    @Override
    public void finish() {
		// While the custom keyboard is showing, Back only hides it. The manual-entry choices are
		// stored only when the screen really closes, and not in select-only mode.
		View customInput = findViewById(R.id.inputViewCustom);
		if (customInput != null && customInput.getVisibility() == View.VISIBLE) {
			customInput.setVisibility(View.GONE);
			return;
		}

		if (!isSelectOnly()) {
			SoftwareConfig.getInstance().setStartPointManual(startPointManual);
			SoftwareConfig.getInstance().setReferencePointManual(referencePointManual);
			SoftwareConfig.getInstance().save();
		}

        super.finish();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 998 carries a point. Other results, such as a cancelled picker, leave
        // every point unchanged.
        if (resultCode == 998){
            if(data == null){
            	return;
            }

            tagNEhCoord neCoord;
            // An ObjectID of 0 or more means a stored point that is loaded from the database. A
            // missing id (-1) means the coordinates and name travel in the extras, with 0.0 and an
            // empty name as defaults.
            long nPointID = data.getLongExtra("ObjectID", -1);
            String pointName;
            double dAngle = 0.0;
            double dDistance = 0.0;
            if (nPointID >= 0) {
				PointRecord pr = ProjectDatabase.getInstance().getPointById(nPointID);
				if (pr == null) {
                    return;
                }
                pointName = pr.name;
                neCoord = pr.getNeCoord();
                // For a laser offset point the coordinates of its survey record are used instead
                // of the point's own. Its horizontal distance and azimuth are also kept, for
                // prefilling the distance and angle fields.
                if(pr.offsetPoint != null && pr.offsetPoint instanceof LaserSurveyPoint){
                	neCoord = ((LaserSurveyPoint)pr.offsetPoint).surveyRecord.getNehCoord();
                	dDistance = ((LaserSurveyPoint)pr.offsetPoint).getHorizontalDistance();
                	dAngle = ((LaserSurveyPoint)pr.offsetPoint).getAzimuth();
                }
            }
            else{
            	pointName = data.getStringExtra("PointName");
            	pointName = (pointName == null ? "" : pointName);
            	neCoord = new tagNEhCoord();
            	neCoord.setNorth(data.getDoubleExtra("PointNorth", 0.0));
            	neCoord.setEast(data.getDoubleExtra("PointEast", 0.0));
            	neCoord.setHeight(data.getDoubleExtra("PointHeight", 0.0));
            }
			
            // 起点
			if(R.id.viewListLayoutStartPoint == requestCode){
				startPoint.pointName = pointName;
				startPoint.x = neCoord.getNorth();
				startPoint.y = neCoord.getEast();
				startPoint.z = neCoord.getHeight();
				showPointInfo(true, false);

				// Distance and angle are prefilled only for the start panel, and only when the
				// picked point carried a distance over 0.0001.
				if (dDistance > 0.0001) {
					setInputDistance(R.id.editText_L1, dDistance);
					setAngleValue(R.id.editText_A1, dAngle);
				}
			}
			else if(R.id.viewListLayoutReferencePoint == requestCode){
				referencePoint.pointName = pointName;
				referencePoint.x = neCoord.getNorth();
				referencePoint.y = neCoord.getEast();
				referencePoint.z = neCoord.getHeight();
				showPointInfo(false, true);
			}
            else if(R.id.button_Save == requestCode){
				startPoint.pointName = pointName;
				startPoint.x = neCoord.getNorth();
				startPoint.y = neCoord.getEast();
				startPoint.z = neCoord.getHeight();
                showPointInfo(true, false);

				CustomTextViewListLayout customTextViewListLayout = (CustomTextViewListLayout)this.findViewById(R.id.linearLayout_Result);
				customTextViewListLayout.clearItems();
				calculatedPoint = null;

				setEditText(R.id.editText_L1, "");

				setViewVisibility(R.id.button_Next, View.GONE);
				focusView(R.id.editText_L1);
            }
        }
    }
    
	/**
	 * A missing event or result shows a failure prompt and leaves any waiting flag set, so another
	 * measurement can still fill the point.
	 */
	public void onEventMainThread(SurveyResultEvent event) {
		if(event == null || event.getResult() == null) {
			showPrompt(getString(R.string.string_prompt_survey_failed));
			return;
		}
		
		// updateDistance turns the raw result into plane coordinates. When it returns null the
		// event is ignored and the waiting flag stays on.
		tagNEhCoord neCoord = SurveyLocationTracker.getInstance().updateDistance(event.getResult());
		if(neCoord == null){
			return;
		}
		
		// The start point is served first. A waiting reference point is filled by a later event,
		// one point per event.
		if(waitingForStartPoint){
			waitingForStartPoint = false;
			// The name is cleared because a measured point has none, and showPointInfo() copies
			// the coordinates into the manual fields.
			startPoint.pointName = "";
			startPoint.x = neCoord.getNorth();
			startPoint.y = neCoord.getEast();
			startPoint.z = neCoord.getHeight();
			showPointInfo(true, false);

		}
		else if(waitingForReferencePoint){
			waitingForReferencePoint = false;
			
			referencePoint.pointName = "";
			referencePoint.x = neCoord.getNorth();
			referencePoint.y = neCoord.getEast();
			referencePoint.z = neCoord.getHeight();
			showPointInfo(false, true);
		}
	}
	
	/**
	 * Each location update is only a trigger; the coordinate is the current NEh position at the
	 * moment it arrives.
	 */
	public void onEventMainThread(LocationUpdateEvent event) {
		if(event == null){
			return;
		}
		
		if(waitingForStartPoint){
			tagNEhCoord neCoord = LocationManager2.getInstance().getCurrentNEhCoord();
			// With no current position the flag stays on, so the next update tries again.
			if(neCoord == null){
				return;
			}
			waitingForStartPoint = false;
			startPoint.pointName = "";
			startPoint.x = neCoord.getNorth();
			startPoint.y = neCoord.getEast();
			startPoint.z = neCoord.getHeight();
			showPointInfo(true, false);

		}
		else if(waitingForReferencePoint){
			tagNEhCoord neCoord = LocationManager2.getInstance().getCurrentNEhCoord();
			if(neCoord == null){
				return;
			}
			
			// Cleared only once a position exists, so the reference point is filled by the first
			// usable update.
			waitingForReferencePoint = false;
			
			referencePoint.pointName = "";
			referencePoint.x = neCoord.getNorth();
			referencePoint.y = neCoord.getEast();
			referencePoint.z = neCoord.getHeight();
			showPointInfo(false, true);
		}
	}
}

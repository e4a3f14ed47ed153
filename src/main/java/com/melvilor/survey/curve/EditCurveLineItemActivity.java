/*
 * Edits one curve design element in a form and returns it to the caller. The element arrives
 * serialized in the "CurveLineItem" extra and is parsed into curveItem. It is pushed into the
 * widgets and, on OK, read back from them, checked, and returned serialized with result code 998
 * and the caller's "Position". The chosen curve type decides which widgets are visible, and
 * confirmInput reads only visible widgets, so visibility decides what data is kept. Points reach
 * curveItem by typing, by a pick in the point library or on the map (returned through
 * onActivityResult under the list view's id), or by measurement, where a pending flag is consumed
 * by the next survey or location event.
 */
package com.melvilor.survey.curve;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.BearingMode;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.SoftwareConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.TextPointSurveyActivity;
import com.melvilor.survey.record.TpsPointSurveyActivity;

import app.device.control.LocationUpdateEvent;
import app.device.control.SurveyResultEvent;
import app.survey.model.SurveyMode;

/**
 * One activity instance owns a single curveItem for its whole life. Screen rotation rebuilds the
 * views but keeps this object and the flags below, so what curveItem holds survives a rotation.
 */
public class EditCurveLineItemActivity extends CommonEventBaseActivity implements View.OnClickListener
{
	/**
	 * Pending-measurement flags. A measure button sets one of them, and the next SurveyResultEvent
	 * or LocationUpdateEvent clears it after writing the measured coordinate into the matching
	 * segment. While a flag is still set, any later event of either kind will fill that point.
	 */
	private boolean	startSurveyPending = false;
	private boolean	crossSurveyPending = false;
	private boolean	endSurveyPending = false;

	/**
	 * Per-point entry mode. True shows the name and coordinate edit fields and hides the list
	 * value. In that mode confirmInput copies the edit fields into curveItem, and a measurement is
	 * taken in place instead of through another activity.
	 */
	private boolean startPointManual = false;
	private boolean	crossPointManual = false;
	private boolean endPointManual = false;
	private boolean	refPointManual = false;
	
	/**
	 * The reference point has no segment of its own. It is stored in firstSegment, the same slot
	 * as the start point.
	 */
	private CurveDesignData curveItem = new CurveDesignData();

	/**
	 * The order matters. initViews must run before parse so that the selector listeners exist when
	 * refreshPointDisplay selects the parsed curve type and input type; those listeners set the
	 * visibility that the point-list refresh then checks.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_curve_line);

	 	// The same four calls are repeated in onConfigurationChanged after the layout is inflated
	 	// again, so both paths must stay in step.
	 	setupCoordinateInputs(R.id.editText_StartNorth, R.id.editText_StartEast);
	 	setupCoordinateInputs(R.id.editText_CrossNorth, R.id.editText_CrossEast);
	 	setupCoordinateInputs(R.id.editText_EndNorth, R.id.editText_EndEast);
	 	setupCoordinateInputs(R.id.editText_RefNorth, R.id.editText_RefEast);

		// In point-library mode every point is picked from a list, so manual entry is forced on
		// and the saved preferences are left untouched.
		if (isPointLibraryMode())
		{
			refPointManual = true;
			startPointManual = true;
			crossPointManual = true;
			endPointManual = true;
		}
 		else
 		{
			// Outside point-library mode, the editor reopens with the toggles saved by the last
			// finish.
			startPointManual = SoftwareConfig.getInstance().isStartPointManual();
			crossPointManual = SoftwareConfig.getInstance().isCrossPointManual();
			endPointManual = SoftwareConfig.getInstance().isEndPointManual();
			refPointManual = SoftwareConfig.getInstance().isRefPointManual();
		}

		//初始化控件
		initViews();

		// The parsed values stay only in curveItem until refreshPointDisplay copies them into the
		// freshly built widgets on the next line.
		curveItem.parse(getIntent().getStringExtra("CurveLineItem"));
		refreshPointDisplay(true, true, true);
		requestViewFocus(R.id.editText_Name);
	}

	/**
	 * Back first closes the custom keypad if it is open and keeps the activity alive. A real
	 * finish outside point-library mode saves the manual/list toggles so that the next editor
	 * opens the same way.
	 */
	@Override
	public void finish() 
	{
		// confirmInput hides this keypad before calling finish, because while it is visible this
		// method returns without closing the activity.
		View viewCustom = findViewById(R.id.inputViewCustom);
		if (viewCustom != null && viewCustom.getVisibility() == View.VISIBLE)
		{
			viewCustom.setVisibility(View.GONE);
			return;
		}

		// 记录工具的当前设置
		if (!isPointLibraryMode())
		{
			SoftwareConfig.getInstance().setStartPointManual(startPointManual);
			SoftwareConfig.getInstance().setCrossPointManual(crossPointManual);
			SoftwareConfig.getInstance().setEndPointManual(endPointManual);
			SoftwareConfig.getInstance().setRefPointManual(refPointManual);
			SoftwareConfig.getInstance().save();
		}
		super.finish();
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews()
	{
		//初始化软键盘
		CustomInputView	softKeypadNumber = (CustomInputView)findViewById(R.id.inputViewCustom);
		// The keypad is bound only if the layout has it and the setting enables it. Without it,
		// the edit fields keep their default input.
		if (softKeypadNumber != null && SoftwareSettings.getInstance().isCustomInputEnabled() )
		{
			bindCustomInput(R.id.editText_Name, softKeypadNumber);
			bindCustomInput(R.id.editText_Mileage, softKeypadNumber);
			bindCustomInput(R.id.editText_Radius, softKeypadNumber);
			bindCustomInput(R.id.editText_Length, softKeypadNumber);
			bindCustomInput(R.id.editText_CornerAngle, softKeypadNumber);
			bindCustomInput(R.id.editText_StartName, softKeypadNumber);
			bindCustomInput(R.id.editText_StartNorth, softKeypadNumber);
			bindCustomInput(R.id.editText_StartEast, softKeypadNumber);
			bindCustomInput(R.id.editText_StartElevation, softKeypadNumber);
			bindCustomInput(R.id.editText_CrossName, softKeypadNumber);
			bindCustomInput(R.id.editText_CrossNorth, softKeypadNumber);
			bindCustomInput(R.id.editText_CrossEast, softKeypadNumber);
			bindCustomInput(R.id.editText_CrossElevation, softKeypadNumber);
			bindCustomInput(R.id.editText_CrossMileage, softKeypadNumber);
			bindCustomInput(R.id.editText_EndName, softKeypadNumber);
			bindCustomInput(R.id.editText_EndNorth, softKeypadNumber);
			bindCustomInput(R.id.editText_EndEast, softKeypadNumber);
			bindCustomInput(R.id.editText_EndElevation, softKeypadNumber);
			bindCustomInput(R.id.editText_StartAzimuth, softKeypadNumber);
			bindCustomInput(R.id.editText_RefName, softKeypadNumber);
			bindCustomInput(R.id.editText_RefNorth, softKeypadNumber);
			bindCustomInput(R.id.editText_RefEast, softKeypadNumber);
			bindCustomInput(R.id.editText_RefElevation, softKeypadNumber);
		}
		
		// Each label's id is the CurveType value. onSelected and confirmInput turn it back into a
		// type with CurveType.fromValue.
		CustomTextViewLayoutSelect layoutSelect = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_InputType);
		layoutSelect.addLabelWithId(CurveType.CURVE_TYPE_LINE.getDisplayName(), CurveType.CURVE_TYPE_LINE.getValue());
		layoutSelect.addLabelWithId(CurveType.CURVE_TYPE_CIRCLE_AZIMUTH.getDisplayName(), CurveType.CURVE_TYPE_CIRCLE_AZIMUTH.getValue());
		layoutSelect.addLabelWithId(CurveType.CURVE_TYPE_CIRCLE_RADIUS.getDisplayName(), CurveType.CURVE_TYPE_CIRCLE_RADIUS.getValue());
		layoutSelect.addLabelWithId(CurveType.CURVE_TYPE_CIRCLE_POINT.getDisplayName(), CurveType.CURVE_TYPE_CIRCLE_POINT.getValue());
		layoutSelect.addLabelWithId(CurveType.CURVE_TYPE_CURVE_SPIRAL.getDisplayName(), CurveType.CURVE_TYPE_CURVE_SPIRAL.getValue());
		layoutSelect.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
		{
			@Override
			public void onSelected(View view, String selectText, int selectID)
			{
				// Visibility by type: LINE shows start, end and mileage. CIRCLE_RADIUS adds radius
				// and direction. CIRCLE_POINT shows start, cross (titled as second point) and end.
				// CIRCLE_AZIMUTH and CURVE_SPIRAL hide start and end and show the cross point, the
				// start parameters, cross mileage, radius, angle and direction; spiral also shows
				// length.
				switch (CurveType.fromValue(selectID))
				{
				case CURVE_TYPE_LINE:
					setViewVisibility(R.id.editText_Radius, View.GONE);
					setViewVisibility(R.id.editText_Length, View.GONE);
					setViewVisibility(R.id.editText_CornerAngle, View.GONE);
					setViewVisibility(R.id.viewLayoutSelect_Direction, View.GONE);
					setViewVisibility(R.id.linearLayoutStartPoint, View.VISIBLE);
					setViewVisibility(R.id.linearLayoutCrossPoint, View.GONE);
					setViewVisibility(R.id.linearLayoutEndPoint, View.VISIBLE);
					setViewVisibility(R.id.linearLayout_StartParam, View.GONE);
					setViewVisibility(R.id.editText_Mileage, View.VISIBLE);
					break;
				case CURVE_TYPE_CIRCLE_RADIUS:
					setViewVisibility(R.id.editText_Radius, View.VISIBLE);
					setViewVisibility(R.id.editText_Length, View.GONE);
					setViewVisibility(R.id.editText_CornerAngle, View.GONE);
					setViewVisibility(R.id.viewLayoutSelect_Direction, View.VISIBLE);
					setViewVisibility(R.id.linearLayoutStartPoint, View.VISIBLE);
					setViewVisibility(R.id.linearLayoutCrossPoint, View.GONE);
					setViewVisibility(R.id.linearLayoutEndPoint, View.VISIBLE);
					setViewVisibility(R.id.linearLayout_StartParam, View.GONE);
					setViewVisibility(R.id.editText_Mileage, View.VISIBLE);
					break;
				case CURVE_TYPE_CIRCLE_AZIMUTH:
					setViewVisibility(R.id.editText_Radius, View.VISIBLE);
					setViewVisibility(R.id.editText_Length, View.GONE);
					setViewVisibility(R.id.editText_CornerAngle, View.VISIBLE);
					setViewVisibility(R.id.viewLayoutSelect_Direction, View.VISIBLE);
					setViewVisibility(R.id.linearLayoutStartPoint, View.GONE);
					setViewVisibility(R.id.linearLayoutCrossPoint, View.VISIBLE);
					setViewVisibility(R.id.linearLayoutEndPoint, View.GONE);
					setViewVisibility(R.id.linearLayout_StartParam, View.VISIBLE);
					// The same cross-point list is titled as the cross point for the azimuth and
					// spiral types, and as the second point for CIRCLE_POINT.
					setViewText(R.id.viewListLayoutCrossPoint, getString(R.string.title_set_cross_point));
					setViewVisibility(R.id.editText_CrossMileage, View.VISIBLE);
					setViewVisibility(R.id.editText_Mileage, View.GONE);
					break;
				case CURVE_TYPE_CIRCLE_POINT:
					setViewVisibility(R.id.editText_Radius, View.GONE);
					setViewVisibility(R.id.editText_Length, View.GONE);
					setViewVisibility(R.id.editText_CornerAngle, View.GONE);
					setViewVisibility(R.id.viewLayoutSelect_Direction, View.GONE);
					setViewVisibility(R.id.linearLayoutStartPoint, View.VISIBLE);
					setViewVisibility(R.id.linearLayoutCrossPoint, View.VISIBLE);
					setViewVisibility(R.id.linearLayoutEndPoint, View.VISIBLE);
					setViewVisibility(R.id.linearLayout_StartParam, View.GONE);
					setViewText(R.id.viewListLayoutCrossPoint, getString(R.string.title_set_second_point));
					setViewVisibility(R.id.editText_CrossMileage, View.GONE);
					setViewVisibility(R.id.editText_Mileage, View.VISIBLE);
					break;
				case CURVE_TYPE_CURVE_SPIRAL:
					setViewVisibility(R.id.editText_Radius, View.VISIBLE);
					setViewVisibility(R.id.editText_Length, View.VISIBLE);
					setViewVisibility(R.id.editText_CornerAngle, View.VISIBLE);
					setViewVisibility(R.id.viewLayoutSelect_Direction, View.VISIBLE);
					setViewVisibility(R.id.linearLayoutStartPoint, View.GONE);
					setViewVisibility(R.id.linearLayoutCrossPoint, View.VISIBLE);
					setViewVisibility(R.id.linearLayoutEndPoint, View.GONE);
					setViewVisibility(R.id.linearLayout_StartParam, View.VISIBLE);
					setViewText(R.id.viewListLayoutCrossPoint, getString(R.string.title_set_cross_point));
					setViewVisibility(R.id.editText_CrossMileage, View.VISIBLE);
					setViewVisibility(R.id.editText_Mileage, View.GONE);
					break;
				}
			}
		});
		// Selecting LINE here runs the listener, so the visibility is set before
		// refreshPointDisplay applies the parsed type.
		layoutSelect.selectById(CurveType.CURVE_TYPE_LINE.getValue());

		// The request code is this list's view id, which is how onActivityResult knows that the
		// returned point belongs to firstSegment.
		CustomTextViewListLayout pointLayout = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutStartPoint);
		pointLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent();
				intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
				intent.setClass(EditCurveLineItemActivity.this, PointLibraryActivityV2.class);
				EditCurveLineItemActivity.this.startActivityForResult(intent, R.id.viewListLayoutStartPoint);
			}
		});

		// In point-library mode the right button also opens the point list. Otherwise it flips
		// between typed entry and the read-only list value, and the new state is saved on finish.
		pointLayout.setOnRightClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (isPointLibraryMode())
				{
					Intent intent = new Intent();
					intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
					intent.setClass(EditCurveLineItemActivity.this, PointLibraryActivityV2.class);
					EditCurveLineItemActivity.this.startActivityForResult(intent, R.id.viewListLayoutStartPoint);
				}
				else
				{
					startPointManual = !startPointManual;
					CustomTextViewListLayout pointLayout = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutStartPoint);
					pointLayout.setRightBackground(startPointManual ? R.drawable.icon_select : R.drawable.icon_edit);
					pointLayout.setValueVisibility(startPointManual ? View.GONE : View.VISIBLE);
					setViewVisibility(R.id.editText_StartName, startPointManual ? View.VISIBLE : View.GONE);
					setViewVisibility(R.id.editText_StartNorth, startPointManual ? View.VISIBLE : View.GONE);
					setViewVisibility(R.id.editText_StartEast, startPointManual ? View.VISIBLE : View.GONE);
					setViewVisibility(R.id.editText_StartElevation, startPointManual ? View.VISIBLE : View.GONE);
				}
			}
		});
		// The func button's behavior depends on AppUtils.isBradeLio(). When it is true, the button
		// drives a total-station measurement; otherwise it takes a location reading.
		if (AppUtils.isBradeLio())
		{
			pointLayout.setFuncBackground(R.drawable.icon_tps);
			pointLayout.setOnFuncClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// If checkOverTime returns true, the click is abandoned before any flag is set
					// or activity is started.
					if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS))
						return;

					// In typed mode, entering the measuring mode arms startSurveyPending, and the
					// resulting SurveyResultEvent writes the point directly. Otherwise the
					// measurement runs in TpsPointSurveyActivity and comes back through
					// onActivityResult.
					if (startPointManual && !isPointLibraryMode())
					{
						startSurveyPending = true;
						TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
					}
					else
					{
						Intent intent = new Intent();
						intent.putExtra("ReturnSurveyPoint", true);
						intent.setClass(EditCurveLineItemActivity.this, TpsPointSurveyActivity.class);
						EditCurveLineItemActivity.this.startActivityForResult(intent, R.id.viewListLayoutStartPoint);
					}
				}
			});
		}
		else
		{
			pointLayout.setFuncBackground(R.drawable.icon_location);
			pointLayout.setOnFuncClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT))
						return;

					// No command is sent here. Setting the flag is enough, because the next
					// LocationUpdateEvent supplies the current position for the start point.
					if (startPointManual && !isPointLibraryMode())
					{
						startSurveyPending = true;
					}
					else
					{
						Intent intent = new Intent();
						intent.putExtra("ReturnSurveyPoint", true);
						// Unlike the total-station branch, this intent also passes
						// "SavePointPrompt" as true.
						intent.putExtra("SavePointPrompt", true);
						intent.setClass(EditCurveLineItemActivity.this, TextPointSurveyActivity.class);
						EditCurveLineItemActivity.this.startActivityForResult(intent, R.id.viewListLayoutStartPoint);
					}
				}
			});
		}
		pointLayout.setFunc2Background(R.drawable.icon_menu_select_point);
		pointLayout.setOnFunc2ClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// This passes the same view id that onActivityResult uses to route a returned
				// point to firstSegment.
				startSurveyActivity(WorkMode2.WORK_MODE_SELECT_MAP_POINT, R.id.viewListLayoutStartPoint);
			}
		});

		// This applies the saved or forced startPointManual to the widgets once, matching what the
		// right-click toggle does later.
		pointLayout = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutStartPoint);
		pointLayout.setRightBackground(startPointManual ? R.drawable.icon_select : R.drawable.icon_edit);
		pointLayout.setValueVisibility(startPointManual ? View.GONE : View.VISIBLE);
		setViewVisibility(R.id.editText_StartName, startPointManual ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_StartNorth, startPointManual ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_StartEast, startPointManual ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_StartElevation, startPointManual ? View.VISIBLE : View.GONE);

		// The cross, end and reference lists below repeat the start list's wiring, each with its
		// own view id as request code and its own manual flag.
		pointLayout = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutCrossPoint);
		pointLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent();
				intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
				intent.setClass(EditCurveLineItemActivity.this, PointLibraryActivityV2.class);
				EditCurveLineItemActivity.this.startActivityForResult(intent, R.id.viewListLayoutCrossPoint);
			}
		});
		
		pointLayout.setOnRightClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (isPointLibraryMode())
				{
					Intent intent = new Intent();
					intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
					intent.setClass(EditCurveLineItemActivity.this, PointLibraryActivityV2.class);
					EditCurveLineItemActivity.this.startActivityForResult(intent, R.id.viewListLayoutCrossPoint);
				}
				else
				{
					// Only secondSegment's widgets change here; what confirmInput stores depends
					// on this flag together with the cross layout's visibility.
					crossPointManual = !crossPointManual;
					CustomTextViewListLayout pointLayout = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutCrossPoint);
					pointLayout.setRightBackground(crossPointManual ? R.drawable.icon_select : R.drawable.icon_edit);
					pointLayout.setValueVisibility(crossPointManual ? View.GONE : View.VISIBLE);
					
					setViewVisibility(R.id.editText_CrossName, crossPointManual ? View.VISIBLE : View.GONE);
					setViewVisibility(R.id.editText_CrossNorth, crossPointManual ? View.VISIBLE : View.GONE);
					setViewVisibility(R.id.editText_CrossEast, crossPointManual ? View.VISIBLE : View.GONE);
					setViewVisibility(R.id.editText_CrossElevation, crossPointManual ? View.VISIBLE : View.GONE);
				}
			}
		});
		
		if (AppUtils.isBradeLio())
		{
			pointLayout.setFuncBackground(R.drawable.icon_tps);
			pointLayout.setOnFuncClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS))
						return;

					// The cross point uses crossSurveyPending, which each event handler checks
					// only when startSurveyPending is clear.
					if (crossPointManual && !isPointLibraryMode())
					{
						crossSurveyPending = true;
						TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
					}
					else
					{
						Intent intent = new Intent();
						intent.putExtra("ReturnSurveyPoint", true);
						intent.setClass(EditCurveLineItemActivity.this, TpsPointSurveyActivity.class);
						EditCurveLineItemActivity.this.startActivityForResult(intent, R.id.viewListLayoutCrossPoint);
					}
				}
			});
		}
		else
		{
			pointLayout.setFuncBackground(R.drawable.icon_location);
			pointLayout.setOnFuncClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT))
						return;

					if (crossPointManual && !isPointLibraryMode())
					{
						crossSurveyPending = true;
					}
					else
					{
						Intent intent = new Intent();
						intent.putExtra("ReturnSurveyPoint", true);
						intent.putExtra("SavePointPrompt", true);
						intent.setClass(EditCurveLineItemActivity.this, TextPointSurveyActivity.class);
						EditCurveLineItemActivity.this.startActivityForResult(intent, R.id.viewListLayoutCrossPoint);
					}
				}
			});
		}
		pointLayout.setFunc2Background(R.drawable.icon_menu_select_point);
		pointLayout.setOnFunc2ClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				startSurveyActivity(WorkMode2.WORK_MODE_SELECT_MAP_POINT, R.id.viewListLayoutCrossPoint);
			}
		});

		// This applies the initial crossPointManual state to the cross list and its edit fields.
		pointLayout = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutCrossPoint);
		pointLayout.setRightBackground(crossPointManual ? R.drawable.icon_select : R.drawable.icon_edit);
		pointLayout.setValueVisibility(crossPointManual ? View.GONE : View.VISIBLE);
		setViewVisibility(R.id.editText_CrossName, crossPointManual ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_CrossNorth, crossPointManual ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_CrossEast, crossPointManual ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_CrossElevation, crossPointManual ? View.VISIBLE : View.GONE);
		
		pointLayout = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutEndPoint);
		pointLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent();
				intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
				intent.setClass(EditCurveLineItemActivity.this, PointLibraryActivityV2.class);
				EditCurveLineItemActivity.this.startActivityForResult(intent, R.id.viewListLayoutEndPoint);
			}
		});
		
		pointLayout.setOnRightClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (isPointLibraryMode())
				{
					Intent intent = new Intent();
					intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
					intent.setClass(EditCurveLineItemActivity.this, PointLibraryActivityV2.class);
					EditCurveLineItemActivity.this.startActivityForResult(intent, R.id.viewListLayoutEndPoint);
				}
				else
				{
					// This toggles the end point between typed entry and the list value; the state
					// is saved on finish outside point-library mode.
					endPointManual = !endPointManual;
					CustomTextViewListLayout pointLayout = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutEndPoint);
					pointLayout.setRightBackground(endPointManual ? R.drawable.icon_select : R.drawable.icon_edit);
					pointLayout.setValueVisibility(endPointManual ? View.GONE : View.VISIBLE);
					
					setViewVisibility(R.id.editText_EndName, endPointManual ? View.VISIBLE : View.GONE);
					setViewVisibility(R.id.editText_EndNorth, endPointManual ? View.VISIBLE : View.GONE);
					setViewVisibility(R.id.editText_EndEast, endPointManual ? View.VISIBLE : View.GONE);
					setViewVisibility(R.id.editText_EndElevation, endPointManual ? View.VISIBLE : View.GONE);
				}
			}
		});
		
		if (AppUtils.isBradeLio())
		{
			pointLayout.setFuncBackground(R.drawable.icon_tps);
			pointLayout.setOnFuncClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS))
						return;

					// A pending end measurement is handled last, after any pending start or cross
					// measurement, in both event handlers.
					if (endPointManual && !isPointLibraryMode())
					{
						endSurveyPending = true;
						TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
					}
					else
					{
						Intent intent = new Intent();
						intent.putExtra("ReturnSurveyPoint", true);
						intent.setClass(EditCurveLineItemActivity.this, TpsPointSurveyActivity.class);
						EditCurveLineItemActivity.this.startActivityForResult(intent, R.id.viewListLayoutEndPoint);
					}
				}
			});
		}
		else
		{
			pointLayout.setFuncBackground(R.drawable.icon_location);
			pointLayout.setOnFuncClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT))
						return;

					if (endPointManual && !isPointLibraryMode())
					{
						endSurveyPending = true;
					}
					else
					{
						Intent intent = new Intent();
						intent.putExtra("ReturnSurveyPoint", true);
						intent.putExtra("SavePointPrompt", true);
						intent.setClass(EditCurveLineItemActivity.this, TextPointSurveyActivity.class);
						EditCurveLineItemActivity.this.startActivityForResult(intent, R.id.viewListLayoutEndPoint);
					}
				}
			});
		}
		pointLayout.setFunc2Background(R.drawable.icon_menu_select_point);
		pointLayout.setOnFunc2ClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				startSurveyActivity(WorkMode2.WORK_MODE_SELECT_MAP_POINT, R.id.viewListLayoutEndPoint);
			}
		});
		// This applies the initial endPointManual state to the end list and its edit fields.
		pointLayout = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutEndPoint);
		pointLayout.setRightBackground(endPointManual ? R.drawable.icon_select : R.drawable.icon_edit);
		pointLayout.setValueVisibility(endPointManual ? View.GONE : View.VISIBLE);
		setViewVisibility(R.id.editText_EndName, endPointManual ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_EndNorth, endPointManual ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_EndEast, endPointManual ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_EndElevation, endPointManual ? View.VISIBLE : View.GONE);

		// A reference point picked from this list is written into firstSegment. onActivityResult
		// treats this request code the same as the start point's.
		pointLayout = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutRefPoint);
		pointLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				Intent intent = new Intent();
				intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
				intent.setClass(EditCurveLineItemActivity.this, PointLibraryActivityV2.class);
				EditCurveLineItemActivity.this.startActivityForResult(intent, R.id.viewListLayoutRefPoint);
			}
		});
		
		pointLayout.setOnRightClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (isPointLibraryMode())
				{
					Intent intent = new Intent();
					intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
					intent.setClass(EditCurveLineItemActivity.this, PointLibraryActivityV2.class);
					EditCurveLineItemActivity.this.startActivityForResult(intent, R.id.viewListLayoutRefPoint);
				}
				else
				{
					// The toggle switches between the list value and typed entry, showing or
					// hiding the reference name, north and east fields.
					refPointManual = !refPointManual;
					CustomTextViewListLayout pointLayout = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutRefPoint);
					pointLayout.setRightBackground(refPointManual ? R.drawable.icon_select : R.drawable.icon_edit);
					pointLayout.setValueVisibility(refPointManual ? View.GONE : View.VISIBLE);
					
					setViewVisibility(R.id.editText_RefName, refPointManual ? View.VISIBLE : View.GONE);
					setViewVisibility(R.id.editText_RefNorth, refPointManual ? View.VISIBLE : View.GONE);
					setViewVisibility(R.id.editText_RefEast, refPointManual ? View.VISIBLE : View.GONE);
				}
			}
		});
		
		if (AppUtils.isBradeLio())
		{
			pointLayout.setFuncBackground(R.drawable.icon_tps);
			pointLayout.setOnFuncClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS))
						return;

					if (refPointManual && !isPointLibraryMode())
					{
						// The reference point is stored in curveItem.firstSegment, so its survey
						// sets the start flag. The survey result then refreshes the start display,
						// and that refresh also redraws the reference list.
						startSurveyPending = true;
						TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
					}
					else
					{
						Intent intent = new Intent();
						intent.putExtra("ReturnSurveyPoint", true);
						intent.setClass(EditCurveLineItemActivity.this, TpsPointSurveyActivity.class);
						EditCurveLineItemActivity.this.startActivityForResult(intent, R.id.viewListLayoutRefPoint);
					}
				}
			});
		}
		else
		{
			pointLayout.setFuncBackground(R.drawable.icon_location);
			pointLayout.setOnFuncClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT))
						return;

					// As with the total-station branch above, the next location reading is written
					// into firstSegment.
					if (refPointManual && !isPointLibraryMode())
					{
						startSurveyPending = true;
					}
					else
					{
						Intent intent = new Intent();
						intent.putExtra("ReturnSurveyPoint", true);
						intent.putExtra("SavePointPrompt", true);
						intent.setClass(EditCurveLineItemActivity.this, TextPointSurveyActivity.class);
						EditCurveLineItemActivity.this.startActivityForResult(intent, R.id.viewListLayoutRefPoint);
					}
				}
			});
		}
		pointLayout.setFunc2Background(R.drawable.icon_menu_select_point);
		pointLayout.setOnFunc2ClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				startSurveyActivity(WorkMode2.WORK_MODE_SELECT_MAP_POINT, R.id.viewListLayoutRefPoint);
			}
		});
		// This applies the initial refPointManual state to the reference list and its edit fields.
		pointLayout = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutRefPoint);
		pointLayout.setRightBackground(refPointManual ? R.drawable.icon_select : R.drawable.icon_edit);
		pointLayout.setValueVisibility(refPointManual ? View.GONE : View.VISIBLE);
		setViewVisibility(R.id.editText_RefName, refPointManual ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_RefNorth, refPointManual ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_RefEast, refPointManual ? View.VISIBLE : View.GONE);

		// This runs after the manual-state drawing above and replaces its right icons, because in
		// this mode the right button only opens the point list.
		if (isPointLibraryMode())
		{
			((CustomTextViewListLayout)findViewById(R.id.viewListLayoutStartPoint)).setRightBackground(R.drawable.icon_list_select);
			((CustomTextViewListLayout)findViewById(R.id.viewListLayoutCrossPoint)).setRightBackground(R.drawable.icon_list_select);
			((CustomTextViewListLayout)findViewById(R.id.viewListLayoutEndPoint)).setRightBackground(R.drawable.icon_list_select);
			((CustomTextViewListLayout)findViewById(R.id.viewListLayoutRefPoint)).setRightBackground(R.drawable.icon_list_select);
		}

		// Labels are added left, then right. confirmInput stores selection id 1 as closed = true,
		// and refreshPointDisplay selects 1 when closed is true.
		CustomTextViewLayoutSelect	layoutSelect2 = (CustomTextViewLayoutSelect)findViewById(R.id.viewLayoutSelect_Direction);
		layoutSelect2.addLabel(getString(R.string.string_left));
		layoutSelect2.addLabel(getString(R.string.string_right));
		layoutSelect2.selectById(0);

		// Id 0 means the start direction is typed as an azimuth; id 1 means it comes from the
		// reference point. The id is stored as curveItem.extraFlag.
		CustomTextViewLayoutSelect	layoutInputSelect = (CustomTextViewLayoutSelect)findViewById(R.id.viewLayoutSelect_InputType);
		layoutInputSelect.addLabel(getString(R.string.string_initial_azimuth));
		layoutInputSelect.addLabel(getString(R.string.title_edit_element_start_point));
		layoutInputSelect.setSelectListener(new CustomTextViewLayoutSelect.SelectListener()
		{
			@Override
			public void onSelected(View view, String selectText, int selectID)
			{
				// Both widgets are set from selectID, so exactly one of the azimuth field and the
				// reference layout is shown for ids 0 and 1.
				setViewVisibility(R.id.editText_StartAzimuth, selectID == 0 ? View.VISIBLE : View.GONE);
				if (SoftwareSettings.getInstance().getBearingMode() == BearingMode.MODE_BEARING)
				{
					// The quadrant buttons are needed only in bearing mode, and then they follow
					// the azimuth field; in other modes they stay hidden.
					setViewVisibility(R.id.radioGroup_Bearing, getViewVisibility(R.id.editText_StartAzimuth));
				}
				else
				{
					setViewVisibility(R.id.radioGroup_Bearing, View.GONE);
				}

				setViewVisibility(R.id.linearLayoutRefPoint, selectID == 1 ? View.VISIBLE : View.GONE);
			}
		});
		// This is the default for a new form. refreshPointDisplay then selects the parsed
		// extraFlag, which runs this listener again.
		layoutInputSelect.selectById(0);

		setViewClickListener(R.id.button_OK, this);
	}
	
	/**
	 * 确认输入
	 */
	private void confirmInput()
	{
		// Validation stops at the first failure with a message. The activity stays open, and
		// fields already copied into curveItem stay there.
		curveItem.name = getInputText(R.id.editText_Name);
		if (curveItem.name == null || curveItem.name.isEmpty())
		{
			showMessageById(R.string.string_prompt_input_name_null);
		 	return;
		}
		
		// A name containing a line break is refused.
		if (TextFormat.containsLineBreak(curveItem.name))
		{
			showMessageById(R.string.string_prompt_name_error);
		 	return;
		}
		
		// A point is read from its edit fields only when it is in typed mode and its section is
		// shown. Otherwise curveItem keeps the value it got from parsing, a pick or a measurement.
		if (startPointManual && getViewVisibility(R.id.linearLayoutStartPoint) == View.VISIBLE)
		{
			curveItem.firstSegment.pointName = getInputText(R.id.editText_StartName);
			curveItem.firstSegment.x = getInputDouble(R.id.editText_StartNorth);
			curveItem.firstSegment.y = getInputDouble(R.id.editText_StartEast);
			curveItem.firstSegment.z = getInputDouble(R.id.editText_StartElevation);
		}
		
		if (crossPointManual && getViewVisibility(R.id.linearLayoutCrossPoint) == View.VISIBLE)
		{
			curveItem.secondSegment.pointName = getInputText(R.id.editText_CrossName);
			curveItem.secondSegment.x = getInputDouble(R.id.editText_CrossNorth);
			curveItem.secondSegment.y = getInputDouble(R.id.editText_CrossEast);
			curveItem.secondSegment.z = getInputDouble(R.id.editText_CrossElevation);
		}
		
		if (endPointManual && getViewVisibility(R.id.linearLayoutEndPoint) == View.VISIBLE)
		{
			curveItem.thirdSegment.pointName = getInputText(R.id.editText_EndName);
			curveItem.thirdSegment.x = getInputDouble(R.id.editText_EndNorth);
			curveItem.thirdSegment.y = getInputDouble(R.id.editText_EndEast);
			curveItem.thirdSegment.z = getInputDouble(R.id.editText_EndElevation);
		}
		
		// The start-parameter block is visible only for CIRCLE_AZIMUTH and CURVE_SPIRAL. In those
		// types the start section is hidden, so this reference point is the only writer of
		// firstSegment.
		if (getViewVisibility(R.id.linearLayout_StartParam) == View.VISIBLE)
		{
			if (refPointManual && getViewVisibility(R.id.linearLayoutRefPoint) == View.VISIBLE)
			{
				curveItem.firstSegment.pointName = getInputText(R.id.editText_RefName);
				curveItem.firstSegment.x = getInputDouble(R.id.editText_RefNorth);
				curveItem.firstSegment.y = getInputDouble(R.id.editText_RefEast);
				curveItem.firstSegment.z = getInputDouble(R.id.editText_RefElevation);
			}

			if (getViewVisibility(R.id.editText_StartAzimuth) == View.VISIBLE)
			{
				// In bearing mode the typed angle is paired with a quadrant from the radio
				// buttons: NE = 1, SE = 2, SW = 3, NW = 4. In other modes, or when no button is
				// checked, the quadrant stays 0.
				double	dValue = getInputAngle(R.id.editText_StartAzimuth);
				BearingMode bearingMode = SoftwareSettings.getInstance().getBearingMode();
				int		iQuadrant = 0;
				if (bearingMode == BearingMode.MODE_BEARING)
				{
					if (isViewChecked(R.id.radio_button_NE))
					{
						iQuadrant = 1;
					}
					else	if (isViewChecked(R.id.radio_button_SE))
					{
						iQuadrant = 2;
					}
					else	if (isViewChecked(R.id.radio_button_SW))
					{
						iQuadrant = 3;
					}
					else	if (isViewChecked(R.id.radio_button_NW))
					{
						iQuadrant = 4;
					}
				}
				// The typed angle, adjusted by normalizeToQuadrant, becomes extraValue.
				// refreshPointDisplay reverses this with quadrant() and normalizeAngle().
				curveItem.extraValue = bearingMode.normalizeToQuadrant(dValue, iQuadrant);
			}

			CustomTextViewLayoutSelect	layoutSelect = (CustomTextViewLayoutSelect)findViewById(R.id.viewLayoutSelect_InputType);
			// Reading the selected id back records whether the azimuth or the reference point
			// defines the start direction.
			curveItem.extraFlag = layoutSelect.getSelectedId();
		}
		
		// Only one of the two mileage fields is visible for any type, and either one fills the
		// same parameter. refreshPointDisplay picks the field from the curve type in the same way.
		if (getViewVisibility(R.id.editText_Mileage) == View.VISIBLE)
			curveItem.parameter = getInputDouble(R.id.editText_Mileage);
		else
			curveItem.parameter = getInputDouble(R.id.editText_CrossMileage);
		
		CustomTextViewLayoutSelect	layoutSelect2 = (CustomTextViewLayoutSelect)findViewById(R.id.viewLayoutSelect_Direction);
		// Only selection id 1 sets closed; id 0 or any other id stores false.
		curveItem.closed = (layoutSelect2.getSelectedId() == 1);
		
		if (getViewVisibility(R.id.editText_Radius) == View.VISIBLE)
		{
			curveItem.startStake = getInputDouble(R.id.editText_Radius);
			// The radius is kept in startStake and must be at least 0.0001. For example, 0.00005
			// or any negative value is refused.
			if (curveItem.startStake < 0.0001)
			{
				showMessageById(R.string.string_prompt_input_value_error);
			 	return;
			}
		}
		
		if (getViewVisibility(R.id.editText_Length) == View.VISIBLE)
		{
			// Length is kept in endStake with no range check.
			curveItem.endStake = getInputDouble(R.id.editText_Length);
		}
		
		if (getViewVisibility(R.id.editText_CornerAngle) == View.VISIBLE)
		{
			// The angle is kept in totalLength, read through getInputAngle, and must be at least
			// 0.0001.
			curveItem.totalLength = getInputAngle(R.id.editText_CornerAngle);
			if (curveItem.totalLength < 0.0001)
			{
				showMessageById(R.string.string_prompt_input_value_error);
			 	return;
			}
		}
		
		CustomTextViewLayoutSelect	layoutSelect = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_InputType);
		// The type is read after all segments are filled, so the geometry checks below see the
		// final coordinates.
		curveItem.curveType = CurveType.fromValue(layoutSelect.getSelectedId());
		
		switch (curveItem.curveType)
		{
		case CURVE_TYPE_CIRCLE_AZIMUTH:
			break;

		case CURVE_TYPE_CIRCLE_RADIUS:
			// The start–end chord must be nonzero and shorter than the diameter. For example, with
			// radius 50 a chord of 120 fails because 120 ≥ 100, while 80 passes.
			if (curveItem.firstSegment.distance2DTo(curveItem.thirdSegment) <= 0.0001
					|| curveItem.firstSegment.distance2DTo(curveItem.thirdSegment) >= 2 * curveItem.startStake)
			{
				showMessageById(R.string.string_prompt_input_value_error);
				return;
			}		
			break;
		case CURVE_TYPE_CIRCLE_POINT:
			// The three points must be pairwise more than 0.0001 apart in plan. Height is not
			// compared, so two points that differ only in z are refused.
			if (curveItem.firstSegment.distance2DTo(curveItem.thirdSegment) <= 0.0001
					|| curveItem.firstSegment.distance2DTo(curveItem.secondSegment) <= 0.0001 
					|| curveItem.thirdSegment.distance2DTo(curveItem.secondSegment) <= 0.0001)
			{
				showMessageById(R.string.string_prompt_input_value_error);
				return;
			}		
			break; 
		case CURVE_TYPE_LINE:
			// A line needs distinct start and end points in plan. CIRCLE_AZIMUTH and CURVE_SPIRAL
			// pass with no geometry check.
			if (curveItem.firstSegment.distance2DTo(curveItem.thirdSegment) <= 0.0001)
			{
				showMessageById(R.string.string_prompt_input_value_error);
				return;
			}		
			break;
		default:
			break;
		}
		
		Intent	intent = new Intent();
		// The index the editor was opened with is echoed back unchanged, or -1 if none was given.
		intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
		intent.putExtra("CurveLineItem", curveItem.toString());
		// 998 is also the only result code onActivityResult accepts from the pickers.
		setResult(998, intent);
		// The keypad is hidden first because finish returns early while it is visible, which would
		// leave the editor open with the result already set.
		setViewVisibility(R.id.inputViewCustom, View.GONE);
		finish();
	}

	@Override
	public void onClick(View v) 
	{
		if (v.getId() == R.id.button_OK)
		{
			confirmInput();
		}
	}

	/**
	 * A picker result replaces one whole segment, and only the widgets of the matching point are
	 * refreshed. Any other result code, or null data, changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 998 && data != null)
		{
			// A non-negative ObjectID means a stored point, whose name and coordinates are loaded
			// from the project database. If the lookup returns null, nothing is changed.
			long lObjectID = data.getLongExtra("ObjectID", -1);
			
			String	strName = "";
			tagNEhCoord	coord;
			if (lObjectID >= 0) 
			{
				PointRecord point = ProjectDatabase.getInstance().getPointById(lObjectID);
				if (point == null)
				{
					return;
				}
				strName = point.name;
				coord = point.getNeCoord();
			}
			else
			{
				// Without an ObjectID the point is unnamed, and any missing coordinate extra reads
				// as 0.
				coord = new tagNEhCoord();
				coord.setN(data.getDoubleExtra("PointNorth", 0));
				coord.setE(data.getDoubleExtra("PointEast", 0));
				coord.setH(data.getDoubleExtra("PointHeight", 0));
			}

			// The start and reference requests both write firstSegment, and refreshPointDisplay's
			// start flag redraws both of those lists.
			if (R.id.viewListLayoutStartPoint == requestCode || R.id.viewListLayoutRefPoint == requestCode)
			{
				curveItem.firstSegment.pointName = strName;
				curveItem.firstSegment.x = coord.getN();
				curveItem.firstSegment.y = coord.getE();
				curveItem.firstSegment.z = coord.getH();
				
				refreshPointDisplay(true, false, false);
			}
			else if (R.id.viewListLayoutCrossPoint == requestCode)
			{
				curveItem.secondSegment.pointName = strName;
				curveItem.secondSegment.x = coord.getN();
				curveItem.secondSegment.y = coord.getE();
				curveItem.secondSegment.z = coord.getH();
				
				refreshPointDisplay(false, true, false);
			}
			else if (R.id.viewListLayoutEndPoint == requestCode)
			{
				curveItem.thirdSegment.pointName = strName;
				curveItem.thirdSegment.x = coord.getN();
				curveItem.thirdSegment.y = coord.getE();
				curveItem.thirdSegment.z = coord.getH();
				
				refreshPointDisplay(false, false, true);
			}
	  	}
	}
	
	/**
	 * This is read from the app settings on every call, so each handler sees the current setting.
	 */
	private boolean	isPointLibraryMode()
	{
		return AppUtils.getAppSettings().isPointListSelectMode(); 
	}

	// @ 处理屏幕旋转
	@Override
	public void onConfigurationChanged(Configuration configuration) 
	{
		super.onConfigurationChanged(configuration);
		// The layout is inflated again, so every listener and selector is wired anew. What is
		// shown afterward comes only from curveItem and the manual flags held in fields.
		setContentView(R.layout.activity_edit_curve_line);

	 	setupCoordinateInputs(R.id.editText_StartNorth, R.id.editText_StartEast);
	 	setupCoordinateInputs(R.id.editText_CrossNorth, R.id.editText_CrossEast);
	 	setupCoordinateInputs(R.id.editText_EndNorth, R.id.editText_EndEast);
	 	setupCoordinateInputs(R.id.editText_RefNorth, R.id.editText_RefEast);

		// 初始化控件
		initViews();

		// 显示数据
		refreshPointDisplay(true, true, true);
	}

  /**
   * This copies curveItem into the widgets. With all three flags true it also restores the scalar
   * fields and the selectors; otherwise it redraws only the point sections that are flagged and
   * visible.
   */
  private void refreshPointDisplay(boolean bRefreshStart, boolean bRefreshCross, boolean bRefreshEnd)
  {
    // This value is passed as the second argument of each setViewChecked call below.
    Boolean bExcuteControlEvent = true;
    UnitType unitType = ProjectManager.getInstance().getDistanceUnit();
    // All three flags are true only from onCreate and onConfigurationChanged; picks and
    // measurements refresh a single point.
    if (bRefreshStart && bRefreshCross && bRefreshEnd) {
      setViewText(R.id.editText_Name, curveItem.name);
      // The mileage goes into the field that confirmInput will read for this type: cross mileage
      // for azimuth and spiral, the main mileage otherwise.
      if ((curveItem.curveType == CurveType.CURVE_TYPE_CIRCLE_AZIMUTH) || (curveItem.curveType == CurveType.CURVE_TYPE_CURVE_SPIRAL))
        setDistanceValue(R.id.editText_CrossMileage, curveItem.parameter); 
      else {
        setDistanceValue(R.id.editText_Mileage, curveItem.parameter);
      }
      setDistanceValue(R.id.editText_Radius, curveItem.startStake);
      setDistanceValue(R.id.editText_Length, curveItem.endStake);
      setAngleValue(R.id.editText_CornerAngle, curveItem.totalLength);
      CustomTextViewLayoutSelect layoutSelect = (CustomTextViewLayoutSelect)findViewById(R.id.layoutSelect_InputType);
      // Selecting the type runs the type listener, so section visibility is updated before the
      // point lists below test it.
      layoutSelect.selectById(curveItem.curveType.getValue());

      layoutSelect = (CustomTextViewLayoutSelect)findViewById(R.id.viewLayoutSelect_Direction);
      layoutSelect.selectById(curveItem.closed ? 1 : 0);
      
      BearingMode bearingMode = SoftwareSettings.getInstance().getBearingMode();
      // This is the reverse of the mapping in confirmInput: 1 NE, 2 SE, 3 SW, 4 NW. Any other
      // result leaves the radio buttons as they are.
      int		iQuadrant = bearingMode.quadrant(curveItem.extraValue);
      if (iQuadrant == 4)
      {
    	  setViewChecked(R.id.radio_button_NW, bExcuteControlEvent);
      }
      else	if (iQuadrant == 3)
      {
    	  setViewChecked(R.id.radio_button_SW, bExcuteControlEvent);
      }
      else	if (iQuadrant == 2)
      {
    	  setViewChecked(R.id.radio_button_SE, bExcuteControlEvent);
      }
      else	if (iQuadrant == 1)
      {
    	  setViewChecked(R.id.radio_button_NE, bExcuteControlEvent);
      }
      setAngleValue(R.id.editText_StartAzimuth, bearingMode.normalizeAngle(curveItem.extraValue));

      layoutSelect = (CustomTextViewLayoutSelect)findViewById(R.id.viewLayoutSelect_InputType);
      // This selection shows either the azimuth field or the reference layout, and it is made
      // before the reference list below checks its visibility.
      layoutSelect.selectById(curveItem.extraFlag);
    }

    // Coordinates are stored in meters and converted to the project's distance unit only for
    // display. x is north, y is east and z is height.
    if (bRefreshStart && getViewVisibility(R.id.viewListLayoutStartPoint) == View.VISIBLE) {
      CustomTextViewListLayout layoutList = 
        (CustomTextViewListLayout)findViewById(R.id.viewListLayoutStartPoint);
      layoutList.clearItems();
      // The north-first setting only swaps which axis goes in the first row. The first row always
      // pairs that axis with the name, and the second row pairs the other axis with the height.
      if (SoftwareSettings.getInstance().isNorthFirst()) {
        layoutList.addDualTextItem(
          TextFormat.format2("%s:%s", new Object[] { getString(R.string.string_n), TextFormat.formatDefault(unitType.convertFromMeters(curveItem.firstSegment.x)) }), 
          "", 
          TextFormat.format2("%s:%s", new Object[] { getString(R.string.string_name), curveItem.firstSegment.pointName }), 
          "");
        layoutList.addDualTextItem(
          TextFormat.format2("%s:%s", new Object[] { getString(R.string.string_e), TextFormat.formatDefault(unitType.convertFromMeters(curveItem.firstSegment.y)) }), 
          "", 
          TextFormat.format2("%s:%s", new Object[] { getString(R.string.string_h), TextFormat.formatDefault(unitType.convertFromMeters(curveItem.firstSegment.z)) }), 
          "");
      }
      else {
        layoutList.addDualTextItem(
          TextFormat.format2("%s:%s", new Object[] { getString(R.string.string_e), TextFormat.formatDefault(unitType.convertFromMeters(curveItem.firstSegment.y)) }), 
          "", 
          TextFormat.format2("%s:%s", new Object[] { getString(R.string.string_name), curveItem.firstSegment.pointName }), 
          "");
        layoutList.addDualTextItem(
          TextFormat.format2("%s:%s", new Object[] { getString(R.string.string_n), TextFormat.formatDefault(unitType.convertFromMeters(curveItem.firstSegment.x)) }), 
          "", 
          TextFormat.format2("%s:%s", new Object[] { getString(R.string.string_h), TextFormat.formatDefault(unitType.convertFromMeters(curveItem.firstSegment.z)) }), 
          "");
      }

      // The edit fields are kept equal to the segment, so switching to typed mode starts from the
      // current point.
      setViewText(R.id.editText_StartName, curveItem.firstSegment.pointName);
      setDistanceValue(R.id.editText_StartNorth, curveItem.firstSegment.x);
      setDistanceValue(R.id.editText_StartEast, curveItem.firstSegment.y);
      setDistanceValue(R.id.editText_StartElevation, curveItem.firstSegment.z);
    }
    // The cross section draws secondSegment in the same layout as the start section above.
    if (bRefreshCross && getViewVisibility(R.id.viewListLayoutCrossPoint) == View.VISIBLE) {
      CustomTextViewListLayout layoutList = 
        (CustomTextViewListLayout)findViewById(R.id.viewListLayoutCrossPoint);
      layoutList.clearItems();
      if (SoftwareSettings.getInstance().isNorthFirst()) {
        layoutList.addDualTextItem(
          TextFormat.format2("%s:%s", new Object[] { getString(R.string.string_n), TextFormat.formatDefault(unitType.convertFromMeters(curveItem.secondSegment.x)) }), 
          "", 
          TextFormat.format2("%s:%s", new Object[] { getString(R.string.string_name), curveItem.secondSegment.pointName }), 
          "");
        layoutList.addDualTextItem(
          TextFormat.format2("%s:%s", new Object[] { getString(R.string.string_e), TextFormat.formatDefault(unitType.convertFromMeters(curveItem.secondSegment.y)) }), 
          "", 
          TextFormat.format2("%s:%s", new Object[] { getString(R.string.string_h), TextFormat.formatDefault(unitType.convertFromMeters(curveItem.secondSegment.z)) }), 
          "");
      }
      else {
        layoutList.addDualTextItem(
          TextFormat.format2("%s:%s", new Object[] { getString(R.string.string_e), TextFormat.formatDefault(unitType.convertFromMeters(curveItem.secondSegment.y)) }), 
          "", 
          TextFormat.format2("%s:%s", new Object[] { getString(R.string.string_name), curveItem.secondSegment.pointName }), 
          "");
        layoutList.addDualTextItem(
          TextFormat.format2("%s:%s", new Object[] { getString(R.string.string_n), TextFormat.formatDefault(unitType.convertFromMeters(curveItem.secondSegment.x)) }), 
          "", 
          TextFormat.format2("%s:%s", new Object[] { getString(R.string.string_h), TextFormat.formatDefault(unitType.convertFromMeters(curveItem.secondSegment.z)) }), 
          "");
      }

      setViewText(R.id.editText_CrossName, curveItem.secondSegment.pointName);
      setDistanceValue(R.id.editText_CrossNorth, curveItem.secondSegment.x);
      setDistanceValue(R.id.editText_CrossEast, curveItem.secondSegment.y);
      setDistanceValue(R.id.editText_CrossElevation, curveItem.secondSegment.z);
    }
    // The end section draws thirdSegment in the same layout as the start section above.
    if (bRefreshEnd && getViewVisibility(R.id.viewListLayoutEndPoint) == View.VISIBLE) {
      CustomTextViewListLayout layoutList = 
        (CustomTextViewListLayout)findViewById(R.id.viewListLayoutEndPoint);
      layoutList.clearItems();
      if (SoftwareSettings.getInstance().isNorthFirst()) {
        layoutList.addDualTextItem(
          TextFormat.format2("%s:%s", new Object[] { getString(R.string.string_n), TextFormat.formatDefault(unitType.convertFromMeters(curveItem.thirdSegment.x)) }), 
          "", 
          TextFormat.format2("%s:%s", new Object[] { getString(R.string.string_name), curveItem.thirdSegment.pointName }), 
          "");
        layoutList.addDualTextItem(
          TextFormat.format2("%s:%s", new Object[] { getString(R.string.string_e), TextFormat.formatDefault(unitType.convertFromMeters(curveItem.thirdSegment.y)) }), 
          "", 
          TextFormat.format2("%s:%s", new Object[] { getString(R.string.string_h), TextFormat.formatDefault(unitType.convertFromMeters(curveItem.thirdSegment.z)) }), 
          "");
      }
      else {
        layoutList.addDualTextItem(
          TextFormat.format2("%s:%s", new Object[] { getString(R.string.string_e), TextFormat.formatDefault(unitType.convertFromMeters(curveItem.thirdSegment.y)) }), 
          "", 
          TextFormat.format2("%s:%s", new Object[] { getString(R.string.string_name), curveItem.thirdSegment.pointName }), 
          "");
        layoutList.addDualTextItem(
          TextFormat.format2("%s:%s", new Object[] { getString(R.string.string_n), TextFormat.formatDefault(unitType.convertFromMeters(curveItem.thirdSegment.x)) }), 
          "", 
          TextFormat.format2("%s:%s", new Object[] { getString(R.string.string_h), TextFormat.formatDefault(unitType.convertFromMeters(curveItem.thirdSegment.z)) }), 
          "");
      }

      setViewText(R.id.editText_EndName, curveItem.thirdSegment.pointName);
      setDistanceValue(R.id.editText_EndNorth, curveItem.thirdSegment.x);
      setDistanceValue(R.id.editText_EndEast, curveItem.thirdSegment.y);
      setDistanceValue(R.id.editText_EndElevation, curveItem.thirdSegment.z);
    }
    // This section is guarded by bRefreshStart because it draws firstSegment, the slot shared with
    // the start point.
    if (bRefreshStart && getViewVisibility(R.id.viewListLayoutRefPoint) == View.VISIBLE) {
      CustomTextViewListLayout layoutList = 
        (CustomTextViewListLayout)findViewById(R.id.viewListLayoutRefPoint);
      layoutList.clearItems();
      if (SoftwareSettings.getInstance().isNorthFirst()) {
        layoutList.addDualTextItem(
          TextFormat.format2("%s:%s", new Object[] { getString(R.string.string_n), TextFormat.formatDefault(unitType.convertFromMeters(curveItem.firstSegment.x)) }), 
          "", 
          TextFormat.format2("%s:%s", new Object[] { getString(R.string.string_name), curveItem.firstSegment.pointName }), 
          "");
        layoutList.addDualTextItem(
          TextFormat.format2("%s:%s", new Object[] { getString(R.string.string_e), TextFormat.formatDefault(unitType.convertFromMeters(curveItem.firstSegment.y)) }), 
          "", 
          TextFormat.format2("%s:%s", new Object[] { getString(R.string.string_h), TextFormat.formatDefault(unitType.convertFromMeters(curveItem.firstSegment.z)) }), 
          "");
      }
      else {
        layoutList.addDualTextItem(
          TextFormat.format2("%s:%s", new Object[] { getString(R.string.string_e), TextFormat.formatDefault(unitType.convertFromMeters(curveItem.firstSegment.y)) }), 
          "", 
          TextFormat.format2("%s:%s", new Object[] { getString(R.string.string_name), curveItem.firstSegment.pointName }), 
          "");
        layoutList.addDualTextItem(
          TextFormat.format2("%s:%s", new Object[] { getString(R.string.string_n), TextFormat.formatDefault(unitType.convertFromMeters(curveItem.firstSegment.x)) }), 
          "", 
          TextFormat.format2("%s:%s", new Object[] { getString(R.string.string_h), TextFormat.formatDefault(unitType.convertFromMeters(curveItem.firstSegment.z)) }), 
          "");
      }

      setViewText(R.id.editText_RefName, curveItem.firstSegment.pointName);
      setDistanceValue(R.id.editText_RefNorth, curveItem.firstSegment.x);
      setDistanceValue(R.id.editText_RefEast, curveItem.firstSegment.y);
      setDistanceValue(R.id.editText_RefElevation, curveItem.firstSegment.z);
    }
  }

	
	/**
	 * A missing observation shows a failure message and leaves every flag set, so the next result
	 * can still fill the point.
	 */
	public void onEventMainThread(SurveyResultEvent event)
	{
		if (event == null || event.getObservation() == null)
		{
			showMessageById(R.string.string_prompt_survey_failed);
			return;
		}

		// If the observation cannot be turned into a coordinate, the event is dropped silently and
		// the pending flag stays set.
		tagNEhCoord	coord = SurveyLocationTracker.getInstance().updateDistance(event.getObservation());
		if (coord == null)
		{
			return;	
		}
		
		// Only one point is filled per event, checked in the order start, cross, end; any other
		// set flag waits for a later event.
		if (startSurveyPending)
		{
			startSurveyPending = false;
			
			// A measured point has no library name, so any earlier name is cleared.
			curveItem.firstSegment.pointName = "";
			curveItem.firstSegment.x = coord.getN();
			curveItem.firstSegment.y = coord.getE();
			curveItem.firstSegment.z = coord.getH();
			refreshPointDisplay(true, false, false);
		}
		else if (crossSurveyPending)
		{
			crossSurveyPending = false;
			
			curveItem.secondSegment.pointName = "";
			curveItem.secondSegment.x = coord.getN();
			curveItem.secondSegment.y = coord.getE();
			curveItem.secondSegment.z = coord.getH();
			refreshPointDisplay(false, true, false);
		}
		else if (endSurveyPending)
		{
			endSurveyPending = false;
			
			curveItem.thirdSegment.pointName = "";
			curveItem.thirdSegment.x = coord.getN();
			curveItem.thirdSegment.y = coord.getE();
			curveItem.thirdSegment.z = coord.getH();
			refreshPointDisplay(false, false, true);
		}
	}

  /**
   * Each location update is checked against the same flags as survey results, so whichever event
   * comes first after a flag is set supplies the coordinate.
   */
  public void onEventMainThread(LocationUpdateEvent event)
  {
    if (event == null) {
      return;
    }

    // The current north, east and height are read from LocationManager2, not from the event. A
    // null coordinate leaves every flag set.
    tagNEhCoord coord = LocationManager2.getInstance().getCurrentNEhCoord();
    if (coord == null) {
      return;
    }

    // As with survey results, only one pending point is filled per update, checked in the order
    // start, cross, end.
    if (this.startSurveyPending) {
      this.startSurveyPending = false;

      this.curveItem.firstSegment.pointName = "";
      this.curveItem.firstSegment.x = coord.getN();
      this.curveItem.firstSegment.y = coord.getE();
      this.curveItem.firstSegment.z = coord.getH();
      refreshPointDisplay(true, false, false);
    }
    else if (this.crossSurveyPending) {
      this.crossSurveyPending = false;

      this.curveItem.secondSegment.pointName = "";
      this.curveItem.secondSegment.x = coord.getN();
      this.curveItem.secondSegment.y = coord.getE();
      this.curveItem.secondSegment.z = coord.getH();
      refreshPointDisplay(false, true, false);
    }
    else if (this.endSurveyPending) {
      this.endSurveyPending = false;

      this.curveItem.thirdSegment.pointName = "";
      this.curveItem.thirdSegment.x = coord.getN();
      this.curveItem.thirdSegment.y = coord.getE();
      this.curveItem.thirdSegment.z = coord.getH();
      refreshPointDisplay(false, false, true);
    }
  }
}

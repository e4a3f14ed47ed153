/*
 * Computes where an offset point C falls perpendicularly on the line from a start point A to an
 * end point B, and reports the foot point P with the distances AC, BC, AP, BP and CP and the
 * signed angles at A and B. Each of the three points can be picked from the point library,
 * returned by a survey screen, measured in place (total station survey or current location), or
 * typed into edit boxes while its row is locked. onCreate restores the lock flags and calls
 * initViews, which wires every row and fills the displays. onActivityResult and the two event
 * handlers write incoming coordinates into the shared CalcPoint fields and refresh one row.
 * calculateOffsetAngle reads locked rows from their edit boxes, sets resultPoint and fills the
 * result list, and saveCalculatedPoint runs it again before handing a record to the save screen.
 */
package com.melvilor.tools;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.singular.survey.R;
import com.melvilor.base.AppConfig;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.FormatUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceCommandManager;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.device.location.LocationManager;
import com.melvilor.project.data.DrawingDataManager;
import com.melvilor.project.data.PointDataStore;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.setting.coordsystem.CoordSystemController;
import com.melvilor.setting.coordsystem.CoordSystemManager;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.AppSettings;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.record.CalculatePointRecord;
import com.melvilor.survey.record.CalculateType;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.TextPointSurveyActivity;
import com.melvilor.survey.record.TpsPointSurveyActivity;


import app.device.control.SurveyResultEvent;
import app.device.control.LocationUpdateEvent;
import com.melvilor.device.tps.command.TpsSurveyController;
import app.survey.model.SurveyMode;

public class ToolsOffSetAngleActivity extends CommonEventBaseActivity
{
	/**
	 * Set by the start row's function button when that row is locked. The next SurveyResultEvent
	 * or LocationUpdateEvent that yields a coordinate clears it and fills startPoint.
	 */
	private boolean waitingStartSurvey = false;	//立即开始测量的目标点
	/**
	 * Same as the start flag, but for endPoint. The handlers serve start before end, so if both
	 * are set this one waits for a later event.
	 */
	private boolean waitingEndSurvey = false;	//立即开始测量的目标点
	/**
	 * Same as the other two flags, for offsetPoint. It is served last when several are pending.
	 */
	private boolean waitingOffsetSurvey = false;	//立即开始测量的目标点
	/**
	 * Read from the "ReturnToSurveyMain" intent extra in onCreate. When true, initViews leaves
	 * each row's second function button without an icon or listener.
	 */
	private boolean returnToSurveyMain = false;

	/**
	 * A locked row shows north, east and elevation edit boxes instead of its value list.
	 * calculateOffsetAngle then reads the point from those boxes, and the function button measures
	 * in place instead of opening a survey screen. The flags are restored from AppSettings in
	 * onCreate, or forced true in select-point mode.
	 */
	private boolean	startPointLocked = false;
	private boolean endPointLocked = false;
	private boolean offsetPointLocked = false;

	/**
	 * The three input points, labeled A, B and C in the results. They are shared by the pickers,
	 * the event handlers, the display and the calculation, and their fields are overwritten in
	 * place; the objects themselves are never replaced.
	 */
	private CalcPoint   startPoint = new CalcPoint();
	private CalcPoint	endPoint = new CalcPoint();
	private CalcPoint	offsetPoint = new CalcPoint();
	/**
	 * The foot point P. It is reset to null at the start of every calculation and assigned only
	 * after the AB length check passes, so saveCalculatedPoint treats null as failure.
	 */
	private CalcPoint	resultPoint = null;

	/**
	 * Wires both buttons and the three point rows, then fills the rows from the current points. It
	 * runs from onCreate and again after a configuration change re-inflates the layout, so it must
	 * rely only on state held in fields. The lock flags must already be set, because they decide
	 * the icons and which views are visible.
	 */
	private void initViews()
	{
		// Calculate only shows results. Save recalculates first and then opens the save screen.
		setOnClickListener(R.id.button_Calculate, new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				calculateOffsetAngle();
			}
		});

		setOnClickListener(R.id.button_Save, new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				saveCalculatedPoint();
			}
		});

		// The custom input view is attached to the nine coordinate boxes only when the layout
		// contains it and the software setting enables it.
		CustomInputView viewInput = (CustomInputView)findViewById(R.id.inputViewCustom);
		if (null != viewInput && SoftwareSettings.getInstance().isCustomInputEnabled())
		{
			bindInputView(R.id.editText_StartNorth, viewInput);
			bindInputView(R.id.editText_StartEast, viewInput);
			bindInputView(R.id.editText_StartElevation, viewInput);

			bindInputView(R.id.editText_EndNorth, viewInput);
			bindInputView(R.id.editText_EndEast, viewInput);
			bindInputView(R.id.editText_EndElevation, viewInput);

			bindInputView(R.id.editText_OffsetNorth, viewInput);
			bindInputView(R.id.editText_OffsetEast, viewInput);
			bindInputView(R.id.editText_OffsetElevation, viewInput);
		}

		//start point
		CustomTextViewListLayout viewListLayout = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutStartPoint);
		// Tapping the row body always opens the point library in select mode. The request code is
		// this row's view ID, which onActivityResult uses to route the returned point into
		// startPoint.
		viewListLayout.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent	intent = new Intent();
				intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
				intent.setClass(ToolsOffSetAngleActivity.this, PointLibraryActivityV2.class);
				startActivityForResult(intent, R.id.viewListLayoutStartPoint);
			}
		});

		// In select-point mode the right button also opens the library. Otherwise it toggles the
		// lock, swapping the edit icon for the select icon, hiding the value list and showing the
		// three edit boxes, or the reverse on unlock.
		viewListLayout.setOnRightClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (isSelectPointMode())
				{
					Intent	intent = new Intent();
					intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
					intent.setClass(ToolsOffSetAngleActivity.this, PointLibraryActivityV2.class);
					startActivityForResult(intent, R.id.viewListLayoutStartPoint);
				}
				else
				{
					startPointLocked = !startPointLocked;

					CustomTextViewListLayout viewListLayout = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutStartPoint);
					viewListLayout.setRightBackground(startPointLocked ? R.drawable.icon_select : R.drawable.icon_edit);
					viewListLayout.setValueVisibility(startPointLocked ? View.GONE : View.VISIBLE);

					setViewVisibility(R.id.editText_StartNorth, startPointLocked ? View.VISIBLE : View.GONE);
					setViewVisibility(R.id.editText_StartEast, startPointLocked ? View.VISIBLE : View.GONE);
					setViewVisibility(R.id.editText_StartElevation, startPointLocked ? View.VISIBLE : View.GONE);
				}
			}
		});

		// 采点
		if (AppConfig.isTpsDevice())
		{
			// On a TPS device the function button measures with the instrument. Otherwise the icon
			// and listener in the else branch use the location path.
			viewListLayout.setFuncBackground(R.drawable.icon_tps);
			viewListLayout.setOnFuncClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Returning true from checkOverTime aborts the action before any flag is set
					// or any screen is opened. The check is keyed to the TPS point-survey menu.
					if (DeviceCommandManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS))
					{
						return;
					}

					// A locked row outside select-point mode measures in place: it raises its
					// waiting flag and switches the survey controller to the precision distance
					// mode. Otherwise it opens TpsPointSurveyActivity, asking it to return the
					// surveyed point under this row's request code.
					if (startPointLocked && !isSelectPointMode())
					{
						waitingStartSurvey = true;
						// The result arrives as a SurveyResultEvent.
						TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
					}
					else
					{
						Intent	intent = new Intent();
						intent.putExtra("ReturnSurveyPoint", true);
						intent.setClass(ToolsOffSetAngleActivity.this, TpsPointSurveyActivity.class);
						startActivityForResult(intent, R.id.viewListLayoutStartPoint);
					}
				}
			});	
		}
		else
		{
			viewListLayout.setFuncBackground(R.drawable.icon_location);
			viewListLayout.setOnFuncClickListener(new OnClickListener()
			{
	
				@Override
				public void onClick(View v)
				{
					if (DeviceCommandManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT))
					{
						return;
					}

					// On the location path a locked row only raises its flag, and nothing is sent.
					// The next LocationUpdateEvent fills the point from the current coordinate. An
					// unlocked row instead opens TextPointSurveyActivity, which returns the point
					// and prompts to save it.
					if (startPointLocked && !isSelectPointMode())
					{
						waitingStartSurvey = true;
					}
					else
					{
						Intent	intent = new Intent();
						intent.putExtra("ReturnSurveyPoint", true);
						intent.putExtra("SavePointPrompt", true);
						intent.setClass(ToolsOffSetAngleActivity.this, TextPointSurveyActivity.class);
						startActivityForResult(intent, R.id.viewListLayoutStartPoint);
					}
				}
			});
		}

		//点库
		if (!returnToSurveyMain)
		{
			// This shortcut starts the survey activity in select-point work mode for this row. It
			// is wired only when the screen was not opened to return to the survey main screen.
			viewListLayout.setFunc2Background(R.drawable.icon_menu_select_point);
			viewListLayout.setOnFunc2ClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					startSurveyActivity(WorkMode2.WORK_MODE_SELECT_POINT, R.id.viewListLayoutStartPoint);
				}
			});
		}

		// The initial icon and visibility mirror the toggle branch, so the row matches the
		// restored lock state both on creation and after a configuration change.
		viewListLayout.setRightBackground(startPointLocked?R.drawable.icon_select:R.drawable.icon_edit);
		viewListLayout.setValueVisibility(startPointLocked?View.GONE:View.VISIBLE);

		setViewVisibility(R.id.editText_StartNorth, startPointLocked ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_StartEast, startPointLocked ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_StartElevation, startPointLocked ? View.VISIBLE : View.GONE);

		//end point
		viewListLayout = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutEndPoint);
		// The end row is wired exactly like the start row, using endPointLocked, waitingEndSurvey
		// and its own view ID as the request code.
		viewListLayout.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent	intent = new Intent();
				intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
				intent.setClass(ToolsOffSetAngleActivity.this, PointLibraryActivityV2.class);
				startActivityForResult(intent, R.id.viewListLayoutEndPoint);
			}
		});

		viewListLayout.setOnRightClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (isSelectPointMode())
				{
					Intent	intent = new Intent();
					intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
					intent.setClass(ToolsOffSetAngleActivity.this, PointLibraryActivityV2.class);
					startActivityForResult(intent, R.id.viewListLayoutEndPoint);
				}
				else
				{
					endPointLocked = !endPointLocked;

					CustomTextViewListLayout viewListLayout = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutEndPoint);
					viewListLayout.setRightBackground(endPointLocked?R.drawable.icon_select:R.drawable.icon_edit);
					viewListLayout.setValueVisibility(endPointLocked?View.GONE:View.VISIBLE);

					setViewVisibility(R.id.editText_EndNorth, endPointLocked?View.VISIBLE:View.GONE);
					setViewVisibility(R.id.editText_EndEast, endPointLocked?View.VISIBLE:View.GONE);
					setViewVisibility(R.id.editText_EndElevation, endPointLocked?View.VISIBLE:View.GONE);
				}
			}
		});

		// 采点
		if (AppConfig.isTpsDevice())
		{
			viewListLayout.setFuncBackground(R.drawable.icon_tps);
			viewListLayout.setOnFuncClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					if (DeviceCommandManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS))
					{
						return;
					}

					if (endPointLocked && !isSelectPointMode())
					{
						waitingEndSurvey = true;
						TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
					}
					else
					{
						Intent	intent = new Intent();
						intent.putExtra("ReturnSurveyPoint", true);
						intent.setClass(ToolsOffSetAngleActivity.this, TpsPointSurveyActivity.class);
						startActivityForResult(intent, R.id.viewListLayoutEndPoint);
					}
				}
			});
		}
		else
		{
			viewListLayout.setFuncBackground(R.drawable.icon_location);
			viewListLayout.setOnFuncClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					if (DeviceCommandManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT))
					{
						return;
					}

					if (endPointLocked && !isSelectPointMode())
					{
						waitingEndSurvey = true;
					}
					else
					{
						Intent	intent = new Intent();
						intent.putExtra("ReturnSurveyPoint", true);
						intent.putExtra("SavePointPrompt", true);
						intent.setClass(ToolsOffSetAngleActivity.this, TextPointSurveyActivity.class);
						startActivityForResult(intent, R.id.viewListLayoutEndPoint);
					}
				}
			});
		}

		//点库
		if (!returnToSurveyMain)
		{
			viewListLayout.setFunc2Background(R.drawable.icon_menu_select_point);
			viewListLayout.setOnFunc2ClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					startSurveyActivity(WorkMode2.WORK_MODE_SELECT_POINT, R.id.viewListLayoutEndPoint);
				}
			});
		}

		viewListLayout.setRightBackground(endPointLocked?R.drawable.icon_select:R.drawable.icon_edit);
		viewListLayout.setValueVisibility(endPointLocked?View.GONE:View.VISIBLE);

		setViewVisibility(R.id.editText_EndNorth, endPointLocked?View.VISIBLE:View.GONE);
		setViewVisibility(R.id.editText_EndEast, endPointLocked?View.VISIBLE:View.GONE);
		setViewVisibility(R.id.editText_EndElevation, endPointLocked?View.VISIBLE:View.GONE);

		//offset point
		viewListLayout = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutOffsetPoint);
		// The offset row repeats the same wiring with offsetPointLocked, waitingOffsetSurvey and
		// its own view ID.
		viewListLayout.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent	intent = new Intent();
				intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
				intent.setClass(ToolsOffSetAngleActivity.this, PointLibraryActivityV2.class);
				startActivityForResult(intent, R.id.viewListLayoutOffsetPoint);
			}
		});
		
		viewListLayout.setOnRightClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (isSelectPointMode())
				{
					Intent	intent = new Intent();
					intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
					intent.setClass(ToolsOffSetAngleActivity.this, PointLibraryActivityV2.class);
					startActivityForResult(intent, R.id.viewListLayoutOffsetPoint);
				}
				else
				{
					offsetPointLocked = !offsetPointLocked;
					
					CustomTextViewListLayout viewListLayout = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutOffsetPoint);
					viewListLayout.setRightBackground(offsetPointLocked?R.drawable.icon_select:R.drawable.icon_edit);
					viewListLayout.setValueVisibility(offsetPointLocked?View.GONE:View.VISIBLE);
					
					setViewVisibility(R.id.editText_OffsetNorth, offsetPointLocked?View.VISIBLE:View.GONE);
					setViewVisibility(R.id.editText_OffsetEast, offsetPointLocked?View.VISIBLE:View.GONE);
					setViewVisibility(R.id.editText_OffsetElevation, offsetPointLocked?View.VISIBLE:View.GONE);
				}
			}
		});
		
		if (AppConfig.isTpsDevice())
		{
			viewListLayout.setFuncBackground(R.drawable.icon_tps);
			viewListLayout.setOnFuncClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					if (DeviceCommandManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS))
					{
						return;
					}

					if (offsetPointLocked && !isSelectPointMode())
					{
						waitingOffsetSurvey = true;
						TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
					}
					else
					{
						Intent	intent = new Intent();
						intent.putExtra("ReturnSurveyPoint", true);
						intent.setClass(ToolsOffSetAngleActivity.this, TpsPointSurveyActivity.class);
						startActivityForResult(intent, R.id.viewListLayoutOffsetPoint);
					}
				}
			});
		}
		else
		{
			viewListLayout.setFuncBackground(R.drawable.icon_location);
			viewListLayout.setOnFuncClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					if (DeviceCommandManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT))
					{
						return;
					}

					if (offsetPointLocked && !isSelectPointMode())
					{
						waitingOffsetSurvey = true;
					}
					else
					{
						Intent	intent = new Intent();
						intent.putExtra("ReturnSurveyPoint", true);
						intent.putExtra("SavePointPrompt", true);
						intent.setClass(ToolsOffSetAngleActivity.this, TextPointSurveyActivity.class);
						startActivityForResult(intent, R.id.viewListLayoutOffsetPoint);
					}
				}
			});
		}

		//点库
		if (!returnToSurveyMain)
		{
			viewListLayout.setFunc2Background(R.drawable.icon_menu_select_point);
			viewListLayout.setOnFunc2ClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					startSurveyActivity(WorkMode2.WORK_MODE_SELECT_POINT, R.id.viewListLayoutOffsetPoint);
				}
			});
		}

		viewListLayout.setRightBackground(offsetPointLocked?R.drawable.icon_select:R.drawable.icon_edit);
		viewListLayout.setValueVisibility(offsetPointLocked?View.GONE:View.VISIBLE);

		setViewVisibility(R.id.editText_OffsetNorth, offsetPointLocked?View.VISIBLE:View.GONE);
		setViewVisibility(R.id.editText_OffsetEast, offsetPointLocked?View.VISIBLE:View.GONE);
		setViewVisibility(R.id.editText_OffsetElevation, offsetPointLocked?View.VISIBLE:View.GONE);

		// In select-point mode all three right icons become the list-select icon. This must come
		// after each row's setRightBackground call, which it overrides.
		if (isSelectPointMode())
		{
			viewListLayout = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutStartPoint);
			viewListLayout.setRightBackground(R.drawable.icon_list_select);
			viewListLayout = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutEndPoint);
			viewListLayout.setRightBackground(R.drawable.icon_list_select);
			viewListLayout = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutOffsetPoint);
			viewListLayout.setRightBackground(R.drawable.icon_list_select);
		}

		// Fills all three rows and their edit boxes from the current point values.
		updatePointDisplay(true, true, true);
	}

	/**
	 * Select-point mode is a global AppConfig setting. In this mode onCreate forces every row
	 * locked, the right buttons open the library, the function buttons always open a survey
	 * screen, and finish does not persist the lock flags.
	 */
	private boolean isSelectPointMode()
	{
		return AppConfig.getInstance().isPointSelectMode();
	}

	// 计算偏距和偏角
	private void calculateOffsetAngle()
	{
		// Locked rows take their coordinates from the edit boxes, overwriting the stored point but
		// keeping its name. Unlocked rows keep whatever the library, a survey screen or a
		// measurement last stored.
		if (startPointLocked)
		{
			startPoint.north = getInputValue(R.id.editText_StartNorth);
			startPoint.east = getInputValue(R.id.editText_StartEast);
			startPoint.elevation = getInputValue(R.id.editText_StartElevation);
		}

		if (endPointLocked)
		{
			endPoint.north = getInputValue(R.id.editText_EndNorth);
			endPoint.east = getInputValue(R.id.editText_EndEast);
			endPoint.elevation = getInputValue(R.id.editText_EndElevation);
		}
		
		if (offsetPointLocked)
		{
			offsetPoint.north = getInputValue(R.id.editText_OffsetNorth);
			offsetPoint.east = getInputValue(R.id.editText_OffsetEast);
			offsetPoint.elevation = getInputValue(R.id.editText_OffsetElevation);
		}
		
		// Cleared first, so an early return leaves no stale result for saveCalculatedPoint.
		resultPoint = null;

		// 计算前后点距离
		double lengthAB = startPoint.distanceTo(endPoint);
		// If A and B are closer than 0.0001, they define no line. Stopping here also prevents the
		// divisions by lengthAB below.
		if (Math.abs(lengthAB) < 0.0001)
		{
			// 计算错误
			showToast(R.string.string_calculation_error);
			return;
		}

        // 求点p
		// 计算三角形C的长度
		double lengthAC = offsetPoint.distanceTo(startPoint);
		double lengthBC = offsetPoint.distanceTo(endPoint);

		// 根据海伦公式计算三角形ACB的面积S
		double p = (lengthAB + lengthBC + lengthAC) / 2.0;
		// CP is the triangle's height over base AB. The area is S = sqrt(p(p-a)(p-b)(p-c)), so CP
		// = 2S/AB. Math.max clamps a slightly negative product from rounding when C lies on the
		// line, which would otherwise make sqrt return NaN. Example: A at N0 E0, B at N10 E0 and C
		// at N4 E3 give AB 10, AC 5, BC about 6.708, p about 10.854, S 15 and CP 3.
		double lengthPC = Math.sqrt(Math.max(0.0, p * (p - lengthAC) * (p - lengthBC) * (p - lengthAB)))*2/ lengthAB;
		
		// AP and BP follow from the right angle at P. In the example, AP = sqrt(25-9) = 4 and BP =
		// sqrt(45-9) = 6. Both are unsigned, so they do not show whether P lies beyond A or B.
		double lengthAP = Math.sqrt(Math.max(0.0, Math.pow(lengthAC, 2.0) - Math.pow(lengthPC, 2.0)));
		double lengthBP = Math.sqrt(Math.max(0.0, Math.pow(lengthBC, 2.0) - Math.pow(lengthPC, 2.0)));

		// 计算方位
		double azimuth_AB = startPoint.azimuthTo(endPoint);
		double angleA = startPoint.azimuthTo(offsetPoint) - azimuth_AB;
		double angleB = endPoint.azimuthTo(offsetPoint) - azimuth_AB;
		// Both angles are wrapped into [-180, 180]. For example, an AC azimuth of 10 minus an AB
		// azimuth of 340 gives -330, which becomes 30.
		while (angleA > 180)
		{
			angleA -= 360.0;
		}
		while (angleA < -180)
		{
			angleA += 360.0;
		}

		while (angleB > 180)
		{
			angleB -= 360.0;
		}
		while (angleB < -180)
		{
			angleB += 360.0;
		}

		// The projection of AC onto AB is AC·cos(angleA). It turns negative when |angleA| exceeds
		// 90, which places P behind A. In the example angleA is about 36.87, and 5·cos(36.87°) =
		// 4.
		double tempValue = angleA > 0 ? angleA : angleA + 360.0;
		double lengthStartProj = lengthAC * Math.cos(tempValue * Math.PI / 180.0);

		resultPoint = new CalcPoint();
		resultPoint = new CalcPoint();
		// P is A moved along the AB azimuth by the signed projection. North uses cos and east uses
		// sin, so the azimuth is counted from north toward east. The example gives P at N4 E0.
		resultPoint.north = startPoint.north + lengthStartProj * Math.cos(azimuth_AB * Math.PI / 180.0);  
		resultPoint.east = startPoint.east + lengthStartProj * Math.sin(azimuth_AB * Math.PI / 180.0);
		// Elevation is interpolated linearly along AB at the projected fraction. With A at 100, B
		// at 110 and a projection of 4 out of 10, P gets 104; a negative projection extrapolates
		// beyond A.
		resultPoint.elevation = startPoint.elevation + (endPoint.elevation - startPoint.elevation)
				* lengthStartProj / lengthAB;

		// Coordinates are kept in stored units and converted only for display, through the
		// project's UnitType and angle formatter.
		AngleFormat2	angleFormatter = ProjectManager.getInstance().getAngleFormatter();
		UnitType	unitConverter = ProjectManager.getInstance().getUnitType();

		// 显示结果
		CustomTextViewListLayout viewListLayoutResult = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Result);
		// The result list is rebuilt from scratch. Coordinates come first in north-first or
		// east-first order, followed by elevation, the five distances and the two angles.
		viewListLayoutResult.clearItems();
		if (SoftwareSettings.getInstance().isNorthFirst())
		{
			viewListLayoutResult
					.addItem(getString(R.string.string_northing),
							FormatUtils.formatValue(unitConverter
									.convert(resultPoint.north))
									+ unitConverter.getUnitName());
			viewListLayoutResult
					.addItem(getString(R.string.string_easting),
							FormatUtils.formatValue(unitConverter
									.convert(resultPoint.east))
									+ unitConverter.getUnitName());
		}
		else
		{
			viewListLayoutResult
					.addItem(getString(R.string.string_easting),
							FormatUtils.formatValue(unitConverter
									.convert(resultPoint.east))
									+ unitConverter.getUnitName());
			viewListLayoutResult
					.addItem(getString(R.string.string_northing),
							FormatUtils.formatValue(unitConverter
									.convert(resultPoint.north))
									+ unitConverter.getUnitName());
		}
		viewListLayoutResult.addItem(getString(R.string.string_elevation),
						FormatUtils.formatValue(unitConverter.convert(resultPoint.elevation))
								+ unitConverter.getUnitName());
		// AC and BC are straight distances from C to each end. AP and BP are measured along the
		// line, and CP is the perpendicular offset.
		viewListLayoutResult.addItem(getString(R.string.string_start_distance)+"[AC]",
				FormatUtils.formatValue(unitConverter.convert(lengthAC))
						+ unitConverter.getUnitName());
		viewListLayoutResult.addItem(getString(R.string.string_end_distance)+"[BC]",
				FormatUtils.formatValue(unitConverter.convert(lengthBC))
						+ unitConverter.getUnitName());	
		
		viewListLayoutResult.addItem(getString(R.string.string_start_vertical_distance)+"[AP]",
				FormatUtils.formatValue(unitConverter.convert(lengthAP))
						+ unitConverter.getUnitName());
		viewListLayoutResult.addItem(getString(R.string.string_end_vertical_distance)+"[BP]",
				FormatUtils.formatValue(unitConverter.convert(lengthBP))
						+ unitConverter.getUnitName());	
		
		viewListLayoutResult.addItem(getString(R.string.string_offset_distance)+"[CP]",
				FormatUtils.formatValue(unitConverter.convert(lengthPC))
						+ unitConverter.getUnitName());
		// Only the magnitude of each angle is formatted. A negative angle is labeled left
		// deviation, and zero or positive is labeled right deviation.
		viewListLayoutResult.addItem(getString(R.string.string_offset_angle)+"[α]",
				FormatUtils.format("[%s]%s", angleA<0 ? getString(R.string.string_left_deviation) : getString(R.string.string_right_deviation), 
						angleFormatter.formatAngle(Math.abs(angleA))));
		viewListLayoutResult.addItem(getString(R.string.string_corner_angle)+"[β]",
				FormatUtils.format("[%s]%s", angleB<0 ? getString(R.string.string_left_deviation) : getString(R.string.string_right_deviation), 
						angleFormatter.formatAngle(Math.abs(angleB))));
	}

	// 保存
	private void saveCalculatedPoint()
	{
		// 计算结果
		calculateOffsetAngle();

		// Recomputing first makes the saved point match the current inputs and refreshes the
		// result list. A failed calculation leaves resultPoint null, and nothing is saved.
		if (null == resultPoint)
		{
			return;
		}

		// The record carries the result in NEH and, converted through the coordinate system
		// controller, in BLH, and is tagged as a foot-point calculation.
		CalculatePointRecord calculateData = new CalculatePointRecord();
		calculateData.coordType = CoordType.TYPE_COORD_NEH;
		calculateData.nehCoord.setNorth(resultPoint.north);
		calculateData.nehCoord.setEast(resultPoint.east);
		calculateData.nehCoord.setHeight(resultPoint.elevation);
		CoordSystemManager coordSystemManager = CoordSystemManager.getInstance();

		tagBLHCoord blhCoord = CoordSystemController.getInstance().nehToBlh(resultPoint.north, resultPoint.east, resultPoint.elevation);
		calculateData.blhCoord.set(blhCoord);
		
		calculateData.calculateType = CalculateType.TYPE_CALCULATE_FOOT_POINT;
		// Source points are appended in the order start, end, offset, each with its own elevation.
		calculateData.points.add(startPoint.toPointEntity(startPoint.elevation));
		calculateData.points.add(endPoint.toPointEntity(endPoint.elevation));
		calculateData.points.add(offsetPoint.toPointEntity(offsetPoint.elevation));

		// The save screen receives a name stepped from the drawing data's last point name by the
		// configured increment, an empty code, and the record serialized to bytes.
		Intent intent = new Intent();
		intent.putExtra("PointName",
				FormatUtils.nextPointName(
						DrawingDataManager.getInstance().getLastPointName(),
						PointSurveyConfig.getInstance().getPointNameAddStep()));
		intent.putExtra("PointCode", "");
		intent.putExtra("CalculatePositionData", calculateData.toBytes());
		intent.setClass(ToolsOffSetAngleActivity.this, ToolsCalculatePointSaveActivity.class);
		startActivity(intent);
	}

	/**
	 * Rebuilds the two-line summary of each selected row (coordinates, name and elevation in
	 * display units, in north-first or east-first order) and copies the point into its edit boxes.
	 * Callers pass true only for the rows whose point changed.
	 */
	private void updatePointDisplay(boolean	bUpdateStartPoint, boolean bUpdateEndPoint,	boolean bUpdateOffsetPoint)
	{
		UnitType	unitConverter = ProjectManager.getInstance().getUnitType();
		
		if (bUpdateStartPoint)
		{
			CustomTextViewListLayout	viewListLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutStartPoint);
			viewListLayout.clearItems();
			if (SoftwareSettings.getInstance().isNorthFirst())
			{
				viewListLayout.addItemRow(
						FormatUtils.format("%s:%s",getString(R.string.string_n),FormatUtils.formatValue(unitConverter.convert(startPoint.north))),
						"",
						FormatUtils.format("%s:%s",getString(R.string.string_name),startPoint.name),
						"");
				viewListLayout.addItemRow(
						FormatUtils
								.format("%s:%s",getString(R.string.string_e),FormatUtils.formatValue(unitConverter.convert(startPoint.east))),
						"",
						FormatUtils.format("%s:%s",getString(R.string.string_elevation),FormatUtils.formatValue(unitConverter.convert(startPoint.elevation))),
						"");
			}
			else
			{
				viewListLayout.addItemRow(
						FormatUtils
								.format("%s:%s",getString(R.string.string_e),FormatUtils.formatValue(unitConverter.convert(startPoint.east))),
						"",
						FormatUtils.format("%s:%s",getString(R.string.string_name),startPoint.name),
						"");
				viewListLayout.addItemRow(
						FormatUtils
								.format("%s:%s",getString(R.string.string_n),FormatUtils.formatValue(unitConverter.convert(startPoint.north))),
						"",
						FormatUtils.format("%s:%s",getString(R.string.string_elevation),FormatUtils.formatValue(unitConverter.convert(startPoint.elevation))),
						"");
			}
			

			// The edit boxes are overwritten only when |N| + |E| exceeds 0.0001, so a point at the
			// origin leaves whatever the user typed.
			if (Math.abs(startPoint.north) + Math.abs(startPoint.east) > 0.0001)
			{
				setInputValue(R.id.editText_StartNorth, startPoint.north);
				setInputValue(R.id.editText_StartEast, startPoint.east);
				setInputValue(R.id.editText_StartElevation, startPoint.elevation);
			}		
		}
		
		if (bUpdateEndPoint)
		{
			CustomTextViewListLayout	viewListLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutEndPoint);
			viewListLayout.clearItems();
			
			if (SoftwareSettings.getInstance().isNorthFirst())
			{
				viewListLayout.addItemRow(
						FormatUtils.format("%s:%s",getString(R.string.string_n),FormatUtils.formatValue(unitConverter.convert(endPoint.north))),
						"",
						FormatUtils.format("%s:%s",getString(R.string.string_name),endPoint.name),
						"");
				viewListLayout.addItemRow(
						FormatUtils
								.format("%s:%s",getString(R.string.string_e),FormatUtils.formatValue(unitConverter.convert(endPoint.east))),
						"",
						FormatUtils.format("%s:%s",getString(R.string.string_elevation),FormatUtils.formatValue(unitConverter.convert(endPoint.elevation))),
						"");
			}
			else
			{
				viewListLayout.addItemRow(
						FormatUtils
								.format("%s:%s",getString(R.string.string_e),FormatUtils.formatValue(unitConverter.convert(endPoint.east))),
						"",
						FormatUtils.format("%s:%s",getString(R.string.string_name),endPoint.name),
						"");
				viewListLayout.addItemRow(
						FormatUtils
								.format("%s:%s",getString(R.string.string_n),FormatUtils.formatValue(unitConverter.convert(endPoint.north))),
						"",
						FormatUtils.format("%s:%s",getString(R.string.string_elevation),FormatUtils.formatValue(unitConverter.convert(endPoint.elevation))),
						"");
			}

			if (Math.abs(endPoint.north) + Math.abs(endPoint.east) > 0.0001)
			{
				setInputValue(R.id.editText_EndNorth, endPoint.north);
				setInputValue(R.id.editText_EndEast, endPoint.east);
				setInputValue(R.id.editText_EndElevation, endPoint.elevation);
			}		
		}

		if (bUpdateOffsetPoint)
		{
			CustomTextViewListLayout	viewListLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutOffsetPoint);
			viewListLayout.clearItems();
			
			if (SoftwareSettings.getInstance().isNorthFirst())
			{
				viewListLayout.addItemRow(
						FormatUtils.format("%s:%s",getString(R.string.string_n),FormatUtils.formatValue(unitConverter.convert(offsetPoint.north))),
						"",
						FormatUtils.format("%s:%s",getString(R.string.string_name),offsetPoint.name),
						"");
				viewListLayout.addItemRow(
						FormatUtils
								.format("%s:%s",getString(R.string.string_e),FormatUtils.formatValue(unitConverter.convert(offsetPoint.east))),
						"",
						FormatUtils.format("%s:%s",getString(R.string.string_elevation),FormatUtils.formatValue(unitConverter.convert(offsetPoint.elevation))),
						"");
			}
			else
			{
				viewListLayout.addItemRow(
						FormatUtils
								.format("%s:%s",getString(R.string.string_e),FormatUtils.formatValue(unitConverter.convert(offsetPoint.east))),
						"",
						FormatUtils.format("%s:%s",getString(R.string.string_name),offsetPoint.name),
						"");
				viewListLayout.addItemRow(
						FormatUtils
								.format("%s:%s",getString(R.string.string_n),FormatUtils.formatValue(unitConverter.convert(offsetPoint.north))),
						"",
						FormatUtils.format("%s:%s",getString(R.string.string_elevation),FormatUtils.formatValue(unitConverter.convert(offsetPoint.elevation))),
						"");
			}

			if (Math.abs(offsetPoint.north) + Math.abs(offsetPoint.east) > 0.0001)
			{
				setInputValue(R.id.editText_OffsetNorth, offsetPoint.north);
				setInputValue(R.id.editText_OffsetEast, offsetPoint.east);
				setInputValue(R.id.editText_OffsetElevation, offsetPoint.elevation);
			}		
		}
	}

	@Override
	public void finish()
	{
		// While the custom input view is visible, finishing only hides it, so a first back action
		// dismisses that view instead of closing the screen.
		View v = findViewById(R.id.inputViewCustom);
		if (null != v)
		{
			if (v.getVisibility() == View.VISIBLE)
			{
				v.setVisibility(View.GONE);
				return;
			}
		}

		// Lock flags are persisted only outside select-point mode. That mode forces them all true
		// in onCreate, and saving would overwrite the stored choices.
		if (!isSelectPointMode())
		{
			AppSettings.getInstance().setStartPointLocked(startPointLocked);
			AppSettings.getInstance().setEndPointLocked(endPointLocked);
			AppSettings.getInstance().setOffsetPointLocked(offsetPointLocked);
			AppSettings.getInstance().save();
		}

		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 998 is handled. Any other code, including a cancelled result, leaves
		// every point unchanged.
		if (resultCode == 998)
		{
			if (null == data)
			{
				return;
			}
			tagNEhCoord coord = null;
			String strName = "";

			// A non-negative ObjectID names a stored point, which supplies both the name and the
			// coordinates; an ID that no longer resolves aborts. A missing ID defaults to -1, and
			// the coordinates then come from the PointNorth, PointEast and PointHeight extras,
			// each 0.0 if absent, with an empty name.
			long lObjectID = (long) data.getLongExtra("ObjectID", -1);
			if (lObjectID >= 0)
			{
				PointRecord pointRecord = PointDataStore.getInstance().getPointById(lObjectID);

				if (null == pointRecord)
				{
					return;
				}

				strName = pointRecord.name;
				coord = pointRecord.getNeCoord();
			}
			else
			{
				coord = new tagNEhCoord();
				coord.setNorth(data.getDoubleExtra("PointNorth", 0.0));
				coord.setEast(data.getDoubleExtra("PointEast", 0.0));
				coord.setHeight(data.getDoubleExtra("PointHeight", 0.0));
			}

			// 起点
			if (R.id.viewListLayoutStartPoint == requestCode)
			{
				// The request code is the row's view ID passed to startActivityForResult. It
				// selects which point to overwrite and the single row to refresh.
				startPoint.name = strName;
				startPoint.north = coord.getNorth();
				startPoint.east = coord.getEast();
				startPoint.elevation = coord.getHeight();

				updatePointDisplay(true, false, false);
			}
			else if (R.id.viewListLayoutEndPoint == requestCode)
			{
				endPoint.name = strName;
				endPoint.north = coord.getNorth();
				endPoint.east = coord.getEast();
				endPoint.elevation = coord.getHeight();
				
				updatePointDisplay(false, true, false);
			}
			else if (R.id.viewListLayoutOffsetPoint == requestCode)
			{
				offsetPoint.name = strName;
				offsetPoint.north = coord.getNorth();
				offsetPoint.east = coord.getEast();
				offsetPoint.elevation = coord.getHeight();
				
				updatePointDisplay(false, false, true);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The layout must be set before bindEditTextPair and initViews look up views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tools_offset_angle);
		// Read before initViews, which uses it to decide whether to wire the second function
		// buttons.
		returnToSurveyMain = getIntent().getBooleanExtra("ReturnToSurveyMain", false);

		// Each row's north and east boxes are bound as a pair. This binding is repeated after a
		// configuration change because the layout is re-inflated.
		bindEditTextPair(R.id.editText_StartNorth, R.id.editText_StartEast);

		bindEditTextPair(R.id.editText_EndNorth, R.id.editText_EndEast);

		bindEditTextPair(R.id.editText_OffsetNorth, R.id.editText_OffsetEast);
		
		if (isSelectPointMode())
		{
			// In select-point mode every row starts locked, so its edit boxes are shown.
			this.startPointLocked = true;
			this.endPointLocked = true;
			this.offsetPointLocked = true;
		}
		else
		{
			// Otherwise the rows restore the lock states that finish last saved.
			this.startPointLocked = AppSettings.getInstance()
					.isStartPointLocked();
			this.endPointLocked = AppSettings.getInstance().isEndPointLocked();
			this.offsetPointLocked = AppSettings.getInstance().isOffsetPointLocked();		
		}

		initViews();
	}

	@Override
    public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);	
		// Re-inflating replaces every view, so the pairs, listeners and displays are set up again.
		// Points and lock flags survive in fields, and initViews refills the edit boxes from the
		// stored points rather than from anything typed but not yet calculated.
		setContentView(R.layout.activity_tools_offset_angle);

		bindEditTextPair(R.id.editText_StartNorth, R.id.editText_StartEast);

		bindEditTextPair(R.id.editText_EndNorth, R.id.editText_EndEast);

		bindEditTextPair(R.id.editText_OffsetNorth, R.id.editText_OffsetEast);
		
		initViews();
	}

	public void onEventMainThread(SurveyResultEvent event)
	{
		// Handles TPS measurement results. A null event or observation shows a failure toast
		// without clearing any waiting flag.
		if (null == event || null == event.getObservation())
		{
			showToast(R.string.string_prompt_survey_failed);
			return;
		}

		// The location tracker converts the observation into a coordinate. A null coordinate
		// returns silently, leaving the waiting flag set for the next result.
		tagNEhCoord coord = SurveyLocationTracker.getInstance().updateDistance(event.getObservation());
		if (null == coord)
		{
			return;
		}

		// Only one pending flag is served per event, in the order start, end, offset. The name is
		// cleared because a measured point has no library name.
		if (waitingStartSurvey)
		{
			waitingStartSurvey = false;

			startPoint.name = "";
			startPoint.north = coord.getNorth();
			startPoint.east = coord.getEast();
			startPoint.elevation = coord.getHeight();

			updatePointDisplay(true, false, false);
		}
		else if (waitingEndSurvey)
		{
			waitingEndSurvey = false;

			endPoint.name = "";
			endPoint.north = coord.getNorth();
			endPoint.east = coord.getEast();
			endPoint.elevation = coord.getHeight();
			
			updatePointDisplay(false, true, false);
		}
		else if (waitingOffsetSurvey)
		{
			waitingOffsetSurvey = false;

			offsetPoint.name = "";
			offsetPoint.north = coord.getNorth();
			offsetPoint.east = coord.getEast();
			offsetPoint.elevation = coord.getHeight();
			
			updatePointDisplay(false, false, true);
		}
	}

	public void onEventMainThread(LocationUpdateEvent event)
	{
		// Location updates complete a pending non-TPS measurement with the current coordinate.
		// While no coordinate is available the flag stays set, so a later update retries.
		if (null == event)
		{
			return;
		}

		// As with survey results, only the first pending row in the order start, end, offset is
		// filled per update, and its name is cleared.
		if (waitingStartSurvey)
		{
			tagNEhCoord coord = LocationManager.getInstance().getCurrentCoord();
			if (null == coord)
			{
				return;
			}

			waitingStartSurvey = false;

			startPoint.name = "";
			startPoint.north = coord.getNorth();
			startPoint.east = coord.getEast();
			startPoint.elevation = coord.getHeight();

			updatePointDisplay(true, false, false);
		}
		else if (waitingEndSurvey)
		{
			tagNEhCoord coord = LocationManager.getInstance().getCurrentCoord();
			if (null == coord)
			{
				return;
			}

			waitingEndSurvey = false;

			endPoint.name = "";
			endPoint.north = coord.getNorth();
			endPoint.east = coord.getEast();
			endPoint.elevation = coord.getHeight();
			
			updatePointDisplay(false, true, false);
		}
		else if (waitingOffsetSurvey)
		{
			tagNEhCoord coord = LocationManager.getInstance().getCurrentCoord();
			if (null == coord)
			{
				return;
			}

			waitingOffsetSurvey = false;

			offsetPoint.name = "";
			offsetPoint.north = coord.getNorth();
			offsetPoint.east = coord.getEast();
			offsetPoint.elevation = coord.getHeight();
			
			updatePointDisplay(false, false, true);
		}
	}
}

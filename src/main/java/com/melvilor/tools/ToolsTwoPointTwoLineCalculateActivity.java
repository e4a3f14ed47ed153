/*
 * Computes an unknown point from two known points A and B and the distance from each of them to
 * it, with an optional third point C and distance that refine the answer. Coordinates for A, B and
 * C come from four places: the point library, survey screens returning through onActivityResult,
 * typed edit fields, or a pending live measurement delivered to the two onEventMainThread
 * handlers. calculate() checks the distances, intersects the circles through
 * IntersectionCalculator, averages in the C solutions when the third block is visible, and fills
 * the result list. saveCalculatedPoint() reruns calculate() and hands a serialized
 * CalculatePointRecord to the save screen. The per-point select-mode flags are restored in
 * onCreate and written back to AppSettings in finish(), and both onCreate and
 * onConfigurationChanged run setContentView, bindCoordinatePair and setupViews in that order.
 */
package com.melvilor.tools;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppConfig;
import com.melvilor.base.AppType;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.FormatUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.coordconvert.CoordType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceCommandManager;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.device.location.LocationManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.DrawingDataManager;
import com.melvilor.project.data.LaserIntersectionPointEditActivity;
import com.melvilor.project.data.PointDataStore;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.setting.coordsystem.CoordSystemController;
import com.melvilor.software.settings.AppSettings;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.splash.MenuType;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.record.CalculatePointRecord;
import com.melvilor.survey.record.CalculateType;
import com.melvilor.survey.record.LaserSurveyPoint;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.TextPointSurveyActivity;
import com.melvilor.survey.record.TpsPointSurveyActivity;

import java.util.ArrayList;


import core.engine.calc.survey.tools.IntersectionCalculator;
import app.device.control.SurveyResultEvent;
import app.device.control.LocationUpdateEvent;
import com.melvilor.device.tps.command.TpsSurveyController;
import app.survey.model.SurveyMode;

public class ToolsTwoPointTwoLineCalculateActivity extends CommonEventBaseActivity
{
	//采集标志
	private boolean	isSurveyPendingA = false;
    /**
     * There is one pending flag per point, A, B and C. A function-button tap in select mode sets
     * it, and the first event handler that gets a usable coordinate clears it. Both handlers test
     * A, then B, then C, so each event fills at most one point.
     */
    private boolean	isSurveyPendingB = false;
    private boolean	isSurveyPendingC = false;
    
    /**
     * Read from the "ReturnToSurveyMain" intent extra in onCreate before setupViews runs. When
     * true, setupViews leaves the second function button of every point row unwired.
     */
    private boolean	isReturnToSurveyMain = false;
    
    //选择坐标方式
	private boolean isPointASelectMode	= false;
	/**
	 * True means the N/E/elevation edit fields are shown and calculate() takes coordinates from
	 * them, dropping any linked record. False shows the read-only list values instead. Point A's
	 * flag above follows the same rule.
	 */
	private boolean isPointBSelectMode	= false;
	private boolean isPointCSelectMode	= false;

	/**
	 * Holds the laser offset record that supplied each point's coordinates, set in
	 * onActivityResult. It is nulled when coordinates are taken from typed fields or the inputs
	 * are cleared.
	 */
	private LaserSurveyPoint pointARecord = null;
	private LaserSurveyPoint pointBRecord = null;
	private LaserSurveyPoint pointCRecord = null;

	/**
	 * These instances are mutated in place rather than replaced, so refreshPointInfo, calculate
	 * and saveCalculatedPoint all read the same objects that onActivityResult and the event
	 * handlers write.
	 */
	private CalcPoint pointA = new CalcPoint();
	private CalcPoint pointB = new CalcPoint();
	private CalcPoint pointC = new CalcPoint();
	/**
	 * Cleared before the distance checks in calculate() and set only when the intersection returns
	 * a point. saveCalculatedPoint tests it for null right after calling calculate().
	 */
	private CalcPoint resultPoint = null;

	/**
	 * Wires every button and point row on the current content view. It must run after each
	 * setContentView, because inflating the layout again discards the previous listeners. It ends
	 * by repainting all three point rows from the fields.
	 */
	private void setupViews() 
	{		
		setClickListener(R.id.button_Calculate, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				calculate();
			}
		});
		
		setClickListener(R.id.button_Save, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
                saveCalculatedPoint();
			}
		});
		
		//自定义键盘
		CustomInputView customInputView =(CustomInputView)findViewById(R.id.inputViewCustom);
		// Binds the custom keyboard to all twelve numeric fields, but only when the layout
		// contains the keyboard view and the software setting enables it.
		if (customInputView != null && SoftwareSettings.getInstance().isCustomKeyboardEnabled())
		{
			bindCustomInputView(R.id.editText_ANorth, customInputView);
			bindCustomInputView(R.id.editText_AEast, customInputView);
			bindCustomInputView(R.id.editText_AElevation, customInputView);
			bindCustomInputView(R.id.editText_BNorth, customInputView);
			bindCustomInputView(R.id.editText_BEast, customInputView);
			bindCustomInputView(R.id.editText_BElevation, customInputView);
			bindCustomInputView(R.id.editText_CNorth, customInputView);
			bindCustomInputView(R.id.editText_CEast, customInputView);
			bindCustomInputView(R.id.editText_CElevation, customInputView);
			bindCustomInputView(R.id.editText_L1, customInputView);
			bindCustomInputView(R.id.editText_L2, customInputView);
			bindCustomInputView(R.id.editText_L3, customInputView);
		}

		// The plus/minus toggle for the third-point block is wired for this app id only.
		// calculate() and saveCalculatedPoint decide whether C is used from the visibility of
		// linearLayout_More, so for other app ids the layout's own visibility decides.
		if (AppConfig.getAppId() == AppType.APP_ID_SURVEY_ART_GEO)
		{
			setClickListener(R.id.imageButton_Plus, new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					setViewVisibility(R.id.imageButton_Minus, View.VISIBLE);
					setViewVisibility(R.id.imageButton_Plus, View.GONE);
					setViewVisibility(R.id.linearLayout_More, View.VISIBLE);
					setViewVisibility(R.id.editText_L3, View.VISIBLE);
				}
			});
			
			setClickListener(R.id.imageButton_Minus, new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					setViewVisibility(R.id.imageButton_Plus, View.VISIBLE);
					setViewVisibility(R.id.imageButton_Minus, View.GONE);
					setViewVisibility(R.id.linearLayout_More, View.GONE);
					setViewVisibility(R.id.editText_L3, View.GONE);
				}
			});

			setViewVisibility(R.id.imageButton_Plus, View.VISIBLE);
		}
		
		//支持测量(自采坐标)
		CustomTextViewListLayout listLayoutA = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutAPoint);
		// Tapping the row body opens the library in select mode. The request code is the row's
		// view id, which onActivityResult compares against to know which point the result belongs
		// to.
		listLayoutA.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
                intent.setClass(ToolsTwoPointTwoLineCalculateActivity.this, PointLibraryActivityV2.class);
                startActivityForResult(intent, R.id.viewListLayoutAPoint);
            }
        });
        // With library-only selection the right button acts like a body tap. Otherwise it toggles
        // select mode and swaps between the list values and the three edit fields, matching the
        // initial state set further down.
        listLayoutA.setOnRightClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	if (isSelectFromLibrary())
        		{
            		Intent intent = new Intent();
            		intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
                    intent.setClass(ToolsTwoPointTwoLineCalculateActivity.this, PointLibraryActivityV2.class);
                    startActivityForResult(intent, R.id.viewListLayoutAPoint);
        			return;
        		}
            	
            	isPointASelectMode = !isPointASelectMode;
                
                CustomTextViewListLayout listLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutAPoint);
                listLayout.setRightBackground((isPointASelectMode ? R.drawable.icon_select : R.drawable.icon_edit));
        		listLayout.setValueVisibility((isPointASelectMode ? View.GONE : View.VISIBLE));
        		setViewVisibility(R.id.editText_ANorth, (isPointASelectMode ? View.VISIBLE : View.GONE));
        	    setViewVisibility(R.id.editText_AEast, (isPointASelectMode ? View.VISIBLE : View.GONE));
        		setViewVisibility(R.id.editText_AElevation, (isPointASelectMode ? View.VISIBLE : View.GONE));
            }
        });
        
        // In total-station mode the function button surveys with the TPS screen or a direct
        // distance measurement; otherwise it uses the text survey screen or the current location.
        if (AppConfig.isTpsMode())
        {
        	listLayoutA.setFuncBackground(R.drawable.icon_tps);
        	listLayoutA.setOnFuncClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
            		// When DeviceCommandManager reports true for the TPS survey menu, the tap is
            		// ignored and nothing is marked pending.
            		if (DeviceCommandManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS))
            		{
            			return;
            		}
            		
                	// In select mode without library-only selection, the tap does not open a
                	// survey screen. It marks the point pending and starts a precise distance
                	// measurement, which arrives as a SurveyResultEvent.
                	if (isPointASelectMode && !isSelectFromLibrary())
    				{
                		isSurveyPendingA = true;
                		
                		TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
                		return;
    				}
    				
                    // Outside select mode a full survey screen opens and is asked to return the
                    // surveyed point and prompt for saving. The result arrives in onActivityResult
                    // under this row's id.
                    Intent intent = new Intent();
                    
                    intent.putExtra("ReturnSurveyPoint", true);
                    intent.putExtra("SavePointPrompt", true);
                    
                    intent.setClass(ToolsTwoPointTwoLineCalculateActivity.this, TpsPointSurveyActivity.class);
                    startActivityForResult(intent, R.id.viewListLayoutAPoint);
                }
            });
        }
        else
        {
        	listLayoutA.setFuncBackground(R.drawable.icon_location);
        	listLayoutA.setOnFuncClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
            		if (DeviceCommandManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT))
            		{
            			return;
            		}
            		
                	// No command is sent here. The flag alone makes the next LocationUpdateEvent
                	// fill point A from the current location.
                	if (isPointASelectMode && !isSelectFromLibrary())
    				{
                		isSurveyPendingA = true;
                		return;
    				}
    				
                    Intent intent = new Intent();
                    
                    intent.putExtra("ReturnSurveyPoint", true);
                    intent.putExtra("SavePointPrompt", true);
                    // The "OffsetDistance" extra is requested so the returned offset can prefill
                    // L1. onActivityResult copies it only when it exceeds 0.0001.
                    intent.putExtra("OffsetDistance", true);
                    
                    intent.setClass(ToolsTwoPointTwoLineCalculateActivity.this, TextPointSurveyActivity.class);
                    
                    
                    startActivityForResult(intent, R.id.viewListLayoutAPoint);
                }
            });
        }
        // The second function button opens the survey screen in select-point work mode, using this
        // row's id as the request code.
        if (false == isReturnToSurveyMain)
		{
        	listLayoutA.setFunc2Background(R.drawable.icon_menu_select_point);
        	listLayoutA.setOnFunc2ClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					startSurveyActivity(WorkMode2.WORK_MODE_SELECT_POINT, R.id.viewListLayoutAPoint);
				}
			});
		}


        // Sets the row icon and field visibility to match the flag restored in onCreate, using the
        // same expressions as the right-button toggle so both paths agree.
        listLayoutA.setRightBackground((isPointASelectMode ? R.drawable.icon_select : R.drawable.icon_edit));
        listLayoutA.setValueVisibility((isPointASelectMode ? View.GONE : View.VISIBLE));
		setViewVisibility(R.id.editText_ANorth, (isPointASelectMode ? View.VISIBLE : View.GONE));
	    setViewVisibility(R.id.editText_AEast, (isPointASelectMode ? View.VISIBLE : View.GONE));
		setViewVisibility(R.id.editText_AElevation, (isPointASelectMode ? View.VISIBLE : View.GONE));
		
		//支持测量(自采坐标)
		CustomTextViewListLayout listLayoutB = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutBPoint);
		// Point B is wired exactly like point A, with request code viewListLayoutBPoint, pending
		// flag B and the B edit fields. A returned offset fills L2.
		listLayoutB.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
                intent.setClass(ToolsTwoPointTwoLineCalculateActivity.this, PointLibraryActivityV2.class);
                startActivityForResult(intent, R.id.viewListLayoutBPoint);
            }
        });
        listLayoutB.setOnRightClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	if (isSelectFromLibrary())
        		{
            		Intent intent = new Intent();
            		intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
                    intent.setClass(ToolsTwoPointTwoLineCalculateActivity.this, PointLibraryActivityV2.class);
                    startActivityForResult(intent, R.id.viewListLayoutBPoint);
        			return;
        		}
            	
            	isPointBSelectMode = !isPointBSelectMode;
                
                CustomTextViewListLayout listLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutBPoint);
                listLayout.setRightBackground((isPointBSelectMode ? R.drawable.icon_select : R.drawable.icon_edit));
        		listLayout.setValueVisibility((isPointBSelectMode ? View.GONE : View.VISIBLE));
        		setViewVisibility(R.id.editText_BNorth, (isPointBSelectMode ? View.VISIBLE : View.GONE));
        	    setViewVisibility(R.id.editText_BEast, (isPointBSelectMode ? View.VISIBLE : View.GONE));
        		setViewVisibility(R.id.editText_BElevation, (isPointBSelectMode ? View.VISIBLE : View.GONE));
            }
        });
        
        
        if (AppConfig.isTpsMode())
        {
        	listLayoutB.setFuncBackground(R.drawable.icon_tps);
        	listLayoutB.setOnFuncClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
            		if (DeviceCommandManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS))
            		{
            			return;
            		}
            		
                	// Same as for A: a direct precision distance measurement is started and its
                	// SurveyResultEvent fills point B.
                	if (isPointBSelectMode && !isSelectFromLibrary())
    				{
                		isSurveyPendingB = true;
                		
                		TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
                		return;
    				}
    				
                    Intent intent = new Intent();
                    
                    intent.putExtra("ReturnSurveyPoint", true);
                    intent.putExtra("SavePointPrompt", true);
                    
                    intent.setClass(ToolsTwoPointTwoLineCalculateActivity.this, TpsPointSurveyActivity.class);
                    startActivityForResult(intent, R.id.viewListLayoutBPoint);
                }
            });
        }
        else
        {
        	listLayoutB.setFuncBackground(R.drawable.icon_location);
        	listLayoutB.setOnFuncClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
            		if (DeviceCommandManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT))
            		{
            			return;
            		}
            		
                	if (isPointBSelectMode && !isSelectFromLibrary())
    				{
                		isSurveyPendingB = true;
                		return;
    				}
    				
                    Intent intent = new Intent();
                    
                    intent.putExtra("ReturnSurveyPoint", true);
                    intent.putExtra("SavePointPrompt", true);
                    intent.putExtra("OffsetDistance", true);
                    
                    intent.setClass(ToolsTwoPointTwoLineCalculateActivity.this, TextPointSurveyActivity.class);
                    startActivityForResult(intent, R.id.viewListLayoutBPoint);
                }
            });
        }
        
        if (false == isReturnToSurveyMain)
		{
        	listLayoutB.setFunc2Background(R.drawable.icon_menu_select_point);
        	listLayoutB.setOnFunc2ClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					startSurveyActivity(WorkMode2.WORK_MODE_SELECT_POINT, R.id.viewListLayoutBPoint);
				}
			});
		}


        listLayoutB.setRightBackground((isPointBSelectMode ? R.drawable.icon_select : R.drawable.icon_edit));
        listLayoutB.setValueVisibility((isPointBSelectMode ? View.GONE : View.VISIBLE));
		setViewVisibility(R.id.editText_BNorth, (isPointBSelectMode ? View.VISIBLE : View.GONE));
	    setViewVisibility(R.id.editText_BEast, (isPointBSelectMode ? View.VISIBLE : View.GONE));
		setViewVisibility(R.id.editText_BElevation, (isPointBSelectMode ? View.VISIBLE : View.GONE));

		
		// Point C repeats the same wiring with its own id, flag and fields. A returned offset
		// fills L3.
		CustomTextViewListLayout listLayoutC = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutCPoint);
		listLayoutC.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
                intent.setClass(ToolsTwoPointTwoLineCalculateActivity.this, PointLibraryActivityV2.class);
                startActivityForResult(intent, R.id.viewListLayoutCPoint);
            }
        });
        listLayoutC.setOnRightClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	if (isSelectFromLibrary())
        		{
            		Intent intent = new Intent();
            		intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
                    intent.setClass(ToolsTwoPointTwoLineCalculateActivity.this, PointLibraryActivityV2.class);
                    startActivityForResult(intent, R.id.viewListLayoutCPoint);
        			return;
        		}
            	
            	isPointCSelectMode = !isPointCSelectMode;
                
                CustomTextViewListLayout listLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutCPoint);
                listLayout.setRightBackground((isPointCSelectMode ? R.drawable.icon_select : R.drawable.icon_edit));
        		listLayout.setValueVisibility((isPointCSelectMode ? View.GONE : View.VISIBLE));
        		setViewVisibility(R.id.editText_CNorth, (isPointCSelectMode ? View.VISIBLE : View.GONE));
        	    setViewVisibility(R.id.editText_CEast, (isPointCSelectMode ? View.VISIBLE : View.GONE));
        		setViewVisibility(R.id.editText_CElevation, (isPointCSelectMode ? View.VISIBLE : View.GONE));
            }
        });
        
        
        if (AppConfig.isTpsMode())
        {
        	listLayoutC.setFuncBackground(R.drawable.icon_tps);
        	listLayoutC.setOnFuncClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
            		if (DeviceCommandManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS))
            		{
            			return;
            		}
            		
                	// The TPS measurement for C is handled by the same SurveyResultEvent handler,
                	// which checks C only after A and B.
                	if (isPointCSelectMode && !isSelectFromLibrary())
    				{
                		isSurveyPendingC = true;
                		
                		TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
                		return;
    				}
    				
                    Intent intent = new Intent();
                    
                    intent.putExtra("ReturnSurveyPoint", true);
                    intent.putExtra("SavePointPrompt", true);
                    
                    intent.setClass(ToolsTwoPointTwoLineCalculateActivity.this, TpsPointSurveyActivity.class);
                    startActivityForResult(intent, R.id.viewListLayoutCPoint);
                }
            });
        }
        else
        {
        	listLayoutC.setFuncBackground(R.drawable.icon_location);
        	listLayoutC.setOnFuncClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
            		if (DeviceCommandManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT))
            		{
            			return;
            		}
            		
                	if (isPointCSelectMode && !isSelectFromLibrary())
    				{
                		isSurveyPendingC = true;
                		return;
    				}
    				
                    Intent intent = new Intent();
                    
                    intent.putExtra("ReturnSurveyPoint", true);
                    intent.putExtra("SavePointPrompt", true);
                    intent.putExtra("OffsetDistance", true);
                    
                    intent.setClass(ToolsTwoPointTwoLineCalculateActivity.this, TextPointSurveyActivity.class);
                    startActivityForResult(intent, R.id.viewListLayoutCPoint);
                }
            });
        }
        if (false == isReturnToSurveyMain)
		{
        	listLayoutC.setFunc2Background(R.drawable.icon_menu_select_point);
        	listLayoutC.setOnFunc2ClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                	startSurveyActivity(WorkMode2.WORK_MODE_SELECT_POINT, R.id.viewListLayoutCPoint);
                }
            });
		}
        
        listLayoutC.setRightBackground((isPointCSelectMode ? R.drawable.icon_select : R.drawable.icon_edit));
        listLayoutC.setValueVisibility((isPointCSelectMode ? View.GONE : View.VISIBLE));
		setViewVisibility(R.id.editText_CNorth, (isPointCSelectMode ? View.VISIBLE : View.GONE));
	    setViewVisibility(R.id.editText_CEast, (isPointCSelectMode ? View.VISIBLE : View.GONE));
		setViewVisibility(R.id.editText_CElevation, (isPointCSelectMode ? View.VISIBLE : View.GONE));

		

		
		// This runs after the per-point icon setup, so in library-only mode the list-select icon
		// replaces the select/edit icon on all three rows.
		if (isSelectFromLibrary())
		{
			listLayoutA.setRightBackground(R.drawable.icon_list_select);
			listLayoutB.setRightBackground(R.drawable.icon_list_select);
			listLayoutC.setRightBackground(R.drawable.icon_list_select);
		}
		
		refreshPointInfo(true, true, true);
	}

	/**
	 * Reads the library-only flag from AppConfig on every call rather than caching it, so each
	 * click handler sees the current configuration.
	 */
	private boolean isSelectFromLibrary()
    {
    	if (AppConfig.getConfig().isPointLibrarySelectOnly())
		{
			return true;
		}
    	
    	return false;
    }

	/**
	 * Points not in select mode keep the coordinates last loaded from the library, a survey screen
	 * or an event. Only select-mode points are re-read from their edit fields, and their linked
	 * record is dropped because typed values no longer match it.
	 */
	private void calculate()
	{
		if (isPointASelectMode)
		{
			pointARecord = null;
			pointA.north = getEditTextDouble(R.id.editText_ANorth);
			pointA.east = getEditTextDouble(R.id.editText_AEast);
			pointA.elevation = getEditTextDouble(R.id.editText_AElevation);
		}
		
		if (isPointBSelectMode)
		{
			pointBRecord = null;
			pointB.north = getEditTextDouble(R.id.editText_BNorth);
			pointB.east = getEditTextDouble(R.id.editText_BEast);
			pointB.elevation = getEditTextDouble(R.id.editText_BElevation);
		}
		
		double dLengthL1 = getEditTextDouble(R.id.editText_L1);
		double dLengthL2 = getEditTextDouble(R.id.editText_L2);
		// AB is the distance from A to B, measured after any typed coordinates are loaded so the
		// triangle checks below use current values.
		double dLengthABDistance = pointA.distanceTo(pointB);

		// The third point and L3 take part only when the extra block is visible. When it is
		// hidden, L3 is forced to 0, which later selects the angle display instead of residuals.
		boolean bLayout = (getViewVisibility(R.id.linearLayout_More) == View.VISIBLE);
		double dLengthL3 = 0.0;
		if (bLayout)
		{
			if (isPointCSelectMode)
			{
				pointCRecord = null;
				pointC.north = getEditTextDouble(R.id.editText_CNorth);
				pointC.east = getEditTextDouble(R.id.editText_CEast);
				pointC.elevation = getEditTextDouble(R.id.editText_CElevation);
			}
			dLengthL3 = getEditTextDouble(R.id.editText_L3);

			// A visible third block needs a positive L3; values at or below 0.0001 stop the
			// calculation with the error prompt.
			if (dLengthL3 < 0.0001 ) 
			{
				showPrompt(getString(R.string.string_calculation_error));
				return;
			}
		}
		else
		{
			pointCRecord = null;
			dLengthL3 = 0.0;
		}
		
		resultPoint = null;
		// The two distances must be positive and form a triangle with AB, with a 0.0001 margin.
		// For example, AB=10, L1=6, L2=8 passes, since 14−10=4 and 10−2=8. AB=10, L1=3, L2=4
		// fails, since 7−10 is negative, meaning the circles do not meet.
		if (dLengthL1 < 0.0001 || dLengthL2 < 0.0001 || (dLengthL1 + dLengthL2 - dLengthABDistance) < 0.0001 || (dLengthABDistance - Math.abs(dLengthL1 - dLengthL2)) < 0.0001)
		{
			showPrompt(getString(R.string.string_calculation_error));
			return;
		}
		// For AB=10, L1=6, L2=8 the two circle intersections lie 3.6 along AB from A, because
		// (36−64+100)/20=3.6, and 4.8 to either side of it. Which side is returned is decided
		// inside IntersectionCalculator.
		resultPoint = IntersectionCalculator.intersect(pointA, pointB, dLengthL1, dLengthL2);

		if (resultPoint == null )
		{
			showPrompt(getString(R.string.string_calculation_error));
			return;
		}

		// From each of the A–C and B–C intersections, the candidate nearer the A–B result is kept,
		// so all solutions describe the same side.
		if (dLengthL3 > 0.0001 ) 
		{
			ArrayList<CalcPoint> listPointA = IntersectionCalculator.intersectAll(pointA, pointC, dLengthL1, dLengthL3);
			CalcPoint resultPointAC = null;
			if (listPointA.size() > 0)
			{
				resultPointAC = listPointA.get(0);
				if (resultPoint.distanceTo(listPointA.get(0)) > resultPoint.distanceTo(listPointA.get(1)))
				{
					resultPointAC = listPointA.get(1);
				}
			}

			ArrayList<CalcPoint> listPointB = IntersectionCalculator.intersectAll(pointB, pointC, dLengthL2, dLengthL3);
			CalcPoint resultPointBC = null;
			if (listPointB.size() > 0)
			{
				resultPointBC = listPointB.get(0);
				if (resultPoint.distanceTo(listPointB.get(0)) > resultPoint.distanceTo(listPointB.get(1)))
				{
					resultPointBC = listPointB.get(1);
				}
			}

			// North, east and elevation are averaged with equal weight over the solutions found.
			// For example, (3.6, 4.8), (3.62, 4.79) and (3.58, 4.81) give (3.6, 4.8). If neither C
			// solution exists, the A–B result stands unchanged.
			if (resultPointBC != null && resultPointAC != null)
			{
				resultPoint.north = (resultPoint.north + resultPointAC.north + resultPointBC.north) / 3.0;
				resultPoint.east = (resultPoint.east + resultPointAC.east + resultPointBC.east) / 3.0;
				resultPoint.elevation = (resultPoint.elevation + resultPointAC.elevation + resultPointBC.elevation) / 3.0;
			}
			else if (resultPointAC != null)
			{
				resultPoint.north = (resultPoint.north + resultPointAC.north) / 2.0;
				resultPoint.east = (resultPoint.east + resultPointAC.east) / 2.0;
				resultPoint.elevation = (resultPoint.elevation + resultPointAC.elevation) / 2.0;
			}
			else if (resultPointBC != null)
			{
				resultPoint.north = (resultPoint.north + resultPointBC.north) / 2.0;
				resultPoint.east = (resultPoint.east + resultPointBC.east) / 2.0;
				resultPoint.elevation = (resultPoint.elevation + resultPointBC.elevation) / 2.0;
			}
				
		}

		// Coordinates are shown in the project's unit with its symbol, in the north-first or
		// east-first order chosen in the software settings. Elevation always comes last.
		UnitType unitConverter = ProjectManager.getInstance().getUnitType();
		
		CustomTextViewListLayout listLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Result);
		listLayout.clearItems();

		if (SoftwareSettings.getInstance().isNorthFirst())
		{
			listLayout.addItem(getString(R.string.string_northing), FormatUtils.formatNumber(unitConverter.toDisplay(resultPoint.north)) + unitConverter.getUnitSymbol());
			listLayout.addItem(getString(R.string.string_easting), FormatUtils.formatNumber(unitConverter.toDisplay(resultPoint.east)) + unitConverter.getUnitSymbol());
		}
		else
		{
			listLayout.addItem(getString(R.string.string_easting), FormatUtils.formatNumber(unitConverter.toDisplay(resultPoint.east)) + unitConverter.getUnitSymbol());
			listLayout.addItem(getString(R.string.string_northing), FormatUtils.formatNumber(unitConverter.toDisplay(resultPoint.north)) + unitConverter.getUnitSymbol());
		}

		listLayout.addItem(getString(R.string.string_elevation), FormatUtils.formatNumber(unitConverter.toDisplay(resultPoint.elevation)) + unitConverter.getUnitSymbol());

		// With only A and B, the angles at A and B are shown. Each is a difference of two azimuths
		// folded into [0, 180) by steps of 180. For example, 90 − 53.13 = 36.87 stays as is, while
		// −30 becomes 150.
		if (dLengthL3 < 0.0001)
		{
			// A点处夹角
			double dAzimuthAC = pointA.azimuthTo(resultPoint);
			double dAzimuthAB = pointA.azimuthTo(pointB);
			double dAngleA = dAzimuthAB - dAzimuthAC;
			
			while (dAngleA < 0.0)
			{
				dAngleA += 180.0;
			}
			
			while (dAngleA >= 180.0)
			{
				dAngleA -= 180.0;
			}

			

			// B点处夹角
			double dAzimuthBC = pointB.azimuthTo(resultPoint);
			double dAzimuthBA = pointB.azimuthTo(pointA);
			double dAngleB = dAzimuthBC - dAzimuthBA;
			while (dAngleB < 0.0)
			{
				dAngleB += 180.0;
			}
			while (dAngleB >= 180.0)
			{
				dAngleB -= 180.0;
			}
				
			
			// The angles are listed only when they sum to less than 180, which is the case for a
			// real triangle at A and B.
			if (dAngleA + dAngleB < 180.0)
			{
				AngleFormat2 angleFormatter = ProjectManager.getInstance().getAngleFormatter();
				listLayout.addItem(getString(R.string.string_angle_a), angleFormatter.format(dAngleA));
				listLayout.addItem(getString(R.string.string_angle_b), angleFormatter.format(dAngleB));
			}
			
			
		}
		else
		{	
				// With a third point, residuals are shown instead. Each is the absolute gap
				// between the entered distance and the distance from that known point to the
				// averaged result, showing how far the averaging moved the point from each circle.
				listLayout.addItem(getString(R.string.string_convert_residual) + "[A]", FormatUtils.formatNumber(unitConverter.toDisplay( Math.abs(pointA.distanceTo(resultPoint) - dLengthL1))) + unitConverter.getUnitSymbol());
				listLayout.addItem(getString(R.string.string_convert_residual) + "[B]", FormatUtils.formatNumber(unitConverter.toDisplay( Math.abs(pointB.distanceTo(resultPoint) - dLengthL2))) + unitConverter.getUnitSymbol());
				listLayout.addItem(getString(R.string.string_convert_residual) + "[C]", FormatUtils.formatNumber(unitConverter.toDisplay( Math.abs(pointC.distanceTo(resultPoint) - dLengthL3))) + unitConverter.getUnitSymbol());
		}
	}
	
	/**
	 * Recalculates from the current fields first, so the saved record always matches what is on
	 * screen. The point is then handed to the save screen, which is started without expecting a
	 * result.
	 */
	private void saveCalculatedPoint()
	{
		calculate();
		
		//检测有效性
		if (null == resultPoint )
		{
			return;
		}
		
		CalculatePointRecord calculateData = new CalculatePointRecord();
		
		// The record stores the result as NEH and also as BLH, converted from the same NEH through
		// the active coordinate system.
		calculateData.coordType = CoordType.TYPE_COORD_NEH;
		calculateData.nehCoord.setNorth(resultPoint.north);
		calculateData.nehCoord.setEast(resultPoint.east);
		calculateData.nehCoord.setHeight(resultPoint.elevation);
		
		tagBLHCoord b= CoordSystemController.getInstance().nehToBlh(resultPoint.north, resultPoint.east, resultPoint.elevation);
		calculateData.blhCoord.copyFrom(b);
		
		calculateData.calculateType = CalculateType.TYPE_CALCULATE_TWO_POINT_TWO_LINE;
		// Each known point is stored with its own elevation. The lengths are re-read from the
		// fields, so they are the values calculate() just used.
		calculateData.points.add(pointA.toPointEntity(pointA.elevation));
		calculateData.points.add(pointB.toPointEntity(pointB.elevation));
		calculateData.firstValue = getEditTextDouble(R.id.editText_L1);
		calculateData.secondValue = getEditTextDouble(R.id.editText_L2);
		calculateData.thirdValue = 0.0;
		
		// C and L3 are stored only when the third block is visible, matching what calculate()
		// used. Otherwise thirdValue stays 0.
		boolean bLayout = (getViewVisibility(R.id.linearLayout_More) == View.VISIBLE);
		if (bLayout)
		{
			calculateData.points.add(pointC.toPointEntity(pointC.elevation));
			calculateData.thirdValue = getEditTextDouble(R.id.editText_L3);
		}

		Intent intent = new Intent();

		// The suggested name is the drawing's last point name advanced by the configured step. The
		// code starts empty, and the record travels as bytes in the intent.
		intent.putExtra("PointName", FormatUtils.nextPointName(DrawingDataManager.getInstance().getLastPointName(), PointSurveyConfig.getInstance().getPointNameAddStep()));
		intent.putExtra("PointCode", "");
		intent.putExtra("CalculatePositionData", calculateData.toBytes());
		
		intent.setClass(ToolsTwoPointTwoLineCalculateActivity.this, ToolsCalculatePointSaveActivity.class);

		startActivity(intent);
	}


	/**
	 * Rebuilds each flagged point row as two rows: N or E with the name, then the other coordinate
	 * with elevation, ordered by the north-first setting.
	 */
	private void refreshPointInfo(boolean bPointA, boolean bPointB, boolean bPointC)
	{
		UnitType unitConverter = ProjectManager.getInstance().getUnitType();
		
		if (bPointA)
		{
			CustomTextViewListLayout listLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutAPoint);
			listLayout.clearItems();
			if (SoftwareSettings.getInstance().isNorthFirst())
			{
				listLayout.addDoubleItem(FormatUtils.format("%s:%s", getString(R.string.string_n), FormatUtils.formatNumber(unitConverter.toDisplay(pointA.north))), "", FormatUtils.format("%s:%s",getString(R.string.string_name), pointA.name), "");
				listLayout.addDoubleItem(FormatUtils.format("%s:%s", getString(R.string.string_e), FormatUtils.formatNumber(unitConverter.toDisplay(pointA.east))), "", FormatUtils.format("%s:%s",getString(R.string.string_elevation), FormatUtils.formatNumber(unitConverter.toDisplay(pointA.elevation))), "");
			}
			else
			{
				listLayout.addDoubleItem(FormatUtils.format("%s:%s", getString(R.string.string_e), FormatUtils.formatNumber(unitConverter.toDisplay(pointA.east))), "", FormatUtils.format("%s:%s",getString(R.string.string_name), pointA.name), "");
				listLayout.addDoubleItem(FormatUtils.format("%s:%s", getString(R.string.string_n), FormatUtils.formatNumber(unitConverter.toDisplay(pointA.north))), "", FormatUtils.format("%s:%s",getString(R.string.string_elevation), FormatUtils.formatNumber(unitConverter.toDisplay(pointA.elevation))), "");
			}
			
			
			// The edit fields are overwritten only when |N|+|E| exceeds 0.0001. A point at N=0,
			// E=0 therefore leaves typed values in place.
			if (Math.abs(pointA.north) + Math.abs(pointA.east) > 0.0001)
			{
				setEditTextValue(R.id.editText_ANorth, pointA.north);
				setEditTextValue(R.id.editText_AEast, pointA.east);
				setEditTextValue(R.id.editText_AElevation, pointA.elevation);
			}
		}
		if (bPointB)
		{
			CustomTextViewListLayout listLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutBPoint);
			listLayout.clearItems();
						
			if (SoftwareSettings.getInstance().isNorthFirst())
			{
				listLayout.addDoubleItem(FormatUtils.format("%s:%s", getString(R.string.string_n), FormatUtils.formatNumber(unitConverter.toDisplay(pointB.north))), "", FormatUtils.format("%s:%s",getString(R.string.string_name), pointB.name), "");
				listLayout.addDoubleItem(FormatUtils.format("%s:%s", getString(R.string.string_e), FormatUtils.formatNumber(unitConverter.toDisplay(pointB.east))), "", FormatUtils.format("%s:%s",getString(R.string.string_elevation), FormatUtils.formatNumber(unitConverter.toDisplay(pointB.elevation))), "");
			}
			else
			{
				listLayout.addDoubleItem(FormatUtils.format("%s:%s", getString(R.string.string_e), FormatUtils.formatNumber(unitConverter.toDisplay(pointB.east))), "", FormatUtils.format("%s:%s",getString(R.string.string_name), pointB.name), "");
				listLayout.addDoubleItem(FormatUtils.format("%s:%s", getString(R.string.string_n), FormatUtils.formatNumber(unitConverter.toDisplay(pointB.north))), "", FormatUtils.format("%s:%s",getString(R.string.string_elevation), FormatUtils.formatNumber(unitConverter.toDisplay(pointB.elevation))), "");
			}
			// The same guard applies to B, so an empty B does not blank its edit fields.
			if (Math.abs(pointB.north) + Math.abs(pointB.east) > 0.0001)
			{
	        	setEditTextValue(R.id.editText_BNorth, pointB.north);
				setEditTextValue(R.id.editText_BEast, pointB.east);
				setEditTextValue(R.id.editText_BElevation, pointB.elevation);
			}
		}
		if (bPointC)
		{
			CustomTextViewListLayout listLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutCPoint);
			listLayout.clearItems();
			
			if (SoftwareSettings.getInstance().isNorthFirst())
			{
				listLayout.addDoubleItem(FormatUtils.format("%s:%s", getString(R.string.string_n), FormatUtils.formatNumber(unitConverter.toDisplay(pointC.north))), "", FormatUtils.format("%s:%s",getString(R.string.string_name), pointC.name), "");
				listLayout.addDoubleItem(FormatUtils.format("%s:%s", getString(R.string.string_e), FormatUtils.formatNumber(unitConverter.toDisplay(pointC.east))), "", FormatUtils.format("%s:%s",getString(R.string.string_elevation), FormatUtils.formatNumber(unitConverter.toDisplay(pointC.elevation))), "");
			}
			else
			{
				listLayout.addDoubleItem(FormatUtils.format("%s:%s", getString(R.string.string_e), FormatUtils.formatNumber(unitConverter.toDisplay(pointC.east))), "", FormatUtils.format("%s:%s",getString(R.string.string_name), pointC.name), "");
				listLayout.addDoubleItem(FormatUtils.format("%s:%s", getString(R.string.string_n), FormatUtils.formatNumber(unitConverter.toDisplay(pointC.north))), "", FormatUtils.format("%s:%s",getString(R.string.string_elevation), FormatUtils.formatNumber(unitConverter.toDisplay(pointC.elevation))), "");
			}

			// The same guard applies to C.
			if (Math.abs(pointC.north) + Math.abs(pointC.east) > 0.0001)
			{
	        	setEditTextValue(R.id.editText_CNorth, pointC.north);
				setEditTextValue(R.id.editText_CEast, pointC.east);
				setEditTextValue(R.id.editText_CElevation, pointC.elevation);
			}
		}
	}
	
	
	/**
	 * If the custom keyboard is showing, the first finish request only hides it and the activity
	 * stays open. Otherwise the three select-mode flags are saved before closing; in library-only
	 * mode onCreate forced them to true, so true is what gets saved.
	 */
	@Override
	public void finish()
	{
		View viewCodeSelect = findViewById(R.id.inputViewCustom);
		if (null != viewCodeSelect && viewCodeSelect.getVisibility() == View.VISIBLE)
		{
			viewCodeSelect.setVisibility(View.GONE);
			return;
		}
		
		AppSettings.getInstance().setPointASelectMode(isPointASelectMode);
		AppSettings.getInstance().setPointBSelectMode(isPointBSelectMode);
		AppSettings.getInstance().setPointCSelectMode(isPointCSelectMode);
		AppSettings.getInstance().save();
		
		super.finish();
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
		super.onActivityResult(requestCode, resultCode, data);
		
		//激光交会点编辑返回
		if (1545 == (requestCode&0xFFFF))
		{
			//测量点记录
			if (resultCode == 998 && data != null)
			{
				PointRecord pointRecord = LaserIntersectionPointEditActivity.editPoint;
				// A non-negative number from insertPoint means the point was stored. Only then is
				// it appended to StakeoutManager, and all inputs, distances and results are
				// cleared.
				pointRecord.pointNumber = PointDataStore.getInstance().insertPoint(pointRecord);
				// The attributes travel with the point (its attachment); once it has an id the map
				// is given the new point.
				if (pointRecord.pointNumber >= 0L)
				{						
					StakeoutManager.getInstance().appendPoint(pointRecord.pointNumber);

					pointBRecord = null;
					pointARecord = null;
					pointA.reset();
					pointB.reset();
					pointC.reset();
					setEditTextText(R.id.editText_L1, "");
					setEditTextText(R.id.editText_L2, "");
					setEditTextText(R.id.editText_L3, "");
					
					resultPoint = null;
					CustomTextViewListLayout listLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Result);
					listLayout.clearItems();
					
					// Repaints all three rows after the reset so the list shows the cleared
					// points.
					refreshPointInfo(true, true, true);
				}
			}
			
			LaserIntersectionPointEditActivity.editPoint = null;
			return;
		}
		
		// For the other request codes, only result code 998 with data is handled. A result from
		// the library or a survey screen may give either a stored point id or raw coordinates.
		if (resultCode == 998 && data != null)
		{	
			tagNEhCoord coord = new tagNEhCoord();
			
			long objectID = data.getLongExtra("ObjectID", -1);

			String pointName = "";
			LaserSurveyPoint recordT2 = null;
			double dOffset = 0.0;
			
			if (objectID >= 0)
			{
				// A stored point that can no longer be found ends the handling silently, and the
				// target point is left unchanged.
				PointRecord pointRecord = PointDataStore.getInstance().getPoint(objectID);
				if (pointRecord == null)
				{
					return;
				}
				pointName = pointRecord.name;
				coord.set(pointRecord.getNeCoord());
				// When the stored point carries a laser offset record, N and E come from that
				// record's survey position and the offset is its horizontal distance. The height
				// stays that of the stored point.
				if (null != pointRecord.offsetPoint && pointRecord.offsetPoint instanceof LaserSurveyPoint)
				{
					recordT2 = (LaserSurveyPoint) pointRecord.offsetPoint;

					tagNEhCoord neh = ((LaserSurveyPoint)(pointRecord.offsetPoint)).surveyRecord.getNehCoord();
					coord.setNorth(neh.getNorth());
					coord.setEast(neh.getEast());
					
					dOffset = ((LaserSurveyPoint)(pointRecord.offsetPoint)).getHorizontalDistance();
				}
			}
			else
			{
				// Without an id, coordinates and the offset come from intent extras, each
				// defaulting to 0.0 when absent.
				coord.setNorth(data.getDoubleExtra("PointNorth", 0.0));
				coord.setEast(data.getDoubleExtra("PointEast", 0.0));
				coord.setHeight(data.getDoubleExtra("PointHeight", 0.0));
				
				dOffset = data.getDoubleExtra("OffsetDistance", 0.0);
			}
			
			// The unmasked request code is matched against the row view ids used when the screens
			// were launched. Each branch sets only its own point and repaints only its own row.
			if (R.id.viewListLayoutAPoint == requestCode)
			{
				pointARecord = recordT2;
				pointA.name = pointName;
				pointA.north = coord.getNorth();
				pointA.east = coord.getEast();
				pointA.elevation = coord.getHeight();
				
				refreshPointInfo(true, false, false);
				
				// A returned offset above 0.0001 prefills the matching distance field: L1 for A,
				// L2 for B and L3 for C.
				if (dOffset > 0.0001)
				{
					//采点完成后,自动给距离A赋值
					setEditTextValue(R.id.editText_L1, dOffset);
				}
				
				
			}
			else if (R.id.viewListLayoutBPoint == requestCode)
			{
				pointBRecord = recordT2;
				pointB.name = pointName;
				pointB.north = coord.getNorth();
				pointB.east = coord.getEast();
				pointB.elevation = coord.getHeight();
				
				refreshPointInfo(false, true, false);
				
				if (dOffset > 0.0001)
				{
					//采点完成后,自动给距离B赋值
					setEditTextValue(R.id.editText_L2, dOffset);
				}
			}
			else if (R.id.viewListLayoutCPoint == requestCode)
			{
				pointCRecord = recordT2;
				pointC.name = pointName;
				pointC.north = coord.getNorth();
				pointC.east = coord.getEast();
				pointC.elevation = coord.getHeight();
				
				refreshPointInfo(false, false, true);
				
				if (dOffset > 0.0001)
				{
					//采点完成后,自动给距离C赋值
					setEditTextValue(R.id.editText_L3, dOffset);
				}
			}
		}
	}
    
    /**
     * The layout is inflated again on rotation and similar changes, so field bindings and
     * listeners are rebuilt. The member points survive and are repainted by setupViews.
     */
    @Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		setContentView(R.layout.activity_tools_twopoint_twoline_calculate);

		bindCoordinatePair(R.id.editText_ANorth, R.id.editText_AEast);
		bindCoordinatePair(R.id.editText_BNorth, R.id.editText_BEast);
		bindCoordinatePair(R.id.editText_CNorth, R.id.editText_CEast);
		
		setupViews();
	}
    
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// setContentView must come before bindCoordinatePair and setupViews, which look up views
		// in this layout.
		setContentView(R.layout.activity_tools_twopoint_twoline_calculate);
		
		Intent intent = getIntent();
		isReturnToSurveyMain = intent.getBooleanExtra("ReturnToSurveyMain", false);
		
		bindCoordinatePair(R.id.editText_ANorth, R.id.editText_AEast);
		bindCoordinatePair(R.id.editText_BNorth, R.id.editText_BEast);
		bindCoordinatePair(R.id.editText_CNorth, R.id.editText_CEast);
		
		//从点库中选择坐标模式下 全部选择为库坐标
		if (isSelectFromLibrary())
		{
			// In library-only mode all three points are forced into select mode regardless of
			// saved settings. Otherwise the flags saved by finish() are restored.
			isPointCSelectMode = true;
			isPointBSelectMode = true;
			isPointASelectMode = true;
		}
		else
		{
			isPointASelectMode = AppSettings.getInstance().isPointASelectMode();
			isPointBSelectMode = AppSettings.getInstance().isPointBSelectMode();
			isPointCSelectMode = AppSettings.getInstance().isPointCSelectMode();
		}

		setupViews();
	}

	/**
	 * Handles a finished survey measurement. A null event or null data shows the failure prompt
	 * and leaves pending flags set, so a later event can still fill the point.
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(SurveyResultEvent event)
	{
		if (event == null || event.getData() == null)
		{
			showPrompt(getString(R.string.string_prompt_survey_failed));
			return;
		}

		// The measurement is turned into a coordinate by SurveyLocationTracker. A null result is
		// ignored silently without clearing any flag.
		tagNEhCoord coord = SurveyLocationTracker.getInstance().updateDistance(event.getData());
		if (coord == null)
		{
			return;
		}
		
		// Only the first pending point in A, B, C order is filled. The name is cleared because the
		// coordinate does not come from a library point.
		if (isSurveyPendingA)
		{
			isSurveyPendingA = false;
			pointA.name = "";
			pointA.north = coord.getNorth();
			pointA.east = coord.getEast();
			pointA.elevation = coord.getHeight();
			
			refreshPointInfo(true, false, false);
		}
		else if (isSurveyPendingB)
		{
			isSurveyPendingB = false;
			pointB.name = "";
			pointB.north = coord.getNorth();
			pointB.east = coord.getEast();
			pointB.elevation = coord.getHeight();
			
			refreshPointInfo(false, true, false);
		}
		else if (isSurveyPendingC)
		{
			isSurveyPendingC = false;
			pointC.name = "";
			pointC.north = coord.getNorth();
			pointC.east = coord.getEast();
			pointC.elevation = coord.getHeight();
			
			refreshPointInfo(false, false, true);
		}
	}

	// 接受GPS定位状态改变事件
	@SuppressWarnings("unused")
	public void onEventMainThread(LocationUpdateEvent event)
	{
		// For a location update, the pending point is filled from the current NEh position. If no
		// position is available yet, the flag stays set and a later update tries again.
		if (event == null)
        {
            return;
        }

		// Points are checked in A, B, C order, so when several are pending one update fills only
		// the first.
		if (isSurveyPendingA)
        {
			tagNEhCoord coord = LocationManager.getInstance().getCurrentNEhCoord();

            if (coord == null) 
            {
                return;
            }
            
			isSurveyPendingA = false;
			pointA.name = "";
			pointA.north = coord.getNorth();
			pointA.east = coord.getEast();
			pointA.elevation = coord.getHeight();
			
			refreshPointInfo(true, false, false);
        }
		else if (isSurveyPendingB)
        {
			tagNEhCoord coord = LocationManager.getInstance().getCurrentNEhCoord();

            if (coord == null) 
            {
                return;
            }
            
			isSurveyPendingB = false;
			pointB.name = "";
			pointB.north = coord.getNorth();
			pointB.east = coord.getEast();
			pointB.elevation = coord.getHeight();
			
			refreshPointInfo(false, true, false);
        }
		else if (isSurveyPendingC)
        {
			// C follows the same steps as A and B: read the current position, return if it is
			// null, then clear the flag and fill the point.
			tagNEhCoord coord = LocationManager.getInstance().getCurrentNEhCoord();

            if (coord == null) 
            {
                return;
            }
            
			isSurveyPendingC = false;
			pointC.name = "";
			pointC.north = coord.getNorth();
			pointC.east = coord.getEast();
			pointC.elevation = coord.getHeight();
			
			refreshPointInfo(false, false, true);
        }
	}
}

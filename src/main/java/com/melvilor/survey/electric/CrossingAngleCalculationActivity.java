/*
 * Computes a crossing angle between a line and the direction from a given line point to a second
 * point, then returns it to the caller. The line azimuth and the line point arrive as intent
 * extras. The second point, held in m_devicePoint, comes from several sources: the point library,
 * a total-station or location survey screen, a live survey event, or typed north and east values
 * when manual input is on. calculateAngle only shows the result, while confirmResult repeats the
 * same arithmetic and hands the angle back with result code 998 before closing. The manual-input
 * state is read from SoftwareConfig at creation, unless library-only mode forces it on, and is
 * written back when the screen really closes.
 */
package com.melvilor.survey.electric;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomInputView;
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
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.TextPointSurveyActivity;
import com.melvilor.survey.record.TpsPointSurveyActivity;

import app.device.control.LocationUpdateEvent;
import app.device.control.SurveyResultEvent;
import app.cad.element.PointEntity;
import app.survey.model.SurveyMode;

/**
 * Its two onEventMainThread methods act only while a request raised by the function button is
 * pending, and each such request consumes one result.
 */
public class CrossingAngleCalculationActivity extends CommonEventBaseActivity implements OnClickListener
{
	//手动输入坐标
	private boolean				            m_bManualInput				        = false;
	
	//线路点
	private tagNEhCoord                     m_linePoint							= null;
	
	//参与计算的点
	private PointEntity		                m_devicePoint						= new PointEntity();

	//当前的测量结果需要使用
	private boolean 						m_bUseCurrentSurveyDataRequest 		= false;
	
	/**
	 * Binds buttons and listeners and fills both point panels; it runs from onCreate and again
	 * after each configuration change, so every step must work on a freshly inflated layout.
	 */
	private void initViews()
	{
		bindClickListener(R.id.button_OK, this);
		bindClickListener(R.id.button_Calculate, this);
		bindClickListener(R.id.button_Cancel, this);

		CustomInputView inputViewCustom = (CustomInputView)findViewById(R.id.inputViewCustom);
		// The custom keypad is attached to the three input fields only when the layout contains it
		// and the settings report support; otherwise the fields keep their default input.
		if (inputViewCustom != null && SoftwareSettings.getInstance().isSupported())
		{
			bindInputView(R.id.editText_Angle, inputViewCustom);
			bindInputView(R.id.editText_North, inputViewCustom);
			bindInputView(R.id.editText_East, inputViewCustom);
		}

		// A missing LineAzimuth extra leaves the angle at 0, and missing PointNorth or PointEast
		// extras put the line point at 0.
		setAngleValue(R.id.editText_Angle, getIntent().getDoubleExtra("LineAzimuth", 0.0));

		m_linePoint = new tagNEhCoord();
		
		m_linePoint.setNorth(getIntent().getDoubleExtra("PointNorth", 0.0));
		m_linePoint.setEast(getIntent().getDoubleExtra("PointEast", 0.0));
		
		CustomTextViewListLayout viewListLayoutLinePoint = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutLinePoint);
		{
			UnitType unitType = ProjectManager.getInstance().getUnitType();
			
			//已知点信息框
			viewListLayoutLinePoint.clearItems();
			//设置测量点名称
			viewListLayoutLinePoint.setName(getIntent().getStringExtra("PointName"));

			//根据设置添加点信息
			if (SoftwareSettings.getInstance().isDisplayNorthFirst())
			{
				// North is listed before or after east according to the display setting; the
				// stored values are meters and are converted to project units only for display.
				viewListLayoutLinePoint.addDualTextItem(TextFormat.format2("%s:%s",	getString(R.string.string_n),
						TextFormat.formatDefault(unitType.convertFromMeters(m_linePoint.getNorth()))),
						"",
						TextFormat.format2("%s:%s",	getString(R.string.string_e),
						TextFormat.formatDefault(unitType.convertFromMeters(m_linePoint.getEast()))),
						"");
			}
			else
			{
				viewListLayoutLinePoint.addDualTextItem(TextFormat.format2("%s:%s",	getString(R.string.string_e),
						TextFormat.formatDefault(unitType.convertFromMeters(m_linePoint.getEast()))),
						"",
						TextFormat.format2("%s:%s",	getString(R.string.string_n),
										TextFormat.formatDefault(unitType.convertFromMeters(m_linePoint.getNorth()))),
						"");
			}
		}
		
		CustomTextViewListLayout viewListLayoutPoint = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutPoint);

		//点按钮绑定
		viewListLayoutPoint.setOnClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				// Tapping the panel body always opens the point library in selection mode, and the
				// choice returns to onActivityResult with this panel's id as the request code.
				Intent intent = new Intent();
				intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
				intent.setClass(CrossingAngleCalculationActivity.this, PointLibraryActivityV2.class);
				startActivityForResult(intent, R.id.viewListLayoutPoint);	
			}
		});
		
		viewListLayoutPoint.setOnRightClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				// In library-only mode the right button acts like a panel tap because manual input
				// stays on; otherwise it flips manual input and swaps the shown point values for
				// the north, east and Calculate controls.
				if(isPointLibraryOnly())
				{
					Intent intent = new Intent();
					intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
					intent.setClass(CrossingAngleCalculationActivity.this, PointLibraryActivityV2.class);
					startActivityForResult(intent, R.id.viewListLayoutPoint);  
				}
				else
				{
					m_bManualInput = !m_bManualInput;
					
					CustomTextViewListLayout viewListLayoutPoint = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutPoint);
					viewListLayoutPoint.setRightBackground(m_bManualInput ? R.drawable.icon_select : R.drawable.icon_edit);
					viewListLayoutPoint.setValueVisibility(m_bManualInput ? View.GONE : View.VISIBLE);
					
					setViewVisibility(R.id.editText_North, m_bManualInput ? View.VISIBLE : View.GONE);
					setViewVisibility(R.id.editText_East, m_bManualInput ? View.VISIBLE : View.GONE);
					setViewVisibility(R.id.button_Calculate, m_bManualInput ? View.VISIBLE : View.GONE);
				}
			}
		});
		
		// The function button measures with a total station when TPS is enabled and with the
		// location receiver otherwise.
		if (AppUtils.isTpsEnabled())
		{
			viewListLayoutPoint.setFuncBackground(R.drawable.icon_tps);
			viewListLayoutPoint.setOnFuncClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS))
					{
						return;
					}
					
					// With manual input active no survey screen opens; the flag marks that the
					// next SurveyResultEvent should fill the point, and entering the
					// distance-precision mode starts that measurement.
					if (m_bManualInput && !isPointLibraryOnly())
					{
						m_bUseCurrentSurveyDataRequest = true;

						TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
					}
					else
					{
						// Otherwise a survey screen is opened with ReturnSurveyPoint set, so the
						// measured point comes back through onActivityResult.
						Intent intent = new Intent();
						intent.putExtra("ReturnSurveyPoint", true);
						intent.setClass(CrossingAngleCalculationActivity.this, TpsPointSurveyActivity.class);

						startActivityForResult(intent, R.id.viewListLayoutPoint);
					}
				}
			});
		}
		else
		{
			viewListLayoutPoint.setFuncBackground(R.drawable.icon_location);
			viewListLayoutPoint.setOnFuncClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT))
					{
						return;
					}
					
					// For the location receiver only the flag is set, and the point is taken from
					// the next LocationUpdateEvent.
					if (m_bManualInput && !isPointLibraryOnly())
					{
						m_bUseCurrentSurveyDataRequest = true;
					}
					else
					{
						Intent intent = new Intent();
						intent.putExtra("ReturnSurveyPoint", true);
						intent.putExtra("SavePointPrompt", true);
						intent.setClass(CrossingAngleCalculationActivity.this, TextPointSurveyActivity.class);

						startActivityForResult(intent, R.id.viewListLayoutPoint);
					}
				}
			});
		}
		
		// Applies the current manual-input state to the panel, so a layout rebuilt after a
		// configuration change shows the same mode as before.
		viewListLayoutPoint.setRightBackground(m_bManualInput ? R.drawable.icon_select : R.drawable.icon_edit);
		viewListLayoutPoint.setValueVisibility(m_bManualInput ? View.GONE : View.VISIBLE);

		setViewVisibility(R.id.editText_North, m_bManualInput ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_East, m_bManualInput ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.button_Calculate, m_bManualInput ? View.VISIBLE : View.GONE);
		
		if(isPointLibraryOnly())
		{
			// Library-only mode replaces the edit icon set just above, because the right button
			// then opens the library instead of toggling.
			viewListLayoutPoint.setRightBackground(R.drawable.icon_list_select);
		}
    	
    	updatePointDisplay();
	}

	private boolean isPointLibraryOnly()
	{
		return AppUtils.getInstance().isLibraryOnlyMode();
	}
	
	/**
	 * Shows the angle without closing; confirmResult repeats this arithmetic, so any change to the
	 * formula must be made in both.
	 */
	private void calculateAngle()
	{
	    if (null == m_linePoint)
	    {
	        showMessageById(R.string.string_calculation_error);
	        
	        return;
	    }
	    
	    if (m_bManualInput)
	    {
	    	// Empty north or east fields stop the calculation with an error instead of reusing an
	    	// older point.
	    	if (isTextEmpty(R.id.editText_North) || isTextEmpty(R.id.editText_East))
	    	{
	    		showMessageById(R.string.string_calculation_error);
	    		return;
	    	}
	    	
	    	// Throughout this class x holds north and y holds east, matching how survey and
	    	// library results are copied in.
	    	m_devicePoint.x = getProjectDoubleValue(R.id.editText_North);
	    	m_devicePoint.y = getProjectDoubleValue(R.id.editText_East);
	    }
	    
	    // atan2 takes the east difference first and the north difference second, which gives a
	    // bearing clockwise from north in degrees between -180 and 180; line point N 0, E 0 and
	    // second point N 100, E 100 give 45.
	    double dwAzimuth = Math.atan2(m_devicePoint.y - m_linePoint.getEast(), m_devicePoint.x - m_linePoint.getNorth()) * 180.0 / Math.PI;
		double dwAngle = getAngleValue(R.id.editText_Angle);
		// The value from the angle field is subtracted; continuing the example with 90 gives -45.
		dwAzimuth -= dwAngle;
		
		// The two loops bring the difference into 0 up to but not including 360, so -45 becomes
		// 315.
		while (dwAzimuth < 0.0)
		{
			dwAzimuth += 360.0;
		}

		while (dwAzimuth >= 360.0)
		{
			dwAzimuth -= 360.0;
		}

		// A direction and its reverse give the same crossing, so 180 or more is folded into 0 to
		// 180; 315 becomes 135.
		if (dwAzimuth >= 180.0)
		{
			dwAzimuth = dwAzimuth - 180.0;
		}
		
		AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();
		
    	CustomTextViewListLayout viewListLayoutResult = (CustomTextViewListLayout)findViewById(R.id.linearLayout_Result);
    	viewListLayoutResult.clearItems();
    	viewListLayoutResult.addTextItem(getString(R.string.string_span_angle), angleFormat.formatDefault(dwAzimuth));
	}
	
	/**
	 * Same checks and arithmetic as calculateAngle, but the folded angle is returned to the caller
	 * as the Angle extra with result code 998.
	 */
	private void confirmResult()
	{
	    if (null == m_linePoint)
	    {
	        showMessageById(R.string.string_calculation_error);
	        
	        return;
	    }
	    
	    if (m_bManualInput)
	    {
	    	if (isTextEmpty(R.id.editText_North) || isTextEmpty(R.id.editText_East))
	    	{
	    		showMessageById(R.string.string_calculation_error);
	    		return;
	    	}
	    	
	    	m_devicePoint.x = getProjectDoubleValue(R.id.editText_North);
	    	m_devicePoint.y = getProjectDoubleValue(R.id.editText_East);
	    }
	    
	    double dwAzimuth = Math.atan2(m_devicePoint.y - m_linePoint.getEast(), m_devicePoint.x - m_linePoint.getNorth()) * 180.0 / Math.PI;
		double dwAngle = getAngleValue(R.id.editText_Angle);
		dwAzimuth -= dwAngle;
		
		while (dwAzimuth < 0.0)
		{
			dwAzimuth += 360.0;
		}

		while (dwAzimuth >= 360.0)
		{
			dwAzimuth -= 360.0;
		}

		if (dwAzimuth >= 180.0)
		{
			dwAzimuth = dwAzimuth - 180.0;
		}
	    
	    Intent intent = new Intent();    
	    
	    intent.putExtra("Angle", dwAzimuth);
	    
	    setResult(998, intent);	     
	    
	    // The keypad is hidden first because finish only hides a visible keypad and would
	    // otherwise leave the screen open.
	    setViewVisibility(R.id.inputViewCustom, View.GONE);
	    
	    finish();
	}
	
	//更新点信息
	private void updatePointDisplay()
	{    	
		// Redraws the second-point panel from m_devicePoint and, when the point has a position,
		// copies it into the manual fields.
		UnitType unitType = ProjectManager.getInstance().getUnitType();
		
		//主框
		CustomTextViewListLayout viewListLayoutTroublePoint = (CustomTextViewListLayout)findViewById(R.id.viewListLayoutPoint);
		viewListLayoutTroublePoint.clearItems();
		//设置点名称
		viewListLayoutTroublePoint.setName(m_devicePoint.pointName);
		
		//根据设置添加点信息
		if (SoftwareSettings.getInstance().isDisplayNorthFirst())
		{
			viewListLayoutTroublePoint.addDualTextItem(TextFormat.format2("%s:%s",	getString(R.string.string_n),
					TextFormat.formatDefault(unitType.convertFromMeters(m_devicePoint.x))),
					"",
					TextFormat.format2("%s:%s",	getString(R.string.string_e),
					TextFormat.formatDefault(unitType.convertFromMeters(m_devicePoint.y))),
					"");
		}
		else
		{
			viewListLayoutTroublePoint.addDualTextItem(TextFormat.format2("%s:%s",	getString(R.string.string_e),
					TextFormat.formatDefault(unitType.convertFromMeters(m_devicePoint.y))),
					"",
					TextFormat.format2("%s:%s",	getString(R.string.string_n),
							TextFormat.formatDefault(unitType.convertFromMeters(m_devicePoint.x))),
					"");
		}
		
		//坐标非零时填入输入框
		if (Math.abs(m_devicePoint.x) + Math.abs(m_devicePoint.y) > 0.0001)
		{
	        // A point whose absolute north and east sum to 0.0001 or less counts as unset, so the
	        // default 0,0 point never overwrites what the user typed.
	        setDistanceValue(R.id.editText_North, m_devicePoint.x);
	        setDistanceValue(R.id.editText_East, m_devicePoint.y);
		}
	}
	
	/**
	 * Closing takes two steps: while the keypad is visible a call only hides it, and a later call
	 * saves the manual-input state to SoftwareConfig and closes the activity.
	 */
	@Override
	public void finish()
	{
		View view = findViewById(R.id.inputViewCustom);
		if (view != null && view.getVisibility() == View.VISIBLE)
		{
			view.setVisibility(View.GONE);
		}
		else
		{
			SoftwareConfig.getInstance().setManualInput(m_bManualInput);
			// 保存配置
			SoftwareConfig.getInstance().save();
			
			super.finish();
		}
	}

	/**
	 * Only result code 998 is handled; any other code, such as a cancelled pick, leaves the point
	 * unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (resultCode)
		{
		case 998:
			if (null != data)
			{   
				// A non-negative ObjectID means a library point, reloaded from the project
				// database, and a missing record ends here with nothing changed; without one the
				// coordinates come from the extras and the name stays empty.
				long objectID = data.getLongExtra("ObjectID", -1);

				String name = "";
				tagNEhCoord pos;
				// 从点库返回
				if(objectID >= 0)
				{
					PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(objectID);
					if(pointRecord == null)
						return;
					
					name = pointRecord.name;
					pos = pointRecord.getNeCoord();
				}
				else
				{
					pos = new tagNEhCoord();
					pos.setNorth(data.getDoubleExtra("PointNorth", 0));
					pos.setEast(data.getDoubleExtra("PointEast", 0));
					pos.setHeight(data.getDoubleExtra("PointHeight", 0));

				}
				
				// Only the request from the second-point panel updates m_devicePoint, but the
				// refresh and automatic calculation below run for any request code.
				switch (requestCode)
				{
				case R.id.viewListLayoutPoint:
					m_devicePoint.pointName = name;
					m_devicePoint.x = pos.getNorth();
					m_devicePoint.y = pos.getEast();
					m_devicePoint.z = pos.getHeight();

					break;
				}
				
				updatePointDisplay();
				
				// 非手动输入时自动计算
				if (!m_bManualInput)
				{
					// In manual mode the user presses Calculate, so a picked point only fills the
					// fields; otherwise the angle is shown at once.
					calculateAngle();
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.button_Calculate:
			calculateAngle();
			break;

		case R.id.button_OK:
			confirmResult();
			break;

		case R.id.button_Cancel:
			// Cancel hides the keypad before finish so that the call closes the screen instead of
			// just hiding it.
			setViewVisibility(R.id.inputViewCustom, View.GONE);
			finish();
			break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		
		// The layout is inflated again and initViews re-run; m_bManualInput and m_devicePoint
		// survive as fields, and updatePointDisplay refills the manual fields if the stored point
		// is set.
		setContentView(R.layout.activity_crossing_angle_calculation);

		initViews();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_crossing_angle_calculation);
		
		//若是库模式，强制手动输入
		if(isPointLibraryOnly())
		{
			m_bManualInput = true;
		}
		else
		{
			//初始化是否输入模式
			m_bManualInput = SoftwareConfig.getInstance().isManualInputEnabled();
		}

		initViews();
	}
	
	/**
	 * Every survey result is converted through SurveyLocationTracker, but it changes this screen
	 * only while a request is pending; a null event or observation shows a failure message even
	 * when none is pending.
	 */
	public void onEventMainThread(SurveyResultEvent event)
	{
		if (event == null || event.getObservation() == null)
		{
			showMessageById(R.string.string_prompt_survey_failed);
			return;
		}
		
		tagNEhCoord ne = SurveyLocationTracker.getInstance().updateDistance(event.getObservation());

		// A null position returns before the pending flag is read, so the request stays open for
		// the next result.
		if (ne == null)
		{
			return;
		}

		// 手动录入生效
		if (m_bUseCurrentSurveyDataRequest)
		{
			// The flag is cleared first so that one button press consumes exactly one result.
			m_bUseCurrentSurveyDataRequest = false;
			
			// 更新结果
			PointEntity point = m_devicePoint;
			// A measured point has no name, so the name of any earlier library pick is cleared.
			point.pointName = "";
			point.x = ne.getNorth();
			point.y = ne.getEast();
			point.z = ne.getHeight();

			updatePointDisplay();

			calculateAngle();
		}
	}

	/**
	 * Location updates are ignored unless a request is pending, and a missing position keeps the
	 * request open for a later update.
	 */
	public void onEventMainThread(LocationUpdateEvent event)
	{
		if (event == null)
		{
			return;
		}

        // 手动录入生效
        if (m_bUseCurrentSurveyDataRequest)
        {
            tagNEhCoord ne = LocationManager2.getInstance().getNehCoord();
            if (ne == null)
            {
                return;
            }

            m_bUseCurrentSurveyDataRequest = false;
            
            //更新结果
    		PointEntity point = m_devicePoint;
    		point.pointName = "";
            point.x = ne.getNorth();
            point.y = ne.getEast();
            point.z = ne.getHeight();
            
            updatePointDisplay();
        
        	calculateAngle();
        }		
	}
	
}

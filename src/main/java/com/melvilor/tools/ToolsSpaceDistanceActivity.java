/*
 * Computes the straight-line spatial distance between a start and an end point, each given as
 * latitude, longitude and altitude, and shows it in the project's display unit. Each point can
 * come from the point library, a text point survey screen, a select-point survey screen, a live
 * location fix, or typed edit fields. Picked points come back through onActivityResult, keyed by
 * the row's view id used as the request code. Live fixes arrive through onEventMainThread, gated
 * by the waiting flags. onCreate sets the edit flags before initViews wires the rows, and
 * calculate reads edit fields only for points in edit mode.
 */
package com.melvilor.tools;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AngleMath;
import com.melvilor.base.AppConfig;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.FormatUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.device.command.DeviceCommandManager;
import com.melvilor.device.location.LocationManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.PointDataStore;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.software.settings.AppSettings;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.TextPointSurveyActivity;

import app.device.control.LocationUpdateEvent;


public class ToolsSpaceDistanceActivity extends CommonEventBaseActivity 
{
	/**
	 * Set when the location button is pressed while that point is in edit mode; the next valid
	 * location event fills the point and clears the flag. The handler checks the start flag first,
	 * so if both are set the start point is filled on one event and the end point on a later one.
	 */
	private boolean		waitingStartLocation	= false;
	private boolean		waitingEndLocation		= false;

	// 是否从测量输入
	private boolean		returnToSurveyMain			= false;
	
	/**
	 * True means the latitude, longitude and altitude edit texts are shown and the row's summary
	 * values hidden, and calculate copies the edit texts into the point. In point-list select mode
	 * onCreate forces both true; otherwise they are restored from AppSettings and saved back in
	 * finish.
	 */
	private boolean		startPointEditing			= false;
	private boolean		endPointEditing				= false;
	
	/**
	 * Coordinates of the two ends; a point whose latitude, longitude and altitude are all zero
	 * counts as not set in calculate.
	 */
	private CalcPoint	startPoint					= new CalcPoint();
	private CalcPoint	endPoint					= new CalcPoint();
	
	/**
	 * Runs from onCreate and again after every configuration change replaces the layout, so it
	 * must rebuild every listener and reapply visibility from the current flags and point values.
	 */
	private void initViews()
	{
		setClickListener(R.id.button_Calculate, new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				calculate(true);
			}
		});
		
		if (SoftwareSettings.getInstance().useCustomInputView())
		{
			CustomInputView inputView = (CustomInputView) findViewById(R.id.inputViewCustom);
			if (null != inputView)
			{
				bindCustomInputView(R.id.editText_StartLatitude, inputView);
				bindCustomInputView(R.id.editText_StartLongitude, inputView);
				bindCustomInputView(R.id.editText_StartAltitude, inputView);
				bindCustomInputView(R.id.editText_EndLatitude, inputView);
				bindCustomInputView(R.id.editText_EndLongitude, inputView);
				bindCustomInputView(R.id.editText_EndAltitude, inputView);
			}
		}

		// The row's view id doubles as the request code, which is how onActivityResult knows which
		// point a returned result belongs to.
		CustomTextViewListLayout viewListLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutStartPoint);
		viewListLayout.setOnClickListener(new OnClickListener() 
		{		
			@Override
			public void onClick(View view) 
			{
				Intent intentObject = new Intent();
				intentObject.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
				intentObject.setClass(ToolsSpaceDistanceActivity.this, PointLibraryActivityV2.class);
				startActivityForResult(intentObject, R.id.viewListLayoutStartPoint);
			}
		});
		viewListLayout.setOnRightClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// In point-list select mode the right button opens the library instead of toggling
				// edit mode, so the edit fields stay as onCreate forced them.
				if (isSurveyPointMode())
				{
					Intent intentObject = new Intent();
					intentObject.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
					intentObject.setClass(ToolsSpaceDistanceActivity.this, PointLibraryActivityV2.class);
					startActivityForResult(intentObject, R.id.viewListLayoutStartPoint);
					return;
				}

				// Toggling only swaps the icon and which views are shown; no values are copied
				// here, since calculate reads the edit texts whenever editing is on.
				startPointEditing = !startPointEditing;
				CustomTextViewListLayout viewListLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutStartPoint);
				viewListLayout.setRightBackground(startPointEditing ? R.drawable.icon_select : R.drawable.icon_edit);
				viewListLayout.setValueVisibility(startPointEditing ? View.GONE : View.VISIBLE);

				setViewVisibility(R.id.editText_StartLatitude, startPointEditing ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.editText_StartLongitude, startPointEditing ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.editText_StartAltitude, startPointEditing ? View.VISIBLE : View.GONE);
			}
		});
		
		if (!AppConfig.isLocationHidden())
		{
			viewListLayout.setFuncBackground(R.drawable.icon_location);
			viewListLayout.setOnFuncClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// When checkOverTime returns true the click does nothing.
					if (DeviceCommandManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT))
					{
						return;
					}

					// In edit mode the location button opens no screen; it arms the wait flag so
					// the next valid fix is written into the point and its edit texts.
					if (startPointEditing && !isSurveyPointMode())
					{
						waitingStartLocation = true;
						return;
					}

					// Otherwise a text point survey is opened and asked to return the surveyed
					// point; its result is handled in onActivityResult.
					Intent intentObject = new Intent();
					intentObject.putExtra("ReturnSurveyPoint", true);
					intentObject.putExtra("SavePointPrompt", true);
					intentObject.setClass(ToolsSpaceDistanceActivity.this, TextPointSurveyActivity.class);
					startActivityForResult(intentObject, R.id.viewListLayoutStartPoint);
				}
			});
		}

		// The select-point survey button is offered only when the screen was not opened with
		// ReturnToSurveyMain.
		if (!returnToSurveyMain)
		{
			viewListLayout.setFunc2Background(R.drawable.icon_menu_select_point);
			viewListLayout.setOnFunc2ClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					startSurveyActivity(WorkMode2.WORK_MODE_SELECT_POINT, R.id.viewListLayoutStartPoint);
				}
			});
		}

		// Applies the current flag to the freshly inflated row, which would otherwise show its
		// default state after a configuration change.
		viewListLayout.setRightBackground(startPointEditing ? R.drawable.icon_select : R.drawable.icon_edit);
		viewListLayout.setValueVisibility(startPointEditing ? View.GONE : View.VISIBLE);

		setViewVisibility(R.id.editText_StartLatitude, startPointEditing ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_StartLongitude, startPointEditing ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_StartAltitude, startPointEditing ? View.VISIBLE : View.GONE);
		
		// The end row repeats the start row's wiring with its own flag, edit texts and request
		// code.
		viewListLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutEndPoint);
		viewListLayout.setOnClickListener(new OnClickListener() 
		{		
			@Override
			public void onClick(View view) 
			{
				Intent intentObject = new Intent();
				intentObject.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
				intentObject.setClass(ToolsSpaceDistanceActivity.this, PointLibraryActivityV2.class);
				startActivityForResult(intentObject, R.id.viewListLayoutEndPoint);
			}
		});	
		viewListLayout.setOnRightClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (isSurveyPointMode())
				{
					Intent intentObject = new Intent();
					intentObject.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
					intentObject.setClass(ToolsSpaceDistanceActivity.this, PointLibraryActivityV2.class);
					startActivityForResult(intentObject, R.id.viewListLayoutEndPoint);
					return;
				}

				endPointEditing = !endPointEditing;
				CustomTextViewListLayout viewListLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutEndPoint);
				viewListLayout.setRightBackground(endPointEditing ? R.drawable.icon_select : R.drawable.icon_edit);
				viewListLayout.setValueVisibility(endPointEditing ? View.GONE : View.VISIBLE);

				setViewVisibility(R.id.editText_EndLatitude, endPointEditing ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.editText_EndLongitude, endPointEditing ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.editText_EndAltitude, endPointEditing ? View.VISIBLE : View.GONE);
			}
		});

		if (!AppConfig.isLocationHidden())
		{
			viewListLayout.setFuncBackground(R.drawable.icon_location);
			viewListLayout.setOnFuncClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					if (DeviceCommandManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT))
					{
						return;
					}

					if (endPointEditing && !isSurveyPointMode())
					{
						waitingEndLocation = true;
						return;
					}

					Intent intentObject = new Intent();
					intentObject.putExtra("ReturnSurveyPoint", true);
					intentObject.putExtra("SavePointPrompt", true);
					intentObject.setClass(ToolsSpaceDistanceActivity.this, TextPointSurveyActivity.class);
					startActivityForResult(intentObject, R.id.viewListLayoutEndPoint);
				}
			});
		}

		if (!returnToSurveyMain)
		{
			viewListLayout.setFunc2Background(R.drawable.icon_menu_select_point);
			viewListLayout.setOnFunc2ClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					startSurveyActivity(WorkMode2.WORK_MODE_SELECT_POINT, R.id.viewListLayoutEndPoint);
				}
			});
		}

		viewListLayout.setRightBackground(endPointEditing ? R.drawable.icon_select : R.drawable.icon_edit);
		viewListLayout.setValueVisibility(endPointEditing ? View.GONE : View.VISIBLE);

		setViewVisibility(R.id.editText_EndLatitude, endPointEditing ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_EndLongitude, endPointEditing ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_EndAltitude, endPointEditing ? View.VISIBLE : View.GONE);

		// Runs after the per-row icon calls so the list-select icon overrides the edit/select icon
		// in point-list select mode.
		if (isSurveyPointMode())
		{
			((CustomTextViewListLayout) findViewById(R.id.viewListLayoutStartPoint)).setRightBackground(R.drawable.icon_list_select);
			((CustomTextViewListLayout) findViewById(R.id.viewListLayoutEndPoint)).setRightBackground(R.drawable.icon_list_select);
		}

		// Fills both rows and all edit texts from the stored points.
		refreshPoints(true, true);
	}

	private boolean isSurveyPointMode()
	{
		return AppConfig.current().isPointListSelectMode();
	}

	/**
	 * showPrompt is true only from the Calculate button; after a returned point it is false, so an
	 * incomplete pair silently clears the result instead of showing an error.
	 */
	private void calculate(boolean showPrompt)
	{
		if (startPointEditing)
		{
			startPoint.latitude = getEditTextAngle(R.id.editText_StartLatitude);
			startPoint.longitude = getEditTextAngle(R.id.editText_StartLongitude);
			startPoint.altitude = getEditTextDouble(R.id.editText_StartAltitude);
		}

		if (endPointEditing)
		{
			endPoint.latitude = getEditTextAngle(R.id.editText_EndLatitude);
			endPoint.longitude = getEditTextAngle(R.id.editText_EndLongitude);
			endPoint.altitude = getEditTextDouble(R.id.editText_EndAltitude);
		}

		// Sum of absolute values below 1e-8 means every component is zero, so the point is treated
		// as unset and any old result is cleared. For example, a point at latitude 0, longitude 0,
		// altitude 0 is rejected even if entered deliberately.
		if ((Math.abs(startPoint.latitude) + Math.abs(startPoint.longitude) + Math.abs(startPoint.altitude)) < 1e-8)
		{
			((CustomTextViewListLayout) findViewById(R.id.linearLayout_Result)).clearItems();

			if (showPrompt)
			{
				showPromptMessage(R.string.string_prompt_input_value_error);
			}
			return;
		}

		if ((Math.abs(endPoint.latitude) + Math.abs(endPoint.longitude) + Math.abs(endPoint.altitude)) < 1e-8)
		{
			((CustomTextViewListLayout) findViewById(R.id.linearLayout_Result)).clearItems();

			if (showPrompt)
			{
				showPromptMessage(R.string.string_prompt_input_value_error);
			}
			return;
		}

		// The distance is converted with the project's UnitType for display and the unit name is
		// appended to the formatted number.
		double distance	= AngleMath.calcSpaceDistance(startPoint.latitude, startPoint.longitude, startPoint.altitude, endPoint.latitude, endPoint.longitude, endPoint.altitude);

		UnitType unitConverter = ProjectManager.getInstance().getUnitType();

		CustomTextViewListLayout viewListLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Result);
		viewListLayout.clearItems();
		viewListLayout.addItem(getString(R.string.string_vector), FormatUtils.formatDouble(unitConverter.toDisplay(distance)) + unitConverter.getUnitName());
	}
	
	/**
	 * Writes the chosen points into the summary rows and into the edit texts, so switching a row
	 * to edit mode starts from the current values. The summary altitude goes through
	 * UnitType.toDisplay, while the edit text receives the stored altitude through
	 * setEditTextDouble.
	 */
	private void refreshPoints(boolean refreshStartPoint, boolean refreshEndPoint)
	{
		AngleFormat2 angleFormatter = ProjectManager.getInstance().getAngleFormatter();
		
		UnitType unitConverter = ProjectManager.getInstance().getUnitType();

		if (refreshStartPoint)
		{
			CustomTextViewListLayout listLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutStartPoint);
			listLayout.clearItems();
			listLayout.addItemPair(FormatUtils.format("%s:%s", getString(R.string.string_lat), angleFormatter.format(startPoint.latitude, AngleFormat2.LATITUDE_TYPE)), "", FormatUtils.format("%s:%s", getString(R.string.string_name), startPoint.name), "");
			listLayout.addItemPair(FormatUtils.format("%s:%s", getString(R.string.string_lon), angleFormatter.format(startPoint.longitude, AngleFormat2.LONGITUDE_TYPE)), "", FormatUtils.format("%s:%s", getString(R.string.string_elevation), FormatUtils.formatDouble(unitConverter.toDisplay(startPoint.altitude))), "");
			
			setAngleValue(R.id.editText_StartLatitude, startPoint.latitude, AngleFormat2.LATITUDE_TYPE);
			setAngleValue(R.id.editText_StartLongitude, startPoint.longitude, AngleFormat2.LONGITUDE_TYPE);
			setEditTextDouble(R.id.editText_StartAltitude, startPoint.altitude);
		}

		if (refreshEndPoint)
		{
			CustomTextViewListLayout listLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutEndPoint);
			listLayout.clearItems();
			listLayout.addItemPair(FormatUtils.format("%s:%s", getString(R.string.string_lat), angleFormatter.format(endPoint.latitude, AngleFormat2.LATITUDE_TYPE)), "", FormatUtils.format("%s:%s", getString(R.string.string_name), endPoint.name), "");
			listLayout.addItemPair(FormatUtils.format("%s:%s", getString(R.string.string_lon), angleFormatter.format(endPoint.longitude, AngleFormat2.LONGITUDE_TYPE)), "", FormatUtils.format("%s:%s", getString(R.string.string_elevation), FormatUtils.formatDouble(unitConverter.toDisplay(endPoint.altitude))), "");
			
			setAngleValue(R.id.editText_EndLatitude, endPoint.latitude, AngleFormat2.LATITUDE_TYPE);
			setAngleValue(R.id.editText_EndLongitude, endPoint.longitude, AngleFormat2.LONGITUDE_TYPE);
			setEditTextDouble(R.id.editText_EndAltitude, endPoint.altitude);
		}
	}

	/**
	 * While the custom input view is visible, finishing only hides it; a second finish closes the
	 * screen.
	 */
	@Override
	public void finish()
	{
		View inputView = findViewById(R.id.inputViewCustom);

		if (inputView != null && inputView.getVisibility() == View.VISIBLE)
		{
			inputView.setVisibility(View.GONE);
		}
		else
		{
			// 更新记录的点编辑状态
			if (!isSurveyPointMode())
			{
				// Skipped in point-list select mode so the forced editing state from onCreate does
				// not replace the user's saved choice.
				AppSettings.getInstance().setStartPointEditing(startPointEditing);
				AppSettings.getInstance().setEndPointEditing(endPointEditing);
				AppSettings.getInstance().save();
			}

			super.finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		// Only result code 998 with an intent is handled; any other result leaves the points
		// unchanged.
		if (resultCode == 998 && intent != null)
		{
			// 获取对应点的信息
			long objId = intent.getLongExtra("ObjectID", -1);
			
			// With an ObjectID of zero or more the stored point supplies name and coordinates, and
			// a missing record aborts without changes. With the default -1 the coordinates come
			// from the Latitude, Longitude and Altitude extras, each defaulting to 0.0, and the
			// name stays empty.
			String	pointName	= "";
			tagBLHCoord coord	= null;
			if (objId >= 0)
			{
				PointRecord point = PointDataStore.getInstance().queryPoint(objId);
				if (point == null)
				{
					return;
				}

				pointName	= point.name;
				coord		= point.getBlhCoord();
			}
			else
			{
				coord		= new tagBLHCoord();

				coord.setLatitude(intent.getDoubleExtra("Latitude", 0.0));
				coord.setLongitude(intent.getDoubleExtra("Longitude", 0.0));
				coord.setHeight(intent.getDoubleExtra("Altitude", 0.0));
			}
			
			// The request code picks which point to overwrite; only the matching row is refreshed.
			if (R.id.viewListLayoutStartPoint == requestCode)
			{
				startPoint.name			= pointName;
				startPoint.latitude		= coord.getLatitude();
				startPoint.longitude	= coord.getLongitude();
				startPoint.altitude		= coord.getHeight();

				refreshPoints(true, false);
			}
			else if (R.id.viewListLayoutEndPoint == requestCode)
			{
				endPoint.name			= pointName;
				endPoint.latitude		= coord.getLatitude();
				endPoint.longitude		= coord.getLongitude();
				endPoint.altitude		= coord.getHeight();

				refreshPoints(false, true);
			}
			
			// Recalculates without a prompt, so the result updates as soon as both points are set;
			// it also runs when the request code matched neither row.
			calculate(false);
		}
	}

	/**
	 * The activity rebuilds its layout itself and keeps its fields, so initViews restores
	 * listeners and displays. Text typed into edit fields but not yet read by calculate is
	 * replaced by the stored point values, because refreshPoints rewrites the edit texts.
	 */
	@Override
    public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		setContentView(R.layout.activity_tools_space_distance_calculate);
		
		initViews();
	}

	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tools_space_distance_calculate);

		// Must be read before initViews, which uses it to decide whether to add the select-point
		// survey buttons.
		returnToSurveyMain	= getIntent().getBooleanExtra("ReturnToSurveyMain", false);

		// Flags are set before initViews because it applies them to the rows and edit fields.
		if (isSurveyPointMode())
		{
			endPointEditing = true;
			startPointEditing = true;
		}
		else
		{
			startPointEditing	= AppSettings.getInstance().isStartPointEditing();
			endPointEditing		= AppSettings.getInstance().isEndPointEditing();
		}
        
		initViews();
    }

	/**
	 * Delivered on the main thread for each location update; it does nothing unless a point is
	 * waiting for a fix.
	 */
	public void onEventMainThread(LocationUpdateEvent event)
	{
		if (event == null)
		{
			return;
		}

		if (waitingStartLocation)
		{
			// An invalid fix keeps the wait flag set, so a later update retries.
			if (!LocationManager.getInstance().isLocationValid())
			{
				return;
			}

			waitingStartLocation 		= false;

			// A live fix has no point name, so the name is cleared; the distance is not
			// recalculated until Calculate is pressed, which then reads the edit texts
			// refreshPoints just filled.
			startPoint.name			= "";
			startPoint.latitude		= LocationManager.getInstance().getLatitude();
			startPoint.longitude	= LocationManager.getInstance().getLongitude();
			startPoint.altitude		= LocationManager.getInstance().getAltitude();

			refreshPoints(true, false);
		}
		else if (waitingEndLocation)
		{
			if (!LocationManager.getInstance().isLocationValid())
			{
				return;
			}
			
			waitingEndLocation 		= false;

			endPoint.name			= "";
			endPoint.latitude		= LocationManager.getInstance().getLatitude();
			endPoint.longitude		= LocationManager.getInstance().getLongitude();
			endPoint.altitude		= LocationManager.getInstance().getAltitude();

			refreshPoints(false, true);
		}
	}
}

/*
 * Pairs a point picked in ImageSelectPointActivity with a known north/east coordinate and returns
 * the pair to the caller. The picked point arrives as a string under MapControlPoint, either in
 * the launching intent or in the picker's result, and is parsed into mapControlPoint. The known
 * coordinate comes from the point library, from a text point survey, or from typing into the two
 * edit fields. confirmAndReturn writes the edit fields into mapControlPoint and returns it as a
 * string, together with the caller's Position, under result code 998. editMode decides whether the
 * edit fields or the read-only coordinate list is shown, and it is saved to SoftwareConfig when
 * the screen closes.
 */
package com.melvilor.layer;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.SoftwareConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.TextPointSurveyActivity;

public class ImageControlPointActivity extends CommonBaseActivity implements View.OnClickListener 
{
	/**
	 * Null until a picked point has been parsed from the intent or the picker; confirmAndReturn
	 * refuses to finish while it is null.
	 */
	private	com.melvilor.layer.PointRecord mapControlPoint	= null;

	/**
	 * True shows the north/east edit fields and hides the read-only value list; false does the
	 * opposite.
	 */
	private	boolean		editMode = false;

	/**
	 * Binds listeners and applies the current editMode; it runs from onCreate and again after
	 * every layout reload in onConfigurationChanged, so it must work on freshly inflated views.
	 */
	private	void	setupViews()
	{
		bindClickListener(R.id.button_OK, this);

		CustomInputView inputViewCustom	= (CustomInputView)findViewById(R.id.inputViewCustom);
		if (null != inputViewCustom)
		{
			// The on-screen input view is attached to the name and coordinate fields only when the
			// software settings report support for it.
			if( SoftwareSettings.getInstance().isSupported())
			{
				bindInputView(R.id.editText_Name, inputViewCustom);

				bindInputView(R.id.editText_North, inputViewCustom);
				bindInputView(R.id.editText_East, inputViewCustom);
			}
		}

		// 电子地图上的点
		CustomTextViewListLayout	customTextViewListLayout	= (CustomTextViewListLayout)findViewById(R.id.linearLayout_Map);
		customTextViewListLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ImageControlPointActivity.this, ImageSelectPointActivity.class);
				// The caller's LayerObjectIndex is passed on unchanged, or -1 if the caller did
				// not supply it.
				intent.putExtra("LayerObjectIndex", getIntent().getIntExtra("LayerObjectIndex", -1));
				// The view id doubles as the request code, which is how onActivityResult tells the
				// picker's answer apart from a known point's.
				startActivityForResult(intent, R.id.linearLayout_Map);
			}
		});
		customTextViewListLayout.setRightBackground(R.drawable.icon_menu_select_point);
		customTextViewListLayout.setOnRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ImageControlPointActivity.this, ImageSelectPointActivity.class);
				intent.putExtra("LayerObjectIndex", getIntent().getIntExtra("LayerObjectIndex", -1));
				startActivityForResult(intent, R.id.linearLayout_Map);
			}
		});
		// 已知点
		CustomTextViewListLayout	customTextViewListLayout2	= (CustomTextViewListLayout)findViewById(R.id.linearLayout_KnownPoint);
		customTextViewListLayout2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//从已知点库选择指定控制点
				Intent intent = new Intent();
				intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_CONTROL_POINT.getValue());
				intent.setClass(ImageControlPointActivity.this, PointLibraryActivityV2.class);
				startActivityForResult(intent, R.id.linearLayout_KnownPoint);
			}
		});
		// The location button that starts a text point survey is offered unless the app is offline
		// with auto-reconnect off.
		if( !AppUtils.isOfflineMode() || DeviceConnectionManager.getInstance().isAutoReconnect())
		{
			customTextViewListLayout2.setFuncBackground(R.drawable.icon_location);
			customTextViewListLayout2.setOnFuncClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 文本点测量
					startTextPointSurvey();
				}
			});
		}
		customTextViewListLayout2.setOnRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In known-point-select mode this button opens the point library and never toggles
				// editMode; the KPL app id uses input-point mode and every other app id uses
				// control-point mode.
				if( isKnownPointSelectable())
				{
					//从已知点库选择指定控制点
					Intent intent = new Intent();
					if( AppUtils.getAppId() == AppId.APP_ID_SURVEY_ZX_KPL_SURVEY)
					{
						intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_INPUT_POINT.getValue());
					}
					else
					{
						intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_CONTROL_POINT.getValue());
					}
					intent.setClass(ImageControlPointActivity.this, PointLibraryActivityV2.class);
					startActivityForResult(intent, R.id.linearLayout_KnownPoint);
					return;
				}

				// Outside that mode, the button toggles between typing the coordinates and showing
				// them read-only, and updates the icon and both visibilities together.
				editMode = !editMode;
				CustomTextViewListLayout	customTextViewListLayout2	= (CustomTextViewListLayout)findViewById(R.id.linearLayout_KnownPoint);
				customTextViewListLayout2.setRightBackground(editMode ? R.drawable.icon_select : R.drawable.icon_edit);
				customTextViewListLayout2.setValueVisibility(editMode ? View.GONE : View.VISIBLE);

				setViewVisibility(R.id.editText_North, editMode ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.editText_East, editMode ? View.VISIBLE : View.GONE);

			}
		});

		// Applies the starting editMode to the freshly bound views.
		customTextViewListLayout2.setRightBackground(editMode ? R.drawable.icon_select : R.drawable.icon_edit);
		customTextViewListLayout2.setValueVisibility(editMode ? View.GONE : View.VISIBLE);
		setViewVisibility(R.id.editText_North, editMode ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_East, editMode ? View.VISIBLE : View.GONE);

		// In selectable mode, the list-select icon replaces the edit or select icon set just
		// above.
		if( isKnownPointSelectable())
		{
			customTextViewListLayout2.setRightBackground(R.drawable.icon_list_select);
		}
	}

	/**
	 * True for app ids flagged for known point selection, and also for the KPL app id, which is
	 * tested separately.
	 */
	private	boolean	isKnownPointSelectable()
	{
		return (AppUtils.getAppId().isKnownPointSelectMode() || AppUtils.getAppId() == AppId.APP_ID_SURVEY_ZX_KPL_SURVEY);
	}

	private	void	startTextPointSurvey()
	{
		// A true result from checkOverTime cancels the survey before anything is launched.
		if(DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT))
			return ;
		
		Intent intent = new Intent();
		intent.putExtra("ReturnSurveyPoint", true);
		intent.putExtra("SavePointPrompt", true);
		intent.setClass(ImageControlPointActivity.this,TextPointSurveyActivity.class);

		// Uses the known-point request code, so a surveyed point comes back through the same
		// branch of onActivityResult as a library pick.
		startActivityForResult(intent, R.id.linearLayout_KnownPoint);		
	}

	private	void	confirmAndReturn()
	{
		// A picked point is required, and both edit fields must hold text even while they are
		// hidden with editMode false; those fields are filled by library picks and
		// refreshPointDisplay as well as by typing.
		if (mapControlPoint == null
				|| isTextEmpty(R.id.editText_North)
				|| isTextEmpty(R.id.editText_East))
		{
            showMessageById(R.string.string_prompt_point_set_error);
			return;
		}

		// The returned coordinate is taken from the edit fields, not from the read-only list.
		mapControlPoint.east = getProjectDoubleValue(R.id.editText_North);
		mapControlPoint.north = getProjectDoubleValue(R.id.editText_East);

		// 返回当前参数
		Intent intent = new Intent();
		intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
		// The point travels in its string form, the same form that parse reads on input.
		intent.putExtra("MapControlPoint", mapControlPoint.toString());
		setResult(998, intent);
		// Hiding the input view first lets the overridden finish close the screen instead of only
		// dismissing the input view.
		setViewVisibility(R.id.inputViewCustom, View.GONE);
		finish();
	}

	private	void	saveSettingsAndExit()
	{
		// editMode is persisted so that the next visit outside selectable mode opens the same way;
		// super.finish is called to avoid re-entering the overridden finish.
		SoftwareConfig.getInstance().setKnownPointEditMode(editMode);
		SoftwareConfig.getInstance().save();

		// 返回上级功能表
		super.finish();
	}

	/**
	 * Rebuilds both lists from mapControlPoint, with empty values when no point is set.
	 */
	private	void	refreshPointDisplay()
	{
		CustomTextViewListLayout customTextViewListLayout	= (CustomTextViewListLayout)findViewById(R.id.linearLayout_Map);
        customTextViewListLayout.clearItems();

		UnitType eUnitType = ProjectManager.getInstance().getDistanceUnit();
		if (mapControlPoint != null)
		{
			customTextViewListLayout.addTextItem("x", StringUtils.formatInt(mapControlPoint.count));
			customTextViewListLayout.addTextItem("y", StringUtils.formatInt(mapControlPoint.kind));
		}
		else
		{
			customTextViewListLayout.addTextItem("x", "");
			customTextViewListLayout.addTextItem("y", "");
		}

		customTextViewListLayout	= (CustomTextViewListLayout)findViewById(R.id.linearLayout_KnownPoint);
        customTextViewListLayout.clearItems();

		if (mapControlPoint != null)
		{
			// The order of the two rows follows the display setting; values are converted from
			// metres to the project distance unit and suffixed with its symbol.
			if (SoftwareSettings.getInstance().isDisplayNorthFirst())
			{
				customTextViewListLayout.addTextItem(getString(R.string.string_northing), StringUtils.formatDefault(eUnitType.convertFromMeters(mapControlPoint.east)) + eUnitType.getSymbol());
				customTextViewListLayout.addTextItem(getString(R.string.string_easting), StringUtils.formatDefault(eUnitType.convertFromMeters(mapControlPoint.north)) + eUnitType.getSymbol());
			}
			else
			{
				customTextViewListLayout.addTextItem(getString(R.string.string_easting), StringUtils.formatDefault(eUnitType.convertFromMeters(mapControlPoint.north)) + eUnitType.getSymbol());
				customTextViewListLayout.addTextItem(getString(R.string.string_northing), StringUtils.formatDefault(eUnitType.convertFromMeters(mapControlPoint.east)) + eUnitType.getSymbol());
			}

			// The edit fields are prefilled only when the coordinate is not 0,0, so a point
			// without a known coordinate leaves whatever is already typed there. For example, east
			// 0 and north 0 add up to 0.0 and skip this step.
			if (Math.abs(mapControlPoint.east) + Math.abs(mapControlPoint.north) > 0.0)
			{
				setDistanceValue(R.id.editText_North, mapControlPoint.east);
				setDistanceValue(R.id.editText_East, mapControlPoint.north);
			}
		}
		else
		{
			if (SoftwareSettings.getInstance().isDisplayNorthFirst())
			{
				customTextViewListLayout.addTextItem(getString(R.string.string_northing), "");
				customTextViewListLayout.addTextItem(getString(R.string.string_easting), "");
			}
			else
			{
				customTextViewListLayout.addTextItem(getString(R.string.string_easting), "");
				customTextViewListLayout.addTextItem(getString(R.string.string_northing), "");
			}
		}
	}


	@Override
	public void finish()
	{
		//执行保存
		View inputViewCustom = findViewById(R.id.inputViewCustom);
		// A call to finish while the input view is visible only hides it; the screen closes on the
		// next call.
		if (inputViewCustom != null && inputViewCustom.getVisibility() == View.VISIBLE)
		{
			inputViewCustom.setVisibility(View.GONE);
			return;
		}

		saveSettingsAndExit();
	}

	@Override
	protected boolean onCustomKeyDown() 
	{
		// The device's custom key starts a text point survey and is reported as handled.
		startTextPointSurvey();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// 从已知点库 获取数据回调
		if (resultCode == 998 && data != null)
		{
			// Only results with code 998 and non-null data are used; any other result is ignored.
			// A picker result replaces any earlier picked point with a newly parsed record.
			if (requestCode == R.id.linearLayout_Map)
			{
				mapControlPoint = new com.melvilor.layer.PointRecord();
				mapControlPoint.parse(data.getStringExtra("MapControlPoint"));
				refreshPointDisplay();
			}
			else if (requestCode == R.id.linearLayout_KnownPoint)
			{
				long lPointID = data.getLongExtra("ObjectID", -1);

				String strName = "";
				tagNEhCoord ptCoord;
				// A non-negative ObjectID means a library point, which is read by id; an id that
				// finds no record leaves the screen unchanged.
				if (lPointID >= 0)
				{
					//如果指定的ID有效,则从已知点库中读取点
					PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(lPointID);
					if (null != pointRecord)
					{
						strName = pointRecord.name;
						ptCoord = pointRecord.getNeCoord();
					}
					else
					{
						return;
					}
				}
				else
				{
					// Without an id, the coordinate comes from the PointNorth, PointEast and
					// PointHeight extras, each defaulting to 0.0 when missing.
					ptCoord = new tagNEhCoord();
					ptCoord.setNorth(data.getDoubleExtra("PointNorth", 0.0));
					ptCoord.setEast(data.getDoubleExtra("PointEast", 0.0));
					ptCoord.setHeight(data.getDoubleExtra("PointHeight", 0.0));
				}
				// Only the display and the edit fields change here; mapControlPoint is not touched
				// until confirmAndReturn reads the edit fields.
				CustomTextViewListLayout customTextViewListLayout	= (CustomTextViewListLayout)findViewById(R.id.linearLayout_KnownPoint);
				customTextViewListLayout.clearItems();

				UnitType eUnitType = ProjectManager.getInstance().getDistanceUnit();
				if (SoftwareSettings.getInstance().isDisplayNorthFirst())
				{
					customTextViewListLayout.addTextItem(getString(R.string.string_northing), StringUtils.formatDefault(eUnitType.convertFromMeters(ptCoord.getNorth())));
					customTextViewListLayout.addTextItem(getString(R.string.string_easting), StringUtils.formatDefault(eUnitType.convertFromMeters(ptCoord.getEast())));
				}
				else
				{
					customTextViewListLayout.addTextItem(getString(R.string.string_easting), StringUtils.formatDefault(eUnitType.convertFromMeters(ptCoord.getEast())));
					customTextViewListLayout.addTextItem(getString(R.string.string_northing), StringUtils.formatDefault(eUnitType.convertFromMeters(ptCoord.getNorth())));
				}

				// Filling the edit fields is what carries this coordinate into confirmAndReturn.
				setDistanceValue(R.id.editText_North, ptCoord.getNorth());
				setDistanceValue(R.id.editText_East, ptCoord.getEast());
			}
		}
	}	

	@Override
	public void onClick(View v)
	{
		// 保存
		if (v.getId() == R.id.button_OK)
		{
			confirmAndReturn();
		}
	}
	
	@Override
	public	void onConfigurationChanged(Configuration config) 
	{
		super.onConfigurationChanged(config);
		
		// A configuration change reloads the layout, so the field swap, listeners and displayed
		// values are all reapplied. editMode and mapControlPoint survive as fields, but typed,
		// unconfirmed text is lost unless refreshPointDisplay refills it.
		setContentView(R.layout.activity_image_control_point);

		// The same swap as in onCreate, done before setupViews binds the fields.
		swapViewsById(R.id.editText_North, R.id.editText_East);
		setupViews();
		refreshPointDisplay();
	}	

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_control_point);

		swapViewsById(R.id.editText_North, R.id.editText_East);

		// In selectable mode the edit fields are always shown at start; otherwise the last saved
		// choice is restored.
		if( isKnownPointSelectable())
		{
			editMode = true;
		}
		else
		{
			editMode = SoftwareConfig.getInstance().isKnownPointEditMode();
		}

        setupViews();

        String strMapControlPoint = getIntent().getStringExtra("MapControlPoint");
		// A missing or empty MapControlPoint leaves mapControlPoint null, so OK is refused until a
		// point is picked.
		if (strMapControlPoint != null && !strMapControlPoint.isEmpty())
		{
            mapControlPoint = new com.melvilor.layer.PointRecord();
            mapControlPoint.parse(strMapControlPoint);
		}


		refreshPointDisplay();
	}
}

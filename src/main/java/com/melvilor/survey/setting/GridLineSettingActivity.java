/*
 * Lets the user set up grid lines in a dialog-sized window: the line interval, an optional base
 * point, and the line direction. The direction is either a typed angle or the azimuth from the
 * base point to a chosen reference point. initViews fills the widgets from SoftwareSettings and
 * keeps the chosen points in the basePoint and referencePoint fields. Tapping a point row opens
 * PointLibraryActivityV2, and onActivityResult turns the returned point into a PointEntity and
 * redraws that row. Only saveSettings writes back to SoftwareSettings, so Cancel leaves the stored
 * settings untouched.
 */
package com.melvilor.survey.setting;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomTextViewLayout;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.record.PointRecord;

import app.cad.element.PointEntity;

public class GridLineSettingActivity extends CommonBaseActivity
{
	// set gridline referencedirection base on select base point and direction point
	// select base point
	private PointEntity					 basePoint			= null;

	// select reference point
	private PointEntity					referencePoint		= null;
	
	/// 屏幕适配
	private WindowManager.LayoutParams	m_savedWindowParams	= null;

	/**
	 * Must run after setContentView, because every widget here is looked up by id in the inflated
	 * layout.
	 */
	private void initViews() {
		CustomActivityTitle v = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
		v.setBackVisibility(View.GONE);

		CustomTextViewLayoutSelectEdit editText = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_Interval);
		// The first label is the auto-adjust text; the others are preset interval values offered
		// as choices.
		editText.addLabelArray(new String[] { getString(R.string.string_auto_adjust), "0.1", "0.5", "1", "2", "5", "10", "20" });
		// Intervals at or below 0.0001 count as unset: a stored 0 shows the auto-adjust text with
		// no unit, while a stored 2 is shown as a distance with its unit.
		editText.setUnitVisible(SoftwareSettings.getInstance().getGridLineInterval() > 0.0001);
		if (SoftwareSettings.getInstance().getGridLineInterval() > 0.0001) {
			setDistanceValue(R.id.editText_Interval, SoftwareSettings.getInstance().getGridLineInterval());
		} else {
			setViewText(R.id.editText_Interval, getString(R.string.string_auto_adjust));
		}
		
		// Point coordinates are kept in meters and converted to the project length unit only for
		// display.
		UnitType unit = ProjectManager.getInstance().getLengthUnit();
		
		CustomTextViewListLayout viewBase = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutBasePoint);
		viewBase.clearItems();
		basePoint = SoftwareSettings.getInstance().getGridBaseEntityPoint();
		// The direction controls only make sense relative to a base point, so they are shown only
		// when one is stored.
		if (basePoint != null) {
			setViewVisibility(R.id.linearLayout_Direction, View.VISIBLE);
			viewBase.setName(basePoint.pointName);
			// N is shown from x and E from y, matching onActivityResult, which fills x from north
			// and y from east.
			viewBase.addDualTextItem(
					TextFormat.format("%s:%s", getString(R.string.string_n), TextFormat.formatDefault(unit.convertFromMeters(basePoint.x))), "", 
					TextFormat.format("%s:%s", getString(R.string.string_e), TextFormat.formatDefault(unit.convertFromMeters(basePoint.y))), "");
		} else {
			setViewVisibility(R.id.linearLayout_Direction, View.GONE);
			viewBase.setName(getString(R.string.string_auto_adjust));
		}
		viewBase.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_SURVEY_POINT.getValue());
				intent.setClass(GridLineSettingActivity.this, PointLibraryActivityV2.class);
				// The row's view id doubles as the request code, so onActivityResult can tell a
				// base pick from a reference pick by the low 16 bits.
				startActivityForResult(intent, R.id.viewListLayoutBasePoint);
			}
		});
		viewBase.setRightBackground(R.drawable.icon_clear);
		// The clear icon gets a listener only when a base point is already stored; a base point
		// picked later installs its own listener in onActivityResult.
		viewBase.setOnRightClickListener(basePoint != null ? new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CustomTextViewListLayout viewBase = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutBasePoint);
					viewBase.clearItems();
					viewBase.setName(getString(R.string.string_auto_adjust));
					// Clearing only drops the field and hides the direction section; the stored
					// setting changes when OK is pressed.
					basePoint = null;
					setViewVisibility(R.id.linearLayout_Direction, View.GONE);
				}
			} : null);

		RadioButton editGridLineDirection = (RadioButton) findViewById(R.id.radio_button_direction_1);
		// Registered before the setChecked call below, so restoring a saved reference point also
		// switches which direction input is visible.
		editGridLineDirection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked means the direction comes from a reference point; unchecked means it is
				// typed as an angle.
				setViewVisibility(R.id.viewListLayoutReferencePoint, isChecked ? View.VISIBLE : View.GONE);
				setViewVisibility(R.id.editText_ReferenceDirection, isChecked ? View.GONE : View.VISIBLE);
			}
		});
		// The typed angle is filled even when a reference point is in use, so switching back shows
		// the last stored direction.
		setAngleValue(R.id.editText_ReferenceDirection, SoftwareSettings.getInstance().getGridLineDirection());

		CustomTextViewListLayout viewReference = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutReferencePoint);
		viewReference.clearItems();
		referencePoint = SoftwareSettings.getInstance().getGridReferenceEntityPoint();
		if (referencePoint != null) {
			// The listener fires only if this changes the button's state.
			editGridLineDirection.setChecked(true);

			viewReference.setName(referencePoint.pointName);
			viewReference.addDualTextItem(
					TextFormat.format("%s:%s", getString(R.string.string_n), TextFormat.formatDefault(unit.convertFromMeters(referencePoint.x))), "", 
					TextFormat.format("%s:%s", getString(R.string.string_e), TextFormat.formatDefault(unit.convertFromMeters(referencePoint.y))), "");
		}
		viewReference.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_SURVEY_POINT.getValue());
				intent.setClass(GridLineSettingActivity.this, PointLibraryActivityV2.class);
				startActivityForResult(intent, R.id.viewListLayoutReferencePoint);
			}
		});		
		
		// affirm button
		bindClickListener(R.id.button_OK, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveSettings();
			}
		});

		// cancel button
		bindClickListener(R.id.button_Cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		adjustWindowSize();
	}
	
	/// 屏幕适配
	private void adjustWindowSize() {
		// Sets the window to 95% of the display width (for example 1080 px becomes 1026 px) and
		// applies a light dim behind it.
		Display d = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		d.getSize(size);
		
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Copied only once, so later calls from onConfigurationChanged do not replace the original
        // attributes with already-changed ones.
        if (m_savedWindowParams == null) {
            m_savedWindowParams = new WindowManager.LayoutParams();
            m_savedWindowParams.copyFrom(params);
        }
        
        params.width = (int) (size.x * 0.95);
        params.dimAmount = 0.2f;
        getWindow().setAttributes(params);
	}

	/**
	 * Grid lines are switched on by every save from this screen, whatever else was chosen.
	 */
	private void saveSettings() {
		SoftwareSettings.getInstance().setGridLineEnabled(true);
		SoftwareSettings.getInstance().setGridLineInterval(getProjectDoubleValue(R.id.editText_Interval));
		
		// With no base point, only the null base is stored; the direction and reference point keep
		// their previously saved values.
		SoftwareSettings.getInstance().setGridBaseEntityPoint(basePoint);
		if (basePoint != null) {
			RadioButton editGridLineDirection = (RadioButton) findViewById(R.id.radio_button_direction_1);
			// Reference mode needs both the checked radio button and a picked point. If the button
			// is checked but no point was picked, the typed angle is used and the stored reference
			// point is cleared.
			if (editGridLineDirection.isChecked() && referencePoint != null) {
				SoftwareSettings.getInstance().setGridReferenceEntityPoint(referencePoint);
				// The direction is the azimuth from the base point to the reference point, so the
				// typed angle is ignored in this case.
				SoftwareSettings.getInstance().setGridLineDirection(basePoint.azimuthTo(referencePoint));
			} else {
				SoftwareSettings.getInstance().setGridLineDirection(getAngleValue(R.id.editText_ReferenceDirection));
				SoftwareSettings.getInstance().setGridReferenceEntityPoint(null);
			}
		}

		// Called after all the setters above, so the saved config includes every change made by
		// this method.
		SoftwareSettings.getInstance().saveConfig();

		// Result 100 is set only on OK; Cancel finishes without setting a result.
		setResult(100);
		finish();
	}
	
	/**
	 * Handles two kinds of result: the interval select-edit, matched through
	 * CustomTextViewLayout.mapId, and point picks from PointLibraryActivityV2, told apart by the
	 * low 16 bits of the request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (CustomTextViewLayout.mapId(requestCode) == R.id.editText_Interval) {
			CustomTextViewLayoutSelectEdit editGridLineDirection = (CustomTextViewLayoutSelectEdit) findViewById(R.id.editText_Interval);
			// An interval below 0.0001 resets the text to auto-adjust, and the unit shows only
			// above 0.0001. A value of exactly 0.0001 keeps its text but hides the unit.
			if (editGridLineDirection.getUnitDoubleValue() < 0.0001) {
				editGridLineDirection.isValidText(AppUtils.getStringRes(R.string.string_auto_adjust));
			}
			editGridLineDirection.setUnitVisible(editGridLineDirection.getUnitDoubleValue() > 0.0001);
		}

		// Only result code 998 with non-null data is read as a point pick; any other result leaves
		// both points unchanged.
		if (resultCode == 998 && data != null) {
			// get point ID
			long pointID = data.getLongExtra("ObjectID", -1);
			// The name stays empty when the point arrives as raw coordinates instead of a database
			// ID.
			String pointName = "";
			tagNEhCoord pointPosition = new tagNEhCoord();
			// A non-negative ObjectID (the default is -1 when absent) is looked up in the project
			// database; if no record exists, the whole result is dropped.
			if (pointID >= 0) {
				PointRecord basePointRecord = ProjectDatabase.getInstance().getPointById(pointID);
				if (basePointRecord == null)
					return;
				
				pointName = basePointRecord.name;
				pointPosition = basePointRecord.getNeCoord();
			} else {
				// Missing extras default to 0.0, so a result with none of them gives a point at N
				// 0, E 0, height 0.
				pointPosition.setNorth(data.getDoubleExtra("PointNorth", 0.0));
				pointPosition.setEast(data.getDoubleExtra("PointEast", 0.0));
				pointPosition.setHeight(data.getDoubleExtra("PointHeight", 0.0));
			}
			
			// Only the low 16 bits of the view id and the request code are compared, so any higher
			// bits are ignored.
			if ((R.id.viewListLayoutBasePoint & 0x0000FFFF) == ((requestCode) & 0x0000FFFF)) {
				// A new entity replaces the field, so the previously selected PointEntity object
				// is not modified.
				basePoint = new PointEntity();
				basePoint.pointName = pointName;
				basePoint.x = pointPosition.getNorth();
				basePoint.y = pointPosition.getEast();
				basePoint.z = pointPosition.getHeight();
				
				UnitType unit = ProjectManager.getInstance().getLengthUnit();
				
				CustomTextViewListLayout viewBase = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutBasePoint);
				viewBase.clearItems();
				
				// Picking a base point makes the direction section available.
				setViewVisibility(R.id.linearLayout_Direction, View.VISIBLE);
				viewBase.setName(basePoint.pointName);
				viewBase.addDualTextItem(
						TextFormat.format("%s:%s", getString(R.string.string_n), TextFormat.formatDefault(unit.convertFromMeters(basePoint.x))), "", 
						TextFormat.format("%s:%s", getString(R.string.string_e), TextFormat.formatDefault(unit.convertFromMeters(basePoint.y))), "");
				// Installed here because initViews leaves the clear icon without a listener when
				// no base point was stored.
				viewBase.setOnRightClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CustomTextViewListLayout viewBase = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutBasePoint);
						viewBase.clearItems();
						viewBase.setName(getString(R.string.string_auto_adjust));
						basePoint = null;
						setViewVisibility(R.id.linearLayout_Direction, View.GONE);
					}
				});
				
			} else if ((R.id.viewListLayoutReferencePoint & 0x0000FFFF) == ((requestCode) & 0x0000FFFF)) {
				referencePoint = new PointEntity();
				referencePoint.pointName = pointName;
				referencePoint.x = pointPosition.getNorth();
				referencePoint.y = pointPosition.getEast();
				referencePoint.z = pointPosition.getHeight();

                UnitType unit = ProjectManager.getInstance().getLengthUnit();

                CustomTextViewListLayout viewBase = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutReferencePoint);
                viewBase.clearItems();

                viewBase.setName(referencePoint.pointName);
                viewBase.addDualTextItem(
                        TextFormat.format("%s:%s", getString(R.string.string_n), TextFormat.formatDefault(unit.convertFromMeters(referencePoint.x))), "", 
                        TextFormat.format("%s:%s", getString(R.string.string_e), TextFormat.formatDefault(unit.convertFromMeters(referencePoint.y))), "");
			}
		}
	}

	
	/// 屏幕适配(begin)
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    // Re-applies the 95% width after a configuration change, since the display width may have
	    // changed.
	    adjustWindowSize();
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_grid_line_setting);
        // The layout must be set before initViews looks up its widgets.
        initViews();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Puts back the attributes captured on the first adjustWindowSize call; skipped if sizing
		// never ran.
		if (m_savedWindowParams != null) {
			getWindow().setAttributes(m_savedWindowParams);
		}
	}
    
    @Override
	public void setRequestedOrientation(int requestedOrientation) {
        // On API level 26 the requested orientation is ignored; on all other levels it is passed
        // to the base class.
        if (Build.VERSION.SDK_INT == 26) { // Android 8 only
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }
    
    @Override
    public boolean isExcludedFromTracking() {
        return true;
    }
    /// 屏幕适配(end)
}

/*
 * Edits one control point that pairs a source coordinate picked on the map with a target
 * coordinate that is typed in, chosen from the point library or measured by a text point survey.
 * The point being edited lives in static fields so it outlasts the trip to the map. The map button
 * stores the typed target, returns 998 with ReturnToSurveyMain and leaves through saveAndFinish
 * without clearing that state. When the screen is relaunched with SelectFinish, refreshPointLists
 * fills in the source. The OK button returns Position and the serialized point with result 998,
 * and the overridden finish clears the static state.
 */
package com.melvilor.setting.correct;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppIdType;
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
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.software.settings.SoftwareConfig;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.TextPointSurveyActivity;

public class MxCadControlPointActivity extends CommonBaseActivity implements View.OnClickListener
{
	/**
	 * When true, the north/east edit fields are shown and the target value list is hidden;
	 * onCreate forces it true when canPickKnownPoint holds, and saveAndFinish stores it in
	 * SoftwareConfig.
	 */
	private boolean manualInput = false;

	/**
	 * Called from onCreate and again from onConfigurationChanged after each setContentView,
	 * because the re-inflated layout has lost every listener and drawable set here.
	 */
	private void initViews()
	{
		bindClickListener(R.id.button_OK, this);

		CustomInputView inputViewCustom = findViewById(R.id.inputViewCustom);
		// The four fields are tied to the custom input view only when the layout contains it and
		// SettingsStore reports support.
		if (inputViewCustom != null && SettingsStore.getInstance().isSupported())
		{
			bindInputView(R.id.editText_Name, inputViewCustom);
			bindInputView(R.id.editText_North, inputViewCustom);
			bindInputView(R.id.editText_East, inputViewCustom);
			bindInputView(R.id.editText_Elevation, inputViewCustom);
		}

		CustomTextViewListLayout textViewMapPoint = findViewById(R.id.linearLayout_Map);
		textViewMapPoint.setRightBackground(R.drawable.icon_menu_select_point);
		textViewMapPoint.setOnRightClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// On a fresh add there is no item yet; creating one here lets the typed target
				// ride in the static field while the user is on the map.
				if (null == m_editItem)
					m_editItem = new ControlPoint();

				m_editItem.targetX = getProjectDoubleValue(R.id.editText_North);
				m_editItem.targetY = getProjectDoubleValue(R.id.editText_East);

				Intent intent = new Intent();
				intent.putExtra("ReturnToSurveyMain", true);
				// saveAndFinish calls super.finish directly, bypassing this class's finish
				// override, so m_editItem and selectFinished survive;
				// MxCadCorrectParameterActivity sees ReturnToSurveyMain and hands control to the
				// map.
				setResult(998, intent);
				saveAndFinish();
			}
		});

		CustomTextViewListLayout textViewKnowPoint = findViewById(R.id.linearLayout_KnownPoint);
		textViewKnowPoint.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_CONTROL_POINT.getValue());
				intent.setClass(MxCadControlPointActivity.this, PointLibraryActivityV2.class);
				// The request code is the view id, which onActivityResult matches to decide this
				// result fills the known point.
				startActivityForResult(intent, R.id.linearLayout_KnownPoint);
			}
		});
		// The location button is offered outside restricted mode, or inside it when the connection
		// manager auto-reconnects.
		if (! AppUtils.isRestrictedMode() || DeviceConnectionManager.getInstance().isAutoReconnect())
		{
			textViewKnowPoint.setFuncBackground(R.drawable.icon_location);
			textViewKnowPoint.setOnFuncClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					startTextPointSurvey();
				}
			});
		}
		textViewKnowPoint.setOnRightClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// With list picking, the KPL survey app selects input points and the others select
				// control points; without it, the button toggles between the edit fields and the
				// value list.
				if (canPickKnownPoint())
				{
					Intent intent = new Intent();
					if (AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_ZX_KPL_SURVEY)
					{
						intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_INPUT_POINT.getValue());
					}
					else
					{
						intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_CONTROL_POINT.getValue());
					}
					intent.setClass(MxCadControlPointActivity.this, PointLibraryActivityV2.class);
					startActivityForResult(intent, R.id.linearLayout_KnownPoint);
				}
				else
				{
					manualInput = !manualInput;

					CustomTextViewListLayout textViewKnowPoint = findViewById(R.id.linearLayout_KnownPoint);
					textViewKnowPoint.setRightBackground(manualInput ? R.drawable.icon_select : R.drawable.icon_edit);
					textViewKnowPoint.setValueVisibility(manualInput ? View.GONE : View.VISIBLE);

					MxCadControlPointActivity.this.setViewVisibility(R.id.editText_North, manualInput ? View.VISIBLE : View.GONE);
					MxCadControlPointActivity.this.setViewVisibility(R.id.editText_East, manualInput ? View.VISIBLE : View.GONE);
				}
			}
		});
		// Applies the current manualInput state at build time; when picking is enabled the icon is
		// then replaced with the list icon.
		textViewKnowPoint.setRightBackground(manualInput ? R.drawable.icon_select : R.drawable.icon_edit);
		textViewKnowPoint.setValueVisibility(manualInput ? View.GONE : View.VISIBLE);
		setViewVisibility(R.id.editText_North, manualInput ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_East, manualInput ? View.VISIBLE : View.GONE);
		if (canPickKnownPoint())
		{
			textViewKnowPoint.setRightBackground(R.drawable.icon_list_select);
		}
	}

	/**
	 * This also decides the starting mode, because onCreate forces manual input on whenever it
	 * returns true.
	 */
	private boolean canPickKnownPoint() {
		return AppUtils.getAppId().usesKnownPointList()
				|| AppUtils.getAppId()== AppIdType.APP_ID_SURVEY_ZX_KPL_SURVEY;
	}

	private void startTextPointSurvey()
	{
		// A true result from checkOverTime cancels the survey launch.
		if (DeviceConnectionManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT))
			return;

		Intent intent = new Intent();
		// The survey result comes back under the same request code as a library pick, so both
		// follow one path in onActivityResult.
		intent.putExtra("ReturnSurveyPoint", true);
		intent.putExtra("SavePointPrompt",true);
		intent.setClass(this, TextPointSurveyActivity.class);
		startActivityForResult(intent, R.id.linearLayout_KnownPoint);
	}

	private void confirmPoint()
	{
		// selectFinished becomes true only after a map pick arrives with SelectFinish or an
		// existing point is opened for editing, so a new point whose source was never picked shows
		// the error.
		if (!selectFinished || null == m_editItem || isTextEmpty(R.id.editText_North) || isTextEmpty(R.id.editText_East))
		{
			showMessageById(R.string.string_prompt_point_set_error);
			return;
		}

		// The target is taken from the edit fields rather than the displayed list, so whatever the
		// user last typed or had filled in wins.
		m_editItem.targetX = getProjectDoubleValue(R.id.editText_North);
		m_editItem.targetY = getProjectDoubleValue(R.id.editText_East);
		Intent intent = new Intent();
		intent.putExtra("Position", editPosition);
		intent.putExtra("ControlPointItem", m_editItem.toString());
		setResult(998, intent);

		// Hiding the input view first makes the finish override take its clearing branch instead
		// of only closing the view.
		setViewVisibility(R.id.inputViewCustom, View.GONE);

		finish();
	}

	/**
	 * Keeps the static edit state; only the finish override clears it before calling here.
	 */
	private void saveAndFinish()
	{
		SoftwareConfig.getInstance().setManualInput(manualInput);
		SoftwareConfig.getInstance().save();

		super.finish();
	}

	// Kept static so the edited point survives the round trip through the map screen
	private static boolean selectFinished = false;
	private static int editPosition = -1;
	private static ControlPoint m_editItem = null;

	/**
	 * Handles three entry cases: returning from the map with an item already held (the source is
	 * taken from PointNorth/PointEast when SelectFinish is set), opening an existing point
	 * (Position >= 0 plus ControlPointItem), or a blank add where both lists show empty values.
	 */
	private void refreshPointLists()
	{
		if (null != m_editItem)
		{
			if (getIntent().getBooleanExtra("SelectFinish", false))
			{
				selectFinished = true;

				if (null == m_editItem)
					m_editItem = new ControlPoint();

				m_editItem.sourceX = getIntent().getDoubleExtra("PointNorth", 0.0);
				m_editItem.sourceY = getIntent().getDoubleExtra("PointEast", 0.0);

				getIntent().getDoubleExtra("PointHeight", 0.0);
			}
		}
		else
		{
			// Without a Position extra the value is -1, so m_editItem stays null and the point is
			// treated as a new addition.
			editPosition = getIntent().getIntExtra("Position", -1);
			if (editPosition >= 0)
			{
				m_editItem = new ControlPoint();
				m_editItem.parse(getIntent().getStringExtra("ControlPointItem"));
				selectFinished = true;
			}
		}

		CustomTextViewListLayout textViewMapPoint = findViewById(R.id.linearLayout_Map);
		textViewMapPoint.clearItems();

		UnitType unitConverter = ProjectManager.getInstance().getUnitType();
		if (null != m_editItem)
		{
			// Row order follows isDisplayNorthFirst, and values are converted from meters into the
			// project unit with its symbol appended.
			if (SettingsStore.getInstance().isDisplayNorthFirst())
			{
				textViewMapPoint.addTextItem(getString(R.string.string_northing),
						StringUtils.formatDefault(unitConverter.convertFromMeters(m_editItem.sourceX)) + unitConverter.getSymbol());
				textViewMapPoint.addTextItem(getString(R.string.string_easting),
						StringUtils.formatDefault(unitConverter.convertFromMeters(m_editItem.sourceY)) + unitConverter.getSymbol());
			}
			else
			{
				textViewMapPoint.addTextItem(getString(R.string.string_easting),
						StringUtils.formatDefault(unitConverter.convertFromMeters(m_editItem.sourceY)) + unitConverter.getSymbol());
				textViewMapPoint.addTextItem(getString(R.string.string_northing),
						StringUtils.formatDefault(unitConverter.convertFromMeters(m_editItem.sourceX)) + unitConverter.getSymbol());
			}
		}
		else
		{
			if (SettingsStore.getInstance().isDisplayNorthFirst())
			{
				textViewMapPoint.addTextItem(getString(R.string.string_northing), "");
				textViewMapPoint.addTextItem(getString(R.string.string_easting), "");
			}
			else
			{
				textViewMapPoint.addTextItem(getString(R.string.string_easting), "");
				textViewMapPoint.addTextItem(getString(R.string.string_northing), "");
			}
		}

		CustomTextViewListLayout textViewKnowPoint = findViewById(R.id.linearLayout_KnownPoint);
		textViewKnowPoint.clearItems();
		if (null != m_editItem)
		{
			if (SettingsStore.getInstance().isDisplayNorthFirst())
			{
				textViewKnowPoint.addTextItem(getString(R.string.string_northing),
						StringUtils.formatDefault(unitConverter.convertFromMeters(m_editItem.targetX)) + unitConverter.getSymbol());
				textViewKnowPoint.addTextItem(getString(R.string.string_easting),
						StringUtils.formatDefault(unitConverter.convertFromMeters(m_editItem.targetY)) + unitConverter.getSymbol());
			}
			else
			{
				textViewKnowPoint.addTextItem(getString(R.string.string_easting),
						StringUtils.formatDefault(unitConverter.convertFromMeters(m_editItem.targetY)) + unitConverter.getSymbol());
				textViewKnowPoint.addTextItem(getString(R.string.string_northing),
						StringUtils.formatDefault(unitConverter.convertFromMeters(m_editItem.targetX)) + unitConverter.getSymbol());
			}

			// A target of exactly (0, 0) counts as unset, so the edit fields keep their current
			// text instead of showing zeros.
			if (Math.abs(m_editItem.targetX) + Math.abs(m_editItem.targetY) > 0.0)
			{
				setDistanceValue(R.id.editText_North, m_editItem.targetX);
				setDistanceValue(R.id.editText_East, m_editItem.targetY);
			}
		}
		else
		{
			if (SettingsStore.getInstance().isDisplayNorthFirst())
			{
				textViewKnowPoint.addTextItem(getString(R.string.string_northing), "");
				textViewKnowPoint.addTextItem(getString(R.string.string_easting), "");
			}
			else
			{
				textViewKnowPoint.addTextItem(getString(R.string.string_easting), "");
				textViewKnowPoint.addTextItem(getString(R.string.string_northing), "");
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The layout is rebuilt in the same order as onCreate; the edited point survives because
		// it sits in static fields and manualInput is an instance field.
		setContentView(R.layout.activity_mxcad_control_point);
		swapViewsById(R.id.editText_North,R.id.editText_East);
		initViews();
		refreshPointLists();
	}

	@Override
	public void finish()
	{
		// The first back press only closes a visible custom input view; the next one clears the
		// shared edit state so the next launch starts from nothing.
		View view = findViewById(R.id.inputViewCustom);
		if (null != view && view.getVisibility() == View.VISIBLE)
		{
			view.setVisibility(View.GONE);
		}
		else
		{
			selectFinished = false;
			editPosition = -1;
			m_editItem = null;

			saveAndFinish();
		}
	}

	@Override
	protected boolean onCustomKeyDown()
	{
		// The custom key is consumed and starts the same text survey as the location button.
		startTextPointSurvey();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		//  接收获取点信息的反馈
		if (resultCode == 998)
		{
			if (data != null)
			{
				if (requestCode == R.id.linearLayout_KnownPoint)
				{
					// An ObjectID of 0 or more names a project database record, and a missing
					// record drops the result unchanged; otherwise the coordinate comes straight
					// from the extras, with 0.0 for any that are absent.
					long lPointID = data.getLongExtra("ObjectID", -1);

					String strName = "";
					tagNEhCoord coord;
					if (lPointID >= 0)
					{
						PointRecord pointRecord = ProjectDatabase.getInstance().getPointById(lPointID);
						if (null == pointRecord)
							return;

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

					CustomTextViewListLayout textViewKnowPoint = findViewById(R.id.linearLayout_KnownPoint);
					textViewKnowPoint.clearItems();

					UnitType unitConverter = ProjectManager.getInstance().getUnitType();
					// These rows carry no unit symbol, unlike the ones built in refreshPointLists.
					if (SettingsStore.getInstance().isDisplayNorthFirst())
					{
						textViewKnowPoint.addTextItem(getString(R.string.string_northing),
								StringUtils.formatDefault(unitConverter.convertFromMeters(coord.getNorth())));
						textViewKnowPoint.addTextItem(getString(R.string.string_easting),
								StringUtils.formatDefault(unitConverter.convertFromMeters(coord.getEast())));
					}
					else
					{
						textViewKnowPoint.addTextItem(getString(R.string.string_easting),
								StringUtils.formatDefault(unitConverter.convertFromMeters(coord.getEast())));
						textViewKnowPoint.addTextItem(getString(R.string.string_northing),
								StringUtils.formatDefault(unitConverter.convertFromMeters(coord.getNorth())));
					}

					// Only the edit fields and the list are updated here; m_editItem takes the new
					// target when confirmPoint reads the fields.
					setDistanceValue(R.id.editText_North, coord.getNorth());
					setDistanceValue(R.id.editText_East, coord.getEast());
					setDistanceValue(R.id.editText_Elevation, coord.getHeight());
				}
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.button_OK)
		{
			confirmPoint();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mxcad_control_point);
		swapViewsById(R.id.editText_North,R.id.editText_East);
		// Manual input is forced on when picking is enabled; otherwise the mode stored by
		// saveAndFinish is restored.
		if (canPickKnownPoint()) {
			manualInput = true;
		} else {
			manualInput = SoftwareConfig.getInstance().isManualInput();
		}

		initViews();
		refreshPointLists();
	}
}

/*
 * Computes the horizontal and vertical included angles at a centre point between a start point and
 * an end point. Each point can be taken from the point library or from a full survey screen. When
 * its row is expanded, it can instead be typed into north/east/elevation fields or filled by an
 * in-place TPS measurement or the next GNSS location. Child-screen results return through
 * onActivityResult, keyed by the row's view id, and in-place results return through the two
 * onEventMainThread handlers, gated by per-point pending flags. Every path writes into the three
 * CalcPoint fields and then calls refreshPointViews to show them, and calculateAngles reads those
 * fields.
 */
package com.melvilor.tools;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppConfig;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.FormatUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.UnitType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceCommandManager;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.device.location.LocationManager;
import com.melvilor.project.data.PointDataStore;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.setting.AppSettings;
import com.melvilor.software.setting.SoftwareSettings;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.record.TextPointSurveyActivity;
import com.melvilor.survey.record.TpsPointSurveyActivity;
import com.melvilor.survey.record.PointRecord;


import app.device.control.SurveyResultEvent;
import app.device.control.LocationUpdateEvent;
import com.melvilor.device.tps.command.TpsSurveyController;
import app.survey.model.SurveyMode;

/**
 * Screen state lives entirely in the fields below, so the layout can be inflated again at any time
 * and rebuilt from them by initViews.
 */
public class ToolsIncludedAngleActivity extends CommonEventBaseActivity
{
	/**
	 * Read from the launching intent; when true, initViews gives none of the three rows a second
	 * function button.
	 */
	private boolean	returnToSurveyMain		= false;

	/**
	 * True means a row shows editable north/east/elevation fields instead of its read-only
	 * summary. It also makes the row's function button measure in place instead of opening a
	 * survey screen, outside select-only mode.
	 */
	private boolean	startExpanded			= false;
	private boolean	endExpanded				= false;
	private boolean	orgExpanded				= false;

	/**
	 * Set by a function button in expanded mode and cleared by the event handler that fills the
	 * point. If several are set, the handlers serve the centre point first, then start, then end.
	 */
	private boolean	startSurveyPending		= false;
	private boolean	endSurveyPending		= false;
	private boolean	orgSurveyPending		= false;

	/**
	 * The only values calculateAngles uses. Library or survey results, event handlers and
	 * readExpandedPoints overwrite them, and refreshPointViews displays them.
	 */
	private CalcPoint	startPoint				= new CalcPoint();
	private CalcPoint	endPoint				= new CalcPoint();
	private CalcPoint	orgPoint				= new CalcPoint();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_tools_included_angle);

		// Must be read before initViews, which checks it to decide whether to add the second
		// function buttons.
		returnToSurveyMain = getIntent().getBooleanExtra("ReturnToSurveyMain", false);

		// Called for every freshly inflated layout, before initViews binds listeners to the same
		// views; onConfigurationChanged repeats this order.
		arrangeNorthEastViews(R.id.editText_StartNorth, R.id.editText_StartEast);
		arrangeNorthEastViews(R.id.editText_EndNorth, R.id.editText_EndEast);
		arrangeNorthEastViews(R.id.editText_OrgNorth, R.id.editText_OrgEast);

		// Select-only mode ignores the saved preference and shows the edit fields for all three
		// points. Its right and function buttons still take the library and survey-screen paths.
		if (isSelectOnly())
		{
			startExpanded = true;
			endExpanded = true;
			orgExpanded = true;
		}
		else
		{
			startExpanded = AppSettings.getInstance().isStartPointInput();
			endExpanded = AppSettings.getInstance().isEndPointInput();
			orgExpanded = AppSettings.getInstance().isOrgPointInput();
		}

		initViews();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// The layout is inflated again, so every listener must be bound again. The points and
		// expanded flags live in fields, so initViews can rebuild the display from them. Values
		// typed into expanded fields are first copied into the stored points, which then refill
		// the fields.
		readExpandedPoints();

		setContentView(R.layout.activity_tools_included_angle);

		arrangeNorthEastViews(R.id.editText_StartNorth, R.id.editText_StartEast);
		arrangeNorthEastViews(R.id.editText_EndNorth, R.id.editText_EndEast);
		arrangeNorthEastViews(R.id.editText_OrgNorth, R.id.editText_OrgEast);

		initViews();
	}

	@Override
	public void finish()
	{
		// 自定义输入面板可见时先将其隐藏
		View inputView = findViewById(R.id.inputViewCustom);
		// A back press while the panel is shown only hides it; the screen closes on the next
		// finish call.
		if (null != inputView && View.VISIBLE == inputView.getVisibility())
		{
			inputView.setVisibility(View.GONE);
			return;
		}

		// The expanded state is saved only on a real finish, and not in select-only mode, where
		// onCreate forces it. This is what onCreate restores next time outside select-only mode.
		if (!isSelectOnly())
		{
			AppSettings.getInstance().setStartPointInput(startExpanded);
			AppSettings.getInstance().setEndPointInput(endExpanded);
			AppSettings.getInstance().setOrgPointInput(orgExpanded);
			AppSettings.getInstance().save();
		}

		super.finish();
	}

	private void initViews()
	{
		// The result list is filled only when this button is pressed; changing a point afterwards
		// does not update it.
		setViewClickListener(R.id.button_Calculate, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				calculateAngles();
			}
		});

		// The custom panel is bound only when the layout contains it and the setting enables it.
		// All nine coordinate fields then share the one panel.
		CustomInputView customInputView = (CustomInputView) findViewById(R.id.inputViewCustom);
		if (null != customInputView && SoftwareSettings.getInstance().isCustomInputEnabled())
		{
			bindCustomInputView(R.id.editText_OrgNorth, customInputView);
			bindCustomInputView(R.id.editText_OrgEast, customInputView);
			bindCustomInputView(R.id.editText_OrgElevation, customInputView);

			bindCustomInputView(R.id.editText_StartNorth, customInputView);
			bindCustomInputView(R.id.editText_StartEast, customInputView);
			bindCustomInputView(R.id.editText_StartElevation, customInputView);

			bindCustomInputView(R.id.editText_EndNorth, customInputView);
			bindCustomInputView(R.id.editText_EndEast, customInputView);
			bindCustomInputView(R.id.editText_EndElevation, customInputView);
		}

		// 初始中心点列表
		CustomTextViewListLayout itemPointForOrg = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutOrgPoint);
		// The row's view id doubles as the request code, so onActivityResult can tell which point
		// the picked record belongs to.
		itemPointForOrg.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
				intent.setClass(ToolsIncludedAngleActivity.this, PointLibraryActivityV2.class);
				startActivityForResult(intent, R.id.viewListLayoutOrgPoint);
			}
		});
		// Outside select-only mode this toggles between summary and edit fields, applying the same
		// visibility rules initViews uses for the initial state.
		itemPointForOrg.setOnRightClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(isSelectOnly())
				{
					Intent intent = new Intent();
					intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
					intent.setClass(ToolsIncludedAngleActivity.this, PointLibraryActivityV2.class);
					startActivityForResult(intent, R.id.viewListLayoutOrgPoint);
				}
				else
				{
					orgExpanded = !orgExpanded;

					CustomTextViewListLayout itemPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutOrgPoint);
					itemPoint.setRightBackground(orgExpanded ? R.drawable.icon_select : R.drawable.icon_edit);
					itemPoint.setValueVisibility(orgExpanded ? View.GONE : View.VISIBLE);

					setViewVisibility(R.id.editText_OrgNorth, orgExpanded ? View.VISIBLE : View.GONE);
					setViewVisibility(R.id.editText_OrgEast, orgExpanded ? View.VISIBLE : View.GONE);
					setViewVisibility(R.id.editText_OrgElevation, orgExpanded ? View.VISIBLE : View.GONE);
				}
			}
		});

		// The device type is checked once per initViews, so each row gets either the TPS or the
		// GNSS function button, never both.
		if (AppConfig.isTpsDevice())
		{
			//TPS
			itemPointForOrg.setFuncBackground(R.drawable.icon_tps);
			itemPointForOrg.setOnFuncClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// A true return from checkOverTime cancels the action before any flag is set
					// or screen opened.
					if (DeviceCommandManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS))
					{
						return;
					}

					// In expanded mode a TPS measurement is started in place, and the result
					// arrives later through onEventMainThread(SurveyResultEvent). Otherwise a
					// full survey screen is opened and its result comes back through
					// onActivityResult.
					if(orgExpanded && !isSelectOnly())
					{
						//started measuring
						orgSurveyPending = true;

						TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
					}
					else
					{
						// The survey screen is asked to return its point, which arrives in
						// onActivityResult under this row's request code.
						Intent it = new Intent();
						it.putExtra("ReturnSurveyPoint", true);
						it.setClass(ToolsIncludedAngleActivity.this, TpsPointSurveyActivity.class);
						startActivityForResult(it, R.id.viewListLayoutOrgPoint);
					}
				}
			});
		}
		else
		{
			//gnss
			itemPointForOrg.setFuncBackground(R.drawable.icon_location);
			itemPointForOrg.setOnFuncClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Same guard as the TPS branch, checked against the text survey menu type.
					if (DeviceCommandManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT))
					{
						return;
					}
					
					// Unlike TPS, no command is sent; the point is filled by whichever
					// LocationUpdateEvent next finds a current coordinate.
					if (orgExpanded && !isSelectOnly())
					{
						// wait for the next location update
						orgSurveyPending = true;
					}
					else
					{
						Intent it = new Intent();
						it.putExtra("ReturnSurveyPoint", true);
						// Only the GNSS survey screen gets SavePointPrompt; the TPS path sends
						// just ReturnSurveyPoint.
						it.putExtra("SavePointPrompt", true);
						it.setClass(ToolsIncludedAngleActivity.this, TextPointSurveyActivity.class);
						startActivityForResult(it, R.id.viewListLayoutOrgPoint);
					}
				}
			});
		}

		// Without returnToSurveyMain, the second button opens the survey flow in point-selection
		// mode and routes its result back under this row's request code.
		if (!returnToSurveyMain)
		{
			itemPointForOrg.setFunc2Background(R.drawable.icon_menu_select_point);
			itemPointForOrg.setOnFunc2ClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						startSurveyActivity(WorkMode2.WORK_MODE_SELECT_POINT, R.id.viewListLayoutOrgPoint);
					}
				});
		}

		// Restores the row's display from orgExpanded, which matters after re-inflation, where the
		// layout starts in its default state.
		itemPointForOrg.setRightBackground(orgExpanded ? R.drawable.icon_select : R.drawable.icon_edit);
		itemPointForOrg.setValueVisibility(orgExpanded ? View.GONE : View.VISIBLE);

		setViewVisibility(R.id.editText_OrgNorth, orgExpanded ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_OrgEast, orgExpanded ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_OrgElevation, orgExpanded ? View.VISIBLE : View.GONE);

		// The start row repeats the centre row's wiring, with startExpanded, startSurveyPending
		// and its own view id as request code.
		CustomTextViewListLayout itemPointForStart = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutStartPoint);
		itemPointForStart.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
				intent.setClass(ToolsIncludedAngleActivity.this, PointLibraryActivityV2.class);
				startActivityForResult(intent, R.id.viewListLayoutStartPoint);
			}
		});
		itemPointForStart.setOnRightClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(isSelectOnly())
				{
					Intent intent = new Intent();
					intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
					intent.setClass(ToolsIncludedAngleActivity.this, PointLibraryActivityV2.class);
					startActivityForResult(intent, R.id.viewListLayoutStartPoint);
				}
				else
				{
					// Toggling changes only visibility; values typed into the fields stay in them
					// and are read into startPoint by readExpandedPoints.
					startExpanded = !startExpanded;

					CustomTextViewListLayout itemPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutStartPoint);
					itemPoint.setRightBackground(startExpanded ? R.drawable.icon_select : R.drawable.icon_edit);
					itemPoint.setValueVisibility(startExpanded ? View.GONE : View.VISIBLE);

					setViewVisibility(R.id.editText_StartNorth, startExpanded ? View.VISIBLE : View.GONE);
					setViewVisibility(R.id.editText_StartEast, startExpanded ? View.VISIBLE : View.GONE);
					setViewVisibility(R.id.editText_StartElevation, startExpanded ? View.VISIBLE : View.GONE);
				}
			}
		});

		if (AppConfig.isTpsDevice())
		{
			//TPS
			itemPointForStart.setFuncBackground(R.drawable.icon_tps);
			itemPointForStart.setOnFuncClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (DeviceCommandManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS))
						{
							return;
						}

						// In-place measurement needs both an expanded row and select-only mode
						// off, the same rule as for the other two rows.
						if (startExpanded && !isSelectOnly())
						{
							// started measuring
							startSurveyPending = true;

							TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
						}
						else
						{
							Intent it = new Intent();
							it.putExtra("ReturnSurveyPoint", true);
							it.setClass(ToolsIncludedAngleActivity.this, TpsPointSurveyActivity.class);
							startActivityForResult(it, R.id.viewListLayoutStartPoint);
						}
					}
				});
		}
		else
		{
			//gnss
			itemPointForStart.setFuncBackground(R.drawable.icon_location);
			itemPointForStart.setOnFuncClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (DeviceCommandManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT))
						{
							return;
						}
						
						if (startExpanded && !isSelectOnly())
						{
							// wait for the next location update
							startSurveyPending = true;
						}
						else
						{
							Intent it = new Intent();
							it.putExtra("ReturnSurveyPoint", true);
							it.putExtra("SavePointPrompt", true);
							it.setClass(ToolsIncludedAngleActivity.this, TextPointSurveyActivity.class);
							startActivityForResult(it, R.id.viewListLayoutStartPoint);
						}
					}
				});
		}

		if (!returnToSurveyMain)
		{
			itemPointForStart.setFunc2Background(R.drawable.icon_menu_select_point);
			itemPointForStart.setOnFunc2ClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						startSurveyActivity(WorkMode2.WORK_MODE_SELECT_POINT, R.id.viewListLayoutStartPoint);
					}
				});
		}

		itemPointForStart.setRightBackground(startExpanded ? R.drawable.icon_select : R.drawable.icon_edit);
		itemPointForStart.setValueVisibility(startExpanded ? View.GONE : View.VISIBLE);

		setViewVisibility(R.id.editText_StartNorth, startExpanded ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_StartEast, startExpanded ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_StartElevation, startExpanded ? View.VISIBLE : View.GONE);

		// The end row repeats the same wiring with endExpanded, endSurveyPending and its own view
		// id.
		CustomTextViewListLayout itemPointForEnd = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutEndPoint);
		itemPointForEnd.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent();
				intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
				intent.setClass(ToolsIncludedAngleActivity.this, PointLibraryActivityV2.class);
				startActivityForResult(intent, R.id.viewListLayoutEndPoint);
			}
		});
		itemPointForEnd.setOnRightClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(isSelectOnly())
				{
					Intent intent = new Intent();
					intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
					intent.setClass(ToolsIncludedAngleActivity.this, PointLibraryActivityV2.class);
					startActivityForResult(intent, R.id.viewListLayoutEndPoint);
				}
				else
				{
					endExpanded = !endExpanded;

					CustomTextViewListLayout itemPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutEndPoint);
					itemPoint.setRightBackground(endExpanded ? R.drawable.icon_select : R.drawable.icon_edit);
					itemPoint.setValueVisibility(endExpanded ? View.GONE : View.VISIBLE);

					setViewVisibility(R.id.editText_EndNorth, endExpanded ? View.VISIBLE : View.GONE);
					setViewVisibility(R.id.editText_EndEast, endExpanded ? View.VISIBLE : View.GONE);
					setViewVisibility(R.id.editText_EndElevation, endExpanded ? View.VISIBLE : View.GONE);
				}
			}
		});

		if (AppConfig.isTpsDevice())
		{
			//TPS
			itemPointForEnd.setFuncBackground(R.drawable.icon_tps);
			itemPointForEnd.setOnFuncClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (DeviceCommandManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TPS))
						{
							return;
						}

						// Several rows can be pending together;
						// onEventMainThread(SurveyResultEvent) serves only one per result, so
						// later rows wait for further measurements.
						if (endExpanded && !isSelectOnly())
						{
							// started measuring
							endSurveyPending = true;

							TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);
						}
						else
						{
							Intent it = new Intent();
							it.putExtra("ReturnSurveyPoint", true);
							it.setClass(ToolsIncludedAngleActivity.this, TpsPointSurveyActivity.class);
							startActivityForResult(it, R.id.viewListLayoutEndPoint);
						}
					}
				});
		}
		else
		{
			//gnss
			itemPointForEnd.setFuncBackground(R.drawable.icon_location);
			itemPointForEnd.setOnFuncClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (DeviceCommandManager.getInstance().checkOverTime(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT))
						{
							return;
						}

						if (endExpanded && !isSelectOnly())
						{
							// wait for the next location update
							endSurveyPending = true;
						}
						else
						{
							Intent it = new Intent();
							it.putExtra("ReturnSurveyPoint", true);
							it.putExtra("SavePointPrompt", true);
							it.setClass(ToolsIncludedAngleActivity.this, TextPointSurveyActivity.class);
							startActivityForResult(it, R.id.viewListLayoutEndPoint);
						}
					}
				});
		}

		if (!returnToSurveyMain)
		{
			itemPointForEnd.setFunc2Background(R.drawable.icon_menu_select_point);
			itemPointForEnd.setOnFunc2ClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						startSurveyActivity(WorkMode2.WORK_MODE_SELECT_POINT, R.id.viewListLayoutEndPoint);
					}
				});
		}

		itemPointForEnd.setRightBackground(endExpanded ? R.drawable.icon_select : R.drawable.icon_edit);
		itemPointForEnd.setValueVisibility(endExpanded ? View.GONE : View.VISIBLE);

		setViewVisibility(R.id.editText_EndNorth, endExpanded ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_EndEast, endExpanded ? View.VISIBLE : View.GONE);
		setViewVisibility(R.id.editText_EndElevation, endExpanded ? View.VISIBLE : View.GONE);


		// Runs after the per-row icon settings, so in select-only mode the list icon replaces the
		// edit/select toggle icon on all three rows.
		if(isSelectOnly())
		{
			itemPointForOrg.setRightBackground(R.drawable.icon_list_select);
			itemPointForStart.setRightBackground(R.drawable.icon_list_select);
			itemPointForEnd.setRightBackground(R.drawable.icon_list_select);
		}

		// Fills both the summaries and, where a point is non-zero, the edit fields from the stored
		// points, which is how a rebuilt layout gets its values back.
		refreshPointViews(true, true, true);
	}

	private boolean isSelectOnly()
	{
		// Read from the shared config on every call, so a change there takes effect at the next
		// click.
		return AppConfig.getConfig().isPointSelectOnly();
	}


	/**
	 * Only expanded rows are read, so a collapsed row keeps the point last set from the library or
	 * a survey. Name is never touched here, so a typed-over point keeps its earlier name.
	 */
	private void readExpandedPoints()
	{
		if (orgExpanded)
		{
			orgPoint.north = getEditTextDouble(R.id.editText_OrgNorth);
			orgPoint.east = getEditTextDouble(R.id.editText_OrgEast);
			orgPoint.height = getEditTextDouble(R.id.editText_OrgElevation);
		}

		if (startExpanded)
		{
			startPoint.north = getEditTextDouble(R.id.editText_StartNorth);
			startPoint.east = getEditTextDouble(R.id.editText_StartEast);
			startPoint.height = getEditTextDouble(R.id.editText_StartElevation);
		}

		if (endExpanded)
		{
			endPoint.north = getEditTextDouble(R.id.editText_EndNorth);
			endPoint.east = getEditTextDouble(R.id.editText_EndEast);
			endPoint.height = getEditTextDouble(R.id.editText_EndElevation);
		}
	}

	/**
	 * 角度计算
	 */
	private void calculateAngles()
	{
		// Typed values must reach the points first, or the calculation would use stale coordinates
		// for expanded rows.
		readExpandedPoints();

		// A start or end point closer than 0.0001 to the centre has no usable direction, so no
		// result is shown and the previous result list stays.
		if (orgPoint.distanceTo(startPoint) < 0.0001 || orgPoint.distanceTo(endPoint) < 0.0001)
		{
			showMessageById(R.string.string_calculation_error);
			return;
		}

		double	aS = orgPoint.azimuthTo(startPoint);
		double	aE = orgPoint.azimuthTo(endPoint);
		// The clockwise angle from start to end. For example, aS = 30 and aE = 10 give -20, which
		// becomes 340, and the complement shown is 20.
		double dAngle = aE - aS;
		// The test is "<= 0", so identical directions give 360 clockwise and 0 complement, and the
		// clockwise value always lies in (0, 360].
		if (dAngle <= 0.0)
		{
			dAngle = dAngle + 360.0;
		}

		// The project's formatter decides how degrees appear; the values passed to it here are
		// plain degrees.
		AngleFormat2 angleFormatter = ProjectManager.getInstance().getAngleFormatter();

		CustomTextViewListLayout itemLayout = (CustomTextViewListLayout) findViewById(R.id.linearLayout_Result);
		itemLayout.clearItems();
		itemLayout.addItem(getString(R.string.label_angle_clockwise), angleFormatter.format(dAngle));
		itemLayout.addItem(getString(R.string.label_angle_compl), angleFormatter.format(360.0 - dAngle));

		// Each term is the elevation angle from the centre, atan2(height difference, distance), in
		// degrees. For example, start 10 higher at distance 10 gives 45, and end level gives 0, so
		// the result shows 45. Only the magnitude is displayed.
		double dAngleVertical = Math.atan2((startPoint.height - orgPoint.height), orgPoint.distanceTo(startPoint)) * 180.0 / Math.PI
						 - Math.atan2((endPoint.height - orgPoint.height), orgPoint.distanceTo(endPoint)) * 180.0 / Math.PI;
		itemLayout.addItem(getString(R.string.string_tps_vertical_angle), angleFormatter.format(Math.abs(dAngleVertical)));
	}

	/**
	 * 刷新点的显示
	 */
	private void refreshPointViews(boolean bOrg, boolean bStart, boolean bEnd)
	{
		// Summary rows show lengths converted by the project's unit setting, while the stored
		// points keep the values used for calculation.
		UnitType unitConverter = ProjectManager.getInstance().getUnitType();

		if (bOrg)
		{
			CustomTextViewListLayout itemPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutOrgPoint);
			itemPoint.clearItems();
			// The north-first setting only swaps north and east between the two rows of the left
			// column; name and elevation stay on the right.
			if (SoftwareSettings.getInstance().isNorthFirst())
			{
				itemPoint.addRow(
						FormatUtils.format("%s:%s", getString(R.string.string_n), FormatUtils.formatDouble(unitConverter.toDisplayLength(orgPoint.north))),
						"",
						FormatUtils.format("%s:%s", getString(R.string.string_name), orgPoint.name),
						"");

				itemPoint.addRow(
						FormatUtils.format("%s:%s", getString(R.string.string_e), FormatUtils.formatDouble(unitConverter.toDisplayLength(orgPoint.east))),
						"",
						FormatUtils.format("%s:%s", getString(R.string.string_elevation), FormatUtils.formatDouble(unitConverter.toDisplayLength(orgPoint.height))),
						"");
			}
			else
			{
				itemPoint.addRow(
						FormatUtils.format("%s:%s", getString(R.string.string_e), FormatUtils.formatDouble(unitConverter.toDisplayLength(orgPoint.east))),
						"",
						FormatUtils.format("%s:%s", getString(R.string.string_name), orgPoint.name),
						"");

				itemPoint.addRow(
						FormatUtils.format("%s:%s", getString(R.string.string_n), FormatUtils.formatDouble(unitConverter.toDisplayLength(orgPoint.north))),
						"",
						FormatUtils.format("%s:%s", getString(R.string.string_elevation), FormatUtils.formatDouble(unitConverter.toDisplayLength(orgPoint.height))),
						"");
			}

			// The edit fields are overwritten only for a point whose |N| + |E| exceeds 0.0001. A
			// point at or near the origin leaves whatever the fields hold, and the elevation is
			// never written alone.
			if (Math.abs(orgPoint.north) + Math.abs(orgPoint.east) > 0.0001)
			{
				setEditTextDouble(R.id.editText_OrgNorth, orgPoint.north);
				setEditTextDouble(R.id.editText_OrgEast, orgPoint.east);
				setEditTextDouble(R.id.editText_OrgElevation, orgPoint.height);
			}

		}

		// The start block follows the same layout and overwrite rule as the centre block.
		if (bStart)
		{
			CustomTextViewListLayout itemPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutStartPoint);
			itemPoint.clearItems();
			if (SoftwareSettings.getInstance().isNorthFirst())
			{
				itemPoint.addRow(
						FormatUtils.format("%s:%s", getString(R.string.string_n), FormatUtils.formatDouble(unitConverter.toDisplayLength(startPoint.north))),
						"",
						FormatUtils.format("%s:%s", getString(R.string.string_name), startPoint.name),
						"");
				itemPoint.addRow(
						FormatUtils.format("%s:%s", getString(R.string.string_e), FormatUtils.formatDouble(unitConverter.toDisplayLength(startPoint.east))),
						"",
						FormatUtils.format("%s:%s", getString(R.string.string_elevation), FormatUtils.formatDouble(unitConverter.toDisplayLength(startPoint.height))),
						"");
			}
			else
			{
				itemPoint.addRow(
						FormatUtils.format("%s:%s", getString(R.string.string_e), FormatUtils.formatDouble(unitConverter.toDisplayLength(startPoint.east))),
						"",
						FormatUtils.format("%s:%s", getString(R.string.string_name), startPoint.name),
						"");
				itemPoint.addRow(
						FormatUtils.format("%s:%s", getString(R.string.string_n), FormatUtils.formatDouble(unitConverter.toDisplayLength(startPoint.north))),
						"",
						FormatUtils.format("%s:%s", getString(R.string.string_elevation), FormatUtils.formatDouble(unitConverter.toDisplayLength(startPoint.height))),
						"");
			}

			if (Math.abs(startPoint.north) + Math.abs(startPoint.east) > 0.0001)
			{
				setEditTextDouble(R.id.editText_StartNorth, startPoint.north);
				setEditTextDouble(R.id.editText_StartEast, startPoint.east);
				setEditTextDouble(R.id.editText_StartElevation, startPoint.height);
			}
		}

		// The end block follows the same layout and overwrite rule as the centre block.
		if (bEnd)
		{
			CustomTextViewListLayout itemPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutEndPoint);
			itemPoint.clearItems();
			if (SoftwareSettings.getInstance().isNorthFirst())
			{
				itemPoint.addRow(
						FormatUtils.format("%s:%s", getString(R.string.string_n), FormatUtils.formatDouble(unitConverter.toDisplayLength(endPoint.north))),
						"",
						FormatUtils.format("%s:%s", getString(R.string.string_name), endPoint.name),
						"");
				itemPoint.addRow(
						FormatUtils.format("%s:%s", getString(R.string.string_e), FormatUtils.formatDouble(unitConverter.toDisplayLength(endPoint.east))),
						"",
						FormatUtils.format("%s:%s", getString(R.string.string_elevation), FormatUtils.formatDouble(unitConverter.toDisplayLength(endPoint.height))),
						"");
			}
			else
			{
				itemPoint.addRow(
						FormatUtils.format("%s:%s", getString(R.string.string_e), FormatUtils.formatDouble(unitConverter.toDisplayLength(endPoint.east))),
						"",
						FormatUtils.format("%s:%s", getString(R.string.string_name), endPoint.name),
						"");
				itemPoint.addRow(
						FormatUtils.format("%s:%s", getString(R.string.string_n), FormatUtils.formatDouble(unitConverter.toDisplayLength(endPoint.north))),
						"",
						FormatUtils.format("%s:%s", getString(R.string.string_elevation), FormatUtils.formatDouble(unitConverter.toDisplayLength(endPoint.height))),
						"");
			}

			if (Math.abs(endPoint.north) + Math.abs(endPoint.east) > 0.0001)
			{
				setEditTextDouble(R.id.editText_EndNorth, endPoint.north);
				setEditTextDouble(R.id.editText_EndEast, endPoint.east);
				setEditTextDouble(R.id.editText_EndElevation, endPoint.height);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 998 with data is handled; cancelled or other results leave the points
		// unchanged.
		if (998 == resultCode && null != data)
		{
			tagNEhCoord pointCoord;
			// A non-negative ObjectID names a stored record, whose coordinates and name are used;
			// otherwise the coordinates travel in the extras.
			long nIndex = data.getLongExtra("ObjectID", -1);
			String strPointName = "";
			if (nIndex >= 0)
			{
				PointRecord pointObject = PointDataStore.getInstance().getPointRecord(nIndex);
				// A record id with no stored record is ignored and the target point is left as it
				// was.
				if (null == pointObject)
				{
					return;
				}

				pointCoord = pointObject.getNeCoord();
				strPointName = pointObject.name;
			}
			else
			{
				// Missing extras default to 0.0, and such points get an empty name.
				pointCoord = new tagNEhCoord();
				pointCoord.setNorth(data.getDoubleExtra("PointNorth", 0.0));
				pointCoord.setEast(data.getDoubleExtra("PointEast", 0.0));
				pointCoord.setHeight(data.getDoubleExtra("PointHeight", 0.0));
			}

			// Only the row whose view id matches the request code is updated and redrawn; an
			// unknown request code changes nothing.
			if (R.id.viewListLayoutOrgPoint == requestCode)
			{
				orgPoint.name = strPointName;
				orgPoint.north = pointCoord.getNorth();
				orgPoint.east = pointCoord.getEast();
				orgPoint.height = pointCoord.getHeight();

				refreshPointViews(true, false, false);
			}
			else if (R.id.viewListLayoutStartPoint == requestCode)
			{
				startPoint.name = strPointName;
				startPoint.north = pointCoord.getNorth();
				startPoint.east = pointCoord.getEast();
				startPoint.height = pointCoord.getHeight();

				refreshPointViews(false, true, false);
			}
			else if (R.id.viewListLayoutEndPoint == requestCode)
			{
				endPoint.name = strPointName;
				endPoint.north = pointCoord.getNorth();
				endPoint.east = pointCoord.getEast();
				endPoint.height = pointCoord.getHeight();

				refreshPointViews(false, false, true);
			}
		}
	}

	// 全站仪测量完成回调
	public void onEventMainThread(SurveyResultEvent event)
	{
		// A missing observation shows the failure message but leaves all pending flags set, so the
		// next successful result still fills the waiting point.
		if (null == event || null == event.getObservation())
		{
			showMessageById(R.string.string_prompt_survey_failed);
			return;
		}

		// A null conversion result returns silently, also leaving the pending flags as they were.
		tagNEhCoord coordResult = SurveyLocationTracker.getInstance().updateDistance(event.getObservation());
		if (null == coordResult)
			return;

		// The chain lets one result fill only one point, trying the centre point first, then
		// start, then end.
		if (orgSurveyPending)
		{
			orgSurveyPending = false;

			// A measured point has no record behind it, so its name is cleared.
			orgPoint.name = "";
			orgPoint.north = coordResult.getNorth();
			orgPoint.east = coordResult.getEast();
			orgPoint.height = coordResult.getHeight();

			refreshPointViews(true, false, false);
		}
		else if (startSurveyPending)
		{
			startSurveyPending = false;

			startPoint.name = "";
			startPoint.north = coordResult.getNorth();
			startPoint.east = coordResult.getEast();
			startPoint.height = coordResult.getHeight();

			refreshPointViews(false, true, false);
		}
		else if (endSurveyPending)
		{
			endSurveyPending = false;

			endPoint.name = "";
			endPoint.north = coordResult.getNorth();
			endPoint.east = coordResult.getEast();
			endPoint.height = coordResult.getHeight();

			refreshPointViews(false, false, true);
		}
	}

	// GPS定位结果回调
	public void onEventMainThread(LocationUpdateEvent locationEvent)
	{
		// Updates are ignored unless a flag is pending, since each branch below first checks its
		// own flag.
		if (null == locationEvent)
			return;

		if (orgSurveyPending)
		{
			// The flag is cleared only once a current coordinate exists, so a pending point waits
			// across updates until one is available.
			tagNEhCoord	coord = LocationManager.getInstance().getCurrentCoord();
			if(null == coord)
			{
				return;
			}

			orgSurveyPending = false;

			// As with TPS results, the name is cleared and only the matching row is redrawn.
			orgPoint.name = "";
			orgPoint.north = coord.getNorth();
			orgPoint.east = coord.getEast();
			orgPoint.height = coord.getHeight();

			refreshPointViews(true, false, false);
		}
		else if (startSurveyPending)
		{
			// Same rule as the centre point: no coordinate means keep waiting.
			tagNEhCoord	coord = LocationManager.getInstance().getCurrentCoord();
			if(null == coord)
			{
				return;
			}

			startSurveyPending = false;

			startPoint.name = "";
			startPoint.north = coord.getNorth();
			startPoint.east = coord.getEast();
			startPoint.height = coord.getHeight();

			refreshPointViews(false, true, false);
		}
		else if (endSurveyPending)
		{
			// The end point is served only when neither the centre nor the start point is pending.
			tagNEhCoord	coord = LocationManager.getInstance().getCurrentCoord();
			if(null == coord)
			{
				return;
			}

			endSurveyPending = false;

			endPoint.name = "";
			endPoint.north = coord.getNorth();
			endPoint.east = coord.getEast();
			endPoint.height = coord.getHeight();

			refreshPointViews(false, false, true);
		}
	}


}

/*
 * Drives a total-station remote-height screen. startMeasure asks the instrument for a precise
 * distance, and the first accepted SurveyResultEvent fills two records from the same observation.
 * measureSession keeps the measured point as the height baseline. surveyState is the target, whose
 * stored angles AngleEvent keeps overwriting as the telescope turns. refreshResults shows both
 * sets of coordinates and the target height minus the baseline, or minus a pinned reference height
 * if one exists. UI changes go through uiHandler messages 0 (started), 1 (stopped) and 2
 * (refresh), and the draggable record button's position is saved as screen fractions on destroy.
 */
package com.melvilor.survey.record;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.software.settings.OrientationData;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsAntennaConfig;
import com.melvilor.software.settings.TpsDeviceConnectConfig;
import com.melvilor.software.settings.TpsOrientationSetup;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import app.survey.model.HorizontalDirection;
import app.survey.model.Observation;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;
import app.survey.model.VerticalAngleMode;
import app.device.control.AngleEvent;
import app.device.control.LockStateEvent;
import app.device.control.SurveyResultEvent;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Holds the measurement state for one screen; all fields below are read and changed from UI
 * callbacks and event handlers.
 */
public class TpsRemoteHeightSurveyActivity extends CommonEventBaseActivity implements View.OnClickListener
{
	/**
	 * True from startMeasure until an accepted survey result or stopMeasure clears it; while true,
	 * finish() is ignored and SurveyResultEvent is acted on.
	 */
	private boolean						recording			= false;
	/**
	 * Measured point from the last accepted distance observation; its grid height is the default
	 * baseline for the remote height.
	 */
	private SurveyRecordPoint			measureSession		= new SurveyRecordPoint();
	/**
	 * Target built from the same observation with prism height forced to 0; its horizontalOffset
	 * and verticalOffset then follow live AngleEvent values.
	 */
	private TpsAngleOffsetRecord		surveyState			= new TpsAngleOffsetRecord();
	/**
	 * Optional pinned copy of surveyState; when set, its grid height replaces the measured point's
	 * height as the baseline. Null means nothing is pinned.
	 */
	private TpsAngleOffsetRecord		referenceState		= null;
	/**
	 * Lets positionRecordButton apply the saved position once per layout; onConfigurationChanged
	 * resets it.
	 */
	private boolean						buttonPositioned	= false;

	/**
	 * Bound to the target label's right icon by refreshResults; pins the current target as
	 * reference, reusing the existing reference object if there is one.
	 */
	private View.OnClickListener		recordPointListener = new View.OnClickListener()
															{
																@Override
																public void onClick(View view)
																{
																	// Pinning needs a valid target, otherwise there is
																	// no height to hold.
																	if (!surveyState.coord.isValid())
																		return;

																	if (referenceState == null)
																	{
																		referenceState = new TpsAngleOffsetRecord();
																	}
																	// copyFrom takes a snapshot, so later AngleEvent
																	// updates to surveyState do not move the pinned
																	// reference.
																	referenceState.copyFrom(surveyState);

																	// Refresh goes through the handler (message 2) like
																	// every other state change, so views update in one
																	// place.
																	if (uiHandler != null)
																	{
																		uiHandler.sendEmptyMessage(2);
																	}
																}
															};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Offline angle or distance entry screens: any result code other than 998, or a null
		// intent, ends the pending measurement.
		if (requestCode == FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_ANGLE.getOrdinal() || requestCode == FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_DISTANCE.getOrdinal())
		{
			if (resultCode != 998 || data == null)
			{
				stopMeasure();
			}
		}
		else if (1774 == (requestCode & 0xFFFF))
		{
			UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
			ReflectorType reflectorType = TpsAntennaConfig.getInstance().type;

			// 天线配置显示
			String strAntenna = reflectorType.getLabel() + "," + TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(TpsAntennaConfig.getInstance().getAntennaHeight()), true) + lengthUnit.getSymbol();
			// Prism types get the prism height appended with a fixed "mm" suffix; it is not
			// converted to the project length unit.
			strAntenna = (reflectorType == ReflectorType.TYPE_TARGET_PRISM || reflectorType == ReflectorType.TYPE_TARGET_REMOTE_PRISM) ? (strAntenna + "," + TextFormat.formatWithPrecision(TpsAntennaConfig.getInstance().getPrismHeight(), true) + "mm") : strAntenna;
			setViewText(R.id.textView_AntennaValue, strAntenna);

			// The measured point takes the full target settings, prism height included.
			measureSession.coord.targetSettings.copyFrom(TpsAntennaConfig.getInstance());
			// Called after changing the record; its return value is not used here.
			measureSession.isValid();

			surveyState.coord.targetSettings.copyFrom(TpsAntennaConfig.getInstance());
			// The target keeps a zero prism height, matching what SurveyResultEvent sets, so new
			// antenna settings do not add a prism height to the target.
			surveyState.coord.targetSettings.prismHeight = 0;
			surveyState.isValid();

			refreshResults();
		}
		else
			super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shows a toast and returns false unless the instrument manager reports a successful
	 * connection; startMeasure stops on false.
	 */
	private boolean checkDeviceConnected()
	{
		if (IoListener.ConnectResult.SUCCESS != TpsDeviceManager.getInstance().getConnectState())
		{
			AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_communication_not_connected));
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v)
	{
		// Handles the antenna row and the floating record button; the record button toggles
		// between starting and stopping a measurement.
		switch (v.getId())
		{
			case R.id.linearLayout_Antenna: // 仪器天线
			{
				SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_ANTENNA_SETTING.getOrdinal());
			}
			break;
			case R.id.imageButton_Record:
			{
				if (recording)
				{
					stopMeasure();
				}
				else
				{
					startMeasure();
				}
			}
			break;
			default:
				break;
		}
	}

	/**
	 * Makes the floating record button draggable inside its parent. A press that moves less than 8
	 * pixels on each axis counts as a tap, and a tap is routed to onClick.
	 */
	private void setupRecordButtonTouch()
	{
		ImageButton recordButton = (ImageButton) findViewById(R.id.imageButton_Record);
		recordButton.setOnTouchListener(new View.OnTouchListener()
		{
			// Button size from the dimension resource; margins are computed around the button's
			// centre using half of this size.
			private final int						BUTTON_SIZE			= getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
			private final int						BUTTON_HALF_SIZE	= BUTTON_SIZE / 2;

			// Raw screen position of the last handled touch; each move is measured from here.
			private float							pointX;
			private float							pointY;
			// Button centre in parent coordinates, taken on ACTION_DOWN (integer halves of
			// left+right and top+bottom) and then moved by each accepted drag step.
			private float							centerX;
			private float							centerY;

			// Set once the finger leaves the 8 px dead zone; while false, ACTION_UP is treated as
			// a click.
			private boolean							moved				= false;

			private RelativeLayout.LayoutParams		params				= new RelativeLayout.LayoutParams(BUTTON_SIZE, BUTTON_SIZE);

			// Strict bounds test against a view's left/top/right/bottom; a null view returns
			// false.
			boolean isInside(float x, float y, View v)
			{
				if (v == null)
				{
					return false;
				}
				return x > v.getLeft() && x < v.getRight() && y > v.getTop() && y < v.getBottom();
			}

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// The parent's width and height are the limits for dragging and for the margins.
				View parentView = (View) recordButton.getParent();
				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
					{
						pointX = event.getRawX();
						pointY = event.getRawY();
						moved = false;

						// Start from the button's current layout so dragging continues from where
						// it is drawn.
						centerX = (recordButton.getLeft() + recordButton.getRight()) / 2;
						centerY = (recordButton.getTop() + recordButton.getBottom()) / 2;

						recordButton.setPressed(true);
					}
					break;
					case MotionEvent.ACTION_MOVE:
					{
						float moveX = event.getRawX() - pointX;
						float moveY = event.getRawY() - pointY;

						if (!moved)
						{
							// Dead zone: only a move beyond 8 px on either axis starts a drag. The
							// reference point is reset, but this first step still applies the
							// delta measured so far.
							if (Math.abs(moveX) > 8 || Math.abs(moveY) > 8)
							{
								pointX = event.getRawX();
								pointY = event.getRawY();
								moved = true;
							}
						}

						if (moved)
						{
							// Each of the four checks rejects the whole step, not just one axis,
							// when it would push the centre closer than half a button to a parent
							// edge. The button then stays put and the reference point is not
							// advanced.
							if (centerX + moveX < BUTTON_HALF_SIZE)
								return true;

							if (parentView.getWidth() - (centerX + moveX) < BUTTON_HALF_SIZE)
								return true;

							if (centerY + moveY < BUTTON_HALF_SIZE)
								return true;

							if (parentView.getHeight() - (centerY + moveY) < BUTTON_HALF_SIZE)
								return true;

							// Example with a 100 px button in a 1080 px wide parent: centre 500
							// moved by 30 gives 530, so fLeft = 480 and fRight = 1080 - 580 = 500,
							// leaving a 100 px width.
							centerY += moveY;
							centerX += moveX;

							float fLeft = 0.0f;
							float fRight = 0.0f;
							float fTop = 0.0f;
							float fBottom = 0.0f;

							// If the left edge would be negative, the right margin is set so that
							// the span stays centred on centerX. The same mirrored rule applies to
							// the right side below.
							if (centerX - BUTTON_SIZE / 2 < 0.0f)
							{
								fLeft = 0.0f;
								fRight = parentView.getWidth() - 2.0f * centerX;
							}
							else
							{
								fRight = parentView.getWidth() - (centerX + BUTTON_SIZE / 2);
								if (fRight < 0.0f)
								{
									fRight = 0.0f;
									fLeft = parentView.getWidth() - 2.0f * (parentView.getWidth() - centerX);
								}
								else
								{
									fLeft = centerX - BUTTON_SIZE / 2;
								}
							}

							// Same margin rule on the vertical axis using the parent's height.
							if (centerY - BUTTON_SIZE / 2 < 0.0f)
							{
								fTop = 0.0f;
								fBottom = parentView.getHeight() - 2.0f * centerY;
							}
							else
							{
								fBottom = parentView.getHeight() - (centerY + BUTTON_SIZE / 2);
								if (fBottom < 0.0f)
								{
									fBottom = 0.0f;
									fTop = parentView.getHeight() - 2.0f * (parentView.getHeight() - centerY);
								}
								else
								{
									fTop = centerY - BUTTON_SIZE / 2;
								}
							}

							// 保持按钮为正方形
							float fWidth = parentView.getWidth() - fLeft - fRight;
							float fHeight = parentView.getHeight() - fTop - fBottom;
							// If clamping gave unequal sides, the span is reduced to the smaller
							// of the two, kept centred on the same point, and all four margins are
							// recomputed.
							if (fWidth != fHeight)
							{
								float fSize = Math.min(fWidth, fHeight);

								fLeft = centerX - fSize / 2;
								fRight = parentView.getWidth() - (centerX + fSize / 2);
								fTop = centerY - fSize / 2;
								fBottom = parentView.getHeight() - (centerY + fSize / 2);

							}

							// Margins are truncated to whole pixels, and the same LayoutParams
							// object is reused for every move.
							params.setMargins((int) fLeft, (int) fTop, (int) fRight, (int) fBottom);
							recordButton.setLayoutParams(params);

							// Advance the reference point so the next move is measured only from
							// this accepted step.
							pointX = event.getRawX();
							pointY = event.getRawY();
						}
					}
					break;
					case MotionEvent.ACTION_UP:
					{
						// Without a drag this is a tap and goes to the same toggle as a button
						// click.
						if (!moved)
						{
							onClick(recordButton);
						}

						recordButton.setPressed(false);
					}
					break;
					default:
						break;
				}
				// Every touch is consumed so the button's own click handling never sees it; the
				// tap logic above replaces it.
				return true;
			}
		});
	}

	/**
	 * Restores the button centre from the saved screen fractions, multiplied by the visible window
	 * size. It runs once per flag reset and always makes the button visible.
	 */
	private void positionRecordButton()
	{
		if (!buttonPositioned)
		{
			int BUTTON_SIZE = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(BUTTON_SIZE, BUTTON_SIZE);
			ImageButton recordButton = (ImageButton) findViewById(R.id.imageButton_Record);

			Rect outRect = new Rect();
			// The visible display frame, not the parent view, is the reference here, matching what
			// onDestroy divides by when saving.
			getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
			int windowWidth = outRect.width();
			int windowHeight = outRect.height();

			float fCenterX = SoftwareSettings.getInstance().getTextSurveyRecordPercentX() * windowWidth;
			float fCenterY = SoftwareSettings.getInstance().getTextSurveyRecordPercentY() * windowHeight;

			// Margins are applied only when the button has been laid out (width > 0) and both
			// saved fractions are positive. Otherwise the layout's default position stays in
			// place.
			if (recordButton.getWidth() > 0 && fCenterX > 0 && fCenterY > 0)
			{
				// The button width is used for both axes, which assumes a square button. Example:
				// 0.5 × 1080 = 540 with width 100 gives a left margin of 490; negative margins are
				// clamped to 0.
				float fLeft = fCenterX - recordButton.getWidth() / 2.0f;
				float fRight = 0;
				float fTop = fCenterY - recordButton.getWidth() / 2.0f;
				float fBottom = 0;

				fLeft = fLeft > 0 ? fLeft : 0;
				fRight = windowWidth - (fCenterX + recordButton.getWidth() / 2.0f);
				fRight = fRight > 0 ? fRight : 0;

				fTop = fTop > 0 ? fTop : 0;
				fBottom = windowHeight - (fCenterY + recordButton.getWidth() / 2.0f);
				fBottom = fBottom > 0 ? fBottom : 0;

				params.setMargins((int) fLeft, (int) fTop, (int) fRight, (int) fBottom);
				recordButton.setLayoutParams(params);
				recordButton.forceLayout();
			}
			recordButton.setVisibility(View.VISIBLE);
			buttonPositioned = true;
		}
	}

	/**
	 * The layout is inflated again here, so views, listeners, the field swaps and the touch
	 * handler must all be set up again before the button is repositioned.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		setContentView(R.layout.activity_tps_remote_height_survey);

		initViews();
		
		swapViewsById(R.id.editText_North, R.id.editText_East);
		swapViewsById(R.id.editText_Survey_North, R.id.editText_Survey_East);

		refreshResults();

		setupRecordButtonTouch();

		// Cleared so the freshly inflated button gets the saved position again.
		buttonPositioned = false;

		positionRecordButton();
	}

	/**
	 * Binds listeners and fills the antenna text and station panel from current settings. It is
	 * called after every setContentView, because those views are new objects.
	 */
	private void initViews()
	{
		bindClickListener(R.id.linearLayout_Antenna, this);

		UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
		AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormatType();
		ReflectorType reflectorType = TpsAntennaConfig.getInstance().type;

		// 天线配置显示
		String strAntenna = reflectorType.getLabel() + "," + TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(TpsAntennaConfig.getInstance().getAntennaHeight()), true) + lengthUnit.getSymbol();
		strAntenna = (reflectorType == ReflectorType.TYPE_TARGET_PRISM || reflectorType == ReflectorType.TYPE_TARGET_REMOTE_PRISM) ? (strAntenna + "," + TextFormat.formatWithPrecision(TpsAntennaConfig.getInstance().getPrismHeight(), true) + "mm") : strAntenna;
		setViewText(R.id.textView_AntennaValue, strAntenna);

		// The auto-aim title button appears only when the current command set has a default
		// auto-aim command; its icon starts from the current lock state and LockStateEvent keeps
		// it updated.
		if (TpsCommandBase.getCurrent().getDefaultAutoAimCommand() != null)
		{
			CustomActivityTitle mainTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
			mainTitle.setRightImageButton(getString(R.string.string_tps_aim),
					getDrawable(TpsCommand.getInstance().isLocked() ? R.drawable.icon_white_lock : R.drawable.icon_menu_tps_aim_auto));

			mainTitle.setOnImageRightClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_AIM_AUTO.getOrdinal());
				}
			});
		}

		// Delete removes only the pinned reference, so the baseline goes back to the measured
		// point's height.
		bindClickListener(R.id.imageView_Delete, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				referenceState = null;
				if (uiHandler != null)
				{
					uiHandler.sendEmptyMessage(2);
				}
			}
		});

		// Clear resets both observations and the reference; refreshResults then shows "?"
		// everywhere.
		bindClickListener(R.id.button_Clear, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				measureSession.coord.reset();
				surveyState.coord.reset();
				referenceState = null;

				if (uiHandler != null)
				{
					uiHandler.sendEmptyMessage(2);
				}
			}
		});

		bindClickListener(R.id.button_Library, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(AppUtils.context, PointLibraryActivityV2.class);
				intent.putExtra("MxCadDataExport", true);
				// The Library button's view id is used as the request code; the result is passed
				// to super.onActivityResult because it matches neither branch.
				startActivityForResult(intent, R.id.button_Library);
			}
		});

		bindClickListener(R.id.button_Record, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Same pin logic as recordPointListener, exposed through a separate button.
				if (!surveyState.coord.isValid())
					return;

				if (referenceState == null)
				{
					referenceState = new TpsAngleOffsetRecord();
				}
				referenceState.copyFrom(surveyState);

				if (uiHandler != null)
				{
					uiHandler.sendEmptyMessage(2);
				}
			}
		});

		bindClickListener(R.id.button_Save, new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Saving needs a valid target; the dialog's choice decides how the point is
				// flagged.
				if (!surveyState.coord.isValid())
					return;

				showSaveDialog();
			}
		});

		OrientationData orientationData = TpsOrientationSetup.getInstance();
		CustomTextViewListLayout listView = (CustomTextViewListLayout) findViewById(R.id.viewListLayout_SetupPoint);
		listView.clearItems();
		// An empty displayTime2 is treated as "no station set up", so the panel shows only a null
		// name.
		if (orientationData.displayTime2.isEmpty())
		{
			listView.setName(getString(R.string.string_null));
		}
		else
		{
			// 测站名称
			if (!orientationData.coord.pointName.isEmpty())
			{
				listView.setName(orientationData.coord.pointName);
			}
			else
			{
				listView.hideName();
			}

			// Northing and easting are listed in the order chosen in software settings; x is shown
			// as northing and y as easting.
			if (SoftwareSettings.getInstance().isDisplayNorthFirst())
			{
				listView.addTextItem(getString(R.string.string_northing), TextFormat.formatDefault(lengthUnit.convertFromMeters(orientationData.coord.x)) + lengthUnit.getSymbol());
				listView.addTextItem(getString(R.string.string_easting), TextFormat.formatDefault(lengthUnit.convertFromMeters(orientationData.coord.y)) + lengthUnit.getSymbol());
			}
			else
			{
				listView.addTextItem(getString(R.string.string_easting), TextFormat.formatDefault(lengthUnit.convertFromMeters(orientationData.coord.y)) + lengthUnit.getSymbol());
				listView.addTextItem(getString(R.string.string_northing), TextFormat.formatDefault(lengthUnit.convertFromMeters(orientationData.coord.x)) + lengthUnit.getSymbol());
			}

			listView.addTextItem(getString(R.string.string_elevation), TextFormat.formatDefault(lengthUnit.convertFromMeters(orientationData.coord.z)) + lengthUnit.getSymbol());
			listView.addTextItem(getString(R.string.string_instrument_height), TextFormat.formatDefault(lengthUnit.convertFromMeters(orientationData.antennaHeight)) + lengthUnit.getSymbol());
			listView.addTextItem(getString(R.string.string_station_setup_point_time), orientationData.displayTime2);

			// 方位角差
			listView.addTextItem(getString(R.string.string_azimuth_diff), angleFormat.formatDefaultSettings(orientationData.getNehOffset(), true));
		}
	}

	/**
	 * The hardware measure key toggles measuring the same way as the record button; returning true
	 * consumes the key.
	 */
	@Override
	protected boolean onCustomKeyDown()
	{
		if (recording)
		{
			stopMeasure();
		}
		else
		{
			startMeasure();
		}

		return true;
	}

	/**
	 * Saves the target as an angle-offset point. displayFlag is the dialog position: 0 for target
	 * height, 1 for remote height.
	 */
	private void savePoint(int displayFlag)
	{
		// 记录点数据保存
		PointRecord pointRecord = new PointRecord();
		// The name is the next serial after the last point name, advanced by the configured step.
		pointRecord.name = TextFormat.nextSerial(StakeoutManager.getInstance().getLastPointName(), PointSurveyConfig.getInstance().getPointNameAddStep());
		pointRecord.code = "";
		pointRecord.workMode = WorkMode2.WORK_MODE_NULL;

		pointRecord.setPointType(PointType.POINT_TYPE_TPS_ANGLE_OFFSET);
		pointRecord.tpsPoint.copyFrom(surveyState);

		surveyState.isValid();
		pointRecord.tpsPoint.isValid();

		((TpsAngleOffsetRecord) pointRecord.tpsPoint).offsetFlag = displayFlag | 0x10;

		double initialHeight = measureSession.getGridCoord().getHeight();
		// The stored offsetDistance is the baseline height: the pinned reference's height if there
		// is one, otherwise the measured point's height. This is the same baseline that
		// refreshResults subtracts.
		double inputHeight = referenceState != null ? referenceState.getGridCoord().getHeight() : initialHeight;
		((TpsAngleOffsetRecord) pointRecord.tpsPoint).offsetDistance = inputHeight;

		// True only for a non-zero low nibble, which for this dialog means the remote-height
		// choice.
		if ((displayFlag & 0x0F) > 0)
		{
			pointRecord.tpsPoint.isValid();
		}

		// A non-negative pointNumber is updated in place; otherwise the point is inserted and the
		// returned number is stored. A negative result then plays the error tone.
		if (pointRecord.pointNumber >= 0)
		{
			// 更新当前点
			ProjectDatabase.getInstance().updatePoint(pointRecord);
		}
		else
		{
			// 插入新点
			pointRecord.pointNumber = ProjectDatabase.getInstance().insertPoint(pointRecord);
		}

		if (pointRecord.pointNumber >= 0)
			WaveAlarmController.getInstance().playCurrentWave();
		else
			WaveAlarmController.getInstance().playError();

		// 打印调试记录
		if (!AppUtils.isDebugMode())
		{
			String strDataLine = TextFormat.format2("--Instrument Selected:Type=TPS,profile=%s,Model=%s\r\n", TpsDeviceConnectConfig.getInstance().getFactoryType().getDisplayName(), DeviceModel.getDeviceModel());
			DataLogger.getInstance().write(strDataLine);

			strDataLine = TextFormat.format2("--DT%s\r\n--TM%s\r\n",
					TextFormat.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()),
					TextFormat.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));
			DataLogger.getInstance().writeLine(strDataLine);

			tagNEhCoord coordNeh = pointRecord.getNeCoord();
			strDataLine = TextFormat.format2("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n", pointRecord.name, coordNeh.getNorth(), coordNeh.getEast(), coordNeh.getHeight(), pointRecord.code);
			DataLogger.getInstance().write(strDataLine);
			DataLogger.getInstance().writeLine(strDataLine);
			DataLogger.getInstance().write("Initialization time 0,00s\r\n");
		}
	}

	/**
	 * Rebuilds all result views from measureSession, surveyState and referenceState. The remote
	 * height is the target grid height minus the baseline height.
	 */
	private void refreshResults()
	{
		// 记录按钮显示状态
		CustomLabelLayout labelRef = (CustomLabelLayout) findViewById(R.id.labelLayout_TargetPoint);
		labelRef.setRightBackground(R.drawable.icon_top_set);
		// The pin icon is active only while nothing is pinned and the target is valid; otherwise
		// its listener is cleared.
		labelRef.setOnRightClickListener((referenceState == null && surveyState.coord.isValid()) ? recordPointListener : null);

		CustomTextViewListLayout resultLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayout_Result);

		// Both records must be valid before anything is computed; otherwise every distance and
		// coordinate field shows "?" and the result block is hidden.
		if (!measureSession.coord.isValid() || !surveyState.coord.isValid())
		{
			resultLayout.setVisibility(View.GONE);

			setViewVisibility(R.id.linearLayout_ReferenceHeight, View.GONE);

			setViewText(R.id.textView_Survey_SD, "?");
			setViewText(R.id.textView_Survey_HD, "?");
			setViewText(R.id.textView_Survey_VD, "?");
			setViewText(R.id.editText_Survey_North, "?");
			setViewText(R.id.editText_Survey_East, "?");
			setViewText(R.id.editText_Survey_Height, "?");
			setViewText(R.id.textView_v_angle, "?");
			setViewText(R.id.textView_h_angle, "?");

			setViewText(R.id.textView_SD, "?");
			setViewText(R.id.textView_HD, "?");
			setViewText(R.id.textView_VD, "?");
			setViewText(R.id.editText_North, "?");
			setViewText(R.id.editText_East, "?");
			setViewText(R.id.editText_Height, "?");

			return;
		}

		{
			// A null offset from either record hides the result and reference blocks and keeps the
			// previous field texts.
			Observation obsOffsetPre = measureSession.computeOffset();
			if (null == obsOffsetPre)
			{
				setViewVisibility(R.id.linearLayout_ReferenceHeight, View.GONE);
				resultLayout.setVisibility(View.GONE);
				return;
			}

			UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();

			// 距离
			setViewText(R.id.textView_Survey_SD, TextFormat.formatDefault(lengthUnit.convertFromMeters(obsOffsetPre.getScaledDistance())) + lengthUnit.getSymbol());
			// The labelled SD/HD/VD fields are filled from getScaledDistance, getEastOffset and
			// getHorizontalDistance respectively.
			setViewText(R.id.textView_Survey_HD, TextFormat.formatDefault(lengthUnit.convertFromMeters(obsOffsetPre.getEastOffset())) + lengthUnit.getSymbol());
			setViewText(R.id.textView_Survey_VD, TextFormat.formatDefault(lengthUnit.convertFromMeters(obsOffsetPre.getHorizontalDistance())) + lengthUnit.getSymbol());

			// 测量点坐标
			tagNEhCoord coordMeasurePoint = measureSession.getGridCoord();

			// 坐标
			setViewText(R.id.editText_Survey_North, TextFormat.formatDefault(lengthUnit.convertFromMeters(coordMeasurePoint.getNorth())) + lengthUnit.getSymbol());
			setViewText(R.id.editText_Survey_East, TextFormat.formatDefault(lengthUnit.convertFromMeters(coordMeasurePoint.getEast())) + lengthUnit.getSymbol());
			setViewText(R.id.editText_Survey_Height, TextFormat.formatDefault(lengthUnit.convertFromMeters(coordMeasurePoint.getHeight())) + lengthUnit.getSymbol());
			
			// The measured point's height is the default baseline for the remote-height line.
			double sceneHeight = coordMeasurePoint.getHeight();

			Observation obsOffset = surveyState.computeOffset();
			if (null == obsOffset)
			{
				setViewVisibility(R.id.linearLayout_ReferenceHeight, View.GONE);
				resultLayout.setVisibility(View.GONE);
				return;
			}
			// 距离
			setViewText(R.id.textView_SD, TextFormat.formatDefault(lengthUnit.convertFromMeters(obsOffset.getScaledDistance())) + lengthUnit.getSymbol());
			setViewText(R.id.textView_HD, TextFormat.formatDefault(lengthUnit.convertFromMeters(obsOffset.getEastOffset())) + lengthUnit.getSymbol());
			setViewText(R.id.textView_VD, TextFormat.formatDefault(lengthUnit.convertFromMeters(obsOffset.getHorizontalDistance())) + lengthUnit.getSymbol());

			// 目标点坐标
			tagNEhCoord coordPoint = surveyState.getGridCoord();

			// 坐标
			setViewText(R.id.editText_North, TextFormat.formatDefault(lengthUnit.convertFromMeters(coordPoint.getNorth())) + lengthUnit.getSymbol());
			setViewText(R.id.editText_East, TextFormat.formatDefault(lengthUnit.convertFromMeters(coordPoint.getEast())) + lengthUnit.getSymbol());
			setViewText(R.id.editText_Height, TextFormat.formatDefault(lengthUnit.convertFromMeters(coordPoint.getHeight())) + lengthUnit.getSymbol());


			setViewVisibility(R.id.linearLayout_ReferenceHeight, referenceState != null ? View.VISIBLE : View.GONE);

			if (referenceState != null)
			{
				double inputHeight = referenceState.getGridCoord().getHeight();
				setViewText(R.id.editText_ReferenceHeight, TextFormat.formatDefault(lengthUnit.convertFromMeters(inputHeight)) + lengthUnit.getSymbol());
				// A pinned reference overrides the baseline. Example: measured point 102.350 and
				// target 117.800 give 15.450; with a reference pinned at 110.000 the result
				// becomes 7.800.
				sceneHeight = inputHeight;
			}

			resultLayout.setVisibility(View.VISIBLE);
			resultLayout.clearItems();

			// Only one item is listed, and clearItems above stops repeated refreshes from adding
			// duplicates.
			resultLayout.addTextItem(getString(R.string.string_remote_height), TextFormat.formatDefault(lengthUnit.convertFromMeters(coordPoint.getHeight() - sceneHeight)) + lengthUnit.getSymbol());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The same setup order as onConfigurationChanged. Button positioning waits for
		// onWindowFocusChanged, because the button has no size yet.
		setContentView(R.layout.activity_tps_remote_height_survey);

		initViews();

		swapViewsById(R.id.editText_North, R.id.editText_East);
		swapViewsById(R.id.editText_Survey_North, R.id.editText_Survey_East);

		refreshResults();

		setupRecordButtonTouch();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);

		// Runs on every focus change, but the buttonPositioned flag limits it to one placement per
		// layout.
		positionRecordButton();
	}

	@Override
	protected void onDestroy()
	{
		ImageButton recordButton = (ImageButton) findViewById(R.id.imageButton_Record);

		Rect outRect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);

		// Saves the button centre as fractions of the visible frame. Example: left 440 and right
		// 640 give centre 540, and 540 / 1080 = 0.5; the integer halving happens before the cast.
		float fPercentX = (float) ((recordButton.getRight() + recordButton.getLeft()) / 2) / outRect.width();
		float fPercentY = (float) ((recordButton.getBottom() + recordButton.getTop()) / 2) / outRect.height();
		SoftwareSettings.getInstance().setTextSurveyRecordPercentX(fPercentX);
		SoftwareSettings.getInstance().setTextSurveyRecordPercentY(fPercentY);
		SoftwareSettings.getInstance().saveConfig();

		super.onDestroy();
	}

	@Override
	public void finish()
	{
		// Leaving the screen is blocked while a measurement is pending.
		if (recording)
			return;

		super.finish();
	}

	/**
	 * Does nothing without a connection. Otherwise it marks recording, puts the instrument into
	 * precise-distance mode and sends message 0 to switch the UI to its measuring state.
	 */
	public void startMeasure()
	{
		if (!checkDeviceConnected())
			return;

		recording = true;
		TpsSurveyController.getInstance().enterMode(SurveyMode.MODE_SURVEY_DISTANCE_PRECISION);

		if (uiHandler != null)
		{
			uiHandler.sendEmptyMessage(0);
		}
	}

	public void stopMeasure()
	{
		// refreshDistance is sent to the controller only when a measurement was in progress; the
		// UI is switched to stopped either way.
		if (recording)
		{
			TpsSurveyController.getInstance().refreshDistance();
		}
		recording = false;
		if (uiHandler != null)
		{
			uiHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Starts at -1 so the first updateRecordIcon call always sets a drawable.
	 */
	private int			recordIconRes	= -1;
	/**
	 * Created when the activity is constructed, so messages run on that thread's looper, which is
	 * the UI thread for an activity.
	 */
	private Handler		uiHandler		= new Handler()
										{
											@Override
											public void handleMessage(Message msg)
											{
												switch (msg.what)
												{
													// Message 0 selects the record button, and
													// updateRecordIcon turns a selected button into the
													// stop icon.
													case 0: // 开启测量
													{
														onAdjustStateChanged(true);

														ImageButton recordButton = (ImageButton) findViewById(R.id.imageButton_Record);
														recordButton.setSelected(true);
														updateRecordIcon();

														refreshResults();
													}
													break;
													// Message 1 deselects the button and refreshes, and
													// is also sent after every survey result, including
													// failures.
													case 1:
													{
														// 停止测量
														onAdjustStateChanged(false);

														ImageButton recordButton = (ImageButton) findViewById(R.id.imageButton_Record);
														recordButton.setSelected(false);
														updateRecordIcon();

														refreshResults();
													}
													break;
													case 2:
													{
														// 更新结果
														refreshResults();
													}
													break;
													default:
														break;
												}
											}
										};

	/**
	 * The drawable follows the button's selected state and is replaced only when the resource
	 * actually changes.
	 */
	private void updateRecordIcon()
	{
		ImageButton recordButton = (ImageButton) findViewById(R.id.imageButton_Record);
		int newIconRes = recordButton.isSelected() ? R.drawable.main_menu_survey_record_stop : R.drawable.main_menu_survey_record_tps;

		if (recordIconRes != newIconRes)
		{
			recordIconRes = newIconRes;
			recordButton.setImageDrawable(getDrawable(recordIconRes));
		}
	}

	// 保存弹出框
	public void showSaveDialog()
	{
		ArrayList<String> strSaveType = new ArrayList<>();
		strSaveType.add(AppUtils.getStringRes(R.string.string_target_height));
		strSaveType.add(AppUtils.getStringRes(R.string.string_remote_height));

		// Mode 0x02 with a value list offers the two choices; the chosen position goes straight to
		// savePoint as displayFlag.
		new CustomInputActivity.Builder(this).setMode(0x02).setValueList(strSaveType).setTitle(AppUtils.getStringRes(R.string.label_save_point)).setResultListener(new CustomInputActivity.ResultListener()
		{
			@Override
			public void onResult(String result, int position)
			{
				savePoint(position);
			}
		}).startActivity();
	}

	/**
	 * Live angle stream. Horizontal angles are shown with the orientation offset added and wrapped
	 * into 0–360, e.g. raw 350° plus 20° gives 10°.
	 */
	public void onEventMainThread(AngleEvent event)
	{
		if (event == null)
			return;

		double vAngle = event.getVerticalAngle();
		double hAngle = GeoMath.normalizeAngle360(event.getHorizontalAngle() + TpsOrientationSetup.getInstance().getNehOffset());

		VerticalAngleMode verticalMode = SoftwareSettings.getInstance().getVerticalDisplayAngleMode();
		HorizontalDirection hAngleMode = SoftwareSettings.getInstance().getHorizontalDisplayAngleMode();
		AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormatType();

		// 参考点
		if (!measureSession.coord.isValid())
		{
			setViewText(R.id.textView_Survey_VA, angleFormat.formatWithMode(verticalMode.toDisplayAngle(vAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES) + verticalMode.getSideLabel(vAngle));
			setViewText(R.id.textView_Survey_HA, angleFormat.formatWithMode(hAngleMode.mirrorAngle(hAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES) + hAngleMode.getSuffix());
			return;
		}

		setViewText(R.id.textView_v_angle, angleFormat.formatWithMode(verticalMode.toDisplayAngle(vAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES) + verticalMode.getSideLabel(vAngle));
		setViewText(R.id.textView_h_angle, angleFormat.formatWithMode(hAngleMode.mirrorAngle(hAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES) + hAngleMode.getSuffix());

		// Changes of less than 1e-8 in both raw angles are ignored, which avoids a refresh for
		// every repeated reading.
		if (Math.abs(surveyState.horizontalOffset - event.getHorizontalAngle()) < 1e-08
				&& Math.abs(surveyState.verticalOffset - event.getVerticalAngle()) < 1e-08)
			return;

		// The raw angles without the offset are stored, the same convention SurveyResultEvent uses
		// when it seeds these fields.
		surveyState.horizontalOffset = event.getHorizontalAngle();
		surveyState.verticalOffset = event.getVerticalAngle();
		surveyState.isValid();

		if (uiHandler != null)
		{
			uiHandler.sendEmptyMessage(2);
		}
	}

	/**
	 * Handles the instrument's distance result; results arriving while not recording are ignored.
	 */
	public void onEventMainThread(SurveyResultEvent event)
	{
		// 未在测量
		if (!recording)
		{
			return;
		}

		if (null != event && null != event.getObservation())
		{
			// Results beyond the configured distance limit are rejected: the UI shows the stopped
			// state and an alert gives the measured and limit values in the current length unit.
			if (event.getDistance() > RecordPointConfig.getInstance().getTpsLimitDistance())
			{
				uiHandler.sendEmptyMessage(1);
				UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
				AppUtils.showAlert(TextFormat.format2("%s [%s > %s]",
						getString(R.string.string_message_prompt_distance_limit_over),
						TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(event.getDistance()), true) + lengthUnit.getSymbol(),
						TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(RecordPointConfig.getInstance().getTpsLimitDistance()), true) + lengthUnit.getSymbol()),
						true);
				return;
			}

			// Cleared before the records are filled, so a later result is ignored until measuring
			// is started again.
			recording = false;

			AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormatType();
			VerticalAngleMode verticalMode = SoftwareSettings.getInstance().getVerticalDisplayAngleMode();
			HorizontalDirection hAngleMode = SoftwareSettings.getInstance().getHorizontalDisplayAngleMode();

			Observation observation = event.getObservation();
			double measureVerticalAngle = observation.getDisplayZenith();
			double measureHorizontalAngle = GeoMath.normalizeAngle360(observation.getAzimuth() + TpsOrientationSetup.getInstance().getNehOffset());

			// 参考点
			measureSession.setCoordSetting(TpsOrientationSetup.getInstance());
			measureSession.coord.copyFrom(observation);
			measureSession.isValid();
			setViewText(R.id.textView_Survey_VA, angleFormat.formatWithMode(verticalMode.toDisplayAngle(measureVerticalAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES) + verticalMode.getSideLabel(measureVerticalAngle));
			setViewText(R.id.textView_Survey_HA, angleFormat.formatWithMode(hAngleMode.mirrorAngle(measureHorizontalAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES) + hAngleMode.getSuffix());

			setViewText(R.id.textView_v_angle, angleFormat.formatWithMode(verticalMode.toDisplayAngle(measureVerticalAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES) + verticalMode.getSideLabel(measureVerticalAngle));
			setViewText(R.id.textView_h_angle, angleFormat.formatWithMode(hAngleMode.mirrorAngle(measureHorizontalAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES) + hAngleMode.getSuffix());

			// A new measurement drops any pinned reference, because its baseline belongs to the
			// previous setup.
			referenceState = null;

			surveyState.setCoordSetting(TpsOrientationSetup.getInstance());
			surveyState.coord.copyFrom(observation);
			// The target shares the observation but with zero prism height, and its angles are
			// seeded from the observation's raw horizontal and zenith angles.
			surveyState.coord.targetSettings.prismHeight = 0;
			surveyState.horizontalOffset = observation.horizontalAngle;
			surveyState.verticalOffset = observation.zenithAngle;
			surveyState.isValid();

			uiHandler.sendEmptyMessage(1);
		}
		else
		{
			// A missing event or observation shows a failure message, and the UI switches to
			// stopped.
			showMessageById(R.string.string_prompt_survey_failed);
			uiHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Keeps the title's aim button label and icon in step with the instrument's lock state.
	 */
	public void onEventMainThread(LockStateEvent event)
	{
		if (event == null)
			return;

		CustomActivityTitle mainTitle = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
		mainTitle.setRightImageButton(getString(event.isLocked() ? R.string.string_tps_locked : R.string.string_tps_aim),
				getDrawable(event.isLocked() ? R.drawable.icon_white_lock : R.drawable.icon_menu_tps_aim_auto));
	}
}

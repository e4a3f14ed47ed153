/*
 * Runs a laser-cross calibration session on a connected instrument: the user fixes a base point,
 * records samples through the device, and, once at least three exist, sends them back for a
 * calibration. The base point comes from the point library, a point survey, a work-mode selection
 * or the live position, and is held as latitude, longitude and altitude in basePoint. Each
 * recording starts with a SAMPLE_START command. Device replies arrive as ConfigParamEvent, are
 * posted to messageHandler as message 2 and parsed there, while messages 0 and 3 open and close
 * the progress panel around the wait. Laser logging is switched on in onCreate and off in
 * onDestroy, and location and INS events keep the record button image in step with fix and INS
 * state.
 */
package com.melvilor.device.laser;

import com.melvilor.device.command.CommandResponseHandler;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.singular.survey.R;
import com.melvilor.base.AppConfig;
import com.melvilor.base.CommonGridEventBaseActivity;
import com.melvilor.base.FormatUtils;
import com.melvilor.base.SplitParser;
import com.melvilor.base.UnitType;
import com.melvilor.base.custom.CalibrationSampleAdapter;
import com.melvilor.base.widget.ConfirmDialog;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomImageButton;
import com.melvilor.base.widget.CustomProgressBar;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTextViewLayoutSelectEdit;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.DeviceCommandManager;
import com.melvilor.device.command.DeviceCommandManager2;
import com.melvilor.device.command.CommandSender;
import com.melvilor.device.command.InstrumentType;
import com.melvilor.device.location.LocationManager;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.data.PointDataStore;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemManager;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.splash.MenuType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.CalibrationSample;
import com.melvilor.survey.record.TextPointSurveyActivity;
import com.melvilor.survey.record.PointRecord;
import app.device.data.event.ConfigParamEvent;
import app.device.data.event.DeviceStateEvent;
import app.device.data.event.InsProgressEvent;
import app.device.control.LocationUpdateEvent;

import java.util.ArrayList;

public class LaserCrossCalibrationActivity_ZX extends CommonGridEventBaseActivity {

	/**
	 * When set, the next location update takes the current position as the base point; it is
	 * cleared only once that update also yields projected coordinates.
	 */
	private boolean pendingPointUpdate = false;
	private String pointName = "";
	/**
	 * Base point in latitude/longitude/altitude; null until one is chosen, and both startSampling
	 * and onOkClick refuse to proceed while it is null.
	 */
	private tagBLHCoord basePoint = null;
	/**
	 * The grid adapter is built on this same list, so adds and removes here appear once
	 * refreshSampleButtons calls notifyDataSetChanged.
	 */
	private ArrayList<CalibrationSample> samples = new ArrayList<>();

	/**
	 * Overlay callbacks are turned into handler messages, so every progress-panel change runs
	 * through messageHandler.
	 */
	private CustomCommandWaittingLayout.OnCommandListener commandListener = new CustomCommandWaittingLayout.OnCommandListener() {

		@Override
		public void onStopped() {
			messageHandler.sendEmptyMessage(3);
		}

		@Override
		public void onDismissed(boolean bResultOK) {
			// Message 0 (open the progress panel) only when the command succeeded and the record
			// button is still selected, as after SAMPLE_START; onOkClick does not select the
			// button, so a calibration wait ends in message 3 unless a recording had already
			// selected it.
			messageHandler.sendEmptyMessage(bResultOK && findViewById(R.id.imageButton_Record).isSelected() ? 0 : 3);
		}
	};
	
	/**
	 * Last INS progress received; -1 means none yet, which updateRecordButton treats like any
	 * non-zero value.
	 */
	private int progress = -1;
	/**
	 * Last INS state shown, so the status text is rewritten only when the state changes.
	 */
	private int insState = 0;
	/**
	 * Drawable id currently on the record button; starting at -1 makes the first update always set
	 * an image.
	 */
	private int recordImageRes = -1;
	/**
	 * Reset on configuration change so that showRecordButton runs its body once more.
	 */
	private boolean layoutInitialized = false;

	/**
	 * Makes the record button both draggable and tappable: a move of more than 8 px on either axis
	 * drags it, and anything shorter counts as a tap that starts sampling on release.
	 */
	private void setupRecordButtonDrag() {
		ImageButton recordButton = (ImageButton) findViewById(R.id.imageButton_Record);
		recordButton.setOnTouchListener(new View.OnTouchListener() {
			final int buttonSize = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
			final int halfSize = buttonSize / 2;
			final RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
			boolean dragged = false;
			float lastRawX;
			float lastRawY;
			float centerX;
			float centerY;

			boolean isPointInView(float rawX, float rawY, View view) {
				if (view == null)
					return false;
				return rawX > view.getLeft()
						&& rawX < view.getRight()
						&& rawY > view.getTop()
						&& rawY < view.getBottom();
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				View parent = (View) recordButton.getParent();
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						lastRawX = event.getRawX();
						lastRawY = event.getRawY();
						dragged = false;

						// Center is taken from the button's current layout bounds in parent
						// coordinates; raw screen deltas are added to it during the drag.
						centerX = ((recordButton.getLeft() + recordButton.getRight()) / 2);
						centerY = ((recordButton.getTop() + recordButton.getBottom()) / 2);
						recordButton.setPressed(true);
						return true;

					case MotionEvent.ACTION_MOVE:
						float dx = event.getRawX() - lastRawX;
						float dy = event.getRawY() - lastRawY;

						// The threshold stops small finger jitter from turning a tap into a drag.
						if (!dragged && (Math.abs(dx) > 8 || Math.abs(dy) > 8)) {
							dragged = true;
							lastRawX = event.getRawX();
							lastRawY = event.getRawY();
						}

						if (dragged) {
							// Rejects the step if the new center would come closer than half a
							// button to any parent edge, so the whole button stays inside the
							// parent. E.g. a parent 1080 px wide with a 120 px button allows
							// centers from 60 to 1020.
							if (centerX + dx < halfSize
									|| parent.getWidth() - (centerX + dx) < halfSize
									|| centerY + dy < halfSize
									|| parent.getHeight() - (centerY + dy) < halfSize) {
								return true;
							}

							centerX += dx;
							centerY += dy;
							// Margins place a buttonSize square around the center. The check above
							// keeps them non-negative; the branches below clamp to zero and mirror
							// the opposite margin should one go negative.
							float marginLeft = centerX - (buttonSize / 2);
							float marginTop = centerY - (buttonSize / 2);
							float marginRight = parent.getWidth() - centerX - (buttonSize / 2);
							float marginBottom = parent.getHeight() - centerY - (buttonSize / 2);
							if (marginLeft < 0.0f) {
								marginLeft = 0.0f;
								marginRight = parent.getWidth() - centerX * 2;
							} else if ((marginRight = parent.getWidth() - centerX - (buttonSize / 2)) < 0.0f) {
								marginRight = 0.0f;
								marginLeft = parent.getWidth() - (parent.getWidth() - centerX) * 2;
							}
							if (marginTop < 0.0f) {
								marginTop = 0.0f;
								marginBottom = parent.getHeight() - centerY * 2;
							} else if ((marginBottom = parent.getHeight() - centerY - (buttonSize / 2)) < 0.0f) {
								marginBottom = 0.0f;
								marginTop = parent.getHeight() - (parent.getHeight() - centerY) * 2;
							}

							// keep the button square
							float w = parent.getWidth() - marginLeft - marginRight;
							float h = parent.getHeight() - marginTop - marginBottom;
							// If clamping left unequal spans, all four margins are redone around
							// the same center using the smaller span.
							if (w != h) {
								float m = Math.min(w, h);
								marginLeft = centerX - (m / 2.0f);
								marginRight = parent.getWidth() - centerX - (m / 2.0f);
								marginTop = centerY - (m / 2.0f);
								marginBottom = parent.getHeight() - centerY - (m / 2.0f);
							}
							// Margins are truncated to whole pixels for layout, while centerX and
							// centerY keep their fractional values across steps.
							buttonLayoutParams.setMargins((int) marginLeft, (int) marginTop, (int) marginRight, (int) marginBottom);
							recordButton.setLayoutParams(buttonLayoutParams);
							lastRawX = event.getRawX();
							lastRawY = event.getRawY();
						}
						return true;

					case MotionEvent.ACTION_UP:
						if (!dragged) {
							// A release without a drag acts as the click; the listener returns
							// true for every event, so this is the only place a tap is handled.
							startSampling();
						}

						recordButton.setPressed(false);
						return true;
				}

				return true;
			}
		});
	}

	/**
	 * Makes the record button visible once per layout; it is called on focus changes and after a
	 * configuration change resets layoutInitialized.
	 */
	private void showRecordButton() {
		if (!layoutInitialized) {
			final int buttonSize = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
			RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);

			ImageButton recordButton = (ImageButton) findViewById(R.id.imageButton_Record);
			Rect rectgle = new Rect();
			Window window = getWindow();
			window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
			recordButton.setVisibility(View.VISIBLE);
			layoutInitialized = true;
		}
	}

	/**
	 * Library selection is offered when the setting allows it, or whenever survey is disabled,
	 * because initView then wires none of the survey-based ways to choose a point.
	 */
	private boolean canSelectPointFromLibrary() {
		return AppConfig.getSettings().isLibrarySelectEnabled() || !ProjectManager.getInstance().isSurveyEnabled();
	}

	/**
	 * Picks the record button image: stop while recording, invalid without a usable fix, an INS
	 * image when the INS reports a positive state, and otherwise a fix-quality image when INS is
	 * disabled. With state 0 and INS enabled, the INS-false image stays.
	 */
	private void updateRecordButton() {
		ImageButton recordButton = (ImageButton) findViewById(R.id.imageButton_Record);
		int targetRes;
		if (recordButton.isSelected()) {
			targetRes = R.drawable.main_menu_survey_record_stop;
		} else {
			int state = LocationManager.getInstance().getInsState();
			// The INS panel shows only for a positive state and is hidden again below when the fix
			// is invalid.
			setViewVisibility(R.id.linearLayout_ins_state, state > 0 ? View.VISIBLE : View.GONE);
			if (insState != state) {
				insState = state;
				setViewText(R.id.text_ins_state, LocationManager.getInsStatusText(state));
			}
			if (!LocationManager.getInstance().isLocationValid()
					|| LocationManager.getInstance().getFixType() == FixType.FIX_TYPE_INVALID) {
				setViewVisibility(R.id.linearLayout_ins_state, View.GONE);
				targetRes = R.drawable.main_menu_survey_record_invalid;
			} else {
				FixType fixType = LocationManager.getInstance().getFixType();
				targetRes = R.drawable.main_menu_survey_ins_false;
				if (state > 0) {
					// Bit tests on the raw INS state, where the first match wins. E.g. state
					// 0x0002 with progress 50 gives the INS-true image, with progress 0 the
					// INS-false one, and before any progress event (progress -1) the INS-true one.
					if ((state & 0x8000) > 0) {
						targetRes = R.drawable.main_menu_survey_ins_center;
					} else if ((state & 0x2) > 0) {
						targetRes = progress != 0 ? R.drawable.main_menu_survey_ins_true : R.drawable.main_menu_survey_ins_false;
					} else {
						targetRes = R.drawable.main_menu_survey_ins_false;
					}
				} else if (!DeviceCommandManager.getInstance().isInsEnabled()) {
					if (fixType == FixType.FIX_TYPE_FIXED
							|| fixType == FixType.FIX_TYPE_PPP
							|| fixType == FixType.FIX_TYPE_FIXED_TAP) {
						targetRes = R.drawable.main_menu_survey_record_fix;
					} else if (fixType == FixType.FIX_TYPE_FRTK
							|| fixType == FixType.FIX_TYPE_FRTK_TAP
							|| fixType == FixType.FIX_TYPE_DGPS) {
						targetRes = R.drawable.main_menu_survey_record_float;
					} else {
						targetRes = R.drawable.main_menu_survey_record_sigle;
					}
				}
			}
		}

		// The drawable is touched only when the choice changes, since this runs on every location
		// update.
		if (recordImageRes != targetRes) {
			recordImageRes = targetRes;
			recordButton.setImageDrawable(getDrawable(targetRes));
		}
	}

	/**
	 * Add needs one sample and OK needs three, the same minimum that onOkClick checks.
	 */
	private void refreshSampleButtons() {
		setViewEnabled(R.id.button_Add, samples.size() > 0);
		setViewEnabled(R.id.button_OK, samples.size() >= 3);
		if (listAdapter != null)
			listAdapter.notifyDataSetChanged();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_laser_cross_calibration_zx;
	}

	@Override
	protected void onExportClick() {
	}

	@Override
	protected void onImportClick() {
	}

	@Override
	public void finish() {
		if(getViewVisibility(R.id.linearLayout_Progress) != View.GONE)
		{
			return;
		}
		if (FunctionType.FUNCTION_TYPE_OPEN_CAMERA.isActive()) {
			SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_OPEN_CAMERA.getOrdinal());
		}
		super.finish();
	}

	@Override
	protected void initView() {
		allowEdit = false;

		DrawLaserBitmapView drawLaserBitmapView = (DrawLaserBitmapView) findViewById(R.id.drawLaserBitmapView);
		drawLaserBitmapView.setAutoEnableLaser(false);

		CustomTextViewLayoutSelectEdit editTextCount = (CustomTextViewLayoutSelectEdit) findViewById(R.id.layoutSelectEdit_Count);
		// Samples per recording; the value is sent in SAMPLE_START and becomes the timer's maximum
		// in message 0.
		editTextCount.setSelectItems(new String[]{"1", "2", "3", "5", "10"});
		editTextCount.setSelectText("1");

		// Default for the limit field, which SAMPLE_START carries as its last argument.
		setViewDoubleValue(R.id.editText_GnssLimit, 0.025);

		// The camera button exists only for this instrument type, and its background follows the
		// camera function state after each press.
		if (DeviceCommandManager2.getInstance().getDeviceType() == InstrumentType.TYPE_ZX_V2) {
			setViewVisibility(R.id.imageButton_LaserCamera, View.VISIBLE);
			setViewOnClickListener(R.id.imageButton_LaserCamera, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_OPEN_CAMERA.getOrdinal());
					CustomImageButton customImageButton = (CustomImageButton) findViewById(R.id.imageButton_LaserCamera);
					customImageButton.setBackgroundResource(FunctionType.FUNCTION_TYPE_OPEN_CAMERA.isActive() ? R.drawable.selector_main_button_select : R.drawable.selector_main_button);
				}
			});
		}

		try {
			// The adapter is built once over samples; if that throws, the rest of the setup,
			// including the record button, is skipped.
			if (listAdapter == null) {
				listAdapter = new CalibrationSampleAdapter(this, this, samples);
				listAdapter.setCheckable(false);
			}

		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		gridView.setAdapter(listAdapter);

		UnitType coordUnit = ProjectManager.getInstance().getDistanceUnit();

		CustomTextViewListLayout textViewListLayoutPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutPoint);
		textViewListLayoutPoint.setName(this.pointName);
		// Shows the base point in projected coordinates converted from the stored
		// latitude/longitude/altitude; with no base point the N, E and H labels appear with empty
		// values.
		if (this.basePoint != null) {
			tagNEhCoord coord = CoordSystemManager.getInstance().convertBLHToNEh(this.basePoint.getLatitude(), this.basePoint.getLongitude(), this.basePoint.getAltitude());
			textViewListLayoutPoint.setValueTexts(3,
					FormatUtils.format("%s:%s", AppConfig.getString(R.string.string_n), FormatUtils.formatNumber(coordUnit.toDisplayValue(coord.getNorth()))),
					FormatUtils.format("%s:%s", AppConfig.getString(R.string.string_e), FormatUtils.formatNumber(coordUnit.toDisplayValue(coord.getEast()))),
					FormatUtils.format("%s:%s", AppConfig.getString(R.string.string_h), FormatUtils.formatNumber(coordUnit.toDisplayValue(coord.getHeight()))), "");
		} else {
			textViewListLayoutPoint.setValueTexts(3, FormatUtils.format("%s:%s", AppConfig.getString(R.string.string_n), ""), FormatUtils.format("%s:%s", AppConfig.getString(R.string.string_e), ""),
					FormatUtils.format("%s:%s", AppConfig.getString(R.string.string_h), ""), "");
		}

		// All selection paths use the row's id as the request code, which onActivityResult checks
		// before it takes a point.
		if (ProjectManager.getInstance().isSurveyEnabled()) {
			textViewListLayoutPoint.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
					intent.setClass(LaserCrossCalibrationActivity_ZX.this, PointLibraryActivityV2.class);
					startActivityForResult(intent, R.id.viewListLayoutPoint);
				}
			});
		}

		if (canSelectPointFromLibrary()) {
			textViewListLayoutPoint.setOnRightClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_SELECT_POINT.getValue());
					intent.setClass(LaserCrossCalibrationActivity_ZX.this, PointLibraryActivityV2.class);
					startActivityForResult(intent, R.id.viewListLayoutPoint);
				}
			});
			textViewListLayoutPoint.setRightBackground(R.drawable.icon_list_select);
		}

		if (ProjectManager.getInstance().isSurveyEnabled()) {
			textViewListLayoutPoint.setFuncBackground(R.drawable.icon_location);
			textViewListLayoutPoint.setOnFuncClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Respects the point-survey menu lock, and asks the survey screen to return
					// its point.
					if (DeviceCommandManager.getInstance().isMenuLocked(MenuType.MENU_TYPE_SURVEY_POINT_SURVEY_TEXT)) {
						return;
					}

					Intent intent = new Intent();
					intent.putExtra("ReturnSurveyPoint", true);
					intent.putExtra("SavePointPrompt", true);
					intent.setClass(LaserCrossCalibrationActivity_ZX.this, TextPointSurveyActivity.class);
					startActivityForResult(intent, R.id.viewListLayoutPoint);
				}
			});
			textViewListLayoutPoint.setFunc2Background(R.drawable.icon_menu_select_point);
			textViewListLayoutPoint.setOnFunc2ClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startWorkMode(WorkMode2.WORK_MODE_SELECT_POINT, R.id.viewListLayoutPoint);
				}
			});
		}

		setViewEnabled(R.id.button_Add, samples.size() > 0);
		setViewEnabled(R.id.button_Remove, false);
		setViewEnabled(R.id.button_OK, samples.size() >= 3);
		setupRecordButtonDrag();
		updateRecordButton();
	}

	@Override
	protected void onRemoveAll() {
		// Every sample is cleared, but only after the user confirms.
		ConfirmDialog confirmDialog = new ConfirmDialog(this, R.string.string_prompt, R.string.dialog_message_delete_all, R.string.button_ok, R.string.button_cancel);
		confirmDialog.setOnDialogListener(new ConfirmDialog.ConfirmDialogListener() {
			@Override
			public void onConfirmClick(View view, DialogInterface dialogInterface, int i) {
				samples.clear();
				refreshSampleButtons();
			}

			@Override
			public void onCancelClick(View view, DialogInterface dialogInterface, int i) {
			}
		}).showDialog();
	}

	@Override
	protected void onRemoveItem(int position) {
		// position comes from the grid and indexes samples directly, since the adapter shows this
		// list in order.
		samples.remove(position);
		refreshSampleButtons();
	}

	@Override
	protected void onRemoveItems(ArrayList<Integer> arrayList) {
	}

	@Override
	protected void onEditItem(int position) {
	}

	@Override
	protected void onAddClick() {
	}

	@Override
	protected void onOkClick() {
		// Needs a base point and at least three samples; the OK button is disabled below three, so
		// that return is silent.
		if (this.basePoint == null) {
			showToastMessage(getString(R.string.string_select_coordinate_point));
			return;
		}
		if (this.samples.size() < 3) {
			return;
		}

		// Builds one command: base latitude and longitude to 9 decimals and altitude to 4, joined
		// by '|', then each sample's raw device data in list order. E.g. three samples give
		// "LASER_CROSS,CALIBRATE,1,1,lat|lon|alt,r1,r2,r3".
		String strCmd = FormatUtils.format("LASER_CROSS,CALIBRATE,1,1,%.9f|%.9f|%.4f", basePoint.getLatitude(), basePoint.getLongitude(), basePoint.getAltitude());
		for (int i = 0; i < this.samples.size(); i++) {
			CalibrationSample pointItem = this.samples.get(i);
			strCmd += FormatUtils.format(",%s", pointItem.rawData);
		}

		ArrayList<CommandItem> deviceCommandList = new ArrayList<>();

		CommandItem deviceCommand = new CommandItem();
		deviceCommand.command = strCmd;
		// A CALIBRATE config event is handled in message 2, which shows the returned value.
		deviceCommand.responseHeader = FormatUtils.format("#%s", "LASER_CROSS,CALIBRATE");
		deviceCommand.waitMode = 3;
		deviceCommand.timeout = 9;
		deviceCommand.waitMessage = AppConfig.getString(R.string.command_function_set_getall_output);
		deviceCommandList.add(deviceCommand);

		if (deviceCommandList.size() > 0) {
			CommandResponseHandler.getInstance().sendCommands(deviceCommandList);

			CustomCommandWaittingLayout waittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
			waittingLayout.setOnCommandListener(commandListener);
			// Started with close enabled, unlike a recording, which starts without it.
			waittingLayout.startWithClose(true);
		}
	}

	@Override
	protected void onSettingClick() {
	}

	@Override
	protected void onItemLongClick(int position) {
	}

	@Override
	public void onGridDataChanged() {
	}

	/**
	 * Entry point for both the tap and the record key. While the progress panel is visible it
	 * stops the recording instead. Otherwise it checks the base point, the count and INS
	 * readiness, marks the record button selected and sends SAMPLE_START.
	 */
	protected void startSampling() {
		if(getViewVisibility(R.id.linearLayout_Progress) == View.VISIBLE)
		{
			this.messageHandler.sendEmptyMessage(3);
			return;
		}

		if (basePoint == null) {
			showToastMessage(getString(R.string.string_select_coordinate_point));
			return;
		}

		int selectCount = getViewIntValue(R.id.layoutSelectEdit_Count);

		if (selectCount < 1) {
			return;
		}
		
		// With INS enabled, an INS state of zero means it is not ready.
		if (LocationManager.getInstance().getInsState() == 0 && DeviceCommandManager.getInstance().isInsEnabled()) {
			showPromptMessage(R.string.string_ins_status_not_Ready);
			return;
		}

		// These INS state bits send the user to the initialization screen instead of recording,
		// unless the 0x8000 bit is also set.
		if ((LocationManager.getInstance().getInsState() & 0x8000) <= 0
				&& (LocationManager.getInstance().getInsState() & 0x405) > 0) {
			SurveyMenuHelper.getInstance().openInitializeActivity();
			return;
		}

		ImageButton recordButton = (ImageButton) findViewById(R.id.imageButton_Record);
		// Selection must be set before the command, so that the overlay's success path opens the
		// progress panel; the stop image shows meanwhile.
		recordButton.setSelected(true);
		updateRecordButton();

		ArrayList<CommandItem> deviceCommandList = new ArrayList<>();

		CommandItem deviceCommand = new CommandItem();
		// E.g. a count of 5 with the limit field showing 0.025 sends
		// "LASER_CROSS,SAMPLE_START,5,0.025".
		deviceCommand.command = FormatUtils.format("LASER_CROSS,SAMPLE_START,%d,%s", selectCount, getViewTextValue(R.id.editText_GnssLimit));
		deviceCommand.responseHeader = FormatUtils.format("#%s", "LASER_CROSS,SAMPLE_START");
		deviceCommand.waitMode = 3;
		deviceCommand.timeout = 9;
		deviceCommand.waitMessage = AppConfig.getString(R.string.toast_wait);
		deviceCommandList.add(deviceCommand);

		if (deviceCommandList.size() > 0) {
			CommandResponseHandler.getInstance().sendCommands(deviceCommandList);

			CustomCommandWaittingLayout waittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
			waittingLayout.setOnCommandListener(commandListener);
			waittingLayout.startWithClose(false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Starts laser logging on the device; onDestroy sends the matching UNLOG.
		DeviceCommandManager.getInstance().sendCommand("LOG,LASER,ONTIME,0.001\r\n");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		super.onActivityResult(requestCode, resultCode, data);
		
		// 点选择
		if (resultCode == 998 && data != null) {
			// A non-negative ObjectID names a stored point; otherwise the coordinates come from
			// extras, each defaulting to 0.0.
			long objectID = data.getLongExtra("ObjectID", -1L);
			
			tagNEhCoord coord = null;
			tagBLHCoord coord_blh = null;
			if (objectID >=0) {
				PointRecord selPoint = PointDataStore.getInstance().getPoint(objectID);
				if (selPoint == null) {
					// An id with no stored point leaves the current base point unchanged.
					return;
				}
				
				this.pointName = selPoint.name;
				coord = selPoint.getNEhCoord();
				coord_blh = selPoint.getBLHCoord();
			} else {
				coord_blh = new tagBLHCoord();
				coord_blh.setLatitude(data.getDoubleExtra("Latitude", 0.0));
				coord_blh.setLongitude(data.getDoubleExtra("Longitude", 0.0));
				coord_blh.setAltitude(data.getDoubleExtra("Altitude", 0.0));
	
				coord = new tagNEhCoord();
				coord.setNorth(data.getDoubleExtra("PointNorth", 0.0));
				coord.setEast(data.getDoubleExtra("PointEast", 0.0));
				coord.setHeight(data.getDoubleExtra("PointHeight", 0.0));
			}
			// Only results for the point row's request are applied; the shown order of N and E
			// follows the coordinate-order setting.
			if (R.id.viewListLayoutPoint == requestCode && coord != null) {
				if (this.basePoint == null) {
					this.basePoint = new tagBLHCoord();
				}
				this.basePoint.copy(coord_blh);
				
				UnitType coordUnit = ProjectManager.getInstance().getDistanceUnit();

				CustomTextViewListLayout textViewListLayoutPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutPoint);
				textViewListLayoutPoint.setName(this.pointName);
				textViewListLayoutPoint.clearValues();
				if (SoftwareSettings.getInstance().isCoordinateOrderNE()) {
					textViewListLayoutPoint.setValueTexts(3,
							FormatUtils.format("%s:%s", AppConfig.getString(R.string.string_n), FormatUtils.formatNumber(coordUnit.toDisplayValue(coord.getNorth()))),
							FormatUtils.format("%s:%s", AppConfig.getString(R.string.string_e), FormatUtils.formatNumber(coordUnit.toDisplayValue(coord.getEast()))),
							FormatUtils.format("%s:%s", AppConfig.getString(R.string.string_h), FormatUtils.formatNumber(coordUnit.toDisplayValue(coord.getHeight()))), "");
				} else {
					textViewListLayoutPoint.setValueTexts(3,
							FormatUtils.format("%s:%s", AppConfig.getString(R.string.string_e), FormatUtils.formatNumber(coordUnit.toDisplayValue(coord.getEast()))),
							FormatUtils.format("%s:%s", AppConfig.getString(R.string.string_n), FormatUtils.formatNumber(coordUnit.toDisplayValue(coord.getNorth()))),
							FormatUtils.format("%s:%s", AppConfig.getString(R.string.string_h), FormatUtils.formatNumber(coordUnit.toDisplayValue(coord.getHeight()))), "");
				}
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A configuration change can rebuild the layout, so the record button is shown again.
		layoutInitialized = false;
		showRecordButton();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		showRecordButton();
	}

	@Override
	public void onGridItemClick(int position) {
		// clicking the selected item again clears the selection
		if (listAdapter.getSelectedPosition() == position) {
			position = -1;
		}
		setSelectedPosition(position);
		// Remove is enabled only while a row is selected.
		setViewEnabled(R.id.button_Remove, position >= 0);
	}

	@Override
	protected void onDestroy() {
		// Stops the laser logging started in onCreate.
		DeviceCommandManager.getInstance().sendCommand("UNLOG,LASER\r\n");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the laser view showing, DPAD up and volume up (19, 24) zoom in by 1.25, and DPAD
		// down and volume down (20, 25) zoom out by 0.8, so one step each way returns to the same
		// scale.
		if (getViewVisibility(R.id.drawLaserBitmapView) == View.VISIBLE
				&& (keyCode == 19 || keyCode == 20 || keyCode == 24 || keyCode == 25)) {
			DrawLaserBitmapView drawLaserBitmapView = (DrawLaserBitmapView) findViewById(R.id.drawLaserBitmapView);
			if (keyCode == 19 || keyCode == 24) {
				drawLaserBitmapView.zoom(1.25f);
			} else if (keyCode == 20 || keyCode == 25) {
				drawLaserBitmapView.zoom(0.8f);
			}
			return true;

		} else if (AppConfig.isRecordKey(keyCode)
				&& getViewVisibility(R.id.linearLayout_Progress) != View.VISIBLE) {
			// The record key starts a recording only while no progress panel is visible, so unlike
			// a tap on the button it cannot stop a running recording.
			startSampling();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Created with the activity on the main thread, so all messages run there. Message 0 opens the
	 * progress panel, 2 handles a device reply, and 3 closes the panel and deselects the record
	 * button.
	 */
	private Handler messageHandler = new Handler(){
		
		@Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
			case 0:
				setViewVisibility(R.id.linearLayout_Progress, View.VISIBLE);
				
				CustomTimerView timerView = (CustomTimerView) findViewById(R.id.timerView);
				// The timer's maximum is the requested sample count, and SAMPLE_PROGRESS sets its
				// position.
				timerView.setMode(2);
				timerView.setMaxValue(getViewIntValue(R.id.layoutSelectEdit_Count));
				timerView.setPromptTextString(AppConfig.getString(R.string.string_start_collect));
				break;

			case 2:
				// 接收到的配置指令
				String strParam = msg.getData().getString("ConfigParam");
				if (strParam != null && !strParam.isEmpty()) {
					// Reply fields are split on commas, and field 1 names the reply. E.g.
					// "x,SAMPLE_END,OK,n,e,h,pitch,roll,yaw,raw" yields a sample whose rawData is
					// field 9, later sent in CALIBRATE.
					SplitParser spliter = new SplitParser();
					spliter.parse(strParam, ",");
					if (spliter.getString(1).equals("SAMPLE_PROGRESS")) {
						CustomTimerView timerView1 = (CustomTimerView) findViewById(R.id.timerView);
						timerView1.setPosValue(spliter.getInt(3));

					} else if (spliter.getString(1).equals("SAMPLE_END")) {
						// A result that arrives after the panel was closed is dropped.
						if (getViewVisibility(R.id.linearLayout_Progress) == View.GONE) {
							return;
						}

						if (spliter.getString(2).equals("OK")) {
							CalibrationSample value = new CalibrationSample();
							value.north = spliter.getDouble(3);
							value.east = spliter.getDouble(4);
							value.height = spliter.getDouble(5);
							value.pitch = spliter.getDouble(6);
							value.roll = spliter.getDouble(7);
							value.yaw = spliter.getDouble(8);
							value.rawData = spliter.getString(9);

							samples.add(value);
							refreshSampleButtons();

						} else {
							// On failure, field 2 holds the text shown to the user.
							showErrorMessage(spliter.getString(2));
						}

						// On success or failure alike, the panel closes and the record button is
						// deselected.
						messageHandler.sendEmptyMessage(3);

					} else if (spliter.getString(1).equals("CALIBRATE")) {
						// Field 4 is shown to three decimals after the finish text.
						AppConfig.showToast(FormatUtils.format("%s [%.3f]", getString(R.string.string_calibration_finish), spliter.getDouble(4)));
					}
				}
				break;
				
			case 3:  
				//关闭提示
				setViewVisibility(R.id.linearLayout_Progress, View.GONE);
				ImageButton recordButton = (ImageButton) findViewById(R.id.imageButton_Record);
				recordButton.setSelected(false);
				updateRecordButton();
				break;
				
			default:
				break;
			}
		}
	};
	
	
    @SuppressWarnings("unused")
    public void onEventMainThread(ConfigParamEvent event) {
    	if(event == null)
    	{
    		return;
    	}
    	
    	// Only events with function id 255 are forwarded, as message 2 with the text under
    	// "ConfigParam".
    	if (event.getFunctionId() == 255) {
			Message msg = new Message();
			msg.what = 2;
			
			Bundle bundle = new Bundle();
			bundle.putString("ConfigParam", event.getParam());
			msg.setData(bundle);
			if(messageHandler != null)
			{
				messageHandler.sendMessage(msg);
			}
		}
    }

	@SuppressWarnings("unused")
    public void onEventMainThread(InsProgressEvent event) {
		if (event == null) {
			return;
		}

		// Acts only on a changed value. The bar shows for progress 0 or more and hides below 0; it
		// is green at 100 and above and yellow otherwise.
		if (progress != event.getProgress()) {
			CustomProgressBar progressbarIns = (CustomProgressBar) findViewById(R.id.progressbar_ins_laser);
			if (progressbarIns == null) {
				return;
			}

			progress = event.getProgress();
			if (progress >= 0) {
				progressbarIns.setProgress(progress);
			}
			progressbarIns.setProgressColor(progress >= 100 ? 0xFF00FF00 : 0xFFFFFF00);
			int targetRes = recordImageRes;
			if (progress >= 0 && progressbarIns.getVisibility() == View.GONE) {
				progressbarIns.setVisibility(View.VISIBLE);
				// When the bar first appears and the INS state has bit 0x0002, the image follows
				// the same progress rule as updateRecordButton. While recording, the stop image
				// and recordImageRes are left alone, so the next update still applies the change.
				if ((insState & 0x0002) > 0) {
					targetRes = progress != 0 ? R.drawable.main_menu_survey_ins_true : R.drawable.main_menu_survey_ins_false;
				}
			} else if (progress < 0 && progressbarIns.getVisibility() == View.VISIBLE) {
				progressbarIns.setVisibility(View.GONE);
			}
			if (recordImageRes != targetRes) {
				ImageButton recordButton = (ImageButton) findViewById(R.id.imageButton_Record);
				if (!recordButton.isSelected()) {
					recordImageRes = targetRes;
					recordButton.setImageDrawable(getDrawable(targetRes));
				}
			}
		}
	}
	
	@SuppressWarnings("unused")
    public void onEventMainThread(LocationUpdateEvent event) {
		if (event == null) {
			return;
		}

		// Takes the current position as the base point once. If projected coordinates are not yet
		// available, the flag stays set and the next update retries, although basePoint already
		// holds the new position.
		if (this.pendingPointUpdate) {
			this.pointName = "";
			if (this.basePoint == null) {
				this.basePoint = new tagBLHCoord();
			}
			this.basePoint.copy(LocationManager.getInstance().getBLHCoord());

			tagNEhCoord coord = LocationManager.getInstance().getNEhCoord();
			if (coord == null) {
				return;
			}

			this.pendingPointUpdate = false;

			UnitType coordUnit = ProjectManager.getInstance().getDistanceUnit();

			CustomTextViewListLayout textViewListLayoutPoint = (CustomTextViewListLayout) findViewById(R.id.viewListLayoutPoint);
			textViewListLayoutPoint.setName(this.pointName);
			textViewListLayoutPoint.clearValues();
			if (SoftwareSettings.getInstance().isCoordinateOrderNE()) {
				textViewListLayoutPoint.setValueTexts(3,
						FormatUtils.format("%s:%s", AppConfig.getString(R.string.string_n), FormatUtils.formatNumber(coordUnit.toDisplayValue(coord.getNorth()))),
						FormatUtils.format("%s:%s", AppConfig.getString(R.string.string_e), FormatUtils.formatNumber(coordUnit.toDisplayValue(coord.getEast()))),
						FormatUtils.format("%s:%s", AppConfig.getString(R.string.string_h), FormatUtils.formatNumber(coordUnit.toDisplayValue(coord.getHeight()))), "");
			} else {
				textViewListLayoutPoint.setValueTexts(3,
						FormatUtils.format("%s:%s", AppConfig.getString(R.string.string_e), FormatUtils.formatNumber(coordUnit.toDisplayValue(coord.getEast()))),
						FormatUtils.format("%s:%s", AppConfig.getString(R.string.string_n), FormatUtils.formatNumber(coordUnit.toDisplayValue(coord.getNorth()))),
						FormatUtils.format("%s:%s", AppConfig.getString(R.string.string_h), FormatUtils.formatNumber(coordUnit.toDisplayValue(coord.getHeight()))), "");
			}
		}

		CustomSurveyTitle customActivityTitle = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
		customActivityTitle.refreshLocationState();

		// Attitude sigmas are shown only when the yaw sigma exceeds 0.0001, and the prompt then
		// stays visible.
		if (LocationManager.getInstance().getYawSigma() > 0.0001) {
			setViewText(R.id.textView_Prompt,
					FormatUtils.format("σP:%s σR:%s σY:%s",
							FormatUtils.formatDecimal(LocationManager.getInstance().getPitchSigma(), 3),
							FormatUtils.formatDecimal(LocationManager.getInstance().getRollSigma(), 3),
							FormatUtils.formatDecimal(LocationManager.getInstance().getYawSigma(), 3)));
			if (getViewVisibility(R.id.textView_Prompt) == View.GONE) {
				setViewVisibility(R.id.textView_Prompt, View.VISIBLE);
			}
		}

		// Refreshes the record image on every location update, which keeps it in step with fix
		// type and INS state.
		updateRecordButton();
	}

	@SuppressWarnings("unused")
    public void onEventMainThread(DeviceStateEvent event) {
		// Only the title's device-state display follows this event.
		CustomSurveyTitle customActivityTitle = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
		customActivityTitle.refreshDeviceState();
	}

}

/*
 * Records a total-station angle-offset point: a distance shot taken with the record button fixes a
 * reference observation, and later live angle readings shift the offset direction used to derive
 * the final point. startRecord enters the chosen measure mode, a SurveyResultEvent copies the
 * observation into offsetData, each AngleEvent stores new offset angles, and refreshMeasureValues
 * derives the displayed angles, distances and grid coordinates from offsetData. Saving checks the
 * name and possible duplicates, inserts a PointRecord and appends text records to DataLogger.
 * State changes are sent as Handler messages 0–3 so the view updates run in the handler. The
 * record button can be dragged, and its centre is stored as a screen fraction and restored later.
 */
package com.melvilor.survey.record;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.umeng.analytics.MobclickAgent;
import com.melvilor.base.AppUtils;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.PointType;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomTextViewLayoutSelectCustom;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.base.widget.CustomToolMenuHorizontal;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.project.CadEntity;
import com.melvilor.project.CodeLibrary;
import com.melvilor.project.CodeLibraryManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.DataLogger;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.software.setting.ShortCutSettings;
import com.melvilor.software.settings.OrientationData;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.TpsAntennaConfig;
import com.melvilor.software.settings.TpsOrientationSetup;
import com.melvilor.splash.ProgramApplication;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.setting.SurveySettingActivity;

import app.cad.element.DxfLayer;
import app.device.control.AngleEvent;
import app.device.control.LockStateEvent;
import app.device.control.SurveyResultEvent;
import app.survey.model.HorizontalDirection;
import app.survey.model.Observation;
import app.survey.model.ReflectorType;
import app.survey.model.SurveyMode;
import app.survey.model.VerticalAngleMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Screen for one angle-offset point at a time; isRecording is the shared gate that decides whether
 * a distance result is accepted, whether finish may close the screen, and which way the record
 * button and custom key toggle.
 */
public class TpsAngleOffsetPointSurveyActivity extends CommonEventBaseActivity implements View.OnClickListener, ItemClickListener {
	// 正在记录标识
	private boolean								isRecording			= false;

	/**
	 * Holds the measured distance observation in coord, plus horizontalOffset and verticalOffset
	 * taken from live angle events; both the display and saveRecord read only from this object.
	 */
	public TpsAngleOffsetRecord					offsetData			= new TpsAngleOffsetRecord();

	/**
	 * Read from the launching intent; when true, a successful save returns the new point number
	 * with result code 998 and closes the screen instead of staying for the next point.
	 */
	private boolean								returnSurveyPoint	= false;

	/**
	 * Time of the last accepted save, in milliseconds, used by onSaveClick to ignore a second tap
	 * within 500 ms.
	 */
	private long								lastSaveTime		= 0;

	protected long								objectId			= -1;
	
	// 上一次应用的record按钮图标资源ID
	private int recordIconResId = -1;
	
	// 标记布局是否已经调整过（避免重复调整）
	private boolean layoutAdjusted = false;

	// 多消息处理
	private Handler								handler				= new Handler() {
																		// Messages are built by startRecord (0), stopRecord
																		// and the result handler (1), saveRecord (2) and the
																		// angle handler (3); every branch ends with
																		// refreshMeasureValues, so each state change also
																		// redraws the derived values.
																		@Override
																		public void handleMessage(Message message) {
																			switch (message.what) {
																			case 0:
																				onAdjustStateChanged(true);
																				
																				// 更新记录按钮为停止状态
																				((ImageButton)findViewById(R.id.imageButton_Record)).setSelected(true);
																				// updateRecordButtonIcon reads the selected state,
																				// so setSelected must run first or the icon would
																				// show the previous state.
																				updateRecordButtonIcon();
																				refreshMeasureValues();
																				break;

																			case 1:
																				onAdjustStateChanged(false);
																				
																				// 更新记录按钮为开始状态
																				((ImageButton)findViewById(R.id.imageButton_Record)).setSelected(false);
																				updateRecordButtonIcon();
																				refreshMeasureValues();
																				break;

																			case 2:
																				// After a save the record is cleared so the next
																				// point needs a new distance shot.
																				offsetData.reset();
																				refreshMeasureValues();
																				break;

																			case 3:
																				// Sent only when the live angles actually changed,
																				// so the derived offset values are recomputed with
																				// the new offsetData angles.
																				refreshMeasureValues();
																				break;

																			default:
																				break;
																			}
																		}
																	};

	// 测量模式
	private SurveyMode							measureMode			= SurveyMode.MODE_SURVEY_DISTANCE_PRECISION;

	/**
	 * 检测TPS主机是否连接。
	 * 
	 * @return true: 已连接；false: 未连接，并自动提示用户。
	 */
	private boolean isTpsConnected() {
		// Every measurement starts here; when the device manager reports anything other than
		// SUCCESS the user gets a toast and the caller returns without changing isRecording.
		if (IoListener.ConnectResult.SUCCESS != TpsDeviceManager.getInstance().getConnectState()) {
			AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_communication_not_connected));
			return false;
		}
		return true;
	}

	/**
	 * 使录制按钮可拖动并支持按与拖动区分：
	 */
	private void initRecordButtonDrag() {
		// The touch listener consumes every event, so the normal click listener never fires; a tap
		// is passed to onClick by hand on ACTION_UP.
		ImageButton btn = (ImageButton) findViewById(R.id.imageButton_Record);

		View.OnTouchListener listener = new View.OnTouchListener() {
			// downRawX/downRawY are the last screen-space reference point and are reset after each
			// applied move, so dx and dy are step deltas; viewX/viewY track the button centre in
			// parent coordinates.
			float					downRawX, downRawY;
			float					viewX, viewY;
			boolean					isDragging	= false;

			final int				size		= getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
			// A centre closer than half the button size to any parent edge is rejected, so the
			// whole button stays inside the parent.
			final int				padding		= size / 2;
			// One LayoutParams of fixed size is reused for every move; only its margins change.
			final RelativeLayout.LayoutParams	params	= new RelativeLayout.LayoutParams(size, size);

			// Uses strict inequalities, so a point exactly on an edge counts as outside; a null
			// view is never inside.
			boolean isInside(float x, float y, View view) {
				if (view != null) {
					return x > view.getLeft() && x < view.getRight() && y > view.getTop() && y < view.getBottom();
				} else {
					return false;
				}
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				View mainLayout = (View) btn.getParent();

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downRawX = event.getRawX();
					downRawY = event.getRawY();
					isDragging = false;

					// The centre comes from integer edge coordinates, so odd spans are truncated:
					// left 100 and right 151 give 125.
					viewX = (btn.getLeft() + btn.getRight()) / 2;
					viewY = (btn.getTop() + btn.getBottom()) / 2;

					// 点位按键
					btn.setPressed(true);

					break;

				case MotionEvent.ACTION_MOVE:
					float dx = event.getRawX() - downRawX;
					float dy = event.getRawY() - downRawY;

					// 移动量大于8px才算拖动，避免一点就拖
					if (isDragging == false && (Math.abs(dx) > 8 || Math.abs(dy) > 8)) {
						isDragging = true;

						downRawX = event.getRawX();
						downRawY = event.getRawY();
					}

					if (isDragging) {
						// 超出父布局边界时不移动
						if ((viewX + dx) < padding || (mainLayout.getWidth() - (viewX + dx)) < padding
								|| (viewY + dy) < padding || (mainLayout.getHeight() - (viewY + dy)) < padding) {
							break;
						}

						viewY += dy;
						viewX += dx;

						float left, right, top, bottom;
						// Margins are set on all four sides around the centre. With parent width
						// 1000, size 100 and viewX 400: left 350, right 1000-450 = 550. If the
						// left side would go negative, left is 0 and right becomes width-2*viewX,
						// so the remaining span stays centred on viewX.
						if ((viewX - size / 2) < 0) {
							left = 0;
							right = mainLayout.getWidth() - viewX * 2;
						} else {
							left = viewX - size / 2;
							right = mainLayout.getWidth() - (viewX + size / 2);

							// Mirror case on the right edge: right is clamped to 0 and left is
							// chosen so the remaining span (twice the distance to the right edge)
							// stays centred.
							if (right < 0) {
								left = mainLayout.getWidth() - (mainLayout.getWidth() - viewX) * 2;
								right = 0;
							}
						}

						if ((viewY - size / 2) < 0) {
							top = 0;
							bottom = mainLayout.getHeight() - viewY * 2;
						} else {
							top = viewY - size / 2;
							bottom = mainLayout.getHeight() - (viewY + size / 2);

							if (bottom < 0) {
								top = mainLayout.getHeight() - (mainLayout.getHeight() - viewY) * 2;
								bottom = 0;
							}
						}

						// When edge clamping made the spans differ, both shrink to the smaller one
						// and are rebuilt around the centre so the button stays square; e.g. a 80
						// px horizontal span and 100 px vertical span both become 80.
						if ((mainLayout.getWidth() - left - right) != (mainLayout.getHeight() - top - bottom)) {
							float sizeNew = Math.min((mainLayout.getWidth() - left - right),
									(mainLayout.getHeight() - top - bottom));
							
							right = mainLayout.getWidth() - (viewX + sizeNew / 2);
							left = viewX - sizeNew / 2;
							bottom = mainLayout.getHeight() - (viewY + sizeNew / 2);
							top = viewY - sizeNew / 2;
						}

						// Margins are cast to int, so sub-pixel parts are truncated.
						params.setMargins((int) left, (int) top, (int) right, (int) bottom);
						btn.setLayoutParams(params);

						// 重置原点
						downRawX = event.getRawX();
						downRawY = event.getRawY();
					}
					break;

				case MotionEvent.ACTION_UP:
					// 不是拖动 → 触发 onClick
					if (!isDragging) {
						// Only a press that never passed the drag threshold counts as a tap; this
						// toggles recording through the same onClick path as other buttons.
						onClick(btn);
					}

					btn.setPressed(false);
					break;
				}
				
				return true;
			}
		};

		btn.setOnTouchListener(listener);
	}
	
	/**
	 * Fills a freshly inflated layout with listeners and content, so it must be called after each
	 * setContentView; onCreate and onConfigurationChanged both do this.
	 */
	private void refreshViews() {
		bindClickListener(R.id.linearLayout_Antenna, this);

		bindClickListener(R.id.imageButton_Save, this);

		CustomInputView customInputView = (CustomInputView) findViewById(R.id.inputViewCustom);
		// The custom keyboard is bound to the name and code fields only when the panel exists in
		// this layout and the setting enables it.
		if (null != customInputView) {
			if (SoftwareSettings.getInstance().isCustomInputEnabled()) {
				bindInputView(R.id.editText_Name, customInputView);
				bindInputView(R.id.editText_Code, customInputView);
			}
		}
		
		// The aim button appears only when the current command set offers a default auto-aim
		// command; its icon shows the current lock state, and LockStateEvent keeps it up to date
		// afterwards.
		if (TpsCommandBase.getCurrent().getDefaultAutoAimCommand() != null) {
			CustomActivityTitle titleView = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
			titleView.setRightImageButton(getString(R.string.string_tps_aim),
					getDrawable(TpsCommand.getInstance().isLocked() ? R.drawable.icon_white_lock
							: R.drawable.icon_menu_tps_aim_auto));

			titleView.setOnImageRightClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_AIM_AUTO.getOrdinal());
				}
			});
		}

		CustomTextViewLayoutSelectCustom textViewLayoutSelection = (CustomTextViewLayoutSelectCustom) findViewById(R.id.layoutSelect_LayerName);
		// Project layers are added as they are; CAD layers are added only when no label with that
		// name exists yet.
		for (int i = 0; i < ProjectDatabase.getInstance().getLayerCount(); i++) {
			textViewLayoutSelection.addLabel(ProjectDatabase.getInstance().getLayerAt(i).name);
		}

		// 加入CAD图层
		for (int index = 0; index < CadDataManager.getInstance().getLayerCount(); ++index) {
			DxfLayer dxfLayer = CadDataManager.getInstance().getLayer(index);

			// 添加图层
			if (!textViewLayoutSelection.containsLabel(dxfLayer.getName())) {
				textViewLayoutSelection.addLabel(dxfLayer.getName());
			}
		}
		
		textViewLayoutSelection.enableSorting(true);

		// The first entry is selected, then the visible text is replaced by the project's current
		// layer name, which is what saveRecord later reads as the label.
		textViewLayoutSelection.selectById(0);
		setViewText(R.id.layoutSelect_LayerName, ProjectDatabase.getInstance().getCurrentLayerName());

		// 显示天线高数据
		UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
		AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();

		// 设置天线图标
		ImageView imageViewAntennaImage = (ImageView) findViewById(R.id.imageView_AntennaImage);
		ReflectorType targetType = TpsAntennaConfig.getInstance().type;
		imageViewAntennaImage.setBackgroundResource(targetType.getIconResource());

		// 显示天线高
		String strText = TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(TpsAntennaConfig.getInstance()
				.getAntennaHeight()), true) + lengthUnit.getSymbol();

		// The prism constant is appended only for prism targets and is always shown in
		// millimetres, whatever the project length unit.
		if (targetType == ReflectorType.TYPE_TARGET_PRISM || targetType == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
			strText += ("," + TextFormat.formatWithPrecision(TpsAntennaConfig.getInstance().getPrismConstant(), true) + "mm");
		}

		setViewText(R.id.textView_AntennaValue, strText);

		OrientationData orientationData = TpsOrientationSetup.getOrientation();

		// 设置控点
		CustomTextViewListLayout customTextViewListLayout = (CustomTextViewListLayout) findViewById(R.id.viewListLayout_SetupPoint);
		customTextViewListLayout.clearItems();

		// An empty station setup time is taken to mean no station has been set up, so only a
		// "null" name is shown and no coordinates are listed.
		if (orientationData.displayTime2.isEmpty()) {
			customTextViewListLayout.setName(getString(R.string.string_null));
		} else {
			if (!orientationData.coord.pointName.isEmpty()) {
				customTextViewListLayout.setName(orientationData.coord.pointName);
			} else {
				customTextViewListLayout.hideName();
			}

			// 显示NE坐标
			if (SoftwareSettings.getInstance().isDisplayNorthFirst()) {
				customTextViewListLayout.addTextItem(
						getString(R.string.string_northing),
						TextFormat.formatDefault(lengthUnit.convertFromMeters(orientationData.coord.y))
								+ lengthUnit.getSymbol());

				customTextViewListLayout
						.addTextItem(
								getString(R.string.string_easting),
								TextFormat.formatDefault(lengthUnit.convertFromMeters(orientationData.coord.x))
										+ lengthUnit.getSymbol());
			} else {
				customTextViewListLayout
						.addTextItem(
								getString(R.string.string_easting),
								TextFormat.formatDefault(lengthUnit.convertFromMeters(orientationData.coord.x))
										+ lengthUnit.getSymbol());

				customTextViewListLayout.addTextItem(
						getString(R.string.string_northing),
						TextFormat.formatDefault(lengthUnit.convertFromMeters(orientationData.coord.y))
								+ lengthUnit.getSymbol());
			}

			customTextViewListLayout.addTextItem(
					getString(R.string.string_elevation),
					TextFormat.formatDefault(lengthUnit.convertFromMeters(orientationData.coord.z))
							+ lengthUnit.getSymbol());

			customTextViewListLayout.addTextItem(
					getString(R.string.string_instrument_height),
					TextFormat.formatDefault(lengthUnit.convertFromMeters(orientationData.antennaHeight))
							+ lengthUnit.getSymbol());

			customTextViewListLayout.addTextItem(getString(R.string.string_station_setup_point_time),
					orientationData.displayTime2);

			customTextViewListLayout.addTextItem(getString(R.string.string_azimuth_diff),
					angleFormat.formatDefaultSettings(orientationData.getNehOffset(), true));
		}

		CustomToolMenuHorizontal toolMenuCustom = (CustomToolMenuHorizontal) findViewById(R.id.tool_menu_bottom);
		toolMenuCustom.clearItems();
		toolMenuCustom.addMenuItem(FunctionType.FUNCTION_TYPE_SURVEY_SETTING);
		// The measure-mode entry is offered only when the device reports a supported mode list,
		// the same condition showMeasureModeDialog needs to open.
		if (TpsCommand.getInstance().getSupportedModes() != null) {
			toolMenuCustom.addMenuItem(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE);
		}
		toolMenuCustom.addMenuItem(FunctionType.FUNCTION_TYPE_POINT_LIBRARY);

		toolMenuCustom.setToolMenuClickListener(this);

		toolMenuCustom.relayoutButtons();

	}

	/**
	 * Precondition: offsetData.coord must be valid. The record copies offsetData, takes the layer
	 * from the layer selector, and is inserted before any log text is written; the log records are
	 * appended whatever pointNumber insertPoint returns, and only afterwards does a negative
	 * number play the error sound instead of the success path.
	 */
	private void saveRecord(String name, String code) {
		if (!offsetData.coord.isValid()) {
			AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_record_no_finish));
			return;
		}

		PointRecord newPointRecord = new PointRecord(PointType.POINT_TYPE_TPS_ANGLE_OFFSET);

		// 暂存测点数据
		newPointRecord.name = name;
		newPointRecord.code = code;

		// The note passed in the intent is attached only when the saved code matches the code the
		// screen was opened with.
		if (!newPointRecord.code.isEmpty()) {
			if (newPointRecord.code.equals(getIntent().getStringExtra("PointCode"))) {
				newPointRecord.description = getIntent().getStringExtra("PointNote");
			}
		}

		// 获取图层数据
		newPointRecord.label = getTextValue(R.id.layoutSelect_LayerName);

		newPointRecord.tpsPoint.copyFrom(offsetData);

		newPointRecord.workMode = WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET;
		newPointRecord.pointNumber = ProjectDatabase.getInstance().insertPoint(newPointRecord);

		// 记录设备点记录
		String strRecordHeader = TextFormat.format2("--DT%s\r\n--TM%s\r\n",
				TextFormat.formatDate("MM-dd-yyyy", Calendar.getInstance().getTime()),
				TextFormat.formatDate("HH:mm:ss", Calendar.getInstance().getTime()));
		DataLogger.getInstance().appendText(strRecordHeader);

		// GS记录
		String strOneLine = TextFormat.format2("GS,PN%s,N %.4f,E %.4f,EL%.4f,--%s\r\n", name,
				offsetData.gridCoord.getNorth(), offsetData.gridCoord.getEast(),
				offsetData.gridCoord.getHeight(), newPointRecord.getPointType().getName());

		// 添加点数据到 TPS 日志列表
		DataLogger.getInstance().appendLine(strOneLine);
		DataLogger.getInstance().appendText(strOneLine);

		DataLogger.getInstance().appendLine("Initialization time 0,00s\r\n");

		Observation da = offsetData.coord;

		// 记录测量记录
		String strRecordData = TextFormat.format2("09%s%16s%16s%-16s%-16s%-16s%-16s\r\n", "MD",
				TpsOrientationSetup.getOrientation().coord.pointName, newPointRecord.name,
				TextFormat.formatDefault(da.getScaledDistance()),
				TextFormat.formatFixed(da.getDisplayZenith(), 5),
				TextFormat.formatFixed(da.getAzimuth(), 5),
				newPointRecord.code);
		DataLogger.getInstance().appendRecord(strRecordData);

		// 计算测量值
		strRecordData = TextFormat.format2("08%s%-16s%-16s%-16s%-16s%-16s\r\n", "TP",
				newPointRecord.name,
				TextFormat.formatDefault(offsetData.gridCoord.getNorth()),
				TextFormat.formatDefault(offsetData.gridCoord.getEast()),
				TextFormat.formatDefault(offsetData.gridCoord.getHeight()),
				newPointRecord.code);
		DataLogger.getInstance().appendRecord(strRecordData);

		// 声音提示
		if (newPointRecord.pointNumber >= 0) {
			WaveAlarmController.getInstance().playCurrentWave();
			
			// After a successful insert the name and code fields are reset to the work-mode
			// defaults so the next point is ready.
			setViewTextWithFlag(R.id.editText_Name,
					WorkModeManager.getInstance().getDefaultNameForMode(WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET), true);
			setViewTextWithFlag(R.id.editText_Code,
					WorkModeManager.getInstance().getNameTextForMode(WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET), true);
			
			if (returnSurveyPoint) {
				Intent intent = new Intent();
				intent.putExtra("ObjectID", newPointRecord.pointNumber);
				// Result code 998 with the ObjectID extra; the custom input panel is hidden first
				// because finish would otherwise only close that panel and return.
				setResult(998, intent);
				
				// 隐藏输入面板
				setViewVisibility(R.id.inputViewCustom, View.GONE);
				finish();
			} else {
				if (handler != null)
					handler.sendEmptyMessage(2);
			}
		} else {
			WaveAlarmController.getInstance().playError();
		}
	}

	private void showMeasureModeDialog() {
		// A null list means the device gives no mode choice, so nothing opens and measureMode
		// stays as it is.
		List<SurveyMode> modeList = TpsCommand.getInstance().getSupportedModes();
		if (modeList == null) {
			return;
		}

		ArrayList<String> monikerList = new ArrayList<String>();
		ArrayList<Integer> valueList = new ArrayList<Integer>();
		for (int i = 0; i < modeList.size(); ++i) {
			SurveyMode measureMode = modeList.get(i);

			// Tracking and continuous modes are left out; only single-shot modes are offered for
			// the distance shot.
			if (SurveyMode.MODE_SURVEY_DISTANCE_TRACKING == measureMode
					|| SurveyMode.MODE_SURVEY_DISTANCE_CONTINUE == measureMode) {
				continue;
			}

			monikerList.add(measureMode.getLabel());
			// The index list holds mode codes rather than positions, so the value given to
			// onResult is a code and goes straight to SurveyMode.fromCode.
			valueList.add(Integer.valueOf(measureMode.getCode()));
		}

		CustomInputActivity.ResultListener resultListener = new CustomInputActivity.ResultListener() {

			@Override
			public void onResult(String dialogMark, int selectIndex) {
				// The new mode only takes effect on the next startRecord, which passes measureMode
				// to enterMode.
				measureMode = SurveyMode.fromCode(selectIndex);
			}
		};

		new CustomInputActivity.Builder(this)
				.setTitle(AppUtils.getStringRes(R.string.string_tps_measure_mode))
				.setMode(2).setValueList(monikerList).setIndexList(valueList)
				.setSelectedIndex(measureMode.getCode())
				.setResultListener(resultListener).startActivity();
	}

	/**
	 * Sets the layer from the code library entry for the current code; it changes nothing when
	 * there is no library, the code is empty, the code is not found, or the entry has no layer
	 * name.
	 */
	private void updateLayerFromCode() {
		String code = getTextValue(R.id.editText_Code);
		CodeLibrary codeLibrary = CodeLibraryManager.getInstance().getCurrentLibrary();
		if (codeLibrary == null || code.isEmpty()) {
			return;
		}

		CadEntity cadElement = codeLibrary.findCode(code);
		if (cadElement == null) {
			return;
		}

		if (cadElement.layerName.isEmpty()) {
			return;
		}

		setViewText(R.id.layoutSelect_LayerName, cadElement.layerName);
	}

	private void refreshMeasureValues() {
		// Without a valid distance shot every derived field shows "?" and the save button is
		// hidden, so a save cannot start from the screen.
		if (offsetData == null || !offsetData.coord.isValid()) {
			setViewText(R.id.textView_Offset_HA, "?");
			setViewText(R.id.textView_Offset_VA, "?");
			setViewText(R.id.textView_Offset_HD, "?");
			setViewText(R.id.textView_Offset_VD, "?");
			setViewText(R.id.textView_SD, "?");
			setViewText(R.id.textView_HD, "?");
			setViewText(R.id.textView_VD, "?");

			setViewText(R.id.editText_North, "?");
			setViewText(R.id.editText_East, "?");
			setViewText(R.id.editText_Height, "?");

			setViewVisibility(R.id.imageButton_Save, View.GONE);
			return;
		}

		// A null offset result leaves the previous values and save-button state as they are.
		Observation tpsAngle = offsetData.computeOffset();
		if (tpsAngle == null) {
			return;
		}

		setViewVisibility(R.id.imageButton_Save, View.VISIBLE);

		// 显示测量角度
		UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
		AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();
		VerticalAngleMode vaMode = SoftwareSettings.getInstance().getVerticalDisplayAngleMode();
		HorizontalDirection haMode = SoftwareSettings.getInstance().getHorizontalDisplayAngleMode();

		final double verticalAngle = tpsAngle.getDisplayZenith();
		// The shown direction is the computed azimuth plus offsetData's height offset, normalised
		// through GeoMath.normalizeAngle360 before the display mode mirrors it.
		final double horizontalAngle = GeoMath.normalizeAngle360(
				tpsAngle.getAzimuth() + offsetData.getHeightOffset());

		setViewText(R.id.textView_v_angle,
				angleFormat.formatWithMode(vaMode.toDisplayAngle(verticalAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES) + vaMode.getSideLabel(verticalAngle)
		);

		setViewText(R.id.textView_h_angle,
				angleFormat.formatWithMode(haMode.mirrorAngle(horizontalAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES) + haMode.getSuffix()
		);

		setDistanceValue(R.id.textView_SD, tpsAngle.getScaledDistance());
		setDistanceValue(R.id.textView_HD, tpsAngle.getEastOffset());
		setDistanceValue(R.id.textView_VD, tpsAngle.getHorizontalDistance());

		// 计算测量值(X,Y,Z)
		final tagNEhCoord coord = offsetData.getGridCoord();

		// 显示测量坐标
		setDistanceValue(R.id.editText_North, coord.getNorth());
		setDistanceValue(R.id.editText_East, coord.getEast());
		setDistanceValue(R.id.editText_Height, coord.getHeight());
	}

	// 更新录制按钮图标
	private void updateRecordButtonIcon() {
		ImageButton btn = findViewById(R.id.imageButton_Record);
		
		// The cached resource id avoids reloading the drawable when the state has not changed.
		final int newIconId = btn.isSelected() ? R.drawable.main_menu_survey_record_stop : R.drawable.main_menu_survey_record_tps;
		
		if (recordIconResId != newIconId) {
			recordIconResId = newIconId;
			
			btn.setImageDrawable(getDrawable(newIconId));
		}
	}

	public void onSaveClick() {
		// Debounce: a tap at 1300 ms after one accepted at 1000 ms is ignored (300 < 500).
		// lastSaveTime is updated only after the validity check, so taps before a valid shot do
		// not start the window.
		if (System.currentTimeMillis() - lastSaveTime < 500) {
			return;
		}

		if (!offsetData.coord.isValid()) {
			return;
		}

		lastSaveTime = System.currentTimeMillis();

		String strPointName = "";
		TextView viewName = (TextView) findViewById(R.id.editText_Name);
		if (viewName != null) {
			strPointName = viewName.getText().toString();
			// An empty name or one with a line break stops the save with a toast; a missing name
			// view skips these checks.
			if (null == strPointName || strPointName.isEmpty()) {
				AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_input_name_null));
				return;
			}

			if (TextFormat.containsLineBreak(strPointName)) {
				AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_name_error));
				return;
			}
		}

		if (!offsetData.coord.isValid()) {
			AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_record_no_finish));
			return;
		}

		boolean isNameRepetition = false;
		// A duplicate is only checked when the config asks for it and the name matches a stakeout
		// point; otherwise the save runs straight away.
		if ((null != viewName) && PointSurveyConfig.getInstance().isNameRepetition()
				&& StakeoutManager.getInstance().hasStakeoutPoint(strPointName)) {
			isNameRepetition = true;
		}

		if (isNameRepetition) {
			// 加载名称重复对话框布局
			LayoutInflater factory = LayoutInflater.from(this);
			final View promptView = factory.inflate(R.layout.layout_name_repetition_prompt, null);

			final CheckBox checkBoxReplace = (CheckBox) promptView.findViewById(R.id.checkBox_Replace);
			checkBoxReplace.setVisibility(View.GONE);

			final CheckBox checkBoxKeep = (CheckBox) promptView.findViewById(R.id.checkBox_Keep);
			checkBoxKeep.setVisibility(View.VISIBLE);

			final CheckBox checkBoxRename = (CheckBox) promptView.findViewById(R.id.checkBox_Rename);
			final CustomEditText editTextName = (CustomEditText) promptView.findViewById(R.id.editText_Name);
			String defaultName = WorkModeManager.getInstance().getCurrentDefaultName();
			// The suggested new name starts from the work mode default and is advanced with
			// nextSerial until no stakeout point uses it.
			while (StakeoutManager.getInstance().hasStakeoutPoint(defaultName)) {
				defaultName = TextFormat.nextSerial(defaultName);
			}

			editTextName.setText(defaultName);
			promptView.findViewById(R.id.linearLayout_Rename).setVisibility(View.VISIBLE);

			// The replace box is hidden, but all three listeners keep the choices mutually
			// exclusive: checking one clears the others, and unchecking the last checked box turns
			// it back on so one choice always stays selected.
			checkBoxReplace.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						checkBoxRename.setChecked(false);
						checkBoxKeep.setChecked(false);
					} else {
						if (checkBoxKeep.getVisibility() == View.VISIBLE && !checkBoxKeep.isChecked()
								&& !checkBoxRename.isChecked()) {
							checkBoxReplace.setChecked(true);
						}
					}
				}
			});

			checkBoxRename.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					editTextName.setEnabled(isChecked);
					if (isChecked) {
						checkBoxReplace.setChecked(false);
						checkBoxKeep.setChecked(false);
					} else {
						if (checkBoxKeep.getVisibility() == View.VISIBLE && !checkBoxReplace.isChecked()
								&& !checkBoxKeep.isChecked()) {
							checkBoxRename.setChecked(true);
						}
					}
				}
			});

			checkBoxKeep.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						checkBoxReplace.setChecked(false);
						checkBoxRename.setChecked(false);
					} else {
						if (!checkBoxReplace.isChecked() && !checkBoxRename.isChecked()) {
							checkBoxKeep.setChecked(true);
						}
					}
				}
			});

			new MessageDialog(this, promptView, getString(R.string.string_prompt),
					getString(R.string.button_continue), getString(R.string.button_cancel))
					.setListener(new MessageDialog.OnDialogButtonListener() {

						@Override
						public void onPositiveClick(View view, DialogInterface dialog, int which) {
							// Starts from the same getTextValue lookup used for the main name
							// field; only when rename is checked and its row is visible does the
							// dialog's own field replace it, so "keep" saves under the duplicate
							// name.
							String strPointName = getTextValue(R.id.editText_Name);

							CheckBox checkBoxRename = (CheckBox) promptView.findViewById(R.id.checkBox_Rename);
							View viewRename = promptView.findViewById(R.id.linearLayout_Rename);
							if (checkBoxRename.isChecked() && viewRename.getVisibility() == View.VISIBLE) {
								CustomEditText editTextName = (CustomEditText) promptView.findViewById(R.id.editText_Name);
								strPointName = editTextName.getText().toString();
							}

							saveRecord(strPointName, getTextValue(R.id.editText_Code));
						}

						@Override
						public void onNegativeClick(View view, DialogInterface dialog, int which) {
						}
					}).showQuietly();
		} else {
			saveRecord(strPointName, getTextValue(R.id.editText_Code));
		}
	}

	/**
	 * 开始记录
	 */
	public void startRecord() {
		if (!isTpsConnected()) {
			return;
		}

		// The old distance is cleared before measuring, and isRecording is set before enterMode so
		// the coming SurveyResultEvent is accepted.
		offsetData.coord.reset();
		isRecording = true;
		TpsSurveyController.getInstance().enterMode(measureMode);

		if (handler != null)
			handler.sendEmptyMessage(0);
	}

	/**
	 * 停止记录
	 */
	public void stopRecord() {
		// 连续测量，停止
		if (isRecording)
			TpsSurveyController.getInstance().refreshDistance();

		isRecording = false;

		if (handler != null)
			handler.sendEmptyMessage(1);
	}

	@Override
	public void finish() {
		// A back press first closes the custom input panel; while recording, finish is ignored so
		// a running measurement is not left behind.
		View customInputView = findViewById(R.id.inputViewCustom);
		if (null != customInputView) {
			if (customInputView.getVisibility() == View.VISIBLE) {
				customInputView.setVisibility(View.GONE);
				return;
			}
		}

		if (isRecording) {
			return;
		}
		CodeLibraryManager.getInstance().saveRecentCodes();
		super.finish();
	}

	@Override
	protected boolean onCustomKeyDown() {
		if (isRecording) {
			stopRecord();
		} else {
			startRecord();
		}
		return true;
	}

	@Override
	public void onItemClick(View view, int functionCode) {
		// The settings screen is opened with its function ordinal as request code, so its result
		// reaches onActivityResult and falls through to the default case.
		if (functionCode == FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal()) {
			Intent intent = new Intent(this, SurveySettingActivity.class);
			intent.putExtra("SurveyWorkMode", WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET.getValue());
			startActivityForResult(intent, functionCode);

		} else if (FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE.getOrdinal() == functionCode) {
			showMeasureModeDialog();

		} else {
			SurveyMenuHelper.getInstance().handleMenuAction(functionCode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_ANGLE.getOrdinal()
				|| requestCode == FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_DISTANCE.getOrdinal()) {
			// Offline angle or distance entry that returns 998 with data keeps the current state;
			// any other result from these screens stops recording.
			if (resultCode == 998 && null != data) {
				return;
			}

			stopRecord();
			return;
		}

		// Only the low 16 bits of the request code are compared. On a 1774 match the antenna
		// display is rebuilt, the new target settings are copied into the stored observation, and
		// the derived values are recomputed; this path returns without calling super.
		if (1774 == (0xffff & requestCode)) {
			UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();

			// 设置天线图标
			ImageView imageViewAntennaImage = (ImageView) findViewById(R.id.imageView_AntennaImage);
			ReflectorType targetType = TpsAntennaConfig.getInstance().type;
			imageViewAntennaImage.setBackgroundResource(targetType.getIconResource());

			// 显示天线高
			String strText = TextFormat.formatWithPrecision(lengthUnit.convertFromMeters(TpsAntennaConfig.getInstance()
					.getAntennaHeight()), true) + lengthUnit.getSymbol();

			if (targetType == ReflectorType.TYPE_TARGET_PRISM || targetType == ReflectorType.TYPE_TARGET_REMOTE_PRISM) {
				strText += ("," + TextFormat.formatWithPrecision(TpsAntennaConfig.getInstance().getPrismConstant(), true) + "mm");
			}

			setViewText(R.id.textView_AntennaValue, strText);
			
			offsetData.coord.targetSettings.copyFrom(TpsAntennaConfig.getInstance());
			
			offsetData.isValid();
			refreshMeasureValues();
			
			return;
		}

		super.onActivityResult(requestCode, resultCode, data);

		// 1367 refreshes the code list and applies the picked value; with addCode set and existing
		// code "TREE", picking "POLE" gives "TREE", the separator, then "POLE", and the layer is
		// updated from the new code.
		switch (0xffff & requestCode) {
		case 1367:
			CustomEditTextCodeSpinner customEditTextCodeSpinner = (CustomEditTextCodeSpinner) findViewById(R.id.editText_Code);
			customEditTextCodeSpinner.refreshCodes();

			if (null != data) {
				String strName = data.getStringExtra("resultValue");
				if (null != strName) {
					// 如果组编码
					if (data.getBooleanExtra("addCode", false)) {
						String strCode = getTextValue(R.id.editText_Code);
						if (!strCode.isEmpty()) {
							strName = strCode + SoftwareSettings.getInstance().getCodeSeparator() + strName;
						}
					}

					setViewText(R.id.editText_Code, strName);

					// 更新图层值
					updateLayerFromCode();
				}
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		// The record button gets here both from the code and from the drag listener's tap path.
		switch (v.getId()) {
		case R.id.imageButton_Save:
			onSaveClick();
			break;

		case R.id.imageButton_Record:
			if (isRecording) {
				stopRecord();
			} else {
				startRecord();
			}
			break;

		case R.id.linearLayout_Antenna:
			SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_ANTENNA_SETTING.getOrdinal());
			break;
		}

	}

	/**
	 * 根据屏幕方向改变重新布局控件
	 * 
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// 根据屏幕方向设置成对应的布局文件
		setContentView(R.layout.activity_tps_angle_offset_point_survey);

		refreshViews();

		// 调换坐标显示方式(N,E或E,N)
		swapViewsById(R.id.editText_North, R.id.editText_East);

		setViewTextWithFlag(R.id.editText_Name, WorkModeManager.getInstance()
				.getDefaultNameForMode(WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET), true);
		setViewTextWithFlag(R.id.editText_Code,
				WorkModeManager.getInstance().getNameTextForMode(WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET), true);

		// 更新图层
		updateLayerFromCode();

		refreshMeasureValues();

		initRecordButtonDrag();
		
		// Clearing the flag lets the new layout take the saved record button position at once.
		layoutAdjusted = false;
		adjustRecordButtonPosition();
	}

	/**
	 * 初始化活动
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The menu helper's host is cleared before super.onCreate runs.
		SurveyMenuHelper.getInstance().setHost(null);

		super.onCreate(savedInstanceState);

		// 根据屏幕方向设置成对应的布局文件
		setContentView(R.layout.activity_tps_angle_offset_point_survey);

		// Read before any save can happen, since saveRecord uses it to choose between returning a
		// result and staying.
		returnSurveyPoint = getIntent().getBooleanExtra("ReturnSurveyPoint", false);

		refreshViews();

		// 调换坐标显示方式(N,E或E,N)
		swapViewsById(R.id.editText_North, R.id.editText_East);

		setViewTextWithFlag(R.id.editText_Name,
				WorkModeManager.getInstance().getDefaultNameForMode(WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET), true);

		// A code passed by the caller wins over the work mode default; saveRecord also compares
		// the saved code against this extra.
		String strCode = getIntent().getStringExtra("PointCode");
		if (strCode == null) {
			strCode = WorkModeManager.getInstance().getNameTextForMode(WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET);
		}
		setViewTextWithFlag(R.id.editText_Code, strCode, true);

		// 更新图层
		updateLayerFromCode();

		focusInput(R.id.editText_Name);

		if (ProgramApplication.analyticsEnabled) {
			// 仅在非返回测点模式下统计进入次数
			if (!returnSurveyPoint) {
				HashMap<String, String> map = new HashMap<>();
				map.put("mode", WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET.toString());
				MobclickAgent.onEvent(this, "survey", map);
			}
		}

		// Shows the "?" placeholders at first, since no distance shot has been taken yet.
		refreshMeasureValues();

		// 实现录制按钮拖动功能：
		initRecordButtonDrag();
	}

	@Override
	protected void onDestroy() {
		ImageButton btn = (ImageButton) findViewById(R.id.imageButton_Record);
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

		// The button centre is stored as a fraction of the visible frame so it can be placed again
		// on other screen sizes; a centre of 540 in a 1080 px frame gives 0.5.
		float fPercentX = ((float) ((btn.getRight() + btn.getLeft()) / 2)) / rect.width();
		float fPercentY = ((float) ((btn.getBottom() + btn.getTop()) / 2)) / rect.height();

		SoftwareSettings.getInstance().setTextSurveyRecordPercentX(fPercentX);
		SoftwareSettings.getInstance().setTextSurveyRecordPercentY(fPercentY);
		SoftwareSettings.getInstance().saveConfig();

		super.onDestroy();
	}

	public void onEventMainThread(LockStateEvent event) {
		if (event == null) {
			return;
		}

		// Keeps the aim button's label and icon in step with the instrument lock state.
		CustomActivityTitle titleView = (CustomActivityTitle) findViewById(R.id.customActivityTitle);
		titleView.setRightImageButton(
				getString(event.isLocked() ? R.string.string_tps_locked : R.string.string_tps_aim),
				getDrawable(event.isLocked() ? R.drawable.icon_white_lock : R.drawable.icon_menu_tps_aim_auto));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A shortcut key mapped to survey settings opens the settings screen the same way as the
		// tool menu; other keys go to the base class.
		FunctionType function = ShortCutSettings.getInstance().getFunctionByKey(keyCode);
		if (function == FunctionType.FUNCTION_TYPE_SURVEY_SETTING) {
			Intent intent = new Intent(this, SurveySettingActivity.class);
			intent.putExtra("SurveyWorkMode", WorkMode2.WORK_MODE_SURVEY_TPS_OFFSET.getValue());
			startActivityForResult(intent, function.getOrdinal());
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 按保存的比例位置放置录制按钮（只调整一次）
	 */
	private void adjustRecordButtonPosition() {
		// Runs once per layout; the flag is set even when the button has no width yet or a stored
		// fraction is not positive, and no later call will retry until onConfigurationChanged
		// clears it.
		if (layoutAdjusted) {
			return;
		}
		
		final int size = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
		
		ImageButton btn = (ImageButton) findViewById(R.id.imageButton_Record);
		
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		
		// Example: frame 1080x1920, fractions 0.5 and 0.8, button width 120 give centre (540,
		// 1536), so left 480, right 480, top 1476, bottom 324; the width is used for the vertical
		// margins too because the button is square.
		float x = rect.width() * SoftwareSettings.getInstance().getTextSurveyRecordPercentX();
		float y = rect.height() * SoftwareSettings.getInstance().getTextSurveyRecordPercentY();
		
		if (btn.getWidth() > 0 && x > 0 && y > 0) {
			float left = (x - btn.getWidth() / 2.0f);
			// Each margin is clamped at 0 so a centre near an edge cannot push the button past the
			// frame.
			left = (left) > 0 ? left : 0; //左边距限制，不允许小于0
			
			float right = (rect.width() - (x + btn.getWidth() / 2.0f));
			right = (right > 0) ? right : 0; //右边距限制，不允许小于0

			float top = (y - btn.getWidth() / 2.0f);
			top = (top) > 0 ? top : 0; //上边距限制，不允许小于0
			
			float bottom = (rect.height() - (y + btn.getWidth() / 2.0f));
			bottom = (bottom > 0) ? bottom : 0; //下边距限制，不允许小于0
			

			params.setMargins((int)(left), (int)(top), (int)(right), (int)(bottom));
			btn.setLayoutParams(params);
			btn.forceLayout();
		}
		
		// 标记已经布局过（至少调整过一次位置）
		layoutAdjusted = true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Focus changes happen after layout, when the button width is known, so this is where the
		// saved position is first applied.
		super.onWindowFocusChanged(hasFocus);

		// 确保窗口焦点变化后执行按钮位置调整
		adjustRecordButtonPosition();
	}
	
	/**
	 * 接收实时水平角和垂直角。
	 */
	public void onEventMainThread(AngleEvent event) {
		if (event == null) {
			return;
		}

		// 显示测量角度
		final double verticalAngle = event.getVerticalAngle();
		// The live direction on screen is the raw horizontal angle plus the station's orientation
		// offset, so it matches the oriented azimuth shown after a shot.
		final double horizontalAngle = GeoMath.normalizeAngle360(event.getHorizontalAngle()
				+ TpsOrientationSetup.getOrientation().getNehOffset());

		VerticalAngleMode vaMode = SoftwareSettings.getInstance().getVerticalDisplayAngleMode();
		HorizontalDirection haMode = SoftwareSettings.getInstance().getHorizontalDisplayAngleMode();
		AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();

		setViewText(R.id.textView_v_angle,
				angleFormat.formatWithMode(vaMode.toDisplayAngle(verticalAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES) + vaMode.getSideLabel(verticalAngle)
		);

		setViewText(R.id.textView_h_angle,
				angleFormat.formatWithMode(haMode.mirrorAngle(horizontalAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES) + haMode.getSuffix()
		);

		// Angles within 1e-8 of the stored offsets count as unchanged, so repeated identical
		// readings do not trigger a recompute; the raw angles, without orientation, are what get
		// stored.
		if (Math.abs(offsetData.horizontalOffset - event.getHorizontalAngle()) < 1e-8
				&& Math.abs(offsetData.verticalOffset - event.getVerticalAngle()) < 1e-8) {
			return;
		}

		offsetData.horizontalOffset = event.getHorizontalAngle();
		offsetData.verticalOffset = event.getVerticalAngle();
		offsetData.isValid();

		if (handler != null)
			handler.sendEmptyMessage(3);
	}

	/**
	 * 接收距离测量结果。
	 */
	public void onEventMainThread(SurveyResultEvent event) {
		// A missing event or observation counts as a failed measurement: the message is shown and
		// recording is switched off even if it was not running.
		if (event == null || event.getObservation() == null) {
			showMessageById(R.string.string_prompt_survey_failed);
			isRecording = false;

			if (handler != null) {
				handler.sendEmptyMessage(1);
			}
			return;
		}

		// Results that arrive when no recording was started are ignored, so only a shot started by
		// startRecord fills offsetData.
		if (!isRecording) {
			return;
		}

		isRecording = false;
		Observation observation = event.getObservation();
		// The orientation is applied before the observation is copied, and the offset angles start
		// equal to the shot's own angles until new AngleEvents arrive.
		offsetData.setCoordSetting(TpsOrientationSetup.getOrientation());
		offsetData.coord.copyFrom(observation);

		offsetData.horizontalOffset = observation.horizontalAngle;
		offsetData.verticalOffset = observation.zenithAngle;
		offsetData.isValid();

		// 显示测量角度
		VerticalAngleMode vaMode = SoftwareSettings.getInstance().getVerticalDisplayAngleMode();
		HorizontalDirection haMode = SoftwareSettings.getInstance().getHorizontalDisplayAngleMode();
		final double verticalAngle = observation.getDisplayZenith();
		AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();

		setViewText(R.id.textView_Offset_VA,
				angleFormat.formatWithMode(vaMode.toDisplayAngle(verticalAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES) + vaMode.getSideLabel(verticalAngle)
		);

		final double horizontalAngle = GeoMath.normalizeAngle360(observation.getAzimuth() + TpsOrientationSetup.getOrientation().getNehOffset());
		setViewText(R.id.textView_Offset_HA,
				angleFormat.formatWithMode(haMode.mirrorAngle(horizontalAngle), AngleFormat2.HEMISPHERE_PAD_DEGREES) + haMode.getSuffix()
		);

		UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();

		// These fields show the distance shot itself; the derived values after the offset are
		// filled in by refreshMeasureValues once message 1 is handled.
		setViewText(R.id.textView_Offset_HD, TextFormat.formatDefault(lengthUnit.convertFromMeters(observation.getEastOffset())) + lengthUnit.getSymbol());
		setViewText(R.id.textView_Offset_VD, TextFormat.formatDefault(lengthUnit.convertFromMeters(observation.getHorizontalDistance())) + lengthUnit.getSymbol());

		if (handler != null)
			handler.sendEmptyMessage(1);
	}
}

/*
 * Shows a live camera view from a connected survey receiver beside the stakeout offsets, and
 * records points from the same screen. onCreate saves the record listener, stakeout reference and
 * outline flag, then replaces them; finish and onDestroy put them back. Each location event
 * recomputes the stake result, refreshes the offset text and record icon, and can switch between
 * the two receiver cameras by distance. A camera switch sends OFF/ON commands through the
 * command-waiting layout, and when that layout is dismissed msgStreamReady starts an MJPEG stream
 * on port 8081 or 8080. Record-session callbacks are turned into numbered messages on uiHandler,
 * whose handleMessage updates the progress and record views.
 */
package com.melvilor.survey;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Network;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.prirara.mjpegviewer.MjpegView;
import com.prirara.mjpegviewer.MjpegViewError;
import com.prirara.mjpegviewer.MjpegViewStateChangeListener;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.CommonAppCompatActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomToolMenu;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.location.HeadingCalculator;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.software.settings.DirectionType;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.curve.CurveStakeout;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.RecordListener;
import com.melvilor.survey.record.RecordSession;
import com.melvilor.survey.record.SurveyPointSaveActivity;
import com.melvilor.survey.record.SurveyRecord2;
import com.melvilor.survey.stakeout.LineStakeout;

import app.device.config.TiltSensorType;
import app.device.control.LocationUpdateEvent;
import app.device.control.TitleRefreshEvent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class PhotoStakeoutActivity_TX extends CommonAppCompatActivity implements RecordListener, View.OnClickListener, ItemClickListener {
	/**
	 * Volatile because the snapshot loop started by message 15 reads it on its own thread while
	 * the UI thread writes it. finish sets it false, which ends that loop and makes decodeFrame
	 * drop frames.
	 */
	private volatile boolean streaming = false; // 控制流的标志
	/**
	 * When non-null, fetchSnapshot opens its HTTP connection through this network instead of the
	 * default route.
	 */
	Network network = null;
	private HeadingSensorListener orientationSensor;
	/**
	 * True shows the large layout with direction icons and unit symbols; false shows the compact
	 * "label:value" lines. Tapping the direction area flips it.
	 */
	private boolean showDirectionHeight = true;
	/**
	 * Stakeout reference in effect before onCreate forced AR azimuth; finish writes it back when
	 * it is not null.
	 */
	private DirectionType savedArMode = null;
	/**
	 * ImageMarkUtil.showOutline as it was before onCreate cleared it; finish restores it.
	 */
	private boolean savedSettingFlag = false;
	/**
	 * Listener that RecordSession held before this activity replaced it; onDestroy hands it back.
	 */
	private RecordListener recordListener = null;
	/**
	 * Last tilt state written to text_ins_state, so the text is only set again when the state
	 * changes.
	 */
	private int lastInsState = 0;
	/**
	 * Starts at -1, which no drawable id matches, so the first updateRecordButtonIcon call always
	 * sets a drawable.
	 */
	private int lastRecordIcon = -1;
	/**
	 * Stops showRecordButton from repeating; onConfigurationChanged clears it.
	 */
	private boolean recordButtonLaidOut = false;
	/**
	 * True while a decoded frame is still queued on the UI thread; decodeFrame drops new frames
	 * until the runnable clears it.
	 */
	private boolean frameBusy = false;

	private final int modeNone = 0;
	private final int modeStakeout = 1;
	private final int modeAim = 2;
	private final int modeThree = 3;
	private final int modeFour = 4;
	private final int modeFive = 5;

	/**
	 * uiHandler codes: msgStartStream decides how the camera is chosen, msgStreamReady starts the
	 * MJPEG stream once the camera command has finished.
	 */
	private final int msgStartStream = 16;
	private final int msgStreamReady = 17;

	/**
	 * Set when an AR switch distance is configured; each updateDeltaDisplay then chooses the
	 * camera from the current stake distance.
	 */
	private boolean pendingModeSwitch = false;

	/**
	 * Time of the last camera command. switchCameraMode ignores calls within 2000 ms of it, which
	 * spaces out commands while the distance hovers near the threshold.
	 */
	private long lastCommandTime = 0;
	/**
	 * Also chooses the stream and snapshot port (8081 for 1, 8080 otherwise) and the rotation
	 * applied to frames.
	 */
	private int cameraType = 0;// 0 不使用, 1 放样相机(STAKEOUT), 2 瞄准相机(AIM)

	private Bitmap lastBitmap = null;

	/**
	 * Does nothing until a stake result exists. With a pending switch the distance has a 0.5 m
	 * band: with a switch distance of 2.0, a distance of 1.8 asks for camera 1, 2.6 asks for
	 * camera 2, and 2.3 keeps the current camera unless none is on yet. switchCameraMode drops
	 * repeated or too-early requests itself, so calling it on every update is harmless.
	 */
	private void updateDeltaDisplay() {
		tagStakeResult stakeResult = DisplayItemText.getInstance().getStakeResult();
		if (stakeResult == null) {
			return;
		}

		if (pendingModeSwitch) {
			if (stakeResult.getDistance() < StakeoutConfig.getInstance().getStakeoutArSwitchDistance()) {
				switchCameraMode(1);
			} else if (stakeResult.getDistance() > StakeoutConfig.getInstance().getStakeoutArSwitchDistance() + 0.5 || cameraType <= 0) {
				switchCameraMode(2);
			}
		}
		// Deltas are in meters. Each one is converted to the project length unit and shown as an
		// absolute value; its sign only picks the icon and the label.
		UnitType unitLength = ProjectManager.getInstance().getLengthUnit();
		if (showDirectionHeight) {
			double dDeltaH = stakeResult.getDeltaHeight();
			ImageView imgDirectionHeight = (ImageView) findViewById(R.id.img_direction_height);
			// Zero counts as fill; only a negative height delta shows cut.
			if (dDeltaH >= 0.0) {
				imgDirectionHeight.setImageResource(R.drawable.icon_to_fill);
				setTextById(R.id.text_des_titleH, this.getString(R.string.string_display_bar_to_fill));
			} else {
				imgDirectionHeight.setImageResource(R.drawable.icon_to_cut);
				setTextById(R.id.text_des_titleH, this.getString(R.string.string_display_bar_to_cut));
			}
			setTextById(R.id.text_des_deltaH, StringUtils.format2("%s%s", StringUtils.formatDefault(unitLength.convertFromMeters(Math.abs(dDeltaH))), unitLength.getSymbol()));

			// With direction prompts on, the offsets are forward/right relative to the walking
			// direction; otherwise they are north/east, using the corrected values when corrected
			// azimuth is enabled.
			if (StakeoutConfig.getInstance().isPromptDirectionEnabled()) {
				double dDeltaX = stakeResult.getDeltaForward();
				ImageView imgDirectionNorth = (ImageView) findViewById(R.id.img_direction_north);
				if (dDeltaX >= 0.0) {
					imgDirectionNorth.setImageResource(R.drawable.icon_to_front);
					setTextById(R.id.text_des_titleX, this.getString(R.string.string_display_bar_forward));
				} else {
					imgDirectionNorth.setImageResource(R.drawable.icon_to_back);
					setTextById(R.id.text_des_titleX, this.getString(R.string.string_display_bar_backward));
				}
				setTextById(R.id.text_des_deltaX, StringUtils.format2("%s%s", StringUtils.formatDefault(unitLength.convertFromMeters(Math.abs(dDeltaX))), unitLength.getSymbol()));

				double dDeltaY = stakeResult.getDeltaRight();
				ImageView imgDirectionEast = (ImageView) findViewById(R.id.img_direction_east);
				if (dDeltaY >= 0.0) {
					imgDirectionEast.setImageResource(R.drawable.icon_to_right);
					setTextById(R.id.text_des_titleY, this.getString(R.string.string_display_bar_right));
				} else {
					imgDirectionEast.setImageResource(R.drawable.icon_to_left);
					setTextById(R.id.text_des_titleY, this.getString(R.string.string_display_bar_left));
				}
				setTextById(R.id.text_des_deltaY, StringUtils.format2("%s%s", StringUtils.formatDefault(unitLength.convertFromMeters(Math.abs(dDeltaY))), unitLength.getSymbol()));
			} else {
				double dDeltaX = StakeoutConfig.getInstance().isCorrectedAzimuth() ? stakeResult.getCorrectedDeltaNorth() : stakeResult.getDeltaNorth();
				ImageView imgDirectionNorth = (ImageView) findViewById(R.id.img_direction_north);
				if (dDeltaX >= 0.0) {
					imgDirectionNorth.setImageResource(R.drawable.icon_to_north);
					setTextById(R.id.text_des_titleX, this.getString(R.string.string_display_bar_to_north));
				} else {
					imgDirectionNorth.setImageResource(R.drawable.icon_to_south);
					setTextById(R.id.text_des_titleX, this.getString(R.string.string_display_bar_to_south));
				}
				setTextById(R.id.text_des_deltaX, StringUtils.format2("%s%s", StringUtils.formatDefault(unitLength.convertFromMeters(Math.abs(dDeltaX))), unitLength.getSymbol()));

				double dDeltaY = StakeoutConfig.getInstance().isCorrectedAzimuth() ? stakeResult.getCorrectedDeltaEast() : stakeResult.getDeltaEast();
				ImageView imgDirectionEast = (ImageView) findViewById(R.id.img_direction_east);
				if (dDeltaY >= 0.0) {
					imgDirectionEast.setImageResource(R.drawable.icon_to_east);
					setTextById(R.id.text_des_titleY, this.getString(R.string.string_display_bar_to_east));
				} else {
					imgDirectionEast.setImageResource(R.drawable.icon_to_west);
					setTextById(R.id.text_des_titleY, this.getString(R.string.string_display_bar_to_west));
				}
				setTextById(R.id.text_des_deltaY, StringUtils.format2("%s%s", StringUtils.formatDefault(unitLength.convertFromMeters(Math.abs(dDeltaY))), unitLength.getSymbol()));
			}
		} else {
			double dDeltaH = stakeResult.getDeltaHeight();
			setTextById(R.id.text_des_deltaHeight,
					StringUtils.format2("%s:%s", (dDeltaH >= 0.0) ? this.getString(R.string.string_display_bar_to_fill) : this.getString(R.string.string_display_bar_to_cut), StringUtils.formatDefault(unitLength.convertFromMeters(Math.abs(dDeltaH)))));

			if (StakeoutConfig.getInstance().isPromptDirectionEnabled()) {
				double dDeltaX = stakeResult.getDeltaForward();
				setTextById(R.id.text_des_deltaNorth,
						StringUtils.format2("%s:%s", (dDeltaX >= 0.0) ? this.getString(R.string.string_display_bar_forward) : this.getString(R.string.string_display_bar_backward), StringUtils.formatDefault(unitLength.convertFromMeters(Math.abs(dDeltaX)))));

				double dDeltaY = stakeResult.getDeltaRight();
				setTextById(R.id.text_des_deltaEast,
						StringUtils.format2("%s:%s", (dDeltaY >= 0.0) ? this.getString(R.string.string_display_bar_right) : this.getString(R.string.string_display_bar_left), StringUtils.formatDefault(unitLength.convertFromMeters(Math.abs(dDeltaY)))));
			} else {
				double dDeltaX = StakeoutConfig.getInstance().isCorrectedAzimuth() ? stakeResult.getCorrectedDeltaNorth() : stakeResult.getDeltaNorth();
				setTextById(R.id.text_des_deltaNorth,
						StringUtils.format2("%s:%s", (dDeltaX >= 0.0) ? this.getString(R.string.string_display_bar_to_north) : this.getString(R.string.string_display_bar_to_south), StringUtils.formatDefault(unitLength.convertFromMeters(Math.abs(dDeltaX)))));

				double dDeltaY = StakeoutConfig.getInstance().isCorrectedAzimuth() ? stakeResult.getCorrectedDeltaEast() : stakeResult.getDeltaEast();
				setTextById(R.id.text_des_deltaEast,
						StringUtils.format2("%s:%s", (dDeltaY >= 0.0) ? this.getString(R.string.string_display_bar_to_east) : this.getString(R.string.string_display_bar_to_west), StringUtils.formatDefault(unitLength.convertFromMeters(Math.abs(dDeltaY)))));
			}
		}
	}

	/**
	 * One touch listener handles both dragging and tapping. It returns true for every event, so
	 * the button's own click handling is bypassed and a tap reaches onClick from ACTION_UP. The
	 * button's position is set through margins in the parent RelativeLayout.
	 */
	private void setupRecordButtonDrag() {
		ImageButton recordButton = findViewById(R.id.imageButton_Record);

		recordButton.setOnTouchListener(new View.OnTouchListener() {
			// Last raw screen position of the finger. It is reset after each applied move, so dx
			// and dy measure only the movement since then.
			float touchX, touchY; // 手指位置
			float centerX, centerY; // 当前中心位置

			final int buttonSize = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
			final int buttonRadius = buttonSize / 2;

			boolean dragging = false;

			// Reused for every move. Its size stays fixed at buttonSize and only the margins
			// change.
			final RelativeLayout.LayoutParams layoutParams =
					new RelativeLayout.LayoutParams(buttonSize, buttonSize);

			@Override
			public boolean onTouch(View view, MotionEvent e) {
				View parent = (View) recordButton.getParent();

				switch (e.getAction()) {
					case MotionEvent.ACTION_DOWN:
						touchX = e.getRawX();
						touchY = e.getRawY();
						dragging = false;
						// Centre in parent coordinates, taken from the current layout bounds when
						// the finger goes down.
						centerX = (recordButton.getLeft() + recordButton.getRight()) / 2;
						centerY = (recordButton.getTop() + recordButton.getBottom()) / 2;
						recordButton.setPressed(true);
						break;

					case MotionEvent.ACTION_MOVE:
						float dx = e.getRawX() - touchX;
						float dy = e.getRawY() - touchY;

						// A drag starts only after more than 8 px of movement on either axis. The
						// first crossing just moves the reference point without moving the button,
						// so the button does not jump by the threshold.
						if (!dragging && (Math.abs(dx) > 8 || Math.abs(dy) > 8)) {
							dragging = true;  // 首次判定为拖动时重置基准点
							touchX = e.getRawX();
							touchY = e.getRawY();
							return true;
						}

						if (dragging) {
							// Tentative centre. The checks below reject any move that would bring
							// the centre within one radius of an edge: with a parent 1000 px wide
							// and a 60 px radius, the centre must stay between 60 and 940. The
							// touch point is not updated on rejection, so the next move is
							// measured from the last applied position.
							float newCx = centerX + dx;
							float newCy = centerY + dy;

							// 棱线锁定检测：若将压在棱线，则不再移动
							if (newCx < buttonRadius) return true;
							if (parent.getWidth() - newCx < buttonRadius) return true;
							if (newCy < buttonRadius) return true;
							if (parent.getHeight() - newCy < buttonRadius) return true;

							// Commits the move to the tracked centre.
							centerX += dx;
							centerY += dy;
						} else {
							// 未进入拖动状态 → 不处理 move
							return true;
						}

						// 圆心→边缘距离
						float leftMargin = centerX - buttonSize / 2;
						// Margins that centre a buttonSize square on the centre. In a 1000x800
						// parent with a 120 px button centred at (500,400), that gives 440 left
						// and right and 340 top and bottom.
						float rightMargin = parent.getWidth() - (centerX + buttonSize / 2);
						float topMargin = centerY - buttonSize / 2;
						float bottomMargin = parent.getHeight() - (centerY + buttonSize / 2);
						
						// 若某边 margin 变负数 → 自动重分配
						if (leftMargin < 0) {
							// A negative left margin is set to zero and the right margin becomes
							// width − 2·centre, so the free width is 2·centre and stays centred on
							// the same point. The branches below apply the same idea to the right,
							// top and bottom edges.
							leftMargin = 0;
							rightMargin = parent.getWidth() - centerX * 2;
						} else if (rightMargin < 0) {
							rightMargin = 0;
							leftMargin = parent.getWidth() - (parent.getWidth() - centerX) * 2;
						}
						if (topMargin < 0) {
							topMargin = 0;
							bottomMargin = parent.getHeight() - centerY * 2;
						} else if (bottomMargin < 0) {
							bottomMargin = 0;
							topMargin = parent.getHeight() - (parent.getHeight() - centerY) * 2;
						}
						
						// 宽高可用区域不一致时，按较小者重新计算，保证按钮为正圆
						if ((parent.getWidth() - leftMargin - rightMargin)
								!= (parent.getHeight() - topMargin - bottomMargin)) {
						
							// If clamping left the free width and height unequal, the smaller one
							// sets the radius and all four margins are recomputed around the
							// centre, which keeps the area square.
							float radius = Math.min(
									parent.getWidth() - leftMargin - rightMargin,
									parent.getHeight() - topMargin - bottomMargin
							) / 2;
						
							leftMargin = centerX - radius;
							rightMargin = parent.getWidth() - (centerX + radius);
							topMargin = centerY - radius;
							bottomMargin = parent.getHeight() - (centerY + radius);
						}

						// 应用到 RelativeLayout 的布局参数
						layoutParams.setMargins(
								(int) leftMargin,
								(int) topMargin,
								(int) rightMargin,
								(int) bottomMargin
						);
						// The margins are truncated to int before being applied.
						recordButton.setLayoutParams(layoutParams);

						// Resets the reference so the next move gives only its own step.
						touchX = e.getRawX();
						touchY = e.getRawY();
						break;

					case MotionEvent.ACTION_UP:
						// The finger never passed the drag threshold, so the gesture counts as a
						// tap.
						if (!dragging) {
							onClick(recordButton); // 小于阈值则认为点击
						}
						recordButton.setPressed(false);
						break;
				}
				return true;
			}

			/** 判断点击是否在 view 范围内 */
			boolean isInside(float x,
							 float y,
							 View view) {
				if (view == null) return false;
				return x > view.getLeft() && x < view.getRight()
						&& y > view.getTop() && y < view.getBottom();
			}
		});
	}

	/**
	 * Makes the record button visible once per layout pass. The flag blocks repeats from every
	 * focus change until a configuration change clears it.
	 */
	private void showRecordButton() {
		if (recordButtonLaidOut) {
			return;
		}

		int buttonSize = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);

		ImageButton button = findViewById(R.id.imageButton_Record);
		RelativeLayout.LayoutParams params =
				new RelativeLayout.LayoutParams(buttonSize, buttonSize);

		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

		button.setVisibility(View.VISIBLE);

		recordButtonLaidOut = true;
	}

	/**
	 * onCreate passes true to create the listener; onResume passes false and only registers again
	 * the listener that onPause removed. The callback stores the pitch argument into
	 * HeadingCalculator.pdaCompass. The same listener is registered for the accelerometer,
	 * magnetic field and orientation sensors at normal delay.
	 */
	private void registerSensors(boolean bCreate) {
		if (orientationSensor == null && bCreate) {
			orientationSensor = new HeadingSensorListener(this, new HeadingSensorListener.HeadingCallback() {
				@Override
				public void onHeadingChanged(float azimuth, float pitch, float roll) {
					HeadingCalculator.pdaCompass = pitch;
				}
			});
		}
		if (orientationSensor != null) {
			SensorManager sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
			Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			Sensor magneticFieldSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
			Sensor orientationTypeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);

			sensorManager.registerListener(orientationSensor, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
			sensorManager.registerListener(orientationSensor, magneticFieldSensor, SensorManager.SENSOR_DELAY_NORMAL);
			sensorManager.registerListener(orientationSensor, orientationTypeSensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	/**
	 * Wires the continue button, the direction toggle, the MJPEG listener, both tool menus and the
	 * record-button drag. It then queues msgStartStream, so camera selection runs from the handler
	 * after the views are set up.
	 */
	private void initViews() {
		findViewById(R.id.button_Continue).setOnClickListener(this);

		// Flips between the large and compact layouts and redraws the offsets right away instead
		// of waiting for the next location event.
		findViewById(R.id.layout_des_direction).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDirectionHeight = !showDirectionHeight;
				setVisibilityById(R.id.layout_des_direction_min, showDirectionHeight ? View.GONE : View.VISIBLE);
				setVisibilityById(R.id.layout_des_direction_max, showDirectionHeight ? View.VISIBLE : View.GONE);
				updateDeltaDisplay();
			}
		});

		// Applies the starting layout choice; the toggle above repeats this on every tap.
		setVisibilityById(R.id.layout_des_direction_min, showDirectionHeight ? View.GONE : View.VISIBLE);
		setVisibilityById(R.id.layout_des_direction_max, showDirectionHeight ? View.VISIBLE : View.GONE);

		MjpegView jpegView = (MjpegView) findViewById(R.id.jpegView_PhotoImage);
		jpegView.setStateChangeListener(new MjpegViewStateChangeListener() {

			@Override
			public void onServerConnected() {
			}

			@Override
			public void onOffsetChanged(float arg0, float arg1) {
			}

			@Override
			public void onNewFrame(byte[] data, Bitmap bitmap) {
				((DrawPanelPhotoView) findViewById(R.id.drawPanelPhotoView)).setPhotoSize(bitmap.getWidth(), bitmap.getHeight());
			}

			@Override
			public void onMeasurementChanged(Rect arg0) {
			}

			@Override
			public void onError(MjpegViewError arg0) {
			}

			@Override
			public void onStreamDownloadStart() {
			}

			@Override
			public void onStreamDownloadStop() {
			}

			@Override
			public void onScaleChanged(float arg0) {
			}
		});

		// CustomToolMenu
		CustomToolMenu toolMenuLeft = (CustomToolMenu) findViewById(R.id.tool_menu_left);
		toolMenuLeft.setToolMenuClickListener(this);
		toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_SURVEY_SETTING);
		toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_POINT_LIBRARY);
		// The electronic bubble item appears only when a tilt sensor type is set. onItemClick
		// rebuilds this same list after the bubble is toggled.
		if (DeviceCommandBase.getInstance().getSurveyType() != TiltSensorType.None) {
			toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE);
		}		
		toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING);

		toolMenuLeft.relayoutButtons();

		// CustomToolMenuRight
		CustomToolMenu toolMenuRight = (CustomToolMenu) findViewById(R.id.tool_menu_right);
		toolMenuRight.setToolMenuClickListener(this);

		// The right menu depends on the work mode, so it goes through updateRightMenu, which
		// onItemClick also calls.
		updateRightMenu();

		setupRecordButtonDrag();

		// Queued rather than handled directly, so the choice runs on a later turn of the main
		// loop.
		uiHandler.sendEmptyMessage(msgStartStream);
	}
	
	/**
	 * Created without an explicit Looper, so it is bound to the thread that builds the activity.
	 * Record callbacks post here: 0 reset, 1 stopped, 2 finished, 3 message, 4 progress, 5
	 * started. Codes 15, 16 and 17 drive the image source.
	 */
	Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				// Reloads the layout and runs initViews again, which also queues a new
				// msgStartStream.
				setContentView(R.layout.activity_photo_stakeout_tx);
				initViews();
				break;
			// Reset: clears the recording state and hides the progress bar. If code selection and
			// enter confirmation are both on and no base station is needed, it opens the point
			// save screen. Otherwise it requests a record directly and resets the session if that
			// request fails.
			case 0:
				((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
				updateRecordButtonIcon();
				setVisibilityById(R.id.linearLayout_Progress, View.GONE);
				if (PointSurveyConfig.getInstance().isCodeSelectionNeeded() && PointSurveyConfig.getInstance().isSurveyEnterConfirm() 
						&&!RecordSession.getInstance().needsBaseStation() ) {
					Intent intent = new Intent(AppUtils.currentActivity, SurveyPointSaveActivity.class);
					PhotoStakeoutActivity_TX.this.startActivityForResult(intent, FunctionType.FUNCTION_TYPE_TEXT_POINT_SURVEY.getOrdinal());
				} else {
					RecordSession.getInstance().requestRecord(false, new SurveyRecord2.RecordCallback() {
						@Override
						public void onSuccess() {

						}

						@Override
						public void onError() {
							RecordSession.getInstance().resetRecord();
						}
					});
				}
				break;
			case 1:
				((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
				updateRecordButtonIcon();
				setVisibilityById(R.id.linearLayout_Progress, View.GONE);
				break;
			case 2:{
				break;
			}
			// Shows the session's message text. The continue button is shown only when the message
			// reports success.
			case 3:
				((CustomTimerView) findViewById(R.id.timerView)).setPromptTextString(msg.getData().getString("Error"));
				setVisibilityById(R.id.button_Continue, msg.getData().getBoolean("Valid") ? View.VISIBLE : View.GONE);
				break;
			case 4:
				((CustomTimerView) findViewById(R.id.timerView)).setPosValue(msg.getData().getInt("Index"));
				((CustomTimerView) findViewById(R.id.timerView)).setPromptTextString(msg.getData().getString("Message"));
				break;
			case 5:
				setVisibilityById(R.id.button_Continue, View.INVISIBLE);
				break;
				
			// A switch distance at or below 0.0001 counts as off. The stakeout camera is then
			// turned on directly, and distance-based switching is only armed when a link type is
			// also set.
			case msgStartStream:
				if (StakeoutConfig.getInstance().getStakeoutArSwitchDistance() > 0.0001
					&& DeviceCommandBase.getInstance().isLinkTypeSet()) {
					pendingModeSwitch = true;  // 等待距离变化后再切换相机
				} else {
					switchCameraMode(1);  // 直接切换到放样相机
				}
				break;
			// Runs after the camera command finishes. It stops any running stream before starting
			// the new one. Camera 1 uses port 8081 and rotates by 180 when the model's second and
			// third characters are 14, 19 or 31, and by 90 otherwise. Any other camera uses port
			// 8080 and rotates 90 only for 91. decodeFrame uses the same rotation rules.
			case msgStreamReady:{
					((DrawPanelPhotoView) findViewById(R.id.drawPanelPhotoView)).setCameraType(cameraType);
					MjpegView jpegViewPhotoImage = (MjpegView) findViewById(R.id.jpegView_PhotoImage);
					// 停止旧流
					if (streaming) {
						jpegViewPhotoImage.stopStream();
					}

					streaming = true;
					jpegViewPhotoImage.setAdjustHeight(true);
					jpegViewPhotoImage.setSupportPinchZoomAndPan(true);
					String strURL = "";
					if (cameraType == 1) {
						jpegViewPhotoImage.setMode(2);
						strURL = StringUtils.format2("http://%s:8081/stream.mjpeg", DeviceCommandBase.getInstance().getVersionString());
						// 按设备型号决定旋转角度
						String strModel = DeviceCommandBase.getInstance().deviceInfo.model;
						if (strModel.length() > 5 &&
								(strModel.substring(1, 3).equals("14") ||
								strModel.substring(1, 3).equals("19")||
								strModel.substring(1, 3).equals("31"))){
							jpegViewPhotoImage.setRotate(180);
						}else {
							jpegViewPhotoImage.setRotate(90);
						}
					} else {
						jpegViewPhotoImage.setMode(1);
						// 按设备型号决定旋转角度
						String strModel = DeviceCommandBase.getInstance().deviceInfo.model;
						if (strModel.length() > 5 &&
								strModel.substring(1, 3).equals("91")){
							jpegViewPhotoImage.setRotate(90);
						}else {
							jpegViewPhotoImage.setRotate(0);
						}
						strURL = StringUtils.format2("http://%s:8080/stream.mjpeg", DeviceCommandBase.getInstance().getVersionString());
					}

					jpegViewPhotoImage.setUrl(strURL, 25000);
					jpegViewPhotoImage.startStream();
					jpegViewPhotoImage.setUseGestureZoom(false);
				}
				break;
				
			// Polls single snapshots on a background thread until streaming turns false. It shares
			// the flag with msgStreamReady, so it will not start while an MJPEG stream is marked
			// active.
			case 15:
				//开始获取图像
				if(streaming){
					return;
				}
				streaming = true;
				
				new Thread(new Runnable() {
					@Override
					public void run() {
						while (streaming) {
							fetchSnapshot();
						}
					}
				}).start();
				
				break;
				
			default:
				break;
			}
		}
	};



	/**
	 * Allocated on first use by the polling thread and reused for every snapshot: 256 KiB for each
	 * read and 512 KiB to gather a whole frame.
	 */
	private byte[] readBuffer = null;
	private ByteBufferReader frameBuffer = null;
	/**
	 * Fetches one JPEG snapshot from the current camera's port, reads the body until end of
	 * stream, copies it back into readBuffer and passes it to decodeFrame. If the connection fails
	 * it disconnects and sleeps 20 ms before returning, which keeps the polling loop from
	 * spinning.
	 */
	private void fetchSnapshot() {
		if(readBuffer == null)
			readBuffer = new byte[256 * 1024];
		
		if(frameBuffer == null)
			frameBuffer = new ByteBufferReader(512 * 1024);

		InputStream is = null;
		HttpURLConnection conn = null;
		String url = "";
		if (cameraType == 1) {
			url = StringUtils.format2("http://%s:8081/snapshot.jpeg", DeviceCommandBase.getInstance().getVersionString());
		} else {
			url = StringUtils.format2("http://%s:8080/snapshot.jpeg", DeviceCommandBase.getInstance().getVersionString());
		}
		try {
			URL urlObj = new URL(url);
			// Goes through the chosen network when one is set, otherwise through the default
			// route.
			if (network != null) {
				conn = (HttpURLConnection) network.openConnection(urlObj);
			} else {
				conn = (HttpURLConnection) urlObj.openConnection();
			}
			conn.connect();
			is = conn.getInputStream();
		} catch (Exception e) {
			is = null;
		}

		if(is == null) {
			if(conn != null) {
				conn.disconnect();
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return;
		}
		// Clears bytes left from the previous snapshot so they do not come before this frame.
		frameBuffer.reset();
		try {
			// Appends each chunk until read returns 0 or -1.
			while(is != null) {
				int val = is.read(readBuffer);
				if(val > 0){
					frameBuffer.append(readBuffer, val);
				}else{
					break;
				}
			}

			int length = frameBuffer.readBytes(readBuffer, frameBuffer.available());
			decodeFrame(readBuffer, 0, length);
		}catch(MalformedURLException exceptionUrl){
			exceptionUrl.printStackTrace();
		}catch(IOException exceptionIo){
			exceptionIo.printStackTrace();
		}catch(Exception exception){
			exception.printStackTrace();
		}finally{
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			conn.disconnect();
		}
	}

	/**
	 * Ignores the request if the last command was under 2 s ago, if the camera is already in that
	 * mode, or if a command is already waiting. lastCommandTime is set before the waiting check,
	 * so a call rejected there still starts a new 2 s window. Going from 1 to 2 queues
	 * "SET,CAMERA,STAKEOUT,OFF" and then "SET,CAMERA,AIM,ON", each expecting "#<command>,OK".
	 */
	private void switchCameraMode(int nMode) {
		// 等待响应
		if (System.currentTimeMillis() - lastCommandTime < 2000) {
			return;
		}
		if (cameraType == nMode) {
			return;
		}
		lastCommandTime = System.currentTimeMillis();

		final CustomCommandWaittingLayout layoutWaitting = findViewById(R.id.commandWaittingLayout);
		if (layoutWaitting.getVisibility() == View.VISIBLE) {
			return;
		}

		ArrayList<CommandItem> commandItems = new ArrayList<>();
		// 1. 先关闭当前相机
		if (cameraType > 0) {
			CommandItem commandItem = new CommandItem();

			switch (cameraType) {
				case 1:
					commandItem.command = "SET,CAMERA,STAKEOUT,OFF";
					break;
				case 2:
					commandItem.command = "SET,CAMERA,AIM,OFF";
					break;
			}
			// The expected reply echoes the command, so each item can be matched to its own
			// acknowledgement.
			commandItem.responseHeader = StringUtils.format2("#%s,OK", commandItem.command);
			commandItem.description = this.getString(R.string.SYS_BASE_INITIALIZE);
			commandItem.sendMode = 5;
			commandItem.waitMode = 9;
			commandItems.add(commandItem);
		}

		// 2. 打开新的相机
		CommandItem commandItem = new CommandItem();

		switch (nMode) {
			case 1:
				commandItem.command = "SET,CAMERA,STAKEOUT,ON";
				break;
			case 2:
				commandItem.command = "SET,CAMERA,AIM,ON";
				break;
		}
		commandItem.responseHeader = StringUtils.format2("#%s,OK", commandItem.command);
		commandItem.description = this.getString(R.string.SYS_BASE_INITIALIZE);
		commandItem.sendMode = 5;
		commandItem.waitMode = 9;
		commandItems.add(commandItem);

		// cameraType changes as soon as the commands are queued, before they are acknowledged, so
		// later distance checks already see the new mode.
		cameraType = nMode;
		if (cameraType == 2) {
			DeviceCommandBase.getInstance().onConnected();
		} else {
			DeviceCommandBase.getInstance().onDisconnected();
		}

		if (commandItems.size() > 0) {
			// Replaces the queued items, and when the waiting layout closes, acknowledged or not,
			// msgStreamReady is posted 500 ms later to restart the stream for the new camera.
			CommandResponseHandler.getInstance().replaceItems(commandItems);
			layoutWaitting.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {
				@Override
				public void onDismissed(boolean isReceivedAck) {
					uiHandler.sendEmptyMessageDelayed(msgStreamReady, 500);
				}

				@Override
				public void onStopped() {
				}
			});
			layoutWaitting.start();
		}
	}

	/**
	 * Private copy of the last frame, read by the UI-thread runnable in decodeFrame.
	 */
	private byte[] frameBytes = null;
	private int frameLength = 0;
	/**
	 * Drops the frame if streaming is off or a decode is still pending. It copies the bytes first,
	 * since fetchSnapshot reuses readBuffer for the next frame. Decoding, rotation and display
	 * happen on the UI thread. The draw panel gets the size after rotation, so a 640x480 frame
	 * turned by 90 is reported as 480x640. frameBusy is cleared when decoding fails or after
	 * display.
	 */
	private void decodeFrame(byte[] frame, int offset, int length) {
		if (frame == null || length <= 0) {
			return;
		}
		if (streaming == false ||frameBusy)
			return;
		frameBusy = true;
		
		// 立刻拷贝一份，防止 UI 线程解码时底层已复用 buffer
		if (frameBytes == null || frameBytes.length < length) {
			frameBytes = new byte[length];
		}
		System.arraycopy(frame, offset, frameBytes, 0, length);
		frameLength = length;
		// Posted through AppUtils.currentActivity, so it runs on the main thread of whichever
		// activity that field holds.
		AppUtils.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = BitmapFactory.decodeByteArray(frameBytes, 0, frameLength);
				if (bitmap == null) {
					frameBusy = false;
					return;
				}
				// 处理方向
				if (cameraType == 1) {
					Matrix m = new Matrix();
					String strModel = DeviceCommandBase.getInstance().deviceInfo.model;
					if (strModel.length() > 5 &&
							(strModel.substring(1, 3).equals("14") ||
									strModel.substring(1, 3).equals("19")||
									strModel.substring(1, 3).equals("31"))){
						m.setRotate(180);
					}else {
						m.setRotate(90);
					}
					
					Bitmap rotated = Bitmap.createBitmap(bitmap,
							0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
					bitmap.recycle();
					bitmap = rotated;
				}
				// 处理方向（第二种）
				else if (cameraType == 2) {
					String strModel = DeviceCommandBase.getInstance().deviceInfo.model;
					if (strModel.length() > 5 &&
							strModel.substring(1, 3).equals("91")){
						Matrix m = new Matrix();
						m.setRotate(90);
						Bitmap rotated = Bitmap.createBitmap(bitmap,
								0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
						if (!bitmap.isRecycled()) {
							bitmap.recycle();
						}
						bitmap = rotated;
					}
				}

				ImageView imageViewPhoto = (ImageView) findViewById(R.id.imageView_PhotoImage);
				imageViewPhoto.setImageBitmap(bitmap);

				// Frees the bitmap held from an earlier frame, if one is still held.
				if (lastBitmap != null && !lastBitmap.isRecycled()) {
					lastBitmap.recycle();
					lastBitmap = null;
				}

				((DrawPanelPhotoView) findViewById(R.id.drawPanelPhotoView)).setPhotoSize(bitmap.getWidth(), bitmap.getHeight());

				frameBusy = false;  // 解锁
			}
		});
	}

	// 右侧菜单更新方法
	private void updateRightMenu() {
		// Object, road and mountain modes get the point items. Line and curve modes get the point
		// items only in fixed or curve mode, and otherwise the line next/previous items. Any other
		// mode leaves the menu empty.
		CustomToolMenu toolMenuRight = (CustomToolMenu) findViewById(R.id.tool_menu_right);
		toolMenuRight.clearItems();
		switch (WorkModeManager.getInstance().getWorkMode()) {
			case WORK_MODE_STAKEOUT_OBJECT:
			case WORK_MODE_STAKEOUT_ROAD:
			case WORK_MODE_STAKEOUT_MOUNTAIN:
				toolMenuRight.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST);
				toolMenuRight.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT);
				toolMenuRight.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE);
				break;
			case WORK_MODE_STAKEOUT_LINE:
				if (LineStakeout.getInstance().isFixedMode()) {
					toolMenuRight.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST);
					toolMenuRight.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT);
					toolMenuRight.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE);
				} else {
					toolMenuRight.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_LINE_NEXT);
					toolMenuRight.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_LINE_PRE);
				}
				break;
			case WORK_MODE_STAKEOUT_CURVE:
				if (CurveStakeout.getInstance().isCurveMode()) {
					toolMenuRight.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST);
					toolMenuRight.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT);
					toolMenuRight.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE);
				} else {
					toolMenuRight.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_LINE_NEXT);
					toolMenuRight.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_LINE_PRE);
				}
				break;
			default:
				break;
		}
		toolMenuRight.relayoutButtons();
	}

	/**
	 * Priority: an active recording shows the stop icon. Otherwise, with a valid fix and a tilt
	 * state above zero, bit 0x8000 wins over bit 0x02, so a state of 0x8002 shows the centre icon.
	 * Next, NMEA parsing shows the INS-false icon, and then the fix type picks fixed, float or
	 * single. An invalid location hides the INS row and shows the invalid icon. The drawable is
	 * set only when the icon actually changes.
	 */
	private void updateRecordButtonIcon() {
		int iconRes;
		ImageButton imageButton_Record = (ImageButton) findViewById(R.id.imageButton_Record);
		if (imageButton_Record.isSelected()) {
			iconRes = R.drawable.main_menu_survey_record_stop;
		} else {
			int nInsState = LocationManager2.getInstance().getTiltState();
			// The INS row is visible only for a tilt state above zero; its text is refreshed only
			// when the state changes.
			setVisibilityById(R.id.linearLayout_ins_state, nInsState > 0 ? View.VISIBLE : View.GONE);
			if (lastInsState != nInsState) {
				lastInsState = nInsState;
				setTextById(R.id.text_ins_state, LocationManager2.getInsStatusText(nInsState));
			}

			if (LocationManager2.getInstance().isLocationValid() && LocationManager2.getInstance().getSolutionType() != FixType.FIX_TYPE_INVALID) {
				FixType fixType = LocationManager2.getInstance().getSolutionType();

				if (nInsState > 0) {
					if ((nInsState & 0x8000) > 0) {
						iconRes = R.drawable.main_menu_survey_ins_center;
					} else {
						if ((nInsState & 0x02) > 0) {
							iconRes = R.drawable.main_menu_survey_ins_true;
						} else {
							iconRes = R.drawable.main_menu_survey_ins_false;
						}
					}
				} else if (DeviceConnectionManager.getInstance().isNmeaParsing()) {
					iconRes = R.drawable.main_menu_survey_ins_false;
				} else if (fixType == FixType.FIX_TYPE_FIXED || fixType == FixType.FIX_TYPE_PPP || fixType == FixType.FIX_TYPE_FIXED_TAP) {
					iconRes = R.drawable.main_menu_survey_record_fix;
				} else if (fixType == FixType.FIX_TYPE_FRTK || fixType == FixType.FIX_TYPE_FRTK_TAP || fixType == FixType.FIX_TYPE_DGPS) {
					iconRes = R.drawable.main_menu_survey_record_float;
				} else {
					iconRes = R.drawable.main_menu_survey_record_sigle;
				}
			} else {
				setVisibilityById(R.id.linearLayout_ins_state, View.GONE);
				iconRes = R.drawable.main_menu_survey_record_invalid;
			}
		}

		if (lastRecordIcon != iconRes) {
			lastRecordIcon = iconRes;
			imageButton_Record.setImageDrawable(this.getDrawable(iconRes));
		}
	}

	/**
	 * Start of a record: marks the button as recording, hides continue and sets up the progress
	 * timer with the session's mode and maximum.
	 */
	@Override
	public void onRangeChanged(int mode, int value) {
		((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(true);
		updateRecordButtonIcon();
		setVisibilityById(R.id.button_Continue, View.GONE);
		// 显示进度条
		setVisibilityById(R.id.linearLayout_Progress, View.VISIBLE);
		// 进度条
		((CustomTimerView) findViewById(R.id.timerView)).setDrawBackground(0xffffffff);
		((CustomTimerView) findViewById(R.id.timerView)).setMode(mode);
		((CustomTimerView) findViewById(R.id.timerView)).setMaxValue(value);
		((CustomTimerView) findViewById(R.id.timerView)).setPromptTextString(AppUtils.getStringRes(R.string.string_start_collect));
	}

	/**
	 * Message 5 only hides the continue button, using INVISIBLE, which keeps its space in the
	 * layout.
	 */
	@Override
	public void onRecordStarted() {
		Message msg = new Message();
		msg.what = 5;
		if (uiHandler != null) {
			uiHandler.sendMessage(msg);
		}
	}

	@Override
	public void onRecordStopped() {
		Message msg = new Message();
		msg.what = 1;
		if (uiHandler != null) {
			uiHandler.sendMessage(msg);
		}
	}

	/**
	 * A missing view or a view that is not a TextView is ignored, and a null text is shown as
	 * empty.
	 */
	@Override
	protected void setTextById(int resId, String text) {
		View objView = findViewById(resId);
		if (objView == null) {
			return;
		}
		if (text == null)
			text = "";

		if (objView instanceof TextView) {
			((TextView) objView).setText(text);
		}
	}

	@Override
	public void onSample(long duration, double SouthOffset, double EastOffset, double UpHeightOffset) {
	}

	@Override
	public void onRecordFinished() {
		Message msg = new Message();
		msg.what = 2;
		if (uiHandler != null) {
			uiHandler.sendMessage(msg);
		}
	}

	/**
	 * Message 0 is handled on the handler's thread, where it may open the save screen or request a
	 * record.
	 */
	@Override
	public void onReset() {
		Message msg = new Message();
		msg.what = 0;
		if (uiHandler != null) {
			uiHandler.sendMessage(msg);
		}
	}

	/**
	 * Restores the saved reference and stops a visible MJPEG stream. It clears the pending switch
	 * and any queued msgStreamReady, then sets streaming false so polling and decoding stop.
	 * Turning off the active camera is sent straight to the connection with CRLF, without waiting
	 * for a reply. The outline flag is restored before super.finish.
	 */
	@Override
	public void finish() {
		if (savedArMode != null) {
			StakeoutConfig.getInstance().setStakeoutReference(savedArMode);
		}
		if (streaming) {
			MjpegView jpegViewPhotoImage = (MjpegView) findViewById(R.id.jpegView_PhotoImage);
			if (jpegViewPhotoImage.getVisibility() == View.VISIBLE) {
				jpegViewPhotoImage.stopStream();
			}
		}

		pendingModeSwitch = false;
		uiHandler.removeMessages(msgStreamReady);
		streaming = false;
		if (cameraType == 1) {
			DeviceConnectionManager.getInstance().sendString("SET,CAMERA,STAKEOUT,OFF\r\n");
		} else if (cameraType == 2) {
			DeviceConnectionManager.getInstance().sendString("SET,CAMERA,AIM,OFF\r\n");
		}

		ImageMarkUtil.showOutline = savedSettingFlag;

		super.finish();
	}

	@Override
	public void onItemClick(View v, int nFuncIndex) {
		// Previous and next point items also rebuild the right menu, but only while stakeout is
		// enabled.
		boolean bNeedUpdateTitle = false;
		// The previous and next stake point items set bNeedUpdateTitle.
		if (nFuncIndex == FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE.getOrdinal()
				|| nFuncIndex == FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT.getOrdinal()) {
			if (StakeoutConfig.getInstance().isStakeoutEnabled()) {
				bNeedUpdateTitle = true;
			}
		}

		// The menu action runs first, so the rebuilds below see the state it leaves.
		SurveyMenuHelper.getInstance().handleMenuAction(nFuncIndex);

		// 电子气泡开关后重建左侧菜单
		if (nFuncIndex == FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal()) {
			// Toggling the bubble can change the tilt sensor type, so the left menu is rebuilt
			// with the same rules as initViews.
			CustomToolMenu toolMenuLeft = findViewById(R.id.tool_menu_left);
			toolMenuLeft.clearItems();

			toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_SURVEY_SETTING);
			toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_POINT_LIBRARY);

			if (DeviceCommandBase.getInstance().getSurveyType() != TiltSensorType.None) {
				toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE);
			}
			
			toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING);

			toolMenuLeft.relayoutButtons();
		} else if (nFuncIndex == FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST.getOrdinal() || bNeedUpdateTitle) {
			updateRightMenu();
		}

		// Previous and next change the target point, so the overlay is redrawn at once.
		if (nFuncIndex == FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE.getOrdinal()
				|| nFuncIndex == FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT.getOrdinal()) {
			// 目标点变化，需要重绘
			((DrawPanelPhotoView) findViewById(R.id.drawPanelPhotoView)).invalidate();
		}
	}

	/**
	 * Message 3 carries the text and whether the operation succeeded, which decides if continue is
	 * shown.
	 */
	@Override
	public void onMessage(boolean isSucessed, String msg) {
		Message mg = new Message();
		mg.what = 3;
		Bundle data = new Bundle();
		data.putBoolean("Valid", isSucessed);
		data.putString("Error", msg);
		mg.setData(data);
		if (uiHandler != null) {
			uiHandler.sendMessage(mg);
		}
	}

	/**
	 * Updates the views directly instead of going through uiHandler.
	 */
	@Override
	public void onClear() {
		setVisibilityById(R.id.linearLayout_Progress, View.GONE);
		((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);

		updateRecordButtonIcon();
	}

	/**
	 * The record button gets here from the drag listener's tap. If a session is already active, a
	 * press asks it to check readiness; otherwise it starts a smooth point record.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.button_Continue:
				RecordSession.getInstance().onBlockResolved();
				break;
			case R.id.imageButton_Record:
				if (RecordSession.getInstance().getRecordState() != RecordState.RECORD_STATE_NULL) {
					RecordSession.getInstance().checkReady();
				} else {
					SurveyMenuHelper.getInstance().recordPoint(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The window layout changes with the configuration, so the guard is cleared and the button
		// is shown again.
		recordButtonLaidOut = false;  // 屏幕方向变化后重新显示记录按钮
		showRecordButton();
	}

	/**
	 * Marks stakeout paused and clears the menu host before super.onCreate. It registers with
	 * EventBus for the onEventMainThread handlers and takes over the record listener, keeping the
	 * previous one. It forces smooth recording, AR azimuth reference and a cleared outline, saving
	 * the old reference and outline for finish. After initViews it switches coordinates to INS
	 * mode if needed, turns on tilt survey mode and creates the heading sensors.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		PhotoStakeoutActivity.isStakeoutPaused = true;
		SurveyMenuHelper.getInstance().setHost(null);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_photo_stakeout_tx);

		EventBus.getDefault().register(this);

		recordListener = RecordSession.getInstance().getWorkInfo();
		RecordSession.getInstance().setWorkInfo(this);
		RecordSession.setMode(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
		
		// AR模式
		savedArMode = StakeoutConfig.getInstance().getStakeoutReference();
		StakeoutConfig.getInstance().setStakeoutReference(DirectionType.TYPE_AR_AZIMUTH);

		savedSettingFlag = ImageMarkUtil.showOutline;
		ImageMarkUtil.showOutline = false;

		this.initViews();

		MeasureMode2 mode2 = SoftwareSettings.getInstance().getValidCoordinateSensorMode();
		if (mode2 != MeasureMode2.MODE_SENSOR_INS) {
			SoftwareSettings.getInstance().setCoordinateSensorMode(MeasureMode2.MODE_SENSOR_INS);
		}

		DeviceConnectionManager.getInstance().setTiltSurveyMode(true);
		registerSensors(true);

		updateRecordButtonIcon();
	}


	/**
	 * Undoes the listener swap and the EventBus registration from onCreate and clears the paused
	 * flag. The last bitmap is freed after super.onDestroy.
	 */
	@Override
	protected void onDestroy() {
		RecordSession.getInstance().setWorkInfo(recordListener);
		EventBus.getDefault().unregister(this);
		PhotoStakeoutActivity.isStakeoutPaused = false;

		super.onDestroy();

		if (lastBitmap != null && !lastBitmap.isRecycled()) {
			lastBitmap.recycle();
			lastBitmap = null;
		}
	}

	// 刷新标题栏
	public void onEventMainThread(TitleRefreshEvent event) {
		((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).refreshPower();
	}


	// 界面暂停
	@Override
	public void onPause() {
		// One unregister call removes the listener from all three sensors.
		if (orientationSensor != null) {
			((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(orientationSensor);
		}
		super.onPause();
	}


	// 界面恢复
	@Override
	public void onResume() {
		// Passes false so the existing listener is registered again without creating a new one.
		registerSensors(false);
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The first focus after a layout shows the record button; later calls return at once until
		// the guard is cleared.
		super.onWindowFocusChanged(hasFocus);

		// 窗口获得焦点后显示记录按钮
		showRecordButton();
	}

	/**
	 * Message 4 moves the timer to the given position and shows the message.
	 */
	@Override
	public void onRecordProgress(int position, String strMessage) {
		Message mg = new Message();
		mg.what = 4;
		Bundle data = new Bundle();
		data.putInt("Index", position);
		data.putString("Message", strMessage);
		mg.setData(data);
		if (uiHandler != null) {
			uiHandler.sendMessage(mg);
		}
	}

	// 定位信息显示的方法
	public void onEventMainThread(LocationUpdateEvent event) {
		if (event == null)
			return;

		// The stake result is recomputed only for a valid, non-invalid fix. Otherwise the views
		// below still refresh from the last result.
		if (LocationManager2.getInstance().isLocationValid() && LocationManager2.getInstance().getSolutionType() != FixType.FIX_TYPE_INVALID) {
			tagNEhCoord nehCoord = LocationManager2.getInstance().getNehCoord();
			WorkModeManager.getInstance().calculateStakeResult(nehCoord.getNorth(), nehCoord.getEast(), nehCoord.getHeight());
		}

		((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).refreshStatus();

		// 更新记录按钮图标
		updateRecordButtonIcon();

		// Besides the offset text, this is where a pending camera switch gets checked against the
		// new distance.
		updateDeltaDisplay();

		// Marks stakeout as running, then redraws the overlay for the new position.
		PhotoStakeoutActivity.isStakeoutRunning = true;
		((DrawPanelPhotoView) this.findViewById(R.id.drawPanelPhotoView)).invalidate();
	}

}

/*
 * Shows a live image streamed from a connected device over a TCP channel, lays stakeout guidance
 * over it, and drives point recording. onCreate saves the stakeout reference direction and the
 * record session's listener and swaps in its own; finish and onDestroy put them back. Bytes
 * received on the channel collect in receiveBuffer and are cut into frames by sync header, size
 * and checksum, then dispatched by command code. Those replies feed LibARCore, carry an image
 * decoded on the UI thread, or trigger further commands such as the repeating status command.
 * Location and record-session events are routed through uiHandler so that view updates run on the
 * thread that owns the views.
 */
package com.melvilor.survey;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fmi.theia.LibARCore;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.Checksum;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomToolMenu;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceType;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.ReceiverCallback;
import com.melvilor.device.io.TcpSocketIo;
import com.melvilor.device.location.HeadingCalculator;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.software.settings.BaseCorrectConfig;
import com.melvilor.software.settings.DirectionType;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.RecordListener;
import com.melvilor.survey.record.RecordSession;
import com.melvilor.survey.record.SurveyPointSaveActivity;
import com.melvilor.survey.record.SurveyRecord2;
import app.device.config.TiltSensorType;
import app.device.control.EventMessages;

/**
 * Also acts as the record session's listener, the click handler for the record and Continue
 * buttons, and the click listener for both floating tool menus.
 */
public class PhotoStakeoutActivity_ZX extends CommonEventBaseActivity implements RecordListener, View.OnClickListener, ItemClickListener {

	/**
	 * Codes 0 to 5 carry record-session callbacks to uiHandler; msgError and msgProgress also read
	 * their text and numbers from the message Bundle.
	 */
	private final int msgRecordEnd = 0;
	private final int msgRecordStop = 1;
	private final int msgWarning = 2;
	private final int msgError = 3;
	private final int msgProgress = 4;
	private final int msgContinue = 5;

	/**
	 * Codes from 0x10 upward drive the device link: msgStart connects, msgInitOk or msgInitFail
	 * report the connect result, msgPollData sends the poll frame, and msgImageReady hides the
	 * loading indicator; uiHandler also uses the literal codes 31 and -1.
	 */
	private final int msgPollData = 0x10;
	private final int msgStart = 0x11;
	private final int msgInitOk = 0x12;
	private final int msgInitFail = 0x13;
	private final int msgImageReady = 0x14;

	/**
	 * Created once by registerCompass(true) and reused on every resume; its heading is written
	 * into the static HeadingCalculator.pdaCompass.
	 */
	private HeadingSensorListener compassSensor;

	/**
	 * Set by updateStakeoutDisplay when stakeCoord moves beyond its thresholds, and cleared by
	 * buildCoordCommand, so a 0x102 frame resends the coordinate only after such a change.
	 */
	private boolean coordChanged = false;
	/**
	 * Stakeout reference saved in onCreate before it is forced to TYPE_AR_AZIMUTH; finish restores
	 * it, and skips the restore while it is null.
	 */
	private DirectionType azimuthMode = null;
	/**
	 * Counter written as the command index of every outgoing frame; every builder increments it,
	 * but only buildStatusCommand wraps it back to 0 once it passes 0x7FF0.
	 */
	private int frameIndex = 0;

	/**
	 * pointIndex comes from bytes 20–23 of a 0x102 frame and goes out as the velState of the
	 * looping status command; targetIndex comes from a 0x002 frame, is written at offset 0x10 of
	 * status frames, and selects the matching record in a 0x108 frame.
	 */
	private int pointIndex = 0;
	private int targetIndex = 0;

	/**
	 * Listener that RecordSession had before this activity replaced it; onDestroy hands it back.
	 */
	private RecordListener savedRecordListener = null;

	/**
	 * menuLayoutDone keeps layoutRecordButton to one run per configuration; directionExpanded
	 * picks the large or compact guidance panel, and updateStakeoutDisplay fills only the panel it
	 * selects.
	 */
	private boolean menuLayoutDone = false;
	private boolean directionExpanded = true;

	/**
	 * Set to null in finish after close, so every later writer checks for null first.
	 */
	private TcpSocketIo deviceChannel = new ZxReceiverChannel();

	/**
	 * Holds bytes across receiver callbacks until a whole frame is present; its 0x80000 bytes
	 * exceed the largest frame the parser accepts (0x72000).
	 */
	private ByteBufferReader receiveBuffer = new ByteBufferReader(0x80000);

	/**
	 * Hands the encoded image from the receive callback to the UI-thread decode; it only grows,
	 * and imageLength marks how many leading bytes are valid.
	 */
	private byte[] imageBytes = null;

	private int imageLength = 0;

	/**
	 * Last tilt state whose text was shown, so the status label is set again only when the state
	 * changes.
	 */
	private int insState = 0;
	// 当前显示的测量按钮图标资源ID
	private int recordIconRes = -1;

	/**
	 * Last stakeout coordinate computed in TYPE_ZX_WAR mode; while null, buildCoordCommand returns
	 * null and nothing is sent.
	 */
	private tagNEhCoord stakeCoord = null;

	/*
	 * 数据区结束位置，不超过帧长度
	 */
	private int frameDataEnd(int payloadLength, int frameSize) {
		// Adds 16 to the payload length in long arithmetic so a huge length cannot wrap negative,
		// then caps it at the frame size: payload 100 in a 200-byte frame gives 116, payload 1000
		// gives 200.
		long end = (long) payloadLength + 16;
		return (int) Math.min(end, (long) frameSize);
	}

	/**
	 * TcpSocketIo with fixed settings for the device link: Wi-Fi mode, a 0x50000-byte buffer, and
	 * zero for both read timeout and poll interval.
	 */
	private class ZxReceiverChannel extends TcpSocketIo {
		@Override
		protected boolean isWifiMode() {
			return true;
		}

		@Override
		protected int getReadTimeout() {
			return 0;
		}

		@Override
		protected int getBufferSize() {
			return 0x50000;
		}

		@Override
		protected int getPollInterval() {
			return 0;
		}

	}

	/*
	 * 拖动测量按钮，未拖动时视为点击
	 */
	private void setupRecordButtonDrag() {
		// The listener returns true for every event and so consumes the click itself; a tap is
		// delivered by calling onClick on ACTION_UP when no drag took place. A drag moves the
		// button by rebuilding its layout margins.
		final ImageButton measureButton = findViewById(R.id.imageButton_Record);

		measureButton.setOnTouchListener(new View.OnTouchListener() {
			// 按钮尺寸
			final int buttonSize = (int) AppUtils.dp2px(PhotoStakeoutActivity_ZX.this, 64);
			// 边距
			final int margin = (int) AppUtils.dp2px(PhotoStakeoutActivity_ZX.this, 36);
			// 拖动布局参数
			final RelativeLayout.LayoutParams layoutMoveParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
			// 按钮中心点坐标
			float centerX, centerY;
			// 上次触摸点坐标
			float lastX, lastY;
			// 是否正在拖动
			boolean isMoving = false;

			// 检查坐标是否在视图内
			boolean isInside(float x, float y, View v) {
				// The comparisons are strict, so a point exactly on an edge counts as outside; a
				// null view gives false.
				if (v == null) {
					return false;
				}
				return x > v.getLeft() && x < v.getRight() && y > v.getTop() && y < v.getBottom();
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				View parent = (View) measureButton.getParent();

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastX = event.getRawX();
					lastY = event.getRawY();
					isMoving = false;
					// The centre is read from the current layout on each press, so a new drag
					// continues from where the last one left the button; the int sum is halved
					// before conversion, so left 10 and right 75 give 42.
					centerX = (measureButton.getLeft() + measureButton.getRight()) / 2;
					centerY = (measureButton.getTop() + measureButton.getBottom()) / 2;

					measureButton.setPressed(true);
					break;

				case MotionEvent.ACTION_MOVE:
					// 移动距离
					float dx = event.getRawX() - lastX;
					float dy = event.getRawY() - lastY;

					// 移动距离超过阈值即为拖动
					if (!isMoving && (Math.abs(dx) > 8 || Math.abs(dy) > 8)) {
						// Once movement passes 8 pixels the drag starts; this first event still
						// moves by the full dx, and later deltas are measured from this point.
						isMoving = true;
						// 重新计算触摸点，后续移动距离计算从当前位置开始
						lastX = event.getRawX();
						lastY = event.getRawY();
					}

					if (isMoving) {
						// 拖动后中心点位置
						float moveCenterX = centerX + dx;
						float moveCenterY = centerY + dy;

						// 中心点离视图边界不能小于设定边距
						if (moveCenterX < margin || parent.getWidth() - moveCenterX < margin
								|| moveCenterY < margin || parent.getHeight() - moveCenterY < margin) {
							// A move that would bring the centre within the 36dp margin of any
							// parent edge is dropped without updating lastX and lastY, so the next
							// delta is measured from the last accepted position.
							break;
						}

						centerY += dy;
						centerX += dx;

						// The button is placed through margins on a fixed-size LayoutParams. Near
						// the left or top edge the near margin becomes 0 and the far margin
						// mirrors the centre; past the right or bottom edge the mirror is applied
						// the other way. Otherwise the margins are the centre minus or plus half
						// the button size, computed with integer halving.
						float toLeft, toRight, toTop, toBottom;
						// 按钮中心点横坐标小于按钮半径时，左侧为0，右侧按中心点对称计算
						if (centerX - buttonSize / 2 < 0) {
							toLeft = 0;
							toRight = parent.getWidth() - centerX * 2;
						} else {
							// 右侧超出视图边框
							toRight = parent.getWidth() - (centerX + buttonSize / 2);
							if (toRight < 0) {
								toLeft = parent.getWidth() - (parent.getWidth() - centerX) * 2;
								toRight = 0;
							} else {
								toLeft = centerX - buttonSize / 2;
							}
						}
						if (centerY - buttonSize / 2 < 0) {
							toTop = 0;
							toBottom = parent.getHeight() - centerY * 2;
						} else {
							// 底部超出视图边框
							toBottom = parent.getHeight() - (centerY + buttonSize / 2);
							if (toBottom < 0) {
								toTop = parent.getHeight() - (parent.getHeight() - centerY) * 2;
								toBottom = 0;
							} else {
								toTop = centerY - buttonSize / 2;
							}
						}
						// 按钮始终保持长宽一致
						if (parent.getWidth() - toLeft - toRight != parent.getHeight() - toTop
								- toBottom) {
							// When the box the margins leave is not square, both sides shrink to
							// the smaller one around the centre: a 128 by 100 box becomes 100 by
							// 100, with each margin set from the centre plus or minus 50.
							float side = Math.min(parent.getWidth() - toLeft - toRight,
									parent.getHeight() - toTop - toBottom);
							float halfSide = side / 2;
							toRight = parent.getWidth() - (centerX + halfSide);
							toTop = centerY - halfSide;
							toBottom = parent.getHeight() - (centerY + halfSide);
							toLeft = centerX - halfSide;
						}

						// Margins are truncated to int here.
						layoutMoveParams.setMargins((int) toLeft, (int) toTop, (int) toRight,
								(int) toBottom);
						measureButton.setLayoutParams(layoutMoveParams);

						// lastX and lastY advance only after an accepted move, which keeps
						// rejected moves from losing distance.
						lastX = event.getRawX();
						lastY = event.getRawY();
					}
					break;

				case MotionEvent.ACTION_UP:
					// The touch listener consumed the event, so the click has to be called here.
					if (!isMoving) {
						// 不是移动状态时才执行单击事件
						PhotoStakeoutActivity_ZX.this.onClick(measureButton);
					}
					measureButton.setPressed(false);
					break;

				default:
					break;
				}

				return true;
			}

		});
	}

	/*
	 * 布局测量按钮
	 */
	private void layoutRecordButton() {
		// Runs on focus change and again after onConfigurationChanged clears the flag; later focus
		// changes return here without doing anything.
		if (menuLayoutDone) {
			return;
		}
		int toolMenuHeight = this.getResources().getDimensionPixelSize(R.dimen.main_record_button_size);

		RelativeLayout.LayoutParams recordLayoutParams = new RelativeLayout.LayoutParams(toolMenuHeight,
				toolMenuHeight);

		final ImageButton recordButton = (ImageButton) this.findViewById(R.id.imageButton_Record);

		Rect outRect = new Rect();
		this.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);

		recordButton.setVisibility(View.VISIBLE);
		menuLayoutDone = true;
	}

	/*
	 * 注册电子罗盘
	 * @param create 是否创建
	 */
	private void registerCompass(boolean create) {
		// Only the call from onCreate creates the listener; onResume passes false and re-registers
		// the existing one after onPause has unregistered it.
		if (null == compassSensor && create) {
			compassSensor = new HeadingSensorListener(this, new HeadingSensorListener.HeadingCallback() {

				@Override
				public void onOrientationChanged(float dValue, float dHeading, float dPitch) {
					// Only the heading is kept; the value and pitch arguments are ignored.
					HeadingCalculator.pdaCompass = dHeading;
				}

			});
		}
		// The accelerometer and the magnetic sensor both feed the same listener at game rate.
		if (null != compassSensor) {
			// 获取传感器管理器的实例
			SensorManager mSensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
			// 获取加速度传感器
			Sensor aSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			// 获取磁场传感器
			Sensor mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

			mSensorManager.registerListener(compassSensor, aSensor, SensorManager.SENSOR_DELAY_GAME);
			mSensorManager.registerListener(compassSensor, mSensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	/**
	 * Refreshes the power indicator in the title bar.
	 */
	public void onEventMainThread(EventMessages.TitleRefreshEvent s) {
		CustomSurveyTitle title = findViewById(R.id.customActivityTitle);
		title.refreshPower();
	}

	public void onEventMainThread(EventMessages.LocationUpdateEvent event) {
		if (event == null) {
			return;
		}
		// The position holder is updated only for a valid fix whose solution type is not invalid,
		// but the title, record icon, guidance text and image overlay are refreshed every time, so
		// they also show the invalid state.
		if (LocationManager2.getInstance().isPositionValid()
				&& LocationManager2.getInstance().getSolutionType() != FixType.FIX_TYPE_INVALID) {
			tagNEhCoord coord = LocationManager2.getInstance().getLatestNehCoord();
			CurrentPositionHolder.getInstance().setPosition(coord.getNorth(), coord.getEast(), coord.getHeight());
		}
		((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).refreshLocation();
		updateRecordButton();
		updateStakeoutDisplay();
		((DrawPanelPhotoView) findViewById(R.id.drawPanelPhotoView)).invalidate();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The record button is laid out only once the window has focus.
		super.onWindowFocusChanged(hasFocus);
		layoutRecordButton();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Clearing the flag lets layoutRecordButton run again for the new configuration.
		super.onConfigurationChanged(newConfig);
		menuLayoutDone = false;
		layoutRecordButton();
	}

	private void initToolMenus() {
		// The lists built here are rebuilt in the same way by onItemClick, so the two places have
		// to stay in step.
		findViewById(R.id.button_Continue).setOnClickListener(this);

		findViewById(R.id.layout_des_direction).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggling swaps which direction panel is visible and redraws its text, because
				// updateStakeoutDisplay writes only the visible set.
				directionExpanded = !directionExpanded;
				setViewVisibility(R.id.layout_des_direction_min, directionExpanded ? View.GONE : View.VISIBLE);
				setViewVisibility(R.id.layout_des_direction_max, directionExpanded ? View.VISIBLE : View.GONE);

				updateStakeoutDisplay();
			}
		});

		// The initial state has directionExpanded true, so the large panel is shown first.
		setViewVisibility(R.id.layout_des_direction_min, directionExpanded ? View.GONE : View.VISIBLE);
		setViewVisibility(R.id.layout_des_direction_max, directionExpanded ? View.VISIBLE : View.GONE);

		//设置左侧悬浮菜单
		CustomToolMenu toolMenuLeft = (CustomToolMenu) this.findViewById(R.id.tool_menu_left);
		// The electron bubble item is offered only when the device reports a tilt sensor type
		// other than None.
		toolMenuLeft.setToolMenuClickListener(this);
		
		toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_SURVEY_SETTING);
		toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_POINT_LIBRARY);
		if (DeviceCommandBase.getInstance().getSurveyType() != TiltSensorType.None) {
			toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE);
		}
		toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING);
		
		toolMenuLeft.relayoutButtons();

		//设置右侧悬浮菜单
		CustomToolMenu toolMenuRight = (CustomToolMenu) this.findViewById(R.id.tool_menu_right);
		toolMenuRight.setToolMenuClickListener(this);
		
		toolMenuRight.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST);
		toolMenuRight.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT);
		toolMenuRight.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE);
		// The close item is added only when the feature setting is on.
		if (AppUtils.getSettings().isFeatureEnabled()) {
			toolMenuRight.addMenuItem(FunctionType.FUNCTION_TYPE_CLOSE);
		}

		toolMenuRight.relayoutButtons();

		this.setupRecordButtonDrag();
		// Posting msgStart last means the connection starts only after both menus and the drag
		// handler are set up.
		uiHandler.sendEmptyMessage(msgStart);
	}

	/**
	 * True while a copied image is waiting to be decoded on the UI thread; frames that arrive in
	 * the meantime are dropped, so imageBytes is not overwritten during a decode.
	 */
	private boolean decoding = false;

	/**
	 * Copies length bytes starting at offset into imageBytes, then decodes and shows them on the
	 * UI thread; cameraPostion goes to setSyncConfig together with -1.
	 */
	private void showImage(byte[] tmpBuffer, int offset, int length, final String cameraPostion) {
		if (null == tmpBuffer) {
			return;
		}

		// 上一张图片如果正在解码中，忽略视频数据
		if (decoding == true) {
			return;
		}
		decoding = true;

		// The buffer grows to the largest image seen and is reused after that.
		if (imageBytes == null || imageBytes.length < length) {
			imageBytes = new byte[length];
		}

		System.arraycopy(tmpBuffer, offset, imageBytes, 0, length);
		imageLength = length;

		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Decoding reads imageBytes and imageLength as they were set just before this
				// runnable was posted.
				Bitmap bitmapPic = BitmapFactory.decodeByteArray(imageBytes, 0, imageLength);

				// A frame that does not decode clears the flag so the next frame is tried; an
				// empty image (length 0) ends here too.
				if (null == bitmapPic) {
					decoding = false;
					return;
				}
				// While photoBitmap is null, every decoded frame posts msgImageReady, which hides
				// the loading indicator shown by msgStart and msgPollData.
				if (photoBitmap == null) {
					uiHandler.sendEmptyMessage(msgImageReady);
				}

				DrawPanelPhotoView drawPanal = (DrawPanelPhotoView) findViewById(R.id.drawPanelPhotoView);
				int photoWidth = bitmapPic.getWidth();
				int photoHeight = bitmapPic.getHeight();
				// The panel turns the image by 90 degrees, so the size is passed height first and
				// width second: a 640×480 frame is given as (480, 640).
				drawPanal.setRotateAngle(90.0f);
				drawPanal.setImageBitmap(bitmapPic);
				drawPanal.setSyncConfig(cameraPostion, -1);
				drawPanal.setPhotoSize(photoHeight, photoWidth);

				decoding = false;
				if (null != uiHandler) {
					// Code -1 makes uiHandler invalidate the panel.
					uiHandler.sendEmptyMessage(-1);
				}
			}
		});
	}

	/**
	 * Every builder uses one 16-byte header: bytes 0–1 sync tag, 2–3 checksum, 4–7 frame size, 8–9
	 * session type, 10–11 command and 12–15 command index, all little-endian. This 32-byte frame
	 * (command 0x101) adds targetIndex at 0x10, the constant 0x64 at 0x14, velState at 0x18 and
	 * the constant 5 at 0x1C.
	 */
	private byte[] buildStatusCommand(int velState) {
		// Wrap check: after 0x7FF0 the next value would be 0x7FF1, so it becomes 0; the other
		// builders increment without this check.
		frameIndex++;
		if (frameIndex > 0x7FF0) {
			frameIndex = 0x0;
		}
		byte[] writeData = new byte[32];
		writeData[0] = (byte) 0xA5; // Tag of sync header
		writeData[1] = (byte) 0xA4; // Tag of sync header
		writeData[8] = (byte) 0x06; // Session type
		writeData[9] = (byte) 0x00; // Session type
		ByteUtils.writeIntLE(32, writeData, 4); // Frame Size
		ByteUtils.writeShortLE((short) 0x101, writeData, 0xA); // Command
		ByteUtils.writeIntLE(frameIndex, writeData, 0xC); // Command Index
		ByteUtils.writeIntLE(targetIndex, writeData, 0x10);
		ByteUtils.writeIntLE(0x64, writeData, 0x14);
		ByteUtils.writeIntLE(velState, writeData, 0x18);
		ByteUtils.writeIntLE(0x05, writeData, 0x1C);

		// The checksum covers bytes 8 to 31 (24 bytes), which is everything after the size field,
		// and goes into bytes 2–3 afterwards.
		short checkSum = (short) Checksum.calculate(writeData, 8, 24);

		ByteUtils.writeShortLE(checkSum, writeData, 2); // checksum
		return writeData;
	}

	/**
	 * Header-only 16-byte frame with command 0x107, sent in answer to a 0x002 frame when the
	 * primary link type is TYPE_ZX_FAR; its checksum covers bytes 8–15.
	 */
	private byte[] buildFarCommand() {
		frameIndex++;
		byte[] writeData = new byte[16];
		writeData[0] = (byte)0xA5; // Tag of sync header
		writeData[1] = (byte)0xA4; // Tag of sync header
		writeData[8] = 0x06; // Session type
		writeData[9] = 0x00; // Session type
		ByteUtils.writeIntLE(0x10, writeData, 4); // Frame Size
		ByteUtils.writeShortLE((short) 0x107, writeData, 0xA); // Command
		ByteUtils.writeIntLE(frameIndex, writeData, 0xC); // Command Index

		short checkSum = (short)Checksum.calculate(writeData, 8, writeData.length - 8);

		ByteUtils.writeShortLE(checkSum, writeData, 2); // checksum
		return writeData;
	}
	
	/**
	 * Header-only 16-byte frame with command 0x01, sent by msgPollData 100 ms after a successful
	 * connect.
	 */
	private byte[] buildPollCommand() {
		frameIndex++;
		byte[] writeData = new byte[16];
		writeData[0] = (byte)0xA5; // Tag of sync header
		writeData[1] = (byte)0xA4; // Tag of sync header
		writeData[8] = 0x06; // Session type
		writeData[9] = 0x00; // Session type
		ByteUtils.writeIntLE(0x10, writeData, 4); // Frame Size
		ByteUtils.writeShortLE((short) 0x01, writeData, 0xA); // Command
		ByteUtils.writeIntLE(frameIndex, writeData, 0xC); // Command Index

		short checkSum = (short)Checksum.calculate(writeData, 8, writeData.length - 8);

		ByteUtils.writeShortLE(checkSum, writeData, 2); // checksum
		return writeData;
	}
	/**
	 * 24-byte frame with command 0x104 that carries targetFrequency at 0x10 and the constant 0x32
	 * at 0x14, sent after a 0x108 frame has been handled.
	 */
	private byte[] buildConfigCommand(int targetFrequency) {
		frameIndex++;
		byte[] writeData = new byte[24];
		writeData[0] = (byte) 0xA5; // Tag of sync header
		writeData[1] = (byte) 0xA4; // Tag of sync header
		writeData[8] = 0x06; // Session type
		writeData[9] = 0x00; // Session type
		ByteUtils.writeIntLE(0x18, writeData, 4); // Frame Size
		ByteUtils.writeShortLE((short) 0x104, writeData, 0xA); // Command
		ByteUtils.writeIntLE(frameIndex, writeData, 0xC); // Command Index
		ByteUtils.writeIntLE(targetFrequency, writeData, 0x10);
		ByteUtils.writeIntLE(0x32, writeData, 0x14);

		short checkSum = (short)Checksum.calculate(writeData, 8, writeData.length - 8);
		ByteUtils.writeShortLE(checkSum, writeData, 2); // checksum
		return writeData;
	}
	/**
	 * 48-byte frame with command 0x10B: an int 0 at 0x10, then three little-endian doubles at
	 * 0x14, 0x1C and 0x24, leaving bytes 44–47 zero.
	 */
	private byte[] buildCoordCommand() {
		if (stakeCoord == null) {
			return null;
		}
		// The flag is cleared as soon as a frame is built, so the next resend waits for
		// updateStakeoutDisplay to record a new change.
		coordChanged = false;

		frameIndex++;
		byte[] writeData = new byte[48];
		writeData[0] = (byte) 0xA5; // Tag of sync header
		writeData[1] = (byte) 0xA4; // Tag of sync header
		writeData[8] = 0x06; // Session type
		writeData[9] = 0x00; // Session type
		ByteUtils.writeIntLE(0x30, writeData, 4); // Frame Size
		ByteUtils.writeShortLE((short) 0x10B, writeData, 0xA); // Command
		ByteUtils.writeIntLE(frameIndex, writeData, 0xC); // Command Index
		ByteUtils.writeIntLE(0, writeData, 0x10);

		tagBLHCoord curPosBL = BaseCorrectConfig.getInstance().basePosition;
		// The stake point is turned from grid coordinates into latitude, longitude and height with
		// the current coordinate system, then given relative to BaseCorrectConfig's base position.
		tagBLHCoord tmpBL = CoordSystemSetting.getInstance().nehToBlh(stakeCoord.getNorth(), stakeCoord.getEast(), stakeCoord.getHeight());

		// 放样点相对基准位置的差值
		double deltaValue[] = { tmpBL.getLatitude() - curPosBL.getLatitude(), tmpBL.getLongitude() - curPosBL.getLongitude(), tmpBL.getHeight() - curPosBL.getHeight() };
		// The three differences are latitude, longitude and height, in that order.
		for (int i = 0; i < 3; i++) {
			ByteUtils.writeDoubleLE(deltaValue[i], writeData, i * 8 + 0x14);
		}

		short checkSum = (short)Checksum.calculate(writeData, 8, writeData.length - 8);
		ByteUtils.writeShortLE(checkSum, writeData, 2); // checksum
		return writeData;
	}

	private Bitmap photoBitmap = null;
	/**
	 * Created without a Looper argument while the activity is being built, so it runs on that
	 * thread; device and record callbacks send messages here instead of touching views themselves.
	 */
	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case msgPollData: {
				// A poll frame goes out and the loading indicator stays on until a first image
				// posts msgImageReady.
				byte[] writeData = buildPollCommand();
				if (null != deviceChannel) {
					deviceChannel.writeBytes(writeData.length, writeData);
				}

				showLoading(true);
				break;
			}
			case msgStart:
				if (null != deviceChannel) {
					// The connect result comes back through IoListener.onConnectResult as
					// msgInitOk or msgInitFail.
					deviceChannel.connect();
				}
				showLoading(true);
				break;
			case msgInitOk:
				showLoading(false);
				// The first poll is sent 100 ms after the connection is reported.
				uiHandler.sendEmptyMessageDelayed(msgPollData, 100);
				break;
			case msgInitFail:
				showToastMessage(R.string.SYS_FS_INTI_ERROR);
				showLoading(false);
				break;
			case msgImageReady:
				showLoading(false);
				break;
			// Sends a status frame carrying the latest pointIndex and schedules itself again in 50
			// ms; the loop ends once finish has set deviceChannel to null. It is started by 0x002
			// frames outside TYPE_ZX_FAR mode and by 0x108 frames.
			case 31: {
				// 循环发送状态指令
				byte[] statusData = buildStatusCommand(pointIndex);
				if (null != deviceChannel) {
					deviceChannel.writeBytes(statusData.length, statusData);
					uiHandler.sendEmptyMessageDelayed(31, 50);
				}
				break;
			}
			// Redraws the photo panel after a new image.
			case -1: {
				DrawPanelPhotoView drawPanal = (DrawPanelPhotoView) findViewById(R.id.drawPanelPhotoView);
				drawPanal.invalidate();
				break;
			}

			// Posted by onReset. When code selection and enter-confirm are both on and no base
			// station is needed, the point-info screen is opened and the record waits for its
			// result; otherwise the record is requested at once, and the session is cleared if
			// that fails.
			case msgRecordEnd: {
				((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
				updateRecordButton();
				setViewVisibility(R.id.linearLayout_Progress, View.GONE);

				if (PointSurveyConfig.getInstance().isCodeSelectionNeeded()
						&& PointSurveyConfig.getInstance().isSurveyEnterConfirm()
						&& !RecordSession.getInstance().needsBaseStation()) {
					// 采点输入点的信息
					Intent intent = new Intent(AppUtils.context, SurveyPointSaveActivity.class);
					// The request code is the ordinal of FUNCTION_TYPE_TEXT_POINT_SURVEY.
					startActivityForResult(intent, FunctionType.FUNCTION_TYPE_TEXT_POINT_SURVEY.getOrdinal());
					return;
				}

				RecordSession.getInstance().requestRecord(false, new SurveyRecord2.RecordCallback() {

					@Override
					public void onSuccess() {
					}

					@Override
					public void onError() {
						RecordSession.getInstance().clear();
					}
				});
			}
				break;

			// Hides the Continue button once recording has started.
			case msgContinue:
				setViewVisibility(R.id.button_Continue, View.INVISIBLE);
				break;
			case msgRecordStop: {
				((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
				updateRecordButton();
				setViewVisibility(R.id.linearLayout_Progress, View.GONE);
				break;
			}
			// Shows the message from the "Error" extra; Continue is shown only when "Valid" is
			// true and lets the user call onBlockResolved.
			case msgError: {
				CustomTimerView timerView = (CustomTimerView) findViewById(R.id.timerView);
				timerView.setPromptTextString(msg.getData().getString("Error"));
				setViewVisibility(R.id.button_Continue, msg.getData().getBoolean("Valid") ? View.VISIBLE : View.GONE);
			} break;

			// Moves the timer to the "Index" second and shows the "Message" text.
			case msgProgress: {
					CustomTimerView timerView = (CustomTimerView) findViewById(R.id.timerView);
					timerView.setPosValue(msg.getData().getInt("Index"));
					timerView.setPromptTextString(msg.getData().getString("Message"));
				} break;
				default:
					break;
			}
		}
	};

	/**
	 * The button is marked selected so updateRecordButton shows the stop icon, and the timer is
	 * set up with the session's mode and its total time.
	 */
	@Override
	public void onRangeChanged(int mode, int time) {
		((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(true);
		updateRecordButton();
		setViewVisibility(R.id.button_Continue, View.GONE);
		setViewVisibility(R.id.linearLayout_Progress, View.VISIBLE);

		CustomTimerView timerView = (CustomTimerView) findViewById(R.id.timerView);
		timerView.setDrawBackground(Color.WHITE);
		timerView.setMode(mode);
		timerView.setMaxValue(time);
		timerView.setPromptTextString(AppUtils.getStringRes(R.string.string_start_collect));
	}

	/**
	 * Samples are not used by this screen.
	 */
	@Override
	public void onSample(long time, double x, double y, double z) {
		
	}

	@Override
	public void onRecordStarted() {
		// Each record callback wraps its data in a Message, so the view work happens on
		// uiHandler's thread whatever thread the callback came from.
		Message msg = new Message();
		msg.what = msgContinue;
		if (uiHandler != null) {
			uiHandler.sendMessage(msg);
		}
	}

	@Override
	public void onRecordStopped() {
		Message msg = new Message();
		msg.what = msgRecordStop;
		if (uiHandler != null) {
			uiHandler.sendMessage(msg);
		}
	}

	@Override
	public void onRecordProgress(int sec, String message) {
		Message msg = new Message();
		msg.what = msgProgress;
		Bundle bundle = new Bundle();
		bundle.putInt("Index", sec);
		bundle.putString("Message", message);
		msg.setData(bundle);
		if (uiHandler != null) {
			uiHandler.sendMessage(msg);
		}
	}

	@Override
	public void onRecordFinished() {
		Message msg = new Message();
		msg.what = msgWarning;
		if (uiHandler != null) {
			uiHandler.sendMessage(msg);
		}
	}

	@Override
	public void onMessage(boolean bValid, String strMessage) {
		Message msg = new Message();
		msg.what = msgError;
		Bundle bundle = new Bundle();
		bundle.putBoolean("Valid", bValid);
		bundle.putString("Error", strMessage);
		msg.setData(bundle);
		if (uiHandler != null) {
			uiHandler.sendMessage(msg);
		}
	}

	@Override
	public void onReset() {
		Message msg = new Message();
		msg.what = msgRecordEnd;
		if (uiHandler != null) {
			uiHandler.sendMessage(msg);
		}
	}

	@Override
	public void onClear() {
		// Resets the record UI directly instead of going through uiHandler.
		setViewVisibility(R.id.linearLayout_Progress, View.GONE);
		((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
		updateRecordButton();
	}

	@Override
	public void onClick(View v) {
		// Also reached from the drag listener's ACTION_UP and from onShortcutKey. When the session
		// is idle a smooth-mode record starts; in any other state checkReady is called, and the
		// Continue button calls onBlockResolved.
		int nID = v.getId();
		if (nID == R.id.imageButton_Record) {
			if (RecordSession.getInstance().getRecordState() == RecordState.RECORD_STATE_NULL) {
				// 开始测量
				SurveyMenuHelper.getInstance().recordPoint(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
			} else {
				RecordSession.getInstance().checkReady();
			}
		} else if (nID == R.id.button_Continue) {
			RecordSession.getInstance().onBlockResolved();
		}
	}

	@Override
	public void onItemClick(View v, int nFunctionIndex) {
		// The test matches either the PRE or the NEXT item.
		boolean needUpdatePoint = (nFunctionIndex == FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE.getOrdinal() || nFunctionIndex == FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT.getOrdinal()) && StakeoutConfig.getInstance().isStakeoutEnabled();

		// needUpdatePoint was computed before the menu action runs, so it reflects the
		// stakeout-enabled state from before this click.
		SurveyMenuHelper.getInstance().handleMenuAction(nFunctionIndex);

		// Close finishes the activity and returns before any menu is rebuilt.
		if (nFunctionIndex == FunctionType.FUNCTION_TYPE_CLOSE.getOrdinal()) {
			finish();
			return;
		}

		if (nFunctionIndex == FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal()) {

			CustomToolMenu toolMenuLeft = (CustomToolMenu) this.findViewById(R.id.tool_menu_left);

			// The left menu is cleared and rebuilt with the same rules as initToolMenus.
			toolMenuLeft.clearItems();
			toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_SURVEY_SETTING);
			toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_POINT_LIBRARY);
			if (DeviceCommandBase.getInstance().getSurveyType() != TiltSensorType.None) {
				toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE);
			}
			toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING);
			toolMenuLeft.relayoutButtons();
		} else if (nFunctionIndex == FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST.getOrdinal() || needUpdatePoint) {
			// The right menu is rebuilt after the LEAST action, or after PRE and NEXT while
			// stakeout is enabled.
			CustomToolMenu toolMenuRight = (CustomToolMenu) this.findViewById(R.id.tool_menu_right);

			toolMenuRight.clearItems();
			toolMenuRight.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST);
			toolMenuRight.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT);
			toolMenuRight.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE);
			if (AppUtils.getSettings().isFeatureEnabled()) {
				toolMenuRight.addMenuItem(FunctionType.FUNCTION_TYPE_CLOSE);
			}
			toolMenuRight.relayoutButtons();
		}

		// The panel is redrawn after PRE or NEXT even when stakeout is disabled.
		if (nFunctionIndex == FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE.getOrdinal() || nFunctionIndex == FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT.getOrdinal()) {
			DrawPanelPhotoView drawPanal = (DrawPanelPhotoView) findViewById(R.id.drawPanelPhotoView);
			drawPanal.invalidate();
		}
	}

	/**
	 * The shortcut key works like a tap on the record button and always reports the key as
	 * handled.
	 */
	@Override
	protected boolean onShortcutKey() {
		onClick(findViewById(R.id.imageButton_Record));
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The helper's host is cleared before the base class onCreate runs.
		SurveyMenuHelper.getInstance().setHost(null);
		super.onCreate(savedInstanceState);

		// Setup order matters: the reference direction and record listener are swapped first, then
		// the channel gets its listener, address and receiver, and only then does initToolMenus
		// post msgStart to connect.
		setContentView(R.layout.activity_photo_stakeout_image);

		// 保存原来的放样参考方向，用于返回时恢复
		azimuthMode = StakeoutConfig.getInstance().getStakeoutReference();
		// 放样参考方向设为AR方位
		StakeoutConfig.getInstance().setStakeoutReference(DirectionType.TYPE_AR_AZIMUTH);

		//测量模式切换为平滑点
		RecordSession.setMode(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
		//保存原来的测量回调对象
		savedRecordListener = RecordSession.getInstance().getListener();
		//设置测量回调对象为自己，用于接收测量状态及消息
		RecordSession.getInstance().setListener(this);

		// Only the connect result is handled; a disconnect does nothing here.
		deviceChannel.setListener(new IoListener() {

			@Override
			public void onDisconnected() {

			}

			@Override
			public void onConnectResult(boolean bConnected) {
				uiHandler.sendEmptyMessage(bConnected ? msgInitOk : msgInitFail);
			}
		});

		// The channel's address is taken from the device's serial prefix.
		deviceChannel.parseAddress(DeviceCommandBase.getInstance().getSerialPrefix());
		// readData and imuData are scratch buffers kept by this callback and grown as larger
		// frames arrive.
		deviceChannel.setReceiver(new ReceiverCallback() {
			private byte[] imuData = null;
			private byte[] readData = null;

			@Override
			public void onReceiverCallBack(int nLen, byte[] readBuf) {
				// New bytes are appended first, and then as many whole frames as possible are
				// taken out; a partial frame stays in the buffer until the next callback.
				receiveBuffer.append(readBuf, nLen);
				
				// At least 20 bytes are needed: the 16-byte header plus the 4-byte payload length
				// that most commands read.
				while (receiveBuffer.available() >= 20) {
					// Until the buffer starts with the two-byte sync tag, bytes are discarded one
					// at a time.
					if ((0xFF & receiveBuffer.byteAt(0)) != 0xA5 || (0xFF & receiveBuffer.byteAt(1)) != 0xA4) {
						receiveBuffer.skip(1);
						continue;
					}
					// Frame size is the little-endian int in bytes 4–7; for example, bytes 20 00
					// 00 00 give 32.
					int frame_size = (0xFF000000 & (receiveBuffer.byteAt(7) << 24)) | (0xFF0000 & (receiveBuffer.byteAt(6) << 16)) | (0xFF00 & (receiveBuffer.byteAt(5) << 8)) | (0xFF & receiveBuffer.byteAt(4)); // Calculate data size
					// A size below the 16-byte header or above 0x72000 means a false sync, so the
					// two tag bytes are skipped and the search goes on.
					if (frame_size < 16 || frame_size > 0x72000) {
						receiveBuffer.skip(2);
						continue;
					}

					// The checksum is the little-endian short in bytes 2–3; a value of 0 means the
					// frame is not checked.
					int frame_cksum = (0xFF00 & receiveBuffer.byteAt(3) << 8) | (0xFF & receiveBuffer.byteAt(2));

					// If the frame is not yet complete, the loop stops and leaves the bytes in
					// place for the next callback.
					if (frame_size <= 0 || receiveBuffer.available() < frame_size) {
						break;
					}
					// The buffer is at least 24 bytes so the reads at fixed offsets stay inside
					// it.
					if (null == readData || readData.length < frame_size) {
						readData = new byte[Math.max(frame_size, 24)];
					}
					receiveBuffer.readBytes(readData, frame_size);
					// If Check sum ==0 , does not test the frame.
					if (frame_cksum != 0 && frame_cksum != Checksum.calculate(readData, 8, frame_size - 8)) {
						// A frame with a bad checksum is dropped after it has been consumed, so
						// parsing carries on with the next bytes.
						continue;
					}
					// The command code is the little-endian short in bytes 10–11.
					int command = (0xFF00 & (readData[0xB] << 8)) | (0xFF & (readData[0xA]));
					switch (command) {
					case 0x002: {
						// From offset 20 the payload is a list of items: a 2-byte type, a 2-byte
						// length, then that many bytes. The walk stops when the next 4-byte item
						// header would pass end. Example: an item at 20 of type 0x101 and length 1
						// puts the next item at 25.
						int payloadLength = ByteUtils.readIntLE(readData, 16);
						byte mIndex = 0;
						byte channelIndex = 0;
						int iLen;
						int end = frameDataEnd(payloadLength, frame_size);
						for (int NI = 20; NI + 4 <= end; NI += iLen + 4) {
							int iType = (0xFF00 & (readData[NI + 1] << 8)) | (0xFF & (readData[NI]));
							iLen = (0xFF00 & (readData[NI + 3] << 8)) | (0xFF & (readData[NI + 2]));
							// Types 0x101 and 0x105 each supply a single byte, and a later item of
							// the same type replaces an earlier one.
							if (iType == 0x101 && NI + 4 < end) {
								mIndex = readData[NI + 4];
							} else if (iType == 0x105 && NI + 4 < end) {
								channelIndex = readData[NI + 4];
							}
						}
						// In TYPE_ZX_FAR mode the 0x101 value becomes the target and a 0x107 frame
						// is sent; otherwise the 0x105 value is used and the status loop starts.
						if (DeviceCommandBase.getInstance().getPrimaryLinkType() == DeviceType.TYPE_ZX_FAR) {
							targetIndex = mIndex;
							byte[] commandBuffer = buildFarCommand();
							if (null != deviceChannel) {
								deviceChannel.writeBytes(commandBuffer.length, commandBuffer);
							}
						} else {
							targetIndex = channelIndex;
							uiHandler.sendEmptyMessage(31);
						}
						break;
					}

					// Same item walk as 0x002, with the 4-byte header added to iLen at the bottom
					// of the loop.
					case 0x108: {
						int payloadLength = ByteUtils.readIntLE(readData, 16);
						int iLen;
						int end = frameDataEnd(payloadLength, frame_size);
						for (int NI = 20; NI + 4 <= end; NI += iLen) {
							int iType = (0xFF00 & (readData[NI + 1] << 8)) | (0xFF & (readData[NI]));
							iLen = (0xFF00 & (readData[NI + 3] << 8)) | (0xFF & (readData[NI + 2]));
							// A type-11 item needs 156 bytes from its header: an index at +4, two
							// shorts, six floats, and 15 doubles from +36 to +156. Only the item
							// whose index equals targetIndex is passed to LibARCore.
							if (iType == 11 && NI + 156 <= end) {
								int index = ByteUtils.readIntLE(readData, NI + 4);
								if (targetIndex == index) {
									double position[] = new double[3];
									double direction[] = new double[2];
									double gravity[] = new double[3];
									double matrix[] = new double[15];
									// The short at +8 goes into direction[1] and the one at +10
									// into direction[0].
									direction[1] = ByteUtils.readShortLE(readData, NI + 8);
									direction[0] = ByteUtils.readShortLE(readData, NI + 10);
									position[0] = ByteUtils.readFloatLE(readData, NI + 12);
									position[1] = ByteUtils.readFloatLE(readData, NI + 16);
									position[2] = ByteUtils.readFloatLE(readData, NI + 20);
									gravity[0] = ByteUtils.readFloatLE(readData, NI + 24);
									gravity[1] = ByteUtils.readFloatLE(readData, NI + 28);
									gravity[2] = ByteUtils.readFloatLE(readData, NI + 32);
									for (int i = 0; i < 15; i++) {
										matrix[i] = ByteUtils.readDoubleLE(readData, NI + 36 + i * 8);
									}
									// position, direction, gravity and the 15-value matrix are
									// passed to init2 in that order.
									LibARCore.getInstance().init2(position, direction, gravity, matrix);
								}
							}
							iLen += 4;
						}

						// After the walk, and whether or not an item matched, a config frame with
						// value 2 is sent and the status loop is started.
						byte[] commandBuffer = buildConfigCommand(2);
						if (null != deviceChannel) {
							deviceChannel.writeBytes(commandBuffer.length, commandBuffer);
						}
						buildConfigCommand(3);

						uiHandler.sendEmptyMessage(31);
						break;
					}

					// Replies with a status frame whose velState is 0.
					case 0x10C: {
						byte[] sendBuffer = buildStatusCommand(0);
						if (null != deviceChannel) {
							deviceChannel.writeBytes(sendBuffer.length, sendBuffer);
						}
						break;
					}

					case 0x102:
						ByteUtils.readIntLE(readData, 16);
						// Only the int at offset 20 is kept; the value at 16 is read and ignored.
						pointIndex = ByteUtils.readIntLE(readData, 20);
						// The stake coordinate is sent only in TYPE_ZX_WAR mode and only after
						// updateStakeoutDisplay has flagged a change.
						if (coordChanged && DeviceCommandBase.getInstance().getPrimaryLinkType() == DeviceType.TYPE_ZX_WAR) {
							byte[] coordWriteData = buildCoordCommand();
							if (null != coordWriteData && null != deviceChannel) {
								deviceChannel.writeBytes(coordWriteData.length, coordWriteData);
							}
						}
						break;

					// Items with lengths come first, then the remaining bytes of the frame are the
					// encoded image.
					case 0x103: { // Image data
						int payloadLength = ByteUtils.readIntLE(readData, 16);
						String rangeText = "";
						String lidarText = "";
						int NI;
						int iLen;
						int end = frameDataEnd(payloadLength, frame_size);
						for (NI = 20; NI + 4 <= end; NI += iLen) {
							int iType = (0xFF00 & (readData[NI + 1] << 8)) | (0xFF & (readData[NI]));
							iLen = (0xFF00 & (readData[NI + 3] << 8)) | (0xFF & (readData[NI + 2]));
							// For types 0x03 and 0x04 the 8-byte values are read but not kept;
							// type 0x09 is skipped.
							if (iType == 0x03) {
								if (NI + 12 <= end) {
									ByteUtils.readLongLE(readData, NI + 4);
								}
							} else if (iType == 0x04) {
								if (NI + 12 <= end) {
									ByteUtils.readLongLE(readData, NI + 4);
								}
							} else if (iType != 0x09) {
								if (iType == 0x0A && NI + 29 <= end) {
									// sensor data
									byte sensorType = readData[NI + 4];
									// A type-0x0A item sets the four static SensorScaleOffsets
									// fields from floats at +13 to +25, which needs 29 bytes; the
									// type byte at +4 is not used.
									SensorScaleOffsets.scaleX = ByteUtils.readFloatLE(readData, NI + 13);
									SensorScaleOffsets.scaleY = ByteUtils.readFloatLE(readData, NI + 17);
									SensorScaleOffsets.offsetX = ByteUtils.readFloatLE(readData, NI + 21);
									SensorScaleOffsets.offsetY = ByteUtils.readFloatLE(readData, NI + 25);
								} else if (iType == 0x13 && NI + 16 <= end) {
									ByteUtils.readShortLE(readData, NI + 4);
									ByteUtils.readShortLE(readData, NI + 6);
									// The two floats are formatted as "max,min" with two decimals.
									float rangeMax = ByteUtils.readFloatLE(readData, NI + 8);
									float rangeMin = ByteUtils.readFloatLE(readData, NI + 12);
									rangeText = StringUtils.format2("%.2f,%.2f", rangeMax, rangeMin);
								} else if (iType == 0x14 && NI + 12 <= end) {
									// The point count is limited both by the item length and by
									// the room left before end, at 8 bytes per point from +12:
									// iLen 24 gives (24 - 8) / 8 = 2 points, and the text is
									// "2,x1,y1,x2,y2".
									ByteUtils.readIntLE(readData, NI + 4);
									ByteUtils.readShortLE(readData, NI + 8);
									ByteUtils.readShortLE(readData, NI + 10);
									// 每个点为两个float，共8字节
									int count = Math.min((iLen - 8) / 8, (end - NI - 12) / 8);
									// The text starts with the count, and each point's coordinates
									// are added after it.
									lidarText = StringUtils.format2("%d", count);
									for (int i = 0; i < count; i++) {
										float x = ByteUtils.readFloatLE(readData, NI + 12 + i * 8);
										float y = ByteUtils.readFloatLE(readData, NI + 16 + i * 8);
										lidarText = lidarText + StringUtils.format2(",%.2f,%.2f", x, y);
									}
								}
							}
							// The 4-byte item header is added so that NI moves past both header
							// and data.
							iLen += 4;
						}

						// In TYPE_ZX_WAR mode the panel shows "max,min,count,points…"; a missing
						// part stays as an empty string between the commas.
						if (DeviceCommandBase.getInstance().getPrimaryLinkType() == DeviceType.TYPE_ZX_WAR) {
							DrawPanelPhotoView drawPanal = (DrawPanelPhotoView) findViewById(R.id.drawPanelPhotoView);
							drawPanal.setStakeValue(StringUtils.format2("%s,%s", rangeText, lidarText));
						}
						// 剩余数据为图片
						if (NI <= frame_size) {
							// The image runs from where the item walk stopped to the end of the
							// frame; when NI equals the frame size the length is 0, and the decode
							// fails quietly.
							showImage(readData, NI, frame_size - NI, "");
						}
						break;
					}

					case 0x105:
						ByteUtils.readIntLE(readData, 16);
						break;

					// Frames of type 2 pass the bytes after offset 20 to LibARCore's IMU input;
					// the buffer is sized first for any frame of at least 20 bytes.
					case 0x106: {
						int dataType = ByteUtils.readIntLE(readData, 16);
						if (frame_size >= 20 && (imuData == null || imuData.length < frame_size - 20)) {
							imuData = new byte[frame_size - 20];
						}
						// frame_size is changed only in this local copy; the frame has already
						// been consumed from receiveBuffer.
						if (dataType == 2 && frame_size >= 20) {
							frame_size -= 20;
							System.arraycopy(readData, 20, imuData, 0, frame_size);
							LibARCore.getInstance().imuAppend(imuData, frame_size);
						}
						break;
					}

					default:
						break;
					}
				}
			}
		});

		// Building the menus also posts msgStart, so the connection starts here.
		this.initToolMenus();

		// 注册电子罗盘
		registerCompass(true);
		
		// Sets the first record icon before any location event arrives.
		updateRecordButton();
	}
	
	/**
	 * A missing view or a view that is not a TextView is ignored, and null text is shown as empty.
	 */
	@Override
	protected void setTextById(int viewId, String txt) {
		View view = findViewById(viewId);
		if (view == null) {
			return;
		}

		if (txt == null) {
			txt = "";
		}

		if (view instanceof TextView) {
			((TextView) view).setText(txt);
		}
	}
	
	/**
	 * Reads the current stake result; when there is none, nothing changes, including stakeCoord.
	 */
	private void updateStakeoutDisplay() {
		// 获取放样数据
		tagStakeResult stakePoint = DisplayItemText.getInstance().getStakeResult();

		if (null == stakePoint) {
			return;
		}
		
		// In TYPE_ZX_WAR mode the stake coordinate is rebuilt as the current position plus the
		// deltas: north 100.000 with a delta of +2.500 gives 102.500. The target height is used
		// only when the height delta is under 0.6 in absolute value; otherwise the current height
		// is kept.
		if (DeviceCommandBase.getInstance().getPrimaryLinkType() == DeviceType.TYPE_ZX_WAR) {
			tagNEhCoord tmpCoord = LocationManager2.getInstance().getCurrentNehCoord();
			tagNEhCoord tmpStakeCoord = new tagNEhCoord();
			tmpStakeCoord.setNorth(tmpCoord.getNorth() + stakePoint.getDeltaNorth());
			tmpStakeCoord.setEast(tmpCoord.getEast() + stakePoint.getDeltaEast());
			if (Math.abs(stakePoint.getDeltaHeight()) < 0.6) {
				tmpStakeCoord.setHeight(stakePoint.getTargetHeight());
			} else {
				tmpStakeCoord.setHeight(tmpCoord.getHeight());
			}

			// The coordinate is replaced, and flagged for sending, only when north or east moves
			// by more than 0.001 or the height by more than 0.2, so small jitter does not cause
			// resends.
			if (null == stakeCoord
					|| Math.abs(stakeCoord.getNorth() - tmpStakeCoord.getNorth()) > 0.001
					|| Math.abs(stakeCoord.getEast() - tmpStakeCoord.getEast()) > 0.001
					|| Math.abs(stakeCoord.getHeight() - tmpStakeCoord.getHeight()) > 0.2
					) {
				stakeCoord = tmpStakeCoord;
				coordChanged = true;
			}
		}

		UnitType lengthUnitType = ProjectManager.getInstance().getLengthUnit();
		// The large panel shows an icon, a title and a value with its unit symbol for each row;
		// the compact panel shows one "label:value" string per row with no symbol. In both, a
		// delta of exactly 0 counts as positive (fill, forward, right, north or east) and the
		// value shown is the absolute delta in the project's length unit.
		if (directionExpanded) {
			//高程差值填充或挖方设定
			double stakeDeltaHeight = stakePoint.getDeltaHeight();
			ImageView imgHeightDirection = (ImageView) findViewById(R.id.img_direction_height);
			// Zero or positive shows fill, negative shows cut.
			if (stakeDeltaHeight >= 0.0) {
				imgHeightDirection.setImageResource(R.drawable.icon_to_fill);
				String fillString = getString(R.string.string_display_bar_to_fill);
				setTextById(R.id.text_des_titleH, fillString);
			} else {
				imgHeightDirection.setImageResource(R.drawable.icon_to_cut);
				String cutString = getString(R.string.string_display_bar_to_cut);
				setTextById(R.id.text_des_titleH, cutString);
			}
			double stakeHeight = lengthUnitType.convertFromMeters(Math.abs(stakeDeltaHeight));
			setTextById(R.id.text_des_deltaH, StringUtils.format2("%s%s", StringUtils.formatDefault(stakeHeight), lengthUnitType.getSymbol()));

			//判断差值行进方向
			if (StakeoutConfig.getInstance().isPromptDirectionEnabled()) {
				//提示前进/后退 左转/右转
				double deltaLDCoord = stakePoint.getDeltaForward();
				// With direction prompts on, the rows show forward or back and right or left from
				// the stake result.
				ImageView imgDirection1 = (ImageView) findViewById(R.id.img_direction_north);
				if (deltaLDCoord >= 0.0) {
					imgDirection1.setImageResource(R.drawable.icon_to_front);
					setTextById(R.id.text_des_titleX, getString(R.string.string_display_bar_forward));
				} else {
					imgDirection1.setImageResource(R.drawable.icon_to_back);
					setTextById(R.id.text_des_titleX, getString(R.string.string_display_bar_backward));
				}
				double stakeLength = lengthUnitType
						.convertFromMeters(Math.abs(deltaLDCoord));
				setTextById(R.id.text_des_deltaX, StringUtils.format2("%s%s", StringUtils.formatDefault(stakeLength), lengthUnitType.getSymbol()));

				double deltaRDCoord = stakePoint.getDeltaRight();
				ImageView imgDirection2 = (ImageView) findViewById(R.id.img_direction_east);
				if (deltaRDCoord >= 0.0) {
					imgDirection2.setImageResource(R.drawable.icon_to_right);
					setTextById(R.id.text_des_titleY, getString(R.string.string_display_bar_right));
				} else {
					imgDirection2.setImageResource(R.drawable.icon_to_left);
					setTextById(R.id.text_des_titleY, getString(R.string.string_display_bar_left));
				}
				stakeLength = lengthUnitType.convertFromMeters(Math.abs(deltaRDCoord));
				setTextById(R.id.text_des_deltaY, StringUtils.format2("%s%s", StringUtils.formatDefault(stakeLength), lengthUnitType.getSymbol()));
			} else {
				// Otherwise the rows show north or south and east or west, using the corrected
				// deltas when corrected azimuth is configured.
				double deltaSCoord = 0.0;
				if (StakeoutConfig.getInstance().isCorrectedAzimuth()) {
					deltaSCoord = stakePoint.getCorrectedDeltaNorth();
				} else {
					deltaSCoord = stakePoint.getDeltaNorth();
				}
				//north/south
				ImageView imgDirection1 = (ImageView) findViewById(R.id.img_direction_north);
				if (deltaSCoord >= 0.0) {
					imgDirection1.setImageResource(R.drawable.icon_to_north);
					setTextById(R.id.text_des_titleX, getString(R.string.string_display_bar_to_north));
				} else {
					imgDirection1.setImageResource(R.drawable.icon_to_south);
					setTextById(R.id.text_des_titleX, getString(R.string.string_display_bar_to_south));
				}
				double stakeLength = lengthUnitType.convertFromMeters(Math.abs(deltaSCoord));
				setTextById(R.id.text_des_deltaX, StringUtils.format2("%s%s", StringUtils.formatDefault(stakeLength), lengthUnitType.getSymbol()));

				//east/west
				double deltaECoord = 0.0;
				if (StakeoutConfig.getInstance().isCorrectedAzimuth()) {
					deltaECoord = stakePoint.getCorrectedDeltaEast();
				} else {
					deltaECoord = stakePoint.getDeltaEast();
				}
				ImageView imgDirection2 = (ImageView) findViewById(R.id.img_direction_east);
				if (deltaECoord >= 0.0) {
					imgDirection2.setImageResource(R.drawable.icon_to_east);
					setTextById(R.id.text_des_titleY, getString(R.string.string_display_bar_to_east));
				} else {
					imgDirection2.setImageResource(R.drawable.icon_to_west);
					setTextById(R.id.text_des_titleY, getString(R.string.string_display_bar_to_west));
				}
				stakeLength = lengthUnitType.convertFromMeters(Math.abs(deltaECoord));
				setTextById(R.id.text_des_deltaY, StringUtils.format2("%s%s", StringUtils.formatDefault(stakeLength), lengthUnitType.getSymbol()));
			}
		} else {
			//高程差值
			double deltaH = stakePoint.getDeltaHeight();
			// The compact panel uses the same sign rules and number format.
			String promptString = deltaH >= 0.0 ? getString(R.string.string_display_bar_to_fill) : getString(R.string.string_display_bar_to_cut);
			promptString = StringUtils.format2("%s:%s", promptString,
					StringUtils.formatDefault(lengthUnitType.convertFromMeters(Math.abs(deltaH))));
			setTextById(R.id.text_des_deltaHeight, promptString);
			
			//判断差值行进方向
			if (StakeoutConfig.getInstance().isPromptDirectionEnabled()) {
				//前进/后退
				double deltaLDCoord = stakePoint.getDeltaForward();
				// Forward or back, then right or left, as in the large panel.
				promptString = deltaLDCoord >= 0.0 ? getString(R.string.string_display_bar_forward) : getString(R.string.string_display_bar_backward);
				promptString = StringUtils.format2("%s:%s", promptString,
						StringUtils.formatDefault(lengthUnitType.convertFromMeters(Math.abs(deltaLDCoord))));
				setTextById(R.id.text_des_deltaNorth, promptString);

				//右转/左转
				double deltaRDCoord = stakePoint.getDeltaRight();
				promptString = deltaRDCoord >= 0.0 
						? getString(R.string.string_display_bar_right) 
								: getString(R.string.string_display_bar_left);
				promptString = StringUtils.format2("%s:%s", promptString,
						StringUtils.formatDefault(lengthUnitType.convertFromMeters(Math.abs(deltaRDCoord))));
				setTextById(R.id.text_des_deltaEast, promptString);
			} else {
				// Uses the corrected or plain north and east deltas, chosen the same way as in the
				// large panel.
				double deltaSCoord = 0.0;
				if (StakeoutConfig.getInstance().isCorrectedAzimuth()) {
					deltaSCoord = stakePoint.getCorrectedDeltaNorth();
				} else {
					deltaSCoord = stakePoint.getDeltaNorth();
				}
				//向北/向南
				promptString = deltaSCoord >= 0.0 ? 
						getString(R.string.string_display_bar_to_north) : getString(R.string.string_display_bar_to_south);
				promptString = StringUtils.format2("%s:%s", promptString,
						StringUtils.formatDefault(lengthUnitType.convertFromMeters(Math.abs(deltaSCoord))));
				setTextById(R.id.text_des_deltaNorth, promptString);

				double deltaECoord = 0.0;
				if (StakeoutConfig.getInstance().isCorrectedAzimuth()) {
					deltaECoord = stakePoint.getCorrectedDeltaEast();
				} else {
					deltaECoord = stakePoint.getDeltaEast();
				}
				//向东/向西
				promptString = deltaECoord >= 0.0 
						? getString(R.string.string_display_bar_to_east) : getString(R.string.string_display_bar_to_west);
				promptString = StringUtils.format2("%s:%s", promptString,
						StringUtils.formatDefault(lengthUnitType.convertFromMeters(Math.abs(deltaECoord))));
				setTextById(R.id.text_des_deltaEast, promptString);
			}
		}
	}
	/*
	 * 根据测量状态更新测量按钮
	 */
	private void updateRecordButton() {
		// While the button is selected (recording) the stop icon wins, and the INS row and its
		// text are left unchanged.
		ImageButton recordButton = (ImageButton) findViewById(R.id.imageButton_Record);
		int resFlag;
		// The choice goes in this order: stop icon, then invalid fix, then INS states, then NMEA
		// parsing, then the fix type.
		if (recordButton.isSelected()) {
			//正在测量
			resFlag = R.drawable.main_menu_survey_record_stop;
		} else {
			//判断是否组合INS
			int stateIns = LocationManager2.getInstance().getTiltState();
			// A tilt state above 0 counts as INS; its row is shown and its text is set only when
			// the state has changed.
			boolean bIns = stateIns > 0;
			setViewVisibility(R.id.linearLayout_ins_state, bIns ? View.VISIBLE : View.GONE );

			if (insState != stateIns) {
				insState = stateIns;
				setTextById(R.id.text_ins_state, LocationManager2.getInsStatusText(stateIns));
			}

			// With no valid fix the INS row is hidden again and the invalid icon is used.
			if (!LocationManager2.getInstance().isPositionValid()
					|| LocationManager2.getInstance().getSolutionType() == FixType.FIX_TYPE_INVALID) {
				// 定位无效
				setViewVisibility(R.id.linearLayout_ins_state, View.GONE);
				resFlag = R.drawable.main_menu_survey_record_invalid;
			} else {
				FixType fixType = LocationManager2.getInstance().getSolutionType();
				if (bIns) { //INS组合
					// In INS mode, bit 0x8000 picks the centre icon; otherwise bit 0x0002 chooses
					// between the true and false icons.
					if ((stateIns & 0x8000) > 0) {
						resFlag = R.drawable.main_menu_survey_ins_center;
					} else {
						resFlag = (stateIns & 0x0002) > 0 ? R.drawable.main_menu_survey_ins_true : R.drawable.main_menu_survey_ins_false;
					}
				} else if (DeviceConnectionManager.getInstance().isNmeaParsing()) {
					// While NMEA parsing is active, the false INS icon is used regardless of the
					// fix type.
					resFlag = R.drawable.main_menu_survey_ins_false;
				} else if (fixType == FixType.FIX_TYPE_FIXED 
						|| fixType == FixType.FIX_TYPE_PPP || fixType == FixType.FIX_TYPE_FIXED_TAP) {
					resFlag = R.drawable.main_menu_survey_record_fix;
				} else if (fixType == FixType.FIX_TYPE_FRTK 
						|| fixType == FixType.FIX_TYPE_FRTK_TAP || fixType == FixType.FIX_TYPE_DGPS) {
					resFlag = R.drawable.main_menu_survey_record_float;
				} else {
					resFlag = R.drawable.main_menu_survey_record_sigle;
				}
			}
		}
		
		// The drawable is replaced only when the chosen resource differs from the current one,
		// which starts at -1.
		if (recordIconRes != resFlag) {
			recordIconRes = resFlag;
			recordButton.setImageDrawable(getDrawable(recordIconRes));
		}
	}

	/**
	 * Restores the saved reference direction, clears LibARCore's log file, and closes the channel
	 * before the base class finishes.
	 */
	@Override
	public void finish() {
		if (azimuthMode != null) {
			//恢复原来的放样参考方向
			StakeoutConfig.getInstance().setStakeoutReference(azimuthMode);
		}
		// The channel is nulled after it is closed. Handler code and callbacks check for null.
		LibARCore.getInstance().setLogFile("");
		deviceChannel.close();
		deviceChannel = null;
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// The previous record listener is handed back before the base class is torn down.
		RecordSession.getInstance().setListener(savedRecordListener);

		super.onDestroy();

		// The bitmap is recycled only if one is held and it is not already recycled.
		if (null != photoBitmap && !photoBitmap.isRecycled()) {
			// 回收位图
			photoBitmap.recycle();
			photoBitmap = null;
		}
	}

	/**
	 * Re-registers the existing compass listener after onPause; passing false keeps a second
	 * listener from being created.
	 */
	@Override
	public void onResume() {

		registerCompass(false);

		super.onResume();
	}

	@Override
	public void onPause() {
		// The compass listener is removed from both sensors while the activity is paused.
		if (null != compassSensor) {
			SensorManager mSensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
			mSensorManager.unregisterListener(compassSensor);
		}
		super.onPause();
	}

}

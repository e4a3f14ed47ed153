/*
 * Runs a stakeout screen that overlays guidance on a camera preview surface, shows the distance
 * still to go toward the target, and starts or stops point recording. onCreate saves the current
 * direction type and record listener, then forces AR azimuth mode and installs itself as the
 * record listener, builds the views and menus, registers the heading sensors, and queues
 * msgCheckCamera. Each LocationUpdateEvent refreshes the stored position, the record button icon
 * and the direction texts, and may ask for a different camera type based on the distance to the
 * target. Record callbacks and camera changes are turned into m_oMessageHandler messages, and view
 * work happens when those messages are handled. finish and onDestroy put back the saved direction
 * type and record listener.
 */
package com.melvilor.survey;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomToolMenu;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.location.HeadingCalculator;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.ReceiverControl;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.software.settings.DirectionType;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.RecordListener;
import com.melvilor.survey.record.SurveyPointSaveActivity;
import com.melvilor.survey.record.SurveyRecord2;

import app.device.config.TiltSensorType;
import common.core.event.bus.CameraTypeEvent;
import app.device.control.LocationUpdateEvent;
import app.device.control.TitleRefreshEvent;

import java.io.File;
import java.io.FileOutputStream;

public class PhotoStakeoutActivity_South extends CommonEventBaseActivity
		implements RecordListener, View.OnClickListener, ItemClickListener {
	
	/**
	 * Direction type that was active before onCreate switched to TYPE_AR_AZIMUTH; finish writes it
	 * back when it is non-null.
	 */
	private DirectionType m_eOribitType = null;
	/**
	 * Record listener that was on the shared RecordSession before this activity installed itself;
	 * onDestroy restores it.
	 */
	private RecordListener m_oldRecordListener = null;
	/**
	 * Created once by registerSensors(true) in onCreate; onResume re-registers the same instance
	 * and onPause unregisters it.
	 */
	private HeadingSensorListener orientationListener;
	private SurfaceView m_photoSurfaceView = null;

	/**
	 * Starts at 0, so a first tilt level of 0 never writes the INS text; the text only changes
	 * when getTiltState returns a different level.
	 */
	private int insState = 0; // 缓存INS状态，避免重复刷新界面
	/**
	 * Starts at -1, which no drawable id matches, so the first updateRecordButton call always sets
	 * an image.
	 */
	private int currentRecordButtonResId = -1; // 当前记录按钮图标缓存
	/**
	 * onConfigurationChanged clears this flag so the next applyRecordButtonSize call runs again.
	 */
	private boolean m_btnLayoutDone = false; // 标记记录按钮是否已完成显示设置

	/**
	 * onRecordStopped sends msgRecordStopped and onReset sends msgRecordFinished; onRecordFinished
	 * sends msgLocationWarning, which the handler receives without doing anything.
	 */
	private final int msgRecordStopped = 0;
	private final int msgRecordFinished = 1;
	private final int msgLocationWarning = 2;
	private final int msgValidationResult = 3;
	private final int msgProgressUpdate = 4;
	private final int msgProgressDone = 5;

	/**
	 * msgCheckCamera is queued once at the end of onCreate; msgCameraLayout is sent by
	 * requestCameraType and by the CameraTypeEvent handler.
	 */
	private final int msgCheckCamera = 16; // 检查当前模式是否需要为全屏相机模式
	private final int msgCameraLayout = 17; // 相机模式下摄像头的显示大小设置
	private final int msgInitError = 18; // 程序初始化设置发生错误
	private final int msgConnectFailed = 19;
	private final int msgStopOnly = 20;
	private final int msgUnused = 21;
	
	/**
	 * Set by msgCheckCamera when a camera switch distance is configured and the device can switch
	 * cameras; while true, refreshDirectionDisplay picks the camera type from the distance to the
	 * target.
	 */
	private boolean m_bBaseLineFix = false;

	/**
	 * Recycled and cleared in onDestroy when it is set and not already recycled.
	 */
	private Bitmap photoBitmap = null;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, so
	 * every message below is handled on that thread, one at a time, in send order.
	 */
	private Handler m_oMessageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Recording has stopped. The selected state is cleared before updateRecordButton so
			// the icon leaves its stop image. Then the point is either handed to the save screen
			// or saved directly.
			case msgRecordStopped:
				((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
				updateRecordButton();
				setViewVisibility(R.id.linearLayout_Progress, View.GONE);
				//当前记录点功能
				if (PointSurveyConfig.getInstance().isPointSaveDialogEnabled() && PointSurveyConfig.getInstance().isPointInfoEditable() && !RecordSession.getInstance().isAutoRecord())
				{
					// The save screen opens only when the dialog is enabled, point info is
					// editable and the session is not auto-recording; the request code is the
					// ordinal of FUNCTION_TYPE_TEXT_POINT_SURVEY.
					Intent intent1 = new Intent(AppUtils.appContext, SurveyPointSaveActivity.class);
					PhotoStakeoutActivity_South.this.startActivityForResult(intent1, FunctionType.FUNCTION_TYPE_TEXT_POINT_SURVEY.getOrdinal());
				}
				else
				{
					// Saves without a dialog and refreshes the session record only on success; on
					// failure nothing in the view changes.
					RecordSession.getInstance().requestRecord(false, new SurveyRecord2.RecordCallback() 
					{
						@Override
						public void onSuccess() 
						{
							RecordSession.getInstance().refreshRecord();
						}
						
						@Override
						public void onFailure() 
						{
						}
					});
				}
				break;
			// Resets the record button and progress panel without saving anything; it is sent from
			// onReset.
			case msgRecordFinished:
				((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
				updateRecordButton();
				setViewVisibility(R.id.linearLayout_Progress, View.GONE);								
				break;
			case msgLocationWarning:
				break;
			// Shows the "Error" text sent by onMessage, and shows the Continue button only when
			// "Valid" is true.
			case msgValidationResult:
				CustomTimerView viewProgress12 = ((CustomTimerView) findViewById(R.id.timerView));
				viewProgress12.setPromptTextString(msg.getData().getString("Error"));
				setViewVisibility(R.id.button_Continue,
						msg.getData().getBoolean("Valid") ? View.VISIBLE : View.GONE);
				break;
			case msgProgressUpdate:
				CustomTimerView viewProgress = ((CustomTimerView) findViewById(R.id.timerView));
				// The "Index" and "Message" keys are filled by onRecordProgress.
				viewProgress.setPosValue(msg.getData().getInt("Index"));
				viewProgress.setPromptTextString(msg.getData().getString("Message"));				
				break;
			case msgProgressDone:
				// INVISIBLE keeps the button's layout space, unlike the GONE used in the other
				// cases.
				setViewVisibility(R.id.button_Continue, View.INVISIBLE);
				break;
			case msgCheckCamera:
				
				// A switch distance of 0.0001 or less counts as no distance, so a zero setting
				// sends a single request for camera type 1. Because m_lastRequestTime starts at 0,
				// this first request is not throttled.
				if (StakeoutConfig.getInstance().getCameraSwitchDistance() > 0.0001 && DeviceCommandBase.getInstance().isCameraSwitchSupported())
				{
					m_bBaseLineFix = true;
				}
				else
				{
					requestCameraType(1);				
				}
				break;
			case msgCameraLayout:
				// Type 1 gives a full-screen preview; any other type gives the 1920:1080 sized
				// preview. The draw panel gets the same type so its overlay matches.
				setCameraLayoutParams(m_cameraType == 1);
				((DrawPanelPhotoView)PhotoStakeoutActivity_South.this.findViewById(R.id.drawPanelPhotoView)).setCameraType(m_cameraType);
				break;
			case msgInitError:
				showToast(R.string.SYS_FS_INTI_ERROR);
				showWaitDialog(false);
				break;
			case msgConnectFailed:
				showToast(R.string.string_prompt_connect_failed);
				showWaitDialog(false);
				break;
			case msgStopOnly:
				showWaitDialog(false);
				break;

			// Redraws the overlay, then falls through to the default case's break.
			case -1:
				((DrawPanelPhotoView)PhotoStakeoutActivity_South.this.findViewById(R.id.drawPanelPhotoView)).invalidate();
			default:
				break;
			}
		}
	};

	private long m_lastRequestTime = 0;
	private int m_cameraType = 0;
	private boolean m_cameraUseState = false;

	/**
	 * Writes length bytes starting at offset into the project image folder under filename. It
	 * returns the full path, or an empty string after logging any exception.
	 */
	private String saveImageFile(byte[] bytes, int offset, int length, String filename) {
		String strPath = ProjectManager.getInstance().getImagePath() + "/" + filename;
		try {
			File file = new File(strPath);
			FileOutputStream out = new FileOutputStream(file);
			out.write(bytes, offset, length);
			out.flush();
			out.close();
			return strPath;
		} catch (Exception e) {
			Log.d("debugd", "bytesToImageFile: " + e.toString());
			e.printStackTrace();
			return "";
		}
	}
	
	/**
	 * When true, the direction_max group is shown with an icon, a title and a value with unit for
	 * each axis. When false, the direction_min group shows one "label:value" line per axis.
	 */
	private boolean m_bDirectionSimple = true;
	
	
	/**
	 * Reads the current stake result and draws height, then either forward/right or north/east
	 * offsets. A null result asks for camera type 1 and returns before any text is updated.
	 */
	private void refreshDirectionDisplay() 
	{
		tagStakeResult stakeResult = DisplayItemText.getInstance().getStakeResult();
		if (null == stakeResult)
		{
			requestCameraType(1);
			return;	
		}
		
		// Hysteresis of 0.5 between the two camera types. With a switch distance of 3: at 2.9 it
		// asks for type 1, at 3.6 it asks for type 2, and between 3 and 3.5 it keeps the current
		// type unless none is set yet (m_cameraType at or below 0), in which case it asks for type
		// 2.
		if (m_bBaseLineFix)
		{
			if (stakeResult.getDistance() < StakeoutConfig.getInstance().getCameraSwitchDistance())
			{
				requestCameraType(1);
			}
			else if (stakeResult.getDistance() > StakeoutConfig.getInstance().getCameraSwitchDistance() + 0.5 || m_cameraType <= 0)
			{
				requestCameraType(2);
			}			
		}
		
		// Each axis shows the absolute value converted to the project unit, and the sign picks the
		// icon and label. For example, a height delta of -0.12 shows the cut icon with 0.12 in
		// display units plus the unit symbol. A value of exactly 0 counts as fill, forward, right,
		// north or east.
		UnitType unitType = ProjectManager.getInstance().getUnitType();
		if (m_bDirectionSimple)
		{
			//高程
			double dValue = stakeResult.getDeltaHeight();
			ImageView imgHeight = (ImageView)findViewById(R.id.img_direction_height);
			if (dValue >= 0.0)
			{
				imgHeight.setImageResource(R.drawable.icon_to_fill);
				setTextViewText(R.id.text_des_titleH, getString(R.string.string_display_bar_to_fill));
			}
			else
			{
				imgHeight.setImageResource(R.drawable.icon_to_cut);
				setTextViewText(R.id.text_des_titleH, getString(R.string.string_display_bar_to_cut));
			}			
			setTextViewText(R.id.text_des_deltaH, TextFormat.format2("%s%s", 
					TextFormat.formatDefault(unitType.toDisplayLength(Math.abs(dValue))),
					unitType.getUnitSymbol()
					) );	
			
			// Relative mode shows the offset along and across the facing direction instead of grid
			// north and east.
			if (StakeoutConfig.getInstance().isRelativeDirection())
			{	
				//南北向,前后
				dValue = stakeResult.getDeltaForward();
				ImageView imgNorth1 = (ImageView)findViewById(R.id.img_direction_north);
				if (dValue >= 0.0)
				{
					// When the display is mirrored the arrow icons swap, but the title text still
					// follows the sign of the value.
					if (AppUtils.isMirrored())
					{
						imgNorth1.setImageResource(R.drawable.icon_to_back);
					}
					else
					{
						imgNorth1.setImageResource(R.drawable.icon_to_front);						
					}
					setTextViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_forward));
				}
				else
				{
					if (AppUtils.isMirrored())
					{
						imgNorth1.setImageResource(R.drawable.icon_to_front);
					}
					else
					{
						imgNorth1.setImageResource(R.drawable.icon_to_back);						
					}
					setTextViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_backward));
				}			
				setTextViewText(R.id.text_des_deltaX, TextFormat.format2("%s%s", 
						TextFormat.formatDefault(unitType.toDisplayLength(Math.abs(dValue))),
						unitType.getUnitSymbol()
						));	
	
				dValue = stakeResult.getDeltaRight();
				ImageView imgNorth2 = (ImageView)findViewById(R.id.img_direction_east);
				if (dValue >= 0.0)
				{
					if (AppUtils.isMirrored())
					{
						imgNorth2.setImageResource(R.drawable.icon_to_left);
					}
					else
					{
						imgNorth2.setImageResource(R.drawable.icon_to_right);			
					}
					setTextViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_right));
				}
				else
				{
					if (AppUtils.isMirrored())
					{
						imgNorth2.setImageResource(R.drawable.icon_to_right);
					}
					else
					{
						imgNorth2.setImageResource(R.drawable.icon_to_left);			
					}
					setTextViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_left));
				}			
				setTextViewText(R.id.text_des_deltaY, TextFormat.format2("%s%s", 
						TextFormat.formatDefault(unitType.toDisplayLength(Math.abs(dValue))),
						unitType.getUnitSymbol()
						));					
			}
			else
			{
				//南北向
				if (StakeoutConfig.getInstance().isReverseDelta())
				{
					dValue = stakeResult.getReverseDeltaNorth();
				}
				else
				{
					dValue = stakeResult.getDeltaNorth();
				}
				ImageView imgNorth3 = (ImageView)findViewById(R.id.img_direction_north);
				if (dValue >= 0.0)
				{
					imgNorth3.setImageResource(R.drawable.icon_to_north);
					setTextViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_to_north));
				}
				else
				{
					imgNorth3.setImageResource(R.drawable.icon_to_south);
					setTextViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_to_south));
				}			
				setTextViewText(R.id.text_des_deltaX, TextFormat.format2("%s%s", 
						TextFormat.formatDefault(unitType.toDisplayLength(Math.abs(dValue))),
						unitType.getUnitSymbol()
						));	
	
				if (StakeoutConfig.getInstance().isReverseDelta())
				{
					dValue = stakeResult.getReverseDeltaEast();
				}
				else
				{
					dValue = stakeResult.getDeltaEast();
				}
				ImageView imgEast3 = (ImageView)findViewById(R.id.img_direction_east);
				if (dValue >= 0.0)
				{
					imgEast3.setImageResource(R.drawable.icon_to_east);
					setTextViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_to_east));
				}
				else
				{
					imgEast3.setImageResource(R.drawable.icon_to_west);
					setTextViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_to_west));
				}			
				setTextViewText(R.id.text_des_deltaY, TextFormat.format2("%s%s", 
						TextFormat.formatDefault(unitType.toDisplayLength(Math.abs(dValue))),
						unitType.getUnitSymbol()
						));	
			}
		}
		else
		{
			//高程
			double dValue = stakeResult.getDeltaHeight();
			// The compact form joins label and number with a colon and leaves out the unit symbol,
			// unlike the icon layout above.
			setTextViewText(R.id.text_des_deltaHeight, TextFormat.format2("%s:%s", 
					(dValue >= 0.0 ? getString(R.string.string_display_bar_to_fill) : getString(R.string.string_display_bar_to_cut)),
					TextFormat.formatDefault(unitType.toDisplayLength(Math.abs(dValue))) ));		
			
			if (StakeoutConfig.getInstance().isRelativeDirection())
			{	
				dValue = stakeResult.getDeltaForward();
				setTextViewText(R.id.text_des_deltaNorth, TextFormat.format2("%s:%s", 
						(dValue >= 0.0 ? getString(R.string.string_display_bar_forward) : getString(R.string.string_display_bar_backward)),
						TextFormat.formatDefault(unitType.toDisplayLength(Math.abs(dValue))) ));	
	
				dValue = stakeResult.getDeltaRight();
				setTextViewText(R.id.text_des_deltaEast, TextFormat.format2("%s:%s", 
						(dValue >= 0.0 ? getString(R.string.string_display_bar_right) : getString(R.string.string_display_bar_left)),
						TextFormat.formatDefault(unitType.toDisplayLength(Math.abs(dValue))) ));					
			}
			else
			{
				if (StakeoutConfig.getInstance().isReverseDelta())
				{
					dValue = stakeResult.getReverseDeltaNorth();
				}
				else
				{
					dValue = stakeResult.getDeltaNorth();
				}
				setTextViewText(R.id.text_des_deltaNorth, TextFormat.format2("%s:%s", 
						(dValue >= 0.0 ? getString(R.string.string_display_bar_to_north) : getString(R.string.string_display_bar_to_south)),
						TextFormat.formatDefault(unitType.toDisplayLength(Math.abs(dValue))) ));	
	
				if (StakeoutConfig.getInstance().isReverseDelta())
				{
					dValue = stakeResult.getReverseDeltaEast();
				}
				else
				{
					dValue = stakeResult.getDeltaEast();
				}
				setTextViewText(R.id.text_des_deltaEast, TextFormat.format2("%s:%s", 
						(dValue >= 0.0 ? getString(R.string.string_display_bar_to_east) : getString(R.string.string_display_bar_to_west)),
						TextFormat.formatDefault(unitType.toDisplayLength(Math.abs(dValue))) ));	

			}
		}
	}

	/**
	 * 让记录按钮支持拖动，并限制按钮中心距上下左右边缘不小于36dp
	 */
	private void setupRecordButtonDrag() {
		// Moves the record button by rewriting its margins while it is dragged. A touch that never
		// moves more than 8 px is passed to onClick as a tap. Returning true consumes every event,
		// so taps reach onClick only through this listener.
		ImageButton button = findViewById(R.id.imageButton_Record);
		final View parent = (View) button.getParent();
		// The button is 64 dp square and its centre must stay at least 36 dp from every parent
		// edge; lp is one LayoutParams object reused for every move.
		final int btnSize = (int) AppUtils.dpToPx(this, 64);
		final int minDpPx = (int) AppUtils.dpToPx(this, 36);
		final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(btnSize, btnSize);
		button.setOnTouchListener(new View.OnTouchListener() {
			float dX = 0, dY = 0, btnCenterX = 0, btnCenterY = 0;
			boolean hasMoved = false;
			private boolean isPointInView(float x, float y, View view) {
				if (view == null) return false;
				return x > view.getLeft() && x < view.getRight() && y > view.getTop() && y < view.getBottom();
			}
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						dX = event.getRawX();
						dY = event.getRawY();
						hasMoved = false;
						// Centre in parent coordinates, taken from the current layout bounds at
						// touch-down.
						btnCenterX = (button.getLeft() + button.getRight()) / 2;
						btnCenterY = (button.getTop() + button.getBottom()) / 2;
						button.setPressed(true);
						break;
					case MotionEvent.ACTION_MOVE:
						float moveX = event.getRawX() - dX;
						float moveY = event.getRawY() - dY;
						// Dragging starts only after the pointer moves more than 8 px on either
						// axis; until then the button does not move and the gesture still counts
						// as a tap.
						if (!hasMoved && (Math.abs(moveX) > 8 || Math.abs(moveY) > 8)) {
							hasMoved = true;
							dX = event.getRawX();
							dY = event.getRawY();
						}
						if (hasMoved) {
							float newCx = btnCenterX + moveX;
							float newCy = btnCenterY + moveY;
							// 计算距离边缘
							if (newCx < minDpPx || parent.getWidth() - newCx < minDpPx || newCy < minDpPx || parent.getHeight() - newCy < minDpPx) {
								// 超出范围，不移动
								break;
							}
							btnCenterX = newCx;
							btnCenterY = newCy;
							// 重新设置左上右下margin，始终居中
							float left = btnCenterX - btnSize / 2, top = 0, right = 0, bottom = 0;
							if (left < 0) {
								left = 0;
								right = parent.getWidth() - (btnCenterX * 2);
							} else {
								right = parent.getWidth() - (btnCenterX + btnSize / 2);
								if (right < 0) {
									right = 0;
									left = parent.getWidth() - (parent.getWidth() - btnCenterX) * 2;
								}
							}
							top = btnCenterY - btnSize / 2;
							if (top < 0) {
								top = 0;
								bottom = parent.getHeight() - (btnCenterY * 2);
							} else {
								bottom = parent.getHeight() - (btnCenterY + btnSize / 2);
								if (bottom < 0) {
									bottom = 0;
									top = parent.getHeight() - (parent.getHeight() - btnCenterY) * 2;
								}
							}
							// 保证left+right和top+bottom始终一致，保持正方形
							if ((parent.getWidth() - left - right) != (parent.getHeight() - top - bottom)) {
								float horizontalEmpty = parent.getWidth() - left - right;
								float verticalEmpty = parent.getHeight() - top - bottom;
								float minEmpty = Math.min(horizontalEmpty, verticalEmpty);
								left = btnCenterX - minEmpty / 2;
								right = parent.getWidth() - (btnCenterX + minEmpty / 2);
								top = btnCenterY - minEmpty / 2;
								bottom = parent.getHeight() - (btnCenterY + minEmpty / 2);
							}
							// Float margins are truncated to whole pixels here.
							lp.setMargins((int)left, (int)top, (int)right, (int)bottom);
							button.setLayoutParams(lp);
							// Resetting the reference makes each later move relative to this
							// event.
							dX = event.getRawX();
							dY = event.getRawY();
						}
						break;
					case MotionEvent.ACTION_UP:
						// No drag happened, so the touch runs the activity's click handling, which
						// starts or stops recording.
						if (!hasMoved) {
							onClick(button);
						}
						button.setPressed(false);
						break;
				}
				return true;
			}
		});
	}

	/**
	 * 显示记录按钮，布局完成后只执行一次
	 */
	private void applyRecordButtonSize() {
		// Makes the record button visible once per layout pass. It runs from onWindowFocusChanged
		// and again after onConfigurationChanged clears the flag.
		if (m_btnLayoutDone) return;
		int fixedSize = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(fixedSize, fixedSize);
		ImageButton button = findViewById(R.id.imageButton_Record);
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		button.setVisibility(View.VISIBLE);
		m_btnLayoutDone = true;
	}

	/**
	 * 注册方向传感器监听器。
	 *
	 * @param bEnforce 监听器不存在时是否创建
	 */
	private void registerSensors(boolean bEnforce)
	{
        // bEnforce is true only from onCreate; onResume passes false, so it re-registers the
        // existing listener without creating a new one.
        if (orientationListener == null && bEnforce)
        {
			orientationListener = new HeadingSensorListener(this, new HeadingSensorListener.HeadingCallback() {
				@Override
				public void onHeadingChanged(float newAzimuth, float compassArc, float dxyMagnitude) {
					// Only the compass arc is used; it is written to the static
					// HeadingCalculator.pdaCompass for other code to read.
					HeadingCalculator.pdaCompass = compassArc;
				}
			});
        }      
        
        if (null != orientationListener) 
        {
        	// Registers one listener for both the accelerometer and the magnetometer at game rate;
        	// onPause unregisters it from both with a single call.
        	SensorManager sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
            Sensor aSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            sensorManager.registerListener(orientationListener, aSensor, SensorManager.SENSOR_DELAY_GAME);
            sensorManager.registerListener(orientationListener, mSensor, SensorManager.SENSOR_DELAY_GAME);
        }
	}
	
	private void initViews() 
	{
		findViewById(R.id.button_Continue).setOnClickListener(this);	
	
		// 点击方向展开/关闭
		findViewById(R.id.layout_des_direction).setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View arg0) 
			{
				// While mirrored the toggle does nothing, so the display stays in whichever mode
				// it was in.
				if (AppUtils.isMirrored())
					return;
				
				// Redraws right away so the new layout shows values before the next location
				// update.
				m_bDirectionSimple = !m_bDirectionSimple;
				setViewVisibility(R.id.layout_des_direction_min, m_bDirectionSimple ? View.GONE : View.VISIBLE);
				setViewVisibility(R.id.layout_des_direction_max, m_bDirectionSimple ? View.VISIBLE : View.GONE);
				refreshDirectionDisplay();
			}
		});
		
		// Sets the starting visibility to match the default of the simple-mode flag, which is
		// true.
		setViewVisibility(R.id.layout_des_direction_min, m_bDirectionSimple ? View.GONE : View.VISIBLE);
		setViewVisibility(R.id.layout_des_direction_max, m_bDirectionSimple ? View.VISIBLE : View.GONE);
		
		//左边菜单
		CustomToolMenu viewItemLeft = (CustomToolMenu)findViewById(R.id.tool_menu_left);	
		viewItemLeft.setToolMenuClickListener(this);
		viewItemLeft.addMenuItem(FunctionType.FUNCTION_TYPE_SURVEY_SETTING);
		viewItemLeft.addMenuItem(FunctionType.FUNCTION_TYPE_POINT_LIBRARY);	
		//电子气泡
		if (DeviceCommandBase.getInstance().getTiltSensorType() != TiltSensorType.None)
		{
			viewItemLeft.addMenuItem(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE);
		}	
		//天线高设置
		viewItemLeft.addMenuItem(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING);	
		viewItemLeft.relayoutButtons();
		
		//右边菜单
		CustomToolMenu viewItemRight = (CustomToolMenu)findViewById(R.id.tool_menu_right);
		viewItemRight.setToolMenuClickListener(this);	
		//添加三个点放样按钮
		viewItemRight.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST);
		viewItemRight.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT);
		viewItemRight.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE);
		if (AppUtils.getSettings().isShowCloseButton())
		{
			viewItemRight.addMenuItem(FunctionType.FUNCTION_TYPE_CLOSE);
		}
		viewItemRight.relayoutButtons();

		// 让记录按钮支持拖动，并保持在边缘缩放和最小距离
		setupRecordButtonDrag();

		// The live preview surface replaces the still photo view.
		m_photoSurfaceView = (SurfaceView) findViewById(R.id.previewCameraView);
		m_photoSurfaceView.setVisibility(View.VISIBLE);
		setViewVisibility(R.id.imageView_PhotoImage, View.GONE);

		m_photoSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(@NonNull SurfaceHolder holder) {
				// The receiver control gets the holder once the surface exists, presumably to draw
				// its preview into it.
				ReceiverControl.setSurfaceHolder(holder);
			}

			@Override
			public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

				Log.e("debugd", width + "......" + height);

				((DrawPanelPhotoView)findViewById(R.id.drawPanelPhotoView)).setPhotoSize(width, height);
			}

			@Override
			public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
				Log.e("surfaceholder", "destory");
			}
		});
	}

	/**
	 * Throttles camera switches. Any request within 2 s of the last accepted one is dropped. While
	 * a supported request is pending, requests are dropped for 5 s unless a CameraTypeEvent clears
	 * the pending flag first. For example, after an accepted request at t=10000, calls at 11500
	 * and 13000 are dropped and a call at 15500 is allowed. Asking for the current type returns
	 * without resetting the timer.
	 */
	private void requestCameraType(int type) {

		if ((System.currentTimeMillis() - m_lastRequestTime) < 2000)
			return;

		if (m_cameraUseState && (System.currentTimeMillis() - m_lastRequestTime < 5000)) {
			return;
		}
		if (m_cameraType == type)
		{
			return ;
		}
		m_lastRequestTime = System.currentTimeMillis();
        // For a supported type, m_cameraType is not changed here; it is updated when the
        // CameraTypeEvent arrives. An unsupported type is applied locally and the layout is
        // updated straight away.
        if (ReceiverControl.isSupportedType(type)) 
		{
			m_cameraUseState = true;
		} 
		else 
		{
			m_cameraUseState = false;
			m_cameraType = type;
			m_oMessageHandler.sendEmptyMessage(msgCameraLayout);
		}
	}

	private void setCameraLayoutParams(final boolean fullScreen) {

		Log.d("debugd", "setCameraLayoutParams: " + (fullScreen ? 1 : 0));

		// Posting through the handler runs the layout change on the handler's thread, even when
		// this method is called from elsewhere.
		m_oMessageHandler.post(new Runnable() { // 放到UI线程执行
			@Override
			public void run() {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) m_photoSurfaceView.getLayoutParams();
				if (fullScreen) {
					lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
					lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
				} else {
					// 相机显示布局.
					lp.width = ReceiverControl.getPreviewWidth();
					// The sized preview keeps a 1920:1080 ratio with integer division; for
					// example, a width of 1280 gives a height of 720.
					lp.height = (ReceiverControl.getPreviewWidth() * 1080) / 1920; // 按1920:1080比例
				}
				m_photoSurfaceView.setLayoutParams(lp);
			}
		});
	}
	
	/**
	 * Chooses the record button icon. It shows the stop image while selected; otherwise the icon
	 * depends on the tilt level bits, INS being enabled, and the fix type.
	 */
	private void updateRecordButton()
	{
		ImageButton button = (ImageButton)findViewById(R.id.imageButton_Record);
		
		int imageResID = 0;
		if (button.isSelected())
		{
			imageResID = R.drawable.main_menu_survey_record_stop;
		}
		else
		{
			int iLevel = LocationManager2.getInstance().getTiltState();
			setViewVisibility(R.id.linearLayout_ins_state, (iLevel > 0) ? View.VISIBLE : View.GONE);
			if (insState != iLevel)
			{
				insState = iLevel;
				setTextViewText(R.id.text_ins_state, LocationManager2.getInstance().getInsStateText(iLevel));
			}
			if (LocationManager2.getInstance().isLocationValid()
					&& LocationManager2.getInstance().getSolutionType() != FixType.FIX_TYPE_INVALID) 
			{
				FixType fixType = LocationManager2.getInstance().getSolutionType();
				
				if (iLevel > 0)
				{
					// Bit 0x8000 takes priority over bit 0x02; for example, a level of 0x8002
					// gives the centre icon and 0x0003 gives the true icon.
					if (( iLevel & 0x8000 )> 0)
					{
						imageResID = R.drawable.main_menu_survey_ins_center;
					}
					else
					{
						if ((iLevel & 0x02) > 0)
						{
							imageResID = R.drawable.main_menu_survey_ins_true;
						}
						else
						{
							imageResID = R.drawable.main_menu_survey_ins_false;
						}
					}		
				}
				else
				{
					// With no tilt level but INS enabled, the icon is the INS-false image whatever
					// the fix type.
					if (!DeviceConnectionManager.getInstance().isInsEnabled())
					{
						if (fixType == FixType.FIX_TYPE_FIXED
								|| fixType == FixType.FIX_TYPE_PPP
								|| fixType == FixType.FIX_TYPE_FIXED_TAP)
						{
							imageResID = R.drawable.main_menu_survey_record_fix;
						}
						else if (fixType == FixType.FIX_TYPE_FRTK
								|| fixType == FixType.FIX_TYPE_FRTK_TAP
								|| fixType == FixType.FIX_TYPE_DGPS)
						{
							imageResID = R.drawable.main_menu_survey_record_float;
						}
						else
						{
							imageResID = R.drawable.main_menu_survey_record_sigle;
						}
					}
					else
					{
						imageResID = R.drawable.main_menu_survey_ins_false;
					}
				}
				
			}
			else
			{
				// An invalid location hides the INS panel even if a tilt level was reported.
				setViewVisibility(R.id.linearLayout_ins_state, View.GONE);
				imageResID = R.drawable.main_menu_survey_record_invalid;
			}	
		}
		
		// Sets the drawable only when the resource changes, because location updates call this
		// method often.
		if (currentRecordButtonResId != imageResID) {
			currentRecordButtonResId = imageResID;
			button.setImageDrawable(this.getDrawable(imageResID));
		}
	}

	@Override
	public void onRangeChanged(int mode, int nTotalCount) {
		((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(true);
		updateRecordButton();
		setViewVisibility(R.id.button_Continue, View.GONE);
		setViewVisibility(R.id.linearLayout_Progress, View.VISIBLE);

		CustomTimerView viewProgress = ((CustomTimerView) findViewById(R.id.timerView));
		viewProgress.setDrawBackground(android.graphics.Color.WHITE);
		viewProgress.setMode(mode);
		viewProgress.setMaxValue(nTotalCount);
		viewProgress.setPromptTextString(AppUtils.getStringRes(R.string.string_start_collect));
	}
	
	@Override
	public void onSample(long ntcTime, double dE, double dN, double dh){}

	@Override
	public void onRecordStarted(){
        Message msg = new Message();
        msg.what = msgProgressDone;
		if (null != m_oMessageHandler) {
			m_oMessageHandler.sendMessage(msg);
		}
	};

	@Override
	public void onRecordStopped() {
		Message msg = new Message();
		msg.what = msgRecordStopped;
		if (null != m_oMessageHandler) {
			m_oMessageHandler.sendMessage(msg);
		}
	}

	@Override
	public void onRecordFinished() {
		Message msg = new Message();
		msg.what = msgLocationWarning;
		if (null != m_oMessageHandler) {
			m_oMessageHandler.sendMessage(msg);
		}
	}

	@Override
	public void onReset() {
		Message msg = new Message();
		msg.what = msgRecordFinished;
		if (null != m_oMessageHandler) {
			m_oMessageHandler.sendMessage(msg);
		}
	}

	@Override
	public void onCancel() {
		setViewVisibility(R.id.linearLayout_Progress, View.GONE);
		((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
		updateRecordButton();
	}

	public void onEventMainThread(TitleRefreshEvent event) {
		CustomSurveyTitle customTitle = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
		customTitle.refreshPower();
	}

	public void onEventMainThread(CameraTypeEvent event) {
		// Clears the pending flag set by requestCameraType, adopts the type the event reports, and
		// applies the matching layout.
		if (null == event) {
			return;
		}
		m_cameraUseState = false;
		m_cameraType = event.getCameraType();
		m_oMessageHandler.sendEmptyMessage(msgCameraLayout);
	}

	public void onEventMainThread(LocationUpdateEvent event) {
		// The shared current position is updated only for a valid location with a usable fix type.
		// The title, record button, direction texts and overlay are refreshed on every event.
		if (null == event) {
			return;
		}
		if (LocationManager2.getInstance().isLocationValid()
				&& LocationManager2.getInstance().getSolutionType() != FixType.FIX_TYPE_INVALID) {
			tagNEhCoord coord = LocationManager2.getInstance().getNEhCoord();
			CurrentPosition.getInstance().setPosition(coord.getNorth(), coord.getEast(), coord.getHeight());
		}
		((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).refreshLocation();
		updateRecordButton();
		refreshDirectionDisplay();
		((DrawPanelPhotoView) findViewById(R.id.drawPanelPhotoView)).invalidate();
	}

	@Override
	protected void setTextViewText(int nResID, String strText) {
		View oView = findViewById(nResID);
		if (null == oView) {
			return;
		}

		if (null == strText) {
			strText = "";
		}

		if (oView instanceof TextView) {
			((TextView) oView).setText(strText);
		}
	}

	@Override
	public void finish()
	{
		if (null != m_eOribitType)
		{
			StakeoutConfig.getInstance().setDirectionType(m_eOribitType);	
		}
		
		ReceiverControl.closeLog();
		super.finish();
	}

    // 菜单功能的相关处理.
    @Override
    public void onItemClick(View v, int functionIndex) {

        // The auto-next setting is read before handleMenuAction runs, so the menu refresh follows
        // the value from before the action.
        boolean bRefreshRightMenu = false;
        if (functionIndex == FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE.getOrdinal()
                || functionIndex == FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT.getOrdinal()) {
            if (StakeoutConfig.getInstance().isAutoNextPoint())
            {
                bRefreshRightMenu = true;
            }
        }

        // The helper carries out the menu action; the branches below only rebuild this screen's
        // menus or overlay afterwards.
        SurveyMenuHelper.getInstance().handleMenuAction(functionIndex);

        if (functionIndex == FunctionType.FUNCTION_TYPE_CLOSE.getOrdinal()) {
            finish();
        } else if (functionIndex == FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal())
        {
            // Rebuilds the left menu with the same rules as initViews, so whether the bubble item
            // appears follows the tilt sensor type as it is now.
            CustomToolMenu viewItem = (CustomToolMenu) findViewById(R.id.tool_menu_left);
            viewItem.clearItems();
            viewItem.addMenuItem(FunctionType.FUNCTION_TYPE_SURVEY_SETTING);
            viewItem.addMenuItem(FunctionType.FUNCTION_TYPE_POINT_LIBRARY);
            //电子气泡
            if (DeviceCommandBase.getInstance().getTiltSensorType() != TiltSensorType.None) {
                viewItem.addMenuItem(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE);
            }
            //天线设置动态菜单
            viewItem.addMenuItem(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING);

            viewItem.relayoutButtons();
        }
        else if (functionIndex == FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST.getOrdinal() || bRefreshRightMenu) {
            //右边菜单变更
            CustomToolMenu viewItemRigh = (CustomToolMenu) findViewById(R.id.tool_menu_right);
            // Rebuilds the right menu after choosing the nearest point, or after previous/next
            // when auto-next was on.
            viewItemRigh.clearItems();

            //添加三个点放样按钮
            viewItemRigh.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST);
            viewItemRigh.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT);
            viewItemRigh.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE);
            if (AppUtils.getSettings().isShowCloseButton())
            {
                viewItemRigh.addMenuItem(FunctionType.FUNCTION_TYPE_CLOSE);
            }
            viewItemRigh.relayoutButtons();
        }



        // Previous and next change the target point, so the overlay is redrawn straight away
        // instead of waiting for a location update.
        if (functionIndex == FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE.getOrdinal()
                || functionIndex == FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT.getOrdinal()) 
        {
        	((DrawPanelPhotoView)findViewById(R.id.drawPanelPhotoView)).invalidate();
        }

    }

    @Override
    public void onRecordProgress(int position, String strDetail) {
        // Packs the progress position and text under the keys that the msgProgressUpdate case
        // reads.
        Message msg = new Message();
        msg.what = msgProgressUpdate;
        Bundle data = new Bundle();
        data.putInt("Index", position);
        data.putString("Message", strDetail);
        msg.setData(data);
        if (null != m_oMessageHandler) {
            m_oMessageHandler.sendMessage(msg);
        }
    }

    @Override
    public void onMessage(boolean bDone, String strError)
    {
        // bDone becomes "Valid", which decides whether the Continue button shows, and strError
        // becomes the prompt text.
        Message msg = new Message();
        msg.what = msgValidationResult;
        Bundle data = new Bundle();
        data.putBoolean("Valid", bDone);
        data.putString("Error", strError);
        msg.setData(data);
        if (null != m_oMessageHandler) {
            m_oMessageHandler.sendMessage(msg);
        }
        
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The menu helper's host is cleared before super.onCreate.
		SurveyMenuHelper.getInstance().setHost(null);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_stakeout_image);

		// Saved before it is overwritten so finish can restore it.
		m_eOribitType = StakeoutConfig.getInstance().getDirectionType();
		StakeoutConfig.getInstance().setDirectionType(DirectionType.TYPE_AR_AZIMUTH);

		// Smooth record mode is set before the session's current listener is saved and replaced
		// with this activity.
		RecordSession.setRecordMode(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
		m_oldRecordListener = RecordSession.getInstance().getRecordListener();
		RecordSession.getInstance().setRecordListener(this);

		// Views must exist before updateRecordButton and later messages look them up.
		initViews();
        registerSensors(true);

		updateRecordButton();

		// Queued, so the camera check runs after onCreate returns and the layout is in place.
		m_oMessageHandler.sendEmptyMessage(msgCheckCamera);

	}

	@Override
	protected void onDestroy() {
		// Gives the session back its earlier listener before the activity is torn down.
		RecordSession.getInstance().setRecordListener(m_oldRecordListener);
		super.onDestroy();

		if (null != photoBitmap && !photoBitmap.isRecycled()) {
			photoBitmap.recycle();
			photoBitmap = null;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {	
		
		super.onConfigurationChanged(newConfig);
		// Clears the flag so applyRecordButtonSize runs again for the new configuration.
		m_btnLayoutDone = false;
		applyRecordButtonSize();
	}

	@Override
	public void onPause() {		
        // Stops sensor updates while the screen is not in front; onResume registers the same
        // listener again.
        if (null != orientationListener) 
        {
        	((SensorManager) this.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(orientationListener);
        }
		super.onPause();
	}

	@Override
	public void onResume() {		
		registerSensors(false);
		super.onResume();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The first time the window gets focus, the record button becomes visible.
		applyRecordButtonSize();
	}
	
	@Override
	public void onClick(View v)
	{
		int i = v.getId();		
		// Continue resumes a paused recording. The record button stops any session whose state is
		// not RECORD_STATE_NULL, and otherwise starts a smooth-mode point record through the menu
		// helper.
		if (i == R.id.button_Continue)
		{
			RecordSession.getInstance().continueRecord();
		}
		else if (i == R.id.imageButton_Record)
		{
			if (RecordSession.getInstance().getRecordState() != RecordState.RECORD_STATE_NULL)
			{
				RecordSession.getInstance().stopRecord();
			}
			else
			{
				SurveyMenuHelper.getInstance().recordPoint(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
			}
		}
	}


}

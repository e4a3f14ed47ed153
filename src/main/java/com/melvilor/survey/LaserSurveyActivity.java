/*
 * Runs a laser-ranging survey screen. On creation it saves the current work mode, switches to
 * WORK_MODE_SURVEY_TEXT and sends the connected receiver a protocol-specific command to start
 * laser ranging; finish() sends the matching stop command and puts the saved mode back. Location
 * update events refresh the title, the record button icon and the N/E/H fields, and for some
 * protocols they re-request a range on a timer. Distance events pass each accepted reading to the
 * record manager and the laser point calculator, then show the computed coordinates. Recording
 * starts from the record button, a custom key or startRecording(). The record manager reports back
 * through RecordListener callbacks, and most of those post messages to a Handler that updates the
 * button, the progress panel and the timer.
 */
package com.melvilor.survey;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppIdType;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomToolMenu;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CommandPacketBuilder;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.command.GartaTorCommand;
import com.melvilor.device.command.QuectelCommandBuilder;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.laser.DrawLaserBitmapView;
import com.melvilor.device.laser.LaserIntersectCalculateLayout;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.ProjectDetailsActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.data.LaserIntersectionPointEditActivity;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.LaserSurveyPoint;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.RecordListener;
import com.melvilor.survey.record.RecordSession;
import com.melvilor.survey.record.SmoothSurveyRecord;
import com.melvilor.survey.record.SurveyRecord2;
import com.melvilor.survey.record.TimedCoordRecord;
import com.melvilor.survey.setting.SurveySettingActivity;
import app.device.config.TiltSensorType;
import app.device.control.DistanceEvent;
import app.device.control.LocationUpdateEvent;
import app.device.control.TitleRefreshEvent;

/**
 * Serves as the RecordListener of its own recordManager (registered in onCreate through
 * setWorkInfo(this)), as the click listener of its buttons and as the item listener of the left
 * tool menu. Most RecordListener callbacks only build a Message for messageHandler, so their view
 * changes run in handleMessage. onRangeChanged and onClear change views directly instead.
 */
public class LaserSurveyActivity 
		extends CommonEventBaseActivity
		implements RecordListener,
		View.OnClickListener,
		ItemClickListener
{
	/**
	 * Turns an accepted laser reading into the point shown in the N/E/H fields. Its surveyRecord
	 * is refreshed from LocationManager2 on every location update, and its nehCoord is read right
	 * after each setLaserData call in the distance handler.
	 */
	private LaserSurveyPoint pointCalculator = new LaserSurveyPoint();
	
    /**
     * Handles one point recording at a time. Its record state decides whether the record button or
     * custom key starts a new recording or calls checkReady on the one in progress. finish()
     * refuses to close the screen while that state is anything but RECORD_STATE_NULL.
     */
    private SmoothSurveyRecord recordManager = new SmoothSurveyRecord();

	
	/**
	 * Work mode that was active before onCreate switched to WORK_MODE_SURVEY_TEXT; finish() writes
	 * it back to the shared WorkModeManager.
	 */
	private WorkMode2 workMode = WorkMode2.WORK_MODE_NULL;
	
	/**
	 * Last tilt state whose text was written to text_ins_state, so the text is rewritten only when
	 * the state changes. A state of 0 hides the INS panel instead.
	 */
	private int lastInsState = 0;
	/**
	 * Drawable id last set on the record button. -1 is not a valid resource id, so the first
	 * updateRecordButtonIcon call always sets an image.
	 */
	private int lastRecordIcon = -1;
	/**
	 * Makes layoutRecordButton do its work only once, until onConfigurationChanged clears the flag
	 * again.
	 */
	private boolean buttonLaidOut = false;
	/**
	 * Time of the last startRecording call that passed the 500 ms debounce.
	 */
	private long lastClickTime = 0;
	/**
	 * Time of the last range request or accepted reading. The timed poll in the location handler
	 * and the distance handler both write it, so the poll only fires after readings stop arriving
	 * for a full interval.
	 */
	private long lastLaserReadTime = 0;
	
	@Override
	public void onResume()
	{		
		super.onResume();
	}
	
	@Override
	public void onPause()
	{		
		super.onPause();
	}
	
	/**
	 * Closes the screen only when no recording is in progress; otherwise it returns without
	 * finishing, so a close request is ignored until the record manager is back at
	 * RECORD_STATE_NULL. Before closing it detaches this activity from the record manager, stops
	 * the laser view and its aim, restores the saved work mode, sends the stop-ranging command for
	 * the connected protocol and turns the shared outline flag off.
	 */
	@Override
	public void finish()
	{	
		if (recordManager != null)
		{
			if (recordManager.getRecordState() != RecordState.RECORD_STATE_NULL)
			{
				return;
			}
			
			// Detaches this activity, which onCreate registered through setWorkInfo(this), before
			// the final checkReady call.
			recordManager.setWorkInfo(null);
			recordManager.checkReady();
		}
		
		// Stops the laser drawing that MSG_DRAW_BITMAP started and turns off aiming, which
		// onCreate enables only for special-platform and alpha-pole devices.
		final DrawLaserBitmapView drawLaserBitmapView = (DrawLaserBitmapView) findViewById(R.id.drawLaserBitmapView);
		drawLaserBitmapView.stopLaser();
		drawLaserBitmapView.setAimEnabled(false);	
		
		// Without this, the WORK_MODE_SURVEY_TEXT set in onCreate would stay in the shared manager
		// after the screen closes.
		WorkModeManager.getInstance().setWorkMode(workMode);

		// 停止测距
		DeviceType4 protocolType	= DeviceCommandBase.getInstance().getProtocolType();
		// Each branch is the counterpart of the same branch in onCreate. For example, isGartaTor
		// sends laser,5 there and laser,2 here, Tersus sends lasermeas 1 there and lasermeas 0
		// here, and Quectel sets LASER_SWITCH to 1 there and 0 here.
		if (protocolType.isGartaTor())
		{
			// isGartaTor() is tested before the exact TYPE_GOOD_SURVEY branch further down. Any
			// type for which it returns true is handled here, so that later branch is reached only
			// when this test is false.
			DeviceConnectionManager.getInstance().sendString(StringUtils.format2("%s\r\n", GartaTorCommand.buildSentence(StringUtils.format2("laser,%d", 2))));
		}
		else if (protocolType == DeviceType4.TYPE_TERSUS)
		{
			DeviceConnectionManager.getInstance().sendString("lasermeas 0\r\n");
		}
		else if (protocolType ==DeviceType4.TYPE_QUECTEL)
		{
			DeviceConnectionManager.getInstance().sendString(StringUtils.format2("%s\r\n", QuectelCommandBuilder.withChecksum(StringUtils.format2("++WR,LASER_SWITCH,%d", 0))));	// 关闭
		}
		else if (protocolType.isSpecialPlatform() || protocolType ==DeviceType4.TYPE_ALPHA_POLE)
		{
			// RTK-capable devices get a stop command chosen by command family. A family not listed
			// in this block is sent nothing.
			if (protocolType.isRtkCapable())
			{
				if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
				{
					// 停止自动测距
					DeviceConnectionManager.getInstance().sendString("SET,LASER.AUTO.STOP\r\n");
				}
				else
				if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT)
				{
					DeviceConnectionManager.getInstance().sendString(StringUtils.format2("SET,LASER.RATE,%d\r\n", 0));
				}
				else
				if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR)
				{
					// An eight-byte payload of which only the first three bytes are set. The start
					// packet in onCreate uses the same packet id 0x42 and the same trailing
					// arguments, with all three bytes set to 1 instead of 0, 1, 0.
					byte[] bySData = new byte[8];
					bySData[0]	= 0;
					bySData[1]	= 1;
			    	bySData[2]	= 0;
					
					DeviceConnectionManager.getInstance().sendString(CommandPacketBuilder.buildPacket((short)0x42, bySData, 2, 0));
				}
			}
			else
			{
				// For non-RTK devices, ALPHA writes status 0, ZKZT sends CLOSE and ICEGPS_NEW sets
				// ranging mode 0. Each mirrors the open command that onCreate sends to the same
				// family.
				if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
				{
					DeviceConnectionManager.getInstance().sendString(StringUtils.format2("SET,LASER.STATUS,%d\r\n", 0));
				}
				else
				if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT)
				{
					DeviceConnectionManager.getInstance().sendString(StringUtils.format2("GET,LASER,%s\r\n", "CLOSE"));
				}
				else
				if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW)
				{
					DeviceConnectionManager.getInstance().sendString(StringUtils.format2("AT+LASERRANGINGMODE=0\r\n"));
				}
			}
			
		}
		else if (protocolType ==DeviceType4.TYPE_GOOD_SURVEY)
		{
			DeviceConnectionManager.getInstance().sendString(StringUtils.format2("%s\r\n", GartaTorCommand.buildSentence(StringUtils.format2("laser,%d", 2))));
		}
		else if (protocolType.isTx() || protocolType ==DeviceType4.TYPE_TX_FMI)
		{
			DeviceConnectionManager.getInstance().sendString(StringUtils.format2("SET,LASER,SHOT,%s\r\n", "OFF"));
		}
		else if (protocolType ==DeviceType4.TYPE_ZX_V2)
		{
			DeviceConnectionManager.getInstance().sendString("UNLOG,LASER\r\n");
		}
		else if (protocolType ==DeviceType4.TYPE_SOUTH_V2)
		{
			DeviceConnectionManager.getInstance().sendString("#SIC,,SET,LASER.RANGING,0\r\n");
		}
		
		// Clearing the shared flag stops the location handler's range polling, which sends
		// requests only while it is set. onCreate sets it again for any protocol other than
		// TYPE_NULL.
		ImageMarkUtil.showOutline = false;			
		
		// Reached only after the recording check has passed and the stop command has been sent.
		super.finish();
	}
	
	/**
	 * Hardware trigger for recording. It makes the same choice as the record button in onClick:
	 * start a new recording when idle, otherwise call checkReady on the current one. It always
	 * reports the key as handled.
	 */
	@Override
	protected boolean onCustomKeyDown()
	{
		// 采点
		if (recordManager.getRecordState() == RecordState.RECORD_STATE_NULL)
		{
			startRecording();
		}
		else
		{				
			recordManager.checkReady();
		}
		
		return true;
	}
	
	@Override
	public void onItemClick(View view, int position)
	{
		// The survey settings item opens SurveySettingActivity with the current work mode value,
		// using the menu position as the request code. Every other item is handed to
		// SurveyMenuHelper.
		if (position == FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal())
		{
			Intent intent = new Intent(LaserSurveyActivity.this, SurveySettingActivity.class);
			intent.putExtra("SurveyWorkMode", WorkModeManager.getInstance().getWorkMode().getValue());
			// onActivityResult masks this request code to its low 16 bits before comparing it.
			startActivityForResult(intent, position);
		}
		else
		{
			SurveyMenuHelper.getInstance().handleMenuAction(position);
		}
	
		// After the electronic bubble item has been handled, the left menu is cleared and rebuilt
		// with the same items and order as initToolMenu. The bubble entry is added again only
		// while the tilt sensor type is not None.
		if (position == FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal())
		{
			final CustomToolMenu toolMenuLeft = (CustomToolMenu) this.findViewById(R.id.tool_menu_left);
			toolMenuLeft.setToolMenuClickListener(this);
			toolMenuLeft.clearItems();
			toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_SURVEY_SETTING); 
			toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_POINT_LIBRARY);
			
			if (DeviceCommandBase.getInstance().getSurveyType() != TiltSensorType.None)
			{
				toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE);
			}
			
			toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING);
			
			toolMenuLeft.relayoutButtons();
		}
	}
	
	/**
	 * Any connect state other than ConnectResult.SUCCESS counts as disconnected and shows a toast.
	 * startRecording stops when this returns false.
	 */
	private boolean isDeviceConnected()
	{
		if (IoListener.ConnectResult.SUCCESS != DeviceConnectionManager.getInstance().getConnectState())
		{
			AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_communication_not_connected));
			return false;
		}
		return true;
	}

	/**
	 * Gives the record button a touch listener that both drags it and taps it. A touch that never
	 * moves past the threshold is passed to onClick on release. Any other touch moves the button
	 * by rewriting its margins inside its parent.
	 */
	private void initRecordButtonDrag()
	{
		final ImageButton imageButton = (ImageButton)findViewById(R.id.imageButton_Record);

		imageButton.setOnTouchListener(new View.OnTouchListener() {
			// Pixels a finger must move on either axis before the touch becomes a drag. For
			// example, a 5 px wobble followed by release still counts as a tap.
			final int dragThreshold = 8;
			// The button size and half of it are read once when the listener is created. halfSize
			// is the smallest distance the button centre may keep from any parent edge.
			int buttonSize = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
			int halfSize = buttonSize / 2;
			// Button centre in parent coordinates. It is taken from the button's bounds on
			// ACTION_DOWN and then moved by each accepted step.
			float centerX, centerY;
			// Raw screen position of the reference event. Raw coordinates are used because the
			// button moves under the finger, which would shift view-relative coordinates.
			float lastRawX, lastRawY;
			boolean moved = false;
			// A single params object is reused for every move; each step only rewrites its
			// margins.
			final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					buttonSize, buttonSize);

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				View parent = (View) imageButton.getParent();
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						lastRawX = event.getRawX();
						lastRawY = event.getRawY();
						moved = false;
						// The bounds are integers, so the sum is divided as an int. For example,
						// left 100 and right 251 give 175, not 175.5.
						centerX = (imageButton.getLeft() + imageButton.getRight()) / 2;
						centerY = (imageButton.getTop() + imageButton.getBottom()) / 2;
						// Pressed state is set by hand because this listener returns true, so the
						// view's own touch handling never sees the event.
						imageButton.setPressed(true);
						break;
					case MotionEvent.ACTION_MOVE:
						// Deltas are measured from the reference event: the ACTION_DOWN position,
						// the point where the threshold was crossed, or the last applied move.
						float rawDx = event.getRawX() - lastRawX;
						float rawDy = event.getRawY() - lastRawY;
						// The reference is also reset when the threshold is crossed. If the edge
						// checks below reject this step, the next delta is then measured from this
						// event.
						if (!moved && (Math.abs(rawDx) > dragThreshold || Math.abs(rawDy) > dragThreshold)) {
							moved = true;
							lastRawX = event.getRawX();
							lastRawY = event.getRawY();
						}

						if (moved) {
							float tmpX = centerX + rawDx;
							// A step that would bring the centre within halfSize of an edge is
							// dropped whole, and the reference point is left alone. For example,
							// with a 120 px button in a 1080 px wide parent, the centre x must
							// stay between 60 and 1020.
							if (tmpX < halfSize || parent.getWidth() - tmpX < halfSize) {
								// too near to left or right edge.
								break;
							}

							float tmpY = centerY + rawDy;
							// Same rule applied vertically against the parent height.
							if (tmpY < halfSize || parent.getHeight() - tmpY < halfSize) {
								// too near to top or bottom edge.
								break;
							}

							centerX += rawDx;
							centerY += rawDy;

							// Margins are computed from the centre so the button keeps its size.
							// For example, size 120, centre 500 and width 1080 give left 440 and
							// right 520, leaving 1080 - 440 - 520 = 120 px for the button.
							float left = centerX - buttonSize / 2, right, top, bottom;
							// When a margin would be negative it is set to 0, and the opposite
							// margin is chosen so the box stays centred on centerX. With left 0
							// the box width becomes 2 × centerX.
							if (left < 0) {
								left = 0; right = parent.getWidth() - centerX*2;
							}else {
								right = parent.getWidth() - (centerX + buttonSize / 2);
								if (right < 0) {
									left = parent.getWidth() - (parent.getWidth() - centerX) * 2; right = 0;
								}
							}

							top = centerY - buttonSize / 2;
							// Vertical counterpart of the clamping above, keeping the box centred
							// on centerY.
							if (top < 0) {
								top = 0; bottom = parent.getHeight() - centerY*2;
							}else {
								bottom = parent.getHeight() - (centerY + buttonSize / 2);
								if (bottom < 0) {
									top = parent.getHeight() - (parent.getHeight() - centerY) * 2; bottom = 0;
								}
							}

							// keep the button square, using the smaller side.
							float w = parent.getWidth() - left - right;
							float h = parent.getHeight() - top - bottom;
							// If clamping made the box non-square, all four margins are recomputed
							// around the centre using the shorter side. For example, w 100 and h
							// 120 give a 100 px square.
							if (w != h){
								float minLen = Math.min(w, h);
								right = parent.getWidth() - (centerX + minLen/2);
								top = centerY - minLen/2;
								bottom = parent.getHeight() - (centerY + minLen/2);
								left = centerX - minLen/2;
							}

							// Margins are truncated to int, so a fractional centre can be off by
							// up to one pixel.
							params.setMargins((int) left, (int) top, (int) right, (int) bottom);
							imageButton.setLayoutParams(params);

							// The reference point moves only after a step has actually been
							// applied.
							lastRawX = event.getRawX();
							lastRawY = event.getRawY();
						}
						break;
					case MotionEvent.ACTION_UP:
						// A release without a drag is treated as a tap and sent to onClick.
						// Because this listener consumes every event, the button's normal click
						// handling never runs.
						if (!moved) {
							onClick(imageButton);
						}
						imageButton.setPressed(false);
						break;
				}
				return true;
			}
		});
	}

	/**
	 * Makes the record button visible. onWindowFocusChanged calls this on every focus change, but
	 * the buttonLaidOut flag makes later calls return at once until onConfigurationChanged clears
	 * it.
	 */
	private void layoutRecordButton() {
		if (buttonLaidOut) return;
		final int buttonSize = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				buttonSize, buttonSize);
		final ImageButton imageButton = (ImageButton) findViewById(R.id.imageButton_Record);
		final Rect statusBarFrame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(statusBarFrame);
		imageButton.setVisibility(View.VISIBLE);
		buttonLaidOut = true;
	}

    private void initToolMenu()
    {   
		// Wires the continue, zoom and laser-calculate buttons to onClick, fills the left tool
		// menu and installs the record button's drag handler.
		findViewById(R.id.button_Continue).setOnClickListener(this);
   	
    	bindClickListener(R.id.imageButton_ZoomIn, this);
    	bindClickListener(R.id.imageButton_ZoomOut, this);

    	bindClickListener(R.id.imageButton_LaserCalculate, this);
		// The laser intersection toggle is shown only when a device protocol is set.
		setViewVisibility(R.id.imageButton_LaserCalculate,
				(DeviceCommandBase.getInstance().getProtocolType() != DeviceType4.TYPE_NULL) ? View.VISIBLE : View.GONE);

    	final CustomToolMenu toolMenuLeft = (CustomToolMenu) this.findViewById(R.id.tool_menu_left);
    	toolMenuLeft.setToolMenuClickListener(this);
    	toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_SURVEY_SETTING); 
    	toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_POINT_LIBRARY); 

    	// The electronic bubble entry is listed only when a tilt sensor type is reported;
    	// onItemClick rebuilds the menu with the same rule.
    	if (DeviceCommandBase.getInstance().getSurveyType() != TiltSensorType.None)
    	{
    		toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE); 
    	}
    	
    	toolMenuLeft.addMenuItem(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING); 
    	toolMenuLeft.relayoutButtons();

    	// 按住拖动录制按钮位置
    	initRecordButtonDrag();
    	// Posting the message instead of calling startLaser directly makes it run on a later pass
    	// of the handler's queue, after the current method returns.
    	messageHandler.sendEmptyMessage(MSG_DRAW_BITMAP);
    }
    
    //更新界面
	private void refreshPointFields()
	{
		// The name field gets the work mode manager's current default name, and the code field
		// gets its current name text. This runs after onCreate, after an intersection edit
		// returns, and in the record request's onError callback.
		CustomEditText editText = (CustomEditText)findViewById(R.id.editText_Name);
		final String sName = WorkModeManager.getInstance().getCurrentDefaultName();
		editText.setText(sName);

		CustomEditTextCodeSpinner textView = (CustomEditTextCodeSpinner)findViewById(R.id.editText_Code);
		final String sCode = WorkModeManager.getInstance().getCurrentNameText();
		textView.setText(sCode);
	}

	/**
	 * Chooses one drawable for the record button. While it is selected (recording) the stop icon
	 * is used. Otherwise: the invalid icon when there is no valid location or the fix is invalid;
	 * one of three INS icons when the tilt state is non-zero; the INS-false icon when NMEA parsing
	 * is on; and else the fix, float or single icon by fix type. selected is set in onRangeChanged
	 * and cleared by MSG_RECORD_DONE, MSG_RECORD_ABORTED and onClear.
	 */
	private void updateRecordButtonIcon()
	{
		ImageButton imageButton = (ImageButton)findViewById(R.id.imageButton_Record);
		int imageResId;
		if (imageButton.isSelected())
		{
			imageResId = R.drawable.main_menu_survey_record_stop;
		}
		else
		{
			int insState = LocationManager2.getInstance().getTiltState();
			// The INS panel is updated only when not recording, so it keeps its last visibility
			// while the stop icon is shown.
			setViewVisibility(R.id.linearLayout_ins_state, insState > 0 ? View.VISIBLE : View.GONE);
			if (lastInsState != insState) {
				lastInsState = insState;
				setViewText(R.id.text_ins_state, LocationManager2.getInsStatusText(insState));
			}

			if (LocationManager2.getInstance().isLocationValid() && LocationManager2.getInstance().getSolutionType() != FixType.FIX_TYPE_INVALID)
			{
				FixType type	= LocationManager2.getInstance().getSolutionType();

				if (insState > 0) {
					// Bit 0x8000 is tested before bit 2, so a state of 0x8002 shows the centre
					// icon.
					if ((insState & 0x8000) > 0)
						imageResId = R.drawable.main_menu_survey_ins_center;
					else if ((insState & 2) > 0)
						imageResId = R.drawable.main_menu_survey_ins_true;
					else
						imageResId = R.drawable.main_menu_survey_ins_false;
				}
				else {
					// With no INS state but tilt survey on, the INS-false icon is shown. This
					// matches startRecording() refusing to record in that state.
					if (DeviceConnectionManager.getInstance().isNmeaParsing()) {
						imageResId = R.drawable.main_menu_survey_ins_false;
					}
					else if (type == FixType.FIX_TYPE_FIXED || type == FixType.FIX_TYPE_PPP || type == FixType.FIX_TYPE_FIXED_TAP)
					{
						imageResId = R.drawable.main_menu_survey_record_fix;
					}
					else if (type == FixType.FIX_TYPE_FRTK || type == FixType.FIX_TYPE_FRTK_TAP || type == FixType.FIX_TYPE_DGPS)
					{
						imageResId = R.drawable.main_menu_survey_record_float;
					}
					else
					{
						imageResId = R.drawable.main_menu_survey_record_sigle;
					}
				}
			}
			else
			{
				setViewVisibility(R.id.linearLayout_ins_state, View.GONE);
				imageResId = R.drawable.main_menu_survey_record_invalid;
			}
		}

		// Location updates call this method each time, and the check skips reloading the drawable
		// when the icon has not changed.
		if (lastRecordIcon != imageResId)
		{
			lastRecordIcon = imageResId;

			imageButton.setImageDrawable(getDrawable(imageResId));
		}
	}

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Lays out the record button on focus changes; after the first time this returns at once
        // unless onConfigurationChanged has cleared the flag.
        layoutRecordButton();
    }

	/**
	 * Message codes for messageHandler. Record callbacks post codes 0 to 5, initToolMenu posts 16,
	 * and the code-16 case posts 17.
	 */
	private final int MSG_RECORD_DONE			= 0;
	private final int MSG_RECORD_ABORTED		= 1;
	private final int MSG_RECORD_RESET		= 2;
	private final int MSG_ERROR				= 3;
	private final int MSG_PROGRESS			= 4;
	private final int MSG_SHOW_CONTINUE		= 5;
	private final int MSG_DRAW_BITMAP			= 16;
	private final int MSG_BITMAP_READY		= 17;
    /**
     * Recycled and cleared in onDestroy if it is set and not yet recycled.
     */
    private Bitmap cachedBitmap = null;

	
	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that
	 * constructs the activity. Messages posted from record callbacks are handled there in posting
	 * order.
	 */
	private Handler messageHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			//完成
			case MSG_RECORD_DONE:
			{
				((ImageButton)findViewById(R.id.imageButton_Record)).setSelected(false);
				// Clearing the selection first makes updateRecordButtonIcon choose a
				// location-based icon instead of the stop icon.
				updateRecordButtonIcon();

				setViewVisibility(R.id.linearLayout_Progress, View.GONE);
				
				CustomSurveyTitle titleView = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
				titleView.setEnabled(true);
				
				// If the laser intersection panel is visible, the finished point is added to that
				// panel with the raw data of SurveyRecord2.createRecord(), and the break skips
				// requestRecord. Otherwise, or when createPoint2 returns null, the point goes to
				// requestRecord.
				TimedCoordRecord pMeasureNode = recordManager.createPoint2();

				if (pMeasureNode != null) {
					LaserIntersectCalculateLayout calculateLayout = (LaserIntersectCalculateLayout) findViewById(R.id.laserIntersectCalculateLayout);

					if (calculateLayout != null && calculateLayout.getVisibility() == View.VISIBLE) {
						calculateLayout.addPoint(
								(LaserSurveyPoint) pMeasureNode, SurveyRecord2.createRecord().getRawData());

						SurveyRecord2.createRecord().checkReady();
						break;
					}
				}

				// Requests the record with false. onSuccess does nothing. onError refreshes the
				// name and code fields, and for the cloud map app id it also writes the point's
				// name and N/E/H onto the laser view.
				recordManager.requestRecord(false, new RecordSession.RecordCallback() {
					@Override
					public void onSuccess() {

					}

					@Override
					public void onError() {
						PointRecord pMeasureNode = recordManager.getCurrentPoint();

						// 刷新点名等内容
						refreshPointFields();

						if (AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_CLOUD_MAP) {
							tagNEhCoord coord = pMeasureNode.getNeCoord();
							// Values are formatted exactly as getNeCoord returns them, without the
							// unit conversion used for the N/E/H fields.
							String strText = StringUtils.format2("%s:%s,%s:%s,%s:%s,%s:%s", getString(R.string.string_point_name), pMeasureNode.name,
									getString(R.string.string_northing), StringUtils.formatDefault(coord.getNorth()),
									getString(R.string.string_easting), StringUtils.formatDefault(coord.getEast()),
									getString(R.string.string_height), StringUtils.formatDefault(coord.getHeight()));
							DrawLaserBitmapView drawLaserBitmapView = (DrawLaserBitmapView) findViewById(R.id.drawLaserBitmapView);
							drawLaserBitmapView.setPointText(strText);
							drawLaserBitmapView.invalidate();
						}
					}
				});
			}
				break;
			// Resets the button and progress panel like a completed record, but creates and
			// records no point.
			case MSG_RECORD_ABORTED:
			{
				((ImageButton)findViewById(R.id.imageButton_Record)).setSelected(false);
				updateRecordButtonIcon();
				setViewVisibility(R.id.linearLayout_Progress, View.GONE);
			}
				break;
			case MSG_ERROR:
			{
				CustomTimerView customTimerView = (CustomTimerView) findViewById(R.id.timerView);
				// Shows the error text in the timer view. The continue button is shown when Valid
				// is true, and onMessage fills Valid from its bError argument.
				customTimerView.setPromptTextString(msg.getData().getString("Error"));
				
				setViewVisibility(R.id.button_Continue, msg.getData().getBoolean("Valid") ? View.VISIBLE : View.GONE);
			}
				break;
			case MSG_PROGRESS:
			{
				CustomTimerView customTimerView = (CustomTimerView) findViewById(R.id.timerView);
				// Index sets the timer position against the maximum set in onRangeChanged.
				customTimerView.setPosValue(msg.getData().getInt("Index"));
				customTimerView.setPromptTextString(msg.getData().getString("Message"));
			}
				break;
			// 继续
			case MSG_SHOW_CONTINUE:
			{
				// INVISIBLE, unlike GONE, keeps the button's space in the layout.
				setViewVisibility(R.id.button_Continue, View.INVISIBLE);
			}
				break;
			case MSG_DRAW_BITMAP:
			{
				final DrawLaserBitmapView drawLaserBitmapView = (DrawLaserBitmapView) findViewById(R.id.drawLaserBitmapView);
				// Starts the laser view drawing and then posts MSG_BITMAP_READY.
				drawLaserBitmapView.startLaser();
				messageHandler.sendEmptyMessage(MSG_BITMAP_READY);
			}
				break;
			default:
				break;
			}
		};
	};
	

	/**
	 * Called when a recording begins. It marks the button selected so updateRecordButtonIcon shows
	 * the stop icon, hides continue, shows the progress panel and sets the timer's mode and
	 * maximum from the arguments. These views are changed directly, not through messageHandler.
	 */
	@Override
	public void onRangeChanged(int newMode, int maxRecorded)
	{
		((ImageButton)findViewById(R.id.imageButton_Record)).setSelected(true);
		updateRecordButtonIcon();
		setViewVisibility(R.id.button_Continue, View.GONE);
		setViewVisibility(R.id.linearLayout_Progress, View.VISIBLE);
		CustomTimerView customTimerView = (CustomTimerView) findViewById(R.id.timerView);
		// 0xFFFFFFFF is opaque white in ARGB.
		customTimerView.setDrawBackground(0xFFFFFFFF);
		customTimerView.setMode(newMode);
		customTimerView.setMaxValue(maxRecorded);
		
		customTimerView.setPromptTextString(AppUtils.getStringRes(R.string.string_start_collect));
	}

	@Override
	public void onMessage(boolean bError, String errorMessage)
	{

		// bError is stored as Valid and decides the continue button's visibility in MSG_ERROR. For
		// example, onMessage(true, text) shows the text together with the continue button, and
		// clicking that button calls onBlockResolved.
		Message message = new Message();
		message.what	= MSG_ERROR;
		Bundle b = new Bundle();
		b.putBoolean("Valid", bError);
		b.putString("Error", errorMessage);
		message.setData(b);	
		
		if (messageHandler != null)
		{
			messageHandler.sendMessage(message);
		}
	}

	/**
	 * Samples are not used here; the coordinates on this screen come from location and distance
	 * events.
	 */
	@Override
	public void onSample(long timeTick, double dCurrentE, double dCurrentN, double dCurrentH) 
	{
	}

	@Override
	public void onRecordStarted() 
	{
		// Posts MSG_SHOW_CONTINUE, which hides the continue button once recording has started.
		Message message = new Message();
		message.what	= MSG_SHOW_CONTINUE;
		
		if (messageHandler != null)
		{
			messageHandler.sendMessage(message);
		}
	}
	
	/**
	 * Runs these checks in order: a 500 ms debounce, the connection, RTCM coordinate parameters,
	 * the INS state, and the point name. The first failing check shows a prompt or opens another
	 * screen and returns. Only after all of them pass are the record parameters reset and
	 * startSurvey called.
	 */
	public void startRecording()
	{
		long now = System.currentTimeMillis();
		// For example, calls at 1000 ms and 1400 ms: the second is dropped. lastClickTime is set
		// before the later checks, so a call that then fails still starts a new 500 ms window.
		if (now - lastClickTime < 500) {
			return;
		}
		lastClickTime = now;

		if (!isDeviceConnected())
		{
			return;
		}
		
		// 检查坐标系统
		if (ProjectManager.getInstance().getCoordSystemType() == CoordSystemType.SYSTEM_TYPE_RTCM)							// 当前坐标系统未完成设置
		{
			// Only the RTCM system type is checked here. When its parameters are invalid, the
			// project details screen opens in coordinate system edit mode instead of recording.
			if (!CoordSystemSetting.getInstance().getRtcmParameter().isValid())
			{
				Intent intent = new Intent(LaserSurveyActivity.this, ProjectDetailsActivity.class);
				intent.putExtra("CoordinateSystemEdit", true);
				startActivity(intent);
				return ;			
			}
		}
		
		// 检查安初状态
		if (LocationManager2.getInstance().getTiltState() == 0 && DeviceConnectionManager.getInstance().isNmeaParsing())
		{
			// A zero tilt state while NMEA parsing is on blocks recording.
			showMessageById(R.string.string_ins_status_not_Ready);
			return;
		}
		
		// INS 仍在初始化
		if ((LocationManager2.getInstance().getTiltState() & 0x8000) <= 0
			&& (LocationManager2.getInstance().getTiltState() & 0x405) > 0) {
			// Opens INS initialisation when bit 0x8000 is clear and any bit of 0x405 is set. For
			// example, state 0x0401 opens it, while 0x8401 passes on to the name check.
			SurveyMenuHelper.getInstance().openInitializeActivity();
			return;
		}
		
		// 检查点名等字段数据
		final TextView editTextName = (TextView) findViewById(R.id.editText_Name);
		// Stays empty when the name view is missing, and the name checks are then skipped.
		String sPointName = "";
		if (editTextName != null)
		{
			sPointName = editTextName.getText().toString();
			// An empty name, or one containing a line break, is refused with a toast.
			if (sPointName == null || sPointName.isEmpty())
			{
				AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_input_name_null));
				return;								
			}			
			if (StringUtils.containsLineBreak(sPointName))
			{
				AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_name_error));
				return;								
			}	
		}
		
		// 重置记录参数
		recordManager.setPointName(sPointName);
		// The code field's text goes to applyStationName with true. Auto save and checking are
		// then turned off for this point.
		recordManager.applyStationName(getTextValue(R.id.editText_Code), true);
		recordManager.setRemark("");
		recordManager.setRemark("");
		recordManager.setAutoSave(false);
		recordManager.setCheckEnabled(false);

		// 初始化测距运算中心
		DrawLaserBitmapView.rangingCenter = null;
		// Both are static fields of DrawLaserBitmapView, so the reset applies to every instance.
		// The distance handler resets them the same way while recording on FMI-capable devices,
		// and clears the update flag in the other cases.
		DrawLaserBitmapView.updateRangingCenter      = true;
		
		recordManager.startSurvey();
		
	}
	
	@Override
	public void onRecordStopped() 
	{
		// Posts MSG_RECORD_ABORTED, which deselects the record button and hides the progress
		// panel.
		Message message = new Message();
		message.what	= MSG_RECORD_ABORTED;
		
		if (messageHandler != null)
		{
			messageHandler.sendMessage(message);
		}
	}

	@Override
	public void onRecordFinished() 
	{
		Message message = new Message();
		message.what	= MSG_RECORD_RESET;
		if (messageHandler != null)
		{
			messageHandler.sendMessage(message);
		}
	}
	
	/**
	 * onReset posts MSG_RECORD_DONE, and onRecordFinished posts MSG_RECORD_RESET. The point is saved only
	 * on the reset callback.
	 */
	@Override
	public void onReset()
	{
		Message message = new Message();
		message.what	= MSG_RECORD_DONE;
		
		if (messageHandler != null)
		{
			messageHandler.sendMessage(message);
		}		
	}

	@Override
	public void onClear() 
	{
		// Does the same reset as MSG_RECORD_ABORTED, but directly instead of through
		// messageHandler.
		setViewVisibility(R.id.linearLayout_Progress, View.GONE);
		
		// 更新按钮状态
		((ImageButton)findViewById(R.id.imageButton_Record)).setSelected(false);
		updateRecordButtonIcon();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);		
		
		// Only the low 16 bits of the request code are compared. For example, a code of 0x10605 is
		// read as 0x0605, which is 1541.
		int idFunction = requestCode & 0xFFFF;
		
		if (idFunction == 1541)
		{				
			LaserIntersectCalculateLayout surveyPadLayout = (LaserIntersectCalculateLayout) findViewById(R.id.laserIntersectCalculateLayout);
			// A result of 998 that carries data plays the current wave when the intersection panel
			// has a result, and the error sound otherwise. For any result code, the shared edit
			// point is cleared and the name fields are refreshed.
			if (resultCode == 998)
			{
				if(data != null)
				{
					if (surveyPadLayout != null && surveyPadLayout.hasResult())
					{
						WaveAlarmController.getInstance().playCurrentWave();
					}
					else
					{
						WaveAlarmController.getInstance().playError();
					}
				} 
			}
			
			LaserIntersectionPointEditActivity.editPoint = null;
			
			// 刷新点名等内容
			refreshPointFields();
		}		
		else if (idFunction == 1367)
		{
			CustomEditTextCodeSpinner textBox = (CustomEditTextCodeSpinner)findViewById(R.id.editText_Code);
			// The code list is refreshed before the returned value is applied.
			textBox.refreshCodes();
			if (data != null)
			{
				String strCodeName = data.getStringExtra("resultValue");
				if (strCodeName != null)
				{
					// With addCode set, the chosen code is appended to the current text with the
					// software settings' separator, giving text, separator, code. Empty text takes
					// the code alone.
					if (data.getBooleanExtra("addCode", false) )
					{
						String strText = textBox.getText();
						if (!strText.isEmpty())
						{
							strCodeName = strText + SoftwareSettings.getInstance().getCodeSeparator() + strCodeName;
						}
					}
					textBox.setText(strCodeName);
				}
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
        {
        case R.id.button_Continue:
        {
        	if (recordManager != null)
        	{
        		// Continue resolves a blocked recording. MSG_ERROR shows this button only when the
        		// error was flagged Valid.
        		recordManager.onBlockResolved();
        	}
        }
        	break;
        case R.id.imageButton_LaserCalculate:
        {
            final ImageButton imageButton = (ImageButton)findViewById(R.id.imageButton_LaserCalculate);
            // Toggles the selection; the background and panel visibility then follow the new
            // state, and the hidden state uses INVISIBLE.
            imageButton.setSelected(!imageButton.isSelected());
            imageButton.setBackgroundResource(imageButton.isSelected() ? R.drawable.selector_main_button_select : R.drawable.selector_main_button);

            setViewVisibility(R.id.laserIntersectCalculateLayout, imageButton.isSelected() ? View.VISIBLE : View.INVISIBLE);
        }
            break;
		case R.id.imageButton_Record:
			// Same choice as onCustomKeyDown: checkReady while a recording is active, otherwise
			// start a new one.
			if (recordManager.getRecordState() != RecordState.RECORD_STATE_NULL)
			{
				recordManager.checkReady();
			}
			else 
			{
				startRecording();
			}
			break;
		case R.id.imageButton_ZoomIn:
     	{
    		DrawLaserBitmapView view = (DrawLaserBitmapView)findViewById(R.id.drawLaserBitmapView);
    		// Zoom factors 1.25 and 0.8 multiply to 1.0, so one zoom in followed by one zoom out
    		// returns to the same scale.
    		view.zoomBy(1.25f);
    	}
			break;
		case R.id.imageButton_ZoomOut:
		{
			DrawLaserBitmapView view = (DrawLaserBitmapView)findViewById(R.id.drawLaserBitmapView);
    		view.zoomBy(0.8f);	
		}
			break;
		default:
			break;
		}
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) 
    {
		// Order matters. The layout is set before any view lookup, the record manager gets this
		// activity as listener, and the current work mode is saved before it is replaced. Then the
		// start-ranging command is sent, tilt survey mode is set up when applicable, and finally
		// the menu, fields and button icon are prepared.
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_laser_survey);

		recordManager.setWorkInfo(this);
		
		workMode = WorkModeManager.getInstance().getWorkMode();
		WorkModeManager.getInstance().setWorkMode(WorkMode2.WORK_MODE_SURVEY_TEXT);
		
		final DrawLaserBitmapView drawLaserBitmapView = (DrawLaserBitmapView) findViewById(R.id.drawLaserBitmapView);
		
		DeviceType4 protocolType	= DeviceCommandBase.getInstance().getProtocolType();
		// The outline flag is on whenever a device protocol is set. The location and distance
		// handlers check it before sending range requests.
		ImageMarkUtil.showOutline = (protocolType != DeviceType4.TYPE_NULL);

		// 测距			
		if (protocolType.isGartaTor())
		{
			// isGartaTor devices get laser,5, which is also the sentence the location handler
			// repeats every 2 s.
			DeviceConnectionManager.getInstance().sendString(StringUtils.format2("%s\r\n", GartaTorCommand.buildSentence(StringUtils.format2("laser,%d", 5))));
		}
		else if (protocolType == DeviceType4.TYPE_TERSUS)
		{
			DeviceConnectionManager.getInstance().sendString("lasermeas 1\r\n");
		}
		else if (protocolType ==DeviceType4.TYPE_QUECTEL)
		{
			DeviceConnectionManager.getInstance().sendString(StringUtils.format2("%s\r\n", QuectelCommandBuilder.withChecksum(StringUtils.format2("++WR,LASER_SWITCH,%d", 1))));	// 打开
		}
		else if (protocolType.isSpecialPlatform() || protocolType ==DeviceType4.TYPE_ALPHA_POLE)
		{
			// Special-platform and alpha-pole devices also enable aiming, reset the device command
			// state and zero the shared image mark scale.
			drawLaserBitmapView.setAimEnabled(true);			
			DeviceCommandBase.getInstance().onReset();
			ImageMarkUtil.scaleX = 0;
			ImageMarkUtil.scaleY = 0;
			
			if (protocolType.isRtkCapable())
			{
				if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
				{
					// 快速自动测距
					DeviceConnectionManager.getInstance().sendString(StringUtils.format2("GET,LASER.DIST,%s\r\n", "AUTO_FAST"));
				}
				else
					if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT)
					{
						DeviceConnectionManager.getInstance().sendString(StringUtils.format2("SET,LASER.RATE,%d\r\n", 1));
					}
					else
						if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR)
						{
							byte[] bySData = new byte[8];
							bySData[0]	= 1;
							bySData[1]	= 1;
					    	bySData[2]	= 1;
							
							DeviceConnectionManager.getInstance().sendString(CommandPacketBuilder.buildPacket((short)0x42, bySData, 2, 0));
						}					
			}
			else
			{
				// Non-RTK families turn ranging on and send one first distance request. The
				// location handler then repeats that request every 3 s, and each accepted reading
				// sends the next one.
				if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
				{
					DeviceConnectionManager.getInstance().sendString(StringUtils.format2("SET,LASER.STATUS,%d\r\n", 1));
					DeviceConnectionManager.getInstance().sendString(StringUtils.format2("GET,LASER.DIST\r\n"));
				}
				else
					if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT)
					{
						DeviceConnectionManager.getInstance().sendString(StringUtils.format2("GET,LASER,%s\r\n", "OPEN"));		// 开启测距
						
						DeviceConnectionManager.getInstance().sendString(StringUtils.format2("GET,LASER.DISTANCE\r\n"));	
					}
					else
						if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW)
						{
							DeviceConnectionManager.getInstance().sendString(StringUtils.format2("AT+LASERRANGINGMODE=1\r\n"));
							DeviceConnectionManager.getInstance().sendString(StringUtils.format2("AT+SINGLEMEASUREMENT\r\n"));
						}
			}
		}
		else if (protocolType ==DeviceType4.TYPE_GOOD_SURVEY)
		{
			// GOOD_SURVEY sends laser,1 then laser,3. The distance handler sends laser,1 again
			// after each reading with error code 0.
			DeviceConnectionManager.getInstance().sendString(StringUtils.format2("%s\r\n", GartaTorCommand.buildSentence(StringUtils.format2("laser,%d", 1))));
			DeviceConnectionManager.getInstance().sendString(StringUtils.format2("%s\r\n", GartaTorCommand.buildSentence(StringUtils.format2("laser,%d", 3))));
			
		}
		else if (protocolType.isTx() || protocolType ==DeviceType4.TYPE_TX_FMI)
		{
			// TX devices reset the device command state and zero the scale like the
			// special-platform branch, but without enabling aiming.
			DeviceCommandBase.getInstance().onReset();
			ImageMarkUtil.scaleX = 0;
			ImageMarkUtil.scaleY = 0;
			
			DeviceConnectionManager.getInstance().sendString(StringUtils.format2("SET,LASER,SHOT,%s\r\n", "AUTO"));
		}
		else if (protocolType ==DeviceType4.TYPE_ZX_V2)
		{
			DeviceConnectionManager.getInstance().sendString("LOG,LASER,ONTIME,0.001\r\n");
		}
		else if (protocolType ==DeviceType4.TYPE_SOUTH_V2)
		{
			DeviceConnectionManager.getInstance().sendString("#SIC,,SET,LASER.RANGING,2\r\n");
		}

		// For tilt survey, the coordinate sensor mode is switched to INS if it is anything else,
		// and the connection manager is put into tilt survey mode.
		if (DeviceCommandBase.getInstance().getSurveyType() == TiltSensorType.TiltSurvey)
		{
			MeasureMode2	measureMode = SoftwareSettings.getInstance().getValidCoordinateSensorMode();
			if (measureMode != MeasureMode2.MODE_SENSOR_INS)
			{
				SoftwareSettings.getInstance().setCoordinateSensorMode(MeasureMode2.MODE_SENSOR_INS);
			}					
			
			DeviceConnectionManager.getInstance().setTiltSurveyMode(true);
		}
				
		// 工具栏
		initToolMenu();
		
		// 刷新点名等内容
		refreshPointFields();
		
        // 更新采点按钮状态
        updateRecordButtonIcon();
    }

    @Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Recycles the bitmap only if it is still live, then drops the reference.
		if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
			cachedBitmap.recycle();
			cachedBitmap = null;
		}
	}

	/**
	 * Refreshes the battery/power display in the title when a title refresh event arrives.
	 */
	public void onEventMainThread(TitleRefreshEvent event) 
	{
		CustomSurveyTitle titleView = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
		titleView.refreshPower();
	}
	
    @Override
	protected void setViewText(int nResourceId, String strValue) 
	{
		// A missing view is ignored, null text becomes an empty string, and only TextView
		// instances receive the text.
		View pView = findViewById(nResourceId);
		if (pView == null) {
			return;
		}

		strValue = (strValue == null) ? "" : strValue;
		
		if (pView instanceof TextView) {
			((TextView) pView).setText(strValue);
		}
	}

	@Override
	public void onRecordProgress(int index, String prompt) 
	{
		// Packs the index and prompt into a Bundle for MSG_PROGRESS, which applies them to the
		// timer view.
		Message message = new Message();
		message.what	= MSG_PROGRESS;
		Bundle b = new Bundle();
		b.putInt("Index", index);
		b.putString("Message", prompt);
		message.setData(b);	
		
		if (messageHandler != null)
		{
			messageHandler.sendMessage(message);
		}
	}
	
	/**
	 * Runs on every location update. It rebuilds the shared sigma text, polls the laser for some
	 * protocols and refreshes the title and record button. It then copies the latest location
	 * record into pointCalculator, shows location N/E/H when no laser point applies, shows the
	 * base distance, and finally calls onRecordStart on the record manager.
	 */
	public void onEventMainThread(LocationUpdateEvent event) 
	{
		if (event == null) {
			return;
		}

		DeviceType4 protocolType	= DeviceCommandBase.getInstance().getProtocolType();

		// The sigma text is rebuilt only when yaw RMS is above 0.0001; otherwise the previous text
		// in the static field stays in place.
		double dSigma = LocationManager2.getInstance().getRmsYaw();
		if (dSigma > 0.0001)
		{
			if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GEOSUN)
			{
				// GEOSUN shows pitch, roll and yaw RMS, each to 3 decimals.
				LocationManager2.lastSigmaText = StringUtils.format2("σP:%s σR:%s σY:%s", 
						StringUtils.formatFixed(LocationManager2.getInstance().getRmsPitch(), 3),
						StringUtils.formatFixed(LocationManager2.getInstance().getRmsRoll(), 3),
						StringUtils.formatFixed(LocationManager2.getInstance().getRmsYaw(), 3));
			}
			else if (!protocolType.isSpecialPlatform())
			{
				// Every family other than GEOSUN, except special platforms, shows yaw sigma. When
				// a laser distance is known it adds a lateral error of distance × sin(sigma in
				// degrees). For example, 50 m at 0.5° gives 50 × 0.008727 ≈ 0.436 m, which is then
				// converted to the project length unit.
				LocationManager2.lastSigmaText = StringUtils.format2("σYaw:%s°", StringUtils.formatFixed(dSigma, 3));
				
				if (LocationManager2.laserDistance > 0.0001)
				{
					double dRms = LocationManager2.laserDistance * Math.sin(dSigma * Math.PI / 180.0);
					UnitType pUnitConverter	=  ProjectManager.getInstance().getLengthUnit();
					LocationManager2.lastSigmaText += StringUtils.format2(" RMS:%s%s", StringUtils.formatFixed(pUnitConverter.convertFromMeters(dRms), pUnitConverter.getPrecision()), pUnitConverter.getSymbol());
				}
			}
		}

		// Polling is tied to location updates. isGartaTor protocols re-request a range every 2
		// s, and the non-RTK command families every 3 s. While the outline is off, the timer is
		// kept at the current time, so the first request after it turns on waits a full interval.
		if (protocolType.isGartaTor())
		{
			// 发送测距命令
			if (ImageMarkUtil.showOutline)
			{
				// 2秒测距一次
				if (System.currentTimeMillis() - lastLaserReadTime > 2000)
				{
					// The comparison is strictly greater. With location updates exactly 1 s apart,
					// requests go out at 0, 3000, 6000 ms, because 2000 − 0 is not greater than
					// 2000.
					lastLaserReadTime = System.currentTimeMillis();
					DeviceConnectionManager.getInstance().sendString(StringUtils.format2("%s\r\n", GartaTorCommand.buildSentence("laser,5")));
				}
			}
			else
			{
				lastLaserReadTime = System.currentTimeMillis();
			}
		}
		else if (!protocolType.isRtkCapable())
		{
			// 发送测距命令
			if (ImageMarkUtil.showOutline)
			{
				// 3秒测距一次
				if (System.currentTimeMillis() - lastLaserReadTime > 3000)
				{
					// Same strict comparison: with updates exactly 1 s apart, this fires every 4
					// s, not every 3.
					lastLaserReadTime = System.currentTimeMillis();
				
					if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
					{
						DeviceConnectionManager.getInstance().sendString(StringUtils.format2("GET,LASER.DIST\r\n"));
					}
					else
						if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT)
						{
							DeviceConnectionManager.getInstance().sendString(StringUtils.format2("GET,LASER.DISTANCE\r\n"));
						}
						else
							if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW)
							{
								DeviceConnectionManager.getInstance().sendString(StringUtils.format2("AT+SINGLEMEASUREMENT\r\n"));
							}
				}
			}
			else
			{
				lastLaserReadTime = System.currentTimeMillis();
			}
		}
			

		// 刷新状态
		CustomSurveyTitle titleView = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
		titleView.refreshStatus();
		
        // 更新采点按钮状态
        updateRecordButtonIcon();
        
		// pointCalculator.surveyRecord is refreshed from the current location on every update.
		pointCalculator.surveyRecord.copyFrom(LocationManager2.getInstance().getRecord());	

		UnitType pUnitConverter	= ProjectManager.getInstance().getDistanceUnit();

		// Location coordinates go into N/E/H only when there is no device protocol or tilt bit 2
		// is clear. Otherwise the distance handler writes the laser-derived point there. For
		// example, a tilt state of 0x0003 leaves these fields to the distance handler.
		if (protocolType == DeviceType4.TYPE_NULL || (LocationManager2.getInstance().getTiltState() & 0x2) == 0)
		{		
			tagNEhCoord pointCoord = LocationManager2.getInstance().getNehCoord();
			
			setViewText(R.id.editText_North, 
					StringUtils.format2("%s:%s", 
						this.getString(R.string.string_n), 
						StringUtils.formatDefault(pUnitConverter.convertFromMeters(pointCoord.getNorth()))) +
					pUnitConverter.getSymbol());

			setViewText(R.id.editText_East, 
					StringUtils.format2("%s:%s", 
						this.getString(R.string.string_e), 
						StringUtils.formatDefault(pUnitConverter.convertFromMeters(pointCoord.getEast()))) +
					pUnitConverter.getSymbol());

			setViewText(R.id.editText_Height, 
					StringUtils.format2("%s:%s", 
						this.getString(R.string.string_h), 
						StringUtils.formatDefault(pUnitConverter.convertFromMeters(pointCoord.getHeight()))) +
					pUnitConverter.getSymbol());
		}

		// The base distance is shown on every update, passed through convertFromMeters like the
		// coordinates.
		setViewText(R.id.editText_Distance, 
				StringUtils.format2("%s:%s", 
						this.getString(R.string.string_base_distance), 
						StringUtils.formatDefault(pUnitConverter.convertFromMeters(LocationManager2.getInstance().getBaseLength()))) +
				pUnitConverter.getSymbol());
		
		
		if (recordManager != null)
		{
			// Called on every location update, whether or not a recording is running.
			recordManager.onRecordStart();

		}

	}

	/**
	 * Handles each laser reading. Readings under 0.0001 are dropped. While the outline is on,
	 * non-RTK families get the next single-range request. The handler then returns unless tilt bit
	 * 2 is set. Otherwise it updates the ranging-centre flags and, per protocol family, checks the
	 * error code and distance, hands the reading to recordManager and pointCalculator, and shows
	 * the computed N/E/H.
	 */
	public void onEventMainThread(DistanceEvent event)
	{
		if (event == null) {
			return;
		}

		if (event.getDistance() < 0.0001)
		{
			return;
		}

		DeviceType4 protocolType = DeviceCommandBase.getInstance().getProtocolType();

		// 发送一次测距命令
		if (ImageMarkUtil.showOutline)
		{
			// Resetting the timer here means the location handler's timed poll fires only when
			// readings stop arriving for 2 or 3 s.
			lastLaserReadTime = System.currentTimeMillis();

			if (!protocolType.isRtkCapable())
			{
				// 发送测距命令
				if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)
				{
					DeviceConnectionManager.getInstance().sendString(StringUtils.format2("GET,LASER.DIST\r\n"));
				}
				else
					if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT)
					{
						DeviceConnectionManager.getInstance().sendString(StringUtils.format2("GET,LASER.DISTANCE\r\n"));
					}
					else
						if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW)
						{
							DeviceConnectionManager.getInstance().sendString(StringUtils.format2("AT+SINGLEMEASUREMENT\r\n"));
						}
			}
		}

		// With bit 2 clear, the location handler shows location coordinates instead, so the
		// reading is not applied.
		if ((LocationManager2.getInstance().getTiltState() & 0x2) == 0) {
			return;
		}

		// FMI-capable devices with the laser view visible reset the ranging centre on each reading
		// while recording, and leave it unchanged when not recording. Any other device, or a
		// hidden view, clears the update flag.
		if (protocolType.isFmiCapable() && getViewVisibility(R.id.drawLaserBitmapView) == View.VISIBLE)
		{
			if (recordManager.getRecordState() == RecordState.RECORD_STATE_RECORDING)
			{
				DrawLaserBitmapView.rangingCenter = null;
				DrawLaserBitmapView.updateRangingCenter = true;
			}
		}
		else
		{
			DrawLaserBitmapView.updateRangingCenter = false;
		}

		if (protocolType.isGartaTor())
		{			
			// The isGartaTor branch drops readings under 0.05. The other branches use 0.01.
			if (event.getDistance() < 0.05)
			{
				return;
			}

			// Passes the reading to setStakeNote on the record manager and to setLaserData on the
			// calculator, then shows the calculator's nehCoord converted to the distance unit.
			recordManager.setStakeNote(event.getDistance(), event.getData());
			pointCalculator.setLaserData(protocolType, event.getDistance(), event.getData());
			
			UnitType pUnitConverter	= ProjectManager.getInstance().getDistanceUnit();
			tagNEhCoord pointCoord = pointCalculator.nehCoord;
			setViewText(R.id.editText_North, 
					StringUtils.format2("%s:%s", 
							this.getString(R.string.string_n), 
							StringUtils.formatDefault(pUnitConverter.convertFromMeters(pointCoord.getNorth()))) +
					pUnitConverter.getSymbol());

			setViewText(R.id.editText_East, 
					StringUtils.format2("%s:%s", 
							this.getString(R.string.string_e), 
							StringUtils.formatDefault(pUnitConverter.convertFromMeters(pointCoord.getEast()))) +
					pUnitConverter.getSymbol());

			setViewText(R.id.editText_Height, 
					StringUtils.format2("%s:%s", 
							this.getString(R.string.string_h), 
							StringUtils.formatDefault(pUnitConverter.convertFromMeters(pointCoord.getHeight()))) +
					pUnitConverter.getSymbol());
		}
		else
		if (protocolType.isSpecialPlatform() || protocolType ==DeviceType4.TYPE_TERSUS || protocolType ==DeviceType4.TYPE_QUECTEL)
		{
			// These families accept a reading only while the outline is on, the error code is 0,
			// the distance is at least 0.01 and the data is non-empty.
			if ( ! ImageMarkUtil.showOutline)
			{
				return ;
			}

			if (event.getErrorCode() != 0)
			{
				return;
			}
			
			if (event.getDistance() < 0.01 || event.getData().isEmpty())
			{
				return;
			}
			
			recordManager.setStakeNote(event.getDistance(), event.getData());
			pointCalculator.setLaserData(protocolType, event.getDistance(), event.getData());
			
			UnitType pUnitConverter	= ProjectManager.getInstance().getDistanceUnit();
			tagNEhCoord pointCoord = pointCalculator.nehCoord;
			setViewText(R.id.editText_North, 
					StringUtils.format2("%s:%s", 
							this.getString(R.string.string_n), 
							StringUtils.formatDefault(pUnitConverter.convertFromMeters(pointCoord.getNorth()))) +
					pUnitConverter.getSymbol());

			setViewText(R.id.editText_East, 
					StringUtils.format2("%s:%s", 
							this.getString(R.string.string_e), 
							StringUtils.formatDefault(pUnitConverter.convertFromMeters(pointCoord.getEast()))) +
					pUnitConverter.getSymbol());

			setViewText(R.id.editText_Height, 
					StringUtils.format2("%s:%s", 
							this.getString(R.string.string_h), 
							StringUtils.formatDefault(pUnitConverter.convertFromMeters(pointCoord.getHeight()))) +
					pUnitConverter.getSymbol());

		}
		else
		if (protocolType ==DeviceType4.TYPE_GOOD_SURVEY)
		{
			// The error code toggles the outline here: any code other than 262 turns it off, and
			// 262 turns it on. Code 0 then turns it on again below, so after this event the flag
			// is on only for codes 0 and 262.
			if (ImageMarkUtil.showOutline && event.getErrorCode() != 262)
			{
				ImageMarkUtil.showOutline = false;
			}
			else
			if (!ImageMarkUtil.showOutline && event.getErrorCode() == 262)
			{
				ImageMarkUtil.showOutline = true;
			}
			
			// Known codes show their message, and code 262 also shows one. Any other code is
			// ignored without a message.
			switch (event.getErrorCode())
			{
			case 0:
				// Offsets are stored only for distances over 0.01, but laser,1 is sent for every
				// reading with code 0.
				if (event.getDistance() > 0.01)
				{
					recordManager.setOffsets(event.getDistance(), event.getOffsetX(), event.getOffsetY(), event.getOffsetZ());
				}
				
				DeviceConnectionManager.getInstance().sendString(StringUtils.format2("%s\r\n", GartaTorCommand.buildSentence("laser,1")));
				ImageMarkUtil.showOutline = true;
				break;
			case 262:
				showMessage(getString(R.string.string_laser_error_262));
				break;
			case 101:
				showMessage(getString(R.string.string_laser_error_101));
				break;
			case 102:
				showMessage(getString(R.string.string_laser_error_102));
				break;
			case 201:
				showMessage(getString(R.string.string_laser_error_201));
				break;
			case 202:
				showMessage(getString(R.string.string_laser_error_202));
				break;
			case 203:
				showMessage(getString(R.string.string_laser_error_203));
				break;
			case 301:
				showMessage(getString(R.string.string_laser_error_301));
				break;
			case 302:
				showMessage(getString(R.string.string_laser_error_302));
				break;
			case 401:
				showMessage(getString(R.string.string_laser_error_401));
				break;
			case 402:
				showMessage(getString(R.string.string_laser_error_402));
				break;
			default:
				break;
			}
		}
		else if (protocolType.isTx() || protocolType ==DeviceType4.TYPE_TX_FMI)
		{
			// TX families need error 0 and a distance of at least 0.01. They store offsets with
			// zero X/Y/Z rather than a stake note.
			if (event.getErrorCode() != 0)
			{
				return;
			}
			
			if (event.getDistance() < 0.01)
			{
				return;
			}
			
			recordManager.setOffsets(event.getDistance(), 0.0, 0.0, 0.0);
			pointCalculator.setLaserData(protocolType, event.getDistance(), event.getData());
			
			UnitType pUnitConverter	= ProjectManager.getInstance().getDistanceUnit();
			tagNEhCoord pointCoord = pointCalculator.nehCoord;
			setViewText(R.id.editText_North, 
					StringUtils.format2("%s:%s", 
							this.getString(R.string.string_n), 
							StringUtils.formatDefault(pUnitConverter.convertFromMeters(pointCoord.getNorth()))) +
					pUnitConverter.getSymbol());

			setViewText(R.id.editText_East, 
					StringUtils.format2("%s:%s", 
							this.getString(R.string.string_e), 
							StringUtils.formatDefault(pUnitConverter.convertFromMeters(pointCoord.getEast()))) +
					pUnitConverter.getSymbol());

			setViewText(R.id.editText_Height, 
					StringUtils.format2("%s:%s", 
							this.getString(R.string.string_h), 
							StringUtils.formatDefault(pUnitConverter.convertFromMeters(pointCoord.getHeight()))) +
					pUnitConverter.getSymbol());

		}
		else if (protocolType ==DeviceType4.TYPE_ZX_V2)
		{
			// Codes 0 and 1 are both accepted. The calculator receives TYPE_ZX for this reading,
			// not TYPE_ZX_V2.
			if (event.getErrorCode() != 0 && event.getErrorCode() != 1)
			{
				return;
			}
			
			if (event.getDistance() < 0.01 || event.getData().isEmpty())
			{
				return;
			}
			
			recordManager.setStakeNote(event.getDistance(), event.getData());
			pointCalculator.setLaserData(DeviceType4.TYPE_ZX, event.getDistance(), event.getData());
			
			UnitType pUnitConverter	= ProjectManager.getInstance().getDistanceUnit();
			tagNEhCoord pointCoord = pointCalculator.nehCoord;
			setViewText(R.id.editText_North, 
					StringUtils.format2("%s:%s", 
							this.getString(R.string.string_n), 
							StringUtils.formatDefault(pUnitConverter.convertFromMeters(pointCoord.getNorth()))) +
					pUnitConverter.getSymbol());

			setViewText(R.id.editText_East, 
					StringUtils.format2("%s:%s", 
							this.getString(R.string.string_e), 
							StringUtils.formatDefault(pUnitConverter.convertFromMeters(pointCoord.getEast()))) +
					pUnitConverter.getSymbol());

			setViewText(R.id.editText_Height, 
					StringUtils.format2("%s:%s", 
							this.getString(R.string.string_h), 
							StringUtils.formatDefault(pUnitConverter.convertFromMeters(pointCoord.getHeight()))) +
					pUnitConverter.getSymbol());
		}
		else if (protocolType ==DeviceType4.TYPE_SOUTH || protocolType ==DeviceType4.TYPE_SOUTH_V2)
		{
			// The record state here comes from SurveyRecord2.createRecord(), not recordManager.
			// With no recording running, an error reading is dropped silently; during a recording
			// it shows an unknown laser error. Both SOUTH types are passed to the calculator as
			// TYPE_SOUTH.
			if (SurveyRecord2.createRecord().getRecordState() == RecordState.RECORD_STATE_NULL && event.getErrorCode() != 0)
			{
				return;
			}

			if (event.getErrorCode() != 0)
			{
				showMessageById(R.string.string_laser_error_unknown);
			}
			else
			{
				if (event.getDistance() < 0.01 || event.getData().isEmpty())
				{
					return;
				}

				recordManager.setStakeNote(event.getDistance(), event.getData());
				pointCalculator.setLaserData(DeviceType4.TYPE_SOUTH, event.getDistance(), event.getData());

				UnitType pUnitConverter	= ProjectManager.getInstance().getDistanceUnit();
				tagNEhCoord pointCoord = pointCalculator.nehCoord;
				setViewText(R.id.editText_North,
						StringUtils.format2("%s:%s",
								this.getString(R.string.string_n),
								StringUtils.formatDefault(pUnitConverter.convertFromMeters(pointCoord.getNorth()))) +
								pUnitConverter.getSymbol());

				setViewText(R.id.editText_East,
						StringUtils.format2("%s:%s",
								this.getString(R.string.string_e),
								StringUtils.formatDefault(pUnitConverter.convertFromMeters(pointCoord.getEast()))) +
								pUnitConverter.getSymbol());

				setViewText(R.id.editText_Height,
						StringUtils.format2("%s:%s",
								this.getString(R.string.string_h),
								StringUtils.formatDefault(pUnitConverter.convertFromMeters(pointCoord.getHeight()))) +
								pUnitConverter.getSymbol());
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// While the laser view is visible, DPAD up/down and the volume keys zoom by the same
		// factors as the zoom buttons and are consumed. Other keys, and all keys while the view is
		// hidden, go to the base class.
		if (getViewVisibility(R.id.drawLaserBitmapView) == View.VISIBLE) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP
			|| keyCode == KeyEvent.KEYCODE_DPAD_DOWN
			|| keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
			|| keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				final DrawLaserBitmapView drawLaserBitmapView = (DrawLaserBitmapView) findViewById(R.id.drawLaserBitmapView);
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
					drawLaserBitmapView.zoomBy(1.25f);
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
					drawLaserBitmapView.zoomBy(0.8f);
				}
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Clears the flag so layoutRecordButton does its work again after a configuration change
		// reaches this activity.
		buttonLaidOut = false;
		layoutRecordButton();
	}
}

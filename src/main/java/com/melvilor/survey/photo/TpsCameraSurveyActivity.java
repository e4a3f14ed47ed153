/*
 * Runs a total-station survey screen that shows a live camera preview from the instrument, draws
 * the laser target at a calibrated pixel offset, and records or stakes out points from angle and
 * distance events. Camera frames arrive on a background HandlerThread through an ImageReader, are
 * converted to bytes, and are handed to the UI thread for display, optional photo saving and laser
 * calibration. Angle and survey-result events update the title, the turn tip, the info panel and
 * the stakeout output, while the TpsSurveyRecord drives recording and reports back through the
 * RecordListener methods, most of which post messages to uiHandler. The record button is also
 * draggable, and its position is stored as a screen fraction in SettingsStore on destroy and
 * restored when the window gains focus. finish() works in stages: it first closes the input view,
 * then refuses while recording, and only then tears down the camera and restores the work mode
 * captured in onCreate.
 */
package com.melvilor.survey.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.util.Size;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomAutoTpsWaittingLayout;
import com.melvilor.base.widget.CustomCompass;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomImageButton;
import com.melvilor.base.widget.CustomInfoView;
import com.melvilor.base.widget.CustomInputView;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomToolMenu;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.location.SurveyLocationTracker;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.device.tps.command.TpsSurveyController;
import com.melvilor.lineroadlib.tagStakeResult;
import com.melvilor.network.TpsClient;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.project.data.CadDataManager;
import com.melvilor.project.data.PointLibraryActivityV2;
import com.melvilor.project.data.PointLibraryMode;
import com.melvilor.project.data.ProjectDatabase;
import com.melvilor.project.data.StakeoutManager;
import com.melvilor.software.setting.ShortCutSettings;
import com.melvilor.software.settings.PointList;
import com.melvilor.software.settings.RecordPointConfig;
import com.melvilor.software.settings.SettingsStore;
import com.melvilor.software.settings.TpsAntennaConfig;
import com.melvilor.survey.RecordState;
import com.melvilor.survey.WaveAlarmController;
import com.melvilor.survey.WorkMode2;
import com.melvilor.survey.WorkModeManager;
import com.melvilor.survey.function.DisplayItemType;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuConfig;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.RecordListener;
import com.melvilor.survey.record.SurveyRecord2;
import com.melvilor.survey.record.SurveyRecordPoint;
import com.melvilor.survey.record.TpsSurveyRecord;
import com.melvilor.survey.setting.SurveySettingActivity;
import app.survey.model.ReflectorType;
import app.survey.model.Observation;
import app.survey.model.SurveyMode;
import app.device.control.AngleEvent;
import app.device.control.CompassEvent;
import app.device.control.SurveyResultEvent;
import app.device.control.TitleRefreshEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class TpsCameraSurveyActivity extends CommonEventBaseActivity implements OnClickListener, ItemClickListener, RecordListener
{
	/**
	 * Set by the Refresh button. While it is true and the calibration panel is visible, each
	 * camera frame goes to laser detection. It is cleared when a detected spot is accepted or when
	 * the panel is hidden.
	 */
	private boolean           calibrationPending = false;
	/**
	 * Read from the ReturnSurveyPoint extra. When true, the finished point number is returned to
	 * the caller and the measure-mode menu entry is left out.
	 */
	private boolean           returnSurveyPoint = false;

	/**
	 * Work mode in force before onCreate replaced it; finish() restores it.
	 */
	private WorkMode2         initialWorkMode   = WorkMode2.WORK_MODE_NULL;
	/**
	 * Recorder for the current point. onCreate passes this activity to its setWorkInfo, and
	 * finish() passes null before the last checkReady call.
	 */
	private TpsSurveyRecord   surveyRecorder = new TpsSurveyRecord();
	
	/**
	 * Drawable id last applied to the record button. The starting value of -1 ensures that the
	 * first updateRecordButtonIcon call sets an image.
	 */
	private int currentRecordIcon = -1;
	/**
	 * Time of the last accepted saveSurveyPoint call, used to drop any call that comes within 500
	 * ms of it.
	 */
	private long lastSaveTimeMillis = 0L;
	
	//==============================================
	private final int  MSG_PROGRESS_CANCEL   = 0;
	/**
	 * Message codes for uiHandler. Code -1, which has no name here, only invalidates the image
	 * view, and codes 2, 3 and 5 are accepted but do nothing.
	 */
	private final int  MSG_STOP_RECORDING    = 1;
	private final int  MSG_RESERVED_2        = 2;	
	private final int  MSG_RESERVED_3        = 3;
	private final int  MSG_PROMPT_UPDATE     = 4;
	private final int  MSG_RESERVED_5        = 5;
	private final int  MSG_CONFIRM_SAVE      = 6;
	private final int  MSG_FINISH_SURVEY     = 10;
	private final int  MSG_SWITCH_CHECK      = 14;
	private final int  MSG_AUTO_RECORD       = 15;

	/**
	 * Created with no looper argument, so it binds to the looper of the thread that builds the
	 * activity, which is the main thread. Recorder callbacks and frame posts go through it so that
	 * view changes happen there.
	 */
	private Handler uiHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// Redraw request for the camera view, sent after a new bitmap, a calibration result or
			// a stakeout info refresh.
			case -1:
				((TpsImageBitmapView)findViewById(R.id.imageView_Image)).invalidate();
				break;			
			// Sent from onReset. Restores the title, hides the progress bar and clears the record
			// button. In continuous mode, or when in-memory saving is on, it then asks the
			// recorder for a non-interactive record and finishes the survey if that fails.
			case MSG_PROGRESS_CANCEL:
				((CustomSurveyTitle)findViewById(R.id.customActivityTitle)).setEnabled(true);
				setViewVisibility(R.id.linearLayout_Progress, View.GONE);
				((ImageButton)findViewById(R.id.imageButton_Record)).setSelected(false);
				updateRecordButtonIcon();
				
				if (TpsSurveyController.getInstance().getMode().isContinuous() || PointSurveyConfig.getInstance().isEnableSaveSurveyPoint())
				{
					surveyRecorder.requestRecord(false, new SurveyRecord2.RecordCallback()
					{
						
						@Override
						public void onSuccess()
						{
						}
						
						@Override
						public void onError()
						{
							uiHandler.sendEmptyMessage(MSG_FINISH_SURVEY);
						}
					});	
				}
				break;			
			// Sent from onRecordStopped. Does the same UI restore as the cancel case but makes no
			// further record request.
			case MSG_STOP_RECORDING:
				((CustomSurveyTitle)findViewById(R.id.customActivityTitle)).setEnabled(true);
				setViewVisibility(R.id.linearLayout_Progress, View.GONE);
				((ImageButton)findViewById(R.id.imageButton_Record)).setSelected(false);
				updateRecordButtonIcon();
				break;	
			// Sent from onRecordProgress with the sample index and text in its Bundle. The Finish
			// button appears only once the timer holds a position value.
			case MSG_PROMPT_UPDATE:
				{
					CustomTimerView timerView = (CustomTimerView) findViewById(R.id.timerView);
					timerView.setPosValue(msg.getData().getInt("Index"));
					timerView.setPromptTextString(msg.getData().getString("Message"));

					setViewVisibility(R.id.button_Finish, timerView.hasPosValue() ? View.VISIBLE : View.GONE);	
					
					((ImageButton)findViewById(R.id.imageButton_Record)).setSelected(false);
					updateRecordButtonIcon();
					// While fewer stations than required have been measured, shows the turn tip
					// and tries to switch face through MSG_SWITCH_CHECK.
					if (surveyRecorder.getStationCount() < surveyRecorder.getRequiredStationCount())
					{
						setViewVisibility(R.id.linearLayout_Tip, View.VISIBLE);
						uiHandler.sendEmptyMessage(MSG_SWITCH_CHECK);
					}
				}
				break;				
			case MSG_RESERVED_2:
			case MSG_RESERVED_3:				
			case MSG_RESERVED_5:				
				break;
			// Asks whether to keep the last record point. The checkbox starts checked and carries
			// the eccentric-point label.
			case MSG_CONFIRM_SAVE:
				{
					LinearLayout linearLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);				
					final CheckBox checkBox = ((CheckBox)linearLayout.findViewById(R.id.checkBox_Affirm));
					checkBox.setChecked(true);
					checkBox.setText(getString(R.string.string_tps_eccentric_point));
					((TextView)linearLayout.findViewById(R.id.textView_Message)).setText(getString(R.string.string_prompt_message_save_last_record_point));
					
					new MessageDialog(AppUtils.currentActivity, linearLayout, getString(R.string.string_prompt), getString(R.string.button_ok), getString(R.string.button_cancel))
							.setCancelable(false)
							.setListener(new MessageDialog.OnDialogButtonListener()
							{
								@Override
								public void onNegativeClick(View view, DialogInterface dialog, int which)
								{
									surveyRecorder.resetRecord();
								}

								@Override
								public void onPositiveClick(View view, DialogInterface dialog, int which)
								{
									// If the box is checked and the tracker holds a survey record
									// in a non-null mode, the stored point is offset by that
									// record's horizontal and zenith angles before recording.
									if (checkBox.isChecked())
									{
										SurveyRecordPoint surveyRecord = SurveyLocationTracker.getInstance().getSurveyRecord();
										if (surveyRecord != null && SurveyLocationTracker.getInstance().getMode() != SurveyMode.MODE_SURVEY_NULL)
										{
											surveyRecorder.offsetPoint(surveyRecord.coord.horizontalAngle, surveyRecord.coord.zenithAngle);
										}
									}
									surveyRecorder.requestRecord(false, new SurveyRecord2.RecordCallback()
									{
										
										@Override
										public void onSuccess()
										{
											surveyRecorder.resetRecord();
										}
										
										@Override
										public void onError()
										{
											uiHandler.sendEmptyMessage(MSG_FINISH_SURVEY);
										}
									});
								}
							}).showQuietly();					
				}
				break;				
			// Refreshes the default name and code for the next point. In return mode it also hands
			// the point number back with result code 998.
			case MSG_FINISH_SURVEY:
				{
					PointRecord surveyRecord = surveyRecorder.getCurrentPoint();
					refreshSurveyLabels();
					if (returnSurveyPoint && null != surveyRecord)
					{
						Intent intent = new Intent();
						intent.putExtra("ObjectID", surveyRecord.pointNumber);					
						setResult(998, intent);
						
						// The input view must be hidden first, because while it is visible
						// finish() only closes that view and returns.
						setViewVisibility(R.id.inputViewCustom, View.GONE);
						finish();
					}
				}
				break;					
			// Re-arms measurement while stations are still missing: the controller enters default
			// mode and the record button is shown as selected.
			case MSG_AUTO_RECORD:
				if (surveyRecorder.getStationCount() < surveyRecorder.getRequiredStationCount())
				{
					TpsSurveyController.getInstance().enterDefaultMode();
					((ImageButton)findViewById(R.id.imageButton_Record)).setSelected(true);
					updateRecordButtonIcon();
				}
				break;
				
			// Does nothing in distance mode. Otherwise the face switch is triggered only when the
			// switch button is shown, which initViews ties to the command set having a switch
			// command.
			case MSG_SWITCH_CHECK:
				//判断是否为全站仪到位测量
				if (TpsSurveyController.getInstance().isDistanceMode())
				{
					return;
				}
				
				//判断是否处于开关位状态
				if (getViewVisibility(R.id.button_Switch) == View.VISIBLE)
				{
					SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_SWITCH.getOrdinal());
				}
				break;
			default:
				break;
			}
		}
	};


	/**
	 * Order matters here. The menu helper host is cleared before super.onCreate, the camera is
	 * started before initViews, and the work mode is swapped before initViews because the title,
	 * info items and menus all depend on it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		SurveyMenuHelper.getInstance().setHost(null);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tps_camera_survey);
		
		// When the extra is absent, the field keeps its current value, false.
		returnSurveyPoint = getIntent().getBooleanExtra("ReturnSurveyPoint", returnSurveyPoint);	
		
		setupCamera();
		
		initialWorkMode = WorkModeManager.getInstance().getWorkMode();
		// The new mode comes from the SurveyWordModeId extra and defaults to total-station survey.
		WorkModeManager.getInstance().setWorkMode(WorkMode2.fromValue(getIntent().getIntExtra("SurveyWordModeId", WorkMode2.WORK_MODE_SURVEY_TPS.getValue())));		
		
		//更新接口
		surveyRecorder.setWorkInfo(this);

		//初始化控件
		initViews();
		
		TpsImageBitmapView imageView = (TpsImageBitmapView)findViewById(R.id.imageView_Image);
		// A rotate angle below 90 is treated as face 1 and uses the face-1 laser offsets; 90 or
		// more uses face 2. onClick and the angle handler apply the same rule.
		if (imageView.getRotateAngle() < 90)
		{
			imageView.setTargetOffset(getCalibrationStep(), SettingsStore.getInstance().getLaserFace1OffsetX(), SettingsStore.getInstance().getLaserFace1OffsetY());
		}
		else
		{
			imageView.setTargetOffset(getCalibrationStep(), SettingsStore.getInstance().getLaserFace2OffsetX(), SettingsStore.getInstance().getLaserFace2OffsetY());
		}
		
		refreshSurveyLabels();
		
		// A PointCode extra pre-fills the code field. saveSurveyPoint later compares the field
		// against it to decide whether to copy the PointNote remark.
		String pointNumber = getIntent().getStringExtra("PointCode");
		if (null != pointNumber)
		{	
			setEditText(R.id.editText_Code, pointNumber, true);			
		}			
		
		requestViewFocus(R.id.editText_Name);
		
		// Sends a fixed command string to the instrument. finish() sends the same command with a
		// different last field.
		TpsDeviceManager.getInstance().sendString("%R1Q,1004,0:2\r\n");

		// Installs the touch handler that lets the record button be dragged while still acting as
		// a click.
		setupDraggableRecordButton();
	}

	/**
	 * Stores the record button's centre as a fraction of the visible window frame so
	 * layoutRecordButton can restore it next time, then releases the camera resources.
	 */
	@Override
	protected void onDestroy()
	{
		// 保存录制按钮的位置信息
		ImageButton btn = (ImageButton) findViewById(R.id.imageButton_Record);
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// Example: left 480 and right 600 in a frame 1080 pixels wide give a centre of 540 and a
		// fraction of 0.5. The centre is summed and halved in integer arithmetic before the float
		// conversion.
		float percentX = (float) ((btn.getRight() + btn.getLeft()) / 2) / rect.width();
		float percentY = (float) ((btn.getBottom() + btn.getTop()) / 2) / rect.height();
		SettingsStore.getInstance().setCameraSurveyRecordPercentX(percentX);
		SettingsStore.getInstance().setCameraSurveyRecordPercentY(percentY);
		SettingsStore.getInstance().saveConfig();
		closeCamera();
		// finish() may already have stopped the thread and nulled the field, so the thread is
		// stopped here only if the field is still set.
		if (backgroundThread != null)
		{
			stopBackgroundThread();
		}
		// The reader is closed only after the background thread that receives its frames has been
		// joined.
		if (imageReader != null)
		{
			imageReader.close();
			imageReader = null;
		}
		super.onDestroy();
	}

	/**
	 * Acts as a staged back action. Each of the first three checks consumes the call and leaves
	 * the activity open.
	 */
	@Override
	public void finish()
	{
		View view = findViewById(R.id.inputViewCustom);
		// With the custom input view open, the call only hides that view.
		if (null != view && view.getVisibility() == View.VISIBLE)
		{
			view.setVisibility(View.GONE);
			return;
		}
		
		if (null != surveyRecorder)
		{
			// A selected record button means a measurement is armed, so the activity does not
			// finish.
			if (((ImageButton) findViewById(R.id.imageButton_Record)).isSelected())
			{
				return;
			}
			
			// During recording, the call ends the current record through checkReady and hides the
			// tip, and the screen stays open.
			if (surveyRecorder.getRecordState() == RecordState.RECORD_STATE_RECORDING)
			{
				surveyRecorder.checkReady();
				
				setViewVisibility(R.id.linearLayout_Tip, View.GONE);
				return;
			}      

			// Clears the info object that onCreate set, and then runs a final checkReady.
			surveyRecorder.setWorkInfo(null);
			surveyRecorder.checkReady();
		}
		
		// Teardown runs before super.finish: the camera is closed, the thread joined, the work
		// mode restored, the closing command sent and the view's bitmap recycled.
		closeCamera();
		stopBackgroundThread();
		WorkModeManager.getInstance().setWorkMode(initialWorkMode);
		
		TpsDeviceManager.getInstance().sendString("%R1Q,1004,0:0\r\n");
		
		((TpsImageBitmapView)findViewById(R.id.imageView_Image)).recycleImage();
		super.finish();
	}	

	/**
	 * Handles the record key and the record button. With a record in progress, it either takes
	 * another distance or arms the controller. With no record, it either saves a point or enters
	 * continuous measurement.
	 */
	@Override
	protected boolean onCustomKeyDown()
	{
		if (surveyRecorder.getRecordState() != RecordState.RECORD_STATE_NULL)
		{
			ImageButton recordButton = ((ImageButton)findViewById(R.id.imageButton_Record));
			// In single-shot mode, a selected button means the controller is armed, so the press
			// refreshes the distance and asks the recorder to check. An unselected button is armed
			// by entering default mode.
			if (false == TpsSurveyController.getInstance().getMode().isContinuous())
			{
				if (recordButton.isSelected())
				{
					TpsSurveyController.getInstance().refreshDistance();
					surveyRecorder.checkReady();
				}
				else
				{
					TpsSurveyController.getInstance().enterDefaultMode();
					recordButton.setSelected(true);
				}
			}
			else
			{
				surveyRecorder.checkReady();
			}
			
			updateRecordButtonIcon();
		}
		else
		{
			SurveyMode surveyMode = SettingsStore.getInstance().getSurveyMode();
			// Return mode forces precision distance mode, whatever the stored setting is.
			if(returnSurveyPoint)
			{
				surveyMode = SurveyMode.MODE_SURVEY_DISTANCE_PRECISION;
			}
			
			// A single-shot mode, or a controller already in distance mode, saves a point.
			// Otherwise the continuous mode is entered and the Save button is replaced by the
			// close button.
			if (false == surveyMode.isContinuous() || TpsSurveyController.getInstance().isDistanceMode())
			{
				saveSurveyPoint();			  
			}
			else
			{
				TpsSurveyController.getInstance().enterMode(surveyMode);
				setViewVisibility(R.id.imageButton_Save, View.GONE);
				setViewVisibility(R.id.imageButton_TpsClose, View.VISIBLE);
			}
		}
		
		return true;
	}		
	
	private void updateRecordButtonIcon()
	{
		ImageButton recordButton = (ImageButton) findViewById(R.id.imageButton_Record);
		int iconId;
		if (recordButton.isSelected())
		{
			iconId = R.drawable.main_menu_survey_record_stop;
		}
		else
		{
			iconId = R.drawable.main_menu_survey_record_tps;
		}
		
		// 只在图标变化时才重新设置
		if (currentRecordIcon != iconId)
		{
			currentRecordIcon = iconId;
			recordButton.setImageDrawable(getDrawable(iconId));
		}
	}
	
	/**
	 * Returns the title, the progress bar and the record button to idle when the recorder clears.
	 * This runs directly, not through uiHandler.
	 */
	@Override
	public void onClear()
	{
		((CustomSurveyTitle)findViewById(R.id.customActivityTitle)).setEnabled(true);
		setViewVisibility(R.id.linearLayout_Progress, View.GONE);		
		((ImageButton)findViewById(R.id.imageButton_Record)).setSelected(false);
		updateRecordButtonIcon();
	}
	
	@Override
	public void onRecordStarted()
	{
		
	}

	/**
	 * Posts to uiHandler instead of touching views here, as onRecordProgress and onReset also do.
	 */
	@Override
	public void onRecordStopped()
	{
		Message message = new Message();
		message.what = MSG_STOP_RECORDING;
		if(uiHandler != null)
		{
			uiHandler.sendMessage(message);
		}
	}

	/**
	 * The index and message travel in a Bundle under the keys that MSG_PROMPT_UPDATE reads.
	 */
	@Override
	public void onRecordProgress(int i, String sMsg)
	{
		Message message = new Message();
		message.what = MSG_PROMPT_UPDATE;
		Bundle bundle = new Bundle();
		bundle.putInt("Index", i);
		bundle.putString("Message", sMsg);
		message.setData(bundle);
		if(uiHandler != null)
		{
			uiHandler.sendMessage(message);
		}
	}

	/**
	 * Marks the start of a timed collection. The title is disabled, the button shown as recording,
	 * and the timer set to the given mode with range as its maximum.
	 */
	@Override
	public void onRangeChanged(int index, int range)
	{
		((CustomSurveyTitle)findViewById(R.id.customActivityTitle)).setEnabled(false);

		((ImageButton)findViewById(R.id.imageButton_Record)).setSelected(true);
		updateRecordButtonIcon();
		setViewVisibility(R.id.button_Finish, View.GONE);
		setViewVisibility(R.id.linearLayout_Progress, View.VISIBLE);
		CustomTimerView timerView = (CustomTimerView) findViewById(R.id.timerView);
		timerView.setMode(index);
		timerView.setMaxValue(range);
		timerView.setPromptTextString(AppUtils.getResString(R.string.string_start_collect));
	}

	@Override
	public void onRecordFinished()
	{
	}

	@Override
	public void onReset()
	{
		Message message = new Message();
		message.what = MSG_PROGRESS_CANCEL;
		if(uiHandler != null)
		{
			uiHandler.sendMessage(message);
		}
	}

	@Override
	public void onMessage(boolean isGps, String string)
	{
	}

	@Override
	public void onSample(long arg0, double arg1, double arg2, double arg3)
	{
	}

	/**
	 * Menu dispatch. Results from the settings screen and the point library come back through
	 * onActivityResult, with the function ordinal as the request code.
	 */
	@Override
	public void onItemClick(View view, int funcitonIndex)
	{
		if (funcitonIndex == FunctionType.FUNCTION_TYPE_SURVEY_SETTING.getOrdinal())
		{
			Intent intent = new Intent(this, SurveySettingActivity.class);
			intent.putExtra("SurveyWorkMode", WorkMode2.WORK_MODE_SURVEY_TPS.getValue());
			startActivityForResult(intent, funcitonIndex);	
		}
		else if (funcitonIndex == FunctionType.FUNCTION_TYPE_TPS_CAMERA_CALIBRATION.getOrdinal())
		{
			// The calibration item toggles the panel. Closing it this way writes the settings to
			// storage, just as the Apply button does.
			if (getViewVisibility(R.id.linearLayoutCalibration) == View.VISIBLE)
			{
				SettingsStore.getInstance().saveConfig();
				setViewVisibility(R.id.linearLayoutCalibration, View.GONE);
			}
			else
			{
				setViewVisibility(R.id.linearLayoutCalibration, View.VISIBLE);
			}
		}
		else
		{
			SurveyMenuHelper.getInstance().handleMenuAction(funcitonIndex);
			// Moving to the next or previous stake point changes the target, so the target label
			// is refreshed.
			if (funcitonIndex == FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT.getOrdinal() || funcitonIndex == FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE.getOrdinal())
			{
				refreshSurveyLabels();
			}
		}
	}

	/**
	 * Request codes are compared both with function ordinals and, after masking to the low 16
	 * bits, with fixed values.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{	
		if (requestCode == FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_ANGLE.getOrdinal()
				|| requestCode == FunctionType.FUNCTION_TYPE_TPS_OFFLINE_ENTER_DISTANCE.getOrdinal())
		{
			// A cancelled offline angle or distance entry, meaning any result other than 998 or no
			// data, ends the pending record with checkReady.
			if (resultCode != 998 || null == data)
			{
				surveyRecorder.checkReady();
			}
			return;
		}
		
		int nRequestValue = 0xffff & requestCode;
		// Rebuilds the antenna label the same way initViews does: the reflector label, the height
		// in project units, and for the two prism types the prism constant in mm.
		if (1774 == nRequestValue)
		{
			UnitType unitType = ProjectManager.getInstance().getUnitType();
			
			ReflectorType reflectorType = TpsAntennaConfig.getInstance().type;
			((ImageView)findViewById(R.id.imageView_AntennaImage)).setBackgroundResource(reflectorType.getIconResource());
			String antennaText = reflectorType.getLabel() + ","+ TextFormat.formatWithPrecision(unitType.convertFromMeters(TpsAntennaConfig.getInstance().getHeight()), true) + unitType.getSymbol();
			if (reflectorType == ReflectorType.TYPE_TARGET_PRISM || reflectorType == ReflectorType.TYPE_TARGET_REMOTE_PRISM)
			{
				antennaText += "," + TextFormat.formatWithPrecision(TpsAntennaConfig.getInstance().getPrismConstant(), true) + "mm";
			}
			
			setViewText(R.id.textView_AntennaValue, antennaText);
		}
		else if (requestCode == FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal() && resultCode == 100)
		{
			refreshSurveyLabels();
			updateInfoView();		
		}
		else if (FunctionType.FUNCTION_TYPE_POINT_LAYER.getOrdinal() == requestCode || FunctionType.FUNCTION_TYPE_CAD_LAYER.getOrdinal() == requestCode)
		{			
			refreshSurveyLabels();
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
			
			//编码收藏返回
			if (1367 == nRequestValue)
			{
				((CustomEditTextCodeSpinner)findViewById(R.id.editText_Code)).refreshCodes();
				
				// A returned code replaces the field. With addCode set, it is appended after the
				// current text and the code separator, so field WALL and code TOP give WALL, the
				// separator, then TOP. An empty field takes the code alone.
				if (null != data)
				{			
					String code = data.getStringExtra("resultValue");					
					if (null != code)
					{
						if (data.getBooleanExtra("addCode", false))
						{
							String temp = getViewText(R.id.editText_Code);
							if (!temp.isEmpty())
							{
								code = temp + SettingsStore.getInstance().getCodeSeparator() + code;
							}
						}

						setViewText(R.id.editText_Code, code);
					}			
				}	
			}
		}
	}
	
	/**
	 * Only the four move buttons leave bUpdateImageOffset set, so only they write a new laser
	 * offset for the current face.
	 */
	@Override
	public void onClick(View v)
	{
		boolean bUpdateImageOffset = true;
		TpsImageBitmapView displayView = (TpsImageBitmapView)findViewById(R.id.imageView_Image);
		double imageZoomScale = displayView.getImageZoomScale();
		
		// The nudge step shrinks as the zoom grows. A zoom above 2.5 gives 1 pixel, above 1.5
		// gives 2, above 0.5 gives 4, and 0.5 or less gives 8, so a zoom of 2.0 moves the target 2
		// pixels per tap.
		int deltPixel = 8;
		if (imageZoomScale > 2.5)
		{
			deltPixel = 1;
		}
		else if (displayView.getImageZoomScale() > 1.5)
		{
			deltPixel = 2;
		}
		else if (displayView.getImageZoomScale() > 0.5)
		{
			deltPixel = 4;
		}
		
		float fOffsetX;
		float fOffsetY;
		// The starting offsets come from the face that the current rotate angle selects.
		if (displayView.getRotateAngle() < 90)
		{
			fOffsetX = SettingsStore.getInstance().getLaserFace1OffsetX();
			fOffsetY = SettingsStore.getInstance().getLaserFace1OffsetY();
		}
		else
		{
			fOffsetX = SettingsStore.getInstance().getLaserFace2OffsetX();
			fOffsetY = SettingsStore.getInstance().getLaserFace2OffsetY();
		}	
		
		switch (v.getId())
		{
		
		case R.id.imageButton_Save:
			{
				// With no current point, or with in-memory saving on, the record is reset at once.
				// Otherwise the user is asked first.
				if (null == surveyRecorder.getCurrentPoint() || PointSurveyConfig.getInstance().isEnableSaveSurveyPoint())
				{
					surveyRecorder.resetRecord();
				}
				else
				{
					uiHandler.sendEmptyMessage(MSG_CONFIRM_SAVE);
				}
				// The button background is read again after the menu action, so it shows the
				// save-point setting as that action leaves it.
				SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_SAVE_SURVEY_POINT.getOrdinal());
				((CustomImageButton)findViewById(R.id.imageButton_Save)).setBackgroundResource(PointSurveyConfig.getInstance().isEnableSaveSurveyPoint() ? R.drawable.selector_main_button_select : R.drawable.selector_main_button);
				
				bUpdateImageOffset = false;
			}
			break;
			
		// Arms calibration. Frames taken while the calibration panel is open then go to laser
		// detection.
		case R.id.imageButton_Refresh:
			bUpdateImageOffset = false;
			calibrationPending = true;
			break;
			
		// Apply writes the offsets set by the move buttons to storage and hides the panel.
		case R.id.button_Apply:
			SettingsStore.getInstance().saveConfig();
			setViewVisibility(R.id.linearLayoutCalibration, View.GONE);
			
			bUpdateImageOffset = false;
			break;
			
		case R.id.linearLayout_Antenna:
			SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_ANTENNA_SETTING.getOrdinal());			
			
			bUpdateImageOffset = false;
			break;
			
		// The record button uses the same logic as the hardware key.
		case R.id.imageButton_Record:
			onCustomKeyDown();
			
			bUpdateImageOffset = false;
			break;	

		// Leaves continuous measurement by refreshing the distance, and brings the Save button
		// back.
		case R.id.imageButton_TpsClose:
			TpsSurveyController.getInstance().refreshDistance();
			setViewVisibility(R.id.imageButton_Save, View.VISIBLE);
			setViewVisibility(R.id.imageButton_TpsClose, View.GONE);
			
			bUpdateImageOffset = false;
			break;

		case R.id.button_MoveUp:
			fOffsetY -= deltPixel;
			break;
			
		case R.id.button_MoveDown:
			fOffsetY += deltPixel;
			break;
			
		case R.id.button_MoveLeft:
			fOffsetX -= deltPixel;
			break;
			
		case R.id.button_MoveRight:
			fOffsetX += deltPixel;
			break;
			
			
		// Finish ends a multi-station collection by clearing the recorder.
		case R.id.button_Finish:
			surveyRecorder.clear();
			
			bUpdateImageOffset = false;
			break;
			
		// Opens the point library in stakeout mode. A result code of 100 then refreshes the labels
		// and the info panel in onActivityResult.
		case R.id.linearLayout_Target:
			{
				Intent intent = new Intent(this, PointLibraryActivityV2.class);
				intent.putExtra("PointLibraryMode", PointLibraryMode.MODE_POINT_STAKEOUT.getValue());
				intent.putExtra("ReturnToSurveyMain", true);
				startActivityForResult(intent, FunctionType.FUNCTION_TYPE_POINT_LIBRARY.getOrdinal());			
				
				bUpdateImageOffset = false;
			}
			break;	

		case R.id.linearLayout_ModeValue:
			SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_POINT_LAYER.getOrdinal());
			bUpdateImageOffset = false;
			break;
			
		default:
			bUpdateImageOffset = false;
			break;
		}
		
		// The offset is applied to the view at once but is only stored in memory here. It reaches
		// storage when saveConfig runs on Apply, when calibration is closed from the menu, or in
		// onDestroy.
		if (bUpdateImageOffset)
		{
			displayView.setTargetOffset(getCalibrationStep(), fOffsetX, fOffsetY);
			if (displayView.getRotateAngle() < 90)
			{
				SettingsStore.getInstance().setLaserFace1OffsetX(fOffsetX);
				SettingsStore.getInstance().setLaserFace1OffsetY(fOffsetY);
			}
			else
			{
				SettingsStore.getInstance().setLaserFace2OffsetX(fOffsetX);
				SettingsStore.getInstance().setLaserFace2OffsetY(fOffsetY);
			}
		}
	}	
	
	/**
	 * Compass tilt is pushed only while the compass is visible, and initViews hides the compass in
	 * stakeout mode.
	 */
	public void onEventMainThread(CompassEvent event)
	{
		if (null == event)
		{
			return;
		}
		
		final CustomCompass compass = (CustomCompass) findViewById(R.id.compassState);
		if (compass.getVisibility() == View.VISIBLE)
		{			
			compass.setDeviation((float)event.getAngleX(), (float)event.getAngleY());
		}
	}
	
	public void onEventMainThread(TitleRefreshEvent event)
	{
		((CustomSurveyTitle)findViewById(R.id.customActivityTitle)).refreshPower();
	}
	
	/**
	 * For each angle reading: updates the title, manages the face-turn tip, forwards the angles to
	 * TpsClient and the tracker, and flips the camera image when the vertical angle moves to the
	 * other face.
	 */
	public void onEventMainThread(AngleEvent event)
	{
		if (null == event)
		{
			return;
		}
		
		double tpsValue = event.getVerticalAngle();
		// The azimuth that is shown and sent includes the point list's NEH offset, wrapped into
		// the range 0 to 360.
		double tpsAngle = GeoMath.normalizeAngle360(event.getHorizontalAngle() + PointList.getInstance().getNehOffset());
		((CustomSurveyTitle)findViewById(R.id.customActivityTitle)).refreshTpsAngle(tpsValue, tpsAngle);
		
		//到站, 旋转垂直角 判断实际方向是否转到了设置的方向
		if (surveyRecorder.getStationCount() > 0 && surveyRecorder.getStationCount() < surveyRecorder.getRequiredStationCount())
		{			
			// diff is how far the instrument has turned from the recorder's stored horizontal
			// angle. Example: stored 10 and current 200 give -190, normalised to 170, which lies
			// between 135 and 225, so the tip hides. Within 45 of the stored angle it shows again,
			// and between those bands it keeps its state.
			double diff = GeoMath.normalizeAngle360(surveyRecorder.getOffset() - event.getHorizontalAngle());
			View view = findViewById(R.id.linearLayout_Tip);
			if ((diff > 135) && (diff < 225))
			{
				if (view.getVisibility() == View.VISIBLE)
				{
					view.setVisibility(View.GONE);
				}
			}
			else if (diff < 45 || diff > 315)
			{
				if (view.getVisibility() == View.GONE)
				{
					view.setVisibility(View.VISIBLE);
				}
			}
		}
		else
		{
			View view = findViewById(R.id.linearLayout_Tip);
			if (view.getVisibility() == View.VISIBLE)
			{
				view.setVisibility(View.GONE);
			}
		}
		
		
		TpsClient.getInstance().sendAngle(tpsAngle, tpsValue);
		// The info panel is refreshed only when the tracker reports that the position update
		// changed something.
		if (SurveyLocationTracker.getInstance().updateFromPosition(event.getHorizontalAngle(), event.getVerticalAngle()))
		{
			updateInfoView();
		}
		
		//刷新图像
		if (DeviceModel.hasModelCode())
		{
			// Each of the two settings mirrors the vertical angle, so with both on they cancel
			// out. Example: 270 with one setting on becomes 90, which selects rotate angle 0
			// instead of 180.
			if (SettingsStore.getInstance().isTpsSwapSides())
			{
				tpsValue = 360.0 - tpsValue;
			}

			if (SettingsStore.getInstance().isTpsSwitchCamera())
			{
				tpsValue = 360.0 - tpsValue;
			}

			TpsImageBitmapView imageView = (TpsImageBitmapView)findViewById(R.id.imageView_Image);		
			// Vertical angles above 180 map to rotate angle 180 and all others to 0. The offsets
			// are reloaded only when this value changes, so repeated readings on one face do not
			// reset them.
			float nAngle = tpsValue > 180.0 ? 180 : 0;
			if (Math.abs(nAngle - imageView.getRotateAngle()) > 0.0001)				
			{
				imageView.setRotateAngle(nAngle);
				
				if (nAngle < 90)
				{
					imageView.setTargetOffset(getCalibrationStep(), SettingsStore.getInstance().getLaserFace1OffsetX(), SettingsStore.getInstance().getLaserFace1OffsetY());
				}
				else
				{
					imageView.setTargetOffset(getCalibrationStep(), SettingsStore.getInstance().getLaserFace2OffsetX(), SettingsStore.getInstance().getLaserFace2OffsetY());
				}
			}
		}
	}
	
	/**
	 * Applies the saved record button position; layoutRecordButton does this only once per
	 * instance.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		layoutRecordButton();
	}

	/**
	 * Handles a distance result. A missing observation, or one beyond the configured distance
	 * limit, cancels an active record with an error tone. Otherwise the observation is processed
	 * by the recorder and fed to the tracker.
	 */
	public void onEventMainThread(SurveyResultEvent event)
	{
		if (null == event || null == event.getObservation())
		{
			showToastRes(R.string.string_prompt_survey_failed);
			if(surveyRecorder.getRecordState() == RecordState.RECORD_STATE_RECORDING)
			{
				WaveAlarmController.getInstance().playError();
				surveyRecorder.checkReady();
			}
			return;
		}

		// The message shows the measured distance and the limit in project units, in the form
		// "[measured > limit]" after the prompt text.
		if (event.getDistance() > RecordPointConfig.getInstance().getTpsLimitDistance())
		{
			if (surveyRecorder.getRecordState() == RecordState.RECORD_STATE_RECORDING)
			{
				WaveAlarmController.getInstance().playError();
				surveyRecorder.checkReady();
			}
			
			UnitType unitType = ProjectManager.getInstance().getUnitType();

			AppUtils.showMessage(TextFormat.format2("%s [%s > %s]",
					getString(R.string.string_message_prompt_distance_limit_over), TextFormat.formatWithPrecision(
							unitType.convertFromMeters(event.getDistance()), true)
							+ unitType.getSymbol(), TextFormat.formatWithPrecision(
							unitType.convertFromMeters(RecordPointConfig.getInstance().getTpsLimitDistance()), true)
							+ unitType.getSymbol()), true);
			return;
		}

		{
			Observation surveyObservation = event.getObservation();
			{
				double tpsValue = surveyObservation.getDisplayZenith();
				double tpsAngle = GeoMath.normalizeAngle360(surveyObservation.getAzimuth() + PointList.getInstance().getNehOffset());
				((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).refreshTpsAngle(tpsValue, tpsAngle);
			}
			
			// The recorder may return an adjusted observation, and that adjusted value is what the
			// tracker receives.
			surveyObservation = surveyRecorder.processObservation(surveyObservation);	
			
			tagNEhCoord nehCoord = SurveyLocationTracker.getInstance().updateDistance(surveyObservation);
			// A coordinate from the tracker produces a stake result, which is sent to TpsClient
			// and shown in the info panel.
			if (null != nehCoord)
			{				
				tagStakeResult stakeResult = WorkModeManager.getInstance().calculateStakeResult(nehCoord.getNorth(), nehCoord.getEast(), nehCoord.getHeight());
				TpsClient.getInstance().sendStakeResult(stakeResult);
				updateInfoView();
			}
		}
	}
	
	/**
	 * A hardware key mapped to survey settings opens the settings screen directly, using the same
	 * request code as the menu item.
	 */
	@Override	
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		FunctionType functionType = ShortCutSettings.getInstance().getFunctionByKey(keyCode);
		if (functionType == FunctionType.FUNCTION_TYPE_SURVEY_SETTING)
		{
			Intent intent = new Intent(this, SurveySettingActivity.class);
			intent.putExtra("SurveyWorkMode", WorkMode2.WORK_MODE_SURVEY_TPS.getValue());
			startActivityForResult(intent, functionType.getOrdinal());  
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Shows a toast and returns false when the instrument link is not in the success state.
	 */
	private boolean isCommunicationReady()
	{
		if (IoCallback.ConnectResult.SUCCESS != TpsDeviceManager.getInstance().getConnectState())
		{
			AppUtils.showToast(AppUtils.getResString(R.string.string_prompt_communication_not_connected));
			return false;
		}
		return true;
	}
	
	/**
	 * Prepares the recorder for a new point from the name and code fields, then starts recording.
	 * Calls within 500 ms of the last accepted one are dropped: taps at 0 and 300 ms give one
	 * save, and a third tap at 600 ms goes through.
	 */
	public void saveSurveyPoint()
	{
		long currentTimeMillis = System.currentTimeMillis();
		if (currentTimeMillis - lastSaveTimeMillis < 500L)
		{
			return;
		}
		// The timestamp is set before the connection and name checks, so a rejected attempt still
		// blocks another attempt for 500 ms.
		lastSaveTimeMillis = currentTimeMillis;

		if (!isCommunicationReady())
		{
			return;
		}

		String pointName = "";
		TextView editTextName = (TextView)findViewById(R.id.editText_Name);
		// A name is required and must not contain a line break. If the name field is absent, the
		// name stays empty.
		if (null != editTextName)
		{
			pointName = editTextName.getText().toString();
			if (null == pointName || pointName.isEmpty())
			{
				AppUtils.showToast(AppUtils.getResString(R.string.string_prompt_input_name_null));
				return;
			}
			else if (TextFormat.containsLineBreak(pointName))
			{
				AppUtils.showToast(AppUtils.getResString(R.string.string_prompt_name_error));
				return;
			}
		}
		surveyRecorder.setPointName(pointName);

		String pointCode = getViewText(R.id.editText_Code);
		// The code field's text is passed to applyStationName, and the recorder's code is then set
		// to an empty string.
		surveyRecorder.applyStationName(pointCode, true);

		surveyRecorder.setCode("");
		// The PointNote extra becomes the remark only when the code still equals the PointCode the
		// screen was opened with.
		if (!pointCode.isEmpty() && pointCode.equals(getIntent().getStringExtra("PointCode")))
		{
			surveyRecorder.setRemark(getIntent().getStringExtra("PointNote"));
		}
		else
		{
			surveyRecorder.setRemark("");
		}
		surveyRecorder.setSurveyed(false);
		surveyRecorder.setPending(false);

		boolean bInMemory = PointSurveyConfig.getInstance().isEnableSaveSurveyPoint();
		// Continuous mode always records in memory, whatever the save-point setting says.
		if (TpsSurveyController.getInstance().getMode().isContinuous())
		{
			bInMemory = true;
		}
		surveyRecorder.resumeRecording(bInMemory);

		// In single-shot mode, the controller is also put into its default mode.
		if (!TpsSurveyController.getInstance().getMode().isContinuous())
		{
			TpsSurveyController.getInstance().enterDefaultMode();
		}
	}
	
	/**
	 * Builds the screen for the current work mode. Stakeout gets the target row, five stake labels
	 * and a right-hand next/previous menu; other modes get the layer row and six coordinate and
	 * distance items.
	 */
	private void initViews()
	{
		SurveyLocationTracker.getInstance().reset();

		setViewOnClickListener(R.id.linearLayout_Antenna, this);
		setViewOnClickListener(R.id.linearLayout_Target, this);
		setViewOnClickListener(R.id.linearLayout_ModeValue, this);
		
		//校正控制按钮
		setViewOnClickListener(R.id.button_MoveUp, this);
		setViewOnClickListener(R.id.button_MoveDown, this);
		setViewOnClickListener(R.id.button_MoveLeft, this);
		setViewOnClickListener(R.id.button_MoveRight, this);
		
		setViewOnClickListener(R.id.imageButton_Refresh, this);
		setViewOnClickListener(R.id.button_Apply, this);
		
		setViewOnClickListener(R.id.button_Finish, this);
		
		// The switch button appears only when the current command set provides a switch command,
		// and that visibility also gates MSG_SWITCH_CHECK.
		setViewVisibility(R.id.button_Switch, TpsCommandBase.getCurrent().getSwitchCommand() != null ? View.VISIBLE : View.GONE);
		setViewOnClickListener(R.id.button_Switch, new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_TPS_SWITCH.getOrdinal());
			}
		});
		
		//进入系统键盘输入
		CustomInputView inputViewCustom = (CustomInputView) findViewById(R.id.inputViewCustom);
		// The custom input view is bound to the name and code fields only when the settings report
		// support for it.
		if (null != inputViewCustom && SettingsStore.getInstance().isSupported())
		{
			bindInputView(R.id.editText_Name, inputViewCustom);
			bindInputView(R.id.editText_Code, inputViewCustom);
		}
		
		TpsImageBitmapView displayView = (TpsImageBitmapView)findViewById(R.id.imageView_Image);

		CustomInfoView infoView = (CustomInfoView) findViewById(R.id.custom_display_info_view);
		
		{
			// Landscape sets the shared secondaryMode flag and gives the info view one row;
			// portrait uses two rows.
			SurveyMenuConfig.secondaryMode = AppUtils.getOrientation() == Configuration.ORIENTATION_LANDSCAPE ? true : false;
			infoView.setRowCount(SurveyMenuConfig.secondaryMode ? 1 :2);
		}
		
		final ArrayList<Integer> displayItems = new ArrayList<>();
		// 设置显示信息栏信息项
		switch (WorkModeManager.getInstance().getWorkMode())
		{
		case WORK_MODE_STAKEOUT_POINT:
		{
			setTitleText(getString(R.string.title_point_stakeout));

			setViewVisibility(R.id.linearLayout_Target, View.VISIBLE);
			setViewVisibility(R.id.linearLayout_ModeValue, View.GONE);
			setViewVisibility(R.id.compassState, View.GONE);

			// Placeholder labels with "?" values, which updateInfoView later fills in the same
			// order: horizontal angle difference, vertical angle difference, right, forward and
			// fill.
			ArrayList<String> textArray = new ArrayList<String>();
			textArray.add(TextFormat.format2("Δ%s:?", getString(R.string.string_tps_ha)));
			textArray.add(TextFormat.format2("Δ%s:?", getString(R.string.string_tps_va)));
			textArray.add(TextFormat.format2("%s:?", getString(R.string.string_display_bar_right)));
			textArray.add(TextFormat.format2("%s:?", getString(R.string.string_display_bar_forward)));
			textArray.add(TextFormat.format2("%s:?", getString(R.string.string_display_bar_to_fill)));
			
			infoView.setLabels(textArray);
		}
			break;
		default:
		{
			displayItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_NORTH.getCode());
			displayItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_EAST.getCode());
			displayItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_HEIGHT.getCode());
			displayItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_SD.getCode());
			displayItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_HD.getCode());
			displayItems.add(DisplayItemType.DISPLAY_ITEM_TYPE_TPS_VD.getCode());
			infoView.setItemsByIds(displayItems);
		}
			break;
		}

		CustomCompass compassView = (CustomCompass) findViewById(R.id.compassState);
		compassView.setShowDial(false);
		
		CustomSurveyTitle customSurveyTitle = ((CustomSurveyTitle)findViewById(R.id.customActivityTitle));
		customSurveyTitle.setDeviceMode(true);
		// The title's right button flips the camera-switch setting, which the angle handler reads
		// when mirroring the vertical angle.
		customSurveyTitle.setRightImageButton(this.getString(R.string.string_swap_camera), getDrawable(R.drawable.icon_button_sort));
		customSurveyTitle.setOnImageRightClickListener(new OnClickListener()
		{	
			@Override
			public void onClick(View v)
			{
				SettingsStore.getInstance().setTpsSwitchCamera(!SettingsStore.getInstance().isTpsSwitchCamera());
			}
		});

		CustomAutoTpsWaittingLayout autoTpsSurveyWaittingLayout = (CustomAutoTpsWaittingLayout) findViewById(R.id.autoTpsSurveyWaittingLayout);
		autoTpsSurveyWaittingLayout.setOnCommandListener(new CustomAutoTpsWaittingLayout.Callback2()
		{
			@Override
			public void onFinished()
			{
			}

			@Override
			public void onFailed(int errorCode)
			{
			}
		});
		
		// Save and TpsClose are never shown together: Save appears in single-shot mode and
		// TpsClose in continuous mode. onCustomKeyDown and onClick swap them later.
		CustomImageButton imageButtonGps = (CustomImageButton)findViewById(R.id.imageButton_Save);
		imageButtonGps.setOnClickListener(this);
		imageButtonGps.setBackgroundResource(PointSurveyConfig.getInstance().isEnableSaveSurveyPoint() ? R.drawable.selector_main_button_select : R.drawable.selector_main_button);
		imageButtonGps.setVisibility(TpsSurveyController.getInstance().getMode().isContinuous() ? View.GONE : View.VISIBLE);
		
		CustomImageButton imageButtonTpsClose = (CustomImageButton)findViewById(R.id.imageButton_TpsClose);
		imageButtonTpsClose.setOnClickListener(this);
		imageButtonTpsClose.setVisibility(TpsSurveyController.getInstance().getMode().isContinuous() ? View.VISIBLE : View.GONE);

		UnitType unitType = ProjectManager.getInstance().getUnitType();

		// 设置天线高
		ReflectorType reflectorType = TpsAntennaConfig.getInstance().type;
		((ImageView) findViewById(R.id.imageView_AntennaImage)).setBackgroundResource(reflectorType.getIconResource());
		// The text is the reflector label, the height and the unit symbol, followed for prism
		// types by a comma and the prism constant in mm.
		String text = reflectorType.getLabel() + "," + TextFormat.formatWithPrecision(unitType.convertFromMeters(TpsAntennaConfig.getInstance().getHeight()), true) + unitType.getSymbol();
		if (reflectorType == ReflectorType.TYPE_TARGET_PRISM || reflectorType == ReflectorType.TYPE_TARGET_REMOTE_PRISM)
		{
			text += "," + TextFormat.formatWithPrecision(TpsAntennaConfig.getInstance().getPrismConstant(), true) + "mm";
		}
		setViewText(R.id.textView_AntennaValue, text);
		
		// The left menu always starts with settings and ends with camera calibration. The point
		// library is added in survey mode, measure modes are added outside return mode when the
		// command set lists any, and remote view is added in stakeout.
		CustomToolMenu customToolMenu = (CustomToolMenu)findViewById(R.id.tool_menu_left);
		customToolMenu.clearItems();
		customToolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_SURVEY_SETTING);
		if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_SURVEY_TPS)
		{
			customToolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_POINT_LIBRARY);
		}

		if (!returnSurveyPoint)
		{
			if (null != TpsCommand.getInstance().getMeasureModes())
			{
				customToolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_TPS_MEASURE_MODE);
			}
		}

		if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_POINT)
		{
			customToolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_TPS_REMOTE_VIEW);
		}

		customToolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_TPS_CAMERA_CALIBRATION);

		customToolMenu.setToolMenuClickListener(this);
		customToolMenu.relayoutButtons();
		
		// 放样模式显示右侧菜单
		CustomToolMenu rightMenu = (CustomToolMenu)findViewById(R.id.tool_menu_right);
		if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_POINT)
		{
			rightMenu.setVisibility(View.VISIBLE);
			rightMenu.clearItems();
			rightMenu.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT);
			rightMenu.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE);
			rightMenu.setToolMenuClickListener(this);
			rightMenu.relayoutButtons();
		}
	}
	
	/**
	 * Resets the name and code to the work mode's defaults, then fills the target label in
	 * stakeout or the layer label in other modes.
	 */
	private void refreshSurveyLabels()
	{
		setEditText(R.id.editText_Name, WorkModeManager.getInstance().getCurrentDefaultName(), true);
		setEditText(R.id.editText_Code, WorkModeManager.getInstance().getCurrentNameText(), true);
		
		switch (WorkModeManager.getInstance().getWorkMode())
		{
		case WORK_MODE_STAKEOUT_POINT:
		{
			String textTemp = TextFormat.format2("%s:", getString(R.string.string_display_bar_target));
			if (StakeoutManager.getInstance().getCurrentStakePoint() != null)
			{
				textTemp += StakeoutManager.getInstance().getCurrentStakePoint().getName();
			}
			setViewText(R.id.textView_TargetValue, textTemp);
		}
			break;
		default:
		{			
			String nameDefaultLayer = ProjectDatabase.getInstance().getCurrentLayerName();
			String nameActiveLayer = CadDataManager.getInstance().getActiveLayer().getName();
			// When the active CAD layer matches the project's current layer, one name is shown;
			// otherwise both are shown as current/active.
			setViewText(R.id.textView_ModeValue, nameActiveLayer.equals(nameDefaultLayer) ? (TextFormat.format2("%s:%s", getString(R.string.label_map_layer), nameDefaultLayer))
					: (TextFormat.format2("%s:%s/%s", getString(R.string.label_map_layer), nameDefaultLayer, nameActiveLayer)));
		}
			break;
		}
	}
	
	/**
	 * Each stakeout row picks its word from the sign of the value and shows the absolute value.
	 * Example: a right offset of -0.25 m reads as left 0.25 m, and a height delta of +0.10 reads
	 * as fill.
	 */
	private void updateInfoView()
	{
		CustomInfoView infoView = (CustomInfoView) findViewById(R.id.custom_display_info_view);
		if (WorkModeManager.getInstance().getWorkMode() == WorkMode2.WORK_MODE_STAKEOUT_POINT)
		{
			tagStakeResult stakeResult = DisplayItemText.getInstance().getStakeResult();
			ArrayList<String> textArray = new ArrayList<String>();
			textArray.add(TextFormat.format2("Δ%s:%s", getString(R.string.string_tps_ha), DisplayItemText.getInstance().getHorizontalAngleDiff()));
			textArray.add(TextFormat.format2("Δ%s:%s", getString(R.string.string_tps_va), DisplayItemText.getInstance().getVerticalAngleDiff()));
			if (stakeResult != null)
			{
				UnitType unitType = ProjectManager.getInstance().getUnitType();
				textArray.add(TextFormat.format2("%s:%s", getString(stakeResult.getRightOffset() >= 0 ? R.string.string_display_bar_right : R.string.string_display_bar_left),
						TextFormat.formatValue(unitType.convertFromMeters(Math.abs(stakeResult.getRightOffset()))) + unitType.getSymbol()));
				textArray.add(TextFormat.format2("%s:%s", getString(stakeResult.getForwardOffset() >= 0 ? R.string.string_display_bar_forward : R.string.string_display_bar_backward),
						TextFormat.formatValue(unitType.convertFromMeters(Math.abs(stakeResult.getForwardOffset()))) + unitType.getSymbol()));
				textArray.add(TextFormat.format2("%s:%s", getString(stakeResult.getHeightDelta() >= 0 ? R.string.string_display_bar_to_fill : R.string.string_display_bar_to_cut),
						TextFormat.formatValue(unitType.convertFromMeters(Math.abs(stakeResult.getHeightDelta()))) + unitType.getSymbol()));
			}
			else
			{
				textArray.add(TextFormat.format2("%s:?", getString(R.string.string_display_bar_right)));
				textArray.add(TextFormat.format2("%s:?", getString(R.string.string_display_bar_forward)));
				textArray.add(TextFormat.format2("%s:?", getString(R.string.string_display_bar_to_fill)));
			}
			infoView.setLabels(textArray);
			// Also asks uiHandler to redraw the camera view.
			uiHandler.sendEmptyMessage(-1);
		}
		else
		{
			infoView.reloadLabels();
		}
	}

	/**
	 * Only the first permission and the first grant result are inspected. A grant opens the
	 * camera; a denial offers to open the app's system settings page.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == cameraPermissionRequestCode)
		{
			if (permissions.length > 0 && (permissions[0].equals(Manifest.permission.CAMERA) || permissions[0].equals(Manifest.permission.RECORD_AUDIO)))
			{
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					openCamera();
				}
				else
				{
					new MessageDialog(this, R.string.string_permission_dialog_title, R.string.string_permission_dialog_message_camera, R.string.button_setting, R.string.button_cancel, false)
							.setListener(new MessageDialog.OnDialogButtonListener()
							{
								@Override
								public void onNegativeClick(View view, DialogInterface dialog, int which)
								{
									showToastText(getString(R.string.toast_error_no_camera_permission));
								}

								@Override
								public void onPositiveClick(View view, DialogInterface dialog, int which)
								{
									Uri uri = Uri.parse("package:" + getPackageName());
									Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
									startActivity(intent);
								}
							}).showQuietly();
				}
			}
		}
	}

	//==============================================================================
	private final int                   cameraPermissionRequestCode = 1234;
	/**
	 * Guards layoutRecordButton so the saved position is applied only once per activity instance.
	 */
	private boolean                     buttonLayoutApplied         = false;

	/**
	 * Thread and handler that receive the camera device callbacks, the session callbacks and the
	 * ImageReader frames.
	 */
	private HandlerThread               backgroundThread   = null;
	private Handler                     backgroundHandler;
	/**
	 * Output sizes reported for SurfaceTexture. previewSizeIndex marks the chosen one, and -1
	 * means none matched the preferred list.
	 */
	private ArrayList<Size>             previewSizes       = new ArrayList<Size>();
	private int                         previewSizeIndex   = -1;
	/**
	 * JPEG, unless the camera lists YUV_420_888 among its output formats.
	 */
	private int                         imageFormat = ImageFormat.JPEG;
	/**
	 * Default camera id, used unless the device reports exactly one camera.
	 */
	private String                      cameraId           = String.valueOf(0);
	private CameraDevice                cameraDevice;
	private ImageReader                 imageReader;

	/**
	 * When set, the next frame is written to the project photo directory and the flag is cleared.
	 */
	private boolean                     saveNextFrame      = false;

	/**
	 * Plane buffers kept between frames and reallocated only when a plane's size changes.
	 */
	private byte[]                      yPlaneData = null;
	private byte[]                      uPlaneData = null;
	private byte[]                      vPlaneData = null;
	
	
	/**
	 * Set on the camera thread when a frame is handed to the UI thread, and cleared there. Frames
	 * that arrive in the meantime are dropped.
	 */
	private boolean                     frameBusy          = false;
	private byte[]                      pendingPreviewFrame = null;
	/**
	 * Time of the last accepted laser detection, which limits detection to one every 300 ms.
	 */
	private long                        lastCalibrateTimeMillis = -1;
	private boolean                     calibrateBusy       = false;
	private byte[]                      pendingCalibrateFrame = null;

	/**
	 * Starts the background thread, reads the camera's sizes and formats, picks a preview size,
	 * creates the ImageReader, and opens the camera if permission is already granted. Otherwise
	 * openCamera runs from onRequestPermissionsResult.
	 */
	private void setupCamera()
	{
		startBackgroundThread();
		
		try
		{
			CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);

			String[] cameraIds = manager.getCameraIdList();
			if (null != cameraIds && cameraIds.length == 1)
			{
				cameraId = cameraIds[0];
			}
			
			// 获取适当的相机分辨率
			StreamConfigurationMap configurationMap = manager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

			Size[] previewSizeTemp = configurationMap.getOutputSizes(SurfaceTexture.class);
			int[] formatTemp = configurationMap.getOutputFormats();

			previewSizes.clear();
			if (null != previewSizeTemp)
			{
				for (int i = 0; i < previewSizeTemp.length; ++i)
				{
					previewSizes.add(previewSizeTemp[i]);
				}
			}

			if (null != formatTemp)
			{
				for (int i = 0; i < formatTemp.length; ++i)
				{
					if (formatTemp[i] == ImageFormat.YUV_420_888)
					{
						imageFormat = ImageFormat.YUV_420_888;
						break;
					}
				}
			}
			
		}
		catch (Exception e)
		{
		}
		
		// The first listed size matching 1920x1080, 1920x1440, 2048x1536 or 1600x1200 wins. With
		// no match the index stays -1 and getPreviewSize falls back to chooseOptimalSize.
		if (previewSizeIndex < 0)
		{
			for (int i = 0; i < previewSizes.size(); ++i)
			{
				Size size = previewSizes.get(i);
				if ((size.getWidth() == 1920 && size.getHeight() == 1080) ||(size.getWidth() == 1920 && size.getHeight() == 1440) 
						||(size.getWidth() == 2048 && size.getHeight() == 1536)
						||(size.getWidth() == 1600 && size.getHeight() == 1200))
				{
					previewSizeIndex = i;
					break;
				}
			}
		}

		// The reader must exist before the camera opens, because createCameraPreviewSession builds
		// the session on its surface and does nothing without it.
		createImageReader();
		if (checkCameraPermission())
		{
			openCamera();
		}
	}

	/**
	 * Must run before createImageReader and openCamera, which both pass backgroundHandler.
	 */
	private void startBackgroundThread() {
		backgroundThread = new HandlerThread("CameraBackground");
		backgroundThread.start();
		backgroundHandler = new Handler(backgroundThread.getLooper());
	}

	/**
	 * quitSafely lets already queued messages finish, and join waits for the thread to end before
	 * the fields are cleared.
	 */
	private void stopBackgroundThread() {
		try {
			backgroundThread.quitSafely();
			backgroundThread.join();
			backgroundThread = null;
			backgroundHandler = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void openCamera() {
		CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
		try {
			manager.openCamera(cameraId, cameraStateCallback, backgroundHandler);
		} catch (Exception e) {
		}
	}

	/**
	 * On open, the device is stored and the preview session is built; a disconnect or an error
	 * closes the device.
	 */
	private CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback() 
	{
		@Override
		public void onOpened(CameraDevice camera)
		{
			cameraDevice = camera;
			createCameraPreviewSession();
		}

		@Override
		public void onDisconnected(CameraDevice camera)
		{
			closeCamera();
		}

		@Override
		public void onError(CameraDevice camera, int error)
		{
			closeCamera();
		}
	};

	/**
	 * Builds a preview request whose only target is the ImageReader surface. Once the session is
	 * configured, it starts the request as a repeating request with continuous autofocus and
	 * auto-flash exposure.
	 */
	private void createCameraPreviewSession() {
		if (imageReader == null) {
			return;
		}

		try {
			CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
			builder.addTarget(imageReader.getSurface());

			cameraDevice.createCaptureSession(Arrays.asList(imageReader.getSurface()), new CameraCaptureSession.StateCallback() 
			{
				@Override
				public void onConfigured(CameraCaptureSession session)
				{
					// The camera may have been closed between session creation and configuration.
					if (cameraDevice == null) {
						return;
					}

					try {
						builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
						builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
						session.setRepeatingRequest(builder.build(), null, backgroundHandler);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onConfigureFailed(CameraCaptureSession session) {
				}
			}, backgroundHandler);
		} catch (CameraAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * JPEG path: decodes the bytes with BitmapFactory on the UI thread and shows the result.
	 */
	private void postPreviewFrame(byte[] data)
	{
		if (null == data )
		{
			return;
		}
		
		if (frameBusy)
		{
			return;
		}
		
		// The frame is kept in a field for the UI runnable. While frameBusy is true, later frames
		// are skipped rather than queued.
		frameBusy = true;
		pendingPreviewFrame = data;
		
		Activity activity = AppUtils.currentActivity;
		activity.runOnUiThread(new Runnable()
		{		
			@Override
			public void run()
			{
				Bitmap bitmapTemp2 = BitmapFactory.decodeByteArray(pendingPreviewFrame, 0, pendingPreviewFrame.length);
				if (null == bitmapTemp2)
				{
					frameBusy = false;
					return;
				}
				
				TpsImageBitmapView displayView = (TpsImageBitmapView)findViewById(R.id.imageView_Image);
				displayView.setImageBitmap(bitmapTemp2);
				
				uiHandler.sendEmptyMessage(-1);
				frameBusy = false;
			}
		});
	}

	/**
	 * YUV path: converts the combined plane bytes to a bitmap of the given size on the UI thread.
	 */
	private void postPreviewFrameJpeg(int w, int h, byte[] data)
	{
		if (null == data )
		{
			return;
		}
		
		if (frameBusy)
		{
			return;
		}
		
		frameBusy = true;
		pendingPreviewFrame = data;
		
		Activity activity = AppUtils.currentActivity;
		activity.runOnUiThread(new Runnable()
		{		
			@Override
			public void run()
			{
				Bitmap bitmapTemp2 = AppUtils.yuvToBitmap(w, h, pendingPreviewFrame);
				if (null == bitmapTemp2)
				{
					frameBusy = false;
					return;
				}
				
				TpsImageBitmapView displayView = (TpsImageBitmapView)findViewById(R.id.imageView_Image);
				displayView.setImageBitmap(bitmapTemp2);
				
				uiHandler.sendEmptyMessage(-1);
				frameBusy = false;
			}
		});
	}
	
	/**
	 * Runs laser detection on a JPEG frame on the UI thread. It is limited to one frame at a time
	 * and to 300 ms after the last successful detection.
	 */
	private void processCalibrationFrame(byte[] data)
	{
		if (null == data)
		{
			return;
		}
		
		if (System.currentTimeMillis() - lastCalibrateTimeMillis < 300)
		{
			return;
		}
		
		if (calibrateBusy)
		{
			return;
		}
		
		calibrateBusy = true;
		pendingCalibrateFrame = data;
		
		Activity activity = AppUtils.currentActivity;
		activity.runOnUiThread(new Runnable()
		{		
			@Override
			public void run()
			{
				PointF pt2 = LaserDetector.detectLaser(pendingCalibrateFrame);
				if (null != pt2)
				{
					lastCalibrateTimeMillis = System.currentTimeMillis();
					TpsImageBitmapView imageView = (TpsImageBitmapView)findViewById(R.id.imageView_Image);
					
					Bitmap bitmap = imageView.getImageBitmap();
					if (bitmap != null)
					{
						// Offsets are measured from the bitmap centre; pixelYOffset is the
						// horizontal one and is stored as the X offset. Example: on a 1920x1080
						// bitmap, a spot at (1000, 560) gives 40 and 20, both within a quarter of
						// the size (480 and 270), so the spot is accepted and calibration stops.
						float pixelYOffset = pt2.x - bitmap.getWidth() / 2;
						float pixelXOffset = pt2.y - bitmap.getHeight() / 2;
						
						if (Math.abs(pixelYOffset) < bitmap.getWidth() / 4 && Math.abs(pixelXOffset) < bitmap.getHeight() / 4)
						{
							calibrationPending = false;
							imageView.setTargetOffset(getCalibrationStep(), pixelYOffset, pixelXOffset);
							if (imageView.getRotateAngle() < 90)
							{
								SettingsStore.getInstance().setLaserFace1OffsetX(pixelYOffset);
								SettingsStore.getInstance().setLaserFace1OffsetY(pixelXOffset);
							}
							else
							{
								SettingsStore.getInstance().setLaserFace2OffsetX(pixelYOffset);
								SettingsStore.getInstance().setLaserFace2OffsetY(pixelXOffset);
							}
						}
					}
					
					uiHandler.sendEmptyMessage(-1);
				}
				
				// Cleared whether or not a spot was found, so the next frame can be tried.
				calibrateBusy = false;
			}
		});
	}
	
	/**
	 * Returns step 2 in stakeout and 1 in all other modes; the value is passed with every
	 * setTargetOffset call.
	 */
	private int getCalibrationStep()
	{
		int calibrationStep = 0;
		switch (WorkModeManager.getInstance().getWorkMode())
		{
		case WORK_MODE_STAKEOUT_POINT:
			calibrationStep = 2;
			break;

		default:
			calibrationStep = 1;
		}
		
		return calibrationStep;
	}
	
	/**
	 * Keeps sizes strictly larger than the view in both dimensions, swapping the comparison for a
	 * portrait view, and returns the one with the smallest area. Example: for a 1080x1920 view, a
	 * size must be wider than 1920 and taller than 1080, so 2048x1536 qualifies and 1920x1080 does
	 * not. With no candidate, the requested size itself is returned.
	 */
	private Size chooseOptimalSize(int width, int height)
	{
		ArrayList<Size> sizes2 = new ArrayList<Size>();
		for (Size option : previewSizes) 
		{
			if (width > height)
			{
				if (option.getWidth() > width && option.getHeight() > height) 
				{
					sizes2.add(option);
				}
			}
			else
			{
				if (option.getWidth() > height && option.getHeight() > width) 
				{
					sizes2.add(option);
				}
			}

		}

		if (sizes2.size() > 0) 
		{
			return Collections.min(sizes2, new Comparator<Size>() 
			{
				@Override
				public int compare(Size lhs, Size rhs) 
				{
					return Long.signum(lhs.getWidth() * lhs.getHeight() - rhs.getWidth() * rhs.getHeight());
				}
			});
		} 
		else 
		{
			return new Size(width, height);
		}
	}

	/**
	 * Uses the preferred size chosen in setupCamera when its index is valid; otherwise derives a
	 * size from the view's measured dimensions.
	 */
	private Size getPreviewSize() 
	{
		if (previewSizeIndex >= 0 && previewSizeIndex < previewSizes.size()) {
			return previewSizes.get(previewSizeIndex);
		}

		TpsImageBitmapView displayView = (TpsImageBitmapView)findViewById(R.id.imageView_Image);
		return chooseOptimalSize(displayView.getMeasuredWidth(), displayView.getMeasuredHeight());
	}

	/**
	 * Holds one image at a time (maxImages 1) and delivers it on backgroundHandler, so each
	 * callback must close its image before another can be acquired.
	 */
	private void createImageReader() {
		Size size = getPreviewSize();

		try
		{
			imageReader = ImageReader.newInstance(size.getWidth(), size.getHeight(), imageFormat, 1);
		}
		catch (Exception e)
		{
		}
		
		if (null == imageReader)
		{
			return;
		}
		
		imageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() 
		{
			@Override
			public void onImageAvailable(ImageReader reader) {
				Image image = reader.acquireLatestImage();

				byte[] data = convertImageToBytes(image);
				if (data == null) {
					image.close();
					return;
				}
				
				byte[] jpegData = null;
				// YUV frames are shown through the converter and leave jpegData null; JPEG frames
				// are shown directly and reused as jpegData.
				if (imageFormat == ImageFormat.YUV_420_888)
				{
					postPreviewFrameJpeg(image.getWidth(), image.getHeight(), data);
				}
				else
				{
					postPreviewFrame(data);
					jpegData = data;
				}
				
				if (saveNextFrame)
				{
					saveNextFrame = false;

					// YUV data is encoded to JPEG only when a photo or a calibration actually
					// needs it.
					if (null == jpegData)
					{
						jpegData = AppUtils.yuvToJpeg(image.getWidth(), image.getHeight(), data);
					}
					
					Date date = new Date(System.currentTimeMillis());
					// The file name has second resolution. A second save within the same second
					// overwrites the file, because an existing file is deleted first.
					String filename = TextFormat.format2("%s/%s.jpg", ProjectManager.getInstance().getPhotoDir(),  TextFormat.formatDate("yyyyMMddHHmmss", date));
					
					File file = new File(filename);
					if (file.exists())
					{
						file.delete();
					}
					FileOutputStream outputStream = null;
					try
					{
						outputStream = new FileOutputStream(file);
						outputStream.write(jpegData);
						outputStream.flush();
						outputStream.close();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}				
					
					AppUtils.scanMediaFile(filename);
				}
				
				// Closing the calibration panel cancels a pending calibration on the next frame.
				if (calibrationPending)
				{
					if (getViewVisibility(R.id.linearLayoutCalibration) == View.VISIBLE)
					{
						byte[] jpegData2 = jpegData;
						if (null == jpegData2)
						{
							jpegData2 = AppUtils.yuvToJpeg(image.getWidth(), image.getHeight(), data);
						}
						processCalibrationFrame(jpegData2);
					}
					else
					{
						calibrationPending = false;
					}
				}
				
				// Closing the image frees the reader's single slot for the next frame.
				image.close();
			}
		}, backgroundHandler);
	}

	/**
	 * Does nothing when no device is open, so finish, onDestroy and the state callbacks can all
	 * call it.
	 */
	private void closeCamera() {
		if (cameraDevice != null) {
			cameraDevice.close();
			cameraDevice = null;
		}
	}

	/**
	 * Copies a three-plane image into one new array for the YUV converters, and copies a
	 * single-plane image as it is. A fresh array is returned on each call because the result is
	 * handed to another thread while the plane buffers are reused.
	 */
	private byte[] convertImageToBytes(Image image) {
		if (image.getPlanes().length == 3) {
			ByteBuffer buffer = image.getPlanes()[0].getBuffer();
			if (yPlaneData == null || yPlaneData.length != buffer.remaining()) {
				yPlaneData = new byte[buffer.remaining()];
			}
			buffer.get(yPlaneData);
			
			buffer = image.getPlanes()[1].getBuffer();
			if (uPlaneData == null || uPlaneData.length != buffer.remaining()) {
				uPlaneData = new byte[buffer.remaining()];
			}
			buffer.get(uPlaneData);
			
			buffer = image.getPlanes()[2].getBuffer();
			if (vPlaneData == null || vPlaneData.length != buffer.remaining()) {
				vPlaneData = new byte[buffer.remaining()];
			}
			buffer.get(vPlaneData);
			
			byte[] data = new byte[yPlaneData.length + uPlaneData.length + vPlaneData.length];
			// Y plane first, then V, then U
			System.arraycopy(yPlaneData, 0, data, 0, yPlaneData.length);
			System.arraycopy(vPlaneData, 0, data, yPlaneData.length, vPlaneData.length);
			System.arraycopy(uPlaneData, 0, data, yPlaneData.length + vPlaneData.length, uPlaneData.length);
			return data;
		} else {
			ByteBuffer buffer = image.getPlanes()[0].getBuffer();
			byte[] data = new byte[buffer.remaining()];
			buffer.get(data);
			return data;
		}
	}

	/**
	 * Requests the camera permission when it is missing and returns false. The answer arrives in
	 * onRequestPermissionsResult with code 1234.
	 */
	private boolean checkCameraPermission()
	{
		ArrayList<String> permissionArray = new ArrayList<String>();

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
		{
			permissionArray.add(Manifest.permission.CAMERA);
		}

		// 判断手机应用是否具有所需权限
		if (permissionArray.size() > 0)
		{
			ActivityCompat.requestPermissions(this, permissionArray.toArray(new String[permissionArray.size()]), cameraPermissionRequestCode);
			return false;
		}

		return true;
	}	
	
	/**
	 * Places the record button from the saved fractions by turning its centre into four margins
	 * clamped at zero. Example: a fraction of 0.5 of a 1080 frame with a 120-pixel button gives a
	 * centre of 540 and margins of 480 on the left and 480 on the right. A zero fraction or an
	 * unmeasured button keeps the layout's own position, and the button is made visible either
	 * way.
	 */
	private void layoutRecordButton()
	{
		if (!buttonLayoutApplied)
		{
			int buttonSize = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
			ImageButton btn = (ImageButton) findViewById(R.id.imageButton_Record);

			Rect frame = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			float centerX = SettingsStore.getInstance().getCameraSurveyRecordPercentX() * frame.width();
			float centerY = SettingsStore.getInstance().getCameraSurveyRecordPercentY() * frame.height();
			float buttonWidth = btn.getWidth();

			if (buttonWidth > 0 && centerX > 0 && centerY > 0)
			{
				// 按钮宽度的一半同时用于水平和垂直方向
				float halfSize = buttonWidth / 2.0f;

				float xDistToLeft = centerX - halfSize;
				if (!(xDistToLeft > 0))
				{
					xDistToLeft = 0;
				}

				float xDistToRight = frame.width() - (centerX + halfSize);
				if (!(xDistToRight > 0))
				{
					xDistToRight = 0;
				}

				float yDistToTop = centerY - halfSize;
				if (!(yDistToTop > 0))
				{
					yDistToTop = 0;
				}

				float yDistToBottom = frame.height() - (centerY + halfSize);
				if (!(yDistToBottom > 0))
				{
					yDistToBottom = 0;
				}

				lp.setMargins((int) xDistToLeft, (int) yDistToTop, (int) xDistToRight, (int) yDistToBottom);
				btn.setLayoutParams(lp);
				btn.forceLayout();
			}

			btn.setVisibility(View.VISIBLE);

			buttonLayoutApplied = true;
		}
	}

	/**
	 * Drag and tap share one listener that consumes every event, so on ACTION_UP a tap is passed
	 * to onClick by hand.
	 */
	private void setupDraggableRecordButton()
	{
		final ImageButton recordButton = (ImageButton) findViewById(R.id.imageButton_Record);
		recordButton.setOnTouchListener(new View.OnTouchListener()
		{
			float downX, downY, disX, disY;
			boolean dragged = false;
			final int BUTTON_SIZE = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
			final int minDistX = BUTTON_SIZE / 2;
			final int minDistY = BUTTON_SIZE / 2;
			final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(BUTTON_SIZE, BUTTON_SIZE);

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				View dragContainer = (View) recordButton.getParent();
				switch (event.getAction())
				{
				// Stores the touch point and the button's current centre, which the drag then
				// moves.
				case MotionEvent.ACTION_DOWN:
					downX = event.getRawX();
					downY = event.getRawY();
					dragged = false;
					float centerx = (recordButton.getLeft() + recordButton.getRight()) / 2;
					float centery = (recordButton.getTop() + recordButton.getBottom()) / 2;
					disX = centerx;
					disY = centery;
					recordButton.setPressed(true);
					break;
				case MotionEvent.ACTION_MOVE:
					float moveX = event.getRawX() - downX;
					float moveY = event.getRawY() - downY;
					// Movement of more than 8 pixels on either axis starts a drag. The reference
					// point is reset at that moment so the button does not jump by the slop
					// distance.
					if (!dragged && (Math.abs(moveX) > 8 || Math.abs(moveY) > 8))
					{
						dragged = true;
						downX = event.getRawX();
						downY = event.getRawY();
					}
					if (dragged)
					{
						// A move that would bring the centre closer than half a button to any
						// container edge is ignored, which keeps the button fully inside.
						if (disX + moveX < minDistX)
						{
							break;
						}
						else if (dragContainer.getWidth() - (disX + moveX) < minDistX)
						{
							break;
						}
						else if (disY + moveY < minDistY)
						{
							break;
						}
						else if (dragContainer.getHeight() - (disY + moveY) < minDistY)
						{
							break;
						}

						disY = disY + moveY;
						disX = disX + moveX;

						// Example: a 1080x1920 container, a 120-pixel button and centre (540, 960)
						// give margins of 480 left, 900 top, 480 right and 900 bottom, a 120x120
						// box.
						float distToLeft = disX - BUTTON_SIZE / 2;
						float distToTop = disY - BUTTON_SIZE / 2;
						float distToRight;
						float distToBottom;
						if (distToLeft < 0)
						{
							distToRight = dragContainer.getWidth() - disX * 2;
							distToLeft = 0;
						}
						else
						{
							distToRight = dragContainer.getWidth() - (disX + BUTTON_SIZE / 2);
							if (distToRight < 0)
							{
								distToRight = 0;
								distToLeft = dragContainer.getWidth() - (dragContainer.getWidth() - disX) * 2;
							}
						}
						if (distToTop < 0)
						{
							distToBottom = dragContainer.getHeight() - disY * 2;
							distToTop = 0;
						}
						else
						{
							distToBottom = dragContainer.getHeight() - (disY + BUTTON_SIZE / 2);
							if (distToBottom < 0)
							{
								distToBottom = 0;
								distToTop = dragContainer.getHeight() - (dragContainer.getHeight() - disY) * 2;
							}
						}
						// 靠边时保持按钮为正方形
						if ((dragContainer.getWidth() - distToLeft - distToRight) != (dragContainer.getHeight() - distToTop - distToBottom))
						{
							// If the margins would make the box non-square, they are recomputed
							// around the centre with half the smaller side as the radius.
							float r = Math
									.min(dragContainer.getWidth() - distToLeft - distToRight, dragContainer.getHeight()
											- distToTop - distToBottom) / 2.0f;
							distToLeft = disX - r;
							distToRight = dragContainer.getWidth() - (disX + r);
							distToTop = disY - r;
							distToBottom = dragContainer.getHeight() - (disY + r);
						}

						lp.setMargins((int) distToLeft, (int) distToTop, (int) distToRight, (int) distToBottom);

						recordButton.setLayoutParams(lp);

						// The reference point moves with each applied step, so the next move is
						// measured from the last one.
						downX = event.getRawX();
						downY = event.getRawY();
					}
					break;
				case MotionEvent.ACTION_UP:
					// A touch that never passed the drag threshold counts as a tap.
					if (!dragged)
					{
						onClick(recordButton);
					}
					recordButton.setPressed(false);
					break;
				default:
					break;
				}
				return true;
			}

			boolean isInside(float x, float y, View view)
			{
				if (view == null)
					return false;
				return x > view.getLeft() && x < view.getRight() && y > view.getTop() && y < view.getBottom();
			}

		});
	}
}

/*
 * Shows stakeout guidance over a device photo view and drives point recording from one draggable
 * record button. onCreate switches the stakeout reference to AR azimuth and makes this activity
 * the RecordSession listener; finish and onDestroy restore both. RecordSession callbacks are
 * turned into Message codes on messageHandler, so view changes happen on the handler's looper
 * thread instead of the caller's thread. At startup MSG_INIT_START sends the video-view command
 * through the command waiting layout, and its dismissal opens dataReceiver, whose connect result
 * clears the busy state. Location events refresh the title, the record icon, the cut/fill and
 * direction deltas, and the photo overlay.
 */
package com.melvilor.survey;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.device.config.TiltSensorType;
import app.device.control.EventMessages;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomToolMenu;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.ReceiverCallback;
import com.melvilor.device.io.UdtClientIo;
import com.melvilor.device.location.HeadingCalculator;
import com.melvilor.device.location.LocationManager2;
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
import com.melvilor.survey.record.RecordSession;
import com.melvilor.survey.record.SurveyPointSaveActivity;
import com.melvilor.survey.record.SurveyRecord2;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Acts as the RecordListener for the session while it is open, as the click listener for the
 * Continue and record buttons, and as the item listener for both side tool menus.
 */
public class PhotoStakeoutActivity_HiTarget extends CommonEventBaseActivity implements RecordListener, View.OnClickListener, ItemClickListener
{
	/**
	 * 先前的放样参考方向
	 */
	private DirectionType savedArMode = null;
	
	/**
	 * 先前记录监听器
	 */
	private RecordListener previousRecordListener = null;

	/**
	 * True shows the large icon layout (layout_des_direction_max), false the compact text layout;
	 * a tap on layout_des_direction toggles it except in right-to-left locales.
	 */
	private boolean isBarDirection = true;

	/**
	 * Created once by registerSensors(true), registered again in onResume and unregistered in
	 * onPause, so sensors only run while the activity is in front.
	 */
	private HeadingSensorListener sensorListener;


	/**
	 * Its address comes from the device serial prefix in onCreate; it is opened on MSG_INIT_READY
	 * and closed in finish.
	 */
	private UdtClientIo dataReceiver = new UdtClientIo();
	/**
	 * Reused between frames and only reallocated when a frame is larger; photoLength marks how
	 * many of its bytes are valid.
	 */
	private byte[]      photoBuffer  = null;
	private int         photoLength  = 0;
	/**
	 * Last tilt state whose status text was written, so the text view is only rewritten when the
	 * state changes.
	 */
	private int         lastInsState = 0;
	/**
	 * Starts at -1 so the first updateRecordButtonIcon call always sets a drawable; later calls
	 * skip setImageDrawable when the chosen resource is unchanged.
	 */
	private int         lastRecordIcon = -1;

	/**
	 * Guard for positionRecordButton; onConfigurationChanged clears it so the button is handled
	 * again after rotation.
	 */
	private boolean recordButtonPositioned = false;


	/**
	 * Called when a recording range is announced: selecting the button makes
	 * updateRecordButtonIcon pick the stop icon, Continue is hidden and the timer is set up with
	 * min as its mode and max as its maximum.
	 */
	@Override
	public void onRangeChanged(int min, int max)
	{
		((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(true);
		updateRecordButtonIcon();
		setViewVisibility(R.id.button_Continue, View.GONE);
		setViewVisibility(R.id.linearLayout_Progress, View.VISIBLE);
		CustomTimerView timerView = (CustomTimerView) findViewById(R.id.timerView);
		timerView.setDrawBackground(0xFFFFFFFF);
		timerView.setMode(min);
		timerView.setMaxValue(max);
		timerView.setPromptTextString(AppUtils.getStringRes(R.string.string_start_collect));
	}	

	/**
	 * Per-sample values are not shown on this screen.
	 */
	@Override
	public void onSample(long index, double dms, double be, double he){}
	
	
	@Override
	public void onRecordStarted()
	{
		// MSG_CONTINUE_ENABLE makes Continue INVISIBLE rather than GONE, so it keeps its place in
		// the layout.
		Message msg = new Message();
		msg.what = MSG_CONTINUE_ENABLE;
		if (null != messageHandler)
		{
			messageHandler.sendMessage(msg);
		}	
	}
	
	@Override
	public void onRecordProgress(int index, String message)
	{
		Message msg = new Message();
		msg.what = MSG_PROGRESS_UPDATE;
		// The bundle keys "Index" and "Message" must match the keys read back in the
		// MSG_PROGRESS_UPDATE case.
		Bundle bundle = new Bundle();
		
		bundle.putInt("Index", index);
		bundle.putString("Message", message);
		msg.setData(bundle);		
		
		if (null != messageHandler)
		{
			messageHandler.sendMessage(msg);
		}
	}

	@Override
	public void onRecordStopped()
	{
		Message msg = new Message();
		// MSG_RECORD_ABORTED only restores the idle button and hides the progress row; nothing is
		// saved.
		msg.what = MSG_RECORD_ABORTED;
		if (null != messageHandler)
		{
			messageHandler.sendMessage(msg);
		}	
	}

	@Override
	public void onRecordFinished()
	{
		Message msg = new Message();
		msg.what = MSG_RECORD_SUSPENDED;
		if (null != messageHandler)
		{
			messageHandler.sendMessage(msg);
		}	
	}

	/**
	 * onReset posts MSG_RECORD_FINISHED, so it is this callback that leads to the save step in the
	 * handler (save screen or quick record).
	 */
	@Override
	public void onReset()
	{
		Message msg = new Message();
		msg.what = MSG_RECORD_FINISHED;
		if (null != messageHandler)
		{
			messageHandler.sendMessage(msg);
		}
	}

	@Override
	public void onMessage(boolean isValid, String message)
	{
		Message msg = new Message();
		msg.what = MSG_PROMPT_ERROR;
		// "Valid" decides whether Continue becomes visible, letting the user resolve the reported
		// condition; "Error" replaces the timer prompt text.
		Bundle bundle = new Bundle();
		bundle.putBoolean("Valid", isValid);
		bundle.putString("Error", message);
		msg.setData(bundle);
		if (null != messageHandler)
		{
			messageHandler.sendMessage(msg);
		}
	}
	
	@Override
	public void onClear()
	{
		// Unlike the other callbacks this one touches views directly, so it has to be called on
		// the UI thread.
		setViewVisibility(R.id.linearLayout_Progress, View.GONE);
		((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
		updateRecordButtonIcon();
	}
	
	/**
	 * Writes length bytes from buff starting at offset into the project cache directory and
	 * returns the full path, e.g. "img.jpg" gives cacheDir + "/img.jpg"; an existing file of that
	 * name is overwritten, and any exception is logged and yields "".
	 */
	private String saveBytesToFile(byte[] buff, int offset, int length, String strFileName)
	{
		String path = ProjectManager.getInstance().getCacheDir() + "/" + strFileName;
		
		try
		{
			File myCaptureFile = new File(path);

			FileOutputStream fileOutputStream;

			fileOutputStream = new FileOutputStream(myCaptureFile);

			fileOutputStream.write(buff, offset, length);

			fileOutputStream.flush();

			fileOutputStream.close();

			return path;
		}
		catch (Exception e)
		{
			Log.d("debugd", "bytesToImageFile: " + e.toString());
			
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * The record button gets no OnClickListener; this branch is reached from its touch listener on
	 * a release without drag and from onTitleBackPressed.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.button_Continue:
				RecordSession.getInstance().onBlockResolved();
			
				break;
			case R.id.imageButton_Record:
				// With a session already running, a press only asks the session to check readiness
				// instead of starting a second recording.
				if (RecordSession.getInstance().getRecordState() != RecordState.RECORD_STATE_NULL)
				{
					RecordSession.getInstance().checkReady();
					return;
				}
				
				// Recording starts in smooth mode, the same mode set on RecordSession in onCreate.
				SurveyMenuHelper.getInstance().recordPoint(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
				
				return;
			default:
				break;
		}
	}


	/** 消息代码，记录完成，调整按钮状态并保存。 */
	private final int MSG_RECORD_FINISHED   = 0;
	/** 消息代码，记录中止，恢复按钮状态。 */
	private final int MSG_RECORD_ABORTED    = 1;
	private final int MSG_RECORD_SUSPENDED  = 2;
	/** 消息代码，提示采集单点数据异常状况。 */
	private final int MSG_PROMPT_ERROR      = 3;
	/** 消息代码， 更新采集进度。 */
	private final int MSG_PROGRESS_UPDATE   = 4;
	/** 消息代码，隐藏继续按钮。 */
	private final int MSG_CONTINUE_ENABLE   = 5;
	
	/**
	 * Startup codes 16 to 20 follow the order start, ready or failed, then connect ok or failed;
	 * they are kept apart from the recording codes 0 to 5, and -1 is used for an overlay redraw.
	 */
	private final int MSG_INIT_START  = 16;
	private final int MSG_INIT_READY  = 17;
	private final int MSG_INIT_FAILED = 18;
	private final int MSG_CONNECT_FAILED = 19;
	private final int MSG_CONNECT_OK = 20;

	private final int MSG_SPARE = 21;

	/** 异步操作消息处理对象。 */
	private Handler   messageHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Every branch works on views, which is why the listener callbacks post here instead
			// of changing views themselves.
			switch (msg.what)
			{
			// Posted by showPhoto after a new frame is shown, so the overlay is redrawn over the
			// new photo size.
			case -1:
				((DrawPanelPhotoView) findViewById(R.id.drawPanelPhotoView)).invalidate();
				break;

			case MSG_RECORD_FINISHED:
				((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
				updateRecordButtonIcon();
				setViewVisibility(R.id.linearLayout_Progress, View.GONE);
				
				// The save screen opens only when code selection and confirm-on-enter are both on
				// and no base station is needed; otherwise the point is stored straight away.
				if (PointSurveyConfig.getInstance().isCodeSelectionNeeded() && PointSurveyConfig.getInstance().isSurveyEnterConfirm() && !RecordSession.getInstance().needsBaseStation())
				{
					Intent intent = new Intent(AppUtils.context, SurveyPointSaveActivity.class);
					startActivityForResult(intent, FunctionType.FUNCTION_TYPE_TEXT_POINT_SURVEY.getOrdinal());					
				}
				else
				{
					// 快速采集点
					RecordSession.getInstance().requestRecord(false, new SurveyRecord2.RecordCallback()
					{
						
						@Override
						public void onSuccess()
						{
						}
						
						@Override
						public void onError()
						{
							// A failed quick save resets the session so the next press of the
							// record button starts a new recording.
							RecordSession.getInstance().resetRecord();
						}
					});
				}
				break;
			case MSG_RECORD_ABORTED:
				((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
				updateRecordButtonIcon();
				setViewVisibility(R.id.linearLayout_Progress, View.GONE);
				break;
				
			case MSG_PROMPT_ERROR:
				((CustomTimerView)findViewById(R.id.timerView)).setPromptTextString(msg.getData().getString("Error"));
				// For example an invalid condition hides Continue, while a valid one shows it so
				// the user can accept the block.
				setViewVisibility(R.id.button_Continue, msg.getData().getBoolean("Valid") ? View.VISIBLE : View.GONE);
				break;
				
			case MSG_PROGRESS_UPDATE:
			{
				CustomTimerView timerView = (CustomTimerView)findViewById(R.id.timerView);
				timerView.setPosValue(msg.getData().getInt("Index"));
				timerView.setPromptTextString(msg.getData().getString("Message"));				
			}
				break;
				
			case MSG_CONTINUE_ENABLE:
				// The session has started, so the Continue prompt from an earlier block is no
				// longer needed.
				setViewVisibility(R.id.button_Continue, View.INVISIBLE);
				break;
			
			case MSG_INIT_START:
			{
				// The list stays empty when video view is not supported; then nothing is queued,
				// the receiver is never opened and the busy state is never set.
				ArrayList<CommandItem> listCommandItem = new ArrayList<CommandItem>();
				
				if (DeviceCommand2.getInstance().getDeviceInfo().isVideoViewSupported())
				{
					CommandItem command = new CommandItem();
					command.command = "HSET VIDEOVIEW 1 ON 1 1280*720 YUYV";
					// The reply is matched by this header; sendMode and waitMode are passed on to
					// the command handler as they stand.
					command.responseHeader = "<SET ";
					command.sendMode = 5;
					command.waitMode = 5;
					
					command.description = AppUtils.getStringRes(R.string.SYS_BASE_INITIALIZE);
					listCommandItem.add(command);
				}
				
				if (listCommandItem.size() > 0)
				{
					// replaceItems swaps the whole queue for this list, and start() on the waiting
					// layout runs it and shows its progress.
					CommandResponseHandler.getInstance().replaceItems(listCommandItem);
					
					CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
					
					commandWaittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener()
					{
						
						@Override
						public void onStopped()
						{

							// A stopped command run ends startup with the init error prompt and
							// clears busy.
							PhotoStakeoutActivity_HiTarget.this.messageHandler.sendEmptyMessage(MSG_INIT_FAILED);
						}
						
						@Override
						public void onDismissed(boolean isOK)
						{
							// Ready is posted whether or not isOK is true, half a second later, so
							// the receiver is opened after the waiting layout has gone.
							PhotoStakeoutActivity_HiTarget.this.messageHandler.sendEmptyMessageDelayed(MSG_INIT_READY, 500);
						}
					});
					
					commandWaittingLayout.start();
				}
			}
				break;
			
			case MSG_INIT_READY:
				// Busy stays set until dataReceiver reports through IoListener.onConnectResult,
				// which posts MSG_CONNECT_OK or MSG_CONNECT_FAILED.
				setBusy(true);
				dataReceiver.open();
				break;
				
			case MSG_INIT_FAILED:
				showPromptMessage(R.string.SYS_FS_INTI_ERROR);
				
				setBusy(false);
				break;

			case MSG_CONNECT_FAILED:
				showPromptMessage(R.string.string_prompt_connect_failed);

				setBusy(false);
				break;

			case MSG_CONNECT_OK:
				setBusy(false);
				break;
			}
		}
	};
	
	/**
	 * Set while a decode is queued on the UI thread; frames that arrive meanwhile are dropped
	 * instead of queued.
	 */
	private boolean decodingPhoto = false;
	
	/**
	 * The bitmap shown in imageView_PhotoImage; it is recycled when replaced and in onDestroy.
	 */
	private Bitmap		currentBitmap = null;	
	
	/**
	 * Copies one encoded frame, then decodes it on the UI thread, rotates it by 90 degrees and
	 * shows it. The rotation swaps the sides, so a 1280 by 720 frame becomes 720 by 1280 and the
	 * overlay receives setPhotoSize(720, 1280).
	 */
	private void showPhoto(final byte[] coordData, final int offset, final int dataLength)
	{
		if (coordData == null)
		{
			return;
		}

		// The flag is cleared on the UI thread, either when the bytes cannot be decoded or after
		// the new bitmap is shown.
		if (decodingPhoto)
		{
			return;
		}
		decodingPhoto = true;
		
		// For example frames of 50000 and then 40000 bytes share one 50000-byte array, with
		// photoLength set to 40000 for the second.
		if ((null == photoBuffer) || (photoBuffer.length < dataLength))
		{
			photoBuffer = new byte[dataLength];
		}
		
		// The copy is needed because the decode runs later on the UI thread, after this call has
		// returned.
		System.arraycopy(coordData, offset, photoBuffer, 0, dataLength);
		photoLength = dataLength;
		
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				Bitmap bmp = BitmapFactory.decodeByteArray(photoBuffer, 0, photoLength);
				// Bytes that BitmapFactory cannot decode give null; the frame is skipped and the
				// next one is accepted.
				if (null == bmp)
				{
					decodingPhoto = false;
					return;
				}
				
				Matrix matrix = new Matrix();
			    matrix.setRotate(90);
				
				// 创建旋转后的Bitmap
				Bitmap rotatedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
				// createBitmap has made a new rotated bitmap, so the decoded source is no longer
				// needed.
				if (!bmp.isRecycled())
				{
					// 释放原始图像资源
					bmp.recycle();
				}
				
				ImageView img = (ImageView) findViewById(R.id.imageView_PhotoImage);
				img.setImageBitmap(rotatedBitmap);
				
				// The old bitmap is recycled only after the ImageView holds the new one, so the
				// view never draws a recycled bitmap.
				if (currentBitmap != null && !currentBitmap.isRecycled())
				{
					currentBitmap.recycle();
					currentBitmap = null;
				}								
				
				((DrawPanelPhotoView) findViewById(R.id.drawPanelPhotoView)).setPhotoSize(rotatedBitmap.getWidth(), rotatedBitmap.getHeight());
				currentBitmap = rotatedBitmap;
				
				decodingPhoto = false;
				
				messageHandler.sendEmptyMessage(-1);
			}
		});
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// Clearing the flag first is needed, otherwise positionRecordButton returns at once.
		recordButtonPositioned = false;
		positionRecordButton();
	}

	@Override protected void onCreate(Bundle savedInstanceState)
	{
		// The menu helper's host is cleared before the base onCreate runs.
		SurveyMenuHelper.getInstance().setHost(null);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_photo_stakeout_image);
		
		savedArMode = StakeoutConfig.getInstance().getStakeoutReference();
		// The previous reference is saved so finish can restore it; this screen always works in AR
		// azimuth.
		StakeoutConfig.getInstance().setStakeoutReference(DirectionType.TYPE_AR_AZIMUTH);

		RecordSession.setMode(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
		// The previous listener is kept and put back in onDestroy, so the screen that opened this
		// one gets its recording callbacks again.
		previousRecordListener = RecordSession.getInstance().getWorkInfo();
		RecordSession.getInstance().setWorkInfo(this);

		dataReceiver.setListener(new IoListener()
		{

			@Override
			public void onConnectResult(boolean connected)
			{
				// Runs on the receiver's thread, so it only posts a code and the handler changes
				// busy and prompts.
				PhotoStakeoutActivity_HiTarget.this.messageHandler.sendEmptyMessage(connected ? MSG_CONNECT_OK : MSG_CONNECT_FAILED);
			}

			@Override
			public void onDisconnected()
			{

			}
		});
		dataReceiver.parseAddress(DeviceCommandBase.getInstance().getSerialPrefix());

		// When video view is supported, received blocks are only logged by length.
		if (DeviceCommand2.getInstance().getDeviceInfo().isVideoViewSupported())
		{
			dataReceiver.setReceiver(new ReceiverCallback()
			{
				private byte[]	receiveBuffer = null;

				@Override
				public void onReceiverCallBack(int length, byte[] data)
				{
					Log.d("debugd", "onReceiverCallBack: " + length);
				}
			});
		}

		// Runs after setContentView, because all the views it looks up come from that layout.
		setupClickListeners();

		// 初始化传感器
		registerSensors(true);

		// 更新记录按钮图标
		updateRecordButtonIcon();

		// Posted rather than handled directly, so the init command starts after onCreate has
		// returned.
		messageHandler.sendEmptyMessage(MSG_INIT_START);
	}

	/**
	 * Reads the current stake result and fills either the icon layout or the compact text layout.
	 * The sign picks the icon and label, and the magnitude is shown in project units: for example
	 * a height delta of -0.25 m gives the cut icon and 0.25 converted to the unit, with the unit
	 * symbol. A zero delta counts as positive (fill, forward, right, north or east).
	 */
	private void updateStakeoutDisplay()
	{
		tagStakeResult stakeResult = DisplayItemText.getInstance().getStakeResult();
		if (null == stakeResult)
		{
			return;
		}
		
		// The stake result holds meters; every value below is converted to this unit after
		// Math.abs.
		UnitType unitType = ProjectManager.getInstance().getUnitType();

		if (isBarDirection)
		{
			double dDeltaH = stakeResult.getDeltaH();
			ImageView imageView = (ImageView) findViewById(R.id.img_direction_height);
			if (dDeltaH >= 0.0)
			{
				imageView.setImageResource(R.drawable.icon_to_fill);
				setViewText(R.id.text_des_titleH, getString(R.string.string_display_bar_to_fill));
			}
			else
			{
				imageView.setImageResource(R.drawable.icon_to_cut);
				setViewText(R.id.text_des_titleH, getString(R.string.string_display_bar_to_cut));
			}
			setViewText(R.id.text_des_deltaH, TextFormat.format2("%s%s", TextFormat.formatDefault(unitType.convertFromMeters(Math.abs(dDeltaH))), unitType.getSymbol()));
			
			// With AR azimuth the deltas are forward and right of the user; otherwise they are
			// north and east.
			if (StakeoutConfig.getInstance().isArAzimuthAvailable())
			{
				double dDeltaX = stakeResult.getDeltaForward();
				imageView = (ImageView) findViewById(R.id.img_direction_north);
				if (dDeltaX >= 0.0)
				{
					// In right-to-left locales the arrow icons are mirrored, but the labels keep
					// their meaning.
					if (AppUtils.isRightToLeft())
					{
						imageView.setImageResource(R.drawable.icon_to_back);
					}
					else
					{
						imageView.setImageResource(R.drawable.icon_to_front);
					}
					setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_forward));
				}
				else
				{
					if (AppUtils.isRightToLeft())
					{
						imageView.setImageResource(R.drawable.icon_to_front);
					}
					else
					{
						imageView.setImageResource(R.drawable.icon_to_back);
					}
					setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_backward));
				}
				setViewText(R.id.text_des_deltaX, TextFormat.format2("%s%s", TextFormat.formatDefault(unitType.convertFromMeters(Math.abs(dDeltaX))), unitType.getSymbol()));
			
				double dDeltaY = stakeResult.getDeltaRight();
				imageView = (ImageView) findViewById(R.id.img_direction_east);
				if (dDeltaY >= 0.0)
				{
					if (AppUtils.isRightToLeft())
					{
						imageView.setImageResource(R.drawable.icon_to_left);
					}
					else
					{
						imageView.setImageResource(R.drawable.icon_to_right);
					}
					setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_right));
				}
				else
				{
					if (AppUtils.isRightToLeft())
					{
						imageView.setImageResource(R.drawable.icon_to_right);
					}
					else
					{
						imageView.setImageResource(R.drawable.icon_to_left);
					}
					setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_left));
				}
				setViewText(R.id.text_des_deltaY, TextFormat.format2("%s%s", TextFormat.formatDefault(unitType.convertFromMeters(Math.abs(dDeltaY))), unitType.getSymbol()));
			}
			else
			{
				double dDeltaNorth;
				// Corrected azimuth selects the corrected north and east deltas; the same choice
				// is made for both axes.
				if (StakeoutConfig.getInstance().isCorrectedAzimuth())
				{
					dDeltaNorth = stakeResult.getDeltaNorthCorrected();
				}
				else
				{
					dDeltaNorth = stakeResult.getDeltaNorth();
				}
				
				imageView = (ImageView) findViewById(R.id.img_direction_north);
				if (dDeltaNorth >= 0.0)
				{
					imageView.setImageResource(R.drawable.icon_to_north);
					setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_to_north));
				}
				else
				{
					imageView.setImageResource(R.drawable.icon_to_south);
					setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_to_south));
				}
				setViewText(R.id.text_des_deltaX, TextFormat.format2("%s%s", TextFormat.formatDefault(unitType.convertFromMeters(Math.abs(dDeltaNorth))), unitType.getSymbol()));
				
				double dDeltaEast;
				if (StakeoutConfig.getInstance().isCorrectedAzimuth())
				{
					dDeltaEast = stakeResult.getDeltaEastCorrected();
				}
				else
				{
					dDeltaEast = stakeResult.getDeltaEast();
				}
				imageView = (ImageView) findViewById(R.id.img_direction_east);
				if (dDeltaEast >= 0.0)
				{
					imageView.setImageResource(R.drawable.icon_to_east);
					setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_to_east));
				}
				else
				{
					imageView.setImageResource(R.drawable.icon_to_west);
					setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_to_west));
				}
				setViewText(R.id.text_des_deltaY, TextFormat.format2("%s%s", TextFormat.formatDefault(unitType.convertFromMeters(Math.abs(dDeltaEast))), unitType.getSymbol()));
			}
		}
		else
		{
			// The compact layout shows "label:value" with no unit symbol and no icons.
			double dDeltaH = stakeResult.getDeltaH();
			setViewText(R.id.text_des_deltaHeight, TextFormat.format2("%s:%s", (dDeltaH >= 0.0) ? getString(R.string.string_display_bar_to_fill) : getString(R.string.string_display_bar_to_cut), TextFormat.formatDefault(unitType.convertFromMeters(Math.abs(dDeltaH)))));
			
			if (StakeoutConfig.getInstance().isArAzimuthAvailable())
			{
				double dDeltaX = stakeResult.getDeltaForward();
				setViewText(R.id.text_des_deltaNorth, TextFormat.format2("%s:%s", (dDeltaX >= 0.0) ? getString(R.string.string_display_bar_forward) : getString(R.string.string_display_bar_backward), TextFormat.formatDefault(unitType.convertFromMeters(Math.abs(dDeltaX)))));
				
				double dDeltaY = stakeResult.getDeltaRight();
				setViewText(R.id.text_des_deltaEast, TextFormat.format2("%s:%s", (dDeltaY >= 0.0) ? getString(R.string.string_display_bar_right) : getString(R.string.string_display_bar_left), TextFormat.formatDefault(unitType.convertFromMeters(Math.abs(dDeltaY)))));
			}
			else
			{
				double dDeltaNorth;
				if (StakeoutConfig.getInstance().isCorrectedAzimuth())
				{
					dDeltaNorth = stakeResult.getDeltaNorthCorrected();
				}
				else
				{
					dDeltaNorth = stakeResult.getDeltaNorth();
				}
				
				setViewText(R.id.text_des_deltaNorth, TextFormat.format2("%s:%s", (dDeltaNorth >= 0.0) ? getString(R.string.string_display_bar_to_north) : getString(R.string.string_display_bar_to_south), TextFormat.formatDefault(unitType.convertFromMeters(Math.abs(dDeltaNorth)))));
				
				double dDeltaEast;
				if (StakeoutConfig.getInstance().isCorrectedAzimuth())
				{
					dDeltaEast = stakeResult.getDeltaEastCorrected();
				}
				else
				{
					dDeltaEast = stakeResult.getDeltaEast();
				}
				setViewText(R.id.text_des_deltaEast, TextFormat.format2("%s:%s", (dDeltaEast >= 0.0) ? getString(R.string.string_display_bar_to_east) : getString(R.string.string_display_bar_to_west), TextFormat.formatDefault(unitType.convertFromMeters(Math.abs(dDeltaEast)))));
			}
		}
	}

	/**
	 * With reset true it creates the listener if none exists; with false it only registers an
	 * existing one again. The callback stores the compass heading in the static
	 * HeadingCalculator.pdaCompass, where other code can read it.
	 */
	private void registerSensors(boolean reset)
	{
		if (null == sensorListener && reset)
		{
			sensorListener = new HeadingSensorListener(this, new HeadingSensorListener.HeadingCallback()
			{
				
				@Override
				public void onHeadingChanged(float heading, float compassHeading, float pitch)
				{
					HeadingCalculator.pdaCompass = compassHeading;
				}
			});
		}
		
		if(null != sensorListener)
		{
            SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            Sensor sensorAccelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor sensorMagneticField = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            // Accelerometer and magnetic field are both registered at game rate, as the heading
            // needs both.
            sensorManager.registerListener(sensorListener, sensorAccelerometer, SensorManager.SENSOR_DELAY_GAME);
            sensorManager.registerListener(sensorListener, sensorMagneticField, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	private void setupClickListeners()
	{
		findViewById(R.id.button_Continue).setOnClickListener(this);

		findViewById(R.id.layout_des_direction).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// In right-to-left locales the toggle is off and the screen stays in the icon
				// layout, the initial value.
				if (AppUtils.isRightToLeft())
				{
					return;
				}
				
				isBarDirection = !isBarDirection;

				setViewVisibility(R.id.layout_des_direction_min, isBarDirection ? View.GONE : View.VISIBLE);
				setViewVisibility(R.id.layout_des_direction_max, isBarDirection ? View.VISIBLE : View.GONE);

				updateStakeoutDisplay();
			}
		});

		// Sets the starting visibility to match isBarDirection before any tap.
		setViewVisibility(R.id.layout_des_direction_min, isBarDirection ? View.GONE : View.VISIBLE);
		setViewVisibility(R.id.layout_des_direction_max, isBarDirection ? View.VISIBLE : View.GONE);

		// 设置左侧的功能按钮
		CustomToolMenu leftMenu = (CustomToolMenu)findViewById(R.id.tool_menu_left);		
		leftMenu.setToolMenuClickListener(this);
		leftMenu.addMenuItem(FunctionType.FUNCTION_TYPE_SURVEY_SETTING);
		leftMenu.addMenuItem(FunctionType.FUNCTION_TYPE_POINT_LIBRARY);
		// The electron bubble entry is only offered when the device reports a tilt sensor.
		if (TiltSensorType.None != DeviceCommandBase.getInstance().getSurveyType())
		{
			leftMenu.addMenuItem(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE);
		}
		leftMenu.addMenuItem(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING);
		leftMenu.relayoutButtons();
		
		// 右侧功能按钮
		CustomToolMenu rightMenu = (CustomToolMenu)findViewById(R.id.tool_menu_right);
		rightMenu.setToolMenuClickListener(this);
		rightMenu.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST);
		rightMenu.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT);
		rightMenu.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE);
		// The close entry depends on a setting; onItemClick uses the same rule when it rebuilds
		// this menu.
		if (AppUtils.getSettings().isCloseEnabled())
		{
			rightMenu.addMenuItem(FunctionType.FUNCTION_TYPE_CLOSE);
		}
		rightMenu.relayoutButtons();

		// 添加拖动功能
		setupRecordButtonDrag();
	}

	/**
	 * One LayoutParams object is shared by all moves of the button. The listener consumes every
	 * touch, so a tap is detected by hand as a release without drag.
	 */
	private void setupRecordButtonDrag()
	{
		final ImageButton			recordButton = (ImageButton) findViewById(R.id.imageButton_Record);

		// The button is 64 dp square, and its center must stay more than 36 dp from each edge of
		// the parent.
		final int buttonSize = (int)AppUtils.dpToPx(this, 64);
		final int margin = (int)AppUtils.dpToPx(this, 36);
		final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);

		recordButton.setOnTouchListener(new View.OnTouchListener() {
			private float lastRawX;
			private float lastRawY;
			private boolean isDragging = false; // 标记是否正在拖动

			private float mX;
			private float mY;

			boolean isPointInView(float x, float y, View view)
			{
				if (view == null)
				{
					return false;
				}
				// Strict comparisons, so a point on the edge counts as outside.
				return x > view.getLeft() && x < view.getRight() && y > view.getTop() && y < view.getBottom();
			}

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				View parentView = (View)recordButton.getParent();

				switch (event.getAction())
				{
					case MotionEvent.ACTION_DOWN:
						lastRawX = event.getRawX();
						lastRawY = event.getRawY();
						isDragging = false;

						// The center is kept in parent coordinates with integer division, e.g.
						// left 100 and right 227 give 163.
						mX = (recordButton.getLeft() + recordButton.getRight()) / 2;
						mY = (recordButton.getTop() + recordButton.getBottom()) / 2;

						recordButton.setPressed(true);
						break;

					case MotionEvent.ACTION_UP:
						// 如果没有拖动，执行原来的点击事件
						if (!isDragging)
						{
							PhotoStakeoutActivity_HiTarget.this.onClick(recordButton);
						}
						recordButton.setPressed(false);
						break;

					// Raw coordinates are used so the distance does not change as the button
					// itself moves under the finger.
					case MotionEvent.ACTION_MOVE:
						float dx = event.getRawX() - lastRawX;
						float dy = event.getRawY() - lastRawY;

						// 移动距离大于8个像素，判定开始拖动。
						if (!isDragging && (Math.abs(dx) > 8 || Math.abs(dy) > 8))
						{
							isDragging = true;
							lastRawX = event.getRawX();
							lastRawY = event.getRawY();
						}

						if (isDragging) {
							float newX = mX + dx;
							float newY = mY + dy;

							// 按钮中心离父控件边缘过近时不移动
							if (newX < margin || parentView.getWidth() - newX < margin
									|| newY < margin || parentView.getHeight() - newY < margin) {
								break;
							}
							mY += dy;
							mX += dx;

							// 计算新的位置
							float leftMargin = mX - buttonSize / 2;
							float rightMargin;
							// A negative left margin is set to zero and the right margin becomes
							// parent width minus 2 * mX, so the box stays centered on mX; e.g.
							// width 1000 and mX 20 give a right margin of 960 and an inner width
							// of 40.
							if (leftMargin < 0) {
								rightMargin = parentView.getWidth() - 2 * mX;
								leftMargin = 0;
							} else {
								rightMargin = parentView.getWidth() - (mX + buttonSize / 2);
								if (rightMargin < 0) {
									leftMargin = parentView.getWidth() - 2 * (parentView.getWidth() - mX);
									rightMargin = 0;
								}
							}

							float topMargin = mY - buttonSize / 2;
							float bottomMargin;
							if (topMargin < 0) {
								bottomMargin = parentView.getHeight() - 2 * mY;
								topMargin = 0;
							} else {
								bottomMargin = parentView.getHeight() - (mY + buttonSize / 2);
								if (bottomMargin < 0) {
									topMargin = parentView.getHeight() - 2 * (parentView.getHeight() - mY);
									bottomMargin = 0;
								}
							}

							// 保持按钮显示区域为正方形
							float innerWidth = parentView.getWidth() - leftMargin - rightMargin;
							float innerHeight = parentView.getHeight() - topMargin - bottomMargin;
							if (innerWidth != innerHeight) {
								float minSize = Math.min(innerWidth, innerHeight);
								rightMargin = parentView.getWidth() - (mX + minSize / 2);
								topMargin = mY - minSize / 2;
								bottomMargin = parentView.getHeight() - (mY + minSize / 2);

								leftMargin = mX - minSize / 2;
							}

							// 应用新Margin
							layoutParams.setMargins(
									(int) leftMargin,
									(int) topMargin,
									(int) rightMargin,
									(int) bottomMargin
							);

							// Setting the shared params again makes the button lay out at the new
							// margins.
							recordButton.setLayoutParams(layoutParams);

							lastRawX = event.getRawX();
							lastRawY = event.getRawY();
						}
						break;
				}
				// Returning true keeps the following move and up events coming to this listener.
				return true;
			}
		});
	}

	private void positionRecordButton()
	{
		// Runs once per configuration; it is called from onWindowFocusChanged and after
		// configuration changes, and makes the record button visible.
		if (recordButtonPositioned) return;

		final int buttonSize = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
		new RelativeLayout.LayoutParams(buttonSize, buttonSize);

		final ImageButton recordButton = (ImageButton) findViewById(R.id.imageButton_Record);

		// 获取显示内容区域的矩形
		Rect displayFrame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(displayFrame);

		recordButton.setVisibility(View.VISIBLE);
		recordButtonPositioned = true;
	}

	/**
	 * While recording, the stop icon is shown. Otherwise the icon comes from the tilt state and
	 * the fix type, and the tilt status row is shown only for a positive tilt state. For example
	 * state 0x8002 gives the center icon because bit 0x8000 is checked first, 0x0002 gives
	 * ins_true and 0x0001 gives ins_false.
	 */
	private void updateRecordButtonIcon()
	{
		ImageButton recordButton = (ImageButton) findViewById(R.id.imageButton_Record);
		int vol;
		if (recordButton.isSelected())
		{
			vol = R.drawable.main_menu_survey_record_stop;
		}
		else
		{
			int auxType = LocationManager2.getInstance().getTiltState();
			setViewVisibility(R.id.linearLayout_ins_state, auxType > 0 ? View.VISIBLE : View.GONE);
			// The status text is only rewritten when the tilt state changes.
			if (lastInsState != auxType)
			{
				lastInsState = auxType;
				setViewText(R.id.text_ins_state, LocationManager2.getInsStatusText(auxType));
			}
			
			if (LocationManager2.getInstance().isLocationValid() && LocationManager2.getInstance().getSolutionType() != FixType.FIX_TYPE_INVALID)
			{
				FixType fixType = LocationManager2.getInstance().getSolutionType();
				if (auxType > 0)
				{
					if ((auxType & 0x8000) > 0)
					{
						vol = R.drawable.main_menu_survey_ins_center;
					}
					else
					{
						vol = (auxType & 0x02) > 0 ? R.drawable.main_menu_survey_ins_true : R.drawable.main_menu_survey_ins_false;
					}
				}
				else
				{
					// While tilt survey is on and there is no INS state, the fix-type icons
					// are not used.
					if (DeviceConnectionManager.getInstance().isNmeaParsing())
					{
						vol = R.drawable.main_menu_survey_ins_false;
					}
					else
					{
						// Fixed, PPP and fixed TAP share one icon; float, float TAP and DGPS share
						// another; any other valid type gets the single icon.
						if (fixType == FixType.FIX_TYPE_FIXED || fixType == FixType.FIX_TYPE_PPP || fixType == FixType.FIX_TYPE_FIXED_TAP)
						{
							vol = R.drawable.main_menu_survey_record_fix;
						}
						else if (fixType == FixType.FIX_TYPE_FRTK || fixType == FixType.FIX_TYPE_FRTK_TAP || fixType == FixType.FIX_TYPE_DGPS)
						{
							vol = R.drawable.main_menu_survey_record_float;
						}
						else
						{
							vol = R.drawable.main_menu_survey_record_sigle;
						}
					}
				}
			}
			else
			{
				// Without a valid location the tilt row is hidden whatever the tilt state is.
				setViewVisibility(R.id.linearLayout_ins_state, View.GONE);
				
				vol = R.drawable.main_menu_survey_record_invalid;
			}
		}
		
		// 图标变化时才更新
		if (lastRecordIcon != vol)
		{
			lastRecordIcon = vol;
			recordButton.setImageDrawable(getDrawable(vol));			
		}
	}

	/**
	 * Null text is shown as empty; a missing view or one that is not a TextView is ignored.
	 */
	@Override
	protected void setViewText(int id, String text)
	{
		View view = findViewById(id);
		if (null == view)
		{
			return;
		}
		
		if (text == null)
		{
			text = "";
		}
		
		if (view instanceof TextView)
		{
			((TextView)view).setText(text);
		}
	}

	@Override public void onResume()
	{
		// Registers again the listener that onPause removed; it does not create a new one.
		registerSensors(false);
		super.onResume();
	}

	@Override public void onPause()
	{
		// Removes the listener from every sensor it was registered on.
		if (sensorListener != null)
		{
			SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			sensorManager.unregisterListener(sensorListener);
		}
		super.onPause();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// The button is handled here, once the window has focus.
		positionRecordButton();
	}

	@Override protected void onDestroy()
	{
		// 恢复先前记录监听器
		RecordSession.getInstance().setWorkInfo(previousRecordListener);
		
		// The listener is put back before super.onDestroy, and the bitmap is recycled afterwards.
		super.onDestroy();

		if (currentBitmap != null && !currentBitmap.isRecycled())
		{
			currentBitmap.recycle();
			currentBitmap = null;
		}
	}

	@Override protected boolean onTitleBackPressed()
	{
		// The title back action is routed to the record button branch of onClick: with a session
		// running it calls checkReady, otherwise it starts a smooth recording.
		onClick(findViewById(R.id.imageButton_Record));
		
		return true;
	}

	@Override
	public void finish()
	{
		// savedArMode is null only if onCreate did not reach the point where it is saved.
		if (null != savedArMode)
		{
			StakeoutConfig.getInstance().setStakeoutReference(savedArMode);			
		}
		
		if (DeviceCommand2.getInstance().getDeviceInfo().isVideoViewSupported())
		{
			// Sends the OFF form of the video-view command used at startup before the receiver is
			// closed.
			DeviceConnectionManager.getInstance().sendString("HSET VIDEOVIEW 1 OFF 1 1280*720 YUYV\r\n");
		}
		dataReceiver.close();
		
		super.finish();
	}

	/********************************************** 事件处理 ***************************************************************************************/

	public void onEventMainThread(EventMessages.TitleRefreshEvent titleRefreshEvent)
	{
		((CustomSurveyTitle)findViewById(R.id.customActivityTitle)).refreshPower();
	}

	/**
	 * Stores the current north, east and height when the fix is valid, then refreshes the title
	 * status, the record icon and the stakeout deltas, and redraws the overlay.
	 */
	public void onEventMainThread(EventMessages.LocationUpdateEvent locationUpdateEvent)
	{
		if (null == locationUpdateEvent)
		{
			return;
		}
		
		if (LocationManager2.getInstance().isLocationValid() && (LocationManager2.getInstance().getSolutionType() != FixType.FIX_TYPE_INVALID))
		{
			tagNEhCoord p = LocationManager2.getInstance().getNehCoord();
			AppData.getInstance().setCurrentPosition(p.getNorth(), p.getEast(), p.getHeight());
		}
		
		((CustomSurveyTitle)findViewById(R.id.customActivityTitle)).refreshStatus();
		updateRecordButtonIcon();
		updateStakeoutDisplay();
		((DrawPanelPhotoView) findViewById(R.id.drawPanelPhotoView)).invalidate();
	}

	@Override
	public void onItemClick(View view, int functionCode)
	{
		// Computed before handleMenuAction runs, so it reflects whether stakeout was enabled when
		// the item was clicked.
		boolean isStakePoint = (functionCode == FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT.getOrdinal() || functionCode == FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE.getOrdinal()) && StakeoutConfig.getInstance().isStakeoutEnabled();

		SurveyMenuHelper.getInstance().handleMenuAction(functionCode);
		
		if(functionCode == FunctionType.FUNCTION_TYPE_CLOSE.getOrdinal())
		{
			// Close goes through finish, which restores the stakeout reference and turns video
			// view off.
			finish();
		}
		else if(functionCode == FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal())
		{			
			// 切换左侧菜单
			CustomToolMenu toolMenu = (CustomToolMenu)findViewById(R.id.tool_menu_left);
			// The left menu is rebuilt in the same order and with the same tilt-sensor rule as
			// setupClickListeners.
			toolMenu.clearItems();
			toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_SURVEY_SETTING);
			toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_POINT_LIBRARY);
			if (TiltSensorType.None != DeviceCommandBase.getInstance().getSurveyType())
			{
				toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE);
			}
			toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING);
			toolMenu.relayoutButtons();
		}
    	else if(functionCode == FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST.getOrdinal() || isStakePoint)
    	{
    		// 切换右侧菜单
    		CustomToolMenu toolMenu = (CustomToolMenu)findViewById(R.id.tool_menu_right);
    		// The right menu is rebuilt for the least-distance item, or for next and previous
    		// while stakeout is enabled.
    		toolMenu.clearItems();
			toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST);
			toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT);
			toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE);
			if (AppUtils.getSettings().isCloseEnabled())
			{
				toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_CLOSE);
			}
    		toolMenu.relayoutButtons();
		}			

		// After next or previous the overlay is redrawn even when stakeout is off, because the
		// selected point may have changed.
		if (functionCode == FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT.getOrdinal() || functionCode == FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE.getOrdinal())
		{
			((DrawPanelPhotoView)findViewById(R.id.drawPanelPhotoView)).invalidate();
		}
	}

}

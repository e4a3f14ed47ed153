/*
 * Specializes camera stakeout for TX-family receivers by picking an AR projector per link type and
 * mode and by streaming MJPEG video from the device over HTTP. Mode 1 is stakeout and mode 2 is
 * aim, and the mode picks the camera command, the stream port, the rotation and the mirroring.
 * startVideoStream, stopVideoStream, the frame listener and handleExtraMessage share mbVideoStart
 * and mbGetFrame. Each stream start posts message 15 ten seconds later. If no frame has arrived by
 * then, message 15 stops the stream and either reconnects Wi-Fi or reposts 95, and message 95
 * restarts the stream and sets up the check again.
 */
package com.melvilor.survey.ar;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Message;

import com.singular.survey.R;
import com.prirara.mjpegviewer.MjpegView;
import com.prirara.mjpegviewer.MjpegViewError;
import com.prirara.mjpegviewer.MjpegViewStateChangeListener;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.AppContext2;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceType;
import com.melvilor.device.command.CameraType;
import com.melvilor.device.command.GnssCommandParser;
import com.melvilor.device.connect.WifiConnectHelper;
import com.melvilor.software.settings.SoftwareSettings;
import app.device.control.CountValueEvent;
import app.device.control.HeadingEvent;

public class CameraStakeoutActivity_TX extends CameraStakeoutActivity {
	/**
	 * True from a stream start until stopVideoStream or the stall check stops it; it keeps the
	 * view from being stopped twice and limits the stall check to running streams.
	 */
	private boolean	mbVideoStart	= false;
	/**
	 * The frame listener sets this on every frame, and it is cleared on each (re)start, so message
	 * 15 can tell whether any frame came within the 10-second window.
	 */
	private boolean mbGetFrame = false;
	
	/**
	 * Rotation in degrees from the mode and characters 1–2 of the model code, read only when the
	 * code is longer than 5 characters. Example: mode 1 with "X14ABC" gives 180, with "X45ABC"
	 * gives 0, and with any other code gives 90; mode 2 gives 90 only for "91" and otherwise 0;
	 * any other mode gives 0. Stream setup, frame display and the TX_V2 projector heading all use
	 * it.
	 */
	private float getRotation2()
	{
		String strModel = AppContext2.getInstance().deviceInfo.modelCode;
		
		if (2 == currentMode)
		{
			if (strModel.length() > 5 && strModel.substring(1, 3).equals("91"))
			{
				return 90.0f;
			}			
		}
		else if (1 == currentMode)
		{						
			if (strModel.length() > 5 && (strModel.substring(1, 3).equals("14") || strModel.substring(1, 3).equals("19") || strModel.substring(1, 3).equals("31")))
			{
				return 180.0f;
			}
			else if (strModel.length() > 5 && (strModel.substring(1, 3).equals("45")))
			{
				return 0.0f;
			}
			return 90.0f;
		}
		return 0.0f;
	}

	
	@Override
	protected void sendStopCommands() {
		// Stops the video before the device leaves camera mode.
		stopVideoStream();				
		
		// TX 关闭相机模式
		if (1 == currentMode)
		{
			DeviceConnectionManager.getInstance().sendString("SET,CAMERA,STAKEOUT,OFF\r\n");
		}
		else if (2 == currentMode)
		{
			DeviceConnectionManager.getInstance().sendString("SET,CAMERA,AIM,OFF\r\n");
		}
	
		// 恢复日志
		if (DeviceType.TYPE_TX_V2 == AppContext2.getInstance().getPrimaryLinkType())
		{
			DeviceConnectionManager.getInstance().sendString("UNLOG,INS.EULER\r\n");
			DeviceConnectionManager.getInstance().sendString(TextFormat.format2("LOG,GGA,ONTIME,%s\r\n", TextFormat.formatWithPrecision(SoftwareSettings.getInstance().getGgaFrequency()/1000., true)));
		}
	}

	@Override
	protected boolean isMirrored(int mode) {
		// Only mode 2 is unmirrored; modes 0, 1 and any other value are mirrored.
		return (2 != mode);
	}	
	
	@Override
	protected void startVideoStream() 
	{
		// Uses the primary link and falls back to the secondary one when the primary is TYPE_NULL,
		// as stopVideoStream and startStakeout also do.
		DeviceType deviceType = AppContext2.getInstance().getPrimaryLinkType();
		if (DeviceType.TYPE_NULL == deviceType)
		{
			deviceType = AppContext2.getInstance().getSecondaryLinkType();
		}
		
		if (deviceType == DeviceType.TYPE_TX_FMI)
		{						
			if (2 == this.currentMode)
			{
				CameraType cameraType = AppContext2.getInstance().getSensorType();
				if (CameraType.TYPE_NULL != cameraType)
				{					
				}
			}			
		}
		else // MJPEG 视频流
		{
			// Cleared so that the stall check judges only the stream started below.
			mbGetFrame = false;
			
			MjpegView jpegView = (MjpegView) findViewById(R.id.jpegView_PhotoImage);

			// Stops a running stream before the same view is set up again.
			if (mbVideoStart)
				jpegView.stopStream();
			
			mbVideoStart = true;

			jpegView.setAdjustHeight(true);
			jpegView.setSupportPinchZoomAndPan(true);

			String streamUrl = "";
			// Mode 1 uses port 8081 with view mode 2; every other mode uses port 8080 with view
			// mode 1. In both cases the host comes from getVersionString.
			if (1 == currentMode)
			{
				jpegView.setMode(2);

				streamUrl = TextFormat.format2("http://%s:8081/stream.mjpeg",
						AppContext2.getInstance().getVersionString());
			}
			else
			{						
				jpegView.setMode(1);
				streamUrl = TextFormat.format2("http://%s:8080/stream.mjpeg",
						AppContext2.getInstance().getVersionString());
			}
			jpegView.setRotate((int) getRotation2());
			jpegView.setUrl(streamUrl, 25000);
			jpegView.startStream();
			jpegView.setUseGestureZoom(false);

			// Sets up the stall check: message 15 after 10 seconds.
			uiHandler.sendEmptyMessageDelayed(15, 10000);
		}
	}

	@Override
	protected void stopVideoStream() 
	{
		if (mbVideoStart)
		{
			mbVideoStart = false;
			
			DeviceType deviceType = AppContext2.getInstance().getPrimaryLinkType();
			if (DeviceType.TYPE_NULL == deviceType)
			{
				deviceType = AppContext2.getInstance().getSecondaryLinkType();
			}
			// TX_FMI never opened an MJPEG view, so there is nothing to stop.
			if (deviceType != DeviceType.TYPE_TX_FMI)
			{
				((MjpegView) findViewById(R.id.jpegView_PhotoImage)).stopStream();
			}			
		}
	}
	
	@Override
	protected ArViewBase createArConvert(DeviceType deviceType) {
		if (deviceType == DeviceType.TYPE_TX)
		{
			VisualSurveyProjector visualSurveyProjector = new VisualSurveyProjector();
			
			String prism = 2 == this.currentMode ? ((GnssCommandParser) AppContext2.getInstance()).aimPole : ((GnssCommandParser) AppContext2.getInstance()).stakeoutPole;
			
			// Type 1 in mode 2 and type 2 otherwise, then overridden by the model code: mode 1
			// with "14", "19" or "31" gives 1, and mode 2 with "91" gives 2. Example: mode 1 with
			// "X19ABC" becomes type 1, so the heading below is 0 instead of 90.
			int nProjectionType = (2 == currentMode) ? 1 : 2;
			
			if (1 == this.currentMode)
			{
				String strModel = AppContext2.getInstance().deviceInfo.modelCode;
				
				if (strModel.length() > 5 && (strModel.substring(1, 3).equals("14") || strModel.substring(1, 3).equals("19") || strModel.substring(1, 3).equals("31")))
				{
					nProjectionType = 1;
				}			
			}
			else if (2 == this.currentMode)
			{		
				String strModel = AppContext2.getInstance().deviceInfo.modelCode;
				
				if (strModel.length() > 5 && strModel.substring(1, 3).equals("91"))
				{
					nProjectionType = 2;
				}			
			}			
			
			float fHeading = (nProjectionType == 1) ? 0.0f : 90.0f;			
			visualSurveyProjector.setHeading(fHeading);
			
			visualSurveyProjector.setProjectionMode(nProjectionType);
			
			visualSurveyProjector.setPixelText(prism);
			
			visualSurveyProjector.setMirrored(2 == this.currentMode ? true : false);			
			
			return visualSurveyProjector;
		} 
		else if (deviceType == DeviceType.TYPE_TX_V2)
		{
			ArTargetProjector arTargetProjector = new ArTargetProjector();
			
			// Matches the rotation applied to the video, so the overlay lines up with the
			// displayed frames.
			arTargetProjector.setHeading(getRotation2());
			arTargetProjector.applyAnchor(2 == this.currentMode ? ((GnssCommandParser) AppContext2.getInstance()).aimPole : ((GnssCommandParser) AppContext2.getInstance()).stakeoutPole);
			
			arTargetProjector.setMirrored(2 == this.currentMode ? true : false);
			
			return arTargetProjector;
		}
		else if (deviceType == DeviceType.TYPE_TX_FMI)
		{
			RemoteArProjector arProjector = new RemoteArProjector();
			arProjector.setMirrored(2 == this.currentMode ? true : false);
			return arProjector;
		}
		
		// Any device type other than TX, TX_V2 and TX_FMI gets no projector.
		return null;
	}

	@Override
	protected void onPreviewRelease() {
	}

	@Override
	protected void handleExtraMessage(Message msg) {
		switch (msg.what) {
		case 80:
			// Message 80 marks the screen busy.
			setBusy(true);
			break;

		case 111:
			setBusy(false);
			// Message 111 clears busy; while a mode is active and the target Wi-Fi is visible, it
			// connects and passes 95 as the follow-up message.
			if (this.currentMode > 0 && WifiConnectHelper.isTargetWifiVisible())
			{
				WifiConnectHelper.connect(AppContext2.getInstance().deviceInfo.modelCode, 95);
			}
			break;			

		case 95:
			setBusy(false);
			// Message 95 restarts the stream with the view's existing settings and sets up the
			// stall check again.
			if (this.currentMode > 0)
			{	
				// 启动流媒体服务后打开视频流
				mbGetFrame = false;
				((MjpegView) findViewById(R.id.jpegView_PhotoImage)).startStream();
				mbVideoStart = true;
				uiHandler.sendEmptyMessageDelayed(15, 10000);
			}
			break;
			
		case 15:
			//	超时重连视频流服务
			if (mbVideoStart && !mbGetFrame)
			{
				((MjpegView) findViewById(R.id.jpegView_PhotoImage)).stopStream();
				mbVideoStart = false;
				// Reconnects Wi-Fi with 95 as the follow-up, or, without visible Wi-Fi, retries
				// the stream after 500 ms.
				if (WifiConnectHelper.isTargetWifiVisible())
				{					
					WifiConnectHelper.connect(AppContext2.getInstance().deviceInfo.modelCode, 95);
				}
				else
				{
					// 延时后重新打开视频流
					uiHandler.sendEmptyMessageDelayed(95, 500);
				}				
			}
			break;
		}
	}

	@Override
	protected CommandItem createModeCommand(int index) {
		// Index 0 returns null, index 1 switches stakeout off and any other positive index
		// switches aim off. The expected reply is the command wrapped as
		// "#SET,CAMERA,STAKEOUT,OFF,OK".
		if (index > 0) {
			CommandItem commandItem = new CommandItem();			
			commandItem.command = (1 == index) ? "SET,CAMERA,STAKEOUT,OFF" : "SET,CAMERA,AIM,OFF";
			commandItem.responseHeader = TextFormat.format2("#%s,OK", commandItem.command);
			commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);

			commandItem.sendMode = 5;
			commandItem.waitMode = 9;
			return commandItem;			
		}
		return null;
	}
	
	@Override
	protected CommandItem createEnterCommand(int index) {
		if (index > 0) {
			CommandItem commandItem = new CommandItem();
			// Same index rule as createModeCommand, but switches the camera mode on.
			commandItem.command = (1 == index) ? "SET,CAMERA,STAKEOUT,ON" :  "SET,CAMERA,AIM,ON";			
			commandItem.responseHeader = TextFormat.format2("#%s,OK", commandItem.command);
			commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);

			commandItem.sendMode = 5;
			commandItem.waitMode = 9;
			return commandItem;			
		}
		return null;
	}
	
	@Override
	protected void startStakeout() {
		
		DeviceType deviceType = AppContext2.getInstance().getPrimaryLinkType();
		if (DeviceType.TYPE_NULL == deviceType)
		{
			deviceType = AppContext2.getInstance().getSecondaryLinkType();
		}
		
		// Without a link, or with a PDA, the base class handles stakeout.
		if (deviceType == DeviceType.TYPE_NULL || deviceType == DeviceType.TYPE_PDA) {
			super.startStakeout();
		}
		else
		{
			// 变更精密输出频率
			if (deviceType == DeviceType.TYPE_TX_V2)
			{
				// Both logs run at a 0.1 period during stakeout; sendStopCommands restores them.
				DeviceConnectionManager.getInstance().sendString("LOG,INS.EULER,ONTIME,0.1\r\n");
				DeviceConnectionManager.getInstance().sendString("LOG,GGA,ONTIME,0.1\r\n");
			}			
			
			if (deviceType != DeviceType.TYPE_TX_FMI)
			{
				MjpegView jpegView = (MjpegView) findViewById(R.id.jpegView_PhotoImage);
				// The view stops drawing its own bitmaps; frames are drawn through showJpegFrame
				// in the listener below.
				jpegView.disableBitmapDraw(true);	

				jpegView.setStateChangeListener(new MjpegViewStateChangeListener() {

					@Override
					public void onStreamDownloadStop() {

					}

					@Override
					public void onStreamDownloadStart() {

					}

					@Override
					public void onServerConnected() {

					}

					@Override
					public void onOffsetChanged(float offsetX, float offsetY) {

					}

					@Override
					public void onNewFrame(byte[] frameBytes, Bitmap bitmap) {	
						// Marks the stream alive for the stall check before the frame is drawn
						// with the current rotation.
						mbGetFrame = true;
						showJpegFrame(frameBytes, 0, frameBytes.length, getRotation2(), -1);
					}

					@Override
					public void onMeasurementChanged(Rect drawWindow) {

					}

					@Override
					public void onError(MjpegViewError errorCode) {

					}

					@Override
					public void onScaleChanged(float scale) {

					}
				});
			}
			uiHandler.sendEmptyMessage(16);
		}
	}
	
	public void onEventMainThread(HeadingEvent event) {
		if (null == event) {
			return;
		}
		// Only the TX_V2 projector takes heading updates; other projectors ignore them.
		if (arCameraConvert instanceof ArTargetProjector)
			((ArTargetProjector) arCameraConvert).setLocationSpec(event.getValue());
	}
	
	public void onEventMainThread(CountValueEvent event) {
		if (null == event) {
			return;
		}
		// Only counts 80, 95, 111 and 175 are passed on, as message codes, to uiHandler; any other
		// count is dropped.
		if (event.getCount() != 80
				&& event.getCount() != 95
				&& event.getCount() != 111
				&& event.getCount() != 175) {
			return;
		}

		if (uiHandler != null)
			uiHandler.sendEmptyMessage(event.getCount());
	}	
}

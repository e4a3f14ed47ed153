/*
 * Runs a laser survey screen for a TX-type device: it switches the device camera into aim mode,
 * shows its MJPEG stream with a target marker, and turns laser distance events into grid
 * coordinates that start a point record. Record callbacks and internal steps post integer codes to
 * one Handler, which updates the views. DrawLaserBitmapView.captureRequested is shared state:
 * startRecording sets it, the next frame handler clears it after storing a marked JPEG in
 * snapshotJpeg, and the completion message waits for that. finish() refuses to close while a
 * record is active, and otherwise stops the stream and switches camera and laser off.
 */
package com.melvilor.survey;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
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
import com.prirara.visual.surveying.VisualSurvey;
import com.melvilor.base.AppIdType;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditText;
import com.melvilor.base.widget.CustomEditTextCodeSpinner;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomToolMenu;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.laser.DrawLaserBitmapView;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.ProjectDetailsActivity;
import com.melvilor.project.ProjectManager;
import com.melvilor.setting.coordsystem.CoordSystemSetting;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.OffsetParameter;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.PointRecord;
import com.melvilor.survey.record.RecordListener;
import com.melvilor.survey.record.SmoothSurveyRecord;
import com.melvilor.survey.record.SurveyRecord2;

import app.device.config.TiltSensorType;
import app.device.control.DistanceEvent;
import app.device.control.LocationUpdateEvent;
import app.device.control.TitleRefreshEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class LaserSurveyActivity_TX extends CommonEventBaseActivity implements View.OnClickListener, RecordListener,
                                                                               ItemClickListener {

    /**
     * Last tilt state and record-button drawable applied by updateRecordButtonIcon; the status
     * text and image are only reset when these change, and the initial -1 is never a drawable id,
     * so the first call always sets the image.
     */
    private int         lastInsState        = 0;
    private int         lastButtonIcon      = -1;
    /**
     * Cleared on every configuration change so updateRecordButtonLayout runs its one-time setup
     * again.
     */
    private boolean     buttonPositioned    = false;
    /**
     * Time of the last accepted startRecording call; calls within 500 ms of it are ignored.
     */
    private long        lastClickTime       = 0;


    private int  lastSelectedIndex = -1;
    private int  previousSelectedIndex = -1;
    /**
     * True from the moment a downloaded snapshot is handed to the UI thread until that thread has
     * decoded and shown it; while set, the polling thread deletes newly downloaded files instead
     * of queueing more decodes.
     */
    private boolean savingSnapshot = false;
    /**
     * Owns the point record lifecycle; this activity registers itself as its listener in onCreate
     * and detaches in finish.
     */
    private SmoothSurveyRecord recordManager = new SmoothSurveyRecord();

    /**
     * These constants serve two roles: modeNone, modeStakeout and modeAim are camera modes for
     * sendCameraCommand and cameraMode, and their values 0 and 1 are also reused as handler
     * message codes for completion and record-stopped. The msg constants are handler codes only;
     * 15 and -1 are used as literal codes.
     */
    private final int modeNone = 0;
    private final int modeStakeout = 1;
    private final int modeAim = 2;
    private final int msgError = 3;
    private final int msgTimer = 4;
    private final int msgContinue = 5;
    private final int msgInitCamera = 16;
    private final int msgStartStream = 17;
    /**
     * Written by the handler and finish(), read by the snapshot polling thread; volatile so that
     * thread's loop sees false promptly and exits. It is also set when the MJPEG stream starts,
     * which makes a later message 15 return without starting a poll loop.
     */
    private volatile boolean streaming = false;
    private Bitmap lastPhoto = null;
    /**
     * Created during field initialization, so it is tied to the looper of the thread constructing
     * the activity; background threads and callbacks post here so their view changes run on that
     * thread.
     */
    Handler handler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case 15:// 网络就绪，循环抓取快照
            {
                // Only one polling thread may run; a repeat message 15 while streaming is already
                // true does nothing.
                if (streaming)
                    return;
                streaming = true;
                // Fetches snapshots back to back with no delay between successes; fetchSnapshot
                // itself sleeps 20 ms only after a failed request. The loop ends when finish()
                // clears streaming.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (streaming) {
                            fetchSnapshot();
                        }
                    }
                }).start();
            }
            break;
            case msgInitCamera://TX初始化相机，发送命令,启动流
            {			
                // Sends the aim-mode camera command and then, without waiting for its reply, asks
                // for the stream to start; sendCameraCommand may skip sending because of its 3 s
                // debounce or because the mode is already aim, but the stream still starts.
                sendCameraCommand(modeAim);
                handler.sendEmptyMessage(msgStartStream);
            }
            break;
            case msgStartStream://启动流
            {
                MjpegView mjpegView;
                mjpegView = (MjpegView) findViewById(R.id.jpegView_PhotoImage);
                // A view that is already streaming has its previous stream stopped before the URL
                // is replaced and the stream restarted.
                if(streaming)
                    mjpegView.stopStream();
                streaming = true;
                mjpegView.setMode(1);
                mjpegView.setAdjustHeight(true);
                mjpegView.setSupportPinchZoomAndPan(true);
                // The stream host is whatever DeviceCommandBase returns from getVersionString(),
                // on port 8080.
                mjpegView.setUrl(StringUtils.format2("http://%s:8080/stream.mjpeg", DeviceCommandBase.getInstance().getVersionString()), 25000);
                mjpegView.startStream();
                mjpegView.setUseGestureZoom(false);
            }
            break;
            case msgContinue://是否显示继续按钮
                // Sent from onRecordStarted: hides the continue button once a record actually
                // begins.
                setViewVisibility(R.id.button_Continue, View.INVISIBLE);
                break;
            // Shows the error text in the timer view; the continue button appears only when the
            // message is marked valid, and is removed from layout otherwise.
            case msgError:
            {
                ((CustomTimerView) findViewById(R.id.timerView)).setPromptTextString(msg.getData().getString("Error"));
                setViewVisibility(R.id.button_Continue,  msg.getData().getBoolean("Valid") ? View.VISIBLE : View.GONE);
            }
                break;
            case msgTimer:
            {
                // Advances the countdown bar to the reported index and shows the progress text,
                // both taken from the bundle built in onRecordProgress.
                CustomTimerView timerView = (CustomTimerView) findViewById(R.id.timerView);
                timerView.setPosValue(msg.getData().getInt("Index"));
                timerView.setPromptTextString(msg.getData().getString("Message"));
            }
                break;
            // Posted by onRecordStopped: resets the record button and hides the progress bar,
            // without asking the record manager to store anything.
            case 1:
                ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
                updateRecordButtonIcon();
                setViewVisibility(R.id.linearLayout_Progress, View.GONE);
                break;
            // Posted by onComplete. If the frame capture requested by startRecording has not yet
            // happened, the whole step is postponed in 500 ms retries, so requestRecord runs only
            // after a frame handler has taken the capture and cleared captureRequested.
            case modeNone:
                // 完成
                if (DrawLaserBitmapView.captureRequested) {
                    // 如果还在等待抓图，稍后重试处理
                    handler.sendEmptyMessageDelayed(modeNone, 500);
                    return;
                }
                ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
                updateRecordButtonIcon();	
                setViewVisibility(R.id.linearLayout_Progress, View.GONE);
	            ((CustomSurveyTitle)findViewById(R.id.customActivityTitle)).setEnabled(true);
                // Requests the record with false as its first argument; onSuccess does nothing,
                // and the name and code fields and the cloud-map point label are refreshed only in
                // onError.
                recordManager.requestRecord(false, new SurveyRecord2.RecordCallback() {
                    @Override
                    public void onSuccess() {
                    }
                    @Override
                    public void onError() {
                        PointRecord point = recordManager.getCurrentPoint();
                        updateNameAndCode();
                        // Only for the cloud map app id: builds a label of alternating localized
                        // captions and values, for example the name P1, then north, east and
                        // height formatted by formatDefault, and hands it to the photo overlay.
                        if (AppUtils.getAppId() == AppIdType.APP_ID_SURVEY_CLOUD_MAP) {
                            tagNEhCoord neCoord = point.getNeCoord();
                            String sendText = StringUtils.format2("%s:%s,%s:%s,%s:%s,%s:%s",
                                    getString(R.string.string_point_name), point.name,
                                    getString(R.string.string_northing), StringUtils.formatDefault(neCoord.getNorth()),
                                    getString(R.string.string_easting), StringUtils.formatDefault(neCoord.getEast()),
                                    getString(R.string.string_height), StringUtils.formatDefault(neCoord.getHeight()));
                            ((DrawPanelPhotoSurveyView) findViewById(R.id.drawPanelPhotoView)).setPointText(sendText);
                            ((DrawPanelPhotoSurveyView) findViewById(R.id.drawPanelPhotoView)).invalidate();
                        }
                    }
                });
                break;
            // Redraws the overlay after onNewFrame has moved the marker; posting through the
            // handler keeps invalidate on the handler's thread.
            case -1:
                ((DrawPanelPhotoSurveyView) findViewById(R.id.drawPanelPhotoView)).invalidate();
                break;
            }
        }
    };

    /**
     * Shows a toast and returns false unless the connection manager reports SUCCESS; callers stop
     * when it returns false.
     */
    private boolean isDeviceConnected() {
        if (IoListener.ConnectResult.SUCCESS != DeviceConnectionManager.getInstance().getConnectState()) {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_communication_not_connected));
            return false;
        }
        return true;
    }

    /**
     * Makes the record button draggable within its parent while keeping taps working: a touch that
     * moves no more than 8 raw pixels in both axes counts as a tap and calls onClick on release,
     * otherwise the button follows the finger by rewriting its layout margins.
     */
    private void setupRecordButtonDrag() {
        final ImageButton imageButton = (ImageButton) findViewById(R.id.imageButton_Record);
        imageButton.setOnTouchListener(new View.OnTouchListener() {
            // Button edge length and half of it; halfSize is the closest the button centre may
            // come to any parent edge. The anonymous listener keeps its drag state in these fields
            // between events.
            final int buttonSize = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
            final int halfSize = buttonSize / 2;
            float downX = 0;
            float downY = 0;
            float posX = 0;
            float posY = 0;
            boolean isMove = false;
            // One params object is reused for every move; its margins fully define the button's
            // box inside the RelativeLayout parent.
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);

            // Strict test in the coordinates of v's parent, so a point exactly on an edge counts
            // as outside; returns false for a null view.
            boolean isInside(float x, float y, View v) {
                if (v == null) return false;
                int left = v.getLeft();
                int right = v.getRight();
                int top = v.getTop();
                int bottom = v.getBottom();
                if (x > left && x < right && y > top && y < bottom) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                View view = (View) imageButton.getParent();
                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = e.getRawX();
                        downY = e.getRawY();
                        isMove = false;
                        // Records the button centre in parent coordinates at touch-down; moves are
                        // then applied as deltas to this centre. The sums are integers halved with
                        // integer division before widening to float.
                        posX = (imageButton.getLeft() + imageButton.getRight()) / 2;
                        posY = (imageButton.getTop() + imageButton.getBottom()) / 2;

                        imageButton.setPressed(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float moveX = e.getRawX() - downX;
                        float moveY = e.getRawY() - downY;

                        // Drag starts only after more than 8 raw pixels in either axis; resetting
                        // the down point here means the first applied move is measured from where
                        // the drag began, not from the touch-down, so the button does not jump by
                        // the threshold.
                        if (!isMove && (Math.abs(moveX) > 8 || Math.abs(moveY) > 8)) {
                            isMove = true;
                            downX = e.getRawX();
                            downY = e.getRawY();
                        }
                        if (isMove) {
                            //边沿检测
                            float nextPosX = posX + moveX;
                            // Each candidate centre must stay at least halfSize from every parent
                            // edge or the whole move is dropped, leaving the button where it was.
                            // For example, with a 1000 px wide parent and a 120 px button, centres
                            // from 60 to 940 are accepted.
                            if (nextPosX < halfSize) {
                                break;
                            }
                            if (view.getWidth() - nextPosX < halfSize) {
                                break;
                            }
                            float nextPosY = posY + moveY;
                            if (nextPosY < halfSize) {
                                break;
                            }
                            if (view.getHeight() - nextPosY < halfSize) {
                                break;
                            }

                            // The delta is committed only after all four edge checks pass, so posX
                            // and posY stay within bounds.
                            posX += moveX;
                            posY += moveY;

                            //再次设定位置
                            float nextLeft = posX - buttonSize / 2;
                            float nextTop = 0;
                            float nextRight = 0;
                            float nextBottom = 0;

                            // Margins place a buttonSize box centred on posX; with a 1000 px
                            // parent, 120 px button and posX 530, left is 470 and right 410. If a
                            // side would go negative it is pinned to 0 and the opposite margin
                            // chosen so the box stays centred.
                            if (nextLeft < 0) {
                                nextLeft = 0;
                                nextRight = view.getWidth() - 2 * posX;
                            } else {
                                nextRight = view.getWidth() - (posX + buttonSize / 2);

                                if (nextRight < 0) {
                                    nextRight = 0;
                                    nextLeft = view.getWidth() - 2 * (view.getWidth() - posX);
                                }
                            }

                            nextTop = posY - buttonSize / 2;
                            if (nextTop < 0) {
                                nextTop = 0;
                                nextBottom = view.getHeight() - 2 * posY;
                            } else {
                                nextBottom = view.getHeight() - (posY + buttonSize / 2);

                                if (nextBottom < 0) {
                                    nextBottom = 0;

                                    nextTop = view.getHeight() - 2 * (view.getHeight() - posY);
                                }
                            }

                            // If the two spans differ, both are reduced to the smaller one around
                            // the same centre so the button stays square.
                            float width = view.getWidth() - nextLeft - nextRight;
                            float height = view.getHeight() - nextTop - nextBottom;
                            if (width != height) {
                                nextLeft = posX - Math.min(width, height) / 2;
                                nextRight = view.getWidth() - (posX + Math.min(width, height) / 2);

                                nextTop = posY - Math.min(width, height) / 2;
                                nextBottom = view.getHeight() - (posY + Math.min(width, height) / 2);
                            }
                            layoutParams.setMargins((int) nextLeft, (int) nextTop, (int) nextRight, (int) nextBottom);
                            imageButton.setLayoutParams(layoutParams);
                            // Moves are incremental: the reference point advances after each
                            // applied move, so the next delta is measured from here. When a move
                            // is rejected at an edge the reference is not advanced, so the next
                            // event's delta includes the rejected movement.
                            downX = e.getRawX();
                            downY = e.getRawY();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release without drag is treated as a click on the record button and
                        // goes through the same onClick as a normal click.
                        if (!isMove) {
                            // 点击触发业务
                            onClick(imageButton);
                        }
                        imageButton.setPressed(false);
                        break;
                }
                // Always consumes the event, so the button's own click handling never sees it;
                // taps reach onClick only through the ACTION_UP branch above.
                return true;
            }
        });
    }

    /**
     * Runs once until buttonPositioned is cleared by a configuration change; it is invoked on
     * window focus changes and makes the record button visible.
     */
    private void updateRecordButtonLayout() {
        if (!buttonPositioned) {
            int buttonSize = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
            ImageButton imageButton = (ImageButton) findViewById(R.id.imageButton_Record);

            Rect rect = new Rect();
            LaserSurveyActivity_TX.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            imageButton.setVisibility(View.VISIBLE);
            buttonPositioned = true;
        }
    }

    /**
     * Builds the left tool menu, wires the continue button, and for TX devices attaches the frame
     * listener that positions the marker; it ends by enabling drag handling and posting
     * msgInitCamera, so the camera command and stream are started later from the handler, after
     * onCreate returns.
     */
    private void initToolMenu() {
        findViewById(R.id.button_Continue).setOnClickListener(this);
        CustomToolMenu toolMenu = ((CustomToolMenu) findViewById(R.id.tool_menu_left));
        toolMenu.setToolMenuClickListener(this);

        toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_POINT_LIBRARY);
        // The electron bubble entry is shown only when the device reports a tilt sensor type other
        // than None; onItemClick rebuilds the menu with the same rule.
        if (DeviceCommandBase.getInstance().getSurveyType() != TiltSensorType.None) {
            toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE);
        }
        toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING);
        toolMenu.relayoutButtons();
        // TX：在 MJPEG 新帧回调中刷新标记位置，需要时抓图保存为快照
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX) {
            MjpegView mjpegView = (MjpegView) findViewById(R.id.jpegView_PhotoImage);
            // Only onNewFrame does work; the other state callbacks are left empty.
            mjpegView.setStateChangeListener(new MjpegViewStateChangeListener() {
                @Override
                public void onOffsetChanged(float xoff, float yoff) {

                }

                @Override
                public void onScaleChanged(float scale) {

                }

                @Override
                public void onMeasurementChanged(Rect measurementRect) {
                }

                @Override
                public void onServerConnected() {
                }

                @Override
                public void onStreamDownloadStart() {
                }

                @Override
                public void onStreamDownloadStop() {
                }

                @Override
                public void onNewFrame(byte[] buffer, Bitmap currentFrame) {
                	// 测量中（点击按钮后到结果返回前）：抓取下一帧并保存为快照
                    if (DrawLaserBitmapView.captureRequested) {
                    	// Clearing the flag first means only one frame is captured per request;
                    	// the marked copy is compressed at JPEG quality 100 and the byte array
                    	// replaces snapshotJpeg.
                    	DrawLaserBitmapView.captureRequested = false;					 
                 		// Marker position is the frame centre shifted 6 px left and 46 px down
                 		// plus ImageMarkUtil.scaleX and scaleY; for a 640 by 480 frame with zero
                 		// scale it lands at (314, 286). The same formula positions the overlay
                 		// point here and in fetchSnapshot.
                 		Bitmap bitmap2 = ImageMarkUtil.drawTargetMarker(currentFrame, 0xFFFF0000, (int) ( currentFrame.getWidth() / 2- 6 +  ImageMarkUtil.scaleX),
                                (int) (currentFrame.getHeight() / 2 + 46 + ImageMarkUtil.scaleY));
                 		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                    	bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                        DrawLaserBitmapView.snapshotJpeg = outStream.toByteArray();
                 	    // 回收 bitmap2
                         if (!bitmap2.isRecycled()) {
                     		bitmap2.recycle();
                 		}
					}
                    ((DrawPanelPhotoSurveyView) findViewById(R.id.drawPanelPhotoView)).setMapSize(currentFrame.getWidth(), currentFrame.getHeight());
                    ((DrawPanelPhotoSurveyView) findViewById(R.id.drawPanelPhotoView)).setPointPosition((int) ( currentFrame.getWidth() / 2- 6 +  ImageMarkUtil.scaleX),
                            (int) (currentFrame.getHeight() / 2 + 46 + ImageMarkUtil.scaleY));
                    // After the overlay's size and marker point are updated from each frame, the
                    // redraw is posted as message -1 so it runs on the handler's thread.
                    handler.sendEmptyMessage(-1);
                }

                @Override
                public void onError(MjpegViewError error) {
                }
            });
        }
        
        setupRecordButtonDrag();
        // Posting msgInitCamera last means the frame listener is already attached when the stream
        // starts.
        handler.sendEmptyMessage(msgInitCamera);
    }


    /**
     * When set, snapshot HTTP requests open through this specific Network; when null they use the
     * default route.
     */
    Network network = null;
	/**
	 * Read buffer of 256 KiB, allocated on first fetch and reused by every later fetch on the
	 * polling thread.
	 */
	private byte[] snapshotBuffer = null;
	/**
	 * Sequence number for temporary snapshot file names; it is reset to 0 once it exceeds 0xFFFF,
	 * so names run from temp0.jpg to temp65535.jpg before repeating.
	 */
	private int snapshotCounter = 0;

    /**
     * Downloads one JPEG snapshot from the device over HTTP into a temporary cache file on the
     * polling thread, then hands the file to the UI thread to decode, optionally rotate and mark,
     * and display. A failed connection costs a 20 ms pause; an incomplete download or a
     * still-pending decode discards the file.
     */
    private void fetchSnapshot() {
    	if(snapshotBuffer == null)
    	{
    		snapshotBuffer = new byte[256 * 1024];
    	}
    	
    	InputStream inputStream = null;
    	HttpURLConnection connection = null;
    	FileOutputStream outputStream = null;
    	try {
    		String url;
    		// Stakeout mode reads snapshots from port 8081, every other mode from port 8080, on
    		// the host given by getVersionString().
    		if(cameraMode == modeStakeout)
    		{
    			url = StringUtils.format2("http://%s:8081/snapshot.jpeg", DeviceCommandBase.getInstance().getVersionString());
    		}
    		else
    		{
    			url = StringUtils.format2("http://%s:8080/snapshot.jpeg", DeviceCommandBase.getInstance().getVersionString());
    		}
			URL httpUrl = new URL(url);
			
			if(network != null)
			{
				connection = (HttpURLConnection) network.openConnection(httpUrl);
			}
			else
			{
				connection = (HttpURLConnection)httpUrl.openConnection();
			}
			connection.connect();
			inputStream = (InputStream)connection.getInputStream();
		} catch (Exception e) {
		}
    	
        // Any exception while building the URL or connecting is swallowed and leaves inputStream
        // null; the connection, if opened, is closed and the thread sleeps 20 ms so the polling
        // loop does not retry in a tight spin.
        if (inputStream == null) {
			if(connection != null)
			{
				connection.disconnect();
			}

			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        	return;
        }
        
	    boolean isComplete = false;
        if(snapshotCounter > 0xFFFF)
        {
        	snapshotCounter = 0;
        }
        // Builds a path such as the project cache directory followed by temp12.jpg, then advances
        // the counter.
        String filePath= StringUtils.format2("%s/temp%d.jpg", ProjectManager.getInstance().getCacheDir(), snapshotCounter++);
	    File file = new File(filePath);

	    try{
	        file.createNewFile();
	 
	        outputStream = new FileOutputStream(file);
	        // Copies the response in chunks of up to 256 KiB until read returns 0 or less;
	        // isComplete becomes true only on that end-of-stream result, so an exception mid-copy
	        // leaves it false.
	        while(inputStream != null)
	        {
	        	int len= inputStream.read(snapshotBuffer);
		        isComplete = (len <= 0);
		        if(len <= 0)
		        	break;
		        
		        outputStream.write(snapshotBuffer, 0, len);
	        }
	 
	        outputStream.flush();
	        outputStream.close();
	    } catch (MalformedURLException e) {
	        e.printStackTrace();
	    } catch (IOException e) {
	        e.printStackTrace();
	    } catch (Exception e) {
	        e.printStackTrace();
	    } finally {
	        // Both streams and the connection are closed whether or not the copy succeeded;
	        // inputStream is non-null here because the method returned earlier otherwise.
	        try {
	        	if(outputStream != null)
	        		outputStream.close();
	        } catch (IOException e) {
	        }
	        try {
	        	inputStream.close();
	        } catch (IOException e) {
	        }
	        connection.disconnect();
	    }
	    
	    // Incomplete files are deleted, and so is every new file while the UI thread still holds
	    // the previous one, so at most one decode is queued at a time.
	    if(!isComplete || savingSnapshot)
	    {
	    	if(file.exists())
	    	{
	    		file.delete();
	    	}
	        return;
	    }
        // Set on the polling thread before posting and cleared by the UI runnable on each of its
        // exit paths.
        savingSnapshot = true;
        
        runOnUiThread(new Runnable() {  
            public void run() {
        	    
    		    // Decodes the file and deletes it straight away, so each temporary file lives only
    		    // until its decode; a null bitmap, returned when the file cannot be decoded, just
    		    // clears savingSnapshot.
    		    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
    		    
    		    //防止缓存，立即删除
    		    File file = new File(filePath);  
    		    file.delete();
    		    
        	    if(bitmap == null)
        	    {
        	    	savingSnapshot = false;
        	    	return;
        	    }
        	    
    		    Bitmap bitmapTarget;
        	    // Stakeout frames are rotated 90 degrees into a new bitmap and the unrotated
        	    // source is recycled; other modes display the decoded bitmap as is.
        	    if(cameraMode == modeStakeout) {
    				Matrix matrix = new Matrix();
    				matrix.setRotate(90);// 旋转图片 动作
    				bitmapTarget = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    			    // 回收 bitmap
    			    if (!bitmap.isRecycled()) {
	            		bitmap.recycle();
	        		}
				}else {
					bitmapTarget = bitmap;
				}
        	    
        	    // 测量中（点击按钮后到结果返回前）：抓取当前帧并保存为快照
				 if (DrawLaserBitmapView.captureRequested) {
			    	// Same single-shot capture as onNewFrame: the flag is cleared, a marked JPEG
			    	// is stored in snapshotJpeg, and the temporary marked bitmap is recycled.
			    	DrawLaserBitmapView.captureRequested = false;					 
			 		Bitmap bitmap2 = ImageMarkUtil.drawTargetMarker(bitmapTarget, 0xFFFF0000, (int) ( bitmap.getWidth() / 2- 6 +  ImageMarkUtil.scaleX),
			                (int) (bitmap.getHeight() / 2 + 46 + ImageMarkUtil.scaleY));
			 		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			    	bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			        DrawLaserBitmapView.snapshotJpeg = outStream.toByteArray();
                 	    // 回收 bitmap2
                        if (!bitmap2.isRecycled()) {
                    		bitmap2.recycle();
                		}
				 }
				 
    		    
        	    ((ImageView) findViewById(R.id.imageView_PhotoImage)).setImageBitmap(bitmapTarget);
        	    
        	    if (lastPhoto != null && !lastPhoto.isRecycled()) {
        	    	lastPhoto.recycle();
        	    	lastPhoto = null;
        		}
    		    DrawPanelPhotoSurveyView drawPanelPhotoSurveyView = (DrawPanelPhotoSurveyView) findViewById(R.id.drawPanelPhotoView);
                // The overlay is sized to the displayed bitmap and its point set with the same
                // centre-offset formula used in onNewFrame, then redrawn directly since this
                // already runs on the UI thread.
                drawPanelPhotoSurveyView.setMapSize( bitmapTarget.getWidth(), bitmapTarget.getHeight());
    		    drawPanelPhotoSurveyView.setPointPosition((int) (bitmap.getWidth() / 2 - 6 + ImageMarkUtil.scaleX),
    	                (int) (bitmap.getHeight() / 2 + 46 + ImageMarkUtil.scaleY));
                drawPanelPhotoSurveyView.invalidate();
    		    // Clearing the flag last lets the polling thread queue the next downloaded frame.
    		    savingSnapshot = false;
            }  
        });
	    
        return;
	}
    
    /**
     * Camera mode last sent to the device; starts at modeNone and decides which OFF command
     * finish() sends.
     */
    private int cameraMode = modeNone;
	/**
	 * Queues the camera-on command for the given mode through the command response handler and
	 * starts the waiting layout. Returns without sending if another camera command was accepted in
	 * the last 3 s, if the mode is unchanged, or if the waiting layout is already visible.
	 */
	private void sendCameraCommand(int mode) {

		if ((System.currentTimeMillis() - lastCommandTime) < 3000) {//防抖
			return;
		}
		
		if(cameraMode == mode)//同一模式不重复发送命令
		{
			return;
		}

		// The timestamp is taken before the visibility check, so a call refused because the
		// waiting layout is showing still starts a new 3 s quiet period.
		lastCommandTime = System.currentTimeMillis();

		CustomCommandWaittingLayout relativeLayout = (CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout);
		if (relativeLayout.getVisibility() == View.VISIBLE)
	    {
	        return;
	    }
		
		// cameraMode is updated before the command is confirmed, so a repeat call for the same
		// mode is skipped even while the first is still pending.
		cameraMode = mode;

		ArrayList<CommandItem> listCommandItem = new ArrayList<CommandItem>();

		CommandItem commandItem = new CommandItem();
		
		switch (mode) {
		case modeStakeout:
			commandItem.command = "SET,CAMERA,STAKEOUT,ON";
			break;
		case modeAim:
			commandItem.command = "SET,CAMERA,AIM,ON";
			break;
		default:
			break;
		}
		
		// The expected reply is the command echoed with a leading # and a trailing ,OK, for
		// example #SET,CAMERA,AIM,ON,OK.
		commandItem.responseHeader = StringUtils.format2("#%s,OK", commandItem.command);
		commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);
		commandItem.sendMode = 5;
		commandItem.waitMode = 9;
		listCommandItem.add(commandItem);
		
		//同一命令再加入一次
		commandItem = new CommandItem();
		// The second item is built field for field like the first, so the handler receives the
		// same command twice in sequence.
		switch (mode) {
		case modeStakeout:
			commandItem.command = "SET,CAMERA,STAKEOUT,ON";
			break;
		case modeAim:
			commandItem.command = "SET,CAMERA,AIM,ON";
			break;
		default:
			break;
		}
		commandItem.responseHeader = StringUtils.format2("#%s,OK", commandItem.command);
		commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);
		commandItem.sendMode = 5;
		commandItem.waitMode = 9;
		listCommandItem.add(commandItem);
		
        if (0 < listCommandItem.size())
        {
        	// replaceItems swaps in this two-item list, the listener callbacks are left empty, and
        	// start() on the waiting layout is called only after the items are in place.
        	CommandResponseHandler.getInstance().replaceItems(listCommandItem);
            relativeLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {
                @Override
                public void onDismissed(boolean isCheckState) {

                }

                @Override
                public void onStopped() {}
            });
            relativeLayout.start();
        }
	}

	/**
	 * Fills the name and code fields from WorkModeManager's current default name and name text;
	 * called at startup and after a record attempt reports onError.
	 */
	private void updateNameAndCode() {
		((CustomEditText) findViewById(R.id.editText_Name)).setText(WorkModeManager.getInstance().getCurrentDefaultName());
		((CustomEditTextCodeSpinner) findViewById(R.id.editText_Code)).setText(WorkModeManager.getInstance().getCurrentNameText());
	}

	private long lastCommandTime = 0;
	/**
	 * Chooses the record button drawable from the record state and location quality, and updates
	 * the tilt status row as a side effect. An active record (button selected) shows the stop
	 * icon; otherwise an invalid location shows the invalid icon and hides the tilt row.
	 */
	private void updateRecordButtonIcon() {

		ImageButton imageButton = ((ImageButton) findViewById(R.id.imageButton_Record));
		int iconRecord;

        if(imageButton.isSelected())
        {
        	iconRecord = R.drawable.main_menu_survey_record_stop;
        }
        else
        {
			// A positive tilt state shows the tilt status row; its text is only rewritten when the
			// state differs from the cached value.
			int insState = LocationManager2.getInstance().getTiltState();
			setViewVisibility(R.id.linearLayout_ins_state, (insState > 0) ? View.VISIBLE : View.GONE);
			if (lastInsState != insState) {
				lastInsState = insState;
				setViewText(R.id.text_ins_state, LocationManager2.getInsStatusText(insState));
			}
			if (LocationManager2.getInstance().isLocationValid() && LocationManager2.getInstance().getSolutionType() != FixType.FIX_TYPE_INVALID) {
				FixType fixType = LocationManager2.getInstance().getSolutionType();
				if (insState > 0) {
					// Bit 0x8000 is tested before bit 0x2, so a state of 0x8002 picks the centre
					// icon; 0x0002 alone picks ins_true and a positive state with neither bit,
					// such as 0x0001, picks ins_false.
					if ((insState & 0x8000) > 0) {
						iconRecord = R.drawable.main_menu_survey_ins_center;
					} else if ((insState & 0x2) > 0) {
						iconRecord = R.drawable.main_menu_survey_ins_true;
					} else {
						iconRecord = R.drawable.main_menu_survey_ins_false;
					}

				} else if (!DeviceConnectionManager.getInstance().isNmeaParsing()) {
					// Without a positive tilt state and with NMEA parsing off, the fix type picks
					// the icon: fixed, PPP and fixed TAP show fix, FRTK, FRTK TAP and DGPS show
					// float, all others single; with parsing on, the ins_false icon is used.
					if (fixType == FixType.FIX_TYPE_FIXED || fixType == FixType.FIX_TYPE_PPP
							|| fixType == FixType.FIX_TYPE_FIXED_TAP) {
						iconRecord = R.drawable.main_menu_survey_record_fix;

					} else if (fixType == FixType.FIX_TYPE_FRTK || fixType == FixType.FIX_TYPE_FRTK_TAP
							|| fixType == FixType.FIX_TYPE_DGPS) {
						iconRecord = R.drawable.main_menu_survey_record_float;

					} else {
						iconRecord = R.drawable.main_menu_survey_record_sigle;
					}
				} else {
					iconRecord = R.drawable.main_menu_survey_ins_false;
				}

			} else {
				setViewVisibility(R.id.linearLayout_ins_state, View.GONE);
				iconRecord = R.drawable.main_menu_survey_record_invalid;
			}
        }

		// The drawable is only replaced when the chosen resource differs from the last one
		// applied.
		if (lastButtonIcon != iconRecord) {
			lastButtonIcon = iconRecord;
			imageButton.setImageDrawable(getDrawable(iconRecord));
		}

	}

	@Override
	public void onClear() {
		setViewVisibility(R.id.linearLayout_Progress, View.GONE);
		((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
		updateRecordButtonIcon();		
	}	

	@Override
	public void onMessage(boolean bValid, String tempString) {
		Message msg = new Message();
		msg.what = msgError;
		Bundle map = new Bundle();
		map.putBoolean("Valid", bValid);
		map.putString("Error", tempString);
		msg.setData(map);
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onRangeChanged(int mode, int count) {
		((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(true);
		updateRecordButtonIcon();
		setViewVisibility(R.id.button_Continue, View.GONE);
		setViewVisibility(R.id.linearLayout_Progress, View.VISIBLE);
		// 设置倒计时进度条
		CustomTimerView timerView = ((CustomTimerView) findViewById(R.id.timerView));
		timerView.setDrawBackground(-1);
		timerView.setMode(mode);
		timerView.setMaxValue(count);
		timerView.setPromptTextString(AppUtils.getStringRes(R.string.string_start_collect));
	}

	@Override
	public void onRecordStarted() {
		Message msg = new Message();
		msg.what = msgContinue;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onRecordStopped() {
		Message msg = new Message();
		msg.what = modeStakeout;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onRecordFinished() {
		Message msg = new Message();
		msg.what = 2;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onComplete() {
		Message msg = new Message();
		msg.what = modeNone;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onRecordProgress(int index, String message) {
		Message msg = new Message();
		msg.what = msgTimer;
		Bundle map = new Bundle();
		map.putInt("Index", index);
		map.putString("Message", message);
		msg.setData(map);
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onItemClick(View menuList, int menuIndex) {
		
    	SurveyMenuHelper.getInstance().handleMenuAction(menuIndex);
    	
    	if (menuIndex == FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal())
    	{
            CustomToolMenu toolMenu = ((CustomToolMenu) findViewById(R.id.tool_menu_left));
			toolMenu.setToolMenuClickListener(this);
			toolMenu.clearItems();
			
			toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_POINT_LIBRARY);
			if (DeviceCommandBase.getInstance().getSurveyType() != TiltSensorType.None)
		        toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE);
			toolMenu.addMenuItem(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING);
			toolMenu.relayoutButtons();
    	}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only the low 16 bits of the request code are compared, so a code carrying extra high
		// bits, as codes passed through fragments do, still matches 1367.
		switch (requestCode & 0x0000FFFF) {
		case 1367:
		{
			// The code list is refreshed even when no data came back.
			CustomEditTextCodeSpinner    editTextCodeSpinner = (CustomEditTextCodeSpinner) findViewById(R.id.editText_Code);
			editTextCodeSpinner.refreshCodes();
			if (data != null) {
				String resultValue = data.getStringExtra("resultValue");
				boolean addCode = data.getBooleanExtra("addCode", false);
				if(resultValue!=null)
				{
					// With addCode set, the chosen value is appended to existing text using the
					// configured separator; with a separator of ; the existing text A and value B
					// give A;B, while empty text is simply replaced.
					if (addCode) {
						
						String szCode = editTextCodeSpinner.getText();
						if (!szCode.isEmpty()) {
							resultValue = szCode + SoftwareSettings.getInstance().getCodeSeparator() + resultValue;
						}
					}
					editTextCodeSpinner.setText(resultValue);
				}				
			}
			
			break;
		}		
		default:
			break;
		}
				
	}

	@Override
	public void onClick(View view) {
        // The record button starts a new survey when no record is active and otherwise hands
        // control to checkReady; the continue button resolves a blocked record.
        switch (view.getId()) {
            case R.id.imageButton_Record:
                if (recordManager.getRecordState() != RecordState.RECORD_STATE_NULL) {
                    recordManager.checkReady();
                }else
                    startRecording();
                break;
            case R.id.button_Continue:
                if (recordManager != null) {
                	recordManager.onBlockResolved();
				}

                
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        buttonPositioned = false;
        updateRecordButtonLayout();
    }

    /**
     * Checks run in a fixed order and the first failure stops the start: a 500 ms debounce, the
     * device connection, an RTCM coordinate system without an enabled RTCM parameter (opens the
     * project editor for the coordinate system), a zero tilt state while NMEA parsing is on
     * (prompt), then tilt bits needing initialization, then the point name.
     */
    public void startRecording() {
        // 防抖
        if (System.currentTimeMillis() - lastClickTime < 500) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        if (!isDeviceConnected()) {
            return;
        }

        if (ProjectManager.getInstance().getCoordSystemType() == CoordSystemType.SYSTEM_TYPE_RTCM
                && !CoordSystemSetting.getInstance().getRtcmParameter().isEnabled()) {
            Intent intent = new Intent(LaserSurveyActivity_TX.this, ProjectDetailsActivity.class);
            intent.putExtra("CoordinateSystemEdit", true);
            startActivity(intent);
            return;
        }

        if (LocationManager2.getInstance().getTiltState() == 0
                && DeviceConnectionManager.getInstance().isNmeaParsing()) {
            showPrompt(R.string.string_ins_status_not_Ready);
            return;
        }

        // Opens initialization when bit 0x8000 is clear and any of bits 0x0001, 0x0004 or 0x0400
        // is set; for example state 0x0004 goes to initialization, while 0x8004 passes on.
        if ((LocationManager2.getInstance().getTiltState() & 0x8000) <= 0
                && (LocationManager2.getInstance().getTiltState() & 0x0405) > 0) {
            SurveyMenuHelper.getInstance().openInitializeActivity();
            return;
        }

        String sName = "";
        android.widget.TextView nameView = (android.widget.TextView)findViewById(R.id.editText_Name);
		// The name is required only if the name view exists; an empty name or one containing a
		// line break is refused with a toast. If the view is missing, an empty name is passed on.
		if (nameView != null) {
			sName = nameView.getText().toString();
			if (sName == null || sName.isEmpty()) {
				AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_input_name_null));
				return;
			}

			if (StringUtils.containsLineBreak(sName)) {
				AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_name_error));
				return;
			}
		}

        // Prepares the record: name from the name field, station name from the code field, and
        // remark, code and the surveyed and pending flags reset before each new survey.
        recordManager.setPointName(sName);
        recordManager.applyStationName(getViewText(R.id.editText_Code), true);
        recordManager.setRemark("");
        recordManager.setCode("");
        recordManager.setSurveyed(false);
        recordManager.setPending(false);

        // 清空上次快照并请求抓取下一帧
        DrawLaserBitmapView.snapshotJpeg = null;
        DrawLaserBitmapView.captureRequested = true;
        // captureRequested is set before startSurvey so the next displayed frame is marked and
        // stored, and the completion message later waits for that capture.
        recordManager.startSurvey();
    }

    @Override
    protected boolean onRecordKeyPressed() {
        if (recordManager.getRecordState() == RecordState.RECORD_STATE_NULL) {
            startRecording();
        } else {
            recordManager.checkReady();
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laser_survey_tx);

        recordManager.setWorkInfo(this);
        ImageMarkUtil.showOutline = true;
        // Device commands are sent as text terminated with CR LF, as are the OFF commands in
        // finish().
        DeviceConnectionManager.getInstance().sendString("SET,LASER,SHOT,AUTO\r\n");

        // 重置设备指令状态
        DeviceCommandBase.getInstance().onReset();

        // 添加界面菜单点击按钮
        initToolMenu();

        // 设置采集方式
        if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() != MeasureMode2.MODE_SENSOR_INS)
            SoftwareSettings.getInstance().setCoordinateSensorMode(MeasureMode2.MODE_SENSOR_INS);

        DeviceConnectionManager.getInstance().setTiltSurveyMode(true);

        // 初始化配点界面
        updateNameAndCode();
        updateRecordButtonIcon();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lastPhoto != null && !lastPhoto.isRecycled()) {
			lastPhoto.recycle();
			lastPhoto = null;
		}
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Refreshes the title's power indicator on each TitleRefreshEvent.
     */
    public void onEventMainThread(TitleRefreshEvent event) {
        ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).refreshPower();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        updateRecordButtonLayout();
    }

	@Override
    public void finish() {
        if (recordManager != null) {
            if (recordManager.getRecordState() != RecordState.RECORD_STATE_NULL) {
                return;
            }
            recordManager.setWorkInfo(null);
            recordManager.checkReady();
        }

        // Clearing streaming after stopping the view also ends the snapshot polling loop if one is
        // running.
        if(streaming)
        {   
	        MjpegView mjpegView = (MjpegView) findViewById(R.id.jpegView_PhotoImage);
            mjpegView.stopStream();
        }
        
        streaming = false;
        
    	// No camera OFF is sent if cameraMode is still modeNone, for example when the first camera
    	// command was refused because the waiting layout was showing.
    	if(cameraMode == modeStakeout)
 		{
 			DeviceConnectionManager.getInstance().sendString("SET,CAMERA,STAKEOUT,OFF\r\n");
		}
		else if(cameraMode == modeAim)
		{
			DeviceConnectionManager.getInstance().sendString("SET,CAMERA,AIM,OFF\r\n");
		}
    	
    	DeviceConnectionManager.getInstance().sendString("SET,LASER,SHOT,OFF\r\n");
    	
	    ImageMarkUtil.showOutline = false;

        super.finish();
    }

    /**
     * Refreshes the title status and record icon on each location update, and shows the base
     * distance in the project's length unit. The north, east and height fields show the receiver
     * position only while tilt bit 0x0002 is clear; when it is set those fields are left to the
     * laser point computed in the DistanceEvent handler.
     */
    public void onEventMainThread(LocationUpdateEvent event) {
        if (event == null) {
            return;
        }

        ((CustomSurveyTitle) findViewById(R.id.customActivityTitle)).refreshStatus();

        updateRecordButtonIcon();

        UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
        
        if ((LocationManager2.getInstance().getTiltState() & 0x0002) == 0) {
            tagNEhCoord nehCoord = LocationManager2.getInstance().getNehCoord();
            setViewText(R.id.editText_North,
                    StringUtils.format2("%s:%s", getString(R.string.string_n), StringUtils.formatDefault(lengthUnit.convertFromMeters(nehCoord.getNorth()))) + lengthUnit.getSymbol());
            setViewText(R.id.editText_East,
                    StringUtils.format2("%s:%s", getString(R.string.string_e), StringUtils.formatDefault(lengthUnit.convertFromMeters(nehCoord.getEast()))) + lengthUnit.getSymbol());
            setViewText(R.id.editText_Height,
                    StringUtils.format2("%s:%s", getString(R.string.string_h), StringUtils.formatDefault(lengthUnit.convertFromMeters(nehCoord.getHeight()))) + lengthUnit.getSymbol());
        }

        setViewText(R.id.editText_Distance,
                StringUtils.format2("%s:%s", getString(R.string.string_base_distance), StringUtils.formatDefault(lengthUnit.convertFromMeters(LocationManager2.getInstance().getBaseDistance()))) + lengthUnit.getSymbol());
    }

    /**
     * Converts a laser range reading into the coordinates of the hit point and starts a record
     * with it. Events are ignored when null, when the distance is below 0.0001, or when the device
     * command type is not TX; nonzero codes only show the matching error prompt.
     */
    public void onEventMainThread(DistanceEvent event) {
        if (event == null || event.getDistance() < 0.0001) {
            return;
        }

        if (DeviceCommand2.getInstance().getCommandType() != CommandType.TYPE_COMMAND_TX) {
            return;
        }
        switch (event.getCode()) {
            case 0:// 正常
                {
                    // A valid reading is used only while tilt bit 0x0002 is set, the complement of
                    // the condition under which the location handler shows the receiver position.
                    if ((LocationManager2.getInstance().getTiltState() & 0x0002) == 0) {
                        return;
                    }

                    tagBLHCoord blhCoord = new tagBLHCoord();
                    blhCoord.setLatitude(LocationManager2.getInstance().getLatitude());
                    blhCoord.setLongitude(LocationManager2.getInstance().getLongitude());
                    blhCoord.setAltitude(LocationManager2.getInstance().getAltitude());

                    // A stored offset, when present, is added to latitude, longitude and altitude
                    // component by component before projecting.
                    OffsetParameter addPoint = LocationManager2.getInstance().getOffsetRecord();
                    if (addPoint != null && addPoint.hasOffset()) {
                        blhCoord.setLatitude(blhCoord.getLatitude() + addPoint.offset.getLatitude());
                        blhCoord.setLongitude(blhCoord.getLongitude() + addPoint.offset.getLongitude());
                        blhCoord.setAltitude(blhCoord.getAltitude() + addPoint.offset.getAltitude());
                    }

                    // Attitude angles arrive in degrees and are converted to radians, for example
                    // 90 degrees becomes about 1.5708.
                    double rollRadian = LocationManager2.getInstance().getRoll() * Math.PI / 180;
                    double pitchRadian = LocationManager2.getInstance().getPitch() * Math.PI / 180;
                    double headingRadian = LocationManager2.getInstance().getHeading() * Math.PI / 180;

                    tagBLHCoord arrowCoord = new tagBLHCoord();

                    // The argument order puts pitch before roll; the result array holds latitude,
                    // longitude and altitude of the laser point in that order.
                    double[] result = VisualSurvey.getInstance().calculateLaserLocation(
                            blhCoord.getLatitude(), blhCoord.getLongitude(), blhCoord.getAltitude(), pitchRadian,
                            rollRadian, headingRadian, event.getDistance());

                    arrowCoord.setLatitude(result[0]);
                    arrowCoord.setLongitude(result[1]);
                    arrowCoord.setAltitude(result[2]);

                    UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();
                    tagNEhCoord nehCoord = new tagNEhCoord();

                    tagDateTime datetime = LocationManager2.getInstance().getDateTime();
                    // Grid conversion uses the date of the current location fix as its year, month
                    // and day arguments.
                    CoordSystemSetting.getInstance().convertBlhToNeh(arrowCoord, nehCoord, datetime.getYear(), datetime.getMonth(), datetime.getDay());

                    setViewText(R.id.editText_North,
                            StringUtils.format2("%s:%s", getString(R.string.string_n), StringUtils.formatDefault(lengthUnit.convertFromMeters(nehCoord.getNorth()))) + lengthUnit.getSymbol());
                    setViewText(R.id.editText_East,
                            StringUtils.format2("%s:%s", getString(R.string.string_e), StringUtils.formatDefault(lengthUnit.convertFromMeters(nehCoord.getEast()))) + lengthUnit.getSymbol());
                    setViewText(R.id.editText_Height,
                            StringUtils.format2("%s:%s", getString(R.string.string_h), StringUtils.formatDefault(lengthUnit.convertFromMeters(nehCoord.getHeight()))) + lengthUnit.getSymbol());

                    // The measured distance is stored as the record's first offset value with the
                    // other three zero, then onRecordStart begins recording.
                    recordManager.setOffsets(event.getDistance(), 0, 0, 0);
                    recordManager.onRecordStart();
                }
                break;
            case 1:
                    showPrompt(R.string.string_laser_error_203);
                break;
            case 2:
                    showPrompt(R.string.string_laser_error_404);
                break;
            case 3:
                    showPrompt(R.string.string_laser_error_302);
                break;
            case 4:
                    showPrompt(R.string.string_laser_error_301);
                break;
            case 5:
                    showPrompt(R.string.string_laser_error_405);
                break;
            case 6:
                    showPrompt(R.string.string_laser_error_406);
                break;
            case 7:
                    showPrompt(R.string.string_laser_error_201);
                break;
            case 8:
                    showPrompt(R.string.string_laser_error_101);
                break;
            case 9:
                    showPrompt(R.string.string_laser_error_102);
                break;
            case 15:
                    showPrompt(R.string.string_laser_error_407);
                break;
            // Any code without its own case, including 10 to 14 and negative codes, gets the
            // generic laser error prompt.
            default:
                showPrompt(R.string.string_laser_error_401);
                break;
        }

    }

    @Override
    protected void setViewText(int viewId, String text) {
        final View tv = findViewById(viewId);
        if (tv == null) {
            return;
        }

        if (text == null) {
            text = "";
        }

        if (tv instanceof TextView) {
            ((TextView) tv).setText(text);
        }
    }

    @Override
    public void onSample(long timestamp, double x, double y, double z) {
    }

}

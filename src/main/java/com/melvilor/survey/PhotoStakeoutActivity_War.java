/*
 * Runs a stakeout screen that lays guidance over a live camera picture sent by the receiver. Each
 * location update event computes the stake result, refreshes the record button icon and the
 * direction panel, and can switch between the receiver's two cameras by distance to the target,
 * sending the target to the receiver as an offset from the base coordinate. Camera frames arrive
 * on a TCP socket, are cut out of a byte buffer and decoded to bitmaps on the UI thread.
 * RecordSession events arrive through RecordListener and are turned into uiHandler messages.
 * onCreate installs this activity as the session listener and forces the AR azimuth reference;
 * onDestroy and finish put the earlier values back.
 */
package com.melvilor.survey;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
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
import com.melvilor.device.command.DeviceType;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.ReceiveCallback;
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

import java.util.ArrayList;

/**
 * Serves as the RecordSession listener, the click handler for the Continue and record buttons, and
 * the item listener for both tool menus, so the callbacks below can come from any of these
 * sources.
 */
public class PhotoStakeoutActivity_War extends CommonEventBaseActivity implements RecordListener, View.OnClickListener, ItemClickListener {
    // 底部引导信息折叠标志
    private boolean directionCompact = true;
    /**
     * Created lazily by registerSensors(true) in onCreate and kept for the activity's lifetime, so
     * onPause can unregister it and onResume can register the same instance again.
     */
    private HeadingSensorListener orientationListener;

    /**
     * Starts at -1 so the first updateRecordButtonState call always differs from the chosen
     * drawable id and sets the icon.
     */
    private int lastIconRes = -1; // 记录最后使用的图标资源ID

    /**
     * Last target sent to the receiver with SET,AR.TARGET; null forces a send on the first stake
     * result.
     */
    private tagNEhCoord stakeTargetCoord = null;

    /**
     * Limits showRecordButton to one run per layout; onConfigurationChanged clears it so the
     * button is shown again after a rotation.
     */
    private boolean windowLayoutDone = false;

    /**
     * uiHandler message codes. RecordSession callbacks and the camera socket listener post these
     * instead of touching views, and -1 is also posted to redraw the photo view after a new frame.
     * msgRecordEnd has no case of its own and falls to default.
     */
    private final int msgNull = 0;
    private final int msgRecordStop = 1;
    private final int msgRecordEnd = 2;
    private final int msgRecordError = 3;
    private final int msgRecordProgress = 4;
    private final int msgRefreshView = 5;
    private final int msgCheckCamera = 16;
    private final int msgStartCamera = 17;
    private final int msgCameraReady = 18;
    private final int msgCameraFailed = 19;


    /**
     * Created with the no-argument constructor during field initialisation of the activity, so it
     * is bound to the main looper and every case below runs on the UI thread.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle b;
            switch (msg.what) {
            // Posted by onReset. Clears the recording look, then either opens the point save
            // screen for code entry or asks the session to record again at once.
            case msgNull:
                ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
                updateRecordButtonState();

                setViewVisibility(R.id.linearLayout_Progress, View.GONE);
                
                // All three must hold to open SurveyPointSaveActivity: code selection needed,
                // confirm on survey enter, and no base station required by the session; if any
                // fails the record is re-requested directly.
                if ( PointSurveyConfig.getInstance().isCodeSelectionNeeded() 
                        && PointSurveyConfig.getInstance().isSurveyEnterConfirm() 
                        && !RecordSession.getInstance().needsBaseStation() ) {
                    Intent intent = new Intent(AppUtils.appContext, SurveyPointSaveActivity.class);
                    // The request code is the ordinal of FUNCTION_TYPE_TEXT_POINT_SURVEY, which
                    // ties the result to the text point survey function.
                    startActivityForResult(intent, FunctionType.FUNCTION_TYPE_TEXT_POINT_SURVEY.getOrdinal());
                }
                else
                {                
                    // On failure the session is reset so the next press on the record button
                    // starts from a clean state; success needs no action here.
                    RecordSession.getInstance().requestRecord(false, new SurveyRecord2.RecordCallback() {
                        @Override
                        public void onError() {
                            RecordSession.getInstance().resetRecord();
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
                }
                break;

            // Posted by onRecordStopped: hides the progress area and turns the record button back
            // to its location-based icon.
            case msgRecordStop:
                setViewVisibility(R.id.linearLayout_Progress, View.GONE);
                ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
                updateRecordButtonState();
                break;

            // The Bundle is built by onMessage: "Error" holds the prompt text and "Valid" decides
            // whether Continue is offered.
            case msgRecordError:
                b = msg.getData();
                ((CustomTimerView) findViewById(R.id.timerView)).setPromptTextString(b.getString("Error"));                    
                // Continue is shown only when the message is flagged valid; clicking it calls
                // RecordSession.onBlockResolved.
                setViewVisibility(R.id.button_Continue, b.getBoolean("Valid") ? View.VISIBLE : View.GONE);
                break;

            // Posted by onRecordProgress; "Index" moves the timer position and "Message" replaces
            // its prompt.
            case msgRecordProgress:
                CustomTimerView timerView = (CustomTimerView) findViewById(R.id.timerView);
                b = msg.getData();
                timerView.setPosValue(b.getInt("Index"));
                timerView.setPromptTextString(b.getString("Message"));
                break;

            // Posted by onRecordStarted. INVISIBLE keeps Continue's layout space, unlike GONE used
            // elsewhere.
            case msgRefreshView:
                setViewVisibility(R.id.button_Continue, View.INVISIBLE);
                break;
                
            // Posted after decodeAndShowBitmap installs a new frame, so the overlay is redrawn
            // over the fresh image.
            case -1:
                ((DrawPanelPhotoView) findViewById(R.id.drawPanelPhotoView)).invalidate();
                break;
                
                
                // 相机控制
            case msgCheckCamera:
                // With a switch distance above 0.0001 m and a link type set, camera choice is left
                // to updateStakeoutDisplay through needsCameraSwitch. Otherwise camera 1 is
                // started here; for example a switch distance of 0 always gives camera 1.
                if (StakeoutConfig.getInstance().getStakeoutArSwitchDistance() > 0.0001 
                        && DeviceCommandBase.getInstance().isLinkTypeSet()) 
                {
                    // From now on every location update may pick camera 1 or 2 by distance.
                    needsCameraSwitch = true;
                } 
                else 
                {
                    // Subject to the 2000 ms throttle and same-type check in sendCameraCommand.
                    sendCameraCommand(1);
                }
                break;
                
            // Posted 1 s after the command dialog closes. The view learns the active camera first,
            // then the socket is opened if needed and the waiting overlay stays until
            // onConnectResult posts ready or failed.
            case msgStartCamera:
                ((DrawPanelPhotoView) findViewById(R.id.drawPanelPhotoView)).setCameraType(cameraType);
                // If the socket is already connected, for example after a switch from camera 2 to
                // camera 1, no reconnect or waiting overlay happens.
                if (!insReceiver.isConnected()) 
                {
                    insReceiver.open();
                    showWaiting(true);
                }
                break;
                
            // Posted from onConnectResult(true).
            case msgCameraReady:
                showWaiting(false);
                break;
                
            // Posted from onConnectResult(false); shows the init error text and removes the
            // waiting overlay.
            case msgCameraFailed:
                showMessageById(R.string.SYS_FS_INTI_ERROR);
                showWaiting(false);
                break;

            default:
                break;
            }
        }
    };
    
    //=====相机===
    private static class InsStateConfig extends TcpSocketIo {
        /**
         * Fixed socket settings for the camera stream: Wi-Fi mode, a receive buffer of 16 * 20 *
         * 1024 = 327,680 bytes, and zero for both poll interval and read timeout.
         */
        @Override
        protected boolean isWifiMode() {
            return true;
        }

        @Override
        protected int getBufferSize() {
            return 16 * 20 * 1024;
        }

        @Override
        protected int getPollInterval() {
            return 0;
        }

        @Override
        protected int getReadTimeout() {
            return 0;
        }
    }

    /**
     * Camera stream socket. Its address is parsed in onCreate, it is opened by msgStartCamera and
     * closed in finish and onDestroy.
     */
    private TcpSocketIo  insReceiver = new InsStateConfig();
    /**
     * Set by msgCheckCamera and cleared in finish; while true, updateStakeoutDisplay chooses the
     * camera by distance.
     */
    private boolean needsCameraSwitch = false;
    private Bitmap cachedBitmap = null;
    /**
     * Holds received bytes until a whole frame is present; frames are taken off its head by the
     * receive callback.
     */
    private ByteBufferReader frameBuffer = new ByteBufferReader(512 * 1024);
    /**
     * Reused across frames and replaced only when a frame needs more than 7 + length bytes, so its
     * length can exceed the current frame.
     */
    private byte[] frameData = null;
    /**
     * Separate copy of the image bytes for the UI-thread decode, since frameData is overwritten by
     * the next frame; bitmapLength gives the valid length.
     */
    private byte[] bitmapData = null;
    private int bitmapLength = 0;
    /**
     * Written by the receive callback and cleared on the UI thread, hence volatile. While true,
     * new frames are dropped, so at most one decode is queued.
     */
    private volatile boolean decodingBitmap = false;
    /**
     * Time of the last call that passed the throttle; see sendCameraCommand.
     */
    private long lastCommandTime = 0;

    /**
     * 0 means no camera started; 1 maps to the ARCAMERA commands and 2 to SMALLCAMERA.
     */
    private int cameraType = 0; // 当前相机类型

    /**
     * Builds a command queue to stop the current camera (if one is set) and start the requested
     * one, runs it through the waiting layout, and schedules msgStartCamera 1 s after the layout
     * closes. Calls are dropped within 2000 ms of the last accepted one, when the type is already
     * active, or while a sequence is on screen; for example calls at 0 ms, 1500 ms and 2100 ms
     * give runs at 0 and 2100 only.
     */
    private void sendCameraCommand(int type) {
        long now = System.currentTimeMillis();
        // The timestamp is stored before the visibility check, so a call rejected because the
        // layout is showing still opens a new 2000 ms window.
        if (now - lastCommandTime < 2000) return;
        // Makes repeated calls from every location update cheap once the wanted camera is set.
        if(cameraType == type) return;
        lastCommandTime = now;
        
        final CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
        // A sequence already running owns the waiting layout; starting a second would replace its
        // queue.
        if ( commandWaittingLayout.getVisibility()==View.VISIBLE )
            return;

        // 命令队列
        ArrayList<CommandItem> arrayList = new ArrayList<CommandItem>();

        // 停止相机
        if (cameraType > 0) {
            // Stop item for the camera in use. The command text and expected reply are set only
            // for the ALPHA command type; for others the item carries only its description and
            // modes.
            CommandItem commandItem = new CommandItem();
            if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
                if (cameraType == 1) commandItem.command = "SET,ARCAMERA.STOP";
                else if (cameraType == 2) commandItem.command = "SET,SMALLCAMERA.STOP";

                // The expected reply wraps the command, e.g. "SET,ARCAMERA.STOP" expects
                // "@GNSS,SET,ARCAMERA.STOP,OK".
                commandItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", commandItem.command);
            }

            commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);
            commandItem.sendMode = 5;
            commandItem.waitMode = 9;

            arrayList.add(commandItem);
        }

        // 开启相机
        CommandItem commandItem = new CommandItem();
        // Start item for the requested camera, built the same way as the stop item.
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
            if (type == 1) commandItem.command = "SET,ARCAMERA.START";
            else if (type == 2) commandItem.command = "SET,SMALLCAMERA.START";

            commandItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", commandItem.command);
        }

        commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);
        commandItem.sendMode = 5;
        commandItem.waitMode = 9;

        arrayList.add(commandItem);

        // Set before the sequence runs, so while it and the delayed start are pending a repeat
        // request for this type is already refused.
        cameraType = type;
        
        if (arrayList.size() > 0) {
            // The response handler's queue is replaced, not appended to, so only this stop/start
            // pair runs.
            CommandResponseHandler.getInstance().replaceItems(arrayList);

            commandWaittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {
                @Override
                public void onStopped() {
                }

                @Override
                public void onDismissed(boolean isBreak) {
                    // Runs whether or not the sequence was broken off, so the socket is still
                    // opened for the new camera type.
                    uiHandler.sendEmptyMessageDelayed(msgStartCamera, 1000);
                }
            });

            // 开始命令流程
            commandWaittingLayout.start();
        }
    }

    /**
     * Copies one frame's image bytes into bitmapData and posts the decode to the UI thread. A
     * frame arriving while a decode is still pending is dropped; a null array is ignored.
     */
    private void decodeAndShowBitmap(byte[] data, int startPos, int dataLength) {
        if (data == null) return;

        // The flag is set here and cleared only on the UI thread, after a failed decode or after
        // the bitmap is installed.
        if (decodingBitmap == false) {
            decodingBitmap = true;

            // Grow-only: a 100,000-byte frame allocates 100,000 bytes, and a later 80,000-byte
            // frame reuses the array with bitmapLength set to 80,000.
            if(bitmapData == null || bitmapData.length < dataLength){
                bitmapData = new byte[dataLength];
            }
            System.arraycopy(data, startPos, bitmapData, 0, dataLength);
            bitmapLength = dataLength;

            // Decoding and view changes happen in this Runnable on the UI thread; the copy above
            // lets the caller refill frameData meanwhile.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // Undecodable bytes clear the flag and drop the frame, so the next frame is
                    // accepted.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapLength);
                    if (bitmap == null) {
                        decodingBitmap = false;
                        return;
                    }

                    DrawPanelPhotoView photoView = (DrawPanelPhotoView) findViewById(R.id.drawPanelPhotoView);

                    int bmpW = bitmap.getWidth();
                    int bmpH = bitmap.getHeight();

                    // 计算实际显示尺寸并设置偏移量
                    int scaledW = bitmap.getWidth();
                    // scaledW and scaledH start at the bitmap size; one of them is then cut so the
                    // shown part matches the view's aspect ratio.
                    int scaledH = bitmap.getHeight();

                    // Reads the field once so both branches below see the same value.
                    int cameraType = PhotoStakeoutActivity_War.this.cameraType;

                    // The view is asked to scale the picture to fit, using the cropped size given
                    // by setPhotoSize below.
                    photoView.setScaleToFit(true);

                    // 检查宽高比来决定缩放方式
                    if ((double) photoView.getWidth() / photoView.getHeight() < (double) bitmap.getHeight() / bitmap.getWidth()) {
                        // The view's width/height is compared with the bitmap's height/width
                        // because the picture is rotated by -90 degrees. Example: view 1000x2000
                        // (0.5) and bitmap 1280x720 (0.5625) take this branch, scaledH = 1280 *
                        // 1000 / 2000 = 640; a 1000x1600 view (0.625) takes the else branch,
                        // scaledW = 720 * 1600 / 1000 = 1152.
                        scaledH = (int) ((double) bitmap.getWidth() * photoView.getWidth() / photoView.getHeight());
                    } else {
                        scaledW = (int) ((double) bitmap.getHeight() * photoView.getHeight() / photoView.getWidth());
                    }

                    // 设置偏移量 - 确保居中
                    SensorScaleOffsets.offsetX = -(bitmap.getWidth() - scaledW) / 2;
                    // Half the trimmed amount, negated, centres the crop: the first example gives
                    // offsetY = -(720 - 640) / 2 = -40 with offsetX = 0, the second gives offsetX
                    // = -(1280 - 1152) / 2 = -64. These are static fields, so other users of
                    // SensorScaleOffsets see the latest frame's values.
                    SensorScaleOffsets.offsetY = -(bitmap.getHeight() - scaledH) / 2;

                    // Every path sets -90 degrees, which is why the aspect test above swaps the
                    // bitmap's width and height.
                    if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
                        if ( cameraType == 1 )
                        {
                            photoView.setRotateAngle(-90);
                        }
                        else
                        {
                            photoView.setRotateAngle(-90);
                        }
                    }
                    else {
                        photoView.setRotateAngle(-90);
                    }


                    photoView.setImageBitmap(bitmap);
                    // Height is passed first to match the rotated picture.
                    photoView.setPhotoSize(scaledH, scaledW);
                    // Cleared only after the bitmap is installed, so frames that arrived during
                    // the decode stay dropped.
                    decodingBitmap = false;

                    // -1 makes uiHandler invalidate the photo view so the overlay is drawn on the
                    // new image.
                    uiHandler.sendEmptyMessage(-1);
                }
            });
        }
    }
    //=====相机========


    private void updateStakeoutDisplay() {


        // Reads the current stake result, then in order: picks a camera by distance, sends the
        // target to the receiver if it moved, and writes the guidance texts. Returns without
        // changes when there is no stake result yet.
        tagStakeResult stakeResult = DisplayItemText.getInstance().getStakeResult();
        if(stakeResult == null)
        {
            return;
        }


        // 相机控制逻辑
        if (needsCameraSwitch) {
            // Hysteresis with switch distance d: below d picks camera 1, above d + 0.5 m (or with
            // no camera yet) picks camera 2, and between them the current camera stays. With d =
            // 3, a distance of 3.2 m keeps whichever camera is active.
            if (stakeResult.getDistance() < StakeoutConfig.getInstance().getStakeoutArSwitchDistance()) {
                sendCameraCommand(1);

            } else if (stakeResult.getDistance() > StakeoutConfig.getInstance().getStakeoutArSwitchDistance() + 0.5 || cameraType <= 0) {
                sendCameraCommand(2);
            }
        }


        // 更新目标坐标
        tagNEhCoord lastNehCoord = LocationManager2.getInstance().getNehCoord();
        // Rebuilds the target as current position plus the north/east deltas, while height is
        // taken straight from the stake result's target height. This local shadows the field until
        // it is stored below.
        tagNEhCoord stakeTargetCoord = new tagNEhCoord();
        stakeTargetCoord.setNorth(lastNehCoord.getNorth() + stakeResult.getDeltaNorth());
        stakeTargetCoord.setEast(lastNehCoord.getEast() + stakeResult.getDeltaEast());
        Math.abs(stakeResult.getDeltaHeight());
        stakeTargetCoord.setHeight(stakeResult.getTargetHeight());

        // 更新AR目标位置
        if (this.stakeTargetCoord == null || Math.abs(this.stakeTargetCoord.getNorth() - stakeTargetCoord.getNorth()) > 0.001
                || Math.abs(this.stakeTargetCoord.getEast() - stakeTargetCoord.getEast()) > 0.001
                || Math.abs(this.stakeTargetCoord.getHeight() - stakeTargetCoord.getHeight()) > 0.2) 
        {
            // Resends only on a change over 0.001 m in north or east or over 0.2 m in height; a
            // 0.0005 m north jitter sends nothing. The field is stored even when the command type
            // is not ALPHA and nothing is sent.
            this.stakeTargetCoord = stakeTargetCoord;

            // The target is converted to BLH and differenced against the base BLH, giving
            // latitude, longitude and altitude offsets.
            tagBLHCoord baseBlh = BaseCorrectConfig.getInstance().blhCoord;
            tagBLHCoord targetBlh = CoordSystemSetting.getInstance().nehToBlh(this.stakeTargetCoord.getNorth(), this.stakeTargetCoord.getEast(), this.stakeTargetCoord.getHeight());
            double deltaX = targetBlh.getLatitude() - baseBlh.getLatitude();
            double deltaY = targetBlh.getLongitude() - baseBlh.getLongitude();
            double deltaH = targetBlh.getAltitude() - baseBlh.getAltitude();
            if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
                // Latitude and longitude offsets go out with 9 decimals and the height offset with
                // 4, separated by '|'.
                DeviceConnectionManager.getInstance().sendString(StringUtils.format2("SET,AR.TARGET,%.9f|%.9f|%.4f\r\n", deltaX, deltaY, deltaH));

            }
        }
        
        // 更新显示参数
        UnitType unitType = ProjectManager.getInstance().getLengthUnit();
        // The icon panel (directionCompact true) shows an arrow image, a title and the value with
        // unit symbol; the other panel shows "label:value" without the symbol.
        if (directionCompact) {
            // 高程引导
            double deltaH = stakeResult.getDeltaHeight();
            ImageView imageViewHeight = (ImageView)findViewById(R.id.img_direction_height);
            // Zero counts as fill; the value is always shown as a positive number, converted from
            // metres to the project unit.
            if (deltaH >= 0) {
                imageViewHeight.setImageResource(R.drawable.icon_to_fill);
                setViewText(R.id.text_des_titleH, this.getString(R.string.string_display_bar_to_fill));
            } else {
                imageViewHeight.setImageResource(R.drawable.icon_to_cut);
                setViewText(R.id.text_des_titleH, this.getString(R.string.string_display_bar_to_cut));
            }
            // Example: deltaH = -0.254 m with metre units shows the cut icon and a text such as
            // "0.254m", the exact digits depending on StringUtils.formatDefault.
            setViewText(R.id.text_des_deltaH, StringUtils.format2("%s%s", StringUtils.formatDefault(unitType.convertFromMeters(Math.abs(deltaH))), unitType.getSymbol()));

            // 水平引导
            if (StakeoutConfig.getInstance().isPromptDirectionEnabled()) {
                // With direction prompts on, guidance is forward/backward and right/left from the
                // stake result; otherwise it is north/south and east/west.
                double deltaForward = stakeResult.getDeltaForward();
                ImageView imageViewNorth = (ImageView)findViewById(R.id.img_direction_north);
                if (deltaForward >= 0) {
                    imageViewNorth.setImageResource(R.drawable.icon_to_front);
                    setViewText(R.id.text_des_titleX, this.getString(R.string.string_display_bar_forward));
                } else {
                    imageViewNorth.setImageResource(R.drawable.icon_to_back);
                    setViewText(R.id.text_des_titleX, this.getString(R.string.string_display_bar_backward));
                }
                setViewText(R.id.text_des_deltaX, StringUtils.format2("%s%s", StringUtils.formatDefault(unitType.convertFromMeters(Math.abs(deltaForward))), unitType.getSymbol()));

                double deltaRight = stakeResult.getDeltaRight();
                ImageView imageViewEast = (ImageView)findViewById(R.id.img_direction_east);
                if (deltaRight >= 0) {
                    imageViewEast.setImageResource(R.drawable.icon_to_right);
                    setViewText(R.id.text_des_titleY, this.getString(R.string.string_display_bar_right));
                } else {
                    imageViewEast.setImageResource(R.drawable.icon_to_left);
                    setViewText(R.id.text_des_titleY, this.getString(R.string.string_display_bar_left));
                }
                setViewText(R.id.text_des_deltaY, StringUtils.format2("%s%s", StringUtils.formatDefault(unitType.convertFromMeters(Math.abs(deltaRight))), unitType.getSymbol()));
            } 
            else {
                double deltaNorth = 0.0;
                // The corrected north/east deltas are used when the corrected azimuth setting is
                // on; the same choice is repeated for east and in the text panel below.
                if (StakeoutConfig.getInstance().isCorrectedAzimuth()) {
                    deltaNorth = stakeResult.getCorrectedDeltaNorth();
                } else {
                    deltaNorth = stakeResult.getDeltaNorth();
                }

                ImageView imageViewNorth = (ImageView)findViewById(R.id.img_direction_north);
                if (deltaNorth >= 0) {
                    imageViewNorth.setImageResource(R.drawable.icon_to_north);
                    setViewText(R.id.text_des_titleX, this.getString(R.string.string_display_bar_to_north));
                } else {
                    imageViewNorth.setImageResource(R.drawable.icon_to_south);
                    setViewText(R.id.text_des_titleX, this.getString(R.string.string_display_bar_to_south));
                }
                setViewText(R.id.text_des_deltaX, StringUtils.format2("%s%s", StringUtils.formatDefault(unitType.convertFromMeters(Math.abs(deltaNorth))), unitType.getSymbol()));

                double deltaEast = 0.0;
                if (StakeoutConfig.getInstance().isCorrectedAzimuth()) {
                    deltaEast = stakeResult.getCorrectedDeltaEast();
                } else {
                    deltaEast = stakeResult.getDeltaEast();
                }

                ImageView imageViewEast = findViewById(R.id.img_direction_east);
                if (deltaEast >= 0) {
                    imageViewEast.setImageResource(R.drawable.icon_to_east);
                    setViewText(R.id.text_des_titleY, this.getString(R.string.string_display_bar_to_east));
                } else {
                    imageViewEast.setImageResource(R.drawable.icon_to_west);
                    setViewText(R.id.text_des_titleY, this.getString(R.string.string_display_bar_to_west));
                }
                setViewText(R.id.text_des_deltaY, StringUtils.format2("%s%s", StringUtils.formatDefault(unitType.convertFromMeters(Math.abs(deltaEast))), unitType.getSymbol()));
            }

        } else {
            // 更新高差
            double deltaH = stakeResult.getDeltaHeight();
            // Same sign rule as the icon panel: deltaH >= 0 reads as fill.
            setViewText(R.id.text_des_deltaHeight, StringUtils.format2("%s:%s",
                                                                    (deltaH >= 0) ? getString(R.string.string_display_bar_to_fill) : getString(R.string.string_display_bar_to_cut),
                                                                    StringUtils.formatDefault(unitType.convertFromMeters(Math.abs(deltaH)))));


            // 水平引导
            if (StakeoutConfig.getInstance().isPromptDirectionEnabled()) {
                // Forward/right values follow the same rule: zero or positive picks forward or
                // right, and the magnitude is shown.
                double deltaForward = stakeResult.getDeltaForward();
                setViewText(R.id.text_des_deltaNorth,
                        StringUtils.format2("%s:%s", (deltaForward >= 0) ? getString(R.string.string_display_bar_forward) : getString(R.string.string_display_bar_backward),
                        StringUtils.formatDefault(unitType.convertFromMeters(Math.abs(deltaForward)))));

                double deltaRight = stakeResult.getDeltaRight();
                setViewText(R.id.text_des_deltaEast,
                        StringUtils.format2("%s:%s", getString(deltaRight >= 0 ? R.string.string_display_bar_right : R.string.string_display_bar_left),
                        StringUtils.formatDefault(unitType.convertFromMeters(Math.abs(deltaRight)))
                ));
            } else {
                // 更新南北
                double deltaNorth = 0.0;
                // North/east here mirror the icon panel, including the corrected-azimuth choice.
                if (StakeoutConfig.getInstance().isCorrectedAzimuth()) {
                    deltaNorth = stakeResult.getCorrectedDeltaNorth();
                } else {
                    deltaNorth = stakeResult.getDeltaNorth();
                }

                // 更新南北距离
                setViewText(R.id.text_des_deltaNorth,
                        StringUtils.format2("%s:%s",
                        (deltaNorth >= 0) ? getString(R.string.string_display_bar_to_north) : getString(R.string.string_display_bar_to_south),
                        StringUtils.formatDefault(unitType.convertFromMeters(Math.abs(deltaNorth)))
                ));

                // 更新东西
                double deltaEast = 0.0;
                if (StakeoutConfig.getInstance().isCorrectedAzimuth()) {
                    deltaEast = stakeResult.getCorrectedDeltaEast();
                } else {
                    deltaEast = stakeResult.getDeltaEast();
                }

                // 更新东西距离
                setViewText(R.id.text_des_deltaEast,
                        StringUtils.format2("%s:%s",
                        (deltaEast >= 0) ? getString(R.string.string_display_bar_to_east) : getString(R.string.string_display_bar_to_west),
                        StringUtils.formatDefault(unitType.convertFromMeters(Math.abs(deltaEast)))
                ));


            }
        }

    }

    // 允许拖动记录按钮，未拖动时抬手执行点击
    private void setupRecordButtonTouch() {
        // Lets the record button be dragged inside its parent while still acting as a button: a
        // press that never moves more than 8 px fires onClick on release, a larger move turns into
        // dragging. Position is kept as the button centre and applied as four RelativeLayout
        // margins.
        final ImageButton button = (ImageButton) findViewById(R.id.imageButton_Record);
        // The listener returns true for every event, so the normal click path is bypassed and
        // onClick is called from ACTION_UP instead.
        button.setOnTouchListener(new View.OnTouchListener() {
            // 按钮大小
            final int buttonSize = (int) AppUtils.dpToPx(PhotoStakeoutActivity_War.this, 64);
            // 边距
            final int defaultMargin = (int) AppUtils.dpToPx(PhotoStakeoutActivity_War.this, 36);

            // 布局参数
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);

            // 是否在拖动中
            private boolean isDragging = false;
            // 开始触摸时，手指位置
            private float touchStartX, touchStartY;
            // 开始触摸时，按钮中心位置
            private float buttonCenterX, buttonCenterY;

            boolean isInside(float x, float y, View view) {
                if (view == null) {
                    return false;
                }

                return x > view.getLeft() && x < view.getRight() && y > view.getTop() && y < view.getBottom();
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Parent size bounds the drag; it is read on each event so a layout change is seen
                // at once.
                View parentView = (View) button.getParent();

                switch (event.getAction()) {
                    // Uses raw screen coordinates, which stay stable while the button itself
                    // moves.
                    case MotionEvent.ACTION_DOWN: {
                        // 记录手指点击位置
                        touchStartX = event.getRawX();
                        touchStartY = event.getRawY();

                        // Each touch starts as a possible click until the move threshold is
                        // crossed.
                        isDragging = false;

                        // 记录按钮的中心位置
                        buttonCenterX = (button.getLeft() + button.getRight()) / 2;
                        // Centre from the current bounds, with integer division, so the drag
                        // starts from where the button really is.
                        buttonCenterY = (button.getTop() + button.getBottom()) / 2;

                        // 按下状态
                        button.setPressed(true);
                        break;
                    }
                    // dx and dy are measured from the last applied position, so each move event
                    // adds only its own step.
                    case MotionEvent.ACTION_MOVE: {
                        // 计算手指移动的距离
                        float dx = event.getRawX() - touchStartX;
                        float dy = event.getRawY() - touchStartY;

                        // 达到一定距离，认为是拖动
                        if (!isDragging) {
                            // 超过触摸检测距离，认为是拖动事件
                            final float touchDistance = 8.0f;
                            // Threshold is 8 raw pixels in either axis. Once crossed, the start
                            // point is reset so the button does not jump by the 8 pixels already
                            // moved.
                            if (Math.abs(dx) > touchDistance || Math.abs(dy) > touchDistance) {
                                isDragging = true;

                                // 修改起始点，防止按钮瞬间跳跃
                                touchStartX = event.getRawX();
                                touchStartY = event.getRawY();
                            }
                        }

                        // Also runs on the same event that crossed the threshold, with the dx and
                        // dy computed before the reset.
                        if (isDragging) {
                            // 下一步的目标值
                            float nextCenterX = buttonCenterX + dx;
                            // Candidate centre. A centre closer than 36 dp to any parent edge
                            // rejects the whole step; the start point is then not reset, so dx
                            // keeps growing and a later move can land inside.
                            float nextCenterY = buttonCenterY + dy;

                            // 检查越过边缘
                            if (nextCenterX < defaultMargin 
                                    || (parentView.getWidth() - nextCenterX) < defaultMargin
                                    || nextCenterY < defaultMargin 
                                    || (parentView.getHeight() - nextCenterY) < defaultMargin)
                            {
                                // 越界则不移动
                                break;
                            }

                            // 更新位置
                            buttonCenterX = nextCenterX;
                            // Accepted step: the centre becomes the new base for the next event.
                            buttonCenterY = nextCenterY;

                            // 计算按钮的位置
                            float left = buttonCenterX - buttonSize / 2;
                            // Margins are distances from each parent edge. Example: parent 1080 px
                            // wide, button 168 px, centre 500 gives left = 416 and right = 1080 -
                            // 584 = 496.
                            float right = 0;
                            float top = 0;
                            float bottom = 0;
                            if (left < 0) {
                                // 左边越界
                                left = 0;
                                right = parentView.getWidth() - buttonCenterX * 2;
                            } else {
                                // When the far edge would pass the parent, right is pinned at 0
                                // and left is recomputed so the centre stays put.
                                right = parentView.getWidth() - (buttonCenterX + buttonSize / 2);
                                if (right < 0) {
                                    // 右边越界
                                    right = 0;
                                    left = parentView.getWidth() - (parentView.getWidth() - buttonCenterX) * 2;
                                }
                            }
                            top = buttonCenterY - buttonSize / 2;
                            if (top < 0) {
                                // 上边越界
                                top = 0;
                                bottom = parentView.getHeight() - buttonCenterY * 2;
                            } else {
                                bottom = parentView.getHeight() - (buttonCenterY + buttonSize / 2);
                                if (bottom < 0) {
                                    // 下边越界
                                    bottom = 0;
                                    top = parentView.getHeight() - (parentView.getHeight() - buttonCenterY) * 2;
                                }
                            }

                            // 保持为一个正方形
                            float bufferWidth = parentView.getWidth() - left - right;
                            // Normally the space between opposite margins equals the button size
                            // in both axes; after pinning an edge it can differ, and the smaller
                            // side is then used around the same centre.
                            float bufferHeight = parentView.getHeight() - top - bottom;
                            if (bufferWidth != bufferHeight) {
                                float s = Math.min(bufferWidth, bufferHeight);
                                left = buttonCenterX - s / 2;
                                right = parentView.getWidth() - (buttonCenterX + s / 2);
                                top = buttonCenterY - s / 2;
                                bottom = parentView.getHeight() - (buttonCenterY + s / 2);
                            }

                            // 设置外边距
                            layoutParams.setMargins((int) left, (int) top, (int) right, (int) bottom);
                            // One LayoutParams object is reused for every move; applying it
                            // replaces any rules the button had, so from the first drag its
                            // position comes only from these margins.
                            button.setLayoutParams(layoutParams);

                            // 修改起始点，防止按钮瞬间跳跃
                            touchStartX = event.getRawX();
                            // Resetting after each applied move keeps the next dx small and
                            // relative.
                            touchStartY = event.getRawY();
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        // A release without dragging counts as a click and goes through the same
                        // onClick as the Continue button.
                        if (!isDragging) {
                            onClick(button);
                        }
                        button.setPressed(false);
                        break;
                    }
                }
                // Consuming every event keeps the sequence coming to this listener after
                // ACTION_DOWN.
                return true;
            }
        });
    }

    /**
     * Called from onWindowFocusChanged and onConfigurationChanged; makes the record button visible
     * once per layout.
     */
    private void showRecordButton() {
        if (windowLayoutDone) return;
        // 按钮大小
        int buttonSize = (int) AppUtils.dpToPx(this, 64);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        ImageButton imageButton_Record = (ImageButton) findViewById(R.id.imageButton_Record);

        // 可见区域
        Rect rectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);

        // Visibility is the only change this method makes to the button.
        imageButton_Record.setVisibility(View.VISIBLE);

        // 标记完成
        windowLayoutDone = true;
    }

    /**
     * Creates the heading listener only when bRegister is true and none exists, then registers any
     * existing listener for accelerometer and magnetic field at game rate. onResume passes false,
     * so it re-registers the listener made in onCreate after onPause removed it.
     */
    private void registerSensors(boolean bRegister) {
        if (orientationListener == null && bRegister) 
        {
            // The callback writes the pitch value into HeadingCalculator.pdaCompass, a static
            // field shared with the rest of the app.
            orientationListener = new HeadingSensorListener(this, new HeadingSensorListener.HeadingCallback() {
                @Override
                public void onHeadingChanged(float azimuth, float pitch, float roll) {
                    HeadingCalculator.pdaCompass = pitch;
                }
            });
        }

        if (orientationListener != null) 
        {
            SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor magneticFieldSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

            // Both sensors feed the same listener.
            sensorManager.registerListener(orientationListener, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
            sensorManager.registerListener(orientationListener, magneticFieldSensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    /**
     * Binds the Continue and guidance panel clicks, sets the first panel visibility, fills both
     * tool menus and installs the drag handler on the record button.
     */
    private void initViewsAndMenus() {
        // 底部按钮
        findViewById(R.id.button_Continue).setOnClickListener(this);

        // 修改底部引导信息的显示
        findViewById(R.id.layout_des_direction).setOnClickListener(
            new View.OnClickListener() {
                // Flipping the flag swaps the panels and refreshes at once, so the newly shown
                // panel has values without waiting for the next location event.
                @Override
                public void onClick(View v) {
                    // 折叠状态更改
                    directionCompact = !directionCompact;

                    // 切换视图显示
                    setViewVisibility(R.id.layout_des_direction_min, directionCompact ? View.GONE : View.VISIBLE);
                    setViewVisibility(R.id.layout_des_direction_max, directionCompact ? View.VISIBLE : View.GONE);

                    // 应用切换后的显示
                    updateStakeoutDisplay();
                }
            }
        );

        // 切换视图显示
        setViewVisibility(R.id.layout_des_direction_min, directionCompact ? View.GONE : View.VISIBLE);
        // Applies the starting value of directionCompact (true: icon panel shown).
        setViewVisibility(R.id.layout_des_direction_max, directionCompact ? View.VISIBLE : View.GONE);


        // 左边工具栏
        CustomToolMenu toolMenu_Left = (CustomToolMenu) findViewById(R.id.tool_menu_left);
        toolMenu_Left.setToolMenuClickListener(this);
        toolMenu_Left.addMenuItem(FunctionType.FUNCTION_TYPE_SURVEY_SETTING);
        toolMenu_Left.addMenuItem(FunctionType.FUNCTION_TYPE_POINT_LIBRARY);

        // The bubble item is added only when a tilt sensor type is set; onItemClick rebuilds the
        // same list in the same order.
        if (DeviceCommandBase.getInstance().getSurveyType() != TiltSensorType.None) {
            toolMenu_Left.addMenuItem(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE);
        }
        toolMenu_Left.addMenuItem(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING);
        toolMenu_Left.relayoutButtons();

        // 右边工具栏
        CustomToolMenu toolMenu_Right = (CustomToolMenu) findViewById(R.id.tool_menu_right);
        toolMenu_Right.setToolMenuClickListener(this);
        toolMenu_Right.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST);
        toolMenu_Right.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT);
        toolMenu_Right.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE);
        // The close item depends on an app setting; onItemClick repeats this check when it
        // rebuilds the menu.
        if (AppUtils.getAppSettings().isCloseButtonEnabled()) {
            toolMenu_Right.addMenuItem(FunctionType.FUNCTION_TYPE_CLOSE);
        }
        toolMenu_Right.relayoutButtons();

        // 可以拖动按钮
        setupRecordButtonTouch();
    }

    /**
     * Stakeout reference in force before this screen forced AR azimuth; finish restores it when it
     * is not null.
     */
    private DirectionType arAzimuthState = null;
    /**
     * Listener that RecordSession had before this activity replaced it; onDestroy puts it back.
     */
    private RecordListener recordListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SurveyMenuHelper.getInstance().setHost(null);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_stakeout_image);

        // 记录arAzimuthState并设置StakeoutConfig的stakeoutReference
        arAzimuthState = StakeoutConfig.getInstance().getStakeoutReference();
        // Forces AR azimuth as stakeout reference for as long as this screen is open.
        StakeoutConfig.getInstance().setStakeoutReference(DirectionType.TYPE_AR_AZIMUTH);

        // 记录模式：平滑模式
        RecordSession.setMode(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
        
        // The previous listener must be read before setWorkInfo(this) overwrites it.
        recordListener = RecordSession.getInstance().getWorkInfo();
        RecordSession.getInstance().setWorkInfo(this);

        // Views and menus are wired before updateRecordButtonState reads the record button.
        initViewsAndMenus();

        // 手机传感器
        registerSensors(true);

        // Sets the first icon before any location event arrives.
        updateRecordButtonState();

        // Only the connect result matters: it posts msgCameraReady or msgCameraFailed to close the
        // waiting overlay; a disconnect is ignored.
        insReceiver.setListener(new IoListener() {
            @Override
            public void onDisconnected() {

            }

            @Override
            public void onConnectResult(boolean connected) {

                // Posted rather than handled inline, so the view work runs on the UI thread.
                uiHandler.sendEmptyMessage(connected ? msgCameraReady : msgCameraFailed);
            }

        });

        // 相机连接地址
        insReceiver.parseAddress(DeviceCommandBase.getInstance().getSerialPrefix());

        // The frame parser and the camera start are set up only for the ALPHA command type; for
        // other types no camera is started.
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
            // Frame layout as parsed: three header bytes, a 4-byte little-endian length, then
            // length bytes made of image data followed by a 33-byte trailer. Several frames, or
            // part of one, may arrive in a single callback.
            insReceiver.setReceiver(new ReceiveCallback() {
                @Override
                public void onReceiverCallBack(int length, byte[] data) {
                    // Bytes are buffered first, so a frame split over callbacks is completed on a
                    // later call.
                    frameBuffer.append(data, length);

                    // Waits for 20 bytes, more than the 7-byte header plus length, before
                    // inspecting anything.
                    while (frameBuffer.available() >= 20) {
                        // 帧头匹配
                        if ((frameBuffer.byteAt(0) & 0xFF) != 0x40 || (frameBuffer.byteAt(1) & 0xFF) != 0x40 || (frameBuffer.byteAt(2) & 0xFF) != 0x40) {
                            // Any byte that does not start a valid header is dropped one at a time
                            // until the buffer lines up with a header.
                            frameBuffer.skip(1);
                            continue;
                        }

                        // Little-endian length from bytes 3 to 6; for example bytes 00 10 00 00
                        // give 4096.
                        int dataLength = (int) (frameBuffer.byteAt(3) & 0xFF | (frameBuffer.byteAt(4) & 0xFF) << 8 | (frameBuffer.byteAt(5) & 0xFF) << 16 | (frameBuffer.byteAt(6) & 0xFF) << 24);

                        // 检查数据长度合理性
                        if (dataLength < 33 || dataLength > 466944) {
                            // Lengths outside 33 to 466,944 are treated as a false header: the
                            // three header bytes are skipped and the search goes on. 33 is the
                            // trailer size, so smaller values could not hold a trailer.
                            frameBuffer.skip(3);
                            continue;
                        }

                        // An incomplete frame stays in the buffer until more bytes arrive.
                        if (dataLength <= 0 || frameBuffer.available() < 7 + dataLength) {
                            break;
                        }

                        // 读取帧
                        if(frameData == null || frameData.length < 7 + dataLength){
                            // Grow-only like bitmapData: allocated again only when a frame is
                            // larger than any seen before.
                            frameData = new byte[7 + dataLength];
                        }
                        // Removes the whole frame, header included, from the buffer.
                        frameBuffer.readBytes(frameData, 7 + dataLength);

                        // 检查帧尾AR标记
                        if (frameData[7 + dataLength - 33] == (byte) 0x41 && frameData[7 + dataLength - 32] == (byte) 0x52 && frameData[7 + dataLength - 31] == (byte) 0x00) {
                            // Trailer fields counted back from the frame end: marker at -33 to
                            // -31, pixel X at -26, pixel Y at -22, delta X at -18, delta Y at -14,
                            // each a little-endian 4-byte int.
                            int pixelX = ByteUtils.readIntLE(frameData, 7 + dataLength - 26);
                            int pixelY = ByteUtils.readIntLE(frameData, 7 + dataLength - 22);

                            // The constant 1 sits between the delta and pixel fields; the final
                            // string is "deltaX,deltaY,1,pixelX,pixelY".
                            String strPixel = StringUtils.format2("1,%d,%d", pixelX, pixelY);

                            int deltaX = ByteUtils.readIntLE(frameData, 7 + dataLength - 18);
                            int deltaY = ByteUtils.readIntLE(frameData, 7 + dataLength - 14);

                            String strDelta = StringUtils.format2("%d,%d", deltaX, deltaY);

                            DrawPanelPhotoView photoView = (DrawPanelPhotoView) findViewById(R.id.drawPanelPhotoView);
                            // Example: deltas 12 and -5 with pixel 640, 360 give
                            // "12,-5,1,640,360".
                            photoView.setStakeValue(StringUtils.format2("%s,%s", strDelta, strPixel));
                        }

                        // Image bytes lie between the 7-byte header and the 33-byte trailer, and
                        // are decoded whether or not the trailer marker matched.
                        decodeAndShowBitmap(frameData, 7, dataLength - 33);
                    }
                }
            });

            // Starts camera selection once the parser is ready.
            uiHandler.sendEmptyMessage(msgCheckCamera);
        }
    }

    @Override
    protected void onDestroy() {
        // Gives RecordSession back its previous listener.
        RecordSession.getInstance().setWorkInfo(recordListener);
        // A pending start could otherwise reopen the socket after it is closed below.
        uiHandler.removeMessages(msgStartCamera);
        // finish may already have closed the socket; here it is closed in every case.
        insReceiver.close();
        super.onDestroy();


        if(cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        
    }

    /**
     * The RecordListener callbacks below only post messages, so their view changes run on
     * uiHandler's main looper.
     */
    @Override
    public void onRecordStarted() {
        // A new Message is built per call instead of taken from the pool.
        Message message = new Message();
        message.what = msgRefreshView;
        if(uiHandler != null)
        {
            uiHandler.sendMessage(message);
        }
    }

    @Override
    public void onRecordStopped() {
        Message message = new Message();
        message.what = msgRecordStop;
        if(uiHandler != null)
        {
            uiHandler.sendMessage(message);
        }
    }

    @Override
    public void onRecordFinished() {
        Message message = new Message();
        message.what = msgRecordEnd;
        if(uiHandler != null)
        {
            uiHandler.sendMessage(message);
        }
    }

    @Override
    public void onSample(long tick, double n, double e, double h) {
    }

    /**
     * Leads to the msgNull case, which may open the save screen or re-request a record.
     */
    @Override
    public void onReset() {
        Message message = new Message();
        message.what = msgNull;
        if(uiHandler != null)
        {
            uiHandler.sendMessage(message);
        }
    }
    
    /**
     * Restores the stakeout reference, stops distance-based camera switching and, when linked and
     * connected, stops the active camera before closing the socket.
     */
    @Override
    public void finish() {
        // Null only if onCreate did not run far enough to save the reference.
        if (arAzimuthState != null) {
            StakeoutConfig.getInstance().setStakeoutReference(arAzimuthState);
        }
        // Cleared first so later location events cannot send a camera command while closing.
        needsCameraSwitch = false;
        //===相机 关闭==        
        if (DeviceCommandBase.getInstance().getPrimaryLinkType() != DeviceType.TYPE_NULL && insReceiver.isConnected()) 
        {
            // cameraType 2 stops the small camera; any other value, including 0, sends the AR
            // camera stop.
            if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
                if (cameraType == 2) {
                    DeviceConnectionManager.getInstance().sendString("SET,SMALLCAMERA.STOP\r\n");
                } else {
                    DeviceConnectionManager.getInstance().sendString("SET,ARCAMERA.STOP\r\n");
                }
                // Blocks the calling thread for 1 s between the stop command and closing the
                // socket.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Socket is closed here only when it was connected and a link exists; onDestroy closes
            // it again in any case.
            insReceiver.close();
        }
        super.finish();
    }

    /**
     * Called directly, not through uiHandler, so it changes views on the caller's thread. Marks
     * recording on the button, hides Continue and shows the timer set to the given mode and
     * maximum.
     */
    @Override
    public void onRangeChanged(int range, int total) {
        ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(true);
        updateRecordButtonState();

        // Continue is hidden until onMessage reports a valid block again.
        setViewVisibility(R.id.button_Continue, View.GONE);
        setViewVisibility(R.id.linearLayout_Progress, View.VISIBLE);
        
        CustomTimerView timerView = (CustomTimerView) findViewById(R.id.timerView);
        timerView.setDrawBackground(Color.WHITE);
        // range selects the timer mode and total its maximum; onRecordProgress later moves the
        // position toward it.
        timerView.setMode(range);
        timerView.setMaxValue(total);
        timerView.setPromptTextString(AppUtils.getStringRes(R.string.string_start_collect));
    }

    /**
     * Packs validity and text into a Bundle read by the msgRecordError case.
     */
    @Override
    public void onMessage(boolean isValid, String error) {
        Message message = new Message();
        message.what = msgRecordError;

        Bundle b = new Bundle();
        b.putBoolean("Valid", isValid);
        b.putString("Error", error);
        message.setData(b);

        if(uiHandler != null)
        {
            uiHandler.sendMessage(message);
        }
    }

    @Override
    public void onRecordProgress(int position, String prompt) {
        Message message = new Message();
        message.what = msgRecordProgress;

        Bundle b = new Bundle();
        b.putInt("Index", position);
        b.putString("Message", prompt);
        message.setData(b);

        if(uiHandler != null)
        {
            uiHandler.sendMessage(message);
        }
    }

    /**
     * Like onRangeChanged, updates views directly: hides progress and drops the recording look.
     */
    @Override
    public void onClear() {
        setViewVisibility(R.id.linearLayout_Progress, View.GONE);

        ((ImageButton) findViewById(R.id.imageButton_Record)).setSelected(false);
        updateRecordButtonState();
    }
    
    /**
     * Missing views and non-TextView ids are ignored and null text becomes empty, so the guidance
     * code can call it for any id.
     */
    @Override
    protected void setViewText(int resourceId, String s) {
        View view = (View) findViewById(resourceId);
        if (view == null) {
            return;
        }

        if (s == null) {
            s = "";
        }
        if (view instanceof TextView) {
            ((TextView) view).setText(s);
        }
    }

    /**
     * Handles Continue and the record button; the record button also reaches here from the drag
     * listener's ACTION_UP.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_Continue: {
                // Lets the session go past the block reported by onMessage.
                RecordSession.getInstance().onBlockResolved();
            }
            break;

            case R.id.imageButton_Record: {
                // With a session already active the press goes to checkReady; otherwise a new
                // record starts in smooth mode, the same mode onCreate sets.
                if (RecordSession.getInstance().getRecordState() != RecordState.RECORD_STATE_NULL) {
                    RecordSession.getInstance().checkReady();
                } else {
                    SurveyMenuHelper.getInstance().recordPoint(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
                }
            }
            break;
        }
    }
    
    /**
     * The shared menu helper runs the action first; afterwards the screen closes, rebuilds a tool
     * menu or redraws the photo view depending on the item.
     */
    @Override
    public void onItemClick(View v, int ItemId) {
        // 上一点/下一点按钮
        boolean bStakeTypeForward = (ItemId == FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT.getOrdinal()) || (ItemId == FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE.getOrdinal());
        // The right menu is rebuilt after next/previous only while stakeout is enabled; the
        // "least" item always rebuilds it.
        boolean bRefreshRightMenu = bStakeTypeForward && StakeoutConfig.getInstance().isStakeoutEnabled();

        // Runs before the local updates, so a close still goes through the helper before finish.
        SurveyMenuHelper.getInstance().handleMenuAction(ItemId);

        // 关闭放样界面
        if (ItemId == FunctionType.FUNCTION_TYPE_CLOSE.getOrdinal()) {
            // Return here, since the menus of a closing screen need no rebuild.
            finish();

            return;
        }

        // 电子气泡按钮，重建左侧工具栏
        if (ItemId == FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal()) {
            // 重新设置左边工具栏
            CustomToolMenu toolMenu_Left = (CustomToolMenu) findViewById(R.id.tool_menu_left);
            // Cleared before refilling so items are not doubled.
            toolMenu_Left.clearItems();

            toolMenu_Left.addMenuItem(FunctionType.FUNCTION_TYPE_SURVEY_SETTING);
            toolMenu_Left.addMenuItem(FunctionType.FUNCTION_TYPE_POINT_LIBRARY);
            if (DeviceCommandBase.getInstance().getSurveyType() != TiltSensorType.None) {
                toolMenu_Left.addMenuItem(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE);
            }
            toolMenu_Left.addMenuItem(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING);
            toolMenu_Left.relayoutButtons();
        }

        // 切换工具栏
        if (ItemId == FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST.getOrdinal() || bRefreshRightMenu) {
            // Same items and order as initViewsAndMenus, close item included only when the setting
            // allows it.
            CustomToolMenu toolMenu_Right = (CustomToolMenu) findViewById(R.id.tool_menu_right);
            toolMenu_Right.clearItems();

            // 工具右边栏
            toolMenu_Right.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST);
            toolMenu_Right.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT);
            toolMenu_Right.addMenuItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE);
            if (AppUtils.getAppSettings().isCloseButtonEnabled()) {
                toolMenu_Right.addMenuItem(FunctionType.FUNCTION_TYPE_CLOSE);
            }
            toolMenu_Right.relayoutButtons();
        }

        // 刷新画面
        if (bStakeTypeForward) {
            // A new stake point changes what the overlay draws, so the view is redrawn at once.
            DrawPanelPhotoView photoView = (DrawPanelPhotoView) findViewById(R.id.drawPanelPhotoView);
            photoView.invalidate();
        }
    }

    /**
     * Focus arrives once the window is laid out, which is when the record button is first shown.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        showRecordButton();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Cleared so the button is shown again for the new layout.
        windowLayoutDone = false;
        showRecordButton();
    }

    /**
     * Stops sensor updates while paused; onResume registers them again.
     */
    @Override
    public void onPause() {
        if (orientationListener != null) 
        {
            SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            sensorManager.unregisterListener(orientationListener);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        // false only re-registers the listener made in onCreate and never creates one.
        registerSensors(false);
        super.onResume();
    }

    /**
     * Last tilt state written to text_ins_state; starts at 0, so the text is first set when a
     * nonzero state appears.
     */
    private int lastInsState = 0;

    /**
     * Picks the record button icon. Selected (recording) shows stop; else with a valid position, a
     * nonzero tilt state picks by bits 0x8000, then 0x0002, then neither, and a zero tilt state
     * picks NMEA parsing, fixed, float/DGPS or single; an invalid position shows invalid and hides
     * the tilt panel. Example: tilt state 0x8002 gives ins_center because 0x8000 is tested first.
     */
    private void updateRecordButtonState() {
        int nBackGroudResource = 0;

        ImageButton imageButton_Record = (ImageButton) findViewById(R.id.imageButton_Record);
        // While recording, the tilt panel and its text are left as they were.
        if (imageButton_Record.isSelected()) {
            // 采集状态
            nBackGroudResource = R.drawable.main_menu_survey_record_stop;
        } else {
            int nInsState = LocationManager2.getInstance().getTiltState();
            // Tilt panel is shown only for a positive state.
            setViewVisibility(R.id.linearLayout_ins_state, nInsState > 0 ? View.VISIBLE : View.GONE);

            // Text is rebuilt only when the state value changes.
            if (lastInsState != nInsState) {
                lastInsState = nInsState;
                setViewText(R.id.text_ins_state, LocationManager2.getInsStatusText(nInsState));
            }

            boolean isFixValid = LocationManager2.getInstance().isLocationValid();
            // Both checks are needed: a valid location flag with an invalid fix type still counts
            // as no position.
            if (isFixValid && LocationManager2.getInstance().getSolutionType() != FixType.FIX_TYPE_INVALID) {
                FixType fixType = LocationManager2.getInstance().getSolutionType();

                // Any positive tilt state takes this branch before the fix type is looked at.
                if (nInsState > 0) {
                    // Checked in this order, so a state with both bits set shows ins_center.
                    if ((nInsState & 0x8000) > 0) {
                        nBackGroudResource = R.drawable.main_menu_survey_ins_center;
                    } else if ((nInsState & 0x0002) > 0) {
                        nBackGroudResource = R.drawable.main_menu_survey_ins_true;
                    } else {
                        nBackGroudResource = R.drawable.main_menu_survey_ins_false;
                    }
                } else {
                    // NMEA parsing overrides the fix type and shows the same icon as a tilt state
                    // without either bit.
                    if (DeviceConnectionManager.getInstance().isNmeaParsing()) {
                        nBackGroudResource = R.drawable.main_menu_survey_ins_false;
                    } else if (fixType == FixType.FIX_TYPE_FIXED || fixType == FixType.FIX_TYPE_FIXED_TAP) {
                        nBackGroudResource = R.drawable.main_menu_survey_record_fix;
                    } else if (fixType == FixType.FIX_TYPE_FRTK || fixType == FixType.FIX_TYPE_FRTK_TAP || fixType == FixType.FIX_TYPE_DGPS) {
                        nBackGroudResource = R.drawable.main_menu_survey_record_float;
                    } else {
                        nBackGroudResource = R.drawable.main_menu_survey_record_sigle;
                    }
                }
            } else {
                setViewVisibility(R.id.linearLayout_ins_state, View.GONE);
                nBackGroudResource = R.drawable.main_menu_survey_record_invalid;
            }
        }

        // 仅在图标发生变化时更新
        if (lastIconRes != nBackGroudResource) {
            // Drawables are loaded only on a change, so frequent location updates keep the same
            // icon object.
            lastIconRes = nBackGroudResource;
            Drawable drawable = getDrawable(nBackGroudResource);
            imageButton_Record.setImageDrawable(drawable);
        }
    }

    /**
     * Title refresh event: refreshes the title bar's power display.
     */
    public void onEventMainThread(EventMessages.TitleRefreshEvent event) {
        CustomSurveyTitle customSurveyTitle = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
        customSurveyTitle.refreshPower();
    }

    /**
     * Location update event: recomputes the stake result from the current NEh position when the
     * fix is usable, then refreshes the title, record button, guidance panel and overlay. The
     * refreshes run even with no usable fix.
     */
    public void onEventMainThread(EventMessages.LocationUpdateEvent event) {
        if (event == null) {
            return;
        }

        // 计算放样数据
        if (LocationManager2.getInstance().isLocationValid() && LocationManager2.getInstance().getSolutionType() != FixType.FIX_TYPE_INVALID) {
            // 更新放样导航信息
            tagNEhCoord nehCoord = LocationManager2.getInstance().getNehCoord();
            // Runs before the refreshes below, so they see this update's position.
            WorkModeManager.getInstance().calculateStakeResult(nehCoord.getNorth(), nehCoord.getEast(), nehCoord.getHeight());
        }

        // Refreshes run in this order on every event.
        CustomSurveyTitle customSurveyTitle = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
        // 更新状态
        customSurveyTitle.refreshStatus();

        // 更新记录按钮状态
        updateRecordButtonState();

        // 更新放样相关参数
        updateStakeoutDisplay();
        
        // 刷新AR画面
        ((DrawPanelPhotoView) findViewById(R.id.drawPanelPhotoView)).invalidate();
    }
}

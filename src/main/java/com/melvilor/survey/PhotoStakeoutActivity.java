/*
 * Runs a stakeout screen that lays stakeout guidance over a live picture: a JPEG stream from a
 * connected receiver, or the phone's own camera when the stream path fails. On create it makes
 * itself RecordSession's listener and sets the stakeout reference to TYPE_AR_AZIMUTH. It gives
 * back the listener in onDestroy and the saved reference in finish. MSG_INIT_DEVICE asks a
 * GEO-command receiver to enable its camera, then opens a TCP stream whose framed packets are
 * validated, decoded, rotated and shown; a one-second watchdog reopens a silent link, and
 * MSG_DEVICE_FAILED switches to a camera2 preview instead. Location events recompute the stake
 * result and refresh the delta texts and compass, heading callbacks steer the compass and photo
 * overlay, and recorder callbacks are posted to messageHandler so the record button, timer and
 * save flow change on the main thread.
 */
package com.melvilor.survey;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.Settings;
import android.util.Size;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.Checksum;
import com.melvilor.base.CommonAppCompatActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomStakeoutCompass;
import com.melvilor.base.widget.CustomSurfaceView;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTimerView;
import com.melvilor.base.widget.CustomToolMenu;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceModel;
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
import com.melvilor.software.settings.DirectionType;
import com.melvilor.software.settings.StakeoutConfig;
import com.melvilor.survey.curve.CurveStakeout;
import com.melvilor.survey.function.DisplayItemText;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.record.RecordListener;
import com.melvilor.survey.record.SurveyRecord2;
import com.melvilor.survey.record.RecordSession;
import com.melvilor.survey.record.SurveyPointSaveActivity;
import com.melvilor.survey.stakeout.LineStakeout;

import app.device.config.TiltSensorType;
import app.device.control.EventMessages;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * The activity is itself the record listener, the click listener for the record and continue
 * buttons, and the item listener for both tool menus, so all of those call back into the methods
 * below.
 */
public class PhotoStakeoutActivity extends CommonAppCompatActivity implements RecordListener, View.OnClickListener, ItemClickListener
{
    /**
     * Created once by registerOrientationSensors(true) in onCreate; onPause unregisters it and
     * onResume registers the same instance again.
     */
    private HeadingSensorListener orientationListener;

    /**
     * Assigned only in onOpened while cameraRequested is still true, and cleared by closeCamera;
     * the session callback checks it for null to learn whether the camera closed meanwhile.
     */
    private CameraDevice                    cameraDevice;
    /**
     * Runs camera open, session and repeating-request callbacks on the background looper; it
     * exists only between startCameraThread and stopCameraThread.
     */
    private Handler                         cameraHandler;
    /**
     * Must exist before the camera opens, because createCameraPreviewSession lists its surface
     * among the session outputs.
     */
    private ImageReader                     imageReader;
    private CameraCaptureSession            captureSession;
    /**
     * Watchdog state shared with the receive thread and finish: -1 means stopped, and makes
     * onConnectResult treat a result as the first connection attempt; 0 or more counts one-second
     * ticks since data last arrived.
     */
    private int                             waitCounter = -1;

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult so that results for
     * other requests are ignored.
     */
    private final int                       PERMISSION_REQUEST_CODE         = 1234;
    
    private HandlerThread                   cameraThread = null;

    /**
     * Output sizes of camera "0" for SurfaceTexture, filled in initViews; it stays empty if the
     * camera query throws, which sends chooseOptimalSize to its fallback.
     */
    private ArrayList<Size>                 previewSizes = new ArrayList<>();

    /**
     * The listener RecordSession had before this screen took over; onDestroy puts it back.
     */
    private RecordListener savedRecordListener = null;

    public static boolean isStakeoutRunning = false;
    
    public static boolean isStakeoutPaused = false;

    /**
     * Record-session messages; each RecordListener callback posts one of these so its view changes
     * run inside messageHandler.
     */
    private final int               MSG_RECORD_END = 0;
    private final int               MSG_RECORD_START = 1;
    private final int               MSG_RECORD_PAUSE = 2;
    private final int               MSG_RECORD_ERROR = 3;
    private final int               MSG_RECORD_PROGRESS = 4;
    private final int               MSG_SHOW_CONTINUE = 5;
    
    /**
     * Stream and device messages that drive the sequence init, open stream, connected or failed,
     * and then the watchdog ticks.
     */
    private final int               MSG_INIT_DEVICE             = 16;
    private final int               MSG_SHUTDOWN_STREAM         = 17;
    private final int               MSG_DEVICE_CONNECTED        = 18;
    private final int               MSG_DEVICE_FAILED           = 19;
    private final int               MSG_DEVICE_RESTART          = 20;
    private final int               MSG_WATCHDOG_TICK           = 21;

    /**
     * Stakeout reference in force before onCreate replaced it; finish restores it, and the heading
     * callback restores it while the compass is visible.
     */
    private DirectionType           previousSensorMode = null;

    /**
     * Set once either the receiver stream connects or the local preview is chosen; until then the
     * heading callback returns early.
     */
    private boolean                 cameraReady = false;

    /**
     * User toggle from the compass button; the compass is also shown regardless of this flag
     * whenever the target is within range.
     */
    private boolean                 showCompass = false;
    /**
     * Chooses between the large direction panel (true) and the compact one-line panel (false).
     */
    private boolean                 directionExpanded = true;

    /**
     * Called from onCreate before any camera work, since openCamera and session setup post their
     * callbacks to cameraHandler.
     */
    private void startCameraThread()
    {
        cameraThread = new HandlerThread("CameraBackground");
        cameraThread.start();
        cameraHandler = new Handler(cameraThread.getLooper());
    }

    /**
     * quitSafely lets callbacks already queued on the looper run, and join then waits for the
     * thread to end before both fields are cleared; any exception is only printed.
     */
    private void stopCameraThread()
    {
        try
        {
            cameraThread.quitSafely();
            cameraThread.join();
            cameraThread = null;
            cameraHandler = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Called from onOpened while holding the activity lock, with cameraDevice and imageReader both
     * set. The session is given the preview and reader surfaces, but the repeating request built
     * here targets only the preview surface.
     */
    private void createCameraPreviewSession()
    {
        try
        {
            SurfaceView surfaceView = (SurfaceView)findViewById(R.id.previewCameraView);
            final SurfaceHolder surfaceHolder = surfaceView.getHolder();

            // We set up a CaptureRequest.Builder with the output Surface.
            final CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
			builder.addTarget(surfaceHolder.getSurface());

            cameraDevice.createCaptureSession(Arrays.asList(surfaceHolder.getSurface(), imageReader.getSurface()),
            new CameraCaptureSession.StateCallback()
            {
                @Override
                public void onConfigured(final CameraCaptureSession cameraCaptureSession)
                {
                    // The camera is already closed
                    if (null == cameraDevice)
                    {
                        return;
                    }
                    
                    // When the session is ready, we start displaying the preview.
                    captureSession = cameraCaptureSession;
                    
                    try
                    {
                        // Auto focus should be continuous for camera preview.
                        builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);

                        // Flash is automatically enabled when necessary.
                        builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                        
                        // Finally, we start displaying the camera preview.
                        final CaptureRequest previewRequest = builder.build();
                        // Repeats the preview request with no capture callback; results arrive on
                        // cameraHandler.
                        captureSession.setRepeatingRequest(previewRequest, null, cameraHandler);
                    }
                    catch (CameraAccessException ex)
                    {
                        ex.printStackTrace();
                    }
                }

                // On a configuration failure captureSession stays unset and no preview starts.
                @Override
                public void onConfigureFailed(final CameraCaptureSession cameraCaptureSession)
                {
                }
            },
            cameraHandler);
        }
        catch(CameraAccessException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the right tool menu for the current work mode. For example, line stakeout in fixed
     * mode and curve stakeout in curve mode both get point next and previous, while the other line
     * and curve modes get line next and previous instead.
     */
    private void updateToolMenu()
    {
        CustomToolMenu menu = (CustomToolMenu)findViewById(R.id.tool_menu_right);
        menu.clearItems();

        // Work modes without a case here get no stake items, only the optional close item.
        switch(WorkModeManager.getInstance().getWorkMode())
        {
        case WORK_MODE_STAKEOUT_LINE:
            if(LineStakeout.getInstance().isFixedMode())
            {
                menu.addItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT); 
                menu.addItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE);
            }
            else
            {
                menu.addItem(FunctionType.FUNCTION_TYPE_STAKE_LINE_NEXT); 
                menu.addItem(FunctionType.FUNCTION_TYPE_STAKE_LINE_PRE);
            }
            break;

        case WORK_MODE_STAKEOUT_CURVE:
            if(CurveStakeout.getInstance().isCurveMode())
            {
                menu.addItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT); 
                menu.addItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE);
            }
            else
            {
                menu.addItem(FunctionType.FUNCTION_TYPE_STAKE_LINE_NEXT); 
                menu.addItem(FunctionType.FUNCTION_TYPE_STAKE_LINE_PRE);
            }
            break;

        case WORK_MODE_STAKEOUT_ROAD:
        case WORK_MODE_STAKEOUT_OBJECT:
        case WORK_MODE_STAKEOUT_MOUNTAIN:
            menu.addItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT);
            menu.addItem(FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE);
            break;
        }

        // The close item is appended after the stake items when the app setting enables it.
        if(AppUtils.getAppSettings().isCloseMenuEnabled())
        {
            menu.addItem(FunctionType.FUNCTION_TYPE_CLOSE);
        }

        menu.updateView();
    }

    /**
     * The menu helper performs the action itself; this method only updates what this screen shows
     * afterwards.
     */
    @Override
    public void onItemClick(View view, int item)
    {
        // Read before handleMenuAction runs, so it reflects whether stakeout was enabled before
        // the action took effect.
        boolean isDisplayPointTypeChanged = false;
        if((item == FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE.getOrdinal() || item == FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT.getOrdinal())
                && StakeoutConfig.getInstance().isStakeoutEnabled())
        {
            isDisplayPointTypeChanged = true;
        }

        SurveyMenuHelper.getInstance().handleMenuAction(item);

        if(item == FunctionType.FUNCTION_TYPE_CLOSE.getOrdinal())
        {
            finish();
        }
        else if(item == FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal())
        {
            CustomToolMenu menu = (CustomToolMenu)findViewById(R.id.tool_menu_left);
            menu.clearItems();

            menu.addItem(FunctionType.FUNCTION_TYPE_SURVEY_SETTING);
            menu.addItem(FunctionType.FUNCTION_TYPE_POINT_LIBRARY);
            if(TiltSensorType.None != DeviceCommandBase.getInstance().getSurveyType())
            {
                menu.addItem(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE);
            }
            
            menu.addItem(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING);

            menu.updateView();
        }
        else if(isDisplayPointTypeChanged || item == FunctionType.FUNCTION_TYPE_STAKE_POINT_LEAST.getOrdinal())
        {
            updateToolMenu();
        }

        // Point navigation changes the stake target, so the overlay is redrawn right away instead
        // of waiting for the next location event.
        if(item == FunctionType.FUNCTION_TYPE_STAKE_POINT_PRE.getOrdinal() || item == FunctionType.FUNCTION_TYPE_STAKE_POINT_NEXT.getOrdinal())
        {
            // refresh photo
            ((DrawPanelPhotoView)findViewById(R.id.drawPanelPhotoView)).invalidate();
        }
    }

    /**
     * Unlike most callbacks below, this one changes the views directly rather than posting to
     * messageHandler.
     */
    @Override
    public void onClear()
    {
        setVisibilityById(R.id.linearLayout_Progress, View.GONE);

        ImageButton btn = (ImageButton)findViewById(R.id.imageButton_Record);
        btn.setSelected(false);

        updateRecordButtonIcon();
    }

    /**
     * The keys "Index" and "Message" must match the ones read in the MSG_RECORD_PROGRESS branch.
     */
    @Override
    public void onRecordProgress(int position, String info)
    {
        Message message = new Message();
        message.what = MSG_RECORD_PROGRESS;

        Bundle bundle = new Bundle();
        bundle.putInt("Index", position);
        bundle.putString("Message", info);
        message.setData(bundle);
        
        // Guards against posting when the handler field is not set.
        if(null != messageHandler)
        {
            messageHandler.sendMessage(message);
        }
    }
    
    /**
     * The keys "Valid" and "Error" are read back in the MSG_RECORD_ERROR branch; Valid decides
     * whether the continue button shows.
     */
    @Override
    public void onMessage(boolean ready, String info)
    {
        Message message = new Message();
        message.what = MSG_RECORD_ERROR;
    
        Bundle bundle = new Bundle();
        bundle.putBoolean("Valid", ready);
        bundle.putString("Error", info);
        message.setData(bundle);
        
        if(null != messageHandler)
        {
            messageHandler.sendMessage(message);
        }
    }
    
    /**
     * Selecting the button makes updateRecordButtonIcon pick the stop icon; the timer is reset to
     * the new mode and range, with a white background, before any progress arrives.
     */
    @Override
    public void onRangeChanged(int mode, int range)
    {
        ImageButton btn = (ImageButton)findViewById(R.id.imageButton_Record);
        btn.setSelected(true);
        updateRecordButtonIcon();

        setVisibilityById(R.id.button_Continue, View.GONE);
        setVisibilityById(R.id.linearLayout_Progress, View.VISIBLE);

        CustomTimerView timerView = (CustomTimerView)findViewById(R.id.timerView);
        timerView.setDrawBackground(0xffffffff);
        timerView.setMode(mode);
        timerView.setMaxValue(range);
        timerView.setPromptTextString(AppUtils.getStringRes(R.string.string_start_collect));
    }

    /**
     * Posts MSG_RECORD_START, whose branch deselects the button and hides the progress panel.
     */
    @Override
    public void onRecordStopped()
    {
        Message message = new Message();
        message.what = MSG_RECORD_START;
        
        if(null != messageHandler)
        {
            messageHandler.sendMessage(message);
        }
    }

    /**
     * Posts MSG_SHOW_CONTINUE, which makes the continue button INVISIBLE so it keeps its space in
     * the layout.
     */
    @Override
    public void onRecordStarted()
    {
        Message message = new Message();
        message.what = MSG_SHOW_CONTINUE;
        
        if(null != messageHandler)
        {
            messageHandler.sendMessage(message);
        }
    }
    
    /**
     * Posts MSG_RECORD_PAUSE to messageHandler.
     */
    @Override
    public void onRecordFinished()
    {
        Message message = new Message();
        message.what = MSG_RECORD_PAUSE;
        
        if(null != messageHandler)
        {
            messageHandler.sendMessage(message);
        }
    }

    /**
     * Posts MSG_RECORD_END, whose branch ends the record and starts either the save screen or a
     * direct record request.
     */
    @Override
    public void onReset()
    {
        Message message = new Message();
        message.what = MSG_RECORD_END;
        
        if(null != messageHandler)
        {
            messageHandler.sendMessage(message);
        }
    }

    /**
     * Picks the record button icon from recording state, tilt state and solution type, and sets
     * the drawable only when the chosen id differs from lastRecordIcon.
     */
    private void updateRecordButtonIcon()
    {
        int iconId;

        ImageButton btn = (ImageButton)findViewById(R.id.imageButton_Record);
        
        // While a record is in progress the stop icon wins, and the INS row is left as it was.
        if(btn.isSelected())
        {
            iconId = R.drawable.main_menu_survey_record_stop;
        }
        else
        {
            // INS state
            int insState = LocationManager2.getInstance().getTiltState();
            setVisibilityById(R.id.linearLayout_ins_state, insState > 0 ? View.VISIBLE : View.GONE);
            
            // The status text is rewritten only when the tilt state value changes, so repeated
            // location events with the same state skip the lookup.
            if(lastInsState != insState)
            {
                lastInsState = insState;

                setViewText(R.id.text_ins_state, LocationManager2.getInsStatusText(insState));
            }

            // Without a valid location and a non-invalid solution the invalid icon is used and the
            // INS row is hidden, whatever the tilt state is.
            if(LocationManager2.getInstance().isLocationValid()
                    && LocationManager2.getInstance().getSolutionType() != FixType.FIX_TYPE_INVALID)
            {
                FixType fixType = LocationManager2.getInstance().getSolutionType();
                
                if(insState > 0)
                {
                    // The do-while(false) block lets break end the checks early: bit 0x8000 is
                    // tested before bit 0x0002, so a state of 0x8002 gets the center icon, 0x0002
                    // gets the true icon, and any other positive value gets the false icon.
                    do
                    {
                        if((insState & 0x8000) > 0)
                        {
                            iconId = R.drawable.main_menu_survey_ins_center;
                            break;
                        }
                        
                        if((insState & 0x0002) > 0)
                        {
                            iconId = R.drawable.main_menu_survey_ins_true;
                            break;
                        }
                        
                        iconId = R.drawable.main_menu_survey_ins_false;
                    }while(false);
                }
                else
                {
                    // With no tilt state, NMEA parsing in progress shows the INS false icon ahead
                    // of any solution-based icon.
                    if(DeviceConnectionManager.getInstance().isNmeaParsing())
                    {
                        iconId = R.drawable.main_menu_survey_ins_false; 
                    }
                    else if(fixType == FixType.FIX_TYPE_FIXED || fixType == FixType.FIX_TYPE_PPP || fixType == FixType.FIX_TYPE_FIXED_TAP)
                    {
                        iconId = R.drawable.main_menu_survey_record_fix;
                    }
                    else if(fixType == FixType.FIX_TYPE_FRTK || fixType == FixType.FIX_TYPE_FRTK_TAP || fixType == FixType.FIX_TYPE_DGPS)
                    {
                        iconId = R.drawable.main_menu_survey_record_float;
                    }
                    else
                    {
                        iconId = R.drawable.main_menu_survey_record_sigle;
                    }
                }
            }
            else
            {
                iconId = R.drawable.main_menu_survey_record_invalid;
                
                setVisibilityById(R.id.linearLayout_ins_state, View.GONE);
            }
        }
        // lastRecordIcon starts at -1, so the first call sets a drawable whatever id it picks.
        if(lastRecordIcon != iconId)
        {
            lastRecordIcon = iconId;
            btn.setImageDrawable(getDrawable(iconId));
        }
    }

    /**
     * Cleanup order matters. The counter is set to -1 first, so the watchdog and connect callbacks
     * stop before the stream closes. On GEO devices the receiver camera is then disabled. The
     * local camera, its thread and the image reader close last.
     */
    @Override
    public void finish()
    {
        // Gives back the reference that onCreate replaced with TYPE_AR_AZIMUTH; if onCreate never
        // saved one it is left alone.
        if(null != previousSensorMode)
        {
            StakeoutConfig.getInstance().setStakeoutReference(previousSensorMode);
        }
        
        // Same lock as the receive callback, so that callback cannot set the counter back to 0
        // after it has been stopped here.
        synchronized (this)
        {
            waitCounter = -1;
        }
        deviceIoHelper.close();
        // The disable command is only sent when a primary link exists and the receiver uses the
        // GEO command set, the same conditions under which MSG_INIT_DEVICE enabled it.
        if(DeviceCommandBase.getInstance().getPrimaryLinkType() != DeviceType.TYPE_NULL)
        {
            if(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GEO)
            {
                String command = String.format("SET,DEVICE.AR.CAMERA.ENABLE,NO\r\n");

                DeviceConnectionManager.getInstance().sendString(command);
            }
        }

        // Local camera teardown follows super.finish; closeCamera must run before stopCameraThread
        // so camera callbacks still have a looper while the device closes.
        super.finish();

        closeCamera();
        stopCameraThread();
        if(null != imageReader)
        {
            imageReader.close();
            imageReader = null;
        }
    }

    /**
     * Writes length bytes from index into a file under the project cache directory. It returns the
     * full path, for example cacheDir/frame.jpg for fileName "frame.jpg", or "" if creating or
     * writing the file throws.
     */
    private String saveBytesToFile(byte[] bytes, int index, int length, String fileName)
    {
        String fullFileName = StringUtils.format2("%s/%s", ProjectManager.getInstance().getCacheDir(), fileName);

        FileOutputStream outputStream;

        try
        {
            File  file  = new File(fullFileName);
            outputStream = new FileOutputStream(file);
            outputStream.write(bytes, index, length);
            outputStream.flush();
            outputStream.close();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return "";
        }

        return fullFileName;
    }

    /**
     * Stops heading updates while the screen is not in the foreground; the listener object is kept
     * for onResume.
     */
    @Override
    public void onPause()
    {
        if(null != orientationListener)
        {
            SensorManager mSensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
            mSensorManager.unregisterListener(orientationListener);
        }

        super.onPause();
    }

    /**
     * Passes false so only an existing listener is registered again; creation happens once, in
     * onCreate.
     */
    @Override
    public void onResume()
    {
        registerOrientationSensors(false);
        
        super.onResume();
    }

    /**
     * Samples are not used on this screen.
     */
    @Override
    public void onSample(long timestamp, double latitude, double longitude, double altitude)
    {
    }
    
    /**
     * Returns true only when a camera exists and CAMERA is already granted. A device with no
     * camera gets a toast and no request; otherwise a request is started and false is returned,
     * and the rest continues in onRequestPermissionsResult.
     */
    private boolean checkCameraPermission()
    {
        if(DeviceModel.getCameraCount() == 0)
        {
            showToast(getString(R.string.toast_error_no_camera));
            return false;
        }

        // 检查APP需要的动态权限是否授予
        ArrayList<String> list =  new ArrayList<>();
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            list.add(Manifest.permission.CAMERA);
        }

        if(list.size() > 0)
        {
            // The request runs asynchronously; the list holds at most the CAMERA entry.
            ActivityCompat.requestPermissions(this, list.toArray(new String[list.size()]), PERMISSION_REQUEST_CODE);
            return false;
        }

        return true;
    }

    /**
     * Only the first permission and the first result are examined; CAMERA or RECORD_AUDIO in that
     * slot counts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode != PERMISSION_REQUEST_CODE)
        {
            return;
        }

        // If request is cancelled, the result arrays are empty.
        if(permissions.length > 0 && (Manifest.permission.CAMERA.equals(permissions[0]) || Manifest.permission.RECORD_AUDIO.equals(permissions[0])))
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                // Message -1 reloads the layout and runs initViews on the main thread, the step
                // onCreate skipped while the permission was missing.
                messageHandler.sendEmptyMessage(-1);
            }
            else
            {
                // On denial a dialog offers the system app-details settings page; cancelling only
                // shows a toast, and the screen stays without views initialised.
                MessageDialog messageDialog = new MessageDialog(this, R.string.string_permission_dialog_title,
                                R.string.string_permission_dialog_message_camera, R.string.button_setting, R.string.button_cancel, false);

                messageDialog.setListener(new MessageDialog.OnDialogButtonListener()
                {
                    @Override
                    public void onPositiveClick(View v, final DialogInterface dialog, int which)
                    {
                        Uri uri = Uri.parse("package:" + getPackageName());
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
                        startActivity(intent);
                    }

                    @Override
                    public void onNegativeClick(View v, final DialogInterface dialog, int which)
                    {
                        showToast(getString(R.string.toast_error_no_camera_permission));
                    }
                });

                messageDialog.showQuietly();
            }
        }
    }

    /**
     * The record button reaches here through the drag touch listener on a tap, since that listener
     * consumes every touch event.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        // Tells the session that a blocking condition was resolved, for example after
        // MSG_RECORD_ERROR showed the continue button.
        case R.id.button_Continue:
            RecordSession.getInstance().onBlockResolved();
            break;
            
        case R.id.imageButton_Record:
            // While a session state other than RECORD_STATE_NULL is active, a tap asks the session
            // to check readiness; otherwise it starts a new smooth-mode point record.
            if(RecordSession.getInstance().getRecordState() != RecordState.RECORD_STATE_NULL)
            {
                RecordSession.getInstance().checkReady();
            }
            else
            {
                SurveyMenuHelper.getInstance().recordPoint(PointRecordMode.POINT_RECORD_MODE_SMOOTH);
            }
            break;
        
        }
    }

    /**
     * Shows the current stake result as three signed deltas, chooses the label from each sign and
     * shows the absolute value in the project length unit. It also points the compass at the
     * target.
     */
    private void refreshStakeoutDisplay()
    {
        tagStakeResult stakeoutResult = DisplayItemText.getInstance().getStakeResult();
        // With no stake result all three deltas show "?" and the compass target is reset to
        // bearing 0 and distance 0; hasStakeResult stays unchanged.
        if (null == stakeoutResult)
        {
            CustomStakeoutCompass customStakeoutCompass = (CustomStakeoutCompass)findViewById(R.id.compassStakeout);
            customStakeoutCompass.setTarget(0f, 0);

            setViewText(R.id.text_des_deltaX, "?");
            setViewText(R.id.text_des_deltaY, "?");
            setViewText(R.id.text_des_deltaH, "?");
            return;
        }

        // From now on the heading callback is allowed to update the compass and overlay.
        hasStakeResult = true;

        UnitType lengthUnit = ProjectManager.getInstance().getLengthUnit();

        // The expanded panel sets an arrow image, a title and a value with the unit symbol for
        // each axis; the compact panel writes label:value into one text per axis, without the
        // symbol.
        if(directionExpanded)
        {
            //高度偏离
            {
                double fHeightDelta = stakeoutResult.getHeightDelta();

                ImageView img = (ImageView)findViewById(R.id.img_direction_height);

                // A height delta of 0 or more is labelled fill and a negative one cut; for example
                // -0.125 m shows the cut icon and 0.125 converted to the project unit.
                if (fHeightDelta >= 0)
                {
                    img.setImageResource(R.drawable.icon_to_fill);
                    setViewText(R.id.text_des_titleH, getString(R.string.string_display_bar_to_fill));
                }
                else
                {
                    img.setImageResource(R.drawable.icon_to_cut);
                    setViewText(R.id.text_des_titleH, getString(R.string.string_display_bar_to_cut));
                }

                String displayString = StringUtils.format2("%s%s", StringUtils.formatDefault(lengthUnit.convertFromMeters(Math.abs(fHeightDelta))), lengthUnit.getSymbol());
                setViewText(R.id.text_des_deltaH, displayString);
            }

            // Direction prompts use the forward and right deltas; otherwise north and east deltas
            // are shown, corrected ones when corrected azimuth is configured.
            if(StakeoutConfig.getInstance().isPromptDirectionEnabled())
            {
                //前后偏离
                {
                    // Zero forward delta counts as forward, matching the >= 0 rule used for every
                    // axis.
                    double fNOThDelta = stakeoutResult.getForwardDelta();

                    ImageView img = (ImageView) findViewById(R.id.img_direction_north);

                    if (fNOThDelta >= 0)
                    {
                        img.setImageResource(R.drawable.icon_to_front);
                        setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_forward));
                    }
                    else
                    {
                        img.setImageResource(R.drawable.icon_to_back);
                        setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_backward));
                    }

                    String displayString = StringUtils.format2("%s%s", StringUtils.formatDefault(lengthUnit.convertFromMeters(Math.abs(fNOThDelta))), lengthUnit.getSymbol());
                    setViewText(R.id.text_des_deltaX, displayString);
                }

                //左右偏离
                {
                    double dEastDelta = stakeoutResult.getRightDelta();

                    ImageView img = (ImageView)findViewById(R.id.img_direction_east);

                    if (dEastDelta >= 0)
                    {
                        img.setImageResource(R.drawable.icon_to_right);
                        setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_right));
                    }
                    else
                    {
                        img.setImageResource(R.drawable.icon_to_left);
                        setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_left));
                    }

                    String displayString = StringUtils.format2("%s%s", StringUtils.formatDefault(lengthUnit.convertFromMeters(Math.abs(dEastDelta))), lengthUnit.getSymbol());
                    setViewText(R.id.text_des_deltaY, displayString);
                }
            }
            else //按南北方向
            {
                //南北偏离
                {
                    // The corrected or plain north delta is chosen per call from the current
                    // config, so a change in config shows on the next refresh.
                    double fNOThDelta = StakeoutConfig.getInstance().isCorrectedAzimuth() ? stakeoutResult.getCorrectedNorthDelta() : stakeoutResult.getNorthDelta();

                    ImageView img = (ImageView) findViewById(R.id.img_direction_north);

                    if (fNOThDelta >= 0)
                    {
                        img.setImageResource(R.drawable.icon_to_north);
                        setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_to_north));
                    }
                    else
                    {
                        img.setImageResource(R.drawable.icon_to_south);
                        setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_to_south));
                    }

                    String displayString = StringUtils.format2("%s%s", StringUtils.formatDefault(lengthUnit.convertFromMeters(Math.abs(fNOThDelta))), lengthUnit.getSymbol());
                    setViewText(R.id.text_des_deltaX, displayString);
                }

                //东西偏离
                {
                    double dEastDelta = StakeoutConfig.getInstance().isCorrectedAzimuth() ? stakeoutResult.getCorrectedEastDelta() : stakeoutResult.getEastDelta();

                    ImageView img = (ImageView)findViewById(R.id.img_direction_east);

                    if (dEastDelta >= 0)
                    {
                        img.setImageResource(R.drawable.icon_to_east);
                        setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_to_east));
                    }
                    else
                    {
                        img.setImageResource(R.drawable.icon_to_west);
                        setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_to_west));
                    }

                    String displayString = StringUtils.format2("%s%s", StringUtils.formatDefault(lengthUnit.convertFromMeters(Math.abs(dEastDelta))), lengthUnit.getSymbol());
                    setViewText(R.id.text_des_deltaY, displayString);
                }
            }
        }
        else
        {
            //高度偏离
            {
                double fHeightDelta = stakeoutResult.getHeightDelta();

                setViewText(R.id.text_des_deltaHeight, StringUtils.format2("%s:%s",
                     (fHeightDelta >= 0)?getString(R.string.string_display_bar_to_fill):getString(R.string.string_display_bar_to_cut),
                     StringUtils.formatDefault(lengthUnit.convertFromMeters(Math.abs(fHeightDelta)))));
            }

            // Same branch choice as the expanded panel, so both layouts show the same axes.
            if(StakeoutConfig.getInstance().isPromptDirectionEnabled())
            {
                //前后偏离
                {
                    double fNOThDelta = stakeoutResult.getForwardDelta();

                    setViewText(R.id.text_des_deltaNorth, StringUtils.format2("%s:%s",
                         (fNOThDelta >= 0)?getString(R.string.string_display_bar_forward):getString(R.string.string_display_bar_backward),
                         StringUtils.formatDefault(lengthUnit.convertFromMeters(Math.abs(fNOThDelta)))));
                }

                //左右偏离
                {
                    double dEastDelta = stakeoutResult.getRightDelta();

                    if (dEastDelta >= 0)
                    {
                        setViewText(R.id.text_des_deltaEast,
                                StringUtils.format2("%s:%s", getString(R.string.string_display_bar_right), StringUtils.formatDefault(lengthUnit.convertFromMeters(Math.abs(dEastDelta)))));
                    }
                    else
                    {
                        setViewText(R.id.text_des_deltaEast,
                                StringUtils.format2("%s:%s", getString(R.string.string_display_bar_left), StringUtils.formatDefault(lengthUnit.convertFromMeters(Math.abs(dEastDelta)))));
                    }
                }
            }
            else
            {
                //南北偏离
                {
                    double fNOThDelta = StakeoutConfig.getInstance().isCorrectedAzimuth() ? stakeoutResult.getCorrectedNorthDelta() : stakeoutResult.getNorthDelta();

                    setViewText(R.id.text_des_deltaNorth, StringUtils.format2("%s:%s",
                         (fNOThDelta >= 0)?getString(R.string.string_display_bar_to_north):getString(R.string.string_display_bar_to_south),
                         StringUtils.formatDefault(lengthUnit.convertFromMeters(Math.abs(fNOThDelta)))));
                }

                //东西偏离
                {
                    double dEastDelta = StakeoutConfig.getInstance().isCorrectedAzimuth() ? stakeoutResult.getCorrectedEastDelta() : stakeoutResult.getEastDelta();

                    setViewText(R.id.text_des_deltaEast, StringUtils.format2("%s:%s",
                         (dEastDelta >= 0) ? getString(R.string.string_display_bar_to_east) : getString(R.string.string_display_bar_to_west),
                         StringUtils.formatDefault(lengthUnit.convertFromMeters(Math.abs(dEastDelta)))));
                }
            }
        }

        // The compass gets the target bearing as a float and the distance; the heading callback
        // supplies the device heading to compare against.
        CustomStakeoutCompass customStakeoutCompass = (CustomStakeoutCompass)findViewById(R.id.compassStakeout);
        customStakeoutCompass.setTarget((float)stakeoutResult.getBearing(), stakeoutResult.getDistance());
    }

    /**
     * Uses the measured preview view size, so it gives a meaningful answer only after layout has
     * run.
     */
    private Size getOptimalPreviewSize()
    {
        SurfaceView surfaceView = (SurfaceView)findViewById(R.id.previewCameraView);
        return chooseOptimalSize(surfaceView.getMeasuredWidth(), surfaceView.getMeasuredHeight());
    }

    /**
     * Picks the smallest camera size, by area, that is strictly larger than the view on both axes,
     * swapping axes for a portrait view. For a 1080x1920 view, 1920x1080 fails because both checks
     * are strict, while 2560x1440 qualifies.
     */
    private Size chooseOptimalSize(int minWidth, int minHeight)
    {
        ArrayList<Size> bigEnough = new ArrayList<>();
            
        for (Size size : previewSizes)
        {
            // A landscape view compares width with width; otherwise the camera's width is compared
            // with the view's height, because camera sizes are listed landscape.
            if(minWidth > minHeight)
            {
                if (size.getWidth() > minWidth && size.getHeight() > minHeight)
                {
                    bigEnough.add(size);
                }
            }
            else
            {
                if (size.getWidth() > minHeight && size.getHeight() > minWidth)
                {
                    bigEnough.add(size);
                }
            }
        }
    
        if (bigEnough.size() > 0)
        {
           return Collections.min(bigEnough, new Comparator<Size>()
           {
               @Override
               public int compare(Size sizeI, Size sizeJ)
               {
                   // Orders by pixel area; Long.signum turns the difference into -1, 0 or 1 for
                   // Collections.min.
                   return Long.signum(sizeI.getWidth() * sizeI.getHeight() - sizeJ.getWidth() * sizeJ.getHeight());
               }
           });
        }
        else
        {
            // With no larger size, or an empty list, the view's own size is returned unchanged.
            return new Size(minWidth, minHeight);
        }
    }
    
    /**
     * Order matters: the reader must exist before the camera opens, and cameraRequested must be
     * true before onOpened checks it under the same lock.
     */
    private void onPreviewSurfaceReady()
    {
        setupImageReader();
        synchronized (this)
        {
            cameraRequested = true;
        }
        openCamera();
    }

    /**
     * Makes the record button draggable inside its parent; a press without movement past the
     * threshold is treated as a click on release.
     */
    private void setupRecordButtonDrag()
    {
        ImageButton btn = (ImageButton)findViewById(R.id.imageButton_Record);
       
        // 让测量按钮可以拖拽
        btn.setOnTouchListener(new View.OnTouchListener()
        {
            // Size, half size and layout params are computed once when the listener is created and
            // reused for every move.
            final int                       buttonSize = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
            final int                       halfSize = buttonSize / 2;
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
            float                           lastRawX;
            float                           lastRawY;
            // Becomes true only after the finger moves more than 8 pixels on either axis from the
            // down point.
            boolean                         dragging = false;
            float                           buttonX;
            float                           buttonY;

            boolean isInsideView(float x, float y, View view)
            {
                if(null == view)
                {
                    return false;
                }

               return x > view.getLeft() && x < view.getRight() && y > view.getTop() && y < view.getBottom();
            }

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Bounds are checked against the parent's current size on each event, so a resized
                // parent is taken into account.
                View parent = (View)btn.getParent();

                switch (event.getAction())
                {
                // 获取手指放下时的位置以及toolbar的margin
                case MotionEvent.ACTION_DOWN:
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    dragging = false;

                    buttonX = (btn.getLeft() + btn.getRight()) / 2;
                    buttonY = (btn.getTop() + btn.getBottom()) / 2;

                    btn.setPressed(true);
                    break;

                // 根据某个时刻最新的手指位置与手指落下时的位置比较得出偏移量 根据这个偏移量和原margin得到新的margin 赋值给toolbar
                case MotionEvent.ACTION_MOVE:
                    // 计算移动偏移量
                    float offsetX = event.getRawX() - lastRawX;
                    float offsetY = event.getRawY() - lastRawY;

                    // Crossing the 8-pixel threshold resets the finger reference, so the jump that
                    // triggered dragging is not applied to the button.
                    if(!dragging && (Math.abs(offsetX) > 8 || Math.abs(offsetY) > 8))
                    {
                        dragging = true;

                        // 重新记录手指位置, 重新定位
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                    }

                    if(dragging)
                    {
                        // 限定TOOLBAR 不能离开父控件
                        if(buttonX + offsetX < halfSize
                                || parent.getWidth() - (buttonX + offsetX) < halfSize
                                || buttonY + offsetY < halfSize
                                || parent.getHeight() - (buttonY + offsetY) < halfSize)
                        {
                            break;
                        }
    
                        // 移动位置
                        buttonX += offsetX;
                        buttonY += offsetY;
                        
                        float left = buttonX - buttonSize / 2;
                        float top = 0;
                        float right = 0;
                        float bottom = 0;
    
                        // 与左侧边边界碰撞
    
                        if (left < 0)
                        {
                            right = parent.getWidth() - buttonX *2;
                            left = 0;
                        }
                        else
                        {
                            // 与右侧边界碰撞
                            // 把View的margin设为距离父控件右边的边距
                            right = parent.getWidth() - (buttonX + buttonSize / 2);
                            if (right < 0)
                            {
                                left = parent.getWidth() - (parent.getWidth() - buttonX) * 2;
                                right = 0;
                            }
                        }
    
                        // 与顶部边界碰撞
                        top = buttonY - buttonSize / 2;
                        // Same treatment vertically: a negative top margin is clamped to 0 and the
                        // bottom margin is set from the center.
                        if (top < 0)
                        {
                            bottom = parent.getHeight() - buttonY * 2;
                            top = 0;
                        }
                        else
                        {
                            // 与底部边界碰撞
                            // 把View的margin设为距离父控件底部边距
                            bottom = parent.getHeight() - (buttonY + buttonSize / 2);
                            if (bottom < 0)
                            {
                                top = parent.getHeight() - (parent.getHeight() - buttonY) * 2;
                                bottom = 0;
                            }
                        }

                        // The space left between the margins must be square; if it is not, the
                        // smaller side sets both sides around the current center, for example 120
                        // by 100 becomes 100 by 100.
                        float horizontal = parent.getWidth() - left - right;
                        float vertical = parent.getHeight() - top - bottom;
                        if(horizontal != vertical)
                        {
                            float fixSize = Math.min(horizontal, vertical);
                            left = buttonX - fixSize / 2;
                            right = parent.getWidth() - (buttonX+ fixSize / 2);
                            top = buttonY - fixSize / 2;
                            bottom = parent.getHeight() - (buttonY + fixSize / 2);
                        }

                        // Margins are truncated to int pixels and applied through the shared
                        // layout params.
                        layoutParams.setMargins((int) left, (int) top, (int) right, (int) bottom);
                        btn.setLayoutParams(layoutParams);

                        // 记录当前手指位置
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                    }
                    break;

                // A release without dragging counts as a tap and goes to onClick with the button.
                case MotionEvent.ACTION_UP:
                    if(!dragging)
                    {
                        PhotoStakeoutActivity.this.onClick(btn);
                    }
                    btn.setPressed(false);
                    break;
                }

                // Returning true consumes every event, so the button gets no other click handling.
                return true;
            }
        });
    }

    /**
     * Last tilt state and last drawable id set by updateRecordButtonIcon, kept so that unchanged
     * values skip view updates.
     */
    private int                             lastInsState = 0;
    private int                             lastRecordIcon = -1;
    /**
     * Set by the first non-null stake result; the heading callback does nothing until then.
     */
    private boolean hasStakeResult = false;

    /**
     * Makes the record button visible the first time it is called after creation or after each
     * configuration change; recordButtonShown stops later calls from doing it again.
     */
    private void updateRecordButtonPosition()
    {
        if(!recordButtonShown)
        {
            int buttonSize = getResources().getDimensionPixelSize(R.dimen.main_record_button_size);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
            
            ImageButton recordButton = (ImageButton)findViewById(R.id.imageButton_Record);

            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

            recordButton.setVisibility(View.VISIBLE);

            recordButtonShown = true;
        }
    }

    /**
     * Cleared by onConfigurationChanged so the next call shows the button again.
     */
    private boolean recordButtonShown = false;

    /**
     * Resetting the flag before the call lets the button be shown again for the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        recordButtonShown = false;
        updateRecordButtonPosition();
    }

    /**
     * Window focus is the first point where the decor view and its visible frame exist.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        updateRecordButtonPosition();
    }

    /**
     * Creates the heading listener only when create is true and none exists yet, then registers
     * whichever listener exists with the accelerometer, magnetic and orientation sensors.
     */
    private void registerOrientationSensors(boolean create)
    {
        if(null == orientationListener && create)
        {
            orientationListener = new HeadingSensorListener(this, new HeadingSensorListener.HeadingCallback()
            {
                @Override
                public void onHeadingChanged(float currentDegree, float fixDegree, float verticalDegree)
                {
                    // The shared PDA compass value is updated on every callback, before any of the
                    // checks below can return.
                    HeadingCalculator.pdaCompass = fixDegree;
    
                    // Until a stake result exists and an image source is ready, there is nothing
                    // to orient.
                    if(!hasStakeResult || !cameraReady)
                    {
                        return;
                    }

                    // While the received photo is shown, the compass and overlay are not driven by
                    // the phone's heading.
                    if(findViewById(R.id.imageView_PhotoImage).getVisibility() == View.VISIBLE)
                    {
                        return;
                    }

                    CustomStakeoutCompass stakeoutCompass = (CustomStakeoutCompass)findViewById(R.id.compassStakeout);
                    stakeoutCompass.setHeading(fixDegree);

                    ((DrawPanelPhotoView)findViewById(R.id.drawPanelPhotoView)).setAttitude(fixDegree, verticalDegree);

                    ImageButton compassMenuButton = (ImageButton)findViewById(R.id.imageButton_Compass);

                    // The compass shows when the user turned it on or the target is within range;
                    // within range the compass button is hidden because showing is already forced.
                    boolean displayCompass = showCompass;
                    if(stakeoutCompass.isWithinRange())
                    {
                        displayCompass = true;
                        if(compassMenuButton.getVisibility() == View.VISIBLE)
                        {
                            compassMenuButton.setVisibility(View.GONE);
                        }
                    }
                    else
                    {
                        if(compassMenuButton.getVisibility() == View.GONE)
                        {
                            compassMenuButton.setVisibility(View.VISIBLE);
                        }
                    }

                    // Visibility changes also switch the stakeout reference: the previous
                    // reference while the compass is shown, TYPE_AR_AZIMUTH while it is hidden.
                    // Testing the current visibility first means the switch happens once per
                    // change, not on every heading update.
                    if(displayCompass)
                    {
                        if(stakeoutCompass.getVisibility() == View.GONE)
                        {
                            StakeoutConfig.getInstance().setStakeoutReference(previousSensorMode);
                            stakeoutCompass.setVisibility(View.VISIBLE);
                        }
                    }
                    else
                    {
                        if(stakeoutCompass.getVisibility() == View.VISIBLE)
                        {
                            StakeoutConfig.getInstance().setStakeoutReference(DirectionType.TYPE_AR_AZIMUTH);
                            stakeoutCompass.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }

        // All three sensors report to the same listener at normal delay; a sensor the device lacks
        // comes back null from getDefaultSensor.
        if(null != orientationListener)
        {
            SensorManager mSensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
            Sensor orientation = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            Sensor magMfiled = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            Sensor rotationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            mSensorManager.registerListener(orientationListener, orientation, SensorManager.SENSOR_DELAY_NORMAL);
            mSensorManager.registerListener(orientationListener, magMfiled, SensorManager.SENSOR_DELAY_NORMAL);
            mSensorManager.registerListener(orientationListener, rotationSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    /**
     * Runs once the layout is set, from onCreate when the permission is granted or from message -1
     * after a late grant. It wires the panels and menus, loads the preview sizes and starts the
     * device sequence.
     */
    private void initViews()
    {
        findViewById(R.id.button_Continue).setOnClickListener(this);

        // Tapping the direction panel switches between expanded and compact layouts and refreshes
        // at once so the newly visible one has values.
        findViewById(R.id.layout_des_direction).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                directionExpanded = !directionExpanded;

                setVisibilityById(R.id.layout_des_direction_min, directionExpanded ? View.GONE : View.VISIBLE);
                setVisibilityById(R.id.layout_des_direction_max, directionExpanded ? View.VISIBLE : View.GONE);

                refreshStakeoutDisplay();
            }
        });

        // Applies the initial directionExpanded state before any tap.
        setVisibilityById(R.id.layout_des_direction_min, directionExpanded ? View.GONE : View.VISIBLE);
        setVisibilityById(R.id.layout_des_direction_max, directionExpanded ? View.VISIBLE : View.GONE);

        // The compass button shows a cancel icon while the compass is toggled on and a compass
        // icon while it is off.
        ImageButton buttonCompass = (ImageButton)findViewById(R.id.imageButton_Compass);
        Bitmap bitmap = showCompass ? AppUtils.loadBitmap(R.drawable.icon_item_cancel) : AppUtils.loadBitmap(R.drawable.icon_menu_compass);
        buttonCompass.setImageDrawable(new BitmapDrawable(bitmap));

        buttonCompass.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showCompass = !showCompass;
                Bitmap bitmap2 = showCompass ? AppUtils.loadBitmap(R.drawable.icon_item_cancel) : AppUtils.loadBitmap(R.drawable.icon_menu_compass);

                ImageButton b = (ImageButton)findViewById(R.id.imageButton_Compass);
                b.setImageDrawable(new BitmapDrawable(bitmap2));
            }
        });

        // menu bar
        {
            CustomToolMenu menu = (CustomToolMenu)findViewById(R.id.tool_menu_left);
            menu.setToolMenuClickListener(this);
            menu.addItem(FunctionType.FUNCTION_TYPE_SURVEY_SETTING);
            menu.addItem(FunctionType.FUNCTION_TYPE_POINT_LIBRARY);
            
            if(DeviceCommandBase.getInstance().getSurveyType() != TiltSensorType.None)
            {
                menu.addItem(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE);
            }
            
            menu.addItem(FunctionType.FUNCTION_TYPE_ANTENNA_SETTING);

            menu.updateView();
        }

        {
            CustomToolMenu menu = (CustomToolMenu)findViewById(R.id.tool_menu_right);
            menu.setToolMenuClickListener(this);
            updateToolMenu();
        }

        // Reads the output sizes of camera "0" for SurfaceTexture; an exception is ignored and
        // leaves previewSizes empty.
        CameraManager cameraManager = (CameraManager)getSystemService(CAMERA_SERVICE);
        CameraCharacteristics cs;
        try
        {
            cs = cameraManager.getCameraCharacteristics("0");

            StreamConfigurationMap map = cs.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            Size[] sizes = map.getOutputSizes(SurfaceTexture.class);

            previewSizes.clear();
            if(null != sizes)
            {
                for(int i = 0; i < sizes.length; ++i)
                {
                    previewSizes.add(sizes[i]);
                }
            }
        }
        catch (Exception e)
        {
        }

        setupRecordButtonDrag();

        // Starts the receiver camera sequence; its outcome decides between the stream and the
        // local preview.
        messageHandler.sendEmptyMessage(MSG_INIT_DEVICE);
    }

    /**
     * Opens camera "0" asynchronously; onOpened and the error callbacks run on cameraHandler, and
     * an exception thrown here is ignored.
     */
    private void openCamera()
    {
        try
        {
            CameraManager cameraManager = (CameraManager)getSystemService(CAMERA_SERVICE);
            cameraManager.openCamera("0", cameraStateCallback, cameraHandler);
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Registered only on the local-preview path; surface creation opens the camera and surface
     * destruction closes it.
     */
    private void addPreviewSurfaceCallback()
    {
        SurfaceView surfaceView = (SurfaceView)findViewById(R.id.previewCameraView);

        final SurfaceHolder mSurfaceHolder = surfaceView.getHolder();
        // Keeps the display on while the preview surface is shown.
        mSurfaceHolder.setKeepScreenOn(true);
        mSurfaceHolder.addCallback(new SurfaceHolder.Callback()
        {
            @Override
            public void surfaceCreated(SurfaceHolder holder)
            {
                onPreviewSurfaceReady();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
            {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder)
            {
                closeCamera();
            }
        });
    }

    /**
     * True while a decode is queued on the UI thread; frames that arrive meanwhile are dropped.
     */
    private boolean decodingPhoto = false;
    /**
     * Bitmap currently shown in the photo view, recycled when the next one replaces it and in
     * onDestroy.
     */
    private Bitmap  lastPhotoBitmap = null;

    /**
     * Called from the receive loop with a JPEG payload inside frameBuffer. The bytes are copied so
     * the loop can reuse its buffer, and the decode is then posted to the UI thread.
     */
    private void decodePhotoFrame(byte[] image, int offset, int length)
    {
        if(null == image)
        {
            return;
        }
        
        // Drops the frame instead of queueing it, so at most one decode is pending and only the
        // newest frame after it is shown.
        if(decodingPhoto)
        {
            return;
        }

        decodingPhoto = true;
        
        // The copy buffer only grows; a smaller frame reuses the larger array and bitmapLength
        // marks how much of it is valid.
        if(null == this.image || this.image.length < length)
        {
            this.image = new byte[length];
        }
        
        System.arraycopy(image, offset, this.image, 0, length);

        this.bitmapLength = length;

        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Decodes only the first bitmapLength bytes of the shared copy buffer.
                Bitmap bitmap = BitmapFactory.decodeByteArray(PhotoStakeoutActivity.this.image, 
                        0, PhotoStakeoutActivity.this.bitmapLength);

                // An undecodable frame clears the flag so the next frame can be tried.
                if(null == bitmap)
                {
                    decodingPhoto = false;
                    return;
                }

                //旋转90度
                Matrix matrix = new Matrix();
                // Frames are rotated 90 degrees before display; the overlay size below is taken
                // from the rotated bitmap, so its width and height are swapped.
                matrix.setRotate(90);

                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                // The unrotated source is recycled at once; only the rotated copy is kept.
                if (!bitmap.isRecycled())
                {
                    bitmap.recycle();
                }

                ImageView imageView = findViewById(R.id.imageView_PhotoImage);
                imageView.setImageBitmap(rotatedBitmap);

                // 释放上一次的位图文件
                if(null != lastPhotoBitmap && !lastPhotoBitmap.isRecycled())
                {
                    lastPhotoBitmap.recycle();
                    lastPhotoBitmap = null;
                }

                // 绘制图片
                ((DrawPanelPhotoView)findViewById(R.id.drawPanelPhotoView)).setPhotoSize(rotatedBitmap.getWidth(), rotatedBitmap.getHeight());

                lastPhotoBitmap = rotatedBitmap;

                decodingPhoto = false;
            }
        });
    }

    /**
     * Copy of the latest frame payload handed from the receive thread to the UI decode;
     * bitmapLength is its valid length.
     */
    private byte[] image = null;
    private int bitmapLength = 0;

    /**
     * Socket settings for the receiver image stream: Wi-Fi mode, read timeout 0, poll interval 0
     * and a 320 KiB buffer.
     */
    private class CameraStreamConfig extends TcpSocketIo
    {
        @Override
        protected boolean isWifiMode()
        {
            return true;
        }

        @Override
        protected int getReadTimeout()
        {
            return 0;
        }

        @Override
        protected int getBufferSize()
        {
            return 320 * 1024;
        }

        @Override
        protected int getPollInterval()
        {
            return 0;
        }
    }

    /**
     * Its address and callbacks are set in onCreate only for GEO receivers; it is opened by
     * MSG_SHUTDOWN_STREAM and the watchdog, and closed by finish and the watchdog.
     */
    private TcpSocketIo deviceIoHelper = new CameraStreamConfig();

    /**
     * 512 KiB holds a frame of the largest accepted payload, 456 KiB plus 24 bytes of framing,
     * with room to spare.
     */
    private ByteBufferReader bufferReader = new ByteBufferReader(512 * 1024);

    /**
     * Reused for each complete frame and grown only when a larger frame arrives.
     */
    private byte[] frameBuffer = null;

    /**
     * Created as a field initializer while the activity is constructed on the main thread, so
     * every branch below runs on the main thread and can touch views.
     */
    private Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message message)
        {
            switch (message.what)
            {
            // Sent after a late camera permission grant: loads the layout again and runs
            // initViews, which onCreate skipped.
            case -1:
                {
                    setContentView(R.layout.activity_photo_stakeout);
                    initViews();
                }
                break;

            // Resets the button and progress panel, then either opens the point save screen for a
            // result, when code selection and confirm-on-enter are both set and no base station is
            // needed, or records directly.
            case MSG_RECORD_END:
                {
                    ImageButton btn = (ImageButton)findViewById(R.id.imageButton_Record);
                    btn.setSelected(false);

                    updateRecordButtonIcon();

                    setVisibilityById(R.id.linearLayout_Progress, View.GONE);
                    
                    // 添加点
                    if(PointSurveyConfig.getInstance().isCodeSelectionNeeded()
                            && PointSurveyConfig.getInstance().isSurveyEnterConfirm()
                            && !RecordSession.getInstance().needsBaseStation())
                    {
                        Intent it = new Intent(AppUtils.context, SurveyPointSaveActivity.class);
                        startActivityForResult(it, FunctionType.FUNCTION_TYPE_TEXT_POINT_SURVEY.getOrdinal());
                    }
                    else 
                    {
                        // A direct record resets the session if it fails; success needs no action
                        // here.
                        RecordSession.getInstance().requestRecord(false, new SurveyRecord2.RecordCallback()
                        {
                            @Override
                            public void onSuccess()
                            {
                            }
                            
                            @Override
                            public void onError()
                            {
                                RecordSession.getInstance().resetRecord();
                            }
                        });
                    }
                }
                break;

            case MSG_RECORD_START:
                {
                    ImageButton btn = (ImageButton)findViewById(R.id.imageButton_Record);
                    btn.setSelected(false);
                    updateRecordButtonIcon();
                    
                    setVisibilityById(R.id.linearLayout_Progress, View.GONE);
                }
                break;
                
            // Shows the session's error text on the timer, and the continue button only when the
            // session reports it can go on.
            case MSG_RECORD_ERROR:
                {
                    CustomTimerView timerView = (CustomTimerView)findViewById(R.id.timerView);
                    timerView.setPromptTextString(message.getData().getString("Error"));

                    boolean valid = message.getData().getBoolean("Valid");
                    setVisibilityById(R.id.button_Continue, valid ? View.VISIBLE : View.GONE);
                }
                break;
                
            case MSG_SHOW_CONTINUE:
                {
                    setVisibilityById(R.id.button_Continue, View.INVISIBLE);
                }
                break;
                
            // Moves the timer to the reported index and shows its text.
            case MSG_RECORD_PROGRESS:
                {
                    CustomTimerView timerView = (CustomTimerView)findViewById(R.id.timerView);
                    timerView.setPosValue(message.getData().getInt("Index"));
                    timerView.setPromptTextString(message.getData().getString("Message"));
                }
                break;

            // Without a primary link, or with a command set other than GEO, no command is queued
            // and the screen falls back to the local camera.
            case MSG_INIT_DEVICE:
                if(DeviceCommandBase.getInstance().getPrimaryLinkType() != DeviceType.TYPE_NULL)
                {
                    ArrayList<CommandItem> commandItemList = new ArrayList<>();

                    if(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GEO)
                    {
                        CommandItem commandItem = new CommandItem();
                        commandItem.command = "SET,DEVICE.AR.CAMERA.ENABLE,YES";
                        // The waiting layout matches the reply against this header, built as
                        // @GNSS,<command>,OK.
                        commandItem.responseHeader = StringUtils.format2("@GNSS,%s,OK", commandItem.command);
                        commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);
                        commandItem.sendMode = 5;
                        commandItem.waitMode = 9;

                        commandItemList.add(commandItem);
                    }

                    if(commandItemList.size() > 0)
                    {
                        CommandResponseHandler.getInstance().replaceItems(commandItemList);

                        CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout);
                        // Stopping the wait falls back to the local camera; a dismissal, whatever
                        // its result flag, goes on to open the stream.
                        commandWaittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener()
                        {
                            @Override
                            public void onStopped()
                            {
                                messageHandler.sendEmptyMessage(MSG_DEVICE_FAILED);
                            }

                            @Override
                            public void onDismissed(boolean result)
                            {
                                messageHandler.sendEmptyMessage(MSG_SHUTDOWN_STREAM);
                            }
                        });
                        commandWaittingLayout.start();
                    }
                    else
                    {
                        messageHandler.sendEmptyMessage(MSG_DEVICE_FAILED);
                    }
                }
                else
                {
                    messageHandler.sendEmptyMessage(MSG_DEVICE_FAILED);
                }
                break;

            // Opens the image stream socket and shows the waiting overlay; onConnectResult then
            // posts connected or failed.
            case MSG_SHUTDOWN_STREAM:
                {
                    deviceIoHelper.open();
                    showWaiting(true);
                }
                break;

            // A successful first connection sets the counter to 0 and starts the one-second
            // watchdog.
            case MSG_DEVICE_CONNECTED:
                {
                    cameraReady = true;

                    showWaiting(false);
                                        
                    waitCounter = 0;
                    messageHandler.sendEmptyMessageDelayed(MSG_WATCHDOG_TICK, 1000);
                }
                break;

            // A reconnect made by the watchdog only clears the counter and the waiting overlay;
            // the tick chain already running goes on.
            case MSG_DEVICE_RESTART:
                {
                    waitCounter = 0;
                    showWaiting(false);
                }
                break;

            // Local fallback: hides the photo view, shows the camera preview and registers the
            // surface callback, whose surfaceCreated sets up the reader and opens the camera.
            case MSG_DEVICE_FAILED:
                {
                    // 显示本地预览窗口
                    ((DrawPanelPhotoView)findViewById(R.id.drawPanelPhotoView)).setCameraType(0);
                    setVisibilityById(R.id.imageView_PhotoImage, View.GONE);
                    setVisibilityById(R.id.previewCameraView, View.VISIBLE);
                    showWaiting(false);
                    addPreviewSurfaceCallback();

                    cameraReady = true;
                }
                break;

            // One-second watchdog. It stops when finish has set the counter to -1, and otherwise
            // reschedules itself.
            case MSG_WATCHDOG_TICK:
                {
                    if(waitCounter < 0)
                    {
                        break;
                    }
    
                    ++waitCounter;
                    // The counter is reset by every received chunk, so it reaches 3 only after
                    // three ticks without data, for example data at t=0 and ticks at 1, 2 and 3 s.
                    // A link that is still connected is left alone even then.
                    if(waitCounter > 2) // wait 3s timeout
                    {
                        if(!deviceIoHelper.isConnected())
                        {
                            waitCounter = 0;
                            showWaiting(true);
                            deviceIoHelper.close();
                            // Waits 500 ms between close and reopen; the counter, set to 0 just
                            // above, lets the reopen go ahead.
                            try
                            {
                                Thread.sleep(500);
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
        
                            if(waitCounter >= 0)
                            {
                                deviceIoHelper.open();
                            }
                        }
                    }
    
                    // A counter of -1 ends the tick chain here.
                    if(waitCounter >= 0)
                    {
                        messageHandler.sendEmptyMessageDelayed(MSG_WATCHDOG_TICK, 1000);
                    }
                }
                break;

            }
        }
    };
   
    /**
     * Order matters: the menu host is cleared before super.onCreate; the previous listener and
     * stakeout reference are saved before being replaced; the camera thread starts before any
     * camera call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        SurveyMenuHelper.getInstance().setHost(null);
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_stakeout);

        EventBus.getDefault().register(this);

        // Record mode is set to smooth, matching the mode the record button requests.
        RecordSession.setMode(PointRecordMode.POINT_RECORD_MODE_SMOOTH);

        savedRecordListener = RecordSession.getInstance().getWorkInfo();
        RecordSession.getInstance().setWorkInfo(PhotoStakeoutActivity.this);

        previousSensorMode = StakeoutConfig.getInstance().getStakeoutReference();

        StakeoutConfig.getInstance().setStakeoutReference(DirectionType.TYPE_AR_AZIMUTH);

        startCameraThread();

        // Only GEO receivers get the image stream; the address comes from the device serial
        // prefix.
        if(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GEO)
        {
            deviceIoHelper.parseAddress(DeviceCommandBase.getInstance().getSerialPrefix());

            deviceIoHelper.setListener(new IoListener()
            {
                @Override
                public void onConnectResult(boolean success)
                {
                    // A counter below 0 means the watchdog has not started yet, so this result
                    // decides between the stream and the local camera. Later results come from
                    // watchdog reopens, and only a success is reported.
                    if(waitCounter < 0)
                    {
                        messageHandler.sendEmptyMessage(success ? MSG_DEVICE_CONNECTED : MSG_DEVICE_FAILED);
                        if(!success)
                        {
                            showToastById(R.string.SYS_FS_INTI_ERROR);
                        }
                    }
                    else if(success)
                    {
                        messageHandler.sendEmptyMessage(MSG_DEVICE_RESTART);
                    }
                }

                @Override
                public void onDisconnected()
                {
                }
            });

            deviceIoHelper.setReceiver(new ReceiveCallback()
            {
                @Override
                public void onReceiverCallBack(int length, byte[] receivedBuffer)
                {
                    // Any received data proves the link alive and clears the watchdog count,
                    // unless the watchdog was stopped.
                    synchronized (PhotoStakeoutActivity.this)
                    {
                        if(waitCounter >= 0)
                        {
                            waitCounter = 0;
                        }
                    }

                    bufferReader.append(receivedBuffer, length);

                    // The loop needs more than 24 bytes buffered before it reads a header, since a
                    // frame carries 20 header bytes and 4 checksum bytes around its payload.
                    while(bufferReader.available() > 24)
                    {
                        // 帧头 CC 33 DD 44
                        if((bufferReader.byteAt(0) & 0xff) != 0xcc || (bufferReader.byteAt(1) & 0xff) != 0x33
                                || (bufferReader.byteAt(2) & 0xff) != 0xdd || (bufferReader.byteAt(3) & 0xff) != 0x44)
                        {
                            bufferReader.skip(1);
                            continue;
                        }

                        // Payload length is read little-endian from bytes 12 to 15; for example
                        // bytes 00 10 00 00 give 4096, so the whole frame is 4120 bytes.
                        int packageLength = (bufferReader.byteAt(15) << 24 & 0xff000000) | (bufferReader.byteAt(14) << 16 & 0x00ff0000)
                                | (bufferReader.byteAt(13) << 8 & 0x0000ff00) | (bufferReader.byteAt(12) & 0x000000ff);
                        
                        // A negative or oversized length skips past the sync bytes only, so the
                        // search resumes inside the bad header.
                        if(packageLength < 0 || packageLength > (456 * 1024))
                        {
                            bufferReader.skip(4);
                            continue;
                        }
                        
                        final int packageSize = packageLength + 24;
                        // An incomplete frame stays buffered until more data arrives.
                        if(bufferReader.available() < packageSize)
                        {
                            break;
                        }
                        
                        if(null == frameBuffer || frameBuffer.length < packageSize)
                        {
                            frameBuffer = new byte[packageSize];
                        }
                        
                        // The whole frame is consumed from the reader here, so a frame that fails
                        // the checksum below is simply dropped.
                        bufferReader.readBytes(frameBuffer, packageSize);

                        // Computed from frameBuffer with offset 20 and the payload length, and
                        // compared with the little-endian int stored right after the payload.
                        int checksumResultExpected = (int)Checksum.computeChecksum(frameBuffer, 20, 0 + packageLength);

                        if(ByteUtils.readIntLE(frameBuffer, 20 + packageLength) != checksumResultExpected)
                        {
                            continue;
                        }

                        // The payload, starting at offset 20, is passed on as a JPEG to decode.
                        decodePhotoFrame(frameBuffer, 20, packageLength);
                    }
                }
            });
        }

        // Views are set up now only if the permission is already held; otherwise message -1 does
        // it after the grant.
        if (checkCameraPermission())
        {
            initViews();
        }

        // Creates and registers the heading listener; onResume afterwards registers the same
        // instance again.
        registerOrientationSensors(true);

        updateRecordButtonIcon();
    }
    
    /**
     * Gives the record session back the listener it had before this screen; the stakeout reference
     * was already restored in finish.
     */
    @Override
    protected void onDestroy()
    {
        RecordSession.getInstance().setWorkInfo(savedRecordListener);
         
        EventBus.getDefault().unregister(this);
         super.onDestroy();
         
         // Recycles the last displayed bitmap after the views have been torn down.
         if(null != lastPhotoBitmap && !lastPhotoBitmap.isRecycled())
         {
             lastPhotoBitmap.recycle();
             lastPhotoBitmap = null;
         }
    }
    
    /**
     * Any disconnect or error closes the camera and clears cameraRequested, so the local preview
     * only restarts on a new surfaceCreated.
     */
    private CameraDevice.StateCallback cameraStateCallback = new CameraDevice.StateCallback()
    {
        @Override
        public void onDisconnected(final CameraDevice currentCameraDevice)
        {
            closeCamera();
        }

        @Override
        public void onError(final CameraDevice currentCameraDevice, final int error)
        {
            closeCamera();
        }

        @Override
        public void onOpened(final CameraDevice currentCameraDevice)
        {
            // This is called when the camera is open
            synchronized (PhotoStakeoutActivity.this)
            {
                // A close requested while the open was in flight, for example by surfaceDestroyed,
                // cleared the flag, so the newly opened device is closed at once.
                if(!cameraRequested)
                {
                    currentCameraDevice.close();
                    return;
                }
                cameraDevice = currentCameraDevice;
                createCameraPreviewSession();
            }
        }
    };
    
    /**
     * True from onPreviewSurfaceReady until closeCamera; read under the activity lock in onOpened.
     */
    private boolean cameraRequested = false;

    /**
     * Synchronized on the activity, the same lock onOpened uses, so a device cannot be assigned
     * after this clears the request.
     */
    private synchronized void closeCamera()
    {
        cameraRequested = false;
        if(cameraDevice != null)
        {
            cameraDevice.close();
            cameraDevice = null;
        }
    }
    
    /**
     * Fits the preview view to the chosen camera size, then replaces any earlier reader with a
     * JPEG reader of the view's current size that holds at most one image.
     */
    private void setupImageReader()
    {
        Size previewSize = getOptimalPreviewSize();

        SurfaceView surfaceView = (SurfaceView)findViewById(R.id.previewCameraView);

        if(surfaceView instanceof CustomSurfaceView)
        {
            ((CustomSurfaceView)surfaceView).fitToRatio(previewSize.getWidth(), previewSize.getHeight());
        }

        if(null != imageReader)
        {
            imageReader.close();
        }
        imageReader = ImageReader.newInstance(surfaceView.getWidth(), surfaceView.getHeight(), ImageFormat.JPEG, 1);
    }

    /**
     * Main-thread EventBus handler that refreshes the battery display in the title.
     */
    public void onEventMainThread(EventMessages.TitleRefreshEvent event)
    {
        CustomSurveyTitle customActivityTitle = (CustomSurveyTitle)findViewById(R.id.customActivityTitle);
        customActivityTitle.refreshPower();
    }
    
    /**
     * Main-thread EventBus handler for each location update. With a valid fix it recomputes the
     * stake result first, so the title, record icon, delta panels and overlay all show the new
     * position.
     */
    public void onEventMainThread(EventMessages.LocationUpdateEvent event)
    {
        if(null == event)
        {
            return;
        }

        // 强制计算DisplayItemText.getInstance().stakeResult
        if(LocationManager2.getInstance().isLocationValid()
                && LocationManager2.getInstance().getSolutionType() != FixType.FIX_TYPE_INVALID)
        {
            tagNEhCoord coord = LocationManager2.getInstance().getNehCoord();
            WorkModeManager.getInstance().calculateStakeResult(
                coord.getNorth(), 
                coord.getEast(), 
                coord.getHeight());
        }

        CustomSurveyTitle customActivityTitle = (CustomSurveyTitle)findViewById(R.id.customActivityTitle);
        customActivityTitle.refreshStatus();

        updateRecordButtonIcon();
        
        refreshStakeoutDisplay();
        
        ((DrawPanelPhotoView)findViewById(R.id.drawPanelPhotoView)).invalidate();
    }

    /**
     * Sets text only if the id resolves to a TextView; a missing view is skipped, another view
     * type is ignored, and null text becomes an empty string.
     */
    protected void setViewText(int id, String text)
    {
        View view = findViewById(id);
        if (null == view)
        {
            return;
        }

        if (null == text)
        {
            text = "";
        }

        do
        {
            if (view instanceof TextView)
            {
                ((TextView) view).setText(text);
                break;
            }
        } while (false);
    }
}

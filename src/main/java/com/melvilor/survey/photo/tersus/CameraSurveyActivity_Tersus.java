/*
 * Runs a photo survey session with an external camera reached through the TersusCamera singleton,
 * which is connected on creation and disconnected on destruction. Camera callbacks parse
 * little-endian binary packets and hand the extracted values to messageHandler as Message objects,
 * so widget updates happen in handleMessage. The start and stop buttons send command 8 with true
 * or false, then wait for status 3 and status 4 replies that swap the buttons back. A stop with
 * trigger 0 requests command 10, whose reply opens a dialog for editing the project remark. A
 * shared visualStatus, updated from STD packets and location events, decides whether capture
 * starts or VisualSurveyInitializeActivity is opened first through message 175.
 */
package com.melvilor.survey.photo.tersus;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomImageHorizontalLayout;
import com.melvilor.base.widget.CustomSurveyTitle;
import com.melvilor.base.widget.CustomTextView;
import com.melvilor.base.widget.ImageBitmapView;
import com.melvilor.base.widget.ItemClickListener;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.AntennaConfig;
import com.melvilor.software.settings.MeasureMode2;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import app.device.control.EventDispatcher;
import app.device.control.EventMessages;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * Implements TersusCamera.Callback2 so that camera packets, file data and connection changes
 * arrive in onPacket, onFileData and onConnectionChanged once initViews has registered this
 * activity.
 */
public class CameraSurveyActivity_Tersus extends CommonEventBaseActivity implements View.OnClickListener, ItemClickListener, TersusCamera.Callback2 {
    protected final int stateIdle  = 0;
    protected final int stateActive = 1;

    /**
     * Reusable buffer for the latest preview frame. It only grows, so bytes past photoLength may
     * belong to an older, longer frame, and the decoder is always given photoLength rather than
     * the array length.
     */
    private byte[]      photoBuffer   = null;
    private int         photoLength   = 0;

    /**
     * Both values are set only from a successful status 3 reply and stay empty until then. Message
     * 10 returns early while either is empty, and projectId also names the per-project image
     * folder.
     */
    private String     projectId     = "";
    private String     projectRemark = "";
    /**
     * Written directly in onPacket from sub-command 18 without a message, and read when the remark
     * dialog is built, so the dialog shows the last value received.
     */
    private double     quality       = 0.0;
    
    /**
     * Starts at -1. Only 2 lets startCapture begin a capture; any other value sends the user to
     * VisualSurveyInitializeActivity through message 175.
     */
    private int visualStatus = -1; // 视觉初始化状态

    /**
     * Remembers the name of the most recent ".raw" file, which is not decoded and is only shown in
     * the debug text after a frame is displayed.
     */
    private String rawFileName = "";
    
    /**
     * While set, showImageData drops incoming frames, so at most one frame waits for decoding at a
     * time.
     */
    private boolean decodingImage = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camera_survey);

        // The images folder must exist because message 4 creates per-project subfolders under it.
        FileStorageUtils.ensureDirectory(ProjectManager.getInstance().getCacheDir() + "/images");

        // initViews also registers the camera callback and starts the connection, so packets can
        // arrive from this point on.
        initViews();
        
        // The electronic bubble menu action runs only when the valid coordinate sensor mode is not
        // INS.
        if (SoftwareSettings.getInstance().getValidCoordinateSensorMode() != MeasureMode2.MODE_SENSOR_INS) {
            SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_ELECTRON_BUBBLE.getOrdinal());
        }

        DeviceConnectionManager.getInstance().setTiltSurveyMode(true);
    }

    @Override
    public void onDestroy() {
        // The activity is detached as the camera callback before the camera is disconnected.
        TersusCamera.getInstance().setCallback(null);
        TersusCamera.getInstance().disconnect();
        // Resetting to 0 lets message 175 open VisualSurveyInitializeActivity again the next time
        // this screen runs.
        VisualSurveyInitializeActivity.lastFinishTime = 0;
        super.onDestroy();
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    /**
     * 对个控件赋值
     */
    private void initViews() {
        setViewVisibility(R.id.linearLayout_Settings, View.GONE);
        setViewClickListener(R.id.linearLayout_Image, this);
        setViewClickListener(R.id.button_Start, this);
        setViewClickListener(R.id.button_Stop, this);

        // While this view stays GONE, message -1 never writes the raw file name into it.
        setViewVisibility(R.id.textView_Prompt_Debug, View.GONE);

        // The callback must be set before startPreview connects, or the connection result and the
        // first packets would not reach this activity.
        TersusCamera.getInstance().setCallback(this);
        startPreview();
    }

    /**
     * 数据处理
     */
    @Override
    public void onPacket(int msmId, byte[] data, int length)
    {
        // Every field offset starts at 12, so the first 12 bytes of each packet are skipped, and
        // multi-byte values are read little-endian. Results that affect widgets are forwarded to
        // messageHandler instead of being applied here.
        switch(msmId)
        {
        case 3:
        {
            // Type 3 layout: command id at 12, tag at 16, result at 20, payload size at 24,
            // payload from 28.
            int commandId = ByteUtils.readIntLE(data, 12);
            int tagId = ByteUtils.readIntLE(data, 12 + 4);
            
            int result = ByteUtils.readIntLE(data, 12 + 4 + 4);
            
            int dataSize = ByteUtils.readIntLE(data, 12 + 4 + 4 + 4);
            
            switch(commandId)
            {
            case 1:
                {
                    // Reads a C string of at most dataSize bytes starting at offset 28.
                    String szFileName = ByteUtils.readCString(data, 12 + 4 + 4 + 4 + 4, dataSize);
                    
                    Log.d("debugd", "fileName: " + szFileName);
                }
                break;
                
            case 3:
                {
                    int cameraId = ByteUtils.readIntLE(data, 12 + 4 + 4 + 4 + 4);
                    
                    Log.d("debugd", "openCameraId: " + cameraId);
                    
                    // 启动预览图
                    TersusCamera.getInstance().sendCommand5(true);
                }
                break;
                
            case 10:
                {
                    int imageCount = 0;
                    // The image count is read from offset 28 only when result is 0; any other
                    // result forwards a count of 0.
                    if (result == 0)
                    {
                        imageCount = ByteUtils.readIntLE(data, 12 + 4 + 4 + 4 + 4);
                    }

                    Bundle bundle = new Bundle();
                    bundle.putInt("result", result);
                    bundle.putInt("imageCount", imageCount);

                    Message message = new Message();
                    message.what = 10;
                    message.setData(bundle);
                    messageHandler.sendMessage(message);
                }
                break;

            default:
                break;
            }
            
            Log.d("debugd", "commandId: " + commandId + "," + tagId + "," + result + "," + dataSize);
        }
        break;
        
        case 4:
        {
            // Type 4 carries a status id at offset 12, and its fields follow from offset 16.
            int statusId = ByteUtils.readIntLE(data, 12);
            
            switch(statusId)
            {
            case 3:
                {
                    // Status 3 layout: result at 16, free disk size as an 8-byte long at 20, a
                    // 64-byte project id field at 28 and a 64-byte remark field at 92. These
                    // locals shadow the fields, which the handler updates only when result is 0.
                    int result = ByteUtils.readIntLE(data, 12 + 4);
                    long freeDiskSize = ByteUtils.readLongLE(data, 12 + 4 + 4);
                    String projectId = ByteUtils.readCString(data, 12 + 4 + 4 + 8, 64);
                    String projectRemark = ByteUtils.readCString(data, 12 + 4 + 4 + 8 + 64, 64);
                    
                    Bundle bundle = new Bundle();
                    bundle.putInt("result", result);
                    bundle.putLong("freeDiskSize", freeDiskSize);
                    bundle.putString("projectId", projectId);
                    bundle.putString("projectRemark", projectRemark);
                    
                    Message message = new Message();
                    message.what = 3;
                    message.setData(bundle);
                    messageHandler.sendMessage(message);
                }
                break;
                
            case 4:
                {
                    // Offset 16 equals 12 + 4, the first field after the status id.
                    int trigger = ByteUtils.readIntLE(data, 16);
                    
                    Bundle bundle = new Bundle();
                    bundle.putInt("trigger", trigger);

                    Message message = new Message();
                    message.what = 4;
                    message.setData(bundle);
                    messageHandler.sendMessage(message);
                }
                break;

            default:
                break;
            }
            
            // Status 0 is the only status id that is not logged.
            if (statusId != 0)
            {
                Log.d("debugd", "statusId: " + statusId);
            }
        }
        break;
        
        case 7:
        {
            // Type 7 layout: time value at 12, a 64-byte file name at 16 and the data type at 80.
            int msecOfWeek = ByteUtils.readIntLE(data, 12);
            
            String szFileName = ByteUtils.readCString(data, 12 + 4, 64);
            
            int dataType = ByteUtils.readIntLE(data, 12 + 4 + 64);
            
            int dataSize = (int) ByteUtils.readLongLE(data, 12 + 4 + 64 + 4);
            
            byte[] cData = Arrays.copyOfRange(data, 88, 88 + dataSize);
            
            Log.d("debugd", "commandId: " + msecOfWeek + "," + szFileName + "," + dataType + "," + dataSize);
        }
        break;
        
        case 100:
        {
            // Type 100 carries a sub-command at offset 12, and its values start at offset 16.
            int commandId = ByteUtils.readIntLE(data, 12);
            switch(commandId)
            {
            case 1:
                {
                    int cameraId = ByteUtils.readIntLE(data, 12 + 4);
                }
                break;
            
            case 15: // STD
                {
                    // The STD value is an 8-byte double at 16 and the status an int at 24. Both
                    // are forwarded as message 160, which updates visualStatus.
                    double stdBaseline = ByteUtils.readDoubleLE(data, 16);
                    int status = ByteUtils.readIntLE(data, 24);
                    
                    Bundle bundle = new Bundle();
                    bundle.putInt("status", status);
                    bundle.putDouble("std", stdBaseline);
                    
                    Message message = new Message();
                    message.what = 160;
                    message.setData(bundle);
                    messageHandler.sendMessage(message);
                }
                break;
            case 18: // 相片质量
                {
                    quality = ByteUtils.readDoubleLE(data, 16);
                }
                break;
                
            case 80: // 无效数据包
                {
                    // The error code is forwarded as message 165, which turns codes 1 to 3 into
                    // prompt text.
                    int errorCode = ByteUtils.readIntLE(data, 16);
                    
                    Bundle bundle = new Bundle();
                    bundle.putInt("errorCode", errorCode);
                    
                    Message message = new Message();
                    message.what = 165;
                    message.setData(bundle);
                    messageHandler.sendMessage(message);
                }
                break;

            default:
                Log.d("debugd", "msmId: " + msmId + "," + commandId);
                break;
            }
        }
        break;
        
        default:
            Log.d("debugd", "msmId: " + msmId + "," + length);
            break;
        }
    }

    @Override
    public void onFileData(String name, byte[] data, int offset, int length)
    {
        // ".raw" files are not decoded, and only their name is kept. Every other file is handed to
        // showImageData as an encoded image.
        if (name.endsWith(".raw"))
        {
            rawFileName = name;
        }
        else
        {
            showImageData(data, offset, length);
        }
    }

    @Override
    public void onConnectionChanged(boolean connected)
    {
        // A successful connection becomes message 0 and a failed or lost one becomes message 1.
        messageHandler.sendEmptyMessage(connected ? 0 : 1);
    }

    /**
     * 信息处理
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            // Used only by case 160. When there is no fixed solution and the status is negative,
            // the status is replaced by this 0.
            int newStatus = 0;
            switch (msg.what) {
            case 0: // 连接成功
                showWaitingDialog(false);
                // A successful connection closes the waiting dialog and calls stopCameraPreview,
                // which enables the camera with setEnabled(true).
                stopCameraPreview();
                break;
                
            case 1:
                showPromptMessage(R.string.SYS_FS_INTI_ERROR);
                showWaitingDialog(false);
                break;

            case 3:
                showWaitingDialog(false);
                {
                    int result = msg.getData().getInt("result");

                    // Result 0 means capture started, so Stop replaces Start and the project id
                    // and remark are kept for the later remark dialog. Any other result is shown
                    // together with its code.
                    if (0 == result) {
                        setViewVisibility(R.id.button_Start, View.GONE);
                        setViewVisibility(R.id.button_Stop, View.VISIBLE);

                        projectId = msg.getData().getString("projectId");
                        projectRemark = msg.getData().getString("projectRemark");
                    } else {
                        showPrompt(StringUtils.format2("%s--%d", getString(R.string.string_prompt_survey_failed), result));
                    }
                }

                // Both buttons are re-enabled whatever the result, because startCapture and
                // stopCapture disabled them while waiting.
                setViewEnabled(R.id.button_Start, true);
                setViewEnabled(R.id.button_Stop, true);

                break;
                
            case 4: // 影像状态
                showWaitingDialog(false);
                {
                    int trigger = msg.getData().getInt("trigger");
                    
                    setViewVisibility(R.id.button_Start, View.VISIBLE);
                    setViewVisibility(R.id.button_Stop, View.GONE);

                    // Command 10 is sent only when the stop trigger is 0 and projectId stays
                    // inside the images folder. With base /c/images, "p1" passes, but "../p1"
                    // resolves to /c/p1 and nothing is created or sent. An empty id resolves to
                    // the base itself and passes, and message 10 then returns early.
                    if (trigger == 0 && isInsideDirectory(ProjectManager.getInstance().getCacheDir() + "/images", projectId))
                    {
                        FileStorageUtils.ensureDirectory(ProjectManager.getInstance().getCacheDir() + "/images/" + projectId);

                        byte[] cData = TersusCamera.buildCommand10TextPacket(projectId);
                        TersusCamera.getInstance().send(cData, cData.length);
                    }
                }
                
                setViewEnabled(R.id.button_Start, true);
                setViewEnabled(R.id.button_Stop, true);

                break;

            case 10: // 修改工程备注
                {
                    Bundle bundle = msg.getData();
                    // The remark dialog needs both values, so an empty remark from the camera
                    // means no dialog is shown. The return leaves handleMessage.
                    if (projectId.isEmpty() || projectRemark.isEmpty())
                    {
                        return;
                    }

                    View dialogView = LayoutInflater.from(AppUtils.appContext).inflate(R.layout.layout_rename_group_name, null, false);

                    CustomEditTextLayout editText = (CustomEditTextLayout) dialogView.findViewById(R.id.editText_Remark);
                    editText.setTextInternal(projectRemark);
                    
                    ((CustomTextView) dialogView.findViewById(R.id.textView_Quality)).setText(StringUtils.formatDefault(quality));
                    ((CustomTextView) dialogView.findViewById(R.id.textView_ImageCount)).setText(StringUtils.formatInt(bundle.getInt("imageCount")));

                    MessageDialog messageDlg = new MessageDialog(AppUtils.appContext, dialogView, AppUtils.getStringRes(R.string.string_prompt),
                            AppUtils.getStringRes(R.string.button_ok), null);

                    messageDlg.setListener(new MessageDialog.OnDialogButtonListener()
                    {
                        @Override
                        public void onPositiveClick(View view, DialogInterface dialog, int which) {
                            // The new text is trimmed and compared without regard to case, so
                            // changing "Site A" to "site a " sends nothing.
                            String strNewName = ((CustomEditTextLayout) dialogView.findViewById(R.id.editText_Remark)).getText().toString().trim();
                            if (!strNewName.equalsIgnoreCase(projectRemark)) {

                                // Only a real change sends the command 8 text packet with the
                                // project id and the new remark.
                                byte[] cData = TersusCamera.buildCommand8TextPacket(projectId, strNewName);
                                TersusCamera.getInstance().send(cData, cData.length);
                            }
                        }

                        @Override
                        public void onNegativeClick(View view, DialogInterface dialog, int which) {

                        }
                    });
                    messageDlg.showQuietly();
                }

                break;

            case 160: // STD
            {
                setViewText(R.id.textView_Count, StringUtils.format2("STD:%s，%d", StringUtils.formatDefault(msg.getData().getDouble("std")), msg.getData().getInt("status")));
                
                int status = msg.getData().getInt("status");
                
                // The reported status is taken when the solution is fixed or the status is zero or
                // more. For example, status -1 with a float solution leaves newStatus at 0, but
                // with a fixed solution it becomes -1.
                if (LocationManager2.getInstance().getSolutionType() == FixType.FIX_TYPE_FIXED || LocationManager2.getInstance().getSolutionType() == FixType.FIX_TYPE_FIXED_TAP || status >= 0) {
                    newStatus = status;
                }

                // Message 175 is posted only on a change, so repeated STD packets with the same
                // status do not relaunch the initialize screen.
                if (newStatus != visualStatus) {
                    visualStatus = newStatus;

                    messageHandler.sendEmptyMessage(175);
                }
            }
            break;
            
            case 165: // 无效数据包
            {
                // Codes other than 1 to 3 leave the string empty, which clears the prompt.
                String errorString = "";
                int errorCode = msg.getData().getInt("errorCode");
                switch(errorCode)
                {
                case 1:
                    errorString = "Invalid IMU package.(nsample <= 8 || nsample >= 12)";
                    break;
                case 2:
                    errorString = "Invalid image timestmap.(Image data and fusion data are not aligned.)";
                    break;
                case 3:
                    errorString = "Invalid image exposure.(Too dark.)";
                    break;

                default:
                    break;
                }
                
                setViewText(R.id.textView_Prompt, errorString);
            }
            break;

            case 175:
                // The initialize screen is launched only when the status is not 2, that screen is
                // not already active and lastFinishTime is not positive. A positive value
                // suppresses the launch until onDestroy or startCapture resets it to 0.
                if (visualStatus != 2) {
                    if (!VisualSurveyInitializeActivity.isActive) {
                        if (VisualSurveyInitializeActivity.lastFinishTime <= 0) {
                            Intent tempIntent = new Intent(CameraSurveyActivity_Tersus.this, VisualSurveyInitializeActivity.class);
                            tempIntent.putExtra("VisualStatus", visualStatus);
                            startActivity(tempIntent);
                        }
                    }
                }
                // While the initialize screen is active, each visual status, including 2, is
                // posted to it through EventDispatcher.
                if (VisualSurveyInitializeActivity.isActive) {
                    EventDispatcher.postTimeout(visualStatus);
                }
                break;

            case -1:
                // Sent after a frame has been set on the view. The view is redrawn, and the raw
                // file name is shown only if the debug text exists, is visible and a name has been
                // received.
                ImageBitmapView imageView = (ImageBitmapView)findViewById(R.id.imageView_PhotoImage);
                imageView.invalidate();

                TextView debugText = (TextView)findViewById(R.id.textView_Prompt_Debug);
                if ((debugText != null) && !rawFileName.isEmpty() && (debugText.getVisibility() == View.VISIBLE)) {
                    debugText.setText(String.format("%s\r\n", rawFileName));
                }
                
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.button_Start:
            startCapture();
            break;

        case R.id.button_Stop:
            stopCapture();

            break;
        case R.id.linearLayout_Image:
            // The preview is paused before the library opens. Request code 1915 makes
            // onActivityResult resume it with sendCommand5(true).
            TersusCamera.getInstance().sendCommand5(false);
            this.startActivityForResult(new Intent(this, CameraSurveyLibraryActivity_Tersus.class), 1915);
            break;

        default:
            break;
        }
    }

    /**
     * Canonical paths resolve "." and ".." segments, so the result is true only when the target is
     * the base or lies below it. A null name is treated as the base itself, and an IOException
     * gives false. Appending the separator keeps "/c/images2" from matching the base "/c/images".
     */
    private static boolean isInsideDirectory(String baseDir, String name)
    {
        try {
            String basePath = new File(baseDir).getCanonicalPath();
            String targetPath = new File(baseDir, name == null ? "" : name).getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private boolean checkCommunicationConnected()
    {
        // Shows a toast and returns false when the device connection state is anything other than
        // SUCCESS.
        if (IoListener.ConnectResult.SUCCESS != DeviceConnectionManager.getInstance().getConnectState()) {
            AppUtils.showToast(AppUtils.getStringRes(R.string.string_prompt_communication_not_connected));

            return false;
        }

        return true;
    }

    /**
     * 启动采集
     */
    public void startCapture() 
    {
        if (!checkCommunicationConnected())
        {
            return;
        }
        
        // With tilt state 0, a "tilt on" command carrying the antenna height to four decimals is
        // sent and a not-ready status is shown. No capture starts, so the user must press Start
        // again.
        if (LocationManager2.getInstance().getTiltState() == 0)
        {
            DeviceConnectionManager.getInstance().sendString(StringUtils.format2("tilt on %.4f\r\n", AntennaConfig.getInstance().getHeight()));

            AppUtils.showStatus(AppUtils.getStringRes(R.string.string_ins_status_not_Ready), true);
            
            return;
        }
        
        
        // Only visualStatus 2 starts a capture. Otherwise lastFinishTime is reset so that message
        // 175 can open the initialize screen even if it finished recently.
        if (visualStatus != 2)
        {
            if (!VisualSurveyInitializeActivity.isActive)
            {
                VisualSurveyInitializeActivity.lastFinishTime = 0;
                messageHandler.sendEmptyMessage(175);
            }
        }
        else
        {
            CustomImageHorizontalLayout layout = (CustomImageHorizontalLayout) findViewById(R.id.imageHorizontalLayout);
            // Clears the thumbnails of the previous capture before a new one starts.
            layout.removeAllViews();
            layout.refreshViews();
            
            // The buttons stay disabled until the status 3 reply re-enables them. The library link
            // stays disabled through the capture, and stopCapture re-enables it.
            setViewEnabled(R.id.button_Stop, false);
            setViewEnabled(R.id.button_Start, false);
            setViewEnabled(R.id.linearLayout_Image, false);

            TersusCamera.getInstance().sendCommand8(true);
            showWaitingDialog(true);
        }
    }

    /**
     * 结束采集
     */
    public void stopCapture() 
    {
        // No connection check is made here. Both buttons stay disabled until the status 4 reply
        // re-enables them, and the library link is enabled at once.
        setViewEnabled(R.id.button_Stop, false);
        setViewEnabled(R.id.button_Start, false);
        setViewEnabled(R.id.linearLayout_Image, true);

        TersusCamera.getInstance().sendCommand8(false);
        showWaitingDialog(true);
    }

    protected void showImageData(byte[] data, int offset, int length)
    {
        // A null array is ignored. Otherwise length bytes from offset are copied, so the decode
        // later runs on the UI thread from photoBuffer rather than from the caller's array.
        if (data == null)
        {
            return;
        }

        // If a decode is still pending, this frame is dropped instead of queued.
        if( !decodingImage )
        {
            decodingImage = true;
            
            if (photoBuffer == null || photoBuffer.length < length) {
                photoBuffer = new byte[length];
            }

            System.arraycopy(data, offset, photoBuffer, 0, length);
            photoLength = length;
            
            this.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // Decoding uses photoLength, not the buffer length. When decoding fails the
                    // flag is cleared, so the next frame can still be tried.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(photoBuffer, 0, photoLength);
                    if (bitmap == null)
                    {
                        decodingImage = false;
                        return;
                    }

                    ImageBitmapView imageView = (ImageBitmapView)findViewById(R.id.imageView_PhotoImage);
                    imageView.setImageBitmap(bitmap);

                    // The flag is cleared only after the bitmap is set and message -1 is queued.
                    messageHandler.sendEmptyMessage(-1);
                    decodingImage = false;
                }
            });
        }
    }

    protected void startPreview()
    {
        TersusCamera.getInstance().connect();
    }
    
    protected void stopCameraPreview()
    {
        TersusCamera.getInstance().setEnabled(true);
    }
    
    /**
     * 返回后刷新天线信息或恢复预览
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the low 16 bits of the request code are compared. Code 1774 refreshes the antenna
        // icon and the antenna height, converted from meters into the project unit with its
        // symbol. Code 1915 resumes the preview that was paused when the library opened.
        int req = requestCode & 0xFFFF;

        if (1774 == req) {
            UnitType unitC = ProjectManager.getInstance().getUnitType();
            ((ImageView)findViewById(R.id.imageView_Antenna)).setBackgroundResource(AntennaConfig.getInstance().getMeasureMode().getIconRes());
            setViewText(R.id.textView_Antenna,
                    StringUtils.format2("%s%s", StringUtils.formatWithPrecision(unitC.convertFromMeters(AntennaConfig.getInstance().getAntennaHeight()), true), unitC.getSymbol()));
        } else if (1915 == req) {
            TersusCamera.getInstance().sendCommand5(true);
        }
    }

    /**
     * Refreshes the power display of the title bar on each title refresh event.
     */
    public void onEventMainThread(EventMessages.TitleRefreshEvent event) {
        CustomSurveyTitle title = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
        title.refreshPower();
    }

    public void onEventMainThread(EventMessages.LocationUpdateEvent event) {
        if (event == null) {
            return;
        }
        
        // Bit 2 of the tilt state selects the ready prompt. Only the not-ready branch adjusts
        // visualStatus.
        if ((LocationManager2.getInstance().getTiltState() & 2) > 0) {
            setViewText(R.id.textView_Prompt, getString(R.string.string_ins_status_Ready));
        } else {
            setViewText(R.id.textView_Prompt, getString(R.string.string_ins_status_not_Ready));
            
            FixType fixType = LocationManager2.getInstance().getSolutionType();
            
            int newStatus = visualStatus;
            
            // Status 2 is never changed here. With a fixed solution a negative status is raised to
            // 0 while 0 and 1 are kept, and any other solution forces -1. For example, status 1
            // under a float solution becomes -1 and posts message 175.
            if (newStatus != 2) {
                if (fixType == FixType.FIX_TYPE_FIXED || fixType == FixType.FIX_TYPE_FIXED_TAP) {
                    if (newStatus < 0)
                        newStatus = 0;
                } else {
                    newStatus = -1;
                }

                if (newStatus != visualStatus) {
                    visualStatus = newStatus;

                    messageHandler.sendEmptyMessage(175);
                }
            }
        }

        // The title status is refreshed on every non-null location update, whichever prompt was
        // chosen.
        CustomSurveyTitle title = (CustomSurveyTitle) findViewById(R.id.customActivityTitle);
        title.refreshStatus();
    }
}

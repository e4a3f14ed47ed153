/*
 * Runs a camera calibration session with the device over a TCP socket. It starts the selected
 * camera, reassembles image frames from the byte stream, decodes each one into a preview, and on
 * each Camera tap feeds one frame into CameraCalibSDK, tagged with the latest roll and pitch from
 * acceleration events. All state changes go through messageHandler: socket callbacks, button
 * clicks and command-dialog dismissals post codes, and each case moves the screen between idle,
 * capturing, solving and done. captureIndex is the shared run state: -1 when no run is active, 0
 * after Start, then one higher per capture, and 5 triggers solving. Solving writes the results
 * back as device commands, and finish sends stop and restore commands before the socket closes.
 */
package com.melvilor.device.setting;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.alpha.calibToolkit.CameraCalibSDK;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.ImageBitmapView;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.AlphaDeviceProtocol;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceType;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.ReceiveCallback;
import com.melvilor.device.io.TcpSocketIo;
import com.melvilor.survey.photo.FmiImageBitmapView;
import app.device.control.AccelerationEvent;
import app.device.control.ParamsEvent;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * The activity is also the click listener for its Start, Abort, OK and Camera buttons. The receive
 * callbacks installed in onCreate only parse bytes and pass whole frames to onImageFrame, which
 * moves decoding onto the UI thread.
 */
public class CameraCalibrationActivity_Unicode extends CommonEventBaseActivity implements View.OnClickListener {
    /**
     * The overrides set Wi-Fi mode, zero read timeout and poll interval, and a 327680-byte (320 *
     * 1024) buffer. The field is set to null after a failed connect and after codeClose, and
     * finish uses that null to skip the stop commands and finish directly.
     */
    private TcpSocketIo ioPort = new TcpSocketIo() {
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
            return 320 * 1024;
        }

        @Override
        protected int getPollInterval() {
            return 0;
        }
    };

    /**
     * Holds received bytes across callbacks so that a frame split over several reads can be
     * reassembled. It holds 524288 bytes (512 * 1024). onCreate installs at most one of its two
     * receivers, and that receiver uses this buffer.
     */
    private ByteBufferReader ringBuffer = new ByteBufferReader(512 * 1024);

    /**
     * Keeps the imported images between importData calls; clearCalibrationData empties it after a
     * successful solve or a reset.
     */
    private CameraCalibSDK       calibSdk            = new CameraCalibSDK();

    /**
     * Read from the intent extra. Bit 0 set, or the value 4, selects the
     * SMALLCAMERA/SMALLSTRUCTURE commands; anything else selects the AR ones. Only bit 0 adds the
     * laser step and the yaw and pitch inputs. For example, 1 gives the small camera plus laser, 4
     * the small camera without laser, and 0 the AR camera.
     */
    private int calibType = 0;
    // 采集图像
    private boolean              isCapturing         = false;
    /**
     * Run state: -1 when idle, 0 just after Start, and k after k captures; reaching 5 posts
     * codeSolve. finish and resetCalibration both read it, so every path that ends a run sets it
     * back to -1.
     */
    private int                  captureIndex        = -1;

    /**
     * Reassembly buffer used only by the CMR receiver; it grows to the largest frame seen and is
     * then reused.
     */
    private byte[]               frameData           = null;

    /**
     * Copy of the latest frame handed to the UI thread for decoding. It is reused while large
     * enough, so it must not be rewritten until isReceivingImage clears.
     */
    private byte[] imageBuffer = null;
    /**
     * Byte count of the frame in imageBuffer; the buffer itself may be longer.
     */
    private int imageLength = 0;

    // 姿态
    private double        rollAngle  = 0.0;
    /**
     * Together with rollAngle, the latest attitude from accelToAttitude; both are passed with
     * every importData call.
     */
    private double        pitchAngle = 0.0;

    // 内参
    private double[]             intrinsicMatrix     = new double[9];
    // 本地外参
    private double[]             translationVector   = new double[3];

    /**
     * Refilled from the three Rvec input fields each time Start is pressed, then passed to
     * setParamsWithDistortion.
     */
    private double[]             rotationVector      = new double[3];

    /**
     * yawInput and pitchInput are read at Start and used only by laserCameraCalib in the laser
     * step.
     */
    private double               yawInput            = 0.0;
    private double               pitchInput          = 0.0;

    /**
     * Message codes for messageHandler.
     */
    private final int            codeOpen            = 1;
    /**
     * Posted by onConnectResult with a 1000 ms delay; its case queues the camera start commands.
     */
    private final int            codeConnected       = 2;
    private final int            codeConnectFailed   = 3;
    /**
     * Posted by onBitmapCaptured once captureIndex reaches 5.
     */
    private final int            codeSolve           = 4;
    /**
     * Posted by resetCalibration and by any failed solve step; the case itself does not clear
     * thumbnails.
     */
    private final int            codeReset           = 5;
    /**
     * Posted when the command dialog opened after a solve is dismissed.
     */
    private final int            codeDone            = 6;
    /**
     * Posted once the stop commands in finish are dismissed, or directly when none were queued.
     */
    private final int            codeClose           = 7;
    private final int            codeFifteen             = 15;

    /**
     * Set while a frame waits for decoding on the UI thread. onImageFrame drops every frame that
     * arrives meanwhile, so the preview runs only as fast as decoding.
     */
    private boolean isReceivingImage = false;

    /**
     * Created on the main thread, so every case runs there. Besides the named codes it handles -1
     * (redraw the preview), 0 (show the DebugString extra as debug text) and 255 (hide the waiting
     * indicator).
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        @SuppressLint("UseSparseArrays")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                 ImageBitmapView imageBitmapView = (FmiImageBitmapView) findViewById(R.id.imageView_PhotoImage);
                 imageBitmapView.invalidate();
                    break;

                case 0:
                    setViewText(R.id.textView_Prompt_Debug, msg.getData().getString("DebugString"));
                    break;

                case 255:
                    showWaiting(false);
                    break;

                case codeOpen:
                    ioPort.open();

                    showWaiting(true);
                    break;

                case codeConnected: {
                    showWaiting(false);

                    // Back to idle, so a finish from this state takes the stop-commands route
                    // instead of the abort dialog.
                    captureIndex = -1;

                    ArrayList<CommandItem> itemList = new ArrayList<CommandItem>();

                    // Commands are queued only for the Alpha command type; for any other type the
                    // list stays empty and no dialog starts.
                    if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
                        // 1.启动相机
                        CommandItem item = new CommandItem();

                        // Same family test as everywhere else: bit 0 or value 4 selects the small
                        // camera.
                        if ((calibType & 0x01) == 0x01 || calibType == 4) {
                            item.command = "SET,SMALLCAMERA.START";
                        } else {
                            item.command = "SET,ARCAMERA.START";
                        }

                        // Each command expects the reply "@GNSS,<command>,OK", e.g.
                        // "@GNSS,SET,OUTPUT.FORMAT,1,OK" for the next item.
                        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                        item.description = getString(R.string.SYS_BASE_INITIALIZE);
                        item.sendMode = 5;
                        item.waitMode = 2;
                        itemList.add(item);

                        // 2.相机输出INS
                        item = new CommandItem();
                        item.command = "SET,OUTPUT.FORMAT,1";
                        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                        item.description = getString(R.string.SYS_BASE_INITIALIZE);
                        item.sendMode = 5;
                        item.waitMode = 2;
                        itemList.add(item);

                        // 3.获取内参
                        item = new CommandItem();
                        // The reply's contents are not read here. intrinsicMatrix and
                        // translationVector are filled separately by
                        // onEventMainThread(ParamsEvent), and that must happen before Start, or
                        // startCalibration passes their initial zeros to the SDK.
                        item.command = "GET,IMU.INTRINSICS";
                        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                        item.description = getString(R.string.SYS_BASE_INITIALIZE);
                        item.sendMode = 5;
                        item.waitMode = 2;
                        itemList.add(item);

                        // 4.INS输出参数
                        item = new CommandItem();
                        item.command = "A3,OEM,RAWIMUXA COM1 0.1";
                        item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                        item.description = getString(R.string.SYS_BASE_INITIALIZE);
                        item.sendMode = 5;
                        // This last item uses waitMode -1 where the others use 2; the stop
                        // sequence in finish sends the same command with the same mode.
                        item.waitMode = -1;
                        itemList.add(item);
                    }

                    if (itemList.size() > 0) {
                        // Hands the list to the shared CommandResponseHandler. The waiting layout
                        // then runs it with a null listener, so its dismissal causes no further
                        // state change.
                        CommandResponseHandler.getInstance().replaceItems(itemList);

                        CustomCommandWaittingLayout waittingLayout =
                                (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
                        waittingLayout.setOnCommandListener(null);
                        waittingLayout.start();
                    }
                } break;

                case codeConnectFailed:
                    showWaiting(false);

                    showToastMessage(getString(R.string.string_prompt_connect_failed));

                    // ioPort is already null from onConnectResult and captureIndex is still -1, so
                    // finish goes straight to finishActivity without sending stop commands.
                    finish();
                    break;

                // Solve after five captures. This runs intrinsics first, then camera extrinsics,
                // then the optional laser step. Any SDK error stops the whole sequence and resets
                // to the start state through codeReset, and nothing is sent to the device.
                case codeSolve: {
                    // 标定内参
                    double intrinsicResult[] = calibSdk.calibrateIntrinsics();

                    // Slot 9 of the intrinsic result is the SDK error code, and anything more than
                    // 0.0001 from zero aborts. Adding 0.0001 before the int cast turns a code such
                    // as 5.99999 into 6 rather than 5.
                    if (Math.abs(intrinsicResult[9]) > 0.0001) {
                        // 错误
                        setViewText(R.id.textView_Prompt, getCalibrationErrorText((int) (intrinsicResult[9] + 0.0001)));
                        messageHandler.sendEmptyMessage(codeReset);
                        return;
                    }
                    String strIntrinsic = "";

                    if (intrinsicResult != null) {
                        // The nine values go out as six-decimal, '|'-separated fields in slot
                        // order 2, 0, 3, 1, 4, 5, 6, 7, 8.
                        strIntrinsic = TextFormat.format2(
                                "%.6f|%.6f|%.6f|%.6f|%.6f|%.6f|%.6f|%.6f|%.6f", intrinsicResult[2], intrinsicResult[0],
                                intrinsicResult[3], intrinsicResult[1], intrinsicResult[4], intrinsicResult[5],
                                intrinsicResult[6], intrinsicResult[7], intrinsicResult[8]);
                    }

                    ArrayList<CommandItem> itemList = new ArrayList<>();

                    // 设置内参
                    {
                        CommandItem item = new CommandItem();
                        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
                            // Inverse form of the family test in codeConnected; it selects the
                            // same camera: AR only when bit 0 is clear and the type is not 4.
                            if ((calibType & 0x01) != 0x01 && calibType != 4) {
                                item.command = TextFormat.format2("SET,ARCAMERA.PARA,%s", strIntrinsic);
                            } else {
                                item.command = TextFormat.format2("SET,SMALLCAMERA.PARA,%s", strIntrinsic);
                            }

                            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                        }
                        item.description = getString(R.string.command_function_solving_setting);
                        item.sendMode = 5;
                        item.waitMode = 3;
                        itemList.add(item);
                    }

                    {
                        // The structure string keeps fields 3 to 8 of the device's stored
                        // structure parameters and replaces only the first three. For example,
                        // stored "a|b|c|d|e|f|g|h|i" with a result of 1, 2, 3 becomes
                        // "1.000000|2.000000|3.000000|d|e|f|g|h|i".
                        DelimitedRecord delimitedRecord = new DelimitedRecord();
                        if ((calibType & 0x01) == 0x01 || calibType == 4) {
                            delimitedRecord.split(((AlphaDeviceProtocol) DeviceCommandBase.getInstance()).smallStructurePara, "\\|");
                        } else {
                            delimitedRecord.split(((AlphaDeviceProtocol) DeviceCommandBase.getInstance()).arStructurePara, "\\|");
                        }

                        // 标定外参
                        double structResult[] = calibSdk.calibrateExtrinsics();

                        // Here slot 3 carries the error code, checked and rounded the same way as
                        // the intrinsic one.
                        if (Math.abs(structResult[3]) > 0.0001) {
                            // 错误
                            setViewText(R.id.textView_Prompt, getCalibrationErrorText((int) (structResult[3] + 0.0001)));
                            messageHandler.sendEmptyMessage(codeReset);
                            return;
                        }

                        String strStruct = "";

                        if (structResult != null) {
                            strStruct = TextFormat.format2("%.6f|%.6f|%.6f|%s|%s|%s|%s|%s|%s", structResult[0],
                                    structResult[1], structResult[2], delimitedRecord.getString(3),
                                    delimitedRecord.getString(4), delimitedRecord.getString(5),
                                    delimitedRecord.getString(6), delimitedRecord.getString(7),
                                    delimitedRecord.getString(8));
                        }

                        // 设置外参
                        CommandItem item = new CommandItem();
                        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
                            if ((calibType & 0x01) != 0x01 && calibType != 4) {
                                item.command = TextFormat.format2("SET,ARSTRUCTURE.PARA,%s", strStruct);
                            } else {
                                item.command = TextFormat.format2("SET,SMALLSTRUCTURE.PARA,%s", strStruct);
                            }

                            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                        }
                        item.description = getString(R.string.command_function_solving_setting);
                        item.sendMode = 5;
                        item.waitMode = 3;
                        itemList.add(item);
                    }

                    // Only bit 0 runs this step, so calibType 4 shares the small-camera commands
                    // but skips it. The yaw and pitch passed in are the values read when Start was
                    // pressed.
                    if ((calibType & 0x01) == 0x01) {
                        // 标定视锥间外参
                        double laserSolved[] = calibSdk.laserCameraCalib(yawInput, pitchInput);

                        if (Math.abs(laserSolved[3]) > 0.0001) {
                            // 错误
                            setViewText(R.id.textView_Prompt, getCalibrationErrorText((int) (laserSolved[3] + 0.0001)));
                            messageHandler.sendEmptyMessage(codeReset);
                            return;
                        }

                        DelimitedRecord delimitedRecord = new DelimitedRecord();
                        delimitedRecord.split(((AlphaDeviceProtocol) DeviceCommandBase.getInstance()).laserPara, "\\|");

                        // Same merge as the structure string: the three solved values, followed by
                        // fields 3 to 8 of the stored laserPara.
                        String strLaser = TextFormat.format2("%.6f|%.6f|%.6f|%s|%s|%s|%s|%s|%s", laserSolved[0],
                                laserSolved[1], laserSolved[2], delimitedRecord.getString(3),
                                delimitedRecord.getString(4), delimitedRecord.getString(5),
                                delimitedRecord.getString(6), delimitedRecord.getString(7),
                                delimitedRecord.getString(8));

                        // 设置外参
                        CommandItem item = new CommandItem();
                        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
                            item.command = TextFormat.format2("SET,LASER.PARA,%s", strLaser);
                            item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                        }
                        item.description = getString(R.string.command_function_solving_setting);
                        item.sendMode = 5;
                        item.waitMode = 3;
                        itemList.add(item);
                    }

                    // Reached only when every step succeeded. captureIndex returns to -1 and the
                    // SDK data is cleared before the commands go out, so a finish during the write
                    // takes the stop route and a new run starts from an empty SDK.
                    setViewText(R.id.textView_Prompt, getString(R.string.string_ins_calibration_status_0));

                    captureIndex = -1;
                    calibSdk.clearCalibrationData();

                    CommandResponseHandler.getInstance().replaceItems(itemList);

                    CustomCommandWaittingLayout waittingLayout =
                            (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
                    // Whatever the outcome, dismissing the command dialog moves to the done state
                    // (codeDone).
                    waittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {
                        @Override
                        public void onStopped() {
                        }

                        @Override
                        public void onDismissed(boolean bSuccess) {
                            messageHandler.sendEmptyMessage(codeDone);
                        }
                    });
                    waittingLayout.start();

                } break;

                // Returns the screen to idle: Start, relabelled as restart, and the input fields
                // are shown again. Thumbnails are cleared only by resetCalibration, so after a
                // failed solve the five captured thumbnails stay visible.
                case codeReset: {
                    captureIndex = -1;
                    calibSdk.clearCalibrationData();

                    setViewText(R.id.button_Start, getString(R.string.button_re_start));
                    setViewVisibility(R.id.button_Start, View.VISIBLE);
                    setViewVisibility(R.id.button_Camera, View.GONE);
                    setViewVisibility(R.id.button_Abort, View.GONE);
                    setViewVisibility(R.id.linearLayout_Input, View.VISIBLE);
                    setViewVisibility(R.id.imageView_PhotoImage, View.GONE);
                } break;

                // Only OK remains visible. Its click calls finish, and because captureIndex is
                // already -1 that sends the stop commands.
                case codeDone:
                    showToast(R.string.string_ins_calibration_status_0);
                    setViewVisibility(R.id.button_Start, View.GONE);
                    setViewVisibility(R.id.button_Camera, View.GONE);
                    setViewVisibility(R.id.button_Abort, View.GONE);
                    setViewVisibility(R.id.button_OK, View.VISIBLE);
                    break;

                // Last step of finish. Nulling ioPort after close means a repeated finish skips
                // the commands and calls finishActivity directly.
                case codeClose:
                    if (ioPort != null) {
                        ioPort.close();

                        ioPort = null;
                    }

                    finishActivity();

                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Called last in onCreate, so the connect listener and receiver are already set on ioPort when
     * codeOpen opens it.
     */
    private void bindButtons() {
        findViewById(R.id.button_Start).setOnClickListener(this);
        findViewById(R.id.button_Abort).setOnClickListener(this);
        findViewById(R.id.button_OK).setOnClickListener(this);
        findViewById(R.id.button_Camera).setOnClickListener(this);

        messageHandler.sendEmptyMessage(codeOpen);
    }

    /**
     * Runs on a confirmed abort and clears the thumbnails filled so far. After k captures
     * captureIndex is k and imageView1 to imageViewk hold images, so 3 clears imageView1 to
     * imageView3, while -1 or 0 clears nothing. codeReset then sets the run state back to -1.
     */
    private void resetCalibration() {
        for (int i = 0; i < captureIndex; i++) {
            int id = -1;

            // Maps the 0-based i onto imageView1 to imageView5.
            if (i == 4) {
                id = R.id.imageView5;
            } else if (i == 3) {
                id = R.id.imageView4;
            } else if (i == 2) {
                id = R.id.imageView3;
            } else if (i == 1) {
                id = R.id.imageView2;
            } else if (i == 0) {
                id = R.id.imageView1;
            }

            ImageView imageView = (ImageView) findViewById(id);
            if (imageView != null) {
                imageView.setImageBitmap(null);
            }
        }

        messageHandler.sendEmptyMessage(codeReset);
    }

    /**
     * Starts a run. It clears all five thumbnails, reads the inputs, configures the SDK and
     * switches the buttons to capture mode. The SDK gets intrinsicMatrix and translationVector as
     * last filled by a ParamsEvent.
     */
    private void startCalibration() {
        for (int i = 0; i < 5; i++) {
            int id = -1;

            if (i == 4) {
                id = R.id.imageView5;
            } else if (i == 3) {
                id = R.id.imageView4;
            } else if (i == 2) {
                id = R.id.imageView3;
            } else if (i == 1) {
                id = R.id.imageView2;
            } else if (i == 0) {
                id = R.id.imageView1;
            }

            ImageView imageView = (ImageView) findViewById(id);
            if (imageView != null) {
                imageView.setImageBitmap(null);
            }
        }

        // 标定数据
        rotationVector[0] = getEditTextDouble(R.id.editText_RvecA);
        rotationVector[1] = getEditTextDouble(R.id.editText_RvecB);
        rotationVector[2] = getEditTextDouble(R.id.editText_RvecC);

        yawInput = getEditTextDouble(R.id.editText_Yaw);
        pitchInput = getEditTextDouble(R.id.editText_Pitch);

        // One of four fixed triples, chosen by camera family and by whether the device type is
        // TYPE_WAR.
        double distCoeff[] = new double[3];

        DelimitedRecord delimitedRecord = new DelimitedRecord();
        if ((calibType & 0x01) == 0x01 || calibType == 4) {
            delimitedRecord.split(((AlphaDeviceProtocol) DeviceCommandBase.getInstance()).smallCameraPara, "\\|");
            if (DeviceCommandBase.getInstance().getDeviceType() == DeviceType.TYPE_WAR) {
                distCoeff[0] = 3.13393989;
                distCoeff[1] = 0.0;
                distCoeff[2] = 0.21914643;
            } else {
                distCoeff[0] = 0.0;
                distCoeff[1] = -1.57079633;
                distCoeff[2] = 0.0;
            }
        } else {
            delimitedRecord.split(((AlphaDeviceProtocol) DeviceCommandBase.getInstance()).arCameraPara, "\\|");
            if (DeviceCommandBase.getInstance().getDeviceType() == DeviceType.TYPE_WAR) {
                distCoeff[0] = 2.26937332;
                distCoeff[1] = 0.0;
                distCoeff[2] = 2.17245234;
            } else {
                distCoeff[0] = 0.0;
                distCoeff[1] = -0.13962634;
                distCoeff[2] = 0.0;
            }
        }

        // Passes 0.04, 11 and 8 together with the vectors; the following importData and solve
        // calls work with this configuration.
        calibSdk.setParamsWithDistortion(0.04, 11, 8, rotationVector, distCoeff, intrinsicMatrix, translationVector);

        setViewVisibility(R.id.button_Start, View.GONE);
        setViewVisibility(R.id.button_Camera, View.VISIBLE);
        setViewVisibility(R.id.button_Abort, View.VISIBLE);
        setViewVisibility(R.id.linearLayout_Input, View.GONE);
        setViewVisibility(R.id.imageView_PhotoImage, View.VISIBLE);

        // Capture count starts at 0; each Camera tap then adds one frame.
        captureIndex = 0;
    }

    /**
     * Called from the receive callbacks with a frame slice. It copies the slice into imageBuffer
     * and decodes it on the UI thread. The copy frees the receivers to reuse frameBuffer and
     * frameData as soon as this returns.
     */
    private void onImageFrame(byte[] frameBuffer, int offset, int imageLength) {

        if (frameBuffer == null) {
            return;
        }
        // Frames that arrive while a decode is pending are dropped, not queued; this also keeps
        // imageBuffer from being overwritten mid-decode.
        if(isReceivingImage){
            return;
        }
        isReceivingImage = true;

        // The buffer only grows. After a 150000-byte buffer, a 200000-byte frame allocates a new
        // one; a later 100000-byte frame reuses it.
        if(imageBuffer == null || imageBuffer.length < imageLength){
            imageBuffer = new byte[imageLength];
        }
        System.arraycopy(frameBuffer, offset,  imageBuffer, 0, imageLength);
        this.imageLength = imageLength;
        runOnUiThread(new Runnable() {
            @Override
             public void run() {
                // Decodes only imageLength bytes, because the buffer may still hold bytes from a
                // longer earlier frame.
                Bitmap baseBitmap = BitmapFactory.decodeByteArray(imageBuffer, 0,
                        CameraCalibrationActivity_Unicode.this.imageLength);
                // Undecodable data just releases the flag. No capture is consumed, so a pending
                // Camera tap waits for the next good frame.
                if(baseBitmap == null){
                    isReceivingImage = false;
                    return;
                }

                onBitmapCaptured(baseBitmap);

                isReceivingImage = false;
                // -1 asks the handler to redraw the preview view.
                messageHandler.sendEmptyMessage(-1);
            }


        });
    }

    /**
     * Shows each decoded frame. When a Camera tap is pending, it also takes the frame as one
     * calibration image: converts it to 3 bytes per pixel, imports it with the current attitude,
     * fills the next thumbnail, and posts codeSolve after the fifth.
     */
    private void onBitmapCaptured(Bitmap baseBitmap) {
        Bitmap bitmap = baseBitmap;

        ImageBitmapView imageBitmapView = (FmiImageBitmapView) findViewById(R.id.imageView_PhotoImage);
        imageBitmapView.setImageBitmap(bitmap);

        // Clearing the flag first means one tap captures exactly one frame.
        if (isCapturing) {
            isCapturing = false;

            // Incremented before the thumbnail lookup, so the first capture (0 to 1) lands in
            // imageView1.
            captureIndex++;

            int bitmapHeight = bitmap.getHeight();
            int bitmapWidth = bitmap.getWidth();

            // 90度伪镜像
            final float currentDegree = -90;

            // With currentDegree fixed at -90, neither 0 nor 180 matches, so width and height keep
            // the bitmap's own values.
            if (Math.abs(currentDegree) < 0.0001 || Math.abs(currentDegree - 180) < 0.0001) {
                bitmapWidth = bitmap.getHeight();
                bitmapHeight = bitmap.getWidth();
            }

            // The loops below read 4 bytes per pixel from this copy.
            ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());
            bitmap.copyPixelsToBuffer(buffer);

            byte[] originBuffer = buffer.array(); // PixelBuffer转Byte RGBA形式
            // Three bytes per pixel; for example, a 640x480 frame gives 921600 bytes from a
            // 1228800-byte source.
            byte[] imageBuffer = new byte[bitmapWidth * bitmapHeight * 3];

            // The 0, 90 and 180 branches remap pixel positions; -90 matches none of them and takes
            // the last branch.
            if (Math.abs(currentDegree) < 0.0001) {
                for (int row = 0; row < bitmapHeight; row++) {
                    for (int col = 0; col < bitmapWidth; col++) {
                        // 注意数组越界
                        int index = (row * bitmapWidth + col) * 3;
                        int iOrigin =
                                ((bitmapWidth - col - 1) * bitmapHeight + row) * 4; // 原始图像的x, y，同顺时针旋转后的图像的y, (width - x)对应
                        imageBuffer[index + 0] = originBuffer[iOrigin + 2];
                        imageBuffer[index + 1] = originBuffer[iOrigin + 1];
                        imageBuffer[index + 2] = originBuffer[iOrigin + 0];
                    }
                }
            } else if (Math.abs(currentDegree - 90) < 0.0001) {
                for (int row = 0; row < bitmapHeight; row++) {
                    for (int col = 0; col < bitmapWidth; col++) {
                        int index = (row * bitmapWidth + col) * 3;
                        int iOrigin = ((bitmapHeight - row - 1) * bitmapWidth + (bitmapWidth - col - 1)) * 4;
                        imageBuffer[index + 0] = originBuffer[iOrigin + 2];
                        imageBuffer[index + 1] = originBuffer[iOrigin + 1];
                        imageBuffer[index + 2] = originBuffer[iOrigin + 0];
                    }
                }
            } else if (Math.abs(currentDegree - 180) < 0.0001) {
                for (int row = 0; row < bitmapHeight; row++) {
                    for (int col = 0; col < bitmapWidth; col++) {
                        int index = (row * bitmapWidth + col) * 3;
                        int iOrigin =
                                (col * bitmapHeight + (bitmapHeight - row - 1)) * 4; // 逆时针旋转后原始图像的x, y, 同顺时针旋转后的图像的x, y对应
                        imageBuffer[index + 0] = originBuffer[iOrigin + 2];
                        imageBuffer[index + 1] = originBuffer[iOrigin + 1];
                        imageBuffer[index + 2] = originBuffer[iOrigin + 0];
                    }
                }
            } else {
                // Straight copy in pixel order: bytes 2, 1 and 0 of each 4-byte source pixel
                // become bytes 0, 1 and 2 of the destination pixel, and byte 3 is dropped.
                for (int i = 0; i < bitmapHeight * bitmapWidth; i++) {
                    int index = i * 3;
                    int iOrigin = i * 4;
                    imageBuffer[index + 0] = originBuffer[iOrigin + 2];
                    imageBuffer[index + 1] = originBuffer[iOrigin + 1];
                    imageBuffer[index + 2] = originBuffer[iOrigin + 0];
                }
            }

            // 导入数据 imageData, imgWidth, imgHeight
            calibSdk.importData(imageBuffer, bitmapWidth, bitmapHeight, rollAngle, pitchAngle);

            int id = -1;

            // captureIndex 1 to 5 maps onto imageView1 to imageView5; any other value leaves id at
            // -1.
            if (captureIndex == 5) {
                id = R.id.imageView5;
            } else if (captureIndex == 4) {
                id = R.id.imageView4;
            } else if (captureIndex == 3) {
                id = R.id.imageView3;
            } else if (captureIndex == 2) {
                id = R.id.imageView2;
            } else if (captureIndex == 1) {
                id = R.id.imageView1;
            }

            ImageView imageView = (ImageView) findViewById(id);
            if (imageView != null) {
                // 旋转矫正显示
                float rotateDegree = imageBitmapView.getRotateAngle();

                // The thumbnail is rotated by the preview's angle (set in onCreate, e.g. -90 for
                // the NMEA receiver) to match the preview; the SDK received the pixels before this
                // rotation.
                if (Math.abs(rotateDegree) > 0.0001) {
                    Matrix matrix = new Matrix();
                    matrix.setRotate(rotateDegree);

                    Bitmap tempBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                            true);
                    bitmap = tempBitmap;
                }

                imageView.setImageBitmap(bitmap);
            }

            // 255 hides the waiting indicator shown by the Camera tap.
            messageHandler.sendEmptyMessage(255);

            // The fifth capture triggers the solve. captureIndex stays at 5 until codeSolve or
            // codeReset sets it back to -1, and onBitmapCaptured keeps showing previews meanwhile.
            if (captureIndex >= 5) {
                messageHandler.sendEmptyMessage(codeSolve);
            }
        }
    }

    /**
     * Resumes NMEA handling on the connection manager, then calls the base finish, bypassing the
     * override below.
     */
    private void finishActivity() {
        DeviceConnectionManager.getInstance().resumeNmea();
        super.finish();
    }

    /**
     * While a run is active, closing goes through the abort confirmation. Otherwise the camera is
     * stopped and the output format restored before the socket is closed through codeClose.
     */
    @Override
    public void finish() {
        if (captureIndex >= 0) {
            // 正在执行标定，询问是否关闭
            onClick(findViewById(R.id.button_Abort));
        } else {
            // ioPort is null after a failed connect or an earlier close, so no commands can be
            // sent and the activity finishes directly.
            if (ioPort != null) {
                ArrayList<CommandItem> itemList = new ArrayList<>();

                if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
                    // 1.停止相机
                    CommandItem item = new CommandItem();
                    // Stops the same camera family that codeConnected started.
                    if ((calibType & 0x01) == 0x01 || calibType == 4) {
                        item.command = "SET,SMALLCAMERA.STOP";
                    } else {
                        item.command = "SET,ARCAMERA.STOP";
                    }
                    item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                    item.description = getString(R.string.toast_wait);
                    item.sendMode = 5;
                    item.waitMode = 2;
                    itemList.add(item);

                    // 2.INS输出参数
                    item = new CommandItem();
                    item.command = "A3,OEM,RAWIMUXA COM1 0.1";
                    item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                    item.description = getString(R.string.SYS_BASE_INITIALIZE);
                    item.sendMode = 5;
                    item.waitMode = -1;
                    itemList.add(item);

                    // 3.恢复输出格式
                    item = new CommandItem();
                    item.command = "SET,OUTPUT.FORMAT,0";
                    item.responseHeader = TextFormat.format2("@GNSS,%s,OK", item.command);
                    item.description = getString(R.string.toast_wait);
                    item.sendMode = 5;
                    item.waitMode = 2;
                    itemList.add(item);
                }

                // The list is empty when the command type is not Alpha; codeClose then closes the
                // socket at once.
                if (itemList.size() > 0) {
                    CommandResponseHandler.getInstance().replaceItems(itemList);

                    CustomCommandWaittingLayout waittingLayout =
                            (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
                    waittingLayout.setStopEnabled(false);
                    // Whatever the outcome of the stop commands, dismissal closes the socket
                    // through codeClose.
                    waittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {
                        @Override
                        public void onStopped() {
                        }

                        @Override
                        public void onDismissed(boolean bSuccess) {
                            messageHandler.sendEmptyMessage(codeClose);
                        }
                    });
                    waittingLayout.start();
                } else {
                    messageHandler.sendEmptyMessage(codeClose);
                }
            } else {
                finishActivity();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;

            case R.id.button_OK: {
                finish();
            } break;

            case R.id.button_Start: {
                startCalibration();
            } break;

            // Also reached from finish while a run is active. The dialog is not cancelable, and
            // only its positive button resets the run.
            case R.id.button_Abort: {
                MessageDialog messageDialog = new MessageDialog(this, getString(R.string.string_prompt),
                        (AppUtils.isChinese() ? "确定中止该标定流程？" : "Confirm to terminate the calibration process？"),
                        getString(R.string.button_ok), getString(R.string.button_cancel));
                messageDialog.setCancelable(false).setListener(new MessageDialog.OnDialogButtonListener() {
                    @Override
                    public void onPositiveClick(View view, DialogInterface dlg, int id) {
                        resetCalibration();
                    }

                    @Override
                    public void onNegativeClick(View view, DialogInterface dlg, int id) { }
                }).showQuietly();
            } break;

            case R.id.button_Camera: {
                //注意:一次只能接收一帧图像,然后isCapturing变成false后,才能接收下一帧图像
                // 预防按钮双击事件引起bug 第一步不能省略
                if (isCapturing) {
                    // A second tap before the pending capture is consumed is ignored, so one tap
                    // always yields one image.
                    return;
                }
                // Only marks the request; the capture happens in onBitmapCaptured on the next
                // frame that decodes.
                isCapturing = true;
                showWaiting(true);
            } break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_calibration_fmi);

        // 暂停设备独占，暂停Nmea业务，业务由Activity提供
        DeviceConnectionManager.getInstance().setTiltSurveyMode(true);

        // With the default 0, the AR family is used and there is no laser step.
        calibType = getIntent().getIntExtra("CalibrationCameraType", 0x00);
        if (calibType == 4) {
            setTitleText(TextFormat.format2("%s[Front AR]", getString(R.string.main_menu_device_camera_calibration)));
        } else if (calibType == 1) {
            setTitleText(TextFormat.format2("%s[Laser]", getString(R.string.main_menu_device_camera_calibration)));
            setViewVisibility(R.id.linearLayout_LaserColor, View.VISIBLE);
        } else {
            setTitleText(TextFormat.format2("%s[AR]", getString(R.string.main_menu_device_camera_calibration)));
        }

        // Success posts codeConnected after 1000 ms. Failure nulls ioPort first, so the finish in
        // codeConnectFailed skips the stop commands.
        ioPort.setListener(new IoListener() {
            @Override
            public void onConnectResult(boolean bConnected) {
                if (bConnected) {
                    messageHandler.sendEmptyMessageDelayed(codeConnected, 1000);
                } else {
                    ioPort = null;
                    messageHandler.sendEmptyMessage(codeConnectFailed);
                }
            }

            @Override
            public void onDisconnected() {

            }
        });

        setViewVisibility(R.id.imageView6, View.GONE);
        setViewVisibility(R.id.linearLayout_Input, View.VISIBLE);
        setViewVisibility(R.id.imageView_PhotoImage, View.GONE);

        // The yaw and pitch fields appear only for bit-0 types, the only ones whose solve reads
        // them.
        if ((calibType & 0x01) == 0x01) {
            setViewVisibility(R.id.editText_Yaw, View.VISIBLE);
            setViewVisibility(R.id.editText_Pitch, View.VISIBLE);
        }

        ioPort.parseAddress(DeviceCommandBase.getInstance().getSerialPrefix());

        ImageBitmapView imageBitmapView = (FmiImageBitmapView) findViewById(R.id.imageView_PhotoImage);
        // Default preview rotation comes from getAngleLimit for this calibType; both Alpha
        // branches below override it, with -90 or 90.
        imageBitmapView.setRotateAngle(DeviceCommandBase.getInstance().getAngleLimit(this.calibType));

        // Alpha 获取图像
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {

            // A receiver is installed only for the Alpha command type. The protocol type picks the
            // frame format: TYPE_NULL uses '@@@'-headed packets with a little-endian length,
            // anything else uses the CMR receiver below.
            if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_NULL) {
                // Nmea接口
                imageBitmapView.setRotateAngle(-90);
                ioPort.setReceiver(new ReceiveCallback() {
                    // Reused across packets and grown to fit header plus payload.
                    private byte[] frameBuffer = null;

                    @Override
                    public void onReceiverCallBack(int nLength, byte[] scByte) {
                        // Each callback appends its bytes, then the loop extracts every complete
                        // packet now buffered.
                        ringBuffer.append(scByte, nLength);

                        // Each pass needs at least 20 buffered bytes; with fewer, the loop waits
                        // for the next callback.
                        while (ringBuffer.available() >= 20) {
                            // Packet layout: three '@' bytes, a 4-byte little-endian length at
                            // offsets 3 to 6, then the payload. For example, bytes 00 10 00 00 at
                            // offsets 3 to 6 give 4096. The masks strip sign extension from the
                            // byte values.
                            if ((ringBuffer.byteAt(0) & 0x0FF) == '@' && (ringBuffer.byteAt(1) & 0x0FF) == '@'
                                    && (ringBuffer.byteAt(2) & 0x0FF) == '@') {

                                // 长度为小端序
                                int nBufferLength = ringBuffer.byteAt(6) << 24 & 0xFF000000 |
                                        ringBuffer.byteAt(5) << 16 & 0x00FF0000 |
                                        ringBuffer.byteAt(4) << 8 & 0x0000FF00 |
                                        ringBuffer.byteAt(3) & 0x000000FF;
                                // For an out-of-range length, only the three marker bytes are
                                // dropped and scanning resumes from offset 3.
                                if (nBufferLength < 0 || nBufferLength > 466944) {
                                    // 丢弃前3个无效字节
                                    ringBuffer.skip(3);
                                    continue;
                                }

                                // 头部3个0x40 + 4字节长度 = 7字节头部
                                if (nBufferLength <= 0) {
                                    // A zero-length packet skips just its 7-byte header.
                                    ringBuffer.skip(7);
                                    continue;
                                }

                                // Until header and payload are fully buffered, break leaves the
                                // bytes in place for the next callback.
                                if (ringBuffer.available() >= 7 + nBufferLength) {
                                    if (frameBuffer == null || frameBuffer.length < nBufferLength + 7) {
                                        frameBuffer = new byte[nBufferLength + 7];
                                    }

                                    // Header and payload are read together, so the payload starts
                                    // at offset 7 of frameBuffer.
                                    ringBuffer.readBytes(frameBuffer, nBufferLength + 7);

                                    // 末尾33字节若以AR开头则不计入图像
                                    if (nBufferLength >= 33 && frameBuffer[7 + nBufferLength - 33] == 'A'
                                            && frameBuffer[7 + nBufferLength - 32] == 'R') {
                                        // When the payload ends in a 33-byte trailer starting with
                                        // "AR", only the bytes before it count as the image; a
                                        // 50033-byte payload passes 50000 bytes.
                                        onImageFrame(frameBuffer, 7, nBufferLength - 33);
                                    } else {
                                        onImageFrame(frameBuffer, 7, nBufferLength);
                                    }
                                } else {
                                    break;
                                }
                            } else {
                                // Resynchronizes one byte at a time until three '@' bytes line up
                                // at the front.
                                ringBuffer.skip(1);
                                continue;
                            }
                        }
                    }
                });
            } else {
                // Epmirc接口(CMR)
                imageBitmapView.setRotateAngle(90);
                // CMR frames come either with an '@@@' header carrying a big-endian length, or as
                // raw data preceded by a 4-byte big-endian length. headerFound selects the mode
                // and, once true, is never cleared here.
                ioPort.setReceiver(new ReceiveCallback() {
                    private boolean headerFound = false;
                    private byte[] headerBytes = new byte[11];
                    private String strNcst = "";
                    private int frameCount = 0;
                    // Pending payload length. 0 means the next length prefix is read from the
                    // buffer, and -1 marks an invalid length. While it is -1, each pass of the
                    // loop clears the buffer, until a valid 4-byte length chunk arrives.
                    private int frameLength = 0;
                    long lastReceiveTime = 0L;

                    @Override
                    public void onReceiverCallBack(int nLength, byte[] scByte) {
                        // com或相机切换指令的长度、内容
                        if (nLength >= 3) {
                            // Any chunk that starts with "@@@" switches to header mode for the
                            // rest of the session.
                            if (scByte[0] == '@' && scByte[1] == '@' && scByte[2] == '@') {
                                headerFound = true;
                            }
                        }

                        // In raw mode, a callback of exactly 4 bytes is a length, not data. For
                        // example, 00 00 10 00 gives 4096. The ring buffer is cleared so the
                        // coming frame starts at offset 0.
                        if (!headerFound && nLength == 4) {
                            frameLength = (scByte[0] << 24) & 0xFF000000 |
                                        (scByte[1] << 16) & 0x00FF0000 |
                                    (scByte[2] << 8) & 0x0000FF00 |
                                    scByte[3] & 0x000000FF;
                            if (frameLength < 0 || frameLength > 466944) {
                                frameLength = -1;
                            }

                            ringBuffer.reset();
                            return;
                        }

                        ringBuffer.append(scByte, nLength);

                        while (ringBuffer.available() >= 20) {
                            // Header mode uses the same layout as the NMEA receiver, but the
                            // length at offsets 3 to 6 is big-endian, and no trailer is removed.
                            if (headerFound == true){
                                if ((ringBuffer.byteAt(0) & 0x0FF) != '@' ||
                                    (ringBuffer.byteAt(1) & 0x0FF) != '@' ||
                                        (ringBuffer.byteAt(2) & 0x0FF) != '@') {
                                    ringBuffer.skip(1);
                                    continue;
                                }

                                // 读取指令长度及内容
                                int nNcstLength = ringBuffer.byteAt(3) << 24 & 0xFF000000 |
                                        ringBuffer.byteAt(4) << 16 & 0x00FF0000 |
                                        ringBuffer.byteAt(5) << 8 & 0x0000FF00 |
                                        ringBuffer.byteAt(6) & 0x000000FF;
                                // frameLength is assigned before validation; an invalid value is
                                // replaced when the next header is parsed.
                                frameLength = nNcstLength;

                                // 合理性判断
                                if (nNcstLength < 0 || nNcstLength > 466944) {
                                    // 丢弃前4个无效字节(64, 64, 64, length0)
                                    ringBuffer.skip(4);
                                    continue;
                                }

                                // 数据未收全，等待后续数据
                                if (ringBuffer.available() < frameLength + 7) {
                                    break;
                                }

                                // Drops the 7-byte header so the readBytes below starts at the
                                // payload.
                                ringBuffer.skip(7);
                            } else {
                                // 读取com长度及内容
                                if (frameLength == 0) {
                                    // Raw mode with no length from a 4-byte chunk: the first four
                                    // buffered bytes are taken as a big-endian length prefix and
                                    // consumed.
                                    frameLength = (ringBuffer.byteAt(0) << 24) & 0xFF000000 |
                                            (ringBuffer.byteAt(1) << 16) & 0x00FF0000 |
                                        (ringBuffer.byteAt(2) << 8) & 0x0000FF00 |
                                        ringBuffer.byteAt(3) & 0x000000FF;
                                    ringBuffer.skip(4);

                                    // 合理性判断
                                    if (frameLength < 0 || frameLength > 466944) {
                                        frameLength = -1;
                                    }
                                }

                                // 合理性判断
                                if (frameLength < 0) {
                                    // 长度无效，直接清空缓冲区
                                    ringBuffer.reset();
                                    // An invalid length discards everything buffered, including
                                    // this callback's bytes.
                                    return;
                                }

                                // 数据未收全，等待后续数据
                                if (ringBuffer.available() < frameLength) {
                                    // Waits for the rest of the frame; frameLength is kept, so the
                                    // prefix is not read again.
                                    break;
                                }
                            }

                            // 缓冲区不足时扩大
                            if (frameData == null || frameData.length < frameLength) {
                                frameData = new byte[frameLength];
                            }

                            // Reads exactly one frame, then resets frameLength to 0, so the next
                            // frame needs a new length.
                            ringBuffer.readBytes(frameData, frameLength);
                            onImageFrame(frameData, 0, frameLength);
                            frameLength = 0;
                        }
                    }
                });
            }
        }

        bindButtons();
    }

    /**
     * Fills intrinsicMatrix from the first nine '|'-separated fields and translationVector from
     * fields 9 to 11. startCalibration passes both arrays to the SDK, so this event must arrive
     * before Start. A null event changes nothing.
     */
    public void onEventMainThread(ParamsEvent paramsEvent) {
        if (paramsEvent == null) {
            return;
        }
        DelimitedRecord delimitedRecord = new DelimitedRecord();

        delimitedRecord.split(paramsEvent.getParams(), "\\|");

        // 9个值
        intrinsicMatrix[0] = delimitedRecord.getDouble(0);
        intrinsicMatrix[1] = delimitedRecord.getDouble(1);
        intrinsicMatrix[2] = delimitedRecord.getDouble(2);
        intrinsicMatrix[3] = delimitedRecord.getDouble(3);
        intrinsicMatrix[4] = delimitedRecord.getDouble(4);
        intrinsicMatrix[5] = delimitedRecord.getDouble(5);
        intrinsicMatrix[6] = delimitedRecord.getDouble(6);
        intrinsicMatrix[7] = delimitedRecord.getDouble(7);
        intrinsicMatrix[8] = delimitedRecord.getDouble(8);

        // 3个值
        translationVector[0] = delimitedRecord.getDouble(9);
        translationVector[1] = delimitedRecord.getDouble(10);
        translationVector[2] = delimitedRecord.getDouble(11);
    }

    /**
     * Converts each acceleration sample to an attitude. Slot 0 is kept as roll and slot 1 as
     * pitch; only the latest pair is attached to the next importData.
     */
    public void onEventMainThread(AccelerationEvent accelerationEvent) {
        if (accelerationEvent == null) {
            return;
        }

        double[] dAcceleration = new double[3];
        dAcceleration[0] = accelerationEvent.getX();
        dAcceleration[1] = accelerationEvent.getY();
        dAcceleration[2] = accelerationEvent.getZ();
        double[] dAttitude = calibSdk.accelToAttitude(dAcceleration);

        rollAngle = dAttitude[0];
        pitchAngle = dAttitude[1];
    }

    /**
     * Maps SDK error codes to fixed Chinese messages. 0 gives an empty string, and an unlisted
     * code such as 5 comes back as its number, "5".
     */
    private String getCalibrationErrorText(int errorCode){
		String errorText = "";
		switch(errorCode){
			case 0:
				errorText = "";
				break;
	        case 1:
				// 未初始化标定参数
				errorText = "未初始化标定参数";
				break;
			case 4:
				// 图像数据不足
				errorText = "图像数据不足";
				break;
			case 6:
				// 内参标定失败
				errorText = "内参标定失败";
				break;
			case 7:
				// 外参标定失败
				errorText = "外参标定失败";
				break;
			case 9:
				// 导入图像为空或无效
				errorText = "导入图像为空或无效";
				break;
			case 10:
				// 内参未标定
				errorText = "内参未标定";
				break;
			case 11:
				// 从图像棋盘格提取重力方向失败
				errorText = "从图像棋盘格提取重力方向失败";
				break;
			case 12:
				// 姿态角数据不足
				errorText = "姿态角数据不足";
				break;
			case 13:
				// 外参未标定
				errorText = "外参未标定";
				break;
			case 14:
				// IMU到载体系旋转矢量无效
				errorText = "IMU到载体系旋转矢量无效";
				break;
			default:
				errorText = "" + errorCode;
				break;
        }
        return errorText;
    }
}

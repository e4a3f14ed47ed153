package com.melvilor.device.laser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Network;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.prirara.mjpegviewer.MjpegView;
import com.prirara.mjpegviewer.MjpegViewError;
import com.prirara.mjpegviewer.MjpegViewStateChangeListener;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceType;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.command.GartaTorCommand;
import com.melvilor.device.ntrip.WifiNetworkHelper;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.splash.StartupHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

//十字线校正
public class LaserAimCorrectionActivity extends CommonBaseActivity
        implements View.OnClickListener, StartupHelper.DataCallback {

    /**
     * Crosshair offset in pixel steps. It is seeded in onCreate, changed by onClick, drawn with
     * every frame in showFrame and showRawFrame, and sent by sendCorrection.
     */
    private int      offsetX  = 0;
    private int      offsetY  = 0;
    /**
     * Turns the wait layout's outcome into a handler message; onStopped does nothing. The same
     * listener serves the enable commands in setupView and the disable commands in finish.
     */
    CustomCommandWaittingLayout.WaittingListener commandListener = new CustomCommandWaittingLayout.WaittingListener() {
        @Override
        public void onStopped() {}

        @Override
        public void onDismissed(boolean bSuccess) {
            // The handler field is declared after this listener, so it is read when the callback
            // runs rather than captured at construction; the check covers a call before it is
            // assigned.
            if (handler != null) {
                // Success posts 1, which finishes the activity; any other outcome posts 2, which
                // goes on to start the image stream.
                handler.sendEmptyMessage(bSuccess ? 1 : 2);
            }
        }
    };

    // ---- MJPEG / Snapshot state ----
    private volatile boolean streaming   = false;
    /**
     * Time of the last StartupHelper enable or pause toggle in message 11, used to keep toggles at
     * least 2000 ms apart.
     */
    private long     lastToggleTime      = 0;
    /**
     * Message codes: 0 starts streaming, 1 finishes, 2 waits for a network and then posts 0, 11 is
     * a watchdog that toggles StartupHelper until a first frame arrives, 13 clears the finish
     * listener, 14 stops StartupHelper after the first frame, and -1 redraws the bitmap view.
     * Built with the no-argument constructor, it handles messages on the thread that creates the
     * activity.
     */
    private Handler  handler             = new Handler() {
                                             @Override
                                             public void handleMessage(Message msg) {
                                                 switch (msg.what) {
                                                 case 0:
                                                     // Prevents starting twice. For the SDK camera
                                                     // protocol setupView has already set streaming, so a
                                                     // later message 0 does nothing. Otherwise streaming
                                                     // is set here, before any reader starts, so the
                                                     // loops below see true.
                                                     if (streaming) break;
                                                     streaming = true;
                                                     // For the TX command type with the MjpegView
                                                     // present, the view pulls the stream itself and
                                                     // frames come in through onNewFrame, so no reader
                                                     // thread starts. If the view is missing, control
                                                     // falls through to the thread below, which polls
                                                     // fetchSnapshot.
                                                     if (DeviceCommand2.getInstance()
                                                             .getCommandType() == CommandType.TYPE_COMMAND_TX) {
                                                         MjpegView _streamView = (MjpegView) findViewById(
                                                                 R.id.jpegView_LaserImage);
                                                         if (_streamView != null) {
                                                             _streamView.setMode(1);
                                                             _streamView.setAdjustHeight(true);
                                                             _streamView.setSupportPinchZoomAndPan(true);
                                                             // The stream host is the string from
                                                             // getVersionString(), the same host fetchSnapshot
                                                             // uses.
                                                             _streamView.setUrl(
                                                                     TextFormat.format2("http://%s:8080/stream.mjpeg",
                                                                             DeviceCommandBase.getInstance()
                                                                                     .getVersionString()),
                                                                     25000);
                                                             _streamView.startStream();
                                                             _streamView.setUseGestureZoom(false);
                                                             break;
                                                         }
                                                     }
                                                     // Network reading runs off the UI thread and
                                                     // continues only while streaming stays true.
                                                     new Thread(new Runnable() {
                                                         @Override
                                                         public void run() {
                                                             if (DeviceCommand2.getInstance()
                                                                     .getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY) {
                                                                 // Linux and rotate protocols are first told to
                                                                 // select camera index 1; plain GOOD_SURVEY reads
                                                                 // directly. Any other protocol, including the SDK
                                                                 // camera, returns without starting a loop.
                                                                 if (DeviceCommandBase.getInstance()
                                                                         .getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_LINUX
                                                                         || DeviceCommandBase.getInstance()
                                                                                 .getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_ROTATE) {
                                                                     DeviceConnectionManager.getInstance().sendString(
                                                                             TextFormat.format2("%s\r\n",
                                                                                     GartaTorCommand.buildSentence(TextFormat.format2("set_camera_index,%d", 1))));
                                                                 } else if (DeviceCommandBase.getInstance().getProtocolType()
                                                                         != DeviceType4.TYPE_GOOD_SURVEY) {
                                                                     return;
                                                                 }
                                                                 // Each call opens a fresh connection and returns on
                                                                 // error or end of stream. Calling it again while
                                                                 // streaming is still true reopens a dropped stream.
                                                                 while (streaming) {
                                                                     readMjpegStream();
                                                                 }
                                                             } else if (DeviceCommand2.getInstance()
                                                                     .getCommandType() == CommandType.TYPE_COMMAND_TX) {
                                                                 // Each call fetches one JPEG, so the loop produces a
                                                                 // frame sequence by polling.
                                                                 while (streaming) {
                                                                     fetchSnapshot();
                                                                 }
                                                             }
                                                         }
                                                     }).start();
                                                     break;
                                                 case 1:
                                                     // Calls super.finish directly, bypassing the
                                                     // overridden finish, so the disable commands are not
                                                     // queued a second time.
                                                     finishActivity();
                                                     break;
                                                 case 2:
                                                     // GOOD_SURVEY devices other than the SDK camera wait for a network first
                                                     if (DeviceCommand2.getInstance()
                                                             .getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY
                                                             && DeviceCommandBase.getInstance()
                                                                     .getProtocolType() != DeviceType4.TYPE_GOOD_SURVEY_SDK_CAMERA) {
                                                         // Polls for up to 3000 ms, asking WifiNetworkHelper
                                                         // for a network every 200 ms. The first non-null
                                                         // result is kept in network, where the readers use
                                                         // it for openConnection, and message 0 is posted. If
                                                         // nothing appears in time, nothing is posted and
                                                         // streaming never starts.
                                                         new Thread(new Runnable() {
                                                             @Override
                                                             public void run() {
                                                                 long tStart = System.currentTimeMillis();
                                                                 while (System.currentTimeMillis() - tStart < 3000) {
                                                                     network = WifiNetworkHelper.getInstance().getNetwork();
                                                                     if (network == null) {
                                                                         WifiNetworkHelper.getInstance().requestNetwork();
                                                                         try {
                                                                             Thread.sleep(200);
                                                                         } catch (Exception e) {
                                                                             e.printStackTrace();
                                                                         }
                                                                     } else {
                                                                         handler.sendEmptyMessage(0);
                                                                         break;
                                                                     }
                                                                 }
                                                             }
                                                         }).start();
                                                     } else
                                                         handler.sendEmptyMessage(0);
                                                     break;
                                                 // Watchdog that runs only while no frame has arrived
                                                 // and streaming is on. Every 3000 ms, if
                                                 // StartupHelper is ready and the last toggle is more
                                                 // than 2000 ms old, it flips between pause and
                                                 // reset. For example, a toggle at t=0 allows another
                                                 // at the 3000 ms check, since 3000 > 2000.
                                                 // Rescheduling stops once hasReceivedFrame is set or
                                                 // streaming is cleared.
                                                 case 11:
                                                     if (!hasReceivedFrame && streaming) {
                                                         if (StartupHelper.isReady() && System.currentTimeMillis() - lastToggleTime > 2000) {
                                                             lastToggleTime = System.currentTimeMillis();
                                                             if (StartupHelper.enabled) {
                                                                 StartupHelper.enabled = false;
                                                                 StartupHelper.pause();
                                                             } else {
                                                                 StartupHelper.enabled = true;
                                                                 StartupHelper.reset();
                                                             }
                                                         }
                                                         handler.sendEmptyMessageDelayed(11, 3000);
                                                     }
                                                     break;
                                                 case 13:
                                                     // Posted from message 14's delayed check.
                                                     StartupHelper.setOnFinishListener(null);
                                                     break;
                                                 case 14:
                                                     // Applies only to the SDK camera while streaming. It
                                                     // stops StartupHelper, then waits 500 ms on a
                                                     // background thread so the UI thread is not blocked.
                                                     // If the status is then anything other than 1, it
                                                     // posts 13.
                                                     if (streaming
                                                             && DeviceCommandBase.getInstance().getProtocolType()
                                                             == DeviceType4.TYPE_GOOD_SURVEY_SDK_CAMERA) {
                                                         StartupHelper.stop();
                                                         new Thread(new Runnable() {
                                                             @Override
                                                             public void run() {
                                                                 try { Thread.sleep(500); } catch (InterruptedException e) { e.printStackTrace(); }
                                                                 if (StartupHelper.getStatus() != 1)
                                                                     handler.sendEmptyMessage(13);
                                                             }
                                                         }).start();
                                                     }
                                                     break;
                                                 case -1:
                                                     ((LaserImageBitmapView) findViewById(
                                                             R.id.drawLaserBitmapView)).invalidate();
                                                     break;
                                                 default:
                                                     break;
                                                 }
                                             }
                                         };
    /**
     * Set by message 2's thread. When non-null, both readers open their connections through it.
     */
    private Network  network             = null;
    /**
     * Accumulation buffer shared by readMjpegStream and fetchSnapshot, created lazily with 512 *
     * 1024 capacity.
     */
    private ByteBufferReader streamBuffer       = null;
    /**
     * Holds one complete frame. It is grown to fit a larger frame and never shrunk.
     */
    private byte[]   snapshotBuffer      = null;
    // reusable buffer for showFrame to avoid per-frame allocation
    private byte[]   frameData           = null;
    /**
     * Number of valid bytes in frameData for the pending decode.
     */
    private int      frameLength         = 0;
    /**
     * Set when a frame is handed to the UI thread and cleared after it is shown or fails to
     * decode. Frames arriving in between are dropped, not queued.
     */
    private boolean  frameBusy           = false;
    /**
     * Set by the first onData call; ends the message 11 watchdog.
     */
    private boolean  hasReceivedFrame   = false;

    // ---- MJPEG stream reading from HTTP ----
    private void readMjpegStream() {
        // The URL is chosen by protocol; any protocol other than the three GOOD_SURVEY variants
        // below returns without connecting.
        String sDeviceIP;
        if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_LINUX
                || DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_ROTATE) {
            sDeviceIP = "http://192.168.10.1:9090/?action=stream";
        } else if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY) {
            sDeviceIP = "http://192.168.4.1:80";
        } else {
            return;
        }

        if (streamBuffer == null) {
            streamBuffer = new ByteBufferReader(512 * 1024);
        }
        // Read chunk of 192 * 1024 bytes, allocated anew on each call.
        final byte[] mBuffer = new byte[192 * 1024];
        // Body length of the current multipart frame. A value of 0 means its part headers have not
        // been parsed yet.
        int nFrame = 0;
        InputStream inputStream = null;
        int nLen = 0;
        HttpURLConnection huc = null;
        try {
            URL url = new URL(sDeviceIP);
            huc = (network != null) ? (HttpURLConnection) network.openConnection(url) : (HttpURLConnection) url.openConnection();
            huc.setRequestMethod("GET");
            huc.setConnectTimeout(5000);
            huc.setReadTimeout(5000);
            huc.setDoInput(true);
            huc.connect();
            int responseCode = huc.getResponseCode();
            // On any status other than 200 nothing is read, and control goes straight to
            // disconnect.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = huc.getInputStream();
                // The loop ends when read returns -1 or streaming is cleared. A read timeout of
                // 5000 ms throws, and the exception ends the call.
                while (streaming && (nLen = inputStream.read(mBuffer)) >= 0) {
                    if (nLen == 0) continue;
                    streamBuffer.append(mBuffer, nLen);
                    if (nFrame <= 0) {
                        // Header parsing waits until at least 1024 bytes are buffered; with fewer,
                        // the loop reads more first.
                        if (streamBuffer.available() < 1024) continue;
                        // parse the part headers up to the empty line
                        String head = streamBuffer.readLine();
                        while (!head.isEmpty() && streaming) {
                            if (head.contains("Content-Length")) {
                                nFrame = GeoMath.parseInt(head.split(":")[1].trim());
                                if (nFrame < 0) {
                                    nFrame = 0;
                                }
                            }
                            head = streamBuffer.readLine();
                        }
                    }
                    // Body phase: waits until nFrame bytes are buffered. If no Content-Length was
                    // seen, nFrame is 0, a zero-length frame is read, and showFrame ignores it.
                    if (streamBuffer.available() < nFrame) continue;
                    if (snapshotBuffer == null || snapshotBuffer.length < nFrame) {
                        snapshotBuffer = new byte[nFrame];
                    }
                    streamBuffer.readBytesAt(snapshotBuffer, 0, nFrame);
                    showFrame(snapshotBuffer, 0, nFrame);
                    // Resetting to 0 makes the next iteration parse the following part's headers.
                    nFrame = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after both normal and exceptional exits, so every call releases its connection.
        if (huc != null) {
            try {
                huc.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ---- Snapshot polling ----
    private void fetchSnapshot() {
        // The first 256 * 1024 allocation also serves as the read chunk below.
        if (snapshotBuffer == null) {
            snapshotBuffer = new byte[256 * 1024];
        }

        InputStream inputStream = null;
        HttpURLConnection huc = null;
        String sURL = TextFormat.format2("http://%s:8080/snapshot.jpeg",
                DeviceCommandBase.getInstance().getVersionString());
        try {
            URL url = new URL(sURL);
            huc = (network != null) ? (HttpURLConnection) network.openConnection(url) : (HttpURLConnection) url.openConnection();
            huc.connect();
            inputStream = huc.getInputStream();
        } catch (Exception ignored) {}

        // With no stream, the method disconnects and sleeps 10 ms before returning, so a host that
        // keeps failing is retried about every 10 ms plus connect time.
        if (inputStream == null) {
            if (huc != null) {
                huc.disconnect();
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) { e.printStackTrace(); }
            return;
        }

        if (streamBuffer == null) {
            streamBuffer = new ByteBufferReader(512 * 1024);
        }
        // Clears leftovers so only this response's bytes form the image.
        streamBuffer.reset();
        int bytesRead = 0;
        int totalLen = 0;
        try {
            // Reads the whole response body, since each snapshot response is a single image.
            while (inputStream != null && (bytesRead = inputStream.read(snapshotBuffer)) > 0) {
                streamBuffer.append(snapshotBuffer, bytesRead);
            }

            totalLen = streamBuffer.available();
            // Grows the buffer to the full image size so the copy below is not truncated.
            if (snapshotBuffer.length < totalLen) {
                snapshotBuffer = new byte[totalLen];
            }
            int nLen = streamBuffer.readBytes(snapshotBuffer, totalLen);
            // Shows the number of bytes actually copied out.
            showFrame(snapshotBuffer, 0, nLen);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            huc.disconnect();
        }
    }

    /**
     * Binds the buttons, sets the view's rotation from getAngleLimit(1), enables zoom and queues
     * the enable commands for the current device.
     */
    private void setupView() {
        bindClickListener(R.id.button_MoveUp,    this);
        bindClickListener(R.id.button_MoveDown,  this);
        bindClickListener(R.id.button_MoveLeft,  this);
        bindClickListener(R.id.button_MoveRight, this);
        bindClickListener(R.id.button_OK,        this);

        LaserImageBitmapView bitmapView = (LaserImageBitmapView) findViewById(
                R.id.drawLaserBitmapView);
        bitmapView.setRotateAngle(DeviceCommandBase.getInstance().getAngleLimit(1));
        bitmapView.setZoomEnabled(true);

        ArrayList<CommandItem> commandList = new ArrayList<>();
        // TX devices: camera-aim-on and laser-on commands, each expecting "#" + command + ",OK",
        // for example "#SET,LASER,ON,OK".
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX) {
            CommandItem commandEnableCamera = new CommandItem();
            commandEnableCamera.command    = "SET,CAMERA,AIM,ON";
            commandEnableCamera.responseHeader = TextFormat.format2("#%s,OK", commandEnableCamera.command);
            commandEnableCamera.description = getString(R.string.label_camera_enable);
            commandEnableCamera.sendMode   = 5;
            commandEnableCamera.waitMode   = 9;
            commandList.add(commandEnableCamera);

            CommandItem commandEnableLaser = new CommandItem();
            commandEnableLaser.command    = "SET,LASER,ON";
            commandEnableLaser.responseHeader = TextFormat.format2("#%s,OK", commandEnableLaser.command);
            commandEnableLaser.description = getString(R.string.label_laser_enable);
            commandEnableLaser.sendMode   = 5;
            commandEnableLaser.waitMode   = 9;
            commandList.add(commandEnableLaser);

            // The MjpegView's own bitmap drawing is disabled, and its frame bytes are routed
            // through showFrame into LaserImageBitmapView, so the crosshair offset applies to the
            // stream too. The other listener methods do nothing.
            MjpegView streamView = (MjpegView) findViewById(R.id.jpegView_LaserImage);
            if (streamView != null) {
                streamView.disableBitmapDraw(true);
                streamView.setStateChangeListener(new MjpegViewStateChangeListener() {
                    @Override
                    public void onMeasurementChanged(Rect rect) {}

                    @Override
                    public void onStreamDownloadStart() {}

                    @Override
                    public void onStreamDownloadStop() {}

                    @Override
                    public void onError(MjpegViewError error) {}

                    @Override
                    public void onScaleChanged(float scale) {}

                    @Override
                    public void onOffsetChanged(float offset_x, float offset_y) {}

                    @Override
                    public void onServerConnected() {}

                    @Override
                    public void onNewFrame(byte[] imgData, Bitmap bitmap) {
                        showFrame(imgData, 0, imgData.length);
                    }
                });
            }
        } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY) {
            // Linux and rotate protocols get a camera command built by buildSentence, and any
            // reply starting with "$camera," is accepted.
            if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_LINUX
                    || DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_ROTATE) {
                CommandItem commandEnableCamera = new CommandItem();
                commandEnableCamera.command    = GartaTorCommand.buildSentence(TextFormat.format2("camera,set,%d", 1));
                commandEnableCamera.responseHeader = "$camera,";
                commandEnableCamera.sendMode   = 3;
                commandEnableCamera.waitMode   = 5;
                commandEnableCamera.description = getString(R.string.label_camera_enable);
                commandList.add(commandEnableCamera);
            } else if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_SDK_CAMERA) {
                StartupHelper.setDataCallback(this);
                streaming = true;
                if (StartupHelper.isReady()) {
                    handler.sendEmptyMessage(11);
                } else {
                    handler.sendEmptyMessageDelayed(11, 2000);
                }
            }

            // Laser-on is queued for every GOOD_SURVEY protocol, after the camera command where
            // there is one.
            CommandItem commandEnableLaser = new CommandItem();
            commandEnableLaser.command     = GartaTorCommand.buildSentence(TextFormat.format2("laser,%d", 1));
            commandEnableLaser.responseHeader = "$laser,";
            commandEnableLaser.sendMode    = 3;
            commandEnableLaser.waitMode    = 5;
            commandEnableLaser.description = getString(R.string.label_laser_enable);
            commandList.add(commandEnableLaser);
        }

        // For any other command type the list is empty, no wait layout runs, so neither message 1
        // nor 2 is posted and streaming never starts.
        if (commandList.size() > 0) {
            CustomCommandWaittingLayout commandWaitView = (CustomCommandWaittingLayout) findViewById(
                    R.id.commandWaittingLayout);
            // The queue is filled, then the listener is set, then the wait layout is started.
            CommandResponseHandler.getInstance().replaceItems(commandList);
            commandWaitView.setOnCommandListener(commandListener);
            commandWaitView.startWithClose(false);
        }
    }

    @Override
    public void onClick(View v) {
        LaserImageBitmapView bitmapView = (LaserImageBitmapView) findViewById(
                R.id.drawLaserBitmapView);
        // The step depends on zoom: above 2.5 it is 1, above 0.5 up to 2.5 it is 2, otherwise 3.
        // At zoom 1.0 each press moves 2; at 3.0 it moves 1. Up decreases offsetY because screen y
        // grows downward. Nothing redraws here; the new offset appears with the next frame.
        int dStep = bitmapView.getImageZoomScale() > 2.5 ? 1
                : (bitmapView.getImageZoomScale() > 0.5 ? 2 : 3);
        switch (v.getId()) {
        case R.id.button_MoveUp:
            offsetY -= dStep;
            break;
        case R.id.button_MoveDown:
            offsetY += dStep;
            break;
        case R.id.button_MoveLeft:
            offsetX -= dStep;
            break;
        case R.id.button_MoveRight:
            offsetX += dStep;
            break;
        case R.id.button_OK:
            sendCorrection();
            break;
        default:
            break;
        }
    }

    /**
     * Builds commands from the current offsets. For TX, offsets 3 and -2 give
     * "SET,CAMERA,AIM,CORRECTION,3|-2", followed by a GET that reads the value back. For
     * GOOD_SURVEY they give "set_camera_offset,3,-2" wrapped by buildSentence.
     */
    private void sendCorrection() {
        ArrayList<CommandItem> commandList = new ArrayList<>();
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX) {
            // 控制 CAMERA
            CommandItem commandSetCorrection = new CommandItem();
            commandSetCorrection.command    = TextFormat.format2(
                    "SET,CAMERA,AIM,CORRECTION,%d|%d", offsetX, offsetY);
            commandSetCorrection.responseHeader = TextFormat.format2("#%s,OK", commandSetCorrection.command);
            commandSetCorrection.sendMode   = 3;
            commandSetCorrection.waitMode   = 5;
            commandSetCorrection.description = getString(R.string.string_laser_offset);
            commandList.add(commandSetCorrection);

            CommandItem commandGetCorrection = new CommandItem();
            commandGetCorrection.command    = "GET,CAMERA,AIM,CORRECTION";
            commandGetCorrection.responseHeader = TextFormat.format2("#%s", commandGetCorrection.command);
            commandGetCorrection.sendMode   = 3;
            commandGetCorrection.waitMode   = 5;
            commandGetCorrection.description = getString(R.string.string_laser_offset);
            commandList.add(commandGetCorrection);
        } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY) {
            CommandItem commandSetCorrection = new CommandItem();
            commandSetCorrection.command    = GartaTorCommand.buildSentence(TextFormat.format2(
                "set_camera_offset,%d,%d", offsetX, offsetY));
            commandSetCorrection.responseHeader = "$set_camera_offset";
            commandSetCorrection.sendMode   = 3;
            commandSetCorrection.waitMode   = 5;
            commandSetCorrection.description = getString(R.string.string_laser_offset);
            commandList.add(commandSetCorrection);
        }
        // replaceItems and start still run for other command types, with an empty list.
        CommandResponseHandler.getInstance().replaceItems(commandList);

        CustomCommandWaittingLayout commandWaitView = (CustomCommandWaittingLayout) findViewById(
                R.id.commandWaittingLayout);
        // With no listener, the outcome posts no message: the activity stays open and streaming
        // continues.
        commandWaitView.setOnCommandListener(null);
        commandWaitView.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laser_aim_correction);
        // The cast truncates toward zero, so 2.9 becomes 2 and -1.7 becomes -1.
        offsetX = (int) ImageMarkUtil.scaleX;
        offsetY = (int) ImageMarkUtil.scaleY;
        // Must follow setContentView, because setupView looks up views in that layout.
        setupView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag makes the reader loops exit at their next check and makes showFrame
        // reject new frames.
        streaming = false;
        LaserImageBitmapView bitmapView = (LaserImageBitmapView) findViewById(
                R.id.drawLaserBitmapView);
        bitmapView.recycleImage();
    }

    // ---- Display a JPEG frame on the ImageView ----
    private void showFrame(final byte[] data, int offset, int length) {
        // Drops frames that are empty, that arrive after streaming stops, or that arrive while a
        // previous frame is still being shown.
        if (data == null || length <= 0 || !streaming || frameBusy) return;
        frameBusy = true;
        // Copies into frameData so the caller's buffer, which readers reuse, can be refilled while
        // the UI thread decodes. The copy buffer only grows.
        if (frameData == null || frameData.length < length) {
            frameData = new byte[length];
        }
        System.arraycopy(data, offset, frameData, 0, length);
        frameLength = length;
        // Decoding and view updates run on the UI thread of AppUtils.currentActivity.
        AppUtils.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = BitmapFactory.decodeByteArray(frameData, 0, frameLength);
                // A frame that fails to decode just clears the busy flag, with no redraw.
                if (bitmap == null) {
                    frameBusy = false;
                    return;
                }
                // streaming is checked again because it may have been cleared between posting and
                // running.
                if (streaming) {
                    LaserImageBitmapView bitmapView = (LaserImageBitmapView) findViewById(
                            R.id.drawLaserBitmapView);
                    // Mode 1 draws the image with the current crosshair offset.
                    bitmapView.setModeAndOffset(1, offsetX, offsetY);
                    bitmapView.setImageBitmap(bitmap);
                }
                handler.sendEmptyMessage(-1);
                frameBusy = false;
            }
        });
    }

    // ---- Display a raw frame on the ImageView ----
    private void showRawFrame(final int width, final int height, byte[] data) {
        if (data == null) return;
        if (frameBusy) return;
        frameBusy = true;
        // Keeps a reference to the caller's array instead of copying it, replacing any buffer
        // showFrame had grown.
        this.frameData = data;
        AppUtils.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Builds the bitmap directly from width, height and raw pixel bytes rather than
                // decoding a JPEG.
                Bitmap bitmap = AppUtils.createBitmap(width, height, frameData);
                if (bitmap == null) {
                    frameBusy = false;
                    return;
                }
                if (streaming) {
                    LaserImageBitmapView bitmapView = (LaserImageBitmapView) findViewById(
                            R.id.drawLaserBitmapView);
                    bitmapView.setModeAndOffset(1, offsetX, offsetY);
                    bitmapView.setImageBitmap(bitmap);
                }
                handler.sendEmptyMessage(-1);
                frameBusy = false;
            }
        });
    }

    /**
     * Closes the activity through super.finish, skipping the override's wait-layout check and
     * disable commands.
     */
    private void finishActivity() {
        super.finish();
    }

    // ---- DataCallback ----
    @Override
    public void onData(int width, int height, byte[] data) {
        // Only the first frame sets the flag, which stops the watchdog, and posts 14 when a
        // primary link type is set.
        if (!hasReceivedFrame) {
            hasReceivedFrame = true;
            if (DeviceCommandBase.getInstance().getPrimaryLinkType() != DeviceType.TYPE_NULL) {
                handler.sendEmptyMessage(14);
            }
        }
        showRawFrame(width, height, data);
    }

    @Override
    public void finish() {
        CustomCommandWaittingLayout commandWaitView = (CustomCommandWaittingLayout) findViewById(
                R.id.commandWaittingLayout);

        // Closing is blocked while the wait layout is visible, so commands in progress cannot be
        // cut off.
        if (commandWaitView.getVisibility() == View.VISIBLE) return;

        // While streaming, this stops the stream, queues disable commands that mirror setupView
        // and runs them with startWithClose(true); commandListener then posts 1 or 2 from the
        // outcome.
        if (streaming) {
            streaming = false;

            ArrayList<CommandItem> commandList = new ArrayList<>();

            if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX) {
                MjpegView streamView = (MjpegView) findViewById(R.id.jpegView_LaserImage);
                if (streamView != null) {
                    // Stops the MjpegView's own stream download.
                    streamView.stopStream();
                }

                CommandItem commandDisableCamera = new CommandItem();
                commandDisableCamera.command    = "SET,CAMERA,AIM,OFF";
                commandDisableCamera.responseHeader = TextFormat.format2("#%s,OK", commandDisableCamera.command);
                commandDisableCamera.sendMode   = 5;
                commandDisableCamera.waitMode   = 9;
                commandDisableCamera.description = getString(R.string.toast_wait);
                commandList.add(commandDisableCamera);

                CommandItem commandDisableLaser = new CommandItem();
                commandDisableLaser.command    = "SET,LASER,OFF";
                commandDisableLaser.responseHeader = TextFormat.format2("#%s,OK", commandDisableLaser.command);
                commandDisableLaser.sendMode   = 5;
                commandDisableLaser.waitMode   = 9;
                commandDisableLaser.description = getString(R.string.toast_wait);
                commandList.add(commandDisableLaser);
            } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY) {
                if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_LINUX
                        || DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_ROTATE) {
                    CommandItem commandDisableCamera = new CommandItem();
                    commandDisableCamera.command    = GartaTorCommand.buildSentence(TextFormat.format2("camera,set,%d", 0));
                    commandDisableCamera.responseHeader = "$camera,";
                    commandDisableCamera.sendMode   = 3;
                    commandDisableCamera.waitMode   = 5;
                    commandDisableCamera.description = getString(R.string.toast_wait);
                    commandList.add(commandDisableCamera);
                } else if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_SDK_CAMERA) {
                    // The SDK camera gets no camera command; StartupHelper is paused if enabled
                    // and the data callback is removed.
                    if (StartupHelper.enabled) {
                        StartupHelper.enabled = false;
                        StartupHelper.pause();
                    }
                    StartupHelper.setDataCallback(null);
                }

                CommandItem commandDisableLaser = new CommandItem();
                // Same laser command as on enable, but with argument 2 instead of 1.
                commandDisableLaser.command     = GartaTorCommand.buildSentence(TextFormat.format2("laser,%d", 2));
                commandDisableLaser.responseHeader = "$laser,";
                commandDisableLaser.sendMode    = 3;
                commandDisableLaser.waitMode    = 5;
                commandDisableLaser.description = getString(R.string.toast_wait);
                commandList.add(commandDisableLaser);
            }

            if (commandList.size() > 0) {
                CustomCommandWaittingLayout waitView = (CustomCommandWaittingLayout) findViewById(
                        R.id.commandWaittingLayout);
                CommandResponseHandler.getInstance().replaceItems(commandList);
                waitView.setOnCommandListener(commandListener);
                waitView.startWithClose(true);
            } else {
                // An empty list means there is nothing to send, so the activity closes at once.
                finishActivity();
            }
        } else {
            // When not streaming, for example if the enable step never started a stream, the
            // activity closes without sending anything.
            finishActivity();
        }
    }
}

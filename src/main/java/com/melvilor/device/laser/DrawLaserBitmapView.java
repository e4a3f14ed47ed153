/*
 * Shows a live picture from a receiver's laser or aiming camera, and draws the laser mark, the
 * measured distance and status text over it. startLaser sends the device's start command, may wait
 * for a Wi-Fi Network, and then posts message 0 to messageHandler. Message 0 picks a source by
 * command type: a TCP stream parsed by a per-device receive callback, an HTTP MJPEG or snapshot
 * loop, UDP video fed into a decoder, a TextureView, or frames pushed through onData. Every source
 * ends in showJpegFrame or showCameraBitmap, which decode on the UI thread, store the bitmap and
 * post message -1 to redraw. drawImage then crops, rotates and zooms that bitmap around the mark
 * held in ImageMarkUtil.scaleX/scaleY. The volatile running flag, the bitmapBusy gate and the
 * shared streamBuffer and frameBuffer tie these paths together, and stopLaser clears running
 * before message 2 releases the transports.
 */
package com.melvilor.device.laser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.net.Network;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.singular.survey.R;
import com.prirara.mjpegviewer.MjpegView;
import com.prirara.mjpegviewer.MjpegViewError;
import com.prirara.mjpegviewer.MjpegViewStateChangeListener;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.Checksum;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.ImageBitmapView;
import com.melvilor.device.command.CommandPacketBuilder;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceType;
import com.melvilor.device.command.DeviceType3;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.command.AlphaDeviceProtocol;
import com.melvilor.device.command.GnssSettingCommand;
import com.melvilor.device.command.GartaTorCommand;
import com.melvilor.device.command.GeosunCommand;
import com.melvilor.device.command.QuectelCommandBuilder;
import com.melvilor.device.command.ReceiverDeviceCommand;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.NetworkUdpChannel;
import com.melvilor.device.io.ReceiveCallback;
import com.melvilor.device.io.TcpSocketIo;
import com.melvilor.device.location.LocationManager2;
import com.melvilor.device.location.ReceiverControl;
import com.melvilor.device.ntrip.WifiNetworkHelper;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.project.ProjectManager;
import com.melvilor.project.config.PointSurveyConfig;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.splash.StartupHelper;
import com.melvilor.survey.ar.LoftCameraProjector;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import com.melvilor.survey.photo.VideoDecoder;
import com.melvilor.survey.photo.tersus.TersusPhotoCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;

/**
 * The view's visibility doubles as its started state: startLaser returns while the view is
 * VISIBLE, and stopLaser returns while it is GONE. The DataCallback side receives raw frames from
 * StartupHelper for the TYPE_GOOD_SURVEY_SDK_CAMERA protocol. startLaser registers it through
 * setDataCallback and stopLaser removes it.
 */
public class DrawLaserBitmapView extends ImageBitmapView implements StartupHelper.DataCallback{
    /**
     * Receives the bitmap after each setBitmapContent, together with the factors from getScaleX
     * and getScaleY. While one is set, onDraw leaves the picture to it and only draws captures and
     * point text itself.
     */
    public interface ImageUpdateCallback{
        void onImageUpdated(float scalex, float scaley, Bitmap bitmap);
    }

    /**
     * Set by the first onData frame and cleared by startLaser. Message 11 keeps toggling
     * StartupHelper until this becomes true.
     */
    private boolean firstFrameReceived = false;
    /**
     * Device pixel size that the mark coordinates refer to, taken in startLaser as the smaller of
     * two reported dimensions. -1 means unknown, and getScaleX/getScaleY then return 1. With 480
     * here and a 960x720 bitmap, the factor is 720 / 480 = 1.5.
     */
    private float referenceSize = -1;

    /**
     * Created from the TextureView's SurfaceTexture when it becomes available and cleared when it
     * is destroyed. The recorder is started on it by whichever of startTersusRecorder or the
     * surface listener finds the other side ready.
     */
    private Surface previewSurface = null;
    private TextureView textureView = null;

    /**
     * Comma-separated lines that onDraw writes centered at the top of the view, one line per
     * field. An empty string draws nothing.
     */
    private String pointText = "";

    /**
     * Outline state captured in startLaser. When it was false, startLaser switched the laser power
     * on through the menu action, and stopLaser switches it back only if the outline is still
     * shown.
     */
    private boolean previousLaserPowerFlag = false;

    /**
     * Last automatic zoom level chosen by drawImage. zoomScale is rewritten only when the computed
     * level differs from this, so a manual zoom stays until the distance moves into another band.
     */
    private int zoomLevel = 0;

    private ImageUpdateCallback imageUpdateCallback = null;

    /**
     * Set elsewhere to ask the next onDraw for a double-size JPEG in snapshotJpeg. onDraw clears
     * it before rendering, so each request yields one capture.
     */
    public static boolean captureRequested;
    /** The position the laser ranging is computed from (null: take the next one) and whether it follows new positions. */
    public static tagNEhCoord rangingCenter = null;
    public static boolean updateRangingCenter = true;
    /** Whether the view switches the aiming laser on when it starts its stream. */
    private boolean autoEnableLaser = true;

    public void setAutoEnableLaser(boolean autoEnableLaser) {
        this.autoEnableLaser = autoEnableLaser;
    }
    /**
     * Result of the capture requested through captureRequested; each new capture replaces it.
     */
    public static byte[] snapshotJpeg;

    /**
     * Once true, setBitmapContent no longer resizes the view to the image's aspect.
     * adjustLayoutHeight also sets it, so the height it chose for the texture layout is not
     * overwritten.
     */
    private boolean sizeAdjusted = false;

    /**
     * Static, so every instance shares it. setAimEnabled sends a device command only when the
     * requested state differs from this value.
     */
    private static boolean aimEnabled;

    public DrawLaserBitmapView (Context context)
    {
        super(context);
    }

    public DrawLaserBitmapView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    /**
     * TCP link to the device's laser address. A non-null value means a stream is already set up,
     * so startLaserStream and startTersusStream return early. Message 2 closes and clears it.
     */
    private LaserTransport transport = null;
    /**
     * Created only on the TYPE_COMMAND_ICEGPS_NEW path, for frames whose camera type is neither 4
     * nor 5.
     */
    private VideoDecoder frameDecoder = null;
    /**
     * True from the moment a frame is handed to the UI thread until it has been decoded and shown.
     * Frames that arrive meanwhile are dropped rather than queued, so a slow decode lowers the
     * frame rate instead of building a backlog.
     */
    private boolean bitmapBusy = false;
    /**
     * Collects received bytes until a whole frame is present, and every parser reads from its
     * front. Its capacity is set by whichever path creates it first: 0x80000 bytes for the laser
     * and HTTP paths, 0x10000 for startTersusStream. Later callers reuse the existing buffer.
     */
    private ByteBufferReader streamBuffer = null;
    /**
     * Time of the last TYPE_COMMAND_ZX chunk. Message 31 reconnects when this is older than 500
     * ms; a value of -1 suspends that check until the next chunk arrives.
     */
    private long lastPacketTime = -1;
    /**
     * Counter sent in each ZX frame request. It runs from 1 to 8191 and then wraps back to 1.
     */
    private int frameSequence = 0;
    /**
     * Status word taken from ZX type 0x0102 packets and echoed at offset 24 of every frame
     * request.
     */
    private int deviceStatusValue = 0;
    /**
     * Byte taken from ZX tag 0x0104 and echoed at offset 16 of every frame request.
     */
    private int statusCode = 0;

    /**
     * Built in message 3 for TYPE_COMMAND_TERSUS and fed poses and calibration from the TCP
     * stream. updatePosition asks it where a ground point falls in the image.
     */
    private LoftCameraProjector positionTracker = null;
    private TersusPhotoCamera tersusVideoRecorder = null;
    /**
     * UDP channel whose data goes to tersusVideoRecorder. Data that arrives before the recorder
     * exists is dropped.
     */
    private NetworkUdpChannel dataReceiver = null;
    /**
     * Reported by the TERSUS version reply. 0 selects a 1920x1200 picture and any other value
     * 1920x1080; the recorder, the layout height and getScaleY all use it.
     */
    private int sensorVariant = 0;
    private boolean tersusFirstFrameSent = false;

    /**
     * Wi-Fi Network found by startLaser. The HTTP readers open their connections through it when
     * it is set, and use default routing when it is null. stopLaser clears it.
     */
    private Network network = null;
    /**
     * Frame copy reused by several parsers. It only ever grows, up to the largest frame seen.
     */
    private byte[] frameBuffer = null;
    /**
     * For JPEG frames this is a private copy made by showJpegFrame. For raw frames it is the
     * caller's array itself, so the caller must not refill that array before the UI thread has
     * decoded it.
     */
    private byte[] bitmapBytes = null;
    private int bitmapLength = 0;
    /**
     * Volatile because the background HTTP loops and the network-wait thread read it. Clearing it
     * ends those loops after their current read.
     */
    private volatile boolean running = false;
    /**
     * Time of the last StartupHelper toggle in message 11; toggles are kept at least 2 s apart.
     */
    private long lastSplashCheckTime = 0;

    /**
     * Computes a 16-bit CRC over the first length bytes, MSB first, with polynomial 0x1021 and
     * start value 0x1D0F, and with no reflection and no final XOR. The TYPE_COMMAND_QUECTEL parser
     * compares it with the 2-byte trailer of each frame.
     */
    private int computeCrc16(byte[] data, int length)
    {
        int crc = 0x1D0F;
        for (int index = 0; index < length; index++)
        {
            // Each byte is XORed into the high half of the register and then shifted out one bit
            // at a time.
            crc = crc ^ ((data[index] & 0xff) << 8);
            for (int bit = 0; bit < 8; bit++)
            {
                // When the top bit is set, the shift pushes it out and the polynomial is folded
                // in, and the mask keeps the register at 16 bits. The else branch cannot exceed 16
                // bits because its top bit was clear.
                if ((crc & 0x8000) > 0)
                {
                    crc = ((crc << 1) ^ 0x1021) & 0xFFFF;
                }
                else
                {
                    crc <<= 1;
                }
            }
        }

        return crc & 0xFFFF;
    }

    /**
     * Created without a Looper argument, so messages run on the looper of the thread that
     * constructs the view, and the cases can touch the view. Codes: -2/-1 redraw, 0 start, 1 open,
     * 2 release, 3 post-connect setup, 10 TERSUS start, 11 StartupHelper watchdog, 13/14
     * StartupHelper shutdown, 15 keep-alive, 31 ZX frame polling.
     */
    private Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Falls through into -1 on purpose. The bitmap is dropped so the placeholder is
                // drawn until a frame arrives at the new layout size; adjustLayoutHeight sends
                // this 50 ms after resizing.
                case -2:
                    imageBitmap = null;
                case -1:
                {
                    invalidate();
                }
                break;
                // The running guard makes repeated start messages harmless.
                // TYPE_GOOD_SURVEY_SDK_CAMERA and TYPE_COMMAND_SOUTH_SDK set running in
                // startLaser, so for them this case stops here, and frames arrive through onData
                // or the TextureView instead.
                case 0:
                {
                    if (running)
                    {
                        break;
                    }

                    running = true;

                    // TX devices other than TX_FMI stream into the layout's MjpegView, which hands
                    // each frame back through the listener installed in startLaser. If that view
                    // is missing, control carries on down the chain and ends in the background
                    // thread that polls snapshots.
                    if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX)
                    {
                        if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_TX_FMI)
                        {
                            break;
                        }
                        MjpegView mJpegView = (MjpegView) AppUtils.currentActivity.findViewById(R.id.jpegView_LaserImage);

                        if (null != mJpegView)
                        {
                            mJpegView.setMode(1);
                            mJpegView.setAdjustHeight(true);
                            mJpegView.setSupportPinchZoomAndPan(true);
                            // The stream address is built from the device's host address, and
                            // 25000 is passed with it as the MjpegView's timeout argument.
                            mJpegView.setUrl(TextFormat.format2("http://%s:8080/stream.mjpeg", DeviceCommandBase.getInstance().getHostAddress()), 25000);
                            mJpegView.startStream();
                            mJpegView.setUseGestureZoom(false);
                            break;
                        }
                    }

                    if (
                            DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA ||
                            DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT ||
                            DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX ||
                            DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR ||
                            DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QUECTEL ||
                            DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GEOSUN
                    )
                    {
                        startLaserStream();
                    }
                    else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS)
                    {
                        startTersusStream();
                    }
                    else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW)
                    {
                        // Blocks this handler's thread for 300 ms before connecting.
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        startLaserStream();
                    }
                    else
                    {
                        // The remaining types read over HTTP on a background thread. Each
                        // readMjpegStream or pollSnapshot call is one complete connection, so the
                        // while loop reconnects after every end or failure until running is
                        // cleared. GOOD_SURVEY protocols other than LINUX, ROTATE and plain
                        // GOOD_SURVEY return without reading.
                        new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY)
                                {
                                    if ((DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_LINUX) ||
                                            (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_ROTATE)) {
                                        DeviceConnectionManager.getInstance().sendString(TextFormat.format2("", GartaTorCommand.buildSentence(TextFormat.format2("set_camera_index,%d", 1))));
                                    } else if (DeviceCommandBase.getInstance().getProtocolType() != DeviceType4.TYPE_GOOD_SURVEY) {
                                        return;
                                    }

                                    while (running)
                                    {
                                        readMjpegStream();
                                    }
                                }
                                else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX)
                                {
                                    while (running)
                                    {
                                        pollSnapshot();
                                    }
                                }
                            }
                        }).start();
                    }
                    // Redraws at once so the placeholder text shows while the source connects.
                    invalidate();
                }
                break;
                // Posted with a delay after the receive callback is installed: 1000 ms for ALPHA
                // and SINGULAR, 500 ms for QUECTEL, and 100 ms after a ZX timeout. The running
                // check drops an open that arrives after stopLaser.
                case 1:
                {
                    if (running && (null != transport))
                    {
                        transport.open();
                    }
                }
                break;
                // Releases resources only while stopped, so a delayed release does nothing if
                // startLaser has restarted the stream in the meantime (ALPHA sends its release
                // after 1 s). The UDP source is closed before the recorder it feeds, and the
                // decoder and bitmap go last.
                case 2:
                {
                    if (!running)
                    {
                        if (dataReceiver != null)
                        {
                            dataReceiver.close();
                            dataReceiver = null;
                        }

                        if (null != transport)
                        {
                            transport.close();
                            transport = null;
                        }

                        if (tersusVideoRecorder != null) {
                            tersusVideoRecorder.release();
                            tersusVideoRecorder = null;
                        }

                        if (frameDecoder != null) {
                            frameDecoder.release();
                            frameDecoder = null;
                        }

                        if ((null != imageBitmap) && !imageBitmap.isRecycled()){
                            imageBitmap.recycle();
                            imageBitmap = null;
                        }
                    }
                }
                break;
                // Sent by the connect listeners once the TCP link is up, for the protocols that
                // need a command on the fresh connection.
                case 3:
                {
                    if (!running)
                    {
                        break;
                    }

                    if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT)
                    {
                        DeviceConnectionManager.getInstance().sendString("SET,VIDEOLASER,START\r\n");
                    }
                    else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX)
                    {
                        // ZX asks for the device's features. The ZX receive callback handles the
                        // replies, and a type 0x0002 reply starts the frame polling of message 31.
                        byte[] frame = getQueryFeaturesCommand();

                        transport.writeBytes(frame.length, frame);
                    }
                    else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS)
                    {
                        // The handshake is skipped when buildWifiHandshake returns null, which
                        // happens when the local Wi-Fi address cannot be read.
                        byte[] handshake = buildWifiHandshake();
                        if (handshake != null && transport != null) {
                            transport.writeBytes(handshake.length, handshake);
                        }
                        positionTracker = new LoftCameraProjector();
                        positionTracker.setMirrored(true);

                        // Takes the fifth dot-separated field of the firmware version and cuts it
                        // at a '-' that is not its first character, so "1.2.3.4.57-rc" yields
                        // "57".
                        String[] versionSegments = DeviceCommandBase.getInstance().deviceInfo.version.split("\\.");
                        if(versionSegments != null)
                        {
                            if(versionSegments.length > 4)
                            {
                                String buildNumber = versionSegments[4];
                                if(buildNumber.indexOf('-') > 0)
                                {
                                    buildNumber = buildNumber.substring(0, buildNumber.indexOf('-'));
                                }

                                positionTracker.setMirrored2(buildNumber.compareTo("") > 0);
                            }
                        }

                        // The tracker exists before the receiver opens. Video data is forwarded
                        // only after message 10 has created tersusVideoRecorder and is dropped
                        // until then.
                        dataReceiver = new LaserReceiver();
                        dataReceiver.parseAddress("");
                        dataReceiver.setReceiver(new ReceiveCallback() {
                            @Override
                            public void onReceiverCallBack(int length, byte[] buf) {
                                if (tersusVideoRecorder != null)
                                    tersusVideoRecorder.feedData(buf, length);
                            }
                        });
                        dataReceiver.open();
                    }
                }
                break;
                // Last step of the StartupHelper shutdown started in message 14.
                case 13:
                {
                    StartupHelper.setOnFinishListener(null);
                }
                break;
                // Sent by onData on the first frame from a device with a camera. For the SDK
                // camera protocol it stops the startup helper; a worker thread then waits 500 ms
                // and sends 13 unless the helper reports status 1.
                case 14:
                {
                    if (!running) {
                        break;
                    }

                    if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_SDK_CAMERA) {
                        StartupHelper.stop();

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                if (StartupHelper.getStatus() != 1) {
                                    messageHandler.sendEmptyMessage(13);
                                }
                            }
                        }).start();
                    }
                }
                break;
                // Sent when the TERSUS version reply arrives. It sends the start command and
                // creates the recorder, and having no break, it falls through into 11.
                case 10:
                {
                    if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS)
                    {
                        byte[] command = buildStartCommand(true);
                        if (command != null && transport != null) {
                            transport.writeBytes(command.length, command);
                        }
                        startTersusRecorder();
                    }
                }
                // Watchdog that runs until the first frame arrives. It re-posts itself every 3 s,
                // and when StartupHelper is ready and 2 s have passed since the last toggle, it
                // alternates between pausing and resetting the helper. The chain ends once
                // firstFrameReceived is true or running is false.
                case 11:
                {
                    if (!firstFrameReceived && running)
                    {
                        if (StartupHelper.isReady() && ((System.currentTimeMillis() - lastSplashCheckTime) > 2000))
                        {
                            lastSplashCheckTime = System.currentTimeMillis();

                            if (StartupHelper.enabled)
                            {
                                StartupHelper.enabled = false;
                                StartupHelper.pause();
                            }
                            else
                            {
                                StartupHelper.enabled = true;
                                StartupHelper.reset();
                            }
                        }

                        messageHandler.sendEmptyMessageDelayed(11, 3000);
                    }
                }
                break;
                // Periodic keep-alive. GEOSUN writes to the transport every 3 s while running and
                // connected; TX_FMI only reschedules itself every 2 s while running. Either chain
                // ends on its first run after stopLaser.
                case 15:
                {
                    if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GEOSUN)
                    {
                        if (!running || null == transport) {
                            break;
                        }

                        transport.writeBytes(3, new byte[]{});

                        messageHandler.sendEmptyMessageDelayed(15, 3000);
                    }
                    else if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_TX_FMI)
                    {
                        if (!running) {
                            break;
                        }

                        messageHandler.sendEmptyMessageDelayed(15, 2000);
                    }
                }
                break;
                // ZX frame polling, started by each 0x0002 packet. After more than 500 ms without
                // data, the link is closed and reopened 100 ms later through message 1. Otherwise
                // the next frame is requested with the latest status, and the poll repeats in 100
                // ms. Example: with the last chunk 650 ms ago, the link reopens, the connect
                // listener queries features again, and polling resumes when that connection
                // delivers a 0x0002 packet.
                case 31:
                {
                    if (null != transport)
                    {
                        if ((lastPacketTime > 0) && (System.currentTimeMillis() - lastPacketTime) > 500)
                        {
                            lastPacketTime = -1;
                            transport.close();
                            messageHandler.sendEmptyMessageDelayed(1, 100);
                        }
                        else {
                            byte[] command = buildFrameRequest(deviceStatusValue);
                            transport.writeBytes(command.length, command);
                            messageHandler.sendEmptyMessageDelayed(31, 100);
                        }
                    }
                }
                break;
            }
        }
    };

    /**
     * Connects to the laser address and installs a receive callback for the command type. Each
     * callback appends the chunk to streamBuffer and loops while a header's worth of bytes is
     * buffered. A wrong sync byte skips one byte to resynchronize, an impossible length skips a
     * few bytes, and an incomplete frame breaks out to wait for the next chunk. Complete JPEG
     * payloads go to showJpegFrame. Returns at once if a transport already exists or the view is
     * stopped.
     */
    private void startLaserStream() {
        if (transport != null || !running) {
            return;
        }

        if (streamBuffer == null) {
            streamBuffer = new ByteBufferReader(0x80000);
        }

        transport = new LaserTransport();
        transport.parseAddress(DeviceCommandBase.getInstance().getLaserAddress());

        // ALPHA accepts two framings. One is "@@@", a 4-byte big-endian length and the JPEG. The
        // other is a separate 4-byte chunk carrying only the length, followed by the raw JPEG.
        // Once headerFound is true it stays true for this callback's lifetime.
        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
            transport.setListener(null);
            transport.setReceiver(new ReceiveCallback() {
                private boolean headerFound = false;
                private int expectedLength = 0;

                @Override
                public void onReceiverCallBack(int length, byte[] buf) {
                    // Only the start of a received chunk is tested, so the header must begin a
                    // chunk to be recognized.
                    if (length >= 3 && buf[0] == '@' && buf[1] == '@' && buf[2] == '@') {
                        headerFound = true;
                    }
                    // A bare 4-byte chunk gives the length of the JPEG that follows. The buffer is
                    // emptied so that JPEG starts at its front.
                    if (!headerFound && length == 4) {
                        // Big-endian: bytes 00 01 E2 40 give 0x0001E240 = 123456.
                        expectedLength = (buf[0] << 24) & 0xff000000 | (buf[1] << 16) & 0xff0000 | (buf[2] << 8) & 0xff00 | buf[3] & 0xff;
                        streamBuffer.reset();
                        return;
                    }

                    streamBuffer.append(buf, length);

                    // Parsing waits for at least 20 bytes, which also covers the 7-byte header.
                    while (streamBuffer.available() >= 20) {
                        if (headerFound &&
                                (((streamBuffer.byteAt( 0) & 0xff) != '@') ||
                                        ((streamBuffer.byteAt( 1) & 0xff) != '@') ||
                                        ((streamBuffer.byteAt( 2) & 0xff) != '@')
                                )) {
                            streamBuffer.skip(1);
                            continue;
                        }

                        if(headerFound) {
                            //length
                            expectedLength = (streamBuffer.byteAt(3) << 24) & 0xff000000 | (streamBuffer.byteAt(4) << 16) & 0xff0000 | (streamBuffer.byteAt(5) << 8) & 0xff00 | streamBuffer.byteAt(6) & 0xff;
                            // Lengths that are negative or above 466944 bytes mark a false header.
                            // Skipping 4 bytes drops the "@@@" and the search resumes.
                            if(expectedLength < 0 || expectedLength > 466944) {
                                streamBuffer.skip(4);
                                continue;
                            }

                            // The whole frame, 7 header bytes plus the payload, must be buffered
                            // before anything is consumed. Example: a length of 30000 needs 30007
                            // bytes.
                            if (streamBuffer.available() < expectedLength + 7) {
                                break;
                            }
                            streamBuffer.skip(7);
                        }
                        else {
                            // With no pending length from a bare chunk, the first 4 buffered bytes
                            // are read as the length.
                            if(expectedLength == 0) {
                                //length
                                expectedLength = (streamBuffer.byteAt( 0) << 24) & 0xff000000 | (streamBuffer.byteAt( 1) << 16) & 0xff0000 | (streamBuffer.byteAt( 2) << 8) & 0xff00 | streamBuffer.byteAt( 3) & 0xff;
                                streamBuffer.skip(4);

                                // A bad length is stored as -1. The next pass through the loop
                                // then empties the buffer and waits for a fresh length chunk.
                                if(expectedLength < 0 || expectedLength > 466944) {
                                    expectedLength = -1;
                                    continue;
                                }
                            }

                            if(expectedLength < 0) {
                                //invalid frame;
                                streamBuffer.reset();
                                break;
                            }
                            if (streamBuffer.available() < expectedLength) {
                                break;
                            }
                        }

                        // Grows only, so frames no larger than the biggest one seen reuse the
                        // array.
                        if(frameBuffer == null || frameBuffer.length < expectedLength) {
                            frameBuffer = new byte[expectedLength];
                        }
                        streamBuffer.readBytes(frameBuffer, expectedLength);
                        showJpegFrame(frameBuffer, 0, expectedLength);

                        // Cleared so the length of the next frame is read again.
                        expectedLength = 0;
                    }
                }
            });

            // Opens after 1 s through message 1, which ignores the open if the view was stopped
            // meanwhile.
            messageHandler.sendEmptyMessageDelayed(1, 1000);
        }
        else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR) {
            transport.setListener(null);
            transport.setReceiver(new ReceiveCallback() {
                private byte[] packet = null;

                @Override
                public void onReceiverCallBack(int length, byte[] readbuf) {
                    streamBuffer.append(readbuf, length);

                    while (streamBuffer.available() > 20) {
                        if ((streamBuffer.byteAt( 0) == 'f') &&
                                (streamBuffer.byteAt( 1) == 'm') &&
                                (streamBuffer.byteAt( 2) == 'i')) {
                            int frameType = streamBuffer.byteAt( 3) & 0xff;
                            if (frameType == 'a' || frameType == 'v') {
                                if(streamBuffer.available() >= 92) {
                                    streamBuffer.skip(92);
                                    continue;
                                }
                            }
                            else if (frameType == 'c') {
                                if(streamBuffer.available() >= 44) {
                                    streamBuffer.skip(44);
                                    continue;
                                }
                            }
                            else {
                                streamBuffer.skip(1);
                                continue;
                            }

                            // A known record that is not yet fully buffered stops parsing until
                            // more data arrives.
                            break;
                        }

                        if(((streamBuffer.byteAt( 0) & 0xff) != 0xAA) ||
                                ((streamBuffer.byteAt( 1) & 0xff) != 0x44) ||
                                ((streamBuffer.byteAt( 2) & 0xff) != 0x18)
                        ) {
                            streamBuffer.skip(1);
                            continue;
                        }

                        int headerLength = (streamBuffer.byteAt( 3) & 0xff);
                        // Byte 3 is masked to 0..255, so only a zero header length falls back to
                        // 20.
                        if(headerLength <= 0) {
                            headerLength = 20;
                        }

                        if(streamBuffer.available() < headerLength) break;

                        int messageId = (streamBuffer.byteAt( 4) & 0xff) + ((streamBuffer.byteAt( 5) & 0xff) << 8);
                        int messageLength = (streamBuffer.byteAt( 12) & 0xff)
                                + ((streamBuffer.byteAt( 13) & 0xff) << 8)
                                + ((streamBuffer.byteAt( 14) & 0xff) << 16)
                                + ((streamBuffer.byteAt( 15) & 0xff) << 24)
                                + headerLength;

                        // Header plus body gives the CRC offset, and the CRC takes 4 more bytes.
                        // Example: a 28-byte header and 1000-byte body put the CRC at 1028 and
                        // make the frame 1032 bytes.
                        int expectedLength = messageLength + 4;
                        // A frame over 2359296 bytes is taken as a false sync, and skipping 4
                        // bytes drops this candidate.
                        if(expectedLength < 0 || expectedLength > 2359296) {
                            streamBuffer.skip(4);
                            continue;
                        }

                        if (streamBuffer.available() < expectedLength) break;

                        if (packet == null || packet.length < expectedLength) {
                            packet = new byte[expectedLength];
                        }
                        streamBuffer.readBytes(packet, expectedLength);

                        // The frame has already been consumed, so a CRC mismatch or a message id
                        // other than 100 drops it whole, and parsing continues after it.
                        int recvCheckSum = ByteUtils.readIntLE(packet, messageLength);
                        int checksum = (int)CommandPacketBuilder.calcCrc32(packet, 0, messageLength);
                        if((checksum != recvCheckSum) || (messageId != 100))
                        {
                            continue;
                        }

                        int offset = headerLength;
                        byte type = packet[offset];
                        // Within message 100, the JPEG length sits 20 bytes into the body, and the
                        // JPEG starts 4 bytes after that.
                        int length1 = ByteUtils.readIntLE(packet, offset + 20);
                        if(length1 < 0) {
                            continue;
                        }

                        showJpegFrame(packet, offset + 24, length1);
                    }
                }
            });
            messageHandler.sendEmptyMessageDelayed(1, 1000);
        }
        else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QUECTEL) {
            transport.setListener(null);
            transport.setReceiver(new ReceiveCallback() {
                @Override
                public void onReceiverCallBack(int length, byte[] readbuf) {
                    streamBuffer.append(readbuf, length);

                    while (streamBuffer.available() >= 10) {
                        if ((streamBuffer.byteAt(0) & 0xff) != 0xA5 ||
                                (streamBuffer.byteAt(1) & 0xff) != 0x5A ||
                                (streamBuffer.byteAt(2) & 0xff) != 0x3C ||
                                (streamBuffer.byteAt(3) & 0xff) != 0xC3) {
                            streamBuffer.skip(1);
                            continue;
                        }

                        int dataLength = (streamBuffer.byteAt(6) & 0xff) +
                                ((streamBuffer.byteAt(7) & 0xff) << 8) +
                                ((streamBuffer.byteAt(8) & 0xff) << 16) +
                                ((streamBuffer.byteAt(9) & 0xff) << 24);
                        // Out-of-range lengths are logged when a debug log is active and skipped
                        // as a false sync.
                        if (dataLength < 0 || dataLength > 466944) {
                            if (!AppUtils.debugLogName.isEmpty()) {
                                DebugFileManager.writeLogLine(AppUtils.debugLogName.replace("Debug", "Laser").replace("", ".txt"), TextFormat.format2("dataLength over:%d", dataLength));
                            }
                            streamBuffer.skip(4);
                            continue;
                        }

                        if (dataLength <= 0) {
                            break;
                        }

                        // A frame is 10 header bytes, the data, and 2 CRC bytes. Example: 5000
                        // data bytes means 5012 bytes must be buffered before reading.
                        if (streamBuffer.available() < (10 + dataLength + 2)) {
                            break;
                        }

                        if (frameBuffer == null || frameBuffer.length < (10 + dataLength + 2)) {
                            frameBuffer = new byte[10 + dataLength + 2];
                        }
                        streamBuffer.readBytes(frameBuffer, 10 + dataLength + 2);

                        // The CRC covers everything before its own two bytes. On a mismatch the
                        // error is logged and the consumed frame is dropped.
                        int crc16Value = computeCrc16(frameBuffer, 10 + dataLength);
                        if ((ByteUtils.readShortLE(frameBuffer, 10 + dataLength) & 0xFFFF)
                                != (crc16Value)) {
                            if (!AppUtils.debugLogName.isEmpty()) {
                                DebugFileManager.writeLogLine(AppUtils.debugLogName.replace("Debug", "Laser").replace("", ".txt"), TextFormat.format2("crc16Value error:%04X,%04X", ByteUtils.readShortLE(frameBuffer, 10 + dataLength), crc16Value));
                            }
                            continue;
                        }

                        int lightCaptureSerialNumber = ByteUtils.readIntLE(frameBuffer, 135);
                        int lightCaptureImageSize = ByteUtils.readIntLE(frameBuffer, 147);

                        // With debug logging on, every tenth capture (serial divisible by 10) is
                        // also logged, and its JPEG is saved in the debug directory as
                        // timestamp_serial.jpg. Write errors are ignored so the preview keeps
                        // running.
                        if (!AppUtils.debugLogName.isEmpty() && (lightCaptureSerialNumber % 10) == 0) {
                            long deviceTimestamp = ByteUtils.readLongLE(frameBuffer, 139);
                            DebugFileManager.writeLogLine(AppUtils.debugLogName.replace("Debug", "Laser").replace("", ".txt"), TextFormat.format2("", deviceTimestamp, lightCaptureSerialNumber, LocationManager2.laserDistance, ImageMarkUtil.scaleX, ImageMarkUtil.scaleY));

                            //保存图片
                            String fileRoot = AppUtils.debugLogName.substring(0, AppUtils.debugLogName.indexOf('.'));
                            FileStorageUtils.ensureDirectory(TextFormat.format2("", ProjectManager.getInstance().getDebugDir(), fileRoot));
                            File destFile = new File(TextFormat.format2("%s/%s/%d_%d.jpg", ProjectManager.getInstance().getDebugDir(), fileRoot, deviceTimestamp, lightCaptureSerialNumber));
                            try {
                                FileOutputStream os = new FileOutputStream(destFile, true);
                                os.write(frameBuffer, 10 + 0x8d, lightCaptureImageSize);
                                os.close();
                            } catch (Exception ex) {
                            }
                        }

                        showJpegFrame(frameBuffer, 10 + 0x8d, lightCaptureImageSize);
                    }
                }
            });
            // Opens after 500 ms through message 1.
            messageHandler.sendEmptyMessageDelayed(1, 500);
        }
        else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GEOSUN) {
            transport.setListener(null);
            transport.setReceiver(new ReceiveCallback() {
                private byte[] packet = null;
                private byte[] emptyBytes = new byte[]{};

                @Override
                public void onReceiverCallBack(int length, byte[] buf) {
                    streamBuffer.append(buf, length);

                    while (streamBuffer.available() > 20) {
                        if (streamBuffer.byteAt(0) != 'G' ||
                                streamBuffer.byteAt(1) != 'E' ||
                                streamBuffer.byteAt(2) != 'P' ||
                                streamBuffer.byteAt(3) != 'J') {
                            streamBuffer.skip(1);
                            continue;
                        }

                        int dataLength = (streamBuffer.byteAt(16) & 0xff) +
                                ((streamBuffer.byteAt(17) & 0xff) << 8) +
                                ((streamBuffer.byteAt(18) & 0xff) << 16) +
                                ((streamBuffer.byteAt(19) & 0xff) << 24);
                        // Lengths that are zero, negative or above 466944 skip the 4-byte magic to
                        // resynchronize.
                        if (dataLength <= 0 || dataLength > 466944) {
                            streamBuffer.skip(4);
                            continue;
                        }

                        if (streamBuffer.available() < (24 + 20 + dataLength)) {
                            break;
                        }

                        int index = streamBuffer.indexOfBytes(20, emptyBytes);
                        if (index > 0 && index < dataLength) {
                            streamBuffer.skip(index);
                            continue;
                        }

                        if (packet == null || packet.length < (24 + 20 + dataLength)) {
                            packet = new byte[24 + 20 + dataLength];
                        }
                        streamBuffer.readBytes(packet, 24 + 20 + dataLength);

                        // cameraM holds the eight doubles; only their count is used, to locate the
                        // JPEG.
                        double[] cameraM = new double[8];
                        for (int i = 0; i < 8; i++) {
                            cameraM[i] = ByteUtils.readDoubleLE(packet, 44 + i * 8);
                        }

                        // The JPEG starts at 44 + 64 = 108 and is 64 bytes shorter than the
                        // payload. Example: a 50064-byte payload gives 50000 JPEG bytes from
                        // offset 108.
                        showJpegFrame(packet, 44 + cameraM.length * 8, dataLength - cameraM.length * 8);
                    }
                }
            });
            // Opens at once, and message 15 starts the 3 s keep-alive after 500 ms.
            transport.open();

            messageHandler.sendEmptyMessageDelayed(15, 500);
        }
        else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW) {
            transport.setListener(null);
            transport.setReceiver(new ReceiveCallback() {
                private byte[] packet = null;

                @Override
                public void onReceiverCallBack(int length, byte[] buf) {
                    streamBuffer.append(buf, length);

                    while (streamBuffer.available() > 42) {
                        if ((streamBuffer.byteAt(0) != 'A') ||
                                (streamBuffer.byteAt(1) != 'R') ||
                                (streamBuffer.byteAt(2) != 'M') ||
                                (streamBuffer.byteAt(3) != 'F') ||
                                (streamBuffer.byteAt(4) != 'R') ||
                                (streamBuffer.byteAt(5) != 'A') ||
                                (streamBuffer.byteAt(6) != 'M') ||
                                (streamBuffer.byteAt(7) != 'E')
                        ) {
                            streamBuffer.skip(1);
                            continue;
                        }

                        int version = streamBuffer.byteAt(8);
                        int subversion = streamBuffer.byteAt(9);
                        int cameraType = streamBuffer.byteAt(10);

                        int skyTextLength = (streamBuffer.byteAt(19) << 24) & 0xff000000 |
                                (streamBuffer.byteAt(20) << 16) & 0xff0000 |
                                (streamBuffer.byteAt(21) << 8) & 0xff00 |
                                streamBuffer.byteAt(22) & 0xff;
                        int groundTextLength = (streamBuffer.byteAt(23) << 24) & 0xff000000 |
                                (streamBuffer.byteAt(24) << 16) & 0xff0000 |
                                (streamBuffer.byteAt(25) << 8) & 0xff00 |
                                streamBuffer.byteAt(26) & 0xff;
                        int pictureLength = (streamBuffer.byteAt(27) << 24) & 0xff000000 |
                                (streamBuffer.byteAt(28) << 16) & 0xff0000 |
                                (streamBuffer.byteAt(29) << 8) & 0xff00 |
                                streamBuffer.byteAt(30) & 0xff;

                        // Example: no text and a 40000-byte picture give 31 + 40000 + 16 = 40047
                        // bytes, with the trailer marker at offset 40039.
                        int totalLength = 31 + skyTextLength + groundTextLength + pictureLength + 16;
                        if (streamBuffer.available() < totalLength) {
                            break;
                        }

                        if (frameBuffer == null || frameBuffer.length < totalLength) {
                            frameBuffer = new byte[totalLength];
                        }
                        // The frame is consumed before its trailer is checked, so a frame with a
                        // wrong trailer is dropped whole.
                        streamBuffer.readBytes(frameBuffer, totalLength);

                        // trailing marker follows the picture data
                        if (!new String(frameBuffer, 31 + skyTextLength + groundTextLength + pictureLength + 8, 8).equals("EMARFMRA")) {
                            continue;
                        }

                        if (skyTextLength + groundTextLength > 0) {
                            if (packet == null || packet.length < skyTextLength + groundTextLength) {
                                packet = new byte[skyTextLength + groundTextLength];
                            }

                            System.arraycopy(frameBuffer, 31, packet, 0, skyTextLength + groundTextLength);
                        }

                        if (pictureLength > 0) {
                            // Camera types 4 and 5 carry JPEG and also set the display rotation:
                            // 90 degrees for 5 and 270 for 4. Other types carry compressed video,
                            // which frameDecoder turns into YUV.
                            if (cameraType == 4 || cameraType == 5) {
                                rotateAngle = (cameraType == 5 ? 90 : 270);
                                showJpegFrame(frameBuffer, 31 + skyTextLength + groundTextLength, pictureLength);
                            } else {
                                byte[] yuvBuffer = frameDecoder.decodeToYuv(frameBuffer, 31 + skyTextLength + groundTextLength, pictureLength);
                                if(yuvBuffer != null) {
                                    showCameraBitmap(frameDecoder.getWidth(), frameDecoder.getHeight(), yuvBuffer);
                                }
                            }
                        }
                    }
                }
            });

            // The decoder is created and configured for 1280x720 before the link opens, because
            // the callback uses it on the first video frame.
            frameDecoder = new VideoDecoder();
            frameDecoder.configure(1280, 720, 0);
            transport.open();
        }
        else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT) {
            transport.setListener(new IoListener() {
                @Override
                public void onConnectResult(boolean success) {
                    if (success) {
                        messageHandler.sendEmptyMessageDelayed(3, 1000);
                    } else {
                        running = false;
                        transport = null;
                        setVisibility(GONE);
                    }
                }

                @Override
                public void onDisconnected() {

                }
            });
            // ZKZT frames have a text header: "@@@," then comma-terminated fields, the fourth of
            // which is the JPEG length, then the JPEG and "&&&". Example: "@@@,640,1.5,x,30000,"
            // is followed by 30000 JPEG bytes and "&&&".
            transport.setReceiver(new ReceiveCallback() {
                int total = 0;

                @Override
                public void onReceiverCallBack(int length, byte[] buf) {
                    total += length;

                    streamBuffer.append(buf, length);

                    while (streamBuffer.available() >= 30) {
                        if(((streamBuffer.byteAt( 0) & 0xff) == '@') &&
                                ((streamBuffer.byteAt( 1) & 0xff) == '@') &&
                                ((streamBuffer.byteAt( 2) & 0xff) == '@') &&
                                ((streamBuffer.byteAt( 3) & 0xff) == ',')
                        ) {

                            String srcName = "";
                            String imageLength = "";

                            int srcOffset = 4;
                            // Each field scan stops at a comma or after a short maximum length (7
                            // characters here, 11 for later fields), so a garbled header cannot
                            // run on.
                            while (streamBuffer.byteAt(srcOffset) != ',') {
                                srcName += (char)streamBuffer.byteAt(srcOffset);

                                srcOffset++;

                                if(srcName.length() > 6) break;
                            }

                            int imageOffset = srcOffset + 1;
                            int width = GeoMath.parseInt(srcName);

                            while (streamBuffer.byteAt(imageOffset) != ',') {
                                imageLength += (char)streamBuffer.byteAt(imageOffset);

                                imageOffset++;

                                if(imageLength.length() > 10) break;
                            }
                            GeoMath.parseDouble(imageLength);

                            imageOffset++;

                            String dataLength = "";
                            int heigh = 0;

                            while (streamBuffer.byteAt(imageOffset) != ',') {
                                dataLength += (char)streamBuffer.byteAt(imageOffset);

                                imageOffset++;

                                if(dataLength.length() > 10) break;
                            }

                            imageOffset++;

                            String frameLength = "";
                            while (streamBuffer.byteAt(imageOffset) != ',') {
                                frameLength += (char)streamBuffer.byteAt(imageOffset);

                                imageOffset++;

                                if(frameLength.length() > 10) break;
                            }
                            heigh = GeoMath.parseInt(frameLength);

                            // heigh holds the JPEG byte count. Negative or over-466944 values skip
                            // the "@@@," as a false header.
                            if(heigh < 0 || heigh > 466944) {
                                streamBuffer.skip(4);
                                continue;
                            }

                            if (streamBuffer.available() < (heigh + 3)) {
                                break;
                            }

                            // The header is dropped before the trailer test. With "&&&" missing,
                            // the loop resynchronizes from the JPEG bytes one byte at a time.
                            streamBuffer.skip(imageOffset + 1);

                            if(((streamBuffer.byteAt(heigh) & 0xff) == '&') &&
                                    ((streamBuffer.byteAt(heigh + 1) & 0xff) == '&') &&
                                    ((streamBuffer.byteAt(heigh + 2) & 0xff) == '&')) {
                                if(frameBuffer == null || frameBuffer.length < heigh + 3) {
                                    frameBuffer = new byte[heigh + 3];
                                }
                                // The JPEG and its 3-byte trailer are consumed together, and only
                                // the JPEG is shown.
                                streamBuffer.readBytes(frameBuffer, heigh + 3);

                                showJpegFrame(frameBuffer, 0, heigh);
                            }
                        }
                        else {
                            streamBuffer.skip(1);
                        }
                    }
                }
            });
            transport.open();
        }
        else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX) {
            transport.setListener(new IoListener() {
                @Override
                public void onConnectResult(boolean success) {
                    if (success) {
                        streamBuffer.reset();
                        messageHandler.sendEmptyMessageDelayed(3, 100);
                    } else {
                        running = false;
                        transport = null;
                        setVisibility(GONE);
                    }
                }

                @Override
                public void onDisconnected() {

                }
            });
            // ZX packets start A5 A4 and carry a 16-bit checksum at 2-3, the total length at 4-7
            // and the type at 10-11, all little-endian. Type 0x0102 brings status. Type 0x0103
            // brings a tag list with calibration, mark position and the JPEG. Type 0x0002 brings a
            // status code and starts frame polling.
            transport.setReceiver(new ReceiveCallback() {
                private byte[] packet = null;

                @Override
                public void onReceiverCallBack(int length, byte[] buf) {
                    // Every chunk, even a partial one, refreshes the time that message 31 uses to
                    // detect a stalled link.
                    lastPacketTime = System.currentTimeMillis();

                    streamBuffer.append(buf, length);

                    while (streamBuffer.available() >= 20) {
                        if (((streamBuffer.byteAt(0) & 0xff) != 0xA5) ||
                                ((streamBuffer.byteAt(1) & 0xff) != 0xA4)) {
                            streamBuffer.skip(1);
                            continue;
                        }

                        int length1 = ((streamBuffer.byteAt(4) << 0) & 0xff) +
                                ((streamBuffer.byteAt(5) << 8) & 0xff00) +
                                ((streamBuffer.byteAt(6) << 16) & 0x00ff0000) +
                                ((streamBuffer.byteAt(7) << 24) & 0xff000000);
                        // An impossible length skips the two sync bytes.
                        if (length1 < 0 || length1 > 466944) {
                            streamBuffer.skip(2);
                            continue;
                        }
                        int length2 = ((streamBuffer.byteAt(2) << 0) & 0xff) +
                                ((streamBuffer.byteAt(3) << 8) & 0xff00);

                        if ((length1 <= 0) ||
                                (streamBuffer.available() < length1)) {
                            break;
                        }

                        if (packet == null || packet.length < length1) {
                            packet = new byte[length1];
                        }
                        streamBuffer.readBytes(packet, length1);

                        // A zero checksum field is not verified. Otherwise the checksum covers
                        // byte 8 to the end of the packet.
                        if (length2 != 0 && length2 != Checksum.checksum(packet, 8, length1 - 8)) {
                            streamBuffer.skip(2);
                            continue;
                        }

                        int type = ((packet[11] << 8) & 0xff00) | (packet[10] & 0xff);
                        if (type == 0x0102) {
                            int healthStatus = ByteUtils.readIntLE(packet, 16);
                            deviceStatusValue = ByteUtils.readIntLE(packet, 20);
                        } else if (type == 0x0103) {
                            int length3 = ByteUtils.readIntLE(packet, 16);

                            // The calibration defaults (scale 1, shift 0, base 0) are local to
                            // this packet. A 0x0012 tag is therefore converted with a 0x000A tag
                            // only if that tag comes earlier in the same list.
                            float volteScale = 1, pitchScale = 1;
                            float volteShift = 0, pitchShift = 0;
                            short pitchBase = 0, volteBase = 0;

                            int offset = 20;
                            // Each tag is a 2-byte id, a 2-byte data length, then the data. The
                            // list ends at 16 + length3, and the image starts where the list ends.
                            while (offset < (16 + length3)) {
                                int tag = ((packet[offset + 1] << 8) & 0xff00) + (packet[offset] & 0xff);
                                int dataLength = ((packet[offset + 3] << 8) & 0xff00) + (packet[offset + 2] & 0xff);
                                offset += 4;

                                if (tag == 0x0009) {
                                    // Tag 0x0009 sets the display rotation in degrees, which also
                                    // selects the axis mapping below.
                                    rotateAngle = ByteUtils.readFloatLE(packet, offset);
                                } else if (tag == 0x000A) {
                                    byte quality = packet[offset];

                                    pitchBase = ByteUtils.readShortLE(packet, offset + 5);
                                    volteBase = ByteUtils.readShortLE(packet, offset + 7);
                                    pitchScale = ByteUtils.readFloatLE(packet, offset + 9);
                                    volteScale = ByteUtils.readFloatLE(packet, offset + 13);
                                    pitchShift = ByteUtils.readFloatLE(packet, offset + 17);
                                    volteShift = ByteUtils.readFloatLE(packet, offset + 21);
                                } else if (tag == 0x0012) {
                                    float pitchValue = ByteUtils.readFloatLE(packet, offset + 4);
                                    float volteValue = ByteUtils.readFloatLE(packet, offset + 8);

                                    // Linear calibration: a raw value of 100 with scale 2 and
                                    // shift 5 gives 205.
                                    pitchValue = pitchValue * pitchScale + pitchShift;
                                    volteValue = volteValue * volteScale + volteShift;

                                    // Maps the two readings to image x/y for the current rotation,
                                    // mirroring an axis against its base value where needed.
                                    // Example at 180: pitchBase 1280, pitch 400, volteBase 720 and
                                    // volte 300 give the mark (880, 420).
                                    if (Math.abs(rotateAngle - 90) < 0.0001) {
                                        //←
                                        ImageMarkUtil.scaleX = volteBase - volteValue;
                                        ImageMarkUtil.scaleY = pitchValue;
                                    } else if (Math.abs(rotateAngle - 180) < 0.0001) {
                                        //↑
                                        ImageMarkUtil.scaleX = pitchBase - pitchValue;
                                        ImageMarkUtil.scaleY = volteBase - volteValue;
                                    } else if (Math.abs(rotateAngle - 270) < 0.0001) {
                                        //→
                                        ImageMarkUtil.scaleX = volteValue;
                                        ImageMarkUtil.scaleY = pitchBase - pitchValue;
                                    } else {
                                        //↓
                                        ImageMarkUtil.scaleX = pitchValue;
                                        ImageMarkUtil.scaleY = volteValue;
                                    }

                                }

                                offset += dataLength;
                            }

                            // image data follows the tag list
                            showJpegFrame(packet, offset, length1 - offset);
                        } else if (type == 0x0002) {
                            int length3 = ByteUtils.readIntLE(packet, 16);

                            int offset = 20;
                            while (offset < (16 + length3)) {
                                int tag = ((packet[offset + 1] << 8) & 0xff00) + (packet[offset] & 0xff);
                                int dataLength = ((packet[offset + 3] << 8) & 0xff00) + (packet[offset + 2] & 0xff);

                                if (tag == 0x0104) {
                                    statusCode = packet[offset + 4];
                                }

                                // Here offset moves past the 4-byte tag header and the data in one
                                // step.
                                offset += dataLength + 4;
                            }

                            // A status packet starts frame polling through message 31.
                            messageHandler.sendEmptyMessage(31);
                        }

                    }
                }
            });
            transport.open();
        }
    }

    /**
     * Runs one HTTP session of an MJPEG stream; the address depends on the protocol type, and
     * other protocols return at once. Part headers are read line by line to find Content-Length,
     * and then that many bytes are shown as one JPEG. The method returns when the stream ends, a
     * read fails or times out, or running is cleared; the caller's loop then opens a new session.
     */
    private void readMjpegStream() {
        String url = "";
        if((DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_LINUX) ||
                (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_ROTATE)) {
            url = "http://192.168.10.1:9090/?action=stream";
        } else if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY) {
            url = "http://192.168.4.1:80";
        }
        else{
            return;
        }

        if(streamBuffer == null) {
            streamBuffer = new ByteBufferReader(0x80000);
        }

        InputStream stream = null;
        byte[] recvBuffer = new byte[196608];
        HttpURLConnection urlConnection = null;

        try {
            URL u_stream = new URL(url);

            // Binding to the Wi-Fi Network sends the request over the device's link even when
            // another network is the default.
            if(network != null) {
                urlConnection = (HttpURLConnection)network.openConnection(u_stream);
            } else {
                urlConnection = (HttpURLConnection)u_stream.openConnection();
            }

            urlConnection.setRequestMethod("GET");
            // 5 s limits. A timeout ends the session with an exception, and the outer loop
            // reconnects.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setDoInput(true);
            urlConnection.connect();

            int ret = urlConnection.getResponseCode();
            if (ret == 200) {
                stream = urlConnection.getInputStream();

                int expectedLength = 0;
                while (running) {
                    int readLen = stream.read(recvBuffer);
                    // -1 marks the end of the stream.
                    if (readLen < 0) {
                        break;
                    }
                    else if(readLen == 0) {
                        continue;
                    }

                    streamBuffer.append(recvBuffer, readLen);

                    // A new part's headers are parsed only once at least 1024 bytes are buffered,
                    // and lines are consumed until readLine returns an empty one. A part without
                    // Content-Length leaves the length at 0, and showJpegFrame ignores a
                    // zero-length frame.
                    if(expectedLength <= 0) {
                        if(streamBuffer.available() < 1024){
                            continue;
                        }

                        String line= streamBuffer.readLine();

                        while ((!line.isEmpty()) && running) {
                            if (line.contains("Content-Length")) {
                                // Takes the text after the first ':' as the byte count, e.g.
                                // "Content-Length: 48213" gives 48213.
                                expectedLength = GeoMath.parseInt(line.split(":")[1].trim());
                            }

                            line= streamBuffer.readLine();
                        }
                    }

                    // Waits across reads until the whole body is buffered.
                    if(streamBuffer.available() < expectedLength) {
                        continue;
                    }

                    if(frameBuffer == null || frameBuffer.length < expectedLength) {
                        frameBuffer = new byte[expectedLength];
                    }
                    streamBuffer.readBytesAt(frameBuffer, 0,expectedLength);
                    showJpegFrame(frameBuffer, 0, expectedLength);

                    expectedLength = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Disconnects in every case, including after an exception.
        if(null != urlConnection) {
            try {
                urlConnection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches one JPEG per call: the whole body is read into streamBuffer and shown as one frame.
     * A failed connect sleeps 10 ms and returns, so the caller's loop retries about every 10 ms
     * plus the connect time.
     */
    private void pollSnapshot() {
        if(frameBuffer == null) {
            // The 256 KiB array serves first as the read chunk and afterwards as the frame copy.
            frameBuffer = new byte[262144];
        }

        InputStream stream = null;
        HttpURLConnection mHttpURLConnection = null;

        String urlString = TextFormat.format2("http://%s:8080/snapshot.jpeg", DeviceCommandBase.getInstance().getHostAddress());

        try {
            URL url = new URL(urlString);

            if(network != null) {
                mHttpURLConnection = (HttpURLConnection)network.openConnection(url);
            } else {
                mHttpURLConnection = (HttpURLConnection)url.openConnection();
            }

            mHttpURLConnection.connect();

            stream = mHttpURLConnection.getInputStream();
        } catch (Exception e) {
        }

        if(stream == null) {
            if(mHttpURLConnection != null) {
                mHttpURLConnection.disconnect();
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return;
        }
        if(streamBuffer == null) {
            streamBuffer = new ByteBufferReader(0x80000);
        }
        // Emptied so leftovers from an earlier snapshot do not end up in front of this one.
        streamBuffer.reset();

        try {
            while (stream != null) {
                int nRead = stream.read(frameBuffer);
                if (nRead <= 0) break;

                streamBuffer.append(frameBuffer, nRead);
                if (nRead <= 0) {
                    break;
                }
            }

            int availle = streamBuffer.available();
            // Grows to the body size when a snapshot is larger than the array.
            if (frameBuffer.length < availle) {
                frameBuffer = new byte[availle];
            }

            // The number of bytes actually read is the length that is shown.
            availle = streamBuffer.readBytes(frameBuffer, availle);
            showJpegFrame(frameBuffer, 0, availle);

            return;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mHttpURLConnection.disconnect();
        }
    }

    /**
     * Sets up the TERSUS link, whose connect listener sends message 3 for the handshake. The
     * callback parses packets with magic CC EF CD AB, a little-endian type at 4 and payload length
     * at 8, and the payload from 12. A version reply (type 3, command 0) sends message 10 to start
     * the video, and pose and calibration packets update positionTracker.
     */
    private void startTersusStream() {
        if(transport != null || !running) {
            return;
        }

        if(streamBuffer == null) {
            // Smaller than the laser buffer; video for this device arrives over UDP, not on this
            // link.
            streamBuffer = new ByteBufferReader(0x10000);
        }

        transport = new LaserTransport();
        transport.parseAddress(DeviceCommandBase.getInstance().getLaserAddress());
        transport.setListener(new IoListener() {
            @Override
            public void onConnectResult(boolean success) {
                if(success) {
                    streamBuffer.reset();

                    messageHandler.sendEmptyMessage(3);
                }
                else {
                    running = false;
                    transport = null;
                    setVisibility(GONE);
                }
            }

            @Override
            public void onDisconnected() {

            }
        });
        transport.setReceiver(new ReceiveCallback() {
            private byte[] packet = null;

            @Override
            public void onReceiverCallBack(int length, byte[] buf) {

                streamBuffer.append(buf, length);

                while (streamBuffer.available() >= 12) {
                    if (((streamBuffer.byteAt(0) & 0xff) != 0xCC) ||
                            ((streamBuffer.byteAt(1) & 0xff) != 0xEF) ||
                            ((streamBuffer.byteAt(2) & 0xff) != 0xCD) ||
                            ((streamBuffer.byteAt(3) & 0xff) != 0xAB)) {
                        streamBuffer.skip(1);
                        continue;
                    }

                    int length1 = (streamBuffer.byteAt(8) & 0xff) +
                            ((streamBuffer.byteAt(9) & 0xff) << 8) +
                            ((streamBuffer.byteAt(10) & 0xff) << 16) +
                            ((streamBuffer.byteAt(11) & 0xff) << 24);
                    // No upper bound is applied; the packet waits until 12 + length bytes are
                    // buffered.
                    if (streamBuffer.available() < 12 + length1) {
                        break;
                    }

                    if (packet == null || packet.length < 12 + length1) {
                        packet = new byte[12 + length1];
                    }
                    streamBuffer.readBytes(packet, 12 + length1);

                    // The type selects how the payload from offset 12 is read. Unknown types are
                    // consumed and ignored.
                    int packetType = ByteUtils.readIntLE(packet, 4);
                    switch (packetType) {
                        case 3:
                        {
                            int command = ByteUtils.readIntLE(packet, 12);
                            int status = ByteUtils.readIntLE(packet, 16);
                            int length2 = ByteUtils.readIntLE(packet, 20);
                            int imgSize = ByteUtils.readIntLE(packet, 24);

                            if (command == 0) {
                                // Command 0 is the version reply. It holds a 24-byte string, an
                                // 8-byte string and a 64-byte string, then the sensor variant at
                                // 28 + 24 + 8 + 64 = 124.
                                String versionStr = ByteUtils.readCString(packet, 28, 24);
                                String buildStr = ByteUtils.readCString(packet, 28 + 24, 8);
                                String gitStr = ByteUtils.readCString(packet, 28 + 24 + 8, 64);
                                sensorVariant = ByteUtils.readIntLE(packet, 28 + 24 + 8 + 64);

                                messageHandler.sendEmptyMessage(10);
                            }
                            else if (command == 3) {
                                ByteUtils.readIntLE(packet, 28);
                            }
                        }
                        break;
                        case 4:
                        {
                            int command = ByteUtils.readIntLE(packet, 12);
                            if (command != 7) {
                                // Inside the switch, continue moves on to the next packet of the
                                // while loop. The packet is already consumed, so it acts like
                                // break.
                                continue;
                            }

                            int linkState = ByteUtils.readIntLE(packet, 16);
                            int station = ByteUtils.readIntLE(packet, 20);
                        }
                        break;
                        case 6:
                        case 8:
                        {
                            int messageType = ByteUtils.readIntLE(packet, 12);
                            int length2 = ByteUtils.readIntLE(packet, 16);
                            byte[] measureData = Arrays.copyOfRange(packet, 20, 20 + length2);
                        }
                        break;
                        case 9:
                        {
                            int sourceType = ByteUtils.readIntLE(packet, 12);
                            long timestamp = ByteUtils.readLongLE(packet, 16);
                            double[] rotation = new double[3];
                            double[] translation = new double[3];

                            //Rotation
                            int offset = 24;
                            for (int i = 0; i < 3; i++) {
                                rotation[i] = ByteUtils.readDoubleLE(packet, offset);
                                offset += 8;
                            }

                            //Location
                            for (int i = 0; i < 3; i++) {
                                translation[i] = ByteUtils.readDoubleLE(packet, offset);
                                offset += 8;
                            }

                            // Only poses with source type 1 reach the tracker, which later matches
                            // them to video frames by timestamp.
                            if(sourceType == 1 && positionTracker != null) {
                                positionTracker.addPose(timestamp, rotation, translation);
                            }
                        }
                        break;
                        case 10:
                        {
                            double[] angle = new double[3];
                            int offset = 12;
                            for (int i = 0; i < 3; i++) {
                                angle[i] = ByteUtils.readDoubleLE(packet, offset);
                                offset += 8;
                            }

                            if(positionTracker != null) {
                                positionTracker.setPoleAxes(angle);
                            }
                        }
                        break;
                        case 11:
                        {
                            double[] center = new double[3];
                            int offset = 12;
                            for (int i = 0; i < 3; i++) {
                                center[i] = ByteUtils.readDoubleLE(packet, offset);
                                offset += 8;
                            }

                            if(positionTracker != null) {
                                positionTracker.setPoleOrigin(center);
                            }
                        }
                        break;
                        case 12:
                        {
                            int sourceType = ByteUtils.readIntLE(packet, 12);
                            int videoWidth = ByteUtils.readIntLE(packet, 16);
                            int videoHeight = ByteUtils.readIntLE(packet, 20);
                            int perception = ByteUtils.readIntLE(packet, 24);

                            double[] logCameraToPhysicalCamera = new double[9];
                            double[] physicalCameraRotation = new double[16];

                            // Nine doubles run from offset 28 to 99 and sixteen from 100 to 227.
                            // They are applied only for source type 1.
                            int offset = 28;
                            for (int i = 0; i < 9; i++) {
                                logCameraToPhysicalCamera[i] = ByteUtils.readDoubleLE(packet, offset);
                                offset += 8;
                            }
                            for (int i = 0; i < 16; i++) {
                                physicalCameraRotation[i] = ByteUtils.readDoubleLE(packet, offset);
                                offset += 8;
                            }

                            if(sourceType == 1 && positionTracker != null) {
                                positionTracker.setCameraIntrinsics(logCameraToPhysicalCamera);
                                positionTracker.setCameraRotation(physicalCameraRotation);
                            }
                        }
                        break;
                    }
                }
            }
        });
        transport.open();
    }

    /**
     * Builds the 24-byte TERSUS start/stop packet. It holds magic 0xabcdefcc (bytes CC EF CD AB on
     * the wire), type 3 and payload length 24 - 12 = 12, then the start flag (1 or 0), 10 and 1,
     * all as little-endian ints. Message 10 sends it with true.
     */
    private byte[] buildStartCommand(boolean startFlag) {
        byte[] result = new byte[6 * 4];
        int offset = 0;

        ByteUtils.writeIntLE(0xabcdefcc, result, offset);
        offset += 4;
        int packetType = 0x00000003;
        ByteUtils.writeIntLE(packetType, result, offset);
        offset += 4;
        int length = result.length - 12;
        ByteUtils.writeIntLE(length, result, offset);
        offset += 4;

        int status = startFlag ? 1 : 0;
        ByteUtils.writeIntLE(status, result, offset);
        offset += 4;

        int sessionId = 10;
        ByteUtils.writeIntLE(sessionId, result, offset);
        offset += 4;

        int appVersionSize = 1;
        ByteUtils.writeIntLE(appVersionSize, result, offset);
        offset += 4;

        return result;
    }

    /**
     * Builds the 32-byte ZX frame request. It holds sync A5 A4, the checksum at 2, length 32 at 4,
     * bytes 6 and 0 at 8-9 and type 0x0101 at 10. Then come the sequence at 12, statusCode at 16,
     * 0x32 at 20, the given status at 24 and 5 at 28. Each call advances frameSequence, so the
     * request after sequence 8191 carries 1.
     */
    private byte[] buildFrameRequest(int deviceStatus) {
        frameSequence++;
        if(frameSequence > 8191) frameSequence = 1;

        int length = 32;
        byte[] result = new byte[length];

        result[0] = (byte)0xa5;
        result[1] = (byte)0xa4;
        result[8] = 6;
        result[9] = 0;

        ByteUtils.writeIntLE(length, result, 4);
        ByteUtils.writeShortLE((short)0x0101, result, 10);
        ByteUtils.writeIntLE(frameSequence, result, 12);
        ByteUtils.writeIntLE(statusCode, result, 16);
        ByteUtils.writeIntLE(0x32, result, 20);
        ByteUtils.writeIntLE(deviceStatus, result, 24);
        ByteUtils.writeIntLE(0x05, result, 28);

        // The checksum covers bytes 8 to 31 and is written last, once every field it covers is in
        // place.
        short crc16Value = (short)Checksum.checksum(result, 8, result.length - 8);
        ByteUtils.writeShortLE(crc16Value, result, 2);

        return result;
    }

    /**
     * Factor from the device's mark coordinates to bitmap pixels along x. SOUTH_V2 marks refer to
     * 960 columns and TERSUS marks to 1920. Other types use the smaller bitmap side over
     * referenceSize, or 1 while that is unknown. Example: a 1280-wide SOUTH_V2 bitmap gives 1280 /
     * 960 ≈ 1.333. imageBitmap must be non-null.
     */
    private float getScaleX(DeviceType4 deviceType4) {
        float scalex = 1.0f;
        switch (deviceType4) {
            case TYPE_SOUTH_V2:
                scalex = imageBitmap.getWidth() / 960.0f;
                break;
            case TYPE_TERSUS:
                scalex = imageBitmap.getWidth() / 1920.0f;
                break;
            default:
                if(referenceSize > 0.0001) {
                    scalex = Math.min(imageBitmap.getHeight(), imageBitmap.getWidth()) / referenceSize;
                }
                break;
        }

        return scalex;
    }

    /**
     * The same for y: SOUTH_V2 against 540 rows, TERSUS against 1200 or 1080 depending on
     * sensorVariant. Example: a 600-row TERSUS bitmap with variant 0 gives 0.5.
     */
    private float getScaleY(DeviceType4 deviceType4) {
        float scaley = 1.0f;
        switch (deviceType4) {
            case TYPE_SOUTH_V2:
                scaley = imageBitmap.getHeight() / 540.0f;
                break;
            case TYPE_TERSUS:
                scaley = imageBitmap.getHeight() / (sensorVariant == 0 ? 1200.0f : 1080.0f);
                break;
            default:
                if(referenceSize > 0.0001) {
                    scaley = Math.min(imageBitmap.getHeight(), imageBitmap.getWidth()) / referenceSize;
                }
                break;
        }

        return scaley;
    }

    /**
     * Adds a TextureView once, at index 0 of the frame layout so it sits beneath the layout's
     * other children, and sizes the layout for the source's aspect. SOUTH_SDK opens
     * ReceiverControl first so the surface can be handed to it when ready.
     */
    private void createTextureView() {
        if (null == textureView) {
            if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SOUTH_SDK) {
                ReceiverControl.open();
            }

            FrameLayout frameLayout = (FrameLayout) AppUtils.currentActivity.findViewById(R.id.frameLayoutLaserBitmap);
            if (null != frameLayout) {
                frameLayout.setVisibility(VISIBLE);

                textureView = new TextureView(frameLayout.getContext());
                frameLayout.addView(textureView, 0);

                textureView.setSurfaceTextureListener(new TextureSurfaceListener());

                adjustLayoutHeight();
            }
        }
    }

    /**
     * Connects the texture surface to the active source, and copies each rendered frame into
     * imageBitmap so drawImage can overlay the mark.
     */
    private class TextureSurfaceListener implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            previewSurface = new Surface(surface);

            if (tersusVideoRecorder != null) {
                // startTersusRecorder starts the recorder if the surface already exists, and this
                // callback starts it if the recorder already exists, so either order works.
                tersusVideoRecorder.start(1920, sensorVariant == 0 ? 1200 : 1080, 0, previewSurface);
            } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SOUTH_SDK) {
                ReceiverControl.setRenderSurface(previewSurface);
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            previewSurface = null;
            // Returning true lets the TextureView release the SurfaceTexture itself.
            return true;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SOUTH_SDK) {
                ReceiverControl.setRenderSurface(null);
            }
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            if (null == textureView) {
                return;
            }

            // getBitmap returns a new bitmap for each update, and message -1 then redraws with it.
            imageBitmap = textureView.getBitmap();
            messageHandler.sendEmptyMessage(-1);
        }
    }

    //传递视频帧
    private void showYuvFrame(final byte[] frame, final int width, final int height)
    {
        if(frame ==null)
        {
            return;
        }

        if(!bitmapBusy) {
            bitmapBusy = true;
            bitmapBytes = frame;

            AppUtils.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    byte[] y = new byte[width * height];
                    byte[] u = new byte[width * height / 4];
                    byte[] v = new byte[width * height / 4];

                    System.arraycopy(bitmapBytes, 0, y, 0, y.length);
                    System.arraycopy(bitmapBytes, y.length, u, 0, u.length);
                    System.arraycopy(bitmapBytes, y.length + u.length, v, 0, v.length);

                    // Rebuilds the planar frame (a Y plane, then quarter-size U and V planes) as
                    // NV21: the Y plane, then V and U interleaved. Example: a 4x2 frame has 8 Y, 2
                    // U and 2 V bytes, which give 12 NV21 bytes. The NV21 data is then compressed
                    // to a quality-100 JPEG and decoded into a Bitmap.
                    byte[] uv = new byte[width * height * 3 / 2];
                    System.arraycopy(y, 0, uv, 0, y.length);
                    for (int i = 0; i < u.length; i++) {
                        uv[2 * i + y.length] = v[i];
                        uv[2 * i + y.length + 1] = u[i];
                    }

                    YuvImage image = new YuvImage(uv, ImageFormat.NV21, width, height, null);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    image.compressToJpeg(new Rect(0, 0, width, height), 100, stream);

                    final byte[] imageBytes = stream.toByteArray();
                    final Bitmap cameraBitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    if (cameraBitmap == null) {
                        bitmapBusy = false;
                        return;
                    }

                    setImageBitmap(cameraBitmap);
                    messageHandler.sendEmptyMessage(-1);

                    bitmapBusy = false;
                }
            });
        }
    }

    /**
     * Copies the JPEG out of the caller's array before posting, because the parsers refill
     * frameBuffer and packet with the next frame while the UI thread decodes. The frame is dropped
     * when the view is stopped, when the frame is empty, or while a previous frame is still being
     * decoded.
     */
    private void showJpegFrame(final byte[] frame, final int offset, final int length)
    {
        if(frame ==null || length <= 0 || (!running)) {
            return;
        }

        if(!bitmapBusy) {
            bitmapBusy = true;
            if (null == bitmapBytes || bitmapBytes.length < length) {
                bitmapBytes = new byte[length];
            }

            System.arraycopy(frame, offset, bitmapBytes, 0, length);
            bitmapLength = length;

            AppUtils.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A corrupt JPEG decodes to null. The gate is then reopened and the frame
                    // skipped.
                    final Bitmap cameraBitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapLength);

                    if(cameraBitmap == null) {
                        bitmapBusy = false;
                        return;
                    }

                    setImageBitmap(cameraBitmap);
                    messageHandler.sendEmptyMessage(-1);
                    bitmapBusy = false;
                }
            });
        }
    }

    /**
     * Undoes createTextureView: hides the frame layout, detaches the view and its listener, and
     * closes ReceiverControl for SOUTH_SDK. Without a texture view, the call does nothing.
     */
    public void removeTextureView() {
        if (null == textureView) {
            return;
        }

        FrameLayout frameLayout = (FrameLayout) AppUtils.currentActivity.findViewById(R.id.frameLayoutLaserBitmap);
        if (null != frameLayout) {
            frameLayout.setVisibility(GONE);

            frameLayout.removeView(textureView);

            textureView.setSurfaceTextureListener(null);
            textureView = null;
        }

        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SOUTH_SDK) {
            ReceiverControl.close();
        }
    }

    /**
     * Builds the 44-byte TERSUS handshake. It holds the magic, type 0, payload length 32 and the
     * ints 2 and 2. Next comes this phone's Wi-Fi IPv4 address as dotted text in a 16-byte field,
     * then 0xBF7D (49021) and 0xBF73 (49011). Returns null when Wi-Fi is off or the address cannot
     * be read.
     */
    private byte[] buildWifiHandshake() {
        byte[] result = new byte[44];
        int offset = 0;

        ByteUtils.writeIntLE(0xabcdefcc, result, offset);
        offset += 4;
        int packetType = 0x00000000;
        ByteUtils.writeIntLE(packetType, result, offset);
        offset += 4;
        int length = result.length - 12;
        ByteUtils.writeIntLE(length, result, offset);
        offset += 4;

        int qosType = 2;
        ByteUtils.writeIntLE(qosType, result, offset);
        offset += 4;
        int qosPort = 2;
        ByteUtils.writeIntLE(qosPort, result, offset);
        offset += 4;

        byte[] ip = null;
        try
        {
            WifiManager wm = (WifiManager)AppUtils.currentActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if(wm != null && wm.isWifiEnabled())
            {
                int ipInt = wm.getConnectionInfo().getIpAddress();
                // getIpAddress packs the first dotted field into the lowest byte, so the bytes are
                // taken from low to high.
                String ipString = (ipInt & 0xff) + "." + ((ipInt >> 8) & 0xff) + "." + ((ipInt >> 16) & 0xff) + "." + ((ipInt >> 24) & 0xff);

                ip = ipString.getBytes();
            }
        }
        catch(Exception e)
        {
        }

        if(ip != null)
        {
            System.arraycopy(ip, 0, result, offset, ip.length);
            // The dotted text is at most 15 characters in a 16-byte field, so the rest stays zero,
            // and the next field starts at 36.
            offset += 16;
        }
        else
        {
            return null;
        }

        int stateFeedbackPort = 0xBF7D;
        ByteUtils.writeIntLE(stateFeedbackPort, result, offset);
        offset += 4;

        int dataPort = 0xBF73;
        ByteUtils.writeIntLE(dataPort, result, offset);
        offset += 4;

        return result;
    }

    /**
     * Posted so getWidth is measured. The frame layout and this view get the source's aspect:
     * 960x540 for SOUTH_SDK, 1920x1200 or 1920x1080 for TERSUS, square otherwise. Example: a width
     * of 1080 with TERSUS variant 0 gives 1080 × 1200 / 1920 = 675. When the height changes,
     * message -2 drops the old bitmap 50 ms later.
     */
    private void adjustLayoutHeight() {
        sizeAdjusted = true;
        post(new Runnable() {
            @Override
            public void run() {
                FrameLayout frameLayout = (FrameLayout) AppUtils.currentActivity.findViewById(R.id.frameLayoutLaserBitmap);
                if (null != frameLayout) {
                    int height = getWidth();

                    if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SOUTH_SDK) {
                        height = (int) (getWidth() * 540.0 / 960.0);
                    } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS) {
                        height = (int) (getWidth() * (sensorVariant == 0 ? 1200.0 : 1080.0) / 1920.0);
                    }

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) frameLayout.getLayoutParams();
                    if (height != layoutParams.height) {
                        layoutParams.height = height;
                        frameLayout.setLayoutParams(layoutParams);
                        ViewGroup.LayoutParams viewLayoutParams = getLayoutParams();
                        viewLayoutParams.height = height;
                        setLayoutParams(viewLayoutParams);

                        messageHandler.sendEmptyMessageDelayed(-2, 50);
                    }
                }
            }
        });
    }

    /**
     * Creates the video decoder only once. Each decoded frame selects the tracker pose with the
     * same timestamp before the redraw, so the mark is projected for that frame. positionTracker
     * exists by then, because message 3, which builds it, comes before the version reply that
     * leads here.
     */
    private void startTersusRecorder() {
        if (tersusVideoRecorder != null) {
            return;
        }

        tersusFirstFrameSent = false;
        tersusVideoRecorder = new TersusPhotoCamera();
        tersusVideoRecorder.setFrameCallback(new TersusPhotoCamera.FrameCallback() {
            @Override
            public void onFrame(long timestamp) {
                positionTracker.selectPoseByTime(timestamp);

                if(tersusFirstFrameSent == false)
                {
                    tersusFirstFrameSent = true;

                    messageHandler.sendEmptyMessage(255);
                }
                messageHandler.sendEmptyMessage(-1);
            }
        });

        if (null != previewSurface) {
            tersusVideoRecorder.start(1920, sensorVariant == 0 ? 1200 : 1080, 0, previewSurface);
        }
    }

    /**
     * Builds the 16-byte ZX feature query. It holds sync A5 A4, the checksum at 2, length 16 at 4,
     * bytes 6 and 0 at 8-9, type 0x0001 at 10 and 1 at 12. The checksum over bytes 8-15 is written
     * last.
     */
    private byte[] getQueryFeaturesCommand() {
        byte[] frame = new byte[8+8];

        frame[0] = (byte)0xa5;
        frame[1] = (byte)0xa4;
        frame[8] = 6;
        frame[9] = 0;
        ByteUtils.writeIntLE(frame.length, frame, 4);
        ByteUtils.writeShortLE((short)0x0001, frame, 10);
        ByteUtils.writeIntLE(1, frame, 12);
        short checksum = (short)Checksum.checksum(frame, 8, 8);
        ByteUtils.writeShortLE((short)checksum, frame, 2);

        return frame;
    }

    /**
     * Sends the aim on/off command in the device's format. ALPHA sends it only for the FMI type,
     * ICEGPS_NEW always, and SINGULAR as packet 0x71 whose first byte is 1 or 0. Other command
     * types only record the state.
     */
    public void setAimEnabled(boolean enabled) {
        if (enabled == aimEnabled) {
            return;
        }
        aimEnabled = enabled;

        if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
            if(DeviceCommandBase.getInstance().getFmiType() == DeviceType3.TYPE_FMI)
            {
                DeviceConnectionManager.getInstance().sendString(TextFormat.format2("", enabled ? "" : "OFF"));
            }
        } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW) {
            DeviceConnectionManager.getInstance().sendString(TextFormat.format2("", enabled ? 1 : 0));
        } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR) {
            byte command[] = new byte[4];
            command[0] = (byte)(enabled ? 1 : 0);

            DeviceConnectionManager.getInstance().sendString(CommandPacketBuilder.buildPacket((short) 0x71, command, 2, 0));
        }
    }

    /**
     * Receives frames pushed by StartupHelper. The first one from a device with a camera sends
     * message 14 to shut the startup helper down.
     */
    @Override
    public void onData(int width, int height, byte[] buffer) {
        if (!firstFrameReceived) {
            firstFrameReceived = true;
            if(DeviceCommandBase.getInstance().getCameraType() != DeviceType.TYPE_NULL) {
                messageHandler.sendEmptyMessage(14);
            }
        }

        showCameraBitmap(width, height, buffer);
    }

    /**
     * Keeps a reference to the caller's buffer rather than copying it, and decodes it through
     * AppUtils.decodeFrame on the UI thread. Further frames are dropped while that runs.
     */
    protected void showCameraBitmap(final int width, final int height, final byte[] buffer)
    {
        if(buffer ==null)
        {
            return;
        }

        if (!bitmapBusy) {
            bitmapBusy = true;
            bitmapBytes = buffer;
            AppUtils.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap cameraBitmap = AppUtils.decodeFrame(width, height, bitmapBytes);

                    if(cameraBitmap == null) {
                        bitmapBusy = false;
                        return;
                    }

                    setImageBitmap(cameraBitmap);
                    messageHandler.sendEmptyMessage(-1);
                    bitmapBusy = false;
                }
            });
        }
    }

    /**
     * Starts the preview. It resets zoom, reference size, rotation and the first-frame flag,
     * switches the laser power on through the menu when its outline is off (except for ALPHA), and
     * sends the device's start command. Types that read over HTTP then look for the Wi-Fi Network
     * before sending message 0; the others post message 0 at once.
     */
    public void startLaser()
    {
        if(getVisibility() == VISIBLE)
        {
            return;
        }

        setVisibility(VISIBLE);

        zoomLevel = 0;
        zoomScale = 1;

        referenceSize = -1;
        boolean deviceStartProgress = true;
        // The device's camera rotation. TX and SOUTH_SDK reset it to 0, and the ICEGPS_NEW and ZX
        // streams may overwrite it per frame.
        rotateAngle = DeviceCommandBase.getInstance().getRotateAngle(1);
        firstFrameReceived = false;

        previousLaserPowerFlag = ImageMarkUtil.showOutline;
        if(!previousLaserPowerFlag)
        {
            if(DeviceCommand2.getInstance().getCommandType() != CommandType.TYPE_COMMAND_ALPHA)
            {
                // The menu action toggles the laser power, so startLaser and stopLaser each call
                // it once: one switches it on, the other back off.
                SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_LASER_POWER.getOrdinal());
            }
        }

        // TX forces the rotation to 0. Unless the protocol is TX_FMI or the MjpegView is missing,
        // the view is told not to draw and to pass each frame here, so this view draws the picture
        // and the mark overlay.
        if(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX) {
            rotateAngle = 0;

            //开启点位预览
            DeviceConnectionManager.getInstance().sendString("SET,CAMERA,AIM,ON\r\n");

            if(DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_TX_FMI)
            {
                deviceStartProgress = false;
            }
            else{
                MjpegView mMjpegView = (MjpegView) AppUtils.currentActivity.findViewById(R.id.jpegView_LaserImage);

                if (null != mMjpegView) {
                    mMjpegView.disableBitmapDraw(true);
                    mMjpegView.setStateChangeListener(new MjpegViewStateChangeListener()
                    {
                        @Override
                        public void onNewFrame(byte[] jpegArray, Bitmap image) {
                            showJpegFrame(jpegArray, 0, jpegArray.length);
                        }

                        @Override
                        public void onScaleChanged(float scale) {

                        }

                        @Override
                        public void onOffsetChanged(float x, float y) {

                        }

                        @Override
                        public void onMeasurementChanged(Rect measurement) {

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
                        public void onError(MjpegViewError error) {

                        }
                    });

                    deviceStartProgress = false;
                }
            }
        }
        else if((DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY)) {
            // LINUX and ROTATE switch the device camera on here and keep the network wait. Plain
            // GOOD_SURVEY also waits before reading its stream.
            if((DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_LINUX) ||
                    (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_ROTATE)) {
                //开启点位预览
                DeviceConnectionManager.getInstance().sendString(TextFormat.format2("", GartaTorCommand.buildSentence("camera,set,1")));
            }
            else if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_SDK_CAMERA) {
                // Sets running itself so message 0 does nothing, since frames come through onData.
                // Message 11 watches for the first frame: at once if the helper is ready,
                // otherwise after 2 s.
                running = true;

                StartupHelper.setDataCallback(this);

                if (StartupHelper.isReady()) {
                    messageHandler.sendEmptyMessage(11);
                } else {
                    messageHandler.sendEmptyMessageDelayed(11, 2000);
                }

                deviceStartProgress = false;
            }
        }
        else {
            // These types connect over TCP, through the SDK or through a texture, so they skip the
            // network wait.
            if((DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)) {
                //开启预览
                DeviceConnectionManager.getInstance().sendString("SET,SMALLCAMERA.START\r\n");

                if(DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_FMI_ALPHA)
                {
                    DelimitedRecord record = new DelimitedRecord();
                    record.split(((AlphaDeviceProtocol)DeviceCommandBase.getInstance()).smallCameraSize, "\\|");
                    // smallCameraSize holds two '|'-separated numbers, and the smaller is kept,
                    // e.g. "1280|720" gives 720.
                    referenceSize = Math.min(record.getInt(0), record.getInt(1));
                }
            }
            else if((DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QUECTEL))
            {
                //开启预览
                DeviceConnectionManager.getInstance().sendString(QuectelCommandBuilder.withChecksum(TextFormat.format2("++WR,AR_SENSOR,%d,1", 2)) + "\r\n");
            }
            else if((DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GEOSUN))
            {
                //开启预览
                byte command[] = new byte[2];
                command[0] = 0x01;
                command[1] = 0x01;

                DeviceConnectionManager.getInstance().sendString(GeosunCommand.buildFrameHex(0x45, command));
            }
            else if((DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR))
            {
                //开启预览
                byte command[] = new byte[4];
                command[2] = 0x01;

                DeviceConnectionManager.getInstance().sendString(CommandPacketBuilder.buildPacket((short)0x63, command, 2, 0));

                DelimitedRecord record = new DelimitedRecord();
                record.split(((ReceiverDeviceCommand)DeviceCommandBase.getInstance()).calibrationB, "\\|");
                // Uses the fourth and fifth '|'-separated fields of calibrationB.
                referenceSize = Math.min(record.getInt(3), record.getInt(4));
            }
            else if((DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW))
            {
                // Sent on every start, before the camera mode command.
                DeviceConnectionManager.getInstance().sendString("AT+NETINFO=?\r\n");
                if(DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_FMI_ICEGPS) {
                    //开启预览
                    DeviceConnectionManager.getInstance().sendString("AT+LASERCAMERAMODE=1\r\n");
                }
                else{
                    //开启预览
                    DeviceConnectionManager.getInstance().sendString("AT+ARCAMERAMODE=1\r\n");
                }
            }
            else if((DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT))
            {
                DelimitedRecord record = new DelimitedRecord();
                record.split(((GnssSettingCommand)DeviceCommandBase.getInstance()).videoLaserPixels, "\\|");
                referenceSize = Math.min(record.getInt(0), record.getInt(1));
            }
            else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SOUTH_SDK) {
                rotateAngle = 0;

                // Sets running so message 0 returns; frames come through the TextureView.
                running = true;
                ReceiverControl.enablePreview(true);

                createTextureView();
            } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS) {
                createTextureView();
            }

            deviceStartProgress = false;
        }

        // Polls for up to 3 s, every 200 ms, and requests the network whenever it is missing.
        // Message 0 is sent only once the network is found, so without a network within 3 s the
        // stream does not start.
        if (deviceStartProgress) {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    long currentTime = System.currentTimeMillis();
                    while ((System.currentTimeMillis() - currentTime) < 3000)
                    {
                        network = WifiNetworkHelper.getInstance().getNetwork();
                        if (network == null) {
                            WifiNetworkHelper.getInstance().requestNetwork();

                            try {
                                Thread.sleep(200);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            messageHandler.sendEmptyMessage(0);
                            break;
                        }
                    }
                }
            }).start();
        }
        else {
            messageHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Stops the preview. It clears running before any release message so the guard in message 2
     * passes, restores the laser power if startLaser turned it on, sends the device's stop command
     * and posts message 2. TX_FMI returns early, keeping the network and the bitmap. SOUTH_SDK and
     * the SDK camera protocol release their sources directly instead of through message 2.
     */
    public void stopLaser()
    {
        if(getVisibility() == GONE)
        {
            return;
        }

        setVisibility(GONE);
        running = false;

        if(!previousLaserPowerFlag)
        {
            if(ImageMarkUtil.showOutline)
            {
                if(DeviceCommand2.getInstance().getCommandType() != CommandType.TYPE_COMMAND_ALPHA)
                {
                    SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_LASER_POWER.getOrdinal());
                }
            }
        }

        if(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX) {
            //关闭点位预览
            DeviceConnectionManager.getInstance().sendString("SET,CAMERA,AIM,OFF\r\n");

            if(DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_TX_FMI)
            {
                return;
            }

            MjpegView mMjpegView = (MjpegView) AppUtils.currentActivity.findViewById(R.id.jpegView_LaserImage);

            if (null != mMjpegView) {
                mMjpegView.stopStream();
            }
        }
        else if((DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA)) {
            //关闭预览
            DeviceConnectionManager.getInstance().sendString("SET,SMALLCAMERA.STOP\r\n");

            // Released 1 s later; message 2 does nothing if startLaser runs again first.
            messageHandler.sendEmptyMessageDelayed(2, 1000);
        }
        else if((DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QUECTEL)) {
            //关闭预览
            DeviceConnectionManager.getInstance().sendString(QuectelCommandBuilder.withChecksum(TextFormat.format2("++WR,AR_SENSOR,%d,0", 2)) + "\r\n");

            messageHandler.sendEmptyMessage(2);
        }
        else if((DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GEOSUN))
        {
            DeviceConnectionManager.getInstance().sendString(GeosunCommand.buildFrameHex(0x45, new byte[]{}));

            messageHandler.sendEmptyMessage(2);
        }
        else if((DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY))
        {
            if((DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_LINUX) ||
                    (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_ROTATE)) {
                DeviceConnectionManager.getInstance().sendString(TextFormat.format2("", GartaTorCommand.buildSentence("camera,set,0")));

                messageHandler.sendEmptyMessage(2);
            }
            else if (DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_GOOD_SURVEY_SDK_CAMERA) {
                if (StartupHelper.enabled) {
                    StartupHelper.enabled = false;
                    StartupHelper.pause();
                }

                StartupHelper.setDataCallback(null);
            }
        }
        else if((DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZKZT))
        {
            //关闭预览
            DeviceConnectionManager.getInstance().sendString("SET,VIDEOLASER,STOP\r\n");

            messageHandler.sendEmptyMessage(2);
        }
        else if((DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR))
        {
            byte command[] = new byte[4];
            DeviceConnectionManager.getInstance().sendString(CommandPacketBuilder.buildPacket((short)0x63, command, 2, 0));

            messageHandler.sendEmptyMessage(2);
        }
        else if((DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ICEGPS_NEW))
        {
            if(DeviceCommandBase.getInstance().getProtocolType() == DeviceType4.TYPE_FMI_ICEGPS) {
                DeviceConnectionManager.getInstance().sendString("AT+LASERCAMERAMODE=0\r\n");
            }
            else{
                DeviceConnectionManager.getInstance().sendString("AT+ARCAMERAMODE=0\r\n");
            }

            messageHandler.sendEmptyMessage(2);
        }
        else if((DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ZX))
        {
            messageHandler.sendEmptyMessage(2);
        } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SOUTH_SDK) {
            ReceiverControl.enablePreview(false);
            removeTextureView();
        } else if (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TERSUS) {
            messageHandler.sendEmptyMessage(2);

            removeTextureView();
        }

        network = null;

        if((null != imageBitmap) && !imageBitmap.isRecycled()){
            imageBitmap.recycle();
            imageBitmap = null;
        }
    }

    /**
     * Used only when a tracker exists (TERSUS). It projects a ground point through the tracker and
     * stores its image position as the mark. When the point cannot be projected the mark becomes
     * (-1, -1), which drawImage treats as unknown, hiding the crosshair for survey-capable
     * devices.
     */
    public void updatePosition(double easting, double northing, double elevation) {
        if (null == positionTracker) return;

        positionTracker.setTargetPoint(easting, northing, elevation);

        PointF targetPoint = positionTracker.getTargetPoint();
        if(targetPoint != null)
        {
            ImageMarkUtil.scaleX = targetPoint.x;
            ImageMarkUtil.scaleY = targetPoint.y;
        }
        else
        {
            ImageMarkUtil.scaleX = -1;
            ImageMarkUtil.scaleY = -1;
        }
    }

    /**
     * Draws the bitmap cropped to the view's aspect (or fitted inside it) and rotated by
     * rotateAngle around the view center. The crop is shifted so the mark lands at the center
     * where possible, and the result is magnified by the zoom. The zoom factor, distance, status
     * text and crosshair are drawn on top.
     */
    @Override
    protected void drawImage(Canvas canvas)
    {
        if(imageBitmap == null || imageBitmap.isRecycled())
        {
            return;
        }

        Rect rect = canvas.getClipBounds();

        // imageWidth/imageHeight: source region of the bitmap; bitmapWidth/bitmapHeight: drawn size
        float imageWidth = imageBitmap.getWidth();
        float imageHeight = imageBitmap.getHeight();
        float bitmapWidth = rect.width();
        float bitmapHeight = rect.height();

        // scaleToFit, set in initView, crops the source to the view's aspect, using the swapped
        // view size at 90 and 270. Example: 1280x720 into a 1000x1000 view at 0 gives ratios 1.28
        // and 0.72, so a 720x720 source region fills 1000x1000.
        if(scaleToFit)
        {
            if((Math.abs(rotateAngle - 90) < 0.0001) || (Math.abs(rotateAngle - 270) < 0.0001))
            {
                bitmapWidth = rect.height();
                bitmapHeight = rect.width();
            }

            float radioW = 1f * imageWidth / bitmapWidth;
            float radioH = 1f * imageHeight / bitmapHeight;
            imageWidth = bitmapWidth * Math.min(radioW, radioH);
            imageHeight = bitmapHeight * Math.min(radioW, radioH);
        }
        else
        {
            // Otherwise the whole bitmap is fitted inside the view. Example: 1280x720 into
            // 1000x1000 uses factor 0.78125 and draws 1000x562.5.
            if((Math.abs(rotateAngle - 90) < 0.0001) || (Math.abs(rotateAngle - 270) < 0.0001))
            {
                float radioW = 1f * rect.height() / imageWidth;
                float radioH = 1f * rect.width() / imageHeight;

                bitmapWidth = imageWidth * Math.min(radioW, radioH);
                bitmapHeight = imageHeight * Math.min(radioW, radioH);
            }
            else {
                float radioW = 1f * rect.width() / imageWidth;
                float radioH = 1f * rect.height() / imageHeight;

                bitmapWidth = imageWidth * Math.min(radioW, radioH);
                bitmapHeight = imageHeight * Math.min(radioW, radioH);
            }
        }

        canvas.save();
        canvas.rotate(rotateAngle, rect.centerX(), rect.centerY());

        // The start of the crop region comes from the base class.
        float x = horizontalOffset(imageBitmap.getWidth(), imageWidth);
        float y = verticalOffset(imageBitmap.getHeight(), imageHeight);

        float markX = ImageMarkUtil.scaleX;
        float markY = ImageMarkUtil.scaleY;

        DeviceType4 deviceType = DeviceCommandBase.getInstance().getProtocolType();
        // Converts the mark from device pixel coordinates into an offset from the bitmap center
        // (SOUTH_V2, TERSUS) or from the crop center (other types). Example: TERSUS with a 960x600
        // bitmap, variant 0 and mark (1000, 700) gives 1000 × 0.5 − 480 = 20 and 700 × 0.5 − 300 =
        // 50.
        if(deviceType.isSurveyCapable() && ImageMarkUtil.scaleY > 0f) {
            if ((deviceType == DeviceType4.TYPE_SOUTH_V2) || (deviceType == DeviceType4.TYPE_TERSUS)) {
                markX = ImageMarkUtil.scaleX * getScaleX(deviceType) - (imageBitmap.getWidth() / 2f);
                markY = ImageMarkUtil.scaleY * getScaleY(deviceType) - (imageBitmap.getHeight() / 2f);
            }
            else {
                float scalex = getScaleX(deviceType);
                if ((Math.abs(rotateAngle - 90) < 0.0001) || (Math.abs(rotateAngle - 270) < 0.0001)) {
                    // At 90 and 270, the crop start along the bitmap's width is clamped to between
                    // 0 and half the width, and becomes the new x.
                    float workareaX = (int) (ImageMarkUtil.scaleY * scalex - (imageWidth / 2));
                    if (workareaX < 0) {
                        workareaX = 0;
                    }
                    if (workareaX > (imageBitmap.getWidth() / 2f)) {
                        workareaX = (imageBitmap.getWidth() / 2f);
                    }

                    markX = ImageMarkUtil.scaleX * scalex - (imageHeight / 2 + y);
                    markY = ImageMarkUtil.scaleY * scalex - (imageWidth / 2 + workareaX) + (Math.abs(rotateAngle - 270) < 0.0001 ? ((workareaX - x) * 2) : 0);

                    x = workareaX;
                } else {
                    markX = ImageMarkUtil.scaleX * scalex - (imageWidth / 2 + x);
                    markY = ImageMarkUtil.scaleY * scalex - (imageHeight / 2 + y);
                }
            }
        }

        float mirrorScale = 1f;
        if(zoomEnabled) {
            // Automatic zoom by laser distance: 20 m and above gives 8, capped by getMaxZoomScale;
            // 15 m gives 5; 10 m gives 3; 5 m gives 2; below that, 1. Example: 12 m gives 3, and
            // QUECTEL at 25 m gives min(8, 5) = 5.
            if(PointSurveyConfig.getInstance().isLaserCameraAutoZoom())
            {
                int level;
                if(LocationManager2.laserDistance >= 20) {
                    level = Math.min(0x0008, (int)(getMaxZoomScale()));
                }
                else if(LocationManager2.laserDistance >= 15) {
                    level = 0x0005;
                }
                else if(LocationManager2.laserDistance >= 10) {
                    level = 0x0003;
                }
                else if(LocationManager2.laserDistance >= 5) {
                    level = 0x0002;
                }
                else {
                    level = 0x0001;
                }

                if (zoomLevel != level) {
                    zoomLevel = level;
                    zoomScale = level;
                }
            }
            // With zoom disabled, the drawing scale stays 1.
            mirrorScale = zoomScale;
        }

        // For each axis, when the tested condition holds, the crop moves by the mark offset and
        // the offset is set to zero, which brings the mark to the view center. Otherwise the crop
        // stays and the crosshair is drawn off center. Which mark component moves which axis, and
        // in which direction, depends on the rotation.
        if (Math.abs(rotateAngle - 90) < 0.0001) {
            if((x >= Math.abs(markY)) || (Math.abs(markY) < ( (mirrorScale - 1f) * imageWidth / 2))) {
                x += markY;
                markY = 0;
            }

            if((y >= Math.abs(markX)) || (Math.abs(markX) < ( (mirrorScale - 1f) * imageHeight / 2))) {
                y -= markX;
                markX = 0;
            }
        }
        else if (Math.abs(rotateAngle - 180) < 0.0001) {
            if((x >= Math.abs(markX)) || (Math.abs(markY) < ( (mirrorScale - 1f) * imageWidth / 2))) {
                x -= markX;
                markX = 0;
            }

            if((y >= Math.abs(markY)) || (Math.abs(markY) < ( (mirrorScale - 1f) * imageHeight / 2))) {
                y -= markY;
                markY = 0;
            }
        }
        else if (Math.abs(rotateAngle - 270) < 0.0001) {
            if((x >= Math.abs(markY)) || (Math.abs(markY) < ( (mirrorScale - 1f) * imageWidth / 2))) {
                x -= markY;
                markY = 0;
            }

            if((y >= Math.abs(markX)) || (Math.abs(markX) < ( (mirrorScale - 1f) * imageHeight / 2))) {
                y += markX;
                markX = 0;
            }
        }
        else {
            if((x >= Math.abs(markX)) || (Math.abs(markY) < ( (mirrorScale - 1f) * imageWidth / 2))) {
                x += markX;
                markX = 0;
            }

            if((y >= Math.abs(markY)) || (Math.abs(markY) < ( (mirrorScale - 1f) * imageHeight / 2))) {
                y += markY;
                markY = 0;
            }
        }

        // Rounded to the nearest pixel.
        srcRect = new Rect((int) (x + 0.5), (int) (y + 0.5), (int)(x + imageWidth + 0.5), (int)(y + imageHeight + 0.5));

        float viewCenterX = (rect.left + rect.right) / 2f;
        float viewCenterY = (rect.top + rect.bottom) / 2f;
        // Centered on the view and scaled by the zoom. At zoom 2 a 1000-wide destination becomes
        // 2000 wide, and the canvas clip shows its middle.
        destRect = new RectF(viewCenterX - mirrorScale * bitmapWidth / 2, viewCenterY - mirrorScale * bitmapHeight / 2, viewCenterX + mirrorScale * bitmapWidth / 2, viewCenterY + mirrorScale * bitmapHeight / 2);

        // Screen pixels per source pixel, used to turn the remaining mark offset into a screen
        // distance. Example: 720 source pixels drawn 2000 wide gives about 2.78.
        float scaleMouse = 1.0f * destRect.width() / srcRect.width();

        markX = markX * scaleMouse;
        markY = markY * scaleMouse;

        canvas.drawBitmap(imageBitmap, srcRect , destRect, paint);
        // Restored before the overlays, so the text and crosshair are drawn upright whatever the
        // rotation.
        canvas.restore();

        if(zoomScale > 1f) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(AppUtils.dpToPxStroke(18));
            paint.setTextAlign(Paint.Align.RIGHT);

            canvas.drawText(String.format("", zoomScale), rect.right - paint.getTextSize() * 0.3f, rect.top + paint.getTextSize(), paint);
        }

        // Without a device protocol, no distance, status text or crosshair is drawn.
        if(deviceType == DeviceType4.TYPE_NULL) {
            return;
        }

        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.FILL);

        // Shows the last laser distance, converted to the project's length unit, in a rounded box
        // at the top center. For 1 to 9 whole seconds after the last reading, its age in seconds
        // is appended.
        if(LocationManager2.laserDistance > 0.0001) {
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(Color.WHITE);
            paint.setTextSize(AppUtils.dpToPxStroke(20));
            UnitType unitType = ProjectManager.getInstance().getLengthUnit();

            String showText = TextFormat.formatDefault(unitType.convertFromMeters(LocationManager2.laserDistance)) + unitType.getSymbol();

            int secondsElapsed = (int)((System.currentTimeMillis() - LocationManager2.lastLaserTime) / 1000);
            if(secondsElapsed > 0 && secondsElapsed < 10) {
                showText += TextFormat.format2("", secondsElapsed);
            }

            float textWidth = paint.measureText(showText);
            canvas.drawRoundRect(rect.centerX() - (textWidth * 0.6f), 0.1f * paint.getTextSize(), rect.centerX() + (textWidth * 0.6f),  1.3f * paint.getTextSize(), 80, 80, paint);

            paint.setColor(SoftwareSettings.getInstance().getPromptTextColor());
            canvas.drawText(showText,
                    rect.centerX(),
                    1.1f * paint.getTextSize(),
                    paint);
        }

        // Status text in a rounded box at the bottom right.
        if(!LocationManager2.lastStaticText.isEmpty())
        {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(AppUtils.dpToPxStroke(16));
            paint.setTextAlign(Paint.Align.RIGHT);

            paint.setColor(Color.WHITE);

            float textWidth = paint.measureText(LocationManager2.lastStaticText);
            canvas.drawRoundRect(rect.right - textWidth - 0.6f * paint.getTextSize(), rect.bottom - 1.4f * paint.getTextSize(), rect.right - 0.2f * paint.getTextSize(), rect.bottom - 0.2f * paint.getTextSize(), 80, 80, paint);

            paint.setColor(SoftwareSettings.getInstance().getPromptTextColor());
            canvas.drawText(LocationManager2.lastStaticText,
                    rect.right - 0.4f * paint.getTextSize(),
                    rect.bottom - 0.4f * paint.getTextSize(),
                    paint);
        }

        // crosshair
        if((!deviceType.isSurveyCapable()) || (ImageMarkUtil.scaleY > 0f))
        {
            // The crosshair shows for devices that are not survey-capable, or once the mark is
            // known (scaleY above 0). QUECTEL draws a green ring with arms that grow by 30% per
            // zoom step, so zoom 3 gives 1.6 times the base size. Its center dot appears in
            // alternate 500 ms phases and changes only when a redraw happens. ALPHA draws green
            // arms to 3 radii, and other types red arms to 5 radii. Each style restores the stroke
            // width afterwards.
            if(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QUECTEL) {

                float strokeWidth = paint.getStrokeWidth();
                paint.setStrokeWidth(AppUtils.dpToPx(2) * (1f + 0.3f * (mirrorScale - 1f)));
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.GREEN);
                float centerX = destRect.centerX() + markX;
                float centerY = destRect.centerY() + markY;
                float circleSize = AppUtils.dpToPx(8) * (1f + 0.3f * (mirrorScale - 1f));

                canvas.drawCircle(centerX, centerY, circleSize, paint);
                canvas.drawLine(centerX - circleSize * 0.5f, centerY, centerX - circleSize * 1.5f, centerY, paint);
                canvas.drawLine(centerX + circleSize * 0.5f, centerY, centerX + circleSize * 1.5f, centerY, paint);
                canvas.drawLine(centerX, centerY - circleSize * 0.5f, centerX, centerY - circleSize * 1.5f, paint);
                canvas.drawLine(centerX, centerY + circleSize * 0.5f, centerX, centerY + circleSize * 1.5f, paint);

                if((System.currentTimeMillis() / 500) % 2 == 0) {
                    paint.setStrokeWidth(1);
                    paint.setStyle(Paint.Style.FILL);

                    canvas.drawCircle(centerX, centerY, AppUtils.dpToPx(4), paint);
                }

                paint.setStrokeWidth(strokeWidth);
            } else if(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_ALPHA) {
                float strokeWidth = paint.getStrokeWidth();
                paint.setStrokeWidth(AppUtils.dpToPx(3));
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.GREEN);
                float centerX = destRect.centerX() + markX;
                float centerY = destRect.centerY() + markY;
                float circleSize = AppUtils.dpToPx(7);

                canvas.drawCircle(centerX, centerY, circleSize, paint);
                canvas.drawLine(centerX - circleSize * 0.5f, centerY, centerX - circleSize * 3, centerY, paint);
                canvas.drawLine(centerX + circleSize * 0.5f, centerY, centerX + circleSize * 3, centerY, paint);
                canvas.drawLine(centerX, centerY - circleSize * 0.5f, centerX, centerY - circleSize * 3, paint);
                canvas.drawLine(centerX, centerY + circleSize * 0.5f, centerX, centerY + circleSize * 3, paint);

                paint.setStrokeWidth(strokeWidth);
            } else {
                float strokeWidth = paint.getStrokeWidth();
                paint.setStrokeWidth(AppUtils.dpToPx(2));
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.RED);
                float centerX = destRect.centerX() + markX;
                float centerY = destRect.centerY() + markY;
                float circleSize = AppUtils.dpToPx(6);

                canvas.drawCircle(centerX, centerY, circleSize, paint);
                canvas.drawLine(centerX - circleSize * 0.5f, centerY, centerX - circleSize * 5, centerY, paint);
                canvas.drawLine(centerX + circleSize * 0.5f, centerY, centerX + circleSize * 5, centerY, paint);
                canvas.drawLine(centerX, centerY - circleSize * 0.5f, centerX, centerY - circleSize * 5, paint);
                canvas.drawLine(centerX, centerY + circleSize * 0.5f, centerX, centerY + circleSize * 5, paint);

                paint.setStrokeWidth(strokeWidth);
            }
        }
    }

    /**
     * QUECTEL is limited to 5x and GEOSUN to 6x; this also caps the top level of the automatic
     * zoom.
     */
    @Override
    protected float getMaxZoomScale() {
        if(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_QUECTEL) {
            return 5f;
        }
        else if(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GEOSUN) {
            return 6f;
        }

        return super.getMaxZoomScale();
    }

    /**
     * Runs at construction, so the command type at that moment decides whether zoom is enabled.
     * GEOSUN zooms through zoomBy, which also sends the factor to the device.
     */
    @Override
    protected void initView(){
        super.initView();

        scaleToFit = true;

        if(DeviceCommand2.getInstance().getCommandType() != CommandType.TYPE_COMMAND_GEOSUN) {
            setZoomEnabled(true);
        }
    }

    /**
     * With no bitmap, draws a placeholder box with the camera-starting text. With an image
     * callback set, the picture is left to the callback, but a requested capture is still rendered
     * here.
     */
    @Override
    @SuppressLint({"DrawAllocation", "WrongCall"})
    public void onDraw(Canvas canvas)
    {
        if(paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }

        if(imageBitmap == null)
        {
            Rect rect = canvas.getClipBounds();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor(""));
            canvas.drawRoundRect(rect.left + rect.width() * 0.1f, rect.top + rect.height() * 0.1f, rect.right - rect.width() * 0.1f, rect.bottom - rect.height() * 0.1f, 20, 20, paint);
            paint.setColor(Color.RED);
            paint.setTextSize(AppUtils.dpToPxStroke(22));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(AppUtils.getStringRes(R.string.toast_camera_starting_up), rect.centerX(), rect.centerY() + 0.2f * paint.getTextSize(), paint);
            return;
        }
        else
        {
            if(imageUpdateCallback == null) {
                drawImage(canvas);
            }

            if(captureRequested) {
                captureRequested = false;
                // The capture is drawn into a bitmap twice the canvas size in RGB_565 and stored
                // as a quality-100 JPEG, and the temporary bitmap is then recycled.
                Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth() * 2, canvas.getHeight() * 2, Bitmap.Config.RGB_565);
                drawImage(new Canvas(bitmap));

                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

                snapshotJpeg = bos.toByteArray();
                if(!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }

        if(!pointText.isEmpty())
        {
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.CENTER);

            DelimitedRecord record = new DelimitedRecord();
            int lineNumber = record.split(pointText, ",");
            for(int i = 0; i < lineNumber; ++i) {
                String string = record.getString(i);
                // Lines are stacked one text height apart from the top.
                canvas.drawText(string, canvas.getWidth()/2, paint.getTextSize() * (i+1), paint);
            }
        }
    }

    /**
     * GEOSUN also sends the new zoom to the device as command 0x8C: byte 1, then zoomScale as a
     * little-endian float.
     */
    @Override
    public void zoomBy(float factor) {
        super.zoomBy(factor);
        if(DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GEOSUN) {
            byte command[] = new byte[5];
            command[0] = 0x01;

            ByteUtils.writeFloatLE(zoomScale, command, 1);

            DeviceConnectionManager.getInstance().sendString(GeosunCommand.buildFrameHex(0x8C, command));
        }
    }

    /**
     * Passes the new bitmap and its scale factors to the image callback. On the first non-null
     * bitmap, it resizes the view's height to the image aspect when the image is landscape or
     * would otherwise leave empty rows. Example: a width of 1000 and a 1280x720 image give 1000 ×
     * 720 / 1280 = 562 with integer division.
     */
    @Override
    public void setBitmapContent(Bitmap bitmap)
    {
        super.setBitmapContent(bitmap);

        if(imageUpdateCallback != null){
            DeviceType4 deviceType = DeviceCommandBase.getInstance().getProtocolType();
            imageUpdateCallback.onImageUpdated(getScaleX(deviceType), getScaleY(deviceType), imageBitmap);
        }

        if(!sizeAdjusted)
        {
            if(bitmap != null) {
                sizeAdjusted = true;
                if((getImageWidth() > getImageHeight()) || ((getWidth() * getImageHeight() / getImageWidth()) < getHeight()))
                {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            int height = getWidth() * getImageHeight() / getImageWidth();

                            ViewGroup.LayoutParams layoutParams = getLayoutParams();
                            if (height != layoutParams.height) {
                                layoutParams.height = height;
                                setLayoutParams(layoutParams);

                                messageHandler.sendEmptyMessageDelayed(-1, 50);
                            }
                        }
                    });
                }
            }
        }
    }

    public void setImageUpdateCallback(ImageUpdateCallback imageUpdateCallback) {
        this.imageUpdateCallback = imageUpdateCallback;
    }

    public void setPointText(String pointText) {
        this.pointText = pointText;
    }

    /**
     * Shows or hides the zoom controls together with the view, when the setting asks for them and
     * always for GEOSUN.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if(AppUtils.currentActivity != null && (AppUtils.getSettings().isZoomLayoutVisible() || (DeviceCommand2.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GEOSUN)))
        {
            View view = AppUtils.currentActivity.findViewById(R.id.linearLayoutZoom);
            if(view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * TCP link for the laser and TERSUS streams, with a 0xC800-byte (51200) read buffer, Wi-Fi
     * mode, and 0 for both poll interval and read timeout.
     */
    private class LaserTransport extends TcpSocketIo {

        @Override
        protected int getBufferSize() {
            return 0xC800;
        }

        @Override
        protected int getPollInterval() {
            return 0;
        }

        @Override
        protected int getReadTimeout() {
            return 0;
        }

        @Override
        protected boolean isWifiMode() {
            return true;
        }
    }

    /**
     * UDP channel for TERSUS video, with local port 0, a 1 MiB socket buffer and a 64 KiB read
     * buffer.
     */
    protected class LaserReceiver extends NetworkUdpChannel {
        @Override
        protected int getLocalPort() {
            return 0;
        }

        @Override
        protected int getSocketBufferSize() {
            return 0x100000;
        }

        @Override
        protected int getBufferSize() {
            return 0x10000;
        }
    }
}

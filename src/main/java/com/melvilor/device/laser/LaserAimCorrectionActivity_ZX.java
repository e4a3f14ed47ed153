/*
 * Runs an interactive calibration that lines up a laser spot with a live camera image streamed
 * from a device over TCP. A Handler sequences the session: it opens the link, pings, then re-sends
 * a start request every 100 ms. Meanwhile a receive callback reassembles framed packets, shows
 * image frames in DrawLaserAimView and refreshes the timestamp a watchdog checks. The user taps
 * the spot at three target distances reported by DistanceEvent, and each tap is converted to
 * device image coordinates and stored. Apply sends all three points in one packet, and the
 * device's result comes back as a later frame shown as a toast.
 */
package com.melvilor.device.laser;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.Checksum;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.base.widget.CustomProgressBar;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.io.TcpSocketIo;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.ReceiverCallback;
import com.melvilor.device.setting.ImageMarkUtil;
import com.melvilor.survey.function.FunctionType;
import com.melvilor.survey.function.SurveyMenuHelper;
import app.device.control.DistanceEvent;

import java.util.ArrayList;

public class LaserAimCorrectionActivity_ZX extends CommonEventBaseActivity implements View.OnClickListener {


    /**
     * One recorded sample: x and y are in device image pixels after rotation and scaling from the
     * view, and distance is the reading in meters when it was recorded.
     */
    public class CalibrationPoint {
        float x = 0;
        float y = 0;
        float distance = 0;
    }

    /**
     * Filled in recording order, one per distance target; updatePrompt reads its size, and a
     * packet is built only when it holds exactly three.
     */
    private ArrayList<CalibrationPoint> calibrationPoints = new ArrayList<CalibrationPoint>();

    /**
     * Device image size and on-screen size; the 640x480 defaults hold until a 0x000A block in an
     * image frame replaces all four, and their ratios scale recorded points from view to device
     * pixels.
     */
    private int deviceWidth = 640;
    private int deviceHeight = 480;
    private int viewWidth = 640;
    private int viewHeight = 480;

    /**
     * Degrees; only 90, 180 and 270 (within 0.0001) swap or mirror coordinates, any other value is
     * treated as no rotation. Replaced by 0x0009 blocks in image frames.
     */
    private float rotateAngle = 90;

    /**
     * Latest reading in meters; stays 0 until the first event of at least 0.05, which keeps the
     * prompt empty.
     */
    private float distance = 0;

    private LaserConnection laserConnection = null;
    /**
     * True while a frame waits to be decoded on the UI thread; frames arriving meanwhile are
     * dropped so bitmapBytes is not overwritten mid-decode.
     */
    private boolean drawingBitmap = false;
    /**
     * Set by Record and consumed by the next accepted DistanceEvent, so each point is stored with
     * a fresh distance.
     */
    private boolean recordRequested = false;
    /**
     * True from message 0 until finish, a timeout or a failed connect; it blocks a second
     * connection and stops handler work after shutdown.
     */
    private boolean connectionActive = false;
    /**
     * Message codes: 0 connect, 2 ping after connecting, 31 start-request loop and watchdog, 1 end
     * after a timeout, 3 update the selected point, 4 calibration result, -1 redraw. Created
     * without a Looper, it runs on the thread that builds the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                // Reached from the watchdog after it closed the link; it runs the same laser-power
                // menu action as on entry and closes through closeActivity, skipping the finish
                // override.
                case 1:
                    if (connectionActive) {
                        connectionActive = false;
                        laserConnection = null;
                        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_LASER_POWER.getOrdinal());
                        closeActivity();
                    }
                    break;
                // The device's reply to this ping (command 0x0002) is what starts the message 31
                // loop.
                case 2:
                    if (connectionActive) {
                        byte[] ping = buildPingPacket();
                        laserConnection.writeBytes(ping.length, ping);
                    }
                    break;
                // A message without a bundle yields a null array here, which clears the selection;
                // once three points exist, touches no longer move the marker.
                case 3:
                    if (calibrationPoints.size() < 3) {
                        float[] point = msg.getData().getFloatArray("Point");
                        DrawLaserAimView imageView = (DrawLaserAimView) findViewById(R.id.drawLaserBitmapView);
                        imageView.setSelectPoint(point);
                    }
                    break;
                // State 1 shows both RMS values to three decimals; any other state reports
                // failure. Auto-aim is turned on either way and off again by Redo.
                case 4: {
                    onAdjustStateChanged(false);
                    DrawLaserAimView imageView = (DrawLaserAimView) findViewById(R.id.drawLaserBitmapView);
                    imageView.setAutoAim(true);
                    String message = msg.getData().getInt("state") == 1 ? StringUtils.format2("%s! [%.3f,%.3f]", AppUtils.isChinese() ? "校准完成" : "Calibration completed", msg.getData().getFloat("rmsX"), msg.getData().getFloat("rmsY")) :
                            StringUtils.format2("%s!", AppUtils.isChinese() ? "校准失败" : "Calibration failed");
                    AppUtils.showToast(message);
                    break;
                }
                // The flag must be set before startLaserConnection, which returns at once while it
                // is false; a repeated 0 is ignored.
                case 0: {
                    if (connectionActive) {
                        return;
                    }
                    connectionActive = true;
                    startLaserConnection();
                }
                break;
                // Reschedules itself every 100 ms until laserConnection is null. lastReceiveTime
                // is -1 until data arrives, so the 500 ms timeout applies only after bytes have
                // flowed, and resetting it to -1 makes the timeout fire once.
                case 31:
                    if (laserConnection == null) {
                        break;
                    }
                    if ((lastReceiveTime > 0) && (System.currentTimeMillis() - lastReceiveTime > 500)) {
                        lastReceiveTime = -1;
                        laserConnection.close();
                        handler.sendEmptyMessageDelayed(1, 100);
                    } else {
                        byte[] startCommand = buildStartPacket(frameIndex);
                        laserConnection.writeBytes(startCommand.length, startCommand);
                        handler.sendEmptyMessageDelayed(31, 100);
                    }
                    break;
                case -1:
                    DrawLaserAimView drawView = (DrawLaserAimView) findViewById(R.id.drawLaserBitmapView);
                    drawView.invalidate();
                    break;
            }
        }
    };

    /**
     * 512 KB reassembly buffer, created on first connect and reset on each successful connect; it
     * keeps partial frames between callbacks.
     */
    private ByteBufferReader receiveBuffer = null;
    private long lastReceiveTime = -1;

    /**
     * frameIndex comes from 0x0102 frames and laserMode from 0x0002 replies; both are echoed back
     * in outgoing packets.
     */
    private int frameIndex = 0;
    private int laserMode = 0;

    /**
     * Reused image copy, grown only for a larger frame; bitmapLength marks how much of it is
     * valid.
     */
    private byte[] bitmapBytes = null;
    private int bitmapLength = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laser_aim_correction_zx);

        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        DrawLaserAimView drawView = (DrawLaserAimView) findViewById(R.id.drawLaserBitmapView);
        drawView.releaseImage();
    }

    /**
     * Readings below 0.05 m are ignored entirely: they neither update the prompt nor consume a
     * pending Record press.
     */
    public void onEventMainThread(DistanceEvent event) {
        if (null == event || event.getDistance() < 0.05) {
            return;
        }

        distance = (float) event.getDistance();


        if (recordRequested) {
            // Cleared before the selection is checked, so a press with no point selected is used
            // up and Record must be pressed again.
            recordRequested = false;

            DrawLaserAimView imageView = (DrawLaserAimView) findViewById(R.id.drawLaserBitmapView);
            float[] selectPoint = imageView.getSelectPoint();
            if (null != selectPoint && selectPoint.length >= 2) {
                //生成转换后的点坐标
                CalibrationPoint calibrationPoint = new CalibrationPoint();

                // Swaps or mirrors view coordinates by the rotation; at 90 degrees with viewHeight
                // 480, a tap at (100, 200) gives (280, 100).
                if (Math.abs(rotateAngle - 90) < 0.0001) {
                    calibrationPoint.x = viewHeight - selectPoint[1];
                    calibrationPoint.y = selectPoint[0];
                } else if (Math.abs(rotateAngle - 180) < 0.0001) {
                    calibrationPoint.x = viewWidth - selectPoint[0];
                    calibrationPoint.y = viewHeight - selectPoint[1];
                } else if (Math.abs(rotateAngle - 270) < 0.0001) {
                    calibrationPoint.x = selectPoint[1];
                    calibrationPoint.y = viewWidth - selectPoint[0];
                } else {
                    calibrationPoint.x = selectPoint[0];
                    calibrationPoint.y = selectPoint[1];
                }

                // View-to-device scaling; with deviceWidth 1280 and viewWidth 640, x 280 becomes
                // 560.
                calibrationPoint.x *= deviceWidth * 1.0f / viewWidth;
                calibrationPoint.y *= deviceHeight * 1.0f / viewHeight;
                calibrationPoint.distance = distance;

                calibrationPoints.add(calibrationPoint);
                // Clearing the selection forces a new tap for the next distance target.
                imageView.setSelectPoint(null);
            }
        }

        // Runs on every accepted reading so the prompt tracks the distance live.
        updatePrompt();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only arms the capture; the point is stored on the next distance reading.
            case R.id.button_Record:
                recordRequested = true;
                break;

            case R.id.button_Apply:
                applyCalibration();
                break;

            case R.id.button_Redo:
                showClearDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Takes the address from the device serial prefix, wires the connect and receive callbacks,
     * then opens the link. Returns early if a link exists or the session is inactive.
     */
    private void startLaserConnection() {
        if (null != laserConnection || !connectionActive) {
            return;
        }

        if (receiveBuffer == null) {
            receiveBuffer = new ByteBufferReader(512 * 1024);
        }

        laserConnection = new LaserConnection();
        String prefix = DeviceCommandBase.getInstance().getSerialPrefix();
        laserConnection.parseAddress(prefix);
        laserConnection.setListener(new IoListener() {
            @Override
            public void onDisconnected() {
            }

            @Override
            public void onConnectResult(boolean result) {
                // On success, leftover bytes are discarded before the ping; on failure both fields
                // are reset, so message 0 would accept a new start.
                if (result) {
                    receiveBuffer.reset();
                    handler.sendEmptyMessageDelayed(2, 100);
                } else {
                    connectionActive = false;
                    laserConnection = null;
                }
            }
        });
        laserConnection.setReceiver(new ReceiverCallback() {
            // Scratch array reused across callbacks and grown only for larger frames.
            private byte[] frame = null;
            @Override
            public void onReceiverCallBack(int length, byte[] buffer) {
                // Every chunk refreshes the timestamp the message 31 watchdog checks.
                lastReceiveTime = System.currentTimeMillis();
                receiveBuffer.append(buffer, length);

                // Frame layout, little-endian: sync A5 A4, checksum at 2-3, total length at 4-7,
                // session at 8-9, command at 10-11, sequence at 12-15, body from 16. Parsing waits
                // for at least 20 buffered bytes.
                while (receiveBuffer.available() >= 20) {
                    // Without the sync pair at the head, one byte is dropped at a time until it
                    // lines up.
                    if (((receiveBuffer.byteAt(0) & 0xFF) != 0xA5) || ((receiveBuffer.byteAt(1) & 0xFF) != 0xA4)) {
                        receiveBuffer.skip(1);
                        continue;
                    }

                    // Total frame length including the header; bytes 60 00 00 00 at offsets 4 to 7
                    // give 96.
                    int payloadLength = (((receiveBuffer.byteAt(7) << 24) & 0xFF000000) // 字节1
                            | ((receiveBuffer.byteAt(6) << 16) & 0x00FF0000) // 字节2
                            | ((receiveBuffer.byteAt(5) << 8) & 0x0000FF00)  // 字节3
                            | (receiveBuffer.byteAt(4) & 0x000000FF)); // 字节4

                    // A zero, negative or oversized length means the sync bytes were matched inside
                    // other data; skipping the two sync bytes resumes the search for the next
                    // header.
                    if (payloadLength <= 0 || payloadLength > (456 * 1024)) {
                        receiveBuffer.skip(2);
                        continue;
                    }

                    // A stored checksum of 0 turns off the check below.
                    int expectedChecksum = (((receiveBuffer.byteAt(3) << 8) & 0x0000FF00) // 字节1
                            | (receiveBuffer.byteAt(2) & 0x000000FF)); // 字节2

                    // An incomplete frame stays buffered and parsing resumes on the next callback.
                    if (payloadLength <= 0 || receiveBuffer.available() < payloadLength) {
                        break;
                    }

                    // Read CMD
                    if (null == frame || frame.length < payloadLength) {
                        frame = new byte[payloadLength];
                    }
                    // Consumes the whole frame including its header, so the offsets below count
                    // from the first sync byte.
                    receiveBuffer.readBytes(frame, payloadLength);

                    // Too short to hold a command; it is consumed and dropped.
                    if (payloadLength < 16) {
                        continue;
                    }

                    // Check CRC : start from the 8th byte to the end
                    if (expectedChecksum != 0 && expectedChecksum != Checksum.calculate(frame, 8, payloadLength - 8)) {
                        // The frame has already been read out here, so it is simply dropped and
                        // the following data is left as it is.
                        continue;
                    }

                    int session = (frame[9] << 8) & 0x0000FF00 | (frame[8] & 0x000000FF);
                    // Unknown command codes fall through the switch and are ignored.
                    int cmd = (frame[11] << 8) & 0x0000FF00 | (frame[10] & 0x000000FF);

                    switch (cmd) {
                        // Ping reply: body length at 16, then blocks from 20, each a 2-byte type,
                        // 2-byte length and data, up to 16 plus body length or frame end. With
                        // body length 12 and one 0x0104 block of length 1, dataEnd is 28, the mode
                        // is read at 24, index becomes 25, and since 29 > 28 the walk stops.
                        case 0x0002: {
                            if (payloadLength < 20) {
                                break;
                            }
                            int dataLength = ByteUtils.readIntLE(frame, 16);
                            int dataEnd = Math.min(16 + dataLength, payloadLength);
                            for (int index = 20; index + 4 <= dataEnd; ) {
                                int dataCmd = (frame[index + 1] << 8) & 0x0000FF00 | (frame[index] & 0x000000FF);
                                int datalen = (frame[index + 3] << 8) & 0x0000FF00 | (frame[index + 2] & 0x000000FF);

                                if (dataCmd == 0x0104 && index + 4 < payloadLength) {
                                    // get laser mode
                                    laserMode = frame[index + 4];
                                }
                                index += 4 + datalen;
                            }
                            // The loop starts only after this reply, so start requests carry the
                            // mode just read.
                            handler.sendEmptyMessage(31);
                            break;
                        }
                        case 0x0102: {
                            if (payloadLength >= 24) {
                                frameIndex = ByteUtils.readIntLE(frame, 20);
                            }
                            break;
                        }
                        // Image frame using the same block walk; 0x0009 and 0x000A must come
                        // before 0x0012, because the point transform uses the scale and offsets
                        // read so far, which default to 1 and 0.
                        case 0x0103: {
                            if (payloadLength < 20) {
                                break;
                            }
                            int dataLength = ByteUtils.readIntLE(frame, 16);
                            int dataEnd = Math.min(16 + dataLength, payloadLength);
                            float scaleX = 1;
                            float scaleY = 1;
                            float screenoffsetX = 0;
                            float screenoffsetY = 0;
                            // Kept outside the loop so it ends at the first image byte; if the
                            // last block's length overruns the frame, the image length is zero or
                            // negative and nothing is shown.
                            int index = 20;
                            for (; index + 4 <= dataEnd; ) {
                                int dataCmd = (frame[index + 1] << 8) & 0x0000FF00 | (frame[index] & 0x000000FF);
                                int datalen = (frame[index + 3] << 8) & 0x0000FF00 | (frame[index + 2] & 0x000000FF);

                                if (dataCmd == 0x0009 && index + 8 <= payloadLength) {
                                    rotateAngle = ByteUtils.readFloatLE(frame, index + 4);
                                } else if (dataCmd == 0x000A && index + 29 <= payloadLength) {
                                    int borderLeft = (frame[index + 4] & 0xFF);
                                    deviceWidth = ByteUtils.readShortLE(frame, index + 5);
                                    deviceHeight = ByteUtils.readShortLE(frame, index + 7);
                                    viewWidth = ByteUtils.readShortLE(frame, index + 9);
                                    viewHeight = ByteUtils.readShortLE(frame, index + 11);

                                    scaleX = ByteUtils.readFloatLE(frame, index + 13);
                                    scaleY = ByteUtils.readFloatLE(frame, index + 17);
                                    screenoffsetX = ByteUtils.readFloatLE(frame, index + 21);
                                    screenoffsetY = ByteUtils.readFloatLE(frame, index + 25);
                                } else if (dataCmd == 0x0012 && index + 16 <= payloadLength) {
                                    float x = ByteUtils.readFloatLE(frame, index + 8);
                                    float y = ByteUtils.readFloatLE(frame, index + 12);
                                    x = x * scaleX + screenoffsetX;
                                    y = y * scaleY + screenoffsetY;

                                    if (Math.abs(rotateAngle - 90) < 0.0001) {
                                        ImageMarkUtil.scaleX = viewHeight - y;
                                        ImageMarkUtil.scaleY = x;
                                    } else if (Math.abs(rotateAngle - 180) < 0.0001) {
                                        ImageMarkUtil.scaleX = viewWidth - x;
                                        ImageMarkUtil.scaleY = viewHeight - y;
                                    } else if (Math.abs(rotateAngle - 270) < 0.0001) {
                                        ImageMarkUtil.scaleX = y;
                                        ImageMarkUtil.scaleY = viewWidth - x;
                                    } else {
                                        ImageMarkUtil.scaleX = x;
                                        ImageMarkUtil.scaleY = y;
                                    }
                                }
                                index += 4 + datalen;
                            }
                            // the image data follows the parameter blocks
                            showReceivedBitmap(frame, index, payloadLength - index, rotateAngle);
                            break;
                        }
                        // Result frame: status int at 16 and RMS floats at 20 and 24, passed on to
                        // message 4.
                        case 0x0111: {
                            if (payloadLength < 28) {
                                break;
                            }
                            int status = ByteUtils.readIntLE(frame, 16);
                            float rmsX = ByteUtils.readFloatLE(frame, 20);
                            float rmsY = ByteUtils.readFloatLE(frame, 24);

                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putInt("state", status);
                            bundle.putFloat("rmsX", rmsX);
                            bundle.putFloat("rmsY", rmsY);
                            message.what = 4;
                            message.setData(bundle);
                            handler.sendMessage(message);
                            break;
                        }
                    }
                }
            }
        });
        laserConnection.open();
    }

    /**
     * Returns null unless exactly three points exist. Each call advances the shared sequence
     * number, which wraps from 0x1FFF back to 1.
     */
    private byte[] buildCalibrationPacket() {
        if (calibrationPoints.size() != 3) {
            return null;
        }
        sequenceNumber++;
        if (sequenceNumber > 0x1FFF) {
            sequenceNumber = 0x0001;
        }
        String serial = DeviceCommandBase.getInstance().deviceInfo.serialText;
        byte[] serialBytes = serial.getBytes();

        // Three points of 12 bytes each: x, y and distance as little-endian floats.
        byte[] pointBytes = new byte[36];
        for (int index = 0; index < calibrationPoints.size(); index++) {
            final CalibrationPoint point = calibrationPoints.get(index);
            ByteUtils.writeFloatLE(point.x, pointBytes, index * 12);
            ByteUtils.writeFloatLE(point.y, pointBytes, index * 12 + 4);
            ByteUtils.writeFloatLE(point.distance, pointBytes, index * 12 + 8);
        }

        // The 34 fixed body bytes are 9 for length, two shorts and mode, plus 6, 6 and 5 for the
        // size and flag blocks and 4 each for the serial and point block headers. A 10-byte serial
        // gives 16 + 34 + 10 + 36 = 96.
        int totalLength = 16 + 34 + serialBytes.length + pointBytes.length;
        byte[] buffer = new byte[totalLength];
        buffer[0] = (byte) 0xA5;
        buffer[1] = (byte) 0xA4;

        buffer[8] = 6;

        // The body length excludes the 16-byte header, matching what the receiver's block walk
        // expects.
        ByteUtils.writeIntLE(totalLength, buffer, 4);
        ByteUtils.writeShortLE((short) 0x0110, buffer, 10);
        ByteUtils.writeIntLE(sequenceNumber, buffer, 12);

        ByteUtils.writeIntLE(totalLength - 16, buffer, 16);

        ByteUtils.writeShortLE((short) 1, buffer, 20);
        ByteUtils.writeShortLE((short) 1, buffer, 22);

        // Mode settings
        buffer[24] = (byte) laserMode;

        // Blocks follow as type, length, data: 0x0007 device width, 0x0008 device height, 0x001B a
        // single byte, 0x001C serial text, 0x001D point data.
        int dataOffset = 25;

        DrawLaserAimView drawView = (DrawLaserAimView) findViewById(R.id.drawLaserBitmapView);
        ByteUtils.writeShortLE((short) 0x0007, buffer, dataOffset);
        dataOffset += 2;
        ByteUtils.writeShortLE((short) 2, buffer, dataOffset);
        dataOffset += 2;
        ByteUtils.writeShortLE((short) deviceWidth, buffer, dataOffset);
        dataOffset += 2;

        ByteUtils.writeShortLE((short) 0x0008, buffer, dataOffset);
        dataOffset += 2;
        ByteUtils.writeShortLE((short) 2, buffer, dataOffset);
        dataOffset += 2;
        ByteUtils.writeShortLE((short) deviceHeight, buffer, dataOffset);
        dataOffset += 2;

        ByteUtils.writeShortLE((short) 0x001B, buffer, dataOffset);
        dataOffset += 2;
        ByteUtils.writeShortLE((short) 1, buffer, dataOffset);
        dataOffset += 2;
        buffer[dataOffset] = 1;
        dataOffset += 1;

        ByteUtils.writeShortLE((short) 0x001C, buffer, dataOffset);
        dataOffset += 2;
        ByteUtils.writeShortLE((short) serialBytes.length, buffer, dataOffset);
        dataOffset += 2;
        System.arraycopy(serialBytes, 0, buffer, dataOffset, serialBytes.length);
        dataOffset += serialBytes.length;

        ByteUtils.writeShortLE((short) 0x001D, buffer, dataOffset);
        dataOffset += 2;
        ByteUtils.writeShortLE((short) pointBytes.length, buffer, dataOffset);
        dataOffset += 2;
        System.arraycopy(pointBytes, 0, buffer, dataOffset, pointBytes.length);

        // The checksum spans byte 8 to the end, so it is computed only after every body byte is
        // written.
        int checksum = Checksum.calculate(buffer, 8, totalLength - 8);
        ByteUtils.writeShortLE((short) checksum, buffer, 2);

        return buffer;
    }

    /**
     * Header-only 16-byte packet with command 0x0001 and a fixed sequence of 1; it leaves
     * sequenceNumber untouched.
     */
    private byte[] buildPingPacket() {
        int packetLength = 16;
        byte[] buffer = new byte[packetLength];

        buffer[0] = (byte) 0xA5;
        buffer[1] = (byte) 0xA4;

        buffer[8] = 6;

        ByteUtils.writeIntLE(packetLength, buffer, 4);
        ByteUtils.writeShortLE((short) 0x0001, buffer, 10);

        ByteUtils.writeIntLE(1, buffer, 12);

        int checksum = Checksum.calculate(buffer, 8, packetLength - 8);
        ByteUtils.writeShortLE((short) checksum, buffer, 2);

        return buffer;
    }

    /**
     * 32-byte request with command 0x0101; the body holds laser mode, 50, the frame number and 5
     * as little-endian ints at 16, 20, 24 and 28.
     */
    private byte[] buildStartPacket(int frameNumber) {
        sequenceNumber++;
        if (sequenceNumber > 0x1FFF) {
            sequenceNumber = 0x0001;
        }

        int packetLength = 32;
        byte[] buffer = new byte[packetLength];

        buffer[0] = (byte) 0xA5;
        buffer[1] = (byte) 0xA4;

        buffer[8] = 6;

        ByteUtils.writeIntLE(packetLength, buffer, 4);
        ByteUtils.writeShortLE((short) 0x0101, buffer, 10);

        ByteUtils.writeIntLE(sequenceNumber, buffer, 12);
        ByteUtils.writeIntLE(laserMode, buffer, 16);
        ByteUtils.writeIntLE(50, buffer, 20);
        ByteUtils.writeIntLE(frameNumber, buffer, 24);
        ByteUtils.writeIntLE(5, buffer, 28);

        int checksum = Checksum.calculate(buffer, 8, packetLength - 8);
        ByteUtils.writeShortLE((short) checksum, buffer, 2);

        return buffer;
    }

    /**
     * Shared by start and calibration packets and kept within 1 to 0x1FFF.
     */
    private int sequenceNumber = 0;

    /**
     * Wires the buttons and touch callback, runs the laser-power menu action, then posts message 0
     * so the connection starts after setup returns. The trailing empty message 3 clears any
     * selected point.
     */
    private void initViews() {
        setViewClickListener(R.id.button_Record, this);
        setViewClickListener(R.id.button_Apply, this);
        setViewClickListener(R.id.button_Redo, this);

        CustomProgressBar progressBarPoint = (CustomProgressBar) findViewById(R.id.progressbar_record);
        // Progress counts recorded points out of three.
        progressBarPoint.setMaxTimeCount(3);
        progressBarPoint.setDrawText(false);
        progressBarPoint.setProgress(calibrationPoints.size());


        DrawLaserAimView drawView = (DrawLaserAimView) findViewById(R.id.drawLaserBitmapView);
        // Starting rotation only; each image frame replaces it.
        drawView.setRotateAngle(DeviceCommandBase.getInstance().getAngleLimit(1));
        drawView.setViewTouchListener(new DrawLaserAimView.AimTouchCallback() {

            @Override
            public void onPointMoved(float[] point) {
                if (null != point) {
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putFloatArray("Point", point);
                    message.what = 3;
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else {
                    handler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onPointConfirmed(float[] point) {

            }
        });

        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_LASER_POWER.getOrdinal());

        handler.sendEmptyMessage(0);

        updatePrompt();
        handler.sendEmptyMessage(3);
    }

    /**
     * Nothing is sent without three points or a connection; the true passed here is matched by the
     * false passed when the result arrives.
     */
    private void applyCalibration() {
        byte[] command = buildCalibrationPacket();
        if (null == command) {
            return;
        }

        if (laserConnection != null) {
            laserConnection.writeBytes(command.length, command);
            onAdjustStateChanged(true);
        }
    }

    /**
     * Confirming clears all points and turns auto-aim off, so recording restarts at the 1 m
     * target.
     */
    private void showClearDialog() {
        new MessageDialog(LaserAimCorrectionActivity_ZX.this, R.string.string_prompt, R.string.dialog_message_clear_data, R.string.button_yes, R.string.button_no).setListener(
                new MessageDialog.OnDialogButtonListener() {

                    @Override
                    public void onPositiveClick(View v, DialogInterface dlg, int which) {
                        DrawLaserAimView imageView = (DrawLaserAimView) findViewById(R.id.drawLaserBitmapView);
                        imageView.setAutoAim(false);

                        calibrationPoints.clear();
                        updatePrompt();
                    }

                    @Override
                    public void onNegativeClick(View v, DialogInterface dlg, int which) {

                    }
                }).showQuietly();

    }

    /**
     * Copies the image bytes and decodes them on the UI thread through AppUtils.activity. At most
     * one decode is pending at a time.
     */
    private void showReceivedBitmap(byte[] data, int start, final int length, float rotateAngle) {
        if (null == data || length <= 0 || !connectionActive || drawingBitmap) {
            return;
        }

        drawingBitmap = true;

        if (bitmapBytes == null || bitmapBytes.length < length) {
            bitmapBytes = new byte[length];
        }

        System.arraycopy(data, start, bitmapBytes, 0, length);

        this.bitmapLength = length;

        AppUtils.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A failed decode clears the flag so the next frame can try.
                Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapLength);
                if (bitmap == null) {
                    drawingBitmap = false;
                    return;
                }

                // Checked again because the session may end between the copy and the decode.
                if (connectionActive) {
                    DrawLaserAimView imageView = (DrawLaserAimView) findViewById(R.id.drawLaserBitmapView);
                    imageView.setRotateAngle(rotateAngle);
                    imageView.setImageBitmap(bitmap);
                }
                handler.sendEmptyMessage(-1);
                drawingBitmap = false;
            }
        });
    }

    /**
     * Calls the base finish directly, so the override's cleanup does not run again.
     */
    private void closeActivity() {
        super.finish();
    }

    /**
     * While the waiting overlay is visible, finish only hides it. Otherwise it closes the link,
     * runs the laser-power menu action again and closes the activity.
     */
    @Override
    public void finish() {
        View view = findViewById(R.id.waittingLayout);
            if (null != view && view.getVisibility() == View.VISIBLE) {
            hideWaiting();
            return;
        }

        // Clearing the flag first makes queued handler messages and pending decodes stop acting.
        if (connectionActive) {
            connectionActive = false;
            if (laserConnection != null) {
                laserConnection.close();
                laserConnection = null;
            }
        }

        SurveyMenuHelper.getInstance().handleMenuAction(FunctionType.FUNCTION_TYPE_LASER_POWER.getOrdinal());

        closeActivity();
    }

    /**
     * Targets are 1 m with no points, 2 m with one and 5 m with two, each within ±0.1 m. With one
     * point and a reading of 2.35 m, the 0.35 gap prompts a move and disables Record; at 2.05 m
     * Record is enabled.
     */
    private void updatePrompt() {
        CustomProgressBar progressBarPoint = (CustomProgressBar) findViewById(R.id.progressbar_record);
        progressBarPoint.setProgress(calibrationPoints.size());

        String szComment = "";
        if (calibrationPoints.size() >= 3) {
            szComment = AppUtils.isChinese() ? "点击\"应用\"，完成校准！" : "Click \"Apply\" to complete the calibration!";
            setViewEnabled(R.id.button_Record, false);
        } else {
            // Before any reading the prompt stays empty and Record keeps its previous enabled
            // state.
            if (distance > 0.0001) {
                int setDistance = 1;
                if (calibrationPoints.size() == 2) {
                    setDistance = 5;
                } else if (calibrationPoints.size() == 1) {
                    setDistance = 2;
                }

                UnitType unittype = UnitType.UNIT_TYPE_METER;
                if (Math.abs(distance - setDistance) > 0.1) {
                    szComment = AppUtils.isChinese() ? StringUtils.format2("当前:%s，请移到%d±0.1%s范围内！", StringUtils.formatDefault(unittype.convertFromMeters(distance)) + unittype.getSymbol(),
                            setDistance, unittype.getSymbol()) :
                            StringUtils.format2("Current:%s, Move within %d±0.1%s!", StringUtils.formatDefault(unittype.convertFromMeters(distance)) + unittype.getSymbol(),
                                    setDistance, unittype.getSymbol());
                    setViewEnabled(R.id.button_Record, false);
                } else {
                    szComment = AppUtils.isChinese() ?
                            StringUtils.format2("当前:%s，请在图像上选取激光点位置，点击\"记录\"！", StringUtils.formatDefault(unittype.convertFromMeters(distance)) + unittype.getSymbol()) :
                            StringUtils.format2("Current:%s, Please select the laser position on the image and click \"Record\"!", StringUtils.formatDefault(unittype.convertFromMeters(distance)) + unittype.getSymbol());
                    setViewEnabled(R.id.button_Record, true);
                }
            }
        }

        setViewText(R.id.textView_Prompt, szComment);

        setViewEnabled(R.id.button_Apply, calibrationPoints.size() >= 3);
        setViewEnabled(R.id.button_Redo, calibrationPoints.size() > 0);
    }

    /**
     * TCP link set to Wi-Fi mode with a 50 KB buffer; poll interval and read timeout both return
     * 0.
     */
    private class LaserConnection extends TcpSocketIo {
        @Override
        protected boolean isWifiMode() {
            return true;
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
        protected int getBufferSize() {
            return 50 * 1024;
        }
    }
}

/*
 * Reads camera frames that carry pose data from a TCP sensor link for the Quectel device type,
 * checks them, and shows them through a pose-based AR projector. connectSensor chooses the link
 * and installs a receiver that appends raw bytes to a shared buffer, finds the sync pattern, reads
 * the length, checks the CRC and passes each whole frame to processFrame. processFrame copies the
 * frame into pendingFrame and decodes it on the UI thread, where the projector's heading, IMU pose
 * and base point are set before the bitmap is shown. The frameBusy flag connects these two stages.
 * AR_SENSOR commands with a trailing 1 or 0 switch the sensor on and off.
 */
package com.melvilor.survey.ar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brisarex.lib.entities.ArImuPose;
import com.brisarex.lib.entities.ArPoint;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.FileStorageUtils;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceType;
import com.melvilor.device.command.QuectelCommandBuilder;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.ReceiverCallback;
import com.melvilor.device.io.TcpSocketIo;
import com.melvilor.project.ProjectManager;

import java.io.File;
import java.io.FileOutputStream;

public class CameraStakeoutActivity_Quectel extends com.melvilor.survey.ar.CameraStakeoutActivity
{
    /**
     * Link that carries the frame stream. closeCamera sets it to null, after which connectCamera
     * does nothing.
     */
    private TcpSocketIo sensorLink = new ArSensorChannel();

    /**
     * Holds incoming bytes across receive callbacks until a whole frame has arrived. Its capacity
     * is 983,040 bytes. It is cleared whenever currentMode is not positive.
     */
    private ByteBufferReader receiveBuffer = new ByteBufferReader(960 * 512 * 2);


    // CRC-16 with polynomial 0x1021 and initial value 0x1D0F
    private int crc16(byte[] data, int length)
    {
        // Each byte goes into the high byte of the register, followed by eight shift steps that
        // XOR in the polynomial when bit 15 is set. The 0xffff mask keeps the value at 16 bits and
        // also removes the sign-extension bits from negative bytes. With length 0 the loop never
        // runs and 0x1D0F is returned.
        int crc = 0x1D0F;
        for (int i = 0; i < length; i++)
        {
            crc ^= data[i] << 8;
            for (int j = 0; j < 8; j++)
            {
                if ((crc & 0x8000) > 0)
                {
                    crc = (crc << 1) ^ 0x1021;
                }
                else
                {
                    crc = crc << 1;
                }

                crc &= 0xffff;
            }
        }

        return crc & 0xffff;
    }

    @Override
    protected void closeCamera()
    {
        // The link is closed and then set to null, so a later connectCamera call will not reopen
        // it.
        if (null != this.sensorLink)
        {
            this.sensorLink.close();
            this.sensorLink = null;
        }

        // The off command goes straight to the device connection only while a mode is active, so
        // no command is sent when currentMode is zero or negative.
        if (this.currentMode > 0)
        {
            if (!AppUtils.debugFilePath.isEmpty())
            {
                String msg = TextFormat.format2("CloseCamera:%d", this.currentMode);

                // The AR log path comes from the debug path: every "Debug" becomes "AR" and ".dbg"
                // becomes ".txt". For example, "Debug_1.dbg" becomes "AR_1.txt".
                DebugFileManager.writeLogLine(AppUtils.debugFilePath.replace("Debug", "AR").replace(".dbg", ".txt"), msg);
            }

            DeviceConnectionManager.getInstance().sendString(QuectelCommandBuilder.withChecksum(TextFormat.format2("++WR,AR_SENSOR,%d,0", this.currentMode)) + "\r\n");
        }
    }

    @Override
    protected void connectCamera()
    {
        // Opens the link only if it exists and is not already connected, so repeated calls do not
        // reopen it.
        if ((null != this.sensorLink) && !this.sensorLink.isConnected())
        {
            this.sensorLink.open();
            if (!AppUtils.debugFilePath.isEmpty())
            {
                String msg = TextFormat.format2("startConnectCamera");

                DebugFileManager.writeLogLine(AppUtils.debugFilePath.replace("Debug", "AR").replace(".dbg", ".txt"), msg);
            }
        }
    }

    /**
     * The minimum of 200 bytes matches the receiver's own check and ensures that all fixed header
     * offsets read below, up to 151, lie inside the frame.
     */
    protected void processFrame(byte[] data, int start, int length)
    {
        if ((null == data) || (length - start < 200))
        {
            return;
        }

        // While a decode is still pending on the UI thread, new frames are dropped rather than
        // queued. This stops pendingFrame from being overwritten while it is being read.
        if (this.frameBusy)
        {
            return;
        }

        this.frameBusy = true;

        //处理图片
        if ((null == this.pendingFrame) || (this.pendingFrame.length < length))
        {
            // The copy buffer only grows and is reused for smaller frames. The copy is needed
            // because the receiver's frameBuffer is overwritten by the next frame.
            this.pendingFrame = new byte[length];
        }

        System.arraycopy(data, start, pendingFrame, 0, length);
        this.frameLength = length;
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // The little-endian int at offset 147 gives the JPEG length, and the JPEG starts
                // at offset 151. For example, a 10,000-byte frame allows at most 9,849 JPEG bytes.
                int jpegLength = ByteUtils.readIntLE(pendingFrame, 147);
                if (jpegLength < 0 || jpegLength > length - 151)
                {
                    frameBusy = false;
                    return;
                }

                // decodeByteArray returns null for bytes it cannot decode. That case is handled
                // below by dumping the raw bytes.
                Bitmap bmp = BitmapFactory.decodeByteArray(pendingFrame, 151, jpegLength);
                if (null == bmp)
                {
                    if (!AppUtils.debugFilePath.isEmpty())
                    {
                        long timeStamp = ByteUtils.readLongLE(pendingFrame, 139);
                        // In debug mode the undecodable JPEG bytes are appended to a file named
                        // after the frame's little-endian timestamp at offset 139. Write errors
                        // are ignored.
                        File saveFile = new File(TextFormat.format2("%s/%d_error.jpg", ProjectManager.getInstance().getDebugDir(), timeStamp));
                        try
                        {
                            FileOutputStream out = new FileOutputStream(saveFile, true);

                            out.write(pendingFrame, 151, jpegLength);
                            out.close();
                        } catch (Exception e)
                        {
                        }
                    }

                    frameBusy = false;
                    return;
                }


                // The heading byte at offset 134 sets mirroring (value 1) and is converted to a
                // heading. The pose uses doubles at offsets 10, 18 and 26 and floats at 38, 34 and
                // 42, in that argument order. The base point uses doubles at offsets 46, 54 and
                // 62. Any other projector type skips display.
                if (arCameraConvert instanceof OptiArProjector)
                {
                    byte headingMode = pendingFrame[134];
                    arCameraConvert.setMirrored(headingMode == 1);
                    arCameraConvert.setHeading(DeviceCommandBase.getInstance().getAngleLimit(headingMode));

                    ArImuPose pose = new ArImuPose(
                            ByteUtils.readDoubleLE(pendingFrame, 10),
                            ByteUtils.readDoubleLE(pendingFrame, 18),
                            ByteUtils.readDoubleLE(pendingFrame, 26),
                            ByteUtils.readFloatLE(pendingFrame, 38),
                            ByteUtils.readFloatLE(pendingFrame, 34),
                            ByteUtils.readFloatLE(pendingFrame, 42));

                    ArPoint basePoint = new ArPoint(
                            ByteUtils.readDoubleLE(pendingFrame, 46),
                            ByteUtils.readDoubleLE(pendingFrame, 54),
                            ByteUtils.readDoubleLE(pendingFrame, 62));

                    ((OptiArProjector) arCameraConvert).setImuPose(pose);

                    ((OptiArProjector) arCameraConvert).setBasePoint(basePoint);
                    if (!AppUtils.debugFilePath.isEmpty())
                    {
                        // The frame counter at offset 135, the timestamp and the heading byte are
                        // joined into a comma-separated tag, only when debug logging is on.
                        int count = ByteUtils.readIntLE(pendingFrame, 135);
                        long timeStamp = ByteUtils.readLongLE(pendingFrame, 139);

                        ((OptiArProjector) arCameraConvert).setTag(TextFormat.format2("%d,%d,%d", count, timeStamp, (int) headingMode));
                    }

                    displayBitmap(bmp, arCameraConvert.getHeading(), -1);
                }

                // Message -1 is sent whether or not the frame was displayed. frameBusy is cleared
                // last so the next frame is accepted.
                uiHandler.sendEmptyMessage(-1);

                frameBusy = false;
            }
        });


    }

    @Override
    protected ArProjectorDefault createArConvert(DeviceType deviceType)
    {
        // Creates one OptiArProjector the first time and returns the same instance on later calls.
        // Every other device type gets null.
        if (deviceType == DeviceType.TYPE_QUECTEL)
        {
            if (null == this.arCameraConvert)
            {
                this.arCameraConvert = new OptiArProjector();
            }

            return this.arCameraConvert;
        }

        return null;
    }

    @Override
    protected int getFrameInterval()
    {
        return 200;
    }

    @Override
    protected boolean shouldRotateImage(int angle)
    {
        // Rotation is requested for every angle, because the argument is not checked.
        return true;
    }

    @Override
    protected CommandItem createModeCommand(int nMode)
    {
        // Builds the AR_SENSOR command with a trailing 0 for a positive mode. Its checksum comes
        // from withChecksum, and the reply is expected to start with "@AR_SENSOR,". A mode of zero
        // or less produces no command.
        if (nMode > 0)
        {
            if (!AppUtils.debugFilePath.isEmpty())
            {
                String msg = TextFormat.format2("CloseCamera:%d", nMode);

                DebugFileManager.writeLogLine(AppUtils.debugFilePath.replace("Debug", "AR").replace(".dbg", ".txt"), msg);
            }

            CommandItem commandItem = new CommandItem();
            commandItem.command = QuectelCommandBuilder.withChecksum(TextFormat.format2("++WR,AR_SENSOR,%d,0", nMode));
            commandItem.responseHeader = "@AR_SENSOR,";
            commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);
            commandItem.sendMode = 5;
            commandItem.waitMode = 9;
            return commandItem;
        }

        return null;
    }

    @Override
    protected CommandItem createEnterCommand(int nMode)
    {
        // Same as createModeCommand except that the trailing argument is 1, and the log line reads
        // OpenCamera.
        if (nMode > 0)
        {
            if (!AppUtils.debugFilePath.isEmpty())
            {
                String msg = TextFormat.format2("OpenCamera:%d", nMode);

                DebugFileManager.writeLogLine(AppUtils.debugFilePath.replace("Debug", "AR").replace(".dbg", ".txt"), msg);
            }

            CommandItem commandItem = new CommandItem();
            commandItem.command = QuectelCommandBuilder.withChecksum(TextFormat.format2("++WR,AR_SENSOR,%d,1", nMode));
            commandItem.responseHeader = "@AR_SENSOR,";
            commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);
            commandItem.sendMode = 5;
            commandItem.waitMode = 9;
            return commandItem;
        }

        return null;
    }

    @Override
    protected void connectSensor()
    {
        // The primary link type is used first and the secondary one only if the primary is
        // TYPE_NULL. If neither exists, or the link is TYPE_PDA, the superclass's connection is
        // used and no listener or receiver is installed here.
        DeviceType arConnectDevice = DeviceCommandBase.getInstance().getPrimaryLinkType();
        if (arConnectDevice == DeviceType.TYPE_NULL)
        {
            arConnectDevice = DeviceCommandBase.getInstance().getSecondaryLinkType();
        }

        if (arConnectDevice == DeviceType.TYPE_NULL || arConnectDevice == DeviceType.TYPE_PDA)
        {
            super.connectSensor();

            return;
        }

        this.sensorLink.parseAddress(DeviceCommandBase.getInstance().getSerialPrefix());

        this.sensorLink.setListener(new IoListener()
        {
            @Override
            public void onConnectResult(boolean isConnected)
            {
                if (!AppUtils.debugFilePath.isEmpty())
                {
                    String msg = TextFormat.format2("onConnectCallBack:%d", isConnected?1:0);

                    DebugFileManager.writeLogLine(AppUtils.debugFilePath.replace("Debug", "AR").replace(".dbg", ".txt"), msg);
                }

                // A successful connection posts message 18 at once. A failed one posts message 20
                // after a delay of 1000 ms.
                if (isConnected)
                {
                    uiHandler.sendEmptyMessage(18);
                } else
                {
                    uiHandler.sendEmptyMessageDelayed(20, 1000);
                }
            }

            @Override
            public void onDisconnected()
            {
                if (!AppUtils.debugFilePath.isEmpty())
                {
                    String msg = TextFormat.format2("onDisConnectCallBack");

                    DebugFileManager.writeLogLine(AppUtils.debugFilePath.replace("Debug", "AR").replace(".dbg", ".txt"), msg);
                }
            }
        });

        this.sensorLink.setReceiver(new ReceiverCallback()
        {
            private byte[] frameBuffer = null;

            @Override
            public void onReceiverCallBack(int cnt, byte[] buff)
            {
                // With no active mode, incoming data is discarded and the buffer is reset, so a
                // later mode does not start from a stale partial frame.
                if (currentMode <= 0)
                {
                    receiveBuffer.reset();
                    return;
                }

                receiveBuffer.append(buff, cnt);

                // The 10-byte minimum is the header size: a four-byte sync, two unread bytes and
                // the length. A whole frame is the header, tmpDataLen payload bytes and a two-byte
                // CRC, so 1,000 payload bytes need 1,012 buffered bytes.
                while (receiveBuffer.available() >= 10)
                {
                    if ((receiveBuffer.byteAt(0) & 0xff) != 0xA5
                            || (receiveBuffer.byteAt(1) & 0xff) != 0x5A
                            || (receiveBuffer.byteAt(2) & 0xff) != 0x3C
                            || (receiveBuffer.byteAt(3) & 0xff) != 0xC3)
                    {
                        // Moves forward one byte at a time until the four sync bytes line up at
                        // the buffer's start.
                        receiveBuffer.skip(1);
                        continue;
                    }

                    // little-endian payload length in bytes 6..9 of the header
                    int tmpDataLen = ((receiveBuffer.byteAt(9) & 0xff) << 24) |
                            ((receiveBuffer.byteAt(8) & 0xff) << 16) |
                            ((receiveBuffer.byteAt(7) & 0xff) << 8) |
                            (receiveBuffer.byteAt(6) & 0xff);

                    // A negative length, meaning the top bit was set, or one above 466,944 is
                    // treated as a false sync. Only the four sync bytes are skipped, so the search
                    // resumes right after them.
                    if (tmpDataLen < 0 || tmpDataLen > 466944)
                    {
                        if (!AppUtils.debugFilePath.isEmpty())
                        {
                            String msg = TextFormat.format2("dataLength over:%d", tmpDataLen);

                            DebugFileManager.writeLogLine(AppUtils.debugFilePath.replace("Debug", "AR").replace(".dbg", ".txt"), msg);
                        }

                        receiveBuffer.skip(4);
                        continue;
                    }

                    if (tmpDataLen <= 0)
                    {
                        receiveBuffer.skip(4);
                        continue;
                    }

                    // Returns and keeps the partial frame in the buffer until more bytes arrive in
                    // a later callback.
                    if (receiveBuffer.available() < tmpDataLen + 12)
                    {
                        return;
                    }

                    if ((null == this.frameBuffer) || this.frameBuffer.length < tmpDataLen + 12)
                    {
                        this.frameBuffer = new byte[tmpDataLen + 12];
                    }

                    //读取帧数据
                    receiveBuffer.readBytes(this.frameBuffer, tmpDataLen + 12);

                    // The CRC covers the header and payload, which are the first tmpDataLen + 10
                    // bytes. It is compared with the little-endian short stored right after them.
                    // If it does not match, the frame has already been consumed, so the loop
                    // continues with the next bytes.
                    int crc16Value = crc16(this.frameBuffer, tmpDataLen + 10);

                    if (crc16Value != (ByteUtils.readShortLE(this.frameBuffer, tmpDataLen + 10) & 0xFFFF))
                    {
                        if (!AppUtils.debugFilePath.isEmpty())
                        {
                            String msg = TextFormat.format2("crc16Value error:%04X,%04X",
                                    ByteUtils.readShortLE(this.frameBuffer, tmpDataLen + 10),
                                    crc16Value);

                            DebugFileManager.writeLogLine(AppUtils.debugFilePath.replace("Debug", "AR").replace(".dbg", ".txt"), msg);
                        }
                        continue;
                    }

                    // Frames shorter than 200 bytes pass the CRC but are skipped, because
                    // processFrame reads header fields up to offset 151.
                    if (tmpDataLen + 10 < 200)
                    {
                        continue;
                    }

                    int count = ByteUtils.readIntLE(this.frameBuffer, 135);

                    // In debug mode every frame whose counter is a multiple of 10 has its JPEG
                    // appended to a file under a folder named after the debug file's name up to
                    // its first dot. The file name uses the timestamp and the counter.
                    if (!AppUtils.debugFilePath.isEmpty() && (count % 10) == 0)
                    {
                        String prefix = AppUtils.debugFilePath.substring(0, AppUtils.debugFilePath.indexOf('.'));
                        FileStorageUtils.ensureDirPath(TextFormat.format2("%s/%s", ProjectManager.getInstance().getDebugDir(), prefix));

                        long timeStamp = ByteUtils.readLongLE(this.frameBuffer, 139);
                        int jpegLength = ByteUtils.readIntLE(this.frameBuffer, 147);

                        File saveFile = new File(TextFormat.format2("%s/%s/%d_%d.jpg", ProjectManager.getInstance().getDebugDir(), prefix, timeStamp, count));
                        if (jpegLength >= 0 && jpegLength <= tmpDataLen + 10 - 151)
                        try
                        {
                            FileOutputStream out = new FileOutputStream(saveFile, true);


                            out.write(this.frameBuffer, 151, jpegLength);

                            out.close();
                        } catch (Exception e)
                        {
                        }
                    }

                    // Passes the frame without its CRC, starting at offset 0.
                    processFrame(this.frameBuffer, 0, tmpDataLen + 10);
                }

            }
        });

        // Message 16 is posted only after the listener and receiver are set up.
        this.uiHandler.sendEmptyMessage(16);
    }


}

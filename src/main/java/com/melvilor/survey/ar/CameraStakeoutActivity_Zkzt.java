/*
 * Camera stakeout screen for devices that stream AR camera frames over TCP and are controlled by
 * "SET,…" text commands. Mode 1 uses the CAMERA.AR commands. Mode 2 picks IS, VIDEOLASER or
 * FRONT.AR, in that order of precedence, from the sensor type and whether the protocol has RTK.
 * createEnterCommand also reads that mode's pixel size, which displayBitmap later uses to scale
 * FmiArView overlays. enterDefaultMode installs the connection listener and the frame parser and
 * then opens the socket. The parser buffers incoming bytes and pulls out image frames marked by
 * four header/trailer pairs, and each pair selects a different angle-limit index. onFinishCleanup
 * sends the stop command for the current mode and closes the socket.
 */
package com.melvilor.survey.ar;

import android.graphics.Bitmap;

import com.fmi.theia.LibARCore;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.GeoMath;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceType;
import com.melvilor.device.command.GnssSettingCommand;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.ReceiverCallback;
import com.melvilor.device.io.TcpSocketIo;
import com.melvilor.project.ProjectManager;

public class CameraStakeoutActivity_Zkzt extends CameraStakeoutActivity {

    /**
     * Pixel dimensions of the incoming frames. They are replaced from the device's pixel setting
     * when a mode is entered.
     */
    private float shortSide = 1080f;
    private float longSide = 1920f;
    /**
     * Set to null by onFinishCleanup, so every later use checks for null first.
     */
    private TcpSocketIo socketIo = new ArSensorChannel();
    /**
     * Keeps bytes between callbacks, so a frame split across several TCP reads can be put back
     * together.
     */
    private ByteBufferReader byteReader = new ByteBufferReader(960 * 512 * 2);

    @Override
    protected void onFinishCleanup() {
        if (currentMode == 1) {
            DeviceConnectionManager.getInstance().sendString("SET,CAMERA.AR,STOP\r\n");

        } else  if (currentMode == 2) {
            // The sensor type is checked before RTK, the same choice createModeCommand and
            // createEnterCommand make, so the stop command matches the start command.
            if (DeviceCommandBase.getInstance().getSensorType() != CommandType2.TYPE_NULL) {
                DeviceConnectionManager.getInstance().sendString("SET,IS,STOP\r\n");
            } else if (DeviceCommandBase.getInstance().getProtocolType().isRtkEnabled()) {
                DeviceConnectionManager.getInstance().sendString("SET,VIDEOLASER,STOP\r\n");
            } else {
                DeviceConnectionManager.getInstance().sendString("SET,FRONT.AR,STOP\r\n");
            }
        }

        if (null != socketIo) {
            socketIo.close();
            // Clearing the field stops onStopCapture from reopening the socket after cleanup.
            socketIo = null;
        }
    }

    @Override
    protected void onStopCapture() {
        // Opens the socket only when it is not already connected, so repeated calls do no harm.
        if (null != socketIo && !socketIo.isConnected()) {
            socketIo.open();
        }
    }

    @Override
    protected void displayBitmap(Bitmap bitmap, float imageSizeRatio, int imageRotation) {
        super.displayBitmap(bitmap, imageSizeRatio, imageRotation);

        if (arCameraConvert instanceof FmiArView) {
            DrawPanelCameraView view = findViewById(R.id.drawPanelPhotoView);

            // Scales frame height to view height and centres the scaled short side horizontally.
            // For example, with a 600x960 view and a 1080x1920 frame, the ratio is 0.5, the scaled
            // width is 540, and the offset is -(540-600)/2 = 30.
            float xyScaleRatio = view.getImageHeight() / longSide;
            float xyOffset = -(shortSide * xyScaleRatio - view.getImageWidth())/2.0f;
            arCameraConvert.setTransform(xyScaleRatio, xyScaleRatio, xyOffset, 0.0f);
        }
    }

    @Override
    protected void onCloseCamera() {
        // Posts message 16 to the UI handler after one second.
        uiHandler.sendEmptyMessageDelayed(16, 1000L);
    }

    @Override
    protected void resetPreview() {
    }

    @Override
    protected ArViewBase createArConvert(DeviceType deviceType) {
        // Only TYPE_FMI devices get a converter, and any other type returns null. Mode 2 mirrors
        // the view.
        if (deviceType == DeviceType.TYPE_FMI) {
            ArViewBase ar = new FmiArView();
            ar.setMirrored(currentMode == 2);
            return ar;

        }

        return null;
    }

    @Override
    protected CommandItem createModeCommand(int modeIndex) {
        CommandItem commandItem = null;
        // Builds the STOP command for the given mode; any index other than 1 or 2 returns null.
        // The reply is expected as "@GNSS,<command>,OK".
        if (modeIndex == 1) {
            commandItem = new CommandItem();
            commandItem.command = "SET,CAMERA.AR,STOP";
            commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
            commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);
            commandItem.sendMode = 5;
            commandItem.waitMode = 9;
        } else  if (modeIndex == 2) {
            commandItem = new CommandItem();
            if (DeviceCommandBase.getInstance().getSensorType() != CommandType2.TYPE_NULL) {
                commandItem.command = "SET,IS,STOP";
            } else if (DeviceCommandBase.getInstance().getProtocolType().isRtkEnabled()) {
                commandItem.command = "SET,VIDEOLASER,STOP";
            } else {
                commandItem.command = "SET,FRONT.AR,STOP";
            }

            commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
            commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);
            commandItem.sendMode = 5;
            commandItem.waitMode = 9;
        }

        return commandItem;
    }

    @Override
    protected CommandItem createEnterCommand(int modeIndex) {
        // An empty setting leaves shortSide and longSide at their previous values.
        String settings = "";
        CommandItem commandItem = null;
        if (modeIndex == 1) {
            // The casts require the command singleton to be a GnssSettingCommand.
            settings = ((GnssSettingCommand)DeviceCommandBase.getInstance()).cameraPixels;
            commandItem = new CommandItem();
            commandItem.command = "SET,CAMERA.AR,START";
        } else  if (modeIndex == 2) {
            commandItem = new CommandItem();
            if (DeviceCommandBase.getInstance().getSensorType() != CommandType2.TYPE_NULL) {
                commandItem.command = "SET,IS,START";
                settings = ((GnssSettingCommand) DeviceCommandBase.getInstance()).isPixels;
            } else if (DeviceCommandBase.getInstance().getProtocolType().isRtkEnabled()) {
                commandItem.command = "SET,VIDEOLASER,START";
                settings = ((GnssSettingCommand) DeviceCommandBase.getInstance()).videoLaserPixels;
            } else {
                commandItem.command = "SET,FRONT.AR,START";
                settings = ((GnssSettingCommand) DeviceCommandBase.getInstance()).frontPixels;
            }
        }

        if (!settings.isEmpty()) {
            DelimitedRecord delimitedRecord = new DelimitedRecord();
            delimitedRecord.split(settings, "\\|");
            // The setting is "a|b" in either order, and min/max sort it. Both "1920|1080" and
            // "1080|1920" give shortSide 1080 and longSide 1920.
            shortSide = Math.min(delimitedRecord.getInt(0), delimitedRecord.getInt(1));
            longSide = Math.max(delimitedRecord.getInt(0), delimitedRecord.getInt(1));
        }

        if (commandItem != null) {
            commandItem.responseHeader = TextFormat.format2("@GNSS,%s,OK", commandItem.command);
            commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);
            commandItem.sendMode = 5;
            commandItem.waitMode = 9;
        }

        return commandItem;
    }

    @Override
    protected void enterDefaultMode() {
        // Uses the primary link and falls back to the secondary one. If there is no device, or
        // only a PDA, the base behaviour runs and no socket is set up.
        DeviceType deviceType = DeviceCommandBase.getInstance().getPrimaryLinkType();
        if (deviceType == DeviceType.TYPE_NULL) {
            deviceType = DeviceCommandBase.getInstance().getSecondaryLinkType();
        }

        if (deviceType == DeviceType.TYPE_NULL || deviceType == DeviceType.TYPE_PDA) {
            super.enterDefaultMode();
            return;
        }

        String logFileName = "";
        if (!AppUtils.debugFileName.isEmpty()) {
            // The library log name comes from the debug file name. For example, "Debug_a.dbg"
            // becomes "<debug dir>/Lib_AR_a.txt". It stays empty when no debug file is set.
            logFileName = ProjectManager.getInstance().getDebugDir() + "/" + AppUtils.debugFileName.replace("Debug", "Lib_AR").replace(".dbg", ".txt");
        }

        LibARCore.getInstance().setLogFile(logFileName);

        // The socket address is parsed from the device's serial prefix.
        socketIo.parseAddress(DeviceCommandBase.getInstance().getSerialPrefix());

        socketIo.setListener(new IoListener() {
            @Override
            public void onConnectResult(boolean bSuccess) {
                // Posts message 18 if the connection succeeded and 19 if it failed.
                uiHandler.sendEmptyMessage(bSuccess ? 18 : 19);
            }

            @Override
            public void onDisconnected() {
            }
        });

        socketIo.setReceiver(new ReceiverCallback() {
            // Payload buffer that only grows, so frames of equal or smaller size reuse it without
            // a new allocation.
            private byte[] cachedBytes = null;

            @Override
            public void onReceiverCallBack(int size, byte[] data) {
                // Outside an AR mode, incoming data is dropped and any partial frame is discarded.
                if (currentMode <= 0) {
                    byteReader.reset();
                    return;
                }


                byteReader.append(data, size);

                // Each packet header type has its own trailer and sensor channel
                while (byteReader.available() >= 30) {
                    String frameSizeString = "";
                    // "###," header: bytes 4-12 hold a fixed 9-character timestamp, byte 13 is
                    // skipped, and then come the length digits up to a comma (at most 12). After
                    // that come length payload bytes and the trailer "***".
                    if ((byteReader.byteAt(0) & 0xFF) == '#' && (byteReader.byteAt(1) & 0xFF) == '#' && (byteReader.byteAt(2) & 0xFF) == '#' && (byteReader.byteAt(3) & 0xFF) == ',') {
                        String strTimeStamp = "";
                        int nIndex = 4;
                        while (nIndex < 13) {
                            strTimeStamp += (char) byteReader.byteAt(nIndex);
                            ++nIndex;
                        }
                        // Steps over the separator byte at index 13.
                        ++nIndex;

                        while (byteReader.byteAt(nIndex) != ',') {
                            frameSizeString += (char) byteReader.byteAt(nIndex);

                            ++nIndex;
                            if (frameSizeString.length() >= 12)
                                break;
                        }
                        // Steps over the comma after the length, so nIndex now points at the
                        // payload.
                        ++nIndex;

                        // 读到图片部分，续读此数据包
                        int offset = 0;
                        int length = GeoMath.parseInt(frameSizeString);

                        // An implausible length means this is not a real header. Dropping the four
                        // header bytes lets the scan look for sync again.
                        if (length < 0 || length > 466944) {
                            byteReader.skip(4);
                            continue;
                        }

                        // Not enough bytes yet, so the method returns and leaves the buffer
                        // untouched until more data arrives. For example, with nIndex 20 and
                        // length 1000 it needs 1023 bytes.
                        if (byteReader.available() < nIndex + length + 3) {
                            return;
                        }

                        // Drops the header, so the payload now starts at index 0 and the trailer
                        // starts at length.
                        byteReader.skip(nIndex);

                        // If the trailer does not match, the payload stays in the buffer and the
                        // loop's one-byte skips scan through it.
                        if ((byteReader.byteAt(length + 0) & 0xFF) == '*' && (byteReader.byteAt(length + 1) & 0xFF) == '*' && (byteReader.byteAt(length + 2) & 0xFF) == '*') {
                            if (cachedBytes == null || cachedBytes.length < length + 3)
                                cachedBytes = new byte[length + 3];

                            // Reads the payload together with its trailer. Only length bytes from
                            // offset 0 are shown, so the trailer is left out.
                            byteReader.readBytes(cachedBytes, length + 3);

                            float sensorAngle = DeviceCommandBase.getInstance().getAngleLimit(0);
                            showJpegFrame(cachedBytes, offset, length, sensorAngle, -1);
                        }

                        continue;
                    }


                    // "#+-," frame: same layout as "###,", with trailer "*@&" and angle limit
                    // index 4.
                    if ((byteReader.byteAt(0) & 0xFF) == '#' && (byteReader.byteAt(1) & 0xFF) == '+' && (byteReader.byteAt(2) & 0xFF) == '-' && (byteReader.byteAt(3) & 0xFF) == ',') {
                        String strTimeStamp = "";
                        int nIndex = 4;
                        while (nIndex < 13) {
                            strTimeStamp += (char) byteReader.byteAt(nIndex);
                            ++nIndex;
                        }
                        ++nIndex;

                        while (byteReader.byteAt(nIndex) != ',') {
                            frameSizeString += (char) byteReader.byteAt(nIndex);

                            ++nIndex;
                            if (frameSizeString.length() >= 12)
                                break;
                        }
                        ++nIndex;

                        // 读到图片部分，续读此数据包
                        int offset = 0;
                        int length = GeoMath.parseInt(frameSizeString);

                        if (length < 0 || length > 466944) {
                            byteReader.skip(4);
                            continue;
                        }

                        if (byteReader.available() < nIndex + length + 3) {
                            return;
                        }

                        byteReader.skip(nIndex);

                        if ((byteReader.byteAt(length + 0) & 0xFF) == '*' && (byteReader.byteAt(length + 1) & 0xFF) == '@' && (byteReader.byteAt(length + 2) & 0xFF) == '&') {
                            if (cachedBytes == null || cachedBytes.length < length + 3)
                                cachedBytes = new byte[length + 3];

                            byteReader.readBytes(cachedBytes, length + 3);

                            float sensorAngle = DeviceCommandBase.getInstance().getAngleLimit(4);
                            showJpegFrame(cachedBytes, offset, length, sensorAngle, -1);
                        }

                        continue;
                    }


                    // "@@@," header: frame number (up to 7 characters), timestamp, reserved field
                    // and length (each up to 11 characters), each one ending in a comma. The
                    // payload ends with "&&&".
                    if ((byteReader.byteAt(0) & 0xFF) == '@' && (byteReader.byteAt(1) & 0xFF) == '@' && (byteReader.byteAt(2) & 0xFF) == '@' && (byteReader.byteAt(3) & 0xFF) == ',') {
                        String strFrameNo = "";
                        int nIndex = 4;
                        while (byteReader.byteAt(nIndex) != ',') {
                            strFrameNo += (char) byteReader.byteAt(nIndex);

                            ++nIndex;
                            if (strFrameNo.length() > 6)
                                break;
                        }
                        ++nIndex;

                        int nFrame = (int) GeoMath.parseInt(strFrameNo);

                        String strTimeStamp = "";
                        while (byteReader.byteAt(nIndex) != ',') {
                            strTimeStamp += (char) byteReader.byteAt(nIndex);

                            ++nIndex;
                            if (strTimeStamp.length() > 10)
                                break;
                        }
                        double dTimeStamp = GeoMath.parseDouble(strTimeStamp);
                        ++nIndex;

                        String strReserved = "";
                        while (byteReader.byteAt(nIndex) != ',') {
                            strReserved += (char) byteReader.byteAt(nIndex);

                            ++nIndex;
                            if (strReserved.length() > 10)
                                break;
                        }
                        ++nIndex;

                        // This loop stops on the length's closing comma without stepping past it,
                        // which is why the checks below use nIndex + 1.
                        while (byteReader.byteAt(nIndex) != ',') {
                            frameSizeString += (char) byteReader.byteAt(nIndex);

                            ++nIndex;
                            if (frameSizeString.length() > 10)
                                break;
                        }

                        // 读到图片部分，续读此数据包
                        int offset = 0;
                        int length = GeoMath.parseInt(frameSizeString);

                        if (length < 0 || length > 466944) {
                            byteReader.skip(4);
                            continue;
                        }

                        // nIndex + 1 counts the comma, so the frame needs header, comma, payload
                        // and a 3-byte trailer.
                        if (byteReader.available() < nIndex + 1 + length + 3) {
                            return;
                        }

                        byteReader.skip(nIndex + 1);

                        if ((byteReader.byteAt(length + 0) & 0xFF) == '&' && (byteReader.byteAt(length + 1) & 0xFF) == '&' && (byteReader.byteAt(length + 2) & 0xFF) == '&') {
                            if (cachedBytes == null || cachedBytes.length < length + 3)
                                cachedBytes = new byte[length + 3];

                            byteReader.readBytes(cachedBytes, length + 3);

                            // Frames with this header use angle limit index 1.
                            float sensorAngle = DeviceCommandBase.getInstance().getAngleLimit(1);
                            showJpegFrame(cachedBytes, offset, length, sensorAngle, -1);
                        }

                        continue;
                    }


                    // "+++," frame: same layout as "@@@,", with trailer "---" and angle limit
                    // index 2.
                    if ((byteReader.byteAt(0) & 0xFF) == '+' && (byteReader.byteAt(1) & 0xFF) == '+' && (byteReader.byteAt(2) & 0xFF) == '+' && (byteReader.byteAt(3) & 0xFF) == ',') {
                        String strFrameNo = "";
                        int nIndex = 4;
                        while (byteReader.byteAt(nIndex) != ',') {
                            strFrameNo += (char) byteReader.byteAt(nIndex);

                            ++nIndex;
                            if (strFrameNo.length() > 6)
                                break;
                        }
                        ++nIndex;

                        int nFrame = (int) GeoMath.parseInt(strFrameNo);

                        String strTimeStamp = "";
                        while (byteReader.byteAt(nIndex) != ',') {
                            strTimeStamp += (char) byteReader.byteAt(nIndex);

                            ++nIndex;
                            if (strTimeStamp.length() > 10)
                                break;
                        }
                        double dTimeStamp = GeoMath.parseDouble(strTimeStamp);
                        ++nIndex;

                        String strReserved = "";
                        while (byteReader.byteAt(nIndex) != ',') {
                            strReserved += (char) byteReader.byteAt(nIndex);

                            ++nIndex;
                            if (strReserved.length() > 10)
                                break;
                        }
                        ++nIndex;

                        while (byteReader.byteAt(nIndex) != ',') {
                            frameSizeString += (char) byteReader.byteAt(nIndex);

                            ++nIndex;
                            if (frameSizeString.length() > 10)
                                break;
                        }

                        // 读到图片部分，续读此数据包
                        int offset = 0;
                        int length = GeoMath.parseInt(frameSizeString);

                        if (length < 0 || length > 466944) {
                            byteReader.skip(4);
                            continue;
                        }

                        if (byteReader.available() < nIndex + 1 + length + 3) {
                            return;
                        }

                        byteReader.skip(nIndex + 1);

                        if ((byteReader.byteAt(length + 0) & 0xFF) == '-' && (byteReader.byteAt(length + 1) & 0xFF) == '-' && (byteReader.byteAt(length + 2) & 0xFF) == '-') {
                            if (cachedBytes == null || cachedBytes.length < length + 3)
                                cachedBytes = new byte[length + 3];

                            byteReader.readBytes(cachedBytes, length + 3);

                            float sensorAngle = DeviceCommandBase.getInstance().getAngleLimit(2);
                            showJpegFrame(cachedBytes, offset, length, sensorAngle, -1);
                        }

                        continue;
                    }


                    // No known header at the front, so the method drops one byte and checks again
                    // from the next position.
                    byteReader.skip(1);
                }
            }
        });

        // Opens the socket after the listener and receiver are in place, so no connect result or
        // data is missed.
        onStopCapture();
    }
}

/*
 * Streams AR data from a device over a TCP sensor channel, splitting it into IMU data for
 * LibARCore and camera frames for display. startDevice sets the LibARCore log file, installs a
 * connect listener and a receiver that reassembles framed packets in frameBuffer, creates the
 * video decoder and sends a network info query. resetView opens the channel when it is not
 * connected, and the command factories build AR or laser camera-mode AT commands for the chosen
 * mode. releaseCamera sends the off command for the current mode and closes the channel and
 * decoder. startDevice must run before frames arrive, since the decoder is created there.
 */
package com.melvilor.survey.ar;

import com.fmi.theia.LibARCore;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceType;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.ReceiverCallback;
import com.melvilor.device.io.TcpSocketIo;
import com.melvilor.project.ProjectManager;
import com.melvilor.survey.photo.VideoDecoder;

public class CameraStakeoutActivity_Icegps extends CameraStakeoutActivity {
    private float previewWidth = 1280.0f;
    private float previewHeight = 720.0f;

    /**
     * Carries the framed packet stream; set to null by releaseCamera, after which resetView no
     * longer reopens it.
     */
    private TcpSocketIo imuDevice = new ArSensorChannel();

    /**
     * Holds bytes across receive callbacks, since a packet may span several reads.
     */
    private ByteBufferReader frameBuffer = new ByteBufferReader(983040);

    private VideoDecoder photoDecoder = null;

    @Override
    protected void releaseCamera() {
        // Mode 2 is the laser camera and mode 1 the AR camera, matching the command factories; any
        // other mode sends nothing.
        if (currentMode == 2){
            DeviceConnectionManager.getInstance().sendString("AT+LASERCAMERAMODE=0\r\n");
        } else if (currentMode == 1) {
            DeviceConnectionManager.getInstance().sendString("AT+ARCAMERAMODE=0\r\n");
        }

        if (imuDevice != null) {
            imuDevice.close();
            imuDevice = null;
        }

        if (photoDecoder != null) {
            photoDecoder.release();
            photoDecoder = null;
        }
    }

    @Override
    protected void startDevice() {
        DeviceType activeType = DeviceCommandBase.getInstance().getPrimaryLinkType();
        if (activeType == DeviceType.TYPE_NULL) {
            activeType = DeviceCommandBase.getInstance().getSecondaryLinkType();
        }

        if (activeType == DeviceType.TYPE_NULL || activeType == DeviceType.TYPE_PDA) {
            super.startDevice();
            return;
        }

        String debugFilename = "";
        // For example, a debug file "Debug_1.dbg" gives the debug directory plus "/Lib_AR_1.txt";
        // with no debug file, an empty name is passed.
        if (!AppUtils.debugFileName.isEmpty()){
            debugFilename = ProjectManager.getInstance().getDebugDir() + "/" +
                    AppUtils.debugFileName.replace("Debug", "Lib_AR").replace(".dbg",".txt");
        }
        LibARCore.getInstance().setLogFile(debugFilename);

        imuDevice.setListener(new IoListener() {
            @Override
            public void onConnectResult(boolean success) {
                // Posts message 18 on a successful connect and 19 on failure.
                uiHandler.sendEmptyMessage(success ? 18 : 19);
            }

            @Override
            public void onDisconnected() {

            }
        });

        imuDevice.setReceiver(new ReceiverCallback() {
            // Reused across callbacks and grown only when a larger packet arrives.
            private byte[] imuBuffer = null;
            private byte[] packetBuffer = null;

            @Override
            public void onReceiverCallBack(int length, byte[] buffer) {
                // While no mode is active, incoming bytes are dropped and the buffer is cleared,
                // so stale partial data is never parsed once a mode starts.
                if (currentMode <= 0) {
                    frameBuffer.reset();
                    return;
                }

                frameBuffer.append(buffer, length);

                // Runs while more than 42 bytes are buffered, which covers the header fields read
                // below at indices 0 to 30.
                while (frameBuffer.available() > 42) {
                    // Resyncs on the 8-byte "ARMFRAME" start marker by dropping one byte at a time
                    // until it sits at the front.
                    if (frameBuffer.byteAt(0) != 'A' ||
                            frameBuffer.byteAt(1) != 'R' ||
                            frameBuffer.byteAt(2) != 'M' ||
                            frameBuffer.byteAt(3) != 'F' ||
                            frameBuffer.byteAt(4) != 'R' ||
                            frameBuffer.byteAt(5) != 'A' ||
                            frameBuffer.byteAt(6) != 'M' ||
                            frameBuffer.byteAt(7) != 'E') {
                        frameBuffer.skip(1);
                        continue;
                    }

                    int formatHeaderLen = 0x00ff & frameBuffer.byteAt(8);
                    int verifyHeaderLen = 0x00ff & frameBuffer.byteAt(9);
                    int type = 0x00ff & frameBuffer.byteAt(10);

                    // The three section lengths are big-endian 32-bit values at bytes 19–22, 23–26
                    // and 27–30; bytes 00 00 01 00 give 256.
                    int dataLen = (0xff000000 & (frameBuffer.byteAt(19) << 24)) |
                            (0x00ff0000 & (frameBuffer.byteAt(20) << 16)) |
                            (0x0000ff00 & (frameBuffer.byteAt(21) << 8)) |
                            (0x000000ff & frameBuffer.byteAt(22));

                    int auxDataLen = (0xff000000 & (frameBuffer.byteAt(23) << 24)) |
                            (0x00ff0000 & (frameBuffer.byteAt(24) << 16)) |
                            (0x0000ff00 & (frameBuffer.byteAt(25) << 8)) |
                            (0x000000ff & frameBuffer.byteAt(26));

                    int mediaDataLen = (0xff000000 & (frameBuffer.byteAt(27) << 24)) |
                            (0x00ff0000 & (frameBuffer.byteAt(28) << 16)) |
                            (0x0000ff00 & (frameBuffer.byteAt(29) << 8)) |
                            (0x000000ff & frameBuffer.byteAt(30));

                    // A negative length or a total past Integer.MAX_VALUE is treated as a false
                    // marker and skipped by one byte.
                    if (dataLen < 0 || auxDataLen < 0 || mediaDataLen < 0 ||
                            (long) dataLen + auxDataLen + mediaDataLen + 47 > Integer.MAX_VALUE) {
                        frameBuffer.skip(1);
                        continue;
                    }

                    // fixed header and trailer take 47 bytes
                    int packetLen = (dataLen + auxDataLen + mediaDataLen + 47);
                    // An incomplete packet waits for more data; the marker stays at the front, so
                    // the next callback parses it again.
                    if (frameBuffer.available() < packetLen) {
                        return;
                    }

                    if (packetBuffer == null || packetBuffer.length < packetLen) {
                        packetBuffer = new byte[packetLen];
                    }

                    // packetBuffer may be longer than packetLen, so later reads are bounded by
                    // packetLen, not by the array length.
                    frameBuffer.readBytes(packetBuffer, packetLen);

                    // The last 8 bytes must be the start marker reversed; packets that fail this
                    // check are dropped without being shown.
                    String end_code = new String(packetBuffer, packetLen - 8, 8);
                    if (end_code.equals("EMARFMRA")) {
                        // Data and aux sections are contiguous from offset 31 and go to LibARCore
                        // together, with an explicit length because imuBuffer may be larger.
                        if ((dataLen + auxDataLen) > 0) {
                            if (imuBuffer == null || imuBuffer.length < (dataLen + auxDataLen)) {
                                imuBuffer = new byte[dataLen + auxDataLen];
                            }
                            System.arraycopy(packetBuffer, 31, imuBuffer, 0, dataLen + auxDataLen);

                            LibARCore.getInstance().imuAppend(imuBuffer, dataLen + auxDataLen);
                        }

                        if (mediaDataLen > 0) {

                            // Types 4 and 5 are shown in place as JPEG, with 90 passed for type 5
                            // and 270 for type 4; other types are decoded to YUV. With the example
                            // lengths, the media starts at offset 151.
                            if (type == 4 || type == 5) {
                                showJpegFrame(packetBuffer, 31 + dataLen + auxDataLen, mediaDataLen, type == 5 ? 90 : 270, -1);
                            } else {
                                byte[] yuv = photoDecoder.decodeToYuv(packetBuffer, 31 + dataLen + auxDataLen, mediaDataLen);
                                if (yuv != null) {
                                    showYuvFrame(photoDecoder.getWidth(), photoDecoder.getHeight(), yuv, -90.0f, -1);
                                }
                            }
                        }
                    }
                }
            }
        });

        photoDecoder = new VideoDecoder();
        // Configured at 1280×720 before the network info query goes out.
        photoDecoder.configure(1280, 720, 0);
        DeviceConnectionManager.getInstance().sendString("AT+NETINFO=?\r\n");

        uiHandler.sendEmptyMessage(16);
    }

    @Override
    protected void resetView() {
        // The address is parsed from the device serial prefix each time the channel is reopened.
        if (imuDevice != null && !imuDevice.isConnected()) {
            imuDevice.parseAddress(DeviceCommandBase.getInstance().getSerialPrefix());
            imuDevice.open();
        }
    }

    @Override
    protected ArViewBase createArConvert(DeviceType deviceType) {
        // Only TYPE_FMI gets a RemoteArProjector, mirrored in laser mode 2.
        if (deviceType == DeviceType.TYPE_FMI) {
            ArViewBase arCameraConvert = new RemoteArProjector();
            arCameraConvert.setMirrored(currentMode == 2);
            return arCameraConvert;
        }
        return null;
    }

    @Override
    protected CommandItem createModeCommand(int mode) {
        // Mode 1 selects the AR camera and any other positive mode the laser camera; this builds
        // the "=0" form, and both forms expect an "OK" response.
        if (mode > 0) {
            CommandItem commandItem = new CommandItem();
            if (mode == 1) {
                commandItem.command = "AT+ARCAMERAMODE=0";
            } else {
                commandItem.command = "AT+LASERCAMERAMODE=0";
            }

            commandItem.responseHeader = "OK";
            commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);
            commandItem.sendMode = 5;
            commandItem.waitMode = 9;
            return commandItem;
        }
        return null;
    }

    @Override
    protected CommandItem createEnterCommand(int mode) {
        // Same shape as createModeCommand, but it builds the "=1" form of the command.
        if (mode > 0) {
            CommandItem commandItem = new CommandItem();
            if (mode == 1) {
                commandItem.command = "AT+ARCAMERAMODE=1";
            } else {
                commandItem.command = "AT+LASERCAMERAMODE=1";
            }

            commandItem.responseHeader = "OK";
            commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);
            commandItem.sendMode = 5;
            commandItem.waitMode = 9;
            return commandItem;
        }
        return null;
    }

    @Override
    protected int getRefreshInterval() {
        return 200;
    }

}

/*
 * Runs the AR stakeout screen against a receiver that streams camera frames over a TCP channel.
 * startPreview takes the primary link type, or the secondary one if the primary is null, and
 * configures deviceLink. It then installs one of two parsers, chosen by device type. Both parsers
 * feed the shared dataBuffer, resynchronise on sync bytes, check a CRC32 trailer and pass the
 * embedded JPEG to showJpegFrame. The enter, init and stop methods build command packets whose
 * opcode and payload depend on whether the primary link is a singular device. startDeviceStream
 * opens deviceLink and stopDeviceStream closes it.
 */
package com.melvilor.survey.ar;

import android.graphics.Bitmap;

import com.fmi.theia.LibARCore;
import com.singular.survey.R;
import com.brametor.arrtksdk.algo.ArRtkCameraData;
import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandPacketBuilder;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceType;
import com.melvilor.device.command.ReceiverDeviceCommand;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.ReceiverCallback;
import com.melvilor.device.io.TcpSocketIo;
import com.melvilor.project.ProjectManager;

import java.util.ArrayList;

public class CameraStakeoutActivity_Singular extends CameraStakeoutActivity 
{

    /**
     * Socket channel that carries the frame stream. Its address and listener are set in
     * startPreview, and it is opened only later by startDeviceStream.
     */
    private TcpSocketIo deviceLink = new ArSensorChannel();
    /**
     * Accumulates received bytes across callbacks so a packet split over several reads can be
     * parsed once complete. It is constructed with 983,040 (1024 * 960).
     */
    private ByteBufferReader dataBuffer = new ByteBufferReader(1024 * 960);

    @Override
    protected void stopDeviceStream()
    {
        // The stop packet is sent only when a stream mode is active. A mode of 0 or below means no
        // enter command was built, so there is nothing to stop.
        if (currentMode > 0)
        {
            if (DeviceType.TYPE_SINGULAR == DeviceCommandBase.getInstance().getPrimaryLinkType())
            {
                // A singular primary link uses command 56 with a 16-byte payload. Byte 0 set to 0
                // is the counterpart of the 1 sent by createEnterCommand.
                byte[] bytes = new byte[16];
                bytes[0] = 0;

                DeviceConnectionManager.getInstance().sendString(CommandPacketBuilder.buildPacket((short) 56, bytes, 2, 0));
            }
            else
            {
                // Other links use command 99 with a 4-byte payload. Byte 0 set to 0 pairs with the
                // mode value (1 or 2) sent on enter.
                byte[] bytes = new byte[4];
                bytes[0] = 0;

                DeviceConnectionManager.getInstance().sendString(CommandPacketBuilder.buildPacket((short) 99, bytes, 2, 0));
            }
        }

        // The link is closed after the stop packet is queued, whether or not a packet was sent.
        if (this.deviceLink != null)
        {
            this.deviceLink.close();
        }
    }

    @Override
    protected void startDeviceStream()
    {
        // Opening only when not connected keeps repeated starts from reopening a live socket.
        if (this.deviceLink != null && !this.deviceLink.isConnected())
        {
            this.deviceLink.open();
        }
    }

    @Override
    protected void displayBitmap(Bitmap jpegBitmap, final float bitmapWidth, final int bitmapHeight)
    {
        super.displayBitmap(jpegBitmap, bitmapWidth, bitmapHeight);

        if (arCameraConvert instanceof RemoteArProjector)
        {
        }
    }

    @Override
    protected ArViewBase createArConvert(DeviceType deviceType)
    {
        // FMI devices get a RemoteArProjector, mirrored only in mode 2.
        if (DeviceType.TYPE_FMI == deviceType)
        {
            RemoteArProjector ar = new RemoteArProjector();
            ar.setMirrored(currentMode == 2);
            return ar;
        }
        if (DeviceType.TYPE_SINGULAR == deviceType)
        {
            // Singular devices get an ArRtkProjector. Its heading comes from angle limit index 1
            // in mode 2 and index 0 otherwise, the same choice showJpegFrame receives.
            ArRtkProjector ar = new ArRtkProjector();
            ar.setHeading(DeviceCommandBase.getInstance().getAngleLimit(currentMode == 2 ? 1 : 0));
            // Camera parameters are applied only when the command singleton is a
            // ReceiverDeviceCommand. Otherwise the projector keeps its own defaults.
            if (DeviceCommandBase.getInstance() instanceof ReceiverDeviceCommand)
            {
                ar.setCameraPara(((ReceiverDeviceCommand) DeviceCommandBase.getInstance()).getCameraPara());
            }
            return ar;
        }
        // Any other device type gets no projector.
        return null;
    }

    @Override
    protected CommandItem createEnterCommand(int mode)
    {
        // Modes of 0 or below mean no camera stream, so no enter command is produced.
        if (mode <= 0)
        {
            return null;
        }

        CommandItem commandItem = new CommandItem();
        if (DeviceType.TYPE_SINGULAR == DeviceCommandBase.getInstance().getPrimaryLinkType())
        {
            // On a singular primary link the payload is the same for every positive mode: byte 0
            // is 1. The reply is matched against the "@GECN38;" header.
            byte[] bytes = new byte[16];
            bytes[0] = 1;
            commandItem.command = CommandPacketBuilder.buildPacket((short) 56, bytes, 2, 0);
            commandItem.responseHeader = "@GECN38;";
        }
        else
        {
            byte[] bytes = new byte[4];
            // Other links encode the mode in byte 0: mode 1 sends 1 and any other positive mode
            // sends 2. For example, mode 2 sends 2 and mode 3 also sends 2.
            bytes[0] = (byte) (mode == 1 ? 1 : 2);
            commandItem.command = CommandPacketBuilder.buildPacket((short) 99, bytes, 2, 0);
            commandItem.responseHeader = "@GECN63;";
        }

        commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);
        commandItem.sendMode = 5;
        commandItem.waitMode = 9;
        return commandItem;
    }

    @Override
    protected CommandItem createModeCommand(int mode)
    {
        // No per-mode command is built. createEnterCommand already puts the mode into its payload
        // for non-singular links.
        return null;
    }

    @Override
    protected ArrayList<CommandItem> createInitCommandList()
    {
        // The list is returned empty for non-singular primary links and is never null. Only a
        // singular link gets the single command 57 initialisation step.
        ArrayList<CommandItem> commandList = new ArrayList<CommandItem>();

        if (DeviceType.TYPE_SINGULAR == DeviceCommandBase.getInstance().getPrimaryLinkType())
        {
            CommandItem commandItem = new CommandItem();
            byte[] bytes = new byte[2];
            bytes[0] = 0;
            commandItem.command = CommandPacketBuilder.buildPacket((short) 57, bytes, 0, 0);
            commandItem.responseHeader = "@GECN39;";
            commandItem.description = getString(R.string.SYS_BASE_INITIALIZE);
            commandItem.sendMode = 3;
            commandItem.waitMode = 2;

            commandList.add(commandItem);
        }

        return commandList;
    }

    @Override
    protected void startPreview()
    {
        // Falls back to the secondary link when no primary link is present.
        DeviceType deviceType = DeviceCommandBase.getInstance().getPrimaryLinkType();
        if (deviceType == DeviceType.TYPE_NULL)
        {
            deviceType = DeviceCommandBase.getInstance().getSecondaryLinkType();
        }

        // Null and PDA links have no receiver camera, so those cases use the base preview.
        if (deviceType != DeviceType.TYPE_NULL && deviceType != DeviceType.TYPE_PDA)
        {
            // The channel address is parsed from the command singleton's serial prefix. This only
            // configures the link; the connection itself starts in startDeviceStream.
            this.deviceLink.parseAddress(DeviceCommandBase.getInstance().getSerialPrefix());
            this.deviceLink.setListener(new IoListener()
            {
                @Override
                public void onConnectResult(boolean result)
                {
                    // The connect outcome is reported to the UI thread as message 18 on success or
                    // 19 on failure.
                    if (result)
                    {
                        uiHandler.sendEmptyMessage(18);
                    }
                    else
                    {
                        uiHandler.sendEmptyMessage(19);
                    }
                }

                @Override
                public void onDisconnected()
                {
                }
            });

            if (deviceType == DeviceType.TYPE_FMI)
            {
                String logFile = "";
                // When a debug log name is set, the AR library logs next to it in the debug
                // directory. "Debug" becomes "Lib_AR" and ".dbg" becomes ".txt", so "Debug_a.dbg"
                // maps to "Lib_AR_a.txt".
                if (!AppUtils.debugLogName.isEmpty())
                {
                    logFile = ProjectManager.getInstance().getDebugDir() + "/" + AppUtils.debugLogName.replace("Debug", "Lib_AR").replace(".dbg", ".txt");
                }
                LibARCore.getInstance().setLogFile(logFile);
                this.deviceLink.setReceiver(new ReceiverCallback()
                {
                    // Reused packet scratch array. It only grows, so steady traffic of the same
                    // packet size allocates once.
                    private byte[] tempBuffer = null;

                    @Override
                    public void onReceiverCallBack(int length, byte[] bytes)
                    {
                        dataBuffer.append(bytes, length);
                        // Parsing needs more than 20 buffered bytes, enough for the sync bytes and
                        // header fields up to byte 15. Fewer bytes leave the data buffered for the
                        // next callback.
                        while (dataBuffer.available() > 20)
                        {
                            // IMU packets start with "fmi" followed by the packet kind
                            if (dataBuffer.byteAt(0) == 'f' && dataBuffer.byteAt(1) == 'm' && dataBuffer.byteAt(2) == 'i')
                            {
                                // A "fmi" prefix followed by an unknown kind byte is treated as
                                // false sync. One byte is dropped and scanning resumes.
                                if ((dataBuffer.byteAt(3) & 0xff) != 'a' && (dataBuffer.byteAt(3) & 0xff) != 'v' && (dataBuffer.byteAt(3) & 0xff) != 'c')
                                {
                                    dataBuffer.skip(1);
                                    continue;
                                }

                                if ((dataBuffer.byteAt(3) & 0xff) == 'c')
                                {
                                    // A 'c' IMU packet is 44 bytes. If it is incomplete, the
                                    // method returns and the bytes wait in dataBuffer. IMU packets
                                    // go to LibARCore without a CRC check.
                                    if (dataBuffer.available() < 44)
                                    {
                                        return;
                                    }

                                    if (null == this.tempBuffer || this.tempBuffer.length < 100)
                                    {
                                        this.tempBuffer = new byte[100];
                                    }
                                    dataBuffer.readBytes(this.tempBuffer, 44);
                                    LibARCore.getInstance().imuAppend(this.tempBuffer, 44);
                                    continue;
                                }

                                if ((dataBuffer.byteAt(3) & 0xff) == 'a' || (dataBuffer.byteAt(3) & 0xff) == 'v')
                                {
                                    // 'a' and 'v' IMU packets are 92 bytes. They are handled the
                                    // same way, and the scratch array is kept at 100 bytes or more
                                    // so it holds either IMU size.
                                    if (dataBuffer.available() < 92)
                                    {
                                        return;
                                    }

                                    if (null == this.tempBuffer || this.tempBuffer.length < 100)
                                    {
                                        this.tempBuffer = new byte[100];
                                    }
                                    dataBuffer.readBytes(this.tempBuffer, 92);
                                    LibARCore.getInstance().imuAppend(this.tempBuffer, 92);
                                    continue;
                                }
                            }

                            // Image packets start with AA 44 18; byte 3 is the header length
                            if ((dataBuffer.byteAt(0) & 0xff) != 0xaa
                                    || (dataBuffer.byteAt(1) & 0xff) != 0x44
                                    || (dataBuffer.byteAt(2) & 0xff) != 0x18)
                            {
                                // Any other leading byte is dropped one at a time until an image
                                // sync sequence or an IMU prefix lines up at the front.
                                dataBuffer.skip(1);
                                continue;
                            }

                            // Because the header length byte is masked to 0..255, only 0 reaches
                            // the fallback of 20.
                            int headLen = dataBuffer.byteAt(3) & 0xff;
                            if (headLen <= 0)
                            {
                                headLen = 20;
                            }

                            if (dataBuffer.available() < headLen)
                            {
                                break;
                            }

                            // Bytes 4..5 form a little-endian type field. Only 0x64 is displayed
                            // by this parser.
                            int dataLen = (dataBuffer.byteAt(4) & 0xff) + ((dataBuffer.byteAt(5) & 0xff) << 8);

                            // Bytes 12..15 hold the little-endian body length, and the CRC32 sits
                            // right after header plus body. For example, headLen 20 with body
                            // 0x00001000 gives crcDataPos 4116 and packetLen 4120.
                            int crcDataPos = headLen + ((dataBuffer.byteAt(12) & 0xff)
                                    + ((dataBuffer.byteAt(13) & 0xff) << 8)
                                    + ((dataBuffer.byteAt(14) & 0xff) << 16)
                                    + ((dataBuffer.byteAt(15) & 0xff) << 24));
                            int packetLen = crcDataPos + 4;
                            // A negative length comes from byte 15's top bit or int overflow. Such
                            // lengths, and lengths above the cap, skip the 4 sync-plus-length
                            // bytes and resync.
                            if (packetLen < 0 || packetLen > 2359296)
                            {
                                dataBuffer.skip(4);
                                continue;
                            }

                            if (dataBuffer.available() < packetLen)
                            {
                                // When the packet is incomplete, the method returns without
                                // consuming anything, so the whole packet is parsed on a later
                                // callback.
                                return;
                            }

                            if (null == this.tempBuffer || this.tempBuffer.length < packetLen)
                            {
                                this.tempBuffer = new byte[packetLen];
                            }
                            dataBuffer.readBytes(this.tempBuffer, packetLen);

                            // The CRC covers everything before crcDataPos. For packetLen 4120 that
                            // is bytes 0..4115, compared with the little-endian int at 4116. A
                            // mismatch drops the packet, which has already been consumed.
                            if ((int) CommandPacketBuilder.calcCrc32(this.tempBuffer, 0, crcDataPos) != ByteUtils.readIntLE(this.tempBuffer, crcDataPos))
                            {
                                continue;
                            }

                            if (dataLen != 0x64)
                            {
                                continue;
                            }

                            // The body must hold the 24-byte prefix before the image. The JPEG
                            // length is read at offset 20 within it.
                            if (crcDataPos < headLen + 24)
                            {
                                continue;
                            }

                            byte deviceId = this.tempBuffer[headLen];
                            int mode = currentMode;
                            int jpegLen = ByteUtils.readIntLE(this.tempBuffer, headLen + 20);
                            // jpegLen must fit between the image start and the CRC. With
                            // crcDataPos 4116 and headLen 20, the image starts at 44 and may be up
                            // to 4072 bytes.
                            if (jpegLen < 0 || jpegLen > crcDataPos - (headLen + 24))
                            {
                                continue;
                            }

                            // The frame is drawn straight from the scratch array at offset headLen
                            // + 24.
                            showJpegFrame(tempBuffer, headLen + 24, jpegLen, DeviceCommandBase.getInstance().getAngleLimit(currentMode == 2 ? 1 : 0), -1);
                        }
                    }
                });
            }
            else
            {
                this.deviceLink.setReceiver(new ReceiverCallback()
                {
                    private byte[] tempBuffer = null;
                    // A single camera-data object is reused for every packet and handed to the
                    // projector each time.
                    private ArRtkCameraData cameraData = new ArRtkCameraData();

                    @Override
                    public void onReceiverCallBack(int length, byte[] bytes)
                    {
                        // While no mode is active, incoming bytes are discarded and the buffer is
                        // cleared. This keeps a stale partial packet from being joined to data
                        // that arrives after streaming resumes.
                        if (currentMode <= 0)
                        {
                            dataBuffer.reset();
                            return;
                        }

                        dataBuffer.append(bytes, length);
                        while (dataBuffer.available() > 20)
                        {
                            // Packets start with AA 44 18; byte 3 is the header length
                            if ((dataBuffer.byteAt(0) & 0xff) != 0xaa
                                    || (dataBuffer.byteAt(1) & 0xff) != 0x44
                                    || (dataBuffer.byteAt(2) & 0xff) != 0x18)
                            {
                                dataBuffer.skip(1);
                                continue;
                            }

                            int headLen = dataBuffer.byteAt(3) & 0xff;
                            if (headLen <= 0)
                            {
                                headLen = 20;
                            }

                            if (dataBuffer.available() < headLen)
                            {
                                break;
                            }

                            int dataLen = (dataBuffer.byteAt(4) & 0xff) + ((dataBuffer.byteAt(5) & 0xff) << 8);

                            int crcDataPos = headLen + ((dataBuffer.byteAt(12) & 0xff)
                                    + ((dataBuffer.byteAt(13) & 0xff) << 8)
                                    + ((dataBuffer.byteAt(14) & 0xff) << 16)
                                    + ((dataBuffer.byteAt(15) & 0xff) << 24));
                            int packetLen = crcDataPos + 4;
                            if (packetLen < 0 || packetLen > 2359296)
                            {
                                dataBuffer.skip(4);
                                continue;
                            }

                            if (dataBuffer.available() < packetLen)
                            {
                                // Unlike the FMI parser, this one leaves the loop with break
                                // rather than return. The effect is the same: unconsumed bytes
                                // stay buffered.
                                break;
                            }

                            if (null == this.tempBuffer || this.tempBuffer.length < packetLen)
                            {
                                this.tempBuffer = new byte[packetLen];
                            }
                            dataBuffer.readBytes(this.tempBuffer, packetLen);

                            if ((int) CommandPacketBuilder.calcCrc32(this.tempBuffer, 0, crcDataPos) != ByteUtils.readIntLE(this.tempBuffer, crcDataPos))
                            {
                                continue;
                            }

                            // Only type 0x40 packets carry pose data and an image here.
                            if (dataLen != 0x40)
                            {
                                continue;
                            }

                            // The body needs at least 146 bytes: pose, sigma and size fields, then
                            // the JPEG length at 142 and the image from 146.
                            if (crcDataPos < headLen + 146)
                            {
                                continue;
                            }

                            // The fields are little-endian. X, Y, the three angles and their
                            // sigmas are multiplied by π/180, so 90 becomes about 1.5708. Z and
                            // SigmaZ are passed on unchanged.
                            cameraData.setX(ByteUtils.readDoubleLE(this.tempBuffer, headLen + 8) * Math.PI / 180.0);
                            cameraData.setY(ByteUtils.readDoubleLE(this.tempBuffer, headLen + 16) * Math.PI / 180.0);
                            cameraData.setZ(ByteUtils.readFloatLE(this.tempBuffer, headLen + 24));
                            cameraData.setRoll(ByteUtils.readFloatLE(this.tempBuffer, headLen + 28) * Math.PI / 180.0);
                            cameraData.setPitch(ByteUtils.readFloatLE(this.tempBuffer, headLen + 32) * Math.PI / 180.0);
                            cameraData.setYaw(ByteUtils.readFloatLE(this.tempBuffer, headLen + 36) * Math.PI / 180.0);
                            // The position type is a single byte at offset 40, which is why the
                            // following doubles start at the odd offset 41.
                            cameraData.setPosType(this.tempBuffer[headLen + 40]);
                            cameraData.setSigmaX(ByteUtils.readDoubleLE(this.tempBuffer, headLen + 41) * Math.PI / 180.0);
                            cameraData.setSigmaY(ByteUtils.readDoubleLE(this.tempBuffer, headLen + 49) * Math.PI / 180.0);
                            cameraData.setSigmaZ(ByteUtils.readFloatLE(this.tempBuffer, headLen + 57));
                            cameraData.setSigmaRoll(ByteUtils.readFloatLE(this.tempBuffer, headLen + 61) * Math.PI / 180.0);
                            cameraData.setSigmaPitch(ByteUtils.readFloatLE(this.tempBuffer, headLen + 65) * Math.PI / 180.0);
                            cameraData.setSigmaYaw(ByteUtils.readFloatLE(this.tempBuffer, headLen + 69) * Math.PI / 180.0);
                            // Width and height are read from offsets 133 and 137. The bytes
                            // between offset 73 and 133 are not read.
                            cameraData.setWidth(ByteUtils.readIntLE(this.tempBuffer, headLen + 133));
                            cameraData.setHeight(ByteUtils.readIntLE(this.tempBuffer, headLen + 137));

                            int jpegLen = ByteUtils.readIntLE(this.tempBuffer, headLen + 142);
                            // Same bound as the FMI parser, but the image starts at headLen + 146.
                            if (jpegLen < 0 || jpegLen > crcDataPos - (headLen + 146))
                            {
                                continue;
                            }

                            // The pose is attached only when the current projector is an
                            // ArRtkProjector, so it applies to the frame drawn next.
                            if (arCameraConvert instanceof ArRtkProjector)
                            {
                                ((ArRtkProjector) arCameraConvert).setCameraData(cameraData);
                            }

                            showJpegFrame(this.tempBuffer, headLen + 146, jpegLen, DeviceCommandBase.getInstance().getAngleLimit(currentMode == 2 ? 1 : 0), -1);
                        }

                    }
                });

            }

            // Message 16 is sent after the link is configured, whichever parser was installed.
            uiHandler.sendEmptyMessage(16);
        }
        else
        {
            super.startPreview();
        }
    }

}

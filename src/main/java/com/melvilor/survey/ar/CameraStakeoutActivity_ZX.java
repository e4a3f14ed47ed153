/*
 * Talks to a networked camera sensor over TCP, rebuilding its byte stream into frames and passing
 * pose, pixel, IMU and camera-calibration data to the AR view and the native AR core.
 * startConnection picks a link type and installs a connect listener and a receive callback. The
 * callback scans receiveBuffer for frames that begin 0xA5 0xA4, checks their length and checksum,
 * then dispatches on a 16-bit command id. The status command picks `channel` and the 0x0102 reply
 * stores `stakeIndex`; requestDataTick writes both into each image request it sends, then re-posts
 * UI message 31 after 100 ms. Every outgoing packet shares one 16-byte header and the `sequence`
 * counter, and resetState zeroes the counters before sending the init packet.
 */
package com.melvilor.survey.ar;

import android.graphics.PointF;

import com.fmi.theia.LibARCore;
import com.singular.survey.R;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.Checksum;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.widget.ImageBitmapView;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.device.command.CommandType2;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceType;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.ReceiverCallback;
import com.melvilor.device.io.TcpSocketIo;

import java.util.ArrayList;

/**
 * Replaces the parent's connection, polling and AR-view hooks with a framed binary protocol over
 * one TCP channel; the receive callback and the lifecycle hooks below share the link state
 * (sequence, stakeIndex, channel, lastReceiveTime).
 */
public class CameraStakeoutActivity_ZX extends CameraStakeoutActivity {

    /**
     * 与摄像设备的通信连接。
     */
    private TcpSocketIo connection = new ArSensorChannel();

    /**
     * 发包序号，每次发包时自增。
     */
    private int sequence;

    /**
     * 设备回包中下发的索引，请求图像数据时填入。
     */
    private int stakeIndex;

    /**
     * 由设备状态信息选定的通道，请求图像数据时填入，并用于过滤数据块。
     */
    private int channel;

    /**
     * 最近一次收到数据的系统时间毫秒数，用于超时判断。
     */
    private long lastReceiveTime = 0;

    /**
     * 接收数据的组帧缓冲区。
     */
    private ByteBufferReader receiveBuffer = new ByteBufferReader(983040);


    /**
     * requestDataTick also uses this value as the delay before it posts reconnect message 17 after
     * a receive timeout.
     */
    @Override
    protected int getRefreshInterval(){
        return 500;
    }

    /**
     * Returns a command-driven projector for the WAR type and a remote projector for the FAR type,
     * both mirrored when currentMode is 2. Any other device type yields null, which the receive
     * callback tolerates because each use of arCameraConvert is guarded by a null check or an
     * instanceof test.
     */
    @Override
    protected ArViewBase createArConvert(DeviceType deviceType) {
        // 根据设备类型创建对应的AR视图
        if( deviceType == DeviceType.TYPE_ZX_WAR)
        {
            ArViewBase arViewBase = new ArCommandProjector();
            arViewBase.setMirrored(currentMode == 2);
            return arViewBase;
        }
        else if( deviceType == DeviceType.TYPE_ZX_FAR)
        {
            ArViewBase arViewBase = new RemoteArProjector();
            arViewBase.setMirrored(currentMode == 2);
            return arViewBase;
        }
        return null;
    }

    /**
     * The link type comes from the primary link, with the secondary used when the primary is
     * TYPE_NULL. Only a type that is neither TYPE_NULL nor TYPE_PDA takes the TCP path; anything
     * else is handled by the parent's startConnection.
     */
    @Override
    protected void startConnection() {
        // 启动与摄像设备的连接
        DeviceType camera_type_ = DeviceCommandBase.getInstance().getPrimaryLinkType();
        if (camera_type_ == DeviceType.TYPE_NULL){
            camera_type_ = DeviceCommandBase.getInstance().getSecondaryLinkType();
        }
        if (camera_type_ != DeviceType.TYPE_NULL && camera_type_ != DeviceType.TYPE_PDA){
            connection.parseAddress(DeviceCommandBase.getInstance().getSerialPrefix());

            connection.setListener(new IoListener() {
                @Override
                public void onConnectResult(boolean isSuccess) {
                    // Drops any partial frame left from an earlier connection so the new stream is
                    // parsed from a clean start; success posts UI message 18 and failure posts 19.
                    receiveBuffer.reset();
                    uiHandler.sendEmptyMessage(isSuccess ? 18 : 19);
                }

                @Override
                public void onDisconnected() {
                }
            });
            connection.setReceiver(new ReceiverCallback() {
                // Scratch arrays owned by this callback. Each grows only when a larger frame
                // arrives and never shrinks, so its length can exceed the data in it; every reader
                // below therefore goes by the frame length, not the array length.
                private byte[] jpegBuffer = null;
                private byte[] pucValueBuffer = null;

                @Override
                public void onReceiverCallBack(int length, byte[] buffer)
                {
                    // Stamped before the mode check, so even discarded data keeps requestDataTick
                    // from declaring a timeout.
                    lastReceiveTime = System.currentTimeMillis();

                    // With currentMode at 0 or below nothing is parsed and buffered bytes are
                    // dropped, so a later mode change starts from an empty buffer instead of a
                    // stale partial frame.
                    if (currentMode <= 0)
                    {
                        receiveBuffer.reset();
                        return ;
                    }
                    // Frame layout as used here and by the builders below: header 0xA5 0xA4,
                    // little-endian checksum at bytes 2-3, total frame length (header included) at
                    // 4-7, two bytes at 8 and 9, command id at 10-11, sequence at 12-15, payload
                    // from 16.
                    receiveBuffer.append(buffer, length);

                    // 接收平台数据
                    while (receiveBuffer.available() >= 20)
                    {
                        // 检查数据头
                        if (((receiveBuffer.byteAt(0) & 0xff) != 0xa5) || ((receiveBuffer.byteAt(1) & 0xff) != 0xa4))
                        {
                            // No header here, so slide by one byte and test the next position.
                            receiveBuffer.skip(1);
                            continue;
                        }

                        // 检查数据长度
                        int nDataLength = (receiveBuffer.byteAt(7) << 24) & 0xff000000 | (receiveBuffer.byteAt(6) << 16) & 0x00ff0000 | (receiveBuffer.byteAt(5) << 8) & 0x0000ff00 | receiveBuffer.byteAt(4) & 0x000000ff;
                        // The length is assembled little-endian from bytes 4-7, so 10 00 00 00
                        // gives 16. Values below 12 or above 0x72000 are rejected by dropping the
                        // two header bytes and rescanning.
                        if (nDataLength < 12 || nDataLength > 0x72000)
                        {
                            receiveBuffer.skip(2);
                            continue;
                        }

                        // 检查数据校验码
                        int usCheckSum = (receiveBuffer.byteAt(3) << 8) & 0xff00 | receiveBuffer.byteAt(2) & 0x00ff;

                        // 检查数据数据合规性
                        if (nDataLength > 0 && receiveBuffer.available() >= nDataLength)
                        {
                            // The frame is copied out only once all nDataLength bytes are
                            // buffered; the array is replaced only when it is too small.
                            if (pucValueBuffer == null || pucValueBuffer.length < nDataLength)
                            {
                                pucValueBuffer = new byte[nDataLength];
                            }

                            receiveBuffer.readBytes(pucValueBuffer, nDataLength);

                            // A checksum field of 0 is accepted without verification. Otherwise
                            // Checksum.compute over bytes 8 to the end of the frame must match,
                            // the same span that every builder below checksums.
                            if ((usCheckSum == 0) || (usCheckSum == Checksum.compute(pucValueBuffer, 8, nDataLength - 8)))
                            {
                                int major = pucValueBuffer[8];
                                int minor = pucValueBuffer[9];
                                // The command id is little-endian, so bytes 03 01 at offsets 10
                                // and 11 give 0x0103 and select the image case.
                                int cmdid = (pucValueBuffer[11] << 8) & 0xff00 | (pucValueBuffer[10] & 0x00ff);

                                // Command ids not listed are consumed and ignored; after any case
                                // the loop goes on with the next buffered frame.
                                switch (cmdid)
                                {
                                    case 0x0002: // 设备状态信息
                                    {
                                        // Each stays 0 unless its tag appears with at least one
                                        // value byte; the value byte is read as a signed Java
                                        // byte.
                                        int channel_cmd_ = 0;
                                        int channel_nose_ = 0;
                                        int channel_startup_ = 0;

                                        if (nDataLength < 20) {
                                            break;
                                        }
                                        int nBlockSize = ByteUtils.readIntLE(pucValueBuffer, 16);
                                        int nDataOffset = 20;
                                        // The block size is counted from offset 16, its own 4
                                        // bytes included, and clamped to the frame length; a size
                                        // of 12 ends the entries at byte 28.
                                        int nDataEnd = Math.min(nBlockSize + 16, nDataLength);
                                        // Each entry is a 2-byte tag, a 2-byte length and that
                                        // many value bytes, all little-endian. Parsing stops at
                                        // the first entry that would run past nDataEnd: with
                                        // nDataEnd 28, a tag 257 entry of length 1 at offset 20
                                        // moves the offset to 25, and 25 + 4 exceeds 28, so the
                                        // loop ends.
                                        while (nDataOffset + 4 <= nDataEnd) {
                                            int num = (pucValueBuffer[nDataOffset + 1] << 8) & 0xff00 | pucValueBuffer[nDataOffset] & 0x00ff;
                                            int nslen = (pucValueBuffer[nDataOffset + 3] << 8) & 0xff00 | pucValueBuffer[nDataOffset + 2] & 0x00ff;
                                            if (nDataOffset + 4 + nslen > nDataEnd) {
                                                break;
                                            }

                                            // Tags 257 and 261 give the nose and startup channels;
                                            // other tags are stepped over by their length.
                                            switch (num) {
                                                case 257:
                                                {
                                                    if (nslen >= 1) {
                                                        channel_nose_ = pucValueBuffer[nDataOffset + 4];
                                                    }
                                                }
                                                break;

                                                case 258:
                                                {
                                                    // Tag 258 sets the command channel only for an FMI
                                                    // sensor, and tag 260 only when the protocol type
                                                    // has RTK enabled; if both qualify, the later entry
                                                    // wins.
                                                    if (nslen >= 1 && DeviceCommandBase.getInstance().getSensorType() == CommandType2.TYPE_FMI) {
                                                        channel_cmd_ = pucValueBuffer[nDataOffset + 4];
                                                    }
                                                }
                                                break;

                                                case 260:
                                                {
                                                    if (nslen >= 1 && DeviceCommandBase.getInstance().getProtocolType().isRtkEnabled()) {
                                                        channel_cmd_ = pucValueBuffer[nDataOffset + 4];
                                                    }
                                                }
                                                break;

                                                case 261:
                                                {
                                                    if (nslen >= 1) {
                                                        channel_startup_ = pucValueBuffer[nDataOffset + 4];
                                                    }
                                                }
                                                break;
                                            }
                                            nDataOffset += 4 + nslen;
                                        }

                                        // With a FAR primary link the device is answered with a
                                        // status packet instead of image polling starting at once.
                                        // In both branches mode 2 selects the command channel;
                                        // other modes take the nose channel for FAR and the
                                        // startup channel otherwise.
                                        if (DeviceCommandBase.getInstance().getPrimaryLinkType() == DeviceType.TYPE_ZX_FAR) {
                                            channel = (currentMode == 2) ? channel_cmd_ : channel_nose_;

                                            byte[] data = buildStatusPacket();
                                            if (connection != null) {
                                                connection.writeBytes(data.length, data);
                                            }
                                        } else {
                                            channel = (currentMode == 2) ? channel_cmd_ : channel_startup_;

                                            // 开始请求图像数据
                                            uiHandler.sendEmptyMessage(31);
                                        }
                                    }
                                    break;

                                    // Stores the index the device assigns, which every later image
                                    // request carries. For a command projector it also replies
                                    // with the pending coordinate; nothing is sent when
                                    // takePendingCoord yields null, because buildCoordPacket then
                                    // returns null.
                                    case 0x0102:
                                    {
                                        // 24 bytes are needed to read the two 4-byte fields at
                                        // offsets 16 and 20.
                                        if (nDataLength < 24) {
                                            break;
                                        }
                                        int flags = ByteUtils.readIntLE(pucValueBuffer, 16);
                                        stakeIndex = ByteUtils.readIntLE(pucValueBuffer, 20);

                                        if (arCameraConvert instanceof ArCommandProjector)
                                        {
                                            ArCommandProjector arCommandProjector = (ArCommandProjector) arCameraConvert;

                                            final tagBLHCoord projectonCoord = arCommandProjector.takePendingCoord();
                                            byte[] response = buildCoordPacket(projectonCoord);
                                            if (null != response && connection != null) {
                                                connection.writeBytes(response.length, response);
                                            }
                                        }
                                    }
                                    break;

                                    // Image frames carry the same size-prefixed entry list as the
                                    // status frame. The JPEG runs from wherever entry parsing
                                    // stopped to the end of the frame, so with a block size of 4
                                    // no entry is read and the image starts at byte 20.
                                    case 0x0103: // 图像数据
                                    {
                                        if (nDataLength < 20) {
                                            break;
                                        }
                                        int nBlockSize = ByteUtils.readIntLE(pucValueBuffer, 16);
                                        int nDataOffset = 20;
                                        int nDataEnd = Math.min(nBlockSize + 16, nDataLength);
                                        // 90 is kept when no tag 9 entry supplies a frequency;
                                        // whichever value is current after the entries is passed
                                        // to showJpegFrame.
                                        float frequency = 90.0f;

                                        while (nDataOffset + 4 <= nDataEnd) {
                                            int num = (pucValueBuffer[nDataOffset + 1] << 8) & 0xff00 | pucValueBuffer[nDataOffset] & 0x00ff;
                                            int nslen = (pucValueBuffer[nDataOffset + 3] << 8) & 0xff00 | pucValueBuffer[nDataOffset + 2] & 0x00ff;
                                            if (nDataOffset + 4 + nslen > nDataEnd) {
                                                break;
                                            }

                                            switch (num) {
                                                case 9:
                                                {
                                                    if (nslen < 4) {
                                                        break;
                                                    }
                                                    // Tag 9 holds a little-endian float at the start of
                                                    // the value; it is forwarded to the AR view when one
                                                    // exists.
                                                    frequency = ByteUtils.readFloatLE(pucValueBuffer, nDataOffset + 4);
                                                    if (arCameraConvert != null) {
                                                        arCameraConvert.setFrequency(frequency);
                                                    }
                                                }
                                                break;

                                                case 10: // 姿态数据
                                                {
                                                    if (nslen < 25) {
                                                        break;
                                                    }
                                                    // Pose entries for another channel are skipped
                                                    // whole; the first value byte is compared with
                                                    // `channel` as an unsigned byte.
                                                    if (channel != (pucValueBuffer[nDataOffset + 4] & 0xff)) {
                                                        nDataOffset += 4 + nslen;
                                                        continue;
                                                    }
                                                    // The four quaternion floats sit at value offsets 9,
                                                    // 13, 17 and 21, so the last ends at value byte 24,
                                                    // which is why 25 bytes are required.
                                                    float q0 = ByteUtils.readFloatLE(pucValueBuffer, nDataOffset + 13);
                                                    float q1 = ByteUtils.readFloatLE(pucValueBuffer, nDataOffset + 17);
                                                    float q2 = ByteUtils.readFloatLE(pucValueBuffer, nDataOffset + 21);
                                                    float q3 = ByteUtils.readFloatLE(pucValueBuffer, nDataOffset + 25);
                                                    if (arCameraConvert != null) {
                                                        arCameraConvert.setTransform(q0, q1, q2, q3);
                                                    }
                                                }
                                                break;

                                                case 19:
                                                {
                                                    if (nslen < 12) {
                                                        break;
                                                    }
                                                    // Heading and pitch sit at value offsets 4 and 8, so
                                                    // 12 bytes suffice; only a command projector uses
                                                    // them.
                                                    float heading = ByteUtils.readFloatLE(pucValueBuffer, nDataOffset + 8);
                                                    float pitch = ByteUtils.readFloatLE(pucValueBuffer, nDataOffset + 12);
                                                    if (arCameraConvert instanceof ArCommandProjector)
                                                    {
                                                        ((ArCommandProjector)arCameraConvert).setBoundsPosition(heading, pitch);
                                                    }
                                                }
                                                break;

                                                case 20: // 投影像素
                                                {
                                                    if (nslen < 16) {
                                                        break;
                                                    }
                                                    ByteUtils.readIntLE(pucValueBuffer, nDataOffset + 4);
                                                    // Points are 8 bytes each after an 8-byte lead. For
                                                    // example, nslen 32 gives num2 3: the pair at value
                                                    // offsets 8 and 12 becomes the pixel position, and
                                                    // the pairs at 16/20 and 24/28 are added as extra
                                                    // points.
                                                    int num2 = (nslen - 8) / 8;

                                                    if (arCameraConvert instanceof ArCommandProjector) {
                                                        ArCommandProjector arCommandProjector = (ArCommandProjector) arCameraConvert;
                                                        float px = ByteUtils.readFloatLE(pucValueBuffer, nDataOffset + 12);
                                                        float py = ByteUtils.readFloatLE(pucValueBuffer, nDataOffset + 16);

                                                        arCommandProjector.setPixelPosition(px, py);
                                                        // The list is cleared before each tag 20 entry's
                                                        // extra points are added, so these calls never
                                                        // accumulate points across entries.
                                                        arCommandProjector.clearPixelPoints();

                                                        for (int n = 1; n < num2; ++n) {
                                                            px = ByteUtils.readFloatLE(pucValueBuffer, nDataOffset + 12 + 8 * n);
                                                            py = ByteUtils.readFloatLE(pucValueBuffer, nDataOffset + 16 + 8 * n);
                                                            arCommandProjector.addPixelPoint(new PointF(px, py));
                                                        }
                                                    }
                                                }
                                                break;
                                            }
                                            nDataOffset += 4 + nslen;
                                        }

                                        // 数据块之后为图像数据
                                        showJpegFrame(pucValueBuffer, nDataOffset, nDataLength - nDataOffset, frequency, -1);
                                    }
                                    break;

                                    case 0x0105:
                                    {
                                        if (nDataLength < 20) {
                                            break;
                                        }
                                        ByteUtils.readIntLE(pucValueBuffer, 16);
                                    }
                                    break;

                                    case 0x0106: // IMU数据
                                    {
                                        if (nDataLength < 20) {
                                            break;
                                        }
                                        int flags = ByteUtils.readIntLE(pucValueBuffer, 16);
                                        int imuLength = nDataLength - 20;
                                        if (jpegBuffer == null || jpegBuffer.length < imuLength) {
                                            jpegBuffer = new byte[imuLength];
                                        }
                                        // Bytes from offset 20 to the frame end are copied and
                                        // handed to the AR core only when the flag word at 16
                                        // equals 2; the buffer is still grown for other flags.
                                        if (flags == 2) {
                                            System.arraycopy(pucValueBuffer, 20, jpegBuffer, 0, imuLength);
                                            LibARCore.getInstance().imuAppend(jpegBuffer, imuLength);
                                        }
                                    }
                                    break;

                                    case 0x0108: // 相机参数
                                    {
                                        if (nDataLength < 20) {
                                            break;
                                        }
                                        int nBlockSize = ByteUtils.readIntLE(pucValueBuffer, 16);
                                        int nDataOffset = 20;
                                        int nDataEnd = Math.min(nBlockSize + 16, nDataLength);

                                        while (nDataOffset + 4 <= nDataEnd) {
                                            int num = (pucValueBuffer[nDataOffset + 1] << 8) & 0xff00 | pucValueBuffer[nDataOffset] & 0x00ff;
                                            int nslen = (pucValueBuffer[nDataOffset + 3] << 8) & 0xff00 | pucValueBuffer[nDataOffset + 2] & 0x00ff;
                                            if (nDataOffset + 4 + nslen > nDataEnd) {
                                                break;
                                            }

                                            // Only a tag 11 entry of at least 152 bytes for the
                                            // selected channel feeds the AR core. Value layout:
                                            // channel int at 0, image width and height shorts at 4
                                            // and 6, three position floats from 8, three attitude
                                            // floats from 20, then 15 doubles from 32 ending at
                                            // value byte 151.
                                            if (num == 11 && nslen >= 152) {
                                                int blockChannel = ByteUtils.readIntLE(pucValueBuffer, nDataOffset + 4);
                                                if (channel != blockChannel) {
                                                    nDataOffset += 4 + nslen;
                                                    continue;
                                                }
                                                double[] position = new double[3];
                                                double[] imageSize = new double[2];
                                                double[] attitude = new double[3];
                                                double[] cameraParams = new double[15];

                                                // 画面旋转90°或270°时宽高互换
                                                ImageBitmapView view = (DrawPanelCameraView) findViewById(R.id.drawPanelPhotoView);
                                                // At 90 or 270 degrees, within 0.0001, the two size
                                                // shorts are swapped so imageSize matches the
                                                // rotated view.
                                                if (!(Math.abs(view.getRotateAngle() - 90.0F) < 0.0001)
                                                        && !(Math.abs(view.getRotateAngle() - 270.0F) < 0.0001)) {
                                                    imageSize[0] = ByteUtils.readShortLE(pucValueBuffer, nDataOffset + 8);
                                                    imageSize[1] = ByteUtils.readShortLE(pucValueBuffer, nDataOffset + 10);
                                                } else {
                                                    imageSize[1] = ByteUtils.readShortLE(pucValueBuffer, nDataOffset + 8);
                                                    imageSize[0] = ByteUtils.readShortLE(pucValueBuffer, nDataOffset + 10);
                                                }
                                                position[0] = ByteUtils.readFloatLE(pucValueBuffer, nDataOffset + 12);
                                                position[1] = ByteUtils.readFloatLE(pucValueBuffer, nDataOffset + 16);
                                                position[2] = ByteUtils.readFloatLE(pucValueBuffer, nDataOffset + 20);
                                                attitude[0] = ByteUtils.readFloatLE(pucValueBuffer, nDataOffset + 24);
                                                attitude[1] = ByteUtils.readFloatLE(pucValueBuffer, nDataOffset + 28);
                                                attitude[2] = ByteUtils.readFloatLE(pucValueBuffer, nDataOffset + 32);
                                                for (int n = 0; n < 15; n++) {
                                                    cameraParams[n] = ByteUtils.readDoubleLE(pucValueBuffer, nDataOffset + 36 + n * 8);
                                                }
                                                // Runs once per matching entry, so several matching
                                                // entries in one frame initialise the core several
                                                // times.
                                                LibARCore.getInstance().init2(position, imageSize, attitude, cameraParams);
                                            }
                                            nDataOffset += 4 + nslen;
                                        }

                                        // The ack with value 2 and the 100 ms delayed message 31
                                        // go out after the entries even when none matched, so
                                        // polling resumes regardless.
                                        byte[] data = buildAckPacket(2);
                                        if (connection != null) {
                                            connection.writeBytes(data.length, data);
                                        }
                                        uiHandler.sendEmptyMessageDelayed(31, 100);
                                    }
                                    break;

                                    case 0x010C:
                                    {
                                        // Command 0x010C is answered with an image request whose
                                        // camera index is 0 instead of stakeIndex.
                                        byte[] data = buildCameraCommand(0);
                                        if (connection != null) {
                                            connection.writeBytes(data.length, data);
                                        }
                                    }
                                    break;
                                }
                                // A frame that passed the checksum is done whatever its command,
                                // so scanning continues.
                                continue;
                            }
                            else
                            {
                                // Checksum mismatch: two bytes are dropped and the header search
                                // goes on.
                                receiveBuffer.skip(2);
                                continue;
                            }
                        }
                        // Reached when the header and length are valid but fewer than nDataLength
                        // bytes are buffered; leaving the loop keeps them for the next callback.
                        break;
                    }
                }
            });
            // Posted after the listener and receiver are installed; nothing here calls open, which
            // happens in resumeLink.
            uiHandler.sendEmptyMessage(16);
        }
        else
        {
            super.startConnection();
        }
    }

    @Override
    protected void requestDataTick() {
        // Polling runs only while a connection exists and currentMode is positive.
        if (connection != null && currentMode > 0) {

            // A lastReceiveTime of 0 means no data yet, so no timeout fires before the first
            // frame. After a timeout it becomes -1, so the close and reconnect happen once until
            // data arrives again.
            if (lastReceiveTime > 0 && System.currentTimeMillis() - lastReceiveTime > 500)
            {
                lastReceiveTime = -1;

                connection.close();

                // 断开后启动重新连接定时器
                uiHandler.sendEmptyMessageDelayed(17, getRefreshInterval());
            }
            else
            {
                // 发送图像数据请求
                byte[] data = buildCameraCommand(stakeIndex);
                // Each tick sends a request carrying the current channel and stakeIndex and
                // schedules the next one 100 ms later; the 500 ms timeout spans five such periods.
                connection.writeBytes(data.length, data);

                // 启动轮询
                uiHandler.sendEmptyMessageDelayed(31, 100);
            }
        }
    }

    @Override
    protected void releaseConnection() {
        // 关闭连接并释放
        if (connection != null) {
            // After this, connection stays null; no code here creates another, and every write
            // below checks for null.
            connection.close();
            connection = null;
        }
    }

    @Override
    protected void resumeLink() {
        // 通信链路已关闭
        if (connection != null && !connection.isConnected()) {

            // 启动链路连接
            connection.open();
        }
        else // 链路已连接
        {
            // When already connected, polling resumes only if an index has been received. The
            // timestamp is refreshed first so that the gap since the pause does not trigger an
            // immediate timeout in requestDataTick.
            if (stakeIndex > 0) {
                lastReceiveTime = System.currentTimeMillis();

                uiHandler.sendEmptyMessage(31);
            }
        }
    }

    @Override
    protected void pauseLink() {
        // 关闭连接
        if (connection != null) {
            // Unlike releaseConnection the object is kept, so resumeLink can reopen it.
            connection.close();
        }
    }

    @Override
    protected void resetState() {
        // Zeroing sequence first makes the init packet go out with sequence 1; stakeIndex 0 keeps
        // resumeLink from restarting polling until the device sends a new index.
        sequence = 0;
        stakeIndex = 0;
        byte[] data = buildInitPacket();
        if (connection != null) {
            connection.writeBytes(data.length, data);
        }
    }

    /**
     * Builds a 16-byte header-only packet with command 263. Like every builder here it bumps
     * sequence, writes the length and fields, and computes the checksum over bytes 8 to the end
     * last, since a byte written afterwards would not be covered.
     */
    private byte[] buildStatusPacket() {
        // 远景设备收到状态信息后发送的指令包
        sequence += 1;
        byte[] data = new byte[16];
        data[0] = (byte) 0xA5;
        data[1] = (byte) 0xA4;
        data[8] = (byte) 0x06;
        data[9] = (byte) 0x00;
        ByteUtils.writeIntLE(16, data, 4);
        ByteUtils.writeShortLE((short) 263, data, 10);
        ByteUtils.writeIntLE(sequence, data, 12);
        short checksum = (short) Checksum.compute(data, 8, data.length - 8);
        ByteUtils.writeShortLE(checksum, data, 2);
        return data;
    }

    /**
     * Same 16-byte layout as buildStatusPacket, with command 1.
     */
    private byte[] buildInitPacket() {
        // 初始化包
        sequence += 1;
        byte[] data = new byte[16];
        data[0] = (byte) 0xA5;
        data[1] = (byte) 0xA4;
        data[8] = (byte) 0x06;
        data[9] = (byte) 0x00;
        ByteUtils.writeIntLE(16, data, 4);
        ByteUtils.writeShortLE((short) 1, data, 10);
        ByteUtils.writeIntLE(sequence, data, 12);
        short checksum = (short) Checksum.compute(data, 8, data.length - 8);
        ByteUtils.writeShortLE(checksum, data, 2);
        return data;
    }

    private byte[] buildCameraCommand(int cam_id) {
        // 生成图像数据请求指令
        sequence += 1;
        // Only this builder wraps the counter: 0x1FFF is followed by 1, never 0.
        if (sequence > 0x1FFF) {
            sequence = 1;
        }
        // 32 bytes: header, the selected channel at 16, the constant 50 at 20, the camera index at
        // 24 and the constant 5 at 28.
        byte[] data = new byte[32];
        data[0] = (byte) 0xA5;
        data[1] = (byte) 0xA4;
        data[8] = (byte) 0x06;
        data[9] = (byte) 0x00;
        ByteUtils.writeIntLE(32, data, 4);
        ByteUtils.writeShortLE((short) 0x101, data, 10);
        ByteUtils.writeIntLE(sequence, data, 12);
        ByteUtils.writeIntLE(channel, data, 16);

        ByteUtils.writeIntLE(50, data, 20);
        ByteUtils.writeIntLE(cam_id, data, 24);
        ByteUtils.writeIntLE(5, data, 28);

        short checksum = (short) Checksum.compute(data, 8, data.length - 8);
        ByteUtils.writeShortLE(checksum, data, 2);
        return data;
    }

    /**
     * 构建回复指令包
     * @param value 回复指令的标识
     * */
    private byte[] buildAckPacket(int value){
        // 24 bytes with command 260, the caller's value at 16 and 50 at 20; the receive path sends
        // it with value 2 after camera parameters.
        sequence += 1;
        byte[] data = new byte[24];
        data[0] = (byte) 0xA5;
        data[1] = (byte) 0xA4;
        data[8] = (byte) 0x06;
        data[9] = (byte) 0x00;
        ByteUtils.writeIntLE(24, data, 4);
        ByteUtils.writeShortLE((short) 260, data, 10);
        ByteUtils.writeIntLE(sequence, data, 12);
        ByteUtils.writeIntLE(value, data, 16);
        ByteUtils.writeIntLE(50, data, 20);

        short checksum = (short) Checksum.compute(data, 8, data.length - 8);
        ByteUtils.writeShortLE(checksum, data, 2);
        return data;
    }

    /**
     * 构造坐标数据包
     * */
    private byte[] buildCoordPacket(final tagBLHCoord coord){
        // A null coordinate yields null so the caller can skip sending. Otherwise 48 bytes with
        // command 0x10b, a zero word at 16 and the coordinate's d, e and b values as little-endian
        // doubles at 20, 28 and 36.
        if (coord == null) {
            return null;
        }
        sequence += 1;
        byte[] data = new byte[48];
        data[0] = (byte) 0xA5;
        data[1] = (byte) 0xA4;
        data[8] = (byte) 0x06;
        data[9] = (byte) 0x00;
        ByteUtils.writeIntLE(48, data, 4);
        ByteUtils.writeShortLE((short) 0x10b, data, 10);
        ByteUtils.writeIntLE(sequence, data, 12);
        ByteUtils.writeIntLE(0, data, 16);
        ByteUtils.writeDoubleLE(coord.d(), data, 20);
        ByteUtils.writeDoubleLE(coord.e(), data, 28);
        ByteUtils.writeDoubleLE(coord.b(), data, 36);

        short checksum = (short) Checksum.compute(data, 8, data.length - 8);
        ByteUtils.writeShortLE(checksum, data, 2);
        return data;
    }

    /**
     * 构建多个坐标的数据包
     * */
    private byte[] buildCoordListPacket(final ArrayList<tagBLHCoord> coordArr){
        // A null or empty list yields null and leaves sequence unchanged.
        if (coordArr == null || coordArr.size() <= 0) {
            return null;
        }
        sequence += 1;
        // 24 bytes per coordinate plus 24 for the header, the zero word and 4 trailing bytes left
        // zero. For example, 2 coordinates give 72 bytes, with doubles at 20-43 and 44-67 and
        // bytes 68-71 still zero.
        int totalLength = coordArr.size() * 24 + 20 + 4;
        byte[] data = new byte[totalLength];
        data[0] = (byte) 0xA5;
        data[1] = (byte) 0xA4;
        data[8] = (byte) 0x06;
        data[9] = (byte) 0x00;
        ByteUtils.writeIntLE(totalLength, data, 4);
        ByteUtils.writeShortLE((short) 0x10b, data, 10);
        ByteUtils.writeIntLE(sequence, data, 12);
        ByteUtils.writeIntLE(0, data, 16);

        for (int i = 0; i < coordArr.size(); i++) {
            tagBLHCoord coord = coordArr.get(i);
            ByteUtils.writeDoubleLE(coord.d(), data, 20 + 24 * i);
            ByteUtils.writeDoubleLE(coord.e(), data, 28 + 24 * i);
            ByteUtils.writeDoubleLE(coord.b(), data, 36 + 24 * i);
        }

        short checksum = (short) Checksum.compute(data, 8, data.length - 8);
        ByteUtils.writeShortLE(checksum, data, 2);
        return data;
    }
}

/*
 * Manages one TCP link to the camera through a shared instance: it builds fixed-layout
 * little-endian command packets, writes them through the transport, and splits the incoming byte
 * stream back into packets. In every builder here a packet starts with a 12-byte header of a
 * four-byte marker, a type and a payload length, and that length equals the packet size minus 12,
 * which is the rule the receiver uses to cut the stream. connect() must run first: it installs the
 * listener and receiver, then opens the link, and the wifi info packet goes out once the socket
 * connects. Received file chunks are joined and passed to onFileData, while other packets go to
 * onPacket or, for the type 3 handshake reply, to onConnectionChanged(true).
 */
package com.melvilor.survey.photo.tersus;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.melvilor.base.AppUtils;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.base.DebugFileManager;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.ReceiverCallback;
import com.melvilor.device.io.TcpSocketIo;

import java.io.UnsupportedEncodingException;

public class TersusCamera {
    /**
     * Created by the first getInstance() call and then shared, so every caller uses the same
     * transport, buffers and callback.
     */
    private static TersusCamera g_oInstance = null;
    /**
     * Target file of log(); an empty string turns logging off. connect() sets it again each time
     * it opens a new connection.
     */
    private static String g_strYrzLogPath = "";

    /**
     * onPacket receives the packet type, the packet buffer and the whole packet length including
     * the 12-byte header; onFileData receives the file name from the latest type 0 header plus a
     * buffer, offset and length. The buffer given to onPacket, and to onFileData for a
     * single-chunk file, is reused for the next packet, so copy anything kept past the call.
     */
    public interface Callback2 {
        void onPacket(int i, byte[] bArr, int i2);

        void onFileData(String str, byte[] bArr, int i, int i2);

        void onConnectionChanged(boolean connected);
    }

    public Callback2 getCallback() {
        return callback;
    }

    /**
     * All reads and writes go through this one transport; its settings come from the overrides in
     * TcpTransport.
     */
    private final TcpSocketIo transport = new TcpTransport();
    // 收包缓冲
    private final com.melvilor.base.ByteBufferReader receiveBuffer = new com.melvilor.base.ByteBufferReader(1536 * 1024);
    private Callback2 callback = null;
    /**
     * Last on/off state sent in a type 3 packet; setEnabled compares against it to skip repeats,
     * and a disconnect clears it.
     */
    private boolean enabled = false;

    /**
     * Sets the transport to wifi mode with read timeout 0, no write delay and a 512 KiB buffer, as
     * TcpSocketIo interprets those values.
     */
    protected class TcpTransport extends TcpSocketIo {

        @Override
        protected int getReadTimeout() {
            return 0;
        }

        @Override
        protected boolean isWifiMode() {
            return true;
        }

        @Override
        protected int getWriteDelay() {
            return 0;
        }

        @Override
        protected int getBufferSize() {
            return 512 * 1024;
        }
    }

    /**
     * Appends one line to the camera log; does nothing until connect() has derived a path from a
     * non-empty debug path.
     */
    public static void log(String msg) {
        if (g_strYrzLogPath.isEmpty()) {
            return;
        }
        DebugFileManager.writeLogLine(g_strYrzLogPath, msg);
    }

    /**
     * Builds the 44-byte type 0 packet sent right after the socket connects: a 32-byte payload
     * with id 1 and enable flag 1 at offsets 12 and 16, the phone's wifi IPv4 address as text from
     * offset 20, and zero words at 36 and 40. If wifi is off or the lookup throws, the address
     * bytes stay zero and the packet is still built.
     */
    private byte[] buildWifiInfoPacket() {
        byte[] ipv4Bytes = null;
        try {
            Context context = AppUtils.appContext.getApplicationContext();
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null && wifiManager.isWifiEnabled()) {
                @SuppressWarnings("deprecation")
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // getIpAddress holds the first octet in the lowest byte, so reading the bytes from
                // low to high yields the dotted order.
                int ipInt = wifiInfo.getIpAddress();
                String ipStr = (ipInt & 0xFF) + "." + ((ipInt >> 8) & 0xFF) + "."
                             + ((ipInt >> 16) & 0xFF) + "." + ((ipInt >> 24) & 0xFF);
                ipv4Bytes = ipStr.getBytes();
            }
        } catch (Exception e) {
            // ignore
        }

        byte[] packet = new byte[44];

        // session_id = (int)(-1412567092)
        ByteUtils.writeIntLE(-1412567092, packet, 0);

        // type = 0
        ByteUtils.writeIntLE(0, packet, 4);

        // packetLen = 32
        ByteUtils.writeIntLE(32, packet, 8);

        // packetId = 1
        ByteUtils.writeIntLE(1, packet, 12);

        // wifiEnable = 1
        ByteUtils.writeIntLE(1, packet, 16);

        // 写入 IPv4 字符串
        if (ipv4Bytes != null) {
            // A dotted quad is at most 15 bytes, so it fits in the 16 bytes between offset 20 and
            // the zero word at 36.
            System.arraycopy(ipv4Bytes, 0, packet, 20, ipv4Bytes.length);
        }

        // 写入 0（填满）
        ByteUtils.writeIntLE(0, packet, 36);
        ByteUtils.writeIntLE(0, packet, 40);

        return packet;
    }

    /**
     * Type 5 packet of 124 bytes with a 112-byte payload: the enable flag goes to offsets 12 and
     * 44, both flip bytes are 1, the gamma and debayer bytes 0, the fixed values 1920 and 1200 go
     * to offsets 64 and 68 and zeros to 72 and 76. Every byte not written stays zero from the
     * array allocation.
     */
    private byte[] buildCommand5Packet(boolean enable){
        byte[] packet = new byte[124];

        // session_id = (int)(-1412567092)
        ByteUtils.writeIntLE(-1412567092, packet, 0);

        ByteUtils.writeIntLE(5, packet, 4);

        ByteUtils.writeIntLE(112, packet, 8);

        packet[12] = (byte)(enable?1:0);

        // flip_mode
        //水平和垂直翻转
        packet[12 + 4] = 1;
        packet[12 + 4 + 1] = 1;

        // gamma_apply
        packet[12 + 4 + 2] = 0;

        // debayer_ver
        packet[12 + 4 + 2 + 1] = 0;

        // apply_ldc_size
        packet[12 + 32] = (byte)(enable?1:0);

        ByteUtils.writeIntLE(1920, packet, 64);
        ByteUtils.writeIntLE(1200, packet, 64 + 4);

        ByteUtils.writeIntLE(0, packet, 64 + 8);
        ByteUtils.writeIntLE(0, packet, 64 + 12);

        return packet;
    }

    /**
     * Type 3 switch packet with a 12-byte payload: the on/off word, a fixed quality of 10 and
     * use_raw_size 1.
     */
    private byte[] buildCommand3Packet(boolean enable) {
        byte[] packet = new byte[24];

        // session_id
        ByteUtils.writeIntLE(-1412567092, packet, 0);

        // type = 3
        ByteUtils.writeIntLE(3, packet, 4);

        // size_in_pkt = 12
        ByteUtils.writeIntLE(12, packet, 8);

        // on_enable
        ByteUtils.writeIntLE(enable ? 1 : 0, packet, 12);

        // quality
        ByteUtils.writeIntLE(10, packet, 16);

        // use_raw_size
        ByteUtils.writeIntLE(1, packet, 20);

        return packet;
    }

    /**
     * Type 100 packets carry a subtype in their first payload word; here subtype 7, two ints at 16
     * and 20, and the first two floats of fArr widened to doubles at 24 and 32. Bytes 40 to 55
     * stay zero, and fArr needs at least two elements or the call throws
     * ArrayIndexOutOfBoundsException.
     */
    public static byte[] buildCommand7Packet(int i, int i2, float[] fArr) {

        byte[] packet = new byte[56];

        // session_id = (int)(-1412567092)
        ByteUtils.writeIntLE(-1412567092, packet, 0);

        ByteUtils.writeIntLE(100, packet, 4);
        ByteUtils.writeIntLE(44, packet, 8);
        ByteUtils.writeIntLE(7, packet, 12);

        ByteUtils.writeIntLE(i, packet, 16);
        ByteUtils.writeIntLE(i2, packet, 20);

        ByteUtils.writeDoubleLE(fArr[0], packet, 24);

        ByteUtils.writeDoubleLE(fArr[1], packet, 32);

        log("send 100(7): "+i+","+i2+","+fArr[0]+","+fArr[1]);

        return packet;
    }

    /**
     * Type 1 packet with a 64-byte text field. The UTF-8 bytes are cut at 64, so longer text loses
     * its tail, possibly mid-character, and text of exactly 64 bytes has no terminating zero;
     * shorter text is zero-padded by the new array. UTF-8 is a charset every Java platform must
     * support, so the null return is not reached in practice.
     */
    public static byte[] buildCommand1TextPacket(String text) {
        int size = 12 + 64;
        byte[] packet = new byte[size];

        // session_id = (int)(-1412567092)
        ByteUtils.writeIntLE(-1412567092, packet, 0);

        ByteUtils.writeIntLE(1, packet, 4);
        ByteUtils.writeIntLE(64, packet, 8);

        try {
            byte[] textBytes = text.getBytes("UTF-8");
            int len = Math.min(64, textBytes.length);
            System.arraycopy(textBytes, 0, packet, 12, len);

        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }

        return packet;
    }

    /**
     * Same 76-byte text layout as buildCommand1TextPacket, with type 12.
     */
    public static byte[] buildCommand12TextPacket(String text) {
        int size = 12 + 64;
        byte[] packet = new byte[size];

        // session_id = (int)(-1412567092)
        ByteUtils.writeIntLE(-1412567092, packet, 0);

        ByteUtils.writeIntLE(12, packet, 4);
        ByteUtils.writeIntLE(64, packet, 8);

        try {
            byte[] textBytes = text.getBytes("UTF-8");
            int len = Math.min(64, textBytes.length);
            System.arraycopy(textBytes, 0, packet, 12, len);

        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }

        return packet;
    }

    /**
     * Subtype 12 of type 100: width and height as little-endian ints at 16 and 20, filling the
     * 12-byte payload exactly.
     */
    public static byte[] buildCommand12Packet(int width, int height) {
        byte[] packet = new byte[24];

        // session_id = (int)(-1412567092)
        ByteUtils.writeIntLE(-1412567092, packet, 0);

        ByteUtils.writeIntLE(100, packet, 4);
        ByteUtils.writeIntLE(12, packet, 8);
        ByteUtils.writeIntLE(12, packet, 12);

        ByteUtils.writeIntLE(width, packet, 16);
        ByteUtils.writeIntLE(height, packet, 20);

        log("send 100(12): "+width+","+height);

        return packet;
    }

    /**
     * Returns the shared instance, creating it on first use.
     */
    public static TersusCamera getInstance() {
        if (g_oInstance == null) {
            g_oInstance = new TersusCamera();
        }
        return g_oInstance;
    }

    /** baseType=100, subType=2：生成 64 字节数据包 */
    public static byte[] buildCommand2Packet(int nSubType, float[] fFov) {
        // After the header: subtype 2, nSubType, 0, two doubles of 1.0 at 24 and 32, the ints 5
        // and 0 at 40 and 44, then fFov[0] and fFov[1] widened to doubles at 48 and 56, filling
        // the 64 bytes exactly.
        int size = 12 + 12 + 40;
        byte[] packet = new byte[size];

        // session_id = (int)(-1412567092)
        ByteUtils.writeIntLE(-1412567092, packet, 0);

        ByteUtils.writeIntLE(100, packet, 4);
        ByteUtils.writeIntLE(12 + 40, packet, 8);

        ByteUtils.writeIntLE(2, packet, 12);
        ByteUtils.writeIntLE(nSubType, packet, 16);
        ByteUtils.writeIntLE(0, packet, 20);

        ByteUtils.writeDoubleLE(1.0, packet, 24);
        ByteUtils.writeDoubleLE(1.0, packet, 32);

        ByteUtils.writeIntLE(5, packet, 40);
        ByteUtils.writeIntLE(0, packet, 44);

        ByteUtils.writeDoubleLE(fFov[0], packet, 48);
        ByteUtils.writeDoubleLE(fFov[1], packet, 56);

        log("send 100(2): "+nSubType+","+fFov[0]+","+fFov[1]);

        return packet;
    }

    /**
     * Same layout as the other 64-byte text packets, with type 11; text over 64 UTF-8 bytes is
     * cut.
     */
    public static byte[] buildCommand11TextPacket(String text) {
        int size = 12 + 64;
        byte[] packet = new byte[size];

        // session_id = (int)(-1412567092)
        ByteUtils.writeIntLE(-1412567092, packet, 0);

        ByteUtils.writeIntLE(11, packet, 4);
        ByteUtils.writeIntLE(64, packet, 8);

        try {
            byte[] textBytes = text.getBytes("UTF-8");
            int len = Math.min(64, textBytes.length);
            System.arraycopy(textBytes, 0, packet, 12, len);

        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }

        return packet;
    }

    public static byte[] buildCommand10TextPacket(String text) {
        int size = 12 + 64;
        byte[] packet = new byte[size];

        // session_id = (int)(-1412567092)
        ByteUtils.writeIntLE(-1412567092, packet, 0);

        ByteUtils.writeIntLE(10, packet, 4);
        ByteUtils.writeIntLE(64, packet, 8);

        try {
            byte[] textBytes = text.getBytes("UTF-8");
            int len = Math.min(64, textBytes.length);
            System.arraycopy(textBytes, 0, packet, 12, len);

        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }

        return packet;
    }

    /**
     * Header-only packet of type 6 with payload length 0.
     */
    public static byte[] buildCommand6Packet() {
        byte[] packet = new byte[12];

        // session_id = (int)(-1412567092)
        ByteUtils.writeIntLE(-1412567092, packet, 0);

        // type = 6
        ByteUtils.writeIntLE(6, packet, 4);

        // size_in_pkt = 0
        ByteUtils.writeIntLE(0, packet, 8);

        return packet;
    }

    public static byte[] buildCommand9TextPacket(String text) {
        int size = 12 + 64;
        byte[] packet = new byte[size];

        // session_id = (int)(-1412567092)
        ByteUtils.writeIntLE(-1412567092, packet, 0);

        ByteUtils.writeIntLE(9, packet, 4);
        ByteUtils.writeIntLE(64, packet, 8);

        try {
            byte[] textBytes = text.getBytes("UTF-8");
            int len = Math.min(64, textBytes.length);
            System.arraycopy(textBytes, 0, packet, 12, len);

        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }

        return packet;
    }

    /**
     * Type 8 packet with two 64-byte text fields at offsets 12 and 76, each cut at 64 UTF-8 bytes
     * on its own, so a long text1 never spills into text2. A null text1 or text2 throws
     * NullPointerException.
     */
    public static byte[] buildCommand8TextPacket(String text1, String text2) {
        int size = 12 + 64 * 2;
        byte[] packet = new byte[size];

        // session_id = (int)(-1412567092)
        ByteUtils.writeIntLE(-1412567092, packet, 0);

        ByteUtils.writeIntLE(8, packet, 4);
        ByteUtils.writeIntLE(64 * 2, packet, 8);

        try {
            byte[] textBytes = text1.getBytes("UTF-8");
            if (null != textBytes) {
                System.arraycopy(textBytes, 0, packet, 12, Math.min(64, textBytes.length));
            }

            byte[] textBytes2 = text2.getBytes("UTF-8");
            if (null != textBytes2) {
                System.arraycopy(textBytes2, 0, packet, 12 + 64, Math.min(64, textBytes2.length));
            }

        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }

        return packet;
    }

    /**
     * Subtype 16 of type 100: the two ints at 16 and 20, then zeros to the end of the 44-byte
     * payload.
     */
    public static byte[] buildCommand16Packet(int bTurnLight, int nLevel) {
        byte[] packet = new byte[44+12];

        // session_id = (int)(-1412567092)
        ByteUtils.writeIntLE(-1412567092, packet, 0);

        ByteUtils.writeIntLE(100, packet, 4);
        ByteUtils.writeIntLE(12 + 32, packet, 8);

        ByteUtils.writeIntLE(16, packet, 12);

        ByteUtils.writeIntLE(bTurnLight, packet, 16);
        ByteUtils.writeIntLE(nLevel, packet, 20);

        log("send 100(16): "+bTurnLight+","+nLevel);

        return packet;
    }

    /**
     * Subtype 10 of type 100 with nControl at 16; the rest of the 72-byte payload stays zero.
     */
    public static byte[] buildCommand10Packet(int nControl) {
        byte[] packet = new byte[12 + 72];

        // session_id = (int)(-1412567092)
        ByteUtils.writeIntLE(-1412567092, packet, 0);

        ByteUtils.writeIntLE(100, packet, 4);
        ByteUtils.writeIntLE(72, packet, 8);

        ByteUtils.writeIntLE(10, packet, 12);

        ByteUtils.writeIntLE(nControl, packet, 16);

        log("send 100(10): "+nControl);

        return packet;
    }

    public void setCallback(Callback2 callback) {
        this.callback = callback;
    }

    /**
     * Writes len bytes of data as given; no header is added, so data must already be a complete
     * packet such as the builders return.
     */
    public void send(byte[] data, int len) {
        transport.writeBytes(len, data);
    }

    public void connect() {
        // If the link is already open, only onConnectionChanged(true) is fired and nothing is
        // installed or opened again.
        if (transport.isConnected()) {
            if (callback != null) {
                callback.onConnectionChanged(true);
            }
            return;
        }

        // Log photo information into the same directory as the project debug file.
        if (!AppUtils.debugPath.isEmpty()) {
            // Both replacements act on every occurrence in the path, directory names included.
            g_strYrzLogPath = AppUtils.debugPath.replace("Debug", "CameraTask").replace(".dbg", ".txt");
        } else {
            g_strYrzLogPath = "";
        }

        // Configure transport
        transport.parseAddress(DeviceCommandBase.getInstance().getSerialPrefix());

        // Transport event listener
        transport.setListener(new IoListener() {
            @Override
            public void onConnectResult(boolean success) {
                // On success the wifi info packet is sent at once; onConnectionChanged(true) is
                // not called here but only when the camera's type 3 reply with opCode 0 arrives.
                if (success) {
                    byte[] infoPacket = buildWifiInfoPacket();
                    transport.writeBytes(infoPacket.length, infoPacket);
                } else {
                    if (callback != null) {
                        callback.onConnectionChanged(false);
                    }
                }
            }

            @Override
            public void onDisconnected() {
                // Clearing enabled makes the next setEnabled(true) resend the type 3 packet, and
                // the reset drops any half-received packet so a new connection starts at a packet
                // boundary.
                enabled = false;
                receiveBuffer.reset();
                if (callback != null) {
                    callback.onConnectionChanged(false);
                }
            }
        });

        // Transport receiver: parse the camera's TCP stream
        transport.setReceiver(new ReceiverCallback() {
            // State kept across calls: fileName and total come from the latest type 0 header,
            // fileBuffer collects the chunks of a multi-chunk file, and packetBuffer holds the
            // current packet.
            private String fileName = "";
            private int total = 0;
            private byte[] fileBuffer = null;
            private byte[] packetBuffer = null;  // 整包缓冲，循环复用

            @Override
            public void onReceiverCallBack(int len, byte[] data) {
                // 追加到收包缓冲
                receiveBuffer.append(data, len);

                // Each pass consumes one whole packet or one stray byte; the 12 header bytes must
                // be present before anything is read.
                while (receiveBuffer.available() >= 12) {
                    // session_id 校验 (字节序列 cc ef cd ab)
                    int b0 = receiveBuffer.byteAt(0) & 0xFF;
                    int b1 = receiveBuffer.byteAt(1) & 0xFF;
                    int b2 = receiveBuffer.byteAt(2) & 0xFF;
                    int b3 = receiveBuffer.byteAt(3) & 0xFF;
                    // Bytes that do not begin the marker are dropped one at a time until the
                    // stream lines up with a packet start again.
                    if (b0 != 0xcc || b1 != 0xef || b2 != 0xcd || b3 != 0xab) {
                        receiveBuffer.skip(1);
                        continue;
                    }

                    // packetLen: byte8~11 小端
                    int packetLen = ((receiveBuffer.byteAt(11) & 0xFF) << 24) |
                                    ((receiveBuffer.byteAt(10) & 0xFF) << 16) |
                                    ((receiveBuffer.byteAt(9) & 0xFF) << 8) |
                                    (receiveBuffer.byteAt(8) & 0xFF);

                    // A negative length, or one where 12 + packetLen would pass Integer.MAX_VALUE,
                    // is taken as a false marker match and skipped by one byte.
                    if (packetLen < 0 || packetLen > Integer.MAX_VALUE - 12) {
                        receiveBuffer.skip(1);
                        continue;
                    }

                    int totalLen = 12 + packetLen;
                    // An incomplete packet stays in receiveBuffer; the loop waits for a later call
                    // to append the rest.
                    if (receiveBuffer.available() < totalLen) {
                        break;
                    }

                    // 读取整包到可复用缓冲
                    if (packetBuffer == null || packetBuffer.length < totalLen) {
                        // The buffer only grows, so after a large packet the smaller ones reuse
                        // the same array and bytes past totalLen are left over from earlier
                        // packets.
                        packetBuffer = new byte[totalLen];
                    }
                    receiveBuffer.readBytes(packetBuffer, totalLen);

                    // 解析包类型
                    int type = ByteUtils.readIntLE(packetBuffer, 4);
                    // Types 0, 1 and 2 carry file data. Type 0 also starts a transfer: it sets the
                    // chunk count and file name, and its chunk begins at offset 104 instead of 12.
                    if (type == 0 || type == 1 || type == 2) {
                        int start = 12;
                        if (type == 0) {
                            int opCode = ByteUtils.readIntLE(packetBuffer, 12);
                            total = ByteUtils.readIntLE(packetBuffer, 16);
                            int subType = ByteUtils.readIntLE(packetBuffer, 20);
                            fileName = ByteUtils.readCString(packetBuffer, 24, 64);
                            start = 12 + 12 + 80;
                        }

                        // Chunk header of 8 bytes: two 0xCD bytes, a 16-bit index at +2 and a
                        // 32-bit size at +4. A file packet without this header is consumed and
                        // ignored.
                        int chunkHeaderLen = 4 + 2 + 2;
                        if (start + chunkHeaderLen <= totalLen &&
                            (packetBuffer[start] & 0xFF) == 0xCD && (packetBuffer[start + 1] & 0xFF) == 0xCD) {
                            int chunkIndex = ByteUtils.readShortLE(packetBuffer, start + 2);
                            int chunkSize = ByteUtils.readIntLE(packetBuffer, start + 4);
                            start += chunkHeaderLen;

                            // A size running past the packet end drops only this chunk; the packet
                            // is already consumed and fileBuffer keeps what it had.
                            if (chunkSize < 0 || chunkSize > totalLen - start) {
                                continue;
                            }
                            // Keeps the joined length within int range; on overflow the partial
                            // file is discarded.
                            if (fileBuffer != null && chunkSize > Integer.MAX_VALUE - fileBuffer.length) {
                                fileBuffer = null;
                                continue;
                            }

                            // chunkIndex + 1 == total marks the last chunk. With total 3: chunk 0
                            // gets a new fileBuffer, chunk 1 is appended, chunk 2 is appended and
                            // the whole buffer delivered. With total 1, chunk 0 is passed straight
                            // from packetBuffer without copying.
                            if (chunkIndex + 1 == total) {
                                if (chunkIndex == 0 || fileBuffer == null) {
                                    if (callback != null) {
                                        callback.onFileData(fileName, packetBuffer, start, chunkSize);
                                    }
                                } else {
                                    // Each append allocates a new array and copies the file so far
                                    // before placing the chunk at the end.
                                    byte[] tmp = new byte[fileBuffer.length + chunkSize];
                                    System.arraycopy(fileBuffer, 0, tmp, 0, fileBuffer.length);
                                    fileBuffer = tmp;
                                    System.arraycopy(packetBuffer, start, fileBuffer, fileBuffer.length - chunkSize, chunkSize);
                                    if (callback != null) {
                                        callback.onFileData(fileName, fileBuffer, 0, fileBuffer.length);
                                    }
                                }
                            } else {
                                // Chunk 0 always starts a new buffer, discarding any earlier
                                // partial file; a later chunk arriving with no buffer also starts
                                // one, so the file then lacks its earlier chunks.
                                if (chunkIndex == 0 || fileBuffer == null) {
                                    fileBuffer = new byte[chunkSize];
                                    System.arraycopy(packetBuffer, start, fileBuffer, 0, chunkSize);
                                } else {
                                    byte[] tmp = new byte[fileBuffer.length + chunkSize];
                                    System.arraycopy(fileBuffer, 0, tmp, 0, fileBuffer.length);
                                    fileBuffer = tmp;
                                    System.arraycopy(packetBuffer, start, fileBuffer, fileBuffer.length - chunkSize, chunkSize);
                                }
                            }
                        }
                    } else if (type == 3) {
                        // Type 3 with opCode 0 is the camera's handshake reply: its text fields go
                        // to the Android log and the connection is reported as up. Other opCodes
                        // go to onPacket like any other type.
                        int opCode = ByteUtils.readIntLE(packetBuffer, 12);
                        if (opCode == 0) {
                            String strDebugInfo = ByteUtils.readCString(packetBuffer, 12, 24) + "," +
                                            ByteUtils.readCString(packetBuffer, 12 + 24, 8) + "," +
                                            ByteUtils.readCString(packetBuffer, 12 + 24 + 8, 64) + "," +
                                            ByteUtils.readIntLE(packetBuffer, 12 + 24 + 8 + 64);
                            Log.d("debugd", ": " + strDebugInfo);

                            if (callback != null) {
                                callback.onConnectionChanged(true);
                            }
                        } else if (callback != null) {
                            callback.onPacket(type, packetBuffer, totalLen);
                        }
                    } else {
                        // Any other type is handed on whole, header included, with totalLen as its
                        // length.
                        if (callback != null) {
                            callback.onPacket(type, packetBuffer, totalLen);
                        }
                    }
                }
            }
        });

        // open() comes last so the listener and receiver are in place before the first event can
        // arrive.
        transport.open();
    }

    /**
     * Sends the off switch before closing, while the link can still carry it; if already disabled
     * nothing is sent.
     */
    public void disconnect() {
        setEnabled(false);
        transport.close();
        receiveBuffer.reset();
    }

    /**
     * Sends the type 5 packet with bRef as its enable flag.
     */
    public void sendCommand5(boolean bRef){
        byte[] packet = buildCommand5Packet(bRef);
        transport.writeBytes(packet.length, packet);
    }

    /**
     * Only a change of state is written, so repeated calls with the same value send nothing.
     */
    public void setEnabled(boolean enable) {
        if (this.enabled == enable) {
            return;
        }
        this.enabled = enable;
        byte[] packet = buildCommand3Packet(enable);
        transport.writeBytes(packet.length, packet);
    }

    public void sendCommand8(boolean enable) {
        byte[] packet = buildCommand8Packet(enable);
        transport.writeBytes(packet.length, packet);
    }

    /**
     * Subtype 0 of type 100 with an 8-byte payload; the flag byte sits at 16 and bytes 17 to 19
     * stay zero. This differs from the type 8 text packet of buildCommand8TextPacket.
     */
    private byte[] buildCommand8Packet(boolean enable) {
        byte[] packet = new byte[20];

        ByteUtils.writeIntLE(-1412567092, packet, 0);

        ByteUtils.writeIntLE(100, packet, 4);
        ByteUtils.writeIntLE(8, packet, 8);
        ByteUtils.writeIntLE(0, packet, 12);

        packet[16]  = (byte)(enable?1:0);

        return packet;
    }
}

/*
 * Implements a framed binary protocol over the TCP socket base class. Received bytes collect in
 * receiveBuffer, which is scanned for the 01 23 21 marker. Each complete frame's checksum is
 * verified before it is dispatched: file and debug packages go raw to onFilePackage, and
 * everything else is decoded as GB18030 text for onMessage. sendPacket and sendText build frames
 * with a mode byte that selects the checksum and the payload rotation. sendFrame writes a frame at
 * once when connected; otherwise it queues the frame, opens the socket, and the connect callback
 * flushes the queue.
 */
package com.melvilor.network;

import com.melvilor.base.ByteBufferReader;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.ReceiveCallback;
import com.melvilor.device.io.TcpSocketIo;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

public class ProtocolClient extends TcpSocketIo {
    /**
     * Bytes received but not yet consumed as frames; it is cleared on every connect result.
     */
    protected ByteBufferReader receiveBuffer = new ByteBufferReader();

    protected boolean connected = false;

    /**
     * Outside listener set through setListener; the base socket keeps the internal listener
     * installed below, which forwards to this one.
     */
    private IoCallback connectionListener = null;

    /**
     * Frames sent before the connection is up, concatenated in order. They are written after a
     * successful connect and discarded after a failed one.
     */
    private byte[] pendingData = null;



    public ProtocolClient() {
        super();

        // Default host and port, which setServer can replace.
        initHost();

        super.setListener(new IoListener() {
            @Override
            public void onConnectResult(boolean bConnect) {
                connected = bConnect;

                receiveBuffer.reset();

                if(connectionListener != null){
                    connectionListener.onConnectResult(bConnect);
                }

                // send the frames that were queued while the connection was being opened
                if(connected && pendingData != null){
                    // Writing through writeBytes rather than sendFrame means the flush cannot be
                    // queued again.
                    writeBytes(pendingData.length, pendingData);
                }
                pendingData = null;
            }

            @Override
            public void onDisconnected(){
                if(connectionListener != null){
                    connectionListener.onDisconnected();
                }

                connected = false;
            }

        });

        setReceiver(new ReceiveCallback() {
            // Scratch frame buffer, reused across callbacks and grown only when a larger frame
            // arrives.
            private byte[] buffer = null;

            @Override
            public void onReceiverCallBack(int nSize, byte[] data) {
                if(nSize <= 0){
                    return;
                }

                try{
                    receiveBuffer.append(data, nSize);

                    // More than 8 bytes means bytes 0 to 8, the fixed header through the length
                    // field, can all be read.
                    while(receiveBuffer.available() > 8){

                        // frame header: 0x01 0x23 0x21
                        if(receiveBuffer.byteAt(0) != (byte)0x01 ||
                            receiveBuffer.byteAt(1) != (byte)0x23 ||
                            receiveBuffer.byteAt(2) != (byte)0x21){
                            // Resynchronise by dropping one byte at a time until the marker is at
                            // the front.
                            receiveBuffer.skip(1);
                            continue;
                        }

                        // Byte 3 holds the checksum type in its low 3 bits and the rotation type
                        // in bits 3 to 5. Byte 4 holds the transfer mode in its low 3 bits and the
                        // version in its high nibble.
                        int encryptMode = receiveBuffer.byteAt(3) & 0xFF;
                        int  transMode  = (receiveBuffer.byteAt(4) & 0x07);
                        int  version= (receiveBuffer.byteAt(4) & 0xF0) >> 4;
                        // Bytes 7 and 8 are the big-endian payload length, so a frame is 9 header
                        // bytes plus the payload plus 2 checksum bytes; a length of 5 gives a
                        // 16-byte frame.
                        int	 length	= ((0xFF & receiveBuffer.byteAt(7)) << 8) | (receiveBuffer.byteAt(8) & 0xFF);
                        int  packageLength = length + 9 + 2;

                        // On an incomplete frame the loop stops and leaves the header buffered
                        // until more data arrives.
                        if(receiveBuffer.available() < packageLength)
                        {
                            break;
                        }

                        if(this.buffer == null || this.buffer.length < packageLength){
                            this.buffer = new byte[packageLength];
                        }

                        receiveBuffer.readBytes(this.buffer, packageLength);

                        // The checksum covers every byte of the frame except its last two.
                        short usSum = checksum(encryptMode, buffer,  packageLength - 2);

                        // A frame whose checksum does not match has already been consumed, so it
                        // is dropped and scanning continues.
                        if(usSum != (short)(((0xff & (int)buffer[packageLength - 2]) << 8) | (0xff & (int)buffer[packageLength - 1]))){
                            continue;
                        }

                        MessageCode code = MessageCode.fromCode(this.buffer[5] & 0xFF);
                        String  record  = "";

                        if(code == MessageCode.CODE_FILE_PACKAGE ||
                                code == MessageCode.CODE_FILE_PACKAGE_BACK ||
                                code == MessageCode.CODE_DEBUG_PACKAGE ||
                                code == MessageCode.CODE_DEBUG_PACKAGE_BACK){
                            // Packages pass unrotated, with the payload at offset 9 and the
                            // version nibble as the flag.
                            onFilePackage(code, version, this.buffer, 9, length);
                        }
                        else {
                            if (length > 0) {
                                // unscramble works in place and returns the same array, so the
                                // payload still starts at offset 9.
                                byte[] byteString = unscramble(encryptMode, buffer, 9, length);
                                try {
                                    // An empty payload reaches onMessage as an empty string.
                                    record = new String(byteString, 9, length, "GB18030");
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }

                            onMessage(code, record);
                        }
                    }
                }
                catch(Exception e){
                    e.toString();
                }
            }
        });
    }

    // byte-wide sum (mode 0) or xor (mode 1), placed in the high byte of the result
    private short  checksum(int encryptMode, byte[] package_buffer, int packageSize){
        // The byte wraps, so only 8 bits survive and the low byte of the result is always 0; other
        // types return 0. For example, bytes 01 23 21 give 0x4500 by sum and 0x0300 by xor.
        byte  check = 0;
        short sum=0;

        switch(encryptMode&0x07)
        {
            case 0:
                for (int i=0; i<packageSize; check+=package_buffer[i],i++);
                sum=(short)(check << 8);
                break;
            case 1:
                for (int i=0; i<packageSize; check^=package_buffer[i],i++);
                sum=(short)(check << 8);
                break;
            default: break;
        }

        return sum;
    }

    // mode 1 rotates each byte right by (i % 11 % 6 + 1) bits
    private  byte[] scramble(int encryptMode, byte[] scr, int startPos, int packetSize){

        // The type comes from bits 3 to 5: mode 1 gives type 0 (bytes left unchanged), and mode 9
        // gives type 1. The caller's array is modified in place.
        switch((encryptMode&0x38)>> 3){
            case 0:
                break;
            case 1:
            {
                short shift,shift1;
                for(int i=0; i < packetSize; i++)
                {
                    // The shift cycles with position: i=0 gives 1, i=5 gives 6, i=10 gives 5 and
                    // i=11 gives 1, so it is always 1 to 6. Rotating 0x01 right by 1 gives 0x80.
                    shift = (short) (i % 11);
                    shift = (short) (shift % 6 + 1);
                    shift1 =(short) (8 - shift);
                    scr[i+startPos]= (byte) (((scr[i+startPos]&0xFF) << shift1) & 0xFF | ((scr[i+startPos]&0xFF) >> shift));
                }
            }
            break;
            default:break;
        }
        return scr;
    }

    // reverses scramble by rotating each byte left
    private byte[] unscramble(int encryptMode, byte[] scr, int startPos, int packetSize){
        switch((encryptMode&0x38)>> 3){
            case 0:
                break;
            case 1:
            {
                short shift1,shift;
                for(int i=0; i < packetSize; i++)
                {
                    shift = (short) (i % 11);
                    shift = (short) (shift % 6 + 1);
                    shift1 =(short) (8 - shift);
                    // This rotates left by the same per-position amount, so 0x80 at i=0 becomes
                    // 0x01 again; the type and position must match those used by scramble.
                    scr[i+startPos] = (byte) (((scr[i+startPos]&0xFF) << shift) & 0xFF | ((scr[i+startPos]&0xFF) >> shift1));
                }
            }
            break;
            default:break;
        }
        return scr;
    }





    /**
     * A fixed suffix is appended before hashing the UTF-8 bytes. The result is 32 lowercase hex
     * digits, each byte padded to two, or "" if hashing throws.
     */
    public static String md5Hex(String message) {
        try {
            message += "SALT_PLACEHOLDER";
            MessageDigest md6 = MessageDigest.getInstance("MD5");
            byte[] b = md6.digest(message.getBytes("UTF-8"));

            StringBuilder hexString = new StringBuilder(b.length * 2);
            for (byte br : b) {
                int value = br & 0xff;
                if (value < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(value));
            }
            return  hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Periodic hook, empty here; AdvertManager overrides it and calls through.
     */
    public void onTick(){

    }

    /**
     * Subclass hooks called by the receive loop; returning true marks the frame as handled.
     */
    protected boolean onFilePackage(MessageCode code, int nFlag, byte[] strPackage, int nStartPosition, int nPackageLength){
        return false;
    }

    protected boolean  onMessage(MessageCode code, String strRecord){
        return false;
    }

    private boolean  sendFrame(byte[] buffer){
        // While disconnected, the first frame triggers open() and later frames are appended. The
        // method returns true even though nothing has been written yet.
        if(!this.connected){
            if(this.pendingData == null){
                this.pendingData = buffer;
                this.open();
            } else {
                byte[] merged = new byte[this.pendingData.length + buffer.length];
                System.arraycopy(this.pendingData, 0, merged, 0, this.pendingData.length);
                System.arraycopy(buffer, 0, merged, this.pendingData.length, buffer.length);
                this.pendingData = merged;
            }
            return true;
        }

        // When connected, the frame is written at once and the base result is returned.
        return super.writeBytes(buffer.length, buffer);
    }

    public void initHost(){
        // The default host is built from this 20-byte table with the platform's default charset,
        // and the default port is 5316.
        byte[] serverName = new byte[]{0x63, 0x6f, 0x64, 0x65, 0x2e, 0x78, 0x73, 0x75, 0x72, 0x76, 0x65, 0x79, 0x67, 0x6e,
                0x73, 0x73, 0x2e, (byte) 0x63, 0x6f, 0x6d};

        this.host = new String(serverName, 0, 20);

        this.port = 5316;
    }

    protected boolean  sendPacket(MessageCode code, int nFlag, byte[] pContent){
        // Mode 1 selects the xor checksum and rotation type (1 & 0x38) >> 3 = 0, so the content
        // goes out unrotated.
        byte[] outPackage = scramble(1, pContent, 0, pContent.length);

        byte strBuffer[] = new byte[9 + outPackage.length + 2];

        strBuffer[0] = (byte)0x01;
        strBuffer[1] = (byte)0x23;
        strBuffer[2] = (byte)0x21;
        strBuffer[3] = (byte)0x01;
        // nFlag goes into the high nibble, which the receiver reads back as the version; transfer
        // mode 3 occupies the low bits.
        strBuffer[4] = (byte)((nFlag<<4) | 0x03);
        strBuffer[5] = (byte)code.getCode();
        strBuffer[6] = (byte)0;
        // Only the low 16 bits of the length are stored.
        strBuffer[7] = (byte)((outPackage.length&0xFF00)>>  8);
        strBuffer[8] = (byte)(outPackage.length&0xFF);

        System.arraycopy(outPackage, 0, strBuffer, 9, outPackage.length);

        short usSum = checksum(1, strBuffer,  strBuffer.length - 2);

        strBuffer[strBuffer.length - 2] = (byte)((usSum&0xFF00)>>  8);
        strBuffer[strBuffer.length - 1] = (byte)(usSum&0xFF);

        return sendFrame(strBuffer);
    }

    public boolean  sendText(MessageCode code, String strMessage){
        byte[] outPackage = null;

        try {
            // Encoded as GB18030 to match the decoding on the receive side.
            outPackage = strMessage.getBytes("GB18030");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }

        // Mode 9 gives the xor checksum (9 & 7 = 1) and rotation type 1 ((9 & 0x38) >> 3 = 1), so
        // text payloads are rotated.
        outPackage = scramble(9, outPackage, 0, outPackage.length);

        byte strBuffer[] = new byte[9 + outPackage.length + 2];

        strBuffer[0] = (byte)0x01;
        strBuffer[1] = (byte)0x23;
        strBuffer[2] = (byte)0x21;
        strBuffer[3] = (byte)0x09;
        strBuffer[4] = (byte)0x03;
        strBuffer[5] = (byte)code.getCode();
        strBuffer[6] = (byte)0;
        strBuffer[7] = (byte)((outPackage.length&0xFF00)>>  8);
        strBuffer[8] = (byte)(outPackage.length&0xFF);

        System.arraycopy(outPackage, 0, strBuffer, 9, outPackage.length);

        short usSum = checksum(9, strBuffer,  strBuffer.length - 2);

        strBuffer[strBuffer.length - 2] = (byte)((usSum&0xFF00)>>  8);
        strBuffer[strBuffer.length - 1] = (byte)(usSum&0xFF);

        return sendFrame(strBuffer);
    }

    public void  setServer(String ipAddress, int port)
    {
        // An empty host is ignored, and the port is then left unchanged too.
        if(ipAddress.isEmpty())
        {
            return;
        }

        this.host = ipAddress;
        this.port = port;
    }

    @Override
    public void setListener(IoListener connectionListener){
        // Storing the listener instead of passing it to the base class keeps the connect handling
        // above in place.
        this.connectionListener = connectionListener;
    }

    @Override
    protected int  getReadTimeout(){
        return 5000;
    }
}

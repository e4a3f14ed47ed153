/*
 * Builds one mux-mode frame from bytes that may arrive over several `wrap` calls. A frame is a
 * 0xBF sync byte, a link id, a flag byte whose low two bits are the high length bits, a length
 * byte, the payload, and an end byte. totalIndex starts at -3, so the three header bytes map to
 * -3, -2 and -1 and the payload to 0 up to muxLength-1. Once isEnd is set, `getBytes` returns the
 * payload and `wrap` refuses more input until `deInit` resets every field.
 */
package com.rentalix.bluetooth.base.wrip;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * iwrap协议最终解析的数据类
 */
public class IWrapPackBean {

    public byte[] content = new byte[256];
    private boolean isMuxMode = false;
    public boolean isEnd = false;
    /**
     * Position in the current frame: negative while reading the header, then the payload offset,
     * and equal to muxLength at the end byte.
     */
    private int totalIndex = start0;

    private int muxlinkId = 0;
    private int muxLength = 0;
    private int muxflag = 0;
    private int muxEndFlag = 0;
    public String tempContent;//一次透传数据可能对应一条或者多条命令
    public boolean isSpeedTest = false;

    public IWrapPackBean() {
    }

    private void autoIncrementContent() {
        // Doubles the buffer until it has at least one spare slot past totalIndex, e.g. 256 grows
        // to 512 when totalIndex reaches 255.
        while (totalIndex > content.length - 2) {
            byte[] temp2MuctBytes = new byte[content.length * 2];
            System.arraycopy(content, 0, temp2MuctBytes, 0, content.length);
            content = temp2MuctBytes;
        }
    }

    private static final int start0 = -3;

    public void deInit() {
        isMuxMode = false;
        isEnd = false;
        totalIndex = start0;
        muxlinkId = 0;
        muxLength = 0;
        muxflag = 0;
        muxEndFlag = 0;
        content = new byte[256];
    }

    //获取最终的的数据
    public byte[] getBytes() {
        if (!isEnd) {
            return new byte[0];
        }
        // Copies exactly muxLength payload bytes; header and end byte are not stored in content.
        byte[] bytes = new byte[muxLength];
        System.arraycopy(content, 0, bytes, 0, muxLength);
        return bytes;
    }

    public int getMuxlinkId() {
        return muxlinkId;
    }

    public String getUTF8Str() {
        return new String(getBytes(), Charset.forName("UTF-8"));
    }

    public boolean isCommand() {
        // A link id of 0xFF marks a command frame, the same id that IWrapUtil.iwCmdToBytes writes.
        return (muxlinkId & 0xFF) == 0xFF;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public boolean isMuxMode() {
        return isMuxMode;
    }

    /**
     * @param data 从UUID上读取的数据
     * @return 如果isEnd返回true的话，此处返回的值可能是下一个包的数据，所以返回。如果没有结束，返回值一定为null，正确做法为继续调用该方法获取一包解析后的数据
     * @throws IOException
     * @throws NotInMuxModeException
     */
    public byte[] wrap(byte[] data) throws IOException, NotInMuxModeException {
        if (isEnd) {
            throw new UnsupportedEncodingException("不支持再次修改wrap数据");
        }
        int len = data.length;
        int i = 0;
        // Skips bytes up to the first 0xBF sync byte. isMuxMode is a field, so later chunks of a
        // frame already begun skip this scan.
        while (!isMuxMode && i < len) {
            isMuxMode = (data[i] & 0xFF) == 0xBF;//0xBF是16进制  10进制为191
            i++;
        }
        if (!isMuxMode) {
            throw new NotInMuxModeException();
        }
        for (; isMuxMode && i < len; i++) {
            if (totalIndex >= 0) {
                if (totalIndex > muxLength) {
                    throw new IllegalStateException("");
                } else if (totalIndex == muxLength) {
                    // The frame ends when the end byte ANDed with the link id is zero. Link 0x01
                    // with end byte 0xFE gives 0 and ends; a non-zero result drops the frame and
                    // waits for a new sync.
                    muxEndFlag = data[i];
                    if ((muxEndFlag & muxlinkId) == 0) {
                        isEnd = true;
                        break;
                    } else {
                        isMuxMode = false;
                        totalIndex = start0;
                    }
                } else {
                    autoIncrementContent();
                    content[totalIndex] = data[i];
                }
            } else if (totalIndex == start0) {
                muxlinkId = (data[i] & 0xFF);
            } else if (totalIndex == start0 + 1) {
                muxflag = data[i] & 0x3F;
            } else {
                // The length has 10 bits: flag 0x01 and byte 0x2C give 0x12C = 300.
                muxLength = ((muxflag & 0x03) << 8) | (data[i] & 0xFF);
            }
            totalIndex++;
        }
        // After a break, i still points at the end byte, so nextData starts with it. More than one
        // byte remaining without an ended frame throws IllegalStateException.
        if (i < len - 1) {
            if (!isEnd) {
                throw new IllegalStateException("程序判断错误");
            }
            byte[] nextData = new byte[len - i];
            System.arraycopy(data, i, nextData, 0, nextData.length);
            return nextData;
        } else {
            return null;
        }

    }


}

/*
 * Static helpers for the same mux framing that IWrapPackBean reads. `analysisData` decodes one
 * frame with all parser state passed in as arguments. The unpack methods strip the header and
 * trailer from a received frame, the format methods build text commands, and `iwToBytesByMuxMode`
 * wraps bytes into a frame.
 */
package com.rentalix.bluetooth.base.wrip;

import java.io.UnsupportedEncodingException;

public class IWrapUtil {

    public static boolean isNeedParseGEO = false;

    public static final String MIME_TYPE_TEXT_FILE = "text/plain";

    public static final String PROFILE_OPP = "OPP";
    public static final String SUFFIX_CALL_OPP = "1105 OPP";
    public static final String SUFFIX_CALL_RFCOMM = "1101 RFCOMM";

    public static final String BLANK_ = " ";

    public static final String CMD_PAIR = "PAIR";
    public static final String CMD_CALL = "CALL";
    public static final String CMD_PUT = "PUT";
    public static final String CMD_SET_MUX_MODE = "SET CONTROL MUX 1\r\n";

    private IWrapPackBean wrapPackBean;


    /**
     * The counters passed in are updated only locally and not returned, so a frame must finish
     * within read; otherwise getContentBytes throws UnsupportedOperationException.
     */
    public static IWrapAnalysisData analysisData(byte[] read, boolean isCommand, boolean isErrorCommand, int totalIndex, int muxLength,
                                                 int muxFlag, int muxLinkId, byte[] content) throws UnsupportedEncodingException, NotInMuxModeException {
        // isErrorCommand set on entry is rejected at once; inside the method it is reused as the
        // end-of-frame flag.
        if (isErrorCommand) {
            throw new UnsupportedEncodingException();
        }
        int len = read.length;
        int i = 0;
        while (!isCommand && i < len) {
            isCommand = (read[i] & 0xFF) == 0xBF;   //判断是否是IWRAP数据 16进制0xBF
            i++;
        }
        if (!isCommand) {
            throw new NotInMuxModeException();
        }
        for (; isCommand && i < len; i++) {
            if (totalIndex >= 0) {
                if (totalIndex > muxLength) {
                    throw new IllegalStateException("");
                } else if (totalIndex == muxLength) {
                    muxFlag = read[i];
                    // Same end test as IWrapPackBean: the end byte ANDed with the link id must be
                    // zero.
                    if ((muxFlag & muxLinkId) == 0)   //判断数据结束
                    {
                        isErrorCommand = true;
                        break;
                    } else {
                        isCommand = false;
                        totalIndex = -3;
                    }
                } else {
                    while (totalIndex > content.length - 2) {
                        byte[] temp2MuctBytes = new byte[content.length * 2];
                        System.arraycopy(content, 0, temp2MuctBytes, 0, content.length);
                        content = temp2MuctBytes;
                    }
                    content[totalIndex] = read[i];
                }
            } else if (totalIndex == -3) {
                muxLinkId = (read[i] & 0xFF);
            } else if (totalIndex == -3 + 1) {
                muxFlag = read[i] & 0x3F;
            } else {
                // Takes the high two length bits from the byte just before the current one in
                // read, rather than from muxFlag.
                muxLength = ((read[i - 1] & 0x03) << 8) | (read[i] & 0xFF);
            }
            totalIndex++;
        }
        if (i < len - 1) {
            if (!isErrorCommand) {
                throw new IllegalStateException("程序判断错误");
            }
            byte[] left = new byte[len - i];
            System.arraycopy(read, i, left, 0, left.length);          //剩余的数据

            return new IWrapAnalysisData(left, getContentBytes(muxLength, content, isErrorCommand), isErrorCommand);
        } else {
            return new IWrapAnalysisData(null, getContentBytes(muxLength, content, isErrorCommand), isErrorCommand);
        }
    }

    /**
     * Throws UnsupportedOperationException unless the frame has ended, then copies muxLength
     * bytes.
     */
    public static byte[] getContentBytes(int muxLength, byte[] content, boolean isEnd) {
        if (!isEnd) {
            throw new UnsupportedOperationException("we need check end");
        }
        byte[] bytes = new byte[muxLength];
        System.arraycopy(content, 0, bytes, 0, muxLength);
        return bytes;
    }

    public static byte[] isMuxModeUnpack(byte[] msg) {
        // Removes the 4-byte header and the last byte, so BF 01 00 02 'h' 'i' FE gives "hi". A
        // frame shorter than 5 bytes gives an empty array, and data without 0xBF passes through
        // unchanged.
        if (msg.length > 0 && msg[0] == (byte) 0xBF) {
            if (msg.length < 5) {
                return new byte[0];
            }
            byte[] unpackMsg = new byte[msg.length - 5];
            System.arraycopy(msg, 4, unpackMsg, 0, msg.length - 5);
            return unpackMsg;
        } else {
            return msg;
        }
    }

    public static byte[] isMuxModeUnpackPro(byte[] msg) {
        if (msg.length <= 0) {
            return msg;
        }
        byte[] unpackMsg = new byte[0];
        // The header is always dropped, but the last byte is dropped only when it is 0xFF; frames
        // too short for that give an empty array.
        if ((msg[0] & 0xFF) == 0xBF) {
            if (msg[msg.length - 1] == (byte) 0xFF) {
                if (msg.length > 5) {
                    unpackMsg = new byte[msg.length - 5];
                    System.arraycopy(msg, 4, unpackMsg, 0, msg.length - 5);
                }
            } else {
                if (msg.length > 4) {
                    unpackMsg = new byte[msg.length - 4];
                    System.arraycopy(msg, 4, unpackMsg, 0, msg.length - 4);
                }
            }
            msg = unpackMsg;
        } else if (msg[msg.length - 1] == (byte) 0xFF) {
            unpackMsg = new byte[msg.length - 1];
            System.arraycopy(msg, 0, unpackMsg, 0, msg.length - 1);
            msg = unpackMsg;
        }
        return msg;
    }


    public static String iwFormatCmdPair(String address) {
        return CMD_PAIR + BLANK_ + address;
    }

    public static String iwFormatCmdCall(String address, String suffix) {
        return CMD_CALL + BLANK_ + address + BLANK_ + suffix;
    }

    public static String iwFormatCmdPut(String name, long size) {
        return CMD_PUT + BLANK_ + size + BLANK_ + MIME_TYPE_TEXT_FILE + BLANK_ + name;
    }

    public static String iwFormatSetProfile(String profile, boolean register) {
        // "OPP" with register true gives "SET PROFILE OPP ON"; with false, the text ends with a
        // space.
        return "SET" + BLANK_ + "PROFILE" + BLANK_ + profile + BLANK_ + (register ? "ON" : "");
    }

    public static byte[] iwToBytesByMuxMode(int cmdMuxLinkId, String data) {
        // String.getBytes() without a charset uses the platform default encoding.
        return iwToBytesByMuxMode(cmdMuxLinkId, data.getBytes());
    }

    public static byte[] iwToBytesByMuxMode(int cmdMuxLinkId, byte[] data) {
        byte[] tempSendBytes = new byte[data.length + 5];
        //IWRAP协议封包
        int dataLen = data.length;
        byte linkId = (byte) cmdMuxLinkId;
        tempSendBytes[0] = (byte) 0xBF;
        tempSendBytes[1] = linkId;
        // The length is written big-endian over two bytes. The parsers read only the low two bits
        // of the high byte, so lengths up to 1023 decode correctly.
        tempSendBytes[2] = (byte) (dataLen >> 8);
        tempSendBytes[3] = (byte) dataLen;
        System.arraycopy(data, 0, tempSendBytes, 4, dataLen);
        //MUX Mode 最后要加 xor
        tempSendBytes[tempSendBytes.length - 1] = (byte) (linkId ^ 0xFF);

        return tempSendBytes;
    }

    /**
     * 自定义 发送数据命令
     *
     * @param data
     * @param cmdMuxLinkId
     * @return
     */
    public static byte[] iwDatToBytes(String data, int cmdMuxLinkId) {
        return iwToBytesByMuxMode(cmdMuxLinkId, data);
    }

    /**
     * 获取串口设置数据的命令
     *
     * @param dataBytes
     * @return
     */
    public static byte[] iwCmdToBytes(String dataBytes) {
        // Link id 0xFF is the value that IWrapPackBean.isCommand treats as a command frame.
        return iwToBytesByMuxMode(0xFF, dataBytes);
    }

}

/*
 * Accumulates incoming radar bytes and cuts them into frames: 0xAA, a command byte, a payload
 * length, the payload, then two more bytes. Measurement frames are decoded into three scaled
 * values and posted through EventDispatcher. Partial frames wait in the buffer across parse calls,
 * and bytes before a 0xAA are dropped one at a time.
 */
package device.radar;

import android.util.Log;

import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.ByteUtils;
import com.melvilor.device.command.ParseType;
import app.device.control.EventDispatcher;

/*
用于解析雷达数据
* */
public class RadarResponseParser  extends ResponseParser {

    // 用于累积字节流的缓冲区
    private ByteBufferReader buffer = new ByteBufferReader();

    @Override
    public ParseType getParseType() {
        return ParseType.PARSE_TYPE_RADAR_LY;
    }

    @Override
    public void parse(byte[] buffer, int len){
        try {
            // Each call appends the new chunk behind any leftover bytes, so a frame split across
            // reads is completed on a later call.
            this.buffer.append(buffer, len);
            // 保证至少 3 字节头：0xAA, cmd(1), payloadLen(1)
            while (this.buffer.available() > 2) {

                // 查找帧头0xAA
                if ((this.buffer.byteAt(0) & 0xFF) != 0xAA) {
                    this.buffer.skip(1); // 不是0xAA则丢弃一个字节
                    continue;
                }

                // 读取cmd type和frame length
                int cmd = this.buffer.byteAt(1);
                // The length byte is masked to 0-255 and a whole frame needs dataLength + 5 bytes,
                // so 0x0A needs 15.
                int dataLength = this.buffer.byteAt(2) & 0xFF;

                // 等待足够字节：头(1) + cmd(1) + lenField(1) + payload + checkSum(1) + tail(1)
                if (this.buffer.available() < dataLength + 5) {
                    // An incomplete frame stays buffered untouched until more bytes arrive.
                    break;
                }

                // 读取整帧
                byte[] frame = new byte[dataLength + 5];
                // The whole frame is consumed before decoding, so a frame that fails to decode is
                // not retried.
                this.buffer.readBytes(frame, dataLength + 5);


                // cmd comes from a signed byte, which the (byte) casts on the labels match;
                // unlisted commands are consumed and ignored.
                switch (cmd) {
                    // Frames 0x09 and 0x01 read up to frame[14], so their payload must be at least
                    // 10 bytes; a shorter frame throws into the catch below.
                    case (byte) 0x09: { // PreviewInfo
                        // 参数1: frame[3-4] + unit frame[5] + precision_unit frame[6]
                        float value = ByteUtils.readShortBE(frame, 3);
                        byte unitCmd = frame[5];
                        // The precision byte is signed and each step divides by ten: raw 1234 with
                        // n = 2 gives 12.34, and a negative n leaves the value unscaled.
                        int n = frame[6];
                        while (n-- > 0) {
                            value *= 0.1f;
                        }

                        // High nibble 0x30 scales parameter 1 by a million and 0x20 by a thousand;
                        // other prefixes leave it.
                        switch (unitCmd & 0xF0) {
                            case 0x30: value = (float)((double)value * 1e6); break;
                            case 0x20: value = (float)((double)value * 1e3); break;
                            case 0x10: break;
                            default: break;
                        }

                        // 参数2: frame[7-8] + unit frame[9] + precision_unit frame[10]
                        float value2 = ByteUtils.readShortBE(frame, 7);
                        byte unit2 = frame[9];
                        n = frame[10];
                        while (n-- > 0) {
                            value2 *= 0.1f;
                        }

                        // 按参数2的单位换算参数1
                        switch (unit2 & 0xF0) {
                            // Parameter 1 is then rescaled by parameter 2's prefix, so 12.34 under
                            // 0x20 becomes 12340 and, with unit2 0x10, returns to 12.34.
                            case 0x10: value = (float)((double)value / 1e3); break;
                            case 0x30: value = (float)((double)value * 1e3); break;
                            default: break;
                        }

                        // 参数3: frame[11-12] + unit frame[13] + precision_unit frame[14]
                        float value3 = ByteUtils.readShortBE(frame, 11);
                        // Parameter 3 gets only its precision scaling; its unit byte frame[13] is
                        // passed raw to the event.
                        byte unit3 = frame[13];
                        n = frame[14];
                        while (n-- > 0) {
                            value3 *= 0.1f;
                        }

                        // 分发解析结果
                        EventDispatcher.postColorSettings(false, value, value2, value3, frame[13]);
                        break;
                    }
                    // Decoded exactly like 0x09, differing only in posting true as the first event
                    // argument.
                    case (byte) 0x01: { // SurveyInfo
                        // 参数1: frame[3-4] + unit frame[5] + precision_unit frame[6]
                        float value = ByteUtils.readShortBE(frame, 3);
                        byte unitCmd = frame[5];
                        int n = frame[6];
                        while (n-- > 0) {
                            value *= 0.1f;
                        }

                        switch (unitCmd & 0xF0) {
                            case 0x30: value = (float)((double)value * 1e6); break;
                            case 0x20: value = (float)((double)value * 1e3); break;
                            case 0x10: break;
                            default: break;
                        }

                        // 参数2: frame[7-8] + unit frame[9] + precision_unit frame[10]
                        float value2 = ByteUtils.readShortBE(frame, 7);
                        byte unit2 = frame[9];
                        n = frame[10];
                        while (n-- > 0) {
                            value2 *= 0.1f;
                        }

                        // 按参数2的单位换算参数1
                        switch (unit2 & 0xF0) {
                            case 0x10: value = (float)((double)value / 1e3); break;
                            case 0x30: value = (float)((double)value * 1e3); break;
                            default: break;
                        }

                        // 参数3: frame[11-12] + unit frame[13] + precision_unit frame[14]
                        float value3 = ByteUtils.readShortBE(frame, 11);
                        byte unit3 = frame[13];
                        n = frame[14];
                        while (n-- > 0) {
                            value3 *= 0.1f;
                        }

                        // 分发解析结果
                        EventDispatcher.postColorSettings(true, value, value2, value3, frame[13]);
                        break;
                    }
                    case 0x10: {
                        // Command 0x10 only logs two big-endian shorts from frame offsets 3 and 5.
                        Log.d("debugd", String.valueOf(ByteUtils.readShortBE(frame, 3)) + ": " + String.valueOf(ByteUtils.readShortBE(frame, 5)));
                        break;
                    }
                }

            }
        } catch (Exception e) {
            // An exception ends this call; bytes not yet consumed remain in the buffer for the
            // next parse.
            Log.d("debugd", "Exception: " + e.toString());
            e.toString();
        }
    }
}

/*
 * Builds the two radar host frames, each starting with 0xAA and ending with 0x0D, with a checksum
 * byte just before the tail.
 */
package device.radar;

import com.melvilor.device.command.CommandType;

/*
 * 雷达主机端指令帧：帧头 0xAA，帧尾 0x0D，
 * 校验和为从 [1] 开始到校验位前一个字节的累加值低8位
 * */
public class RadarCommand extends CommandFrame {

    @Override
    public CommandType getCommandType() {
        return CommandType.TYPE_COMMAND_RADAR_LY;
    }

    @Override
    public byte[] getRequestFrame() {
        byte[] frame = new byte[6];
        frame[0] = (byte)0xAA; // 帧头
        frame[1] = 0x10; //帧长
        frame[2] = 0x01; //帧类型
        frame[3] = 0x01; //设备存在
        // 计算校验和：从 [1] 开始到 [4] 前一个字节
        frame[4] = checksum(frame, 4);
        frame[5] = 0x0D; // 帧尾

       return frame;
    }

    @Override
    public byte[] getPollFrame() {
        byte[] frame = new byte[7];
        frame[0] = (byte)0xAA; // 帧头
        frame[1] = 0x09;      // 帧长
        frame[2] = 0x02;      // 帧类型
        frame[3] = 0x00;      // 插值模式
        frame[4] = 0x00;      // 软件增益

        frame[5] = checksum(frame, 5);
        frame[6] = 0x0D; // 帧尾

        return frame;
    }

    /**
     * Sums bytes from index 1 up to len - 1 and keeps the low 8 bits: the request frame gives 0x10
     * + 0x01 + 0x01 = 0x12, the poll frame 0x09 + 0x02 = 0x0B.
     */
    private byte checksum(byte[] data, int len) {
        int sum = 0;
        for (int i = 1; i < len; i++) {
            sum += data[i];
        }
        return (byte) (sum & 0xFF);
    }
}

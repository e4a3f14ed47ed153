package device.radar;

import com.melvilor.device.command.ParseType;

/**
 * 对所有导航/雷达设备的响应数据进行解析
 */
public abstract class ResponseParser {
    public abstract ParseType getParseType();
    /**
     * @param buffer 收到的原始字节数组（可能包含多个包）
     * @param len    有效字节长度
     */
    public abstract void parse(byte[] buffer, int len);
}

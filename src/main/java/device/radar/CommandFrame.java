/*
 * Command builders name their type; request and poll frames default to null, so nothing is sent.
 */
package device.radar;

import com.melvilor.device.command.CommandType;

public abstract class CommandFrame {
    public abstract CommandType getCommandType();

    public byte[] getRequestFrame() {
        return null;
    }

    public byte[] getPollFrame() {
        return null;
    }
}

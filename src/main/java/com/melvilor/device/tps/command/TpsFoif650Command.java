/*
 * Reuses the parent's framing but reports its own command type and prefix, and sends target-type
 * commands as plain hex text with no checksum or trailer.
 */
package com.melvilor.device.tps.command;

import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandType;
import app.survey.model.ReflectorType;

public class TpsFoif650Command extends TpsFoif630Command
{
  @Override
  public String getTargetTypeCommand(ReflectorType reflectorType)
  {
    // Reflector code 3 gives "ZB3", encoded as "5A 42 33 " with a trailing space.
    byte[] commandBytes = TextFormat.format2("ZB%d", reflectorType.getCode()).getBytes();
    String hexFrame = "";

    for (int i = 0; i < commandBytes.length; ++i)
    {
      hexFrame += TextFormat.format2("%02X ", commandBytes[i]);
    }

    return hexFrame;
  }

  @Override
  public CommandType getType()
  {
    return CommandType.TYPE_COMMAND_TPS_FOIF_650;
  }

  @Override
  public String getPrefix()
  {
    // Returned in the same hex-text form as the frames.
    return "23 0D 0A";
  }
}

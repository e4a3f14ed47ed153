/*
 * Builds this instrument's command strings as space-separated hex byte text: the init command is
 * "J", the azimuth command is "J" plus the formatted angle plus "d", and buildFramedCommand adds
 * an XOR checksum and a fixed trailer to each.
 */
package com.melvilor.device.tps.command;

import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandType;

public class TpsFoif630Command extends TpsFoifCommand
{
  @Override
  public String getInitCommand()
  {
    return buildFramedCommand("J");
  }

  @Override
  public String getAzimuthCommand(double azimuth)
  {
    return buildFramedCommand(TextFormat.format2("J%sd", formatAngleDefault(azimuth, true)));
  }

  @Override
  public CommandType getType()
  {
    return CommandType.TYPE_COMMAND_TPS_FOIF_630;
  }

  /**
   * XORs all bytes, prints the checksum as three decimal digits, then hex-encodes text, checksum
   * digits and trailer. "J" (0x4A = 74) gives "4A 30 37 34 03 0D 0A". commandText must be
   * non-empty because the first byte is read directly, and & 0xff keeps the checksum in 0–255.
   */
  protected String buildFramedCommand(String commandText)
  {
    byte[] commandBytes = commandText.getBytes();
    int checksum = commandBytes[0];
    for (int i = 1; i < commandBytes.length; ++i)
    {
      checksum ^= commandBytes[i];
    }

    String checksumText = TextFormat.format2("%03d", checksum & 0xff);
    String hexFrame = "";

    for (int i = 0; i < commandBytes.length; ++i)
    {
      hexFrame += TextFormat.format2("%02X ", commandBytes[i]);
    }

    byte[] checksumBytes = checksumText.getBytes();
    for (int i = 0; i < checksumBytes.length; ++i)
    {
      hexFrame += TextFormat.format2("%02X ", checksumBytes[i]);
    }

    hexFrame += "03 0D 0A";
    return hexFrame;
  }
}

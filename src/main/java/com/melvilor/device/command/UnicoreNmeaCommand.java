/*
 * Selects the Unicore NMEA parser, reports tilt support, and on initDefaults replaces the option
 * lists held statically on DeviceCommandBase.
 */
package com.melvilor.device.command;

import app.device.config.NamedOption;
import app.device.config.NamedOption2;

public class UnicoreNmeaCommand extends UnknownReceiverCommand
{
  @Override
  public ParseType getParseType()
  {
    return ParseType.PARSE_TYPE_NMEA_UNICORE;
  }
  
  @Override
  public boolean isTiltCapable()
  {
    return true;
  }
  
  @Override
  public void initDefaults()
  {
    // Base defaults run first so the assignments below take precedence over them.
    super.initDefaults();
    
    // Over the COM_LOVD connection the link state is forced to TYPE_LOVD.
    if (DeviceConnectionManager.getInstance().getConnectionType() == DeviceLinkType.COM_LOVD)
    {
      linkState = DeviceType4.TYPE_LOVD;
    }
    
    // These lists are static and shared, so clearing them replaces whatever any other command put
    // there. Each entry pairs a label with the number stored for it.
    DeviceCommandBase.sourceList.clear();
    DeviceCommandBase.sourceList.add(new NamedOption("B2b", 1));
    DeviceCommandBase.sourceList.add(new NamedOption("E6-has", 2));

    DeviceCommandBase.outputList.clear();
    DeviceCommandBase.outputList.add(new NamedOption2("DISABLE", 0));
    DeviceCommandBase.outputList.add(new NamedOption2("AUTO", 1));
    DeviceCommandBase.outputList.add(new NamedOption2("WAAS", 2));
    DeviceCommandBase.outputList.add(new NamedOption2("GAGAN", 3));
    DeviceCommandBase.outputList.add(new NamedOption2("MSAS", 4));
    DeviceCommandBase.outputList.add(new NamedOption2("EGNOS", 5));
    DeviceCommandBase.outputList.add(new NamedOption2("SDCM", 6));
    DeviceCommandBase.outputList.add(new NamedOption2("BDS", 7));
  }
}

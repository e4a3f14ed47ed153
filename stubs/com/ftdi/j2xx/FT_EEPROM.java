package com.ftdi.j2xx;

/**
 * Stand-in for the FTDI D2XX Android driver's FT_EEPROM (FTDI's d2xx.jar is in no registry): the
 * EEPROM settings every FTDI chip has (USB ids, strings, configuration), as a plain data holder.
 */
public class FT_EEPROM {
    public short VendorId;
    public short ProductId;
    public String Manufacturer;
    public String Product;
    public String SerialNumber;
    public boolean SerNumEnable;
    /** USB configuration (word 4): bus current in mA, self powered, remote wake-up. */
    public short MaxPower;
    public boolean SelfPowered;
    public boolean RemoteWakeup;
}

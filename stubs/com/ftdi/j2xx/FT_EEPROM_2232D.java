package com.ftdi.j2xx;

/**
 * Stand-in for the FTDI D2XX Android driver's FT_EEPROM_2232D (FTDI's d2xx.jar is in no registry):
 * the FT2232D EEPROM settings of its ports A and B that EepromFt2232d reads and writes, as a plain
 * data holder.
 */
public class FT_EEPROM_2232D extends FT_EEPROM {
    public boolean A_UART;
    public boolean A_FIFO;
    public boolean A_FIFOTarget;
    public boolean A_FastSerial;
    public boolean A_HighIO;
    public boolean A_LoadVCP;
    public boolean A_LoadD2XX;
    public boolean B_UART;
    public boolean B_FIFO;
    public boolean B_FIFOTarget;
    public boolean B_FastSerial;
    public boolean B_HighIO;
    public boolean B_LoadVCP;
    public boolean B_LoadD2XX;
}

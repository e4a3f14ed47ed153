package com.ftdi.j2xx;

/**
 * Stand-in for the FTDI D2XX Android driver's FT_EEPROM_232R (FTDI's d2xx.jar is in no registry):
 * the FT232R EEPROM settings that EepromAccess232R reads and writes, as a plain data holder.
 */
public class FT_EEPROM_232R extends FT_EEPROM {
    public boolean HighIO;
    public boolean LoadVCP;
    public boolean ExternalOscillator;
    public boolean InvertTXD;
    public boolean InvertRXD;
    public boolean InvertRTS;
    public boolean InvertCTS;
    public boolean InvertDTR;
    public boolean InvertDSR;
    public boolean InvertDCD;
    public boolean InvertRI;
    public byte CBus0;
    public byte CBus1;
    public byte CBus2;
    public byte CBus3;
    public byte CBus4;
}

package com.ftdi.j2xx;

/**
 * Stand-in for the FTDI D2XX Android driver's FT_EEPROM_232H (FTDI's d2xx.jar is in no registry):
 * the FT232H EEPROM settings that EepromFt232h reads and writes, as a plain data holder.
 */
public class FT_EEPROM_232H extends FT_EEPROM {
    public boolean UART;
    public boolean FIFO;
    public boolean FIFOTarget;
    public boolean FastSerial;
    public boolean FT1248;
    public boolean FT1248ClockPolarity;
    public boolean FT1248LSB;
    public boolean FT1248FlowControl;
    public boolean PowerSaveEnable;
    public boolean LoadVCP;
    public boolean LoadD2XX;
    public byte AL_DriveCurrent;
    public boolean AL_SlowSlew;
    public boolean AL_SchmittInput;
    public byte BL_DriveCurrent;
    public boolean BL_SlowSlew;
    public boolean BL_SchmittInput;
    public byte CBus0;
    public byte CBus1;
    public byte CBus2;
    public byte CBus3;
    public byte CBus4;
    public byte CBus5;
    public byte CBus6;
    public byte CBus7;
    public byte CBus8;
    public byte CBus9;
}

package com.ftdi.j2xx;

/**
 * Stand-in for the FTDI D2XX Android driver's FT_EEPROM_4232H (FTDI's d2xx.jar is in no registry):
 * the FT4232H EEPROM settings of its four channels (AL, AH, BL, BH) that EepromAccess4232H reads
 * and writes, as a plain data holder.
 */
public class FT_EEPROM_4232H extends FT_EEPROM {
    public boolean AL_LoadVCP;
    public boolean AL_LoadD2XX;
    public boolean AL_LoadRI_RS485;
    public byte AL_DriveCurrent;
    public boolean AL_SlowSlew;
    public boolean AL_SchmittInput;
    public boolean AH_LoadVCP;
    public boolean AH_LoadD2XX;
    public boolean AH_LoadRI_RS485;
    public byte AH_DriveCurrent;
    public boolean AH_SlowSlew;
    public boolean AH_SchmittInput;
    public boolean BL_LoadVCP;
    public boolean BL_LoadD2XX;
    public boolean BL_LoadRI_RS485;
    public byte BL_DriveCurrent;
    public boolean BL_SlowSlew;
    public boolean BL_SchmittInput;
    public boolean BH_LoadVCP;
    public boolean BH_LoadD2XX;
    public boolean BH_LoadRI_RS485;
    public byte BH_DriveCurrent;
    public boolean BH_SlowSlew;
    public boolean BH_SchmittInput;
    public int TPRDRV;
}

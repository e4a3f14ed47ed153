package com.ftdi.j2xx;

/**
 * Stand-in for the FTDI D2XX Android driver's FT_EEPROM_245R (FTDI's d2xx.jar is in no registry):
 * the FT245R EEPROM settings that EepromAccess245R reads and writes, as a plain data holder:
 * the same fields as the FT232R's (the access classes tell the two apart by exact class).
 */
public class FT_EEPROM_245R extends FT_EEPROM_232R {
}

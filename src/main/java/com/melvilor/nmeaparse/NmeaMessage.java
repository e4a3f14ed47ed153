/*
 * Lists the input formats a parser can be switched to, with the first constant's int taken from
 * nmealibJNI and each later one numbered consecutively from it by the shared counter. Unlike the
 * other enums here it has no fromValue, so only forValue converts an int back.
 * NmeaParseManage.setParseType sends getValue of a chosen constant to nmealibJNI.
 */
package com.melvilor.nmeaparse;

public enum NmeaMessage {
  GNSS_PARSE_ASCII_NULL (nmealibJNI.GNSS_PARSE_ASCII_NULL_get()),
  GNSS_PARSE_ASCII_NMEA,
  GNSS_PARSE_ASCII_SOKKIA,
  GNSS_PARSE_ASCII_ZHD,
  GNSS_PARSE_ASCII_HI_TARGET,
  GNSS_PARSE_BINARY_TRIMBLE,
  GNSS_PARSE_BINARY_NOVATEL,
  GNSS_PARSE_ASCII_KQGEO,
  GNSS_PARSE_ASCII_ZX,
  GNSS_PARSE_ASCII_ALLYNAV,
  GNSS_PARSE_ASCII_COMNAV,
  GNSS_PARSE_ASCII_UBLOX,
  GNSS_PARSE_ASCII_GOOD_SURVEY,
  GNSS_PARSE_ASCII_TERSUS,
  GNSS_PARSE_ASCII_NORTH,
  GNSS_PARSE_ASCII_ICEGPS,
  GNSS_PARSE_ASCII_SINGULAR,
  GNSS_PARSE_ASCII_FMI,
  GNSS_PARSE_ASCII_5HZ,
  GNSS_PARSE_ASCII_TX,
  GNSS_PARSE_ASCII_UNICORE,
  GNSS_PARSE_ASCII_EMILID,
  GNSS_PARSE_ASCII_PPP,
  GNSS_PARSE_ASCII_JMS,
  GNSS_PARSE_ASCII_ZV,
  GNSS_PARSE_ASCII_AT,
  GNSS_PARSE_ASCII_QUECTEL,
  GNSS_PARSE_ASCII_GEOSUN,
  GNSS_PARSE_ASCII_GREEN,
  GNSS_PARSE_ASCII_HUASI;

  public final int getValue() { return value; }

  public static NmeaMessage forValue(int value) {
    NmeaMessage[] enumConstants = NmeaMessage.class.getEnumConstants();
    // If the first value from nmealibJNI is 0, every constant's value equals its position, and
    // this index check answers without the loop. Any other starting value makes every lookup fall
    // through to the linear scan.
    if (value < enumConstants.length && value >= 0 && enumConstants[value].value == value)
      return enumConstants[value];
    for (NmeaMessage item : enumConstants)
      if (item.value == value)
        return item;
    throw new IllegalArgumentException("No enum " + String.valueOf(NmeaMessage.class) + " with value " + value);
  }

  private final int value;

  private NmeaMessage() {
    value = OrdinalCounter.next++;
  }

  private NmeaMessage(int swigValue) {
    value = swigValue;
    OrdinalCounter.next = swigValue + 1;
  }

  private NmeaMessage(NmeaMessage swigEnum) {
    value = swigEnum.value;
    OrdinalCounter.next = value + 1;
  }

  // Value given to the next constant declared without an explicit one
  private static class OrdinalCounter {
    private static int next;
  }
}

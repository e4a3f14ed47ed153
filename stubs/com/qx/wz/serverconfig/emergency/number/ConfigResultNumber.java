package com.qx.wz.serverconfig.emergency.number;

/**
 * Stand-in for the Qianxun SDK's ConfigResultNumber: the table of emergency-number results in the configuration
 * database (callers name only the class).
 */
public class ConfigResultNumber {
}

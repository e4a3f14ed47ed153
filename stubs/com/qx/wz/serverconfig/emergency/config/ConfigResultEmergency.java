package com.qx.wz.serverconfig.emergency.config;

/**
 * Stand-in for the Qianxun SDK's ConfigResultEmergency: the table of emergency-config results in the configuration
 * database (callers name only the class).
 */
public class ConfigResultEmergency {
}

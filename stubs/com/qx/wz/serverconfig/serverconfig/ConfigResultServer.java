package com.qx.wz.serverconfig.serverconfig;

/**
 * Stand-in for the Qianxun SDK's ConfigResultServer: the table of server-config results in the
 * configuration database (callers name only the class).
 */
public class ConfigResultServer {
}

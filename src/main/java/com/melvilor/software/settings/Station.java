package com.melvilor.software.settings;

/**
 * The network (CORS / NTRIP) link settings under the name the data-link screens import:
 * getInstance() gives the one CorsParamConfig instance (ConfigCorsParam.ini).
 */
public class Station extends CorsParamConfig
{
}

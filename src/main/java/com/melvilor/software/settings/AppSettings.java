package com.melvilor.software.settings;

/**
 * The remembered input modes of the tools screens: the one SoftwareConfig instance
 * (ConfigSoftware.ini).
 */
public class AppSettings extends SoftwareConfig
{
    public static AppSettings getInstance()
    {
        return (AppSettings) SoftwareConfig.getInstance();
    }
}

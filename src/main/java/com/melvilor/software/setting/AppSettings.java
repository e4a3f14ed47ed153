package com.melvilor.software.setting;

/**
 * The remembered input modes of the tools screens under the name this package's callers import:
 * the one SoftwareConfig instance (ConfigSoftware.ini).
 */
public class AppSettings extends com.melvilor.software.settings.AppSettings
{
    public static AppSettings getInstance()
    {
        return (AppSettings) com.melvilor.software.settings.SoftwareConfig.getInstance();
    }
}

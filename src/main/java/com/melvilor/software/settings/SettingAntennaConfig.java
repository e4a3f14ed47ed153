package com.melvilor.software.settings;

/**
 * The rover antenna settings under the name this package's callers import: getInstance() gives the
 * one com.melvilor.software.settings.AntennaConfig instance.
 */
public class SettingAntennaConfig extends com.melvilor.software.settings.AntennaConfig
{
}

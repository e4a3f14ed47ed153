package com.melvilor.software.setting;

/**
 * The rover antenna settings under the name this package's callers import: getInstance() gives the
 * one com.melvilor.software.settings.AntennaConfig instance.
 */
public class AntennaConfig extends com.melvilor.software.settings.AntennaConfig
{
}

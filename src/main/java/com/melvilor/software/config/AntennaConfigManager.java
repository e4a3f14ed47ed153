package com.melvilor.software.config;

/**
 * The rover antenna settings under the name this package's callers import: getInstance() gives the
 * one com.melvilor.software.settings.AntennaConfig instance.
 */
public class AntennaConfigManager extends com.melvilor.software.settings.AntennaConfig
{
}

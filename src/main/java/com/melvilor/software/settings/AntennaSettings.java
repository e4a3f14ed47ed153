package com.melvilor.software.settings;

/**
 * The rover antenna settings under the name this package's callers import: getInstance() gives the
 * one com.melvilor.software.settings.AntennaConfig instance.
 */
public class AntennaSettings extends com.melvilor.software.settings.AntennaConfig
{
    /** The current antenna settings (the one instance). */
    public static com.melvilor.software.settings.AntennaConfig getCurrent()
    {
        return getInstance();
    }
}

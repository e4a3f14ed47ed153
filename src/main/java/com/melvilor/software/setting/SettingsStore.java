package com.melvilor.software.setting;

/**
 * The software settings under the name this package's callers import: getInstance() gives the one
 * com.melvilor.software.settings.SoftwareSettings instance.
 */
public class SettingsStore extends com.melvilor.software.settings.SettingsStore
{
}

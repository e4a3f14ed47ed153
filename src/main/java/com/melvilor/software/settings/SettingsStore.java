package com.melvilor.software.settings;

/**
 * The software settings under the name most screens use: the one SoftwareSettings instance,
 * so a value set through either name is the same value, loaded and saved in ConfigSystem.ini.
 */
public class SettingsStore extends SoftwareSettings {

    public static SettingsStore getInstance()
    {
        return (SettingsStore) SoftwareSettings.getInstance();
    }
}

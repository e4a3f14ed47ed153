package com.melvilor.software;

/**
 * The settings groups reached through the software package: each is the config of the same name in
 * com.melvilor.software.settings, so getInstance() gives that config's one instance.
 */
public class SoftwareSettings
{
	public static class AssistConfig extends com.melvilor.software.settings.AssistConfig
	{
	}

	public static class MainMenuConfig extends com.melvilor.software.settings.MainMenuConfig
	{
	}

	public static class StakeoutConfig extends com.melvilor.software.settings.StakeoutConfig
	{
	}

	public static class AntennaConfig extends com.melvilor.software.settings.AntennaConfig
	{
	}
}

package com.melvilor.software.settings;

/**
 * The software settings (TPS search, lock and INS options among them) under the name this package's
 * callers import: getInstance() gives the one com.melvilor.software.settings.SoftwareSettings instance.
 */
public class SurveySettings extends com.melvilor.software.settings.SoftwareSettings
{
}

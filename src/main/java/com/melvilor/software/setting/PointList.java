package com.melvilor.software.setting;

/**
 * The total station's setup under the name this package's callers import: getInstance() gives the
 * one com.melvilor.software.settings.PointList instance (ConfigTpsOrientationSetup.ini).
 */
public class PointList extends com.melvilor.software.settings.TpsOrientationSetup
{
}

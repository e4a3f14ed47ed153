package com.melvilor.software.settings;

/**
 * The point-record settings (the TPS tilt limit among them) under the name the e-bubble and compass
 * views import: getInstance() gives the one RecordPointConfig instance.
 */
public class ArcCurve extends RecordPointConfig
{
}

package com.melvilor.device.command;

/**
 * The Geosun command set (its binary frames, buildFrameHex) under the name the survey and laser
 * screens use: every member of PointList.
 */
public class GeosunCommand extends PointList
{
}

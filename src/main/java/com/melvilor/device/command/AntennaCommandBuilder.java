package com.melvilor.device.command;

/**
 * The current receiver's command set (getInstance) under the name the static-recording and tilt
 * screens use: every member of DeviceCommand2.
 */
public abstract class AntennaCommandBuilder extends DeviceCommand2
{
}

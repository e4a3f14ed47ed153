/*
 * Command class that reports the SLAM LX command type, inheriting all other behaviour.
 */
package com.melvilor.device.command;

public class SlamLxCommand extends DefaultCommand {

    @Override
    public CommandType getType()
    {
        return CommandType.TYPE_COMMAND_SLAM_LX;
    }
}

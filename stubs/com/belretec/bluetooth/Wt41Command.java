package com.belretec.bluetooth;

import java.io.IOException;

/**
 * Stand-in for the total-station pad's power control of its built-in WT41 Bluetooth module (a
 * board-level command through the pad's own system service; not published). There is no such
 * module on this machine: switching it does nothing, and the serial link to the module then finds
 * no device and reports the connection as down.
 */
public class Wt41Command {

    public enum CommandType {
        NEW_MAIN_PWCT
    }

    public Wt41Command(CommandType type, int command, int line) {
    }

    public void powerOff() throws IOException {
    }

    public void powerOn() throws IOException {
    }
}

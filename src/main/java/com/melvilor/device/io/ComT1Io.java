/*
 * Serial link on a fixed port at 115200 baud whose power is a single sysfs GPIO control. openPort,
 * run by open on a background thread, writes "1", waits one second and opens the port through
 * ComChannel. close closes the port and then writes "0".
 */
package com.melvilor.device.io;

import com.melvilor.device.command.DeviceLinkType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ComT1Io extends ComChannel {

    /**
     * Opens the control file without checking that it exists; an IOException, such as for a
     * missing file, is only printed.
     */
    private static void setGpioPower(boolean enabled) {
        File file = new File("/sys/bus/platform/devices/aeon_gpio/gpio5_ctr");
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            fileOutputStream.write((enabled ? "1" : "0").getBytes());
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private Object lock = new Object();

    public ComT1Io() {
        devicePath = "/dev/ttyS0";
        baudRate = 115200;
    }


    @Override
    public void open() {
        if(devicePath.isEmpty())
        {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Serialises concurrent open calls on this instance so power-up and port opening
                // do not overlap; an exception is reported to the listener as a failed connect.
                synchronized (lock) {
                    try {
                        openPort();
                    } catch (Exception e) {
                        if (listener != null) {
                            listener.onConnectResult(false);
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public void close() {
        super.close();

        setGpioPower(false);
    }

    @Override
    public DeviceLinkType getType() {
        return DeviceLinkType.COM_T1;
    }

    @Override
    protected void openPort() {

        setGpioPower(true);
        try {
            // One-second pause after power-on before the base opens the port; an interrupt only
            // shortens it.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        super.openPort();

    }

    /**
     * Accepts any text because the port is set in the constructor.
     */
    @Override
    public boolean parseAddress(String config) {
        return true;
    }

}

package com.melvilor.device.io;

import com.melvilor.device.command.DeviceLinkType;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ComLovdIo extends ComChannel {

    public static boolean powerEnabled = false;
    public static void setVbatPower(boolean enabled) {
        ComLovdIo.powerEnabled = enabled;

        // Writes "1" or "0" to the control file; nothing is written when the file is absent.
        writeSysFile("/sys/class/ext_dev/function/en_gpio_vbat", enabled ? "1" : "0");
    }

    private static final String[] gpioPaths = new String[]
            {
                    "/sys/class/ext_dev/function/beijia_en",
                    "sys/class/ext_dev/function/peijian_gpio_0",
                    "sys/class/ext_dev/function/peijian_gpio_1"
            };
    /**
     * Writes only when the file exists and swallows every exception, so callers get no signal of
     * failure.
     */
    private static void writeSysFile(String path, String value) {
        File file = new File(path);

        try {
            if(file.exists())
            {
                try (FileOutputStream outputStream = new FileOutputStream(file)) {
                    outputStream.write(value.getBytes());
                }
            }
        } catch (Exception e) {
        }
    }

    private Object lock = new Object();

    public ComLovdIo() {
        devicePath = "/dev/ttyHS2";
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
                // The lock keeps two open calls on this instance from powering up and opening the
                // port at the same time; the second waits for the first to finish.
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

        for(String gpioPath:gpioPaths)
        {
            writeSysFile(gpioPath, "0");
        }
    }

    @Override
    public DeviceLinkType getType() {
        return DeviceLinkType.COM_LOVD;
    }

    @Override
    protected void openPort() {
        for(String gpioPath:gpioPaths)
        {
            writeSysFile(gpioPath, "1");
        }


        try {
            // Gives the newly powered hardware one second before the port is opened; an interrupt
            // just cuts the wait short.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        super.openPort();

        // Configuration is sent only when the port actually opened. Each CRLF-terminated line is
        // preceded by a 500 ms pause, so the six lines take about three seconds.
        if (isConnected()) {
            List<String> selectTypes = new ArrayList<>();
            selectTypes.add("GPGGA 1\r\n");
            selectTypes.add("GPGSV 5\r\n");
            selectTypes.add("GPGSA 1\r\n");
            selectTypes.add("GPGST 1\r\n");
            selectTypes.add("GPZDA 1\r\n");
            selectTypes.add("CONFIG SIGNALGROUP 2\r\n");
            for (int i = 0; i < selectTypes.size(); i++) {

                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                sendText(selectTypes.get(i));
            }
        }
    }

    /**
     * The port is fixed in the constructor, so any address text is accepted and ignored.
     */
    @Override
    public boolean parseAddress(String config) {
        return true;
    }

}

/*
 * Base for the serial protocol parsers: subclasses split raw input into messages with parse and
 * answer each one with handle, while this class keeps the remote device used to write replies and
 * run background work.
 */
package com.rentalix.serial.proto;

import com.rentalix.serial.communicate.RemoteDeviceAgent;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Future;

public abstract class BaseProtoParser {
    /**
     * Holds only the most recent background task, which is the one dispose cancels with
     * interruption.
     */
    Future<?> compositeDisposable;
    private RemoteDeviceAgent ioDevice;

    public abstract byte[] handle(String command);

    public void dispose() {
        try {
            if (compositeDisposable != null) {
                compositeDisposable.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RemoteDeviceAgent getIoDevice() {
        return ioDevice;
    }

    public void runOnBackground(Runnable runnable) {
        compositeDisposable = ioDevice.runOnBackground(runnable);
    }

    public void sendByte(byte[] data) {
        // Does nothing until setIoDevice has been called.
        if (ioDevice == null) return;
        try {
            ioDevice.writeToRemote(data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setIoDevice(RemoteDeviceAgent ioDevice) {
        this.ioDevice = ioDevice;
    }

    public abstract List<String> parse(byte[] data, int length);
}

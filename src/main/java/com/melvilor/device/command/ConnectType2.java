/*
 * A singleton Bluetooth channel that writes one-byte command codes and turns each received packet
 * into a float reading. The constructor registers two listeners on the base channel: connection
 * results and disconnects are forwarded to SimpleEventDispatcher. Each incoming buffer is decoded,
 * posted to the dispatcher and then handed to the optional ValueCallback2. The active flag records
 * whether the last start command was written.
 */
package com.melvilor.device.command;

import android.content.Context;
import app.device.control.SimpleEventDispatcher;
import com.melvilor.device.io.BluetoothLaicaChannel;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.ReceiveCallback;

public class ConnectType2 extends BluetoothLaicaChannel {

    /**
     * Created lazily by getInstance; the context passed on the first successful call is the one
     * used to build the channel.
     */
    private static ConnectType2 instance = null;

    private boolean active = false;
    protected IoListener controlListener = new IoListener() {
        @Override
        public void onConnectResult(boolean result) {
            SimpleEventDispatcher.postBoolean(result);
        }

        @Override
        public void onDisconnected() {
            SimpleEventDispatcher.postEmpty();
        }
    };


    protected ReceiveCallback receiveListener = new ReceiveCallback() {
        @Override
        public void onReceiverCallBack(int linkType, byte[] data) {
            // Expects at least four bytes; only bytes 0 to 3 are read and any further bytes are
            // ignored.
            float value = readFloat(data, 0);

            SimpleEventDispatcher.postFloat(value);

            if (callback != null) {
                callback.onValueChanged(value);
            }
        }
    };

    // Little-endian 4-byte float
    public static float readFloat(byte[] data, int startIndex) {
        // The top byte is not masked because shifting it left by 24 discards its sign extension;
        // e.g. bytes 00 00 80 3F give bits 0x3F800000, which is 1.0f.
        return Float.intBitsToFloat(((data[startIndex + 0] & 0xFF) | (data[startIndex + 1] & 0xFF) << 8 | (data[startIndex + 2] & 0xFF) << 16 | data[startIndex + 3] << 24));
    }

    private ValueCallback2 callback = null;

    public ConnectType2(Context context) {
        super(context);

        setListener(controlListener);

        setReceiver(receiveListener);
    }

    public static ConnectType2 getInstance(Context context) {
        // Returns null while no instance exists and context is null; once an instance exists,
        // later contexts are ignored.
        if (instance == null && context != null) {
            instance = new ConnectType2(context);
        }
        return instance;
    }

    public boolean isActive() {
        return active;
    }

    public boolean sendPauseCommand() {
        return sendCommandCode('p');
    }

    public boolean sendGetCommand() {
        return sendCommandCode('g');
    }

    public boolean sendOptionCommand() {
        return sendCommandCode('o');
    }

    public boolean sendStartCommand() {
        // active takes the write result, so a failed start leaves the channel inactive.
        active = sendCommandCode('t');

        return active;
    }

    public boolean sendStopCommand() {
        // Cleared before the write, so the channel counts as inactive even if the stop code fails
        // to send.
        active = false;

        return sendCommandCode('s');
    }

    public void setCallback(ValueCallback2 callback) {
        this.callback = callback;
    }

    public boolean sendCommandCode(char code) {
        // Sends the code's low eight bits as a single byte on link type 1, e.g. 't' becomes 0x74.
        return writeBytes(1, new byte[]{(byte) code});
    }
}

/*
 * Lazily created singleton that owns one BlueConnection and the selected instrument type. open
 * records the type, connects with a "name|address" string and attaches a receiver that hands every
 * received chunk to DataManager's decoder for that type. The request and stop methods turn into
 * type-specific command bytes: space-separated hex text parsed by parseHexBytes, plain ASCII
 * commands, or RtkMessageCodec frames for type 7. Until open runs, connection is null and every
 * request returns false or does nothing.
 */
package com.belretec.manage;

import android.content.Context;
import android.os.SystemClock;

import com.belretec.blue.BlueConnection;
import com.belretec.device.DataListener;
import com.belretec.device.RawDataListener;

public class DeviceController {
    /**
     * volatile so that the double-checked locking in getInstance sees a fully constructed object.
     */
    public static volatile DeviceController instance = null;
    public static Context appContext;
    public boolean angleStreaming;
    public BlueConnection connection;
    public DataListener dataListener;
    public boolean distanceStreaming;
    /**
     * Selects the command set in the request and stop switches; values 0 to 7 are handled.
     */
    public int instrumentType;
    public boolean trackingActive;
    /** Writes the raw data the decoders see to the log as well. */
    public boolean debug;

    public DeviceController() {
        this.connection = null;
        this.dataListener = null;
    }

    /**
     * The context is stored only when the instance is first created. Later calls ignore ctx until
     * release clears the instance.
     */
    public static DeviceController getInstance(Context ctx) {
        if (instance == null) {
            synchronized (DeviceController.class) {
                if (instance == null) {
                    instance = new DeviceController();
                    appContext = ctx;
                }
            }
        }
        return instance;
    }

    /**
     * Turns ASCII such as "06 30 30 36 03 0d 0a" into the bytes
     * {0x06,0x30,0x30,0x36,0x03,0x0D,0x0A}. Trailing CR, LF and spaces are trimmed first. It
     * returns null if trimming drops below 8 characters, if any token is not exactly two
     * characters (a double space yields an empty token), or if a token is not hex.
     */
    public byte[] parseHexBytes(byte[] line) {
        if (line == null) {
            return null;
        }
        int len = line.length;
        while (line[len - 1] == '\n' || line[len - 1] == '\r' || line[len - 1] == ' ') {
            len--;
            if (len < 8) {
                return null;
            }
        }
        String[] parts = new String(line, 0, len).split(" ");
        byte[] result = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            int length = parts[i].length();
            if (length != 2) {
                return null;
            }
            try {
                result[i] = ((byte) Integer.parseInt(parts[i], 16));
            } catch (Exception e) {
                return null;
            }
        }
        return result;
    }

    public final void attachReceiver() {
        // The type is read on every chunk, so decoding follows instrumentType as open sets it.
        this.connection.setReceiver(new RawDataListener() {
            @Override
            public void onData(int byteCount, byte[] rawData) {
                // Bytes received from the device are decoded according to the instrument type.
                DataManager.getInstance(DeviceController.getInstrumentType(DeviceController.this),
                        DeviceController.getContext()).decode(byteCount, rawData);

            }
        });
    }

    public static Context getContext() {
        return appContext;
    }

    /**
     * The receiver is attached to the new connection object after connect returns.
     */
    public void open(int instrumentType, String name, String address) {
        this.instrumentType = instrumentType;
        this.connection = new BlueConnection();
        this.connection.setDeviceInfo(String.format("%s|%s", name, address));
        this.connection.connect();
        attachReceiver();
    }

    public void disconnect() {
        this.connection.disconnect();
    }

    public BlueConnection getConnection() {
        return this.connection;
    }

    public DataListener getDataListener() {
        return this.dataListener;
    }

    public boolean isAngleStreaming() {
        return this.angleStreaming;
    }

    public boolean isDistanceStreaming() {
        return this.distanceStreaming;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isTrackingActive() {
        return this.trackingActive;
    }

    /**
     * Clears the singleton so the next getInstance builds a fresh controller and stores its
     * context.
     */
    public void release() {
        if (this.connection != null) {
            disconnect();
        }
        instance = null;
    }

    public void setDataListener(DataListener listener) {
        this.dataListener = listener;
    }

    public boolean requestAngle() {
        if (this.connection == null) {
            return false;
        }
        byte[] cmd = null;
        // Types 0, 1 and 4 share one hex frame, and types 2 and 3 share one text command. Type 7
        // joins two RTK messages and sends them through sendHex, which returns false unless the
        // combined text parses as hex pairs.
        switch (this.instrumentType) {
            case 0:
            case 1:
            case 4:
                cmd = parseHexBytes("5A 31 30 30 39 31 03 43 30 36 37 03 0d 0a".getBytes());
                break;
            case 2:
            case 3:
                cmd = "TS,CRCL,ANGLE,0\r\n".getBytes();
                break;
            case 5:
                cmd = "Ee\r\n".getBytes();
                break;
            case 6:
                cmd = "GET/M/WI21/WI22\r\n".getBytes();
                break;
            case 7:
                return sendHex(RtkMessageCodec.buildRtkMessage("?HAN") + RtkMessageCodec.buildRtkMessage("?VAN"));
        }
        return this.connection.send(cmd.length, cmd);
    }

    public boolean requestDistance() {
        if (this.connection == null) {
            return false;
        }
        byte[] cmd = null;
        // Unlisted types leave cmd null, so the send throws. Type 7 has no distance request.
        switch (this.instrumentType) {
            case 0:
            case 4:
                cmd = parseHexBytes("5A 36 34 30 38 38 03 0d 0a 43 30 36 37 03 0d 0a".getBytes());
                break;
            case 1:
                cmd = "Ed\r\n".getBytes();
                break;
            case 2:
            case 3:
                cmd = "TS,CRCL,DISTANCE,0\r\n".getBytes();
                break;
            case 5:
                // Sends "Xa" first and blocks the calling thread for 100 ms before "Ed". Only the
                // second send's result is returned.
                byte[] trigger = "Xa\r\n".getBytes();
                this.connection.send(trigger.length, trigger);
                SystemClock.sleep(100);
                cmd = "Ed\r\n".getBytes();
                break;
            case 6:
                cmd = "GET/M/WI82/WI81/WI83\r\n".getBytes();
                break;
            case 7:
                return false;
        }
        return this.connection.send(cmd.length, cmd);
    }

    public boolean sendHex(String hexStr) {
        byte[] cmd;
        // Returns false when open has not run or when parseHexBytes rejects the text.
        if (this.connection == null || (cmd = parseHexBytes(hexStr.getBytes())) == null) {
            return false;
        }
        return this.connection.send(cmd.length, cmd);
    }

    public void setAngleStreaming(boolean streaming) {
        this.angleStreaming = streaming;
    }

    public void setDistanceStreaming(boolean streaming) {
        this.distanceStreaming = streaming;
    }

    public void setTrackingActive(boolean tracking) {
        this.trackingActive = tracking;
    }

    public void stopAngle() {
        if (this.connection == null) {
            return;
        }
        // The flag is cleared before the switch, so types 5 and 6 only reset it without sending
        // anything. Types 0, 1 and 4 use the same stop frame as stopDistance.
        this.angleStreaming = false;
        switch (this.instrumentType) {
            case 0:
            case 1:
            case 4:
                sendHex("06 30 30 36 03 0d 0a");
                return;
            case 2:
            case 3:
                sendText("TS,CRCL,ANGLE,1\r\n");
                return;
            case 5:
            case 6:
            default:
                return;
            case 7:
                sendHex(RtkMessageCodec.buildRtkMessage("$DOF"));
                return;
        }
    }

    /**
     * Mirrors stopAngle, using the DISTANCE text for types 2 and 3; type 7 also sends "$DOF".
     */
    public void stopDistance() {
        if (this.connection == null) {
            return;
        }
        this.distanceStreaming = false;
        switch (this.instrumentType) {
            case 0:
            case 1:
            case 4:
                sendHex("06 30 30 36 03 0d 0a");
                return;
            case 2:
            case 3:
                sendText("TS,CRCL,DISTANCE,1\r\n");
                return;
            case 5:
            case 6:
            default:
                return;
            case 7:
                sendHex(RtkMessageCodec.buildRtkMessage("$DOF"));
                return;
        }
    }

    public boolean sendText(String text) {
        if (this.connection == null) {
            return false;
        }
        // Encoded with the platform default charset.
        byte[] data = text.getBytes();
        if (data == null) {
            return false;
        }
        return this.connection.send(data.length, data);
    }

    /**
     * Static accessor that the anonymous receiver uses to read the current type.
     */
    public static int getInstrumentType(DeviceController controller) {
        return controller.instrumentType;
    }
}

/*
 * Drives a serial-attached module and an optional Bluetooth driver from one shared object. init or
 * connectBluetooth creates a session, bindListeners attaches its sink, and send, sendHex and
 * sendString then push commands out. Bytes from the Bluetooth driver go straight to
 * DataManager.decode. Serial bytes are cut into CRLF-terminated lines and run through
 * handleResponse, which answers pairing prompts, posts link state to liveState, reports names and
 * addresses through Callback, and passes measurement lines to DataManager. deviceType picks the
 * byte strings that sendQuery, sendPing, disableEcho and disableAngle emit.
 */
package com.belretec.manage;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.belretec.blue.BluetoothDriver;
import com.belretec.bluetooth.BluetoothBeanInfo;
import com.belretec.bluetooth.SerialPortTransport;
import com.belretec.bluetooth.Wt41Command;
import com.belretec.transport.DataListener;
import com.belretec.transport.DataSink;
import com.belretec.transport.LinkListener;

import java.io.IOException;
import java.util.Locale;

public class ConnectionController {
    /**
     * Shared singleton; release sets it back to null, so the next getInstance builds a fresh
     * controller.
     */
    public static volatile ConnectionController instance;
    /**
     * Captured only when the singleton is first built and later handed to DataManager.getInstance;
     * the context argument of any later getInstance call is ignored.
     */
    public static Context appContext;

    /**
     * Selects the per-device command strings in the send and disable methods, and is forwarded to
     * DataManager.getInstance, which only uses it when it first creates its instance.
     */
    public int deviceType = 0;
    public BluetoothDriver bluetoothSession = null;
    public SerialPortTransport wt41Session = null;

    public boolean connected;
    public boolean inquiring;
    public boolean flag = false;
    public Callback callback;
    public DataListener dataListener = null;

    public MutableLiveData<Boolean> liveState = new MutableLiveData<>();

    /**
     * Holds serial text that no CRLF has ended yet, carried between sink callbacks.
     */
    public String buffer = "";

    /**
     * Double-checked locking on the class; the volatile field keeps the unlocked check from seeing
     * a half-built object.
     */
    public static ConnectionController getInstance(Context context) {
        if (instance == null) {
            synchronized (ConnectionController.class) {
                if (instance == null) {
                    instance = new ConnectionController();
                    appContext = context;
                }
            }
        }
        return instance;
    }

    public void callRfcomm(String address) {
        String data = String.format(Locale.ENGLISH, "CALL %s 1101 RFCOMM\r\n", address);
        sendString(data);
    }

    /**
     * Clamps the time into 0..48 before formatting, so 60 sends "INQUIRY 48 NAME" and -5 sends
     * "INQUIRY 0 NAME", each followed by CRLF.
     */
    public void inquire(long time) {
        if (time > 48) {
            time = 48;
        }
        if (time <= 0) {
            time = 0;
        }
        String data = String.format(Locale.ENGLISH, "INQUIRY %d NAME\r\n", time);
        sendString(data);
    }

    /**
     * Closes the serial session and powers the module off without powering it back on; an
     * IOException is rethrown unchecked.
     */
    public void startMainPwct() {
        if (wt41Session != null) {
            wt41Session.close();
        }
        try {
            new Wt41Command(Wt41Command.CommandType.NEW_MAIN_PWCT, 0x9A, 0x0B).powerOff();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void init(int type) {
        init(type, null);
    }

    /**
     * Replaces any serial session with a new one on the fixed port and speed, power-cycles the
     * module with a 200 ms gap, then attaches sinks and opens the port; the listener is optional.
     */
    public void init(int type, LinkListener listener) {
        deviceType = type;
        if (wt41Session != null) {
            wt41Session.close();
        }
        wt41Session = new SerialPortTransport();
        wt41Session.setTarget("/dev/ttyS2:115200");
        try {
            Wt41Command cmd = new Wt41Command(Wt41Command.CommandType.NEW_MAIN_PWCT, 0x9A, 0x0B);
            cmd.powerOff();
            SystemClock.sleep(200);
            cmd.powerOn();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        if (listener != null) {
            wt41Session.setListener(listener);
        }
        // Sinks are attached before open, so the new session already has one when it is opened.
        bindListeners();
        wt41Session.open();
    }


    /**
     * Closes whichever sessions exist and drops the singleton; this object still references the
     * closed sessions.
     */
    public void release() {
        if (bluetoothSession != null) {
            closeBluetooth();
        }
        if (wt41Session != null) {
            wt41Session.close();
        }
        instance = null;
    }


    public void requestBtAddress() {
        sendString("SET BT BDADDR\r\n");
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    /**
     * Builds the driver target as "port|baud", for example ("ttyS1", "9600") gives "ttyS1|9600";
     * here the driver is opened before bindListeners, the reverse of init.
     */
    public void connectBluetooth(int deviceType, String serialPortId, String baud) {
        this.deviceType = deviceType;
        bluetoothSession = new BluetoothDriver();
        String target = String.format("%s|%s", serialPortId, baud);

        bluetoothSession.setTarget(target);
        bluetoothSession.open();
        bindListeners();
    }

    /**
     * Assumes bluetoothSession is non-null; release checks this before calling it.
     */
    public void closeBluetooth() {
        bluetoothSession.close();
    }


    public void setBtName(String name) {
        String data = String.format(Locale.ENGLISH, "SET BT NAME %s\r\n", name);
        sendString(data);
    }


    /**
     * Sends the query for deviceType. Type 5 first sends "Xa" and waits 100 ms before "Ed". Type 7
     * and any unlisted type leave data null, so send returns false.
     */
    public boolean sendQuery() {
        if (bluetoothSession == null && wt41Session == null) {
            return false;
        }
        byte[] data = null;
        switch (deviceType) {
            case 0:
            case 4:
                data = hexToBytes("5A 36 34 30 38 38 03 0d 0a 43 30 36 37 03 0d 0a".getBytes());
                break;
            case 1:
                data = "Ed\r\n".getBytes();
                break;
            case 2:
            case 3:
                data = "TS,CRCL,DISTANCE,0\r\n".getBytes();
                break;
            case 5:
                send("Xa\r\n".getBytes());
                SystemClock.sleep(100);
                data = "Ed\r\n".getBytes();
                break;
            case 6:
                data = "GET/M/WI82/WI81/WI83\r\n".getBytes();
                break;
            case 7:
                break;
        }
        return send(data);
    }


    /**
     * Writes the text to every session present; with both present it writes to each, and the
     * serial session's write result is returned.
     */
    public boolean sendString(String message) {
        if (bluetoothSession == null && wt41Session == null) {
            return false;
        }
        byte[] data = message.getBytes();
        if (data == null) {
            return false;
        }
        boolean result = false;
        if (bluetoothSession != null) {
            result = bluetoothSession.write(data.length, data);
        }
        if (wt41Session != null) {
            result = wt41Session.write(data.length, data);
        }
        return result;
    }

    /**
     * Same dispatch as sendQuery but with the ping strings; type 7 joins two RtkMessageCodec
     * messages and sends them as hex, and unlisted types return false.
     */
    public boolean sendPing() {
        if (bluetoothSession == null && wt41Session == null) {
            return false;
        }
        byte[] data = null;
        switch (deviceType) {
            case 0:
            case 1:
            case 4:
                data = hexToBytes("5A 31 30 30 39 31 03 43 30 36 37 03 0d 0a".getBytes());
                break;
            case 2:
            case 3:
                data = "TS,CRCL,ANGLE,0\r\n".getBytes();
                break;
            case 5:
                data = "Ee\r\n".getBytes();
                break;
            case 6:
                data = "GET/M/WI21/WI22\r\n".getBytes();
                break;
            case 7:
                return sendHex(RtkMessageCodec.buildRtkMessage("?HAN") + RtkMessageCodec.buildRtkMessage("?VAN"));
        }
        return send(data);
    }

    /**
     * Unlike sendString, writes to one session only, preferring the Bluetooth driver; null data
     * returns false.
     */
    public final boolean send(byte[] data) {
        if (data == null) {
            return false;
        }
        if (bluetoothSession != null) {
            return bluetoothSession.write(data.length, data);
        }
        if (wt41Session != null) {
            return wt41Session.write(data.length, data);
        }
        return false;
    }


    /**
     * Parses the text with hexToBytes and writes it to the Bluetooth driver if present, otherwise
     * to the serial session; text that fails to parse returns false without writing.
     */
    public boolean sendHex(String hex) {
        if (bluetoothSession != null) {
            byte[] data = hexToBytes(hex.getBytes());
            if (data == null) {
                return false;
            }
            return bluetoothSession.write(data.length, data);
        }
        if (wt41Session != null) {
            byte[] data = hexToBytes(hex.getBytes());
            if (data == null) {
                return false;
            }
            return wt41Session.write(data.length, data);
        }
        return false;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public BluetoothDriver getBluetoothSession() {
        return bluetoothSession;
    }

    public MutableLiveData<Boolean> getLiveState() {
        return liveState;
    }

    public DataListener getDataListener() {
        return dataListener;
    }

    /**
     * Installs receive sinks on whichever sessions exist; it is called after each session is
     * created.
     */
    public final void bindListeners() {
        if (bluetoothSession != null) {
            bluetoothSession.setSink(new DataSink() {
                @Override
                public void onData(int len, byte[] bytes) {
                    DataManager.getInstance(deviceType, appContext).decode(len, bytes);
                }
            });
        }
        if (wt41Session != null) {
            wt41Session.setSink(new DataSink() {
                @Override
                public void onData(int len, byte[] bytes) {
                    String tmp = new String(bytes, 0, len);
                    buffer += tmp;
                    // Pulls out every complete CRLF-terminated line before returning. For example,
                    // the chunks "OK\r\nRI" and then "NG\r\n" yield "OK" on the first call and
                    // "RING" on the second, with "RI" kept in between.
                    int idx = buffer.indexOf("\r\n");
                    while (idx != -1) {
                        String line = buffer.substring(0, idx);
                        buffer = buffer.substring(idx + 2);
                        idx = buffer.indexOf("\r\n");
                        handleResponse(line);
                    }
                    // Drops an unterminated remainder once it reaches 256 characters, so a stream
                    // without CRLF cannot grow the buffer without bound.
                    if (buffer.length() >= 256) {
                        buffer = "";
                    }
                }
            });
        }
    }

    /**
     * Parses space-separated two-digit hex values, ignoring trailing CR, LF and spaces.
     */
    public byte[] hexToBytes(byte[] hex) {
        if (hex == null) {
            return null;
        }
        int len = hex.length - 1;
        int valid = len;
        // Walks back over trailing CR, LF and spaces, and rejects the input if the index falls
        // below 7 while trimming. So "0D 0A\r\n" returns null, while "0D 0A" with nothing trailing
        // parses to {0x0D, 0x0A}.
        while (hex[valid] == '\n' || hex[valid] == '\r' || hex[valid] == ' ') {
            valid--;
            if (valid < 7) {
                return null;
            }
        }
        String s = new String(hex, 0, valid + 1);
        String[] hexs = s.split(" ");
        len = hexs.length;
        byte[] bytes = new byte[len];
        int i = 0;
        while (i < len) {
            // Each token must be exactly two characters, so a double space (empty token) or a
            // single digit returns null, as does any pair that parseInt cannot read as hex.
            if (hexs[i].length() != 2) {
                return null;
            }
            try {
                bytes[i] = (byte) Integer.parseInt(hexs[i], 16);
            } catch (Exception e) {
                return null;
            }
            i++;
        }
        return bytes;
    }


    /**
     * Clears inquiring and sends the device's stop command. Types 0, 1 and 4 send the same hex
     * command as disableAngle, and types 5 and 6 send nothing.
     */
    public void disableEcho() {
        if (bluetoothSession == null && wt41Session == null) {
            return;
        }
        inquiring = false;
        switch (deviceType) {
            case 0:
            case 1:
            case 4:
                sendHex("06 30 30 36 03 0d 0a");
                break;
            case 2:
            case 3:
                sendString("TS,CRCL,DISTANCE,1\r\n");
                break;
            case 7:
                sendHex(RtkMessageCodec.buildRtkMessage("$DOF"));
                break;
        }
    }

    /**
     * Same dispatch as disableEcho, but it clears connected and sends the ANGLE variant for types
     * 2 and 3.
     */
    public void disableAngle() {
        if (bluetoothSession == null && wt41Session == null) {
            return;
        }
        connected = false;
        switch (deviceType) {
            case 0:
            case 1:
            case 4:
                sendHex("06 30 30 36 03 0d 0a");
                break;
            case 2:
            case 3:
                sendString("TS,CRCL,ANGLE,1\r\n");
                break;
            case 7:
                sendHex(RtkMessageCodec.buildRtkMessage("$DOF"));
                break;
        }
    }

    /**
     * Tries the handlers in a fixed order and stops at the first that claims the line, so a line
     * holding both "CONNECT ... RFCOMM" and "FAIL" counts as a connect. Auth checks the lowercased
     * line, connect and failure the uppercased one, and the rest the line as received.
     */
    public final boolean handleResponse(String line) {
        if (line.isEmpty()) {
            return true;
        }
        String upper = line.toUpperCase();
        String lower = line.toLowerCase();
        if (handleAuth(lower)) {
            return true;
        }
        if (handleConnect(upper)) {
            return true;
        }
        if (handleFailure(upper)) {
            return true;
        }
        if (handleName(line)) {
            return true;
        }
        if (handleBdAddr(line)) {
            return true;
        }
        if (handleNameSet(line)) {
            return true;
        }
        // Measurement lines are cut to start at the first marker found, checked in the order TS,
        // TDIS, TANGLE, so any prefix before the marker is dropped before DataManager decodes the
        // line.
        if (line.contains("TS,") || line.contains("TDIS,") || line.contains("TANGLE,")) {
            int index = line.indexOf("TS,");
            if (index == -1) {
                index = line.indexOf("TDIS,");
            }
            if (index == -1) {
                index = line.indexOf("TANGLE,");
            }
            if (index == -1) {
                return false;
            }
            line = line.substring(index);
            byte[] bytes = line.getBytes();
            DataManager.getInstance(deviceType, appContext).decode(bytes.length, bytes);
            return true;
        }

        // Lines no handler claimed go to callback.onMessage and return false.
        if (callback != null) {
            callback.onMessage(line);
        }
        return false;
    }

    /**
     * Answers a pairing prompt by sending the lowercased, trimmed line with " ok" and CRLF
     * appended; the line counts as handled even when there is no serial session.
     */
    public final boolean handleAuth(String lower) {
        if (lower.contains("connauth ") || lower.contains("sspauth ")) {
            String response = lower.replace("?\r\n", "").trim() + " ok\r\n";
            if (wt41Session != null) {
                wt41Session.sendString(response);
                Log.d("wt41_parser", "Auth response sent: " + response);
            }
            return true;
        }
        return false;
    }

    /**
     * Posts true with postValue, which can be called from the sink's thread; RING or CONNECT must
     * appear on the same line as RFCOMM.
     */
    public final boolean handleConnect(String upper) {
        if ((upper.contains("RING") && upper.contains("RFCOMM")) || (upper.contains("CONNECT") && upper.contains("RFCOMM"))) {
            liveState.postValue(true);
            return true;
        }
        return false;
    }

    /**
     * Any line containing FAIL, LOSS or NO CARRIER posts false and counts as handled.
     */
    public final boolean handleFailure(String upper) {
        if (upper.contains("FAIL") || upper.contains("LOSS") || upper.contains("NO CARRIER")) {
            liveState.postValue(false);
            return true;
        }
        return false;
    }

    /**
     * Accepts only "NAME" lines with exactly three space-separated tokens and passes the second
     * and third to BluetoothBean. A name with spaces yields more tokens, so the line falls through
     * to the later handlers.
     */
    public final boolean handleName(String line) {
        if (line.startsWith("NAME")) {
            String[] args = line.split(" ");
            if (args.length == 3) {
                BluetoothBeanInfo info = new BluetoothBeanInfo();
                info.bean = new BluetoothBeanInfo.BluetoothBean(args[1], args[2]);
                if (callback != null) {
                    callback.onDeviceName(info);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Requires exactly four tokens and reports the fourth, so "SET BT BDADDR X" reports "X".
     */
    public final boolean handleBdAddr(String line) {
        if (line.contains("SET BT BDADDR")) {
            String[] args = line.split(" ");
            if (args.length == 4) {
                if (callback != null) {
                    callback.onAddress(args[3]);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Any reply containing SET BT NAME is forwarded as a message and marked handled.
     */
    public final boolean handleNameSet(String line) {
        if (line.contains("SET BT NAME")) {
            if (callback != null) {
                callback.onMessage(line);
            }
            return true;
        }
        return false;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isInquiring() {
        return inquiring;
    }

    public void setInquiring(boolean inquiring) {
        this.inquiring = inquiring;
    }

    public SerialPortTransport getWt41Session() {
        return wt41Session;
    }

    public boolean isFlagSet() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Receives unmatched lines, the address from a BDADDR reply, and device names from NAME lines.
     */
    public interface Callback {
        void onMessage(String data);

        void onAddress(String address);

        void onDeviceName(BluetoothBeanInfo info);
    }
}

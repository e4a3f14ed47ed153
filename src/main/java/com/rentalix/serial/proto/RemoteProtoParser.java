/*
 * Serves a JSON remote-call protocol on the serial line. parse splits the byte stream into lines
 * ended by CR or LF. handle decodes a line as a SerialAIDLData, runs its AIDL payload through the
 * IMLibClient invoker and answers with a JSON line that carries the result and the request's
 * serial id.
 */
package com.rentalix.serial.proto;

import android.util.Log;

import com.google.gson.Gson;
import com.rentalix.android.aidl.AIDLData;
import com.rentalix.android.aidl.bean.SerialAIDLData;
import com.rentalix.android.lib.IMLibClient;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 处理Rpc协议
 */
public class RemoteProtoParser extends BaseProtoParser {


    @Override
    public byte[] handle(String command) {
        byte[] responseBytes = null;
        try {
            Gson gson = new Gson();
            SerialAIDLData aidlData = gson.fromJson(command, SerialAIDLData.class);
            AIDLData responseData = IMLibClient.getInstance().getHelper().getInvoker().invokeMethod(aidlData.getAidlData());
            SerialAIDLData SerialAIDLData = new SerialAIDLData(responseData, aidlData.getSerialID());
            // Ends the reply with CR LF, the terminator parse splits on, and copies the request's
            // serial id into it.
            String str = gson.toJson(SerialAIDLData) + "\r\n";
            responseBytes = (str).getBytes();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure while decoding, invoking or encoding returns null.
        return responseBytes;
    }
    LineEndString readEndString = new LineEndString();

    @Override
    public List<String> parse(byte[] data, int length) {
        return readEndString.putBytes(data, length);
    }

    class LineEndString {
        char[] cacheNotParseBytes = new char[1024];
        int cacheLen = 0;

        /**
         * Each run of bytes between terminators is decoded as UTF-8 straight from bf, which works
         * because strBuff grows by one char per byte; empty runs, as between CR and LF, emit
         * nothing. A leftover run is cached for the next call, and one of 1024 bytes or more is
         * logged and dropped.
         */
        public List<String> putBytes(byte[] data, int length) {
            if (length == -1) {
                return new ArrayList<>();
            }
            byte[] bf = new byte[cacheLen + length];
            if (cacheLen > 0) {
                for (int i = 0; i < cacheLen; i++) {
                    bf[i] = (byte) cacheNotParseBytes[i];
                }
            }
            System.arraycopy(data, 0, bf, cacheLen, length);
            List<String> list = new ArrayList<>();
            StringBuffer strBuff = new StringBuffer();
            for (int i = 0; i < bf.length; i++) {
                if (bf[i] != 13 && bf[i] != 10) {
                    strBuff.append((char) (bf[i] & 0xFF));
                } else {
                    String s = new String(bf, i - strBuff.length(), strBuff.length(), StandardCharsets.UTF_8);
                    strBuff = new StringBuffer();
                    if (!s.isEmpty()) {
                        list.add(s);
                    }
                }
            }
            int len = strBuff.length();
            if (len > 0 && len < cacheNotParseBytes.length) {
                cacheLen = len;
                strBuff.getChars(0, len, cacheNotParseBytes, 0);
            } else {
                if (len > 0) {
                    Log.e("Parser", strBuff.toString());
                }
                cacheLen = 0;
            }
            return list;
        }

    }
}

/*
 * Reads a device's name and Bluetooth address from NFC tags and from raw advertisement packets. An
 * activity calls enableNfc, then enableForeground and disableForeground around its foreground
 * time. Tags delivered to onNewIntent go to handleRecords when the model's isCommandRtk holds.
 * Records are decoded either by a model-specific text scan or by parseDevicePacket, which picks a
 * byte or text layout from the DeviceModel and reports each result through DeviceInfoListener.
 * deviceType and listener are shared state set by setDeviceType, onNewIntent and setListener;
 * release clears the listener but keeps deviceType.
 */
package com.melvilor.device.connect;

import android.app.Activity;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Parcelable;

import com.melvilor.base.AppUtils;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.DeviceModel;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Locale;

/**
 * nfc
 */
public class NfcDeviceHelper {
    /**
     * Digit table for hexStringToBytes; indexOf gives each uppercase hex digit its value from 0 to
     * 15, so input must use uppercase digits.
     */
    private static String HEX_CHARS = "0123456789ABCDEF";

    /**
     * nfc工作方法classes
     */
    private NfcAdapter nfcAdapter;

    /**
     * nfc 需要接收用的意图
     */
    private PendingIntent pendingIntent;

    /**
     * Nfc 传输用的数据
     */
    private NdefMessage ndefMessage;

    private Activity activity = null;

    /**
     * 数据接收者
     */
    private DeviceInfoListener listener = null;


    /**
     * Turns exactly 30 hex digits into 15 bytes and decodes them with the platform default
     * charset; any other length gives null. Each pair is read as high nibble then low nibble, so
     * "4142" becomes the bytes 0x41 0x42.
     */
    private static String hexStringToBytes(String hexString) {
        if (hexString.length() != 30) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream(hexString.length() / 2);
        for (int i = 0; i < hexString.length(); i += 2) {
            int b = HEX_CHARS.indexOf(hexString.charAt(i)) << 4 | HEX_CHARS.indexOf(hexString.charAt(i + 1));
            baos.write(b);
        }

        return new String(baos.toByteArray());
    }


    /**
     * Model that parsePacket passes on to parseDevicePacket and that handleRecords checks; set by
     * setDeviceType or onNewIntent.
     */
    private DeviceModel deviceType = DeviceModel.TYPE_UNKNOWN;


    /**
     * 解析广播内容
     * @param deviceType
     * @param buffer
     * @param length
     * @param listener
     * @return 是否成功解析数据
     */
    public static boolean parseDevicePacket(DeviceModel deviceType, byte[] buffer, int length, DeviceInfoListener listener) {
        // Arrays shorter than 10 bytes are rejected before any branch reads fixed offsets such as
        // buffer[2] to buffer[7]; length is the count of valid bytes and only some branches check
        // it.
        if (null == buffer || buffer.length < 10)
        {
            return false;
        }

        // With no known model the layout is guessed from the content: a first byte equal to length
        // means the singular layout, text starting with SINO means ComNav, and text holding "::"
        // at two different positions after index 0 means V200. For example, a 20-byte packet whose
        // first byte is 0x14 is taken as singular. Anything else fails. The guess only changes
        // this parameter, not the helper's field.
        if (deviceType == null || deviceType == DeviceModel.TYPE_UNKNOWN) {

            if ((buffer[0] & 0xFF) == length) {
                deviceType = DeviceModel.TYPE_MODEL_SINGULAR_RTK_X1;
            }
            else if (new String(buffer, 0, length).indexOf("SINO") == 0) {
                deviceType = DeviceModel.TYPE_MODEL_COMNAV_RTK;
            }
            else if (new String(buffer, 0, length).indexOf("::") > 0 && new String(buffer, 0, length).lastIndexOf("::") != new String(buffer, 0, length).indexOf("::")) {
                deviceType = DeviceModel.TYPE_MODEL_HI_TARGET_RTK_V200;
            }
            else {
                deviceType = null;
            }


            if (deviceType == null) {
                return false;
            }
        }

        // This layout needs length >= 36. The name is read from byte 21 up to length, so only a
        // length of 36 gives the 15 bytes (30 hex characters) that hexStringToBytes accepts.
        if (deviceType.isSouthRtk()) {
            if (length < 36) {
                return false;
            }

            StringBuilder strMacAddress = new StringBuilder();
            char[] digit = new char[2];

            // Reads bytes 7 down to 2 as six colon-separated uppercase hex pairs, so buffer[2..7]
            // = 01 02 03 04 05 06 yields 06:05:04:03:02:01; the break at index 2 keeps a colon
            // from trailing.
            for (int i = 7; i > 1; --i) {
                // The byte is sign-extended before >>> 4, but the & 0x0F mask drops the extended
                // bits and leaves the high nibble.
                digit[0] = Character.toUpperCase(Character.forDigit((buffer[i] >>> 4) & 0x0F, 16));
                digit[1] = Character.toUpperCase(Character.forDigit((buffer[i]) & 0x0F, 16));

                strMacAddress.append(digit);

                if (i == 2) {
                    break;
                } else {
                    strMacAddress.append(":");
                }
            }

            StringBuilder str = new StringBuilder();
            for (int i = 21; i < length; ++i) {
                digit[0] = Character.toUpperCase(Character.forDigit((buffer[i] >>> 4) & 0x0F, 16));
                digit[1] = Character.toUpperCase(Character.forDigit((buffer[i]) & 0x0F, 16));
                str.append(digit);
            }

            String strName = hexStringToBytes(str.toString());

            if (null == strName) {
                return false;
            }

            if (null != listener) {
                listener.onDeviceInfo(deviceType, strName.trim(), strMacAddress.toString());
            }

            return true;
        } else if (deviceType == DeviceModel.TYPE_MODEL_ZX_RTK || deviceType == DeviceModel.TYPE_MODEL_ZX_RTK_1) {
            String strValue = new String(buffer, 0, length);

            String strName;
            String strMacAddress;
            try {
                // Expects two lines of the form key:value, with the name on the first and the
                // address on the second. A missing ':' makes indexOf return -1, so the value
                // starts at 0. A missing newline, or a ':' found after it, makes substring throw,
                // and that is reported as false.
                strName = strValue.substring(strValue.indexOf(':') + 1, strValue.indexOf('\n'));
                strValue = strValue.substring(strValue.indexOf('\n') + 1);
                strMacAddress = strValue.substring(strValue.indexOf(':') + 1, strValue.indexOf('\n'));
            } catch (Exception e) {
                return false;
            }

            if (null != listener) {
                listener.onDeviceInfo(deviceType, strName.trim(), strMacAddress.trim());
            }

        } else if (deviceType == DeviceModel.TYPE_MODEL_TERSUS_RTK ||
                deviceType == DeviceModel.TYPE_MODEL_HI_TARGET_RTK_V200 ||
                deviceType == DeviceModel.TYPE_MODEL_HI_TARGET_RTK_V200_NMEA ||
                deviceType == DeviceModel.TYPE_MODEL_HI_TARGET_RTK_V300 ||
                deviceType == DeviceModel.TYPE_MODEL_HI_TARGET_RTK_SDK) {
            String strValue = new String(buffer, 0, length);

            DelimitedRecord record = new DelimitedRecord();
            // Splits on "::" and takes field 1 as the name and field 2 as the address; field 0 is
            // skipped. A failing lookup is reported as false.
            record.split(strValue, "::");

            String strName;
            String strMacAddress;

            try {
                strName = record.getString(1);
                strMacAddress = record.getString(2);
            } catch (Exception e) {
                return false;
            }


            if (null != listener) {
                listener.onDeviceInfo(deviceType, strName.trim(), strMacAddress.trim());
            }


        } else if (deviceType == DeviceModel.TYPE_MODEL_COMNAV_RTK) {
            String strValue = new String(buffer, 0, length);

            // After "SINO" come 12 address characters, two per octet, then a 9-character name, so
            // at least 21 characters must follow the marker. nIndex is computed first, but a
            // missing marker returns false before nIndex is used.
            int nIndex = strValue.indexOf("SINO") + "SINO".length();
            if (!(strValue.indexOf("SINO") >= 0)) {
                return false;
            }

            if (!(strValue.length() >= nIndex + 21)) {
                return false;
            }

            String strBleAddress1 = strValue.substring(nIndex + 0, nIndex + 2);
            String strBleAddress2 = strValue.substring(nIndex + 2, nIndex + 4);
            String strBleAddress3 = strValue.substring(nIndex + 4, nIndex + 6);
            String strBleAddress4 = strValue.substring(nIndex + 6, nIndex + 8);
            String strBleAddress5 = strValue.substring(nIndex + 8, nIndex + 10);
            String strBleAddress6 = strValue.substring(nIndex + 10, nIndex + 12);
            String strName = strValue.substring(nIndex + 12, nIndex + 21);
            String strMacAddress = strBleAddress1 + ":" + strBleAddress2 + ":" +
                    strBleAddress3 + ":" + strBleAddress4 + ":" +
                    strBleAddress5 + ":" + strBleAddress6;

            if (null != listener) {
                listener.onDeviceInfo(deviceType, strName.trim(), strMacAddress.trim());
            }

        } else if (deviceType.isSingularRtk() || deviceType.isTxRtk() ||
                deviceType == DeviceModel.TYPE_MODEL_ZKZT_RTK ||
                deviceType == DeviceModel.TYPE_MODEL_MERIDIAN_RTK ||
                (deviceType == DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK && AppUtils.getInstance().isBand384To511())) {

            // GOOD_SURVEY_RTK uses this byte layout only when AppUtils reports isBand384To511;
            // otherwise it falls through to the "::" text layout below.
            if (length > 10)
            {

                // The name is bytes 10 to length-1 in the default charset; the address formats
                // bytes 7 down to 2 in that order, which reverses them as in the South layout.
                String strName = new String(buffer, 10, length - 10);
                String strMacAddress = TextFormat.format2("%02X:%02X:%02X:%02X:%02X:%02X", buffer[7], buffer[6], buffer[5], buffer[4], buffer[3], buffer[2]);

                if (null != listener) {
                    listener.onDeviceInfo(deviceType, strName.trim(), strMacAddress.trim());
                }
            } else {
                return false;
            }

        } else if (deviceType == DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK ||
            deviceType == DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK_2 ||
            deviceType == DeviceModel.TYPE_MODEL_GOOD_SURVEY_RTK_3) {
            String strValue = new String(buffer, 0, length);

            DelimitedRecord record = new DelimitedRecord();
            record.split(strValue, "::");

            String strName;
            String strMacAddress;

            try {
                strName = record.getString(1);
                strMacAddress = record.getString(2);
            } catch (Exception e) {
                return false;
            }


            if (null != listener) {
                listener.onDeviceInfo(deviceType, strName.trim(), strMacAddress.trim());
            }
        } else {
            return false;
        }

        return true;
    }

    private boolean handleRecords(Activity activity, NdefRecord[] records) {
        // Only models where isCommandRtk holds are processed. With no Bluetooth adapter the result
        // is false. When Bluetooth is off, the enable request is started but parsing goes on
        // without waiting for it.
        if (!deviceType.isCommandRtk()) {
            return false;
        }

        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            return false;
        }

        if (!bluetoothAdapter.isEnabled()) {
            // 蓝牙未开启时请求开启
            Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
            activity.startActivity(discoverableIntent);
        }



        if (deviceType == DeviceModel.TYPE_MODEL_QUECTEL_RTK) {
            String strName = "";
            String strMacAddress = "";

            // Each payload drops its first byte and is searched for "enS:" (name) or "enBM:"
            // (address), keeping everything after the first ':'. Records may come in any order and
            // the last match of each kind wins. Success needs a listener and a non-empty address.
            // A payload whose text after byte 0 is "enS:R1" gives the name "R1".
            for (NdefRecord record : records) {
                byte[] payload = record.getPayload();
                if (payload == null || payload.length < 2) {
                    continue;
                }

                String strValue = new String(payload, 1, payload.length - 1);

                if (strValue.indexOf("enS:") >= 0) {
                    strName = strValue.substring(strValue.indexOf(':') + 1);
                } else if (strValue.indexOf("enBM:") >= 0) {
                    strMacAddress = strValue.substring(strValue.indexOf(':') + 1);
                }
            }

            if (null != listener && !strMacAddress.isEmpty()) {
                listener.onDeviceInfo(deviceType, strName.trim(), strMacAddress.trim());
                return true;
            }
        }
        else {
            for (NdefRecord record : records) {
                // Other models pass each record's full payload through parseDevicePacket and stop
                // at the first one that parses.
                if (parsePacket(record.getPayload(), record.getPayload().length)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 创建文本消息
     *
     * @param payload
     * @param locale
     * @param encodeInUtf8
     * @return
     */
    private NdefRecord createTextRecord(String payload, Locale locale, boolean encodeInUtf8) {
        // Builds an NFC Forum text record. The status byte holds the language-code length in its
        // low bits, with bit 7 set for UTF-16, and is followed by the ASCII language code and then
        // the text. For Locale.ENGLISH in UTF-8 that is status 2, then 'e' and 'n', then the text
        // bytes.
        byte[] langBytes = locale.getLanguage().getBytes(Charset.forName("US-ASCII"));
        byte[] textBytes = payload.getBytes(Charset.forName(encodeInUtf8 ? "UTF-8" : "UTF-16"));
        int utfBit = encodeInUtf8 ? 0 : (1 << 7);
        char status = (char) (utfBit + langBytes.length);
        byte[] data = new byte[1 + langBytes.length + textBytes.length];
        data[0] = (byte) status;
        System.arraycopy(langBytes, 0, data, 1, langBytes.length);
        System.arraycopy(textBytes, 0, data, 1 + langBytes.length, textBytes.length);
        //记录就这样生成啦～
        return new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, new byte[0], data);
    }

    /**
     * 通过intent获取nfc发送过来的消息
     *
     * @param intent
     */
    private void handleNfcIntent(Activity activity, Intent intent) {
        //获取到ACTION
        String action = intent.getAction();
        //如果是这个action哦～
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            //取出所有nfc信息
            Parcelable[] parcelables = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            // Tags that carry no NDEF messages have no such extra and are ignored.
            if (parcelables != null) {
                //解析Ndef类型数据，然后处理消息就行了
                NdefMessage[] msgs = new NdefMessage[parcelables.length];
                // Each NDEF message's records go to handleRecords in order, and the first message
                // that yields device info ends the scan.
                for (int i = 0; i < parcelables.length; i++) {
                    msgs[i] = (NdefMessage) parcelables[i];

                    if (handleRecords(activity, msgs[i].getRecords())) {
                        return;
                    }
                }
            }
        }
    }

    public Activity getActivity() {
        return this.activity;
    }


    /**
     * Uses the helper's current deviceType and listener, so setDeviceType and setListener come
     * first; with a null or unknown type, the content-based guess in parseDevicePacket applies.
     */
    public boolean parsePacket(byte[] buffer, int length) {

        return parseDevicePacket(deviceType, buffer, length, listener);
    }


    /**
     * 开启NFC方法
     *
     * @param activity
     */
    public void enableNfc(Activity activity) {
        // Repeated calls with the same activity are ignored; release() clears the stored activity,
        // so a later call sets everything up again.
        if (this.activity == activity) {
            return;
        }

        this.activity = activity;

        nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        //创建一个PendingIntent对象，这样，当一个NFC设备被检测到，就会回到指定的Class文件哦

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From API 31 a PendingIntent must state its mutability, and the dispatch intent needs
            // FLAG_MUTABLE so the system can add the tag extras. SINGLE_TOP delivers a tag to the
            // running activity through onNewIntent instead of starting a new instance.
            pendingIntent = PendingIntent.getActivity(activity, 0, new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
        }
        else {
            pendingIntent = PendingIntent.getActivity(activity, 0, new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        }


        //生成Ndef消息
        ndefMessage = new NdefMessage(new NdefRecord[]{
                createTextRecord("", Locale.ENGLISH, true)
        });

        // pendingIntent and ndefMessage are built even without an adapter; enableForeground and
        // disableForeground then do nothing because nfcAdapter is null.
        if (nfcAdapter == null) {
            return;
        }
        if (!nfcAdapter.isEnabled()) {
        }
    }

    /**
     * Drops the listener, adapter and activity but keeps deviceType; enableNfc must run again
     * before foreground dispatch works.
     */
    public void release() {
        listener = null;
        nfcAdapter = null;
        ndefMessage = null;
        pendingIntent = null;
        activity = null;
    }

    /**
     * 接收到新的消息，要处理
     *
     * @param intent
     */
    public void onNewIntent(Activity activity, DeviceModel deviceModel, Intent intent) {
        // setIntent makes later getIntent calls on the activity return this tag intent. The model
        // is stored before parsing so that handleRecords and parsePacket see it.
        activity.setIntent(intent);

        this.deviceType = deviceModel;

        if (deviceType.isCommandRtk()) {
            handleNfcIntent(activity, intent);
        }
    }


    public void disableForeground(Activity activity) {
        // Any exception is caught and ignored; if the first call throws, the second one is
        // skipped.
        try {
            if (nfcAdapter != null) {
                nfcAdapter.disableForegroundDispatch(activity);
                nfcAdapter.disableForegroundNdefPush(activity);
            }
        } catch (Exception e) {
        }
    }

    public void enableForeground(Activity activity) {
        try {
            if (nfcAdapter != null) {
                // Null filters and tech lists route every tag to this activity through
                // pendingIntent while it is in the foreground, and the empty text record built in
                // enableNfc is offered for NDEF push.
                nfcAdapter.enableForegroundDispatch(activity, pendingIntent, null, null);
                nfcAdapter.enableForegroundNdefPush(activity, ndefMessage);
            }
        } catch (Exception e) {
        }
    }

    public void setDeviceType(DeviceModel deviceType) {
        this.deviceType = deviceType;
    }

    public void setListener(DeviceInfoListener listener) {
        this.listener = listener;
    }

    /**
     * Called synchronously from parseDevicePacket or handleRecords once for each successful parse,
     * with the name and address already trimmed.
     */
    public interface DeviceInfoListener {
        /**
         * 新解析数据
         *
         * @param deviceModel
         * @param strName
         * @param strAddress
         */
        void onDeviceInfo(DeviceModel deviceModel, String strName, String strAddress);
    }
}

/*
 * Adapts a long-range Bluetooth library to the device IO interface for two device variants, XT and
 * WLT, chosen by the tag that parseAddress reads. parseAddress must run before open, because it
 * sets the variant and the address used for connecting. open fetches the library instance,
 * registers a broadcast receiver for connect, disconnect and failure actions plus a message
 * listener, then opens and connects on a worker thread; success arrives later through the
 * SPP_CONNECTED broadcast. Received data reaches the shared receiver as Base64-decoded text for XT
 * and as raw bytes otherwise, and writeBytes encodes outgoing data the same way. close undoes the
 * registrations and clears the library handle.
 */
package com.melvilor.device.io;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Base64;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.rentalix.bluetooth.base.core.ILongBluetooth;
import com.rentalix.bluetooth.base.core.LongBluetoothListener;
import com.rentalix.bluetooth.base.core.LongBluetoothRepository;
import com.rentalix.bluetooth.base.emmu.ConnectType;
import com.rentalix.bluetooth.base.emmu.LongBluetoothType;
import com.rentalix.bluetooth.base.emmu.PadType;
import com.melvilor.device.command.DeviceLinkType;

import org.jetbrains.annotations.NotNull;

public class BlueToothRentalixWLTIo extends AbstractDeviceIo
{
    /**
     * Set only when the XT variant registers its receiver locally; close checks it for null to
     * pick the matching unregister call.
     */
    private LocalBroadcastManager        localBroadcastManager = null;

    private Context                      context               = null;

    /**
     * Text before the pipe in the address string; its prefix decides the variant, and getAddress
     * writes it back out.
     */
    private String                       typeTag               = "";
    private String                       address               = "";

    private ILongBluetooth               bluetooth             = null;

    private BluetoothConnectReceiver     connectReceiver       = null;

    // 长蓝协议回调接口
    private LongBluetoothListener        bluetoothListener             = new LongBluetoothListener()
                                                               {

                                                                   // Only the XT variant takes text messages: each one
                                                                   // is a Base64 string decoded back to bytes. For
                                                                   // example, "AQID" becomes 3 bytes, reported with
                                                                   // length 3.
                                                                   @Override
                                                                   public void onStringMessage(@NotNull String content)
                                                                   {
                                                                       if (null != receiver)
                                                                       {
                                                                           if (getBluetoothType() == LongBluetoothType.XTHANDBOOK)
                                                                           {
                                                                               byte[] byteArray = Base64.decode(content, Base64.NO_WRAP);
                                                                               receiver.onReceiverCallBack(byteArray.length, byteArray);
                                                                           }
                                                                       }
                                                                   }

                                                                   // The WLT variant takes raw bytes here; XT messages
                                                                   // are skipped so each payload is delivered only
                                                                   // through its variant's callback.
                                                                   @Override
                                                                   public void onMessage(@NotNull byte[] bytes)
                                                                   {
                                                                       if (null != receiver)
                                                                       {
                                                                           if (getBluetoothType() != LongBluetoothType.XTHANDBOOK)
                                                                           {
                                                                               receiver.onReceiverCallBack(bytes.length, bytes);
                                                                           }
                                                                       }
                                                                   }

                                                                   // Link state is tracked by the broadcast receiver,
                                                                   // so these library callbacks do nothing.
                                                                   @Override
                                                                   public void onOpen()
                                                                   {
                                                                   }

                                                                   @Override
                                                                   public void onClose()
                                                                   {
                                                                   }

                                                                   @Override
                                                                   public void onDisconnect()
                                                                   {
                                                                   }
                                                               };

    /**
     * Defaults to WLT until parseAddress sees a tag starting with "XT_".
     */
    private LongBluetoothType type              = LongBluetoothType.WLTHANDBOOK;

    private LongBluetoothType getBluetoothType()
    {
        return type;
    }

    public BlueToothRentalixWLTIo(Context context)
    {
        this.context = context;
    }

    @Override
    public void open()
    {
        // A null instance means the library has no implementation for this variant, so the failure
        // is reported at once and nothing is registered.
        bluetooth = LongBluetoothRepository.getInstance().getILongBluetooth(getBluetoothType());
        if (null == bluetooth)
        {
            if (listener != null)
            {
                listener.onConnectResult(false);
            }
            return;
        }

        LongBluetoothRepository.getInstance().setPadType(PadType.JUNMENG);

        // 注册蓝牙连接状态接收器
        if (null == connectReceiver)
        {
            // The receiver is created only when none exists, so calling open again before close
            // does not register a second one.
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.rentalix.bluetooth.base.action.SPP_CONNECTED"); // 蓝牙已连接
            filter.addAction("com.rentalix.bluetooth.base.action.SPP_DISCONNECTED"); // 蓝牙连接断开
            filter.addAction("CONNECTFAIL"); // 蓝牙连接失败

            connectReceiver = new BluetoothConnectReceiver();

            // XT类型只接收应用内部广播
            if (getBluetoothType() == LongBluetoothType.XTHANDBOOK)
            {
                // XT status broadcasts are received only from inside the app; the WLT variant
                // registers with the context instead.
                localBroadcastManager = LocalBroadcastManager.getInstance(context);

                localBroadcastManager.registerReceiver(connectReceiver, filter);
            }
            else
            {
                context.registerReceiver(connectReceiver, filter);
            }
        }

        // The listener must be registered before connecting so that no incoming message is missed.
        bluetooth.registerListener(bluetoothListener);

        // Opening and connecting run off the caller's thread. Failures found here report false
        // directly, while success is reported only when the connected broadcast arrives.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if (!bluetooth.open())
                    {
                        if (listener != null)
                        {
                            listener.onConnectResult(false);
                        }
                        return;
                    }

                    if (getBluetoothType() == LongBluetoothType.XTHANDBOOK)
                    {
                        // The XT connect takes the address in lower case, for example
                        // "AA:BB:CC:DD:EE:FF" becomes "aa:bb:cc:dd:ee:ff".
                        bluetooth.connect(ConnectType.XT, address.toLowerCase());
                    }
                    else
                    {
                        // The WLT device id is the address with its colons removed and "0x" added
                        // in front, for example "00:11:22:33:44:55" becomes "0x001122334455".
                        String deviceId = "0x" + address.replace(":", "");
                        bluetooth.connect(ConnectType.WLT, deviceId);
                    }
                }
                catch (Exception e)
                {
                    Log.d("debugd", "Exception: " + e.toString());
                    if (listener != null)
                    {
                        listener.onConnectResult(false);
                    }
                }
            }
        }).start();
    }

    @Override
    public void close()
    {
        if (null != bluetooth)
        {
            // Teardown runs in this order: disconnect, close, remove the listener, unregister the
            // receiver. An exception skips whatever steps remain, but the handle is still cleared
            // and the listener is still told about the disconnect.
            try
            {
                bluetooth.disconnect();

                bluetooth.close();

                bluetooth.unregisterListener(bluetoothListener);

                if (null != connectReceiver)
                {
                    if (localBroadcastManager != null)
                    {
                        localBroadcastManager.unregisterReceiver(connectReceiver);
                        localBroadcastManager = null;
                    }
                    else
                    {
                        context.unregisterReceiver(connectReceiver);
                    }
                    connectReceiver = null;
                }
            }
            catch (Exception e)
            {
            }
            // Clearing the handle makes isConnected and writeBytes treat the link as closed, and a
            // second close does nothing.
            bluetooth = null;
            if (listener != null)
            {
                listener.onDisconnected();
            }
        }
    }

    @Override
    public String getAddress()
    {
        // Rebuilds the "tag|address" form that parseAddress accepts.
        return String.format("%s|%s", typeTag, address);
    }

    @Override
    public DeviceLinkType getType()
    {
        return DeviceLinkType.BLUETOOTH_WLT;
    }

    @Override
    public boolean isConnected()
    {
        return bluetooth != null && bluetooth.isConnected();
    }

    @Override
    public boolean writeBytes(int size, byte[] data)
    {
        // Nothing is sent when the link was never opened or when no bytes are given.
        if (null == bluetooth || size <= 0)
        {
            return false;
        }

        byte[] sendData = null;

        if (getBluetoothType() == LongBluetoothType.XTHANDBOOK)
        {
            // XT takes one line of Base64 text per write, made from the first size bytes and
            // ending in CRLF. For example, 3 bytes become 4 characters plus 2 line-end bytes, 6 in
            // all.
            sendData = (Base64.encodeToString(data, 0, size, Base64.NO_WRAP) + "\r\n").getBytes();
        }
        else
        {
            // Only the first size bytes are copied, so a larger buffer can be passed in.
            sendData = new byte[size];
            System.arraycopy(data, 0, sendData, 0, size);
        }

        bluetooth.write(sendData);

        // The return value only says the data was handed to the library, not that it was
        // delivered.
        return true;
    }

    // 取地址
    @Override
    public boolean parseAddress(String addressId)
    {
        // Splits on a literal pipe, so "XT_A|AA:BB:CC:DD:EE:FF" gives tag "XT_A" and the address.
        // Any parts after the second are ignored.
        String[] arrayString = addressId.split("\\|");

        if (arrayString.length >= 2)
        {
            typeTag = arrayString[0];
            // XT is chosen only when the tag begins with "XT_"; any other tag selects WLT.
            type = typeTag.indexOf("XT_") == 0 ? LongBluetoothType.XTHANDBOOK : LongBluetoothType.WLTHANDBOOK;
            address = arrayString[1];
            return true;
        }

        // With fewer than two parts, the earlier tag, variant and address are all left as they
        // were.
        return false;
    }

    /**
     * Turns the library's status broadcasts into listener callbacks: connected gives true, failure
     * gives false, disconnect gives onDisconnected. Other actions are ignored.
     */
    public class BluetoothConnectReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {

            String action = intent.getAction();
            switch (action)
            {
                case "com.rentalix.bluetooth.base.action.SPP_CONNECTED":

                    if (listener != null)
                    {
                        listener.onConnectResult(true);
                    }
                    break;

                case "com.rentalix.bluetooth.base.action.SPP_DISCONNECTED":

                    if (listener != null)
                    {
                        listener.onDisconnected();
                    }
                    break;

                case "CONNECTFAIL":

                    if (listener != null)
                    {
                        listener.onConnectResult(false);
                    }
                    break;
            }
        }
    }
}

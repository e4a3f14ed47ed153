/*
 * Sends a firmware file to the device over YModem. It uses either a second connection to the
 * device's address or the shared connection it takes over temporarily. startUpgrade chooses the
 * mode and installs a receiver that forwards incoming bytes to the active YModem session. It then
 * posts message 0 to the handler, either at once or after the second connection reports success.
 * On that message, startYmodem hashes the file and starts the session. close undoes whichever mode
 * was used, either closing the second connection or restoring the shared one's previous receiver.
 */
package com.melvilor.device.ota;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bw.yml.YModem;
import com.bw.yml.YModemListener;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.io.BluetoothBleScanConnect;
import com.melvilor.device.io.BluetoothChannel;
import com.melvilor.device.io.BluetoothLeIo;
import com.melvilor.device.io.DeviceIo;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.ReceiverCallback;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class YmodemUpdateTask extends OtaTask
{
    /**
     * Stays null unless the firmware family check in the constructor passes; otherwise
     * startUpgrade assigns it the shared connection. supportsResume compares this reference
     * against the shared connection.
     */
    private DeviceIo device = null;

    private YModem yModem = null;
    /**
     * Holds the shared connection's receiver from before startUpgrade, so close can put it back.
     */
    private ReceiverCallback deviceListener = null;

    /**
     * A value of -1 means no connect attempt is pending: before startUpgrade, or after a
     * successful connect. Values 0 to 2 count reconnect attempts while the second connection is
     * opening.
     */
    private int retryCount = -1;

    /**
     * Outgoing YModem data is written only after the device has sent at least one chunk, so the
     * sender speaks only after the receiver has.
     */
    private boolean received = false;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    // Running on the handler keeps the session start off the connection's callback
                    // thread and on the handler's thread.
                    startYmodem();
                    break;
            }
        }
    };

    public YmodemUpdateTask(Context context)
    {
        // Only this firmware family gets a second connection, BLE or classic to match the current
        // shared connection. For other families device stays null, so supportsResume is false.
        if (DeviceCommand2.getInstance().getFirmwareFamily().equals("Firmware_Alpha3"))
        {
            if (DeviceConnectionManager.getInstance().getDeviceIo() instanceof BluetoothBleScanConnect)
            {
                device = new BluetoothLeIo(context);
            }
            else
            {
                device = new BluetoothChannel(context);
            }
        }
    }

    private void startYmodem()
    {
        received = false;

        File file = new File(filePath);
        byte[] buf = new byte[1024];
        MessageDigest md5 = null;
        FileInputStream fis = null;
        try
        {
            md5 = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            int len = 0;
            // The file is read in 1024-byte pieces so the MD5 can be computed without loading the
            // whole file.
            while ((len = fis.read(buf, 0, 1024)) != -1)
            {
                md5.update(buf, 0, len);
            }

            fis.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();

            if (callback != null)
            {
                callback.onMessage("Firmware file read failed!");
            }

            // In shared-connection mode a read failure also restores the shared connection,
            // because nothing else would hand it back.
            if (!supportsResume())
            {
                close();
            }
            return;
        }
        finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                }
                catch (Exception ignored)
                {
                }
            }
        }

        String fileMD5 = "";
        if (md5 != null)
        {
            BigInteger bigInt = new BigInteger(1, md5.digest());
            // BigInteger drops leading zero digits, so a digest whose first byte is 0x0a prints 31
            // hex characters. The loop below pads it back to 32.
            fileMD5 = bigInt.toString(16);
        }

        while (fileMD5.length() < 32)
        {
            fileMD5 = "0" + fileMD5;
        }

        String fileName = file.getName();
        if (!supportsResume())
        {
            // In shared-connection mode the device is always told this fixed file name instead of
            // the local file's name.
            fileName = "A30Main";
        }

        YModem modem = new YModem.Builder()
                .with(AppUtils.context)
                .filePath(filePath)
                .fileName(fileName)
                .checkMd5(fileMD5)
                .sendSize(1024)
                .callback(new YModemListener() {
                    @Override
                    public void onDataReady(byte[] data) {
                        // Drops data the session produces before the first incoming chunk; see
                        // received.
                        if (received && device != null)
                        {
                            device.writeBytes(data.length, data);
                        }
                    }

                    @Override
                    public void onProgress(int progress, int total) {
                        float fProgress = (float) progress / total;

                        if (callback != null)
                        {
                            callback.onProgress("Send firmware", (int) (fProgress * 100));
                        }
                    }

                    @Override
                    public void onSuccess() {
                        if (callback != null)
                        {
                            callback.onUpdateSucceeded();
                        }

                        // In shared-connection mode both success and failure hand the connection
                        // back via close. A second connection is left for the caller to close.
                        if (!supportsResume())
                        {
                            close();
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        if (callback != null)
                        {
                            callback.onMessage(msg);
                        }

                        if (!supportsResume())
                        {
                            close();
                        }
                    }
                })
                .build();

        modem.start();
        // yModem is set only after start returns, and the receivers ignore data while it is null.
        yModem = modem;
    }

    @Override
    public boolean supportsResume()
    {
        // Resume is reported only when this task owns a separate connection, meaning device exists
        // and is not the shared one.
        if (device == null || device == DeviceConnectionManager.getInstance().getDeviceIo())
        {
            return false;
        }

        return true;
    }

    @Override
    public void close()
    {
        if (device != null)
        {
            if (device != DeviceConnectionManager.getInstance().getDeviceIo())
            {
                // A second connection belongs to this task, so it is closed outright.
                device.close();
            }
            else
            {
                // The shared connection is only told to leave YModem mode and given back its
                // earlier receiver. Clearing device keeps a later close from doing this twice.
                device.sendText("SET,YMODEM.STATE,CLOSE\r\n");

                device.setReceiver(deviceListener);

                device = null;
            }
        }
        if (yModem != null)
        {
            yModem.stop();
            yModem = null;
        }
    }

    @Override
    public void restartDevice()
    {
        DeviceIo ioDevice = DeviceConnectionManager.getInstance().getDeviceIo();

        if (ioDevice != null)
        {
            if (DeviceCommand2.getInstance().getFirmwareFamily().equals("Firmware_Alpha3"))
            {
                // Devices of this family are asked to restart with a family-specific command;
                // others are told to enter YModem mode.
                ioDevice.sendText("A3,CMD,101\r\n");
            }
            else
            {
                ioDevice.sendText("SET,YMODEM.STATE,OPEN\r\n");
            }
        }
    }

    @Override
    public void startUpgrade(String _szFilePath, OtaCallback2 tCallback2)
    {
        callback = tCallback2;
        cancelled = false;

        DeviceIo ioDevice = DeviceConnectionManager.getInstance().getDeviceIo();

        if (ioDevice == null)
        {
            if (callback != null)
            {
                callback.onMessage("Device Connection failed!");
            }

            return;
        }

        // Marks that connect attempts are in progress, so failures are retried and early
        // disconnects are ignored.
        retryCount = 0;

        this.filePath = _szFilePath;

        if (supportsResume())
        {
            if (callback != null)
            {
                callback.onProgress(AppUtils.getStringRes(R.string.string_prompt_connecting), 0);
            }
            // Closes any earlier session, then points the second connection at the shared
            // connection's address before reopening it.
            device.close();
            device.parseAddress(ioDevice.getAddress());
            device.setReceiver(new ReceiverCallback() {
                @Override
                public void onReceiverCallBack(int nLength, byte[] recData)
                {
                    if (yModem == null || nLength <= 0)
                    {
                        return;
                    }
                    byte[] data = new byte[nLength];
                    System.arraycopy(recData, 0, data, 0, nLength);
                    yModem.onReceiveData(data);

                    // Set after forwarding, so the first reply from the device enables outgoing
                    // writes in onDataReady.
                    received = true;
                }
            });
            device.setListener(new IoListener() {
                @Override
                public void onConnectResult(boolean connected) {
                    if (connected)
                    {
                        // After a successful connect, any later connect failure goes straight to
                        // the error branch and disconnects reach onFinish.
                        retryCount = -1;

                        if (callback != null)
                        {
                            callback.onProgress(AppUtils.getStringRes(R.string.string_prompt_connecting), 80);
                        }

                        if (callback != null)
                        {
                            callback.onProgress("Send firmware", 0);
                        }
                        handler.sendEmptyMessage(0);
                    }
                    else
                    {
                        // A failure is retried only while retryCount is 0 or 1 and the task is not
                        // cancelled. The first two failures raise it to 1 and 2, showing progress
                        // 30 and 60, and the third reports the error.
                        if (!(retryCount < 0 || retryCount >= 2) && YmodemUpdateTask.this.cancelled == false)
                        {
                            ++retryCount;

                            if (callback != null)
                            {
                                callback.onProgress(AppUtils.getStringRes(R.string.string_prompt_connecting), retryCount * 30);
                            }

                            new Thread(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            // Closes, waits a second, then reopens on a new thread
                                            // so the callback thread is not blocked by the sleep.
                                            device.close();
                                            try {
                                                Thread.sleep(1000);
                                            }
                                            catch (InterruptedException e)
                                            {
                                                e.printStackTrace();
                                            }

                                            device.open();
                                        }
                                    }
                            ).start();
                        }
                        else
                        {
                            if (callback != null)
                            {
                                callback.onMessage("Device Connection failed!");
                            }
                        }
                    }
                }

                @Override
                public void onDisconnected()
                {
                    // Disconnects are ignored while connecting, since a failed attempt is already
                    // handled through onConnectResult.
                    if (retryCount >= 0)
                    {
                        return;
                    }

                    if (callback != null)
                    {
                        callback.onFinish();
                    }
                }
            });

            new Thread(
                    new Runnable()
                    {
                        @Override
                        public void run() {
                            // The first open also runs on its own thread; the result comes back
                            // through onConnectResult.
                            device.open();
                        }
                    }
            ).start();
        }
        else
        {
            device = ioDevice;

            // Saves the shared connection's current receiver before replacing it, so close can
            // restore it.
            deviceListener = device.getReceiver();
            device.setReceiver(new ReceiverCallback() {
                @Override
                public void onReceiverCallBack(int nLength, byte[] recData)
                {
                    if (yModem == null || nLength <= 0)
                    {
                        return;
                    }

                    byte[] data = new byte[nLength];
                    System.arraycopy(recData, 0, data, 0, nLength);
                    yModem.onReceiveData(data);

                    received = true;
                }
            });

            if (callback != null)
            {
                callback.onProgress("Send firmware", 0);
            }
            // The shared connection is already open, so the session starts without a connect step.
            handler.sendEmptyMessage(0);
        }
    }


}

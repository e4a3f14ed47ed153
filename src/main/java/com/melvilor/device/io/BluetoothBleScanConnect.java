/*
 * Connects to a BLE device by address. It first tries a direct GATT connect, then uses a watchdog
 * thread that keeps scanning for that address and connects again when the address is seen.
 * connect() starts the direct attempt and the watchdog, and scanCallback passes matching results
 * to onScanFinished, which drops any old GATT object and connects again. The volatile scanning and
 * connecting flags are shared by the watchdog, the scan callback and close(). serviceState, which
 * the base class sets, decides when the watchdog stops.
 */
package com.melvilor.device.io;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.melvilor.device.command.DeviceLinkType;

public class BluetoothBleScanConnect extends BluetoothLeIo
{
    public BluetoothBleScanConnect(Context cc)
    {
        super(cc);
    }

    /**
     * close() clears this, so the watchdog loop in connect() exits on its next tick.
     */
    private volatile boolean connecting = false;
    /**
     * True while a scan is running or a connect attempt is pending. onScanFinished clears it, so
     * later scan hits are ignored until the watchdog starts the next scan.
     */
    private volatile boolean scanning = false;

    /**
     * Runs on a scan hit for the target address. It does nothing unless a scan is active and
     * serviceState is not 2.
     */
    private void onScanFinished()
    {
        if (!scanning || serviceState == 2)
        {
            return;
        }

        logDebug("scanFinish");
        scanning = false;

        try
        {
            bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
        }
        catch (Exception e)
        {

        }

        // The old GATT object is disconnected and closed before a new one is made, and the 200 ms
        // pause gives the stack time to release it.
        if (null != gatt)
        {
            try
            {
                gatt.disconnect();
                gatt.close();
            }
            catch (Exception e)
            {

            }
            gatt = null;

            try
            {
                Thread.sleep(200);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }

        try
        {
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
            gatt = device.connectGatt(context, false, gattCallback);
        }
        catch (Exception e)
        {
            gatt = null;
        }
    }

    /**
     * Returns true to the base class only when the written characteristic has the notify UUID; all
     * others give false.
     */
    @Override
    protected boolean handleWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
    {
        if (getNotifyUuid().equals(characteristic.getUuid()))
        {
            return true;
        }

        return false;
    }

    /**
     * Tries one direct connect at once and leaves later attempts to the watchdog thread started
     * below.
     */
    @Override
    protected void connect()
    {
        scanning = true;
        connecting = true;

        try
        {
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
            gatt = device.connectGatt(context, false, gattCallback);
        }
        catch (Exception e)
        {
            gatt = null;
        }

        logDebug("doConnect:" + address);

        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                // The watchdog allows at most 100 ticks of 100 ms, about 10 seconds, before the
                // attempt is given up.
                int nTimeoutCount = 0;

                while (++nTimeoutCount <= 100)
                {
                    if (serviceState == 2 || !connecting)
                    {
                        break;
                    }

                    try
                    {
                        Thread.sleep(100);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }

                    // While serviceState is 0 the scan is started at ticks 10, 45 and 80; while it
                    // is 1, at ticks 35 and 70. A running scan is stopped first, with a 100 ms
                    // pause, so only one scan feeds scanCallback.
                    if ((serviceState == 0 && nTimeoutCount % 35 == 10) || (serviceState == 1 && nTimeoutCount % 35 == 0))
                    {
                        if (scanning)
                        {
                            try
                            {
                                bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
                                Thread.sleep(100);
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                        }

                        logDebug("TryConnect: " + nTimeoutCount);
                        scanning = true;
                        try
                        {
                            bluetoothAdapter.getBluetoothLeScanner().startScan(scanCallback);
                        }
                        catch (Exception e)
                        {

                        }

                    }
                }

                logDebug("run: end");

                // Reached on timeout or when close() cleared connecting. Below state 2 the link is
                // torn down and failure is reported, so a close() during the attempt also produces
                // onConnectResult(false).
                if (serviceState < 2)
                {
                    close();

                    logDebug("onConnectCallBack: false");

                    if (null != listener)
                    {
                        listener.onConnectResult(false);
                    }

                }
            }
        }).start();
    }

    /**
     * Matches results by exact address string and ignores any other device.
     */
    ScanCallback scanCallback = new ScanCallback()
    {
        @Override
        public void onScanResult(int callbackType, ScanResult result)
        {
            if (result.getDevice().getAddress().equals(address))
            {
                onScanFinished();
            }
        }

    };

    /**
     * Sends a fixed text command ending in CR LF and returns whatever sendText returns.
     */
    public boolean requestVersion()
    {
        return sendText("A3,CMD,101\r\n");
    }

    @Override
    public void close()
    {
        // Clearing scanning makes onScanFinished ignore late scan hits, so none of them opens a
        // new GATT connection after close.
        if (scanning)
        {
            scanning = false;
            try
            {
                bluetoothAdapter.getBluetoothLeScanner().stopScan(scanCallback);
            }
            catch (Exception e)
            {

            }
        }

        connecting = false;

        super.close();
    }

    @Override
    public DeviceLinkType getType()
    {
        return DeviceLinkType.BLUETOOTH_BLE_ALPHA;
    }

    @Override
    protected int getSendThreshold()
    {
        return 10;
    }
}

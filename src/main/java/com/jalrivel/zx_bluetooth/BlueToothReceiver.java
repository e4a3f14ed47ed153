/*
 * Wraps a BroadcastReceiver that listens for classic discovery start and finish, found devices,
 * adapter on/off and bond-state changes, and turns each broadcast into a call on one Listener.
 * register and unregister are guarded by a flag, so repeating either call does nothing. onReceive
 * drops every broadcast while no listener is set.
 */
package com.jalrivel.zx_bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class BlueToothReceiver extends BroadcastReceiver {
    private Context context;
    /**
     * Tracks registration so that register and unregister can each be called repeatedly without
     * registering twice or unregistering a receiver that was never registered.
     */
    private boolean registered = false;
    private Listener listener;

    /**
     * Implemented by BluetoothHelper, which forwards each event to its own callback.
     */
    interface Listener {
        void onDeviceFound(BluetoothDevice d, int rssi);
        void onAdapterStateChanged(boolean enable);
        void onDiscoveryChanged(boolean discovery);
        void onBondStateChanged(BluetoothDevice d, int bondState);
    }

    /**
     * The given Context is the one used for both registerReceiver and unregisterReceiver, so the
     * same instance must stay valid until unregister.
     */
    public BlueToothReceiver(Context context) {
        this.context = context;
    }

    public void register() {
        if (!registered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            filter.addAction(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            // Listens for all five actions through a single filter, so each one arrives at
            // onReceive and is told apart by its action string.
            context.registerReceiver(this, filter);
            registered = true;
        }
    }

    public void setListener(Listener l) {
        this.listener = l;
    }

    public void unregister() {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent==null){
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        // With no listener the method returns before the switch, so not even the log lines are
        // written for these events.
        if (listener == null) {
            return;
        }

        switch (action) {
            case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                LogUtils.info( "开始扫描");
                listener.onDiscoveryChanged(true);
                break;
            case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                LogUtils.info("结束扫描");
                listener.onDiscoveryChanged(false);
                break;
            case BluetoothDevice.ACTION_FOUND:
                BluetoothDevice d = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // The RSSI extra is stored as a short and is widened to int when it is passed on,
                // for example -60 stays -60.
                short rv = intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI);

                // Devices that report no name or no address are dropped before they are logged or
                // reported.
                if(d.getName()==null||d.getName().isEmpty() || d.getAddress() == null || d.getAddress().isEmpty()) {
                    return;
                }

                LogUtils.info("发现设备：" + d.getName()
                        + ",addr:" + d.getAddress()
                        + ",uuid=" + d.getUuids()
                        + ",rssi=" + rv);

                listener.onDeviceFound(d, rv);
                break;

            case BluetoothAdapter.ACTION_STATE_CHANGED: // 改变
                // Only STATE_ON and STATE_OFF reach the listener; other values, and the default 0
                // when the extra is missing, fall through with no call.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (state) {
                    case BluetoothAdapter.STATE_ON: // 打开
                        LogUtils.info( "蓝牙已开启");
                        listener.onAdapterStateChanged(true);
                        break;
                    case BluetoothAdapter.STATE_OFF: // 关闭
                        LogUtils.info( "蓝牙已关闭");
                        listener.onAdapterStateChanged(false);
                        break;
                }
                break;
            case BluetoothDevice.ACTION_BOND_STATE_CHANGED: //蓝牙配对状态改变
                int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                BluetoothDevice bd = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // The listener gets every bond state, including -1 when the extra is missing; the
                // switch below only picks the log text.
                listener.onBondStateChanged(bd, bondState);
                switch (bondState) {
                    case BluetoothDevice.BOND_NONE: // 删除配对
                        LogUtils.info( "删除配对");
                        break;
                    case BluetoothDevice.BOND_BONDING: // 正在配对
                        LogUtils.info( "正在配对");
                        break;
                    case BluetoothDevice.BOND_BONDED: // 配对成功
                        LogUtils.info( "配对成功");
                        break;
                }
                break;
        }
    }
}

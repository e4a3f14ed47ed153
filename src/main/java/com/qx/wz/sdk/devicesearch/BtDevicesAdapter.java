/*
 * Wraps a BaseRecyclerAdapter that lists Bluetooth devices by name and puts a check mark on the
 * one whose address matches the connected device's MAC. build() has to run first, because
 * addDevice, addAllDevice, clear, updateDeviceConntectStatus and notifyListDataSetChanged all use
 * the adapter it creates. Devices enter the shared list one at a time through addDevice or as a
 * batch through addAllDevice, and every change hands the whole list to the recycler adapter
 * through refresh. Binding reads isMacConn and selMacAddress, so they must be set before a refresh
 * for the check mark to change. Binding also records the matched device for getBondedDevice.
 */
package com.qx.wz.sdk.devicesearch;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qx.wz.device.QxDeviceManager;
import com.qx.wz.sdk.R;
import com.qx.wz.sdk.view.BaseRecyclerAdapter;
import com.qx.wz.sdk.view.RTextView;
import com.qx.wz.sdk.view.SmartViewHolder;
import com.qx.wz.xutils.CollectionUtil;
import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class BtDevicesAdapter {
    private Context mContext;
    private ArrayList<BluetoothDevice> list = new ArrayList();
    private BaseRecyclerAdapter mBaseRecyclerAdapter;
    /**
     * Connection state read during binding. addDevice and updateDeviceConntectStatus set it.
     */
    private boolean isMacConn;
    private String selMacAddress;
    /**
     * Set as a side effect of binding a matching row and never reset here, so it keeps the last
     * match even after the connection changes.
     */
    private BluetoothDevice bondedDevice;
    private ArrayList<BluetoothDevice> pairedDevicesList = new ArrayList();


    /**
     * Blank or null names show as "--", so a row never appears empty.
     */
    private String getStr(String str) {
        if (StringUtil.isNotBlank(str)) {
            return str;
        } else {
            return "--";
        }
    }

    public BtDevicesAdapter(Context context) {
        mContext = context;
    }

    public BaseRecyclerAdapter build() {
        // Starts with an empty list; the real data arrives later through refresh(list).
        mBaseRecyclerAdapter = new BaseRecyclerAdapter<BluetoothDevice>(new ArrayList<BluetoothDevice>(), R.layout.qx_item_device_paired) {
            @Override
            protected void onBindViewHolder(final SmartViewHolder holder, final BluetoothDevice device, int position) {
                if (ObjectUtil.isNull(device)) {
                    return;
                }
                final TextView tv_left_text = (RTextView) holder.findViewById(R.id.tv_left_text);
                ImageView im_paired = (ImageView) holder.findViewById(R.id.im_paired);
                im_paired.setVisibility(View.GONE);
                // All three conditions must hold. The compare ignores case, so a selected
                // "aa:bb:cc:dd:ee:ff" matches a device address "AA:BB:CC:DD:EE:FF".
                if (StringUtil.isNotBlank(selMacAddress) && selMacAddress.equalsIgnoreCase(device.getAddress()) && isMacConn) {
                    im_paired.setVisibility(View.VISIBLE);
                    // This is only recorded when the row is actually bound, so a matching device
                    // that was never displayed leaves bondedDevice unchanged.
                    bondedDevice = device;
                }
                tv_left_text.setText(getStr(device.getName()));

            }
        };
        return mBaseRecyclerAdapter;
    }

    public void addDevice(BluetoothDevice device) {
        if (null == list) {
            return;
        }
        // Devices without both a name and an address are dropped before any state changes.
        if (TextUtils.isEmpty(device.getName()) || TextUtils.isEmpty(device.getAddress())) {
            return;
        }
        // The state is re-read from QxDeviceManager on each add. When not connected, selMacAddress
        // keeps its old value, but isMacConn being false hides the mark.
        isMacConn = false;
        if (QxDeviceManager.getInstance().isConnected()) {
            isMacConn = true;
            selMacAddress = QxDeviceManager.getInstance().getOption().getMac();
        }


        // BluetoothDevice equality compares addresses, so a device found again replaces its entry
        // in place instead of adding a duplicate.
        int ind = list.indexOf(device);
        if (ind >= 0) {
            list.set(ind, device);
            mBaseRecyclerAdapter.refresh(list);
        } else {
            list.add( device);
            mBaseRecyclerAdapter.refresh(list);
        }
    }


    public BluetoothDevice getItem(int position) {
        if (null == list) {
            return null;
        }
        return list.get(position);
    }

    public ArrayList<BluetoothDevice> getList() {
        return list;
    }

    public void notifyListDataSetChanged() {
        mBaseRecyclerAdapter.notifyListDataSetChanged();
    }

    public void setList(ArrayList<BluetoothDevice> list) {
        this.list = list;
    }

    public void clear() {
        if (null != list) {
            list.clear();
        }
        mBaseRecyclerAdapter.refresh(list);
    }

    /**
     * Takes the connection state from the caller instead of QxDeviceManager, then rebinds the rows
     * so the check mark moves.
     */
    public void updateDeviceConntectStatus(boolean isMacConn, String selMacAddress) {
        this.selMacAddress = selMacAddress;
        this.isMacConn = isMacConn;
        mBaseRecyclerAdapter.refresh(list);
        mBaseRecyclerAdapter.notifyListDataSetChanged();
    }

    /**
     * Unlike binding, this match is exact and case-sensitive. It returns null for a blank id or
     * when no address matches.
     */
    public BluetoothDevice getScanedDevice(String sourceID) {
        if(StringUtil.isBlank(sourceID)){
            return null;
        }
        BluetoothDevice bluetoothDevice = null;
        if (ObjectUtil.nonNull(list) && CollectionUtil.notEmpty(list)) {
            for (BluetoothDevice device : list) {
                if (ObjectUtil.nonNull(device)) {
                    if(StringUtil.isNotBlank(device.getAddress())){
                        if(sourceID.equals(device.getAddress())){
                            bluetoothDevice = device;
                            break;
                        }
                    }
                }
            }
        }
        return bluetoothDevice;
    }

    public BluetoothDevice getBondedDevice() {
        return bondedDevice;
    }

    /**
     * Replaces the previous paired set rather than appending to it.
     */
    public void addAllPairedDevices(List<BluetoothDevice> pairedDevices) {
        if (null != pairedDevicesList) {
            pairedDevicesList.clear();
        }
        for (BluetoothDevice device : pairedDevices) {
            pairedDevicesList.add(device);
        }
    }
    /**
     * Replaces the scan list wholesale. Unlike addDevice, it does not re-read the connection state
     * and applies no name or address filter.
     */
    public void addAllDevice(List<BluetoothDevice> mScanDevicesList) {
        if (null != list) {
            list.clear();
        }
        for (BluetoothDevice device : mScanDevicesList) {
            list.add(device);
        }

        mBaseRecyclerAdapter.refresh(list);
    }

}

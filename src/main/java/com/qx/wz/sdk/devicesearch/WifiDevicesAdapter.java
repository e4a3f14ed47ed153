/*
 * Shows Wi-Fi scan results the same way BtDevicesAdapter shows Bluetooth devices. build creates
 * the recycler adapter, addAllDevice replaces the list and re-reads the connection state, and
 * binding shows each entry's name with a check mark on the connected one. The connected MAC is
 * compared with the scan entry's name, not with an address.
 */
package com.qx.wz.sdk.devicesearch;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lee.wifiscan.bean.WifiScan;
import com.qx.wz.device.QxDeviceManager;
import com.qx.wz.sdk.R;
import com.qx.wz.sdk.view.BaseRecyclerAdapter;
import com.qx.wz.sdk.view.RTextView;
import com.qx.wz.sdk.view.SmartViewHolder;
import com.qx.wz.xutils.ObjectUtil;
import com.qx.wz.xutils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class WifiDevicesAdapter {

    private boolean isMacConn;
    private String selMacAddress;
    private Context mContext;
    private ArrayList<WifiScan> list = new ArrayList();
    private BaseRecyclerAdapter mBaseRecyclerAdapter;

    private String getStr(String str) {
        if (StringUtil.isNotBlank(str)) {
            return str;
        } else {
            return "--";
        }
    }

    public WifiDevicesAdapter(Context context) {
        mContext = context;
    }

    public BaseRecyclerAdapter build() {
        // Starts empty; the rows come from refresh(list) in addAllDevice and clear.
        mBaseRecyclerAdapter = new BaseRecyclerAdapter<WifiScan>(new ArrayList<WifiScan>(), R.layout.qx_item_wifi_key_value_layout) {
            @Override
            protected void onBindViewHolder(final SmartViewHolder holder, final WifiScan device, int position) {
                if (ObjectUtil.isNull(device)) {
                    return;
                }
                final TextView tv_left_text = (RTextView) holder.findViewById(R.id.tv_left_text);
                ImageView im_paired = (ImageView) holder.findViewById(R.id.im_paired);
                im_paired.setVisibility(View.GONE);
                // The mark appears only while connected and when the stored MAC equals the entry's
                // name, ignoring case.
                if (StringUtil.isNotBlank(selMacAddress) && selMacAddress.equalsIgnoreCase(device.getName()) && isMacConn) {
                    im_paired.setVisibility(View.VISIBLE);
                }
                tv_left_text.setText(getStr(device.getName()));

            }
        };
        return mBaseRecyclerAdapter;
    }


    public void addAllDevice(List<WifiScan> mScanDevicesList) {
        if (null != list) {
            list.clear();
        }
        for (WifiScan device : mScanDevicesList) {
            list.add(device);
        }
        // Both fields are reset before the lookup, so a disconnected state clears any previous
        // check mark on the next refresh.
        isMacConn = false;
        selMacAddress = null;
        if (QxDeviceManager.getInstance().isConnected()) {
            isMacConn = true;
            selMacAddress = QxDeviceManager.getInstance().getOption().getMac();
        }
        mBaseRecyclerAdapter.refresh(list);
    }


    /**
     * Positions outside the list throw from ArrayList.get; null is returned only when the list
     * itself is null.
     */
    public WifiScan getItem(int position) {
        if (null == list) {
            return null;
        }
        return list.get(position);
    }

    public void clear() {
        if (null != list) {
            list.clear();
        }
        mBaseRecyclerAdapter.refresh(list);
    }


}

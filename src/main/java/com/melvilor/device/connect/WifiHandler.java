/*
 * Runs Wi-Fi connection steps for DeviceConnectFragment through numbered messages. Code 0 shows
 * the waiting overlay; code 1 handles success by hiding it, releasing the helper, saving the
 * connect parameters and showing the connecting state; code 2 releases the helper and hides the
 * overlay; code 3 asks for a password; code 4 opens the system Wi-Fi settings. Overlay views are
 * looked up in AppUtils.currentActivity, and the owner's wifiHelper field is shared with the
 * password listener and WifiConnectTask.
 */
package com.melvilor.device.connect;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomWaittingLayout;
import com.melvilor.base.widget.MessageDialog;

class WifiHandler extends Handler {
    final DeviceConnectFragment owner;

    WifiHandler(DeviceConnectFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0 : {
                // The overlay is found in whatever activity is current and null-checked, since
                // that activity may not contain it.
                CustomWaittingLayout waittingLayout = (CustomWaittingLayout) AppUtils.currentActivity.findViewById(R.id.waittingLayout);
                if (waittingLayout != null) {
                    waittingLayout.setLabel(AppUtils.getStringRes(R.string.toast_wait));
                    waittingLayout.setVisibility(View.VISIBLE);

                }
                break;
            }

            case 1 : {
                FrameLayout layoutWaiting = (CustomWaittingLayout) AppUtils.currentActivity.findViewById(R.id.waittingLayout);
                if (layoutWaiting != null) {
                    layoutWaiting.setVisibility(View.GONE);
                }

                // The helper is reset and cleared first, so a connect task that runs later finds
                // null and does nothing.
                WifiConnectHelper wifiConnectHelper = owner.wifiHelper;
                if (null != wifiConnectHelper) {
                    wifiConnectHelper.reset();
                    owner.wifiHelper = null;
                }

                // The address is saved as the Wi-Fi name and address joined by "|".
                String address = StringUtils.format("%s|%s", owner.getDeviceSettings().getWifiName(), owner.getDeviceSettings().getWifiAddress());
                owner.saveConnectParams(owner.getDeviceSettings().getModelType(), owner.getDeviceSettings().getLinkerType(), address, owner.getDeviceSettings().getBluetoothType());

                owner.showConnecting();
                break;
            }

            case 2 : {
                // 释放 WIFI 连接句柄
                WifiConnectHelper wifiConnectHelper = owner.wifiHelper;
                if (null != wifiConnectHelper) {
                    wifiConnectHelper.reset();
                    owner.wifiHelper = null;
                }

                FrameLayout layoutWaiting = (CustomWaittingLayout) AppUtils.currentActivity.findViewById(R.id.waittingLayout);
                if (layoutWaiting != null) {
                    layoutWaiting.setVisibility(View.GONE);
                }
                break;
            }

            case 3 : {
                String capabilities = msg.getData().getString("capabilities");

                // The dialog opens only while a helper exists; otherwise code 2 is posted through
                // owner.handler to clean up.
                if (null != owner.wifiHelper) {
                    // 弹框要求输入 密码
                    View view = LayoutInflater.from(AppUtils.currentActivity).inflate(R.layout.layout_input_password, null, false);
                    MessageDialog dialog = new MessageDialog(
                        AppUtils.currentActivity,
                        view,
                        msg.getData().getString("ssid"),
                        AppUtils.getStringRes(R.string.button_connect),
                        AppUtils.getStringRes(R.string.button_cancel)
                    );
                    // Not cancelable, so it ends only through its buttons, each handled by the
                    // listener.
                    dialog.setCancelable(false);

                    dialog.setListener(new WifiPasswordDialogListener(this, view, capabilities));
                    dialog.show();
                } else {
                    owner.handler.sendEmptyMessage(2);
                }
                break;
            }

            case 4 : {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                // Checking resolveActivity avoids ActivityNotFoundException on devices without a
                // Wi-Fi settings screen; the owner's host activity starts it.
                if (intent.resolveActivity(AppUtils.currentActivity.getPackageManager()) != null) {
                    owner.getHostActivity().startActivity(intent);
                }
            }
        }
    }
}

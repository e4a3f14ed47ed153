/*
 * Holds static helpers that build the tilt-measurement dialogs through each dialog class's
 * Builder, setting size scales and a click listener and then calling create(). The two
 * confirmation dialogs share one pattern: a fixed body text, a close icon, and a positive click
 * that sends exeQxImuWork(0x00) through the shared QxDeviceManager singleton's send handler. The
 * other two dialogs get empty listeners. The device-connect dialog also receives the current IMU
 * report as JSON in its arguments.
 */
package com.qx.wz.sdk.util;

import android.content.Context;
import android.os.Bundle;

import com.qx.wz.device.QxDeviceManager;
import com.qx.wz.device.bean.QxImuReport;
import com.qx.wz.sdk.common.dialog.CommonDialogFragment;
import com.qx.wz.sdk.imu.DeviceConnectDialogFragment;
import com.qx.wz.sdk.imu.DeviceFrequencyDialogFragment;
import com.qx.wz.xutils.ObjectUtil;

import com.qx.wz.xutils.JsonUtil;

/**
 * @Description 倾斜测量相关
 */

public class TiltMeasureUtil {

    /**
     * Builds a confirmation saying the base station has started and that the link to the current
     * device will be cut to avoid errors; close and negative clicks do nothing.
     */
    public static void showCloseBaseStationDialog(Context context) {
        new CommonDialogFragment.Builder(context)
                .setTitle("")
                .setBody("基站已启动，为避免出错，即将断开与当前设备的链接")
                .setHasCloseIcon(true).setHeightScale(0.3f).setWidthScale(0.9f)
                .setOnClickListener(new CommonDialogFragment.Builder.OnButtonClickListener() {
                    @Override
                    public void onCloseClick() {

                    }

                    @Override
                    public void onPositiveClick() {
                        // Sends the same 0x00 work command as the close-tilt-measurement dialog,
                        // so confirming here stops IMU work before the disconnect.
                        QxDeviceManager.getInstance().getSendHandler().exeQxImuWork(0x00);
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                }).create();
    }

    /**
     * Builds a "confirm closing tilt measurement" dialog; only the positive button acts, and the
     * close icon and negative button leave the device untouched.
     */
    public static void showCloseTiltMeasureDialog(Context context) {

        new CommonDialogFragment.Builder(context)
                .setTitle("")
                .setBody("确认关闭倾斜测量")
                .setHasCloseIcon(true).setHeightScale(0.3f).setWidthScale(0.9f)
                .setOnClickListener(new CommonDialogFragment.Builder.OnButtonClickListener() {
                    @Override
                    public void onCloseClick() {

                    }

                    @Override
                    public void onPositiveClick() {
                        //关闭倾斜测量
                        QxDeviceManager.getInstance().getSendHandler().exeQxImuWork(0x00);
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                }).create();
    }

     /**
      * Builds the device-connect dialog with nine-tenths height and width scales and four no-op
      * button handlers, including the extra update button.
      */
     public static void showDeviceConnectDialogFragment(Context context, QxImuReport imuReport) {

        Bundle bundle = new Bundle();
        // With a null report, the dialog still gets its arguments but as an empty Bundle, with no
        // "QX_IMU_STATUS" key.
        if (ObjectUtil.nonNull(imuReport)) {
            bundle.putString("QX_IMU_STATUS", JsonUtil.toJson(imuReport));
        }

        final DeviceConnectDialogFragment connectDialogFragment =
                new DeviceConnectDialogFragment.Builder(context)
                        .setHeightScale(0.9f).setWidthScale(0.9f)
                        .setOnClickListener(new DeviceConnectDialogFragment.Builder.OnButtonClickListener() {
                            @Override
                            public void onCloseClick() {
                            }

                            @Override
                            public void onPositiveClick() {
                            }

                            @Override
                            public void onNegativeClick() {

                            }

                            @Override
                            public void onUpdateClick() {

                            }
                        }).create();

        // 传递参数
        connectDialogFragment.setArguments(bundle);

    }

    /**
     * Builds the frequency dialog; its positive callback receives two unit strings but ignores
     * them, so no setting is sent.
     */
    public static void showDeviceFrequencyDialogFragment(Context context) {

        DeviceFrequencyDialogFragment dialogFragment = new DeviceFrequencyDialogFragment.Builder(context)
                .setHeightScale(0.3f).setWidthScale(0.9f)
                .setOnClickListener(new DeviceFrequencyDialogFragment.Builder.OnButtonClickListener() {
                    @Override
                    public void onCloseClick() {

                    }

                    @Override
                    public void onPositiveClick(String firstUint, String secondUint) {

                    }

                    @Override
                    public void onNegativeClick() {

                    }
                }).create();
    }

}

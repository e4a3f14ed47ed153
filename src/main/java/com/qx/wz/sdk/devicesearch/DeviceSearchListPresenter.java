/*
 * Bridges QxDeviceManager connection status to DeviceSearchListView. subscribe must follow
 * attachView: it initializes the view, registers this object with QxDeviceManager, requests the
 * current status, and shows the known connected or disconnected state right away. Status results
 * are handled by the method annotated for STATUS, which routes the two known result codes to the
 * view. onDestroy unregisters this object again.
 */
package com.qx.wz.sdk.devicesearch;

import com.lee.wifiscan.bean.WifiScan;
import com.qx.wz.device.QxDeviceManager;
import com.qx.wz.device.annotion.Attr;
import com.qx.wz.device.annotion.AttrName;
import com.qx.wz.device.bean.StatusDataInt;
import com.qx.wz.xutils.CollectionUtil;
import com.qx.wz.xutils.ObjectUtil;

import java.util.List;

public class DeviceSearchListPresenter {

    private DeviceSearchListView mMvpView;


    public void attachView(DeviceSearchListView mMvpView) {
        this.mMvpView = mMvpView;
    }


    /**
     * Result codes other than the two below are ignored. Each branch checks mMvpView, since a
     * status can arrive before a view is attached.
     */
    @Attr(attrName = AttrName.STATUS)
    public void getQxDeviceStatus(StatusDataInt statusDataInt) {
        // 11018: device disconnected, 11017: device connected
        if (statusDataInt.getResult() == 11018) {
            if (ObjectUtil.nonNull(mMvpView)) {
                mMvpView.deviceDisconnect();
            }
        } else if (statusDataInt.getResult() == 11017) {
            if (ObjectUtil.nonNull(mMvpView)) {

                QxDeviceManager.getInstance().getOption().getMac();
                mMvpView.deviceConnect(QxDeviceManager.getInstance().getOption().getName());
            }
        }
    }

    public void initData() {


    }

    /**
     * Returns true when no element of the list equals mWifiScan, false when one does, and false
     * for a null mWifiScan. An empty list gives true. Example: for list [a, b] with mWifiScan
     * equal to b, the loop reaches b, sets false and stops.
     */
    public boolean noContaint(List<WifiScan> list, WifiScan mWifiScan) {
        boolean isContaintName = true;
        if (ObjectUtil.isNull(mWifiScan)) {
            return false;
        }
        if (CollectionUtil.notEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                WifiScan wifiScan = list.get(i);
                if (ObjectUtil.nonNull(wifiScan)) {
                    if (wifiScan.equals(mWifiScan)) {
                        isContaintName = false;
                        break;
                    } else {
                        isContaintName = true;
                    }
                }
            }
        }
        return isContaintName;
    }


    /**
     * Stops QxDeviceManager from delivering further status results to this presenter.
     */
    public void onDestroy() {
        QxDeviceManager.getInstance().unregister(this);
    }

    public void onResume() {
        if (QxDeviceManager.getInstance().isConnected()) {
            if (ObjectUtil.nonNull(mMvpView)) {
                if (ObjectUtil.nonNull(QxDeviceManager.getInstance().getOption())) {
                    QxDeviceManager.getInstance().getOption().getConntectType();
                    QxDeviceManager.getInstance().getOption().getMac();
                }
            }
        }
    }

    public void subscribe() {
        mMvpView.initView();
        initData();
        QxDeviceManager.getInstance().register(this);
        // Asks for a fresh status so that the status handler receives one after registration.
        QxDeviceManager.getInstance().getSendHandler().getQxDevStatus();
        if (QxDeviceManager.getInstance().isConnected()) {
            mMvpView.deviceConnect(QxDeviceManager.getInstance().getOption().getName());
        } else {
            mMvpView.deviceDisconnect();
        }

    }




}

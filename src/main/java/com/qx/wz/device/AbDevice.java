/*
 * Base for devices that use CommonLife's lifecycle, with an Option for init and a Bundle for start
 * and stop. Subclasses supply a SendHandler and report attribute changes through onDataChanged,
 * which forwards each change to up to two IDataGet listeners. The other hooks do nothing or return
 * null unless overridden.
 */
package com.qx.wz.device;

import android.os.Bundle;

import com.qx.wz.device.annotion.AttrName;
import com.qx.wz.device.bean.DeviceInfo;
import com.qx.wz.device.bean.Option;

public abstract class AbDevice extends CommonLife<Option, Bundle> {

    protected IDataGet mDataFilter;
    protected DeviceInfo mUserSendDeviceInfo = null;
    protected DeviceInfo mDeviceInfo = new DeviceInfo();
    /**
     * Declared volatile so a connection flag written on one thread is seen by readers on another.
     */
    protected volatile boolean isConnected;
    protected boolean isDispatch = false;
    private IDataGet mdata;

    public boolean isConnected() {
        return isConnected;
    }

    /**
     * mDataFilter is notified before the listener set by setData, and a null listener is skipped.
     * isDispatch becomes true even when neither listener exists.
     */
    public void onDataChanged(AttrName k, Object v) {
        if (null != mDataFilter) {
            mDataFilter.onDataChanged(k, v);
        }

        if (null != mdata) {
            mdata.onDataChanged(k, v);
        }

        isDispatch = true;
    }

    public void setConnectedCommands(DeviceInfo d) {

    }

    public void setData(IDataGet d) {
        mdata = d;
    }

    public abstract SendHandler getSendHandler();

    /**
     * Returns null unless a subclass overrides it, so callers must check the result before using
     * it.
     */
    public SendHandler getNoCacheSendHandler() {
        return null;
    }

    public SendHandler getSetGetResultSendHandler() {
        return null;
    }

    public void resetControllerData(){

    }

}

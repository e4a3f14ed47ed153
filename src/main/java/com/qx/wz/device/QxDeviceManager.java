/*
 * Holds one process-wide device manager that builds a device implementation from an Option and
 * forwards lifecycle and data calls to it. reallyInit picks the device by type and makes this
 * object its data target. reallyStart, reallyStop and reallyClose pass the call on to the device,
 * and reallyClose also drops it. Data from the device arrives in onDataChanged and reaches the
 * objects given to register through an attribute handler, but only while started. The send-handler
 * getters and the status queries return null or false while no device exists.
 */
package com.qx.wz.device;

import android.content.Context;
import android.os.Bundle;

import com.qx.wz.auth.client.SystemApiProxy;
import com.qx.wz.device.annotion.AttrHandlerReflect;
import com.qx.wz.device.annotion.AttrName;
import com.qx.wz.device.bean.DeviceInfo;
import com.qx.wz.device.bean.Option;
import com.qx.wz.device.device.qx.DeviceQx;
import com.qx.wz.xutils.StringUtil;

import java.util.Objects;

public class QxDeviceManager extends CommonLife<Option, Bundle> implements IDataGet {

    private static volatile QxDeviceManager sIntance;
    private static Context sContext;

    private AbDevice mDevice;
    private String mLogPath;
    private AttrHandler mAttrHandler = new AttrHandlerReflect();
    private Option option;
    private boolean isSensorOpened = false;

    private QxDeviceManager() {
    }

    /**
     * Double-checked creation; the field is volatile.
     */
    public static QxDeviceManager getInstance() {
        if (sIntance == null) {
            synchronized (QxDeviceManager.class) {
                if (sIntance == null) {
                    sIntance = new QxDeviceManager();
                }
            }
        }

        return sIntance;
    }

    public static void initContext(Context context) {
        sContext = context.getApplicationContext();
        SystemApiProxy.init(sContext);
    }

    public String getLogPath() {
        return mLogPath;
    }

    public SendHandler getNoCacheSendHandler() {
        if (mDevice != null) {
            return mDevice.getNoCacheSendHandler();
        }
        return null;
    }

    public Option getOption() {
        return option;
    }

    public SendHandler getSendHandler() {
        if (mDevice != null) {
            return mDevice.getSendHandler();
        }
        return null;
    }

    public SendHandler getSetGetResultSendHandler() {
        if (mDevice != null) {
            return mDevice.getSetGetResultSendHandler();
        }
        return null;
    }

    public boolean isConnected() {
        return mDevice == null ? false : mDevice.isConnected();
    }

    public boolean isSensorOpened() {
        return isSensorOpened;
    }

    @Override
    public void onDataChanged(AttrName attrName, Object data) {
        // Notices are dropped whenever isStarted() is false.
        if (isStarted()) {
            mAttrHandler.invokingNotice(attrName, data);
        }
    }

    @Override
    protected boolean reallyClose() {
        DeviceStatus.logD("close");
        // Closing sets mDevice to null, so the getters return null and isConnected returns false
        // until reallyInit builds a new device.
        if (mDevice != null) {
            mDevice.close();
            mDevice = null;
        }
        return true;
    }

    public void register(Object target) {
        DeviceStatus.logD("register:" + target);
        mAttrHandler.parse(target);
    }

    public void resetControllerData() {
        if (mDevice != null) {
            mDevice.resetControllerData();
        }
    }

    public boolean setConnectedCommands(DeviceInfo deviceInfo) {
        if (mDevice != null) {
            mDevice.setConnectedCommands(deviceInfo);
            return true;
        }
        return false;
    }

    public void setLogPath(String logPath) {
        // Only the first non-blank path is kept, and later calls are ignored once mLogPath holds
        // text. Example: setLogPath("a") then setLogPath("b") leaves "a".
        if (StringUtil.isBlank(mLogPath)) {
            mLogPath = logPath;
        }
    }

    public void setOption(Option option) {
        this.option = option;
    }

    public void setSensorOpened(boolean sensorOpened) {
        isSensorOpened = sensorOpened;
    }

    public void unregister(Object target) {
        DeviceStatus.logD("unregister:" + target);
        mAttrHandler.remove(target);
    }

    @Override
    protected boolean reallyInit(Option data) {
        DeviceStatus.logD("init");
        // option is assigned before the null check, so a null argument clears the stored option
        // and then throws NullPointerException with "option is null".
        option = data;
        Objects.requireNonNull(data, "option is null");
        // Device type 3 or 4 selects DeviceQx and 100 selects DeviceMock. Any other value throws
        // and leaves mDevice unchanged.
        if (data.getDeviceType() == 3 || data.getDeviceType() == 4) {
            mDevice = new DeviceQx();
        }  else if (data.getDeviceType() == 100) {
            mDevice = new DeviceMock();
        } else {
            throw new RuntimeException("option deviceType not set");
        }
        // The device gets this manager as its data target before its own init runs.
        mDevice.setData(this);
        mDevice.init(data);
        return true;
    }

    @Override
    protected boolean reallyStart(Bundle data) {
        DeviceStatus.logD("start");
        if (mDevice != null) {
            mDevice.start(data);
        }
        return true;
    }

    @Override
    protected boolean reallyStop(Bundle data) {
        DeviceStatus.logD("stop");
        if (mDevice != null) {
                mDevice.stop(data);
            }
        return true;
    }

}

/*
 * A device link that hands bytes to SlamBridge instead of a socket or radio. The constructor
 * attaches the context, which must be an Activity or the cast throws, and writeBytes passes each
 * buffer to SlamBridge.processData and returns its result. open leaves a started link alone and
 * otherwise clears ready, which isConnected reports; close only clears started. The attitude,
 * position and frame listeners are stored by their setters.
 */
package com.melvilor.device.io;

import android.app.Activity;
import android.content.Context;

import com.melvilor.device.command.DeviceLinkType;
import com.melvilor.slam.SlamBridge;

public class CameraDevice2 extends AbstractDeviceIo {
    public interface AttitudeListener {

        void onAttitude(final float yaw, final float pitch, final float roll, final float confidence);
    }

    public interface PositionListener {

        void onPosition(final int state, final float score, final float distance, final long elapsed, final double x, final double y, final double z, int count);
    }

    public interface FrameListener {

        void onData(final double ts, final String text, final int imuCount, final byte[] jpeg);
    }

    private FrameListener dataListener = null;
    private AttitudeListener attitudeListener = null;
    private PositionListener positionListener = null;
    private boolean started = false;
    private boolean ready = false;
    protected String deviceName = "";

    public CameraDevice2(final Context context) {
        super();

        SlamBridge.attachActivity((Activity) context);
    }

    public void setAttitudeListener(final AttitudeListener listener) {
        this.attitudeListener = listener;
    }

    public void setPositionListener(final PositionListener listener) {
        this.positionListener = listener;
    }

    public void setDataListener(final FrameListener listener) {
        this.dataListener = listener;
    }

    @Override
    public void open() {
        if (this.started) {
            return;
        }

        this.ready = false;
    }

    @Override
    public void close() {
        this.started = false;
    }

    @Override
    public String getAddress() {
        return deviceName;
    }

    @Override
    public DeviceLinkType getType() {
        return DeviceLinkType.GREEN_VALLEY_SDK;
    }

    @Override
    public boolean isConnected() {
        return ready;
    }

    @Override
    public boolean writeBytes(int nCount, byte[] bytes) {
        return SlamBridge.processData(nCount, bytes);
    }

    @Override
    public boolean parseAddress(String strAddress2) {
        // Only the first "|" part is kept as the name, and the result is always true. "|" alone
        // splits to no parts, which leaves deviceName unchanged.
        String[] items = strAddress2.split("\\|");

        if (items != null && items.length >= 1) {
            deviceName = items[0];
        }

        return true;
    }
}

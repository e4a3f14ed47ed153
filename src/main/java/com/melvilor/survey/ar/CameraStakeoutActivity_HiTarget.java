/*
 * Stubs out the camera lifecycle for a device with no AR view: release, reset and sensor
 * preparation do nothing and createArConvert always returns null. startDevice falls back from the
 * primary link to the secondary one, lets the base class handle TYPE_NULL or TYPE_PDA, and
 * otherwise only posts message 16.
 */
package com.melvilor.survey.ar;

import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceType;

public class CameraStakeoutActivity_HiTarget extends CameraStakeoutActivity {

    @Override
    protected void releaseCamera() {
    }

    @Override
    protected void resetView() {
    }

    @Override
    protected void prepareSensors() {
    }

    @Override
    protected void startDevice() {
        DeviceType activeType = DeviceCommandBase.getInstance().getPrimaryLinkType();
        if (activeType == DeviceType.TYPE_NULL) {
            activeType = DeviceCommandBase.getInstance().getSecondaryLinkType();
        }

        if (activeType == DeviceType.TYPE_NULL || activeType == DeviceType.TYPE_PDA) {
            super.startDevice();
            return;
        }
        uiHandler.sendEmptyMessage(16);
    }

    @Override
    protected ArViewBase createArConvert(DeviceType deviceType) {
        return null;
    }

}

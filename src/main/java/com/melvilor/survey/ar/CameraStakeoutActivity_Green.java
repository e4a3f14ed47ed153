/*
 * Drives the AR stakeout camera for a green device when a non-PDA link is active, feeding frames
 * and poses from a CameraDevice2 I/O into the view. startDevice installs a frame listener that
 * hands JPEG bytes to showJpegFrame and a pose listener that sends yaw, pitch and pole position to
 * the ArStakeoutPoints converter. The cameraActive flag pairs createEnterCommand, which disables
 * SLAM and logs the open, with releaseCamera, which stops SLAM and logs the close, so each runs
 * once per open/close cycle. Neither command factory returns a command; their effects are side
 * effects only.
 */
package com.melvilor.survey.ar;

import com.melvilor.base.AppUtils;
import com.melvilor.base.DebugFileManager;
import com.melvilor.base.TextFormat;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceConnectionManager;
import com.melvilor.device.command.DeviceType;
import com.melvilor.device.io.CameraDevice2;
import com.melvilor.device.io.DeviceIo;
import com.melvilor.slam.SlamBridge;

public class CameraStakeoutActivity_Green extends CameraStakeoutActivity {

    /**
     * Set by createEnterCommand and cleared by releaseCamera, so repeated enter or release calls
     * do not toggle SLAM or write duplicate log lines.
     */
    private boolean cameraActive = false;

    @Override
    protected void releaseCamera() {
        if (cameraActive) {
            cameraActive = false;

            SlamBridge.stopSlam();

            if (!AppUtils.debugFileName.isEmpty()) {
                // The AR log name comes from the debug file name, e.g. "Debug_1.dbg" becomes
                // "AR_1.txt"; replace changes every occurrence, not just the first.
                String arLogFilename = AppUtils.debugFileName.replace("Debug", "AR").replace(".dbg",".txt");
                DebugFileManager.writeLogLine(arLogFilename, TextFormat.format2("zeromqCloseCamera"));
            }
        }

        DeviceIo deviceIo = DeviceConnectionManager.getInstance().getDeviceIo();
        // Clearing the listeners stops frames and poses reaching the view after release.
        if (deviceIo instanceof CameraDevice2) {
            ((CameraDevice2) deviceIo).setFrameListener(null);
            ((CameraDevice2) deviceIo).setPoseListener(null);
        }
    }

    @Override
    protected void startDevice() {
        // Falls back to the secondary link when the primary is TYPE_NULL; if the result is still
        // TYPE_NULL or is TYPE_PDA, the base class starts the device instead.
        DeviceType activeType = DeviceCommandBase.getInstance().getPrimaryLinkType();
        if (activeType == DeviceType.TYPE_NULL) {
            activeType = DeviceCommandBase.getInstance().getSecondaryLinkType();
        }

        if (activeType == DeviceType.TYPE_NULL || activeType == DeviceType.TYPE_PDA) {
            super.startDevice();
            return;
        }

        DeviceIo deviceIo = DeviceConnectionManager.getInstance().getDeviceIo();
        if (deviceIo instanceof CameraDevice2) {
            ((CameraDevice2) deviceIo).setFrameListener(new CameraDevice2.FrameListener() {
                @Override
                public void onFrame(double timestampSec, String label, int length, byte[] data) {
                    // The whole received buffer is shown, from offset 0 up to length.
                    showJpegFrame(data, 0, length, 0, -1);
                }
            });

            ((CameraDevice2) deviceIo).setPoseListener(new CameraDevice2.PoseListener() {
                @Override
                public void onPose(float yawDeg, float pitchDeg, float x, float y) {
                    // Poses are ignored unless the converter is an ArStakeoutPoints, which
                    // createArConvert returns only for TYPE_GREEN.
                    if (arCameraConvert instanceof ArStakeoutPoints) {
                        ((ArStakeoutPoints) arCameraConvert).setTarget(yawDeg, pitchDeg);
                        ((ArStakeoutPoints) arCameraConvert).setPole(x, y);

                    }
                }
            });
        }

        uiHandler.sendEmptyMessage(16);
    }


    @Override
    protected void resetView() {
    }

    @Override
    protected ArViewBase createArConvert(DeviceType deviceType) {
        // Any other device type gets no converter.
        if (deviceType == DeviceType.TYPE_GREEN) {
            return new ArStakeoutPoints();
        }
        return null;
    }

    @Override
    protected CommandItem createModeCommand(int mode) {
        return null;
    }

    @Override
    protected CommandItem createEnterCommand(int mode) {
        // Acts only for a positive mode while the camera is not yet active; it returns null in
        // every case.
        if (mode > 0 && !cameraActive) {
            cameraActive = true;

            SlamBridge.setEnabled(false);

            if (!AppUtils.debugFileName.isEmpty()) {
                String arLogFilename = AppUtils.debugFileName.replace("Debug", "AR").replace(".dbg",".txt");
                DebugFileManager.writeLogLine(arLogFilename, TextFormat.format2("zeromqOpenCamera:ar"));
            }
        }
        return null;
    }

    @Override
    protected int getRefreshInterval() {
        return 200;
    }

}

/*
 * Runs the AR stakeout screen where ReceiverControl renders the camera preview into a SurfaceView
 * instead of parsing a byte stream. Mode requests pass through time-based throttling in
 * setWorkMode. When ReceiverControl supports the requested mode, the change is left pending. It is
 * applied when an ArModeChangedEvent arrives, which then rebuilds the projector and sends UI
 * message 17. locationBusy is the state shared between setWorkMode and the event handler.
 */
package com.melvilor.survey.ar;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.singular.survey.R;
import com.melvilor.device.command.DeviceCommandBase;
import com.melvilor.device.command.DeviceType;
import com.melvilor.device.location.ReceiverControl;
import com.melvilor.survey.DrawPanelPhotoView;

import sdk.device.camera.event.ArModeChangedEvent;

public class CameraStakeoutActivity_South extends CameraStakeoutActivity 
{
    private SurfaceView previewView = null;

    /**
     * True while a mode change has been requested from ReceiverControl and its ArModeChangedEvent
     * has not yet arrived.
     */
    private boolean locationBusy = false;

    /**
     * previewView must already have been assigned by startPreview. The resize is posted so it runs
     * on the UI handler's thread.
     */
    private void updatePreviewLayout(final boolean fullScreen)
    {
        uiHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewView.getLayoutParams();
                if (fullScreen)
                {
                    layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                }
                else
                {
                    // The non-full-screen size keeps a 960:540 ratio. A preview width of 1280
                    // gives a height of 720.
                    layoutParams.width = ReceiverControl.getPreviewWidth();
                    layoutParams.height = (int) (ReceiverControl.getPreviewWidth() * 540.0 / 960.0);
                }

                previewView.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    protected void stopDeviceStream()
    {
        ReceiverControl.closeLog();
    }

    @Override
    protected void onLayoutChanged()
    {
        if (currentMode > 0)
        {
            // Mode 1 fills the screen. Any other positive mode uses the smaller fixed-ratio
            // preview.
            updatePreviewLayout(currentMode == 1);
        }
    }

    @Override
    protected ArViewBase createArConvert(DeviceType deviceType)
    {
        if (DeviceType.TYPE_SOUTH == deviceType)
        {
            GroundPixelProjector ar = new GroundPixelProjector();
            ar.setMirrored(currentMode == 2);
            return ar;
        }

        return null;
    }

    @Override
    protected void setWorkMode(int mode)
    {
        // Requests within 2 s of the previous change are ignored.
        if (System.currentTimeMillis() - lastModeChangeTime < 2 * 1000)
        {
            return;
        }

        // A pending change with a mode already active blocks further requests for up to 5 s. For
        // example, a request at 3 s is dropped and one at 6 s is accepted.
        if (locationBusy && currentMode > 0 && System.currentTimeMillis() - lastModeChangeTime < 5 * 1000)
        {
            return;
        }

        if (currentMode == mode)
        {
            return;
        }

        // The timestamp is updated before the busy decision, so a deferred request also restarts
        // both windows.
        lastModeChangeTime = System.currentTimeMillis();

        locationBusy = ReceiverControl.isSupportedType(mode);

        DeviceType deviceType = DeviceType.TYPE_NULL;
        if (mode > 0)
        {
            deviceType = DeviceType.TYPE_SOUTH;
        }

        // An unsupported mode is applied at once. Mode 0 maps to TYPE_NULL, so arCameraConvert
        // becomes null.
        if (!locationBusy)
        {
            currentMode = mode;
            arCameraConvert = createArConvert(deviceType);
            lastCoord = null;

            ((DrawPanelCameraView) findViewById(R.id.drawPanelPhotoView)).setArCameraConvert(arCameraConvert);

            uiHandler.sendEmptyMessage(17);
        }
    }

    public void onEventMainThread(ArModeChangedEvent event)
    {
        if (null == event)
        {
            return;
        }

        // Clearing locationBusy lifts the 5 s block. The mode the event reports is applied,
        // whatever mode was requested.
        this.locationBusy = false;
        this.currentMode = event.getMode();

        arCameraConvert = createArConvert(currentMode > 0 ? DeviceType.TYPE_SOUTH : DeviceType.TYPE_NULL);
        lastCoord = null;

        ((DrawPanelCameraView) findViewById(R.id.drawPanelPhotoView)).setArCameraConvert(arCameraConvert);

        uiHandler.sendEmptyMessage(17);
    }

    @Override
    protected void startPreview()
    {
        DeviceType deviceType = DeviceCommandBase.getInstance().getPrimaryLinkType();
        if (deviceType == DeviceType.TYPE_NULL)
        {
            deviceType = DeviceCommandBase.getInstance().getSecondaryLinkType();
        }

        if (deviceType != DeviceType.TYPE_NULL && deviceType != DeviceType.TYPE_PDA)
        {
            // The surface view replaces the photo image view as the preview target.
            this.previewView = (SurfaceView) findViewById(R.id.previewCameraView);
            this.previewView.setVisibility(View.VISIBLE);
	        setViewVisibility(R.id.imageView_PhotoImage, View.GONE);

            this.previewView.getHolder().addCallback(new SurfaceHolder.Callback()
            {
                @Override
                public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder)
                {
                    // ReceiverControl draws onto this holder once the surface exists.
                    ReceiverControl.setSurfaceHolder(surfaceHolder);
                }

                @Override
                public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height)
                {
                    ((DrawPanelPhotoView) findViewById(R.id.drawPanelPhotoView)).setSurfaceSize(width, height);
                }

                @Override
                public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder)
                {
                }
            });

            uiHandler.sendEmptyMessage(16);
        }
        else
        {
            // Null and PDA links use the base preview.
            super.startPreview();
        }
    }

}

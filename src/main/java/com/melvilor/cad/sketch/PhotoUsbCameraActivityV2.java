/*
 * Shows a live preview from a USB video-class camera through a CameraHelper and saves a still
 * picture to a file, returning its path as the "output" extra. onCreate schedules message 31,
 * which checks the camera permission and then creates the helper with a state callback. When the
 * surface is created, the first listed device is selected, and the callbacks open the camera,
 * apply the size saved under "Camera_Config" and add the surface as a preview output. cameraHelper
 * is shared by the buttons, the callbacks, the angle handler and finish; each checks it for null,
 * because finish releases and clears it. Angle events turn the preview to 0 or 180 degrees.
 */
package com.melvilor.cad.sketch;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.herohan.uvcapp.CameraHelper;
import com.herohan.uvcapp.ICameraHelper;
import com.herohan.uvcapp.IImageCapture;
import com.serenegiant.usb.Size;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomSurfaceView;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.io.FlashPowerSerialDevice;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SettingsStore;
import app.device.control.AngleEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PhotoUsbCameraActivityV2 extends CommonEventBaseActivity 
{
    private final int permissionRequestCode = 1234;

    private ICameraHelper cameraHelper;
    private ICameraHelper.StateCallback stateCallback;

    /**
     * Last rotation sent to the helper, in degrees; only 0 and 180 are ever stored. Starting at 0
     * means an event that asks for 0 sends nothing.
     */
    private float previewRotation = 0.0f;

    /**
     * Runs UI steps on the main thread by message code: 0 and 1 turn the adjust state on and off,
     * 2 turns it off and closes the activity, 3 takes a photo, and 31 creates the camera helper
     * once the camera permission is held.
     */
    private Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                {
                    onAdjustStateChanged(true);
                    break;
                }
                case 1:
                {
                    onAdjustStateChanged(false);
                    break;
                }

                case 2:
                    onAdjustStateChanged(false);
                    finish();
                    break;

                case 3:
                    takePhoto();
                    break;

                case 31:
                    // When the permission is missing, a request is made instead, and
                    // onRequestPermissionsResult posts 31 again after it is granted.
                    if (checkCameraPermission()) {
                        initCameraHelper();
                    }
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Returns true only when CAMERA is already granted. Otherwise it starts the system request and
     * returns false, so the helper is not created on a false result.
     */
    private boolean checkCameraPermission() {
        ArrayList<String> permissionList = new ArrayList<String>();
        if (ContextCompat.checkSelfPermission(AppUtils.context, android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(android.Manifest.permission.CAMERA);
        }
        if (permissionList.size() > 0) {
            ActivityCompat.requestPermissions(
                    PhotoUsbCameraActivityV2.this,
                    permissionList.toArray(new String[permissionList.size()]),
                    permissionRequestCode
            );
            return false;
        }
        return true;
    }

    /**
     * Creates the helper and its callbacks, then hooks the surface so that its creation selects a
     * device and its destruction closes the camera. The chain then runs: device selected,
     * onDeviceOpen opens the camera, and onCameraOpen starts the preview and adds the surface.
     */
    private void initCameraHelper() {
        setViewVisibility(R.id.linearLayoutCameraView, View.VISIBLE);
        setViewVisibility(R.id.imageView_Image, View.GONE);

        stateCallback = new ICameraHelper.StateCallback() {
            @Override
            public void onAttach(UsbDevice device) {
                // A device plugged in while the activity is open is selected directly, which leads
                // to onDeviceOpen.
                if (cameraHelper != null) {
                    cameraHelper.selectDevice(device);
                }
            }

            @Override
            public void onDeviceOpen(UsbDevice device, boolean isFirstOpen) {
                if (cameraHelper != null) {
                    cameraHelper.openCamera();
                }
            }

            @Override
            public void onCameraOpen(UsbDevice device) {
                // Restore
                SharedPreferences settings = getSharedPreferences("Camera_Config", Context.MODE_PRIVATE);

                // 640 by 480 is used when no size has been saved yet.
                int width = settings.getInt("Width", 640);
                int height = settings.getInt("Height", 480);

                CustomSurfaceView surfaceView = findViewById(R.id.previewCameraView);

                surfaceView.setKeepRatio(false);
                // The view is fitted to the camera's ratio, for example 4:3 for the default size,
                // before frames arrive.
                surfaceView.fitToRatio(width, height);

                if (cameraHelper != null) {
                    // Format 7 and 30 frames per second are passed as given; only width and height
                    // come from the settings.
                    Size size = new Size(7, width, height, 30, null);
                    cameraHelper.setPreviewSize(size);

                    cameraHelper.startPreview();
                    // The surface is added after the preview starts, so the helper draws into the
                    // view already sized above.
                    cameraHelper.addSurface(surfaceView.getHolder(), false);
                }
            }

            @Override
            public void onCameraClose(UsbDevice device) {
                if (cameraHelper != null) {
                    SurfaceView surfaceView = findViewById(R.id.previewCameraView);
                    // The surface is removed when the camera closes, so the helper holds no
                    // reference to this view's holder.
                    cameraHelper.removeSurface(surfaceView.getHolder());
                }
            }

            @Override
            public void onDeviceClose(UsbDevice device) {

            }

            @Override
            public void onDetach(UsbDevice device) {

            }

            @Override
            public void onCancel(UsbDevice device) {

            }
        };


        cameraHelper = new CameraHelper();
        cameraHelper.setStateCallback(stateCallback);

        SurfaceView surfaceView = findViewById(R.id.previewCameraView);
        surfaceView.setKeepScreenOn(true);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                // Only the first listed device is used; with none attached, nothing happens until
                // onAttach selects one.
                selectFirstDevice();
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                // Closing here stops the helper from drawing into a surface that is going away.
                closeCamera();
            }
        });
    }

    /**
     * Must run after every setContentView, because inflating the layout again replaces these views
     * and drops their listeners.
     */
    private void bindButtons() {
        // OK
        ((Button) this.findViewById(R.id.button_OK)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhoto();
            }
        });

        // return
        findViewById(R.id.linearLayout_Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // config
        findViewById(R.id.linearLayout_Setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showResolutionDialog();
            }
        });
    }

    /**
     * Returns without a dialog when there is no helper or no preview size yet, for example before
     * the camera has opened. The dialog lists sizes as "width*height" and preselects the current
     * one, or no entry when defaultIndex stays -1.
     */
    private void showResolutionDialog() {
        if (cameraHelper == null) {
            return;
        }
        final ArrayList<String> listResolution = new ArrayList();
        List<Size> sizes = cameraHelper.getSupportedSizeList();
        int defaultIndex = -1;

        Size size = cameraHelper.getPreviewSize();
        if (size == null) {
            return;
        }

        for (int i = 0; i < sizes.size(); i++) {
            Size element = sizes.get(i);

            listResolution.add(StringUtils.format2("%d*%d", element.width, element.height));
            if (size.width == element.width && size.height == element.height) {
                defaultIndex = i;
            }
        }

        CustomInputActivity.ResultListener resolutionResultListener = new CustomInputActivity.ResultListener() {
            @Override
            public void onResult(String result, int selectedIndex) {
                List<Size> sizes = cameraHelper.getSupportedSizeList();
                // The chosen index picks from the supported list read again here; for example,
                // index 1 of [640*480, 1280*720] applies 1280 by 720.
                applyResolution(sizes.get(selectedIndex));
            }
        };

        new CustomInputActivity.Builder(AppUtils.context)
                .setTitle(AppUtils.getStringRes(R.string.title_parameter_settings))
                .setMode(2)
                .setValueList(listResolution)
                .setSelectedIndex(defaultIndex)
                .setResultListener(resolutionResultListener)
                .startActivity();
    }

    /**
     * Saves the size for later opens, fits the view to its ratio and restarts the preview at the
     * new size without closing the camera. For example, 1280*720 stores Width 1280 and Height 720
     * and fits the view to 16:9.
     */
    private void applyResolution(Size size) {
        SharedPreferences settings = getSharedPreferences("Camera_Config", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEditor = settings.edit();

        settingsEditor.putInt("Width", size.width);
        settingsEditor.putInt("Height", size.height);
        settingsEditor.commit();

        CustomSurfaceView surfaceView = findViewById(R.id.previewCameraView);
        surfaceView.setKeepRatio(false);
        surfaceView.fitToRatio(size.width, size.height);

        cameraHelper.stopPreview();
        cameraHelper.setPreviewSize(size);
        cameraHelper.startPreview();
    }

    private void selectFirstDevice() {
        if (cameraHelper != null) {
            List<UsbDevice> deviceList = cameraHelper.getDeviceList();
            if (deviceList != null && deviceList.size() > 0) {
                cameraHelper.selectDevice(deviceList.get(0));
            }
        }
    }

    private void closeCamera() {
        if (cameraHelper != null) {
            cameraHelper.closeCamera();
        }
    }

    // 拍照
    private void takePhoto() {
        // Asks the helper to capture into the "output" path, or else into a file named from the
        // current time in yyyyMMdd_HHmmss form in the project images folder. The result is set and
        // the activity closed only from onImageSaved. onError does nothing, so after an error the
        // activity stays open with no result. With no helper, nothing is captured.
        String strImageFileName = this.getIntent().getStringExtra("output");
        if (strImageFileName == null) {
            Date date = new Date(System.currentTimeMillis());
            strImageFileName = StringUtils.format2("%s/%s.jpg", ProjectManager.getInstance().getProjectImagesDir(), StringUtils.formatDate("yyyyMMdd_HHmmss", date));
        }

        File fileImage = new File(strImageFileName);
        // An existing file is removed before the capture writes to this name.
        if (fileImage.exists()) {
            fileImage.delete();
        }

        if (cameraHelper != null) {
            // Copied into a variable that is never reassigned, so the anonymous callback below can
            // capture it; strImageFileName itself is reassigned above.
            String strAbsoluteFilePath = strImageFileName;

            IImageCapture.OutputFileOptions options = new IImageCapture.OutputFileOptions.Builder(fileImage).build();
            cameraHelper.takePicture(options, new IImageCapture.OnImageCaptureCallback() {
                @Override
                public void onImageSaved(@NonNull IImageCapture.OutputFileResults outputFileResults) {
                    if (strAbsoluteFilePath != null && !strAbsoluteFilePath.isEmpty()) {
                        Intent intent = new Intent();
                        intent.putExtra("output", strAbsoluteFilePath);
                        setResult(RESULT_OK, intent);
                    }

                    // Message 2 runs finish through the handler on the main thread, whatever
                    // thread delivers this callback.
                    messageHandler.sendEmptyMessage(2);
                }

                @Override
                public void onError(int imageCaptureError, @NonNull String message, @Nullable Throwable cause) {

                }
            });
        }
    }

    /**
     * Every exit passes through here. It closes the camera, waits 100 ms, then releases the helper
     * and clears the field, so callbacks and angle events that arrive later see null and do
     * nothing.
     */
    @Override
    public void finish() {
        closeCamera();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (cameraHelper != null) {
            cameraHelper.release();
            cameraHelper = null;
        }

        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Inflating the layout again means the buttons must be bound again; the helper and its
        // state callback are kept as they are.
        setContentView(R.layout.activity_photo_camera_v2);

        bindButtons();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_camera_v2);

        // For a FlashPowerSerialDevice, the USB switch is turned on and the helper is created
        // after 1000 ms instead of 100 ms; onDestroy turns the switch off again.
        if (TpsDeviceManager.getInstance().getIoDevice() instanceof FlashPowerSerialDevice) {
            FlashPowerSerialDevice.setUsbSwitch(true);
            messageHandler.sendEmptyMessageDelayed(31, 1000);
        } else {
            messageHandler.sendEmptyMessageDelayed(31, 100);
        }

        bindButtons();
    }

    @Override
    public void onDestroy()
    {
        if (TpsDeviceManager.getInstance().getIoDevice() instanceof FlashPowerSerialDevice) {
            FlashPowerSerialDevice.setUsbSwitch(false);
        }
        super.onDestroy();
    }

    /**
     * Turns the preview by the instrument angle: with swapped sides the angle becomes 360 minus
     * the angle. Model family 1 uses 180 below 180 degrees and 0 otherwise, and other families use
     * the reverse. For example, family 1 with angle 90 and swap on gives 270, so the rotation is
     * 0.
     */
    public void onEventMainThread(AngleEvent event) {
        if (event == null || !DeviceModel.hasModelCode()) {
            return;
        }

        double angle = event.getAngle();

        if (SettingsStore.getInstance().isTpsSwapSides()) {
            angle = 360.0 - angle;
        }

        // This local hides the field of the same name, so the field is reached through this below.
        int previewRotation = 0;
        if (DeviceModel.getModelFamily() == 1) {
            if (angle < 180) {
                previewRotation = 180;
            } else {
                previewRotation = 0;
            }
        } else {
            if (angle < 180) {
                previewRotation = 0;
            } else {
                previewRotation = 180;
            }
        }

        // The helper is updated only when the rotation changes, so repeated events in the same
        // half-turn do not reconfigure the preview.
        if (this.cameraHelper != null && Math.abs(previewRotation - this.previewRotation) > 0.0001) {
            this.previewRotation = previewRotation;
            this.cameraHelper.setPreviewConfig(this.cameraHelper.getPreviewConfig().setRotation((int) this.previewRotation));
        }
   }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != permissionRequestCode) {
            return;
        }

        // Only the first entry is checked, since checkCameraPermission asks for CAMERA alone. When
        // it is refused, the dialog's exit button finishes the activity, and its other button
        // leaves the activity open.
        if (permissions.length > 0 && permissions[0].equals(android.Manifest.permission.CAMERA)) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //获取相机权限
                messageHandler.sendEmptyMessageDelayed(31, 100);
            } else {
                new MessageDialog(
                        this,
                        getString(R.string.string_permission_dialog_title),
                        getString(R.string.toast_error_no_camera_permission),
                        getString(R.string.button_exit),
                        null
                ).setListener(new MessageDialog.OnDialogButtonListener() {
                    @Override
                    public void onPositiveClick(View dialogView, DialogInterface dialog, int selectedIndex) {
                        finish();
                    }

                    @Override
                    public void onNegativeClick(View dialogView, DialogInterface dialog, int selectedIndex) {
                    }
                }).showQuietly();
            }
        }
    }
}

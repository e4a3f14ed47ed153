/*
 * Shows a live preview from a USB video-class camera and saves one frame of it as a JPEG,
 * returning the file path to the caller as the "output" extra. onCreate schedules message 31 on
 * messageHandler, which checks the camera permission and then builds the USBMonitor and the
 * texture listener. Once the texture exists, the monitor is registered, an attached device gets a
 * permission request, and opening the device creates usbCamera at the size saved under
 * "Camera_Config". usbCamera and usbMonitor are shared by the buttons, the monitor callbacks and
 * the lifecycle methods; stopCamera clears the camera, and finish then destroys the monitor.
 */
package com.melvilor.cad.sketch;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.usb.UsbDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.serenegiant.usb.Size;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;
import com.serenegiant.usb.UVCParam;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.CustomInputActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomTextureView;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.io.FlashPowerSerialDevice;
import com.melvilor.device.tps.command.TpsDeviceManager;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.settings.SettingsStore;
import app.device.control.AngleEvent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PhotoUsbCameraActivity extends CommonEventBaseActivity 
{
    /**
     * Ties onRequestPermissionsResult to the request made in checkCameraPermission; results
     * carrying any other code are ignored there.
     */
    private final int permissionRequestCode = 1234;

    private UVCCamera usbCamera;
    private USBMonitor usbMonitor;

    /**
     * Runs UI steps on the main thread, chosen by message code: 0 and 1 turn the adjust state on
     * and off, 2 turns it off and closes the activity, 3 takes a photo, and 31 starts the preview
     * once the camera permission is held. The worker thread in saveResolution and the delayed
     * steps go through here, so these steps always run on the thread that created the handler.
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
                        startCameraPreview();
                    }
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Returns true only when CAMERA is already granted. Otherwise it starts the system request and
     * returns false, so a caller must not open the camera on a false result.
     */
    private boolean checkCameraPermission() {
        ArrayList<String> permissionList = new ArrayList<String>();
        if (ContextCompat.checkSelfPermission(AppUtils.context, android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(android.Manifest.permission.CAMERA);
        }
        if (permissionList.size() > 0) {
            ActivityCompat.requestPermissions(
                    PhotoUsbCameraActivity.this,
                    permissionList.toArray(new String[permissionList.size()]),
                    permissionRequestCode
            );
            return false;
        }
        return true;
    }

    /**
     * Builds the chain that opens the camera: the texture becomes available, the monitor is
     * registered, an attached device is asked for access, the device opens and openCamera starts
     * the preview. Each call makes a new monitor, so an existing one must be destroyed first, as
     * onConfigurationChanged does.
     */
    private void startCameraPreview() {
        setViewVisibility(R.id.linearLayoutCameraView, View.VISIBLE);
        setViewVisibility(R.id.imageView_Image, View.GONE);

        usbMonitor = new USBMonitor(this, new USBMonitor.OnDeviceConnectListener() {
            @Override
            public void onAttach(UsbDevice device) {
                usbMonitor.requestPermission(device);
            }

            @Override
            public void onDetach(UsbDevice device) {
                stopCamera();
            }

            @Override
            public void onCancel(UsbDevice device) {

            }

            @Override
            public void onDeviceOpen(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock, boolean createNew) {
                // usbCamera is set inside openCamera, so the auto-finish steps below run after the
                // preview has been started.
                openCamera(ctrlBlock);

                // With the AutoFinish extra set, the adjust state is turned on at once and a photo
                // is taken 500 ms later; takePhoto then closes the activity through message 2.
                if (getIntent().getBooleanExtra("AutoFinish", false)) {
                    messageHandler.sendEmptyMessage(0);
                    messageHandler.sendEmptyMessageDelayed(3, 500);
                }
            }

            @Override
            public void onDeviceClose(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
                stopCamera();
            }
        });

        TextureView textureView = findViewById(R.id.previewTextureView);
        textureView.setKeepScreenOn(true);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                // The monitor is registered only here, so openCamera always finds a SurfaceTexture
                // on the view to bind the preview to.
                registerUsbMonitor();
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                // Returning true lets the view release the SurfaceTexture once the camera has
                // stopped.
                stopCamera();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {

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
     * Lists the supported sizes as "width*height" and preselects the one equal to the current
     * preview size; defaultIndex stays -1 when none matches. With no open camera, no dialog is
     * shown and the monitor is registered again so the open sequence can run.
     */
    private void showResolutionDialog() {
        if (usbCamera == null) {
            registerUsbMonitor();
            return;
        }
        final ArrayList<String> listResolution = new ArrayList();
        List<Size> sizes = usbCamera.getSupportedSizeList();
        int defaultIndex = -1;

        Size size = usbCamera.getPreviewSize();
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
                // The chosen index picks from the supported list read again here; for example,
                // index 1 of [640*480, 1280*720] saves 1280 by 720.
                List<Size> sizes = usbCamera.getSupportedSizeList();
                saveResolution(sizes.get(selectedIndex).width, sizes.get(selectedIndex).height);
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
     * Stores the size under "Camera_Config" so openCamera uses it on the next open. It then
     * restarts the camera on a worker thread: stop, wait 800 ms, register the monitor again so the
     * attach and open callbacks run with the new size.
     */
    private void saveResolution(int width, int height) {
        SharedPreferences settings = getSharedPreferences("Camera_Config", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEditor = settings.edit();

        settingsEditor.putInt("Width", width);
        settingsEditor.putInt("Height", height);
        // commit writes before returning, so the reopen on the worker thread already reads the new
        // size.
        settingsEditor.commit();

        new Thread(new Runnable(){
            @Override
            public void run()
            {
                try {
                    stopCamera();

                    Thread.sleep(800);
                    registerUsbMonitor();
                } catch (Exception ex) {
                    ;
                }
                // Sent whether or not the restart threw; message 0, sent just after the thread
                // starts, keeps the adjust state on through the pause until this turns it off.
                messageHandler.sendEmptyMessage(1);
            }
        }).start();
        messageHandler.sendEmptyMessage(0);
    }

    /**
     * Does nothing until startCameraPreview has created the monitor.
     */
    private void registerUsbMonitor() {
        if (usbMonitor != null) {
            usbMonitor.register();
        }
    }

    /**
     * Closes and then destroys the camera with a 100 ms pause between, ignoring errors from either
     * step. It then unregisters the monitor so no attach events arrive until registerUsbMonitor
     * runs again; the monitor object itself is kept for finish to destroy.
     */
    private void stopCamera() {
        if (usbCamera != null) {
            try {
                usbCamera.close();
                Thread.sleep(100);
                usbCamera.destroy();
            } catch (Exception ex) {
            }
            // A null camera makes later stops skip these steps and makes showResolutionDialog
            // register the monitor instead of listing sizes.
            usbCamera = null;
        }

        if (usbMonitor != null) {
            usbMonitor.unregister();
        }
    }

    /**
     * Opens the camera at the saved size, 640 by 480 when nothing is stored, resizes the texture
     * view to that aspect ratio, and draws the preview into its SurfaceTexture. Any exception is
     * shown to the user as a message.
     */
    private void openCamera(USBMonitor.UsbControlBlock ctrlBlock) {
        try {
            // Restore
            SharedPreferences settings = getSharedPreferences("Camera_Config", Context.MODE_PRIVATE);

            int width = settings.getInt("Width", 640);
            int height = settings.getInt("Height", 480);

            CustomTextureView textureView = findViewById(R.id.previewTextureView);

            textureView.setFitInside(false);
            textureView.applyAspectRatio(width, height);

            // Format 7 and 30 frames per second are passed as given; only width and height come
            // from the settings.
            Size size = new Size(7, width, height, 30, null);
            usbCamera = new UVCCamera(new UVCParam(size, 0));

            usbCamera.open(ctrlBlock);
            usbCamera.setPreviewTexture(textureView.getSurfaceTexture());
            usbCamera.startPreview();
        } catch (Exception ex) {
            showMessage("Exception:" + ex.toString());
        }
    }

    // 拍照
    private void takePhoto() {
        // Saves to the "output" extra's path; when that is absent, it uses a file named from the
        // current time in yyyyMMdd_HHmmss form in the project images folder. On success the path
        // goes back with RESULT_OK; after a write error no result is set. In both cases message 2
        // then closes the activity.
        String strImageFileName = this.getIntent().getStringExtra("output");
        if (strImageFileName == null) {
            Date date = new Date(System.currentTimeMillis());
            strImageFileName = StringUtils.format2("%s/%s.jpg", ProjectManager.getInstance().getProjectImagesDir(), StringUtils.formatDate("yyyyMMdd_HHmmss", date));
        }

        File fileImage = new File(strImageFileName);
        // Deleting first means the old image under this name is gone even if the new write fails.
        if (fileImage.exists()) {
            fileImage.delete();
        }

        CustomTextureView textureView = findViewById(R.id.previewTextureView);
        // TextureView.getBitmap copies what the view shows, so the picture has the view's pixel
        // size rather than the camera's.
        Bitmap bitmap = textureView.getBitmap();


        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fileImage))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (Exception ex) {
            // A null name is how a failed write keeps the result below from being set.
            strImageFileName = null;
        }

        if (strImageFileName != null && !strImageFileName.isEmpty()) {
            Intent intent = new Intent();
            intent.putExtra("output", strImageFileName);
            setResult(RESULT_OK, intent);
        }

        messageHandler.sendEmptyMessage(2);
    }

    /**
     * Every exit passes through here, including the back button, message 2 and the permission
     * dialog, so the camera is stopped and the monitor destroyed before the activity closes.
     */
    @Override
    public void finish() {
        // Close Camera
        stopCamera();

        if (usbMonitor != null) {
            usbMonitor.destroy();
            usbMonitor = null;
        }

        super.finish();
    }

    /**
     * The layout is loaded again when the configuration changes, so the buttons must be bound
     * again. If a monitor already exists, the preview is started again on the new view.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.activity_photo_camera_v3);

        // With no monitor yet, for example while message 31 is still pending, nothing is restarted
        // here, and that message later starts the preview on the new layout.
        if (usbMonitor != null) {
            stopCamera();
            usbMonitor.destroy();
            usbMonitor = null;
            startCameraPreview();
        }

        bindButtons();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_camera_v3);

        // For a FlashPowerSerialDevice, the USB switch is turned on and the preview start waits
        // 1000 ms instead of 100 ms; onDestroy turns the switch off again.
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

    public void onEventMainThread(AngleEvent event) {
        if (event == null || !DeviceModel.hasModelCode()) {
            return;
        }

        // The angle is read, but this preview is not rotated
        event.getAngle();
        SettingsStore.getInstance().isTpsSwapSides();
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

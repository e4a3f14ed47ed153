/*
 * Registers the tilt-laser SDK with an activation code that the user types or scans from a QR
 * code. activate reads the code from the hex input when it is visible, otherwise from the plain
 * text field, and passes it to TiltLaserMethod.setActivateCode. The callback posts its result to
 * activationHandler, which closes the screen on success or shows a toast. Scanning starts from the
 * right-hand control of the code label after a camera and permission check, and the scanned text
 * returns through onActivityResult into the same field that activate reads.
 */
package com.melvilor.device.setting;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.gartator.tiltlaserlibrary.TiltLaserMethod;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.widget.CustomHexInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.setting.coordsystem.ScanActivity;

public class SdkRegisterActivity_GartaTor extends CommonBaseActivity implements
        View.OnClickListener {
    /**
     * Request code that ties the camera permission request to onRequestPermissionsResult.
     */
    private final int cameraRequestCode = 1234;

    /**
     * The no-argument Handler runs on the looper of the thread that builds the activity, so the
     * SDK result is handled there whichever thread delivers the callback.
     */
    private Handler activationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Success closes the screen. Error codes 1 and 2 have their own messages, and
                    // any other text is shown after a generic prefix.
                    if (msg.getData().getBoolean("success")) {
                        finish();
                    } else {
                        String strError = msg.getData().getString("error");
                        if (strError.equals("1"))
                            AppUtils.showToast("Invalid activation code!");
                        else if (strError.equals("2"))
                            AppUtils.showToast("The activation code has already been used!");
                        else
                            AppUtils.showToast("Activation failed -- " + strError);
                    }
                    break;

                default:
                    break;
            }

        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_Activation) {
            activate();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_function_register);

        setupViews();
    }

    /**
     * Returns false only after requesting the permission, so the scan does not start on that tap;
     * the user taps again once the permission is granted.
     */
    private boolean checkCameraPermission() {
        // 当前没有摄像头
        if (0 == DeviceModel.getCameraCount()) {
            showMessage(getString(R.string.toast_error_no_camera));
            return true;
        }

        // 申请拍照权限
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    cameraRequestCode);
            return false;
        }

        return true;
    }

    private void setupViews() {
        bindClickListener(R.id.button_Activation, this);

        setTitleText(getString(R.string.title_activate_sdk));

        // Tapping the label's right-hand control starts a QR scan using the app's own
        // ScanActivity, camera 0, unlocked orientation and no beep.
        CustomLabelLayout  pEditBoxCode = findViewById(R.id.linearLayout_Code);
        pEditBoxCode.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //先判断有没有相机
                if (checkCameraPermission()) {
                    com.google.zxing.integration.android.IntentIntegrator codeScanner = new com.google.zxing.integration.android.IntentIntegrator(SdkRegisterActivity_GartaTor.this);    //创建二维码扫描器
                    codeScanner.setOrientationLocked(false);
                    codeScanner.setCaptureActivity(ScanActivity.class);    //指定扫描界面
                    codeScanner.setCameraId(0);
                    codeScanner.setBeepEnabled(false);
                    codeScanner.initiateScan();    //启动扫描器
                }
            }
        });
    }

    //激活方法
    private void activate() {
        String authCode;
        CustomHexInputView pInputBoxCode = findViewById(R.id.edit_hex_auth_code);
        // The hex input takes priority when visible, and onActivityResult uses the same test to
        // choose where scanned text goes.
        if (pInputBoxCode.getVisibility() == View.VISIBLE) {
            authCode = pInputBoxCode.getDigits(true);
        } else {
            authCode = getTextValue(R.id.edit_auth_code);
        }

        // An empty code is rejected before the SDK is called.
        if (authCode.isEmpty()) {
            showMessageById(R.string.string_prompt_registration_code_null);
            return;
        }

        TiltLaserMethod.setActivateCode(AppUtils.appContext, authCode, new TiltLaserMethod.ActivateCallback() {

            @Override
            public void callback(boolean isActive, String message) {
                // The result is packed under the "success" and "error" keys and posted as message
                // 0, which are the keys and code activationHandler reads.
                Bundle bundle = new Bundle();
                bundle.putBoolean("success", isActive);
                bundle.putString("error", message);
                Message msg = new Message();
                msg.what = 0;
                msg.setData(bundle);
                activationHandler.sendMessage(msg);
            }
        });
    }

    //将扫描结果返回到文本框上
    @Override
    protected void onActivityResult ( int requestCode, int resultCode, Intent data){
        // parseActivityResult returns null for results that did not come from the scanner, and a
        // cancelled scan has null contents; both cases go to the superclass.
        com.google.zxing.integration.android.IntentResult result = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null && result.getContents() != null) {
            CustomHexInputView pInputBoxCode = findViewById(R.id.edit_hex_auth_code);
            if (pInputBoxCode.getVisibility() == View.VISIBLE) {
                pInputBoxCode.setText(result.getContents());
            } else {
                setViewText(R.id.edit_auth_code, result.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first permission of the camera request is examined.
        if (requestCode == cameraRequestCode) {
            if (permissions.length > 0) {
                if (permissions[0].equals(Manifest.permission.CAMERA)) {
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                        // A grant only returns and does not start the scanner, so the user must
                        // tap the scan control again.
                        return;
                    } else {
                        // 用户拒绝了相机权限
                        MessageDialog dialog = new MessageDialog(this,
                                R.string.string_permission_dialog_title,
                                R.string.string_permission_dialog_message_camera, R.string.button_setting,
                                R.string.button_cancel, false);

                        // The positive button opens this app's system details page through a
                        // package: URI; the negative button shows a toast saying the camera
                        // permission is missing.
                        dialog.setListener(new MessageDialog.OnDialogButtonListener() {
                            @Override
                            public void onPositiveClick(View view, DialogInterface dialog, int id) {
                                // 转至权限设置界面
                                Uri packageURI = Uri.parse("package:" + getPackageName());
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                                startActivity(intent);
                            }

                            @Override
                            public void onNegativeClick(View view, DialogInterface dialog, int id) {
                                showMessage(getString(R.string.toast_error_no_camera_permission));
                            }
                        });

                        dialog.showQuietly();
                    }
                }
            }
        }
    }
}

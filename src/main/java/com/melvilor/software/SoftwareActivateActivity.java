/*
 * Collects a 28-digit hex registration code, typed, scanned from a QR code or passed in the
 * "ActivateCode" extra, and sends it through one RegisterNetworkClient. Before sending,
 * activateDevice checks the agreement boxes when shown, rejects register types that do not fit the
 * app mode using bits of the code's first hex digit, and asks for confirmation when the license
 * already has feature flags. Results arrive in the onEventMainThread methods: a successful session
 * sets result 100 and finishes, while failures clear the busy state and show a message. finish
 * closes the client.
 */
package com.melvilor.software;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.singular.survey.R;
import com.melvilor.base.AppId;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomHexInputView;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.network.RegisterNetworkClient;
import com.melvilor.network.ResultCode;
import com.melvilor.setting.coordsystem.ScanActivity;

import app.device.control.NetworkEvents;

public class SoftwareActivateActivity extends CommonEventBaseActivity implements View.OnClickListener {

  private final int cameraRequestCode = 1234;

  /**
   * 激活软件请求
   */
  private RegisterNetworkClient activationTask = new RegisterNetworkClient();

  /**
   * 激活软件
   */
  private void activateDevice() {
    // The agreement check applies only when setupViews made the protocol row visible; then both
    // boxes must be ticked.
    if (getViewVisibility(R.id.linearLayout_Protocol) == View.VISIBLE && (!getCheckedState(R.id.checkbox_Protocol) || !getCheckedState(R.id.checkbox_Policy))) {
      showMessage("请先认真阅读并同意用户协议和隐私政策！");
      return;
    }

    CustomHexInputView hexInputView = findViewById(R.id.edit_hex_auth_code);
    String strRegisterCode = hexInputView.getDigits(true);

    if (strRegisterCode.isEmpty()) {
      showMessageById(R.string.string_prompt_registration_code_null);
      return;
    }

    // 注册码首字符按十六进制解析为注册类型
    int registerTypeCode = 0;

    try {
      // A first char that is not hex leaves the type at 0. E.g. a code starting with 'D' gives 13,
      // binary 1101, so its low two bits are 01 and its low nibble is 0x0D.
      registerTypeCode = Integer.parseInt(StringUtils.charToString(strRegisterCode.charAt(0)), 16);
    }
    catch (Exception e) {

    }

    // Outside special mode and company builds, types whose low two bits are 01 are refused: 'D'
    // (1101) is refused, 'E' (1110) passes.
    if (!AppUtils.getAppId().needsSpecialMode() && !AppUtils.isCompanyVersion() && (registerTypeCode & 0x03) == 0x01) {
      showPrompt(getString(R.string.string_register_type_error));
      return;
    }

    // Here the whole low nibble is compared, so in GNSS mode only a first digit of '3' is refused,
    // and outside it only '5'.
    if (AppUtils.getAppId().needsSpecialMode()) {

      if (AppUtils.isGnssMode() && (registerTypeCode & 0x0F) == 0x03) {
        showPrompt(getString(R.string.string_register_type_error_gnss));
        return;
      }
      else if (!AppUtils.isGnssMode() && (registerTypeCode & 0x0F) == 0x05) {
        showPrompt(getString(R.string.string_register_type_error_tps));
        return;
      }
    }
    else if (AppUtils.getAppId().getModelCode() == 24) {
      if (DeviceModel.hasModelCode() && (registerTypeCode & 0x0F) == 0x0B) {
        showPrompt(getString(R.string.string_register_type_error_gnss));
        return;
      }
      else if (!DeviceModel.hasModelCode() && (registerTypeCode & 0x0F) == 0x07) {
        showPrompt(getString(R.string.string_register_type_error_tps));
        return;
      }
    }

    // With existing feature flags, type 0 or any odd type sends only after OK in the dialog; e.g.
    // '0' or '1' asks first, '2' sends at once.
    if (SoftwareLicense.getInstance().getLicenseFeatureFlags() > 0 && ((registerTypeCode == 0) || (registerTypeCode & 0x01) > 0)) {
      new MessageDialog(this, getString(R.string.string_prompt), getString(R.string.string_register_info_exist), getString(R.string.button_ok),
          getString(R.string.button_cancel)).setListener(new MessageDialog.OnDialogButtonListener() {

            @Override
            public void onPositiveClick(View v, DialogInterface dlg, int nWhitch) {
              // Same busy-then-send order as the direct path, so the session event clears the busy
              // state.
              onAdjustStateChanged(true);
              activationTask.sendActivate(strRegisterCode);
            }

            @Override
            public void onNegativeClick(View v, DialogInterface dlg, int nWhitch) {
            }
          }).showQuietly();

      return;
    }

    onAdjustStateChanged(true);
    activationTask.sendActivate(strRegisterCode);
  }

  /**
   * Returns true only when a camera exists and permission is already granted; when it issues a
   * request it returns false, so the scan waits for another tap.
   */
  private boolean ensureCameraPermission() {
    if (DeviceModel.getCameraCount() == 0) {
      showMessage(getString(R.string.toast_error_no_camera));

      return false;
    }

    boolean bExistRequest = false;

    if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
      bExistRequest = true;

      // 动态申请相机权限
      ActivityCompat.requestPermissions(this, new String[] {android.Manifest.permission.CAMERA}, cameraRequestCode);
    }

    return !bExistRequest;
  }

  private void setupViews() {
    bindClickListener(R.id.button_Activation, this);
    bindClickListener(R.id.button_QR_scan, this);

    // The agreement row and its links are shown only for company builds of the two listed app ids;
    // in every other case activateDevice skips the agreement check.
    if (AppUtils.isCompanyVersion() && (AppUtils.getAppId() == AppId.APP_ID_SURVEY_ALLYNAV || AppUtils.getAppId() == AppId.APP_ID_SURVEY_ALLYNAV_LOGO)) {
      setViewVisibility(R.id.linearLayout_Protocol, View.VISIBLE);

      TextView textViewProtocol = (TextView) findViewById(R.id.textView_Protocol);
      textViewProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
      textViewProtocol.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          Intent intent = new Intent(SoftwareActivateActivity.this, TextViewDisplayActivity.class);
          intent.putExtra("DataType", 0);
          startActivity(intent);
        }
      });

      TextView textViewPrivate = (TextView) findViewById(R.id.textView_Policy);
      textViewPrivate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
      textViewPrivate.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          Intent intent = new Intent(SoftwareActivateActivity.this, TextViewDisplayActivity.class);
          intent.putExtra("DataType", 1);
          startActivity(intent);
        }
      });
    }

    CustomHexInputView hexInputView = findViewById(R.id.edit_hex_auth_code);
    // The button starts disabled and is enabled only while exactly 28 digits are entered.
    setViewEnabled(R.id.button_Activation, false);

    hexInputView.setInputThreshold(28);
    hexInputView.setInputCallback(new CustomHexInputView.InputCallback() {
      @Override
      public void onLengthChanged(int nLength) {
        setViewEnabled(R.id.button_Activation, 28 == nLength);
      }

      @Override
      public void onFull() {}
    });

  }

  @Override
  public void finish() {
    // Closes the network client on every exit, including the finish after a successful session.
    activationTask.close();
    super.finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 处理扫描结果（在界面上显示）
    com.google.zxing.integration.android.IntentResult scanResult = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

    if (null != scanResult && null != scanResult.getContents()) {
      String strCode = scanResult.getContents();
      // Strips the asterisks that RegisterTransOutResultActivity wraps around its QR content,
      // leaving only the digits.
      strCode = strCode.replace("*", "");

      CustomHexInputView hexInputView = findViewById(R.id.edit_hex_auth_code);
      hexInputView.setText(strCode);
      return;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.button_Activation) {
      activateDevice();
    }
    else if (v.getId() == R.id.button_QR_scan) {
      if (!ensureCameraPermission()) {
        return;
      }

      com.google.zxing.integration.android.IntentIntegrator cameraLauncher = new com.google.zxing.integration.android.IntentIntegrator(SoftwareActivateActivity.this);

      cameraLauncher.setOrientationLocked(false);
      cameraLauncher.setCaptureActivity(ScanActivity.class);
      cameraLauncher.setCameraId(0);
      cameraLauncher.setBeepEnabled(false);
      cameraLauncher.initiateScan();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_software_activation);

    setupViews();

    String strActivateCode = getIntent().getStringExtra("ActivateCode");
    if (null != strActivateCode && !strActivateCode.isEmpty()) {
      CustomHexInputView hexInputView = findViewById(R.id.edit_hex_auth_code);
      hexInputView.setText(strActivateCode);
      // Calls onClick directly, so activation runs even while the button is disabled; the code
      // must still pass every check in activateDevice.
      onClick(findViewById(R.id.button_Activation));
    }

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only the camera request from ensureCameraPermission is handled; on denial the dialog offers
    // the app's system settings page.
    if (requestCode == cameraRequestCode && permissions.length > 0 && permissions[0].equals(android.Manifest.permission.CAMERA)) {
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

      }
      else {
        new MessageDialog(this, //
            R.string.string_permission_dialog_title, //
            R.string.string_permission_dialog_message_camera, //
            R.string.button_setting, R.string.button_cancel, false).setListener(new MessageDialog.OnDialogButtonListener() {

              @Override
              public void onPositiveClick(View v, DialogInterface dlg, int nWhitch) {
                // 跳转到系统设置权限页面
                Uri packageURI = Uri.parse("package:" + getPackageName());

                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                startActivity(intent);
              }

              @Override
              public void onNegativeClick(View v, DialogInterface dlg, int nWhitch) {
                showMessage(getString(R.string.toast_error_no_camera_permission));
              }
            }).showQuietly();
      }
    }
  }

  /**
   * A disabled toggle is shown as a server timeout, and the busy state is cleared.
   */
  public void onEventMainThread(NetworkEvents.ToggleEvent event) {
    if (!event.getEnabled()) {
      onAdjustStateChanged(false);
      AppUtils.showGlobalMessage(getString(R.string.string_prompt_connect_server_overtime), true);
    }
  }

  /**
   * The busy state is cleared for every session result; only SUCCESS reports 100 to the caller and
   * closes.
   */
  public void onEventMainThread(NetworkEvents.SessionEvent event) {
    if (event.getConnection() != ResultCode.SUCCESS) {
      showMessage(event.getConnection().getMessage());
    }

    onAdjustStateChanged(false);

    if (event.getConnection() == ResultCode.SUCCESS) {
      setResult(100);
      finish();
    }
  }


}

/*
 * Lets the user activate the receiver with an authorization code that is typed into a hex input or
 * a plain text field, or read from a QR code scan. Tapping Activation parses the code into a
 * device command list and hands it to the shared CommandResponseHandler. The waiting layout is
 * then shown while those commands run. Activation results arrive as ActivationEvent posts, and
 * together with submission they set the bRegisterCommand flag, which decides whether the waiting
 * layout's dismissal also closes the screen. Finishing is refused while the waiting layout is
 * visible, and a successful activation ends with a dialog whose OK button finishes the activity.
 */
package com.melvilor.device.setting;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomEditTextLayout;
import com.melvilor.base.widget.CustomHexInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceCommand2;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.AppContext2;
import com.melvilor.setting.coordsystem.ScanActivity;
import app.device.control.ActivationEvent;

import java.util.ArrayList;

//版本激活

public class InstrumentRegisterActivity_Gnss extends CommonEventBaseActivity implements OnClickListener {
  /**
   * Request code passed to requestPermissions for the camera and matched again in
   * onRequestPermissionsResult, so both places depend on this one field.
   */
  private final int cameraRequestCode = 1234;

  /**
   * True while a registration command runs and after a failed or expired activation; while true,
   * the waiting layout's dismissal skips the automatic finish. Cleared by onStopped and by a
   * successful activation.
   */
  private boolean bRegisterCommand = false; // 注册命令

  // 检查相机权限
  private boolean checkCameraPermission() {
    // With no camera at all, permission is not requested; the user only gets a toast.
    if (DeviceModel.getCameraCount() == 0) {
      showToast(getString(R.string.toast_error_no_camera));
      return false;
    }

    // check permission
    int cameraPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
    // A missing permission is requested and false is returned, so no scan starts now; on a grant,
    // onRequestPermissionsResult just returns, so the user has to tap the scan button again.
    if (cameraPermissionCheck != PackageManager.PERMISSION_GRANTED) {
      // 进入到这里代表没有权限.
      ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA}, cameraRequestCode);

      return false;
    }
    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_instrument_register);

    initViews();
  }

  private void initViews() {
    setViewClickListener(R.id.button_Activation, this);

    setViewClickListener(R.id.button_Copy, this);

    setTitleText(getString(R.string.main_menu_device_register_oem));

    // The GNSS register time field is shown and the other one hidden; the visible one is filled at
    // the end of this method and refreshed on an expired-code event.
    setViewVisibility(R.id.editText_gnss_register_time, View.VISIBLE);
    setViewVisibility(R.id.editText_register_time, View.GONE);

    ((CustomLabelLayout) findViewById(R.id.linearLayout_Code)).setOnRightClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // 启动摄像头扫描二维码
        if (checkCameraPermission()) {
          // The scan result comes back through onActivityResult, which writes it into whichever
          // code field is visible.
          IntentIntegrator codeScanner = new IntentIntegrator(InstrumentRegisterActivity_Gnss.this);
          // 关闭提示音
          codeScanner.setBeepEnabled(false);
          // 添加自己的activity为了返回文件
          codeScanner.setCaptureActivity(ScanActivity.class);
          // 设定使用的摄像头
          codeScanner.setCameraId(0);
          // 不锁定屏幕方向
          codeScanner.setOrientationLocked(false);
          // 启动识别开始
          codeScanner.initiateScan();
        }
      }
    });

    // 请稍候控件
    CustomCommandWaittingLayout customCommandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
    customCommandWaittingLayout.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {
      @Override
      public void onStopped() {
        // Clearing the flag lets the following dismissal finish the screen when its result is
        // true.
        bRegisterCommand = false;
      }

      @Override
      public void onDismissed(boolean result) {
        // While a registration is pending or has failed, dismissal does not close the screen; the
        // activation event decides what follows.
        if (bRegisterCommand)
          return;

        if (result && null != finishHandler) {
          // The finish is posted, so it runs after this callback returns, and the finish override
          // still refuses while the waiting layout is visible.
          finishHandler.sendEmptyMessage(0);
        }
      }
    });

    setViewText(R.id.labelRegisterInfo, getString(R.string.title_register_info_oem));

    CustomEditTextLayout customEditTextLayout = (CustomEditTextLayout) findViewById(R.id.editText_InstrumentID);
    customEditTextLayout.setHintText(getString(R.string.string_gnss_serial_no));
    customEditTextLayout.setTextInternal(AppContext2.getInstance().deviceInfo.register.serialNumber);

    setViewText(R.id.editText_gnss_register_time, AppContext2.getInstance().deviceInfo.register.registerTime);
  }

  private void submitRegistrationCode() {
    String strAuthCode = "";

    CustomHexInputView customHexInputView = (CustomHexInputView)findViewById(R.id.edit_hex_auth_code);
    // The hex input takes priority when visible; otherwise the plain text field supplies the code,
    // and both feed the same empty check.
    if(customHexInputView.getVisibility() == View.VISIBLE) {
      strAuthCode = customHexInputView.getDigits(true);
    } else {

      // 验证码
      strAuthCode = getViewText(R.id.edit_auth_code);
    }
    // 没有填写验证码
    if (strAuthCode.isEmpty()) {
      showPrompt(R.string.string_prompt_registration_code_null);
    } else {
      ArrayList<CommandItem> listCommand = DeviceCommand2.getInstance().parseAuthCode(strAuthCode);
      // A null parse result leaves the screen unchanged, with no prompt and no command started.
      if (null != listCommand) {
        CommandResponseHandler.getInstance().replaceItems(listCommand);

        // 正在执行注册命令
        bRegisterCommand = true;
        // 显示执行命令等待控件
        ((CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout)).start();
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 二维码返回值
    // 解析二维码返回值
    IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
    if (scanResult != null && scanResult.getContents() != null) {
      // Asterisks are dropped from the scanned text, e.g. AB12*CD34 is filled in as AB12CD34.
      String strResultCode = scanResult.getContents().replace("*", "");
      CustomHexInputView customHexInputView = (CustomHexInputView)findViewById(R.id.edit_hex_auth_code);
      if(customHexInputView.getVisibility() == View.VISIBLE) {
        customHexInputView.setText(strResultCode);
      } else {
        // 填控件信息
        setViewText(R.id.edit_auth_code, strResultCode);
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == cameraRequestCode) {
      if (permissions.length > 0 && permissions[0].equals(Manifest.permission.CAMERA)) {
        // A grant needs nothing more here; a denial shows a dialog whose positive button opens
        // this app's system details page, and cancelling it shows a toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
          return;

        // 提示用户需要打开相机权限
        new MessageDialog(this, R.string.string_permission_dialog_title, R.string.string_permission_dialog_message_camera,
            R.string.button_setting, R.string.button_cancel, false).setListener(new MessageDialog.OnDialogButtonListener() {
          @Override
          public void onPositiveClick(View v, DialogInterface dialog, int which) {
            // 打开系统设置界面
            Uri packageURI = Uri.parse("package:" + getPackageName());
            Intent intentSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            startActivity(intentSettings);
          }

          @Override
          public void onNegativeClick(View v, DialogInterface dialog, int which) {
            showToast(getString(R.string.toast_error_no_camera_permission));
          }
        }).showQuietly();
      }
    }
  }

  @Override
  public void finish() {
    // 请稍候控件
    CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
    // Finish is ignored while commands run, which blocks both a back press and the handler-posted
    // finish until the waiting layout is hidden.
    if(commandWaittingLayout.getVisibility() == View.VISIBLE) {
      return;
    }

    // Detaching the listener first stops a later dismissal from posting another finish.
    commandWaittingLayout.setOnCommandListener(null);

    super.finish();
  }

  @Override
  public void onClick(View view) {
    // 激活验证码
    if (view.getId() == R.id.button_Activation) {
      submitRegistrationCode();
    } else if (view.getId() == R.id.button_Copy) {
      ClipboardManager cmb=(ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
      // The clip is labelled id and holds the instrument ID field's current text, which initViews
      // filled with the serial number.
      ClipData clip=ClipData.newPlainText("id",getViewText(R.id.editText_InstrumentID));
      cmb.setPrimaryClip(clip);

      showToast(getString(R.string.toast_copy_finish));
    }
  }

  /* ----------------------------------------------------------------------------------------------
   * 消息处理
   * ---------------------------------------------------------------------------------------------- */

  private Handler finishHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      // Message 0 is posted by the waiting layout's dismissal and by the success dialog's OK
      // button.
      switch (msg.what) {
        case 0:
          // 完成退出
          finish();
          break;

        default:
          break;
      }
    }
  };

  // 激活事件
  public void onEventMainThread(ActivationEvent activationEvent) {
    if (null == activationEvent) {
      return;
    }

    switch (activationEvent.getCode()) {
      case CODE_ACTIVATION_SUCCESS:
        // Success clears the flag, so a following true dismissal may also post a finish, besides
        // the OK button of this non-cancelable dialog.
        bRegisterCommand = false;
        // 注册成功
        new MessageDialog(this, getString(R.string.string_prompt),
            getString(R.string.string_prompt_device_register_success), getString(R.string.button_ok), null).setCancelable(false)
                .setListener(new MessageDialog.OnDialogButtonListener() {
                  @Override
                  public void onNegativeClick(View v, DialogInterface dialog, int which) {}

                  @Override
                  public void onPositiveClick(View v, DialogInterface dialog, int which) {
                    if (null != finishHandler) {
                      finishHandler.sendEmptyMessage(0);
                    }
                  }
                }).showQuietly();
        break;

      case CODE_ACTIVATION_FAILED:
        // Failure sets the flag, so dismissing the waiting layout leaves the screen open for
        // another attempt.
        bRegisterCommand = true;
        showAlertDialog(getString(R.string.string_prompt_device_register_failed));
        break;

      case CODE_ACTIVATION_OVERTIME:
        // An expired code also keeps the screen open and re-reads the register time into the
        // visible field.
        bRegisterCommand = true;
        // 自识别界面显示加密时间
        setViewText(R.id.editText_gnss_register_time, AppContext2.getInstance().deviceInfo.register.registerTime);
        showAlertDialog(getString(R.string.SYS_REGISTRATION_CODE_EXPIRED));
        break;

      default:
        break;
    }
  }
}

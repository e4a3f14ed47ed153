/*
 * Registers a surveying instrument with an activation code. On creation it shows the serial number
 * and the normal and forced registration expiry values from `TpsCommand` data. The code is read
 * from whichever input is visible, either the hex input or the plain field, and can be typed or
 * filled by a ZXing scan. `activateDevice` builds commands from `TpsCommandBase`, loads them into
 * `CodeValueItem` and starts the waiting layout. `ActivationEvent` results then show prompts, and
 * `finishHandler` closes the screen. The `suppressFinish` flag is shared by `activateDevice`, the
 * waiting-layout listener and the event handler, and decides whether a successful dismissal closes
 * the activity.
 */
package com.melvilor.device.tps.setting;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.device.control.ActivationEvent;
import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.GeoMath;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomHexInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.CodeValueItem;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.tps.command.TpsCommand;
import com.melvilor.device.tps.command.TpsCommandBase;
import com.melvilor.setting.coordsystem.ScanActivity;

import java.util.ArrayList;

public class InstrumentRegisterActivity_Tps extends CommonEventBaseActivity implements OnClickListener {

  /**
   * Request code passed to `requestPermissions` and matched again in `onRequestPermissionsResult`.
   */
  private final int requestCodeCamera = 1234;
  /**
   * Set true when activation starts, fails or expires, and false on stop or success. While it is
   * true, `onDismissed` never closes the activity, even when it reports success.
   */
  private boolean suppressFinish = false;
  /**
   * Message 0 calls `finish`, and other values are ignored. Sending the message queues `finish` to
   * run after the current callback returns.
   */
  private Handler  finishHandler = new Handler() {
    @Override
    public void handleMessage(@NonNull Message msg) {
      switch (msg.what) {
        case 0:
          finish();
          break;
        default:
          break;
      }
    }
  };
  
  /**
   * Returns true when the scanner may open. With no camera it shows a toast and returns false;
   * when permission is missing it asks for it and returns false, so the user must tap again
   * after granting.
   */
  private boolean checkCameraPermission() {
    if (DeviceModel.getCameraCount() == 0) {
      showToast(getString(R.string.toast_error_no_camera));
      return false;
    }

    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA}, requestCodeCamera);
      return false;
    }

    return true;
  }

  /**
   * Reads the code from the visible input. An empty code shows a toast and sends nothing.
   */
  private void activateDevice() {
      String strCode = "";
      
      if (((CustomHexInputView)findViewById(R.id.edit_hex_auth_code)).getVisibility() == View.VISIBLE) {
        strCode = ((CustomHexInputView)findViewById(R.id.edit_hex_auth_code)).getDigits(true);
          
      } else {
        strCode = getViewText(R.id.edit_auth_code);
      }
      if (strCode.isEmpty()) {
        showToastRes(R.string.string_prompt_registration_code_null);
        return;
      }
      
      //send activation command
      ArrayList<CommandItem> listCommand = TpsCommandBase.getCurrent().getCommands(strCode);

      // A null command list leaves the waiting layout stopped and `suppressFinish` unchanged, so
      // nothing visible happens.
      if (listCommand != null) {
        CodeValueItem.getInstance().replaceItems(listCommand);

        // Set before starting so that dismissing the waiting layout does not close the screen.
        // Only `onStopped` or a success event clears the flag.
        suppressFinish = true;
        ((CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout)).start();
      }
  }

  private void initView() {
    setViewClickListener(R.id.button_Activation, this);
    setViewClickListener(R.id.button_Copy, this);

    // Alpha Pad instruments use the plain text field instead of the hex input. The visibility set
    // here later decides which field `activateDevice` and `onActivityResult` use.
    if (TpsCommandBase.getCurrent().getType() == CommandType.TYPE_COMMAND_TPS_ALPHA_PAD) {
      setViewVisibility(R.id.edit_hex_auth_code, View.GONE);
      setViewVisibility(R.id.edit_auth_code, View.VISIBLE);
    }

    ((CustomLabelLayout) findViewById(R.id.linearLayout_Code)).setOnRightClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // The scanner starts only when `checkCameraPermission` returns true.
        if (InstrumentRegisterActivity_Tps.this.checkCameraPermission()) {

          // Uses camera 0 with the beep off and orientation unlocked. The scanned text comes back
          // through `onActivityResult`.
          com.google.zxing.integration.android.IntentIntegrator codeScanner = new com.google.zxing.integration.android.IntentIntegrator(InstrumentRegisterActivity_Tps.this);
          codeScanner.setOrientationLocked(false);
          codeScanner.setCaptureActivity(ScanActivity.class);
          codeScanner.setCameraId(0);
          codeScanner.setBeepEnabled(false);
          codeScanner.initiateScan();
        }

      }
    });

    ((CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout))
        .setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {
          @Override
          public void onStopped() {
            // Clearing the flag lets a later successful dismissal close the screen.
            InstrumentRegisterActivity_Tps.this.suppressFinish = false;
          }

          @Override
          public void onDismissed(boolean bSuccess) {
            if (InstrumentRegisterActivity_Tps.this.suppressFinish) {
                return;
            }
            
            // Only a successful dismissal posts `finish`. A failed one leaves the screen open for
            // another attempt.
            if (bSuccess && InstrumentRegisterActivity_Tps.this.finishHandler != null) {
              InstrumentRegisterActivity_Tps.this.finishHandler.sendEmptyMessage(0);
            }
          }
        });
    
    // 序列号
    setViewText(R.id.editText_InstrumentID, TpsCommand.getInstance().tpsData.serialNumber);
    
    // 普通注册码有效期限
    if (GeoMath.parseInt(TpsCommand.getInstance().tpsData.registerTime) <= 20000001) {
      setViewText(R.id.editText_register_time, getString(R.string.SYS_FS_NOT_ENABLED));
    } else {
      setViewText(R.id.editText_register_time, TpsCommand.getInstance().tpsData.registerTime);
    }
    
    // 强制注册码有效期限
    if (!TpsCommand.getInstance().tpsData.enRegisterTime.isEmpty()) {
      setViewVisibility(R.id.editText_en_register_time, View.VISIBLE);
      
      if (GeoMath.parseInt(TpsCommand.getInstance().tpsData.enRegisterTime) <= 20000001) {
        setViewText(R.id.editText_en_register_time, getString(R.string.SYS_FS_NOT_ENABLED));
      } else {
        setViewText(R.id.editText_en_register_time, TpsCommand.getInstance().tpsData.enRegisterTime);
      }
    }
  }

  /**
   * Handles `ActivationEvent` results. A null event is ignored.
   */
  public void onEventMainThread(ActivationEvent event) {
    if (event == null) {
      return;
    }
    
    switch (event.getCode()) {
      case CODE_ACTIVATION_FAILED:
        // Keeps the screen open after a failure so the user can read the prompt and retry.
        suppressFinish = true;
        showPrompt(getString(R.string.string_prompt_device_register_failed));
        break;
        
      case CODE_ACTIVATION_OVERTIME:  // 注册时间已过期
        suppressFinish = true;

        // Refreshes the normal expiry display before the expired-code prompt. The threshold here
        // is 20000000: a value of 20000000 or less shows the not-enabled text.
        if (GeoMath.parseInt(TpsCommand.getInstance().tpsData.registerTime) <= 20000000) {
          setViewText(R.id.editText_register_time, getString(R.string.SYS_FS_NOT_ENABLED));
        } else {
          setViewText(R.id.editText_register_time, TpsCommand.getInstance().tpsData.registerTime);
        }

        // 注册失败
        showPrompt(getString(R.string.SYS_REGISTRATION_CODE_EXPIRED));
        break;
        
      case CODE_ACTIVATION_SUCCESS:
        // The dialog is not cancelable, so the OK button is the way out, and it posts `finish`
        // through `finishHandler`.
        suppressFinish = false;
        
        final MessageDialog messageDialog = new MessageDialog(this, getString(R.string.string_prompt),
            getString(R.string.string_prompt_device_register_success), getString(R.string.button_ok), null);

        messageDialog.setCancelable(false).setListener(new MessageDialog.OnDialogButtonListener() {
          @Override
          public void onPositiveClick(View view, DialogInterface dialog, int which) {
            if (InstrumentRegisterActivity_Tps.this.finishHandler != null) {
              InstrumentRegisterActivity_Tps.this.finishHandler.sendEmptyMessage(0);
            }
          }

          @Override
          public void onNegativeClick(View view, DialogInterface dialog, int which) {

          }
        }).showQuietly();
        break;

      default:
        break;
    }
  }

  @Override
  public void finish() {
    // 如果设备正在注册,不能退出
    CustomCommandWaittingLayout layoutCommand = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
    // Closing is refused while the waiting layout is visible, which also drops any `finishHandler`
    // message that arrives then.
    if (layoutCommand.getVisibility() == View.VISIBLE) {
      return;
    }

    // Detaching the listener before `super.finish` stops waiting-layout callbacks from reaching a
    // finishing activity.
    layoutCommand.setOnCommandListener(null);
    super.finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_instrument_register);

    // `initView` runs after `setContentView` because it looks up views from that layout.
    initView();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    if (requestCode == requestCodeCamera) {
      // Acts only when the first requested permission is `CAMERA`. If it was granted, the method
      // returns silently.
      if (permissions.length > 0 && permissions[0].equals(Manifest.permission.CAMERA)) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          return;
        }

        // When denied, the dialog offers the app settings screen or a cancel that shows a toast.
        final MessageDialog dialog = new MessageDialog(this, R.string.string_permission_dialog_title,
            R.string.string_permission_dialog_message_camera, R.string.button_setting, R.string.button_cancel, false);
        dialog.setListener(new MessageDialog.OnDialogButtonListener() {
          @Override
          public void onPositiveClick(View view, DialogInterface dialog, int which) {

            // The `package:` URI opens the details settings page for this app's own package.
            Uri packageURI = Uri.parse("package:" + InstrumentRegisterActivity_Tps.this.getPackageName());
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
            InstrumentRegisterActivity_Tps.this.startActivity(intent);
          }

          @Override
          public void onNegativeClick(View view, DialogInterface dialog, int which) {
            InstrumentRegisterActivity_Tps.this.showToast(InstrumentRegisterActivity_Tps.this.getString(R.string.toast_error_no_camera_permission));
          }
        }).showQuietly();
      }
    }
  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // `parseActivityResult` returns null for request codes that are not the scanner's. A cancelled
    // scan has null contents. In both cases the result goes to `super`.
    com.google.zxing.integration.android.IntentResult scanResult = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
    if (scanResult != null && scanResult.getContents() != null) {
        // Asterisks are removed from the scanned text before it fills whichever code input is
        // visible.
        String qrResult = scanResult.getContents().replace("*", "");
        
        if (((CustomHexInputView)findViewById(R.id.edit_hex_auth_code)).getVisibility() == View.VISIBLE) {
          ((CustomHexInputView)findViewById(R.id.edit_hex_auth_code)).setText(qrResult);
        } else {
          setViewText(R.id.edit_auth_code, qrResult);
        }
        return;
    }

    super.onActivityResult(requestCode, resultCode, intent);
  }

  @SuppressWarnings("deprecation")
  @Override
  public void onClick(View v) {
    // Both ids are checked independently, and since they differ, at most one branch runs per
    // click.
    if (v.getId() == R.id.button_Activation) {
      activateDevice();
    }

    if (v.getId() == R.id.button_Copy) {
      ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
      // Copies the serial number shown in the instrument ID field as plain text labelled `id`.
      clipboard.setPrimaryClip(ClipData.newPlainText("id", getViewText(R.id.editText_InstrumentID)));

      showToast(getString(R.string.toast_copy_finish));
    }
  }

}

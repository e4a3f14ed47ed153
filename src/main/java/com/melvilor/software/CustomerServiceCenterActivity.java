/*
 * Shows a company contact card read from software settings, or a form to submit one when settings
 * hold none. The stored remark is a record split on '+' or ',' into company, contact, telephone
 * and a link, and setupViews draws the link as a 512x512 QR bitmap. On create with no remark, a
 * CompanyInfoRequest asks the server for it, and submitCompanyInfo uploads the form fields joined
 * by '+'. Both tasks report through onUploadResult into messageHandler, which clears the busy
 * state and may re-run setupViews. The scan button fills the link field from a barcode scan after
 * a camera permission check.
 */
package com.melvilor.software;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomActivityTitle;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.cloud.CompanyCloudTask;
import com.melvilor.cloud.FunctionType;
import com.melvilor.cloud.ShareDataUploadActivity;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.io.IoCallback;
import com.melvilor.device.io.IoListener;
import com.melvilor.network.MessageCode;
import com.melvilor.setting.coordsystem.ScanActivity;
import com.melvilor.software.settings.SoftwareSettings;

import java.io.UnsupportedEncodingException;

import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

public class CustomerServiceCenterActivity extends CommonBaseActivity {

  
  /**
   * 公司信息请求
   */
  public class CompanyInfoRequest extends CompanyCloudTask {

    /**
     * Passes the result code on as the message's what value, so the UI reacts inside
     * messageHandler; codes other than 0, 1 and 2 fall to the default case and change nothing.
     */
    @Override
    protected void onUploadResult(int nErrorCode) {
      messageHandler.sendEmptyMessage(nErrorCode);
    }
  }

  /**
   * QR image of the stored link; setupViews recycles and replaces it each time it draws the card,
   * and onDestroy recycles the last one.
   */
  private Bitmap qrBitmap = null;
  
  /**
   * Ties the result in onRequestPermissionsResult back to the request made by
   * ensureCameraPermission.
   */
  private final int cameraRequestCode = 1234;

  /**
   * 异步消息处理器
   */
  @SuppressLint("HandlerLeak")
  private Handler messageHandler = new Handler() {
    // The no-argument Handler binds to the looper of the thread that creates it, here the main
    // thread during activity construction, so views may be changed in these cases.
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        // Also sent by the connect listener in submitCompanyInfo; each case ends the busy state
        // started by onAdjustStateChanged(true).
        case 0:
          showMessageById(R.string.string_prompt_connect_failed);
          onAdjustStateChanged(false);
          break;

        case 1:
          showMessage("提交失败！");
          onAdjustStateChanged(false);
          break;

        // setupViews re-reads the remark from settings, so the screen switches to the card once a
        // remark is stored.
        case 2:
          onAdjustStateChanged(false);
          setupViews();
          break;

        default:
          break;
      }
    }
  };

  /**
   * Returns true when scanning may proceed now. With no camera it returns false after the toast,
   * so no scan is launched; when a permission request is issued it returns false and the user
   * must tap scan again after granting.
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

  /**
   * setContentView builds new views, so listeners, visibility and the QR image are all set again
   * by setupViews.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    setContentView(R.layout.activity_customer_service_center);
    setupViews();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_customer_service_center);

    setupViews();

    String contactRemark = SoftwareSettings.getInstance().getSoftwareContactRemark();

    // The server is asked only when nothing is stored; the request text is product name and app
    // type code joined by '|', e.g. product "X" with type code 3 gives "X|3".
    if (contactRemark.isEmpty()) {
      CompanyInfoRequest task = new CompanyInfoRequest();
      task.sendText(MessageCode.CODE_MESS_COMPANY_DOWNLOAD, StringUtils.format2("%s|%d", SoftwareLicense.getInstance().getProductName(), AppUtils.getAppId().getTypeCode()));
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Checking isRecycled avoids recycling twice when setupViews has already freed and nulled the
    // bitmap.
    if (null != qrBitmap && !qrBitmap.isRecycled()) {
      qrBitmap.recycle();

      qrBitmap = null;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // 处理扫描结果（在界面上显示）
    com.google.zxing.integration.android.IntentResult scanResult = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

    // parseActivityResult returns null for results that are not from the scanner's request, and a
    // cancelled scan has null contents; both go on to super.
    if (null != scanResult && null != scanResult.getContents()) {
      setViewText(R.id.edit_QR, scanResult.getContents());

      return;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Only the camera request from ensureCameraPermission is handled. On denial a dialog offers
    // the app's system settings page, where the permission can be turned on by hand.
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
   * Called from onCreate, onConfigurationChanged and message 2, so it must work when run again:
   * listeners are rebound and any old QR bitmap is freed before a new one is made. An empty remark
   * shows the edit form and disables the title's share button; otherwise the card is shown and
   * sharing is enabled.
   */
  private void setupViews() {
    bindClickListener(R.id.button_submit, new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        submitCompanyInfo();
      }
    });

    bindClickListener(R.id.button_QR_scan, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (!ensureCameraPermission()) {
          return;
        }

        com.google.zxing.integration.android.IntentIntegrator cameraLauncher = new com.google.zxing.integration.android.IntentIntegrator(CustomerServiceCenterActivity.this);

        cameraLauncher.setOrientationLocked(false);
        cameraLauncher.setCaptureActivity(ScanActivity.class);
        cameraLauncher.setCameraId(0);
        cameraLauncher.setBeepEnabled(false);
        cameraLauncher.initiateScan();
      }
    });

    String contactRemark = SoftwareSettings.getInstance().getSoftwareContactRemark();

    CustomActivityTitle customActivityTitle = findViewById(R.id.customActivityTitle);

    customActivityTitle.setOnRightClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        shareCompanyInfo();
      }
    });

    if (contactRemark.isEmpty()) {
      setViewVisibility(R.id.linearLayout_Edit, View.VISIBLE);
      setViewVisibility(R.id.linearLayout_Display, View.GONE);

      customActivityTitle.setRightButtonEnable(false);
    }
    else {
      setViewVisibility(R.id.linearLayout_Edit, View.GONE);
      setViewVisibility(R.id.linearLayout_Display, View.VISIBLE);

      customActivityTitle.setRightButtonEnable(true);

      DelimitedRecord delimitedRecord = new DelimitedRecord();
      // Turning '+' into ',' lets remarks stored with either separator split the same way, e.g.
      // "Acme+Li+555+abc" gives fields 0 to 3 as Acme, Li, 555, abc.
      delimitedRecord.split(contactRemark.replace('+', ','), ",");

      if (null != qrBitmap && !qrBitmap.isRecycled()) {
        qrBitmap.recycle();

        qrBitmap = null;
      }

      MultiFormatWriter writer = new MultiFormatWriter();
      com.google.zxing.common.BitMatrix bitMatrix = null;

      try {
        // The UTF-8 bytes of field 3 are reread as ISO-8859-1, one char per byte, so the writer,
        // whose default charset is ISO-8859-1, stores those bytes in the QR unchanged.
        bitMatrix = writer.encode(new String(delimitedRecord.getString(3).getBytes("UTF-8"), "ISO-8859-1"), com.google.zxing.BarcodeFormat.QR_CODE, 512, 512);

        com.journeyapps.barcodescanner.BarcodeEncoder bitmapConverter = new com.journeyapps.barcodescanner.BarcodeEncoder();
        qrBitmap = bitmapConverter.createBitmap(bitMatrix); // 将BitMatrix转换为位图
      }
      catch (UnsupportedEncodingException e1) {
        e1.printStackTrace();
      }
      catch (WriterException e) {
        // Any failure is only printed or ignored and leaves qrBitmap null, so the text fields
        // below are still filled.
        e.printStackTrace();
      }
      catch (Exception e) {
      }

      setViewText(R.id.textView_Company, delimitedRecord.getString(0));

      setViewText(R.id.textView_Contact, "联系人：" + delimitedRecord.getString(1));

      // An empty contact or telephone field hides the whole row, prefix label included.
      if (delimitedRecord.getString(1).isEmpty()) {
        setViewVisibility(R.id.textView_Contact, View.GONE);
      }

      setViewText(R.id.textView_Telephone, "联系电话：" + delimitedRecord.getString(2));

      if (delimitedRecord.getString(2).isEmpty()) {
        setViewVisibility(R.id.textView_Telephone, View.GONE);
      }

      // With no bitmap the image view keeps whatever it showed before.
      if (null != qrBitmap) {
        ((ImageView) findViewById(R.id.imageView_QR)).setImageBitmap(qrBitmap);
      }
    }

  }

  /**
   * 提交公司信息
   */
  private void submitCompanyInfo() {
    String companyName = getTextValue(R.id.edit_company);
    String contactName = getTextValue(R.id.edit_contact);
    String contactTelephone = getTextValue(R.id.edit_telephone);
    String reseller = getTextValue(R.id.edit_QR);

    // At least one of company name and contact, and at least one of telephone and QR link, must be
    // filled before anything is sent.
    if (companyName.isEmpty() && contactName.isEmpty()) {
      showMessage("公司名和联系人不能同时为空！");
      return;
    }

    if (contactTelephone.isEmpty() && reseller.isEmpty()) {
      showMessage("联系电话和二维码链接不能同时为空！");
      return;
    }

    // Fields are joined in the order setupViews reads them back: 0 company, 1 contact, 2
    // telephone, 3 link.
    String strMessage = StringUtils.format2("%s+%s+%s+%s", companyName, contactName, contactTelephone, reseller);
    CompanyInfoRequest task = new CompanyInfoRequest();

    // Only a failed connect is reported here, as message 0; the upload's own result comes later
    // through onUploadResult.
    task.setListener(new IoListener() {

      @Override
      public void onConnectResult(boolean bResult) {
        if (!bResult) {
          messageHandler.sendEmptyMessage(0);
        }
      }

      @Override
      public void onDisconnected() {

      }
    });

    task.uploadData(strMessage);

    // The busy state is set after the upload starts and is cleared only by messageHandler.
    onAdjustStateChanged(true);

  }

  /**
   * The share screen gets the raw stored remark, not the displayed fields, plus the company-info
   * function code.
   */
  private void shareCompanyInfo() {
    // 跳转到分享界面
    Intent intent = new Intent();
    intent.setClass(CustomerServiceCenterActivity.this, ShareDataUploadActivity.class);
    intent.putExtra("ShareFunctionType", FunctionType.TYPE_FUNCTION_COMPANY_INFO.getCode());
    intent.putExtra("ShareContent", SoftwareSettings.getInstance().getSoftwareContactRemark());

    startActivity(intent);
  }
}

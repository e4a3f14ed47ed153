/*
 * Wraps the barcode capture screen with the app's orientation, locale and full-screen settings,
 * and adds a title bar whose buttons close the screen or pick an image. A picked image's URI is
 * resolved to a file path and decoded by QrShareHandler. A successful decode is returned to the
 * caller through the SCAN_RESULT extras before the screen finishes, and a bitmap from the crop
 * request is decoded the same way. When the device reports no camera, the picker opens at once,
 * and a cancelled pick or one with no resolvable path closes the screen. Pause and resume toggle
 * the shared CommonBaseActivity.paused flag.
 */
package com.melvilor.setting.coordsystem;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.journeyapps.barcodescanner.CaptureActivity;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.tools.QrShareHandler;

import java.io.File;

import com.google.zxing.Result;

public class ScanActivity extends CaptureActivity implements View.OnClickListener {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Orientation, locale and window flags are set before super.onCreate builds the capture
    // layout.
    applyScreenSettings();

    super.onCreate(savedInstanceState);

    DecoratedBarcodeView barcodeScannerView = findViewById(R.id.zxing_barcode_scanner);

    // add title
    View viewTitleBar = LayoutInflater.from(this).inflate(R.layout.layout_qr_scan_title, null, true);
    viewTitleBar.findViewById(R.id.button_Back).setOnClickListener(this);
    viewTitleBar.findViewById(R.id.button_Select).setOnClickListener(this);
    barcodeScannerView.addView(viewTitleBar);

    // Without a camera the scanner cannot work, so the gallery picker opens immediately instead.
    if (DeviceModel.getCameraCount() <= 0) {
      startImagePicker();
    }
  }

  /**
   * Adjust screen orientation and full-screen flags to match the software settings.
   */
  protected void applyScreenSettings() {
    setRequestedOrientation(SoftwareSettings.getInstance().getScreenOrientationMode());
    SoftwareSettings.getInstance().getLanguageType().applyLocale(this);
    if (SoftwareSettings.getInstance().isFullScreen()) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
    } else {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
      getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }
  }

  /**
   * Reads the MediaStore DATA column of the first row. Returns null when there is no cursor or no
   * row, and closes the cursor in either case.
   */
  private String getDataColumn(Uri uri, String selection) {
    String path = null;
    Cursor cursor = getContentResolver().query(uri, null, selection, null, null);
    if (cursor != null) {
      if (cursor.moveToFirst()) {
        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        path = cursor.getString(columnIndex);
      }

      cursor.close();
    }

    return path;
  }

  /**
   * Media documents are looked up by the part of their document id after the colon, and download
   * documents by the whole id as a number. Other content URIs are queried directly and file URIs
   * use their path. Any other URI gives null.
   */
  private String getPathFromIntent(Intent intent) {
    String path = null;
    Uri uri = intent.getData();

    // DocumentProvider
    if (DocumentsContract.isDocumentUri(this, uri)) {
      String docId = DocumentsContract.getDocumentId(uri);
      if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
        // A document id such as "image:42" becomes the selection "_id=42".
        String selection = MediaStore.Images.Media._ID + "=" + docId.split(":")[1];

        path = getDataColumn(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);

      } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
        // Download document ids are parsed as a number; an id that is not numeric yields no path.
        try {
          Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
          path = getDataColumn(contentUri, null);
        } catch (NumberFormatException ex) {
          path = null;
        }
      }
    } else if ("content".equalsIgnoreCase(uri.getScheme())) {
      // MediaStore (and general)
      path = getDataColumn(uri, null);
    } else if ("file".equalsIgnoreCase(uri.getScheme())) {
      // File
      path = uri.getPath();
    }

    return path;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // A null intent means the pick or crop was cancelled; with no camera there is nothing left to
    // show.
    if (data == null) {
      if (DeviceModel.getCameraCount() <= 0) {
        finish();
      }
      return;
    }

    // Request codes reuse view ids: button_Import marks the gallery pick and button_Export the
    // crop request.
    if (requestCode == R.id.button_Import) {
      String sFilePath = getPathFromIntent(data);
      if (sFilePath == null || sFilePath.isEmpty()) {
        if (DeviceModel.getCameraCount() <= 0) {
          finish();
        }
        return;
      }

      Result result = QrShareHandler.getInstance().decodeImageFile(sFilePath);

      if (result != null) {
        setResultData(result);
        finish();
        return;
      } else {
        // A failed decode shows a message, keeps the scanner open and falls through to
        // CaptureActivity.
        AppUtils.showMessage(AppUtils.getStringRes(R.string.string_prompt_scan_code_failed));
      }
    } else if (requestCode == R.id.button_Export) {
      // The crop activity returns the bitmap under "data" because cropImage asks for return-data.
      Bundle bundle = data.getExtras();
      if (bundle != null) {
        Bitmap bitmap = bundle.getParcelable("data");

        Result result = QrShareHandler.getInstance().decodeBitmap(bitmap);

        if (result != null) {
          setResultData(result);
          finish();
          return;
        }
      }
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Sets RESULT_OK with the decoded text, format and raw bytes; callers still finish the screen
   * themselves.
   */
  private void setResultData(Result result) {
    Intent intent = new Intent();
    intent.putExtra("SCAN_RESULT", result.getText());
    intent.putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat());
    intent.putExtra("SCAN_RESULT_BYTES", result.getRawBytes());

    setResult(RESULT_OK, intent);
  }

  @Override
  protected void onPause() {
    // Keeps the shared paused flag in step, since this screen does not extend CommonBaseActivity.
    CommonBaseActivity.paused = true;
    super.onPause();
  }

  @Override
  protected void onResume() {
    CommonBaseActivity.paused = false;
    super.onResume();
  }

  private void startImagePicker() {
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_PICK);
    intent.setType("image/*");
    startActivityForResult(intent, R.id.button_Import);
  }

  /**
   * Requests a square 120x120 crop returned inline, which onActivityResult decodes as a bitmap. A
   * missing file does nothing, and a launch failure is only logged.
   */
  public void cropImage(String path) {
    File file = new File(path);
    if (!file.exists()) {
      return;
    }

    try {
      Uri uri = Uri.fromFile(new File(path));
      Intent intent = new Intent("com.android.camera.action.CROP");
      intent.setDataAndType(uri, "image/*");

      // 才能出剪辑的小方形不然没有剪辑框哇
      intent.putExtra("crop", true);
      // 剪辑框比例
      intent.putExtra("aspectX", 1);
      intent.putExtra("aspectY", 1);
      // 后面的参数改变后面的输出图片大小输出图片大小
      intent.putExtra("outputX", 120);
      intent.putExtra("outputY", 120);

      intent.putExtra("return-data", true);
      startActivityForResult(intent, R.id.button_Export);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.button_Back) {
      finish();
    } else if (view.getId() == R.id.button_Select) {
      startImagePicker();
    }
  }
}

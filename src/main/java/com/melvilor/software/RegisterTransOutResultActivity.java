/*
 * Shows an activation code from the "ActivationCode" intent extra as text and as a QR code of the
 * code wrapped in asterisks. Long-pressing the QR image writes it as a JPEG to a fixed cache file
 * and opens a share chooser for that file. The OK button copies the shown code to the clipboard
 * and closes. The bitmap lives in qrBitmap from setupViews until onDestroy recycles it.
 */
package com.melvilor.software;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.StringUtils;
import com.melvilor.project.ProjectManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;

import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;

public class RegisterTransOutResultActivity extends CommonBaseActivity implements View.OnClickListener {

  private Bitmap qrBitmap = null;

  private void setupViews() {
    bindClickListener(R.id.button_GiveUp, this);
    bindClickListener(R.id.button_OK, this);

    String activationCode = getIntent().getStringExtra("ActivationCode");

    setViewText(R.id.textView_Code, activationCode);
    // Asterisks go only into the QR content, not the shown text; SoftwareActivateActivity strips
    // '*' from scans, so "AB12" is encoded as "*AB12*" and read back as "AB12".
    activationCode = "*" + activationCode + "*";

    MultiFormatWriter writer = new MultiFormatWriter();
    com.google.zxing.common.BitMatrix bitMatrix = null;

    try {
      // Same UTF-8 bytes reread as ISO-8859-1 as the company card QR, so the writer's default
      // charset keeps the bytes unchanged.
      bitMatrix = writer.encode(new String((activationCode).getBytes("UTF-8"), "ISO-8859-1"), com.google.zxing.BarcodeFormat.QR_CODE, 512, 512);

      com.journeyapps.barcodescanner.BarcodeEncoder bitmapConverter = new com.journeyapps.barcodescanner.BarcodeEncoder();
      qrBitmap = bitmapConverter.createBitmap(bitMatrix);
    }
    catch (UnsupportedEncodingException e1) {
      e1.printStackTrace();
    }
    catch (WriterException e) {
      e.printStackTrace();
    }
    catch (Exception e) {
    }

    if (null != qrBitmap) {
      ((ImageView) findViewById(R.id.imageView_QR)).setImageBitmap(qrBitmap);
    }

    ((ImageView) findViewById(R.id.imageView_QR)).setOnLongClickListener(new View.OnLongClickListener() {

      @Override
      public boolean onLongClick(View v) {
        if (null == qrBitmap) {
          return false;
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // saveQrCodeToFile runs on the UI thread at each long press and rewrites the same cache
        // file.
        shareIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getFileUri(RegisterTransOutResultActivity.this, new File(saveQrCodeToFile())));
        RegisterTransOutResultActivity.this.startActivity(Intent.createChooser(shareIntent, RegisterTransOutResultActivity.this.getTitle()));
        // Returning false leaves the long press unconsumed.
        return false;
      }
    });
  }

  /**
   * With no bitmap it returns an empty string; otherwise it returns the path whether or not the
   * write succeeded, since exceptions are only printed.
   */
  private String saveQrCodeToFile() {
    if (null == qrBitmap) {
      return "";
    }

    String filePath = StringUtils.format2("%s/.register_code_temp", ProjectManager.getInstance().getCacheDir());
    File file = new File(filePath);

    if (file.exists()) {
      file.delete();
    }

    try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
      qrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
      bos.flush();
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    return filePath;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.button_GiveUp) {

    }
    else if (v.getId() == R.id.button_OK) {
      ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
      ClipData myClip;
      // The text view holds the code without the asterisks added for the QR.
      myClip = ClipData.newPlainText("id", getTextValue(R.id.textView_Code));
      myClipboard.setPrimaryClip(myClip);

      showMessage(getString(R.string.toast_copy_finish));

      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_register_transout_result);

    setupViews();

  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    if (null != qrBitmap && !qrBitmap.isRecycled()) {
      qrBitmap.recycle();

      qrBitmap = null;
    }
  }
}

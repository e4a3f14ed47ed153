/*
 * Shows renewal instructions with two QR codes, each built by ZXing from a fixed store address
 * into a 512x512 bitmap. It also shows HTML prompt texts whose anchors are made tappable with
 * LinkMovementMethod. A long press on either code writes that bitmap as JPEG to a temp file in the
 * cache directory. It then opens a share chooser with a content URI for that file. Both bitmaps
 * are kept in fields so the save methods can read them and onDestroy can recycle them.
 */
package com.melvilor.software;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.project.ProjectManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;

public class CloudMapCorsPayActivity extends CommonBaseActivity {
    /**
     * Each stays null if encoding fails; its save method then returns an empty path.
     */
    private Bitmap             wechatQrBitmap      = null;
    private Bitmap             storeQrBitmap       = null;

	private void showWechatQr(String prompt) {
        MultiFormatWriter writer = new MultiFormatWriter();
		try {
			// Each UTF-8 byte becomes one ISO-8859-1 char, so the writer's default byte encoding
			// stores the original UTF-8 bytes.
			String link = new String(prompt.getBytes("UTF-8"), "ISO-8859-1");
			BitMatrix matrix = writer.encode(link, BarcodeFormat.QR_CODE, 512, 512);
            wechatQrBitmap = new BarcodeEncoder().createBitmap(matrix);
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		} catch (WriterException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
		}

        // On failure neither the image nor the long-press sharing is set up.
        if (wechatQrBitmap != null) {
            ImageView imageView = findViewById(R.id.imageView_QR);
            if (imageView != null) {
                imageView.setImageBitmap(wechatQrBitmap);
                imageView.setVisibility(View.VISIBLE);
                setViewVisibility(R.id.textView_Prompt, View.VISIBLE);
            }

            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // The file is rewritten on every press, so the shared image always matches the
                    // current bitmap.
                    String strFileName = saveWechatQrToFile();
                    File fileShare = new File(strFileName);
                    Uri contentUri = AppUtils.getUriForFile(CloudMapCorsPayActivity.this, fileShare);

                    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    startActivity(Intent.createChooser(intent, getTitle()));
                    // Returning false leaves the long press unconsumed, so other handlers on the
                    // view may still react.
                    return false;
                }
            });
        }
	}

    private void showStoreQr(String prompt) {
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            String link = new String(prompt.getBytes("UTF-8"), "ISO-8859-1");
            BitMatrix matrix = writer.encode(link, BarcodeFormat.QR_CODE, 512, 512);
            storeQrBitmap = new BarcodeEncoder().createBitmap(matrix);
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        } catch (WriterException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
        }

        if (storeQrBitmap != null) {
            ImageView imageView = findViewById(R.id.imageView_QR2);
            if (imageView != null) {
                imageView.setImageBitmap(storeQrBitmap);
                imageView.setVisibility(View.VISIBLE);
                setViewVisibility(R.id.textView_Prompt, View.VISIBLE);
            }

            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    String strFileName = saveStoreQrToFile();
                    File fileShare = new File(strFileName);
                    Uri contentUri = AppUtils.getUriForFile(CloudMapCorsPayActivity.this, fileShare);

                    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    startActivity(Intent.createChooser(intent, getTitle()));
                    return false;
                }
            });
        }
    }

    private void setupPromptViews() {
        showWechatQr("https://mall.survey-shop.example/pagesOther/scanSN/scanSN");

        String strPrompt = "";

        // Html.fromHtml renders the bold and colour tags; the trailing CRLF is plain whitespace in
        // HTML and adds no break.
        strPrompt = "<b>首次续费必须使用<font color=\"red\">微信</font>扫描<br>快速续费的两种方法：<b>\r\n";
        TextView textView1 = (TextView) findViewById(R.id.textView_Prompt1);
        textView1.setText(Html.fromHtml(strPrompt));

        strPrompt = "";
        strPrompt += "一、打开微信扫一扫上图二维码，输入RTK主机头下方T开头的SN号，选择对应的续费时长支付后续费即成功。<br>";
        strPrompt += "二、<a href = \"https://mall.survey-shop.example/pagesOther/scanSN/scanSN\">点击此处续费</a>，跳转到续费商场，输入RTK主机头下方T开头的SN号，选择对应的续费时长支付后续费即成功。";

        TextView textView2 = (TextView) findViewById(R.id.textView_Prompt2);
        textView2.setText(Html.fromHtml(strPrompt));
        // Without a movement method the anchor is drawn but does not respond to taps.
        textView2.setMovementMethod(LinkMovementMethod.getInstance());

        showStoreQr("https://store.survey-shop.example/pagesOther/scanSN/scanSN");
        strPrompt = "续费方式三：<a href = \"https://store.survey-shop.example/pagesOther/scanSN/scanSN\">点击此处续费</a>";
        TextView textViewLink = (TextView) findViewById(R.id.textView_Prompt3);
        textViewLink.setText(Html.fromHtml(strPrompt));
        textViewLink.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private String saveWechatQrToFile() {
        if (wechatQrBitmap == null) {
            return "";
        }

        // Both save methods use this same file name, so sharing one code overwrites the file
        // written for the other.
        String filePathTemp = TextFormat.format2("%s/.share_data_temp", ProjectManager.getInstance().getCacheDir());
        File fileSave = new File(filePathTemp);
        if (fileSave.exists()) {
            fileSave.delete();
        }

        try {
            BufferedOutputStream bos;
            bos = new BufferedOutputStream(new FileOutputStream(fileSave));
            // JPEG at quality 100 keeps the black-and-white modules sharp enough to scan from the
            // shared image.
            wechatQrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The path is returned even when writing failed, so the share may point at a missing or
        // partial file.
        return filePathTemp;
    }

    private String saveStoreQrToFile() {
        if (storeQrBitmap == null) {
            return "";
        }

        String filePathTemp = TextFormat.format2("%s/.share_data_temp", ProjectManager.getInstance().getCacheDir());
        File fileSave = new File(filePathTemp);
        if (fileSave.exists()) {
            fileSave.delete();
        }

        try {
            BufferedOutputStream bos;
            bos = new BufferedOutputStream(new FileOutputStream(fileSave));
            storeQrBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return filePathTemp;
    }

	@Override
	public void finish() {
		// 界面退出，状态复位
		onAdjustStateChanged(false);

		super.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_cloud_map_cors_pay);

        setupPromptViews();
	}

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Both bitmaps are checked separately because either may have failed to encode and stayed
        // null.
        if (wechatQrBitmap != null && !wechatQrBitmap.isRecycled()) {
            wechatQrBitmap.recycle();
        }

        if (storeQrBitmap != null && !storeQrBitmap.isRecycled()) {
            storeQrBitmap.recycle();
        }
    }
}

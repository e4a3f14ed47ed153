/*
 * Builds and shows a payment QR code for a one-year data package renewal. onCreate fills a URL
 * template with a trade number cut from the current time, an amount, the device serial and a year
 * count, then passes it to showQrCode. showQrCode encodes it with ZXing into a 512x512 bitmap and
 * puts it on screen. The bitmap is kept in a field so a repeat call does nothing and onDestroy can
 * recycle it. The OK button and finish both reset the busy state before closing.
 */
package com.melvilor.software;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.device.ntrip.NtripConnection;

import java.io.UnsupportedEncodingException;

public class AllyNavCorsPayActivity extends CommonBaseActivity {
    /**
     * A non-null value means the code has already been built and shown; onDestroy recycles it and
     * clears the field.
     */
    private Bitmap qrBitmap = null;

	private void showQrCode(String prompt) {
        if (qrBitmap != null)
            return;

		MultiFormatWriter writer = new MultiFormatWriter();
		try {
			// Turns each UTF-8 byte into one ISO-8859-1 char, so the writer's default byte
			// encoding puts the original UTF-8 bytes into the code and the non-ASCII order name
			// survives.
			String link = new String(prompt.getBytes("UTF-8"), "ISO-8859-1");
			BitMatrix matrix = writer.encode(link, BarcodeFormat.QR_CODE, 512, 512);
			qrBitmap = new BarcodeEncoder().createBitmap(matrix);
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		} catch (WriterException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
		}

        // Any encoding failure above leaves the field null, so the image and prompt views keep
        // their layout visibility.
        if (qrBitmap != null) {
            ImageView imageView = findViewById(R.id.imageView_QR);
            imageView.setImageBitmap(qrBitmap);
            imageView.setVisibility(View.VISIBLE);
            setViewVisibility(R.id.textView_Prompt, View.VISIBLE);
        }
	}

	private void bindOkButton() {
		// INFO: OK 按钮监听
		bindClickListener(R.id.button_OK, new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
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

		setContentView(R.layout.activity_sunnav_sim_pay);
		setTitleText("帐号续费");
		setViewVisibility(R.id.textView_Pay, View.VISIBLE);

		bindOkButton();

		// 生成支付二维码
		String right_now_date = TextFormat.formatLong(System.currentTimeMillis());
		// Only the last eight characters of the formatted time become the trade number; a string
		// of eight or fewer is used whole.
		if (right_now_date.length() > 8) {
			right_now_date = right_now_date.substring(right_now_date.length() - 8);
		}

		String show_code = "";
		show_code += "https://pay.rtk-vendor.example/Qrcode.php?";
		show_code += "TradeNo=%s&";
		show_code += "Amount=%d&";
		show_code += "OrderName=流量费包一年&";
		show_code += "SN=%s&";
		show_code += "Years=%d&";
		show_code += "Platform=cht_six";

		// Placeholders are filled in order: trade number, amount 400, device serial, 1 year.
		showQrCode(TextFormat.format2(show_code, right_now_date, 400, NtripConnection.getDeviceSn(), 1));
	}

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }
}

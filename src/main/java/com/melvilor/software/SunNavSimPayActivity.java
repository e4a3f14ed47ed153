/*
 * Shows a QR code for a token that is requested from a device through the socket client. onCreate
 * marks a busy state and starts a one-second poll on pollHandler that resends the request every
 * fifth tick and gives up after ten ticks. A TokenEvent stops the poll and passes the token
 * through message 2 to showQrCode, which encodes a 512×512 bitmap. Both finish and the give-up
 * path clear the busy state; onDestroy drops pending messages and recycles the bitmap.
 */
package com.melvilor.software;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.survey.piling.PilingSocketClient;

import java.io.UnsupportedEncodingException;

import app.device.control.NetworkEvents;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class SunNavSimPayActivity extends CommonEventBaseActivity
{
	private Bitmap  qrBitmap = null;

	/**
	 * Ticks elapsed in the poll; -1 marks it stopped because a token arrived.
	 */
	private int     pollCount   = 0;
	private Handler pollHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 2:
					showQrCode(msg.getData().getString("Result"));
					onAdjustStateChanged(false);
					break;

				case 1:
					if (pollCount >= 0)
					{
						// Requests go out only on ticks 0 and 5. Trace: at count 9 it sends
						// nothing, increments to 10 and reports failure, so ten ticks cover about
						// ten seconds.
						if (pollCount % 5 == 0)
						{
							if (null != PilingSocketClient.getInstance())
							{
								PilingSocketClient.getInstance().sendDeviceCode();
							}
						}
						++pollCount;
						if (pollCount >= 10)
						{
							showMessageById(R.string.string_prompt_message_get_failed);
							onAdjustStateChanged(false);
						}
						else
						{
							pollHandler.sendEmptyMessageDelayed(1, 1000);
						}
					}

					break;

				default:
					break;
			}
		}
	};

	private void showQrCode(String url)
	{
		// Only the first token gets encoded; later events keep the existing bitmap.
		if (null != qrBitmap)
		{
			return;
		}

		MultiFormatWriter writer = new MultiFormatWriter();
		try
		{
			// Re-reading the UTF-8 bytes as ISO-8859-1 makes the writer, which defaults to
			// Latin-1, emit the original UTF-8 bytes unchanged.
			BitMatrix matrix = writer.encode(new String(url.getBytes("UTF-8"), "ISO-8859-1"), BarcodeFormat.QR_CODE, 512, 512);
			BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
			qrBitmap = barcodeEncoder.createBitmap(matrix);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		catch (WriterException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{

		}

		if (null != qrBitmap)
		{
			ImageView imgView = (ImageView)findViewById(R.id.imageView_QR);
			imgView.setImageBitmap(qrBitmap);
			imgView.setVisibility(View.VISIBLE);

			setViewVisibility(R.id.textView_Prompt, View.VISIBLE);
		}
	}

	private void bindOkButton()
	{
		bindClickListener(R.id.button_OK, new View.OnClickListener() {
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	@Override
	public void finish()
	{
		onAdjustStateChanged(false);
		super.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sunnav_sim_pay);

		// bind button event
		bindOkButton();

		onAdjustStateChanged(true);
		pollHandler.sendEmptyMessage(1);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Drops any queued tick so the poll cannot run against a destroyed activity.
		pollHandler.removeCallbacksAndMessages(null);

		if (null != qrBitmap && !qrBitmap.isRecycled())
		{
			qrBitmap.recycle();
			qrBitmap = null;
		}
	}

	public void onEventMainThread(NetworkEvents.TokenEvent event)
	{
		if (null == event)
		{
			return;
		}

		// A negative count makes any tick still queued a no-op that also does not reschedule
		// itself.
		pollCount = -1;
		Message message = new Message();
		message.what = 2;

		Bundle b = new Bundle();
		b.putString("Result", event.getToken());
		message.setData(b);

		if (null != pollHandler)
		{
			pollHandler.sendMessage(message);
		}
	}
}

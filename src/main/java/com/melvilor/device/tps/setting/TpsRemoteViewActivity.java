/*
 * Opens an NTRIP client connection to a remote TPS stream and shows the angle and stake-out lines
 * it sends. onCreate builds the address from the colon-separated DataContent extra and registers
 * two handlers. A listener posts connect and disconnect events to uiHandler, and a receiver
 * buffers bytes, splits them into lines and passes each line to showReceivedData on the UI thread.
 * Message 0 refreshes the state text and the Login button, and message 1 repeats every five
 * seconds while the connection stays open. Login reopens the same connection, and finish detaches
 * and closes it.
 */
package com.melvilor.device.tps.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import app.survey.model.HorizontalDirection;
import app.survey.model.VerticalAngleMode;
import com.singular.survey.R;
import com.melvilor.base.AngleFormat2;
import com.melvilor.base.ByteBufferReader;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;
import com.melvilor.base.UnitType;
import com.melvilor.device.io.IoListener;
import com.melvilor.device.io.NtripClient;
import com.melvilor.device.io.ReceiverCallback;
import com.melvilor.project.ProjectManager;
import com.melvilor.software.SoftwareLicense;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.WaveAlarmController;

public class TpsRemoteViewActivity extends CommonBaseActivity {


	private NtripClient tpsConnection = new NtripClient();

	/**
	 * Holds received bytes between receiver callbacks; complete lines are read out of it.
	 */
	private ByteBufferReader receiveBuffer = new ByteBufferReader();

	private Handler uiHandler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0: {
				onAdjustStateChanged(false);
				// Login is hidden once authorized, and shown and enabled again after a failed
				// connect or a disconnect.
				setViewText(R.id.textViewState, tpsConnection.isAuthorized() ? TpsRemoteViewActivity.this.getString(R.string.string_prompt_connect_success) : TpsRemoteViewActivity.this.getString(R.string.string_prompt_connect_failed));
				setViewVisibility(R.id.button_Login, tpsConnection.isAuthorized() ? View.GONE : View.VISIBLE);
				setViewEnabled(R.id.button_Login, true);
				break;
			}

			case 1: {
				// Sends CRLF and reschedules itself every 5 s. The chain stops at the first tick
				// after the connection is no longer open.
				if (tpsConnection.isConnected()) {
					tpsConnection.sendText("\r\n");
					uiHandler.sendEmptyMessageDelayed(1, 5000);
				}
				break;
			}
			default:
				break;
			}

		}
	};

	private void showReceivedData(String content) {
		// Lines other than @TPANGLE and @TPSTAKE records are ignored.
		if (content == null || content.isEmpty()) {
			return;
		}

		DelimitedRecord record = new DelimitedRecord();
		record.split(content, ",");

		if (record.getString(0).equals("@TPANGLE")) {
			VerticalAngleMode verticalAngleMode = SoftwareSettings.getInstance().getVerticalDisplayAngleMode();
			HorizontalDirection horizontalAngleMode = SoftwareSettings.getInstance().getHorizontalDisplayAngleMode();

			// 包含俯仰角度信息
			double dHa = record.getDouble(1);
			// Fields 1 and 2 are the horizontal and vertical angles. Each is converted by its
			// display mode before formatting, and the mode's suffix or side label is appended.
			double dVa = record.getDouble(2);

			AngleFormat2 angleFormat = ProjectManager.getInstance().getAngleFormat();
			setViewText(R.id.textView_h_angle, StringUtils.format2("%s:%s", getString(R.string.string_tps_ha),
					angleFormat.formatWithMode(horizontalAngleMode.mirrorAngle(dHa), AngleFormat2.HEMISPHERE_PAD_DEGREES) + horizontalAngleMode.getSuffix()));

			setViewText(R.id.textView_v_angle, StringUtils.format2("%s:%s", getString(R.string.string_tps_va),
					angleFormat.formatWithMode(verticalAngleMode.toDisplayAngle(dVa), AngleFormat2.HEMISPHERE_PAD_DEGREES) + verticalAngleMode.getSideLabel(dVa)));
		} else if (record.getString(0).equals("@TPSTAKE")) {
			// 放样测量结果
			UnitType unitType = ProjectManager.getInstance().getDistanceUnit();
			
			setViewText(R.id.textView_Target, StringUtils.format2("%s:%s", getString(R.string.string_display_bar_target), record.getString(1)));
			// Horizontal distance is sqrt(dN² + dE²) from fields 2 and 3. For example, dN 3 and dE
			// 4 give 5 m before unit conversion.
			setViewText(R.id.textView_Distance, StringUtils.format2("%s:%s",
					getString(R.string.string_display_bar_distance),
					StringUtils.formatDefault(unitType.convertFromMeters(Math.sqrt(record.getDouble(2) * record.getDouble(2) + record.getDouble(3) * record.getDouble(3))))));

			// Each stake record plays the alarm controller's default-interval sound.
			WaveAlarmController.getInstance().playDefaultInterval();

			// N
			double gpsDeltaN = record.getDouble(2);
			// The sign only picks the arrow and label, and the magnitude is shown. Zero counts as
			// forward.
			if (gpsDeltaN >= 0) {
				((ImageView) findViewById(R.id.img_direction_north)).setImageResource(R.drawable.icon_to_front);
				setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_forward));
			} else {
				((ImageView) findViewById(R.id.img_direction_north)).setImageResource(R.drawable.icon_to_back);
				setViewText(R.id.text_des_titleX, getString(R.string.string_display_bar_backward));
			}

			setViewText(R.id.text_des_deltaX, StringUtils.format2("%s%s", StringUtils.formatDefault(unitType.convertFromMeters(Math.abs(gpsDeltaN))), unitType.getSymbol()));

			// E
			double gpsDeltaE = record.getDouble(3);
			// dE of zero or more shows right, and a negative dE shows left.
			if (gpsDeltaE >= 0) {
				((ImageView) findViewById(R.id.img_direction_east)).setImageResource(R.drawable.icon_to_right);
				setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_right));
			} else {
				((ImageView) findViewById(R.id.img_direction_east)).setImageResource(R.drawable.icon_to_left);
				setViewText(R.id.text_des_titleY, getString(R.string.string_display_bar_left));
			}
			setViewText(R.id.text_des_deltaY, StringUtils.format2("%s%s", StringUtils.formatDefault(unitType.convertFromMeters(Math.abs(gpsDeltaE))), unitType.getSymbol()));

			// H
			double gpsDeltaH = record.getDouble(4);
			// dH of zero or more means fill, and a negative dH means cut.
			if (gpsDeltaH >= 0) {
				((ImageView) findViewById(R.id.img_direction_height)).setImageResource(R.drawable.icon_to_fill);
				setViewText(R.id.text_des_titleH, getString(R.string.string_display_bar_to_fill));
			} else {
				((ImageView) findViewById(R.id.img_direction_height)).setImageResource(R.drawable.icon_to_cut);
				setViewText(R.id.text_des_titleH, getString(R.string.string_display_bar_to_cut));
			}
			// The drawing view is then given fields 5, 6, 8 and 9 together with dN and dE.
			setViewText(R.id.text_des_deltaH, StringUtils.format2("%s%s", StringUtils.formatDefault(unitType.convertFromMeters(Math.abs(gpsDeltaH))), unitType.getSymbol()));

			((DrawTpsRemoteView) findViewById(R.id.drawTpsRemoteView)).setData(record.getDouble(5), record.getDouble(6),
					record.getDouble(8), record.getDouble(9), record.getDouble(2), record.getDouble(3));
		}
	}

	@Override
	public void finish() {
		tpsConnection.setListener(null);
		tpsConnection.close();

		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tps_remote_view);

		String strTemp = this.getIntent().getStringExtra("DataContent");

		DelimitedRecord record = new DelimitedRecord();
		// DataContent is host:port:field2:field3. An empty host uses a built-in host and port
		// 4070, and the product name is placed between field 2 and field 3.
		record.split(strTemp, ":");

		String ip = record.getString(0);
		int port = record.getInt(1);
		if (ip.isEmpty()) {
			ip = "tps.vendor.example";
			port = 4070;
		}
		
		tpsConnection.parseAddress(StringUtils.format2("%s:%d:%s:%s:%s", ip, port, record.getString(2), SoftwareLicense.getInstance().getProductName(), record.getString(3)));

		tpsConnection.setListener(new IoListener() {

			@Override
			public void onConnectResult(boolean isSuccess) {
				// Every result refreshes the state; only a success starts the 5 s message-1 chain.
				uiHandler.sendEmptyMessage(0);

				if (isSuccess) {
					uiHandler.sendEmptyMessageDelayed(1, 5000);
				}
			}

			@Override
			public void onDisconnected() {
				uiHandler.sendEmptyMessage(0);
			}
		});

		// Clears the state and disables Login until message 0 reports the outcome.
		setViewText(R.id.textViewState, "");
		setViewEnabled(R.id.button_Login, false);

		onAdjustStateChanged(true);
		tpsConnection.setReceiver(new ReceiverCallback() {

			@Override
			public void onReceiverCallBack(int dataLength, byte[] byteBuffer) {

				receiveBuffer.append(byteBuffer, dataLength);

				// Drains every complete line in the buffer; this callback returns when readLine
				// gives null.
				while (true) {
					// Read by line
					final String content = receiveBuffer.readLine(false);
					if (content == null) {
						return;
					}

					// This runs on the connection's thread; the views are changed on the main thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showReceivedData(content);
						}
					});
				}
			}
		});

		tpsConnection.open();

		bindClickListener(R.id.button_Login, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setViewText(R.id.textViewState, "");
				setViewEnabled(R.id.button_Login, false);

				onAdjustStateChanged(true);
				// Reopens with the address parsed in onCreate.
				tpsConnection.open();
			}
		});
	}
}

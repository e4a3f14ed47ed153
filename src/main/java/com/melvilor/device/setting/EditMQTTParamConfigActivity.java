/*
 * Edits an MQTT connection held as a comma-separated "host,port,user,password,qos" string in the
 * "MQTTParamConfig" extra. initViews splits the string into the fields. The server row opens
 * ServerIPManageActivity, and a chosen server fills the host, port and possibly the credentials.
 * OK rebuilds the string and returns it with result code 998.
 */
package com.melvilor.device.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.StringUtils;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.device.ntrip.NtripServerInfo;
import com.melvilor.device.ntrip.ServerIPManageActivity;

public class EditMQTTParamConfigActivity extends CommonBaseActivity implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		if (R.id.button_OK == v.getId()) {
			saveMqttConfig();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mqtt_param_config_setting);

		initViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only result code 998 is handled, and the request code is the server row's view id used
		// when the picker was launched.
		if (998 == resultCode) {
			switch (requestCode) {
			case R.id.textViewListLayout_MQTT: {
				if (data != null) {
					NtripServerInfo serverInfo = new NtripServerInfo();
					serverInfo.parse(data.getStringExtra("NtripServerItem"));

					setViewText(R.id.editText_IP, serverInfo.server);
					setViewText(R.id.editText_Port, StringUtils.formatInt(serverInfo.port));
					// User and password are replaced only when the picked server has a user, so
					// picking one without a user keeps the credentials already entered.
					if (!serverInfo.user.isEmpty()) {
						setViewText(R.id.editText_User, serverInfo.user);
						setViewText(R.id.editText_Password, serverInfo.password);
					}

				}
			}
			break;
			}
		}
	}

	// 初始化界面
	private void initViews() {
		bindClickListener(R.id.button_OK, this);

		DelimitedRecord delimitedRecord = new DelimitedRecord();
		// The count from split decides the port default below.
		int nParseResult = delimitedRecord.split(getIntent().getStringExtra("MQTTParamConfig"), ",");

		setViewText(R.id.editText_IP, delimitedRecord.getString(0));
		// When split reports 1 or fewer, the port falls back to 1883. For example, "broker" alone
		// gives a count of 1 and port 1883.
		setTextResId(R.id.editText_Port, nParseResult > 1 ? delimitedRecord.getInt(1) : 1883);
		setViewText(R.id.editText_User, delimitedRecord.getString(2));
		setViewText(R.id.editText_Password, delimitedRecord.getString(3));
		setTextResId(R.id.editText_QOS, delimitedRecord.getInt(4));

		CustomTextViewListLayout textviewServer = (CustomTextViewListLayout) findViewById(R.id.textViewListLayout_MQTT);
		textviewServer.setValueVisibility(View.GONE);
		textviewServer.setOnRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ip manage
				Intent intent = new Intent(EditMQTTParamConfigActivity.this, ServerIPManageActivity.class);
				// The row's view id doubles as the request code, which onActivityResult switches
				// on.
				startActivityForResult(intent, R.id.textViewListLayout_MQTT);
			}
		});
	}

	private void saveMqttConfig() {
		String strParam = StringUtils.format2("%s,%d,%s,%s,%d", getTextValue(R.id.editText_IP), getIntText(R.id.editText_Port), getTextValue(R.id.editText_User),
				getTextValue(R.id.editText_Password), getIntText(R.id.editText_QOS));

		Intent intent = new Intent();
		intent.putExtra("MQTTParamConfig", strParam);
		setResult(998, intent);
		finish();
	}
}

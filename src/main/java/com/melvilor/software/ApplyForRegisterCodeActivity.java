/*
 * Collects name, phone, email, a reason id and a note, and sends them through the register client
 * when Apply is pressed, after turning on the busy state. Replies arrive as EventBus events on the
 * main thread. A disabled toggle event is reported as a server connection timeout. A session event
 * shows the server's message on failure; on success it returns result code 100 and closes. finish
 * always closes the client first.
 */
package com.melvilor.software;

import android.os.Bundle;
import android.view.View;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.network.RegisterNetworkClient;
import com.melvilor.network.ResultCode;

import app.device.control.NetworkEvents;

public class ApplyForRegisterCodeActivity extends CommonEventBaseActivity implements View.OnClickListener {
	private RegisterNetworkClient			registerClient		= new RegisterNetworkClient();

	@Override
	public void finish() {
		// 退出网络连接
		registerClient.close();
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_apply_for_register_code);
		
		CustomTextViewLayoutSelect selectReason = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelectReason);
		selectReason.addLabelWithId("境外作业需要", 0);
		// Only one reason exists, with id 0, and it is preselected, so getSelectedId returns 0
		// unless the list is changed.
		selectReason.selectById(0);
		
		bindClickListener(R.id.button_Apply, this);
	}

	// 使用EventBus消息
	public void onEventMainThread(NetworkEvents.ToggleEvent event) {
		if (!event.getEnabled()) {
			// 停止网络连接，关闭网络操作等待框
			onAdjustStateChanged(false);

			AppUtils.showPrompt(getString(R.string.string_prompt_connect_server_overtime), true);
		}
	}

	// 使用EventBus消息
	public void onEventMainThread(NetworkEvents.SessionEvent event) {
		if (event.getConnection() != ResultCode.SUCCESS) {
			// 显示服务器端返回的错误信息
			showMessage(event.getConnection().getMessage());
		}

		// 停止网络连接，关闭网络操作等待框
		onAdjustStateChanged(false);

		if (event.getConnection() == ResultCode.SUCCESS) {
			// The caller receives 100 only when the server reports success.
			setResult(100);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		int iViewID = v.getId();
		if (iViewID == R.id.button_Apply) {
			onAdjustStateChanged(true);
			
			String strName = getTextValue(R.id.editText_Name);
			String strPhone = getTextValue(R.id.editText_Phone);
			String strEmail = getTextValue(R.id.editText_Email);

			CustomTextViewLayoutSelect selectReason = (CustomTextViewLayoutSelect) findViewById(R.id.layoutSelectReason);
			int iReason = selectReason.getSelectedId();
			
			String strNote = getTextValue(R.id.editText_Note);
			registerClient.sendApply(strName, strPhone, strEmail, iReason, strNote);
		}
	}
}

/*
 * Lets the user activate a connected instrument with an authorization code, either typed or
 * scanned, or fetched online. Both online requests append the command items parsed from their
 * replies to the shared commandList. When the list reaches the sizes their callbacks check, they
 * post message 1 to commandHandler, which queues the list on CommandQueue and starts the waiting
 * layout. Activation results arrive as DeviceEvents in onEventMainThread, which only shows toasts,
 * and only once fewer than two commands remain queued. A successful dismissal of the wait while
 * waitingForResult is false posts message 0, which closes the screen.
 */
package com.melvilor.device.setting;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.singular.survey.R;
import com.melvilor.base.AppConfig;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.DelimitedText;
import com.melvilor.base.MathUtils;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.PromptDialog;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandManager;
import com.melvilor.device.command.CommandQueue;
import com.melvilor.device.command.DeviceCommandManager2;
import com.melvilor.device.location.LocationManager;
import com.melvilor.setting.coordsystem.ScanActivity;

import okhttp3.Response;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.IOException;
import java.util.ArrayList;

import lib.event.core.DeviceEvent;
import lib.remote.api.register.client.RegisterClient;

import org.json.JSONObject;

public class InstrumentRegisterActivity_TX extends CommonEventBaseActivity implements View.OnClickListener 
{
	/**
	 * True from the moment commands are queued, and after failure or timeout events. Cleared by a
	 * success event or when the wait stops. While true, a successful dismissal does not close the
	 * screen.
	 */
	private boolean	waitingForResult	= false;
	/**
	 * Collects the items parsed from both online replies. It is cleared at the start of each
	 * activateOnline call and read by commandHandler when message 1 arrives.
	 */
	private ArrayList<CommandItem> commandList	= new ArrayList<CommandItem>();
	
	/**
	 * Created in a field initializer, so it is bound to the thread that builds the activity.
	 * Network callbacks post here instead of touching views. Message 0 closes the screen; message
	 * 1 queues the collected commands and starts the wait, but only if the list is not empty.
	 */
	private Handler commandHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				finish();
				break;
			case 1:
				if (commandList != null && commandList.size() > 0) {
					CommandQueue.getInstance().addCommands(commandList);
					waitingForResult = true;
					((CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout)).start();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Returns true only when a camera exists and the permission is held. Otherwise it shows a
	 * toast or requests the permission with code 1234 and returns false, so the scan must be
	 * retried.
	 */
	private boolean checkCameraPermission() {
		if (0 == Camera.getNumberOfCameras()) {
			showToast(getString(R.string.toast_error_no_camera));
			return false;
		}

		if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)) {
			ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.CAMERA}, 1234);
			return false;
		}

		return true;
	}

	private void initView() {
		setViewClickListener(R.id.button_Activation, this);
		setViewClickListener(R.id.button_Activation_Online, this);
		setViewClickListener(R.id.button_Copy, this);

		((CustomLabelLayout)findViewById(R.id.linearLayout_Code)).setOnRightClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkCameraPermission()) {
					// launch the barcode scanner with ScanActivity
					com.google.zxing.integration.android.IntentIntegrator integrator = new com.google.zxing.integration.android.IntentIntegrator(InstrumentRegisterActivity_TX.this);
					integrator.setOrientationLocked(false);
					integrator.setCaptureActivity(ScanActivity.class);
					integrator.setCameraId(0);
					integrator.setBeepEnabled(false);
					integrator.initiateScan();
				}
			}
		});

		((CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout)).setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener() {

			@Override
			public void onStopped() {
				waitingForResult = false;
			}

			// Closes the screen only when the wait ended in success and no failure or timeout
			// event has set the flag since.
			@Override
			public void onDismissed(boolean bSuccess) {
				if (waitingForResult)
					return;

				if (bSuccess) {
					if (commandHandler != null)
						commandHandler.sendEmptyMessage(0);
				}
			}
		});

		// A register time that converts to 20000000 or less is shown as the not-enabled string.
		if (MathUtils.toInteger(DeviceCommandManager2.getInstance().deviceInfo.registerTime) <= 20000000) {
			setViewText(R.id.editText_register_time, getString(R.string.SYS_FS_NOT_ENABLED));
		} else {
			setViewText(R.id.editText_register_time, DeviceCommandManager2.getInstance().deviceInfo.registerTime);
		}
		setViewText(R.id.editText_InstrumentID, DeviceCommandManager2.getInstance().deviceInfo.instrumentId);
		setViewVisibility(R.id.editText_register_time, View.VISIBLE);
	}

	private void activateByCode() {
		String sAuthCode = getViewText(R.id.edit_auth_code);
		if (sAuthCode.isEmpty()) {
			showToastById(R.string.string_prompt_registration_code_null);
			return;
		}

		ArrayList<CommandItem> listCommand = CommandManager.getInstance().parseAuthCode(sAuthCode);
		// When parseAuthCode returns null, nothing is queued and the wait does not start.
		if (null != listCommand) {
			CommandQueue.getInstance().addCommands(listCommand);
			waitingForResult = true;
			((CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout)).start();
		}
	}

	/**
	 * Starts two requests at once: the register client call, and an HTTP GET whose only query
	 * parameter is the product id. Each reply is parsed into command items, which are appended to
	 * commandList. For example, if the register reply yields 2 items and the HTTP reply yields 2,
	 * whichever callback runs second sees a size of 4 and posts message 1.
	 */
	private void activateOnline() {
		commandList.clear();
		try {
			// request activation commands from the registration service
			RegisterClient.requestActivationCode(DeviceCommandManager2.getInstance().deviceInfo.hardware.type, DeviceCommandManager2.getInstance().deviceInfo.productId, DeviceCommandManager2.getInstance().deviceInfo.registerId,
					DeviceCommandManager2.getInstance().deviceInfo.registerTime, LocationManager.getInstance().getLatitude(), LocationManager.getInstance().getLongitude(),
					DeviceCommandManager2.getInstance().deviceInfo.firmwareVersion, Build.BRAND, Build.MODEL, Build.VERSION.RELEASE,
					com.melvilor.base.AppConfig.getAppVersion(), new RegisterClient.ResultCallback() {
						
						@Override
						public void onResult(String reqString) 
						{
							if (reqString != null && reqString.isEmpty() == false)
								commandList.addAll(CommandManager.getInstance().parseAuthCode(reqString));
							
							// && binds tighter than ||, so this means size == 4, or (the reply is
							// empty and size == 2).
							if (commandList.size() == 4 || (reqString == null || reqString.isEmpty() == true) && commandList.size() == 2)
								commandHandler.sendEmptyMessage(1);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			showToastById(R.string.SYS_GPRS_STAT_CONNECTFAIL);
		}

		String url = "http://register.service.example/Service/GetPermissionCode?pid=" + DeviceCommandManager2.getInstance().deviceInfo.productId;
		Request.Builder reqBuild = new Request.Builder();
		reqBuild.url(url);

		Request request = reqBuild.build();
		OkHttpClient client = new OkHttpClient();
		client.newCall(request).enqueue(new okhttp3.Callback() {

			public void onResponse(okhttp3.Call arg0, Response response) throws IOException {
				if (response.isSuccessful()) {
					String resultStr = response.body().string();
					try {
						JSONObject jsonObject = new JSONObject(resultStr);
						// A "code" of 200 means the "data" field holds the auth code text. Any
						// other code passes the list on only if it already holds two items.
						int errorCode = jsonObject.getInt("code");
						if (errorCode == 200) {
							String reqString = jsonObject.getString("data");
							if (reqString != null && reqString.isEmpty() == false)
								commandList.addAll(CommandManager.getInstance().parseAuthCode(reqString));
							
							if (commandList.size() == 4 || (reqString == null || reqString.isEmpty() == true) && commandList.size() == 2)
								commandHandler.sendEmptyMessage(1);
						} else { // 其他错误
							if (commandList.size() == 2)
								commandHandler.sendEmptyMessage(1);
						}
					} catch (Exception e) {
					}
				} else {
					// An unsuccessful HTTP status behaves like a non-200 code and passes on a list
					// of exactly two items.
					if (commandList.size() == 2)
						commandHandler.sendEmptyMessage(1);
				}
			}

			// A transport failure only shows a message; this request then never posts message 1.
			public void onFailure(okhttp3.Call arg0, IOException arg1) {
				AppConfig.showMessage(getString(R.string.SYS_GPRS_STAT_CONNECTFAIL), true);
			}
		});
	}

	@Override
	public void finish() {
		// Closing is refused while the waiting layout is visible, and this also covers
		// commandHandler's message 0. The listener is cleared before the activity closes.
		CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout);
		if (commandWaittingLayout.getVisibility() == View.VISIBLE)
			return;

		commandWaittingLayout.setOnCommandListener(null);
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		com.google.zxing.integration.android.IntentResult scanResult = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		// A scan with contents fills the code field unchanged; any other result goes to the
		// superclass.
		if (scanResult != null && null != scanResult.getContents()) {
			// handle scan result
			setViewText(R.id.edit_auth_code, scanResult.getContents());
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_Activation) {
			activateByCode();
		} else if (v.getId() == R.id.button_Activation_Online) {
			activateOnline();
		} else if (v.getId() == R.id.button_Copy) {
			// 获取剪贴板管理器
			ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
			// 创建普通字符型ClipData
			ClipData mClipData = ClipData.newPlainText("id", getViewText(R.id.editText_RegisterID));
			// 将ClipData内容放到系统剪贴板里。
			cm.setPrimaryClip(mClipData);

			showToast(getString(R.string.toast_copy_finish));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instrument_register_tx);

		initView();

		// The function state is split on '|'. Field 0 sets the radio state and field 1 the CORS
		// state; both rows stay as the layout defines them when the state is empty.
		if (!DeviceCommandManager2.getInstance().deviceInfo.functionState.isEmpty()) {
			setViewVisibility(R.id.editText_Radio, View.VISIBLE);
			setViewVisibility(R.id.editText_CORS, View.VISIBLE);
			DelimitedText dt = new DelimitedText();
			dt.split(DeviceCommandManager2.getInstance().deviceInfo.functionState, "\\|");
			setViewText(R.id.editText_Radio, getString(dt.getBoolean(0) ? R.string.string_state_open : R.string.string_state_close));
			setViewText(R.id.editText_CORS, getString(dt.getBoolean(1) ? R.string.string_state_open : R.string.string_state_close));
		}
	}

	public void onEventMainThread(DeviceEvent event) {
		if (event == null) {
			return;
		}

		// Events are ignored while two or more commands are still queued, so a result is shown
		// only once fewer than two remain.
		if (CommandQueue.getInstance().getCount() >= 2) {
			return;
		}

		switch (event.getCode()) {
		case CODE_ACTIVATION_SUCCESS:
			waitingForResult = false;
			showToastById(R.string.string_prompt_device_register_success);
			break;
		case CODE_ACTIVATION_FAILED:
			waitingForResult = true;
			showToastById(R.string.string_prompt_device_register_failed);
			break;
		// A timeout keeps the flag set, redraws the register time with the same not-enabled rule,
		// and reports that the code has expired.
		case CODE_ACTIVATION_OVERTIME:
			waitingForResult = true;
			if (MathUtils.toInteger(DeviceCommandManager2.getInstance().deviceInfo.registerTime) <= 20000000) {
				setViewText(R.id.editText_register_time, getString(R.string.SYS_FS_NOT_ENABLED));
			} else {
				setViewText(R.id.editText_register_time, DeviceCommandManager2.getInstance().deviceInfo.registerTime);
			}
			showToastById(R.string.SYS_REGISTRATION_CODE_EXPIRED);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Only the camera request from checkCameraPermission is handled. A grant does nothing
		// more; a denial offers a dialog whose positive button opens this app's system settings
		// page.
		if (requestCode == 1234 && permissions.length > 0) {
			if (permissions[0].equals(Manifest.permission.CAMERA)) {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				} else {
					PromptDialog promptDialog = new PromptDialog(this, R.string.string_permission_dialog_title,
							R.string.string_permission_dialog_message_camera, R.string.button_setting,
							R.string.button_cancel, false);
					promptDialog.setListener(new PromptDialog.PromptDialogListener() {

						@Override
						public void onNegativeClick(View view, DialogInterface dialog, int which) {
							showToast(getString(R.string.toast_error_no_camera_permission));
						}

						@Override
						public void onPositiveClick(View view, DialogInterface dialog, int which) {
							Uri packageURI = Uri.parse("package:" + getPackageName());
							Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
							startActivity(intent);
						}
					});

					promptDialog.show();
				}
			}
		}
	}
}

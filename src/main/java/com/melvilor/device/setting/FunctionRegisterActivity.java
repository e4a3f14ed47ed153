/*
 * Lets the user enter a registration code, either typed or scanned from a QR code, and sends it to
 * the device as a SET,FEATURE_CODE command through CommandResponseHandler.
 * CustomCommandWaittingLayout shows the wait. The result arrives as an ActivationEvent. Success
 * queues a finish message, while failure or expiry keep waitingResult true, so dismissing the wait
 * layout leaves the screen open for another attempt. finish refuses to close while the wait layout
 * is visible. Scanning first checks that a camera exists and that CAMERA permission is granted,
 * and requests the permission otherwise.
 */
package com.melvilor.device.setting;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.singular.survey.R;
import app.device.control.ActivationEvent;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomHexInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.setting.coordsystem.ScanActivity;

import java.util.ArrayList;

public class FunctionRegisterActivity extends CommonEventBaseActivity implements View.OnClickListener
{
	/**
	 * Matches the permission answer in onRequestPermissionsResult to the request made in
	 * checkCameraPermission.
	 */
	private final int		cameraRequestCode = 1234;
	
	/**
	 * Set to true on submit and by failure or expiry events; cleared on success or when the wait
	 * layout reports onStopped. While it is true, onDismissed does not close the activity.
	 */
	private boolean waitingResult = false;
	
	/**
	 * finish runs from the message queue, after the event or listener call that posted it has
	 * returned.
	 */
	private Handler finishHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				finish();
				break;
			default:
				break;
			}
		}
	};

	public void onEventMainThread(ActivationEvent event)
	{
		if(null == event)
		{
			return;
		}
		
		switch (event.getCode())
		{
		// Success clears waitingResult and then queues finish. finish still returns early if the
		// wait layout is visible at that moment.
		case CODE_ACTIVATION_SUCCESS:
			showMessageById(R.string.string_prompt_device_register_success);			
			waitingResult = false;			
			if(null != finishHandler)
			{
				finishHandler.sendEmptyMessage(0);
			}
			break;
			
		// Failure and expiry keep waitingResult true, so the later dismissal of the wait layout
		// does not close the screen.
		case CODE_ACTIVATION_FAILED:
			waitingResult = true;
			showMessageById(R.string.string_prompt_device_register_failed);			
			break;
		case CODE_ACTIVATION_OVERTIME:
			waitingResult = true;
			showMessageById(R.string.SYS_REGISTRATION_CODE_EXPIRED);			
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		//解码二维码
		com.google.zxing.integration.android.IntentResult scanidResult = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		// The zxing helper returns null for request codes that are not its scan request, and null
		// contents mean the scan was cancelled. Both cases fall through to the base class.
		if (null != scanidResult && null != scanidResult.getContents())
		{
			//获取扫码结果
			CustomHexInputView editHex = (CustomHexInputView) findViewById(R.id.edit_hex_auth_code);
			// The scanned text goes into whichever input is visible: the hex input or the plain
			// text field.
			if (editHex.getVisibility() == View.VISIBLE)
			{
				editHex.setText(scanidResult.getContents());
			}
			else
			{
				setViewText(R.id.edit_auth_code, scanidResult.getContents());
			}
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}	
	
	private boolean checkCameraPermission()
	{
		// With no camera the user gets a message. With a missing permission a request is made and
		// false is returned, so no scan starts and the user must tap again once permission is
		// granted.
		if(DeviceModel.getCameraCount() == 0)
		{
			showMessage(getString(R.string.toast_error_no_camera));
			return false;			
		}
		else
		{
			if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
			{
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, cameraRequestCode);
				return false;
			}
		}
		return true;
	}
	
	private void initViews()
	{
		//// 注册“激活”
		bindClickListener(R.id.button_Activation, this);
		
		CustomLabelLayout linearLayout = (CustomLabelLayout) findViewById(R.id.linearLayout_Code);
		linearLayout.setOnRightClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//申请相机权限
				if (checkCameraPermission())
				{
					// Opens ScanActivity on camera 0 with the beep off and orientation unlocked.
					// The result comes back through onActivityResult.
					com.google.zxing.integration.android.IntentIntegrator scanIdCard = new com.google.zxing.integration.android.IntentIntegrator(FunctionRegisterActivity.this);
					scanIdCard.setOrientationLocked(false);
					scanIdCard.setCaptureActivity(ScanActivity.class);
					scanIdCard.setCameraId(0);
					scanIdCard.setBeepEnabled(false);
					scanIdCard.initiateScan();
				}
			}
		});
		
		CustomCommandWaittingLayout layoutCommandWaitting = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		layoutCommandWaitting.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener()
		{
			
			@Override
			public void onStopped()
			{
				// Clearing the flag here means a later timed-out dismissal will finish the
				// activity.
				waitingResult = false;
			}
			
			@Override
			public void onDismissed(boolean timeOver)
			{
				// The screen closes only when no result is pending and the dismissal came from a
				// timeout.
				if (waitingResult)
				{
					return;
				}
				if (timeOver)
				{
					if (null != finishHandler)
					{
						finishHandler.sendEmptyMessage(0);
					}
				}
			}
		});			
	}
	
	private void submitActivationCode()
	{
		CustomHexInputView editHex = ((CustomHexInputView) findViewById(R.id.edit_hex_auth_code));
		String strCode = "";
		// The code is read from the visible input, the same choice onActivityResult makes when
		// filling it.
		if (editHex.getVisibility() == View.VISIBLE)
		{
			strCode = editHex.getDigits(true);
		}
		else
		{
			strCode = getTextValue(R.id.edit_auth_code);
		}

		// With an empty code the user sees a prompt and nothing is sent.
		if (strCode.isEmpty())
		{
			showMessageById(R.string.string_prompt_registration_code_null);
			return;
		}	

		ArrayList<CommandItem> listCommandItem = new ArrayList<CommandItem>();
		
		CommandItem commandSet = new CommandItem();
		// For example, code ABC123 gives the command SET,FEATURE_CODE,ABC123 and the expected
		// response header #SET,FEATURE_CODE,ABC123,OK.
		commandSet.command = TextFormat.format2("SET,FEATURE_CODE,%s", strCode);
		commandSet.responseHeader = TextFormat.format2("#%s,OK", commandSet.command);
		commandSet.sendMode = 3;
		commandSet.waitMode = 9;
		commandSet.description = AppUtils.getStringRes(R.string.title_instrument_register);
		
		listCommandItem.add(commandSet);
		// The one-item list is passed to the shared CommandResponseHandler before the wait layout
		// starts.
		CommandResponseHandler.getInstance().replaceItems(listCommandItem);
		
	    // Set before start, so any dismissal during the wait is ignored until a result or
	    // onStopped arrives.
	    waitingResult = true;
		CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		commandWaittingLayout.start();
	}
	
	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.button_Activation)
		{
			submitActivationCode();			
		}
	}

	@Override
	public void finish()
	{
		CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		// finish is ignored while the wait layout is visible, and this includes the success path's
		// queued finish.
		if(commandWaittingLayout.getVisibility() == View.VISIBLE)
		{			
			return;
		}		
		
		// The listener is cleared so that later wait callbacks cannot queue another finish.
		commandWaittingLayout.setOnCommandListener(null);
		
		super.finish();
	}
	
	/**
	 * 加载实际的xml文件并获得其中各个组件的实例
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_function_register);

		initViews();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the camera request is handled. When it is granted the method returns without
		// starting a scan; when it is denied a dialog offers the app's system settings page.
		if (requestCode == cameraRequestCode && permissions.length > 0 && permissions[0].equals(Manifest.permission.CAMERA))
		{
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				return;
			}
			else
			{
				new MessageDialog(FunctionRegisterActivity.this, R.string.string_permission_dialog_title, R.string.string_permission_dialog_message_camera, R.string.button_setting,
						R.string.button_cancel, false).setListener(new MessageDialog.OnDialogButtonListener()
				{
					@Override
					public void onPositiveClick(View view, DialogInterface dialog, int which)
					{
						// Opens this package's application details page in system settings.
						Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + getPackageName()));
						startActivity(intent);
					}

					@Override
					public void onNegativeClick(View view, DialogInterface dialog, int which)
					{
						showMessage(getString(R.string.toast_error_no_camera_permission));
					}
				}).showQuietly();
			}
		}
	}	
}

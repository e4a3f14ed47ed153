/*
 * Lets the user activate a connected instrument with an authorization code, typed in or scanned as
 * a barcode. bindViews fills the read-only fields from the device info held by
 * DeviceCommandManager2 and wires the buttons. activateByCode turns the code into command items,
 * queues them on CommandQueue and starts the waiting layout. Results arrive as DeviceEvents in
 * onEventMainThread, where success shows a dialog whose OK sends message 0 to exitHandler to close
 * the screen. The waitingForResult flag is shared by those callbacks and the waiting layout's
 * listener, and decides whether a successful dismissal of the wait posts a success event.
 */
package com.melvilor.device.setting;

import lib.event.core.DeviceEvent;
import lib.event.core.EventCode;
import lib.event.core.EventPoster;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.singular.survey.R;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.MathUtils;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.PromptDialog;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandManager;
import com.melvilor.device.command.CommandQueue;
import com.melvilor.device.command.DeviceCommandManager2;
import com.melvilor.setting.coordsystem.ScanActivity;

import java.util.ArrayList;

public class InstrumentRegisterActivity_ComNav extends CommonEventBaseActivity implements View.OnClickListener 
{
	/**
	 * Set true by a failure event, and false on a success event, when the wait stops, or when a
	 * new activation starts; while true, onDismissed posts nothing.
	 */
	private boolean	waitingForResult			= false;
	
	/**
	 * Message 0 calls finish, which still does nothing while the waiting layout is visible.
	 */
	private Handler exitHandler = new Handler()
	{
		public void handleMessage(Message msg) 
		{		
			if (msg.what == 0)
				finish();
		}
	};
		
	/**
	 * Returns true only when a camera exists and the permission is already held. Otherwise it
	 * shows a toast or asks for the permission with request code 1234 and returns false, so the
	 * user must tap scan again after onRequestPermissionsResult.
	 */
	private boolean checkCameraPermission() 
	{
		if (0 == Camera.getNumberOfCameras())
		{
			showToast(getString(R.string.toast_error_no_camera));
			return false;
		}
		
		if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA))
		{
	        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1234);
	        return false;
		}
		
		return true;
	}	
	
    private void bindViews() 
    {
		setViewClickListener(R.id.button_Activation, this);
	    setViewClickListener(R.id.button_Copy, this);
		
		((CustomLabelLayout)findViewById(R.id.linearLayout_Code)).setOnRightClickListener(new View.OnClickListener() {
			
			@Override public void onClick(View v) 
			{
				// The scanner starts only when the permission check passes; its result comes back
				// through onActivityResult.
				if (checkCameraPermission())
				{
					// launch the barcode scanner with ScanActivity
					com.google.zxing.integration.android.IntentIntegrator integrator = new com.google.zxing.integration.android.IntentIntegrator(InstrumentRegisterActivity_ComNav.this);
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
			public void onStopped() 
			{
				waitingForResult = false;
			}
			
			@Override
			public void onDismissed(boolean bSuccess) 
			{
				// A failure event leaves the flag true, so a later dismissal that reports success
				// posts nothing.
				if (waitingForResult)
					return;

				if (bSuccess)
					EventPoster.post(EventCode.CODE_ACTIVATION_SUCCESS);
			}
		});
		
		// A register time that converts to 20000000 or less is shown as the not-enabled string
		// instead of the raw value.
		if (MathUtils.toInteger(DeviceCommandManager2.getInstance().deviceInfo.registerTime) <= 20000000)
		{
			setViewText(R.id.editText_register_time, getString(R.string.SYS_FS_NOT_ENABLED));
		}
		else
		{
			setViewText(R.id.editText_register_time, DeviceCommandManager2.getInstance().deviceInfo.registerTime);
		}
		setViewText(R.id.editText_InstrumentID, DeviceCommandManager2.getInstance().deviceInfo.instrumentId);
		setViewText(R.id.editText_RegisterID, DeviceCommandManager2.getInstance().deviceInfo.registerId);
		setViewText(R.id.editText_State, DeviceCommandManager2.getInstance().deviceInfo.functionState);

		// An empty function state hides its field instead of showing a blank row.
		if (DeviceCommandManager2.getInstance().deviceInfo.functionState.isEmpty())
		{
			setViewVisibility(R.id.editText_State, View.GONE);
		}
    }

	/**
	 * On empty input it only shows a toast. If parseAuthCode returns null, nothing is queued and
	 * no wait starts.
	 */
	private void activateByCode() 
	{
		String sAuthCode = getViewText(R.id.edit_auth_code);
		if (sAuthCode.isEmpty())
		{
			showToastById(R.string.string_prompt_registration_code_null);
			return;
		}

		ArrayList<CommandItem> listCommand = CommandManager.getInstance().parseAuthCode(sAuthCode);
		if (null != listCommand)
		{
			CommandQueue.getInstance().addCommands(listCommand);
			waitingForResult = false;
			((CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout)).start();
		}
	}

	/**
	 * Closing is refused while the waiting layout is visible, so a close request made during a
	 * wait, including exitHandler's message 0, has no effect. The listener is cleared before the
	 * activity closes.
	 */
	@Override
	public void finish()
	{
		CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout)findViewById(R.id.commandWaittingLayout);
		if (commandWaittingLayout.getVisibility() == View.VISIBLE)
		{
			return;
		}
		
		commandWaittingLayout.setOnCommandListener(null);
		super.finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		com.google.zxing.integration.android.IntentResult scanResult = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		// Only a scan with contents is handled here; any other result goes to the superclass.
		if (scanResult != null && null != scanResult.getContents())
		{
			// handle scan result
			String sCode	= scanResult.getContents();
			// a code containing FUNCTION carries the auth code after the last ':'
			if (sCode.indexOf("FUNCTION") >= 0)
			{
				// For example, the scanned text "FUNCTION:X:ABC" leaves "ABC". A text with no ':'
				// gives lastIndexOf -1, so the whole text is kept.
				sCode	= sCode.substring(sCode.lastIndexOf(':') + 1);
			}
			setViewText(R.id.edit_auth_code, sCode);
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}		
	}
	
	@Override
	public void onClick(View v) 
	{
		if (v.getId() == R.id.button_Activation)
		{
			activateByCode();
		}
		else if (v.getId() == R.id.button_Copy)
		{
			//获取剪贴板管理器：
		    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		    // 创建普通字符型ClipData
		    ClipData mClipData = ClipData.newPlainText("id", getViewText(R.id.editText_RegisterID));
		    // 将ClipData内容放到系统剪贴板里。
		    cm.setPrimaryClip(mClipData);
		    
		    showToast(getString(R.string.toast_copy_finish));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instrument_register_comnav);		
		
		bindViews();
	}
	
	/**
	 * Null events, and codes other than activation success or failure, are ignored.
	 */
	public void onEventMainThread(DeviceEvent event) 
	{
		if (event == null)
		{
			return;
		}
		
		switch (event.getCode()) 
		{
		case CODE_ACTIVATION_SUCCESS:
			// The flag is cleared before the dialog opens. The dialog cannot be cancelled, so its
			// OK button is the only way out through exitHandler.
			waitingForResult = false;
		{			
			PromptDialog promptDialog = new PromptDialog(this, getString(R.string.string_prompt), getString(R.string.string_prompt_device_register_success), getString(R.string.button_ok), null);
			promptDialog.setCancelable(false);
			promptDialog.setListener(new com.melvilor.base.widget.PromptDialog.PromptDialogListener() {
				
				@Override
				public void onNegativeClick(View view, DialogInterface dialog, int whichButton) {
				}
				
				@Override
				public void onPositiveClick(View view, DialogInterface dialog, int whichButton) 
				{
					if (exitHandler != null)
						exitHandler.sendEmptyMessage(0);
				}
			});
			promptDialog.show();
		}
			break;
		case CODE_ACTIVATION_FAILED:
			// With the flag set, the waiting layout's onDismissed skips posting success.
			waitingForResult = true;
			showPromptMessage(getString(R.string.string_prompt_device_register_failed));
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) 
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		// Only the camera request made by checkCameraPermission is handled. A grant does nothing
		// more, so the user must tap scan again; a denial offers to open this app's system
		// settings page.
		if (requestCode == 1234 && permissions.length > 0)
		{
			if (permissions[0].equals(Manifest.permission.CAMERA))
			{
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
				}
				else
				{
					PromptDialog promptDialog = new PromptDialog(this, R.string.string_permission_dialog_title, R.string.string_permission_dialog_message_camera, R.string.button_setting, R.string.button_cancel, false);
					promptDialog.setListener(new PromptDialog.PromptDialogListener() {

						@Override
						public void onNegativeClick(View view, DialogInterface dialog, int which) 
						{
							showToast(getString(R.string.toast_error_no_camera_permission));
						}

						@Override
						public void onPositiveClick(View view, DialogInterface dialog, int which) 
						{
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

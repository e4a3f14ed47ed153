/*
 * Shows the instrument ID, the IMU key and decoded activation flags read from AppContext2's device
 * info. It sends a hex activation code to the device in the form the current CommandBase protocol
 * needs, followed by an info query. The code is typed into CustomHexInputView or filled in from a
 * QR scan, and the activate button is enabled only when the input reports exactly 32 characters.
 * Commands are handed to CommandResponseHandler while CustomCommandWaittingLayout shows the wait.
 * Every dismissal of that layout calls finish, which refuses to close while the layout is still
 * visible. Two copy buttons put the ID or the key on the clipboard.
 */
package com.melvilor.device.setting;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.singular.survey.R;
import com.melvilor.base.AppUtils;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.DelimitedRecord;
import com.melvilor.base.TextFormat;
import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.base.widget.CustomHexInputView;
import com.melvilor.base.widget.CustomLabelLayout;
import com.melvilor.base.widget.MessageDialog;
import com.melvilor.device.command.AppContext2;
import com.melvilor.device.command.CommandType2;
import com.melvilor.device.command.DeviceType4;
import com.melvilor.device.command.CommandBase;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.CommandPacketBuilder;
import com.melvilor.device.command.CommandResponseHandler;
import com.melvilor.device.command.CommandType;
import com.melvilor.device.command.DeviceModel;
import com.melvilor.device.command.DeviceType;
import com.melvilor.device.command.GartaTorCommand;
import com.melvilor.setting.coordsystem.ScanActivity;

import java.util.ArrayList;

public class ImuActivateActivity extends CommonBaseActivity implements View.OnClickListener
{
	/**
	 * Matches the permission answer in onRequestPermissionsResult to the request made in
	 * checkCameraPermission.
	 */
	private final int		cameraRequestCode = 1234;

	/**
	 * 加载实际的xml文件并获得其中各个组件的实例
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imu_activate);
		
		initViews();
	}
	
	private boolean checkCameraPermission()
	{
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
		// button_Copy copies the IMU key and button_SnCopy copies the instrument ID.
		bindClickListener(R.id.button_Copy, this);
		bindClickListener(R.id.button_SnCopy, this);
		
		bindClickListener(R.id.button_QR_scan, this);
		
		// The ID and key come from the shared device info. The key row is hidden when the key is
		// empty.
		setViewText(R.id.editText_InstrumentID, AppContext2.getInstance().deviceInfo.instrumentId);
		setViewText(R.id.editText_Key, AppContext2.getInstance().deviceInfo.imuKey);
		if(AppContext2.getInstance().deviceInfo.imuKey.isEmpty())
		{
			setViewVisibility(R.id.linearLayout_ImuKey, View.GONE);
		}
		// 格式: 永久授权|临时授权|天数
		DelimitedRecord t = new DelimitedRecord();
		// When activationFlags splits into fewer than three fields, both code fields keep their
		// layout contents.
		if (t.split(AppContext2.getInstance().deviceInfo.activationFlags, "\\|") >= 3)
		{
			int flagP = t.getInt(0);
			int flagT = t.getInt(1);
			// Camera-survey mode on a protocol other than SINGULAR shows the raw numbers. For
			// example, 8|0|30 gives the permanent text 8 and the temporary text 0(30).
			if (getIntent().getBooleanExtra("CameraSurvey", false) && CommandBase.getInstance().getCommandType() != CommandType.TYPE_COMMAND_SINGULAR)
			{
				setViewText(R.id.editText_PermanentCode, String.valueOf(flagP));
				setViewText(R.id.editText_TemporaryCode, TextFormat.format2("%d(%d)", flagT, t.getInt(2)));
			}
			else
			{
				String strFlagP = "";
				String strFlagT = "";
				// Bit 0x08 means Tilt. Because of the else-if, a feature is listed as temporary
				// only when its permanent bit is clear. For example, flagP 0 and flagT 0x08 give
				// the temporary text Tilt.
				if ((flagP & 0x08) > 0)
				{
					strFlagP = "Tilt";
				}
				else if ((flagT & 0x08) > 0)
				{
					strFlagT = "Tilt";
				}
				
				// The AR bit 0x20 is checked only when the primary link is FMI or TX_FMI.
				if(AppContext2.getInstance().getPrimaryLinkType() == DeviceType.TYPE_FMI || AppContext2.getInstance().getPrimaryLinkType() == DeviceType.TYPE_TX_FMI)
				{
					if ((flagP & 0x20) > 0)
					{
						if(!strFlagP.isEmpty())
						{
							strFlagP += ",";
						}
						strFlagP += "AR";
					}
					else if ((flagT & 0x20) > 0)
					{
						if(!strFlagT.isEmpty())
						{
							strFlagT += ",";
						}
						strFlagT += "AR";
					}
				}
				
				// The IS bit 0x40 is checked only when the sensor type is CommandType2.TYPE_FMI.
				if(AppContext2.getInstance().getSensorType() == CommandType2.TYPE_FMI)
				{
					if ((flagP & 0x40) > 0)
					{
						if(!strFlagP.isEmpty())
						{
							strFlagP += ",";
						}
						strFlagP += "IS";
					}
					else if ((flagT & 0x40) > 0)
					{
						if(!strFlagT.isEmpty())
						{
							strFlagT += ",";
						}
						strFlagT += "IS";
					}
				}
				
				// 激光杆后杆选择
				if(AppContext2.getInstance().getProtocolType() != DeviceType4.TYPE_NULL)
				{
					// The Laser bit 0x400 is checked only when the protocol type is not TYPE_NULL.
					if ((flagP & 0x400) > 0)
					{
						if(!strFlagP.isEmpty())
						{
							strFlagP += ",";
						}
						strFlagP += "Laser";
					}
					else if ((flagT & 0x400) > 0)
					{
						if(!strFlagT.isEmpty())
						{
							strFlagT += ",";
						}
						strFlagT += "Laser";
					}
				}
				
				// A language suffix is added only when the list names at least one feature: bit
				// 0x200 gives en, otherwise zh. For example, flagP 0x208 gives Tilt,en and flagP
				// 0x08 gives Tilt,zh.
				if(!strFlagP.isEmpty())
				{
					strFlagP += ",";
					strFlagP += ((flagP & 0x200) > 0 ? "en" : "zh");
				}
				if(!strFlagT.isEmpty())
				{
					strFlagT += ",";
					strFlagT += ((flagT & 0x200) > 0 ? "en" : "zh");
				}
				setViewText(R.id.editText_PermanentCode, strFlagP);
				// The day count is added in parentheses even to an empty temporary list. For
				// example, 8|0|30 shows Tilt,zh as permanent and (30) as temporary, and the
				// temporary field is then hidden below.
				setViewText(R.id.editText_TemporaryCode, TextFormat.format2("%s(%d)", strFlagT, t.getInt(2)));
				
				if(strFlagP.isEmpty())
				{
					setViewVisibility(R.id.editText_PermanentCode, View.GONE);			
				}
				if(strFlagT.isEmpty())
				{
					setViewVisibility(R.id.editText_TemporaryCode, View.GONE);			
				}
			}
		}
		
		CustomHexInputView editHex = (CustomHexInputView) findViewById(R.id.edit_hex_auth_code);
		// Activation starts disabled and is enabled only from onLengthChanged.
		setViewEnabled(R.id.button_Activation, false);
		
		CustomLabelLayout linearLayout = (CustomLabelLayout) findViewById(R.id.linearLayout_Code);
		linearLayout.setOnRightClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//申请相机权限
				if (checkCameraPermission())
				{
					com.google.zxing.integration.android.IntentIntegrator scanIdCard = new com.google.zxing.integration.android.IntentIntegrator(ImuActivateActivity.this);
					scanIdCard.setOrientationLocked(false);
					scanIdCard.setCaptureActivity(ScanActivity.class);
					scanIdCard.setCameraId(0);
					scanIdCard.setBeepEnabled(false);
					scanIdCard.initiateScan();
				}
			}
		});

		editHex.setInputThreshold(32);
		editHex.setInputCallback(new CustomHexInputView.InputCallback()
		{
			@Override
			public void onFull()
			{
			}

			@Override
			public void onLengthChanged(int length)
			{
				// Only a length of exactly 32 enables the button; any other length disables it
				// again.
				setViewEnabled(R.id.button_Activation, (32 == length));
			}
		});

		CustomCommandWaittingLayout layoutCommandWaitting = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		layoutCommandWaitting.setOnCommandListener(new CustomCommandWaittingLayout.WaittingListener()
		{

			@Override
			public void onStopped()
			{
			}

			@Override
			public void onDismissed(boolean timeOver)
			{
				// Every dismissal calls finish, whether it timed out or not. finish still returns
				// early while the layout is visible.
				finish();
			}
		});
	}
	
	private void submitActivation()
	{
		// An empty code shows a prompt and sends nothing.
		String strCode = ((CustomHexInputView) findViewById(R.id.edit_hex_auth_code)).getDigits(true);
		
		if (strCode.isEmpty())
		{
			showMessageById(R.string.string_prompt_registration_code_null);
			return;
		}
		
		ArrayList<CommandItem> listCommandItem = new ArrayList<CommandItem>();
		
		// Each supported protocol gets a set command followed by an info query. Each item carries
		// the response header it waits for.
		if(CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_TX)
		{
			CommandItem commandSet = new CommandItem();
			// For example, code X sends SET,INS.ACTIVATE_KEY,X and expects
			// #SET,INS.ACTIVATE_KEY,X,OK, and then sends GET,INS.INFO and expects #GET,INS.INFO.
			commandSet.command = TextFormat.format2("SET,INS.ACTIVATE_KEY,%s", strCode);
			commandSet.responseHeader = TextFormat.format2("#%s,OK", commandSet.command);
			commandSet.sendMode = 3;
			commandSet.waitMode = 9;
			commandSet.description = AppUtils.getStringRes(R.string.title_instrument_register);
			listCommandItem.add(commandSet);

			CommandItem commandGet = new CommandItem();
			commandGet.command = TextFormat.format2("GET,INS.INFO");
			commandGet.responseHeader = TextFormat.format2("#%s", commandGet.command);
			commandGet.sendMode = 3;
			commandGet.waitMode = 9;
			commandGet.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			listCommandItem.add(commandGet);			
		}
		else if(CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_GOOD_SURVEY)
		{
			CommandItem commandSet = new CommandItem();
			// GartaTorCommand.buildSentence forms the sentence to send. Replies are matched by the
			// $set_INS_activated and $get_INS_infor headers.
			commandSet.command = GartaTorCommand.buildSentence(TextFormat.format2("set_INS_activated,%s", strCode));
			commandSet.responseHeader = "$set_INS_activated";
			commandSet.sendMode = 3;
			commandSet.waitMode = 9;
			commandSet.description = AppUtils.getStringRes(R.string.title_instrument_register);
			listCommandItem.add(commandSet);

			CommandItem commandGet = new CommandItem();
			commandGet.command = GartaTorCommand.buildSentence("get_INS_infor");
			commandGet.responseHeader = "$get_INS_infor";
			commandGet.sendMode = 3;
			commandGet.waitMode = 9;
			commandGet.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			listCommandItem.add(commandGet);			
		}
		else if(CommandBase.getInstance().getCommandType() == CommandType.TYPE_COMMAND_SINGULAR)
		{
			// The payload is 80 zeroed bytes. The code's bytes, in the platform default charset,
			// are copied from offset 12 (0xC), at most 64 of them, so the copy ends by byte 76. A
			// 32-character code fills bytes 12 to 43.
			byte[] codeArray = new byte[80];
			byte[] sncodeArray = strCode.getBytes();
			System.arraycopy(sncodeArray, 0, codeArray, 0xC, Math.min(sncodeArray.length, 64));

			CommandItem commandSet = new CommandItem();
			// The set and the get both use command 0x73 and are both answered with @GECN73;. The
			// set passes 0x02 with the 80-byte payload, and the get passes 0x00 with a 2-byte zero
			// payload.
			commandSet.command = CommandPacketBuilder.buildPacket((short)0x73, codeArray, 0x02, 0);
			commandSet.responseHeader = "@GECN73;";
			commandSet.sendMode = 3;
			commandSet.waitMode = 9;
			commandSet.description = AppUtils.getStringRes(R.string.title_instrument_register);
			listCommandItem.add(commandSet);

			byte[] dataArray = new byte[2];
			CommandItem commandGet = new CommandItem();
			commandGet.command = CommandPacketBuilder.buildPacket((short)0x73, dataArray, 0x00, 0);
			
			commandGet.responseHeader = "@GECN73;";
			commandGet.sendMode = 3;
			commandGet.waitMode = 9;
			commandGet.description = AppUtils.getStringRes(R.string.command_function_set_getall_output);
			listCommandItem.add(commandGet);			
		}
		
		// For any other command type the list stays empty, so nothing is sent and no wait is
		// shown.
		if (listCommandItem.size() > 0)
		{
			CommandResponseHandler.getInstance().replaceItems(listCommandItem);
			
			CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
			commandWaittingLayout.start();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		//解码二维码
		com.google.zxing.integration.android.IntentResult scanidResult = com.google.zxing.integration.android.IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
		// A cancelled scan or a foreign request code yields no contents and is passed to the base
		// class.
		if (null != scanidResult && null != scanidResult.getContents())
		{
			//获取扫码结果
			((CustomHexInputView) findViewById(R.id.edit_hex_auth_code)).setText(scanidResult.getContents());
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onClick(View v)
	{
		if(v.getId() == R.id.button_Activation)
		{
			submitActivation();
		}
		else if(v.getId() == R.id.button_SnCopy)
		{
			// The instrument ID is placed on the clipboard with the label id, and a toast confirms
			// the copy.
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clipData = ClipData.newPlainText("id", getTextValue(R.id.editText_InstrumentID));
			clipboard.setPrimaryClip(clipData);
			showMessage(getString(R.string.toast_copy_finish));
		}
		else if(v.getId() == R.id.button_Copy)
		{
			// The IMU key is copied the same way, also with the label id.
			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clipData = ClipData.newPlainText("id", getTextValue(R.id.editText_Key));
			clipboard.setPrimaryClip(clipData);
			showMessage(getString(R.string.toast_copy_finish));
		}
		else if(v.getId() == R.id.button_QR_scan)
		{
			//申请相机权限
			if (checkCameraPermission())
			{
				com.google.zxing.integration.android.IntentIntegrator scanIdCard = new com.google.zxing.integration.android.IntentIntegrator(ImuActivateActivity.this);
				scanIdCard.setOrientationLocked(false);
				scanIdCard.setCaptureActivity(ScanActivity.class);
				scanIdCard.setCameraId(0);
				scanIdCard.setBeepEnabled(false);
				scanIdCard.initiateScan();
			}				
		}		
	}

	@Override
	public void finish()
	{
		CustomCommandWaittingLayout commandWaittingLayout = (CustomCommandWaittingLayout) findViewById(R.id.commandWaittingLayout);
		// Closing is refused while the wait layout is visible. Otherwise the listener is cleared
		// first, so later wait callbacks cannot call finish again.
		if(commandWaittingLayout.getVisibility() == View.VISIBLE)
		{			
			return;
		}		
		
		commandWaittingLayout.setOnCommandListener(null);
		
		super.finish();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// When the permission is granted no scan starts and the user taps again. When it is denied
		// the dialog offers the app's settings page, or a toast if the user cancels.
		if (requestCode == cameraRequestCode && permissions.length > 0 && permissions[0].equals(Manifest.permission.CAMERA))
		{
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				return;
			}
			else
			{
				new MessageDialog(ImuActivateActivity.this, R.string.string_permission_dialog_title, R.string.string_permission_dialog_message_camera, R.string.button_setting,
						R.string.button_cancel, false).setListener(new MessageDialog.OnDialogButtonListener()
				{
					@Override
					public void onPositiveClick(View view, DialogInterface dialog, int which)
					{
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
